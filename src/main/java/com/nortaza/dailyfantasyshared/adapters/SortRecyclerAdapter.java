/*
 * Renders a list of selectable sort options from a LiveScoringSortEnum list and tracks which are
 * selected. Options are selected one at a time or, when multi-select is on, toggled in and out of
 * a set. A click reads the option that onBindViewHolder stored in the row's tag and updates the
 * selection. It then passes the clicked option and a copy of the selection to the callback and
 * redraws every row so the highlights match. The setter methods only change the selection list and
 * do not redraw.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class SortRecyclerAdapter extends RecyclerView.Adapter<SortRecyclerAdapter.ViewHolder> {

    /**
     * Stored by reference, so changes to the caller's list show up at the next bind.
     */
    private List<LiveScoringAdapter.LiveScoringSortEnum> items;
    private SortChangedCallback mCallback = null;
    /**
     * Ordered selection list; in single-select mode it holds at most one entry.
     */
    private List<LiveScoringAdapter.LiveScoringSortEnum> mSelectedFilters = new ArrayList<>();
    private boolean mAllowMultiSelect = false;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionName;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPositionName = (TextView) itemView.findViewById(R.id.tvPositionName);
        }
    }

    public SortRecyclerAdapter(List<LiveScoringAdapter.LiveScoringSortEnum> items) {
        this.items = items;
    }

    public interface SortChangedCallback {
        void onSortChanged(LiveScoringAdapter.LiveScoringSortEnum filter);

        void onSelectedFiltersChanged(List<LiveScoringAdapter.LiveScoringSortEnum> filters);
    }

    /**
     * Sets the callback and replaces the selection with the given filter; passing null leaves
     * nothing selected.
     */
    public void setCustomPositionManager(SortChangedCallback callback, LiveScoringAdapter.LiveScoringSortEnum selectedFilter) {
        mCallback = callback;
        setSelectedFilter(selectedFilter);
    }

    public void setAllowMultiSelected(boolean allowMultiSelect) {
        mAllowMultiSelect = allowMultiSelect;
    }

    /**
     * The list passed in must not be null, since addAll throws on null. Its contents replace the
     * current selection.
     */
    public void setSelectedFilters(List<LiveScoringAdapter.LiveScoringSortEnum> filters) {
        mSelectedFilters.clear();
        mSelectedFilters.addAll(filters);
    }

    public void setSelectedFilter(LiveScoringAdapter.LiveScoringSortEnum filter) {
        mSelectedFilters.clear();
        if (filter != null) {
            mSelectedFilters.add(filter);
        }
    }

    /**
     * Adds the filter if absent, otherwise removes it, so two clicks on the same option return to
     * the prior state.
     */
    public void toggleSelectedFilter(LiveScoringAdapter.LiveScoringSortEnum filter) {
        if (!mSelectedFilters.contains(filter)) {
            mSelectedFilters.add(filter);
        } else {
            mSelectedFilters.remove(filter);
        }
    }

    @Override
    public SortRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_positionfilter, parent, false);
        final SortRecyclerAdapter.ViewHolder viewHolder = new SortRecyclerAdapter.ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag is set by onBindViewHolder, so a click always refers to the option
                    // last bound to this row.
                    LiveScoringAdapter.LiveScoringSortEnum lsse = (LiveScoringAdapter.LiveScoringSortEnum) v.getTag();
                    if (mAllowMultiSelect) {
                        toggleSelectedFilter(lsse);
                    } else {
                        setSelectedFilter(lsse);
                    }
                    if (mCallback != null) {
                        mCallback.onSortChanged(lsse);
                        // The callback receives a copy, so changes it makes do not alter the
                        // adapter's own selection.
                        mCallback.onSelectedFiltersChanged(new ArrayList<LiveScoringAdapter.LiveScoringSortEnum>(mSelectedFilters));
                    }
                    // A full redraw is needed because in single-select mode the previously
                    // selected row must lose its highlight.
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SortRecyclerAdapter.ViewHolder viewHolder, int i) {
        try {
            LiveScoringAdapter.LiveScoringSortEnum sort = items.get(i);
            viewHolder.itemView.setTag(sort);

            Resources res = viewHolder.itemView.getResources();
            viewHolder.tvPositionName.setText(sort.getDesc());

            // Both branches set the background and the text colour, so recycled rows never keep
            // the other state's styling.
            if (mSelectedFilters.contains(sort)) {
                viewHolder.tvPositionName.setBackgroundResource(R.drawable.rounded_background_blue);
                viewHolder.tvPositionName.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
            } else {
                viewHolder.tvPositionName.setTextColor(res.getColor(R.color.fscLineStar_blue));
                viewHolder.tvPositionName.setBackgroundResource(R.drawable.rounded_background_grey);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than throwing.
        return items != null ? items.size() : 0;
    }
}
