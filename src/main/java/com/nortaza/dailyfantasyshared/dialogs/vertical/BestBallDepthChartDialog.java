/*
 * Shows a best-ball depth chart for one team at a time, picked from a grid of team buttons.
 * initializeAndDisplay reads the depth charts from the best-ball salary container and resets each
 * one's visibility. dObjectOnBeginDeploy builds the team grid and preselects the first team, and
 * dObjectOnFinishedDeploy hides the spinner and shows that team. Each team click stores
 * selectedTeamId and rebuilds the main list from depthChartTeamInfoList.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.BestBallDepthChartsAdapter;
import com.nortaza.dailyfantasyshared.adapters.DepthChartTeamRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;

import java.util.ArrayList;
import java.util.List;

public class BestBallDepthChartDialog extends CustomBottomSheet {
    BestBallDepthChartsAdapter newAdapter = null;

    DepthChartTeamRecyclerAdapter teamAdapter = null;
    RecyclerView recyclerTeams = null;

    ProgressBar loadingDialog = null;

    SportPeriod sportPeriod = null;
    List<DepthChartTeamInfo> depthChartTeamInfoList = null;

    /**
     * Holds -1 until a team is chosen; with no teams it stays -1 and the chart list stays empty.
     */
    int selectedTeamId = -1;

    public BestBallDepthChartDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (sportPeriod == null || sportPeriod.getSelectedSlate()==null){
            return;
        }


        BestBallPlayerSalaryContainer salData = PlayerDatabase.getInstance().getBestBallSalaryContainer();
        if(salData!= null) {
            // A missing container or list leaves depthChartTeamInfoList null, which
            // updateAdapterWithSelectedTeam checks for.
            depthChartTeamInfoList = salData.getDepthChartsDisp();
            if (depthChartTeamInfoList != null) {
                for (DepthChartTeamInfo dcti : depthChartTeamInfoList) {
                    // Clears the visibility state carried by the chart objects held in
                    // PlayerDatabase before they are shown again.
                    dcti.resetDepthChartVisibility();
                }
            }
        }

        DialogObject dObject = getDialogObject();
        dObject.setTabSection(true);
        dObject.setTitle("Depth Charts");
        dObject.setTopButtonsVisible(false);
        dObject.setExtraRV(false);

        View view = dObject.getBaseView();

        loadingDialog = view.findViewById(R.id.loadingDialog);

        loadingDialog.setVisibility(View.VISIBLE);

        RecyclerView rv = view.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        newAdapter = new BestBallDepthChartsAdapter(mContext);
        rv.setAdapter(newAdapter);

        recyclerTeams = view.findViewById(R.id.recyclerSelection2);


        clearScrollingTabs(false);
        addScrollingTab(0, String.format("pOwn",
                PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().mSlateName), false);

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        int rvWidth = getSheetWidth();
        int buttonSz = (int) UtilityHelper.convertDpToPixel(45, mContext);
        // The column count is how many 45 dp buttons fit across the sheet; 1080 px at density 3 is
        // 1080 / 135 = 8 columns, with any remainder dropped.
        int calculatedRowCount = rvWidth / buttonSz;
        GridLayoutManager glm = new GridLayoutManager(mContext, calculatedRowCount);
        recyclerTeams.setVisibility(View.VISIBLE);

        // The team adapter is created here, so it relies on depthChartTeamInfoList having been
        // loaded in initializeAndDisplay.
        teamAdapter = new DepthChartTeamRecyclerAdapter(null);
        recyclerTeams.setLayoutManager(glm);
        recyclerTeams.setAdapter(teamAdapter);
        teamAdapter.setCallback(new DepthChartTeamRecyclerAdapter.TeamClickedInterface() {
            @Override
            public void onTeamSelected(int teamId) {
                selectedTeamId = teamId;
                updateAdapterWithSelectedTeam();
            }
        });

        teamAdapter.setItems(depthChartTeamInfoList);
        // The first team in the list is preselected so the chart has content when the sheet opens.
        if (depthChartTeamInfoList != null && depthChartTeamInfoList.size() > 0) {
            int tId = depthChartTeamInfoList.get(0).TeamId;
            selectedTeamId = tId;
            teamAdapter.setSelectedFilter(tId);
        }
        teamAdapter.notifyDataSetChanged();
        if (teamAdapter.getItemCount() <= 0) {
            recyclerTeams.setVisibility(View.GONE);
        } else {
            recyclerTeams.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dObjectOnFinishedDeploy() {
        // The data is already local, so the spinner only covers the time until deploy finishes.
        loadingDialog.setVisibility(View.GONE);

        updateAdapterWithSelectedTeam();
    }

    @Override
    public void dObjectOnTabSelected(int index) {

    }

    /**
     * Wraps the first team whose TeamId matches in a single-element list; if none matches, the
     * adapter gets an empty list.
     */
    private void updateAdapterWithSelectedTeam() {
        if (depthChartTeamInfoList == null) {
            return;
        }
        List<DepthChartTeamInfo> selTeamL = new ArrayList<>();
        for (DepthChartTeamInfo dcti : depthChartTeamInfoList) {
            if (dcti.TeamId == selectedTeamId) {
                selTeamL.add(dcti);
                break;
            }
        }

        newAdapter.setItems(selTeamL);
    }
}
