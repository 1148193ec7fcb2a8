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

/**
 * Stack finder for LOL slates with a fixed stack size of 3 and an option, saved in preferences, to
 * keep opposing teams out.
 */
public class LOLStackFinder extends StackFinder {
	// Class data members.
	private boolean _mShouldExcludeOpposingTeams=true;
	
	// Class methods.
	/**
	 * Constructor.
	 * 
	 * @param period SportPeriod object.
	 * @param lineup Lineup object.
	 * @param useDefaults True to simply use defaults, false to read last set of filter options from preferences.
	 * @param stackOrder Positions allowed in the first stack are set when this is at least -1.
	 */
	public LOLStackFinder(SportPeriod period, Lineup lineup, boolean useDefaults, int stackOrder)
		{
		super(period, lineup);
		
		// Hard-set the stack size.
		mStackSize=3;
		
		// By default, prohibit opposing teams.
		if (useDefaults)
			{
			_mShouldExcludeOpposingTeams=true;
			}
		else
			{
			// Defaults to true when the preference has never been written.
			_mShouldExcludeOpposingTeams=PrefSingleton.getInstance().getPreferenceBool("lol_excludeOppTeams", true);
			}
		
		// Set requirements to first stack.
		if (stackOrder >= -1)
			{
			if (mPrimaryStackPositionsAllowed != null)
				{
				mPrimaryStackPositionsAllowed.clear();
				}
			else
				{
				mPrimaryStackPositionsAllowed=new HashSet<String>();
				}
				
			mPrimaryStackPositionsAllowed.add("TOP");
			mPrimaryStackPositionsAllowed.add("MID");
			mPrimaryStackPositionsAllowed.add("JNG");
			mPrimaryStackPositionsAllowed.add("ADC");
			mPrimaryStackPositionsAllowed.add("SUP");
			}
		}
	
	/**
	 * Gets whether opponents should be excluded from teammate lists when generating stacks.
	 * 
	 * @return Whether opponents should be excluded.
	 */
	public boolean getExcludeOpposingTeams()
		{
		return _mShouldExcludeOpposingTeams;
		}
	
	/**
	 * Set whether opponents should be excluded during stack generation.
	 * 
	 * @param value Whether opponents should be excluded during stack generation.
	 */
	public void setShouldExcludeOpposingTeams(boolean value)
		{
		// Writes the preference before the field, so reset() also overwrites the saved choice with
		// true.
		PrefSingleton.getInstance().writePreferenceBool("lol_excludeOppTeams", value);
		_mShouldExcludeOpposingTeams=value;
		}
	
	// Inherited methods.
	@Override public void copyOptions(StackFinder other)
		{
		// Copy base members.
		super.copyOptions(other);
		
		// Copy class-specific members.
		if (other != null && other instanceof LOLStackFinder)
			{
			LOLStackFinder obj=(LOLStackFinder)other;
			// Copies only the field; unlike the setter, this does not touch preferences.
			this._mShouldExcludeOpposingTeams=obj.getExcludeOpposingTeams();
			}
		}
	
	@Override
	public void reset()
		{
		super.reset();
		setShouldExcludeOpposingTeams(true);
		}
	
	@Override
	public void generateStacks()
		{
		// Create collection to hold the generated stacks.
		List<TeamStackContainer> teamStacks=new ArrayList<TeamStackContainer>();
		
		// Get current slate.
		SlateJson slate=(this.mLastSlate != null ? this.mLastSlate : this.mPeriod.getSelectedSlate());
			
		// Get the slate's players, along with working lists for teams and used players.
		List<SalaryInfo> workingSalaryList=mPeriod.getSalaryListForSlate(slate, false);
		List<Integer> teamIDList=new ArrayList<Integer>();
		// Iterates over a copy because players are removed from workingSalaryList inside the loop.
		List<SalaryInfo> tempList=new ArrayList<SalaryInfo>(workingSalaryList);
		SportType sport=mPeriod.getSport();
		Lineup curLineup=mLineup;
		Set<String> desiredPositions=(getStackPrimary() == 2 ? getSecondaryStackPositionsAllowed() : getPrimaryStackPositionsAllowed());
		
		for (SalaryInfo si : tempList)
			{
			// Remove players that belong to teams that aren't favored.
			if (mFavoredOnly)
				{
				GameInfo gi=mPeriod.getGameInfoByGameId(si.getGameId());
				if (gi == null || !gi.getGameJson().getIsTeamFavoredToWin(sport, si.getPlayerTeamId()))
					{
					workingSalaryList.remove(si);
					continue;
					}
				}
			
			// Remove players that don't match positions we're looking for.
			if (desiredPositions != null && desiredPositions.size() > 0)
				{
				String playerPos=si.getPosition();
				boolean playerHasPosition=false;
				if (playerPos != null)
					{
					// Positions may be combined with commas or slashes, e.g. "TOP/MID" matches a
					// set containing "MID".
					String[] tokens=playerPos.split("[,/]");
					for (String token : tokens)
						{
						if (desiredPositions.contains(token))
							{
							// This player has one of the positions we need.
							playerHasPosition=true;
							break;
							}
						}
					}
					
				if (!playerHasPosition)
					{
					workingSalaryList.remove(si);
					continue;
					}
				}
			
			// Remove players who are hated or below the min/max stack criteria or min/max projection criteria.
			int salary=si.getSalary();
			// An excluded team's player survives only in game stacks where the opponent is not
			// also excluded.
			if (si.getProjected() < mMinProj || si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate || salary < mMinIndvSalary || salary > mMaxIndvSalary || (mExcludedTeams.contains(si.getPlayerTeamId()) && (this.mGameStack == 0 || mExcludedTeams.contains(si.getOpposingTeamId()))))
				{
				workingSalaryList.remove(si);
				continue;
				}
			}
			
		// Process teams that still have players available.
		for (SalaryInfo si : workingSalaryList)
			{
			Integer teamID=si.getPlayerTeamId();
			// Scans a list, so this is quadratic in player count; the list is built here but not
			// read later in this method.
			if (!teamIDList.contains(teamID) && !mExcludedTeams.contains(teamID))
				{
				teamIDList.add(teamID);
				}
			}
		
		List<SalaryInfo> playersAlreadyInStacks=new ArrayList<SalaryInfo>();
		
		// Get lineup requirements for this slate.
		List<PositionRequirement> posRequirements=slate.LineupRequirements;
			
		// For each team w/ players available, create a list of players sorted by lineup number.
		for (SalaryInfo si : workingSalaryList)
			{
			// Skip if this player's already in a stack.
			if (playersAlreadyInStacks.contains(si))
				{
				continue;
				}
				
			// Get this guy's teammates sorted in ascending order by lineup number.
			List<SalaryInfo> sortedPlayers=getTeammatesSortedAsc(workingSalaryList, si);
				
			// Get all stack combinations possible with this team. Then process them.
			List<TeamStackContainer> sets=combination(sortedPlayers, combinedStackSize());
			// One working lineup per team, reset and re-seeded from the current lineup for every
			// candidate stack.
			Lineup lupTemp=new Lineup(mPeriod, slate);
			if (curLineup != null)
				{
				lupTemp.duplicateLineup(curLineup, slate.getLineupOptions());
				}
			for (TeamStackContainer tsc : sets)
				{
				// In a game stack with the main team excluded, the opponent's side becomes the
				// main stack.
				if (this.mGameStack > 0 && this.mExcludedTeams.contains(tsc.mTeamId))
					{
					// Switch which team belongs to the main stack and which team belongs to the opponent.
					int tempTeamId=tsc.mOppTeamID;
					tsc.mOppTeamID=tsc.mTeamId;
					tsc.mTeamId=tempTeamId;
					}
				
				// Keeps only full-size combinations under the salary cap and, for game stacks,
				// exactly mGameStack opponents.
				if (tsc.getPlayerCount() == combinedStackSize() &&
					tsc.getTotalSalary() <= mMaxTotalSalary && 
					(this.mGameStack <= 0 || tsc.getOpposingPlayerCount() == this.mGameStack))
					{
					// Assign this TSC to a Lineup object for validation. If it passes, add to list. 
					lupTemp.reset();
					if (curLineup != null)
						{
						lupTemp.duplicateLineup(curLineup, slate.getLineupOptions());
						}
					if (tsc.PopulateLineup(lupTemp, null, slate, posRequirements, false, null, false))
						{
						// Let this container know the name of the team he's up against.
						tsc.setOppPlayer(mPeriod.getTeamName(tsc.mOppTeamID));
						teamStacks.add(tsc);
						}
					}
				}
				
			// Add all of the "sorted players" to "used players" list.
			playersAlreadyInStacks.addAll(sortedPlayers);
			}
			
		// Set the list of generated stacks.
		this.setLastStacksGenerated(teamStacks);
		}
	
	/**
	 * Get a list of teammates associated with the passed player ordered in ascending order by lineup number.
	 * 
	 * @param salaryList List of salary info objects.
	 * @param si SalaryInfo object whose teammates are being searched for.
	 * 
	 * @return Sorted list of teammate SalaryInfo objects.
	 */
	private List<SalaryInfo> getTeammatesSortedAsc(List<SalaryInfo> salaryList, SalaryInfo si)
		{
		// Returns teammates, plus the opponent's players when mGameStack is above 0, ordered by
		// lineup number; ties keep input order since the sort is stable.
		List<SalaryInfo> subset=new ArrayList<SalaryInfo>();
		int teamId=si.getPlayerTeamId();
		int oppTeamId=si.getOpposingTeamId();
		
		for (SalaryInfo tempSi : salaryList)
			{
			if (tempSi.getPlayerTeamId() == teamId)
				{
				subset.add(tempSi);
				}
			else if (this.mGameStack > 0 && tempSi.getPlayerTeamId() == oppTeamId)
				{
				// Include opponents when building game stacks.
				subset.add(tempSi);
				}
			}
			
		// Create a comparator to sort SalaryInfo objects by lineup number.
		Comparator<SalaryInfo> comparator=new Comparator<SalaryInfo>(){
			@Override
			public int compare(SalaryInfo obj1, SalaryInfo obj2)
				{
				int lineupNumber1=obj1.getLineupNumber();
				int lineupNumber2=obj2.getLineupNumber();
				
				if (lineupNumber1 > lineupNumber2)
					return 1;
				else if (lineupNumber2 > lineupNumber1)
					return -1;
				return 0;
				}
			};
			
		// Sort the list of teammates by lineup number and return the sorted result.
		Collections.sort(subset, comparator);
		return subset;
		}
	
	@Override
	public int getMaxStackSize()
		{
		return 4;
		}
	
	@Override
	protected String getRelevantPositions()
		{
		return "TOP,MID,JNG,ADC,SUP";
		}
	}
