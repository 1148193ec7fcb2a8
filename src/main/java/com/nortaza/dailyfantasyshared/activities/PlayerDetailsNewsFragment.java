/*
 * Lists news items for one player inside a host that drives its fragments through
 * MainFragmentInterface. The player entry arrives through one of the initializeFrag overloads
 * before the view is created: either directly as a SalaryInfo or as a player id looked up in the
 * PlayerDatabase singleton's selected period. When an entry is present, onCreateView calls
 * oneTimeSetup, which attaches a vertical PlayerNewsAdapter to the RecyclerView and loads news
 * from the entry's popup details. onViewCreated then sets the readiness flag that isFragmentReady
 * reports.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerNewsAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.List;

public class PlayerDetailsNewsFragment extends Fragment implements MainFragmentInterface {
    /**
     * Becomes true in onFragmentStart after the view is created, and nothing in this class clears
     * it.
     */
    private boolean mFragmentLayoutReady = false;

    SalaryInfo mSalaryInfo = null;
    Context mContext = null;

    public void initializeFrag(SalaryInfo salaryInfo) {
        this.mSalaryInfo = salaryInfo;
    }

    /**
     * Resolves the entry from whichever period the PlayerDatabase singleton has selected at call
     * time, so calling it before a period is chosen depends on what getSelectedPeriod returns
     * then.
     */
    public void initializeFrag(int playerId) {
        PlayerDatabase pdb = PlayerDatabase.getInstance();
        this.mSalaryInfo = pdb.getSelectedPeriod().findSalaryInfoFromPlayerId(playerId);
    }
    /**
     * Public no-argument constructor for framework recreation; the entry stays null until
     * initializeFrag is called, and onCreateView then shows only the layout.
     */
    public PlayerDetailsNewsFragment() {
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
        Log.d("PlayerDetailsNewsFragment", "Resume called");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_player_news, container, false);
        mContext = this.getContext();

        // Without an entry the news list is never set up, so the RecyclerView has no adapter or
        // layout manager from this class.
        if(this.mSalaryInfo == null) {
            return rootView;
        }

        oneTimeSetup(rootView);

        return rootView;
    }

    /**
     * Reuses an adapter already attached to the RecyclerView; otherwise it creates one with a
     * vertical, non-reversed LinearLayoutManager. News is appended from the entry's popup details,
     * and when those details are null the list stays empty.
     */
    private void oneTimeSetup(View rootView){
        RecyclerView recyclerView = rootView.findViewById(R.id.rvNews);
        PlayerNewsAdapter playerNewsAdapter = (PlayerNewsAdapter) recyclerView.getAdapter();
        if (playerNewsAdapter == null) {
            playerNewsAdapter = new PlayerNewsAdapter(mContext, true);
            recyclerView.setAdapter(playerNewsAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        }

        if(mSalaryInfo == null) return;
        // News is loaded only here, when the view is created; onNewsItemsUpdated only reads the
        // readiness flag, so later news changes do not refresh this list.
        PlayerPopupSummaryJson popupDetails = mSalaryInfo.getPopupDetails();
        if (popupDetails != null) {
            playerNewsAdapter.addNewsItems(popupDetails.News);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("PlayerDetailsNewsFragment", "OnStart Called");
        getView();
        onFragmentStart();
    }

    /**
     * Sets the flag read by isFragmentReady; any exception goes to UtilityHelper.report instead of
     * escaping onViewCreated.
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
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList) {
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
}
