/*
 * Builds and styles charting-library chart views for player game histories, prop wager results and
 * line movement, pie breakdowns, per-team weekly lines and season stat lines. Most public create
 * methods follow the same order: switch gestures and grid drawing on or off, style the legend and
 * both y axes, build the x-axis label list, build the data objects, derive the axis ranges from
 * that built data, and attach it. Every public create method ends with invalidate(). Label
 * builders and data builders walk the same input list by position, so an entry's x value equals
 * its list index and the label at that index describes it. The palette array is the only field and
 * is read-only, so the methods keep no state between calls apart from what they leave on the chart
 * objects passed in.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.webapi.BestBall.AdpMiniEntry;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallStatLineYearContainer;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOAChartItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerItem;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropWagerChartDataItemJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helper only. Callers pass the chart view to configure, the Activity for theme-dependent
 * colour ids and the Resources that turn colour ids into colour values.
 */
public class ChartMakerHelper {
    /**
     * Ten colour resource ids. getPalleteFromIndex reads them cyclically, and the dinger pie reads
     * the whole array, so this order decides which colour series or slice n receives.
     */
    private static final int[] RANDOM_PALETTE = new int[]{R.color.chart1, R.color.chart2, R.color.chart3, R.color.chart4, R.color.chart5, R.color.chart6, R.color.chart7, R.color.chart8, R.color.chart9, R.color.chart10};

    /**
     * The index wraps with modulo over the ten entries; e.g. 12 % 10 gives 2, the third id. The
     * result is a resource id, so callers still pass it through Resources.getColor.
     */
    public static int getPalleteFromIndex(int number) {
        return RANDOM_PALETTE[number % RANDOM_PALETTE.length];
    }

    /**
     * Draws a player's history with one x slot per game: the chosen stat line or category lines,
     * an optional floor-to-ceil candle band behind them, and one dashed limit line (projected
     * score, current salary or projected minutes) chosen from graphStat. historyItems must be
     * non-null when fullSized is true and salaryInfo is set, because its size is then read
     * directly.
     */
    public static void createCombinedGraph(final Activity activity, final Resources resources, final CombinedChart chart, final List<PlayerHistoryItemJson> historyItems, final boolean hasTeams, final List<String> statCatListToShow, final List<StatInfo> statCatList, final PlayerHistoryItemJson.HistoryStatEnum historyStatToView, final boolean fullSized, final SalaryInfo salaryInfo) {

        // Projection is mapped to None, so a Projection request is drawn exactly like the default
        // points view: scored line, candle band on small charts, projection limit line and the
        // Scored legend.
        final PlayerHistoryItemJson.HistoryStatEnum graphStat = historyStatToView == PlayerHistoryItemJson.HistoryStatEnum.Projection ? PlayerHistoryItemJson.HistoryStatEnum.None : historyStatToView;

        // Zoom, double-tap zoom and scaling are turned off here; the width of the visible window
        // is set later with setVisibleXRangeMaximum once data is attached.
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);

        // draw candles behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        });

        // The legend sits under the plot and wraps. Both branches at the end replace its entries
        // with custom ones, so the series labels built by generateLineData never appear in it.
        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        // The right axis keeps grid lines but hides labels. It gets the same maximum as the left
        // axis further down, so both sides share one scale.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        // Forcing exactly five labels spreads them evenly from 0 to the computed maximum instead
        // of letting the library choose round steps.
        rightAxis.setLabelCount(5, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));
        leftAxis.setLabelCount(5, true);
        // Clears limit lines left on this axis by an earlier call with the same chart, so repeated
        // calls do not stack dashed lines.
        leftAxis.removeAllLimitLines();

        // projected is both the limit line's y value and a floor for the y maximum. It stays 0
        // when salaryInfo is null, and in that case no limit line is created.
        LimitLine ll = null;
        float projected = 0;
        boolean isNone = graphStat == PlayerHistoryItemJson.HistoryStatEnum.None;
        boolean isSalary = graphStat == PlayerHistoryItemJson.HistoryStatEnum.Salary;
        String projString = "";
        String projStringShort = "";
        boolean enableLabel = false;
        boolean isHockey = false;
        // Three exclusive branches choose the limit line: the points view uses the projected
        // score, the Salary view uses the current salary, and any other stat uses projected
        // minutes read from matchup data.
        if (isNone && salaryInfo != null) {
            //Salary Projected...
            projected = (float) salaryInfo.getProjected();
            // The line label is dropped when a full-size chart shows more than 10 games, and the
            // legend then carries the long text instead of the short one. E.g. fullSized with 12
            // games gives false; a small chart always keeps the label.
            enableLabel = !(fullSized && historyItems.size() > 10);
            projString = String.format("%.1f Proj", projected);
            projStringShort = String.format("Proj");
            ll = new LimitLine(projected, enableLabel ? projString : "");
        } else if (isSalary && salaryInfo != null) {
            float salary = salaryInfo.getSalary();
            enableLabel = !(fullSized && historyItems.size() > 10);
            String value = String.format("%.1f Salary (Current)", salary);
            projStringShort = String.format("Salary (Current)");
            // Salary text: 0 shows a dash, 1000 and up is shown in thousands with one decimal only
            // when it is not whole, and smaller values show truncated whole dollars. E.g. 7500
            // gives "$7.5k Salary (Current)" and 8000 gives "$8k Salary (Current)".
            if (salary == 0) {
                value = String.format("- Salary");
            } else if (salary >= 1000) {//thousand
                float numThousands = salary / 1000f;
                long numThousandsInt = (long) numThousands;
                // The float-to-long comparison tests whether the thousands value is whole;
                // 8000/1000f equals 8, while 7500/1000f is 7.5 against 7.
                if (numThousands == numThousandsInt) {
                    value = String.format("$%dk Salary (Current)", numThousandsInt);
                } else {
                    value = String.format("$%.1fk Salary (Current)", numThousands);
                }
            } else {
                value = String.format("$%d Salary (Current)", (int) salary);
            }
            // The salary becomes the line's y value, so the y-axis maximum computed later also
            // covers it.
            projected = salary;
            projString = value;
            ll = new LimitLine(projected, enableLabel ? projString : "");
        } else if (salaryInfo != null) {
            // The value from PlayerDatabase.getSelectedAdvancedSortMode() is used only when the
            // period has no matchup entry whose Id is "gameInfo", compared without case.
            PeriodMatchupDataJson advMatchup = null;
            PeriodMatchupDataJson advMatchup2 = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
            SportPeriod period = salaryInfo.getPeriod();
            if (period != null) {
                // isHockey later keeps the minutes line off the axis and replaces its legend entry
                // with a transparent blank one.
                isHockey = period.getSport() == SportType.Hockey;
                List<PeriodMatchupDataJson> periodsList = period.getMatchupData();
                if (periodsList != null) {
                    for (PeriodMatchupDataJson item : periodsList) {
                        // The first entry that matches wins, and the loop stops there.
                        if (item.Id.equalsIgnoreCase("gameInfo")) {
                            advMatchup = item;
                            break;
                        }
                    }
                }
                if (advMatchup == null) advMatchup = advMatchup2;
                if (advMatchup != null) {
                    PlayerMatchupItemJson matchupItem = advMatchup.getPlayerMatchup(salaryInfo);
                    if (matchupItem != null) {
                        //player found data
                        int minsIndex = advMatchup.Columns.indexOf("Proj Mins");
                        if (minsIndex >= 0) {
                            projected = (float) matchupItem.getValue(minsIndex);
                        }
                    } else {
                        // Each debug log marks which lookup step found nothing. In every one of
                        // these cases projected keeps its value of 0.
                        Log.d("Mins Search", String.format("null 2"));
                    }
                } else {
                    Log.d("Mins Search", String.format("null 1"));

                }
            } else {
                Log.d("Mins Search", String.format("null 3"));
            }
            enableLabel = !(fullSized && historyItems.size() > 10);
            // %.0f rounds the minutes to a whole number for the label; e.g. 31.6 gives "32 Proj
            // Mins".
            String value = String.format("%.0f Proj Mins", projected);
            projStringShort = String.format("Proj Mins");
            projString = value;
            ll = new LimitLine(projected, enableLabel ? projString : "");
        }


        // Shared styling for whichever limit line was built. It is drawn above the data, and
        // palette index 0 colours both the line and its text, the same colour as the projection
        // legend dot set below.
        if (ll != null) {
            ll.setLineWidth(2f);
            ll.enableDashedLine(15f, 7f, 0f);
            ll.setLineColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(0)));
            ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll.setTextSize(12f);
            ll.setTextColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(0)));
            leftAxis.setDrawLimitLinesBehindData(false);
            // For hockey the line is styled but never added to the axis; projected still raises
            // the y maximum below.
            if (!isHockey) leftAxis.addLimitLine(ll);
        }

        final XAxis xAxis = chart.getXAxis();
        // Labels appear above and below the plot. The bottom labels come from xBottomVals through
        // the index formatter, and the custom renderer set below is given a formatter over xVals.
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // Granularity 1 keeps one label per integer x, matching the index-based x values of the
        // entries.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        // xVals holds the short per-game value (salary or stat), and xBottomVals the multi-line
        // game description. Both are indexed by position in historyItems.
        final List<String> xVals = generateXAxis(resources, historyItems, graphStat);
        final List<String> xBottomVals = generateBottomXAxis(activity, resources, historyItems, hasTeams, graphStat);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xBottomVals));

        CombinedData data = new CombinedData();

        // The floor-to-ceil candle band is added only on small charts in the points view;
        // full-size charts and stat views show lines only.
        if (graphStat == PlayerHistoryItemJson.HistoryStatEnum.None && !fullSized)
            data.setData(setCandleDataSet(resources, historyItems));
        // The same graphStat goes to the line builder, so when a stat is chosen its series fills
        // the trailing slot that the legend below describes.
        data.setData(generateLineData(activity, resources, historyItems, false, statCatListToShow, statCatList, graphStat));

        // A quarter unit of padding on each side keeps the end points off the chart edges; e.g. 8
        // games give an x range of -0.25 to 7.25.
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        xAxis.setAxisMinimum(-0.25f);
        // The y maximum is 20% above the larger of the data maximum and the limit line, so the
        // dashed line stays inside the range. E.g. data max 20 with a projection of 25 gives 30.
        leftAxis.setAxisMaximum(data.getYMax() > projected ? data.getYMax() * 1.2f : projected * 1.2f);
        rightAxis.setAxisMaximum(data.getYMax() > projected ? data.getYMax() * 1.2f : projected * 1.2f);   //1.2f a bit more space

        chart.setXAxisRenderer(new DoubleXLabelAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Returns an empty label for null xVals or for any index at or past its size,
                // instead of throwing; the float is truncated to an index.
                return xVals == null || xVals.size() <= (int) value ? "" : xVals.get((int) value);
            }
        }));

        // The extra bottom offset of 35 leaves room for the four-line game labels built by
        // generateBottomXAxis.
        chart.setExtraOffsets(5, 5, 5, 35);

        chart.setData(data);
        // A small chart shows a window of at most 6 x units and can scroll through the rest; full
        // size widens the window to the label count so every game fits.
        if (!fullSized) chart.setVisibleXRangeMaximum(6);
        else chart.setVisibleXRangeMaximum(xVals.size());

        // The points view lists "Scored" next to the projection entry; without salaryInfo the
        // projection text is empty, so that second entry has a blank label.
        if (graphStat == PlayerHistoryItemJson.HistoryStatEnum.None) {
            LegendEntry[] customLegendEntries = new LegendEntry[]{
                    new LegendEntry("Scored", Legend.LegendForm.CIRCLE, 10, 2, null, resources.getColor(UtilityHelper.getColor3ResourceId(activity))),
                    new LegendEntry(enableLabel ? projStringShort : projString, Legend.LegendForm.CIRCLE, 10, 2, null, resources.getColor(ChartMakerHelper.getPalleteFromIndex(0)))};

            l.setCustom(customLegendEntries);
        } else {
            // Stat views list the stat's description in its chart colour, followed by the
            // limit-line text or, for hockey, a transparent blank entry.
            LegendEntry[] customLegendEntries = new LegendEntry[]{
                    new LegendEntry(graphStat.getDesc(), Legend.LegendForm.CIRCLE, 10, 2, null, graphStat.getChartColor(activity)),
                    isHockey ? new LegendEntry("", Legend.LegendForm.CIRCLE, 10, 2, null, Color.TRANSPARENT) : new LegendEntry(enableLabel ? projStringShort : projString, Legend.LegendForm.CIRCLE, 10, 2, null, resources.getColor(ChartMakerHelper.getPalleteFromIndex(0)))};

            l.setCustom(customLegendEntries);
        }

        chart.invalidate();
    }

    /**
     * Builds the per-game value labels: a compact salary for the points and Salary views,
     * otherwise the chosen stat rounded to a whole number. E.g. salary 6800 gives "$6.8k", and
     * stat 3.6 gives "4". Null input gives an empty list.
     */
    private static List<String> generateXAxis(Resources resources, List<PlayerHistoryItemJson> historyItems, final PlayerHistoryItemJson.HistoryStatEnum graphStat) {


        List<String> values = new ArrayList<>();
        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); ++i) {
                PlayerHistoryItemJson historyItem = historyItems.get(i);
                if (graphStat == PlayerHistoryItemJson.HistoryStatEnum.None || graphStat == PlayerHistoryItemJson.HistoryStatEnum.Salary) {
                    String salaryString = "";
                    // Same salary compaction as the limit-line text: 0 gives "-", whole thousands
                    // drop the decimal ("$9k"), other thousands keep one decimal ("$9.2k"), and
                    // smaller values print in full dollars.
                    if (historyItem.Salary == 0) {
                        salaryString = String.format("-");
                    } else if (historyItem.Salary >= 1000) {//thousand
                        float salaryF = historyItem.Salary;
                        float numThousands = salaryF / 1000f;
                        long numThousandsInt = (long) numThousands;
                        if (numThousands == numThousandsInt) {
                            salaryString = String.format("$%dk", numThousandsInt);
                        } else {
                            salaryString = String.format("$%.1fk", numThousands);
                        }
                    } else {
                        salaryString = String.format("$%d", historyItem.Salary);
                    }
                    values.add("" + salaryString);
                } else {
                    values.add(""+ String.format("%.0f", (float) historyItem.getStatValue(graphStat)));
                }
            }
        }
        return values;
    }


    /**
     * Builds one label per prop data point: the outcome word compared with propTarget, then, when
     * gameMap holds the point's GameId, a newline block with the opponent, result with score, and
     * date. Outcome words come from propItem when it is given, else the plain "Over"/"Under".
     */
    private static List<String> generatePropXAxis(final Activity activity, final Resources resources, final List<PropWagerChartDataItemJson> propData, final Map<Integer, PlayerHistoryItemJson> gameMap, final boolean hasTeams, final double propTarget, final SportPropWagerJson propItem) {


        List<String> values = new ArrayList<>();
        if (propData != null) {
            for (int i = 0; i < propData.size(); ++i) {
                PropWagerChartDataItemJson historyItem = propData.get(i);
                PlayerHistoryItemJson gameJson = null;
                // A failed lookup is printed and leaves gameJson null, so the label falls back to
                // the outcome word alone.
                try {
                    if (gameMap != null && gameMap.containsKey(historyItem.GameId)){
                        gameJson = gameMap.get(historyItem.GameId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String afterString = "";

                if (gameJson != null) {

                    float value2 = (float) gameJson.PointsScored;
                    String opp = String.format("");
                    // Without teams the opponent is shown alone; with teams it is prefixed with
                    // "vs" for home games and "@" otherwise.
                    if (gameJson.Opponent != null) {
                        opp = gameJson.Opponent;
                    }
                    if (!hasTeams) {
                        opp = String.format("%s", gameJson.Opponent);
                    } else if (gameJson.WasHomeGame()) {
                        opp = String.format("vs %s", gameJson.Opponent);
                    } else {
                        opp = String.format("@ %s", gameJson.Opponent);
                    }

                    String scoreString = "";
                    // GameFlags 4 marks a tie, 1 a loss and 2 a win; any other positive value
                    // shows "?" with 0-0, and 0 or below shows no result at all.
                    if (gameJson.GameFlags > 0) {
                        SpannableStringBuilder scoreSb = new SpannableStringBuilder();

                        String gameResult = "";
                        int score1 = 0;
                        int score2 = 0;
                        int colorString = R.color.fscLineStar_blue;
                        if (gameJson.GameFlags == 4) {
                            //tie
                            colorString = R.color.fscLineStar_orange;
                            // A tie prints the away score twice; for a tie both scores are equal.
                            score1 = gameJson.AwayTeamScore;
                            score2 = gameJson.AwayTeamScore;
                            gameResult = "T";
                        } else if (gameJson.GameFlags == 1) {
                            //loss
                            colorString = R.color.fscLineStar_red;
                            // On a loss the lower score comes first, e.g. "L 17-24". On a win the
                            // higher score comes first, e.g. "W 24-17".
                            score1 = gameJson.AwayTeamScore > gameJson.HomeTeamScore ? gameJson.HomeTeamScore : gameJson.AwayTeamScore;
                            score2 = gameJson.AwayTeamScore > gameJson.HomeTeamScore ? gameJson.AwayTeamScore : gameJson.HomeTeamScore;
                            gameResult = "L";
                        } else if (gameJson.GameFlags == 2) {
                            //win
                            colorString = R.color.fscLineStar_green;
                            score1 = gameJson.AwayTeamScore > gameJson.HomeTeamScore ? gameJson.AwayTeamScore : gameJson.HomeTeamScore;
                            score2 = gameJson.AwayTeamScore > gameJson.HomeTeamScore ? gameJson.HomeTeamScore : gameJson.AwayTeamScore;
                            gameResult = "W";
                        } else {
                            gameResult = "?";
                        }

                        ViewHelper.appendSpannable(resources, scoreSb, gameResult, 1.1f, colorString);
                        ViewHelper.appendSpannable(resources, scoreSb, String.format(" %d-%d", score1, score2), 1f, UtilityHelper.getColor1ResourceId(activity));

                        scoreString = scoreSb.toString();
                    }

                    String displayText = "";
                    // The period name is cut at its first comma so only the part before it
                    // remains. With no comma, or a comma at index 0, it is left whole.
                    String period = gameJson.PeriodName == null ? "" : gameJson.PeriodName;
                    // I only want the date to be displayed, not the time
                    int posTime = period == null ? -1 : period.indexOf(",");
                    if (posTime > 0)
                        period = period.substring(0, posTime);


                    // The text is the same in every case except whole point values at or below
                    // -100, which add a leading "-" line. The points themselves are not printed in
                    // this label.
                    if (value2 == (int) value2) {
                        if (value2 > -100) {
                            displayText = String.format("\n%s\n%s\n%s", opp, scoreString, period);
                        } else {
                            displayText = String.format("\n-\n%s\n%s\n%s", opp, scoreString, period);
                        }

                    } else {
                        displayText = String.format("\n%s\n%s\n%s", opp, scoreString, period);
                    }

                    afterString = displayText;
                }
                // Outcomes are compared strictly: below the target is Under, above is Over, equal
                // is Push. E.g. Value 24.5 against a target of 24.5 gives "Push".
                values.add(String.format("%s", historyItem.Value < propTarget ? propItem != null ? propItem.getUnderString() : "Under" : historyItem.Value > propTarget ? propItem != null ? propItem.getOverString() : "Over" : "Push") + afterString);
            }
        }
        return values;
    }

    /**
     * Returns one empty string per item, or an empty list for null input.
     */
    private static List<String> generateXAxisDVOA(Resources resources, List<DVOAChartItem> historyItems) {


        List<String> values = new ArrayList<>();
        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); ++i) {
                values.add("");
            }
        }
        return values;
    }


    /**
     * Labels are each wager's creation-time text plus one trailing label for the current time,
     * which lines up with the extra point that generateLineDataPropLine appends at x = size.
     */
    private static List<String> generateXAxisPropOdds(List<SportPropWagerJson> historyItems) {

        List<String> values = new ArrayList<>();
        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); ++i) {
                values.add(String.format("%s", historyItems.get(i).getDateCreatedTimeText()));
            }
        }
        Date currentTime = new Date();
        String currentDateString = "Now";
        try {
            TimeZone curTimezone = Calendar.getInstance().getTimeZone();
            // The current time is formatted as a 12-hour "hh:mm a" in the device time zone,
            // followed by the zone's short name. Any failure is reported and leaves the label as
            // "Now".
            SimpleDateFormat mdyFormat = new SimpleDateFormat("hh:mm a");
            mdyFormat.setTimeZone(curTimezone);

            String currentDate = mdyFormat.format(currentTime);
            currentDate += " " + curTimezone.getDisplayName(false, TimeZone.SHORT);
            currentDateString = currentDate;
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        values.add(currentDateString);
        return values;
    }


    /**
     * One label per season container: its Season number as text, in list order.
     */
    private static List<String> generateXAxisBB(List<BestBallStatLineYearContainer> historyItems) {


        List<String> values = new ArrayList<>();
        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); ++i) {
                values.add(String.format("%d", historyItems.get(i).Season));
            }
        }
        return values;
    }

    /**
     * Builds the four-line bottom label for each game: points with an "FP" suffix, opponent,
     * result with score, and date. Whole points print without decimals ("18 FP") and fractional
     * ones with two ("18.40 FP"); whole values at or below -100 print "-" instead.
     */
    private static List<String> generateBottomXAxis(final Activity activity, final Resources resources, final List<PlayerHistoryItemJson> historyItems, final boolean hasTeams, final PlayerHistoryItemJson.HistoryStatEnum graphStat) {


        List<String> values = new ArrayList<>();
        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); ++i) {
                PlayerHistoryItemJson historyItem = historyItems.get(i);
                float value2 = (float) historyItem.PointsScored;
                String opp = String.format("");
                if (historyItem.Opponent != null) {
                    opp = historyItem.Opponent;
                }
                // Opponent prefix rules match generatePropXAxis: the bare name without teams,
                // otherwise "vs" for home and "@" for away.
                if (!hasTeams) {
                    opp = String.format("%s", historyItem.Opponent);
                } else if (historyItem.WasHomeGame()) {
                    opp = String.format("vs %s", historyItem.Opponent);
                } else {
                    opp = String.format("@ %s", historyItem.Opponent);
                }

                String scoreString = "";
                // Result and score follow the same GameFlags rules as generatePropXAxis: a tie
                // repeats the away score, a win puts the higher score first and a loss the lower.
                if (historyItem.GameFlags > 0) {
                    SpannableStringBuilder scoreSb = new SpannableStringBuilder();

                    String gameResult = "";
                    int score1 = 0;
                    int score2 = 0;
                    int colorString = R.color.fscLineStar_blue;
                    if (historyItem.GameFlags == 4) {
                        //tie
                        colorString = R.color.fscLineStar_orange;
                        score1 = historyItem.AwayTeamScore;
                        score2 = historyItem.AwayTeamScore;
                        gameResult = "T";
                    } else if (historyItem.GameFlags == 1) {
                        //loss
                        colorString = R.color.fscLineStar_red;
                        score1 = historyItem.AwayTeamScore > historyItem.HomeTeamScore ? historyItem.HomeTeamScore : historyItem.AwayTeamScore;
                        score2 = historyItem.AwayTeamScore > historyItem.HomeTeamScore ? historyItem.AwayTeamScore : historyItem.HomeTeamScore;
                        gameResult = "L";
                    } else if (historyItem.GameFlags == 2) {
                        //win
                        colorString = R.color.fscLineStar_green;
                        score1 = historyItem.AwayTeamScore > historyItem.HomeTeamScore ? historyItem.AwayTeamScore : historyItem.HomeTeamScore;
                        score2 = historyItem.AwayTeamScore > historyItem.HomeTeamScore ? historyItem.HomeTeamScore : historyItem.AwayTeamScore;
                        gameResult = "W";
                    } else {
                        gameResult = "?";
                    }

                    ViewHelper.appendSpannable(resources, scoreSb, gameResult, 1.1f, colorString);
                    ViewHelper.appendSpannable(resources, scoreSb, String.format(" %d-%d", score1, score2), 1f, UtilityHelper.getColor1ResourceId(activity));

                    scoreString = scoreSb.toString();
                }

                String displayText = "";
                // Keeps only the text before the first comma of the period name, when that comma
                // is not at index 0.
                String period = historyItem.PeriodName == null ? "" : historyItem.PeriodName;
                // I only want the date to be displayed, not the time
                int posTime = period == null ? -1 : period.indexOf(",");
                if (posTime > 0)
                    period = period.substring(0, posTime);


                // The float-to-int comparison picks the whole-number format; e.g. 18.0 gives "18
                // FP" while 18.4 gives "18.40 FP".
                if (value2 == (int) value2) {
                    if (value2 > -100) {
                        displayText = String.format("%d FP\n%s\n%s\n%s", (int) value2, opp, scoreString, period);
                    } else {
                        displayText = String.format("-\n%s\n%s\n%s", opp, scoreString, period);
                    }

                } else {
                    displayText = String.format("%.2f FP\n%s\n%s\n%s", value2, opp, scoreString, period);
                }
                values.add("" + displayText);
            }
        }
        return values;
    }

    /**
     * Builds the line series for the history chart. The result holds either the scored series
     * alone, when there are no category or stat slots, or one filled line for each non-empty slot.
     */
    private static LineData generateLineData(final Activity activity, final Resources resources, final List<PlayerHistoryItemJson> historyItems, final boolean useProjection, final List<String> statCatListToShow, final List<StatInfo> statCatList, final PlayerHistoryItemJson.HistoryStatEnum historyStatToView) {

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<Entry> fgmValues = new ArrayList<>();
        ArrayList<Object> labelValues = new ArrayList<>();
        ArrayList<List<Entry>> valuesStats = new ArrayList<>();

        // One slot per requested category in the same order, so slot j matches statCatListToShow
        // index j.
        if (statCatListToShow != null)
            for (String item : statCatListToShow) {
                valuesStats.add(new ArrayList<Entry>());
            }

        // The chosen stat view takes the last list slot, appended after the category lists; the
        // fill at the bottom of the loop writes into that last slot.
        if (historyStatToView != PlayerHistoryItemJson.HistoryStatEnum.None)
            valuesStats.add(new ArrayList<Entry>());

        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); i++) {
                PlayerHistoryItemJson historyItem = historyItems.get(i);
                float value1 = (float) historyItem.PointsScored;
                float value3 = (float) historyItem.PointsProjected;
                Double statValue = historyItem.Stats == null ? null : historyItem.Stats.get("FGM");
                double statUp = historyItem.Ceil;
                double statDown = historyItem.Floor;

                boolean isEven = (i % 2 == 0) ? true : false;

                // Scores at or below -100 get no point at that x in the scored series.
                if (value1 > -100)
                    values1.add(new Entry(i, value1));

                // Every game gets a projected entry with the projected-circle drawable attached as
                // its icon.
                values2.add(new Entry(i, value3, resources.getDrawable(R.drawable.circle_player_projected, activity.getTheme())));

                if (statValue != null)
                    fgmValues.add(new Entry(i, statValue.floatValue()));

                if (statCatListToShow != null)
                    for (int j = 0; j < statCatListToShow.size(); ++j) {
                        // A missing Stats map or a missing key adds nothing, so a category series
                        // can skip games; its entries still use the game index as x so they stay
                        // aligned with the labels.
                        Double statVal2 = historyItem.Stats == null ? null : historyItem.Stats.get(statCatListToShow.get(j));
                        if (statVal2 != null)
                            valuesStats.get(j).add(new Entry(i, (float) statVal2.doubleValue()));
                    }

                if (historyStatToView != PlayerHistoryItemJson.HistoryStatEnum.None)
                    valuesStats.get(valuesStats.size() - 1).add(new Entry(i, (float) historyItem.getStatValue(historyStatToView)));
            }

            for (int i = 0; i < historyItems.size(); i++) {
                PlayerHistoryItemJson historyItem = historyItems.get(i);
                String salaryString = "";
                if (historyItem.Salary == 0) {
                    salaryString = String.format("-");
                } else if (historyItem.Salary >= 1000) {//thousand
                    float salaryF = historyItem.Salary;
                    float numThousands = salaryF / 1000f;
                    long numThousandsInt = (long) numThousands;
                    if (numThousands == numThousandsInt) {
                        salaryString = String.format("$%dk", numThousandsInt);
                    } else {
                        salaryString = String.format("$%.1fk", numThousands);
                    }
                } else {
                    salaryString = String.format("$%d", historyItem.Salary);
                }
                labelValues.add("" + salaryString);

            }
        }

        LineDataSet lineSet1 = null;
        LineDataSet lineSet2 = null;

        // The scored series uses theme colour 3, the same colour createCombinedGraph gives the
        // custom "Scored" legend entry.
        lineSet1 = new LineDataSet(values1, "Scored");
        lineSet1.setColor(resources.getColor(UtilityHelper.getColor3ResourceId(activity)));
        lineSet1.setCircleColor(resources.getColor(UtilityHelper.getColor3ResourceId(activity)));
        lineSet1.setLineWidth(1f);
        lineSet1.setCircleHoleColor(resources.getColor(R.color.fscLineStar_white));

        lineSet1.setDrawHorizontalHighlightIndicator(false);
        lineSet1.setDrawVerticalHighlightIndicator(false);
        lineSet1.setDrawFilled(true);
        lineSet1.setFillAlpha(65);
        lineSet1.setFillColor(resources.getColor(UtilityHelper.getColor3ResourceId(activity)));
        lineSet1.setHighLightColor(Color.rgb(244, 117, 117));
        lineSet1.setDrawValues(false);
        lineSet1.setDrawCircles(true);

        lineSet2 = new LineDataSet(values2, "Projected");
        lineSet2.setColor(resources.getColor(R.color.v95_purple));
        lineSet2.setCircleColor(resources.getColor(R.color.v95_purple));
        lineSet2.setDrawValues(false);
        lineSet2.setDrawCircles(false);
        lineSet2.enableDashedLine(0.0f, 1f, 0f);
        lineSet2.setCircleHoleColor(UtilityHelper.getPrimaryColorFromTheme(activity));
        lineSet2.setFillAlpha(65);
        lineSet2.setFillColor(resources.getColor(R.color.v95_purple));
        lineSet2.setHighLightColor(Color.rgb(244, 117, 117));
        lineSet2.setDrawHorizontalHighlightIndicator(false);
        lineSet2.setDrawVerticalHighlightIndicator(false);


        LineData lineData = new LineData();

        // No slots means the points view with no categories, and then only the scored line is
        // returned.
        if (valuesStats.size() == 0) {
            lineSet1.setDrawCircles(true);
            lineSet2.setDrawCircles(false);
            lineData.addDataSet(lineSet1);
        }

        if (valuesStats.size() > 0) {
            //fill and display the dataset for each stat category chosen
            for (int i = 0; i < valuesStats.size(); ++i) {
                List<Entry> stat = valuesStats.get(i);
                if (stat.size() > 0) {
                    // isStatLine marks the trailing slot when a stat is chosen. That line takes
                    // the stat's description as its label instead of a category name.
                    boolean isStatLine = historyStatToView != PlayerHistoryItemJson.HistoryStatEnum.None && i == valuesStats.size() - 1;
                    LineDataSet lineSet3 = new LineDataSet(stat, isStatLine ? historyStatToView.getDesc() : statCatListToShow.get(i));

                    // index becomes the position of the last statCatList entry whose name matches
                    // the category without case, and defaults to 0; it only picks the circle
                    // colour.
                    int index = 0;
                    if (statCatList != null && !isStatLine) {
                        for (int j = 0; j < statCatList.size(); ++j) {
                            if (statCatList.get(j).statName.equalsIgnoreCase(statCatListToShow.get(i))) {
                                index = j;
                            }
                        }
                    }
                    lineSet3.setDrawFilled(true);
                    lineSet3.setDrawCircles(false);
                    // Line and fill colours come from historyStatToView's chart colour for every
                    // slot, category lines included.
                    lineSet3.setColor(historyStatToView.getChartColor(activity));
                    lineSet3.setFillColor(historyStatToView.getChartColor(activity));
                    lineSet3.setCircleColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(index)));
                    lineSet3.setDrawValues(false);
                    lineSet3.setCircleHoleColor(UtilityHelper.getPrimaryColorFromTheme(activity));
                    lineSet3.setFillAlpha(65);

                    lineSet3.setDrawHorizontalHighlightIndicator(false);
                    lineSet3.setDrawVerticalHighlightIndicator(false);
                    lineSet3.setLineWidth(1f);

                    lineData.addDataSet(lineSet3);
                }
            }
        }


        return lineData;
    }

    /**
     * Splits prop results into bars above, below and equal to basePoint, and adds one projected
     * bar at x = size, after the last game. Each bar keeps its game index as x, so the three sets
     * form one row of bars.
     */
    private static BarData generateBarData(final Activity activity, final Resources resources, float basePoint, final boolean isOver, final List<PropWagerChartDataItemJson> propData, final float projectedValue, final boolean fullSized, final SportPropWagerJson propItem) {

        ArrayList<BarEntry> overValues = new ArrayList<>();
        ArrayList<BarEntry> underValues = new ArrayList<>();
        ArrayList<BarEntry> washValues = new ArrayList<>();
        ArrayList<BarEntry> projValues = new ArrayList<>();

        // Value text shrinks from 14 to 11 once there are more than five results.
        float textSize = (propData != null && propData.size() > 5) ? 11f : 14f;

        if (propData != null) {
            for (int i = 0; i < propData.size(); i++) {
                PropWagerChartDataItemJson barItem = propData.get(i);
                float barValue = (float) barItem.Value;
                // Zero results get a small height so a bar is still drawn: basePoint/75, never
                // below 0.05. E.g. basePoint 24.5 gives about 0.33, and basePoint 1.5 gives 0.02,
                // which is raised to 0.05.
                float minVisibleHeight = basePoint > 0 ? (basePoint / 75f) : 0.05f;
                if (minVisibleHeight < 0.05f) minVisibleHeight = 0.05f;
                if (barValue > basePoint) {
                    //over
                    overValues.add(new BarEntry(i, barValue == 0 ? minVisibleHeight : barValue));
                } else if (barValue < basePoint) {
                    //under
                    underValues.add(new BarEntry(i, barValue == 0 ? minVisibleHeight : barValue));
                } else {
                    //wash
                    washValues.add(new BarEntry(i, barValue == 0 ? minVisibleHeight : barValue));
                }
            }
            // The projected bar is added even for an empty list, where it sits at x 0.
            projValues.add(new BarEntry(propData.size(), projectedValue));
        }




        BarDataSet set1 = null;
        BarDataSet set2 = null;
        BarDataSet set3 = null;
        BarDataSet set4 = null;

        set1 = new BarDataSet(overValues, propItem != null ? propItem.getOverString() : "Over");

        // isOver decides which side is favourable: with isOver, bars above the line are light
        // green and bars below are light red, and without it the two are swapped.
        if (isOver)
            set1.setColor(resources.getColor(UtilityHelper.getColorLightGreenResourceId(activity)));
        else
            set1.setColor(resources.getColor(UtilityHelper.getColorLightRedResourceId(activity)));

        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawValues(fullSized);
        set1.setValueTextSize(textSize);
        set1.setValueTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(activity)));

        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                // Values under 0.06 get no label, which covers the 0.05 minimum height; others use
                // the precision returned by decimalPlaceCount(y, 1).
                return barEntry.getY() < 0.06f ? "" : String.format("%." + UtilityHelper.decimalPlaceCount(barEntry.getY(), 1) + "f", barEntry.getY());
            }
        });

        set2 = new BarDataSet(underValues, propItem != null ? propItem.getUnderString() : "Under");

        if (isOver)
            set2.setColor(resources.getColor(UtilityHelper.getColorLightRedResourceId(activity)));
         else
            set2.setColor(resources.getColor(UtilityHelper.getColorLightGreenResourceId(activity)));

        set2.setDrawValues(fullSized);
        set2.setValueTextSize(textSize);
        set2.setValueTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(activity)));
        set2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                return barEntry.getY() < 0.06f ? "" : String.format("%." + UtilityHelper.decimalPlaceCount(barEntry.getY(), 1) + "f", barEntry.getY());
            }
        });

        set3 = new BarDataSet(washValues, "Wash");

        set3.setColor(resources.getColor(UtilityHelper.getColorYellowResourceId(activity)));
        set3.setDrawValues(fullSized);
        set3.setValueTextSize(textSize);
        set3.setValueTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(activity)));
        set3.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                return barEntry.getY() < 0.06f ? "" : String.format("%." + UtilityHelper.decimalPlaceCount(barEntry.getY(), 1) + "f", barEntry.getY());
            }
        });

        // The single projected bar uses the accent colour and the same value-label rules as the
        // result bars.
        set4 = new BarDataSet(projValues, "Projected");
        set4.setColor(resources.getColor(UtilityHelper.getAccentColorResourceId(activity)));
        set4.setDrawValues(fullSized);
        set4.setValueTextSize(textSize);
        set4.setValueTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(activity)));
        set4.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                return barEntry.getY() < 0.06f ? "" : String.format("%." + UtilityHelper.decimalPlaceCount(barEntry.getY(), 1) + "f", barEntry.getY());
            }
        });

        // Sets are added in a fixed order (above, below, equal, projected); createPropBarGraph
        // rebuilds its legend from the entries these produce. Highlighting is switched off for
        // every bar.
        BarData data = new BarData();
        data.addDataSet(set1);
        data.addDataSet(set2);
        data.addDataSet(set3);
        data.addDataSet(set4);
        data.setHighlightEnabled(false);
        return data;
    }
    /**
     * Places one point per wager at its list index with its over/under value, then repeats the
     * last value at x = size so the line runs flat up to the trailing current-time label. E.g.
     * 24.5 and 25.5 give (0, 24.5), (1, 25.5), (2, 25.5).
     */
    private static LineData generateLineDataPropLine(final Activity activity, final Resources resources, final List<SportPropWagerJson> propData, final boolean fullSized, final SportPropWagerJson propItem) {

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Object> labelValues = new ArrayList<>();


        if (propData != null) {
            for (int i = 0; i < propData.size(); i++) {
                SportPropWagerJson barItem = propData.get(i);
                float barValue = (float) barItem.getOverUnderValue();

                values1.add(new Entry(i, barValue));
            }
            // repeat the last point one step further
            if (propData.size() > 0) {
                SportPropWagerJson lastBar = propData.get(propData.size()-1);
                float barValue = (float) lastBar.getOverUnderValue();
                values1.add(new Entry(propData.size(), barValue));
            }

        }



        LineDataSet lineSet1 = null;

        // The series label uses propItem's line wording when it is given, else "Line", followed by
        // " Movement".
        lineSet1 = new LineDataSet(values1, String.format("%s Movement", propItem != null ? propItem.getLineString() : "Line"));
        lineSet1.setColor(resources.getColor(UtilityHelper.getAccentColorResourceId(activity)));
        lineSet1.setCircleColor(resources.getColor(UtilityHelper.getAccentColorResourceId(activity)));
        lineSet1.setLineWidth(1f);
        lineSet1.setDrawCircleHole(false);
        lineSet1.setDrawCircles(true);
        lineSet1.setCircleHoleColor(resources.getColor(R.color.v95_green));
        lineSet1.setDrawHorizontalHighlightIndicator(false);
        lineSet1.setDrawVerticalHighlightIndicator(false);
        lineSet1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                // The formatter returns an empty label when propData is null; otherwise it keeps
                // the default point label.
                return propData == null ? "" :super.getPointLabel(entry);
            }
        });
        lineSet1.setFillAlpha(255);
        lineSet1.setFillColor(resources.getColor(UtilityHelper.getAccentColorResourceId(activity)));
        lineSet1.setHighLightColor(Color.rgb(244, 117, 117));
        // Value labels and axes detail appear only on full-size charts; circles are drawn in both
        // sizes.
        lineSet1.setDrawValues(fullSized);
        lineSet1.setValueTextSize(14f);
        lineSet1.setValueTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));

        LineData data = new LineData();
        data.addDataSet(lineSet1);


        return data;
    }


    /**
     * Builds one or two flat dashed lines at y 0 with blank value labels. They give the bar chart
     * its "Line" and "Avg" legend entries and, on full size, extend the x range past the projected
     * bar.
     */
    private static LineData generateLineData(final Activity activity, final Resources resources, final float propUnder, final List<PropWagerChartDataItemJson> propData, final boolean fullSized, final String propUnderLabel, final float propOver, final String propOverLabel) {

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<Object> labelValues = new ArrayList<>();


        if (propData != null) {
            for (int i = 0; i < propData.size(); i++) {
                PropWagerChartDataItemJson barItem = propData.get(i);

                values1.add(new Entry(i, 0f));
                values2.add(new Entry(i, 0f));
            }
            // Full size adds two extra x slots, and a third when there are more than five games,
            // which raises data.getXMax(). E.g. 8 games give points up to x 10.
            if (fullSized) {
                values1.add(new Entry(propData.size(), 0f));
                values2.add(new Entry(propData.size(), 0f));
                values1.add(new Entry(propData.size() + 1, 0f));
                values2.add(new Entry(propData.size() + 1, 0f));
            }
            if (fullSized && propData.size() > 5) {
                values1.add(new Entry(propData.size() + 2, 0f));
                values2.add(new Entry(propData.size() + 2, 0f));
            }
        }




        LineDataSet lineSet1 = null;
        LineDataSet lineSet2 = null;

        lineSet1 = new LineDataSet(values1, propUnderLabel);
        lineSet1.setColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
        lineSet1.setCircleColor(resources.getColor(R.color.v95_purple));
        lineSet1.setLineWidth(0.2f);
        lineSet1.setDrawCircleHole(false);
        lineSet1.setDrawCircles(false);
        lineSet1.setCircleHoleColor(resources.getColor(R.color.v95_green));
        lineSet1.setDrawHorizontalHighlightIndicator(false);
        lineSet1.setDrawVerticalHighlightIndicator(false);
        lineSet1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                return "";
            }
        });
        // A fill alpha of 0 keeps any fill invisible; the line itself is 0.2 wide with tiny
        // dashes.
        lineSet1.setFillAlpha(0);
        lineSet1.setFillColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
        lineSet1.setHighLightColor(Color.rgb(244, 117, 117));
        lineSet1.setDrawValues(fullSized);
        lineSet1.setValueTextSize(14f);
        lineSet1.setValueTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));

        lineSet1.enableDashedLine(0.1f, 2f, 0f);

        LineData data = new LineData();
        data.addDataSet(lineSet1);
        // The second flat line exists only on full size, matching the "Avg" guide that
        // createPropBarGraph draws only then.
        if (fullSized) {
            lineSet2 = new LineDataSet(values2, propOverLabel);
            lineSet2.setColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
            lineSet2.setCircleColor(resources.getColor(R.color.v95_purple));
            lineSet2.setDrawCircleHole(false);
            lineSet2.setDrawCircles(false);
            lineSet2.setCircleHoleColor(resources.getColor(R.color.v95_green));
            lineSet2.setDrawHorizontalHighlightIndicator(false);
            lineSet2.setDrawVerticalHighlightIndicator(false);
            lineSet2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getPointLabel(Entry entry) {
                    return "";
                }
            });
            lineSet1.setLineWidth(0.2f);
            lineSet1.setFillAlpha(0);
            lineSet2.setFillColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
            lineSet2.setHighLightColor(Color.rgb(244, 117, 117));
            lineSet2.setDrawValues(fullSized);
            lineSet2.setValueTextSize(14f);
            lineSet2.setValueTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
            lineSet2.enableDashedLine(0.1f, 2f, 0f);

            data.addDataSet(lineSet2);
        }
        return data;
    }


    /**
     * Builds one scatter point per game from projected or scored points. setColors replaces the
     * single colour set just before it, so points cycle through the material template colours.
     */
    private static ScatterData generateScatterData(Resources resources, List<PlayerHistoryItemJson> historyItems, boolean fromProjection) {

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Object> labelValues = new ArrayList<>();

        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); i++) {
                PlayerHistoryItemJson historyItem = historyItems.get(i);
                float value1 = (float) (fromProjection ? historyItem.PointsProjected : historyItem.PointsScored);
                double statUp = historyItem.Ceil;
                double statDown = historyItem.Floor;
                boolean isEven = (i % 2 == 0) ? true : false;
                values1.add(new Entry(i, value1));

            }

            for (int i = 0; i < historyItems.size(); i++) {
                PlayerHistoryItemJson historyItem = historyItems.get(i);
                String salaryString = "";
                if (historyItem.Salary == 0) {
                    salaryString = String.format("-");
                } else if (historyItem.Salary >= 1000) {//thousand
                    float salaryF = historyItem.Salary;
                    float numThousands = salaryF / 1000f;
                    long numThousandsInt = (long) numThousands;
                    if (numThousands == numThousandsInt) {
                        salaryString = String.format("$%dk", numThousandsInt);
                    } else {
                        salaryString = String.format("$%.1fk", numThousands);
                    }
                } else {
                    salaryString = String.format("$%d", historyItem.Salary);
                }
                labelValues.add("" + salaryString);
            }
        }

        ScatterDataSet set1 = new ScatterDataSet(values1, "DataSet 1");
        set1.setColor(resources.getColor(R.color.v95_blue2));
        set1.setColors(ColorTemplate.MATERIAL_COLORS);
        set1.setScatterShapeSize(7.5f);
        set1.setDrawValues(false);
        set1.setValueTextSize(10f);

        ScatterData data = new ScatterData();
        data.addDataSet(set1);

        return data;
    }

    /**
     * Builds one candle per game from Floor to Ceil: open and high are Ceil, close and low are
     * Floor. Whenever Ceil exceeds Floor the candle is decreasing, so it takes the purple stroke
     * style and is drawn hollow; e.g. Floor 8 and Ceil 22 draw an open box from 8 to 22.
     */
    private static CandleData setCandleDataSet(Resources resources, List<PlayerHistoryItemJson> historyItems) {
        ArrayList<CandleEntry> values1 = new ArrayList<>();
        ArrayList<String> labelValues = new ArrayList<>();

        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); i++) {
                PlayerHistoryItemJson historyItem = historyItems.get(i);
                double value1 = (double) historyItem.PointsScored;
                float statUp = (float) historyItem.Ceil;
                float statDown = (float) historyItem.Floor;
                boolean isEven = (i % 2 == 0) ? true : false;
                values1.add(new CandleEntry(i, statUp, statDown, statUp, statDown));
            }

            for (int i = 0; i < historyItems.size(); i++) {
                PlayerHistoryItemJson historyItem = historyItems.get(i);
                String salaryString = "";
                if (historyItem.Salary == 0) {
                    salaryString = String.format("-");
                } else if (historyItem.Salary >= 1000) {//thousand
                    float salaryF = historyItem.Salary;
                    float numThousands = salaryF / 1000f;
                    long numThousandsInt = (long) numThousands;
                    if (numThousands == numThousandsInt) {
                        salaryString = String.format("$%dk", numThousandsInt);
                    } else {
                        salaryString = String.format("$%.1fk", numThousands);
                    }
                } else {
                    salaryString = String.format("$%d", historyItem.Salary);
                }
                labelValues.add(salaryString);
            }
        }


        CandleDataSet set1 = new CandleDataSet(values1, "");
        set1.setDecreasingColor(resources.getColor(R.color.v95_purple));
        set1.setShadowColor(resources.getColor(R.color.v95_green));
        // 0.45 is the largest candle spacing the library accepts, so candles are drawn as narrow
        // as possible.
        set1.setBarSpace(0.45f);
        set1.setDecreasingPaintStyle(Paint.Style.STROKE);
        set1.setValueTextSize(10f);
        set1.setDrawValues(false);
        set1.setColor(resources.getColor(R.color.v95_orange));
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);

        CandleData data = new CandleData();
        data.addDataSet(set1);
        return data;
    }

    /**
     * One slice per entry, sized by Value. Only the first entry can be labelled Over: when its
     * Date reads "OVER" or "O" in any case, slices are coloured green then red; otherwise every
     * slice says Under and the order is red then green.
     */
    private static PieData generatePieData(final Activity activity, final Resources resources, final boolean isOver, final List<PropWagerChartDataItemJson> propData, final boolean fullSized, final SportPropWagerJson propItem) {

        List<PieEntry> values = new ArrayList<>();
        ArrayList<String> labelValues = new ArrayList<>();

        boolean isOverWin = false;
        if (propData != null) {
            for (int i = 0; i < propData.size(); i++) {
                PropWagerChartDataItemJson barItem = propData.get(i);
                float barValue = (float) barItem.Value;

                labelValues.add(barItem.Date);
                // E.g. Value 7 gives "7 Under", or "7 Over" for a first entry marked as over;
                // labels are blanked when not fullSized.
                String label = String.format("%.0f %s", barValue, propItem != null ? propItem.getUnderString() : "Under");
                if (barItem.Date != null && (barItem.Date.equalsIgnoreCase("OVER") || barItem.Date.equalsIgnoreCase("O")) && i == 0) {
                    isOverWin = true;
                    label = String.format("%.0f %s", barValue, propItem != null ? propItem.getOverString() : "Over");
                }
                if (!fullSized) label = "";
                values.add(new PieEntry(barValue, label));
            }
        }

        PieDataSet set1 = new PieDataSet(values, "");

        set1.setSliceSpace(0f);

        // Two colours cycle across the slices, so isOverWin sets the colour of the first two; a
        // third slice would repeat the first colour.
        ArrayList colorsArray = new ArrayList();

        if (isOverWin) {
            colorsArray.add(resources.getColor(UtilityHelper.getColorLightGreenResourceId(activity)));
            colorsArray.add(resources.getColor(UtilityHelper.getColorLightRedResourceId(activity)));
        } else {
            colorsArray.add(resources.getColor(UtilityHelper.getColorLightRedResourceId(activity)));
            colorsArray.add(resources.getColor(UtilityHelper.getColorLightGreenResourceId(activity)));
        }

        set1.setColors(colorsArray);
        set1.setDrawValues(false);
        set1.setDrawIcons(false);

        PieData data = new PieData(set1);
        return data;
    }

    /**
     * Draws a non-touch line of a prop's over/under value across its wager history, with a
     * trailing current-time point. The left axis, its labels and the x labels appear only on full
     * size, and the legend is always off.
     */
    public static void createPropOddsHistoryGraph(final Activity activity, final Resources resources, final CombinedChart chart, final List<SportPropWagerJson> propData, final boolean fullSized, final SportPropWagerJson propItem) {

        chart.setTouchEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);

        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        });

        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setLabelCount(0, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(fullSized);
        leftAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));
        leftAxis.setLabelCount(fullSized ? 4 : 0, true);
        leftAxis.setDrawLabels(fullSized);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(fullSized);
        xAxis.setLabelCount(4);
        xAxis.setPosition(fullSized ? XAxis.XAxisPosition.BOTTOM : XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setGranularity(1f);
        float spaceMinMax = 0.1f;
        // Side padding grows with the point count: 0.1 × (count + 1) for two or more wagers,
        // otherwise 0.1. E.g. 5 wagers give 0.6 units on each side.
        if (propData != null && propData.size() > 1)
            spaceMinMax = spaceMinMax * (1 + propData.size());
        xAxis.setSpaceMin(spaceMinMax);
        xAxis.setSpaceMax(spaceMinMax);
        xAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        final List<String> xVals = generateXAxisPropOdds(propData);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));

        CombinedData data = new CombinedData();

        data.setData(generateLineDataPropLine(activity, resources, propData, fullSized, propItem));

        // Clears any fixed x range left from an earlier call, so the range is derived from the
        // data plus the side padding.
        xAxis.resetAxisMinimum();
        xAxis.resetAxisMaximum();

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(fullSized);

        chart.setData(data);

        chart.getLegend().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHorizontalScrollBarEnabled(true);

        chart.invalidate();

    }

    /**
     * Draws prop results per game as coloured bars against the dashed prop line, with a projected
     * bar after the last game. Full size adds an average line, detailed game labels and a legend
     * without the helper lines; small size is a compact, non-touch strip.
     */
    public static void createPropBarGraph(final Activity activity, final Resources resources, final CombinedChart chart, final List<PropWagerChartDataItemJson> propData, final Map<Integer, PlayerHistoryItemJson> gameMap, final boolean hasTeams, final float baseValue, final float selectedAverage, final float projectedValue, final boolean isOver, final boolean fullSized, final SportPropWagerJson propItem) {

        chart.setTouchEnabled(fullSized);
        chart.setHighlightFullBarEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);

        // draw lines behind bars
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR
        });

        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setLabelCount(0, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(fullSized);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));
        leftAxis.setLabelCount(fullSized ? 4 : 0, true);
        leftAxis.setDrawLabels(fullSized);

        // The average label drops to whole numbers when the one-decimal text is longer than four
        // characters: 7.3 gives "7.3 Avg" and 123.4 gives "123 Av".
        if (fullSized){
            LimitLine averageGuide = null;
            String averageText = "";
            averageText = String.format("%.1f", selectedAverage);
            if (averageText.length() > 4)
                averageText = String.format("%.0f Av", selectedAverage);
            else
                averageText = averageText + " Avg";

            averageGuide = new LimitLine(selectedAverage, averageText);
            averageGuide.setLineWidth(1f);
            averageGuide.enableDashedLine(5f, 2f, 0f);
            averageGuide.setLineColor(resources.getColor(fullSized ? UtilityHelper.getColor2ResourceId(activity) : UtilityHelper.getColor4ResourceId(activity)));
            // The two guide labels go on opposite sides: when the prop line is above the average,
            // its label sits on top and the average label below, and the reverse otherwise.
            averageGuide.setLabelPosition(baseValue > selectedAverage ? LimitLine.LimitLabelPosition.RIGHT_BOTTOM : LimitLine.LimitLabelPosition.RIGHT_TOP);
            averageGuide.setTextSize(12f);
            averageGuide.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));
            leftAxis.addLimitLine(averageGuide);
        }

        // The line label uses the same length rule: 24.5 gives "24.5 Line" (or propItem's line
        // wording), while 112.5 gives "112.5 Ln" (or its short wording).
        String statText = String.format("%.1f", baseValue);
        if (statText.length() > 4)
            statText = String.format("%.1f %s", baseValue, propItem == null ? "Ln" : propItem.getLineShortString());
        else
            statText = statText + String.format(" %s", propItem == null ? "Line" : propItem.getLineString());

        // The prop line guide is always drawn, but it has no label on small charts.
        LimitLine yourGuide = new LimitLine(baseValue, fullSized ? statText : "");
        yourGuide.setLineWidth(1f);
        yourGuide.enableDashedLine(5f, 2f, 0f);
        yourGuide.setLineColor(resources.getColor(fullSized ? UtilityHelper.getColor2ResourceId(activity) : UtilityHelper.getColor4ResourceId(activity)));
        yourGuide.setLabelPosition(baseValue > selectedAverage ? LimitLine.LimitLabelPosition.RIGHT_TOP : LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        yourGuide.setTextSize(12f);
        yourGuide.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));
        // Guides are drawn behind the data so bars cover the dashed lines.
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(yourGuide);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(fullSized);
        xAxis.setPosition(fullSized ? XAxis.XAxisPosition.BOTTOM : XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        final List<String> xVals = generatePropXAxis(activity, resources, propData, gameMap, hasTeams, baseValue, propItem);
        // "Proj" lines up with the projected bar at x = size, and appears only on full size, where
        // labels are visible.
        if (fullSized) xVals.add(String.format("%s", "Proj"));

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));

        CombinedData data = new CombinedData();

        data.setData(generateBarData(activity, resources, baseValue, isOver, propData, projectedValue, fullSized, propItem));
        // Bar data and flat-line data are combined. On full size the flat lines reach past the
        // projected bar, which widens getXMax used below.
        data.setData(generateLineData(activity, resources, baseValue, propData, fullSized, "Line", selectedAverage, "Avg"));

        // The y maximum is 20% above the largest of the data, the prop line and the average. E.g.
        // bars up to 30, a line of 24.5 and an average of 26 give 36.
        float max = data.getYMax();
        max = baseValue > max ? baseValue : max;
        max = selectedAverage > max ? selectedAverage : max;

        leftAxis.setAxisMaximum(max + .20f * max);
        rightAxis.setAxisMaximum(max + .20f * max);

        xAxis.resetAxisMinimum();
        xAxis.resetAxisMaximum();
        // E.g. full size with 8 games: the flat lines end at x 10, so the axis spans -0.5 to 10.5.
        // Small size ends at the projected bar, 8, giving 8.25.
        xAxis.setAxisMaximum(data.getXMax() + (fullSized ? 0.5f : 0.25f));
        if (fullSized) xAxis.setAxisMinimum(-0.5f);
        else xAxis.setAxisMinimum(-0.25f);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(fullSized);

        if (fullSized)
            chart.setXAxisRenderer(new DoubleXLabelAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Indexes xVals directly; positions past the label list get an empty
                    // label.
                    return xVals.size() <= (int) value ? "" : xVals.get((int) value);
                }
            }));

        if (fullSized)
            chart.setExtraOffsets(5, 5, 5, 35);

        chart.setDrawValueAboveBar(false);
        chart.setData(data);

        // Full size shows 5 to 7 x units at once; small size shows the whole row of games plus the
        // projected bar. The view then moves toward the last label so the newest games are visible
        // first.
        chart.setVisibleXRange(5, fullSized ? 7 : propData.size()+1);
        chart.moveViewToX(xVals.size());

        chart.getLegend().setEnabled(fullSized);

        // Entries labelled "Line" or "Avg" (the flat y 0 series) are swapped for default
        // LegendEntry objects placed at the front, so the bar entries keep their relative order.
        if (fullSized){
            LegendEntry[] currLegend = l.getEntries();
            if (currLegend != null) {
                List<LegendEntry> newLegend = new ArrayList<>();
                for(LegendEntry legEntry : currLegend){
                    if (legEntry.label.equalsIgnoreCase("Line") || legEntry.label.equalsIgnoreCase("Avg"))
                    newLegend.add(0, new LegendEntry());
                    else
                    newLegend.add(legEntry);
                }
                l.setEntries(newLegend);
            }

        }

        chart.setDrawGridBackground(false);

        chart.invalidate();

    }

    /**
     * Draws a non-touch pie from prop results with no centre hole and no slice labels on the
     * chart. The legend is on only at full size, where generatePieData keeps the slice labels.
     */
    public static void createPropPieGraph(final Activity activity, final Resources resources, final PieChart chart, final List<PropWagerChartDataItemJson> propData, final float baseValue, final boolean isOver, final boolean fullSized, final SportPropWagerJson propItem) {

        chart.setTouchEnabled(false);
        chart.getDescription().setEnabled(false);

        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        PieData data = generatePieData(activity, resources, isOver, propData, fullSized, propItem);

        // add data
        chart.setData(data);
        chart.getLegend().setEnabled(fullSized);
        // A hole radius of 0, a transparent-circle radius of 0 and transparent colours make the
        // pie solid.
        chart.setHoleRadius(0f);
        chart.setTransparentCircleColor(Color.TRANSPARENT);
        chart.setCenterTextColor(Color.TRANSPARENT);
        chart.setTransparentCircleRadius(0f);
        chart.setDrawEntryLabels(false);

        chart.invalidate();
    }


    /**
     * Draws one line per team item across week indexes, with pinch zoom and scaling turned on, x
     * labels supplied by the caller, an empty legend and a replacement renderer.
     */
    public static void createCombinedGraphDVOA(final Activity activity, final Resources resources, final CombinedChart chart, final List<DVOAChartItem> chartItems, final List<String> xLabels) {

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(true);
        chart.setDragDecelerationEnabled(false);

        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        });

        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setLabelCount(5, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));
        leftAxis.setLabelCount(5, true);
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawLimitLinesBehindData(false);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));

        CombinedData data = new CombinedData();

        data.setData(generateLineDataDVOA(activity, resources, chartItems));

        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        // XMin is used here, unlike the history chart, because a team's first non-null week may
        // not be index 0.
        xAxis.setAxisMinimum(data.getXMin() - 0.25f);

        // y maximum: 1.2 × the data maximum when that is not 0; 1 when both maximum and minimum
        // are 0; otherwise 1.2 × their spread. E.g. max 0 and min -10 give 12.
        float mxAxisMax = 0;
        if (data.getYMax() == 0) {
            if (data.getYMin() == 0) {
                mxAxisMax = data.getYMax() + 1;
            } else {
                mxAxisMax = Math.abs(data.getYMax() - data.getYMin()) * 1.2f;
            }
        } else {
            mxAxisMax = data.getYMax() * 1.2f;
        }
        leftAxis.setAxisMaximum(mxAxisMax);
        rightAxis.setAxisMaximum(mxAxisMax);

        chart.setExtraOffsets(5, 5, 5, 35);

        chart.setData(data);
        // At most five weeks are visible at once; the rest are reached by dragging.
        chart.setVisibleXRangeMaximum(5);

        // An empty custom array leaves the legend with no entries, so team names are not listed.
        l.setCustom(new LegendEntry[0]);

        chart.setRenderer(new MyCombinedChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

        chart.invalidate();
    }


    /**
     * Each item becomes one line with x = week index within item.data and y = its value, and null
     * weeks are skipped. Each entry carries item.TeamId as its data, and colours come from
     * item.Color, which must be text Color.parseColor accepts.
     */
    private static LineData generateLineDataDVOA(final Activity activity, final Resources resources, final List<DVOAChartItem> chartItems) {

        LineData lineData = new LineData();

        List<ArrayList<Entry>> valuesStats = new ArrayList<>();

        // One list per item in the same order, so list i belongs to chartItems.get(i) when it is
        // labelled and coloured below.
        if (chartItems != null) {
            for (DVOAChartItem item : chartItems) {
                valuesStats.add(new ArrayList<Entry>());
            }
        }

        if (chartItems != null) {
            for (int i = 0; i < chartItems.size(); i++) {
                DVOAChartItem item = chartItems.get(i);
                for (int week = 0; week < item.data.size(); ++week) {
                    Double statValue = item.data.get(week);
                    if (statValue != null)
                        valuesStats.get(i).add(new Entry(week, (float) statValue.doubleValue(), item.TeamId));
                }
            }
        }

        if (valuesStats.size() > 0) {
            //fill and display the dataset for each team
            for (int i = 0; i < valuesStats.size(); ++i) {
                List<Entry> stat = valuesStats.get(i);
                if (stat.size() > 0) {
                    LineDataSet lineSet3 = new LineDataSet(stat, chartItems.get(i).Name);

                    lineSet3.setDrawIcons(true);
                    lineSet3.setDrawFilled(false);
                    lineSet3.setDrawCircles(false);
                    lineSet3.setColor(Color.parseColor(chartItems.get(i).Color));

                    lineSet3.setFillColor(Color.parseColor(chartItems.get(i).Color));

                    lineSet3.setCircleColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(i)));
                    lineSet3.setDrawValues(false);
                    lineSet3.setCircleHoleColor(UtilityHelper.getPrimaryColorFromTheme(activity));
                    lineSet3.setFillAlpha(255);

                    lineSet3.setDrawHorizontalHighlightIndicator(false);
                    lineSet3.setDrawVerticalHighlightIndicator(false);
                    lineSet3.setLineWidth(1.2f);

                    lineData.addDataSet(lineSet3);
                }
            }
        }

        return lineData;
    }

    /**
     * Draws a touchable pie with one slice per batter, sized by the chosen stat, with a small
     * centre hole, batter labels on the slices and white value text; the legend is off.
     */
    public static void createDingerPieGraph(final Activity activity, final Resources resources, final PieChart chart, final List<DingerItem> chartItems, final String statType) {

        chart.setTouchEnabled(true);
        chart.getDescription().setEnabled(false);

        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        PieData data = generateDingerPieData(activity, chartItems, statType);

        // add data
        chart.setData(data);
        chart.getLegend().setEnabled(false);

        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(15f);
        chart.setTransparentCircleRadius(18f);
        chart.setDrawEntryLabels(true);
        chart.setEntryLabelTextSize(11);
        chart.setEntryLabelColor(activity.getColor(R.color.fscLineStar_gray0));

        chart.setHoleColor(activity.getColor(UtilityHelper.getColor6ResourceId(activity)));

        chart.invalidate();
    }
    /**
     * Each label is the first letter of BatterName plus ". " and BatterInitials; e.g. name "Abc
     * Def" with initials "AD" gives "A. AD", and an empty name leaves only the initials. Each
     * entry keeps its DingerItem as data.
     */
    private static PieData generateDingerPieData(final Activity activity, final List<DingerItem> chartItems, final String statName) {

        List<PieEntry> values = new ArrayList<>();
        ArrayList<String> labelValues = new ArrayList<>();

        if (chartItems != null) {
            for (int i = 0; i < chartItems.size(); i++) {
                DingerItem barItem = chartItems.get(i);
                Object statValue = barItem.getVariableValueForStat(statName);
                labelValues.add(barItem.BatterInitials);
                String batterInitials = barItem.BatterInitials;
                String description = barItem.BatterName;
                if (description.length() > 0) description = description.substring(0,1) + ". ";
                String label = description + batterInitials;
                float statValueFloat = 0f;
                // Only Double and Integer stat values are read; any other type or null counts as 0
                // and gives an empty slice.
                if (statValue instanceof Double)
                    statValueFloat = (float) ((Double) statValue).doubleValue();
                else if (statValue instanceof Integer)
                    statValueFloat = (int) statValue;

                PieEntry entry = new PieEntry(statValueFloat, label);
                entry.setData(barItem);
                values.add(entry);
            }
        }

        PieDataSet set1 = new PieDataSet(values, "");
        set1.setSliceSpace(1f);
        // This overload takes resource ids and resolves them through the Activity; slices cycle
        // through the ten palette colours in order.
        set1.setColors(RANDOM_PALETTE, activity);
        set1.setDrawValues(true);
        set1.setDrawIcons(true);

        int textColor = activity.getColor(R.color.fscLineStar_white);
        List<Integer> textArr = new ArrayList<>();
        textArr.add(textColor);
        set1.setValueTextColors(textArr);
        set1.setValueTextSize(12f);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                // Value text gets a percent sign, with its precision from decimalPlaceCount(value,
                // 1).
                return String.format("%." + UtilityHelper.decimalPlaceCount(value, 1) + "f%%", value);
            }
        });

        PieData data = new PieData(set1);
        return data;
    }

    /**
     * Draws a non-touch line of ADP values across the history, with a trailing current-time point.
     * It uses the same axis, padding and legend setup as createPropOddsHistoryGraph.
     */
    public static void createBBADPGraph(final Activity activity, final Resources resources, final CombinedChart chart, final List<AdpMiniEntry> hist, final boolean fullSized) {

        chart.setTouchEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);

        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        });

        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setLabelCount(0, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(fullSized);
        leftAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));
        leftAxis.setLabelCount(fullSized ? 4 : 0, true);
        leftAxis.setDrawLabels(fullSized);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(fullSized);
        xAxis.setLabelCount(4);
        xAxis.setPosition(fullSized ? XAxis.XAxisPosition.BOTTOM : XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setGranularity(1f);
        float spaceMinMax = 0.1f;
        // Side padding is 0.1 × (count + 1) for two or more entries, otherwise 0.1; e.g. 3 entries
        // give 0.4.
        if (hist != null && hist.size() > 1)
            spaceMinMax = spaceMinMax * (1 + hist.size());
        xAxis.setSpaceMin(spaceMinMax);
        xAxis.setSpaceMax(spaceMinMax);
        xAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        final List<String> xVals = generateXAxisAdpMini(hist);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));

        CombinedData data = new CombinedData();

        data.setData(generateLineDataAdpLine(activity, resources, hist, fullSized));

        xAxis.resetAxisMinimum();
        xAxis.resetAxisMaximum();

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(fullSized);

        chart.setData(data);

        chart.getLegend().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHorizontalScrollBarEnabled(true);

        chart.invalidate();

    }


    /**
     * Labels come from each entry's dateFromDay with a fixed year argument and its Date, plus a
     * trailing "hh:mm a" current-time label, without a zone name here, matching the repeated last
     * point.
     */
    private static List<String> generateXAxisAdpMini(List<AdpMiniEntry> hist) {

        List<String> values = new ArrayList<>();
        if (hist != null) {
            for (int i = 0; i < hist.size(); ++i) {
                AdpMiniEntry historyItem = hist.get(i);
                String valueTxt = historyItem.dateFromDay(2024, historyItem.Date);
                values.add(String.format("%s",valueTxt));
            }
        }
        Date currentTime = new Date();
        String currentDateString = "Now";
        try {
            TimeZone curTimezone = Calendar.getInstance().getTimeZone();
            SimpleDateFormat mdyFormat = new SimpleDateFormat("hh:mm a");
            mdyFormat.setTimeZone(curTimezone);

            String currentDate = mdyFormat.format(currentTime);
            currentDateString = currentDate;
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        values.add(currentDateString);
        return values;
    }

    /**
     * Places one point per entry at its index with its ADP value, then repeats the last value at x
     * = size to meet the current-time label. Circles and value labels are off.
     */
    private static LineData generateLineDataAdpLine(final Activity activity, final Resources resources, final List<AdpMiniEntry> adpData, final boolean fullSized) {

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Object> labelValues = new ArrayList<>();


        if (adpData != null) {
            for (int i = 0; i < adpData.size(); i++) {
                AdpMiniEntry barItem = adpData.get(i);
                float barValue = (float) barItem.ADP;

                values1.add(new Entry(i, barValue));
            }
            // repeat the last point one step further
            if (adpData.size() > 0) {
                AdpMiniEntry lastBar = adpData.get(adpData.size()-1);
                float barValue = (float) lastBar.ADP;
                values1.add(new Entry(adpData.size(), barValue));
            }

        }



        LineDataSet lineSet1 = null;

        lineSet1 = new LineDataSet(values1, String.format("%s Movement", "Line"));
        lineSet1.setColor(resources.getColor(UtilityHelper.getAccentColorResourceId(activity)));
        lineSet1.setCircleColor(resources.getColor(UtilityHelper.getAccentColorResourceId(activity)));
        lineSet1.setLineWidth(1f);
        lineSet1.setDrawCircleHole(false);
        lineSet1.setDrawCircles(false);
        lineSet1.setCircleHoleColor(resources.getColor(R.color.v95_green));
        lineSet1.setDrawHorizontalHighlightIndicator(false);
        lineSet1.setDrawVerticalHighlightIndicator(false);
        lineSet1.setFillAlpha(255);
        lineSet1.setFillColor(resources.getColor(UtilityHelper.getAccentColorResourceId(activity)));
        lineSet1.setHighLightColor(Color.rgb(244, 117, 117));
        lineSet1.setDrawValues(false);
        lineSet1.setValueTextSize(14f);
        lineSet1.setValueTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));

        LineData data = new LineData();
        data.addDataSet(lineSet1);


        return data;
    }


    /**
     * Draws one line per requested stat type across seasons, with a projection limit line only
     * when exactly one stat type is requested. statTypeList must be non-null whenever salaryInfo
     * is set, because its size is read.
     */
    public static void createCombinedGraphBB(final Activity activity, final Resources resources, final CombinedChart chart, final List<BestBallStatLineYearContainer> seasonItems, final List<String> yearListToShow,  final List<String> statTypeList, final BestBallPlayerSalary salaryInfo) {

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);

        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        });

        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setLabelCount(5, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));
        leftAxis.setLabelCount(5, true);
        leftAxis.removeAllLimitLines();

        LimitLine ll = null;
        float projected = 0;
        if (salaryInfo != null && statTypeList.size() == 1) {
            //Salary Projected...
            projected = (float)salaryInfo.getVariable("sl", statTypeList.get(0));
            String projString = String.format("%.1f Proj", projected);
            String projStringShort = String.format("Proj");
            ll = new LimitLine(projected, projString);
        }


        if (ll != null) {
            ll.setLineWidth(2f);
            ll.enableDashedLine(15f, 7f, 0f);
            ll.setLineColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(0)));
            ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll.setTextSize(12f);
            ll.setTextColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(0)));
            leftAxis.setDrawLimitLinesBehindData(false);
            leftAxis.addLimitLine(ll);
        }

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(activity)));

        final List<String> xVals = generateXAxisBB(seasonItems);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));

        CombinedData data = new CombinedData();

        data.setData(generateLineDataBB(activity, resources, seasonItems, yearListToShow, statTypeList));

        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        xAxis.setAxisMinimum(-0.25f);
        leftAxis.setAxisMaximum(data.getYMax() > projected ? data.getYMax() * 1.2f : projected * 1.2f);
        rightAxis.setAxisMaximum(data.getYMax() > projected ? data.getYMax() * 1.2f : projected * 1.2f);   //1.2f a bit more space

        // The renderer's extra label row is always empty here; season numbers come from the index
        // formatter.
        chart.setXAxisRenderer(new DoubleXLabelAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        }));

        chart.setExtraOffsets(5, 5, 5, 35);

        chart.setData(data);
        // The window is as wide as the number of seasons, so every season is visible without
        // scrolling.
        chart.setVisibleXRangeMaximum(xVals.size());

        chart.invalidate();

    }



    /**
     * Slot j belongs to stat type j. Every season adds one entry to every slot at x = season
     * index, so all lines have the same number of points.
     */
    private static LineData generateLineDataBB(final Activity activity, final Resources resources, final List<BestBallStatLineYearContainer> historyItems, final List<String> yearListToShow, final List<String> statCatListToShow) {

        List<ArrayList<Entry>> valuesStats = new ArrayList<>();

        if (statCatListToShow != null) {
            for (String item : statCatListToShow) {
                valuesStats.add(new ArrayList<Entry>());
            }
        }

        if (historyItems != null) {
            for (int i = 0; i < historyItems.size(); ++i) {
                BestBallStatLineYearContainer yearItem = historyItems.get(i);
                if (statCatListToShow != null) {
                    for (int j = 0; j < statCatListToShow.size(); ++j) {
                        double statValue = yearItem.getVariable("sl", statCatListToShow.get(j));
                        valuesStats.get(j).add(new Entry(i, (float) statValue));
                    }
                }
            }
        }

        LineData lineData = new LineData();
        if (valuesStats.size() > 0) {
            //fill and display the dataset for each stat category chosen
            for (int i = 0; i < valuesStats.size(); ++i) {
                List<Entry> stat = valuesStats.get(i);
                if (stat.size() > 0) {
                    LineDataSet lineSet3 = new LineDataSet(stat, statCatListToShow.get(i));

                    // Colour follows the slot index, so stat type 0 gets the first palette colour,
                    // type 1 the second, wrapping after ten.
                    int index = i;
                    lineSet3.setDrawFilled(false);
                    lineSet3.setDrawCircles(false);
                    lineSet3.setColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(index)));

                    lineSet3.setFillColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(index)));

                    lineSet3.setCircleColor(resources.getColor(ChartMakerHelper.getPalleteFromIndex(index)));
                    lineSet3.setDrawValues(false);
                    lineSet3.setCircleHoleColor(UtilityHelper.getPrimaryColorFromTheme(activity));
                    lineSet3.setFillAlpha(65);

                    lineSet3.setDrawHorizontalHighlightIndicator(false);
                    lineSet3.setDrawVerticalHighlightIndicator(false);
                    lineSet3.setLineWidth(1f);

                    lineData.addDataSet(lineSet3);
                }
            }
        }

        return lineData;
    }




}
