package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the player history chart. Each history entry is drawn as one column, with a season label
 * inserted wherever the year changes.
 */
public class BottomDrawerHelper {
//region Public
    // This method updates the Player object in the passed in List<PlayerHistoryItemJson> with the proper information
    // It also creates the in memory items for the chart (history view)
    // It returns the List<PlayerHistoryItemJson> of items that were added to the chart
    public static List<PlayerHistoryItemJson> populateNewChartView(SportDescriptionJson sport, SportPeriod dateGroup,
                                                            SalaryInfo player, List<PlayerHistoryItemJson> playerHistory,
                                                            LinearLayout parent, Activity activity) {
        // Collects the entries in the order they are drawn (oldest first), so callers can match
        // each column to its entry.
        List<PlayerHistoryItemJson> keysToUse = new ArrayList<>();
        int gamePeriodSelected = dateGroup.getID();
        int maxPeriodID = -1;
        boolean matchFound = false;
        for (PlayerHistoryItemJson h : playerHistory) {
            // Only the entry for the selected period and this player's game is refreshed with the
            // current projection and score. Every other entry keeps its stored values.
            if ((h.PeriodId == gamePeriodSelected) && (player.GameId == h.GID)) {
                h.PointsProjected = player.getProjected();
                h.PointsScored = player.getScored();
                h.Ceil = player.getProjectedCeiling();
                h.Floor = player.getProjectedFloor();
                matchFound = true;
            }
            maxPeriodID = Math.max(h.PeriodId, maxPeriodID);
        }

        // There is no stored entry for the selected game yet, so one is built from the live player
        // data and added to the history.
        if (!matchFound) {
            int total;
            int matchupRating = player.getMatchupRankTotal();
            // A positive matchup total from the player is preferred. Otherwise the period's
            // maximum rating is used as the divisor.
            if (matchupRating > 0) {
                total = matchupRating;
            } else {
                total = dateGroup.getmMaxMatchupRating();
            }
            PlayerHistoryItemJson json = new PlayerHistoryItemJson();
            json.Ceil = player.getProjectedCeiling();
            json.Floor = player.getProjectedFloor();
            // Stores the opponent rank as a fraction of the total. For example, rank 5 of 30 gives
            // about 0.167.
            json.OppRank = (float)player.getOpposingRank() / total;
            json.PeriodName = dateGroup.getName();
            json.Salary = player.getSalary();
            json.PointsProjected = player.getProjected();
            json.PeriodId = dateGroup.getID();
            json.GID = player.getGameId();
            // Convert to .NET format
            json.GameTime = player.getGameDate().getTime() * 10000 + 621355968000000000L;
            GameInfo info  = player.getGameInfo();
            GameInfoJson game = null;
            if (info != null) {
                game = info.getGameJson();
            }
            if (game != null) {
                json.AwayTeamScore = game.mAwayTeamPoints;
                json.HomeTeamScore = game.mHomeTeamPoints;
                // Bit 8 of Flags is set when the player's team is the home team of the game.
                if (game.mHomeTeamId == player.getPlayerTeamId()) {
                    json.Flags |= 8;
                }
                if (game.getScoreStatus() == ScoreEnteredStatus.Final) {
                    if (game.mHomeTeamPoints == game.mAwayTeamPoints) {
                        // Draw
                        json.GameFlags |= 4;
                    } else if ((player.getPlayerTeamId() == game.mAwayTeamId && game.mAwayTeamPoints > game.mHomeTeamPoints) ||
                            (player.getPlayerTeamId() == game.mHomeTeamId && game.mHomeTeamPoints > game.mAwayTeamPoints)) {
                        // Win
                        json.GameFlags |= 2;
                    } else {
                        // Loss
                        json.GameFlags |= 1;
                    }
                }
            }
            // -100 marks a game with no score entered yet, so it can be told apart from a real
            // score of zero.
            if (player.getScoreStatus() == ScoreEnteredStatus.None) {
                json.PointsScored = -100;
            } else {
                json.PointsScored = player.getScored();
            }
            json.Opponent = sport.getHasTeams() ? player.getOpposingTeamAbbreviation() :
                    dateGroup.getLocationName();
            json.SetWasProjected();
            if (sport.getHasTeams() && player.isStarter()) {
                json.SetWasStarter();
            }
            // The home game flag is set only when the home abbreviation differs from the
            // opponent's abbreviation.
            if (sport.getHasTeams() && (!player.getHomeTeamAbbrevation().equalsIgnoreCase(player.getOpposingTeamAbbreviation()))) {
                json.SetWasHomeGame();
            }
            // The lineup number must be populated before it is read on the next line.
            player.populateLineupNumber();
            json.LineupOrder = player.getLineupNumber();

            // Insert keeping the list ordered by descending game time
            int index;
            // Finds the first entry older than the new one. Entries with equal times stay ahead of
            // it. On an empty list the index stays 0.
            for (index = 0; index < playerHistory.size(); index++) {
                PlayerHistoryItemJson item = playerHistory.get(index);
                if (item.GameTime < json.GameTime) {
                    break;
                }
            }
            playerHistory.add(index, json);
        }

        // A year of 0 or less never starts a separator, so entries without a year simply follow
        // the previous season.
        int lastSeasonYear = 0;
        int count = 0;

        // The below will create the visual stats of the player playing at different periods during the season
        for (int index = playerHistory.size() - 1; index >= 0; index--) {
            PlayerHistoryItemJson json = playerHistory.get(index);
            if ((lastSeasonYear != json.Year) && (json.Year > 0)) {
                lastSeasonYear = json.Year;
                addSeasonSeperator(parent, activity, activity.getResources(), json.Year);
            }
            keysToUse.add(json);
            // The pre-increment makes every second column true, which drives alternating column
            // styling.
            addHistoryView(dateGroup, parent, sport, activity, activity.getResources(), ((++count % 2) == 0), 0, json);
        }

        return keysToUse;
    }

    // This method creates the in memory items for the chart (history view)
    // This chart is the older style based on static columns
    // This method does UI updates only
    public static void populateNewChartViewLegacyUIOnly(ChartViewEnum viewType, final HorizontalScrollView chartViewScroller,
                                             final LinearLayout chartViewGraphHolder,
                                             SportDescriptionJson sport, SportPeriod dateGroup,
                                             final SalaryInfo player, List<PlayerHistoryItemJson> playerHistory,
                                             Resources resources, Context activity) {
        dateGroup.getID();
        double maxValueOnChart = 0.0D;
        // The scale takes the largest of ceiling, projection and score, plus minutes in the Mins
        // view. Every column is scaled against this one value.
        for (PlayerHistoryItemJson h : playerHistory) {
            if (viewType == ChartViewEnum.Mins) {
                maxValueOnChart = Math.max(h.getMinutesPlayed(), maxValueOnChart);
            }
            maxValueOnChart = Math.max(h.Ceil,maxValueOnChart);
            maxValueOnChart = Math.max(h.PointsProjected,maxValueOnChart);
            maxValueOnChart = Math.max(h.PointsScored,maxValueOnChart);
        }

        // 15% headroom
        maxValueOnChart += 0.15*maxValueOnChart;

        // The below will create the visual stats of the player playing at different periods during the season
        int lastSeasonYear = 0;
        int count = 0;
        for (int index = 0; index < playerHistory.size(); index++) {
            PlayerHistoryItemJson json = playerHistory.get(index);
            if ((lastSeasonYear != json.Year) && (json.Year > 0)) {
                lastSeasonYear = json.Year;
                addSeasonSeperator(chartViewGraphHolder, activity, resources, json.Year);
            }
            // Accent strips of 10 px are placed on both sides of the current player's game to
            // highlight its column. A null player gets no highlight.
            if (player != null && json.GID == player.getGameId()) {
                // Add the point gap
                LinearLayout r =new LinearLayout(activity);
                r.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
                r.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(activity));
                r.setClickable(false);
                chartViewGraphHolder.addView(r);
            }
            addHistoryViewLegacy(viewType, dateGroup, chartViewGraphHolder, sport, activity, resources, ((++count % 2) == 0),
                    maxValueOnChart, json);
            if (player != null && json.GID == player.getGameId()) {
                // Add the point gap
                LinearLayout r = new LinearLayout(activity);
                r.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
                r.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(activity));
                r.setClickable(false);
                chartViewGraphHolder.addView(r);
            }
        }
        // The scroll is delayed so the columns added above have been laid out before scrolling to
        // the right end, where the newest games sit.
        chartViewScroller.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll to the right side
                chartViewScroller.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 500L);
        chartViewScroller.setFocusableInTouchMode(false);
        chartViewScroller.setFillViewport(true);
    }

    // This method updates the Player object in the passed in List<PlayerHistoryItemJson> with the proper information
    // It also creates the in memory items for the chart (history view)
    // This chart is the older style based on static columns
    public static void populateNewChartViewLegacy(ChartViewEnum viewType, final HorizontalScrollView chartViewScroller,
                                             final LinearLayout chartViewGraphHolder,
                                             SportDescriptionJson sport, SportPeriod dateGroup,
                                             final SalaryInfo player, List<PlayerHistoryItemJson> playerHistory,
                                             Resources resources, Context activity) {
        int gamePeriodSelected = dateGroup.getID();
        double maxValueOnChart = 0.0D;
        boolean matchFound = false;
        int maxPeriodID = -1;
        // The maximum is gathered before any new entry is inserted. A newly built entry therefore
        // has to be folded in separately below.
        for (PlayerHistoryItemJson h : playerHistory) {
            if ((h.PeriodId == gamePeriodSelected) && (player.GameId == h.GID)) {
                h.PointsProjected = player.getProjected();
                h.PointsScored = player.getScored();
                h.Ceil = player.getProjectedCeiling();
                h.Floor = player.getProjectedFloor();
                matchFound = true;
            }
            maxPeriodID = Math.max(h.PeriodId, maxPeriodID);
            // Minutes count toward the scale only in the Mins view. Points always count.
            if (viewType == ChartViewEnum.Mins) {
                maxValueOnChart = Math.max(h.getMinutesPlayed(),maxValueOnChart);
            }
            maxValueOnChart = Math.max(h.Ceil,maxValueOnChart);
            maxValueOnChart = Math.max(h.PointsProjected,maxValueOnChart);
            maxValueOnChart = Math.max(h.PointsScored,maxValueOnChart);
        }

        if (!matchFound) {
            int total;
            int matchupRating = player.getMatchupRankTotal();
            if (matchupRating > 0) {
                total = matchupRating;
            } else {
                total = dateGroup.getmMaxMatchupRating();
            }
            PlayerHistoryItemJson json = new PlayerHistoryItemJson();
            json.Ceil = player.getProjectedCeiling();
            json.Floor = player.getProjectedFloor();
            json.OppRank = (float)player.getOpposingRank() / total;
            json.PeriodName = dateGroup.getName();
            json.Salary = player.getSalary();
            json.PointsProjected = player.getProjected();
            json.PeriodId = dateGroup.getID();
            json.GID = player.getGameId();
            // Convert to .NET format
            json.GameTime = player.getGameDate().getTime() * 10000 + 621355968000000000L;
            GameInfo info  = player.getGameInfo();
            GameInfoJson game = null;
            if (info != null) {
                game = info.getGameJson();
            }
            if (game != null) {
                json.AwayTeamScore = game.mAwayTeamPoints;
                json.HomeTeamScore = game.mHomeTeamPoints;
                if (game.mHomeTeamId == player.getPlayerTeamId()) {
                    json.Flags |= 8;
                }
                if (game.getScoreStatus() == ScoreEnteredStatus.Final) {
                    if (game.mHomeTeamPoints == game.mAwayTeamPoints) {
                        // Draw
                        json.GameFlags |= 4;
                    } else if ((player.getPlayerTeamId() == game.mAwayTeamId && game.mAwayTeamPoints > game.mHomeTeamPoints) ||
                            (player.getPlayerTeamId() == game.mHomeTeamId && game.mHomeTeamPoints > game.mAwayTeamPoints)) {
                        // Win
                        json.GameFlags |= 2;
                    } else {
                        // Loss
                        json.GameFlags |= 1;
                    }
                }
            }
            if (player.getScoreStatus() == ScoreEnteredStatus.None) {
                json.PointsScored = -100;
            } else {
                json.PointsScored = player.getScored();
            }
            json.Opponent = sport.getHasTeams() ? player.getOpposingTeamAbbreviation() :
                    dateGroup.getLocationName();
            json.SetWasProjected();
            if (sport.getHasTeams() && player.isStarter()) {
                json.SetWasStarter();
            }
            if (sport.getHasTeams() && (!player.getHomeTeamAbbrevation().equalsIgnoreCase(player.getOpposingTeamAbbreviation()))) {
                json.SetWasHomeGame();
            }
            player.populateLineupNumber();
            json.LineupOrder = player.getLineupNumber();
            // Brings the new entry's projection and score into the chart maximum, because the scan
            // above ran before this entry existed.
            double newProjected = Math.max(json.PointsProjected, maxValueOnChart);
            maxValueOnChart = Math.max(json.PointsScored, newProjected);

            // Insert keeping the list ordered by descending game time
            int index;
            for (index = 0; index < playerHistory.size(); index++) {
                PlayerHistoryItemJson item = playerHistory.get(index);
                if (item.GameTime < json.GameTime) {
                    break;
                }
            }
            playerHistory.add(index, json);
        }
        // 15% headroom
        maxValueOnChart += 0.15*maxValueOnChart;

        // The below will create the visual stats of the player playing at different periods during the season
        int lastSeasonYear = 0;
        int count = 0;
        // Walking backwards over the newest-first list draws the oldest game on the left.
        for (int index = playerHistory.size() - 1; index >= 0; index--) {
            PlayerHistoryItemJson json = playerHistory.get(index);
            if ((lastSeasonYear != json.Year) && (json.Year > 0)) {
                lastSeasonYear = json.Year;
                addSeasonSeperator(chartViewGraphHolder, activity, resources, json.Year);
            }
            // The highlight strips surround the selected game's column. Here the player is
            // dereferenced without a null check.
            if (json.GID == player.getGameId()) {
                // Add the point gap
                LinearLayout r =new LinearLayout(activity);
                r.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
                r.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(activity));
                r.setClickable(false);
                chartViewGraphHolder.addView(r);
            }
            addHistoryViewLegacy(viewType, dateGroup, chartViewGraphHolder, sport, activity, resources, ((++count % 2) == 0),
                    maxValueOnChart, json);
            if (json.GID == player.getGameId()) {
                // Add the point gap
                LinearLayout r = new LinearLayout(activity);
                r.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
                r.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(activity));
                r.setClickable(false);
                chartViewGraphHolder.addView(r);
            }
        }
        // Waits 500 ms so the new columns have been measured before jumping to the right end.
        chartViewScroller.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll to the right side
                chartViewScroller.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 500L);
        chartViewScroller.setFocusableInTouchMode(false);
        chartViewScroller.setFillViewport(true);
    }

//endregion

//region Private
    private static void addSeasonSeperator(LinearLayout view, Context activity, Resources resources, int year) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(false);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setStroke(1, resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
        // setBackground only exists from Jelly Bean onward, so older versions use the earlier
        // setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackgroundDrawable(drawable);
        } else {
            layout.setBackground(drawable);
        }

        TextView year_text = new TextView(activity);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        year_text.setPadding(5, 0, 5, 0);
        year_text.setTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
        year_text.setGravity(Gravity.CENTER);
        year_text.setLayoutParams(params2);
        year_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        year_text.setTypeface(null, Typeface.BOLD);
        // The year is written as a plain integer with no grouping separators.
        year_text.setText(String.format("%d",year));
        year_text.setClickable(false);
        layout.addView(year_text);

        TextView season_text = new TextView(activity);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        season_text.setPadding(5, 0, 5, 0);
        season_text.setTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
        season_text.setGravity(Gravity.CENTER);
        season_text.setLayoutParams(params3);
        season_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        season_text.setText("season");
        season_text.setClickable(false);
        layout.addView(season_text);

        ImageView image_text = new ImageView(activity);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        image_text.setPadding(15,0,15,0);
        image_text.setImageResource(R.drawable.ic_trending_flat_black_24dp);
        image_text.setLayoutParams(params4);
        image_text.setClickable(false);
        layout.addView(image_text);

        view.addView(layout);
    }
//endregion
}
