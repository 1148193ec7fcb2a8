/*
 * Builds a joined strip of colored blocks with no text, one per ranked stat of a player. The
 * ranking matches the detailed adapter: getItemsFromSportsPeriod compares each stat's value with
 * the period thresholds to get a rank from 0 to 4. getQuickStat turns that rank into a
 * green-to-red color, and setItems replaces the list and refreshes. onBindViewHolder gives each
 * block an equal share of the width set through setSingleElementSize. It picks an end or middle
 * background by position and applies the block's color.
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

public class QuickStatRecyclerAdapter extends RecyclerView.Adapter<QuickStatRecyclerAdapter.ViewHolder> {

    private List<QuickStatItem> items;
    private int mSingleElementSize = 0;
    private Context mContext = null;
    private ItemCickedCallback mCallback = null;
    /**
     * Stat order for the strip. Stats with no thresholds in the period are skipped, so the block
     * count can be smaller than this list.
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

    public QuickStatRecyclerAdapter(List<QuickStatItem> items, Context context) {
        this.items = items;
        mContext = context;
    }

    /**
     * Swaps the whole list and forces a full rebind, which also recomputes every block width for
     * the new count.
     */
    public void setItems(List<QuickStatItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCallback(ItemCickedCallback callback){
        this.mCallback = callback;
    }

    /**
     * Returns without change if period or info is null. Otherwise the result replaces the current
     * items.
     */
    public void getItemsFromSportsPeriod(SportPeriod period, SalaryInfo info){
        if(period==null || info == null){ return; }

        HashMap<PlayerStatsEnum, double[]> sportsPeriodStatRanks = period.getSalaryStatRanks();
        List<QuickStatItem> quickStatItems = new ArrayList<>();

        for(PlayerStatsEnum statKey : playerStatsEnums){

            if(!sportsPeriodStatRanks.containsKey(statKey))
                continue;

            // Needs at least six entries, because index 5 is read below. Indexes 4 down to 1 are
            // lower bounds checked from the highest down.
            double[] statRanks = sportsPeriodStatRanks.get(statKey);
            double currVal = info.getStatFromString(statKey);
            int rank=0;

            //If statKey is projected owned then its logic get reversed
            double t = statRanks[0];
            t = statRanks[5];
            // Example with thresholds 5, 10, 15, 20 at indexes 1 to 4: a value of 12 fails 20 and
            // 15 but passes 10, so it gets rank 2 (yellow). For ProjectedOwned the ranks mirror,
            // so 22 gives rank 4 instead of 0.
            if(currVal >= statRanks[4]){ //Greater than the 4th quintile - best score
                rank = 0;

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

            // Unlike the detailed adapter, Vegas odds are formatted here with the enum format
            // string like every other stat.
            QuickStatItem qsi = getQuickStat(statKey, String.format(statKey.getFormattingString(), currVal), rank);
            quickStatItems.add(qsi);
        }

        this.setItems(quickStatItems);

    }

    /**
     * Maps rank 0 to dark green through 4 to dark red. A negative index gives a negative remainder
     * and keeps the zero-color resource.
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

        // Only a nonzero resource id is resolved through getColor. An id of 0 is passed on as
        // color value 0.
        if (colorID != 0) {
            colorID = mContext.getColor(colorID);
        }

        return new QuickStatItem(colorID, statEnum.toString(), String.format("%s", value));
    }

    public List<QuickStatItem> getItems() {
        return items;
    }


    /**
     * Used as pixels in onBindViewHolder, where a converted pixel value is subtracted from it.
     */
    public void setSingleElementSize(int dpw){ this.mSingleElementSize = dpw; }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionName;
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPositionName = itemView.findViewById(R.id.tvPositionName);

            llParent = itemView.findViewById(R.id.llParent);

            // The cast needs llParent's parent to be a LinearLayout. Zeroing the margins lets the
            // blocks sit edge to edge.
            LinearLayout.LayoutParams llP = (LinearLayout.LayoutParams)llParent.getLayoutParams();
            llP.setMargins(0,0,0,0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.view_positionfilter_combined, parent, false);

        ViewHolder vh = new ViewHolder(view);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every block reports id 0, whichever one was tapped.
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

            // Example at density 1 with a size of 600 and 3 blocks: (600 - 10) / 3 = 196 pixels
            // each, with the integer remainder dropped.
            int pix = (int)UtilityHelper.convertDpToPixel(10, c);

            // Only a fallback that avoids dividing by zero, since RecyclerView does not bind when
            // the count is zero.
            if(this.getItemCount() == 0){
                pix = 100;
            } else {
                pix = (mSingleElementSize - pix) / this.getItemCount();
            }

            ((LinearLayout.LayoutParams)viewHolder.llParent.getLayoutParams()).width = pix;

            // The label is hidden, so a block shows only its color. Position 0 is checked first,
            // so a single block gets the left background.
            viewHolder.tvPositionName.setVisibility(View.GONE);

            // first item, last item and everything in between use different backgrounds
            if(position == 0)
                viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_left);
            else if(position == items.size()- 1)
                viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_right);
            else
                viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_center);

            // Applies the item's loaded color to the background chosen above.
            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(c, item.mLoadedColor, viewHolder.llParent);
        } catch (Exception ex){
            // A failing bind is reported rather than allowed to crash the list.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }
}
