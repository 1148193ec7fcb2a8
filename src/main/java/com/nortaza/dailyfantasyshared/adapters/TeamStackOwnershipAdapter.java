/*
 * Backs a RecyclerView of team stacks for one slate: each row shows a TeamStackInfoEntity with
 * opponent details, a horizontal strip of sport-specific stat categories, and controls for primary
 * exposure and inclusion. setGameList is the entry point. It fills mOwnershipList, builds per-team
 * stat lists in mStatDict through the sport builders, colors every stat by its rank across teams,
 * sorts the rows and then recounts the totals. Every change to a percent or to the Excluded flag
 * ends in sendPercentCallback. That method caches the totals, mirrors exclusions into the
 * StackFinder unless mSFViewOnly is set, and tells the registered listener. mSFViewOnly also picks
 * the row layout and decides whether tapping a row toggles the team.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TeamStackOwnershipAdapter extends RecyclerView.Adapter<TeamStackOwnershipAdapter.ViewHolder> {

    /**
     * Listener for the screen that owns the list. onTotalPercentChanged fires at the end of every
     * sendPercentCallback. onIncludedChanged follows any change to which teams are excluded.
     * onDataSorted fires only after a sort started from a tapped stat cell, never after the sort
     * setGameList performs while loading.
     */
    public interface TeamStackPercentCallback{
        public void onTotalPercentChanged();
        public void onIncludedChanged();
        public void onDataSorted();
    }

    /**
     * Caches one row's views plus the team it shows. mTeam and Pos are written in
     * onBindViewHolder, and the click listeners created once in onCreateViewHolder read them at
     * tap time, so they always act on the team from the holder's most recent bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTeamIncluded;
        TextView tvTeamAbbrev;
        ImageView ivStackTeamImg;
        TextView tvVersusOrAt;
        LinearLayout llSeekerContent;
        TextView tvExposuresCollapsed;
        LinearLayout llExpandedContent;
        LinearLayout llCollapsedContent;
        TextView tvOpponentInfo;
        TextView tvOpponentInfo2;
        public RecyclerView recyclerViewStats1;
        CategoryStatViewAdapter mCategoryStatAdapter;
        View viewMatchupColor;
        LinearLayout buttonOverallExposure;
        LinearLayout buttonOverallExposureExclude;
        LinearLayout llExposureDec;
        LinearLayout llExposureInc;
        LinearLayout llExposureCenter;
        /**
         * Adapter position at bind time; the exclude handlers refresh the row by this value, while
         * the +/- handlers look the team up again in mOwnershipList.
         */
        int Pos;
        TeamStackInfoEntity mTeam;

        public ViewHolder(View itemView) {
            super(itemView);

            ivTeamIncluded = itemView.findViewById(R.id.ivTeamIncluded);
            tvTeamAbbrev = itemView.findViewById(R.id.tvTeamAbbrev);
            ivStackTeamImg = itemView.findViewById(R.id.ivStackTeamImg);
            tvVersusOrAt = itemView.findViewById(R.id.tvVersusOrAt);
            llSeekerContent = itemView.findViewById(R.id.llSeekerContent);
            tvExposuresCollapsed= itemView.findViewById(R.id.tvExposuresCollapsed);
            llExpandedContent = itemView.findViewById(R.id.llExpandedContent);
            llCollapsedContent = itemView.findViewById(R.id.llCollapsedContent);
            tvOpponentInfo= itemView.findViewById(R.id.tvOpponentInfo);
            tvOpponentInfo2= itemView.findViewById(R.id.tvOpponentInfo2);
            recyclerViewStats1 = (RecyclerView)itemView.findViewById(R.id.recyclerViewStats1);
            viewMatchupColor = itemView.findViewById(R.id.viewMatchupColor);
            // Each row owns its own horizontal stat-strip adapter; its categories are replaced on
            // every bind and its sort-request callback is wired in onCreateViewHolder.
            mCategoryStatAdapter = new CategoryStatViewAdapter(itemView.getContext());
            recyclerViewStats1.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewStats1.setAdapter(mCategoryStatAdapter);

            buttonOverallExposureExclude = itemView.findViewById(R.id.buttonOverallExposureExclude);
            buttonOverallExposure = itemView.findViewById(R.id.buttonOverallExposure);
            // The three tap zones live inside the buttonOverallExposure layout, so they are found
            // from that view rather than from itemView; the layout must contain these ids or the
            // holder cannot be built.
            llExposureDec = buttonOverallExposure.findViewById(R.id.llLeftInc);
            llExposureInc = buttonOverallExposure.findViewById(R.id.llRightInc);
            llExposureCenter = buttonOverallExposure.findViewById(R.id.llCenter);
        }
    }

    /**
     * Copy of the games passed to setGameList, replaced under its own lock.
     */
    private List<GameInfo> mGameList = new ArrayList<>();
    private Activity mActivity;
    private SportPeriod mPeriod;
    /**
     * Salary rows for mSlate, loaded once per setGameList; the baseball builder takes this team's
     * starters from it.
     */
    private List<SalaryInfo> mSalaryList;
    /**
     * Rows in display order. beginSort reorders it in place, and most writers hold its monitor
     * while changing membership or order.
     */
    private List<TeamStackInfoEntity> mOwnershipList = new ArrayList<>();
    /**
     * Slate from setGameList; its lineup options supply the team list when no explicit list is
     * given, and the builders ask mPeriod for its salaries.
     */
    private SlateJson mSlate;
    private TeamStackPercentCallback mCallback = null;
    /**
     * Receives the excluded team ids: from sendPercentCallback in edit mode, or directly from the
     * row and exclude-button taps in view-only mode.
     */
    private StackFinder mStackFinder = null;
    /**
     * When true, rows use the view-only layout, tapping a row toggles exclusion and asks the
     * StackFinder for stacks again, and sendPercentCallback leaves the StackFinder's exclusion
     * list alone.
     */
    private boolean mSFViewOnly = false;

    /**
     * Cached by sendPercentCallback: the sum of primary percents over included teams only; read
     * through getPrimaryAllocated.
     */
    private int mTotalPrimaryPctAllocated = 0;
    private int mSecondaryPctAllocated = 0;
    /**
     * Number of non-excluded teams, refreshed by sendPercentCallback and by countOwnershipTotal.
     */
    private int mIncludedTeams = 0;
    /**
     * Stat categories built by the sport builders, keyed by team id. Entries are only added, never
     * cleared, so teams from earlier setGameList calls stay here and still take part in coloring.
     */
    private HashMap<Integer, List<CategoryStatViewAdapter.StatCategoryContainer>> mStatDict = new HashMap<>();
    /**
     * When true, beginSort orders rows by ascending value of the selected stat; when false, by
     * descending value.
     */
    private boolean mSortDirDesc = true;
    /**
     * Category id and element index of the active sort. Both are -1 until the first beginSort, so
     * the beginSort(0, 0) in the first setGameList always takes the new-selection path.
     */
    private int mSelectedCategoryId = -1;
    private int mSelectedElementIndex = -1;
    /**
     * Position inside the stat strip of the last tapped cell; while it is -1, binding does not
     * scroll the strip.
     */
    private int mSelectedStatPosition = -1;
    /**
     * Read in onBindViewHolder to choose between the collapsed and expanded blocks; view-only rows
     * ignore it and always show the expanded block.
     */
    public boolean mExpanded = true;

    /**
     * expandAllfirst seeds mExpanded. viewOnly should stay fixed for the adapter's life, because
     * onCreateViewHolder picks the row layout from it and existing holders are not rebuilt.
     */
    public TeamStackOwnershipAdapter(Activity activity, StackFinder sf, boolean viewOnly, boolean expandAllfirst){
        mActivity = activity;
        mStackFinder = sf;
        mExpanded = expandAllfirst;
        mSFViewOnly = viewOnly;
    }

    public void setCallback(TeamStackPercentCallback callback){
        mCallback = callback;
    }
    public void toggleExpand() {
        expandCollapseAll(!mExpanded);
    }
    public boolean isContentExpanded(){
        return mExpanded;
    }

    /**
     * Calls notifyDataSetChanged only when the state actually changes, then returns the resulting
     * state.
     */
    public boolean expandCollapseAll(boolean expand) {
        if (mExpanded != expand){
            mExpanded = expand;
            notifyDataSetChanged();
        }
        return mExpanded;
    }

    private void triggerOnIncludedChanged(){
        if (mCallback != null) mCallback.onIncludedChanged();
    }

    /**
     * If every team is excluded, including when the list is empty, all teams are included;
     * otherwise all are excluded. So a single included team among ten is enough to exclude all
     * ten.
     */
    public void toggleAllInclude(){
        if (getAllTeamsExcluded()){
            toggleAll(true);
        } else toggleAll(false);
    }
    /**
     * Excluded teams drop to 0/0 and included teams reset to 50/50, which discards any per-team
     * values set earlier.
     */
    public void toggleAll(boolean include){
        for (TeamStackInfoEntity ti: mOwnershipList){
            ti.Excluded = !include;
            if (ti.Excluded) {
                ti.OwnershipPercentPrimary = 0;
                ti.OwnershipPercentSecondary = 0;
            } else {
                ti.OwnershipPercentPrimary = 50;
                ti.OwnershipPercentSecondary = 50;
            }
        }
        notifyDataSetChanged();
        // Totals are recounted before onIncludedChanged fires, so listeners reading the getters
        // see the new counts.
        sendPercentCallback();
        triggerOnIncludedChanged();
    }

    public int getSecondaryPctAllocated(){
        return mSecondaryPctAllocated;
    }
    public int getPrimaryAllocated(){
        return mTotalPrimaryPctAllocated;
    }
    public int getIncludedTeams() {
        return mIncludedTeams;
    }
    /**
     * Recounts totals over included teams only and caches them for the getters. Example: teams at
     * 50/40, 100/60 and an excluded 0/0 give primary 150, secondary 100 and two included. Run it
     * after any Excluded change, otherwise the cached counts and, in edit mode, the StackFinder's
     * exclusions fall out of step with the list.
     */
    private void sendPercentCallback(){
        int total = 0;
        int secondary = 0;
        int included = 0;
        for (TeamStackInfoEntity ti : mOwnershipList){
            if (!ti.Excluded) {
                total += ti.OwnershipPercentPrimary;
                secondary += ti.OwnershipPercentSecondary;
                included += 1;
                // Every team's state is pushed on each recount, not only teams whose flag just
                // changed.
                if (!mSFViewOnly) mStackFinder.removeExcludedTeam(ti.TeamId);
            } else {
                if (!mSFViewOnly) mStackFinder.addExcludedTeam(ti.TeamId);
            }
        }
        mTotalPrimaryPctAllocated = total;
        mSecondaryPctAllocated = secondary;
        mIncludedTeams = included;

        if (mCallback != null) mCallback.onTotalPercentChanged();
    }

    /**
     * The value is clamped to 0..100 and applied only to included teams; excluded teams keep their
     * secondary value.
     */
    public void setSecondaryAll(int pct){
        if (pct > 100) pct = 100;
        if (pct < 0) pct = 0;

        for (TeamStackInfoEntity ti : mOwnershipList) {
            if (!ti.Excluded) {
                ti.OwnershipPercentSecondary = pct;
            }
        }

        notifyDataSetChanged();
        sendPercentCallback();
    }
    /**
     * Unlike setSecondaryAll, this changes every team. Any pct above 0 includes all teams, and 0
     * excludes all, each with the same primary value. Example: setPrimaryAll(130) clamps to 100
     * and includes every team at 100%.
     */
    public void setPrimaryAll(int pct){
        if (pct > 100) pct = 100;
        if (pct < 0) pct = 0;

        for (TeamStackInfoEntity ti : mOwnershipList) {
            if (pct > 0 && ti.Excluded) {
                ti.Excluded = false;
            } else if (pct == 0 & !ti.Excluded) {
                ti.Excluded = true;
            }
            ti.OwnershipPercentPrimary = pct;
        }

        notifyDataSetChanged();
        sendPercentCallback();
    }

    /**
     * Sums primary over included teams but divides by the size of the whole list, excluded teams
     * included. Example: four teams with two included at 50 each give 100 / 4 = 25. An empty list
     * returns 0, and the float result is truncated to int.
     */
    public int getPrimaryAvg(){
        float total = 0;
        for (TeamStackInfoEntity ti : mOwnershipList){
            if (!ti.Excluded) {
                total += ti.OwnershipPercentPrimary;
            }
        }

        return (int)(mOwnershipList.size() > 0 ? (total / mOwnershipList.size()) : total);
    }

    /**
     * Returns the common primary percent, such as "50%", when every team, excluded ones too, has
     * the same value; otherwise "-". An empty list yields "0%".
     */
    public String getExposureString(){
        int pct = 0;
        if (!mOwnershipList.isEmpty()) pct = mOwnershipList.get(0).OwnershipPercentPrimary;
        for (TeamStackInfoEntity ti : mOwnershipList){
            if (pct != ti.OwnershipPercentPrimary) return "-";
        }
        return String.format("%d%%", pct);
    }

    /**
     * Dispatches to the builder for the period's sport. Both esports types share one builder, and
     * the football and basketball variants share theirs. Sports not listed get no mStatDict entry,
     * so their rows hide the stat strip and sort as 0.
     */
    private void ProcessTeamForSportSpecific(TeamStackInfoEntity tsi){
        try {
            switch(mPeriod.getSport()){
                case CounterStrikeGo:
                case LeagueOfLegends:
                    ProccessLeagueOfLegends(tsi);
                    break;
                case Baseball:
                    ProccessBaseball(tsi);
                    break;
                case CollegeFootball:
                case Football:
                case CanadianFootball:
                    ProccessFootball(tsi);
                    break;
                case WNBA:
                    ProccessWNBA(tsi);
                    break;
                case CollegeBasketball:
                case Basketball:
                    ProccessBasketball(tsi);
                    break;
                case Hockey:
                    ProccessHockey(tsi);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Builds only the Game Factors category. When there is no game JSON the money line stays 0
     * before the win chance is computed, and the chance is scaled by 100 and truncated for the
     * "NN% win" text. A WNbaRank object is assigned, but none of its ranks are filled here.
     */
    private void ProccessLeagueOfLegends(TeamStackInfoEntity tsi){
        List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
        try {
            tsi.mWnbaranks  = new TeamStackInfoEntity.WNbaRank();

            CategoryStatViewAdapter.StatCategoryContainer cat1 = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);

            double ml = 0;
            GameInfoJson gameJson = tsi.Game.getGameJson();
            if (gameJson != null) ml = gameJson.getVegasMoneyLineOdds(tsi.TeamId);
            double win = MathHelper.GetWinChancePctFromVegasMoneyLine((int) ml) * 100;
            cat1.createStatEle("Win %", String.format("%d%% win", (int)win));
            cat1.createStatEle("Vegas Odds", String.format("%.1f", tsi.Game.getGameJson().getTeamOdds(tsi.TeamId)), true);

            statCategories.add(cat1);

        }catch(Exception ex){
            // Errors are reported, and the partly filled list is still stored below, so this team
            // can end up with fewer categories than the others.
            UtilityHelper.report(ex);
        }

        //add to dictionary
        mStatDict.put(tsi.TeamId, statCategories);
    }

    /**
     * Builds three categories with ids 0, 1 and 2: game factors, opponent defense and opponent
     * rank by position. beginSort and getActiveSortValue match on these ids, and
     * proccessDataColoring groups categories by their order in the list, so the order must stay
     * the same for every team.
     */
    private void ProccessWNBA(TeamStackInfoEntity tsi){
        List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
        try {
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);

            PlayerMatchupItemJson overallDefItem = null;
            PlayerMatchupItemJson cRankItem = null;
            PlayerMatchupItemJson fRankItem = null;
            PlayerMatchupItemJson gRankItem = null;

            tsi.mWnbaranks  = new TeamStackInfoEntity.WNbaRank();

            CategoryStatViewAdapter.StatCategoryContainer cat1 = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);
            cat1.createStatEle("Imp Pts", String.format("%.1f", impliedScore));
            cat1.createStatEle("Over/Under", String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()));
            statCategories.add(cat1);

            //get overall team rank against position-type
            List<SalaryInfo> siList = mPeriod.getSalaryListForSlate(mSlate, false);
            // Only this team's players with status Starting are tried. Each matchup item is taken
            // from the first starter for whom the period returns one, and is skipped once found.
            // If no starter yields an item, its rank field keeps its default and the related cells
            // show "-".
            for (SalaryInfo si : siList) {
                if (si.getPlayerTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {

                    // Column 7 of the overall item feeds DefenseRank and the "Rank" cell below;
                    // the three position items use column 6.
                    if (overallDefItem == null) {
                        overallDefItem = mPeriod.findMatchupDataItemForPlayer("defOverall", si);
                        if (overallDefItem != null)
                            tsi.mWnbaranks.DefenseRank = (int) overallDefItem.getValue(7);
                    }
                    if (cRankItem == null){
                        cRankItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingC", si);
                        if (cRankItem != null)
                            tsi.mWnbaranks.CRank = (int) cRankItem.getValue(6);
                    }
                    if (fRankItem == null){
                        fRankItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingF", si);
                        if (fRankItem != null)
                            tsi.mWnbaranks.FRank = (int) fRankItem.getValue(6);
                    }
                    if (gRankItem == null){
                        gRankItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingG", si);
                        if (gRankItem != null)
                            tsi.mWnbaranks.GRank = (int) gRankItem.getValue(6);
                    }
                }
            }

            // The headers fall back to the word "Opponent" when the period has no name for the
            // other team.
            String oppAbbrev = mPeriod.getOpposingTeamName(tsi.TeamId, tsi.GameId);

            CategoryStatViewAdapter.StatCategoryContainer cat2 = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s DEF L20", oppAbbrev != null ? oppAbbrev : "Opponent"), 1);

            cat2.createStatEle("PTS/G", getStatValueString(overallDefItem, 0));
            cat2.createStatEle("REB/G", getStatValueString(overallDefItem, 1));
            cat2.createStatEle("AST/G", getStatValueString(overallDefItem, 2));
            cat2.createStatEle("Pace", getStatValueString(overallDefItem, 5));
            cat2.createStatEle("Rank", getStatValueString(overallDefItem, 7));
            cat2.createStatEle("FPPG", getStatValueString(overallDefItem, 8));

            statCategories.add(cat2);

            CategoryStatViewAdapter.StatCategoryContainer cat3 = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s Pos Rank vs Starters L20", oppAbbrev != null ? oppAbbrev : "Opponent"), 2);

            cat3.createStatEle("Rank vs G", getStatValueString(gRankItem, 6));
            cat3.createStatEle("Rank vs F", getStatValueString(fRankItem, 6));
            cat3.createStatEle("Rank vs C", getStatValueString(cRankItem, 6));
            statCategories.add(cat3);

        }catch(Exception ex){
            UtilityHelper.report(ex);
        }

        //add to dictionary
        mStatDict.put(tsi.TeamId, statCategories);
    }

    /**
     * Runs the same starter scan as the WNBA builder but tracks five position items, PG, SG, SF,
     * PF and C, into NbaRank. Again three categories with ids 0 to 2 are built, and the list is
     * stored even after a failure.
     */
    private void ProccessBasketball(TeamStackInfoEntity tsi){
        List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
        try {
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);

            PlayerMatchupItemJson overallDefItem = null;
            PlayerMatchupItemJson cRankItem = null;
            PlayerMatchupItemJson pgRankItem = null;
            PlayerMatchupItemJson pfRankItem = null;
            PlayerMatchupItemJson sgRankItem = null;
            PlayerMatchupItemJson sfRankItem = null;


            tsi.mNbaRanks  = new TeamStackInfoEntity.NbaRank();

            CategoryStatViewAdapter.StatCategoryContainer cat1 = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);
            cat1.createStatEle("Imp Pts", String.format("%.1f", impliedScore));
            cat1.createStatEle("Over/Under", String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()));
            statCategories.add(cat1);

            //get overall team rank against position-type
            List<SalaryInfo> siList = mPeriod.getSalaryListForSlate(mSlate, false);
            // One starter can supply several items in a single pass; later starters only fill the
            // items that are still null.
            for (SalaryInfo si : siList) {
                if (si.getPlayerTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {

                    if (overallDefItem == null) {
                        overallDefItem = mPeriod.findMatchupDataItemForPlayer("defOverall", si);
                        if (overallDefItem != null)
                            tsi.mNbaRanks.DefenseRank = (int) overallDefItem.getValue(7);
                    }
                    if (cRankItem == null){
                        cRankItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingC", si);
                        if (cRankItem != null)
                            tsi.mNbaRanks.CRank = (int) cRankItem.getValue(6);
                    }
                    if (pgRankItem == null){
                        pgRankItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingPG", si);
                        if (pgRankItem != null)
                            tsi.mNbaRanks.PGRank = (int) pgRankItem.getValue(6);
                    }
                    if (pfRankItem == null){
                        pfRankItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingPF", si);
                        if (pfRankItem != null)
                            tsi.mNbaRanks.PFRank = (int) pfRankItem.getValue(6);
                    }
                    if (sgRankItem == null){
                        sgRankItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingSG", si);
                        if (sgRankItem != null)
                            tsi.mNbaRanks.SGRank = (int) sgRankItem.getValue(6);
                    }
                    if (sfRankItem == null){
                        sfRankItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingSF", si);
                        if (sfRankItem != null)
                            tsi.mNbaRanks.SFRank = (int) sfRankItem.getValue(6);
                    }
                }
            }

            String oppAbbrev = mPeriod.getOpposingTeamName(tsi.TeamId, tsi.GameId);

            CategoryStatViewAdapter.StatCategoryContainer cat2 = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s DEF L20",oppAbbrev != null ? oppAbbrev : "Opponent"), 1);

            cat2.createStatEle("PTS/G", getStatValueString(overallDefItem, 0));
            cat2.createStatEle("REB/G", getStatValueString(overallDefItem, 1));
            cat2.createStatEle("AST/G", getStatValueString(overallDefItem, 2));
            cat2.createStatEle("Pace", getStatValueString(overallDefItem, 5));
            cat2.createStatEle("Rank", getStatValueString(overallDefItem, 7));
            cat2.createStatEle("FPPG", getStatValueString(overallDefItem, 8));

            statCategories.add(cat2);

            CategoryStatViewAdapter.StatCategoryContainer cat3 = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s Rank vs. Starting Pos L20", oppAbbrev != null ? oppAbbrev : "Opponent"), 2);

            cat3.createStatEle("Rank vs PG", getStatValueString(pgRankItem, 6));
            cat3.createStatEle("Rank vs SG", getStatValueString(sgRankItem, 6));
            cat3.createStatEle("Rank vs SF", getStatValueString(sfRankItem, 6));
            cat3.createStatEle("Rank vs PF", getStatValueString(pfRankItem, 6));
            cat3.createStatEle("Rank vs C", getStatValueString(cRankItem, 6));
            statCategories.add(cat3);

        }catch(Exception ex){
            UtilityHelper.report(ex);
        }

        //add to dictionary
        mStatDict.put(tsi.TeamId, statCategories);
    }

    /**
     * Game Factors always gets implied goals and over/under. The two goalie-based categories, and
     * two more Game Factors cells, exist only when the period finds a starting goalie for the
     * opposing team in this game.
     */
    private void ProccessHockey(TeamStackInfoEntity tsi){
        List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
        try {
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);

            CategoryStatViewAdapter.StatCategoryContainer cat1 = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);

            cat1.createStatEle("Imp Goals", String.format("%.1f", impliedScore));
            cat1.createStatEle("Over/Under", String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()));
            statCategories.add(cat1);

            // Stored on the entity so onBindViewHolder can show the goalie's name without looking
            // it up again.
            tsi.mOppGoalie  = mPeriod.findStartingGoalie(tsi.Game.getOpposingTeam(tsi.TeamId), tsi.Game.getGameId());
            if (tsi.mOppGoalie != null) {
                PlayerMatchupItemJson goalieStat = mPeriod.findMatchupDataItemForPlayer("goalieLast5", tsi.mOppGoalie);
                PlayerMatchupItemJson teamStat = mPeriod.findMatchupDataItemForPlayer("goalieOppTeam5", tsi.mOppGoalie);


                CategoryStatViewAdapter.StatCategoryContainer cat2 = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s Last 5 Games", tsi.mOppGoalie.getName()), 1);
                cat2.createStatEle("Saves Allowed/G",getStatValueString (goalieStat, 1));
                cat2.createStatEle("Goals Allowed/G", getStatValueString(goalieStat,2));
                statCategories.add(cat2);

                CategoryStatViewAdapter.StatCategoryContainer cat3 = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s's Last 5 Games", tsi.Abbrev), 2);
                cat3.createStatEle("Shots/G", getStatValueString(teamStat,1));
                cat3.createStatEle("Goals/G", getStatValueString(teamStat,2));
                cat3.createStatEle("PM Delta/G", getStatValueString(teamStat,4));
                statCategories.add(cat3);

                // cat1 is already in statCategories, and these cells still appear because the list
                // holds the same object. Combined shots add column 0 of the goalie item to column
                // 1 of the team item, each 0 when missing: 28.5 and 31.0 give "59.50".
                cat1.createStatEle("Avg Salary", getStatValueString(teamStat,6));
                double combinedShots = getStatValue(goalieStat,0)+ getStatValue(teamStat,1);
                cat1.createStatEle("Combined Shots/G", String.format("%.2f",combinedShots));
            }
        }catch(Exception ex){
            UtilityHelper.report(ex);
        }
        //add to dictionary
        mStatDict.put(tsi.TeamId, statCategories);
    }

    /**
     * Unlike the WNBA, basketball and hockey builders, this one stores the list only at the end of
     * the try, so any exception leaves the team with no mStatDict entry at all.
     */
    private void ProccessFootball(TeamStackInfoEntity tsi){
        try {
            PlayerMatchupItemJson qbMatchup = null;
            PlayerMatchupItemJson rbMatchup = null;
            PlayerMatchupItemJson wrMatchup = null;

            PlayerMatchupItemJson dstAltSeason = null;
            PlayerMatchupItemJson qbAltL4 = null;
            PlayerMatchupItemJson rbAltL4 = null;
            PlayerMatchupItemJson wrAltL4 = null;
            PlayerMatchupItemJson dstAltL4 = null;

            tsi.FootballRanks = new TeamStackInfoEntity.FootballRank();

            List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
            List<SalaryInfo> siList = mPeriod.getSalaryListForSlate(mSlate, false);
            SalaryInfo qbSalary = null, rbSalary = null, wrSalary = null, dstSalary = null;

            //for each starting player, pick the opposing dst and this team's first qb, rb and wr matchups
            for (SalaryInfo si : siList) {
                // Starters whose opponent is this team are checked only for the opposing defense,
                // and the else-branch handles this team's own starters. An opposing starter
                // without "D" in its position is skipped rather than tested as a team player.
                if (si.getOpposingTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting){
                    //opposing team dst
                    if (dstSalary == null && si.getPosition().indexOf("D") >= 0) {
                        dstAltSeason = mPeriod.findMatchupDataItemForPlayer("dstSeason", si);
                        dstAltL4 = mPeriod.findMatchupDataItemForPlayer("dstLast4", si);
                        dstSalary = si;
                    }
                } else if (si.getPlayerTeamId() == tsi.TeamId
                        && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                    // Each position keeps its first matching starter. Positions are matched by
                    // substring, so any position string containing "QB" counts as the quarterback.
                    if (qbSalary == null && si.getPosition().indexOf("QB") >= 0) {
                        PeriodMatchupDataJson pmd = mPeriod.findMatchupDataItem("qbOpposing");
                        if (pmd != null) {
                            qbMatchup = pmd.getPlayerMatchup(si);
                        }
                        // The rank comes from the "Opp Rank" column of the matchup data set when
                        // it exists; otherwise the salary row's own opposing rank is used.
                        int rank = pmd != null ? (int) pmd.getValue(qbMatchup, "Opp Rank") : si.getOpposingRank();
                        tsi.FootballRanks.RankVersusQuarterbacks = rank;

                        pmd = mPeriod.findMatchupDataItem("qbOpposingL4");
                        if (pmd != null) {
                            qbAltL4 = pmd.getPlayerMatchup(si);
                        }
                        qbSalary = si;

                    } else if (rbSalary == null && si.getPosition().indexOf("RB") >= 0) {
                        PeriodMatchupDataJson pmd = mPeriod.findMatchupDataItem("rbOpposing");
                        if (pmd != null) {
                            rbMatchup = pmd.getPlayerMatchup(si);
                        }
                        int rank = pmd != null ? (int) pmd.getValue(rbMatchup, "Opp Rank") : si.getOpposingRank();
                        tsi.FootballRanks.RankVersusRunningBacks = rank;
                        rbAltL4 = mPeriod.findMatchupDataItemForPlayer("rbOpposingL4", si);
                        rbSalary = si;
                    } else if (wrSalary == null && si.getPosition().indexOf("WR") >= 0) {
                        PeriodMatchupDataJson pmd = mPeriod.findMatchupDataItem("recOpposing");
                        if (pmd != null) {
                            wrMatchup = pmd.getPlayerMatchup(si);
                        }
                        int rank = pmd != null ? (int) pmd.getValue(wrMatchup, "Opp Rank") : si.getOpposingRank();
                        tsi.FootballRanks.RankVersusWideOuts = rank;
                        wrAltL4 = mPeriod.findMatchupDataItemForPlayer("recOpposingL4", si);
                        wrSalary = si;
                    }
                }

            }
            CategoryStatViewAdapter.StatCategoryContainer cat1 = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);

            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);
            cat1.createStatEle("Imp Pts", String.format("%.1f", impliedScore));
            cat1.createStatEle("Over/Under", String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()));
            statCategories.add(cat1);

            // The headers name the opposing DST's team when one was found. The yardage and FPPGA
            // cells reuse the QB, RB and WR matchups, and the points cell reads column 3 of the
            // DST item.
            CategoryStatViewAdapter.StatCategoryContainer cat2 = new CategoryStatViewAdapter.StatCategoryContainer( String.format("%s DST Season ", dstSalary != null ? dstSalary.getTeamAbbreviation() : "Opponent"), 1);
            cat2.createStatEle("Pass Yds",getStatValueString(qbMatchup,0));
            cat2.createStatEle("Rush Yds",getStatValueString(rbMatchup,0));
            cat2.createStatEle("QB FPPGA",getStatValueString(qbMatchup,8));
            cat2.createStatEle("RB FPPGA",getStatValueString(rbMatchup,6));
            cat2.createStatEle("WR FPPGA",getStatValueString(wrMatchup,4));
            cat2.createStatEle("Pts/G",getStatValueString(dstAltSeason,3));

            statCategories.add(cat2);

            CategoryStatViewAdapter.StatCategoryContainer cat3 = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s DST Last 4 ", dstSalary != null ? dstSalary.getTeamAbbreviation() : "Opponent"), 2);
            cat3.createStatEle("Pass Yds",getStatValueString(qbAltL4,0));
            cat3.createStatEle("Rush Yds",getStatValueString(rbAltL4,0));
            cat3.createStatEle("QB FPPGA",getStatValueString(qbAltL4,8));
            cat3.createStatEle("RB FPPGA",getStatValueString(rbAltL4,6));
            cat3.createStatEle("WR FPPGA",getStatValueString(wrAltL4,4));
            cat3.createStatEle("Pts /G",getStatValueString(dstAltL4,3));

            statCategories.add(cat3);

            //add to dictionary
            mStatDict.put(tsi.TeamId, statCategories);
        }catch(Exception ex){
            UtilityHelper.report(ex);
        }

    }

    /**
     * Collects this team's starting non-pitchers and finds the opposing starting pitcher. It then
     * fills PitcherRank from the first starter facing a righty and the first facing a lefty, and
     * builds three categories whose cells are found by column name. If any of the four matchup
     * data sets is null, calling getPlayerMatchup on it throws, and because the put is inside the
     * try, the team then gets no mStatDict entry.
     */
    private void ProccessBaseball(TeamStackInfoEntity tsi){
        List<SalaryInfo> starters = new ArrayList<>();
        try {
            //get all starters on the team
            for (SalaryInfo si : mSalaryList) {
                if (si.getPlayerTeamId() == tsi.TeamId && !si.isMLBPitcher() && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                    starters.add(si);
                }
            }

            tsi.mOpposingPitcher  = mPeriod.findStartingPitcher(tsi.Game.getOpposingTeam(tsi.TeamId), tsi.Game.getGameId());
            if (tsi.mOpposingPitcher != null) {
                tsi.OpposingPitcherRanks = new TeamStackInfoEntity.PitcherRank();
                for (SalaryInfo p : starters) {
                    // getOpposingExtra is compared against "R" and "L". Each chosen starter also
                    // adds its getMatchupRankTotal to TotalRank, which onBindViewHolder later
                    // compares with the sum of the two ranks.
                    if ("R".equals(p.getOpposingExtra()) && tsi.OpposingPitcherRanks.RankVersusRighties == 0) {
                        tsi.OpposingPitcherRanks.RankVersusRighties = p.getMatchupRank();
                        tsi.OpposingPitcherRanks.TotalRank += p.getMatchupRankTotal();

                    } else if ("L".equals(p.getOpposingExtra()) && tsi.OpposingPitcherRanks.RankVersusLefties == 0) {
                        tsi.OpposingPitcherRanks.RankVersusLefties = p.getMatchupRank();
                        tsi.OpposingPitcherRanks.TotalRank += p.getMatchupRankTotal();
                    }
                }
            }

            CategoryStatViewAdapter.StatCategoryContainer cat1 = null;
            CategoryStatViewAdapter.StatCategoryContainer cat2 = null;
            CategoryStatViewAdapter.StatCategoryContainer cat3 = null;

            List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
            // Ballpark and umpire come from the first starter's batter row; when there are no
            // starters, null is passed to getPlayerMatchup.
            SalaryInfo batterCompare = starters.size() > 0 ? starters.get(0) : null;
            PeriodMatchupDataJson pitcherData = mPeriod.findMatchupDataItem("pitcherMisc");
            PeriodMatchupDataJson pitchingData = mPeriod.findMatchupDataItem("pitchSeason");
            PeriodMatchupDataJson teamData = mPeriod.findMatchupDataItem("oppTeamSplits");
            PeriodMatchupDataJson batterData = mPeriod.findMatchupDataItem("batterMisc");
            PlayerMatchupItemJson batterMi = batterData.getPlayerMatchup(batterCompare);
            PlayerMatchupItemJson pitchingMi = pitchingData.getPlayerMatchup(tsi.mOpposingPitcher);
            PlayerMatchupItemJson teamMatchupItem = teamData.getPlayerMatchup(tsi.mOpposingPitcher);

            PlayerMatchupItemJson pitcherStat = pitcherData.getPlayerMatchup(tsi.mOpposingPitcher);
            cat1 = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);

            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);
            cat1.createStatEle("Imp Runs", String.format("%.1f", impliedScore));

            cat1.createStatEle("Park",getStatValueString(batterMi, batterData, "Ballpark"));
            cat1.createStatEle("Weather",getStatValueString(pitcherStat, pitcherData, "Weather"), true);
            cat1.createStatEle("Umpire",getStatValueString(batterMi, batterData, "Umpire"));

            statCategories.add(cat1);

            cat2 = new CategoryStatViewAdapter.StatCategoryContainer("Opp Pitcher Last 20", 1);

            cat2.createStatEle("ERA", getStatValueString(pitchingMi, pitchingData, "ERA"));
            cat2.createStatEle("WHIP", getStatValueString(pitchingMi, pitchingData, "WHIP"));
            cat2.createStatEle("FIP", getStatValueString(pitchingMi, pitchingData, "FIP"));
            cat2.createStatEle("SB Allowed", getStatValueString(pitchingMi, pitchingData, "SB Allowed"));

            statCategories.add(cat2);

            cat3 = new CategoryStatViewAdapter.StatCategoryContainer("Team Splits (L20 Games)", 2);

            cat3.createStatEle("AVG", getStatValueString(teamMatchupItem, teamData, "AVG"));
            cat3.createStatEle("WOBA", getStatValueString(teamMatchupItem, teamData, "WOBA"));
            cat3.createStatEle("ISO", getStatValueString(teamMatchupItem, teamData, "ISO"));
            // Columns are found by name, and a missing column adds 0. Example: WOBA 0.320 and ISO
            // 0.180 give "0.500".
            int i1 = teamData != null ?  teamData.getColIndex("WOBA") : -1;
            int i2 = teamData != null ?  teamData.getColIndex("ISO") : -1;
            cat3.createStatEle("WOBA+ISO", String.format("%.3f",(i1 >= 0  ? getStatValue(teamMatchupItem, i1) : 0) + (i2 >= 0  ? getStatValue(teamMatchupItem, i2) : 0)));
            cat3.createStatEle("FP/PA", getStatValueString(teamMatchupItem, teamData, "FP/PA"));
            cat3.createStatEle("Salary", getStatValueString(teamMatchupItem, teamData, "Avg Batter Salary"));

            statCategories.add(cat3);

            //add to dictionary
            mStatDict.put(tsi.TeamId, statCategories);
        }catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Parses the column text as a double. A null item gives 0, and a bad index or unparsable text
     * is logged and also gives 0.
     */
    private double getStatValue(PlayerMatchupItemJson mi, int colIdx){
        double d = 0;
        try{
            if (mi != null) {
                String v = mi.Values.get(colIdx);
                d = Double.parseDouble(v);
            }
        }catch(Exception ex){
            Log.e("FSC", "getStatValue: ERROR!!");
        }
        return d;
    }
    /**
     * Returns the raw column text, or "-" for a null item, a negative index, or an index the list
     * rejects.
     */
    private String getStatValueString(PlayerMatchupItemJson mi, int colIdx) {
        String val = "-";
        try {
            if (colIdx < 0 || mi == null) return val;

            val = mi.Values.get(colIdx);
        }catch(Exception ex){
            Log.e("FSC", "getStatValueString: ERROR!!");
        }
        return val;
    }
    /**
     * Finds the column by header name in mdata. A null data set, an unknown name or a null item
     * all give "-".
     */
    private String getStatValueString(PlayerMatchupItemJson mi, PeriodMatchupDataJson mdata, String colWord){
        String val = "-";
        try {
            int colIdx = mdata != null ? mdata.getColIndex(colWord) : -1;
            if (colIdx < 0) return val;

            if (mi != null)
                val = mi.Values.get(colIdx);
        }catch(Exception ex){
            Log.e("FSC", "getStatValueString: ERROR!!");
        }
        return val;
    }

    /**
     * Re-applies inclusion for the two teams of gameInfo from its own home and away flags. Each
     * included team is reset to 50/50 and each excluded one to 0/0; all other teams are untouched.
     */
    public void removeGameFromList(SportPeriod period, SlateJson slate, GameInfo gameInfo){
        for (TeamStackInfoEntity tsi : mOwnershipList) {
            if (gameInfo.getAwayTeamId() == tsi.TeamId){
                tsi.Excluded = !gameInfo.getAwayTeamIncluded(false);

                if (tsi.Excluded) {
                    tsi.OwnershipPercentPrimary = 0;
                    tsi.OwnershipPercentSecondary = 0;
                }else {
                    tsi.OwnershipPercentPrimary = 50;
                    tsi.OwnershipPercentSecondary = 50;
                }
            } else if (gameInfo.getHomeTeamId() == tsi.TeamId){
                tsi.Excluded = !gameInfo.getHomeTeamIncluded(false);

                if (tsi.Excluded) {
                    tsi.OwnershipPercentPrimary = 0;
                    tsi.OwnershipPercentSecondary = 0;
                }else{
                    tsi.OwnershipPercentPrimary = 50;
                    tsi.OwnershipPercentSecondary = 50;
                }
            }
        }
        notifyDataSetChanged();
        sendPercentCallback();
        triggerOnIncludedChanged();
    }
    /**
     * Loads a slate. optionalTSIList, when given, replaces the slate's own team-stack list. Order
     * matters: every team's stats must exist before proccessDataColoring ranks them, and beginSort
     * needs mStatDict filled to pick a direction.
     */
    public void setGameList(SportPeriod period, SlateJson slate, List<GameInfo> gameInfoList, List<TeamStackInfoEntity> optionalTSIList) {
        try {
            mPeriod = period;
            mSlate = slate;
            mSalaryList = period.getSalaryListForSlate(slate, false);
            // The games are copied into mGameList, so later adds or removes on gameInfoList do not
            // change it.
            synchronized (mGameList) {
                mGameList.clear();
                mGameList.addAll(gameInfoList);
            }

            synchronized (mOwnershipList) {
                mOwnershipList.clear();
                // The entity objects in this list are edited in place: their Excluded flags,
                // percents and rank fields are set by this adapter.
                List<TeamStackInfoEntity> finalList = optionalTSIList == null ? mSlate.getLineupOptions().getTeamStackList() : optionalTSIList;
                for (TeamStackInfoEntity tsi : finalList) {
                    ProcessTeamForSportSpecific(tsi);
                    mOwnershipList.add(tsi);
                }
                proccessDataColoring();
                // Selects element 0 of category 0. Because beginSort flips direction when given
                // the current selection, a second load with that selection still active reverses
                // the row order.
                beginSort(0, 0);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        } finally {
            // Runs even after an exception, so totals, StackFinder exclusions and the listener
            // reflect whatever rows were added.
            sendPercentCallback();
        }
    }

    /**
     * Colors each stat cell by its rank among teams. Categories are grouped by position in each
     * team's list, first with first and second with second. Within a group, for each element index
     * counted from the group's first container, the containers are sorted by that element and
     * walked in order, assigning a color by rank.
     */
    private void proccessDataColoring() {
        try {
            List<List<CategoryStatViewAdapter.StatCategoryContainer>> catList = new ArrayList<>();
            for (List<CategoryStatViewAdapter.StatCategoryContainer> val : mStatDict.values()) {
                // x counts the container's position in its team's list; a new group is created the
                // first time a position is reached.
                int x = 0;
                for (CategoryStatViewAdapter.StatCategoryContainer container : val) {
                    if (x >= catList.size()) catList.add(new ArrayList<CategoryStatViewAdapter.StatCategoryContainer>());
                    catList.get(x++).add(container);
                }
            }

            for (List<CategoryStatViewAdapter.StatCategoryContainer> catItem : catList) {
                // The element count comes only from the group's first container; containers with
                // fewer elements are skipped by the null check in the walk below.
                int count = catItem.get(0).Stats.size();
                for (int i = 0; i < count; i++){
                    final int idx = i;
                    Collections.sort(catItem, new Comparator<CategoryStatViewAdapter.StatCategoryContainer>() {
                        @Override
                        public int compare(CategoryStatViewAdapter.StatCategoryContainer tw1, CategoryStatViewAdapter.StatCategoryContainer tw2) {
                            try {
                                CategoryStatViewAdapter.StatIndividualElement ele1 = tw1.getElement(idx);
                                CategoryStatViewAdapter.StatIndividualElement ele2 = tw2.getElement(idx);
                                double dv1 = ele1 != null ? ele1.getSortValue() : 0;
                                double dv2 = ele2 != null ? ele2.getSortValue() : 0;
                                // Elements flagged SortDescending, and missing elements, are
                                // ordered from smallest to largest value; all others from largest
                                // to smallest. The first element after sorting gets rank 0 and so
                                // the dark-green color.
                                if (ele1 == null || ele1.SortDescending)
                                    return Double.valueOf(dv1).compareTo(dv2);
                                else
                                    return Double.valueOf(dv2).compareTo(dv1);
                            } catch (Exception ex) {
                                UtilityHelper.report(ex);
                            }
                            return 0;
                        }
                    });

                    CategoryStatViewAdapter.StatIndividualElement ele = null;
                    int colorId = 0;
                    // Double.MIN_VALUE is the smallest positive double, not a negative bound.
                    // colorId starts at 0, so the first element always takes its rank color.
                    double last = Double.MIN_VALUE;
                    int rank = 0;
                    // maxRank counts every container in the group, including those skipped for a
                    // missing element, while rank advances only for elements actually colored.
                    int maxRank = catItem.size();
                    for (CategoryStatViewAdapter.StatCategoryContainer container : catItem) {
                        ele = container.Stats != null && idx < container.Stats.size() ? container.Stats.get(idx) : null;
                        if (ele == null) continue;
                        double v = ele.getSortValue();
                        int sortColor;
                        // Color by rank: at most 10% of maxRank is dark green, at most 25% light
                        // green, at least 90% dark red, at least 75% light red, and anything else
                        // neutral. With 10 teams, ranks 0-1 are dark green, 2 light green, 3-7
                        // neutral, 8 light red and 9 dark red.
                        if (rank <= maxRank - (maxRank * .9f)) {
                            sortColor = UtilityHelper.getColorDarkGreenResourceId(mActivity);
                        } else if (rank <= maxRank - (maxRank * .75f)) {
                            sortColor = UtilityHelper.getColorLightGreenResourceId(mActivity);
                        } else if (rank >= maxRank * .9f) {
                            sortColor = UtilityHelper.getColorDarkRedResourceId(mActivity);
                        } else if (rank >= maxRank * .75f) {
                            sortColor = UtilityHelper.getColorLightRedResourceId(mActivity);
                        } else {
                            sortColor = UtilityHelper.getColor4ResourceId(mActivity);
                        }

                        //handle ties
                        if (v != last || colorId <= 0) colorId = sortColor;
                        //set color
                        ele.Color = colorId;
                        // Together with the tie check above, equal values share the color of the
                        // first of them. With ten teams, a value of 9 at ranks 1 and 2 gives both
                        // cells dark green, even though rank 2 alone would be light green.
                        last = v;

                        rank += 1;
                    }
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Sets one percent on the row's team. An unchanged value returns before any callback, so
     * callers that also flip Excluded must call sendPercentCallback themselves. When updSeekBar is
     * true, the row is refreshed at its current index in mOwnershipList.
     */
    private void adjustStackPercent(ViewHolder holder, boolean forPrimary, int newVal, boolean updSeekBar) {
        TeamStackInfoEntity si = holder.mTeam;
        if (forPrimary && si.OwnershipPercentPrimary == newVal) return;
        if (!forPrimary && si.OwnershipPercentSecondary == newVal) return;
        synchronized (mOwnershipList) {
            if (forPrimary) {
                si.OwnershipPercentPrimary = newVal;
            } else {
                si.OwnershipPercentSecondary = newVal;
            }
            if (updSeekBar) notifyItemChanged(mOwnershipList.indexOf(si));
        }
        sendPercentCallback();
    }

    /**
     * Sums the chosen percent over every team, excluded ones too, unlike sendPercentCallback, and
     * refreshes mIncludedTeams as a side effect.
     */
    private int countOwnershipTotal(boolean forPrimary){
        int total = 0;
        int included = 0;
        for (TeamStackInfoEntity tso : mOwnershipList){
            total += (forPrimary ? tso.OwnershipPercentPrimary : tso.OwnershipPercentSecondary);
            included += (!tso.Excluded ? 1 : 0);
        }
        mIncludedTeams = included;
        return total;
    }
    /**
     * Walks up from a clicked view to the first ancestor whose tag is a ViewHolder.
     * onBindViewHolder tags each itemView, so this works from any child view; it returns null when
     * no such ancestor exists.
     */
    private ViewHolder getViewHolder(View v){
        while (v != null){
            Object o = v.getTag();
            if (o != null && o instanceof  ViewHolder){
                return (ViewHolder)o;
            } else {
                ViewParent p = v.getParent();
                v = p instanceof View ? (View)p : null;
            }
        }
        return null;
    }
    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View-only mode uses row_teamstack_percent and edit mode the alt layout; both layouts
        // must contain every id the ViewHolder looks up.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(mSFViewOnly ? R.layout.row_teamstack_percent : R.layout.row_teamstack_percent_alt, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        // Tapping a row acts only in view-only mode; in edit mode, inclusion changes go through
        // the exclude button and the +/- zones.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (mSFViewOnly) {
                        VibrationHelper.vibratePhone(mActivity);
                        ViewHolder holder = getViewHolder(v);
                        // The StackFinder side is flipped from its own current state rather than
                        // set from the new Excluded flag.
                        holder.mTeam.Excluded = !holder.mTeam.Excluded;

                        //process excluded team in stackfinder
                        if (mStackFinder.isTeamExcluded(holder.mTeam.TeamId)){
                            mStackFinder.removeExcludedTeam(holder.mTeam.TeamId);
                        } else {
                            mStackFinder.addExcludedTeam(holder.mTeam.TeamId);
                        }

                        // Excluding a team zeroes both percents, and re-including it resets both
                        // to 50.
                        if (holder.mTeam.Excluded) {
                            adjustStackPercent(holder, true, 0, false);
                            adjustStackPercent(holder, false, 0, false);
                        } else {
                            adjustStackPercent(holder, true, 50, false);
                            adjustStackPercent(holder, false, 50, false);
                        }
                        notifyItemChanged(holder.Pos);
                        triggerOnIncludedChanged();
                        // Asks the StackFinder for stacks again right away, so the result reflects
                        // the exclusion just changed.
                        mStackFinder.getStacks(true);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        viewHolder.llExposureDec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Steps down by 25 with a floor of 0: 60 becomes 35, and 20 becomes 0.
                int val = viewHolder.mTeam.OwnershipPercentPrimary < 25 ? 0 : viewHolder.mTeam.OwnershipPercentPrimary - 25;
                adjustStackPercent(viewHolder, true, val, false);
                // adjustStackPercent sent totals before Excluded changed, so a second recount is
                // needed when the flag flips. Reaching 0 excludes the team, and any value above 0
                // re-includes it.
                if (viewHolder.mTeam.OwnershipPercentPrimary > 0 && viewHolder.mTeam.Excluded) {
                    viewHolder.mTeam.Excluded = false;
                    sendPercentCallback();
                    triggerOnIncludedChanged();
                } else if (viewHolder.mTeam.OwnershipPercentPrimary <= 0 && !viewHolder.mTeam.Excluded) {
                    viewHolder.mTeam.Excluded = true;
                    sendPercentCallback();
                    triggerOnIncludedChanged();
                }
                notifyItemChanged(mOwnershipList.indexOf(viewHolder.mTeam));
            }
        });

        viewHolder.llExposureInc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Steps up by 25 with a cap of 100: 60 becomes 85, and 85 then becomes 100 because
                // it is above 75.
                int val = viewHolder.mTeam.OwnershipPercentPrimary > 75 ? 100 : viewHolder.mTeam.OwnershipPercentPrimary + 25;
                adjustStackPercent(viewHolder, true, val, false);
                if (viewHolder.mTeam.OwnershipPercentPrimary > 0 && viewHolder.mTeam.Excluded) {
                    viewHolder.mTeam.Excluded = false;
                    sendPercentCallback();
                    triggerOnIncludedChanged();
                } else if (viewHolder.mTeam.OwnershipPercentPrimary <= 0 && !viewHolder.mTeam.Excluded) {
                    viewHolder.mTeam.Excluded = true;
                    sendPercentCallback();
                    triggerOnIncludedChanged();
                }
                notifyItemChanged(mOwnershipList.indexOf(viewHolder.mTeam));
            }
        });

        viewHolder.llExposureCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final ViewHolder holder = getViewHolder(v);
                VibrationHelper.vibratePhone(mActivity);
                // Opens a text prompt prefilled with "100". Only an integer from 0 to 100 is
                // accepted; anything else, including non-numeric text, shows a toast and changes
                // nothing.
                LineStarDialogHelper.showNameSaveDialog(mActivity, "Percent", "100",
                false, new LineStarDialogHelper.EditStringSavedCallback() {
                    public void onStringSaved(String val) {
                        try {
                            Integer i = Integer.parseInt(val);
                            if (i < 0 || i > 100) {
                                throw new Exception("");
                            }

                            // Excluded is left as it is here, so entering 0 keeps the team
                            // included although the row is drawn red. updSeekBar refreshes the
                            // row.
                            adjustStackPercent(holder, true, i, true);
                        } catch (Exception ex) {
                            UtilityHelper.showCustomToast(mActivity, "Number was not valid.");

                        }

                    }
                });
            }
        });

        // A tapped stat cell sorts the whole list by that category and element, and tapping the
        // same cell again flips the direction. The cell's position is kept so that every row
        // scrolls its strip to the same place on the next bind.
        viewHolder.mCategoryStatAdapter.setCallback(new CategoryStatViewAdapter.StatElementSortRequest() {
            @Override
            public void onSortRequest(CategoryStatViewAdapter.StatCategoryContainer container, int idx, int pos) {
                mSelectedStatPosition = pos;
                beginSort(container.CategoryId, idx);
                if (mCallback != null){
                    mCallback.onDataSorted();
                }
            }
        });

        // In view-only mode this repeats the row-tap logic. In edit mode it toggles the team and
        // relies on sendPercentCallback to push the exclusion into the StackFinder.
        viewHolder.buttonOverallExposureExclude.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(mActivity);
                    ViewHolder holder = getViewHolder(v);

                    if (mSFViewOnly) {
                        holder.mTeam.Excluded = !holder.mTeam.Excluded;

                        //process excluded team in stackfinder
                        if (mStackFinder.isTeamExcluded(holder.mTeam.TeamId)){
                            mStackFinder.removeExcludedTeam(holder.mTeam.TeamId);
                        } else {
                            mStackFinder.addExcludedTeam(holder.mTeam.TeamId);
                        }

                        if (holder.mTeam.Excluded) {
                            adjustStackPercent(holder, true, 0, false);
                            adjustStackPercent(holder, false, 0, false);
                        } else {
                            adjustStackPercent(holder, true, 50, false);
                            adjustStackPercent(holder, false, 50, false);
                        }
                        notifyItemChanged(holder.Pos);
                        triggerOnIncludedChanged();
                        mStackFinder.getStacks(true);
                    } else {
                        holder.mTeam.Excluded = !holder.mTeam.Excluded;
                        if (holder.mTeam.Excluded) {
                            adjustStackPercent(holder, true, 0, false);
                            adjustStackPercent(holder, false, 0, false);
                        } else {
                            adjustStackPercent(holder, true, 50, false);
                            adjustStackPercent(holder, false, 50, false);
                        }
                        notifyItemChanged(holder.Pos);

                        // Needed because adjustStackPercent returns early when the percent already
                        // equals the target. For example, excluding a team already at 0/0 would
                        // otherwise send no recount at all.
                        sendPercentCallback();
                        triggerOnIncludedChanged();
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // Taps on the control's frame do nothing; only the minus, plus and center zones handle
        // input.
        viewHolder.buttonOverallExposure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        return viewHolder;
    }

    /**
     * If the category and element match the current sort, the direction flips. A new selection
     * takes its direction from that element's SortDescending flag in whichever mStatDict entry the
     * map yields first, which need not be the first row's team. The rows are then sorted by
     * getActiveSortValue and redrawn.
     */
    private void beginSort(int categoryId, int elementIndex) {
        if (categoryId == mSelectedCategoryId && elementIndex == mSelectedElementIndex){
            mSortDirDesc = !mSortDirDesc;
        } else {
            mSelectedCategoryId = categoryId;
            mSelectedElementIndex = elementIndex;
            // An empty mStatDict keeps the previous direction while still recording the new
            // selection.
            if (mStatDict != null && mStatDict.size() > 0){
                for (CategoryStatViewAdapter.StatCategoryContainer cat : mStatDict.values().iterator().next()){
                    if (cat.CategoryId != categoryId) continue;
                    // A team whose category lacks this element leaves the direction unchanged;
                    // the caller passes indexes from the stat adapter.
                    if (cat.Stats != null && elementIndex < cat.Stats.size())
                        mSortDirDesc = cat.Stats.get(elementIndex).SortDescending;
                    break;
                }
            }
        }

        // The monitor is re-entrant, so calling this from setGameList while it already holds
        // mOwnershipList does not block.
        synchronized (mOwnershipList) {
            // When mSortDirDesc is true, rows are ordered by ascending value, matching how
            // proccessDataColoring orders flagged elements, so dark-green cells rise to the top.
            // When it is false the order is reversed. Teams without the selected stat sort as 0.
            Collections.sort(mOwnershipList, new Comparator<TeamStackInfoEntity>() {
                @Override
                public int compare(TeamStackInfoEntity tw1, TeamStackInfoEntity tw2) {
                    double d1 = getActiveSortValue(tw1.TeamId);
                    double d2 = getActiveSortValue(tw2.TeamId);
                    if (!mSortDirDesc) {
                        return Double.valueOf(d2).compareTo(d1);
                    } else
                        return Double.valueOf(d1).compareTo(d2);
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Also returns true for an empty list.
     */
    public boolean getAllTeamsExcluded() {
        boolean allExcluded = true;

        for (TeamStackInfoEntity info : mOwnershipList){
            if (!info.Excluded){
                allExcluded = false;
                break;
            }
        }


        return allExcluded;
    }
    /**
     * Returns the selected element's sort value for a team, or 0 when the team has no stats, no
     * category with the selected id, or too few elements in it.
     */
    private double getActiveSortValue(int teamId) {
        double val = 0;
        List<CategoryStatViewAdapter.StatCategoryContainer> list = mStatDict.get(teamId);
        if (list != null){
            for (CategoryStatViewAdapter.StatCategoryContainer cat : list){
                if (cat.CategoryId != mSelectedCategoryId) continue;
                if (cat.Stats != null && mSelectedElementIndex < cat.Stats.size())
                    val = cat.Stats.get(mSelectedElementIndex).getSortValue();
                break;
            }
        }
        return val;
    }

    /**
     * Fills a row from the team at this position: summary line, opponent details colored per
     * sport, stat strip, logo, exclusion styling and exposure control. The whole bind sits in one
     * try, so a failing step is reported and the remaining views keep whatever the previous bind
     * left in them.
     */
    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int position) {
        try {
            TeamStackInfoEntity tsi;
            synchronized (mOwnershipList) {
                // An out-of-range position leaves tsi null; the first use below then throws, and
                // the outer catch reports it.
                tsi = mOwnershipList != null && position >= 0 && position < mOwnershipList.size() ? mOwnershipList.get(position) : null;
            }
            viewHolder.mTeam = tsi;
            viewHolder.Pos = position;
            // Tagging itemView lets getViewHolder find this holder from any clicked child view.
            viewHolder.itemView.setTag(viewHolder);

            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);
            String pointsName = mPeriod.getSportPointsName();

            // With implied score 4.53 and percents 50/25, this reads "4.5 implied", then the
            // sport's points name, then "| Primary 50% | Secondary 25%".
            viewHolder.tvExposuresCollapsed.setText(String.format("%.1f implied %s | Primary %d%% | Secondary %d%%", impliedScore, pointsName, tsi.OwnershipPercentPrimary, tsi.OwnershipPercentSecondary));

            viewHolder.tvOpponentInfo.setText("");
            String opponentInfo = "";
            CharSequence opponentInfo2 = "";
            // Only the baseball branch changes this color; every other sport keeps the neutral one
            // for both opponent lines.
            int rankColorId = UtilityHelper.getColor4ResourceId(mActivity);

            SportType sport = mPeriod.getSport();
            if (sport == SportType.Baseball) {

                SalaryInfo oPitcher = tsi.mOpposingPitcher;
                TeamStackInfoEntity.PitcherRank rank1 = tsi.OpposingPitcherRanks;
                if (oPitcher != null) {
                    oPitcher.getHomeTeamId();
                    oPitcher.getPlayerTeamId();
                    opponentInfo = String.format("(%s) %s, %s%s", oPitcher.getOpposingExtra(), oPitcher.getName(), "", oPitcher.getTeamAbbreviation());
                    opponentInfo2 = String.format("%s vs RHB - %s vs LHB", AppHelper.numberToReadableNumberString2(rank1.RankVersusRighties), AppHelper.numberToReadableNumberString2(rank1.RankVersusLefties));


                    // Compares the sum of the two starters' ranks with TotalRank, using integer
                    // division. With TotalRank 60, a sum up to 20 is dark red, 21 to 30 neutral,
                    // and above 30 dark green; for example, ranks 5 and 10 give 15 and therefore
                    // dark red.
                    int matchupTotal = rank1.RankVersusRighties + rank1.RankVersusLefties;
                    rankColorId = matchupTotal <= (rank1.TotalRank / 3) ? UtilityHelper.getColorDarkRedResourceId(mActivity) : matchupTotal <= (rank1.TotalRank / 2) ? UtilityHelper.getColor4ResourceId(mActivity) : UtilityHelper.getColorDarkGreenResourceId(mActivity);
                } else {
                    String teamName = tsi.Game.getHomeTeamId() == tsi.TeamId ? tsi.Game.getAwayTeam() : tsi.Game.getHomeTeam();
                    opponentInfo = String.format("%s (Unknown Pitcher)", teamName);
                }
            } else if (sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball){
                // Chosen per football variant and passed as maxRank to appendColorizedRankString;
                // the ratio of rank to this value decides each part's color.
                int maxRanks = sport == SportType.Football ? 32 : sport == SportType.CanadianFootball ? 9 : 500;
                SpannableStringBuilder builder = new SpannableStringBuilder();

                TeamStackInfoEntity.FootballRank rank = tsi.FootballRanks;

                // A rank of 0 counts as unknown and is left out; the parts that remain are joined
                // with commas.
                if (rank != null) {
                    if (rank.RankVersusQuarterbacks > 0) {
                        appendColorizedRankString(builder, "%s vs QB", rank.RankVersusQuarterbacks, maxRanks);
                    }
                    if (rank.RankVersusRunningBacks > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs RB", rank.RankVersusRunningBacks, maxRanks);
                    }
                    if (rank.RankVersusWideOuts > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs WR", rank.RankVersusWideOuts, maxRanks);
                    }
                }
                String teamName = tsi.Game.getHomeTeamId() == tsi.TeamId ? tsi.Game.getAwayTeam() : tsi.Game.getHomeTeam();
                opponentInfo2 = builder;
                opponentInfo = teamName;
            } else if (sport == SportType.Hockey){
                SalaryInfo oGoalie = tsi.mOppGoalie;
                if (oGoalie != null){
                    oGoalie.getHomeTeamId();
                    oGoalie.getPlayerTeamId();
                    opponentInfo = String.format("%s, %s%s", oGoalie.getName(), "", oGoalie.getTeamAbbreviation());
                }
            } else if (sport == SportType.WNBA){
                String teamName = tsi.Game.getOpposingTeamName(tsi.TeamId);
                TeamStackInfoEntity.WNbaRank rank = tsi.mWnbaranks;
                if (rank != null) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    opponentInfo2 = builder;

                    // The WNBA parts all use 12 as maxRank when colored.
                    if (rank.DefenseRank > 0) {
                        appendColorizedRankString(builder, "%s DEF", rank.DefenseRank, 12);
                    }
                    if (rank.GRank > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs G", rank.GRank, 12);
                    }
                    if (rank.FRank > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs F", rank.FRank, 12);
                    }
                    if (rank.CRank > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs C", rank.CRank, 12);
                    }
                }

                opponentInfo = teamName;
            } else if (sport == SportType.Basketball){
                String teamName = tsi.Game.getOpposingTeamName(tsi.TeamId);
                TeamStackInfoEntity.NbaRank rank = tsi.mNbaRanks;
                if (rank != null) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    opponentInfo2 = builder;
                    // The basketball parts all use 30 as maxRank. Only SportType.Basketball
                    // reaches this branch, so other basketball variants show just the opponent's
                    // name.
                    if (rank.DefenseRank > 0) {
                        appendColorizedRankString(builder, "%s DEF", rank.DefenseRank, 30);
                    }
                    if (rank.PGRank > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs PG", rank.PGRank, 30);
                    }
                    if (rank.SGRank > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs SG", rank.SGRank, 30);
                    }
                    if (rank.SFRank > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs SF", rank.SFRank, 30);
                    }
                    if (rank.PFRank > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs PF", rank.PFRank, 30);
                    }
                    if (rank.CRank > 0) {
                        if (builder.length() > 0) builder.append(", ");
                        appendColorizedRankString(builder, "%s vs C", rank.CRank, 30);
                    }
                }
                opponentInfo = teamName;
            }

            // When no branch produced opponent details, for example another sport or a hockey team
            // without a known goalie, the opposing team's name is shown instead.
            String oppName = opponentInfo == null || opponentInfo.length() <= 0 ? tsi.Game.getOpposingTeamName(tsi.TeamId) : opponentInfo;
            viewHolder.tvVersusOrAt.setText(tsi.Game.getHomeTeamId() == tsi.TeamId ? "vs" : "@");
            List<CategoryStatViewAdapter.StatCategoryContainer> catItemList = mStatDict.containsKey(tsi.TeamId) ? mStatDict.get(tsi.TeamId) : null;
            viewHolder.tvOpponentInfo.setText(oppName);
            viewHolder.tvOpponentInfo2.setText(opponentInfo2);
            int otherColor = this.mActivity.getResources().getColor(rankColorId);
            viewHolder.tvOpponentInfo.setTextColor(otherColor);
            viewHolder.tvOpponentInfo2.setTextColor(otherColor);

            tsi.Game.getImpliedScoreColor(impliedScore);

            // Passes the active sort selection to the row's stat strip before its categories are
            // replaced.
            viewHolder.mCategoryStatAdapter.updateSelectedValues(mSelectedCategoryId, mSelectedElementIndex, mSelectedStatPosition);
            viewHolder.mCategoryStatAdapter.setCategories(catItemList);
            // Teams whose mStatDict entry is missing or empty hide the strip.
            viewHolder.recyclerViewStats1.setVisibility(catItemList == null || catItemList.size() == 0 ? View.GONE : View.VISIBLE);

            tsi.Game.getTeamColors(tsi.TeamId);

            viewHolder.tvTeamAbbrev.setText(tsi.Abbrev);
            ViewHelper.populateTeamImagePrimary(mPeriod, tsi.TeamId, viewHolder.ivStackTeamImg, null);

            int imgColor = 0;
            // A team at 0% primary is drawn as excluded even while its flag says included, for
            // example after 0 is typed into the percent dialog.
            if (viewHolder.mTeam.Excluded || viewHolder.mTeam.OwnershipPercentPrimary <= 0) {
                viewHolder.itemView.setBackgroundResource(R.color.fscLineStar_lightred);

                viewHolder.tvTeamAbbrev.setBackgroundResource(R.color.fscLineStar_lightred);
                viewHolder.viewMatchupColor.setBackgroundResource(R.color.fscLineStar_lightred);
                viewHolder.ivTeamIncluded.setImageResource(R.drawable.v95_icon_exclude);
                imgColor = mActivity.getColor(R.color.v95_red);
            } else {
                viewHolder.itemView.setBackgroundResource(UtilityHelper.getColor7ResourceId(mActivity));
                viewHolder.tvTeamAbbrev.setBackgroundResource(UtilityHelper.getColor9ResourceId(mActivity));
                viewHolder.viewMatchupColor.setBackgroundResource(UtilityHelper.getColor9ResourceId(mActivity));
                viewHolder.ivTeamIncluded.setImageResource(R.drawable.v95_icon_checkcircle);
            }

            // In edit mode the background set above is replaced and the inclusion icon is hidden,
            // so only the abbreviation and matchup color keep the red exclusion tint.
            if (!mSFViewOnly) {
                viewHolder.itemView.setBackgroundResource(UtilityHelper.getColor7ResourceId(mActivity));
                viewHolder.ivTeamIncluded.setVisibility(View.GONE);
            }

            // imgColor is the red tint for excluded teams and 0 otherwise.
            BottomDrawerHelper.populateSharedTopcontrolOutlineIconOnly(mActivity, viewHolder.buttonOverallExposureExclude, R.drawable.v95_icon_exlude, imgColor, 40);

            int widthId = (int)UtilityHelper.convertDpToPixel(120, mActivity);
            // The +/- control is rebuilt on every bind with the current primary percent as its
            // label and a width of 120 dp converted to pixels.
            BottomDrawerHelper.populateSharedTopcontrolIncrementOutline(mActivity, viewHolder.buttonOverallExposure, String.format("%d%%", viewHolder.mTeam.OwnershipPercentPrimary), "Max Exposure", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, widthId);

            TextView tvName2 = viewHolder.buttonOverallExposure.findViewById(R.id.tvName2);
            TextView tvName = viewHolder.buttonOverallExposure.findViewById(R.id.tvName);
            int color = mActivity.getColor(UtilityHelper.getColor4ResourceId(mActivity));
            tvName2.setTextColor(color);
            tvName.setTextColor(color);

            ImageView ivLeft = viewHolder.buttonOverallExposure.findViewById(R.id.ivLeft);
            ImageView ivRight = viewHolder.buttonOverallExposure.findViewById(R.id.ivRight);
            UtilityHelper.ApplyColorFilter(mActivity, UtilityHelper.getColor4ResourceId(mActivity), ivLeft);
            UtilityHelper.ApplyColorFilter(mActivity, UtilityHelper.getColor4ResourceId(mActivity), ivRight);


            // View-only rows always show the expanded block and never the seeker, while edit rows
            // follow mExpanded.
            viewHolder.llCollapsedContent.setVisibility(mExpanded || mSFViewOnly ? View.GONE : View.VISIBLE);
            viewHolder.llExpandedContent.setVisibility(mExpanded || mSFViewOnly ? View.VISIBLE : View.GONE);
            viewHolder.llSeekerContent.setVisibility(mSFViewOnly ? View.GONE : View.VISIBLE);

            final int selectedPos = mSelectedStatPosition;
            if (mSelectedStatPosition >= 0 && catItemList != null && catItemList.size() > 0){
                final RecyclerView finalRec = viewHolder.recyclerViewStats1;
                // Scrolls this row's stat strip to the last tapped cell after a 250 ms delay,
                // after this bind has returned. selectedPos is captured, so a later tap does not
                // change a scroll that is already pending.
                viewHolder.recyclerViewStats1.postDelayed(new Runnable() {
                @Override
                public void run () {
                    try {
                        finalRec.smoothScrollToPosition(selectedPos);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
                }, 250 /*250ms delay*/);
            }
        } catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Colors a rank by its share of maxRank: 0.7 or more is emerald, 0.3 or less dark red, and
     * anything between neutral. With maxRank 30, rank 25 (0.83) is emerald, rank 6 (0.2) dark red
     * and rank 15 neutral. A maxRank of 0 gives a share of 0, which is dark red.
     */
    private void appendColorizedRankString(SpannableStringBuilder builder, String fstring, int rank, int maxRank) {
        int colorId = UtilityHelper.getColor4ResourceId(mActivity);
        double ptsAllowedPct = maxRank > 0 ? ((double)rank / maxRank) : 0;

        if (ptsAllowedPct >= .7)
            colorId = UtilityHelper.getColorEmeraldResourceId(mActivity);
        else if (ptsAllowedPct <= .3)
            colorId = UtilityHelper.getColorDarkRedResourceId(mActivity);

        ViewHelper.appendSpannable(mActivity.getResources(), builder, String.format(fstring, AppHelper.numberToReadableNumberString2(rank)), colorId);
    }

    @Override
    public int getItemCount() {
        // Row count is the size of mOwnershipList.
        return mOwnershipList != null ? mOwnershipList.size() : 0;
    }
}
