/*
 * Holds one starter slot's team, player, game and position ids; mExpanded is transient, so Gson
 * skips it and it starts false.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

public class BasketballOpponentMatchupStarterJson {
    @SerializedName("teamId")
    public int TeamId;
    @SerializedName("playerId")
    public int PlayerId;
    @SerializedName("gameId")
    public int GameId;
    @SerializedName("Position")
    public int Position;

    // data not returned by service
    public transient boolean mExpanded = false;
}
