/*
 * Drives the app's real account screens under Robolectric, against a local server that is started
 * before each test and stopped after it. Most tests reach the login screen through openLogin or
 * Settings through openSettings. They then move through the login pager with page, type and click,
 * and take each activity the app launches with AppRun.follow. Helpers such as register,
 * serverLogin and serverProfile call WebRequests directly, outside the UI, to set up accounts or
 * to check what the server holds afterwards. Their callbacks fill one-element arrays that
 * AppRun.waitFor polls, because a lambda can only capture effectively final locals.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.activities.ChangePasswordActivity;
import com.nortaza.dailyfantasyshared.activities.ForgotActivity;
import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;
import com.nortaza.dailyfantasyshared.activities.SettingsActivity;
import com.nortaza.dailyfantasyshared.activities.SplashActivity;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Onboarding, sign-in, register, passwords, logout and account links, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Replaced in setUp for every test; forgotPasswordSendsTheRequest reads the password resets
     * this server recorded.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    /** The view of the login screen's page `index`, once it is the one shown. */
    static View page(LoginAndRegisterActivity login, int index) {
        ViewPager2 pager = login.findViewById(R.id.pager);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is
        // the position unless the adapter overrides it, so "f" + index finds page index. The wait
        // needs the pager on that page and the fragment's view attached and shown, because after a
        // click the fragment may not exist yet or may still be off screen.
        AppRun.waitFor("page " + index, () -> {
            Fragment f = login.getSupportFragmentManager().findFragmentByTag("f" + index);
            return pager.getCurrentItem() == index && f != null && f.getView() != null && f.getView().isShown();
        });
        return login.getSupportFragmentManager().findFragmentByTag("f" + index).getView();
    }

    /**
     * Throws NullPointerException if no view under root has this id, and ClassCastException if the
     * view is not an EditText.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the side drawer's entry with this title. */
    static void drawer(Activity activity, String title) {
        ListView list = activity.findViewById(R.id.lvLeftDrawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NavigationItem item = (NavigationItem) list.getAdapter().getItem(i);
            // Entries carry either a string resource id (stringTitle above 0) or a literal title,
            // so the match compares the resolved text; an entry with stringTitle 0 is matched on
            // item.title as it stands.
            if (title.equals(item.stringTitle > 0 ? activity.getString(item.stringTitle) : item.title)) {
                // A fresh row view from the adapter is passed as the clicked view, and the
                // position is also used as the id; only the first matching entry is clicked.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Reached only when no title matches, so a call to drawer also asserts that the entry
        // exists.
        throw new AssertionError("no drawer entry " + title);
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE; the click goes to the
     * latest AlertDialog Robolectric saw, so call this right after the action that opens the
     * dialog.
     */
    static void clickDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
    }

    /** The URL of the next browser intent the app sent. */
    static String nextLink() {
        // Waits for a queued activity start and then pops it, so each call consumes one start;
        // callers clear the queue first so that starts from earlier navigation are not taken as
        // the link.
        AppRun.waitFor("a link to be opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    /** Logged out, a later start of the app, through the drawer's Sign In to the login screen. */
    static LoginAndRegisterActivity openLogin() {
        // Set before startMain so the app reads a count of 2 when it starts; the onboarding test
        // starts without setting it and lands on the onboarding page instead.
        PrefSingleton.getInstance().setAppOpenCount(2);
        MainActivity main = AppRun.startMain();
        drawer(main, "Sign In");
        return AppRun.follow(LoginAndRegisterActivity.class);
    }

    /** An account on the server, made by the app's own call, without signing in. */
    static void register(String email, String password) {
        final boolean[] done = new boolean[1];
        // The user name is the part of the email before the @, so x@y gives x. A refusal sets done
        // to false, which leaves the wait below unsatisfied.
        WebRequests.AppRegister(RuntimeEnvironment.getApplication(), email, password, email.split("@")[0], (ok, message) -> done[0] = ok);
        AppRun.waitFor("registration", () -> done[0]);
    }

    /** Signs in on the login screen's sign-in page and follows the app back to its main screen. */
    static MainActivity signInAsUser(String email, String password) {
        LoginAndRegisterActivity login = openLogin();
        // Page 1 is the entry page with the sign-in and register links; tvSignin moves the pager
        // to page 0, the sign-in form.
        page(login, 1).findViewById(R.id.tvSignin).performClick();
        View signIn = page(login, 0);
        type(signIn, R.id.etEmail, email);
        type(signIn, R.id.etPassword, password);
        signIn.findViewById(R.id.btSignIn).performClick();
        // A successful sign-in passes through the splash screen before the main screen, so both
        // are followed, in that order.
        AppRun.follow(SplashActivity.class);
        return AppRun.follow(MainActivity.class);
    }

    static boolean serverLogin(String email, String password) {
        // A Boolean array rather than boolean, so null means no answer yet and false means
        // refused; the wait ends on either, and the return unboxes the answer.
        final Boolean[] ok = new Boolean[1];
        WebRequests.AppLogin(RuntimeEnvironment.getApplication(), email, password, (success, message) -> ok[0] = success);
        AppRun.waitFor("login", () -> ok[0] != null);
        return ok[0];
    }

    static FantasySportsCoUserProfileJson serverProfile() {
        final FantasySportsCoUserProfileJson[] profile = new FantasySportsCoUserProfileJson[1];
        WebRequests.GetUserProfile(RuntimeEnvironment.getApplication(), new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>() {
            public void onCompleted(FantasySportsCoUserProfileJson result) {
                profile[0] = result;
            }

            public void onFailed(Exception ex) {
                // Throwing here reports a failed request as an error rather than quietly leaving
                // profile null.
                throw new AssertionError(ex);
            }
        });
        AppRun.waitFor("the profile", () -> profile[0] != null);
        return profile[0];
    }

    private static SettingsActivity openSettings(String email) {
        // Every settings test signs in with this same password, which the change-password tests
        // type as the current one.
        register(email, "secret12");
        MainActivity main = signInAsUser(email, "secret12");
        drawer(main, "Settings");
        return AppRun.follow(SettingsActivity.class);
    }

    @Test
    public void onboardingOnFirstLoggedOutStartLeadsToRegister() throws Exception {
        // Starts from the splash screen with no open count set; the login screen then shows page
        // 4, the onboarding pages.
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginAndRegisterActivity login = AppRun.follow(LoginAndRegisterActivity.class);
        View onboarding = page(login, 4);
        assertTrue(AppRun.visibleText(onboarding).contains("DFS & Props & Sports Betting"));
        onboarding.findViewById(R.id.tvNextButton).performClick();
        AppRun.waitFor("the next onboarding page", () -> AppRun.visibleText(onboarding).contains("Find the Perfect Prop"));
        // Skipping from the second onboarding step jumps straight to page 2, the register email
        // page.
        onboarding.findViewById(R.id.llSkipToRegister).performClick();
        assertTrue(page(login, 2).findViewById(R.id.btRegister).isShown());
    }

    @Test
    public void registerCreatesTheAccountAndSignsIn() {
        LoginAndRegisterActivity login = openLogin();
        // Register flow: tvRegister on page 1 opens page 2 for the email, its button opens page 3
        // for the password pair, and the last button registers and signs in.
        page(login, 1).findViewById(R.id.tvRegister).performClick();
        View email = page(login, 2);
        type(email, R.id.etEmail, "new@example.com");
        email.findViewById(R.id.btRegister).performClick();
        View pw = page(login, 3);
        type(pw, R.id.etPassword, "password1");
        type(pw, R.id.etPasswordConfirm, "password1");
        pw.findViewById(R.id.btRegister).performClick();
        AppRun.follow(SplashActivity.class);
        AppRun.follow(MainActivity.class);
        // The local profile shows the new account, and a separate server login proves that the
        // server stored the password.
        assertEquals("new@example.com", PlayerDatabase.getInstance().getUserProfile().getEmail());
        assertTrue(serverLogin("new@example.com", "password1"));
    }

    @Test
    public void registerRefusesAnInvalidEmailUnmatchedPasswordsAndATakenEmail() {
        register("taken@example.com", "secret12");
        LoginAndRegisterActivity login = openLogin();
        page(login, 1).findViewById(R.id.tvRegister).performClick();
        View email = page(login, 2);
        // An empty email is refused on the device, on the same page, before any request.
        email.findViewById(R.id.btRegister).performClick();
        assertEquals("Please enter a valid email.", text(email, R.id.tvError));

        // The taken email still passes page 2; only the final register request finds out that it
        // is taken.
        type(email, R.id.etEmail, "taken@example.com");
        email.findViewById(R.id.btRegister).performClick();
        View pw = page(login, 3);
        type(pw, R.id.etPassword, "password1");
        type(pw, R.id.etPasswordConfirm, "password2");
        pw.findViewById(R.id.btRegister).performClick();
        assertEquals("Passwords do not match.", text(pw, R.id.tvError));

        type(pw, R.id.etPasswordConfirm, "password1");
        pw.findViewById(R.id.btRegister).performClick();
        // The refusal comes back asynchronously, so the error text is polled; no sign-in follows
        // it.
        AppRun.waitFor("the server's refusal", () -> text(pw, R.id.tvError).equals("An account with this email already exists."));
        assertFalse(WebRequests.getIsLoggedIn());
    }

    @Test
    public void signInWithEmail() {
        register("member@example.com", "secret12");
        signInAsUser("member@example.com", "secret12");
        assertEquals("member@example.com", PlayerDatabase.getInstance().getUserProfile().getEmail());
        // USER_EMAIL is the preference key checked for the signed-in email; the empty default
        // makes a missing key fail the comparison.
        assertEquals("member@example.com", PrefSingleton.getInstance().getPreference("USER_EMAIL", ""));
    }

    @Test
    public void signInRefusesAWrongPasswordAndATooShortOne() {
        register("member@example.com", "secret12");
        LoginAndRegisterActivity login = openLogin();
        page(login, 1).findViewById(R.id.tvSignin).performClick();
        View signIn = page(login, 0);
        type(signIn, R.id.etEmail, "member@example.com");
        // A five-letter password is refused on the device with a toast, before any request; the
        // wrong password below is long enough to reach the server.
        type(signIn, R.id.etPassword, "short");
        signIn.findViewById(R.id.btSignIn).performClick();
        assertEquals("Please enter a valid password.", ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.etPassword, "wrong-password");
        signIn.findViewById(R.id.btSignIn).performClick();
        AppRun.waitFor("the server's refusal", () -> text(signIn, R.id.tvError).equals("The email or password is incorrect."));
        assertFalse(WebRequests.getIsLoggedIn());
        // The login screen stays open after the server refuses.
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleSignInFailsAndSaysSo() {
        LoginAndRegisterActivity login = openLogin();
        page(login, 1).findViewById(R.id.tvSignin).performClick();
        View signIn = page(login, 0);
        // The Google button's flow ends in the error text on the sign-in page, with nobody logged
        // in.
        signIn.findViewById(R.id.btLoginGoogle).performClick();
        AppRun.waitFor("the failure", () -> text(signIn, R.id.tvError).equals("Sign in failed."));
        assertFalse(WebRequests.getIsLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheRequest() {
        LoginAndRegisterActivity login = openLogin();
        page(login, 1).findViewById(R.id.tvSignin).performClick();
        page(login, 0).findViewById(R.id.tvForgotPassword).performClick();
        ForgotActivity forgot = AppRun.follow(ForgotActivity.class);
        // The send button stays disabled until an email is typed.
        assertFalse(forgot.findViewById(R.id.btForgot).isEnabled());
        type(forgot.getWindow().getDecorView(), R.id.etEmail, "member@example.com");
        forgot.findViewById(R.id.btForgot).performClick();
        // The confirmation text is shown at once on click, while the request reaches the server
        // later, so the server's list of resets is polled.
        assertEquals(forgot.getString(R.string.forgot_passwordReset), text(forgot.getWindow().getDecorView(), R.id.tvResult));
        AppRun.waitFor("the request", () -> mServer.getPasswordResets().contains("member@example.com"));
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() {
        SettingsActivity settings = openSettings("change@example.com");
        settings.findViewById(R.id.btChangePassword).performClick();
        ChangePasswordActivity change = AppRun.follow(ChangePasswordActivity.class);
        View root = change.getWindow().getDecorView();
        type(root, R.id.etCurrentPassword, "secret12");
        type(root, R.id.etNewPassword, "newsecret12");
        change.findViewById(R.id.btUpdatePassword).performClick();
        // A successful change goes back through the splash screen; after that the server refuses
        // the old password and accepts the new one.
        AppRun.follow(SplashActivity.class);
        assertFalse(serverLogin("change@example.com", "secret12"));
        assertTrue(serverLogin("change@example.com", "newsecret12"));
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPassword() {
        SettingsActivity settings = openSettings("change@example.com");
        settings.findViewById(R.id.btChangePassword).performClick();
        ChangePasswordActivity change = AppRun.follow(ChangePasswordActivity.class);
        View root = change.getWindow().getDecorView();
        type(root, R.id.etCurrentPassword, "not-the-password");
        type(root, R.id.etNewPassword, "newsecret12");
        change.findViewById(R.id.btUpdatePassword).performClick();
        AppRun.waitFor("the refusal", () -> text(root, R.id.tvError).equals("The current password is incorrect."));
        // The refused change leaves the server's password as it was.
        assertTrue(serverLogin("change@example.com", "secret12"));
    }

    @Test
    public void logoutReturnsToSplashAndTheNextStartIsLoggedOut() {
        SettingsActivity settings = openSettings("leaving@example.com");
        settings.findViewById(R.id.btLogout).performClick();
        // Logout asks for confirmation first; the positive button confirms it.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.follow(SplashActivity.class);
        assertFalse(WebRequests.getIsLoggedIn());
        MainActivity main = AppRun.follow(MainActivity.class);
        // A user id of 0 in the local profile marks the logged-out state, and the drawer call
        // throws unless a Sign In entry is back.
        assertEquals(0, PlayerDatabase.getInstance().getUserProfile().getUserID());
        drawer(main, "Sign In");
    }

    @Test
    public void deleteAccountTermsAndPrivacyOpenTheirLinks() {
        SettingsActivity settings = openSettings("links@example.com");
        // Signing in started activities; clearing them lets nextLink take only the link opened by
        // the delete confirmation.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        settings.findViewById(R.id.btDeleteAccount).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The delete link carries the account's email as a query parameter.
        assertTrue(nextLink().startsWith("http://127.0.0.1:8085/deleteaccount?email=links@example.com"));

        // Logs out and opens the login screen again to reach the register page, which holds the
        // terms and privacy links.
        settings.findViewById(R.id.btLogout).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.follow(SplashActivity.class);
        AppRun.follow(MainActivity.class);
        LoginAndRegisterActivity login = openLogin();
        page(login, 1).findViewById(R.id.tvRegister).performClick();
        View signUp = page(login, 2);
        // Cleared again because opening the login screen queued activity starts of its own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        signUp.findViewById(R.id.tvTerms).performClick();
        assertEquals(login.getString(R.string.terms_of_use_url), nextLink());
        signUp.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals(login.getString(R.string.privacy_policy_url), nextLink());
    }

    /** The row of the settings table that shows this text. */
    private static View settingsRow(SettingsActivity settings, String shows) {
        // Returns the first table row whose visible text contains shows, or null, so it can also
        // serve as a wait condition.
        TableLayout table = settings.findViewById(R.id.tableMain);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (AppRun.visibleText(table.getChildAt(i)).contains(shows)) {
                return table.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void settingsShowTheProfileKeepTogglesAndSendNotificationChoices() {
        SettingsActivity settings = openSettings("settings@example.com");
        View root = settings.getWindow().getDecorView();
        assertEquals("settings@example.com", text(root, R.id.tvEmail));
        // A freshly registered account has no subscription.
        assertEquals("Inactive", text(root, R.id.tvSubscription));
        assertEquals("Dark >", text(root, R.id.tvAppearance));
        assertEquals("Use Advanced Charts", text(root, R.id.tvToggleChartView));
        // Each click flips its setting; finishing and reopening Settings from a new main screen
        // shows that both survived, Dark becoming Light and Advanced becoming Legacy.
        root.findViewById(R.id.tvAppearance).performClick();
        root.findViewById(R.id.tvToggleChartView).performClick();
        settings.finish();
        drawer(AppRun.startMain(), "Settings");
        settings = AppRun.follow(SettingsActivity.class);
        assertEquals("Light >", text(settings.getWindow().getDecorView(), R.id.tvAppearance));
        assertEquals("Use Legacy Charts", text(settings.getWindow().getDecorView(), R.id.tvToggleChartView));
        // Clicking the chart toggle again flips it back at once.
        settings.findViewById(R.id.tvToggleChartView).performClick();
        assertEquals("Use Advanced Charts", text(settings.getWindow().getDecorView(), R.id.tvToggleChartView));

        settings.findViewById(R.id.tvShowNotifications).performClick();
        // An effectively final copy for the lambda, because settings was reassigned above.
        SettingsActivity shown = settings;
        AppRun.waitFor("the notification choices", () -> settingsRow(shown, "All Saved Lineups") != null);
        settingsRow(settings, "All Saved Lineups").performClick();
        // Each poll fetches the profile anew, so the wait ends once the server records the
        // lineup-change notification as disabled.
        AppRun.waitFor("the choice to reach the server", () -> serverProfile().getSettings().getDisabledNotifyOnLineupChange());
    }
}
