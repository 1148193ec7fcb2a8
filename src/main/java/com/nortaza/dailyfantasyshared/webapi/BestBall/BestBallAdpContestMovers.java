/*
 * Gson holder for one contest's ADP movers, with a separate AdpChangeEntry list for the last day,
 * the last week, the last month and the total span; each key is named like its field.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestBallAdpContestMovers {
    @SerializedName("CID")public int CID;
    @SerializedName("LastDay")	public List<AdpChangeEntry> LastDay;
    @SerializedName("LastWeek") public List<AdpChangeEntry> LastWeek;
    @SerializedName("LastMonth") public List<AdpChangeEntry> LastMonth;
    @SerializedName("Total") public List<AdpChangeEntry> Total;
}
