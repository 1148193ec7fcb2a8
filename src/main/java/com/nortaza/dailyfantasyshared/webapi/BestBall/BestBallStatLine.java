/*
 * Base stat line that carries the player, team and period ids under the short JSON keys PID, TID
 * and BBPID, plus a colors list.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestBallStatLine {

    @SerializedName("PID")
	public
    int PlayerId;

    @SerializedName("TID")
    public
    int TeamId;

    @SerializedName("BBPID")
    public
    int BBPeriodId;

    /**
     * Uses a fresh default Gson, so keys follow the annotations, subclass fields are included and
     * null fields such as unset colors are left out.
     */
    public JsonObject toJsonObject() {
        return (JsonObject) new Gson().toJsonTree(this);
    }

    public List<Integer> colors;
}
