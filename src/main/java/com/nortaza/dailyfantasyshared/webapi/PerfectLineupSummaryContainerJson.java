/*
 * A Gson model for a perfect-lineup summary report. The container holds the period covered and
 * lists of summaries, top teams, top opposing teams, top players and position requirements. Most
 * inner classes extend PerfectItemCount, so a generic column adapter can show each row as a name,
 * a count and a percentage share. ForSport and ForPeriodId are transient: Gson skips them, and
 * they hold only what code assigns after parsing.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.GenericColInterface;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PerfectLineupSummaryContainerJson {

    @SerializedName("StartTime")
    public String StartTime;

    @SerializedName("EndTime")
    public String EndTime;

    @SerializedName("LastUpdated")
    public String LastUpdated;

    @SerializedName("TimeSpan")
    public String TimeSpan;

    @SerializedName("DaysCovered")
    public int DaysCovered;

    @SerializedName("TeamsCount")
    public int TeamsCount;

    @SerializedName("Periods")
    public int Periods;

    @SerializedName("Summaries")
    public List<PerfectLineupSummary> Summaries;

    @SerializedName("TopOpposingPerfectTeams")
    public List<PerfectLineupSummaryTeam> TopOpposingPerfectTeams;

    @SerializedName("TopPerfectTeams")
    public List<PerfectLineupSummaryTeam> TopPerfectTeams;

    @SerializedName("TopPerfectPlayers")
    public List<PerfectLineupSummaryPlayer> TopPerfectPlayers;

    @SerializedName("Positions")
    public List<PositionRequirement> Positions;

    @SerializedName("UniquePositions")
    public List<String> UniquePositions;

    /**
     * Transient, so Gson leaves this and ForPeriodId at their defaults (null and 0) until code
     * sets them.
     */
    public transient SportType ForSport;
    public transient int ForPeriodId;

    /**
     * One named summary bucket bounded by SlateSizeMin and SlateSizeMax, holding stack counts,
     * overall totals and per-position averages.
     */
    public class PerfectLineupSummary {

        @SerializedName("Name")
        public String Name;

        @SerializedName("SummaryName")
        public String SummaryName;

        @SerializedName("SlateSizeMin")
        public int SlateSizeMin;

        @SerializedName("SlateSizeMax")
        public int SlateSizeMax;

        @SerializedName("StackInfo")
        public PerfectLineupStackInfo StackInfo;

        @SerializedName("Totals")
        public PerfectLineupSummaryPosition Totals;

        @SerializedName("AveragePositionData")
        public List<PerfectLineupSummaryPosition> AveragePositionData;

        /**
         * Returns Name so that list widgets calling toString show the summary name. A null Name
         * yields null.
         */
        public String toString() {
            return Name;
        }
    }

    /**
     * A base row for column display: item 1 is the name, item 2 the raw count, item 3 the count as
     * a share of Total, and item 4 is empty.
     */
    public class PerfectItemCount extends GenericColInterface {
        @SerializedName("Name")
        public String Name; //String identifying Item - i.e. QB, RB, Called, etc

        @SerializedName("Id")
        public int Id;

        @SerializedName("Count")
        public int Count; //total for Item

        /**
         * Gson never fills this field. Code must set it before getItem3 is called, or the share
         * shows 0%.
         */
        transient public int Total; //Calculated

        public String getItem1() {
            return Name;
        }

        public String getItem2() {
            return String.format("%d", Count);
        }

        @Override
        public String getItem3() {
            // An integer percentage truncated toward zero. Count 3 of Total 8 gives 37.5, shown as
            // 37%. A Total of 0 or less shows 0% instead of dividing by zero.
            return String.format("%d%%", Total > 0 ? (int) (((double) Count / (double) Total) * 100) : 0);
        }

        @Override
        public String getItem4() {
            return "";
        }
    }

    /**
     * Salary and scoring averages for one position. FlexPosList nests more rows of the same type,
     * so the structure can be recursive.
     */
    public class PerfectLineupSummaryPosition extends PerfectItemCount {
        @SerializedName("AverageScored")
        public double AverageScored;

        @SerializedName("AverageSalary")
        public int AverageSalary;

        @SerializedName("MinSalary")
        public int MinSalary;

        @SerializedName("MaxSalary")
        public int MaxSalary;

        @SerializedName("MinSalaryPercentile")
        public double MinSalaryPercentile;

        @SerializedName("MaxSalaryPercentile")
        public double MaxSalaryPercentile;

        @SerializedName("AverageSalaryPercentile")
        public double AverageSalaryPercentile;

        @SerializedName("IsFlex")
        public boolean IsFlex;

        @SerializedName("PositionName")
        public String PositionName;

        @SerializedName("FlexPosList")
        public List<PerfectLineupSummaryPosition> FlexPosList;
    }

    public class PerfectLineupSummaryTeam extends PerfectItemCount {

        /**
         * This field has no annotation, so Gson matches it to the JSON key PerPosition by its
         * field name.
         */
        public List<PerfectLineupSummaryPosition> PerPosition;

        /**
         * A linear search that returns the first entry whose Name equals TeamPos exactly, with
         * case counting. It returns null when PerPosition is null or nothing matches, and a null
         * TeamPos never matches.
         */
        public PerfectLineupSummaryPosition FindPosition(String TeamPos) {
            if (PerPosition != null) {
                for (PerfectLineupSummaryPosition p : PerPosition) {
                    if (p.Name != null && p.Name.equals(TeamPos)) {
                        return p;
                    }
                }
            }
            return null;
        }
    }

    public class PerfectLineupSummaryPlayer extends PerfectItemCount {
        /**
         * Unannotated, so Gson maps Position and Team by their field names.
         */
        public String Position;
        public String Team;

    }

    /**
     * Counts of lineups by stacking pattern, with the per-position breakdown held in
     * PositionTeamStackCount as plain count rows.
     */
    public class PerfectLineupStackInfo extends PerfectItemCount {
        @SerializedName("LineupsWithTeamStack")
        public int LineupsWithTeamStack;

        @SerializedName("LineupsWithNoTeamStack")
        public int LineupsWithNoTeamStack;

        @SerializedName("MultiTeamStackThreeTwo")
        public int MultiTeamStackThreeTwo;

        @SerializedName("MultiTeamStackThreeThree")
        public int MultiTeamStackThreeThree;

        @SerializedName("MultiTeamStackTwoTwo")
        public int MultiTeamStackTwoTwo;

        @SerializedName("MultiTeamStackThreeThreeTwo")
        public int MultiTeamStackThreeThreeTwo;

        @SerializedName("MultiTeamStackFourThree")
        public int MultiTeamStackFourThree;

        @SerializedName("MultiTeamStackFourFour")
        public int MultiTeamStackFourFour;

        @SerializedName("MultiTeamStackFiveThree")
        public int MultiTeamStackFiveThree;

        @SerializedName("MultiTeamStackFiveTwo")
        public int MultiTeamStackFiveTwo;

        @SerializedName("LineupsWithTwoTeamates")
        public int LineupsWithTwoTeamates;

        @SerializedName("LineupsWithThreeTeammates")
        public int LineupsWithThreeTeammates;

        @SerializedName("LineupsWithFourTeammates")
        public int LineupsWithFourTeammates;

        @SerializedName("LineupsWithFiveTeammates")
        public int LineupsWithFiveTeammates;

        @SerializedName("LineupsWithMultiTeamStack")
        public int LineupsWithMultiTeamStack;

        @SerializedName("MultiTeamStackThreeTwoTwo")
        public int MultiTeamStackThreeTwoTwo;

        @SerializedName("MultiTeamStackTwoTwoTwo")
        public int MultiTeamStackTwoTwoTwo;

        @SerializedName("TotalPositionComboCount")
        public int TotalPositionComboCount;

        /**
         * Each element is a PerfectItemCount whose Total stays 0 unless code sets it, so its
         * percentage column reads 0% by default.
         */
        @SerializedName("PositionTeamStackCount")
        public List<PerfectItemCount> PositionTeamStackCount;

    }

}
