/*
 * Sends an optimizer request and delivers the parsed OptimizerResponse through a FutureCallback.
 * WebOptimizeLineups serializes the input with toJsonObject and builds an OkHttp client whose TLS
 * uses the platform's default trust store and hostname verifier. It then posts to the OptimizeTest
 * path under the base URL from WebRequests. The call is enqueued, so the method returns at once
 * and the callback runs later; a 401 response also starts a logout through WebRequests.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.content.Context;
import android.util.Log;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerInput;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WebRequestsOkHttp {

    public static boolean WebOptimizeLineups(final Context context, OptimizerInput opinp,
                                             FutureCallback<OptimizerResponse> callback) {
        try {
            String paramList = opinp.toJsonObject().toString();
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            Gson gson = new Gson();
            String jjj = gson.toJson(opinp);

            RequestBody body = RequestBody.create(mediaType, paramList);

            try {
                // A null KeyStore makes the factory load the system's default trust anchors, so
                // server certificates are checked against the platform's trusted roots.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                TrustManager[] trustManagers = tmf.getTrustManagers();

                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, trustManagers, new java.security.SecureRandom());

                // A new client is built on every call. The socket factory needs an
                // X509TrustManager, so the first trust manager from the factory is cast to that
                // type.
                OkHttpClient ohc = new OkHttpClient.Builder()
                        .hostnameVerifier((hostname, session) -> {
                            // Every host goes through the default verifier.
                            return HttpsURLConnection.
                                    getDefaultHostnameVerifier().verify(hostname, session);
                        })
                        .sslSocketFactory(sc.getSocketFactory(), (X509TrustManager) trustManagers[0])
                        .build();

                Request request = new Request.Builder()
                        .url(WebRequests.FantasySportscoBaseUrl + "OptimizeTest")
                        .post(body)
                        .build();

                // enqueue returns immediately, and OkHttp later runs exactly one of onFailure or
                // onResponse on a background thread, so the callback runs off the main thread.
                ohc.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("Web Optimizer", String.format("Weboptimizer e %s", e.toString()));
                        UtilityHelper.reportError("ERROR: GetMlbDingerReport Failed!");
                        if (callback != null) {
                            callback.onCompleted(e, null);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response != null) {
                            Log.d("TAG", String.format("GetMlbDingerReport abc: %d", response.code()));
                        }
                        // Any status outside 200 to 299 ends here, and the callback gets an
                        // IOException that names the response.
                        if (!response.isSuccessful()) {
                            // For 401 the logout is started before the callback is notified.
                            if (response.code() == 401) {
                                UtilityHelper.reportError("ERROR: GetMlbDingerReport Not Logged In!");
                                WebRequests.Logout(context);
                            } else {
                                UtilityHelper.reportError("ERROR: GetMlbDingerReport Failed!");
                            }
                            if (callback != null) {
                                callback.onCompleted(new IOException("Unexpected code " + response), null);
                            }
                        } else {

                            try {
                                // The body can be read only once. Gson returns null for an empty
                                // body, and then the callback gets null for both the error and the
                                // result.
                                String jsonString = response.body().string();
                                OptimizerResponse jres = new Gson().fromJson(jsonString, OptimizerResponse.class);

                                if (callback != null) {
                                    callback.onCompleted(null, jres);
                                }
                            } catch (JsonSyntaxException js) {
                                if (callback != null) {
                                    callback.onCompleted(js, null);
                                }
                                return;
                            }

                        }
                    }
                });
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {

            }
        } catch (Exception ex) {
            // Other exceptions thrown while building the request or client end here and are only
            // printed; the callback is not called, and the method still returns true.
            ex.printStackTrace();
        }

        // Returns true whatever happens, since the real outcome arrives only through the callback.
        return true;

    }
}
