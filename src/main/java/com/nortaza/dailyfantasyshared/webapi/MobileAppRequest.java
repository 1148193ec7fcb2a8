/*
 * Request body for the mobile API, in which Gson names each field by its SerializedName key.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class MobileAppRequest
{
    @SerializedName("Token")
    public String Token;

    @SerializedName("LineupId")
    public int LineupId;

    @SerializedName("ContestId")
    public int ContestId;

    @SerializedName("SalaryIDs")
    public String SalaryIDs;

    @SerializedName("PositionIDs")
    public String PositionIDs;

    @SerializedName("Name")
    public String Name;

    @SerializedName("VariantId")
    public int VariantId;

    @SerializedName("SalaryId")
    public int SalaryId;

    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("SiteId")
    public int SiteId;

    @SerializedName("Sport")
    public int Sport;

    @SerializedName("SlateMode")
    public int SlateMode;

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Adjustment")
    public int Adjustment;

    /**
     * A default Gson leaves out null String fields, but every int field is always written, as 0
     * when unset. Serializing a plain object yields a JSON object tree, so the cast holds.
     */
    public JsonObject toJsonObject()
    {
        Gson gson = new Gson();
        return (JsonObject) gson.toJsonTree(this);
    }
}
