/*
 * Shows the splash screen, and on each resume either sends a logged-out first-time user to login
 * or registration, or starts the player database loading and polls until it is ready before
 * opening the main activity. Polling uses delayed Handler callbacks: the first check comes after
 * SPLASH_TIME_OUT and retries come every second. The mCancel flag is shared by onStop,
 * beginInitWatch and the poll, and stops a pending chain. If too many checks fail, a network
 * dialog is shown, and closing it ends the process.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class SplashActivity extends Activity
{
	/**
	 * Duration of wait
	 **/
	private static int SPLASH_TIME_OUT = 2000;
	/**
	 * Counts not-ready polls. It is only incremented and never reset, so checks from an earlier
	 * resume count toward the limit in loadMainActivityWhenReady.
	 */
	private int mFailedInitChecks = 0;
	private boolean mInit = false;
	/**
	 * When true, any delayed poll still queued returns at once instead of navigating or
	 * rescheduling.
	 */
	private boolean mCancel = false;

	@Override protected void onStop()
	{
		super.onStop();
		// Stops the poll chain while the activity is hidden; onResume starts a fresh one.
		mCancel = true;
		UtilityHelper.reportInfo("SplashActivity.onStop");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		UtilityHelper.reportInfo("SplashActivity.onResume");
		// Runs on every resume, not only the first, so returning to this screen posts a new
		// delayed check.
		beginInitWatch();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_splash);
			UtilityHelper.reportInfo("SplashActivity.onCreate");
			// Passes the launch intent's extras to tracking before the screen does anything else.
			ExtrasTracking.proccessBundle(getIntent().getExtras());
			ViewHelper.checkScreenHeight(this);
		}
		catch (Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}

	private void beginInitWatch()
	{
		Log.d("App open",String.format("Count is %d",PrefSingleton.getInstance().getAppOpenCnt()));
		// The redirect happens only when all three hold: not logged in, onboarding trigger
		// enabled, and the app opened at most once. Returning here skips database init and polling
		// entirely.
		if(!WebRequests.getIsLoggedIn()
				&& NavigationHelper.onboardTriggerEnabled()
				&& PrefSingleton.getInstance().getAppOpenCnt() <= 1)
		{
			NavigationHelper.gotoLoginOrRegisterActivity(this,0);
			return;
		}
		else
		{
			// Disabling the trigger here means later resumes never take the redirect branch again.
			NavigationHelper.setOnboardTriggerDisabled();
		}
		
		UtilityHelper.reportInfo("SplashActivity.beginInitWatch");
		final SplashActivity activity = this;

		//If the user does not have a supported version of Google Play services installed, the app still continues.
		if (!checkPlayServices())
		{
			UtilityHelper.reportInfo("SplashActivity.beginInitWatch: User does not have supported version of google-play services!");
		}

		// Clears a cancel left by an earlier onStop; otherwise the newly posted check would return
		// immediately.
		mCancel = false;
		new Handler().postDelayed(new Runnable() { @Override public void run() { activity.loadMainActivityWhenReady(); } }, SPLASH_TIME_OUT);


		// Loading starts after the first check is posted; the poll is what waits for the result.
		if(!PlayerDatabase.getInstance().isInitialized())
			PlayerDatabase.getInstance().Init();
	}

	/**
	 * Returns true only when the availability check reports SUCCESS. A user-fixable problem shows
	 * the library's error dialog with request code 1000, any other failure shows a toast, and an
	 * exception is reported; all three return false.
	 */
	private boolean checkPlayServices() {
		try {
			GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
			int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
			if (resultCode != ConnectionResult.SUCCESS) {
				if (googleAPI.isUserResolvableError(resultCode)) {
					googleAPI.getErrorDialog(this, resultCode, 1000).show();
				} else {
					UtilityHelper.showCustomToast(this, "ERROR: Compatible version of Google Play Services is not available, this app might not function properly.");
				}
				return false;
			}
		} catch (Exception ex) {
			UtilityHelper.report(ex);
			return false;
		}

		return true;
	}

	private void loadMainActivityWhenReady()
	{
		if(mCancel)
			return;

		if (PlayerDatabase.getInstance().getIsReady())
		{
			UtilityHelper.reportInfo("SplashActivity.loadMainActivityWhenReady: ready!");
			// Set before navigating so that any other queued poll, for example from an earlier
			// resume, stops instead of opening the main activity a second time.
			mCancel = true;
			NavigationHelper.gotoMainActivity(this);
		}
		else
		{
			UtilityHelper.reportInfo("SplashActivity.loadMainActivityWhenReady: not ready...");

			// The post-increment compares the old value. In a single chain, check 1 compares 0 and
			// check 32 is the first to compare 31 > 30. That happens about 33 seconds after resume
			// (2 s, then 31 one-second retries).
			if(mFailedInitChecks++ > 30)
			{
				Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() { @Override public void run() { showConnectionProblemDialog(); } });
			}
			else
			{
				final SplashActivity activity = this;
				new Handler().postDelayed(new Runnable() { @Override public void run() { activity.loadMainActivityWhenReady(); } }, 1000);
			}
		}
	}

	private void showConnectionProblemDialog()
	{
		AlertDialog alertDialog;
		// With no network the generic network message is used; otherwise a stored known-issue
		// message takes precedence when it is non-empty.
		if(!UtilityHelper.isNetworkAvailable(this))
		{
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Network Problem");
			alertDialog.setMessage("Your device may not be connected to the internet. Please try again shortly.");
		}
		else
		{
			alertDialog = new AlertDialog.Builder(this).create();
			String knownIssueMessage = PrefSingleton.getInstance().getKnownIssueMessage();
			if(knownIssueMessage != null && knownIssueMessage.length() > 0)
			{
				alertDialog.setTitle("LineStar Service Down");
				alertDialog.setMessage(knownIssueMessage);
			}
			else
			{
				alertDialog.setTitle("Network Problem");
				alertDialog.setMessage("Unable to contact LineStar. There may be a problem with the network connection. Please try again shortly.");
			}
		}

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			} });
		// Any dismissal, including the OK button, finishes the activity and exits the process.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
				System.exit(0);
			}
		});

		alertDialog.show();
	}



}
