/*
 * Gson-mapped startup payload holding the sports list, a default sport stored as an integer and
 * converted to a SportType on each read, and a token count; keys missing from the JSON leave null
 * or 0.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobileAppInitJson
{
    @SerializedName("Sports")
    private List<SportDescriptionJson> mSports = null;

    @SerializedName("DefaultSport")
    private int mDefaultSport = 0;

    @SerializedName("TokenCount")
    private int mTokenCount = 0;

    public List<SportDescriptionJson> getSports() {
        return mSports;
    }

    public SportType getDefaultSport() {
        return SportType.fromInteger(mDefaultSport);
    }

    public int getTokenCount() {
        return mTokenCount;
    }
}
