package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * DVOA object which includes team defense vs position data
 */
public class DVOATeamDefensePeriodJson {
    @SerializedName("Name")
    public String Name;
    /**
     * LastNGames gives the span of games this period covers; DefenseVsPos holds one entry per
     * position in that span.
     */
    @SerializedName("LastNGames")
    public int LastNGames;
    @SerializedName("DefenseVsPos")
    public List<DVOATeamDefenseVsPosJson> DefenseVsPos;
}
