/*
 * Gson holder that pairs a player id with new and old counts, with keys named like the fields.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class BestBallNewsItem {
    @SerializedName("NewCnt")
    public int NewCnt;

    @SerializedName("OldCnt")
    public int OldCnt;

    @SerializedName("PID")
    public int PID;
}
