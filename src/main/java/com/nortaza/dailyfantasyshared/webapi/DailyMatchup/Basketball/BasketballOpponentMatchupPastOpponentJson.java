/*
 * Holds one player's box-score line tied to a period as Gson decodes it, with counting stats as
 * ints and fantasy points as doubles. Several Java names differ from their short JSON keys, so
 * renaming a key or a field must keep the annotation in step.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

public class BasketballOpponentMatchupPastOpponentJson {
    @SerializedName("playerId")
    public int PlayerId;
    @SerializedName("currentTeamId")
    public int currentTeamId;
    @SerializedName("isStarter")
    public boolean IsStarter;
    @SerializedName("startingPlayerId")
    public int StartingPlayerId;
    /**
     * Read from the key "rposition"; BasketballOpponentMatchupPlayerJson uses "reservePosition"
     * for its matching field.
     */
    @SerializedName("rposition")
    public String ReservePosition;
    @SerializedName("periodId")
    public int periodId;
    @SerializedName("teamId")
    public int TeamId;
    @SerializedName("opposingTeamId")
    public int OpposingTeamId;
    @SerializedName("fgm")
    public int FieldGoalsMade;
    @SerializedName("fga")
    public int FieldGoalsAttempted;
    @SerializedName("threeptm")
    public int ThreePointShotsMade;
    @SerializedName("threepta")
    public int ThreePointShotsAttempted;
    @SerializedName("ftm")
    public int FreeThrowsMade;
    @SerializedName("fta")
    public int FreeThrowsAttempted;
    @SerializedName("oreb")
    public int OffensiveRebounds;
    @SerializedName("dreb")
    public int DefensiveRebounds;
    @SerializedName("ast")
    public int Assists;
    @SerializedName("stl")
    public int Steals;
    @SerializedName("blk")
    public int Blocks;
    /**
     * The JSON key is "to", mapped here to Turnovers.
     */
    @SerializedName("to")
    public int Turnovers;
    /**
     * Doubles, unlike the counting fields above, so fractional point values survive decoding.
     */
    @SerializedName("fp")
    public double FP;
    @SerializedName("fpavg")
    public double FPAvg;
    @SerializedName("alert")
    public int Alert;
    @SerializedName("teamTimePlayed")
    public int TeamTimePlayed;
    @SerializedName("timePlayed")
    public int TimePlayed;
    @SerializedName("sortOrder")
    public int SortOrder;
}
