/*
 * Shows a best-ball player's details as a stack of titled stat grids and an ADP chart, reading
 * everything from the PlayerDatabase singleton. initializeFrag must run before the view is
 * created: it looks up the player's SalaryInfo in the selected period and the selected sport, and
 * without both onCreateView builds nothing. onCreateView resolves theme colors, binds the views,
 * hooks the stat-head tap callback and schedules the section build 500 ms later. Most
 * MainFragmentInterface callbacks only check the ready flag, which is set once the view exists.
 * Salary updates and resume rebuild the graphed history lists from the player's popup summary.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.StatAdapter_PlayerDetails;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.WebPropertyJson;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pulls all of its data from PlayerDatabase and SalaryInfo. The views it builds are thrown away
 * and rebuilt on each populate, so no view state carries over between builds.
 */
public class BBPlayerDetailsStatsFragment extends Fragment implements MainFragmentInterface {
    /**
     * False until onViewCreated calls onFragmentStart; isFragmentReady returns it. Every callback
     * that checks it drops events that arrive earlier rather than queueing them. Nothing in this
     * class sets it back to false.
     */
    private boolean mFragmentLayoutReady = false;

    /**
     * These view fields are bound in initializeUI and stay null when onCreateView returns the bare
     * layout.
     */
    HorizontalScrollView svStatData = null;
    LinearLayout llStatData = null;
    CombinedChart adpLineChart = null;
    LinearLayout llPlayerStats = null;
    ProgressBar pbLoading = null;
    /**
     * Refreshed from the database's best-ball container on every populateMatchupData call and read
     * only there, for the ADP chart.
     */
    BestBallPlayerSalaryContainer salData = null;

    //Default colors
    int whiteColor = 0;
    /**
     * grayColor and gray2Color resolve the same color6 resource, and options 1 and 4 both resolve
     * light red. All of them stay 0 when onCreateView returns early.
     */
    int grayColor = 0;
    int gray2Color = 0;
    int buttonOption1Color = 0;
    int buttonOption2Color = 0;
    int buttonOption3Color = 0;
    int buttonOption4Color = 0;
    int buttonOption5Color = 0;
    int homeAwayColorSelected = 0;
    int homeAwayColorDefault = 0;

    /**
     * Passed into BottomDrawerHelper.setupMatchupAdapter and replaced by what it returns, so it is
     * null before initializeUI runs.
     */
    DailyMatchupBaseAdaper matchupBaseAdaper = null;

    SportType mSportType = null;

    /**
     * Set only by initializeFrag. It is null when the selected period has no salary entry for the
     * player id, which makes onCreateView skip all setup.
     */
    private SalaryInfo salaryInfo = null;

    private v95_StatAdapter mStatAdapter = null;
    private RecyclerView recyclerStackStats = null;

    /**
     * Filled by processSummaryData from the popup history and matchup data, reversed from the
     * order the helper returns.
     */
    private List<PlayerHistoryItemJson> mGraphedHistory = new ArrayList<>();
    private List<PlayerHistoryItemJson> mGraphedHistoryMU = new ArrayList<>();

    Context mContext = null;

    /**
     * Sets no state, so a fresh instance has no player until initializeFrag is called.
     */
    public BBPlayerDetailsStatsFragment() {
        Log.d("FragCheck", "Frag Called called");
    }

    /**
     * Reads the selected period and sport as they are at call time. Calling it after onCreateView
     * changes these fields but rebuilds no views.
     */
    public void initializeFrag(int playerId) {
        PlayerDatabase playerDatabase = PlayerDatabase.getInstance();

        salaryInfo = playerDatabase.getSelectedPeriod().findSalaryInfoFromPlayerId(playerId);

        mSportType = playerDatabase.getSelectedSport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("PlayerDetailsDFSFragment", "Resume called");
        // The flag check keeps resume from building history before the view exists. In the normal
        // lifecycle onViewCreated runs first, so the first resume already rebuilds. Exceptions are
        // reported instead of crashing the host.
        try {
            if (mFragmentLayoutReady) {
                processSummaryData();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching so the container only supplies layout params; the fragment
        // manager adds the view itself.
        View v = inflater.inflate(R.layout.frag_bbplayer_stats, container, false/*attachToParent*/);

        mContext = this.getContext();

        // Without a sport type or salary info, the bare inflated layout is returned, and none of
        // the views, the adapter or the callbacks are set up.
        if (mSportType == null || salaryInfo == null) {
            return v;
        }

        // Colors are resolved here, after the guard, because initializeUI and the deferred
        // populate read them.
        whiteColor = getResources().getColor(R.color.fscLineStar_white);
        grayColor = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        gray2Color = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        buttonOption1Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption2Color = getResources().getColor(UtilityHelper.getAccentColorResourceId(getActivity()));
        buttonOption3Color = getResources().getColor(UtilityHelper.getColor3ResourceId(getActivity()));
        buttonOption4Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption5Color = getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity()));

        homeAwayColorSelected = getResources().getColor(UtilityHelper.getAccentColorResourceId(mContext));
        homeAwayColorDefault = getResources().getColor(UtilityHelper.getColor6ResourceId(mContext));

        // The order matters. initializeUI creates mStatAdapter and binds svStatData and pbLoading,
        // which the next two calls dereference; running them first would throw a
        // NullPointerException.
        initializeUI(v);
        setListenersAndCallbacks();
        firstTimeAssignments();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("PlayerDetailsDFSFragment", "OnStart Called");

        getView();

        // This is the only place in the lifecycle that sets the ready flag, so callbacks start
        // working from here on.
        onFragmentStart();
    }

    /**
     * Public, so a host can also mark the fragment ready; any failure is reported and leaves the
     * flag unchanged.
     */
    public void onFragmentStart() {
        try {
            getView();
            mFragmentLayoutReady = true;
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Notifies the host only when it is a MainActivity; a null or other activity is skipped, and
     * exceptions are printed rather than rethrown.
     */
    private void fragmentIsReady() {
        //Tell the activity the frag is ready
        try {

            //This activity implements the fragment's listener:
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).onFragmentReady();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This and the callbacks below that only run the readiness check leave this fragment's state
     * unchanged whether or not it is ready.
     */
    @Override
    public void onPositionFilterChanged() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onFiltersCleared() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onRefreshStarted() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onRefreshComplete() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onPeriodChanged() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onSalaryDataUpdated() {
        if (!isFragmentReady()) {
            return;
        }

        processSummaryData();
    }

    @Override
    public void onSalaryDetailsUpdated() {
        if (!isFragmentReady()) {
            return;
        }

        processSummaryData();
    }

    @Override
    public void onPlayerLoveHateChanged() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navItemType) {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onTopScoresUpdated() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean loved) {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onSportChanged() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onUsersLineupsRetrieved() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> salaryList) {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean componentListen, boolean forceRefresh) {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo salary) {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onSlateChanged(SlateJson updatedSlate) {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onPeriodPopulated() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onSportsPopulated() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onViewModeUpdated(int viewType) {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onSortModeUpdated() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void setSearchToggled() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public void onFragmentPaused() {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        if (!isFragmentReady()) {
            return null;
        }

        return null;
    }

    @Override
    public void onSalaryQueryComplete() {
        if (!isFragmentReady()) {
            return;
        }

    }

    @Override
    public void onOptionSelected(int position) {
        if (!isFragmentReady()) {
            return;
        }
    }

    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    /**
     * The lineup, prop, banner and file callbacks below are no-ops or return empty defaults (null
     * or 0). They carry no readiness check because they touch no state.
     */
    @Override
    public void onLineupsListUpdated(List<Lineup> lineupList) {

    }

    @Override
    public void onLineupGenerationCompleted() {

    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public void createNewLineupSet() {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList) {

    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public void onSalaryUpdateTick() {

    }

    @Override
    public void onBottomButtonClicked() {

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public void onBottomButtonMiniClicked() {

    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {

    }

    @Override
    public void onBannersUpdated() {

    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    /**
     * Picks a summary in two steps. It starts from the best-ball container's latest popup, then
     * replaces that with salaryInfo.getPopupDetails() whenever salaryInfo is non-null, even if
     * that returns null. For example, a non-null salaryInfo with no popup details gives a null
     * summary, and both lists keep their previous contents.
     */
    private void processSummaryData() {
        PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
        SportPeriod mPeriod = playerDatabase.getSelectedPeriod();
        SportDescriptionJson mSportDescription = mPeriod.getSportDescription();
        PlayerPopupSummaryJson summaryJson = null;

        if (playerDatabase.getBestBallSalaryContainer().latestPopup != null) {
            summaryJson = playerDatabase.getBestBallSalaryContainer().latestPopup.info;
        }

        if (salaryInfo != null) {
            summaryJson = salaryInfo.getPopupDetails();
        }

        if (summaryJson != null) {
            if (summaryJson.History != null) {
                // Each list is cleared only when its source section is present, so a summary
                // without History leaves the old history in place.
                mGraphedHistory.clear();
                List<PlayerHistoryItemJson> mHistoryList = BottomDrawerHelper.createPlayerHistoryList(
                        mSportDescription, mPeriod, salaryInfo, summaryJson.History);

                mGraphedHistory.addAll(mHistoryList);

                // Reversing after addAll flips the helper's order in place. For example, helper
                // order A, B, C becomes C, B, A.
                Collections.reverse(mGraphedHistory);
            }

            if (summaryJson.Matchup != null) {
                mGraphedHistoryMU.clear();
                List<PlayerHistoryItemJson> mHistoryList = BottomDrawerHelper.createPlayerHistoryMatchupList(
                        mSportDescription, mPeriod, salaryInfo, summaryJson.Matchup);

                mGraphedHistoryMU.addAll(mHistoryList);
                Collections.reverse(mGraphedHistoryMU);
            }
        }


    }

    /**
     * Fills the stat-head row at once with the player's stat list and the current sort modes. The
     * grid sections are deferred because they size their columns from llStatData's measured width.
     * Before layout that width is 0, which would give a column count of 0, and GridLayoutManager
     * rejects that.
     */
    private void firstTimeAssignments() {
        if (salaryInfo == null) {
            return;
        }

        PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
        final SportPeriod mPeriod = salaryInfo.getPeriod();
        final PlayerPopupSummaryJson summaryJson = salaryInfo.getPopupDetails();
        Resources resources = getActivity().getResources();

        mStatAdapter.setItems(salaryInfo.getStatInfoList(),
                playerDatabase.getSortMode(),
                playerDatabase.getPropSortMode());
        mStatAdapter.notifyDataSetChanged();

        // Posting on svStatData runs the build on the UI thread after at least 500 ms, by which
        // time the first layout pass has normally measured the containers.
        svStatData.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fragment may have been detached during the delay; getActivity() is null
                    // then, and the build is skipped, leaving the progress bar visible.
                    if (resources == null || getActivity() == null) {
                        return;
                    }

                    // whiteColor and grayColor become the text and header colors for the summary
                    // frames built inside.
                    populateMatchupData(whiteColor, grayColor, summaryJson, mPeriod);

                    // Hidden only after a build attempt; populateMatchupData catches its own
                    // exceptions, so this line runs even if that build stopped partway.
                    pbLoading.setVisibility(View.GONE);

                } catch (Exception ex) {
                }
            }
        }, 500);
    }

    /**
     * Only taps on this player's own stat heads are acted on. LIKE toggles love status and CHAT
     * only gives haptic feedback; other stat types are ignored.
     */
    private void setListenersAndCallbacks() {
        mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(final StatInfo.StatType statType, final int salaryId, final PlayerDatabase.PlayerSortMode filterMode, final PropSortMode propSortMode, final int propSortLineOffset, final String name) {
                // Rejects ids of 0 or less and taps carrying another player's salary id, since the
                // adapter callback reports the id with each tap.
                if (salaryId <= 0 || salaryId != salaryInfo.getSalaryId()) {
                    return;
                }

                if (salaryInfo == null) {
                    return;
                }

                if (statType == StatInfo.StatType.LIKE) {
                    VibrationHelper.vibratePhone(getActivity());

                    // Love becomes None, and any other status (None or Hate) becomes Love. The
                    // final true argument goes to the database unchanged.
                    PlayerDatabase.getInstance().setPlayerLoveHate(salaryInfo,
                            salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love
                                    ? SalaryInfo.LoveHateStatus.None
                                    : SalaryInfo.LoveHateStatus.Love, true);
                }
                else if (statType == StatInfo.StatType.CHAT) {
                    VibrationHelper.vibratePhone(getActivity());
                }
            }
        });
    }

    /**
     * Binds the views and wires the stat-head grid. The progress bar shown here stays until the
     * deferred build in firstTimeAssignments finishes.
     */
    private void initializeUI(View v) {
        if (v == null) {
            return;
        }

        // This dereferences salaryInfo without a check. onCreateView guards mSportType and
        // salaryInfo, so this relies on initializeFrag having found salary info for the player id.
        final SportPeriod mPeriod = salaryInfo.getPeriod();

        svStatData = (HorizontalScrollView) v.findViewById(R.id.svStatData);
        llStatData = (LinearLayout) v.findViewById(R.id.llStatData);
        adpLineChart = (CombinedChart) v.findViewById(R.id.adpLineChart);
        llPlayerStats = (LinearLayout) v.findViewById(R.id.llPlayerStats);
        pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
        recyclerStackStats = (RecyclerView) v.findViewById(R.id.recyclerStackStats);

        mStatAdapter = new v95_StatAdapter(getActivity(),false);

        // The stat heads use a fixed 5 columns, unlike the section grids, whose column count
        // follows the measured width.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerStackStats.setLayoutManager(mGridLayoutManager);
        recyclerStackStats.setAdapter(mStatAdapter);

        // On the first call the field is null and the helper supplies the adapter that is stored
        // back.
        matchupBaseAdaper = BottomDrawerHelper.setupMatchupAdapter(getActivity(), matchupBaseAdaper,
                mPeriod, mSportType);

        pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds both containers from scratch. svStatData gets one horizontal row of summary frames,
     * and llStatData gets vertical titled grid sections: the four fixed sections, then the
     * period's matchup sections, then Season, Month, Week and Last Season. Everything runs in one
     * try, so an exception stops the remaining sections while the ones already added stay visible.
     */
    private void populateMatchupData(int mTextWhiteColor, int mGray1Color, PlayerPopupSummaryJson mPlayerSummary, SportPeriod mPeriod) {
        try {
            // Clearing first lets a rebuild avoid duplicate sections. A HorizontalScrollView
            // accepts only one direct child, so addView below would throw if the old row remained.
            svStatData.removeAllViews();
            llStatData.removeAllViews();

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout llSummary = new LinearLayout(mContext);
            llSummary.setOrientation(LinearLayout.HORIZONTAL);
            llSummary.setLayoutParams(llParams);

            svStatData.addView(llSummary);


            // Integer division of the measured width by 76 dp in pixels. For example, a width of
            // 1080 px at density 3 gives 76 dp as 228 px, and 1080 / 228 is 4 columns. All section
            // grids share this count.
            int colCount = (llStatData.getWidth() / (int)UtilityHelper.convertDpToPixel(76.0f, getActivity()));

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            Resources resources = this.getResources();

            // The four fixed sections appear only when the player has at least one stat info
            // entry; the period and summary sections below do not depend on this.
            if (salaryInfo.getStatInfoList() != null && salaryInfo.getStatInfoList().size() > 0) {
                //Projections
                LinearLayout statRow1 = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                if (statRow1 != null) {
                    TextView tvSectionTitle = statRow1.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = statRow1.findViewById(R.id.recyclerGridStats);

                    tvSectionTitle.setText("DFS Projections");

                    StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                    List<StatInfo> statInfoList = new ArrayList<>();
                    // Cells follow insertion order: projection, aggregate projection, its
                    // difference, value, ownership, floor and ceiling, giving seven cells over
                    // colCount columns.
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByProjection));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAggregateProjection));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByValue));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByOwnership));

                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByFloor));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByCeiling));

                    statAdapter.setItems(statInfoList);

                    recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                    recyclerGridStats.setAdapter(statAdapter);

                    llStatData.addView(statRow1);
                }

                //Player Stats
                LinearLayout statRow2 = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                if (statRow2 != null) {
                    TextView tvSectionTitle = statRow2.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats= statRow2.findViewById(R.id.recyclerGridStats);

                    tvSectionTitle.setText("Player Stats");

                    StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                    List<StatInfo> statInfoList = new ArrayList<>();
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAlerts));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByFFPGSzn));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByLeverage));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortBySafety));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByConsistent));

                    statAdapter.setItems(statInfoList);

                    recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                    recyclerGridStats.setAdapter(statAdapter);

                    llStatData.addView(statRow2);
                }

                //Matchup
                LinearLayout statRow3 = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                if (statRow3 != null) {
                    TextView tvSectionTitle = statRow3.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = statRow3.findViewById(R.id.recyclerGridStats);

                    tvSectionTitle.setText("Matchup/Vegas");

                    StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                    List<StatInfo> statInfoList = new ArrayList<>();
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByMatchupRank));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByImpliedPoints));

                    //Get the vegas line
                    GameInfoJson gameInfoJson = salaryInfo.getGameInfo() != null
                            ? salaryInfo.getGameInfo().getGameJson()
                            : null;

                    // With no game info the line is 0, shown as "+0". A negative line keeps its
                    // sign, and a positive line gets a plus: -150.7 truncates to "-150" and 120
                    // gives "+120".
                    double vegasLine = gameInfoJson != null ? gameInfoJson.getVegasMoneyLineOdds(salaryInfo.getPlayerTeamId()) : 0;
                    String vegasStr = vegasLine < 0 ? String.format("%d", (int)vegasLine) : String.format("+%d", (int)vegasLine);
                    // The money line is built as a new StatInfo rather than read from the player's
                    // stats, so its label and value come only from this block.
                    StatInfo vegasInfo = new StatInfo(555, "Money Line", String.format(vegasStr), PlayerDatabase.PlayerSortMode.SortByWinPct);

                    statInfoList.add(vegasInfo);

                    statAdapter.setItems(statInfoList);

                    recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                    recyclerGridStats.setAdapter(statAdapter);

                    llStatData.addView(statRow3);
                }

                //Social
                LinearLayout statRow4 = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                if (statRow4 != null) {
                    TextView tvSectionTitle = statRow4.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = statRow4.findViewById(R.id.recyclerGridStats);

                    tvSectionTitle.setText("Social");

                    StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                    List<StatInfo> statInfoList = new ArrayList<>();
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByLove));
                    statInfoList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByComments));

                    statAdapter.setItems(statInfoList);

                    recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                    recyclerGridStats.setAdapter(statAdapter);

                    llStatData.addView(statRow4);
                }
            }

            // The per-period matchup sections and the summary periods are added only when the
            // player has a popup summary, even though the matchup data itself comes from the
            // period.
            if (mPlayerSummary != null) {
                List<PeriodMatchupDataJson> mMatchupData = mPeriod.getMatchupData();

                if (mMatchupData != null && mMatchupData.size() > 0) {
                    for (PeriodMatchupDataJson mSectionData : mMatchupData) {
                        // Each section has its own try, so a section that throws, for example on a
                        // null PlayerMatchups list, is reported and skipped while the rest are
                        // still built.
                        try {

                            LinearLayout statRow = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                            if (mSectionData.PlayerMatchups.size() > 0) {

                                // Sections with no entry for this player add no row, so the number
                                // of matchup sections can be smaller than the period's list.
                                PlayerMatchupItemJson mPlayerMatchup = mSectionData.getPlayerMatchup(salaryInfo);

                                if (mPlayerMatchup != null && statRow != null) {
                                    TextView tvSectionTitle = statRow.findViewById(R.id.tvSectionTitle);
                                    RecyclerView recyclerGridStats = statRow.findViewById(R.id.recyclerGridStats);

                                    tvSectionTitle.setText(mSectionData.Name);

                                    StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                                    // Columns, values and ranks are passed side by side;
                                    // createMatchupList needs at least as many values as columns.
                                    statAdapter.setItems(createMatchupList(grayColor, mSectionData.Columns, mPlayerMatchup.Values, mPlayerMatchup.Ranks));

                                    recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                                    recyclerGridStats.setAdapter(statAdapter);

                                    llStatData.addView(statRow);
                                }
                            }
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                }


                // Each present period adds a frame to the horizontal llSummary and a grid row to
                // llStatData. Season adds its frame after its row while the others add theirs
                // first, which changes nothing because the two go to different containers.
                if (mPlayerSummary.Season != null && mPlayerSummary.Season.size() > 0) {
                    LinearLayout llSummarySeason = ViewHelper.createStatsFrame(mContext, mTextWhiteColor, mGray1Color, mGray1Color,
                            "Season", mPlayerSummary.Season, resources);

                    LinearLayout statRow = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                    if (statRow != null) {
                        TextView tvSectionTitle = statRow.findViewById(R.id.tvSectionTitle);
                        RecyclerView recyclerGridStats = statRow.findViewById(R.id.recyclerGridStats);

                        tvSectionTitle.setText("Season");

                        StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                        statAdapter.setItems(createStatsList(mContext, mTextWhiteColor, mGray1Color, mGray1Color,
                                "Season", mPlayerSummary.Season, resources));

                        recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                        recyclerGridStats.setAdapter(statAdapter);

                        llStatData.addView(statRow);
                    }

                    llSummary.addView(llSummarySeason);
                }

                if (mPlayerSummary.Month != null && mPlayerSummary.Month.size() > 0) {
                    LinearLayout llSummarySeason = ViewHelper.createStatsFrame(mContext, mTextWhiteColor, mGray1Color, mGray1Color,
                            "Month", mPlayerSummary.Month, resources);
                    llSummary.addView(llSummarySeason);

                    LinearLayout statRow = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                    if (statRow != null) {
                        TextView tvSectionTitle = statRow.findViewById(R.id.tvSectionTitle);
                        RecyclerView recyclerGridStats = statRow.findViewById(R.id.recyclerGridStats);

                        tvSectionTitle.setText("Month");

                        StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                        statAdapter.setItems(createStatsList(mContext, mTextWhiteColor, mGray1Color, mGray1Color,
                                "Month", mPlayerSummary.Month, resources));

                        recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                        recyclerGridStats.setAdapter(statAdapter);

                        llStatData.addView(statRow);
                    }
                }

                if (mPlayerSummary.Week != null && mPlayerSummary.Week.size() > 0) {

                    LinearLayout llSummarySeason = ViewHelper.createStatsFrame(mContext, mTextWhiteColor, mGray1Color, mGray1Color,
                            "Week", mPlayerSummary.Week, resources);

                    llSummary.addView(llSummarySeason);

                    LinearLayout statRow = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                    if (statRow != null) {
                        TextView tvSectionTitle = statRow.findViewById(R.id.tvSectionTitle);
                        RecyclerView recyclerGridStats = statRow.findViewById(R.id.recyclerGridStats);

                        tvSectionTitle.setText("Week");

                        StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                        statAdapter.setItems(createStatsList(mContext, mTextWhiteColor, mGray1Color, mGray1Color,
                                "Week", mPlayerSummary.Week, resources));

                        recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                        recyclerGridStats.setAdapter(statAdapter);

                        llStatData.addView(statRow);
                    }
                }

                if (mPlayerSummary.LastSeason != null && mPlayerSummary.LastSeason.size() > 0) {
                    LinearLayout llSummarySeason = ViewHelper.createStatsFrame(mContext, mTextWhiteColor, mGray1Color, mGray1Color,
                            "Last Season", mPlayerSummary.LastSeason, resources);

                    llSummary.addView(llSummarySeason);

                    LinearLayout statRow = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                    if (statRow != null) {
                        TextView tvSectionTitle = statRow.findViewById(R.id.tvSectionTitle);
                        RecyclerView recyclerGridStats = statRow.findViewById(R.id.recyclerGridStats);

                        tvSectionTitle.setText("Last Season");

                        StatAdapter_PlayerDetails statAdapter = new StatAdapter_PlayerDetails(getActivity());
                        statAdapter.setItems(createStatsList(mContext, mTextWhiteColor, mGray1Color, mGray1Color,
                                "Last Season", mPlayerSummary.LastSeason, resources));

                        recyclerGridStats.setLayoutManager(new GridLayoutManager(getActivity(), colCount));
                        recyclerGridStats.setAdapter(statAdapter);

                        llStatData.addView(statRow);
                    }
                }
            }

            // The ADP chart is drawn only when the whole chain down to the history list is
            // present; otherwise the chart keeps whatever it showed before.
            salData = PlayerDatabase.getInstance().getBestBallSalaryContainer();
            if (salData != null && salData.latestPopup != null
                    && salData.latestPopup.bb != null && salData.latestPopup.bb.AdpHistory != null
                    && salData.latestPopup.bb.AdpHistory.History != null) {
                ChartMakerHelper.createBBADPGraph(getActivity(), mContext.getResources(),
                        adpLineChart, salData.latestPopup.bb.AdpHistory.History, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each property into one cell in list order, using its Order as the id. The list must be
     * non-null; every caller checks size first.
     */
    private List<StatInfo> createStatsList(Context context, int mColorWhite, int mColorHeaderBack, int mColorValueBack,
                                           String mSectionName, List<WebPropertyJson> props, Resources resources) {
        List<StatInfo> statInfoList = new ArrayList<>();

        for (WebPropertyJson prop : props) {
            // The prop value is passed through as plain text.
            StatInfo statInfo = new StatInfo(prop.Order, prop.Name, prop.Value, PlayerDatabase.PlayerSortMode.SortByWinPct);
            statInfoList.add(statInfo);
        }

        return statInfoList;
    }

    /**
     * Maps rank 1 to 5 onto ratings from VeryGood to VeryBad. Rank 0, a missing rank or a rank
     * above 5 leaves the cell unrated. For example, ranks [1, 3] with three columns give VeryGood,
     * Neutral and an unrated third cell.
     */
    private List<StatInfo> createMatchupList(int mColorValueBack, final List<String> cols, final List<String> values,
                                           List<Integer> ranks) {
        List<StatInfo> statInfoList = new ArrayList<>();

        for (int i = 0; i < cols.size(); i++) {
            int borderColorId = R.color.fscLineStar_gray8;
            // A null or short ranks list yields 0 for the remaining columns instead of an index
            // error.
            int rank  = ranks != null && ranks.size() > i ? ranks.get(i) : 0;

            StatInfo statInfo = new StatInfo(i, cols.get(i), values.get(i), PlayerDatabase.PlayerSortMode.SortByWinPct);

            if (rank == 0) {
                borderColorId = R.color.fscLineStar_gray2;
                int textColorId = R.color.fscLineStar_gray10;
            }
            else if (rank == 1) {
                statInfo.setStatRating(RankColoringEnum.VeryGood);
            }
            else if (rank == 2) {
                statInfo.setStatRating(RankColoringEnum.Good);
            }
            else if (rank == 3) {
                statInfo.setStatRating(RankColoringEnum.Neutral);
            }
            else if (rank == 4) {
                statInfo.setStatRating(RankColoringEnum.Bad);
            }
            else if (rank == 5) {
                statInfo.setStatRating(RankColoringEnum.VeryBad);
            }

            statInfoList.add(statInfo);
        }

        return statInfoList;
    }

    /**
     * Returns a single TextView: the bold right-aligned header cell when isSmall, otherwise the
     * centered value cell. The header alternates backgrounds by position: odd positions use
     * mColorHeaderBack and even ones color6, so position 3 gets mColorHeaderBack and position 0
     * color6.
     */
    public static TextView createStatView(Context context, int mColorWhite, int mColorHeaderBack, int mColorValueBack,
                                          String title, String value, Resources resources, int drawable, int textColor, int position,
                                          boolean isSmall) {

        TextView tvStatName = new TextView(context);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvStatName.setLayoutParams(llParams);
        tvStatName.setText(title);
        tvStatName.setGravity(Gravity.RIGHT);
        int textSize = 12;

        tvStatName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Padding is given in raw pixels, while text size is in sp, so spacing does not scale with
        // the font.
        tvStatName.setPadding(10, 0, 10, 0);


        tvStatName.setLines(1);
        tvStatName.setTypeface(null, Typeface.BOLD);
        tvStatName.setBackgroundColor(position % 2 == 1 ? mColorHeaderBack
                : context.getResources().getColor(UtilityHelper.getColor6ResourceId(context)));
        tvStatName.setTextColor(mColorWhite);

        if (isSmall) {
            return tvStatName;
        }

        TextView tvStatValue = new TextView(context);
        LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvStatValue.setLayoutParams(llParams2);
        tvStatValue.setText(value);
        tvStatValue.setGravity(Gravity.CENTER);
        tvStatValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvStatValue.setLines(1);
        tvStatValue.setPadding(10, 0, 10, 0);
        tvStatValue.setTypeface(null, Typeface.BOLD);
        // textColor and drawable are resource ids, not resolved colors; they are resolved here
        // through the given Resources and setBackgroundResource.
        tvStatValue.setTextColor(resources.getColor(textColor));
        tvStatValue.setBackgroundResource(drawable);

        return tvStatValue;
    }
}
