/*
 * Gson-mapped data for one game between an away team and a home team. It holds ids, season, date
 * text, weather readings, dome flag, team names, abbreviations and image strings, points, status
 * and betting line values. The class has no methods, so callers read the public fields directly.
 * Numeric or boolean keys missing from the JSON read as 0 or false, and missing strings read as
 * null.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class TeamGameJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("SeasonYear")
    public int SeasonYear;
    /**
     * Stays as the raw JSON string; nothing here parses it into a date.
     */
    @SerializedName("DateUtc")
    public String DateUtc;
    @SerializedName("WeatherIsLocked")
    public boolean WeatherIsLocked;
    /**
     * Weather amounts are doubles, while WindDirection is an int.
     */
    @SerializedName("Temp")
    public double Temp;
    @SerializedName("Humidity")
    public double Humidity;
    @SerializedName("WindSpeed")
    public double WindSpeed;
    @SerializedName("WindDirection")
    public int WindDirection;
    @SerializedName("RainAmount")
    public double RainAmount;
    @SerializedName("IsDome")
    public boolean IsDome;
    @SerializedName("WebsiteLink")
    public String WebsiteLink;
    @SerializedName("AwayTeamId")
    public int AwayTeamId;
    @SerializedName("AwayTeamName")
    public String AwayTeamName;
    @SerializedName("AwayTeamAbrev")
    public String AwayTeamAbrev;
    @SerializedName("ATMC")
    public int ATMC;
    @SerializedName("ATSC")
    public int ATSC;
    @SerializedName("HomeTeamId")
    public int HomeTeamId;
    @SerializedName("HomeTeamName")
    public String HomeTeamName;
    @SerializedName("HomeTeamAbrev")
    public String HomeTeamAbrev;
    @SerializedName("HTMC")
    public int HTMC;
    @SerializedName("HTSC")
    public int HTSC;
    @SerializedName("StatusText")
    public String StatusText;
    @SerializedName("AwayTeamPoints")
    public int AwayTeamPoints;
    @SerializedName("HomeTeamPoints")
    public int HomeTeamPoints;
    /**
     * A plain int; no flag constants are defined in this class.
     */
    @SerializedName("SpecialFlags")
    public int SpecialFlags;
    /**
     * Spread and totals values are doubles, while the money lines are ints.
     */
    @SerializedName("VegasLineAway")
    public double VegasLineAway;
    @SerializedName("VegasLineHome")
    public double VegasLineHome;
    @SerializedName("VegasMoneyLineAway")
    public int VegasMoneyLineAway;
    @SerializedName("VegasMoneyLineHome")
    public int VegasMoneyLineHome;
    @SerializedName("VegasTotals")
    public double VegasTotals;
    @SerializedName("TimeRemaining")
    public int TimeRemaining;
    @SerializedName("PostponeChance")
    public int PostponeChance;
    @SerializedName("ATImage")
    public String ATImage;
    @SerializedName("HTImage")
    public String HTImage;
    @SerializedName("ScoreStatus")
    public int ScoreStatus;
    @SerializedName("EventName")
    public String EventName;
}
