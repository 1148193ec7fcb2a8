package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBasketballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.TeamDefDialog;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bottom-sheet reports for the selected sport period. Every listener is wired inside
 * the sheet's deploy callbacks, so views and adapters are set up only once the sheet is shown.
 */
public class BottomDrawerHelper {

    /**
     * Opens the matchup sheet. It returns with a toast while matchup data is still being queried,
     * and returns silently when there is no selected period or the sport is None.
     */
    public static void showMatchups(final Activity activity) {
        if (PlayerDatabase.getInstance().isQueryingDailyMatchup()) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }
        final SportPeriod sportPeriod       = PlayerDatabase.getInstance().getSelectedPeriod();
        final SportType sportType           = (sportPeriod != null)
                ? sportPeriod.getSport()
                : SportType.None;
        final DailyMatchupBase dailyMatchupBase = (sportPeriod != null)
                ? sportPeriod.getDailyMatchup()
                : null;

        // This list is filled only for Baseball inside onFinishedDeploy. For every other sport it
        // stays empty, so the category header gets an empty list.
        final List<String> statCategoryList = new ArrayList<>();

        // The checks run after the period fields are read because both reads tolerate a null
        // period. Nothing below this line may be reached with a null sportPeriod.
        if (sportPeriod == null || sportType == SportType.None)
            return;

        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 23);

        if (bottomSheet == null)
            return;

        DialogObject dialogObject = bottomSheet.getDialogObject();

        // The null check covers only these setters. getBaseView below still dereferences
        // dialogObject without a check.
        if (dialogObject != null) {
            dialogObject.setSearch(true);
            dialogObject.setTitle("Matchups");
            dialogObject.setPositionSelector(true);
            dialogObject.setTabSection(true);
            dialogObject.setTopButtonsVisible(false);
        }

        /* setup views */
        View baseView = dialogObject.getBaseView();

        final FrameLayout flHeader      = baseView.findViewById(R.id.flContent);
        final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
        final RecyclerView rv           = baseView.findViewById(R.id.recyclerViewAll);
        final RecyclerView rvHeader     = baseView.findViewById(R.id.recyclerSelection);
        final RecyclerView recyclerSelection2 = baseView.findViewById(R.id.recyclerSelection2);

        LinearLayoutManager llmLayoutManager = new LinearLayoutManager(activity,
                RecyclerView.VERTICAL,
                false);
        LinearLayoutManager llmSelectionManager = new LinearLayoutManager(activity,
                                                                          RecyclerView.HORIZONTAL,
                                                                          false);
        LinearLayoutManager llmHeaderManager = new LinearLayoutManager(activity,
                                                                RecyclerView.HORIZONTAL,
                                                                false);

        int headerMargin = (int) UtilityHelper.convertDpToPixel(20, activity);

        int endSpace     = (int) UtilityHelper.convertDpToPixel(5,activity);

        // Baseball shows a stat header row above the list, so it gets a positive offset. Other
        // sports get a negative one.
        float statSpaceDp = 0;
        if (sportType == SportType.Baseball)
            statSpaceDp = 42;
        else
            statSpaceDp = -10;

        int statSpacePx  = (int) UtilityHelper.convertDpToPixel(statSpaceDp, activity);

        LinearLayout.LayoutParams flHeaderParams = (LinearLayout.LayoutParams) flHeader.getLayoutParams();
        flHeader.setLayoutParams(flHeaderParams);

        loadingDialog.setVisibility(View.VISIBLE);

        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(llmLayoutManager);

        // The stat header rows are shown only for Baseball. They still get adapters and listeners
        // for every sport, so the scroll-sync code must cope with hidden views.
        if (sportType == SportType.Baseball)
            recyclerSelection2.setVisibility(View.VISIBLE);
        else
            recyclerSelection2.setVisibility(View.GONE);

        recyclerSelection2.setLayoutManager(llmSelectionManager);
        recyclerSelection2.setPadding(0,headerMargin, endSpace, 0);
        recyclerSelection2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final LinearLayout.LayoutParams statHeaderParams = (LinearLayout.LayoutParams) recyclerSelection2.getLayoutParams();
        // The negative top margin of 46dp pulls the stat header up. Combined with the 20dp top
        // padding on line 122, it lines the header up with the category row above it.
        statHeaderParams.setMargins(0, -(int) UtilityHelper.convertDpToPixel(46,activity), 0, 0);

        if (sportType == SportType.Baseball)
            rvHeader.setVisibility(View.VISIBLE);
        else
            rvHeader.setVisibility(View.GONE);

        rvHeader.setPadding(0, 0, endSpace, 0);
        // Turning off clip-to-padding lets the last category item scroll into the 5dp end padding
        // instead of being cut off. This keeps its right edge aligned with the stat row.
        rvHeader.setClipToPadding(false);
        rvHeader.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvHeader.setLayoutManager(llmHeaderManager);

        final v95_StatAdapter stat_adapter = new v95_StatAdapter(activity, false);
        stat_adapter.setShowValue(false);
        stat_adapter.setBubbleMode(false);
        stat_adapter.setMatchColumnForHighlight(true);
        stat_adapter.setStatNameHeightDp(16);
        stat_adapter.setTotalHeightDp(26);
        stat_adapter.setBackgroundOverrideColor(R.color.transparent);
        recyclerSelection2.setAdapter(stat_adapter);

        // The category adapter holds the stat adapter so the two header rows can be driven
        // together. It starts with no items, and the list is set in onFinishedDeploy.
        final StatCategoryAdapter mStatCatAdapter = new StatCategoryAdapter(null, stat_adapter);
        mStatCatAdapter.setViewHeightDp(50);
        mStatCatAdapter.setNamePaddingDp(2);
        mStatCatAdapter.setParentBottomPaddingDp(26);
        rvHeader.setAdapter(mStatCatAdapter);

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onViewSelectionMade(int buttonID) {
            }

            @Override
            public void onDismissCompleted() {
            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            // The tab tap flips between expanded and collapsed stat columns. The side button text
            // then shows the action now available, so "Collapse" appears while the view is
            // expanded. This assumes the list adapter was already set in onFinishedDeploy.
            @Override
            public void onTabSelected(int tabPos) {
                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();

                if (dailyMatchupBase != null) {
                    dailyMatchupBase.toggleAllVisibleStats();

                    if (dailyMatchupBase.getShowExpanded())
                        bottomSheet.setSearchSideButtonText("Collapse");
                    else
                        bottomSheet.setSearchSideButtonText("Expand");

                    adapter.notifyDataSetChanged();
                }
            }

            // Runs before the sheet animates in. The side button is reset to "Expand" and then
            // switched to "Collapse" only if a filter with text was saved and the matchup is
            // expanded. The button is shown only for Baseball.
            @Override
            public void onBeginDeploy() {
                bottomSheet.setSearchSideButtonText("Expand");

                if (dailyMatchupBase != null) {
                    if (dailyMatchupBase.getLastSelectedFilter() != null && dailyMatchupBase.getLastSelectedFilter().getFilterText() != null) {
                        final String expandText = dailyMatchupBase.getLastSelectedFilter().getFilterText();

                        if (dailyMatchupBase.getShowExpanded())
                            bottomSheet.setSearchSideButtonText("Collapse");
                        else
                            bottomSheet.setSearchSideButtonText("Expand");
                    }
                }

                bottomSheet.showSearchSideButton((sportType == SportType.Baseball));
            }

            // Heavy setup is postponed until the sheet has finished deploying, so the loading
            // spinner stays visible meanwhile. The cast on each branch needs the period's matchup
            // object to match the sport. Any sport not listed gets a base adapter with no data.
            @Override
            public void onFinishedDeploy() {
                final DailyMatchupBaseAdaper adapter;
                switch (sportType) {
                    case Basketball:
                    case WNBA:
                        adapter = new DailyMatchupBasketballAdapter(activity, (DailyMatchupBasketballJson) dailyMatchupBase, sportPeriod.getSport());
                        break;
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                        adapter = new DailyMatchupFootballAdapter(activity, (FootballWeeklyMatchupJson) dailyMatchupBase);
                        break;
                    case Baseball:
                        adapter = new DailyMatchupBaseballAdapter(activity, (BaseballDailyMatchupJson) dailyMatchupBase, false);

                        statCategoryList.add("Player Info");
                        statCategoryList.add("Batter vs Pitcher");
                        statCategoryList.add("Batter vs Pitcher's R/L Split");
                        statCategoryList.add("Pitcher vs Batter R/L Split");
                        break;
                    default:
                        adapter = new DailyMatchupBaseAdaper(activity, null);
                        break;
                }

                mStatCatAdapter.setItems(statCategoryList);

                adapter.setSportPeriod(sportPeriod);
                rv.setAdapter(adapter);

                // This is read back from the RecyclerView rather than taken from the local
                // variable. The listeners below all use this single reference.
                final DailyMatchupBaseAdaper finalAdapter = (DailyMatchupBaseAdaper)rv.getAdapter();

                if (dailyMatchupBase != null) {
                    // The saved sort column is restored from the matchup object, so reopening the
                    // sheet keeps the last sort.
                    stat_adapter.setSortColumnSelected(dailyMatchupBase.getColumnSortIndex(), false);
                }

                stat_adapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                    @Override
                    public void onHeadTapped(StatInfo.StatType headType, int headID,
                                             PlayerDatabase.PlayerSortMode sortMode,
                                             PropSortMode propSortMode,
                                             int mSelectedSortColumn, String mIdentifier) {
                        // Header taps change the sort only for Baseball. The saved sort is updated
                        // first, then the header highlight, then filtersUpdated rebuilds the data
                        // before the list is refreshed. Any exception is reported rather than
                        // thrown.
                        if (sportType == SportType.Baseball) {
                            try {
                                DailyMatchupBaseAdaper dailyAdapter = (DailyMatchupBaseAdaper) rv.getAdapter();

                                if (dailyMatchupBase != null) {
                                    dailyMatchupBase.setColumnSort(headID);
                                    stat_adapter.setSortColumnSelected(headID, false);
                                    stat_adapter.notifyDataSetChanged();

                                    dailyMatchupBase.filtersUpdated();
                                }

                                dailyAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                UtilityHelper.report(e);
                            }
                        }
                    }
                });

                // One scroll listener and one touch listener are shared by the category row, the
                // stat header row and every row's stat RecyclerView. Scrolling any of them keeps
                // all the others aligned horizontally.
                final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(finalAdapter, rv);
                onStatScrollListener.setTopCategoryRV(rvHeader);
                onStatScrollListener.setTopStatRV(recyclerSelection2);

                final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(finalAdapter);

                finalAdapter.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface() {
                    @Override
                    public void onViewClicked() {

                    }

                    @Override
                    public void onStatRecyclerViewCreated(RecyclerView rv) {
                        rv.addOnItemTouchListener(itemTouchListener);
                        rv.addOnScrollListener(onStatScrollListener);
                    }

                    @Override
                    public void onStatsPopulated(List<StatInfo> stats, List<String> categories) {
                        if (stats != null) {
                            stat_adapter.setItems(stats, PlayerDatabase.getInstance().getSortMode(),
                                                         PlayerDatabase.getInstance().getPropSortMode());
                            stat_adapter.notifyDataSetChanged();
                        }

                        if (categories != null) {
                            mStatCatAdapter.setItems(categories);
                            mStatCatAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public int headerScrollAmount() {
                        return recyclerSelection2.computeHorizontalScrollOffset();
                    }
                });

                rvHeader.addOnItemTouchListener(itemTouchListener);
                rvHeader.addOnScrollListener(onStatScrollListener);

                recyclerSelection2.addOnItemTouchListener(itemTouchListener);
                recyclerSelection2.addOnScrollListener(onStatScrollListener);

                final LinearLayout layoutPositions = bottomSheet.getLayoutPositions();
                final RecyclerView rvPositions = (RecyclerView) layoutPositions.findViewById(R.id.rvPositions);
                // The value from getActiveMode is overwritten straight away. The variable is not
                // read again in this method.
                NavItemEnum activeMode = getActiveMode();
                activeMode = NavItemEnum.Props;

                PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(null, activity);
                rvPositions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                rvPositions.setAdapter(positionAdapter);

                PositionFilter selectedFilter = null;
                if (dailyMatchupBase != null)
                    selectedFilter = dailyMatchupBase.getLastSelectedFilter();

                final List<PositionFilter> filterList;
                List<PositionFilter> positionList = new ArrayList<>();
                final PositionFilter firstPositionFilter;
                final SlateJson slateJson = sportPeriod.getSelectedSlate();
                switch (sportType) {
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                        // Football sports build their filters from the period through a helper.
                        // The true argument is passed as shown.
                        positionList = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(sportPeriod, true);
                        break;
                    default: {
                        // Tiered slates filter by salary tier instead of position. The list gets
                        // "ALL" followed by T1 up to the highest tier found. For example, tiers 1,
                        // 3 and 2 give ALL, T1, T2, T3. maxTier starts at 1, so an empty salary
                        // list still gives ALL and T1.
                        if (slateJson != null && slateJson.getIsTieredMode()) {
                            PositionFilter tierAll = new PositionFilter();
                            tierAll.mPositionName = "ALL";
                            tierAll.mFilterText = tierAll.mPositionName;

                            positionList.add(tierAll);

                            int maxTier = 1;
                            final List<SalaryInfo> salaryList = sportPeriod.getSalaryListForSlate(slateJson, true);
                            for (SalaryInfo salaryInfo : salaryList) {
                                maxTier = Math.max(salaryInfo.getTier(), maxTier);
                            }

                            for (int tier = 1; tier <= maxTier; tier++) {
                                PositionFilter tierFilter = new PositionFilter();
                                tierFilter.mPositionName = String.format("T%d", tier);
                                tierFilter.mFilterText = tierFilter.mPositionName;

                                positionList.add(tierFilter);
                            }
                            // This break leaves the default block, so tiered slates never get the
                            // sport's position filters added.
                            break;
                        }

                        positionList.addAll(sportPeriod.getSportDescription().getPositionFilters());
                        // Baseball drops the first entry of the sport's position filters. This
                        // throws if that list is empty.
                        if (sportType == SportType.Baseball)
                            positionList.remove(0);
                        break;
                    }
                }
                firstPositionFilter = (positionList.size() > 0)
                        ? positionList.get(0)
                        : null;
                filterList = positionList;

                // With no saved filter, the first entry is preselected. The result is null only
                // when the list is empty.
                selectedFilter = (selectedFilter != null)
                        ? selectedFilter
                        : firstPositionFilter;

                positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                    public void onPositionChanged(PositionFilter positionFilter) {
                        try {
                            VibrationHelper.vibratePhone(activity);

                            DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();
                            // Setting touchedRV to the header before scrolling rows back to column
                            // 0 makes the sync listener treat the header as the source. Scrolled
                            // rows then follow it instead of fighting it.
                            finalAdapter.touchedRV = recyclerSelection2;
                            recyclerSelection2.smoothScrollToPosition(0);
                            rvHeader.smoothScrollToPosition(0);

                            if (positionFilter != null) {
                                if (dailyMatchupBase != null) {
                                    dailyMatchupBase.setPositionFilter(positionFilter);
                                    dailyMatchupBase.filtersUpdated();
                                }

                                adapter.notifyDataSetChanged();

                                // The section tabs are reset with no filter banner text in both
                                // branches. posString below is computed but not passed.
                                bottomSheet.setupSectionTabs(null, 0, 0, null,
                                        0, null, null, false);
                            } else {
                                String posString = "ALL";

                                if (sportType == SportType.Baseball)
                                    posString = "HITTERS";

                                bottomSheet.setupSectionTabs(null, 0, 0, null,
                                        0, null, null, false);
                            }

                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }

                    @Override
                    public void onSelectedFiltersChanged(List<PositionFilter> selectedPositionList) {

                    }
                }, selectedFilter);

                positionAdapter.setItems(filterList);
                positionAdapter.setSelectedFilter(selectedFilter);

                final Rect mMainLayoutRect = new Rect();
                final Window mMainWindow = activity.getWindow();

                mMainWindow.getDecorView().getWindowVisibleDisplayFrame(mMainLayoutRect);
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.copyFrom(mMainWindow.getAttributes());

                if (filterList.size() > 0) {
                    int endSpace2 = (int) UtilityHelper.convertDpToPixel(10, activity);
                    // Each position chip is sized from the visible window width minus 10dp. For
                    // example, a 1080px frame at 3x density gives 1080 - 30 = 1050px.
                    int singleElementSize = (int) (mMainLayoutRect.width() - endSpace2);

                    positionAdapter.setAllVisibleAtOnce(true);
                    positionAdapter.setSingleElementSize(singleElementSize);
                }

                positionAdapter.notifyDataSetChanged();

                // The position row is hidden when there are two items or fewer, because there is
                // too little to choose between. For example, a tiered slate with a single tier
                // yields ALL and T1 and is hidden.
                if (positionAdapter.getItemCount() <= 2) {
                    rvPositions.setVisibility(View.GONE);
                    layoutPositions.setVisibility(View.GONE);
                } else {
                    rvPositions.setVisibility(View.VISIBLE);
                    layoutPositions.setVisibility(View.VISIBLE);
                }

                loadingDialog.setVisibility(View.GONE);

                // The 50ms delay lets the first layout pass finish. The nudge followed by a jump
                // to position 0 makes rows bind, and their stat lists then pick up the header
                // offset.
                rv.postDelayed(new Runnable() {
                    public void run() {
                        rv.scrollBy(0,100);
                        rv.scrollToPosition(0);
                    }
                }, 50);
            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            /* custom on header filter selected */
            @Override
            public void onFilterSelected(int particularFilter) {
                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();

                // Only filter id 1 is handled, and it opens the position filter picker. This
                // assumes dailyMatchupBase is not null, since it is dereferenced without a check
                // both here and in the callback.
                switch (particularFilter) {
                    case 1:
                        VibrationHelper.vibratePhone(activity);
                        showFilterOptions(activity, new PositionRecylcerAdapter.PositionChangedCallback() {
                            public void onPositionChanged(PositionFilter positionFilter)
                            {
                                try {
                                    VibrationHelper.vibratePhone(activity);

                                    DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();
                                    if (positionFilter != null) {
                                        dailyMatchupBase.setPositionFilter(positionFilter);
                                        dailyMatchupBase.filtersUpdated();
                                        adapter.notifyDataSetChanged();

                                        // The banner shows the chosen filter's text after a
                                        // bullet. With no selection it shows "HITTERS" for
                                        // Baseball and "ALL" otherwise.
                                        bottomSheet.setupSectionTabs(null, 0, 0, "Filter \u2022 "+ positionFilter.mFilterText,
                                                0, null, null, false);
                                    } else {
                                        String posString = (sportPeriod.getSport() == SportType.Baseball)
                                                ? "HITTERS"
                                                : "ALL";

                                        bottomSheet.setupSectionTabs(null, 0, 0, "Filter \u2022 "+ posString,
                                                0, null, null, false);
                                    }
                                } catch (Exception e) {
                                    UtilityHelper.report(e);
                                }
                            }

                            @Override
                            public void onSelectedFiltersChanged(List<PositionFilter> selectedPositionList) {

                            }
                        }, dailyMatchupBase.getLastSelectedFilter(), null, null, null);
                        break;
                }
            }

            @Override
            public void onSearchStringProcessed(String searchString) {
                if (searchString == null)
                    searchString = null;

                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();

                // A null search string leaves the name filter unchanged, so it does not clear it.
                if (dailyMatchupBase != null && searchString != null) {
                    dailyMatchupBase.setNameFilter(searchString);

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onPDUpdatePositionFilter()
            {
                updateMatchupAdapters(rv);
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum itemUpdated) {

            }

            @Override
            public void onPDFiltersCleared()
            {
                updateMatchupAdapters(rv);
            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> infoList) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum updatedNavItem)
            {
            }

            @Override
            public void onPDPlayerLoveHateChanged()
            {
            }
        });

        bottomSheet.show();
    }

    /**
     * Opens the team defence sheet only after the defence-versus-position data has loaded. A null
     * period, an active query or missing data all show the same retry toast.
     */
    public static void showTeamDefenseReport(final Activity activity) {
        final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        if (PlayerDatabase.getInstance().isQueryingDefenseVsPosMatchup() || (sportPeriod == null)) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        if (sportPeriod.getDefenseVsPosMatchup() == null) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        final TeamDefDialog teamDefDialog = new TeamDefDialog(activity);
        // Unlike showMatchups, this sheet is created from the dialog object and a nav item instead
        // of the activity and a numeric id. A null sheet means nothing is shown.
        final CustomBottomSheet sheet = createBottomSheet(teamDefDialog, R.layout.bottom_dvoa_content, NavItemEnum.TeamDefenseReport);
        if (sheet == null)
            return;

        sheet.initializeAndDisplay();
    }
}
