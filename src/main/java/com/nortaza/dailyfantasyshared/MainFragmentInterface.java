/*
 * Defines the contract between the host and its main content fragments. The host pushes events
 * through it, such as changes to salary, lineup, prop and news data, filter, sort and view mode
 * changes, sport, slate and period changes, and refresh start and end. The host also queries
 * fragment state through it, such as whether search and filters are enabled, the active lineup
 * set, banner and position filter counts, the vertical offset and whether the fragment is ready.
 * What each event does is left to the implementing fragment.
 */
package com.nortaza.dailyfantasyshared;

import android.net.Uri;

import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.List;

public interface MainFragmentInterface {
    public void onBottomButtonMiniClicked();

    public void onBottomButtonClicked();

    boolean getSearchEnabled();

    public String getSearchStartingText();

    BottomDrawerHelper.SearchCallback getSearchCallback();

    public void createNewLineupSet();

    /**
     * The flag tells the fragment which list was updated: true for most loved, false for most
     * hated.
     */
    void onMostLovedOrHatedUpdated(boolean mostLoved);

    void onPlayerLoveHateChanged();

    int getBannerCount();

    void onBannersUpdated();

    void onFileLocationReceived(Uri fileUri);

    void onSalaryUpdateTick();

    void onPeriodPopulated();

    void onSportsPopulated();

    void setSearchToggled();

    LineupSet getActiveLineupSet();

    boolean isFragmentReady();

    void onSlateChanged(SlateJson slate);

    void onPeriodChanged();

    void onOptionSelected(int selected);

    void onLineupGenerationCompleted();

    int getVerticalOffset();

    void onViewModeUpdated(int viewMode);

    void onSortModeUpdated();

    void onTopScoresUpdated();

    void onFragmentPaused();

    void onPositionFilterChanged();

    void onBetTypeFilterChanged();

    void onFiltersCleared();

    int getPositionFilterCount();

    void onSportChanged();

    void onLineupsListUpdated(List<Lineup> lineupList);
    void onBBListUpdated(List<BestBallPlayerSalary> salaryUpdateItemList);
    void onSalaryQueryComplete();
    public void onSalaryDetailsUpdated();

    void onPropListUpdated(List<SportPropWagerJson> salaryUpdateItemList);

    boolean getFilterEnabled();

    void onPropQueryComplete();

    /**
     * Both flags arrive with the new list, so one callback covers each combination of optimizer
     * and overall views.
     */
    void onSalaryListUpdated(List<SalaryInfo> salaryInfoList, boolean isOptimizer, boolean isOverall);

    void onSalaryValuesUpdated(SalaryInfo updatedInfo);

    void onNewsItemsUpdated(NavItemEnum navItem);

    /**
     * These two calls come as a pair around one refresh.
     */
    void onRefreshStarted();
    void onRefreshComplete();

    void onUsersLineupsRetrieved();

    public void onSalaryDataUpdated();
}
