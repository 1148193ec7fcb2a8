/*
 * Shows category names as a row of header cells whose widths follow how many stats each category
 * holds in the linked v95_StatAdapter, and reports which cell is tapped. The sizing setters must
 * be called before view holders are created, because height and paddings are applied only in
 * onCreateViewHolder. setItems, binding and getItemCount each lock on the item list while they
 * touch it.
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

public class StatCategoryAdapter extends RecyclerView.Adapter<StatCategoryAdapter.ViewHolder> {

    public interface ItemSelectedCallback {
        void onItemSelected(int index);
    }

    private v95_StatAdapter mStatAdapter = null;
    private List<String> mItems = new ArrayList<>();
    private Resources mResources = null;
    private ItemSelectedCallback mCallback = null;
    /**
     * Reset to 0 by setItems and set by a cell click.
     */
    int mSelectedIndex = 0;
    /**
     * Sizes in dp, converted to pixels when each holder is created; a bottom padding of 0 means
     * none is set.
     */
    private int mViewHeightDp = 14, mNamePaddingDp = 0, mParentBottomPaddingDp = 0;

    /**
     * setItems runs before mStatAdapter is assigned, so the refresh it triggers happens with no
     * stat adapter set.
     */
    public StatCategoryAdapter(List<String> items,v95_StatAdapter statAdapterParam){
        setItems(items);
        mStatAdapter = statAdapterParam;
    }

    public void setItems(List<String> items){
        synchronized (mItems) {
            mItems.clear();
            // A null or empty list leaves the adapter empty instead of failing.
            if (items != null && items.size() > 0) {
                mItems.addAll(items);
            }
            mSelectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    public void setViewHeightDp(int height){
        mViewHeightDp = height;
    }

    public void setNamePaddingDp(int padding){
        mNamePaddingDp = padding;
    }

    public void setParentBottomPaddingDp(int padding){
        mParentBottomPaddingDp = padding;
    }

    public int getSelectedSportIndex(){
        return mSelectedIndex;
    }

    public void setSelectedSportIndex(int idx){
        mSelectedIndex = idx;
    }

    public void setCallback(ItemSelectedCallback callback){
        mCallback=callback;
    }

    @Override
    public ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType){
        // Resources are taken from the first parent seen and reused for text colors in every later
        // bind.
        if(mResources == null){
            mResources=parent.getResources();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_stat_category, parent, false);
        ViewHolder vh = new ViewHolder(view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vh.llParent.getLayoutParams();
        params.height = (int) UtilityHelper.convertDpToPixel(mViewHeightDp,parent.getContext());
        // Bottom padding is set only when configured, while the name's top and bottom padding is
        // always set, even at 0.
        if(mParentBottomPaddingDp != 0) {
            int pxPadding = (int) UtilityHelper.convertDpToPixel(mParentBottomPaddingDp, parent.getContext());
            vh.llParent.setPadding(0, 0, 0, pxPadding);
        }
        vh.llParent.setLayoutParams(params);
        int pxNamePadding = (int) UtilityHelper.convertDpToPixel(mNamePaddingDp,parent.getContext());
        vh.tvPositionName.setPadding(0,pxNamePadding,0,pxNamePadding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIndex is the position from this holder's last bind; the selection is updated
                // and the list refreshed before the callback is told.
                mSelectedIndex = vh.mIndex;
                notifyDataSetChanged();
                if (mCallback != null) {
                    mCallback.onItemSelected(vh.mIndex);
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        try {
            viewHolder.mIndex = position;
            String item = "";

            Context ctx = viewHolder.itemView.getContext();

            synchronized (mItems) {
                item = mItems.get(position);
            }

            viewHolder.tvPositionName.setText(item);

            // Width in dp: 65 without a stat adapter, otherwise 63 per stat, or 500 when the
            // category has no stats; for example 4 stats give 252dp.
            int statCount = 65;
            if (mStatAdapter != null) {
                statCount = mStatAdapter.getCountForCategory(position);
                if(statCount>0) {
                    statCount *= 63;
                }
                else {
                    statCount = 500;
                }
            }

            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) viewHolder.llParent.getLayoutParams();
            imgParams.width = (int) UtilityHelper.convertDpToPixel(statCount,ctx);

            viewHolder.llParent.setLayoutParams(imgParams);

            // Even and odd cells share the text color and differ only in background, giving
            // alternating stripes.
            if(position%2==0){
                viewHolder.tvPositionName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                viewHolder.llParent.setBackgroundResource(UtilityHelper.getControlHighlightColorIdFromTheme(ctx));
            }
            else{
                viewHolder.tvPositionName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                viewHolder.llParent.setBackgroundResource(UtilityHelper.getColorExcludedResourceId(ctx));
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (mItems) {
            return mItems.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvPositionName;
        LinearLayout llParent;
        int mIndex = -1;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPositionName = itemView.findViewById(R.id.tvPositionName);
            llParent = itemView.findViewById(R.id.llParent);
        }
    }

}
