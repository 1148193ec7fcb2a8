/*
 * Per-player record that Gson fills from short keys, and that also holds client-side state such as
 * editing flags, depth info and ranks. getNormalizedName caches an upper-cased normalized name,
 * and getVariable reads one numeric stat by group and stat name.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BestBallPlayerSalary {
    @SerializedName("PID")
    public int PlayerId;

    @SerializedName("N")
    public String Name;

    @SerializedName("S")
    public DailySiteEnum Source;

    public String mNormalizedName = null;


    /**
     * Computes the name once and caches it in mNormalizedName. A later change to Name has no
     * effect until the cache is set back to null, and a null result from the helper is computed
     * again on every call. Upper-casing uses the default locale.
     */
    public String getNormalizedName() {
        if(mNormalizedName == null) {
            mNormalizedName = UtilityHelper.getNormalizedString(Name);
            if(mNormalizedName != null) {
                mNormalizedName = mNormalizedName.toUpperCase();
            }
        }

        return mNormalizedName;
    }


    @SerializedName("SID")
    public String SlateId;

    @SerializedName("SiteId")
    public String SiteId;

    @SerializedName("P")
    public String Pos;

    @SerializedName("D")
    public String DepthPos;

    @SerializedName("PER")
    public int BBPeriodId;


    @SerializedName("A")
    public double ADP;

    @SerializedName("SP")
    public double SiteProj;

    public TeamSmallJson Team;
    public BestBallStatLine SL;
    public Map<String, RankColoringEnum> colorize;

    public boolean editing = false;
    public boolean hidden = false;
    public boolean userEditedProj = false;
    public BestBallStatLine editingSL;

    public BestBallDepthChartItem DepthInfo;
    public int MessageCount;
    public BestBallRankItem Ranks;

    /**
     * statGroup is compared ignoring case and must not be null. The SL group returns a value only
     * when SL is a FootballBestBallStatLine, RANKS needs a non-null Ranks, and every other case
     * returns 0.
     */
    public double getVariable(String statGroup, String statName) {
        if(statGroup.equalsIgnoreCase("SL")) {
            if(SL instanceof FootballBestBallStatLine) {
                return ((FootballBestBallStatLine)SL).getVariableValueForStat(statName);
            }
        } else if(statGroup.equalsIgnoreCase("RANKS")) {
            return Ranks.getVariableValueForStat(statName);
        }
        return 0;
    }

}
