/*
 * Offers a picker of stack sizes, from the largest allowed size down to 2, as RecyclerView rows in
 * one of two layouts. The constructor fixes the list once, taking the upper bound from a
 * StackTypesAdapter when one is given, else from the StackFinder. Rows are either radio-style
 * entries or segments of one combined bar, and the entry matching the finder's current stack size
 * is checked or tinted with the accent color. Selections go to SorterSelectedInterface with the
 * size read back from the row's tag; setSingleRow and setSingleElementSize must be called before
 * rows are created to affect layout and width.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.List;

public class StackSizeRecyclerAdapter extends RecyclerView.Adapter<StackSizeRecyclerAdapter.ViewHolder> {
    private SorterSelectedInterface mCallback = null;
    /**
     * Within this adapter it is read only in the radio-style layout; when false, no radio is
     * checked on binding.
     */
    public boolean highlightSelectedSorter = true;
    private boolean mAllowMultiSelect = false;
    private boolean mSingleRow = false;
    private int mSingleElementSize = 0;
    /**
     * Its current stack size marks the selected row and lets the radio listener skip reporting a
     * size that is already current.
     */
    StackFinder mStackFinder = null;

    private List<Integer> items = new ArrayList<Integer>();


    public void setSingleRow(boolean allow)
    {
        mSingleRow = allow;
    }

    public void setSingleElementSize(int width)
    {
        mSingleElementSize = width;
    }


    public StackSizeRecyclerAdapter(StackFinder stackFinder, StackTypesAdapter stackTypesAdapterToCheck)
    {
        mStackFinder = stackFinder;

        // prefer the largest stack size the stack types allow, else the finder's max
        int maxStackSizePossible;
        if (stackTypesAdapterToCheck != null)
        {
            maxStackSizePossible = stackTypesAdapterToCheck.getLargestStackSizePossible();
        }
        else
        {
            maxStackSizePossible = stackFinder.getMaxStackSize();
        }

        // Sizes run downward and stop before 1, e.g. a maximum of 5 gives 5, 4, 3, 2, while a
        // maximum of 1 or less gives an empty list.
        for (int stackSize = maxStackSizePossible; stackSize > 1; stackSize--)
        {
            items.add(Integer.valueOf(stackSize));
        }
    }


    public void setOnSorterChangedCallback(SorterSelectedInterface callback)
    {
        mCallback = callback;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        if (mSingleRow)
            v = inflater.inflate(R.layout.row_sorter_combined, parent, false);
        else
            v = inflater.inflate(R.layout.row_sorter, parent, false);

        final ViewHolder vh = new ViewHolder(v);

        // Both listeners read the size from the row tag set in onBindViewHolder, so a row must be
        // bound before it is tapped; a missing tag or failed cast is reported and ignored.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    int stackSize = (Integer)v.getTag();
                    if (mCallback != null)
                        mCallback.onSorterSelected(stackSize);
                }
                catch (Exception ex)
                {
                    UtilityHelper.report(ex);
                }
            }
        });

        if (vh.rSelected != null)
        {
            // Reacts only when a radio becomes checked and only if the size differs from the
            // finder's current one; binding checks only the current size, so setChecked during
            // binding does not fire the callback, and with no finder nothing is reported.
            vh.rSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!b)
                        return;

                    try
                    {
                        // v is the row view captured from onCreateViewHolder, not the button,
                        // because the tag is stored on the row.
                        int stackSize = (Integer)v.getTag();

                        if (mStackFinder != null)
                        {
                            if (mStackFinder.getStackSize() != stackSize)
                            {
                                if (mCallback != null)
                                    mCallback.onSorterSelected(stackSize);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
            });
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        try
        {
            int stackSize = items.get(position);

            viewHolder.itemView.setTag(Integer.valueOf(stackSize));

            Resources res = viewHolder.itemView.getResources();

            if (mSingleRow)
            {
                // The first segment gets the left-end background, the last the right-end one and
                // the rest the center one; with a single item only the left end is used.
                if (position == 0)
                {
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_left);
                }
                else if (position == items.size() - 1)
                {
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_right);
                }
                else
                {
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_center);
                }

                Context context = viewHolder.itemView.getContext();
                // The current size gets white text on the theme accent color; other sizes get the
                // theme control color with the text color from getColor1ResourceId.
                if (mStackFinder != null && stackSize == mStackFinder.getStackSize())
                {
                    viewHolder.tvSortName.setTextColor(res.getColor(R.color.fscLineStar_white));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context), viewHolder.llParent);
                }
                else
                {
                    viewHolder.tvSortName.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(context)));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getControlNormalColorFromTheme(context), viewHolder.llParent);
                }

                viewHolder.tvSortName.setText(String.format("%d", stackSize));
            }
            else
            {
                if (highlightSelectedSorter && mStackFinder != null)
                {
                    viewHolder.rSelected.setChecked(stackSize == mStackFinder.getStackSize() ? true : false);
                }
                else
                {
                    viewHolder.rSelected.setChecked(false);
                }

                // Clears any image before the color filter is applied.
                viewHolder.ivSortImg.setImageResource(0);
                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), UtilityHelper.getColor4ResourceId(viewHolder.itemView.getContext()), viewHolder.ivSortImg);
                viewHolder.tvSortDesc.setText(String.format("Generate stacks with %d Players", stackSize));
                viewHolder.tvSortName.setText(String.format("%d-Player Stack", stackSize));
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }


    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSortDesc;
        TextView tvSortName;
        ImageView ivSortImg;
        RadioButton rSelected;
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSortDesc = itemView.findViewById(R.id.tvSortDesc);
            tvSortName = itemView.findViewById(R.id.tvSortName);
            ivSortImg = itemView.findViewById(R.id.ivSortImg);
            rSelected = itemView.findViewById(R.id.rSelected);
            llParent = itemView.findViewById(R.id.llParent);
            // in single-row mode, split the available width evenly across the items
            if (mSingleRow && mSingleElementSize > 0)
            {
                // The reduction is 10dp plus 2dp per item, converted to pixels; e.g. at one pixel
                // per dp, with 4 items and 400px, the width is (400 - 18) / 4 = 95px after integer
                // division. getItemCount is the adapter's, whose list is already complete from the
                // constructor.
                int verticalPadding = (int) UtilityHelper.convertDpToPixel(10, itemView.getContext());
                verticalPadding += (int) UtilityHelper.convertDpToPixel(getItemCount() * 2, itemView.getContext());

                // The zero-count branch avoids dividing by zero, and the width is written into
                // llParent's existing layout params.
                int widthToUse = getItemCount() == 0 ? 100 : (mSingleElementSize - verticalPadding) / getItemCount();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)llParent.getLayoutParams();
                params.width = widthToUse;
            }
        }
    }



    /**
     * Receives the chosen stack size from a row tap or a newly checked radio.
     */
    public interface SorterSelectedInterface
    {
        void onSorterSelected(int stackSize);
    }
}
