/*
 * Lists the supported fantasy sites, each with a wire code, short and long labels, Android
 * drawable ids, two package names, a website and an optional second logo. Gson picks a constant by
 * its SerializedName text, which equals its numeric code, and fromInt does the same lookup from an
 * int, falling back to Invalid. A drawable id of 0 means no image is given. Every getter returns
 * its stored value unchanged except getSiteLogoShadow, which falls back to the regular logo.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

public enum DailySiteEnum {

	/**
	 * Invalid is what fromInt returns for an unknown code, and both of its drawable ids are 0.
	 */
	@SerializedName("0")	Invalid (			0,    "??", "??",				0,		0,		"??",									"??", 				"??", 													0),
	@SerializedName("1")	DraftKings (		1,    "DK", "DraftKings",		R.drawable.icon_dk,		R.drawable.v95_mini_draftkings,	"com.atlasappco.draftkingsdailyfootball",	"com.draftkings.dknativermgGP", 	"https://www.draftkings.com", 							0),
	@SerializedName("2")	FanDuel (			2,    "FD", "FanDuel",			R.drawable.icon_fd,		R.drawable.v95_mini_fanduel,		"com.atlasappco.fanduellineups",			"com.fanduel.android.self", 		"https://www.fanduel.com", 								0),
	@SerializedName("4")	Yahoo (				4,    "Y!", "Yahoo",			R.drawable.icon_y,		R.drawable.v95_mini_yahoo_2,		"com.fantasysportsco.yahoodf",				"com.yahoo.mobile.client.android.fantasyfootball", 	"https://sports.yahoo.com/dailyfantasy/", 				0),
	@SerializedName("32")	FantasyDraft (		32,   "FantasyDraft", "FantasyDraft",	0,		0,		"??",									"??", 				"https://www.fantasydraft.com/", 						0),
	@SerializedName("1024")	Underdog (			1024, "Underdog", "Underdog",			0,		R.drawable.v95_mini_underdog_bg, "??",									"??", 				"??", 													R.drawable.v95_mini_underdog),
	;

	private final int numericType;
	private final String shortDesc;
	private final String longDesc;
	private final int imageResource;
	private final int siteLogo;
	private final String lineStarPackageName;
	private final String dailyAppPackageName;
	private final String dailyAppWebsite;
	private final int siteLogoShadow;

	public int getNumericType()
	{
		return this.numericType;
	}

	public String getShortDesc()
	{
		return this.shortDesc;
	}

	public String getLongDesc()
	{
		return this.longDesc;
	}

	public int getImageResource()
	{
		return this.imageResource;
	}

	public int getSiteLogo()
	{
		return this.siteLogo;
	}

	/**
	 * Only the row coded 1024 passes a nonzero last argument, so every other row returns its
	 * siteLogo here; for the rows coded 0 and 32 that is 0.
	 */
	public int getSiteLogoShadow()
	{
		//	This is the "NO BACKGROUND" logo, but if not provided in
		//	the constructor, will assume the same as regular site logo...
		return this.siteLogoShadow != 0
			? this.siteLogoShadow
			: getSiteLogo();
	}

	public String getLineStarPackageName()
	{
		return this.lineStarPackageName;
	}

	public String getDailyAppPackageName()
	{
		return this.dailyAppPackageName;
	}

	public String getDailyAppWebsite()
	{
		return this.dailyAppWebsite;
	}

	/**
	 * Arguments follow the column order of the rows above, with the shadow logo last rather than
	 * next to siteLogo; it is 0 where a site has none.
	 */
	DailySiteEnum(int ntype, String sdesc, String ldesc, int iresource, int slogo, String lsPackName, String dkAppPackName, String dkAppSite, int siteLogoShadow)
	{
		this.numericType = ntype;
		this.shortDesc = sdesc;
		this.longDesc = ldesc;
		this.imageResource = iresource;
		this.siteLogo = slogo;
		this.lineStarPackageName = lsPackName;
		this.dailyAppPackageName = dkAppPackName;
		this.dailyAppWebsite = dkAppSite;
		this.siteLogoShadow = siteLogoShadow;
	}

	/**
	 * Scans values() and returns the first constant whose code matches. Codes are distinct, so the
	 * result is unique, and e.g. 3 or a negative value yields Invalid.
	 */
	public static DailySiteEnum fromInt(int val) {
		for (DailySiteEnum dse : DailySiteEnum.values())
		{
			if (dse.numericType == val)
			{
				return dse;
			}
		}

		return DailySiteEnum.Invalid;
	}

	/**
	 * Works on raw site codes rather than constants. Code 1 ignores lightBackground, codes 2 and 4
	 * choose between two drawables by it, and any other code, such as 32 or 1024, gets 0.
	 */
	public static int getSiteLogoFull(int site, boolean lightBackground)
	{
		//	CAN RETURN 0 IF NOTHING IS FOUND...

		if ( site == 1 )
			return R.drawable.v95_site_dk_full;

		if ( site == 2 )
			return( lightBackground )
				? R.drawable.v95_site_fanduel_full
				: R.drawable.v95_site_fd_full;

		if ( site == 4 )
			return( lightBackground )
				? R.drawable.v95_site_yahoo_full
				: R.drawable.v95_site_y_full;

		return 0;

	}	//	public static int getSiteLogoFull(int site, boolean lightBackground)

}
