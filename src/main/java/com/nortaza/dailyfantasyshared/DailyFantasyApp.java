package com.nortaza.dailyfantasyshared;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

/**
 * The app's Application, named in the manifest.
 */
public class DailyFantasyApp extends SharedApp
{
	@Override
	public void onCreate()
	{
		// FirebaseInitProvider does this on a device; a host that starts no content providers
		// (Robolectric) would leave SharedApp.onCreate without a FirebaseApp.
		FirebaseApp.initializeApp(this);
		// Likewise PicassoProvider, which hands Picasso.get() its context
		new PicassoProvider().attachInfo(this, null);
		// Called last, so SharedApp.onCreate finds Firebase and Picasso already set up.
		super.onCreate();
	}

	/**
	 * AppSpecificBase.getInstance calls this once, on first use.
	 */
	@Override
	public AppSpecificBase createAppSpecificBase()
	{
		return new AppSpecificBase();
	}
}
