/*
 * Shows the matchup details for one player's salary entry inside a host screen that drives its
 * fragments through MainFragmentInterface. The caller passes the SalaryInfo and a
 * SalaryRecyclerAdapter through initializeFrag before the view is created; otherwise onCreateView
 * returns the bare layout. onCreateView resolves the theme colours. initializeUI then binds the
 * views, builds the matchup adapter and shows a spinner, and firstTimeAssignments schedules the
 * real population half a second later. onViewCreated marks the fragment ready, and the host-event
 * callbacks either do nothing or only read that readiness flag.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.List;

public class PlayerDetailsMatchupFragment extends Fragment implements MainFragmentInterface {

    /**
     * Set to true once onViewCreated has run through onFragmentStart; isFragmentReady returns it,
     * and nothing in this class resets it.
     */
    private boolean mFragmentLayoutReady = false;

    LinearLayout llMatchupSection = null;
    LinearLayout llSingleMatchupData = null;
    ProgressBar pbLoading = null;

    /**
     * Each colour is resolved once in onCreateView from a theme-dependent resource id and stays 0
     * until then, or for good if onCreateView returns early.
     */
    int whiteColor = 0;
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
     * Built in initializeUI by BottomDrawerHelper.setupMatchupAdapter, which receives the current
     * (initially null) value, and later passed to BottomDrawerHelper.populateDaily together with
     * llSingleMatchupData.
     */
    DailyMatchupBaseAdaper matchupBaseAdaper = null;

    SportType mSportType = null;
    private SalaryInfo salaryInfo = null;
    private SalaryRecyclerAdapter mSalaryAdapter = null;
    Context mContext = null;

    /**
     * Stores the player entry, its sport (read from the entry's period) and the adapter. Call it
     * before the view is created, because onCreateView checks all three. A null salaryInfo throws
     * a NullPointerException here, since its period is read at once.
     */
    public void initializeFrag(SalaryInfo salaryInfo, SalaryRecyclerAdapter singlePlayer) {
        this.salaryInfo = salaryInfo;
        this.mSportType = salaryInfo.getPeriod().getSport();
        this.mSalaryAdapter = singlePlayer;
    }

    /**
     * Public no-argument constructor, as fragments need for framework recreation; state arrives
     * only through initializeFrag, so a recreated instance without that call shows only its
     * inflated layout.
     */
    public PlayerDetailsMatchupFragment() {
        Log.d("FragCheck", "Frag Called called");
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
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_player_matchup, container, false);
        mContext = this.getContext();

        // If any value from initializeFrag is missing, the layout is returned unpopulated, with no
        // colours resolved and no delayed work scheduled.
        if(salaryInfo == null) return view;
        if(mSportType == null) return view;
        if(mSalaryAdapter == null) return view;

        whiteColor = getResources().getColor(R.color.fscLineStar_white);
        // grayColor and gray2Color resolve from the same resource id, as do buttonOption1Color and
        // buttonOption4Color.
        grayColor = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        gray2Color = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        buttonOption1Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption2Color = getResources().getColor(UtilityHelper.getAccentColorResourceId(getActivity()));
        buttonOption3Color = getResources().getColor(UtilityHelper.getColor3ResourceId(getActivity()));
        buttonOption4Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption5Color = getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity()));
        homeAwayColorSelected = getResources().getColor(UtilityHelper.getAccentColorResourceId(mContext));
        homeAwayColorDefault = getResources().getColor(UtilityHelper.getColor6ResourceId(mContext));

        // Order matters: initializeUI binds the views and builds matchupBaseAdaper, and
        // firstTimeAssignments then uses both inside its delayed task.
        initializeUI(view);
        firstTimeAssignments();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("PlayerDetailsDFSFragment", "OnStart Called");
        getView();
        // Sets the readiness flag only after the view exists; the getView result above is
        // discarded.
        onFragmentStart();
    }

    /**
     * Marks the layout ready for isFragmentReady; an exception is passed to UtilityHelper.report
     * instead of propagating to the lifecycle call.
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
     * Notifies the host only when it is a MainActivity; a detached fragment or another host type
     * is skipped, and exceptions are printed rather than thrown.
     */
    private void fragmentIsReady() {
        try {
            FragmentActivity activity = this.getActivity();
            if (activity == null || !(activity instanceof MainActivity)) return;
            ((MainActivity) activity).onFragmentReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannersUpdated() {
    }

    /**
     * Events that call isFragmentReady only read the readiness flag and discard it, while
     * callbacks with empty bodies ignore their event entirely.
     */
    @Override
    public void onPositionFilterChanged() {
        isFragmentReady();
    }

    @Override
    public void onFiltersCleared() {
        isFragmentReady();
    }

    @Override
    public void setSearchToggled() {
    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public void onSlateChanged(SlateJson updatedSlate) {
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {
    }

    @Override
    public void onSortModeUpdated() {
    }

    @Override
    public void onRefreshStarted() {
        isFragmentReady();
    }

    @Override
    public void onRefreshComplete() {
        isFragmentReady();
    }

    @Override
    public void onPeriodChanged() {
        isFragmentReady();
    }

    @Override
    public void onPeriodPopulated() {
    }

    @Override
    public void onSalaryDataUpdated() {
        isFragmentReady();
    }

    @Override
    public void onSalaryDetailsUpdated() {
        isFragmentReady();
    }

    @Override
    public void onSalaryUpdateTick() {
    }

    @Override
    public void onOptionSelected(int index) {
    }

    @Override
    public void onBottomButtonClicked() {
    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propData) {
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> req, boolean changedSport, boolean temp) {
        isFragmentReady();
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo salaryInfo) {
        isFragmentReady();
    }

    @Override
    public void onPlayerLoveHateChanged() {
        isFragmentReady();
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum newsType) {
        isFragmentReady();
    }

    @Override
    public void onTopScoresUpdated() {
        isFragmentReady();
    }

    @Override
    public void onLineupGenerationCompleted() {
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean mostLovedList) {
        isFragmentReady();
    }

    @Override
    public void onSportsPopulated() {
    }

    @Override
    public void onSportChanged() {
        isFragmentReady();
    }

    @Override
    public void onViewModeUpdated(int newMode) {
    }

    @Override
    public void onBottomButtonMiniClicked() {
    }

    @Override
    public void onFragmentPaused() {
    }

    @Override
    public void createNewLineupSet() {
    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public void onPropQueryComplete() {
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineupsList) {
    }

    @Override
    public void onBetTypeFilterChanged() {
    }

    @Override
    public void onUsersLineupsRetrieved() {
        isFragmentReady();
    }

    @Override
    public void onSalaryQueryComplete() {
    }

    /**
     * Captures the period, sport description, game info and resources now, then fills the views
     * 500 ms later through llMatchupSection.postDelayed. It relies on initializeUI having already
     * bound llMatchupSection, llSingleMatchupData and pbLoading.
     */
    private void firstTimeAssignments() {
        if(salaryInfo == null) return;
        final SportPeriod sportPeriod = salaryInfo.getPeriod();
        final SportDescriptionJson sportDescriptionJson = salaryInfo.getPeriod().getSportDescription();
        final GameInfo gameInfo = salaryInfo.getGameInfo();
        final SportType sportType = sportDescriptionJson.getSport();
        final Resources resources = getActivity().getResources();

        llMatchupSection.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The task can run after the fragment has left its activity, so it stops when
                    // no activity is attached.
                    if(resources == null) return;
                    if(getActivity() == null) return;

                    // Fills the per-player matchup rows and the team matchup section from the
                    // player's matchup rank and both team ids before any of them is revealed.
                    BottomDrawerHelper.populateDaily(getActivity(), llSingleMatchupData, matchupBaseAdaper, sportPeriod, null, salaryInfo);
                    ViewHelper.populateTeamMatchup(
                            llMatchupSection, resources, gameInfo, sportPeriod, sportType
                            , salaryInfo.getMatchupRank()
                            , salaryInfo.getPlayerTeamId()
                            , salaryInfo.getOpposingTeamId());

                    // The spinner is hidden and the content shown only after both populate calls
                    // return; an exception inside the try skips this swap.
                    llMatchupSection.setVisibility(View.VISIBLE);
                    llSingleMatchupData.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }        }, 500);
    }

    /**
     * Binds the three views, builds the matchup adapter from the entry's period and sport, and
     * starts in the loading state, with the spinner visible and both sections gone. It reads
     * salaryInfo without its own null check and depends on the guard in onCreateView.
     */
    private void initializeUI(View view) {
        if(view == null) return;
        SportPeriod sportPeriod = salaryInfo.getPeriod();
        llMatchupSection = view.findViewById(R.id.llMatchupSection);
        llSingleMatchupData = view.findViewById(R.id.llMatchupData);
        pbLoading = view.findViewById(R.id.pbLoading);

        LinearLayoutManager linearLayoutHorizontal = new LinearLayoutManager(getActivity());
        linearLayoutHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);

        matchupBaseAdaper = BottomDrawerHelper.setupMatchupAdapter(getActivity(), matchupBaseAdaper, sportPeriod, mSportType);

        pbLoading.setVisibility(View.VISIBLE);
        llMatchupSection.setVisibility(View.GONE);
        llSingleMatchupData.setVisibility(View.GONE);
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList) {
    }
}
