package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * Lists lineup sets in a bottom sheet. Picking one merges it with selectedLineupSet through
     * parentAdapter, then closes the sheet.
     */
    public static void showLineupsSets(Activity activity, SportPeriod mSelectedPeriod, List<LineupSet> lineupSetList, LineupSet selectedLineupSet,
                                       LineupSetsAdapter parentAdapter) {
        try {
            final LineupSetsAdapter adapter = new LineupSetsAdapter(activity, mSelectedPeriod, true);
            final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 48);
            if (bottomSheet == null) return;

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Select set to merge with...");

            View baseDialogView = dialogObject.getBaseView();
            RecyclerView recyclerView = baseDialogView.findViewById(R.id.recyclerModels);
            // The list height is the dialog screen height minus 85dp, which is kept free for the
            // sheet's title area.
            int newHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(85, activity));
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            adapter.setShrinkAll(true);
            adapter.setLineupSets(lineupSetList);
            adapter.setSimpleCallback(new LineupSetsAdapter.SimpleLineupSetsCallback() {
                @Override
                public void onSelectLineupSet(SimpleLineupAdapter adapter, LineupSet lineups, View view, int position) {
                    try {
                        parentAdapter.mergeLineupSets(selectedLineupSet, lineups);
                        bottomSheet.dismiss();
                    } catch (Exception ignored) {
                        UtilityHelper.report(ignored);
                    }
                }
            });
            adapter.notifyDataSetChanged();

            bottomSheet.show();
        } catch (Exception ignored) {
            UtilityHelper.report(ignored);
        }
    }

    /**
     * Lists lineup sets in a bottom sheet. Picking one moves selectedLineup into that set through
     * parentAdapter, then closes the sheet. If the move throws, the exception is reported and the
     * sheet stays open.
     */
    public static void showMoveableLineupsSets(Activity activity, SportPeriod mSelectedPeriod, List<LineupSet> lineupSetList, Lineup selectedLineup,
                                               final LineupSetsAdapter parentAdapter) {
        try {
            final LineupSetsAdapter adapter = new LineupSetsAdapter(activity, mSelectedPeriod, true);
            final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 49);
            if (bottomSheet == null) return;

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Select set to move lineup to...");

            View baseDialogView = dialogObject.getBaseView();
            RecyclerView recyclerView = baseDialogView.findViewById(R.id.recyclerModels);
            int newHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(85, activity));
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            adapter.setShrinkAll(true);
            adapter.setLineupSets(lineupSetList);
            adapter.setSimpleCallback(new LineupSetsAdapter.SimpleLineupSetsCallback() {
                @Override
                public void onSelectLineupSet(SimpleLineupAdapter adapter, LineupSet lineups, View view, int position) {
                    try {
                        // The adapter passed here is the one given to the callback, which shadows
                        // the outer LineupSetsAdapter.
                        parentAdapter.moveLineup(lineups, adapter, selectedLineup);
                        bottomSheet.dismiss();
                    } catch (Exception ignored) {
                        UtilityHelper.report(ignored);
                    }
                }
            });
            adapter.notifyDataSetChanged();

            bottomSheet.show();
        } catch (Exception ignored) {
            UtilityHelper.report(ignored);
        }
    }

    /**
     * Shows a bottom sheet listing the players of the selected slate, grouped as Liked, Excluded
     * or Adjusted. The list can be narrowed by position or tier and by search text. It returns
     * early with a toast if no period or slate is selected, and any exception is reported rather
     * than thrown.
     */
    public static void showLineupsLikedPlayers(final Activity activity, final SalaryRecyclerAdapter salaryRecyclerAdapter, final LineGenModelsAdapter.LineGenModelCallback callback, String title,
                                               final SalaryRecyclerAdapter.SalaryItemClickedCallback salaryItemClickedCallback) {
        try {
            SportPeriod mSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (mSportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }

            final SlateJson mSlate = mSportPeriod.getSelectedSlate();
            if (mSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }

            // createBottomSheet may return null, in which case nothing is shown. The same null
            // check appears in each method.
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 17);
            if (bottomSheet == null) return;

            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_sort, "Sort", 0, null, null, false);
            bottomSheet.mGroupSelectedIndex = 0;

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            if (dialogObject != null) {
                dialogObject.setSearch(true);
                dialogObject.setTabSection(true);
                dialogObject.setTitle(title);
                dialogObject.setPositionSelector(true);
                dialogObject.setViewTextSelector(true);
            }

            View baseDialogView = dialogObject.getBaseView();
            final ProgressBar progressBar = baseDialogView.findViewById(R.id.loadingDialog);
            progressBar.setVisibility(View.VISIBLE);

            final RecyclerView recyclerView = baseDialogView.findViewById(R.id.recyclerViewAll);
            Rect mVisibleDisplaySize = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleDisplaySize);

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            final RecyclerView.OnScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(salaryRecyclerAdapter, recyclerView);
            final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(salaryRecyclerAdapter);

            // This replaces any item-clicked callback already on the shared adapter. Every event
            // is forwarded to the caller's callback when one is given, and stat views are wired
            // for synced scrolling either way.
            salaryRecyclerAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onItemClicked(int position, SalaryInfo salary) {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onItemClicked(position, salary);
                    }
                }

                @Override
                public void onSalaryItemAdded(SalaryInfo salaryInfo) {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onSalaryItemAdded(salaryInfo);
                    }
                }

                @Override
                public void onSalaryItemRemoved() {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onSalaryItemRemoved();
                    }
                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView view) {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onStatRecyclerViewCreated(view);
                    }
                    // Each stat row's horizontal RecyclerView gets the shared touch and scroll
                    // listeners, so the stat columns scroll in step across rows.
                    view.addOnItemTouchListener(itemTouchListener);
                    view.addOnScrollListener(onStatScrollListener);
                }

                @Override
                public void onStatsPopulated(List<StatInfo> statInfoList) {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onStatsPopulated(statInfoList);
                    }
                }
            });

            List<PositionFilter> posFilters = new ArrayList<>();
            // mSportPeriod was already checked for null above, so SportType.None is never chosen
            // here.
            SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;

            //logic for Tiered view
            if (mSlate != null && mSlate.getIsTieredMode()) {
                PositionFilter newPosition = new PositionFilter();
                newPosition.mPositionName = "ALL";
                newPosition.mFilterText = "ALL";
                posFilters.add(newPosition);
                List<SalaryInfo> mSlateData = mSportPeriod.getSalaryListForSlate(mSlate, true);
                // maxTier starts at 1, so at least a "T1" filter exists even when the slate list
                // is empty or every tier is below 1. With tiers {1, 3, 2}, the filters become ALL,
                // T1, T2, T3, and T2 is kept even if no player has tier 2.
                int maxTier = 1;
                for (SalaryInfo info : mSlateData) {
                    maxTier = Math.max(info.getTier(), maxTier);
                }
                for (int i = 1; i <= maxTier; i++) {
                    PositionFilter tieredPosition = new PositionFilter();
                    tieredPosition.mPositionName = String.format("T%d", i);
                    tieredPosition.mFilterText = tieredPosition.mPositionName;
                    posFilters.add(tieredPosition);
                }
            } else {
                posFilters = mSportPeriod.getSportDescription().getPositionFilters();
            }
            // The first filter is the default selection. In tiered mode that is always "ALL";
            // otherwise it is whatever the sport description lists first, or null if it lists
            // none.
            PositionFilter defaultPositionFilter = (posFilters.size() > 0) ? posFilters.get(0) : null;

            RecyclerView rvPositions = bottomSheet.getLayoutPositions().findViewById(R.id.rvPositions);
            rvPositions.setVisibility(View.VISIBLE);
            final PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(null, activity);
            rvPositions.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            rvPositions.setAdapter(adapter);
            adapter.setItems(posFilters);
            adapter.setSelectedFilter(defaultPositionFilter);
            adapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter position) {
                    VibrationHelper.vibratePhone(activity);
                    // newPosName is computed but not read. Only the stored filter and the re-sort
                    // request below take effect.
                    String newPosName = (position != null && position.getFilterText() != null) ? position.getFilterText() : "";
                    // The chosen filter is stored on the sheet and read back in
                    // onPlayerDatabaseUpdateSort, which onPDSortModeUpdated is expected to
                    // trigger.
                    bottomSheet.mSelectedPositionFilter = position;
                    if (dialogObject != null) dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> positionSet) {
                }
            }, defaultPositionFilter);
            // All position chips are fitted into one row. The width passed is the visible window
            // width minus a 10dp divider, and the adapter is expected to share it out among the
            // items.
            if (posFilters.size() > 0) {
                //calculate element size
                int dividerWidth = (int) UtilityHelper.convertDpToPixel(10, activity);
                int totalWidth = mVisibleDisplaySize.width() - dividerWidth;

                adapter.setAllVisibleAtOnce(true);
                adapter.setSingleElementSize(totalWidth);
            }
            adapter.notifyDataSetChanged();

            PlayerDatabase.PlayerSortMode mPlayerSortMode = PlayerDatabase.getInstance().getSortMode();
            String sortText = mPlayerSortMode.getDescription();
            // In advanced sort mode the tab shows the selected column's Name. It falls back to the
            // sort mode's description when no column is selected or the column has no name.
            if (mPlayerSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                PeriodMatchupDataJson sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();

                if (sortCol != null) {
                    sortText = (sortCol != null) ? sortCol.Name : null;
                    if (sortText == null) {
                        sortText = mPlayerSortMode.getDescription();
                    }
                }
            }

            // This call replaces the single "Sort" tab set up earlier. Index 0 becomes an
            // unlabeled icon and the sort tab shows the current sort name; the same call is
            // repeated after each sort update.
            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, "", R.drawable.v95_icon_sort, "" + sortText, null, false);

            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onDismissCompleted() {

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
                public void onSearchStringProcessed(String searchString) {
                    bottomSheet.mSearchText = searchString;
                    if (dialogObject != null) dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onBeginDeploy() {
                    // The widths here are applied when the sheet starts deploying. The
                    // view-selection text is sized to the visible window width minus 160dp, which
                    // leaves room for the filter buttons beside it.
                    bottomSheet.setFilterButtonWidth(65, 25);

                    LinearLayout mLayoutVS = bottomSheet.getLayoutViewSelectionText();
                    Rect mVisibleDisplaySize = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleDisplaySize);
                    int textWidth = (int) UtilityHelper.convertDpToPixel(160, activity);
                    int newWidth = mVisibleDisplaySize.width() - textWidth;
                    mLayoutVS.getLayoutParams().width = newWidth;
                }

                @Override
                public void onFinishedDeploy() {
                    // The salary adapter is attached only once deployment finishes, and the
                    // progress bar stays visible until then. This keeps list layout out of the
                    // sheet's opening animation.
                    recyclerView.setAdapter(salaryRecyclerAdapter);
                    // This scroll listener is separate from onStatScrollListener. It is attached
                    // to the main list, while the other is attached to each stat row's
                    // RecyclerView when that view is created.
                    recyclerView.addOnScrollListener(new SyncedRecyclerStatScrollListener(salaryRecyclerAdapter, recyclerView));
                    recyclerView.setItemAnimator(new SalaryRecyclerItemAnimator(salaryRecyclerAdapter));

                    if (dialogObject != null) dialogObject.onPDSortModeUpdated();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onTabSelected(int tabSelected) {
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onResetSelected() {
                }

                @Override
                public void onFilterSelected(int filterSelected) {
                    // Filter index 0 is the sort button, which opens the sort options sheet.
                    if (filterSelected == 0) {
                        BottomDrawerHelper.showSortOptions(activity, true, null);
                    }
                }

                @Override
                public void onBottomButtonSelected() {
                }

                @Override
                public void onFilterBannerSelected() {
                }

                @Override
                public void onViewSelectionMade(int index) {
                    bottomSheet.mGroupSelectedIndex = index;
                    if (dialogObject != null) dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onPDSalaryDataUpdated() {
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> newListForSlate) {
                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {
                }

                @Override
                public void onPDPlayerLoveHateChanged() {
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                    PlayerDatabase.PlayerSortMode mPlayerSortMode = PlayerDatabase.getInstance().getSortMode();
                    String sortText = mPlayerSortMode.getDescription();
                    if (mPlayerSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        PeriodMatchupDataJson sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                        PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();

                        if (sortCol != null) {
                            sortText = (sortCol != null) ? sortCol.Name : null;
                            if (sortText == null) {
                                sortText = mPlayerSortMode.getDescription();
                            }
                        }
                    }
                    bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, "", R.drawable.v95_icon_sort, "" + sortText, null, false);
                    bottomSheet.setFilterButtonWidth(65, 25);

                    List<SalaryInfo> included = new ArrayList<>();
                    List<SalaryInfo> excluded = new ArrayList<>();
                    List<SalaryInfo> adjusted = new ArrayList<>();

                    String[] filteredPositions = null;
                    // "ALL", in any case, means no position restriction, so filteredPositions
                    // stays null. Compound names such as "RB/WR" or "G,F" are split on ',' and '/'
                    // into separate positions. Tier names like "T2" pass through as a single
                    // entry.
                    if (bottomSheet != null && bottomSheet.mSelectedPositionFilter != null && bottomSheet.mSelectedPositionFilter.mPositionName != null && !bottomSheet.mSelectedPositionFilter.mPositionName.equalsIgnoreCase("ALL")) {
                        filteredPositions = bottomSheet.mSelectedPositionFilter.mPositionName.split("[,/]");
                    }
                    // The unfiltered list drives the tab totals, while the filtered list below
                    // drives what is shown. Both must come from the same slate so the "Showing X
                    // of Y" banner compares like with like.
                    List<SalaryInfo> allSalaryData = mSportPeriod.getSalaryListForSlateAndPos2(mSlate, null, true, "");
                    List<SalaryInfo> filteredSalaryData = mSportPeriod.getSalaryListForSlateAndPos2(mSlate, filteredPositions, true, bottomSheet.mSearchText);
                    // Only the filtered result is null-guarded. The unfiltered loop below relies
                    // on getSalaryListForSlateAndPos2 returning a list when given null positions
                    // and an empty search.
                    if (filteredSalaryData == null) filteredSalaryData = new ArrayList<>();
                    // One player can land in several buckets at once. A loved player whose
                    // projection is locked appears under both Liked and Adjusted, and a player
                    // that is neither loved, hated nor locked is in none.
                    for (SalaryInfo salary : filteredSalaryData) {
                        if (salary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            included.add(salary);
                        }
                        if (salary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            excluded.add(salary);
                        }
                        if (salary.isProjLocked()) {
                            adjusted.add(salary);
                        }
                    }
                    List<SalaryInfo> allIncluded = new ArrayList<>();
                    List<SalaryInfo> allExcluded = new ArrayList<>();
                    List<SalaryInfo> allAdjusted = new ArrayList<>();
                    for (SalaryInfo salary : allSalaryData) {
                        if (salary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            allIncluded.add(salary);
                        }
                        if (salary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            allExcluded.add(salary);
                        }
                        if (salary.isProjLocked()) {
                            allAdjusted.add(salary);
                        }
                    }

                    //update tabs
                    String includeTextVal = String.format("Liked (%d)", allIncluded.size());
                    String excludeTextVal = String.format("Excluded (%d)", allExcluded.size());
                    String adjustedTextVal = String.format("Adjusted (%d)", allAdjusted.size());

                    String bannerText = null;
                    // mGroupSelectedIndex maps 0 to Liked, 1 to Excluded and 2 to Adjusted,
                    // matching the toggle button indices set below. Any other index adds nothing
                    // to the adapter and leaves the banner hidden.
                    switch (bottomSheet.mGroupSelectedIndex) {
                        case 0:
                            // The banner appears only when the current search or position filter
                            // hides some players of this group. For example, 7 liked overall with
                            // 4 matching gives "Showing 4 of 7", while 7 of 7 gives no banner.
                            if (allIncluded.size() - included.size() > 0) {
                                bannerText = String.format("Showing %d of %d", included.size(), allIncluded.size());
                            }
                            salaryRecyclerAdapter.addCollection(included);
                            break;
                        case 1:
                            if (allExcluded.size() - excluded.size() > 0) {
                                bannerText = String.format("Showing %d of %d", excluded.size(), allExcluded.size());
                            }
                            salaryRecyclerAdapter.addCollection(excluded);
                            break;
                        case 2:
                            if (allAdjusted.size() - adjusted.size() > 0) {
                                bannerText = String.format("Showing %d of %d", adjusted.size(), allAdjusted.size());
                            }
                            salaryRecyclerAdapter.addCollection(adjusted);
                            break;
                    }
                    if (bannerText != null) {
                        //show filter banner if any were filtered out
                        bottomSheet.setFilterBannerVisibility(true);
                        bottomSheet.setTopFilterText(bannerText, null, null);

                    } else {
                        bottomSheet.setFilterBannerVisibility(false);
                    }
                    salaryRecyclerAdapter.notifyDataSetChanged();

                    bottomSheet.setToggleButtonText(0, includeTextVal);
                    bottomSheet.setToggleButtonText(1, excludeTextVal);
                    bottomSheet.setToggleButtonText(2, adjustedTextVal);
                }

                @Override
                public void onPDFiltersCleared() {
                }

                @Override
                public void onPDUpdatePositionFilter() {
                }

                @Override
                public void onFileLocationReceived(Uri fileuri) {

                }
            });

            bottomSheet.show();
        } catch (Exception ignored) {
            UtilityHelper.report(ignored);
        }
    }
}
