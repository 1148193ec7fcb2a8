/*
 * Checks push handling end to end under Robolectric, with a server started and a user signed in
 * before each test. The test hands a Firebase-style notification bundle straight to the messaging
 * service and reads the one posted notification back from the shadowed manager. It then launches
 * MainActivity with that notification's tap intent and waits for the news sheet.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MyFirebaseMessagingService;
import com.nortaza.dailyfantasyshared.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Notifications: a push message becomes a notification whose tap opens MainActivity at the view it names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
        AppRun.signIn("push@example.com", "secret1");
    }

    @After
    public void tearDown() throws Exception {
        // As an @After method this runs even when the test fails, so each test's server is stopped
        // before the next starts.
        AppRun.stop(mServer);
    }

    @Test
    public void newsMessageShowsANotificationThatOpensPlayerNews() {
        AppRun.startMain();
        // a notification message as Firebase hands it over, with the app's data keys
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Projection change");
        message.putString("gcm.n.body", "Soren Barvane was raised");
        // The final wait depends on these keys: "view" is expected to pick the Player News sheet.
        message.putString("view", "news");
        message.putString("sportid", "1");
        // The service is created first so it has a context, then called directly without Firebase
        // delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Projection change", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent recovers the Intent inside the PendingIntent, so the tap can be replayed
        // here.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // setup() runs create, start and resume, so the activity handles the intent as it would on
        // launch.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        AppRun.waitFor("the Player News sheet with the news", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A missing or hidden dialog gives empty text, so the wait keeps polling instead of
            // throwing.
            String text = d != null && d.isShowing() ? AppRun.visibleText(d.getWindow().getDecorView()) : "";
            // The expected line carries team and position that the message body lacks.
            return text.startsWith("Player News") && text.contains("Soren Barvane (MSF - WR) was raised");
        });
    }
}
