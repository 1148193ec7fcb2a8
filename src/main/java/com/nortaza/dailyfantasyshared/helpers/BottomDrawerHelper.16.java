package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.DVOAGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PropsTeamSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.StackFinderDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.StartingLineupsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.UsageMatrixDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.UsageMatrixResultsDialog;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.List;

/**
 * Builds and shows bottom-sheet pickers for games, slates, props teams, lineups, stacks, usage
 * matrices and lineup models. Every method returns quietly when createBottomSheet returns null, so
 * a caller cannot tell whether a sheet appeared.
 */
public class BottomDrawerHelper {

    /**
     * Shows the game filter sheet for defense-vs-position data. It does nothing when no period is
     * selected or dvoaRootJson is null. gameSelectedCallback may be null, and every forward to it
     * is guarded.
     */
    public static void showDVOAGameSelector(Activity activity, DVOARootJson dvoaRootJson, DVOAGameRecyclerAdapter.GameSelectedInterface gameSelectedCallback){
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if ((period == null) || (dvoaRootJson == null)){
            return;
        }
        List<GameInfo> gameInfoList = dvoaRootJson.getAllGames();

        // The layout id and the number passed here select the sheet's content. The same number in
        // another method would give a different sheet.
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_gamefilter_dvoa, 313);
        if (bottomSheet == null){
            return;
        }
        DialogObject dialogScores = bottomSheet.getDialogObject();
        // The null check here does not protect the getBaseView call below, which still
        // dereferences dialogScores.
        if (dialogScores != null){
            dialogScores.setTitle("Games");
            dialogScores.setTabSection(false);
        }
        View vv = dialogScores.getBaseView();
        RecyclerView recyclerViewGames = vv.findViewById(R.id.recyclerViewGames);
        CheckBox cbInSlate = vv.findViewById(R.id.cbInSlate);
        CheckBox cbInPeriod = vv.findViewById(R.id.cbInPeriod);
        //Games
        final DVOAGameRecyclerAdapter gameAdapter = new DVOAGameRecyclerAdapter(period);
        // The list height is the dialog height minus 151dp, the space left for the title and the
        // two checkboxes. For example, a 1200px dialog at density 2 gives 1200 - 302 = 898px.
        int gameHeightHeight = (int)(ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(151, activity));
        ViewGroup.LayoutParams llp = recyclerViewGames.getLayoutParams();
        llp.height = gameHeightHeight;
        recyclerViewGames.setLayoutParams(llp);
        // A one-column grid behaves as a vertical list.
        RecyclerView.LayoutManager gameLM = new GridLayoutManager(activity, 1);
        recyclerViewGames.setLayoutManager(gameLM);
        recyclerViewGames.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGames.setAdapter(gameAdapter);
        // Nested scrolling is enabled so the list can scroll inside the sheet.
        recyclerViewGames.setNestedScrollingEnabled(true);
        gameAdapter.setGames(gameInfoList);

        // The listener is cleared before setChecked so that syncing the box to the data does not
        // fire onAllGamesChecked and overwrite the user's team selections.
        cbInSlate.setOnCheckedChangeListener(null);
        // The true flag asks whether every team in the slate's games is selected. The false flag
        // below asks the same for the whole period.
        cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
        cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (gameSelectedCallback != null){
                    gameSelectedCallback.onAllGamesChecked(isChecked, true);
                }
                // The adapter is refreshed after the bulk change so each row's check state matches
                // the data again.
                gameAdapter.notifyDataSetChanged();
            }
        });

        cbInPeriod.setOnCheckedChangeListener(null);
        cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
        cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (gameSelectedCallback != null){
                    gameSelectedCallback.onAllGamesChecked(isChecked, false);
                }
                gameAdapter.notifyDataSetChanged();
            }
        });

        // Any per-game change can turn "all selected" on or off, so both header checkboxes are
        // re-synced afterward with the same detach, set and reattach order used above.
        gameAdapter.setOnGameStatusChangedCallback(new DVOAGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo gameInfo, boolean isHomeTeam) {
                if (gameSelectedCallback != null){
                    gameSelectedCallback.onCheckChanged(gameInfo, isHomeTeam);
                }
                // The listener must be detached here, or setChecked would trigger a bulk select or
                // deselect of every game.
                cbInSlate.setOnCheckedChangeListener(null);
                cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
                cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (gameSelectedCallback != null){
                            gameSelectedCallback.onAllGamesChecked(isChecked, true);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                });

                cbInPeriod.setOnCheckedChangeListener(null);
                cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
                cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (gameSelectedCallback != null){
                            gameSelectedCallback.onAllGamesChecked(isChecked, false);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onGameRowSelected(GameInfo gameInfo) {
                if (gameSelectedCallback != null){
                    gameSelectedCallback.onGameRowSelected(gameInfo);
                }
                cbInSlate.setOnCheckedChangeListener(null);
                cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
                cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (gameSelectedCallback != null){
                            gameSelectedCallback.onAllGamesChecked(isChecked, true);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                });

                cbInPeriod.setOnCheckedChangeListener(null);
                cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
                cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (gameSelectedCallback != null){
                            gameSelectedCallback.onAllGamesChecked(isChecked, false);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                });
            }

            // This is left empty on purpose. Bulk changes come from the header checkboxes, which
            // notify gameSelectedCallback directly.
            @Override
            public void onAllGamesChecked(boolean isChecked, boolean inSlateGames) {
            }
        });
        bottomSheet.show();
    }

    /**
     * Shows the slate picker. It temporarily replaces the adapter's slate callback with one that
     * stores the choice, refreshes the top UI and closes the sheet. The original callback is
     * restored once the dismiss completes.
     */
    public static void showSlateGrid(Activity activity, final SlateRecyclerAdapter slateRecyclerAdapter, final SlateRecyclerAdapter.SlateSelectedInterface parentCallback){

        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 21);
        if (bottomSheet == null){
            return;
        }
        DialogObject dialogGameSelection = bottomSheet.getDialogObject();
        if (dialogGameSelection != null){
            dialogGameSelection.setTitle("Select a slate:");
        }
        // dialogGameSelection is used here without a null check, even though it was checked just
        // above.
        View vv = dialogGameSelection.getBaseView();
        FrameLayout flContent = vv.findViewById(R.id.flContent);
        int colorBg = UtilityHelper.getPrimaryColorResourceId(activity);
        flContent.setBackgroundResource(colorBg);

        RecyclerView recyclerViewAll = vv.findViewById(R.id.recyclerViewAll);
        recyclerViewAll.setVisibility(View.VISIBLE);

        // This assumes a period is selected. A null period throws here, because this method has no
        // guard.
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportType sportType = sportPeriod.getSport();
        // Nascar and Golf slates use a single column. Every other sport uses three columns.
        boolean isGridMode = ((sportType == SportType.Nascar) || (sportType == SportType.Golf));

        int spanCount = (isGridMode) ? 1 : 3;
        RecyclerView.LayoutManager layoutManagerPosition = new GridLayoutManager(activity, spanCount);
        slateRecyclerAdapter.setGridMode(isGridMode);
        recyclerViewAll.setLayoutManager(layoutManagerPosition);
        recyclerViewAll.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAll.setAdapter(slateRecyclerAdapter);

        // The second list in the shared layout is not used by this picker.
        RecyclerView recyclerSelection = vv.findViewById(R.id.recyclerSelection);
        recyclerSelection.setVisibility(View.GONE);

        slateRecyclerAdapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slateJson) {
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                if (period != null){
                    // The selection is written to the period before the parent is notified, so the
                    // parent sees the new slate when it reads the database.
                    period.setSelectedSlate(slateJson, true, true);
                }
                if (parentCallback != null){
                    parentCallback.onSlateSelected(slateJson);
                }

                // The period and sport are read again after the update so the top UI reflects the
                // newly stored slate.
                BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                // The 100ms delay lets the tap and the UI refresh show before the sheet closes.
                recyclerViewAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs even if the sheet was already closed another way.
                        bottomSheet.dismiss();
                    }
                }, 100);
            }
        });
        dialogGameSelection.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {

            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onDismissCompleted() {
                // This hands slate selection back to the caller's callback. Without it, later taps
                // on this adapter would keep dismissing a sheet that is gone.
                slateRecyclerAdapter.setOnSlateSelectedCallback(parentCallback);
            }

            @Override
            public void onTabSelected(int sportIndex) {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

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
            public void onBottomButtonSelected() {

            }

            @Override
            public void onFilterSelected(int index) {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFilterBannerSelected() {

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
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onViewSelectionMade(int viewIndex) {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }
        });
        bottomSheet.show();
    }

    /**
     * This and the methods below delegate content to a dialog class, passing the layout and nav
     * item to use, and then initialize and show the sheet in one call.
     */
    public static void showPropTeamsGrid(Activity activity, SportPeriod sportPeriod){
        CustomBottomSheet bottomSheet = createBottomSheet(new PropsTeamSelectorDialog(activity, sportPeriod), R.layout.dialog_gamefilterbottom, NavItemEnum.Games);
        if (bottomSheet == null){
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showStartingLineups(Activity activity, DailyDashboardGame dailyDashboardGame){
        CustomBottomSheet bottomSheet = createBottomSheet(new StartingLineupsDialog(activity, dailyDashboardGame), R.layout.bottom_main_view, NavItemEnum.StartingLineups);
        if (bottomSheet == null){
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showStackFinderDialog(Activity activity){
        CustomBottomSheet bottomSheet = createBottomSheet(new StackFinderDialog(activity), R.layout.dialog_stackfinder, NavItemEnum.Snaps);
        if (bottomSheet == null){
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showUsageMatrix(Activity activity){
        CustomBottomSheet bottomSheet = createBottomSheet(new UsageMatrixDialog(activity), R.layout.bottom_main_view, NavItemEnum.Snaps);
        if (bottomSheet == null){
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    /**
     * Requires a selected period, and shows a toast instead of the sheet if there is none.
     * Exceptions are reported rather than thrown, so a failure only results in the sheet not
     * appearing.
     */
    public static void showUsageMatrixResults(final Activity activity){
        try {
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sp == null){
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }
            CustomBottomSheet bottomSheet = createBottomSheet(new UsageMatrixResultsDialog(activity), R.layout.dialog_usagematrix, NavItemEnum.SalaryComparison);
            if (bottomSheet == null) {
                return;
            }
            bottomSheet.initializeAndDisplay();
        } catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Shows the lineup-model chooser. It needs both a period and a selected slate, and shows a
     * toast naming whichever is missing. callback must not be null, because it is called without a
     * check when a model is chosen.
     */
    public static void showLineupsModel(Activity activity, LineupGenerationMethod currentSelectedLinupMethod, final LineGenModelsAdapter.LineGenModelCallback callback){
        try {
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null){
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }
            if (period.getSelectedSlate() == null){
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 46);
            if (bottomSheet == null){
                return;
            }
            DialogObject dialogObject = bottomSheet.getDialogObject();
            // dialogObject is used without a null check. A null result throws and is caught below.
            dialogObject.setTitle("Models");
            View vv = dialogObject.getBaseView();
            RecyclerView recyclerModels = vv.findViewById(R.id.recyclerModels);

            LineGenModelsAdapter modelsAdapter = new LineGenModelsAdapter();
            modelsAdapter.setSelectedMethod(currentSelectedLinupMethod);
            modelsAdapter.setPeriod(period);

            // The list height is the dialog height minus 50dp for the title. For example, a 1200px
            // dialog at density 3 gives 1200 - 150 = 1050px.
            int dialogHeight = (int)(ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(50, activity));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dialogHeight);
            recyclerModels.setLayoutParams(layoutParams);

            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());
            recyclerModels.setAdapter(modelsAdapter);
            modelsAdapter.setCallback(new LineGenModelsAdapter.LineGenModelCallback() {
                @Override
                public void onModelChanged(LineupGenerationMethod method) {
                    // The caller is notified before the dismiss, so the choice is delivered even
                    // if dismissing throws.
                    callback.onModelChanged(method);
                    bottomSheet.dismiss();
                }
            });
            bottomSheet.show();
        } catch (Exception e){
            UtilityHelper.report(e);
        }
    }
}
