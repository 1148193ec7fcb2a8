/*
 * Turns a player's salary stats into a row of colored stat tiles, each showing a stat name and
 * value. getItemsFromSportsPeriod walks a fixed list of stats and compares the player's value with
 * the period's thresholds to get a rank from 0 to 4. getQuickStat maps that rank to a green-to-red
 * color, and setItems swaps in the new list and refreshes. onBindViewHolder splits the width given
 * to setSingleElementSize evenly across the tiles and tints each tile with its color. Taps go to
 * the optional callback.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerStatsEnum;
import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class QuickStatDetailedRecyclerAdapter extends RecyclerView.Adapter<QuickStatDetailedRecyclerAdapter.ViewHolder> {

    /**
     * Rows to show. This may be null, in which case getItemCount reports zero and nothing binds;
     * setItems replaces the whole list.
     */
    private List<QuickStatItem> items;
    /**
     * Total width shared by all tiles. onBindViewHolder subtracts converted pixel values from it,
     * so it is used as pixels there. It stays 0 until setSingleElementSize is called, so set it
     * before the first bind.
     */
    private int mSingleElementSize = 0;
    private int mLightColor = 0;
    private int mDarkColor = 0;
    Context mContext = null;
    private ItemCickedCallback mCallback = null;
    /**
     * The display order of the stats. getItemsFromSportsPeriod emits tiles in this order and skips
     * any stat the period has no thresholds for.
     */
    private List<PlayerStatsEnum> playerStatsEnums =
            Arrays.asList(
                    PlayerStatsEnum.VegasOdds, PlayerStatsEnum.ImpliedPoints, PlayerStatsEnum.ImpliedRuns, PlayerStatsEnum.OpponentRank,
                    PlayerStatsEnum.MatchupScore, PlayerStatsEnum.AlertScore, PlayerStatsEnum.ProjectedValue,
                    PlayerStatsEnum.ConsensusValue, PlayerStatsEnum.Consistency, PlayerStatsEnum.ProjectedOwned
            );


    //region CALLBACK SETUP
    public interface ItemCickedCallback{
        public void onItemSelected(int id);
    }
    //endregion

    public QuickStatDetailedRecyclerAdapter(List<QuickStatItem> items, Context context) {
        this.items = items;
        mContext = context;

        // Both colors are resolved here from the context's resources, so context must be non-null
        // when the adapter is built.
        mLightColor = context.getResources().getColor(UtilityHelper.getColor8ResourceId(context));
        mDarkColor = context.getResources().getColor(UtilityHelper.getColor6ResourceId(context));
    }

    public void setItems(List<QuickStatItem> items) {
        this.items = items;
        // Full refresh, because the whole list is swapped rather than edited in place.
        notifyDataSetChanged();
    }

    public void setCallback(ItemCickedCallback callback){
        this.mCallback = callback;
    }

    /**
     * Builds one tile whose color comes from index: 0 is dark green, then light green, yellow and
     * light red, up to 4 for dark red. A negative index leaves a negative remainder, falls to
     * default and keeps the zero-color resource.
     */
    private QuickStatItem getQuickStat(PlayerStatsEnum statEnum, String value, int index){

        int colorID = UtilityHelper.getZeroColorResourceId(mContext);

        switch (index % 5) {
            case 0:
                colorID = UtilityHelper.getColorDarkGreenResourceId(mContext);
                break;
            case 1:
                colorID = UtilityHelper.getColorLightGreenResourceId(mContext);
                break;
            case 2:
                colorID = UtilityHelper.getColorYellowResourceId(mContext);
                break;
            case 3:
                colorID = UtilityHelper.getColorLightRedResourceId(mContext);
                break;
            case 4:
                colorID = UtilityHelper.getColorDarkRedResourceId(mContext);
                break;
            default:
                break;
        }

        // A resource id of 0 stays 0 instead of going to getColor, so the tile's color value is 0.
        // Any other id is resolved to an ARGB int.
        if (colorID != 0) {
            colorID = mContext.getColor(colorID);
        }

        return new QuickStatItem(colorID, statEnum.toString(), String.format("%s", value));
    }

    public List<QuickStatItem> getItems() {
        return items;
    }


    public void setSingleElementSize(int dpw){ this.mSingleElementSize = dpw; }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatName, tvStatVal;
        LinearLayout llBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStatName = itemView.findViewById(R.id.tvStatName);
            tvStatVal = itemView.findViewById(R.id.tvStatVal);
            llBackground = itemView.findViewById(R.id.llBackground);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.row_quickstatdetails, parent, false);

        ViewHolder vh = new ViewHolder(view);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tile reports id 0, whichever one was tapped.
                if(mCallback != null)
                mCallback.onItemSelected(0);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        try {
            QuickStatItem item = items.get(position);
            viewHolder.itemView.setTag(item);

            viewHolder.itemView.getResources();
            Context c = viewHolder.itemView.getContext();

            // Example at density 1, a size of 1000 and 5 items: toSubtract is 10 + 30 = 40, so
            // each tile gets (1000 - 40) / 5 = 192 pixels.
            int toSubtract = (int) UtilityHelper.convertDpToPixel(10, c) + (int) UtilityHelper.convertDpToPixel(this.getItemCount() * 6, c);

            int pix = 0;

            // Guards the division. RecyclerView does not bind rows when the count is zero, so the
            // 100 is only a fallback.
            if(this.getItemCount() == 0){
                pix = 100;
            } else {
                pix = (mSingleElementSize - (toSubtract)) / this.getItemCount();
            }

            ((LinearLayout.LayoutParams)viewHolder.llBackground.getLayoutParams()).width = pix;

            viewHolder.tvStatName.setText(item.mStatName);
            viewHolder.tvStatVal.setText(item.mStatVal);

            // The value text uses the full color. The background is tinted with the same color and
            // then set to alpha 60 of 255, so it shows only faintly.
            viewHolder.tvStatVal.setTextColor(item.mLoadedColor);
            viewHolder.llBackground.getBackground().setTint(item.mLoadedColor);
            viewHolder.llBackground.getBackground().setAlpha(60);
        } catch (Exception ex){
            // A row that fails to bind is reported and left as it is, instead of crashing the
            // list.
            UtilityHelper.report(ex);
        }
    }

    /**
     * Does nothing when period or info is null, so the current items stay. Otherwise it builds a
     * fresh list and replaces the items through setItems.
     */
    public void getItemsFromSportsPeriod(SportPeriod period, SalaryInfo info){
        if(period==null || info == null){ return; }

        HashMap<PlayerStatsEnum, double[]> sportsPeriodStatRanks = period.getSalaryStatRanks();
        List<QuickStatItem> quickStatItems = new ArrayList<>();

        for(PlayerStatsEnum statKey : playerStatsEnums){

            if(!sportsPeriodStatRanks.containsKey(statKey))
                continue;

            // Each threshold array needs at least six entries, because index 5 is read below.
            // Indexes 4 down to 1 act as lower bounds, tested from the highest down.
            double[] statRanks = sportsPeriodStatRanks.get(statKey);
            double currVal = info.getStatFromString(statKey);
            int rank=0;

            //If statKey is projected owned then its logic get reversed
            double t = statRanks[0];
            t = statRanks[5];
            // Example with thresholds 10, 20, 30, 40 at indexes 1 to 4 and a value of 25: 25 is
            // not at least 40 or 30 but is at least 20, so rank is 2, which is yellow. A value
            // below 10 gets rank 4.
            if(currVal >= statRanks[4]){ //Greater than the 4th quintile - best score
                rank = 0;

                // For ProjectedOwned the rank is mirrored (0↔4, 1↔3), so a value of 45 there gives
                // rank 4, dark red.
                if(statKey == PlayerStatsEnum.ProjectedOwned)//reverse rank logic if projected owned
                    rank = 4;
            }
            else if(currVal >= statRanks[3]) { //Between 4th and 3rd quintile
                rank = 1;

                if(statKey == PlayerStatsEnum.ProjectedOwned)//reverse rank logic if projected owned
                    rank = 3;
            }
            else if( currVal >= statRanks[2]) { //Between 3rd and 2nd quintile
                rank = 2;

                if(statKey == PlayerStatsEnum.ProjectedOwned)//reverse rank logic if projected owned
                    rank = 2;
            }
            else if( currVal >= statRanks[1]) { //Between 2nd and 1st quintile
                rank = 3;

                if(statKey == PlayerStatsEnum.ProjectedOwned)//reverse rank logic if projected owned
                    rank = 1;
            } else {
                rank = 4;

                if(statKey == PlayerStatsEnum.ProjectedOwned)//reverse rank logic if projected owned
                    rank = 0;
            }

            String statVal;
            // Vegas odds come already formatted from info. Every other stat uses its enum's format
            // string on the numeric value.
            if(statKey == PlayerStatsEnum.VegasOdds){
                statVal = info.getOddsValRep();
            } else {
                statVal = String.format(statKey.getFormattingString(), currVal);
            }
            QuickStatItem qsi = getQuickStat(statKey, statVal, rank);
            quickStatItems.add(qsi);
        }

        this.setItems(quickStatItems);

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }
}
