/*
 * Gson model for a named link to a matrix search, with a period id and a search string.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

public class LineupMatrixLink {
    @SerializedName("Name")
    public String Name;

    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("Search")
    public String Search;

}
