/*
 * Shows the saved filter options as tappable rows, or a single placeholder row when none are
 * saved. getItemCount reports one row for an empty list and getItemViewType marks it EMPTY_VIEW,
 * so onCreateViewHolder inflates the placeholder layout instead of a filter row. Click listeners
 * are attached once per holder at creation. At click time they find the holder through the tag
 * that onBindViewHolder puts on the row view, read the filter last bound into it, and forward it
 * to the registered callback. The row for the filter that PlayerDatabase reports as current is
 * drawn in orange.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomSavedFilterAdapter extends RecyclerView.Adapter<CustomSavedFilterAdapter.ViewHolder>
{
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; the
     * placeholder row uses EMPTY_VIEW only while mSavedFilters is empty.
     */
    private static final int FILTER_VIEW = 0;
    private static final int EMPTY_VIEW = 1;
    
    /**
     * Receives row taps and delete taps, each with the FilterOptionsJson bound to that row at the
     * moment of the click.
     */
    public interface CustomSavedFilterTappedCallback
    {
        void onFilterTapped(FilterOptionsJson filter);
        void onDeleteFilter(FilterOptionsJson filterOptionsJson);
    }

    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder for resources;
     * RecyclerView creates a holder before binding it, so it is set by the first bind.
     */
    private Context mContext = null;
    /**
     * The adapter's own list: setFilters and addFilter copy element references into it, so the
     * caller's list object is never stored.
     */
    private List<FilterOptionsJson> mSavedFilters = new ArrayList<>();
    private CustomSavedFilterTappedCallback mCallback = null;

    public void setOnFilterTapppedCallback(CustomSavedFilterTappedCallback cb) {
        this.mCallback = cb;
    }

    /**
     * With no callback registered, the event is dropped silently.
     */
    private void onDeleteFilter(FilterOptionsJson f) {
        if (mCallback == null) {
            return;
        }
        mCallback.onDeleteFilter(f);
    }

    private void onFilterTapped(FilterOptionsJson newFilter) {
        if (mCallback == null) {
            return;
        }
        mCallback.onFilterTapped(newFilter);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View view) {
            super(view);
        }
    }
    
    /**
     * mFilter is reassigned on every bind, so the listeners created once per holder always report
     * the filter the recycled row is showing now.
     */
    public class FilterViewHolder extends ViewHolder
    {
        public TextView tvText;
        public LinearLayout llDeleteFilter;
        public ImageView ivDeleteFilter;
        public FilterOptionsJson mFilter = null;
        
        public FilterViewHolder(View itemView) 
        {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            llDeleteFilter = (LinearLayout) itemView.findViewById(R.id.llDeleteFilter);
            ivDeleteFilter = (ImageView) itemView.findViewById(R.id.ivDeleteFilter);
        }
    }

    public class EmpyViewHolder extends ViewHolder
    {
        public TextView tvEmptyText;

        public EmpyViewHolder(View view) {
            super(view);
            tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);
        }
    }

    /**
     * Replaces the whole contents and redraws; passing null makes addAll throw, so callers must
     * pass a list, possibly empty.
     */
    public void setFilters(List<FilterOptionsJson> filters) {
        mSavedFilters.clear();
        mSavedFilters.addAll(filters);
        notifyDataSetChanged();
    }

    /**
     * A full refresh is used because adding the first filter also replaces the placeholder row,
     * which changes the view type at position 0.
     */
    public void addFilter(FilterOptionsJson filterOptionsJson) {
        mSavedFilters.add(filterOptionsJson);
        notifyDataSetChanged();
    }

    /**
     * Walks up from the clicked view through its parents until it finds a view whose tag is a
     * ViewHolder. A click on llDeleteFilter reaches the row view this way, because
     * onBindViewHolder tags only the row view. Returns null if no ancestor carries such a tag.
     */
    private ViewHolder getViewHolder(View view) {
        View parent = view;
        while (parent != null) {
            Object tag = parent.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                return (ViewHolder)tag;
            } else {
                ViewParent vp = parent.getParent();
                if (vp instanceof View) {
                    parent = (View)vp;
                } else {
                    parent = null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for any position outside the list; for example, position 0 with an empty list
     * gives null.
     */
    public FilterOptionsJson getItem(int position) {
        if (mSavedFilters == null) {
            return null;
        }
        if (position >= mSavedFilters.size() || position < 0) {
            return null;
        }
        return mSavedFilters.get(position);
    }

    @Override
    public CustomSavedFilterAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) 
    {
        CustomSavedFilterAdapter.ViewHolder viewHolder = null;
        mContext = parent.getContext();

        if (viewType == EMPTY_VIEW) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout base = (LinearLayout) inflater.inflate(R.layout.row_emptyrowlarge, parent, false);
            viewHolder = new EmpyViewHolder(base);
            EmpyViewHolder evh = (EmpyViewHolder)viewHolder;
            // The placeholder text is fixed here at creation and is not changed by binding.
            evh.tvEmptyText.setText("You haven't yet saved a custom filter. Save a filter below to get started.");
        } else if (viewType == FILTER_VIEW) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout base = (LinearLayout) inflater.inflate(R.layout.row_statfilter, parent, false);
            viewHolder = new FilterViewHolder(base);
            final FilterViewHolder fvh = (FilterViewHolder)viewHolder;
            fvh.llDeleteFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is looked up at click time rather than captured, so the filter
                    // comes from the most recent bind.
                    CustomSavedFilterAdapter.ViewHolder vh = getViewHolder(v);
                    if (vh instanceof FilterViewHolder) {
                        onDeleteFilter(((FilterViewHolder) vh).mFilter);
                    }

                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomSavedFilterAdapter.ViewHolder vh = getViewHolder(v);
                    if (vh instanceof FilterViewHolder) {
                        onFilterTapped(((FilterViewHolder)vh).mFilter);
                    }
                }
            });
        }

        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(CustomSavedFilterAdapter.ViewHolder baseholder, int position) 
    {
        try {
            // The placeholder holder needs no data, so only the tag below is set for it.
            if (baseholder instanceof FilterViewHolder) {
                final FilterViewHolder folder = (FilterViewHolder)baseholder;
                final Resources r = mContext.getResources();
                final FilterOptionsJson f = getItem(position);
                final int fontsize1 = 1;
                SpannableStringBuilder stats1 = new SpannableStringBuilder();
                folder.mFilter = f;

                boolean isSelected = false;
                FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                // This is a reference comparison, not equals: only the very same object that
                // PlayerDatabase holds as current is highlighted, and an equal copy is not.
                if (f == currentFilter) {
                    isSelected = true;
                }

                // With name "Top QBs" and description "cheap" the text becomes "Top QBs [cheap]";
                // a null or empty description shows only the name.
                String desc = f.getDescription();
                if (desc != null && desc.length() > 0) {
                    desc = String.format("%s [%s]", f.mFilterName, desc);
                    ViewHelper.appendSpannable(r, stats1, desc, fontsize1, isSelected ? R.color.fscLineStar_orange : R.color.fscLineStar_gray6);
                } else {
                    desc = String.format("%s", f.mFilterName);
                    ViewHelper.appendSpannable(r, stats1, desc, fontsize1, isSelected ? R.color.fscLineStar_orange : R.color.fscLineStar_gray6);
                }

                // The delete control is shown only for filters whose UserCreated flag is set.
                folder.llDeleteFilter.setVisibility(!f.UserCreated ? View.GONE : View.VISIBLE);
                folder.tvText.setText(stats1);
            }

            // This tag is what getViewHolder looks for when a click comes in, so the click
            // handlers depend on it being set on every bind.
            baseholder.itemView.setTag(baseholder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mSavedFilters.size() == 0) {
            return EMPTY_VIEW;
        }
        return FILTER_VIEW;
    }

    @Override
    public int getItemCount() 
    {
        int size = mSavedFilters.size();
        // An empty list still yields one row, the placeholder; three filters yield three rows.
        return size == 0 ? 1 : size;
    }
}
