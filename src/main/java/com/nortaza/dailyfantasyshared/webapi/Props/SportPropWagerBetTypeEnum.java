/*
 * Gson-mapped enum of wager bet types, keyed by numeric strings; getNumericType and getOrderValue
 * both return the same code, so ordering follows it.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public enum SportPropWagerBetTypeEnum {

    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    OverUnder(1),

    @SerializedName("2")
    YesNo(2),

    @SerializedName("3")
    OverUnderEven(3)
;

    private int type;

    SportPropWagerBetTypeEnum(int type) {
        this.type = type;
    }

    public int getNumericType() {
        return type;
    }

    public int getOrderValue() {
        return type;
    }


}
