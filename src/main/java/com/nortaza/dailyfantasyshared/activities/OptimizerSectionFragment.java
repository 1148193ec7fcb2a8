/*
 * Drives the optimizer screen: a single-lineup builder held in a lineup set that is built on
 * demand for the selected period and slate, menu rows for player-pool adjustments, model and
 * stacking, and a host bottom button that either saves a filled lineup or starts generation.
 * getDisplaySet rebuilds the builder set when needed and restores saved salary ids;
 * updateMenuItems and updateMainFormElements redraw the rows, the summary and the loaders from the
 * shared flags. Generation goes through a LineupGenerator kept on the period.
 * setCurrentLineupGenerator attaches the completion callback, and lineupGeneratedCompleted reports
 * results, deletes failed sets and resets the builder. Period changes take two calls:
 * onPeriodChanged clears state, and onPeriodPopulated reloads it only after that call.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOption.OptionValue;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.AppReviewHelper;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerInput;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerResponse;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.nortaza.dailyfantasyshared.webapi.WebRequestsOkHttp;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the host's main-fragment callbacks. Most of them do nothing here; state changes come
 * from view setup, period, slate and file-location events, and the two bottom buttons.
 */
public class OptimizerSectionFragment extends Fragment implements MainFragmentInterface {
    /**
     * Set to true at the end of onFragmentStart. Together with an attached context it makes up
     * isFragmentReady, which guards most UI work in this class.
     */
    private boolean mFragmentLayoutReady = false;
    BottomDrawerHelper.SearchCallback searchCallback = null;
    private CountDownTimer mPlayerSearchTimer = null;
    private LinearLayout llprogress_bar_loadingoptimizer = null;
    LinearProgressIndicator progress_bar_generatinglineups = null;
    /**
     * Shows the builder lineup's slots through simpleLineupRowAdapter; its lineup and requirements
     * are supplied by updateMenuItems.
     */
    private RecyclerView rvLineupRows = null;

    /**
     * The four summary fields that updateMenuItems fills from the builder lineup, each set to "-"
     * when there is no lineup.
     */
    TextView  tvTotalPOwned = null;
    TextView  tvTotalLeft = null;
    TextView  tvPerSlot = null;
    TextView tvTotalProjected = null;

    /**
     * Visible while lineups load or a period change is pending, except when the builder set is
     * generating.
     */
    ProgressBar progress_bar_loadinglineups = null;
    /**
     * Holds the single warning produced by scanForLineGenOptionErrors; it is hidden when there is
     * no warning.
     */
    TextView tvLineGenSettingsInvalid = null;
    /**
     * The builder area, hidden whenever any loading, generating or period-change state is active.
     */
    NestedScrollView svBuilder = null;


    /**
     * Menu rows configured through setupLineupMenuItem, so each layout must contain tvLeft,
     * tvRight and ivRightChevron views.
     */
    LinearLayout llLikeSelect;
    LinearLayout llStackSelect;
    LinearLayout llModelSelect;

    private SimpleLineupRowAdapter simpleLineupRowAdapter;
    /**
     * Adapter for liked players, created in initializeOptimizerUI and filled in onResume with
     * players whose status is Love.
     */
    SalaryRecyclerAdapter mSalaryAdapter = null;
    /**
     * Click and add/remove handler passed to the liked-players drawer; it persists builder
     * changes.
     */
    SalaryRecyclerAdapter.SalaryItemClickedCallback salaryItemClickedCallback = null;
    /**
     * Cached builder set. Setting it to null makes the next getDisplaySet call build a fresh set
     * for the current slate.
     */
    private LineupSet mDisplayLineupSet = null;
    private boolean mLoadLineupsFailed = false;
    /**
     * When true, shows the loading spinner, hides the builder and disables the bottom buttons and
     * nav.
     */
    private boolean mLoadingLineups = false;
    /**
     * True only while an attached generator was already running when setCurrentLineupGenerator saw
     * it; cleared there and in the finally block after completion.
     */
    private boolean mGenerateInProgress = false;
    /**
     * Generator whose callback points at this fragment; setCurrentLineupGenerator detaches the
     * previous one before replacing it.
     */
    private LineupGenerator mLineupGenerator = null;
    /**
     * Set by onPeriodChanged and cleared by onPeriodPopulated. While it is set, the loading
     * spinner shows and updateMainFormElements stops before touching the menu rows.
     */
    private boolean periodChanged = false;
    /**
     * Slate and period the builder works against. They are captured in onViewCreated and replaced
     * on period and slate changes; many paths tolerate a null slate by showing placeholders.
     */
    private SlateJson mLineupSlate = null;
    private SportPeriod mLineupPeriod = null;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_optimizersection, container, false);
        // Looks up the host bottom nav; it is null when the host is not a MainActivity.
        getBottomNav();

        return view;
    }

    /**
     * Refreshes the nav buttons, the model and stacking rows, and the liked-players adapter. It
     * does nothing until the fragment is ready, so the explicit call at the end of onViewCreated
     * performs the first fill.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        try {
            if (isFragmentReady()) {
                if(!PlayerDatabase.getInstance().isInitialized()) {
                    // Returns right after redirecting, so no screen work runs against an
                    // uninitialized player database.
                    NavigationHelper.gotoSplashActivity(getActivity());
                    return;
                }

                try {
                    LinearLayout bottomNav = getBottomNav();
                    // Nav buttons are enabled only in Optimizer mode when nothing is generating or
                    // loading; the last argument is true only for Football.
                    BottomDrawerHelper.updateNavButtons(getActivity(), bottomNav, BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && !mGenerateInProgress && !mLoadingLineups,
                            PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);
                    // opt stays null when no slate is selected, which gives placeholder texts for
                    // both rows.
                    LineupGenerateOptions opt = mLineupSlate == null ? null : mLineupSlate.getLineupOptions();

                    if (opt == null) {
                        setupLineupMenuItem(llModelSelect, "Model", "-");
                        setupLineupMenuItem(llStackSelect, "Stacking", "No Stacks Active");
                    }
                    else {
                        setupLineupMenuItem(llModelSelect, "Model", opt.Method.GetDescription());
                        // Stack text by enabled count: 0 gives "No Stacks Active", 1 gives "1
                        // Stack Active", 3 gives "3 Stacks Active".
                        setupLineupMenuItem(llStackSelect, "Stacking", opt.enabledStackCount() > 1 ? String.format("%d Stacks Active", opt.enabledStackCount()) :
                                                                    (opt.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active"));
                    }

                    // The stacking row shows only when there is a slate, the sport supports the
                    // stack finder and the slate Mode is 0 or 4; any other case hides it.
                    if (mLineupSlate == null || !mLineupPeriod.sportSupportsStackFinder() || !(mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4)) {
                        llStackSelect.setVisibility(View.GONE);
                    }
                    else {
                        llStackSelect.setVisibility(View.VISIBLE);
                    }

                    List<SalaryInfo> salList = mLineupPeriod.getSalaryListForSelectedSlate(false);

                    // A null salary list is treated as empty, so all three lists below stay empty.
                    if (salList == null) {
                        salList = new ArrayList<SalaryInfo>();
                    }

                    //build likes, and hates, and lockedlist
                    List<SalaryInfo> likesList = new ArrayList<SalaryInfo>();
                    List<SalaryInfo> hatesList = new ArrayList<SalaryInfo>();
                    List<SalaryInfo> lockedList = new ArrayList<SalaryInfo>();

                    // Each player is tested against all three conditions separately, so a loved
                    // player who is also projection-locked lands in two lists.
                    for (SalaryInfo info : salList) {
                        if(info.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            likesList.add(info);
                        }
                        if(info.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            hatesList.add(info);
                        }
                        if(info.isProjLocked()) {
                            lockedList.add(info);
                        }
                    }

                    // Only the liked players go into the adapter. It is then bound to the period
                    // and to the builder lineup from getDisplayLineup, which may create the
                    // builder set.
                    mSalaryAdapter.addCollection(likesList);
                    mSalaryAdapter.setPeriod(mLineupPeriod);
                    mSalaryAdapter.setLineupBuilder(mLineupPeriod, getDisplayLineup(), null, true);
                    mSalaryAdapter.notifyDataSetChanged();

                    // The count comes from the adapter: 1 gives "1 Player" and 3 gives "3
                    // Players". With the v3 preference on (its default), the right text is empty
                    // and the title is "Player Pool Adjustments".
                    int likeCount = mSalaryAdapter != null ? mSalaryAdapter.getItemCount() : 0;
                    String likeCountText = likeCount > 0 ? String.format("%d", likeCount) : String.format("0");
                    String sPlural = mSalaryAdapter != null ? (mSalaryAdapter.getItemCount() == 1 ? "" : "s") : "s";

                    boolean optimizerNewEnabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled",true);
                    String likeTitle = optimizerNewEnabled ? "Player Pool Adjustments" : "Adjusted Players";
                    String likeCountRight = optimizerNewEnabled ? "" : String.format("%s Player%s", likeCountText, sPlural);

                    setupLineupMenuItem(llLikeSelect, likeTitle, likeCountRight);
                }
                catch (Exception ex) {
                    //don't crash with issues here
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            // Reached only by failures outside the inner try, such as the readiness or database
            // checks. They are reported, and the bottom-nav setup below is skipped.
            UtilityHelper.report(ex);
            return;
        }

        // Hides the shared bottom nav's filter warning and position rows and passes a null
        // listener for the left toggle; any failure is reported.
        try {
            if (getBottomNav() != null) {
                LinearLayout llfilterwarningtop = (LinearLayout) getBottomNav().findViewById(R.id.llFilterWarningTop);
                LinearLayout layoutPositions = (LinearLayout) getBottomNav().findViewById(R.id.layoutPositions);
                LinearLayout llLeftToggle = (LinearLayout) getBottomNav().findViewById(R.id.llLeftToggle);

                llfilterwarningtop.setVisibility(View.GONE);
                layoutPositions.setVisibility(View.GONE);

                BottomDrawerHelper.setOptimizerModeListener(null, llLeftToggle);
            }
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Binds all views, captures the selected period and slate, then runs onFragmentStart and
     * finally onResume. The order matters: listeners need the bound views, and onResume does
     * nothing until onFragmentStart has set the ready flag.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("OptimizerFragment", "OnStart Called");
        llprogress_bar_loadingoptimizer = (LinearLayout) view.findViewById(R.id.llprogress_bar_loadingoptimizer);
        progress_bar_generatinglineups = (LinearProgressIndicator) view.findViewById(R.id.progress_bar_generatinglineups);
        tvLineGenSettingsInvalid = (TextView) view.findViewById(R.id.tvLineGenSettingsInvalid);
        svBuilder = (NestedScrollView) view.findViewById(R.id.svBuilder);
        rvLineupRows = (RecyclerView) view.findViewById(R.id.rvLineupRows);
        tvTotalPOwned = (TextView) view.findViewById(R.id.tvTotalPOwned);
        tvPerSlot = (TextView) view.findViewById(R.id.tvPerSlot);
        tvTotalLeft = (TextView) view.findViewById(R.id.tvTotalLeft);
        tvTotalProjected = (TextView) view.findViewById(R.id.tvTotalProjected);
        llLikeSelect = (LinearLayout) view.findViewById(R.id.llLikeSelect);
        llStackSelect = (LinearLayout) view.findViewById(R.id.llStackSelect);
        llModelSelect = (LinearLayout) view.findViewById(R.id.llModelSelect);
        progress_bar_loadinglineups = (ProgressBar) view.findViewById(R.id.progress_bar_loadinglineups);

        // The period may be null; the slate then stays null, and later refreshes show
        // placeholders.
        mLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        if(mLineupPeriod != null) {
            mLineupSlate = mLineupPeriod.getSelectedSlate();
        }

        onFragmentStart();
        onResume();
    }

    /**
     * Returns the host's bottom nav only when the host is a MainActivity. It returns null
     * otherwise or on any exception, so every caller checks for null.
     */
    private LinearLayout getBottomNav() {
        LinearLayout result = null;

        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                result = ((MainActivity)activity).getBottomNav();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Tells the host that setup has finished. onFragmentStart calls it through a 100 ms delayed
     * post.
     */
    private void fragmentIsReady() {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).onFragmentReady();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Forwards the main button label and enabled state to a MainActivity host and ignores other
     * hosts.
     */
    private void updateBottomButtonText(String newText, boolean enable) {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity)activity).updateBottomButtonText(newText, enable);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Forwards the mini button label and enabled state, the same way as the main button.
     */
    private void updateBottomButtonMiniText(String newText, boolean enable) {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity)activity).updateBottomButtonMiniText(newText, enable);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Shows the ready toast and notifies the host. It is called from the finally block of
     * lineupGeneratedCompleted, so it runs after every generator completion.
     */
    private void onLineupGenerationCompletedCallback() {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                UtilityHelper.showCustomToast(activity, "Generated Lineups Ready!");
                ((MainActivity)activity).onLineupGenerationCompleted();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Hands a set to the host's lineup set list. It is used both for a running builder set and for
     * a saved set before upload.
     */
    private void addSetToLineupSets(LineupSet set) {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).addSetToLineupSets(set);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Performs the one-time setup: menu listeners, bottom-nav styling, the builder row adapter,
     * reattaching a generator and the first warning scan. It then marks the fragment ready and
     * notifies the host.
     */
    public void onFragmentStart() {
        try {

            View mOverview = getView();

            try {
                // These run before the ready flag is set, so ready-guarded calls inside them, such
                // as updateTabUI and setupLineupMenuItem, return early at this point.
                initializeOptimizerUI();
                intializeTabUI();
            }
            catch (Exception ex) {
                UtilityHelper.report(ex);
            }

            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int width = r.width();

            UtilityHelper.convertDpToPixel(300, getActivity());

            boolean hiddenViewCount = PrefSingleton.getInstance().getLineupSetViewSetting();

            // Starts with no lineup and in editable mode; updateMenuItems supplies the lineup and
            // its requirements later.
            simpleLineupRowAdapter = new SimpleLineupRowAdapter(getActivity(), null);
            simpleLineupRowAdapter.setReadOnlyMode(false);

            rvLineupRows.setItemAnimator(new DefaultItemAnimator());
            rvLineupRows.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // With nested scrolling off, the rows scroll with the enclosing NestedScrollView
            // instead of on their own.
            rvLineupRows.setNestedScrollingEnabled(false);
            rvLineupRows.setAdapter(simpleLineupRowAdapter);

            simpleLineupRowAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
                @Override
                public void onRowTapped(Lineup lineup, View view) {

                }

                @Override
                public void onPlayerSwapped(SalaryInfo updatedPlayer, SalaryInfo swappedSalary) {

                }

                @Override
                public void onLineupChanged(Lineup lineup) {
                    // Redraws the summary, then marks the builder set changed and persists its
                    // lineup so getDisplaySet can restore it for this slate.
                    updateMenuItems();
                    LineupSet lineupSet = getDisplaySet();
                    if (lineupSet != null) {
                        lineupSet.setLineupSetChanged(true);
                        SharedSportHelper.saveLineupBuilder(getDisplayLineup());
                    }
                }
            });

            // A generator kept on the period outlives this fragment's views. Reattaching it here
            // routes its completion back to this fragment and shows progress if it is still
            // running.
            LineupGenerator lineupGenerator = mLineupPeriod != null ? mLineupPeriod.getLineupGenerator() : null;
            setCurrentLineupGenerator(lineupGenerator);

            // The first warning scan and the stacking row text both need a period and a slate.
            if(mLineupPeriod != null && mLineupSlate != null) {
                //initial refresh

                refreshGameScreenerContent();
                refreshTeamStackingContent();

            }

            // From here on, isFragmentReady is true whenever a context is attached.
            mFragmentLayoutReady = true;

            // The host is notified 100 ms later through the recycler view's message queue, after
            // this setup pass has finished.
            rvLineupRows.postDelayed(new Runnable() {
                public void run() {

                    fragmentIsReady();
                }
            }, 100);
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public void onPeriodChanged() {
        periodChanged = true;
        mLineupSlate = null;
        mLineupPeriod = null;
        updateMainFormElements();

    }

    @Override
    public void onPeriodPopulated() {

        if (periodChanged) {
            mLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            mLineupSlate = mLineupPeriod.getSelectedSlate();

            // Clears the new slate's line-gen options before use, the same as onSlateChanged does.
            if (mLineupSlate != null)
                mLineupSlate.clearLineGenOptions();

            Log.d("PD Callback", String.format("%s called new period %s", "onPeriodPopulated", mLineupPeriod != null ? mLineupPeriod.getShortenedName() : "Unassigned"));
            periodChanged = false;
            updateMainFormElements();
        }
    }

    @Override
    public void onSportChanged() {
        try {

            if (!isFragmentReady()) {
                return;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSortModeUpdated() {

        isFragmentReady();
    }

    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady && getContext() != null;
    }


    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    /**
     * Host notifications that this screen accepts and ignores.
     */
    @Override
    public void onMostLovedOrHatedUpdated(boolean isLovedList) {
    }

    @Override
    public void onBetTypeFilterChanged() {
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean sort, boolean updatedSalaryValues) {
    }

    @Override
    public void onPositionFilterChanged() {
    }

    @Override
    public void onUsersLineupsRetrieved() {
    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {
        mDisplayLineupSet = null;
        LineupSet lineupSet = getDisplaySet();
        updateMenuItems();
    }

    @Override
    public void createNewLineupSet() {
        if (isFragmentReady()) {
            BottomDrawerHelper.showLineupsSettings(getActivity(), null, new DialogObject.BottomDialogCallback() {
                @Override
                public void onTabSelected(int index) {

                }

                @Override
                public void onFilterSelected(int index) {

                }

                @Override
                public void onViewSelectionMade(int index) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onBottomButtonSelected() {

                }

                @Override
                public void onDismissCompleted() {
                    refreshGameScreenerContent();
                    refreshTeamStackingContent();
                    if (getBottomNav() == null) {
                        return;
                    }

                    if (mLineupPeriod != null && mLineupSlate != null && mLineupSlate.getLineupOptions() != null) {
                        LineupGenerateOption option = mLineupSlate.getLineupOptions().findOption(OptionValue.LineupCount);
                        // A selected count of 20 gives "20\nLineups"; if the LineupCount option is
                        // missing, the count falls back to 10.
                        int count = (option != null) ? option.getSelectedValue() : 10;
                        updateBottomButtonMiniText(String.format("%d\nLineups", count), true);
                    }
                    else {
                        // Without a period, slate or options, the mini button is blanked and
                        // disabled.
                        updateBottomButtonMiniText("", false);
                    }
                }
                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onSearchStringProcessed(String searchText) {

                }

                @Override
                public void onBeginDeploy() {

                }
                @Override
                public void onFilterBannerSelected() {

                }
                @Override
                public void onFinishedDeploy() {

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
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> list) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onFileLocationReceived(Uri uri) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum mode) {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum mode) {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }
            });
        }
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineupsList) {
    }


    @Override
    public void onSalaryValuesUpdated(SalaryInfo salaryInfo) {
    }

    @Override
    public void onSalaryDataUpdated() {
    }

    @Override
    public void onPlayerLoveHateChanged() {
    }

    @Override
    public void onSalaryQueryComplete()
    {
    }

    @Override
    public void onSportsPopulated() {

    }

    @Override
    public void onSalaryDetailsUpdated() {

    }

    @Override
    public void setSearchToggled() {
    }

    @Override
    public void onFiltersCleared() {
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum mode) {
    }

    @Override
    public void onLineupGenerationCompleted() {
    }

    @Override
    public void onOptionSelected(int pos){
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList){
    }

    @Override
    public void onFragmentPaused() {
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onTopScoresUpdated() {
    }

    @Override
    public void onSalaryUpdateTick() {
    }

    @Override
    public void onViewModeUpdated(int newMode) {
    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList) {

    }

    @Override
    public void onPropQueryComplete()
    {

    }

    @Override
    public void onBannersUpdated()
    {}

    /**
     * One button does two jobs, matching the label set by updateBottomCenterButton: a filled
     * lineup is saved ("Save Lineup"), and a partial one becomes the base for generation
     * ("Optimize Lineups").
     */
    @Override
    public void onBottomButtonClicked() {
        Lineup lineup = getDisplayLineup();

        // There is no builder lineup when no slate or lineup requirements exist, and then the tap
        // does nothing.
        if (lineup == null) {
            return;
        }

        if (lineup.isFilled()) {
            saveDisplaySet();
        }
        else {
            LineupSet lineupSet = getDisplaySet();
            if (lineupSet == null) {
                return;
            }

            //clear out last removed player before generating
            lineup.clearLastRemovedPlayer();
            // The partly filled lineup and its builder set are passed on, so the generator builds
            // from the players already placed.
            beginLineupGenerate(lineup, lineupSet);
        }
    }

    @Override
    public void onBottomButtonMiniClicked() {
        if (!isFragmentReady()) {
            return;
        }

        BottomDrawerHelper.showLineupsSettings(getActivity(), null, new DialogObject.BottomDialogCallback() {
            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onFilterSelected(int index) {

            }

            @Override
            public void onViewSelectionMade(int index) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onDismissCompleted() {
                refreshGameScreenerContent();
                refreshTeamStackingContent();

                if (mLineupPeriod != null && mLineupSlate != null && mLineupSlate.getLineupOptions() != null) {
                    LineupGenerateOption option = mLineupSlate.getLineupOptions().findOption(OptionValue.LineupCount);
                    int count = (option != null) ? option.getSelectedValue() : 10;
                    updateBottomButtonMiniText(String.format("%d\nLineups", count), true);
                }
                else {
                    // The formatted empty string blanks the mini button while it is disabled.
                    updateBottomButtonMiniText(String.format(""), false);
                }
            }
            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onSearchStringProcessed(String searchText) {

            }

            @Override
            public void onBeginDeploy() {

            }
            @Override
            public void onFilterBannerSelected() {

            }
            @Override
            public void onFinishedDeploy() {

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
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> list) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onFileLocationReceived(Uri uri) {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum mode) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum mode) {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }
        });

        VibrationHelper.vibratePhone(getActivity());

    }

    @Override
    public void onSlateChanged(final SlateJson slate) {

        try {
            Log.d("OptimizerSectionFragment", String.format("%s called new slate", "onSalaryListUpdated"));

            mLineupSlate = slate;

            if(mLineupSlate != null) {
                mLineupSlate.clearLineGenOptions();
            }

            LineupGenerateOptions opt = mLineupSlate.getLineupOptions();
            setupLineupMenuItem(llModelSelect, "Model", opt.Method.GetDescription());
            setupLineupMenuItem(llStackSelect, "Stacking", opt.enabledStackCount() > 1 ? String.format("%d Stacks Active", opt.enabledStackCount()) : (opt.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active"));

            // Uses the same visibility rule as onResume: the slate Mode must be 0 or 4 and the
            // sport must support the stack finder.
            if(mLineupSlate == null ||  !mLineupPeriod.sportSupportsStackFinder() || !(mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4)) {
                llStackSelect.setVisibility(View.GONE);
            }
            else {
                llStackSelect.setVisibility(View.VISIBLE);
            }

            updateMenuItems();
            scanForLineGenOptionErrors();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Lets the host ask whether an attached generator was running.
     */
    public boolean generationInProgress() {
        return mGenerateInProgress;
    }

    /**
     * Wires the three menu rows and creates the liked-players adapter and its callback. It must
     * run before onResume, which uses mSalaryAdapter.
     */
    private void initializeOptimizerUI(){

        llLikeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFragmentReady()) {
                    return;
                }

                // With the v3 preference on (its default), the row opens the exposure drawer;
                // otherwise it opens the liked-players drawer with the adapter and callback above.
                if (PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled",true)) {
                    BottomDrawerHelper.showPlayerExposure(getActivity());
                }
                else {
                    BottomDrawerHelper.showLineupsLikedPlayers(getActivity(), mSalaryAdapter, null, "Player Pool Adjustments", salaryItemClickedCallback);
                }
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        llModelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFragmentReady()) {
                    return;
                }

                // Without a slate, the drawer opens on the Default method and a pick is not saved.
                LineupGenerateOptions opt = mLineupSlate != null ? mLineupSlate.getLineupOptions() : null;
                LineupGenerationMethod method = opt != null ? opt.Method : LineupGenerationMethod.Default;

                BottomDrawerHelper.showLineupsModel(getActivity(), method, new LineGenModelsAdapter.LineGenModelCallback() {
                    @Override
                    public void onModelChanged(LineupGenerationMethod method) {
                        //save based on method
                        if (opt != null) {
                            // Stores the chosen method on the options captured when the drawer
                            // opened.
                            opt.setModel(method);
                        }

                        // Reads the options again from the current slate to relabel the Model row.
                        if (mLineupSlate != null) {
                            LineupGenerateOptions opt = mLineupSlate.getLineupOptions();
                            setupLineupMenuItem(llModelSelect, "Model", opt.Method.GetDescription());
                        }

                        VibrationHelper.vibratePhone(getActivity());
                    }
                });

                VibrationHelper.vibratePhone(getActivity());
            }
        });

        llStackSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFragmentReady()) {
                    return;
                }

                // Opens the stack finder; on dismiss it does the same refresh as the settings
                // drawer, so the stacking label and warnings reflect the new stacks.
                BottomDrawerHelper.showStackFinderSelector(getActivity(), new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onTabSelected(int index) {

                    }

                    @Override
                    public void onFilterSelected(int index) {

                    }

                    @Override
                    public void onViewSelectionMade(int index) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onDismissCompleted() {
                        refreshGameScreenerContent();
                        refreshTeamStackingContent();
                        if (getBottomNav() == null) {
                            return;
                        }

                        if (mLineupPeriod != null && mLineupSlate != null && mLineupSlate.getLineupOptions() != null) {
                            LineupGenerateOption option = mLineupSlate.getLineupOptions().findOption(OptionValue.LineupCount);
                            int count = (option != null) ? option.getSelectedValue() : 10;
                            updateBottomButtonMiniText(String.format("%d\nLineups", count), true);
                        }
                        else {
                            updateBottomButtonMiniText("", false);
                        }
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchText) {

                    }
                    @Override
                    public void onBeginDeploy() {

                    }
                    @Override
                    public void onFilterBannerSelected() {

                    }
                    @Override
                    public void onFinishedDeploy() {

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
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> list) {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onFileLocationReceived(Uri uri) {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum mode) {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum mode) {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }
                });

                VibrationHelper.vibratePhone(getContext());
            }
        });

        // The adapter's second argument is passed as false; the liked-list flag is set at the end
        // of this method.
        mSalaryAdapter = new SalaryRecyclerAdapter(getActivity(), false);

        salaryItemClickedCallback = new SalaryRecyclerAdapter.SalaryItemClickedCallback() {

            @Override
            public void onItemClicked(final int itemPosition, final SalaryInfo salariesDetailed) {
                if (!isFragmentReady()) {
                    return;
                }

                BottomDrawerHelper.showPlayerBottomDrawer(getActivity(), salariesDetailed);
                VibrationHelper.vibratePhone(getContext());
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> loadedStats) {

            }

            @Override
            public void onSalaryItemAdded(SalaryInfo salaryInfo) {
                //add to lineup builder
                simpleLineupRowAdapter.notifyDataSetChanged();

                LineupSet lineupSet = getDisplaySet();
                if (lineupSet != null) {
                    SharedSportHelper.saveLineupBuilder(getDisplayLineup());

                    //save down
                    lineupSet.setLineupSetChanged(true);
                }

                updateMenuItems(); //will refresh tabs
            }

            @Override
            public void onSalaryItemRemoved() {

                LineupSet lineupSet = getDisplaySet();
                if (lineupSet != null) {
                    SharedSportHelper.saveLineupBuilder(getDisplayLineup());

                    //save down
                    lineupSet.setLineupSetChanged(true);
                }
                updateMenuItems(); //will refresh tabs
            }
        };

        // Marks the adapter as the liked list.
        mSalaryAdapter.setIsLikedList(true);
    }

    /**
     * Relabels the stacking row from the slate's options; failures are reported instead of thrown.
     */
    private void refreshTeamStackingContent() {

        try {
            LineupGenerateOptions opt = mLineupSlate.getLineupOptions();
            setupLineupMenuItem(llStackSelect, "Stacking", opt.enabledStackCount() > 1 ? String.format("%d Stacks Active", opt.enabledStackCount()) : (opt.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active"));
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Refreshing after settings changes only means rescanning the option warnings.
     */
    private void refreshGameScreenerContent() {
        scanForLineGenOptionErrors();
    }

    /**
     * Sets a menu row's two texts, with null shown as an empty string, and tints its chevron. It
     * does nothing for a null row or before the fragment is ready.
     */
    private void setupLineupMenuItem(LinearLayout ll, String text, String rightText) {
        if (ll == null || !isFragmentReady()) {
            return;
        }

        TextView tvLeft = (TextView) ll.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) ll.findViewById(R.id.tvRight);
        ImageView ivRightChevron = (ImageView) ll.findViewById(R.id.ivRightChevron);

        if (rightText == null)
            rightText = "";

        if(text == null)
            text = "";

        tvLeft.setText(text);
        tvRight.setText(rightText);
        // SRC_IN recolours the chevron's opaque pixels with the colour resolved from
        // getColor8ResourceId.
        ivRightChevron.setColorFilter(ContextCompat.getColor(getActivity(), UtilityHelper.getColor8ResourceId(getContext())), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns the cached builder set unless there is none or it belongs to another slate. A
     * rebuild creates a one-lineup set named "Lineup Builder", flagged as builder, expanded and
     * changed, and refilled from the saved salary ids. It returns null without a slate or lineup
     * requirements.
     */
    public LineupSet getDisplaySet() {

        // A set cached for slate 12 while slate 15 is selected is rebuilt; a cached set whose
        // slate is null is kept.
        if (mDisplayLineupSet == null ||
                (mDisplayLineupSet.getSlate() != null && mLineupSlate.mId != mDisplayLineupSet.getSlate().mId)
                ) {

            if (mLineupSlate == null || mLineupSlate.LineupRequirements == null) {
                return null;
            }

            Lineup lineup = new Lineup(mLineupPeriod, mLineupSlate);
            lineup.setName("Builder Premade");

            int[] savedList = SharedSportHelper.loadLineupBuilder(mLineupSlate.mId);
            // Saved ids are used only when their count equals the lineup's slot count; 9 ids for
            // an 8-slot lineup are ignored. An id not found in the period leaves its slot empty,
            // and slot i receives saved entry i.
            if (savedList != null && savedList.length == lineup.getList().length) {
                for (int i = 0; i < savedList.length; i++) {
                    int salaryId = savedList[i];
                    SalaryInfo salaryInfo = mLineupPeriod.findSalaryInfoFromSalaryId(salaryId);
                    if(salaryInfo != null) {
                        lineup.AddPlayer(salaryInfo, i, null, true); //dont show
                    }
                }
            }
            List<Lineup> lineups = new ArrayList<Lineup>();
            lineups.add(lineup);

            LineupSet set = new LineupSet(mLineupPeriod, mLineupSlate);
            set.mExpanded = true;
            set.mIsBuilder = true;
            set.setLineupSetChanged(true);
            // The set's method comes from the slate's current options.
            set.setLineups(lineups, mLineupPeriod, mLineupSlate, mLineupSlate.getLineupOptions().Method);
            set.mLineupSetEntity.SetName = "Lineup Builder";
            // Each rebuild gets a new local id; saveDisplaySet logs an error if it is zero.
            set.mLineupSetEntity.generateRandomLocalId();
            mDisplayLineupSet = set;
        }
        return mDisplayLineupSet;
    }

    /**
     * Returns the first lineup of the builder set, or null if there is no set or the lookup
     * throws.
     */
    private Lineup getDisplayLineup() {
        Lineup result = null;

        try {
            LineupSet lineupSet = getDisplaySet();
            if (lineupSet != null) {
                result = lineupSet.getLineupAtIndex(0);
            }
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }

        return result;
    }

    /**
     * Resets the saved builder for the current lineup, drops the cache, rebuilds from what
     * loadLineupBuilder then returns, and redraws. It does nothing when no set is cached.
     */
    public void clearDisplaySet() {
        if (mDisplayLineupSet != null) {
            SharedSportHelper.resetLineupBuilder(getDisplaySet().getLineupAtIndex(0));

            mDisplayLineupSet = null;
            getDisplaySet();
            updateMenuItems();
        }
    }

    /**
     * Saves the filled builder set. It bails while generating, deletes an empty set, persists
     * local changes, uploads when allowed, clears the changed flag, then resets the builder
     * through clearDisplaySet.
     */
    private void saveDisplaySet() {
        if (!isFragmentReady()) {
            return;
        }

        try {
            boolean isCurrentPeriod = mLineupPeriod.getIsCurrentPeriod();
            FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            // Without a profile or a subscription, the set is saved locally only.
            boolean isSubscribed = profile != null && profile.isSubscribed();

            List<LineupSet> lineupSetList = new ArrayList<LineupSet>();

            // The early returns here skip the clearDisplaySet call at the end of the method.
            if (mDisplayLineupSet.mIsGenerating) {
                return;
            }

            //if there is no player in this lineup set, its empty and should be deleted
            if(!mDisplayLineupSet.hasAtLeastOneLineupWithAPlayer()){
                deleteLineupSet(mDisplayLineupSet);
                return;
            }

            if (mDisplayLineupSet.mLineupSetEntity.LocalId == 0) {
                Log.i("FSC", "ERROR LineupSet LocalId is ZERO!!!!! Should not happen!");
            }
            //need to make sure the entity is populated and saved
            if(mDisplayLineupSet.mSetChanged) {
                // The entity is saved locally only when the set changed.
                mDisplayLineupSet.save(true);
            }

            // The changed flag is read here before being cleared below. For example, a subscribed
            // user in the current period with an unchanged set whose RemoteId is 0 is still
            // uploaded.
            if (isSubscribed && isCurrentPeriod && (mDisplayLineupSet.mSetChanged || mDisplayLineupSet.mLineupSetEntity.RemoteId == 0)) {
                lineupSetList.add(mDisplayLineupSet);
            }
            mDisplayLineupSet.setLineupSetChanged(false);

            if (lineupSetList != null && lineupSetList.size() > 0) {

                // The list holds at most this one set, which goes to the host's list before the
                // upload request.
                addSetToLineupSets(lineupSetList.get(0));
                WebRequests.SaveLineupSets(getActivity(), mLineupPeriod, lineupSetList);
            }
            LineStarDialogHelper.closeAllDialogs();
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        // Runs after a save and after a reported exception, so the builder starts fresh for the
        // next lineup.
        clearDisplaySet();

    }

    /**
     * Deletes the set's entity from the local database and also asks the server to delete it when
     * it was loaded remotely or has a positive RemoteId. It does nothing for a null set or before
     * the fragment is ready.
     */
    private void deleteLineupSet(LineupSet lineupSet) {
        try {
            if (!isFragmentReady() || lineupSet == null) {
                return;
            }

            if (lineupSet != null) {
                SharedApp.getAppDatabase().lineupSetDao().deleteSet(lineupSet.mLineupSetEntity);
                if (lineupSet.WasRemotelyLoaded || lineupSet.mLineupSetEntity.RemoteId > 0)
                    WebRequests.DeleteLineupSet(getActivity(), lineupSet);
            }
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Pushes the builder lineup and its slate requirements into the row adapter, rebinds the liked
     * adapter, fills the four summary numbers and updates the bottom buttons; exceptions are
     * reported.
     */
    private void updateMenuItems()
    {
        try {
            LineupSet set = getDisplaySet();
            if (set != null) {
                set.getLineupsCount();
            }

            if (set != null && set.getLineupsCount() > 0) {
                simpleLineupRowAdapter.setLineupInfo(set.getLineupAtIndex(0), set.getLineupAtIndex(0).getSlate().LineupRequirements);
            }

            if(mSalaryAdapter != null && getDisplayLineup() != null) {
                mSalaryAdapter.setPeriod(mLineupPeriod);
                mSalaryAdapter.setLineupBuilder(mLineupPeriod, getDisplayLineup(), null, true);
                // The liked adapter gets the row adapter's requirements and is passed -1 as its
                // requirement index.
                mSalaryAdapter.setViewingLineup(simpleLineupRowAdapter.getRequirements());
                mSalaryAdapter.setRequirementIndex(-1);
                mSalaryAdapter.notifyDataSetChanged();
            }

            if (getDisplayLineup() != null) {
                Lineup lineup = getDisplayLineup();

                // With a cap of 50000 and a cost of 42300, the remaining text is "$7700"; a lineup
                // over the cap by 500 shows "$-500".
                int totalSpent = lineup.getCost();
                int totalSalaryAvailable = lineup.getSlate().SalaryCap;
                double perSlot = lineup.getSalaryPerSlotRemaining();
                double totalPOwnedAve = lineup.getAveragePercentOwned();
                double totalPOwned = lineup.getScored();

                // The first summary field shows getScored() to two decimals; zero or negative
                // shows "-".
                if (totalPOwned > 0) {
                    tvTotalPOwned.setText(String.format("%.2f", totalPOwned));
                }
                else {
                    tvTotalPOwned.setText(String.format("-"));
                }

                tvTotalLeft.setText(String.format("$%d", totalSalaryAvailable - totalSpent));
                // Per-slot salary is truncated by the int cast, so 1850.75 shows "$1850"; zero or
                // negative shows "-".
                if (perSlot > 0) {
                    tvPerSlot.setText(String.format("$%d", (int) perSlot));
                }
                else {
                    tvPerSlot.setText(String.format("-"));
                }

                double totalProjection = lineup.getProjection();
                // The projection always shows two decimals, so 0 shows "0.00".
                tvTotalProjected.setText(String.format("%.2f", totalProjection));
            }
            else {
                tvTotalPOwned.setText("-");
                tvTotalLeft.setText("-");
                tvPerSlot.setText("-");
                tvTotalProjected.setText("-");
            }

            updateBottomCenterButton();
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Sets both bottom buttons. The mini button shows the lineup count, defaulting to 10, when the
     * slate has options; the main button reads Save or Optimize and is disabled while generating
     * or loading.
     */
    private void updateBottomCenterButton(){
        if (getBottomNav() == null) {
            return;
        }

        if (mLineupPeriod != null && mLineupSlate != null && mLineupSlate.getLineupOptions() != null) {
            LineupGenerateOption option = mLineupSlate.getLineupOptions().findOption(OptionValue.LineupCount);
            int count = (option != null) ? option.getSelectedValue() : 10;
            updateBottomButtonMiniText(String.format("%d\nLineups", count), true);
        }
        else {
            // Without a period, slate or options, the mini button shows "0\nLineups" and is
            // disabled.
            updateBottomButtonMiniText(String.format("%d\nLineups", 0), false);
        }


        Lineup lineup = getDisplayLineup();
        if(lineup != null) {
            // For a filled lineup the mini button is overwritten with "0\nLineups" and disabled,
            // while the main button reads "Save Lineup".
            if (lineup.isFilled()) {
                updateBottomButtonMiniText(String.format("%d\nLineups", 0), false);
            }

            updateBottomButtonText(lineup.isFilled() ? "Save Lineup" : "Optimize Lineups", ((!mGenerateInProgress && !mLoadingLineups)));
        }
        else {
            updateBottomButtonText("-", ((!mGenerateInProgress && !mLoadingLineups)));
        }
    }
    /**
     * Styles the host's bottom buttons: the main one gets a green outline, and both mini buttons
     * get the accent colour filter. It then calls updateTabUI.
     */
    private void intializeTabUI() {
        LinearLayout bottomNavLL = getBottomNav();
        if (bottomNavLL == null) {
            return;
        }

        TextView tvBottomButton = (TextView)bottomNavLL.findViewById(R.id.tvBottomButton);
        tvBottomButton.setBackgroundResource(R.drawable.v95_rounded_rect_outline_accent);
        UtilityHelper.ApplyBackgroundColorFilter(getActivity(), R.color.v95_green, tvBottomButton);

        TextView tvBottomButtonMini = (TextView)bottomNavLL.findViewById(R.id.tvBottomButtonMini);
        TextView tvBottomButtonMiniLeft = (TextView)bottomNavLL.findViewById(R.id.tvBottomButtonMiniLeft);

        UtilityHelper.ApplyBackgroundColorFilter(getActivity(), UtilityHelper.getAccentColorResourceId(getActivity()), tvBottomButtonMini);
        UtilityHelper.ApplyBackgroundColorFilter(getActivity(), UtilityHelper.getAccentColorResourceId(getActivity()), tvBottomButtonMiniLeft);

        updateTabUI();
    }

    /**
     * Updates the bottom buttons and the top controls. It returns early before the fragment is
     * ready, so the call made during onFragmentStart does nothing here.
     */
    private void updateTabUI() {
        LinearLayout bottomNavLL = getBottomNav();
        if (bottomNavLL == null || !isFragmentReady()){
            return;
        }

        //update buttons

        updateBottomCenterButton();

        LinearLayout llRightButton = (LinearLayout)bottomNavLL.findViewById(R.id.llRightButton);
        LinearLayout llSortButton = (LinearLayout)bottomNavLL.findViewById(R.id.llSortButton);

        LinearLayout llTopButtons = (LinearLayout)bottomNavLL.findViewById(R.id.llTopButtons);
        try {


            int sortModeInt = PrefSingleton.getInstance().getLineupSetSortSetting();
            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.fromInteger(sortModeInt);
            // An unknown stored sort value gives a null mode and the title "Default".
            String title = sortMode != null ? sortMode.getDescription() : "Default";

            // The sort button is populated and then hidden; the right and top button rows are
            // shown.
            BottomDrawerHelper.populateSharedTopcontrol(getActivity(), llSortButton, title, R.drawable.v95_icon_sort, null, 0,
                    null, 0, .35f);
            llSortButton.setVisibility(View.GONE);
            llRightButton.setVisibility(View.VISIBLE);
            llTopButtons.setVisibility(View.VISIBLE);
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Checks in order that no generator is running, that the user is subscribed for the current
     * period, and that team stacking has teams. It then builds and stores a new generator and
     * either sends a web optimize request (v3 preference) or runs the generator locally. Results
     * arrive through the callback attached by setCurrentLineupGenerator.
     */
    private void beginLineupGenerate(final Lineup baseLineup, final LineupSet builderSet) {

        final LineupGenerator lineGen = mLineupPeriod.getLineupGenerator();

        // A generator still running on the period blocks a second start; the toast shows only
        // while the fragment is ready.
        if(lineGen != null && lineGen.isRunning()) {

            if (isFragmentReady()) {
                UtilityHelper.showCustomToast(getContext(), "LineGen is already running.");
            }
            return;
        }

        FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
        // Past periods can be generated without a subscription; for the current period, a missing
        // or unsubscribed profile gets the subscribe dialog.
        if ((userProfile == null || !userProfile.isSubscribed()) && mLineupPeriod.getIsCurrentPeriod()){

            if (isFragmentReady()) {
                LineStarDialogHelper.showSubscribeNowDialog(getActivity(), null);
            }
            return;
        }

        // This local reads the period's selected slate and hides the field of the same name for
        // the rest of the method.
        final SlateJson mLineupSlate = mLineupPeriod.getSelectedSlate();
        LineupGenerateOptions options = mLineupSlate.getLineupOptions();

        // Team stacking applies only when the sport supports the stack finder and has teams, the
        // slate Mode is 0 or 4, and team stacking is enabled in the options.
        final boolean shouldTeamStack = mLineupSlate != null &&  mLineupPeriod != null && mLineupPeriod.sportSupportsStackFinder() && (mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4) && mLineupPeriod.getSportDescription().getHasTeams() && options.isTeamStackEnabled();
        // The preference defaults to true, which selects the web optimizer path.
        final boolean optimizerNewEnabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled",true);

        if (shouldTeamStack) {
            //determine if any teams have been selected

            int includedTeamsCount = 0;
            // Only the first selected template is checked. A team counts when it is not excluded
            // and has primary ownership above 0, so teams at 0%, 0% and 15% give one team and
            // generation continues.
            List<StackFinderTemplate> stacksSelected = options.getSelectedStackFinderTemplatesBySize();

            for (TeamStackInfoEntity entity : stacksSelected.get(0).getTeamStackInfoList()) {
                if (!entity.Excluded && entity.OwnershipPercentPrimary > 0) {
                    includedTeamsCount++;
                }
            }
            if (includedTeamsCount <= 0 ) {
                if (isFragmentReady()) {
                    LineStarDialogHelper.showErrorDialog(getActivity(), "Warning: Invalid Setup", "You have team-stacking enabled, but there are no teams selected to stack. Either disable team stacking, or include teams to be stacked.", null, null);
                }
                return;
            }
        }
        if(builderSet != null) {
            // The builder set is collapsed while generation runs.
            builderSet.mExpanded = false;
        }

        mLineupSlate.setBuildingLineup(baseLineup);
        final LineupGenerator generator = new LineupGenerator(mLineupPeriod, options, baseLineup, builderSet);

        generator.shouldTeamStack(shouldTeamStack);

        // Stored on the period and attached before anything runs, so the completion callback is in
        // place before the generator can finish.
        mLineupPeriod.setLineupGenerator(generator);

        setCurrentLineupGenerator(generator);

        // Runs before the web input below is built from the generator's options and builder
        // lineup.
        generator.runGeneratorConfigs();

        generator.setIsWebOptimizer(optimizerNewEnabled);

        if (optimizerNewEnabled) {
            // Marks the generator as running before the request, so another tap meets the
            // isRunning check at the top of this method.
            generator.setIsRunning();
            Log.d("Optimizer", "Using web optimizer");
            final OptimizerInput input = new OptimizerInput(mLineupPeriod, generator.getOptions(), generator.getLineupBuilder());
            // The period is captured in a final local, so the callbacks use the period the request
            // was made for even if the field changes later.
            final SportPeriod lineupPeriod = mLineupPeriod;

            // When the input adjusted a setting, the user must confirm. Yes sends the request;
            // Cancel runs the generator without web results. The dialog cannot be dismissed any
            // other way.
            if (input.mSettingsAdjusted) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Warning")
                        .setMessage("The selected value for \"Max Players Per Team\" optimizer setting is smaller than selected stack size. Optimize anyways?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Sends the optimize request; its callback feeds any returned lineups
                            // to the period's generator and then executes it on the thread pool.
                            public void onClick(DialogInterface dialog, int which) {

                                WebRequestsOkHttp.WebOptimizeLineups(getActivity(), input, new FutureCallback<OptimizerResponse>() {
                                    @Override
                                    public void onCompleted(Exception e, OptimizerResponse response) {
                                        Log.d("Optimizer 3.0", "Completed");

                                        LineupGenerator generator = lineupPeriod.getLineupGenerator();

                                        // When the response or its lineups are null, no web
                                        // results are set and the generator below still executes.
                                        if (response != null && response.mLineups != null) {
                                            generator.setWebResults(response.mLineups);
                                        }


                                        if (generator != null)
                                            generator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

                                        if (isFragmentReady()) {
                                            // Logs a GenerateLineups analytics event with the
                                            // sport's integer value, but only while the fragment
                                            // is ready.
                                            AppHelper.LogAnalyticEvent(getActivity(), "GenerateLineups", "Sport", String.format("%d", lineupPeriod.getSport().getValue()));
                                        }

                                        // Generation still proceeds for a past period; the toast
                                        // only warns that the period is outdated.
                                        if (!lineupPeriod.getIsCurrentPeriod()) {
                                            if (isFragmentReady()) {
                                                UtilityHelper.showCustomToast(getContext(), "Lineups are being generated, however this period is outdated.");
                                            }
                                        }
                                    }
                                });
                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel runs the generator stored on the period held by the
                                // field, without any web results.
                                mLineupPeriod.getLineupGenerator().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .show();
            }
            else {
                // Same request and completion handling as the confirmed branch above.
                WebRequestsOkHttp.WebOptimizeLineups(getActivity(), input, new FutureCallback<OptimizerResponse>() {
                    @Override
                    public void onCompleted(Exception e, OptimizerResponse response) {
                        Log.d("Optimizer 3.0", "Completed");

                        LineupGenerator generator = lineupPeriod.getLineupGenerator();

                        if (response != null && response.mLineups != null) {
                            generator.setWebResults(response.mLineups);
                        }


                        generator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                        if (isFragmentReady()) {
                            AppHelper.LogAnalyticEvent(getActivity(), "GenerateLineups", "Sport", String.format("%d", lineupPeriod.getSport().getValue()));
                        }

                        if (!lineupPeriod.getIsCurrentPeriod()) {
                            if (isFragmentReady()) {
                                UtilityHelper.showCustomToast(getContext(), "Lineups are being generated, however this period is outdated.");
                            }
                        }
                    }
                });
            }
        }
        else {
            // Used when the v3 preference is off: the generator runs locally on the thread pool
            // right away.
            Log.d("Optimizer", "Using local optimizer");

            //execute
            generator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

            if(isFragmentReady()) {
                AppHelper.LogAnalyticEvent(getActivity(), "GenerateLineups", "Sport", String.format("%d", mLineupPeriod.getSport().getValue()));
            }

            // Same outdated-period warning as the web path, read from the field's period.
            if(!mLineupPeriod.getIsCurrentPeriod()){
                if (isFragmentReady()) {
                    UtilityHelper.showCustomToast(getContext(), "Lineups are being generated, however this period is outdated.");
                }
            }

        }
    }

    /**
     * Detaches the previous generator's callback so its completion no longer reaches this
     * fragment, then routes the new one's completion to lineupGeneratedCompleted. A null generator
     * only clears the state. The form is redrawn at the end.
     */
    private void setCurrentLineupGenerator(final LineupGenerator lineGen){

        mGenerateInProgress = false;
        if (mLineupGenerator != null){
            mLineupGenerator.setCallback(null);
        }

        mLineupGenerator = lineGen;

        if (lineGen != null){
            lineGen.setCallback(new LineupGenerator.LineupGeneratedCallback() {
                @Override
                public void onLineupGenerated(List<Lineup> result, LineupSet lineupSet) {
                    lineupGeneratedCompleted(lineGen, result, lineupSet);
                }
            });

            // For a generator that is already running, progress is shown and its builder set is
            // flagged as generating, tagged with the team-stack flag and handed to the host.
            if (lineGen.isRunning()){
                mGenerateInProgress = true;

                LineupSet set = lineGen.getBuilderSet();
                if (set != null){
                    set.mIsGenerating = true;
                    set.mIsTeamStack = lineGen != null ? lineGen.isTeamStacking() : false;

                    addSetToLineupSets(set);
                }
            }
        }

        updateMainFormElements();
    }

    /**
     * Handles a finished generation. Failure means no lineups, one unfilled lineup, or a generator
     * reporting failure, and it produces an explanatory dialog. Success may prompt for a review
     * and warn about a short count. Afterwards the builder resets, failed sets are deleted, and
     * the finally block clears progress and notifies the host.
     */
    private void lineupGeneratedCompleted(final LineupGenerator lineGen, List<Lineup> lineups, final LineupSet set) {

        try {

            if(lineups == null || lineups.size() == 0 || (lineups.size() == 1 && !lineups.get(0).isFilled()) || (lineGen != null && !lineGen.getWasGenerateSuccess())) {
                //gen error
                String errorString = lineGen.getGenerateErrorString();

                // Skip reasons are tried first; a reason string X becomes "\nTry to adjust the
                // following settings:" followed by X.
                String invalidSettings = lineGen.getMostCommonReasonsForSkip(true);
                invalidSettings = invalidSettings != null ? "\nTry to adjust the following settings:" +  invalidSettings : null;

                if (mLineupSlate != null && invalidSettings == null) {
                    LineupGenerateOption option = mLineupSlate.getLineupOptions().findOption(OptionValue.SafeMatchup);

                    // On a slate with 3 games and SafeMatchup above 0, the option is set to 0 and
                    // the message says so; with 4 or more games this step is skipped.
                    if (option != null && mLineupSlate != null && mLineupSlate.mSlateGames.size() <= 3 && option.getSelectedValue() > 0) {

                        option.setValue(0, true);
                        invalidSettings = "Safe Matchup being enabled on small slates can prevent valid lineups from being generated. We've turned off the option, please try again.";
                    }

                    if (invalidSettings == null) {
                        option = mLineupSlate.getLineupOptions().findOption(OptionValue.MinSalary);

                        // When MinSalary is above its default, it is reset to the option's minimum
                        // value and the message says so.
                        if (option != null && option.getSelectedValue() > option.getDefaultValue()) {

                            option.setValue(option.getMinValue(), false);
                            invalidSettings = "The minimum salary selected may have been too high to generate a valid lineup. We've lowered the minimum salary back to the default value.";
                        }
                    }
                }

                // The later hints apply only if nothing earlier produced a message: first hated
                // players, then the generic advice.
                if (invalidSettings == null) {
                    if (mLineupPeriod.getHateCount() > 0) {
                        invalidSettings = "You may have to reduce the number of hated players, or adjust the advanced lineup options.";
                    }
                }

                if (invalidSettings == null) {
                    invalidSettings = "You may have to adjust the advanced lineup options.";
                }

                if (isFragmentReady()) {

                    if(PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled",true)) {
                        // With the v3 preference on, the dialog shows a fixed message with no
                        // button text, and the invalidSettings text is used only in the other
                        // branch.
                        LineStarDialogHelper.showErrorDialog(getActivity(), "Error", String.format("Optimizer v3 was unable to generate an eligible lineup.\n\n%s","Please try again later or switch off " +
                                "Optimizer v3"), null, getLineupGenErrorSettings());
                    }
                    else {
                        LineStarDialogHelper.showErrorDialog(getActivity(), "Error", String.format("Optimizer was unable to generate an eligible lineup. %s", invalidSettings), "Show Settings", getLineupGenErrorSettings());
                    }
                }
            }
            else {
                ShowReviewPrompt();

                // For example, 20 requested and 14 generated gives "only able to generate 14 of
                // the 20"; this dialog shows only when skip reasons exist.
                if (lineups.size() != 0 && lineGen != null && lineGen.getWasGenerateSuccess() && lineGen.getOptions() != null) {
                    int expectedCount = lineGen.getOptions().ExpectedLineupCount;

                    if (expectedCount > lineups.size()) {
                        String invalidSettings = lineGen.getMostCommonReasonsForSkip(false);

                        if (invalidSettings != null) {
                            LineStarDialogHelper.showErrorDialog(getActivity(), "Error", String.format("Optimizer was only able to generate %d of the %d requested lineups. Adjusting the following settings may produce more optimal results: %s", lineups.size(), expectedCount, invalidSettings), "Show Settings", getLineupGenErrorSettings());
                        }
                    }
                }
            }

            // Resets the builder, so the next view starts from a freshly built set.
            endGenerateInProgress();

            // The same success test as above, inverted: a failed run deletes the set it reported,
            // locally and remotely if it was uploaded.
            if(lineGen != null && lineGen.getWasGenerateSuccess() && lineups != null && lineups.size() != 0 && (lineups.size() != 1 ||
                    (lineups.size() == 1 && lineups.get(0).isFilled()))) {
                Log.d("lineGen", String.format("Gen success"));
            }
            else {
                Log.d("lineGen", String.format("Gen failed: deleting"));
                deleteLineupSet(set);
            }

        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        finally {
            // Runs even after an exception, so the progress flag always clears and the form and
            // host always update.
            mGenerateInProgress = false;
            updateMainFormElements();
            onLineupGenerationCompletedCallback();
        }

    }

    /**
     * Drops the cached builder set and rebuilds it for the current slate, reloading any saved
     * builder ids.
     */
    public void endGenerateInProgress(){

        mDisplayLineupSet = null;
        getDisplaySet();
    }

    /**
     * Click listener for the error dialogs' "Show Settings" button. It opens the settings drawer
     * with the current generator's option reasons and does nothing when no generator is attached.
     */
    private DialogInterface.OnClickListener getLineupGenErrorSettings() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (mLineupGenerator == null) {
                    return;
                }

                // Dismiss handling is the same as the other settings drawers: rescan warnings,
                // relabel stacking and update the mini button count.
                BottomDrawerHelper.showLineupsSettings(getActivity(), mLineupGenerator.getOptionListOfReasons(), new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onTabSelected(int index) {

                    }

                    @Override
                    public void onFilterSelected(int index) {

                    }

                    @Override
                    public void onViewSelectionMade(int index) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onDismissCompleted() {
                        refreshGameScreenerContent();
                        refreshTeamStackingContent();
                        if (getBottomNav() == null) {
                            return;
                        }

                        if (mLineupPeriod != null && mLineupSlate != null && mLineupSlate.getLineupOptions() != null) {
                            LineupGenerateOption option = mLineupSlate.getLineupOptions().findOption(OptionValue.LineupCount);
                            int count = (option != null) ? option.getSelectedValue() : 10;
                            updateBottomButtonMiniText(String.format("%d\nLineups", count), true);
                        }
                        else {
                            updateBottomButtonMiniText("", false);
                        }
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchText) {

                    }

                    @Override
                    public void onBeginDeploy() {

                    }
                    @Override
                    public void onFilterBannerSelected() {

                    }
                    @Override
                    public void onFinishedDeploy() {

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
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> list) {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onFileLocationReceived(Uri uri) {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum mode) {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum mode) {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }
                });
            }
        };
    }

    /**
     * Sets visibility from four states: loading, a pending period change, an attached running
     * generator, and the builder set's generating flag. With a period change pending it stops
     * before the menu rows; otherwise it relabels the rows and redraws the summary.
     */
    private void updateMainFormElements() {

        try {
            // Read from the cached set only; with no cached set, this counts as not generating.
            boolean isGenerating = (mDisplayLineupSet != null && mDisplayLineupSet.mIsGenerating);
            Log.d("OptimizerFragment", "Start Spinner");
            if (mLoadingLineups) {
                Log.d("OptimizerFragment", "Loading Lineups");
            }
            if (periodChanged) {
                Log.d("OptimizerFragment", "Period Changed");
            }
            if (mGenerateInProgress) {
                Log.d("OptimizerFragment", "mGenerateInProgress");
            }
            if (isGenerating) {
                Log.d("OptimizerFragment", "setIsGenerating");
            }

            // The loading spinner follows loading or a period change, but the check below hides it
            // whenever the builder set is generating.
            progress_bar_loadinglineups.setVisibility((mLoadingLineups || periodChanged) ? View.VISIBLE : View.GONE);
            llprogress_bar_loadingoptimizer.setVisibility((mGenerateInProgress || isGenerating) ? View.VISIBLE : View.GONE);

            if(isGenerating) {
                progress_bar_loadinglineups.setVisibility(View.GONE);
            }

            progress_bar_generatinglineups.setVisibility(isGenerating ? View.VISIBLE : View.GONE);

            if (isGenerating) {
                if (mLineupSlate != null) {
                    //start loading animation in builder for progress bar
                    LineupGenerateOptions opt =  mLineupSlate.getLineupOptions();
                    // The lineup count (default 10) and the enabled stack count are passed with
                    // the indicator to startGenLoading.
                    LineupGenerateOption option = opt.findOption(OptionValue.LineupCount);
                    int count = (option != null) ? option.getSelectedValue() : 10;
                    int stackCount = opt.enabledStackCount();
                    mDisplayLineupSet.startGenLoading(getActivity(), progress_bar_generatinglineups, count, stackCount);
                }
            }
            else if (mDisplayLineupSet != null) {
                // Stops the builder's generation animation whenever the cached set is not
                // generating.
                mDisplayLineupSet.endGenLoading();
            }

            // The builder shows only when none of the four states is active.
            svBuilder.setVisibility((!mGenerateInProgress && !mLoadingLineups && !isGenerating && !periodChanged) ? LinearLayout.VISIBLE : LinearLayout.GONE);

            // While a period change is pending, the menu rows and summary are left as they are.
            if(periodChanged){
                return;
            }

            // Same liked-row text rule as onResume, based on the adapter's item count.
            int likeCount = mSalaryAdapter != null ? mSalaryAdapter.getItemCount() : 0;
            String likeCountText = likeCount > 0 ? String.format("%d", likeCount) : String.format("0");
            String sPlural = mSalaryAdapter != null ? (mSalaryAdapter.getItemCount() == 1 ? "" : "s") : "s";

            boolean optimizerNewEnabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled",true);
            String likeTitle = optimizerNewEnabled ? "Player Pool Adjustments" : "Adjusted Players";
            String likeCountRight = optimizerNewEnabled ? "" : String.format("%s Player%s", likeCountText, sPlural);
            setupLineupMenuItem(llLikeSelect, likeTitle, likeCountRight);


            LineupGenerateOptions opt = mLineupSlate == null ? null : mLineupSlate.getLineupOptions();
            if (opt == null) {
                setupLineupMenuItem(llModelSelect, "Model", "-");
                setupLineupMenuItem(llStackSelect, "Stacking", "No Stacks Active");
            }
            else {
                setupLineupMenuItem(llModelSelect, "Model", opt.Method.GetDescription());
                setupLineupMenuItem(llStackSelect, "Stacking", opt.enabledStackCount() > 1 ? String.format("%d Stacks Active", opt.enabledStackCount()) : (opt.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active"));
            }


            updateMenuItems();

        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Increments the "ReviewReq" preference counter and asks AppReviewHelper whether to prompt at
     * the FirstLineup location. It is called after a successful generation; exceptions are
     * reported.
     */
    private void ShowReviewPrompt() {

        try {
            if (!isFragmentReady()) {
                return;
            }

            int requestCount = PrefSingleton.getInstance().getPreferenceInt("WroteReview", 0);
            int reviewRequestCount = PrefSingleton.getInstance().getPreferenceInt("ReviewReq", 0);
            PrefSingleton.getInstance().writePreferenceInt("ReviewReq", reviewRequestCount + 1);

            AppReviewHelper.determineWhetherToReview(AppReviewHelper.ReviewLocation.FirstLineup, getActivity());
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Produces at most one warning, shown with a "WARNING: " prefix. Sports without teams never
     * warn. The stacking checks run after the all-excluded check and overwrite its message when
     * both apply. An exception is reported and leaves the previous warning shown.
     */
    private void scanForLineGenOptionErrors() {

        String errorMessage = null;
        try {

            boolean sportSupportsTeamStack = mLineupPeriod.getSportDescription().getHasTeams();

            if (sportSupportsTeamStack) {
                int teamCount = 0;
                //scan for team issues
                List<GameInfo> gameInfoList = mLineupPeriod.getGameInfoListForSlate(mLineupSlate);
                for (GameInfo game : gameInfoList) {
                    // A game counts if either side is included; five games with every team
                    // excluded give 0 and the all-excluded warning.
                    if (game.getAwayTeamIncluded(false) ||
                            game.getHomeTeamIncluded(false)) {
                        teamCount++;
                    }
                }

                if (teamCount == 0) {
                    errorMessage = "All teams have been excluded!";
                }

                // Stack checks apply only to slates in Mode 0 or 4 with team stacking enabled.
                if ((mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4)) {
                    LineupGenerateOptions opt = mLineupSlate.getLineupOptions();
                    //check team stack settings
                    if (opt.isTeamStackEnabled()) {
                        opt.getSortedTeamStackList();
                        opt.getStackTypes();
                        List<StackFinderTemplate> stacksSelected = opt.getSelectedStackFinderTemplatesBySize();

                        // The first selected template is treated as the primary stack and the
                        // second, if present, as the secondary.
                        boolean hasPrimaryStackTemplate = stacksSelected.size() > 0;
                        boolean hasSecondaryStackTemplate = stacksSelected.size() > 1;

                        int includedPrimaryTeamsCount = 0;
                        int includedSecondaryTeamsCount = 0;

                        // Teams are counted the same way as in beginLineupGenerate: not excluded
                        // and with primary ownership above 0.
                        if (hasPrimaryStackTemplate) {
                            for (TeamStackInfoEntity entity : stacksSelected.get(0).getTeamStackInfoList()) {
                                if (!entity.Excluded && entity.OwnershipPercentPrimary > 0) {
                                    includedPrimaryTeamsCount++;
                                }
                            }
                        }
                        if (hasSecondaryStackTemplate) {
                            for (TeamStackInfoEntity entity : stacksSelected.get(1).getTeamStackInfoList()) {
                                if (!entity.Excluded && entity.OwnershipPercentPrimary > 0) {
                                    includedSecondaryTeamsCount++;
                                }
                            }
                        }

                        // The primary check takes priority; a secondary stack with no teams is
                        // reported only when the primary has some.
                        if (hasPrimaryStackTemplate && includedPrimaryTeamsCount <= 0) {
                            errorMessage = "Team Stacking is Enabled but no teams have been included.";
                        }
                        else if (hasSecondaryStackTemplate && includedSecondaryTeamsCount <= 0) {
                            errorMessage = "Team Stacking is Enabled. A secondary stack size is set - but no secondary teams have been included.";
                        }
                    }
                }
            }

            if (errorMessage != null) {
                tvLineGenSettingsInvalid.setText("WARNING: " + errorMessage);
            }

            // The warning is hidden whenever no message was produced.
            tvLineGenSettingsInvalid.setVisibility(errorMessage != null ? View.VISIBLE : View.GONE);
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }
}
