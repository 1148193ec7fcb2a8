/*
 * Hockey counts read from JSON by Gson: blocks, goals, assists, shots, and short-handed and
 * shootout scoring. The implicit constructor runs the package-private PublicStats constructor, so
 * its stat maps are ready.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

public class HockeyPublicStats extends PublicStats {
    @SerializedName("Blocks")
    public int Blocks;
    @SerializedName("Goals")
    public int Goals;
    @SerializedName("Assists")
    public int Assists;
    @SerializedName("ShortHandGoals")
    public int ShortHandGoals;
    @SerializedName("ShortHandAssists")
    public int ShortHandAssists;
    @SerializedName("Shots")
    public int Shots;
    @SerializedName("ShootoutGoals")
    public int ShootoutGoals;
}
