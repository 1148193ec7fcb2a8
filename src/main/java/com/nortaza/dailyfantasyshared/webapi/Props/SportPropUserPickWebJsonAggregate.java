/*
 * Gson model for over and under counts, read from the short JSON keys oc and uc, both starting at
 * zero.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public class SportPropUserPickWebJsonAggregate {


    @SerializedName("oc")
    public int OverCount = 0;

    @SerializedName("uc")
    public int UnderCount = 0;

}
