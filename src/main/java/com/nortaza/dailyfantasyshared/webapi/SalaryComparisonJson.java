/*
 * Holds one player's salary on a main site against another site, with the gap in Diff, as read
 * from the JSON keys of the same names.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class SalaryComparisonJson // represents a single row of difference
{
    @SerializedName("Pos")
    public String Pos;

    @SerializedName("Team")
    public String Team;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Diff")
    public double Diff;

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Site")
    public int Site;

    @SerializedName("SalMain")
    public int SalMain;
    
    @SerializedName("SalSite")
    public int SalSite;
}
