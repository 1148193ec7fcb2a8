/*
 * Drives a RecyclerView of baseball daily matchups: position 0 is a header, and the rows after it
 * are either hitters or pitchers, depending on the matchup's mShowingHitters flag. Non-premium
 * users see at most three player rows. Each bound row builds a list of StatInfo entries and
 * QuickStatItem entries. Each value is colored by comparing it against threshold arrays from
 * BaseballGenericStats.mStatRanges, and the lists go to the row's stat adapter and its horizontal
 * quick-stat strip. Pitcher rows also average the stats of the opposing lineup. A row's expanded
 * section shows when its player's mExpanded flag is set, or for every row while mAlwaysExpanded is
 * set.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupHitter;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPitcher;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPlayerBase;
import com.nortaza.dailyfantasyshared.webapi.BaseballGenericStats;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.MlbParkFactor;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on inherited state from DailyMatchupBaseAdaper (mDailyMatchup, mContext, mIsPremiumUser,
 * mCallback), and always casts mDailyMatchup to BaseballDailyMatchupJson.
 */
public class DailyMatchupBaseballAdapter extends DailyMatchupBaseAdaper {

    /**
     * When true, every player row binds with its expanded section visible, whatever the player's
     * own mExpanded flag. The hitter and pitcher holder constructors also read it once to hide
     * their top view.
     */
    private boolean mAlwaysExpanded;

    public DailyMatchupBaseballAdapter(Context context, BaseballDailyMatchupJson dailyMatchup, boolean alwaysShowExpanded) {
        super(context, dailyMatchup);
        mAlwaysExpanded = alwaysShowExpanded;
    }

    /**
     * Position 0 is always the header, so the count is one plus the number of rows in the active
     * list (hitters or pitchers). With no matchup or a null list, the count is 1. Example: 12
     * hitters for a non-premium user are capped to 3, giving 4 items; a premium user gets 13.
     */
    @Override
    public int getItemCount() {
        int nCount = 0;
        if (mDailyMatchup != null) {
            BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;
            if (dailyMatchup.mShowingHitters) {
                if (((BaseballDailyMatchupJson) mDailyMatchup).mSortedHitters != null) {
                    nCount = ((BaseballDailyMatchupJson) mDailyMatchup).mSortedHitters.size();
                }
            } else {
                if (((BaseballDailyMatchupJson) mDailyMatchup).mSortedPitchers != null) {
                    nCount = ((BaseballDailyMatchupJson) mDailyMatchup).mSortedPitchers.size();
                }
            }
        }
        if (!mIsPremiumUser) {
            if (nCount > 3) {
                nCount = 3;
            }
        }

        return 1 + nCount;
    }

    /**
     * notifyDataSetChanged rebinds every row, so proccessHitterRow and proccessPitcherRow
     * re-evaluate the expanded sections with the new flag.
     */
    public void toggleAlwaysExpanded() {
        mAlwaysExpanded = !mAlwaysExpanded;
        notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to the active sorted list at index position - 1, because position 0
     * is the header. Returns null for the header, for a missing matchup or for a missing list. The
     * caller must keep the position within getItemCount, since get() is not bounds-checked here.
     */
    public BaseballDailyMatchupPlayerBase getObj(int position) {
        if (mDailyMatchup == null) {
            return null;
        }
        if (position == 0) {
            return null;
        }
        BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;
        if (dailyMatchup != null) {
            if (dailyMatchup.mShowingHitters) {
                if ((dailyMatchup).mSortedHitters != null) {
                    return dailyMatchup.mSortedHitters.get(position - 1);
                }
            } else {
                if ((dailyMatchup).mSortedPitchers != null) {
                    return dailyMatchup.mSortedPitchers.get(position - 1);
                }
            }
        }
        return null;
    }

    /**
     * Builds a single stand-alone row for one salary entry, outside the RecyclerView flow, and
     * binds it with row index 0. A position string containing 'P' anywhere (for example "SP" or
     * "RP") is looked up as a pitcher by player and game; anything else (for example "1B") is
     * looked up as a hitter. Returns null when no matchup object is found or when inflation or
     * binding throws.
     */
    @Override
    public View createView(SalaryInfo salaryInfo, ViewGroup viewGroup) {
        View view = null;
        try {

            BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;
            BaseballDailyMatchupPlayerBase obj = null;
            if (dailyMatchup != null) {
                int playerId = salaryInfo.getPlayerId();
                int gameId = salaryInfo.getGameId();
                if (salaryInfo.getPosition().indexOf('P') >= 0) {
                    obj = dailyMatchup.getPitcher(playerId, gameId);
                }
                else {
                    obj = dailyMatchup.getHitter(playerId, gameId);
                }
            }

            if (obj != null) {
                if (obj instanceof BaseballDailyMatchupHitter) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitter, viewGroup, false);
                    ViewHolderHitter viewHolderHitter = new ViewHolderHitter(view);
                    proccessHitterRow((BaseballDailyMatchupHitter) obj, viewHolderHitter, 0);
                }
                else if (obj instanceof BaseballDailyMatchupPitcher) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailypitcher, viewGroup, false);
                    ViewHolderPitcher viewHolderPitcher = new ViewHolderPitcher(view);
                    proccessPitcherRow((BaseballDailyMatchupPitcher) obj, viewHolderPitcher, 0);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * View types: 0 is the empty row (no matchup data, or an item that is neither hitter nor
     * pitcher), 1 is the header, 2 is a hitter and 3 is a pitcher. The null-matchup test must come
     * before the position-0 header test, so a missing matchup shows the empty message instead of a
     * header.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mDailyMatchup == null) {
            return 0;
        }
        if (position == 0) {
            return 1;
        }
        BaseballDailyMatchupPlayerBase obj = getObj(position);

        if (obj instanceof BaseballDailyMatchupHitter) {
            return 2;
        }
        else if (obj instanceof  BaseballDailyMatchupPitcher) {
            return 3;
        }
        else {
            return 0;
        }
    }
    
    /**
     * Inflates the layout for the view type and attaches the click handlers once per holder. The
     * handlers find their holder through the view tag, which the bind methods set. So a click
     * before the first bind would fail the cast, and the exception would only be printed.
     */
    @Override
    public DailyMatchupBaseAdaper.DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DailyMatchupBaseAdaper.DailyMatchupBaseViewHolder holder = null;
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
            holder = new ViewHolderEmpty(view);
        }
        else if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitterheader, parent, false);
            holder = new ViewHolderHeader(view);

            // Non-premium users get the upsell footer inflated into the header's llPremium
            // container, and tapping it opens the purchase screen.
            if (!mIsPremiumUser) {

                view = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, parent, false);
                ((ViewHolderHeader) holder).llPremium.addView(view);
                ((ViewHolderHeader) holder).llPremium.setVisibility(View.VISIBLE);
                ((ViewHolderHeader) holder).llPremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checked at click time, because the header holder can outlive a change
                        // in premium status.
                        if (!mIsPremiumUser) {
                            NavigationHelper.gotoPurchaseActivity(mContext);
                        }
                    }
                });
            }
        }
        else if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitter, parent, false);
            holder = new ViewHolderHitter(view);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    try {
                        // The tag is the holder itself, set by onBindViewHolder and
                        // proccessHitterRow, which gives access to the bound player model.
                        ViewHolderPlayer viewHolderPlayer = (ViewHolderPlayer) v.getTag();
                        // Resolves the full salary entry by player and game in the currently
                        // selected period. Any exception here, such as a missing period, is caught
                        // below and the popup is skipped.
                        SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().
                                            findSalaryInfoFromPlayerAndGame(viewHolderPlayer.mPlayer.Player.PlayerId, viewHolderPlayer.mPlayer.Player.GameId);
                        // The cast requires mContext to be an Activity; otherwise the
                        // ClassCastException is caught and printed.
                        LineStarDialogHelper.showPlayerPopupDialog((Activity) mContext, salaryInfo);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not also toggle the row.
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolderPlayer viewHolderPlayer = (ViewHolderPlayer) v.getTag();
                        if (viewHolderPlayer.mPlayer != null) {
                            // The expanded flag lives on the player model rather than on the
                            // holder, so it survives view recycling and is re-read on the next
                            // bind.
                            viewHolderPlayer.mPlayer.toggleExpanded();
                        }
                        // Base-class hook run after every row tap, whether or not a player was
                        // bound.
                        onViewClicked();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        else if (viewType == 3) {
            // Pitcher rows get only the tap-to-expand handler; unlike hitter rows, they have no
            // long-press popup.
            view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailypitcher, parent, false);
            holder = new ViewHolderPitcher(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolderPlayer viewHolderPlayer = (ViewHolderPlayer) v.getTag();
                        if (viewHolderPlayer.mPlayer != null) {
                            viewHolderPlayer.mPlayer.toggleExpanded();
                        }
                        onViewClicked();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        return holder;
    }

    /**
     * Runs the base bind first, then dispatches on the holder type. For the header, getObj returns
     * null and the header branch ignores it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {

            super.onBindViewHolder(holder, position);

            BaseballDailyMatchupPlayerBase obj = getObj(position);
            if (holder instanceof ViewHolderHitter) {
                proccessHitterRow((BaseballDailyMatchupHitter) obj, (ViewHolderHitter) holder, position);
            }
            else if (holder instanceof ViewHolderPitcher) {
                proccessPitcherRow((BaseballDailyMatchupPitcher) obj, (ViewHolderPitcher) holder, position);
            }
            else if (holder instanceof ViewHolderHeader) {
                // The header layout holds both column header blocks; exactly one is visible,
                // matching the active list.
                ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
                BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;
                viewHolderHeader.llPitcherHeader.setVisibility(dailyMatchup.mShowingHitters ? View.GONE : View.VISIBLE);
                viewHolderHeader.llHitterHeader.setVisibility(dailyMatchup.mShowingHitters ? View.VISIBLE : View.GONE);
            }

            // Sets the tag again so the click handlers created in onCreateViewHolder can recover
            // this holder.
            holder.itemView.setTag(holder);
            // Rows alternate colors by position: even positions (including the header at 0) get
            // the theme's primary color, and odd positions get the alternate row color.
            int nResource = (position % 2 == 0) ? UtilityHelper.getPrimaryColorFromTheme(mContext) :
                                    UtilityHelper.getAltRowColorFromTheme(mContext);
            holder.itemView.setBackgroundColor(nResource);

        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Binds one pitcher row. The stats list ends up as Rank, Park, ML and O/U (all category 99),
     * followed by 18 lineup entries whose values are replaced by averages across the opposing
     * hitters. quickStats gets Park, ML and O/U, then one item for each averaged non-PA stat. In
     * the expanded state, each hitter also gets its own sub-row, and the pitcher's left and right
     * splits are shown.
     */
    private void proccessPitcherRow(BaseballDailyMatchupPitcher obj, ViewHolderPitcher viewHolder, int position) {

        try {
            viewHolder.rowIndex = position;
            viewHolder.mPlayer = obj;
            viewHolder.itemView.setTag(viewHolder);

            List<StatInfo> stats = new ArrayList<StatInfo>();
            List<QuickStatItem> quickStats = new ArrayList<>();
            BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;

            Resources resources = mContext.getResources();
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            SalaryInfo salaryInfo = null;
            if (selectedPeriod != null) {
                salaryInfo = selectedPeriod.findSalaryInfoFromPlayerId(obj.Player.PlayerId);
            }

            // The rank is formatted with no decimals; category 99 groups it with the other summary
            // entries.
            stats.add(new StatInfo(0, "Rank", String.format("%.0f", obj.Rank),
                    StatInfo.StatType.NONE, RankColoringEnum.None, PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(99);

            MlbParkFactor factor = null;
            if (dailyMatchup != null) {
                // The park factor is looked up by the home team of this pitcher's game, not by the
                // pitcher's own team.
                factor = dailyMatchup.getParkFactor(obj.Player.HomeTeamId);
            }

            viewHolder.tvPitcherThrows.setText(String.format("(%s)", obj.getThrowsName()));
            viewHolder.tvPitcherName.setText(String.format("%s, %s", obj.Player.Name, obj.Player.Team));
            if (salaryInfo != null) {
                // Salaries of 1000 or more are shown in thousands with one decimal: 8500 becomes
                // "$8.5k". Smaller values stay whole: 950 becomes "$950".
                viewHolder.tvSalary.setText(salaryInfo.getSalary() >= 1000 ?
                                String.format("$%.1fk", salaryInfo.getSalary() / 1000.0f) :
                                String.format("$%d", salaryInfo.getSalary())
                );
            } else {
                viewHolder.tvSalary.setText("");
            }

            int nResource = UtilityHelper.getColorYellowResourceId(mContext);
            int nTextResource = R.color.fscLineStar_white;
            RankColoringEnum rce = RankColoringEnum.None;
            // The money line is truncated to int before testing. Exactly 0, or any value between
            // -1 and 1, shows "-" on gray. A negative line such as -150 shows "-150" on dark green
            // (VeryGood). A positive one such as 130 shows "+130" on dark red (VeryBad).
            if ((int) obj.VegasMoneyLine == 0) {
                viewHolder.tvMoneyLine.setText("-");
                nResource = R.color.fscLineStar_gray8;
                rce = RankColoringEnum.None;
            }
            else if (obj.VegasMoneyLine < 0) {
                viewHolder.tvMoneyLine.setText(String.format("%d", (int)obj.VegasMoneyLine));
                nResource = UtilityHelper.getColorDarkGreenResourceId(mContext);
                rce = RankColoringEnum.VeryGood;
            }
            else {
                viewHolder.tvMoneyLine.setText(String.format("+%d", (int)obj.VegasMoneyLine));
                nResource = UtilityHelper.getColorDarkRedResourceId(mContext);
                rce = RankColoringEnum.VeryBad;
            }
            viewHolder.tvMoneyLine.setBackgroundResource(nResource);
            viewHolder.tvMoneyLine.setTextColor(resources.getColor(nTextResource));
            // The stat value is copied from the TextView's text, so the stat list and the
            // on-screen cell always show the same string.
            stats.add(new StatInfo(2, "ML", String.format("%s", viewHolder.tvMoneyLine.getText()),
                    StatInfo.StatType.NONE, rce, PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(99);
            // The quick-stat color is resolved from the same resource id used for the cell
            // background.
            quickStats.add(new QuickStatItem(mContext.getColor(nResource), "ML",
                    String.format("%s", viewHolder.tvMoneyLine.getText())));


            nResource = UtilityHelper.getColorYellowResourceId(mContext);
            nTextResource = R.color.fscLineStar_white;
            rce = RankColoringEnum.None;
            // A positive total below 8 (for example 7.5) is dark green and VeryGood. Above 9 (for
            // example 9.5) it is dark red and VeryBad. From 8 to 9 inclusive it keeps the yellow
            // background with gray10 text. Zero or negative shows "-" on gray10 and is unrated.
            if (obj.VegasTotals > 0) {
                if (obj.VegasTotals < 8) {
                    nResource = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    rce = RankColoringEnum.VeryGood;
                } else if (obj.VegasTotals > 9) {
                    nResource = UtilityHelper.getColorDarkRedResourceId(mContext);
                    rce = RankColoringEnum.VeryBad;
                }
                else {
                    nTextResource = R.color.fscLineStar_gray10;
                }
                viewHolder.tvOverUnder.setText(String.format("%.1f", obj.VegasTotals));
            } else {
                viewHolder.tvOverUnder.setText("-");
                nResource = R.color.fscLineStar_gray10;
                rce = RankColoringEnum.None;
            }
            viewHolder.tvOverUnder.setBackgroundResource(nResource);
            viewHolder.tvOverUnder.setTextColor(resources.getColor(nTextResource));
            stats.add(new StatInfo(3, "O/U", String.format("%s", viewHolder.tvOverUnder.getText()),
                    StatInfo.StatType.NONE, rce, PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(99);
            quickStats.add(new QuickStatItem(mContext.getColor(nResource), "O/U",
                    String.format("%s", viewHolder.tvOverUnder.getText())));

            nResource = UtilityHelper.getColorYellowResourceId(mContext);
            nTextResource = R.color.fscLineStar_white;
            rce = RankColoringEnum.None;
            int nRank = 0;
            // For pitchers, an overall park rank above 20 is dark green and below 10 is dark red;
            // ranks 10 through 20 stay yellow with gray8 text. With no factor, the cell is blank
            // on yellow, and the stat and quick stat record "0".
            if (factor != null) {
                viewHolder.tvParkFactor.setText(String.format("%d", factor.OverallRank));
                nRank = factor.OverallRank;
                if (factor.OverallRank > 20) {
                    nResource = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    rce = RankColoringEnum.VeryGood;
                } else if (factor.OverallRank < 10) {
                    nResource = UtilityHelper.getColorDarkRedResourceId(mContext);
                    rce = RankColoringEnum.VeryBad;
                }
                else {
                    nTextResource = R.color.fscLineStar_gray8;
                }
            }
            else {
                viewHolder.tvParkFactor.setText("");
            }
            viewHolder.tvParkFactor.setBackgroundResource(nResource);
            viewHolder.tvParkFactor.setTextColor(resources.getColor(nTextResource));
            StatInfo parkStat = new StatInfo(1, "Park", String.format("%d", nRank),
                    StatInfo.StatType.NONE, rce, PlayerDatabase.PlayerSortMode.SortByPOwn);
            parkStat.setStatLabelCategory(99);
            // At this point stats is [Rank, ML, O/U] (size 3), so index 1 places Park right after
            // Rank. quickStats is [ML, O/U] (size 2), so index 0 puts Park first. Both lists then
            // read Park, ML, O/U, in that order.
            stats.add(stats.size() - 2, parkStat);
            quickStats.add(quickStats.size() - 2, new QuickStatItem(mContext.getColor(nResource), "Park", String.format("%d", nRank)));

            List<BaseballDailyMatchupHitter> hitters = dailyMatchup.getHittersVersusPitcher(obj);

            // These color-strip containers are cleared because a recycled holder still holds the
            // strips from its previous bind; setValue appends new ones for every hitter.
            viewHolder.llDefragViewBvP.removeAllViews();
            viewHolder.llDefragViewLVP.removeAllViews();
            viewHolder.llDefragViewPVL.removeAllViews();

            // bExpanded decides whether per-hitter sub-rows and the pitcher split tables are
            // built. Collapsed rows still accumulate the averages and color strips.
            boolean bExpanded = (obj.mExpanded || mAlwaysExpanded);
            LinearLayout llHitter;

            viewHolder.llHitters.removeAllViews();
            viewHolder.llPitcherSplits.removeAllViews();
            viewHolder.llExpandedView.setVisibility(bExpanded ? View.VISIBLE : View.GONE);

            // Three groups (BvP, pitcher split, lineup split) of six stats each
            double dStats[] = new double[6 * 3];
            int nStats[] = new int[6 * 3];
            // Only the first hitter receives the stats list, so exactly one set of 18 lineup
            // entries is appended. Later hitters pass null and only add to the sum and count
            // arrays.
            boolean bAddedStats = false;
            String strOpponentTeam = null;

            for (BaseballDailyMatchupHitter hitter : hitters) {
                // The opponent's name comes from the first hitter's team; it stays null when the
                // pitcher has no opposing hitters.
                if (strOpponentTeam == null) {
                    strOpponentTeam = hitter.Player.Team;
                }
                // A sub-row is inflated only when expanded. Passing null makes
                // proccessHitterForPitcher skip the name and value cells, while setValue still
                // adds the color strips.
                if (bExpanded) {
                    LayoutInflater vi;
                    vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    llHitter = (LinearLayout) vi.inflate(R.layout.mlbhitterinpitcherrow, null, false);
                }
                else {
                    llHitter = null;
                }
                proccessHitterForPitcher(obj, hitter, llHitter, viewHolder, (bAddedStats ? null : stats),
                        null, dStats, nStats);
                bAddedStats = true;
                if (llHitter != null) {
                    viewHolder.llHitters.addView(llHitter);
                }
            }

            String strPattern;
            // The averaging runs only when at least 18 entries exist, which requires at least one
            // processed hitter. With no hitters, stats holds only the 4 summary entries and is
            // left untouched.
            if (stats.size() >= 6 * 3) {
                for (int i = 0; i < 6 * 3; i++) {
                    double dAvg = dStats[i];
                    double nCount = nStats[i];
                    // Maps loop index i onto the last 18 entries: i = 0 is stats.size() - 18, and
                    // i = 17 is the final entry.
                    StatInfo statInfo = stats.get(stats.size() - (6 * 3 - i));
                    // Each slot is averaged over the hitters with at least 3 PA. Example: two
                    // qualifying hitters with AVG .300 and .250 give a sum of .550 and a count of
                    // 2, so the average is .275. With no qualifying hitter, the value is 0.0.
                    dAvg = (nCount > 0) ? (dAvg / nCount) : 0.0;
                    // A positive count is replaced by 3, so the (int) count passed to the color
                    // helpers meets their PA >= 3 gate. A zero count stays 0, and those entries
                    // show "-" and stay unrated.
                    nCount = (nCount > 0) ? 3.0 : nCount;
                    if (nCount > 0) {
                        // The format pattern is built from the decimal count that
                        // UtilityHelper.decimalPlaceCount returns for the average with a limit of
                        // 3.
                        int nDecCount = UtilityHelper.decimalPlaceCount(dAvg, 3);
                        strPattern = "%." + nDecCount + "f";
                        statInfo.statValue = String.format(strPattern, dAvg);
                    }
                    else {
                        statInfo.statValue = String.format("-");
                    }

                    // PA entries are only reformatted (limit 1) and get no rating or quick-stat
                    // item. Every other stat gets both, so the strip gains 15 items (5 for each of
                    // the 3 groups).
                    if (!statInfo.statName.equalsIgnoreCase("PA")) {
                        String statName = statInfo.statName;
                        // "HR/PA" is mapped to "HRperPA", the key used for this stat in
                        // mStatRanges and by setValue.
                        if (statName.equalsIgnoreCase("HR/PA")) statName = "HRperPA";
                        // The kRate flag is passed to the helpers as bHittersViewingPitcher. For
                        // kRate, higher values are rated good (green); for the other four stats,
                        // higher values are rated bad (red).
                        boolean bUseKRateColoring =  statName.equalsIgnoreCase("krate");
                        // The item is created with color 0; setQuickStatValue fills in the real
                        // color just below.
                        QuickStatItem quickStatItem = new QuickStatItem(0, statName, String.format("%.3f", dAvg));
                        setQuickStatValue(bUseKRateColoring, statName, dAvg, (int)nCount, quickStatItem);
                        setStatInfoValue(bUseKRateColoring, statName, dAvg, (int)nCount, statInfo);
                        quickStats.add(quickStatItem);
                    }
                    else {
                        int nDecCount = UtilityHelper.decimalPlaceCount(dAvg, 1);
                        strPattern = "%." + nDecCount + "f";
                        statInfo.statValue = String.format(strPattern, dAvg);
                    }
                }
            }

            List<String> tabNames = new ArrayList<>();

            // Builds two split tables under the expanded section: first versus lefties, then
            // versus righties.
            if (bExpanded || mAlwaysExpanded)  {
                createPitcherSplitView(viewHolder.llPitcherSplits, obj, true,
                        null, null);
                createPitcherSplitView(viewHolder.llPitcherSplits, obj, false,
                        null, null);
            }

            // "???" marks a pitcher whose opposing lineup is empty.
            viewHolder.tvOpponentTeam.setText(String.format("vs %s", (strOpponentTeam != null) ? strOpponentTeam : "???"));
            viewHolder.tvOppTeamTitle.setText(String.format("%s LINEUP", (strOpponentTeam != null) ? strOpponentTeam : "???"));
            // The lineup-splits title falls back to "Lineup" when the opponent's team is missing
            // or empty.
            viewHolder.tvLineupSplitsTitle.setText(String.format("%s vs (%s) Pitching",
                        (strOpponentTeam != null && strOpponentTeam.length() > 0) ? strOpponentTeam : "Lineup",
                        obj.getThrowsName()));
            // Four tab names are handed to onStatsPopulated together with the stats list.
            tabNames.add("Player Info");
            tabNames.add("Pitcher vs Lineup");
            tabNames.add("Pitcher vs Lineup's R/L Split");
            tabNames.add("Lineup vs Pitcher's R/L Split");

            viewHolder.tvBVPTitle.setText("Batter vs Pitcher");
            // The stat adapter receives the complete list, including the averaged lineup entries,
            // before it is notified.
            viewHolder.mStatAdapter.setItems(stats, PlayerDatabase.PlayerSortMode.SortByAdvanced,
                    PlayerDatabase.getInstance().getPropSortMode());
            onStatsPopulated(stats, tabNames);

            viewHolder.mStatAdapter.notifyDataSetChanged();

            // Each quick-stat cell is 150 dp wide, converted to pixels for the current screen.
            float nColumnSize = UtilityHelper.convertDpToPixel(150, mContext);
            viewHolder.mDefragDataAdapter.setSingleElementSize((int) nColumnSize);
            viewHolder.mDefragDataAdapter.setItems(quickStats);


            // When a callback is set, this row's horizontal stat scroller is moved to the header's
            // current scroll offset. The move is posted 10 ms later on the view instead of being
            // applied during the bind.
            if (mCallback != null) {
                final int rvScrollAmount = mCallback.headerScrollAmount();
                Log.d("Matchups", String.format("PitcherScrollAmount2 %d", rvScrollAmount));
                viewHolder.svStats.postDelayed(new Runnable() {
                    public void run() {
                        viewHolder.svStats.scrollTo(rvScrollAmount, 0);
                    }
                }, 10);
            }
            
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends three children to llAddTo: a centered title ("Name vs Lefties" or "Name vs
     * Righties"), a row of six column labels, and a row of six values from the pitcher's Left or
     * Right split.
     */
    private void createPitcherSplitView(LinearLayout llAddTo, BaseballDailyMatchupPitcher pitcher, boolean bVsLeft,
                                        List<String> stats, List<StatInfo> statInfos) {
        try {

            LinearLayout llTemp;
            TextView tvTemp;
            Resources resources = mContext.getResources();
            int nHeaderColor = resources.getColor(R.color.fscLineStar_gray8);
            nHeaderColor = resources.getColor(UtilityHelper.getColor9ResourceId(mContext));
            int nTextColor = resources.getColor(UtilityHelper.getColor1ResourceId(mContext));

            tvTemp = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins and the padding below are raw pixels; they are not converted from dp.
            params.setMargins(0, 20, 0, 0);
            tvTemp.setLayoutParams(params);
            tvTemp.setPadding(0,0,8,8);
            tvTemp.setBackgroundColor(nHeaderColor);
            tvTemp.setTextColor(nTextColor);
            tvTemp.setGravity(Gravity.CENTER);
            tvTemp.setText(String.format("%s vs %s", pitcher.Player.Name, (bVsLeft) ? "Lefties" : "Righties"));
            llAddTo.addView(tvTemp);

            llTemp = new LinearLayout(mContext);
            llTemp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            llTemp.setOrientation(LinearLayout.HORIZONTAL);

            // Label cells pass no split and no category, so createPitcherSplit shows the text
            // as-is with the default column colors.
            tvTemp = createPitcherSplit(resources, null, "AB", null, false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, null, "AVG", null, false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, null, "wOBA", null, false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, null, "ISO", null, false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, null, "HR/PA", null, false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, null, "kRate", null, false, false);
            llTemp.addView(tvTemp);

            llAddTo.addView(llTemp);

            BaseballGenericStats pitcherSplit = (bVsLeft) ? pitcher.Left : pitcher.Right;
            llTemp = new LinearLayout(mContext);
            llTemp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            llTemp.setOrientation(LinearLayout.HORIZONTAL);
            // The first value cell shows the split's PA count as plain text with no coloring; the
            // other five cells are colored against their ranges.
            tvTemp = createPitcherSplit(resources, null, String.format("%d", pitcherSplit.PA), null, false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, pitcherSplit, null, "AVG", false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, pitcherSplit, null, "wOBA", false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, pitcherSplit, null, "ISO", false, false);
            llTemp.addView(tvTemp);
            tvTemp = createPitcherSplit(resources, pitcherSplit, null, "HRperPA", false, false);
            llTemp.addView(tvTemp);
            // kRate is shown as a percentage and ranked in the opposite direction, so a high
            // strikeout rate colors green.
            tvTemp = createPitcherSplit(resources, pitcherSplit, null, "kRate", true, true);
            llTemp.addView(tvTemp);
            llAddTo.addView(llTemp);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns one equal-width cell (width 0, weight 1), so six cells share a row evenly. With a
     * category, the value is read from the split, formatted, and colored by band, but only when
     * the split has at least 3 PA. Without a category, strValue is shown uncolored. Any exception
     * is printed, and a partly set up cell or null is returned.
     */
    private TextView createPitcherSplit(Resources resources, BaseballGenericStats pitcherSplit, String strValue,
                                        String category, boolean isPct, boolean bRankOppositeDirection) {
        TextView tvTemp = null;
        try {

            // AB  AVG  wOBA  ISO  HRperPA  kRate
            tvTemp = new TextView(mContext);
            tvTemp.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tvTemp.setGravity(Gravity.CENTER);
            int nColumnColor = resources.getColor(UtilityHelper.getColor9ResourceId(mContext));
            int nTextColor = resources.getColor(UtilityHelper.getColor1ResourceId(mContext));
            String strRawValue = "";

            if (category != null) {
                // Range layout as used here: r[0] and r[1] are the upper cut-offs, r[5] and r[4]
                // the lower ones. Indices 2 and 3 are not read by this method.
                double nRanges[] = BaseballGenericStats.mStatRanges.get(category);
                double dValue = pitcherSplit.getValue(category);
                if (isPct) {
                    // Percent format: 0.254 becomes "25.4%", and exactly 1 becomes "100%".
                    // Otherwise three decimals with the leading zero stripped: 0.275 becomes
                    // ".275", while 1.2 stays "1.200".
                    strRawValue =  (dValue == 1) ? "100%" : String.format("%.1f%%", dValue * 100);
                }
                else {
                    strRawValue = String.format("%.3f", dValue);
                    if (strRawValue.startsWith("0.")) {
                        strRawValue = strRawValue.substring(1);
                    }

                }
                if (pitcherSplit.PA >= 3) {
                    // In the normal direction, values at or above r[0] are dark red and values
                    // from r[1] up are light red. Values below r[5] are dark green and values
                    // below r[4] are light green. Reversed (kRate), the reds and greens swap.
                    if (dValue >= nRanges[0]) {
                        nColumnColor = resources.getColor((!bRankOppositeDirection) ?
                                UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext));
                    } else if (dValue >= nRanges[1]) {
                        nColumnColor = resources.getColor((!bRankOppositeDirection) ?
                                UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext));
                        // In both directions, a light green cell gets the zero-color text instead
                        // of the default text color.
                        if (bRankOppositeDirection) {
                            nTextColor = resources.getColor(UtilityHelper.getZeroColorResourceId(mContext));
                        }

                    } else if (dValue < nRanges[5]) {
                        nColumnColor = resources.getColor((!bRankOppositeDirection) ?
                                UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext));
                    } else if (dValue < nRanges[4]) {
                        nColumnColor = resources.getColor((!bRankOppositeDirection) ?
                                UtilityHelper.getColorLightGreenResourceId(mContext) :  UtilityHelper.getColorLightRedResourceId(mContext));
                        if (!bRankOppositeDirection) {
                            nTextColor = resources.getColor(UtilityHelper.getZeroColorResourceId(mContext));
                        }
                    } else {
                        // Values between the light bands, from r[4] up to but not including r[1],
                        // fall to yellow with black text.
                        nColumnColor = resources.getColor(UtilityHelper.getColorYellowResourceId(mContext));
                        nTextColor = resources.getColor(R.color.fscLineStar_black);
                    }
                }

            } else {
                strRawValue = strValue;
            }

            tvTemp.setTypeface(null, Typeface.BOLD);
            tvTemp.setText(strRawValue);
            tvTemp.setBackgroundColor(nColumnColor);
            tvTemp.setTextColor(nTextColor);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return tvTemp;
    }

    /**
     * Fills one opposing hitter's part of a pitcher row. The sub-row (if any) shows the hitter's
     * name, cut to the text after the first space of the short name ("J. Smith" becomes "Smith";
     * with no space, or a space at index 0, the full name is kept). It then feeds three stat
     * groups into the sum and count arrays at offsets 0, 6 and 12.
     */
    private void proccessHitterForPitcher(BaseballDailyMatchupPitcher pitcher, BaseballDailyMatchupHitter hitter,
                       LinearLayout llHitter, ViewHolderPitcher viewHolderPitcher, List<StatInfo> stats, List<QuickStatItem> quickStats,
                                          double[] dStatSum, int[] dStatCount) {

        LinearLayout llBvP = null;
        LinearLayout llRSplitsVP = null;
        LinearLayout llLSplitsVP = null;
        TextView tvName = null;
        TextView tvBats = null;
        if (llHitter != null) {
            tvName = (TextView) llHitter.findViewById(R.id.tvPlayerName);
            tvBats = (TextView) llHitter.findViewById(R.id.tvPlayerBats);
            String strShortName = hitter.Player.getShortPlayerName();
            int nSpace = strShortName.indexOf(' ');
            tvName.setText(nSpace > 0 ? strShortName.substring(nSpace + 1) : strShortName);
            tvBats.setText(String.format("(%s)", hitter.getBatsName()));
            llBvP = (LinearLayout) llHitter.findViewById(R.id.llBvP);
            llRSplitsVP = (LinearLayout) llHitter.findViewById(R.id.llRSplitsVP);
            llLSplitsVP = (LinearLayout) llHitter.findViewById(R.id.llLSplitsVP);
        }

        populateHitterStats(llBvP, viewHolderPitcher.llDefragViewBvP, hitter.BvP, stats, quickStats, dStatSum, dStatCount, 0);
        // The pitcher's Right split is used when Bat is 1, or when Bat is 3 and the pitcher's Arm
        // is 2. Every other combination uses the Left split. proccessHitterRow applies the same
        // rule.
        if (hitter.Bat == 1 || (hitter.Bat == 3 && pitcher.Arm == 2)) {
            populateHitterStats(llRSplitsVP, viewHolderPitcher.llDefragViewPVL, pitcher.Right, stats, quickStats, dStatSum, dStatCount, 6);
        }
        else {
            populateHitterStats(llRSplitsVP, viewHolderPitcher.llDefragViewPVL, pitcher.Left, stats, quickStats, dStatSum, dStatCount, 6);
        }
        populateHitterStats(llLSplitsVP, viewHolderPitcher.llDefragViewLVP, hitter.Split, stats, quickStats, dStatSum, dStatCount, 12);


    }

    /**
     * Writes one six-stat group: PA, AVG, wOBA, ISO, HRperPA and kRate. llParent's first six
     * children must be TextViews in that order. Each stat appends a StatInfo when stats is
     * non-null, and the group's totals go to the arrays starting at nIndex.
     */
    private void populateHitterStats(LinearLayout llParent, LinearLayout llDefragView, BaseballGenericStats hitter, List<StatInfo> stats,
                                     List<QuickStatItem> quickStats, double[] dStatSum, int[] dStatCount, int nIndex) {
        TextView tvPA = null;
        TextView tvAVG = null;
        TextView tvWOBA = null;
        TextView tvISO = null;
        TextView tvHRPA = null;
        TextView tvKRate = null;
        if (llParent != null) {
            tvPA = (TextView) llParent.getChildAt(0);
            tvAVG = (TextView) llParent.getChildAt(1);
            tvWOBA = (TextView) llParent.getChildAt(2);
            tvISO = (TextView) llParent.getChildAt(3);
            tvHRPA = (TextView) llParent.getChildAt(4);
            tvKRate = (TextView) llParent.getChildAt(5);
            tvPA.setText(String.format("%d", hitter.PA));
        }
        // Each group gets its own label category: one past the last entry's category, or 120 when
        // the list is empty. In a pitcher row the summary entries are 99, so the three groups
        // become 100, 101 and 102.
        int nTempStartCategory = (stats != null && stats.size() > 0) ? stats.get(stats.size() - 1).statLabelCategory + 1 : 120;
        if (stats != null) stats.add(new StatInfo(stats.size(), "PA", String.format("%d", hitter.PA), PlayerDatabase.PlayerSortMode.SortByPOwn));
        if (stats != null) stats.get(stats.size() - 1).setStatLabelCategory(nTempStartCategory);
        // AVG, wOBA, ISO and HRperPA are ranked with high values shown red; kRate is ranked with
        // high values green and formatted as a percentage.
        setValue(tvAVG, llDefragView, false, "AVG", hitter.AVG, false, hitter.PA, stats, quickStats);
        if (stats != null) stats.get(stats.size() - 1).setStatLabelCategory(nTempStartCategory);
        setValue(tvWOBA, llDefragView, false, "wOBA", hitter.wOBA, false, hitter.PA, stats, quickStats);
        if (stats != null) stats.get(stats.size() - 1).setStatLabelCategory(nTempStartCategory);
        setValue(tvISO, llDefragView, false, "ISO", hitter.ISO, false, hitter.PA, stats, quickStats);
        if (stats != null) stats.get(stats.size() - 1).setStatLabelCategory(nTempStartCategory);
        setValue(tvHRPA, llDefragView, false, "HRperPA", hitter.HRperPA, false, hitter.PA, stats, quickStats);
        if (stats != null) stats.get(stats.size() - 1).setStatLabelCategory(nTempStartCategory);
        setValue(tvKRate, llDefragView, true, "kRate", hitter.kRate, true, hitter.PA, stats, quickStats);
        if (stats != null) stats.get(stats.size() - 1).setStatLabelCategory(nTempStartCategory);

        // A group counts toward the averages only with at least 3 PA. All six slots of the group
        // are incremented together, so they share one count. The PA slot sums plate appearances,
        // so its average is the mean PA per qualifying hitter.
        if (dStatSum != null && dStatCount != null && hitter.PA >= 3) {
            dStatSum[nIndex] += hitter.PA;
            dStatSum[nIndex + 1] += hitter.AVG;
            dStatSum[nIndex + 2] += hitter.wOBA;
            dStatSum[nIndex + 3] += hitter.ISO;
            dStatSum[nIndex + 4] += hitter.HRperPA;
            dStatSum[nIndex + 5] += hitter.kRate;

            dStatCount[nIndex]++;
            dStatCount[nIndex + 1]++;
            dStatCount[nIndex + 2]++;
            dStatCount[nIndex + 3]++;
            dStatCount[nIndex + 4]++;
            dStatCount[nIndex + 5]++;
        }
    }

    /**
     * Binds one hitter row. The stats list is Rank, Week Avg, Season Avg and Park (category 99),
     * then three five-stat groups (PA, AVG, wOBA, ISO, HR/PA) with categories 103, 104 and 105:
     * batter vs pitcher, the hitter's split, and the pitcher's split for this batter. Unlike
     * pitcher rows, no kRate is shown. quickStats holds Week Avg, Season Avg, Park and one item
     * per colored group stat.
     */
    private void proccessHitterRow(BaseballDailyMatchupHitter obj, ViewHolderHitter viewHolder, int position) {
        try {

            viewHolder.rowIndex = position;
            viewHolder.mPlayer = obj;
            viewHolder.itemView.setTag(viewHolder);

            List<StatInfo> stats = new ArrayList<StatInfo>();
            List<QuickStatItem> quickStats = new ArrayList<>();
            BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            SalaryInfo salaryInfo = null;
            if (selectedPeriod != null) {
                // Hitter salaries are matched by player and game, while pitcher rows match by
                // player id only.
                salaryInfo = selectedPeriod.findSalaryInfoFromPlayerAndGame(obj.Player.PlayerId, obj.Player.GameId);
            }

            BaseballDailyMatchupPitcher pitcher = null;
            MlbParkFactor factor = null;
            if (dailyMatchup != null) {
                // The opposing pitcher is found by the hitter's OpposingPitcherId within the same
                // game; it may be null, and the rest of the method allows for that.
                pitcher = dailyMatchup.getPitcher(obj.OpposingPitcherId, obj.Player.GameId);
                factor = dailyMatchup.getParkFactor(obj.Player.HomeTeamId);
            }


            viewHolder.tvHitterBats.setText(String.format("(%s)", obj.getBatsName()));
            SpannableStringBuilder strHitterName = new SpannableStringBuilder();
            Resources resources = mContext.getResources();

            // The name line is built as spans: the name at full size, then the team, position and
            // (when known) salary at 0.85 scale. The salary is green and shortened as "$8.5k" for
            // 8500.
            ViewHelper.appendSpannable(resources, strHitterName, String.format("%s, ", obj.Player.Name), 1.0f, UtilityHelper.getColor1ResourceId(mContext));
            ViewHelper.appendSpannable(resources, strHitterName, obj.Player.Team, .85f, UtilityHelper.getColor1ResourceId(mContext));
            ViewHelper.appendSpannable(resources, strHitterName, String.format(" (%s)", obj.Position), .85f,  UtilityHelper.getColor1ResourceId(mContext));
            if (salaryInfo != null) {
                int nSalary = salaryInfo.getSalary();
                String strSalary = (nSalary >= 1000) ? String.format("%.1fk", nSalary / 1000.0f) : String.format("%d", nSalary);
                ViewHelper.appendSpannable(resources, strHitterName, String.format(" $%s", strSalary), .85f, R.color.v95_green);
            }
            viewHolder.tvHitterName.setText(strHitterName);

            if (pitcher != null) {
                viewHolder.tvPitcherThrows.setText(String.format("(%s)", pitcher.getThrowsName()));
                viewHolder.tvPitcherName.setText(String.format("%s, %s", pitcher.Player.Name, pitcher.Player.Team));
            } else {
                viewHolder.tvPitcherName.setText("???");
            }

            int nResource = UtilityHelper.getColorYellowResourceId(mContext);
            int nTextResource = R.color.fscLineStar_white;
            stats.add(new StatInfo(stats.size(), "Rank", String.format("%.0f", obj.Rank),
                    StatInfo.StatType.NONE, RankColoringEnum.None, PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(99);

            StatInfo parkStat;
            QuickStatItem parkQuickStat;
            if (factor != null) {
                viewHolder.tvParkFactor.setText(String.format("%d", factor.OverallRank));
                RankColoringEnum rce = RankColoringEnum.None;
                // For hitters, the direction is reversed from pitcher rows: an overall park rank
                // below 10 is dark green and VeryGood, above 20 is dark red and VeryBad, and 10
                // through 20 is Neutral with gray8 text.
                if (factor.OverallRank < 10) {
                    rce = RankColoringEnum.VeryGood;
                    nResource = UtilityHelper.getColorDarkGreenResourceId(mContext);
                } else if (factor.OverallRank > 20) {
                    rce = RankColoringEnum.VeryBad;
                    nResource = UtilityHelper.getColorDarkRedResourceId(mContext);
                } else {
                    rce = RankColoringEnum.Neutral;
                    nTextResource = R.color.fscLineStar_gray8;
                }

                // The park entry is built here, while its colors are known, but it is appended
                // only after the two average entries.
                parkStat = new StatInfo(stats.size(), "Park",
                        String.format("%d", factor.OverallRank), StatInfo.StatType.NONE,
                        rce, PlayerDatabase.PlayerSortMode.SortByPOwn);
                parkQuickStat = new QuickStatItem(mContext.getColor(nResource), "Park",
                        String.format("%d", factor.OverallRank));
            }
            else {
                // With no park factor, the cell is blank and the stat and quick stat read "-" on
                // the default yellow.
                viewHolder.tvParkFactor.setText("");

                parkStat = new StatInfo(stats.size(), "Park", String.format("-"),
                        StatInfo.StatType.NONE, RankColoringEnum.None, PlayerDatabase.PlayerSortMode.SortByPOwn);
                parkQuickStat = new QuickStatItem(mContext.getColor(nResource), "Park",
                        String.format("-"));
            }
            parkStat.setStatLabelCategory(99);
            // These colors must be applied before nResource and nTextResource are reset for the
            // average cells below.
            viewHolder.tvParkFactor.setTextColor(resources.getColor(nTextResource));
            viewHolder.tvParkFactor.setBackgroundResource(nResource);

            // The fantasy-average thresholds are looked up under "FPAVG_" plus the short name of
            // the current salary site. Only r[1] (the upper cut-off) and r[2] (the lower cut-off)
            // are read.
            DailySiteEnum dse = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId());
            String strSite = dse.getShortDesc();
            double[] nRange = BaseballGenericStats.mStatRanges.get(String.format("FPAVG_%s", strSite));
            nResource = UtilityHelper.getColorYellowResourceId(mContext);
            nTextResource = R.color.fscLineStar_white;
            RankColoringEnum rce = RankColoringEnum.Neutral;
            viewHolder.tvWeekAvg.setText(String.format("%.1f", obj.Player.FPAvgWeek));
            // An average at or above r[1] is dark green and VeryGood; at or below r[2] it is dark
            // red and VeryBad; in between it stays yellow with gray8 text.
            if (obj.Player.FPAvgWeek >= nRange[1]) {
                rce = RankColoringEnum.VeryGood;
                nResource = UtilityHelper.getColorDarkGreenResourceId(mContext);
            }
            else if (obj.Player.FPAvgWeek <= nRange[2])  {
                nResource = UtilityHelper.getColorDarkRedResourceId(mContext);
                rce = RankColoringEnum.VeryBad;
            }
            else {
                nTextResource = R.color.fscLineStar_gray8;
            }
            viewHolder.tvWeekAvg.setTextColor(resources.getColor(nTextResource));
            viewHolder.tvWeekAvg.setBackgroundResource(nResource);
            stats.add(new StatInfo(stats.size(), "Week Avg", String.format("%.1f", obj.Player.FPAvgWeek),
                    StatInfo.StatType.NONE, rce, PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(99);
            quickStats.add(new QuickStatItem(mContext.getColor(nResource), "Week Avg",
                    String.format("%.1f", obj.Player.FPAvgWeek)));

            nResource = UtilityHelper.getColorYellowResourceId(mContext);
            nTextResource = R.color.fscLineStar_white;
            rce = RankColoringEnum.Neutral;
            viewHolder.tvSeasonAvg.setText(String.format("%.1f", obj.Player.FPAvgSeason));
            // The season average uses the same thresholds and colors as the weekly average.
            if (obj.Player.FPAvgSeason >= nRange[1]) {
                nResource = UtilityHelper.getColorDarkGreenResourceId(mContext);
                rce = RankColoringEnum.VeryGood;
            }
            else if (obj.Player.FPAvgSeason <= nRange[2])  {
                nResource = UtilityHelper.getColorDarkRedResourceId(mContext);
                rce = RankColoringEnum.VeryBad;
            }
            else {
                nTextResource = R.color.fscLineStar_gray8;
            }
            viewHolder.tvSeasonAvg.setTextColor(resources.getColor(nTextResource));
            viewHolder.tvSeasonAvg.setBackgroundResource(nResource);
            stats.add(new StatInfo(stats.size(), "Season Avg", String.format("%.1f", obj.Player.FPAvgSeason),
                    StatInfo.StatType.NONE, rce, PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(99);
            quickStats.add(new QuickStatItem(mContext.getColor(nResource), "Season Avg",
                    String.format("%.1f", obj.Player.FPAvgSeason)));

            // salaryId is set to the list size at append time, which is 3 here, and the park
            // entries then join both lists after the season average.
            parkStat.salaryId = stats.size();
            stats.add(parkStat);
            quickStats.add(parkQuickStat);


            viewHolder.mPlayer = obj;
            viewHolder.llExpandedView.setVisibility((obj.mExpanded || mAlwaysExpanded) ? View.VISIBLE : View.GONE);

            // The three section headers are filled only when the expanded section is visible; a
            // collapsed row keeps whatever text they already had.
            if (obj.mExpanded || mAlwaysExpanded) {
                viewHolder.tvBvPHeader.setText(String.format("%s vs %s",obj.Player.Name,
                        (pitcher != null) ? pitcher.Player.Name : "-"));
                viewHolder.tvBvPSplitsHeader.setText(String.format("%s vs %s",obj.Player.Name,
                        (pitcher != null) ? pitcher.getThrowsNameLong() : "-"));
                viewHolder.tvPvBHeader.setText(String.format("%s vs %s",
                        (pitcher != null) ? pitcher.Player.Name : "-",
                        obj.getBatsNameLong(pitcher)));
            }

            // The strip is cleared because setValue appends one colored strip per stat on every
            // bind; each hitter row ends with 12 strips, 4 per group.
            viewHolder.llDefragView.removeAllViews();
            viewHolder.llDefragView.setBackgroundResource(R.color.fscLineStar_gray8);

            int nIndex = 103;
            // PA is added directly with no rating; only the four following stats are ranked.
            stats.add(new StatInfo(stats.size(), "PA", String.format("%d", obj.BvP.PA), PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            viewHolder.tvBvP_PA.setText(String.format("%d", obj.BvP.PA));
            // Hitter rows pass true, so high AVG, wOBA, ISO and HRperPA values color green.
            setValue(viewHolder.tvBvP_AVG, viewHolder.llDefragView, true, "AVG", obj.BvP.AVG, false, obj.BvP.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvBvP_wOBA, viewHolder.llDefragView, true, "wOBA", obj.BvP.wOBA, false, obj.BvP.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvBvP_ISO, viewHolder.llDefragView, true, "ISO", obj.BvP.ISO, false, obj.BvP.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvBvP_HRPPA, viewHolder.llDefragView, true, "HRperPA", obj.BvP.HRperPA, false, obj.BvP.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            // The category key "HRperPA" selects the ranges inside setValue; the stored entry is
            // then renamed "HR/PA" for display.
            stats.get(stats.size() - 1).statName = "HR/PA";

            nIndex++;
            stats.add(new StatInfo(stats.size(), "PA", String.format("%d", obj.Split.PA), PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            viewHolder.tvBvPSplit_PA.setText(String.format("%d", obj.Split.PA));
            setValue(viewHolder.tvBvPSplit_AVG, viewHolder.llDefragView, true, "AVG", obj.Split.AVG, false, obj.Split.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvBvPSplit_wOBA, viewHolder.llDefragView, true, "wOBA", obj.Split.wOBA, false, obj.Split.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvBvPSplit_ISO, viewHolder.llDefragView, true, "ISO", obj.Split.ISO, false, obj.Split.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvBvPSplit_HRPPA, viewHolder.llDefragView, true, "HRperPA", obj.Split.HRperPA, false, obj.Split.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            stats.get(stats.size() - 1).statName = "HR/PA";

            // Without a pitcher, a newly constructed BaseballGenericStats is used, so the third
            // group still adds its five entries.
            BaseballGenericStats pitcherSplits = (pitcher != null) ? ((obj.Bat == 1 || (obj.Bat == 3 && pitcher.Arm == 2))  ? pitcher.Right : pitcher.Left) : new BaseballGenericStats();
            nIndex++;
            stats.add(new StatInfo(stats.size(), "PA", String.format("%d", pitcherSplits.PA), PlayerDatabase.PlayerSortMode.SortByPOwn));
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            viewHolder.tvPvBSplit_PA.setText(String.format("%d", pitcherSplits.PA));
            setValue(viewHolder.tvPvBSplit_AVG, viewHolder.llDefragView, true, "AVG", pitcherSplits.AVG, false, pitcherSplits.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvPvBSplit_wOBA, viewHolder.llDefragView, true, "wOBA", pitcherSplits.wOBA, false, pitcherSplits.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvPvBSplit_ISO, viewHolder.llDefragView, true, "ISO", pitcherSplits.ISO, false, pitcherSplits.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            setValue(viewHolder.tvPvBSplit_HRPPA, viewHolder.llDefragView, true, "HRperPA", pitcherSplits.HRperPA, false, pitcherSplits.PA, stats, quickStats);
            stats.get(stats.size() - 1).setStatLabelCategory(nIndex);
            stats.get(stats.size() - 1).statName = "HR/PA";


            // The list is complete here, so the adapter is given it before the tab names and the
            // change notification.
            viewHolder.mStatAdapter.setItems(stats, PlayerDatabase.PlayerSortMode.SortByAdvanced,
                    PlayerDatabase.getInstance().getPropSortMode());

            List<String> tabNames = new ArrayList<>();
            tabNames.add("Player Info");
            tabNames.add("Batter vs Pitcher");
            tabNames.add("Batter vs Pitcher's R/L Split");
            tabNames.add("Pitcher vs Batter R/L Split");
            onStatsPopulated(stats, tabNames);

            viewHolder.mStatAdapter.notifyDataSetChanged();

            float nColumnSize = UtilityHelper.convertDpToPixel(150, mContext);
            viewHolder.mDefragDataAdapter.setSingleElementSize((int) nColumnSize);
            viewHolder.mDefragDataAdapter.setItems(quickStats);

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Colors one stat and records it. A single colored strip (weight 1) is added to llParent, and
     * the text cell, StatInfo and QuickStatItem are filled when they are non-null. llParent must
     * be non-null. The bands are the same as in createPitcherSplit: at or above r[0] dark, from
     * r[1] light, below r[5] dark opposite, below r[4] light opposite, otherwise yellow Neutral.
     */
    private void setValue(TextView tvValue, LinearLayout llParent, boolean bHittersViewingPitcher,
                          String category, double statValue, boolean bIsPercent, int nPA, List<StatInfo> stats, List<QuickStatItem> quickStats) {

        double nRanges[] = BaseballGenericStats.mStatRanges.get(category);

        View view = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        int nColor = UtilityHelper.getZeroColorResourceId(mContext);
        int nTextColor = UtilityHelper.getColor1ResourceId(mContext);
        RankColoringEnum rce = RankColoringEnum.None;

        // With fewer than 3 PA the stat is unrated: zero color, default text color and None.
        // Example: a .500 AVG over 2 PA still shows uncolored.
        if (nPA >= 3) {

            if (statValue >= nRanges[0]) {
                // With bHittersViewingPitcher true, high values are good (green); with false, high
                // values are bad (red). The ratings follow the same direction.
                nColor = (bHittersViewingPitcher) ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext);
                rce = (bHittersViewingPitcher) ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
            } else if (statValue >= nRanges[1]) {
                nColor = (bHittersViewingPitcher) ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext);
                rce = (bHittersViewingPitcher) ? RankColoringEnum.Good : RankColoringEnum.Bad;
            } else if (statValue < nRanges[5]) {
                nColor = (bHittersViewingPitcher) ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext);
                rce = (bHittersViewingPitcher) ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;
            } else if (statValue < nRanges[4]) {
                nColor = (bHittersViewingPitcher) ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext);
                rce = (bHittersViewingPitcher) ? RankColoringEnum.Bad : RankColoringEnum.Good;
            } else {
                nColor = UtilityHelper.getColorYellowResourceId(mContext);
                rce = RankColoringEnum.Neutral;
            }
            // Inside a band, the text takes the band color (a resource id, like nColor), so the
            // number itself is tinted.
            nTextColor = nColor;
        }

        String strStat;
        if (bIsPercent) {
            // 0.254 becomes "25.4%" and exactly 1 becomes "100%". Other values get three decimals
            // without a leading zero, so 0.275 becomes ".275".
            strStat = (statValue == 1) ? "100%" : String.format("%.1f%%", statValue * 100);
        }
        else {
            strStat = String.format("%.3f", statValue);
            if (strStat.startsWith("0.")) {
                strStat = strStat.substring(1);
            }

        }
        if (tvValue != null) {
            // Could be null when the row is a collapsed pitcher row
            tvValue.setTextColor(mContext.getResources().getColor(nTextColor));
            tvValue.setText(strStat);
        }
        if (stats != null) {
            stats.add(new StatInfo(stats.size(), category, strStat,
                    StatInfo.StatType.NONE, rce, PlayerDatabase.PlayerSortMode.SortByPOwn));
        }

        if (quickStats != null) {
            // The quick-stat color is resolved from the same resource id as the strip below.
            quickStats.add(new QuickStatItem(mContext.getColor(nColor), category, strStat));
        }
        view.setBackgroundResource(nColor);
        llParent.addView(view);
    }

    /**
     * Repeats setValue's band rules but only resolves the color into the item's mLoadedColor.
     * Below 3 PA, the zero color is used.
     */
    private void setQuickStatValue(boolean bHittersViewingPitcher, String category, double statValue,
                             int nPA, QuickStatItem quickStat) {
        double nRanges[] = BaseballGenericStats.mStatRanges.get(category);
        int nColor = UtilityHelper.getZeroColorResourceId(mContext);
        RankColoringEnum rce = RankColoringEnum.None;

        if (nPA >= 3) {

            if (statValue >= nRanges[0]) {
                nColor = (bHittersViewingPitcher) ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext);
                rce = (bHittersViewingPitcher) ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
            } else if (statValue >= nRanges[1]) {
                nColor = (bHittersViewingPitcher) ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext);
                rce = (bHittersViewingPitcher) ? RankColoringEnum.Good : RankColoringEnum.Bad;
            } else if (statValue < nRanges[5]) {
                nColor = (bHittersViewingPitcher) ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext);
                rce = (bHittersViewingPitcher) ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;
            } else if (statValue < nRanges[4]) {
                nColor = (bHittersViewingPitcher) ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext);
                rce = (bHittersViewingPitcher) ? RankColoringEnum.Bad : RankColoringEnum.Good;
            } else {
                nColor = UtilityHelper.getColorYellowResourceId(mContext);
                rce = RankColoringEnum.Neutral;
            }
        }
        quickStat.mLoadedColor = mContext.getColor(nColor);
    }

    /**
     * Repeats setValue's band rules but only sets the StatInfo rating; below 3 PA the rating stays
     * None.
     */
    private void setStatInfoValue(boolean bHittersViewingPitcher, String category, double statValue,
                                   int nPA, StatInfo statInfo) {
        double nRanges[] = BaseballGenericStats.mStatRanges.get(category);
        RankColoringEnum rce = RankColoringEnum.None;

        if (nPA >= 3) {

            if (statValue >= nRanges[0]) {
                rce = (bHittersViewingPitcher) ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
            } else if (statValue >= nRanges[1]) {
                rce = (bHittersViewingPitcher) ? RankColoringEnum.Good : RankColoringEnum.Bad;
            } else if (statValue < nRanges[5]) {
                rce = (bHittersViewingPitcher) ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;
            } else if (statValue < nRanges[4]) {
                rce = (bHittersViewingPitcher) ? RankColoringEnum.Bad : RankColoringEnum.Good;
            } else {
                rce = RankColoringEnum.Neutral;
            }
        }
        statInfo.statRating = rce;
    }

    /**
     * Base holder for both player row types. It holds the bound player model and sets up the
     * horizontal quick-stat strip.
     */
    public class ViewHolderPlayer extends DailyMatchupBaseAdaper.DailyMatchupBaseViewHolder {

        BaseballDailyMatchupPlayerBase mPlayer;
        LinearLayout llCard;
        public QuickStatRecyclerAdapter mDefragDataAdapter;
        RecyclerView recyclerDefragData;
        boolean mLastExpanded = false;

        public ViewHolderPlayer(View view) {
            super(view);
            llCard =  (LinearLayout) view.findViewById(R.id.llCard);
            // The strip is found through convertView, a field of the base holder, while llCard is
            // found through the constructor's view argument.
            recyclerDefragData = (RecyclerView) convertView.findViewById(R.id.recyclerDefragData);
            mDefragDataAdapter = new QuickStatRecyclerAdapter(null, itemView.getContext());
            LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerDefragData.setLayoutManager(llm);
            recyclerDefragData.setAdapter(mDefragDataAdapter);
            // Tapping any quick-stat item performs a click on the whole row, which runs the row's
            // expand toggle.
            mDefragDataAdapter.setCallback(new QuickStatRecyclerAdapter.ItemCickedCallback() {
                @Override
                public void onItemSelected(int nPos) {
                    itemView.performClick();
                }
            });

        }
    }

    public class ViewHolderKey extends DailyMatchupBaseAdaper.DailyMatchupBaseViewHolder {
        LinearLayout llPremium;
        LinearLayout llKeyContent;
        TextView tvKeyTitle;
        TextView tvRankingHelp;
        LinearLayout llBaseView;

        public ViewHolderKey(View view) {
            super(view);
        }
    }

    /**
     * Holder for the hitter layout. Its fields mirror the three five-stat groups filled by
     * proccessHitterRow.
     */
    public class ViewHolderHitter extends ViewHolderPlayer {

        LinearLayout llTopView;
        TextView tvHitterName;
        TextView tvPitcherName;
        TextView tvHitterBats;
        TextView tvPitcherThrows;
        TextView tvParkFactor;
        TextView tvWeekAvg;
        TextView tvSeasonAvg;
        LinearLayout llExpandedView;
        /**
         * Set to the bind position; createView binds with 0.
         */
        int rowIndex;
        LinearLayout llDefragView;
        TextView tvBvPHeader;
        TextView tvBvP_PA;
        TextView tvBvP_AVG;
        TextView tvBvP_wOBA;
        TextView tvBvP_ISO;
        TextView tvBvP_HRPPA;
        TextView tvBvPSplitsHeader;
        TextView tvBvPSplit_PA;
        TextView tvBvPSplit_AVG;
        TextView tvBvPSplit_wOBA;
        TextView tvBvPSplit_ISO;
        TextView tvBvPSplit_HRPPA;
        TextView tvPvBHeader;
        TextView tvPvBSplit_PA;
        TextView tvPvBSplit_AVG;
        TextView tvPvBSplit_wOBA;
        TextView tvPvBSplit_ISO;
        TextView tvPvBSplit_HRPPA;


        public ViewHolderHitter(View convertView) {
            super(convertView);
            llExpandedView = (LinearLayout) convertView.findViewById(R.id.llExpandedView);
            llTopView = (LinearLayout) convertView.findViewById(R.id.llTopView);
            tvHitterName = (TextView) convertView.findViewById(R.id.tvHitterName);
            tvPitcherName = (TextView) convertView.findViewById(R.id.tvPitcherName);
            tvHitterBats = (TextView) convertView.findViewById(R.id.tvHitterBats);
            tvPitcherThrows = (TextView) convertView.findViewById(R.id.tvPitcherThrows);
            tvParkFactor = (TextView) convertView.findViewById(R.id.tvParkFactor);
            tvWeekAvg = (TextView) convertView.findViewById(R.id.tvWeekAvg);
            tvSeasonAvg = (TextView) convertView.findViewById(R.id.tvSeasonAvg);
            llDefragView = (LinearLayout) convertView.findViewById(R.id.llDefragView);
            tvBvPHeader = (TextView) convertView.findViewById(R.id.tvBvPHeader);
            tvBvP_PA = (TextView) convertView.findViewById(R.id.tvBvP_PA);
            tvBvP_AVG = (TextView) convertView.findViewById(R.id.tvBvP_AVG);
            tvBvP_wOBA = (TextView) convertView.findViewById(R.id.tvBvP_wOBA);
            tvBvP_ISO = (TextView) convertView.findViewById(R.id.tvBvP_ISO);
            tvBvP_HRPPA = (TextView) convertView.findViewById(R.id.tvBvP_HRPPA);
            tvBvPSplitsHeader = (TextView) convertView.findViewById(R.id.tvBvPSplitsHeader);
            tvBvPSplit_PA = (TextView) convertView.findViewById(R.id.tvBvPSplit_PA);
            tvBvPSplit_AVG = (TextView) convertView.findViewById(R.id.tvBvPSplit_AVG);
            tvBvPSplit_wOBA = (TextView) convertView.findViewById(R.id.tvBvPSplit_wOBA);
            tvBvPSplit_ISO = (TextView) convertView.findViewById(R.id.tvBvPSplit_ISO);
            tvBvPSplit_HRPPA = (TextView) convertView.findViewById(R.id.tvBvPSplit_HRPPA);
            tvPvBHeader = (TextView) convertView.findViewById(R.id.tvPvBHeader);
            tvPvBSplit_PA = (TextView) convertView.findViewById(R.id.tvPvBSplit_PA);
            tvPvBSplit_AVG = (TextView) convertView.findViewById(R.id.tvPvBSplit_AVG);
            tvPvBSplit_wOBA = (TextView) convertView.findViewById(R.id.tvPvBSplit_wOBA);
            tvPvBSplit_ISO = (TextView) convertView.findViewById(R.id.tvPvBSplit_ISO);
            tvPvBSplit_HRPPA = (TextView) convertView.findViewById(R.id.tvPvBSplit_HRPPA);
            // The top summary is hidden only when mAlwaysExpanded is set at the moment the holder
            // is built; this is checked only here.
            if (mAlwaysExpanded) {
                llTopView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the pitcher layout: summary cells, the three lineup color strips, the hitters
     * container and the pitcher split container.
     */
    public class ViewHolderPitcher extends ViewHolderPlayer {

        LinearLayout llTopView;
        TextView tvPitcherThrows;
        TextView tvPitcherName;
        TextView tvSalary;
        TextView tvParkFactor;
        TextView tvOpponentTeam;
        TextView tvOppTeamTitle;
        TextView tvMoneyLine;
        TextView tvOverUnder;
        LinearLayout llExpandedView;
        int rowIndex;
        LinearLayout llPitcherSplits;
        LinearLayout llDefragViewBvP;
        LinearLayout llDefragViewPVL;
        LinearLayout llDefragViewLVP;
        TextView tvLineupSplitsTitle;
        TextView tvBVPTitle;
        LinearLayout llHitters;

        public ViewHolderPitcher(View convertView) {
            super(convertView);
            llExpandedView = (LinearLayout) convertView.findViewById(R.id.llExpandedView);
            llPitcherSplits = (LinearLayout) convertView.findViewById(R.id.llPitcherSplits);
            llTopView = (LinearLayout) convertView.findViewById(R.id.llTopView);
            tvPitcherThrows = (TextView) convertView.findViewById(R.id.tvPitcherThrows);
            tvPitcherName = (TextView) convertView.findViewById(R.id.tvPitcherName);
            tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
            tvParkFactor = (TextView) convertView.findViewById(R.id.tvParkFactor);
            tvOpponentTeam = (TextView) convertView.findViewById(R.id.tvOpponentTeam);
            tvOppTeamTitle = (TextView) convertView.findViewById(R.id.tvOppTeamTitle);
            tvMoneyLine = (TextView) convertView.findViewById(R.id.tvMoneyLine);
            tvOverUnder = (TextView) convertView.findViewById(R.id.tvOverUnder);
            llDefragViewBvP = (LinearLayout) convertView.findViewById(R.id.llDefragViewBvP);
            llDefragViewPVL = (LinearLayout) convertView.findViewById(R.id.llDefragViewPVL);
            llDefragViewLVP = (LinearLayout) convertView.findViewById(R.id.llDefragViewLVP);
            tvLineupSplitsTitle = (TextView) convertView.findViewById(R.id.tvLineupSplitsTitle);
            tvBVPTitle = (TextView) convertView.findViewById(R.id.tvBVPTitle);
            llHitters = (LinearLayout) convertView.findViewById(R.id.llHitters);
            // svStats is a base-holder field; it is pointed at the hitters scroll view, which
            // proccessPitcherRow scrolls to match the header.
            svStats = (HorizontalScrollView)convertView.findViewById(R.id.svHitters);
            if (mAlwaysExpanded) {
                llTopView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Header holder with both column header blocks, only one of which onBindViewHolder shows. It
     * also has the premium container filled for non-premium users.
     */
    public class ViewHolderHeader extends DailyMatchupBaseAdaper.DailyMatchupBaseViewHolder {

        LinearLayout llPitcherHeader;
        LinearLayout llHitterHeader;
        LinearLayout llPremium;

        public ViewHolderHeader(View view) {
            super(view);
            llPitcherHeader = (LinearLayout) view.findViewById(R.id.llPitcherHeader);
            llHitterHeader = (LinearLayout) view.findViewById(R.id.llHitterHeader);
            llPremium = (LinearLayout) view.findViewById(R.id.llPremium);
        }
    }

    /**
     * Shown as type 0 when no matchup data exists; the message is fixed when the holder is built.
     */
    public class ViewHolderEmpty extends DailyMatchupBaseAdaper.DailyMatchupBaseViewHolder {

        TextView tvEmptyText;



        public ViewHolderEmpty(View view) {
            super(view);
            tvEmptyText = (TextView) view.findViewById(R.id.tvEmptyText);
            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
        }
    }
}
