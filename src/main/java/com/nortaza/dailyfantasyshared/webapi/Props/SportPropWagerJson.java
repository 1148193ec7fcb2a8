/*
 * Holds one player prop line as the web API sends it and turns it into display text, icons and
 * numbers for list rows. Gson fills the annotated fields, and other code fills the rest or they
 * are computed here. The chart methods read the history and season series from the companion
 * object in infoProp, not from this object's own Chart list. Vote totals add server counts from
 * Counts to local deltas that setPropOverUnder keeps in two transient counters. getGameString
 * builds its text once and caches it in gameStatusString, so later calls return that first result
 * whatever arguments they pass.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class SportPropWagerJson {

    @SerializedName("Id")
    public int Id;

    @SerializedName("Source")
    public SportPropWagerSourceEnum Source;

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("LockTimeUtc")
    public String LockTimeUtc;

    @SerializedName("CreatedUtc")
    public String CreatedUtc;

    @SerializedName("LastUpdatedUtc")
    public String LastUpdatedUtc;

    @SerializedName("Alerts")
    public String Alerts;

    @SerializedName("LOJ")
    public String LastOpponentsJson;

    @SerializedName("GameId")
    public int GameId;

    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("OppTeamId")
    public int OppTeamId;

    @SerializedName("StatId")
    public int StatId;

    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("OverUnderValue")
    public double OverUnderValue;

    @SerializedName("Availability")
    public SportPropAvailabilityStatusEnum Availability;

    @SerializedName("FinalResult")
    public double FinalResult;

    @SerializedName("ProjResult")
    public SportPropProjectionResultEnum ProjResult;

    @SerializedName("LineResult")
    public SportPropWagerResultEnum LineResult;

    @SerializedName("LineStarStatProj")
    public double LineStarStatProj;

    /**
     * Best and consensus odds arrive as a number plus a type string; getBestLine, getConsenus and
     * the highlight methods read the type as "o" for over or "u" for under.
     */
    @SerializedName("BO")
    public double BestOdds;

    @SerializedName("BOT")
    public String BestOddsType;

    @SerializedName("CO")
    public double ConsensusOdds;

    @SerializedName("COT")
    public String ConsenusType;

    @SerializedName("CSP")
    public double ConsensusStatProj;

    @SerializedName("LOD")
    public double LargestOverDiff;

    @SerializedName("LUD")
    public double LargestUnderDiff;

    @SerializedName("PropType")
    public SportPropWagerBetTypeEnum PropType;

    @SerializedName("ChartData")
    public String ChartData;

    public PlayerMinimumJson Player = null;

    public SportPropBetTypeJson Stat = null;

    public TeamSmallJson Team = null;

    public List<PropWagerPastOpponentJson> History = null;

    public List<PropWagerAlertItemJson> AlertList = null;

    public List<PropWagerChartDataJson> Chart = null;

    /**
     * The edge and consensus numbers are only read here, by their getters and by
     * getSortedStatString; nothing in this class assigns them.
     */
    public double EdgeDiff = 0.0;

    public double EdgePct = 0.0;

    public double ConsensusDiff = 0.0;

    public double ConsensusPct = 0.0;

    public PropBetSportsbookJson Book = null;

    /**
     * Source of the odds and over/under strings; when it or a string in it is null, the getters
     * return "".
     */
    public SportPropBetJson BetPick;

    /**
     * Server-side vote totals; when null, getOverCount and getUnderCount report 0.
     */
    public SportPropUserPickWebJsonAggregate Counts;

    /**
     * Shown vote total is the server count plus the local delta. Example: Counts.OverCount 40 and
     * one local Over pick gives 41.
     */
    public int getAggOverCount() {
        return mOverCount+getOverCount();
    }

    public int getAggUnderCount() {
        return mUnderCount+getUnderCount();
    }

    /**
     * Adjusts the local delta directly and does not clamp it, unlike setPropOverUnder, which keeps
     * both deltas at zero or above.
     */
    public void addToAggOverCount(int amountToAdd) {
        mOverCount = mOverCount+amountToAdd;
    }

    public void addToAggUnderCount(int amountToAdd) {
        mUnderCount = mUnderCount+amountToAdd;
    }


    @SerializedName("OverOdds")
    public double PayoutLineOverAmerican;

    @SerializedName("OverOddsDec")
    public double PayoutLineOverDecimal;

    /**
     * Despite the name, this holds the "UnderOdds" value; getPreferredOdds falls back to it when
     * the over odds are 0.
     */
    @SerializedName("UnderOdds")
    public double PayoutLineAmerican;

    @SerializedName("UnderOddsDec")
    public double PayoutLineDecimal;

    public int AlertScore = 0;

    public double AlertX = 0.0;

    String ChartAng = null;

    String UserChoice = null;

    boolean IsExpanded = false;

    /**
     * Transient, so Gson neither reads nor writes it; the delta lives only in memory on this
     * instance.
     */
    private transient int mOverCount = 0;

    private transient int mUnderCount = 0;

    public int getId() {
        return this.Id;
    }

    /**
     * Needs both the Completed status and a non-null ProjResult; isPropClosed checks the status
     * alone.
     */
    public boolean resultsReady() {
        return this.Availability == SportPropAvailabilityStatusEnum.Completed && this.ProjResult != null;
    }

    /**
     * Key joins player, game and stat IDs with dots. Example: player 12, game 340, stat 5 gives
     * "12.340.5".
     */
    public String getPropKey() {
        return String.format("%d.%d.%d", this.PlayerId, this.GameId, this.StatId);
    }

    /**
     * LineResult must be non-null, since a switch on a null enum throws NullPointerException. Any
     * result not listed falls through to ProjResult, which must then be non-null too.
     */
    public String getResultsString() {
        switch (this.LineResult) {
            case Wash:
                return "PUSH";
            case Cancelled:
                return "CXL";
            case DidNotPlay:
                return "DNP";
            case NoResult:
                return "No Result";
        }
        return this.ProjResult.getAbbreviation();
    }

    /**
     * Same as getResultsString but with softer wording: Cancelled and DidNotPlay both read
     * "Cancelled", and the fallback uses the simple abbreviation.
     */
    public String getResultsSimpleString() {
        switch (this.LineResult) {
            case Wash:
                return "Push";
            case Cancelled:
            case DidNotPlay:
                return "Cancelled";
            case NoResult:
                return "No Result";
        }
        return this.ProjResult.getSimpleAbbreviation();
    }

    public boolean resultsMatch(SportPropWagerResultEnum predictedRes) {
        return predictedRes == this.LineResult;
    }


    /**
     * Once results are ready, shows a win or loss icon by comparing the pick with LineResult.
     * Before that it shows an arrow for the picked direction. It returns 0, meaning no drawable,
     * for any other pick such as NoResult.
     */
    public int getImageForPredictedLine(SportPropWagerResultEnum predictedRes) {
        if (resultsReady()) {
            if (resultsMatch(predictedRes)) {
                return R.drawable.v95_icon_prop_win;
            }
            return R.drawable.v95_icon_prop_loss;
        }
        if (predictedRes == SportPropWagerResultEnum.Under) {
            return R.drawable.v95_arrow_down;
        }
        if (predictedRes == SportPropWagerResultEnum.Over) {
            return R.drawable.v95_arrow_up;
        }
        return 0;
    }


    public boolean isPropAvailable() {
        return this.Availability == SportPropAvailabilityStatusEnum.Available;
    }


    public boolean isPropLocked() {
        return this.Availability == SportPropAvailabilityStatusEnum.Locked;
    }


    public boolean isPropClosed() {
        return this.Availability == SportPropAvailabilityStatusEnum.Completed;
    }


    public SportPropAvailabilityStatusEnum getAvailability() {
        return this.Availability;
    }

    public double getFinalResult() {
        return this.FinalResult;
    }

    public SportPropProjectionResultEnum getProjResult() {
        return this.ProjResult;
    }

    public SportPropWagerResultEnum getLineResult() {
        return this.LineResult;
    }

    public int getOppTeamId() {
        return this.OppTeamId;
    }

    public String getStatName() {
        String returnName = "-";
        if (this.Stat != null) {
            returnName = this.Stat.StatName;
        }
        return returnName;
    }

    /**
     * The three stat getters delegate to Stat and fall back to "-", an empty list or "" when Stat
     * is null.
     */
    public List<String> getStatLabelList() {
        List<String> returnList = new ArrayList<>();
        if (this.Stat != null) {
            returnList = this.Stat.getLabelList();
        }
        return returnList;
    }

    public String getCombinedLabel() {
        String returnLabel = "";
        if (this.Stat != null) {
            returnLabel = this.Stat.getCombinedLabel();
        }
        return returnLabel;
    }


    /**
     * Odds print with no decimals. Example: BestOdds -115.0 and type "o" gives "-115 o"; a null
     * type gives "-".
     */
    public String getBestLine() {
        String returnString = "-";
        if (this.BestOddsType != null) {
            returnString = String.format("%.0f %s", this.BestOdds, this.BestOddsType);
        }
        return returnString;
    }

    /**
     * Maps the best-odds type to -1 for "u" and 1 for "o", ignoring case; null or any other text
     * gives 0.
     */
    public int getBestLineHighlight() {
        int returnHighlight = 0;
        if (this.BestOddsType != null) {
            if (this.BestOddsType.equalsIgnoreCase("u")) {
                returnHighlight = -1;
            } else if (this.BestOddsType.equalsIgnoreCase("o")) {
                returnHighlight = 1;
            }
        }
        return returnHighlight;
    }

    public double getBestOdds() {
        return this.BestOdds;
    }


    /**
     * Same format as getBestLine, built from the consensus odds and type.
     */
    public String getConsenus() {
        String returnString = "-";
        if (this.ConsenusType != null) {
            returnString = String.format("%.0f %s", this.ConsensusOdds, this.ConsenusType);
        }
        return returnString;
    }


    /**
     * Same mapping as getBestLineHighlight, using the consensus type.
     */
    public int getConsensusLineHighlight() {
        int returnHighlight = 0;
        if (this.ConsenusType != null) {
            if (this.ConsenusType.equalsIgnoreCase("u")) {
                returnHighlight = -1;
            } else if (this.ConsenusType.equalsIgnoreCase("o")) {
                returnHighlight = 1;
            }
        }
        return returnHighlight;
    }


    public double getConsensusStatProj() {
        return this.ConsensusStatProj;
    }


    public double getConsensusOdds() {
        return this.ConsensusOdds;
    }


    public int getOverCount() {
        int returnCount = 0;
        if (this.Counts != null) {
            returnCount = this.Counts.OverCount;
        }
        return returnCount;
    }


    public int getUnderCount() {
        int returnCount = 0;
        if (this.Counts != null) {
            returnCount = this.Counts.UnderCount;
        }
        return returnCount;
    }

    public double getLineStarStatProj() {
        return this.LineStarStatProj;
    }


    public double getAlertX() {
        return this.AlertX;
    }


    public double getEdgePct() {
        return this.EdgePct;
    }

    public double getEdgeDiff() {
        return this.EdgeDiff;
    }

    /**
     * Only the Correct, Wrong and Wash projection results have a scored distance. Example: final
     * 27 against a line of 22.5 gives 4.5; any other result gives 0.
     */
    public double getFinalDiff() {
        if (this.getProjResult() == SportPropProjectionResultEnum.Correct || this.getProjResult() == SportPropProjectionResultEnum.Wrong || this.getProjResult() == SportPropProjectionResultEnum.Wash) {
            return Math.abs(this.getFinalResult()-this.getOverUnderValue());
        } else {
            return 0.0;
        }
    }


    public double getConsensusPct() {
        return this.ConsensusPct;
    }


    public double getConsensusDiff() {
        return this.ConsensusDiff;
    }


    public double getOverUnderValue() {
        return this.OverUnderValue;
    }


    /**
     * Uses the over odds unless they are exactly 0, then the under odds. Example: over 0 and under
     * -110 gives -110.
     */
    public double getPreferredOdds() {
        if (this.PayoutLineOverAmerican == 0) {
            return this.PayoutLineAmerican;
        } else {
            return this.PayoutLineOverAmerican;
        }
    }

    /**
     * For alerts, and for every source except the two excluded by the condition, shows the bet
     * pick's odds string. For those two sources it shows the full over/under string instead.
     */
    public String getOddsStr(boolean isAlert) {
        if (isAlert || (this.Source != SportPropWagerSourceEnum.PrizePicks && this.Source != SportPropWagerSourceEnum.Underdog)) {
            String returnString = "";
            if (this.BetPick != null && this.BetPick.OddsStr != null) {
                returnString = this.BetPick.OddsStr;
            }
            return returnString;
        } else {
            return getOUStrFull();
        }
    }

    public String getOUStr() {
        String returnString = "";
        if (this.BetPick != null && this.BetPick.OUStr != null) {
            returnString = this.BetPick.OUStr;
        }
        return returnString;
    }

    public String getOUStrFull() {
        String returnString = "";
        if (this.BetPick != null && this.BetPick.OUStrFull != null) {
            returnString = this.BetPick.OUStrFull;
        }
        return returnString;
    }

    /**
     * The projected direction is trusted only when OUStr is present; without it the result is
     * false, which getProjectedPercent treats as an under projection.
     */
    public boolean getIsProjectedOver() {
        boolean returnVal = false;
        if (this.BetPick != null && this.BetPick.OUStr != null) {
            returnVal = this.BetPick.IsProjectedOver;
        }
        return returnVal;
    }

    public String getPlayerImage() {
        String returnName = "";
        if (this.Player != null) {
            returnName = this.Player.Img;
        }
        return returnName;
    }


    public int getTeamId() {
        return this.TeamId;
    }


    public String getPlayerName() {
        String returnName = "";
        if (this.Player != null && this.Player.Name != null) {
            returnName = this.Player.Name;
        }
        return returnName;
    }


    /**
     * Strips every whitespace character with the regex \s. Example: "Jo Ann Smith" gives
     * "JoAnnSmith". getPlayerName gives "" rather than null, so the result is at least "".
     */
    public String getPlayerNameNoSpaces() {
        String playerName = this.getPlayerName();
        if (playerName != null) {
            return playerName.replaceAll("\\s","");
        } else {
            return playerName;
        }
    }


    /**
     * Returns -1 when there is no player or the depth is not positive, so callers can tell "no
     * depth" from a real one.
     */
    public int getPlayerPositionDepth() {
        int depth = -1;
        if (this.Player != null && this.Player.Depth > 0) {
            depth = this.Player.Depth;
        }
        return depth;
    }


    /**
     * Appends the depth digit to the starting position only when addDepth is set and the depth is
     * positive. Example: "WR" with depth 2 gives "WR2".
     */
    public String getPlayerPos(boolean addDepth) {
        String depthString = "";
        if (this.Player != null && this.Player.StartingPos != null) {
            depthString = this.Player.StartingPos;
        }
        if (this.Player != null && this.Player.Depth > 0 && addDepth) {
            depthString += this.Player.Depth;
        }
        return depthString;
    }


    public String getTeamAbbreviation() {
        String returnString = "";
        if (this.Team != null && this.Team.Abbreviation != null) {
            returnString = this.Team.Abbreviation;
        }
        return returnString;
    }


    public SportPropWagerSourceEnum getSource() {
        return this.Source;
    }


    /**
     * Unlike most getters here, the book image and name return null rather than "" when missing.
     */
    public String getBookImage() {
        String returnName = null;
        if (this.Book != null && this.Book.ImageUrl1 != null) {
            returnName = this.Book.ImageUrl1;
        }
        return returnName;
    }


    public String getBookName() {
        String returnName = null;
        if (this.Book != null && this.Book.Name != null) {
            returnName = this.Book.Name;
        }
        return returnName;
    }


    /**
     * A link counts as present whenever it is non-null, even if it is empty; getAffiliateLink
     * relies on this check before reading Book.
     */
    public boolean showAffiliateLink() {
        boolean showLink = false;
        if (this.Book != null && this.Book.AffiliateLink != null) {
            showLink = true;
        }
        return showLink;
    }


    public String getAffiliateLink() {
        String returnLink = "";
        if (this.showAffiliateLink()) {
            returnLink = this.Book.AffiliateLink;
        }
        return returnLink;
    }

    public String getNormalizedName() {
        String normalizedName = "";

        if (this.Player != null) {
            normalizedName = this.Player.getNormalizedName();
        }

        return normalizedName;
    }

    /**
     * Finds the first chart of type 1 in infoProp and returns a new list, so callers may change
     * it. A reqDataSize of 0 means all entries. Otherwise the list is cut to the first reqDataSize
     * entries. Returns null when infoProp, its charts or a type-1 chart are missing.
     */
    public List<PropWagerChartDataItemJson> getHistoryChart(int reqDataSize) {
        List<PropWagerChartDataItemJson> returnData = null;

        if (infoProp != null && infoProp.Chart != null) {
            for (PropWagerChartDataJson chartData: infoProp.Chart) {
                if (chartData.ChartType == 1) {
                    // Example: 12 entries with a request of 10 gives the first 10; 3 entries with
                    // a request of 5 gives all 3, because a short list is copied whole.
                    if (reqDataSize == 0 || chartData.Data.size() < reqDataSize) {
                        returnData = new ArrayList<>(chartData.Data);
                    } else {
                        returnData = new ArrayList<>();
                        for (int i=0; i<reqDataSize; i++) {
                            returnData.add(chartData.Data.get(i));
                        }
                    }
                    // Only the first type-1 chart is used, even if more follow.
                    break;
                }
            }
        }

        return returnData;
    }

    /**
     * Picks the season series from infoProp. A type-4 chart qualifies only when its ChartID parses
     * to exactly this prop's line; a type-3 chart qualifies without that check. The first
     * qualifying chart in list order wins, and its data is copied into a new list. Returns null
     * when none qualifies.
     */
    public List<PropWagerChartDataItemJson> getSeasonChart() {
        List<PropWagerChartDataItemJson> returnData = null;

        if (infoProp != null && infoProp.Chart != null) {
            for (PropWagerChartDataJson chartData: infoProp.Chart) {
                if (chartData.ChartType == 4 && chartData.ChartID != null) {
                    try {
                        double chartTeamId = Double.parseDouble(chartData.ChartID);
                        // Example: with a line of 22.5, ChartID "22.5" is taken and "24.5" is
                        // skipped; the comparison is exact, so "22.50" also matches, since it
                        // parses to the same double.
                        if (Double.isNaN(chartTeamId) || Double.compare(chartTeamId,this.getOverUnderValue())!=0) {
                            continue;
                        }
                        returnData = new ArrayList<>(chartData.Data);
                        break;
                    }
                    catch(NumberFormatException e) {
                        // A ChartID that does not parse as a number is skipped, not treated as a
                        // failure.
                        continue;
                    }
                } else if (chartData.ChartType == 3) {
                    returnData = new ArrayList<>(chartData.Data);
                    break;
                }
            }
        }

        return returnData;

    }

    /**
     * @return the ratio of the smaller to the larger of the first two season values, or 1000 when there is no usable season data
     */
    public float getSeasonPercent() {
        List<PropWagerChartDataItemJson> seasonData = this.getSeasonChart();
        if (seasonData != null) {
            double val1 = 0.0;
            if (seasonData.size() > 0) {
                val1 = seasonData.get(0).Value;
            }
            double val2 = 0.0;
            if (seasonData.size() > 1) {
                val2 = seasonData.get(1).Value;
            }
            // Example: season values 8 and 12 give 8/12, about 0.667. If one value is 0 and the
            // other is 5, the result is 0. If neither is positive, the method falls through to
            // 1000.
            if (val1 > 0.0 || val2 > 0.0) {
                if (val1 > val2) {
                    return (float)(val2/val1);
                } else {
                    return (float)(val1/val2);
                }
            }
        }
        return 1000f;
    }

    /**
     * @param lastListSize number of history games to look at, 0 for all of them
     * @return a number between 0 and 1: the share of those games that went the projected way (over or under the line)
     */
    public float getProjectedPercent(int lastListSize) {
        float returnVal;
        if (this.getIsProjectedOver()) {
            returnVal = getOverPercentChart(lastListSize);
        } else {
            returnVal =  getUnderPercentChart(lastListSize);
        }
        return returnVal;
    }

    /**
     * Counts history games strictly above the line among the first N entries of the full history
     * list. A size of 0, or one larger than the list, covers every entry.
     */
    private float getOverPercentChart(int sizeForDeterminingPercent) {
        int i = 0;
        int overCount = 0;

        List<PropWagerChartDataItemJson> historyData = getHistoryChart(0);
        if (historyData != null) {
            if (sizeForDeterminingPercent==0) {
                sizeForDeterminingPercent = historyData.size();
              }

            for (PropWagerChartDataItemJson histItem : historyData) {
                i++;
                if (histItem.Value > this.getOverUnderValue()){
                    overCount++;
                }
                if (i >= sizeForDeterminingPercent) {
                    break;
                }
            }
            // An empty history leaves i at 0, so this guard avoids dividing by zero and the method
            // returns 0.
            if (i > 0) {
                return (float)overCount / i;
            }
        }
        return 0.0f;
    }

    /**
     * Mirror of getOverPercentChart, counting games strictly below the line.
     */
    private float getUnderPercentChart(int sizeForDeterminingPercent) {
        int i = 0;
        int underCount = 0;

        List<PropWagerChartDataItemJson> historyData = getHistoryChart(0);
        if (historyData != null) {
            if (sizeForDeterminingPercent==0) {
                sizeForDeterminingPercent = historyData.size();
            }

            for (PropWagerChartDataItemJson histItem : historyData) {
                i++;
                if (histItem.Value < this.getOverUnderValue()){
                    underCount++;
                }
                if (i >= sizeForDeterminingPercent) {
                    break;
                }
            }
            if (i > 0) {
                return (float)underCount / i;
            }
        }
        return 0.0f;
    }

    /**
     * Builds a title such as "L10 60% Over" from the first type-1 chart. A listSize of 0 is
     * replaced by that chart's full length before the percent is computed. The title stays "Chart"
     * when there is no chart or its data is empty.
     */
    public String getHistoryChartName(int listSize) {
        String chartName = "Chart";
        if (this.infoProp != null && this.infoProp.Chart != null) {
            for (PropWagerChartDataJson chartData: this.infoProp.Chart) {
                if (chartData.ChartType == 1) {
                    if (listSize==0) {
                        listSize = chartData.Data.size();
                    }
                    String overUnderPct = getOverUnderPct(listSize);
                    if (chartData.Data != null && chartData.Data.size() > 0) {
                        chartName = String.format("L%d %s", listSize, overUnderPct);
                    }
                    break;
                }
            }
        }
        return chartName;
    }

    /**
     * Counts the first historyToCheckSize games above and below the line and reports the larger
     * share as a whole percent, with the book's over or under wording.
     */
    private String getOverUnderPct(int historyToCheckSize) {
        String valStr = "";
        int overPicks = 0;
        int underPicks = 0;
        float overPercent = 0;
        float underPercent = 0;

        List<PropWagerChartDataItemJson> chartData = this.getHistoryChart(historyToCheckSize);
        if (chartData != null) {
            int totalPicks = chartData.size();
            float overUnderVal = (float)this.getOverUnderValue();

            for (PropWagerChartDataItemJson chartItem: chartData) {
                // A game exactly on the line adds to totalPicks but to neither side. Example: 10
                // games, 6 above, 3 below and 1 on the line gives 60% over and 30% under.
                if (chartItem.Value < overUnderVal) {
                    underPicks++;
                } else if (chartItem.Value > overUnderVal) {
                    overPicks++;
                }
            }

            if (totalPicks > 0) {
                overPercent = overPicks / (float) totalPicks;
                overPercent *= 100;
                underPercent = underPicks / (float) totalPicks;
                underPercent *= 100;
            }

            // Ties, including no games at all, go to the under side. Example: 4 over and 4 under
            // gives "50% Under".
            if (overPercent > underPercent) {
                valStr = String.format("%.0f%% %s", overPercent, getOverString());
            } else {
                valStr = String.format("%.0f%% %s", underPercent, getUnderString());
            }

        }

        return valStr;
    }

    /**
     * Reads the season chart as tallies rather than games. An entry whose Date field is "OVER" or
     * "O" holds the over count in Value, and "UNDER" or "U" holds the under count, ignoring case.
     * Example: 14 over and 6 under gives "70% Over".
     */
    private String getPieOverUnderPct() {
        String valStr = "";
        int overPicks = 0;
        int underPicks = 0;
        float overPercent = 0;
        float underPercent = 0;

        List<PropWagerChartDataItemJson> chartData = this.getSeasonChart();
        if (chartData != null) {
            int totalPicks = 0;
            float overUnderVal = (float)this.getOverUnderValue();

            for (PropWagerChartDataItemJson chartItem: chartData) {
                // If several entries carry the same label, the last one read overwrites the
                // earlier ones. The Value is truncated to an int.
                if (chartItem.Date != null && (chartItem.Date.equalsIgnoreCase("OVER") || chartItem.Date.equalsIgnoreCase("O"))) {
                    overPicks = (int)chartItem.Value;
                } else if (chartItem.Date != null && (chartItem.Date.equalsIgnoreCase("UNDER") || chartItem.Date.equalsIgnoreCase("U"))) {
                    underPicks = (int)chartItem.Value;
                }
            }

            // Other entries are ignored, so the total is only the two tallies; when both are 0,
            // the percents stay 0 and the tie rule gives "0% Under".
            totalPicks = overPicks+underPicks;

            if (totalPicks > 0) {
                overPercent = overPicks / (float) totalPicks;
                overPercent *= 100;
                underPercent = underPicks / (float) totalPicks;
                underPercent *= 100;
            }

            if (overPercent > underPercent) {
                valStr = String.format("%.0f%% %s", overPercent, getOverString());
            } else {
                valStr = String.format("%.0f%% %s", underPercent, getUnderString());
            }

        }

        return valStr;

    }


    /**
     * Numeric form of getOverUnderPct: returns the larger of the over and under percents, from 0
     * to 100, over the first listSize history games. Returns 0 when there is no history chart.
     */
    public float getOverUnderPctVal(int listSize) {
        float highestVal = 0;
        int overPicks = 0;
        int underPicks = 0;
        float overPercent = 0;
        float underPercent = 0;

        List<PropWagerChartDataItemJson> chartData = this.getHistoryChart(listSize);
        if (chartData != null) {
            int totalPicks = chartData.size();
            float overUnderVal = (float)this.getOverUnderValue();

            for (PropWagerChartDataItemJson chartItem: chartData) {
                if (chartItem.Value < overUnderVal) {
                    underPicks++;
                } else if (chartItem.Value > overUnderVal) {
                    overPicks++;
                }
            }

            if (totalPicks > 0) {
                overPercent = overPicks / (float) totalPicks;
                overPercent *= 100;
                underPercent = underPicks / (float) totalPicks;
                underPercent *= 100;
            }

            if (overPercent > underPercent) {
                highestVal = overPercent;
            } else {
                highestVal = underPercent;
            }

        }

        return highestVal;

    }

    /**
     * Numeric form of getPieOverUnderPct: returns the larger of the season over and under
     * percents, from 0 to 100, or 0 when there is no season chart or no tallies.
     */
    public float getPieOverUnderPctVal() {
        float highestVal = 0;
        int overPicks = 0;
        int underPicks = 0;
        float overPercent = 0;
        float underPercent = 0;

        List<PropWagerChartDataItemJson> chartData = this.getSeasonChart();
        if (chartData != null) {
            int totalPicks = 0;
            float overUnderVal = (float)this.getOverUnderValue();

            for (PropWagerChartDataItemJson chartItem: chartData) {
                if (chartItem.Date != null && (chartItem.Date.equalsIgnoreCase("OVER") || chartItem.Date.equalsIgnoreCase("O"))) {
                    overPicks = (int)chartItem.Value;
                } else if (chartItem.Date != null && (chartItem.Date.equalsIgnoreCase("UNDER") || chartItem.Date.equalsIgnoreCase("U"))) {
                    underPicks = (int)chartItem.Value;
                }
            }

            totalPicks = overPicks+underPicks;

            if (totalPicks > 0) {
                overPercent = overPicks / (float) totalPicks;
                overPercent *= 100;
                underPercent = underPicks / (float) totalPicks;
                underPercent *= 100;
            }

            if (overPercent > underPercent) {
                highestVal = overPercent;
            } else {
                highestVal = underPercent;
            }

        }

        return highestVal;

    }


    /**
     * Example: season tallies of 14 over and 6 under give "Szn 70% Over". Without a season chart
     * the result is "Szn ".
     */
    public String getSeasonHistoryChartName() {
        String overUnderPct = getPieOverUnderPct();

        return String.format("Szn %s", overUnderPct);
    }

    /**
     * Records a pick on the user pick held by qSportPeriod and creates that pick only when the
     * selection changes. Local vote deltas move only when isUserActual is set, so restoring saved
     * picks does not count as new votes. Returns false on each path.
     */
    public boolean setPropOverUnder(SportPropWagerResultEnum wagerResult, boolean isUserActual, SportPeriod qSportPeriod) {
        SportPropUserPick propUserPick = qSportPeriod.getUserPropMod(this);
        SportPropWagerResultEnum prevResult = SportPropWagerResultEnum.NoResult;
        if (propUserPick != null) {
            prevResult = propUserPick.getUserSelection();
        }
        // Picking the same side again changes nothing, so a repeated tap cannot count twice.
        if (wagerResult != prevResult) {
            if (propUserPick == null) {
                propUserPick = qSportPeriod.findOrCreateUserPropMod(this);
            }
            propUserPick.setOverUnder(wagerResult);

            // Example: a previous Over switched to Under lowers the over delta by 1 and raises the
            // under delta by 1. Switching to NoResult only removes the old vote.
            if (isUserActual) {
                propUserPick.mChanged = true;
                if (prevResult == SportPropWagerResultEnum.Over && wagerResult != SportPropWagerResultEnum.Over) {
                    this.mOverCount--;
                }
                if (prevResult == SportPropWagerResultEnum.Under && wagerResult != SportPropWagerResultEnum.Under) {
                    this.mUnderCount--;
                }
                if (wagerResult == SportPropWagerResultEnum.Over) {
                    this.mOverCount++;
                } else if (wagerResult == SportPropWagerResultEnum.Under) {
                    this.mUnderCount++;
                }
                // The deltas are clamped so a removed vote can never take a count below zero, for
                // example when the earlier vote was never counted locally.
                if (this.mUnderCount < 0) {
                    this.mUnderCount = 0;
                }
                if (this.mOverCount < 0) {
                    this.mOverCount = 0;
                }
            }
        }
        return false;
    }

    /**
     * Looks up the pick by prop id and reports NoResult when the user has not picked this prop.
     */
    public SportPropWagerResultEnum getOverUnderStatus(SportPeriod qSportPeriod) {
        SportPropUserPick propUserPick = qSportPeriod.getUserPropMod(this.getId());
        if (propUserPick != null) {
            return propUserPick.getOverUnder();
        }
        return SportPropWagerResultEnum.NoResult;
    }

    /**
     * Parses CreatedUtc as an ISO-style timestamp in UTC with no zone suffix, for example
     * "2020-01-31T18:05:00". A null value, or a parse failure (which is reported), falls back to
     * the current time, so the result is never null.
     */
    public Date getDateCreatedUTC() {
        Date returnDate = null;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            if (this.CreatedUtc != null) {
                returnDate = fmt.parse(this.CreatedUtc);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        if (returnDate == null) {
            returnDate = new Date();
        }
        return returnDate;
    }

    /**
     * Formats the creation time in the device's zone on a 12-hour clock with no AM/PM marker. It
     * adds the zone's short standard-time name, since false asks for the non-daylight name.
     * Returns "???" if formatting throws.
     */
    public String getDateCreatedTimeText() {
        String result = "???";
        try {
            TimeZone tz = Calendar.getInstance().getTimeZone();
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd, hh:mm");
            fmt.setTimeZone(tz);
            result = fmt.format(getDateCreatedUTC())+" "+tz.getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return result;
    }

    /**
     * The over, under, line and bet wording comes from the sportsbook when Book is set; the
     * literals in these getters are the fallbacks when it is not.
     */
    public String getOverString() {
        if (this.Book != null) {
            return this.Book.getOverString();
        }
        return "Over";
    }

    public String getUnderString() {
        if (this.Book != null) {
            return this.Book.getUnderString();
        }
        return "Under";
    }

    public String getOverUnderString() {
        if (this.Book != null) {
            return this.Book.getOverUnderString();
        }
        return "Over/Under";
    }

    public String getOverUnderShortString() {
        if (this.Book != null) {
            return this.Book.getOverUnderShortString();
        }
        return "O/U Line";
    }

    public String getLineString() {
        if (this.Book != null) {
            return this.Book.getLineString();
        }
        return "Line ";
    }

    public String getLineShortString() {
        if (this.Book != null) {
            return this.Book.getLineShortString();
        }
        return "Ln";
    }

    public String getBetString() {
        if (this.Book != null) {
            return this.Book.getBetString();
        }
        return "Bets";
    }

    /**
     * Plain average of the first numberOfGamesToCheck history values, with 0 meaning all of them.
     * Both branches add the value, so the line does not affect the result. Example: 10, 20 and 30
     * give 20; no history gives 0.
     */
    public double getAvgVal(int numberOfGamesToCheck) {
        double avgVal = 0;
        List<PropWagerChartDataItemJson> chartData = this.getHistoryChart(numberOfGamesToCheck);
        if (chartData != null) {
            // Reversing only reorders the copy returned by getHistoryChart and does not change the
            // sum.
            Collections.reverse(chartData);
            int totalPicks = chartData.size();
            float overUnderVal = (float) this.getOverUnderValue();
            for (PropWagerChartDataItemJson chartItem : chartData) {
                if (chartItem.Value < overUnderVal) {
                    avgVal += chartItem.Value;
                } else {
                    avgVal += chartItem.Value;
                }
            }

            if (chartData.size() > 0) {
                avgVal = avgVal / chartData.size();
                if (chartData.size() >= 5) {

                }
                if (chartData.size() >= 10) {

                }
                chartData.size();
            }
        }
        return avgVal;
    }

    /**
     * Uses the same chart-selection rule as getSeasonChart but returns that chart's AVG field, or
     * 0 when no chart qualifies.
     */
    public double getSeasonAvg() {
        if (this.infoProp != null && this.infoProp.Chart != null) {
            for (PropWagerChartDataJson chartData : this.infoProp.Chart) {
                if (chartData.ChartType == 4 && chartData.ChartID != null) {
                    try {
                        double chartTeamId = Double.parseDouble(chartData.ChartID);
                        if (Double.isNaN(chartTeamId) || Double.compare(chartTeamId, this.getOverUnderValue()) != 0) {
                            continue;
                        }
                        return chartData.AVG;
                    }
                    catch(NumberFormatException e) {
                        continue;
                    }
                } else if (chartData.ChartType == 3) {
                    return chartData.AVG;
                }
            }
        }

        return 0;
    }

    /**
     * The cached game line and the last-game and average numbers are filled by other code or by
     * getGameString. getSortedStatString reads the numbers as they stand.
     */
    public SpannableStringBuilder gameStatusString = null;
    public double lastScore = 0;
    public double avgLast5 = 0;
    public double avgLast10 = 0;
    public double avgSeason = 0;

    /**
     * Companion object whose Chart list feeds every chart-based method here; while it is null,
     * those methods return null, 0 or their default text.
     */
    public SportPropWagerJson infoProp = null;
    public List<StatInfo> cachedDisplayStats = new ArrayList<StatInfo>();

    /**
     * Returns the cached text once built, so the first call's game, period and context decide it.
     * Set gameStatusString to null to force a rebuild. Only an unfinished prop with a game gets
     * content; otherwise an empty builder is cached.
     */
    public SpannableStringBuilder getGameString(SalaryInfo mGame, SportPeriod qSportPeriod, Context context) {
        if (this.gameStatusString != null) {
            return this.gameStatusString;
        }
        this.gameStatusString = new SpannableStringBuilder();
        if (mGame != null && !this.resultsReady()) {

            SpannableStringBuilder line1 = new SpannableStringBuilder();

            SportType sportType = qSportPeriod.getSport();

            String oppTeamAbbrev = mGame.getOpposingTeamAbbreviation();

            SportDescriptionJson sportDescription = qSportPeriod.getSportDescription();

            int rankVal = mGame.getMatchupRank();
            int totalRankVal = mGame.getMatchupRankTotal();
            // A missing matchup-rank total falls back to the period-wide maximum, so the colour
            // thresholds still have a scale.
            if (totalRankVal <= 0) {
                totalRankVal = qSportPeriod.getmMaxMatchupRating();
            }

            String pitcherData = "-";
            if (rankVal > 0) {
                pitcherData = AppHelper.numberToReadableNumberString2(rankVal);
            }


            int rankColor;
            // Lower ranks are tougher matchups. Example with a total of 30: rank 5 (at most 6) is
            // light red, rank 20 (at most 24) uses the neutral colour, rank 27 is light green, and
            // an unranked 0 is neutral.
            if (rankVal > 0 && rankVal <= totalRankVal * 0.2) {
                rankColor = UtilityHelper.getColorLightRedResourceId(context);
            } else if (rankVal <= totalRankVal * 0.8 && rankVal > 0) {
                rankColor = UtilityHelper.getColor2ResourceId(context);
            } else if (rankVal > 0) {
                rankColor = UtilityHelper.getColorLightGreenResourceId(context);
            } else {
                rankColor = UtilityHelper.getColor2ResourceId(context);
            }

            // The countdown text appears only for sports with teams and a known game. PrettyTime
            // gives an approximate duration between now and the game date.
            String timeString = "";
            if (sportDescription.getHasTeams()) {
                if (mGame.getGameInfo() != null) {
                    Date gameDate = mGame.getGameInfo().getGameDate();
                    timeString = new PrettyTime(new Date()).formatApproximateDuration(gameDate);
                }
            }

            String statusStr = "";
            if (mGame.getGameInfo() != null && mGame.getGameInfo().getGameJson() != null && mGame.getGameInfo().getGameJson().mStatusText != null) {
                statusStr = mGame.getGameInfo().getGameJson().mStatusText;
            }

            String myScoreText = "";
            String oppScoreText = "";
            String gameJoinStr = "vs ";
            String teamAbbrev = "";

            switch (sportType) {
                case Baseball:
                    // A batter row shows the opposing starting pitcher with that pitcher's rank in
                    // colour. A pitcher row shows only its own rank, and only when it is positive.
                    if (!mGame.isMLBPitcher()){
                        SalaryInfo pitcher = qSportPeriod.findStartingPitcher(mGame);
                        if (pitcher!=null) {
                            String pitcherName = pitcher.getShortName();
                            line1.append(String.format("(%s) %s %s (", pitcher.getOpposingExtra(), pitcherName, pitcher.getTeamAbbreviation()));
                            ViewHelper.appendSpannable(context.getResources(), line1, pitcherData, rankColor);
                            line1.append(String.format(") "));
                        }
                    } else {
                        if (mGame.getMatchupRank() > 0) {
                            line1.append(String.format(" ("));
                            ViewHelper.appendSpannable(context.getResources(), line1, pitcherData, rankColor);
                            line1.append(String.format(")"));
                        }
                    }
                    break;
                // For fights, the opponent's name replaces the team abbreviation.
                case MMA:
                    SalaryInfo opp = qSportPeriod.findSalaryInfo(mGame.getGameId(), mGame.getOpposingTeamId());
                    if (opp!=null) {
                        oppTeamAbbrev = opp.getName();
                    }
                    gameJoinStr = " vs ";
                    break;
            }

            // MMA fights have no team abbreviation or score line
            if (sportType != SportType.MMA) {
                teamAbbrev = mGame.getTeamAbbreviation();
                gameJoinStr = "vs ";
                // When the opposing team is home, the row reads "@" and this player's score is the
                // away score. Example: opponent at home, 3 to 5, shows my 5 and their 3.
                if (mGame.getHomeTeamId() == mGame.getOpposingTeamId()) {
                    gameJoinStr = "@ ";
                }

                int homeScore = 0;
                int awayScore = 0;
                if (mGame.getGameInfo() != null && mGame.getGameInfo().getGameJson() != null) {
                    homeScore = mGame.getGameInfo().getGameJson().getHomeTeamPoints();
                    awayScore = mGame.getGameInfo().getGameJson().getAwayTeamPoints();
                }

                myScoreText = String.format("%d", mGame.getHomeTeamId() == mGame.getOpposingTeamId() ? awayScore : homeScore);
                oppScoreText = String.format("%d", mGame.getHomeTeamId() != mGame.getOpposingTeamId() ? awayScore : homeScore);
            }


            // switches on the ScoreEnteredStatus ordinal: 1 final, 4 live, 2 shows nothing extra
            ScoreEnteredStatus scoreStatus = mGame.getScoreStatus();
            switch (scoreStatus.ordinal()) {
                case 1:
                    this.gameStatusString.append(teamAbbrev);
                    this.gameStatusString.append(" " + myScoreText + " " + gameJoinStr + oppScoreText + " " + oppTeamAbbrev);
                    if (this.gameStatusString.length() > 0) {
                        this.gameStatusString.append(" - " + statusStr);
                    } else {
                        this.gameStatusString.append("- " + statusStr);
                    }
                    break;
                case 4:
                    this.gameStatusString.append(teamAbbrev);
                    this.gameStatusString.append(" " + myScoreText + " " + gameJoinStr + oppScoreText + " " + oppTeamAbbrev);
                    break;
                case 2:
                    break;
                default:
                    // For a baseball pitcher the matchup goes straight into the status text, ahead
                    // of the rank line.
                    if (sportType == SportType.Baseball && mGame.isMLBPitcher()) {
                        this.gameStatusString.append(" "+gameJoinStr+oppTeamAbbrev);
                    }

                    if (sportType != SportType.Baseball) {
                        line1.append(gameJoinStr + " " + oppTeamAbbrev);
                        if (mGame.getMatchupRank() > 0) {
                            line1.append(String.format(" ("));

                            ViewHelper.appendSpannable(context.getResources(), line1, pitcherData, rankColor);

                            line1.append(String.format(")"));
                        }
                    }

                    double calcedOdds = mGame.getValueX();

                    // The time is joined with a bullet only when a matchup line already exists;
                    // otherwise it stands alone, or nothing is added if it is empty.
                    if (line1.length() > 0 && timeString != null && timeString.length() > 0) {
                        line1.append(" \u2022 "+timeString);
                    } else {
                        line1.append(""+ timeString);
                    }
                    break;

            }

            // The rank and matchup line goes after any score text, so the final cached string is
            // the score part followed by line1.
            this.gameStatusString.append(line1);
        }
        return this.gameStatusString;
    }

    /**
     * Returns the value shown beside a row for the current sort mode. Digits come from
     * UtilityHelper.decimalPlaceCount with the given cap. Modes not listed give "". The consensus
     * modes keep the initial "-" when the consensus projection is not positive.
     */
    public String getSortedStatString(SalaryInfo mGame, PropSortMode mSortMode) {
        String returnStatString = "-";
        switch (mSortMode) {
            default:
                returnStatString = "";
                break;
            case SortByAlertX:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.getAlertX(), 2))+"f", this.getAlertX());
                break;
            case SortByEdgePct:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.getEdgePct(), 2))+"f%%", this.getEdgePct());
                break;
            case SortByEdgeDiff:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.getEdgeDiff(), 1))+"f", this.getEdgeDiff());
                break;
            case SortByProj:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.getLineStarStatProj(), 1))+"f", this.getLineStarStatProj());
                break;
            case SortByChat:
                int commentCount = 0;
                if (mGame != null) {
                    commentCount = mGame.getCommentCount();
                }
                returnStatString = String.format("%d", commentCount);
                break;
            case SortByOULine:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.getOverUnderValue(), 2))+"f",  this.getOverUnderValue());
                break;
            case SortByBestLine:
                returnStatString = this.getBestLine();
                break;
            case SortByConsensus:
                returnStatString = this.getConsenus();
                break;
            case SortBySeason:
                returnStatString = this.getPieOverUnderPct();
                break;
            case SortByLast10:
                returnStatString = this.getOverUnderPct(10);
                break;
            case SortByLast5:
                returnStatString = this.getOverUnderPct(5);
                break;
            case SortByOverVote:
                returnStatString = String.format("%d", this.getAggOverCount());
                break;
            case SortByUnderVote:
                returnStatString = String.format("%d", this.getAggUnderCount());
                break;
            case SortByLastGame:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.lastScore, 2))+"f", this.lastScore);
                break;
            case SortByLast5Avg:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.avgLast5, 2))+"f", this.avgLast5);
                break;
            case SortByLast10Avg:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.avgLast10, 2))+"f", this.avgLast10);
                break;
            case SortBySeasonAvg:
                returnStatString = String.format("%."+(UtilityHelper.decimalPlaceCount(this.avgSeason, 2))+"f", this.avgSeason);
                break;
            case SortByConsensusProj:
                int decPlace = UtilityHelper.decimalPlaceCount(this.getConsensusStatProj(), 1);
                if (this.getConsensusStatProj() > 0) {
                    returnStatString = String.format("%." + decPlace + "f", this.getConsensusStatProj());
                }
                break;
            case SortByConsensusEdge:
                decPlace = UtilityHelper.decimalPlaceCount(this.getConsensusDiff(), 1);
                // The edge and edge-percent modes check the consensus projection, not their own
                // value, so a prop without a consensus projection shows "-" even if its edge
                // fields are set.
                if (this.getConsensusStatProj() > 0) {
                    returnStatString = String.format("%." + decPlace + "f", this.getConsensusDiff());
                }
                break;
            case SortByConsensusEdgePct:
                decPlace = UtilityHelper.decimalPlaceCount(this.getConsensusPct(), 1);
                if (this.getConsensusStatProj() > 0) {
                    returnStatString = String.format("%." + decPlace + "f%%", this.getConsensusPct());
                }
                break;
            // Uses the scored distance from getFinalDiff. Example: final 27 against 22.5 shows
            // 4.5, and a prop not yet scored shows 0.
            case SortByEdgeScored:
                decPlace = UtilityHelper.decimalPlaceCount(this.getFinalDiff(), 1);
                returnStatString = String.format("%."+decPlace+"f", this.getFinalDiff());
                break;
        }
        return returnStatString;
    }
}
