/*
 * Shows one player's stats in a detail fragment. initializeFrag must supply the player's
 * SalaryInfo and adapter before the view is created; otherwise onCreateView returns the bare
 * inflated layout. Once set up, onCreateView resolves theme colours and fills a five-column top
 * stat grid. It then wires callbacks and posts populateMatchupData. After a 500 ms delay, that
 * method fills llStatData with titled stat-grid sections and a horizontal strip of period frames.
 * A readiness flag, set in onViewCreated, gates processSummaryData on resume and on salary
 * updates; it rebuilds reversed history lists from the popup details.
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
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatAdapter_PlayerDetails;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host drives this fragment through MainFragmentInterface callbacks. Of those callbacks,
 * onSalaryDataUpdated and onSalaryDetailsUpdated rebuild data; the rest return after querying
 * readiness or a constant.
 */
public class PlayerDetailsStatsFragment extends Fragment implements MainFragmentInterface{

    /**
     * Assigned true only in onFragmentStart, which onViewCreated calls. It gates
     * processSummaryData so history is not rebuilt before the view exists.
     */
    private boolean mFragmentLayoutReady = false;

    /**
     * These views are looked up in initializeUI. They stay null when onCreateView returns early,
     * so code that touches them relies on initializeFrag having been called first.
     */
    HorizontalScrollView svStatData=null;
    LinearLayout llStatData=null;
    LinearLayout llPlayerStats=null;
    ProgressBar pbLoading=null;

    /**
     * Resolved in onCreateView from theme-dependent resource ids. whiteColor and grayColor reach
     * populateMatchupData as its white and bg1 arguments.
     */
    int whiteColor=0;
    int grayColor=0;
    int gray2Color=0;
    int buttonOption1Color=0;
    int buttonOption2Color=0;
    int buttonOption3Color=0;
    int buttonOption4Color=0;
    int buttonOption5Color=0;

    /**
     * Resolved through mContext instead of getActivity(), unlike the colours above.
     */
    int homeAwayColorSelected=0;
    int homeAwayColorDefault=0;

    /**
     * Built in initializeUI by BottomDrawerHelper.setupMatchupAdapter, which receives the current
     * value of this field.
     */
    DailyMatchupBaseAdaper matchupBaseAdaper=null;
    SportType mSportType=null;
    /**
     * Set by initializeFrag. Null means the fragment was never initialised, and onCreateView,
     * processSummaryData and firstTimeAssignments all return early in that case.
     */
    private SalaryInfo salaryInfo=null;
    /**
     * Source of stat-list updates: its onStatsPopulated callback pushes new lists into
     * mStatAdapter.
     */
    private SalaryRecyclerAdapter mSalaryAdapter=null;
    /**
     * Created in initializeUI. setListenersAndCallbacks and firstTimeAssignments dereference it,
     * so they must run after initializeUI.
     */
    private v95_StatAdapter mStatAdapter = null;
    private RecyclerView recyclerStackStats=null;

    /**
     * Both lists are cleared and refilled by processSummaryData, each holding the helper-built
     * history in reversed order.
     */
    private List<PlayerHistoryItemJson> mGraphedHistory=new ArrayList<>();
    private List<PlayerHistoryItemJson> mGraphedHistoryMU=new ArrayList<>();
    Context mContext=null;

    /**
     * A public no-arg constructor lets the framework recreate the fragment. A recreated instance
     * has no salaryInfo until initializeFrag runs again, so onCreateView then skips all setup.
     */
    public PlayerDetailsStatsFragment(){
        Log.d("FragCheck","Frag Called called");
    }

    /**
     * Must run before onCreateView. It dereferences playerSalary and its period to read the sport,
     * so both must be non-null or a NullPointerException is thrown here.
     */
    public void initializeFrag(SalaryInfo playerSalary, SalaryRecyclerAdapter singlePlayer){
        salaryInfo = playerSalary;
        mSportType = salaryInfo.getPeriod().getSport();

        mSalaryAdapter = singlePlayer;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();}

    /**
     * onViewCreated runs before onResume, so the flag is already set on the first resume. The
     * history lists are therefore rebuilt on every resume, and any exception is reported through
     * UtilityHelper.report instead of propagating.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("PlayerDetailsDFSFragment","Resume called");
        try {
            if (mFragmentLayoutReady) {
                processSummaryData();
            }
        }catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Inflates the layout and, when the fragment was initialised, resolves colours before building
     * the UI. The colours must be ready before firstTimeAssignments posts the populateMatchupData
     * run that reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout

        View view = inflater.inflate(R.layout.frag_player_stats, container, false);
        // Captured here and reused by populateMatchupData to create views and obtain the layout
        // inflater service.
        mContext=getContext();
        // Without initializeFrag data, the layout is returned unwired: no adapter, callbacks or
        // delayed population are set up.
        if(salaryInfo==null || mSportType==null || mSalaryAdapter==null){
            return view;
        }
        whiteColor=getResources().getColor(R.color.fscLineStar_white);
        grayColor=getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        gray2Color=getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        buttonOption1Color=getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption2Color=getResources().getColor(UtilityHelper.getAccentColorResourceId(getActivity()));
        buttonOption3Color=getResources().getColor(UtilityHelper.getColor3ResourceId(getActivity()));
        buttonOption4Color=getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption5Color=getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity()));

        homeAwayColorSelected=getResources().getColor(UtilityHelper.getAccentColorResourceId(mContext));
        homeAwayColorDefault=getResources().getColor(UtilityHelper.getColor6ResourceId(mContext));

        // Order matters. initializeUI creates mStatAdapter and finds the views,
        // setListenersAndCallbacks registers on that adapter, and firstTimeAssignments fills it
        // and posts the delayed population. Any other order dereferences null fields.
        initializeUI(view);
        setListenersAndCallbacks();
        firstTimeAssignments();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("PlayerDetailsDFSFragment","OnStart Called");

        getView();
        // Marks the fragment ready once its view has been created, before onResume and the salary
        // callbacks can call processSummaryData.
        onFragmentStart();

    }

    /**
     * Public so the host can also mark readiness. Exceptions are reported instead of thrown.
     */
    public void onFragmentStart() {
        try {
            getView();
            mFragmentLayoutReady = true;
        }catch(Exception ex){
            UtilityHelper.report(ex);}
    }

    /**
     * Notifies the host only when it is a MainActivity; any other activity, or none, is skipped.
     * Exceptions are printed, not rethrown.
     */
    private void fragmentIsReady(){
        try{
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).onFragmentReady();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /*Simply returns mFragmentLayoutReady.*/
    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    /*================================= INTERFACE METHODS ====================================================================================*/
    @Override public void onSortModeUpdated(){
        isFragmentReady(); }

    @Override public void onViewModeUpdated(int selectedMode){
        isFragmentReady(); }

    @Override public void onPositionFilterChanged(){
        isFragmentReady(); }

    @Override public void onBetTypeFilterChanged(){
        isFragmentReady(); }

    @Override public void onFiltersCleared(){
        isFragmentReady(); }

    /*Called when soft refresh has started*/
    @Override public void onRefreshStarted(){
        isFragmentReady(); }

    /*Called whenever refresh completes. This generally means that all lists have been refreshed / updated*/
    @Override public void onRefreshComplete(){
        isFragmentReady(); }

    @Override public void onSportChanged() {
        isFragmentReady(); }

    @Override public void onBottomButtonClicked() {
        isFragmentReady(); }

    @Override public void onBottomButtonMiniClicked(){
        isFragmentReady(); }

    @Override public void onPeriodChanged(){
        isFragmentReady(); }

    /**
     * The early return keeps processSummaryData from running before onViewCreated has set the
     * readiness flag.
     */
    @Override public void onSalaryDataUpdated(){
        if (!isFragmentReady()){ return; }
        processSummaryData();
    }

    /**
     * Handled the same way as onSalaryDataUpdated: when ready, the history lists are rebuilt from
     * the latest popup details.
     */
    @Override  public void onSalaryDetailsUpdated(){
        if (!isFragmentReady()){ return; }
        processSummaryData();
   }

    @Override public void onSalaryValuesUpdated(SalaryInfo info){
        isFragmentReady(); }

    @Override public void onPlayerLoveHateChanged(){
        isFragmentReady(); }

    @Override public void onNewsItemsUpdated(NavItemEnum newsType){
        isFragmentReady(); }

    @Override public void onTopScoresUpdated(){
        isFragmentReady(); }

    @Override public void onMostLovedOrHatedUpdated(boolean loved){
        isFragmentReady(); }

    @Override public void onUsersLineupsRetrieved(){
        isFragmentReady(); }

    @Override public void onSportsPopulated(){
        isFragmentReady(); }

    @Override public void onPeriodPopulated(){
        isFragmentReady(); }

    @Override public int getVerticalOffset(){
          return 0; } //not used here

    @Override public void onFileLocationReceived(Uri output){
    isFragmentReady(); }

    @Override //Not used here
    public void onSalaryListUpdated(List<SalaryInfo> listPlayers, boolean wasKnountPenalized, boolean calledFromUpdate) {
        isFragmentReady();
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineupList) {
        isFragmentReady();
    }
    //not used
    @Override
    public void onBannersUpdated() {
        isFragmentReady();
    }

    @Override
    public int getBannerCount() {
        //not used here
        return 0; //b/c not used here
    }

    @Override
    public void onSalaryQueryComplete() {
        isFragmentReady();
    }

    /*====END===============================================================================================================================*/



    private void processSummaryData(){
        // Each history list is cleared only when its source array is present. A null History or
        // Matchup therefore leaves the previously built list untouched, and a null detailsJson
        // changes neither.
        if (salaryInfo == null) {
            return; }
        SportPeriod period = salaryInfo.getPeriod();
        SportDescriptionJson mSportDescription = salaryInfo.getPeriod().getSportDescription();
        PlayerPopupSummaryJson detailsJson = salaryInfo.getPopupDetails();
        if(detailsJson != null){
            if (detailsJson.History != null) {
                mGraphedHistory.clear();
                List<PlayerHistoryItemJson> histList = BottomDrawerHelper.createPlayerHistoryList(mSportDescription, period, salaryInfo, detailsJson.History);
                mGraphedHistory.addAll(histList);
                // Reversal flips the order returned by BottomDrawerHelper. For example, entries
                // built as [g1, g2, g3] are stored as [g3, g2, g1].
                Collections.reverse(mGraphedHistory);
            }

            if (detailsJson.Matchup != null) {
                mGraphedHistoryMU.clear();
                List<PlayerHistoryItemJson> histListMU = BottomDrawerHelper.createPlayerHistoryMatchupList(mSportDescription, period, salaryInfo, detailsJson.Matchup);
                mGraphedHistoryMU.addAll(histListMU);
                Collections.reverse(mGraphedHistoryMU);
            }
        }

    }

    /**
     * Fills the top grid right away with the player's full stat list, sorted by PlayerDatabase's
     * current sort and prop-sort modes. The detailed sections are deferred to a posted Runnable.
     */
    private void firstTimeAssignments(){

        if(salaryInfo == null){
            return;
        }

        SportPeriod mPeriod = salaryInfo.getPeriod();
        PlayerPopupSummaryJson SummaryJson = salaryInfo.getPopupDetails();
        // getActivity() is non-null here because this runs from onCreateView. The Runnable below,
        // however, runs later and must re-check it.
        final Resources resources = getActivity().getResources();

        mStatAdapter.setItems(salaryInfo.getStatInfoList(), PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        mStatAdapter.notifyDataSetChanged();

        // populateMatchupData divides by llStatData.getWidth(), which is 0 until the view has been
        // laid out. Posting the work with a 500 ms delay lets a layout pass run first.
        svStatData.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // After 500 ms the fragment may have been detached, in which case
                    // getActivity() returns null and nothing is populated.
                    if (resources == null || getActivity() == null) {
                        return;
                    }
                    populateMatchupData(whiteColor, grayColor, SummaryJson, mPeriod);
                    // The spinner is hidden only after populateMatchupData returns without
                    // throwing. An exception caught here leaves pbLoading visible.
                    pbLoading.setVisibility(View.GONE);
                }catch(Exception ex){
                }}}, 500);

    }

    private void setListenersAndCallbacks(){
        // Reacts only to taps whose salaryId is positive and equals this player's id. LIKE
        // vibrates and toggles the love state: Love becomes None, while None or any other status
        // becomes Love. CHAT only vibrates.
        mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType statType, int salaryId, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int advancedSortColumn, String btnText) {
                if( salaryId > 0 && salaryId==salaryInfo.getSalaryId() && salaryInfo!=null) {
                    if( statType == StatInfo.StatType.LIKE ){
                        VibrationHelper.vibratePhone(getActivity());
                        PlayerDatabase.getInstance().setPlayerLoveHate(salaryInfo,salaryInfo.getLoveHateStatus()== SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None: SalaryInfo.LoveHateStatus.Love,true);
                    }
                    else if( statType == StatInfo.StatType.CHAT ){
                        VibrationHelper.vibratePhone(getActivity());
                    }
                }
            }
        });

        // Of the callback methods, only onStatsPopulated acts: it replaces the top grid's items
        // with a non-null list, using the current sort modes. A null list leaves the grid as it
        // is.
        if(mSalaryAdapter !=null){
            mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onItemClicked(int position, SalaryInfo info) {
                }

                @Override
                public void onSalaryItemAdded(SalaryInfo newItemInfo){
                }

                @Override
                public void onSalaryItemRemoved(){}

                @Override
                public void onStatRecyclerViewCreated(RecyclerView recyclerStat) {
                }

                @Override
                public void onStatsPopulated(List<StatInfo> statInfoList){
                    if( statInfoList !=null ){
                        mStatAdapter.setItems(statInfoList,PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
                        mStatAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Assumes salaryInfo is non-null, which onCreateView checks before calling. The top grid
     * always uses five columns, and the spinner is shown until the delayed population hides it.
     */
    private void initializeUI(View view){

        if(view == null){
            return;
        }

        final SportPeriod period = salaryInfo.getPeriod();

        svStatData= (HorizontalScrollView) view.findViewById(R.id.svStatData);
        llStatData = (LinearLayout) view.findViewById(R.id.llStatData);
        llPlayerStats = (LinearLayout) view.findViewById(R.id.llPlayerStats);

        pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);


        recyclerStackStats = (RecyclerView) view.findViewById(R.id.recyclerStackStats);
        mStatAdapter = new v95_StatAdapter(getActivity(),false);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),5);
        recyclerStackStats.setLayoutManager(mGridLayoutManager);
        recyclerStackStats.setAdapter(mStatAdapter);

        matchupBaseAdaper=BottomDrawerHelper.setupMatchupAdapter(getActivity(),matchupBaseAdaper,period,mSportType);

        pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Builds every section from scratch. Both containers are emptied first, so repeated calls do
     * not stack duplicate sections. white and bg1 colour only the period frames made by
     * ViewHelper.createStatsFrame.
     */
    private void populateMatchupData(final int white,final int bg1,PlayerPopupSummaryJson detailsJson,SportPeriod mPeriod){

        try {
            svStatData.removeAllViews();
            llStatData.removeAllViews();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final LinearLayout tvSeasonLayout = new LinearLayout(mContext);
            tvSeasonLayout.setOrientation(LinearLayout.HORIZONTAL);
            tvSeasonLayout.setLayoutParams(params);
            // This horizontal row inside svStatData receives the Season, Month, Week and Last
            // Season frames added further down.
            svStatData.addView(tvSeasonLayout);

            // number of 76dp columns that fit in the stat area
            final int recyclerColumnNumber = llStatData.getWidth() / (int) UtilityHelper.convertDpToPixel(76, getActivity());
            // Each section below inflates its own row_player_details_stats layout with a title and
            // its own grid adapter, and all sections share recyclerColumnNumber.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final Resources resources = getResources();

            //DFS PROJECTIONS
            if(salaryInfo.getStatInfoList()!=null && salaryInfo.getStatInfoList().size() > 0) {
                LinearLayout baseLayout  = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                if( baseLayout !=null ) {
                    TextView tvSectionTitle = (TextView) baseLayout.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) baseLayout.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("DFS Projections");

                    StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                    List<StatInfo> statList = new ArrayList<>();
                    // Seven projection stats in a fixed order, each looked up on the player by its
                    // sort mode.
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByProjection));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAggregateProjection));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByValue));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByOwnership));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByFloor));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByCeiling));
                    mGridStatAdapter.setItems(statList);

                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),recyclerColumnNumber);
                    recyclerGridStats.setLayoutManager(mGridLayoutManager);
                    recyclerGridStats.setAdapter(mGridStatAdapter);
                    llStatData.addView(baseLayout);
                }

            //ANALYTICS
                LinearLayout analyticsLayout  = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                if( analyticsLayout !=null ) {
                    TextView tvSectionTitle = (TextView) analyticsLayout.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) analyticsLayout.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Player Stats");

                    StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                    List<StatInfo> statList = new ArrayList<>();
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAlerts));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByFFPGSzn));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByLeverage));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortBySafety));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByConsistent));
                    mGridStatAdapter.setItems(statList);

                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),recyclerColumnNumber);
                    recyclerGridStats.setLayoutManager(mGridLayoutManager);
                    recyclerGridStats.setAdapter(mGridStatAdapter);
                    llStatData.addView(analyticsLayout);
                }

            // MATCHUP / VEGAS
                LinearLayout matchupLayout  = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                if( matchupLayout !=null ) {
                    TextView tvSectionTitle = (TextView) matchupLayout.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) matchupLayout.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Matchup/Vegas");

                    StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                    List<StatInfo> statList = new ArrayList<>();
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByMatchupRank));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByImpliedPoints));

                    //Add money line
                    GameInfoJson gameJson = (salaryInfo.getGameInfo() != null) ? salaryInfo.getGameInfo().getGameJson() : null;
                    // Odds default to 0 when the player has no game info or game JSON. A negative
                    // value uses "%d" because the minus sign is already printed, while zero or
                    // positive values get a leading plus. For example, -150 gives "-150", 130
                    // gives "+130" and 0 gives "+0". The int cast truncates, so 125.7 prints as
                    // "+125".
                    double odds = (gameJson != null) ? gameJson.getVegasMoneyLineOdds(salaryInfo.getPlayerTeamId()) : 0.0;
                    String moneyLine = "";
                    try {
                        String format = "+%d";
                        if (odds < 0) {
                            format = "%d";
                        }
                        moneyLine = String.format(format, (int) odds);
                        // The money line is not one of the player's stored stats, so a StatInfo is
                        // built here with order 555 and the SortByWinPct mode.
                        statList.add(new StatInfo(555, "Money Line", String.format(moneyLine), PlayerDatabase.PlayerSortMode.SortByWinPct));

                        mGridStatAdapter.setItems(statList);
                        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), recyclerColumnNumber);
                        recyclerGridStats.setLayoutManager(mGridLayoutManager);
                        recyclerGridStats.setAdapter(mGridStatAdapter);

                        llStatData.addView(matchupLayout);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A failure in this block returns from the whole method, so the Social,
                        // per-matchup and period sections are not built.
                        return;
                    }
                }

                // SOCIAL
                LinearLayout socialLayout  = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
                if( socialLayout !=null ) {
                    TextView tvSectionTitle = (TextView) socialLayout.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) socialLayout.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Social");

                    StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                    List<StatInfo> statList = new ArrayList<>();
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByLove));
                    statList.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByComments));

                    mGridStatAdapter.setItems(statList);

                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),recyclerColumnNumber);
                    recyclerGridStats.setLayoutManager(mGridLayoutManager);
                    recyclerGridStats.setAdapter(mGridStatAdapter);
                    llStatData.addView(socialLayout);
                }
            }


            // Without popup details, only the fixed sections above are shown.
            if(detailsJson == null){
                return;
            }

            // Adds one section per period matchup table that holds a row for this player, titled
            // with the table's Name. Each table is wrapped in its own try, so a failing table is
            // reported and the loop continues with the next one.
            List<PeriodMatchupDataJson> matchupList = mPeriod.getMatchupData();
            if( matchupList !=null && matchupList.size() > 0 ) {
                for (PeriodMatchupDataJson matchup : matchupList) {


                    try {
                        LinearLayout baseLayout = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                        if (matchup.PlayerMatchups.size() > 0) {
                            PlayerMatchupItemJson mMatchupItem = matchup.getPlayerMatchup(salaryInfo);
                            if( mMatchupItem != null && baseLayout != null) {

                                TextView tvSectionTitle = (TextView) baseLayout.findViewById(R.id.tvSectionTitle);
                                RecyclerView recyclerGridStats = (RecyclerView) baseLayout.findViewById(R.id.recyclerGridStats);
                                tvSectionTitle.setText(matchup.Name);

                                StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());
                                // grayColor is passed as bg1. Ranks from the matchup row decide
                                // each cell's rating in createMatchupList.
                                mGridStatAdapter.setItems(createMatchupList(grayColor, matchup.Columns, mMatchupItem.Values, mMatchupItem.Ranks));

                                GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), recyclerColumnNumber);
                                recyclerGridStats.setLayoutManager(mGridLayoutManager);
                                recyclerGridStats.setAdapter(mGridStatAdapter);
                                llStatData.addView(baseLayout);
                            }
                        }
                    }catch(Exception ex){
                        UtilityHelper.report(ex);
                    }
                }
            }

        // Each non-empty period list produces two views: a frame in the horizontal strip and a
        // titled grid in llStatData. Grids are appended in the order Season, Month, Week, Last
        // Season.
        if(detailsJson.Season !=null && detailsJson.Season.size() > 0) {
            LinearLayout frameLayout = ViewHelper.createStatsFrame(mContext,white,bg1,bg1,"Season",detailsJson.Season,resources);
            LinearLayout baseLayout = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
            if( baseLayout !=null ) {
                TextView tvSectionTitle = (TextView) baseLayout.findViewById(R.id.tvSectionTitle);
                RecyclerView recyclerGridStats = (RecyclerView) baseLayout.findViewById(R.id.recyclerGridStats);
                tvSectionTitle.setText("Season");

                StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());
                mGridStatAdapter.setItems(createStatsList(mContext, white, bg1, bg1, "Season", detailsJson.Season, resources));

                GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),recyclerColumnNumber);
                recyclerGridStats.setLayoutManager(mGridLayoutManager);
                recyclerGridStats.setAdapter(mGridStatAdapter);
                llStatData.addView(baseLayout);
            }
            // The Season frame is added after its grid, unlike the other periods. This does not
            // change the frame order within tvSeasonLayout.
            tvSeasonLayout.addView(frameLayout);
        }
        if(detailsJson.Month !=null && detailsJson.Month.size() > 0) {
            LinearLayout monthLayout=ViewHelper.createStatsFrame(mContext,white,bg1,bg1,"Month",detailsJson.Month,resources);
            tvSeasonLayout.addView(monthLayout);

            LinearLayout baseLayout = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
            if( baseLayout !=null ) {
                TextView tvSectionTitle = (TextView) baseLayout.findViewById(R.id.tvSectionTitle);
                RecyclerView recyclerGridStats = (RecyclerView) baseLayout.findViewById(R.id.recyclerGridStats);
                tvSectionTitle.setText("Month");

                StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());
                mGridStatAdapter.setItems(createStatsList(mContext, white, bg1, bg1, "Month", detailsJson.Month, resources));

                GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),recyclerColumnNumber);
                recyclerGridStats.setLayoutManager(mGridLayoutManager);
                recyclerGridStats.setAdapter(mGridStatAdapter);
                llStatData.addView(baseLayout);
            }
        }
        if(detailsJson.Week !=null && detailsJson.Week.size() > 0) {
            LinearLayout weekLayout=ViewHelper.createStatsFrame(mContext,white,bg1,bg1,"Week",detailsJson.Week,resources);
            tvSeasonLayout.addView(weekLayout);

            LinearLayout baseLayout = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
            if( baseLayout !=null ) {
                TextView tvSectionTitle = (TextView) baseLayout.findViewById(R.id.tvSectionTitle);
                RecyclerView recyclerGridStats = (RecyclerView) baseLayout.findViewById(R.id.recyclerGridStats);
                tvSectionTitle.setText("Week");

                StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());
                mGridStatAdapter.setItems(createStatsList(mContext, white, bg1, bg1, "Week", detailsJson.Week, resources));

                GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),recyclerColumnNumber);
                recyclerGridStats.setLayoutManager(mGridLayoutManager);
                recyclerGridStats.setAdapter(mGridStatAdapter);
                llStatData.addView(baseLayout);
            }
        }
        if(detailsJson.LastSeason !=null && detailsJson.LastSeason.size() > 0) {
            LinearLayout lastSeasonLayout=ViewHelper.createStatsFrame(mContext,white,bg1,bg1,"Last Season",detailsJson.LastSeason,resources);
            tvSeasonLayout.addView(lastSeasonLayout);

            LinearLayout baseLayout = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);
            if( baseLayout !=null ) {
                TextView tvSectionTitle = (TextView) baseLayout.findViewById(R.id.tvSectionTitle);
                RecyclerView recyclerGridStats = (RecyclerView) baseLayout.findViewById(R.id.recyclerGridStats);
                tvSectionTitle.setText("Last Season");

                StatAdapter_PlayerDetails mGridStatAdapter = new StatAdapter_PlayerDetails(getActivity());
                mGridStatAdapter.setItems(createStatsList(mContext, white, bg1, bg1, "Last Season", detailsJson.LastSeason, resources));

                GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),recyclerColumnNumber);
                recyclerGridStats.setLayoutManager(mGridLayoutManager);
                recyclerGridStats.setAdapter(mGridStatAdapter);
                llStatData.addView(baseLayout);
            }
        }
        }
        catch(Exception ex){
            // Any exception not handled above ends population with a printed stack trace. Sections
            // already added stay on screen.
            ex.printStackTrace();
            }
    }

    /**
     * Maps each WebPropertyJson to a StatInfo using its Order, Name and Value, all tagged with
     * SortByWinPct. statList must be non-null, which callers ensure by checking its size first.
     */
    private List<StatInfo> createStatsList(Context mContext, int white, int bg1, int bg2, String title, List<WebPropertyJson> statList, Resources resources){
        List<StatInfo> finalList = new ArrayList<>();

        for (WebPropertyJson item : statList) {
            finalList.add(new StatInfo(item.Order, item.Name, item.Value, PlayerDatabase.PlayerSortMode.SortByWinPct));
        }

        return finalList;
    }

    /**
     * Produces one StatInfo per column. values must have at least as many entries as columns, or
     * get(i) throws IndexOutOfBoundsException.
     */
    private List<StatInfo> createMatchupList(int bg1, List<String> columns, List<String> values, List<Integer> ranks) {
        List<StatInfo> finalList = new ArrayList<>();

        for (int i = 0; i < columns.size(); i++) {
            // ranks may be null or shorter than columns, and any missing rank counts as 0. For
            // example, columns [A, B, C] with ranks [1, 4] give rank 1 for A, 4 for B and 0 for C.
            int rank = (ranks!=null && ranks.size()>i) ? ranks.get(i) : 0;
            int bgColor=(rank==0) ? bg1 : R.color.fscLineStar_gray8;
            int foreColor = (rank==0 )? R.color.fscLineStar_gray2 : R.color.fscLineStar_gray10;

            StatInfo newStat = new StatInfo(i,columns.get(i),values.get(i), PlayerDatabase.PlayerSortMode.SortByWinPct);
            // Ranks 1 to 5 map to VeryGood, Good, Neutral, Bad and VeryBad. Rank 0, or any value
            // outside 1 to 5, leaves the StatInfo's default rating. In the example above, A
            // becomes VeryGood, B becomes Bad and C keeps the default.
            switch(rank){
                case 1:
                    newStat.setStatRating(RankColoringEnum.VeryGood);
                    break;
                case 2:
                    newStat.setStatRating(RankColoringEnum.Good);
                    break;
                case 3:
                    newStat.setStatRating(RankColoringEnum.Neutral);
                    break;
                case 4:
                    newStat.setStatRating(RankColoringEnum.Bad);
                    break;
                case 5:
                    newStat.setStatRating(RankColoringEnum.VeryBad);
                    break;
                case 0:
                    //Default
                    break;
            }

            finalList.add(newStat);
        }

        return finalList;
    }

    /**
     * Returns the right-aligned name cell when header is true; otherwise it returns a separate
     * centred value cell. Name-cell backgrounds alternate: odd indexes use mGray1Color and even
     * ones use the theme's colour-6 resource. For example, index 3 gets mGray1Color. foreColor and
     * backColor are resource ids, resolved through resources.getColor and setBackgroundResource.
     */
    public static TextView createStatView(Context mContext, int mWhiteColor, int mGray1Color, int mGray2Color, String statName, String statValue, Resources resources, int backColor, int foreColor, int index, boolean header){

        TextView tvTitle = new TextView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(params);
        tvTitle.setText(statName);
        tvTitle.setGravity(Gravity.RIGHT);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        // Padding values are raw pixels, not dp, so the visual gap varies with screen density.
        tvTitle.setPadding(10,0,10,0);
        tvTitle.setLines(1);
        tvTitle.setTypeface(null,Typeface.BOLD);
        tvTitle.setBackgroundColor(((index % 2)== 1) ? mGray1Color : mContext.getResources().getColor(UtilityHelper.getColor6ResourceId(mContext)) );
        tvTitle.setTextColor(mWhiteColor);

        if( header ){
            return tvTitle;
        }
        else {
            TextView tvOther = new TextView(mContext);

            tvOther.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvOther.setText(statValue);
            tvOther.setGravity(Gravity.CENTER);
            tvOther.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            tvOther.setLines(1);
            tvOther.setPadding(10,0,10,0);
            tvOther.setTypeface(null,Typeface.BOLD);

            tvOther.setTextColor(resources.getColor(foreColor));
            tvOther.setBackgroundResource(backColor);

            return tvOther;
        }

    }


    @Override
    public void createNewLineupSet() {
        // not used in this fragment b/c not applicable
    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propWagerJsonList) {
    }

    /**
     * No search callback is offered, so this returns null.
     */
    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        //this fragment ignores this method.
        return null;
    }

    /**
     * Filtering and search are both reported as disabled for this fragment.
     */
    @Override
    public boolean getFilterEnabled() {
        return false; //b/c not used here
    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public int getPositionFilterCount() {
        return 0; //b/c not used here
    }

    @Override
    public void setSearchToggled() {
        //this fragment ignores this method.
        return;
    }


    /**
     * This fragment holds no lineup set, so it returns null.
     */
    @Override
    public LineupSet getActiveLineupSet() {
        return null; //b/c not used here
    }


    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bestBallPlayers) {
        return;
    }

    @Override
    public void onPropQueryComplete() {
        return;
    }

    @Override
    public void onLineupGenerationCompleted() {
        return;
    }

    @Override
    public void onSlateChanged(SlateJson newSlate) {
            //b/c not used here
    }

    @Override
    public void onFragmentPaused() {
    }

    @Override
    public void onSalaryUpdateTick(){
    }

    /**
     * Option selections from the host are ignored here.
     */
    @Override
    public void onOptionSelected(int selectedOptionIndex) {
        return;
    }

}
