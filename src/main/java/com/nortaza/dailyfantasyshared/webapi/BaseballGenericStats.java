/*
 * Holds one batting stat line mapped by Gson: plate appearances, average, isolated power, home
 * runs per PA, strikeout rate and wOBA. Its static tables give the grading bounds, mStatMinMax,
 * and the color thresholds, mStatRanges. Each rating method returns zero until PA reaches its own
 * minimum, then adds up per-stat grades from BaseballDailyMatchupJson.GetValueGrade through
 * getRating. The player base class reads mStatRanges directly to color its quick-stat tiles.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class BaseballGenericStats
{
    @SerializedName("PA")
    public int PA;

    @SerializedName("AVG")
    public double AVG;

    @SerializedName("ISO")
    public double ISO;

    @SerializedName("HRPA")
    public double HRperPA;

    @SerializedName("kRate")
    public double kRate;

    @SerializedName("wOBA")
    public double wOBA;


    /**
     * Key names match those used in the tables and are compared without regard to case. An unknown
     * key returns 0.0, and a null key throws because it is dereferenced.
     */
    public double getValue(String key)
    {
        if (key.equalsIgnoreCase("AVG"))
            return AVG;
        else if (key.equalsIgnoreCase("ISO"))
            return ISO;
        else if (key.equalsIgnoreCase("kRate"))
            return kRate;
        else if (key.equalsIgnoreCase("HRperPA"))
            return HRperPA;
        else if (key.equalsIgnoreCase("wOBA"))
            return wOBA;
        else
            return 0.0;
    }

    /**
     * Needs at least 10 PA. Below that the rating is 0, not a partial sum.
     */
    public float getHitterVersusPitcherRating()
    {
        float outPercentage = 0.0F;
        final int AB_Threshold = 10;
        if (PA >= AB_Threshold)
        {
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterVP_Avg, "AVG", AVG);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterVP_Iso, "ISO", ISO);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterVP_HrperPA, "HRperPA", HRperPA);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterVP_wOBA, "wOBA", wOBA);
        }

        return outPercentage;
    }

    /**
     * Any plate appearance counts here, so one PA is enough to grade all four stats.
     */
    public float getHitterBvpRating()
    {
        float outPercentage = 0.0F;
        final int AB_Threshold = 0;
        if (PA > AB_Threshold)
        {
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterBVP_Avg, "AVG", AVG);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterBVP_Iso, "ISO", ISO);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterBVP_HrperPA, "HRperPA", HRperPA);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterBVP_wOBA, "wOBA", wOBA);
        }

        return outPercentage;
    }

    /**
     * From 3 PA upward, wOBA alone is passed to AppHelper.Grade with bounds 0.29 and 0.42 and the
     * values 5 and 25.
     */
    public float getWOBARating()
    {
        float outPercentage = 0.0F;
        final int AB_Threshold = 3;
        if (PA >= AB_Threshold)
        {
            outPercentage = (float) AppHelper.Grade(wOBA, 0.29, 0.42, 5.0, 25.0);
        }
        return outPercentage;
    }

    public float getHitterRating()
    {
        float outPercentage = 0.0F;
        final int AB_Threshold = 10;
        if (PA >= AB_Threshold)
        {
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Hitter_Avg, "AVG", AVG);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Hitter_Iso, "ISO", ISO);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Hitter_HrperPA, "HRperPA", HRperPA);
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Hitter_wOBA, "wOBA", wOBA);
        }

        return outPercentage;
    }

    public float getPitcherRatingVerusHitter()
    {
        float outPercentage = 0.0F;
        final int AB_Threshold = 10;
        if (PA >= AB_Threshold)
        {
            // Power and on-base stats are graded with positivePoints false, which inverts the
            // grade because high values favor the hitter. Strikeout rate stays positive.
            outPercentage = outPercentage + getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.HvPitcher_Iso, "ISO", ISO);
            outPercentage = outPercentage + getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.HvPitcher_HrperPA, "HRperPA", HRperPA);
            outPercentage = outPercentage + getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.HvPitcher_wOBA, "wOBA", wOBA);

            // Strikeout Rate
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HvPitcher_kRate, "kRate", kRate);
        }

        return outPercentage;
    }


    public float getPitcherRating()
    {
        float outPercentage = 0.0F;
        final int AB_Threshold = 10;
        if (PA >= AB_Threshold)
        {
            outPercentage = outPercentage + getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.Pitcher_Iso, "ISO", ISO);
            outPercentage = outPercentage + getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.Pitcher_HrperPA, "HRperPA", HRperPA);
            outPercentage = outPercentage + getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.Pitcher_wOBA, "wOBA", wOBA);

            // Strikeout Rate
            outPercentage = outPercentage + getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Pitcher_kRate, "kRate", kRate);
        }

        return outPercentage;
    }


    /**
     * The table stores [max, min], so the values are passed to GetValueGrade as min then max. For
     * "ISO" that is 0.08 then 0.270. statName must be a key of mStatMinMax.
     */
    public float getRating(final boolean positivePoints, BaseballDailyMatchupJson.BaseballStatCategory stat, String statName, double statValue)
    {
        double[] values = mStatMinMax.get(statName);
        return BaseballDailyMatchupJson.GetValueGrade(stat, statValue, values[1], values[0], !positivePoints);
    }

    /**
     * Two shapes share this map. Rate-stat keys hold six descending cutoffs, and the FPAVG keys
     * hold four. getQuickStat reads index 5, so only the six-value entries can be used there.
     */
    public static final Map<String, double[]> mStatRanges = new HashMap<>();
    public static final Map<String, double[]> mStatMinMax = new HashMap<>();    // [MAX_VAL, MIN_VAL]
    /**
     * Runs once when the class loads, so both tables are filled before any rating or tile code
     * reads them.
     */
    static
    {
        mStatMinMax.put("kRate", new double[]{0.30, 0.12});
        mStatMinMax.put("ISO", new double[]{0.270, 0.08});
        mStatMinMax.put("wOBA", new double[]{0.400, 0.21});
        mStatMinMax.put("AVG", new double[]{0.35, 0.2});
        mStatMinMax.put("HRperPA", new double[]{0.060, 0.02});

        // Grade thresholds, best first ( First 2 are Good, Last 2 are Bad )
        mStatRanges.put("kRate", new double[]{0.2835, 0.247, 0.23, 0.2, 0.1982, 0.1617});
        // Each array must stay in descending order, because getQuickStat's if-else chain assumes
        // index 0 is at least index 1, and index 4 is at least index 5.
        mStatRanges.put("ISO", new double[]{0.2364, 0.1912, 0.18, 0.15, 0.1308, 0.0856});
        mStatRanges.put("wOBA", new double[]{0.3931, 0.3567, 0.35, 0.31, 0.3083, 0.2719});
        mStatRanges.put("AVG", new double[]{0.3159, 0.2863, 0.275, 0.255, 0.2469, 0.2173});
        mStatRanges.put("HRperPA", new double[]{0.0475, 0.0355, 0.03, 0.021, 0.0196, 0.0077});

        // Ranges for Fantasy Points ( First 2 are Good, Last 2 are Bad )
        mStatRanges.put("FPAVG_DK", new double[]{8.7, 6.84, 4.37, 2.51});
        // The four fantasy-point cutoffs per site key also descend, for example 11.5, 8.96, 5.58,
        // 3.04.
        mStatRanges.put("FPAVG_FD", new double[]{11.5, 8.96, 5.58, 3.04});
        mStatRanges.put("FPAVG_Y!", new double[]{7.29, 5.72, 3.63, 2.06});

    }
}
