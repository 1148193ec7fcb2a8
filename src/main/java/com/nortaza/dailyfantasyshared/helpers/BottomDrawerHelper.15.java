package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.DingerGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.GeneralFilterDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.SingleFilterBuilderDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.DingerReportDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PlayerExposureDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PlayerNewsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.ScoresGameSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.SiteSportSelectorDialog;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Static entry points that open this package's bottom sheets and side drawers. Each one checks its
 * preconditions first and returns without showing anything when they fail.
 */
public class BottomDrawerHelper {
    public static void showSingleFilterBuilder(final Activity context, final FilterGroupItemJson filterGroup, final FilterOptionsJson filterOptions, final boolean propsMode) {

        // Every filter needs a selected period and a slate within it. Without either, the user
        // gets a toast and the drawer stays closed.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period == null) {
            UtilityHelper.showCustomToast(context, "Period is not set yet.");
            return;
        }
        SlateJson slate = period.getSelectedSlate();
        if (slate == null) {
            UtilityHelper.showCustomToast(context, "Slate is not set yet.");
            return;
        }
        if (filterGroup == null) {
            return;
        }

        // An empty filter group has nothing to build, so it returns silently without a toast.
        if (filterGroup.mFilterRows.size() == 0) {
            return;
        }
        final CustomSideSheet sideSheet = createSideSheet(new SingleFilterBuilderDialog(context, filterGroup, filterOptions, propsMode), R.layout.drawer_dialog_filters_builder, 2024);
        // createSideSheet may return null, and the drawer is then skipped without a message.
        if (sideSheet == null) {
            return;
        }
        sideSheet.initializeAndDisplay();
    }

    public static void showGeneralFilter(final Activity context, final PositionRecylcerAdapter.PositionChangedCallback positionChanged, PositionFilter currentPosFilter, List<PositionFilter> currentPosFilters, FilterOptionsJson filterOptions, final DialogObject parentDialog) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period == null) {
            UtilityHelper.showCustomToast(context, "Period is not set yet.");
            return;
        }

        SlateJson slate = period.getSelectedSlate();
        if (slate == null) {
            UtilityHelper.showCustomToast(context, "Slate is not set yet.");
            return;
        }
        GeneralFilterDialog generalFilterDialog = new GeneralFilterDialog(context, filterOptions);
        // Position filters and the change callback are set before the sheet is created, so they
        // are already in place when the drawer first lays out.
        generalFilterDialog.setCurrentPosFilters(currentPosFilters, currentPosFilter, positionChanged, parentDialog);
        final CustomSideSheet sideSheet = createSideSheet(generalFilterDialog, R.layout.drawer_dialog_filters_overview, 36);
        if (sideSheet == null) {
            return;
        }
        sideSheet.initializeAndDisplay();
    }

    public static void showBestBall(final Activity context) {
        // The result of this call is discarded, and no period check guards the best ball sheet.
        PlayerDatabase.getInstance().getSelectedPeriod();
        final CustomBottomSheet bottomSheet = createBottomSheet(null, R.layout.bottom_bestball_content, NavItemEnum.BestBall);
        if (bottomSheet == null) {
            return;
        }

        bottomSheet.initializeAndDisplay();
    }

    public static void showDingerFilterOptions(final Activity context, final DingerReportJson dingerReport, final DialogObject mParentDialog) {
        // Any exception while building this drawer is reported and swallowed, and the drawer is
        // simply not shown.
        try {


            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null) {
                UtilityHelper.showCustomToast(context, "Period is not set yet.");
                return;
            }
            SlateJson slate = period.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(context, "Slate is not set yet.");
                return;
            }
            // This overload takes the activity and a numeric tag rather than a dialog object, and
            // the callback is wired in by hand below. The sheet therefore goes through show()
            // instead of initializeAndDisplay().
            final CustomSideSheet sideSheet = createSideSheet(context, R.layout.drawer_dialog_dinger_filter, 36);
            if (sideSheet == null) {
                return;
            }
            sideSheet.setTitle("Filter");
            sideSheet.setBackButton(R.drawable.v95_icon_close);
            sideSheet.setBottomButtonText("Close");
            sideSheet.enableResetNestedSVSide();
            sideSheet.showBottomButton(true);
            DialogObject dialog = sideSheet.getDialogObject();
            View baseview = dialog.getBaseView();

            LinearLayout llIndvSalaryRange = baseview.findViewById(R.id.llIndvSalaryRange);
            TextView tvIndvSalaryRange = baseview.findViewById(R.id.tvIndvSalaryRange);
            RangeSeekBar rangeIndvSalary = baseview.findViewById(R.id.rangeIndvSalary);
            TextView tvIndvSalaryMin = baseview.findViewById(R.id.tvIndvSalaryMin);
            TextView tvIndvSalaryMax = baseview.findViewById(R.id.tvIndvSalaryMax);

            LinearLayout llBattingOrderIndv = baseview.findViewById(R.id.llMlbBattingOrder);
            TextView tvBattingOrderRangeIndv = baseview.findViewById(R.id.tvBattingOrderRange);
            RangeSeekBar rangeBattOrderIndv = baseview.findViewById(R.id.rangeBattingOrder);

            // These final copies capture the checked, non-null period and slate for the callback
            // closures.
            final SportPeriod finalPeriod = period;
            final SlateJson finalSlate = slate;
            dialog.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onResetSelected() {
                    // Reset restores the full salary span and the batting order range 1 to 9. It
                    // then reruns onBeginDeploy so the sliders and labels show those values before
                    // the parent refreshes.
                    int min = finalPeriod.getMinSalaryForNonExemptPositions(finalSlate);
                    dingerReport.salarySliderMinValue = min;
                    int max = finalPeriod.getMaxSalaryForNonExemptPositions(finalSlate);
                    dingerReport.salarySliderMaxValue = max;
                    dingerReport.battingOrderSliderMinValue = 1;
                    dingerReport.battingOrderSliderMaxValue = 9;
                    // onBeginDeploy is called after the fields are written, because it reads them
                    // to position the slider thumbs.
                    onBeginDeploy();
                    mParentDialog.onResetSelected();
                }

                @Override
                public void onBeginDeploy() {
                    int minSalary = finalPeriod.getMinSalaryForNonExemptPositions(finalSlate);
                    // The saved slider values are clamped to the slate's current non-exempt salary
                    // bounds. Values kept from an earlier slate could otherwise fall outside the
                    // new range given to setRangeValues.
                    if (dingerReport.salarySliderMinValue < minSalary) {
                        dingerReport.salarySliderMinValue = minSalary;
                    }
                    int maxSalary = finalPeriod.getMaxSalaryForNonExemptPositions(finalSlate);
                    if (dingerReport.salarySliderMaxValue > maxSalary) {
                        dingerReport.salarySliderMaxValue = maxSalary;
                    }
                    // The step size follows the top salary. With a maximum of 12000 the slider
                    // moves in steps of 100, and with a maximum of 60 it moves in steps of 1.
                    rangeIndvSalary.setRangeValues(minSalary, maxSalary, (maxSalary >= 1000 ? 100 : 1));
                    rangeIndvSalary.setNotifyWhileDragging(true);
                    rangeIndvSalary.setSelectedMinValue(dingerReport.salarySliderMinValue);
                    rangeIndvSalary.setSelectedMaxValue(dingerReport.salarySliderMaxValue);
                    rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                        @Override
                        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                            dingerReport.salarySliderMinValue = minValue.intValue();
                            dingerReport.salarySliderMaxValue = maxValue.intValue();
                            tvIndvSalaryRange.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));
                            // The parent is notified on every change, but it is only asked to
                            // refresh once the drag has ended. Refreshing the whole report on each
                            // drag tick is avoided this way.
                            if (!bar.isDragging()) {
                                mParentDialog.onResetSelected();
                            }
                        }
                    });
                    tvIndvSalaryMin.setText(String.format("$%d", minSalary));
                    tvIndvSalaryMax.setText(String.format("$%d", maxSalary));
                    tvIndvSalaryRange.setText(String.format("$%d - $%d", dingerReport.salarySliderMinValue, dingerReport.salarySliderMaxValue));

                    rangeBattOrderIndv.setNotifyWhileDragging(true);
                    rangeBattOrderIndv.setRangeValues(1, 9, 1);
                    rangeBattOrderIndv.setSelectedMinValue(dingerReport.battingOrderSliderMinValue);
                    rangeBattOrderIndv.setSelectedMaxValue(dingerReport.battingOrderSliderMaxValue);
                    rangeBattOrderIndv.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                        @Override
                        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                            dingerReport.battingOrderSliderMinValue = minValue.intValue();
                            dingerReport.battingOrderSliderMaxValue = maxValue.intValue();

                            tvBattingOrderRangeIndv.setText(String.format("%d - %d", dingerReport.battingOrderSliderMinValue, dingerReport.battingOrderSliderMaxValue));
                            // As with salary, the parent refresh waits until the thumb is
                            // released.
                            if (!bar.isDragging()) {
                                mParentDialog.onResetSelected();
                            }
                        }
                    });
                    tvBattingOrderRangeIndv.setText(String.format("%d - %d", dingerReport.battingOrderSliderMinValue, dingerReport.battingOrderSliderMaxValue));
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onDismissCompleted() {
                    // The parent is refreshed on dismiss too, so changes that were still pending
                    // when the drawer closed are applied.
                    mParentDialog.onResetSelected();
                }

                @Override
                public void onTabSelected(int tabIndex) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItem) {

                }

                @Override
                public void onSearchStringProcessed(String searchText) {

                }

                @Override
                public void onViewSelectionMade(int viewId) {

                }

                @Override
                public void onFilterSelected(int position) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }

                @Override
                public void onFileLocationReceived(Uri filePath) {

                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }
            });
            sideSheet.show();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    public static void showDingerReport(final Activity context) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // A report that is still being queried is treated the same as a missing period. The user
        // is asked to retry instead of seeing partial data.
        if (PlayerDatabase.getInstance().isQueryingDingerReport() || period == null) {
            UtilityHelper.showCustomToast(context, "Preparing Data... Please try again.");
            return;
        }
        DingerReportJson dingerReport = period.getDingerReport();
        if (dingerReport == null) {
            UtilityHelper.showCustomToast(context, "Preparing Data... Please try again.");
            return;
        }
        // A report with null Items is taken as a failed fetch rather than an empty one, and a
        // different message is shown.
        if (dingerReport.Items == null) {
            UtilityHelper.showCustomToast(context, "Could not retrieve report... Please try again later.");
            return;
        }
        final CustomBottomSheet sheet = createBottomSheet(new DingerReportDialog(context), R.layout.bottom_dinger_content, NavItemEnum.DingerReport);
        if (sheet == null) {
            return;
        }

        sheet.initializeAndDisplay();
    }

    public static void showPlayerExposure(final Activity context) {
        final CustomBottomSheet sheet = createBottomSheet(new PlayerExposureDialog(context), R.layout.bottom_playerexposure_content, NavItemEnum.Optimizer);
        if (sheet == null) {
            return;
        }
        sheet.initializeAndDisplay();
    }

    public static void showPlayerNews(final Activity context) {
        final CustomBottomSheet sheet = createBottomSheet(new PlayerNewsDialog(context), R.layout.bottom_main_view, NavItemEnum.PlayerUpdates);
        if (sheet == null) {
            return;
        }
        sheet.initializeAndDisplay();
    }

    /**
     * Without a selected period this returns silently, with no toast.
     */
    public static void showScoresGameSelector(final Activity context, boolean isSelector) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period == null) {
            return;
        }
        final CustomBottomSheet sheet = createBottomSheet(new ScoresGameSelectorDialog(context, isSelector), R.layout.dialog_gamefilterbottom, NavItemEnum.Games);
        if (sheet == null) {
            return;
        }
        sheet.initializeAndDisplay();
    }

    public static void showSiteSportSelector(final Activity context, final NavItemEnum navItem) {
        // The site and sport selector is opened under the Games nav item, the same one the scores
        // selector uses.
        final CustomBottomSheet sheet = createBottomSheet(new SiteSportSelectorDialog(context, navItem), R.layout.bottom_main_view, NavItemEnum.Games);
        if (sheet == null) {
            return;
        }
        sheet.initializeAndDisplay();
    }

    public static void showDingerGameSelector(final Activity context, final DingerGameRecyclerAdapter.GameSelectedInterface callback) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period == null) {
            return;
        }
        // The game list is read once when the sheet opens and is not reloaded while the sheet is
        // showing.
        final List<GameInfo> games = period.getGameInfoListForSelectedSlate();
        final CustomBottomSheet sheet = createBottomSheet(context, R.layout.dialog_gamefilter_dvoa, 313);
        if (sheet == null) {
            return;
        }
        final SportPeriod selectedPeriod = period;
        DialogObject dialogObject = sheet.getDialogObject();
        // Title and tab settings are applied only when a dialog object exists, but getBaseView
        // below is called on it without that check.
        if (dialogObject != null) {
            dialogObject.setTitle("Games");
            dialogObject.setTabSection(false);
        }
        final View baseView = dialogObject.getBaseView();
        final RecyclerView gamesList = baseView.findViewById(R.id.recyclerViewGames);
        final CheckBox cbAll = baseView.findViewById(R.id.cbInSlate);
        final CheckBox cbInPeriod = baseView.findViewById(R.id.cbInPeriod);
        // Only the all-in-slate checkbox is used in this sheet, so the in-period box is hidden.
        cbInPeriod.setVisibility(View.GONE);
        final DingerGameRecyclerAdapter adapter = new DingerGameRecyclerAdapter(period);
        // The list height is the dialog's screen height minus 111dp, measured in pixels, which
        // leaves room for the title and checkbox row above the list.
        int gamesListHeight = (int) (ViewHelper.getDialogScreenHeight(context) - UtilityHelper.convertDpToPixel(111, context));
        ViewGroup.LayoutParams params = gamesList.getLayoutParams();
        params.height = gamesListHeight;
        gamesList.setLayoutParams(params);
        gamesList.setLayoutManager(new GridLayoutManager(context, 1));
        gamesList.setItemAnimator(new DefaultItemAnimator());
        gamesList.setAdapter(adapter);
        gamesList.setNestedScrollingEnabled(true);

        // Games are passed to the adapter after it is attached to the RecyclerView.
        adapter.setGames(games);

        // The listener is cleared before setChecked so that syncing the box to the period's state
        // does not fire onAllGamesChecked, which would push the same value back as if the user had
        // tapped it.
        cbAll.setOnCheckedChangeListener(null);
        cbAll.setChecked(period.allGamesInSlateEnabledForDinger());
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The outer callback may be null. The adapter is still refreshed in that case.
                if (callback != null) {
                    callback.onAllGamesChecked(isChecked, true);
                }
                // The whole list is redrawn because toggling every game changes each row's check
                // state.
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnGameStatusChangedCallback(new DingerGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onGameRowSelected(GameInfo gameInfo) {
                if (callback != null) {
                    callback.onGameRowSelected(gameInfo);
                }
                // This is the same detach, set and reattach order as when the sheet opens. Without
                // it, a row change that completes or breaks the full set would echo back as an
                // all-games toggle.
                cbAll.setOnCheckedChangeListener(null);
                cbAll.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
                cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (callback != null) {
                            callback.onAllGamesChecked(isChecked, true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onCheckChanged(GameInfo gameInfo, boolean isHomeTeam) {
                if (callback != null) {
                    callback.onCheckChanged(gameInfo, isHomeTeam);
                }
                // The listener is detached again here, because a home or away toggle can change
                // whether every game in the slate is enabled.
                cbAll.setOnCheckedChangeListener(null);
                cbAll.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
                cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (callback != null) {
                            callback.onAllGamesChecked(isChecked, true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onAllGamesChecked(boolean inSlate, boolean inDingerSort) {

            }
        });

        sheet.show();
    }

}
