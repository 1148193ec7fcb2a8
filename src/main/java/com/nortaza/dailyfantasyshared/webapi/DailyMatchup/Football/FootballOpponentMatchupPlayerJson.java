/*
 * Holds a football player's profile from JSON; FootballWeeklyMatchupJson filters on its position,
 * depth, name and team.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.google.gson.annotations.SerializedName;

public class FootballOpponentMatchupPlayerJson
	{
	@SerializedName("playerId") public int PlayerId;
	@SerializedName("name") public String Name;
	@SerializedName("startingPosition") public String StartingPosition;
	@SerializedName("teamId") public int TeamId;
	@SerializedName("opposingTeamId") public int OpposingTeamId;
	/**
	 * Together with StartingPosition, selects which rank getRank returns.
	 */
	@SerializedName("depth")public int Depth;
	@SerializedName("pointsScored") public double PointsScoredAvg;
	@SerializedName("projection") public double Projection;
	}
