/*
 * Holds one player slot of a lineup as Gson maps it to and from JSON, using the SerializedName
 * keys as field names; only salary id, player id and position have accessors, and position is
 * read-only.
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

public class LineupItem {
    @SerializedName("Id")
    private int mId;

    @SerializedName("Position")
    private String mPosition;

    @SerializedName("Projection")
    private double mProjection;

    @SerializedName("PlayerId")
    private int mPlayerId;

    @SerializedName("LineupId")
    private int mineupId;

    @SerializedName("SalaryId")
    private int mSalaryId;

    public int getSalaryId() {
        return mSalaryId;
    }

    public void setSalaryId(int salaryId) {
        mSalaryId = salaryId;
    }

    public void setPlayerId(int playerId) {
        mPlayerId = playerId;
    }

    public int getPlayerId() {
        return mPlayerId;
    }

    public String getPosition() {
        return mPosition;
    }
}
