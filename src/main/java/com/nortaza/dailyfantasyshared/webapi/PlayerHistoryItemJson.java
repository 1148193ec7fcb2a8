/*
 * One past game of a player as Gson reads it: opponent, period, scores, projection, a stat map and
 * a Flags bit field. Helpers read minutes from the stat map, sum chosen stats, and test or set
 * single flag bits. HistoryStatEnum picks which value to chart and also supplies labels and chart
 * colors.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.app.Activity;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class PlayerHistoryItemJson {

    @SerializedName("GID")
    public int GID;

    @SerializedName("GameTime")
    public long GameTime;

    @SerializedName("Year")
    public int Year;

    @SerializedName("OPP")
    public String Opponent;

    @SerializedName("OppID")
    public int OpponentID;

    @SerializedName("PER")
    public String PeriodName;

    @SerializedName("PID")
    public int PeriodId;

    @SerializedName("GF")
    public int GameFlags;

    @SerializedName("HTS")
    public int HomeTeamScore;

    @SerializedName("ATS")
    public int AwayTeamScore;

    @SerializedName("Stats")
    public Map<String, Double> Stats;

    @SerializedName("PS")
    public double PointsScored;

    @SerializedName("PP")
    public double PointsProjected;

    @SerializedName("Ceil")
    public double Ceil;

    @SerializedName("Floor")
    public double Floor;

    @SerializedName("TP")
    public int TimePlayed;

    @SerializedName("LU")
    public int LineupOrder;

    @SerializedName("Conf")
    public double Conf;

    @SerializedName("Inj")
    public int Inj;

    @SerializedName("Salary")
    public int Salary;

    @SerializedName("OPR")
    public double OppRank;

    private final static int ScoringFlags_Overtime = 1;

    /**
     * Reads MINS first, then TOI. Returns 0 when Stats is null or neither key is present.
     */
    public double getMinutesPlayed() {
        if (Stats != null) {
            if (Stats.containsKey("MINS"))
                return Stats.get("MINS");
            else if (Stats.containsKey("TOI"))
                return Stats.get("TOI");
        }
        return 0D;
    }

    /**
     * Sums the values of the keys present in Stats and skips absent ones. A key listed twice is
     * added twice, and a null Stats or keys gives 0.
     */
    public double getCombinedEntries(List<String> keys) {
        double ret = 0D;
        if (Stats != null && keys != null)
            for (String k : keys)
                if (Stats.containsKey(k))
                    ret += Stats.get(k);
        return ret;
    }

    /**
     * Each flag test masks one bit of Flags. For example, Flags 24 (8 + 16) makes WasHomeGame and
     * WasStarter true and the other tests false.
     */
    public boolean HadOverTime() {
        return (Flags & ScoringFlags_Overtime) > 0;
    }

    private final static int ScoringFlags_PerfectLineup = 2;

    public boolean WasInPerfectLineup() {
        return (Flags & ScoringFlags_PerfectLineup) > 0;
    }

    @SerializedName("Flags")
    public int Flags;

    private final static int ScoringFlags_Injured = 32;

    public boolean WasInjured() {
        return (Flags & ScoringFlags_Injured) > 0;
    }

    public SalaryInfo.InjuryStatus getInjury() {
        return SalaryInfo.InjuryStatus.fromInteger(Inj);
    }

    private static int ScoringFlags_WasProjected = 4;

    public boolean WasProjected() {
        return (Flags & ScoringFlags_WasProjected) > 0;
    }

    private static int ScoringFlags_HomeGame = 8;

    public boolean WasHomeGame() {
        return (Flags & ScoringFlags_HomeGame) > 0;
    }

    private static int ScoringFlags_Started = 16;

    public boolean WasStarter() {
        return (Flags & ScoringFlags_Started) > 0;
    }

    /**
     * The setters only OR a bit in; nothing in this class clears a flag.
     */
    public void SetWasStarter() {
        Flags |= ScoringFlags_Started;
    }

    public void SetWasHomeGame() {
        Flags |= ScoringFlags_HomeGame;
    }

    public void SetWasProjected() {
        Flags |= ScoringFlags_WasProjected;
    }


    /**
     * Projection returns PointsScored, which matches the "Scored" label from getDesc. None and any
     * other value give 0.
     */
    public double getStatValue(HistoryStatEnum statType) {
        switch(statType) {
            case Projection:
                return PointsScored;
            case Salary:
                return Salary;
            case Mins:
                return getMinutesPlayed();
        }
        return 0D;
    }

    /**
     * Numeric codes 0 to 3 pair with the constants through getValue and fromInteger.
     */
    public enum HistoryStatEnum {
        None(0),
        Projection(1),
        Salary(2),
        Mins(3);


        private int value;

        HistoryStatEnum(int value) {
            this.value = value;
        }


        public int getValue() {
            return this.value;
        }

        /**
         * An unknown code falls back to Projection, not None.
         */
        public HistoryStatEnum fromInteger(int value) {
            switch (value) {
                case 0: return None;
                case 1: return Projection;
                case 2: return Salary;
                case 3: return Mins;
            }
            return Projection;
        }

        /**
         * Labels are chosen by numeric code; None gets an empty string.
         */
        public String getDesc() {
            switch (getValue()) {
                case 1: return "Scored";
                case 2: return "Salary";
                case 3: return "Mins";
            }
            return "";
        }

        /**
         * Only Salary and Mins have colors, resolved from resource ids that UtilityHelper chooses
         * for the activity. Any other constant returns 0.
         */
        public int getChartColor(Activity activity) {
            switch (this) {
                case Salary:
                    return activity.getResources().getColor(UtilityHelper.getColorLightGreenResourceId(activity));
                case Mins:
                    return activity.getResources().getColor(UtilityHelper.getColorYellowResourceId(activity));
            }
            return 0;
        }

    }

}
