/*
 * Gson maps the PID, DI, PA and CA keys to the player id, ADP difference, past ADP and current
 * ADP; player starts null.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class AdpChangeEntry {
    @SerializedName("PID")
    public int PlayerId;

    @SerializedName("DI")
    public double AdpDiff;

    @SerializedName("PA")
    public double PastAdp;

    @SerializedName("CA")
    public double CurAdp;

    public BestBallPlayerSalary player = null;
}
