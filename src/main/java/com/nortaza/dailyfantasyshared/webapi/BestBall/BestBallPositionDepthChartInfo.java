/*
 * Gson holder for a position entry, with Val, Name, Pos and StartersCount read from keys of the
 * same names.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class BestBallPositionDepthChartInfo {
    @SerializedName("Val")
    public int Val;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Pos")
    public String Pos;

    @SerializedName("StartersCount")
    public int StartersCount;
}
