/*
 * Shows a heatmap of best-ball teams ranked by one of two importance scores, with one tab per
 * score. initializeAndDisplay requires a selected slate and the salary container, then sets up the
 * list and two tabs and wires listeners onto each inner stat row. dObjectOnFinishedDeploy copies
 * the container's teams into teamSmallList and ranks them by seasonImp. Switching tabs re-sorts
 * that same list in place by seasonImp or playoffsImp and passes the playoffs flag to the adapter.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.BestBallHeatmapItemAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BestBallHeatmapDialog extends CustomBottomSheet {
    BestBallHeatmapItemAdapter newAdapter = null;

    ProgressBar loadingDialog = null;

    SportPeriod sportPeriod = null;
    BestBallPlayerSalaryContainer salData = null;

    /**
     * A separate list, so sorting reorders only these references and never salData.Teams itself.
     */
    List<TeamSmallJson> teamSmallList = new ArrayList<>();

    int selectedTabIndex = 0;

    public BestBallHeatmapDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (sportPeriod == null || sportPeriod.getSelectedSlate()==null){
            return;
        }

        salData = PlayerDatabase.getInstance().getBestBallSalaryContainer();
        // dObjectOnFinishedDeploy reads salData.Teams, so the sheet is not shown without the
        // container.
        if (salData == null) {
            return;
        }

        DialogObject dObject = getDialogObject();
        dObject.setTabSection(true);
        dObject.setTitle("Games Heatmap");
        dObject.setScrollingTabsIncluded(true);
        dObject.setPositionSelector(false);
        dObject.setTopButtonsVisible(false);

        View view = dObject.getBaseView();

        loadingDialog = view.findViewById(R.id.loadingDialog);

        loadingDialog.setVisibility(View.VISIBLE);

        RecyclerView rv = view.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        newAdapter = new BestBallHeatmapItemAdapter(mContext);
        rv.setAdapter(newAdapter);

        // One scroll listener and one touch listener are created once here and attached to every
        // stat RecyclerView the adapter reports, so all rows share the same instances.
        SyncedRecyclerStatScrollListener onScrollListener = new SyncedRecyclerStatScrollListener(newAdapter, rv);
        RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(newAdapter);
        newAdapter.setCallback(new BestBallHeatmapItemAdapter.ViewClickedInterface() {
            @Override
            public void onStatRecyclerViewCreated(RecyclerView newRecyclerView) {
                newRecyclerView.addOnItemTouchListener(itemTouchListener);
                newRecyclerView.addOnScrollListener(onScrollListener);
            }
        });

        clearScrollingTabs(false);
        addScrollingTab(0, String.format("BestBall Regular Season"), false);
        addScrollingTab(1, String.format("BestBall Playoffs"), false);

        show();
    }

    @Override
    public void dObjectOnFinishedDeploy() {
        loadingDialog.setVisibility(View.GONE);

        teamSmallList.addAll(salData.Teams);

        // Descending by seasonImp because the arguments to Double.compare are swapped, so a team
        // at 3.1 sorts ahead of one at 2.4.
        Collections.sort(teamSmallList, new Comparator<TeamSmallJson>() {
            @Override
            public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                return Double.compare(o2.seasonImp, o1.seasonImp);
            }
        });

        newAdapter.setItems(teamSmallList, false);
    }

    @Override
    public void dObjectOnTabSelected(int tabSelected) {
        updateSelectedTab(tabSelected);
        selectedTabIndex = tabSelected;

        // Tab 0 ranks by seasonImp, and any other tab ranks by playoffsImp, both highest first.
        if (tabSelected == 0) {
            Collections.sort(teamSmallList, new Comparator<TeamSmallJson>() {
                @Override
                public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                    return Double.compare(o2.seasonImp, o1.seasonImp);
                }
            });

        } else {
            Collections.sort(teamSmallList, new Comparator<TeamSmallJson>() {
                @Override
                public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                    return Double.compare(o2.playoffsImp, o1.playoffsImp);
                }
            });
        }

        // The second argument is true for every tab except 0, matching the playoffs sort above.
        newAdapter.setItems(teamSmallList, tabSelected != 0);
    }

    @Override
    public void dObjectOnBeginDeploy() {

    }
}
