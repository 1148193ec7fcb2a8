/*
 * Shows a horizontal strip of items, each rendered with its toString(), and tracks a single
 * selected item that is drawn in orange. Tapping a row calls setSelectedItem. When the selection
 * changes, setSelectedItem notifies the registered callback and redraws every row. The list and
 * the selection are updated under a lock on the list. The callback and the refresh run after the
 * lock is released.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class GenericHorizontalAdapter<T> extends RecyclerView.Adapter<GenericHorizontalAdapter<T>.GenericHorizontalViewHolder> {

    private List<T> mList = new ArrayList<>();
    private GenericItemSelectedInterface mCallback = null;
    /**
     * Compared by reference (==) when binding. List membership is checked with equals() in
     * setSelectedItem.
     */
    private T mSelectedItem = null;
    private Context mContext = null;
    /**
     * Zero means no override. A positive value is used as a color resource id for unselected rows.
     */
    private int mAltColor = 0;

    class GenericHorizontalViewHolder extends RecyclerView.ViewHolder {

        T mItem;
        TextView tvMainText = null;
        TextView tvSecondaryText = null;

        public GenericHorizontalViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMainText = itemView.findViewById(R.id.tvMainText);
            tvSecondaryText = itemView.findViewById(R.id.tvSecondaryText);
        }
    }

    public interface GenericItemSelectedInterface<T> {
        void onItemSelected(T item, int index);
    }

    public GenericHorizontalAdapter(Context context) {
        mContext = context;
    }

    public void setColorOverride(int colorId) {
        mAltColor = colorId;
    }

    /**
     * A null argument clears the selection. An item that is not in the list falls back to the
     * first element, and an empty list leaves nothing selected. Nothing fires unless the resolved
     * item differs by reference from the current one. For example, with list [A,B] and A already
     * selected, passing C resolves to A and does nothing.
     */
    public void setSelectedItem(T item) {

        T selected = null;
        boolean selChange = false;

        synchronized (mList) {

            if (item != null) {
                if (mList.contains(item))
                    selected = item;
                else if (mList.size() > 0)
                    selected = mList.get(0);
            }

            if (selected != mSelectedItem) {
                mSelectedItem = selected;
                selChange = true;
            }
        }

        // Runs outside the lock so the callback can call back into the adapter without holding it.
        if (selChange) {
            if (mCallback != null)
                mCallback.onItemSelected(item, getIndex(item));

            notifyDataSetChanged();
        }
    }

    public int getIndex(T item) {

        synchronized (mList) {
            return mList.indexOf(item);
        }
    }

    public void setList(List<T> list) {

        synchronized (mList) {
            mList.clear();
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void setCallback(GenericItemSelectedInterface callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public GenericHorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {

            final GenericHorizontalViewHolder holder;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.row_genericitem, parent, false);
            holder = new GenericHorizontalViewHolder(v);

            // The listener reads holder.mItem at click time, so it follows whatever item the
            // recycled holder was last bound to.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItem(holder.mItem);
                }
            });

            return holder;

        } catch (Exception ex) {
            UtilityHelper.report(ex);
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GenericHorizontalViewHolder holder, int position) {
        try {
            T item = null;
            synchronized (mList) {
                item = mList.get(position);
            }

            // Stored on the holder so the click listener knows which item the row currently shows.
            holder.mItem = item;
            holder.tvMainText.setText(item.toString());

            if (item == mSelectedItem) {
                holder.tvMainText.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_orange));
            } else {
                holder.tvMainText.setTextColor(mContext.getResources().getColor(
                        mAltColor > 0 ? mAltColor : R.color.fscLineStar_gray10));
            }

            // Always hidden, because this adapter sets only the main text.
            holder.tvSecondaryText.setVisibility(View.GONE);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {

        int count = 0;

        if (mList != null) {
            synchronized (mList) {
                count = mList.size();
            }
        }

        return count;
    }
}
