/*
 * Gson-mapped header for a sport: whether it is active, its records text and its sport type.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

public class BestBallSportInfo {
    @SerializedName("IsSportActive")
    public boolean IsSportActive;

    /**
     * Without an annotation Gson uses the field name, "Records", as the key.
     */
    public String Records;

	@SerializedName("Sport")
    public
    SportType Sport;
}
