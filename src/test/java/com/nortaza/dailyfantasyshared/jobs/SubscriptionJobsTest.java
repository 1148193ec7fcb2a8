/*
 * Drives the subscription, cancellation, About, Feedback, promo and startup-prompt flows through
 * Robolectric, against a server that setUp starts for each test and tearDown stops. Most tests
 * register and sign in with the helpers imported from AccountJobsTest, open screens from the
 * drawer, and take each activity the app starts with AppRun.follow. Each result is checked on
 * screen and, where it matters, in both the locally cached profile and the profile the server
 * holds. The startup-prompt test uses two helpers: newRun resets a static in AppReviewHelper by
 * reflection to begin a new run of the app, and startAndReadPrompts returns the text of the
 * dialogs a launch showed.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static com.nortaza.dailyfantasyshared.jobs.AccountJobsTest.clickDialog;
import static com.nortaza.dailyfantasyshared.jobs.AccountJobsTest.drawer;
import static com.nortaza.dailyfantasyshared.jobs.AccountJobsTest.nextLink;
import static com.nortaza.dailyfantasyshared.jobs.AccountJobsTest.register;
import static com.nortaza.dailyfantasyshared.jobs.AccountJobsTest.serverProfile;
import static com.nortaza.dailyfantasyshared.jobs.AccountJobsTest.signInAsUser;
import static com.nortaza.dailyfantasyshared.jobs.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.nortaza.dailyfantasyshared.AboutActivity;
import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.activities.SettingsActivity;
import com.nortaza.dailyfantasyshared.activities.UnsubscribeActivity;
import com.nortaza.dailyfantasyshared.helpers.AppReviewHelper;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Subscribe, cancel the subscription, About / Feedback / promos, startup prompts. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {
    /**
     * Server for the current test; tests also call it directly to mark a user paid and to read the
     * cancel surveys it stored.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when the test failed, so the server is stopped and does not carry
        // over into the next test.
        AppRun.stop(mServer);
    }

    @Test
    public void subscribeScreenSaysBillingIsUnavailableAndLeavesTheUserUnpaid() {
        register("buyer@example.com", "secret12");
        MainActivity main = signInAsUser("buyer@example.com", "secret12");
        // Signed in unpaid: the subscribe screen opens, and so does the main screen's upgrade banner.
        PurchaseActivity purchase = AppRun.follow(PurchaseActivity.class);
        View root = purchase.getWindow().getDecorView();
        // waitFor keeps running the app until the status text starts with this prefix, so the
        // assertions below see the screen after the store answered.
        AppRun.waitFor("the store's answer", () -> text(root, R.id.tvBillingStatus).startsWith("Billing is unavailable"));
        // Both the profile cached in PlayerDatabase and the one on the server must still say
        // unsubscribed.
        assertFalse(PlayerDatabase.getInstance().getUserProfile().isSubscribed());
        assertFalse(serverProfile().isSubscribed());

        // The bottom banner on the main screen is a second way into PurchaseActivity, taken with
        // follow on the next line just as the first one was.
        main.findViewById(R.id.llBottomBanner).performClick();
        AppRun.follow(PurchaseActivity.class);
    }

    @Test
    public void paidUserCancelsWithTheSurvey() {
        register("paid@example.com", "secret12");
        // Marked paid on the server before sign-in, so the profile loaded at sign-in already
        // reports an active subscription.
        mServer.markUserPaid("paid@example.com");
        MainActivity main = signInAsUser("paid@example.com", "secret12");
        drawer(main, "Settings");
        SettingsActivity settings = AppRun.follow(SettingsActivity.class);
        assertTrue(text(settings.getWindow().getDecorView(), R.id.tvSubscription).startsWith("Active"));
        settings.findViewById(R.id.btCancelSubscription).performClick();
        // Confirms the cancel dialog shown by Settings; its positive button is what leads to
        // UnsubscribeActivity.
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        UnsubscribeActivity unsubscribe = AppRun.follow(UnsubscribeActivity.class);
        unsubscribe.findViewById(R.id.tooExpensive).performClick();
        // With a reason chosen, this sends the cancellation, and the activity finishes once it is
        // done.
        unsubscribe.findViewById(R.id.continuetoUnsubscribe).performClick();
        AppRun.waitFor("the cancellation", unsubscribe::isFinishing);
        // Nothing was typed in the feedback field, so the stored survey is the reason text, a
        // colon and a space, and then nothing.
        assertEquals("Subscription fee is too expensive: ", mServer.getCancelSurveys("paid@example.com").get(0));
        assertEquals(SubscriptionStatus.Cancelled, serverProfile().getSubscriptionStatus());

        drawer(main, "Settings");
        // A new SettingsActivity is opened from the drawer so its status reflects the cancellation
        // and is not the text shown before.
        View again = AppRun.follow(SettingsActivity.class).getWindow().getDecorView();
        assertEquals("Cancelled", text(again, R.id.tvSubscription));
        assertTrue(text(again, R.id.tvSubscriptionExpiration).startsWith("Expires @ "));
        // Once cancelled, the cancel button is no longer shown.
        assertFalse(again.findViewById(R.id.btCancelSubscription).isShown());
    }

    @Test
    public void cancelNeedsAReasonAndAnActiveSubscription() {
        register("unpaid@example.com", "secret12");
        MainActivity main = signInAsUser("unpaid@example.com", "secret12");
        drawer(main, "Settings");
        SettingsActivity settings = AppRun.follow(SettingsActivity.class);
        assertEquals("Inactive", text(settings.getWindow().getDecorView(), R.id.tvSubscription));
        // An unpaid user has no cancel button, so the next step builds UnsubscribeActivity
        // directly instead of reaching it through Settings.
        assertFalse(settings.findViewById(R.id.btCancelSubscription).isShown());

        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked.
        UnsubscribeActivity unsubscribe = Robolectric.buildActivity(UnsubscribeActivity.class).setup().get();
        unsubscribe.findViewById(R.id.continuetoUnsubscribe).performClick();
        // With no reason selected, the screen only shows this toast; the server's empty survey
        // list below shows nothing was stored.
        assertEquals("Please select a reason for unsubscribing", ShadowToast.getTextOfLatestToast());
        unsubscribe.findViewById(R.id.other).performClick();
        ((EditText) unsubscribe.findViewById(R.id.feedback)).setText("Just looking");
        // Now a reason ("Other") and feedback text are set, so the request does go to the server.
        unsubscribe.findViewById(R.id.continuetoUnsubscribe).performClick();
        View root = unsubscribe.getWindow().getDecorView();
        // The server refuses because there is no active subscription: the error is shown in the
        // screen, the activity stays open, no survey is stored and the status stays Inactive.
        AppRun.waitFor("the refusal", () -> text(root, R.id.tvSubscriptionError).equals("There is no active subscription to cancel."));
        assertFalse(unsubscribe.isFinishing());
        assertTrue(mServer.getCancelSurveys("unpaid@example.com").isEmpty());
        assertEquals(SubscriptionStatus.Inactive, serverProfile().getSubscriptionStatus());
    }

    @Test
    public void aboutFeedbackAndPromoEntriesOpenTheirScreenOrLink() {
        register("reader@example.com", "secret12");
        MainActivity main = signInAsUser("reader@example.com", "secret12");
        drawer(main, "About");
        AboutActivity about = AppRun.follow(AboutActivity.class);
        String shown = AppRun.visibleText(about.getWindow().getDecorView());
        // The visible text is the assertion message, so a failure prints what the screen showed.
        assertTrue(shown, shown.contains(about.getString(R.string.app_name)) && shown.contains("Version 1.0 (1)"));
        // Clears the activities the app started so far, so nextLink returns the one the privacy
        // click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        about.findViewById(R.id.tvAboutPrivacy).performClick();
        assertEquals(about.getString(R.string.privacy_policy_url), nextLink());

        drawer(main, "Feedback");
        // Only the start of the feedback link (carrying the user's email) and its end
        // (subscribed=No) are checked; any parameters between them are not.
        String feedback = nextLink();
        assertTrue(feedback, feedback.startsWith("http://127.0.0.1:8085/feedback?email=reader@example.com&")
                && feedback.endsWith("&subscribed=No"));
        drawer(main, "Weekly Contest");
        // The Weekly Contest entry opens a fixed link that carries no user data.
        assertEquals("http://127.0.0.1:8085/contest", nextLink());
    }

    /** A new run of the app: the launch is counted once a run, in a static. */
    private static void newRun() throws Exception {
        // The launch is counted once a run through this static, which survives between startMain
        // calls in the same JVM.
        Field f = AppReviewHelper.class.getDeclaredField("mAppJustOpened");
        f.setAccessible(true);
        // Static field, so the receiver is null; false lets the next startMain count as the first
        // launch of a new run.
        f.setBoolean(null, false);
    }

    /** Starts the app and returns the text of the dialogs it showed on its main screen. */
    private static String startAndReadPrompts() {
        // ShadowDialog keeps every dialog shown so far, so the count taken before the start marks
        // where this launch's dialogs begin.
        int before = ShadowDialog.getShownDialogs().size();
        AppRun.startMain();
        StringBuilder sb = new StringBuilder();
        // Only the dialogs from index before to the current end were shown by this launch; their
        // visible texts are joined in order.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            sb.append(AppRun.visibleText(d.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    @Test
    public void startupPromptsShowOnceAsTheirPreferencesSay() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off for the app, the case in which the first launch is expected
        // to offer the Get Notifications prompt.
        shadowOf(nm).setNotificationsEnabled(false);
        // Signs in without going through the UI, so no prompts are read before the first
        // startAndReadPrompts.
        AppRun.signIn("prompts@example.com", "secret12");
        // First launch of a new install: no release notes, the notifications prompt.
        newRun();
        String prompts = startAndReadPrompts();
        assertTrue(prompts, prompts.contains("Get Notifications") && !prompts.contains("WHATS NEW?"));
        // The first launch records 13 in seenhelp_v1; the test later writes 12 there to act as an
        // install of an older version.
        assertEquals(13, PrefSingleton.getInstance().getPreferenceInt("seenhelp_v1", 0));

        // The same run again, then a second run: nothing.
        assertFalse(startAndReadPrompts().contains("Get Notifications"));
        newRun();
        assertFalse(startAndReadPrompts().contains("Get Notifications"));
        // Two launches counted: the first one and the one after the newRun above; the start in the
        // same run added nothing, giving 2, not 3.
        assertEquals(2, PrefSingleton.getInstance().getPreferenceInt("app_launch_count", 0));

        // A user of an older version sees what's new once, and then not the notifications prompt.
        PrefSingleton.getInstance().writePreferenceInt("seenhelp_v1", 12);
        PrefSingleton.getInstance().writePreferenceInt("app_launch_count", 5);
        newRun();
        prompts = startAndReadPrompts();
        // In this case the release notes are shown and the notifications prompt is not, although
        // notifications are still disabled.
        assertTrue(prompts, prompts.contains("WHATS NEW?") && !prompts.contains("Get Notifications"));
        newRun();
        // On the following run the release notes are not shown again.
        assertFalse(startAndReadPrompts().contains("WHATS NEW?"));
    }
}
