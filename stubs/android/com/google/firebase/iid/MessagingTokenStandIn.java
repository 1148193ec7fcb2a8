// Stand-in for the Play services side of Firebase Cloud Messaging, which this host lacks (the real
// firebase-messaging asks Play services for the token and gets no answer). Registered in the
// manifest as a Firebase component, it gives FirebaseMessaging the app's token: a random id made
// once and kept on the device. Topic subscriptions still go through the real library and fail
// quietly without Play services.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MessagingTokenStandIn implements ComponentRegistrar, FirebaseInstanceIdInternal {
    private final SharedPreferences mPrefs;

    public MessagingTokenStandIn() {
        mPrefs = null;
    }

    private MessagingTokenStandIn(Context context) {
        mPrefs = context.getSharedPreferences("messaging_token_standin", Context.MODE_PRIVATE);
    }

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(Context.class))
                .factory(c -> new MessagingTokenStandIn(c.get(Context.class)))
                .build());
    }

    @Override
    public String getId() {
        return getToken();
    }

    @Override
    public synchronized String getToken() {
        String token = mPrefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            mPrefs.edit().putString("token", token).apply();
        }
        return token;
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    @Override
    public void deleteToken(String senderId, String scope) {
        mPrefs.edit().remove("token").apply();
    }

    /**
     * Listeners are dropped here; the real instance-id service calls them when the token changes.
     */
    @Override
    public void addNewTokenListener(NewTokenListener listener) {
    }
}
