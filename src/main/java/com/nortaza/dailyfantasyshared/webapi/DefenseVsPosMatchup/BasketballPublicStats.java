/*
 * Basketball box-score counts read from JSON by Gson under the keys named in @SerializedName. The
 * implicit constructor runs the package-private PublicStats constructor, so the three value maps
 * and three color maps exist before any field is filled.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

public class BasketballPublicStats extends PublicStats {
    @SerializedName("Assists")
    public int Assists;
    @SerializedName("Blocks")
    public int Blocks;
    @SerializedName("Rebounds")
    public int Rebounds;
    @SerializedName("Steals")
    public int Steals;
    @SerializedName("Turnovers")
    public int Turnovers;
    @SerializedName("ThreePointShotsMade")
    public int ThreePointShotsMade;
    @SerializedName("ThreePointShotsAttempted")
    public int ThreePointShotsAttempted;
    @SerializedName("FieldGoalsMade")
    public int FieldGoalsMade;
    @SerializedName("FieldGoalsAttempted")
    public int FieldGoalsAttempted;
}
