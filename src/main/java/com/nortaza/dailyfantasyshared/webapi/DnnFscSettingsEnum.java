/*
 * Names the numeric setting codes carried by DnnFscSettingsRowJson rows, grouped into code ranges
 * for promotions, the store, the offer wall, app versions, defaults and chat. Each constant stores
 * its code for getNumericType, and fromInt maps an incoming int back through an explicit switch,
 * returning Invalid for any code the switch does not list.
 */
package com.nortaza.dailyfantasyshared.webapi;

public enum DnnFscSettingsEnum {

	/**
	 * Code 0 is also the fallback that fromInt returns for unlisted codes, so callers cannot tell
	 * a zero setting from an unknown one.
	 */
	Invalid (										0),

	//	PROMOS
	ShouldShowFanDuelPromo (						1),
	ShouldShowLineStarMVPPromo (					2),
	ShouldShowContestPromo (						3),
	ContestPromoLink (								4),
	ContestPromoTitle (								5),
	FanDuelPromoLink (								6),
	ShouldShowDraftKingsPromo (						7),
	DraftKingsPromoLink (							8),

	BlurChatForNonPremiumUsers (					14),

	UseHeadshots (									17),

	ShouldShowNoLimitSportsPromo (					100),
	LineStarRewardSiteUrl (							101),
	ShouldShowFantasyDraftPromo (					102),
	FantasyDraftPromoLink (							103),

	ShouldShowYahooPromo (							104),
	YahooPromoLink (								105),
	ShouldShowRandomSite1Promo (					106),
	RandomSite1PromoLink (							107),
	RandomSite1Text (								108),

	LineStarStoreEnabled (							109),
	LineStarStoreText (								110),
	LineStarStoreUrl (								111),

	TapJoyOfferWallEnabled (						203),
	TapJoyFreeLoaderVideoViewCount (				204),
	TapJoyOfferwallOnly (							205),

	ShouldShowFreeRollPromo (						700),
	FreeRollPromoLink (								701),
	FreeRollPromoTitle (							702),

	AppleAppVersion (								1000),
	AndroidAppVersion (								1001),

	DefaultSport (									2000),
	DefaultSite (									2001),

	Chat_Enabled (									6000),

	Chat_AllowShowingVoterNames (					6011),

	;

	/**
	 * Holds the wire code given in the constant's declaration. The codes are sparse, so they
	 * cannot be derived from ordinal().
	 */
	private int type;

	DnnFscSettingsEnum(int val) { this.type = val; }

	//  Seperation of data and view
	public int getNumericType()
	{
		return this.type;
	}

	/**
	 * The switch lists codes one by one instead of scanning values(), so a constant is decoded
	 * only when a matching case exists here. For example, 6011 gives Chat_AllowShowingVoterNames
	 * while 6010 gives Invalid.
	 */
	public static DnnFscSettingsEnum fromInt(int val) {
		switch (val) {
			case 0:									return Invalid;
			case 1:									return ShouldShowFanDuelPromo;
			case 2:									return ShouldShowLineStarMVPPromo;
			case 3:									return ShouldShowContestPromo;
			case 4:									return ContestPromoLink;
			case 5:									return ContestPromoTitle;
			case 6:									return FanDuelPromoLink;
			case 7:									return ShouldShowDraftKingsPromo;
			case 8:									return DraftKingsPromoLink;

			case 14:								return BlurChatForNonPremiumUsers;

			case 17:								return UseHeadshots;

			case 100:								return ShouldShowNoLimitSportsPromo;
			case 101:								return LineStarRewardSiteUrl;
			case 102:								return ShouldShowFantasyDraftPromo;
			case 103:								return FantasyDraftPromoLink;

			case 106:								return ShouldShowRandomSite1Promo;
			case 107:								return RandomSite1PromoLink;
			case 108:								return RandomSite1Text;

			case 109:								return LineStarStoreEnabled;
			case 110:								return LineStarStoreText;
			case 111:								return LineStarStoreUrl;

			case 203:								return TapJoyOfferWallEnabled;
			case 204:								return TapJoyFreeLoaderVideoViewCount;
			case 205:								return TapJoyOfferwallOnly;

			case 700:								return ShouldShowFreeRollPromo;
			case 701:								return FreeRollPromoLink;
			case 702:								return FreeRollPromoTitle;

			case 1000:								return AppleAppVersion;
			case 1001:								return AndroidAppVersion;

			case 2000:								return DefaultSport;
			case 2001:								return DefaultSite;

			case 6000:								return Chat_Enabled;

			case 6011:								return Chat_AllowShowingVoterNames;

			default:								return Invalid;
		}
	}

}	//	public enum DnnFscSettingsEnum
