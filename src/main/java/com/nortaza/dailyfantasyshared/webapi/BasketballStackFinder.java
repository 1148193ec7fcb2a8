/*
 * Builds candidate basketball stacks for one slate. generateStacks first narrows the slate's
 * salary list using the filter settings held in the StackFinder base: favored teams, allowed
 * positions, starting status, projection, salary bounds and excluded teams. It then groups the
 * remaining players by team, adding opponents when a game stack is requested, and enumerates
 * combinations of combinedStackSize() players. It keeps each combination that fits the salary cap
 * and can be placed into a copy of the current lineup, then hands the list to
 * setLastStacksGenerated. The constructor fixes the stack size and the position whitelist that the
 * filter step later reads.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BasketballStackFinder extends StackFinder
{
	/**
	 * Sets the stack size to 3. When stackOrder is -1 or higher, it replaces the primary whitelist
	 * with the seven basketball codes, creating the set if it is null. Lower stackOrder values
	 * leave the inherited whitelist untouched.
	 */
	public BasketballStackFinder(SportPeriod period, Lineup lineup, boolean useDefaults, int stackOrder)
	{
		super(period, lineup);
		mStackSize = 3;

		if (stackOrder >= -1)
		{
			if (mPrimaryStackPositionsAllowed != null)
				mPrimaryStackPositionsAllowed.clear();
			else
				mPrimaryStackPositionsAllowed = new HashSet<String>();

			mPrimaryStackPositionsAllowed.add("PG");
			mPrimaryStackPositionsAllowed.add("SG");
			mPrimaryStackPositionsAllowed.add("C");
			mPrimaryStackPositionsAllowed.add("SF");
			mPrimaryStackPositionsAllowed.add("PF");
			mPrimaryStackPositionsAllowed.add("G");
			mPrimaryStackPositionsAllowed.add("F");
		}
	}

	@Override
	public void reset()
	{
		super.reset();
	}

	@Override
	public void generateStacks()
	{
		List<TeamStackContainer> lastStacksGenerated = new ArrayList<TeamStackContainer>();
		SlateJson slate = (mLastSlate != null ? mLastSlate : mPeriod.getSelectedSlate());
		List<SalaryInfo> salaryList = mPeriod.getSalaryListForSlate(slate, false);
		List<Integer> teamIDs = new ArrayList<Integer>();

		// The loop walks this copy while removing entries from salaryList, so a removal never
		// disturbs the iteration.
		List<SalaryInfo> salCopy = new ArrayList<SalaryInfo>(salaryList);
		SportType sport = mPeriod.getSport();
		GameInfo gInfo;

		//________ Get possible players
		Set<String> allowedPositions;
		// A primary setting of 2 selects the secondary whitelist and any other value selects the
		// primary one. A null or empty set turns position filtering off.
		if (getStackPrimary() == 2)
		{
			allowedPositions = getSecondaryStackPositionsAllowed();
		}
		else
		{
			allowedPositions = getPrimaryStackPositionsAllowed();
		}

		for (SalaryInfo salInfo : salCopy)
		{
			//_______ If we only want to favored teams, check. If team isn't favored to win, toss the player
			if (mFavoredOnly)
			{
				gInfo = mPeriod.getGameInfoByGameId(salInfo.getGameId());
				if (gInfo == null || gInfo.getGameJson().getIsTeamFavoredToWin(sport, salInfo.getPlayerTeamId()) == false)
				{
					salaryList.remove(salInfo);
					continue;
				}
			}

			//_______ If allowed positions were defined, keep only players matching one of them
			if (allowedPositions != null && allowedPositions.size() > 0)
			{
				String posName = salInfo.getPosition();
				boolean gotPosition = false;

				if (posName != null)
				{
					// Position strings are split on commas and slashes. "PG/SF" yields PG and SF,
					// and the player passes if either one is allowed.
					for (String curValue : posName.split("[,/]"))
					{
						if (allowedPositions.contains(curValue))
						{
							gotPosition = true;
							break;
						}
					}
				}

				if (gotPosition == false)
				{
					salaryList.remove(salInfo);
					continue;
				}
			}


			//___________ If player meets all of these conditions, we'll keep him around
			// 1: Not Hated
			// 2: Projected above proj min
			// 3: in individual min/max salary bounds
			// 4: if not game stack, team isn't excluded
			int salary = salInfo.getSalary();
			// Non-starters are dropped here as well. A player on an excluded team survives only in
			// game-stack mode, and only when his opponent is not excluded. With team 7 excluded,
			// mGameStack 1 and opponent 9 allowed, he stays as a possible opposing piece of a
			// team-9 stack.
			if (salInfo.getPlayerStatus() != SalaryInfo.PlayerStatus.Starting ||
					salInfo.getProjected() < mMinProj ||
					salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ||
					salary < mMinIndvSalary ||
					salary > mMaxIndvSalary ||
					(mExcludedTeams.contains(salInfo.getPlayerTeamId()) && (mGameStack == 0 || mExcludedTeams.contains(salInfo.getOpposingTeamId()))))
			{
				salaryList.remove(salInfo);
			}
		}
        DailyMatchupBase matchupOut = mPeriod.getDailyMatchup();

		//_______ Populate matchup scores and collect the distinct, non-excluded team ids
		for (SalaryInfo siPlayer : salaryList)
		{
			Integer playerTeamID = siPlayer.getPlayerTeamId();

            siPlayer.populateDailyMatchupScore(matchupOut);

			if (teamIDs.contains(playerTeamID) == false && mExcludedTeams.contains(playerTeamID) == false)
				teamIDs.add(playerTeamID);
		}

		List<SalaryInfo> processedTeams = new ArrayList<SalaryInfo>();

		List<PositionRequirement> reqList = slate.LineupRequirements;

		for (SalaryInfo siPlayer : salaryList)
		{
			// Every player in a processed group goes into processedTeams, so later teammates skip
			// ahead and each team is enumerated once. In game-stack mode the group includes its
			// opponents, so each game is enumerated once.
			if (processedTeams.contains(siPlayer))
				continue;

			List<SalaryInfo> teamSals = getTeammatesSortedAsc(salaryList, siPlayer);

			List<TeamStackContainer> tempStacks = combination(teamSals, combinedStackSize());
			Lineup branchLineup = new Lineup(mPeriod, slate);
            if (mLineup != null)
                branchLineup.duplicateLineup(mLineup, slate.getLineupOptions());
			for (TeamStackContainer affectedStack : tempStacks)
			{
				// Force game stack to be team, if opposing players chosen first.
				if (mGameStack > 0 && mExcludedTeams.contains(affectedStack.mTeamId))
				{
					int swapTemp = affectedStack.mOppTeamID;
					affectedStack.mOppTeamID = affectedStack.mTeamId;
					affectedStack.mTeamId = swapTemp;
				}

				// A stack is skipped if it is short of the combined size, or costs more than
				// mMaxTotalSalary. In game-stack mode it is also skipped unless it holds exactly
				// mGameStack opposing players. With mGameStack 2, a stack holding one opponent is
				// skipped.
				if (affectedStack.getPlayerCount() != combinedStackSize() || affectedStack.getTotalSalary() > mMaxTotalSalary ||
						(mGameStack > 0 && affectedStack.getOpposingPlayerCount() != mGameStack))
					continue;

				branchLineup.reset();
                if (mLineup != null)
                    branchLineup.duplicateLineup(mLineup, slate.getLineupOptions());

				if (affectedStack.PopulateLineup(branchLineup, null, slate, reqList, false, mPrimaryStackPositionsAllowed, false) == true)
				{
					affectedStack.setOppPlayer(mPeriod.getTeamName(affectedStack.mOppTeamID));
					lastStacksGenerated.add(affectedStack);
				}

			}
			processedTeams.addAll(teamSals);
		}

		setLastStacksGenerated(lastStacksGenerated);
	}

	/**
	 * Returns si's teammates, plus his opponents when game stacking, in ascending lineup number;
	 * lineup numbers 4, 1, 2 come back as 1, 2, 4.
	 */
	private  List<SalaryInfo> getTeammatesSortedAsc(List<SalaryInfo> list, SalaryInfo si)
	{
		List<SalaryInfo> teamSals = new ArrayList<SalaryInfo>();

		int teamID = si.getPlayerTeamId();
		int opposingID = si.getOpposingTeamId();

		// Create a mini array of team members
		for (SalaryInfo siLocal : list)
		{
			if (siLocal.getPlayerTeamId() == teamID)
				teamSals.add(siLocal);
			else if (mGameStack > 0 && siLocal.getPlayerTeamId() == opposingID)
				teamSals.add(siLocal);
		}

		// Sort the mini array by lineup number
		Collections.sort(teamSals, new Comparator<SalaryInfo>()
		{
			@Override
			public int compare(SalaryInfo obj1, SalaryInfo obj2)
			{
				int obj1Ger = obj1.getLineupNumber();
				int obj2Ger = obj2.getLineupNumber();

				if (obj1Ger > obj2Ger)
					return 1;
				else if (obj2Ger > obj1Ger)
					return -1;
				else
					return 0;
			}
		});

		return teamSals;
	}

	@Override
	public int getMaxStackSize()
	{
		return 5;
	}

	@Override
	protected String getRelevantPositions()
	{
		return "PG,SG,C,SF,PF,G,F";
	}
}
