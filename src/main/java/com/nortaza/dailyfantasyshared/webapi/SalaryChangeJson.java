/*
 * Describes one player's salary move, with position, team, name, old and new salary, their
 * difference and last score, each mapped from the JSON key of the same name.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class SalaryChangeJson
{
    @SerializedName("Pos")
    public String Pos;

    @SerializedName("Team")
    public String Team;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Diff")
    public int Diff;

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("OldSal")
    public int OldSal;

    @SerializedName("NewSal")
    public int NewSal;

    @SerializedName("LastScored")
    public double LastScored;

}
