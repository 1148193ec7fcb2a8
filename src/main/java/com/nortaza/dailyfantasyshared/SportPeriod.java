/*
 * Holds the client-side state for one period of one sport: its slates, player salaries, games,
 * prop bets, sportsbooks, user projection edits and prop picks, plus separately loaded reports
 * that are each stamped with a time in mLastUpdates. Loaders push data in through addSalaries,
 * addGame, setSlates, setProps and the report setters. setSlates also picks a selected slate, and
 * selecting a slate applies that slate's salary variants to the shared SalaryInfo objects. Views
 * pull filtered lists through the updateFilterOn*Adapter and getSalaryListFor* methods, which read
 * the selected slate, the team include flags on GameInfo and the filter options passed in. Some
 * collections are guarded by synchronizing on the collection itself, and the three salary indexes
 * and two game indexes are kept in step only by addSalary, addGame and clear.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BasketballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatSummaryItemJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardSlot;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.FootballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.MlbStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;
import com.nortaza.dailyfantasyshared.webapi.NewsLetterJson;
import com.nortaza.dailyfantasyshared.webapi.NewsSummaryItemJson;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetContainerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropProjectionResultEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerSourceEnum;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SlateSalariesMapJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SportPeriod
{
	/**
	 * Period id. update() overwrites it from the server wrapper, and it is copied into each new
	 * user modification and prop pick.
	 */
	private int mID;
	/**
	 * Server last-updated time in epoch milliseconds. update() compares it with the incoming value
	 * to decide whether to raise mNeedsUpdate.
	 */
	private long mLastUpdate;
	private String mName;
	/**
	 * Largest opposing rank seen across added salaries. addSalary only raises it, and clear does
	 * not reset it.
	 */
	private int mMaxMatchupRating = 0;
	/**
	 * The three pending-query guards below are used by the tryAcquire and clear pairs. Each is a
	 * plain flag that is set on acquire and reset only by its clear method.
	 */
	private boolean mSalaryQueryPending = false;
	private boolean mPropQueryPending = false;
	private boolean mPropPicksQueryPending = false;
	
	 // The type of sport that this represents. NCAA, NBA, etc
	private SportDescriptionJson mSport = null;
	/**
	 * Defaults to 5. The constructor replaces it with the sport's cost and update() with the
	 * period's cost.
	 */
	private int mTokenCost = 5;
	private ProjectionChangeContainer mProjectionChanges = null;
	private LineupGenerator mLineupGenerator = null;
	private String mEventName = null;
	private String mLocationName = null;

	/**
	 * Set from the last addSalaries call, which passes the truncation state and count through
	 * unchanged.
	 */
	private boolean mSalariesTruncated = false;
	private int mTruncatedSalaryCount = 0;
	
	// The most recently selected lineup if multiple are selected
	private Lineup mSelectedLineup = null;

	/**
	 * setPerfectLineups sorts the lineups before storing them, so readers see Main slates first.
	 */
	private List<PerfectLineupJson> mPerfectLineups = null;
	/**
	 * Only ever set to true, by setWasPopulated.
	 */
	private boolean mWasPopulated = false;
	/**
	 * Most readers and writers of slates lock on this list. getSlates hands out a copy rather than
	 * the list itself.
	 */
	private List<SlateJson> mSlates = new ArrayList<SlateJson>();
	/**
	 * setSelectedSlate compares this by reference. setSlates resets it to null when the slate
	 * disappears, and clear(true) resets it always.
	 */
	private SlateJson mSelectedSlate = null;
	private SalaryChangesSummaryJson mSalaryChanges = null;
	private SalaryComparisonSummaryDictJson mSalaryComp = null;
	private DailyDashboardContainer mDailyDashboard = null;
	private DingerReportJson mDingerReport = null;
	private DailyMatchupBase mDailyMatchup = null;
	private DVOARootJson mDefenseVsPosMatchup = null;
	private OwnershipPeriodReportJson mOwnershipReport = null;
	private Date mStartDate = null;
	private boolean mIsCurrentPeriod = false;
	private boolean mIsPeriodComplete = false;
	private int mGeneralChatCount = 0;
	/**
	 * User projection edits keyed by player salary id. Every method that reads or writes them
	 * synchronizes on this map.
	 */
	private HashMap<Integer, UserProjectionModification> mUserMods = new HashMap<Integer, UserProjectionModification>();
	/**
	 * Prop picks keyed by prop wager id, guarded by synchronizing on this map in the same way as
	 * mUserMods.
	 */
	private HashMap<Integer, SportPropUserPick> mUserPropMods = new HashMap<Integer, SportPropUserPick>();
	private DailyDashboardJson mDailyDashJson = null;
	/**
	 * Maps each slate id to its salary variant ids. When it has an entry for a slate, salary lists
	 * and min/max queries for that slate are built from the variants instead of from mSalaries
	 * directly.
	 */
	private SlateSalariesMapJson mSalariesMap = null;

	private NewsLetterJson mNewsLetter = null;
	private List<NewsItemJson> mNewsList = null;
	private BasketballMatrixContainer mMatrix = null;
	/**
	 * getStackFinder builds this on first use and keeps it. resetStackFinder resets it in place
	 * rather than replacing it.
	 */
	private StackFinder mStackFinder = null;
	// View-only stack finder, built with the default options
	private StackFinder mStackFinderView = null;
	private List<PeriodMatchupDataJson> mMatchups = null;
	private PropBetContainerJson mProps = null;

	// The highest player value seen at each position name
	private Map<String, Double> mMaxValueAtPositions = new HashMap<String, Double>();
	/**
	 * Set when update() sees a new server timestamp or when setNeedsUpate is called, and cleared
	 * when addSalaries finishes loading a batch.
	 */
	private boolean mNeedsUpdate = false;
	/**
	 * Lowest and highest salary in the last batch given to addSalaries. An empty batch leaves the
	 * minimum at Integer.MAX_VALUE and the maximum at 0.
	 */
	private int mMinSalary = 0;
	private int mMaxSalary = 0;
	/**
	 * Time each report was last stored, under keys such as "pnews", "news", "ownership",
	 * "dailydash", "salchanges" and "perfect". The getters return null for a key that was never
	 * set.
	 */
	private Map<String, Date> mLastUpdates = new HashMap<String, Date>();
	
	/**
	 * Sportsbooks by source, kept in step with mSportbookList by addSportBook. The prop filter
	 * drops any wager whose source has no entry here.
	 */
	private HashMap<SportPropWagerSourceEnum, PropBetSportsbookJson> mSportbookDict = new HashMap<SportPropWagerSourceEnum, PropBetSportsbookJson>();
	private List<PropBetSportsbookJson> mSportbookList = new ArrayList<PropBetSportsbookJson>();
	/**
	 * Teams that appear in the props, kept as a list and indexed by team id through addPropTeam.
	 * Their include flags drive the prop team filter.
	 */
	private List<TeamSmallJson> mPropTeamList = new ArrayList<TeamSmallJson>();
	private HashMap<Integer, TeamSmallJson> mPropTeamDict = new HashMap<Integer, TeamSmallJson>();

	/**
	 * All loaded salaries in load order. addSalary keeps this list and both maps below in step,
	 * and clear empties all three. A second salary with the same player id replaces the first only
	 * in mSalariesByPlayerId, while the list and the salary-id map keep both.
	 */
	private List<SalaryInfo> mSalaries = new ArrayList<SalaryInfo>();
	private HashMap<Integer, SalaryInfo> mSalariesByPlayerId = new HashMap<Integer, SalaryInfo>();
	private HashMap<Integer, SalaryInfo> mSalariesBySalaryId = new HashMap<Integer, SalaryInfo>();

	/**
	 * Games indexed by id and listed in the order added. addGame fills both, and
	 * getGameInfoListForSlate sorts the list in place.
	 */
	private HashMap<Integer, GameInfo> mGameDict = new HashMap<Integer, GameInfo>();
	private List<GameInfo> mGameList = new ArrayList<GameInfo>();
	
	// Props
	HashMap<SportPropProjectionResultEnum, Integer> projectedPropResults = new HashMap<SportPropProjectionResultEnum, Integer>();
	HashMap<SportPropWagerResultEnum, Integer> linePropResults = new HashMap<SportPropWagerResultEnum, Integer>();

	// This stores a collection of stats for normalization.
	// The key is a stat, and the double[] is an array of 6 elements.
	// value[0] holds the lowest value seen, value[5] the highest, and the
	// elements between split that range evenly.
	// This allows finding the percentile ranking that a salary info item
	// is at, for every statistic
	HashMap<PlayerStatsEnum, double[]> salaryStatRanks = new HashMap<PlayerStatsEnum, double[]>();
	
	public void addSlate(SlateJson slate)
	{
		// Appends without checking for an existing slate with the same id. setSlates is the path
		// that merges slates by id.
		mSlates.add(slate);
	}
	
	/**
	 * Linear scan that returns the first salary whose team and game both match, so when a team has
	 * several players in a game the one loaded first wins. Returns null when nothing matches.
	 */
	public SalaryInfo findSalaryInfo(int gameId, int teamId)
	{
		for (SalaryInfo si : mSalaries)
		{
			if (si.getPlayerTeamId() == teamId && si.getGameId() == gameId)
			{
				return si;
			}
		}
		
		return null;
	}
	
	/**
	 * Resets only the editable stack finder. The view-only one is left as it was built.
	 */
	public void resetStackFinder()
	{
		if (mStackFinder != null)
		{
			mStackFinder.reset();
		}
	}
	
	/**
	 * The finder is created on the first call with useDefaults false and stackOrder -1, then
	 * cached. Later calls ignore activeLineup and return the same instance.
	 */
	public StackFinder getStackFinder(Lineup activeLineup)
	{
		if (mStackFinder == null)
		{			
			mStackFinder = createNewStackFinder(activeLineup, false, -1);
		}

		return mStackFinder;
	}
	
	/**
	 * Cached like getStackFinder, but built with the default options and the view-only flag, which
	 * only the football finder receives.
	 */
	public StackFinder getStackFinderViewOnly(Lineup activeLineup)
	{
		if (mStackFinderView == null)
		{			
			mStackFinderView = createNewStackFinder(activeLineup, true, -1, true);
		}

		return mStackFinderView;
	}
	
	/**
	 * Convenience overload that builds an editable finder by passing isViewOnly as false.
	 */
	public StackFinder createNewStackFinder(Lineup activeLineup, boolean useDefaults, int stackOrder)
	{
		return createNewStackFinder(activeLineup, useDefaults, stackOrder, false);
	}

	/**
	 * Chooses the finder class by sport and passes isViewOnly only to the football finder. Sports
	 * not listed here, such as Golf, get null, and these are the same sports that
	 * sportSupportsStackFinder rejects. mSport is read without a null check, so the period must
	 * have been built with a sport description.
	 */
	public StackFinder createNewStackFinder(Lineup activeLineup, boolean useDefaults, int stackOrder, 
											boolean isViewOnly)
	{
		StackFinder stackFinder = null;
		switch(mSport.getSport())
		{
			case Hockey:
				stackFinder = new NhlStackFinder(this, activeLineup, useDefaults, stackOrder);
				break;
			case Baseball:
				stackFinder = new MlbStackFinder(this, activeLineup, useDefaults, stackOrder);
				break;
			case Football:
			case CanadianFootball:
			case CollegeFootball:
				stackFinder = new FootballStackFinder(this, activeLineup, useDefaults, stackOrder, isViewOnly);
				break;
			case Basketball:
			case WNBA:
			case CollegeBasketball:
				stackFinder = new BasketballStackFinder(this, activeLineup, useDefaults, stackOrder);
				break;
			case LeagueOfLegends:
				stackFinder = new LOLStackFinder(this, activeLineup, useDefaults, stackOrder);
				break;
			case CounterStrikeGo:
				stackFinder = new CSGOStackFinder(this, activeLineup, useDefaults, stackOrder);
				break;
		}
		
		return stackFinder;
	}
	
	public BasketballMatrixContainer getMatrix()
	{
		return mMatrix;
	}
	
	public void setMatrix(BasketballMatrixContainer matrix)
	{
		mMatrix = matrix;
	}
	
	public NewsLetterJson getNewsLetter()
	{
		return mNewsLetter;
	}
	
	public void setNewsLetter(NewsLetterJson letter)
	{
		mNewsLetter = letter;
	}
	
	/**
	 * Replacing the map does not reapply variants to the salaries. applyVariants, or a change of
	 * selected slate, does that.
	 */
	public void setSalariesMap(SlateSalariesMapJson map)
	{
		mSalariesMap = map;
	}
	
	/**
	 * The complete flag only moves one way; nothing in this class sets it back to false.
	 */
	public void setIsComplete()
	{
		mIsPeriodComplete = true;
	}
	
	public boolean getIsPeriodComplete()
	{
		return mIsPeriodComplete;
	}
	
	/**
	 * Counts hated players by scanning every user modification while holding the map lock.
	 * getLoveCount counts loved players the same way.
	 */
	public int getHateCount()
	{
		int count = 0;
		
		synchronized(mUserMods)
		{
			for (UserProjectionModification upm : mUserMods.values())
			{
				if (upm.getLoveHate() == SalaryInfo.LoveHateStatus.Hate)
				{					
					count++;
				}
			}
		}
		
		return count;
	}
	
	public int getLoveCount()
	{
		int count = 0;
		
		synchronized(mUserMods)
		{
			for (UserProjectionModification upm : mUserMods.values())
			{
				if (upm.getLoveHate() == SalaryInfo.LoveHateStatus.Love)
				{					
					count++;
				}
			}
		}
		
		return count;
	}
	
	public int getGeneralChatCount()
	{
		return mGeneralChatCount;
	}
	
	public void setGeneralChatCount(int count)
	{
		mGeneralChatCount = count;
	}
	
	/**
	 * Picks up to two team ids with the highest implied scores on the slate. The first pass takes
	 * the best single side across all games. Only slates with more than four games get a second
	 * pick. Exceptions are reported, and the ids collected so far are returned.
	 */
	public List<Integer> getRecomendedTeamStacks(SlateJson slate)
	{
		List<Integer> team_ids = new ArrayList<Integer>();
		
		SportType sport = getSport();
		try
		{
			// Sports whose description reports no teams get an empty list.
			if (getSportDescription().getHasTeams() == false)
			{
				return team_ids;
			}
			
			int max_team_id = 0;
			int second_max_team_id = 0;
			double max_implied_score = 0;
			double second_max_implied_score = 0;
			
			List<GameInfo> games = this.getGameInfoListForSlate(slate);
			
			for (GameInfo g : games)
			{
				GameInfoJson gij = g.getGameJson();
				
				double away_score = gij.getImpliedScoreAwayTeam(sport);
				double home_score = gij.getImpliedScoreHomeTeam(sport);
				
				// Away is checked before home, and the strict comparison keeps the first side seen
				// on a tie. Example: game 1 away 24.5, home 21 and game 2 away 27, home 20 settle
				// on game 2's away team at 27.
				if (away_score > max_implied_score)
				{
					max_implied_score = away_score;
					max_team_id =  g.getAwayTeamId();
				}

				if (home_score > max_implied_score)
				{
					max_implied_score = home_score;
					max_team_id = g.getHomeTeamId();
				}
			}
			
			// A team id of 0 means no side had an implied score above zero, so nothing is added.
			if (max_team_id > 0)
			{
				team_ids.add(max_team_id);
			}
			
			// In the second pass, games that include the first team are skipped, so the two picks
			// always come from different games.
			if (games.size() > 4)
			{
				for (GameInfo g : this.getGameInfoListForSlate(slate))
				{
					if (g.getAwayTeamId() == max_team_id ||
						g.getHomeTeamId() == max_team_id)
					{
						continue;
					}
					
					GameInfoJson gij = g.getGameJson();
					
					double away_score = gij.getImpliedScoreAwayTeam(sport);
					double home_score = gij.getImpliedScoreHomeTeam(sport);
					
					if (away_score > second_max_implied_score)
					{
						second_max_implied_score = away_score;
						second_max_team_id =  g.getAwayTeamId();
					}

					if (home_score > second_max_implied_score)
					{
						second_max_implied_score = home_score;
						second_max_team_id = g.getHomeTeamId();
					}
				}
				
				if (second_max_team_id > 0)
				{
					team_ids.add(second_max_team_id);
				}
			}			
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return team_ids;		
	}
	
	/**
	 * Stamps "pnews", which getLastNewsUpdate reads. Projection-change updates use the separate
	 * "news" key.
	 */
	public void setNews(List<NewsItemJson> newsList)
	{
		mNewsList = newsList;
		mLastUpdates.put("pnews", new Date());
	}
	
	public List<NewsItemJson> getNews()
	{
		return mNewsList;
	}
		
	public Date getLastNewsUpdate()
	{
		return mLastUpdates.get("pnews");
	}
	
	public Date getLastOwnershipUpdate()
	{
		return mLastUpdates.get("ownership");
	}
	
	/**
	 * Replaces the ownership report. The tournament, projected and contest choices are first
	 * copied from the old report. Passing null clears the report but still stamps the "ownership"
	 * time.
	 */
	public void setOwnershipReport(OwnershipPeriodReportJson opr)
	{
		// If we already had a report, and a new one came in, carry the view state over.
		if ((mOwnershipReport != null) && (opr != null))
		{
			opr.mShowingTournament = mOwnershipReport.mShowingTournament;			
			opr.mProjectedId = mOwnershipReport.mProjectedId;
			opr.mShowingProjected = mOwnershipReport.mShowingProjected;
			opr.mSelectedContestId = mOwnershipReport.mSelectedContestId;
		}
		
		// convertToDict runs after the view state is copied and before the report is stored, so
		// the report returned by getOwnershipReport has already been converted.
		if (opr != null)
		{
			opr.convertToDict();
		}
		
		mOwnershipReport = opr;
		mLastUpdates.put("ownership", new Date());
	}
	
	public OwnershipPeriodReportJson getOwnershipReport()
	{
		return mOwnershipReport;
	}
	
	/**
	 * Before the new matchup replaces the old one, saveCachedData takes cached data from the
	 * previous one. A null argument simply clears the stored matchup.
	 */
	public void setDailyMatchup(DailyMatchupBase dmr)
	{
		if (dmr != null && mDailyMatchup != null)
		{
			dmr.saveCachedData(mDailyMatchup);
		}
		
		mDailyMatchup = dmr;
		mLastUpdates.put("dailymatchup", new Date());
	}
	
	public DailyMatchupBase getDailyMatchup()
	{
		return mDailyMatchup;
	}

	/**
	 * init() runs on every non-null report before it is stored and stamped.
	 */
	public void setDefenseVsPosMatchup(DVOARootJson dvpr)
	{
		if (null != dvpr)
		{
			dvpr.init();
		}

		mDefenseVsPosMatchup = dvpr;
		mLastUpdates.put("defensevsposmatchup", new Date());
	}
	
	public DVOARootJson getDefenseVsPosMatchup()
	{
		return mDefenseVsPosMatchup;
	}
	
	public DingerReportJson getDingerReport()
	{
		return mDingerReport;
	}
	
	public void setDingerReport(DingerReportJson dingerReport)
	{
		getSport();
		
		try
		{
			// The timestamp is written before the report is stored.
			mLastUpdates.put("dingerreport", new Date());
			mDingerReport = dingerReport;
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}
	
	public DailyDashboardContainer getDailyDashboard()
	{
		return mDailyDashboard;
	}
	public DailyDashboardJson getDailyDashJson()
	{
		return mDailyDashJson;
	}
	
	/**
	 * Rebuilds the daily dashboard container from the JSON. Players are sorted by starting order,
	 * grouped into one DailyDashboardGame per game id, and placed into that game's slots on the
	 * away or home side. The previously selected game index carries over. Players whose game is
	 * unknown to this period are skipped with a warning. An exception while handling one player is
	 * printed and skips only that player.
	 */
	public void setDailyDashboard(DailyDashboardJson dailyDashboard)
	{
		SportType sport = getSport();
		SalaryInfo si = null;
		try
		{
			mLastUpdates.put("dailydash", new Date());
			
			// The selected game index is read from the old container before a new one replaces it.
			int game_selected = 0;
			if (mDailyDashboard != null)
			{
				game_selected = mDailyDashboard.mSelectedGame;
			}
			
			mDailyDashJson = dailyDashboard;
			mDailyDashboard = new DailyDashboardContainer();
			mDailyDashboard.mGames = new ArrayList<DailyDashboardGame>();
			mDailyDashboard.mSelectedGame = game_selected;
			
			// Before processing the players sort them in advance. This way we can fill slots
			// properly.
			Collections.sort(dailyDashboard.Players, new Comparator<DailyDashboardPlayerJson>() 
			{
				@Override
				public int compare(DailyDashboardPlayerJson g1, DailyDashboardPlayerJson g2) 
				{
					return g1.StartingOrder > g2.StartingOrder ? 1 :
					 g2.StartingOrder > g1.StartingOrder ? -1 : 0;
				}
			});
			
			int playerCount = 0;
	
			try
			{
				for (DailyDashboardPlayerJson ddp : dailyDashboard.Players)
				{
					playerCount++;
	
					try
					{
						// For baseball, the salary's opposing extra is copied onto the player
						// before slotting. Players with no loaded salary keep whatever the JSON
						// held.
						if (sport == SportType.Baseball)
						{
							// add extra information to the player json from the si
							si = findSalaryInfoFromPlayerId(ddp.PlayerId);
							if (si != null)
							{
								ddp.BatStanceOrPitchingArm = si.getOpposingExtra();
							}
						}
						
						// First find if a game exists for the player
						DailyDashboardGame game = null;
		
						// Existing games are found by a linear scan of the container, so each game
						// id gets one DailyDashboardGame.
						for(DailyDashboardGame ddg : mDailyDashboard.mGames)
						{
							if (ddg.mGameInfo.getGameJson().mGameId == ddp.GameId)
							{
								game = ddg;
								break;
							}
						}
		
						// If a game was not found, then that means we need to add it.
						if (game == null)
						{
							game = new DailyDashboardGame(getSport());
							game.mGameInfo = getGameInfoByGameId(ddp.GameId);
		
							// getGameInfoByGameId found nothing, so this player is skipped and no
							// game is added for it.
							if (game.mGameInfo == null)
							{
								UtilityHelper.reportWarning("NO GAME INFO: " + ddp.Name);
								continue;
							}
							
							mDailyDashboard.mGames.add(game);
						}
		
						// indexOf with an int argument looks for the character with that code, not
						// for the digits. A baseball match records the player on the side in
						// mStartingPitchers and still goes on to slotting. A hockey match records
						// the player the same way but skips slotting through continue.
						if ((sport == SportType.Baseball) && ddp.StartingPosition.indexOf(80) >= 0)
						{
							// Any team id other than the away team's is treated as the home side.
							if (ddp.TeamId == game.mGameInfo.getAwayTeamId())
							{
								game.mStartingPitchers.AwayTeamPlayer = ddp;
							}
							else
							{
								game.mStartingPitchers.HomeTeamPlayer = ddp;
							}
						}
						else if ((sport == SportType.Hockey) && ddp.StartingPosition.indexOf(71) >= 0)
						{
							if (ddp.TeamId == game.mGameInfo.getAwayTeamId())
							{
								game.mStartingPitchers.AwayTeamPlayer = ddp;
							}
							else
							{
								game.mStartingPitchers.HomeTeamPlayer = ddp;
							}
							continue;
						}
						
						// Players with a StartingOrder below 1 are not placed in any slot.
						if (ddp.StartingOrder >= 1)
						{
							DailyDashboardSlot matching_slot = null;
							if (sport == SportType.Baseball)
							{
								// Baseball slots are picked by position in the list, so
								// StartingOrder 3 goes to Slots.get(2). An order beyond the slot
								// count throws, and the per-player catch prints it and moves on.
								matching_slot = game.Slots.get(ddp.StartingOrder-1);
							}
							else if (sport == SportType.Football || 
									 sport == SportType.CollegeFootball ||
									 sport == SportType.Basketball ||
									 sport == SportType.CollegeBasketball ||
									 sport == SportType.WNBA ||
									 sport == SportType.CanadianFootball ||
									 sport == SportType.LeagueOfLegends ||
									 sport == SportType.CounterStrikeGo)
							{
								// Takes the first slot that is still empty on this team's side and
								// whose long or short name appears inside the player's
								// StartingPosition, ignoring case. For example, slot "WR" matches
								// a StartingPosition of "wr1".
								boolean is_home_team = ddp.TeamId == game.mGameInfo.getHomeTeamId();
		
								for (DailyDashboardSlot slot : game.Slots)
								{
									if (is_home_team)
									{
										if (slot.HomeTeamPlayer != null)
										{
											continue;
										}
									}
									else
									{
										if (slot.AwayTeamPlayer != null)
										{
											continue;
										}
									}
		
									if ((slot.SlotPositionLong != null && 
										 ddp.StartingPosition != null &&
										 ddp.StartingPosition.toLowerCase(Locale.US).indexOf(slot.SlotPositionLong.toLowerCase(Locale.US)) >= 0) ||
									    (slot.SlotPosition != null &&
										 ddp.StartingPosition != null && 
									     ddp.StartingPosition.toLowerCase(Locale.US).indexOf(slot.SlotPosition.toLowerCase(Locale.US)) >= 0))
									{
										matching_slot = slot;
										break;
									}
								}
							}
							else if (sport == SportType.Hockey)
							{
								// Hockey slots match on line: the first slot whose SlotDepth
								// equals the player's Line and whose side is still free.
								boolean is_home_team = ddp.TeamId == game.mGameInfo.getHomeTeamId();
		
								for (DailyDashboardSlot slot : game.Slots)
								{
									if (slot.SlotDepth != ddp.Line)
									{
										continue;
									}
		
									if (is_home_team == true)
									{
										if (slot.HomeTeamPlayer != null)
										{
											continue;
										}
									}
									else
									{
										if (slot.AwayTeamPlayer != null)
										{
											continue;
										}
									}
		
									matching_slot = slot;
									break;
								}
							}
							else
							{
								// Any other sport takes the first slot that is still free on the
								// player's side.
								for (DailyDashboardSlot slot : game.Slots)
								{
									if (ddp.TeamId == game.mGameInfo.getAwayTeamId())
									{
										if (slot.AwayTeamPlayer == null)
										{
											matching_slot = slot;
											break;
										}
									}
									else
									{
										if (slot.HomeTeamPlayer == null)
										{
											matching_slot = slot;
											break;
										}
									}
								}
							}
		
							DailyDashboardPlayerJson.DailyStarterStatusEnum starter_status = ddp.getStarterStatus();
		
							// A player with no free matching slot is left out of the view.
							if (matching_slot == null)
							{
								continue;
							}
		
							if (ddp.TeamId == game.mGameInfo.getAwayTeamId())
							{
								matching_slot.AwayTeamPlayer = ddp;
								// The side's status comes only from players whose StartingPosition
								// has no "P". Each Confirmed or Expected player overwrites it, so
								// the last such player in starting order sets it.
								if (ddp.StartingPosition != null && ddp.StartingPosition.indexOf("P") < 0)
								{
									if (starter_status == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed ||
										starter_status == DailyDashboardPlayerJson.DailyStarterStatusEnum.Expected)
									{
										game.mAwayTeamStatus = starter_status;
									}
								}
							}
							else
							{
								matching_slot.HomeTeamPlayer = ddp;
								if (ddp.StartingPosition != null && ddp.StartingPosition.indexOf("P") < 0)
								{
									if (starter_status == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed ||
										starter_status == DailyDashboardPlayerJson.DailyStarterStatusEnum.Expected)
									{
										game.mHomeTeamStatus = starter_status;
									}
								}
							}
						}
					}
					catch(Exception e1)
					{
						e1.printStackTrace();
					}
				}
				
				// playerCount is incremented before any skip, so it counts every player the loop
				// visited.
				if (playerCount != dailyDashboard.Players.size())
				{
					UtilityHelper.reportWarning("ERROR: Numbers of players processed in the DailyLineups view did not match what was expected.");
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Iterating over an array copy lets empty slots be removed from ddg.Slots without
			// disturbing the loop.
			if (sport == SportType.Football ||
				sport == SportType.CollegeFootball ||
				sport == SportType.CanadianFootball)
			{
				// For football, remove the slots that have no player on either side.
				for (DailyDashboardGame ddg : mDailyDashboard.mGames)
				{
					for (DailyDashboardSlot ds : ddg.Slots.toArray(new DailyDashboardSlot[0]))
					{
						if (ds.HomeTeamPlayer == null && ds.AwayTeamPlayer == null)
						{
							ddg.Slots.remove(ds);
						}
					}
				}
			}
			
			// Games are ordered by date. Every kept game has a GameInfo, because games without one
			// were never added.
			Collections.sort(mDailyDashboard.mGames, new Comparator<DailyDashboardGame>() 
			{
				@Override
				public int compare(DailyDashboardGame g1, DailyDashboardGame g2) 
				{
					return g1.mGameInfo.getGameDate().compareTo(g2.mGameInfo.getGameDate());
				}
			});
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}
	
	/**
	 * Releases the flag set by tryAcquireSalaryQueryPending.
	 */
	public void clearSalaryQueryPending()
	{
		mSalaryQueryPending = false;
	}
	
	/*
	 * Returns true if a query is already pending.
	 * If one isn't pending this will return false, and set the
	 * the pending flag.
	 */
	public boolean tryAcquireSalaryQueryPending()
	{
		// Callers go ahead only when this returns false. They must call clearSalaryQueryPending
		// when the query finishes, or the flag stays set and every later call returns true.
		if (mSalaryQueryPending == false)
		{
			mSalaryQueryPending = true;
			return false;
		}
		
		return true;
	}

	public void clearPropQueryPending()
	{
		mPropQueryPending = false;
	}
	
	/*
	 * Returns true if a query is already pending.
	 * If one isn't pending this will return false, and set the
	 * the pending flag.
	 */
	public boolean tryAcquirePropQueryPending()
	{
		// Same acquire pattern for prop queries, released by clearPropQueryPending.
		if (mPropQueryPending == false)
		{
			mPropQueryPending = true;
			return false;
		}
		
		return true;
	}

	public void clearPropPicksQueryPending()
	{
		mPropPicksQueryPending = false;
	}
	
	/*
	 * Returns true if a query is already pending.
	 * If one isn't pending this will return false, and set the
	 * the pending flag.
	 */
	public boolean tryAcquirePropPicksQueryPending()
	{
		// Same acquire pattern for prop-pick queries, released by clearPropPicksQueryPending.
		if (mPropPicksQueryPending == false)
		{
			mPropPicksQueryPending = true;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true as soon as one slate game is in progress, delayed or final. For sports without
	 * teams, every game in the period counts whatever the slate lists. Exceptions are reported,
	 * and false is returned.
	 */
	public boolean getHasSlateStarted(SlateJson slate)
	{
		boolean has_started = false;
		try
		{
			if (mGameList != null)
			{
				boolean has_teams = true;
				// With no sport description, has_teams stays true and games are matched against
				// the slate.
				if (mSport != null)
				{
					has_teams = mSport.getHasTeams();
				}
				
				for (GameInfo g : mGameList)
				{
					boolean game_included = false;
					if (has_teams == false)
					{
						game_included = true;
					}
					else
					{
						for (SlateGameJson sgj : slate.mSlateGames)
						{
							if (sgj.mGameId == g.getGameJson().mGameId)
							{
								game_included = true;
								break;
							}	
						}
					}

					if (game_included == false)
					{
						continue;
					}
					
					ScoreEnteredStatus status = g.getScoreStatus();
					if (status == ScoreEnteredStatus.InProgress ||
						status == ScoreEnteredStatus.Delayed ||
						status == ScoreEnteredStatus.Final)
					{
						has_started = true;
						break;
					}
				}	
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return has_started;
	}
	
	/*
	 * This returns true when ALL the games on the slate are either postponed or final.
	 */
	public boolean getHasSlateEnded(SlateJson slate)
	{
		// The total comes from the slate while completions come from mGameList, so a slate game
		// missing from the period's games keeps the result false. Example: a slate of three games
		// with two final and one postponed gives 3 == 3, which is true. An empty slate gives
		// false.
		int games_counted = 0;
		int games_completed = 0;
		
		try
		{
			games_counted = slate.mSlateGames.size();
			
			
			for (GameInfo g : mGameList)
			{
				boolean game_included = false;
				
				for (SlateGameJson sgj : slate.mSlateGames)
				{
					if (sgj.mGameId == g.getGameJson().mGameId)
					{
						game_included = true;
						break;
					}
				}
				
				if (game_included == false)
				{
					continue;
				}
				
				ScoreEnteredStatus status = g.getScoreStatus();
				if (status == ScoreEnteredStatus.Postponed ||
						status == ScoreEnteredStatus.Final)
				{
					games_completed++;
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}

		return games_counted > 0 &&
			   games_counted == games_completed;
	}

	/**
	 * Stores the lineups after sorting them. A null list is stored as is, and the "perfect" time
	 * is stamped even then.
	 */
	public void setPerfectLineups(List<PerfectLineupJson> perfectLineups)
	{		
		// Sort these by the following scheme
		// First come all the "Main" lineups
		// Then ordered by game size - i.e. largest slates come first.
		if (perfectLineups != null)
		{
			Collections.sort(perfectLineups, new Comparator<PerfectLineupJson>() {
		        @Override
		        public int compare(PerfectLineupJson obj1, PerfectLineupJson obj2) 
		        {
		        	// A higher indexOf("Main") sorts first, so any name containing "Main" (index 0
		        	// or more) precedes names without it (-1). Ties go to the larger GamesCount.
		        	// Example: "Main" with 10 games, "Turbo" with 12 and "Main" with 8 sort as 10,
		        	// 8, 12.
		        	int main1 = obj1.SlateName.indexOf("Main");
		        	int main2 = obj2.SlateName.indexOf("Main");
		        	
		        	if (main1 > main2)
		        	{
		        		return -1;
		        	}
		        	else if (main2 > main1)
		        	{
		        		return 1;
		        	}
		        	
		        	if (obj1.GamesCount > obj2.GamesCount)
		        	{
		        		return -1;
		        	}
		        	else if (obj2.GamesCount > obj1.GamesCount)
		        	{
		        		return 1;
		        	}
		        	
		             return 0;
		        }
		    });
		}
		
		mPerfectLineups = perfectLineups;
		mLastUpdates.put("perfect", new Date());
	}
	
	public SlateJson getSelectedSlate()
	{
		return mSelectedSlate;
	}
	
	/**
	 * Work happens only when the slate object differs by reference. The old slate's lineup
	 * generator options are cleared, and the new slate's variants are applied to the shared
	 * salaries. Setting null clears the selection without touching salaries, because applyVariants
	 * ignores a null slate.
	 */
	public void setSelectedSlate(SlateJson slate, boolean refreshAdapter, boolean save_to_prefs)
	{
		// Only do the work if the selected slate changed
		if (mSelectedSlate != slate)
		{
			if (mSelectedSlate != null)
			{
				mSelectedSlate.clearLineGenOptions();
			}
			
			mSelectedSlate = slate;
			applyVariants(slate);			
			
			if (refreshAdapter)
			{
				PlayerDatabase.getInstance().refreshSalaryAdapter(false);
			}
			
			// Save the slate ID to the preferences so it can be restored later.
			if (save_to_prefs == true && slate != null)
			{
				// The key is "sel_slate_" followed by the sport's value, the same key setSlates
				// reads back when choosing a default.
				String key = String.format("sel_slate_%d", mSport.getSport().getValue());
				
				PrefSingleton.getInstance().writePreferenceInt(key, slate.mId);
			}
		}
	}
	
	// Apply the slate's salary variants to the matching salaries
	public void applyVariants(SlateJson slate)
	{
		// Nothing is applied when no salaries are loaded or the slate is null. Otherwise each
		// variant id listed for the slate is resolved to its variant and then to the salary with
		// its PlayerSalaryId. The variant is stamped with the slate id and becomes that salary's
		// active variant in the slate's tiered mode. Salaries without a variant on this slate keep
		// whatever variant they had.
		boolean apply = true;
		if (mSalaries == null || mSalaries.size() == 0)
		{
			apply = false;
		}
		
		if (slate == null)
		{
			apply = false;
		}
		
		if (apply == false)
		{
			return;
		}
		
		boolean is_tiered = slate.getIsTieredMode();
		
		if (mSalariesMap != null &&
			mSalariesMap.SlateSalaryMap != null &&
			mSalariesMap.SlateSalaryMap.containsKey(slate.mId))
		{
			for (int variant_id: mSalariesMap.SlateSalaryMap.get(slate.mId))
			{
				PlayerSalaryVariantJson psvj = findVariant(variant_id);
				// Variant ids with no variant, and variants whose salary is not loaded, are
				// skipped.
				if (psvj == null)
					continue;
				
				SalaryInfo si = findSalaryInfoFromSalaryId(psvj.PlayerSalaryId);
				if (si != null)
				{
					psvj.SlateId = slate.mId;
					si.setActiveVariant(psvj, is_tiered);
				}
			}
		}
	}
	
	/**
	 * Merges a fresh slate list into mSlates and picks a slate if none is selected. Existing
	 * slates with a matching id are updated in place and keep their identity. Those missing from
	 * the new list are removed, and deselected if they were selected. New slates are attached to
	 * this period and appended, and the list is then sorted by start time.
	 */
	public void setSlates(List<SlateJson> slates)
	{
		// Check all the existing slates
		SlateJson[] existingSlates = null;
		
		synchronized(mSlates)
		{
			int count = mSlates.size();
			existingSlates = new SlateJson[count];
			// The snapshot array lets slates be removed from mSlates inside the loop. It is also
			// used below to tell which incoming slates are new.
			mSlates.toArray(existingSlates);
			
			for (int i = 0; i < count; i++)
			{
				SlateJson es = existingSlates[i];
				boolean found = false;
				for (SlateJson s : slates)
				{
					if (s.mId == es.mId)
					{
						found = true;
						es.update(s);			
						break;
					}
				}
				
				// Existing slate no longer found, get rid of it
				if (found == false)
				{
					mSlates.remove(es);
					if (mSelectedSlate == es)
					{
						mSelectedSlate = null;
					}
				}
			}
		}
		
		Date current = new Date();
		SlateJson largestSlateMain = null;
		int largestMainCount = 0;
		SlateJson soonestSlateMain = null;
		long soonestMainCount = Long.MAX_VALUE;
		SlateJson largestSlate = null;
		int largestSlateCount = 0;
		SlateJson previouslySelected = null;
				
		// Set these up first.
		String key = String.format("sel_slate_%d", mSport.getSport().getValue());
		// This is the key setSelectedSlate writes. It returns 0 when nothing is stored, which
		// matches no slate unless a slate has id 0.
		int sel_id = PrefSingleton.getInstance().getPreferenceInt(key, 0);
			
		for (SlateJson s : slates)
		{
			// diff is positive only for slates that have not started yet, which is what the
			// soonest-Main check needs.
			long diff = s.getSlateStartTime().getTime() - current.getTime();
			
			if (largestSlate == null ||
				largestSlateCount < s.mGamesCount)
			{
				largestSlate = s;
				largestSlateCount = s.mGamesCount;	
			}
			
			if (s.mSlateName != null &&
				s.mSlateName.contains("Main") &&
				diff > 0 && 
				diff < soonestMainCount)
			{
				soonestSlateMain = s;
				soonestMainCount = diff;
			}
			
			// Giving a Main slate a count of 10000 means a later slate can displace it in the next
			// check only by listing more games than that, while a later Main slate replaces it
			// outright. Example: A is non-Main, future, 3 games; B is Main, already started, 8
			// games; C is non-Main, future, 10 games. A is picked first, B replaces it with 10000,
			// and C cannot beat 10000, so B stays.
			if (s.mSlateName != null &&
				s.mSlateName.contains("Main"))
			{
				// This is a MAIN slate. Set the largest main. 
				largestSlateMain = s;
				largestMainCount = 10000;
			}
			
			// Take the NEXT largest slate, so run this even if we found a MAIN slate as 
			// the largest!
			if ((largestSlateMain == null || largestMainCount < s.mGamesCount) &&
				current.getTime() < s.getSlateStartTime().getTime())
			{
				largestSlateMain = s;
				largestMainCount = s.mGamesCount;
			}
			
			// If no MAIN slate was found then use whatever Flex slate is available.
			if (largestSlateMain == null && s.Mode ==	0)
			{
				// This is a regular slate, and no main slate as been selected yet
				largestSlateMain = s;
				largestMainCount = s.mGamesCount;
			}
						
			// If we had a stored preference for a slate, set that now too.
			if (s.mId == sel_id)
			{
				previouslySelected = s;
			}
			
			// Incoming slates whose id was not among the existing ones are attached to this period
			// and added. Matched slates were already updated in the first loop, so the incoming
			// object is dropped.
			boolean push_needed = true;
			// Add this slate to our collection if it wasn't found previously
			for (SlateJson es : existingSlates)
			{
				if (s.mId == es.mId)
				{
					push_needed = false;
					break;
				}
			}
			if (push_needed)
			{
				s.setSlatePeriod(this);
				mSlates.add(s);
			}
		}
		
		// Precedence is settled here: the soonest upcoming Main slate beats the running Main pick,
		// which beats the slate with the most games. A stored preference beats all of them.
		if (soonestSlateMain != null)
		{
			largestSlateMain = soonestSlateMain;
		}
		
		if (largestSlateMain != null)
		{
			largestSlate = largestSlateMain;
		}
		
		if (previouslySelected == null)
		{
			// If no recently selected slate was found then use the
			// largest slate.
			previouslySelected = largestSlate;
		}
		
		synchronized(mSlates)
		{
			// Sorting by start time means getSlates returns slates in time order.
			Collections.sort(mSlates, new Comparator<SlateJson>() {
		        @Override
		        public int compare(SlateJson slate1, SlateJson slate2) 
		        {
					return slate1.getSlateStartTime().compareTo(slate2.getSlateStartTime());
		        }
			});
		}
		
		// If we haven't yet selected any slate, select the preferred slate
		if (mSelectedSlate == null)
		{
			// An existing selection is kept. Otherwise the choice is applied without refreshing
			// the adapter or rewriting the preference.
			setSelectedSlate(previouslySelected, false, false);
		}
	}
	
	/*
	 * Search for a slate that matches the slate Id 
	 * sent in.
	 * If one exists it's returned, otherwise 
	 * null is returned.
	 */
	public SlateJson getSlate(int slateId)
	{
		if (mSlates != null)
		{
			synchronized(mSlates)
			{
				for (SlateJson s : mSlates)
				{			
					if (s.mId == slateId)
					{
						return s;
					}
				}
			}
		}
		
		return null;
	}
	
	public int getSlatesCount()
	{
		int count = 0;
		
		if (mSlates != null)
		{
			synchronized(mSlates)
			{
				count = mSlates.size();
			}
		}
		
		return count;
	}
	
	/**
	 * The copy is taken under the lock, so callers can iterate over it while setSlates changes
	 * mSlates.
	 */
	public List<SlateJson> getSlates()
	{
		List<SlateJson> out = new ArrayList<SlateJson>();
		if (mSlates != null)
		{
			synchronized(mSlates)
			{
				out.addAll(mSlates);
			}
		}
		return out;
	}
	
	public void setWasPopulated()
	{
		mWasPopulated = true;
	}
	
	public boolean getWasPopulated()
	{
		return mWasPopulated;
	}
	
	public List<PerfectLineupJson> getPerfectLinups()
	{
		return mPerfectLineups;
	}

	public Lineup getSelectedLineup()
	{
		return mSelectedLineup;
	}
	
	public void setSelectedLineup(Lineup lineup)
	{
		mSelectedLineup = lineup;
	}
	
	public boolean getSalariesTruncated()
	{
		return mSalariesTruncated;
	}
	
	public int getTruncatedSalaryCount()
	{
		return mTruncatedSalaryCount;
	}
	
	/**
	 * Replacing the generator clears the old one first, including when the replacement is null.
	 * Passing the current generator again does nothing.
	 */
	public void setLineupGenerator(LineupGenerator generator)
	{
		if (generator != mLineupGenerator &&
			mLineupGenerator != null)
		{
			mLineupGenerator.clear();
		}
		
		mLineupGenerator = generator;
	}
	
	public LineupGenerator getLineupGenerator()
	{
		return mLineupGenerator;
	}
	
	public void setName(String name)
	{
		mName = name;
	}
	
	public ProjectionChangeContainer getProjectionChanges()
	{
		return mProjectionChanges;
	}
	
	public void setProjectionChanges(ProjectionChangeContainer container)
	{
		mProjectionChanges = container;
	}
	
	public SalaryChangesSummaryJson getSalaryChanges()
	{
		return mSalaryChanges;
	}
	
	public void setSalaryChanges(SalaryChangesSummaryJson scsj)
	{
		// The increased/decreased view choice carries over from the previous summary before the
		// new one is stored and stamped.
		if (scsj != null && mSalaryChanges != null)
		{
			scsj.mShowingIncreased = mSalaryChanges.mShowingIncreased;
		}

		mSalaryChanges = scsj;
		
		setSalaryChangesUpdate();
	}
	
	public SalaryComparisonSummaryDictJson getSalaryCompSummary()
	{
		return mSalaryComp;
	}
	
	public void setSalaryCompSummary(SalaryComparisonSummaryDictJson sctj)
	{
		// Keeps the site shown by the previous summary. With no previous summary, it shows the
		// first of site keys 1, 2 and 4 found in FullSummary, checked in that order. If none is
		// present, mShowingSite stays as the new summary had it.
		if (sctj != null)
		{
			if (mSalaryComp != null)
			{
				sctj.mShowingSite = mSalaryComp.mShowingSite;
			}
			else
			{
				if (sctj.FullSummary.containsKey(1))
				{
					sctj.mShowingSite = 1;
				}
				else if (sctj.FullSummary.containsKey(2))
				{
					sctj.mShowingSite = 2;
				}
				else if (sctj.FullSummary.containsKey(4))
				{
					sctj.mShowingSite = 4;
				}
			}
		}
		mSalaryComp = sctj;
		
		setSalaryCompUpdate();
	}
	
	public void setChatSummary(List<ChatSummaryItemJson> chatSummary)
	{
		// Entries with PlayerId 0 set the general chat count, and a later one overwrites an
		// earlier one. Other entries add a chat alert to the matching player's salary. Players
		// with no loaded salary are ignored.
		for (ChatSummaryItemJson csij : chatSummary)
		{
			if (csij.PlayerId == 0)
			{
				setGeneralChatCount(csij.MessageCount);
				continue;
			}
			
			SalaryInfo si = findSalaryInfoFromPlayerId(csij.PlayerId);
			if (si != null)
			{
				si.getPlayerAlertList();
				
				si.AddChatAlert(csij.MessageCount);
			}
		}
	}
	
	public List<SportPropBetTypeJson> getPropCategories()
	{
		List<SportPropBetTypeJson> types = new ArrayList<SportPropBetTypeJson>();
		
		// The active book is the first included book in mSportbookList; see
		// getActiveSportBookType.
		SportPropWagerSourceEnum source = getActiveSportBookType();
		
		// Convert the prop categories into a list.
		// But depending upon what items are IN each categories
		// add that category or not, depending on which sportbook
		// is selected. This makes sure we don't include a category
		// that has no items in it.
		if (mProps != null && mProps.BetTypes != null)
		{
			for (SportPropBetTypeJson sptj : mProps.BetTypes)
			{
				int prop_count = sptj.getPropCountForBook(source);
				if (prop_count > 0)
				{
					types.add(sptj);
				}
			}
		}
		
		return types;
	}
	
	/**
	 * Looks a category up by id across all categories, whichever books are active.
	 */
	public SportPropBetTypeJson getPropCategory(int categoryId)
	{
		if (mProps != null && mProps.BetTypes != null)
		{
			for (SportPropBetTypeJson sptj : mProps.BetTypes)
			{
				if (sptj.Id == categoryId)
				{
					return sptj;
				}				
			}
		}
		
		return null;
	}
	
	public void setProps(PropBetContainerJson props)
	{
		mProps = props;
	}
	
	public boolean propsLoaded()
	{
		return mProps != null;
	}
	
	public void setSportBooks()
	{
		// Appends every book in the props to the list and the map. Calling it again appends them
		// to the list a second time, while the map keeps one entry per source.
		if (mProps != null && mProps.SportsBooks != null)
		{
			for (PropBetSportsbookJson sb : mProps.SportsBooks)
			{
				addSportBook(sb);
			}
		}
	}
	
	public void setPropTeams()
	{
		// Same pattern for prop teams: the list grows on each call, and the map keeps one entry
		// per team id.
		if (mProps != null && mProps.Teams != null)
		{
			for (TeamSmallJson team : mProps.Teams)
			{
				addPropTeam(team);
			}
		}
	}
	
	/**
	 * The prop filter works from getLatestPropWagers. The min/max prop ranges and
	 * getAdjustedPropWagers read this list.
	 */
	public List<SportPropWagerJson> getPropWagers()
	{
		if (mProps != null)
		{
			return mProps.AllBets;
		}
		
		return null;
	}
	
	public List<SportPropWagerJson> getLatestPropWagers()
	{
		if (mProps != null)
		{
			return mProps.AllLatestBets;
		}
		
		return null;
	}
	
	public List<SportPropWagerJson> getAdjustedPropWagers()
	{
		// Keeps only wagers whose over/under status, computed against this period, is Over or
		// Under. Returns an empty list when no props are loaded.
		List<SportPropWagerJson> wagers = new ArrayList<SportPropWagerJson>();
		
		List<SportPropWagerJson> all_wagers = getPropWagers();
		if (all_wagers != null)
		{
			for (SportPropWagerJson spwj : all_wagers)
			{
				SportPropWagerResultEnum result = spwj.getOverUnderStatus(this);
				if (result == SportPropWagerResultEnum.Over ||
					result == SportPropWagerResultEnum.Under)
				{
					wagers.add(spwj);
				}
			}
		}
		
		return wagers;
	}
	
	public List<SportPropWagerJson> getPropsForPlayer(int playerId, int statId)
	{
		// statId 0 matches every stat, and results keep AllBets order.
		List<SportPropWagerJson> player_props = new ArrayList<SportPropWagerJson>();
		
		if (mProps != null && mProps.AllBets != null)
		{
			for (SportPropWagerJson propbet : mProps.AllBets)
			{
				if (propbet.PlayerId == playerId)
				{
					if (statId == 0 || propbet.StatId == statId)
					{
						player_props.add(propbet);
					}
				}
			}
		}
				
		return player_props;
	}
	
	public List<SportPropWagerJson> getPropsFromSourceForPlayer(int playerId, int statId, 
																SportPropWagerSourceEnum servicedBy)
	{
		// Same matching as getPropsForPlayer plus a source match. The result is sorted oldest
		// first by creation time.
		List<SportPropWagerJson> player_props = new ArrayList<SportPropWagerJson>();
		
		if (mProps != null && mProps.AllBets != null)
		{
			for (SportPropWagerJson propbet : mProps.AllBets)
			{
				if (propbet.PlayerId == playerId)
				{
					if (statId == 0 || propbet.StatId == statId)
					{
						if (servicedBy == propbet.getSource())
						{
							player_props.add(propbet);
						}
					}
				}
			}
		}
				
		// Sort the props by date created
		Collections.sort(player_props, new Comparator<SportPropWagerJson>() {
		        @Override
		        public int compare(SportPropWagerJson obj1, SportPropWagerJson obj2) 
		        {
		             return obj1.getDateCreatedUTC().compareTo(obj2.getDateCreatedUTC());
		        }
		});
		
		return player_props;
	}
	
	public int getPropCount()
	{
		// Uses the active book's Total from the props' SportsBooksDict. With no entry for that
		// source, it falls back to the number of latest bets, and to 0 when no props are loaded.
		SportPropWagerSourceEnum active_source = getActiveSportBookType();
		
		PropBetSportsbookJson sbj = null;
		
		if (mProps != null && mProps.SportsBooks != null)
		{
			sbj = mProps.SportsBooksDict.get(active_source);
		}
		
		if (sbj != null)
		{
			return sbj.Total;
		}
		
		if (mProps != null)
		{
			return mProps.AllLatestBets.size();
		}
		
		return 0;
	}
	
	public List<TeamSmallJson> getPropTeamList()
	{
		if (mPropTeamList == null)
		{
			return null;
		}
		
		return mPropTeamList;
	}
	
	public HashMap<Integer, TeamSmallJson> getPropTeamDict()
	{
		return mPropTeamDict;
	}
	
	public void toggleAllPropTeams(int team_id)
	{
		// team_id 0 includes every team. Any other id includes only that team and excludes the
		// rest.
		if (mPropTeamList != null)
		{
			for (TeamSmallJson tsj : mPropTeamList)
			{
				if (team_id == 0)
				{
					tsj.setTeamFilterIncluded(true);
				}
				else
				{
					boolean active = team_id == tsj.Id;
					tsj.setTeamFilterIncluded(active);	
				}
			}
		}
	}	
	
	public List<PropBetSportsbookJson> getPropSportBooks()
	{
		if (mSportbookList == null)
		{
			return null;
		}
		
		return mSportbookList;
	}
	
	public List<PropBetSportsbookJson> getMainPropSportBooks()
	{
		// Main books are those with a Total above zero. The name and image helpers work from this
		// list.
		List<PropBetSportsbookJson> books = new ArrayList<PropBetSportsbookJson>();
		
		if (mSportbookList != null)
		{
			for (PropBetSportsbookJson pbsj : mSportbookList)
			{
				if (pbsj.Total > 0)
				{
					books.add(pbsj);
				}
			}
		}
		
		return books;
	}
	
	public String getActiveSportBookName()
	{
		// Returns "All Sportbooks" when no main book is excluded, "N Sportbooks" when more than
		// one is included, or else the single included book's name. Example: four main books with
		// two included gives "2 Sportbooks". If every main book is excluded, the generic name
		// comes back because name was never replaced.
		String generic_name = "All Sportbooks";
		
		int total_active = 0;
		boolean any_excluded = false;
		
		String name = generic_name;
		
		List<PropBetSportsbookJson> main_books = getMainPropSportBooks();
		
		if (main_books != null)
		{
			for (PropBetSportsbookJson pbsj : main_books)
			{
				if (pbsj.isBookIncluded() == false)
				{
					any_excluded = true;
				}
				else
				{
					name = pbsj.getName();
					total_active++;
				}
			}
		}
		
		if (any_excluded == false)
		{
			return generic_name;
		}
		
		if (total_active > 1)
		{
			name = String.format("%d Sportbooks", total_active);
		}
		
		return name;
	}	
	
	public String getActiveSportBookImage()
	{
		// Returns the image of the first main book whose source is Unknown when all main books are
		// included or more than one is. Otherwise it returns the image of the last included book,
		// which is null when none is included.
		int total_active = 0;
		boolean any_excluded = false;
		
		String active_image_1 = null;
		String all_books_image = null;
		
		List<PropBetSportsbookJson> main_books = getMainPropSportBooks();
		
		if (main_books != null)
		{
			for (PropBetSportsbookJson pbsj : main_books)
			{
				if (pbsj.isBookIncluded() == false)
				{
					any_excluded = true;
				}
				else
				{
					active_image_1 = pbsj.getImageUrl1();
					total_active++;
				}
				
				if (all_books_image == null)
				{
					if (pbsj.Source == SportPropWagerSourceEnum.Unknown)
					{
						all_books_image = pbsj.getImageUrl1();
					}
				}
			}
		}
		
		return (any_excluded == false || total_active > 1) ? all_books_image : active_image_1;
	}	
	
	public int getActiveSportBookIndex()
	{
		// Index of the first included book in mSportbookList. Returns 0 when none is included or
		// the list is empty.
		int active_index = 0;
		
		if (mSportbookList != null)
		{
			for (PropBetSportsbookJson pbsj : mSportbookList)
			{
				if (pbsj.isBookIncluded() == true)
				{
					return active_index;
				}
				active_index++;
			}
		}
	
		return 0;
	}
	
	public SportPropWagerSourceEnum getActiveSportBookType()
	{		
		// The index comes from mSportbookList but is used on mProps.SportsBooks, so the two lists
		// must hold the same books in the same order, as they do after one setSportBooks call.
		// With no props loaded, Unknown is returned.
		int active_index = getActiveSportBookIndex();	
		
		PropBetSportsbookJson sbj = null;
		
		if (mProps != null && mProps.SportsBooks != null)
		{
			sbj = mProps.SportsBooks.get(active_index);
		}
		
		if (sbj != null)
		{
			return sbj.Source;
		}
		
		return SportPropWagerSourceEnum.Unknown;
	}
	
	/*
	 * Toggles the given sportbook in the filter. Unknown includes every book.
	 */	
	public void toggleAllSportBooks(SportPropWagerSourceEnum source)
	{
		// Trace with books Unknown, A, B and C, all with a Total above zero. From all included,
		// choosing A leaves only A. Choosing B then excludes the Unknown book and switches B on,
		// giving A and B. Choosing C gives three included, which equals four main books minus one,
		// so every book is switched back on. Choosing Unknown always switches every book on.
		if (mSportbookList != null)
		{
			if (source == SportPropWagerSourceEnum.Unknown)
			{
				for (PropBetSportsbookJson pbsj : mSportbookList)
				{
					pbsj.setBookFilterIncluded(true);
				}				
			}
			else
			{
				int total_active = 0;
				// Count how many items are currently active
				for (PropBetSportsbookJson pbsj : mSportbookList)
				{
					if (pbsj.isBookIncluded() == true)
					{
						total_active++;
					}
				}
				
				// From the all-included state, a pick narrows the filter to that book alone. The
				// Unknown book is switched off here too, because its source differs.
				if (total_active == mSportbookList.size())
				{
					// they are all active. Disable all but the chosen one
					for (PropBetSportsbookJson pbsj : mSportbookList)
					{
						if (pbsj.getSource() != source)
						{
							pbsj.setBookFilterIncluded(false);
						}
					}
				}
				else
				{
					for (PropBetSportsbookJson pbsj : mSportbookList)
					{
						// Leaving the all-books state excludes the Unknown book, and then the
						// chosen book's flag is flipped.
						if (pbsj.getSource() == SportPropWagerSourceEnum.Unknown)
						{
							pbsj.setBookFilterIncluded(false);									
						}						
						
						if (source == pbsj.getSource())
						{
							pbsj.setBookFilterIncluded(!pbsj.isBookIncluded());
						}
					}

					// If no books or all main books are selected, include every book
					total_active = 0;
					for (PropBetSportsbookJson pbsj : mSportbookList)
					{
						if (pbsj.isBookIncluded() == true)
						{
							total_active++;
						}
					}
					
					// Resets to all included when the filter became empty, or when the included
					// count is one less than the number of main books.
					if (total_active == 0 || total_active == getMainPropSportBooks().size()-1)
					{
						for (PropBetSportsbookJson pbsj : mSportbookList)
						{
							pbsj.setBookFilterIncluded(true);
						}
					}
				}
			}
		}
	}
	
	public void setMatchups(List<PeriodMatchupDataJson> matchups)
	{
		mMatchups = matchups;
	}
	
	public List<PeriodMatchupDataJson> getMatchupData()
	{
		return mMatchups;
	}
	
	public void setLoveHateItems(List<LoveHateItem> loveHateItems)
	{
		// Each love/hate item becomes an alert on the salary with the same salary id. Items for
		// salaries not loaded are skipped.
		for (LoveHateItem loveHate : loveHateItems)
		{
			SalaryInfo si = findSalaryInfoFromSalaryId(loveHate.getSalaryId());
			if (si != null)
			{
				si.getPlayerAlertList();
				si.AddLoveHateAlert(loveHate);
			}
		}
	}
	
	public void setNewsSummary(List<NewsSummaryItemJson> newsSummaries)
	{
		// A NewCnt above zero marks breaking news and an OldCnt above zero marks recent news. Both
		// flags are overwritten, so a zero count clears them.
		for (NewsSummaryItemJson news : newsSummaries)
		{
			SalaryInfo si = findSalaryInfoFromPlayerId(news.PID);
			if (si != null)
			{
				si.setHasBreakingNews(news.NewCnt > 0);
				si.setHasRecentNews(news.OldCnt > 0);
			}
		}
	}
	
	public String getOpposingTeamName(int teamId, int gameId)
	{
		// Returns the other side of the given game. A team id that matches neither side still gets
		// the away team's name, and an unknown game gets "???".
		if (mGameList != null)
		{
			for (GameInfo gi : mGameList)
			{
				if (gi.getGameId() == gameId)
				{
					if (gi.getAwayTeamId() == teamId)
					{
						return gi.getHomeTeam();
					}
					else
					{
						return gi.getAwayTeam();
					}
				}
			}
		}
		
		return "???";
	}
	
	public String getTeamName(int teamId)
	{
		// The first game in list order that includes the team supplies its name.
		if (mGameList != null)
		{
			for (GameInfo gi : mGameList)
			{
				if (gi.getAwayTeamId() == teamId)
				{
					return gi.getAwayTeam();
				}
				else if (gi.getHomeTeamId() == teamId)
				{
					return gi.getHomeTeam();
				}
			}
		}
		
		return "???";
	}
	
	public SalaryInfo findStartingGoalie(int teamId, int gameId)
	{
		// Returns the first starter on that team in that game whose position text contains "G".
		if (mSalaries != null)
		{
			for (SalaryInfo si : mSalaries)
			{
				if (si.getPlayerTeamId() == teamId && 
					si.getGameId() == gameId &&
					si.isStarter() &&
					si.getPosition().indexOf("G") >= 0)
				{
					return si;
				}
			}
		}
		
		return null;
	}
	
	public SalaryInfo findStartingPitcher(int teamId, int gameId)
	{
		// Returns the first starter on that team in that game for whom isMLBPitcher is true.
		if (mSalaries != null)
		{
			for (SalaryInfo si : mSalaries)
			{
				if (si.getPlayerTeamId() == teamId && 
					si.getGameId() == gameId &&
					si.isStarter() &&
					si.isMLBPitcher())
				{
					return si;
				}
			}
		}
		
		return null;
	}
	
	public SalaryInfo findStartingPitcher(SalaryInfo si)
	{
		// Uses the player's opposing team, so it returns the starting pitcher this player faces.
		return findStartingPitcher(si.getOpposingTeamId(), si.getGameId());
	}
	
	public int getTokenCost()
	{
		return mTokenCost;
	}

	public int getSalaryCap()
	{
		// Uses the slate's cap when it is positive, else the sport's budget, else 60000 when there
		// is no sport.
		if (mSelectedSlate != null)
		{
			if (mSelectedSlate.SalaryCap > 0)
			{
				return mSelectedSlate.SalaryCap;
			}
		}
		
		if (mSport != null)
		{
			return mSport.getBudget();
		}
		
		return 60000;
	}
	
	public int getRequirementIndexFromSelectedSlate(PositionRequirement pos)
	{
		// Uses the slate's requirements when present and non-empty, else the sport's. The result
		// is List.indexOf, so it is -1 when pos is not among them. It is 0 only when no
		// requirement list exists at all.
		List<PositionRequirement> reqs = null;
		
		if (mSelectedSlate != null)
		{
			reqs = mSelectedSlate.LineupRequirements;
		}
		
		if ((reqs ==  null) || (reqs.size() == 0))
		{
			reqs = mSport.getLineupRequirements();
		}
		
		if (reqs != null)
		{
			return reqs.indexOf(pos);
		}
		
		return 0;
	}	
	
	public List<PositionRequirement> getPositionRequirements()
	{
		// Same fallback as above, reading mSport without a null check when the slate has no
		// requirements.
		List<PositionRequirement> retval = null;
		
		if (mSelectedSlate != null)
		{
			retval = mSelectedSlate.LineupRequirements;			
		}
		
		if (retval == null ||
			retval.size() == 0)
		{			
			retval = mSport.getLineupRequirements();
		}
		
		return retval;
	}
	
	public String[] getRequiredPositions()
	{
		// An empty array from the slate counts as absent. The result is null when there is neither
		// a slate list nor a sport.
		String[] retval = null;
		
		if (mSelectedSlate != null)
		{
			retval = mSelectedSlate.getLineupRequirementPositionList();
			if (retval == null || retval.length <= 0)
			{
				retval = null;
			}
		}
		
		if (retval == null)
		{
			if (mSport != null)
			{
				retval = mSport.getLineupRequrementList().toArray(new String[0]);
			}
		}
		
		return retval;
	}

	public int getmMaxMatchupRating()
	{
		return mMaxMatchupRating;
	}
	
	public Date getLastPerfectUpdate()
	{
		return mLastUpdates.get("perfect");
	}
	
	public Date getLastProjectionUpdatesUpdate()
	{
		// Reads "news", which setNewsUpdated writes, not the "pnews" key that setNews writes.
		return mLastUpdates.get("news");
	}
	
	public Date getSalaryChangesUpdate()
	{		
		return mLastUpdates.get("salchanges");
	}
	
	public Date getSalaryCompUpdate()
	{		
		return mLastUpdates.get("salcomp");
	}
	
	public Date getDailyDashboardUpdate()
	{		
		return mLastUpdates.get("dailydash");
	}
	
	public Date getDingerReportUpdate()
	{
		return mLastUpdates.get("dingerreport");
	}
	
	public Date getDailMatchupUpdate()
	{
		return mLastUpdates.get("dailymatchup");
	}
	
	public Date getDefenseVsPosMatchupUpdate()
	{
		return mLastUpdates.get("defensevsposmatchup");
	}

	public void setNewsUpdated()
	{
		mLastUpdates.put("news", new Date());
	}
	
	public void setSalaryChangesUpdate()
	{
		mLastUpdates.put("salchanges", new Date());
	}
	
	public void setSalaryCompUpdate()
	{
		mLastUpdates.put("salcomp", new Date());
	}

	public void setCurrentPeriod(boolean is_current_period)
	{
		mIsCurrentPeriod = is_current_period;
	}
	
	public boolean getIsCurrentPeriod()
	{
		return mIsCurrentPeriod;
	}
	
	public Date getStartDate()
	{
		return mStartDate;
	}
	
	public void update(PeriodJson wrapper)
	{
		// Copies the server period's fields. Only a changed last-updated time sets mNeedsUpdate,
		// which stays set until addSalaries completes. Because mLastUpdate starts at 0, the first
		// update sets it unless the server time is also 0.
		mName = wrapper.getName();
		
		long new_update = wrapper.getLastUpdated().getTime();
		
		if (mLastUpdate != new_update)
		{
			mLastUpdate = new_update;
			mNeedsUpdate = true;
		}
		
		mEventName = wrapper.getEventName();
		mLocationName = wrapper.getLocationName();
		mID = wrapper.getPeriodId();
		mTokenCost = wrapper.getTokenCost();
		mStartDate = wrapper.getStartDate();
	}

	public void setNeedsUpate()
	{
		mNeedsUpdate = true;
	}
	
	public boolean sportSupportsStackFinder()
	{
		// Returns true for the same ten sports that createNewStackFinder builds a finder for.
		boolean retval = false;
		switch(getSport())
		{
			case Hockey:
			case Baseball:
			case Football:
			case CanadianFootball:
			case CollegeFootball:
			case Basketball:
			case WNBA:
			case CollegeBasketball:
			case LeagueOfLegends:
			case CounterStrikeGo:
				retval = true;
				break;
		}
		
		return retval;
	}

	public String getSportPointsName()
	{
		// Only hockey and baseball change the unit name; every other sport keeps "pts".
		String retval = "pts";
		
		switch(getSport())
		{
			case Hockey:
				retval = "goals";
				break;
			case Baseball:
				retval = "runs";
		}
		
		return retval;
	}
	
	public SportType getSport()
	{
		// Null until a sport description is set, which only the constructor does.
		if (mSport != null)
		{
			return mSport.getSport();
		}
		return null;
	}
	
	public boolean isFootball()
	{
		switch (getSport())
		{
			case Football:
			case CollegeFootball:
			case CanadianFootball:
				return true;
		}
		
		return false;
	}
		
	public SportPeriod()
	{	
	}
	
	public SportPeriod(SportDescriptionJson sport)
	{
		// The token cost follows the sport when one is given. A null sport keeps the default of 5
		// and leaves getSport returning null.
		mSport = sport;
		if (sport != null)
		{
			mTokenCost = sport.getTokenCost();
		}
	}
	
	public String getExemptPosition()
	{
		// Returns the position letter that the non-exempt salary queries leave out for this sport.
		// Other sports get null, which makes those queries consider every position.
		String exempt = null;
		
		switch (mSport.getSport())
		{
			case Baseball:
				exempt = "P";
				break;
			case Hockey:
				exempt = "G";
				break;
			case Football:
			case CanadianFootball:
			case CollegeFootball:
				exempt = "D";
		}		
		
		return exempt;
	}
	
	// Returns a salary information object
	public SalaryInfo findSalaryInfoFromPlayerId(int playerId)
	{
		// Map lookup. With two salaries for one player, this returns the one added last; use
		// findSalaryInfoFromPlayerAndGame when the game matters.
		return mSalariesByPlayerId.get(playerId);
	}
	
	public SalaryInfo findSalaryInfoFromPlayerAndGame(int playerId, int gameId)
	{
		// Linear scan that returns the first salary for that player in that game.
		for (SalaryInfo si : mSalaries)
		{
			if (si.getPlayerId() == playerId &&
					si.getGameId() == gameId)
			{
				return si;
			}
		}
		
		return null;
	}
	
	public PlayerSalaryVariantJson findVariantFromSalaryIdAndSlate(int slateId, int salaryId)
	{
		// Returns null when no salaries map has been set.
		if (mSalariesMap != null)
		{
			return mSalariesMap.findVariantFromSalaryIdAndSlate(slateId, salaryId);
		}
		
		return null;
	}
	
	// find a salary variant for a given variant ID 
	public PlayerSalaryVariantJson findVariant(int variantId)
	{
		if (mSalariesMap != null)
		{
			return mSalariesMap.TryGetVariantFromVariantId(variantId);
		}
		
		return null;
	}
	
	// find a salary info object from a salary Id
	public SalaryInfo findSalaryInfoFromSalaryId(int salaryId)
	{
		return mSalariesBySalaryId.get(salaryId);
	}
	
	public SalaryInfo findSalaryInfo(String playerName)
	{
		// Exact, case-sensitive match on name; the first match in load order wins.
		if (mSalaries != null)
		{
			for (int i = 0; i < mSalaries.size(); i++)
			{
				if (mSalaries.get(i).getName().equals(playerName) == true)
				{
					return mSalaries.get(i);
				}
			}
		}
		
		return null;
	}
	
	/*
	 * Adds the lineups that pass the player name filter to the list.
	 */
	public void updateFilterOnLineupsAdapter(List<Lineup> path, FilterOptionsJson filterOpts, SportType sport, List<Lineup> lineups)
	{	
		try
		{		
			// An empty search is turned into null and a non-empty one is upper-cased. Both are
			// written back into filterOpts, so later calls see the normalized form.
			if (filterOpts.mPlayerNameLineups != null && filterOpts.mPlayerNameLineups.length() == 0)
			{
				filterOpts.mPlayerNameLineups = null;
			}
			
			if (filterOpts.mPlayerNameLineups != null)
			{
				filterOpts.mPlayerNameLineups = filterOpts.mPlayerNameLineups.toUpperCase();
			}
			
			boolean include_lineup = true;
			if (lineups != null)
			{			
				for (int i = 0; i < lineups.size(); i++)
				{
					Lineup l = lineups.get(i);
					
					// Every lineup is first marked minimized, and only lineups added to path are
					// un-minimized, so hidden lineups stay marked. A lineup passes when any
					// player's normalized name contains the search, and a lineup with no player
					// array always passes.
					l.mMinimize = true;
					include_lineup = true;
					
					if (filterOpts.mPlayerNameLineups != null)
					{
						SalaryInfo[] salaries = l.getList();
						if (salaries != null)
						{
							include_lineup = false;
							
							for (int j = 0; j < salaries.length; j++)
							{
								SalaryInfo si = salaries[j];
								if (si != null)
								{
									if (si.getNormalizedName().indexOf(filterOpts.mPlayerNameLineups) >= 0)
									{
										include_lineup = true;
										break;
									}
								}
							}
		
						}
					}
					
					if (include_lineup == false)
					{
						continue;
					}
					
					l.mMinimize = false;
					path.add(l);
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}

	public int getPropProjResultCount(SportPropProjectionResultEnum type)
	{
		// Reads the count left by the last updateFilterOnPropAdapter run; a result not seen gives
		// 0.
		if (projectedPropResults.containsKey(type) == true )
		{
			return projectedPropResults.get(type);
		}
		
		return 0;
	}
	
	public int getPropLineResultCount(SportPropWagerResultEnum type)
	{
		if (linePropResults.containsKey(type) == true )
		{
			return linePropResults.get(type);
		}		
		
		return 0;
	}	
	
	public void updateFilterOnPropAdapter(List<SportPropWagerJson> path, FilterOptionsJson filterOpts, SportType sport)
	{	
		// Appends to path the latest prop wagers that pass every active filter, and recounts
		// projectedPropResults and linePropResults over the ones that pass. The book, name, team,
		// locked and closed checks drop a wager at once. Range checks then run on absolute best
		// odds, edge percent, edge difference and consensus odds, and on raw season, last-10 and
		// last-5 percentages. Position depth, the group set, matchups, bet type and position
		// filter follow. Exceptions are reported, and path keeps what was already added.
		try
		{
			int matchupCount = 0;
			if (filterOpts != null)
			{
				matchupCount = filterOpts.mPropMatchupFilters.size();
			}
			
			List<PeriodMatchupDataJson> matchups = null;
			
			// Each matchup filter is paired by index with its matchup data, resolved once here
			// rather than once per wager.
			if (matchupCount > 0)
			{
				matchups = new ArrayList<PeriodMatchupDataJson>();
										
				for (FilterMatchupOptionJson fmoj : filterOpts.mPropMatchupFilters)
				{
					// A matchup id that is not found adds null to the list, and below a null
					// matchup is treated like a missing player matchup, so the prop is left out.
					matchups.add(findMatchupDataItem(fmoj.MatchupId));
				}
			}			

			int groupCount = 0;
			
			if (filterOpts != null)
			{
				groupCount = filterOpts.mPropGroupFilters.size();
			}
			
			FilterGroupSetJson flts = null;
			// Only the first group filter set is applied.
			if (groupCount > 0)
			{
				flts = filterOpts.mPropGroupFilters.get(0);
			}

			int positionDepth = 0;
			PositionFilter posFlt = null;
			
			if (filterOpts.mPropPosition != null)
			{
				posFlt = filterOpts.mPropPosition;
				positionDepth = filterOpts.mPropPosition.mPositionDepth;
			}

			// A position named "ALL" turns the position filter off. Its depth, read above, still
			// applies.
			if (posFlt != null)
			{
				if (posFlt.mPositionName != null && posFlt.mPositionName.equalsIgnoreCase("ALL") == true)
				{
					posFlt = null;
				}
			}			

			SportPropBetTypeJson propType = null;
			
			if (filterOpts.mBetType != null)
			{
				propType = filterOpts.mBetType;
			}
			
			if (filterOpts.mPlayerNameProp != null && filterOpts.mPlayerNameProp.length() == 0)
			{
				filterOpts.mPlayerNameProp = null;
			}
			
			if (filterOpts.mPlayerNameProp != null)
			{
				filterOpts.mPlayerNameProp = filterOpts.mPlayerNameProp.toUpperCase();
			}
			
			List<SportPropWagerJson> props = getLatestPropWagers();
			
			// Clear the prop counters, they will be re-counted after the items are all filtered
			projectedPropResults.clear();
			linePropResults.clear();
			
			// Tiered mode comes from the selected slate and is passed to the position filter.
			SlateJson currentSlate = getSelectedSlate();
			boolean isTieredMode = false;
			if (currentSlate != null && currentSlate.getIsTieredMode() == true)
			{
				isTieredMode = true;
			}
			
			if (props != null)
			{			
				for (int i = 0; i < props.size(); i++)
				{
					SportPropWagerJson spw = props.get(i);
				
					// The salary is null for players not loaded. The group and matchup filters
					// below receive it as it is.
					SalaryInfo si = findSalaryInfoFromPlayerId(spw.PlayerId);

					{
						getActiveSportBookType();
						
						SportPropWagerSourceEnum wager_source = spw.getSource();
						// A wager is dropped when its source has no book in mSportbookDict or that
						// book is excluded, so nothing passes before setSportBooks has filled the
						// dictionary.
						PropBetSportsbookJson book_dict = mSportbookDict.get(wager_source);
						
						if (book_dict == null || book_dict.isBookIncluded() == false)
						{
							continue;
						}	
					}
					
					if (spw.Stat == null)
					{
						continue;
					}
					
					// Wagers without a normalized name are not dropped by the name search.
					if (filterOpts.mPlayerNameProp != null)
					{
						if (spw.getNormalizedName() != null)
						{
							if (spw.getNormalizedName().indexOf(filterOpts.mPlayerNameProp) < 0)
							{
								continue;
							}
						}
					}
					
					// A team missing from mPropTeamDict does not filter the wager.
					TeamSmallJson player_team = mPropTeamDict.get(spw.TeamId);
					if (player_team != null)
					{
						if (player_team.isTeamIncluded() == false)
						{
							continue;
						}
					}
					
					boolean include_prop = true;
					
					if (filterOpts.mShowLocked == false)
					{
						if (spw.isPropLocked() == true)
						{
							continue;
						}
					}
					
					if (filterOpts.mShowClosed == false)
					{
						if (spw.isPropClosed() == true)
						{
							continue;
						}
					}
					
					if (include_prop)
					{						
						// Odds are compared by absolute value, so -150 and +150 both test as 150
						// against the best-line range, inclusive at both ends.
						if (Math.abs(spw.getBestOdds()) < filterOpts.mMinPropBestLine)
						{
							include_prop = false;
						}
					}
	
					if (include_prop)
					{						
						if (Math.abs(spw.getBestOdds()) > filterOpts.mMaxPropBestLine)
						{
							include_prop = false;
						}
					}

					if (include_prop)
					{						
						if (Math.abs(spw.getEdgePct()) < filterOpts.mMinPropEdgePct)
						{
							include_prop = false;
						}
					}
					
					if (include_prop)
					{						
						if (Math.abs(spw.getEdgePct()) > filterOpts.mMaxPropEdgePct)
						{
							include_prop = false;
						}
					}
					
					if (include_prop)
					{						
						if (Math.abs(spw.getEdgeDiff()) < filterOpts.mMinPropEdge)
						{
							include_prop = false;
						}						
					}
					
					if (include_prop)
					{						
						if (Math.abs(spw.getEdgeDiff()) > filterOpts.mMaxPropEdge)
						{
							include_prop = false;
						}						
					}					
					
					if (include_prop)
					{						
						if (Math.abs(spw.getConsensusOdds()) < filterOpts.mMinPropConsensus)
						{
							include_prop = false;
						}
					}
					
					if (include_prop)
					{						
						if (Math.abs(spw.getConsensusOdds()) > filterOpts.mMaxPropConsensus)
						{
							include_prop = false;
						}
					}
					
					if (include_prop)
					{						
						// The season and last-N percentages are compared as they are, without
						// taking absolute values.
						if (spw.getPieOverUnderPctVal() < filterOpts.mMinPropSeason)
						{
							include_prop = false;
						}
					}
					
					if (include_prop)
					{						
						if (spw.getPieOverUnderPctVal() > filterOpts.mMaxPropSeason)
						{
							include_prop = false;
						}
					}
					
					if (include_prop)
					{						
						if (spw.getOverUnderPctVal(10) < filterOpts.mMinPropLast10)
						{
							include_prop = false;
						}
					}
				
					if (include_prop)
					{						
						if (spw.getOverUnderPctVal(10) > filterOpts.mMaxPropLast10)
						{
							include_prop = false;
						}
					}
					
					if (include_prop)
					{						
						if (spw.getOverUnderPctVal(5) < filterOpts.mMinPropLast5)
						{
							include_prop = false;
						}						
					}
					
					if (include_prop)
					{						
						if (spw.getOverUnderPctVal(5) > filterOpts.mMaxPropLast5)
						{
							include_prop = false;
						}						
					}						

					// A depth of 0 means no depth filter.
					if (include_prop && positionDepth > 0)
					{
						if (positionDepth != spw.getPlayerPositionDepth())
						{
							include_prop = false;
						}
					}
					
					if (include_prop && groupCount > 0)
					{
						if (flts.checkSalaryPasses(si, spw, this) == false)
						{
							include_prop = false;
						}
					}
					
					if (include_prop && matchupCount > 0)
					{
						// Each filter j reads column MatchupCol of this player's row in matchup j.
						// It passes only if the parsed number lies between MinValue and Value
						// inclusive; for example MinValue 2 and Value 10 pass 5.5 and drop 11. A
						// missing row or a value that does not parse drops the wager.
						for (int j = 0; j < filterOpts.mPropMatchupFilters.size() && include_prop; j++)
						{
							FilterMatchupOptionJson fmoj = filterOpts.mPropMatchupFilters.get(j);
							PeriodMatchupDataJson matchup = matchups.get(j);
							
							PlayerMatchupItemJson pmij = matchup != null ? matchup.getPlayerMatchup(si) : null;
							if (pmij != null)
							{
								String val = pmij.Values.get(fmoj.MatchupCol);
								
								double val_d;
								try
								{
									val_d = Double.parseDouble(val);
								}
								catch(Exception e)
								{
									include_prop = false;
									continue;
								}
								
								if (val_d > fmoj.Value || val_d < fmoj.MinValue)
								{
									include_prop = false;
								}
							}
							else
							{
								include_prop = false;
							}
						}
					}												

					if (include_prop && propType != null)
					{
						// A bet type with Id 0 or less matches every stat.
						if (propType.Id > 0)
						{
							if (propType.Id != spw.Stat.Id)
							{
								include_prop = false;
							}
						}
					}
					
					if (include_prop && posFlt != null)
					{
						if (posFlt.doesPropMatchFilter(spw, isTieredMode, sport) == false)
						{
							include_prop = false;
						}
					}
					
					if (include_prop)
					{
						// Only wagers that passed are counted, keyed by their projection result
						// and by their line result.
						path.add(spw);			

						if (projectedPropResults.containsKey(spw.getProjResult()) == true )
						{
							Integer count = projectedPropResults.get(spw.getProjResult());
							projectedPropResults.put(spw.getProjResult(), count+1);
						}
						else
						{
							projectedPropResults.put(spw.getProjResult(), 1);
						}
						
						if (linePropResults.containsKey(spw.getLineResult()) == true )
						{
							Integer count = linePropResults.get(spw.getLineResult());
							linePropResults.put(spw.getLineResult(), count+1);
						}
						else
						{
							linePropResults.put(spw.getLineResult(), 1);
						}						
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}
	
	public void updateFilterOnBBAdapter(List<BestBallPlayerSalary> path, FilterOptionsJson filterOpts, SportType sport)
	{	
		// Best-ball version of the filter. It takes the latest best-ball salaries from the
		// PlayerDatabase singleton and applies the name search, the team include flag and the
		// position filter.
		try
		{
			int positionDepth = 0;
			PositionFilter posFlt = null;
			
			if (filterOpts.mBBPosition != null)
			{
				posFlt = filterOpts.mBBPosition;
				positionDepth = filterOpts.mBBPosition.mPositionDepth;
			}
			
			if (posFlt != null)
			{
				if (posFlt.mPositionName != null && posFlt.mPositionName.equalsIgnoreCase("ALL") == true)
				{
					posFlt = null;
				}
			}
			
			// An empty name search becomes null and any other search is upper-cased, written back
			// into filterOpts as the other filters do.
			if (filterOpts.mPlayerNameBB != null && filterOpts.mPlayerNameBB.length() == 0)
			{
				filterOpts.mPlayerNameBB = null;
			}
			
			if (filterOpts.mPlayerNameBB != null)
			{
				filterOpts.mPlayerNameBB = filterOpts.mPlayerNameBB.toUpperCase();
			}
			
			List<BestBallPlayerSalary> bbs = PlayerDatabase.getInstance().getLatestBBSalaries();
			
			SlateJson currentSlate = getSelectedSlate();
			boolean isTieredMode = false;
			if (currentSlate != null && currentSlate.getIsTieredMode() == true)
			{
				isTieredMode = true;
			}
						
			if (bbs != null)
			{			
				for (int i = 0; i < bbs.size(); i++)
				{
					BestBallPlayerSalary bbSal = bbs.get(i);

					findSalaryInfoFromPlayerId(bbSal.PlayerId);

					if (filterOpts.mPlayerNameBB != null)
					{
						if (bbSal.getNormalizedName() != null)
						{
							if (bbSal.getNormalizedName().indexOf(filterOpts.mPlayerNameBB) < 0)
							{
								continue;
							}
						}
					}
					
					// The team comes from the best-ball salary itself rather than from
					// mPropTeamDict, and a null team passes.
					TeamSmallJson player_team = bbSal.Team;
					if (player_team != null)
					{
						if (player_team.isTeamIncluded() == false)
						{
							continue;
						}
					}
					
					boolean include = true;
				
					if (include && posFlt != null)
					{
						if (posFlt.doesBBMatchFilter(bbSal, isTieredMode, sport) == false)
						{
							include = false;
						}
					}
					
					if (include)
					{
						path.add(bbSal);			
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}
	
	public HashMap<PlayerStatsEnum, double[]> getSalaryStatRanks()
	{
		return salaryStatRanks;
	}
	
	public void generateStatRanks(List<SalaryInfo> out)
	{	
		// Rebuilds salaryStatRanks from the given salaries. The sport decides which stats get a
		// six-element array, and each salary's value for every tracked stat can widen that array's
		// min or max. A null list leaves the map empty.
		salaryStatRanks.clear();
				
		if (out == null)
		{
			return;
		}
		
		SportType sport = getSport();
		// Baseball tracks ImpliedRuns where the other team sports track ImpliedPoints. Golf and
		// Nascar track VegasOdds.
		switch(sport)
		{
			case Baseball:
			{
				salaryStatRanks.put(PlayerStatsEnum.ImpliedRuns, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.MatchupScore, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.ConsensusValue, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
				break;
			}
			
			case Football:
			case Basketball:
			{
				salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.MatchupScore, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ConsensusValue, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
				break;				
			}

			case Hockey:
			case CollegeBasketball:
			{
				salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.OpponentRank, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ConsensusValue, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
				break;				
			}

			case WNBA:
			{
				salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.OpponentRank, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
				break;				
			}
			
			case CanadianFootball:
			{
				salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.OpponentRank, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				break;				
			}
			
			case CollegeFootball:
			{
				salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.MatchupScore, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
				break;				
			}

			case LeagueOfLegends:
			case CounterStrikeGo:
			{
				break;				
			}

			case Golf:
			{
				salaryStatRanks.put(PlayerStatsEnum.VegasOdds, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.ConsensusValue, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
				break;				
			}
			
			case Nascar:
			{
				salaryStatRanks.put(PlayerStatsEnum.VegasOdds, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
				break;				
			}
			case MMA:
			{
				salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);		
				salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
				salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
				break;				
			}
		}
		
		for (SalaryInfo si : out)
		{				
			// Each salary's daily matchup score is filled in from the current daily matchup before
			// its stats are read.
			si.populateDailyMatchupScore(this.getDailyMatchup());
			
			for (Map.Entry<PlayerStatsEnum, double[]> entry : salaryStatRanks.entrySet())
			{				
				PlayerStatsEnum key = entry.getKey();
				double[] value = entry.getValue();
				
				// Arrays start as all zeros, so the tracked range always includes 0. Example:
				// values 10 then 20 give [0, 2, 4, 6, 8, 10] and then [0, 4, 8, 12, 16, 20]. A
				// value inside the current range changes nothing.
				double valStat = si.getStatFromString(key);
				
				// Track the min/max and split the range between them
				// evenly into the buckets.
				boolean changed = false;
				if (valStat < value[0])
				{
					value[0] = valStat;
					changed = true;
				}
				else if (valStat > value[5])
				{
					value[5] = valStat;
					changed = true;
				}
				
				// Only recompute the buckets when the min or max changed.
				if (changed == false)
					continue;
				
				// Buckets are rebuilt downward from the max in steps of one fifth of the range, so
				// value[1] lands one step above value[0].
				double diff = (value[5]-value[0]);
				double step = diff / 5.0;
				
				value[4] = value[5] - step;
				value[3] = value[4] - step;
				value[2] = value[3] - step;
				value[1] = value[2] - step;
			}
		}
	}
	
	public void updateFilterOnAdapter(List<SalaryInfo> path, FilterOptionsJson filterOpts,
										SportType sport, boolean calculateRank,
										List<SalaryInfo> salaryList)
	{
		// Appends to path the salaries that pass the filters in filterOpts, checked in a fixed
		// order where the first failure drops the player. With calculateRank set, it first derives
		// good and bad cut-offs from players with a positive raw projection, rebuilds
		// salaryStatRanks, and writes each player's coloring and ownership, leverage and safety
		// cells. With salaryList null, it works on the selected slate's salaries.
		boolean is_hockey = sport == SportType.Hockey;
		boolean is_baseball = sport == SportType.Baseball;
		
		try
		{
			int matchupCount = 0;
			
			if (filterOpts != null)
			{
				matchupCount = filterOpts.mMatchupFilters.size();
			}
			
			List<PeriodMatchupDataJson> matchups = null;
			
			if (matchupCount > 0)
			{
				matchups = new ArrayList<PeriodMatchupDataJson>();
										
				for (FilterMatchupOptionJson fmoj : filterOpts.mMatchupFilters)
				{
					matchups.add(findMatchupDataItem(fmoj.MatchupId));
				}
			}
			
			int groupCount = 0;
			
			if (filterOpts != null)
			{
				groupCount = filterOpts.mGroupFilters.size();
			}
			
			FilterGroupSetJson flts = null;
			if (groupCount > 0)
			{
				flts = filterOpts.mGroupFilters.get(0);
			}			

			int positionDepth = 0;
			PositionFilter posFlt = null;
			
			if (filterOpts.mPosition != null)
			{
				posFlt = filterOpts.mPosition;
				positionDepth = filterOpts.mPosition.mPositionDepth;
			}

			if (posFlt != null)
			{
				// A position named "ALL" disables the position filter but leaves its depth in
				// force.
				if (posFlt.mPositionName.equalsIgnoreCase("ALL") == true)
				{
					posFlt = null;
				}
			}			

			if (filterOpts.mPlayerName != null && filterOpts.mPlayerName.length() == 0)
			{
				filterOpts.mPlayerName = null;
			}
			
			if (filterOpts.mPlayerName != null)
			{
				filterOpts.mPlayerName = filterOpts.mPlayerName.toUpperCase();
			}
			
			SlateJson currentSlate = getSelectedSlate();
			boolean isTieredMode = false;
			if (currentSlate != null && currentSlate.getIsTieredMode() == true)
			{
				isTieredMode = true;
			}
			
			List<SalaryInfo> salaries = salaryList;
			
			if (salaries == null)
			{			
				salaries = getSalaryListForSelectedSlate(false);
			}

			double confidenceGood = 0;
			double confidenceBad = 0;
			double impliedIncrease = 0.0;
			double impliedDecrease = 0.0;
			double valueIncrease = 0.0;
			double valueDecrease = 0.0;
			int alertGood = 0;
			int alertBad = 0;
			int matchGood = 0;
			int matchBad = 0;
			
			// For the top players, we want to identify the best/worst at a low %.
			// This only runs when ranks are requested.
			if (calculateRank)
			{
				List<SalaryInfo> canidate_list = new ArrayList<SalaryInfo>();
				for (SalaryInfo si : salaries)
				{
					if (si.getRawProjected() > 0)
					{
						canidate_list.add(si);
					}
				}
	
				if (canidate_list.size() > 0)
				{
					// Cut-off positions are fractions of the candidate count, truncated. With 50
					// candidates, alertCount is 10, matchupRankCount 7, confidenceCount 6 and
					// valueCount 5.
					int alertCount = (int) (((float) canidate_list.size() ) * 0.20f);
					int matchupRankCount = (int) (((float) canidate_list.size() ) * 0.15f);
					int confidenceCount = (int) (((float) canidate_list.size() ) * 0.12f);
					int valueCount = (int) (((float) canidate_list.size() ) * 0.1f);
	
					PlayerDatabase.getInstance().sortByManual(canidate_list, PlayerDatabase.PlayerSortMode.SortByAlerts);
	
					// After each sort, the good cut-off is the stat of the player alertCount
					// places from the front and the bad cut-off that of the player alertCount
					// places from the back; with 50 candidates these are indexes 10 and 40. A
					// count of 0 leaves the bad cut-off at 0.
					alertGood = canidate_list.size() > alertCount ? canidate_list.get(alertCount).getAlertRank(): 0;
					alertBad = canidate_list.size() > alertCount && alertCount > 0 ? canidate_list.get(canidate_list.size() - alertCount).getAlertRank()  : 0;
					
					
					PlayerDatabase.getInstance().sortByManual(canidate_list, PlayerDatabase.PlayerSortMode.SortByMatchupRank);
					matchGood = canidate_list.size() > matchupRankCount ? canidate_list.get(matchupRankCount).getMatchupRank(): 0;
					matchBad = canidate_list.size() > matchupRankCount && matchupRankCount > 0 ? canidate_list.get(canidate_list.size() - matchupRankCount).getMatchupRank()  : 0;
					
					
					PlayerDatabase.getInstance().sortByManual(canidate_list, PlayerDatabase.PlayerSortMode.SortByConsistent);
					confidenceGood = canidate_list.size() > confidenceCount ? canidate_list.get(confidenceCount).getConfidence(): 0;
					confidenceBad = canidate_list.size() > confidenceCount && confidenceCount > 0 ? canidate_list.get(canidate_list.size() - confidenceCount).getConfidence() : 0;
	
					
					// The implied cut-offs reuse confidenceCount and read the implied score of
					// that player's team from that player's game.
					PlayerDatabase.getInstance().sortByManual(canidate_list, PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
					if (canidate_list.size() > confidenceCount)
					{
						SalaryInfo top = canidate_list.get(confidenceCount);
						GameInfo gi = top.getGameInfo();
						if (gi != null && gi.getSportPeriod() != null && gi.getSportPeriod().getSport() != null)
						{
							impliedIncrease = gi.getImpliedScore(gi.getSportPeriod().getSport(), top.getPlayerTeamId());
						}
					}
					if (canidate_list.size() > confidenceCount && confidenceCount > 0)
					{
						SalaryInfo bottom = canidate_list.get(canidate_list.size() - confidenceCount);
						GameInfo gi = bottom.getGameInfo();
						if (gi != null && gi.getSportPeriod() != null && gi.getSportPeriod().getSport() != null)
						{
							impliedDecrease = gi.getImpliedScore(gi.getSportPeriod().getSport(), bottom.getPlayerTeamId());
						}
					}
	
					PlayerDatabase.getInstance().sortByManual(canidate_list, PlayerDatabase.PlayerSortMode.SortByValue);
					valueIncrease = canidate_list.size() > valueCount ? canidate_list.get(valueCount).getValue(false): 0;
					valueDecrease = canidate_list.size() > valueCount && valueCount > 0 ? canidate_list.get(canidate_list.size() - valueCount).getValue(false) : 0;
				}
				
				// Ranks are built from the candidates only, so players without a positive raw
				// projection do not widen the ranges.
				generateStatRanks(canidate_list);
			}

			OwnershipPeriodReportJson ownershipReport = getOwnershipReport();
			
			int slate_id = 0;
			
			if (currentSlate != null)
			{
				slate_id = currentSlate.mId;
			}
			
			boolean own_porjections_present = false;
			
			if (ownershipReport != null && ownershipReport.doesSlateHaveOnwershipProjections(slate_id))
			{
				own_porjections_present = true;
			}

			for (int i = 0; i < salaries.size(); i++)
			{
				SalaryInfo si = salaries.get(i);
				
				// Run this pass, but only when calculating the ranks
				// otherwise skip
				if (calculateRank)
				{
					// The rating cells are reset to None before the cut-offs recolor them, so
					// players without a positive raw projection end up uncolored.
					StatInfo matchup_info = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByMatchupRank);
					if (matchup_info != null)
					{
						matchup_info.statRating = RankColoringEnum.None;
					}
					StatInfo consistent_info = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByConsistent);
					if (consistent_info != null)
					{
						consistent_info.statRating = RankColoringEnum.None;
					}
					StatInfo implied_info = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
					if (implied_info != null)
					{
						implied_info.statRating = RankColoringEnum.None;
					}
					StatInfo value_info = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByValue);
					if (value_info != null)
					{
						value_info.statRating = RankColoringEnum.None;
					}
					
					// The ownership, leverage and safety cells use the ownership report's
					// projection for this slate, or blank text when the slate has no ownership
					// projections. Ownership shows one decimal and a percent sign; leverage and
					// safety show whole numbers.
					StatInfo own_info = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByOwnership);					
					if (own_info != null)
					{
						String ownership = null;
						
						if (own_porjections_present == true)
						{
							ownership = String.format("%.1f%%", ownershipReport.getProjected(si, slate_id));
							
							if (ownership != null)
							{
								own_info.statValue = ownership;
							}
						}
						else
						{
							own_info.statValue = "";
						}
					}
					
					StatInfo lev_info = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByLeverage);					
					if (lev_info != null)
					{
						String leverage = null;
						
						if (own_porjections_present == true)
						{
							leverage = String.format("%.0f", si.getPlayerLeverage(ownershipReport.getProjected(si, slate_id)));
							
							if (leverage != null)
							{
								lev_info.statValue = leverage;
							}
						}
						else
						{						
							lev_info.statValue = "";
						}
					}
					
					StatInfo safe_info = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortBySafety);
					
					if (safe_info != null)
					{
						String safety = null;
						
						if (own_porjections_present == true)
						{
							safety = String.format("%.0f", si.getSafetyProjection(ownershipReport.getProjected(si, slate_id)));
							
							if (safety != null)
							{
								safe_info.statValue = safety;
							}
						}
						else
						{					
							safe_info.statValue = "";
						}
					}
										
					if (si.getRawProjected() > 0)
					{
						// A pair of cut-offs that are both 0 means that stat is not ranked, so the
						// player's status is left as it was.
						if (alertGood != 0 ||
								alertBad != 0)
						{
							int alerts = si.getAlertRank();
							// Good is tested before Bad, so when the cut-offs overlap, a player
							// who meets both is marked Good.
							if (alerts >= alertGood)
								si.alertCountStatus = RankColoringEnum.Good;
							else if (alerts <= alertBad)
								si.alertCountStatus = RankColoringEnum.Bad;
							else
								si.alertCountStatus = RankColoringEnum.None;
						}
						
						if (matchGood != 0 ||
								matchBad != 0)
						{
							int matchups_sc = si.getMatchupRank();
							if (matchups_sc >= matchGood)
								si.matchupRankStatus = RankColoringEnum.Good;
							else if (matchups_sc <= matchBad)
								si.matchupRankStatus = RankColoringEnum.Bad;
							else
								si.matchupRankStatus = RankColoringEnum.None;
							
							StatInfo stat = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByMatchupRank);
							if (stat != null)
							{
								stat.statRating = si.matchupRankStatus;
							}
						}
		
						if (confidenceGood != 0 || confidenceBad != 0)
						{
							double confidence = si.getConfidence();
							if (confidence >= confidenceGood)
								si.confidenceStatus = RankColoringEnum.Good;
							else if (confidence <= confidenceBad)
								si.confidenceStatus = RankColoringEnum.Bad;
							else
								si.confidenceStatus = RankColoringEnum.None;
							
							StatInfo stat = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByConsistent);
							if (stat != null)
							{
								stat.statRating = si.confidenceStatus;
							}
						}
	
						if (impliedIncrease != 0.0 || impliedDecrease != 0.0)
						{
							// Now figure out the status of the item
							double implied = 0.0;
							GameInfo gi = si.getGameInfo();
							if (gi != null && gi.getSportPeriod() != null && gi.getSportPeriod().getSport() != null)
							{
								implied = gi.getImpliedScore(gi.getSportPeriod().getSport(), si.getPlayerTeamId());
							}
							
							if (implied >= impliedIncrease)
								si.impliedStatus = RankColoringEnum.Good;
							else if (implied <= impliedDecrease)
								si.impliedStatus = RankColoringEnum.Bad;
							else
								si.impliedStatus = RankColoringEnum.None;
							
							StatInfo stat = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
							if (stat != null)
							{
								stat.statRating = si.impliedStatus;
							}
						}
						
						if (valueIncrease != 0.0 || valueDecrease != 0.0)
						{
							// Value is Good at or above valueIncrease and Bad at or below 1.0.
							// valueDecrease only decides whether this block runs.
							double value = si.getValue(false);
							if (value >= valueIncrease)
								si.valueStatus = RankColoringEnum.Good;
							else if (value <= 1.0)
								si.valueStatus = RankColoringEnum.Bad;
							else
								si.valueStatus = RankColoringEnum.None;
							
							StatInfo stat = si.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByValue);
							if (stat != null)
							{
								stat.statRating = si.valueStatus;
							}
						}
					} // end of if "si.getRawProjected() > 0
				}
				
				// From here the checks filter. The salary and projection ranges are inclusive at
				// both ends.
				if (si.getSalary() < filterOpts.mMinSalary)
				{
					continue;
				}
				
				if (si.getSalary() > filterOpts.mMaxSalary)
				{
					continue;
				}
				
				if (si.getProjected() < filterOpts.mMinProjection)
				{
					continue;
				}
				
				if (si.getProjected() > filterOpts.mMaxProjection)
				{
					continue;
				}
				
				// Keeps players whose modification has a nonzero adjustment, a love/hate mark or a
				// projection lock. Players with no modification are dropped.
				if (filterOpts.mShowOnlyAdjustedPlayers == true)
				{
					UserProjectionModification upm = getUserMod(si);
					if (upm != null)
					{
						if (upm.mAdjustment == 0 && upm.mLoved == 0 &&
							upm.isProjLocked() == false)
						{
							continue;
						}
					}
					else
					{
						continue;
					}
				}
				
				if (filterOpts.mExcludeInjuredPlayers == true)
				{
					if (si.getInjuryStatus() != SalaryInfo.InjuryStatus.None)
					{
						continue;
					}
				}

				if (positionDepth > 0)
				{
					if (positionDepth != si.getPositionDepth())
					{
						continue;
					}
				}
				
				if (filterOpts.mPlayerName != null)
				{
					if (si.getNormalizedName().indexOf(filterOpts.mPlayerName) < 0)
					{
						continue;
					}
				}
													
				// Players that getIsIncluded(true) reports as excluded are dropped only on ranking
				// passes.
				if (si.getIsIncluded(true) == false && calculateRank == true)
				{
					continue;
				}

				if (groupCount > 0)
				{
					if (flts.checkSalaryPasses(si, null, this) == false)
					{
						continue;
					}
				}
				
				// Same matchup test as the prop filter: each filter's column must parse and lie
				// between MinValue and Value.
				if (matchupCount > 0)
				{
					boolean include_player = true;
					
					for (int j = 0; j < filterOpts.mMatchupFilters.size() && include_player; j++)
					{
						FilterMatchupOptionJson fmoj = filterOpts.mMatchupFilters.get(j);
						PeriodMatchupDataJson matchup = matchups.get(j);
						
						PlayerMatchupItemJson pmij = matchup != null ? matchup.getPlayerMatchup(si) : null;
						if (pmij != null)
						{
							String val = pmij.Values.get(fmoj.MatchupCol);
							
							double val_d;
							try
							{
								val_d = Double.parseDouble(val);
							}
							catch(Exception e)
							{
								include_player = false;
								continue;
							}							
							
							if (val_d > fmoj.Value || val_d < fmoj.MinValue)
							{
								include_player = false;
							}
						}
						else
						{
							include_player = false;
						}
					}
					
					if (include_player == false)
					{
						continue;
					}								
				}
								
				if (is_hockey)
				{					
					// The line filters run only when a range is narrower than full (lines 0-4,
					// power play 0-2), which avoids populateLineupNumber work otherwise. Note hl
					// reads getLineupNumber and ppl reads getHockeyPowerPlayLineNumber.
					if (filterOpts.mMinHockeyLine > 0 ||
							filterOpts.mMaxHockeyLine < 4 ||
							filterOpts.mMinPowerPlayLine > 0 ||
							filterOpts.mMaxPowerPlayLine < 2)
					{
						si.populateLineupNumber();
						
						int hl = si.getLineupNumber();
						int ppl = si.getHockeyPowerPlayLineNumber();
						
						if (hl < filterOpts.mMinHockeyLine ||
							hl > filterOpts.mMaxHockeyLine ||
							ppl < filterOpts.mMinPowerPlayLine ||
							ppl > filterOpts.mMaxPowerPlayLine)
						{
							continue;
						}
					}
				}
				else if (is_baseball)
				{					
					// Batting-order filtering runs only when the range is narrower than 0 to 9,
					// and a player passes when the order lies within it inclusive.
					if ((filterOpts.mMinBattingOrder > 0 || filterOpts.mMaxBattingOrder < 9))
					{
						si.populateLineupNumber();
						
						int bo = si.getLineupNumber();
						
						if (bo < filterOpts.mMinBattingOrder ||
							bo > filterOpts.mMaxBattingOrder)
						{
							continue;
						}
					}
				}
				
				// The position filter runs last and receives the selected slate's tiered mode.
				if (posFlt != null)
				{
					if (posFlt.doesMatchFilter(si, isTieredMode) == false)
					{
						continue;
					}
				}
				
				path.add(si);
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}
	
	public PlayerMatchupItemJson findMatchupDataItemForPlayer(String matchupId, SalaryInfo si)
	{
		// Matchup ids are compared ignoring case. The first matching data set gives the player's
		// row, and the result is null when there is no such set or row.
		PlayerMatchupItemJson matchupItem = null;
		
		if (mMatchups != null)
		{
			for (PeriodMatchupDataJson pmd : mMatchups)
			{
				if (pmd.Id.equalsIgnoreCase(matchupId))
				{
					matchupItem = pmd.getPlayerMatchup(si);
					break;
				}
			}
		}
		
		return matchupItem;
	}
	
	public PeriodMatchupDataJson findMatchupDataItem(String matchupId)
	{
		PeriodMatchupDataJson matchupItem = null;
		
		if (mMatchups != null)
		{
			for (PeriodMatchupDataJson pmd : mMatchups)
			{
				if (pmd.Id.equalsIgnoreCase(matchupId))
				{
					matchupItem = pmd;
					break;
				}
			}
		}
		
		return matchupItem;
	}	
	
	public boolean getNeedsUpdate()
	{	
		return mNeedsUpdate;
	}
	
	public int getSalaryListCount()
	{	
		int count = 0;
		
		if (mSalaries != null)
		{
			count = mSalaries.size();
		}
		
		return count;
	}
	
	public String getName()
	{
		return mName;
	}
	
	/*
	 * This will shorten the name up to the first comma.
	 */
	public String getShortenedName()
	{
		// A comma at index 0 keeps the whole name. Example: "Week 5, Sunday" becomes "Week 5", and
		// a null name gives "???".
		String name = "???";
		
		if (mName != null)
		{
			int comma_index = mName.indexOf(",");
			
			if (comma_index > 0)
			{
				name = mName.substring(0, comma_index);
			}
			else
			{
				name = mName;
			}
		}
		
		return name;
	}	
		
	public long getLastUpdateTime()
	{
		return mLastUpdate;
	}
	
	public int getID()
	{	
		return mID;
	}	
	
	public void clearUserProjections()
	{
		// Zeroes adjustments on a snapshot of the modifications; love/hate marks and locks stay.
		if (mSalaries != null)
		{		
			for (UserProjectionModification upm : getUserMods())
			{
				if (upm.getAdjustment() != 0)
				{
					upm.setAdjustment(0);					
				}
			}
		}
	}

	public void clearUserProjectionLocks()
	{
		// Clears only projection locks; adjustments and love/hate marks stay.
		if (mSalaries != null)
		{		
			for (UserProjectionModification upm : getUserMods())
			{
				if (upm.isProjLocked() == true)
				{
					upm.clearProjLock();
				}
			}
		}
	}	
	
	public void clearLoveHate()
	{
		// Only modifications with a nonzero mLoved are touched.
		synchronized(mUserMods)
		{
			for (UserProjectionModification upm : mUserMods.values())
			{
				if (upm.mLoved != 0)
				{
					// Setting the love/hate here updates the modification object.
					upm.setLoveHate(SalaryInfo.LoveHateStatus.None);
				}
			}
		}
	}	
	
	public List<SalaryInfo> getSalaryListForSelectedSlateAndPos(PositionRequirement pr, 
													final boolean includeExcludedPlayers, 
													final String playerSearch)
	{
		// Uses the selected slate, respects team exclusions and passes no manual whitelist.
		return getSalaryListForSlateAndPos(mSelectedSlate, pr, includeExcludedPlayers, playerSearch, true, null);
	}
	
	public List<SalaryInfo> getSalaryListForSlateAndPos(final SlateJson slate, 
			PositionRequirement pr, 
			final boolean includeExcludedPlayers, 
			final String playerSearch,
			final boolean respectTeams,
			HashSet<Integer> manuallyWhitelisted)
	{
		// Filters the slate's salaries by name and position. When respectTeams is set and the
		// period has more than one game, it also drops players whose team is excluded on their
		// game, unless the team id is in manuallyWhitelisted. The result is sorted by the
		// PlayerDatabase salary sort.
		List<SalaryInfo> retval = new ArrayList<SalaryInfo>();

		// Positions on both sides are split on commas and slashes, so "PG/SG" becomes PG and SG
		// before DoesPositionMatch compares them.
		String[] reqPositions = pr.getPositions().split("[,/]");
		
		String playerSrch = playerSearch;
		// The name search matches either way round, ignoring case: "smith" finds "John Smith", and
		// "john smith jr" also finds "John Smith".
		if (playerSrch != null && playerSrch.length() > 0)
		{
			playerSrch = playerSrch.toLowerCase();
		}
		else
		{
			playerSrch = null;
		}

		// The negated flag is passed on as getSalaryListForSlate's excludeExcludedPlayers
		// argument.
		List<SalaryInfo> allSalaries = getSalaryListForSlate(slate, !includeExcludedPlayers);
		
		for (SalaryInfo si : allSalaries)
		{			
			if (playerSrch != null)
			{
				String playerName = si.getName().toLowerCase();
				if (playerName.indexOf(playerSrch) < 0 &&
					playerSrch.indexOf(playerName) < 0)
				{
					continue;
				}
			}
			
			String playerPositions = si.getLineupPosition();
			String[] playerPosList = playerPositions.split("[,/]");
			boolean add = UtilityHelper.DoesPositionMatch(reqPositions, playerPosList);			
	
			if (add == true)
			{
				// With one game or none, team exclusions are not applied.
				if (mGameList != null && mGameList.size() > 1 && respectTeams)
				{
					for (GameInfo gi : mGameList)
					{
						if (gi.getGameId() != si.getGameId())
						{
							continue;
						}
						
						if (si.getPlayerTeamId() == gi.getAwayTeamId() &&
							gi.getAwayTeamIncluded(false) == false)
						{
							if ((manuallyWhitelisted == null) || (manuallyWhitelisted.contains(gi.getAwayTeamId()) == false))
								add = false;
						}
						else if (si.getPlayerTeamId() == gi.getHomeTeamId() &&
								 gi.getHomeTeamIncluded(false) == false)
						{							
							if ((manuallyWhitelisted == null) || (manuallyWhitelisted.contains(gi.getHomeTeamId()) == false))
								add = false;
						}
					}
				}
			}
				
			if (add)
			{			
				retval.add(si);
			}
		}
	
		PlayerDatabase.getInstance().sortSalaryList(retval);

		return retval;
	}
	
	public List<SalaryInfo> getSalaryListForSlateAndPos2(final SlateJson slate, 
			String[] rawPositions,
			final boolean includeExcludedPlayers, 
			final String playerSearch)
	{
		// Like the method above, but it takes raw position tokens, where null means any position.
		// It always respects team exclusions and has no whitelist.
		List<SalaryInfo> retval = new ArrayList<SalaryInfo>();

		String playerSrch = playerSearch;
		if (playerSrch != null && playerSrch.length() > 0)
		{
			playerSrch = playerSrch.toLowerCase();
		}
		else
		{
			playerSrch = null;
		}
		
		List<SalaryInfo> allSalaries = getSalaryListForSlate(slate, !includeExcludedPlayers);
		
		for (SalaryInfo si : allSalaries)
		{			
			boolean add = true;
			
			if (playerSrch != null)
			{
				String playerName = si.getName().toLowerCase();
				if (playerName.indexOf(playerSrch) < 0 &&
					playerSrch.indexOf(playerName) < 0)
				{
					add = false;
				}
			}
			
			if (add && rawPositions != null)
			{
				String playerPositions = si.getLineupPosition();
				String[] playerPosList = playerPositions.split("[,/]");
				add = UtilityHelper.DoesPositionMatch(rawPositions, playerPosList);			
			}
			
			if (add == true)
			{
				if (mGameList != null && mGameList.size() > 1)
				{
					for (GameInfo gi : mGameList)
					{
						if (gi.getGameId() != si.getGameId())
						{
							continue;
						}
						
						if (si.getPlayerTeamId() == gi.getAwayTeamId() &&
							gi.getAwayTeamIncluded(false) == false)
						{
							add = false;
						}
						else if (si.getPlayerTeamId() == gi.getHomeTeamId() &&
								 gi.getHomeTeamIncluded(false) == false)
						{
							add = false;
						}
					}
				}
			}			
			
			if (add)
			{			
				retval.add(si);
			}
		}
	
		PlayerDatabase.getInstance().sortSalaryList(retval);
		return retval;
	}	
	
	public void grabExcludedTeamIds(HashSet<Integer> outset)
	{
		// Adds every excluded away and home team id, but only when the period has more than one
		// game, matching the list builders above. A null set is ignored.
		if (outset == null)
			return;
		
		if (mGameList != null && mGameList.size() > 1)
		{
			for (GameInfo gi : mGameList)
			{				
				if (gi.getAwayTeamIncluded(false) == false)
				{
					outset.add(gi.getAwayTeamId());
				}
				
				if (gi.getHomeTeamIncluded(false) == false)
				{
					outset.add(gi.getHomeTeamId());
				}
			}
		}
	}
	
	public List<SalaryInfo> getSalaryListForNameSearch(final String playerSearch)
	{
		// Searches every loaded salary rather than just the selected slate's, with the same
		// two-way name match. An empty search returns every salary.
		List<SalaryInfo> retval = new ArrayList<SalaryInfo>();
		
		String playerSrch = playerSearch;
		if (playerSrch != null && playerSrch.length() > 0)
		{
			playerSrch = playerSrch.toLowerCase();
		}
		else
		{
			playerSrch = null;
		}			
	
		SalaryInfo[] allSalaries = getSalaryList();

		for (SalaryInfo si : allSalaries)
		{			
			if (playerSrch != null)
			{
				String playerName = si.getName().toLowerCase();
				if (playerName.indexOf(playerSrch) < 0 &&
					playerSrch.indexOf(playerName) < 0)
				{
					continue;
				}
			}			
			
			retval.add(si);
		}
	
		return retval;
	}
	
	private PlayerSalaryVariantJson getVariant(int variantId)
	{
		// Unlike findVariant, this reads mSalariesMap without a null check, so callers must have a
		// map set.
		return mSalariesMap.TryGetVariantFromVariantId(variantId);
	}
	
	public boolean isPlayerInSlate(SlateJson s, int salaryId)
	{
		// Also reads mSalariesMap without a null check. True means the salary has a variant on
		// that slate.
		PlayerSalaryVariantJson pvj = this.mSalariesMap.findVariantFromSalaryIdAndSlate(s.mId, salaryId);
		
		return pvj != null;
	}
	
	public List<SalaryInfo> getSalaryListForSlate(SlateJson slate, boolean excludeExcludedPlayers)
	{
		// Builds the salaries for a slate and sets each one's active variant as a side effect. A
		// null slate gives an empty list. Errors are reported, and the list built so far is
		// returned.
		List<SalaryInfo> salaries = new ArrayList<SalaryInfo>(); 
		
		if (slate == null)
		{
			return salaries;
		}

		try
		{		
			if (mSalaries != null)
			{
				// When the slate has a variant mapping, use the variants to build the list.
				if (mSalariesMap != null && 
						mSalariesMap.SlateSalaryMap.size() > 0 &&
						mSalariesMap.SlateSalaryMap.containsKey(slate.mId))
				{
					Map<Integer, SlateGameJson> search_games = new HashMap<Integer, SlateGameJson>();
					for (SlateGameJson sgj : slate.mSlateGames)
					{
						search_games.put(sgj.mGameId, sgj);
					}
					
					int game_count = search_games.size();					
									
					boolean is_tiered = slate.getIsTieredMode();
					
					for (int variant_id: mSalariesMap.SlateSalaryMap.get(slate.mId))
					{
						PlayerSalaryVariantJson vj = getVariant(variant_id);
						if (vj == null)
						{
							continue;
						}
						
						// Variants whose salary hasn't been loaded are skipped.
						SalaryInfo si = findSalaryInfoFromSalaryId(vj.PlayerSalaryId);
						if (si != null)
						{
							if (game_count > 0)
							{
								if (!search_games.containsKey(si.GameId))
								{
									continue;
								}
							}
								 
							si.setActiveVariant(vj, is_tiered);
							salaries.add(si);
						}
					}					
				}
				else
				{
					// This branch takes tiered mode from the selected slate rather than from the
					// slate argument.
					boolean is_tiered = mSelectedSlate.getIsTieredMode();
					for (SalaryInfo si : mSalaries)
					{
						int gameId = si.GameId;
						
						boolean include_game = false;
						
						// The variant is cleared on every loaded salary, including those not kept.
						// A salary is kept when its game is on the slate or the slate lists no
						// games.
						si.setActiveVariant(null, is_tiered);
						
						if (slate.mSlateGames == null || slate.mSlateGames.size() == 0)
						{
							include_game = true;
						}
						else
						{
							for (SlateGameJson sgj : slate.mSlateGames)
							{
								if (sgj.mGameId == gameId)
								{
									include_game = true;
									break;
								}
							}
						}
						
						if (include_game)
						{
							salaries.add(si);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return salaries;
	}
	
	public int getSalaryListCountWithNonZeroProjection()
	{
		// Counts over the selected slate. Calling it also resets active variants, as
		// getSalaryListForSlate does.
		int count = 0;
		
		for (SalaryInfo si : getSalaryListForSlate(mSelectedSlate, false))
		{
			if (si.getProjected() > 0.0)
			{
				count++;
			}
		}
		
		return count;
	}
	
	public int getSalaryListCountForSelectedSlate()
	{
		return getSalaryListForSlate(mSelectedSlate, false).size();		
	}
	
	public List<SalaryInfo> getSalaryListForSelectedSlate(boolean excludeExcludedPlayers)
	{
		return getSalaryListForSlate(mSelectedSlate, excludeExcludedPlayers);
	}
	
	// userproj get
	public UserProjectionModification findOrCreateUserMod(SalaryInfo si)
	{
		// The lookup and insert run under one lock, so each salary id gets one modification. A new
		// one carries this period's id, the salary's id and active variant, the app's salary site
		// and full 0 to 100 exposure ranges.
		synchronized(mUserMods)
		{
			UserProjectionModification upm = getUserMod(si);
			if (upm == null)
			{
				upm = new UserProjectionModification();
				
				upm.mPeriodId = getID();
				upm.mPlayerSalaryId = si.getSalaryId();
				upm.PlayerSalaryVariantId = si.getActiveVariantId();
				upm.MinExposure = 0;
				upm.MaxExposure = 100;
				upm.mSite = AppSpecificBase.getInstance().getSalarySiteId();
				upm.mMinExp = 0;
				upm.mMaxExp = 100;
				
				mUserMods.put(upm.mPlayerSalaryId, upm);
			}
			
			return upm;
		}
	}
	
	public UserProjectionModification getUserMod(SalaryInfo si)
	{
		return getUserMod(si.getSalaryId());
	}
	
	public UserProjectionModification getUserMod(int salaryId)
	{
		// The size check runs outside the lock and returns null at once for an empty map.
		if (mUserMods.size() > 0)
		{
			synchronized(mUserMods)
			{
				return mUserMods.get(salaryId);
			}
		}
		
		return null;
	}
	
	public List<UserProjectionModification> getUserModsChanged()
	{
		// Returns a new list of the modifications with mChanged set. The objects themselves are
		// the ones held in the map.
		List<UserProjectionModification> userMods = new ArrayList<UserProjectionModification>();

		synchronized(mUserMods)
		{
			for (UserProjectionModification upm : mUserMods.values())
			{
				if (upm.mChanged == true)
				{
					userMods.add(upm);
				}
			}
		}
		
		return userMods;
	}	
	
	public List<UserProjectionModification> getUserMods()
	{
		List<UserProjectionModification> userMods = new ArrayList<UserProjectionModification>();

		synchronized(mUserMods)
		{
			userMods.addAll(mUserMods.values());
		}
		
		return userMods;
	}	
	
	// userproj get
	public SportPropUserPick findOrCreateUserPropMod(SportPropWagerJson si)
	{
		// Same pattern as findOrCreateUserMod, keyed by prop wager id.
		synchronized(mUserPropMods)
		{
			SportPropUserPick upm = getUserPropMod(si);
			if (upm == null)
			{
				upm = new SportPropUserPick();
				
				upm.mPeriodId = getID();
				upm.mSportPropWagerId = si.getId();
				
				mUserPropMods.put(upm.mSportPropWagerId, upm);
			}
			
			return upm;
		}
	}
	
	public SportPropUserPick getUserPropMod(SportPropWagerJson si)
	{
		return getUserPropMod(si.getId());
	}
	
	public SportPropUserPick getUserPropMod(int propId)
	{
		// As with getUserMod, an empty map returns null without taking the lock.
		if (mUserPropMods.size() > 0)
		{
			synchronized(mUserPropMods)
			{
				return mUserPropMods.get(propId);
			}
		}
		
		return null;
	}
	
	public List<SportPropUserPick> getUserPropModsChanged()
	{
		List<SportPropUserPick> userMods = new ArrayList<SportPropUserPick>();

		synchronized(mUserPropMods)
		{
			for (SportPropUserPick upm : mUserPropMods.values())
			{
				if (upm.mChanged == true)
				{
					userMods.add(upm);
				}
			}
		}
		
		return userMods;
	}
	
	public List<SportPropUserPick> getUserPropMods()
	{
		List<SportPropUserPick> userMods = new ArrayList<SportPropUserPick>();

		synchronized(mUserPropMods)
		{
			userMods.addAll(mUserPropMods.values());
		}
		
		return userMods;
	}	
	
	// salary get
	public HashMap<Integer, SalaryInfo> getSalaryDictCopy()
	{		
		// Shallow copy: the map is new but holds the same SalaryInfo objects, keyed by salary id.
		return new HashMap<Integer, SalaryInfo>(mSalariesBySalaryId);
	}
	
	// salary get
	public SalaryInfo[] getSalaryList()
	{
		// Snapshot array in load order. It is null only when mSalaries is null.
		SalaryInfo[] array = null;
				
		if (mSalaries != null)
		{
			array = new SalaryInfo[mSalaries.size()]; 		
			mSalaries.toArray(array);
		}

		return array;
	}
	
	/*
	 * Returns the name of the first team that is excluded.
	 * Returns an empty string "" if no teams were excluded.
	 */
	public String getFirstTeamsExcludedName(boolean filteredTabView)
	{
		// Within each game, home is checked before away. The flag is passed on to GameInfo to
		// choose which include state it reports.
		if (mGameList != null)
		{
			for (int i = 0; i < mGameList.size(); i++)
			{
				if (mGameList.get(i).getHomeTeamIncluded(filteredTabView) == false)
				{
					return mGameList.get(i).getHomeTeam();
				}
				else if (mGameList.get(i).getAwayTeamIncluded(filteredTabView) == false)
				{
					return mGameList.get(i).getAwayTeam();
				}
			}			
		}		
		
		return "";
	}
	
	/*
	 * Returns the name of the first team that is contained in the manual exclusion list
	 * Returns an empty string "" if no teams were excluded.
	 */
	public String getFirstTeamsExcludedName(HashSet<Integer> manualExclusions)
	{
		// Walks mGameList in order, home before away, and returns the name of the first team whose
		// id is in the set.
		if (manualExclusions != null && mGameDict != null)
		{	
			for (int i = 0; i < mGameList.size(); i++)
			{
				if (manualExclusions.contains(mGameList.get(i).getHomeTeamId()))
				{
					return mGameList.get(i).getHomeTeam();
				}
				
				if (manualExclusions.contains(mGameList.get(i).getAwayTeamId()))
				{
					return mGameList.get(i).getAwayTeam();
				}				
			}
		}		
		
		return "";
	}	
	
	public int getTeamsExcludedCount(boolean filteredTabView)
	{
		// Counts each excluded side, so a game with both teams excluded adds 2.
		int teams_excluded = 0;
		
		if (mGameList != null)
		{
			for (int i = 0; i < mGameList.size(); i++)
			{
				if (mGameList.get(i).getHomeTeamIncluded(filteredTabView) == false)
				{
					teams_excluded++;
				}
				
				if (mGameList.get(i).getAwayTeamIncluded(filteredTabView) == false)
				{
					teams_excluded++;
				}
			}			
		}		
		
		return teams_excluded;
	}
	
	/*
	 * Counts the games that are included.
	 */
	public int getGamesIncludedCount(boolean filteredTabView)
	{
		int games_included = 0;
		
		if (mGameList != null)
		{
			for (int i = 0; i < mGameList.size(); i++)
			{
				if (mGameList.get(i).getIncluded(filteredTabView) == true)
				{
					games_included++;
				}
			}			
		}		
		
		return games_included;
	}
	
	public int getGamesCount()
	{		
		int count = 0;
		
		if (mGameList != null)
		{
			count = mGameList.size();
		}
		
		return count;
	}
	
	public List<GameInfo> getGameInfoListForSlate(SlateJson slate)
	{
		// Sorts mGameList in place by GameInfo's natural order while holding its lock, then
		// returns the games on the slate. For sports without teams, every game is returned. The
		// list is new but holds the period's own GameInfo objects.
		List<GameInfo> outset = new ArrayList<GameInfo>();
		
		if (mGameList == null || slate == null)
		{
			return outset;
		}
		
		synchronized(mGameList)
		{
			Collections.sort(mGameList);
			for (GameInfo gi : mGameList)
			{
				boolean include_game = false;
				
				if (this.mSport.getHasTeams() == false)
				{
					include_game = true;
				}
				else
				{
					for (SlateGameJson sgj : slate.mSlateGames)
					{
						if (sgj.mGameId == gi.getGameJson().mGameId)
						{
							include_game = true;
							break;
						}	
					}
				}

				if (include_game)
				{
					outset.add(gi);
				}
			}
		}

		return outset;
	}
	
	/*
	 * This just calls the same function but with the selected slate
	 */
	public List<GameInfo> getGameInfoListForSelectedSlate()
	{
		return getGameInfoListForSlate(mSelectedSlate);
	}	
	
	/*
	 * For the currently selected slate, return TRUE when all the teams are 'enabled'
	 */
	public boolean allGamesInSlateEnabledForDinger()
	{
		// An empty slate returns true. Team items from the PlayerDatabase singleton are read
		// without a null check, so every team on the slate must be known there.
		List<GameInfo> gis = getGameInfoListForSelectedSlate();
		
		for (GameInfo gi : gis)
		{
			int teamId = gi.getHomeTeamId();
			TeamSmallJson tsj = PlayerDatabase.getInstance().getTeamSmallItem(teamId);
			
			teamId = gi.getAwayTeamId();
			TeamSmallJson tsj2 = PlayerDatabase.getInstance().getTeamSmallItem(teamId);
			
			if (tsj.mDingerIsSelected == false ||
				tsj2.mDingerIsSelected == false)
			{
				return false;
			}
		}
		
		return true;
	}
	
	public List<GameInfo> getGameInfoListForPeriod()
	{
		// Returns a copy, so callers can iterate while games are added.
		return new ArrayList<GameInfo>(mGameList);
	}	
	
	public GameInfo getGameInfoByGameId(int gameId)
	{
		// The dictionary answers whenever it exists; the list scan runs only if it is null.
		if (mGameDict != null)
		{
			return mGameDict.get(gameId);
		}
		else if (mGameList != null)
		{
			for (GameInfo gi : mGameList)
			{
				if (gi.getGameId() == gameId)
				{
					return gi;
				}
			}
		}
		
		return null;
	}	
	
	public int getSecondsForGame()
	{		
		int game_time = 0;
		
		// Sports not listed, such as Golf, return 0.
		switch (getSport())
		{
		case Hockey:
		case Football:
		case CanadianFootball:
		case CollegeFootball:
			game_time = 3600;
			break;
		case Baseball:
			game_time = 27;
			break;
		case Basketball:
			game_time = 2880;
			break;
		case WNBA:
		case CollegeBasketball:
			game_time = 2400;
			break;
		}
		
		return game_time;
	}
		
	public GameInfo[] getGameInfoList()
	{		
		GameInfo[] games = null;
				
		// Returns a copy sorted by game date; mGameList itself keeps its order. An empty list
		// gives an empty array and a null list gives null.
		if (mGameList != null)
		{
			int count = mGameList.size();
			games = new GameInfo[count];
			
			if (count > 0)
			{
				mGameList.toArray(games);
				Arrays.sort(games, new Comparator<GameInfo>(){
				     public int compare(GameInfo s1, GameInfo s2) {				    	 
				    	 return s1.getGameDate().compareTo(s2.getGameDate());			    	 
				     }
				});
			}
		}
		
		return games;
	}
	
	public String[] getGameList()
	{		
		String[] names = null;
				
		if (mGameList != null)
		{
			// One label per game, in list order.
			names = new String[mGameList.size()];
			for (int i = 0; i < mGameList.size(); i++)
			{				
				names[i] = mGameList.get(i).getGameInfo();
			}
		}
		
		return names;
	}
	
	public SportDescriptionJson getSportDescription()
	{
		return mSport;
	}
	
	// Returns the player's value relative to the max value
	// seen at its position.
	public double getPositionValue(SalaryInfo si)
	{		
		// If the user is filtering on a position the player has, use that
		// position to look up the max value.
		PositionFilter filtered = PlayerDatabase.getInstance().getPositionFilter();

		// Divides the player's value by the highest value recorded at the lookup position. The
		// lookup uses the filtered position when the player has it, else the player's first listed
		// position. Example: value 3.0 with a recorded max of 6.0 gives 0.5. With no entry the
		// divisor is 0.1, so 3.0 gives 30.
		double value = si.getValue(false);
		String[] posArray = si.getPosition().split("[,/]");
		
		String lookup = null;
		
		if (filtered != null)
		{
			for (String s : posArray)
			{
			
				if (s.equalsIgnoreCase(filtered.getPositionName()) == true)
				{
					lookup = filtered.getPositionName();
					break;
				}
			}
		}
		
		if (lookup == null)
		{
			lookup = posArray[0];
		}

		double maxVal = 0.1;
		if (mMaxValueAtPositions.containsKey(lookup))
		{
			maxVal = mMaxValueAtPositions.get(lookup);
		}

		// The max was recorded from getValue(true) in addSalary, while the value here comes from
		// getValue(false).
		return value / maxVal;
	}
	
	/*
	 * These queries scan over all players and find the max/min values.
	 */
	
	public int getMaxProjection(SlateJson slate)
	{
		return queryMinMaxProjection(slate, true);
	}
	public int getMinProjection(SlateJson slate)
	{
		return queryMinMaxProjection(slate, false);
	}
	private int queryMinMaxProjection(SlateJson slate, boolean understandMax)
	{
		// The max starts at 0 and the min at Integer.MAX_VALUE, so with nothing to scan the min
		// comes back as Integer.MAX_VALUE. Projections are rounded up, so 12.2 counts as 13. The
		// slate's variants are used when the map lists the slate; otherwise every loaded salary is
		// scanned, whatever the slate.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = Integer.MAX_VALUE;
		}
		try
		{
			if ((mSalariesMap != null) &&
				(mSalariesMap.SlateSalaryMap.containsKey(slate.mId)))
			{
				for (int variant_id: mSalariesMap.SlateSalaryMap.get(slate.mId))
				{
					PlayerSalaryVariantJson vj = getVariant(variant_id);
					if (vj == null)
					{
						continue;
					}
					if (understandMax)
					{
						min_max = Math.max((int)Math.ceil(vj.SiteProjection), min_max);
					}
					else
					{
						min_max = Math.min((int)Math.ceil(vj.SiteProjection), min_max);
					}
				}
			}
			else if (mSalaries != null)
			{
				for (SalaryInfo si : mSalaries)
				{
					if (understandMax)
					{
						min_max = Math.max((int)Math.ceil(si.getProjected()), min_max);
					}
					else
					{
						min_max = Math.min((int)Math.ceil(si.getProjected()), min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return min_max;
	}
	

	public int getMinSalary(SlateJson slate)
	{
		return queryMinMaxSalary(slate, false, null);
	}

	public int getMaxSalary(SlateJson slate)
	{
		return queryMinMaxSalary(slate, true, null);
	}
	
	public int getMinSalaryForNonExemptPositions(SlateJson slate)
	{
		return queryMinMaxSalary(slate, false, getExemptPosition());
	}

	public int getMaxSalaryForNonExemptPositions(SlateJson slate)
	{
		return queryMinMaxSalary(slate, true, getExemptPosition());
	}
	
	private int queryMinMaxSalary(SlateJson slate, boolean understandMax, String ignoreExempt)
	{
		// Same scan for salaries. With an exempt position, a player is skipped when that letter
		// appears anywhere in the position text, so exempt "P" also skips "SP" and "RP". A variant
		// with no position always counts.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = Integer.MAX_VALUE;
		}
		try
		{
			if ((mSalariesMap != null) &&
				(mSalariesMap.SlateSalaryMap.containsKey(slate.mId)))
			{
				for (int variant_id: mSalariesMap.SlateSalaryMap.get(slate.mId))
				{
					PlayerSalaryVariantJson vj = getVariant(variant_id);
					if (vj == null)
					{
						continue;
					}
					
					if ((ignoreExempt == null) || (vj.Position == null) || (vj.Position.indexOf(ignoreExempt) < 0))
					{
						if (understandMax)
						{
							min_max = Math.max(vj.Salary, min_max);
						}
						else
						{
							min_max = Math.min(vj.Salary, min_max);
						}
					}
				}
			}
			else if (mSalaries != null)
			{
				for (SalaryInfo si : mSalaries)
				{
					if ((ignoreExempt != null) && (si.getPosition().indexOf(ignoreExempt) >= 0))
					{
						continue;
					}
					
					if (understandMax)
					{
						min_max = Math.max(si.getSalary(), min_max);
					}
					else
					{
						min_max = Math.min(si.getSalary(), min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return min_max;
	}
	
	public int getMinMax(PlayerDatabase.PlayerSortMode mode, boolean understandMax)
	{
		// Scans every loaded salary, not just the selected slate's, for the stat behind the sort
		// mode, truncated to int. Sort modes not listed count as 0 for every player. Ownership,
		// leverage and safety count as 0 unless the selected slate has ownership projections.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = Integer.MAX_VALUE;
		}
		try
		{
			if (mSalaries != null)
			{				
				OwnershipPeriodReportJson ownershipReport = getOwnershipReport();
				
				int slate_id = 0;
				
				if (getSelectedSlate() != null)
				{
					slate_id = getSelectedSlate().mId;
				}
				
				boolean own_porjections_present = false;
				
				if (ownershipReport != null && ownershipReport.doesSlateHaveOnwershipProjections(slate_id))
				{
					own_porjections_present = true;
				}	
				
				for (SalaryInfo si : mSalaries)
				{
					int minmaxVal = 0;
					
					switch (mode)
					{
						case SortByOwnership:
						{
							if (own_porjections_present)
							{
								double ownership = ownershipReport.getProjected(si, slate_id);
								minmaxVal = (int) ownership;
							}
							break;
						}
						case SortByLeverage:
						{
							if (own_porjections_present)
							{
								double leverage = si.getPlayerLeverage(ownershipReport.getProjected(si, slate_id));
								minmaxVal = (int) leverage;
							}
							break;
						}
						case SortBySafety:
						{
							if (own_porjections_present)
							{
								double safety = si.getSafetyProjection(ownershipReport.getProjected(si, slate_id));
								minmaxVal = (int) safety;
							}
							break;
						}
						case SortBySalary:
							minmaxVal = si.getSalary();
							break;
						case SortByProjection:
							minmaxVal = (int) si.getProjected();
							break;
						case SortByMatchupRank:
							minmaxVal = (int) si.getMatchupRank();
							break;
						case SortByValue:
							minmaxVal = (int) si.getValue(false);
							break;
						case SortByFloor:
							minmaxVal = (int) si.getProjectedFloor();
							break;
						case SortByCeiling:
							minmaxVal = (int) si.getProjectedCeiling();
							break;
						case SortByAlerts:
							minmaxVal = (int) si.getAlertRank();
							break;
						case SortByFFPGSzn:
							minmaxVal = (int) si.getPPG();
							break;
						case SortByImpliedPoints:
						{
							double implied = 0.0;
							if (si.getGameInfo() != null)
							{
								implied = si.getGameInfo().getImpliedScore(getSport(), si.getPlayerTeamId());
							}
							
							minmaxVal = (int) implied;
							break;
						}
						case SortByVegas:
						{
							double moneyline = 0.0;
							if ((si.getGameInfo() != null) && (si.getGameInfo().getGameJson() != null))
							{
									moneyline = si.getGameInfo().getGameJson().getVegasMoneyLineOdds(si.getPlayerTeamId());
							}
							
							minmaxVal = (int) moneyline;
							break;
						}						
						case SortByLove:
							minmaxVal = si.getLoveCount();
							break;
						case SortByHate:
							minmaxVal = si.getHateCount();
							break;
						case SortByMlbLineupOrder:
						case SortByNhlLine:
							minmaxVal = si.getLineupNumber();
							break;
						case SortByNhlPPL:
							minmaxVal = si.getPowerPlayLine();
							break;
						case SortBySic:
							minmaxVal = (int) si.getSicScore();
							break;							
						case SortByDailyMatchupScore:
							minmaxVal = (int) si.getDailyMatchupScore();
							break;							
						case SortByConsistent:
							minmaxVal = (int) si.getConfidence();
							break;							
						case SortByAggregateProjection:
							minmaxVal = (int) si.getAggregateProjection();
							break;
						case SortByWinPct:
						{
							double moneyline = 0.0;
							if ((si.getGameInfo() != null) && (si.getGameInfo().getGameJson() != null))
							{
								moneyline = si.getGameInfo().getGameJson().getVegasMoneyLineOdds(si.getPlayerTeamId());
							}
							
							// The win chance from the moneyline is multiplied by 100 before
							// truncation.
							double winPct = MathHelper.GetWinChancePctFromVegasMoneyLine((int)moneyline) *  100.0;
							
							minmaxVal = (int) winPct;
							break;
						}
						case SortByAggregateProjectionDiff:
							minmaxVal = (int) si.getAggregateProjectionDelta();
							break;
							
						case SortByVegasLineAbsolute:
						{
							double lineVal = 0;
							if ((si.getGameInfo() != null) && (si.getGameInfo().getGameJson() != null))
							{	
								GameInfoJson gj = si.getGameInfo().getGameJson();
								// Uses the home line when the player's team is home, otherwise the
								// away line.
								if (gj.mHomeTeamId == si.getPlayerTeamId())
								{
									lineVal = gj.getVegasLineHome();
								}
								else
								{
									lineVal = gj.getVegasLineAway();
								}
							}
							
							minmaxVal = (int) lineVal;
							break;
						}
						
						case SortByVegasTotalPts:
						{
							double lineVal = 0;
							
							if ((si.getGameInfo() != null) && (si.getGameInfo().getGameJson() != null))
							{	
								lineVal = si.getGameInfo().getGameJson().getVegasOverUnder();
							}
							
							minmaxVal = (int) lineVal;
							break;
						}
					}
					
					if (understandMax)
					{
						min_max = Math.max(minmaxVal, min_max);
					}
					else
					{
						min_max = Math.min(minmaxVal, min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		// The max is returned plus one. An empty scan therefore gives 1 for the max and
		// Integer.MAX_VALUE for the min.
		return min_max + (understandMax ? 1 : 0);
	}	
		
	
	public int getMinMax(PropSortMode mode, boolean understandMax)
	{
		// Reads the precomputed min or max for the mode's description from the props, and a
		// missing key counts as 0. The max is returned plus one. With no props loaded, the min
		// comes back as Integer.MAX_VALUE and the max as 1.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = Integer.MAX_VALUE;
		}
		try
		{
			PropBetContainerJson props = mProps;
			if (props != null && props.AllBets != null)
			{
				int retval = 0;
				if (understandMax)
				{
					if (props.MaxValues.containsKey(mode.getDescription()) == false)
					{
						retval = 0;
					}
					else
					{
						retval = (int)props.MaxValues.get(mode.getDescription()).doubleValue();
					}
				}
				else
				{
					if (props.MinValues.containsKey(mode.getDescription()) == false)
					{
						retval = 0;
					}
					else
					{
						retval = (int)props.MinValues.get(mode.getDescription()).doubleValue();
					}					
				}
				
				if (understandMax)
				{
					min_max = Math.max(retval, min_max);
				}
				else
				{
					min_max = Math.min(retval, min_max);
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		if (understandMax == false &&
			min_max < 0.5 &&
			min_max > 0)
		{
			min_max = 0;
		}
		
		return min_max + (understandMax ? 1 : 0);
	}
	
	public void addSalaries(List<SalaryInfo> out,
							HashMap<Integer, SalaryInfo> backupDict,
							boolean salariesTruncated,
							int truncatedSalaryCount)
	{		
		// Loads a batch of salaries on top of what is already loaded; only clear empties them.
		// Each salary's notes are processed before it goes through addSalary. Finally the
		// truncation state is recorded and mNeedsUpdate is cleared.
		boolean has_teams = getSportDescription().getHasTeams();
								
		int local_min = Integer.MAX_VALUE;
		int local_max = 0;
		
		for (int i = 0; i < out.size(); i++)
		{
			SalaryInfo t = out.get(i);
			
			// Min and max salary are taken from the incoming objects, before any swap with a
			// backup.
			local_min = Math.min(t.getSalary(), local_min);
			local_max = Math.max(t.getSalary(), local_max);
			
			if (backupDict != null)
			{
				if (backupDict.size() > 0)
				{
					// When backupDict holds an object with the same salary id, the new data is
					// pushed into that object, and that object is added in place of the incoming
					// one.
					SalaryInfo backup = backupDict.get(t.getSalaryId());
					
					
					if (backup != null)
					{
						backup.pushUpdate(t);
						t = backup;
					}
				}
			}
			
			t.processPlayerNotes();
			
			addSalary(t, has_teams);
		}
		
		mMinSalary = local_min;
		mMaxSalary = local_max;
		
		mSalariesTruncated = salariesTruncated;
		mTruncatedSalaryCount = truncatedSalaryCount;
		
		mNeedsUpdate = false;		
	}
	
	public void addSalary(SalaryInfo si, boolean has_teams)
	{
		try
		{
			// setPeriod's result decides whether a salary joins the period, and sports without
			// teams keep every salary. setPeriod has already been called even on salaries that are
			// rejected.
			if (si.setPeriod(this) || has_teams == false)
			{
				mSalaries.add(si);
				
				mSalariesBySalaryId.put(si.getSalaryId(), si);
				mSalariesByPlayerId.put(si.getPlayerId(), si);
				
				// Only players with a positive projection and salary feed the per-position max
				// value, once per position token, so "RB/WR" updates both RB and WR.
				if ((si.getProjected() > 0) &&
					(si.getSalary() > 0))
				{			
					for (String s : si.getPosition().split("[,/]"))
					{	
						double maxValue = 0.0;
						if (mMaxValueAtPositions.containsKey(s))
						{
							maxValue = mMaxValueAtPositions.get(s);
						}
									
						maxValue = Math.max(si.getValue(true), maxValue);					
						mMaxValueAtPositions.put(s, maxValue);
					}
				}
				
				mMaxMatchupRating = Math.max(mMaxMatchupRating, si.getOpposingRank());		
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}
	
	public String getLocationName()
	{
		return mLocationName;
	}
	
	public void addGame(GameInfo gi)
	{
		// Both game indexes are filled together. A repeated id replaces the dictionary entry but
		// adds a second list entry.
		mGameList.add(gi);
		mGameDict.put(gi.getGameId(), gi);
	}
	
	public GameInfo addGame(GameInfoJson giy)
	{
		// Wraps the JSON in a GameInfo tied to this period before adding it, and returns the new
		// wrapper.
		GameInfo gi = new GameInfo(this, giy);
		
		mGameList.add(gi);
		mGameDict.put(gi.getGameId(), gi);
		
		return gi;
	}
	
	public void setUserMods(List<UserProjectionModification> mods)
	{
		// An empty list leaves the existing modifications untouched; a non-empty one replaces them
		// all.
		if (mods.size() > 0)
		{
			synchronized(mUserMods)
			{
				mUserMods.clear();
				for (UserProjectionModification upm : mods)
				{
					mUserMods.put(upm.mPlayerSalaryId, upm);
				}				
			}
		}
	}

	public void setUserPropMods(List<SportPropUserPick> mods)
	{
		// Same rule for prop picks: only a non-empty list replaces what is stored.
		if (mods.size() > 0)
		{
			synchronized(mUserPropMods)
			{
				mUserPropMods.clear();
				for (SportPropUserPick upm : mods)
				{
					mUserPropMods.put(upm.mSportPropWagerId, upm);
				}				
			}
		}
	}
	
	public void clear(boolean fullClear)
	{		
		// A full clear also drops the slates and the selection, and clears the lineup generator.
		// Both kinds of clear empty the salary and game indexes, the per-position max values and
		// the selected lineup. User modifications, prop data and stored reports are kept.
		if (fullClear)
		{
			mSelectedSlate = null;
			if (mSlates != null)
			{
				synchronized(mSlates)
				{
					mSlates.clear();
				}
			}
			
			setLineupGenerator(null);
		}

		if (mSalaries != null)
			mSalaries.clear();

		if (mSalariesBySalaryId != null)
			mSalariesBySalaryId.clear();
		
		if (mSalariesByPlayerId != null)
			mSalariesByPlayerId.clear();

		if (mGameList != null)
			mGameList.clear();
		
		if (mGameDict != null)
		mGameDict.clear();

		if (mMaxValueAtPositions != null)
			mMaxValueAtPositions.clear();
				
		mSelectedLineup = null;
	}
	
	public PropBetSportsbookJson getSportbookBySource(SportPropWagerSourceEnum sbId)
	{
		// The dictionary answers whenever it exists; the list scan runs only if it is null.
		if (mSportbookDict != null)
		{
			return mSportbookDict.get(sbId);
		}
		else if (mSportbookList != null)
		{
			for (PropBetSportsbookJson book : mSportbookList)
			{
				if (book.getSource() == sbId)
				{
					return book;
				}
			}
		}
		
		return null;
	}
	
	public void addSportBook(PropBetSportsbookJson sb)
	{
		// Adds to the list and the map together. A repeated source replaces the map entry but
		// appears twice in the list.
		mSportbookList.add(sb);
		mSportbookDict.put(sb.getSource(), sb);
	}
	
	public void addPropTeam(TeamSmallJson sb)
	{
		mPropTeamList.add(sb);
		mPropTeamDict.put(sb.Id, sb);
	}	

	public int getMinLast5()
	{
		// The last-5 and last-10 ranges share queryMinMaxLast5, which takes the game count as its
		// second argument.
		return queryMinMaxLast5(false, 5);
	}
	public int getMaxLast5()
	{
		return queryMinMaxLast5(true, 5);
	}	
	public int getMinLast10()
	{
		return queryMinMaxLast5(false, 10);
	}
	public int getMaxLast10()
	{
		return queryMinMaxLast5(true, 10);
	}	
	public int getMinSeason()
	{
		return queryMinMaxSeason(false);
	}
	public int getMaxSeason()
	{
		return queryMinMaxSeason(true);
	}
	
	public int getMinConsensus()
	{
		return queryMinMaxConsensus(false);
	}
	public int getMaxConsensus()
	{
		return queryMinMaxConsensus(true);
	}

	public int getMinEdge()
	{
		return queryMinMaxEdge(false);
	}
	public int getMaxEdge()
	{
		return queryMinMaxEdge(true);
	}
	
	public int getMinEdgePct()
	{
		return queryMinMaxEdgePct(false);
	}
	public int getMaxEdgePct()
	{
		return queryMinMaxEdgePct(true);
	}	
	
	public int getMinBestLine()
	{
		return queryMinMaxBestLine(false);
	}
	public int getMaxBestLine()
	{
		return queryMinMaxBestLine(true);
	}		
	
	private int queryMinMaxLast5(boolean understandMax, int numSeasons)
	{
		// Percent ranges: the max starts at 0 and the min at 100, so with no wagers the min is 100
		// and the max 0. Values are truncated, not rounded.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = 100;
		}
		try
		{
			if (getPropWagers() != null)
			{
				List<SportPropWagerJson> wagers = getPropWagers();
				for (SportPropWagerJson wager : wagers)
				{
					if (understandMax)
					{
						min_max = Math.max((int)wager.getOverUnderPctVal(numSeasons), min_max);
					}
					else
					{
						min_max = Math.min((int)wager.getOverUnderPctVal(numSeasons), min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return min_max;
	}
	
	private int queryMinMaxSeason(boolean understandMax)
	{
		// Same 0 to 100 starting points, applied to the season over/under percentage.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = 100;
		}
		
		try
		{
			if (getPropWagers() != null)
			{
				List<SportPropWagerJson> wagers = getPropWagers();
				for (SportPropWagerJson wager : wagers)
				{
					if (understandMax)
					{
						min_max = Math.max((int)wager.getPieOverUnderPctVal(), min_max);
					}
					else
					{
						min_max = Math.min((int)wager.getPieOverUnderPctVal(), min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return min_max;
	}	
	
	private int queryMinMaxConsensus(boolean understandMax)
	{
		// The max adds one to each absolute consensus value so it sits above the largest. The min
		// uses the absolute value as it is, starting from Integer.MAX_VALUE.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = Integer.MAX_VALUE;
		}
		
		try
		{
			if (getPropWagers() != null)
			{
				List<SportPropWagerJson> wagers = getPropWagers();
				for (SportPropWagerJson wager : wagers)
				{
					if (understandMax)
					{
						min_max = Math.max(((int)Math.abs(wager.getConsensusOdds())) + 1, min_max);
					}
					else
					{
						min_max = Math.min((int)Math.abs(wager.getConsensusOdds()), min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return min_max;
	}	
	
	private int queryMinMaxEdge(boolean understandMax)
	{
		// Same pattern for the edge difference: absolute values, and the max one above the
		// largest.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = Integer.MAX_VALUE;
		}
		
		try
		{
			if (getPropWagers() != null)
			{
				List<SportPropWagerJson> wagers = getPropWagers();
				for (SportPropWagerJson wager : wagers)
				{
					if (understandMax)
					{
						min_max = Math.max((int)Math.abs(wager.getEdgeDiff()) + 1, min_max);
					}
					else
					{
						min_max = Math.min((int)Math.abs(wager.getEdgeDiff()), min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return min_max;
	}
	
	private int queryMinMaxEdgePct(boolean understandMax)
	{
		// Same pattern for the edge percent.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = Integer.MAX_VALUE;
		}
		
		try
		{
			if (getPropWagers() != null)
			{
				List<SportPropWagerJson> wagers = getPropWagers();
				for (SportPropWagerJson wager : wagers)
				{
					if (understandMax)
					{
						min_max = Math.max((int)Math.abs(wager.getEdgePct()) + 1, min_max);
					}
					else
					{
						min_max = Math.min((int)Math.abs(wager.getEdgePct()), min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return min_max;
	}	

	private int queryMinMaxBestLine(boolean understandMax)
	{
		// Unlike the other prop ranges, the max starts at Integer.MIN_VALUE, so with no wagers
		// that value is returned as it is.
		int min_max = 0;
		if (understandMax == false)
		{
			min_max = Integer.MAX_VALUE;
		}
		else
		{
			min_max = Integer.MIN_VALUE;
		}
		
		try
		{
			if (getPropWagers() != null)
			{
				List<SportPropWagerJson> wagers = getPropWagers();
				for (SportPropWagerJson wager : wagers)
				{
					if (understandMax)
					{
						min_max = Math.max((int)Math.abs(wager.getBestOdds()) + 1, min_max);
					}
					else
					{
						min_max = Math.min((int)Math.abs(wager.getBestOdds()), min_max);
					}
				}
			}
		}
		catch(Exception ex)
		{
			UtilityHelper.report(ex);
		}
		
		return min_max;
	}
}
