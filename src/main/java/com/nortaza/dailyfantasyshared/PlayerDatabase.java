/*
 * Keeps the app's player data in one shared instance: the sport list, the periods of the current
 * sport, the selected period, the active filter, the sort modes, the user profile, best-ball
 * containers and cached team info. WebRequests calls fill this state asynchronously. Their
 * callbacks update SportPeriod objects and then rebuild filtered, sorted lists, which reach the UI
 * through one SalaryInformationCallback, posted onto the main thread through the watched Activity.
 * Create must run before getInstance returns anything, and Init or querySportInitData must load
 * the sports and profile before query can run. beginWatch starts a periodic update poll for
 * subscribed users, and user edits to projections and prop picks are batched behind a two-second
 * timer before being saved.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallSportContainer;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionCampaignJson;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.FavoriteSportOptionJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppInitJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.nortaza.dailyfantasyshared.webapi.SalMinUpdatePlayerJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryMinUpdateContainerJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.TeamGameJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSeasonRecordJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.future.FutureCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallMenuItem;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideApp;
import com.nortaza.dailyfantasyshared.comparators.SortByAdvanced;
import com.nortaza.dailyfantasyshared.comparators.SortByAggregateProjectionDiffSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByAggregateProjectionSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByAlertCount;
import com.nortaza.dailyfantasyshared.comparators.SortByAlertX;
import com.nortaza.dailyfantasyshared.comparators.SortByBestLine;
import com.nortaza.dailyfantasyshared.comparators.SortByCeilingSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByCeilingValueSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByComments;
import com.nortaza.dailyfantasyshared.comparators.SortByConsensus;
import com.nortaza.dailyfantasyshared.comparators.SortByConsensusDiff;
import com.nortaza.dailyfantasyshared.comparators.SortByConsensusEdgePct;
import com.nortaza.dailyfantasyshared.comparators.SortByConsensusStatProj;
import com.nortaza.dailyfantasyshared.comparators.SortByConsistent;
import com.nortaza.dailyfantasyshared.comparators.SortByDFSStat;
import com.nortaza.dailyfantasyshared.comparators.SortByDailyMatchupScore;
import com.nortaza.dailyfantasyshared.comparators.SortByEdgeDiff;
import com.nortaza.dailyfantasyshared.comparators.SortByEdgePct;
import com.nortaza.dailyfantasyshared.comparators.SortByFFPGSznSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByFinalDiff;
import com.nortaza.dailyfantasyshared.comparators.SortByFloorSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByFloorValueSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByHate;
import com.nortaza.dailyfantasyshared.comparators.SortByImpliedPoints;
import com.nortaza.dailyfantasyshared.comparators.SortByLast10;
import com.nortaza.dailyfantasyshared.comparators.SortByLast5;
import com.nortaza.dailyfantasyshared.comparators.SortByLastXAvg;
import com.nortaza.dailyfantasyshared.comparators.SortByLeverage;
import com.nortaza.dailyfantasyshared.comparators.SortByLove;
import com.nortaza.dailyfantasyshared.comparators.SortByMatchupRankSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByMlbBattingOrderSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByNHLPowerPlayLineSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByOULine;
import com.nortaza.dailyfantasyshared.comparators.SortByOverVotes;
import com.nortaza.dailyfantasyshared.comparators.SortByProj;
import com.nortaza.dailyfantasyshared.comparators.SortByProjectedOwnership;
import com.nortaza.dailyfantasyshared.comparators.SortByProjection;
import com.nortaza.dailyfantasyshared.comparators.SortBySafety;
import com.nortaza.dailyfantasyshared.comparators.SortBySalary;
import com.nortaza.dailyfantasyshared.comparators.SortBySalaryChanges;
import com.nortaza.dailyfantasyshared.comparators.SortBySalaryComp;
import com.nortaza.dailyfantasyshared.comparators.SortByScored;
import com.nortaza.dailyfantasyshared.comparators.SortBySeason;
import com.nortaza.dailyfantasyshared.comparators.SortBySeasonAvg;
import com.nortaza.dailyfantasyshared.comparators.SortBySicSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByStarScoreSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByUnderVotes;
import com.nortaza.dailyfantasyshared.comparators.SortByValueSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByWinPercent;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetContainerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.SalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.SalaryContainerWithUserProjectionsJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;
import android.net.Uri;

/**
 * One shared instance holds all state. Most methods read and write plain fields from the UI
 * thread, timer threads and network callbacks alike; only the sport list, period list, best-ball
 * list, banner and campaign lists, save queues and the refresh counter are guarded by locks.
 */
public class PlayerDatabase {
    /**
     * Assigned by the constructor and again by Create, so getInstance returns null until Create
     * has run; DestroyInstanceTest sets it back to null.
     */
    private static PlayerDatabase fInstance = null;
    /**
     * Static retry counter for queryDetailedPlayerStats, shared by every player lookup. It resets
     * to zero on any successful result, or after the fourth consecutive failure gives up.
     */
    private static int queryDetailedPlayerStatsErrors;

    /**
     * The single listener for every event this class raises. setCallback replaces it, and each
     * posted runnable checks it for null again because it may change between posting and running.
     */
    private SalaryInformationCallback mCallback;

    /**
     * Lock for mUpdateQueries, taken by issueOnRefreshStarted when counting up and by
     * queryComplete when counting down.
     */
    private Object mQueryObject = new Object();

    /**
     * The Activity passed to beginWatch. It is used for toasts and for runOnUiThread when an event
     * is raised off the main thread, and stays null until beginWatch runs.
     */
    private Activity mContext = null;
    /**
     * Application context handed to every web request and Glide load, so requests do not depend on
     * which Activity is watching.
     */
    private Context mAppContext = null;

    /**
     * Lock guarding mSportPeriods; getPeriods, getSportPeriod, updatePeriods and setSportType all
     * take it before touching the list.
     */
    private Object mSyncObject = new Object();

    /**
     * Assigned only inside setSelectedPeriod, which queues the outgoing period's edits for saving
     * and clears its data before switching.
     */
    private SportPeriod mSelectedPeriod  = null;
    /**
     * Periods of the current sport. updatePeriods sorts them by start date, so the last entry is
     * the newest. setSportType and querySportInitData empty the list.
     */
    private List<SportPeriod> mSportPeriods = new ArrayList<>();
    /**
     * Sorted with active sports first, then by ascending sport number; callers lock on the list
     * itself and receive copies from getSportsList.
     */
    private List<SportDescriptionJson> mSportList = new ArrayList<>();

    /**
     * Reset to 0 by setSelectedPeriod whenever the selected period changes.
     */
    private int lastProjectionsIndex = 0;

    private PlayerDatabase() {}

    private PlayerDatabase(Context context) {
        fInstance = this;
        mAppContext = context;
        createNewFilterObject(SportType.None, 0, null);
    }

    public static void Create(Context context) {
        fInstance = new PlayerDatabase(context);
    }

    public int getLastProjectionsIndex(){
       return lastProjectionsIndex;
    }
    public void setLastProjectionsIndex(int indexToView){
        lastProjectionsIndex = indexToView;
    }

    /**
     * Kept for the prop chart view. Unlike lastProjectionsIndex it is not reset when the period
     * changes.
     */
    private int propChartIndex = 0;
    public int getPropChartIndex(){
        return propChartIndex;
    }
    public void setPropChartIndex(int indexToView){
        propChartIndex = indexToView;
    }

    /**
     * Changed only through setBestBallSite, which also writes the choice to the
     * "selectedbestballsite" preference.
     */
    private DailySiteEnum mBestBallSite = DailySiteEnum.DraftKings;
    /**
     * Filled by queryBestBallContainer and guarded by locking on the list itself;
     * getBestBallSportContainers hands out copies.
     */
    private List<BestBallSportContainer> mBestBallContainers = new ArrayList<>();
    /**
     * Set by setBestBall. While it is null, the best-ball getters return null or -1 instead of
     * throwing.
     */
    private BestBallPlayerSalaryContainer mCurrentBestBallContainer = null;
    /**
     * Rasterised flag images keyed by menu item value, plus two fixed keys for news icons. It is
     * filled asynchronously by setBestBall only while it is empty.
     */
    private Map<Integer,Bitmap> mBestBallFlags = new HashMap<>();

    /**
     * Starts at Baseball until proccessInitData picks a sport from the server default or the
     * stored "selectedsport" preference.
     */
    private SportType mCurrentSport = SportType.Baseball;
    /**
     * Null until getSortMode first reads the "sortmode" preference; setSortMode and
     * setAdvancedSortMode change it afterwards.
     */
    private PlayerSortMode mSortMode;
    /**
     * Null until getPropSortMode reads the "sortmode_prop" preference, falling back to SortByProj.
     */
    private PropSortMode mPropSortMode;

    /**
     * Player stat used to order props when the prop sort mode is SortByDFS; getPropSortModeDFS
     * defaults it to SortByProjection.
     */
    private PlayerSortMode mPropSortModeDFS;

    private PropSortMode mPrevPropSortMode;
    private PlayerSortMode mPrevPropSortModeDFS;

    /**
     * The non-advanced player sort to return to when an advanced column sort is cleared, recorded
     * by setAdvancedSortMode.
     */
    private PlayerSortMode mLastRegularSortMode;
    /**
     * The prop-side counterpart of mLastRegularSortMode, restored by setAdvancedSortModeProps when
     * the advanced prop sort is cleared.
     */
    private PlayerSortMode mLastRegularSortModeProps;

    private PlayerSortMode mPrevPlayerSortMode;

    /**
     * Number of refresh requests in flight. onRefreshStarted fires on the step from 0 to 1 and
     * onRefreshComplete when queryComplete brings it back to 0.
     */
    private int mUpdateQueries = 0;
    /**
     * Retry counter shared by the salary, prop, prop-pick and team-list queries. A success in any
     * of them resets it for all, and each failing chain retries while it is below 5.
     */
    private int mFailedQueries = 0;

    /**
     * Time in milliseconds when query last issued its requests; queryIfStale measures staleness
     * from it, and its initial 0 makes the first check always stale.
     */
    private long mLastQuery = 0;

    private boolean mFilterByGameSelection = true;

    /**
     * Null until queryProfile or setProfile supplies a profile; isInitialized, getIsReady and
     * isBestBallInitialized all require it.
     */
    private FantasySportsCoUserProfileJson mUserProfile = null;
    /**
     * Consecutive failed profile requests. It is reset on success, on any non-null profile, and
     * after queryProfile gives up.
     */
    private int mProfileQueryFailures = 0;

    /**
     * Retries used by querySportInitData. It is reset only by a successful sports response or by
     * loggedOut, so after giving up, later failures do not retry until one of those happens.
     */
    private int querySportInitRequests = 0;

    public FantasySportsCoUserProfileJson getUserProfile(){
        return mUserProfile;
    }

    /**
     * Counts Init and querySportInitData work in progress. Init refuses to start while it is above
     * zero, and querySportInitData keeps it raised until its response arrives.
     */
    private AtomicInteger mInitRequests = new AtomicInteger();
    /**
     * Set during query so a nested call made while the requests are being issued returns false
     * instead of issuing a second batch.
     */
    private AtomicInteger mQueryRequests = new AtomicInteger();

    // Pending daily dashboard team selection, by sport
    private Map<SportType,Integer> mFutureDailyDashboardSelectedTeamId = null;

    /**
     * Replaces the whole map, so only the most recent sport and team pair stays pending.
     * queryDailyDashboard consumes it when a dashboard for that sport arrives.
     */
    public void setFutureDailyDashboardSelection(SportType sport, int teamId){
        mFutureDailyDashboardSelectedTeamId = new HashMap<>();
        mFutureDailyDashboardSelectedTeamId.put(sport,teamId);
    }

    /**
     * True from Init until the profile query started by proccessInitData completes. While it is
     * set, setProfile does not call query, because proccessInitData will call it itself.
     */
    private boolean mInitializing = false;

    private FilterOptionsJson mCurrentFilter = null;
    /**
     * Rebuilt from the team records of every salary response; getTeamSeasonRecord reads it.
     */
    private Map<Integer, TeamSeasonRecordJson> TeamRecordDictByTeamId = new HashMap<>();
    /**
     * Stat column names toggled on or off for charts; toggleChartStatItem adds a missing name or
     * removes a present one.
     */
    private Set<String> mChartStats = new HashSet<>();
    /**
     * Timer started by beginWatch for subscribed users and cancelled by endWatch.
     */
    private Timer fWatchTimer = null;
    /**
     * Time of the last processed fast update; ProccessSalUpdate compares against it to decide
     * whether projection-change toasts may be shown.
     */
    private long mLastSalaryUpdateTime = 0;
    /**
     * Set by clearPropFilters; nothing in this class sets it back to false.
     */
    boolean propFiltersCleared = false;
    /**
     * Held for the whole of each save method, so a projection save and a prop save never collect
     * the same queue at once.
     */
    private Object mSaveLock = new Object();
    /**
     * Debounce timer for saving edits. startSaveModsTimer cancels and replaces it on every edit.
     */
    private Timer mSaveUserModsTimer = null;
    /**
     * Periods with projection edits waiting to be saved, guarded by locking on this list.
     * startSaveModsTimer adds each period to both this queue and the prop queue under this lock.
     */
    private List<SportPeriod> mPeriodsToSaveMods = new ArrayList<>();
    /**
     * Periods with prop picks waiting to be saved. saveUserPropModifications empties it under its
     * own lock.
     */
    private List<SportPeriod> mPeriodsToSavePropMods = new ArrayList<>();
    /**
     * In-flight flag so queryOwnership never runs two ownership requests at once.
     */
    private boolean mQueryingOwnership = false;
    private boolean mQueryingNews = false;
    private boolean mQueryingDailyMatchup = false;
    private boolean mQueryingDefenseVsPosMatchup = false;
    private boolean mQueryingBestBallContainer = false;
    private boolean mQueryingDingerReport = false;
    private boolean mBannersHidden = false;
    /**
     * Banners from the last banner response; queryPromoBanners filters them per call for the
     * selected sport and period.
     */
    private List<PromotionBannerJson> mCachedBanners = new ArrayList<>();
    /**
     * Conversion campaigns that queryPromoBanners turns into extra banners; locked on itself and
     * copied out by getAdAdCampaigns callers.
     */
    private List<ConversionCampaignJson> mAdCampaigns = new ArrayList<>();
    /**
     * Time of the last banner request. setProfile and a failed banner request clear it, which
     * makes hasTimeElapsed decide on the next call whether to request again.
     */
    private Date mBannerCheck = null;
    private boolean mBannerQueryPending = false;
    /**
     * Only one team-list request runs at a time across all sports; a request for another sport
     * while one is pending is dropped, not queued.
     */
    private boolean mTeamListQueryPending = false;
    /**
     * Team info per sport, keyed by team id. An entry is added once per sport and kept until
     * clearTeamSmallItems empties the map.
     */
    private Map<SportType, Map<Integer, TeamSmallJson>> mTeamInfoDictBySport = new HashMap<>();
    /**
     * Read-and-clear flag; wasPropModeChanged returns true once after each prop sort change.
     */
    private boolean mPropSortModeChanged = false;
    private boolean mPlayerSortModeChanged = false;
    /**
     * Best-ball sort mode, where 0 also means not loaded yet; see getBBSortMode.
     */
    int mBBSortMode = 0;
    int mPrevBBSortMode = 0;
    boolean mBBSortModeChanged = false;
    /**
     * Id of the matchup data set used for an advanced player sort, or null when a regular sort
     * mode is active; sortSalaryList checks it first.
     */
    private String mAdvancedSortMode = null;
    private String mAdvancedSortModeProps = null;
    private String mLastAdvancedSortMode = null;
    private String mLastAdvancedSortModeProps = null;
    /**
     * Column of the advanced data set used for sorting and for getAdvancedMatchupData, or -1 when
     * no advanced sort is active.
     */
    private int mAdvancedSortCol = -1;
    private int mAdvancedSortColProps = -1;
    private int mLastAdvancedSortCol = -1;
    private int mLastAdvancedSortColProps = -1;
    /**
     * Column index the UI highlights for player stats; -1 means none.
     */
    private int mHighlightStatIndex = -1;
    private int mHighlightStatIndexProps = -1;

    /**
     * Locked on the list itself because queryBestBallContainer replaces its contents from a
     * network callback.
     */
    public int getBBSportsCount(){
        synchronized (mBestBallContainers){
            return mBestBallContainers.size();
        }
    }
    /**
     * Best-ball views need both the sports data and a profile, as the main views do in
     * isInitialized.
     */
    public boolean isBestBallInitialized() {
        return getBBSportsCount() > 0 && mUserProfile != null;
    }
    public int getSportsCount(){
        synchronized (mSportList){
            return mSportList.size();
        }
    }

    /**
     * True once a sports response has been processed and a profile is known; a period may still be
     * unloaded, which getIsReady also checks.
     */
    public boolean isInitialized(){
        return getSportsCount() > 0 && mUserProfile != null;
    }

    /**
     * Init is a no-op while another Init or sports query is in progress, or when already
     * initialised. The decrement at the end happens as soon as the request is issued, but
     * querySportInitData has raised the counter itself, so it stays above zero until the response
     * arrives.
     */
    public void Init(){
        if(mInitRequests.get() > 0 || isInitialized()){
            UtilityHelper.reportWarning("PlayerDatabase.Init: Already initializing...");
            return;
        }
        mInitRequests.incrementAndGet();
        mInitializing = true;
        UtilityHelper.reportInfo("PlayerDatabase.Init");
        try {
            querySportInitData(true);
        }catch(Exception e){
            e.printStackTrace();
        }
        mInitRequests.decrementAndGet();
    }

    /**
     * Copies mSelectedPeriod into a local once, so a concurrent period change cannot make the null
     * check and the populated check look at different periods.
     */
    public boolean getIsReady() {
        int sportCount = 0;
        synchronized (mSportList){
            sportCount = mSportList.size();
        }
        SportPeriod selectedPeriod = mSelectedPeriod;
        return mUserProfile != null && sportCount > 0 && selectedPeriod != null && selectedPeriod.getWasPopulated();
    }

    /**
     * Returns a copy so callers can iterate freely while a sports reload clears and refills the
     * list under its lock.
     */
    public List<SportDescriptionJson> getSportsList(){
        List<SportDescriptionJson> outList = new ArrayList<>();
        synchronized (mSportList){
            outList.addAll(mSportList);
        }
        return outList;
    }

    /**
     * Returns a copy for the same reason as getSportsList.
     */
    public List<BestBallSportContainer> getBestBallSportContainers(){
        List<BestBallSportContainer> outList = new ArrayList<>();
        synchronized (mBestBallContainers){
            outList.addAll(mBestBallContainers);
        }
        return outList;
    }

    /**
     * Calls endWatch first so at most one poll timer exists. Only subscribers get the timer: its
     * first tick runs 4 s after start and then every 30 s. The Activity is stored for every user,
     * and the salary list is refreshed without saving the filter.
     */
    public void beginWatch(Activity context)  {
        endWatch();

        FantasySportsCoUserProfileJson userProfile = getUserProfile();
        if(userProfile != null) {
            if (userProfile.isSubscribed()) {
                fWatchTimer = new Timer();
                fWatchTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public synchronized void run() {
                        watchTick();
                    }
                }, 4000, 30000);
            }
        }

        mContext = context;
        refreshSalaryAdapter(false);
    }

    /**
     * Copies the field to a local before the null check, so a concurrent endWatch cannot cancel a
     * timer that is already null.
     */
    public void endWatch(){
        Timer watchTimer = fWatchTimer;
        if(watchTimer != null){
            watchTimer.cancel();
            fWatchTimer = null;
        }
    }

    /**
     * Runs on the watch timer's thread. A finished or missing period stops the work. Otherwise the
     * fast update request and a full prop refresh on the app executor run independently of each
     * other.
     */
    private void watchTick() {
        try {
            final SportPeriod sportPeriod = getSelectedPeriod();
            if(sportPeriod == null || sportPeriod.getIsPeriodComplete()){
                UtilityHelper.reportInfo("watchTick: Period complete.");
                return;
            }
            WebRequests.GetFastUpdate(mContext, sportPeriod, new FutureCallback<SalaryMinUpdateContainerJson>() {
                @Override
                public void onCompleted(Exception e, SalaryMinUpdateContainerJson salaryMinUpdateContainerJson) {
                    // The response goes to ProccessSalUpdate even when the request failed;
                    // freshData is then null, and only the subscription check can run.
                    ProccessSalUpdate(salaryMinUpdateContainerJson, sportPeriod);
                }
            });
            SharedApp.getAppExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    if(sportPeriod != null) {
                        queryPropInformation(sportPeriod, sportPeriod.getSport());
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies a fast update to the given period. It grows chat counts, refreshes game states,
     * copies new projected and scored points onto variants and players, and announces each changed
     * player and then the tick. Toasts appear only when this update arrives within 60 s of the
     * previous one: with ticks every 30 s, the first tick after a long gap shows none and later
     * ones may.
     */
    private void ProccessSalUpdate(SalaryMinUpdateContainerJson freshData, final SportPeriod sportPeriod){
        boolean showToasts = false;
        if(freshData != null && sportPeriod != null) {
            try {
                long nowTime = (new Date()).getTime();
                // Only toast projection changes when updates arrive within a minute of each other
                if (mLastSalaryUpdateTime > 0) {
                    long delta = nowTime - mLastSalaryUpdateTime;
                    if (delta < 60000)
                        showToasts = true;
                }
                mLastSalaryUpdateTime = nowTime;
                // Chat counts only ever grow here; a smaller count from the server is ignored.
                if (freshData.GenChatCount > sportPeriod.getGeneralChatCount()) {
                    sportPeriod.setGeneralChatCount(freshData.GenChatCount);
                }
                // Only sports with teams have real GameInfo objects to refresh by game id.
                if (sportPeriod.getSportDescription().getHasTeams()) {
                    if (freshData.Games != null && freshData.Games.size() > 0) {
                        for (TeamGameJson gameJson : freshData.Games) {
                            GameInfo existingGame = sportPeriod.getGameInfoByGameId(gameJson.Id);
                            if (existingGame != null) {
                                existingGame.updateLimited(gameJson);
                            }
                        }
                    }
                }
                if (freshData.Items != null && freshData.Items.size() > 0) {
                    for (SalMinUpdatePlayerJson freshPlayerData : freshData.Items) {
                        // The variant and the salary entry are looked up independently, since an
                        // update can name a variant the period does not hold or a salary id it
                        // does not hold.
                        PlayerSalaryVariantJson freshVarient = sportPeriod.findVariant(freshPlayerData.VariantId);
                        SalaryInfo updateSalInfo = sportPeriod.findSalaryInfoFromSalaryId(freshPlayerData.SID);
                        if (freshVarient != null) {
                            // Toasts consider only variants with SlateMode 0, and only when the
                            // projection actually moved.
                            if (freshVarient.SlateMode == 0 && freshVarient.SiteProjection != freshPlayerData.PointsProjected) {
                                double delta = (freshPlayerData.PointsProjected - freshVarient.SiteProjection);
                                // Example: a projection going from 10.0 to 11.5 gives a delta of
                                // 1.5, above 1.0, which produces "increased by 1.50 to 11.50"; a
                                // move from 10.0 to 10.8 changes the data silently.
                                if (updateSalInfo != null && showToasts && Math.abs(delta) > 1.0 && PrefSingleton.getInstance().getToastProjectionChanges()) {
                                    if (delta > 0) {
                                        Toast.makeText(mContext, String.format("%s's proj increased by %.2f to %.2f.", updateSalInfo.getName(), delta, freshPlayerData.PointsProjected), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(mContext, String.format("%s's proj decreased by %.2f to %.2f.", updateSalInfo.getName(), delta, freshPlayerData.PointsProjected), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            // The variant's values are overwritten whether or not a toast was
                            // shown.
                            freshVarient.PointsScored = freshPlayerData.PointsScored;
                            freshVarient.SiteProjection = freshPlayerData.PointsProjected;
                        }
                        if (updateSalInfo != null) {
                            if (sportPeriod.getSportDescription().getHasTeams()) {
                                GameInfo game = sportPeriod.getGameInfoByGameId(updateSalInfo.getGameId());
                                if (game != null) {
                                    // The player's score status follows its game's status, so
                                    // in-game views see games start and finish on the next tick.
                                    if (game.getScoreStatus() != updateSalInfo.getScoreStatus()) {
                                        updateSalInfo.setScoreStatus(game.getScoreStatus().getValue());
                                    }
                                }
                            }
                            // A chat alert is added only when the server's count exceeds the one
                            // held locally.
                            if (updateSalInfo.getCommentCount() < freshPlayerData.ChatCount)
                                updateSalInfo.AddChatAlert(freshPlayerData.ChatCount);

                            PlayerSalaryVariantJson curvar = updateSalInfo.getActiveVariant();
                            if (curvar != null && freshVarient != null) {
                                // Only when the updated variant is the player's active one do the
                                // player's own projection and score change; updates to other
                                // variants stay on the variant until it is applied.
                                if (curvar.Id == freshVarient.Id) {
                                    boolean qs = false;
                                    if (updateSalInfo.getRawProjected() != freshPlayerData.PointsProjected) {
                                        updateSalInfo.setRawProjected(freshPlayerData.PointsProjected);
                                        qs = true;
                                    }
                                    if (updateSalInfo.getScored() != freshPlayerData.PointsScored) {
                                        updateSalInfo.setPointsScored(freshPlayerData.PointsScored);
                                        qs = true;
                                    }
                                    // Listeners hear about this player only if its projection or
                                    // score actually changed, which avoids redrawing rows on every
                                    // tick.
                                    if (qs) {
                                        issueOnSalaryValueChanged(updateSalInfo);
                                    }
                                }
                            }
                        }
                    }
                }
                // The tick event fires after every processed update, even when nothing changed.
                issueOnSalaryUpdateTick();
                // Once complete, the period makes later watchTick calls return early.
                if (freshData.PeriodComplete) {
                    sportPeriod.setIsComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Kept in its own try so an exception while applying the data above cannot skip the
        // subscription check.
        try {
            FantasySportsCoUserProfileJson userProfile = mUserProfile;
            // The server reports the user as not premium while the local profile says subscribed,
            // so the profile is fetched again to catch an expired subscription.
            if (freshData != null && !freshData.IsPremiumUser && userProfile != null && userProfile.isSubscribed()) {
                checkIfSubscriptionExpired();
            }
        }catch(Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Finds the profile's favorite for the same sport and copies favOption's id and name onto it.
     * When the sport has no entry yet, favOption itself is added to the list. getUserProfile must
     * not return null here.
     */
    public void setFavorite(FavoriteSportOptionJson favOption) {
        List<FavoriteSportOptionJson> options = getUserProfile().getSettings().getFavorites();
        FavoriteSportOptionJson option = null;
        for(FavoriteSportOptionJson opti : options ){
            if(opti.getSport() == favOption.getSport()){
                option = opti;
                break;
            }
        }
        if(option == null){
            option = new FavoriteSportOptionJson();
            option.setSport(favOption.getSport());
            options.add(favOption);
        }
        option.setId(favOption.getId());
        option.setName(favOption.getName());
    }

    /**
     * Stores a new profile. The first call ever registers the messaging topic that matches the
     * subscription, guarded by a stored preference. Later, a change in subscription status marks
     * every period as needing an update, clears the banner check, swaps the topics and re-runs
     * query unless initialisation is still in progress. A null profile skips the change handling.
     */
    public void setProfile(FantasySportsCoUserProfileJson profile) {
        try {
            if (profile != null) {
                mProfileQueryFailures = 0;
            }
            boolean wasSubbed = false;
            FantasySportsCoUserProfileJson oldProfile = mUserProfile;
            // With no previous profile, wasSubbed stays false, so the first subscribed profile
            // counts as a change and triggers a refresh.
            if (oldProfile != null) {
                wasSubbed = oldProfile.isSubscribed();
            }
            mUserProfile = profile;
            // The preference is written before the topics are set, so this first-time registration
            // happens once even if the calls below throw.
            if(PrefSingleton.getInstance().getFirebaseNotificationSetFirstTime() == false) {
                PrefSingleton.getInstance().setFirebaseNotificationSubscribedFirstTime();
                if (profile != null && profile.isSubscribed()) {
                    Log.i("FBMessaging", String.format("Setting user messaging to subscribed: first time"));
                    FirebaseMessaging.getInstance().subscribeToTopic("subscribed");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("unsubscribed");
                } else {
                    Log.i("FBMessaging", String.format("Setting user messaging to unsubscribed: first time"));
                    FirebaseMessaging.getInstance().subscribeToTopic("unsubscribed");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("subscribed");
                }

            }

            if (profile != null && wasSubbed != profile.isSubscribed()) {
                synchronized (mSyncObject) {
                    // Periods flagged here reload when next selected, because setSelectedPeriod
                    // re-queries a period that reports getNeedsUpdate.
                    if (mSportPeriods != null) {
                        for (SportPeriod period : mSportPeriods) {
                            period.setNeedsUpate();
                        }
                    }
                }
                // Clearing the banner check forces a new banner request on the next
                // queryPromoBanners, since banners may differ between paid and unpaid users.
                mBannerCheck = null;
                if(profile != null && profile.isSubscribed() == true){
                    Log.i("FBMessaging", String.format("Setting user messaging to subscribed"));
                    FirebaseMessaging.getInstance().subscribeToTopic("subscribed");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("unsubscribed");
                } else {
                    Log.i("FBMessaging", String.format("Setting user messaging to unsubscribed"));
                    FirebaseMessaging.getInstance().subscribeToTopic("unsubscribed");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("subscribed");
                }

                if (!mInitializing) {
                    query();
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private long mLastProfileCheck = 0;

    /**
     * Runs queryProfile only when at least 60 s have passed since the last profile request.
     * Example: a check 45 s ago gives delta 45 and does nothing; 60 or more queries. The initial
     * value 0 makes the first call always query.
     */
    public void queryProfileIfStale(final WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson> onSuccess){
        Date now = new Date();
        long delta = now.getTime() - mLastProfileCheck;
        delta /= 1000;
        if(delta >= 60){
            queryProfile(onSuccess);
        }
    }

    /**
     * When logged out, builds a placeholder profile with user id 0, stores it and completes at
     * once. Otherwise it requests the profile. A result counts as valid only with a positive user
     * id and a non-null email; anything else goes through onFailed, which retries every 1200 ms up
     * to 20 times before reporting failure to the caller.
     */
    public void queryProfile(final WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson> onSuccess) {
        UtilityHelper.reportInfo("queryProfile: Start");
        if (!WebRequests.getIsLoggedIn()) {
            UtilityHelper.reportInfo("queryProfile: user is not logged in - create fake profile.");
            FantasySportsCoUserProfileJson profile = new FantasySportsCoUserProfileJson();
            profile.mUserId = 0;
            profile.mEmail = "NotSignedUp";
            profile.mSubSource = 0;
            profile.mSubStatus = 0;
            profile.mSubLength = 0;
            profile.mChatUserInfo = null;
            setProfile(profile);
            if(onSuccess != null){
                onSuccess.onCompleted(profile);
            }
            return;
        }
        // The timestamp is taken before the request, so queryProfileIfStale calls during the
        // request do not start another one.
        mLastProfileCheck = (new Date()).getTime();
        WebRequests.GetUserProfile(mAppContext, new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>() {
            @Override
            public void onCompleted(FantasySportsCoUserProfileJson result) {
                UtilityHelper.reportInfo("queryProfile.onCompleted");
                if (result != null && result.getUserID() > 0 && result.getEmail() != null) {
                    mProfileQueryFailures = 0;
                    setProfile(result);
                    if(onSuccess != null){
                        onSuccess.onCompleted(result);
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(Exception e) {
                UtilityHelper.reportWarning("queryProfile.onFailed: " + (e != null ? e.getMessage() : "unknown error"));
                // The counter is tested before it is incremented, so failures 1 to 20 schedule
                // retries and the 21st gives up and resets it; the caller's onFailed runs only
                // then.
                if (mProfileQueryFailures++ < 20) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            queryProfile(onSuccess);
                        }
                    }, 1200);
                } else {
                    UtilityHelper.reportWarning("queryProfile.onFailed: Giving up!");
                    if(onSuccess != null){
                        onSuccess.onFailed(e);
                    }
                    mProfileQueryFailures = 0;
                }
            }
        });

    }

    /**
     * Processes the sports response. The chosen sport starts as the server default, or Baseball
     * when there is none; the stored "selectedsport" preference overrides it. If the chosen sport
     * is missing or inactive, the default is used, and a default of None becomes the first active
     * sport. newFilter asks for the profile to be fetched next, after which initialisation ends
     * and query runs.
     */
    private void proccessInitData(MobileAppInitJson result, boolean newFilter){
        try{
            SportType defaultSport = result.getDefaultSport();
            SportType newSelectedSportType = result.getDefaultSport();
            if(newSelectedSportType == null || newSelectedSportType == SportType.None) newSelectedSportType = SportType.Baseball;

            // A stored value of -1 or below means no sport was ever chosen, so the server default
            // stands.
            int storedSport = PrefSingleton.getInstance().getPreferenceInt("selectedsport",-1);
            if(storedSport >= 0){
                newSelectedSportType = SportType.fromInteger(storedSport);
            }

            boolean newSportSet = false;
            synchronized (mSportList){
                mSportList.clear();
                mSportList.addAll(result.getSports());
                // Active sports first, then by sport id
                Collections.sort(mSportList, new Comparator<SportDescriptionJson>() {
                    @Override
                    public int compare(SportDescriptionJson lhs, SportDescriptionJson rhs) {
                        if(lhs.getSportActive() && rhs.getSportActive() == false)
                            return -1;
                        if(lhs.getSportActive() == false && rhs.getSportActive())
                            return 1;

                        return (lhs.getSportInt() > rhs.getSportInt() ? 1 : (rhs.getSportInt() <= lhs.getSportInt() ? 0 : -1));

                    }
                });
                for(SportDescriptionJson sportDesc : mSportList){
                    // A match on an inactive sport is cancelled, so a stored choice of a sport
                    // that is out of season falls back to the default.
                    if(newSelectedSportType == sportDesc.getSport()){
                        newSportSet = true;
                        if(!sportDesc.getSportActive()){
                            newSportSet = false;
                        }
                    }
                    // Because the list is sorted active-first, the first active entry met here is
                    // the lowest-numbered active sport.
                    if(defaultSport == SportType.None && sportDesc.getSportActive()){
                        defaultSport = sportDesc.getSport();
                    }
                    sportDesc.addAllFilter();
                }
            }

            if(!newSportSet){
                newSelectedSportType = defaultSport;
            }

            // The sport is set without querying; the query follows the profile fetch in the
            // finally block, or is started by querySportInitData's own callback.
            setSportType(newSelectedSportType, false);
        } finally {
            // This runs in finally, so the profile fetch and the end of initialisation happen even
            // if processing the sports threw.
            if(newFilter) {
                queryProfile(new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>() {
                    @Override
                    public void onCompleted(FantasySportsCoUserProfileJson result) {
                        mInitializing = false;
                        query();
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
            }
        }
    }

    /**
     * Clears the profile so isInitialized turns false, and zeroes both init counters so Init can
     * run again for the next sign-in. The subscriber topic is dropped in favour of the
     * unsubscribed one.
     */
    public void loggedOut() {
        setProfile(null);
        querySportInitRequests = 0;
        mInitRequests.set(0);
        Log.i("FBMessaging", String.format("Setting user messaging to unsubscribed, logged out"));
        FirebaseMessaging.getInstance().subscribeToTopic("unsubscribed");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("subscribed");

    }

	//Static Data
	//Falls back to basketball when the current sport is not offered by the salary site
	private void ensureSiteAndSportAreCompatible() {
		// Leaves the current sport alone when it is listed for the configured salary site id, and
		// otherwise falls back to Basketball. Site ids outside these four cases keep any sport.
		// Example: CanadianFootball survives under case 1 but becomes Basketball under case 2.
		try {
			int site = AppSpecificBase.getInstance().getSalarySiteId();
			switch (site)
			{
				case 2:
					switch (mCurrentSport)
					{
						case Golf:
						case Baseball:
						case Basketball:
						case WNBA:
						case Football:
						case Nascar:
						case Hockey:
						case CollegeBasketball:
						case CollegeFootball:
						case MMA:
						case LeagueOfLegends:
						case CounterStrikeGo:
							break;
						default:
							mCurrentSport = SportType.Basketball;
							break;
					}
					break;
				case 1:
					switch (mCurrentSport)
					{
						case Golf:
						case Baseball:
						case Basketball:
						case WNBA:
						case Football:
						case Nascar:
						case Hockey:
						case CollegeBasketball:
						case CollegeFootball:
						case CanadianFootball:
						case MMA:
						case LeagueOfLegends:
						case CounterStrikeGo:
							break;
						default:
							mCurrentSport = SportType.Basketball;
							break;
					}
					break;
				case 4:
					switch (mCurrentSport)
					{
						case Golf:
						case Baseball:
						case Basketball:
						case Hockey:
						case Football:
							break;
						default:
							mCurrentSport = SportType.Basketball;
							break;
					}
					break;
				case 32:
					switch (mCurrentSport)
					{
						case Golf:
						case Baseball:
						case Basketball:
						case Hockey:
						case Football:
							break;
						default:
							mCurrentSport = SportType.Basketball;
							break;
					}
					break;
			}
		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}
	/**
	 * Reloads the sport list from scratch. The list, the periods and the selected period are
	 * cleared before the request, so isInitialized is false until the response arrives.
	 * queryProfile true is the first-load path through proccessInitData; false is a reload that
	 * afterwards announces the sports and reselects the previous sport to trigger a full query.
	 * Failures retry every 1200 ms (20 × 60) up to 20 times, always on the first-load path.
	 */
	public void querySportInitData(final boolean queryProfile)
	{
		UtilityHelper.reportInfo("querySportInitData: start");
		ensureSiteAndSportAreCompatible();
		final SportType selectedSport = mCurrentSport;  //Retain currently selected sport so we can reselect after query
		if (mSportList != null)
			synchronized (mSportList) {
				mSportList.clear();
			}
		// Passing null with loadSalaryData true still saves the outgoing period's edits and raises
		// onPeriodChanged, with no salary request since there is no period.
		setSelectedPeriod(null, true);
		synchronized (mSyncObject) {
			if (mSportPeriods != null)
				mSportPeriods.clear();
		}
		// Raised here and lowered in both callbacks, so Init sees a request in flight until the
		// response has been processed.
		mInitRequests.incrementAndGet();
		WebRequests.GetSports(mAppContext, new WebRequests.WebRequestCallback<MobileAppInitJson>() {
			                         @Override
			                         public void onCompleted(MobileAppInitJson result)
			                         {
				                         UtilityHelper.reportInfo("querySportInitData.onCompleted");
				                         if (result == null) {
					                         onFailed(null);
					                         return;
				                         }
				                         // A successful response resets the retry budget for later
				                         // reloads.
				                         querySportInitRequests = 0;
				                         try {
					                         proccessInitData(result, queryProfile);
				                         }
				                         catch (Exception e)
				                         {
					                         e.printStackTrace();
				                         }
				                         finally {
					                         mInitRequests.decrementAndGet();
					                         if (!queryProfile) {
						                         issueOnSportsPopulated();
						                         // Setting None first makes setSportType see a change
						                         // even when the sport is unchanged, so it clears the
						                         // periods, queries and raises onSportChanged.
						                         mCurrentSport = SportType.None;
						                         setSportType(selectedSport, true);  //Set sport to current and fire sport changed event
					                         }
				                         }
			                         }
			                         	@Override
			                         	public void onFailed(Exception e)
			                         	{
				                         UtilityHelper.reportWarning("querySportInitData.onFailed: " +
						                         (e != null ? e.getMessage() : "unknown error"));
				                         // The counter is tested before it is incremented:
				                         // failures 1 to 20 schedule a retry, and the 21st gives
				                         // up.
				                         if (querySportInitRequests++ < 20) {
					                         //Wait if initial query fails: nothing works without data
					                         Timer timer = new Timer();
					                         timer.schedule(new TimerTask() {
						                         @Override
						                         public void run() {
							                         querySportInitData(true);
						                         }
					                         }, 20 * 60);  //Retry after just a bit
				                         }
				                         else
				                         {
					                         UtilityHelper.reportWarning("querySportInitData.onFailed: Giving up...");
				                         }
				                         mInitRequests.decrementAndGet();
			                         	}
		                         });
	}
	/**
	 * mCurrentFilter is set by the constructor and replaced on every period change, so the
	 * accessors below assume it is non-null.
	 */
	public FilterOptionsJson    getCurrentFilter() { return mCurrentFilter; }
	public String getNameFilter()
	{
		return mCurrentFilter.mPlayerName;
	}
	/**
	 * Refreshing with true also saves the filter, provided it belongs to the selected period.
	 */
	public void setNameFilter(String nameFilter)
	{
		mCurrentFilter.mPlayerName = nameFilter;
		refreshSalaryAdapter(true);
	}
	public String getPropNameFilter()
	{
		return mCurrentFilter.mPlayerNameProp;
	}
	public void setNameFilterProp(String nameFilter)
	{
		mCurrentFilter.mPlayerNameProp = nameFilter;
		refreshPropAdapter(true);
	}
	public String getBBNameFilter()
	{
		return mCurrentFilter.mPlayerNameBB;
	}
	public void setNameFilterBB(String nameFilter)
	{
		mCurrentFilter.mPlayerNameBB = nameFilter;
		refreshBBAdapter(true);
	}
	public String getLineupsNameFilter()
	{
		return mCurrentFilter.mPlayerNameLineups;
	}
	/**
	 * The lineup name filter only rebuilds the given lineups and does not save the filter.
	 */
	public void setNameFilterLineups(String nameFilter, List<Lineup> setLineups)
	{
		mCurrentFilter.mPlayerNameLineups = nameFilter;
		refreshLineupsAdapter(setLineups);
	}
	/**
	 * Drops lineup generators and clears the data of every period except the selected one; those
	 * periods reload when selected again.
	 */
	public void freeNonCriticalMemory()
	{
		synchronized (mSyncObject) {
			for (SportPeriod period : mSportPeriods)
				if (period != mSelectedPeriod) {
					period.setLineupGenerator(null);
					period.clear(true);
				}
		}
	}
	//Public Interface
	public static void DestroyInstanceTest()
	{
		if (fInstance == null)
			return;
		synchronized (fInstance.mSyncObject) {
			if (fInstance.mSportPeriods != null)
				fInstance.mSportPeriods.clear();
		}
		fInstance         = null;
	}
	/**
	 * Linear search under the list lock; returns null when the sport is not in the current list.
	 */
	public SportDescriptionJson getSportDesc(SportType sport)
	{
		synchronized (mSportList) {
			for (SportDescriptionJson desc : mSportList)
				if (desc.getSport() == sport)
					return desc;
		}
		return null;
	}
	public SportDescriptionJson getSelectedSportDesc()
	{
		// Returns null while the sport list is empty, which is the case during a sports reload.
		return getSportDesc(mCurrentSport);
	}
	public SportType getSelectedSport()
	{
		return mCurrentSport;
	}
	public DailySiteEnum getBestBallSite()
	{
		return mBestBallSite;
	}
	public PositionFilter getPositionFilter()
	{
		return mCurrentFilter.mPosition;
	}
	public PositionFilter getPropPositionFilter()
	{
		return mCurrentFilter.mPropPosition;
	}
	public PositionFilter getBBPositionFilter()
	{
		return mCurrentFilter.mBBPosition;
	}
	public SportPropBetTypeJson getBetTypeFilter()
	{
		return mCurrentFilter.mBetType;
	}
	public int getBetTypeFilterId()
	{
		return mCurrentFilter.mBetTypeId;
	}
	/**
	 * Puts every team of every game back into the filter, resets the stored filter values, clears
	 * the name filter and selects the sport's first position filter; each setter refreshes and
	 * saves the salary list. The early return for no period sits inside the try, so the finally
	 * still raises onFiltersCleared.
	 */
	public void clearActiveFilters()
	{
		try {
			SportPeriod selectedPeriod = getSelectedPeriod();
			if (selectedPeriod == null)
				return;
			SportDescriptionJson selectedSport = selectedPeriod.getSportDescription();
			if (selectedSport != null) {
				PositionFilter defaultFilter = selectedSport.getPositionFilter(0);

				for(GameInfo game : selectedPeriod.getGameInfoList()) {
					game.setAwayTeamIncluded(true, true);
					game.setHomeTeamIncluded(true, true);
				}

				mCurrentFilter.resetFilterValues();

				setNameFilter(null);
				setPositionFilter(defaultFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			issueOnFiltersCleared();
		}
	}

	public boolean werePropFiltersCleared() {
		return propFiltersCleared;
	}

	/**
	 * Resets every prop filter to its widest range and shows locked and closed props again,
	 * writing those two choices to preferences. Each range setter refreshes and saves the prop
	 * list, so one clear performs eight such refreshes before the final one. The flag set here is
	 * readable through werePropFiltersCleared.
	 */
	public void clearPropFilters()
	{
		try {
			SportPeriod selectedPeriod = getSelectedPeriod();
			if (selectedPeriod == null)
				return;
			propFiltersCleared = true;
			SportDescriptionJson selectedSport = selectedPeriod.getSportDescription();
			if (selectedSport != null) {
				if (mCurrentFilter != null) {
					mCurrentFilter.mPlayerNameProp = null;
					mCurrentFilter.mBetType = null;
					mCurrentFilter.mBetTypeId = -1;
					setPropPositionFilter(null);
					// The last-5, last-10 and season ranges span 0 to 100, while consensus, edge,
					// edge percent and best line span 0 to Integer.MAX_VALUE.
					setLast5RangeFilter(0, 100);
					setLast10RangeFilter(0, 100);
					setPropSeasonRangeFilter(0, 100);
					setPropConsensusRangeFilter(0, Integer.MAX_VALUE);
					setPropEdgeRangeFilter(0, Integer.MAX_VALUE);
					setPropEdgePctRangeFilter(0, Integer.MAX_VALUE);
					setPropBestLineRangeFilter(0, Integer.MAX_VALUE);
					// Passing 0 to toggleAllPropTeams resets the team selection kept on the
					// period, alongside the filter fields.
					selectedPeriod.toggleAllPropTeams(0);

					mCurrentFilter.mShowLocked    = true;
					PrefSingleton.getInstance().writePreferenceBool("showlockedprops", true);
					mCurrentFilter.mShowClosed    = true;
					PrefSingleton.getInstance().writePreferenceBool("showclosedprops", true);

					mCurrentFilter.mPropMatchupFilters.clear();
					mCurrentFilter.mPropGroupFilters.clear();

					refreshPropAdapter(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			issueOnFiltersCleared();
		}
	}

	/**
	 * Clears the best-ball name and position filters; setBBPositionFilter refreshes once and the
	 * explicit refresh runs again. The finally raises onFiltersCleared even when no period is
	 * selected.
	 */
	public void clearBBFilters() {
		try {
			SportPeriod selectedPeriod = getSelectedPeriod();
			if (selectedPeriod == null)
				return;

			SportDescriptionJson selectedSport = selectedPeriod.getSportDescription();
			if (selectedSport != null) {
				if (mCurrentFilter != null) {
					mCurrentFilter.mPlayerNameBB = null;
					setBBPositionFilter(null);

					refreshBBAdapter(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			issueOnFiltersCleared();
		}
	}
	/**
	 * Installs a filter and routes its change notifications: prop changes rebuild and save the
	 * prop list, all others the salary list. The final refresh does not save. The filter must not
	 * be null.
	 */
	public void setCurrentFilter(FilterOptionsJson filter)
	{
		mCurrentFilter = filter;
		mCurrentFilter.registerCallback(new FilterOptionsJson.FilterOptionsCallback() {
			@Override
			public void onFiltersChanged(boolean isProposition) {
				if (isProposition)
					refreshPropAdapter(true);
				else
					refreshSalaryAdapter(true);
			}
		});
		refreshSalaryAdapter(false);
	}
	/**
	 * Reuses the filter saved in the local database for this period and sport, re-registering the
	 * change routing. Otherwise it creates a default filter with no refresh. The new filter takes
	 * its period id from mSelectedPeriod, which setSelectedPeriod assigns just before calling
	 * here.
	 */
	public void findExistingOrCreatePeriodFilter(SportType forSport, int periodId)
	{
		FilterOptionsJson existing = SharedApp.getAppDatabase().savedFilterDao().getFilterOptionForPeriod(periodId, forSport);
		if (existing != null) {
			mCurrentFilter = existing;
			mCurrentFilter.registerCallback(new FilterOptionsJson.FilterOptionsCallback() {
				@Override
				public void onFiltersChanged(boolean isProposition) {
					if (isProposition)
						refreshPropAdapter(true);
					else
						refreshSalaryAdapter(true);
				}
			});
		}
		else
		{
			createNewFilterObject(mCurrentSport, mSelectedPeriod.getID(), null);
		}
	}
	/**
	 * Builds a default, not user-created filter at version 3 with id 0. From oldFilter, only the
	 * prop name, bet type and locked/closed toggles carry over; every other filter starts at its
	 * default.
	 */
	public void createNewFilterObject(SportType forSport, int periodId, FilterOptionsJson oldFilter)
	{
		FilterOptionsJson newFilter = new FilterOptionsJson();
		newFilter.mSport            = forSport;
		newFilter.UserCreated       = false;
		newFilter.mFilterName       = "Default";
		newFilter.mPeriodId         = periodId;
		newFilter.Id                = 0L;
		newFilter.Version           = 3;
		newFilter.CreatedAt         = new Date().getTime();
		if (oldFilter != null) {
			newFilter.mPlayerNameProp = oldFilter.mPlayerNameProp;
			newFilter.mBetType = oldFilter.mBetType;
			newFilter.mBetTypeId = oldFilter.mBetTypeId;
			newFilter.mShowLocked = oldFilter.mShowLocked;
			newFilter.mShowClosed = oldFilter.mShowClosed;
		}
		mCurrentFilter = newFilter;
		mCurrentFilter.registerCallback(new FilterOptionsJson.FilterOptionsCallback() {
			@Override
			public void onFiltersChanged(boolean isProposition) {
				if (isProposition)
					refreshPropAdapter(true);
				else
					refreshSalaryAdapter(true);
			}
		});
	}
	/**
	 * Acts only when the sport actually changes. It clears the periods and deselects, resets the
	 * position and salary filters, and adapts the sort mode, then optionally queries, raises
	 * onSportChanged and stores the choice. Example: sorting by batting order and switching to
	 * Hockey moves to SortByNhlLine, while switching to Basketball moves to SortByValue.
	 */
	public void setSportType(SportType sportType, boolean doQuery)
	{
		if (mCurrentSport != sportType)
		{
			mCurrentSport = sportType;
			synchronized (mSyncObject) {
				mSportPeriods.clear();
			}
			setSelectedPeriod(null, doQuery);

			setPositionFilter(null);
			setSalaryRangeFilter(0, Integer.MAX_VALUE);

			// Leaving an advanced sort returns to the last regular mode, since the advanced data
			// belongs to the previous sport's periods.
			if (mAdvancedSortMode != null)
				setSortMode(mLastRegularSortMode);
			else if (mSortMode == PlayerSortMode.SortByMlbLineupOrder)
				setSortMode((sportType == SportType.Hockey) ? PlayerSortMode.SortByNhlLine : PlayerSortMode.SortByValue);
			else if (mSortMode == PlayerSortMode.SortByNhlLine)
				setSortMode((sportType == SportType.Baseball) ? PlayerSortMode.SortByMlbLineupOrder : PlayerSortMode.SortByValue);
			else if ((mSortMode == PlayerSortMode.SortByDailyMatchupScore)
					&& (sportType != SportType.Baseball)
			)
				setSortMode(PlayerSortMode.SortByValue);

			if (doQuery)
				query();
			if (mCallback != null)
				mCallback.onSportChanged();
			PrefSingleton.getInstance().writePreferenceInt("selectedsport", sportType.getValue());
		}
	}
	/**
	 * The doQuery argument is not used here; the change is announced through onBestBallSiteChanged
	 * and stored as a preference.
	 */
	public void setBestBallSite(DailySiteEnum site, boolean doQuery)
	{
		if (mBestBallSite != site)
		{
			mBestBallSite = site;
			if (mCallback != null)
				mCallback.onBestBallSiteChanged();
			PrefSingleton.getInstance().writePreferenceInt("selectedbestballsite", mBestBallSite.getNumericType());
		}
	}
	/**
	 * Changes the contest selected on the current container and raises onBestBallPeriodChanged,
	 * only when the id differs from the current one.
	 */
	public void setBestBallContestId(int id)
	{
		if (getSelectedBestBallContestId() != id)
		{
			getBestBallSalaryContainer().selectedContestId = id;
			if (mCallback != null)
				mCallback.onBestBallPeriodChanged();
		}
	}
	public List<BestBallPlayerSalary> getLatestBBSalaries() { return ((mCurrentBestBallContainer != null) ? mCurrentBestBallContainer.Salaries : null); }
	public List<BestBallContest> getBestBallContests() { return ((mCurrentBestBallContainer != null) ? mCurrentBestBallContainer.Contests : null); }
	public int getSelectedBestBallContestId() { return ((mCurrentBestBallContainer != null) ? mCurrentBestBallContainer.selectedContestId : -1); }
	/**
	 * A selected id of 0 or below means no contest is chosen; otherwise the contest with the
	 * matching Id is returned, or null when none matches.
	 */
	public BestBallContest getSelectedBestBallContest()
	{
		if ((mCurrentBestBallContainer == null) || (mCurrentBestBallContainer.selectedContestId <= 0) || (mCurrentBestBallContainer.Contests == null))
			return null;
		for (BestBallContest contest : mCurrentBestBallContainer.Contests)
			if (contest.Id == mCurrentBestBallContainer.selectedContestId)
				return contest;
		return null;
	}


    /**
     * Stores the container, and on the first call only, while no flags are cached, starts loading
     * one SVG flag per menu item plus two news icons. Each load converts the drawable into a
     * bitmap in its own callback, so getBBAlertImage returns null for a flag until its load
     * finishes. Later calls with different menu items keep the first set.
     */
    public void setBestBall(BestBallPlayerSalaryContainer bestBall, BestBallMenuItem[] bbMenuItems) {
        this.mCurrentBestBallContainer = bestBall;
        if (mBestBallFlags.isEmpty() && bbMenuItems != null) {
            for (int i = 0; i < bbMenuItems.length; i++) {
                final BestBallMenuItem flag = bbMenuItems[i];
                // Entries without an image name, or whose name is not an SVG, are skipped and
                // never get a bitmap.
                if (bbMenuItems[i].Img != null && bbMenuItems[i].Img.length() > 0 && bbMenuItems[i].Img.contains(".svg")) {
                    GlideApp.with(mAppContext)
                            .as(PictureDrawable.class)
                            .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/" + bbMenuItems[i].Img)
                            .listener(new RequestListener<PictureDrawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {

                                    // Resource is your PictureDrawable
                                    // This converts the SVG to a Bitmap
                                    Picture picture = resource.getPicture();
                                    // The picture is drawn 1.8 times larger than its size.
                                    // Example: a 20 × 14 picture gives 36 × 25, since 14 × 1.8 =
                                    // 25.2 is truncated to 25.
                                    int outWidth = (int)((float)picture.getWidth() * 1.8f);
                                    int outHeight = (int)((float)picture.getHeight() * 1.8f);
                                    Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    canvas.scale(1.8f, 1.8f);
                                    canvas.drawPicture(picture);

                                    // Keyed by the menu item's val, captured in flag because the
                                    // loop index cannot be used inside the callback.
                                    mBestBallFlags.put(flag.val, bitmap);
                                    return false;
                                }
                            })
                            .submit();
                }
            }
            GlideApp.with(mAppContext)
                    .as(PictureDrawable.class)
                    .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/news_recent.svg")
                    .listener(new RequestListener<PictureDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Resource is your PictureDrawable
                            // This converts the SVG to a Bitmap
                            Picture picture = resource.getPicture();
                            // The news icons scale by 1.75, so a 16 × 16 picture becomes 28 × 28.
                            int outWidth = (int)((float)picture.getWidth() * 1.75f);
                            int outHeight = (int)((float)picture.getHeight() * 1.75f);
                            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.scale(1.75f, 1.75f);
                            canvas.drawPicture(picture);

                            // Stored under a fixed key rather than a menu value, so it sits
                            // alongside the menu flags in the same map.
                            mBestBallFlags.put(16384, bitmap);
                            return false;
                        }
                    })
                    .submit();
            GlideApp.with(mAppContext)
                    .as(PictureDrawable.class)
                    .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/news_blue.svg")
                    .listener(new RequestListener<PictureDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Resource is your PictureDrawable
                            // This converts the SVG to a Bitmap
                            Picture picture = resource.getPicture();
                            int outWidth = (int)((float)picture.getWidth() * 1.75f);
                            int outHeight = (int)((float)picture.getHeight() * 1.75f);
                            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.scale(1.75f, 1.75f);
                            canvas.drawPicture(picture);

                            // The second news icon likewise uses its own fixed key.
                            mBestBallFlags.put(32768, bitmap);
                            return false;
                        }
                    })
                    .submit();
        }
    }
    /**
     * Returns null for an unknown id, or for a flag whose image has not finished loading.
     */
    public Bitmap getBBAlertImage(int flagId) {
        return this.mBestBallFlags.get(flagId);
    }
    public BestBallPlayerSalaryContainer getBestBallSalaryContainer() {
        return this.mCurrentBestBallContainer;
    }

    public void setCallback(SalaryInformationCallback callback) {
        mCallback = callback;
    }

    /**
     * When the period changes, queues the outgoing period's edits for saving and clears its data,
     * records the new period and loads or creates its filter. It then optionally requests salary,
     * prop and pick data, resets the projections index, and announces the change with a refreshed
     * list. Re-selecting the same period re-queries only when loading was asked for and the period
     * reports that it needs an update. Returns the period now selected.
     */
    public SportPeriod setSelectedPeriod(SportPeriod period, boolean loadSalaryData) {
        if (period != mSelectedPeriod) {
            if (mSelectedPeriod != null) {
                startSaveModsTimer(mSelectedPeriod);
                mSelectedPeriod.clear(false);
            }

            // Checked before assignment: on the very first selection, props and picks load even
            // without salary data, because the salary response that caused this call does not
            // carry them.
            if (period != null && mSelectedPeriod == null && !loadSalaryData) {
                queryPropInformation(period, period.getSport());
                queryPropPicksInformation(period, period.getSport());
            }

            mSelectedPeriod = period;

            if (period != null) {
                findExistingOrCreatePeriodFilter(mCurrentSport, period.getID());
            }

            if (loadSalaryData && period != null) {
                querySalaryInformation(period, period.getSport());
                queryPropInformation(period, period.getSport());
                queryPropPicksInformation(period, period.getSport());
            }

            lastProjectionsIndex = 0;

            issueOnPeriodChanged();
            refreshSalaryAdapter(false);

            // When no salary request was made, salary-query-complete is raised at once, so
            // listeners waiting for it are not left waiting.
            if (!loadSalaryData) issueSalaryQueryComplete();
        }
        else if (loadSalaryData && mSelectedPeriod != null && mSelectedPeriod.getNeedsUpdate()) {
            querySalaryInformation(period, period.getSport());
            queryPropInformation(period, period.getSport());
            queryPropPicksInformation(period, period.getSport());
        }

        return mSelectedPeriod;
    }

    /**
     * Holds mSaveLock for the whole save so two saves never take the same modifications. The queue
     * is copied and emptied under its own lock, so periods queued during the send wait for the
     * next save. Each modification's mChanged flag is reset once collected, and a failed send sets
     * it again and queues its period once more. The request is made even when the list is empty,
     * and it is sent for the selected period even if the modifications came from other periods.
     */
    public void saveUserModifications() {
        try {
            synchronized(mSaveLock) {
                // periodMods records which periods supplied edits, so a failed send requeues
                // exactly those periods.
                Map<SportPeriod, List<UserProjectionModification>> periodMods = new HashMap<SportPeriod, List<UserProjectionModification>>();
                synchronized (mPeriodsToSaveMods) {
                    for (SportPeriod period : mPeriodsToSaveMods) {
                        // Each queued period reports its edited modifications; periods with none
                        // are dropped, and the whole queue is emptied.
                        List<UserProjectionModification> mods = period.getUserModsChanged();
                        if (mods.size() > 0) {
                            periodMods.put(period, mods);
                        }
                    }
                    mPeriodsToSaveMods.clear();
                }
                List<UserProjectionModification> saveModifications = new ArrayList<UserProjectionModification>();
                if (periodMods.size() > 0) {
                    for (SportPeriod period : periodMods.keySet()) {
                        List<UserProjectionModification> pMods = periodMods.get(period);
                        for (UserProjectionModification mod : pMods) {
                            if (mod.mChanged) {
                                saveModifications.add(mod);
                                mod.mChanged = false;
                            }
                        }
                   }
                }
                // Runs on the caller's thread; when called from startSaveModsTimer that is the
                // timer thread, not the UI thread.
                WebRequests.UpdateCustomProjections(this.mAppContext, this.getSelectedPeriod(), saveModifications,
                        new WebRequests.WebRequestCallback<Boolean>() {
                            @Override
                            public void onCompleted(Boolean result) { ; }
                            @Override
                            public void onFailed(Exception ex) {
                                for (UserProjectionModification mod : saveModifications) {
                                    mod.mChanged = true;
                                }
                                synchronized (mPeriodsToSaveMods) {
                                    for (SportPeriod period : periodMods.keySet()) {
                                        if (!mPeriodsToSaveMods.contains(period)) {
                                            mPeriodsToSaveMods.add(period);
                                            // Requeuing into the prop queue as well means the next
                                            // timer run also retries any prop picks of those
                                            // periods.
                                            mPeriodsToSavePropMods.add(period);
                                        }
                                    }
                                }
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sends one request per changed pick, not one batch. After the first three sends the thread
     * sleeps 500 ms before each further one; modSaveCount++ > 2 is first true on the fourth pick.
     * mChanged is reset as the request is issued and set again if the send fails, with the period
     * queued once more, so a later save retries the pick. Because of the sleeps, this should not
     * be called on the UI thread.
     */
    public void saveUserPropModifications() {
        try {
            synchronized(mSaveLock) {
                Map<SportPeriod, List<SportPropUserPick>> periodMods = new HashMap<SportPeriod, List<SportPropUserPick>>();
                Log.i("FSC", "saveUserPropModifications: starting");
                // The queue is snapshotted and emptied under its lock, so picks edited during the
                // slow sends below queue their period for the next save.
                synchronized (mPeriodsToSavePropMods) {
                    for (SportPeriod period : mPeriodsToSavePropMods) {
                        List<SportPropUserPick> mods = period.getUserPropModsChanged();
                        if (mods.size() > 0) {
                            periodMods.put(period, mods);
                        }
                    }
                    mPeriodsToSavePropMods.clear();
                }
                List<SportPropUserPick> saveModifications = new ArrayList<SportPropUserPick>();

                if (periodMods.size() > 0) {
                    int modSaveCount = 0;
                    for (SportPeriod period : periodMods.keySet()) {
                        List<SportPropUserPick> pMods = periodMods.get(period);
                        for (SportPropUserPick userMod : pMods) {
                            if (userMod.mChanged) {
                                saveModifications.add(userMod);
                                if (modSaveCount++ > 2)
                                    Thread.sleep(500);
                                Log.i("FSC", String.format("saveUserPropModifications: Saving Mod for PropWagerID %d.", userMod.getSportPropWagerId()));
                                userMod.mChanged = false;
                                // Each pick is sent with its own period's sport, so picks from
                                // several sports can be saved in one pass.
                                WebRequests.UpdatePropBet(this.mAppContext, period.getSport(), userMod, new WebRequests.WebRequestCallback<List<SportPropUserPick>>() {
                                    @Override
                                    public void onCompleted(List<SportPropUserPick> result) {
                                        Log.i("FSC", String.format("saveUserPropModifications: Success PropWagerID %d.", userMod.getSportPropWagerId()));
                                    }

                                    @Override
                                    public void onFailed(Exception ex) {
                                        Log.i("FSC", String.format("saveUserPropModifications: Failed PropWagerID %d.", userMod.getSportPropWagerId()));
                                        userMod.mChanged = true;
                                        synchronized (mPeriodsToSavePropMods) {
                                            // Only the prop queue is refilled here, while the
                                            // projection queue is left alone.
                                            if (!mPeriodsToSavePropMods.contains(period))
                                                mPeriodsToSavePropMods.add(period);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate while updatePeriods modifies the
     * list.
     */
    public List<SportPeriod> getPeriods() {
        synchronized(mSyncObject) {
            List<SportPeriod> periods = null;
            if (mSportPeriods != null) {
                periods = new ArrayList<SportPeriod>();
                periods.addAll(mSportPeriods);
            }
            return periods;
        }
    }
    /**
     * Walks the periods with the first entry as the starting candidate, moving to any period that
     * starts later than the candidate but before the given one. With periods starting on days 1, 2
     * and 3, asking for day 3 gives day 2, and asking for day 1 gives the day 1 period itself.
     * period must not be null.
     */
    public SportPeriod getPreviousPeriod(SportPeriod period) {
        SportPeriod retVal = null;
        if (mSportPeriods != null) {
            synchronized (mSyncObject) {
                for (SportPeriod po : mSportPeriods) {
                    if (retVal == null || (po.getStartDate().after(retVal.getStartDate()) && po.getStartDate().before(period.getStartDate()))) {
                        retVal = po;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Picks the period with the latest start date; on equal dates the one met first is kept.
     */
    public SportPeriod getLatestPeriod() {
        SportPeriod retVal = null;
        if (mSportPeriods != null) {
            synchronized (mSyncObject) {
                for (SportPeriod po : mSportPeriods) {
                    if (retVal == null || po.getStartDate().after(retVal.getStartDate())) {
                        retVal = po;
                    }
                }
            }
        }
        return retVal;
    }
    /**
     * Returns the last entry, which updatePeriods' sort makes the newest by start date.
     */
    public SportPeriod getLatestPeriod(SportType sport) {
        SportPeriod latest = null;
        synchronized(mSyncObject) {
            if (mSportPeriods != null) {
                return mSportPeriods.get(mSportPeriods.size() - 1);
            }
        }
        return latest;
    }

    public SportPeriod getSelectedPeriod() { return mSelectedPeriod; }

    /**
     * Returns null until Create has run.
     */
    public static PlayerDatabase getInstance() { return fInstance; }

    /**
     * Each issue helper below follows one pattern: on the main looper it calls the listener
     * directly, otherwise it posts through the Activity's runOnUiThread. Listeners therefore
     * always run on the main thread. This one also returns when no Activity is watching.
     */
    private void issueSortModeUpdated() {
        if (mCallback == null || mContext == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSortModeUpdated();
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSortModeUpdated();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Carries the single player whose projection or score changed, so a list can redraw one row
     * instead of rebuilding.
     */
    private void issueOnSalaryValueChanged(final SalaryInfo player) {
        if (mCallback == null || mContext == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSalaryValuesUpdated(player);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSalaryValuesUpdated(player);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Off the main thread this posts through mContext, which beginWatch provides.
     */
    private void issueOnSportsPopulated() {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSportsPopulated();
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSportsPopulated();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Raised after every processed fast update, whether or not any value changed.
     */
    private void issueOnSalaryUpdateTick() {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSalaryUpdateTick();
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSalaryUpdateTick();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Delivers the filtered and sorted prop list built by refreshPropAdapter.
     */
    private void issueOnPropWagerListUpdated(final List<SportPropWagerJson> propWagerList) {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onPropWagerListUpdated(propWagerList);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onPropWagerListUpdated(propWagerList);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delivers the filtered best-ball list from refreshBBAdapter, unsorted.
     */
    private void issueOnBBListUpdated(final List<BestBallPlayerSalary> bestBallSalaryList) {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onBBListUpdated(bestBallSalaryList);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onBBListUpdated(bestBallSalaryList);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delivers the lineups left after the lineup name filter.
     */
    private void issueOnLineupsListUpdated(final List<Lineup> lineups) {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onLineupsListUpdated(lineups);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onLineupsListUpdated(lineups);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Delivers the filtered and sorted salary list built by refreshSalaryAdapter.
     */
    private void issueOnSalaryListUpdated(final List<SalaryInfo> players) {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSalaryListUpdated(players);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSalaryListUpdated(players);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike most helpers, this one has no try block, so an exception from the listener on the
     * main thread reaches the caller.
     */
    private void issueUsersLineupsRetrieved() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onUsersLineupsRetrieved();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onUsersLineupsRetrieved();
                }
            });
        }
    }

    /**
     * Raised by setSelectedPeriod for every change, including a change to no period.
     */
    private void issueOnPeriodChanged() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onPeriodChanged();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPeriodChanged();
                }
            });
        }
    }

    /**
     * Raised by UpdateSalaryList once a period's salaries, games and extras are filled in.
     */
    private void issueOnPeriodPopulated() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onPeriodPopulated();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPeriodPopulated();
                }
            });
        }
    }

    /**
     * Raised from the finally blocks of the three clear methods, so it fires even when no period
     * is selected.
     */
    private void issueOnFiltersCleared() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onFiltersCleared();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onFiltersCleared();
                }
            });
        }
    }

    /**
     * Shared by the salary, prop and best-ball position setters; listeners cannot tell which of
     * the three lists changed.
     */
    private void issueOnPositionFilterChanged() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onPositionFilterChanged();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPositionFilterChanged();
                }
            });
        }
    }

    /**
     * Raised when the bet type filter is set directly or re-resolved against the period's
     * categories.
     */
    private void issueOnBetTypeFilterChanged() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onBetTypeFilterChanged();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onBetTypeFilterChanged();
                }
            });
        }
    }

    /**
     * The flag is passed through unchanged; see onMostLovedOrHatedUpdated.
     */
    private void issueOnMostLoveOrHatedUpdated(final boolean love) {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onMostLovedOrHatedUpdated(love);
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onMostLovedOrHatedUpdated(love);
                }
            });
        }
    }

    private void issueOnTopScoresUpdated() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onTopScoresUpdated();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onTopScoresUpdated();
                }
            });
        }
    }

    /**
     * Raised after each banner response, empty or not, once the cache has been replaced.
     */
    private void issueOnBannersUpdated() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onBannersUpdated();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onBannersUpdated();
                }
            });
        }
    }

    /**
     * Used by every secondary query (matchups, ownership, dashboard, reports) to say which section
     * has new data, even when its request failed.
     */
    private void issueOnNewsUpdated(final NavItemEnum newsType) {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onNewsItemsUpdated(newsType);
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onNewsItemsUpdated(newsType);
                }
            });
        }
    }

    /**
     * Raised after any user edit to projections, exposure, locks, love/hate or prop picks, and
     * after the clear methods.
     */
    private void issueOnPlayerLoveHateChanged() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onPlayerLoveHateChanged();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPlayerLoveHateChanged();
                }
            });
        }
    }


    //region getters
    public SportPeriod getSportPeriod(int periodId) {
        // Linear search by period id under the lock; returns null when the id is not among the
        // current sport's periods.
        synchronized (mSyncObject) {
            if (mSportPeriods == null) return null;
            for (SportPeriod p : mSportPeriods) {
                if (p.getID() == periodId) return p;
            }
            return null;
        }
    }

    /**
     * Read without the lock, so the value may be one step behind a concurrent start or completion.
     */
    public int getActiveQueryCount() {
        return mUpdateQueries;
    }
    //endregion

    //region refresh adapter
    public void refreshLineupsAdapter(List<Lineup> lineups) {
        // Builds a new list from the given lineups through the selected period's lineup filter;
        // with no period the listener receives an empty list.
        ArrayList<Lineup> newList = new ArrayList<>();
        if (mSelectedPeriod != null) {
            mSelectedPeriod.updateFilterOnLineupsAdapter(newList, mCurrentFilter, mCurrentSport, lineups);
        }
        issueOnLineupsListUpdated(newList);
    }

    /**
     * With saveFilterOrNull true, the filter is written to the local database, but only when it
     * belongs to the selected period, so a filter left over from another period is never stored
     * under it. A missing sport is filled in from the period first. The best-ball list is not
     * sorted here.
     */
    public void refreshBBAdapter(boolean saveFilterOrNull) {
        ArrayList<BestBallPlayerSalary> newList = new ArrayList<>();
        if (saveFilterOrNull && mCurrentFilter != null && mSelectedPeriod != null && mSelectedPeriod.getID() == mCurrentFilter.mPeriodId) {
            if (mCurrentFilter.mSport == null) mCurrentFilter.mSport = mSelectedPeriod.getSport();
            SharedApp.getAppDatabase().savedFilterDao().save(mCurrentFilter);
        }
        if (mSelectedPeriod != null) {
            mSelectedPeriod.updateFilterOnBBAdapter(newList, mCurrentFilter, mCurrentSport);
        }
        issueOnBBListUpdated(newList);
    }

    /**
     * Saves under the same rule as refreshBBAdapter, then filters the period's props and sorts
     * them by the current prop sort before delivery.
     */
    public void refreshPropAdapter(boolean saveFilterOrNull) {
        ArrayList<SportPropWagerJson> newList = new ArrayList<>();
        if (saveFilterOrNull && mCurrentFilter != null && mSelectedPeriod != null && mSelectedPeriod.getID() == mCurrentFilter.mPeriodId) {
            if (mCurrentFilter.mSport == null) mCurrentFilter.mSport = mSelectedPeriod.getSport();
            SharedApp.getAppDatabase().savedFilterDao().save(mCurrentFilter);
        }
        if (mSelectedPeriod != null) {
            mSelectedPeriod.updateFilterOnPropAdapter(newList, mCurrentFilter, mCurrentSport);
        }
        sortPropList(newList);
        issueOnPropWagerListUpdated(newList);
    }

    /**
     * saveFilterOrNull true means a filter edit: the filter is saved and stat infos are left as
     * they are. A false call comes from data or sort changes and rebuilds each listed player's
     * stat infos from the selected period before sorting.
     */
    public void refreshSalaryAdapter(boolean saveFilterOrNull) {
        List<SalaryInfo> newList = new ArrayList<>();
        if (saveFilterOrNull && mCurrentFilter != null && mSelectedPeriod != null && mSelectedPeriod.getID() == mCurrentFilter.mPeriodId) {
            if (mCurrentFilter.mSport == null) mCurrentFilter.mSport = mSelectedPeriod.getSport();
            SharedApp.getAppDatabase().savedFilterDao().save(mCurrentFilter);
        }
        if (mSelectedPeriod != null) {
            mSelectedPeriod.updateFilterOnAdapter(newList, mCurrentFilter, mCurrentSport, true, null);
            if(!saveFilterOrNull){
                for(int i = 0; i < newList.size(); ++i){
                    SalaryInfo currSalary = newList.get(i);
                    currSalary.createStatInfos(mSelectedPeriod);
                }
            }
        }
        sortSalaryList(newList);
        issueOnSalaryListUpdated(newList);
    }
    //endregion

    //region sort lists
    public void sortByManual(List<SalaryInfo> salaryInfos, PlayerSortMode sortMode) {
        // Sorts in place by the given mode. Comparators that need period data receive the selected
        // period. The batting order, NHL line and power-play line modes first fill lineup numbers
        // on every player of the period, and the daily matchup mode fills scores from the period's
        // matchup data. Modes without a case, such as SortByVegas, SortByPOwn or SortByAdvanced,
        // leave the order unchanged.
        if (salaryInfos.size() > 0) {
            switch (sortMode) {
                case SortByValue: {
                    Collections.sort(salaryInfos, new SortByValueSorter());
                    break;
                }
                case SortBySalary: {
                    Collections.sort(salaryInfos, new SortBySalary());
                    break;
                }
                case SortByProjection: {
                    Collections.sort(salaryInfos, new SortByProjection());
                    break;
                }
                case SortByLove: {
                    Collections.sort(salaryInfos, new SortByLove());
                    break;
                }
                case SortByHate: {
                    Collections.sort(salaryInfos, new SortByHate());
                    break;
                }
                case SortByScored: {
                    Collections.sort(salaryInfos, new SortByScored());
                    break;
                }
                case SortByConsistent: {
                    Collections.sort(salaryInfos, new SortByConsistent());
                    break;
                }
                case SortByComments: {
                    Collections.sort(salaryInfos, new SortByComments());
                    break;
                }
                case SortByAlerts: {
                    Collections.sort(salaryInfos, new SortByAlertCount());
                    break;
                }
                case SortByOwnership: {
                    Collections.sort(salaryInfos, new SortByProjectedOwnership(mSelectedPeriod));
                    break;
                }
                case SortBySalaryChanges: {
                    Collections.sort(salaryInfos, new SortBySalaryChanges(mSelectedPeriod));
                    break;
                }
                case SortBySalaryComp: {
                    // Salary comparison orders players against the site configured for the app,
                    // read each time the sort runs.
                    Collections.sort(salaryInfos, new SortBySalaryComp(mSelectedPeriod, DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId())));
                    break;
                }
                case SortByFloor: {
                    Collections.sort(salaryInfos, new SortByFloorSorter());
                    break;
                }
                case SortByCeiling: {
                    Collections.sort(salaryInfos, new SortByCeilingSorter());
                    break;
                }
                case SortByCeilingValue: {
                    Collections.sort(salaryInfos, new SortByCeilingValueSorter());
                    break;
                }
                case SortByFloorValue: {
                    Collections.sort(salaryInfos, new SortByFloorValueSorter());
                    break;
                }
                case SortByMlbLineupOrder:
                case SortByNhlLine: {
                    // Every player of the period is filled in, not just the filtered list, so
                    // later filter changes find the numbers already present.
                    if (mSelectedPeriod != null) {
                        SalaryInfo[] sal = mSelectedPeriod.getSalaryList();
                        if (sal != null) {
                            for (SalaryInfo salaryInfo : sal) {
                                salaryInfo.populateLineupNumber();
                            }
                        }
                    }
                    Collections.sort(salaryInfos, new SortByMlbBattingOrderSorter());
                    break;
                }
                case SortByDailyMatchupScore: {
                    if (mSelectedPeriod != null) {
                        DailyMatchupBase dailyMatchup = mSelectedPeriod.getDailyMatchup();
                        SalaryInfo[] salaryInfos2 = mSelectedPeriod.getSalaryList();
                        // Without daily matchup data no scores are filled in, and the comparator
                        // sees whatever the players already hold.
                        if (salaryInfos2 != null && dailyMatchup != null) {
                            for (SalaryInfo salaryInfo : salaryInfos2) {
                                salaryInfo.populateDailyMatchupScore(dailyMatchup);
                            }
                        }
                    }
                    Collections.sort(salaryInfos, new SortByDailyMatchupScore(mSelectedPeriod));
                    break;
                }
                case SortByMatchupRank: {
                    Collections.sort(salaryInfos, new SortByMatchupRankSorter());
                    break;
                }
                case SortByImpliedPoints: {
                    Collections.sort(salaryInfos, new SortByImpliedPoints());
                    break;
                }
                case SortByScore: {
                    Collections.sort(salaryInfos, new SortByStarScoreSorter());
                    break;
                }
                case SortByNhlPPL: {
                    if (mSelectedPeriod != null) {
                        SalaryInfo[] sal = mSelectedPeriod.getSalaryList();
                        if (sal != null) {
                            for (SalaryInfo salaryInfo : sal) {
                                salaryInfo.populateLineupNumber();
                            }
                        }
                    }
                    Collections.sort(salaryInfos, new SortByNHLPowerPlayLineSorter());
                    break;
                }
                case SortByAggregateProjection: {
                    Collections.sort(salaryInfos, new SortByAggregateProjectionSorter());
                    break;
                }
                case SortByFFPGSzn: {
                    Collections.sort(salaryInfos, new SortByFFPGSznSorter());
                    break;
                }
                case SortByLeverage: {
                    Collections.sort(salaryInfos, new SortByLeverage(mSelectedPeriod));
                    break;
                }
                case SortBySafety: {
                    Collections.sort(salaryInfos, new SortBySafety(mSelectedPeriod));
                    break;
                }
                case SortByWinPct: {
                    Collections.sort(salaryInfos, new SortByWinPercent());
                    break;
                }
                case SortBySic: {
                    Collections.sort(salaryInfos, new SortBySicSorter());
                    break;
                }case SortByAggregateProjectionDiff: {
                    Collections.sort(salaryInfos, new SortByAggregateProjectionDiffSorter());
                    break;}
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Reads both prop sort modes through their getters, which load them from preferences on first
     * use.
     */
    public void sortPropList(List<SportPropWagerJson> wagers) {
        if (wagers.size() > 0) {
            PropSortMode sortMode = getPropSortMode();
            PlayerSortMode dfsSortMode = getPropSortModeDFS();
            sortByPropManual(wagers, sortMode, dfsSortMode);
        }
    }

    /**
     * Sorts props in place. The three "last X average" modes share one comparator with window
     * sizes 1, 5 and 10. SortByDFS orders props by a player stat. When that stat is the advanced
     * mode, the matchup data named by the advanced prop id and column is used, and that data is
     * null when the id is not found.
     */
    public void sortByPropManual(List<SportPropWagerJson> wagers, PropSortMode propSortModeArg, PlayerSortMode dfsSortModeArg) {
        if (wagers.size() > 0) {
            switch (propSortModeArg) {
                case SortByOULine: {
                    Collections.sort(wagers, new SortByOULine());
                    break;
                }
                case SortByProj: {
                    Collections.sort(wagers, new SortByProj());
                    break;
                }
                case SortByAlertX: {
                    Collections.sort(wagers, new SortByAlertX());
                    break;
                }
                case SortByEdgePct: {
                    Collections.sort(wagers, new SortByEdgePct());
                    break;
                }
                case SortByEdgeDiff: {
                    Collections.sort(wagers, new SortByEdgeDiff());
                    break;
                }
                case SortByBestLine: {
                    Collections.sort(wagers, new SortByBestLine());
                    break;
                }
                case SortByConsensus: {
                    Collections.sort(wagers, new SortByConsensus());
                    break;
                }
                case SortByLast10: {
                    Collections.sort(wagers, new SortByLast10());
                    break;
                }
                case SortByLast5: {
                    Collections.sort(wagers, new SortByLast5());
                    break;
                }
                case SortBySeason: {
                    Collections.sort(wagers, new SortBySeason());
                    break;
                }
                case SortByOverVote: {
                    Collections.sort(wagers, new SortByOverVotes());
                    break;
                }
                case SortByUnderVote: {
                    Collections.sort(wagers, new SortByUnderVotes());
                    break;
                }
                case SortByLastGame: {
                    Collections.sort(wagers, new SortByLastXAvg(1));
                    break;
                }
                case SortByLast5Avg: {
                    Collections.sort(wagers, new SortByLastXAvg(5));
                    break;
                }
                case SortByLast10Avg: {
                    Collections.sort(wagers, new SortByLastXAvg(10));
                    break;
                }
                case SortBySeasonAvg: {
                    Collections.sort(wagers, new SortBySeasonAvg());
                    break;
                }
                case SortByConsensusProj: {
                    Collections.sort(wagers, new SortByConsensusStatProj());
                    break;
                }
                case SortByConsensusEdge: {
                    Collections.sort(wagers, new SortByConsensusDiff());
                    break;
                }
                case SortByConsensusEdgePct: {
                    Collections.sort(wagers, new SortByConsensusEdgePct());
                    break;
                }
                case SortByDFS: {
                    PeriodMatchupDataJson data = null;
                    if (dfsSortModeArg == PlayerSortMode.SortByAdvanced) {
                        data = getSelectedAdvancedSortModeProps();
                    }
                    Collections.sort(wagers, new SortByDFSStat(dfsSortModeArg, data, mAdvancedSortColProps));
                    break;
                }
                case SortByEdgeScored:{
                    Collections.sort(wagers, new SortByFinalDiff());
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * An active advanced sort takes precedence over the regular mode. Its data may be null when
     * the id is not among the selected period's matchup data sets.
     */
    public void sortSalaryList(List<SalaryInfo> salaryInfos) {
        if (salaryInfos.size() > 0) {
            PeriodMatchupDataJson data = getSelectedAdvancedSortMode();
            if (mAdvancedSortMode != null) {
                Collections.sort(salaryInfos, new SortByAdvanced(data, mAdvancedSortCol));
            } else {
                PlayerSortMode sortMode = getSortMode();
                sortByManual(salaryInfos, sortMode);
            }
        }
    }
    //endregion

    //region getter setter
    public void updateGamesFilter() {
        // Rebuilds the salary list after game or team inclusion changes, without saving the
        // filter.
        refreshSalaryAdapter(false);
    }

    /**
     * Re-resolves the stored bet type id against the selected period's categories. When the id is
     * not offered, the first category is chosen; example: stored id 7 with categories 3 and 5
     * switches to 3. If several categories share the id, the last one wins. The refresh and save
     * run even with no period selected.
     */
    public void updateSportbooksFilter() {
        if (getSelectedPeriod() != null) {
            List<SportPropBetTypeJson> propCategories = mSelectedPeriod.getPropCategories();
            boolean found = false;
            for (SportPropBetTypeJson s : propCategories) {
                if (s.Id == mCurrentFilter.mBetTypeId) {
                    mCurrentFilter.mBetType = s;
                    found = true;
                }
            }
            if (!found && propCategories.size() > 0) {
                mCurrentFilter.mBetType = propCategories.get(0);
                mCurrentFilter.mBetTypeId = mCurrentFilter.mBetType.Id;
            }
            issueOnBetTypeFilterChanged();
        }
        refreshPropAdapter(true);
    }

    public boolean getShowingAdjustmentsOnly() {
        return mCurrentFilter.mShowOnlyAdjustedPlayers;
    }

    /**
     * Like the other filter setters, this saves the filter as well as rebuilding the salary list.
     */
    public void setShowingAdjustmentsOnly(boolean value) {
        mCurrentFilter.mShowOnlyAdjustedPlayers = value;
        refreshSalaryAdapter(true);
    }

    public boolean getExcludeInjuredPlayers() {
        return mCurrentFilter.mExcludeInjuredPlayers;
    }

    public void setExcludeInjuredPlayers(boolean exclude) {
        mCurrentFilter.mExcludeInjuredPlayers = exclude;
        refreshSalaryAdapter(true);
    }

    public int getSalaryFilterMin() {
        return mCurrentFilter.mMinSalary;
    }

    public int getSalaryFilterMax() {
        return mCurrentFilter.mMaxSalary;
    }
    /**
     * Example: setSalaryRangeFilter(0, Integer.MAX_VALUE) is the no-limit range that setSportType
     * applies.
     */
    public void setSalaryRangeFilter(int minSalary, int maxSalary){
        mCurrentFilter.mMinSalary = minSalary;
        mCurrentFilter.mMaxSalary = maxSalary;
        refreshSalaryAdapter(true);
    }

    //endregion

    //region issue callback
    private void issueOnSalaryDetailsUpdated() {
        // Raised when a player's detail lookup finishes, whether it succeeded, failed or gave up.
        if (mCallback == null) return;
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onSalaryDetailsUpdated();
                }
            });
        } else {
            mCallback.onSalaryDetailsUpdated();
        }
    }

    /**
     * Raised by queryComplete only when the count of in-flight requests returns to zero.
     */
    private void issueOnRefreshCompleted() {
        if (mCallback == null) return;
        try {
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onRefreshComplete();
                    }
                });
            } else {
                mCallback.onRefreshComplete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts every started request, but only the first of a batch notifies listeners. Each call
     * must be matched by exactly one queryComplete, or the count never returns to zero and
     * onRefreshComplete never fires.
     */
    private void issueOnRefreshStarted() {
        synchronized (mQueryObject) {
            int prevCount = mUpdateQueries++;
            if (prevCount != 0) return;
        }
        if (mCallback != null) {
            try {
                if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) mCallback.onRefreshStarted();
                        }
                    });
                } else {
                    mCallback.onRefreshStarted();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Raised by updatePeriods when periods were added or removed.
     */
    private void issueSalaryDataUpdated() {
        if (mCallback == null) return;
        try {
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSalaryDataUpdated();
                    }
                });
            } else {
                mCallback.onSalaryDataUpdated();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: a query that starts salary, prop and pick requests raises the count to 3; their
     * completions bring it to 2, 1 and 0, and only the last fires onRefreshComplete and returns
     * true.
     */
    private boolean queryComplete() {
        int numQueries;
        synchronized (mQueryObject) {
            numQueries = --mUpdateQueries;
        }
        if (numQueries == 0) issueOnRefreshCompleted();
        return numQueries == 0;
    }

    /**
     * Raised after UpdatePropList has stored a prop response.
     */
    private void issuePropQueryComplete() {
        if (mCallback == null) return;
        try {
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onPropQueryComplete();
                    }
                });
            } else {
                mCallback.onPropQueryComplete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Raised before the salary data is applied, and at once by setSelectedPeriod when no salary
     * load was requested.
     */
    private void issueSalaryQueryComplete() {
        if (mCallback == null) return;
        try {
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSalaryQueryComplete();
                    }
                });
            } else {
                mCallback.onSalaryQueryComplete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //endregion


    public void setProjectionRangeFilter(int minProjectionFilter, int maxProjectionFilter)  {
        // Saves the filter as well as rebuilding the list, like the other range setters.
        mCurrentFilter.mMinProjection = minProjectionFilter;
        mCurrentFilter.mMaxProjection = maxProjectionFilter;
        refreshSalaryAdapter(true);
    }

    public int getProjFilterMax() {
        return mCurrentFilter.mMaxProjection;
    }

    public int getProjFilterMin() {
        return mCurrentFilter.mMinProjection;
    }

    /**
     * A null filter list counts as zero active filters.
     */
    public int getActiveStatFiltersCount() {
        return mCurrentFilter.mMatchupFilters != null ? mCurrentFilter.mMatchupFilters.size() : 0;
    }

    public int getGroupFiltersCount() {
        return mCurrentFilter.mGroupFilters != null ? mCurrentFilter.mGroupFilters.size() : 0;
    }

    public int getPropGroupFiltersCount() {
        return mCurrentFilter.mPropGroupFilters != null ? mCurrentFilter.mPropGroupFilters.size() : 0;
    }

    /**
     * Announces the position change before rebuilding, so listeners can update their selector
     * ahead of the new list.
     */
    public void setPositionFilter(PositionFilter positionFilter)  {
        mCurrentFilter.mPosition = positionFilter;
        issueOnPositionFilterChanged();
        refreshSalaryAdapter(true);
    }

    /**
     * Rebuilds and saves the prop list; passing null clears the prop position filter.
     */
    public void setPropPositionFilter(PositionFilter positionFilter)  {
        mCurrentFilter.mPropPosition = positionFilter;
        issueOnPositionFilterChanged();
        refreshPropAdapter(true);
    }

    public void setBBPositionFilter(PositionFilter positionFilter)  {
        mCurrentFilter.mBBPosition = positionFilter;
        issueOnPositionFilterChanged();
        refreshBBAdapter(true);
    }

    public int getLast5FilterMin() {
        return mCurrentFilter.mMinPropLast5;
    }
    public int getLast5FilterMax() {
        return mCurrentFilter.mMaxPropLast5;
    }
    /**
     * The prop range setters below each store both bounds, then rebuild and save the prop list.
     */
    public void setLast5RangeFilter(int minValueFilter, int maxValueFilter)  {
        mCurrentFilter.mMinPropLast5 = minValueFilter;
        mCurrentFilter.mMaxPropLast5 = maxValueFilter;
        refreshPropAdapter(true);
    }

    public int getLast10FilterMin() {
        return mCurrentFilter.mMinPropLast10;
    }
    public int getLast10FilterMax() {
        return mCurrentFilter.mMaxPropLast10;
    }
    public void setLast10RangeFilter(int minValueFilter, int maxValueFilter)  {
        mCurrentFilter.mMinPropLast10 = minValueFilter;
        mCurrentFilter.mMaxPropLast10 = maxValueFilter;
        refreshPropAdapter(true);
    }

    public int getPropSeasonFilterMin() {
        return mCurrentFilter.mMinPropSeason;
    }
    public int getPropSeasonFilterMax() {
        return mCurrentFilter.mMaxPropSeason;
    }
    public void setPropSeasonRangeFilter(int minValueFilter, int maxValueFilter)  {
        mCurrentFilter.mMinPropSeason = minValueFilter;
        mCurrentFilter.mMaxPropSeason = maxValueFilter;
        refreshPropAdapter(true);
    }

    public int getPropConsensusFilterMin() {
        return mCurrentFilter.mMinPropConsensus;
    }
    public int getPropConsensusFilterMax() {
        return mCurrentFilter.mMaxPropConsensus;
    }
    /**
     * Both bounds are stored as absolute values; example: -5 and 10 are stored as 5 and 10.
     */
    public void setPropConsensusRangeFilter(int minValueFilter, int maxValueFilter)  {
        mCurrentFilter.mMinPropConsensus = Math.abs(minValueFilter);
        mCurrentFilter.mMaxPropConsensus = Math.abs(maxValueFilter);
        refreshPropAdapter(true);
    }

    public int getPropEdgeFilterMin() {
        return mCurrentFilter.mMinPropEdge;
    }
    public int getPropEdgeFilterMax() {
        return mCurrentFilter.mMaxPropEdge;
    }
    public void setPropEdgeRangeFilter(int minValueFilter, int maxValueFilter)  {
        mCurrentFilter.mMinPropEdge = minValueFilter;
        mCurrentFilter.mMaxPropEdge = maxValueFilter;
        refreshPropAdapter(true);
    }

    public int getPropEdgePctFilterMin() {
        return mCurrentFilter.mMinPropEdgePct;
    }
    public int getPropEdgePctFilterMax() {
        return mCurrentFilter.mMaxPropEdgePct;
    }
    public void setPropEdgePctRangeFilter(int minValueFilter, int maxValueFilter)  {
        mCurrentFilter.mMinPropEdgePct = minValueFilter;
        mCurrentFilter.mMaxPropEdgePct = maxValueFilter;
        refreshPropAdapter(true);
    }

    public int getPropBestLineFilterMin() {
        return mCurrentFilter.mMinPropBestLine;
    }
    public int getPropBestLineFilterMax() {
        return mCurrentFilter.mMaxPropBestLine;
    }
    public void setPropBestLineRangeFilter(int minValueFilter, int maxValueFilter)  {
        mCurrentFilter.mMinPropBestLine = minValueFilter;
        mCurrentFilter.mMaxPropBestLine = maxValueFilter;
        refreshPropAdapter(true);
    }

    /**
     * A null bet type stores id -1, which UpdatePropList replaces with the first bet type of the
     * next prop response.
     */
    public void setBetTypeFilter(SportPropBetTypeJson betTypeFilter)  {
        mCurrentFilter.mBetType = betTypeFilter;
        mCurrentFilter.mBetTypeId = betTypeFilter != null ? betTypeFilter.Id : -1;
        issueOnBetTypeFilterChanged();
        refreshPropAdapter(true);
    }

    /**
     * Takes no arguments; it rebuilds and saves the prop list after the team selection kept on the
     * period has changed.
     */
    public void setPropTeamId()  {
        refreshPropAdapter(true);
    }

    /**
     * Unlike clearPropFilters, this does not write the choice to the "showlockedprops" preference.
     */
    public void setSearchToggleSelected(boolean isLocked)  {
        mCurrentFilter.mShowLocked = isLocked;
        refreshPropAdapter(true);
    }

    /**
     * Unlike clearPropFilters, this does not write the choice to the "showclosedprops" preference.
     */
    public void setSearchToggle2Selected(boolean isClosed)  {
        mCurrentFilter.mShowClosed = isClosed;
        refreshPropAdapter(true);
    }

    /**
     * Clears user projections and their locks on the selected period, queues it for the delayed
     * save, rebuilds the list and announces the change.
     */
    public void clearUserProjections() {
        if (mSelectedPeriod != null) {
            mSelectedPeriod.clearUserProjections();
            mSelectedPeriod.clearUserProjectionLocks();
        }
        startSaveModsTimer(mSelectedPeriod);
        refreshSalaryAdapter(false);
        issueOnPlayerLoveHateChanged();
    }

    /**
     * Debounces saving. Each call cancels the pending timer, queues the period and starts a new
     * two-second timer that runs both save methods on the timer thread. Example: edits 0.5 s apart
     * keep pushing the save back, and one save runs 2 s after the last edit. The prop save's
     * sleeps therefore run on the timer thread, not the UI thread.
     */
    private void startSaveModsTimer(final SportPeriod period)
    {
        if (mSaveUserModsTimer != null) {
            mSaveUserModsTimer.cancel();
            mSaveUserModsTimer = null;
        }
        synchronized (mPeriodsToSaveMods) {
            // Membership is checked against the projection queue only, but the period is added to
            // both queues, which stay in step because both are filled here under the same lock.
            if (!mPeriodsToSaveMods.contains(period)) {
                mPeriodsToSaveMods.add(period);
                mPeriodsToSavePropMods.add(period);
            }
        }
        mSaveUserModsTimer = new Timer();
        mSaveUserModsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is cleared before saving, so an edit made during the save schedules a
                // fresh timer instead of cancelling this one.
                mSaveUserModsTimer = null;
                saveUserModifications();
                saveUserPropModifications();
            }
        }, 2000);
    }

    /**
     * Clears love and hate marks on the selected period, then queues the period for saving,
     * rebuilds the list and announces the change.
     */
    public void clearLoveHate() {
        if (mSelectedPeriod != null) {
            mSelectedPeriod.clearLoveHate();
        }
        startSaveModsTimer(mSelectedPeriod);
        refreshSalaryAdapter(false);
        issueOnPlayerLoveHateChanged();
    }

    /**
     * With delaySave false, the value is applied to the player but the period is neither queued
     * nor announced, so it is only saved if the period is queued later.
     */
    public void setMinMaxExposure(SalaryInfo si, int minExposure, int maxExposure, boolean delaySave) {
        if (si == null) return;
        try {
            si.setMinMaxExposure(minExposure, maxExposure);
            if (delaySave) {
                startSaveModsTimer(si.getPeriod());
                issueOnPlayerLoveHateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delaySave rule as setMinMaxExposure.
     */
    public void setPercentageAdjustment(SalaryInfo si, int percentageAdjustment, boolean delaySave) {
        if (si == null) return;
        try {
            si.setPercentageAdjustment(percentageAdjustment);
            if (delaySave) {
                startSaveModsTimer(si.getPeriod());
                issueOnPlayerLoveHateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always queues the save and announces the change; there is no delaySave option here.
     */
    public void clearProjectionLock(SalaryInfo si) {
        if (si == null) return;
        try {
            si.clearProjectionLock();
            startSaveModsTimer(si.getPeriod());
            issueOnPlayerLoveHateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delaySave rule as setMinMaxExposure.
     */
    public void setProjectionLock(SalaryInfo si, double projectionLock, boolean delaySave) {
        if (si == null) return;
        try {
            si.setProjectionLock(projectionLock);
            if (delaySave) {
                startSaveModsTimer(si.getPeriod());
                issueOnPlayerLoveHateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxExpLock(SalaryInfo si, int maxExpLock, boolean delaySave) {
        if (si == null) return;
        try {
            si.setMaxExpLock(maxExpLock);
            if (delaySave) {
                startSaveModsTimer(si.getPeriod());
                issueOnPlayerLoveHateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always queues the save and announces the change; fromUser is passed on to the player.
     */
    public void setPlayerLoveHate(SalaryInfo si, SalaryInfo.LoveHateStatus hateStatus, boolean fromUser) {
        if (si == null) return;
        try {
            Log.i("Mods", String.format("Setting salary %d to %d", si.getSalaryId(), hateStatus.getValue()));
            si.setPlayerLoveHate(hateStatus, fromUser);
            startSaveModsTimer(si.getPeriod());
            issueOnPlayerLoveHateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only props that are still available are changed and queued for saving; listeners are
     * notified either way, and the return value reports whether a change was made. prop must not
     * be null.
     */
    public boolean setPropOverUnder(SportPeriod period, SportPropWagerJson prop, SportPropWagerResultEnum sportPropWagerResultEnum, boolean fromUser) {
        boolean changed = false;
        if (period == null) return false;
        try {
            if (prop.isPropAvailable()) {
                Log.i("PropMods", String.format("Setting prop %d to %d", prop.getId(), sportPropWagerResultEnum.getNumericType()));
                prop.setPropOverUnder(sportPropWagerResultEnum, fromUser, period);
                startSaveModsTimer(period);
                changed = true;
            }
            issueOnPlayerLoveHateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changed;
    }

    /**
     * Issues the whole refresh: salaries, banners, the team list and, with a period selected,
     * props and picks. It needs a loaded sport list and a chosen sport. With no period selected
     * the salary request asks for period 0, and the response's period list decides the selection.
     * Returns true when the requests were issued.
     */
    public boolean query() {
        if (getSportsCount() <= 0) {
            // Sport list must be initialized before we can continue
            UtilityHelper.reportError("SportsList is not initialized, cannot query yet.");
            return false;
        }
        SportType sport = getSelectedSport();
        if (sport == SportType.None) {
            // A sport must be selected before we can continue
            UtilityHelper.reportError("No Sport Selected???");
            return false;
        }
        // Check to see if we have a current request pending...
        if (mQueryRequests.get() > 0) {
            // Do not submit a second query, return false
            UtilityHelper.reportError("Query in progress.");
            return false;
        }

        boolean result = false;
        try {
            mQueryRequests.incrementAndGet();
            UtilityHelper.reportInfo("query.start");
            querySalaryInformation(mSelectedPeriod, sport);
            queryPromoBanners(false);
            queryTeamListInformation(getSelectedSport());
            if (mSelectedPeriod != null) {
                queryPropInformation(mSelectedPeriod, sport);
                queryPropPicksInformation(mSelectedPeriod, mSelectedPeriod.getSport());
            }
            // Updated only when all requests were issued without an exception, so a failed attempt
            // stays stale for queryIfStale.
            mLastQuery = new Date().getTime();
            result  = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            mQueryRequests.decrementAndGet();
        }
        return result;
    }

    /**
     * Merges the server's period list into the current one. Matching periods of the sport are
     * updated and missing ones removed, new ones are added, then the list is sorted by start date
     * and the newest is marked current. The response's period is selected without loading. If the
     * newest period differs and was never populated, it is selected with a load instead, and true
     * tells the caller to drop this response.
     */
    private boolean updatePeriods(List<PeriodJson> newPeriodList, final SportType sport, final int selectedPeriodId) {
        boolean populatePeriod = false;
        try {
            boolean refresh = false;
            synchronized (mSyncObject) {
                // Iterates over a copy so periods can be removed from the real list inside the
                // loop.
                List<SportPeriod> purgePeriods = new ArrayList<>();
                purgePeriods.addAll(mSportPeriods);

                // Search for existing periods...
                for (SportPeriod sp : purgePeriods) {
                    boolean found = false;
                    for (PeriodJson period : newPeriodList) {
                        // Periods of another sport never match here, so any left over from a
                        // previous sport are removed.
                        if (sp.getSport() == sport && sp.getID() == period.getPeriodId()) {
                            // Update period
                            sp.update(period);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // Purge - PeriodId was not found
                        mSportPeriods.remove(sp);
                        refresh = true;
                    }
                }

                // Add new if they don't exist
                for (PeriodJson newPeriod : newPeriodList) {
                    boolean found = false;
                    // Matching here is by id alone, since the list now holds only this sport's
                    // periods.
                    for (SportPeriod sp : mSportPeriods) {
                        if (sp.getID() == newPeriod.getPeriodId()) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        SportPeriod sp = new SportPeriod(getSportDesc(sport));
                        sp.update(newPeriod);
                        mSportPeriods.add(sp);
                        refresh = true;
                    }
                }

                // Determine Most Recent Period
                SportPeriod defaultPeriod = null;
                SportPeriod selectedPeriod = null;
                if (mSportPeriods.size() > 0) {
                    Collections.sort(mSportPeriods, new Comparator<SportPeriod>() {
                        @Override
                        public int compare(SportPeriod sp1, SportPeriod sp2) {
                            Date start1 = sp1.getStartDate();
                            Date start2 = sp2.getStartDate();
                            // Periods without a start date are ordered by id, so the newest is
                            // still predictable when dates are missing.
                            if (start1 == null || start2 == null)
                                return Integer.valueOf(sp1.getID()).compareTo(sp2.getID());
                            return Long.valueOf(start1.getTime()).compareTo(start2.getTime());
                        }
                    });
                    defaultPeriod = mSportPeriods.get(mSportPeriods.size() - 1);
                }

                // Update Most Recent Flag
                for (SportPeriod sp : mSportPeriods) {
                    sp.setCurrentPeriod(sp == defaultPeriod);
                    if (sp.getID() == selectedPeriodId) {
                        selectedPeriod = sp;
                    }
                }

                // If the response's period id is no longer listed, selectedPeriod is null and the
                // selection is cleared.
                setSelectedPeriod(selectedPeriod, false);

                // Example: periods 10, 11 and 12 with 12 newest, and a response for 11 while 12
                // was never loaded: 12 is selected, its salary query starts, and true is returned.
                if (defaultPeriod != null && mSelectedPeriod != null && defaultPeriod.getID() != mSelectedPeriod.getID()) {
                    if (!defaultPeriod.getWasPopulated()) {
                        setSelectedPeriod(defaultPeriod, true);
                        populatePeriod = true;
                    }
                }
            }
            if (refresh) {
                // Periods have refreshed, issue data update complete callback
                issueSalaryDataUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return populatePeriod;
    }

    /**
     * Example: 90 s after the last query, a call with shorterQueryTime true (60 s limit) queries,
     * while one with false (300 s limit) returns false. mLastQuery starts at 0, so the first call
     * always queries.
     */
    public boolean queryIfStale(boolean shorterQueryTime) {
        final long queryTimeSec = shorterQueryTime ? 60 : 5 * 60;
        long timeSinceLastQuerySec = (new Date().getTime() - mLastQuery) / 1000;
        if (timeSinceLastQuerySec >= queryTimeSec) {
            return query();
        }
        return false;
    }

    /**
     * A true result from tryAcquireSalaryQueryPending means a request for the period is already in
     * flight, so this call returns. A valid response resets the shared failure count, announces
     * completion, then applies the data. An invalid or failed response retries while the shared
     * counter is below 5. Each attempt ends with exactly one queryComplete.
     */
    private void querySalaryInformation(final SportPeriod sportPeriod, final SportType sportType) {
        try {
            // Sanity Check: ensure we're not already querying
            if (sportPeriod != null && sportPeriod.tryAcquireSalaryQueryPending()) {
                UtilityHelper.reportInfo("querySalaryInformation: Salary request already pending...");
                return;
            }

            UtilityHelper.reportInfo("querySalaryInformation");

            // Notify listeners that a refresh has started
            issueOnRefreshStarted();

            WebRequests.GetSalaries(mAppContext, sportPeriod != null ? sportPeriod.getID() : 0, sportType, new WebRequests.WebRequestCallback<SalaryContainerWithUserProjectionsJson>() {
                @Override
                public void onCompleted(SalaryContainerWithUserProjectionsJson result) {
                    UtilityHelper.reportInfo("querySalaryInformation.onCompleted");
                    if (result != null && result.doesAppearValid()) {
                        try {
                            mFailedQueries = 0;

                            SalaryContainer container = result.getSalaryContainer();

                            if (container.getRecords() != null) {
                                Log.i("Records", "Not NULL!");
                            }

                            // We are now info loaded.
                            issueSalaryQueryComplete();

                            // Update the salary list.
                            UpdateSalaryList(result, container);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (sportPeriod != null) {
                                sportPeriod.clearSalaryQueryPending();
                            }
                            queryComplete();
                        }
                    } else {
                        onFailed(null);
                    }
                }

                @Override
                public void onFailed(Exception ex) {
                    UtilityHelper.reportWarning("querySalaryInformation.onFailed: " + (ex != null ? ex.getMessage() : "unknown error"));
                    try {
                        // Clear Pending
                        if (sportPeriod != null) {
                            sportPeriod.clearSalaryQueryPending();
                        }
                        // The retry calls issueOnRefreshStarted before this attempt's finally
                        // calls queryComplete. Example: the count goes from 1 to 2, then back to
                        // 1, so onRefreshComplete does not fire between attempts.
                        if (mFailedQueries++ < 5) {
                            querySalaryInformation(sportPeriod, sportType);
                        } else {
                            // Give up
                            UtilityHelper.reportWarning("querySalaryInformation.onFailed: Giving up");
                            mFailedQueries = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        queryComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as querySalaryInformation for prop data; a null period asks for period 0. A
     * negative period id returns before issueOnRefreshStarted, so the refresh count is unchanged.
     */
    private void queryPropInformation(final SportPeriod sportPeriod, final SportType sportType) {
        try {
            // Sanity Check: ensure we're not already querying
            if (sportPeriod != null && sportPeriod.tryAcquirePropQueryPending()) {
                UtilityHelper.reportInfo("queryPropInformation: Prop request already pending...");
                return;
            }

            final int periodId = sportPeriod != null ? sportPeriod.getID() : 0;
            if (periodId < 0) {
                // Invalid, don't bother...
                return;
            }

            issueOnRefreshStarted();

            // The prop response is applied to the period with the captured id, looked up again
            // when it arrives, so a period dropped meanwhile is ignored.
            WebRequests.GetPropBets(mAppContext, null, sportType, periodId, new WebRequests.WebRequestCallback<PropBetContainerJson>() {
                @Override
                public void onCompleted(PropBetContainerJson result) {
                    UtilityHelper.reportInfo("queryPropInformation.onCompleted");
                    if (result != null) {
                        try {
                            mFailedQueries = 0;

                            // Update the prop list.
                            UpdatePropList(result, periodId);

                            issuePropQueryComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (sportPeriod != null) {
                                sportPeriod.clearPropQueryPending();
                            }
                            queryComplete();
                        }
                    } else {
                        onFailed(null);
                    }
                }

                @Override
                public void onFailed(Exception ex) {
                    UtilityHelper.reportWarning("queryPropInformation.onFailed: " + (ex != null ? ex.getMessage() : "unknown error"));
                    try {
                        // Clear Pending
                        if (sportPeriod != null) {
                            sportPeriod.clearPropQueryPending();
                        }
                        if (mFailedQueries++ < 5) {
                            queryPropInformation(sportPeriod, sportType);
                        } else {
                            // Give up
                            UtilityHelper.reportWarning("queryPropInformation.onFailed: Giving up");
                            mFailedQueries = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        queryComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the listener that a file location is available, always passing a null Uri.
     */
    public void setOnFileLocationReceived() {
        if (mCallback == null) return;

        try {
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                // Not on main thread, post the callback to the UI thread
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFileLocationReceived(null);
                        }
                    }
                });
            } else {
                // On main thread
                mCallback.onFileLocationReceived(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Linear search over the previous games by id; returns null for a null or empty array or when
     * no game matches.
     */
    private GameInfo FindGame(GameInfo[] games, int gameId)
    {
        if(games != null && games.length > 0)
        {
            for(GameInfo gi : games)
            {
                if(gi.getGameId() == gameId)
                    return gi;
            }
        }

        return null;
    }

    /**
     * Loads the user's own prop picks, for subscribed users only. The pending check comes first.
     * The rest follows the salary query pattern with the shared retry counter.
     */
    private void queryPropPicksInformation(final SportPeriod sportPeriod, final SportType sport)
    {
        try
        {
            if(sportPeriod != null && sportPeriod.tryAcquirePropPicksQueryPending())
            {
                UtilityHelper.reportInfo("queryPropPicksInformation: Prop request already pending...");
                return;
            }

            if(mUserProfile == null || !mUserProfile.isSubscribed())
                return;

            UtilityHelper.reportInfo("queryPropPicksInformation");

            int spId = 0;

            if(sportPeriod != null)
                spId = sportPeriod.getID();

            if(spId < 0)
                return;

            final int periodId = spId;

            issueOnRefreshStarted();

            WebRequests.GetMyPropBets(mAppContext, sport, spId,
                    new WebRequests.WebRequestCallback<List<SportPropUserPick>>() {
                        @Override
                        public void onCompleted(List<SportPropUserPick> result){
                            UtilityHelper.reportInfo("queryPropPicksInformation.onCompleted");
                            if (result == null) {
                                onFailed(null);
                                return;
                            }

                            try
                            {
                                mFailedQueries = 0;
                                UpdatePropPickList(result, periodId);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            finally {
                                if(sportPeriod != null)
                                    sportPeriod.clearPropPicksQueryPending();

                                queryComplete();
                            }
                        }

                        @Override
                        public void onFailed(Exception e){
                            UtilityHelper.reportWarning("queryPropPicksInformation." +
                                    "onFailed: " + (e != null ? e.getMessage() : "unknown error"));
                            try
                            {
                                if(sportPeriod != null)
                                    sportPeriod.clearPropPicksQueryPending();

                                // The return inside try still runs the finally, so each failed
                                // attempt completes its own refresh count like the other queries.
                                if (mFailedQueries++ < 5)
                                {
                                    queryPropPicksInformation(sportPeriod, sport);
                                    return;
                                }
                                else
                                {
                                    UtilityHelper.reportWarning("queryPropPicksInformation.onFailed: Giving up");
                                    mFailedQueries = 0;
                                }
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }
                            finally {
                                queryComplete();
                            }
                        }
                    }
            );
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies a salary response. The sport is synced, then periods are merged; if a newer unloaded
     * period takes over, the rest is skipped. Otherwise the period is cleared and refilled with
     * salaries, team records, games, slates, user edits and the optional extras, stat infos are
     * built, and it is marked populated and announced. The finally always starts the secondary
     * queries, and a truncated list for a subscriber triggers a subscription check.
     */
    private void UpdateSalaryList(
            final SalaryContainerWithUserProjectionsJson result,
            final SalaryContainer salaryContainer)
    {
        try
        {
            SportType sport = SportType.fromInteger(result.Sport);
            // The response may be for another sport than the one selected, for example after a
            // sport switch during the request; the selection follows the data, without a new
            // query.
            if (sport != mCurrentSport)
                setSportType(sport, false);

            if (updatePeriods(result.Periods, sport, result.PeriodId))
            {
                Log.i("FSC", "UpdateSalaryList: Bypassing - because a newer period was available and we'll be pulling that instead.");
                return;
            }

            SportDescriptionJson sportDesc = getSportDesc(sport);
            SportPeriod sportPeriod = getSportPeriod(result.PeriodId);

            if (salaryContainer.mSalariesMap != null)
                salaryContainer.mSalariesMap.convertToVariantDict();

            HashMap<Integer, SalaryInfo> oldSI = null;
            GameInfo[] gameInfo = null;

            if (sportPeriod != null)
            {
                gameInfo = sportPeriod.getGameInfoList();
                // The old salary entries and games are copied before clear(false), so addSalaries
                // and the game loop can reuse them.
                oldSI = sportPeriod.getSalaryDictCopy();
            }

            sportPeriod.clear(false);
            sportPeriod.setSalariesMap(salaryContainer.mSalariesMap);
            List<TeamSeasonRecordJson> teamRecords = salaryContainer.getRecords();

            if (TeamRecordDictByTeamId == null)
                //create the dict
                TeamRecordDictByTeamId = new HashMap<>();
            else
                //truncate the dict
                TeamRecordDictByTeamId.clear();

            //build the team record dict by teamId
            if (teamRecords != null)
            {
                for (TeamSeasonRecordJson record : teamRecords)
                {
                    TeamSeasonRecordJson rec = null;

                    // When a team appears more than once, the first record is kept.
                    if (TeamRecordDictByTeamId.size() > 0)
                        rec = TeamRecordDictByTeamId.get(record.mTeamId);

                    if (rec != null)
                        //it already exists
                        continue;

                    //add it
                    TeamRecordDictByTeamId.put(record.mTeamId, record);
                }
            }

            final List<SalaryInfo> newSalaries = salaryContainer.getSalaries();

            //add the game info
            if (sportDesc.getHasTeams())
            {
                List<GameInfoJson> games = salaryContainer.getGames();

                // Existing GameInfo objects are updated in place, so anything holding a reference
                // to a game keeps seeing current data.
                for (GameInfoJson game : games)
                {
                    GameInfo gi = null;
                    if (gameInfo != null && gameInfo.length > 0)
                        gi = FindGame(gameInfo, game.mGameId);
                    
                    if (gi != null)
                    {
                        //reuse the existing GameInfo object
                        gi.update(game);
                    }
                    else
                        gi = new GameInfo(sportPeriod, game);

                    //add this game...
                    sportPeriod.addGame(gi);
                }
            }
            else
            {
                //track the highest score status per game
                HashMap<Integer, ScoreEnteredStatus> scoreStatus = new HashMap<>();
                if(newSalaries.size() > 0)
                {
                    for(SalaryInfo salInfo : newSalaries)
                    {
                        if(!scoreStatus.containsKey(salInfo.GameId))
                        {
                            scoreStatus.put(salInfo.GameId, ScoreEnteredStatus.None);
                        }

                        if(scoreStatus.get(salInfo.GameId).getValue() < salInfo.getScoreStatus().getValue())
                        {
                            scoreStatus.put(salInfo.GameId, salInfo.getScoreStatus());
                        }
                    }
                }
                //always include game 0
                if(!scoreStatus.containsKey(0))
                {
                    scoreStatus.put(0, ScoreEnteredStatus.None);
                }

                for(Integer gameId : scoreStatus.keySet())
                {
                    GameInfoJson game = new GameInfoJson();
                    game.setGameData(sportPeriod.getLocationName());
                    game.mGameId = gameId;
                    game.setGameDate(sportPeriod.getStartDate());
                    game.setScoreStatus(scoreStatus.get(gameId));
                    //add it to the period
                    sportPeriod.addGame(game);
                }
            }

            sportPeriod.addSalaries(newSalaries, oldSI, salaryContainer.getIsTruncated(),
                    salaryContainer.getTruncatedSalaryCount());
            // Re-applies the chosen slate's variants to the fresh salaries, so player values match
            // the selected slate instead of the defaults.
            if(sportPeriod.getSelectedSlate() != null)
                sportPeriod.applyVariants(sportPeriod.getSelectedSlate());

            sportPeriod.setNewsLetter(salaryContainer.NewsLetter);

            sportPeriod.setSlates(salaryContainer.getSlates());
            sportPeriod.setUserMods(result.getMods());
            Log.i("Mods", String.format("Found %d mods", result.getMods().size()));

            // Each optional extra is set only when present and non-empty, so an empty field keeps
            // nothing stale because clear(false) ran first.
            if (result.AvgAdjustments != null && result.AvgAdjustments.size() > 0)
                sportPeriod.setLoveHateItems(result.AvgAdjustments);

            if (result.NewsSummary != null && result.NewsSummary.size() > 0)
                sportPeriod.setNewsSummary(result.NewsSummary);

            if (result.ChatSummary != null && result.ChatSummary.size() > 0)
                sportPeriod.setChatSummary(result.ChatSummary);

            if (result.MatchupData != null && result.MatchupData.size() > 0)
                sportPeriod.setMatchups(result.MatchupData);

            if (result.Ownership != null)
                sportPeriod.setOwnershipReport(result.Ownership);

            for (int i = 0; i < newSalaries.size(); i++)
                newSalaries.get(i).createStatInfos(sportPeriod);

            sportPeriod.setWasPopulated();
            issueOnPeriodPopulated();
            refreshSalaryAdapter(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // These run even when the update was skipped or threw; their own checks on the
            // selected period and sport decide whether they request anything.
            queryDefenseVsPosMatchup(false);
            queryDailyMatchup(false);
            queryDailyDashboard(false, null);
            queryDingerReport(false);

            // Reads the field directly, so a sort mode not yet loaded from preferences starts
            // neither query.
            if (mSortMode == PlayerSortMode.SortBySalaryChanges)
                querySalaryChanges(false);
            else if (mSortMode == PlayerSortMode.SortBySalaryComp)
                querySalaryComparison(false);
        }

        try {
            if(salaryContainer.getIsTruncated()) {
                if(mUserProfile != null && mUserProfile.isSubscribed()) {
                    checkIfSubscriptionExpired();
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Stores the user's picks on the period with that id, if it is still listed, and rebuilds the
     * prop list without saving the filter.
     */
    private void UpdatePropPickList(List<SportPropUserPick> result, int selectedPeriodId)
    {
        try
        {
            SportPeriod sportPeriodT = getSportPeriod(selectedPeriodId);
            if (sportPeriodT != null)
            {
                sportPeriodT.setUserPropMods(result);
                refreshPropAdapter(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the bets, stores them on the period and, when the filter has no bet type (id -1),
     * selects the first offered type. Sportsbooks and teams are added in full only on the first
     * update, which is when the period has no books yet. Later updates only refresh Total and
     * bookCount on entries that already exist, and new ones are ignored.
     */
    private void UpdatePropList(PropBetContainerJson result, int selectedPeriodId)
    {
        try
        {

            result.initBets();

            SportPeriod sportPeriodT = getSportPeriod(selectedPeriodId);

            if (sportPeriodT != null)
            {
                sportPeriodT.setProps(result);

                if(result != null && result.BetTypes != null && result.BetTypes.size() > 0)
                    if(mCurrentFilter != null && mCurrentFilter.mBetTypeId == -1)
                    {
                        mCurrentFilter.mBetType = result.BetTypes.get(0);
                        mCurrentFilter.mBetTypeId = mCurrentFilter.mBetType.Id;
                    }

                boolean isFirstUpdate = false;
                // The first-update test looks only at sportsbooks, and the team loop below reuses
                // it.
                if(sportPeriodT.getPropSportBooks() == null || sportPeriodT.getPropSportBooks().size() == 0)
                {
                    isFirstUpdate = true;
                }
                if(result != null && result.SportsBooks != null)
                {
                    for(PropBetSportsbookJson book : result.SportsBooks)
                    {
                        if(isFirstUpdate)
                        {
                            sportPeriodT.addSportBook(book);
                        }
                        else
                        {
                            List<PropBetSportsbookJson> books = sportPeriodT.getPropSportBooks();
                            if(books != null)
                            {
                                for(PropBetSportsbookJson bookJson : books)
                                {
                                    if(bookJson.Source == book.Source)
                                    {
                                        bookJson.Total = book.Total;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if(result != null && result.Teams != null)
                {
                    for(TeamSmallJson team: result.Teams)
                    {
                        if(isFirstUpdate)
                        {
                            sportPeriodT.addPropTeam(team);
                        }
                        else
                        {
                            List<TeamSmallJson> teams = sportPeriodT.getPropTeamList();
                            if(teams != null)
                            {
                                for(TeamSmallJson teamJson : teams)
                                {
                                    if(teamJson.Id == team.Id)
                                    {
                                        teamJson.bookCount = team.bookCount;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                refreshPropAdapter(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the profile again; setProfile within queryProfile already handles the status change,
     * and this adds a toast and a list refresh when the subscription has lapsed.
     */
    private void checkIfSubscriptionExpired()
    {
        queryProfile(new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>() {
            @Override
            public void onCompleted(FantasySportsCoUserProfileJson result) {
                if(result != null && !result.isSubscribed())
                {
                    UtilityHelper.showCustomToast(mContext, "Your subscription has expired.");
                    refreshSalaryAdapter(false);
                }
            }
            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Reuses detail data fetched within the last 10 minutes (600 s). Otherwise it requests it,
     * attaching the result to the variant that was active when the request started. Failures retry
     * up to three times through the shared static counter, then announce the update anyway. A
     * period must be selected.
     */
    public void queryDetailedPlayerStats(final SalaryInfo si)
    {
        if (si == null)
            return;

        boolean issueQuery = true;
        try
        {
            PlayerPopupSummaryJson summary = si.getPopupDetails();

            if (summary != null)
                issueQuery = AppHelper.hasTimeElapsed(summary.mLastUpdate, 60 * 10);

            if (issueQuery)
            {
                //get the active variant id
                final int variantId = si.getActiveVariantId();
                SlateJson selectedSlate = getSelectedPeriod().getSelectedSlate();
                WebRequests.GetPlayerSummary(mAppContext, selectedSlate, si, new WebRequests.WebRequestCallback<PlayerPopupSummaryJson>(){
                    @Override
                    public void onCompleted(PlayerPopupSummaryJson result){
                        try
                        {
                            if (result != null)
                            {
                                queryDetailedPlayerStatsErrors = 0;
                                result.mLastUpdate = new Date();
                                si.setPopupDetails(result, variantId);
                            }
                        }
                        catch (Exception e)
                        {
                            UtilityHelper.report(e);
                        }
                        finally
                        {
                            issueOnSalaryDetailsUpdated();
                        }
                    }
                    @Override
                    public void onFailed(Exception e){
                        if (queryDetailedPlayerStatsErrors++ < 3)
                        {
                            queryDetailedPlayerStats(si);
                            return;
                        }

                        queryDetailedPlayerStatsErrors = 0;
                        issueOnSalaryDetailsUpdated();
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With returnCachedData, returns the period's cached lineups without a request when the last
     * update was under 120 s ago. Otherwise it starts a request and still returns the cached list,
     * or null when the cache was not asked for. New data arrives through
     * onNewsItemsUpdated(PerfectLineups).
     */
    public List<PerfectLineupJson> queryPerfectLineups(boolean returnCachedData)
    {
        final SportPeriod sp = getSelectedPeriod();
        List<PerfectLineupJson> pl = null;
        if (sp != null)
        {
            if (returnCachedData)
                pl = sp.getPerfectLinups();

            if (!AppHelper.hasTimeElapsed(sp.getLastPerfectUpdate(), 120) && returnCachedData)
                return pl;

            issueOnRefreshStarted();

            WebRequests.GetPerfectLineups(mAppContext, sp, new WebRequests.WebRequestCallback<List<PerfectLineupJson>>(){
                @Override
                public void onCompleted(List<PerfectLineupJson> result){
                    try
                    {
                        sp.setPerfectLineups(result);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally {
                        issueOnNewsUpdated(NavItemEnum.PerfectLineups);
                        queryComplete();
                    }
                }
                @Override
                public void onFailed(Exception e){
                    queryComplete();
                }
            });
        }
        return pl;
    }

    /**
     * Gives the callback the cached changes, or an empty list, right away when the last fetch was
     * under 60 s ago or no period is given. Otherwise it fetches and passes the callback the raw
     * result after storing a sorted copy, or null on failure. The callback runs once in either
     * case.
     */
    public void queryProjectionUpdates(final SportPeriod sp, final WebRequests.WebRequestCallback<List<ProjectionChangeItem>> callback)
    {

        boolean returnDefaultValues = true;
        ProjectionChangeContainer pcc = null;
        if(sp != null)
        {
            pcc = sp.getProjectionChanges();
            if(pcc == null || AppHelper.hasTimeElapsed(sp.getLastProjectionUpdatesUpdate(), 60))
            {
                returnDefaultValues = false;

                WebRequests.GetProjectionsChangedList(mAppContext, sp, new WebRequests.WebRequestCallback<List<ProjectionChangeItem>>() {
                    @Override
                    public void onCompleted(List<ProjectionChangeItem> result) {
                        try {
                            ProjectionChangeContainer pcc = new ProjectionChangeContainer();
                            if (result != null && result.size() > 0) {
                                Collections.sort(result);
                                pcc.addItems(result);
                            }

                            sp.setNewsUpdated();
                            sp.setProjectionChanges(pcc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null)
                                callback.onCompleted(result);
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        if (callback != null)
                            callback.onCompleted(null);
                    }
                });
            }
        }
        if(returnDefaultValues) {
            if (callback != null)
                callback.onCompleted(pcc != null ? pcc.getList() : new ArrayList<ProjectionChangeItem>());
        }

    }

    /**
     * Returns the cached report when asked and present. It does nothing while a request is in
     * flight or within 120 s of the last update. Otherwise it starts a request and returns what it
     * has, possibly null. When GetOwnershipReport reports that it did not start, the flag and the
     * refresh count are unwound at once.
     */
    public OwnershipPeriodReportJson queryOwnership(boolean returnCachedData)
    {
        final SportPeriod sp = getSelectedPeriod();
        OwnershipPeriodReportJson ownershipReport = null;
        if (sp != null)
        {
            if (returnCachedData){
                ownershipReport = sp.getOwnershipReport();

                if (ownershipReport != null)
                    return ownershipReport;
            }

            if(mQueryingOwnership == true)
                return ownershipReport;

            if (!AppHelper.hasTimeElapsed(sp.getLastOwnershipUpdate(), 120))
                return ownershipReport;

            issueOnRefreshStarted();
            mQueryingOwnership = true;
            if(!WebRequests.GetOwnershipReport(mAppContext, sp, new FutureCallback<OwnershipPeriodReportJson>() {
                @Override
                public void onCompleted(Exception e, OwnershipPeriodReportJson result) {
                    mQueryingOwnership = false;
                    if(e == null && result != null) {
                        try {
                            sp.setOwnershipReport(result);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    issueOnNewsUpdated(NavItemEnum.Ownership);
                    queryComplete();
                }
            }))
            {
                mQueryingOwnership = false;
                queryComplete();
            }
        }

        return ownershipReport;
    }


    /**
     * Callback used by queryDailyDashboard to hand back the raw dashboard once the request ends.
     */
    public interface QueryCompletedInterface {
        public void onQueryCompleted(Object object);
    }

    /**
     * The callback always runs exactly once: after a request when more than 60 s have passed since
     * the last news update, or right away with the cached news, which is also what it gets while
     * another news request is in flight.
     */
    public void queryPlayerNews(final SportPeriod sp, final FutureCallback<List<NewsItemJson>> callback)
    {
        boolean startedQuery = false;
        if (sp != null && !mQueryingNews) {
            if (AppHelper.hasTimeElapsed(sp.getLastNewsUpdate(), 60)) {
                startedQuery = true;

                mQueryingNews = true;
                WebRequests.GetSportNews(mAppContext, sp, new FutureCallback<List<NewsItemJson>>() {
                    @Override
                    public void onCompleted(Exception e, List<NewsItemJson> result) {
                        mQueryingNews = false;
                        try {
                            if (e == null && result != null) {
                                try {
                                    sp.setNews(result);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } finally {
                            if (callback != null) {
                                callback.onCompleted(e, result);
                            }
                        }
                    }
                });
            }
        }

        if (!startedQuery && callback != null) {
            callback.onCompleted(null, sp != null ? sp.getNews() : null);
        }
    }

    public boolean isQueryingDailyMatchup()
    {
        return mQueryingDailyMatchup;
    }

    /**
     * Returns null while a request is in flight, even when cached data exists, and returns early
     * for unpopulated periods and unsupported sports. With returnCachedData, cached data is
     * returned. Otherwise a request suited to the sport starts and null is returned; new data is
     * announced through onNewsItemsUpdated(Matchups).
     */
    public DailyMatchupBase queryDailyMatchup(boolean returnCachedData)
    {
        if (mQueryingDailyMatchup)
            return null;

        DailyMatchupBase dailyMatchup = null;
        SportPeriod sp = getSelectedPeriod();
        if (sp == null || !sp.getWasPopulated())
            return dailyMatchup;

        SportType sport = sp.getSport();
        switch (sport) {
                case Basketball:
                case CollegeBasketball:
                case Football:
                case WNBA:
                case Baseball:
                case LeagueOfLegends:
                case CounterStrikeGo:
                    // Allow to fall thru to the below checks.
                    break;
                default:
                    UtilityHelper.reportWarning("queryDailyMatchup: Not supported for this sport");
                    return null;
            }

        if (returnCachedData)
        {
            dailyMatchup = sp.getDailyMatchup();
            if (dailyMatchup != null)
                return dailyMatchup;
        }

        if (dailyMatchup != null && !AppHelper.hasTimeElapsed(sp.getDailMatchupUpdate(), 240))
            return dailyMatchup;

        issueOnRefreshStarted();

        boolean startedQuery = false;
        // Set before the request starts, so calls made before the response arrives return null at
        // the top.
        mQueryingDailyMatchup = true;

        if (sport == SportType.Baseball)
        {
            startedQuery = WebRequests.GetMlbDailyMatchup(mAppContext, sp, new FutureCallback<BaseballDailyMatchupJson>() {
                @Override
                public void onCompleted(Exception e, BaseballDailyMatchupJson result) {
                    try {
                        if (e == null && result != null) {
                            try {
                                // Hitters and pitchers are sorted once here, so readers of the
                                // stored matchup can rely on the order.
                                result.SortHittersAndPitchers();
                                sp.setDailyMatchup(result);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } finally {
                        mQueryingDailyMatchup = false;
                        issueOnNewsUpdated(NavItemEnum.Matchups);
                        queryComplete();
                    }
                }
            });
        }
        else if (sport == SportType.Basketball || sport == SportType.CollegeBasketball || sport == SportType.WNBA) {
            startedQuery = WebRequests.GetBasketballDailyMatchup(mAppContext, sp, new FutureCallback<DailyMatchupBasketballJson>() {
                @Override
                public void onCompleted(Exception e, DailyMatchupBasketballJson result) {
                    try {
                        if (e == null && result != null) {
                            try {
                                sp.setDailyMatchup(result);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } finally {
                        mQueryingDailyMatchup = false;
                        issueOnNewsUpdated(NavItemEnum.Matchups);
                        queryComplete();
                    }
                }
            });
        }
        else if (sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball) {
            startedQuery = WebRequests.GetFootballDailyMatchup(mAppContext, sp, new FutureCallback<FootballWeeklyMatchupJson>() {
                @Override
                public void onCompleted(Exception e, FootballWeeklyMatchupJson result) {
                    try {
                        if (e == null && result != null) {
                            try {
                                // Missing collections are replaced with empty ones, so readers of
                                // the football matchup need not check for null.
                                if (result.Players == null)
                                    result.Players = new HashMap<>();

                                if (result.PastOpponents == null)
                                    result.PastOpponents = new ArrayList<>();

                                if (result.Periods == null)
                                    result.Periods = new HashMap<>();

                                if (result.Starters == null)
                                    result.Starters = new ArrayList<>();

                                if (result.Teams == null)
                                    result.Teams = new HashMap<>();

                                sp.setDailyMatchup(result);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } finally {
                        mQueryingDailyMatchup = false;
                        issueOnNewsUpdated(NavItemEnum.Matchups);
                        queryComplete();
                    }
                }
            });
        }

        // A sport that passes the switch but matches none of the request branches ends here, and
        // the flag and refresh count are unwound.
        if (!startedQuery) {
            UtilityHelper.reportError("ERROR: Should not be querying DailyMatchup for unknown Sport!!");
            mQueryingDailyMatchup = false;
            queryComplete();
        }

        return dailyMatchup;
    }

    public boolean isQueryingDefenseVsPosMatchup()
    {
        return mQueryingDefenseVsPosMatchup;
    }

    /**
     * Same flow as queryDailyMatchup, for the defence-versus-position report: in-flight guard,
     * populated and sport checks, optional cache, then a request whose result is announced through
     * TeamDefenseReport.
     */
    public DVOARootJson queryDefenseVsPosMatchup(boolean returnCachedData)
    {
        if (mQueryingDefenseVsPosMatchup)
            return null;

        DVOARootJson dailyMatchup = null;
        SportPeriod sp = getSelectedPeriod();
        if (sp == null || !sp.getWasPopulated())
            return dailyMatchup;

        SportType sport = sp.getSport();
        switch (sport) {
            case Basketball:
            case Football:
            case Hockey:
            case WNBA:
                break;
            default:
                UtilityHelper.reportWarning("queryDefenseVsPosMatchup: Not supported for this sport");
                return null;
        }

        if (returnCachedData)
        {
            dailyMatchup = sp.getDefenseVsPosMatchup();
            if (dailyMatchup != null)
                return dailyMatchup;
        }

        if (dailyMatchup != null && !AppHelper.hasTimeElapsed(sp.getDefenseVsPosMatchupUpdate(), 240))
            return dailyMatchup;

        issueOnRefreshStarted();

        mQueryingDefenseVsPosMatchup = true;
        boolean started = WebRequests.GetDefenseVsPosMatchup(mAppContext, sp, new FutureCallback<DVOARootJson>() {
            @Override
            public void onCompleted(Exception e, DVOARootJson result) {
                try {
                    if (e == null && result != null) {
                        try {
                            Log.d("TAG", "GetDefenseVsPosMatchup: f");
                            sp.setDefenseVsPosMatchup(result);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } finally {
                    mQueryingDefenseVsPosMatchup = false;
                    issueOnNewsUpdated(NavItemEnum.TeamDefenseReport);
                    queryComplete();
                }
            }
        });

        if (!started) {
            UtilityHelper.reportError("ERROR: Should not be querying DefenseVsPosMatchup for unknown Sport!!");
            mQueryingDefenseVsPosMatchup = false;
            queryComplete();
        }

        return dailyMatchup;
    }

    /**
     * Has no in-flight guard. It requests when no cache was asked for or found, or when the
     * dashboard is over 240 s old, and returns the cached dashboard or null. A pending team
     * selection for this sport picks the first game with that team home or away. Example: games
     * A–B, C–D, E–F and team D select index 1. The callback runs only on success.
     */
    public DailyDashboardContainer queryDailyDashboard(boolean returnCachedData, final QueryCompletedInterface callback)
    {
        DailyDashboardContainer ret = null;
        SportPeriod sp = getSelectedPeriod();
        if (sp == null || !sp.getWasPopulated())
            return ret;

        SportType sport = sp.getSport();
        switch (sport) {
            case Football:
            case Basketball:
            case Baseball:
            case WNBA:
            case Hockey:
            case CanadianFootball:
            case CollegeBasketball:
            case CollegeFootball:
            case LeagueOfLegends:
            case CounterStrikeGo:
                // Allow to fall thru.
                break;
            default:
                UtilityHelper.reportWarning("queryDailyDashboard: Not supported for this sport");
                return null;
        }

        if (returnCachedData) {
            ret = sp.getDailyDashboard();
        }

        if (ret == null || AppHelper.hasTimeElapsed(sp.getDailyDashboardUpdate(), 240)) {
            issueOnRefreshStarted();
            WebRequests.GetDailyDashboard(mAppContext, sp, new WebRequests.WebRequestCallback<DailyDashboardJson>() {
                @Override
                public void onCompleted(DailyDashboardJson dashboard) {
                    try {
                        sp.setDailyDashboard(dashboard);

                        if (mFutureDailyDashboardSelectedTeamId != null && mFutureDailyDashboardSelectedTeamId.containsKey(sp.getSport())) {
                            int teamId = mFutureDailyDashboardSelectedTeamId.get(sp.getSport());
                            DailyDashboardContainer dashboard2 = sp.getDailyDashboard();
                            if (dashboard2 != null && dashboard2.mGames != null) {
                                int i = 0;
                                for (DailyDashboardGame game : dashboard2.mGames ) {
                                    if (game.mGameInfo != null && (game.mGameInfo.getAwayTeamId() == teamId || game.mGameInfo.getHomeTeamId() == teamId)) {
                                        dashboard2.mSelectedGame = i;
                                        break;
                                    }
                                    i++;
                                }
                            }
                            // Cleared after the first dashboard for that sport, whether or not a
                            // game matched.
                            mFutureDailyDashboardSelectedTeamId = null;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        issueOnNewsUpdated(NavItemEnum.Games);
                        queryComplete();

                        if (callback != null) {
                            callback.onQueryCompleted(dashboard);
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    queryComplete();
                }
            });
        }

        return ret;
    }

    public boolean isQueryingBestBallContainer()
    {
        return mQueryingBestBallContainer;
    }

    /**
     * Requires a populated period. With returnCachedData, the live list itself is returned, not a
     * copy, and a request starts only when that list is empty. Without it, a request always starts
     * and null is returned. The response replaces the list's contents under its lock.
     */
    public List<BestBallSportContainer> queryBestBallContainer(boolean returnCachedData) {
        List<BestBallSportContainer> ret = null;

        SportPeriod sp = getSelectedPeriod();
        if (sp == null || !sp.getWasPopulated())
            return ret;

        if (returnCachedData)
            ret = mBestBallContainers;

        if (ret == null || ret.size() == 0) {
            issueOnRefreshStarted();
            mQueryingBestBallContainer = true;
            boolean started = WebRequests.GetBestBallSportsData(mAppContext, new FutureCallback<List<BestBallSportContainer>>() {
                @Override
                public void onCompleted(Exception e, List<BestBallSportContainer> result) {
                    try {
                        Log.d("BestBallSportContainer", String.format("Dinger 4"));
                        if (e == null && result != null)
                        {
                            Log.d("BestBallSportContainer", String.format("Dinger 5"));
                            synchronized (mBestBallContainers) {
                                mBestBallContainers.clear();
                                mBestBallContainers.addAll(result);
                            }
                        }

                        if (result == null || result.size() == 0)
                        {
                            Log.d("BestBallSportContainer", String.format("Dinger 6"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        Log.d("BestBallSportContainer", String.format("Dinger 8"));

                        mQueryingBestBallContainer = false;
                        issueOnNewsUpdated(NavItemEnum.BestBall);
                        queryComplete();
                    }
                }
            });

            if (!started) {
                UtilityHelper.reportError("ERROR: Should not be querying BestBallSportContainer for unknown Sport!!");
                mQueryingBestBallContainer = false;
                queryComplete();
            }
        }

        return ret;
    }

    public boolean isQueryingDingerReport()
    {
        return mQueryingDingerReport;
    }

    /**
     * Baseball only. The first request's result is stored when present, and an empty or missing
     * result starts a second request with the alternate flag. Whichever callback ends the chain
     * clears the in-flight flag, announces DingerReport and completes the refresh once.
     * backupStarted prevents a double completion.
     */
    public DingerReportJson queryDingerReport(boolean returnCachedData) {
        DingerReportJson ret = null;

        SportPeriod sp = getSelectedPeriod();
        Log.d("DingerReport", String.format("Dinger 1"));
        if (sp == null || !sp.getWasPopulated())
            return ret;

        switch (sp.getSport()) {
            case Baseball:
                break;
            default:
                UtilityHelper.reportWarning("queryDingerReport: Not supported for this sport");
                return null;
        }

        Log.d("DingerReport", String.format("Dinger 2"));

        if (returnCachedData)
            ret = sp.getDingerReport();

        // ret == null means no cached data is used.
        // AppHelper.hasTimeElapsed(sp.getDingerReportUpdate(), 240) = the data hasn't been updated for a while.
        if (ret == null || AppHelper.hasTimeElapsed(sp.getDingerReportUpdate(), 240))
        {
            Log.d("DingerReport", String.format("Dinger 3"));
            issueOnRefreshStarted();
            mQueryingDingerReport = true;
            boolean started = WebRequests.GetMlbDingerReport(mAppContext, sp, false, new FutureCallback<DingerReportJson>() {
                @Override
                public void onCompleted(Exception e, DingerReportJson result) {
                    boolean backupStarted = false;
                    try {
                        Log.d("DingerReport", String.format("Dinger 4"));
                        if (e == null && result != null)
                        {
                            Log.d("DingerReport", String.format("Dinger 5"));
                            // A non-null but empty first result is still stored before the second
                            // request, so the cache holds something until that request answers.
                            sp.setDingerReport(result);
                        }

                        if (result == null || result.Items == null || result.Items.size() == 0)
                        {
                            Log.d("TAG", "GetMlbDingerReport: k");
                            Log.d("DingerReport", String.format("Dinger 6"));
                            // Something failed
                            backupStarted = WebRequests.GetMlbDingerReport(mAppContext, sp, true, new FutureCallback<DingerReportJson>() {
                                @Override
                                public void onCompleted(Exception e, DingerReportJson result) {
                                    try {
                                        Log.d("DingerReport", String.format("Dinger 7"));
                                        if (e == null && result != null) {
                                            Log.d("TAG", "GetMlbDingerReport: backup failed!!");
                                            if (result.Items != null)
                                                Log.d("TAG", String.format("GetMlbDingerReport: %d items found", result.Items.size()));
                                            else
                                                Log.d("TAG", String.format("GetMlbDingerReport: no items found"));
                                            sp.setDingerReport(result);
                                        }
                                        if (result == null) {
                                            Log.d("TAG", "GetMlbDingerReport: backup failed 2!!");
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    } finally {
                                        mQueryingDingerReport = false;
                                        issueOnNewsUpdated(NavItemEnum.DingerReport);
                                        queryComplete();
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        Log.d("DingerReport", String.format("Dinger 8"));
                        if (!backupStarted) {
                            mQueryingDingerReport = false;
                            issueOnNewsUpdated(NavItemEnum.DingerReport);
                            queryComplete();
                        }
                    }
                }
            });

            if (!started) {
                UtilityHelper.reportError("ERROR: Should not be querying MLBDingerReport for unknown Sport!!");
                mQueryingDingerReport = false;
                queryComplete();
            }
        }

        return ret;
    }

    /**
     * Requests a new comparison when none is cached or the last one is over 60 s old; returns the
     * cached value or null, with new data announced through SalaryComparison.
     */
    public SalaryComparisonSummaryDictJson querySalaryComparison(boolean returnCachedData)
    {
        SalaryComparisonSummaryDictJson ret = null;

        SportPeriod sp = getSelectedPeriod();
        if (sp == null)
            return ret;

        if (returnCachedData)
            ret = sp.getSalaryCompSummary();

        if (ret == null || AppHelper.hasTimeElapsed(sp.getSalaryCompUpdate(), 60))
        {
            issueOnRefreshStarted();
            WebRequests.GetSalaryCompSummary(mAppContext, sp, new WebRequests.WebRequestCallback<SalaryComparisonSummaryDictJson>() {
                @Override
                public void onCompleted(SalaryComparisonSummaryDictJson object) {
                    try
                    {
                        sp.setSalaryCompSummary(object);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    finally
                    {
                        issueOnNewsUpdated(NavItemEnum.SalaryComparison);
                        queryComplete();
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    queryComplete();
                }
            });
        }

        return ret;
    }


	/**
	 * Result of getAdvancedMatchupData: Text is "column: value" and Color is the player's rank in
	 * that column; both keep their defaults when no data matches.
	 */
	public class AdvancedMatchupData {
		public int Color;
		public String Text;
		public double Value;
	}

	/**
	 * Fetches teams once per sport, while no other team request is pending. Duplicate ids keep
	 * their first entry, and logos that are not SVGs start loading as bitmaps into each team's
	 * loadedImage. Failures retry through the shared counter while it is below 5. A result
	 * arriving after another fill for the sport is discarded.
	 */
	private void queryTeamListInformation(final SportType sport) {

		try {
			Map<Integer, TeamSmallJson> teamListDict = mTeamInfoDictBySport.get(sport);

			boolean needRequest = (teamListDict == null);

			if (!mTeamListQueryPending && needRequest) {
				mTeamListQueryPending = true;

				WebRequests.GetTeamsForSport(mAppContext, sport, new WebRequests.WebRequestCallback<List<TeamSmallJson>>() {
					@Override
					public void onCompleted(List<TeamSmallJson> result) {
						UtilityHelper.reportInfo("queryTeamListInformation.onCompleted");
						if (result == null) {
							onFailed(null);

							return;
						}
						try {
							mFailedQueries = 0;
							synchronized (mTeamInfoDictBySport) {
								if (!mTeamInfoDictBySport.containsKey(sport)) {
									Map<Integer, TeamSmallJson> toAdd = new HashMap<Integer, TeamSmallJson>();
									for (final TeamSmallJson small : result) {
										if (!toAdd.containsKey(small.Id)) {
											toAdd.put(small.Id, small);

											if (small.ImageUrl != null && small.ImageUrl.length() > 0 && !small.ImageUrl.contains(".svg")) {
												GlideApp.with(mAppContext)
														.asBitmap()
														.load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/teams/small/" + small.ImageUrl)
														.listener(new RequestListener<Bitmap>() {
															@Override
															public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
																return false;
															}

															@Override
															public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
																small.loadedImage = resource;

																return false;
															}
														})
														.submit()
												;
											}
										}
									}

									mTeamInfoDictBySport.put(sport, toAdd);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							mTeamListQueryPending = false;
						}
					}

					@Override
					public void onFailed(Exception e) {
						UtilityHelper.reportWarning("queryTeamListInformation.onFailed: " + (e != null ? e.getMessage() : "unknown error"));
						try {
							mTeamListQueryPending = false;
							if (mFailedQueries++ < 5) {
								queryTeamListInformation(sport);
							} else {
								UtilityHelper.reportWarning("queryTeamListInformation.onFailed: Giving up");
								mFailedQueries = 0;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same 60 s rule as querySalaryComparison, announced through SalaryChanges.
	 */
	public SalaryChangesSummaryJson querySalaryChanges(boolean returnCachedData) {
		final SportPeriod sp = this.getSelectedPeriod();
		SalaryChangesSummaryJson sc = null;
		if (sp != null) {
			if (returnCachedData) {
				sc = sp.getSalaryChanges();
			}

			if (sc == null || AppHelper.hasTimeElapsed(sp.getSalaryChangesUpdate(), 60)) {
				issueOnRefreshStarted();

				WebRequests.GetSalaryChangesSummary(mAppContext, sp, new WebRequests.WebRequestCallback<SalaryChangesSummaryJson>() {
					@Override
					public void onCompleted(SalaryChangesSummaryJson result) {
						try {
							sp.setSalaryChanges(result);
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							issueOnNewsUpdated(NavItemEnum.SalaryChanges);
							queryComplete();
						}
					}

					@Override
					public void onFailed(Exception e) {
						queryComplete();
					}
				});
			}
		}

		return sc;
	}

	public boolean isBannersHidden() {
		return mBannersHidden;
	}

	public void setBannersHidden(boolean hidden) {
		mBannersHidden = hidden;
	}

	/**
	 * Returns the first campaign with the given app id, or null.
	 */
	public ConversionCampaignJson findConversionCampaign(int appId) {
		synchronized (mAdCampaigns) {
			for (ConversionCampaignJson json : mAdCampaigns) {
				if (json.AppId == appId) {
					return json;
				}
			}
		}

		return null;
	}

	public List<ConversionCampaignJson> getAdCampaigns() {
		List<ConversionCampaignJson> results = new ArrayList<>();

		synchronized (mAdCampaigns) {
			results.addAll(mAdCampaigns);
		}

		return results;
	}

	/**
	 * Needs a selected period. It starts a banner request when none is pending, cached data is not
	 * required, and the cache is empty or over 120 s old, then returns the cached banners that
	 * match, with new ones announced later through onBannersUpdated. A banner passes when its
	 * Sport is 0 or the period's sport, its PlatformTarget is 0 or 1, and, if limited to one
	 * period, its PeriodId matches. Active campaigns are appended as banners: target 0 always, 1
	 * for paid users, 2 for unpaid ones.
	 */
	public List<PromotionBannerJson> queryPromoBanners(final boolean returnCachedData) {
		List<PromotionBannerJson> results = new ArrayList<>();
		try {
			SportPeriod period = this.getSelectedPeriod();
			if (period == null) {
				Log.w("FSC", "queryPromoBanners: period is null!");
				return new ArrayList<PromotionBannerJson>();
			} else {
				Log.w("FSC", "queryPromoBanners: period is not null");
			}

			if (!mBannerQueryPending && !returnCachedData && (mCachedBanners.size() == 0 || AppHelper.hasTimeElapsed(mBannerCheck, 120))) {
				mBannerQueryPending = true;
				// Recorded before the request, so calls in the next 120 s return the cache instead
				// of starting another request.
				mBannerCheck = new Date();
				WebRequests.GetPromoBanners(mAppContext, period, new WebRequests.WebRequestCallback<List<PromotionBannerJson>>() {
					@Override
					public void onCompleted(List<PromotionBannerJson> result) {
						try {
							synchronized (mCachedBanners) {
								mCachedBanners.clear();
								if (result != null && result.size() > 0) {
									mCachedBanners.addAll(result);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							mBannerQueryPending = false;
							issueOnBannersUpdated();
						}

					}

					@Override
					public void onFailed(Exception e) {
						mBannerCheck = null;
					}
				});
			}

			synchronized (mCachedBanners) {
				if (mCachedBanners.size() > 0) {
					SportType sport = period.getSport();
					if (sport != null) {

						int periodId = period.getID();
						int sportValue = sport.getValue();
						for (PromotionBannerJson json : mCachedBanners) {
							// Example: for a period with id 56, a banner with Sport 0,
							// PlatformTarget 0, ValidForPeriodOnly true and PeriodId 55 is left
							// out, while the same banner with ValidForPeriodOnly false is shown.
							if ((json.Sport == 0 || json.Sport == sportValue) && (json.PlatformTarget == 0 || json.PlatformTarget == 1) && (!json.ValidForPeriodOnly || json.PeriodId == periodId)) {
								results.add(json);
							}
						}
					}
				}
			}

			FantasySportsCoUserProfileJson profile = this.getUserProfile();
			boolean isPaid = (profile != null) ? profile.hasPaidSubscription() : false;
			synchronized (mAdCampaigns) {
				for (ConversionCampaignJson c : mAdCampaigns) {

					if (c.IsActive && (c.Target == 0 || (c.Target == 1 && isPaid) || (c.Target == 2 && !isPaid))) {
						// Campaign banners are built fresh on each call and are never added to
						// mCachedBanners.
						PromotionBannerJson json = new PromotionBannerJson();
						json.DeepLink = 900;
						json.PlatformTarget = c.AppId;
						json.ImageUrl = c.BannerUrl;
						json.IsActive = true;
						json.TapToDismiss = false;

						// Add it.
						results.add(json);
					}
				}
			}
		} catch (Exception ex) {
			UtilityHelper.report(ex);
		}

		return results;
	}

	/**
	 * Read-and-clear: the first call after a prop sort change returns true and later calls return
	 * false until the next change.
	 */
	public boolean wasPropModeChanged() {
		if (mPropSortModeChanged) {
			mPropSortModeChanged = false;
			return true;
		}

		return false;
	}

	/**
	 * Read-and-clear like wasPropModeChanged, for the player list sort.
	 */
	public boolean wasPlayerModeChanged() {
		if (mPlayerSortModeChanged) {
			mPlayerSortModeChanged = false;
			return true;
		}

		return false;
	}

	/**
	 * Loads the stored mode on first use and records it as the previous mode too. An unknown
	 * stored value falls back to SortByProj.
	 */
	public PropSortMode getPropSortMode() {

		if (mPropSortMode == null) {
			mPropSortMode = PropSortMode.fromInteger(PrefSingleton.getInstance().getPreferenceInt("sortmode_prop", (int) 0));
			mPrevPropSortMode = mPropSortMode;
		}

		if (mPropSortMode == null) {
			mPropSortMode = PropSortMode.SortByProj;
		}

		return mPropSortMode;
	}

	public PlayerSortMode getPropSortModeDFS() {

		if (mPropSortModeDFS == null) {
			mPropSortModeDFS = PlayerSortMode.SortByProjection;
		}

		return mPropSortModeDFS;
	}

	public PropSortMode getPrevPropSortMode() {
		return mPrevPropSortMode;
	}

	/**
	 * Acts when the mode differs, or when staying on SortByDFS with a different stat. Any advanced
	 * prop sort is cleared first. Then the previous modes are recorded, the new ones are set, the
	 * mode is stored, and the list is rebuilt and announced.
	 */
	public void setPropSortMode(PropSortMode mode, PlayerSortMode dfsMode) {
		if (mPropSortMode != mode || (mode == PropSortMode.SortByDFS && dfsMode != mPropSortModeDFS)) {

			// Clearing an active advanced sort sets the mode to SortByDFS, so in that case
			// mPrevPropSortMode records SortByDFS rather than the mode in use before.
			setAdvancedSortModeProps(null, -1, false);

			mPrevPropSortMode = mPropSortMode;
			mPropSortMode = mode;
			mPropSortModeChanged = true;

			mPrevPropSortModeDFS = mPropSortModeDFS;
			mPropSortModeDFS = dfsMode;

			PrefSingleton.getInstance().writePreferenceInt("sortmode_prop", mode.getValue());

			refreshPropAdapter(false);
			issueSortModeUpdated();
		}
	}

	/**
	 * 0 also means not loaded, so a stored 0 causes the preference to be read on every call.
	 */
	public int getBBSortMode() {

		if (mBBSortMode == 0) {
			mBBSortMode = PrefSingleton.getInstance().getPreferenceInt("sortmode_bb", 0);
			mPrevBBSortMode = mBBSortMode;
		}

		if (mBBSortMode == 0) {
			mBBSortMode = 0;
		}
		return mBBSortMode;
	}

	/**
	 * Stores the new mode and rebuilds the best-ball list, which refreshBBAdapter does not sort.
	 */
	public void setBBSortMode(int mode) {
		if (mBBSortMode != mode) {
			mPrevBBSortMode = mBBSortMode;
			mBBSortMode = mode;
			mBBSortModeChanged = true;
			PrefSingleton.getInstance().writePreferenceInt("sortmode_bb", mode);
			refreshBBAdapter(false);
			issueSortModeUpdated();
		}
	}

	/**
	 * Loads the stored mode on first use. An unknown stored number leaves it null, so the
	 * preference is read again on the next call.
	 */
	public PlayerSortMode getSortMode() {
		if (mSortMode == null) {
			mSortMode = PlayerSortMode.fromInteger(PrefSingleton.getInstance().getPreferenceInt("sortmode", 0));
			mPrevPlayerSortMode = mSortMode;
		}

		return mSortMode;
	}

	public PlayerSortMode getPrevPlayerSortMode() {
		return mPrevPlayerSortMode;
	}

	public PlayerSortMode getPrevPlayerSortModeDFS() {
		return mPrevPropSortModeDFS;
	}

	/**
	 * Clears any advanced sort first; that step would restore the last regular mode, but the new
	 * mode overwrites it straight away. The mode is then stored, salary-change or comparison data
	 * is requested when the mode needs it, and the list is rebuilt and announced.
	 */
	public void setSortMode(PlayerSortMode advanced) {
		if (mSortMode != advanced) {
			mPrevPlayerSortMode = mSortMode;
			this.setAdvancedSortMode(null, -1, false);
			mSortMode = advanced;

			mPlayerSortModeChanged = true;
			PrefSingleton.getInstance().writePreferenceInt("sortmode", advanced.value);

			if (mSortMode == PlayerSortMode.SortBySalaryChanges) {
				querySalaryChanges(false);
			} else if (mSortMode == PlayerSortMode.SortBySalaryComp) {
				querySalaryComparison(false);
			}
			refreshSalaryAdapter(false);
			issueSortModeUpdated();
		}
	}

	/**
	 * The highlight index does not rebuild anything; the UI reads it on its next draw.
	 */
	public void setHighlightStatIndex(int colIndex) {
		mHighlightStatIndex = colIndex;
	}

	public int getHightlightStatIndex() {
		return mHighlightStatIndex;
	}

	public void setHighlightStatIndexProps(int colIndex) {
		mHighlightStatIndexProps = colIndex;
	}

	public int getHightlightStatIndexProps() {
		return mHighlightStatIndexProps;
	}

	/**
	 * Non-null only while an advanced player sort is active; setAdvancedSortMode sets and clears
	 * it.
	 */
	public String getAdvancedSortMode() {
		return mAdvancedSortMode;
	}

	public String getAdvancedSortModeProps() {
		return mAdvancedSortModeProps;
	}

	public int getSelectedAdvancedSortModeCol() {
		return mAdvancedSortCol;
	}

	public int getSelectedAdvancedSortModeColProps() {
		return mAdvancedSortColProps;
	}

	/**
	 * The advanced id that was active before the current one, or null after clearing.
	 */
	public String getLastAdvancedSortMode() {
		return mLastAdvancedSortMode;
	}

	public String getLastAdvancedSortModeProps() {
		return mLastAdvancedSortModeProps;
	}

	public int getLastSelectedAdvancedSortModeCol() {
		return mLastAdvancedSortCol;
	}

	public int getLastSelectedAdvancedSortModeColProps() {
		return mLastAdvancedSortColProps;
	}

	/**
	 * Looks up the matchup data named by the current advanced player sort.
	 */
	public PeriodMatchupDataJson getSelectedAdvancedSortMode() {
		return this.getSelectedAdvancedSortMode(this.getAdvancedSortMode());
	}

	/**
	 * Case-insensitive id match over the selected period's matchup data sets. A null id matches
	 * nothing, so the result is null.
	 */
	public PeriodMatchupDataJson getSelectedAdvancedSortMode(String matchupId) {
		SportPeriod sp = this.mSelectedPeriod;
		if (sp != null) {
			List<PeriodMatchupDataJson> data = sp.getMatchupData();
			if (data != null) {
				for (PeriodMatchupDataJson mup : data) {
					if (mup.Id.equalsIgnoreCase(matchupId)) {
						return mup;
					}
				}
			}
		}
		return null;
	}

	public PeriodMatchupDataJson getSelectedAdvancedSortModeProps() {
		return this.getSelectedAdvancedSortMode(this.getAdvancedSortModeProps());
	}

	/**
	 * Any change switches the prop sort to SortByDFS. Setting an id records the previous id and
	 * column and, when coming from a regular stat, remembers that stat and resets the last column.
	 * The stat then becomes SortByAdvanced. Clearing resets the ids and columns and restores the
	 * remembered regular stat. pushUpdate decides whether to announce and rebuild.
	 */
	public void setAdvancedSortModeProps(String advanced, int col, boolean pushUpdate) {
		// Ids are compared by reference, so an equal string from another source still counts as a
		// change.
		if (advanced != this.mAdvancedSortModeProps || this.mAdvancedSortColProps != col) {

			mPropSortMode = PropSortMode.SortByDFS;

			if (advanced != null) {
				mLastAdvancedSortModeProps = mAdvancedSortModeProps;
				mAdvancedSortModeProps = advanced;
				mPropSortModeChanged = true;
				mLastAdvancedSortColProps = mAdvancedSortColProps;
				mAdvancedSortColProps = col;

				// Set to advanced mode.
				if (mPropSortModeDFS != PlayerSortMode.SortByAdvanced) {
					mLastRegularSortModeProps = mPropSortModeDFS;
					mLastAdvancedSortColProps = -1;
				}

				this.mPrevPropSortModeDFS = mPropSortModeDFS;
				mPropSortModeDFS = PlayerSortMode.SortByAdvanced;
			} else {

				mAdvancedSortColProps = -1;
				mLastAdvancedSortColProps = -1;
				mAdvancedSortModeProps = null;

				this.mPrevPropSortModeDFS = mPropSortModeDFS;
				mPropSortModeDFS = mLastRegularSortModeProps;
			}

			if (pushUpdate) {
				issueSortModeUpdated();
				refreshPropAdapter(false);
			}
		}
	}

	/**
	 * The player-list counterpart of setAdvancedSortModeProps: setting switches mSortMode to
	 * SortByAdvanced, and clearing restores mLastRegularSortMode. The prop sort is not touched.
	 */
	public void setAdvancedSortMode(String advanced, int col, boolean pushUpdate) {
		if (advanced != this.mAdvancedSortMode || this.mAdvancedSortCol != col) {

			if (advanced != null) {
				mLastAdvancedSortMode = mAdvancedSortMode;
				mAdvancedSortMode = advanced;
				mPlayerSortModeChanged = true;
				mLastAdvancedSortCol = mAdvancedSortCol;
				mAdvancedSortCol = col;

				// Set to advanced mode.
				if (mSortMode != PlayerSortMode.SortByAdvanced) {
					mLastRegularSortMode = mSortMode;
					mLastAdvancedSortCol = -1;
				}

				this.mPrevPlayerSortMode = mSortMode;
				mSortMode = PlayerSortMode.SortByAdvanced;
			} else {

				mAdvancedSortCol = -1;
				mLastAdvancedSortCol = -1;
				mAdvancedSortMode = null;

				this.mPrevPlayerSortMode = mSortMode;
				mSortMode = mLastRegularSortMode;
			}

			if (pushUpdate) {
				issueSortModeUpdated();
				refreshSalaryAdapter(false);

			}
		}
	}

	/**
	 * Example: data set columns "A" and "B", column 1, and a player with values "x" and "7" give
	 * Text "B: 7" and Color equal to the player's rank at index 1. Without data or a row for the
	 * player, Text is null and Color is 0.
	 */
	public AdvancedMatchupData getAdvancedMatchupData(SalaryInfo info) {
		AdvancedMatchupData res = new AdvancedMatchupData();

		PeriodMatchupDataJson mod = this.getSelectedAdvancedSortMode();
		if (mod != null) {
			PlayerMatchupItemJson mup = mod.getPlayerMatchup(info);
			if (mup != null) {
				res.Text = String.format("%s: %s", mod.Columns.get(mAdvancedSortCol), mup.Values.get(mAdvancedSortCol));
				res.Color = mup.Ranks.get(mAdvancedSortCol);
			}
		}

		return res;
	}

	/**
	 * Records come from the last salary response, whichever period it was for.
	 */
	public TeamSeasonRecordJson getTeamSeasonRecord(int teamId) {
		return TeamRecordDictByTeamId != null ? TeamRecordDictByTeamId.get(teamId) : null;
	}

	/**
	 * Looks only in the current sport's teams; null until that sport's team list has loaded.
	 */
	public TeamSmallJson getTeamSmallItem(int teamId) {
		SportType sportId = this.getSelectedSport();
		Map<Integer, TeamSmallJson> teamListDict = mTeamInfoDictBySport.get(sportId);
		return teamListDict != null ? teamListDict.get(teamId) : null;
	}

	/**
	 * The next query requests every sport's team list again.
	 */
	public void clearTeamSmallItems() {

		mTeamInfoDictBySport.clear();
	}

	/**
	 * Set.add returns false when the name is already present, and that case removes it, so each
	 * call flips the stat's state.
	 */
	public void toggleChartStatItem(String col) {

		if (col != null) {
			if (!mChartStats.add(col)) {
				mChartStats.remove(col);
			}
		}
	}

	public boolean showingChartStat(String col) {
		if (col != null) {
			return mChartStats.contains(col);
		}

		return false;
	}

	/**
	 * Returns a copy; the order follows the set, not the order of toggling.
	 */
	public List<String> getChartStatList() {

		return new ArrayList<>(mChartStats);
	}


    /**
     * Every event from this class reaches the listener on the main thread: the helpers call
     * directly there and otherwise post through the watched Activity.
     */
    public interface SalaryInformationCallback {
        void onSalaryDataUpdated();
        void onPositionFilterChanged();
        void onSalaryQueryComplete();
        void onPropQueryComplete();
        void onSortModeUpdated();
        void onPeriodPopulated();
        void onSportsPopulated();
        void onSalaryDetailsUpdated();
        void onPeriodChanged();
        void onSportChanged();
        void onSalaryValuesUpdated(SalaryInfo player);
        void onPlayerLoveHateChanged();
        void onSalaryUpdateTick();
        void onUsersLineupsRetrieved();
        void onLineupsListUpdated(List<Lineup> lineups);
        void onSalaryListUpdated(List<SalaryInfo> salaryList);
        void onMostLovedOrHatedUpdated(boolean forExclusions);
        void onTopScoresUpdated();
        void onRefreshStarted();
        void onRefreshComplete();
        void onFileLocationReceived(Uri file);
        void onPropWagerListUpdated(List<SportPropWagerJson> sportPropWagers);
        void onBetTypeFilterChanged();
        void onFiltersCleared();
        void onBBListUpdated(List<BestBallPlayerSalary> salaries);
        void onBestBallPeriodChanged();
        void onBestBallSiteChanged();
        void onNewsItemsUpdated(NavItemEnum nav);
        void onBannersUpdated();
    }
    /**
     * Each mode's number is stored in the "sortmode" preference and mapped back by fromInteger.
     * The declared numbers run from 0 to 35 without gaps.
     */
    public enum PlayerSortMode {
        SortByValue(0),
        SortBySalary(1),
        SortByProjection(2),
        SortByLove(3),
        SortByHate(4),
        SortByScored(5),
        SortByConsistent(6),
        SortByComments(7),
        SortByAlerts(8),
        SortByOwnership(9),
        SortBySalaryChanges(10),
        SortBySalaryComp(11),
        SortByCeiling(12),
        SortByFloor(13),
        SortByVegas(14),
        SortByCeilingValue(15),
        SortByFloorValue(16),
        SortByMlbLineupOrder(17),
        SortByNhlLine(18),
        SortByDailyMatchupScore(19),
        SortByAdvanced(20),
        SortByMatchupRank(21),
        SortByImpliedPoints(22),
        SortByScore(23),
        SortByPOwn(24),
        SortByNhlPPL(25),
        SortByAggregateProjection(26),
        SortByFFPGSzn(27),
        SortByLeverage(28),
        SortBySafety(29),
        SortByWinPct(30),
        SortBySic(31),
        SortByVegasTotalPts(32),
        SortByVegasLineAbsolute(33),
        SortByPosition(34),
        SortByAggregateProjectionDiff(35),;

        private int value;
        PlayerSortMode(int newValue)
        {
            value = newValue;
        }
        public int getValue() { return value; }

        /**
         * Two switches: the first covers four modes, the second most others. Modes in neither, for
         * example SortByMatchupRank or SortByImpliedPoints, return an empty string.
         */
        public String getDescriptionDetailed() {

            switch (PlayerSortMode.fromInteger(value))
            {
                case SortByAggregateProjection:
                    return "Sorts players by aggregate projection.";

                case SortByFFPGSzn:
                    return "Sorts players by FFPG Szn.";

                case SortBySafety:
                    return "Sorts players by safety.";
                case SortByLeverage:
                    return "Sorts players by leverage."; }

           switch (PlayerSortMode.fromInteger(value)) {
                     case SortByValue:
                     return "Sorts players by highest value, which is the amount of projected points divided by their salary.";

                     case SortByAggregateProjectionDiff:
                        return "Sorts players by aggregate projection diff.";
                    case SortByVegas:
                        return "Sorts players by vegas implied points.";

                     // Sport Specific
                     case SortBySic:
                        return "Proprietary Health Score Assigned by Team of Doctors at SiCScore Website";
                       case SortByDailyMatchupScore:
                        return "Sorts players by a numerical score from our daily matchup section.";
                    case SortBySalary:
                        return "Sorts players by the highest salary.";
                    case SortByAlerts:
                        return "Sorts players by number of positive alerts.";
                    case SortByNhlLine:
                        return "Sorts players by their skating line.";
                    case SortByConsistent:
                        return "Sorts players who are the most consistent fantasy scoring players.";
                    case SortByCeiling:
                        return "Sorts players by their ceiling value.";
                    case SortByCeilingValue:
                        return "Sorts players to find high ceiling players relative to their current salary. Can be used to help identify players for tournaments.";
                    case SortByComments:
                        return "Sorts players by the number of chat comments.";
                    case SortByFloor:
                        return "Sorts players by their floor.";
                    case SortByFloorValue:
                        return "Sorts players to find high floor players relative to their current salary. Can be used to help identify players for double ups.";
                    case SortByHate:
                        return "Sorts players by who has the most exclusions.";
                    case SortByLove:
                        return "Sorts players by who has the most likes.";
                    case SortByMlbLineupOrder:
                        return "Sorts players by their batting order.";
                    case SortByOwnership:
                        return "Sorts players by their projected ownership.";
                    case SortByProjection:
                        return "Sorts players by the number of projected fantasy points.";
                    case SortByScored:
                        return "Sorts players by their current number of fantasy points scored this period.";
                    case SortBySalaryChanges:
                        return "Sorts players by largest changes in salary";
                    case SortBySalaryComp:
                        return "Sorts players by largest differences in salary from other daily fantasy sites";
                    case SortByScore:
                        return "Sorts players by star score";
                    case SortByPOwn:
                        return "Sorts players by projected ownership";
                    case SortByNhlPPL:
                        return "Sorts players by NHL Power Play Line.";

            }
            return "";
        }

        /**
         * Every mode has a display label here, and fromDescription maps each label back to its
         * mode; example: "Consensus" returns SortByAggregateProjection.
         */
        public String getDescription() {

            switch (PlayerSortMode.fromInteger(value)) {
                // Predictions
                case SortByValue:
                    return "Value";
                case SortByProjection:
                    return "Projection";
                case SortByAggregateProjection:
                    return "Consensus";
                case SortByAggregateProjectionDiff:
                    return "Consensus Diff";
                // Performance
                case SortByScored:
                    return "Scored";
                case SortByConsistent:
                    return "Consistent";
                // In Depth Player Data
                case SortByCeiling:
                    return "Ceiling";
                case SortByFloor:
                    return "Floor";
                // User Related
                case SortByAlerts:
                    return "Alerts";
                case SortByComments:
                    return "Chat";
                case SortByHate:
                    return "Excluded";
                case SortByLove:
                    return "Liked";
                // Advanced
                case SortByCeilingValue:
                    return "Ceiling Value";
                case SortByFloorValue:
                    return "Floor Value";

                case SortByImpliedPoints:
                    return "Implied Points";

                // In-Game View
                case SortByScore:
                    return "Star Score";
                case SortByWinPct:
                     return "Win Percentage";
                // Salary
                case SortByOwnership:
                    return "Ownership";
                case SortBySalary:
                    return "Salary";
                case SortBySalaryChanges:
                    return "Salary Changes";
                case SortBySalaryComp:
                    return "Salary Comp";
                case SortByFFPGSzn:
                    return "FFPGSzn";

                // Sport Specific
                case SortByNhlLine:
                    return "Skating Line";
                case SortByMlbLineupOrder:
                    return "Batting Order";
                case SortByVegas:
                    return "Vegas";
                case SortByVegasTotalPts:
                    return "Vegas Total Pts";
                case SortByDailyMatchupScore:
                    return "Daily Matchup";
                case SortByPOwn:
                    return "Proj. Own";
                case SortByNhlPPL:
                    return "PPL";

                case SortByMatchupRank:
                    return "Matchup Rank";

                case SortByAdvanced:
                    return "Advanced";

                case SortByLeverage:
                    return "Leverage";
                case SortBySafety:
                    return "Safety";
                case SortBySic:
                    return "SIC";
                case SortByPosition:
                    return "Positions";
                case SortByVegasLineAbsolute:
                    return "Vegas Line Absolute";

            }

            return "";
        }

        /**
         * Accepts both display labels and export keys, including the alternate spellings. Any
         * unrecognised string returns SortByAdvanced. A null description throws, since a switch on
         * a null String raises NullPointerException.
         */
        public static PlayerSortMode fromDescription(String description) {
            switch (description) {
                // Predictions
                case "Value":
                    return SortByValue;
                case "Projection":
                    return SortByProjection;
                case "Consensus":
                case "Consenus":
                    return SortByAggregateProjection;
                case "ConsensusDiff":
                case "Consensus Diff":
                    return SortByAggregateProjectionDiff;
                // Performance
                case "Scored":
                    return SortByScored;
                case "Consistent":
                    return SortByConsistent;
                // In Depth Player Data
                case "Ceiling":
                    return SortByCeiling;
                case "Floor":
                    return SortByFloor;
                // User Related
                case "Alerts":
                case "AlertScore":
                    return SortByAlerts;
                case "Chat":
                    return SortByComments;
                case "HateCount":
                case "Excluded":
                    return SortByHate;
                case "LoveCount":
                case "Liked":
                    return SortByLove;
                // Advanced
                case "Ceiling Value":
                    return SortByCeilingValue;
                case "Floor Value":
                    return SortByFloorValue;
                case "SIC":
                    return SortBySic;

                case "Implied Points":
                case "VegasImpliedPts":
                case "ImpliedPoints":
                    return SortByImpliedPoints;

                // In-Game View
                case "Star Score":
                    return SortByScore;

                case "Matchup Rank":
                case "MatchupRank":
                case "OppRank":
                    return SortByMatchupRank;

                case "Win Percentage":
                case "WinPercentage":
                    return SortByWinPct;
                // Salary
                case "Ownership":
                    return SortByOwnership;
                case "Salary":
                    return SortBySalary;
                case "Salary Changes":
                    return SortBySalaryChanges;
                case "Salary Comp":
                    return SortBySalaryComp;
                case "FFPGSzn":
                case "AvgFP":
                    return SortByFFPGSzn;

                // Sport Specific
                case "Skating Line":
                case "SkatingLine":
                    return SortByNhlLine;

                case "PPL":
                    return SortByNhlPPL;
                case "Batting Order":
                case "BattingOrder":
                    return SortByMlbLineupOrder;
                case "Vegas":
                    return SortByVegas;
                case "Vegas Total Pts":
                case "VegasTotalPts":
                    return SortByVegasTotalPts;

                case "Daily Matchup":
                    return SortByDailyMatchupScore;

                case "Proj. Own":
                case "pOwn":
                    return SortByPOwn;

                case "Leverage":
                    return SortByLeverage;
                case "Safety":
                    return SortBySafety;
                case "Positions":
                case "Position":
                    return SortByPosition;

                case "VegasLineAbsolute":
                case "Vegas Line Absolute":
                    return SortByVegasLineAbsolute;

                case "Advanced":

                default:
                    return SortByAdvanced;

            }
        }

        /**
         * Maps labels to export keys, leaving any other string unchanged. Example: "Implied
         * Points" becomes "VegasImpliedPts" and "Salary" stays "Salary". The consensus key is
         * spelled as in fromDescription's second case, so each export key maps back to the same
         * mode there.
         */
        public static String exportCompatible(String description)
        {

            switch (description) {
                // Predictions

                case "ImpliedPoints":
                case "Implied Points":
                case "VegasImpliedPts":
                    return "VegasImpliedPts";

                    case "Consenus":
                    case "Consensus":
                        return "Consenus";

                    case "Matchup Rank":
                    case "OppRank":
                        return "OppRank";

                    // User Related
                case "Alerts":
                case "AlertScore":
                    return "AlertScore";

                case "Projected":
                case "Projection":
                    return "Projection";

                case "HateCount":
                case "Excluded":
                    return "HateCount";
                case "LoveCount":
                case "Liked":
                    return "LoveCount";

                    case "FFPGSzn":
                    case "AvgFP":
                        return "AvgFP";

                case "Proj. Own":
                case "pOwn":
                    return "pOwn";

                case "Consensus Diff":
                case "ConsensusDiff":
                    return "ConsensusDiff";

                // Sport Specific
                case "Skating Line":
                case "SkatingLine":
                    return "SkatingLine";

                case "Batting Order":
                case "BattingOrder":
                    return "BattingOrder";

                case "Vegas Total Pts":
                case "VegasTotalPts":
                    return "VegasTotalPts";

                case "Vegas Line Absolute":
                case "VegasLineAbsolute":
                    return "VegasLineAbsolute";

                case "Positions":
                case "Position":
                    return "Position";

            }

            return description;
        }

        /**
         * Modes without a case, such as SortByLeverage or SortByImpliedPoints, return 0.
         */
        public int getResourceImageId()
        {
            // Drawable resource id for the mode's icon, or 0 when it has none
            switch (PlayerSortMode.fromInteger(value))
            {
                // Predictions
                case SortByValue:
                    return R.drawable.sort_value;

                case SortBySalary:
                    return R.drawable.sort_salary;

                case SortByProjection:
                    return R.drawable.sort_projected;

                case SortByLove:
                    return R.drawable.sort_loved;

                case SortByHate:
                    return R.drawable.sort_hated;

                case SortByScored:
                    return R.drawable.sort_scored;

                case SortByConsistent:
                    return R.drawable.ic_trending_flat_white_24dp;

                case SortByComments:
                    return R.drawable.chat_bubble;

                case SortByAlerts:
                    return R.drawable.sort_alerts;

                case SortByOwnership:
                    return R.drawable.ownership;

                case SortBySalaryChanges:
                    return R.drawable.menu_salarychange;

                case SortBySalaryComp:
                    return R.drawable.menu_salarycomp;

                case SortByCeiling:
                    return R.drawable.ic_arrow_upward_white_24dp;

                case SortByFloor:
                    return R.drawable.ic_arrow_downward_white_24dp;

                case SortByVegas:
                    return R.drawable.casino_white;
                case SortByAdvanced:
                    return R.drawable.ic_domain_white_24dp;
                case SortByCeilingValue:
                    return R.drawable.ic_arrow_upward_white_24dp;

                case SortByFloorValue:
                    return R.drawable.ic_arrow_downward_white_24dp;

                // Sport Specific
                case SortByMlbLineupOrder:
                    return R.drawable.baseball_white;

                case SortByNhlLine:
                    return R.drawable.hockey_white;

                case SortByDailyMatchupScore:
                    return R.drawable.menu_daily;

            }
            return 0;
        }

        /**
         * Example: SortByFFPGSzn gives "FPPG Szn" here but "FFPGSzn" from getDescription, and
         * SortBySalary falls through to getDescription's "Salary".
         */
        public String getStatInfoDesc()
        {
            // Shorter labels for stat info, falling back to the full description
            switch (PlayerSortMode.fromInteger(value))
            {

                case SortByAggregateProjectionDiff:
                    return "Consensus Diff";

                case SortByScore:
                    return "Score";

                case SortByVegas:
                    return getDescription();

                case SortByAlerts:
                    return "Alerts";
                // Predictions
                case SortByValue:
                    return "Value";
                case SortByMatchupRank:
                    return "Matchup Rank";

                case SortByNhlPPL:
                    return "PPL";

                case SortByLove:
                    return "Likes";
                case SortByProjection:
                    return "Projection";

                case SortByConsistent:
                    return "Consistent";

                case SortByFFPGSzn:
                    return "FPPG Szn";

                case SortByLeverage:
                    return "Leverage";
                case SortByWinPct:
                    return "Win%";
                case SortByPOwn:
                    return "Proj. Own";
                case SortByNhlLine:
                    return "Line";
                case SortByMlbLineupOrder:
                    return "Order";
                case SortByAggregateProjection:
                    return "Consensus";

                case SortBySic:
                    return "SIC";
                case SortBySafety:
                    return "Safety";
                case SortByImpliedPoints:
                    return "Imp Pts";
                case SortByCeiling:
                    return "Ceiling";
                case SortByFloor:
                    return "Floor";
                case SortByComments:
                    return "Chat";

            }
            return getDescription();
        }

        /**
         * Inverse of getValue for 0 to 35; any other number returns null.
         */
        public static PlayerSortMode fromInteger(int x) {
            switch (x) {
                case 0:
                    return SortByValue;
                case 1:
                    return SortBySalary;
                case 2:
                    return SortByProjection;
                case 3:
                    return SortByLove;
                case 4:
                    return SortByHate;
                case 5:
                    return SortByScored;
                case 6:
                    return SortByConsistent;
                case 7:
                    return SortByComments;
                case 8:
                    return SortByAlerts;
                case 9:
                    return SortByOwnership;
                case 10:
                    return SortBySalaryChanges;
                case 11:
                    return SortBySalaryComp;
                case 12:
                    return SortByCeiling;
                case 13:
                    return SortByFloor;
                case 14:
                    return SortByVegas;
                case 15:
                    return SortByCeilingValue;
                case 16:
                    return SortByFloorValue;

                case 17:
                    return SortByMlbLineupOrder;
                case 18:
                    return SortByNhlLine;
                case 19:
                    return SortByDailyMatchupScore;

                case 20:
                    return SortByAdvanced;

                case 21:
                    return SortByMatchupRank;

                case 22:
                    return SortByImpliedPoints;
                case 23:
                    return SortByScore;

                case 24:
                    return SortByPOwn;
                case 25:
                    return SortByNhlPPL;

                case 26:
                    return SortByAggregateProjection;

                case 27:
                    return SortByFFPGSzn;

                case 28:
                    return SortByLeverage;
                case 29:
                    return SortBySafety;
                case 30:
                    return SortByWinPct;
                case 31:
                    return SortBySic;
                case 32:
                    return SortByVegasTotalPts;

                case 33:
                    return SortByVegasLineAbsolute;

                case 34:
                    return SortByPosition;
                case 35:
                    return SortByAggregateProjectionDiff;

            }
            return null;
        }

    }
}
