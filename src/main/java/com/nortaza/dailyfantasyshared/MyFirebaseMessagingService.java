/*
 * Handles Firebase Cloud Messaging token refreshes and incoming messages. When a new token
 * arrives, it uploads the token if a user is logged in, subscribes to a topic for the current
 * salary site, and subscribes once to a shared topic, guarded by a preference flag. When a message
 * arrives, it builds an intent for MainActivity from the message's data payload and passes it with
 * the title and body to NotificationUtils for display.
 */
package com.nortaza.dailyfantasyshared;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        try {
            // The token is sent to the backend only for a logged-in user, but the topic
            // subscriptions below run either way.
            if (s != null && WebRequests.getIsLoggedIn()) {
                WebRequests.UpdateFirebaseToken(this, s);
            }

            if (s != null && s.length() > 0) {
                // The topic name is "site_" followed by the site's long description, all
                // lowercased, so a description of "Example" gives "site_example". This
                // subscription repeats on every new token.
                String siteClause = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId()).getLongDesc();
                FirebaseMessaging.getInstance().subscribeToTopic(String.format("site_%s", siteClause).toLowerCase());

                // The "subscribed" preference defaults to 0 and is written as 1 after the first
                // subscription, so later tokens skip the shared topic.
                if (PrefSingleton.getInstance().getPreferenceInt("subscribed", 0) == 0) {
                    FirebaseMessaging.getInstance().subscribeToTopic("lineupprojchange");
                    PrefSingleton.getInstance().writePreferenceInt("subscribed", 1);
                }
            }
        } catch(Exception e) {
            // Any failure is reported instead of escaping the service callback.
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Calling method to generate notification
        try {
            // RemoteMessage.getNotification returns null for data-only messages. The resulting
            // exception is caught below and printed, so such messages produce no notification.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Checks whether the application is in the foreground
    private boolean isAppOnForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Returns true only when a running process is at foreground importance and its name equals
        // this package's name; a null process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    // Method for showing notification in android notification panel

    private void sendNotification(String messageTitle, String messageBody, Map<String,String> data) {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed and it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        if (data != null) {
            if (data.containsKey("view")) {
                intent.putExtra("view", data.get("view"));
            }
            if (data.containsKey("itemid")) {
                // The numeric extras are parsed with Integer.parseInt, so a non-numeric value
                // throws. The throw ends the method before the notification is shown and is caught
                // in onMessageReceived.
                intent.putExtra("itemid", Integer.parseInt(data.get("itemid")));
            }
            if (data.containsKey("sportid")) {
                intent.putExtra("sportid", Integer.parseInt(data.get("sportid")));
            }
            if (data.containsKey("periodid")) {
                intent.putExtra("periodid", Integer.parseInt(data.get("periodid")));
            }

        }

        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.showNotificationMessage(messageTitle, messageBody, intent);

    }
}
