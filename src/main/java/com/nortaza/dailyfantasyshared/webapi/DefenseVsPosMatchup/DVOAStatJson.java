/*
 * One stat column read from JSON: its name, abbreviation, the position it applies to, and whether
 * to show it. StatNameVal and StatNameColor have no annotation and start null.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

/**
 * DVOA object which includes player stats
 */
public class DVOAStatJson {
    @SerializedName("Name")
    public String Name;
    @SerializedName("Abbrev")
    public String Abbrev;
    @SerializedName("ForPos")
    public int ForPos;
    @SerializedName("Show")
    public boolean Show;

    public String StatNameVal;
    public String StatNameColor;
}
