/*
 * A RecyclerView adapter that renders DingerCondition entries as cards, each holding a horizontal
 * strip of stat cells driven by an inner v95_StatAdapter. For each row, binding builds Name, Bats,
 * Score and Runs Score cells, hands them to the strip, and forwards them to the host through
 * ViewClickedInterface.onStatsPopulated. Public fields such as state, sortIndex and
 * mSingleElementSize are set by the host and read at bind time, so all strips share one scroll
 * position, sort column and cell width. The callback should be set before rows are created,
 * because each card reports its stat RecyclerView from the view-holder constructor. Taps on a row
 * or opponent label carrying a positive integer tag look that player up in the selected period and
 * open the player bottom drawer.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballGenericStats;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerCondition;

import java.util.ArrayList;
import java.util.List;

public class DingerConditionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean mAlwaysExpanded = false;
    List<DingerCondition> mItems = null;

    /**
     * Saved layout-manager state shared by every row's stat strip. The first row bound while it is
     * null captures its state, and later rows restore it.
     */
    public Parcelable state;
    /**
     * Click handlers cast this to Activity, so the adapter must be built with an Activity context
     * for the bottom drawer to open.
     */
    private Context mContext;
    protected SportPeriod mSportPeriod;

    /**
     * After this, the next bound row saves its own strip state as the new shared state.
     */
    public void resetStatScrollState() {
        state = null;
    }

    public interface ViewClickedInterface {
        void onViewClicked();

        void onStatsPopulated(List<StatInfo> statInfoList, List<String> statCategoryList);

        int headerScrollAmount();
        void onStatRecyclerViewCreated(RecyclerView recyclerView);
    }

    protected boolean mIsPremiumUser = false;
    public String selectedPosition = "";

    protected ViewClickedInterface mCallback = null;
    public RecyclerView touchedRV = null;
    public boolean isScrolling = false;
    public int scrollOffset = 0;
    public int sortIndex = 0;
    public int mSingleElementSize = 0;
    public int innerWidth = 0;

    public void setCallback(ViewClickedInterface callback) {
        mCallback = callback;
    }

    public DingerConditionsAdapter(Context context, SportPeriod sportPeriod) {
        mContext = context;
        mSportPeriod = sportPeriod;
    }

    /**
     * Unlike the depth-chart adapter, this notifies the RecyclerView immediately.
     */
    public void setItems(List<DingerCondition> tpdi) {
        mItems = tpdi;

        notifyDataSetChanged();
    }

    public int getItemCount() {
        int c = mItems != null ? mItems.size() : 0;
        return c;
    }

    /**
     * Returns null when no list is set. An out-of-range pos throws from List.get.
     */
    public DingerCondition getObj(int pos) {
        if (mItems == null) {
            return null;
        }

        DingerCondition obj = mItems.get(pos);

        return obj;
    }

    /**
     * View type 0 inflates the empty-message row and type 2 the card; any other type returns null.
     * Since getItemViewType returns 2 for every position, rows are built as cards.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if ((viewType == 0)) {
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.row_emptyrow, parent, false);

            vh = new DingerConditionsAdapter.ViewHolderEmpty(v);
        } else if ((viewType == 2)) {
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.row_dinger_conditions, parent, false);

            vh = new ViewHolderTeam(v);

            // Returning true consumes the long press, so it does nothing and does not fall through
            // to the click.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The row acts only when its tag is an Integer player id above zero;
                        // otherwise the tap is ignored.
                        if (v.getTag() == null) {
                            return;
                        }

                        int playerId = (int) v.getTag();

                        if (playerId <= 0) {
                            return;
                        }

                        PlayerDatabase db = PlayerDatabase.getInstance();
                        // This assumes a selected period exists; if it doesn't, the exception is
                        // caught and printed.
                        SalaryInfo playerInfo = db.getSelectedPeriod().findSalaryInfoFromPlayerId(playerId);

                        if (playerInfo != null) {
                            BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, playerInfo, false, true, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Only card rows need binding, because the empty row sets its text in its constructor.
            switch (holder.getItemViewType()) {
                case 2: {
                    processTeamRow(getObj(position), ((ViewHolderTeam) holder));
                    break;
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    private void processTeamRow(DingerCondition obj, ViewHolderTeam viewHolder) {
        try {
            // Keeps every strip at the same horizontal position: the first bind saves state, and
            // later binds apply it.
            if (viewHolder.recyclerHorizontalStats != null) {
                if (state != null) {
                    viewHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
                } else {
                    state = viewHolder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
                }
            }

            int gray = UtilityHelper.getColor4ResourceId(mContext);
            // The rank badge is always tinted with the gray color.
            UtilityHelper.ApplyBackgroundColorFilter(mContext, gray, viewHolder.tvRankPosition);

            PlayerDatabase db = PlayerDatabase.getInstance();
            SportPeriod p = db.getSelectedPeriod();

            List<StatInfo> statList = new ArrayList<StatInfo>();

            PlayerDatabase.getInstance().getSelectedPeriod().getDingerReport();

            int yellow = UtilityHelper.getColorYellowResourceId(mContext);
            int white = R.color.fscLineStar_white;

            // Each cell's index is the list size before adding, so the four cells get indices 0 to
            // 3 in order. Score values use "%.0f" and are rounded, so 7.6 shows as "8".
            statList.add(new StatInfo(statList.size(), "Name", obj.Name, StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
            statList.add(new StatInfo(statList.size(), "Bats", String.format("%s", obj.Bats), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
            statList.add(new StatInfo(statList.size(), "Score", String.format("%.0f", obj.Score), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
            statList.add(new StatInfo(statList.size(), "Runs Score", String.format("%.0f", obj.ScoreRuns), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));

            // Hides every opponent label first, then shows only the first one, blank.
            for (int i = 0; i < viewHolder.tvOpponentList.length; i++) {
                viewHolder.tvOpponentList[i].setVisibility(View.GONE);
            }

            TextView tv = viewHolder.tvOpponentList[0];
            tv.setText("");
            tv.setVisibility(View.VISIBLE);

            // Re-applies the host's current sort column and cell size on every bind, so all rows
            // stay aligned with the header.
            viewHolder.mStatAdapter.setSortColumnSelected(sortIndex, false);
            viewHolder.mStatAdapter.setAllVisibleAtOnce(true);
            viewHolder.mStatAdapter.setSingleElementSize(mSingleElementSize);
            viewHolder.mStatAdapter.setItems(statList, PlayerDatabase.PlayerSortMode.SortByAdvanced, PlayerDatabase.getInstance().getPropSortMode());

            List<String> tmpList = new ArrayList<>();

            // The host receives this row's cells with an empty quick-trend list.
            onStatsPopulated(statList, tmpList);

            viewHolder.mStatAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onStatsPopulated(List<StatInfo> statList, List<String> quickTrends) {
        if (mCallback != null) {
            mCallback.onStatsPopulated(statList, quickTrends);
        }
    }

    /**
     * Rates a stat against the six-entry threshold array stored under statLabel in
     * BaseballGenericStats.mStatRanges. It writes the formatted value to targetView, appends a
     * StatInfo and a QuickStatItem when those lists are given, and adds a colored divider to
     * statLayout.
     */
    private void setValue(
            TextView targetView,
            LinearLayout statLayout,
            boolean hitterVersusPitcher,
            String statLabel,
            double value,
            boolean isRate,
            int plateAppearances,
            List<StatInfo> statInfoList,
            List<QuickStatItem> quickStatsList
    ) {
        // Indices 0 and 1 are upper cut-offs, and indices 5 and 4 are the matching lower ones.
        double[] m_StatRanges = BaseballGenericStats.mStatRanges.get(statLabel);
        View divider = new View(mContext);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(dividerParams);

        int zeroColor = UtilityHelper.getZeroColorResourceId(mContext);

        int backgroundColor = UtilityHelper.getColor1ResourceId(mContext);
        RankColoringEnum rankColoring = RankColoringEnum.None;

        // With too few plate appearances the stat keeps the neutral colors
        if (plateAppearances >= 3) {
            // For example, with ranges[0]=0.4, ranges[1]=0.3, ranges[4]=0.2 and ranges[5]=0.15, a
            // value of 0.35 with hitterVersusPitcher true falls to the second branch and gets
            // light green and Good. When the flag is false, the same value gets light red and Bad.
            if (value >= m_StatRanges[0]) {
                backgroundColor = hitterVersusPitcher ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext);
                rankColoring = hitterVersusPitcher ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
            } else if (value >= m_StatRanges[1]) {
                backgroundColor = hitterVersusPitcher ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext);
                rankColoring = hitterVersusPitcher ? RankColoringEnum.Good : RankColoringEnum.Bad;
            } else if (value < m_StatRanges[5]) {
                backgroundColor = hitterVersusPitcher ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext);
                rankColoring = hitterVersusPitcher ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;
            } else if (value < m_StatRanges[4]) {
                backgroundColor = hitterVersusPitcher ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext);
                rankColoring = hitterVersusPitcher ? RankColoringEnum.Bad : RankColoringEnum.Good;
            } else {
                backgroundColor = UtilityHelper.getColorYellowResourceId(mContext);
                rankColoring = RankColoringEnum.Neutral;
            }
            // From here the divider and quick-stat color follow the rating. Below 3 plate
            // appearances they keep the zero color.
            zeroColor = backgroundColor;
        }

        // Rates are shown as percentages: 0.256 becomes "25.6%", and exactly 1 becomes "100%".
        // Other values get three decimals, so 0.275 becomes "0.275".
        String displayText = isRate
                ? (value == 1 ? "100%" : String.format("%.1f%%", value * 100))
                : String.format("%.3f", value);

        // Drops the leading zero, so "0.275" becomes ".275", while "1.250" is left unchanged.
        if (!isRate && displayText.startsWith("0.")) {
            displayText = displayText.substring(1);
        }

        if (targetView != null) {
            // backgroundColor holds a color resource id, and here it sets the text color.
            targetView.setTextColor(mContext.getResources().getColor(backgroundColor));
            targetView.setText(displayText);
        }

        if (statInfoList != null) {
            statInfoList.add(new StatInfo(statInfoList.size(), statLabel, displayText, StatInfo.StatType.NONE, rankColoring, PlayerDatabase.PlayerSortMode.SortByPOwn));
        }

        if (quickStatsList != null) {
            // getColor turns the resource id into an actual color value for the quick-stat item.
            quickStatsList.add(new QuickStatItem(mContext.getColor(zeroColor), statLabel, displayText));
        }

        // The divider has zero width and weight 1, so it shares statLayout's width with the other
        // weighted children.
        divider.setBackgroundResource(zeroColor);
        statLayout.addView(divider);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a card row.
        return 2;
    }

    public class ViewHolderEmpty extends RecyclerView.ViewHolder {
        TextView tvEmptyText;

        public ViewHolderEmpty(View v) {
            super(v);

            tvEmptyText = v.findViewById(R.id.tvEmptyText);
            // The empty row always shows this fixed message.
            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
        }
    }

    public class ViewHolderTeam extends RecyclerView.ViewHolder {
        LinearLayout llCard;

        // Header Info
        ImageView imgViewPlayer;
        TextView tvRankPosition, tvRankRange;
        LinearLayout llHeadshotContent;

        // Opponent
        TextView tvOpponentListHeader;
        /**
         * One-element array; only the first slot is wired to a view.
         */
        TextView[] tvOpponentList;

        // Stats
        public RecyclerView recyclerHorizontalStats;
        /**
         * Built once per view holder. Per-row settings such as sort column and cell size are
         * applied in processTeamRow.
         */
        v95_StatAdapter mStatAdapter;

        public ViewHolderTeam(View v) {
            super(v);

            llCard = v.findViewById(R.id.llCard);

            imgViewPlayer = v.findViewById(R.id.imgViewPlayer);
            tvRankPosition = v.findViewById(R.id.tvRankPosition);
            tvRankRange = v.findViewById(R.id.tvRankRange);
            llHeadshotContent = v.findViewById(R.id.llHeadshotContent);
            tvOpponentListHeader = v.findViewById(R.id.tvOpponentListHeader);

            tvOpponentList = new TextView[1];
            tvOpponentList[0] = v.findViewById(R.id.tvOpponentList1);

            recyclerHorizontalStats = v.findViewById(R.id.recyclerHorizontalStats);

            // Fixed look for every strip: no header, no bubbles, a transparent background and a
            // 24dp row height.
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            mStatAdapter.setIsDVOAItem();
            mStatAdapter.setBubbleMode(false);
            mStatAdapter.setMatchColumnForHighlight(true);
            mStatAdapter.setShowHeader(false);
            mStatAdapter.setBackgroundOverrideColor(R.color.transparent);
            mStatAdapter.setTotalHeightDp(24);
            mStatAdapter.setStatValueHeightDp(20f);

            int txtRedBackground = UtilityHelper.getColorLightRedResourceId(mContext);
            int txtRedColor = UtilityHelper.getColorLightRedResourceId(mContext);
            int txtGreenBackground = UtilityHelper.getColorLightGreenResourceId(mContext);
            int txtGreenColor = UtilityHelper.getColorDarkGreenResourceId(mContext);
            int txtNeutralBackground = UtilityHelper.getColor1ResourceId(mContext);

            mStatAdapter.setColors(txtRedBackground, txtRedColor, txtGreenBackground, txtGreenColor, txtNeutralBackground);

            if (recyclerHorizontalStats != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerHorizontalStats.setLayoutManager(layoutManager);

                recyclerHorizontalStats.setAdapter(mStatAdapter);
                // ViewHolderTeam is an inner class, so it reads the adapter's current shared state
                // and callback at creation time.
                if (state != null) {
                    layoutManager.onRestoreInstanceState(state);
                }

                // The host only hears about strips created after setCallback has been called.
                if (mCallback != null) {
                    mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
                }
            }

            for (int i = 0; i < tvOpponentList.length; i++) {
                TextView tvPlayer = tvOpponentList[i];

                if (tvPlayer == null) {
                    continue;
                }

                // Like the row click, this acts only on a positive integer player-id tag and opens
                // that player's bottom drawer.
                tvPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == null) {
                            return;
                        }
                        int pos = (int) v.getTag();
                        if (pos <= 0) {
                            return;
                        }

                        PlayerDatabase db = PlayerDatabase.getInstance();
                        SalaryInfo playerInfo = db.getSelectedPeriod().findSalaryInfoFromPlayerId(pos);

                        if (playerInfo != null) {
                            BottomDrawerHelper.showPlayerBottomDrawer((Activity) itemView.getContext(), playerInfo, false, true, null);
                        }
                    }
                });
            }

            // The header follows the same tag rule as the opponent labels.
            tvOpponentListHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) {
                        return;
                    }
                    int pos = (int) v.getTag();
                    if (pos <= 0) {
                        return;
                    }

                    PlayerDatabase db = PlayerDatabase.getInstance();
                    SalaryInfo playerInfo = db.getSelectedPeriod().findSalaryInfoFromPlayerId(pos);

                    if (playerInfo != null) {
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) itemView.getContext(), playerInfo, false, true, null);
                    }
                }
            });

            // The headshot area is always hidden on these cards.
            llHeadshotContent.setVisibility(View.GONE);
        }
    }
}
