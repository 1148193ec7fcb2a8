/*
 * Gson-mapped week of a schedule with its name, start and end dates kept as strings, a playoff
 * flag and its games.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeriodJsonMin {

    @SerializedName("EndDate")
    public
    String EndDate;

    @SerializedName("StartDate")
    public
    String StartDate;

    /**
     * Week and IsPlayOffs have no annotation and map by field name.
     */
    public int Week;

    @SerializedName("Name")
    public
    String Name;

    public boolean IsPlayOffs;

    @SerializedName("Games")
    public
    List<TeamGameJsonMin> Games;
}
