/*
 * Gson-mapped game that names its away and home teams only by id, with its UTC date as a string
 * and its Vegas spreads, total and money lines.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class TeamGameJsonMin {

    @SerializedName("AID")
    public
    int AwayTeamId;

    @SerializedName("HID")
    public
    int HomeTeamId;

    @SerializedName("DateUtc")
    public
	String DateUtc;

    @SerializedName("VLA")
    public
	double VegasLineAway;

    @SerializedName("VLH")
    public
	double VegasLineHome;

    @SerializedName("VT")
    public
	double VegasTotals;

    /**
     * Money lines are whole numbers, whereas spreads and totals are doubles.
     */
    @SerializedName("VMLA")
    public
	int VegasMoneyLineAway;

    @SerializedName("VMLH")
    public
	int VegasMoneyLineHome;


    /**
     * No annotation, so Gson maps this by field name.
     */
    public boolean IsPlayOffs;
}
