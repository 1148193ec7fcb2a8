/*
 * Builds candidate hitter stacks for a slate. generateStacks filters the slate's salary list using
 * the inherited options and the batting-order, handedness and gap settings held here. It then
 * groups the surviving hitters by team, adding the opposing team when a game stack is requested,
 * and keeps each candidate combination that passes the size, salary, gap and lineup-fill checks.
 * The constructor starts the four option fields from literal defaults or from stored preferences,
 * and each setter writes a changed value back to preferences and raises mOptionsChanged. Opposing
 * starting pitchers come from findOppPitcher, which caches hits by team id for one generateStacks
 * run, and the accepted stacks go to setLastStacksGenerated.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.util.Log;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenErrorEnum;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MlbStackFinder extends StackFinder {

    @Override
    protected String getRelevantPositions() {

        // The constructor places the same six codes in the primary allowed set; pitchers never
        // reach a stack because generateStacks removes every pitcher from the pool.
        return "OF,1B,2B,3B,SS,C";
    }

    /**
     * Inclusive batting-slot window; generateStacks drops a hitter whose populated lineup number
     * falls outside it.
     */
    public int mMinBattingOrder;
    public int mMaxBattingOrder;
    /**
     * When true, a hitter is kept only if the opposing team's starting pitcher is found and the
     * hitter's getOpposingExtra value is S or differs from the pitcher's.
     */
    public boolean mRequireOppositeBatPitchStance;
    /**
     * Largest skip allowed between consecutive batting slots of one team's stack members, as
     * measured by getGapSize; 3 or more turns the check off.
     */
    public int mGapSize;

    public MlbStackFinder(SportPeriod period, Lineup mlbLineup, boolean setDefaultOptions, int nPrimaryType)
    {
        super(period, mlbLineup);

        mMinBattingOrder = 1;
        mMaxBattingOrder = 9;
        mRequireOppositeBatPitchStance = false;
        mGapSize = 0;

        // Set to 4 here whatever getMaxStackSize reports for the current site.
        mStackSize = 4;

        if (setDefaultOptions)
        {
            // set default options for MLB
            mGapSize = 0;
            mMinBattingOrder = 1;
            mMaxBattingOrder = 9;
            mRequireOppositeBatPitchStance = false;
        }
        else
        {
            // load from prefsingleton
            mGapSize = PrefSingleton.getInstance().getPreferenceInt("stk_mlb_gapsize", 0);
            mMinBattingOrder = PrefSingleton.getInstance().getPreferenceInt("stk_mlb_order_min", 1);
            mMaxBattingOrder = PrefSingleton.getInstance().getPreferenceInt("stk_mlb_order_max", 9);
            mRequireOppositeBatPitchStance = PrefSingleton.getInstance().getPreferenceBool("stk_mlb_oppstance", false);
        }

        // Only the outer bounds are clamped; the two values are not checked against each other, so
        // a minimum above the maximum is kept as stored.
        if (mMinBattingOrder < 1) mMinBattingOrder = 1;
        if (mMaxBattingOrder > 9) mMaxBattingOrder = 9;

        // Any nPrimaryType of -1 or above replaces the inherited primary position set with all six
        // hitter positions; lower values leave that set untouched.
        if (nPrimaryType >= -1)
        {
            mPrimaryStackPositionsAllowed.clear();
            mPrimaryStackPositionsAllowed.add("1B");
            mPrimaryStackPositionsAllowed.add("2B");
            mPrimaryStackPositionsAllowed.add("3B");
            mPrimaryStackPositionsAllowed.add("SS");
            mPrimaryStackPositionsAllowed.add("C");
            mPrimaryStackPositionsAllowed.add("OF");
        }
    }

    @Override
    public void reset() {
        // Goes through the setters, so each option that differs from its default is reset, written
        // to preferences and flagged in mOptionsChanged; options already at their default cause no
        // write.
        super.reset();

        // reset defaults
        setGapSize(0);
        setMinMaxBattingOrder(1, 9);
        setOppositeBattingStance(false);
    }

    @Override
    public void copyOptions(StackFinder finder) {
        super.copyOptions(finder);

        // Fields are assigned directly, so copied values are not written to preferences and
        // mOptionsChanged is not raised here; a finder of another subclass contributes only the
        // base options.
        if (finder != null && finder instanceof MlbStackFinder)
        {
            MlbStackFinder finderMlb = (MlbStackFinder)finder;

            mMinBattingOrder = finderMlb.mMinBattingOrder;
            mMaxBattingOrder = finderMlb.mMaxBattingOrder;
            mRequireOppositeBatPitchStance = finderMlb.mRequireOppositeBatPitchStance;
            mGapSize = finderMlb.mGapSize;
        }
    }

    public void setMinMaxBattingOrder(int minBattingOrder, int maxBattingOrder)
    {
        // Clamping comes before the comparison, so asking for 0..12 while the window is already
        // 1..9 changes nothing and writes nothing.
        if (minBattingOrder < 1) minBattingOrder = 1;
        if (maxBattingOrder > 9) maxBattingOrder = 9;

        // Each bound is compared and persisted separately, so only a bound that actually changed
        // is written.
        if (mMinBattingOrder != minBattingOrder)
        {
            mMinBattingOrder = minBattingOrder;
            mOptionsChanged = true;
            PrefSingleton.getInstance().writePreferenceInt("stk_mlb_order_min", minBattingOrder);
        }
        if (mMaxBattingOrder != maxBattingOrder)
        {
            mMaxBattingOrder = maxBattingOrder;
            mOptionsChanged = true;
            PrefSingleton.getInstance().writePreferenceInt("stk_mlb_order_max", maxBattingOrder);
        }
    }

    public void setOppositeBattingStance(boolean setOppositeBattingStance)
    {
        if (mRequireOppositeBatPitchStance != setOppositeBattingStance)
        {
            mRequireOppositeBatPitchStance = setOppositeBattingStance;
            mOptionsChanged = true;
            PrefSingleton.getInstance().writePreferenceBool("stk_mlb_oppstance", setOppositeBattingStance);
        }
    }

    public void setGapSize(int nGapSize)
    {
        // No range check: any value is stored, and generateStacks treats 3 or more as no gap
        // limit.
        if (mGapSize != nGapSize)
        {
            mGapSize = nGapSize;
            mOptionsChanged = true;
            PrefSingleton.getInstance().writePreferenceInt("stk_mlb_gapsize", nGapSize);
        }
    }

    @Override
    public int getMaxStackSize()
    {
        // The result depends only on the salary site id: 1 gives 5, 4 and 32 give 6, and every
        // other id gives 4.
        int VID = AppSpecificBase.getInstance().getSalarySiteId();
        switch(VID)
        {
            case 1:
                return 5;
            case 4:
            case 32:
                return 6;
            default:
                return 4;
        }
    }

    @Override
    public void generateStacks() {

        List<TeamStackContainer> listStack = new ArrayList<TeamStackContainer>();
        SlateJson slate = null;
        // mLastSlate, when set, takes priority over the period's currently selected slate.
        if (mLastSlate != null)
        {
            slate = mLastSlate;
        }
        else
        {
            slate = mPeriod.getSelectedSlate();
        }
        List<SalaryInfo> listSalary = mPeriod.getSalaryListForSlate(slate, false);
        List<Integer> listUniqueTeams = new ArrayList<Integer>();

        // perform filtering
        List<SalaryInfo> listSalaryCopy = new ArrayList<SalaryInfo>(listSalary);

        SportType sport = mPeriod.getSport();

        // Starting pitchers by team id, filled by findOppPitcher and reused both during filtering
        // and when labelling accepted stacks.
        HashMap<Integer, SalaryInfo> dictOppPitcher = new HashMap<Integer, SalaryInfo>();

        Lineup lineupHelper = mLineup;
        Set<String> primaryValidPositions = null;

        // When getStackPrimary returns 2, the secondary position set filters the pool instead of
        // the primary set.
        if (getStackPrimary() == 2)
            primaryValidPositions = getSecondaryStackPositionsAllowed();
        else
            primaryValidPositions = getPrimaryStackPositionsAllowed();

        // The loop walks listSalaryCopy while removing from listSalary, so the list being iterated
        // is never modified; the copy also keeps pitchers reachable for findOppPitcher after they
        // leave listSalary.
        for (SalaryInfo salaryInfo : listSalaryCopy) {

            if (mFavoredOnly)
            {
                GameInfo gameInfo = mPeriod.getGameInfoByGameId(salaryInfo.getGameId());
                // A player is dropped when its game has no info or its team is not favored; only
                // starting hitters count toward FavoredOnly.
                if (gameInfo == null || !gameInfo.getGameJson().getIsTeamFavoredToWin(sport, salaryInfo.getPlayerTeamId()))
                {
                    listSalary.remove(salaryInfo);
                    if (mLineupErrorManager != null && !salaryInfo.isMLBPitcher() && salaryInfo.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting)
                    {
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.FavoredOnly);
                    }
                    continue;
                }
            }

            // A null or empty allowed set disables this filter. Position strings are split on
            // commas and slashes, so 1B/OF passes if either 1B or OF is allowed, and a player with
            // no position string fails.
            if (primaryValidPositions != null && primaryValidPositions.size() > 0)
            {
                boolean passesPositionFilter = false;
                String posList = salaryInfo.getPosition();
                if (posList != null)
                {
                    String[] arrPosition = posList.split("[,/]");
                    for (String pos : arrPosition)
                    {
                        if (primaryValidPositions.contains(pos))
                        {
                            passesPositionFilter = true;
                            break;
                        }
                    }
                }
                if (!passesPositionFilter)
                {
                    listSalary.remove(salaryInfo);
                    if (mLineupErrorManager != null && !salaryInfo.isMLBPitcher())
                    {
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.FilteredPosition);
                    }
                    continue;
                }
            }

            boolean not_hitting_opp_pitcher = false;

            // The lineup number is filled here before it is read below and before the teammate
            // sort and gap check use it later.
            salaryInfo.populateLineupNumber();

            int lineupNum = salaryInfo.getLineupNumber();
            int playerSal = salaryInfo.getSalary();

            // The flag starts as failing and clears only when the opposing starting pitcher is
            // found and the hitter's stance is S or differs from the pitcher's, ignoring case.
            // Example: pitcher X with hitter Y passes, and hitter X fails. With no pitcher found,
            // the hitter is removed.
            if (mRequireOppositeBatPitchStance && !salaryInfo.isMLBPitcher())
            {
                not_hitting_opp_pitcher = true;

                SalaryInfo oppPitcherInfo = findOppPitcher(listSalaryCopy, dictOppPitcher, salaryInfo.getOpposingTeamId());

                if (oppPitcherInfo != null)
                {
                    String oppPitcherStance = oppPitcherInfo.getOpposingExtra();
                    String hitterStance = salaryInfo.getOpposingExtra();

                    if("S".equalsIgnoreCase(hitterStance))
                    {
                        not_hitting_opp_pitcher = false;
                    }
                    else
                    {
                        if (!oppPitcherStance.equalsIgnoreCase(hitterStance))
                        {
                            not_hitting_opp_pitcher = false;
                        }
                    }
                }
            }

            // overMaxBattingHand is true when the slot is below mMinBattingOrder, and
            // underMinBattingHand when it is above mMaxBattingOrder. excludedTeam needs only the
            // player's own team excluded when there is no game stack; with a game stack the
            // opponent must be excluded too, so a hitter on an excluded team can still serve as
            // the opposing side.
            boolean notStarting = salaryInfo.getPlayerStatus() != SalaryInfo.PlayerStatus.Starting;
            boolean belowMinProjection = salaryInfo.getProjected() < mMinProj;
            boolean inMyHate = salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate;
            boolean overMaxBattingHand = lineupNum < mMinBattingOrder;
            boolean underMinBattingHand = lineupNum > mMaxBattingOrder;
            boolean belowMinSalary = playerSal < mMinIndvSalary;
            boolean overMaxSalary = playerSal > mMaxIndvSalary;
            boolean excludedTeam = mExcludedTeams.contains(salaryInfo.getPlayerTeamId()) && (mGameStack == 0 || mExcludedTeams.contains(salaryInfo.getOpposingTeamId()));

            // A non-starter counts only under NotStarting; other reasons are tallied only for
            // hitters with a positive projection, and one hitter can add to several counters.
            if (notStarting && mLineupErrorManager != null)
            {
                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.NotStarting);
            }
            else if (!salaryInfo.isMLBPitcher() && salaryInfo.getProjected() > 0) // don't ding this on players who are not projected
            {
                if (mLineupErrorManager != null)
                {
                    if (belowMinProjection) mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MinProjection);
                    if (inMyHate) mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PlayerHate);
                    if (overMaxBattingHand) mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MLB_LineupPositionMin);
                    if (underMinBattingHand) mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MLB_LineupPositionMax);
                    if (belowMinSalary) mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MinSalaryUsed);
                    if (overMaxSalary) mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxSalaryUsed);
                    if (excludedTeam) mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.ExcludedTeam);
                    if (not_hitting_opp_pitcher) mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.RequireOppositeBatPitchStance);
                }
            }

            // Every pitcher leaves the pool here, so stacks hold hitters only; any single failing
            // condition removes a hitter.
            if (salaryInfo.isMLBPitcher() ||
                    notStarting ||
                    belowMinProjection ||
                    inMyHate ||
                    overMaxBattingHand ||
                    underMinBattingHand ||
                    belowMinSalary ||
                    overMaxSalary ||
                    not_hitting_opp_pitcher ||
                    excludedTeam) {
                listSalary.remove(salaryInfo);
            }
        }

        // we've removed guys from the list, so we need to do another round
        // to get the list of teams
        DailyMatchupBase matchup = mPeriod.getDailyMatchup();

        // Runs after filtering, so matchup scores are populated only for players still in the
        // pool.
        for (SalaryInfo salaryInfo : listSalary) {
            Integer teamId = salaryInfo.getPlayerTeamId();

            salaryInfo.populateDailyMatchupScore(matchup);

            if (!listUniqueTeams.contains(teamId) && !mExcludedTeams.contains(teamId))
            {
                listUniqueTeams.add(teamId);
            }
        }

        List<SalaryInfo> listAlreadyProcessed = new ArrayList<>();
        List<PositionRequirement> requirementList = slate.LineupRequirements;
        // PlayerPoolSize is bumped before the skip, so it counts every remaining player. The skip
        // ensures each team, together with its opponent when game stacking, is expanded only once.
        for (SalaryInfo si : listSalary)
        {
            if (mLineupErrorManager != null)
                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PlayerPoolSize);

            if (listAlreadyProcessed.contains(si)) continue;

            List<SalaryInfo> listTeammates = getTeammatesSortedAsc(listSalary, si);

            List<TeamStackContainer> listTeamStacks = combination(listTeammates, combinedStackSize());

            // One lineup object serves every candidate of this group; it is reset and re-seeded
            // from mLineup before each PopulateLineup call, so one candidate's picks never carry
            // into the next.
            Lineup outputLineup = new Lineup(mPeriod, slate);
            if (mLineup != null) { outputLineup.duplicateLineup(mLineup, slate.getLineupOptions()); }

            for (TeamStackContainer stackInContention : listTeamStacks)
            {
                // this is the case where we're trying to hit our opponent's hitters
                // we are filtering out for main players on our team already, so let's ensure that we're using the opposing team. this will allow us to cover both cases
                if (mGameStack > 0) {
                    // The swap records the excluded team as the opponent, so the non-excluded side
                    // becomes the stack's team and the later pitcher lookup targets the excluded
                    // team.
                    if (mExcludedTeams.contains(stackInContention.mTeamId)) {
                        int t = stackInContention.mOppTeamID;
                        stackInContention.mOppTeamID = stackInContention.mTeamId;
                        stackInContention.mTeamId = t;
                    }
                }

                // don't consider something if it doesn't have the full combined stack size
                if (stackInContention.getPlayerCount() != combinedStackSize())
                    continue;

                // A total salary equal to mMaxTotalSalary is still accepted.
                if (stackInContention.getTotalSalary() > mMaxTotalSalary)
                    continue;

                // getGapSize reports any gap beyond 2 as 10, so checking with a limit of 3 would
                // still reject a gap of exactly 3; the short-circuit makes 3 or more mean no
                // limit.
                if (mGapSize >= 3 || doesStackMeetGapSizeReq(stackInContention, mGapSize))
                {
                    // With a game stack, the number of opposing-team players must equal mGameStack
                    // exactly, not merely reach it.
                    if (mGameStack > 0 && stackInContention.getOpposingPlayerCount() != mGameStack)
                        continue;

                    outputLineup.reset();
                    if (mLineup != null) { outputLineup.duplicateLineup(mLineup, slate.getLineupOptions()); }

                    if (stackInContention.PopulateLineup(outputLineup, null, slate, requirementList, false, mPrimaryStackPositionsAllowed, true, mLineupErrorManager))
                    {
                        // The label is the starting pitcher of mOppTeamID, shown as last name
                        // followed by the opposing-extra value in parentheses; when no pitcher is
                        // found, setOppPlayer is not called.
                        SalaryInfo oppSalary = findOppPitcher(listSalaryCopy, dictOppPitcher, stackInContention.mOppTeamID);
                        if (oppSalary != null) {
                            stackInContention.setOppPlayer(String.format("%s (%s)", oppSalary.getPlayerLastName(), oppSalary.getOpposingExtra()));
                        }

                        listStack.add(stackInContention);
                    }
                }
            }

            // Marks the whole group, including opponents in a game stack, so their own turns in
            // the outer loop are skipped.
            listAlreadyProcessed.addAll(listTeammates);
        }

        // Stored even when no stack passed, which replaces any earlier result with an empty list.
        setLastStacksGenerated(listStack);
        Log.d("LineupGenerator Feedback", String.format("Stack Start"));
        if (mLineupErrorManager != null)
            mLineupErrorManager.showLogs();
        Log.d("LineupGenerator Feedback", String.format("Stack End"));
    }

    private SalaryInfo findOppPitcher(List<SalaryInfo> listSalaryCopy, Map<Integer, SalaryInfo> dictOppPitcher, int playerTeamId)
    {
        // playerTeamId is the team whose pitcher is wanted, and callers pass an opposing team id.
        // Only hits are cached, so a team with no starting pitcher is rescanned on every call.
        if (dictOppPitcher.containsKey(playerTeamId))
            return dictOppPitcher.get(playerTeamId);

        // Scans the unfiltered copy because generateStacks removes every pitcher from listSalary;
        // the first starting pitcher found for the team is returned.
        for (SalaryInfo oppPitcherSearch : listSalaryCopy) {
            if (oppPitcherSearch.getPlayerTeamId() == playerTeamId &&
                    oppPitcherSearch.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting &&
                    oppPitcherSearch.isMLBPitcher())
            {
                dictOppPitcher.put(playerTeamId, oppPitcherSearch);
                return oppPitcherSearch;
            }
        }

        return null;
    }

    /**
     * Passes if, for each team in the stack, some rotation of that team's players, sorted by
     * batting slot, has no step wider than maxGapSize; rotating lets a run wrap from 9 back to 1,
     * so slots 8, 9, 1, 2 give steps of 0 and pass with a gap of 0.
     */
    private boolean doesStackMeetGapSizeReq(TeamStackContainer tsc, int maxGapSize)
    {
        // Sorts the list returned by getPlayers by lineup number ascending; the rotation below
        // relies on this order.
        List<SalaryInfo> teamStack = tsc.getPlayers();
        Collections.sort(teamStack, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo lhs, SalaryInfo rhs) {

                int left = lhs.getLineupNumber();
                int right = rhs.getLineupNumber();

                if (left > right) return 1;
                if (right > left) return -1;

                return 0;
            }
        });

        Set<Integer> teamsPassed = new HashSet<Integer>();
        // Each index serves as a rotation start, measuring that player's team, so a team with k
        // members is tried k times and passes if any start works. The step from the last member
        // back to the start is not measured. Example with slots 1, 2, 4 and limit 0: the start at
        // 1 gives steps 0 and 1, at 2 gives 1 and 2, and at 4 gives 2 and 0, so the team fails;
        // with limit 1 it passes via the start at 1.
        for (int n = 0; n < teamStack.size(); n++)
        {
            int teamId = teamStack.get(n).getPlayerTeamId();
            int maxGapSeen = 0;
            int nPrevLineup = -1;
            for (int index = 0; index < teamStack.size(); index++)
            {
                int workingIndex = index + n;
                if (workingIndex >= teamStack.size())
                    workingIndex -= teamStack.size();

                if (teamStack.get(workingIndex).getPlayerTeamId() != teamId)
                    continue;

                int n2 = teamStack.get(workingIndex).getLineupNumber();
                // nPrevLineup starts at -1, so the first member of a rotation only sets the
                // previous slot; a lineup number of 0 or less is never used as a previous slot.
                if (nPrevLineup > 0) {
                    maxGapSeen = Math.max(maxGapSeen, getGapSize(nPrevLineup, n2));
                }
                nPrevLineup = n2;
            }

            if (maxGapSeen <= maxGapSize)
                teamsPassed.add(teamId);
        }

        // A single-member team records no step and passes; the stack fails if any of its teams
        // failed.
        for (SalaryInfo player : teamStack)
        {
            if (!teamsPassed.contains(player.getPlayerTeamId()))
                return false;
        }

        return true;
    }

    private List<SalaryInfo> getTeammatesSortedAsc(List<SalaryInfo> listSalary, SalaryInfo si)
    {
        List<SalaryInfo> listTeammates = new ArrayList<SalaryInfo>();

        int playerTeamId = si.getPlayerTeamId();
        int opposingTeamId = si.getOpposingTeamId();

        // Collects si's own team and, only when mGameStack > 0, the opposing team; the result is
        // sorted by lineup number ascending.
        for(SalaryInfo siTeammate : listSalary)
        {
            if(siTeammate.getPlayerTeamId() == playerTeamId)
            {
                listTeammates.add(siTeammate);
            }
            else
            {
                if (mGameStack > 0) {
                    if (siTeammate.getPlayerTeamId() == opposingTeamId)
                    {
                        listTeammates.add(siTeammate);
                    }
                }
            }
        }

        Collections.sort(listTeammates, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo lhs, SalaryInfo rhs) {

                int left = lhs.getLineupNumber();
                int right = rhs.getLineupNumber();

                if (left > right) return 1;
                if (right > left) return -1;

                return 0;
            }
        });

        return listTeammates;
    }

    private int getGapSize(int lineupNum, int lineupNum2)
    {
        // Treats the nine slots as a circle, with 9 next to 1, and returns how many slots lie
        // between the two: adjacent gives 0, then 1, then 2, in either direction. Example: 2 and 8
        // are three steps apart via 9 and 1, giving 2. A wider gap, equal slots, or a number
        // outside 1 to 9 gives 10.
        if (lineupNum == 1)
        {
            // top of order, gapsize 0
            if (lineupNum2 == 2 || lineupNum2 == 9)
            {
                return 0;
            }

            // top of order, gapsize 1
            if (lineupNum2 == 3 || lineupNum2 == 8)
            {
                return 1;
            }

            // top of order, gapsize 2
            if (lineupNum2 == 4 || lineupNum2 == 7)
            {
                return 2;
            }
        }

        if (lineupNum == 2)
        {
            // gapsize 0
            if (lineupNum2 == 3 || lineupNum2 == 1)
            {
                return 0;
            }

            // gapsize 1
            if (lineupNum2 == 4 || lineupNum2 == 9)
            {
                return 1;
            }

            // gapsize 2
            if (lineupNum2 == 5 || lineupNum2 == 8)
            {
                return 2;
            }
        }

        if (lineupNum == 3)
        {
            // gapsize 0
            if (lineupNum2 == 2 || lineupNum2 == 4)
            {
                return 0;
            }

            // gapsize 1
            if (lineupNum2 == 1 || lineupNum2 == 5)
            {
                return 1;
            }

            // gapsize 2
            if (lineupNum2 == 9 || lineupNum2 == 6)
            {
                return 2;
            }
        }

        if (lineupNum == 4)
        {
            // gapsize 0
            if (lineupNum2 == 3 || lineupNum2 == 5)
            {
                return 0;
            }

            // gapsize 1
            if (lineupNum2 == 2 || lineupNum2 == 6)
            {
                return 1;
            }

            // gapsize 2
            if (lineupNum2 == 1 || lineupNum2 == 7)
            {
                return 2;
            }
        }

        if (lineupNum == 5)
        {
            // gapsize 0
            if (lineupNum2 == 4 || lineupNum2 == 6)
            {
                return 0;
            }

            // gapsize 1
            if (lineupNum2 == 3 || lineupNum2 == 7)
            {
                return 1;
            }

            // gapsize 2
            if (lineupNum2 == 2 || lineupNum2 == 8)
            {
                return 2;
            }
        }

        if (lineupNum == 6)
        {
            // gapsize 0
            if (lineupNum2 == 5 || lineupNum2 == 7)
            {
                return 0;
            }

            // gapsize 1
            if (lineupNum2 == 4 || lineupNum2 == 8)
            {
                return 1;
            }

            // gapsize 2
            if (lineupNum2 == 3 || lineupNum2 == 9)
            {
                return 2;
            }
        }

        if (lineupNum == 7)
        {
            // gapsize 0
            if (lineupNum2 == 6 || lineupNum2 == 8)
            {
                return 0;
            }

            // gapsize 1
            if (lineupNum2 == 5 || lineupNum2 == 9)
            {
                return 1;
            }

            // gapsize 2
            if (lineupNum2 == 4 || lineupNum2 == 1)
            {
                return 2;
            }
        }

        if (lineupNum == 8)
        {
            // gapsize 0
            if (lineupNum2 == 7 || lineupNum2 == 9)
            {
                return 0;
            }

            // gapsize 1
            if (lineupNum2 == 6 || lineupNum2 == 1)
            {
                return 1;
            }

            // gapsize 2
            if (lineupNum2 == 5 || lineupNum2 == 2)
            {
                return 2;
            }
        }

        if (lineupNum == 9)
        {
            // gapsize 0
            if (lineupNum2 == 8 || lineupNum2 == 1)
            {
                return 0;
            }

            // gapsize 1
            if (lineupNum2 == 7 || lineupNum2 == 2)
            {
                return 1;
            }

            // gapsize 2
            if (lineupNum2 == 6 || lineupNum2 == 3)
            {
                return 2;
            }
        }

        // Returned for every pair not matched above; it exceeds every gap limit below 3.
        return 10;
    }
}
