/*
 * Gson model for one player in the lineup matrix, read from camel-case JSON keys.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

public class BasketballLineupMatrixPlayer {

    @SerializedName("playerId")
    public int PlayerId;

    @SerializedName("name")
    public String Name;

    @SerializedName("position")
    public int Position;

    @SerializedName("starter")
    public boolean Starter;

    @SerializedName("injury")
    public int InjuryStatus;

    @SerializedName("gameCount")
    public int GameCount;

    /**
     * These have no serialized name, so Gson uses the field names isOn and isOff as keys; both
     * start false.
     */
    public boolean isOn = false;
    public boolean isOff = false;



}
