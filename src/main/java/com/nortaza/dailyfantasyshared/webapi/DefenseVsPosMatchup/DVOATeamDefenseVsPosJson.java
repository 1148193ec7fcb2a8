/*
 * One team's defense against one position, read from JSON: a starters flag, two counts, and two
 * PublicStats blocks, DVOA and Defense, each with its own view-mode value and color maps.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

/**
 * DVOA object which includes team defense vs position data
 */
public class DVOATeamDefenseVsPosJson {
    @SerializedName("Position")
    public int Position;
    @SerializedName("Starters")
    public boolean Starters;
    @SerializedName("Count")
    public int Count;
    @SerializedName("DVOACount")
    public int DVOACount;
    @SerializedName("DVOA")
    public PublicStats DVOA;
    @SerializedName("Defense")
    public PublicStats Defense;
}
