/*
 * Holds a favorite-sport choice from JSON. The sport is stored as its integer value, converted
 * with SportType.fromInteger when read and SportType.getValue when written.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

public class FavoriteSportOptionJson {
    @SerializedName("Id")
    private int mId;

    @SerializedName("Name")
    private String mName;

    @SerializedName("Sport")
    private int mSport;

    public SportType getSport() {
        return SportType.fromInteger(mSport);
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setSport(SportType sport) {
        mSport = sport.getValue();
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }
}
