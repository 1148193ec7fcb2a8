/*
 * Shows one list row per team for each game, sorted by implied score, with each row built from a
 * wrapper that pairs a team with its GameInfo. setGames builds two wrappers per game, records the
 * largest implied score and loads the period's recommended stacks. onBindViewHolder uses that
 * maximum to color each row's implied total and uses the stacks to mark top stacks. Rows also show
 * the opponent, a baseball starting pitcher, game status or start time, a team circle, the
 * over/under and any weather alert. Tapping a row finds its wrapper through the view tag set while
 * binding, toggles that team's exclusion in the StackFinder and rebinds every row.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameMatchupRecyclerAdapter extends RecyclerView.Adapter<GameMatchupRecyclerAdapter.ViewHolder> {
    private SportType mSport;
    private SportDescriptionJson mSportDesc;
    private SportPeriod mSportPeriod;
    private List<TeamWrapperForGame> mTeams = new ArrayList<>();
    private Resources mResources = null;
    private StackFinder mStackFinder = null;
    /**
     * Largest implied score among the teams, used as the denominator for row colors; setGames only
     * compares it against its current value, so a later call never lowers it.
     */
    private double mMaxImpliedPoints = 0;
    /**
     * Team ids of the selected slate's recommended stacks; rows whose team id is in this list get
     * the Top Stack marker, and binding tolerates a null list.
     */
    private List<Integer> mRecommendTeams = new ArrayList<>();

    /**
     * The period must be non-null, since the sport and its description are read from it before the
     * first setGames call.
     */
    public GameMatchupRecyclerAdapter(StackFinder stackFinder, SportPeriod sportPeriod, List<GameInfo> gameInfos) {
        mStackFinder = stackFinder;
        mSportPeriod = sportPeriod;
        mSport = mSportPeriod.getSport();
        mSportDesc = mSportPeriod.getSportDescription();
        setGames(gameInfos);
    }

    /**
     * Replaces the rows with two per game, away first then home, each carrying that side's implied
     * score from getImpliedScore; it then sorts, refreshes the recommended stacks and notifies the
     * list. An empty list gives zero rows.
     */
    public void setGames(List<GameInfo> gameInfos) {
        mTeams = new ArrayList<>();
        for (GameInfo game : gameInfos) {
            TeamWrapperForGame awayTeam = new TeamWrapperForGame(game, game.getAwayTeamId(), game.getImpliedScore(mSport, true), true);
            mTeams.add(awayTeam);
            TeamWrapperForGame homeTeam = new TeamWrapperForGame(game, game.getHomeTeamId(), game.getImpliedScore(mSport, false), false);
            mTeams.add(homeTeam);

            mMaxImpliedPoints = Math.max(awayTeam.mImpliedPoints, mMaxImpliedPoints);
            mMaxImpliedPoints = Math.max(homeTeam.mImpliedPoints, mMaxImpliedPoints);
        }

        // highest implied points first
        Collections.sort(mTeams, new Comparator<TeamWrapperForGame>() {
            @Override
            public int compare(TeamWrapperForGame tw1, TeamWrapperForGame tw2) {
                // Comparing tw2 to tw1 reverses the natural order, so scores 4.1, 5.3 and 3.8
                // become 5.3, 4.1, 3.8; Collections.sort is stable, so equal scores keep their
                // input order.
                return Double.valueOf(tw2.mImpliedPoints).compareTo(tw1.mImpliedPoints);
            }
        });
        if (mSportPeriod != null) {
            mRecommendTeams = mSportPeriod.getRecomendedTeamStacks(mSportPeriod.getSelectedSlate());
        }
        notifyDataSetChanged();
    }

    // walks up the view hierarchy until a view tagged with a TeamWrapperForGame is found
    private TeamWrapperForGame getItemTag(View parent) {
        // Returns null if no view from the clicked one up to the root carries a wrapper tag.
        TeamWrapperForGame foundValue = null;
        View currentParent = parent;
        do {
            Object tagParent = currentParent.getTag();
            if (tagParent instanceof TeamWrapperForGame) {
                foundValue = (TeamWrapperForGame) tagParent;
                break;
            }
            currentParent = (View) currentParent.getParent();
        }
        while (currentParent != null);
        return foundValue;
    }

    @Override
    public GameMatchupRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Resources are taken from the first parent that creates a holder and kept for the
        // adapter's lifetime.
        if (mResources == null) {
            mResources = parent.getResources();
        }
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_game, parent, false);

        final ViewHolder viewHolder = new ViewHolder(itemView);
        // The listener is attached once per inflated row and reads the current wrapper from the
        // tag at click time, so it stays correct after the holder is rebound to another position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamWrapperForGame clickedObject = getItemTag(v);
                if (clickedObject != null) {
                    mStackFinder.toggleExcludedTeam(clickedObject.mTeamId);
                    // Rebinds every row so the clicked row's include or exclude icon reflects the
                    // new state.
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GameMatchupRecyclerAdapter.ViewHolder viewHolder, int position) {
        try {
            TeamWrapperForGame teamWrapperForGame = mTeams.get(position);
            GameInfo gameInfo = teamWrapperForGame.mGameInfo;
            // This tag is what the click listener's upward search finds.
            viewHolder.itemView.setTag(teamWrapperForGame);
            viewHolder.teamWrapper = teamWrapperForGame;
            Resources resources = viewHolder.itemView.getResources();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            Context context = viewHolder.itemView.getContext();

            if (mStackFinder.isTeamExcluded(teamWrapperForGame.mTeamId)) {
                viewHolder.ivTeamIncluded.setImageResource(R.drawable.ic_action_remove);
            } else {
                viewHolder.ivTeamIncluded.setImageResource(R.drawable.v95_icon_alert_check);
            }

            // Away rows read "@" plus the home team, home rows "vs " plus the away team.
            String gameInfoStr = (viewHolder.teamWrapper.mAwayTeam) ?
                    String.format("@%s", gameInfo.getHomeTeam()) :
                    String.format("vs %s", gameInfo.getAwayTeam());
            ViewHelper.appendSpannable(resources, ssb, gameInfoStr, 1f, R.color.fscLineStar_gray8);

            String pointUnit = "points";
            double implied = teamWrapperForGame.mImpliedPoints;
            if (mSport == SportType.Baseball) {
                pointUnit = "runs";
                // Looks up the opposing starter in this game: the home team's pitcher for an away
                // row, the away team's for a home row; when none is found no name is appended.
                SalaryInfo sp = mSportPeriod.findStartingPitcher(viewHolder.teamWrapper.mAwayTeam ? gameInfo.getHomeTeamId() : gameInfo.getAwayTeamId(), gameInfo.getGameId());
                if (sp != null) {
                    gameInfoStr = String.format(" (%s)", sp.getName());
                    ViewHelper.appendSpannable(resources, ssb, gameInfoStr, 1f, R.color.fscLineStar_gray8);
                }
            }
            // Rows without a positive implied score show neither the total nor the Top Stack
            // marker.
            if (implied > 0) {
                double percent = 0.0;
                int color = R.color.fscLineStar_red;
                if (mMaxImpliedPoints > 0.0) {
                    percent = implied / mMaxImpliedPoints;
                }
                // Color comes from the share of the largest implied score: with a max of 10.0, 9.2
                // gives 0.92 and green, 8.0 gives 0.80 and yellow, 6.5 gives 0.65 and stays red.
                if (percent >= .90) {
                    color = R.color.fscLineStar_green;
                } else if (percent >= .75) {
                    color = R.color.fscLineStar_yellowText;
                }
                // One decimal on a new line, so 4.56 in baseball becomes "4.6 implied runs".
                String msg = String.format("\n%.1f implied %s", implied, pointUnit);
                ViewHelper.appendSpannable(resources, ssb, msg, 1f, color);

                if (mRecommendTeams != null && mRecommendTeams.contains(teamWrapperForGame.mTeamId)) {
                    String msgStack = " *Top Stack*";
                    ViewHelper.appendSpannable(resources, ssb, msgStack, 1f, R.color.fscLineStar_green);
                }
            }

            String finishString;
            int color = R.color.fscLineStar_gray8;
            // Live, final, delayed and postponed games show their status in its own color; any
            // other status shows the scheduled game time in gray.
            switch (gameInfo.getGameJson().getScoreStatus()) {
                case InProgress:
                    finishString = " (Live)";
                    color = R.color.fscLineStar_blue;
                    break;
                case Final:
                    finishString = " (Final)";
                    color = R.color.fsc_secondary_orange;
                    break;
                case Delayed:
                    color = R.color.fscLineStar_red;
                    finishString = " (Delayed)";
                    break;
                case Postponed:
                    color = R.color.fscLineStar_red;
                    finishString = " (Postponed)";
                    break;
                default:
                    finishString = gameInfo.getGameTime();
                    break;
            }
            ViewHelper.appendSpannable(resources, ssb, String.format("\n%s", finishString), 1f, color);

            viewHolder.tvGameInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            viewHolder.tvGameInfo.setText(ssb);

            // The argument after the game JSON is true for home rows and false for away rows.
            ViewHelper.createTeamCircle(viewHolder.rlTeam, mSport, context, gameInfo, teamWrapperForGame.mGameInfo.getGameJson(), !viewHolder.teamWrapper.mAwayTeam, false, false);
            viewHolder.rlTeam.setTag(viewHolder);
            // Two decimals, so 8.5 shows as "8.50 OU".
            viewHolder.tvOverUnder.setText(String.format("%.2f OU", teamWrapperForGame.mGameInfo.getGameJson().getVegasOverUnder()));
            viewHolder.tvOverUnder.setVisibility(View.VISIBLE);
            viewHolder.rlTeam.setVisibility(View.VISIBLE);

            String weatherInfo = null;
            // A severe alert takes precedence over a normal one, and whichever is found supplies
            // the text; with neither, the icon is cleared and the text hidden.
            if ((weatherInfo = gameInfo.hasSevereWeatherAlert()) != null) {
                viewHolder.ivWeather.setBackgroundResource(R.drawable.weathersevere);
            } else if ((weatherInfo = gameInfo.hasWeatherAlert()) != null) {
                viewHolder.ivWeather.setBackgroundResource(R.drawable.weather);
            } else {
                viewHolder.ivWeather.setBackgroundResource(0);
                viewHolder.tvWeatherInfo.setVisibility(View.GONE);
            }

            if (weatherInfo != null) {
                viewHolder
                        .tvWeatherInfo
                        .setText(weatherInfo);
                viewHolder.tvWeatherInfo.setVisibility(View.VISIBLE);

                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); //fetch the screen size

                // Weather text may be at most the display width minus 225 dp in pixels; if 225 dp
                // converts to 675 px on a 1080 px wide display, the limit is 405 px.
                int padding = AppHelper.convertDpToPixel(225, context); // padding from the outside of the screen
                int max = (display.getWidth() - padding);

                viewHolder.tvWeatherInfo.setMaxWidth(max);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Sets the included or excluded circle background, then colors its circle layer from the
     * team's hex colors. Replacing "#" with "FF" turns "#1A2B3C" into "FF1A2B3C", which is parsed
     * in base 16 and narrowed to an int as an opaque ARGB color. The stroke is 5 px in the
     * secondary color. The background must be a LayerDrawable holding a GradientDrawable at
     * circleLayer, or the casts throw.
     */
    private void updateTeamCircleBackground(LinearLayout linearLayout, GameInfoJson gameJson, boolean awayTeam, boolean included) {
        linearLayout.setBackgroundResource((included) ? R.drawable.gamecircle : R.drawable.gamecircleexcluded);
        LayerDrawable background = (LayerDrawable) linearLayout.getBackground();
        GradientDrawable circle = (GradientDrawable) background.findDrawableByLayerId(R.id.circleLayer);

        if (awayTeam) {
            int color = (int) Long.parseLong(gameJson.getAwayTeamColorMain().replace("#", "FF"), 16);
            circle.setColor(color);
            int strokeColor = (int) Long.parseLong(gameJson.getAwayTeamColorSecondary().replace("#", "FF"), 16);
            circle.setStroke(5, strokeColor);
        } else {
            int color = (int) Long.parseLong(gameJson.getHomeTeamColorMain().replace("#", "FF"), 16);
            circle.setColor(color);
            int strokeColor = (int) Long.parseLong(gameJson.getHomeTeamColorSecondary().replace("#", "FF"), 16);
            circle.setStroke(5, strokeColor);
        }
    }

    /**
     * Drops the fraction and prefixes positive values with "+": 150.0 shows "+150", -110.0 shows
     * "-110" and 0 shows "0"; truncation makes 0.5 show "+0".
     */
    private void setOdds(TextView textView, double odds) {
        if (odds > 0) {
            textView.setText(String.format("+%d", (int) odds));
        } else {
            textView.setText(String.format("%d", (int) odds));
        }
    }

    @Override
    public int getItemCount() {
        return (mTeams != null) ? mTeams.size() : 0;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated; teamWrapper is
     * reassigned on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGameInfo;
        ImageView ivWeather;
        TextView tvWeatherInfo;
        TextView tvOverUnder;
        ImageView ivTeamIncluded;
        TeamWrapperForGame teamWrapper;
        RelativeLayout rlTeam;

        public ViewHolder(View itemView) {
            super(itemView);

            ivTeamIncluded = (ImageView) itemView.findViewById(R.id.ivTeamIncluded);

            rlTeam = (RelativeLayout) itemView.findViewById(R.id.rlTeam);
            tvGameInfo = (TextView) itemView.findViewById(R.id.tvGameInfo);
            ivWeather = (ImageView) itemView.findViewById(R.id.ivWeather);
            tvWeatherInfo = (TextView) itemView.findViewById(R.id.tvWeatherInfo);
            tvOverUnder = (TextView) itemView.findViewById(R.id.tvOverUnder);
        }
    }

    /**
     * One side of one game: both wrappers of a game share the same GameInfo, and mAwayTeam decides
     * which team appears as the opponent in the row text.
     */
    public class TeamWrapperForGame {
        public GameInfo mGameInfo;
        public Integer mTeamId;
        public boolean mAwayTeam;
        public double mImpliedPoints;

        public TeamWrapperForGame(GameInfo gameInfo, Integer teamId, double impliedPoints, boolean awayTeam) {
            mGameInfo = gameInfo;
            mTeamId = teamId;
            mImpliedPoints = impliedPoints;
            mAwayTeam = awayTeam;
        }
    }
}
