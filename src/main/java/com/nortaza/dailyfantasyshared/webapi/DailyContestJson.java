/*
 * Gson-mapped record of one daily contest, with each field bound to the JSON key of the same name,
 * plus a helper that turns the numeric contest type into a label.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class DailyContestJson
{
    @SerializedName("ContestId")
    public int ContestId;

    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("GroupId")
    public int GroupId;

    @SerializedName("ContestName")
    public String ContestName;

    @SerializedName("EntryFee")
    public double EntryFee;

    @SerializedName("Purse")
    public double Purse;

    @SerializedName("OwnershipTracked")
    public double OwnershipTracked;

    @SerializedName("ContestType")
    public int ContestType;

    @SerializedName("EntryCount")
    public int EntryCount;

    @SerializedName("Site")
    public int Site;

    @SerializedName("SlateId")
    public int SlateId;

    /**
     * Only types 4 and 1 have labels, "GPP" and "DoubleUp"; any other value returns an empty
     * string.
     */
    public String getContestTypeName()
    {
        if (ContestType == 4)
            return "GPP";
        else if (ContestType == 1)
            return "DoubleUp";

        return "";
    }
}
