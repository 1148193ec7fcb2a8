/*
 * A past opponent name and an amount from JSON, plus an unannotated Over count that starts at 0.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public class PropWagerPastOpponentJson {
    @SerializedName("O")
    public String Opponent;

    @SerializedName("A")
    public double Amount;

    public int Over = 0;
}
