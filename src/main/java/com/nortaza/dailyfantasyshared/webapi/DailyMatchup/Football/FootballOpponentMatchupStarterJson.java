/*
 * One entry in the football starter list, tying a player id to the teams in its matchup.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.google.gson.annotations.SerializedName;

public class FootballOpponentMatchupStarterJson
	{
	@SerializedName("playerId") public int PlayerId;
	@SerializedName("teamId") public int TeamId;
	@SerializedName("OpposingTeamId") public int OpposingTeamId;
	@SerializedName("Position") public int Position;
	@SerializedName("OppRank") public int OppRank;
	@SerializedName("Depth") public int Depth;
	
	/**
	 * Display state only; being transient, Gson neither reads nor writes it.
	 */
	public transient boolean mExpanded = false;
	}
