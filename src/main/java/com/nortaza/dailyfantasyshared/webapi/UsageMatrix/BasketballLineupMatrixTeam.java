/*
 * Gson model for one team in the lineup matrix, with an IsPlaying flag and two colors stored as
 * ints.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

public class BasketballLineupMatrixTeam {

    @SerializedName("teamId")
    public int TeamId;

    @SerializedName("name")
    public String Name;

    @SerializedName("abbrev")
    public String Abbreviation;

    @SerializedName("isPlaying")
    public boolean IsPlaying;

    @SerializedName("primaryColor")
    public int PrimaryColor;

    @SerializedName("secondaryColor")
    public int SecondaryColor;
}
