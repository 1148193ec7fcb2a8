/*
 * Gson-mapped enum of wager outcomes and the sides a user can pick, keyed by numeric strings. The
 * codes skip 4 to 7, so an input such as "5" matches no constant.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public enum SportPropWagerResultEnum {

    @SerializedName("0")
    NoResult(0),

    @SerializedName("1")
    Cancelled(1),

    @SerializedName("2")
    DidNotPlay(2),

    @SerializedName("3")
    Wash(3),


    @SerializedName("8")
    Yes(8),

    @SerializedName("9")
    No(9),

    @SerializedName("10")
    Over(10),

    @SerializedName("11")
    Under(11)
    ;
    /**
     * Both getNumericType and getOrderValue return this code.
     */
    private int type;

    SportPropWagerResultEnum(int type) {
        this.type = type;
    }

    public int getNumericType() {
        return type;
    }


    public int getOrderValue() {
        return type;
    }


}
