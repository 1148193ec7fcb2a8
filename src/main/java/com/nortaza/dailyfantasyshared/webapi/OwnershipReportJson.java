/*
 * One player's ownership share for a daily contest, read by Gson from JSON;
 * OwnershipResultContainerJson indexes these rows by PlayerId.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class OwnershipReportJson {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("SalaryId")
    public int SalaryId;

    @SerializedName("Owned")
    public double Owned;

    @SerializedName("DailyContestId")
    public int DailyContestId;
}
