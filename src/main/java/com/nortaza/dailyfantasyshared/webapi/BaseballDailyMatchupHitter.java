/*
 * Extends the shared matchup player with batting side, lineup order, position, the opposing
 * pitcher's id, and the batter-versus-pitcher and split stat lines that feed the base class's
 * quick-stat tiles. It also turns the numeric batting-side code into short and long labels.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class BaseballDailyMatchupHitter extends BaseballDailyMatchupPlayerBase
{
    @SerializedName("Bat")
    public int Bat;

    @SerializedName("Order")
    public int Order;

    @SerializedName("POS")
    public String Position;

    @SerializedName("OppID")
    public int OpposingPitcherId;

    @SerializedName("BvP")
    public BaseballGenericStats BvP;

    @SerializedName("Split")
    public BaseballGenericStats Split;

    public String getBatsName()
    {
        // Side codes: 1 gives R, 2 gives L, 3 gives S, and any other value gives "?".
        switch(Bat)
        {
            case 1:
                return "R";
            case 2:
                return "L";
            case 3:
                return "S";
            default:
                return "?";
        }
    }

    public String getBatsNameLong(BaseballDailyMatchupPitcher opposingPitcher)
    {
        switch(Bat)
        {
            case 1:
                return "Righties";
            case 2:
                return "Lefties";
            case 3:
                // A switch hitter's label depends on the opposing pitcher. Arm 1 gives "Lefties",
                // any other arm gives "Righties", and with no pitcher the label is "Switch".
                return opposingPitcher != null ? (opposingPitcher.Arm == 1 ? "Lefties" : "Righties") : "Switch";
            default:
                return "?";
        }
    }
}
