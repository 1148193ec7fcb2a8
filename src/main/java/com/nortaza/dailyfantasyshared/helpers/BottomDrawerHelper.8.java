package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.BestBallContestRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailySiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodSelectorAdapter;
import com.nortaza.dailyfantasyshared.adapters.SiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SportBookRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.CombinedPeriodSlateGridDialog;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * The slate grid is shown only when both a period and its selected slate exist. Otherwise a
     * toast explains what is missing and nothing opens.
     */
    public static void showSlateGridStandaloneBottomDrawer(final Activity activity, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectionChangedCallback) {
        // Basic slate grid display with choose slate callback
        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (selectedPeriod == null) {
            UtilityHelper.showCustomToast(activity, "Period is not yet set.");
            return;
        }
        if (selectedPeriod.getSelectedSlate() == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
            return;
        }
        // The grid lists every slate of the selected period, not just the selected one.
        SlateRecyclerAdapter adapter = new SlateRecyclerAdapter(selectedPeriod.getSlates(), true);

        showSlateGrid(activity, adapter, slateChangedCallback);
    }

    /**
     * This shows the period picker in a two-column grid. The chosen period is passed to
     * parentCallback even when it is unchanged.
     */
    public static void showPeriodGrid(final Activity activity, final PeriodSelectorAdapter.SportPeriodSelectedInterface parentCallback) {
        // Basic sport period grid display
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 5);
        if (bottomSheet == null) {
            return;
        }
        final DialogObject dialogObject = bottomSheet.getDialogObject();
        if (dialogObject != null) {
            dialogObject.setTitle("Select a period:");
        }
        View baseView = dialogObject.getBaseView();
        FrameLayout content = (FrameLayout) baseView.findViewById(R.id.flContent);
        content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        // The grid is built in onFinishedDeploy, after the sheet has deployed. The progress bar
        // stays visible until then and is hidden at the end of that step.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback(){

            @Override
            public void onBeginDeploy() {}

            @Override
            public void onFinishedDeploy() {

                ViewHelper.getDialogScreenHeight(activity);
                UtilityHelper.convertDpToPixel(36.0f, activity);
                List<SportPeriod> periods = PlayerDatabase.getInstance().getPeriods();
                PeriodRecyclerAdapter adapter = new PeriodRecyclerAdapter(periods);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                rv.setLayoutManager(gridLayoutManager);
                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter);

                RecyclerView tabsRv = (RecyclerView) baseView.findViewById(R.id.recyclerSelection);
                tabsRv.setVisibility(View.GONE);

                adapter.setCallback(new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
                    @Override
                    public void onSportPeriodSelected(SportPeriod period) {
                        List<SportPeriod> rcvPeriods = PlayerDatabase.getInstance().getPeriods();
                        // An empty or null period list in the database stops the handler before
                        // anything is selected or dismissed, so the sheet stays open.
                        if (rcvPeriods == null || rcvPeriods.size() == 0) {
                            return;
                        }
                        // The selection is only written, and the phone only vibrates, when a
                        // period is already selected and the tapped one has a different ID.
                        // Tapping the current period still reaches the parent callback and the top
                        // UI refresh below.
                        if (period != null && PlayerDatabase.getInstance().getSelectedPeriod() != null && PlayerDatabase.getInstance().getSelectedPeriod().getID() != period.getID()) {
                            VibrationHelper.vibratePhone(activity);

                            PlayerDatabase.getInstance().setSelectedPeriod(period, true);
                        }
                        if (parentCallback != null) {
                            parentCallback.onSportPeriodSelected(period);
                        }
                        // The top UI is refreshed from the database after the parent callback, so
                        // it reflects any change the callback made.
                        BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                        // The dismiss runs 100 ms later, on the list's own message queue, so the
                        // tap feedback can show before the sheet closes.
                        rv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bottomSheet.dismiss();
                            }
                        }, 100);
                    }
                });

                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {}
            @Override
            public void onPDUpdatePositionFilter() {}
            @Override
            public void onPDSalaryDataUpdated() {}
            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> players) {}
            @Override
            public void onPDPlayerLoveHateChanged() {}
            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {}
            @Override
            public void onPDFiltersCleared() {}
            @Override
            public void onNavItemDataUpdated(NavItemEnum activeNavItemEnum) {}
            @Override
            public void onPlayerDatabaseUpdatePeriod() {}
            @Override
            public void onPlayerDatabaseUpdateSite() {}
            @Override
            public void onPlayerDatabaseUpdateSport() {}
            @Override
            public void onPlayerDatabaseUpdateSort() {}
            @Override
            public void onFilterBannerSelected() {}
            @Override
            public void onFilterSelected(int filterIndex) {}
            @Override
            public void onViewSelectionMade(int selectedMenuIndex) {}
            @Override
            public void onResetSelected() {}
            @Override
            public void onSearchStringProcessed(String searchString) {}
            @Override
            public void onTabSelected(int itemId) {}
            @Override
            public void onOtherDialogDismissed() {}
            @Override
            public void onBottomButtonSelected() {}
            @Override
            public void onDismissCompleted() {}
        });

        bottomSheet.show();

    }

    /**
     * One sheet holds two sections with the same inner view IDs. Each lookup is done inside its
     * own section layout so the two sections do not clash.
     */
    public static void showCombinedSiteAndSportsBookGrid(final Activity activity, final DailySiteRecyclerAdapter.SiteChangingCallback parentCallback) {
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.selection_site_and_sportsbooks, 9);
        if (bottomSheet == null) {
            return;
        }
        final DialogObject dialogObject = bottomSheet.getDialogObject();
        View baseView = dialogObject.getBaseView();

        LinearLayout sectionLayout = (LinearLayout) baseView.findViewById(R.id.llSportsbookSelectSection);
        FrameLayout content = (FrameLayout) sectionLayout.findViewById(R.id.flContent);
        content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        final RecyclerView rv = (RecyclerView) sectionLayout.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        // The sportsbook grid gets a fixed pixel height: the dialog screen height minus 261 dp for
        // the rest of the layout. For example, a 2000 px dialog height at density 2.0 leaves 2000
        // - 522 = 1478 px. The (int) cast drops any fraction, and a very short screen can make
        // this negative.
        int availableHeight = (int)(ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(261, activity));

        ViewGroup.LayoutParams rvLayoutParams = rv.getLayoutParams();
        rvLayoutParams.height = availableHeight;
        rv.setLayoutParams(rvLayoutParams);

        final SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // The adapter starts with no sportsbooks. It is filled from the selected period only when
        // one exists, so with no period the grid stays empty.
        SportBookRecyclerAdapter adapter = new SportBookRecyclerAdapter(null, true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rv.setLayoutManager(gridLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        if (selectedPeriod != null) {
            adapter.setSportBooks(selectedPeriod.getMainPropSportBooks());
        }
        RecyclerView tabsRv = (RecyclerView) sectionLayout.findViewById(R.id.recyclerSelection);
        tabsRv.setVisibility(View.GONE);

        // Choosing a sportsbook refreshes the top UI and switches to the Props tab if another tab
        // is active. It does not close the sheet.
        adapter.setCallback(new SportBookRecyclerAdapter.SportSelectedCallback() {
            @Override
            public void onSportBookSelected(PropBetSportsbookJson sportBook) {
                updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                if (getActiveMode() != NavItemEnum.Props) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity)activity).selectBottomNavItem(NavItemEnum.Props);
                        ((MainActivity)activity).displayFragment();
                    }
                }
            }
        });


        // The same local variables are reused for the site section, which is found under its own
        // section layout.
        sectionLayout = (LinearLayout) baseView.findViewById(R.id.llSiteSelectSection);
        content = (FrameLayout) sectionLayout.findViewById(R.id.flContent);
        content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        RecyclerView siteRv = (RecyclerView) sectionLayout.findViewById(R.id.recyclerViewAll);
        siteRv.setVisibility(View.VISIBLE);

        SiteRecyclerAdapter adapter2 = new SiteRecyclerAdapter(null, true);

        gridLayoutManager = new GridLayoutManager(activity, 3);
        siteRv.setLayoutManager(gridLayoutManager);
        siteRv.setItemAnimator(new DefaultItemAnimator());
        siteRv.setAdapter(adapter2);

        tabsRv = (RecyclerView) sectionLayout.findViewById(R.id.recyclerSelection);
        tabsRv.setVisibility(View.GONE);

        // A generic app lists all three salary sites. Otherwise only the site matching
        // getSalarySiteId is listed. An ID outside 1, 2 and 4 leaves the grid empty.
        Boolean isGenericApp = AppSpecificBase.getInstance().getIsGenericApp();
        List<DailySiteEnum> sites = new ArrayList<>();
        if (isGenericApp) {
            sites.add(DailySiteEnum.DraftKings);
            sites.add(DailySiteEnum.FanDuel);
            sites.add(DailySiteEnum.Yahoo);

            AppSpecificBase.getInstance().getSalarySiteId();
        } else {
            // A site-specific app only offers its own salary site
            int salarySiteId = AppSpecificBase.getInstance().getSalarySiteId();
            switch (salarySiteId) {
                case 1: // DraftKings
                    sites.add(DailySiteEnum.DraftKings);
                    break;
                case 2: // FanDuel
                    sites.add(DailySiteEnum.FanDuel);
                    break;
                case 4: // Yahoo
                    sites.add(DailySiteEnum.Yahoo);
                    break;
            }
        }
        adapter2.setSites(sites);

        // Choosing a site stores its numeric type and reloads sport data with
        // querySportInitData(false). It moves to Projections if another tab is active, then closes
        // the sheet.
        adapter2.setCallback(new DailySiteRecyclerAdapter.SiteChangingCallback() {
            @Override
            public void onSiteChanging(DailySiteEnum newSite) {
                VibrationHelper.vibratePhone(activity);

                AppSpecificBase.getInstance().setSite(newSite.getNumericType());
                PlayerDatabase.getInstance().querySportInitData(false);

                if (getActiveMode() != NavItemEnum.Projections) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity)activity).selectBottomNavItem(NavItemEnum.Projections);
                        ((MainActivity)activity).displayFragment();
                    }
                }

                bottomSheet.dismiss();
            }
        });
        // Only onBeginDeploy does work here: it forces the sheet fully open so both sections are
        // reachable without dragging. The other callbacks are left empty.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback(){

            @Override
            public void onBeginDeploy() {
                BottomSheetBehavior bottomSheetBehavior = bottomSheet.getBehavior();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onFinishedDeploy() {}

            @Override
            public void onFileLocationReceived(Uri fileLocation) {}
            @Override
            public void onPDUpdatePositionFilter() {}
            @Override
            public void onPDSalaryDataUpdated() {}
            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> players) {}
            @Override
            public void onPDPlayerLoveHateChanged() {}
            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {}
            @Override
            public void onPDFiltersCleared() {}
            @Override
            public void onNavItemDataUpdated(NavItemEnum activeNavItemEnum) {}
            @Override
            public void onPlayerDatabaseUpdatePeriod() {}
            @Override
            public void onPlayerDatabaseUpdateSite() {}
            @Override
            public void onPlayerDatabaseUpdateSport() {}
            @Override
            public void onPlayerDatabaseUpdateSort() {}
            @Override
            public void onFilterBannerSelected() {}
            @Override
            public void onFilterSelected(int filterIndex) {}
            @Override
            public void onViewSelectionMade(int selectedMenuIndex) {}
            @Override
            public void onResetSelected() {}
            @Override
            public void onSearchStringProcessed(String searchString) {}
            @Override
            public void onTabSelected(int itemId) {}
            @Override
            public void onOtherDialogDismissed() {}
            @Override
            public void onBottomButtonSelected() {}
            @Override
            public void onDismissCompleted() {}
        });

        bottomSheet.show();
    }

    /**
     * This does nothing without a selected period. Layout and content are delegated to
     * CombinedPeriodSlateGridDialog.
     */
    public static void showCombinedPeriodSlateGrid(final Activity activity, final PeriodSelectorAdapter.SportPeriodSelectedInterface periodCallback, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback) {
        if (PlayerDatabase.getInstance().getSelectedPeriod() == null) {
            return;
        }
        CombinedPeriodSlateGridDialog gridDialog = new CombinedPeriodSlateGridDialog(activity, periodCallback, slateChangedCallback);
        CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(gridDialog, R.layout.selection_periods_and_slates, NavItemEnum.Games);
        if (bottomSheet == null) {
            return;
        }

        bottomSheet.initializeAndDisplay();

    }

    /**
     * Best-ball contests are shown one per row. Unlike the period grid, the list is built right
     * away rather than after deploy.
     */
    public static void showBBContests(final Activity activity) {

            CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 5);
            if (bottomSheet == null) {
                return;
            }
            final DialogObject dialogObject = bottomSheet.getDialogObject();
            if (dialogObject != null) {
                dialogObject.setTitle("Select a contest:");
            }
            View baseView = dialogObject.getBaseView();
            FrameLayout content = (FrameLayout) baseView.findViewById(R.id.flContent);
            content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

            final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
            rv.setVisibility(View.VISIBLE);

                    ViewHelper.getDialogScreenHeight(activity);
                    List<BestBallContest> contests = PlayerDatabase.getInstance().getBestBallContests();
                    BestBallContestRecyclerAdapter adapter = new BestBallContestRecyclerAdapter(contests);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
                    rv.setLayoutManager(gridLayoutManager);
                    rv.setItemAnimator(new DefaultItemAnimator());
                    rv.setAdapter(adapter);

                    RecyclerView tabsRv = (RecyclerView) baseView.findViewById(R.id.recyclerSelection);
                    tabsRv.setVisibility(View.GONE);

                    adapter.setCallback(new BestBallContestRecyclerAdapter.BestBallContestSelectedInterface() {
                        @Override
                        public void onBestBallSelected(BestBallContest contest) {
                            List<BestBallContest> contests = PlayerDatabase.getInstance().getBestBallContests();
                            // An empty or null contest list stops the handler, so the sheet stays
                            // open.
                            if (contests == null || contests.size() == 0) {
                                return;
                            }
                            // The contest ID is only changed when a contest is already selected
                            // (ID above 0) and the tapped one differs. With no prior selection,
                            // the tap only closes the sheet.
                            if (contest != null && PlayerDatabase.getInstance().getSelectedBestBallContestId() > 0 && PlayerDatabase.getInstance().getSelectedBestBallContestId() != contest.Id) {
                                VibrationHelper.vibratePhone(activity);

                                PlayerDatabase.getInstance().setBestBallContestId(contest.Id);
                            }
                            // The dismiss runs 100 ms later, as in the period grid, so the tap
                            // feedback can show before the sheet closes.
                            rv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bottomSheet.dismiss();
                                }
                            }, 100);
                        }

                    });

            bottomSheet.show();
        }

    /**
     * This shows a sheet that cannot be dragged or cancelled. It returns the sheet, or null when
     * it could not be created. prodList must hold at least two entries: the first is shown as the
     * price, and the second is the follow-on price.
     */
    public static CustomBottomSheet showSubscriptionOffer(final Activity activity, List<String> prodList) {
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_subscription_offer, 12);
        if (bottomSheet == null) {
            return null;
        }
        final DialogObject dialogObject = bottomSheet.getDialogObject();
        BottomSheetBehavior bottomSheetBehavior = bottomSheet.getBehavior();
        // Dragging and back/outside cancel are both disabled, so the close text and the offer text
        // are the only ways out.
        bottomSheetBehavior.setDraggable(false);
        bottomSheet.setCancelable(false);
        View baseView = dialogObject.getBaseView();

        final TextView tvPrice = (TextView) baseView.findViewById(R.id.tvPrice);
        TextView tvPrice2 = (TextView) baseView.findViewById(R.id.tvPrice2);
        TextView tvSpecial = (TextView) baseView.findViewById(R.id.tvSpecialOffer);
        TextView tvClose = (TextView) baseView.findViewById(R.id.tvClose);

        final String price = prodList.get(0);
        String price2 = String.format("Get Northwind Premium for %s then %s", price, prodList.get(1));
        tvPrice.setText(price);
        tvPrice2.setText(price2);

        // Each step of this offer logs a WINBACK event whose value is the price plus "/displayed",
        // "/accepted" or "/dismissed", so the three outcomes can be compared per price.
        Bundle bundle = new Bundle();
        bundle.putString("value", price + "/displayed");
        SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);

        // Accepting hands control to the dialog's bottom-button handler and does not dismiss the
        // sheet here. Only the close button below dismisses it.
        tvSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogObject.onBottomButtonSelected();
                Bundle bundle = new Bundle();
                bundle.putString("value", price + "/accepted");
                SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("value", price + "/dismissed");
                SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);
                bottomSheet.dismiss();
            }
        });

        // The sheet is expanded before it is returned; the caller is left to show it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return bottomSheet;
    }

}
