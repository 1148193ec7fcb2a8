/*
 * Gson maps the JSON strings 0 to 3 onto these constants; getNumericType and getOrderValue return
 * the same stored int, so either one gives 3 for Completed.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public enum BestBallOverrideFlags {
    @SerializedName("0")None(0),
    @SerializedName("1")Available(1),
    @SerializedName("2")Locked(2),
    @SerializedName("3")Completed(3);

    private int type;
    BestBallOverrideFlags(int val) {
        this.type = val;
    }

    public int getNumericType() {
        return type;
    }

    public int getOrderValue() {
        return this.type;
    }
}
