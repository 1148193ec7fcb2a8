/*
 * Holds one past game line for a football player as Gson reads it from JSON: passing, rushing,
 * receiving and kicking counts plus fantasy points.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.google.gson.annotations.SerializedName;

public class FootballOpponentMatchupPastOpponentJson
	{
	/**
	 * Key into the Periods map of FootballWeeklyMatchupJson; getLastOpponents keeps one entry per
	 * value.
	 */
	@SerializedName("periodId") public int PeriodId;
	/**
	 * Compared with a starter's PlayerId to choose the games listed for that starter.
	 */
	@SerializedName("startingPlayerId") public int StartingPlayerId;
	@SerializedName("opposingTeamId") public int OpposingTeamId;
	/**
	 * Separate from StartingPlayerId; the matching in FootballWeeklyMatchupJson uses only
	 * StartingPlayerId.
	 */
	@SerializedName("playerId") public int PlayerId;
	@SerializedName("teamId") public int TeamId;
	@SerializedName("alert") public int Alert;
	@SerializedName("passYd") public int PassingYards;
	@SerializedName("passTd") public int PassingTouchdowns;
	@SerializedName("passInt") public int PassingInterceptions;
	@SerializedName("rushYd") public int RushingYards;
	@SerializedName("rushTd") public int RushingTouchdowns;
	@SerializedName("recTd") public int ReceivingTouchdowns;
	@SerializedName("recYd") public int ReceivingYards;
	@SerializedName("fgm") public int FieldGoalsMade;
	@SerializedName("fga") public int FieldGoalsAttempted;
	@SerializedName("xpm") public int ExtraPointsMade;
	@SerializedName("xpa") public int ExtraPointsAttempted;
	@SerializedName("tgt") public int Targets;
	@SerializedName("rec") public int Receptions;
	@SerializedName("passComp") public int PassingCompletions;
	@SerializedName("passAtt") public int PassingAttempts;
	@SerializedName("rushAtt") public int RushingAttempts;
	@SerializedName("fp") public double FP;
	@SerializedName("fpavg") public double FPAvg;
	}
