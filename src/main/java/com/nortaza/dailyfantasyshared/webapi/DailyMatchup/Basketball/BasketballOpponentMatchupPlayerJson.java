/*
 * Holds one player's positions, team pairing, points and projection as Gson decodes them;
 * BasketballOpponentMatchupTeamJson reads its position strings to pick stats.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

public class BasketballOpponentMatchupPlayerJson {
    @SerializedName("startingPosition")
    public String startingPosition;
    @SerializedName("playerId")
    public int playerId;
    @SerializedName("teamId")
    public int teamId;
    @SerializedName("opposingTeamId")
    public int opposingTeamId;
    /**
     * A non-empty value makes the team lookups treat this player as a reserve and ignore
     * startingPosition.
     */
    @SerializedName("reservePosition")
    public String reservePosition;
    @SerializedName("pointsScored")
    public double pointsScored;
    @SerializedName("name")
    public String name;
    @SerializedName("projection")
    public double projection;
}
