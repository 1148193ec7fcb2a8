/*
 * Availability states of a prop. Through SerializedName, Gson maps the JSON values "0" to "3" onto
 * these constants, and each constant returns the same number from getNumericType and
 * getOrderValue.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public enum SportPropAvailabilityStatusEnum {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    Available(1),
    @SerializedName("2")
    Locked(2),
    @SerializedName("3")
    Completed(3);

    private int type;
    SportPropAvailabilityStatusEnum(int type) {
        this.type = type;
    }
    public int getNumericType() {
        return type;
    }
    public int getOrderValue() {
        return type;
    }
}
