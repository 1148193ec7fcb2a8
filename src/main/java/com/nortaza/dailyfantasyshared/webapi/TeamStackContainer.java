/*
 * Groups players, normally from one team, into a stack that keeps running totals of projection,
 * salary, ceiling, floor, scored points, matchup score and ownership-based values, plus a map of
 * stat strings keyed by integer. Each player added through addPlayer or insertPlayer passes
 * through proccessAddedPlayer, which updates the totals and takes the team, opponent and hockey
 * line from the first player. The three populate methods sort the players once, by how many
 * positions each can fill, then try to place every player into an empty slot of a Lineup. They can
 * remove the players they placed when the whole stack does not fit.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.util.Log;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupErrorManager;
import com.nortaza.dailyfantasyshared.LineupGenErrorEnum;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamStackContainer  {
	
	/**
	 * Set the first time a populate method runs, so the players are sorted only once per
	 * container.
	 */
	private boolean mHasSortedList = false;
	
	private List<SalaryInfo> mPlayers = new ArrayList<SalaryInfo>();
	private String mTeamName = null;
	private double mTotalProjection = 0;
	private double mTotalOwned = 0;
	private double mTotalLeverage = 0;
	private double mTotalSafety = 0;
	private int mTotalSalary = 0;
	/**
	 * Incremented for each player accepted by proccessAddedPlayer; the populate methods compare
	 * their placement count against it.
	 */
	public int mPlayerCnt = 0;
	private int mHockeyLine = 0;
	public String mOppPlayer;

	private double mTotalCeiling = 0;
	private double mTotalFloor = 0;
	private double mTotalScored = 0;
	
	public double getStatDouble(int key) {
		// A missing key or a value that cannot be parsed yields 0.
		if (advancedStatMap.containsKey(key)) {
			try {
				// Strips every character except digits, '.' and '-' before parsing, so "$12.5%"
				// becomes 12.5.
				return Double.valueOf(advancedStatMap.get(key).replaceAll("[^\\d.-]", ""));
			} catch (Exception ex) {
				Log.d("FSC", String.format("parseDouble error: %s", advancedStatMap.get(key)));
			}	
		}		
		Log.d("FSC", String.format("parseDouble: %s unable to be parsed", advancedStatMap.get(key)));
		return 0;		
	}
	
	public int getStatInt(int key) {
		if (advancedStatMap.containsKey(key)) {
			try {
				// No characters are stripped here, so a value such as "12%" fails to parse and 0
				// is returned.
				return Integer.valueOf(advancedStatMap.get(key));
			} catch (Exception ex) {
				Log.d("FSC", String.format("parseInt error: %s", advancedStatMap.get(key)));
			}	
		}		
		return 0;
	}
		
	public void clear() {
		// Only the player list and the stat map are emptied; the running totals, mPlayerCnt and
		// the sorted flag keep their values.
		if (mPlayers != null)
			mPlayers.clear();
		clearStatMap();
	}
	
	public void clearStatMap() {
		if (advancedStatMap != null)
			advancedStatMap.clear();		
	}
	
	public void addAdvancedStat(int key, String value) {
		// The first value stored for a key is kept and later values for that key are ignored.
		if (!advancedStatMap.containsKey(key)) 
			advancedStatMap.put(key, value);
	}
	
	public String getAdvancedStat(int key) {
		if (advancedStatMap.containsKey(key)) {
			return advancedStatMap.get(key);
		}
		return "";
	}
	
	public List<SalaryInfo> getPlayers() {
		return mPlayers;
	}
	
	public int getOpposingPlayerCount() {
		if (mPlayers != null) {
			int n = 0;
			for (SalaryInfo si : mPlayers) {
				// mOppTeamID comes from the first player added, so this counts players from that
				// player's opponent.
				if (si.getPlayerTeamId() == mOppTeamID)
					n++;
			}
			return n;
		}
		return 0;
	}
	
	public int getHockeyLine() {
		return mHockeyLine;
	}
	
	public String getTeamName() {
		return mTeamName;
	}
	public double getTotalProj() {
		return mTotalProjection;
	}
	public double getTotalOwned() {
		return mTotalOwned;
	}
	
	public double getTotalDailyMatchupScore() {
		return mTotalDailyMatchupScore;
	}
	
	public int getTotalSalary() {
		return mTotalSalary;
	}
	
	public double getTotalScored() {
		return mTotalScored;
	}
	
	public double getImpliedGamePoints() {
		return mImpliedGamePoints;
	}
	
	public double getTotalFloor()  {
		return mTotalFloor;
	}
	
	public double getTotalCeiling() {
		return mTotalCeiling;
	}
	
	public double getTotalLeverage() {
		return mTotalLeverage;
	}
	
	public double getTotalSafety() {
		return mTotalSafety;
	}
	
	
	public void setOppPlayer(String value) {
		mOppPlayer = value;
	}
	public String getOppPlayer() {
		return mOppPlayer;
	}
	static public int countOccurrences(String haystack, char needle)
	{
	    int count = 0;
	    for (int i=0; i < haystack.length(); i++)
	    {
	        if (haystack.charAt(i) == needle)
	        {
	             count++;
	        }
	    }
	    return count;
	}

	private void populateSortedList() {
		// The flag is set before sorting, so players added after the first populate call are not
		// re-sorted.
		if (mHasSortedList == false) {
			mHasSortedList = true;
			// Collections.sort is stable, so players with the same number of '/' separators keep
			// their insertion order; for example "PG" (0) sorts before "PG/SG" (1).
			Collections.sort(mPlayers, new Comparator<SalaryInfo>() {
			    @Override
			    public int compare(SalaryInfo obj1, SalaryInfo obj2) {
			        // players with fewer eligible positions come first
			    	int obj1Cnt = countOccurrences(obj1.getPosition(), '/');
			    	int obj2Cnt = countOccurrences(obj2.getPosition(), '/');
			    	if (obj1Cnt > obj2Cnt)
			    		return 1;
			    	if (obj2Cnt > obj1Cnt)
			    		return -1;
			        return 0;
			    }
			});			
		}
	}
	
	/**
	 * Places the stack's players into empty matching slots and returns a text report with one
	 * entry per player: already in the lineup, added, added with the warning from
	 * verifyLineupProgress, or the reason it could not be placed.
	 */
	public String populateLineupB(Lineup l, LineupGenerateOptions o, SlateJson slate, List<PositionRequirement> tempPr, boolean revertLineupIfFail) {
		List<PositionRequirement> pr;
		if(tempPr == null)
	    	pr = slate.LineupRequirements;
	    else
	    	pr = tempPr;
		boolean playerAdded = false;
		int[] indexAdded = null;
		int indexIndex = 0;
		// Slot indexes are recorded only when a revert may be needed; indexIndex counts placements
		// either way.
		if (revertLineupIfFail)
			indexAdded = new int[mPlayerCnt];
		
		populateSortedList();
		String build = "\n";		
		for (SalaryInfo si : mPlayers) {
			String warning = "";
			if (l.doesContain(si)) {
				build += String.format("%s - already in builder.\n\n", si.getShortName());
			} else {
				int ii = -1;
				boolean conditionSuccess = false;
				// Stays true only if every slot is already filled, giving "No slots available";
				// once an empty slot is seen that the player does not match, the reason becomes
				// "No available slots with valid positions".
				boolean fallThruFailure = true;
				boolean noValidFit = true;
				for (PositionRequirement pri : pr) {
					ii++;
					// ii is the position of the requirement in the list, which is also the lineup
					// slot index being tested.
					if (!l.isLineupIndexSet(ii))
					{
						if (pri.doesPlayerMatchRequirement(si)) {
							// empty slot, we have a match
							noValidFit = false;
							fallThruFailure = false;
							l.AddPlayer(si, ii, o, false);
							String tempWarning = l.verifyLineupProgress();
							if (tempWarning != null)
								warning = tempWarning;
							conditionSuccess = true;
							if (indexAdded != null)
								indexAdded[indexIndex] = ii;
							indexIndex++;
							playerAdded = true;
							break;
						}
						fallThruFailure = false;
					}
				}
				
				if ((warning != null && warning.length() > 0) || conditionSuccess == false || fallThruFailure == true || noValidFit == true) {
					if (warning != null && warning.length() > 0) {
						build += String.format("%s Added\nWarning: %s\n\n", si.getShortName(), warning);	
					} else {
						String failureReason = "";
						if (fallThruFailure)
							failureReason = "No slots available";
						else if (noValidFit)
							failureReason = "No available slots with valid positions";
						
						build += String.format("%s - %s\n\n", si.getShortName(), failureReason);													
					}
				} else { 
					build += String.format("%s Added\n\n", si.getShortName());
				}
			}
		}
		
		if (revertLineupIfFail && playerAdded && indexAdded != null) {			
			// If fewer than mPlayerCnt players were placed, every slot recorded during this call
			// is emptied again.
			if (indexIndex != mPlayerCnt) {
				for (int i = 0; i < indexIndex;i++) {
					l.removePlayer(indexAdded[i], o, false);
				}
			}			
		}	
		return build;
	}

	/**
	 * Filled by PopulateLineup with the option that rejected a player each time isValidOptionCore
	 * fails, and cleared at the start of each call.
	 */
	List<LineupGenerateOption.OptionValue> lastFoundOptions = new ArrayList<LineupGenerateOption.OptionValue>();
	public List<LineupGenerateOption.OptionValue> getLastFoundOptions() {
		return lastFoundOptions;
	}
	
    public boolean PopulateLineup(Lineup lineup, LineupGenerateOptions options, SlateJson slate, List<PositionRequirement> tempPr, boolean revertLineupIfFail, Set<String> positionSet, boolean ignoreDuplicatePlayers) {
    	return PopulateLineup(lineup, options, slate, tempPr, revertLineupIfFail, positionSet, ignoreDuplicatePlayers, null);
    }
    
    /**
     * Returns true only when every player was placed or, with ignoreDuplicatePlayers, was already
     * in the lineup. Processing stops at the first player that fits no slot, and at a player
     * already in the lineup when duplicates are not ignored.
     */
    public boolean PopulateLineup(Lineup lineup, LineupGenerateOptions options, SlateJson slate, List<PositionRequirement> tempPr, boolean revertLineupIfFail, Set<String> positionSet, boolean ignoreDuplicatePlayers, LineupErrorManager errors) {
    	List<PositionRequirement> pr;
    	if(tempPr == null)
	    	pr = slate.LineupRequirements;
	    else
	    	pr = tempPr;
		int[] indexAdded = null;
		int indexIndex = 0;
		if (revertLineupIfFail)
			indexAdded = new int[mPlayerCnt];
		
		lastFoundOptions.clear();
		populateSortedList();
		int duplicateCnt = 0;
		for (SalaryInfo si : mPlayers) {
			// With ignoreDuplicatePlayers, a player already in the lineup counts toward the total
			// without taking a slot.
			if (lineup.doesContain(si)) {
				if (ignoreDuplicatePlayers) {
					duplicateCnt++;
					continue;					
				}
				break;
			}
				
			int ii = -1;
			boolean conditionSuccess = false;
			for (PositionRequirement pri : pr) {
				ii++;
				if (lineup.isLineupIndexSet(ii))
					continue;
			
				if (pri.doesPlayerMatchRequirement(si)) {
					// empty slot, we have a match					
					
					if (options != null) {
						// A slot rejected by the options check is skipped, and the next matching
						// empty slot is tried for the same player.
						if (lineup.isValidOptionCore(si, options, pri.isANYFlex(),pri.PointMultiplier > 1.0, false, errors, false) == false) {
							lastFoundOptions.add(lineup.getLastReasonOption());
							continue;
						}
					}
					
					if (positionSet != null) {
						String positionStringFlex[] = pri.getPositionList();
						boolean foundMatch = true;
						if (positionStringFlex != null) {
							foundMatch = false;
							for (String f : positionStringFlex) {
								// The slot passes when any of its positions is in positionSet; "W"
								// in the set also allows "LW" and "RW" slots. For example, with
								// the set {"W"}, a slot listing ["LW","C"] passes. A slot without
								// a position list always passes.
								if (positionSet.contains(f) || (positionSet.contains("W") && (f.equalsIgnoreCase("LW") || f.equalsIgnoreCase("RW")))) {
									foundMatch = true;
									break;
								}
							}
						}
						if (foundMatch == false) {
							if (errors != null)
								errors.addValueToErrorCounter(LineupGenErrorEnum.PositionNotAllowed);
							continue;
						}
					
					}
					lineup.AddPlayer(si, ii, options, false);			
					conditionSuccess = true;
					if (indexAdded != null)
						indexAdded[indexIndex] = ii;
					indexIndex++;
					break;
				}
			}
			
			if (conditionSuccess == false) {
				break;
			}
		}
		
		if (revertLineupIfFail) {
			// Example: 3 players, one already in the lineup and ignored, two placed gives 2 + 1 =
			// 3, so nothing is reverted and true is returned.
			if (indexIndex + duplicateCnt != mPlayerCnt) {
				for (int i = 0; i < indexIndex;i++) {
					lineup.removePlayer(indexAdded[i], options, false);
				}
				return false;
			}
			
		}		

		return ((indexIndex + duplicateCnt) == mPlayerCnt);
    }

	/**
	 * Any player already in the lineup ends the attempt; earlier additions are reverted when a
	 * revert is requested.
	 */
	public boolean PopulateLineupEveryRestriction(Lineup lineup, LineupGenerateOptions options, SlateJson slate, LineupGenerator.LineupPositionWrapper[] pr, boolean revertLineupIfFail) {
		// A slot is taken only when the wrapper's eligibility accepts the player, the slot is
		// empty and isValidOption passes. A player that fits no slot does not stop the loop, and
		// the next player is still tried.
		boolean playerAdded = false;
		int[] indexAdded = new int[mPlayerCnt];
		int indexIndex = 0;
		
		populateSortedList();
		for (SalaryInfo si : mPlayers) {
			if (lineup.doesContain(si)) {
				break;
			} else {
				int ii = -1;
				for (LineupGenerator.LineupPositionWrapper pri : pr)
				{
					ii++;
					if (pri.Eligibility.isPlayerEligible(si) && !lineup.isLineupIndexSet(ii) && lineup.isValidOption(si, options, pri)) {
						lineup.AddPlayer(si, ii, options, false);
						indexAdded[indexIndex] = ii;
						indexIndex++;
						playerAdded = true;
						break;
					}
				}
			}
		}
		
		if (revertLineupIfFail && playerAdded) {			
			if (indexIndex != mPlayerCnt) {
				for (int i = 0; i < indexIndex;i++) {
					lineup.removePlayer(indexAdded[i], options, false);
				}
				return false;
			}			
		}	
		
		return (indexIndex == mPlayerCnt);
	}

	public double getTotalValue() {
		// Projection per unit of salary is scaled by 10000 when salary exceeds 999, otherwise by
		// 100. For example, a projection of 30 on a salary of 6000 gives 50, and 30 on a salary of
		// 50 gives 60; zero salary gives 0.
		double mult = 100.0;
		if (mTotalSalary > 999) {
			mult = 10000.0;
		}
		double mTotalValue = ((mTotalSalary > 0) ? (mTotalProjection / mTotalSalary) : 0) * mult;
		return mTotalValue;
	}
	
	public int getPlayerCount() {
		return mPlayerCnt;
	}

	public boolean containsPlayer(SalaryInfo si) {
		return mPlayers.contains(si);
	}
	
	public void insertPlayer(SalaryInfo si, int index) {
		// Duplicates are detected with List.contains, so a player equal to one already present
		// changes neither the list nor the totals.
		if (!mPlayers.contains(si)) {
			mPlayers.add(index, si);
			proccessAddedPlayer(si);
		}
	}
	
	public void addPlayer(SalaryInfo si) {
		if (!mPlayers.contains(si)) {
			mPlayers.add(si);
			proccessAddedPlayer(si);
		}
	}
	
	private void proccessAddedPlayer(SalaryInfo mLastAdded) {
		mTotalProjection+=mLastAdded.getProjected();
		mTotalSalary+=mLastAdded.getSalary();
		mTotalCeiling += mLastAdded.getProjectedCeiling(); 
		mTotalFloor += mLastAdded.getProjectedFloor();
		mTotalScored += mLastAdded.getScored();
		mTotalDailyMatchupScore += mLastAdded.getDailyMatchupScore();
		mPlayerCnt++;
		// The first player is detected by mTeamName still being null, and only that player sets
		// the team, opponent, name and hockey line.
		boolean isFirstPlayer = (mTeamName == null);
		if (isFirstPlayer) {
			if (mLastAdded.getPeriod().getSport() == SportType.Hockey)
				mHockeyLine = mLastAdded.getLineupNumber();
			
			mTeamId = mLastAdded.getPlayerTeamId();
			mOppTeamID = mLastAdded.getOpposingTeamId();
			mTeamName = mLastAdded.getTeamAbbreviation();
		}

			GameInfo gi = mLastAdded.getGameInfo();
			if (gi != null) {
				SportPeriod sp = mLastAdded.getPeriod();
				SlateJson slate = null;
				if (sp != null) {
					slate = sp.getSelectedSlate();
					
				}
				if (sp != null) {
					// Implied points are taken from the first player only; ownership totals
					// are added for every player.
					if (isFirstPlayer)
						mImpliedGamePoints = gi.getImpliedScore(sp.getSport(), mLastAdded.getPlayerTeamId());
					OwnershipPeriodReportJson oprj = sp.getOwnershipReport();
					if (oprj != null) {	
						// When the period has no selected slate, slate id 0 is used for the
						// ownership lookup.
						int slateId = 0;
						if (slate != null)
							slateId = slate.mId;
						// Ownership, leverage and safety are added only when the report has
						// projections for this slate; otherwise those totals are left unchanged
						// for this player.
						if (oprj.doesSlateHaveOnwershipProjections(slateId)) {
							double owned = oprj.getProjected(mLastAdded, slateId);
							mTotalOwned += owned;
							mTotalLeverage += mLastAdded.getPlayerLeverage(owned);
							mTotalSafety += mLastAdded.getSafetyProjection(owned);
						}
					}
				}

			}		
	
	}
	
	public void addPlayers(List<SalaryInfo> siList) {
		for (SalaryInfo si : siList) {
			addPlayer(si);
		}
	}
	
    public int mTeamId = 0;
	public int mOppTeamID = 0;
	private double mTotalDailyMatchupScore = 0;
	private double mImpliedGamePoints = 0;
	private Map<Integer, String> advancedStatMap = new HashMap<Integer, String>();;

}
