/*
 * Builds hockey player stacks for a slate by grouping players who share a team line, or a power
 * play unit, and optionally the opposing team's same line, then turning each group into fixed-size
 * TeamStackContainer combinations. The constructor loads options from defaults or PrefSingleton.
 * Each setter writes a changed value back to preferences and raises mOptionsChanged only when the
 * value differs. generateStacks filters the slate's salaries, uses getLinemates to gather each
 * player's group and findOppGoalie to tag the opposing starting goalie, then hands the accepted
 * stacks to setLastStacksGenerated.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NhlStackFinder extends StackFinder {

    /**
     * Default inclusive line range, applied when useDefaults is true and by reset.
     */
    public final int DefaultMinLine                 = 1;
    public final int DefaultMaxLine                 = 4;
    public final boolean DefaultPowerPlayLineOnly   = false;

    /**
     * Inclusive bounds on SalaryInfo.getLineupNumber(); generateStacks drops players outside them.
     */
    public int mMinLine                    = DefaultMinLine;
    public int mMaxLine                    = DefaultMaxLine;
    /**
     * When a player's power play unit is 1 and Stacks1 is set, or it is 2 and Stacks2 is set,
     * getLinemates groups by that unit instead of by line.
     */
    public boolean mUsePowerPlayLineStacks1= false;
    public boolean mUsePowerPlayLineStacks2= false;
    public boolean mUsePowerPlayLine       = false;
    public boolean mUseSameLineOnly        = false;
    /**
     * Upper bound on defencemen per stack; 0 or a negative value disables the limit.
     */
    public int mMaxDefencemen              = 0;

    /**
     * Starts with a stack size of 3, then loads the line, defencemen and power play options from
     * defaults or saved preferences. A stackOrder of -1 or higher replaces the base class's
     * primary positions. Centres and wingers are allowed either way, and a nonzero stackOrder also
     * allows D and shrinks the stack to 2. For example, stackOrder 1 on a site other than 2 gives
     * {C, LW, RW, D} and size 2, while 0 keeps size 3 and forwards only.
     */
    public NhlStackFinder(SportPeriod sportPeriod, Lineup lineup, boolean useDefaults, int stackOrder) {
        super(sportPeriod, lineup);
        mStackSize = 3;
        if (useDefaults) {
            mMinLine = DefaultMinLine;
            mMaxLine = DefaultMaxLine;
            mMaxDefencemen = 0;
            mUsePowerPlayLineStacks1 = false;
            mUsePowerPlayLineStacks2 = false;
            mUsePowerPlayLine = false;
            mUseSameLineOnly = false;
        } else {
            mMinLine = PrefSingleton.getInstance().getPreferenceInt("stk_nhl_minline", DefaultMinLine);
            mMaxLine = PrefSingleton.getInstance().getPreferenceInt("stk_nhl_maxline", DefaultMaxLine);
            mMaxDefencemen = PrefSingleton.getInstance().getPreferenceInt("stk_nhl_maxdef", 0);
            mUsePowerPlayLineStacks1 = PrefSingleton.getInstance().getPreferenceBool("stk_nhl_pp1",false);
            mUsePowerPlayLineStacks2 = PrefSingleton.getInstance().getPreferenceBool("stk_nhl_pp2",false);
            mUsePowerPlayLine = PrefSingleton.getInstance().getPreferenceBool("stk_nhl_pp_only",false);
            mUseSameLineOnly = PrefSingleton.getInstance().getPreferenceBool("stk_nhl_sameline",false);
        }
        if (stackOrder >= -1) {
            if (mPrimaryStackPositionsAllowed != null) {
                mPrimaryStackPositionsAllowed.clear();  //clear the standard values
            } else {
                mPrimaryStackPositionsAllowed = new HashSet<>();
            }
            int siteId = AppSpecificBase.getInstance().getSalarySiteId();
            if (stackOrder != 0) {
                mPrimaryStackPositionsAllowed.add("C");
                // Site 2 lists wingers as a single W position; other sites split them into LW and
                // RW.
                if (siteId == 2) {
                    mPrimaryStackPositionsAllowed.add("W");
                } else {
                    mPrimaryStackPositionsAllowed.add("LW");
                    mPrimaryStackPositionsAllowed.add("RW");
                }
                mPrimaryStackPositionsAllowed.add("D");
                mStackSize = 2;
            } else {
                mPrimaryStackPositionsAllowed.add("C");
                if (siteId == 2) {
                    mPrimaryStackPositionsAllowed.add("W");
                } else {
                    mPrimaryStackPositionsAllowed.add("LW");
                    mPrimaryStackPositionsAllowed.add("RW");
                }
            }
        }
    }

    /**
     * Restores the line range, power play stacks and defencemen limit through the setters, so the
     * defaults are also written to preferences and mark options changed when they differ; the
     * power-play-only and same-line flags are left as they are.
     */
    public void reset() {
        super.reset();
        setMinMaxHockeyLine(DefaultMinLine, DefaultMaxLine);
        setPowerPlayLineStacks(false, false);
        setMaxDefencemen(0);
    }

    /**
     * Base options are always copied; the hockey options are copied only when finder is an
     * NhlStackFinder, so a null or different finder leaves them unchanged.
     */
    public void copyOptions(StackFinder finder) {
        super.copyOptions(finder);
        if (finder != null && finder instanceof NhlStackFinder) {
            NhlStackFinder obj = (NhlStackFinder)finder;
            mMinLine = obj.mMinLine;
            mMaxLine = obj.mMaxLine;
            mUsePowerPlayLineStacks1 = obj.mUsePowerPlayLineStacks1;
            mUsePowerPlayLineStacks2 = obj.mUsePowerPlayLineStacks2;
            mUsePowerPlayLine = obj.mUsePowerPlayLine;
            mUseSameLineOnly = obj.mUseSameLineOnly;
            mMaxDefencemen = obj.mMaxDefencemen;
        }
    }

    /**
     * Each flag is stored and flagged as changed only if it differs from the current value, so
     * repeating the same values does nothing.
     */
    public void setPowerPlayLineStacks(boolean pp1, boolean pp2) {
        if (mUsePowerPlayLineStacks1 != pp1) {
            mUsePowerPlayLineStacks1 = pp1;
            PrefSingleton.getInstance().writePreferenceBool("stk_nhl_pp1", pp1);
            mOptionsChanged = true;
        }
        if (mUsePowerPlayLineStacks2 != pp2) {
            mUsePowerPlayLineStacks2 = pp2;
            PrefSingleton.getInstance().writePreferenceBool("stk_nhl_pp2", pp2);
            mOptionsChanged = true;
        }
    }

    public void setUseSameLineOnly(boolean use) {
        if (mUseSameLineOnly != use) {
            mUseSameLineOnly = use;
            PrefSingleton.getInstance().writePreferenceBool("stk_nhl_sameline", use);
            mOptionsChanged = true;
        }
    }

    public void setUsePowerPlayLineOnly(boolean use) {
        if (mUsePowerPlayLine != use) {
            mUsePowerPlayLine = use;
            PrefSingleton.getInstance().writePreferenceBool("stk_nhl_pp_only", use);
            mOptionsChanged = true;
        }
    }

    @Override
    protected String getRelevantPositions() {
        // Covers both the single W naming and the LW/RW naming used by different sites.
        return "W,LW,RW,C,D";
    }

    public void setMaxDefencemen(int val) {
        if (mMaxDefencemen != val) {
            mMaxDefencemen = val;
            PrefSingleton.getInstance().writePreferenceInt("stk_nhl_maxdef", val);
            mOptionsChanged = true;
        }
    }

    /**
     * The min preference is rewritten whenever either bound differs, the max one only when max
     * differs; for example, going from 1–4 to 1–3 rewrites min with the same value 1 and then
     * stores max 3.
     */
    public void setMinMaxHockeyLine(int min, int max) {
        if (min != mMinLine || max != mMaxLine) {
            mMinLine = min;
            PrefSingleton.getInstance().writePreferenceInt("stk_nhl_minline", min);
            mOptionsChanged = true;
        }
        if (max != mMaxLine) {
            mMaxLine = max;
            PrefSingleton.getInstance().writePreferenceInt("stk_nhl_maxline", max);
            mOptionsChanged = true;
        }
    }

    @Override
    public int getMaxStackSize() {
        int siteId = AppSpecificBase.getInstance().getSalarySiteId();
        if (siteId == 1) {
            return 6;
        } else {
            return 4;
        }
    }

    @Override
    public void generateStacks() {
        List<TeamStackContainer> comboList = new ArrayList<>();
        // determine which slate to use as the base for stacks
        SlateJson curSlate = (mLastSlate != null) ? mLastSlate : mPeriod.getSelectedSlate();

        List<SalaryInfo> playerList = mPeriod.getSalaryListForSlate(curSlate, false);
        List<Integer> playerTeamIds = new ArrayList<>();

        // The loop iterates this copy so players can be removed from playerList without a
        // ConcurrentModificationException; allSalaries keeps every player, which findOppGoalie
        // needs because the position filter can remove goalies from playerList.
        final List<SalaryInfo> allSalaries = new ArrayList<>(playerList);

        SportType sport = mPeriod.getSport();

        HashMap<Integer, SalaryInfo> mapOppGoalie = new HashMap<>();
        Lineup lineup = mLineup;
        // When the secondary stack is the primary one (getStackPrimary() == 2), its position set
        // drives the filter instead.
        Set<String> forwardPositions = getStackPrimary() == 2 ? getSecondaryStackPositionsAllowed() : getPrimaryStackPositionsAllowed();
        int minGoalAssistPoints = this.mStackSize;

        for (SalaryInfo si : allSalaries) {
            // With favored-only on, players whose game is unknown or whose team is not favored to
            // win are dropped.
            if (this.mFavoredOnly) {
                GameInfo gi = mPeriod.getGameInfoByGameId(si.getGameId());
                if (gi == null || !gi.getGameJson().getIsTeamFavoredToWin(sport, si.getPlayerTeamId())) {
                    playerList.remove(si);
                    continue;
                }
            }

            // A null or empty position set accepts every position. Multi-position strings are
            // split on comma or slash, so "C/LW" passes if either part is allowed, and LW or RW
            // also pass when only the combined W is allowed.
            if (forwardPositions != null && forwardPositions.size() > 0) {
                boolean isOk = false;
                String posname = si.getPosition();
                if (posname != null) {
                    String[] names = posname.split("[,/]");
                    for (String str : names) {
                        if (forwardPositions.contains(str)) {
                            isOk = true;
                            break;
                        } else if ((str.equalsIgnoreCase("LW") || str.equalsIgnoreCase("RW"))
                                && forwardPositions.contains("W")) {
                            isOk = true;
                            break;
                        }
                    }
                }
                if (!isOk) {
                    playerList.remove(si);
                    continue;
                }
            }
            // Every player left in playerList has its line number populated here, which
            // getLinemates relies on when comparing lines.
            si.populateLineupNumber();
            int line = si.getLineupNumber();
            int salary = si.getSalary();
            // Drops players below the projection floor, outside the line or individual salary
            // range, or marked Hate. A player on an excluded team is always dropped when game
            // stacking is off; with game stacking on, the player is dropped only when the opponent
            // is excluded too.
            if (si.getProjected() < mMinProj ||
                    line < mMinLine || line > mMaxLine ||
                    salary < mMinIndvSalary || salary > mMaxIndvSalary ||
                    si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ||
                    //TODO if 1 opposing team is hated, should we exclude? If both then definitely
                    (this.mExcludedTeams.contains(si.getPlayerTeamId()) && (this.mGameStack == 0 ||this.mExcludedTeams.contains(si.getOpposingTeamId())))) {
                playerList.remove(si);
            }
        }
        //need to populate the list of teams in this slate
        for (SalaryInfo si : playerList) {
            Integer teamId = si.getPlayerTeamId();
            // Each team id is collected once, and excluded teams are skipped.
            if (!playerTeamIds.contains(teamId) && !this.mExcludedTeams.contains(teamId)) {
                playerTeamIds.add(teamId);
            }
        }

        //now start the process
        List<SalaryInfo> processed = new ArrayList<>();
        // Each unprocessed player seeds one group made of its linemates plus itself, which is
        // appended last.
        for (SalaryInfo si : playerList) {
            if (processed.contains(si))
                continue;

            List<SalaryInfo> linemates = getLinemates(playerList, si);
            linemates.add(si);

            // The opposing starting goalie's short name is attached to every stack built from this
            // group; it is null when no starting goalie is found.
            SalaryInfo oppGoalieInfo = findOppGoalie(allSalaries, mapOppGoalie, si.getOpposingTeamId());
            String oppGoalie = oppGoalieInfo != null ? oppGoalieInfo.getShortName() : null;

            if (linemates.size() >= combinedStackSize()) {
                //a player needs enough linemates to fill a full stack, otherwise they can never combo.
                for (int i = 0; i < linemates.size(); i++) {
                    for (int j = i + 1; j < linemates.size(); j++) {

                        SalaryInfo sInfo1 = linemates.get(i);
                        boolean player1Goalie = sInfo1.getIsHockeyDefensiveMan();

                        TeamStackContainer stack = new TeamStackContainer();
                        stack.addPlayer(sInfo1);
                        stack.setOppPlayer(oppGoalie);
                        // Counts defencemen among the stack's players, starting with player i.
                        int defCount = player1Goalie ? 1 : 0;

                        for (int k = j; k < linemates.size(); k++) {
                            if (stack.getPlayerCount() < combinedStackSize()) {
                                SalaryInfo sInfo = linemates.get(k);
                                boolean defencemen = sInfo.getIsHockeyDefensiveMan();
                                if (defencemen)
                                    defCount++;
                                stack.addPlayer(linemates.get(k));
                            }
                        }

                        // With game stacking, when the stack's team is excluded, its team and
                        // opposing team ids are swapped so the excluded team is recorded as the
                        // opponent.
                        if (mGameStack > 0 && this.mExcludedTeams.contains(stack.mTeamId)) {
                            int temp = stack.mOppTeamID;
                            stack.mOppTeamID = stack.mTeamId;
                            stack.mTeamId = temp;
                        }

                        // A stack is kept only if it is full, within the defencemen limit,
                        // strictly under the total salary cap, and, with game stacking, holds
                        // exactly mGameStack opposing players.
                        if (stack.getPlayerCount() == combinedStackSize() &&
                                (mMaxDefencemen <= 0 || defCount <= mMaxDefencemen) &&
                                stack.getTotalSalary()  < mMaxTotalSalary &&
                                (mGameStack <= 0 || stack.getOpposingPlayerCount() == mGameStack)) {

                            List<PositionRequirement> requirements;
                            Lineup tempLineup = null;
                            // When a lineup is present, the stack is tried on a duplicate made for
                            // the current slate, so mLineup itself is not populated; a stack that
                            // does not fit is skipped by moving on to the next j.
                            if (lineup != null) {
                                requirements = curSlate.LineupRequirements;
                                tempLineup = new Lineup(mPeriod, curSlate);
                                tempLineup.duplicateLineup(lineup, curSlate.getLineupOptions());

                                if (!stack.PopulateLineup(tempLineup, null, curSlate, requirements, false, null, false)) {
                                    //if it cannot be added to the lineup, we will not pick it.
                                    continue;
                                }
                            }

                            comboList.add(stack);
                        }

                    }
                }
            }
            // Every group member, including opposing players under game stacking, is marked
            // processed, so a line is enumerated only from its first-seen member.
            processed.addAll(linemates);
        }
        setLastStacksGenerated(comboList);
    }

    /**
     * Searches all salaries rather than the filtered list for the team's starting goalie. A found
     * goalie is cached per team for the rest of one generateStacks call; a team without one is not
     * cached and is searched again each time.
     */
    private SalaryInfo findOppGoalie(List<SalaryInfo> allSalaries, Map<Integer, SalaryInfo> mapOppGoalie, int oppTeamId) {
        if (mapOppGoalie.containsKey(oppTeamId))
            return mapOppGoalie.get(oppTeamId);
        for (SalaryInfo info : allSalaries) {
            if (info.getPlayerTeamId() == oppTeamId && info.isNHLGoalie() &&
                    info.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                mapOppGoalie.put(oppTeamId, info);
                return info;
            }
        }
        return null;
    }

    /**
     * Collects teammates on the same line and, with game stacking on, opposing players on that
     * line number. When a power play option matches the player's unit, only players from that
     * power play unit are returned instead.
     */
    private List<SalaryInfo> getLinemates(List<SalaryInfo> playerList, SalaryInfo si) {
        List<SalaryInfo> linemates = new ArrayList<>();

        int teamId = si.getPlayerTeamId();
        int oppTeamId = si.getOpposingTeamId();
        int lineup = si.getLineupNumber();

        // Players are matched by line number alone, so those numbers must already be populated;
        // the seed itself is excluded by player id.
        for (SalaryInfo info : playerList) {
            if (info.getPlayerTeamId() == teamId && info.getPlayerId() != si.getPlayerId() &&
                    info.getLineupNumber() == lineup) {
                linemates.add(info);
            } else if (mGameStack > 0 && info.getPlayerTeamId() == oppTeamId && info.getLineupNumber() == lineup) {
                linemates.add(info);
            }
        }

        // Power play grouping replaces the line group only when the seed's unit is 1 or 2 and the
        // flag for that unit is set.
        if (mUsePowerPlayLineStacks1 || mUsePowerPlayLineStacks2) {
            int ppLine = si.getPowerPlayLine();
            if ((ppLine == 1 && mUsePowerPlayLineStacks1) || (ppLine == 2 && mUsePowerPlayLineStacks2)) {
                //use just the power play line - not the entire line
                linemates.clear();
                for (SalaryInfo info : playerList) {
                    if (info.getPlayerTeamId() == teamId && info.getPlayerId() != si.getPlayerId() &&
                            info.getPowerPlayLine() == ppLine) {
                        linemates.add(info);
                    } else if (mGameStack > 0 && info.getPlayerTeamId() == oppTeamId && info.getPlayerId() != si.getPlayerId() &&
                            info.getPowerPlayLine() == ppLine) {
                        linemates.add(info);
                    }
                }
            }
        }
        return linemates;
    }

    /**
     * Only a stack size of 4 changes the set: it becomes all skater positions, with W listed
     * alongside LW and RW so either site's naming matches. Any other size leaves the current set
     * untouched.
     */
    public void setDefaultPositionForStackSize() {
        if (mStackSize == 4) {
            if (mPrimaryStackPositionsAllowed != null) {
                mPrimaryStackPositionsAllowed.clear();  //clear the standard values
            } else {
                mPrimaryStackPositionsAllowed = new HashSet<>();
            }
            mPrimaryStackPositionsAllowed.add("C");
            mPrimaryStackPositionsAllowed.add("LW");
            mPrimaryStackPositionsAllowed.add("RW");
            mPrimaryStackPositionsAllowed.add("W");
            mPrimaryStackPositionsAllowed.add("D");
        }
    }
}
