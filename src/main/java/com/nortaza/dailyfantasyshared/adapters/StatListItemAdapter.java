/*
 * Shows a horizontal row of stat cells, either for one game line or for the header line above it.
 * setStatItems orders the values so the keys given to setFirstStatToShow come first, and when
 * there are several such keys it adds a summed leading column. setHeaderItems fills the header
 * list separately, and addHeaderItemToStart reorders it to match the values. When a player history
 * item is set, position 0 becomes an opponent cell and every later position maps one index down
 * into the value and header lists. In header mode each cell shows its header name instead of a
 * number.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatListItemAdapter extends RecyclerView.Adapter<StatListItemAdapter.ViewHolder> {

    /**
     * Values in display order, built by setStatItems and read by index in onBindViewHolder; the
     * list also serves as its own lock.
     */
    private List<Double> mItems = new ArrayList<>();
    /**
     * Header names, matched to mItems by index; its size alone drives getItemCount.
     */
    private List<String> mItemHeaders = new ArrayList<>();
    /**
     * Keys pulled to the front by setStatItems; with more than one key their sum becomes an extra
     * leading column.
     */
    private List<String> mFirstStatsToShow = new ArrayList<>();
    private List<String> mCombinedStatsToShow = new ArrayList<>();
    /**
     * Reference for colouring the first value: lower shows red, higher shows green, equal keeps
     * yellow.
     */
    private double mComparedValue = 0;
    /**
     * When non-null, position 0 becomes the opponent cell.
     */
    private PlayerHistoryItemJson mPlayerHistoryItem = null;
    private Resources mResources = null;
    private boolean isHeader = false;
    private boolean mHasTeams = false;

    /**
     * Colour values resolved once from resources in the constructor.
     */
    int mMainChartColColor;
    int mAltChartColColor;
    int mBoxScoreMain;
    int mBoxScoreAlt;
    int mWhiteColor;
    int mMainMatchupChartCol;
    int mAltMatchupChartCol;

    int mGreenColor;
    int mRedColor;
    int mYellowColor;
    int mBlueColor;

    /**
     * setStatItems runs here before any first-stat keys exist, so the first order is just the
     * map's iteration order, with no combined column.
     */
    public StatListItemAdapter(Map<String, Double> stats, boolean hasTeams, Context context){
        setStatItems(stats);
        mHasTeams = hasTeams;

        mResources = context.getResources();
        mMainChartColColor = mResources.getColor(R.color.fscLineStar_gray1);
        mAltChartColColor = mResources.getColor(R.color.fscLineStar_gray2);
        mBoxScoreMain = mResources.getColor(R.color.fscLineStar_SlateBlue);
        mBoxScoreAlt = mResources.getColor(R.color.fscLineStar_SlateBlueDark);
        mWhiteColor = mResources.getColor(R.color.fscLineStar_white);
        mMainMatchupChartCol = mResources.getColor(R.color.fscLineStar_gray8);
        mAltMatchupChartCol = mResources.getColor(R.color.fscLineStar_gray10);

        mGreenColor = mResources.getColor(UtilityHelper.getColorLightGreenResourceId(context));
        mRedColor = mResources.getColor(UtilityHelper.getColorLightRedResourceId(context));
        mYellowColor = mResources.getColor(UtilityHelper.getColorYellowResourceId(context));
        mBlueColor = mResources.getColor(R.color.fscLineStar_blue);
    }

    public void setIsHeader(){
        isHeader = true;
    }

    public void setPlayerHistoryItem(PlayerHistoryItemJson playerHistoryItem){
        mPlayerHistoryItem = playerHistoryItem;
    }

    /**
     * Takes effect only on the next setStatItems call; a null list leaves no first-stat keys.
     */
    public void setFirstStatToShow(List<String> statsToShow, double comparedValue){
        synchronized (mFirstStatsToShow){
            mFirstStatsToShow.clear();
            if(statsToShow != null)
                mFirstStatsToShow.addAll(statsToShow);
        }
        mComparedValue = comparedValue;
    }

    public void setHeaderItems(List<String> headerStats){
        synchronized (mItemHeaders){
            mItemHeaders.clear();
            if(headerStats != null)
                mItemHeaders.addAll(headerStats);
        }
    }

    /**
     * Header order follows the map's key iteration order.
     */
    public void setHeaderItems(Map<String, Double> headerStats){
        synchronized (mItemHeaders){
            mItemHeaders.clear();
            if(headerStats != null)
                mItemHeaders.addAll(headerStats.keySet());
        }
    }

    /**
     * Moves an existing header to index 0 instead of duplicating it; a name not yet present is
     * inserted, so the list grows by one.
     */
    public void addHeaderItemToStart(String headerName){
        if(headerName == null)
            return;

        synchronized (mItemHeaders){
            mItemHeaders.remove(headerName);
            mItemHeaders.add(0, headerName);
        }
    }

    /**
     * Rebuilds mItems from the map. Example with keys in the order PTS=20, REB=10, AST=5 and first
     * stats [PTS, REB]: PTS goes to index 0, then REB goes to index 0 (giving [10, 20]), and AST
     * is appended. Because two keys matched, the sum 30 is inserted last at index 0, giving [30,
     * 10, 20, 5] with the header PTS+REB first. Call setFirstStatToShow and setHeaderItems
     * beforehand, because a later setHeaderItems clears these header moves.
     */
    public void setStatItems(Map<String, Double> stats){
        synchronized (mItems){
            mItems.clear();
            double multiStatTotal = 0;
            boolean addedMainCol = false;
            String combinedName = "";
            if(stats != null) {
                for (String key : stats.keySet()) {
                    Double value = stats.get(key);
                    boolean firstAdd = false;

                    //Don't do the first col combined add more than once
                    if (addedMainCol == false && mFirstStatsToShow != null && mFirstStatsToShow.contains(key))
                        firstAdd = true;

                    //Add these at the front
                    if (firstAdd) {
                        multiStatTotal += value;
                        mItems.add(0, value);
                        // With a single first stat, its own value leads and no sum column is
                        // added.
                        if (mFirstStatsToShow.size() == 1)
                            addedMainCol = true;

                        addHeaderItemToStart(key);
                        //Main key names show up here, just append multiple
                        if (combinedName.length() > 0)
                            combinedName += "+";
                        combinedName += key;
                    } else
                        mItems.add(value);
                }
            }

            // Reached only when more than one key matched: the total and the joined name take
            // index 0, ahead of the individual stats.
            if(!addedMainCol && combinedName.length() > 0) {
                mItems.add(0, multiStatTotal);
                addHeaderItemToStart(combinedName);
            }
        }
        // Redraws all cells, since both the order and the count can change.
        notifyDataSetChanged();
    }

    @Override
    public StatListItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(mResources == null)
            mResources = parent.getResources();

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_statlistitem, parent, false);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(StatListItemAdapter.ViewHolder holder, int position) {
        try{
            // The opponent cell takes its text from the history item, not from mItems.
            if(position == 0 && mPlayerHistoryItem != null){
                int fontColor = R.color.fscLineStar_white;
                if(!isHeader){
                    String gameTime = mPlayerHistoryItem.PeriodName;
                    // Home games, and any game when there are no teams, read "vs X"; away games
                    // read "@ X".
                    String lblStr = mPlayerHistoryItem.WasHomeGame() || !mHasTeams ? String.format("vs %s", mPlayerHistoryItem.Opponent) :
                            String.format("@ %s", mPlayerHistoryItem.Opponent);
                    holder.tvStatVal.setText(String.format("%s", lblStr));

                    //No rank information for players
                    if(mHasTeams && mPlayerHistoryItem.WasProjected()) {
                        if(mPlayerHistoryItem.OppRank >= 0.7) {
                            fontColor = UtilityHelper.getColorLightGreenResourceId(holder.itemView.getContext());
                        } else if(mPlayerHistoryItem.OppRank < 0.3) {
                            fontColor = UtilityHelper.getColorLightRedResourceId(holder.itemView.getContext());
                        } else {
                            fontColor = UtilityHelper.getColor2ResourceId(holder.itemView.getContext());
                        }
                    }

                    SpannableStringBuilder name = new SpannableStringBuilder();
                    ViewHelper.appendSpannable(mResources, name, lblStr, 1, fontColor);
                    // The period name goes on a new line at 0.6 relative size, below the opponent
                    // label.
                    ViewHelper.appendSpannable(mResources, name, String.format("\n%s", gameTime), 0.6f, UtilityHelper.getColor2ResourceId(holder.itemView.getContext()));
                    holder.tvStatVal.setText(name);
                }
                else
                    holder.tvStatVal.setText(String.format("%s", "Opp"));
                return;
            }

            // Shifts the index so the first stat cell reads index 0 of mItems and mItemHeaders.
            if(mPlayerHistoryItem != null)
                position--;

            // Stays null when there are more headers than values; the cell then shows "0" in the
            // secondary colour.
            Double item = null;
            if(position < mItems.size()){
                synchronized (mItems){
                    item = mItems.get(position);
                }
            }

            String headerText = mItemHeaders.get(position);
            holder.itemView.setTag(item);

            if(!isHeader)
            {
                if(item != null)
                    holder.tvStatVal.setText(String.format("%d", item.intValue()));
                else
                    holder.tvStatVal.setText("0");
            }
            else
            {
                holder.tvStatVal.setText(String.format("%s", headerText));
            }

            //Override text color for the first column
            if(item != null){
                // Only the leading cell gets the comparison colour, and only when first-stat keys
                // are set; for example, with a compared value of 25, a value of 30 shows green and
                // 20 shows red.
                if(mFirstStatsToShow != null && position < mFirstStatsToShow.size() && position == 0){
                    int iColor = mResources.getColor(UtilityHelper.getColorYellowResourceId(holder.itemView.getContext()));
                    if(isHeader)
                        iColor = mResources.getColor(UtilityHelper.getAccentColorResourceId(holder.itemView.getContext()));
                    else {
                        if(item < mComparedValue)
                            iColor = mResources.getColor(UtilityHelper.getColorLightRedResourceId(holder.itemView.getContext()));
                        else if(item > mComparedValue)
                            iColor = mResources.getColor(UtilityHelper.getColorLightGreenResourceId(holder.itemView.getContext()));
                    }
                    holder.tvStatVal.setTextColor(iColor);
                } else
                    holder.tvStatVal.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(holder.itemView.getContext())));
            }
            else
                holder.tvStatVal.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(holder.itemView.getContext())));
        }catch (Exception e){
            // Any exception while binding is reported instead of being thrown.
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        // One slot more than the headers, for the opponent cell at position 0; with no headers
        // there are no cells at all.
        return mItemHeaders != null && mItemHeaders.size() > 0 ? mItemHeaders.size() + 1 : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            tvStatVal = (TextView) itemView.findViewById(R.id.tvStatVal);
        }

        TextView tvStatVal;
    }
}
