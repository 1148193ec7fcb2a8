/*
 * Holds a compact per-salary live update read from short JSON keys: chat count, points scored and
 * projected, and the variant id.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class SalMinUpdatePlayerJson
{
    public SalMinUpdatePlayerJson(
        )
    {

    }

    @SerializedName("SID")
    public int SID;

    @SerializedName("CC")
    public int ChatCount;

    @SerializedName("S")
    public double PointsScored;

    @SerializedName("P")
    public double PointsProjected;

    @SerializedName("VID")
    public int VariantId;
}
