/*
 * Holds one Gson-mapped filter rule and decides whether a player salary or a prop wager passes it.
 * Mode picks the value source: Normal reads a player stat from SalaryInfo or matches positions,
 * Advanced reads a column of a matchup table in SportPeriod, Props reads a value from
 * SportPropWagerJson, and the two Vs modes compare one such value against a second one instead of
 * against Val. setMode and the stat setters fill in default stat ids when a row is created or its
 * mode changes. checkSalaryPasses applies the rule, getStatMinMax and getSliderStep size a slider
 * for editing Val, and getValList and saveValList move Val between its comma-separated text form
 * and a list.
 */
package com.nortaza.dailyfantasyshared;

import android.util.Log;

import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * A single comparison row; GT is the operator and Val the right-hand text, unless a Vs mode takes
 * the right-hand side from AdvVal.
 */
public class FilterItemRowJson
{
    /**
     * Description string of a PlayerDatabase.PlayerSortMode, read only in Normal mode; the
     * position sort mode turns the row into a position match.
     */
    @SerializedName("StatId")
    public String StatId;

    /**
     * Starts as Normal; it selects which branch getDescription, checkSalaryPasses, getStatMinMax
     * and getSliderStep take.
     */
    @SerializedName("Mode")
    public FilterTypeEnum Mode = FilterTypeEnum.Normal;

    /**
     * Comparison operator; InList is evaluated as Equals against each comma-separated entry of
     * Val.
     */
    @SerializedName("GT")
    public FilterOperationEnum GT = FilterOperationEnum.GreaterThan;

    /**
     * Right-hand value as text; it may hold a comma-separated list, and it is ignored in both Vs
     * modes.
     */
    @SerializedName("Val")
    public String Val = "0";

    /**
     * Left-hand stat for the Advanced and Props modes; Advanced uses Id as a matchup data id plus
     * Col as a column name, while the Props setters fill only Id, with a PropSortMode description.
     */
    @SerializedName("Adv")
    public FilterItemAdvancedStatJson Adv;

    /**
     * Right-hand stat for AdvancedVsAdvanced and PropsVsProps, filled the same way as Adv.
     */
    @SerializedName("AdvVal")
    public FilterItemAdvancedStatJson AdvVal;

    /**
     * Gson runs a no-argument constructor when one exists, so deserialized rows get these defaults
     * before the JSON fields overwrite them.
     */
    public FilterItemRowJson()
    {
        // With no period data and Normal mode, only the Normal branch of setMode runs, so a new
        // row's StatId becomes the projection sort mode.
        setMode(FilterTypeEnum.Normal, PlayerDatabase.PlayerSortMode.SortByProjection.getDescription(), null);
    }

    /**
     * Builds a readable sentence from the active mode, the operator's string form and either Val
     * or the right-hand stat; Advanced modes need periodData for the stat descriptions, and a mode
     * without a case returns an empty result.
     */
    public String getDescription(List<PeriodMatchupDataJson> periodData)
    {
        String retVal = "";
        switch (Mode)
        {
            case Normal:
                // Position rows get fixed wording because their Val holds positions rather than a
                // number.
                if (PlayerDatabase.PlayerSortMode.fromDescription(StatId) == PlayerDatabase.PlayerSortMode.SortByPosition)
                {
                    retVal += String.format("Players Position %s %s", this.GT.toString(), Val);
                }
                else
                {
                    retVal += String.format("Players %s %s %s", PlayerDatabase.PlayerSortMode.fromDescription(StatId).getDescription(), this.GT.toString(), Val);
                }
                break;
            case Advanced:
                retVal += String.format("Players %s %s %s", Adv.getDescription(periodData), this.GT.toString(), Val);
                break;
            case AdvancedVsAdvanced:
                retVal += String.format("Players %s %s %s", Adv.getDescription(periodData), this.GT.toString(), AdvVal.getDescription(periodData));
                break;
            case Props:
                retVal += String.format("Players %s %s %s", PropSortMode.fromDescription(Adv.Id).getDescription(), this.GT.toString(), Val);
                break;
            case PropsVsProps:
                // Unlike the Props case, both stats are formatted through the enum constants' own
                // string form rather than getDescription().
                retVal += String.format("Players %s %s %s", PropSortMode.fromDescription(Adv.Id), this.GT.toString(), PropSortMode.fromDescription(AdvVal.Id));
                break;
        }

        return retVal;
    }

    /**
     * Switches Mode and fills only the stat ids that are still null or empty, so ids a user
     * already picked survive a mode change; Advanced defaults come from the first period data
     * entry and its first column, Normal and Props defaults from defaultStat.
     */
    public void setMode(FilterTypeEnum mode, String defaultStat, List<PeriodMatchupDataJson> periodData)
    {
        this.Mode = mode;

        // Advanced modes with null or empty periodData fall through to the Normal test, which
        // cannot match, so no ids are set for them.
        if ((this.Mode == FilterTypeEnum.Advanced || this.Mode == FilterTypeEnum.AdvancedVsAdvanced)
            && periodData != null && periodData.size() > 0)
        {
            String id = periodData.get(0).Id;
            String col = periodData.get(0).Columns.get(0);
            if (this.Adv == null || this.Adv.Id == null || this.Adv.Id.length() == 0)
            {
                setAdvancedStatId(id, col);
            }
            if (this.Mode == FilterTypeEnum.AdvancedVsAdvanced)
            {
                if (this.AdvVal == null || this.AdvVal.Id == null || this.AdvVal.Id.length() == 0)
                {
                    setAdvancedVsStatId(id, col);
                }
            }

        }
        else if (defaultStat != null && this.Mode == FilterTypeEnum.Normal)
        {
            if (this.StatId == null || this.StatId.length() == 0)
            {
                setNormalStatId(defaultStat);
            }
        }
        // Independent of the chain above, so it runs for Props modes whatever periodData holds; a
        // null defaultStat leaves Props ids untouched.
        if (defaultStat != null && (this.Mode == FilterTypeEnum.Props || this.Mode == FilterTypeEnum.PropsVsProps))
        {
            if (this.Adv == null || this.Adv.Id == null || this.Adv.Id.length() == 0)
            {
                setPropStatId(defaultStat);
            }
            if (this.Mode == FilterTypeEnum.PropsVsProps)
            {
                if (this.AdvVal == null || this.AdvVal.Id == null || this.AdvVal.Id.length() == 0)
                {
                    setPropVsPropStatId(defaultStat);
                }
            }
        }
    }

    /**
     * Stores the export-compatible form of the id; choosing the position sort mode forces GT to
     * InList, so a comma list of positions is matched entry by entry, while GT stays as it was for
     * any other stat.
     */
    public void setNormalStatId(String id)
    {
        this.StatId = PlayerDatabase.PlayerSortMode.exportCompatible(id);
        if (PlayerDatabase.PlayerSortMode.fromDescription(this.StatId) == PlayerDatabase.PlayerSortMode.SortByPosition)
        {
            this.GT = FilterOperationEnum.InList;
        }
    }

    /**
     * Creates Adv on first use and replaces both its matchup data id and column.
     */
    public void setAdvancedStatId(String statId, String col)
    {
        if (Adv == null)
        {
            Adv = new FilterItemAdvancedStatJson();
        }
        Adv.Id = statId;
        Adv.Col = col;
    }

    /**
     * Same as setAdvancedStatId but for the right-hand AdvVal stat.
     */
    public void setAdvancedVsStatId(String statId, String col)
    {
        if (AdvVal == null)
        {
            AdvVal = new FilterItemAdvancedStatJson();
        }
        AdvVal.Id = statId;
        AdvVal.Col = col;
    }

    /**
     * Only Id is written here; any Col already on Adv is left as it was.
     */
    public void setPropStatId(String statId)
    {
        statId = PropSortMode.exportCompatible(statId);
        if (Adv == null)
        {
            Adv = new FilterItemAdvancedStatJson();
        }
        Adv.Id = statId;
    }

    public void setPropVsPropStatId(String statId)
    {
        statId = PropSortMode.exportCompatible(statId);
        if (AdvVal == null)
        {
            AdvVal = new FilterItemAdvancedStatJson();
        }
        AdvVal.Id = statId;
    }

    /**
     * Parses the first comma-separated entry of Val, so "12.5, 3" gives 12.5; an entry that does
     * not parse gives 0.0, and a Val made only of commas splits into an empty list, so the
     * fallback "0" is parsed.
     */
    public double getParsedVal()
    {
        List<String> vals = getValList();
        String check = vals.size() > 0 ? vals.get(0) : "0";
        double parsedVal = 0.0;
        try
        {
            parsedVal = Double.parseDouble(check);
        }
        catch (Exception ex){}
        return parsedVal;
    }

    /**
     * Returns true when the player or wager passes this row; salary feeds Normal and Advanced
     * modes, wager feeds the Props modes and the debug logs, and sportPeriod supplies matchup
     * tables, the selected slate and the ownership report.
     */
    public boolean checkSalaryPasses(SalaryInfo salary, SportPropWagerJson wager, SportPeriod sportPeriod)
    {
        boolean fails = false;
        // Lists are honored only in single-stat modes; a Vs mode set to InList still compares as
        // Equals but once, on its two stats.
        boolean useMultiVal = (this.Mode == FilterTypeEnum.Normal || this.Mode == FilterTypeEnum.Advanced || this.Mode == FilterTypeEnum.Props)
                && (this.GT == FilterOperationEnum.InList);
        boolean isPositionCheck = this.Mode == FilterTypeEnum.Normal && StatId != null && PlayerDatabase.PlayerSortMode.fromDescription(StatId) == PlayerDatabase.PlayerSortMode.SortByPosition;
        FilterOperationEnum operator = this.GT;
        // Example: Advanced with GT InList and Val "1, 2" passes when the column value equals 1 or
        // equals 2.
        if (operator == FilterOperationEnum.InList)
        {
            operator = FilterOperationEnum.Equals;
        }
        List<String> valuesToCheck;
        if (useMultiVal)
        {
            // The regex also trims spaces around each comma, so "QB , RB" gives the entries QB and
            // RB.
            valuesToCheck = new LinkedList<String>(Arrays.asList(this.Val.split("\\s*,\\s*")));
        }
        else
        {
            valuesToCheck = new ArrayList<String>();
        }

        // Non-list modes always land here and test the whole Val once; a list Val made only of
        // commas also splits to nothing and is tested whole.
        if (valuesToCheck.size() == 0)
        {
            valuesToCheck.add(this.Val);
        }

        for(String check : valuesToCheck)
        {
            // In list mode each entry is checked on its own; the first match passes
            if (useMultiVal && fails){ fails = false;}

            // Advanced looks up the table by Adv.Id, the player's row in it, and the column named
            // Adv.Col, then compares that value with the current entry; any lookup or parse
            // failure fails the row.
            if (this.Mode == FilterTypeEnum.Advanced)
            {
                // A missing matchup data item is treated like a missing player matchup, so the row
                // fails.
                PeriodMatchupDataJson matchupData = sportPeriod.findMatchupDataItem(this.Adv.Id);
                PlayerMatchupItemJson matchupItem = matchupData != null ? matchupData.getPlayerMatchup(salary) : null;
                if (matchupItem != null)
                {
                    // If getColIndex throws, index stays 0 and column 0 is still read, but fails
                    // is already true and nothing later in this iteration clears it.
                    int index = 0;
                    try
                    {
                        index = matchupData.getColIndex(this.Adv.Col);
                    } catch (Exception ex)
                    {
                        fails = true;
                    }
                    String val = matchupItem.Values.get(index);
                    try
                    {
                        Double numericVal = Double.parseDouble(val);
                        Double numericGT = Double.parseDouble(check);

                        // Comparisons are strict, so a value of 10 against "10" fails GreaterThan
                        // and LessThan and passes only Equals; Double.equals compares exactly,
                        // with no tolerance.
                        if (operator == FilterOperationEnum.GreaterThan && numericVal <= numericGT)
                        {
                            fails = true;
                        }
                        if (operator == FilterOperationEnum.LessThan && numericVal >= numericGT)
                        {
                            fails = true;
                        }
                        if (operator == FilterOperationEnum.Equals && !numericVal.equals(numericGT))
                        {
                            fails = true;
                        }
                    }
                    catch (Exception ex)
                    {
                        fails = true;
                    }
                }
                else
                {
                    fails = true;
                }
            }
            else if (this.Mode == FilterTypeEnum.AdvancedVsAdvanced)
            {
                // Both sides start at 0.0 and the list entry is not used; the left value comes
                // from Adv and matchupData, the right value from AdvVal and matchupDataVs.
                Double numericVsVal = 0.0;
                Double numericVal = 0.0;

                // Only a missing left-hand table skips to the failure at the end; a missing
                // right-hand one is handled below.
                PeriodMatchupDataJson matchupData = sportPeriod.findMatchupDataItem(this.Adv.Id);
                PeriodMatchupDataJson matchupDataVs = sportPeriod.findMatchupDataItem(this.AdvVal.Id);
                if (matchupData != null)
                {
                    PlayerMatchupItemJson matchupItem = matchupData.getPlayerMatchup(salary);
                    if (matchupItem != null)
                    {
                        int index = 0;
                        try
                        {
                            index = matchupData.getColIndex(this.Adv.Col);
                        } catch (Exception ex)
                        {
                            fails = true;
                        }
                        String val = matchupItem.Values.get(index);
                        try
                        {
                            numericVal = Double.parseDouble(val);
                        } catch (Exception ex)
                        {
                            fails = true;
                        }
                    }
                    else
                    {
                        fails = true;
                    }

                    // A missing right-hand matchup data item is treated like a missing player
                    // matchup.
                    matchupItem = matchupDataVs != null ? matchupDataVs.getPlayerMatchup(salary) : null;
                    if (matchupItem != null)
                    {
                        int index = 0;
                        try
                        {
                            index = matchupDataVs.getColIndex(this.AdvVal.Col);
                        } catch (Exception ex)
                        {
                            fails = true;
                        }
                        String val = matchupItem.Values.get(index);
                        try
                        {
                            numericVsVal = Double.parseDouble(val);
                        } catch (Exception ex)
                        {
                            fails = true;
                        }
                    }
                    else
                    {
                        fails = true;
                    }

                    // The comparison still runs after an earlier failure, but it can only set
                    // fails, never clear it.
                    if (operator == FilterOperationEnum.GreaterThan && numericVal <= numericVsVal)
                    {
                        fails = true;
                    }
                    if (operator == FilterOperationEnum.LessThan && numericVal >= numericVsVal)
                    {
                        fails = true;
                    }
                    if (operator == FilterOperationEnum.Equals && !numericVal.equals(numericVsVal))
                    {
                        fails = true;
                    }
                }
                else
                {
                    fails = true;
                }
            }
            else if (this.Mode == FilterTypeEnum.Normal && !isPositionCheck)
            {
                // A player without salary data cannot be measured, so the row fails; the log line
                // reads the player name from wager.
                if (salary == null)
                {
                    fails = true;
                    Log.d("FilterRow", String.format("%s Salary Null2", wager.getPlayerName()));
                }
                else {
                    Double valToCheck;
                    Double numericGT = 0.0;
                    // A threshold that does not parse is silently 0.0, so Val "abc" with
                    // GreaterThan passes any stat above zero.
                    try
                    {
                        numericGT = Double.parseDouble(check);
                    } catch (Exception ex) {
                    }
                    // dailyVal stays 0.0 when StatId is null, when the sort mode has no case
                    // below, or for ownership-based stats on a slate without ownership
                    // projections.
                    Double dailyVal = 0.0;
                    if (this.StatId != null)
                    {
                        SlateJson slate = sportPeriod.getSelectedSlate();
                        OwnershipPeriodReportJson ownershipReport = sportPeriod.getOwnershipReport();
                        // Slate id 0 is used when no slate is selected; ownership stats are read
                        // only when the report has projections for that slate.
                        int slateId = slate != null ? slate.mId : 0;
                        boolean slateWasChecked = ownershipReport != null && ownershipReport.doesSlateHaveOnwershipProjections(slateId);
                        PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.fromDescription(this.StatId);
                        switch (sortMode) {
                            case SortByProjection:
                                dailyVal = salary.getProjected();
                                break;
                            case SortBySalary:
                                // Adding 0.0 widens the int to double so it can be boxed into the
                                // Double; an int cannot be assigned to a Double directly.
                                dailyVal = salary.getSalary() + 0.0;
                                break;
                            case SortByValue:
                                dailyVal = salary.getValue(false);
                                break;
                            case SortByAggregateProjectionDiff:
                                dailyVal = salary.getAggregateProjectionDelta();
                                break;
                            case SortByAggregateProjection:
                                dailyVal = salary.getAggregateProjection();
                                break;
                            case SortByOwnership:
                                if (slateWasChecked)
                                {
                                    dailyVal = ownershipReport.getProjected(salary, slateId);
                                }
                                break;
                            case SortByLeverage:
                                if (slateWasChecked)
                                {
                                    // Leverage and safety are both derived from the player's
                                    // projected ownership on the selected slate.
                                    dailyVal = salary.getPlayerLeverage(ownershipReport.getProjected(salary, slateId));
                                }
                                break;
                            case SortBySafety:
                                if (slateWasChecked)
                                {
                                    dailyVal = salary.getSafetyProjection(ownershipReport.getProjected(salary, slateId));
                                }
                                break;
                            case SortByMatchupRank:
                                dailyVal = salary.getMatchupRank() + 0.0;
                                break;
                            case SortByFloor:
                                dailyVal = salary.getProjectedFloor();
                                break;
                            case SortByCeiling:
                                dailyVal = salary.getProjectedCeiling();
                                break;
                            case SortByAlerts:
                                dailyVal = salary.getAlertRank() + 0.0;
                                break;
                            case SortByFFPGSzn:
                                dailyVal = salary.getPPG();
                                break;
                            case SortByImpliedPoints:
                                // Without game info the implied score is 0.0.
                                dailyVal = salary.getGameInfo() != null ? salary.getGameInfo().getImpliedScore(sportPeriod.getSport(), salary.getPlayerTeamId()) : 0.0;
                                break;
                            case SortByMlbLineupOrder:
                            case SortByNhlLine:
                                dailyVal = salary.getLineupNumber() + 0.0;
                                break;
                            case SortByNhlPPL:
                                dailyVal = salary.getPowerPlayLine() + 0.0;
                                break;
                            case SortBySic:
                                dailyVal = salary.getSicScore();
                                break;
                            case SortByLove:
                                dailyVal = salary.getLoveCount() + 0.0;
                                break;
                            case SortByHate:
                                dailyVal = salary.getHateCount() + 0.0;
                                break;
                            case SortByVegasLineAbsolute:
                                GameInfoJson gJson = salary.getGameInfo() != null ? salary.getGameInfo().getGameJson() : null;
                                // The home line is used when the player's team is the home team,
                                // and the away line otherwise; without game info the value is 0.0.
                                dailyVal = gJson != null ? (gJson.mHomeTeamId == salary.getPlayerTeamId() ? gJson.getVegasLineHome() : gJson.getVegasLineAway()) : 0.0;
                                break;
                            case SortByVegasTotalPts:
                                gJson = salary.getGameInfo() != null ? salary.getGameInfo().getGameJson() : null;
                                dailyVal = gJson != null ? gJson.getVegasOverUnder() : 0.0;
                                break;
                            case SortByConsistent:
                                dailyVal = salary.getConfidence();
                                break;
                            case SortByDailyMatchupScore:
                                dailyVal = salary.getDailyMatchupScore();
                                break;
                            case SortByWinPct:
                                gJson = salary.getGameInfo() != null ? salary.getGameInfo().getGameJson() : null;
                                double vegasLine = gJson != null ? gJson.getVegasMoneyLineOdds(salary.getPlayerTeamId()) : 0.0;
                                // The money line is truncated to int before conversion, and the
                                // result is multiplied by 100 so Val is compared on that scale.
                                dailyVal = MathHelper.GetWinChancePctFromVegasMoneyLine((int) vegasLine) * 100.0;
                                break;
                        }
                    }
                    valToCheck = dailyVal;
                    if (operator == FilterOperationEnum.GreaterThan && valToCheck <= numericGT)
                    {
                        fails = true;
                    }
                    if (operator == FilterOperationEnum.LessThan && valToCheck >= numericGT)
                    {
                        fails = true;
                    }
                    if (operator == FilterOperationEnum.Equals && !valToCheck.equals(numericGT))
                    {
                        fails = true;
                    }
                }
            }
            else if (this.Mode == FilterTypeEnum.Normal && isPositionCheck)
            {
                // Position rows ignore the operator; each list entry builds its own
                // PositionFilter, so Val "QB, RB" passes a player who matches either.
                if (salary == null)
                {
                    Log.d("FilterRow", String.format("%s Salary Null", wager.getPlayerName()));
                    fails = true;
                }else {

                    PositionFilter posFilter = new PositionFilter(check, check);
                    if (!posFilter.doesMatchFilter(salary, false))
                    {
                        fails = true;
                    }
                }
            }
            else if (this.Mode == FilterTypeEnum.Props)
            {
                // Props rows read a value from wager chosen by Adv.Id and compare it with the
                // parsed entry; a null Adv or a sort mode without a case compares 0.0.
                Double valToCheck;
                Double numericGT = 0.0;
                try
                {
                    numericGT = Double.parseDouble(check);
                } catch (Exception ex) {
                }
                Double dailyVal = 0.0;
                if (this.Adv != null)
                {
                    PropSortMode sortMode = PropSortMode.fromDescription(this.Adv.Id);
                    switch (sortMode) {
                        case SortByEdgeDiff:
                            dailyVal = wager.getEdgeDiff();
                            break;
                        case SortByEdgePct:
                            dailyVal = wager.getEdgePct();
                            break;
                        case SortByOULine:
                            dailyVal = wager.getOverUnderValue();
                            break;
                        case SortByProj:
                            dailyVal = wager.getLineStarStatProj();
                            break;
                        case SortByAlertX:
                            dailyVal = wager.getAlertX();
                            break;
                        case SortByBestLine:
                            dailyVal = wager.getBestOdds();
                            break;
                        case SortByConsensus:
                            dailyVal = wager.getConsensusOdds();
                            break;
                        // SortByChat reads the same over/under value as SortByOULine.
                        case SortByChat:
                            dailyVal = wager.getOverUnderValue();
                            break;
                        case SortByLast5:
                            dailyVal = wager.getProjectedPercent(5) + 0.0;
                            break;
                        case SortByLast10:
                            dailyVal = wager.getProjectedPercent(10) + 0.0;
                            break;
                        case SortBySeason:
                            dailyVal = wager.getSeasonPercent() + 0.0;
                            break;
                        case SortByOverVote:
                            dailyVal = wager.getAggOverCount() + 0.0;
                            break;
                        case SortByUnderVote:
                            dailyVal = wager.getAggUnderCount() + 0.0;
                            break;
                        case SortByLastGame:
                            dailyVal = wager.getAvgVal(1);
                            break;
                        case SortByLast5Avg:
                            dailyVal = wager.getAvgVal(5);
                            break;
                        case SortByLast10Avg:
                            dailyVal = wager.getAvgVal(10);
                            break;
                        case SortBySeasonAvg:
                            dailyVal = wager.getSeasonAvg();
                            break;
                        case SortByConsensusProj:
                            dailyVal = wager.getConsensusStatProj();
                            break;
                        case SortByConsensusEdge:
                            dailyVal = wager.getConsensusDiff();
                            break;
                        case SortByConsensusEdgePct:
                            dailyVal = wager.getConsensusPct();
                            break;
                        case SortByEdgeScored:
                            dailyVal = wager.getFinalDiff();
                            break;
                    }
                }
                valToCheck = dailyVal;
                if (operator == FilterOperationEnum.GreaterThan && valToCheck <= numericGT)
                {
                    fails = true;
                }
                if (operator == FilterOperationEnum.LessThan && valToCheck >= numericGT)
                {
                    fails = true;
                }
                if (operator == FilterOperationEnum.Equals && !valToCheck.equals(numericGT))
                {
                    fails = true;
                }
            }
            else if (this.Mode == FilterTypeEnum.PropsVsProps)
            {
                // Both sides come from wager: Adv selects the left value, AdvVal the right, and
                // the list entry is not used.
                Double valToCheck = 0.0;
                Double numericGT = 0.0;

                Double dailyVal = 0.0;
                if (this.Adv != null)
                {
                    PropSortMode sortMode = PropSortMode.fromDescription(this.Adv.Id);
                    switch (sortMode) {
                        case SortByEdgeDiff:
                            dailyVal = wager.getEdgeDiff();
                            break;
                        case SortByEdgePct:
                            dailyVal = wager.getEdgePct();
                            break;
                        case SortByOULine:
                            dailyVal = wager.getOverUnderValue();
                            break;
                        case SortByProj:
                            dailyVal = wager.getLineStarStatProj();
                            break;
                        case SortByAlertX:
                            dailyVal = wager.getAlertX();
                            break;
                        case SortByBestLine:
                            dailyVal = wager.getBestOdds();
                            break;
                        case SortByConsensus:
                            dailyVal = wager.getConsensusOdds();
                            break;
                        case SortByChat:
                            dailyVal = wager.getOverUnderValue();
                            break;
                        case SortByLast5:
                            dailyVal = wager.getProjectedPercent(5) + 0.0;
                            break;
                        case SortByLast10:
                            dailyVal = wager.getProjectedPercent(10) + 0.0;
                            break;
                        case SortBySeason:
                            dailyVal = wager.getSeasonPercent() + 0.0;
                            break;
                        case SortByOverVote:
                            dailyVal = wager.getAggOverCount() + 0.0;
                            break;
                        case SortByUnderVote:
                            dailyVal = wager.getAggUnderCount() + 0.0;
                            break;
                        case SortByLastGame:
                            dailyVal = wager.getAvgVal(1);
                            break;
                        case SortByLast5Avg:
                            dailyVal = wager.getAvgVal(5);
                            break;
                        case SortByLast10Avg:
                            dailyVal = wager.getAvgVal(10);
                            break;
                        case SortBySeasonAvg:
                            dailyVal = wager.getSeasonAvg();
                            break;
                        case SortByConsensusProj:
                            dailyVal = wager.getConsensusStatProj();
                            break;
                        case SortByConsensusEdge:
                            dailyVal = wager.getConsensusDiff();
                            break;
                        case SortByConsensusEdgePct:
                            dailyVal = wager.getConsensusPct();
                            break;
                        case SortByEdgeScored:
                            dailyVal = wager.getFinalDiff();
                            break;
                    }
                }
                valToCheck = dailyVal;
                // Reset so that a null AdvVal or an unmatched mode makes the right side 0.0 rather
                // than a copy of the left value.
                dailyVal = 0.0;

                if (this.AdvVal != null)
                {
                    PropSortMode sortMode = PropSortMode.fromDescription(this.AdvVal.Id);
                    switch (sortMode) {
                        case SortByEdgeDiff:
                            dailyVal = wager.getEdgeDiff();
                            break;
                        case SortByEdgePct:
                            dailyVal = wager.getEdgePct();
                            break;
                        case SortByOULine:
                            dailyVal = wager.getOverUnderValue();
                            break;
                        case SortByProj:
                            dailyVal = wager.getLineStarStatProj();
                            break;
                        case SortByAlertX:
                            dailyVal = wager.getAlertX();
                            break;
                        case SortByBestLine:
                            dailyVal = wager.getBestOdds();
                            break;
                        case SortByConsensus:
                            dailyVal = wager.getConsensusOdds();
                            break;
                        case SortByChat:
                            dailyVal = wager.getOverUnderValue();
                            break;
                        case SortByLast5:
                            dailyVal = wager.getProjectedPercent(5) + 0.0;
                            break;
                        case SortByLast10:
                            dailyVal = wager.getProjectedPercent(10) + 0.0;
                            break;
                        case SortBySeason:
                            dailyVal = wager.getSeasonPercent() + 0.0;
                            break;
                        case SortByOverVote:
                            dailyVal = wager.getAggOverCount() + 0.0;
                            break;
                        case SortByUnderVote:
                            dailyVal = wager.getAggUnderCount() + 0.0;
                            break;
                        case SortByLastGame:
                            dailyVal = wager.getAvgVal(1);
                            break;
                        case SortByLast5Avg:
                            dailyVal = wager.getAvgVal(5);
                            break;
                        case SortByLast10Avg:
                            dailyVal = wager.getAvgVal(10);
                            break;
                        case SortBySeasonAvg:
                            dailyVal = wager.getSeasonAvg();
                            break;
                        case SortByConsensusProj:
                            dailyVal = wager.getConsensusStatProj();
                            break;
                        case SortByConsensusEdge:
                            dailyVal = wager.getConsensusDiff();
                            break;
                        case SortByConsensusEdgePct:
                            dailyVal = wager.getConsensusPct();
                            break;
                        case SortByEdgeScored:
                            dailyVal = wager.getFinalDiff();
                            break;
                    }
                }
                numericGT = dailyVal;

                if (operator == FilterOperationEnum.GreaterThan && valToCheck <= numericGT)
                {
                    fails = true;
                }
                if (operator == FilterOperationEnum.LessThan && valToCheck >= numericGT)
                {
                    fails = true;
                }
                if (operator == FilterOperationEnum.Equals && !valToCheck.equals(numericGT))
                {
                    fails = true;
                }
            }

            // Stops at the first list entry that passes; if none passes, fails keeps the result of
            // the last entry tested.
            if (useMultiVal && !fails){ break;}
        }
        // Logged only for failures with no salary data, again reading the player name from wager.
        if (salary == null && fails)
        {
            Log.d("FilterRow", String.format("%s Salary Did not pass", wager.getPlayerName()));
        }
        return !fails;
    }

    /**
     * Gives a slider bound for Val; the start value is 0.0 when finding a maximum and
     * Integer.MAX_VALUE when finding a minimum, and Advanced, Vs, position and null-id rows return
     * it unchanged.
     */
    public double getStatMinMax(SportPeriod sportPeriod, boolean findMax)
    {
        double out = 0.0;
        boolean isPositionCheck = this.Mode == FilterTypeEnum.Normal && StatId != null && PlayerDatabase.PlayerSortMode.fromDescription(StatId) == PlayerDatabase.PlayerSortMode.SortByPosition;
        out = findMax ? 0.0 : Integer.MAX_VALUE;
        if (this.Mode == FilterTypeEnum.Advanced || this.Mode == FilterTypeEnum.AdvancedVsAdvanced)
        {
        }
        else if (this.Mode == FilterTypeEnum.Normal && !isPositionCheck)
        {
            if (this.StatId != null)
            {
                SlateJson slate = sportPeriod.getSelectedSlate();
                OwnershipPeriodReportJson ownershipReport = sportPeriod.getOwnershipReport();
                int slateId = slate != null ? slate.mId : 0;
                boolean slateWasChecked = ownershipReport != null && ownershipReport.doesSlateHaveOnwershipProjections(slateId);
                // The generic bound for the sort mode is taken first; projection and salary are
                // then replaced by bounds for the selected slate.
                out = sportPeriod.getMinMax(PlayerDatabase.PlayerSortMode.fromDescription(this.StatId), findMax); // Find Max or Min
                PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.fromDescription(this.StatId);
                switch (sortMode) {
                    case SortByProjection:
                        out = findMax ? sportPeriod.getMaxProjection(slate) : sportPeriod.getMinProjection(slate);
                        break;
                    case SortBySalary:
                        out = findMax ? sportPeriod.getMaxSalary(slate) : sportPeriod.getMinSalary(slate);
                        break;
                }
            }
        }
        else if (this.Mode == FilterTypeEnum.Props)
        {
            // Props rows need both Adv and its Id before the period is asked for bounds.
            if (this.Adv != null && this.Adv.Id != null)
            {
                out = sportPeriod.getMinMax(PropSortMode.fromDescription(this.Adv.Id), findMax); // Find Max or Min
            }
        }

        return out;
    }

    /**
     * Returns a slider increment; modes without a rule, position rows, and Normal rows with a null
     * StatId return 0.
     */
    public float getSliderStep(double min, double max)
    {
        float out = 0;
        boolean isPositionCheck = this.Mode == FilterTypeEnum.Normal && StatId != null && PlayerDatabase.PlayerSortMode.fromDescription(StatId) == PlayerDatabase.PlayerSortMode.SortByPosition;

        if (this.Mode == FilterTypeEnum.Advanced)
        {
            // Advanced rows aim for about 100 to 1000 slider steps; a zero range returns 0.
            double range = max - min;
            if (range == 0)
            {
                return 0;
            }

            // Example: a range of 7.5 becomes 75, then 750, so the multiplier is 100 and the step
            // 0.01.
            if (range < 100)
            {
                int multiplier = 1;
                while (range < 100)
                {
                    range *= 10;
                    multiplier *= 10;
                }
                return 1.0f / (float)multiplier;
            }
            else
            {
                // Example: a range of 2500 shrinks to 250, then 25, where 25/100 truncates to 0,
                // so the step is 100.
                int multiplier = 1;
                while ((int)(range / 100) > 0)
                {
                    range /= 10;
                    multiplier *= 10;
                }
                return (float)multiplier;
            }
        }
        else if (this.Mode == FilterTypeEnum.AdvancedVsAdvanced)
        {
        }
        else if (this.Mode == FilterTypeEnum.Normal && !isPositionCheck)
        {
            if (this.StatId != null)
            {
                // Step sizes are keyed by the sort mode's ordinal
                switch (PlayerDatabase.PlayerSortMode.fromDescription(this.StatId).ordinal()) {
                    // Reordering or inserting PlayerSortMode constants shifts these ordinals and
                    // changes which stat gets which step; unlisted ordinals get 1.0.
                    case 0:
                    case 9:
                    case 12:
                    case 13:
                    case 27:
                    case 28:
                    case 29:
                    case 35:
                        out = 0.1f;
                        break;
                    case 2:
                    case 26:
                        out = 0.5f;
                        break;
                    case 1:
                        out = 100.0f;
                        break;
                    default:
                        out = 1.0f;
                        break;
                }
            }
        }
        else if (this.Mode == FilterTypeEnum.Props)
        {
            // Adv.Id is read directly here, so a Props row must have Adv filled, as setMode or
            // setPropStatId do; listed prop stats step by 0.5 and any other by 1.0.
            switch (PropSortMode.fromDescription(this.Adv.Id)) {
                case SortByAlertX:
                case SortByOULine:
                case SortByProj:
                case SortByEdgePct:
                case SortByEdgeDiff:
                case SortByBestLine:
                case SortByConsensus:
                case SortByChat:
                case SortByLast5:
                case SortByLast10:
                case SortBySeason:
                case SortByUnderVote:
                case SortByOverVote:
                case SortByLastGame:
                case SortByLast5Avg:
                case SortByLast10Avg:
                case SortBySeasonAvg:
                case SortByConsensusProj:
                case SortByConsensusEdge:
                case SortByConsensusEdgePct:
                case SortByEdgeScored:
                    out = 0.5f;
                    break;
                default:
                    out = 1.0f;
                    break;
            }
        }

        return out;
    }

    /**
     * Splits Val on commas, trimming spaces around each, and copies into a LinkedList so callers
     * can add or remove entries, which the fixed-size Arrays.asList view would not allow.
     */
    public List<String> getValList()
    {
        return new LinkedList<String>(Arrays.asList(this.Val.split("\\s*,\\s*")));
    }

    /**
     * Joins entries with ", " and no trailing separator, so QB and RB become "QB, RB", which
     * getValList splits back into the same two entries.
     */
    public void saveValList(List<String> vals)
    {
        String newValString = "";
        for(int y = 0; y < vals.size(); y++)
        {
            String val = vals.get(y);
            newValString += String.format("%s%s", val, y == vals.size() - 1 ? "" : ", ");
        }

        this.Val = newValString;
    }
}
