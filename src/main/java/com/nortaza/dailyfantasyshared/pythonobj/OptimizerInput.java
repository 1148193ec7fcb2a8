/*
 * Builds the request sent to the lineup optimizer from the selected slate, the generate options
 * and an optional partly filled lineup. The constructor fills an OptimizerSettings with budget,
 * lineup count, locked slots, position requirements, up to three stacks and game info, and
 * collects the eligible players. updateStack turns each stack template into an OptimizerStack and
 * may raise maxPlayersPerTeam, so it must run after that field is set. toJsonObject then
 * serializes the whole object with Gson.
 */
package com.nortaza.dailyfantasyshared.pythonobj;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OptimizerInput
{

    @SerializedName("settings")
    public OptimizerSettings mSettings;

    @SerializedName("players")
    public List<OptimizerPlayer> mPlayers;

    /**
     * Set to true by updateStack when a stack size forced maxPlayersPerTeam above the user's
     * setting. Example: a setting of 4 with a 5-player stack becomes 5. Gson writes this field
     * into the JSON under its own name, because it has no SerializedName and is not transient.
     */
    public boolean mSettingsAdjusted = false;
    public OptimizerInput(SportPeriod sportPeriod
            , LineupGenerateOptions options, Lineup lineup)
    {
        // The selected slate supplies the mode, salary cap, position requirements, players and
        // games used below, so it must not be null.
        SlateJson slate = sportPeriod.getSelectedSlate();

        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        // Falls back to 0 when no user profile is loaded.
        int userId = 0;
        if (profile != null)
            userId = profile.getUserID();

        mSettings = new OptimizerSettings();
        mSettings.sport = sportPeriod.getSport().getValue();
        mSettings.mode = slate.Mode;
        mSettings.userId = userId;
        mSettings.safeMatchup = options.findOption(LineupGenerateOption.OptionValue.SafeMatchup) != null
                && options.findOption(LineupGenerateOption.OptionValue.SafeMatchup).getSelectedValue() > 0;
        // Uses the selected value only when it is positive, otherwise 1. Example: 0 or a missing
        // option gives 1, and 3 gives 3.
        mSettings.uniquePlayers = options.findOption(LineupGenerateOption.OptionValue.UniquePlayers) != null
                && options.findOption(LineupGenerateOption.OptionValue.UniquePlayers).getSelectedValue() > 0 ?
                options.findOption(LineupGenerateOption.OptionValue.UniquePlayers).getSelectedValue()
                : 1;
        // Without a lineup, lockedPlayers keeps the settings default, a one-element array holding
        // 0.
        if (lineup != null)
        {
            SalaryInfo[] input = lineup.getList();
            if (input != null)
            {
                // Indexes follow the lineup's slots, so the optimizer receives each slot's salary
                // id, with -1 marking an empty slot.
                int[] players = new int[input.length];
                for (int i = 0; i < input.length; i++)
                {
                    SalaryInfo si = input[i];
                    if (si != null)
                    {
                        players[i] = si.getSalaryId();
                    }
                    else
                    {
                        players[i] = -1;
                    }
                }
                mSettings.lockedPlayers = players;
            }
        }
        mSettings.minBudget = options.findOption(LineupGenerateOption.OptionValue.MinSalaryUsage) != null
                ? options.findOption(LineupGenerateOption.OptionValue.MinSalaryUsage).getSelectedValue()
                : 0;

        LineupGenerateOption lineupCountOption = options.findOption(LineupGenerateOption.OptionValue.LineupCount);
        // Defaults to 10 lineups when the option is absent.
        int lineupCount = 10;
        if (lineupCountOption != null) {
            lineupCount = lineupCountOption.getSelectedValue();
        }
        mSettings.numLineups = lineupCount;
        mSettings.site = AppSpecificBase.getInstance().getSalarySiteId();
        // The budget is the smaller of the MaxSalaryUsage choice and the slate cap. Example: with
        // a cap of 50000, a choice of 48000 gives 48000 and 52000 gives 50000. A missing option
        // yields the cap itself.
        int maxAllowed = options.findOption(LineupGenerateOption.OptionValue.MaxSalaryUsage) != null
                ? options.findOption(LineupGenerateOption.OptionValue.MaxSalaryUsage).getSelectedValue()
                : slate.SalaryCap;
        if (maxAllowed < slate.SalaryCap)
        {
            mSettings.budget = maxAllowed;
        }
        else
        {
            mSettings.budget = slate.SalaryCap;
        }
        // Must be set before updateStack runs below, because updateStack compares stack sizes
        // against this value and may raise it.
        mSettings.maxPlayersPerTeam = options.MaxPlayersPerTeam;

        List<PositionRequirement> requirementsList = slate.LineupRequirements;

        // Each slate requirement becomes one slot in the same order, carrying its salary and point
        // multipliers and the positions it accepts.
        mSettings.requirementList = new OptimizerSlot[requirementsList.size()];
        for (int i = 0; i < mSettings.requirementList.length; i++)
        {
            mSettings.requirementList[i] = new OptimizerSlot();
            mSettings.requirementList[i].salaryMultiplier = requirementsList.get(i).SalMult;
            mSettings.requirementList[i].pointMultiplier = requirementsList.get(i).PointMultiplier;
            mSettings.requirementList[i].positionsAllowed = requirementsList.get(i).getPositionList();
            mSettings.requirementList[i].positionName = requirementsList.get(i).getPositionName();
        }

        mPlayers = new ArrayList<>();

        List<SalaryInfo> availablePlayers = sportPeriod.getSalaryListForSlate(slate, true);
        for (SalaryInfo si : availablePlayers)
        {
            // A player is sent if included with a positive projection, or if locked into the
            // lineup regardless of projection or inclusion.
            if ((si.getIsIncluded(false) && si.getProjected() > 0) || si.isPlayerLineupLocked())
            {
                mPlayers.add(new OptimizerPlayer(si));
            }
        }

        StackFinderTemplate primaryStack = null;
        StackFinderTemplate secondaryStack = null;
        StackFinderTemplate tertiaryStack = null;
        int stackCount = 0;
        // Only the first three templates in the returned order are used, as primary, secondary and
        // tertiary; any further ones are ignored. Since each slot fills only after the one before
        // it, stackCount always equals the number of filled slots.
        List<StackFinderTemplate> selectedStacks = options.getSelectedStackFinderTemplatesBySize();
        for (StackFinderTemplate template : selectedStacks)
        {
            if (primaryStack == null)
            {
                primaryStack = template;
                stackCount++;
            }
            else if (secondaryStack == null)
            {
                secondaryStack = template;
                stackCount++;
            }
            else if (tertiaryStack == null)
            {
                tertiaryStack = template;
                stackCount++;
            }
        }

        // applyExposures runs on each template with a team list before updateStack reads that
        // list.
        if (primaryStack != null && primaryStack.getTeamStackInfoList() != null)
        {
            primaryStack.applyExposures(options, sportPeriod.getGameInfoListForSlate(slate));
        }

        if (secondaryStack != null && secondaryStack.getTeamStackInfoList() != null)
        {
            secondaryStack.applyExposures(options, sportPeriod.getGameInfoListForSlate(slate));
        }

        if (tertiaryStack != null && tertiaryStack.getTeamStackInfoList() != null)
        {
            tertiaryStack.applyExposures(options, sportPeriod.getGameInfoListForSlate(slate));
        }

        // With no templates the settings keep their default empty stacks array. Otherwise the
        // array has exactly stackCount entries, and indexes 0 to 2 below match the filled slots.
        if (stackCount > 0)
        {
            mSettings.stacks = new OptimizerStack[stackCount];
        }

        if (primaryStack != null)
        {
            OptimizerStack newStack = updateStack(primaryStack);
            mSettings.stacks[0] = newStack;
        }

        if (secondaryStack != null)
        {
            OptimizerStack newStack = updateStack(secondaryStack);
            mSettings.stacks[1] = newStack;
        }

        if (tertiaryStack != null)
        {
            OptimizerStack newStack = updateStack(tertiaryStack);
            mSettings.stacks[2] = newStack;
        }

        // Game info goes out only when the slate has games. An empty list leaves the default empty
        // games array.
        if (sportPeriod.getGameInfoListForSlate(slate) != null)
        {
            List<GameInfo> games = sportPeriod.getGameInfoListForSlate(slate);
            List<OptimizerGameInfo> optimizerGames = new ArrayList<>();
            for (GameInfo gameInfo : games)
            {
                OptimizerGameInfo ogi = new OptimizerGameInfo();
                ogi.gameId = gameInfo.getGameId();
                ogi.homeTeamId = gameInfo.getHomeTeamId();
                ogi.awayTeamId = gameInfo.getAwayTeamId();
                if(gameInfo.getGameJson() != null){
                    ogi.vegasMoneyLineHome = gameInfo.getGameJson().getVegasMoneyLineHome();
                    ogi.vegasMoneyLineAway = gameInfo.getGameJson().getVegasMoneyLineAway();
                }

                optimizerGames.add(ogi);
            }
            if (!optimizerGames.isEmpty()) {
                mSettings.games = optimizerGames.toArray(new OptimizerGameInfo[0]);
            }
        }

        // Minimum counts of different teams and different games are copied straight from the
        // options.
        mSettings.minTeamsRequirement = options.DiffTeamsRequired;
        mSettings.minGamesRequirement = options.DiffGamesRequired;
    }

    /**
     * Serializes every non-transient field, including mSettingsAdjusted, so the object must be
     * fully built first.
     */
    public JsonObject toJsonObject() {
        Gson gson = new Gson();
        return gson.toJsonTree(this).getAsJsonObject();
    }


    /**
     * Returns null only for a null template. It also mutates mSettings.maxPlayersPerTeam and
     * mSettingsAdjusted when the stack is larger than the per-team limit.
     */
    private OptimizerStack updateStack(StackFinderTemplate stackFinderTemplate) {
        OptimizerStack returnObj = null;

        if (stackFinderTemplate != null)
        {
            OptimizerStack currentStack = new OptimizerStack();
            currentStack.stackSize = stackFinderTemplate.mStackSize;
            currentStack.positionsAllowed = stackFinderTemplate.getAllowedPositionsList();
            List<Integer> exposures = new ArrayList<>();
            List<Integer> teams = new ArrayList<>();

            // Excluded teams are skipped. teams and teamExposure stay parallel: the same index
            // holds a team id and its primary ownership percent, cast to int, so 33.7 becomes 33.
            // A null team list gives two empty arrays.
            if (stackFinderTemplate.getTeamStackInfoList() != null)
            for (TeamStackInfoEntity teamStackInfo : stackFinderTemplate.getTeamStackInfoList())
            {
                if (!teamStackInfo.Excluded)
                {
                    teams.add(teamStackInfo.TeamId);
                    exposures.add((int) teamStackInfo.OwnershipPercentPrimary);
                }
            }
            currentStack.teams = teams.toArray(new Integer[0]);
            currentStack.teamExposure = exposures.toArray(new Integer[0]);

            if (currentStack.stackSize > mSettings.maxPlayersPerTeam)
            {
                mSettingsAdjusted = true;
                mSettings.maxPlayersPerTeam = currentStack.stackSize;
            }
            currentStack.maxOpposingTeamPlayers = stackFinderTemplate.mGameStack;
            currentStack.limitTeamStack = stackFinderTemplate.mLimitTeamToStack;
            currentStack.minSalary = stackFinderTemplate.mMinIndvSalary;
            currentStack.maxSalary = stackFinderTemplate.mMaxIndvSalary;
            currentStack.minProjection = stackFinderTemplate.mMinProj;
            // The same three integer fields of the template fill both the batting range and gap
            // fields and the hockey line and defender fields, so each stack carries these values
            // under both sets of names.
            currentStack.battingRangeMin = stackFinderTemplate.mInt1;
            currentStack.battingRangeMax = stackFinderTemplate.mInt2;
            currentStack.gapSize = stackFinderTemplate.mInt3;
            currentStack.hockeyLineMin = stackFinderTemplate.mInt1;
            currentStack.hockeyLineMax = stackFinderTemplate.mInt2;
            currentStack.maxDefenders = stackFinderTemplate.mInt3;
            currentStack.powerPlayOnly = stackFinderTemplate.mBool2;
            currentStack.sameLineOnly = stackFinderTemplate.mBool3;

            returnObj = currentStack;
        }

        return returnObj;
    }
}
