/*
 * Holds one football team's ranks against each position and depth, along with its names and image
 * link; getRank picks the rank that applies to a given player.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.google.gson.annotations.SerializedName;

public class FootballOpponentMatchupTeamJson
	{
	@SerializedName("teamId") public int TeamId;
	@SerializedName("oppRankVsQB") public int OppRankVsQB;
	@SerializedName("oppRankVsRB1") public int OppRankVsRB1;
	@SerializedName("oppRankVsRB2") public int OppRankVsRB2;
	@SerializedName("oppRankVsWR1") public int OppRankVsWR1;
	@SerializedName("oppRankVsWR2") public int OppRankVsWR2;
	@SerializedName("oppRankVsWR3") public int OppRankVsWR3;
	@SerializedName("oppRankVsTE") public int OppRankVsTE;
	@SerializedName("oppRankVsSB1") public int OppRankVsSB1;
	@SerializedName("oppRankVsSB2") public int OppRankVsSB2;
	@SerializedName("oppRankVsSB3") public int OppRankVsSB3;
	@SerializedName("oppRankVsK") public int OppRankVsK;
	@SerializedName("name") public String Name;
	@SerializedName("abbrv") public String Abbreviation;
	@SerializedName("imageUrl") public String ImageUrl;
	@SerializedName("isActive") public boolean IsActive;
	
	/**
	 * Chooses the field by position, ignoring case, and for RB, WR and SB also by Depth; e.g. a WR
	 * with Depth 2 gets OppRankVsWR2. StartingPosition must be set, since equalsIgnoreCase is
	 * called on it.
	 */
	public int getRank(FootballOpponentMatchupPlayerJson player)
		{
		if (player.StartingPosition.equalsIgnoreCase("QB"))
			{
			return OppRankVsQB;
			}
		else if (player.StartingPosition.equalsIgnoreCase("RB"))
			{
			if (player.Depth == 1)
				{
				return OppRankVsRB1;
				}
			else if (player.Depth == 2)
				{
				return OppRankVsRB2;
				}
			}
		else if (player.StartingPosition.equalsIgnoreCase("WR"))
			{
			if (player.Depth == 1)
				{
				return OppRankVsWR1;
				}
			else if (player.Depth == 2)
				{
				return OppRankVsWR2;
				}
			else if (player.Depth == 3)
				{
				return OppRankVsWR3;
				}
			}
		else if (player.StartingPosition.equalsIgnoreCase("TE"))
			{
			return OppRankVsTE;
			}
		else if (player.StartingPosition.equalsIgnoreCase("SB"))
			{
			if (player.Depth == 1)
				{
				return OppRankVsSB1;
				}
			else if (player.Depth == 2)
				{
				return OppRankVsSB2;
				}
			else if (player.Depth == 3)
				{
				return OppRankVsSB3;
				}
			}
		else if (player.StartingPosition.equalsIgnoreCase("K"))
			{
			return OppRankVsK;
			}
		// Reached for unlisted positions and for depths without a field, such as RB with Depth 3;
		// the weekly sort then ranks the player like one with no team found.
		return 0;
		}
	}
