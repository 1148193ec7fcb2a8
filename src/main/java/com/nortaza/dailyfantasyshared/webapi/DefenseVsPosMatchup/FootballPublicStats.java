/*
 * Football counts read from JSON by Gson, covering passing, rushing and receiving yards,
 * touchdowns, attempts, receptions and targets. Each key here is also a key that PublicStats
 * itself declares. The implicit constructor runs the package-private PublicStats constructor, so
 * the stat maps exist.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

/**
 * Football Accumulated stuff
 */
public class FootballPublicStats extends PublicStats {
    @SerializedName("PassingYards")
    public int PassingYards;
    @SerializedName("RushingYards")
    public int RushingYards;
    @SerializedName("ReceivingYards")
    public int ReceivingYards;
    @SerializedName("PassingTouchdowns")
    public int PassingTouchdowns;
    @SerializedName("RushingTouchdowns")
    public int RushingTouchdowns;
    @SerializedName("ReceivingTouchdowns")
    public int ReceivingTouchdowns;
    @SerializedName("Receptions")
    public int Receptions;
    @SerializedName("PassingCompletions")
    public int PassingCompletions;
    @SerializedName("PassingAttempts")
    public int PassingAttempts;
    @SerializedName("RushingAttempts")
    public int RushingAttempts;
    @SerializedName("Targets")
    public int Targets;
}
