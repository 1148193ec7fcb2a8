/*
 * One batter row of the report: Gson fills the annotated fields from short server keys, and the
 * remaining fields are filled on the client after parsing. getDisplayString turns a column key
 * into text by fetching a boxed value through getVariableValueForStat, choosing a format pattern
 * from that value's type, and letting getStringFormat add a percent or dollar sign for certain
 * keys. The keys the lookup accepts are the short codes from the SerializedName annotations plus
 * the names of the client-side fields.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DingerItem {
    @SerializedName("PID") public int PlayerId;
    @SerializedName("GID") public int GameId;
    @SerializedName("TID") public int TeamId;
    @SerializedName("PRID") public int PeriodId;
    @SerializedName("PIID") public int PitcherId; //opposing pitcher
    @SerializedName("BO") public int BattingOrder;
    @SerializedName("GSLD") public int GamesSinceLastDinger;
    @SerializedName("DH") public int DingersHit;
    @SerializedName("DAO") public int DingerAmericanOdds;
    @SerializedName("DP") public double DingerProb;
    @SerializedName("AVO") public int AvgVegasOddsToHitDinger;
    @SerializedName("AVP") public double AvgVegasProbToHitDinger;
    @SerializedName("AGBD") public double AvgGamesBetweenDingers;
    @SerializedName("STK") public int Streakiness;
    @SerializedName("SIZ") public int SizzleRating;
    @SerializedName("PPA") public double ProjectedPA;
    @SerializedName("LP") public int LineupProtection;
    @SerializedName("PISO") public double PitcherSplits_ISO;
    @SerializedName("SISO") public double Splits_ISO;
    @SerializedName("WTR") public int Weather;
    @SerializedName("PRK") public int BallPark;
    @SerializedName("PRKR") public int BallPark_Runs;
    @SerializedName("BPISO") public double BullpenSplits_ISO;
    @SerializedName("HC") public int HardContact;
    @SerializedName("ISO") public double ISO;
    @SerializedName("EV") public int ExitVelo;
    @SerializedName("FLY") public int FlyBallRate;
    @SerializedName("CSG") public int CurStreakGames;
    @SerializedName("ASG") public double AvgStreakGames;
    @SerializedName("ARM") public int Arm;
    @SerializedName("BATS") public int Bats;
    @SerializedName("BVPISO") public double BVP_ISO;

    //Not From Server
    public SalaryInfo SalaryData = null; //linked salary object
    public String BatterName = null;
    public String BatterInitials = null;
    public String POS = null; //position, linked by SalaryInfo
    public int SAL = 0; //$salary, linked by SalaryInfo
    public double OddsDiff = 0;
    public double VegValue = 0;
    public double LSValue = 0;
    public double OverDueCnt =0;
    public SalaryInfo OppPitcher = null; //Salary Object linked to Pitcher
    public String OppPitcherName = null;
    public String OppPitcherInitials = null;
    public HashMap<String, RankColoringEnum> colors = new HashMap(); //colors for stats
    public TeamSmallJson Team = null;
    public Object sortValue;

    /**
     * Returns Integer for int fields, Double for double fields and String for the name columns,
     * which lets getDisplayString pick a format by type. Keys with a field but no case, such as
     * DAO, AVO, ARM, BATS or LSValue, fall through to Integer 0. A null key throws
     * NullPointerException from the string switch.
     */
    public Object getVariableValueForStat(String key) {
        switch (key) {
            case "POS":
                return POS;
            case "BatterName":
                // The BatterName key returns the initials, not the BatterName field, and "-" when
                // no initials are set.
                return BatterInitials != null ? BatterInitials : "-";
            case "SAL":
                return SAL;
            case "OddsDiff":
                return OddsDiff;
            case "VegValue":
                return VegValue;
            case "OverDueCnt":
                return OverDueCnt;
            case "OppPitcherName":
                return OppPitcherInitials != null ? OppPitcherInitials : "-";
            case "TeamUrl":
                // The TeamUrl key yields the team abbreviation, or "-" when the team or its
                // abbreviation is missing.
                return ((Team != null) && (Team.Abbreviation != null)) ? Team.Abbreviation : "-";
            case "BO":
                return BattingOrder;
            case "GSLD":
                return GamesSinceLastDinger;
            case "DH":
                return DingersHit;
            case "DP":
                return DingerProb;
            case "AVP":
                return AvgVegasProbToHitDinger;
            case "AGBD":
                return AvgGamesBetweenDingers;
            case "STK":
                return Streakiness;
            case "SIZ":
                return SizzleRating;
            case "PPA":
                return ProjectedPA;
            case "LP":
                return LineupProtection;
            case "PISO":
                return PitcherSplits_ISO;
            case "SISO":
                return Splits_ISO;
            case "WTR":
                return Weather;
            case "PRK":
                return BallPark;
            case "PRKR":
                return BallPark_Runs;
            case "BPISO":
                return BullpenSplits_ISO;
            case "HC":
                return HardContact;
            case "ISO":
                return ISO;
            case "EV":
                return ExitVelo;
            case "FLY":
                return FlyBallRate;
            case "CSG":
                return CurStreakGames;
            case "ASG":
                return AvgStreakGames;
            case "BVPISO":
                return BVP_ISO;
        }
        return 0;
    }

    /**
     * The decimal count for doubles comes from UtilityHelper.decimalPlaceCount(value, 3); if that
     * returns 2 for a DP of 12.5, the pattern is "%.2f%%" and the output is "12.50%". SAL 5200
     * becomes "$5200". String.format uses the default locale, so the decimal separator can differ
     * by device.
     */
    public String getDisplayString(String key) {
        Object obj = getVariableValueForStat(key);
        if (obj instanceof Double) {
            Double dblVal = (Double)obj;
            String strFormat = getStringFormat(key, UtilityHelper.decimalPlaceCount(dblVal, 3), 0);
            return String.format(strFormat, dblVal);
        } else if (obj instanceof String) {
            String strVal = (String)obj;
            String strFormat = getStringFormat(key, 0, -1);
            return String.format(strFormat, strVal);
        } else if (obj instanceof Integer) {
            Integer intVal = (Integer)obj;
            String strFormat = getStringFormat(key, 0, 1);
            return String.format(strFormat, intVal);
        }

        // Reached only when the lookup returns null, which happens when POS is unset, because
        // every non-null value it returns is a Double, String or Integer.
        return "-";
    }
    /**
     * valueType 0 means double, 1 means int and any other value means string; the first "%d" is
     * always replaced by one of these branches before the key-specific decoration is added.
     */
    public String getStringFormat(String key, int decimalPlaces, int valueType) {
        String strFormat = "%d";
        if (valueType == 0) { //double
            strFormat = "%." + decimalPlaces + "f";
        } else if (valueType == 1) { //int
            strFormat = "%d";
        } else { //string
            strFormat = "%s";
        }

        switch (key) {
            case "AVP":
            case "DP":
            case "OddsDiff":
                // "%%" is the escaped form of a literal percent sign; the number itself is printed
                // unchanged, not multiplied by 100.
                strFormat = strFormat + "%%";
                break;
            case "SAL":
                strFormat = "$" + strFormat;
                break;
        }

        return strFormat;
    }
}
