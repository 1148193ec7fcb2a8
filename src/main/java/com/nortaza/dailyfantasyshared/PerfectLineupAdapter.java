/*
 * Feeds a list with the rows of a perfect lineup: one row per lineup item, then a totals row, or a
 * single empty-state row when no lineup is set. getCount and getItem create the extra row, marking
 * it with an item whose Salary is -1, and getView branches on that marker or on a null item.
 * getView reads the selected period from the PlayerDatabase singleton to find each item's salary
 * info, game scores, timing and team colors. It then fills a recycled ViewHolder and paints a
 * gradient background with a colored border. The switch-period button on the empty row moves that
 * shared selection to the nearest earlier period.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PerfectLineupAdapter extends LineupAdapter<PerfectLineupItemJson> {

    /**
     * Caches the row's child views so a recycled row skips findViewById; getView stores it as the
     * view's tag and reuses only views whose tag is one, and rowIndex records the position last
     * bound to it.
     */
    public class ViewHolder {

        LinearLayout llHeadshot;
        ImageView ivPlayerImg;

        LinearLayout llPlayerName;
        TextView tvPlayerName;
        TextView tvPlayerSlot;

        TextView tvPlayerTeam;
        TextView tvPlayerTeamDot;
        TextView tvSwitchPeriod;


        TextView tvSalary;
        TextView tvProjected;
        TextView tvGameContenders;
        TextView tvGameTimeDetail;
        TextView tvSortValue;
        TextView tvScored;
        TextView tvScoredStatus;
        TextView tvEmoji;
        LinearLayout llScore;
        LinearLayout llProj;

        LinearLayout llPregame;
        LinearLayout llParent;

        int rowIndex;

        LinearLayout llEmpty;
        TextView tvEmptyText;
    }

    /**
     * Its Items drive the player rows and its Salary, Scored and Projected fill the totals row;
     * null means only the empty-state row is shown.
     */
    PerfectLineupJson mPerfectLineup = null;

    /**
     * When true, the empty-state row shows the switch-period button and keeps its layout text;
     * when false, the button is hidden and the reminder message replaces the text.
     */
    boolean mShowDatebutton = false;
    public PerfectLineupAdapter(Context context, boolean showdatebutton) {
        super(context);
        mShowDatebutton = showdatebutton;
    }

    /**
     * Only stores the reference; nothing here refreshes the list, so rows change only once the
     * list redraws.
     */
    public void setPerfectLineup(PerfectLineupJson perfectLineup) {
        mPerfectLineup = perfectLineup;
    }

    public PerfectLineupJson getPerfectLineup() {
        return mPerfectLineup;
    }

    /**
     * The lineup is dropped before the base clear, so getCount falls back to 1 and the list shows
     * just the empty-state row.
     */
    @Override
    public void clear() {
        mPerfectLineup = null;
        super.clear();
    }

    /**
     * Adds one for the trailing row: 9 items give 10 rows, and a null lineup or null Items gives
     * 1.
     */
    @Override
    public int getCount() {
        int size = 0;
        if (mPerfectLineup != null && mPerfectLineup.Items != null) {
            size = mPerfectLineup.Items.size();
        }
        return size+1;
    }

    /**
     * Positions below the item count return the stored item, and any later position returns a
     * fresh item with Salary -1, which getView reads as the totals row; a missing lineup returns
     * null, which getView turns into the empty-state row.
     */
    @Override
    public PerfectLineupItemJson getItem(int position) {
        if (mPerfectLineup == null || mPerfectLineup.Items == null) {
            return null;
        }
        if (position < mPerfectLineup.Items.size()) {
            return mPerfectLineup.Items.get(position);
        } else {
            // extra row past the items holds the totals
            PerfectLineupItemJson item = new PerfectLineupItemJson();
            item.Salary = -1;
            return item;
        }
    }

    /**
     * Binds in three stages: fill the text for the empty, totals or player case; set visibility
     * unless filling threw; then build the background from team colors, a rotating fallback color
     * and the border color held in dId.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        Resources res = null;
        // border color of the row
        int dId = 0;
        // site logo shown on the totals row
        int siteImageId = 0;
        // True only for the empty-state row, which hides the player widgets and swaps the gradient
        // for flat gray.
        boolean justAReminder = false;
        // Set when filling the row throws, so the visibility stage is skipped for this bind.
        boolean failed = false;

        // Inflate Layout
        if (view == null || !(view.getTag() instanceof ViewHolder)) {

            // A view whose tag is not a ViewHolder was not built by this adapter, so a new one is
            // inflated instead of reusing it.
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            view = vi.inflate(R.layout.row_perfectlineupitem_new, parent, false);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.llParent = view.findViewById(R.id.llParent);

            viewHolder.tvPlayerName = view.findViewById(R.id.tvPlayerName);
            viewHolder.tvPlayerSlot = view.findViewById(R.id.tvSlot);
            viewHolder.tvSalary = view.findViewById(R.id.tvSalary);
            viewHolder.tvScored = view.findViewById(R.id.tvScored);
            viewHolder.llScore = view.findViewById(R.id.llScore);
            viewHolder.llPregame = view.findViewById(R.id.llPregame);
            viewHolder.tvGameContenders = view.findViewById(R.id.tvGameContenders);
            viewHolder.tvGameTimeDetail = view.findViewById(R.id.tvGameTimeDetail);
            viewHolder.tvSortValue = view.findViewById(R.id.tvSortValue);
            viewHolder.tvScoredStatus = view.findViewById(R.id.tvScoredStatus);

            viewHolder.ivPlayerImg = view.findViewById(R.id.ivPlayerImg);

            viewHolder.llHeadshot = view.findViewById(R.id.llHeadshot);

            viewHolder.tvProjected = view.findViewById(R.id.tvProjected);
            viewHolder.llProj = view.findViewById(R.id.llProj);

            viewHolder.llEmpty = view.findViewById(R.id.llEmpty);
            viewHolder.tvEmptyText = view.findViewById(R.id.tvEmptyText);
            viewHolder.llPlayerName = view.findViewById(R.id.llPlayerName);
            viewHolder.tvSwitchPeriod = view.findViewById(R.id.tvSwitchPeriod);
            viewHolder.tvPlayerTeam = view.findViewById(R.id.tvPlayerTeam);
            viewHolder.tvPlayerTeamDot = view.findViewById(R.id.tvPlayerTeamDot);
            viewHolder.tvEmoji = view.findViewById(R.id.tvEmoji);

            // The listener is attached once per inflated view, not per bind, and does not depend
            // on the row's position.
            viewHolder.tvSwitchPeriod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // switch to the closest period before the selected one
                        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                        SportPeriod closestPeriod = null;
                        if (selectedPeriod != null) {
                            List<SportPeriod> periods = PlayerDatabase.getInstance().getPeriods();
                            long minDiff = Long.MAX_VALUE;

                            for (SportPeriod period : periods) {
                                long diff = selectedPeriod.getStartDate().getTime() - period.getStartDate().getTime();

                                // diff > 0 keeps only periods starting strictly before the
                                // selected one. With the selected period starting on day 10 and
                                // others on days 3, 7 and 12, the diffs are 7, 3 and negative, so
                                // day 7 wins.
                                if (diff > 0 && diff < minDiff) {
                                    closestPeriod = period;
                                    minDiff = diff;
                                }
                            }
                        }
                        // Stays null when nothing is selected or no period starts earlier, and
                        // then the selection is left as it is.
                        if (closestPeriod != null) {
                            PlayerDatabase.getInstance().setSelectedPeriod(closestPeriod, true);
                        }
                    } catch (Exception ex) {
                        // Failures are reported rather than thrown, so a bad period list cannot
                        // crash the click handler.
                        UtilityHelper.report(ex);
                    }
                }
            });

            view.setTag(viewHolder);
        }
        // A color resource id for the score text; it stays light green for the totals row and for
        // any status without a case below.
        int statusColor = R.color.fscLineStar_lightgreen;
        PerfectLineupItemJson perfectLineupItem = getItem(position);

        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.rowIndex = position;
        // The dot is cleared on each bind because only Live and Delayed rows set one, and a
        // recycled view would otherwise keep the old dot.
        holder.tvPlayerTeamDot.setText("");

        SportPeriod sperio = PlayerDatabase.getInstance().getSelectedPeriod();
        res = getContext().getResources();
        SalaryInfo si = null;

        if (sperio != null && perfectLineupItem != null) {
            // Salary info for this item in the selected period; it stays null with no selection or
            // no match, and every later use checks for that.
            si = sperio.findSalaryInfoFromSalaryId(perfectLineupItem.SalaryId);
        }

        if (perfectLineupItem == null) {
            justAReminder = true;
        } else {
            try {
                // Salary -1 is the totals marker made by getItem, and that marker exists only when
                // mPerfectLineup is non-null.
                if (perfectLineupItem.Salary == -1) {
                    holder.tvPlayerName.setText("TOTALS");
                    holder.tvPlayerSlot.setText(String.format("$%d", mPerfectLineup.Salary));
                    holder.tvScored.setText(String.format("%.2f", mPerfectLineup.Scored));
                    holder.tvProjected.setText(String.format("Proj: %.2f", mPerfectLineup.Projected));
                    holder.tvPlayerTeam.setText("");
                    holder.tvEmoji.setVisibility(View.GONE);
                    // dId holds a resolved color value, not a resource id, and later becomes the
                    // border color.
                    dId = getContext().getResources().getColor(R.color.fscLineStar_black);
                    holder.llScore.setVisibility(View.VISIBLE);
                    holder.llPregame.setVisibility(View.GONE);
                    // Each of the three site ids in the switch picks a logo drawable that is
                    // loaded into the image slot after binding; any other id leaves siteImageId at
                    // 0, and no logo is loaded.
                    int salarySiteId = AppSpecificBase.getInstance().getSalarySiteId();
                    switch (salarySiteId) {
                        case 4:
                            siteImageId = R.drawable.yahoo1;
                            break;
                        case 1:
                            siteImageId = R.drawable.draftkings;
                            break;
                        case 2:
                            siteImageId = R.drawable.fanduel;
                            break;
                    }
                } else {

                    if (si != null) {
                        si.getPlayerImage();
                    }
                    // Gets si even when it is null, so the helper is the one that decides the
                    // image for unmatched items.
                    ViewHelper.populatePlayerImage(si, holder.ivPlayerImg, null);

                    // True when the salary info's home-team id equals its opposing-team id; it
                    // chooses " @ " over " vs " and which game score goes beside each
                    // abbreviation.
                    boolean isHomeGame = (si != null && si.getHomeTeamId() == si.getOpposingTeamId());

                    GameInfo gi = si != null ? si.getGameInfo() : null;
                    GameInfoJson gj = null;

                    String scoreAway = "";
                    String scoreHome = "";
                    // Scores are appended only when game JSON exists and the item's status is in
                    // progress or final; otherwise both stay empty and the line shows
                    // abbreviations alone.
                    if (gi != null && gi.getGameJson() != null &&
                            (ScoreEnteredStatus.fromInteger(perfectLineupItem.Status) == ScoreEnteredStatus.InProgress ||
                            ScoreEnteredStatus.fromInteger(perfectLineupItem.Status) == ScoreEnteredStatus.Final)) {
                        gj = gi.getGameJson();
                        if (isHomeGame) {
                            scoreAway = " " + gj.getAwayTeamPoints();
                            scoreHome = " " + gj.getHomeTeamPoints();
                        } else {
                            // For a non-home row, home points go after the player's team and away
                            // points after the opponent.
                            scoreAway = " " + gj.getHomeTeamPoints();
                            scoreHome = " " + gj.getAwayTeamPoints();
                        }
                    }

                    holder.tvPlayerName.setText(perfectLineupItem.Name.toUpperCase());

                    String at = " vs ";
                    if (isHomeGame) {
                        at = " @ ";
                    }

                    String team = si != null ? si.getTeamAbbreviation() : "";
                    // With abbreviations AAA and BBB, a live non-home row reads "AAA 21 vs BBB
                    // 14", with 21 home points and 14 away points; with no opponent abbreviation,
                    // only the player's team is shown.
                    if (si != null && si.getOpposingTeamAbbreviation() != null && si.getOpposingTeamAbbreviation().length() > 0) {
                        team = si.getTeamAbbreviation() + scoreAway + at + si.getOpposingTeamAbbreviation() + scoreHome;
                    }
                    holder.tvPlayerTeam.setText(team);

                    // 'Tossed' = "Lowest Score dropped"
                    if (perfectLineupItem.Tossed) {
                        holder.tvPlayerTeam.setText("[Lowest Score dropped]");
                        // Tossed rows replace the team line with the notice in orange; the else
                        // branch resets the color because a recycled view may still be orange.
                        holder.tvPlayerTeam.setTextColor(res.getColor(R.color.fsc_secondary_orange));
                    } else {
                        holder.tvPlayerTeam.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(mContext)));
                    }

                    // Shows the position and the item's salary, such as "QB - $6500".
                    holder.tvPlayerSlot.setText(perfectLineupItem.Position + " - " + String.format("$%d", perfectLineupItem.Salary));

                    // The status sets the label, the optional dot and statusColor, and statusColor
                    // later colors the score text.
                    switch (ScoreEnteredStatus.fromInteger(perfectLineupItem.Status)) {
                        case Final:
                            holder.tvScoredStatus.setText("Final");
                            statusColor = UtilityHelper.getColor1ResourceId(mContext);
                            break;
                        case InProgress:
                            holder.tvPlayerTeamDot.setText(" \uD83D\uDFE2 ");
                            holder.tvScoredStatus.setText("Live");
                            statusColor = R.color.fscLineStar_lightgreen + 0;
                            break;
                        case Delayed:
                            holder.tvPlayerTeamDot.setText(" \uD83D\uDFE1 ");
                            holder.tvScoredStatus.setText("Delay");
                            statusColor = R.color.fscLineStar_red;
                            break;
                        case Postponed:
                            holder.tvScoredStatus.setText("Postponed");
                            statusColor = R.color.fscLineStar_red;
                            break;
                        default:
                            holder.tvScoredStatus.setText("");
                            break;
                    }

                    // A row counts as started when the status produced a label or the item has
                    // scored points. A scheduled item with 0 points falls to the pregame branch,
                    // which shows game time and matchup in place of the score.
                    if (holder.tvScoredStatus.getText().length() != 0 || perfectLineupItem.Scored > 0) {
                        holder.llScore.setVisibility(View.VISIBLE);
                        holder.llPregame.setVisibility(View.GONE);
                        holder.tvScored.setText(String.format("%.2f", perfectLineupItem.Scored));
                    } else {
                        holder.tvScored.setText("");
                        holder.llScore.setVisibility(View.GONE);
                        holder.llPregame.setVisibility(View.VISIBLE);
                        holder.tvSortValue.setVisibility(View.GONE);
                        holder.tvGameTimeDetail.setText(si != null ? si.getGameTime() : "");
                        holder.tvGameContenders.setText(team);
                    }

                    holder.tvProjected.setText(String.format("Proj: %.2f", perfectLineupItem.Projected));

                    // Both default to 0 when game or period data is missing, which makes the
                    // projected-rate term below vanish.
                    int timeRemaining = gi != null ? gi.getTimeRemaining() : 0;
                    int secondsForGame = sperio != null ? sperio.getSecondsForGame() : 0;

                    boolean isStreak = false;
                    boolean isCold = false;

                    // The estimate is used only once the player has scored at least 7. Example:
                    // projected 20, 3600 seconds per game, 1800 remaining and 16 scored give
                    // 20/3600*1800 + 16 = 26, which is at least 25 (125%), so it is a streak; at
                    // 15 or below (75%) it is cold.
                    if (si != null && si.getScored() >= 7) {
                        // A zero game length makes the rate 0 rather than dividing by zero, so the
                        // estimate equals the points already scored.
                        double projPerSecond = secondsForGame != 0 ? si.getProjected() / secondsForGame : 0;
                        double estFinal = (projPerSecond * timeRemaining) + si.getScored();

                        if (estFinal >= (si.getProjected() * 1.25)) {
                            isStreak = true;
                        } else if (estFinal <= (si.getProjected() * .75)) {
                            isCold = true;
                        }
                    }

                    // Streak rows get the flame and an orange border, cold rows the snow symbol
                    // and a blue border, and all others hide the symbol and use a black border.
                    if (isStreak) {
                        holder.tvEmoji.setVisibility(View.VISIBLE);
                        holder.tvEmoji.setText("\uD83D\uDD25");
                        dId = mContext.getResources().getColor(R.color.fscLineStar_orange);
                    } else if (isCold) {
                        holder.tvEmoji.setVisibility(View.VISIBLE);
                        holder.tvEmoji.setText("❄️");
                        dId = mContext.getResources().getColor(R.color.fscLineStar_blue);
                    } else {
                        holder.tvEmoji.setVisibility(View.GONE);
                        dId = mContext.getResources().getColor(R.color.fscLineStar_black);
                    }
                }
            } catch (Exception ex) {
                // A failed row is never treated as the empty-state row, so it keeps the gradient
                // background instead of the gray fill.
                justAReminder = false;
                failed = true;
                ex.printStackTrace();
            }
        }

        // a row that failed to populate keeps its previous visibility state
        if (!failed) {
            try {
                // On the totals row, the site logo replaces whatever the recycled image view last
                // showed.
                if (siteImageId > 0) {
                    Picasso.get().load(siteImageId).into(holder.ivPlayerImg);
                }

                // The empty-state row shows the reminder text only when the switch-period button
                // is off; otherwise it shows the button with the layout's own text.
                if (justAReminder) {
                    if (!mShowDatebutton) {
                        holder.tvEmptyText.setText("Check back a few minutes after games begin, to watch the Perfect Lineups come together in real time! Remember, you can swipe down to refresh!");
                    }
                    holder.llEmpty.setVisibility(View.VISIBLE);
                    holder.tvSwitchPeriod.setVisibility(mShowDatebutton ? View.VISIBLE : View.GONE);


                } else {
                    holder.llEmpty.setVisibility(View.GONE);
                }


                // Player widgets hide on the empty-state row; the salary and projection views are
                // always hidden here, even though their text was set above.
                holder.tvPlayerSlot.setVisibility(justAReminder ? View.GONE : View.VISIBLE);
                holder.tvSalary.setVisibility(View.GONE);
                holder.tvScored.setVisibility(justAReminder ? View.GONE : View.VISIBLE);
                holder.tvScoredStatus.setVisibility(justAReminder ? View.GONE : View.VISIBLE);
                holder.ivPlayerImg.setVisibility(justAReminder ? View.GONE : View.VISIBLE);
                holder.tvProjected.setVisibility(View.GONE);
                // statusColor is a resource id, so it is resolved here, after every branch has had
                // the chance to set it.
                holder.tvScored.setTextColor(getContext().getResources().getColor(statusColor));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        int bgResId = R.color.PerfectLineUp1;

        // The fallback color cycles through five shades by position: position 7 gives 7 % 5 = 2,
        // so PerfectLineUp3.
        int rr = position % 5;
        switch (rr) {
            case 0:
                bgResId = R.color.PerfectLineUp1;
                break;
            case 1:
                bgResId = R.color.PerfectLineUp2;
                break;
            case 2:
                bgResId = R.color.PerfectLineUp3;
                break;
            case 3:
                bgResId = R.color.PerfectLineUp4;
                break;
            case 4:
                bgResId = R.color.PerfectLineUp5;
                break;
        }








        // Repeats the earlier lookup so si reflects the current selected period; it stays null for
        // the empty-state row.
        if (sperio != null && perfectLineupItem != null) {
            si = sperio.findSalaryInfoFromSalaryId(perfectLineupItem.SalaryId);
        }

        GameInfo gi = null;

        int bgColorLeft = 0;
        int bgColorRight = 0;

        if (si != null) {
            gi = si.getGameInfo();

            if (gi != null) {
                int onTeamId = si.getPlayerTeamId();

                // Colors come from the player's own team in the game; a null result leaves both at
                // 0, which the checks below treat as missing.
                GameInfo.TeamColors teamColors = gi.getTeamColors(onTeamId);
                if (teamColors != null) {
                    bgColorLeft = teamColors.Main;
                    bgColorRight = teamColors.Secondary;
                }

            }
        }

        // ++++ Setup a background color ++++

        // Without a main team color, fall back to the row's rotating color
        if (bgColorLeft == 0 ) {
            bgColorLeft = ContextCompat.getColor(mContext, bgResId);
        }
        // Without a secondary team color, the stripe is black
        if (bgColorRight == 0) {
            bgColorRight = getContext().getResources().getColor(R.color.fscLineStar_black);
        }

        // dId is still 0 for the empty-state row or when filling threw before a border color was
        // chosen, so the border falls back to black.
        if (dId == 0) {
            dId = res.getColor(R.color.fscLineStar_black);
        }

        GradientDrawable gradient1 = null;
        // The secondary color is the first of seven stops and the main color fills the other six,
        // so the secondary color only tints the top-left corner before fading into the main one.
        gradient1 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {bgColorRight, bgColorLeft, bgColorLeft, bgColorLeft, bgColorLeft, bgColorLeft, bgColorLeft});
        gradient1.setGradientCenter((float)0.5,(float)0.5);
        // A 2dp border in dId sits on top of the gradient: black, orange for a streak or blue for
        // cold.
        gradient1.setStroke(AppHelper.convertDpToPixel(2, getContext()), dId);

        view.setBackgroundDrawable(gradient1);

        if (justAReminder) {
            // Setting a flat color replaces the gradient drawable, so the empty-state row has
            // neither team colors nor border.
            view.setBackgroundColor(getContext().getResources().getColor(R.color.fscLineStar_gray8));
        }
        return view;
    }
}
