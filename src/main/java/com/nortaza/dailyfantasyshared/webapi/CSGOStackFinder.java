/*
 * Builds CSGO stacks with the same filter, group, combine and place pipeline as the other stack
 * finders, using the position codes P and TEAM. It also carries an exclude-opposing-teams flag
 * that is mirrored into the "csgo_excludeOppTeams" preference. generateStacks reads its settings
 * from the StackFinder base and a remembered or selected slate. It drops players that fail the
 * projection, love/hate, salary or exclusion tests, and enumerates combinations per team or per
 * game. It then stores those that pass the size and salary checks and fit into a fresh copy of the
 * user's lineup.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CSGOStackFinder extends StackFinder
{
	/**
	 * Starts true; the constructor may replace it from preferences, and reset forces it back to
	 * true.
	 */
	private boolean _mShouldExcludeOpposingTeams;

	/**
	 * Sets the stack size to 3. With useDefaults the flag stays true; otherwise it comes from the
	 * stored preference, which defaults to true. When stackOrder is -1 or higher, the primary
	 * whitelist becomes exactly P and TEAM.
	 */
	public CSGOStackFinder(SportPeriod period, Lineup lineup, boolean useDefaults, int stackOrder)
	{
		super(period, lineup);

		_mShouldExcludeOpposingTeams = true;
		mStackSize = 3;

		if (useDefaults)
		{
			_mShouldExcludeOpposingTeams = true;
		}
		else
		{
			PrefSingleton prefs = PrefSingleton.getInstance();
			_mShouldExcludeOpposingTeams = prefs.getPreferenceBool("csgo_excludeOppTeams", true);
		}

		if (stackOrder >= -1)
		{
			if (mPrimaryStackPositionsAllowed != null)
				mPrimaryStackPositionsAllowed.clear();
			else
				mPrimaryStackPositionsAllowed = new HashSet<String>();

			mPrimaryStackPositionsAllowed.add("P");
			mPrimaryStackPositionsAllowed.add("TEAM");
		}
	}
	public boolean getExcludeOpposingTeams() { return _mShouldExcludeOpposingTeams; }
	/**
	 * Writes the value to the preference store before caching it, so later finders built without
	 * defaults read the same setting.
	 */
	public void setShouldExcludeOpposingTeams(boolean value)
	{
		PrefSingleton prefs = PrefSingleton.getInstance();
		prefs.writePreferenceBool("csgo_excludeOppTeams", value);
		_mShouldExcludeOpposingTeams = value;
	}

	@Override
	public void copyOptions(StackFinder stackFinder)
	{
		super.copyOptions(stackFinder);

		if (stackFinder != null && stackFinder instanceof LOLStackFinder)
		{
			LOLStackFinder sf = (LOLStackFinder)stackFinder;
			_mShouldExcludeOpposingTeams = sf.getExcludeOpposingTeams();
			mOptionsChanged = true;
		}
	}

	/**
	 * Because this goes through the setter, resetting also writes true into the stored preference.
	 */
	@Override
	public void reset()
	{
		super.reset();
		setShouldExcludeOpposingTeams(true);
	}


	@Override
	public void generateStacks()
	{
		List<TeamStackContainer> lastStacksGenerated = new ArrayList<TeamStackContainer>();
		// A slate remembered in mLastSlate takes priority over the period's current selection; the
		// lineup requirements and options below come from the same slate.
		SlateJson slate = (mLastSlate != null ? mLastSlate : mPeriod.getSelectedSlate());
		List<SalaryInfo> salaryList = mPeriod.getSalaryListForSlate(slate, false);
		List<Integer> teamIDs = new ArrayList<Integer>();

		List<SalaryInfo> salCopy = new ArrayList<SalaryInfo>(salaryList);
		SportType sport = mPeriod.getSport();
		GameInfo gInfo;

		//________ Get possible players
		Set<String> allowedPositions;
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
					// A listing such as "P/TEAM" splits into two tokens and is kept if either
					// token is in the chosen whitelist.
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
			// Player status is not tested in this finder, so non-starters remain eligible as long
			// as they meet the projection, love/hate, salary and exclusion tests.
			if (salInfo.getProjected() < mMinProj ||
					salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ||
					salary < mMinIndvSalary ||
					salary > mMaxIndvSalary ||
					(mExcludedTeams.contains(salInfo.getPlayerTeamId()) && (mGameStack == 0 || mExcludedTeams.contains(salInfo.getOpposingTeamId()))))
			{
				salaryList.remove(salInfo);
			}
		}

		//_______ Collect the distinct, non-excluded team ids
		for (SalaryInfo siPlayer : salaryList)
		{
			Integer playerTeamID = siPlayer.getPlayerTeamId();

			if (teamIDs.contains(playerTeamID) == false && mExcludedTeams.contains(playerTeamID) == false)
				teamIDs.add(playerTeamID);
		}

		List<SalaryInfo> processedTeams = new ArrayList<SalaryInfo>();

		List<PositionRequirement> reqList = slate.LineupRequirements;

		for (SalaryInfo siPlayer : salaryList)
		{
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
					// The swap moves the excluded team into mOppTeamID, so the opposing-count
					// check and the opponent name set below refer to it.
					int swapTemp = affectedStack.mOppTeamID;
					affectedStack.mOppTeamID = affectedStack.mTeamId;
					affectedStack.mTeamId = swapTemp;
				}

				if (affectedStack.getPlayerCount() != combinedStackSize() ||
						affectedStack.getTotalSalary() > mMaxTotalSalary ||
						(mGameStack > 0 && affectedStack.getOpposingPlayerCount() != mGameStack))
					continue;

				// Each combination starts again from the user's lineup, so placements from the
				// previous candidate cannot block the next one.
				branchLineup.reset();
				if (mLineup != null)
					branchLineup.duplicateLineup(mLineup, slate.getLineupOptions());

				// No position whitelist is passed here, so placement relies on the slate
				// requirements alone. Each accepted stack is labeled with the opposing team's
				// name.
				if (affectedStack.PopulateLineup(branchLineup, null, slate, reqList, false, null, false) == true)
				{
					affectedStack.setOppPlayer(mPeriod.getTeamName(affectedStack.mOppTeamID));
					lastStacksGenerated.add(affectedStack);
				}

			}
			processedTeams.addAll(teamSals);
		}

		setLastStacksGenerated(lastStacksGenerated);
	}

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

				// Ordering by comparison rather than subtraction cannot overflow. For lineup
				// numbers 2 and 5, 2 sorts first.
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

	/**
	 * CSGO stacks may grow to 4 players, above the default size of 3 set in the constructor.
	 */
	@Override
	public int getMaxStackSize()
	{
		return 4;
	}

	@Override
	protected String getRelevantPositions()
	{
		return "P,TEAM";
	}
}
