/*
 * Shows a list of strings as selectable rows, with exactly one index treated as selected. A tap
 * stores the tapped row's bound position as the selection, redraws every row so the highlight
 * moves, and then reports the index to the callback. The selected row gets white text on the
 * theme's accent colour, and the other rows get the theme's primary colour. setItems, getItemCount
 * and binding all synchronize on the item list itself, and setItems resets the selection to 0.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of selectable stat type names. The selected index can also be set manually
 * by calling setSelectedSportIndex.
 */
public class CustomStatTypeAdapter extends RecyclerView.Adapter<CustomStatTypeAdapter.ViewHolder>
{
    /**
     * onItemSelected is fired by a tap on a row; onItemSetManually is fired only through
     * refreshContent.
     */
    public interface ItemSelectedCallback
    {
        void onItemSelected(int selectedIndex);
        void onItemSetManually();
    }

    /**
     * This list object also serves as the lock for its own access; it is created once here and
     * never reassigned in this class.
     */
    private List<String> mItems = new ArrayList<>();
    /**
     * Cached from the first parent seen in onCreateViewHolder and used for text colours in
     * onBindViewHolder.
     */
    private Resources mResources = null;
    private ItemSelectedCallback mCallback = null;

    //used to keep track of the selected item
    int mSelectedIndex = 0;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvPositionName;
        /**
         * The value is -1 until the first bind; a tap before then would store -1 as the selection,
         * which matches no row.
         */
        int mIndex = -1;
        LinearLayout llParent;

        public ViewHolder(View v) {
            super(v);
            tvPositionName = (TextView) v.findViewById(R.id.tvPositionName);
            llParent = (LinearLayout) v.findViewById(R.id.llParent);
        }
    }

    public CustomStatTypeAdapter() {

    }

    public CustomStatTypeAdapter(List<String> items) {
        setItems(items);
    }

    /**
     * A null or empty argument just clears the list, and the selection always returns to index 0,
     * which is the first item when any exist.
     */
    public void setItems(List<String> items) {
        synchronized (mItems) {
            mItems.clear();
            if (items != null && items.size() > 0) {
                mItems.addAll(items);
            }
            mSelectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a snapshot copy, so callers cannot change the adapter's contents through it.
     */
    public List<String> getItems() {
        return new ArrayList<>(mItems);
    }

    /**
     * Does not redraw anything; it only notifies the callback, if one is set.
     */
    public void refreshContent() {
        if (mCallback != null) {
            mCallback.onItemSetManually();
        }
    }

    public int getSelectedSportIndex() {
        return mSelectedIndex;
    }

    /**
     * Only stores the index. Rows pick it up the next time they are bound, and no range check is
     * made.
     */
    public void setSelectedSportIndex(int index) {
        mSelectedIndex = index;
    }

    public void setCallback(ItemSelectedCallback cb) {
        mCallback = cb;
    }

    @Override
    public CustomStatTypeAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        if (mResources == null) {
            mResources = parent.getResources();
        }
        View tmpView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_customstatfilter, parent, false);
        final CustomStatTypeAdapter.ViewHolder viewHolder = new CustomStatTypeAdapter.ViewHolder(tmpView1);

        // One listener per holder reads mIndex at click time, so it reports whichever position was
        // last bound into this recycled row.
        tmpView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedIndex = viewHolder.mIndex;
                // The whole list is refreshed so that both the previously selected row and the new
                // one are rebound with the right colours.
                notifyDataSetChanged();
                if (mCallback != null) {
                    mCallback.onItemSelected(viewHolder.mIndex);
                }
            }
        });

        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(CustomStatTypeAdapter.ViewHolder viewHolder, int position)
    {
        try {
            // This is recorded for the click listener before anything that might throw, so a
            // failed bind still leaves the index correct.
            viewHolder.mIndex = position;
            Context context = viewHolder.itemView.getContext();

            //RELOAD POSITION DESCRIPTIONS TO DISPLAY ONCE A POSITION HAS BEEN SELECTED
            synchronized (mItems) {
                viewHolder.tvPositionName.setText(mItems.get(position));
            }

            // For example, with mSelectedIndex 2 only the row at position 2 gets the accent
            // background.
            if (position == mSelectedIndex) {
                viewHolder.tvPositionName.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context), viewHolder.llParent);
            } else {
                viewHolder.tvPositionName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(context)));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getPrimaryColorFromTheme(context), viewHolder.llParent);
            }
        } catch (Exception e) {
            // A bind failure is reported and swallowed, so the row can stay partly styled from an
            // earlier position.
            UtilityHelper.report(e);
        }
    }
    
    @Override
    public int getItemCount() 
    {
        synchronized (mItems) {
            return mItems.size();
        }
    }
}
