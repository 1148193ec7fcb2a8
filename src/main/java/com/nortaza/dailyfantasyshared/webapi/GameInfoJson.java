/*
 * Holds one game's data as read from JSON by Gson: teams, colors, betting lines, weather, status
 * and score, plus values derived from them. Odds lookups pick the away or home field by comparing
 * a team id with mAwayTeamId. getImpliedScore turns the over/under and the lines into a score for
 * each team. The game time is parsed lazily from the server string and cached in a transient
 * field. Equality and hashing use a positive game id and fall back to the mGameData string.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.PlayerAlerts;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GameInfoJson {

    @SerializedName("GameId")
    public int mGameId;

    @SerializedName("HomeTeamId")
    public int mHomeTeamId;

    @SerializedName("AwayTeamId")
    public int mAwayTeamId;

    @SerializedName("AwayTeamColorMain")
    public String mAwayTeamColorMain;

    @SerializedName("AwayTeamColorSecondary")
    public String mAwayTeamColorSecondary;

    @SerializedName("HomeTeamColorMain")
    public String mHomeTeamColorMain;

    @SerializedName("HomeTeamColorSecondary")
    public String mHomeTeamColorSecondary;

    @SerializedName("AwayTeamImgUrl")
    public String mAwayTeamImage;

    @SerializedName("HomeTeamImgUrl")
    public String mHomeTeamImage;

    @SerializedName("Time")
    public String mTimeStr = null;

    @SerializedName("DateUtc")
    public String mDateUtcStr = null;

    @SerializedName("VegasMoneyLineAway")
    public double mVegasMoneyLineAway;

    @SerializedName("VegasMoneyLineHome")
    public double mVegasMoneyLineHome;

    @SerializedName("VegasLineAway")
    public double mVegasLineAway;

    @SerializedName("VegasLineHome")
    public double mVegasLineHome;

    @SerializedName("VegasOverUnder")
    public double mVegasOverUnder;

    @SerializedName("GameData")
    public String mGameData;

    @SerializedName("WeatherData")
    public String mWeatherData = null;

    @SerializedName("WeatherAlert")
    public int mWeatherAlert = 0; // See PlayerAlerts

    @SerializedName("Status")
    public int mStatus = 0;

    @SerializedName("StatusText")
    public String mStatusText;

    @SerializedName("AwayTeamPoints")
    public int mAwayTeamPoints = 0;

    @SerializedName("HomeTeamPoints")
    public int mHomeTeamPoints = 0;

    @SerializedName("StreamLink")
    public String StreamLink;

    @SerializedName("AwayTeam")
    public String mAwayTeam;

    @SerializedName("HomeTeam")
    public String mHomeTeam;

    @SerializedName("SpecialFlags")
    public int SpecialFlags;

    private transient Date mGameDate = null;

    /**
     * Any id other than the away team's, including one from neither team, gets the home value.
     */
    public double getTeamOdds(int teamId) {
        return (teamId == mAwayTeamId) ? mVegasLineAway : mVegasLineHome;
    }

    public double getVegasMoneyLineOdds(int teamId) {
        return (teamId == mAwayTeamId) ? mVegasMoneyLineAway : mVegasMoneyLineHome;
    }

    /**
     * SpecialFlags is a bit set: the bit with value 2 marks the away team confirmed, and 4 marks
     * the home team.
     */
    public boolean getAwayTeamConfirmed() {
        return (SpecialFlags & 2) > 0;
    }

    public boolean getHomeTeamConfirmed() {
        return (SpecialFlags & 4) > 0;
    }

    public String getAwayTeamImage() {
        return mAwayTeamImage;
    }

    public String getHomeTeamImage() {
        return mHomeTeamImage;
    }

    public String getAwayTeamColorMain() {
        return mAwayTeamColorMain;
    }

    public String getAwayTeamColorSecondary() {
        return mAwayTeamColorSecondary;
    }

    public String getHomeTeamColorMain() {
        return mHomeTeamColorMain;
    }

    public String getHomeTeamColorSecondary() {
        return mHomeTeamColorSecondary;
    }

    public double getVegasMoneyLineAway() {
        return mVegasMoneyLineAway;
    }

    /**
     * Hockey and Baseball compare money lines, while other sports compare the spread. The lower
     * number is favored, so equal lines or an id from neither team give false.
     */
    public boolean getIsTeamFavoredToWin(SportType sportType, int teamId) {
        if (sportType == SportType.Hockey || sportType == SportType.Baseball) {
            if (teamId == mAwayTeamId && mVegasMoneyLineAway < mVegasMoneyLineHome)
                return true;
            if (teamId == mHomeTeamId && mVegasMoneyLineHome < mVegasMoneyLineAway)
                return true;
        } else {
            if (teamId == mAwayTeamId && mVegasLineAway < mVegasLineHome)
                return true;
            if (teamId == mHomeTeamId && mVegasLineHome < mVegasLineAway)
                return true;
        }

        return false;
    }

    public double getVegasMoneyLineHome() {
        return mVegasMoneyLineHome;
    }

    public double getVegasLineAway() {
        return mVegasLineAway;
    }

    public double getVegasLineHome() {
        return mVegasLineHome;
    }

    public double getVegasOverUnder() {
        return mVegasOverUnder;
    }

    public double getImpliedScore(SportType sportType, boolean isAwayTeam) {
        // For LeagueOfLegends and CounterStrikeGo, this overwrites the stored over/under with 10
        // and the spread fields with the money lines. Later getters then return those values.
        if (sportType == SportType.LeagueOfLegends || sportType == SportType.CounterStrikeGo) {
            mVegasOverUnder = 10;
            mVegasLineAway = mVegasMoneyLineAway;
            mVegasLineHome = mVegasMoneyLineHome;
        }

        // An over/under of zero or less returns 0.
        if (mVegasOverUnder > 0) {
            double oddsLine;
            double scoreOU = mVegasOverUnder / 2.0;

            // The choice is made from the away line alone and applies to both teams.
            boolean usesStandardOdds = Math.abs(mVegasLineAway) < 100; // Use standard odds, else MoneyLine odds...
            if (isAwayTeam) {
                // Spread example: over/under 48 and an away line of -3.5 give 24 - (-1.75) =
                // 25.75. Money-line example: an away money line of -150 gives -1 * 50 * 0.0055 =
                // -0.275, so with an over/under of 10 the score is 5 + 0.275 = 5.275.
                oddsLine = usesStandardOdds ? (mVegasLineAway / 2.0) : (mVegasMoneyLineAway < 0 ? -1 : 1) * (Math.abs(mVegasMoneyLineAway)-100) * 0.0055;
            } else {
                oddsLine = usesStandardOdds ? (mVegasLineHome / 2.0) : (mVegasMoneyLineHome < 0 ? -1 : 1) * (Math.abs(mVegasMoneyLineHome)-100) * 0.0055;
            }

            return scoreOU - oddsLine;
        }

        return 0;
    }

    public double getImpliedScoreHomeTeam(SportType sportType) {
        return getImpliedScore(sportType, false);
    }

    public double getImpliedScoreAwayTeam(SportType sportType) {
        return getImpliedScore(sportType, true);
    }

    public int getAwayTeamPoints() {
        return mAwayTeamPoints;
    }

    public int getHomeTeamPoints() {
        return mHomeTeamPoints;
    }

    public void setGameTime(String newTimeStr) {
        mTimeStr = newTimeStr;
    }

    public void setGameDate(Date newDate) {
        mGameDate = newDate;
    }

    public void setGameData(String newGameData) {
        mGameData = newGameData;
    }

    public String getGameData() {
        return mGameData;
    }

    /**
     * Parses mTimeStr only once and caches the result. After that, setGameTime does not change
     * what this returns, though setGameDate replaces the cached value.
     */
    public Date getGameTime() {
        if (mGameDate == null && mTimeStr != null) {
            mGameDate = UtilityHelper.convertCSharpDateTimeStringToDate(mTimeStr);
        }
        return mGameDate;
    }

    public String getWeatherString() {
        return mWeatherData;
    }

    public PlayerAlerts getWeatherAlert() {
        return PlayerAlerts.fromInteger(mWeatherAlert);
    }

    public ScoreEnteredStatus getScoreStatus() {
        return ScoreEnteredStatus.fromInteger(mStatus);
    }

    public void setScoreStatus(ScoreEnteredStatus status) {
        mStatus = status.getValue();
    }

    @Override
    public int hashCode() {
        // Returns the game id when it is positive, otherwise the hash of mGameData, otherwise 0.
        if (mGameId > 0)
            return mGameId;
        else if (mGameData != null)
            return mGameData.hashCode();
        else
            return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two games with the same positive id are equal even if their mGameData differs; otherwise
        // their mGameData strings are compared. A plain String equal to mGameData also counts as
        // equal.
        if (obj == this)
            return true;
        if (obj instanceof GameInfoJson) {
             if (mGameId > 0 && mGameId == ((GameInfoJson) obj).mGameId)
                return true;
             obj = ((GameInfoJson) obj).getGameData();
        }
        if (obj instanceof String && mGameData != null)
            return mGameData.equals((String) obj);
        return false;
    }
}
