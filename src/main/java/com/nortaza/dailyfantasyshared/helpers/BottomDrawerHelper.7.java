package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.CustomHistoryView;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

/**
 * Builds the per-game columns of a player's history strip in the bottom drawer, and routes the
 * game-filter boxes to the drawer that matches them.
 */
public class BottomDrawerHelper {

    /**
     * Builds one history column whose middle section depends on ChartViewMode. In Stats mode it
     * shows a stats table in a 180dp column with no salary or icon rows. In the other modes it
     * shows a salary row, a CustomHistoryView chart and an icon row in a 150dp column. Any
     * exception is reported and the column is dropped.
     */
    private static void addHistoryViewLegacy(ChartViewEnum ChartViewMode, SportPeriod CurrentPeriod, LinearLayout l_LinearLayout, SportDescriptionJson sportDesc, Context context, Resources resources, boolean alt, double highHistory, PlayerHistoryItemJson ppHistoryItem) {
        try {
            int fscLineStar_gray1 = resources.getColor(R.color.fscLineStar_gray1);
            int fscLineStar_gray2 = resources.getColor(R.color.fscLineStar_gray2);
            int fscLineStar_SlateBlue = resources.getColor(R.color.fscLineStar_SlateBlue);
            int fscLineStar_SlateBlueDark = resources.getColor(R.color.fscLineStar_SlateBlueDark);
            int fscLineStar_white = resources.getColor(R.color.fscLineStar_white);
            int fscLineStar_gray8 = resources.getColor(R.color.fscLineStar_gray8);
            int fscLineStar_gray10 = resources.getColor(R.color.fscLineStar_gray10);
            int fscLineStar_green = resources.getColor(R.color.fscLineStar_green);
            int fscLineStar_lightgreen = resources.getColor(R.color.fscLineStar_lightgreen);
            int fscLineStar_red = resources.getColor(R.color.fscLineStar_red);
            int fscLineStar_yellowText = resources.getColor(R.color.fscLineStar_yellowText);
            int fscLineStar_blue = resources.getColor(R.color.fscLineStar_blue);

            LinearLayout ll = new LinearLayout(context);

            boolean isTeamSport = sportDesc.getHasTeams();

            int width = isTeamSport ? 40: 60;

            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(AppHelper.convertDp(width,context),AppHelper.convertDp(ChartViewMode==ChartViewEnum.Stats ? 180 : 150, context)));
            ll.setBackgroundColor(alt ? fscLineStar_gray1 : fscLineStar_gray2);
            ll.setClickable(false);

            if (ChartViewMode != ChartViewEnum.Stats) {
                //salary
                TextView salaryTextView = new TextView(context);
                LinearLayout.LayoutParams salaryparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                salaryTextView.setLayoutParams(salaryparams);
                // A salary of 0 shows "-". Salaries of 1000 or more are shown in thousands, and
                // the decimal is dropped only when the value is whole: 7000 becomes "$7k" and 7500
                // becomes "$7.5k". The division is done in float, so very large salaries may
                // round. Salaries under 1000 are shown as whole dollars.
                if(ppHistoryItem.Salary==0)
                    salaryTextView.setText("-");
                else if(ppHistoryItem.Salary>=1000) {
                    float salary = (float) ppHistoryItem.Salary / 1000;
                    if (salary == (long) salary)
                        salaryTextView.setText(String.format("$%dk", (long) salary));
                    else
                        salaryTextView.setText(String.format("$%.1fk", salary));
                }
                else {
                    salaryTextView.setText(String.format("$%d", ppHistoryItem.Salary));
                }
                salaryTextView.setTextColor(fscLineStar_lightgreen);
                salaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f);
                salaryTextView.setGravity(Gravity.CENTER);
                salaryTextView.setClickable(false);

                // The column for the current period is picked out in blue, both here and in the
                // period label below.
                if(CurrentPeriod.getID()==ppHistoryItem.PeriodId)
                {
                    salaryTextView.setBackgroundColor(fscLineStar_blue);
                }
                else
                {
                    salaryTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
                }
                ll.addView(salaryTextView);
            }

            if (ChartViewMode == ChartViewEnum.Stats) {
                LinearLayout ll2 = new LinearLayout(context);
                ll2.setOrientation(LinearLayout.VERTICAL);
                ll2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                ll2.setBackgroundColor(alt ? fscLineStar_SlateBlue : fscLineStar_SlateBlueDark);
                ll2.setClickable(false);

                // One row per stat key, with the label taking 3 parts of the width and the value
                // taking 2. The order follows the map's own key order. Each value is cut to an
                // int, so 12.7 shows "12". A null value throws, and the catch then drops the whole
                // column.
                if (ppHistoryItem.Stats != null && ppHistoryItem.Stats.size() > 0) {
                    for (String label : ppHistoryItem.Stats.keySet()) {
                        LinearLayout ll3 = new LinearLayout(context);
                        ll3.setOrientation(LinearLayout.HORIZONTAL);
                        ll3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ll3.setClickable(false);
                        ll2.addView(ll3);

                        Double value = ppHistoryItem.Stats.get(label);

                        TextView headerTextView2 = new TextView(context);
                        headerTextView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
                        headerTextView2.setText(label);
                        headerTextView2.setClickable(false);
                        headerTextView2.setTextColor(fscLineStar_white);
                        headerTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
                        headerTextView2.setGravity(Gravity.RIGHT);
                        headerTextView2.setSingleLine(true);
                        headerTextView2.setTypeface(null, Typeface.BOLD);
                        headerTextView2.setPadding(3, 0, 3, 0);
                        ll3.addView(headerTextView2);

                        TextView headerTextView3 = new TextView(context);
                        headerTextView3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
                        headerTextView3.setText(String.format("%d", value.intValue()));
                        headerTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                        headerTextView3.setClickable(false);
                        headerTextView3.setTextColor(fscLineStar_white);
                        headerTextView3.setGravity(Gravity.CENTER);
                        headerTextView3.setTypeface(null, Typeface.BOLD);
                        headerTextView3.setSingleLine(true);
                        ll3.addView(headerTextView3);
                    }
                }
                ll.addView(ll2);
            } else if (ChartViewMode == ChartViewEnum.Mins) {
                CustomHistoryView hv = new CustomHistoryView(context, null);
                hv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                // Every column uses the same scale, from 0 to highHistory, so bar heights can be
                // compared across columns. highHistory is cut to an int.
                hv.updateMinMax(0, (int) highHistory);
                hv.setClickable(false);

                hv.setValues(ppHistoryItem.PointsProjected, ppHistoryItem.PointsScored, ppHistoryItem.Ceil, ppHistoryItem.Floor);
                // Items that were not projected draw only the scored value. Otherwise a minutes
                // value is drawn as the third stat: "MINS" is tried first, then "TOI", and 0 is
                // used if neither key is present. If Stats is null, no third value is set.
                if (!ppHistoryItem.WasProjected())
                    hv.setOnlyDrawScored();
                else if (ppHistoryItem.Stats != null) {
                    double mins = 0;

                    if(ppHistoryItem.Stats.containsKey("MINS"))
                        mins = ppHistoryItem.Stats.get("MINS");
                    else if(ppHistoryItem.Stats.containsKey("TOI"))
                        mins = ppHistoryItem.Stats.get("TOI");

                    hv.setThirdStatValue(mins);
                }

                hv.setClickable(false);
                ll.addView(hv);
            } else if(ChartViewMode == ChartViewEnum.Normal) {
                CustomHistoryView hv = new CustomHistoryView(context, null);
                hv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                hv.updateMinMax(0, (int) highHistory);
                hv.setClickable(false);

                hv.setValues(ppHistoryItem.PointsProjected, ppHistoryItem.PointsScored, ppHistoryItem.Ceil, ppHistoryItem.Floor);
                if (!ppHistoryItem.WasProjected())
                    hv.setOnlyDrawScored();

                hv.setClickable(false);
                ll.addView(hv);
            }

            if (ChartViewMode != ChartViewEnum.Stats) {
                LinearLayout ll2 = new LinearLayout(context);
                // Icon row with a 15dp height. The lineup-order icon takes the place of the
                // starter icon; it is not shown alongside it. The overtime, perfect-lineup and
                // injury icons are added after it in that order.
                ll2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDpToPixel(15,context)));
                ll2.setGravity(Gravity.CENTER);
                ll2.setClickable(false);
                if(isTeamSport) {
                    if(ppHistoryItem.LineupOrder>0) {
                        addImageToLayout(context, ll2, ViewHelper.getLineupOrderImageResourceId(ppHistoryItem.LineupOrder), null, 12, false);
                    }
                    else if(ppHistoryItem.WasStarter()) {
                        addImageToLayout(context, ll2, R.drawable.v95_icon_alert_expected_starter, null, 8, false);
                    }
                }

                if(ppHistoryItem.HadOverTime()) {
                    addImageToLayout(context, ll2, R.drawable.overtime, null, 8, false);
                }

                if(ppHistoryItem.WasInPerfectLineup()) {
                    addImageToLayout(context, ll2, R.drawable.v95_icon_alert_perfect, null, 8, false);
                }

                if(ppHistoryItem.WasInjured()) {
                    int imgId = ppHistoryItem.getInjury().getImageResourceId();
                    // An injury with no image (id 0 or below) adds no icon.
                    if(imgId>0) {
                        addImageToLayout(context, ll2, imgId, null, 8, false);
                    }
                }

                ll.addView(ll2);
            }

            if (ppHistoryItem.Opponent != null && ppHistoryItem.Opponent.length() > 0) {
                TextView opponentTextView = new TextView(context);

                LinearLayout.LayoutParams opponentparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDp(13,context));
                opponentTextView.setTextSize(isTeamSport?10:8);
                opponentTextView.setTypeface(null, Typeface.BOLD);
                opponentTextView.setGravity(Gravity.CENTER);
                opponentTextView.setLayoutParams(opponentparams);
                opponentTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);

                // An "@" prefix marks an away game, but only for team sports.
                opponentTextView.setText(!ppHistoryItem.WasHomeGame() && isTeamSport ? String.format("@%s", ppHistoryItem.Opponent) : String.format("%s", ppHistoryItem.Opponent));
                // For team sports, and only when the item was projected, the opponent colour shows
                // OppRank. A rank of 0.7 or more is green, below 0.3 is red, and anything between
                // is yellow. In all other cases the text is white.
                opponentTextView.setTextColor((!isTeamSport || !ppHistoryItem.WasProjected()) ? fscLineStar_white : ((ppHistoryItem.OppRank >= .7) ? fscLineStar_green : (ppHistoryItem.OppRank < .3) ? fscLineStar_red : fscLineStar_yellowText));
                opponentTextView.setClickable(false);
                opponentTextView.setShadowLayer(1, -1, 1, fscLineStar_gray8);
                ll.addView(opponentTextView);
            }
            boolean isTeams = sportDesc.getHasTeams();
            if (isTeams) {
                TextView tableTextView = new TextView(context);

                LinearLayout.LayoutParams woparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                tableTextView.setGravity(Gravity.CENTER);
                tableTextView.setLayoutParams(woparams);
                tableTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                tableTextView.setTextColor(fscLineStar_white);

                if(ppHistoryItem.GameFlags>0) {
                    // The result cell reads as a coloured letter followed by the score, e.g. "W
                    // 24-17". The letter is drawn 1.1x larger than the score.
                    SpannableStringBuilder str = new SpannableStringBuilder();
                    String codeString = "?";
                    int color = R.color.fscLineStar_blue;
                    int lower = 0;
                    int higher = 0;

                    // game flags: 4 = tie, 1 = loss, 2 = win
                    if (ppHistoryItem.GameFlags == 4) {
                        color = R.color.fscLineStar_orange;
                        higher = ppHistoryItem.AwayTeamScore;
                        lower = ppHistoryItem.AwayTeamScore;
                        codeString = "T";
                    }
                    else if (ppHistoryItem.GameFlags == 1) {
                        codeString = "L";
                        color = R.color.fscLineStar_red;
                        lower = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.HomeTeamScore : ppHistoryItem.AwayTeamScore;
                        higher = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.AwayTeamScore : ppHistoryItem.HomeTeamScore;
                    } else if (ppHistoryItem.GameFlags == 2) {
                        codeString = "W";
                        color = R.color.fscLineStar_green;
                        lower = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.AwayTeamScore : ppHistoryItem.HomeTeamScore;
                        higher = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.HomeTeamScore : ppHistoryItem.AwayTeamScore;
                    }
                    ViewHelper.appendSpannable(resources, str, codeString, 1.1f, color);
                    ViewHelper.appendSpannable(resources, str, String.format(" %d-%d", lower, higher), 1.0f, R.color.fscLineStar_white);

                    tableTextView.setText(str);
                }
                else
                    tableTextView.setText("");
                tableTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
                tableTextView.setLines(1);
                ll.addView(tableTextView);
            }

            TextView periodTextView = new TextView(context);

            LinearLayout.LayoutParams periodParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDp(13,context));
            periodTextView.setGravity(Gravity.CENTER);
            periodTextView.setLayoutParams(periodParams);
            String periodLabel = ppHistoryItem.PeriodName;
            if(periodLabel!=null) {

                // Only the part before the first comma is kept, so "Week 3, Sun" becomes "Week 3".
                // A comma at index 0 leaves the label whole. Labels of 8 or more characters use
                // 6dip text and labels of 7 characters use 7dip, so they fit the narrow column.
                int idx = periodLabel.indexOf(",");
                if(idx>0)
                    periodLabel = periodLabel.substring(0,idx);
                if (periodLabel.length() >= 8) {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6f);
                } else if (periodLabel.length() >= 7) {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
                } else {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                }
            }

            if(CurrentPeriod.getID()==ppHistoryItem.PeriodId)
            {
                periodTextView.setBackgroundColor(fscLineStar_blue);
            }
            else
            {
                periodTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
            }

            periodTextView.setTextColor(fscLineStar_white);
            // When there is no period name the label is blank, but the row is still added so the
            // column height does not change.
            periodTextView.setText(periodLabel!=null?periodLabel:"");
            periodTextView.setClickable(false);

            ll.addView(periodTextView);

            l_LinearLayout.addView(ll);
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds one fixed-height column (180dp) for a single history item: a stats table that takes
     * the leftover height, then the opponent, the result and period rows. Any exception is
     * reported and the column is skipped, so one bad item does not stop the rest of the strip.
     */
    private static void addHistoryView(SportPeriod CurrentPeriod, LinearLayout l_LinearLayout, SportDescriptionJson sportDesc, Context context, Resources resources, boolean alt, double highHistory, PlayerHistoryItemJson ppHistoryItem) {
        try {
            LinearLayout ll = new LinearLayout(context);

            boolean isTeamSport = sportDesc.getHasTeams();

            int width = isTeamSport ? 40: 60;
            int fscLineStar_gray1 = resources.getColor(R.color.fscLineStar_gray1);
            int fscLineStar_gray2 = resources.getColor(R.color.fscLineStar_gray2);
            int fscLineStar_SlateBlue = resources.getColor(R.color.fscLineStar_SlateBlue);
            int fscLineStar_SlateBlueDark = resources.getColor(R.color.fscLineStar_SlateBlueDark);
            int fscLineStar_white = resources.getColor(R.color.fscLineStar_white);
            int fscLineStar_gray8 = resources.getColor(R.color.fscLineStar_gray8);
            int fscLineStar_gray10 = resources.getColor(R.color.fscLineStar_gray10);
            int fscLineStar_green = resources.getColor(R.color.fscLineStar_green);
            int fscLineStar_red = resources.getColor(R.color.fscLineStar_red);
            int fscLineStar_yellowText = resources.getColor(R.color.fscLineStar_yellowText);
            int fscLineStar_blue = resources.getColor(R.color.fscLineStar_blue);


            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(AppHelper.convertDp(width,context),AppHelper.convertDp(180, context)));
            ll.setBackgroundColor(alt ? fscLineStar_gray1 : fscLineStar_gray2);
            ll.setClickable(false);

            LinearLayout ll2 = new LinearLayout(context);
            ll2.setOrientation(LinearLayout.VERTICAL);
            ll2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            ll2.setBackgroundColor(alt ? fscLineStar_SlateBlue : fscLineStar_SlateBlueDark);
            ll2.setClickable(false);

            if (ppHistoryItem.Stats != null && ppHistoryItem.Stats.size() > 0) {
                for (String label : ppHistoryItem.Stats.keySet()) {
                    LinearLayout ll3 = new LinearLayout(context);
                    ll3.setOrientation(LinearLayout.HORIZONTAL);
                    ll3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll3.setClickable(false);
                    ll2.addView(ll3);

                    Double value = ppHistoryItem.Stats.get(label);

                    TextView headerTextView2 = new TextView(context);
                    headerTextView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
                    headerTextView2.setText(label);
                    headerTextView2.setClickable(false);
                    headerTextView2.setTextColor(fscLineStar_white);
                    headerTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
                    headerTextView2.setGravity(Gravity.RIGHT);
                    headerTextView2.setSingleLine(true);
                    headerTextView2.setTypeface(null, Typeface.BOLD);
                    headerTextView2.setPadding(3, 0, 3, 0);
                    ll3.addView(headerTextView2);

                    TextView headerTextView3 = new TextView(context);
                    headerTextView3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
                    headerTextView3.setText(String.format("%d", value.intValue()));
                    headerTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    headerTextView3.setClickable(false);
                    headerTextView3.setTextColor(fscLineStar_white);
                    headerTextView3.setGravity(Gravity.CENTER);
                    headerTextView3.setTypeface(null, Typeface.BOLD);
                    headerTextView3.setSingleLine(true);
                    ll3.addView(headerTextView3);
                }
            }
            ll.addView(ll2);

            if (ppHistoryItem.Opponent != null && ppHistoryItem.Opponent.length() > 0) {
                TextView opponentTextView = new TextView(context);

                LinearLayout.LayoutParams opponentparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDp(13,context));
                opponentTextView.setTextSize(!isTeamSport ? 8:10);
                opponentTextView.setTypeface(null, Typeface.BOLD);
                opponentTextView.setGravity(Gravity.CENTER);
                opponentTextView.setLayoutParams(opponentparams);
                opponentTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);

                opponentTextView.setText(!ppHistoryItem.WasHomeGame() && isTeamSport ? String.format("@%s", ppHistoryItem.Opponent) : String.format("%s", ppHistoryItem.Opponent));
                opponentTextView.setTextColor((!isTeamSport || !ppHistoryItem.WasProjected()) ? fscLineStar_white : ((ppHistoryItem.OppRank >= .7) ? fscLineStar_green : (ppHistoryItem.OppRank < .3) ? fscLineStar_red : fscLineStar_yellowText));
                opponentTextView.setClickable(false);
                opponentTextView.setShadowLayer(1, -1, 1, fscLineStar_gray8);
                ll.addView(opponentTextView);
            }
            boolean isTeams = sportDesc.getHasTeams();
            if (isTeams) {
                TextView tableTextView = new TextView(context);

                LinearLayout.LayoutParams woparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                tableTextView.setGravity(Gravity.CENTER);
                tableTextView.setLayoutParams(woparams);
                tableTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                tableTextView.setTextColor(fscLineStar_white);
                // A GameFlags value of zero or below means there is no result, so the cell is left
                // blank. It is still added so the columns stay the same height.
                if(ppHistoryItem.GameFlags>0) {
                    SpannableStringBuilder str = new SpannableStringBuilder();
                    String codeString = "?";
                    int color = R.color.fscLineStar_blue;
                    int lower = 0;
                    int higher = 0;

                    // game flags: 4 = tie, 1 = loss, 2 = win
                    if (ppHistoryItem.GameFlags == 4) {
                        color = R.color.fscLineStar_orange;
                        higher = ppHistoryItem.AwayTeamScore;
                        lower = ppHistoryItem.AwayTeamScore;
                        codeString = "T";
                    }
                    else if (ppHistoryItem.GameFlags == 1) {
                        codeString = "L";
                        color = R.color.fscLineStar_red;
                        lower = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.HomeTeamScore : ppHistoryItem.AwayTeamScore;
                        higher = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.AwayTeamScore : ppHistoryItem.HomeTeamScore;
                    } else if (ppHistoryItem.GameFlags == 2) {
                        codeString = "W";
                        color = R.color.fscLineStar_green;
                        lower = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.AwayTeamScore : ppHistoryItem.HomeTeamScore;
                        higher = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.HomeTeamScore : ppHistoryItem.AwayTeamScore;
                    }
                    ViewHelper.appendSpannable(resources, str, codeString, 1.1f, color);
                    ViewHelper.appendSpannable(resources, str, String.format(" %d-%d", lower, higher), 1.0f, R.color.fscLineStar_white);

                    tableTextView.setText(str);
                }
                else
                    tableTextView.setText("");
                tableTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
                tableTextView.setLines(1);
                ll.addView(tableTextView);
            }

            TextView periodTextView = new TextView(context);

            LinearLayout.LayoutParams periodparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDp(13,context));
            periodTextView.setGravity(Gravity.CENTER);
            periodTextView.setLayoutParams(periodparams);
            String periodLabel = ppHistoryItem.PeriodName;
            if(periodLabel!=null) {

                int idx = periodLabel.indexOf(",");
                if(idx>0)
                    periodLabel = periodLabel.substring(0,idx);
                if (periodLabel.length() >= 8) {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6f);
                } else if (periodLabel.length() >= 7) {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
                } else {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                }
            }

            if(CurrentPeriod.getID()==ppHistoryItem.PeriodId)
            {
                periodTextView.setBackgroundColor(fscLineStar_blue);
            }
            else
            {
                periodTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
            }

            periodTextView.setTextColor(fscLineStar_white);
            periodTextView.setText(periodLabel!=null?periodLabel:"");
            periodTextView.setClickable(false);

            ll.addView(periodTextView);

            l_LinearLayout.addView(ll);
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * gameFilterBoxIndex chooses the drawer: 0 opens the site/sport selector, 1 the contests or
     * slate grid, 2 the games or period grid, 3 the standalone slate grid, and 4 the prop teams or
     * scores selector. Any other index does nothing. Props mode is read from getActiveMode(), not
     * from navItemEnum. Only box 4 checks navItemEnum for Props, and only boxes 0 and 1 check it
     * for BestBall.
     */
    public static void showGameFilterBottomDrawer(Activity activity, final NavItemEnum navItemEnum, SportPeriod sportPeriod, final boolean filterGames, int gameFilterBoxIndex, final SlateRecyclerAdapter.SlateSelectedInterface slateSelectedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectedCallback) {
        boolean isProjViewMode = BottomDrawerHelper.getActiveMode() != NavItemEnum.Props;

        if(gameFilterBoxIndex == 3) {
            showSlateGridStandaloneBottomDrawer(activity,slateSelectedCallback,gameSelectedCallback);
        }
        else if(gameFilterBoxIndex == 4)
        {
            if(navItemEnum == NavItemEnum.Props)
                showPropTeamsGrid(activity,sportPeriod);
            else
                showScoresGameSelector(activity, true);
        }
        else if(gameFilterBoxIndex==2)
        {
            if(isProjViewMode)
                showScoresGameSelector(activity, true);
            else
                showPeriodGrid(activity, null);
        }
        else if(gameFilterBoxIndex==0) {
            // BestBall is checked before the Props mode, so BestBall always opens its own
            // selector.
            if(navItemEnum == NavItemEnum.BestBall)
                showSiteSportSelector(activity,NavItemEnum.BestBall);
            else if(isProjViewMode)
                showSiteSportSelector(activity,NavItemEnum.Projections);
            else
                showSiteSportSelector(activity,NavItemEnum.Props);
        }
        else if(gameFilterBoxIndex==1) {
            if(navItemEnum == NavItemEnum.BestBall)
                showBBContests(activity);
            else if(isProjViewMode)
                showCombinedPeriodSlateGrid(activity, null, slateSelectedCallback);
            else
                showCombinedSiteAndSportsBookGrid(activity, null);
        }
    }
}
