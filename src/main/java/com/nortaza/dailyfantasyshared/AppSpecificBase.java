package com.nortaza.dailyfantasyshared;

import android.content.Context;

import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

/**
 * The app's own settings: which daily site its salaries are for (1 DraftKings, 2 FanDuel,
 * 4 Yahoo, as in DailySiteEnum), kept in the preferences. The app's SharedApp makes the instance.
 */
public class AppSpecificBase
{
	private static final String fSiteKey = "salary_site";
	private static AppSpecificBase fInstance = null;
	/**
	 * 0 means the site hasn't been read yet; real site ids start at 1.
	 */
	private int mSiteId = 0;

	public static AppSpecificBase getInstance()
	{
		// Created on the first call by the app's SharedApp subclass.
		if (fInstance == null)
			fInstance = SharedApp.getInstance().createAppSpecificBase();
		return fInstance;
	}

	// DraftKings until a site is chosen.
	public int getSalarySiteId()
	{
		// Read once, then kept in mSiteId.
		if (mSiteId == 0)
			mSiteId = PrefSingleton.getInstance() != null ? PrefSingleton.getInstance().getPreferenceInt(fSiteKey, 1) : 1;
		return mSiteId;
	}

	public void setSite(int siteId)
	{
		mSiteId = siteId;
		// Written through to the preferences, so the choice lasts past a restart. PrefSingleton
		// must exist at this point.
		PrefSingleton.getInstance().writePreferenceInt(fSiteKey, siteId);
	}

	// This app serves every site, so the site choice is offered.
	public Boolean getIsGenericApp()
	{
		return true;
	}

	public String getDailySiteName(Context context)
	{
		return DailySiteEnum.fromInt(getSalarySiteId()).getLongDesc();
	}

	public String getDailySiteAffilliateLink()
	{
		return DailySiteEnum.fromInt(getSalarySiteId()).getDailyAppWebsite();
	}

	// The house ad is the selected site's logo, linking to its website.
	public int[] getCustomAdImages()
	{
		return new int[] { DailySiteEnum.fromInt(getSalarySiteId()).getImageResource() };
	}

	public String[] getCustomAdLinks()
	{
		return new String[] { getDailySiteAffilliateLink() };
	}
}
