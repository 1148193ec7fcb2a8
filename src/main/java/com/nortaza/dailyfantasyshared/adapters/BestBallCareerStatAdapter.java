/*
 * Lists one career stat row per season container, each with a horizontally scrolling strip of
 * stats drawn by a nested stat adapter. setItems stores the rows and the column groups.
 * onBindViewHolder alternates row and separator colours and hands each row to processTeamRow.
 * processTeamRow turns every column of every group into a StatInfo: "Info" columns read team,
 * fantasy points, games or season directly, and other groups look up the value through getVariable
 * by the column's f or val key. A saved layout state is shared across rows so all strips keep one
 * horizontal offset. The built stat list goes to the row's stat adapter and to the optional
 * callback.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallStatLineYearContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BestBallCareerStatAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    private Context mContext = null;
    /**
     * Read only when a ViewHolderTeam is built; the constructor subtracts pixel amounts from it,
     * and zero or less leaves the layout widths as inflated.
     */
    public int parentWidthDp = 0;
    /**
     * setItems stores the caller's list itself, not a copy.
     */
    List<BestBallStatLineYearContainer> mItems = new ArrayList<>();
    /**
     * Resolved once in the constructor: even positions use the plain colours and odd positions the
     * Alt ones.
     */
    private int mLoadedBackgroundColor = 0;
    private int mLoadedBackgroundColorAlt = 0;
    private int mLoadedSeparatedColor = 0;
    private int mLoadedSeparatedColorAlt = 0;
    protected boolean mIsPremiumUser = false;
    protected SportPeriod mSportPeriod = null;
    protected ViewClickedInterface mCallback = null;
    private List<ColumnGroup> columnGroups = new ArrayList<>();
    /**
     * Passed to every row's stat adapter as the selected sort column; -1 is the starting value.
     */
    public int sortIndex = -1;

    public BestBallCareerStatAdapter(Context c, SportPeriod sportPeriod) {
        mContext = c;
        mSportPeriod = sportPeriod;

        mLoadedBackgroundColor = UtilityHelper.getAltRowColorFromTheme(mContext);
        mLoadedBackgroundColorAlt = mContext.getColor(UtilityHelper.getPrimaryColorResourceId(mContext));
        mLoadedSeparatedColor = mContext.getColor(com.nortaza.dailyfantasyshared.helpers.UtilityHelper.getColor8ResourceId(mContext));
        mLoadedSeparatedColorAlt = mContext.getColor(UtilityHelper.getColor5ResourceId(mContext));
    }

    public void setCallback(ViewClickedInterface callback) {
        mCallback = callback;
    }


    /**
     * A null col keeps the previous column groups, so only the rows change; a non-null list
     * replaces them all.
     */
    public void setItems(List<BestBallStatLineYearContainer> items, List<ColumnGroup> col) {
        mItems = items;
        if (col != null) {
            columnGroups.clear();
            columnGroups.addAll(col);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns null only when mItems is null; a position outside the list throws.
     */
    public BestBallStatLineYearContainer getObj(int pos) {
        if (mItems == null) {
            return null;
        }
        return mItems.get(pos);
    }

    /**
     * Built for view type 0; getItemViewType here returns 2 for every position.
     */
    public class ViewHolderEmpty extends RecyclerView.ViewHolder {
        TextView tvEmptyText;
        public ViewHolderEmpty(View itemView) {
            super(itemView);
            tvEmptyText = itemView.findViewById(R.id.tvEmptyText);
            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
        }
    }

    public class ViewHolderTeam extends SyncedHorizontalScrollRecyclerViewHolder {
        TextView tvRankRange;
        TextView tvRankPosition;
        TextView tvPlayerPosition;
        ImageView imgViewPlayer;

        public LinearLayout llMiddleContent;
        LinearLayout llCard;

        /**
         * Field initializers run after super(v), so itemView is already set when these lookups
         * happen.
         */
        LinearLayout llChatContent = itemView.findViewById(R.id.llChatContent);
        public ImageView ivChatContent = itemView.findViewById(R.id.ivChatContent);
        public TextView tvChatContent = itemView.findViewById(R.id.tvChatContent);

        public LinearLayout lvPlayerAlerts = itemView.findViewById(R.id.lvPlayerAlerts);

        public ViewHolderTeam(View v) {
            super(v);
            llCard = v.findViewById(R.id.llCard);
            imgViewPlayer = v.findViewById(R.id.imgViewPlayer);
            tvRankPosition = v.findViewById(R.id.tvRankPosition);
            tvRankRange = v.findViewById(R.id.tvRankRange);
            tvPlayerPosition = v.findViewById(R.id.playerposition);
            llMiddleContent = v.findViewById(R.id.llMiddleContent);


            recyclerHorizontalStats = v.findViewById(R.id.recyclerHorizontalStats);
            // The nested adapter draws one strip of stat cells with no header, a transparent
            // background and a 24dp height.
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            mStatAdapter.setIsDVOAItem();
            mStatAdapter.setBubbleMode(false);
            mStatAdapter.setMatchColumnForHighlight(true);
            mStatAdapter.setShowHeader(false);
            mStatAdapter.setBackgroundOverrideColor(R.color.transparent);
            mStatAdapter.setTotalHeightDp(24);
            mStatAdapter.setStatValueHeightDp(20f);
            mStatAdapter.setColors(UtilityHelper.getColorLightRedResourceId(mContext),
                    UtilityHelper.getColorLightRedResourceId(mContext),
                    UtilityHelper.getColorLightGreenResourceId(mContext),
                    UtilityHelper.getColorDarkGreenResourceId(mContext),
                    UtilityHelper.getColor1ResourceId(mContext));

            if (recyclerHorizontalStats != null) {
                LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext());
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerHorizontalStats.setLayoutManager(llm);
                recyclerHorizontalStats.setAdapter(mStatAdapter);
                // A row built after a scroll state was saved starts at that same horizontal
                // offset.
                if (state != null) {
                    llm.onRestoreInstanceState(state);
                }
                // The callback must be set before holders are created; a strip created earlier is
                // never reported to it.
                if (mCallback != null) {
                    mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
                }
            }
            // Example: parentWidthDp 1080 at density 3 makes 168dp 504 pixels and 188dp 564
            // pixels, so the range text gets 576 and the alert strip 516.
            if (parentWidthDp > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRankRange.getLayoutParams();
                params.width = parentWidthDp - (int) UtilityHelper.convertDpToPixel(168, mContext);
                tvRankRange.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) lvPlayerAlerts.getLayoutParams();
                params2.width = parentWidthDp - (int) UtilityHelper.convertDpToPixel(188, mContext);
                lvPlayerAlerts.setLayoutParams(params2);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
            // Every row uses the career stat layout.
            return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
            viewHolder = new ViewHolderEmpty(view);
        }  else if (viewType == 2) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_bestball_careerstat, parent, false);
                viewHolder = new ViewHolderTeam(view);

                // consume long presses
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tag must be an Integer; a missing tag fails the unboxing and is
                            // caught, and ids of zero or less are ignored.
                            int playerId = (int)v.getTag();
                            if (playerId <= 0) {
                                return;
                            }
                            com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper.showBestBallPlayerDetails((Activity) mContext, playerId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            BestBallStatLineYearContainer statContainer;
            if (viewHolder instanceof ViewHolderTeam) {
                statContainer = getObj(i);
                // Position parity picks the colours: position 0 gets mLoadedSeparatedColor and
                // mLoadedBackgroundColor, position 1 the Alt ones. The separator is set before the
                // stats are built.
                int color = i % 2 == 0 ? mLoadedSeparatedColor : mLoadedSeparatedColorAlt;
                ((ViewHolderTeam) viewHolder).mStatAdapter.setSeparatorColor(color);
                processTeamRow(statContainer, (ViewHolderTeam) viewHolder);
                int backgroundColor = i % 2 == 0 ? mLoadedBackgroundColor : mLoadedBackgroundColorAlt;
                ((ViewHolderTeam) viewHolder).llCard.setBackgroundColor(backgroundColor);
            }
        } catch (Exception ex) {
            // Exceptions from binding go to UtilityHelper.report instead of being thrown.
            UtilityHelper.report(ex);
        }

    }


    private void processTeamRow(BestBallStatLineYearContainer player, ViewHolderTeam viewHolder) {
        try {
            if (viewHolder.recyclerHorizontalStats != null) {
                // The first row bound with no saved state records its strip's scroll state, and
                // later rows restore that same state, so every strip shows the same offset.
                if (state != null) {
                    viewHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
                } else {
                    state = viewHolder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
                }
            }

            ViewHelper.populateTeamImagePrimary(mSportPeriod, player.TeamId, viewHolder.imgViewPlayer, null);
            if (player.Team == null || player.TeamId == 0) {
                viewHolder.imgViewPlayer.setVisibility(View.INVISIBLE);  // leaves space
            }

            // The chat counter always shows 0.
            viewHolder.tvChatContent.setText(String.format("%d", 0));

            // Flag slots from a recycled row are hidden; nothing below fills them.
            for (int kk = 0; kk < viewHolder.lvPlayerAlerts.getChildCount(); kk++) {
                ImageView iv = (ImageView)viewHolder.lvPlayerAlerts.getChildAt(kk);
                iv.setVisibility(View.GONE);
            }

            // Example: season 5, 16 games and 201.456 fantasy points give "Season: 5, Games: 16,
            // FP: 201.46".
            viewHolder.tvRankRange.setText(String.format("Season: %d, Games: %d, FP: %.2f", player.Season, player.TotalGames, player.calcFPTotalFootball()));
            viewHolder.tvPlayerPosition.setText(String.format("%s", player.TotalGames + ""));
            viewHolder.tvPlayerPosition.setVisibility(View.GONE);
            int colorId = UtilityHelper.getColor4ResourceId(mContext);
            UtilityHelper.ApplyBackgroundColorFilter(mContext, colorId, viewHolder.tvRankPosition);

            List<StatInfo> stats = new ArrayList<>();
            int categoryId = 0;
            // categoryId counts groups from 1, so the first group's stats get category 1, the
            // second group's category 2, and so on.
            for (ColumnGroup col : columnGroups) {
                categoryId++;
                for (ColumnItem item : col.cols) {

                    // In the Info group, a key other than Team, FP, Games or Season leaves val
                    // null.
                    if (col.obj.equalsIgnoreCase("Info")) {
                        RankColoringEnum coloringEnum = RankColoringEnum.Neutral;
                        String val = null;
                        if (item.val.equalsIgnoreCase("Team")) {
                            val  = String.format("%s", player.Team);
                        } else if (item.val.equalsIgnoreCase("FP")) {
                            double value = player.calcFPTotalFootball();
                            int decimals = UtilityHelper.decimalPlaceCount(value, 2);
                            // The pattern becomes "%,.Nf" with N from decimalPlaceCount; if that
                            // returns 2, a value of 1234.5 shows as 1,234.50 with US grouping.
                            val  = String.format(Locale.US, "%," + "." + decimals + "f", value);
                        } else if ((item.val.equalsIgnoreCase("Games"))) {
                            val  = String.format("%d", player.TotalGames);
                        } else if ((item.val.equalsIgnoreCase("Season"))) {
                            val  = String.format("%d", player.Season);
                        }
                        // The index is the current list size, so each StatInfo's index matches its
                        // position in stats.
                        StatInfo info = new StatInfo(stats.size(), item.name, val, StatInfo.StatType.NONE, coloringEnum, PlayerDatabase.PlayerSortMode.SortByPOwn);
                        stats.add(info);
                        stats.get(stats.size() - 1).setStatLabelCategory(categoryId);
                    } else {
                        String val = "-";
                        // A group with no obj keeps "-"; otherwise the f key is tried before val,
                        // and with neither the cell also stays "-".
                        if (col.obj == null) {
                            // do nothing
                        } else if (item.f != null) {
                            double value = (player.getVariable(col.obj, item.f));
                            int decimals = UtilityHelper.decimalPlaceCount(value, 2);
                            val  = String.format(Locale.US, "%," + "." + decimals + "f", value);
                        } else if (item.val != null) {
                            double value = (player.getVariable(col.obj, item.val));
                            int decimals = UtilityHelper.decimalPlaceCount(value, 2);
                            val  = String.format(Locale.US, "%," + "." + decimals + "f", value);
                        }
                        String down = item.f != null ? item.f : item.val;
                        RankColoringEnum coloringEnum = RankColoringEnum.Neutral;
                        if (coloringEnum == null) {
                            coloringEnum = RankColoringEnum.Neutral;
                        }
                        StatInfo info = new StatInfo(stats.size(), item.name, val, StatInfo.StatType.NONE, coloringEnum, PlayerDatabase.PlayerSortMode.SortByPOwn);
                        stats.add(info);
                        stats.get(stats.size() - 1).setStatLabelCategory(categoryId);
                    }
                }
            }
            // The sort column is set before the items so the new stats are drawn with it.
            viewHolder.mStatAdapter.setSortColumnSelected(sortIndex, false);
            viewHolder.mStatAdapter.setItems(stats, PlayerDatabase.PlayerSortMode.SortByAdvanced,  PlayerDatabase.getInstance().getPropSortMode());
            viewHolder.mStatAdapter.setItems(stats, PlayerDatabase.PlayerSortMode.SortByAdvanced,  PlayerDatabase.getInstance().getPropSortMode());

            // The callback receives the same stats list and an empty showLines list.
            onStatsPopulated(stats, new ArrayList<>());
            viewHolder.mStatAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Subclasses can override this hook; by default it forwards to the callback only when one is
     * set.
     */
    protected void onStatsPopulated(List<StatInfo> stats, List<String> showLines) {
        if (mCallback != null) {
            mCallback.onStatsPopulated(stats, showLines);
        }
    }

    /**
     * Of these methods, this file calls only onStatsPopulated and onStatRecyclerViewCreated.
     */
    public interface ViewClickedInterface {
        public void onViewClicked();
        public int headerScrollAmount();
        public void onStatsPopulated(List<StatInfo> stats, List<String> showLines);
        public void onStatRecyclerViewCreated(RecyclerView recyclerView);
    }


}
