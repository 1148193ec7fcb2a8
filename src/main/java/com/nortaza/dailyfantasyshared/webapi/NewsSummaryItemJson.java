/*
 * Gson data holder that maps four integer fields one-to-one from the JSON keys they are named
 * after.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class NewsSummaryItemJson {
    public NewsSummaryItemJson() {}

    @SerializedName("PID")
    public int PID;

    @SerializedName("TotCnt")
    public int TotCnt;

    @SerializedName("NewCnt")
    public int NewCnt;

    @SerializedName("OldCnt")
    public int OldCnt;

}
