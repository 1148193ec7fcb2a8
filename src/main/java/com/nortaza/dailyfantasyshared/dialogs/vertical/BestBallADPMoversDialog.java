/*
 * Shows a bottom sheet of players whose average draft position moved, fetched for the first
 * best-ball contest of the selected period. initializeAndDisplay builds the list and two tabs for
 * risers and fallers, dObjectOnBeginDeploy fills a four-entry period selector, and
 * dObjectOnFinishedDeploy starts the web request. The response is split into four AdpItem groups
 * whose list order matches the selector's mPositionDepth values, so picking a period indexes
 * straight into adpMovers. selectedTabIndex and adpMoversSel together decide which list the
 * adapter shows, and each path that changes either one applies that choice again.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.BestBallADPMoversAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.AdpChangeEntry;
import com.nortaza.dailyfantasyshared.webapi.BestBall.AdpItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallAdpContestMovers;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

public class BestBallADPMoversDialog extends CustomBottomSheet {
    BestBallADPMoversAdapter newAdapter = null;
    PositionRecylcerAdapter posAdapter = null;
    RecyclerView recylcerPositions = null;
    LinearLayout layoutPositions = null;
    ProgressBar loadingDialog = null;
    SportPeriod sportPeriod = null;
    List<DepthChartTeamInfo> depthChartTeamInfoList = null;

    /**
     * Period group currently on screen; it stays null until the first response is processed, and
     * the tab handler checks for that.
     */
    AdpItem adpMoversSel = null;
    List<AdpItem> adpMovers = null;
    BestBallPlayerSalaryContainer salData = null;

    /**
     * 0 shows entries with positive AdpDiff and 1 shows the rest; it is written by
     * dObjectOnTabSelected and read whenever a response or a period change arrives.
     */
    int selectedTabIndex = 0;

    public BestBallADPMoversDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        // Without a selected period and slate the sheet is neither built nor shown.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (sportPeriod == null || sportPeriod.getSelectedSlate()==null){
            return;
        }

        // Kept for the response callback, which looks up each change's PlayerId in salDict.
        salData = PlayerDatabase.getInstance().getBestBallSalaryContainer();

        DialogObject dObject = getDialogObject();
        dObject.setTabSection(true);
        dObject.setTitle("ADP Movers");
        dObject.setScrollingTabsIncluded(true);
        dObject.setPositionSelector(true);
        dObject.setTopButtonsVisible(false);

        View view = dObject.getBaseView();

        loadingDialog = view.findViewById(R.id.loadingDialog);

        // The spinner stays visible until a non-null movers response has been processed.
        loadingDialog.setVisibility(View.VISIBLE);

        RecyclerView rv = view.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        newAdapter = new BestBallADPMoversAdapter(mContext);
        rv.setAdapter(newAdapter);

        layoutPositions = getLayoutPositions();
        recylcerPositions = layoutPositions.findViewById(R.id.rvPositions);
        // Starts with no items; dObjectOnBeginDeploy supplies the four period filters.
        posAdapter = new PositionRecylcerAdapter(null, mContext);
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recylcerPositions.setLayoutManager(llm1);
        recylcerPositions.setAdapter(posAdapter);

        clearScrollingTabs(false);
        // Tab indices become selectedTabIndex: 0 lists risers (pos) and 1 lists fallers (neg).
        addScrollingTab(0, String.format("ADP Movers UP"), false);
        addScrollingTab(1, String.format("ADP Movers DOWN"), false);

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Filters are built in the same order as the groups in loadAdpMovers, and mPositionDepth 0
        // to 3 is used as the index into adpMovers, so reordering either side would show the wrong
        // period.
        List<PositionFilter> lpf = new ArrayList<>();
        PositionFilter pf = new PositionFilter();
        int posVal = 0;
        pf.mPositionName = "Total";
        pf.mFilterText = "Total";
        pf.mPositionDepth = posVal++;
        lpf.add(pf);

        PositionFilter pf1 = new PositionFilter();
        pf1.mPositionName = "Last Month";
        pf1.mFilterText = "Last Month";
        pf1.mPositionDepth = posVal++;
        lpf.add(pf1);

        PositionFilter pf2 = new PositionFilter();
        pf2.mPositionName = "Last Week";
        pf2.mFilterText = "Last Week";
        pf2.mPositionDepth = posVal++;
        lpf.add(pf2);

        PositionFilter pf3 = new PositionFilter();
        pf3.mPositionName = "Last Day";
        pf3.mFilterText = "Last Day";
        pf3.mPositionDepth = posVal++;
        lpf.add(pf3);

        posAdapter.setItems(lpf);
        // Picking a period swaps in that whole group and keeps the direction of the current tab.
        posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter newFilter) {
                VibrationHelper.vibratePhone(mContext);
                // movers are not loaded yet
                if (adpMovers == null) {
                    return;
                }
                // For example, choosing Last Month gives mPositionDepth 1, so adpMovers.get(1) is
                // the group built from result.LastMonth.
                adpMoversSel = adpMovers.get(newFilter.mPositionDepth);
                newAdapter.setItems(selectedTabIndex==0? adpMoversSel.pos:adpMoversSel.neg);
            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> newFilters) {

            }
        }, pf2); //pf2 is L7 ADP

        Rect r = new Rect();
        View rootView = ((Activity)mContext).getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(((Activity)mContext).getWindow().getAttributes());
        // Each filter chip is sized to the visible window width less 10 dp in pixels; a 1080 px
        // frame at density 3 gives 1080 - 30 = 1050 px.
        int padding = (int) UtilityHelper.convertDpToPixel(10, mContext);
        int len = r.width()-padding;

        posAdapter.setAllVisibleAtOnce(true);
        posAdapter.setSingleElementSize(len);
        posAdapter.notifyDataSetChanged();

        // The four filters added above make the count exceed 2, so the selector is shown; two or
        // fewer items would hide both the list and its layout.
        if (posAdapter.getItemCount() <= 2) {
            recylcerPositions.setVisibility(View.GONE);
            layoutPositions.setVisibility(View.GONE);
        } else {
            recylcerPositions.setVisibility(View.VISIBLE);
            layoutPositions.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dObjectOnFinishedDeploy() {
        // The fetch starts only once the sheet is deployed; force=false skips it when movers are
        // already loaded.
        loadAdpMovers(false);
    }

    @Override
    public void dObjectOnTabSelected(int tabSelected) {
        updateSelectedTab(tabSelected);
        // Stored before the null check so that a pending response still opens on this tab.
        selectedTabIndex = tabSelected;
        // movers are not loaded yet; the load callback applies the selected tab
        if (adpMoversSel == null) {
            return;
        }
        newAdapter.setItems(tabSelected==0? adpMoversSel.pos:adpMoversSel.neg);
    }

    /**
     * Requests movers unless they are already loaded or force is set; the callback rebuilds every
     * group and replaces adpMovers as a whole.
     */
    private void loadAdpMovers(boolean force) {
        if (adpMovers == null || force) {
            // Only the first contest in the salary container is queried, using its Id and
            // BBPeriodId.
            BestBallContest bBallCont = PlayerDatabase.getInstance().getBestBallSalaryContainer().Contests.get(0);
            WebRequests.GetAdpMoversForContest(mContext,
                    sportPeriod.getSport(),
                    bBallCont.Id,
                    bBallCont.BBPeriodId,
                    new FutureCallback<BestBallAdpContestMovers>() {
                        @Override
                        public void onCompleted(Exception e, final BestBallAdpContestMovers result) {
                            // A null result leaves the spinner showing and the list empty.
                            if (result == null) {
                                return;
                            }

                            List<AdpItem> adpList = new ArrayList<>();
                            adpList.add(new AdpItem("Total", result.Total));
                            adpList.add(new AdpItem("Last Month", result.LastMonth));
                            adpList.add(new AdpItem("Last Week", result.LastWeek));
                            adpList.add(new AdpItem("Last Day", result.LastDay));

                            for (int i = 0; i < adpList.size(); i++) {
                                AdpItem adpGroup = adpList.get(i);
                                adpGroup.pos = new ArrayList<AdpChangeEntry>();
                                adpGroup.neg = new ArrayList<AdpChangeEntry>();
                                // Each change goes to exactly one side: an AdpDiff of 2.5 lands in
                                // pos, while -1.0 and 0 both land in neg, so unchanged players
                                // appear under the DOWN tab.
                                for (int index2 = 0; index2 < adpGroup.v.size(); index2++) {
                                    AdpChangeEntry change = adpGroup.v.get(index2);
                                    // Attaches the player details looked up by PlayerId, for the
                                    // adapter to show.
                                    change.player = salData.salDict.get(change.PlayerId);
                                    if (change.AdpDiff > 0) {
                                        adpGroup.pos.add(change);
                                    } else {
                                        adpGroup.neg.add(change);
                                    }
                                }
                            }

                            adpMovers = adpList;
                            // Index 2 is the Last Week group, matching the filter preselected in
                            // dObjectOnBeginDeploy.
                            adpMoversSel = adpList.get(2);
                            loadingDialog.setVisibility(View.GONE);
                            // Reads selectedTabIndex at completion time, so a tab chosen while
                            // loading is honored.
                            newAdapter.setItems(selectedTabIndex==0? adpMoversSel.pos:adpMoversSel.neg);
                        }
                    });
        }
    }


}
