/*
 * Central place for leaving the current screen: each method builds an Intent, either for an in-app
 * activity class or an ACTION_VIEW on a URL, starts it from the given context, and usually then
 * records the destination through LogEventChangeActivity as a view_activity analytics event.
 * Process-wide static state is kept here: a one-way onboarding flag, and the last activity handed
 * to setCurrentActivity, which loggedOut finishes after restarting at the splash screen. The form
 * methods read the stored user profile and the device id to fill URL templates from string
 * resources.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.nortaza.dailyfantasyshared.AboutActivity;
import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.ContentActivity;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.activities.ChangePasswordActivity;
import com.nortaza.dailyfantasyshared.activities.ForgotActivity;
import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;
import com.nortaza.dailyfantasyshared.activities.SettingsActivity;
import com.nortaza.dailyfantasyshared.activities.SplashActivity;
import com.nortaza.dailyfantasyshared.activities.UnsubscribeActivity;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class NavigationHelper {

    /**
     * Starts true and can only be turned off through setOnboardTriggerDisabled; being static, it
     * is true again whenever the process restarts.
     */
    private static boolean onboard_trigger_enabled = true;

    public static boolean onboardTriggerEnabled(){
        return onboard_trigger_enabled;
    }

    public static void setOnboardTriggerDisabled(){
        onboard_trigger_enabled = false;
    }

    /**
     * Last activity registered through setCurrentActivity; only loggedOut reads it, to finish that
     * screen after a logout, and it stays null until the first registration.
     */
    private static Activity fCurrentActivity;

    public static void setCurrentActivity(Activity currentActivity) {
        fCurrentActivity = currentActivity;
    }

    /**
     * Sends a view_activity event whose activity_name parameter is the given label, which callers
     * set to a fixed name, a package name or a full URL. Any exception from the analytics call
     * goes to UtilityHelper.report and is swallowed, so a logging failure never undoes or blocks a
     * navigation that already started.
     */
    private static void LogEventChangeActivity(Context ctx, String sActivity)
    {


        try {
            // log event
            Bundle params = new Bundle();
            params.putString("activity_name", sActivity);
            FirebaseAnalytics.getInstance(ctx).logEvent("view_activity", params);
        } catch (Exception e)
        {
            UtilityHelper.report(e);
        }

    }

    /**
     * Tries the store app's market scheme first; when no app handles it, ActivityNotFoundException
     * switches to the store's web page for the same package id, which a browser can open.
     */
    public static void openGooglePlayStore(Context context, String packageName)
    {
        Intent storeIntent;

        try {
            storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            context.startActivity(storeIntent);
        } catch (ActivityNotFoundException ex) {
            storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(storeIntent);
        }

        LogEventChangeActivity(context, "google_play_store");

    }

    /**
     * Returns true only when the target app's launch intent was found and started. A null or empty
     * package name, no launch intent, or any exception opens appURL in a browser instead and
     * yields false. The two early returns skip the package-name log below, so only the URL is
     * logged there, while the exception path logs the URL and then the package name.
     */
    public static boolean openApp(Activity context, String packageName, String appURL) {

        boolean bOpenedApp = false;

        try {

            if (packageName == null || packageName.length() <= 0)
            {
                // no need to exception since site is null likely
                // so just open as a web activity
                gotoWebActivity(context, appURL);
                return false;
            }

            PackageManager manager = context.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                // didn't find the app intent
                // not a bug exception, but opening web instead

                gotoWebActivity(context, appURL);
                return false;
            }

            // found app intent
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            bOpenedApp = true;
        } catch (Exception e) {
            // open site as a failsafe
            gotoWebActivity(context, appURL);

        }

        LogEventChangeActivity(context, packageName);

        return bOpenedApp;
    }

    /**
     * Opens the site affiliate link from AppSpecificBase in whatever app handles ACTION_VIEW for
     * it, and logs the link itself as the activity name.
     */
    public static void OpenAffiliateLink(Activity context)
    {
        Intent myIntent;
        myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSpecificBase.getInstance().getDailySiteAffilliateLink()));
        context.startActivity(myIntent);

        LogEventChangeActivity(context, AppSpecificBase.getInstance().getDailySiteAffilliateLink());

    }

    /**
     * The template gets its arguments in this order: email, site name, device id, numeric user id,
     * then Yes or No for the subscription, so the form URL string resource must hold its
     * placeholders in that order, with an integer slot for the user id.
     */
    public static void gotoJotFormActivity(Activity context)
    {
        // Without a profile the form is still opened with no email, user id 0 and not subscribed,
        // like the Facebook transfer form.
        FantasySportsCoUserProfileJson FSCoUserProfile = PlayerDatabase.getInstance().getUserProfile();

        String sUserEmail = FSCoUserProfile == null ? null : FSCoUserProfile.getEmail();
        // String.format would print a null argument as the text null, so a missing email or device
        // id becomes an empty string first.
        if (sUserEmail == null) sUserEmail = "";

        String sAppCode = AppSpecificBase.getInstance().getDailySiteName(context);
        String sDeviceId = AppHelper.getDeviceUniqueId();
        if (sDeviceId == null) sDeviceId = "";

        int nUserId = FSCoUserProfile == null ? 0 : FSCoUserProfile.getUserID();
        String sIsSubscribed = (FSCoUserProfile != null && FSCoUserProfile.isSubscribed() ? "Yes" : "No");

        String urlString = String.format(context.getString(R.string.jotform_url), sUserEmail, sAppCode, sDeviceId, nUserId, sIsSubscribed); // missing 'http://' will cause crased
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        context.startActivity(intent);

        LogEventChangeActivity(context, "JotForm");

    }

    /**
     * Same arguments, order and defaults as gotoJotFormActivity but formatted into the
     * deletion-request template; it logs under the same label, so both forms look alike in
     * analytics.
     */
    public static void gotoDeleteJotFormActivity(Activity context)
    {
        FantasySportsCoUserProfileJson FSCoUserProfile = PlayerDatabase.getInstance().getUserProfile();

        String sUserEmail = FSCoUserProfile == null ? null : FSCoUserProfile.getEmail();
        if (sUserEmail == null) sUserEmail = "";

        String sAppCode = AppSpecificBase.getInstance().getDailySiteName(context);
        String sDeviceId = AppHelper.getDeviceUniqueId();
        if (sDeviceId == null) sDeviceId = "";

        int nUserId = FSCoUserProfile == null ? 0 : FSCoUserProfile.getUserID();
        String sIsSubscribed = (FSCoUserProfile != null && FSCoUserProfile.isSubscribed() ? "Yes" : "No");

        String urlString = String.format(context.getString(R.string.jotform_url_deletion), sUserEmail, sAppCode, sDeviceId, nUserId, sIsSubscribed); // missing 'http://' will cause crased
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        context.startActivity(intent);

        LogEventChangeActivity(context, "JotForm");
    }

    /**
     * This template takes four arguments and no email: site name, device id, user id and Yes or
     * No; without a profile the defaults are user id 0 and No.
     */
    public static void gotoFacebookTransferJotFormActivity(Activity context)
    {
        FantasySportsCoUserProfileJson FSCoUserProfile = PlayerDatabase.getInstance().getUserProfile();

        String sAppCode = AppSpecificBase.getInstance().getDailySiteName(context);
        String sDeviceId = AppHelper.getDeviceUniqueId();
        if (sDeviceId == null) sDeviceId = "";

        int nUserId = 0;
        boolean bIsSubscribed = false;

        if (FSCoUserProfile != null)
        {
            nUserId = FSCoUserProfile.getUserID();

            bIsSubscribed = FSCoUserProfile.isSubscribed();
        }

        String sIsSubscribed = (bIsSubscribed ? "Yes" : "No");

        String urlString = String.format(context.getString(R.string.jotform_url_facebook_transfer), sAppCode, sDeviceId, nUserId, sIsSubscribed); // missing 'http://' will cause crased
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        context.startActivity(intent);

        LogEventChangeActivity(context, "JotForm");
    }

    public static void gotoTermsAndConditionsActivity(Activity context)
    {
        String urlString = context.getResources().getString(R.string.terms_of_use_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        context.startActivity(intent);

        LogEventChangeActivity(context, "TOS");
    }
    public static void gotoTutorialActivity(Activity context)
    {
        String urlString = context.getResources().getString(R.string.tutorial_video_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        context.startActivity(intent);

        LogEventChangeActivity(context, "VideoTutorial");
    }
    /**
     * The caller's link is parsed and opened exactly as given, and the analytics label is the
     * fixed name PropLink rather than the URL.
     */
    public static void gotoPropLink(Activity context, String sLinkURL)
    {
        String urlString = sLinkURL;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        context.startActivity(intent);

        LogEventChangeActivity(context, "PropLink");
    }


    public static void gotoChangePasswordActivity(Activity context)
    {
        Intent i = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(i);

        LogEventChangeActivity(context, "change_pw");
    }

    public static void gotoPurchaseActivity(Context context)
    {
        Intent i = new Intent(context, PurchaseActivity.class);
        context.startActivity(i);

        LogEventChangeActivity(context, "purchases");
    }
    /**
     * Serves as openApp's browser fallback; the full URL becomes the analytics label.
     */
    public static void gotoWebActivity(Activity context, String sUrl)
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl)));

        LogEventChangeActivity(context, sUrl);
    }

    /**
     * While WebRequests reports no login, it shows a long toast and returns without opening or
     * logging anything. A non-null sExpand is forwarded as the EXPAND extra for the settings
     * screen to read; null adds no extra.
     */
    public static void gotoSettingsActivity(Activity context, String sExpand)
    {
        // check if we are logged in to use settings
        if (!WebRequests.getIsLoggedIn())
        {
            Toast.makeText(context, "Settings are unavailable until you are logged in to PickPro.", Toast.LENGTH_LONG).show();
            return;
        }

        Intent i = new Intent(context, SettingsActivity.class);

        if (sExpand != null)
        {
            i.putExtra("EXPAND", sExpand);
        }

        context.startActivity(i);

        LogEventChangeActivity(context, "settings");
    }

    public static void gotoAboutActivity(Activity context)
    {
        context.startActivity(new Intent(context, AboutActivity.class));

        LogEventChangeActivity(context, "about");
    }

    public static void gotoUnsubscribeActivity(Activity context)
    {
        context.startActivity(new Intent(context, UnsubscribeActivity.class));

        LogEventChangeActivity(context, "unsubsurvey");
    }

    /**
     * CLEAR_TOP reuses a content screen already in the back stack by removing the activities above
     * it, instead of stacking a second copy; NO_ANIMATION hides the switch.
     */
    public static void gotoContentActivity(Activity context)
    {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);

        LogEventChangeActivity(context, "content");
    }

    public static void gotoForgotPasswordActivity(Activity context)
    {
        context.startActivity(new Intent(context, ForgotActivity.class));

        LogEventChangeActivity(context, "forgot_pass");
    }

    /**
     * The int goes through unchanged as the login_or_register extra; the receiving screen decides
     * what each value means.
     */
    public static void gotoLoginOrRegisterActivity(Activity context, int nLogInOrRegister)
    {
        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
        intent.putExtra("login_or_register", nLogInOrRegister);
        context.startActivity(intent);

        LogEventChangeActivity(context, "login_or_register");
    }

    /**
     * Opens a fixed web address in an external viewer instead of an in-app screen.
     */
    public static void gotoMVPActivity(Activity context)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pickpro.example/MVP"));
        context.startActivity(intent);

        LogEventChangeActivity(context, "mvp");
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the task before starting, so the main screen becomes its
     * only activity and Back leaves the app; overridePendingTransition(0, 0) suppresses the switch
     * animation.
     */
    public static void gotoMainActivity(Activity context)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);

        LogEventChangeActivity(context, "main");
    }
    /**
     * Restarts at the splash screen in a cleared task and also finishes the calling activity
     * explicitly.
     */
    public static void gotoSplashActivity(Activity context)
    {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.finish();

        LogEventChangeActivity(context, "splash");

    }

    /**
     * Starts from the Application context, where NEW_TASK is needed to launch an activity. After
     * the splash screen starts, the activity last registered through setCurrentActivity, if any,
     * is finished so the previous screen does not remain.
     */
    public static void loggedOut(Application context)
    {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        // close active activity
        if (NavigationHelper.fCurrentActivity != null)
            NavigationHelper.fCurrentActivity.finish();

        LogEventChangeActivity(context, "log_out");
    }

    /**
     * Only API 26 and above have a per-app notification settings screen, opened for this package;
     * older versions log a separate event and open nothing. Here the log comes before
     * startActivity, so the event is sent even if the start fails.
     */
    public static void gotoSystemNotificationSettings(Context ctx)
    {
        if (Build.VERSION.SDK_INT >= 26) {
            // for android 8 and above
            Intent i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());

            LogEventChangeActivity(ctx, "system_notifications");

            ctx.startActivity(i);
        }
        else
        {
            // for android 7 and below
            LogEventChangeActivity(ctx, "system_notifications_old");
        }


    }

    public static void openScreenshot(File imageFile, Context ctx) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        ctx.startActivity(intent);
    }
}
