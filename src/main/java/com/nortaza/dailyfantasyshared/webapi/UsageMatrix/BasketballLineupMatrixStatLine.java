/*
 * Gson model for one player's stat line in a matrix query, read from short JSON keys. getFP picks
 * one site's fantasy points and passes them to convertToFpPerMin, which scales them to a rate per
 * 32 minutes using TimePlayed.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

public class BasketballLineupMatrixStatLine {

    @SerializedName("pid")
    public int PlayerId;

    @SerializedName("g")
    public int NumGames;

    @SerializedName("name")
    public String Name;

    @SerializedName("played")
    public int TimePlayed;

    @SerializedName("usg")
    public double UsageRate;

    @SerializedName("fgm")
    public int FieldGoalsMade;

    @SerializedName("fga")
    public int FieldGoalsAttempted;

    @SerializedName("ftm")
    public int FreeThrowsMade;

    @SerializedName("fta")
    public int FreeThrowsAttempted;

    @SerializedName("threepm")
    public int ThreePointShotsMade;

    @SerializedName("threepa")
    public int ThreePointShotsAttempted;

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

    @SerializedName("to")
    public int Turnovers;

    @SerializedName("fa")
    public double FantasyDraftFP;

    @SerializedName("dk")
    public double DraftKingsFP;

    @SerializedName("fd")
    public double FanDuelFP;

    @SerializedName("ya")
    public double YahooFP;

    public double getFP(int site)
    {
        // Site 1 picks DraftKingsFP, 2 picks FanDuelFP, 4 picks YahooFP, and any other code picks
        // FantasyDraftFP.
        return convertToFpPerMin(32, ((site == 1)? DraftKingsFP : (site == 2)? FanDuelFP : (site == 4)? YahooFP : FantasyDraftFP));
    }

    // Scales fp to a rate over numMin minutes (TimePlayed is in seconds), rounded to two decimals
    private double convertToFpPerMin(int numMin, double fp)
    {
        // Example: fp 20 with TimePlayed 1200 seconds is 20 minutes, so 1.0 per minute times 32
        // gives 32.0. With TimePlayed 0, a nonzero fp rounds to Long.MAX_VALUE / 100.0 and an fp
        // of 0 gives 0.
        return ((Math.round((fp / (TimePlayed / 60.0)) * numMin * 100) / 100.0));
    }
}
