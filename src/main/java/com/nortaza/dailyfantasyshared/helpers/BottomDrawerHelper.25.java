package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.nortaza.dailyfantasyshared.adapters.SortingPropRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helper that builds and shows the sort side sheet, and holds the shared PlayerDatabase
 * salary callback reached through the accessors at the bottom.
 */
public class BottomDrawerHelper {
    /**
     * Static field, so it outlives any one Activity; nothing in this class sets it, so the
     * accessors below report null until it is assigned.
     */
    static PlayerDatabase.SalaryInformationCallback playerDatabaseCallback = null;

    /**
     * Builds the two-tab sort sheet. The "Props" tab lists PropSortMode entries; the "DFS" tab
     * lists PlayerSortMode entries plus one row per named matchup data set. isSecondary is not
     * read here. Any exception is reported and the sheet is not shown.
     */
    public static void showPropSortOptions(final Activity activity, boolean isSecondary) {
        View.OnClickListener onClickListener = null;

        try {

            // A period is required because the DFS sort list and the advanced options depend on
            // its sport and matchup data; with none, a toast is shown and nothing opens.
            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }

            // A null sheet means creation failed, so the method returns quietly without a toast.
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.drawer_dialog_sort, 52);
            if (sideSheet == null) {
                return;
            }

            DialogObject dialogObject = sideSheet.getDialogObject();
            final View drawerLayout = dialogObject.getBaseView();

            // Final copy so the anonymous callbacks and click listeners below can dismiss the
            // sheet.
            final CustomSideSheet finalSideSheet = sideSheet;
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                    // The tabs are set up when the sheet starts to deploy, not when it is built
                    // here.
                    finalSideSheet.setupSectionTabs("Sort", R.drawable.v95_icon_close, "Close", true, true, false, false);
                }

                @Override
                public void onFinishedDeploy() {
                }

                @Override
                public void onDismissCompleted() {
                }

                // The bottom "Close" button only dismisses the sheet; no sort change is applied.
                @Override
                public void onBottomButtonSelected() {
                    finalSideSheet.dismiss();
                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onFilterSelected(int popupItemType) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onTabSelected(int tabIndex) {

                }

                @Override
                public void onSearchStringProcessed(String searchVal) {
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum nav) {
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {
                }

                @Override
                public void onViewSelectionMade(int selectionIndex) {
                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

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
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }
            });
            // The sort-tab row is hidden by the layout by default and is only needed by this
            // sheet, so it is shown here.
            final LinearLayout llSortTabs = (LinearLayout) drawerLayout.findViewById(R.id.llSortTabs);
            llSortTabs.setVisibility(View.VISIBLE);
            final LinearLayout llSimpleTab = (LinearLayout) drawerLayout.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = (LinearLayout) drawerLayout.findViewById(R.id.llAdvancedTab);
            final LinearLayout llAdvancedOptions = (LinearLayout) drawerLayout.findViewById(R.id.llAdvancedOptions);
            // Both tabs inflate the same item layout, so tvName and vHighlight must be looked up
            // inside each tab rather than on drawerLayout.
            final TextView tvName1 = (TextView) llSimpleTab.findViewById(R.id.tvName);
            final TextView tvName2 = (TextView) llAdvancedTab.findViewById(R.id.tvName);
            final View vHighlight1 = llSimpleTab.findViewById(R.id.vHighlight);
            final View vHighlight2 = llAdvancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Props");
            tvName2.setText("DFS");

            // The Props tab starts selected, matching the Props adapter attached below.
            vHighlight1.setVisibility(View.VISIBLE);
            vHighlight2.setVisibility(View.INVISIBLE);

            final RecyclerView recyclerSorters = (RecyclerView) drawerLayout.findViewById(R.id.recyclerSorters);

            // Display order follows insertion order: common sorts, then sport-specific ones, then
            // aggregate, team or individual, and range sorts.
            List<PlayerDatabase.PlayerSortMode> sortingData = new ArrayList<>();
            List<PropSortMode> sortingData2 = new ArrayList<>();
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByLove);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByComments);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByScore);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByValue);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByProjection);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByOwnership);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByAlerts);


            // Always true after the early return above.
            if (sportPeriod != null) {
                SportType st = sportPeriod.getSport();
                if (st == SportType.Baseball) {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                } else if (st == SportType.Hockey) {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByNhlPPL);
                } else if (st == SportType.Football) {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortBySic);
                }

                // Only Basketball and Baseball get the daily matchup score. Baseball reaches this
                // switch after its lineup-order entry, so that entry comes first.
                switch (st) {
                    case Basketball:
                    case Baseball:
                        sortingData.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                        break;
                }

                // Sports not listed here, such as Golf or esports, do not offer the consistency
                // sort.
                switch (st) {
                    case Basketball:
                    case CollegeBasketball:
                    case WNBA:
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                    case Baseball:
                    case Hockey:
                        sortingData.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                        break;
                }
            }


            sortingData.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjection);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByFFPGSzn);

            if (sportPeriod != null) {
                SportType st = sportPeriod.getSport();
                boolean isTeamSport = true;
                // Individual-competition sports get win percentage in place of implied points; any
                // sport not listed counts as a team sport.
                switch (st) {
                    case Golf:
                    case Nascar:
                    case MMA:
                    case CounterStrikeGo:
                    case LeagueOfLegends:
                        isTeamSport = false;
                        break;
                }


                if (isTeamSport) {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                } else {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByWinPct);
                }
            }

            sortingData.add(PlayerDatabase.PlayerSortMode.SortByFloor);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByMatchupRank);

            // This adapter feeds the "DFS" tab. It is flagged as a props sorter, so a pick is
            // stored as a DFS sub-sort of the prop sort mode rather than as a plain player sort.
            final SortingRecyclerAdapter dfsSortingAdapter = new SortingRecyclerAdapter(sortingData);
            dfsSortingAdapter.setIsPropsSorter();
            dfsSortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PlayerDatabase.PlayerSortMode sortingItem) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        // Picking a DFS sort from the props sheet stores SortByDFS with the chosen
                        // player sort as its secondary mode.
                        PlayerDatabase.getInstance().setPropSortMode(PropSortMode.SortByDFS, sortingItem);
                        String msg = String.format("Sorting by %s", sortingItem.getDescription());
                        UtilityHelper.showCustomToast(activity, msg);

                        finalSideSheet.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int sortingItem) {


                    List<PeriodMatchupDataJson> matchupData = sportPeriod.getMatchupData();
                    if (matchupData == null) {
                        return;
                    }

                    // get() throws for an index outside the list; this callback has no catch, so
                    // the exception is not reported here.
                    final PeriodMatchupDataJson periodMatchupDataJson = matchupData.get(sortingItem);
                    if (periodMatchupDataJson == null) {
                        return;
                    }
                    if (periodMatchupDataJson.Columns == null) {
                        return;
                    }


                    VibrationHelper.vibratePhone(activity);
                    // Worked example: SortCol "3" with 5 columns gives 3; "7", "-1", "abc" or null
                    // all give column 0.
                    int orderByCol = 0;
                    if (periodMatchupDataJson != null) {
                        int orderByColVal = 0;
                        if (periodMatchupDataJson.SortCol != null) {
                            try {
                                orderByColVal = Integer.parseInt(periodMatchupDataJson.SortCol);
                            } catch (NumberFormatException nfe) {
                                orderByColVal = 0;
                            }
                        }

                        if (orderByColVal < 0 || orderByColVal >= periodMatchupDataJson.Columns.size()) {
                            orderByColVal = 0;
                        }

                        orderByCol = orderByColVal;
                        // The props variant of the advanced setter; the "Tap stat elements" toast
                        // then tells the user to sort by tapping a column.
                        PlayerDatabase.getInstance().setAdvancedSortModeProps(periodMatchupDataJson.Id, orderByCol, true);
                    } else {
                        PlayerDatabase.getInstance().setAdvancedSortModeProps(null, -1, true);
                    }


                    String msg = String.format("Tap stat elements to sort");
                    UtilityHelper.showCustomToastLong(activity, msg);

                    finalSideSheet.dismiss();
                }
            });


            sortingData2.add(PropSortMode.SortByOULine);
            sortingData2.add(PropSortMode.SortByProj);
            sortingData2.add(PropSortMode.SortByAlertX);
            sortingData2.add(PropSortMode.SortByEdgePct);
            sortingData2.add(PropSortMode.SortByEdgeDiff);
            sortingData2.add(PropSortMode.SortByBestLine);
            sortingData2.add(PropSortMode.SortByConsensus);
            sortingData2.add(PropSortMode.SortByChat);
            sortingData2.add(PropSortMode.SortByLast10);
            sortingData2.add(PropSortMode.SortByLast5);
            sortingData2.add(PropSortMode.SortBySeason);
            sortingData2.add(PropSortMode.SortByOverVote);
            sortingData2.add(PropSortMode.SortByUnderVote);
            sortingData2.add(PropSortMode.SortByLastGame);
            sortingData2.add(PropSortMode.SortByLast5Avg);
            sortingData2.add(PropSortMode.SortByLast10Avg);
            sortingData2.add(PropSortMode.SortBySeasonAvg);
            sortingData2.add(PropSortMode.SortByConsensusProj);
            sortingData2.add(PropSortMode.SortByConsensusEdge);
            sortingData2.add(PropSortMode.SortByConsensusEdgePct);
            sortingData2.add(PropSortMode.SortByEdgeScored);


            // This adapter feeds the "Props" tab, the tab selected when the sheet opens.
            final SortingPropRecyclerAdapter sortingAdapter = new SortingPropRecyclerAdapter(sortingData2);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            // Together with the disabled nested scrolling below, this lets the list size itself to
            // its content inside the sheet's own scrolling.
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerSorters.setLayoutManager(linearLayoutManager);
            recyclerSorters.setNestedScrollingEnabled(false);


            recyclerSorters.setAdapter(sortingAdapter);

            sortingAdapter.setOnSorterChangedCallback(new SortingPropRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PropSortMode sortingItem) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        PlayerDatabase.getInstance().setPropSortMode(sortingItem, null);
                        String msg = String.format("Sorting by %s", sortingItem.getDescription());
                        UtilityHelper.showCustomToast(activity, msg);

                        finalSideSheet.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int sortingItem) {

                }
            });

            if (sportPeriod != null) {

                // Set up advanced sort mode
                PeriodMatchupDataJson advancedSortMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                // Filled from the current advanced mode's columns but not read afterwards; the
                // selected-column getter result is discarded too.
                List columnJsonList = new ArrayList<>();
                if (advancedSortMode != null) {
                    columnJsonList.addAll(advancedSortMode.Columns);
                    PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                }

                // Cleared first so the option rows are not duplicated.
                llAdvancedOptions.removeAllViews();
                List<PeriodMatchupDataJson> matchupData = sportPeriod.getMatchupData();
                final List<String> advancedItems = new ArrayList<>();
                if (matchupData != null) {
                    for (final PeriodMatchupDataJson periodMatchupDataJson : matchupData) {
                        // Data sets without a Name are skipped. They are also left out of
                        // advancedItems, so the adapter's indices can fall out of step with the
                        // matchup data indices used at line 280.
                        if (periodMatchupDataJson.Name != null) {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated with no parent, so layout params from the XML root are not
                            // applied until addView.
                            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.side_drawer_item_slim, null, false);

                            if (view != null) {
                                advancedItems.add(periodMatchupDataJson.Name);

                                configureGenericSideItem(view, periodMatchupDataJson.Name, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (periodMatchupDataJson.Columns == null) {
                                            return;
                                        }


                                        VibrationHelper.vibratePhone(activity);
                                        int orderByCol = 0;
                                        if (periodMatchupDataJson != null) {
                                            int orderByColVal = 0;
                                            if (periodMatchupDataJson.SortCol != null) {
                                                try {
                                                    orderByColVal = Integer.parseInt(periodMatchupDataJson.SortCol);
                                                } catch (NumberFormatException nfe) {
                                                    orderByColVal = 0;
                                                }
                                            }

                                            // Same column clamp as the DFS adapter path above, but
                                            // this path stores the choice with the non-props
                                            // setter.
                                            if (orderByColVal < 0 || orderByColVal >= periodMatchupDataJson.Columns.size()) {
                                                orderByColVal = 0;
                                            }

                                            orderByCol = orderByColVal;
                                            PlayerDatabase.getInstance().setAdvancedSortMode(periodMatchupDataJson.Id, orderByCol, true);
                                        } else {
                                            PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);
                                        }


                                        String msg = String.format("Tap stat elements to sort");
                                        UtilityHelper.showCustomToastLong(activity, msg);

                                        finalSideSheet.dismiss();
                                    }
                                });
                                final ImageView ivRightChevron = (ImageView) view.findViewById(R.id.ivRightChevron);
                                // The orange chevron marks the data set that is the active
                                // advanced sort, with ids compared case-insensitively.
                                if (
                                        PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                                                periodMatchupDataJson != null && periodMatchupDataJson.Id != null &&
                                                PlayerDatabase.getInstance().getAdvancedSortMode() != null &&
                                                periodMatchupDataJson.Id.equalsIgnoreCase(PlayerDatabase.getInstance().getAdvancedSortMode())
                                ) {

                                    ivRightChevron.setVisibility(View.VISIBLE);
                                    UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColorOrangeResourceId(activity), ivRightChevron);
                                } else {
                                    ivRightChevron.setVisibility(View.GONE);
                                }
                                llAdvancedOptions.addView(view);
                            }
                        }
                    }
                }

                // The DFS adapter receives the advanced set names in matchup order, which is how
                // its column callback indexes back into matchupData.
                dfsSortingAdapter.setAdvancedItems(advancedItems);
                recyclerSorters.setVisibility(View.VISIBLE);
                // llAdvancedOptions stays hidden in both tabs; advanced sets are reached through
                // the DFS adapter's rows instead.
                llAdvancedOptions.setVisibility(View.GONE);


                // The listener is also kept in onClickListener, which is not used after this.
                llSimpleTab.setOnClickListener(onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        vHighlight1.setVisibility(View.VISIBLE);
                        vHighlight2.setVisibility(View.INVISIBLE);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);
                        // Switching tabs swaps the adapter on the shared RecyclerView, so only one
                        // list is ever attached.
                        recyclerSorters.setAdapter(sortingAdapter);
                        sortingAdapter.notifyDataSetChanged();
                    }
                });
                llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        vHighlight1.setVisibility(View.INVISIBLE);
                        vHighlight2.setVisibility(View.VISIBLE);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);
                        recyclerSorters.setAdapter(dfsSortingAdapter);
                    }
                });
            }

            // The sheet is still shown even though the tab wiring above needs a period; that
            // branch is always taken after the early return.
            sideSheet.show();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * True only once something has assigned the static callback; this class never does.
     */
    public static boolean isPDCallbackAvailable() {
        return playerDatabaseCallback != null;
    }

    public static PlayerDatabase.SalaryInformationCallback getPDCallback() {
        return playerDatabaseCallback;
    }
}
