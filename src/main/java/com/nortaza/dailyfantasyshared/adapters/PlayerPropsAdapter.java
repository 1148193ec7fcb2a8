/*
 * Shows a list of props: position 0 is a synthetic header, and every later position is one
 * SportPropWagerJson. addPropItems rebuilds the whole list, with a fresh header, and lets DiffUtil
 * animate the changes. Binding reads the selected period and the sort settings from the
 * PlayerDatabase singleton to find each prop's player salary data, game text and pick. In propView
 * 0 each row also fills its horizontal stat list and restores the shared scroll state. A row
 * click, and the holder's overUnderPlayer, hand the prop back to the screen: the first through the
 * callback, the second by writing the pick to PlayerDatabase and redrawing the row.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.diffutil.PlayerPropDiffCallback;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The props list. Row 0 is a header (an item with Id -1 whose LastOpponentsJson holds its title,
 * as PlayerPropDiffCallback expects); every other row is one prop with the user's pick and, in
 * propView 0, the prop's stats scrolling under it.
 */
public class PlayerPropsAdapter extends SyncedHorizontalScrollRecyclerAdapter {

    /**
     * The view type depends on position alone: 0 is the header, every other position is a prop.
     */
    private static final int HEADER_VIEW = 0;
    private static final int PROP_VIEW = 1;

    // 0 shows each prop's stats, 1 is the quick view without them
    public int propView = 0;

    private Activity mActivity;
    private List<SportPropWagerJson> mItems = new ArrayList<>();
    private String mResultString = null;
    private PropItemClickedCallback mCallback = null;

    public interface PropItemClickedCallback {
        void onItemClicked(int position, SalaryInfo salaryInfo);
        void onStatRecyclerViewCreated(RecyclerView recyclerView);
    }

    public PlayerPropsAdapter(Activity activity) {
        mActivity = activity;
        // The list always starts with a header, so even an adapter with no props has one row.
        mItems.add(createHeader(0));
    }

    public void setItemClickedCallback(PropItemClickedCallback callback) {
        mCallback = callback;
    }

    private static SportPropWagerJson createHeader(int propCount) {
        SportPropWagerJson header = new SportPropWagerJson();
        header.Id = -1;
        // The title counts the props, for example "1 Prop" or "3 Props", and is stored in the
        // header item's LastOpponentsJson.
        header.LastOpponentsJson = String.format("%d Prop%s", propCount, propCount == 1 ? "" : "s");
        return header;
    }

    /**
     * Replaces the props (null empties the list) and animates only what changed.
     */
    public void addPropItems(List<SportPropWagerJson> props) {
        List<SportPropWagerJson> newItems = new ArrayList<>();
        newItems.add(createHeader(props != null ? props.size() : 0));
        if (props != null) {
            newItems.addAll(props);
        }
        // The diff is computed between the old and the new list before mItems is swapped. mItems
        // must hold the new list before dispatchUpdatesTo, because the binds it triggers read
        // mItems.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new PlayerPropDiffCallback(mItems, newItems, PlayerDatabase.getInstance().getSelectedPeriod(), mActivity));
        mItems = newItems;
        result.dispatchUpdatesTo(this);
    }

    // shown under the header title, e.g. the win / loss summary of My Picks
    public void setResultString(String resultString) {
        mResultString = resultString;
        // Only the header row is redrawn, since only it shows the result string.
        notifyItemChanged(0);
    }

    public SportPropWagerJson getPropAtIndex(int position) {
        // Position 0 also gives null, because the header is not a real prop.
        return (position > 0 && position < mItems.size()) ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_VIEW : PROP_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER_VIEW) {
            return new ViewHolderPropsHeader(inflater.inflate(R.layout.row_info_header, parent, false));
        }
        final ViewHolderPropsItem holder = new ViewHolderPropsItem(inflater.inflate(R.layout.row_playerprop, parent, false));
        // The listener is set once per holder and reads holder.mPropsItem when tapped, so a
        // recycled row reports the prop it shows now. The SalaryInfo is null when no period is
        // selected or the period has no data for the player.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                if (mCallback == null || holder.mPropsItem == null) return;
                SalaryInfo salaryInfo = period != null ? period.findSalaryInfoFromPlayerId(holder.mPropsItem.PlayerId) : null;
                mCallback.onItemClicked(holder.getAdapterPosition(), salaryInfo);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A failure while binding is reported and leaves the row as it was, instead of crashing
        // the list.
        try {
            if (holder instanceof ViewHolderPropsHeader) {
                String title = mItems.get(0).LastOpponentsJson;
                // The result, when there is one, goes on a second line under the prop count.
                boolean hasResult = mResultString != null && mResultString.length() > 0;
                ((ViewHolderPropsHeader) holder).tvInfo.setText(hasResult ? title + "\n" + mResultString : title);
            } else if (holder instanceof ViewHolderPropsItem) {
                bindProp((ViewHolderPropsItem) holder, mItems.get(position), position);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    private void bindProp(ViewHolderPropsItem holder, SportPropWagerJson prop, int position) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // salaryInfo is null without a period or when the period has no salary data for this
        // player; the DFS stats then fall back to placeholders.
        SalaryInfo salaryInfo = period != null ? period.findSalaryInfoFromPlayerId(prop.PlayerId) : null;
        holder.mPropsItem = prop;

        ViewHelper.populatePlayerImage(prop.getPlayerImage(), holder.imgViewPlayer, false, prop.getTeamId());
        holder.tvName.setText(prop.getPlayerName());
        // trim drops the separating space when the position or the team abbreviation is empty.
        holder.tvPosition.setText(String.format("%s %s", prop.getPlayerPos(true), prop.getTeamAbbreviation()).trim());
        // The line value is shown with one decimal, for example 24.5.
        holder.tvLine.setText(String.format("%s %.1f %s", prop.getLineString().trim(), prop.getOverUnderValue(), prop.getStatName()));
        holder.tvGame.setText(period != null ? prop.getGameString(salaryInfo, period, mActivity) : "");
        holder.tvCounts.setText(String.format("%d %s / %d %s", prop.getAggOverCount(), prop.getOverString(), prop.getAggUnderCount(), prop.getUnderString()));
        holder.tvPick.setText(getPickText(prop, holder.getPlayerOverUnderStatus(period)));

        // The stat list is hidden in the quick view, so stats are computed and bound only when
        // propView is 0.
        boolean showStats = propView == 0;
        holder.recyclerHorizontalStats.setVisibility(showStats ? View.VISIBLE : View.GONE);
        if (showStats) {
            holder.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps(), true);
            holder.mStatAdapter.setItemsUpdated(getDisplayStats(prop, salaryInfo), PlayerDatabase.getInstance().getPropSortMode(), position);
            // state is the scroll position shared by all rows; restoring it keeps a rebound row
            // scrolled like the others.
            if (state != null) {
                holder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
            }
        }
    }

    /**
     * The result once the prop is settled, else the side the user picked, or that the prop is
     * locked.
     */
    static String getPickText(SportPropWagerJson prop, SportPropWagerResultEnum pick) {
        // picked is empty when the user has made no pick, that is, any value other than Over or
        // Under.
        String picked = pick == SportPropWagerResultEnum.Over ? prop.getOverString()
                : (pick == SportPropWagerResultEnum.Under ? prop.getUnderString() : "");
        // A settled result wins over the lock. With a pick the text is the result followed by the
        // pick and "Won" or "Lost", decided by resultsMatch; without a pick it is the result
        // alone.
        if (prop.resultsReady() && prop.getLineResult() != null) {
            String result = String.format("%s %.1f", prop.getResultsString(), prop.getFinalResult());
            if (picked.length() == 0) return result;
            return String.format("%s - %s %s", result, picked, prop.resultsMatch(pick) ? "Won" : "Lost");
        }
        // An unsettled but locked prop keeps the user's pick and marks it locked; "Locked" alone
        // means no pick was made.
        if (prop.isPropLocked()) {
            return picked.length() > 0 ? picked + " (Locked)" : "Locked";
        }
        return picked;
    }

    /**
     * The prop's own stats, plus under the DFS prop sort either the player's advanced stats or the
     * column of the DFS sort ("-" without salary data, so the rows stay aligned).
     */
    private List<StatInfo> getDisplayStats(SportPropWagerJson prop, SalaryInfo salaryInfo) {
        PlayerDatabase db = PlayerDatabase.getInstance();
        // The stats are copied into a new list, so the stats added below never change the prop's
        // cachedDisplayStats.
        List<StatInfo> stats = new ArrayList<>(prop.cachedDisplayStats);
        if (db.getPropSortMode() == PropSortMode.SortByDFS) {
            PlayerDatabase.PlayerSortMode advSortMode = db.getPropSortModeDFS();
            if (db.getSelectedAdvancedSortModeProps() != null && salaryInfo != null) {
                // Advanced stats are appended after the prop's own stats, and only when an
                // advanced column is chosen and salary data exists.
                stats.addAll(salaryInfo.getAdvancedStatList(true));
            } else {
                // Without salary data a placeholder with "-" stands in for the DFS sort column. It
                // is inserted at index 0, ahead of the prop's stats. A stat for the comments sort
                // is never added.
                StatInfo statInfo = (salaryInfo != null) ? salaryInfo.getStatInfo(advSortMode) : new StatInfo(prop.Id, advSortMode.getStatInfoDesc(), "-", StatInfo.StatType.NONE, PropSortMode.SortByProj);
                if (statInfo != null && statInfo.mSortMode != PlayerDatabase.PlayerSortMode.SortByComments) {
                    stats.add(0, statInfo);
                }
            }
        }
        return stats;
    }

    public class ViewHolderPropsHeader extends RecyclerView.ViewHolder {
        TextView tvInfo;

        public ViewHolderPropsHeader(View v) {
            super(v);
            tvInfo = v.findViewById(R.id.tvInfo);
        }
    }

    public class ViewHolderPropsItem extends SyncedHorizontalScrollRecyclerViewHolder {
        public SportPropWagerJson mPropsItem = null;
        ImageView imgViewPlayer;
        TextView tvName;
        TextView tvPosition;
        TextView tvLine;
        TextView tvGame;
        TextView tvPick;
        TextView tvCounts;

        public ViewHolderPropsItem(View v) {
            super(v);
            imgViewPlayer = v.findViewById(R.id.imgViewPlayer);
            tvName = v.findViewById(R.id.tvName);
            tvPosition = v.findViewById(R.id.tvPosition);
            tvLine = v.findViewById(R.id.tvLine);
            tvGame = v.findViewById(R.id.tvGame);
            tvPick = v.findViewById(R.id.tvPick);
            tvCounts = v.findViewById(R.id.tvCounts);

            // Each row gets its own stat adapter and horizontal layout manager.
            recyclerHorizontalStats = v.findViewById(R.id.recyclerHorizontalStats);
            mStatAdapter = new v95_StatAdapter(v.getContext(), true);
            recyclerHorizontalStats.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerHorizontalStats.setAdapter(mStatAdapter);
            // Only a callback set before this holder is created is told about its stat list; rows
            // created earlier are not reported.
            if (mCallback != null) {
                mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }
        }

        public SportPropWagerResultEnum getPlayerOverUnderStatus(SportPeriod period) {
            // Without a period or a bound prop the row counts as having no pick.
            if (period == null || mPropsItem == null) return SportPropWagerResultEnum.NoResult;
            return mPropsItem.getOverUnderStatus(period);
        }

        /**
         * Picks the over (or under); picking the side already picked takes the pick back.
         */
        public void overUnderPlayer(boolean over, SportPeriod period, int position) {
            // a reload that changed nothing shown leaves the row bound to the prop it replaced
            SportPropWagerJson current = getPropAtIndex(position);
            // The row takes the prop now at its position, when there is one; the header position
            // and out-of-range positions keep the prop already bound.
            if (current != null) mPropsItem = current;
            if (mPropsItem == null) return;
            SportPropWagerResultEnum side = over ? SportPropWagerResultEnum.Over : SportPropWagerResultEnum.Under;
            // Toggle: with Over already picked, pressing over stores NoResult; pressing under
            // stores Under.
            SportPropWagerResultEnum newValue = getPlayerOverUnderStatus(period) == side ? SportPropWagerResultEnum.NoResult : side;
            PlayerDatabase.getInstance().setPropOverUnder(period, mPropsItem, newValue, true);
            // redraws the row, which also brings a swiped row back into place
            if (position != RecyclerView.NO_POSITION) {
                notifyItemChanged(position);
            }
        }
    }
}
