/*
 * Holds a period's display name and numeric id as Gson decodes them.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

public class BasketballOpponentMatchupPeriodJson {
    @SerializedName("name")
    public String Name;
    @SerializedName("periodId")
    public int PeriodId;
}
