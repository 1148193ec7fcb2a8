/*
 * Shows stack templates as rows in a RecyclerView and lets the user turn each one on or off in a
 * shared LineupGenerateOptions, or send it to a callback for editing or deletion. Each row shows
 * the template's title, its positions description and its global exposure, plus a radio image and,
 * for enabled templates, an order number, all read from mOptions at bind time. Tapping the
 * selection area toggles the template in mOptions, saves it through the app database when the
 * toggle succeeds and redraws every row. A row's listeners find their current template through the
 * holder stored as the row's tag, so a row must be bound before its clicks can resolve.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class StackTemplateAdapter extends RecyclerView.Adapter<StackTemplateAdapter.ViewHolder> {

    /**
     * Holds the enabled set and order of templates; rows read their state from it on bind and
     * write to it on tap.
     */
    private LineupGenerateOptions mOptions;
    private Activity mActivity;
    /**
     * Backing list that setStacks, addStack and onBindViewHolder all lock on; neither mutator
     * notifies the adapter, so callers must do that after changing it.
     */
    public List<StackFinderTemplate> mStackTypes = new ArrayList<>();
    /**
     * Receives Edit and Delete choices from the row spinner; while null those choices only vibrate
     * the phone.
     */
    private StackPercentCallback mCallback = null;
    public boolean setItemWidth = false;

    public StackTemplateAdapter(Activity activity, LineupGenerateOptions options)
    {
        super();
        mActivity = activity;
        mOptions = options;
    }

    public void setCallback(StackPercentCallback callback) {
        mCallback = callback;
    }

    /**
     * Clears and refills the same list object instead of replacing it, so the reference used as
     * the lock never changes.
     */
    public void setStacks(List<StackFinderTemplate> options) {
        synchronized (mStackTypes) {
            mStackTypes.clear();
            mStackTypes.addAll(options);
        }
    }

    /**
     * Appends without checking for a template already in the list.
     */
    public void addStack(StackFinderTemplate option) {
        synchronized (mStackTypes) {
            mStackTypes.add(option);
        }
    }
    /**
     * onStackStatusChanged is sent for the spinner's Edit entry and onDeleteStack for its Delete
     * entry.
     */
    public static interface StackPercentCallback{
        void onStackStatusChanged(StackFinderTemplate stack);
        void onDeleteStack(StackFinderTemplate stack);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        StackFinderTemplate mStackType;
        public TextView tvSortName;
        public TextView tvSortDesc;
        public ImageView ivSortFilterSettings;
        public LinearLayout llSelection;
        public ImageView rSelected;
        public FilterMatchupOptionJson mCurrentFilter = null;
        public TextView tvOrderValue;
        public Spinner spinnerOptions;
        public ViewHolder(View v)
        {
            super(v);
            tvSortName = (TextView)v.findViewById(R.id.tvSortName);
            tvSortDesc = (TextView)v.findViewById(R.id.tvSortDesc);
            ivSortFilterSettings = (ImageView)v.findViewById(R.id.ivSortFilterSettings);
            llSelection = (LinearLayout)v.findViewById(R.id.llSelection);
            rSelected = (ImageView)v.findViewById(R.id.rSelected);
            tvOrderValue = (TextView)v.findViewById(R.id.tvOrderValue);
            spinnerOptions = (Spinner)v.findViewById(R.id.spinnerOptions);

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
        // Reached when the walk hits a parent that is not a View without finding a tagged
        // ancestor.
        return null;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can add it itself; the layout's
        // root must be a LinearLayout for this cast.
        LinearLayout v = (LinearLayout) LayoutInflater.from(mActivity)
                .inflate(R.layout.row_statfilterselect, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // The listener is built once per holder and finds the row's template at click time,
        // because a holder is rebound to different templates as it is recycled.
        vh.llSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                try {
                    ViewHolder llClickVH = getViewHolder(v2);
                    // A false result is treated as the enable limit having been reached and
                    // triggers the toast.
                    boolean newSetting = mOptions.toggleStackIdToTemplate(llClickVH.mStackType.Id);
                    if (!newSetting) {
                        UtilityHelper.showCustomToast(mActivity, String.format("Unable to add stack, max limit (%d) reached", 3));
                    }
                    // Copies the enabled state back from mOptions, so the template's flag matches
                    // what the options actually hold.
                    llClickVH.mStackType.mEnabled = mOptions.isStackTemplateEnabled(llClickVH.mStackType.Id);
                    // Saved only when the toggle returned true, under the mode of the currently
                    // selected slate.
                    if (newSetting)
                        SharedApp.getAppDatabase().teamTemplateDao().save(llClickVH.mStackType, PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().Mode);
                    // Redraws every row, not just this one, so each row rereads its enabled state
                    // and order number from mOptions.
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }


        });

        // The empty third entry is the spinner's resting selection; a Spinner fires onItemSelected
        // only when the selection changes, so returning to it after each choice lets the same
        // action be picked again.
        final String[] spinOpt = new String[]{
                "Edit", "Delete", ""};
        GenericSpinnerAdapter gsa = new GenericSpinnerAdapter(spinOpt);
        gsa.setHiddenIndex(2);
        vh.spinnerOptions.setAdapter(gsa);
        vh.spinnerOptions.setSelection(2, false);
        vh.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The selected item view sits inside the row, so walking up from it reaches the
                // row's tagged itemView.
                ViewHolder holder = getViewHolder(selectedItemView);
                try {
                    // Position 0 is Edit and 1 is Delete; position 2, the placeholder, does
                    // nothing, including when the reset below selects it.
                    if (position == 0) {
                        VibrationHelper.vibratePhone(mActivity);
                        StackPercentCallback callback = mCallback;
                        if (mCallback != null)
                            mCallback.onStackStatusChanged(holder.mStackType);
                    } else if (position == 1) {
                        VibrationHelper.vibratePhone(mActivity);
                        if (mCallback != null)
                            mCallback.onDeleteStack(holder.mStackType);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
                // spinOpt.length - 1 is index 2, the placeholder, selected without animation.
                holder.spinnerOptions.setSelection(spinOpt.length - 1, false);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        try {
            StackFinderTemplate stackType = null;
            // A position outside the list leaves stackType null.
            synchronized (mStackTypes) {
                if (mStackTypes != null && position >= 0 && position < mStackTypes.size())
                    stackType = mStackTypes.get(position);
            }

            Resources res = mActivity.getResources();
            int colorResId = UtilityHelper.getColor4ResourceId(mActivity);
            int accentColorResId = UtilityHelper.getColor1ResourceId(mActivity);
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
            SpannableStringBuilder descBuilder = new SpannableStringBuilder();


            viewHolder.spinnerOptions.setEnabled(true);
            viewHolder.tvSortDesc.setVisibility(View.VISIBLE);
            // The description text reads "Positions: " plus the template's description, then a new
            // line with its exposure, for example 25 gives "Global Exposure: 25%".
            ViewHelper.appendSpannable(res, nameBuilder, "Positions: ", 1, colorResId);
            ViewHelper.appendSpannable(res, nameBuilder, stackType.getDescription(), 1, colorResId);
            ViewHelper.appendSpannable(res, nameBuilder, String.format("\nGlobal Exposure: %d%%", stackType.getGlobalExposure()), 1, colorResId);

            // The title, in the accent colour, goes into tvSortName, while the positions and
            // exposure text goes into tvSortDesc.
            ViewHelper.appendSpannable(res, descBuilder, stackType.getTitle(), 1, accentColorResId);
            // Cleared on every bind because a recycled holder may still show the order number of a
            // previous template.
            viewHolder.tvOrderValue.setText("");
            if (mOptions.isStackTemplateEnabled(stackType.Id)) {
                int stackOrder = mOptions.getStackTemplateOrder(stackType.Id);
                viewHolder.rSelected.setImageResource(0);
                // The order number is shown only for an enabled template whose order is above
                // zero.
                if (stackOrder > 0) {
                    viewHolder.tvOrderValue.setText(String.format("%d", stackOrder));
                    viewHolder.tvOrderValue.setVisibility(View.VISIBLE);
                }
                viewHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
            } else {
                viewHolder.rSelected.setImageResource(0);
                viewHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
            }

                viewHolder.ivSortFilterSettings.setImageResource(R.drawable.v95_menu_dots);
                viewHolder.ivSortFilterSettings.setScaleX(1);

            viewHolder.tvSortDesc.setText(nameBuilder);
            viewHolder.tvSortName.setText(descBuilder);
            // Stores the template and tags the row so the click and spinner listeners can find it
            // through getViewHolder.
            viewHolder.mStackType = stackType;
            viewHolder.itemView.setTag(viewHolder);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    @Override
    public int getItemCount() {
        // Counts every template in the list, enabled or not.
        return (mStackTypes == null) ? 0 : mStackTypes.size();
    }
}
