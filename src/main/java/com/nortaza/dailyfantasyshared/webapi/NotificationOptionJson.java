/*
 * Holds a notification's sport for Gson, storing the SportType as its integer value under key "S"
 * and converting it back on read.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

public class NotificationOptionJson {
    public NotificationOptionJson() {}

    public SportType getSport() {
        return SportType.fromInteger(this.mSport);
    }
    public void setSport(SportType sport) {
        this.mSport = sport.getValue();
    }

    @SerializedName("S")
    private int mSport;

}
