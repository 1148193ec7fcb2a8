/*
 * Gson shape for one game sent to the optimizer; the money lines stay 0.0 when no game JSON
 * exists.
 */
package com.nortaza.dailyfantasyshared.pythonobj;

import com.google.gson.annotations.SerializedName;

public class OptimizerGameInfo
{

    @SerializedName("gameId")
    public int gameId;
    @SerializedName("homeTeamId")
    public int homeTeamId;
    @SerializedName("awayTeamId")
    public int awayTeamId;
    @SerializedName("vegasMoneyLineAway")
    public double vegasMoneyLineAway;
    @SerializedName("vegasMoneyLineHome")
    public double vegasMoneyLineHome;

}
