/*
 * Lists the sports the app handles, each tied to an integer code that Gson reads and writes as its
 * string form, so "5" in JSON becomes Golf. Every per-sport lookup first maps the stored code back
 * through fromInteger and then switches on the result; each constant's code maps to itself, so
 * this lands on the constant's own case. Sports without an entry fall to a default: "??" for the
 * abbreviation, an empty string for the emoji, and 0 for the data-provider id and the image
 * resource. None, code 0, has no entry in any lookup.
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

public enum SportType {

	@SerializedName("0")
	None(0),

	@SerializedName("1")
	Football(1),

	@SerializedName("2")
	Basketball(2),

	@SerializedName("3")
	Baseball(3),

	@SerializedName("4")
	CollegeBasketball(4),

	@SerializedName("5")
	Golf(5),

	@SerializedName("6")
	Hockey(6),

	@SerializedName("7")
	Soccer(7),

	@SerializedName("8")
	MMA(8),

	@SerializedName("9")
	Nascar(9),

	@SerializedName("10")
	CollegeFootball(10),

	@SerializedName("11")
	CanadianFootball(11),

	@SerializedName("12")
	WNBA(12),

	@SerializedName("13")
	LeagueOfLegends(13),

	@SerializedName("14")
	CounterStrikeGo(14),

	@SerializedName("500")
	HorseRacing(500);

	/**
	 * Numeric code that matches the constant's SerializedName string; it is set once, by the
	 * constructor.
	 */
	private int value;

	private SportType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getAbbreviation() {
		// Every constant except None has an abbreviation; HorseRacing returns a phrase rather than
		// a short code.
		switch (SportType.fromInteger(value)) {
			case Football:
				return "NFL";
			case CollegeFootball:
				return "NCAAF";
			case CanadianFootball:
				return "CFL";
			case Basketball:
				return "NBA";
			case CollegeBasketball:
				return "NCAAB";
			case Golf:
				return "PGA";
			case Hockey:
				return "NHL";
			case Nascar:
				return "NAS";
			case Baseball:
				return "MLB";
			case MMA:
				return "UFC";
			case Soccer:
				return "SOC";
			case WNBA:
				return "WNBA";
			case LeagueOfLegends:
				return "LOL";
			case CounterStrikeGo:
				return "CSGO";
			case HorseRacing:
				return "Horse Racing";
		}

		return "??";
	}

	public String getTextEmoji() {
		// Nascar, MMA and HorseRacing have no case here and return the empty string, as None does;
		// related sports share one emoji, as the three football types do.
		switch (SportType.fromInteger(value)) {
			case Football:
				return "\uD83C\uDFC8";
			case CollegeFootball:
				return "\uD83C\uDFC8";
			case CanadianFootball:
				return "\uD83C\uDFC8";
			case Basketball:
				return "\uD83C\uDFC0";
			case CollegeBasketball:
				return "\uD83C\uDFC0";
			case Golf:
				return "\uD83C\uDFCC";
			case Hockey:
				return "\uD83C\uDFD2";
			case Baseball:
				return "\u26BE";
			case Soccer:
				return "\u26BD";
			case WNBA:
				return "\uD83C\uDFC0";
			case LeagueOfLegends:
				return "\uD83C\uDFAE";
			case CounterStrikeGo:
				return "\uD83C\uDFAE";
		}

		return "";
	}

	public int getSportDataIOId() {
		// Only seven sports map to a nonzero id, and these ids differ from this enum's own codes,
		// e.g. Golf has code 5 but returns 7; any other sport, such as Soccer, returns 0.
		switch(SportType.fromInteger(value)) {
			case Football:
				return 1;
			case CollegeFootball:
				return 5;
			case Basketball:
				return 3;
			case CollegeBasketball:
				return 6;
			case Golf:
				return 7;
			case Hockey:
				return 4;
			case Baseball:
				return 2;
		}

		return 0;
	}

	public int getImageResourceId() {
		// Related sports share one drawable, e.g. WNBA and CollegeBasketball reuse the basketball
		// image; Soccer and None return 0, which is never a valid resource id.
		switch (SportType.fromInteger(value)) {
			case Football:
			case CollegeFootball:
			case CanadianFootball:
				return R.drawable.v95_sport_football;
			case Basketball:
			case CollegeBasketball:
			case WNBA:
				return R.drawable.v95_sport_basketball;
			case Golf:
				return R.drawable.v95_sport_golf;
			case Hockey:
				return R.drawable.v95_sport_hockey;
			case Nascar:
				return R.drawable.v95_sport_nascar;
			case Baseball:
				return R.drawable.v95_sport_baseball;
			case MMA:
				return R.drawable.v95_sport_ufc;
   	        case LeagueOfLegends:
   		        return R.drawable.v95_sport_lol;
   	        case CounterStrikeGo:
   		        return R.drawable.v95_sport_csgo;
   	        case HorseRacing:
   		        return R.drawable.sport_horse_icon;
		}

		return 0;
	}

	/**
	 * Maps a code back to its constant; any unknown code, including 0, negatives and gaps such as
	 * 15 to 499, returns None instead of throwing.
	 */
	public static SportType fromInteger(int x) {
		switch(x) {
			case 1:
				return Football;
			case 2:
				return Basketball;
			case 3:
				return Baseball;
			case 4:
				return CollegeBasketball;
			case 5:
				return Golf;
			case 6:
				return Hockey;
			case 7:
				return Soccer;
			case 8:
				return MMA;
   	        case 9:
   		        return Nascar;
			case 10:
				return CollegeFootball;
			case 11:
				return CanadianFootball;
			case 12:
				return WNBA;
			case 13:
				return LeagueOfLegends;
			case 14:
				return CounterStrikeGo;
   	        case 500:
   		        return HorseRacing;
		}

		return None;
	}

	public boolean hasTeamLogo() {
		// Eight sports report team logos, namely the football, basketball, hockey and baseball
		// types; every other sport returns false.
		switch (SportType.fromInteger(value)) {
			case Football:
			case CollegeFootball:
			case CanadianFootball:
			case Basketball:
			case CollegeBasketball:
			case Hockey:
			case Baseball:
			case WNBA:
				return true;
		}
		return false;
	}

	public boolean hasPlayerIcon() {
		// Only Football, Basketball, Hockey and Baseball have player icons; their college,
		// Canadian and WNBA variants return false.
		switch (SportType.fromInteger(value)) {
			case Football:
			case Basketball:
			case Hockey:
			case Baseball:
				return true;
		}
		return false;
	}
}
