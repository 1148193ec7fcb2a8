/*
 * Gson fills the public lists and maps of a props feed, and initBets then turns that raw payload
 * into the linked, ranked and display-ready data the screens read. It inserts synthetic "All"
 * entries into the bet types and sportsbooks and builds id lookup maps for types, books, players
 * and teams. Each wager then has its embedded JSON strings parsed, its references resolved, and
 * its edge, alert score, pick and display rows computed. Bets are grouped so that one
 * alert-carrying bet supplies shared info per prop key, and only the newest line per source, stat
 * and player is kept. Min and max values per sort mode are recorded for scaling, so initBets must
 * run once after deserialization and before any of these derived fields are read.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.TeamGameJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields marked with SerializedName come from the server payload, while the maps, combined bet
 * lists and min/max tables are derived and stay empty until initBets runs.
 */
public class PropBetContainerJson {
    @SerializedName("Status")
    public String Status;

    /**
     * After initBets, index 0 of this list is the synthetic "All" book, whose Total is the sum
     * over every book.
     */
    @SerializedName("SportsBooks")
    public List<PropBetSportsbookJson> SportsBooks;
    @SerializedName("Teams")
    public List<TeamSmallJson> Teams;

    @SerializedName("Games")
    public List<TeamGameJson> Games;
    @SerializedName("Players")
    public List<PlayerMinimumJson> Players;

    /**
     * After initBets, index 0 is the synthetic "All" bet type, whose Total and per-book counts are
     * aggregates of all books.
     */
    @SerializedName("BetTypes")
    public List<SportPropBetTypeJson> BetTypes;
    /**
     * Keyed by wager Id; a bet with no entry gets an empty aggregate so Counts is never null after
     * initBets.
     */
    @SerializedName("Picks")
    public java.util.Map<Integer, SportPropUserPickWebJsonAggregate> Picks;

    /**
     * Only the value lists are used: initBets appends each list to AllBets ahead of PropBets and
     * ignores the keys.
     */
    @SerializedName("EvenStrength")
    public java.util.Map<Integer, List<SportPropWagerJson>> EvenStrength;
    @SerializedName("PropBets")
    public List<SportPropWagerJson> PropBets;

    /**
     * Lookup maps filled by initBets from the lists above and used to resolve each bet's Stat,
     * Book, Player and Team; a duplicate key keeps the last entry seen.
     */
    public Map<Integer, SportPropBetTypeJson> BetTypeDict = new HashMap<Integer, SportPropBetTypeJson>();
    public java.util.Map<SportPropWagerSourceEnum, PropBetSportsbookJson> SportsBooksDict = new HashMap<SportPropWagerSourceEnum, PropBetSportsbookJson>();
    public Map<Integer, PlayerMinimumJson> PlayerDict = new HashMap<Integer, PlayerMinimumJson>();
    public Map<Integer, TeamSmallJson> TeamDict = new HashMap<Integer, TeamSmallJson>();

    /**
     * AllBets holds every wager, EvenStrength first, while AllLatestBets holds only the newest
     * wager per source, stat and player, in HashMap order.
     */
    public List<SportPropWagerJson> AllBets = new ArrayList<SportPropWagerJson>();
    public List<SportPropWagerJson> AllLatestBets = new ArrayList<SportPropWagerJson>();

    /**
     * Keyed by PropSortMode description, these hold the smallest and largest value seen over all
     * bets in AllBets for each sort column.
     */
    public Map<String, Double> MaxValues = new HashMap<String, Double>();
    public Map<String, Double> MinValues = new HashMap<String, Double>();

    /**
     * Stays -1 unless some bet type is both a main and a projectable stat; the "All" type is never
     * chosen because it is not projectable.
     */
    private int SelectedBetId = -1;

    public PropBetContainerJson(){}

    /**
     * The work runs in two passes over AllBets, and the second pass relies on the first having
     * parsed every bet's history, alerts and chart and filled the per-prop-key info map. A second
     * call would insert another "All" type and book at index 0 and append the bets to AllBets
     * again.
     */
    public void initBets(){

        // May be null, in which case no salary data is attached and the chat row falls back to 0.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        SportPropBetTypeJson allBetType = new SportPropBetTypeJson();
        allBetType.IsMainStat = true;
        allBetType.IsProjectableStat = false;
        allBetType.SortOrder = 0;
        allBetType.StatName = "All";

        if(BetTypes == null)
        {
            BetTypes = new ArrayList<SportPropBetTypeJson>();
        }

        BetTypes.add(0, allBetType);

        for(int j = 0; j < BetTypes.size(); j++)
        {
            SportPropBetTypeJson betType = BetTypes.get(j);

            // Only the first type that qualifies is selected, so the list order decides which stat
            // starts selected.
            if(SelectedBetId == -1 && betType.IsMainStat && betType.IsProjectableStat)
            {
                SelectedBetId = betType.Id;
            }

            // Totals are reset here because they are rebuilt by counting bets further down.
            betType.Total = 0;
            BetTypeDict.put(betType.Id, betType);
        }

        if(SportsBooks == null)
        {
            SportsBooks = new ArrayList<PropBetSportsbookJson>();
        }

        PropBetSportsbookJson allBook = new PropBetSportsbookJson();
        // The "All" book uses the Unknown source as its key, so a real book that also reports
        // Unknown would replace it in SportsBooksDict.
        allBook.Source = SportPropWagerSourceEnum.Unknown;
        allBook.Name = "All";
        allBook.ShowPropBets = true;
        SportsBooks.add(0, allBook);

        for(int j = 0; j < SportsBooks.size(); j++)
        {
            PropBetSportsbookJson book = SportsBooks.get(j);
            book.Total = 0;
            // Every book starts included in the filter.
            book.setBookFilterIncluded(true);
            SportsBooksDict.put(book.Source, book);
        }

        if(Players == null)
            Players = new ArrayList<PlayerMinimumJson>();
        for(int j = 0; j < Players.size(); j++)
        {

            PlayerMinimumJson player = Players.get(j);

            // A null or empty image becomes an empty string, so later code can use Img without a
            // null check.
            if(player.Img != null && player.Img.length() > 0)
                player.Img = ""+ player.Img;
            else
                player.Img = "";

            player.MessageCount = 0;
            PlayerDict.put(player.Id, player);
        }

        if(Teams == null)
            Teams = new ArrayList<TeamSmallJson>();
        for(int j = 0; j < Teams.size(); j++)
        {
            TeamSmallJson team = Teams.get(j);

            // Only a non-null file name gets the path prefix; null stays null.
            if(team.ImageUrl != null)
                team.ImageUrl = "/Portals/0/images/teams/small/" + team.ImageUrl;
            else
                team.ImageUrl = null;


            TeamDict.put(team.Id, team);
        }

        if(EvenStrength != null) {
            for (java.util.Map.Entry<Integer, List<SportPropWagerJson>> entry : EvenStrength.entrySet()) {
                Integer Left = entry.getKey();
                List<SportPropWagerJson> Right = entry.getValue();
                // EvenStrength bets go in before PropBets, so they win the first-come slot per
                // prop key in the info map built below.
                AllBets.addAll(Right);
            }
        }

        if(PropBets == null)
        {
            PropBets = new ArrayList<SportPropWagerJson>();
        }

        AllBets.addAll(PropBets);
        Map<String, SportPropWagerJson> tmpBestLines = new HashMap<String, SportPropWagerJson>();
        Map<String, SportPropWagerJson> tmpBestLinesGroupByStat = new HashMap<String, SportPropWagerJson>();
        for(int j = 0; j < AllBets.size(); j++)
        {
            SportPropWagerJson bet = AllBets.get(j);

            boolean includeAlerts = false;

            // Parsing happens only when all three raw strings are present, and only such bets can
            // become the info bet for their prop key.
            if(bet.LastOpponentsJson != null && bet.Alerts != null && bet.ChartData != null)
            {
                includeAlerts = true;
            }

            if(includeAlerts) {
                try {

                    // Each successful parse clears its raw string, but a failed parse only reports
                    // the error and leaves the raw text in place.
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
                    bet.History = gson.fromJson(bet.LastOpponentsJson, new TypeToken<List<PropWagerPastOpponentJson>>() {
                    }.getType());

                    bet.LastOpponentsJson = null;
                }
                catch (Exception e)
                {
                    UtilityHelper.reportError("ERROR: initBets Last Opponents");
                }
            }


            // History, like AlertList below, defaults to an empty list so the second pass can
            // iterate it without null checks, even when parsing failed.
            if(bet.History == null)
            {
                bet.History = new ArrayList<PropWagerPastOpponentJson>();
            }

            if(includeAlerts) {
                try {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
                    bet.AlertList = gson.fromJson(bet.Alerts, new TypeToken<List<PropWagerAlertItemJson>>() {
                    }.getType());

                    bet.Alerts = null;
                } catch (Exception e) {
                    UtilityHelper.reportError("ERROR: initBets Alerts");
                }
            }

            if(bet.AlertList == null)
            {
                bet.AlertList = new ArrayList<PropWagerAlertItemJson>();
            }

            if(includeAlerts) {
                try {

                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
                    bet.Chart = gson.fromJson(bet.ChartData, new TypeToken<List<PropWagerChartDataJson>>() {
                    }.getType());

                    // The comparator orders charts by ChartType from highest to lowest, for
                    // example types 1, 3, 2 become 3, 2, 1.
                    if(bet.Chart != null)
                        Collections.sort(bet.Chart, new Comparator<PropWagerChartDataJson>() {
                            @Override
                            public int compare(PropWagerChartDataJson t1, PropWagerChartDataJson t2) {
                                int left = t1.ChartType;
                                int right = t2.ChartType;
                                if(right > left)
                                    return 1;
                                else if(right < left)
                                    return -1;
                                return 0;
                            }
                        });

                    if(bet.Chart != null)
                        for(PropWagerChartDataJson chart : bet.Chart)
                            chart.sortItemList();

                    bet.ChartData = null;
                } catch (Exception e) {
                    UtilityHelper.reportError("ERROR: initBets Alerts");
                }
            }

            // The first qualifying bet per prop key is stored and later bets with the same key are
            // ignored, so that one bet's alerts and chart serve every bet sharing the key.
            if(includeAlerts) {
                String key = bet.getPropKey();

                if (!tmpBestLinesGroupByStat.containsKey(key)) {
                    tmpBestLinesGroupByStat.put(key, bet);
                }
            }
        }

        // Second pass: link references, derive metrics and build display rows; it needs every bet
        // in AllBets to have been through the first pass.
        for(int j = 0; j < AllBets.size(); j++)
        {
            SportPropWagerJson bet = AllBets.get(j);

            // Missing ids resolve to null, and the book, stat and team counting below skips bets
            // whose Stat or Book is null.
            bet.Player = PlayerDict.get(bet.PlayerId);
            bet.Team = TeamDict.get(bet.TeamId);
            bet.Stat = BetTypeDict.get(bet.StatId);
            bet.Book = SportsBooksDict.get(bet.Source);

            // Transient UI state is reset so each load starts collapsed with no chosen side.
            bet.ChartAng = null;
            bet.UserChoice = null;
            bet.IsExpanded = false;

            SportPropWagerJson infoProp = tmpBestLinesGroupByStat.get(bet.getPropKey());
            bet.infoProp = infoProp;

            int alertScore = 0;

            if(infoProp != null)
            {
                // Icon 1 counts -1, icon 2 counts +1 and any other icon is ignored; icons 2, 2, 1
                // and 3 give a score of 1. AlertList is non-null here because the first pass gave
                // every bet a list.
                for (int m = 0; m < infoProp.AlertList.size(); m++) {
                    PropWagerAlertItemJson alert = infoProp.AlertList.get(m);

                    if(alert.Icon == 1)
                        alertScore--;
                    else if(alert.Icon == 2)
                        alertScore++;
                }
            }

            bet.AlertScore = alertScore;

            SportPropUserPickWebJsonAggregate picks = Picks == null ? null : Picks.get(bet.Id);

            if(picks == null)
            {
                picks = new SportPropUserPickWebJsonAggregate();
            }
            bet.Counts = picks;


            if(bet.History != null) {

                for (int i = 0; i < bet.History.size(); i++) {

                    PropWagerPastOpponentJson hist = bet.History.get(i);

                    // Each past game is marked against the current line: 1 over, 2 under, 0
                    // exactly on it. With a line of 24.5, an amount of 30 gives 1.
                    if (hist.Amount > bet.OverUnderValue)
                        hist.Over = 1;
                    else if (hist.Amount < bet.OverUnderValue)
                        hist.Over = 2;
                    else
                        hist.Over = 0;
                }
            }

            if(bet.LineStarStatProj > 0) {
                bet.EdgeDiff = bet.LineStarStatProj - bet.OverUnderValue;
                double ProjDiff = bet.LineStarStatProj - bet.OverUnderValue;
                double ProjPct = ProjDiff;

                double percent = (Math.abs(ProjDiff) / bet.OverUnderValue) * 100.0;
                bet.EdgePct = Math.round(percent);

                bet.ConsensusDiff = bet.ConsensusStatProj - bet.LineStarStatProj;
                double ConsensusDiff = bet.ConsensusStatProj - bet.LineStarStatProj;

                double ConsensusPercent = (Math.abs(ConsensusDiff) / bet.LineStarStatProj) * 100.0;
                bet.ConsensusPct = Math.round(ConsensusPercent);

                bet.BetPick = new SportPropBetJson();
                bet.BetPick.OU = bet.OverUnderValue;
                // A positive edge picks the over side and its odds; zero or negative edge picks
                // the under odds, and an exact tie is then relabelled as "p" and "Even".
                bet.BetPick.Odds = ProjPct > 0 ? bet.PayoutLineOverAmerican : bet.PayoutLineAmerican;
                bet.BetPick.OUStr = ProjPct > 0 ? "o" : "u";
                bet.BetPick.OUStrFull = ProjPct > 0 ? bet.getOverString() : bet.getUnderString();

                if (ProjPct == 0) {
                    bet.BetPick.OUStr = "p";
                    bet.BetPick.OUStrFull = "Even";
                }

                bet.BetPick.IsProjectedOver = ProjPct > 0 ? true : false;
                // Positive odds get an explicit plus sign, so 120 becomes "+120" and -150 stays
                // "-150".
                bet.BetPick.OddsStr = bet.BetPick.Odds > 0 ? String.format("+%.0f", bet.BetPick.Odds) : String.format("%.0f", bet.BetPick.Odds);

                // Positive odds use score times odds: score 2 at +120 gives 240. Negative odds
                // with a positive score use 1000 divided by the odds, negated: score 2 at -150
                // gives 2 * 6.67 = 13.33, rounded to 13. Every other case, including a zero score,
                // uses score times odds negated: score -1 at -150 gives -150.
                if ((bet.BetPick.Odds > 0 && bet.AlertScore > 0) || (bet.BetPick.Odds > 0 && bet.AlertScore < 0)) {
                    bet.AlertX = bet.AlertScore * bet.BetPick.Odds;
                } else if (bet.BetPick.Odds < 0 && bet.AlertScore > 0) {
                    bet.AlertX = bet.AlertScore * ((1000 / bet.BetPick.Odds) * -1);
                } else {
                    bet.AlertX = bet.AlertScore * bet.BetPick.Odds * -1;
                }

                bet.AlertX = (double) Math.round(bet.AlertX);
                // Example: odds of -150 give 100/1.5 = 66.67. Positive odds pay the odds
                // themselves, and zero odds give Infinity.
                bet.BetPick.Payout = bet.BetPick.Odds > 0 ? bet.BetPick.Odds : 100 / ((bet.BetPick.Odds * -1) / 100);
            }
            else
            {
                // Bets without a projection get zero edges, no pick and AlertX -1000, and that
                // -1000 is also fed into the AlertX minimum.
                bet.ConsensusDiff = 0;
                bet.ConsensusPct = 0;
                bet.EdgeDiff = 0;
                bet.EdgePct = 0;
                bet.BetPick = null;
                bet.AlertX = -1000;
            }


            // Case is normalized so later comparisons can match "O" and "U" exactly; any other
            // value is left unchanged.
            if(bet.BestOddsType != null)
            {
                if (bet.BestOddsType.equalsIgnoreCase("O"))
                {
                    bet.BestOddsType = "O";
                }
                else if (bet.BestOddsType.equalsIgnoreCase("U"))
                {
                    bet.BestOddsType = "U";
                }
            }

            if(bet.ConsenusType != null)
            {
                if (bet.ConsenusType.equalsIgnoreCase("O"))
                {
                    bet.ConsenusType = "O";
                }
                else if (bet.ConsenusType.equalsIgnoreCase("U"))
                {
                    bet.ConsenusType = "U";
                }
            }

            // keep only the newest line per source, stat and player; vote counts are merged into it
            String key = String.format("%d,%d,%d", bet.Source.getNumericType(), bet.StatId, bet.PlayerId);

            // A strictly newer bet replaces the stored one and takes over its vote counts; an
            // older or equal-dated bet instead adds its counts into the stored one. Rows already
            // built for a stored bet don't show counts merged into it later.
            if(tmpBestLines.containsKey(key))
            {
                SportPropWagerJson oldBet = tmpBestLines.get(key);

                if(oldBet != null && bet.getDateCreatedUTC().after(oldBet.getDateCreatedUTC())) {
                    tmpBestLines.remove(key);
                    tmpBestLines.put(key, bet);

                    bet.addToAggOverCount(oldBet.getAggOverCount());
                    bet.addToAggUnderCount(oldBet.getAggUnderCount());
                }
                else if(oldBet != null)
                {
                    oldBet.addToAggOverCount(bet.getAggOverCount());
                    oldBet.addToAggUnderCount(bet.getAggUnderCount());
                }
            }
            else
            {
                // Book, stat and team counts grow only on a key's first sighting and only when
                // both Stat and Book resolved, so they count distinct source, stat and player
                // lines rather than raw rows.
                tmpBestLines.put(key, bet);

                if(bet.Stat != null && bet.Book != null) {
                    bet.Book.Total++;

                    bet.Stat.increaseBookCount(bet.Book.Source, 1);

                    TeamSmallJson team = TeamDict.get(bet.TeamId);
                    if(team != null)
                        team.increaseBookCount(bet.Book.Source, 1);
                }
            }

            bet.lastScore = bet.getAvgVal(1);
            bet.avgLast5 = bet.getAvgVal(5);
            bet.avgLast10 = bet.getAvgVal(10);
            bet.avgSeason = bet.getSeasonAvg();

            int ouDecimals = UtilityHelper.decimalPlaceCount(bet.getOverUnderValue(), 2);

            SalaryInfo salary = null;
            if(period != null)
            {
                salary = period.findSalaryInfoFromPlayerId(bet.PlayerId);
            }

            // Rows are appended to the bet's existing cached list, which is not cleared here, and
            // their order sets the column order of the display.
            List<StatInfo> items = bet.cachedDisplayStats;
            // The chat row uses the salary id and comment count from the selected period, falling
            // back to 0 for both when there is no salary entry.
            StatInfo info = new StatInfo(salary != null ? salary.getSalaryId() : 0
                    , "Chat", String.format("%d", salary != null ? salary.getCommentCount() : 0)
                    , StatInfo.StatType.CHAT
                    , PropSortMode.SortByChat);
            items.add(info);


            // Chart rows come from the shared info bet; without chart data, three "-" placeholders
            // with the same sort modes keep the row count and order unchanged.
            if(infoProp != null && infoProp.Chart != null && infoProp.Chart.size() > 0) {
                info = new StatInfo(bet.Id, bet.getSeasonHistoryChartName(), bet.getSeasonChart(), bet.getIsProjectedOver(), PropSortMode.SortBySeason);
                items.add(info);

                info = new StatInfo(bet.Id, bet.getHistoryChartName(10), bet.getHistoryChart(10),
                        (float) bet.getOverUnderValue(), (float) bet.getLineStarStatProj(), bet.getIsProjectedOver(), PropSortMode.SortByLast10);
                items.add(info);

                info = new StatInfo(bet.Id, bet.getHistoryChartName(5), bet.getHistoryChart(5),
                        (float) bet.getOverUnderValue(), (float) bet.getLineStarStatProj(), bet.getIsProjectedOver(), PropSortMode.SortByLast5);
                items.add(info);
            }
            else
            {
                info = new StatInfo(bet.Id, "Season", String.format("-"), StatInfo.StatType.MINICHART, PropSortMode.SortBySeason);
                items.add(info);

                info = new StatInfo(bet.Id, "Chart", String.format("-"), StatInfo.StatType.MINICHART, PropSortMode.SortByLast10);
                items.add(info);

                info = new StatInfo(bet.Id, "Chart", String.format("-"), StatInfo.StatType.MINICHART, PropSortMode.SortByLast5);
                items.add(info);

            }

            // Each row built below passes its own value to UtilityHelper.decimalPlaceCount to
            // choose how many decimals the formatted string shows.
            info = new StatInfo(bet.Id, bet.getOverUnderShortString(), String.format("%." + ouDecimals + "f", bet.getOverUnderValue()), PropSortMode.SortByOULine);
            items.add(info);

            int projDecimals = UtilityHelper.decimalPlaceCount(bet.getLineStarStatProj(), 1);
            info = new StatInfo(bet.Id, "Proj", String.format("%." + projDecimals + "f", bet.getLineStarStatProj()), PropSortMode.SortByProj);
            // The highlight is 1 when the value is above the line, -1 when below and 2 when equal;
            // the rows below follow the same rule.
            info.setOverUnderHightlight(bet.getLineStarStatProj() != bet.getOverUnderValue() ? bet.getLineStarStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            int consensusProjDecimals = UtilityHelper.decimalPlaceCount(bet.getConsensusStatProj(), 1);
            // A consensus value of zero is shown as "-" rather than 0.
            info = new StatInfo(bet.Id, "Consens Proj", bet.getConsensusStatProj() > 0 ? String.format("%." + consensusProjDecimals + "f", bet.getConsensusStatProj()) : "-", PropSortMode.SortByConsensusProj);
            info.setOverUnderHightlight(bet.getConsensusStatProj() != bet.getOverUnderValue() ? bet.getConsensusStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            int consensusDiffDecimals = UtilityHelper.decimalPlaceCount(bet.getConsensusDiff(), 1);
            info = new StatInfo(bet.Id, "Consens Diff", bet.getConsensusDiff() != 0 ? String.format("%." + consensusDiffDecimals + "f", bet.getConsensusDiff()) : "-", PropSortMode.SortByConsensusEdge);
            // Both consensus-diff rows are highlighted by consensus projection against the line,
            // not by the sign of the diff itself.
            info.setOverUnderHightlight(bet.getConsensusStatProj() != bet.getOverUnderValue() ? bet.getConsensusStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            int consensusPctDecimals = UtilityHelper.decimalPlaceCount(bet.getConsensusPct(), 1);
            // "%%" in the format prints a literal percent sign after the number.
            info = new StatInfo(bet.Id, "Consens Pct Diff", bet.getConsensusPct() != 0 ? String.format("%." + consensusPctDecimals + "f%%", bet.getConsensusPct()) : "-", PropSortMode.SortByConsensusEdgePct);
            info.setOverUnderHightlight(bet.getConsensusStatProj() != bet.getOverUnderValue() ? bet.getConsensusStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);


            int lastGameDecimals = UtilityHelper.decimalPlaceCount(bet.lastScore, 2);
            info = new StatInfo(bet.Id, "Last Game", String.format("%." + lastGameDecimals + "f", bet.lastScore), PropSortMode.SortByLastGame);
            info.setOverUnderHightlight(bet.lastScore != bet.getOverUnderValue() ? bet.lastScore > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            int last5AvgDecimals = UtilityHelper.decimalPlaceCount(bet.avgLast5, 2);
            info = new StatInfo(bet.Id, "Last 5 Avg", String.format("%." + last5AvgDecimals + "f", bet.avgLast5), PropSortMode.SortByLast5Avg);
            info.setOverUnderHightlight(bet.avgLast5 != bet.getOverUnderValue() ? bet.avgLast5 > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            int last10AvgDecimals = UtilityHelper.decimalPlaceCount(bet.avgLast10, 2);
            info = new StatInfo(bet.Id, "Last 10 Avg", String.format("%." + last10AvgDecimals + "f", bet.avgLast10), PropSortMode.SortByLast10Avg);
            info.setOverUnderHightlight(bet.avgLast10 != bet.getOverUnderValue() ? bet.avgLast10 > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            int seasonAvgDecimals = UtilityHelper.decimalPlaceCount(bet.avgSeason, 2);
            info = new StatInfo(bet.Id, "Season Avg", String.format("%." + seasonAvgDecimals + "f", bet.avgSeason), PropSortMode.SortBySeasonAvg);
            info.setOverUnderHightlight(bet.avgSeason != bet.getOverUnderValue() ? bet.avgSeason > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            int alertXDecimals = UtilityHelper.decimalPlaceCount(bet.getAlertX(), 2);
            info = new StatInfo(bet.Id, "AlertX", String.format("%." + alertXDecimals + "f", bet.getAlertX()), PropSortMode.SortByAlertX);
            items.add(info);

            int edgePctDecimals = UtilityHelper.decimalPlaceCount(bet.getEdgePct(), 2);
            info = new StatInfo(bet.Id, "Edge Pct", String.format("%." + edgePctDecimals + "f%%", bet.getEdgePct()), PropSortMode.SortByEdgePct);
            // Both edge rows take their highlight from the house projection against the line.
            info.setOverUnderHightlight(bet.getLineStarStatProj() != bet.getOverUnderValue() ? bet.getLineStarStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            int edgeDiffDecimals = UtilityHelper.decimalPlaceCount(bet.getEdgeDiff(), 1);
            info = new StatInfo(bet.Id, "Edge Diff", String.format("%." + edgeDiffDecimals + "f", bet.getEdgeDiff()), PropSortMode.SortByEdgeDiff);
            info.setOverUnderHightlight(bet.getLineStarStatProj() != bet.getOverUnderValue() ? bet.getLineStarStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            items.add(info);

            info = new StatInfo(bet.Id, "Best Line", bet.getBestLine(), PropSortMode.SortByBestLine);
            info.setOverUnderHightlight(bet.getBestLineHighlight());
            items.add(info);

            info = new StatInfo(bet.Id, "Consensus", bet.getConsenus(), PropSortMode.SortByConsensus);
            info.setOverUnderHightlight(bet.getConsensusLineHighlight());
            items.add(info);

            // The vote rows are fixed to highlight 1 for over and -1 for under, whatever their
            // counts.
            info = new StatInfo(bet.Id, String.format("%s Votes", bet.getOverString()), String.format("%d", bet.getAggOverCount()), PropSortMode.SortByOverVote);
            info.setOverUnderHightlight(1);
            items.add(info);

            info = new StatInfo(bet.Id, String.format("%s Votes", bet.getUnderString()), String.format("%d", bet.getAggUnderCount()), PropSortMode.SortByUnderVote);
            info.setOverUnderHightlight(-1);
            items.add(info);

            // A final diff is shown only once the projection is graded Correct, Wrong or Wash;
            // other results show "-".
            if(bet.getProjResult() == SportPropProjectionResultEnum.Correct || bet.getProjResult() == SportPropProjectionResultEnum.Wrong || bet.getProjResult() == SportPropProjectionResultEnum.Wash) {
                int finalDiffDecimals = UtilityHelper.decimalPlaceCount(bet.getFinalDiff(), 1);
                info = new StatInfo(bet.Id, "Final Diff", String.format("%." + finalDiffDecimals + "f", bet.getFinalDiff()), PropSortMode.SortByEdgeScored);
                items.add(info);
            }
            else
            {
                info = new StatInfo(bet.Id, "Final Diff", String.format("-"), PropSortMode.SortByEdgeScored);
                items.add(info);
            }

            //move to cached data, or fix sorting to be live?
            applyBetToMinMax(bet);

        }

        // Values come out of a HashMap, so AllLatestBets has no defined order.
        AllLatestBets.addAll(tmpBestLines.values());

        // The sum includes the "All" book at index 0, whose Total is then overwritten with the
        // sum.
        int allCount = 0;
        for(int j = 0; j < SportsBooks.size(); j++)
        {
            allCount += SportsBooks.get(j).Total;
        }

        SportsBooks.get(0).Total = allCount;

        // The "All" bet type, and a team with Id 0 if present, receive per-book counts copied from
        // each book's Total. Since the loop also visits the "All" book, books with Totals 3 and 5
        // give these aggregates 3 and 5 for the two books plus 8 under the "All" book's source.
        BetTypes.get(0).clearBookCount();
        TeamSmallJson team = TeamDict.get(0);
        if(team != null)
            team.clearBookCount();

        for(int j = 0; j < SportsBooks.size(); j++)
        {
            PropBetSportsbookJson book = SportsBooks.get(j);

            BetTypes.get(0).increaseBookCount(book.Source, book.Total);

            team = TeamDict.get(0);
            if(team != null)
                team.increaseBookCount(book.Source, book.Total);
        }

        BetTypes.get(0).Total = allCount;
    }

    /**
     * The first value for a mode sets both its minimum and maximum, and later values only widen
     * the range; values 3, -1 and 7 leave min -1 and max 7. A NaN compares false both ways, so it
     * is kept only if it comes first.
     */
    private void compareMinAndMax(double saveVal, PropSortMode mode)
    {
        if(MinValues.containsKey(mode.getDescription()))
        {
            double oldVal = MinValues.get(mode.getDescription());
            if(saveVal < oldVal) {
                MinValues.remove(mode.getDescription());
                MinValues.put(mode.getDescription(), saveVal);
            }
        }
        else
        {
            MinValues.put(mode.getDescription(), saveVal);
        }

        if(MaxValues.containsKey(mode.getDescription()))
        {
            double oldVal = MaxValues.get(mode.getDescription());
            if(saveVal > oldVal) {
                MaxValues.remove(mode.getDescription());
                MaxValues.put(mode.getDescription(), saveVal);
            }
        }
        else
        {
            MaxValues.put(mode.getDescription(), saveVal);
        }
    }

    /**
     * Called once per bet in AllBets, duplicates included, so ranges cover every bet and not only
     * the latest lines. The averages are fetched again from the bet rather than taken from the
     * fields set in initBets.
     */
    private void applyBetToMinMax(SportPropWagerJson bet)
    {
        compareMinAndMax(bet.getOverUnderValue(), PropSortMode.SortByOULine);
        compareMinAndMax(bet.getLineStarStatProj(), PropSortMode.SortByProj);
        compareMinAndMax(bet.getAlertX(), PropSortMode.SortByAlertX);
        compareMinAndMax(bet.getEdgePct(), PropSortMode.SortByEdgePct);
        compareMinAndMax(bet.getEdgeDiff(), PropSortMode.SortByEdgeDiff);

        compareMinAndMax(bet.getBestOdds(), PropSortMode.SortByBestLine);
        compareMinAndMax(bet.getConsensusOdds(), PropSortMode.SortByConsensus);

        compareMinAndMax(bet.getProjectedPercent(10), PropSortMode.SortByLast10);
        compareMinAndMax(bet.getProjectedPercent(5), PropSortMode.SortByLast5);
        compareMinAndMax(bet.getSeasonPercent(), PropSortMode.SortBySeason);

        compareMinAndMax(bet.getAggOverCount(), PropSortMode.SortByOverVote);
        compareMinAndMax(bet.getAggUnderCount(), PropSortMode.SortByUnderVote);

        compareMinAndMax(bet.getAvgVal(1), PropSortMode.SortByLastGame);
        compareMinAndMax(bet.getAvgVal(5), PropSortMode.SortByLast5Avg);
        compareMinAndMax(bet.getAvgVal(10), PropSortMode.SortByLast10Avg);
        compareMinAndMax(bet.getSeasonAvg(), PropSortMode.SortBySeasonAvg);

        compareMinAndMax(bet.getConsensusStatProj(), PropSortMode.SortByConsensusProj);
        compareMinAndMax(bet.getConsensusDiff(), PropSortMode.SortByConsensusEdge);
        compareMinAndMax(bet.getConsensusPct(), PropSortMode.SortByConsensusEdgePct);

        compareMinAndMax(bet.getFinalDiff(), PropSortMode.SortByEdgeScored);
    }
}
