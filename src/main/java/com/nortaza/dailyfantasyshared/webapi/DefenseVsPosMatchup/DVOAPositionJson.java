package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

/**
 * DVOA object which includes player position
 */
public class DVOAPositionJson {
    /**
     * Val is the numeric position code; Name is its display label.
     */
    @SerializedName("Val")
    public int Val;
    @SerializedName("Name")
    public String Name;
}
