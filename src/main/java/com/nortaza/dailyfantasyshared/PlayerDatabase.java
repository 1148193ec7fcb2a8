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

public class PlayerDatabase {
    private static PlayerDatabase fInstance = null;
    private static int queryDetailedPlayerStatsErrors;

    private SalaryInformationCallback mCallback;

    private Object mQueryObject = new Object();

    private Activity mContext = null;
    private Context mAppContext = null;

    private Object mSyncObject = new Object();

    private SportPeriod mSelectedPeriod  = null;
    private List<SportPeriod> mSportPeriods = new ArrayList<>();
    private List<SportDescriptionJson> mSportList = new ArrayList<>();

    private int lastProjectionsIndex = 0;

    private PlayerDatabase() {}

    /**
     * The constructor assigns the singleton itself, and Create assigns it again.
     */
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

    private int propChartIndex = 0;
    public int getPropChartIndex(){
        return propChartIndex;
    }
    public void setPropChartIndex(int indexToView){
        propChartIndex = indexToView;
    }

    private DailySiteEnum mBestBallSite = DailySiteEnum.DraftKings;
    private List<BestBallSportContainer> mBestBallContainers = new ArrayList<>();
    private BestBallPlayerSalaryContainer mCurrentBestBallContainer = null;
    private Map<Integer,Bitmap> mBestBallFlags = new HashMap<>();

    private SportType mCurrentSport = SportType.Baseball;
    private PlayerSortMode mSortMode;
    private PropSortMode mPropSortMode;

    private PlayerSortMode mPropSortModeDFS;

    private PropSortMode mPrevPropSortMode;
    private PlayerSortMode mPrevPropSortModeDFS;

    private PlayerSortMode mLastRegularSortMode;
    private PlayerSortMode mLastRegularSortModeProps;


    private PlayerSortMode mPrevPlayerSortMode;

    private int mUpdateQueries = 0;
    private int mFailedQueries = 0;

    private long mLastQuery = 0;

    private boolean mFilterByGameSelection = true;

    private FantasySportsCoUserProfileJson mUserProfile = null;
    private int mProfileQueryFailures = 0;

    private int querySportInitRequests = 0;

    public FantasySportsCoUserProfileJson getUserProfile(){
        return mUserProfile;
    }

    private AtomicInteger mInitRequests = new AtomicInteger();
    private AtomicInteger mQueryRequests = new AtomicInteger();

    // Pending daily dashboard team selection, by sport
    private Map<SportType,Integer> mFutureDailyDashboardSelectedTeamId = null;

    /**
     * Each call replaces the whole map, so only the most recent sport's pending team is kept.
     */
    public void setFutureDailyDashboardSelection(SportType sport, int teamId){
        mFutureDailyDashboardSelectedTeamId = new HashMap<>();
        mFutureDailyDashboardSelectedTeamId.put(sport,teamId);
    }

    private boolean mInitializing = false;

    private FilterOptionsJson mCurrentFilter = null;
    private Map<Integer, TeamSeasonRecordJson> TeamRecordDictByTeamId = new HashMap<>();
    private Set<String> mChartStats = new HashSet<>();
    private Timer fWatchTimer = null;
    private long mLastSalaryUpdateTime = 0;
    boolean propFiltersCleared = false;
    private Object mSaveLock = new Object();
    private Timer mSaveUserModsTimer = null;
    private List<SportPeriod> mPeriodsToSaveMods = new ArrayList<>();
    private List<SportPeriod> mPeriodsToSavePropMods = new ArrayList<>();
    private boolean mQueryingOwnership = false;
    private boolean mQueryingNews = false;
    private boolean mQueryingDailyMatchup = false;
    private boolean mQueryingDefenseVsPosMatchup = false;
    private boolean mQueryingBestBallContainer = false;
    private boolean mQueryingDingerReport = false;
    private boolean mBannersHidden = false;
    private List<PromotionBannerJson> mCachedBanners = new ArrayList<>();
    private List<ConversionCampaignJson> mAdCampaigns = new ArrayList<>();
    private Date mBannerCheck = null;
    private boolean mBannerQueryPending = false;
    private boolean mTeamListQueryPending = false;
    private Map<SportType, Map<Integer, TeamSmallJson>> mTeamInfoDictBySport = new HashMap<>();
    private boolean mPropSortModeChanged = false;
    private boolean mPlayerSortModeChanged = false;
    int mBBSortMode = 0;
    int mPrevBBSortMode = 0;
    boolean mBBSortModeChanged = false;
    private String mAdvancedSortMode = null;
    private String mAdvancedSortModeProps = null;
    private String mLastAdvancedSortMode = null;
    private String mLastAdvancedSortModeProps = null;
    private int mAdvancedSortCol = -1;
    private int mAdvancedSortColProps = -1;
    private int mLastAdvancedSortCol = -1;
    private int mLastAdvancedSortColProps = -1;
    private int mHighlightStatIndex = -1;
    private int mHighlightStatIndexProps = -1;

    public int getBBSportsCount(){
        synchronized (mBestBallContainers){
            return mBestBallContainers.size();
        }
    }
    public boolean isBestBallInitialized() {
        return getBBSportsCount() > 0 && mUserProfile != null;
    }
    public int getSportsCount(){
        synchronized (mSportList){
            return mSportList.size();
        }
    }

    public boolean isInitialized(){
        return getSportsCount() > 0 && mUserProfile != null;
    }

    /**
     * Returns at once when a request is already counted or data plus profile exist. The counter
     * covers only the synchronous part of querySportInitData.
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

    public boolean getIsReady() {
        // Ready means a profile exists, sports are loaded, and the selected period has been
        // filled. The field is read once into a local so a concurrent change cannot null it
        // between the two checks.
        int sportCount = 0;
        synchronized (mSportList){
            sportCount = mSportList.size();
        }
        SportPeriod selectedPeriod = mSelectedPeriod;
        return mUserProfile != null && sportCount > 0 && selectedPeriod != null && selectedPeriod.getWasPopulated();
    }

    public List<SportDescriptionJson> getSportsList(){
        List<SportDescriptionJson> outList = new ArrayList<>();
        synchronized (mSportList){
            outList.addAll(mSportList);
        }
        return outList;
    }

    public List<BestBallSportContainer> getBestBallSportContainers(){
        List<BestBallSportContainer> outList = new ArrayList<>();
        synchronized (mBestBallContainers){
            outList.addAll(mBestBallContainers);
        }
        return outList;
    }

    /**
     * Any earlier timer is cancelled first, so only one watch timer runs at a time. Polling starts
     * 4 s after the call and repeats every 30 s, and only subscribed users get it.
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

    public void endWatch(){
        Timer watchTimer = fWatchTimer;
        if(watchTimer != null){
            watchTimer.cancel();
            fWatchTimer = null;
        }
    }

    private void watchTick() {
        try {
            final SportPeriod sportPeriod = getSelectedPeriod();
            // Nothing is polled once the period is complete or none is selected.
            if(sportPeriod == null || sportPeriod.getIsPeriodComplete()){
                UtilityHelper.reportInfo("watchTick: Period complete.");
                return;
            }
            WebRequests.GetFastUpdate(mContext, sportPeriod, new FutureCallback<SalaryMinUpdateContainerJson>() {
                @Override
                public void onCompleted(Exception e, SalaryMinUpdateContainerJson salaryMinUpdateContainerJson) {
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
                // The chat count only ever moves up here, so a stale or lower count from the
                // server never shrinks the local value.
                if (freshData.GenChatCount > sportPeriod.getGeneralChatCount()) {
                    sportPeriod.setGeneralChatCount(freshData.GenChatCount);
                }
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
                        PlayerSalaryVariantJson freshVarient = sportPeriod.findVariant(freshPlayerData.VariantId);
                        SalaryInfo updateSalInfo = sportPeriod.findSalaryInfoFromSalaryId(freshPlayerData.SID);
                        if (freshVarient != null) {
                            // Toasts only come from variants with SlateMode 0 and only when the
                            // projection moved by more than one point. Example: 12.40 to 13.60 is
                            // a delta of 1.20, which toasts as an increase if the toast preference
                            // is on.
                            if (freshVarient.SlateMode == 0 && freshVarient.SiteProjection != freshPlayerData.PointsProjected) {
                                double delta = (freshPlayerData.PointsProjected - freshVarient.SiteProjection);
                                if (updateSalInfo != null && showToasts && Math.abs(delta) > 1.0 && PrefSingleton.getInstance().getToastProjectionChanges()) {
                                    if (delta > 0) {
                                        Toast.makeText(mContext, String.format("%s's proj increased by %.2f to %.2f.", updateSalInfo.getName(), delta, freshPlayerData.PointsProjected), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(mContext, String.format("%s's proj decreased by %.2f to %.2f.", updateSalInfo.getName(), delta, freshPlayerData.PointsProjected), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            // The variant takes the fresh scored and projected values whether or
                            // not a toast was shown, so the next tick compares against these
                            // values.
                            freshVarient.PointsScored = freshPlayerData.PointsScored;
                            freshVarient.SiteProjection = freshPlayerData.PointsProjected;
                        }
                        if (updateSalInfo != null) {
                            if (sportPeriod.getSportDescription().getHasTeams()) {
                                GameInfo game = sportPeriod.getGameInfoByGameId(updateSalInfo.getGameId());
                                if (game != null) {
                                    if (game.getScoreStatus() != updateSalInfo.getScoreStatus()) {
                                        updateSalInfo.setScoreStatus(game.getScoreStatus().getValue());
                                    }
                                }
                            }
                            if (updateSalInfo.getCommentCount() < freshPlayerData.ChatCount)
                                updateSalInfo.AddChatAlert(freshPlayerData.ChatCount);

                            PlayerSalaryVariantJson curvar = updateSalInfo.getActiveVariant();
                            if (curvar != null && freshVarient != null) {
                                // Only the player's active variant drives the salary row. Updates
                                // to other variants change the variant data but do not raise a
                                // value-changed event.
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
                                    // The value-changed event fires once per player, even when
                                    // both projected and scored points changed.
                                    if (qs) {
                                        issueOnSalaryValueChanged(updateSalInfo);
                                    }
                                }
                            }
                        }
                    }
                }
                // The tick event fires after every processed update, even when no player changed.
                issueOnSalaryUpdateTick();
                if (freshData.PeriodComplete) {
                    sportPeriod.setIsComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            FantasySportsCoUserProfileJson userProfile = mUserProfile;
            // A server reply that says the user is not premium, while the local profile still says
            // subscribed, triggers the expiry check. This runs even when the period part above
            // failed or was skipped.
            if (freshData != null && !freshData.IsPremiumUser && userProfile != null && userProfile.isSubscribed()) {
                checkIfSubscriptionExpired();
            }
        }catch(Exception e){
            UtilityHelper.report(e);
        }
    }

    public void setFavorite(FavoriteSportOptionJson favOption) {
        List<FavoriteSportOptionJson> options = getUserProfile().getSettings().getFavorites();
        FavoriteSportOptionJson option = null;
        for(FavoriteSportOptionJson opti : options ){
            if(opti.getSport() == favOption.getSport()){
                option = opti;
                break;
            }
        }
        // When no favorite exists for the sport, the passed object itself is added to the list.
        // The newly built option is then updated with the id and name but is never stored.
        if(option == null){
            option = new FavoriteSportOptionJson();
            option.setSport(favOption.getSport());
            options.add(favOption);
        }
        option.setId(favOption.getId());
        option.setName(favOption.getName());
    }

    public void setProfile(FantasySportsCoUserProfileJson profile) {
        try {
            // Only a non-null profile resets the failure count, so logging out does not clear it.
            if (profile != null) {
                mProfileQueryFailures = 0;
            }
            boolean wasSubbed = false;
            FantasySportsCoUserProfileJson oldProfile = mUserProfile;
            if (oldProfile != null) {
                wasSubbed = oldProfile.isSubscribed();
            }
            mUserProfile = profile;
            // The first profile ever set picks the messaging topic once, even when it is null.
            // After that, topics change only when the subscription state changes.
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

            // A change in subscription state marks every period for refresh and clears the banner
            // check time, so the content for the new tier is fetched again. The query is held back
            // while init is running, because init queries on its own once the profile arrives.
            if (profile != null && wasSubbed != profile.isSubscribed()) {
                synchronized (mSyncObject) {
                    if (mSportPeriods != null) {
                        for (SportPeriod period : mSportPeriods) {
                            period.setNeedsUpate();
                        }
                    }
                }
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

    public void queryProfileIfStale(final WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson> onSuccess){
        Date now = new Date();
        long delta = now.getTime() - mLastProfileCheck;
        delta /= 1000;
        // Reloads at most once a minute. Before the first check mLastProfileCheck is 0, so the
        // first call always queries.
        if(delta >= 60){
            queryProfile(onSuccess);
        }
    }

    public void queryProfile(final WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson> onSuccess) {
        UtilityHelper.reportInfo("queryProfile: Start");
        // A signed-out user gets a placeholder profile with user id 0 and no subscription, so
        // isInitialized can still become true.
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
        // The check time is recorded before the request, so calls within the next minute do not
        // start a second request while this one is pending.
        mLastProfileCheck = (new Date()).getTime();
        WebRequests.GetUserProfile(mAppContext, new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>() {
            @Override
            public void onCompleted(FantasySportsCoUserProfileJson result) {
                UtilityHelper.reportInfo("queryProfile.onCompleted");
                // A reply without a positive user id or an email counts as a failure and goes down
                // the retry path.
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
                // Retries every 1.2 s, up to 20 times, then reports the failure to the caller and
                // resets the count so a later call gets a fresh 20 tries.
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
     * Rebuilds the sport list from init data and picks the sport to select. When newFilter is set,
     * the profile is queried even if processing throws, so init still finishes.
     */
    private void proccessInitData(MobileAppInitJson result, boolean newFilter){
        try{
            SportType defaultSport = result.getDefaultSport();
            SportType newSelectedSportType = result.getDefaultSport();
            // A sport saved in preferences overrides the server default. Baseball is the fallback
            // only when the server gives no usable default.
            if(newSelectedSportType == null || newSelectedSportType == SportType.None) newSelectedSportType = SportType.Baseball;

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

                        // Returns 1 when lhs sorts after rhs, 0 when the ids are equal and -1
                        // otherwise, so sports with the same active flag sort by ascending sport
                        // id. Example: ids 3 and 1 give 1, so sport 1 comes first.
                        return (lhs.getSportInt() > rhs.getSportInt() ? 1 : (rhs.getSportInt() <= lhs.getSportInt() ? 0 : -1));

                    }
                });
                // A stored sport that is missing or inactive is ignored. Selection then falls back
                // to the server default, or to the first active sport in sorted order when that
                // default is None.
                for(SportDescriptionJson sportDesc : mSportList){
                    if(newSelectedSportType == sportDesc.getSport()){
                        newSportSet = true;
                        if(!sportDesc.getSportActive()){
                            newSportSet = false;
                        }
                    }
                    if(defaultSport == SportType.None && sportDesc.getSportActive()){
                        defaultSport = sportDesc.getSport();
                    }
                    sportDesc.addAllFilter();
                }
            }

            if(!newSportSet){
                newSelectedSportType = defaultSport;
            }

            setSportType(newSelectedSportType, false);
        } finally {
            if(newFilter) {
                queryProfile(new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>() {
                    @Override
                    public void onCompleted(FantasySportsCoUserProfileJson result) {
                        // Init counts as finished only after a profile arrives. If the profile
                        // query gives up, mInitializing stays true and setProfile will not start
                        // queries.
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
     * Resets the init counters so that Init can run again for the next user.
     */
    public void loggedOut() {
        setProfile(null);
        querySportInitRequests = 0;
        mInitRequests.set(0);
        Log.i("FBMessaging", String.format("Setting user messaging to unsubscribed, logged out"));
        FirebaseMessaging.getInstance().subscribeToTopic("unsubscribed");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("subscribed");

    }
}
