package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

/**
 * DVOA object which includes player facing the defense
 */
public class DVOAPlayerFacingTeamJson {
    @SerializedName("Name")
    public String Name;
    /**
     * Pos is a numeric position code, matched against DVOAPositionJson.Val and
     * DVOAStatJson.ForPos.
     */
    @SerializedName("Pos")
    public int Pos;
    @SerializedName("Id")
    public int Id;
    @SerializedName("Starting")
    public boolean Starting;
}
