/*
 * Holds one player in a daily baseball matchup, mapped by Gson from short keys such as fps, fpwk
 * and PID. Its season and week fantasy-point averages are turned into grades through
 * BaseballDailyMatchupJson.GetValueGrade. The name is turned into an upper-case normalized form
 * for matching and into a short display form.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

public class BaseballDailyMatchupGenericPlayer
{
    @SerializedName("fps")
    public double FPAvgSeason;

    @SerializedName("fpwk")
    public double FPAvgWeek;

    @SerializedName("Name")
    public String Name;

    @SerializedName("PID")
    public int PlayerId;

    @SerializedName("GID")
    public int GameId;

    @SerializedName("HID")
    public int HomeTeamId;

    @SerializedName("Team")
    public String Team;

    /**
     * Transient, so Gson neither reads nor writes it. It caches the result of getNormalizedName,
     * which fills it on first use.
     */
    private transient String mNormalizedName = null;

    /**
     * FanDuel grades against wider bounds, 2 and 16 instead of 1 and 10, so the same season
     * average can get a different grade there.
     */
    public float GetSeasonPerformanceRating(DailySiteEnum site)
    {
        float max = 10.0F;
        float delta = 1.0F;
        if (site == DailySiteEnum.FanDuel)
        {
            max = 16.0F;
            delta = 2.0F;
        }

        return BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.HitterSeason, FPAvgSeason, delta, max, false);
    }

    public float GetRecentPerformanceHistoryRating()
    {
        // Compares the week with the season as a fraction when the season average is positive. For
        // example, week 12 and season 10 give 2 / 10 = 0.2, which is graded between -0.1 and +0.3.
        // With a season average of zero or less, the raw difference is graded.
        double delta = FPAvgWeek - FPAvgSeason;
        if (FPAvgSeason > 0)
            delta = delta / FPAvgSeason;   // Handle Percentages

        return BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.HitterHotStreak, delta, -0.1F, +0.3F, false);
    }

    public String getNormalizedName()
    {
        if (mNormalizedName == null)
        {
            mNormalizedName = UtilityHelper.getNormalizedString(Name);
            // The helper's result is upper-cased only when it is not null. A null result leaves
            // the cache empty, so the next call tries again.
            if (mNormalizedName != null)
                mNormalizedName = mNormalizedName.toUpperCase();
        }
        return mNormalizedName;
    }

    public String getShortPlayerName()
    {
        String lastName = null;
        String playerName = Name;

        if (playerName != null)
        {
            // Keeps the first letter and everything after the first space, so "Juan Soto" becomes
            // "J. Soto" and "Juan De Leon" becomes "J. De Leon".
            int idx = playerName.indexOf(' ');
            if (idx > 0)
                lastName = playerName.substring(idx + 1);

            lastName = String.format("%s. %s", playerName.substring(0, 1), lastName);
        }

        return lastName;
    }
}
