/*
 * Gson holder for a period, with its active flag and its update times kept as raw strings.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class BestBallPeriod {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("StartUtc")
    public String StartUtc;

    @SerializedName("EndUtc")
    public String EndUtc;

    @SerializedName("Active")
    public boolean Active;

    @SerializedName("ADPUpdatedUtc")
    public String ADPUpdatedUtc;

    @SerializedName("DepthUpdatedUtc")
    public String DepthUpdatedUtc;

    @SerializedName("ProjUpdatedUtc")
    public String ProjUpdatedUtc;

    /**
     * The pretty fields carry no annotation, so Gson matches them by name, and nothing in this
     * class derives them from the UTC strings.
     */
    public String prettyDate;
    public String prettyADP;
    public String prettyDepth;
    public String prettyProj;
}
