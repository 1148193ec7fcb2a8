/*
 * Gson-mapped season totals and rankings for one team. Every count starts at 0, so keys missing
 * from the JSON read as zero. getReadableRecord formats wins, losses and ties for display.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class TeamSeasonRecordJson {
    @SerializedName("TeamId")
    public int mTeamId = 0;
    @SerializedName("Wins")
    public int mWins = 0;
    @SerializedName("Losses")
    public int mLosses = 0;
    @SerializedName("Ties")
    public int mTies = 0;
    @SerializedName("TotalPointsScored")
    public int mTotalPointsScored = 0;
    @SerializedName("TotalPointsAllowed")
    public int mTotalPointsAllowed = 0;
    @SerializedName("PointsScoredAtHome")
    public int mPointsScoredAtHome = 0;
    @SerializedName("PointsScoredOnRoad")
    public int mPointsScoredOnRoad = 0;
    @SerializedName("PointsAllowedAtHome")
    public int mPointsAllowedAtHome = 0;
    @SerializedName("PointsAllowedOnRoad")
    public int mPointsAllowedOnRoad = 0;
    @SerializedName("OffenseRankingOverall")
    public int mOffenseRankingOverall = 0;
    @SerializedName("DefenseRankingOverall")
    public int mDefenseRankingOverall = 0;
    @SerializedName("TotalTeamsRanked")
    public int mTotalTeamsRanked = 0;

    /**
     * The format keeps a leading space. Ties are appended only when positive: 10 wins, 6 losses
     * and 1 tie give " 10-6-1", and 10 wins, 6 losses and no ties give " 10-6".
     */
    public String getReadableRecord() {
        String record = String.format(" %d-%d", mWins, mLosses);
        if(mTies > 0) {
            record += String.format("-%d", mTies);
        }
        return record;
    }
}
