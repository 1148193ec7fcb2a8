/*
 * One salary variant of a player, mapped by Gson from compact one- to four-letter JSON keys.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class PlayerSalaryVariantJson {

    /**
     * Salary as an integer
     */
    @SerializedName("s")
    public int Salary;

    @SerializedName("p")
    public String Position;

    @SerializedName("sp")
    public double SiteProjection;

    @SerializedName("t")
    public int PickEmTier;

    @SerializedName("a")
    public String Alerts;

    @SerializedName("sm")
    public int SlateMode;

    @SerializedName("Id")
    public int Id;

    @SerializedName("psid")
    public int PlayerSalaryId;

    @SerializedName("pf")
    public double ProjectedFloor;

    @SerializedName("pc")
    public double ProjectedCeiling;

    @SerializedName("ps")
    public double PointsScored;


    //Calculated as needed
    public transient int SlateId = 0;

    /**
     * Transient like SlateId, so Gson never fills it, and it stays null until code sets it.
     */
    public transient String[] mPositionList = null;

}
