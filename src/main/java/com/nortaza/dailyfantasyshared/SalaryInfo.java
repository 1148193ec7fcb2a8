/*
 * Holds one player's salary row and answers position, game, projection, value and stat questions
 * by combining its server fields with the period it is attached to. setPeriod links the period and
 * resolves the game, and the derived getters read through mPeriod for user changes, ownership, the
 * selected slate and daily matchup data, falling back to 0, "", null or 100 when no period or game
 * is known. The setters that go through findOrCreateUserMod need setPeriod to have run first. An
 * active variant, when set, overrides the base salary, tier, site projection and scored points,
 * and also the floor and ceiling when those are positive. Alerts arrive as a JSON string that
 * processPlayerNotes parses into a list; replaceAlert edits that list for love/hate and chat, and
 * getPlayerStatus and populateLineupNumber read it. createStatInfos builds the per-sort-mode cells
 * a row shows, and pushUpdate copies a newer server copy in place while dropping the cached game
 * and variant.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.PlayerDatabase.PlayerSortMode;
import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPlayerBase;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupTeamJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupStarterJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One player's salary on a period, filled by Gson from the "Salaries" list of a SalaryContainer.
 * Everything that is not a SerializedName field is local state (transient, so Gson neither reads
 * nor writes it). Salary, projection, floor, ceiling, score and tier come from the active variant
 * when a slate has set one.
 */
public class SalaryInfo
{
	/**
	 * The key matched against saved lineup builders and the id given to this row's stat cells;
	 * pushUpdate does not copy it, so an updated object keeps its identity.
	 */
	@SerializedName("SalaryId")
	private int mSalaryId;
	@SerializedName("PlayerId")
	private int mPlayerId;
	@SerializedName("Name")
	private String mName;
	@SerializedName("Image")
	private String mImage; // headshot file name under Portals/0/images/headshots/small/
	@SerializedName("Position")
	private String mPosition; // e.g. "PG/SG"
	@SerializedName("Depth")
	private int mPositionDepth;
	/**
	 * Base salary only; getSalary returns the active variant's salary instead when one is set, and
	 * perThousand divides by whichever getSalary returns.
	 */
	@SerializedName("Salary")
	private int mSalary;
	@SerializedName("TeamId")
	private int mPlayerTeamId;
	@SerializedName("OppTeamId")
	private int mOpposingTeamId;
	/**
	 * Looked up among the period's games by setPeriod and by the lazy retry in getGameInfo.
	 */
	@SerializedName("GameId")
	public int GameId;
	/**
	 * setRawProjected writes both this and the active variant's SiteProjection, so the two agree
	 * after a local change.
	 */
	@SerializedName("Projected")
	private double mProjected; // site projection
	@SerializedName("Floor")
	private double mFloor;
	@SerializedName("Ceiling")
	private double mCeiling;
	/**
	 * A value of 0 counts as no consensus in getAggregateProjectionDelta and
	 * populateLineupProjected, though perThousand(mConsensus) in getStatFromString is not gated.
	 */
	@SerializedName("Consensus")
	private double mConsensus; // aggregate projection of other sources
	@SerializedName("Scored")
	private double mScored;
	@SerializedName("PPG")
	private double mPPG; // season fantasy points per game
	@SerializedName("Confidence")
	private double mConfidence; // consistency
	@SerializedName("Stars")
	private double mStars; // 0 to 5 in halves
	@SerializedName("AlertScore")
	private int mAlertScore;
	@SerializedName("Sic")
	private double mSicScore;
	@SerializedName("Tier")
	private int mTier;
	/**
	 * Both getOpposingRank and getMatchupRank return this field.
	 */
	@SerializedName("OppRank")
	private int mOpposingRank;
	@SerializedName("OppRankTotal")
	private int mOpposingRankTotal;
	@SerializedName("Hand")
	private String mOpposingExtra; // bat stance or pitching arm: "R", "L" or "S"
	@SerializedName("Injury")
	private int mInjuryStatus; // InjuryStatus value
	@SerializedName("PPLine")
	private int mPowerPlayLine; // hockey power play line, 0 for none
	@SerializedName("ScoreStatus")
	private int mScoreStatus; // ScoreEnteredStatus value
	/**
	 * getLocked treats any positive value as locked.
	 */
	@SerializedName("Locked")
	public int mLocked;
	/**
	 * JSON text of a list of SalaryAlertItem ({"Alert": PlayerAlerts value, "Note": text}); parsed
	 * by processPlayerNotes and then dropped.
	 */
	@SerializedName("Alerts")
	private String mAlerts;

	public transient RankColoringEnum alertCountStatus = RankColoringEnum.None;
	public transient RankColoringEnum confidenceStatus = RankColoringEnum.None;
	public transient RankColoringEnum impliedStatus = RankColoringEnum.None;
	public transient RankColoringEnum matchupRankStatus = RankColoringEnum.None;
	public transient RankColoringEnum valueStatus = RankColoringEnum.None;
	/**
	 * Replaced together with mStatInfoList by createStatInfos; getStatInfoListIndex relies on both
	 * holding the same StatInfo objects.
	 */
	public transient HashMap<PlayerSortMode, StatInfo> mStatInfoMap = new HashMap<PlayerSortMode, StatInfo>();

	private transient List<StatInfo> mStatInfoList = new ArrayList<StatInfo>();
	/**
	 * Set by setPeriod, or by createStatInfos when still null.
	 */
	private transient SportPeriod mPeriod = null;
	/**
	 * Cache of the game looked up by GameId; null lets getGameInfo retry, and pushUpdate clears it
	 * because GameId may have changed.
	 */
	private transient GameInfo mGameInfo = null;
	/**
	 * Overrides salary, tier, projection, scored points, floor, ceiling and lineup position while
	 * set; pushUpdate resets it to null.
	 */
	private transient PlayerSalaryVariantJson mActiveVariant = null;
	/**
	 * Null until processPlayerNotes parses the server list or getPlayerAlertList creates an empty
	 * one.
	 */
	private transient List<SalaryAlertItem> mPlayerAlertList = null;
	private transient PlayerPopupSummaryJson mPopupDetails = null;
	/**
	 * The variant id that mPopupDetails were loaded for, compared with getActiveVariantId.
	 */
	private transient int mPopupVariantId = 0;
	/**
	 * Cached upper-case name, rebuilt on demand and cleared by pushUpdate.
	 */
	private transient String mNormalizedName = null;
	private transient int mLineupNumber = 0;
	/**
	 * A boxed Double so null can mean not yet computed, in which case getLineupProjected falls
	 * back to getProjected.
	 */
	private transient Double mLineupProjected = null;
	/**
	 * A percentage applied by the daily matchup generation methods; stays at its last value until
	 * populateDailyMatchupScore runs again.
	 */
	private transient double mDailyMatchupScore = 0;
	private transient int mCommentCount = 0;
	/**
	 * Local tallies replaced by AddLoveHateAlert and nudged by setPlayerLoveHate for the user's
	 * own changes.
	 */
	private transient int mLoveCount = 0;
	private transient int mHateCount = 0;
	private transient boolean mHasBreakingNews = false;
	private transient boolean mHasRecentNews = false;
	private transient double mTourneyPercent = 0;
	private transient double mDoublePercent = 0;

	public enum LoveHateStatus
	{
		None(0), Love(1), Hate(2);

		private int value;
		LoveHateStatus(int value) { this.value = value; }
		public int getValue() { return value; }

		/**
		 * Any value other than 1 or 2, including 0 and negatives, gives None.
		 */
		public static LoveHateStatus fromInteger(int x)
		{
			switch (x)
			{
				case 1: return Love;
				case 2: return Hate;
			}
			return None;
		}
	}

	/**
	 * Values as the server sends them; 2 and 8 both read as a game time decision.
	 */
	public enum InjuryStatus
	{
		None(0, ""), Out(1, "Out"), GameTimeDecision(2, "GTD"), Questionable(3, "Questionable"),
		InjuredReserve(4, "IR"), Doubtful(5, "Doubtful"), Probable(6, "Probable"),
		DisabledList(7, "DL"), DayToDay(8, "GTD");

		private int value;
		private String description;
		InjuryStatus(int value, String description) { this.value = value; this.description = description; }
		public String getDescription() { return description; }

		/**
		 * Linear search over the constants; a value that matches none, such as 9, gives None.
		 */
		public static InjuryStatus fromInteger(int x)
		{
			for (InjuryStatus s : values())
			{
				if (s.value == x)
					return s;
			}
			return None;
		}

		// No icon for a healthy player.
		public int getImageResourceId()
		{
			return this == None ? 0 : R.drawable.info_warning_white;
		}

		// A colour resource id.
		public int getColor()
		{
			// Out, injured reserve and disabled list are red; healthy and probable are green; game
			// time decision, questionable, doubtful and day to day fall through to orange.
			switch (this)
			{
				case Out:
				case InjuredReserve:
				case DisabledList:
					return R.color.v95_red;
				case None:
				case Probable:
					return R.color.v95_green;
			}
			return R.color.v95_orange;
		}
	}

	public enum PlayerStatus
	{
		None, Starting, Expected
	}

	//region identity and game
	public int getSalaryId() { return mSalaryId; }
	public int getPlayerId() { return mPlayerId; }
	public String getName() { return mName; }
	public String getPlayerImage() { return mImage; }
	public String getPosition() { return mPosition != null ? mPosition : ""; }
	public int getPositionDepth() { return mPositionDepth; }
	public int getPlayerTeamId() { return mPlayerTeamId; }
	public int getOpposingTeamId() { return mOpposingTeamId; }
	public int getGameId() { return GameId; }
	public String getOpposingExtra() { return mOpposingExtra; }
	public int getOpposingRank() { return mOpposingRank; }
	public int getMatchupRankTotal() { return mOpposingRankTotal; }
	public int getMatchupRank() { return mOpposingRank; }
	public int getAlertRank() { return mAlertScore; }
	public double getConfidence() { return mConfidence; }
	public double getStars() { return mStars; }
	public double getSicScore() { return mSicScore; }
	public double getPPG() { return mPPG; }
	public boolean getLocked() { return mLocked > 0; }
	public SportPeriod getPeriod() { return mPeriod; }
	public InjuryStatus getInjuryStatus() { return InjuryStatus.fromInteger(mInjuryStatus); }
	public ScoreEnteredStatus getScoreStatus() { return ScoreEnteredStatus.fromInteger(mScoreStatus); }
	public void setScoreStatus(int status) { mScoreStatus = status; }

	// "J. Smith" from "John Smith"; a one-word name is kept whole.
	public String getShortName()
	{
		// Keeps the first letter and everything after the first space, so "Mary Ann Lee" becomes
		// "M. Ann Lee".
		if (mName == null || mName.indexOf(' ') < 0)
			return mName;
		return mName.charAt(0) + ". " + mName.substring(mName.indexOf(' ') + 1);
	}

	public String getPlayerLastName()
	{
		if (mName == null)
			return "";
		// Everything after the last space, so "Mary Ann Lee" gives "Lee"; with no space
		// lastIndexOf gives -1 and the whole name is returned.
		return mName.substring(mName.lastIndexOf(' ') + 1);
	}

	// Upper case, for matching the upper-cased name filters.
	public String getNormalizedName()
	{
		// When normalization yields null the cache stays null and the work is repeated on the next
		// call.
		if (mNormalizedName == null)
		{
			mNormalizedName = UtilityHelper.getNormalizedString(mName);
			if (mNormalizedName != null)
				mNormalizedName = mNormalizedName.toUpperCase();
		}
		return mNormalizedName;
	}

	/**
	 * Ties the salary to the period and its game; false when the period has no such game (a
	 * sport without teams keeps the salary anyway).
	 */
	public boolean setPeriod(SportPeriod period)
	{
		mPeriod = period;
		// A null period clears the game as well, so later lookups return their defaults.
		mGameInfo = period != null ? period.getGameInfoByGameId(GameId) : null;
		return mGameInfo != null;
	}

	public GameInfo getGameInfo()
	{
		// Retries the lookup when setPeriod found no game or pushUpdate cleared it.
		if (mGameInfo == null && mPeriod != null)
			mGameInfo = mPeriod.getGameInfoByGameId(GameId);
		return mGameInfo;
	}

	public Date getGameDate()
	{
		return getGameInfo() != null ? getGameInfo().getGameDate() : null;
	}

	public String getGameTime()
	{
		return getGameInfo() != null ? getGameInfo().getGameTime() : "";
	}

	public int getHomeTeamId()
	{
		return getGameInfo() != null ? getGameInfo().getHomeTeamId() : 0;
	}

	public String getHomeTeamAbbrevation()
	{
		return getGameInfo() != null ? getGameInfo().getHomeTeam() : "";
	}

	public String getTeamAbbreviation()
	{
		return getGameInfo() != null ? getGameInfo().getPlayerTeamName(this) : "";
	}

	// Null when the game is unknown.
	public String getOpposingTeamAbbreviation()
	{
		return getGameInfo() != null ? getGameInfo().getOpposingTeamName(this) : null;
	}

	/**
	 * Whether the player's team is included by the games filter (filter true) or by the
	 * optimizer's game choice (filter false). A player without a game is always included.
	 */
	public boolean getIsIncluded(boolean filter)
	{
		GameInfo gi = getGameInfo();
		if (gi == null)
			return true;
		// Any team id that is not the away team, including one matching neither team, reads the
		// home side.
		return mPlayerTeamId == gi.getAwayTeamId() ? gi.getAwayTeamIncluded(filter) : gi.getHomeTeamIncluded(filter);
	}
	//endregion

	//region positions
	private SportType getSport()
	{
		return mPeriod != null ? mPeriod.getSport() : null;
	}

	private boolean hasPosition(String pos)
	{
		// Splits on comma or slash and compares whole tokens, so "PG/SG" gives PG and SG;
		// isMLBPitcher and getIsExempt instead match substrings with indexOf, so "P" is found
		// inside "SP" or "RP".
		for (String s : getPosition().split("[,/]"))
		{
			if (s.equalsIgnoreCase(pos))
				return true;
		}
		return false;
	}

	// In tiered and showdown slates the variant's position is the one a lineup slot takes.
	public String getLineupPosition()
	{
		if (mActiveVariant != null && mActiveVariant.Position != null)
			return mActiveVariant.Position;
		return getPosition();
	}

	// Players at the period's exempt position (pitchers, goalies, defenses) count apart in lineups.
	public boolean getIsExempt()
	{
		// The exempt position is only asked for when the period has a sport description; otherwise
		// no player is exempt.
		String exempt = mPeriod != null && mPeriod.getSportDescription() != null ? mPeriod.getExemptPosition() : null;
		return exempt != null && getPosition().indexOf(exempt) >= 0;
	}

	public boolean isMLBPitcher()
	{
		// Substring match, so any position text containing "P" counts while the sport is baseball.
		return getSport() == SportType.Baseball && getPosition().indexOf("P") >= 0;
	}

	public boolean isNHLGoalie()
	{
		return getSport() == SportType.Hockey && hasPosition("G");
	}

	public boolean getIsHockeyDefensiveMan()
	{
		return getSport() == SportType.Hockey && hasPosition("D");
	}

	public boolean getIsHockeyOffensivePlayer()
	{
		return getSport() == SportType.Hockey && !hasPosition("G") && !hasPosition("D");
	}

	public boolean isNFLQuarterback() { return hasPosition("QB"); }
	public boolean isNFLRunningback() { return hasPosition("RB"); }
	/**
	 * Matches whole position tokens and does not look at the sport.
	 */
	public boolean isFootballDefense() { return hasPosition("D") || hasPosition("DST") || hasPosition("DEF"); }
	//endregion

	//region variant, salary and projection
	public void setActiveVariant(PlayerSalaryVariantJson variant, boolean isTiered)
	{
		// Later getters read this variant until another call replaces it or pushUpdate clears it.
		mActiveVariant = variant;
	}

	public PlayerSalaryVariantJson getActiveVariant() { return mActiveVariant; }

	public int getActiveVariantId()
	{
		return mActiveVariant != null ? mActiveVariant.Id : 0;
	}

	public int getSalary()
	{
		return mActiveVariant != null ? mActiveVariant.Salary : mSalary;
	}

	public int getTier()
	{
		return mActiveVariant != null ? mActiveVariant.PickEmTier : mTier;
	}

	public double getRawProjected()
	{
		return mActiveVariant != null ? mActiveVariant.SiteProjection : mProjected;
	}

	public void setRawProjected(double projected)
	{
		mProjected = projected;
		if (mActiveVariant != null)
			mActiveVariant.SiteProjection = projected;
	}

	public double getScored()
	{
		return mActiveVariant != null ? mActiveVariant.PointsScored : mScored;
	}

	public void setPointsScored(double scored)
	{
		mScored = scored;
		if (mActiveVariant != null)
			mActiveVariant.PointsScored = scored;
	}

	public double getProjectedFloor()
	{
		// A variant floor or ceiling of 0 is treated as missing and the base value is used, unlike
		// salary and projection, which take the variant value as it is.
		return mActiveVariant != null && mActiveVariant.ProjectedFloor > 0 ? mActiveVariant.ProjectedFloor : mFloor;
	}

	public double getProjectedCeiling()
	{
		return mActiveVariant != null && mActiveVariant.ProjectedCeiling > 0 ? mActiveVariant.ProjectedCeiling : mCeiling;
	}

	public double getProjected()
	{
		return getProjected(mActiveVariant);
	}

	/**
	 * The variant's site projection (or the base one when null) with the user's changes: a
	 * projection lock replaces it, otherwise the percentage adjustment scales it.
	 */
	public double getProjected(PlayerSalaryVariantJson variant)
	{
		// With a site projection of 20, an adjustment of 10 gives 22 and -25 gives 15; a lock of
		// 18 returns 18 and ignores the adjustment.
		double projected = variant != null ? variant.SiteProjection : mProjected;
		UserProjectionModification upm = getUserMod();
		if (upm != null)
		{
			if (upm.isProjLocked())
				return upm.getProjLock();
			projected *= 1.0 + upm.getAdjustment() / 100.0;
		}
		return projected;
	}

	public double getAggregateProjection() { return mConsensus; }

	// Our projection less the consensus; 0 without a consensus.
	public double getAggregateProjectionDelta()
	{
		// A projection of 24 against a consensus of 20 gives +4.
		return mConsensus > 0 ? getProjected() - mConsensus : 0;
	}

	// Points per 1000 of salary.
	private double perThousand(double points)
	{
		// A salary of 5000 and 25 points gives 5.0; a salary of 0 gives 0 instead of dividing by
		// zero.
		return getSalary() > 0 ? points * 1000.0 / getSalary() : 0;
	}

	public double getValue(boolean useRawProjection)
	{
		return perThousand(useRawProjection ? getRawProjected() : getProjected());
	}

	public double getValueOld(boolean useRawProjection) { return getValue(useRawProjection); }
	public double getValueX() { return getValue(false); }
	public double getLiveValue() { return perThousand(getScored()); }
	public double getProjectedCeilingValue() { return perThousand(getProjectedCeiling()); }
	public double getProjectedFloorValue() { return perThousand(getProjectedFloor()); }
	public double getLineupValue() { return perThousand(getLineupProjected()); }

	// Ceiling weighted towards low ownership (owned is a percentage).
	public double getPlayerLeverage(double owned)
	{
		// A ceiling of 40 with 25 percent ownership gives 30.
		return getProjectedCeiling() * (100.0 - owned) / 100.0;
	}

	// Floor weighted towards high ownership.
	public double getSafetyProjection(double owned)
	{
		// A floor of 10 with 20 percent ownership gives 12.
		return getProjectedFloor() * (100.0 + owned) / 100.0;
	}

	// The projection the optimizer uses; the plain projection until populateLineupProjected runs.
	public double getLineupProjected()
	{
		return mLineupProjected != null ? mLineupProjected : getProjected();
	}

	/**
	 * Works out the optimizer's projection for the generation model: consensus when asked, liked
	 * players boosted, and the model's own measure (ceiling, floor, season average, consistency
	 * or daily matchup) weighed against the slot's pool.
	 */
	public void populateLineupProjected(LineupGenerateOptions options, LineupGenerator.PositionEligibilityWrapper eligibility, boolean useAdjustments)
	{
		// Without adjustments neither the user's lock, the percentage adjustment nor the like
		// boost below is applied.
		double proj = useAdjustments ? getProjected() : getRawProjected();
		// A projection the user has locked is never swapped for the consensus.
		if (options.mConsensusProjection && mConsensus > 0 && !isProjLocked())
			proj = mConsensus;

		switch (options.Method)
		{
			case HighCeiling:
			case Tournament:
			case NFLTournamentMode:
				// A ceiling of 0 is taken as missing; a projection of 20 and a ceiling of 30 give
				// 25.
				if (getProjectedCeiling() > 0)
					proj = (proj + getProjectedCeiling()) / 2.0;
				break;
			case HighFloor:
			case DoubleUp:
				if (getProjectedFloor() > 0)
					proj = (proj + getProjectedFloor()) / 2.0;
				break;
			case PPG:
				if (mPPG > 0)
					proj = (proj + mPPG) / 2.0;
				break;
			case Predictable:
				// Scales by 0.75 at the pool's lowest confidence up to 1.25 at its highest; with a
				// minimum of 20, maximum of 60 and confidence of 40 the factor is 1.0, and equal
				// bounds leave the projection unchanged.
				if (eligibility != null && eligibility.MaxConfidence > eligibility.MinConfidence)
					proj *= 0.75 + 0.5 * (mConfidence - eligibility.MinConfidence) / (eligibility.MaxConfidence - eligibility.MinConfidence);
				break;
			case DailyMatchup:
			case DailyMatchup_MLB_WOBA:
			case DailyMatchup_WeekAvg:
				// Recomputes from the period's matchup data; without a period the last stored
				// score is used.
				if (mPeriod != null)
					populateDailyMatchupScore(mPeriod.getDailyMatchup());
				// The score acts as a percentage, so 10 multiplies the projection by 1.1 and -10
				// by 0.9.
				proj *= 1.0 + mDailyMatchupScore / 100.0;
				break;
		}

		// A liked player with a boost of 10 is multiplied by 1.1 on top of the method's result.
		if (useAdjustments && getPlayerLove())
			proj *= 1.0 + options.mLikedProjectionBoost / 100.0;

		// Read later by getLineupProjected and getLineupValue.
		mLineupProjected = proj;
	}
	//endregion

	//region user modifications
	public UserProjectionModification getUserMod()
	{
		// Null without a period, which makes the user modification getters return their defaults.
		return mPeriod != null ? mPeriod.getUserMod(this) : null;
	}

	public boolean isProjLocked()
	{
		UserProjectionModification upm = getUserMod();
		return upm != null && upm.isProjLocked();
	}

	public double getLockedProjection()
	{
		return isProjLocked() ? getUserMod().getProjLock() : getRawProjected();
	}

	public void setProjectionLock(double projection)
	{
		// Needs a period; the period creates the modification if the player has none yet.
		mPeriod.findOrCreateUserMod(this).setProjLock(projection);
	}

	public void clearProjectionLock()
	{
		UserProjectionModification upm = getUserMod();
		if (upm != null)
			upm.clearProjLock();
	}

	// 100 until the user sets it; 0 means excluded.
	public int getLockedMaxExp()
	{
		UserProjectionModification upm = getUserMod();
		// With no modification the player is fully allowed at 100.
		return upm != null ? upm.getMaxExp() : 100;
	}

	public void setMaxExpLock(int maxExp)
	{
		mPeriod.findOrCreateUserMod(this).setMaxExpLock(maxExp);
	}

	public void setMinMaxExposure(int min, int max)
	{
		mPeriod.findOrCreateUserMod(this).setMinMaxExposure(min, max);
	}

	public void setPercentageAdjustment(int adjustment)
	{
		mPeriod.findOrCreateUserMod(this).setAdjustment(adjustment);
	}

	public LoveHateStatus getLoveHateStatus()
	{
		UserProjectionModification upm = getUserMod();
		return upm != null ? upm.getLoveHate() : LoveHateStatus.None;
	}

	public boolean getPlayerLove() { return getLoveHateStatus() == LoveHateStatus.Love; }
	public boolean getPlayerHate() { return getLoveHateStatus() == LoveHateStatus.Hate; }

	/**
	 * A change made by the user also moves the local like/exclude tallies: the old side loses one
	 * and the new side gains one, never below 0.
	 */
	public void setPlayerLoveHate(LoveHateStatus status, boolean fromUser)
	{
		LoveHateStatus prev = getLoveHateStatus();
		// No change returns early, so the tallies are never moved for a status the player already
		// has.
		if (status == prev)
			return;

		mPeriod.findOrCreateUserMod(this).setLoveHate(status);
		if (fromUser)
		{
			// A user switching from Love to Hate with counts 3 and 0 leaves them at 2 and 1.
			if (prev == LoveHateStatus.Love) mLoveCount = Math.max(0, mLoveCount - 1);
			if (prev == LoveHateStatus.Hate) mHateCount = Math.max(0, mHateCount - 1);
			if (status == LoveHateStatus.Love) mLoveCount++;
			if (status == LoveHateStatus.Hate) mHateCount++;
		}
	}

	public int getLoveCount() { return mLoveCount; }
	public int getHateCount() { return mHateCount; }

	// Locked into the saved lineup builder of the selected slate.
	public boolean isPlayerLineupLocked()
	{
		SlateJson slate = mPeriod != null ? mPeriod.getSelectedSlate() : null;
		// The saved builder for the selected slate is loaded on every call.
		int[] builder = slate != null ? SharedSportHelper.loadLineupBuilder(slate.mId) : null;
		if (builder != null)
		{
			for (int salaryId : builder)
			{
				if (salaryId == mSalaryId)
					return true;
			}
		}
		return false;
	}
	//endregion

	//region alerts, news and chat
	public List<SalaryAlertItem> getPlayerAlertList()
	{
		if (mPlayerAlertList == null)
			mPlayerAlertList = new ArrayList<SalaryAlertItem>();
		return mPlayerAlertList;
	}

	// Parses the server's alert list; local love/hate and chat alerts are added again later.
	public void processPlayerNotes()
	{
		// The string is null when the server sent none or after a successful parse, so locally
		// added alerts survive repeated calls until pushUpdate brings a new string.
		if (mAlerts == null)
			return;
		try
		{
			// If parsing throws, the previous list and the string are both kept, so a later call
			// tries again.
			mPlayerAlertList = new Gson().fromJson(mAlerts, new TypeToken<List<SalaryAlertItem>>(){}.getType());
			mAlerts = null;
		}
		catch (Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}

	private void replaceAlert(PlayerAlerts alert, String note, boolean show)
	{
		List<SalaryAlertItem> alerts = getPlayerAlertList();
		// Walks backwards so removals do not shift unvisited items; all alerts of the kind go
		// before at most one is added.
		for (int i = alerts.size() - 1; i >= 0; i--)
		{
			if (alerts.get(i).getAlert() == alert)
				alerts.remove(i);
		}
		if (show)
			alerts.add(new SalaryAlertItem(alert.getValue(), note));
	}

	public void AddLoveHateAlert(LoveHateItem item)
	{
		// The counts from the item replace the local tallies, and an alert is shown only for a
		// side with a positive count.
		mLoveCount = item.getLoveCount();
		mHateCount = item.getHateCount();
		replaceAlert(PlayerAlerts.Loved, item.getLoveAlertString(), mLoveCount > 0);
		replaceAlert(PlayerAlerts.Hated, item.getHateAlertString(), mHateCount > 0);
	}

	// Returns whether the count changed.
	public boolean AddChatAlert(int count)
	{
		// The comparison is made before the count is overwritten.
		boolean changed = count != mCommentCount;
		mCommentCount = count;
		// A count of 1 reads "1 chat message.", 3 reads "3 chat messages.", and 0 removes the chat
		// alert.
		replaceAlert(PlayerAlerts.Chat, count == 1 ? "1 chat message." : String.format("%d chat messages.", count), count > 0);
		return changed;
	}

	public int getCommentCount() { return mCommentCount; }

	private boolean hasAlert(PlayerAlerts alert)
	{
		for (SalaryAlertItem item : getPlayerAlertList())
		{
			if (item.getAlert() == alert)
				return true;
		}
		return false;
	}

	public PlayerStatus getPlayerStatus()
	{
		// A confirmed starter alert wins when both starter alerts are present.
		if (hasAlert(PlayerAlerts.Starter))
			return PlayerStatus.Starting;
		return hasAlert(PlayerAlerts.ExpectedStarter) ? PlayerStatus.Expected : PlayerStatus.None;
	}

	public boolean isStarter() { return getPlayerStatus() == PlayerStatus.Starting; }
	public boolean isConfirmedOrExpectedStarter() { return getPlayerStatus() != PlayerStatus.None; }

	// Batting order or skating line, from the NumberOne..NumberNine alerts; 0 when none.
	public void populateLineupNumber()
	{
		mLineupNumber = 0;
		// Reset first so a player who loses the alerts goes back to 0; if several carry a number,
		// the last in the list wins.
		for (SalaryAlertItem item : getPlayerAlertList())
		{
			int n = item.getAlert().getLineupNumber();
			if (n > 0)
				mLineupNumber = n;
		}
	}

	public int getLineupNumber() { return mLineupNumber; }
	public int getPowerPlayLine() { return mPowerPlayLine; }
	public int getHockeyPowerPlayLineNumber() { return mPowerPlayLine; }

	public boolean getHasBreakingNews() { return mHasBreakingNews; }
	public void setHasBreakingNews(boolean value) { mHasBreakingNews = value; }
	public boolean getHasRecentNews() { return mHasRecentNews; }
	public void setHasRecentNews(boolean value) { mHasRecentNews = value; }
	//endregion

	//region popup, live scoring and matchup
	// Details are kept for the variant they were loaded for; another variant reads null.
	public PlayerPopupSummaryJson getPopupDetails()
	{
		// Details loaded for a different variant read as null until they are set again for the
		// active one.
		return mPopupVariantId == getActiveVariantId() ? mPopupDetails : null;
	}

	public void setPopupDetails(PlayerPopupSummaryJson details, int variantId)
	{
		mPopupDetails = details;
		mPopupVariantId = variantId;
	}

	public double getTourneyPercent() { return mTourneyPercent; }
	public void setTourneyPercent(double percent) { mTourneyPercent = percent; }
	public double getDoublePercent() { return mDoublePercent; }
	public void setDoublePercent(double percent) { mDoublePercent = percent; }

	public double getDailyMatchupScore() { return mDailyMatchupScore; }

	// The player's score in the period's daily matchup data; 0 when the player is not in it.
	public void populateDailyMatchupScore(DailyMatchupBase matchup)
	{
		// Reset first, so a player missing from the data or an unrecognized matchup type ends at
		// 0.
		mDailyMatchupScore = 0;
		if (matchup instanceof BaseballDailyMatchupJson)
		{
			BaseballDailyMatchupJson mlb = (BaseballDailyMatchupJson) matchup;
			// Hitters and pitchers are searched together; if the player appears more than once,
			// the last match wins.
			List<BaseballDailyMatchupPlayerBase> players = new ArrayList<BaseballDailyMatchupPlayerBase>();
			if (mlb.Hitters != null) players.addAll(mlb.Hitters);
			if (mlb.Pitchers != null) players.addAll(mlb.Pitchers);
			for (BaseballDailyMatchupPlayerBase p : players)
			{
				if (p.Player != null && p.Player.PlayerId == mPlayerId)
					mDailyMatchupScore = p.getRank(null);
			}
		}
		else if (matchup instanceof FootballWeeklyMatchupJson && ((FootballWeeklyMatchupJson) matchup).Starters != null)
		{
			for (FootballOpponentMatchupStarterJson s : ((FootballWeeklyMatchupJson) matchup).Starters)
			{
				if (s.PlayerId == mPlayerId)
					mDailyMatchupScore = s.OppRank;
			}
		}
		else if (matchup instanceof DailyMatchupBasketballJson)
		{
			DailyMatchupBasketballJson nba = (DailyMatchupBasketballJson) matchup;
			// The player's entry supplies the opposing team id, and both map lookups must succeed
			// for a score to be set.
			BasketballOpponentMatchupPlayerJson p = nba.players != null ? nba.players.get(mPlayerId) : null;
			BasketballOpponentMatchupTeamJson team = p != null && nba.teams != null ? nba.teams.get(p.opposingTeamId) : null;
			if (team != null)
				mDailyMatchupScore = team.getFPPG(p, false);
		}
	}
	//endregion

	//region stats
	private double getProjectedOwned()
	{
		OwnershipPeriodReportJson report = mPeriod != null ? mPeriod.getOwnershipReport() : null;
		SlateJson slate = mPeriod != null ? mPeriod.getSelectedSlate() : null;
		// Without a selected slate the report is asked with slate id 0; without a report ownership
		// is 0.
		return report != null ? report.getProjected(this, slate != null ? slate.mId : 0) : 0;
	}

	private double getImpliedPoints()
	{
		GameInfo gi = getGameInfo();
		// 0 without a game or without a sport.
		return gi != null && getSport() != null ? gi.getImpliedScore(getSport(), mPlayerTeamId) : 0;
	}

	private double getVegasOdds()
	{
		GameInfo gi = getGameInfo();
		// 0 without a game or its JSON.
		return gi != null && gi.getGameJson() != null ? gi.getGameJson().getVegasMoneyLineOdds(mPlayerTeamId) : 0;
	}

	public double getStatFromString(PlayerStatsEnum stat)
	{
		// Stats not listed here give 0.
		switch (stat)
		{
			case VegasOdds: return getVegasOdds();
			case ImpliedPoints:
			case ImpliedRuns: return getImpliedPoints();
			case OpponentRank: return mOpposingRank;
			case MatchupScore: return mDailyMatchupScore;
			case AlertScore: return mAlertScore;
			case ProjectedValue: return getValue(false);
			case ConsensusValue: return perThousand(mConsensus);
			case Consistency: return mConfidence;
			case ProjectedOwned: return getProjectedOwned();
		}
		return 0;
	}

	// Money line as it is written: "+150" or "-120".
	public String getOddsValRep()
	{
		// The %+d format always shows the sign, so 150 gives "+150", -120 gives "-120" and 0 gives
		// "+0"; the cast drops any fraction.
		return String.format("%+d", (int) getVegasOdds());
	}

	// The row's text for a sort mode; "-" for modes without one.
	public String getStatItemValue(PlayerSortMode mode)
	{
		switch (mode)
		{
			case SortByProjection: return String.format("%.2f", getProjected());
			case SortByValue: return String.format("%.2fx", getValue(false));
			case SortBySalary: return String.format("%d", getSalary());
			case SortByOwnership:
			// Ownership of 12.34 reads "12.3%".
			case SortByPOwn: return String.format("%.1f%%", getProjectedOwned());
			case SortByAggregateProjection: return String.format("%.2f", mConsensus);
			// The sign is always shown, so a delta of 1.5 reads "+1.50".
			case SortByAggregateProjectionDiff: return String.format("%+.2f", getAggregateProjectionDelta());
			case SortByCeiling: return String.format("%.2f", getProjectedCeiling());
			case SortByFloor: return String.format("%.2f", getProjectedFloor());
			case SortByScored: return String.format("%.2f", getScored());
			case SortByConsistent: return String.format("%.1f", mConfidence);
			case SortByAlerts: return String.format("%d", mAlertScore);
			case SortByComments: return String.format("%d", mCommentCount);
			case SortByLove: return String.format("%d", mLoveCount);
			case SortByHate: return String.format("%d", mHateCount);
			case SortByFFPGSzn: return String.format("%.2f", mPPG);
			// Rounded to whole points.
			case SortByLeverage: return String.format("%.0f", getPlayerLeverage(getProjectedOwned()));
			case SortBySafety: return String.format("%.0f", getSafetyProjection(getProjectedOwned()));
			case SortByImpliedPoints: return String.format("%.2f", getImpliedPoints());
			case SortByMatchupRank: return String.format("%d", getMatchupRank());
			case SortByDailyMatchupScore: return String.format("%.1f", mDailyMatchupScore);
			case SortByScore: return String.format("%.1f", mStars);
			case SortBySic: return String.format("%.1f", mSicScore);
			// The win chance is a fraction scaled to a percentage, so 0.6 reads "60%".
			case SortByWinPct: return String.format("%.0f%%", MathHelper.GetWinChancePctFromVegasMoneyLine((int) getVegasOdds()) * 100.0);
			case SortByMlbLineupOrder:
			case SortByNhlLine: return String.format("%d", mLineupNumber);
			case SortByNhlPPL: return String.format("%d", mPowerPlayLine);
		}
		return "-";
	}

	/**
	 * Builds the row's stat cells, one per sort mode shown for the period's sport, in display
	 * order; likes, chat and stars are icon cells.
	 */
	public void createStatInfos(SportPeriod period)
	{
		// An existing period is kept; the argument is used only when none is set yet.
		if (mPeriod == null)
			setPeriod(period);
		// Runs before the cells are built so the lineup order and line cells read a fresh number.
		populateLineupNumber();

		// Twenty modes for every sport; baseball adds one and hockey adds two.
		List<PlayerSortMode> modes = new ArrayList<PlayerSortMode>(Arrays.asList(PlayerSortMode.SortByProjection,
				PlayerSortMode.SortByValue, PlayerSortMode.SortByOwnership, PlayerSortMode.SortByAggregateProjection,
				PlayerSortMode.SortByAggregateProjectionDiff, PlayerSortMode.SortByCeiling, PlayerSortMode.SortByFloor,
				PlayerSortMode.SortByScored, PlayerSortMode.SortByConsistent, PlayerSortMode.SortByAlerts,
				PlayerSortMode.SortByComments, PlayerSortMode.SortByLove, PlayerSortMode.SortByFFPGSzn,
				PlayerSortMode.SortByLeverage, PlayerSortMode.SortBySafety, PlayerSortMode.SortByImpliedPoints,
				PlayerSortMode.SortByMatchupRank, PlayerSortMode.SortByDailyMatchupScore, PlayerSortMode.SortByScore,
				PlayerSortMode.SortByWinPct));
		if (getSport() == SportType.Baseball)
			modes.add(PlayerSortMode.SortByMlbLineupOrder);
		else if (getSport() == SportType.Hockey)
			modes.addAll(Arrays.asList(PlayerSortMode.SortByNhlLine, PlayerSortMode.SortByNhlPPL));

		// Built in new collections and only then assigned, so the two fields are replaced
		// together.
		List<StatInfo> list = new ArrayList<StatInfo>();
		HashMap<PlayerSortMode, StatInfo> map = new HashMap<PlayerSortMode, StatInfo>();
		for (PlayerSortMode mode : modes)
		{
			StatInfo info;
			// Stars become a count of halves for the star cell, so 3.5 stars gives 7.
			if (mode == PlayerSortMode.SortByScore)
				info = new StatInfo(mSalaryId, (int) (mStars * 2), mode.getStatInfoDesc(), StatInfo.StatType.STARS, mode);
			else if (mode == PlayerSortMode.SortByLove)
				info = new StatInfo(mSalaryId, mode.getStatInfoDesc(), getStatItemValue(mode), getPlayerLove(), StatInfo.StatType.LIKE, mode);
			else if (mode == PlayerSortMode.SortByComments)
				info = new StatInfo(mSalaryId, mode.getStatInfoDesc(), getStatItemValue(mode), StatInfo.StatType.CHAT, mode);
			else
				info = new StatInfo(mSalaryId, mode.getStatInfoDesc(), getStatItemValue(mode), mode);
			list.add(info);
			map.put(mode, info);
		}
		mStatInfoList = list;
		mStatInfoMap = map;
	}

	public List<StatInfo> getStatInfoList() { return mStatInfoList; }

	// A mode without a built cell gets a fresh one, so callers never see null.
	public StatInfo getStatInfo(PlayerSortMode mode)
	{
		StatInfo info = mStatInfoMap.get(mode);
		// The fallback cell is not stored, so each miss builds a new one and getStatInfoListIndex
		// still returns -1 for that mode.
		return info != null ? info : new StatInfo(mSalaryId, mode.getStatInfoDesc(), getStatItemValue(mode), mode);
	}

	public int getStatInfoListIndex(PlayerSortMode mode)
	{
		// A mode never built maps to null, which the list does not hold, giving -1.
		return mStatInfoList.indexOf(mStatInfoMap.get(mode));
	}

	/**
	 * One cell per column of the selected advanced (matchup) table, for props or for players; the
	 * cell's id is its column index, which is what the stat adapter highlights.
	 */
	public List<StatInfo> getAdvancedStatList(boolean forProps)
	{
		List<StatInfo> list = new ArrayList<StatInfo>();
		PlayerDatabase db = PlayerDatabase.getInstance();
		// The selected table comes from the shared PlayerDatabase instance, separately for props
		// and players.
		PeriodMatchupDataJson data = forProps ? db.getSelectedAdvancedSortModeProps() : db.getSelectedAdvancedSortMode();
		if (data == null || data.Columns == null)
			return list;

		PlayerMatchupItemJson item = data.getPlayerMatchup(this);
		for (int i = 0; i < data.Columns.size(); i++)
		{
			// A player missing from the table, or with fewer values than columns, shows "-" in the
			// remaining cells.
			String value = item != null && item.Values != null && i < item.Values.size() ? item.Values.get(i) : "-";
			list.add(new StatInfo(i, data.Columns.get(i), value, PlayerSortMode.SortByAdvanced));
		}
		return list;
	}
	//endregion

	/**
	 * Takes the server fields of a newer copy of this salary, so references held elsewhere keep
	 * seeing current data; local state (user changes, alerts added locally, details) is kept.
	 */
	public void pushUpdate(SalaryInfo t)
	{
		mPlayerId = t.mPlayerId;
		mName = t.mName;
		// Cleared because the name may have changed; getNormalizedName rebuilds it.
		mNormalizedName = null;
		mImage = t.mImage;
		mPosition = t.mPosition;
		mPositionDepth = t.mPositionDepth;
		mSalary = t.mSalary;
		mPlayerTeamId = t.mPlayerTeamId;
		mOpposingTeamId = t.mOpposingTeamId;
		GameId = t.GameId;
		mProjected = t.mProjected;
		mFloor = t.mFloor;
		mCeiling = t.mCeiling;
		mConsensus = t.mConsensus;
		mScored = t.mScored;
		mPPG = t.mPPG;
		mConfidence = t.mConfidence;
		mStars = t.mStars;
		mAlertScore = t.mAlertScore;
		mSicScore = t.mSicScore;
		mTier = t.mTier;
		mOpposingRank = t.mOpposingRank;
		mOpposingRankTotal = t.mOpposingRankTotal;
		mOpposingExtra = t.mOpposingExtra;
		mInjuryStatus = t.mInjuryStatus;
		mPowerPlayLine = t.mPowerPlayLine;
		mScoreStatus = t.mScoreStatus;
		mLocked = t.mLocked;
		// Restoring the string makes the next processPlayerNotes call parse it again and replace
		// the alert list.
		mAlerts = t.mAlerts;
		// Dropped because the game and variant may have changed; getGameInfo looks the game up
		// again, and the getters use the base fields until setActiveVariant is called again.
		mGameInfo = null;
		mActiveVariant = null;
	}
}
