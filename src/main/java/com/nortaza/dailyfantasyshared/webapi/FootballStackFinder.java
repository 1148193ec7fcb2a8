/*
 * Builds small groups of football players ("stacks") from a slate's salary list and keeps only
 * those that can be placed into a lineup. The constructor uses the primaryPosBeingSet code to
 * choose which positions may anchor a stack and how large it is, and takes the two mode flags from
 * shared preferences or defaults. proccessSalaryList records the observed quarterback and receiver
 * salary ranges and fills any unset limits from them; generateStacks then uses those limits to
 * sort players into pools. generateStacks picks one of four modes, combines teammates through
 * combination, checks each candidate against the salary, game-stack and lineup rules, and hands
 * the survivors to setLastStacksGenerated. If generateStacks runs while the limits are still 0,
 * only zero-salary quarterbacks and receivers pass the range checks.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.util.Log;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenErrorEnum;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FootballStackFinder extends StackFinder
{
    /**
     * Selects the defense-plus-running-back mode in generateStacks when neither quarterbacks nor a
     * secondary defense anchor the stacks; it is persisted under "stk_nfl_dstStk".
     */
    public boolean mGenerateDstStack = false;
    /**
     * When true, running backs count as receivers both for the salary ranges and for the receiver
     * pool; it is persisted under "stk_nfl_rbAsWr".
     */
    public boolean mRb2IsReceiver = false;

    /**
     * User salary limits for receivers; 0 means unset, and proccessSalaryList then replaces it
     * with the matching observed value.
     */
    public int mMaxReceiverSal = 0;
    public int mMinRecieverSal = 0;
    /**
     * Observed receiver salary range, recomputed on every proccessSalaryList call and not copied
     * by copyOptions.
     */
    public int mAbsMaxReceiverSal = 0;
    public int mAbsMinRecieverSal = 0;

    /**
     * User salary limits for quarterbacks, using the same 0-means-unset rule as the receiver
     * limits.
     */
    public int mMaxQuarterbackSal = 0;
    public int mMinQuarterbackSal = 0;
    /**
     * Observed quarterback salary range; the minimum stays Integer.MAX_VALUE when no projected
     * quarterback exists.
     */
    public int mAbsMaxQuarterbackSal = 0;
    public int mAbsMinQuarterbackSal = 0;

    /**
     * primaryPosBeingSet is a mode code: 0 means QB/WR/TE stacks of 3, 1 means RB/D stacks of 2,
     * any other value from -1 up means WR/TE/RB stacks of 2, and any value below -1 leaves the
     * base class's allowed positions untouched.
     */
    public FootballStackFinder(SportPeriod sportPeriod, Lineup lineup, boolean useDefaults, int primaryPosBeingSet, boolean isViewOnly)
    {
        super(sportPeriod, lineup);
        mViewOnly = isViewOnly;
        // Default size, replaced by the branches below whenever the code is -1 or higher.
        mStackSize = 2;
        mShowStackSize = false;
        mShowIndSalaryRange = false;
        mShowMinProjPerPlayer = false;

        if(useDefaults)
        {
            mRb2IsReceiver = false;
            mGenerateDstStack = false;
        }
        else
        {
            // Reads the same keys that setUseRunningBacks and setGenerateDstStack write, so a
            // choice made earlier is restored here.
            mRb2IsReceiver = PrefSingleton.getInstance().getPreferenceBool("stk_nfl_rbAsWr", false);
            mGenerateDstStack = PrefSingleton.getInstance().getPreferenceBool("stk_nfl_dstStk", false);
        }

        if(primaryPosBeingSet >= -1)
        {
            // Reuses the set from the base class if there is one, so the allowed positions are
            // replaced rather than merged.
            if(mPrimaryStackPositionsAllowed != null)
                mPrimaryStackPositionsAllowed.clear();
            else
                mPrimaryStackPositionsAllowed = new HashSet<>();

            // View-only mode always shows the QB/WR/TE stacks of 3, whatever code was passed.
            if(mViewOnly)
            {
                mPrimaryStackPositionsAllowed.add("QB");
                mPrimaryStackPositionsAllowed.add("WR");
                mPrimaryStackPositionsAllowed.add("TE");
                mStackSize = 3;
            }
            else if(primaryPosBeingSet == 0)
            {
                mPrimaryStackPositionsAllowed.add("QB");
                mPrimaryStackPositionsAllowed.add("WR");
                mPrimaryStackPositionsAllowed.add("TE");
                mStackSize = 3;
            }
            else if(primaryPosBeingSet == 1)
            {
                mPrimaryStackPositionsAllowed.add("RB");
                mPrimaryStackPositionsAllowed.add("D");
                mStackSize = 2;
            }
            else
            {
                // Covers -1 and any code of 2 or more.
                mPrimaryStackPositionsAllowed.add("WR");
                mPrimaryStackPositionsAllowed.add("TE");
                mPrimaryStackPositionsAllowed.add("RB");
                mStackSize = 2;
            }
        }
    }

    /**
     * The setters write preferences only when a value actually changes, so a reset on defaults
     * causes no preference writes.
     */
    public void reset()
    {
        super.reset();
        setGenerateDstStack(false);
        setUseRunningBacks(false);
    }

    /**
     * Copies only the user-set limits and the mode flags; the Abs ranges are left to
     * proccessSalaryList to rebuild from the salary list.
     */
    public void copyOptions(StackFinder toCopy)
    {
        super.copyOptions(toCopy);

        if(toCopy != null && toCopy instanceof FootballStackFinder)
        {
            FootballStackFinder toCopyFootball = (FootballStackFinder)toCopy;

            mMaxReceiverSal = toCopyFootball.mMaxReceiverSal;
            mMinRecieverSal = toCopyFootball.mMinRecieverSal;
            mRb2IsReceiver = toCopyFootball.mRb2IsReceiver;
            mMaxQuarterbackSal = toCopyFootball.mMaxQuarterbackSal;
            mMinQuarterbackSal = toCopyFootball.mMinQuarterbackSal;

            mGenerateDstStack = toCopyFootball.mGenerateDstStack;
        }
    }

    /**
     * Setting the current value again does nothing; a real change flags mOptionsChanged and
     * persists the value for the constructor's non-default path.
     */
    public void setGenerateDstStack(boolean value) {
        if(mGenerateDstStack != value)
        {
            mGenerateDstStack = value;
            mOptionsChanged = true;
            PrefSingleton.getInstance().writePreferenceBool("stk_nfl_dstStk", value);
        }
    }

    /**
     * Same pattern as setGenerateDstStack, using the running-back-as-receiver preference key.
     */
    public void setUseRunningBacks(boolean value) {
        if(mRb2IsReceiver != value)
        {
            mRb2IsReceiver = value;
            mOptionsChanged = true;
            PrefSingleton.getInstance().writePreferenceBool("stk_nfl_rbAsWr", value);
        }
    }

    /**
     * generateStacks sizes its combinations with combinedStackSize() from the base class, not with
     * this value.
     */
    public int getStackSize()
    {
        return mStackSize;
    }

    /**
     * Scans every projected player to find the salary extremes, then fills any limit still at 0
     * from them; the list itself is not changed.
     */
    protected void proccessSalaryList(List<SalaryInfo> copy)
    {
        String[] posValuesReceiver = new String[]{"WR", "TE", "SB"};
        String[] posValueQuarterbacks = new String[]{"QB"};
        String[] posRunningbacks = new String[]{"RB"};

        // Maxima start at 0 and minima at Integer.MAX_VALUE so the first matching player sets both
        // values.
        mAbsMaxQuarterbackSal = 0;
        mAbsMinQuarterbackSal = Integer.MAX_VALUE;
        mAbsMaxReceiverSal = 0;
        mAbsMinRecieverSal = Integer.MAX_VALUE;

        //get the MIN/MAX Salary per position
        for(SalaryInfo mSalary : copy)
        {
            // Players with no positive projection do not widen the ranges; generateStacks later
            // skips anything projected below 1.
            if(mSalary.getProjected() <= 0)
                continue;

            // Splits multi-position entries on commas or slashes, so "WR/TE" matches as WR and as
            // TE, and a QB/WR player widens both ranges.
            String[] playerPos = mSalary.getPosition().split("[,/]");
            int playerSal = mSalary.getSalary();
            if(UtilityHelper.DoesPositionMatch(playerPos,posValueQuarterbacks))
            {
                mAbsMaxQuarterbackSal = Math.max(mAbsMaxQuarterbackSal, playerSal);
                mAbsMinQuarterbackSal = Math.min(mAbsMinQuarterbackSal, playerSal);
            }

            if(UtilityHelper.DoesPositionMatch(playerPos,posValuesReceiver) || (mRb2IsReceiver && UtilityHelper.DoesPositionMatch(playerPos,posRunningbacks)))
            {
                mAbsMaxReceiverSal = Math.max(mAbsMaxReceiverSal, playerSal);
                mAbsMinRecieverSal = Math.min(mAbsMinRecieverSal, playerSal);
            }
        }

        // 0 works as "unset": with a user maximum of 0 and an observed maximum of 8000 the limit
        // becomes 8000. A deliberate minimum of 0 is also replaced. With no projected quarterback
        // the minimum becomes Integer.MAX_VALUE, so no quarterback can pass later.
        if(mMaxQuarterbackSal == 0)
            mMaxQuarterbackSal = mAbsMaxQuarterbackSal;

        if(mMinQuarterbackSal == 0)
            mMinQuarterbackSal = mAbsMinQuarterbackSal;

        if(mMaxReceiverSal == 0)
            mMaxReceiverSal = mAbsMaxReceiverSal;

        if(mMinRecieverSal == 0)
            mMinRecieverSal = mAbsMinRecieverSal;

    }

    /**
     * Sorts the slate's players into pools, optionally pins a quarterback from the current lineup,
     * builds candidate stacks in one of four modes, and keeps those that PopulateLineup accepts.
     */
    public void generateStacks() {

        Log.i("FSC","Generating stacks");
        List<TeamStackContainer> mStacksGenerated = new ArrayList<>();

        // Uses the last slate when one was set, otherwise the period's selected slate.
        SlateJson toUse = mLastSlate;
        if(toUse == null)
            toUse = mPeriod.getSelectedSlate();

        List<SalaryInfo> origList = mPeriod.getSalaryListForSlate(toUse,false);

        // The loop runs over this copy because the favored-only and position filters remove
        // players from origList; removing from the list being iterated by for-each would throw
        // ConcurrentModificationException.
        List<SalaryInfo> copy = new ArrayList<>(origList);

        SportType sportType = mPeriod.getSport();

        List<SalaryInfo> playersDST = new ArrayList<>();
        List<SalaryInfo> playersRBs = new ArrayList<>();
        List<SalaryInfo> playersQBs = new ArrayList<>();
        List<SalaryInfo> playersReceivers = new ArrayList<>();
        List<SalaryInfo> playersReceiversReturningList = new ArrayList<>();

        DailyMatchupBase dailyMatchup = mPeriod.getDailyMatchup();
        String[] posValuesReceiver;
        // The receiver positions include RB only when running backs count as receivers.
        if(mRb2IsReceiver)
            posValuesReceiver = new String[]{"WR","SB","TE","RB"};
        else
            posValuesReceiver = new String[]{"WR","SB","TE"};

        String[] posValueQuarterbacks = new String[]{"QB"};
        String[] posRunningbacks = new String[]{"RB"};
        String[] posValueDEF = new String[]{"D","DST","DEF"};

        Set<String> positionsToInclude = getPrimaryStackPositionsAllowed();
        boolean includeQuarterbacks = positionsToInclude.contains("QB");
        // Example: for code 1 (RB, D) with a combined size of 2 and no QB, 2 - 0 >= 2 holds, so
        // defenses anchor the stacks. Code 0 has no D and never enables it.
        boolean includeSecondaryDefense = (positionsToInclude.contains("D") || positionsToInclude.contains("DST")) && positionsToInclude.contains("RB") && combinedStackSize() - (includeQuarterbacks ? 1 : 0) >= 2;
        // One slot is kept for the anchor player. Example: a combined size of 3 leaves 2, and
        // prebuilt teammates reduce it further below.
        int remainingSlots = combinedStackSize()-1;

        for(SalaryInfo mSalary : copy)
        {
            int playerSal = mSalary.getSalary();

            // Counts no error: unprojected players are dropped silently.
            if (mSalary.getProjected() < 1)
                continue;

            // A player from an excluded team is dropped unless game stacks are on and the opponent
            // is not excluded, since a game stack can still use that team as the opponent side.
            if (!mSalary.isConfirmedOrExpectedStarter() ||
                    (mExcludedTeams.contains(mSalary.getPlayerTeamId()) && (mGameStack == 0 || mExcludedTeams.contains(mSalary.getOpposingTeamId()))))
            {
                if (mLineupErrorManager != null)
                {
                    if (!mSalary.isConfirmedOrExpectedStarter())
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.NotStarting);
                    else
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.ExcludedTeam);
                }
            }
            else
            {
                // Players marked Hate never enter any pool, whatever their position.
                if(mSalary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate)
                {
                    if (mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PlayerHate);
                }
                else if (positionsToInclude == null || positionsToInclude.size() <= 0 || (mSalary.getPosition() != null && UtilityHelper.DoesPositionMatch(mSalary.getPosition().split("[,/]"), positionsToInclude.toArray(new String[0]))))
                {
                    boolean playerPass = true;

                    // Favored-only drops players whose game is unknown or whose team is not
                    // favored, removing them from origList as well.
                    if (mFavoredOnly) {
                        GameInfo gi = mPeriod.getGameInfoByGameId(mSalary.getGameId());
                        if (gi == null || !gi.getGameJson().getIsTeamFavoredToWin(sportType, mSalary.getPlayerTeamId()))
                        {
                            origList.remove(mSalary);
                            playerPass = false;
                            if (mLineupErrorManager != null)
                                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.FavoredOnly);
                        }
                    }

                    if (playerPass)
                    {
                        // addedToSkill makes sure that each player enters the shared skill pool
                        // playersReceivers at most once, under the first category it matches in
                        // the order DST, RB, QB, receiver.
                        boolean addedToSkill = false;
                        if(mRb2IsReceiver)
                            mSalary.populateLineupNumber();

                        String tempPos1 = mSalary.getPosition();
                        mSalary.populateDailyMatchupScore(dailyMatchup);

                        String positionArray[] = tempPos1.split("[,/]");
                        // Defenses of excluded teams are skipped. A defense joins the skill pool
                        // only when it does not anchor stacks itself, so defense-led stacks never
                        // draw a second defense.
                        if (UtilityHelper.DoesPositionMatch(positionArray, posValueDEF) && !isTeamExcluded(mSalary.getPlayerTeamId())) {
                            playersDST.add(mSalary);
                            if (!includeSecondaryDefense) {
                                playersReceivers.add(mSalary);
                                addedToSkill = true;
                            }
                        }

                        // Running backs join the skill pool without any salary check; only the
                        // receiver branch below applies the receiver limits.
                        if (UtilityHelper.DoesPositionMatch(positionArray, posRunningbacks))
                        {
                            playersRBs.add(mSalary);
                            if (!addedToSkill) {
                                playersReceivers.add(mSalary);
                                addedToSkill = true;
                            }
                        }

                        if (UtilityHelper.DoesPositionMatch(positionArray, posValueQuarterbacks))
                        {
                            // The minimum and maximum are counted as separate errors; only
                            // in-range quarterbacks on non-excluded teams enter the pool.
                            if(playerSal < mMinQuarterbackSal && mLineupErrorManager != null)
                                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.FootballQBSalMin);

                            if(playerSal > mMaxQuarterbackSal && mLineupErrorManager != null)
                                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.FootballQBSalMax);

                            if (playerSal >= mMinQuarterbackSal && playerSal <= mMaxQuarterbackSal && !isTeamExcluded(mSalary.getPlayerTeamId())) {
                                playersQBs.add(mSalary);
                                // A quarterback is drawn as an ordinary teammate only when
                                // quarterbacks do not anchor stacks; otherwise it is added later
                                // at index 0.
                                if (!addedToSkill && !includeQuarterbacks) {
                                    playersReceivers.add(mSalary);
                                    addedToSkill = true;
                                }
                            }
                        }

                        if (UtilityHelper.DoesPositionMatch(positionArray, posValuesReceiver) || (mRb2IsReceiver && UtilityHelper.DoesPositionMatch(positionArray, posRunningbacks)))
                        {
                            if(playerSal < mMinRecieverSal && mLineupErrorManager != null)
                                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.FootballReceiverSalMin);

                            if(playerSal > mMaxReceiverSal && mLineupErrorManager != null)
                                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.FootballReceiverSalMax);

                            // A receiver outside the receiver limits is counted but not pooled,
                            // unless an earlier branch already put it in the skill pool.
                            if (playerSal >= mMinRecieverSal && playerSal <= mMaxReceiverSal)
                            {
                                playersReceiversReturningList.add(mSalary);
                                if(!addedToSkill)
                                {
                                    playersReceivers.add(mSalary);
                                }
                            }
                        }
                    }
                }
                else
                {
                    origList.remove(mSalary);
                    if (mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.FilteredPosition);
                }
            }
        }

        int prebuiltQBTeamID = 0;
        int prebuiltQBPlayerID = 0;
        List<SalaryInfo> prebuiltTeammates = new ArrayList<>();
        // When a lineup is supplied (and this is not DST-only mode without QBs), the first
        // quarterback in it replaces the quarterback pool, so that quarterback anchors every
        // quarterback stack.
        if(mLineup != null && (!mGenerateDstStack || includeQuarterbacks))
        {
            for(SalaryInfo mSalary : mLineup.getActualList())
            {
                String[] positions = mSalary.getPosition().split("[,/]");
                if (UtilityHelper.DoesPositionMatch(positions, posValueQuarterbacks))
                {
                    prebuiltQBTeamID = mSalary.getPlayerTeamId();
                    prebuiltQBPlayerID = mSalary.getPlayerId();
                    playersQBs.clear();
                    playersQBs.add(mSalary);
                    if(mLineupErrorManager != null && mExcludedTeams.contains(mSalary.getPlayerTeamId()))
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PrebuiltConflictsExcludedTeams);
                    break;
                }
            }
        }

        // A team id of 0 means no prebuilt quarterback was found.
        if(prebuiltQBTeamID > 0)
        {
            // Every other player from the quarterback's team already in the lineup takes one slot.
            // Example: a combined size of 3 leaves remainingSlots 2, and one prebuilt receiver
            // brings it to 1.
            for(SalaryInfo mSalary : mLineup.getActualList())
            {
                int temp = mSalary.getPlayerTeamId();
                int temp2 = mSalary.getPlayerId();
                if(temp == prebuiltQBTeamID && temp2 != prebuiltQBPlayerID)
                {
                    remainingSlots--;
                    prebuiltTeammates.add(mSalary);
                }
            }

            // With both QB and defense anchors, the defense pool shrinks to the quarterback's own
            // defense when one is pooled; otherwise it is left as it is.
            if(includeQuarterbacks && includeSecondaryDefense)
            {
                //remove DSTs that aren't in Prebuilt team
                SalaryInfo mSelectedDef = null;
                for(SalaryInfo mDef : playersDST)
                {
                    int tempDef = mDef.getPlayerTeamId();
                    if(tempDef == prebuiltQBTeamID)
                    {
                        mSelectedDef = mDef;
                        break;
                    }
                }

                if(mSelectedDef != null)
                {
                    playersDST.clear();
                    playersDST.add(mSelectedDef);
                    if(mLineupErrorManager != null && mExcludedTeams.contains(mSelectedDef.getPlayerTeamId()))
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PrebuiltConflictsExcludedTeams);
                }
            }
        }

        List<TeamStackContainer> comboResults;
        List<TeamStackContainer> pendingStacks = new ArrayList<>();

        // These two counters are raised once per run as requirement markers, not once per player.
        if(includeSecondaryDefense)
        {
            if(mLineupErrorManager != null)
                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.RequiresDef);
        }

        if(includeQuarterbacks)
        {
            if(mLineupErrorManager != null)
                mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.RequiresQB);
        }

        // Defense-led mode: each pooled defense anchors its own stacks.
        if(includeSecondaryDefense && !includeQuarterbacks)
        {
            Log.d("Football Stacking","Entered DEF Stacks");

            List<PositionRequirement> positionRequirements = toUse.LineupRequirements;
            // The loop variable holds a defense despite its name.
            for(SalaryInfo qb : playersDST)
            {
                List<SalaryInfo> tempReceivers = getTeammates(playersReceivers,qb.getPlayerTeamId(),qb.getOpposingTeamId());
                List<SalaryInfo> tempQBReceivers = getTeammates(playersQBs,qb.getPlayerTeamId(),qb.getOpposingTeamId());
                // Quarterbacks never anchor stacks in this branch, so this is false and each
                // combination gets combinedStackSize() - 1 teammates. Example: size 2 gives one
                // teammate plus the defense.
                boolean isTempQBSelected = tempQBReceivers.size() > 0 && includeQuarterbacks;

                comboResults = combination(tempReceivers,combinedStackSize() - ((isTempQBSelected?1:0)+1));

                if(comboResults.size() == 0 && mLineupErrorManager != null)
                    mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.NoReceiverCombinations);

                if(comboResults.size() > 0)
                {
                    for(TeamStackContainer mResult : comboResults)
                    {
                        if (isTempQBSelected)
                            mResult.insertPlayer(tempQBReceivers.get(0), 0);

                        // Inserted last at index 0, so the defense ends up first in every stack.
                        mResult.insertPlayer(qb,0);
                    }
                    pendingStacks.addAll(comboResults);
                }

                // pendingStacks holds only this defense's combinations, because it is cleared at
                // the end of each pass.
                for(TeamStackContainer mResult : pendingStacks)
                {
                    // With game stacks, a stack listed under an excluded team swaps its team and
                    // opponent ids.
                    if(mGameStack > 0 && mExcludedTeams.contains(mResult.mTeamId))
                    {
                        int tempID = mResult.mOppTeamID;
                        mResult.mOppTeamID = mResult.mTeamId;
                        mResult.mTeamId = tempID;
                    }

                    // With game stacks, the ids are then taken from the defense in the stack, so
                    // the stack is labeled by the defense's game.
                    if(mGameStack > 0)
                    {
                        //use the defense's team and opponent for the stack
                        for(SalaryInfo tempPlayer : mResult.getPlayers())
                        {
                            if (tempPlayer.isFootballDefense())
                            {
                                mResult.mTeamId = tempPlayer.getPlayerTeamId();
                                mResult.mOppTeamID = tempPlayer.getOpposingTeamId();
                                break;
                            }
                        }
                    }

                    // A defense-led stack is kept only if it holds at least one running back.
                    boolean hasRunningBacks = false;
                    List<SalaryInfo> tempPlayers = mResult.getPlayers();
                    for (SalaryInfo tempPlayer : tempPlayers)
                    {
                        if (tempPlayer.isNFLRunningback())
                        {
                            hasRunningBacks = true;
                            break;
                        }
                    }

                    if(mResult.getTotalSalary() > mMaxTotalSalary && mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.ExceedsMaxSalary);

                    if (!hasRunningBacks && mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.RequiresRB);

                    // The game-stack rule requires exactly mGameStack opposing players in the
                    // stack.
                    if(mGameStack > 0 && mResult.getOpposingPlayerCount() != mGameStack && mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.InvalidGameStack);

                    if (mResult.getTotalSalary() <= mMaxTotalSalary &&
                            hasRunningBacks &&
                            (mGameStack <= 0 || mResult.getOpposingPlayerCount() == mGameStack))
                    {
                        // The candidate is tried on a copy of the current lineup, so it has to fit
                        // next to players already chosen, and the real lineup is left unchanged.
                        Lineup mTempLineup = new Lineup(mPeriod,toUse);
                        if(mLineup != null)
                            mTempLineup.duplicateLineup(mLineup,toUse.getLineupOptions());

                        if(mResult.PopulateLineup(mTempLineup,null,toUse,positionRequirements, false, null, true))
                            mStacksGenerated.add(mResult);
                    }
                }
                pendingStacks.clear();
            }
        }
        else if(includeQuarterbacks)
        {
            // Quarterback-led mode: each pooled quarterback gets the remaining slots filled from
            // its teammates, and from opponents when game stacks are on.
            Log.d("Football Stacking","Entered QB Stacks");
            List<PositionRequirement> positionRequirements = toUse.LineupRequirements;
            // After a prebuilt quarterback is found, this pool holds only that one player, so
            // remainingSlots fits its team.
            for(SalaryInfo qb : playersQBs)
            {
                List<SalaryInfo> tempReceivers = getTeammates(playersReceivers,qb.getPlayerTeamId(),qb.getOpposingTeamId());
                // One slot is kept for the QB, which is inserted at index 0 after the combinations
                // are built. Slots already filled by prebuilt teammates are left out as well, and
                // those teammates are not drawn again; when they fill every slot there is nothing
                // to add.
                tempReceivers.removeAll(prebuiltTeammates);
                comboResults = remainingSlots > 0 ? combination(tempReceivers,remainingSlots) : new ArrayList<TeamStackContainer>();

                if(comboResults.size() == 0 && mLineupErrorManager != null)
                    mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.NoReceiverCombinations);

                if(comboResults.size() > 0)
                {
                    // The opponent label is the opposing team's name followed by the readable form
                    // of the quarterback's opposing rank.
                    String opposingTeamStr = mPeriod.getTeamName(qb.getOpposingTeamId());
                    int orderStr = qb.getOpposingRank();

                    for(TeamStackContainer mResult : comboResults)
                    {
                        mResult.insertPlayer(qb,0);
                        mResult.setOppPlayer(String.format("%s%s",opposingTeamStr,AppHelper.numberToReadableNumberString(orderStr)));
                    }
                    pendingStacks.addAll(comboResults);
                }

                for(TeamStackContainer mResult : pendingStacks)
                {
                    if(mGameStack > 0 && mExcludedTeams.contains(mResult.mTeamId))
                    {
                        int tempID = mResult.mOppTeamID;
                        mResult.mOppTeamID = mResult.mTeamId;
                        mResult.mTeamId = tempID;
                    }

                    // As in the defense branch, but with the quarterback choosing the team and
                    // opponent ids.
                    if(mGameStack > 0)
                    {
                        //use the quarterback's team and opponent for the stack
                        for(SalaryInfo tempPlayer : mResult.getPlayers())
                        {
                            if (tempPlayer.isNFLQuarterback())
                            {
                                mResult.mTeamId = tempPlayer.getPlayerTeamId();
                                mResult.mOppTeamID = tempPlayer.getOpposingTeamId();
                                break;
                            }
                        }
                    }

                    if(mResult.getTotalSalary() > mMaxTotalSalary && mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.ExceedsMaxSalary);

                    if(mGameStack > 0 && mResult.getOpposingPlayerCount() != mGameStack && mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.InvalidGameStack);

                    if (mResult.getTotalSalary() <= mMaxTotalSalary &&
                            (mGameStack <= 0 || mResult.getOpposingPlayerCount() == mGameStack))
                    {
                        Lineup mTempLineup = new Lineup(mPeriod,toUse);
                        if(mLineup != null)
                            mTempLineup.duplicateLineup(mLineup,toUse.getLineupOptions());

                        if(mResult.PopulateLineup(mTempLineup,null,toUse,positionRequirements, false, null, true))
                            mStacksGenerated.add(mResult);
                    }
                }
                pendingStacks.clear();
            }
        }
        else if(!mGenerateDstStack)
        {
            // Plain team-group mode: stacks are drawn from the skill pool with no anchor inserted.
            Log.d("Football Stacking","Entered Second Stacks");
            List<SalaryInfo> finishedPlayers = new ArrayList<>();

            List<PositionRequirement> positionRequirements = toUse.LineupRequirements;

            for(SalaryInfo qb : playersReceivers)
            {
                // finishedPlayers marks players already covered by an earlier group. Example: with
                // WR A and WR B on one team, A's pass also covers B, so that team is combined only
                // once; with game stacks the opponent's players are covered too.
                if (finishedPlayers.contains(qb) || (includeQuarterbacks && !qb.isNFLQuarterback()))
                    continue;

                List<SalaryInfo> tempReceivers = getTeammates(playersReceivers,qb.getPlayerTeamId(),qb.getOpposingTeamId());
                // No anchor is inserted here, so each combination uses the full combined size.
                comboResults = combination(tempReceivers,combinedStackSize());

                for(TeamStackContainer mResult : comboResults)
                {
                    if(mGameStack > 0 && mExcludedTeams.contains(mResult.mTeamId))
                    {
                        int tempID = mResult.mOppTeamID;
                        mResult.mOppTeamID = mResult.mTeamId;
                        mResult.mTeamId = tempID;
                    }

                    if(mResult.getTotalSalary() > mMaxTotalSalary && mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.ExceedsMaxSalary);

                    if(mGameStack > 0 && mResult.getOpposingPlayerCount() != mGameStack && mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.InvalidGameStack);

                    if (mResult.getTotalSalary() <= mMaxTotalSalary &&
                            (mGameStack <= 0 || mResult.getOpposingPlayerCount() == mGameStack))
                    {
                        Lineup mTempLineup = new Lineup(mPeriod,toUse);

                        if(mLineup != null)
                            mTempLineup.duplicateLineup(mLineup,toUse.getLineupOptions());

                        if(mResult.PopulateLineup(mTempLineup,null,toUse,positionRequirements, false, null, false))
                            mStacksGenerated.add(mResult);
                    }
                }

                // Records the whole group, so later members of it are skipped.
                finishedPlayers.addAll(tempReceivers);
                comboResults.clear();
            }

        }
        else
        {
            // Reached when DST stacks are enabled and neither quarterbacks nor a secondary defense
            // anchor the stacks.
            Log.d("Football Stacking","Entered 3 Stacks");
            if(mGenerateDstStack || remainingSlots <= 0)
            {
                for (SalaryInfo mDef : playersDST)
                {
                    // Candidate running backs are the defense's teammates, plus its opponents when
                    // game stacks are on.
                    List<SalaryInfo> tempRunningbacks = getTeammates(playersRBs, mDef.getPlayerTeamId(), mDef.getOpposingTeamId());

                    // One running back per combination, so each stack is the defense followed by
                    // one back.
                    comboResults = combination(tempRunningbacks, 1);

                    if (comboResults.size() == 0 && mLineupErrorManager != null)
                        mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.NoRBCombinations);

                    if (comboResults.size() > 0) {
                        String opposingTeamStr = mPeriod.getTeamName(mDef.getOpposingTeamId());
                        int orderStr = mDef.getOpposingRank();

                        for (TeamStackContainer mResult : comboResults) {
                            mResult.insertPlayer(mDef, 0);
                            mResult.setOppPlayer(String.format("%s%s", opposingTeamStr, AppHelper.numberToReadableNumberString(orderStr)));
                        }

                        pendingStacks.addAll(comboResults);
                    }
                }
            }

            List<PositionRequirement> positionRequirements = toUse.LineupRequirements;

            // Same salary and game-stack filters as the other modes, without the running-back
            // check, since each stack already holds one back.
            for(TeamStackContainer stackResult : pendingStacks)
            {
                if(mGameStack > 0 && mExcludedTeams.contains(stackResult.mTeamId))
                {
                    int tempID = stackResult.mOppTeamID;
                    stackResult.mOppTeamID = stackResult.mTeamId;
                    stackResult.mTeamId = tempID;
                }

                if(stackResult.getTotalSalary() > mMaxTotalSalary && mLineupErrorManager != null)
                    mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.ExceedsMaxSalary);

                if(mGameStack > 0 && stackResult.getOpposingPlayerCount() != mGameStack && mLineupErrorManager != null)
                    mLineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.InvalidGameStack);

                if (stackResult.getTotalSalary() <= mMaxTotalSalary &&
                        (mGameStack <= 0 || stackResult.getOpposingPlayerCount() == mGameStack))
                {
                    Lineup mTempLineup = new Lineup(mPeriod,toUse);

                    if(mLineup != null)
                        mTempLineup.duplicateLineup(mLineup,toUse.getLineupOptions());

                    if(stackResult.PopulateLineup(mTempLineup,null,toUse,positionRequirements, false, null, false))
                        mStacksGenerated.add(stackResult);
                }
            }
            pendingStacks.clear();
        }

        Log.d("Football Stacking",String.format("Created %d Stacks",mStacksGenerated.size()));
        // Publishes this run's stacks through the base class; an empty list is published when
        // nothing passed.
        setLastStacksGenerated(mStacksGenerated);
    }

    /**
     * Keeps the input order and returns a new list, so the caller's removeAll does not touch the
     * source pool. Opponents are included only when game stacks are on.
     */
    private List<SalaryInfo> getTeammates(List<SalaryInfo> copyList, int TeamID, int opposingID)
    {
        List<SalaryInfo> replacersRBs = new ArrayList<>();

        for(SalaryInfo testPlayerRBs : copyList)
        {
            if(testPlayerRBs.getPlayerTeamId() == TeamID)
                replacersRBs.add(testPlayerRBs);
            else if(mGameStack > 0 && testPlayerRBs.getPlayerTeamId() == opposingID)
                replacersRBs.add(testPlayerRBs);
        }

        return replacersRBs;
    }

    /**
     * Fixed upper bound on the stack size for football, independent of the current mode.
     */
    public int getMaxStackSize() {
        return 4;
    }

    /**
     * Comma-separated list of every position code this class checks for.
     */
    protected String getRelevantPositions() {
        return "QB,WR,SB,RB,TE,D,DST,DEF";
    }
}
