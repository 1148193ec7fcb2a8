package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * STAND-IN for the device's credential service (registered in robolectric.properties): the
 * Robolectric host has the service but nothing behind it, so a request would never be answered.
 * Like a device without Play services or any sign-in provider, every request fails.
 */
@Implements(value = CredentialManager.class, minSdk = 34)
public class ShadowCredentialService {

    /**
     * This replaces CredentialManager.getCredential on API 34 and up. Every request ends in
     * TYPE_NO_CREDENTIAL, so the app's failure path runs instead of waiting forever.
     */
    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                 Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        // The answer goes through the caller's executor, as the platform's would, so the callback
        // runs on the thread the app chose.
        executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL,
                "No sign-in provider on this device.")));
    }
}
