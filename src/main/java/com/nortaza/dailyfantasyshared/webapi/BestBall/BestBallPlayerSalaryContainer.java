/*
 * Root of the player-data response: Gson fills sport, site, period, contests, salaries and teams,
 * and the dictionaries, selected contest and displayed depth charts are client state.
 * setDisplayedDepthCharts swaps in the list to show and then notifies the single registered
 * SalDataCallback.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//Root-level API response for BestBall Player data
public class BestBallPlayerSalaryContainer {
    @SerializedName("Sport")
    public SportType Sport;

    @SerializedName("Site")
    public DailySiteEnum Site;

    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("Contests")
    public List<BestBallContest> Contests;

    /**
     * Starts at -1 unless the JSON carries a key of the same name.
     */
    public int selectedContestId = -1;

    @SerializedName("Salaries")
    public List<BestBallPlayerSalary> Salaries;

    @SerializedName("Teams")
    public List<TeamSmallJson> Teams;

    public Map<Integer, BestBallPlayerSalary> salDict;
    public Map<Integer, TeamSmallJson> TeamDict;

    public BestBallPopupData latestPopup = null;

    private List<DepthChartTeamInfo> depthChartsDisp = new ArrayList<>();

    public SalDataCallback mCallback = null;

    /**
     * The field is assigned before the callback fires, so the listener reads the new list through
     * getDepthChartsDisp; the list itself is stored, not copied.
     */
    public void setDisplayedDepthCharts(List<DepthChartTeamInfo> depthCharts) {
        depthChartsDisp = depthCharts;
        if(mCallback != null) {
            mCallback.onDepthChartsUpdated();
        }
    }

    public List<DepthChartTeamInfo> getDepthChartsDisp() {
        return depthChartsDisp;
    }

    public interface SalDataCallback {
        void onDepthChartsUpdated();
    }


}
