/*
 * Wraps a game record from the web API and adds client-side state to it: two sets of include flags
 * for its away and home teams (a plain set and a filter set), a divider flag for list headers, a
 * shifted game date, and live time remaining. The constructor copies team names and time from the
 * JSON and starts with every flag included. update swaps the JSON, while updateLimited patches
 * live score and betting fields in place. Include setters notify one registered callback. Sport
 * tables map implied scores to tiers and bounds, and ordering, hashing and equality go through the
 * wrapped JSON.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOATeamMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.TeamGameJson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GameInfo implements Comparable {
	private GameInfoJson mGameInfo = null;
	/**
	 * Plain include flags for each team; getIncluded(false) treats the game as included while
	 * either flag is true.
	 */
	private boolean mAwayTeamIncluded = false, mHomeTeamIncluded = false;
	/**
	 * Filter include flags, kept apart from the plain ones and read or written when a caller
	 * passes filter=true.
	 */
	private boolean mAwayTeamIncludedFilter = false, mHomeTeamIncludedFilter = false;
	private String mAwayTeam = null, mHomeTeam = null;
	private Date mGameDate = null;
	/**
	 * When the sport has no teams, every include setter turns a false request into true, so such
	 * games cannot be excluded.
	 */
	private boolean mIsDivider = false, mSportHasTeams;
	private GameInfoIncludedChangedCallback mIncludedCallback = null;
	private SportPeriod mSportPeriod;
	/**
	 * Only updateLimited sets this; it stays 0 until the first live update arrives.
	 */
	private int mTimeRemaining = 0;
	public DVOATeamMatchupDataJson DVOAHomeTeam = null, DVOAAwayTeam = null;


	public interface GameInfoIncludedChangedCallback {
		void onIncludedChanged();
	}

	public GameInfo() {
	}

	public GameInfo(SportPeriod sportPeriod, GameInfoJson gameInfo) {
		final SportDescriptionJson sportDesc;
		mSportPeriod = sportPeriod;
		mGameInfo = gameInfo;
		sportDesc = sportPeriod != null ? sportPeriod.getSportDescription() : null;
		// A missing period or description counts as a sport with teams, so exclusion stays
		// possible.
		mSportHasTeams = sportDesc != null ? sportDesc.getHasTeams() : true;
		if (gameInfo != null) {
			mGameDate = gameInfo.getGameTime();
			{
				// stored game date is shifted three hours later than the reported game time
				Calendar cal = Calendar.getInstance();
				// Only the copy in mGameDate is shifted; for example, a reported 7:05 PM is stored
				// as 10:05 PM, while the JSON keeps 7:05 PM, and compareTo reads the JSON value.
				cal.setTime(mGameDate);
				cal.add(Calendar.HOUR, 3);
				mGameDate = cal.getTime();
			}
			mAwayTeamIncluded = mHomeTeamIncluded = true;
			mAwayTeamIncludedFilter = mHomeTeamIncludedFilter = true;
			// Team names are copied once here; neither update nor updateLimited refreshes them.
			mAwayTeam = gameInfo.mAwayTeam;
			mHomeTeam = gameInfo.mHomeTeam;
		}
	}

	public void update(GameInfoJson gameInfo) {
		// Swaps only the wrapped JSON; names, stored date, include flags and time remaining keep
		// their old values.
		mGameInfo = gameInfo;
	}

	public int getTimeRemaining() {
		return mTimeRemaining;
	}

	public void updateLimited(TeamGameJson gi) {
		// Writes into the existing JSON object, so any caller holding getGameJson sees the new
		// values; with no JSON, only the time remaining is recorded.
		if (mGameInfo != null) {
			mGameInfo.mStatus = gi.ScoreStatus;
			mGameInfo.mAwayTeamPoints = gi.AwayTeamPoints;
			mGameInfo.mHomeTeamPoints = gi.HomeTeamPoints;
			mGameInfo.mVegasLineAway = gi.VegasLineAway;
			mGameInfo.mVegasLineHome = gi.VegasLineHome;
			mGameInfo.mVegasOverUnder = gi.VegasTotals;
			mGameInfo.mVegasMoneyLineAway = gi.VegasMoneyLineAway;
			mGameInfo.mVegasMoneyLineHome = gi.VegasMoneyLineHome;
			mGameInfo.mStatusText = gi.StatusText;
		}
		mTimeRemaining= gi.TimeRemaining;
	}

	/**
	 * Tests thresholds from highest to lowest and returns the first match: 4 down to 1, then -1
	 * below the lowest, and 0 for sports not listed or when there is no period. Example for
	 * Basketball: 112 fails 116, passes 110, so the result is 3.
	 */
	public int getImpliedScoreColor(double score) {
		final SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;
		switch (sportType) {
			case Baseball:
				if (score>=5.5)
					return 4;
				if (score>=4.5)
					return 3;
				if (score>=4)
					return 2;
				if (score>=3.5)
					return 1;
				return -1;
			case Basketball:
				if (score>=116)
					return 4;
				if (score>=110)
					return 3;
				if (score>=105)
					return 2;
				if (score>=95)
					return 1;
				return -1;
			case CollegeBasketball:
				if (score>=75)
					return 4;
				if (score>=65)
					return 3;
				if (score>=59)
					return 2;
				if (score>=50)
					return 1;
				return -1;
			case Football:
			case CollegeFootball:
				if (score>=26)
					return 4;
				if (score>=23)
					return 3;
				if (score>=21)
					return 2;
				if (score>=19)
					return 1;
				return -1;
			case Hockey:
				if (score>=3.5)
					return 4;
				if (score>=3.3)
					return 3;
				if (score>=3)
					return 2;
				if (score>=2.4)
					return 1;
				return -1;
			case WNBA:
				if (score>=85)
					return 4;
				if (score>=80)
					return 3;
				if (score>=75)
					return 2;
				if (score>=65)
					return 1;
				return -1;
			case CanadianFootball:
				if (score>=23)
					return 4;
				if (score>=20)
					return 3;
				if (score>=18)
					return 2;
				if (score>=16)
					return 1;
				return -1;
			case LeagueOfLegends:
			case CounterStrikeGo:
				if (score>=9)
					return 4;
				if (score>=8)
					return 3;
				if (score>=5)
					return 2;
				if (score>=3)
					return 1;
				return -1;
			default:
				return 0;
		}
	}

	/**
	 * Lower bound paired with getImpliedScoreLimitMax for the same sport; both return 0 for sports
	 * not listed.
	 */
	public float getImpliedScoreLimitMin() {
		final SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;
		switch (sportType) {
			case Baseball:
				return 2;
			case Basketball:
				return 90;
			case CollegeBasketball:
				return 90;
			case CanadianFootball:
				return 17;
			case Football:
			case CollegeFootball:
				return 17;
			case Hockey:
				return 2;
			case WNBA:
				return 70;
			case LeagueOfLegends:
			case CounterStrikeGo:
				return 1;
			default:
				return 0;
		}
	}

	public float getImpliedScoreLimitMax() {
		final SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;
		switch (sportType) {
			case Baseball:
				return 7;
			case Basketball:
				return 115;
			case CollegeBasketball:
				return 115;
			case CanadianFootball:
				return 28;
			case Football:
			case CollegeFootball:
				return 28;
			case Hockey:
				return 5;
			case WNBA:
				return 95;
			case LeagueOfLegends:
			case CounterStrikeGo:
				return 10;
			default:
				return 0;
		}
	}

	private void triggerIncludedChanged() {
		if (mIncludedCallback != null)
			mIncludedCallback.onIncludedChanged();
	}

	public void setOnIncludedChangedListener(GameInfoIncludedChangedCallback callback) {
		mIncludedCallback = callback;
	}

	/**
	 * Any team id that is not the away id, including one matching neither team, yields the home
	 * team name.
	 */
	public String getPlayerTeamName(SalaryInfo player) {
		if (player.getPlayerTeamId() == getAwayTeamId())
			return getAwayTeam();
		return getHomeTeam();
	}


	public String getOpposingTeamName(SalaryInfo player) {
		if (player.getPlayerTeamId() == getAwayTeamId())
			return getHomeTeam();
		return getAwayTeam();
	}

	public String getOpposingTeamName(int teamId) {
		if (teamId == getAwayTeamId())
			return getHomeTeam();
		return getAwayTeam();
	}

	public int getOpposingTeam(SalaryInfo player) {
		if (player.getPlayerTeamId() == getAwayTeamId())
			return getHomeTeamId();
		return getAwayTeamId();
	}

	/**
	 * This overload tests the home id first, so an id matching neither team returns the home id,
	 * whereas getOpposingTeamName(int) returns the away name in that case.
	 */
	public int getOpposingTeam(int teamId) {
		if (teamId == getHomeTeamId())
			return getAwayTeamId();
		return getHomeTeamId();
	}


	public int getGameId() {
		return mGameInfo!=null?mGameInfo.mGameId:0;
	}

	public double getImpliedScore(SportType sport, int teamId) {
		double ret = 0;
		if (mGameInfo != null) {
			// A team id equal to the away id asks for the away score; any other id is treated as
			// home.
			ret = mGameInfo.getImpliedScore(sport, mGameInfo.mAwayTeamId==teamId);
		}
		return ret;
	}

	public double getImpliedScore(SportType sport, boolean isAwayTeam) {
		double ret = 0;
		if (mGameInfo != null) {
			ret = mGameInfo.getImpliedScore(sport, isAwayTeam);
		}
		return ret;
	}

	public GameInfoJson getGameJson() {
		return mGameInfo;
	}

	public TeamColors getTeamColors(int teamId) {
		return getTeamColors(getAwayTeamId() == teamId);
	}

	public TeamColors getTeamColors(boolean isAwayTeam) {
		// Colors that are missing or fail to parse stay 0; if the secondary fails, an already
		// parsed main color is kept.
		TeamColors colors = new TeamColors();
		try {
			if (mGameInfo != null) {
				final String colorMain = isAwayTeam ? mGameInfo.getAwayTeamColorMain() : mGameInfo.getHomeTeamColorMain();
				final String colorSecondary = isAwayTeam ? mGameInfo.getAwayTeamColorSecondary() : mGameInfo.getHomeTeamColorSecondary();
				if (colorMain != null)
					colors.Main = (int) Long.parseLong(colorMain.replace("#", "FF"), 16);
				if (colorSecondary != null)
					colors.Secondary = (int) Long.parseLong(colorSecondary.replace("#", "FF"), 16);
			}
		} catch (Exception ex) {
			UtilityHelper.report(ex);
		}
		return colors;
	}

	public static class TeamColors {
		public int Main, Secondary;
	}

	public void setDivider(boolean value) {
		mIsDivider = value;
	}

	public boolean getIsDivider() {
		return mIsDivider;
	}

	@Override
	public int compareTo(Object o) {
		// Orders by the unshifted JSON game time; when either side lacks JSON or the argument is
		// not a GameInfo, the result is -1 regardless of order.
		if ((o instanceof GameInfo) && mGameInfo != null && ((GameInfo) o).mGameInfo != null)
			return mGameInfo.getGameTime().compareTo(((GameInfo) o).mGameInfo.getGameTime());
		return -1;
	}

	public boolean isPostponed() {
		return (mGameInfo != null && mGameInfo.getWeatherAlert() == PlayerAlerts.GamePostponed);
	}

	/**
	 * Returns the weather text only for the plain alert status; severe alerts are reported by
	 * hasSevereWeatherAlert instead, and null means no such alert.
	 */
	public String hasWeatherAlert() {
		if ((mGameInfo != null && mGameInfo.getWeatherAlert() == PlayerAlerts.WeatherAlert)) {
			return mGameInfo.getWeatherString();
		}
		return null;
	}

	public String hasSevereWeatherAlert() {
		if ((mGameInfo != null && mGameInfo.getWeatherAlert() == PlayerAlerts.SevereWeatherAlert)) {
			return mGameInfo.getWeatherString();
		}
		return null;
	}

	public SportPeriod getSportPeriod() {
		return mSportPeriod;
	}

	public Date getGameDate() {
		return mGameDate;
	}

	public void setGameDate(Date date) {
		mGameDate = date;
	}

	/**
	 * Cache for getGameTime: it is filled on the first call, so later changes to the date or
	 * divider flag do not show in it.
	 */
	private String gameDateStr = null;

	public String getGameTime() {
		if (gameDateStr == null) {
			try {
				// Despite the name, this is the device's default time zone.
				TimeZone gmt = Calendar.getInstance().getTimeZone();
				if (mGameDate != null) {
					if (mIsDivider) {
						SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd");

						gameDateStr = sdf.format(mGameDate);
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
						sdf.setTimeZone(gmt);
						// Time plus the short zone name, for example "10:05 PM EST".
						gameDateStr = sdf.format(mGameDate) + " " + gmt.getDisplayName(false, TimeZone.SHORT);
					}
				} else
					gameDateStr = "???";
			} catch (Exception ex) {
				gameDateStr = "???";
				UtilityHelper.report(ex);
			}
		}
		return gameDateStr;
	}

	/**
	 * Unlike getGameTime, the result is not cached and there is no null-date branch; any exception
	 * while formatting yields "???".
	 */
	public String getGameTimeDayOfWeek() {
		String gameDateStr;
		try {
			TimeZone gmt = Calendar.getInstance().getTimeZone();
			if (mIsDivider) {
				SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd");

				gameDateStr = sdf.format(mGameDate);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("EEE hh:mm a");
				sdf.setTimeZone(gmt);
				// The result is uppercased, for example "SAT 10:05 PM EST".
				gameDateStr = (sdf.format(mGameDate) + " " + gmt.getDisplayName(false, TimeZone.SHORT)).toUpperCase();
			}
		} catch (Exception ex) {
			gameDateStr = "???";
			UtilityHelper.report(ex);
		}
		return gameDateStr;
	}

	public String getHomeTeam() {
		return mHomeTeam == null ? "" : mHomeTeam;
	}

	public int getHomeTeamId() {
		return mGameInfo != null ? mGameInfo.mHomeTeamId : 0;
	}

	public int getAwayTeamId() {
		return mGameInfo != null ? mGameInfo.mAwayTeamId : 0;
	}

	public String getAwayTeamImageUrl() {
		return mGameInfo != null ? mGameInfo.mAwayTeamImage : "";
	}

	public String getHomeTeamImageUrl() {
		return mGameInfo != null ? mGameInfo.mHomeTeamImage : "";
	}

	public String getAwayTeam() {
		return mAwayTeam == null ? "" : mAwayTeam;
	}

	/**
	 * Final, delayed and in-progress games count as started; with no JSON, the status is None, so
	 * the game has not started.
	 */
	public boolean getHasGameStarted() {
		switch (getScoreStatus()) {
			case Final:
			case Delayed:
			case InProgress:
				return true;
			default:
				return false;
		}
	}

	public ScoreEnteredStatus getScoreStatus() {
		return mGameInfo != null ? mGameInfo.getScoreStatus() : ScoreEnteredStatus.None;
	}

	public boolean getIsCompleted() {
		return (mGameInfo != null && mGameInfo.getScoreStatus() == ScoreEnteredStatus.Final);
	}

	public String getGameInfo() {
		return mGameInfo != null ? mGameInfo.getGameData() : null;
	}

	/**
	 * True when at least one team's flag in the chosen set is true.
	 */
	public boolean getIncluded(boolean filter) {
		if (filter)
			return mHomeTeamIncludedFilter || mAwayTeamIncludedFilter;
		else
			return mHomeTeamIncluded || mAwayTeamIncluded;
	}

	public void setAwayTeamIncluded(boolean incl, boolean filter) {
		if (!incl && !mSportHasTeams)
			incl = true;
		if (filter) {
			mAwayTeamIncludedFilter = incl;
		} else {
			mAwayTeamIncluded = incl;
		}
		triggerIncludedChanged();
	}

	public void setHomeTeamIncluded(boolean incl, boolean filter) {
		if (!incl && !mSportHasTeams)
			incl = true;
		if (filter) {
			mHomeTeamIncludedFilter = incl;
		} else {
			mHomeTeamIncluded = incl;
		}
		triggerIncludedChanged();
	}

	/**
	 * Sets both teams in the chosen set together and fires the callback once.
	 */
	public void setIncluded(boolean incl, boolean filter) {
		if (!incl && !mSportHasTeams)
			incl = true;
		if (filter) {
			mAwayTeamIncludedFilter = mHomeTeamIncludedFilter = incl;
		} else {
			mAwayTeamIncluded = mHomeTeamIncluded = incl;
		}
		triggerIncludedChanged();
	}

	public boolean getAwayTeamIncluded(boolean filter) {
		return filter ? mAwayTeamIncludedFilter : mAwayTeamIncluded;
	}

	public boolean getHomeTeamIncluded(boolean filter) {
		return filter ? mHomeTeamIncludedFilter : mHomeTeamIncluded;
	}

	@Override
	public int hashCode() {
		// Delegates to the wrapped JSON's hash, and 0 when there is none.
		return mGameInfo != null ? mGameInfo.hashCode() : 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// Another GameInfo is reduced to its game data string and compared like a plain String via
		// the JSON's equals; without JSON here, anything other than this same instance is unequal.
		if (o instanceof GameInfo)
			o = ((GameInfo) o).getGameInfo();
		if (o instanceof String && mGameInfo != null) {
			return mGameInfo.equals((String) o);
		}
		return false;
	}
}
