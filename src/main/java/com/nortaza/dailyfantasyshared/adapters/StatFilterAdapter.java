/*
 * Lists saved stat filters in a RecyclerView, always led by a synthetic "Create New Stat Filter"
 * row that setFilters inserts at index 0. Each row's body tap and its Edit/Delete spinner are
 * wired once when the holder is created. They find the row's current filter at event time by
 * climbing to the ViewHolder that onBindViewHolder stores as the item view's tag. Those taps are
 * forwarded to a StatFilterEventsCallback, and the adapter never changes its own list in response.
 * The checkmark for each saved filter is read from PlayerDatabase's current filter on every bind.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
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
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class StatFilterAdapter extends RecyclerView.Adapter<StatFilterAdapter.ViewHolder> {

    /**
     * View type used only while the backing list is empty; getItemCount then reports one row so
     * this placeholder still has a slot.
     */
    private static final int EMPTY_VIEW = 1;
    private static final int FILTER_VIEW = 0;
    private Context mContext = null;
    /**
     * Rows in display order; once setFilters has run, index 0 is the synthetic create entry and
     * saved filters follow from index 1.
     */
    private List<FilterMatchupOptionJson> mSavedFilters = new ArrayList<>();
    /**
     * Passed to containsFilter when binding so the checkmark test uses the props variant; nothing
     * in the adapter sets it back to false.
     */
    private boolean isProps = false;
    private StatFilterEventsCallback mCallback = null;

    public void setIsProps(){
        isProps = true;
    }
    public void setCallback(StatFilterEventsCallback callback)
    {
        mCallback = callback;
    }

    /**
     * Copies the caller's list instead of keeping it, so later changes to that list only show
     * after another setFilters call. A null or empty input still leaves one row, the create entry.
     */
    public void setFilters(List<FilterMatchupOptionJson> savedFilters)
    {
        mSavedFilters.clear();
        if(savedFilters != null)
            mSavedFilters.addAll(savedFilters);
        // Synthetic first row; Selector true is what onBindViewHolder keys on to draw the plus
        // icon, hide the description and disable the spinner. A tap on it still goes through
        // onFilterSelectRequest, carrying this entry.
        FilterMatchupOptionJson fmoj = new FilterMatchupOptionJson();
        fmoj.MatchupName = "Create New Stat Filter";
        fmoj.Selector = true;
        mSavedFilters.add(0, fmoj);
        notifyDataSetChanged();
    }
    /**
     * Climbs from a clicked child view through its parents until it finds the ViewHolder stored as
     * a row tag, and returns null on reaching a parent that is not a View. Listeners are attached
     * once per holder, so this lookup lets them act on whichever filter the recycled row currently
     * shows.
     */
    private StatFilterAdapter.ViewHolder getViewHolder(View v){
        View currentView = v;
        while(currentView != null){
            Object viewTag = currentView.getTag();
            if(viewTag != null && viewTag instanceof StatFilterAdapter.ViewHolder){
                return (StatFilterAdapter.ViewHolder) viewTag;
            }
            ViewParent vp = currentView.getParent();
            currentView = (vp instanceof View) ? (View) vp : null;
        }
        return null;
    }
    @Override
    public StatFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached here because onBindViewHolder and the spinner listener read mContext;
        // RecyclerView creates a holder before binding it, so it is set by then.
        mContext = parent.getContext();

        StatFilterAdapter.ViewHolder holder = null;

        if(viewType == EMPTY_VIEW){
            LinearLayout ll = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.row_emptyrowlarge, parent, false);
            holder = new StatFilterAdapter.EmpyViewHolder(ll);

            ((StatFilterAdapter.EmpyViewHolder)holder).tvEmptyText.setText("No active stat filters. Add one using the controls below. Stat filters will hide players using the stat ranges you set.");
            ((StatFilterAdapter.EmpyViewHolder)holder).tvEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        }
        else if(viewType == FILTER_VIEW) {
            LinearLayout ll = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.row_statfilterselect, parent, false);
            holder = new StatFilterAdapter.FilterViewHolder(ll);

            ((StatFilterAdapter.FilterViewHolder)holder).llSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatFilterAdapter.ViewHolder holder = getViewHolder(view);
                    if (mCallback != null)
                        mCallback.onFilterSelectRequest(((StatFilterAdapter.FilterViewHolder) holder).mCurrentFilter);
                }
            });


            // The last, empty option is hidden and acts as the "nothing selected" state
            final String spinOpt[] = new String[]{"Edit", "Delete", ""};
            GenericSpinnerAdapter spinnerAdapter = new GenericSpinnerAdapter(spinOpt);
            // Index 2 is the empty string, which the spinner adapter hides from the dropdown.
            spinnerAdapter.setHiddenIndex(2);
            ((StatFilterAdapter.FilterViewHolder) holder).spinnerOptions.setAdapter(spinnerAdapter);
            ((StatFilterAdapter.FilterViewHolder) holder).spinnerOptions.setSelection(2, false);

            ((StatFilterAdapter.FilterViewHolder)holder).spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Climbs from the spinner's selected item view, through the spinner, to the
                    // row's tag.
                    StatFilterAdapter.ViewHolder holder = getViewHolder(view);
                    try {
                        if(i == 0){
                            //edit filter
                            VibrationHelper.vibratePhone(mContext);
                            if(mCallback != null)
                                mCallback.onFilterEditRequest(((FilterViewHolder)holder).mCurrentFilter);
                        } else if (i == 1) {
                            //delete filter
                            VibrationHelper.vibratePhone(mContext);
                            if(mCallback != null)
                                mCallback.onFilterDeleteRequest(((FilterViewHolder)holder).mCurrentFilter);
                        }

                    } catch (Exception ex){
                        // An exception from a callback is reported instead of escaping, and the
                        // selection is still reset below.
                        UtilityHelper.report(ex);
                    }
                    ((FilterViewHolder)holder).spinnerOptions.setSelection(spinOpt.length-1, false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(StatFilterAdapter.ViewHolder viewHolder, int position) {
        try {
            if (viewHolder instanceof FilterViewHolder) {
                StatFilterAdapter.FilterViewHolder holder = (StatFilterAdapter.FilterViewHolder) viewHolder;
                // Relies on mContext cached in onCreateViewHolder.
                Resources resources = mContext.getResources();
                FilterMatchupOptionJson summary = getItem(position);
                SpannableStringBuilder ssbFilterName = new SpannableStringBuilder();
                SpannableStringBuilder ssbFilterValue = new SpannableStringBuilder();
                // Stored so the listeners, which outlive any single bind, report the filter this
                // row shows now.
                holder.mCurrentFilter = summary;

                int color4ResourceId = UtilityHelper.getColor4ResourceId(mContext);
                int color1ResourceId = UtilityHelper.getColor1ResourceId(mContext);

                // The create row's spinner is disabled, so Edit and Delete can only be chosen for
                // saved filters.
                holder.spinnerOptions.setEnabled(!summary.Selector);
                if(!summary.Selector) {
                    holder.tvSortDesc.setVisibility(View.VISIBLE);
                    ViewHelper.appendSpannable(resources, ssbFilterName, "Hiding players outside range ", 1f, color4ResourceId);
                    // MinValue is the lower bound and Value the upper; with MinValue 1.5, Value 10
                    // and ColName Pts this appends " 1.50 - 10.00 Pts".
                    ViewHelper.appendSpannable(resources, ssbFilterName, String.format(" %.2f - %.2f %s", summary.MinValue, summary.Value, summary.ColName), 1.1f, color1ResourceId);
                    ViewHelper.appendSpannable(resources, ssbFilterName, " (", 1f, color4ResourceId);
                    ViewHelper.appendSpannable(resources, ssbFilterName, String.format("%s", summary.MatchupName), 1.1f, color4ResourceId);
                    ViewHelper.appendSpannable(resources, ssbFilterName, ")", 1f, color4ResourceId);
                    // Falls back to the row position; with the create entry at index 0, the first
                    // unnamed saved filter reads "Filter 1".
                    ViewHelper.appendSpannable(resources, ssbFilterValue, String.format("%s", summary.CustomName != null ? summary.CustomName : "Filter " + position), 1.1f, color1ResourceId);
                    FilterOptionsJson filterOptions = PlayerDatabase.getInstance().getCurrentFilter();

                    if (filterOptions != null) {
                        // The checkmark reflects membership in the database's current filter, not
                        // state kept by the adapter; when there is no current filter every saved
                        // row shows unselected.
                        if (filterOptions.containsFilter(summary, isProps)) {
                            holder.rSelected.setImageResource(R.drawable.v95_icon_checkmark);
                            holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
                        } else {
                            holder.rSelected.setImageResource(0);
                            holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
                        }
                    }else{
                        holder.rSelected.setImageResource(0);
                        holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
                    }

                }else{
                    ViewHelper.appendSpannable(resources, ssbFilterValue, String.format("%s", summary.MatchupName), 1.1f, color1ResourceId);
                    FilterOptionsJson filterOptions = PlayerDatabase.getInstance().getCurrentFilter();
                        holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);

                    holder.rSelected.setImageResource(R.drawable.v95_icon_plus2);
                    holder.tvSortDesc.setVisibility(View.GONE);
                }
                holder.ivSortFilterSettings.setImageResource(summary.Selector ? R.drawable.v95_icon_chevron_left : R.drawable.v95_menu_dots);
                // Flips the chevron horizontally on the create row; saved filters show the menu
                // dots unflipped.
                holder.ivSortFilterSettings.setScaleX(summary.Selector ? -1 : 1);

                holder.tvSortDesc.setText(ssbFilterName);
                holder.tvSortName.setText(ssbFilterValue);
            }
            // This tag is what getViewHolder searches for. It is set on every bind, including for
            // the empty-view holder.
            viewHolder.itemView.setTag(viewHolder);
        }catch (Exception ex){
            // A binding failure is only printed, leaving the row partly filled rather than ending
            // the app.
            ex.printStackTrace();
        }
    }
    /**
     * Returns null for an index out of range instead of throwing.
     */
    public FilterMatchupOptionJson getItem(int index){
        return (mSavedFilters != null && index < mSavedFilters.size() && index >= 0 ? mSavedFilters.get(index) : null);
    }
    @Override
    public int getItemViewType(int position)
    {
        int type = FILTER_VIEW;
        if(mSavedFilters.size() == 0)
            type = EMPTY_VIEW;
        return(type);
    }
    @Override
    public int getItemCount() {
        int count = mSavedFilters.size();
        if(count == 0)
            count = count + 1;
        return (count);
    }
    /**
     * Implemented by the host to act on row events; each method receives the filter bound to the
     * row that raised it.
     */
    public interface StatFilterEventsCallback {
        public void onFilterSelectRequest(FilterMatchupOptionJson requestedFilter);
        public void onFilterEditRequest(FilterMatchupOptionJson requestFilter);
        public void onFilterDeleteRequest(FilterMatchupOptionJson requestedFilter);
        public void onFilterOptionsRequest(FilterMatchupOptionJson requestedFilter);
    }
    /**
     * Common base so getViewHolder and the row tag cover both row kinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
    public class EmpyViewHolder extends StatFilterAdapter.ViewHolder
    {
        public TextView tvEmptyText;

        public EmpyViewHolder(View dv)
        {
            super(dv);
            tvEmptyText = (TextView)dv.findViewById(R.id.tvEmptyText);
        }
    }

    public class FilterViewHolder extends StatFilterAdapter.ViewHolder{
        /**
         * Null until the holder is first bound.
         */
        public FilterMatchupOptionJson mCurrentFilter = null;
        public TextView tvSortName;
        public TextView tvSortDesc;
        public ImageView ivSortFilterSettings;

        public LinearLayout llSelection;
        public ImageView rSelected;
        public Spinner spinnerOptions;

        public FilterViewHolder(View dv){
            super(dv);
            tvSortName = (TextView) dv.findViewById(R.id.tvSortName);
            tvSortDesc = (TextView) dv.findViewById(R.id.tvSortDesc);
            ivSortFilterSettings = (ImageView) dv.findViewById(R.id.ivSortFilterSettings);
            llSelection = (LinearLayout) dv.findViewById(R.id.llSelection);
            rSelected = (ImageView) dv.findViewById(R.id.rSelected);
            spinnerOptions = (Spinner)dv.findViewById(R.id.spinnerOptions);
        }
    }
}
