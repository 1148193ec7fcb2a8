/*
 * Gson shape of one stack rule sent to the optimizer. It holds the stack size, parallel team and
 * exposure arrays, allowed positions, salary and projection limits, and the batting and hockey
 * line options.
 */
package com.nortaza.dailyfantasyshared.pythonobj;

import com.google.gson.annotations.SerializedName;

public class OptimizerStack
{

    @SerializedName("stackSize")
    public int stackSize;
    @SerializedName("teams")
    public Integer[] teams;
    @SerializedName("teamExposure")
    public Integer[] teamExposure;
    @SerializedName("positionsAllowed")
    public String[] positionsAllowed;
    @SerializedName("maxOpposingTeamPlayers")
    public int maxOpposingTeamPlayers;
    @SerializedName("limitTeamStack")
    public boolean limitTeamStack;
    @SerializedName("minSalary")
    public int minSalary;
    @SerializedName("maxSalary")
    public int maxSalary;
    @SerializedName("minProjection")
    public int minProjection;
    @SerializedName("maxProjection")
    public int maxProjection;
    @SerializedName("minOwnership")
    public int minOwnership;
    @SerializedName("maxOwnership")
    public int maxOwnership;

    @SerializedName("battingRangeMin")
    public int battingRangeMin;
    @SerializedName("battingRangeMax")
    public int battingRangeMax;

    @SerializedName("gapSize")
    public int gapSize;

    @SerializedName("sameLineOnly")
    public boolean sameLineOnly;

    @SerializedName("powerPlayOnly")
    public boolean powerPlayOnly;

    @SerializedName("hockeyLineMin")
    public int hockeyLineMin;

    @SerializedName("hockeyLineMax")
    public int hockeyLineMax;

    @SerializedName("maxDefenders")
    public int maxDefenders;

    /**
     * The arrays start with one null element and are replaced by updateStack. maxProjection,
     * minOwnership and maxOwnership are not set there, so they are sent as 0.
     */
    public OptimizerStack()
    {
        teams = new Integer[1];
        teamExposure = new Integer[1];
        positionsAllowed = new String[1];
    }
}
