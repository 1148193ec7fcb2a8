/*
 * Shows one player's best-ball detail panel: a half-star rating, a signed score, depth-chart flag
 * notes, and charts or tables of recent games and matchup games. The user narrows these with top
 * tabs, time-frame tabs, a home/away filter and stat chips. initializeFrag must run before the
 * view is created, because it supplies the sport, the player id, the player's SalaryInfo and the
 * shared best-ball salary container that onCreateView and every later redraw read. onCreateView
 * builds the Football column dictionary, binds views and chips, wires listeners and fills the
 * static header, and onViewCreated then marks the fragment ready. Once ready, onResume and the two
 * salary-update callbacks run processSummaryData to rebuild the history lists, then
 * refreshSummaryUI to redraw; the listeners change the shared state fields and call
 * refreshSummaryUI or setSectionVisibility.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallMenuItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnItem;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MainFragmentInterface so the host can push data events here. Of those events, only
 * onSalaryDataUpdated, onSalaryDetailsUpdated and onResume lead to a rebuild of the charts.
 */
public class BBPlayerDetailsRecentFragment extends Fragment implements MainFragmentInterface {
    /**
     * Set to true only in onFragmentStart, and only when initializeFrag has supplied a sport type.
     * onResume and the salary-update callbacks check it before touching any bound view, so a
     * fragment created without initializeFrag never redraws.
     */
    private boolean mFragmentLayoutReady = false;
    TextView tvChartChangeView = null, tvTimeBubble1 = null, tvTimeBubble2 = null, tvTimeBubble3 = null, tvTimeBubble4 = null;
    TextView tvBubble1 = null, tvBubble2 = null, tvBubble3 = null, tvBubble4 = null;
    FrameLayout mOverlayChart = null, mOverlayChartMU = null;
    LinearLayout llLegacyLegends = null, llLegacyChart1 = null, llLegacyChart2 = null, llLegacyChart3 = null;
    HorizontalScrollView svLegacyChart1 = null, svLegacyChart2 = null, svLegacyChart3 = null;
    LinearLayout llLegacyChart4 = null;
    HorizontalScrollView svLegacyChart4 = null;
    HorizontalScrollView svMatchupDataOld = null, svMatchupDataOldVS = null;
    LinearLayout llMatchupDataOld = null, llMatchupDataOldVS = null;
    CombinedChart combinedChart = null, combinedChartMU = null;
    LinearLayout llBubbleParent = null, llTimeBubbleParent = null;
    View vDivider1 = null, vDivider2 = null, vDivider3 = null;
    LinearLayout llBubbleTab1 = null, llBubbleTab2 = null, llBubbleTab3 = null, llBubbleTab4 = null;
    View vTimeDivider1 = null, vTimeDivider2 = null, vTimeDivider3 = null;
    LinearLayout llTimeBubbleTab1 = null, llTimeBubbleTab2 = null, llTimeBubbleTab3 = null, llTimeBubbleTab4 = null;
    LinearLayout llTeamFilterRow = null;
    TextView tvHomeAwayFilterAll = null, tvHomeAwayFilterHome = null, tvHomeAwayFilterAway = null;
    CandleStickChart mCandleChartHistory = null;
    LineChart mOverlayChartHistory = null;
    CandleStickChart mCandleChartHistoryMU = null;
    LineChart mOverlayChartHistoryMU = null;
    LinearLayout lvPlayerNotes = null;
    LinearLayout llSingleMatchupData = null;
    ProgressBar pbChartLoading = null, pbChartLoadingMU = null;
    TextView tvAlertCount = null;
    LinearLayout llStarContent = null;
    ImageView ivStar1 = null, ivStar2 = null, ivStar3 = null, ivStar4 = null, ivStar5 = null;
    /**
     * Resolved once in onCreateView from theme resource ids.
     */
    int whiteColor = 0, grayColor = 0, gray2Color = 0;
    int buttonOption1Color = 0, buttonOption2Color = 0, buttonOption3Color = 0, buttonOption4Color = 0, buttonOption5Color = 0;
    /**
     * Used by setHomeAwayFilterHighlight: the selected label gets the accent colour and the other
     * two get the default colour.
     */
    int homeAwayColorSelected = 0, homeAwayColorDefault = 0;
    DailyMatchupBaseAdaper matchupBaseAdaper = null;
    SportType mSportType = null;
    /**
     * Null when the player id is not found in the selected period. Every read below checks it, and
     * the popup lookup then falls back to the container's latest popup.
     */
    private SalaryInfo salaryInfo = null;
    private int mPlayerId = 0;
    /**
     * Starts as NormalLegacy. Taps toggle between NormalLegacy and Stats while the first top tab
     * is active, and the other top tabs set it to Normal.
     */
    private ChartViewEnum mView = ChartViewEnum.NormalLegacy;
    /**
     * Applied by getFilteredHistoryList to both history lists on every redraw.
     */
    private HomeAwayEnum mHomeAwayFilter = HomeAwayEnum.All;
    public BBPlayerDetailsRecentFragment() {
        Log.d("FragCheck", "Frag Called called");
    }

    /**
     * The top tab sets this: None for tab 0, Projection for tab 1, Salary for tab 2 and Mins for
     * tab 3. Chart taps toggle the view only while it is None. In the Normal view, Salary picks
     * the career chart and any other value picks the ADP chart.
     */
    private PlayerHistoryItemJson.HistoryStatEnum mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.None;
    /**
     * mGraphCountLimit caps how many filtered history games are kept, and 0 means no cap; the time
     * tabs set it to 0, 0, 6 and 11. mBottomTabSelected and mTopTabSelected hold the highlighted
     * tab index, 0 to 3, for setSectionVisibility.
     */
    private int mGraphCountLimit = 0, mBottomTabSelected = 0, mTopTabSelected = 0;
    /**
     * Both lists hold the helper's output reversed. getFilteredHistoryList walks them from the
     * end, so a count limit keeps the entries the helper returned first.
     */
    private List<PlayerHistoryItemJson> mGraphedHistory = new ArrayList<>(), mGraphedHistoryMU = new ArrayList<>();
    Context mContext = null;
    /**
     * Maps a sport to the stat column groups shown as chips. initDictionaries fills it, and only
     * Football is registered there.
     */
    Map<SportType, List<ColumnGroup>> sportCols = new HashMap<>();
    /**
     * Cached by initializeFrag. processSummaryData, refreshSummaryUI, initializeUI and
     * firstTimeAssignments read its latestPopup and salDict without re-fetching it, while the
     * Normal chart branch re-reads the container from PlayerDatabase.
     */
    BestBallPlayerSalaryContainer salData = null;

    LinearLayout llChipGroup = null;
    /**
     * Stat codes whose chips are checked, passed to the career chart. initializeUI seeds it with a
     * position default, or with the first code when no default applies; the chip listener then
     * adds or removes codes.
     */
    List<String> selectedStats = new ArrayList<>();

    /**
     * Must be called before onCreateView. Without it mSportType stays null, onCreateView returns
     * an unbound layout, and the fragment is never marked ready.
     */
    public void initializeFrag(int playerId, SportType sportType)
    {
        mSportType = sportType;
        // Fetched from the PlayerDatabase singleton at this moment. Later changes reach this
        // fragment only through code paths that re-read PlayerDatabase themselves.
        salData = PlayerDatabase.getInstance().getBestBallSalaryContainer();

        // Looks the player up in the period selected at this moment. A null result is tolerated,
        // because later code checks salaryInfo before each use.
        SalaryInfo tempSalaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(playerId);
        mPlayerId = playerId;
        salaryInfo = tempSalaryInfo;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("PlayerDetailsDFSFragment", "Resume called");


        try
        {
            // The fragment lifecycle runs onViewCreated, and with it onFragmentStart, before
            // onResume. On first display the flag is already set, so this is where the history
            // lists and charts are first built. Any exception during the rebuild is reported
            // instead of being thrown.
            if(mFragmentLayoutReady)
            {
                processSummaryData();
                refreshSummaryUI();
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_bbplayer_recent, container, false);

        mContext = this.getContext();

        // Without a sport type nothing is bound or wired. Every view field stays null, so the
        // ready flag must also stay false to keep callbacks away from them.
        if(mSportType == null)
            return view;

        // Both gray fields resolve the same theme colour id.
        whiteColor = getResources().getColor(R.color.fscLineStar_white);
        grayColor = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        gray2Color = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));

        buttonOption1Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption2Color = getResources().getColor(UtilityHelper.getAccentColorResourceId(getActivity()));
        buttonOption3Color = getResources().getColor(UtilityHelper.getColor3ResourceId(getActivity()));
        buttonOption4Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption5Color = getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity()));

        // Resolved through mContext rather than getActivity(); both refer to the hosting screen
        // here.
        homeAwayColorSelected = getResources().getColor(UtilityHelper.getAccentColorResourceId(mContext));
        homeAwayColorDefault = getResources().getColor(UtilityHelper.getColor6ResourceId(mContext));

        // The order matters. initializeUI reads sportCols to build the chips, so the dictionary
        // must exist first. The listeners and firstTimeAssignments use views that initializeUI
        // binds, and firstTimeAssignments ends by calling setSectionVisibility, which needs
        // llChipGroup.
        initDictionaries();
        initializeUI(view);
        setListenersAndCallbacks();
        firstTimeAssignments();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Log.d("PlayerDetailsDFSFragment", "OnStart Called");
        View groupLayout = getView();
        // Readiness is decided here rather than in onCreateView, so the flag is only set once the
        // view hierarchy has been returned to the fragment.
        onFragmentStart();
    }

    public void onFragmentStart()
    {
        try
        {
            View groupLayout = getView();
            // The sport-type check mirrors the early return in onCreateView: a fragment whose
            // views were never bound is never marked ready.
            if(mSportType != null)
                mFragmentLayoutReady = true;
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }


    private void fragmentIsReady()
    {
        try
        {
            FragmentActivity activity = getActivity();

            if(activity == null)
                return;

            if (activity instanceof MainActivity)
                ((MainActivity) activity).onFragmentReady();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * These events need no redraw in this panel. The call only reads the ready flag, and its
     * result is discarded.
     */
    public void onPositionFilterChanged()
    {
        isFragmentReady();
    }

    public void onFiltersCleared()
    {
        isFragmentReady();
    }

    public void onPeriodChanged()
    {
        isFragmentReady();
    }

    @Override
    public void onSalaryDataUpdated()
    {
        // Salary data may carry a new popup for this player, so both history lists are rebuilt
        // before the charts are redrawn. Before the view is ready, nothing is bound yet and the
        // event is ignored.
        if(!isFragmentReady())
            return;

        processSummaryData();
        refreshSummaryUI();
    }

    @Override
    public void onSalaryDetailsUpdated()
    {
        // Handled the same way as onSalaryDataUpdated: rebuild the lists, then redraw.
        if(!isFragmentReady())
            return;

        processSummaryData();
        refreshSummaryUI();
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean loved)
    {
        isFragmentReady();
    }

    @Override
    public void onBetTypeFilterChanged()
    {

    }

    @Override
    public void onRefreshStarted()
    {
        isFragmentReady();
    }

    @Override
    public void onRefreshComplete()
    {
        isFragmentReady();
    }

    public void onSlateChanged(SlateJson updatedSlate)
    {

    }

    @Override
    public void onUsersLineupsRetrieved()
    {
        isFragmentReady();
    }

    @Override
    public boolean isFragmentReady()
    {
        return mFragmentLayoutReady;
    }

    /**
     * Rebuilds mGraphedHistory and mGraphedHistoryMU from the player's popup. When the popup or
     * one of its History or Matchup parts is null, the matching list keeps its previous contents
     * rather than being cleared.
     */
    private void processSummaryData()
    {
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportDescriptionJson sdj = sportPeriod.getSportDescription();

        PlayerPopupSummaryJson popup = null;

        // The container's latest popup is only a default. When salaryInfo is present, its own
        // popup details replace it below, even if those details are null.
        if (salData.latestPopup != null)

            popup = salData.latestPopup.info;

        // Update to the current player instead
        if (salaryInfo != null)

            popup = salaryInfo.getPopupDetails();

        // A null popup means the player's detail data has not arrived yet. Both lists are left
        // unchanged, and refreshSummaryUI shows the loading spinners instead.
        if (popup != null)

        {
            // Pass in the history and matchup information.
            if (popup.History != null) {

                // Cleared before adding so that repeated salary updates do not stack the same
                // games twice.
                mGraphedHistory.clear();
                List<PlayerHistoryItemJson> chartHistory = BottomDrawerHelper.createPlayerHistoryList(sdj, sportPeriod, salaryInfo, popup.History);
                mGraphedHistory.addAll(chartHistory);
                // Stored reversed, so the backward walk in getFilteredHistoryList meets the
                // helper's first entries first.
                Collections.reverse(mGraphedHistory);
            }

            // Pass in the history and matchup information.
            if (popup.Matchup != null) {

                mGraphedHistoryMU.clear();
                List<PlayerHistoryItemJson> chartHistoryMU = BottomDrawerHelper.createPlayerHistoryMatchupList(sdj, sportPeriod, salaryInfo, popup.Matchup);
                mGraphedHistoryMU.addAll(chartHistoryMU);
                // Matchup games go through the same clear, fill and reverse steps as the main
                // history.
                Collections.reverse(mGraphedHistoryMU);
            }
        }
    }

    /**
     * Returns the chosen list filtered by mHomeAwayFilter, keeping at most maxCount games when
     * maxCount is above 0, in the stored order. Example: stored [g3, g2, g1, g0] with maxCount 2
     * and no filter. The walk visits g0 then g1, inserting each at the front, and returns [g1,
     * g0]. An empty or null source gives an empty list, never null.
     */
    private List<PlayerHistoryItemJson> getFilteredHistoryList(boolean isMatchup, int maxCount)
    {
        List<PlayerHistoryItemJson> toReturn = new ArrayList<>();
        List<PlayerHistoryItemJson> graphHistory;

        // The matchup list is picked when isMatchup is true; refreshSummaryUI asks for it with no
        // count limit.
        if (isMatchup)
            graphHistory = mGraphedHistoryMU;
        else
            graphHistory = mGraphedHistory;

        if (graphHistory != null && graphHistory.size() > 0) {
            int currentDisplayed = 0;

            // Filter what is displayed.
            for (int a = graphHistory.size() - 1; a >= 0; a--) {
                // Items are visited from the last index down, so the count limit keeps the tail of
                // the stored list.
                PlayerHistoryItemJson item = graphHistory.get(a);
                boolean homeGame = item.WasHomeGame();
                boolean displayItem = true;

                // With the Home filter, away games are dropped; with All, neither this check nor
                // the next one removes anything.
                if (mHomeAwayFilter == HomeAwayEnum.Home && !homeGame)

                    displayItem = false;

                // With the Away filter, home games are dropped.
                if (mHomeAwayFilter == HomeAwayEnum.Away && homeGame)

                    displayItem = false;

                item.getStatValue(PlayerHistoryItemJson.HistoryStatEnum.Salary);

                if (displayItem) {
                    // Maintain the original order of items for the matchup tables.
                    toReturn.add(0, item);
                    // Only kept games count toward the limit. Example: with the L5 tab's limit of
                    // 6 and the Home filter, the walk continues past away games until six home
                    // games are found or the list runs out.
                    currentDisplayed++;
                }

                // The limit is checked after each visited item, including dropped ones, but it can
                // only trigger right after a kept item raises the count.
                if (maxCount > 0 && currentDisplayed >= maxCount)
                    break;
            }
        }

        return toReturn;
    }

    /**
     * Chooses the popup the same way as processSummaryData, hides every chart container, and then
     * shows and fills only those that mView selects. With no popup, it shows both loading spinners
     * instead.
     */
    private void refreshSummaryUI()
    {
        PlayerPopupSummaryJson popup = null;

        // Must pick the same popup as processSummaryData, so that the loading state matches the
        // data that the lists were built from.
        if (salData.latestPopup != null)

            popup = salData.latestPopup.info;

        // Update to the current player instead
        if (salaryInfo != null)

            popup = salaryInfo.getPopupDetails();

        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportDescriptionJson sdj = sportPeriod.getSportDescription();

        // The branch is decided by the popup rather than by the lists, so a popup with an empty
        // history still leaves the spinners hidden.
        if (popup != null) {

            // Every container starts hidden, so switching modes never leaves the previous mode's
            // chart on screen. The switch below turns on only its own views.
            mOverlayChartHistory.setVisibility(View.GONE);
            mCandleChartHistory.setVisibility(View.GONE);
            pbChartLoading.setVisibility(View.GONE);
            llLegacyLegends.setVisibility(View.GONE);

            svLegacyChart1.setVisibility(View.GONE);
            svLegacyChart2.setVisibility(View.GONE);
            svLegacyChart3.setVisibility(View.GONE);
            svLegacyChart4.setVisibility(View.GONE);
            svMatchupDataOld.setVisibility(View.GONE);
            svMatchupDataOldVS.setVisibility(View.GONE);
            combinedChart.setVisibility(View.GONE);
            combinedChartMU.setVisibility(View.GONE);

            mOverlayChartHistoryMU.setVisibility(View.GONE);
            mCandleChartHistoryMU.setVisibility(View.GONE);
            pbChartLoadingMU.setVisibility(View.GONE);

            // Matchup games are never capped by the time tab; only the main history uses
            // mGraphCountLimit.
            List<PlayerHistoryItemJson> graphHistoryMU = getFilteredHistoryList(true, 0);
            List<PlayerHistoryItemJson> graphHistory = getFilteredHistoryList(false, mGraphCountLimit);

            // Empty lists become null so the branches below skip clearing and redrawing that
            // container.
            if (graphHistory.size() == 0)

                graphHistory = null;

            if (graphHistoryMU.size() == 0)

                graphHistoryMU = null;


            // Holds "ranks" for every history stat except Salary.
            List<String> loadedColors = new ArrayList<>();

            if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.Salary)
                loadedColors.add("ranks");

            // Each case below first makes its own containers visible and only then fills those
            // whose list is non-null.
            switch (mView) {

                // Stats mode shows the matchup games in the VS table and the filtered main history
                // in the other table.
                case Stats:
                    //Create the MATCHUP VS graph.
                    svMatchupDataOld.setVisibility(View.VISIBLE);
                    svMatchupDataOldVS.setVisibility(View.VISIBLE);

                    // The helper receives a copy of the list, so nothing it does to the list
                    // reaches the filtered result.
                    if (graphHistoryMU != null) {
                        llMatchupDataOldVS.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewUIOnly(sdj, sportPeriod, new ArrayList<>(graphHistoryMU), llMatchupDataOldVS, svMatchupDataOldVS, getActivity());
                    }

                    // Create the MATCHUP graph.
                    if (graphHistory != null) {
                        llMatchupDataOld.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewUIOnly(sdj, sportPeriod, new ArrayList<>(graphHistory), llMatchupDataOld, svMatchupDataOld, getActivity());
                    }
                    break;
                // Normal mode is set by top tabs 1 to 3. The Salary tab draws the season career
                // chart; the others draw the ADP history chart.
                case Normal: {

                    // Re-read from PlayerDatabase on each redraw, unlike salData, which was cached
                    // in initializeFrag.
                    BestBallPlayerSalaryContainer salaryContainer = PlayerDatabase.getInstance().getBestBallSalaryContainer();

                    // Projection and Mins both land here, so top tabs 1 and 3 show the same ADP
                    // graph.
                    if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.Salary) {

                        combinedChartMU.setVisibility(View.VISIBLE);

                        // Every link down to the ADP history list is checked. When any link is
                        // missing, the MU chart is shown but left as it was.
                        if(salaryContainer != null && salaryContainer.latestPopup != null &&
                                salaryContainer.latestPopup.bb != null &&
                                salaryContainer.latestPopup.bb.AdpHistory != null &&
                                salaryContainer.latestPopup.bb.AdpHistory.History != null)

                            ChartMakerHelper.createBBADPGraph(getActivity(), mContext.getResources(), combinedChartMU,
                                    salaryContainer.latestPopup.bb.AdpHistory.History, true);
                    }
                    else {
                        // Only the Salary tab reaches this branch.
                        combinedChart.setVisibility(View.VISIBLE);

                        // With no stat chip checked, the career chart is shown but not redrawn.
                        // The player's own salary entry from salDict is passed along with the
                        // checked stat codes.
                        if(!selectedStats.isEmpty() && salaryContainer.latestPopup != null &&
                                salaryContainer.latestPopup.bb != null &&
                                salaryContainer.latestPopup.bb.getCareer() != null)

                            ChartMakerHelper.createCombinedGraphBB(getActivity(), getResources(), combinedChart,
                                    salaryContainer.latestPopup.bb.getCareer(), loadedColors, selectedStats,
                                    salaryContainer.salDict.get(mPlayerId));
                    }
                    }
                    break;


                // The default view for the Per Game tab: legacy chart 1 draws recent games and
                // legacy chart 2 draws matchup games.
                case NormalLegacy:
                    llLegacyLegends.setVisibility(View.VISIBLE);
                    svLegacyChart1.setVisibility(View.VISIBLE);
                    svLegacyChart2.setVisibility(View.VISIBLE);

                    // Chart 1 gets the list capped by the time tab, and chart 2 gets the uncapped
                    // matchup list.
                    if (graphHistory != null) {
                        llLegacyChart1.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewLegacyUIOnly(ChartViewEnum.Normal, svLegacyChart1, llLegacyChart1, sdj, sportPeriod, salaryInfo, graphHistory, getResources(), getActivity());
                    }

                    // The matchup legacy chart is drawn with mContext where the other calls pass
                    // getActivity(); both refer to the hosting screen here.
                    if (graphHistoryMU != null) {
                        llLegacyChart2.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewLegacyUIOnly(ChartViewEnum.Normal, svLegacyChart2, llLegacyChart2, sdj, sportPeriod, salaryInfo, graphHistoryMU, getResources(), mContext);
                    }
                    break;
                // Minutes charts are drawn only for the four sports listed. For any other sport,
                // charts 3 and 4 are shown but left unchanged.
                case MinsLegacy:
                    llLegacyLegends.setVisibility(View.VISIBLE);
                    svLegacyChart3.setVisibility(View.VISIBLE);
                    svLegacyChart4.setVisibility(View.VISIBLE);

                    if (graphHistory != null) {
                        // The same sports that get the fourth top tab in firstTimeAssignments.
                        if (mSportType == SportType.Hockey
                                || mSportType == SportType.Basketball
                                || mSportType == SportType.WNBA
                                || mSportType == SportType.CollegeBasketball) {
                            llLegacyChart3.removeAllViews();
                            BottomDrawerHelper.populateNewChartViewLegacyUIOnly(ChartViewEnum.Mins, svLegacyChart3, llLegacyChart3, sdj, sportPeriod, salaryInfo, graphHistory, getResources(), getActivity());
                        }
                    }

                    if (graphHistoryMU != null) {
                        if (mSportType == SportType.Hockey
                                || mSportType == SportType.Basketball
                                || mSportType == SportType.WNBA
                                || mSportType == SportType.CollegeBasketball) {
                            llLegacyChart4.removeAllViews();
                            BottomDrawerHelper.populateNewChartViewLegacyUIOnly(ChartViewEnum.Mins, svLegacyChart4, llLegacyChart4, sdj, sportPeriod, salaryInfo, graphHistoryMU, getResources(), getActivity());
                        }
                    }
                    break;
            }
        } else {
            // No popup yet: both spinners are shown and the main charts are hidden until a later
            // salary update supplies data and calls this method again.
            pbChartLoading.setVisibility(View.VISIBLE);
            mOverlayChartHistory.setVisibility(View.GONE);
            mCandleChartHistory.setVisibility(View.GONE);
            combinedChart.setVisibility(View.GONE);

            pbChartLoadingMU.setVisibility(View.VISIBLE);
            mOverlayChartHistoryMU.setVisibility(View.GONE);
            mCandleChartHistoryMU.setVisibility(View.GONE);
            combinedChartMU.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the parts of the panel that are set once per view: tab labels, initial highlights,
     * stars, score, scroll view setup and the depth-chart flag notes.
     */
    private void firstTimeAssignments()
    {
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // The fourth top tab's visibility is decided from the selected period's sport, while the
        // minutes charts check mSportType; the two normally match.
        SportDescriptionJson sdj = sportPeriod.getSportDescription();

        // Only include the fourth tab for Hockey, Basketball, WNBA and College Basketball
        if(sdj.getSport() == SportType.WNBA || sdj.getSport() == SportType.Hockey
                || sdj.getSport() == SportType.Basketball
                || sdj.getSport() == SportType.CollegeBasketball) {
            vDivider3.setVisibility(View.VISIBLE);
            llBubbleTab4.setVisibility(View.VISIBLE);
        }
        else{
            vDivider3.setVisibility(View.GONE);
            llBubbleTab4.setVisibility(View.GONE);
        }

        Resources resources = getActivity().getResources();

        // Tab labels map to the listeners below: Per Game selects stat None and the legacy view,
        // ADP selects Projection, and Season selects Salary with the stat chips.
        tvBubble1.setText("Per Game");
        tvBubble2.setText("ADP");
        tvBubble3.setText("Season");
        tvTimeBubble1.setText("All");

        // The second time tab shows "vs. " plus the opponent abbreviation, for example "vs. DAL",
        // or "-" when there is no opponent or no player record.
        String oppAbbrev = "";

        if(salaryInfo != null)

            oppAbbrev = salaryInfo.getOpposingTeamAbbreviation();

        if(oppAbbrev != null && oppAbbrev.length() > 0)

            tvTimeBubble2.setText(String.format("vs. %s", oppAbbrev));

        else

            tvTimeBubble2.setText("-");

        // Tweak for Golf
        if(sdj.getSport() == SportType.Golf)
        {
            // For Golf, when the player's game info is available, it replaces the opponent label
            // on the second time tab.
            if(this.salaryInfo != null && this.salaryInfo.getGameInfo() != null &&
                    this.salaryInfo.getGameInfo().getGameInfo() != null)

                tvTimeBubble2.setText(salaryInfo.getGameInfo().getGameInfo());
        }

        // The listeners below set count limits of 6 and 11 for these two tabs.
        tvTimeBubble3.setText( "L5");
        tvTimeBubble4.setText( "L10");

        // Highlights index 0 in both tab rows, matching the initial values of mBottomTabSelected
        // and mTopTabSelected.
        BottomDrawerHelper.handleBubbleTabSelect(0, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getControlNormalColorFromTheme(mContext), llTimeBubbleParent);

        BottomDrawerHelper.handleBubbleTabSelect(0, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
        // Applies the visibility rules for the initial tab state: first top tab and first time
        // tab.
        setSectionVisibility();

        // Initialize the home / away filter with "All" selected.
        setHomeAwayFilterHighlight(0);

        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getControlNormalColorFromTheme(mContext), llBubbleParent);

        tvTimeBubble3.postDelayed(new Runnable() {
            public void run()
            {
                try
                {
                    if(resources == null)
                        return;

                    getActivity();
                }
                catch (Exception exx)
                {

                }
            }
        },500);


        // Stars are turned into half-star units, truncated. Star k is empty when the count is at
        // most 2k−2, half when it equals 2k−1, and full otherwise. Example: 3.5 stars gives 7, so
        // stars 1 to 3 are full, star 4 is half and star 5 is empty. A missing player gives 0 and
        // five empty stars.
        int alertCount = 0, starCount = 0;

        if(this.salaryInfo != null)

            starCount = (int)(this.salaryInfo.getStars() * 2);

        if(starCount <= 0)

            ivStar1.setImageResource(R.drawable.v95_icon_star_empty);

        else if(starCount == 1)

            ivStar1.setImageResource(R.drawable.v95_icon_star_half);

        else
            ivStar1.setImageResource(R.drawable.v95_icon_star_full);


        // Star 2
        if(starCount <= 2)

            ivStar2.setImageResource(R.drawable.v95_icon_star_empty);

        else if(starCount == 3)

            ivStar2.setImageResource(R.drawable.v95_icon_star_half);

        else
            ivStar2.setImageResource(R.drawable.v95_icon_star_full);


        // Star 3
        if(starCount <= 4)

            ivStar3.setImageResource(R.drawable.v95_icon_star_empty);

        else if(starCount == 5)

            ivStar3.setImageResource(R.drawable.v95_icon_star_half);

        else
            ivStar3.setImageResource(R.drawable.v95_icon_star_full);


        // Star 4
        if(starCount <= 6)

            ivStar4.setImageResource(R.drawable.v95_icon_star_empty);

        else if(starCount == 7)

            ivStar4.setImageResource(R.drawable.v95_icon_star_half);

        else
            ivStar4.setImageResource(R.drawable.v95_icon_star_full);


        // Star 5
        if(starCount <= 8)

            ivStar5.setImageResource(R.drawable.v95_icon_star_empty);

        else if(starCount == 9)

            ivStar5.setImageResource(R.drawable.v95_icon_star_half);

        else
            ivStar5.setImageResource(R.drawable.v95_icon_star_full);

        // The score gets an explicit plus sign when positive. For example, 3 shows "Score: +3", -2
        // shows "Score: -2", and 0 or a missing player shows an empty label.
        String gradeStr = "";
        if(salaryInfo != null)

            alertCount = salaryInfo.getAlertRank();

        if(alertCount > 0)

            gradeStr = String.format("Score: +%d", alertCount);

        else
            gradeStr = String.format("Score: %d", alertCount);

        tvAlertCount.setText(String.format("%s", alertCount == 0 ? "" : gradeStr));


        // Each horizontal scroll view stretches its content to fill its width and does not take
        // focus in touch mode.
        svMatchupDataOldVS.setFocusableInTouchMode(false);
        svMatchupDataOldVS.setFillViewport(true);

        svMatchupDataOldVS.setFocusableInTouchMode(false);
        svMatchupDataOldVS.setFillViewport(true);

        svLegacyChart1.setFocusableInTouchMode(false);
        svLegacyChart1.setFillViewport(true);

        svLegacyChart2.setFocusableInTouchMode(false);
        svLegacyChart2.setFillViewport(true);

        svLegacyChart3.setFocusableInTouchMode(false);
        svLegacyChart3.setFillViewport(true);

        svLegacyChart4.setFocusableInTouchMode(false);
        svLegacyChart4.setFillViewport(true);

        List<BestBallMenuItem> bbItems = null;
        // Flags come from the player's depth info in the cached container. A missing entry at any
        // level leaves bbItems null, and then no notes are added.
        BestBallPlayerSalary salary = this.salData.salDict.get(mPlayerId);
        if(salary != null && salary.DepthInfo != null && salary.DepthInfo.flagsDisp != null)

            bbItems = salary.DepthInfo.flagsDisp;

        LinearLayout.LayoutParams warningParams = null;
        TextView itemDesc = null;
        // 5 dp converted to pixels and used as the padding unit for each note: 10 dp on the left,
        // 5 dp above and below.
        int horizontalMargin = (int) UtilityHelper.convertDpToPixel(5, getActivity());
        LinearLayout llParent = null;
        // Create and populate the player notes view.
        if (lvPlayerNotes.getChildCount() == 0) {
            // Notes are added only while the container is empty, so a second run against the same
            // view does not append them twice.
            if (bbItems != null && bbItems.size() > 0) {
                // Clear out the notes.
                lvPlayerNotes.removeAllViews();

                for (BestBallMenuItem note : bbItems) {
                    // Each note is a horizontal row holding the flag icon, when one exists,
                    // followed by the description text.
                    warningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    llParent = new LinearLayout(getActivity());
                    llParent.setOrientation(LinearLayout.HORIZONTAL);
                    llParent.setLayoutParams(warningParams);

                    // The actual note.
                    warningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    // A null description is shown as an empty string.
                    itemDesc = new TextView(getActivity());
                    itemDesc.setText(note.desc == null ? "" : note.desc);
                    itemDesc.setPadding(horizontalMargin * 2, horizontalMargin, 0, horizontalMargin);
                    itemDesc.setGravity(Gravity.CENTER_VERTICAL);
                    itemDesc.setLayoutParams(warningParams);
                    itemDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    itemDesc.setTextColor(getResources().getColor(UtilityHelper.getColor4ResourceId(getActivity())));


                    // The icon is added before the text so that it sits at the left of the row.
                    addBBFlagImages(getActivity(), note, llParent);
                    llParent.addView(itemDesc);
                    lvPlayerNotes.addView(llParent);
                }
            }
        }
    }

    /**
     * Wires the panel's touch handlers. Taps on any table or chart toggle between the legacy and
     * stats views while the Per Game tab is active. Top tabs set the history stat and chart mode,
     * time tabs set the game-count limit, and the home/away labels set the filter. Each handler
     * vibrates the phone.
     */
    private void setListenersAndCallbacks()
    {
        // Change between normal and advanced player info view
        llMatchupDataOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling is allowed only when no history stat is set, which is the Per Game tab.
                if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Change between normal and advanced player info view
        llMatchupDataOldVS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });


        // All four legacy chart rows share the same toggle behaviour as the tables above.
        llLegacyChart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });


        llLegacyChart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        llLegacyChart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        llLegacyChart4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Change between normal and advanced player info view
        combinedChart.setOnChartGestureListener(new OnChartGestureListener() {
            // Of the gesture callbacks, only a single tap does anything.
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            public void onChartLongPressed(MotionEvent me) {
            }

            public void onChartDoubleTapped(MotionEvent me) {
            }

            // The same toggle and toast as the table taps, applied when the combined chart is
            // single-tapped.
            public void onChartSingleTapped(MotionEvent me) {
                if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }

            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });

        // Change between normal and advanced player info view
        combinedChartMU.setOnChartGestureListener(new OnChartGestureListener() {
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            public void onChartLongPressed(MotionEvent me) {
            }

            public void onChartDoubleTapped(MotionEvent me) {
            }

            // The matchup combined chart toggles the view the same way.
            public void onChartSingleTapped(MotionEvent me) {
                if(mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }

            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });

        // Per Game tab: stat None with the legacy view. setChartView already redraws, so
        // setSectionVisibility only has to adjust which sections are visible.
        llBubbleTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                // Highlight the top tab
                BottomDrawerHelper.handleBubbleTabSelect(0, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
                // Must be set before setSectionVisibility runs, since that method reads it to show
                // the chips, time row and home/away row.
                mTopTabSelected = 0;
                mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.None;
                setChartView(ChartViewEnum.NormalLegacy);
                setSectionVisibility();
            }
        });


        // ADP tab: stat Projection, which sends the Normal view to the ADP graph.
        llBubbleTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                // Highlight the top tab
                BottomDrawerHelper.handleBubbleTabSelect(1, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
                mTopTabSelected = 1;
                mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.Projection;
                setChartView(ChartViewEnum.Normal);
                setSectionVisibility();
            }
        });

        // Season tab: stat Salary, which sends the Normal view to the career chart and shows the
        // stat chips.
        llBubbleTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                mTopTabSelected = 2;
                mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.Salary;
                setChartView(ChartViewEnum.Normal);
                setSectionVisibility();
                // Highlight the top tab
                BottomDrawerHelper.handleBubbleTabSelect(2, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
            }
        });

        // Fourth tab, shown only for some sports: stat Mins, which draws the same ADP graph as the
        // ADP tab.
        llBubbleTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                mTopTabSelected = 3;
                mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.Mins;
                setChartView(ChartViewEnum.Normal);
                // Highlight the top tab
                BottomDrawerHelper.handleBubbleTabSelect(3, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
                setSectionVisibility();
            }
        });

        // Set the desired time frame to search through.
        llTimeBubbleTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                // Time tabs change only the count limit and the selected index, then redraw; the
                // chart mode is kept. Tab 0 removes the limit.
                mGraphCountLimit = 0;
                mBottomTabSelected = 0;
                setSectionVisibility();
                refreshSummaryUI();

                BottomDrawerHelper.handleBubbleTabSelect(0, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
            }
        });

        // Set the desired time frame to search through.
        llTimeBubbleTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                // The opponent tab also removes the limit, and index 1 makes setSectionVisibility
                // swap the main chart frame for the matchup frame.
                mGraphCountLimit = 0;
                mBottomTabSelected = 1;
                setSectionVisibility();
                refreshSummaryUI();

                BottomDrawerHelper.handleBubbleTabSelect(1, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
            }
        });

        // Set the desired time frame to search through.
        llTimeBubbleTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                // At most six games are kept after the home/away filter.
                mGraphCountLimit = 6;
                mBottomTabSelected = 2;
                setSectionVisibility();
                refreshSummaryUI();

                BottomDrawerHelper.handleBubbleTabSelect(2, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
            }
        });

        // Set the desired time frame to search through.
        llTimeBubbleTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                // At most eleven games are kept after the home/away filter.
                mGraphCountLimit = 11;
                mBottomTabSelected = 3;
                setSectionVisibility();
                refreshSummaryUI();

                BottomDrawerHelper.handleBubbleTabSelect(3, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
            }
        });

        // The highlight indexes passed below equal the HomeAwayEnum values: All is 0, Home is 1
        // and Away is 2.
        tvHomeAwayFilterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                // The filter is applied on the redraw; the stored lists are not rebuilt.
                mHomeAwayFilter = HomeAwayEnum.All;
                setHomeAwayFilterHighlight(0);
                refreshSummaryUI();
            }
        });

        tvHomeAwayFilterHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                mHomeAwayFilter = HomeAwayEnum.Home;
                setHomeAwayFilterHighlight(1);
                refreshSummaryUI();
            }
        });

        tvHomeAwayFilterAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                mHomeAwayFilter = HomeAwayEnum.Away;
                setHomeAwayFilterHighlight(2);
                refreshSummaryUI();
            }
        });
    }

    private void setNextChartView()
    {
        // NormalLegacy switches to Stats, and every other mode, Normal included, switches back to
        // NormalLegacy.
        if(mView == ChartViewEnum.NormalLegacy)
            setChartView(ChartViewEnum.Stats);
        else
            setChartView(ChartViewEnum.NormalLegacy);
    }

    /**
     * Shows or hides whole sections based on the two tab indexes; it does not redraw any chart.
     */
    private void setSectionVisibility()
    {
        // Hide the history graph on the matchup time tab.
        mOverlayChart.setVisibility(mBottomTabSelected == 1 ? View.GONE : View.VISIBLE);

        // Exactly one of the two chart frames is visible: the matchup frame on time tab 1, the
        // main frame on every other time tab.
        mOverlayChartMU.setVisibility(mBottomTabSelected == 1 ? View.VISIBLE : View.GONE);

        // The view-change hint, the home/away row and the time tabs appear only on the Per Game
        // tab.
        tvChartChangeView.setVisibility(mTopTabSelected == 0 ? View.VISIBLE : View.GONE);

        // Only display the "home" / "away" toggle button on some tab selections.
        llTeamFilterRow.setVisibility(mTopTabSelected == 0 ? View.VISIBLE : View.GONE);

        // Set the visibility for the time bubble selector.
        llTimeBubbleParent.setVisibility(mTopTabSelected == 0 ? View.VISIBLE : View.GONE);
        // Stat chips appear only on the Season tab, index 2.
        llChipGroup.setVisibility(mTopTabSelected == 2 ? View.VISIBLE : View.GONE);
    }

    private void setChartView(ChartViewEnum updatedValue)
    {
        // The mode is also handed to BottomDrawerHelper before it is stored here and before the
        // redraw.
        BottomDrawerHelper.setChartView(updatedValue);
        mView = updatedValue;
        refreshSummaryUI();
    }

    /**
     * Receives the chip's text and its checked state after the click.
     */
    public interface OnChipClickListener {
        void onChipClick(String chipText, boolean isSelected);
    }

    public enum HomeAwayEnum
    {
        /**
         * The int values match the indexes used by setHomeAwayFilterHighlight.
         */
        All(0), Home(1), Away(2);

        private int value;

        HomeAwayEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns the display label for the filter.
         */
        public String getDesc(){
            String toReturn = "";
            switch(this){
                case All:
                    toReturn = "Home & Away";
                    break;
                case Home:
                    toReturn = "Home";
                    break;
                case Away:
                    toReturn = "Away";
                    break;
            }

            return toReturn;
        }

        /**
         * Maps 0, 1 and 2 to All, Home and Away. Any other value falls back to All, so
         * fromInteger(5) returns All.
         */
        public HomeAwayEnum fromInteger(int x) {
            switch(x) {
                case 0:
                    return All;
                case 1:
                    return Home;
                case 2:
                    return Away;
            }
            return All;
        }
    }

    /**
     * Colours exactly one of the three labels as selected for indexes 0 to 2. Any other index
     * leaves all three in the default colour.
     */
    private void setHomeAwayFilterHighlight(int tabSection)
    {
        tvHomeAwayFilterAll.setTextColor(tabSection == 0? homeAwayColorSelected : homeAwayColorDefault);
        tvHomeAwayFilterHome.setTextColor(tabSection == 1? homeAwayColorSelected : homeAwayColorDefault);
        tvHomeAwayFilterAway.setTextColor(tabSection == 2? homeAwayColorSelected : homeAwayColorDefault);
    }

    /**
     * Binds every view field and builds the stat chip group. The chip defaults come from the
     * player's position, using the column groups registered for mSportType.
     */
    private void initializeUI(final View view)
    {
        // A null view leaves every field null.
        if (view == null)

            return;

        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        tvAlertCount = view.findViewById(R.id.tvAlertCount);
        llStarContent = view.findViewById(R.id.llStarContent);
        // The star icons are looked up inside the star container rather than in the whole layout.
        ivStar1 = llStarContent.findViewById(R.id.ivStar1);
        ivStar2 = llStarContent.findViewById(R.id.ivStar2);
        ivStar3 = llStarContent.findViewById(R.id.ivStar3);
        ivStar4 = llStarContent.findViewById(R.id.ivStar4);
        ivStar5 = llStarContent.findViewById(R.id.ivStar5);

        lvPlayerNotes = view.findViewById(R.id.lvPlayerNotes);

        llSingleMatchupData = view.findViewById(R.id.llMatchupData);

        pbChartLoading = view.findViewById(R.id.pbChartLoading);
        pbChartLoadingMU = view.findViewById(R.id.pbChartLoadingMU);

        tvChartChangeView = view.findViewById(R.id.tvChartChangeView);
        mOverlayChart = view.findViewById(R.id.flChart);
        mOverlayChartMU = view.findViewById(R.id.flChartMU);

        llLegacyLegends = view.findViewById(R.id.llLegacyLegends);
        llLegacyChart4 = view.findViewById(R.id.llLegacyChart4);
        svLegacyChart4 = view.findViewById(R.id.svLegacyChart4);
        svMatchupDataOld = view.findViewById(R.id.svMatchupDataOld);
        svMatchupDataOldVS = view.findViewById(R.id.svMatchupDataOldVS);
        llMatchupDataOld = view.findViewById(R.id.llMatchupDataOld);
        llMatchupDataOldVS = view.findViewById(R.id.llMatchupDataOldVS);
        combinedChart = view.findViewById(R.id.combinedChart);
        combinedChartMU = view.findViewById(R.id.combinedChartMU);

        llBubbleParent = view.findViewById(R.id.llBubbleParent);
        vDivider1 = view.findViewById(R.id.vDivider1);
        vDivider2 = view.findViewById(R.id.vDivider2);
        vDivider3 = view.findViewById(R.id.vDivider3);
        llBubbleTab1 = (LinearLayout)view.findViewById(R.id.tabHistory);
        llBubbleTab2 = (LinearLayout)view.findViewById(R.id.tabVS);
        llBubbleTab3 = (LinearLayout)view.findViewById(R.id.tabMatchup);
        llBubbleTab4 = (LinearLayout)view.findViewById(R.id.tabStats);

        // Each tab layout holds its own child with id tvName, so the label lookup is scoped to
        // that tab.
        tvBubble1 = (TextView)llBubbleTab1.findViewById(R.id.tvName);
        tvBubble2 = (TextView)llBubbleTab2.findViewById(R.id.tvName);
        tvBubble3 = (TextView)llBubbleTab3.findViewById(R.id.tvName);
        tvBubble4 = (TextView)llBubbleTab4.findViewById(R.id.tvName);


        llTimeBubbleParent = view.findViewById(R.id.llTimeBubbleParent);
        vTimeDivider1 = view.findViewById(R.id.vTimeDivider1);
        vTimeDivider2 = view.findViewById(R.id.vTimeDivider2);
        vTimeDivider3 = view.findViewById(R.id.vTimeDivider3);
        llTimeBubbleTab1 = (LinearLayout)view.findViewById(R.id.tabTime1);
        llTimeBubbleTab2 = (LinearLayout)view.findViewById(R.id.tabTime2);
        llTimeBubbleTab3 = (LinearLayout)view.findViewById(R.id.tabTime3);
        llTimeBubbleTab4 = (LinearLayout)view.findViewById(R.id.tabTime4);

        tvTimeBubble1 = (TextView)llTimeBubbleTab1.findViewById(R.id.tvName);
        tvTimeBubble2 = (TextView)llTimeBubbleTab2.findViewById(R.id.tvName);
        tvTimeBubble3 = (TextView)llTimeBubbleTab3.findViewById(R.id.tvName);
        tvTimeBubble4 = (TextView)llTimeBubbleTab4.findViewById(R.id.tvName);

        llTeamFilterRow = view.findViewById(R.id.llTeamFilterRow);
        tvHomeAwayFilterAll = view.findViewById(R.id.tvHomeAwayFilterAll);
        tvHomeAwayFilterHome = view.findViewById(R.id.tvHomeAwayFilterHome);
        tvHomeAwayFilterAway = view.findViewById(R.id.tvHomeAwayFilterAway);

        llLegacyChart1 = view.findViewById(R.id.llLegacyChart1);
        svLegacyChart1 = view.findViewById(R.id.svLegacyChart1);
        llLegacyChart2 = view.findViewById(R.id.llLegacyChart2);
        svLegacyChart2 = view.findViewById(R.id.svLegacyChart2);
        llLegacyChart3 = view.findViewById(R.id.llLegacyChart3);
        svLegacyChart3 = view.findViewById(R.id.svLegacyChart3);

        // Set up the candlestick chart.
        mCandleChartHistory = view.findViewById(R.id.candleChartHistory);
        mOverlayChartHistory = view.findViewById(R.id.overlayChartHistory);

        // Set up the candlestick chart.
        mCandleChartHistoryMU = view.findViewById(R.id.candleChartHistoryMU);
        mOverlayChartHistoryMU = view.findViewById(R.id.overlayChartHistoryMU);

        matchupBaseAdaper = BottomDrawerHelper.setupMatchupAdapter(this.getActivity(), matchupBaseAdaper, sportPeriod, mSportType);


        llChipGroup = view.findViewById(R.id.llChipGroup);


        // May be null when the player has no entry in the cached container; in that case no
        // position default is chosen.
        BestBallPlayerSalary salary = salData.salDict.get(mPlayerId);
        List<String> groupNames = new ArrayList<>();
        List<String> statsNames = new ArrayList<>();
        List<ColumnItem> columns = new ArrayList<>();


        // Only Football is put into sportCols by initDictionaries.
        List<ColumnGroup> sportColA = this.sportCols.get(mSportType);

        // Collects every stat code, in group order, as a chip name. While doing so, it picks the
        // default checked stat from the player's position.
        for(ColumnGroup group : sportColA){
            groupNames.add(group.name);
            for(ColumnItem item : group.cols){
                statsNames.add(item.val);
                if(salary != null) {
                    // Position defaults: QB gets PaY, RB gets RuY, and WR and TE both get ReY.
                    // Example: a WR starts with only the ReY chip checked.
                    if (salary.Pos.equalsIgnoreCase("QB") && item.val.equalsIgnoreCase("PaY")) {
                        selectedStats.add(item.val);
                    }
                    else if (salary.Pos.equalsIgnoreCase("RB") && item.val.equalsIgnoreCase("RuY"))

                        selectedStats.add(item.val);

                    else if (salary.Pos.equalsIgnoreCase("WR") && item.val.equalsIgnoreCase("ReY"))

                        selectedStats.add(item.val);

                    else if (salary.Pos.equalsIgnoreCase("TE") && item.val.equalsIgnoreCase("ReY"))

                        selectedStats.add(item.val);
                }
            }
        }


        // createChips reads selectedStats to set each chip's initial checked state, so the
        // position default must already be in the list at this point.
        ChipGroup chipGroup = createChips(getContext(), statsNames, new OnChipClickListener() {
            @Override
            public void onChipClick(String chipText, boolean isSelected) {
                // Each chip toggle updates selectedStats and redraws, which matters only while the
                // career chart is the visible one.
                if(isSelected) {
                    Log.d("Chip Checked", chipText);
                    selectedStats.add(chipText);
                }
                else {
                    Log.d("Chip Unchecked", chipText);
                    // remove(Object) drops the first matching code.
                    selectedStats.remove(chipText);
                }

                refreshSummaryUI();
            }
        });

        // When no position default applies, such as a position other than QB, RB, WR or TE or no
        // salary entry, the first code in the list ("PA" for Football) is selected so the career
        // chart has a stat to draw.
        if(!statsNames.isEmpty() && selectedStats.isEmpty())
            selectedStats.add(statsNames.get(0));

        // The chip group is added to llChipGroup once per view; setSectionVisibility only shows or
        // hides it.
        llChipGroup.addView(chipGroup);

    }

    /**
     * Builds a multi-select ChipGroup with one checkable chip per name. Each chip starts checked
     * when its name is in selectedStats, and each click reports the chip's new state to the
     * listener.
     */
    public ChipGroup createChips(Context context, List<String> chipNames, OnChipClickListener listener) {
        ChipGroup chipGroup = new ChipGroup(context);
        // Several chips may be checked at once, which lets the career chart plot several stats
        // together.
        chipGroup.setSingleSelection(false);

        for (String chipName : chipNames) {
        // Create a Chip
        Chip chip = new Chip(context);
        chip.setText(chipName);
        chip.setCheckable(true);
        // Each chip gets the Material choice-chip drawable, built from the style with no XML
        // attribute set.
        ChipDrawable chipDrawable = ChipDrawable.createFromAttributes(context, null, 0, R.style.Widget_MaterialComponents_Chip_Choice);

        chip.setChipDrawable(chipDrawable);
        // The check is set before the click listener is attached, so it does not trigger a
        // callback.
        chip.setChecked(selectedStats.contains(chipName));

        chip.setCheckedIconVisible(true);

        // Chip is a CompoundButton, which flips its checked state before the click listener runs,
        // so isChecked() gives the new state.
        chip.setOnClickListener(v -> {
            // Handle chip click
            if (listener != null) {
                // A null listener is allowed; the chips then toggle without any effect on the
                // panel.
                listener.onChipClick(chipName, chip.isChecked());
            }
        });

            // Add the chip to the ChipGroup
            chipGroup.addView(chip);
        }

        return chipGroup;
    }



    /**
     * Registers four Football column groups, Passing, Rushing, Receiving and Misc, with 14 stat
     * codes in total. Each item's val is the code shown on a chip and matched by the position
     * defaults, and each item copies its group's obj.
     */
    private void initDictionaries() {


        List<ColumnGroup> colGroups = new ArrayList<>();
        ColumnGroup group = new ColumnGroup();
        ColumnItem col = new ColumnItem();



        group = new ColumnGroup();
        // Every group here sets canedit and colorized to true and obj to "SL".
        group.name = "Passing";

        group.canedit = true;
        group.obj = "SL";
        group.colorized = true;

        col = new ColumnItem();
        col.val = "PA";
        col.desc = "Passing Attempts";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "PC";
        col.desc = "Passing Completions";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "PaY";
        col.desc = "Passing Yards";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "PaTD";
        col.desc = "Passing Touchdowns";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "INT";
        col.desc = "Passing Interceptions";
        // INT is the only item here with colinv set.
        col.colinv = true;
        col.obj = group.obj;
        group.cols.add(col);

        colGroups.add(group);

        group = new ColumnGroup();
        group.name = "Rushing";
        group.canedit = true;
        group.obj = "SL";

        group.colorized = true;

        col = new ColumnItem();
        col.val = "RuAtt";
        col.desc = "Rushing Attempts";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "RuY";
        col.desc = "Rushing Yards";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "RuTD";
        col.desc = "Rushing Touchdowns";
        col.obj = group.obj;
        group.cols.add(col);

        colGroups.add(group);

        group = new ColumnGroup();
        group.name = "Receiving";
        group.canedit = true;
        group.obj = "SL";

        group.colorized = true;

        col = new ColumnItem();
        col.val = "TAR";
        col.desc = "Targets";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "REC";
        col.desc = "Receptions";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "ReY";
        col.desc = "Receiving Yards";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "ReTD";
        col.desc = "Receiving Touchdowns";
        col.obj = group.obj;
        group.cols.add(col);

        colGroups.add(group);

        group = new ColumnGroup();
        group.name = "Misc";
        group.canedit = true;
        group.obj = "SL";

        group.colorized = true;

        col = new ColumnItem();
        col.val = "TPC";
        col.desc = "Two-Point Conversions";
        col.obj = group.obj;
        group.cols.add(col);

        col = new ColumnItem();
        col.val = "FUM";
        col.desc = "Fumbles Lost";
        col.obj = group.obj;
        group.cols.add(col);

        colGroups.add(group);


        // Only Football is registered, so other sports have no column groups to build chips from.
        sportCols.put(SportType.Football, colGroups);



    }

    /**
     * Adds the flag's icon at 21 dp when PlayerDatabase has a bitmap for the flag's val. Otherwise
     * the row holds only the note text.
     */
    public void addBBFlagImages(Context mContext, BestBallMenuItem bbAlert, LinearLayout alertParent)
    {
        int bubbleSize = 21;
        // The icon is looked up by the flag's val, not by its description.
        Bitmap bitmap = PlayerDatabase.getInstance().getBBAlertImage(bbAlert.val);

        if(bitmap != null)
            addImageToLayout(mContext, alertParent, bitmap, null, bubbleSize, true);
    }

    private void addImageToLayout(Context context, LinearLayout ll, Bitmap bmp, String layoverText, int size, boolean leftPad)
    {
        // Dp are converted to pixels, so the icon keeps the same physical size across screen
        // densities.
        int actualWidth = (int) UtilityHelper.convertDpToPixel(size, context);
        int txtcol = context.getResources().getColor(UtilityHelper.getColor8ResourceId(context));

        ImageView iconView = new ImageView(context);
        iconView.setImageBitmap(bmp);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(actualWidth, actualWidth));

        // The wrapper is centred vertically within the horizontal note row.
        LinearLayout llIcon = new LinearLayout(context);
        llIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) llIcon.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        llIcon.addView(iconView);

        // The only caller in this class passes null, so flag icons are added without a label.
        if (layoverText != null) {

            TextView tvLayover = new TextView(context);
            tvLayover.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tvLayover.setTextAppearance(context, android.R.style.TextAppearance_Small);
            tvLayover.setTextColor(txtcol);
            tvLayover.setText(layoverText);
            tvLayover.setLines(1);
            tvLayover.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            tvLayover.setGravity(Gravity.TOP);

            llIcon.addView(tvLayover);
        }

        // Added to the end of the row, before the caller adds the description text.
        ll.addView(llIcon);

    }

    /**
     * Salary list changes do not redraw this panel; only onSalaryDataUpdated and
     * onSalaryDetailsUpdated rebuild the charts.
     */
    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaries, boolean isDataNew, boolean mIsInitialOrRefresh)
    {
        isFragmentReady();
    }

    @Override
    public void onLineupGenerationCompleted()
    {

    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo salaryInfo)
    {
        // Per-player value updates also only read the ready flag, so the panel keeps its current
        // charts.
        isFragmentReady();
    }

    @Override
    public void onSalaryUpdateTick()
    {

    }

    @Override
    public void onPlayerLoveHateChanged()
    {
        isFragmentReady();
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineups)
    {

    }

    @Override
    public void onSalaryQueryComplete()
    {

    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum mTabSelection)
    {
        isFragmentReady();
    }

    @Override
    public void onTopScoresUpdated()
    {
        isFragmentReady();
    }

    @Override
    public void onSportChanged()
    {
        isFragmentReady();
    }

    @Override
    public void setSearchToggled()
    {

    }

    // Not used by this fragment.
    @Override
    public boolean getFilterEnabled(){
        return false;
    }

    @Override
    public boolean getSearchEnabled(){
        return false;
    }

    @Override
    public int getVerticalOffset(){
        return 0;
    }

    @Override
    public int getPositionFilterCount(){
        return 0;
    }

    @Override
    public String getSearchStartingText(){
        return null;
    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public void onBannersUpdated() {
        // Not used by this fragment.
    }

    @Override
    public void onPeriodPopulated()
    {

    }

    @Override
    public void onSortModeUpdated()
    {

    }

    @Override
    public void onSportsPopulated()
    {

    }

    @Override
    public void onViewModeUpdated(int selectedMode) {

    }

    @Override
    public void onBottomButtonClicked() {

    }

    @Override
    public void onBottomButtonMiniClicked() {

    }

    @Override
    public void onOptionSelected(int selectedItem) {

    }

    @Override
    public void onFragmentPaused() {

    }

    @Override
    public void createNewLineupSet() {

    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> listingList) {

    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {

    }
    @Override
    public void onPropQueryComplete() {

    }

    /**
     * Best-ball list updates are not consumed here. The Normal view re-reads the container from
     * PlayerDatabase on each redraw, while the other paths use the copy cached in initializeFrag.
     */
    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> salaries) {

    }
}
