/*
 * Holds the fields shared by matchup hitters and pitchers: the player, a server rank and a wOBA
 * rank, plus an expanded flag for the display. getRank chooses which number to sort on from a
 * model name. For hitters, getQuickStatList builds twelve colored stat tiles from three stat
 * lines: batter versus pitcher, the split, and the opposing pitcher's stats against that batting
 * side. Each tile's color comes from getQuickStat, which compares the value with the thresholds in
 * BaseballGenericStats.mStatRanges.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.content.Context;

import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseballDailyMatchupPlayerBase
{
    @SerializedName("Player")
    public BaseballDailyMatchupGenericPlayer Player;

    @SerializedName("Rank")
    public float Rank;        // Hitter Grade %

    @SerializedName("wObaRank")
    public float wObaRank;        // Hitter Grade %

    private float  mRank = 0.0F;
    private float  mWoBaRank = 0.0F;
    /**
     * Transient, so it stays out of Gson output. It is flipped only by toggleExpanded.
     */
    public transient boolean mExpanded = false;

    public void toggleExpanded()
    {
        mExpanded = !mExpanded;
    }

    public void setRank(float rank)
    {
        mRank = rank;
    }

    public void setWOBARank(float rank)
    {
        mWoBaRank = rank;
    }

    /**
     * The model name is matched without regard to case. "weekavg" returns the player's week
     * average, so Player must be set. "woba" returns wObaRank. A null or any other name returns
     * Rank.
     */
    public float getRank(String rankModel)
    {
        if (rankModel != null)
        {
            if ("weekavg".equalsIgnoreCase(rankModel))
                return (float)Player.FPAvgWeek;

            if ("woba".equalsIgnoreCase(rankModel))
                return wObaRank;
        }

        return Rank;
    }

    public List<QuickStatItem> getQuickStatList(final Context context, BaseballDailyMatchupPitcher pitcher)
    {
        List<QuickStatItem> out = new ArrayList<QuickStatItem>();
        // Only hitters get tiles. For a pitcher, or any other subclass, the list comes back empty.
        if (this instanceof BaseballDailyMatchupHitter)
        {
            BaseballDailyMatchupHitter hitter = (BaseballDailyMatchupHitter)this;

            final BaseballGenericStats BvP_Model = hitter.BvP;
            final BaseballGenericStats Season_Model = hitter.Split;
            final int BatterHandedness = hitter.Bat;

            // Tiles come in three groups of four, each in the order AVG, wOBA, ISO, HRperPA: BvP
            // first, then Split, then the pitcher-side line. BvP and Split must be non-null here.
            out.add(getQuickStat(context, true, "AVG", BvP_Model.AVG, BvP_Model.PA));
            out.add(getQuickStat(context, true, "wOBA", BvP_Model.wOBA, BvP_Model.PA));
            out.add(getQuickStat(context, true, "ISO", BvP_Model.ISO, BvP_Model.PA));
            out.add(getQuickStat(context, true, "HRperPA", BvP_Model.HRperPA, BvP_Model.PA));

            out.add(getQuickStat(context, true, "AVG", Season_Model.AVG, Season_Model.PA));
            out.add(getQuickStat(context, true, "wOBA", Season_Model.wOBA, Season_Model.PA));
            out.add(getQuickStat(context, true, "ISO", Season_Model.ISO, Season_Model.PA));
            out.add(getQuickStat(context, true, "HRperPA", Season_Model.HRperPA, Season_Model.PA));

            BaseballGenericStats vPitcher = null;
            // A right-handed batter (1), or a switch hitter (3) facing an Arm 2 pitcher, reads
            // pitcher.Right. Everyone else reads pitcher.Left, so a switch hitter facing an Arm 1
            // pitcher uses Left. With no pitcher, an all-zero stat line is used, and its PA of 0
            // keeps those four tiles gray.
            if (pitcher != null)
            {
                if (BatterHandedness == 1 || (BatterHandedness == 3 && pitcher.Arm == 2))
                    vPitcher = pitcher.Right;
                else
                    vPitcher = pitcher.Left;
            }
            else
                vPitcher = new BaseballGenericStats();

            out.add(getQuickStat(context, true, "AVG", vPitcher.AVG, vPitcher.PA));
            out.add(getQuickStat(context, true, "wOBA", vPitcher.wOBA, vPitcher.PA));
            out.add(getQuickStat(context, true, "ISO", vPitcher.ISO, vPitcher.PA));
            out.add(getQuickStat(context, true, "HRperPA", vPitcher.HRperPA, vPitcher.PA));
        }
        else if (this instanceof BaseballDailyMatchupPitcher)
        {
            // Not hooked up to the display yet
        }
        return out;
    }

    /**
     * The hitterStats flag swaps greens and reds, so a high value reads as good for a hitter and
     * as bad for a pitcher.
     */
    private QuickStatItem getQuickStat(Context context, final boolean hitterStats, final String statName, final double statValue, int AtBats)
    {
        // statName must be a key with at least six thresholds. Index 0 is the best-tier cutoff,
        // index 1 the good-tier cutoff, index 4 the lower middle, and index 5 the worst-tier
        // cutoff.
        double[] ranges = BaseballGenericStats.mStatRanges.get(statName);
        double min = ranges[1];
        double max = ranges[0];
        double rMed = ranges[4];

        int colorId = UtilityHelper.getZeroColorResourceId(context);    // Values Under 3 ABs... Keep It Gray
        // For hitters, wOBA with 5 PA works out like this: 0.40 is dark green, 0.37 is light
        // green, 0.33 is yellow, 0.30 is light red and 0.26 is dark red.
        if (AtBats >= 3)
        {
            if (statValue >= max)
                colorId = (hitterStats ? UtilityHelper.getColorDarkGreenResourceId(context) : UtilityHelper.getColorDarkRedResourceId(context));
            else if (statValue >= min)
                colorId = (hitterStats ? UtilityHelper.getColorLightGreenResourceId(context) : UtilityHelper.getColorLightRedResourceId(context));
            else if (statValue < ranges[5])
                colorId = (hitterStats ? UtilityHelper.getColorDarkRedResourceId(context) : UtilityHelper.getColorDarkGreenResourceId(context));
            else if (statValue < rMed)
                colorId = (hitterStats ? UtilityHelper.getColorLightRedResourceId(context) : UtilityHelper.getColorLightGreenResourceId(context));
            else
                colorId = UtilityHelper.getColorYellowResourceId(context);
        }

        // Turns the resource id into a color value. An id of 0 is passed on as 0 without a lookup.
        int backgroundColor = colorId != 0 ? context.getColor(colorId) : colorId;
        // Shown with three decimals, so small rates like .031 keep their precision.
        return new QuickStatItem(backgroundColor, statName, String.format("%.3f", statValue));
    }
}
