package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatFilterAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Common implementation for displaying bottom side drawer dialogs to the user in the application.
 */
public class BottomDrawerHelper
{
    /**
     * Count shown on the "Show %d Props" button. It is shared by every sheet this helper opens and
     * is read when the header is built or rebuilt.
     */
    private static int currentViewPlayerCount = 0;



    /**
     * Shows one section of the prop filter options in a side sheet. Index 0 opens the sort options instead.
     *
     * @param indexToShow  The index of the prop filter section to show.
     */
    public static void showPropFilterOptionsDetailed(final Activity activity, boolean showingDailyMatchup, int indexToShow, final FilterMatchupOptionJson filterToEdit)
    {
        try
        {
            // Index 0 opens the separate sort sheet and never builds this sheet.
            if (indexToShow == 0)
            {
                showSortOptions(activity, false, null);
                return;
            }

            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // Every range and filter below reads the selected period and its slate, so the sheet
            // is not built while either one is missing.
            if (sportPeriod == null)
            {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            else if (sportPeriod.getSelectedSlate() == null)
            {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }


            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters, Gravity.TOP | Gravity.LEFT);
            // When no side sheet can be created, nothing is shown and no callbacks are set.
            if (sideSheet == null)
            {
                return;
            }
            final DialogObject dialogObject = sideSheet.getDialogObject();
            dialogObject.setBottomButton(true);


            // With no filter passed in, a new filter is used and named after the saved list; with
            // 3 saved filters the name is "Filter 4".
            final FilterMatchupOptionJson filterMatchup = (filterToEdit != null) ? filterToEdit : new FilterMatchupOptionJson();
            final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();
            statFilterAdapter.setIsProps();

            // Version 2 holds the saved matchup filters for a sport. It is read here, in the
            // adapter callbacks and on redeploy, and each reload replaces the adapter's list.
            final FilterOptionsJson matchupFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
            final FilterOptionsJson currentFilterOptions = PlayerDatabase.getInstance().getCurrentFilter();
            if (filterToEdit == null)
            {
                filterMatchup.CustomName = String.format("Filter %d", (matchupFilter.mMatchupFilters.size() + 1));
            }


            /**
             * Handles events that passively re-render the filter view.
             */
            dialogObject.setCallback(new DialogObject.BottomDialogCallback()
            {
                public void onViewSelectionMade(final int selection) { }
                public void onTabSelected(int tabNumber) { }
                public void onSearchStringProcessed(String searchStr) { }
                public void onBottomButtonSelected() { sideSheet.dismiss(); }
                public void onDismissCompleted() { }
                public void onPlayerDatabaseUpdateSport(){ }
                public void onPlayerDatabaseUpdatePeriod(){ }
                public void onPlayerDatabaseUpdateSort(){ }
                public void onPDUpdatePositionFilter(){ }
                public void onPlayerDatabaseUpdateSite(){ }
                public void onPDPlayerLoveHateChanged(){ }
                public void onPDSalaryDataUpdated(){ }
                // Index 9 reloads the saved matchup filters (version 2 for this sport) each time
                // the sheet deploys, so edits made in another dialog are shown.
                public void onBeginDeploy() { if (indexToShow == 9) {
                    final FilterOptionsJson filterMatchup = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
                    statFilterAdapter.setFilters(filterMatchup.mMatchupFilters);
                }}
                // After another dialog closes, index 9 reloads the saved matchup filters and tells
                // the current filter to re-apply, so filters created or edited there take effect
                // at once.
                public void onOtherDialogDismissed() { if (indexToShow == 9)
                {
                    final FilterOptionsJson filterMatchup = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
                    statFilterAdapter.setFilters(filterMatchup.mMatchupFilters);
                    PlayerDatabase.getInstance().getCurrentFilter().notifyFiltersChanged(true);
                }}
                public void onFinishedDeploy() { }
                public void onFileLocationReceived(Uri fileLocation) {  }
                public void onFilterSelected(int filterSelection) { }
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }
                public void onPDFiltersCleared() { }
                public void onFilterBannerSelected() { }
                public void onResetSelected() { }
                public void onPDNewsItemsUpdated(NavItemEnum newsItems) { }
                // A new salary list rebuilds the header so the "Show %d Props" button carries the
                // latest currentViewPlayerCount. The names must stay in step with the topFamily
                // switch below.
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

                    String filterName = "";
                    switch(indexToShow)
                    {
                        case 0: filterName = "Sort"; break;
                        case 1: filterName = "Position"; break;
                        case 2: filterName = "Last 5"; break;
                        case 3: filterName = "Last 10"; break;
                        case 4: filterName = "Season"; break;
                        case 5: filterName = "Consensus"; break;
                        case 6: filterName = "Edge Diff"; break;
                        case 7: filterName = "Edge Diff Pct"; break;
                        case 8: filterName = "Best Line"; break;
                        case 9: filterName = "Advanced Stat Filter"; break;
                    }

                    // This header call matches the one made when the sheet is first built, apart
                    // from the title source.
                    sideSheet.setupSectionTabs(filterName, R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);

                }

            });




            /**
             * Main view
             */
            final View baseView = dialogObject.getBaseView();
            final RecyclerView recycler = baseView.findViewById(R.id.recylcerPositions);
            recycler.setVisibility(View.VISIBLE);
            final TextView tvSalaryClear = baseView.findViewById(R.id.tvSalaryClear);
            final TextView tvSalarySelection = baseView.findViewById(R.id.tvSalarySelection);
            final TextView tvProjectionClear = baseView.findViewById(R.id.tvProjectionClear);
            final TextView tvProjectionSelection = baseView.findViewById(R.id.tvProjectionSelection);
            final RangeSeekBar rangeSalary = baseView.findViewById(R.id.rangeSalary);
            final RangeSeekBar rangeProjection = baseView.findViewById(R.id.rangeProjection);
            final TextView tvFilterSalMin = baseView.findViewById(R.id.tvFilterSalMin);
            final TextView tvFilterSalMax = baseView.findViewById(R.id.tvFilterSalMax);
            final TextView tvFilterProjMax = baseView.findViewById(R.id.tvFilterProjMax);
            final TextView tvFilterProjMin = baseView.findViewById(R.id.tvFilterProjMin);
            final SwitchCompat showAdjustmentOnly = baseView.findViewById(R.id.switchShowAdjustmentsOnly);
            final LinearLayout llShowAdjustmentsOnly = baseView.findViewById((R.id.llShowAdjustmentsOnly));
            final LinearLayout itemStatFilterName = baseView.findViewById(R.id.itemStatFilterName);
            final LinearLayout itemStatFilterRange = baseView.findViewById(R.id.itemStatFilterRange);
            final LinearLayout customFilters = baseView.findViewById(R.id.llFilterSelection);
            final LinearLayout routeFilterSelector = baseView.findViewById(R.id.llFilterCreation);
            final RecyclerView filterRecycler = baseView.findViewById(R.id.recyclerMatchupFilters);

            final LinearLayout llSortSection = baseView.findViewById(R.id.llSortSection);
            final LinearLayout llPositionSection = baseView.findViewById(R.id.llPositionSection);
            final LinearLayout llTeamSection = baseView.findViewById(R.id.llTeamSection);
            final LinearLayout llSalarySection = baseView.findViewById(R.id.llSalarySection);
            final LinearLayout llProjectionSection = baseView.findViewById(R.id.llProjectionSection);
            final LinearLayout llAdvancedSection = baseView.findViewById(R.id.llAdvancedSection);
            final LinearLayout llCustomizeSection = baseView.findViewById(R.id.llCustomizeSection);

            // Every section starts hidden; the switch below reveals only the one that belongs to
            // indexToShow.
            llSortSection.setVisibility(View.GONE);
            llPositionSection.setVisibility(View.GONE);
            llTeamSection.setVisibility(View.GONE);
            llSalarySection.setVisibility(View.GONE);
            llProjectionSection.setVisibility(View.GONE);
            llAdvancedSection.setVisibility(View.GONE);
            llCustomizeSection.setVisibility(View.GONE);
            routeFilterSelector.setVisibility(View.GONE);


            String topFamily = "";

            int filterMin = 0;
            int filterMax = 0;
            int currentMin = 0;
            int currentMax = 0;

            String filterSuffix = "";


        // Indexes 2 to 8 all reuse the salary range section: each picks its own bounds from the
        // period, the stored selection, and a "%" suffix for percent values. An index outside 1 to
        // 9 shows no section and an empty title.
        switch(indexToShow)
        {
            default: break;
            case 0: topFamily = "Sort"; break;
            case 1: topFamily = "Position"; llPositionSection.setVisibility(View.VISIBLE); break;
            case 2:
                topFamily = "Last 5";
                llSalarySection.setVisibility(View.VISIBLE);
                filterSuffix = "%";
                filterMin = sportPeriod.getMinLast5();
                filterMax = sportPeriod.getMaxLast5();
                currentMin = PlayerDatabase.getInstance().getLast5FilterMin();
                currentMax = PlayerDatabase.getInstance().getLast5FilterMax();
                break;

            case 3:
                topFamily = "Last 10";
                llSalarySection.setVisibility(View.VISIBLE);
                filterSuffix = "%";
                filterMin = sportPeriod.getMinLast10();
                filterMax = sportPeriod.getMaxLast10();
                currentMin = PlayerDatabase.getInstance().getLast10FilterMin();
                currentMax = PlayerDatabase.getInstance().getLast10FilterMax();
                break;
            case 4: topFamily = "Season";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinSeason();
                filterMax = sportPeriod.getMaxSeason();
                currentMin = PlayerDatabase.getInstance().getPropSeasonFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropSeasonFilterMax();
                filterSuffix = "%";
                break;

            case 5: topFamily = "Consensus";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinConsensus();
                filterMax = sportPeriod.getMaxConsensus();
                currentMin = PlayerDatabase.getInstance().getPropConsensusFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropConsensusFilterMax();
                filterSuffix = "";
                break;
            case 6: topFamily = "Edge Diff";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinEdge();
                filterMax = sportPeriod.getMaxEdge();
                currentMin = PlayerDatabase.getInstance().getPropEdgeFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropEdgeFilterMax();
                filterSuffix = "";
                break;
            case 7: topFamily = "Edge Diff Pct";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinEdgePct();
                filterMax = sportPeriod.getMaxEdgePct();
                currentMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax();
                filterSuffix = "%";
                break;
            case 8: topFamily = "Best Line";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinBestLine();
                filterMax = sportPeriod.getMaxBestLine();
                currentMin = PlayerDatabase.getInstance().getPropBestLineFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropBestLineFilterMax();
                filterSuffix = "";
                break;
            case 9:
                topFamily = "Advanced Stat Filter";
                llCustomizeSection.setVisibility(View.VISIBLE);
                break;

        }



            final LinearLayoutManager llManager = new LinearLayoutManager(activity);
            llManager.setOrientation(LinearLayoutManager.VERTICAL);
            filterRecycler.setAdapter(statFilterAdapter);
            filterRecycler.setLayoutManager(llManager);
            // The adapter starts with the saved matchup filters, whatever section is shown.
            statFilterAdapter.setFilters(matchupFilter.mMatchupFilters);


            statFilterAdapter.setCallback(new StatFilterAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterDeleteRequest(FilterMatchupOptionJson filter) {
                    // A delete removes the filter from the saved version 2 set and saves it, then
                    // removes it from both lists of the current filter (the true and the false
                    // variant), so it is neither shown nor applied.
                    final FilterOptionsJson filterMatchup = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
                    filterMatchup.removeMatchupFilter(filter, false);

                    currentFilterOptions.removeMatchupFilter(filter, true);
                    currentFilterOptions.removeMatchupFilter(filter, false);
                    SharedApp.getAppDatabase().savedFilterDao().save(filterMatchup);
                    statFilterAdapter.setFilters(filterMatchup.mMatchupFilters);
                    statFilterAdapter .notifyDataSetChanged();
                }

                @Override
                public void onFilterOptionsRequest(FilterMatchupOptionJson filter) {

                }

                @Override
                public void onFilterSelectRequest(FilterMatchupOptionJson filter) {

                    // A selector entry opens the filter builder (section 7 of the full filter
                    // options) and does not toggle anything. Any other entry is toggled in the
                    // current filter.
                    if (filter.Selector)
                    {
                        VibrationHelper.vibratePhone(activity);
                        showFilterOptionsDetailed(activity, showingDailyMatchup, 7, null, null, null);
                    }
                    else {
                        currentFilterOptions.toggleMatchupFilter(filter, true);
                        statFilterAdapter .notifyDataSetChanged();
                    }
                }

                @Override
                public void onFilterEditRequest(FilterMatchupOptionJson filter) {
                    showFilterOptionsDetailed(activity, showingDailyMatchup, 7, filter, null, null);
                }


            });





            sideSheet.setupSectionTabs(topFamily, R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);

            List<PositionFilter> filterOptions = new ArrayList<>();
            // sportPeriod cannot be null here, because null already returned early above.
            final SportType selSport = (sportPeriod != null) ? sportPeriod.getSport() : SportType.None;
            filterOptions = sportPeriod.getSportDescription().getPositionFilters();
            final PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(filterOptions, activity);
            recycler.setLayoutManager(new GridLayoutManager(activity, 4));
            recycler.setAdapter(adapter);
            recycler.setItemAnimator(new DefaultItemAnimator());

            adapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback()
            {
                public void onSelectedFiltersChanged(final List<PositionFilter> selectedFilterList)
                { }

                public void onPositionChanged(PositionFilter filterSelection)
                {
                    VibrationHelper.vibratePhone(activity);
                    String selectedPosStr = "POS";
                    if (filterSelection != null && filterSelection.getFilterText() != null)
                    {
                        selectedPosStr = filterSelection.getFilterText();
                    }
                    // Position changes go straight to the prop position filter; selectedPosStr is
                    // worked out but never passed on.
                    PlayerDatabase.getInstance().setPropPositionFilter(filterSelection);
                }

            }, PlayerDatabase.getInstance().getPropPositionFilter());



                // The min and max labels show the period's bounds, not the current selection.
                tvFilterSalMin.setText(String.format("%d", filterMin));
                tvFilterSalMax.setText(String.format("%d", filterMax));


            tvSalaryClear.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    VibrationHelper.vibratePhone(activity);
                    // Clearing resets the bar to its full range first, so the values read back and
                    // stored below are the period's min and max.
                    rangeSalary.resetSelectedValues();
                    String salary_suffix = "";
                    // The index-to-setter mapping and the suffixes must match the switch in the
                    // change listener below and the filterSuffix switch above; index 9 and others
                    // store nothing.
                    switch(indexToShow)
                    {
                        default: break;
                        case 2: salary_suffix = "%"; PlayerDatabase.getInstance().setLast5RangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                        case 3: salary_suffix = "%"; PlayerDatabase.getInstance().setLast10RangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());break;
                        case 4: salary_suffix = "%"; PlayerDatabase.getInstance().setPropSeasonRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());break;
                        case 5: salary_suffix = ""; PlayerDatabase.getInstance().setPropConsensusRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                        case 6: salary_suffix = ""; PlayerDatabase.getInstance().setPropEdgeRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                        case 7: salary_suffix = "%"; PlayerDatabase.getInstance().setPropEdgePctRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                        case 8: salary_suffix = ""; PlayerDatabase.getInstance().setPropBestLineRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                    }


                    tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", rangeSalary.getSelectedMinValue().intValue(), salary_suffix, rangeSalary.getSelectedMaxValue().intValue(), salary_suffix));

                }
            });

            // The label clamps the stored selection to the period's bounds, showing
            // max(currentMin, filterMin) and min(currentMax, filterMax); with bounds 0-100 and a
            // stored 0-250 it reads "0% - 100%". The seek bar below is given the unclamped stored
            // values.
            tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", (currentMin > filterMin) ? currentMin : filterMin, filterSuffix, (currentMax < filterMax) ? currentMax : filterMax, filterSuffix));




            // The step is 100 when the upper bound is over 1000 and 1 otherwise, so a bound of
            // 1500 moves in hundreds while a bound of 100 moves by single units.
            rangeSalary.setRangeValues(filterMin, filterMax, (filterMax > 1000) ? 100 : 1);
            // The selection is set after setRangeValues so the stored min and max apply to the new
            // range; when nothing has been stored yet, currentMin and currentMax stay 0 here.
            rangeSalary.setSelectedMinValue(currentMin);
            rangeSalary.setSelectedMaxValue(currentMax);

            // Each move of the bar writes the new range to PlayerDatabase at once; nothing waits
            // for the bottom button, which only dismisses the sheet.
            rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
                {
                    String salary_suffix = "";
                    switch(indexToShow)
                    {
                        default: break;
                        case 2: salary_suffix = "%"; PlayerDatabase.getInstance().setLast5RangeFilter(minValue.intValue(), maxValue.intValue()); break;
                        case 3: salary_suffix = "%"; PlayerDatabase.getInstance().setLast10RangeFilter(minValue.intValue(), maxValue.intValue());break;
                        case 4: salary_suffix = "%"; PlayerDatabase.getInstance().setPropSeasonRangeFilter(minValue.intValue(), maxValue.intValue());break;
                        case 5: salary_suffix = ""; PlayerDatabase.getInstance().setPropConsensusRangeFilter(minValue.intValue(), maxValue.intValue()); break;
                        case 6: salary_suffix = ""; PlayerDatabase.getInstance().setPropEdgeRangeFilter(minValue.intValue(), maxValue.intValue()); break;
                        case 7: salary_suffix = "%"; PlayerDatabase.getInstance().setPropEdgePctRangeFilter(minValue.intValue(), maxValue.intValue()); break;
                        case 8: salary_suffix = ""; PlayerDatabase.getInstance().setPropBestLineRangeFilter(minValue.intValue(), maxValue.intValue()); break;
                    }

                    tvSalarySelection.setText(String.format("%s%d%s - %d%s", "",  minValue.intValue(), salary_suffix, maxValue.intValue(), salary_suffix));
                }

            });

            // Any exception while building the sheet is reported and nothing is shown.
            sideSheet.show();
        }
        catch(Exception e) { UtilityHelper.report(e); }
    }

}
