/*
 * Holds the basketball daily matchup payload that Gson fills from JSON, and turns its starters and
 * reserves into the filtered, sorted mStartingList the display reads. filtersUpdated takes
 * starters, reserves or both according to mShowingStartersMode. It drops entries failing the
 * position, name and slate filters held by DailyMatchupBase, then orders the rest by the opposing
 * team's getFPPG value for each player. getPlayer and getTeam resolve ids through the players and
 * teams maps, and getLastOpponents picks past games from opponents for starting players or from
 * ropponents for reserves. The transient display fields are skipped by Gson and carried from one
 * instance to the next with saveCachedData.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DailyMatchupBasketballJson extends DailyMatchupBase
	{
	@SerializedName("teams") public Map<Integer, BasketballOpponentMatchupTeamJson> teams;
	@SerializedName("players")	public Map<Integer,BasketballOpponentMatchupPlayerJson> players;
	@SerializedName("opponents") public List<BasketballOpponentMatchupPastOpponentJson> opponents;
	@SerializedName("periods") public Map<Integer, BasketballOpponentMatchupPeriodJson> periods;
	/**
	 * Past games used for reserves; an entry is matched by team and reserve position rather than
	 * by player id.
	 */
	@SerializedName("ropponents") public List<BasketballOpponentMatchupPastOpponentJson> pastOpponentsForReserves;
	@SerializedName("starters") public List<BasketballOpponentMatchupStarterJson> starters;
	@SerializedName("reserves") public List<BasketballOpponentMatchupStarterJson> reserves;
	
	/**
	 * Output of filtersUpdated; it is cleared first and refilled on each call.
	 */
	public transient List<BasketballOpponentMatchupStarterJson> mStartingList = new ArrayList<BasketballOpponentMatchupStarterJson>();
	
	/**
	 * 0 shows starters, 1 shows reserves, and any other value shows both lists together.
	 */
	public transient int mShowingStartersMode = 0;
	public transient boolean mShowingPerMinute = false;
	
	/**
	 * True only in mode 0; the combined mode also counts as not showing starters.
	 */
	public boolean getIsShowingStarters()
		{
		return ((mShowingStartersMode == 0) ? true : false);
		}
	
	/**
	 * Saves any relevant cached data.
	 */
	public void saveCachedData(DailyMatchupBase dmb)
		{
		// Only a previous basketball matchup carries these settings over; null or another subclass
		// leaves the current values unchanged.
		if ((dmb != null) && (dmb instanceof DailyMatchupBasketballJson))
			{
			DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) dmb;
			mShowingStartersMode = dmbj.mShowingStartersMode;
			mShowingPerMinute = dmbj.mShowingPerMinute;
			}
		}
	
	public void filtersUpdated()
		{
		super.filtersUpdated();
		
		try
			{
			mStartingList.clear();
			List<BasketballOpponentMatchupStarterJson> list = new ArrayList<BasketballOpponentMatchupStarterJson>();
			if (mShowingStartersMode == 0)
				list.addAll(starters);
			else if (mShowingStartersMode == 1)
				list.addAll(reserves);
			else
				{
				list.addAll(starters);
				list.addAll(reserves);
				}
			
			String searchName = null;
			// Normalised and upper-cased once here so each player name can be compared the same
			// way.
			if ((mNameFilter != null) && (mNameFilter.length() > 0))
				searchName = UtilityHelper.getNormalizedString(mNameFilter).toUpperCase();
			
			for (BasketballOpponentMatchupStarterJson starter : list)
				{
				BasketballOpponentMatchupPlayerJson bmp = getPlayer(starter.PlayerId);
				// A player with no starting position is filtered by its reserve position instead.
				String position = ((bmp.startingPosition != null) && (bmp.startingPosition.length() > 0)) ? bmp.startingPosition : bmp.reservePosition;
				
				boolean posFilter = true;
				if ((mPositionFilter != null) && (mPositionFilter.length() > 0))
					{
					//remove trailing number
					if ((position.indexOf('1') >= 0) || (position.indexOf('2') >= 0))
						position = position.substring(0, position.length() - 1);
					// After the trailing digit is cut, e.g. PG1 to PG, the position passes when it
					// appears anywhere in the filter string, so one filter string can list several
					// positions.
					if (mPositionFilter.indexOf(position) < 0)
						posFilter = false;
					}
				
				boolean nameFilter = true;
				if ((posFilter) && (searchName != null))
					{
					try
						{
						String playerName = UtilityHelper.getNormalizedString(bmp.name).toUpperCase();
						
						// Matches either way: the search text inside the name, or the whole name
						// inside the search text, so a search holding a full name plus extra words
						// still finds the player.
						if ((playerName.indexOf(searchName) < 0) && (searchName.indexOf(playerName) < 0))
							nameFilter = false;
						}
					catch (Exception ex)
						{
						ex.printStackTrace();
						}
					}
				
				// Stays true if the check below throws, so an error keeps the starter; an empty
				// slate game list leaves inSlate false and drops it.
				boolean slateFilter = true;
				if ((posFilter) && (nameFilter) && (mSlateFilter != null))
					{
					try
						{
						//only passes when a period is selected and the starter's game is on the slate
						boolean inSlate = false;
						if (PlayerDatabase.getInstance().getSelectedPeriod() != null)
							{
							for (int x0 = 0; x0 < mSlateFilter.mSlateGames.size(); x0++)
								if (mSlateFilter.mSlateGames.get(x0).mGameId == starter.GameId)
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
				
				if (posFilter && nameFilter && slateFilter)
					mStartingList.add(starter);
				}

			if (mStartingList.size() > 0)
				{
				// Highest value first, where the value is what the opposing team's getFPPG returns
				// for the player with the per-minute flag.
				Collections.sort(mStartingList, new Comparator<BasketballOpponentMatchupStarterJson>()
				{
				public int compare(BasketballOpponentMatchupStarterJson arg0, BasketballOpponentMatchupStarterJson arg1)
					{
					int sort = 0;
					
					
					// Without teams every pair compares equal, and because Collections.sort is
					// stable the filtered order is kept.
					if (teams != null)
						{
						BasketballOpponentMatchupPlayerJson player0 = getPlayer(arg0.PlayerId); 
						BasketballOpponentMatchupTeamJson bmt0 = teams.get(player0.opposingTeamId);
						BasketballOpponentMatchupPlayerJson player1 = getPlayer(arg1.PlayerId); 
						BasketballOpponentMatchupTeamJson bmt1 = teams.get(player1.opposingTeamId);
					
						double bmt0Score = bmt0.getFPPG(player0, mShowingPerMinute);
						double bmt1Score = bmt1.getFPPG(player1, mShowingPerMinute);
						
						if (bmt1Score > bmt0Score)
							sort = 1;
						else if (bmt0Score > bmt1Score)
							sort = -1;
						}
					
					return sort;
					}
				});
				}
			}
		catch(Exception ex)
			{
			// Any exception stops the rebuild, leaving mStartingList with the entries added before
			// it, unsorted if it came before the sort.
			UtilityHelper.report(ex);
			}
		
		}
	
	/**
	 * Returns null when periods is missing or has no entry for the past game's periodId.
	 */
	public BasketballOpponentMatchupPeriodJson getPeriod(BasketballOpponentMatchupPastOpponentJson pastOpponent)
		{
		if ((periods != null) && (periods.containsKey(pastOpponent.periodId)))
			return periods.get(pastOpponent.periodId);
		else
			return null;
		}
	
	public List<BasketballOpponentMatchupPastOpponentJson> getLastOpponents(BasketballOpponentMatchupStarterJson bmss)
		{
		List<BasketballOpponentMatchupPastOpponentJson> list = new ArrayList<BasketballOpponentMatchupPastOpponentJson>();
		
		BasketballOpponentMatchupPlayerJson bmpj = getPlayer(bmss.PlayerId);
		// A non-empty startingPosition decides which past-game list is searched and how entries
		// match.
		boolean isStarting = ((bmpj.startingPosition != null) && (bmpj.startingPosition.length() > 0)) ? true : false; 
		List<BasketballOpponentMatchupPastOpponentJson> list0 = (isStarting) ? opponents : pastOpponentsForReserves;
		if (list0 != null)
			{
			try
				{
				for (BasketballOpponentMatchupPastOpponentJson bmpp : list0)
					{
					if (isStarting)
						{
						if (bmpp.StartingPlayerId == bmss.PlayerId)
							list.add(bmpp);
						}
					else
						{
						// A reserve's past game counts when it belongs to the same team and the
						// same reserve position, compared ignoring case.
						if ((bmss.TeamId == bmpp.currentTeamId) &&
							 (bmpj.reservePosition.equalsIgnoreCase(bmpp.ReservePosition)))
							list.add(bmpp);
						}
					}	
				}
			catch (Exception ex)
				{
				// On an error the entries matched so far are still returned.
				UtilityHelper.report(ex);
				}
			}
		return list;
		}
	
	/**
	 * Null when teams is missing or has no entry for the id; errors are reported and also give
	 * null.
	 */
	public BasketballOpponentMatchupTeamJson getTeam(int teamId)
		{
		try
			{
			if ((teams != null) && (teams.containsKey(teamId)))
				return teams.get(teamId);
			}
		catch (Exception ex)
			{
			UtilityHelper.report(ex);
			}
		return null;
		}
	
	/**
	 * Null when players is missing or has no entry for the id; errors are reported and also give
	 * null.
	 */
	public BasketballOpponentMatchupPlayerJson getPlayer(int playerId)
		{
		try
			{
			if ((players != null) && (players.containsKey(playerId)))
				return players.get(playerId);
			}
		catch(Exception ex)
			{
			UtilityHelper.report(ex);
			}
		return null;
		}
	}
