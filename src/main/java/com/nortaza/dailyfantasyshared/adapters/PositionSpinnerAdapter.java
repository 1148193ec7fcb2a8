/*
 * Supplies position filters to an Android Spinner and tells registered observers when updateItems
 * swaps in a new list. The list is held by reference, not copied. The drop-down rows and the
 * closed face both show the filter's text, or "ALL" when there is no item. Each view is tagged
 * with its PositionFilter, so code holding a view can read the filter straight from it.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.List;

public class PositionSpinnerAdapter implements SpinnerAdapter {

    /**
     * The caller's list itself; changes made to it elsewhere show on the next redraw but do not
     * notify observers.
     */
    private List<PositionFilter> mPositions;
    /**
     * Keeps the observers the spinner registers, so updateItems can make them refresh.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public PositionSpinnerAdapter(List<PositionFilter> posFilters)
    {
        this.mPositions = posFilters;
    }

    /**
     * Replaces the held list and informs registered data-set observers so the spinner refreshes.
     */
    public void updateItems(List<PositionFilter> posFilters)
    {
        this.mPositions = posFilters;
        this.mDataSetObservable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.mDataSetObservable.registerObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.mDataSetObservable.unregisterObserver(dataSetObserver);
    }

    @Override
    public int getCount() {
        if(this.mPositions != null)
            return this.mPositions.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        // Positions at or past the end give null, which the views show as "ALL".
        if(this.mPositions != null && i < this.mPositions.size())
            return this.mPositions.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        // The filter's hashCode serves as the item ID, so two filters with the same hash share an
        // ID; out-of-range positions give 0.
        if(this.mPositions != null && i < this.mPositions.size())
            return this.mPositions.get(i).hashCode();
        else
            return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // Create a DropdownSelectableItem instance from our xml and add its content
        if (view == null)
            view = View.inflate(viewGroup.getContext(), R.layout.custom_spinner_item, null);

        PositionFilter item = (PositionFilter)this.getItem(position);

        // The custom_spinner_item root must be a TextView for this cast to work, whether it was
        // just inflated or recycled.
        TextView tv = (TextView)view;
        String text = (item != null) ? item.getFilterText() : "ALL";
        tv.setText(text);
        // Clears any compound drawables the layout defines, so drop-down rows show text only.
        tv.setCompoundDrawables(null, null, null, null);

        // Set tag so we can access item directly from the view
        view.setTag(item);

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Create a custom view and fill it with the selected position info
        Context context = parent.getContext();
        // The face is inflated fresh on every call and is not recycled.
        TextView tv = (TextView)View.inflate(context, R.layout.custom_spinner_item, null);
        PositionFilter item = (PositionFilter)this.getItem(position);
        String text = (item != null) ? item.getFilterText() : "ALL";
        tv.setText(text);
        tv.setTag(item);
        // Unlike the drop-down rows, the face gets a fixed blue background and the theme's first
        // color for its text.
        tv.setBackgroundColor(tv.getResources().getColor(R.color.fscLineStar_blue));
        tv.setTextColor(tv.getResources().getColor(UtilityHelper.getColor1ResourceId(context)));
        return tv;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
