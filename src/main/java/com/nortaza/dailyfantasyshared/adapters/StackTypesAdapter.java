/*
 * Shows the stack types held by a LineupGenerateOptions as tappable rows, each drawn selected when
 * its exposure is above zero. A tap flips that stack type's exposure between 0 and 100, redraws
 * the row and tells an optional callback. setStacks copies references to the options' own entities
 * into the list, so these toggles change the same StackTypeEntity objects the options returned.
 * Two helpers report the largest first-team size among the selected stack types or among all of
 * them, falling back to 2.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class StackTypesAdapter extends RecyclerView.Adapter<StackTypesAdapter.ViewHolder> {

    private LineupGenerateOptions mOptions;
    private Activity mActivity;
    /**
     * Filled only by setStacks; the bind step locks on it while reading one entry.
     */
    public List<StackTypeEntity> mStackTypes = new ArrayList<>();
    private StackPercentCallback mCallback = null;
    /**
     * Read in onCreateViewHolder, so it affects only rows created after it is set.
     */
    public boolean setItemWidth = false;

    public StackTypesAdapter(Activity activity)
    {
        super();
        mActivity = activity;
    }

    /**
     * Returns the largest mTeam1Size among entries with exposure above zero, keeping the earliest
     * on a tie; for example sizes 3 (exposure 100), 5 (exposure 0) and 4 (exposure 50) give 4, and
     * no selected entry gives 2.
     */
    public int getLargestStackSizeSelected() {
        int iSize = 0;
        StackTypeEntity stackType = null;
        for (StackTypeEntity s : mStackTypes) {
            if (s.mExposure > 0) {
                if (stackType == null || s.mTeam1Size > iSize)
                {
                    stackType = s;
                    iSize = s.mTeam1Size;
                }
            }
        }
        if (stackType != null)
            iSize = stackType.mTeam1Size;
        else
            iSize = 2;
        return iSize;
    }

    /**
     * Same search with no exposure filter, so sizes 3, 5 and 4 give 5; an empty list gives 2.
     */
    public int getLargestStackSizePossible() {
        int iSize = 0;
        StackTypeEntity stackType = null;
        for (StackTypeEntity s : mStackTypes) {
            if (stackType == null || s.mTeam1Size > iSize)
            {
                stackType = s;
                iSize = s.mTeam1Size;
            }
        }
        if (stackType != null)
            iSize = stackType.mTeam1Size;
        else
            iSize = 2;
        return iSize;
    }
    public void setCallback(StackPercentCallback callback) {
        mCallback = callback;
    }

    /**
     * Must run before any tap or bind, since it also sets mOptions.
     */
    public void setStacks(LineupGenerateOptions options) {
        mOptions = options;
        synchronized (mStackTypes) {
            mStackTypes.clear();
            mStackTypes.addAll(options.getStackTypes());
        }
    }
    public static interface StackPercentCallback{
        void onStackStatusChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        StackTypeEntity mStackType;
        TextView tvStackName;
        public ViewHolder(View v)
        {
            super(v);
            tvStackName = (TextView)v.findViewById(R.id.tvStackName);

        }

    }
    // Walks up the view hierarchy until a view tagged with its ViewHolder is found.
    private ViewHolder getViewHolder(View v) {
        while (v != null) {
            Object obj = v.getTag();
            if (obj != null && obj instanceof ViewHolder)
                return (ViewHolder) obj;
            ViewParent parent = v.getParent();
            if (parent instanceof View)
                v = (View)parent;
            else
                v = null;
        }
        return null;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_stacktype_option, parent, false);

        if (setItemWidth) {
            // Fixes each row at 100 dp wide when the flag is set, before the holder is created.
            v.getLayoutParams().width = (int) UtilityHelper.convertDpToPixel(100, mActivity);
        }
        ViewHolder vh = new ViewHolder(v);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                try {
                    ViewHolder llClickVH = getViewHolder(v2);
                    // Any nonzero exposure, such as 50, becomes 0, and 0 becomes 100.
                    llClickVH.mStackType.mExposure = (llClickVH.mStackType.mExposure == 0) ? 100 : 0;
                    // Only the tapped row is redrawn before the callback is told.
                    notifyItemChanged(llClickVH.getAdapterPosition());
                    if (mCallback != null)
                        mCallback.onStackStatusChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }


        });

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        try {
            StackTypeEntity stackType = null;
            synchronized (mStackTypes) {
                if (mStackTypes != null && position >= 0 && position < mStackTypes.size())
                    stackType = mStackTypes.get(position);
            }

            Resources res = mActivity.getResources();

            // Exposure above zero is what marks a stack type as selected.
            boolean selectedStackType = (stackType.mExposure > 0);

            viewHolder.mStackType = stackType;
            // The tag lets the row's click listener find this holder through getViewHolder.
            viewHolder.itemView.setTag(viewHolder);
            if (stackType != null) {
                viewHolder.tvStackName.setText(stackType.getDescription());
            } else {
                viewHolder.tvStackName.setText("");
            }
            // Both branches use the same text colour; only the background tint differs, accent
            // when selected and primary otherwise.
            if (selectedStackType) {
                viewHolder.tvStackName.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(mActivity)));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mActivity, UtilityHelper.getAccentColorFromTheme(mActivity), viewHolder.itemView);
            } else
            {
                viewHolder.tvStackName.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(mActivity)));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mActivity, UtilityHelper.getPrimaryColorFromTheme(mActivity), viewHolder.itemView);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    @Override
    public int getItemCount() {
        // Counts every stack type in the list, selected or not.
        return (mStackTypes == null) ? 0 : mStackTypes.size();
    }
}
