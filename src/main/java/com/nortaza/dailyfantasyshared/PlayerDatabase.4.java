package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.os.Looper;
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
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the periods for the current sport, the selected period and the active filter, builds the
 * filtered and sorted lists for the salary, prop, lineup and best-ball views, and relays progress
 * to a single callback on the UI thread.
 */
public class PlayerDatabase {

    /*
     * PROPERTIES
     */
    private Activity mContext = null;
    private SportPeriod mSelectedPeriod = null;
    /**
     * Guards mUpdateQueries only; the start/complete pair below must both lock it so increments
     * and decrements from worker threads don't interleave.
     */
    private Object mQueryObject = new Object();
    /**
     * Guards mSportPeriods; lookups by period id take this lock so they never iterate while the
     * list is being replaced.
     */
    private Object mSyncObject = new Object();
    private List<SportPeriod> mSportPeriods = new ArrayList<>();
    private SportType mCurrentSport = SportType.Baseball;
    private int mUpdateQueries = 0;
    private SalaryInformationCallback mCallback = null;
    private FilterOptionsJson mCurrentFilter = null;
    private String mAdvancedSortMode = null;
    private int mAdvancedSortCol = -1;
    private int mAdvancedSortColProps = -1;

    //region getters
    public SportPeriod getSportPeriod(int periodId) {
        // Returns null when no period matches the id; the first match wins if ids repeat.
        synchronized (mSyncObject) {
            if (mSportPeriods == null) return null;
            for (SportPeriod p : mSportPeriods) {
                if (p.getID() == periodId) return p;
            }
            return null;
        }
    }

    public int getActiveQueryCount() {
        // Read without the lock, so the value may be momentarily stale when queries start or
        // finish on other threads.
        return mUpdateQueries;
    }
    //endregion

    //region refresh adapter
    public void refreshLineupsAdapter(List<Lineup> lineups) {
        ArrayList<Lineup> newList = new ArrayList<>();
        if (mSelectedPeriod != null) {
            // With no selected period the callback still receives an empty list, so the view is
            // cleared rather than left stale.
            mSelectedPeriod.updateFilterOnLineupsAdapter(newList, mCurrentFilter, mCurrentSport, lineups);
        }
        issueOnLineupsListUpdated(newList);
    }

    public void refreshBBAdapter(boolean saveFilterOrNull) {
        ArrayList<BestBallPlayerSalary> newList = new ArrayList<>();
        // The filter is saved only when it belongs to the selected period; a filter left over from
        // another period is used for filtering but never written back under the wrong period.
        if (saveFilterOrNull && mCurrentFilter != null && mSelectedPeriod != null && mSelectedPeriod.getID() == mCurrentFilter.mPeriodId) {
            // A filter with no sport takes the selected period's sport before saving, so the
            // stored record always carries one.
            if (mCurrentFilter.mSport == null) mCurrentFilter.mSport = mSelectedPeriod.getSport();
            SharedApp.getAppDatabase().savedFilterDao().save(mCurrentFilter);
        }
        if (mSelectedPeriod != null) {
            mSelectedPeriod.updateFilterOnBBAdapter(newList, mCurrentFilter, mCurrentSport);
        }
        issueOnBBListUpdated(newList);
    }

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

    public void refreshSalaryAdapter(boolean saveFilterOrNull) {
        List<SalaryInfo> newList = new ArrayList<>();
        if (saveFilterOrNull && mCurrentFilter != null && mSelectedPeriod != null && mSelectedPeriod.getID() == mCurrentFilter.mPeriodId) {
            if (mCurrentFilter.mSport == null) mCurrentFilter.mSport = mSelectedPeriod.getSport();
            SharedApp.getAppDatabase().savedFilterDao().save(mCurrentFilter);
        }
        if (mSelectedPeriod != null) {
            mSelectedPeriod.updateFilterOnAdapter(newList, mCurrentFilter, mCurrentSport, true, null);
            // Stat infos are built only on refreshes that don't save the filter, such as a games
            // filter change; setting changes reuse the stat infos already built.
            if(!saveFilterOrNull){
                for(int i = 0; i < newList.size(); ++i){
                    SalaryInfo currSalary = newList.get(i);
                    currSalary.createStatInfos(mSelectedPeriod);
                }
            }
        }
        // Sorting happens after filtering so only the visible subset is ordered, and an empty list
        // skips sorting entirely.
        sortSalaryList(newList);
        issueOnSalaryListUpdated(newList);
    }
    //endregion

    //region sort lists
    public void sortByManual(List<SalaryInfo> salaryInfos, PlayerSortMode sortMode) {
        // An empty list skips the switch, so no comparator, and no period-dependent setup, runs
        // for it.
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
                    // Ownership, salary-change, leverage and safety sorters take the selected
                    // period, which may be null here.
                    Collections.sort(salaryInfos, new SortByProjectedOwnership(mSelectedPeriod));
                    break;
                }
                case SortBySalaryChanges: {
                    Collections.sort(salaryInfos, new SortBySalaryChanges(mSelectedPeriod));
                    break;
                }
                case SortBySalaryComp: {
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
                    // Lineup numbers are filled on every salary in the period, not just the
                    // filtered list, before sorting; the sorter reads those numbers, so this must
                    // come first. Both the batting-order and NHL line modes share this sorter.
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
                    // Scores are only filled when both the salary list and the daily matchup
                    // exist; otherwise the sorter sees whatever scores were set before.
                    if (mSelectedPeriod != null) {
                        DailyMatchupBase dailyMatchup = mSelectedPeriod.getDailyMatchup();
                        SalaryInfo[] salaryInfos2 = mSelectedPeriod.getSalaryList();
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
                    // Same lineup-number fill as the batting-order case, needed before the
                    // power-play line sorter reads it.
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
                // Modes with no case leave the list in its filtered order.
                default: {
                    break;
                }
            }
        }
    }

    public void sortPropList(List<SportPropWagerJson> wagers) {
        if (wagers.size() > 0) {
            // The DFS mode is read too because the SortByDFS prop mode sorts wagers by a player
            // stat chosen from the salary sort modes.
            PropSortMode sortMode = getPropSortMode();
            PlayerSortMode dfsSortMode = getPropSortModeDFS();
            sortByPropManual(wagers, sortMode, dfsSortMode);
        }
    }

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
                    // One, five and ten are the number of recent games averaged.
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
                    // Advanced column data is looked up only for the advanced DFS mode; other
                    // modes pass null data and rely on the mode alone.
                    if (dfsSortModeArg == PlayerSortMode.SortByAdvanced) {
                        data = getSelectedAdvancedSortModeProps();
                    }
                    // mAdvancedSortColProps starts at -1, the value used when no advanced prop
                    // column is chosen.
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

    public void sortSalaryList(List<SalaryInfo> salaryInfos) {
        if (salaryInfos.size() > 0) {
            PeriodMatchupDataJson data = getSelectedAdvancedSortMode();
            // An advanced sort mode, when set, overrides the manual sort mode; the matchup data is
            // fetched either way.
            if (mAdvancedSortMode != null) {
                // mAdvancedSortCol starts at -1, the value used when no advanced column is chosen.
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
        // Passing false skips saving the filter and rebuilds stat infos for every listed salary.
        refreshSalaryAdapter(false);
    }

    public void updateSportbooksFilter() {
        // Requires mCurrentFilter to be set whenever a period is selected; an empty category list
        // leaves the bet type unchanged.
        if (getSelectedPeriod() != null) {
            List<SportPropBetTypeJson> propCategories = mSelectedPeriod.getPropCategories();
            boolean found = false;
            for (SportPropBetTypeJson s : propCategories) {
                // Every category is scanned, so if ids repeat the last matching one is kept.
                if (s.Id == mCurrentFilter.mBetTypeId) {
                    mCurrentFilter.mBetType = s;
                    found = true;
                }
            }
            // When the stored bet type is no longer offered, the first category is chosen and its
            // id written back so the saved filter stays consistent.
            if (!found && propCategories.size() > 0) {
                mCurrentFilter.mBetType = propCategories.get(0);
                mCurrentFilter.mBetTypeId = mCurrentFilter.mBetType.Id;
            }
            issueOnBetTypeFilterChanged();
        }
        // Runs even with no selected period, giving the prop view an empty list.
        refreshPropAdapter(true);
    }

    public boolean getShowingAdjustmentsOnly() {
        return mCurrentFilter.mShowOnlyAdjustedPlayers;
    }

    public void setShowingAdjustmentsOnly(boolean value) {
        // These setters assume mCurrentFilter is set, and each change is saved when the filter
        // matches the selected period.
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
     * Both bounds are stored as given; no check is made that min does not exceed max.
     */
    public void setSalaryRangeFilter(int minSalary, int maxSalary){
        mCurrentFilter.mMinSalary = minSalary;
        mCurrentFilter.mMaxSalary = maxSalary;
        refreshSalaryAdapter(true);
    }

    //endregion

    //region issue callback
    private void issueOnSalaryDetailsUpdated() {
        if (mCallback == null) return;
        // Callbacks touch UI, so off the main thread they are posted through the activity;
        // mContext must be set whenever mCallback is, or this posting fails.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-checked inside the posted task because the callback may be cleared
                    // between posting and running.
                    if (mCallback != null) mCallback.onSalaryDetailsUpdated();
                }
            });
        } else {
            mCallback.onSalaryDetailsUpdated();
        }
    }

    private void issueOnRefreshCompleted() {
        if (mCallback == null) return;
        // Failures while posting or running the callback are logged and swallowed so one listener
        // error does not abort the refresh bookkeeping.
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

    private void issueOnRefreshStarted() {
        synchronized (mQueryObject) {
            // Post-increment returns the old count, so only the transition from zero fires
            // onRefreshStarted; overlapping refreshes raise the count without repeating the event.
            // Example: two queries start, the first sees 0 and notifies, the second sees 1 and
            // returns.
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

    private boolean queryComplete() {
        int numQueries;
        synchronized (mQueryObject) {
            // Pre-decrement returns the new count; the query that brings it back to zero is the
            // one that reports completion. Each issueOnRefreshStarted must be matched by exactly
            // one call here, or the count never returns to zero or goes negative.
            numQueries = --mUpdateQueries;
        }
        // Runs outside the lock so the callback is never invoked while mQueryObject is held.
        if (numQueries == 0) issueOnRefreshCompleted();
        return numQueries == 0;
    }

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
}
