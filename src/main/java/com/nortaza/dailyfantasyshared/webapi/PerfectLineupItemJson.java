/*
 * A plain data holder filled by Gson, one per player in PerfectLineupJson.Items. It carries
 * identity, team and opponent, salary, status, and scored versus projected points. It has no
 * behavior, and each field maps to the JSON key named in its annotation.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class PerfectLineupItemJson {

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Position")
    public String Position;

    @SerializedName("PlayerPos")
    public String PlayerPos;

    @SerializedName("Team")
    public String Team;

    @SerializedName("OpposingTeam")
    public String OpposingTeam;

    @SerializedName("OpposingTeamId")
    public int OpposingTeamId;

    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("Salary")
    public int Salary;

    @SerializedName("Status")
    public int Status;

    @SerializedName("SalaryId")
    public int SalaryId;

    @SerializedName("Scored")
    public double Scored;

    @SerializedName("Projected")
    public double Projected;

    @SerializedName("Tossed")
    public boolean Tossed;

}
