/*
 * Posts each message as an auto-cancelling, expandable notification on one channel, opening a
 * PendingIntent built from the caller's intent when tapped. NotificationManagerCompat answers
 * whether the user allows the app's notifications at all.
 */
package com.nortaza.dailyfantasyshared;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

/**
 * Shows the app's push messages as notifications; tapping one starts the given intent.
 */
public class NotificationUtils
{
    private static final String fChannelId = "general";
    private Context mContext;

    public NotificationUtils(Context context)
    {
        mContext = context;
    }

    public static boolean isNotificationEnabled(Context context)
    {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void showNotificationMessage(String title, String message, Intent intent)
    {
        try
        {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8. Creating one again with an existing id leaves
            // that channel unchanged, so this can run for every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                manager.createNotificationChannel(new NotificationChannel(fChannelId, "Updates", NotificationManager.IMPORTANCE_DEFAULT));

            // Request code 0 with FLAG_UPDATE_CURRENT means that when intents match, the newest
            // extras replace the older ones, including for taps on earlier notifications.
            // FLAG_IMMUTABLE stops anyone else from filling in the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, fChannelId)
                    .setSmallIcon(R.drawable.v95_app_icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            // Each message gets its own id so a new one does not replace the last.
            manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
        }
        catch (Exception e)
        {
            // Any failure is reported and swallowed, so the caller never sees an exception; the
            // message just isn't shown.
            UtilityHelper.report(e);
        }
    }
}
