/*
 * Gson maps the JSON strings 0 to 3 onto these constants, and both getters return the same stored
 * int; for example, Locked gives 2.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public enum BestBallDepthChartItemEnum {
    @SerializedName("0")None(0),
    @SerializedName("1")Available(1),
    @SerializedName("2")Locked(2),
    @SerializedName("3")Completed(3);

    private int type;
    BestBallDepthChartItemEnum(int val) {
        this.type = val;
    }

    public int getNumericType() {
        return type;
    }

    public int getOrderValue() {
        return this.type;
    }
}
