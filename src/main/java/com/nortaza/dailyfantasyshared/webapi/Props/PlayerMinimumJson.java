/*
 * Minimal player record filled by Gson from the server keys, plus an unannotated message count and
 * a lazily computed upper-case normalized form of Name.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

public class PlayerMinimumJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("GID")
    public int GID;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Img")
    public String Img;
    @SerializedName("Pos")
    public int Pos;
    @SerializedName("P")
    public String StartingPos;
    @SerializedName("D")
    public int Depth;

    public int MessageCount;

    private String mNormalizedName = null;

    /**
     * The first non-null result is cached, so later changes to Name are not reflected. If
     * UtilityHelper returns null, nothing is cached and every call recomputes and returns null.
     */
    public String getNormalizedName() {
        if (mNormalizedName == null) {
            mNormalizedName = UtilityHelper.getNormalizedString(Name); //computed once, then cached
            if (mNormalizedName != null) {
                mNormalizedName = mNormalizedName.toUpperCase();
            }
        }
        return mNormalizedName;
    }
}
