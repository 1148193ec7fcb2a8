/*
 * Lets the user choose which teams a StackFinder may stack, using an ownership adapter and a
 * results adapter supplied by the caller. initializeAndDisplay checks for a selected period and
 * slate, wires the select-all and remove-all buttons, and shows the ownership adapter in a
 * one-column grid. Each button changes team inclusion on the finder, recomputes stacks with
 * getStacks(true) and redraws the ownership list. The results adapter is only read for its item
 * count in the header label. initializeCategoryAdapters sets up two horizontal stat rows, a
 * category row and a name row, that share one header adapter.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

public class StackFinderTeamsDialog extends CustomSideSheet
{
    /**
     * Owned by the caller; this sheet only displays it and asks it to redraw after bulk changes.
     */
    TeamStackOwnershipAdapter mTeamStackOwnershipAdapter;
    LinearLayout llTeamSection = null;
    StatCategoryAdapter mStatCatAdapter = null;
    v95_StatAdapter headerStatAdapter = null;
    /**
     * These stat views and adapters are filled only by initializeCategoryAdapters.
     */
    RecyclerView rvStatCat = null;
    RecyclerView rvStatName = null;
    private StackFinder mStackFinder;
    TeamStackRecyclerAdapter mResultStackAdapter;
    public StackFinderTeamsDialog(Context context, StackFinder tso,  TeamStackOwnershipAdapter stackAdapter, TeamStackRecyclerAdapter resultStackAdapter)
    {
        super(context);
        mStackFinder = tso;
        mTeamStackOwnershipAdapter = stackAdapter;
        mResultStackAdapter = resultStackAdapter;
    }


    @Override
    public void initializeAndDisplay() {

        // Failures are reported and show() still runs, but the early returns for a missing period
        // or slate leave before show().
        try {
            SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(mContext, "Period is not set yet.");
                return;
            }

            SlateJson selectedSlate = sportPeriod.getSelectedSlate();
            if (selectedSlate == null) {
                UtilityHelper.showCustomToast(mContext, "Slate is not set yet.");
                return;
            }

            View currentview = getDialogObject().getBaseView();
            llTeamSection = (LinearLayout) currentview.findViewById(R.id.llTeamSection);
            TextView btnSelectAll = (TextView) currentview.findViewById(R.id.tvTeamSelectAll);
            TextView btnRemoveAll = (TextView) currentview.findViewById(R.id.tvTeamRemoveAll);

            // Setup buttons
            btnSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mStackFinder.toggleAllTeams(true);
                        // Every team gets the value 50 from the ownership adapter after the finder
                        // includes all teams, then stacks are recomputed before the list is
                        // redrawn.
                        mTeamStackOwnershipAdapter.setPrimaryAll(50);
                        mStackFinder.getStacks(true);
                        mTeamStackOwnershipAdapter.notifyDataSetChanged();
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
            });

            btnRemoveAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Unlike select-all, this path also clears both the away and home
                        // inclusion on every game of the period before the finder drops all teams.
                        for (GameInfo gi : sportPeriod.getGameInfoList()) {
                            gi.setAwayTeamIncluded(false, false);
                            gi.setHomeTeamIncluded(false, false);
                        }
                        mStackFinder.toggleAllTeams(false);
                        mStackFinder.getStacks(true);
                        mTeamStackOwnershipAdapter.notifyDataSetChanged();

                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // Update team ownership list
            RecyclerView recyclerTeams = currentview.findViewById(R.id.recyclerTeams);
            // A grid with span 1 lays items out in a single column, like a vertical list.
            GridLayoutManager glm = new GridLayoutManager(mContext, 1);
            RecyclerView.LayoutManager linearLayoutManager = glm;
            recyclerTeams.setLayoutManager(linearLayoutManager);

            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
            recyclerTeams.setItemAnimator(defaultItemAnimator);
            recyclerTeams.setAdapter(mTeamStackOwnershipAdapter);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {

        // The stack count in the label is read once when the sheet deploys.
        setupSectionTabs("Teams",R.drawable.v95_icon_chevron_left,String.format("Show %d Stacks",mResultStackAdapter.getItemCount()),true,true,false,false);
    }

    private void initializeCategoryAdapters()
    {
        // Both paddings are converted from dp once and reused for the two rows below.
        int dp20 = (int) UtilityHelper.convertDpToPixel(20f, mContext);
        int dp5 = (int) UtilityHelper.convertDpToPixel(5f, mContext);

        rvStatCat = getDialogObject().getBaseView().findViewById(R.id.recyclerStatCategory);
        rvStatName = getDialogObject().getBaseView().findViewById(R.id.recyclerStatName);
        // The two managers are built with identical settings, so it does not matter which list
        // receives which one.
        LinearLayoutManager hstatcat = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        LinearLayoutManager hstatname = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);

        rvStatName.setVisibility(View.VISIBLE);
        rvStatName.setLayoutManager(hstatcat);
        rvStatName.setPadding(0, dp20, dp5, 0);
        rvStatName.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)rvStatName.getLayoutParams();
        // A negative top margin of 46dp pulls the name row upward over the view above it.
        param.setMargins(0,-(int) UtilityHelper.convertDpToPixel(46, mContext),0,0);

        rvStatCat.setVisibility(View.VISIBLE);
        rvStatCat.setPadding(0, 0, dp5, 0);
        // With clipToPadding off, items scroll through the 5dp right padding instead of being cut
        // at it.
        rvStatCat.setClipToPadding(false);
        rvStatCat.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rvStatCat.setLayoutManager(hstatname);

        // Grid Adapter
        headerStatAdapter = new v95_StatAdapter(mContext, false);
        headerStatAdapter.setShowValue(false);
        headerStatAdapter.setBubbleMode(false);
        headerStatAdapter.setMatchColumnForHighlight(true);

        headerStatAdapter.setStatNameHeightDp(16);
        headerStatAdapter.setTotalHeightDp(26);
        headerStatAdapter.setBackgroundOverrideColor(R.color.transparent);

        // Player Stat
        mStatCatAdapter = new StatCategoryAdapter(null, headerStatAdapter);
        mStatCatAdapter.setViewHeightDp(50);
        mStatCatAdapter.setNamePaddingDp(2);
        mStatCatAdapter.setParentBottomPaddingDp(26);
        rvStatCat.setAdapter(mStatCatAdapter);
        rvStatName.setAdapter(headerStatAdapter);
    }

}
