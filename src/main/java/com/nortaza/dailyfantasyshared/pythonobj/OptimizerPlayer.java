/*
 * Gson shape for one player sent to the optimizer, copied from a SalaryInfo: id, name, salary,
 * projection, positions, teams, lineup position, power play line and a max exposure.
 */
package com.nortaza.dailyfantasyshared.pythonobj;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.gson.annotations.SerializedName;

public class OptimizerPlayer
{

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("maxExposure")
    public int maxExposure;
    @SerializedName("salary")
    public int salary;
    @SerializedName("projection")
    public double projection;
    @SerializedName("positions")
    public String positions;

    @SerializedName("team")
    public int team;
    @SerializedName("oppTeam")
    public int oppTeam;
    @SerializedName("lineupPosition")
    public int lineupPosition;

    @SerializedName("hockeyPP")
    public int hockeyPP;


    /**
     * A null SalaryInfo leaves every field at its default, 0 or null. The projection comes from
     * getLineupProjected, not from the getProjected value OptimizerInput uses to decide whether a
     * player is sent.
     */
    public OptimizerPlayer(SalaryInfo si)
    {
        if (si != null)
        {
            id = si.getSalaryId();
            name = si.getName();
            maxExposure = si.getLockedMaxExp();
            salary = si.getSalary();
            projection = si.getLineupProjected();
            positions = si.getLineupPosition();
            team = si.getPlayerTeamId();
            oppTeam = (si.getOpposingTeamId());
            lineupPosition = si.getLineupNumber();

            hockeyPP = si.getPowerPlayLine();
        }
    }
}
