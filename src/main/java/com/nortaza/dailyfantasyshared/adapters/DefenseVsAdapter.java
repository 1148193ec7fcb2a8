/*
 * Lists defense-versus-position matchup rows, each with a team image, a tinted rank badge, a
 * time-frame label, up to fifteen clickable opponent names and a horizontal list of stat cells.
 * processTeamRow fills a row from its display item and from the selected period's matchup model in
 * PlayerDatabase. It builds the DVOA and raw defense StatInfo cells and hands them to the row's
 * own stat adapter and, through onStatsPopulated, to the optional callback. All rows share one
 * saved scroll state from the base adapter, and the selectedPosition and sortIndex set by callers
 * apply to every row.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballGenericStats;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOADisplayItem;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOAPlayerFacingTeamJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOAPositionJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOAStatJson;

import java.util.ArrayList;
import java.util.List;

public class DefenseVsAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    private boolean mAlwaysExpanded = false;

    List<DVOADisplayItem> mItems = null;

    /**
     * Position label added to every rank badge as "<rank> vs <position>"; when it is null or
     * empty, only the rank is shown.
     */
    public String selectedPosition = "";

    protected boolean mIsPremiumUser = false;
    protected SportPeriod mSportPeriod;
    private Context mContext;

    //----Begin: these values store across all entries and do not need to be saved on each individual entry

    protected ViewClickedInterface mCallback = null;

    /**
     * Stat column index given to each row's stat adapter on bind, so every row uses the same
     * selected column.
     */
    public int sortIndex = 0;

    //----End: these values store across all entries and do not need to be saved on each individual entry

    public interface ViewClickedInterface {
        void onViewClicked();

        int headerScrollAmount();

        /**
         * Receives each bound row's stat cells and the two category titles, in the order they were
         * built.
         */
        void onStatsPopulated(List<StatInfo> statInfoList, List<String> statCategoryList);

        /**
         * Called once for each team holder whose layout has a stats list, after its layout manager
         * and adapter are set.
         */
        void onStatRecyclerViewCreated(RecyclerView rv);
    }

    public void setCallback(ViewClickedInterface callback) {
        mCallback = callback;
    }

    /**
     * The context is used to inflate rows and resolve colours, and the sport period is passed on
     * when the team images are loaded.
     */
    public DefenseVsAdapter(Context context, SportPeriod sportPeriod) {
        mContext = context;
        mSportPeriod = sportPeriod;
    }

    /**
     * Keeps the caller's list reference, not a copy, and redraws every row.
     */
    public void setItems(List<DVOADisplayItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Returns null when no items are set; a position outside the list throws from the list itself.
     */
    public DVOADisplayItem getObj(int pos) {
        if (mItems == null)
            return null;
        return mItems.get(pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rval = null;

        // View type 0 gives an empty-message row and type 2 a team row; getItemViewType below
        // returns 2 for every position.
        if (viewType == 0) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);

            rval = new DefenseVsAdapter.ViewHolderEmpty(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.row_defense_vs, parent, false);

            rval = new ViewHolderTeam(v);
            // Returning true consumes the long press, so it is not handled any further.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ViewHolderTeam viewHolder = (ViewHolderTeam) view.getTag();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        return rval;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // Only team holders are filled; an empty holder keeps its fixed message.
            if (viewHolder instanceof ViewHolderTeam) {
                processTeamRow(getObj(position), (ViewHolderTeam) viewHolder);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    private void processTeamRow(DVOADisplayItem item, ViewHolderTeam viewHolder) {
        try {
            // The first row bound while the shared state is null saves its stats list's layout
            // state into it. Every later bind restores that state, so each row opens at the same
            // horizontal position.
            if (viewHolder.recyclerHorizontalStats != null) {
                if (state != null) {
                    viewHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
                } else {
                    state = viewHolder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
                }
            }

            ViewHelper.populateTeamImagePrimary(mSportPeriod, item.Team.Id, viewHolder.imgViewPlayer, null);

            if ((selectedPosition != null) && (selectedPosition.length() > 0)) {
                viewHolder.tvRankPosition.setText(String.format("%s vs %s", item.Team.Rank, selectedPosition));
            } else {
                viewHolder.tvRankPosition.setText(String.format("%s", item.Team.Rank));
            }

            int rankColor = UtilityHelper.getColor4ResourceId(mContext);
            // RankCls picks the badge tint: Bad and VeryBad give light red, Good and VeryGood give
            // dark green, and Neutral or any other value keeps colour 4.
            switch (item.Team.RankCls) {
                case Bad:
                case VeryBad:
                    rankColor = UtilityHelper.getColorLightRedResourceId(mContext);
                    break;
                case Neutral:
                    break;
                case VeryGood:
                case Good:
                    rankColor = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    break;
            }

            UtilityHelper.ApplyBackgroundColorFilter(mContext, rankColor, viewHolder.tvRankPosition);

            // Rank Range Card

            DVOARootJson model = PlayerDatabase.getInstance().getSelectedPeriod().getDefenseVsPosMatchup();

            String timeFrameDesc = "";
            List<DVOAPositionJson> timeFrames = model.getTimeFrames();
            int lastTimeFrameVal = model.getSelectedTimeFrame();
            // Scans every time frame and keeps the Name of the last one whose Val equals the
            // selected time frame; with no match the label stays empty.
            for (int x = 0; x < timeFrames.size(); x++) {
                DVOAPositionJson timeFrame = timeFrames.get(x);
                if (lastTimeFrameVal == timeFrame.Val) {
                    timeFrameDesc = timeFrame.Name;
                }
            }

            viewHolder.tvRankRange.setText(String.format(timeFrameDesc));

            // Row itself

            viewHolder.itemView.setTag(viewHolder);

            // begin: populate stats recycler view

            List<StatInfo> statInfos = new ArrayList<StatInfo>();

            DVOARootJson model2 = PlayerDatabase.getInstance().getSelectedPeriod()
                    .getDefenseVsPosMatchup();

            int colorWin = UtilityHelper.getColorYellowResourceId(mContext);
            int colorLoss = R.color.fscLineStar_white;

            List<DVOAStatJson> dvoaStatDisplayedColumns = model2.getDisplayedStatNames();

            // DVOA cells are added first and raw Defense cells after them, one cell per displayed
            // stat column in each block. Each cell's id is the list size when it was made, so
            // three columns with both blocks present give six cells with ids 0 to 5.
            if (item.DefenseVsItem.DVOA != null) {
                for (DVOAStatJson statJson : dvoaStatDisplayedColumns) {
                    double valDisplay = item.DefenseVsItem.DVOA.getStatVal(statJson.Name, model2.getStatViewMode());
                    RankColoringEnum col = item.DefenseVsItem.DVOA.getStatCol(statJson.Name, model2.getStatViewMode());

                    // The number of decimals comes from decimalPlaceCount with 2 passed in; if it
                    // returns 2, the format is "%.2f" and 3.456 shows as 3.46.
                    String valDisplayString = String.format("%." + UtilityHelper.decimalPlaceCount(valDisplay, 2) + "f", valDisplay);
                    StatInfo winLoss = new StatInfo(statInfos.size(), statJson.Abbrev, valDisplayString, StatInfo.StatType.NONE,
                            col, PlayerDatabase.PlayerSortMode.SortByPOwn);
                    statInfos.add(winLoss);

                    // The cell just added is the last one in the list. DVOA cells get label
                    // category 110 and raw Defense cells get 99.
                    StatInfo lastStat = statInfos.get(statInfos.size() - 1);
                    lastStat.setStatLabelCategory(110);
                }
            }

            if (item.DefenseVsItem.Defense != null) {
                for (DVOAStatJson statJson : dvoaStatDisplayedColumns) {
                    double valDisplay = item.DefenseVsItem.Defense.getStatVal(statJson.Name, model2.getStatViewMode());
                    RankColoringEnum col = item.DefenseVsItem.Defense.getStatCol(statJson.Name, model2.getStatViewMode());
                    String valDisplayString = String.format("%." + UtilityHelper.decimalPlaceCount(valDisplay, 2) + "f", valDisplay);
                    StatInfo winLoss = new StatInfo(statInfos.size(), statJson.Abbrev, valDisplayString, StatInfo.StatType.NONE,
                            col, PlayerDatabase.PlayerSortMode.SortByPOwn);
                    statInfos.add(winLoss);

                    StatInfo lastStat = statInfos.get(statInfos.size() - 1);
                    lastStat.setStatLabelCategory(99);
                }
            }

            // All fifteen opponent views are hidden first, so names left over from a recycled row
            // do not stay visible.
            for (int x = 0; x < viewHolder.tvOpponentList.length; x++) {
                viewHolder.tvOpponentList[x].setVisibility(View.GONE);
            }

            if (item.Team.filteredOpps!= null)
            {
                List<DVOAPlayerFacingTeamJson> fillOpps = item.Team.filteredOpps;
                String opp = "";
                // Only the first fifteen opponents have views, and later entries are skipped. Each
                // text is "Name, OppAbbrev", or just the name when OppAbbrev is null. When a
                // team's Name is null, the text from the previous entry is reused, or the empty
                // string for the first entry.
                for (int x = 0; x < fillOpps.size(); x++) {
                    if (x < viewHolder.tvOpponentList.length) {
                        DVOAPlayerFacingTeamJson team = fillOpps.get(x);

                        TextView tv = viewHolder.tvOpponentList[x];
                        if (team.Name != null) {
                            if (item.Team.OppAbbrev != null) {
                                opp = String.format("%s, %s", team.Name, item.Team.OppAbbrev);
                            } else {
                                opp = String.format("%s", team.Name);
                            }
                        }
                        tv.setText(opp);
                        // The click listeners read this team id tag, and the header is given the
                        // first opponent's id.
                        tv.setTag(team.Id);
                        if (x == 0) {
                            viewHolder.tvOpponentListHeader.setTag(team.Id);
                        }
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            }
            // With no opponents, a single "---" entry is shown with tag 0, which the click
            // listeners ignore because they return early on ids of 0 or below.
            if (item.Team.filteredOpps == null || item.Team.filteredOpps.size() == 0)
            {
                viewHolder.tvOpponentList[0].setVisibility(View.VISIBLE);
                viewHolder.tvOpponentList[0].setText("---");
                viewHolder.tvOpponentList[0].setTag(0);
                viewHolder.tvOpponentListHeader.setTag(0);
            }

            // The shared sortIndex is applied to this row's stat adapter before the new cells are
            // set, and the adapter is redrawn after the callback has seen them.
            viewHolder.mStatAdapter.setSortColumnSelected(sortIndex, false);
            viewHolder.mStatAdapter.setItems(statInfos, PlayerDatabase.PlayerSortMode.SortByAdvanced, PlayerDatabase.getInstance().getPropSortMode());

            List<String> statCategory = new ArrayList<String>();

            // The titles follow the order of the two stat blocks above, and PlayerAvgGames fills
            // in the game count: 5 gives "Net Defense Vs. Pos (5-Game Rolling Avg)".
            statCategory.add(String.format("Net Defense Vs. Pos (%d-Game Rolling Avg)", model.PlayerAvgGames));
            statCategory.add("Defense Vs. Pos (Raw)");

            onStatsPopulated(statInfos, statCategory);

            viewHolder.mStatAdapter.notifyDataSetChanged();

            // end: populate stats recycler view
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Subclasses can override this hook; by default it forwards to the callback when one is set.
     */
    protected void onStatsPopulated(List<StatInfo> statInfos, List<String> statCategory) {
        if (mCallback != null) {
            mCallback.onStatsPopulated(statInfos, statCategory);
        }
    }

    /**
     * Colours and formats one stat value and writes it to the text view, to a new equal-weight
     * strip added to llDefragView, to a StatInfo appended to statInfos and to a QuickStatItem
     * appended to quickStats. The text view and the two lists are skipped when null, but
     * llDefragView is always used.
     */
    private void setValue(TextView textView, LinearLayout llDefragView, boolean isBatter, String statName, double statValue, boolean asPercentage, int abs, List<StatInfo> statInfos, List<QuickStatItem> quickStats) {
        // Thresholds are looked up by stat name in BaseballGenericStats.mStatRanges. Indices 0, 1,
        // 4 and 5 are read, so when abs is 3 or more the range must hold at least six values.
        double[] statBaseRange = BaseballGenericStats.mStatRanges.get(statName);

        View underlineSd = new View(mContext);
        underlineSd.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

        int colorId = UtilityHelper.getZeroColorResourceId(mContext);
        int colorId1 = UtilityHelper.getColor1ResourceId(mContext);
        RankColoringEnum rankCol = RankColoringEnum.None;
        // Below 3, the value keeps the zero colour and rank None. Otherwise a value at or above
        // index 0 is very good for a batter, one at or above index 1 is good, one below index 5 is
        // very bad and one below index 4 is bad. The greens and reds and the ranks swap when
        // isBatter is false, and anything in between is yellow and Neutral.
        if (abs >= 3) {
            if (statValue >= statBaseRange[0]) {
                colorId1 = isBatter ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext);
                colorId = colorId1;
                rankCol = isBatter ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
            } else if (statValue >= statBaseRange[1]) {
                colorId1 = isBatter ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext);
                colorId = colorId1;
                rankCol = isBatter ? RankColoringEnum.Good : RankColoringEnum.Bad;
            } else if (statValue < statBaseRange[5]) {
                colorId1 = isBatter ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext);
                colorId = colorId1;
                rankCol = isBatter ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;
            } else if (statValue < statBaseRange[4]) {
                colorId1 = isBatter ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext);
                colorId = colorId1;
                rankCol = isBatter ? RankColoringEnum.Bad : RankColoringEnum.Good;
            } else {
                colorId = colorId1 = UtilityHelper.getColorYellowResourceId(mContext);
                rankCol = RankColoringEnum.Neutral;
            }
        }

        String valDisplayString;

        // Percentages are multiplied by 100 and shown with one decimal, so 0.254 gives "25.4%",
        // and exactly 1.0 gives "100%". Other values get three decimals and lose a leading zero,
        // so 0.254 gives ".254", while 1.254 and -0.254 keep their form.
        if (asPercentage) {
            if (statValue == 1.0) {
                valDisplayString = "100%";
            } else {
                valDisplayString = String.format("%.1f%%", statValue * 100.0);
            }
        } else {
            valDisplayString = String.format("%.3f", statValue);
            if (valDisplayString.startsWith("0.") == true) {
                valDisplayString = valDisplayString.substring(1);
            }
        }
        if (textView != null) {
            textView.setTextColor(mContext.getResources().getColor(colorId1));
            textView.setText(valDisplayString);
        }

        if (statInfos != null) {
            statInfos.add(new StatInfo(statInfos.size(), statName, valDisplayString, StatInfo.StatType.NONE,
                    rankCol, PlayerDatabase.PlayerSortMode.SortByPOwn));
        }

        if (quickStats != null) {
            // QuickStatItem gets the resolved colour value, while the strip below gets the
            // resource id.
            quickStats.add(new QuickStatItem(mContext.getColor(colorId), statName, valDisplayString));
        }

        underlineSd.setBackgroundResource(colorId);
        llDefragView.addView(underlineSd);
    }

    @Override
    public int getItemViewType(int objectIndex) {
        // Every position is a team row.
        return 2;
    }

    /**
     * Holder for one team row. Its constructor builds and configures a dedicated stat adapter and
     * wires the opponent click listeners once, so binding only changes text, tags, visibility and
     * cells.
     */
    public class ViewHolderTeam extends SyncedHorizontalScrollRecyclerViewHolder {
        LinearLayout llCard;

        ImageView imgViewPlayer;
        TextView tvRankPosition;
        TextView tvRankRange;
        TextView tvOpponentListHeader;
        TextView[] tvOpponentList;

        public ViewHolderTeam(View itemView) {
            super(itemView);

            llCard = (LinearLayout) itemView.findViewById(R.id.llCard);
            imgViewPlayer = itemView.findViewById(R.id.imgViewPlayer);
            tvRankPosition = itemView.findViewById(R.id.tvRankPosition);
            tvRankRange = itemView.findViewById(R.id.tvRankRange);

            tvOpponentListHeader = itemView.findViewById(R.id.tvOpponentListHeader);

            // Fifteen slots for the fifteen opponent views in the row layout; processTeamRow never
            // fills more than this.
            tvOpponentList = new TextView[15];
            tvOpponentList[0] = itemView.findViewById(R.id.tvOpponentList1);
            tvOpponentList[1] = itemView.findViewById(R.id.tvOpponentList2);
            tvOpponentList[2] = itemView.findViewById(R.id.tvOpponentList3);
            tvOpponentList[3] = itemView.findViewById(R.id.tvOpponentList4);
            tvOpponentList[4] = itemView.findViewById(R.id.tvOpponentList5);
            tvOpponentList[5] = itemView.findViewById(R.id.tvOpponentList6);
            tvOpponentList[6] = itemView.findViewById(R.id.tvOpponentList7);
            tvOpponentList[7] = itemView.findViewById(R.id.tvOpponentList8);
            tvOpponentList[8] = itemView.findViewById(R.id.tvOpponentList9);
            tvOpponentList[9] = itemView.findViewById(R.id.tvOpponentList10);
            tvOpponentList[10] = itemView.findViewById(R.id.tvOpponentList11);
            tvOpponentList[11] = itemView.findViewById(R.id.tvOpponentList12);
            tvOpponentList[12] = itemView.findViewById(R.id.tvOpponentList13);
            tvOpponentList[13] = itemView.findViewById(R.id.tvOpponentList14);
            tvOpponentList[14] = itemView.findViewById(R.id.tvOpponentList15);

            recyclerHorizontalStats = (RecyclerView) itemView.findViewById(R.id.recyclerHorizontalStats);

            // Each row owns its stat adapter, set up once here with no header, a transparent
            // background, a total height of 24 dp, a value height of 20 dp and the five colours
            // below.
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            mStatAdapter.setIsDVOAItem();
            mStatAdapter.setBubbleMode(false);
            mStatAdapter.setMatchColumnForHighlight(true);
            mStatAdapter.setShowHeader(false);
            mStatAdapter.setBackgroundOverrideColor(R.color.transparent);
            mStatAdapter.setTotalHeightDp(24);
            mStatAdapter.setStatValueHeightDp(20);

            mStatAdapter.setColors(
                    UtilityHelper.getColorLightRedResourceId(mContext),
                    UtilityHelper.getColorLightRedResourceId(mContext),
                    UtilityHelper.getColorLightGreenResourceId(mContext),
                    UtilityHelper.getColorDarkGreenResourceId(mContext),
                    UtilityHelper.getColor1ResourceId(mContext));

            if (recyclerHorizontalStats != null) {
                LinearLayoutManager rvLayoutManager = new LinearLayoutManager(itemView.getContext());
                rvLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                recyclerHorizontalStats.setLayoutManager(rvLayoutManager);
                recyclerHorizontalStats.setAdapter(mStatAdapter);

                // A holder created after another row has saved the shared state opens at that
                // scroll position.
                if (state != null) {
                    rvLayoutManager.onRestoreInstanceState(state);
                }

                // Lets the callback track each stat list as it is created.
                if (mCallback != null) {
                    mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
                }
            }

            for (int x = 0; x < tvOpponentList.length; x++) {
                if (tvOpponentList[x] != null) {
                    // Each opponent view opens the player bottom drawer for the id in its tag. Tag
                    // 0 from the "---" placeholder returns early, and no drawer opens when no
                    // SalaryInfo matches the id.
                    tvOpponentList[x].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = (Integer) view.getTag();
                            if (id <= 0) {
                                return;
                            }

                            SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(id);
                            if (salaryInfo != null) {
                                // The row's context is cast to Activity, so the list has to be
                                // hosted directly in an Activity.
                                BottomDrawerHelper.showPlayerBottomDrawer((Activity) itemView.getContext(), salaryInfo, false, true, null);
                            }
                        }
                    });
                }
            }

            // The header does the same as the first opponent view, using the id that
            // processTeamRow copied into its tag.
            tvOpponentListHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = (Integer) view.getTag();
                    if (id <= 0) {
                        return;
                    }

                    SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(id);
                    if (salaryInfo != null) {
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) itemView.getContext(), salaryInfo, false, true, null);
                    }
                }
            });
        }
    }

    /**
     * Used for view type 0 and always shows the same fixed no-data message.
     */
    public class ViewHolderEmpty extends RecyclerView.ViewHolder {
        TextView tvEmptyText;

        public ViewHolderEmpty(View itemView) {
            super(itemView);

            tvEmptyText = itemView.findViewById(R.id.tvEmptyText);
            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
        }
    }
}
