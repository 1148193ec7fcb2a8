/*
 * Holds one stat line read from JSON by Gson: fantasy points per game and per minute for each
 * site, minutes and games, and raw counts for basketball, football and hockey. It also keeps two
 * parallel lists of three maps, indexed by view mode 0 to 2. One list maps stat names to numbers
 * and the other maps them to rank colors. Callers fill the maps through the add methods and read
 * them back through the get methods. Mode 0 doubles as the raw slot. FPPG and FPPM are plain
 * fields that the caller sets, and both getters answer those two names from the fields.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stats.
 * 3 values for a stat (like Rush Yds), the actual value, run thru a FPPG value
 * calculator which shows you fantasy output, and the same but on a fantasy pt/min value.
 */
public class PublicStats {
    @SerializedName("FPPG_DK")
    public double FPPG_DK; // Fantasy Points per game - Draftkings
    @SerializedName("FPPG_FD")
    public double FPPG_FD; // Fantasy Points per game - Fanduel
    @SerializedName("FPPM_DK")
    public double FPPM_DK; // Fantasy Points per minute - Draftkings
    @SerializedName("FPPM_FD")
    public double FPPM_FD; // Fantasy Points per minute - Fanduel
    @SerializedName("FPPG_YH")
    public double FPPG_YH; // Fantasy Points per game - Yahoo
    @SerializedName("FPPM_YH")
    public double FPPM_YH; // Fantasy Points per minute - Yahoo

    /**
     * Mins and Games have no case in getVariableValueForStat, so callers read them as fields.
     */
    @SerializedName("Mins")
    public double Mins;
    @SerializedName("Games")
    public int Games;

    /**
     * These have no annotation, so Gson fills them only from keys literally named FPPG and FPPM;
     * otherwise they stay 0 until set.
     */
    public double FPPG; // Our display var for FPPG
    public double FPPM; // Our display var for FPPM

    @SerializedName("Assists")
    public int Assists;

    /**
     * The football counts are protected, and RushingYards is private, so code outside this package
     * holding a PublicStats reference reads them through getVariableValueForStat.
     */
    @SerializedName("PassingAttempts")
    protected int PassingAttempts;
    @SerializedName("PassingCompletions")
    protected int PassingCompletions;
    @SerializedName("PassingYards")
    protected int PassingYards;
    @SerializedName("PassingTouchdowns")
    protected int PassingTouchdowns;
    @SerializedName("RushingAttempts")
    protected int RushingAttempts;
    @SerializedName("RushingYards")
    private int RushingYards;
    @SerializedName("Targets")
    protected int Targets;
    @SerializedName("Receptions")
    protected int Receptions;
    @SerializedName("ReceivingYards")
    protected int ReceivingYards;
    @SerializedName("ReceivingTouchdowns")
    protected int ReceivingTouchdowns;
    @SerializedName("RushingTouchdowns")
    protected int RushingTouchdowns;

    /**
     * Each basketball and hockey count below also has a matching case in getVariableValueForStat.
     */
    @SerializedName("Steals")
    public int Steals;
    @SerializedName("Blocks")
    public int Blocks;
    @SerializedName("Turnovers")
    public int Turnovers;
    @SerializedName("ThreePointShotsMade")
    public int ThreePointShotsMade;
    @SerializedName("ThreePointShotsAttempted")
    public int ThreePointShotsAttempted;
    @SerializedName("FieldGoalsAttempted")
    public int FieldGoalsAttempted;
    @SerializedName("FieldGoalsMade")
    public int FieldGoalsMade;
    @SerializedName("Rebounds")
    public int Rebounds;

    @SerializedName("Shots")
    public int Shots;
    @SerializedName("ShootoutGoals")
    public int ShootoutGoals;
    @SerializedName("Goals")
    public int Goals;
    @SerializedName("ShortHandAssists")
    public int ShortHandAssists;
    @SerializedName("ShortHandGoals")
    public int ShortHandGoals;


    /**
     * Index is the view mode, and index 0 is shared by the raw methods and mode 0.
     */
    private List<HashMap<String, Double>> statValMap;
    /**
     * Kept separate from statValMap, so a stat can have a value without a color, or a color
     * without a value.
     */
    private List<HashMap<String, RankColoringEnum>> statColMap;

    /**
     * Creates exactly three maps in each list, which fixes the valid modes at 0, 1 and 2. The
     * bounds checks in addStatToMap, addStatColToMap and getStatCol compare against these sizes.
     */
    PublicStats() {
        statValMap = new ArrayList<HashMap<String, Double>>();
        statValMap.add(new HashMap<String, Double>());
        statValMap.add(new HashMap<String, Double>());
        statValMap.add(new HashMap<String, Double>());

        statColMap = new ArrayList<HashMap<String, RankColoringEnum>>();
        statColMap.add(new HashMap<String, RankColoringEnum>());
        statColMap.add(new HashMap<String, RankColoringEnum>());
        statColMap.add(new HashMap<String, RankColoringEnum>());
    }

    /**
     * Writes to the same map as addStatToMap with mode 0, so a raw value and a mode-0 value for
     * one name overwrite each other.
     */
    public void addStatRawToMap(String statName, double val) {
        statValMap.get(0).put(statName, val);
    }

    /**
     * An out-of-range mode such as 3 or -1 stores nothing and raises nothing. A repeated name
     * replaces the earlier value.
     */
    public void addStatToMap(String statName, double val, int statViewMode) {
        if(statViewMode >= 0 && statViewMode < statValMap.size())
            statValMap.get(statViewMode).put(statName, val);
    }

    /**
     * Returns 0 for a name not stored in mode 0, so a missing stat and a stored zero look the
     * same.
     */
    public double getStatRaw(String statName) {
        double ret = 0;
        if (statValMap.get(0).containsKey(statName)) {
            Double d = statValMap.get(0).get(statName);
            if (d != null)
                ret = d;
        }

        return ret;
    }

    /**
     * The caller must pass a mode from 0 to 2, because the list lookup below has no range check.
     * statName must be non-null, since equalsIgnoreCase is called on it.
     */
    public double getStatVal(String statName, int statViewMode) {
        double ret = 0;

        // FPPG && FPPM are literals, not mapped
        if (statName.equalsIgnoreCase("FPPG")) {
            return FPPG;
        }else if (statName.equalsIgnoreCase("FPPM")) {
            return FPPM;
        }

        // A name missing from this mode gives 0. For example, getStatVal("Goals", 1) with nothing
        // stored in mode 1 returns 0, even if mode 0 holds Goals.
        if (statValMap.get(statViewMode).containsKey(statName)) {
            Double d = statValMap.get(statViewMode).get(statName);
            if (d != null)
                ret = d;
        }

        return ret;
    }

    /**
     * Uses the same 0 to 2 guard as addStatToMap, and silently drops any other mode.
     */
    public void addStatColToMap(String statName, RankColoringEnum val, int statViewMode) {
        if(statViewMode >= 0 && statViewMode < statColMap.size())
            statColMap.get(statViewMode).put(statName, val);
    }

    /**
     * Falls back to Neutral for an out-of-range mode or for a name with no stored color.
     */
    public RankColoringEnum getStatCol(String statName, int statViewMode) {
        RankColoringEnum ret = RankColoringEnum.Neutral;

        if(statViewMode >= 0 && statViewMode < statColMap.size()) {
            if (statColMap.get(statViewMode).containsKey(statName)) {
                RankColoringEnum rce = statColMap.get(statViewMode).get(statName);
                if (rce != null)
                    ret = rce;
            }
        }

        return ret;
    }
    
    /**
     * Reads the typed fields directly and bypasses both maps. Names must match case exactly, and
     * any unlisted name, such as Mins or Games, returns 0. Integer counts widen to double, so
     * Goals 3 gives 3.0. A null stat throws NullPointerException from the string switch.
     */
    public double getVariableValueForStat(String stat){
        double val = 0;
        switch(stat){
            case "FPPM":
                val = FPPM;
                break;
            case "FPPG":
                val = FPPG;
                break;
            case "Blocks":
                val = Blocks;
                break;
            case "Steals":
                val = Steals;
                break;
            case "Turnovers":
                val = Turnovers;
                break;
            case "ThreePointShotsMade":
                val = ThreePointShotsMade;
                break;
            case "ThreePointShotsAttempted":
                val = ThreePointShotsAttempted;
                break;
            case "Assists":
                val = Assists;
                break;
            case "Goals":
                val = Goals;
                break;
            case "Shots":
                val = Shots;
                break;
            case "ShortHandAssists":
                val = ShortHandAssists;
                break;
            case "ShootoutGoals":
                val = ShootoutGoals;
                break;
            case "ShortHandGoals":
                val = ShortHandGoals;
                break;                
            case "FieldGoalsMade":
                val = FieldGoalsMade;
                break;
            case "FieldGoalsAttempted":
                val = FieldGoalsAttempted;
                break;
            case "Rebounds": 
                val = Rebounds;
                break;                
            case "PassingAttempts":
                val = PassingAttempts;
                break;
            case "PassingCompletions":
                val = PassingCompletions;
                break;
            case "PassingYards":
                val = PassingYards;
                break;
            case "PassingTouchdowns":
                val = PassingTouchdowns;
                break;
            case "RushingAttempts":
                val = RushingAttempts;
                break;
            case "RushingYards":
                val = RushingYards;
                break;
            case "RushingTouchdowns":
                val = RushingTouchdowns;
                break;                
            case "Targets":
                val = Targets;
                break;
            case "Receptions":
                val = Receptions;
                break;
            case "ReceivingYards":
                val = ReceivingYards;
                break;
            case "ReceivingTouchdowns":
                val = ReceivingTouchdowns;
                break;
        }
    	// A 0 here can also mean Gson never set the field, since int and double fields start at 0.
    	return val;
    }
}
