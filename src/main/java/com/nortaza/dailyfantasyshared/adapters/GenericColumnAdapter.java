/*
 * Shows a list of items as a table of up to four weighted text columns, with a header row of
 * column names in front of the data. Callers set column sizes, names and UI settings before
 * supplying items. Column sizes take effect when each row view is created. Column names are read
 * on every bind and decide how many columns receive text. The item list is the one piece of state
 * shared with the binding code, and it is guarded by locking on the list itself. Any exception
 * while creating or binding a row is passed to UtilityHelper.report instead of being thrown.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each element of T is cast to GenericColInterface at bind time. A list of any other type fails
 * per row and is reported instead of crashing.
 */
public class GenericColumnAdapter<T> extends RecyclerView.Adapter<GenericColumnAdapter<T>.GenericColumnViewHolder> {

    //how to use... the items you pass in must implement GenericColInterface
    //call setColumnNames and setColumnSizes, then setUISettings
    //then call setItems with your list; position 0 shows the column names as a header row

    private boolean mDrawBackgroundColor;
    /**
     * Controls only the divider view inside each row, not RecyclerView item decorations.
     */
    private boolean mIncludeSeparator;
    /**
     * Created once in the constructor and never reassigned, which lets it double as the lock
     * object for every read and write.
     */
    private List<T> mItems = null;
    private List<String> mColumnNames = null;
    /**
     * Values are LinearLayout weights, not pixel widths. For example, sizes [2,1,1] give the first
     * column half the row width.
     */
    private List<Integer> mColSizes = null;
    /**
     * Zero means no override. A positive value is passed to Resources.getColor as a color resource
     * id, not as an ARGB value.
     */
    private int mTextColor = 0;

    public GenericColumnAdapter() {
        mItems = new ArrayList<>();
        mColumnNames = new ArrayList<>();
        mColSizes = new ArrayList<>();
    }

    /**
     * These values are read on every bind, so after changing them the caller must refresh the rows
     * for them to show.
     */
    public void setUISettings(int textColor, boolean drawBackgroundColor, boolean includeDivider) {
        mTextColor = textColor;
        mDrawBackgroundColor = drawBackgroundColor;
        mIncludeSeparator = includeDivider;
    }

    /**
     * Copies the caller's list into the existing one under its lock, so later changes to the
     * caller's list do not leak in. The full refresh then rebuilds the header and every row.
     */
    public void setItems(List<T> items) {
        synchronized (mItems) {
            mItems.clear();
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Applied only in onCreateViewHolder. Holders that already exist keep the old layout until the
     * RecyclerView creates new ones.
     */
    public void setColumnSizes(List<Integer> cols) {
        mColSizes.clear();
        mColSizes.addAll(cols);
    }

    /**
     * The number of names, not the number of sizes, decides how many columns get text in both
     * header and data rows.
     */
    public void setColumnNames(List<String> cols) {
        mColumnNames.clear();
        mColumnNames.addAll(cols);
    }

    class GenericColumnViewHolder extends RecyclerView.ViewHolder {

        TextView tvItem1 = null;
        TextView tvItem2 = null;
        TextView tvItem3 = null;
        TextView tvItem4 = null;
        View vDivider = null;

        public GenericColumnViewHolder(@NonNull View itemView) {
            super(itemView);

            tvItem1 = itemView.findViewById(R.id.tvItem1);
            tvItem2 = itemView.findViewById(R.id.tvItem2);
            tvItem3 = itemView.findViewById(R.id.tvItem3);
            tvItem4 = itemView.findViewById(R.id.tvItem4);
            vDivider = itemView.findViewById(R.id.vDivider);

        }
    }

    @NonNull
    @Override
    public GenericColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.row_generic_col_item, parent, false);
            GenericColumnViewHolder gcvh = new GenericColumnViewHolder(v);

            // A width of 0 with a weight lets the LinearLayout share the row width in proportion
            // to the weights. A column without a size is set to GONE so it takes no space.
            if(mColSizes.size() > 0) {
                gcvh.tvItem1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, mColSizes.get(0)));
            } else {
                gcvh.tvItem1.setVisibility(View.GONE);
            }
            if(mColSizes.size() > 1) {
                gcvh.tvItem2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, mColSizes.get(1)));
            } else {
                gcvh.tvItem2.setVisibility(View.GONE);
            }
            if(mColSizes.size() > 2) {
                gcvh.tvItem3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, mColSizes.get(2)));
            } else {
                gcvh.tvItem3.setVisibility(View.GONE);
            }
            if(mColSizes.size() > 3) {
                gcvh.tvItem4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, mColSizes.get(3)));
            } else {
                gcvh.tvItem4.setVisibility(View.GONE);
            }

            return gcvh;
        } catch (Exception ex) {
            UtilityHelper.report(ex);
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GenericColumnViewHolder holder, int position) {
        try {

            Resources r = holder.itemView.getContext().getResources();
            // Set on every bind because recycled holders may come from either the header or a data
            // row.
            holder.vDivider.setVisibility(mIncludeSeparator ? View.VISIBLE : View.GONE);

            // Position 0 is always the header. This is why getItemCount adds one and data rows
            // read index position-1.
            if(position == 0) {

                if(mColumnNames.size() > 0) {
                    holder.tvItem1.setText(mColumnNames.get(0));
                } else {
                    holder.tvItem1.setText("");
                }
                if(mColumnNames.size() > 1) {
                    holder.tvItem2.setText(mColumnNames.get(1));
                } else {
                    holder.tvItem2.setText("");
                }
                if(mColumnNames.size() > 2) {
                    holder.tvItem3.setText(mColumnNames.get(2));
                } else {
                    holder.tvItem3.setText("");
                }
                if(mColumnNames.size() > 3) {
                    holder.tvItem4.setText(mColumnNames.get(3));
                } else {
                    holder.tvItem4.setText("");
                }

                // The header falls back to the theme-dependent colour from UtilityHelper when no
                // override is set.
                int defColor1 = UtilityHelper.getColor1ResourceId(holder.itemView.getContext());
                holder.tvItem1.setTextColor(r.getColor(mTextColor > 0 ? mTextColor : defColor1));
                holder.tvItem2.setTextColor(r.getColor(mTextColor > 0 ? mTextColor : defColor1));
                holder.tvItem3.setTextColor(r.getColor(mTextColor > 0 ? mTextColor : defColor1));
                holder.tvItem4.setTextColor(r.getColor(mTextColor > 0 ? mTextColor : defColor1));

                // The header gets a fixed dark background when backgrounds are enabled.
                int defBG = r.getColor(R.color.fscLineStar_SlateBlueDark);

                holder.itemView.setBackgroundColor(mDrawBackgroundColor ?
                        defBG :
                        Color.TRANSPARENT);

            } else {

                GenericColInterface item = null;
                synchronized (mItems) {
                    // Shifts past the header row, so position 1 shows mItems[0].
                    item = (GenericColInterface)mItems.get(position-1);
                }

                // With only two names, for example, columns 3 and 4 are blanked even if the item
                // supplies values for them.
                if(mColumnNames.size() > 0) {
                    holder.tvItem1.setText(item.getItem1());
                } else {
                    holder.tvItem1.setText("");
                }
                if(mColumnNames.size() > 1) {
                    holder.tvItem2.setText(item.getItem2());
                } else {
                    holder.tvItem2.setText("");
                }
                if(mColumnNames.size() > 2) {
                    holder.tvItem3.setText(item.getItem3());
                } else {
                    holder.tvItem3.setText("");
                }
                if(mColumnNames.size() > 3) {
                    holder.tvItem4.setText(item.getItem4());
                } else {
                    holder.tvItem4.setText("");
                }

                int defTextColor = R.color.fscLineStar_gray10;
                holder.tvItem1.setTextColor(r.getColor(mTextColor > 0 ? mTextColor : defTextColor));
                holder.tvItem2.setTextColor(r.getColor(mTextColor > 0 ? mTextColor : defTextColor));
                holder.tvItem3.setTextColor(r.getColor(mTextColor > 0 ? mTextColor : defTextColor));
                holder.tvItem4.setTextColor(r.getColor(mTextColor > 0 ? mTextColor : defTextColor));

                // Rows alternate by adapter position. Position 1 (the first item) gets gray1,
                // position 2 gets gray0, and so on.
                holder.itemView.setBackgroundColor(mDrawBackgroundColor ?
                        (position % 2 == 0 ? r.getColor(R.color.fscLineStar_gray0) : r.getColor(R.color.fscLineStar_gray1)) :
                        Color.TRANSPARENT);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Counts mItems plus one slot for the header row; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        synchronized (mItems) {
            return mItems != null && mItems.size() > 0 ? mItems.size() + 1 : 0;
        }
    }
}
