/*
 * Shows sportsbook prop wagers as rows and tracks one selected wager by its Id rather than by its
 * position. A tap or setSelectedIndexId stores that Id, notifies the SportBookBetSelectedCallback
 * and rebinds the whole list, so only the matching row is highlighted. The wager list is a single
 * owned list that is refilled in place, and replacing, reading and counting it synchronize on that
 * list. The mini layout shows each wager's over/under value and its difference from a reference
 * bet line, colored by sign. A player-history map keyed by GID is filled and exposed alongside the
 * wagers.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportBookBetRecyclerAdapter extends RecyclerView.Adapter<SportBookBetRecyclerAdapter.ViewHolder> {
    /**
     * The list object is never reassigned, only cleared and refilled, which lets it serve as its
     * own lock.
     */
    private List<SportPropWagerJson> mItems = new ArrayList<>();
    /**
     * Captured from the first parent in onCreateViewHolder and used by bind for all text colors.
     */
    private Resources mResources = null;
    private SportBookBetSelectedCallback mCallback = null;
    private boolean miniVersion = false;
    /**
     * Reference line that the mini layout subtracts from each wager's value.
     */
    private double mBetLine = 0;
    /**
     * Holds a wager Id, not a row position. -1 means nothing is selected.
     */
    private int selectedIndexId = -1;
    private Map<Integer, PlayerHistoryItemJson> mPlayerHistoryMap = new HashMap<>();

    public SportBookBetRecyclerAdapter(List<SportPropWagerJson> items, boolean isMiniVersion, double betLine) {
        miniVersion = isMiniVersion;
        // Goes through setSportBookBets so the first fill also resets the selection and notifies
        // the view.
        setSportBookBets(items, betLine);
    }

    public Map<Integer, PlayerHistoryItemJson> getPlayerHistoryMap(){
        return mPlayerHistoryMap;
    }

    /**
     * Replaces the map's contents. A null or empty list leaves it empty, and when GIDs repeat the
     * later entry wins.
     */
    public void setPlayerHistoryMap(List<PlayerHistoryItemJson> playerHistoryItemJsons){
        synchronized (mPlayerHistoryMap){
            mPlayerHistoryMap.clear();

            if(playerHistoryItemJsons != null && playerHistoryItemJsons.size() > 0){
                for(PlayerHistoryItemJson playerHistoryItemJson : playerHistoryItemJsons){
                    mPlayerHistoryMap.put(playerHistoryItemJson.GID, playerHistoryItemJson);
                }
            }
        }
    }

    /**
     * Copies the caller's wagers into the owned list. The selection resets to -1 because old Ids
     * may not exist in the new set, and the notify runs after the lock is released.
     */
    public void setSportBookBets(List<SportPropWagerJson> items, double betLine) {
        synchronized (mItems) {
            mItems.clear();

            if (items != null && items.size() > 0) {
                mItems.addAll(items);
            }
        }

        mBetLine = betLine;
        selectedIndexId = -1;
        notifyDataSetChanged();
    }

    /**
     * The argument is a wager Id. Example: with Ids [7, 9, 12], input 9 selects the second wager,
     * fires the callback and returns 1. An unknown Id returns mItems.size() and leaves the
     * selection and callback untouched.
     */
    public int setSelectedIndexId(int mSelectedRowIndex) {
        int index = 0;
        SportPropWagerJson selectedItem = null;

        for (SportPropWagerJson retVal : mItems) {
            if (mSelectedRowIndex == retVal.Id) {
                selectedItem = retVal;
                break;
            }

            index++;
        }

        if (selectedItem != null) {
            if (mCallback != null) {
                mCallback.onSportBookSelected(selectedItem);
            }

            selectedIndexId = mSelectedRowIndex;
            notifyDataSetChanged();
        }

        return index;
    }

    // Returns the item count when no item matches the selected id
    public int getSelectedIndexId()
    {
        // Example: with no selection (-1) and 3 wagers this returns 3.
        int index = 0;

        for (SportPropWagerJson retVal : mItems) {
            if (selectedIndexId == retVal.Id) {
                break;
            }

            index++;
        }

        return index;
    }

    public SportPropWagerJson getSelectedWager(){
        // Returns null while nothing is selected, or when the selected Id is no longer in the
        // list.
        if(mItems!=null && selectedIndexId>=0)
        for (SportPropWagerJson retVal : mItems) {
            if (retVal.getId() == selectedIndexId) {
                return retVal;
            }
        }

        return null;
    }
    public void setCallback(SportBookBetSelectedCallback cb) {
        mCallback = cb;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBookName, tvPropStatusBook, tvStatVal;
        ImageView ivBook;
        LinearLayout llBookBetBackground, llPropStatus;
        View vSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvBookName = (TextView)itemView.findViewById(R.id.tvBookName);
            this.ivBook = (ImageView) itemView.findViewById(R.id.ivBook);
            this.tvStatVal = (TextView) itemView.findViewById(R.id.tvStatVal);
            this.llBookBetBackground = (LinearLayout) itemView.findViewById(R.id.llBookBetBackground);
            this.vSelected = itemView.findViewById(R.id.vSelected);
            this.llPropStatus = (LinearLayout)itemView.findViewById(R.id.llPropStatusBook);
            this.tvPropStatusBook = (TextView)itemView.findViewById(R.id.tvPropStatusBook);
        }
    }

    @Override
    public SportBookBetRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mResources == null) {
            mResources = parent.getResources();
        }

        int layoutId = miniVersion ? R.layout.row_propsite_mini : R.layout.row_propsite;

        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(layoutId, parent, false);

        // The tag is the wager set during bind. A full rebind is needed so the previously
        // highlighted row is redrawn unselected.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportPropWagerJson selectedBet = (SportPropWagerJson) v.getTag();
                selectedIndexId = selectedBet.Id;

                if (mCallback != null) {
                    mCallback.onSportBookSelected(selectedBet);
                }

                notifyDataSetChanged();
            }
        });

        // The full row is 75% of the parent's current width, so a 400-pixel parent gives 300-pixel
        // rows.
        if(!miniVersion) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = (int) (parent.getWidth() * 0.75f);
            v.setLayoutParams(layoutParams);
        }

        SportBookBetRecyclerAdapter.ViewHolder vh = new SportBookBetRecyclerAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(SportBookBetRecyclerAdapter.ViewHolder holder, int position) {
        try {
            SportPropWagerJson item;

            synchronized (mItems) {
                item = mItems.get(position);
            }

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.itemView.setTag(item);

            if(!miniVersion) {
                // The status strip appears for locked or closed props. Locked is checked first, so
                // a prop that is both reads "Locked".
                holder.llPropStatus.setVisibility(item.isPropLocked() || item.isPropClosed() ? View.VISIBLE : View.GONE);

                if(item.isPropLocked()){
                    holder.tvPropStatusBook.setText("Locked");
                }else if(item.isPropClosed()){
                    holder.tvPropStatusBook.setText("Completed");
                }
            }

            ViewHelper.populateBookImage(item.getBookImage(), holder.ivBook);

            // The matching row gets the highlight colors and the selection marker. Every other row
            // is reset, because views are recycled.
            if (selectedIndexId == item.Id) {
                holder.tvBookName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(holder.itemView.getContext())));
                holder.tvStatVal.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(holder.itemView.getContext())));
                holder.vSelected.setVisibility(View.VISIBLE);
            } else {
                holder.tvBookName.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(holder.itemView.getContext())));
                holder.tvStatVal.setTextColor(mResources.getColor(UtilityHelper.getColor4ResourceId(holder.itemView.getContext())));
                holder.vSelected.setVisibility(View.GONE);
            }

            holder.tvBookName.setText(item.getBookName());

            // Uses the default locale, so the decimal separator can vary. A value of 24.5 with the
            // stat name Points reads "24.5 Points".
            String statStr = String.format("%.1f %s", item.getOverUnderValue(), item.getStatName());
            holder.tvStatVal.setText(String.format("%s", statStr));

            // Mini rows replace both texts. Example with a bet line of 24.0: 25.5 shows "+1.5" in
            // green, and 23.0 shows "-1.0" in red. An equal value shows "+0.0" and keeps the color
            // from the selection branch.
            if(miniVersion){
                holder.tvBookName.setText(String.format("%.1f", item.getOverUnderValue()));

                double bookBet = item.getOverUnderValue() - mBetLine;

                if (bookBet < 0) {
                    holder.tvStatVal.setText(String.format("%.1f", bookBet));
                    holder.tvStatVal.setTextColor(mResources.getColor(UtilityHelper.getColorLightRedResourceId(holder.itemView.getContext())));
                }  else if (bookBet == 0) {
                    holder.tvStatVal.setText(String.format("+%.1f", bookBet));
                }else {
                    holder.tvStatVal.setText(String.format("+%.1f", bookBet));
                    holder.tvStatVal.setTextColor(mResources.getColor(UtilityHelper.getColorLightGreenResourceId(holder.itemView.getContext())));
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Locks like the other list accesses so the count is never read in the middle of a refill.
        synchronized (mItems) {
            return mItems.size();
        }
    }

    public interface SportBookBetSelectedCallback {
        void onSportBookSelected(SportPropWagerJson selectedWager);
    }
}
