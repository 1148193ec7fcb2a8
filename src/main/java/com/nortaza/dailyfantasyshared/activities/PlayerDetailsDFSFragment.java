/*
 * Shows one player's detail panel: a star rating, an alert score, a list of notes, and two charts
 * built from the player's history and matchup records. The host calls initializeFrag before the
 * view is created; without that data, onCreateView returns the inflated layout with no bindings or
 * listeners. onCreateView caches colors, binds views, wires listeners and fills the one-time
 * fields. onViewCreated then marks the fragment ready, and after that onResume and the two
 * salary-detail callbacks rebuild the history lists with processSummaryData and redraw them with
 * refreshSummaryUI. The stat tabs, time tabs, home/away filters and chart taps change shared
 * fields such as mView, mHistoryStat, mGraphCountLimit and mHomeAwayFilter, then trigger a redraw.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.content.res.Resources;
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
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment that plugs into the main screen's callback interface. Most interface callbacks only
 * check readiness and return. Real work happens in the lifecycle methods, in the two salary-detail
 * callbacks, and in the click listeners that drive refreshSummaryUI.
 */
public class PlayerDetailsDFSFragment extends Fragment implements MainFragmentInterface {
    /**
     * Becomes true in onFragmentStart once the view exists. It gates onResume and every interface
     * callback through isFragmentReady, so data updates that arrive before the view is built are
     * ignored.
     */
    private boolean mFragmentLayoutReady = false;
    /**
     * Hint text beside the chart, shown only while the first stat tab (index 0) is selected; see
     * setSectionVisibility.
     */
    TextView tvChartChangeView = null;
    /**
     * Frame holding the player-history chart views. It is visible for every time tab except index
     * 1.
     */
    FrameLayout mOverlayChart = null;
    /**
     * Frame holding the matchup chart views. It is visible only when time tab index 1, the "vs.
     * opponent" tab, is selected.
     */
    FrameLayout mOverlayChartMU = null;
    /**
     * Legend row, made visible only in the two legacy chart modes.
     */
    LinearLayout llLegacyLegends = null;
    /**
     * Legacy chart containers: charts 1 and 3 draw the filtered player history, charts 2 and 4
     * draw the matchup list. Each container is emptied before the helper refills it. A tap on any
     * of them toggles the chart mode.
     */
    LinearLayout llLegacyChart1 = null;
    LinearLayout llLegacyChart2 = null;
    LinearLayout llLegacyChart3 = null;
    HorizontalScrollView svLegacyChart1 = null;
    HorizontalScrollView svLegacyChart2 = null;
    HorizontalScrollView svLegacyChart3 = null;
    LinearLayout llLegacyChart4 = null;
    HorizontalScrollView svLegacyChart4 = null;
    /**
     * Scroll views and containers used by the Stats mode. The plain one shows history and the VS
     * one shows matchup rows.
     */
    HorizontalScrollView svMatchupDataOld = null;
    HorizontalScrollView svMatchupDataOldVS = null;
    LinearLayout llMatchupDataOld = null;
    LinearLayout llMatchupDataOldVS = null;
    /**
     * Chart library combined charts used in Normal mode: combinedChart plots history and
     * combinedChartMU plots matchups, both by the selected mHistoryStat.
     */
    CombinedChart combinedChart = null;
    CombinedChart combinedChartMU = null;
    /**
     * Top row of four stat tabs (History, Scored, Salary, Mins) with dividers. Tab 4 and its
     * divider are hidden for sports other than hockey and the basketball variants.
     */
    LinearLayout llBubbleParent = null;
    View vDivider1 = null;
    View vDivider2 = null;
    View vDivider3 = null;
    LinearLayout llBubbleTab1 = null;
    LinearLayout llBubbleTab2 = null;
    LinearLayout llBubbleTab3 = null;
    LinearLayout llBubbleTab4 = null;
    TextView tvBubble1 = null;
    TextView tvBubble2 = null;
    TextView tvBubble3 = null;
    TextView tvBubble4 = null;
    /**
     * Bottom row of four time tabs (All, vs. opponent, L5, L10). They set mGraphCountLimit and
     * mBottomTabSelected.
     */
    LinearLayout llTimeBubbleParent = null;
    View vTimeDivider1 = null;
    View vTimeDivider2 = null;
    View vTimeDivider3 = null;
    LinearLayout llTimeBubbleTab1 = null;
    LinearLayout llTimeBubbleTab2 = null;
    LinearLayout llTimeBubbleTab3 = null;
    LinearLayout llTimeBubbleTab4 = null;
    TextView tvTimeBubble1 = null;
    TextView tvTimeBubble2 = null;
    TextView tvTimeBubble3 = null;
    TextView tvTimeBubble4 = null;
    /**
     * Home/away filter row, shown only when the sport description reports that it has teams.
     */
    LinearLayout llTeamFilterRow = null;
    TextView tvHomeAwayFilterAll = null;
    TextView tvHomeAwayFilterHome = null;
    TextView tvHomeAwayFilterAway = null;

    /**
     * Candle and line charts for history and matchups; every refreshSummaryUI call sets them to
     * GONE.
     */
    CandleStickChart mCandleChartHistory = null;
    LineChart mOverlayChartHistory = null;
    CandleStickChart mCandleChartHistoryMU = null;
    LineChart mOverlayChartHistoryMU = null;
    LinearLayout lvPlayerNotes = null;
    LinearLayout llSingleMatchupData = null;
    /**
     * Spinners shown in place of the charts while the player's popup details have not arrived yet.
     */
    ProgressBar pbChartLoading = null;
    ProgressBar pbChartLoadingMU = null;
    TextView tvAlertCount = null;
    LinearLayout llStarContent = null;
    /**
     * Five star images, filled in half-star steps from salaryInfo.getStars() in
     * firstTimeAssignments.
     */
    ImageView ivStar1 = null;
    ImageView ivStar2 = null;
    ImageView ivStar3 = null;
    ImageView ivStar4 = null;
    ImageView ivStar5 = null;
    /**
     * Colors resolved once in onCreateView from theme-dependent resource ids, so the listeners can
     * reuse them without repeated lookups.
     */
    int whiteColor = 0;
    int grayColor = 0;
    int gray2Color = 0;
    int buttonOption1Color = 0;
    int buttonOption2Color = 0;
    int buttonOption3Color = 0;
    int buttonOption4Color = 0;
    int buttonOption5Color = 0;
    /**
     * Text colors for the home/away filter labels: accent when selected, the neutral color
     * otherwise.
     */
    int homeAwayColorSelected = 0;
    int homeAwayColorDefault = 0;

    /**
     * Adapter produced by BottomDrawerHelper.setupMatchupAdapter during initializeUI, using the
     * player's period and sport.
     */
    DailyMatchupBaseAdaper matchupBaseAdaper = null;
    /**
     * Sport taken from the player's period in initializeFrag. It decides whether the Mins legacy
     * charts are filled.
     */
    SportType mSportType = null;
    private SalaryInfo salaryInfo = null;
    private SalaryRecyclerAdapter mSalaryAdapter = null;
    /**
     * Current chart style. It starts as NormalLegacy; chart taps toggle it between NormalLegacy
     * and Stats, and stat tabs 2 to 4 switch it to Normal.
     */
    private ChartViewEnum mView = ChartViewEnum.NormalLegacy;

    /**
     * Active home/away filter applied by getFilteredHistoryList to both history lists.
     */
    private HomeAwayEnum mHomeAwayFilter = HomeAwayEnum.All;

    /**
     * Home/away filter choices. Their numeric values match the label indexes 0, 1 and 2 used by
     * setHomeAwayFilterHighlight.
     */
    public enum HomeAwayEnum
    {
        All(0),
        Home(1),
        Away(2);


        /**
         * Stable index for the filter, read back by getDesc and matched by fromInteger.
         */
        private int value;
        private HomeAwayEnum(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Maps the numeric value to a display label. All three constants are covered, so the empty
         * default is never returned for a real constant.
         */
        public String getDesc()
        {
            String retVal = "";
            int thisVal = getValue();
            switch (thisVal)
            {
                case 0:
                {
                    retVal = "Home & Away";
                    break;
                }
                case 1:
                {
                    retVal = "Home";
                    break;
                }
                case 2:
                {
                    retVal = "Away";
                    break;
                }
            }

            return retVal;
        }

        /**
         * Converts an index back to a constant. Any value outside 0 to 2 falls back to All rather
         * than failing.
         */
        public HomeAwayEnum fromInteger(int x) {
            switch(x) {
                case 0:
                {
                    return All;
                }
                case 1:
                {
                    return Home;
                }
                case 2:
                {
                    return Away;
                }
            }

            return All;
        }
    }

    /**
     * Stat plotted by the combined charts. None means the History tab is active, and only in that
     * state do chart taps toggle the chart mode.
     */
    private PlayerHistoryItemJson.HistoryStatEnum mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.None;
    /**
     * Maximum number of history items to take; 0 means no limit. The time tabs set it to 0, 0, 6
     * and 11. It limits only the history list, never the matchup list.
     */
    private int mGraphCountLimit = 0;
    /**
     * Index of the selected time tab. Only the value 1 matters for layout: it swaps the history
     * frame for the matchup frame.
     */
    private int mBottomTabSelected = 0;
    /**
     * Index of the selected stat tab. Any value other than 0 hides the chart-change hint.
     */
    private int mTopTabSelected = 0;
    /**
     * Working copies of the player's history and matchup records. They are rebuilt by
     * processSummaryData in the reverse of the helper's order and read from the end by
     * getFilteredHistoryList.
     */
    private List<PlayerHistoryItemJson> mGraphedHistory = new ArrayList<PlayerHistoryItemJson>();
    private List<PlayerHistoryItemJson> mGraphedHistoryMU = new ArrayList<PlayerHistoryItemJson>();

    /**
     * Context captured in onCreateView and used for theme color lookups and helper calls.
     */
    Context mContext = null;

    /**
     * Holds no data on construction; the player data arrives through initializeFrag.
     */
    public PlayerDetailsDFSFragment() {
        Log.d("FragCheck", "Frag Called called");
    }

    /**
     * Must be called before the view is created, or onCreateView skips all setup. playerInfo and
     * its period must be non-null, because the sport is read from the period straight away.
     */
    public void initializeFrag(SalaryInfo playerInfo, SalaryRecyclerAdapter salaryAdapter) {
        this.salaryInfo = playerInfo;
        this.mSportType = playerInfo.getPeriod().getSport();
        this.mSalaryAdapter = salaryAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The first resume after onViewCreated finds the flag set, so the lists are built and drawn
     * here. Later resumes redraw with fresh data. Failures go to UtilityHelper.report instead of
     * crashing the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("PlayerDetailsDFSFragment", "Resume called");
        try
        {
            if (this.mFragmentLayoutReady) {
                processSummaryData();
                refreshSummaryUI();
            }
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    // Create layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_player_dfs, container, false);
        mContext = this.getContext();
        // Without player data, sport or adapter, no views are bound and no listeners are set, so
        // the layout is shown as inflated.
        if (this.salaryInfo == null || this.mSportType == null || this.mSalaryAdapter == null)
            return view;

        // The grey entries both come from the color6 resource; the option colors map to the light
        // red, accent, color3 and light green theme resources.
        whiteColor = getResources().getColor(R.color.fscLineStar_white);
        grayColor = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        gray2Color = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        buttonOption1Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption2Color = getResources().getColor(UtilityHelper.getAccentColorResourceId(getActivity()));
        buttonOption3Color = getResources().getColor(UtilityHelper.getColor3ResourceId(getActivity()));
        buttonOption4Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption5Color = getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity()));

        // Colors for the home/away labels, applied by setHomeAwayFilterHighlight.
        homeAwayColorSelected = getResources().getColor(UtilityHelper.getAccentColorResourceId(mContext));
        homeAwayColorDefault = getResources().getColor(UtilityHelper.getColor6ResourceId(mContext));

        // The order matters: the listeners and first-time assignments dereference the view fields,
        // which are only set by initializeUI.
        initializeUI(view);
        setListenersAndCallbacks();
        firstTimeAssignments();

        return view;
    }

    // Inflated layout
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The layout is attached at this point, so the fragment can be flagged ready for data
        // callbacks and redraws.
        super.onViewCreated(view, savedInstanceState);

        Log.d("PlayerDetailsDFSFragment", "OnStart Called");
        getView();
        onFragmentStart();
    }

    /**
     * Sets the readiness flag. Any exception is reported rather than thrown, so a failure leaves
     * the fragment not ready.
     */
    public void onFragmentStart() {
        try {
            super.getView();
            mFragmentLayoutReady = true;
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Tells the host MainActivity that the fragment is ready. It does nothing when the fragment is
     * detached or hosted by another activity, and only prints any exception.
     */
    private void fragmentIsReady() {
        try
        {
            FragmentActivity ctx = getActivity();
            if (ctx == null || !(ctx instanceof MainActivity))
                return;

            ((MainActivity)ctx).onFragmentReady();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Option selection has no meaning for this panel and is ignored.
     */
    @Override
    public void onOptionSelected(int index) { }

    /**
     * Like most callbacks below, it only checks readiness and then returns with no further effect.
     */
    @Override
    public void onPositionFilterChanged() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onFiltersCleared() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onRefreshStarted() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onRefreshComplete() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onPeriodChanged() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineups) {
        if (!isFragmentReady())
            return;
    }

    /**
     * New salary data may carry new popup details, so both lists are rebuilt before the redraw.
     */
    @Override
    public void onSalaryDataUpdated() {
        if (!isFragmentReady())
            return;

        processSummaryData();
        refreshSummaryUI();
    }

    @Override
    public void onSalaryUpdateTick() {
        if (!isFragmentReady())
            return;
    }

    /**
     * Fires when the player's detail payload changes. Rebuilding then redrawing replaces the
     * spinners with charts once the details exist.
     */
    @Override
    public void onSalaryDetailsUpdated() {
        if (!isFragmentReady())
            return;

        processSummaryData();
        refreshSummaryUI();
    }

    @Override
    public void onSalaryQueryComplete() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onPlayerLoveHateChanged() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum type) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean updatedLoved) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onSportsPopulated() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onSportChanged() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onBannersUpdated() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onLineupGenerationCompleted() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onTopScoresUpdated() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onSlateChanged(SlateJson slate) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean disableAnim, boolean forceRefresh) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onUsersLineupsRetrieved() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onPeriodPopulated() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> updatedPropList) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onPropQueryComplete() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onFragmentPaused() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo updatedPlayerInfo) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onBottomButtonClicked() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onBottomButtonMiniClicked() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onSortModeUpdated() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onViewModeUpdated(int viewPosition) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbSalaryList) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onBetTypeFilterChanged() {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void onFileLocationReceived(Uri photoUri) {
        if (!isFragmentReady())
            return;
    }

    @Override
    public void setSearchToggled() {
        if (!isFragmentReady())
            return;
    }


    /**
     * Reports the flag set in onFragmentStart; nothing in this class clears it.
     */
    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    /**
     * This panel offers no search, filters, banners or lineup sets, so these getters return null,
     * false or 0 and createNewLineupSet does nothing.
     */
    @Override
    public String getSearchStartingText() {
        return null;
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
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public int getPositionFilterCount() { return 0; }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public void createNewLineupSet() {
        return;
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    /**
     * Rebuilds both working lists from the player's popup details. It returns early, keeping the
     * previous contents, when there is no player or no popup payload yet. Each section is cleared
     * before the helper's output is added, so repeated calls do not duplicate records, and each is
     * then reversed for getFilteredHistoryList.
     */
    private void processSummaryData() {
        if (salaryInfo == null)
            return;

        SportPeriod period = salaryInfo.getPeriod();
        SportDescriptionJson sport = salaryInfo.getPeriod().getSportDescription();

        PlayerPopupSummaryJson pSumm = salaryInfo.getPopupDetails();
        // No details yet: the lists keep whatever they held, and refreshSummaryUI shows the
        // spinners for this same case.
        if (pSumm == null)
            return;

        // A null History or Matchup section leaves the matching list untouched instead of emptying
        // it.
        if (pSumm.History != null) {
            // Process Histories
            mGraphedHistory.clear();
            List<PlayerHistoryItemJson> pList = BottomDrawerHelper.createPlayerHistoryList(sport, period, salaryInfo, pSumm.History);
            mGraphedHistory.addAll(pList);
            // Reversing puts the helper's first item last; getFilteredHistoryList walks backwards
            // from that end.
            Collections.reverse(mGraphedHistory);
        }
        if (pSumm.Matchup != null) {
            // Process Matchups
            mGraphedHistoryMU.clear();
            List<PlayerHistoryItemJson> pListMU = BottomDrawerHelper.createPlayerHistoryMatchupList(sport, period, salaryInfo, pSumm.Matchup);
            mGraphedHistoryMU.addAll(pListMU);
            Collections.reverse(mGraphedHistoryMU);
        }
    }

    /**
     * Returns the records that pass the home/away filter, up to takeCount of them (0 means all).
     * It walks the chosen list from its last index down to 0 and inserts each kept item at
     * position 0, so the result keeps the list's order. Example: the helper returns [A,B,C,D],
     * stored reversed as [D,C,B,A]; with takeCount 2 and no filter it visits A then B and returns
     * [B,A], the helper's first two items.
     */
    private List<PlayerHistoryItemJson> getFilteredHistoryList(boolean matchupOnly, int takeCount) {
        List<PlayerHistoryItemJson> retList = new ArrayList<PlayerHistoryItemJson>();
        // matchupOnly picks the matchup records; otherwise the player's full history is used.
        List<PlayerHistoryItemJson> imputList = matchupOnly ? mGraphedHistoryMU : mGraphedHistory;
        if (imputList != null && imputList.size() > 0) {
            int index = imputList.size() - 1;
            int counter = 0;
            while(index >= 0)
            {
                PlayerHistoryItemJson pItem = imputList.get(index);
                boolean wasHomeGame = pItem.WasHomeGame();
                boolean incrementCounter = true;
                // Home keeps only home games and Away keeps only away games; All keeps everything.
                // Skipped items do not count toward takeCount.
                if (mHomeAwayFilter == HomeAwayEnum.Home && !wasHomeGame)
                    incrementCounter = false;

                if (mHomeAwayFilter == HomeAwayEnum.Away && wasHomeGame)
                    incrementCounter = false;

                pItem.getStatValue(PlayerHistoryItemJson.HistoryStatEnum.Salary);
                if (incrementCounter)
                {
                    retList.add(0, pItem);
                    counter++;
                }
                // The limit is checked after every visited item. With a Home filter and takeCount
                // 6, the walk continues past away games until six home games are kept or the list
                // runs out.
                if (takeCount > 0 && counter >= takeCount)
                    return retList;

                index--;
            }
        }

        return retList;
    }

    /**
     * Redraws the chart area for the current mode. With popup details present, it hides every
     * chart view, builds the filtered lists, and shows and fills only the views for mView. Without
     * details, it shows both spinners and hides the charts.
     */
    private void refreshSummaryUI() {
        if (salaryInfo == null)
            return;

        // Process Histories and Matchups
        PlayerPopupSummaryJson pSumm = salaryInfo.getPopupDetails();
        SportPeriod period = salaryInfo.getPeriod();
        SportDescriptionJson sport = salaryInfo.getPeriod().getSportDescription();

        if (pSumm != null)
        {
            // Everything is hidden first so that switching modes never leaves the previous mode's
            // views on screen.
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

            // The matchup list is never count-limited; only the history list takes
            // mGraphCountLimit.
            List<PlayerHistoryItemJson> stats = getFilteredHistoryList(true, 0);
            List<PlayerHistoryItemJson> hist = getFilteredHistoryList(false, mGraphCountLimit);
            // Empty lists become null, so each branch skips its redraw and the containers keep
            // their previous contents.
            if (hist.size() == 0) hist = null;
            if (stats.size() == 0) stats = null;

            switch(mView)
            {
                // Legacy view: history goes into chart 1 and matchups into chart 2, and both
                // scroll views are shown even if a list was empty.
                case NormalLegacy:
                {
                    llLegacyLegends.setVisibility(View.VISIBLE);
                    svLegacyChart1.setVisibility(View.VISIBLE);
                    svLegacyChart2.setVisibility(View.VISIBLE);
                    if (hist != null) {
                        llLegacyChart1.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewLegacyUIOnly(ChartViewEnum.Normal, svLegacyChart1, llLegacyChart1, sport, period, salaryInfo, hist, getResources(), getActivity());
                    }

                    if (stats != null) {
                        llLegacyChart2.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewLegacyUIOnly(ChartViewEnum.Normal, svLegacyChart2, llLegacyChart2, sport, period, salaryInfo, stats, getResources(), mContext);
                    }
                    break;
                }
                // Legacy minutes view: charts 3 and 4 are refilled only for hockey and the
                // basketball variants. For other sports they are shown with whatever they held
                // before.
                case MinsLegacy:
                {
                    llLegacyLegends.setVisibility(View.VISIBLE);
                    svLegacyChart3.setVisibility(View.VISIBLE);
                    svLegacyChart4.setVisibility(View.VISIBLE);
                    if (hist != null && (mSportType == SportType.Hockey || mSportType == SportType.Basketball || mSportType == SportType.WNBA || mSportType == SportType.CollegeBasketball))
                    {
                        llLegacyChart3.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewLegacyUIOnly(ChartViewEnum.Mins, svLegacyChart3, llLegacyChart3, sport, period, salaryInfo, hist, getResources(), getActivity());
                    }
                    if (stats != null && (mSportType == SportType.Hockey || mSportType == SportType.Basketball || mSportType == SportType.WNBA || mSportType == SportType.CollegeBasketball))
                    {
                        llLegacyChart4.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewLegacyUIOnly(ChartViewEnum.Mins, svLegacyChart4, llLegacyChart4, sport, period, salaryInfo, stats, getResources(), getActivity());
                    }
                    break;
                }
                // Combined charts plot mHistoryStat for each list. The team flag from the sport
                // description is passed to the chart helper.
                case Normal:
                {
                    combinedChart.setVisibility(View.VISIBLE);
                    combinedChartMU.setVisibility(View.VISIBLE);
                    if (stats != null)
                    {
                        ChartMakerHelper.createCombinedGraph(getActivity(), getResources(), combinedChartMU, stats, sport.getHasTeams(), null, null, mHistoryStat, true, salaryInfo);
                    }

                    if (hist != null)
                    {
                        ChartMakerHelper.createCombinedGraph(getActivity(), getResources(), combinedChart, hist, sport.getHasTeams(), null, null, mHistoryStat, true, salaryInfo);
                    }


                    break;
                }
                // Stats view: matchup rows go in the VS container and history rows in the other
                // one. Each helper call gets a new ArrayList copy of the filtered list.
                case Stats:
                {
                    svMatchupDataOld.setVisibility(View.VISIBLE);
                    svMatchupDataOldVS.setVisibility(View.VISIBLE);

                    if (stats != null)
                    {
                        llMatchupDataOldVS.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewUIOnly(sport, period, new ArrayList<>(stats), llMatchupDataOldVS, svMatchupDataOldVS, getActivity());
                    }

                    if (hist != null)
                    {
                        llMatchupDataOld.removeAllViews();
                        BottomDrawerHelper.populateNewChartViewUIOnly(sport, period, new ArrayList<>(hist), llMatchupDataOld, svMatchupDataOld, getActivity());
                    }
                    break;
                }
            }

        }
        else
        {
            // Details are still loading: spinners replace the chart views. The legacy and Stats
            // containers are not touched in this branch.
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
     * One-time setup after binding. It sets up sport-dependent visibility, tab labels, the initial
     * tab selection, stars, the alert score, scroll view behaviour and the notes list. It does
     * nothing when no player is set.
     */
    private void firstTimeAssignments() {
        if (salaryInfo == null)
            return;

        salaryInfo.getPeriod().getSelectedSlate();
        SportDescriptionJson sport = salaryInfo.getPeriod().getSportDescription();
        salaryInfo.getGameInfo();

        // The home/away filter only makes sense for team sports.
        llTeamFilterRow.setVisibility(sport.getHasTeams() ? View.VISIBLE : View.GONE);
        SportType sportType = sport.getSport();
        // The Mins stat tab and its divider exist only for hockey and the basketball variants,
        // matching the sports the MinsLegacy charts fill.
        if (sportType == SportType.WNBA || sportType == SportType.Hockey || sportType == SportType.Basketball || sportType == SportType.CollegeBasketball) {
            vDivider3.setVisibility(View.VISIBLE);
            llBubbleTab4.setVisibility(View.VISIBLE);
        } else {
            vDivider3.setVisibility(View.GONE);
            llBubbleTab4.setVisibility(View.GONE);
        }

        salaryInfo.getPopupDetails();
        final Resources resources = getActivity().getResources();
        tvBubble1.setText("History");
        tvBubble2.setText("Scored");
        tvBubble3.setText("Salary");
        tvBubble4.setText("Mins");

        tvTimeBubble1.setText("All");
        // The second time tab shows "vs. " plus the opponent's abbreviation, or "-" when there is
        // no opponent.
        String oppAbbrev = salaryInfo.getOpposingTeamAbbreviation();
        if (oppAbbrev != null && oppAbbrev.length() > 0) {
            tvTimeBubble2.setText(String.format("vs. %s", oppAbbrev));
        } else {
            tvTimeBubble2.setText("-");
        }

        // For golf, the game info text replaces the opponent label when it is available.
        if (sportType == SportType.Golf) {
            if(salaryInfo.getGameInfo() != null && salaryInfo.getGameInfo().getGameInfo() != null) {
                tvTimeBubble2.setText(salaryInfo.getGameInfo().getGameInfo());
            }
        }

        tvTimeBubble3.setText("L5");
        tvTimeBubble4.setText("L10");

        // Both tab rows start on index 0, matching the initial values of mBottomTabSelected and
        // mTopTabSelected.
        BottomDrawerHelper.handleBubbleTabSelect(0, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
        // Set time bubble background color
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getControlNormalColorFromTheme(mContext), llTimeBubbleParent);

        // Handle Bubble Selection
        BottomDrawerHelper.handleBubbleTabSelect(0, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);

        // The initial visibility and the "All" highlight match the starting field values, with no
        // redraw needed here.
        setSectionVisibility();
        setHomeAwayFilterHighlight(0);

        // Set bubble background color
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getControlNormalColorFromTheme(mContext), llBubbleParent);

        tvTimeBubble3.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (resources != null) {
                        getActivity();
                    }
                }
                catch (Exception ex) {}
            }
        }, 500);

        // Set different Stars
        int starVal = (int)(salaryInfo.getStars() * 2);
        // starVal counts half stars, truncated. Example: 3.5 stars gives 7, so stars 1 to 3 are
        // full (7 is above 2, 4 and 6), star 4 is half (7), and star 5 is empty (7 is at most 8).
        // A value of 2.2 gives 4: two full stars and three empty ones.
        ivStar1.setImageResource(starVal <= 0 ? R.drawable.v95_icon_star_empty : starVal == 1 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
        ivStar2.setImageResource(starVal <= 2 ? R.drawable.v95_icon_star_empty : starVal == 3 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
        ivStar3.setImageResource(starVal <= 4 ? R.drawable.v95_icon_star_empty : starVal == 5 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
        ivStar4.setImageResource(starVal <= 6 ? R.drawable.v95_icon_star_empty : starVal == 7 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
        ivStar5.setImageResource(starVal <= 8 ? R.drawable.v95_icon_star_empty : starVal == 9 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);

        // Set alert score
        int alertCount = salaryInfo.getAlertRank();
        // Positive scores get an explicit plus sign, such as "Score: +3"; negatives format as
        // "Score: -2"; a score of zero shows empty text.
        String valStr = alertCount > 0 ? String.format("Score: +%d", alertCount) : String.format("Score: %d", alertCount);
        tvAlertCount.setText(alertCount == 0 ? String.format("") : String.format("%s", valStr));

        // These scroll views do not take focus on touch, and they stretch their content to at
        // least the viewport width.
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

        // Populate Notes
        List<SalaryAlertItem> playerNotes = salaryInfo.getPlayerAlertList();
        // Base padding of 5dp in pixels; the note text uses twice that on its left.
        int padding = (int)UtilityHelper.convertDpToPixel(5, getActivity());
        // Notes are built only when the container is empty, so calling this again does not add
        // duplicate rows.
        if (lvPlayerNotes.getChildCount() == 0) {
            if (playerNotes != null && playerNotes.size() > 0) {
                lvPlayerNotes.removeAllViews();
                for (SalaryAlertItem n : playerNotes) {
                    // Notes flagged as fully hidden get no row.
                    if (n.getFullHidden())
                        continue;

                    // Each note is a horizontal row: the helper's alert images followed by the
                    // note text.
                    LinearLayout.LayoutParams listLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

                    LinearLayout llContent = new LinearLayout(getActivity());
                    llContent.setOrientation(LinearLayout.HORIZONTAL);
                    llContent.setLayoutParams(listLayout);

                    LinearLayout.LayoutParams listLayoutFade = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

                    TextView tvAlertItem = new TextView(getActivity());
                    tvAlertItem.setText(n.getAlertString());
                    tvAlertItem.setPadding(padding * 2, padding, 0, padding);
                    tvAlertItem.setGravity(Gravity.CENTER_VERTICAL);
                    tvAlertItem.setLayoutParams(listLayoutFade);
                    tvAlertItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    // Text color comes from the theme's color4 resource.
                    tvAlertItem.setTextColor(getResources().getColor(UtilityHelper.getColor4ResourceId(getActivity())));

                    boolean isDecipher = false;

                    // The helper gets the row before the text view is added, so anything it
                    // appends sits ahead of the text.
                    BottomDrawerHelper.addAlertImages(getActivity(), n, llContent, salaryInfo, isDecipher);

                    llContent.addView(tvAlertItem);
                    lvPlayerNotes.addView(llContent);
                }
            }
        }
    }

    /**
     * Wires every tap target. Chart taps toggle between the legacy and Stats views while the
     * History tab is active. Stat tabs choose the plotted stat and chart mode, time tabs set the
     * count limit and the frame, and home/away labels set the filter. Each handler vibrates and
     * then updates the shared state and the screen.
     */
    private void setListenersAndCallbacks() {
        // Handle Normal Overlay Chart
        llMatchupDataOld.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Handle Normal Overlay Chart MatchupData
        llMatchupDataOldVS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Handle Legacy Chart Click
        llLegacyChart1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Handle Legacy Chart Click
        llLegacyChart2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Handle Legacy Chart Click
        llLegacyChart3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Handle Legacy Chart Click
        llLegacyChart4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Modern Chart Handle
        combinedChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });

        // Same single-tap toggle for the matchup combined chart.
        combinedChartMU.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (mHistoryStat != PlayerHistoryItemJson.HistoryStatEnum.None)
                    return;

                setNextChartView();
                UtilityHelper.showCustomToast(getActivity(), String.format("Viewing %s.", mView.getDesc()));
                VibrationHelper.vibratePhone(getActivity());
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });


        // Handle Bubble Selection
        llBubbleTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                BottomDrawerHelper.handleBubbleTabSelect(0, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
                mTopTabSelected = 0;
                mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.None;
                setChartView(ChartViewEnum.NormalLegacy);
                setSectionVisibility();
            }
        });

        // Handle Bubble Selection
        llBubbleTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                BottomDrawerHelper.handleBubbleTabSelect(1, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
                mTopTabSelected = 1;
                mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.Projection;
                setChartView(ChartViewEnum.Normal);
                setSectionVisibility();
            }
        });

        // Handle Bubble Selection
        llBubbleTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                mTopTabSelected = 2;
                mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.Salary;
                setChartView(ChartViewEnum.Normal);
                setSectionVisibility();
                BottomDrawerHelper.handleBubbleTabSelect(2, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
            }
        });

        // Handle Bubble Selection
        llBubbleTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                mTopTabSelected = 3;
                mHistoryStat = PlayerHistoryItemJson.HistoryStatEnum.Mins;
                setChartView(ChartViewEnum.Normal);
                BottomDrawerHelper.handleBubbleTabSelect(3, llBubbleTab1, llBubbleTab2, llBubbleTab3, llBubbleTab4, vDivider1, vDivider2, vDivider3);
                setSectionVisibility();
            }
        });

        // Handle Time Bubble Selection
        llTimeBubbleTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                mGraphCountLimit = 0;
                mBottomTabSelected = 0;
                setSectionVisibility();
                refreshSummaryUI();
                BottomDrawerHelper.handleBubbleTabSelect(0, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
            }
        });

        // Handle Time Bubble Selection
        llTimeBubbleTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                mGraphCountLimit = 0;
                mBottomTabSelected = 1;
                setSectionVisibility();
                refreshSummaryUI();
                BottomDrawerHelper.handleBubbleTabSelect(1, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
            }
        });

        // Handle Time Bubble Selection
        llTimeBubbleTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                mGraphCountLimit = 6;
                mBottomTabSelected = 2;
                setSectionVisibility();
                refreshSummaryUI();
                BottomDrawerHelper.handleBubbleTabSelect(2, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
            }
        });

        // Handle Time Bubble Selection
        llTimeBubbleTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                mGraphCountLimit = 11;
                mBottomTabSelected = 3;
                setSectionVisibility();
                refreshSummaryUI();
                BottomDrawerHelper.handleBubbleTabSelect(3, llTimeBubbleTab1, llTimeBubbleTab2, llTimeBubbleTab3, llTimeBubbleTab4, vTimeDivider1, vTimeDivider2, vTimeDivider3);
            }
        });

        // Filter handlers pass the same index as the enum value so the highlight matches the
        // filter, then redraw with the new filter.
        tvHomeAwayFilterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                int tabIndex = 0;
                mHomeAwayFilter = HomeAwayEnum.All;
                setHomeAwayFilterHighlight(tabIndex);
                refreshSummaryUI();
            }
        });

        tvHomeAwayFilterHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                int tabIndex = 1;
                mHomeAwayFilter = HomeAwayEnum.Home;
                setHomeAwayFilterHighlight(tabIndex);
                refreshSummaryUI();
            }
        });

        tvHomeAwayFilterAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                int tabIndex = 2;
                mHomeAwayFilter = HomeAwayEnum.Away;
                setHomeAwayFilterHighlight(tabIndex);
                refreshSummaryUI();
            }
        });

    }

    /**
     * Only NormalLegacy moves to Stats; any other mode, including Normal and MinsLegacy, goes back
     * to NormalLegacy.
     */
    private void setNextChartView()
    {
        if (mView == ChartViewEnum.NormalLegacy)
            setChartView(ChartViewEnum.Stats);
        else
            setChartView(ChartViewEnum.NormalLegacy);
    }

    /**
     * Exactly one of the two chart frames is visible at a time, chosen by whether time tab 1 is
     * selected.
     */
    private void setSectionVisibility() {
        mOverlayChart.setVisibility(mBottomTabSelected != 1 ? View.VISIBLE : View.GONE);
        mOverlayChartMU.setVisibility(mBottomTabSelected == 1 ? View.VISIBLE : View.GONE);
        tvChartChangeView.setVisibility(mTopTabSelected != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the mode to BottomDrawerHelper as well as storing it, then redraws so the change shows
     * immediately.
     */
    private void setChartView(ChartViewEnum viewVal)
    {
        BottomDrawerHelper.setChartView(viewVal);
        mView = viewVal;
        refreshSummaryUI();
    }

    /**
     * Colors the label at index with the selected color and the other two with the default color.
     */
    private void setHomeAwayFilterHighlight(int index)
    {
        tvHomeAwayFilterAll.setTextColor(index == 0 ? homeAwayColorSelected : homeAwayColorDefault);
        tvHomeAwayFilterHome.setTextColor(index == 1 ? homeAwayColorSelected : homeAwayColorDefault);
        tvHomeAwayFilterAway.setTextColor(index == 2 ? homeAwayColorSelected : homeAwayColorDefault);
    }

    /**
     * Binds every view field from the inflated layout. salaryInfo must be non-null here, which
     * onCreateView checks before calling. Star images and tab labels are looked up inside their
     * parent view, because all eight tabs share the tvName id and a lookup from the root would
     * find only the first one.
     */
    private void initializeUI(View parentView) {
        if (parentView == null)
            return;

        SportPeriod period = salaryInfo.getPeriod();

        tvAlertCount = (TextView) parentView.findViewById(R.id.tvAlertCount);
        llStarContent = (LinearLayout) parentView.findViewById(R.id.llStarContent);
        ivStar1 = (ImageView)llStarContent.findViewById(R.id.ivStar1);
        ivStar2 = (ImageView)llStarContent.findViewById(R.id.ivStar2);
        ivStar3 = (ImageView)llStarContent.findViewById(R.id.ivStar3);
        ivStar4 = (ImageView)llStarContent.findViewById(R.id.ivStar4);
        ivStar5 = (ImageView)llStarContent.findViewById(R.id.ivStar5);
        lvPlayerNotes = (LinearLayout) parentView.findViewById(R.id.lvPlayerNotes);
        llSingleMatchupData = (LinearLayout) parentView.findViewById(R.id.llMatchupData);
        pbChartLoading = (ProgressBar) parentView.findViewById(R.id.pbChartLoading);
        pbChartLoadingMU = (ProgressBar) parentView.findViewById(R.id.pbChartLoadingMU);
        tvChartChangeView = (TextView) parentView.findViewById(R.id.tvChartChangeView);

        mOverlayChart = (FrameLayout) parentView.findViewById(R.id.flChart);
        mOverlayChartMU = (FrameLayout) parentView.findViewById(R.id.flChartMU);
        llLegacyLegends = (LinearLayout) parentView.findViewById(R.id.llLegacyLegends);
        llLegacyChart4 = (LinearLayout)parentView.findViewById(R.id.llLegacyChart4);
        svLegacyChart4 = (HorizontalScrollView)parentView.findViewById(R.id.svLegacyChart4);
        svMatchupDataOld = (HorizontalScrollView) parentView.findViewById(R.id.svMatchupDataOld);
        svMatchupDataOldVS = (HorizontalScrollView) parentView.findViewById(R.id.svMatchupDataOldVS);
        llMatchupDataOld = (LinearLayout) parentView.findViewById(R.id.llMatchupDataOld);
        llMatchupDataOldVS = (LinearLayout) parentView.findViewById(R.id.llMatchupDataOldVS);

        combinedChart = (CombinedChart) parentView.findViewById(R.id.combinedChart);
        combinedChartMU = (CombinedChart) parentView.findViewById(R.id.combinedChartMU);

        llBubbleParent = (LinearLayout) parentView.findViewById(R.id.llBubbleParent);
        vDivider1 = (View) parentView.findViewById(R.id.vDivider1);
        vDivider2 = (View) parentView.findViewById(R.id.vDivider2);
        vDivider3 = (View) parentView.findViewById(R.id.vDivider3);
        llBubbleTab1 = (LinearLayout) parentView.findViewById(R.id.tabHistory);
        llBubbleTab2 = (LinearLayout) parentView.findViewById(R.id.tabVS);
        llBubbleTab3 = (LinearLayout) parentView.findViewById(R.id.tabMatchup);
        llBubbleTab4 = (LinearLayout) parentView.findViewById(R.id.tabStats);
        tvBubble1 = (TextView) llBubbleTab1.findViewById(R.id.tvName);
        tvBubble2 = (TextView) llBubbleTab2.findViewById(R.id.tvName);
        tvBubble3 = (TextView) llBubbleTab3.findViewById(R.id.tvName);
        tvBubble4 = (TextView) llBubbleTab4.findViewById(R.id.tvName);

        llTimeBubbleParent = (LinearLayout) parentView.findViewById(R.id.llTimeBubbleParent);
        vTimeDivider1 = (View) parentView.findViewById(R.id.vTimeDivider1);
        vTimeDivider2 = (View) parentView.findViewById(R.id.vTimeDivider2);
        vTimeDivider3 = (View) parentView.findViewById(R.id.vTimeDivider3);
        llTimeBubbleTab1 = (LinearLayout) parentView.findViewById(R.id.tabTime1);
        llTimeBubbleTab2 = (LinearLayout) parentView.findViewById(R.id.tabTime2);
        llTimeBubbleTab3 = (LinearLayout) parentView.findViewById(R.id.tabTime3);
        llTimeBubbleTab4 = (LinearLayout) parentView.findViewById(R.id.tabTime4);

        tvTimeBubble1 = (TextView) llTimeBubbleTab1.findViewById(R.id.tvName);
        tvTimeBubble2 = (TextView) llTimeBubbleTab2.findViewById(R.id.tvName);
        tvTimeBubble3 = (TextView) llTimeBubbleTab3.findViewById(R.id.tvName);
        tvTimeBubble4 = (TextView) llTimeBubbleTab4.findViewById(R.id.tvName);

        llTeamFilterRow = (LinearLayout) parentView.findViewById(R.id.llTeamFilterRow);
        tvHomeAwayFilterAll = (TextView) parentView.findViewById(R.id.tvHomeAwayFilterAll);
        tvHomeAwayFilterHome = (TextView) parentView.findViewById(R.id.tvHomeAwayFilterHome);
        tvHomeAwayFilterAway = (TextView) parentView.findViewById(R.id.tvHomeAwayFilterAway);

        llLegacyChart1 = (LinearLayout) parentView.findViewById(R.id.llLegacyChart1);
        svLegacyChart1 = (HorizontalScrollView) parentView.findViewById(R.id.svLegacyChart1);
        llLegacyChart2 = (LinearLayout) parentView.findViewById(R.id.llLegacyChart2);
        svLegacyChart2 = (HorizontalScrollView) parentView.findViewById(R.id.svLegacyChart2);
        llLegacyChart3 = (LinearLayout) parentView.findViewById(R.id.llLegacyChart3);
        svLegacyChart3 = (HorizontalScrollView) parentView.findViewById(R.id.svLegacyChart3);

        mCandleChartHistory = (CandleStickChart) parentView.findViewById(R.id.candleChartHistory);
        mOverlayChartHistory = (LineChart) parentView.findViewById(R.id.overlayChartHistory);
        mCandleChartHistoryMU = (CandleStickChart) parentView.findViewById(R.id.candleChartHistoryMU);
        mOverlayChartHistoryMU = (LineChart) parentView.findViewById(R.id.overlayChartHistoryMU);
        // The adapter is created last, from the player's period and sport.
        matchupBaseAdaper = BottomDrawerHelper.setupMatchupAdapter(getActivity(), matchupBaseAdaper, period, mSportType);

    }
}
