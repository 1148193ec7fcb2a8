/*
 * Holds the football weekly matchup payload read by Gson and turns Starters into the filtered,
 * sorted mStartingList. filtersUpdated applies the base class's position and name filters, the
 * depth filter and the slate filter. It then sorts by the rank the player's opposing team gives
 * that position and depth. getPlayer and the Teams map resolve ids in both steps, and
 * getLastOpponents gives one past game per period for a starter. clearFilters and isFilterActive
 * cover the name, position and depth filters but not the slate filter.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FootballWeeklyMatchupJson extends DailyMatchupBase
	{
	@SerializedName("teams") public Map<Integer, FootballOpponentMatchupTeamJson> Teams;
	@SerializedName("players")	public Map<Integer,FootballOpponentMatchupPlayerJson> Players;
	@SerializedName("opponents") public List<FootballOpponentMatchupPastOpponentJson> PastOpponents;
	@SerializedName("periods") public Map<Integer, FootballOpponentMatchupPeriodJson> Periods;
	
	/**
	 * Replaced only at the end of filtersUpdated, after filtering and sorting succeed, so a
	 * failure partway leaves the previous list in place.
	 */
	public transient List<FootballOpponentMatchupStarterJson> mStartingList = new ArrayList<FootballOpponentMatchupStarterJson>();

	@SerializedName("starters") public List<FootballOpponentMatchupStarterJson> Starters;
	
	public FootballOpponentMatchupPeriodJson getPeriod(FootballOpponentMatchupPastOpponentJson pastOpponent)
		{
		if ((Periods != null) && (Periods.containsKey(pastOpponent.PeriodId)))
			return Periods.get(pastOpponent.PeriodId);
		else
			return null;
		}
	
	/**
	 * Keeps the first entry seen for each PeriodId in list order, so repeated rows for one period
	 * appear once.
	 */
	public List<FootballOpponentMatchupPastOpponentJson> getLastOpponents(FootballOpponentMatchupStarterJson bmss)
		{
		List<FootballOpponentMatchupPastOpponentJson> list = new ArrayList<FootballOpponentMatchupPastOpponentJson>();
		
		List<FootballOpponentMatchupPastOpponentJson> list0 = PastOpponents;
		if (list0 != null)
			{
			//keep track of already added ones
			HashSet<Integer> addedPeriods = new HashSet<Integer>();
			for (FootballOpponentMatchupPastOpponentJson bmpp : list0)
				{
				if (bmpp.StartingPlayerId == bmss.PlayerId)
					if (!addedPeriods.contains(bmpp.PeriodId))
						{
						list.add(bmpp);
						addedPeriods.add(bmpp.PeriodId);
						}
				}	
			}
		return list;
		}
	
	/**
	 * Null when Players is missing or has no entry for the id.
	 */
	public FootballOpponentMatchupPlayerJson getPlayer(int playerId)
		{
		if ((Players != null) && (Players.containsKey(playerId)))
			return Players.get(playerId);
		return null;
		}
	
	public void clearFilters()
		{
		mPositionFilter = null;
		mNameFilter = null;
		mPositionDepth = 0;
		}
	
	/**
	 * Depth counts only above 0, matching how filtersUpdated ignores a depth of 0.
	 */
	public boolean isFilterActive()
		{
		return (((mNameFilter != null) && (mNameFilter.length() > 0)) || ((mPositionFilter != null) && (mPositionFilter.length() > 0)) || (mPositionDepth > 0));
		}
	
	public void filtersUpdated()
		{
		super.filtersUpdated();
		
		List<FootballOpponentMatchupStarterJson> newList = new ArrayList<FootballOpponentMatchupStarterJson>();
		
		try
			{
			if (Starters != null)
				{
				//check for filters
				  SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
				
					// Normalised and upper-cased once so names compare the same way; a player
					// passes only when the name contains the search text.
					String searchName = null;
					if ((mNameFilter != null) && (mNameFilter.length() > 0))
						searchName = UtilityHelper.getNormalizedString(mNameFilter).toUpperCase();
					
					for (FootballOpponentMatchupStarterJson bmss : Starters)
						{
						FootballOpponentMatchupPlayerJson bmpj = getPlayer(bmss.PlayerId);
					
						// Position uses a substring test against the filter string, e.g. RB passes
						// a filter of QB,RB; when a depth is set it must then match exactly.
						boolean pass = true;
						//position
						if ((mPositionFilter != null) && (mPositionFilter.length() > 0))
							if (mPositionFilter.indexOf(bmpj.StartingPosition) < 0)
								pass = false;
						if (mPositionDepth > 0)
							if (mPositionDepth != bmpj.Depth)
								pass = false;
						//name
						if ((pass) && (searchName != null))
							{
							try
								{
								String playerName = UtilityHelper.getNormalizedString(bmpj.Name).toUpperCase();
								if (playerName.indexOf(searchName) < 0)
									pass = false;
								}
							catch (Exception ex)
								{
								ex.printStackTrace();
								}
							}
						
						// Stays true if the lookup throws, so the starter is kept; with an empty
						// slate game list inSlate stays false and the starter is dropped.
						boolean slateFilter = true;
						if ((pass) && (mSlateFilter != null))
							{									
							try
								{
								//the result only applies when the search over the slate games completes
								boolean inSlate = false;
								for (int x0 = 0; x0 < mSlateFilter.mSlateGames.size(); x0++)
									{
									// A starter is on the slate when its team is home or away in
									// any slate game; games the period cannot resolve are skipped.
									GameInfo gi = sportPeriod.getGameInfoByGameId(mSlateFilter.mSlateGames.get(x0).mGameId);
									if ((gi != null) && ((gi.getAwayTeamId() == bmpj.TeamId) || (gi.getHomeTeamId() == bmpj.TeamId)))
										{
										inSlate = true;
										break;
										}
									}
								slateFilter = inSlate;
								}
							catch (Exception ex)
								{
								ex.printStackTrace();
								}
							}
						
						if (pass && slateFilter)
							newList.add(bmss);
						}
				}
			
			// Highest rank first; a starter whose player or opposing team is not found counts as
			// rank 0, e.g. ranks 28, 0 and 5 sort as 28, 5, 0.
			Collections.sort(newList, new Comparator<FootballOpponentMatchupStarterJson>()
				{
				public int compare(FootballOpponentMatchupStarterJson arg0, FootballOpponentMatchupStarterJson arg1)
					{
					int sort = 0;
					
					int team0Rank = 0, team1Rank = 0;
					
					FootballOpponentMatchupPlayerJson player0 = getPlayer(arg0.PlayerId);
					FootballOpponentMatchupTeamJson team0 = (player0 != null) ? Teams.get(player0.OpposingTeamId) : null;
					if (team0 != null)
						{
						team0Rank = team0.getRank(player0);
						}
					
					FootballOpponentMatchupPlayerJson player1 = getPlayer(arg1.PlayerId);
					FootballOpponentMatchupTeamJson team1 = (player1 != null) ? Teams.get(player1.OpposingTeamId) : null;
					if (team1 != null)
						{
						team1Rank = team1.getRank(player1);
						}
					
					if (team0Rank > team1Rank)
						sort = -1;
					else if (team1Rank > team0Rank)
						sort = 1;							
					
					return sort;
					}								
				});
			
			mStartingList.clear();
			mStartingList.addAll(newList);
			}
		catch(Exception ex)
			{
			ex.printStackTrace();
			}
		}
	}
