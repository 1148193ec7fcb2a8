package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupSetAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {

    private static int currentViewPlayerCount = 0;

    /*
    BOTTOM DRAWER
     */
    public static void showFilterOptions(
            final Activity activity,
            PositionRecylcerAdapter.PositionChangedCallback callback,
            final PositionFilter currentFilter,
            final List<PositionFilter> currentPosFilters,
            final FilterOptionsJson filterObject,
            DialogObject parentDialog) {
        try {
            final PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
            // Both the selected period and its selected slate must exist before anything is built;
            // either one missing shows a toast and opens no sheet.
            final SportPeriod sportPeriod = playerDatabase.getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            final SlateJson selectedSlate = sportPeriod.getSelectedSlate();
            if (selectedSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }
            // A callback with no filter object means the sheet serves the daily matchup report:
            // only the position row stays visible, and position picks go straight back to the
            // caller instead of being stored anywhere.
            final boolean isShowingDailyMatchupFilter = (callback != null && filterObject == null);

            // With a filter object and at most two position choices, the position row and both
            // stat filter rows are hidden. An empty list counts too, but a null list does not.
            final boolean hidePosFilter = (
                filterObject != null &&
                currentPosFilters != null &&
                currentPosFilters.size() <= 2
            );

            // createSideSheet may return null, and in that case nothing else is built.
            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters_overview, 36);

            if (sideSheet == null) {
                return;
            }
            sideSheet.setTitle("Filter");
            sideSheet.setBackButton(R.drawable.v95_icon_close);
            // The player count is the static value held by this class. It is set only when the
            // sheet opens and again on onPDSalaryListUpdated, so between those points it can be
            // stale. A filter object turns the button into a plain "Close".
            sideSheet.setBottomButtonText(filterObject == null ?
                    String.format("Show %d players", currentViewPlayerCount) :
                    "Close"
            );
            if (isShowingDailyMatchupFilter) {
                sideSheet.disableTopRightButtons();
                sideSheet.showBottomButton(false);
            } else {
                sideSheet.enableResetNestedSVSide();
                sideSheet.showBottomButton(true);
            }

            final DialogObject dialogObject = sideSheet.getDialogObject();
            if (filterObject != null) {
                // Copies the parent's team lists into the dialog object. This needs parentDialog
                // to be non-null whenever filterObject is non-null.
                dialogObject.setFilterObject(filterObject, parentDialog.getExcludedTeams(), parentDialog.getWhitelistedTeams());
            }

            final View baseView = dialogObject.getBaseView();
            final LinearLayout llNormalFilters = baseView.findViewById(R.id.llNormalFilters);
            final LinearLayout llCompoundFilters = baseView.findViewById(R.id.llCompoundFilters);

            final ScrollView svNormalFilters = baseView.findViewById(R.id.svNormalFilters);

            // The sheet opens on the Normal tab. Index 0 in handleTabHightlight marks the first
            // tab as selected, and the two click listeners switch which container is shown.
            llCompoundFilters.setVisibility(View.GONE);

            final LinearLayout llSortTabs = baseView.findViewById(R.id.llSortTabs);
            llSortTabs.setVisibility(View.VISIBLE);

            final LinearLayout llSimpleTab = baseView.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = baseView.findViewById(R.id.llAdvancedTab);

            final TextView tvName1 = llSimpleTab.findViewById(R.id.tvName);
            final TextView tvName2 = llAdvancedTab.findViewById(R.id.tvName);

            final View vHighlight1 = llSimpleTab.findViewById(R.id.vHighlight);
            final View vHighlight2 = llAdvancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Normal");
            tvName2.setText("Compound");
            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);
            handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
            llSimpleTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.VISIBLE);
                    svNormalFilters.setVisibility(View.VISIBLE);
                    llCompoundFilters.setVisibility(View.GONE);
                    handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
                }
            });
            llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.GONE);
                    svNormalFilters.setVisibility(View.GONE);
                    llCompoundFilters.setVisibility(View.VISIBLE);
                    handleTabHightlight(1, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
                }
            });

            final LinearLayout itemSort = baseView.findViewById(R.id.itemSort);
            final LinearLayout itemPos = baseView.findViewById(R.id.itemPos);
            final LinearLayout itemTeam = baseView.findViewById(R.id.itemTeam);
            final LinearLayout itemSalary = baseView.findViewById(R.id.itemSalary);
            final LinearLayout itemProj = baseView.findViewById(R.id.itemProj);
            final LinearLayout itemAdjOnly = baseView.findViewById(R.id.itemAdjOnly);
            final LinearLayout itemInjured = baseView.findViewById(R.id.itemInjured);
            final LinearLayout itemAdv = baseView.findViewById(R.id.itemAdv);
            final LinearLayout itemCustom = baseView.findViewById(R.id.itemCustom);
            LinearLayout itemCompoundFilter = baseView.findViewById(R.id.itemCompoundFilter);
            // The compound filter row stays hidden at first. onBeginDeploy configures it later,
            // but it is only ever switched to GONE, never back to visible.
            itemCompoundFilter.setVisibility(View.GONE);

            final RecyclerView rvBottom = itemPos.findViewById(R.id.rvBottom);
            rvBottom.setVisibility(View.VISIBLE);
            final PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(currentPosFilters, activity);
            rvBottom.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rvBottom.setAdapter(adapter);

            // A position pick is routed to one of three targets. In the matchup report it goes
            // only to the caller. With a filter object it is stored on the dialog object and also
            // sent to the caller. Otherwise it goes to the shared player database, and the
            // callback is not used, so it may be null there.
            adapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter filter) {
                    VibrationHelper.vibratePhone(activity);
                    String posName = "All";
                    if (filter != null && filter.getFilterText() != null) posName = filter.getFilterText();
                    if (isShowingDailyMatchupFilter) {
                        callback.onPositionChanged(filter);
                    } else if (filterObject != null) {
                        dialogObject.setPositionFilter(filter);
                        callback.onPositionChanged(filter);
                    } else {
                        playerDatabase.setPositionFilter(filter);
                    }
                    // Refreshes the position row's subtitle at once. A null filter, or one with no
                    // text, is shown as "All".
                    configureSideItem(itemPos, true, false, "Position", posName, false, activity,
                            isShowingDailyMatchupFilter || filterObject != null, 1, filterObject, dialogObject);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> filter) {

                }
            }, currentFilter);

            final FilterGroupSetAdapter advancedAdapter = new FilterGroupSetAdapter();

            // Advanced options are the saved version-2 filter set for the period's sport. Every
            // create, import, delete and sheet dismissal below writes this object back.
            FilterOptionsJson advancedOptions = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
            DialogObject.BottomDialogCallback mBottomDialogCallback = new DialogObject.BottomDialogCallback() {
                @Override
                public void onPDSalaryDataUpdated() {
                    // A salary data change redraws every row before the parent is told, so the
                    // summaries match the new data.
                    onBeginDeploy();
                    if (parentDialog != null) {
                        parentDialog.onPDSalaryDataUpdated();
                    }
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum item) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum item) {

                }

                @Override
                public void onBeginDeploy() {
                    // The salary and projection summaries are recalculated here from the filter's
                    // own store. That store is the dialog object when a filter object is given,
                    // and the player database when it is not.
                    final int salaryMin = sportPeriod.getMinSalary(selectedSlate);
                    final int salaryMax = sportPeriod.getMaxSalary(selectedSlate);
                    final int selectedSalaryMax = filterObject != null ? dialogObject.getSalaryFilterMax() : playerDatabase.getSalaryFilterMax();
                    final int selectedSalaryMin = filterObject != null ? dialogObject.getSalaryFilterMin() : playerDatabase.getSalaryFilterMin();
                    // A bound counts as changed only when it has moved inside the slate's range.
                    // For example, with a range of 3000 to 10000 and a selection of 3000 to 8000,
                    // only the max has changed, so the row reads "Up to $8000".
                    final boolean changedSalaryFilterMax = selectedSalaryMax < salaryMax;
                    final boolean changedSalaryFilterMin = selectedSalaryMin > salaryMin;
                    final String salaryText = changedSalaryFilterMin && changedSalaryFilterMax ?
                            String.format("$%d - $%d", selectedSalaryMin, selectedSalaryMax) :
                            changedSalaryFilterMax ?
                                    String.format("Up to $%d", selectedSalaryMax) :
                                    changedSalaryFilterMin ?
                                            String.format("$%d - $%d", selectedSalaryMin, salaryMax) :
                                            String.format("$%d - $%d", salaryMin, salaryMax);
                    PositionFilter selectedPositionFilter = null;
                    String positionText = "All";

                    // With a filter object or in the matchup report, the label comes from
                    // currentFilter and selectedPositionFilter stays null. Because of this, the
                    // filterObject test in the else branch is always false and the player database
                    // is always read there.
                    if (isShowingDailyMatchupFilter || filterObject != null) {
                        // custom filter
                        if (currentFilter != null && currentFilter.getFilterText() != null) {
                            positionText = currentFilter.getFilterText();
                        }
                    } else {
                        // playerdb filter
                        selectedPositionFilter = filterObject != null ? dialogObject.getPositionFilter() : playerDatabase.getPositionFilter();

                        if (selectedPositionFilter != null && selectedPositionFilter.getFilterText() != null) {
                            positionText = selectedPositionFilter.getFilterText();
                        }
                    }

                    // set up projection max/min values

                    final int projectionLimit = (int) (sportPeriod.getMaxProjection(selectedSlate) * 1.5);
                    final int selectedProjectionMaxLimit = filterObject != null ? dialogObject.getProjFilterMax() : playerDatabase.getProjFilterMax();
                    final int selectedProjectionMinLimit = filterObject != null ? dialogObject.getProjFilterMin() : playerDatabase.getProjFilterMin();
                    final boolean changedProjMaxFilter = selectedProjectionMaxLimit < projectionLimit;
                    final boolean changedProjMinFilter = selectedProjectionMinLimit > 0;
                    final String projectionFilterText =
                            changedProjMinFilter && changedProjMaxFilter ?
                                    String.format("%d - %d", selectedProjectionMinLimit, selectedProjectionMaxLimit) :
                                    changedProjMaxFilter ?
                                            String.format("%d - %d", 0, selectedProjectionMaxLimit) :
                                            changedProjMinFilter ?
                                                    String.format("%d - %d", selectedProjectionMinLimit, projectionLimit) :
                                                    String.format("%d - %d", 0, projectionLimit);

                    final String sortMode = (filterObject != null ? filterObject.mSortMode : playerDatabase.getSortMode()).getDescription();

                    // The advanced and compound counts always come from the player database, even
                    // when a filter object is given.
                    final String advancedText = String.format("%d Active", playerDatabase.getActiveStatFiltersCount());

                    final String compoundActiveText = String.format("%s", playerDatabase.getGroupFiltersCount() > 0 ? "On" : "Off");
                    // The team summary names the first excluded team and adds the number of
                    // others. For example, three excluded teams read "Exclude: <first>+2".
                    final int teamCount = filterObject == null ? sportPeriod.getTeamsExcludedCount(true) : dialogObject.getExcludedTeams().size();
                    String firstTeamName = filterObject == null ? sportPeriod.getFirstTeamsExcludedName(true) : sportPeriod.getFirstTeamsExcludedName(dialogObject.getExcludedTeams());
                    String excludedTeamsText = "All Included";
                    if (teamCount != 0) {
                        excludedTeamsText = String.format("Exclude: %s", firstTeamName);
                        if (teamCount > 1) {
                            excludedTeamsText += String.format("+%d", teamCount - 1);
                        }
                    }

                    configureSideItem(itemSort, true, false, "Sort", sortMode, false, activity, isShowingDailyMatchupFilter, 0, filterObject, dialogObject);
                    configureSideItem(itemPos, true, false, "Position", positionText, false, activity, isShowingDailyMatchupFilter || filterObject != null, 1, filterObject, dialogObject);
                    // The team row is given the parent dialog, not the dialog object, and only
                    // when there is a filter object. Its team lists therefore live in the parent.
                    configureSideItem(itemTeam, true, false, "Teams", excludedTeamsText, false, activity, isShowingDailyMatchupFilter, 2, filterObject, filterObject != null ? parentDialog : null);
                    configureSideItem(itemSalary, true, false, "Salary", salaryText, false, activity, isShowingDailyMatchupFilter, 3, filterObject, dialogObject);
                    configureSideItem(itemProj, true, false, "Projection", projectionFilterText, false, activity, isShowingDailyMatchupFilter, 4, filterObject, dialogObject);

                    configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);
                    if (parentDialog != null && parentDialog.isShowingMainTeamFilterToggle()) {
                        configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, activity, isShowingDailyMatchupFilter, 2, filterObject, dialogObject);
                        // Turning the main team link on or off clears the parent's exclude and
                        // whitelist lists first. When the link is on, it then refills the exclude
                        // list from the period, so the lists always start fresh and never merge.
                        CompoundButton.OnCheckedChangeListener teamFilterMainToggle = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                VibrationHelper.vibratePhone(activity);
                                parentDialog.getExcludedTeams().clear();
                                parentDialog.getWhitelistedTeams().clear();
                                parentDialog.setConnectedToMainTeamFilter(isChecked);
                                if (parentDialog.isConnectedToMainTeamFilter()) {
                                    sportPeriod.grabExcludedTeamIds(parentDialog.getExcludedTeams());
                                }
                                dialogObject.onPDSalaryDataUpdated();
                                parentDialog.onPDSortModeUpdated();
                            }
                        };
                        boolean excluded = false;

                        // The link switch starts unchecked when there is no filter object.
                        if (filterObject != null) {
                            excluded = parentDialog.isConnectedToMainTeamFilter();
                        }
                        addSwitchListenerToSideItemBottomSection(itemTeam, teamFilterMainToggle, excluded);
                    }

                    // Here the adjusted-only toggle writes to parentDialog when there is a filter
                    // object. The onResetSelected copy writes to the dialog object instead.
                    CompoundButton.OnCheckedChangeListener adjustedToggle = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VibrationHelper.vibratePhone(activity);
                            if (filterObject != null) {
                                parentDialog.setShowingAdjustmentsOnly(isChecked);
                            } else {
                                playerDatabase.setShowingAdjustmentsOnly(isChecked);
                            }
                        }
                    };
                    boolean adjusted = false;
                    if (filterObject != null) {
                        adjusted = dialogObject.getShowingAdjustmentsOnly();
                    } else {
                        adjusted = playerDatabase.getShowingAdjustmentsOnly();
                    }
                    addSwitchListenerToSideItem(itemAdjOnly, adjustedToggle, adjusted);

                    configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);
                    CompoundButton.OnCheckedChangeListener injuredToggle = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VibrationHelper.vibratePhone(activity);
                            if (filterObject != null) {
                                dialogObject.setExcludeInjuredPlayers(isChecked);
                            } else {
                                playerDatabase.setExcludeInjuredPlayers(isChecked);
                            }
                        }
                    };
                    boolean injured = false;
                    if (filterObject != null) {
                        injured = dialogObject.getExcludeInjuredPlayers();
                    } else {
                        injured = playerDatabase.getExcludeInjuredPlayers();
                    }
                    addSwitchListenerToSideItem(itemInjured, injuredToggle, injured);

                    configureSideItem(itemAdv, false, false, "Advanced Filters", "", false, activity, isShowingDailyMatchupFilter, 5, filterObject, dialogObject);
                    configureSideItem(itemCustom, true, false, "Advanced Stat Filter", advancedText, false, activity, isShowingDailyMatchupFilter, 6, filterObject, dialogObject);
                    configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", compoundActiveText, false, activity, isShowingDailyMatchupFilter, 8, filterObject, dialogObject);

                    List<PositionFilter> positionFilters = new ArrayList<>();
                    SportType st = sportPeriod != null ? sportPeriod.getSport() : SportType.None;

                    // pick position filters based on whether it's a football sport
                    if (isShowingDailyMatchupFilter && (st == SportType.Football || st == SportType.CanadianFootball || st == SportType.CollegeFootball)) {
                        positionFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(sportPeriod, false);
                    } else {
                        // getIsTieredMode is called on selectedSlate before the null check on the
                        // next line. Here the value comes from the variable already checked when
                        // the sheet opened.
                        boolean isTieredMode = selectedSlate.getIsTieredMode();
                        if (selectedSlate != null && isTieredMode) {
                            //create items based off tiered list
                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = "ALL";
                            filter.mFilterText = "ALL";
                            positionFilters.add(filter);
                            // Tier choices start with "ALL", followed by T1 up to the highest tier
                            // found in the slate's salary list. highestTier starts at 1, so T1
                            // always appears even when the list is empty. For example, a top tier
                            // of 3 gives ALL, T1, T2, T3.
                            int highestTier = 1;
                            for (SalaryInfo info : sportPeriod.getSalaryListForSlate(selectedSlate, true)) {
                                highestTier = Math.max(info.getTier(), highestTier);
                            }
                            for (int c = 1; c <= highestTier; c++) {
                                PositionFilter topTierFilter = new PositionFilter();
                                topTierFilter.mPositionName = String.format("T%d", c);
                                topTierFilter.mFilterText = topTierFilter.mPositionName;
                                positionFilters.add(topTierFilter);
                            }
                        } else {
                            positionFilters = sportPeriod.getSportDescription().getPositionFilters();
                        }
                    }

                    // Position items are replaced only when the caller did not pass its own list.
                    // A preselection is made only when there is no current filter, and it falls
                    // back to the first item, or to null when the list is empty.
                    if (currentPosFilters == null) {
                        PositionFilter firstFilter = positionFilters.size() > 0 ? positionFilters.get(0) : null;
                        adapter.setItems(positionFilters);
                        if (currentFilter == null) {
                            adapter.setSelectedFilter(selectedPositionFilter != null ? selectedPositionFilter : firstFilter);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Reloads the compound filter list, because a closed child dialog may have
                    // changed the saved groups.
                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                }

                @Override
                public void onResetSelected() {
                    // Reset clears either the filter object's values and its team lists, or the
                    // player database's active filters. After that the rows are rebuilt in the
                    // same way as onBeginDeploy.
                    if (filterObject != null) {
                        filterObject.resetFilterValues();
                        dialogObject.getExcludedTeams().clear();
                        // parentDialog is dereferenced here before its null check a few lines
                        // below. This branch runs only when there is a filter object, which also
                        // requires parentDialog.
                        if (parentDialog.isConnectedToMainTeamFilter()) {
                            sportPeriod.grabExcludedTeamIds(dialogObject.getExcludedTeams());
                        }
                        dialogObject.getWhitelistedTeams().clear();
                        if (parentDialog != null) {
                            parentDialog.onPDSalaryDataUpdated();
                        }
                    } else {
                        playerDatabase.clearActiveFilters();
                    }
                    final int salaryMin = sportPeriod.getMinSalary(selectedSlate);
                    final int salaryMax = sportPeriod.getMaxSalary(selectedSlate);
                    final int selectedSalaryMax = filterObject != null ? dialogObject.getSalaryFilterMax() : playerDatabase.getSalaryFilterMax();
                    final int selectedSalaryMin = filterObject != null ? dialogObject.getSalaryFilterMin() : playerDatabase.getSalaryFilterMin();
                    final boolean changedSalaryFilterMax = selectedSalaryMax < salaryMax;
                    final boolean changedSalaryFilterMin = selectedSalaryMin > salaryMin;
                    final String salaryText = changedSalaryFilterMin && changedSalaryFilterMax ?
                            String.format("$%d - $%d", selectedSalaryMin, selectedSalaryMax) :
                            changedSalaryFilterMax ?
                                    String.format("Up to $%d", selectedSalaryMax) :
                                    changedSalaryFilterMin ?
                                            String.format("$%d - $%d", selectedSalaryMin, salaryMax) :
                                            String.format("$%d - $%d", salaryMin, salaryMax);
                    PositionFilter selectedPositionFilter = null;
                    String positionText = "All";

                    // Unlike onBeginDeploy, this test leaves out the filter object case. With a
                    // filter object, the label is taken from the dialog object's position filter.
                    if (isShowingDailyMatchupFilter) {
                        // custom filter
                        if (currentFilter != null && currentFilter.getFilterText() != null) {
                            positionText = currentFilter.getFilterText();
                        }
                    } else {
                        // playerdb filter
                        selectedPositionFilter = filterObject != null ? dialogObject.getPositionFilter() : playerDatabase.getPositionFilter();

                        if (selectedPositionFilter != null && selectedPositionFilter.getFilterText() != null) {
                            positionText = selectedPositionFilter.getFilterText();
                        }
                    }

                    // set up projection max/min values

                    final int projectionLimit = (int) (sportPeriod.getMaxProjection(selectedSlate) * 1.5);
                    final int selectedProjectionMaxLimit = filterObject != null ? dialogObject.getProjFilterMax() : playerDatabase.getProjFilterMax();
                    final int selectedProjectionMinLimit = filterObject != null ? dialogObject.getProjFilterMin() : playerDatabase.getProjFilterMin();
                    final boolean changedProjMaxFilter = selectedProjectionMaxLimit < projectionLimit;
                    final boolean changedProjMinFilter = selectedProjectionMinLimit > 0;
                    final String projectionFilterText =
                            changedProjMinFilter && changedProjMaxFilter ?
                                    String.format("%d - %d", selectedProjectionMinLimit, selectedProjectionMaxLimit) :
                                    changedProjMaxFilter ?
                                            String.format("%d - %d", 0, selectedProjectionMaxLimit) :
                                            changedProjMinFilter ?
                                                    String.format("%d - %d", selectedProjectionMinLimit, projectionLimit) :
                                                    String.format("%d - %d", 0, projectionLimit);

                    // After a reset, the sort label always comes from the player database, even
                    // when there is a filter object.
                    final String sortMode = playerDatabase.getSortMode().getDescription();

                    final String advancedText = String.format("%d Active", playerDatabase.getActiveStatFiltersCount());
                    final String compoundActiveText = String.format("%s", playerDatabase.getGroupFiltersCount() > 0 ? "On" : "Off");
                    final int teamCount = filterObject == null ? sportPeriod.getTeamsExcludedCount(true) : dialogObject.getExcludedTeams().size();
                    String firstTeamName = filterObject == null ? sportPeriod.getFirstTeamsExcludedName(true) : sportPeriod.getFirstTeamsExcludedName(dialogObject.getExcludedTeams());
                    String excludedTeamsText = "All Included";
                    if (teamCount != 0) {
                        excludedTeamsText = String.format("Exclude: %s", firstTeamName);
                        if (teamCount > 1) {
                            excludedTeamsText += String.format("+%d", teamCount - 1);
                        }
                    }

                    configureSideItem(itemSort, true, false, "Sort", sortMode, false, activity, isShowingDailyMatchupFilter, 0, filterObject, dialogObject);
                    configureSideItem(itemPos, true, false, "Position", positionText, false, activity, isShowingDailyMatchupFilter || filterObject != null, 1, filterObject, dialogObject);
                    configureSideItem(itemTeam, true, false, "Teams", excludedTeamsText, false, activity, isShowingDailyMatchupFilter, 2, filterObject, filterObject != null ? parentDialog : null);
                    configureSideItem(itemSalary, true, false, "Salary", salaryText, false, activity, isShowingDailyMatchupFilter, 3, filterObject, dialogObject);
                    configureSideItem(itemProj, true, false, "Projection", projectionFilterText, false, activity, isShowingDailyMatchupFilter, 4, filterObject, dialogObject);

                    configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);
                    if (parentDialog != null && parentDialog.isShowingMainTeamFilterToggle()) {
                        configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, activity, isShowingDailyMatchupFilter, 2, filterObject, dialogObject);
                        CompoundButton.OnCheckedChangeListener teamFilterMainToggle = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                VibrationHelper.vibratePhone(activity);
                                parentDialog.getExcludedTeams().clear();
                                parentDialog.getWhitelistedTeams().clear();
                                parentDialog.setConnectedToMainTeamFilter(isChecked);
                                if (parentDialog.isConnectedToMainTeamFilter()) {
                                    sportPeriod.grabExcludedTeamIds(parentDialog.getExcludedTeams());
                                }
                                dialogObject.onPDSalaryDataUpdated();
                                parentDialog.onPDSortModeUpdated();
                            }
                        };
                        boolean excluded = false;

                        if (filterObject != null) {
                            excluded = parentDialog.isConnectedToMainTeamFilter();
                        }
                        addSwitchListenerToSideItemBottomSection(itemTeam, teamFilterMainToggle, excluded);
                    }

                    CompoundButton.OnCheckedChangeListener adjustedToggle = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VibrationHelper.vibratePhone(activity);
                            if (filterObject != null) {
                                dialogObject.setShowingAdjustmentsOnly(isChecked);
                            } else {
                                playerDatabase.setShowingAdjustmentsOnly(isChecked);
                            }
                        }
                    };
                    boolean adjusted = false;
                    if (filterObject != null) {
                        adjusted = dialogObject.getShowingAdjustmentsOnly();
                    } else {
                        adjusted = playerDatabase.getShowingAdjustmentsOnly();
                    }
                    addSwitchListenerToSideItem(itemAdjOnly, adjustedToggle, adjusted);

                    configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);
                    CompoundButton.OnCheckedChangeListener injuredToggle = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VibrationHelper.vibratePhone(activity);
                            if (filterObject != null) {
                                dialogObject.setExcludeInjuredPlayers(isChecked);
                            } else {
                                playerDatabase.setExcludeInjuredPlayers(isChecked);
                            }
                        }
                    };
                    boolean injured = false;
                    if (filterObject != null) {
                        injured = dialogObject.getExcludeInjuredPlayers();
                    } else {
                        injured = playerDatabase.getExcludeInjuredPlayers();
                    }
                    addSwitchListenerToSideItem(itemInjured, injuredToggle, injured);

                    configureSideItem(itemAdv, false, false, "Advanced Filters", "", false, activity, isShowingDailyMatchupFilter, 5, filterObject, dialogObject);
                    configureSideItem(itemCustom, true, false, "Advanced Stat Filter", advancedText, false, activity, isShowingDailyMatchupFilter, 6, filterObject, dialogObject);
                    configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", compoundActiveText, false, activity, isShowingDailyMatchupFilter, 8, filterObject, dialogObject);

                    List<PositionFilter> positionFilters = new ArrayList<>();
                    SportType st = sportPeriod != null ? sportPeriod.getSport() : SportType.None;

                    // pick position filters based on whether it's a football sport
                    if (isShowingDailyMatchupFilter && (st == SportType.Football || st == SportType.CanadianFootball || st == SportType.CollegeFootball)) {
                        positionFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(sportPeriod, false);
                    } else {
                        boolean isTieredMode = selectedSlate.getIsTieredMode();
                        if (selectedSlate != null && isTieredMode) {
                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = "ALL";
                            filter.mFilterText = "ALL";
                            positionFilters.add(filter);
                            int highestTier = 1;
                            for (SalaryInfo info : sportPeriod.getSalaryListForSlate(selectedSlate, true)) {
                                highestTier = Math.max(info.getTier(), highestTier);
                            }
                            for (int c = 1; c <= highestTier; c++) {
                                PositionFilter topTierFilter = new PositionFilter();
                                topTierFilter.mPositionName = String.format("T%d", c);
                                topTierFilter.mFilterText = topTierFilter.mPositionName;
                                positionFilters.add(topTierFilter);
                            }
                        } else {
                            positionFilters = sportPeriod.getSportDescription().getPositionFilters();
                        }
                    }

                    if (currentPosFilters == null) {
                        PositionFilter firstFilter = positionFilters.size() > 0 ? positionFilters.get(0) : null;
                        adapter.setItems(positionFilters);
                        if (currentFilter == null) {
                            adapter.setSelectedFilter(selectedPositionFilter != null ? selectedPositionFilter : firstFilter);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onSearchStringProcessed(String newString) {

                }

                @Override
                public void onTabSelected(int newTab) {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onFilterSelected(int newFilter) {

                }

                @Override
                public void onFileLocationReceived(Uri imageUri) {

                }

                @Override
                public void onViewSelectionMade(int selectedViewLayout) {

                }

                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }

                @Override
                public void onOtherDialogDismissed() {
                    // After a child dialog closes, the rows are redrawn, the possibly edited
                    // advanced options are saved, and the compound list is reloaded.
                    onBeginDeploy();
                    SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaries) {
                    sideSheet.setBottomButtonText(String.format("Show %d players", currentViewPlayerCount));
                }
            };
            // The callback is registered before the visibility changes below, and before show. The
            // rows stay unfilled until the dialog object calls onBeginDeploy.
            dialogObject.setCallback(mBottomDialogCallback);

            // In the matchup report, only the position row stays visible.
            if (isShowingDailyMatchupFilter) {
                itemSort.setVisibility(View.GONE);
                itemTeam.setVisibility(View.GONE);
                itemSalary.setVisibility(View.GONE);
                itemProj.setVisibility(View.GONE);
                itemAdjOnly.setVisibility(View.GONE);
                itemInjured.setVisibility(View.GONE);
                itemAdv.setVisibility(View.GONE);
                itemCustom.setVisibility(View.GONE);
                itemCompoundFilter.setVisibility(View.GONE);
            }

            if (hidePosFilter) {
                itemPos.setVisibility(View.GONE);
                itemCustom.setVisibility(View.GONE);
                itemCompoundFilter.setVisibility(View.GONE);
            }

            // When there is no filter object, compound group choices are made on the player
            // database's current filter.
            final FilterOptionsJson currentOptions = filterObject != null ? filterObject : PlayerDatabase.getInstance().getCurrentFilter();

            FilterGroupSetJson selectedFilter = null;
            // Only the first selected group is kept. It is swapped for the saved group with the
            // same TimeCreated, so the selection points at the instance that is saved and edited.
            // If no saved group matches, the selection ends up empty.
            if (currentOptions.mGroupFilters.size() > 0) {
                selectedFilter = currentOptions.mGroupFilters.get(0);
            }

            if (selectedFilter != null) {
                currentOptions.mGroupFilters.clear();
                for (FilterGroupSetJson filter : advancedOptions.mGroupFilters) {
                    if (filter.TimeCreated == selectedFilter.TimeCreated) {
                        currentOptions.mGroupFilters.add(filter);
                        break;
                    }
                }
            }

            final RecyclerView rvMatchupFilters = llCompoundFilters.findViewById(R.id.recyclerMatchupFilters);
            final LinearLayout llFilterSelection = llCompoundFilters.findViewById(R.id.llFilterSelection);
            final LinearLayout llCustomizeSection = llCompoundFilters.findViewById(R.id.llCustomizeSection);
            final LinearLayout itemStatFilterName = llCompoundFilters.findViewById(R.id.itemStatFilterName);
            final LinearLayout itemStatFilterName2 = llCompoundFilters.findViewById(R.id.itemStatFilterName2);
            final LinearLayout llItemName2Parent = llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
            final LinearLayout llItemNameParent = llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);

            llCustomizeSection.setVisibility(View.VISIBLE);
            itemStatFilterName.setVisibility(View.VISIBLE);
            itemStatFilterName2.setVisibility(View.VISIBLE);

            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A one-element array lets the anonymous listeners write the pasted text to a shared
            // local.
            final String[] pasteData = {""};
            llItemNameParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    // A new group is identified by its creation time in milliseconds, which the
                    // selection matching above relies on. Its number is one more than the current
                    // count of saved groups, so after deletions a number can repeat.
                    FilterGroupSetJson filter = new FilterGroupSetJson();
                    filter.TimeCreated = System.currentTimeMillis();
                    filter.Name = String.format("New Filter #%d", advancedOptions.mGroupFilters.size() + 1);
                    advancedOptions.addMatchupFilterGroup(filter, false);
                    // Creating a group makes it the only selected group, saves it, and then opens
                    // its editor.
                    currentOptions.mGroupFilters.clear();
                    currentOptions.addMatchupFilterGroup(filter, false);
                    SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                    advancedAdapter.notifyDataSetChanged();

                    showFilterGroups(activity, dialogObject, filter, currentOptions, false);
                }
            });

            llItemName2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    if (!clipboard.hasPrimaryClip()) {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                    } else {
                        // Only the first clip item's text is read. Any failure while parsing or
                        // applying the clip, including null text or an empty result, is caught and
                        // shown as "Filter Import Failed".
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        pasteData[0] = item.getText().toString();
                        try {
                            Gson gson = new Gson();
                            FilterGroupSetJson filterInfo = gson.fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>() {
                            }.getType());
                            // Giving the group a new TimeCreated keeps an imported group from
                            // matching an existing one by its creation time. " [Imported]" is
                            // added to the name each time, so importing it again adds the suffix
                            // again.
                            filterInfo.TimeCreated = System.currentTimeMillis(); //overwrite old trash data
                            filterInfo.Name = filterInfo.Name + " [Imported]";

                            advancedOptions.addMatchupFilterGroup(filterInfo, false);
                            currentOptions.mGroupFilters.clear();
                            currentOptions.addMatchupFilterGroup(filterInfo, false);
                            SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                            advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                            advancedAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        } catch (Exception ee) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }

                    }
                }
            });

            configureSideItem(itemStatFilterName, false, false, "Create New Filter", "", false, false);
            configureSideItem(itemStatFilterName2, false, false, "Import From Clipboard", "", false, false);

            TextView tvTitle1 = itemStatFilterName.findViewById(R.id.tvTitle);
            tvTitle1.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            TextView tvTitle2 = itemStatFilterName2.findViewById(R.id.tvTitle);
            tvTitle2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            LinearLayoutManager lm = new LinearLayoutManager(activity);
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            rvMatchupFilters.setAdapter(advancedAdapter);
            rvMatchupFilters.setLayoutManager(lm);

            // With a filter object, the adapter checks selection against the filter object and not
            // the player database's current filter.
            if (filterObject != null) {
                advancedAdapter.setFilterOverride(filterObject);
            }
            advancedAdapter.setFilters(advancedOptions.mGroupFilters);
            advancedAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson filter) {
                    // Import and Selector are placeholder entries in the list that behave like the
                    // two buttons above. Any other entry toggles that group in the current
                    // options. Every path then notifies the parent.
                    if (filter.Import) {
                        VibrationHelper.vibratePhone(activity);

                        if (!clipboard.hasPrimaryClip()) {
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                        } else {
                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                            pasteData[0] = item.getText().toString();
                            try {
                                Gson gson = new Gson();
                                FilterGroupSetJson filterInfo = gson.fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>() {
                                }.getType());
                                filterInfo.TimeCreated = System.currentTimeMillis(); //overwrite old trash data
                                filterInfo.Name = filterInfo.Name + " [Imported]";

                                advancedOptions.addMatchupFilterGroup(filterInfo, false);
                                currentOptions.mGroupFilters.clear();
                                currentOptions.addMatchupFilterGroup(filterInfo, false);
                                SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                                advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                                advancedAdapter.notifyDataSetChanged();

                                UtilityHelper.showCustomToast(activity, "Filter Import Success");
                            } catch (Exception ee) {
                                UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                            }

                        }
                    } else if (filter.Selector) {
                        VibrationHelper.vibratePhone(activity);

                        FilterGroupSetJson newFilter = new FilterGroupSetJson();
                        newFilter.TimeCreated = System.currentTimeMillis();
                        newFilter.Name = String.format("New Filter #%d", advancedOptions.mGroupFilters.size() + 1);
                        advancedOptions.addMatchupFilterGroup(newFilter, false);
                        currentOptions.mGroupFilters.clear();
                        currentOptions.addMatchupFilterGroup(newFilter, false);
                        SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                        advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                        advancedAdapter.notifyDataSetChanged();

                        showFilterGroups(activity, dialogObject, newFilter, currentOptions, false);
                    } else {
                        // selecting the group
                        currentOptions.toggleMatchupFilterGroup(filter, false);
                        advancedAdapter.notifyDataSetChanged();
                    }
                    if (parentDialog != null) {
                        parentDialog.onPDSalaryDataUpdated();
                    }
                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson filter) {
                    showFilterGroups(activity, dialogObject, filter, currentOptions, false);
                }

                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson filter) {
                    try {
                        // The export is stamped with the saved set's sport before it is written to
                        // the clipboard as JSON. Changing Sport on this object is kept in memory
                        // but is not saved here.
                        filter.Sport = advancedOptions.mSport;
                        ClipData clip = ClipData.newPlainText("Filter", new Gson().toJson(filter));
                        clipboard.setPrimaryClip(clip);
                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    } catch (Exception e) {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }
                }

                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson filter) {
                    // Deleting a group removes it from both the saved set and the current
                    // selection. Only the saved set is written to the database.
                    advancedOptions.removeMatchupFilterGroup(filter, false);
                    currentOptions.removeMatchupFilterGroup(filter, false);

                    SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                    advancedAdapter.notifyDataSetChanged();
                }
            });

            // show is called last, after every listener and adapter is attached. Any exception
            // during setup is reported, and no sheet is shown.
            llFilterSelection.setVisibility(View.VISIBLE);
            sideSheet.show();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }
}
