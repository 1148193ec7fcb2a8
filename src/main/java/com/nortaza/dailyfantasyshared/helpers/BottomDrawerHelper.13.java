package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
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
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataCollumnSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTemplateAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderEditStackAdvancedDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderEditStackDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderOptionsDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSizesDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSortOptions;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderTeamsDialog;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows side sheets for sorting and stack finder options. Every entry point catches its
 * own exceptions and reports them, so a failure never reaches the caller.
 */
public class BottomDrawerHelper {
    /**
     * Shows an error toast and opens nothing when no period is selected.
     */
    public static void showSortOptions(Activity context, boolean projectionsMode, DialogObject targetDialog) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // A dialog with an active filter makes this sheet edit that filter's sort instead of
            // the global one. The flag is taken once here and used by every handler below.
            boolean hasPDFilter = (targetDialog != null && targetDialog.getCurrentFilter() != null) ? true : false;
            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(context, "There is no period set yet.");
            } else {
                final CustomSideSheet sideSheet;
                // createSideSheet may return null, and then nothing is shown and no toast is
                // given. The number is the value handed to createSideSheet along with the layout.
                sideSheet = BottomDrawerHelper.createSideSheet(context, R.layout.drawer_dialog_sort, 39);
                if (sideSheet == null)
                    return;

                DialogObject dialogObject = sideSheet.getDialogObject();
                sideSheet.setTitle("Sort");

                sideSheet.setBackButton(R.drawable.v95_icon_close);
                sideSheet.showBottomButton(true);
                sideSheet.setBottomButtonText("Close");
                sideSheet.disableTopRightButtons();
                final View baseView = dialogObject.getBaseView();

                // Only the bottom button is handled; it closes the sheet. Every other callback is
                // left empty on purpose so sheet events cause no other effect.
                dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onBottomButtonSelected() {
                        sideSheet.dismiss();
                    }
                    public void onOtherDialogDismissed() { }
                    public void onResetSelected() { }
                    public void onNavItemDataUpdated(NavItemEnum navItem) { }
                    public void onViewSelectionMade(int newViewIndex) { }
                    public void onSearchStringProcessed(String searchString) { }
                    public void onTabSelected(int newTabIndex) { }
                    public void onFinishedDeploy() { }
                    public void onBeginDeploy() { }
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfo) { }
                    public void onPDPlayerLoveHateChanged() { }
                    public void onPDSalaryDataUpdated() { }
                    public void onPDUpdatePositionFilter() { }
                    public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) { }
                    public void onFileLocationReceived(Uri fileUri) { }
                    public void onPDFiltersCleared() { }
                    public void onPlayerDatabaseUpdateSort() { }
                    @Override
                    public void onPlayerDatabaseUpdatePeriod() { }
                    @Override
                    public void onPlayerDatabaseUpdateSport() { }
                    @Override
                    public void onPlayerDatabaseUpdateSite() { }
                    @Override
                    public void onFilterSelected(int i) { }
                    @Override
                    public void onFilterBannerSelected() { }
                });

                LinearLayout llSortTabs = baseView.findViewById(R.id.llSortTabs);
                // With a filter the tab row is hidden. Its handlers are still attached, and the
                // advanced list stays hidden because nothing else shows it.
                llSortTabs.setVisibility(hasPDFilter ? View.GONE : View.VISIBLE);

                ViewHelper.getActualScreenHeight();
                UtilityHelper.convertDpToPixel(214.0F, context);

                final LinearLayout llSimpleTab = baseView.findViewById(R.id.llSimpleTab);
                final LinearLayout llAdvancedTab = baseView.findViewById(R.id.llAdvancedTab);
                final TextView tvSimpleName = llSimpleTab.findViewById(R.id.tvName);
                final TextView tvAdvancedName = llAdvancedTab.findViewById(R.id.tvName);
                final View vSimpleHighlight = llSimpleTab.findViewById(R.id.vHighlight);
                final View vAdvancedHighlight = llAdvancedTab.findViewById(R.id.vHighlight);
                tvSimpleName.setText("Simple");
                tvAdvancedName.setText("Advanced");

                final int fscWhite = context.getColor(R.color.fscLineStar_white);
                final int fscGray = context.getColor(R.color.v95_gray3);
                // Index 0 starts the sheet on the Simple tab, matching the visibility set just
                // before the tab listeners.
                handleTabHightlight(0, fscWhite, fscGray, vSimpleHighlight, vAdvancedHighlight, null, null, tvSimpleName, tvAdvancedName, null, null);

                final RecyclerView recyclerSorters = baseView.findViewById(R.id.recyclerSorters);
                // Order here is the order shown. The ten shared modes come first, then the
                // sport-specific ones, and Comments is always last.
                List<PlayerDatabase.PlayerSortMode> items = new ArrayList<>();
                items.add(PlayerDatabase.PlayerSortMode.SortByProjection);
                items.add(PlayerDatabase.PlayerSortMode.SortByValue);
                items.add(PlayerDatabase.PlayerSortMode.SortBySalary);
                items.add(PlayerDatabase.PlayerSortMode.SortByLove);
                items.add(PlayerDatabase.PlayerSortMode.SortByHate);
                items.add(PlayerDatabase.PlayerSortMode.SortBySalaryChanges);
                items.add(PlayerDatabase.PlayerSortMode.SortBySalaryComp);
                items.add(PlayerDatabase.PlayerSortMode.SortByScored);
                items.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
                items.add(PlayerDatabase.PlayerSortMode.SortByOwnership);
                // selectedPeriod is already known to be non-null in this branch, so this check
                // always passes.
                if (selectedPeriod != null) {
                    SportType pdSport = selectedPeriod.getSport();
                    // Each sport gets at most one of these three extra modes, added before the
                    // daily matchup and ceiling/floor modes.
                    if (pdSport == SportType.Baseball)
                        items.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                    else if (pdSport == SportType.Hockey)
                        items.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                    else if (pdSport == SportType.Football)
                        items.add(PlayerDatabase.PlayerSortMode.SortBySic);
                    switch (pdSport) {
                        case Basketball:
                        case Baseball:
                            items.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                            break;
                    }
                    // Sports not listed here get no ceiling, floor or consistency sorts.
                    switch (pdSport) {
                        case Basketball:
                        case CollegeBasketball:
                        case WNBA:
                        case Football:
                        case CanadianFootball:
                        case CollegeFootball:
                        case Baseball:
                        case Hockey:
                            items.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
                            items.add(PlayerDatabase.PlayerSortMode.SortByCeilingValue);
                            items.add(PlayerDatabase.PlayerSortMode.SortByFloor);
                            items.add(PlayerDatabase.PlayerSortMode.SortByFloorValue);
                            items.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                            break;
                        default:
                            break;
                    }
                }
                items.add(PlayerDatabase.PlayerSortMode.SortByComments);

                final SortingRecyclerAdapter adapterSorters = new SortingRecyclerAdapter(items);
                adapterSorters.setTargetDialog(targetDialog);
                LinearLayoutManager layoutSorters = new LinearLayoutManager(context);
                // Auto-measure with nested scrolling off lets the list size to its content inside
                // the sheet's own scroll container.
                layoutSorters.setAutoMeasureEnabled(true);
                recyclerSorters.setLayoutManager(layoutSorters);
                recyclerSorters.setNestedScrollingEnabled(false);
                recyclerSorters.setAdapter(adapterSorters);

                adapterSorters.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                    public void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode) {
                        try {
                            VibrationHelper.vibratePhone(context);
                            // Checked again at tap time rather than using hasPDFilter, so a filter
                            // cleared while the sheet is open sends the choice to the database
                            // instead.
                            if (targetDialog != null && targetDialog.getCurrentFilter() != null) {
                                targetDialog.getCurrentFilter().mSortMode = sortMode;
                                targetDialog.onPDSortModeUpdated();
                            } else {
                                // Only the global path shows a confirmation toast; the filter path
                                // relies on onPDSortModeUpdated to refresh the dialog.
                                PlayerDatabase.getInstance().setSortMode(sortMode);
                                String description = sortMode.getDescription();
                                final String finalDescription = description;
                                UtilityHelper.showCustomToast(context, String.format("Sorting by %s", finalDescription));
                            }
                            sideSheet.dismiss();
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                    public void onAdvancedSorterColumnSelected(int columnIndex) { }
                });

                if (selectedPeriod != null) {
                    PeriodMatchupDataJson pdSelectedJson = null;
                    if (hasPDFilter)
                        pdSelectedJson = PlayerDatabase.getInstance().getSelectedAdvancedSortMode(targetDialog.getCurrentFilter().mAdvancedSortMode);
                    else pdSelectedJson = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    List<String> columnNames = new ArrayList<>();

                    if (pdSelectedJson != null) {
                        columnNames.addAll(pdSelectedJson.Columns);
                        int savedIndex = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        if (hasPDFilter) savedIndex = targetDialog.getCurrentFilter().mAdvancedSortCol;
                    }
                    //noinspection unused
                    MatchupDataCollumnSpinnerAdapter adapterColumnNames = new MatchupDataCollumnSpinnerAdapter(columnNames);

                    final LinearLayout llAdvancedOptions = (LinearLayout) baseView.findViewById(R.id.llAdvancedOptions);
                    // Cleared before filling so each entry is added only once, even if the layout
                    // already held children.
                    llAdvancedOptions.removeAllViews();
                    List<PeriodMatchupDataJson> matchupOptions = selectedPeriod.getMatchupData();
                    if (matchupOptions != null) {
                        for (final PeriodMatchupDataJson periodMatchupDataJson : matchupOptions) {
                            // Entries without a Name get no row.
                            if (periodMatchupDataJson.Name != null) {
                                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                // Inflated with a null parent because addView below attaches it;
                                // the row keeps no layout params from the container.
                                LinearLayout llChildSideItem = (LinearLayout) inflater.inflate(R.layout.side_drawer_item_slim, null, false);

                                if (llChildSideItem != null) {
                                    BottomDrawerHelper.configureGenericSideItem(llChildSideItem, periodMatchupDataJson.Name, new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // Entries without Columns have nothing to sort on, so
                                            // a tap on them does nothing and the sheet stays open.
                                            if (periodMatchupDataJson.Columns != null) {
                                                VibrationHelper.vibratePhone(context);
                                                boolean changeSort = true;
                                                if (changeSort) {
                                                    if (periodMatchupDataJson != null) {
                                                        int column = 0;
                                                        if (changeSort && periodMatchupDataJson.SortCol != null) {
                                                            try {
                                                                column = Integer.parseInt(periodMatchupDataJson.SortCol);
                                                            } catch (NumberFormatException nfe) {
                                                                column = 0;
                                                            }
                                                        }
                                                        // An unset, unparseable or out-of-range SortCol all
                                                        // fall back to column 0, so the stored column always
                                                        // indexes an existing entry of Columns, e.g. SortCol
                                                        // "7" with 5 columns becomes 0.
                                                        if (column < 0 || column >= periodMatchupDataJson.Columns.size()) column = 0;
                                                        // With a filter present the choice is written only
                                                        // to that filter, leaving the database-wide advanced
                                                        // sort untouched; without one it goes to
                                                        // PlayerDatabase.
                                                        if (hasPDFilter) {
                                                            targetDialog.getCurrentFilter().mAdvancedSortMode = periodMatchupDataJson.Id;
                                                            targetDialog.getCurrentFilter().mAdvancedSortCol = column;
                                                        } else PlayerDatabase.getInstance().setAdvancedSortMode(periodMatchupDataJson.Id, column, true);
                                                    } else if (changeSort) {
                                                        if (hasPDFilter) {
                                                            targetDialog.getCurrentFilter().mAdvancedSortMode = null;
                                                            targetDialog.getCurrentFilter().mAdvancedSortCol = -1;
                                                        } else PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);
                                                    }
                                                }
                                                if (changeSort) {
                                                    UtilityHelper.showCustomToastLong(context, String.format("Tap stat elements to sort"));
                                                }
                                                sideSheet.dismiss();
                                            }
                                        }
                                    });
                                    ImageView ivRightChevron = (ImageView) llChildSideItem.findViewById(R.id.ivRightChevron);
                                    // Current mode and Id are read from the same source the click
                                    // handlers write to, so the marker agrees with where the
                                    // choice was saved.
                                    PlayerDatabase.PlayerSortMode currentSortMode = hasPDFilter ? targetDialog.getCurrentFilter().mSortMode : PlayerDatabase.getInstance().getSortMode();
                                    String currentAdvancedID = (hasPDFilter) ? targetDialog.getCurrentFilter().mAdvancedSortMode : PlayerDatabase.getInstance().getAdvancedSortMode();
                                    // The orange chevron marks the entry that is the active sort.
                                    // That takes both SortByAdvanced mode and an Id match ignoring
                                    // case; a stored advanced Id alone is not enough.
                                    if (currentSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced && periodMatchupDataJson != null && periodMatchupDataJson.Id != null && currentAdvancedID != null && periodMatchupDataJson.Id.equalsIgnoreCase(currentAdvancedID)) {
                                        ivRightChevron.setVisibility(View.VISIBLE);
                                        UtilityHelper.ApplyColorFilter(context, UtilityHelper.getColorOrangeResourceId(context), ivRightChevron);
                                    } else {
                                        ivRightChevron.setVisibility(View.GONE);
                                    }
                                    llAdvancedOptions.addView(llChildSideItem);
                                }
                            }
                        }
                    }
                    final TextView finalTvSimpleName = tvSimpleName;
                    final TextView finalTvAdvancedName = tvAdvancedName;
                    //noinspection unused
                    MatchupDataSpinnerAdapter matchupDataAdapter = new MatchupDataSpinnerAdapter(selectedPeriod.getMatchupData());
                    // The sheet always opens on the simple list, whatever sort mode is active.
                    recyclerSorters.setVisibility(View.VISIBLE);
                    llAdvancedOptions.setVisibility(View.GONE);
                    llSimpleTab.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            VibrationHelper.vibratePhone(context);
                            handleTabHightlight(0, fscWhite, fscGray, vSimpleHighlight, vAdvancedHighlight, null, null, finalTvSimpleName, finalTvAdvancedName, null, null);
                            recyclerSorters.setVisibility(View.VISIBLE);
                            llAdvancedOptions.setVisibility(View.GONE);
                            // Refreshed on return to Simple so the adapter redraws its rows
                            // against the current sort state.
                            adapterSorters.notifyDataSetChanged();
                        }
                    });
                    llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            VibrationHelper.vibratePhone(context);
                            handleTabHightlight(1, fscWhite, fscGray, vSimpleHighlight, vAdvancedHighlight, null, null, finalTvSimpleName, finalTvAdvancedName, null, null);
                            recyclerSorters.setVisibility(View.GONE);
                            llAdvancedOptions.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Shown only after every view and listener is set up, including when the period
                // has no matchup data.
                sideSheet.show();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Unlike the plain edit sheet, this opens without checking for a selected period or slate.
     */
    public static void showStackFinderEditOptionsAdvanced(Activity context, StackFinderTemplate template) {
        try {
            StackFinderEditStackAdvancedDialog alertDialog = new StackFinderEditStackAdvancedDialog(context, template);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.drawer_dialog_edit_stack_advanced, 24);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Needs both a selected period and a selected slate; otherwise it only shows a toast naming
     * what is missing.
     */
    public static void showStackFinderEditOptions(Activity context, StackFinderTemplate template, final StackTemplateAdapter stackTemplateAdaper, final LinearLayout llEmptyStacks, final RecyclerView rvAllStacks) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(context, "Period is not set yet.");
            } else {
                if (selectedPeriod.getSelectedSlate() != null) {
                    StackFinderEditStackDialog alertDialog = new StackFinderEditStackDialog(context, template, stackTemplateAdaper, llEmptyStacks, rvAllStacks);
                    CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.drawer_dialog_edit_stack, 42);
                    if (sideSheet == null) return;
                    sideSheet.initializeAndDisplay();
                } else {
                    UtilityHelper.showCustomToast(context, "Slate is not set yet.");
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static void showStackFinderSortOptions(Activity context, boolean projectionsMode, TeamStackRecyclerAdapter.StackEventsCallback mCallback, PlayerDatabase.PlayerSortMode stackSortMode) {
        try {
            StackFinderSortOptions alertDialog = new StackFinderSortOptions(context, mCallback, stackSortMode);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.drawer_dialog_sort, 43);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static void showStackFinderOptionsUpdated(Activity context, StackFinder tso) {
        try {
            StackFinderOptionsDialog alertDialog = new StackFinderOptionsDialog(context, tso);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.dialog_stackfinder_options, 43);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static void showStackFinderSizes(final Activity context, final StackFinder tso, TeamStackRecyclerAdapter resultStackAdapter, StackTypesAdapter stackTypesAdapter) {
        try {
            StackFinderSizesDialog alertDialog = new StackFinderSizesDialog(context, tso, resultStackAdapter, stackTypesAdapter);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.dialog_stackfinder_size, 43);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static void showStackFinderTeams(final Activity context, final StackFinder tso, TeamStackOwnershipAdapter stackAdapter, TeamStackRecyclerAdapter resultStackAdapter) {
        try {
            StackFinderTeamsDialog alertDialog = new StackFinderTeamsDialog(context, tso, stackAdapter, resultStackAdapter);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.dialog_stackfinder_teams, 43);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Same period and slate preconditions as the stack edit sheet, checked before the dialog is
     * built.
     */
    public static void showStackFinderSelector(Activity context, DialogObject.BottomDialogCallback callback) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(context, "Period is not set yet.");
            } else {
                if (selectedPeriod.getSelectedSlate() != null) {
                    StackFinderSelectorDialog alertDialog = new StackFinderSelectorDialog(context, callback);
                    CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.dialog_stackfinder_selector, 43);
                    if (sideSheet == null) return;
                    sideSheet.initializeAndDisplay();
                } else {
                    UtilityHelper.showCustomToast(context, "Slate is not set yet.");
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Re-queries the daily matchup and reapplies the current name and slate filters before handing
     * it to the adapter on rv. rv must hold a DailyMatchupBaseAdaper or the cast throws; a null
     * selected period throws here too. Both are only printed, not reported.
     */
    private static void updateMatchupAdapters(final RecyclerView rv) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            String nameFilter = PlayerDatabase.getInstance().getNameFilter();
            DailyMatchupBase selectedDailyMatchup = selectedPeriod.getDailyMatchup();

            // Starters mode 2 is reset to 0 before the re-query.
            if (selectedDailyMatchup instanceof DailyMatchupBasketballJson && ((DailyMatchupBasketballJson)selectedDailyMatchup).mShowingStartersMode == 2) {
                ((DailyMatchupBasketballJson)selectedDailyMatchup).mShowingStartersMode = 0;
            }

            final DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper)rv.getAdapter();
            if (adapter != null) {
                DailyMatchupBase updatedDailyMatchup = PlayerDatabase.getInstance().queryDailyMatchup(true);
                // If the query returns nothing, the adapter keeps its old matchup but is still
                // told to redraw.
                if (updatedDailyMatchup != null) {
                    updatedDailyMatchup.setNameFilter(nameFilter);
                    updatedDailyMatchup.setSlateFilter(selectedPeriod.getSelectedSlate());
                    adapter.setSportPeriod(selectedPeriod);
                    adapter.updateMatchup(updatedDailyMatchup);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
