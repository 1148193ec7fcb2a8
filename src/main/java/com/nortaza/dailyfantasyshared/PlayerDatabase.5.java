package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetContainerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.SalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.SalaryContainerWithUserProjectionsJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerDatabase {

    private Activity mContext = null;
    private Context mAppContext = null;
    private Object mSyncObject = new Object();
    private SportPeriod mSelectedPeriod = null;
    private List<SportPeriod> mSportPeriods = new ArrayList<SportPeriod>();
    private int mFailedQueries = 0;
    private long mLastQuery = 0;
    private AtomicInteger mQueryRequests = new AtomicInteger();
    private FilterOptionsJson mCurrentFilter = null;


    private Timer mSaveUserModsTimer = null;
    private List<SportPeriod> mPeriodsToSaveMods = new ArrayList<>();
    private List<SportPeriod> mPeriodsToSavePropMods = new ArrayList<>();

    // Salary Callbacks
    private SalaryInformationCallback mCallback = null;

    /**
     * Every filter setter assumes mCurrentFilter is non-null. Each one re-filters its own list
     * immediately after storing the new values.
     */
    public void setProjectionRangeFilter(int minProjectionFilter, int maxProjectionFilter)  {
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

    public int getActiveStatFiltersCount() {
        return mCurrentFilter.mMatchupFilters != null ? mCurrentFilter.mMatchupFilters.size() : 0;
    }

    public int getGroupFiltersCount() {
        return mCurrentFilter.mGroupFilters != null ? mCurrentFilter.mGroupFilters.size() : 0;
    }

    public int getPropGroupFiltersCount() {
        return mCurrentFilter.mPropGroupFilters != null ? mCurrentFilter.mPropGroupFilters.size() : 0;
    }

    public void setPositionFilter(PositionFilter positionFilter)  {
        mCurrentFilter.mPosition = positionFilter;
        issueOnPositionFilterChanged();
        refreshSalaryAdapter(true);
    }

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
    public void setPropConsensusRangeFilter(int minValueFilter, int maxValueFilter)  {
        // The consensus bounds are stored as absolute values, so a negative range from the UI
        // becomes positive. For example, -20..-5 becomes 20..5.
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

    public void setBetTypeFilter(SportPropBetTypeJson betTypeFilter)  {
        mCurrentFilter.mBetType = betTypeFilter;
        // -1 marks "no bet type" when the filter is cleared with null.
        mCurrentFilter.mBetTypeId = betTypeFilter != null ? betTypeFilter.Id : -1;
        issueOnBetTypeFilterChanged();
        refreshPropAdapter(true);
    }

    public void setPropTeamId()  {
        refreshPropAdapter(true);
    }

    public void setSearchToggleSelected(boolean isLocked)  {
        mCurrentFilter.mShowLocked = isLocked;
        refreshPropAdapter(true);
    }

    public void setSearchToggle2Selected(boolean isClosed)  {
        mCurrentFilter.mShowClosed = isClosed;
        refreshPropAdapter(true);
    }

    public void clearUserProjections() {
        if (mSelectedPeriod != null) {
            mSelectedPeriod.clearUserProjections();
            mSelectedPeriod.clearUserProjectionLocks();
        }
        // The timer starts even when mSelectedPeriod is null, in which case null is queued for
        // saving.
        startSaveModsTimer(mSelectedPeriod);
        refreshSalaryAdapter(false);
    }

    /**
     * Each call restarts a 2-second debounce: only the last edit in a burst triggers a save, and
     * it saves every period queued since the last flush.
     */
    private void startSaveModsTimer(final SportPeriod period)
    {
        // Timer.cancel stops the pending save but leaves the queued periods in place, so they are
        // saved by the new timer.
        if (mSaveUserModsTimer != null) {
            mSaveUserModsTimer.cancel();
            mSaveUserModsTimer = null;
        }
        synchronized (mPeriodsToSaveMods) {
            // This guards against duplicate entries in the save list. The prop list is filled in
            // step with it, so both lists always hold the same periods. A null period is queued as
            // well.
            if (!mPeriodsToSaveMods.contains(period)) {
                mPeriodsToSaveMods.add(period);
                mPeriodsToSavePropMods.add(period);
            }
        }
        mSaveUserModsTimer = new Timer();
        mSaveUserModsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // run() executes on the Timer's own thread, so both save methods are called off
                // the UI thread.
                mSaveUserModsTimer = null;
                saveUserModifications();
                saveUserPropModifications();
            }
        }, 2000);
    }

    public void clearLoveHate() {
        if (mSelectedPeriod != null) {
            mSelectedPeriod.clearLoveHate();
        }
        startSaveModsTimer(mSelectedPeriod);
        refreshSalaryAdapter(false);
    }

    public void setMinMaxExposure(SalaryInfo si, int minExposure, int maxExposure, boolean delaySave) {
        if (si == null) return;
        try {
            si.setMinMaxExposure(minExposure, maxExposure);
            // When delaySave is false the value changes in memory only. It is neither queued for
            // saving nor announced to listeners.
            if (delaySave) {
                startSaveModsTimer(si.getPeriod());
                issueOnPlayerLoveHateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    public boolean setPropOverUnder(SportPeriod period, SportPropWagerJson prop, SportPropWagerResultEnum sportPropWagerResultEnum, boolean fromUser) {
        boolean changed = false;
        if (period == null) return false;
        try {
            // A prop that is not available is left unchanged and nothing is saved, but listeners
            // are still notified. The method returns false in that case.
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
            // This timestamp is only set when every sub-query was issued without throwing.
            // queryIfStale measures its interval from here.
            mLastQuery = new Date().getTime();
            result  = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The counter is lowered in finally so that an exception from any sub-query cannot
            // leave query() refusing every call after it.
            mQueryRequests.decrementAndGet();
        }
        return result;
    }

    private boolean updatePeriods(List<PeriodJson> newPeriodList, final SportType sport, final int selectedPeriodId) {
        boolean populatePeriod = false;
        try {
            boolean refresh = false;
            // Periods are reconciled under mSyncObject so that mSportPeriods is never purged,
            // added to or sorted while another thread reads it.
            synchronized (mSyncObject) {
                List<SportPeriod> purgePeriods = new ArrayList<>();
                // The loop walks over a copy because matching periods are removed from
                // mSportPeriods while iterating. Removing from the list being iterated would throw
                // ConcurrentModificationException.
                purgePeriods.addAll(mSportPeriods);

                // Search for existing periods...
                for (SportPeriod sp : purgePeriods) {
                    boolean found = false;
                    for (PeriodJson period : newPeriodList) {
                        // A period of another sport never matches, so every period whose sport
                        // differs from the requested one is purged.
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
                    for (SportPeriod sp : mSportPeriods) {
                        // This check matches on id only, not sport, because any period still in
                        // the list already belongs to this sport after the purge above.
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
                            // If either start date is missing, the pair is ordered by id instead.
                            // Mixing the two orderings can make the sort inconsistent when some
                            // dates are null.
                            if (start1 == null || start2 == null)
                                return Integer.valueOf(sp1.getID()).compareTo(sp2.getID());
                            return Long.valueOf(start1.getTime()).compareTo(start2.getTime());
                        }
                    });
                    // After the ascending sort, the last element has the latest start date and
                    // becomes the current, default period.
                    defaultPeriod = mSportPeriods.get(mSportPeriods.size() - 1);
                }

                // Update Most Recent Flag
                for (SportPeriod sp : mSportPeriods) {
                    sp.setCurrentPeriod(sp == defaultPeriod);
                    if (sp.getID() == selectedPeriodId) {
                        selectedPeriod = sp;
                    }
                }

                // If the previous selection is no longer in the list, this sets the selection to
                // null.
                setSelectedPeriod(selectedPeriod, false);

                if (defaultPeriod != null && mSelectedPeriod != null && defaultPeriod.getID() != mSelectedPeriod.getID()) {
                    // The view jumps to the newest period only if that period has never been
                    // populated. A caller that receives true is expected to load it.
                    if (!defaultPeriod.getWasPopulated()) {
                        setSelectedPeriod(defaultPeriod, true);
                        populatePeriod = true;
                    }
                }
            }
            // The update callback is raised outside the lock, and only when a period was added or
            // purged, not when existing ones were merely updated.
            if (refresh) {
                // Periods have refreshed, issue data update complete callback
                issueSalaryDataUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return populatePeriod;
    }

    public boolean queryIfStale(boolean shorterQueryTime) {
        // With shorterQueryTime the threshold is 60 s, otherwise 300 s. When mLastQuery is 0 the
        // elapsed time is huge, so the first call always queries.
        final long queryTimeSec = shorterQueryTime ? 60 : 5 * 60;
        long timeSinceLastQuerySec = (new Date().getTime() - mLastQuery) / 1000;
        if (timeSinceLastQuerySec >= queryTimeSec) {
            return query();
        }
        return false;
    }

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
                            // The pending flag is cleared in finally so that an exception while
                            // applying the result cannot leave the period blocked for later
                            // queries.
                            if (sportPeriod != null) {
                                sportPeriod.clearSalaryQueryPending();
                            }
                            queryComplete();
                        }
                    } else {
                        // An invalid or null result goes down the failure path, so it is retried
                        // and counted in the same way as a network error.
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
                        // mFailedQueries counts failures shared across the salary and prop
                        // requests, and any success resets it to 0. The post-increment retries on
                        // counts 0 through 4, which is up to five retries in a row, then resets
                        // the count and stops.
                        if (mFailedQueries++ < 5) {
                            // The pending flag is cleared just above, so this recursive retry can
                            // take it again and is not mistaken for a duplicate request.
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

    private void queryPropInformation(final SportPeriod sportPeriod, final SportType sportType) {
        try {
            // Sanity Check: ensure we're not already querying
            if (sportPeriod != null && sportPeriod.tryAcquirePropQueryPending()) {
                UtilityHelper.reportInfo("queryPropInformation: Prop request already pending...");
                return;
            }

            final int periodId = sportPeriod != null ? sportPeriod.getID() : 0;
            // An id of 0 (no period) is still sent. Only a negative id skips the request, and in
            // that case the pending flag stays set.
            if (periodId < 0) {
                // Invalid, don't bother...
                return;
            }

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
                        // This shares the failure counter with querySalaryInformation, so failures
                        // on both requests together use up the same five retries.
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


    public void setOnFileLocationReceived() {
        if (mCallback == null) return;

        try {
            // The callback must run on the UI thread. From any other thread it is posted through
            // the Activity, and mCallback is checked again because it may be cleared before the
            // Runnable runs.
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
}
