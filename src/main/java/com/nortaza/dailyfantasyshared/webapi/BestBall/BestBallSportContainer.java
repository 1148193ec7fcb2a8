/*
 * Gson-mapped bundle for one sport: its info block, its list of periods and the expected position
 * depth-chart entries, each read from the JSON key in its annotation.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestBallSportContainer {

    @SerializedName("Info")
    public
    BestBallSportInfo Info;

    @SerializedName("Periods")
    public
    List<BestBallPeriod> Periods;

	@SerializedName("ExpectedPositions")
    public
	List<BestBallPositionDepthChartInfo> ExpectedPositions;

}
