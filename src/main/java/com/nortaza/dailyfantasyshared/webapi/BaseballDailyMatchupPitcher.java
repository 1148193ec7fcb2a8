package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * A starting pitcher in the baseball daily matchup, with his splits against left- and
 * right-handed hitters and his game's Vegas line.
 */
public class BaseballDailyMatchupPitcher extends BaseballDailyMatchupPlayerBase
{
    /**
     * Throwing arm: 1 right, 2 left; anything else shows "?".
     */
    @SerializedName("Arm")
    public int Arm;

    /**
     * Gson leaves Left and Right null when the JSON lacks them.
     */
    @SerializedName("Left")
    public BaseballGenericStats Left;     // versus left-handed hitters

    @SerializedName("Right")
    public BaseballGenericStats Right;    // versus right-handed hitters

    /**
     * Absent numbers read as 0. An absent Arm reads as 0 and shows "?".
     */
    @SerializedName("VegasMoneyLine")
    public double VegasMoneyLine;

    @SerializedName("VegasTotals")
    public double VegasTotals;

    public String getThrowsName()
    {
        switch(Arm)
        {
            case 1:
                return "R";
            case 2:
                return "L";
            default:
                return "?";
        }
    }

    /**
     * Uses the same codes as getThrowsName but gives the side's long name instead of the letter.
     */
    public String getThrowsNameLong()
    {
        switch(Arm)
        {
            case 1:
                return "Righties";
            case 2:
                return "Lefties";
            default:
                return "?";
        }
    }
}
