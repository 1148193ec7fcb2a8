/*
 * Feeds an array of strings to a Spinner, drawing both the collapsed selection and the dropdown
 * rows in fixed blue on gray. A single position can be hidden from the dropdown by shrinking its
 * row to 1 pixel. Observers registered through the SpinnerAdapter methods are told of changes when
 * updateItems swaps the array. setHiddenIndex sends no such notice.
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

public class GenericSpinnerAdapter implements SpinnerAdapter {

    private Object[] mItems = null;
    /**
     * -1 hides no row. Any other value hides that position in the dropdown only, not in the
     * collapsed view.
     */
    private int hiddenIndex = -1;
    private final DataSetObservable mObservable = new DataSetObservable();

    public GenericSpinnerAdapter(Object[] items) {
        mItems = items;
    }

    /**
     * Replaces the array reference without copying it. notify() wakes only threads waiting on this
     * adapter's monitor; registered observers are told of the change.
     */
    public void updateItems(Object[] items) {
        mItems = items;
        mObservable.notifyChanged();
        synchronized (this) {
            this.notify();
        }
    }

    public void setHiddenIndex(int index) {
        hiddenIndex = index;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    @Override
    public int getCount() {
        return mItems != null && mItems.length > 0 ? mItems.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the array return null instead of throwing.
        return mItems != null && position < mItems.length && position >= 0 ?
                mItems[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hash code, and hasStableIds reports false, so the ids are not
        // relied on across changes.
        return mItems != null && position < mItems.length && position >= 0 ?
                mItems[position].hashCode() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Used for the selected (collapsed) view

        Context context = parent.getContext();
        // Inflates a fresh view on every call and ignores convertView. The cast to String means
        // items must be Strings (or null).
        TextView text = (TextView) View.inflate(context, R.layout.generic_spinner_row_selectable, null);
        text.setText((String) getItem(position));
        text.setTextColor(context.getResources().getColor(R.color.fscLineStar_blue));
        text.setBackgroundColor(context.getResources().getColor(R.color.fscLineStar_gray1));
        return text;
    }

    @Override
    public int getItemViewType(int position) {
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

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        //Used for the expanded (dropdown) view

        View row = convertView;
        Context context = parent.getContext();

        // Rows tagged TRUE are hidden rows. They are inflated again instead of reused so their 1
        // pixel height does not carry over.
        if (row == null || Boolean.TRUE.equals(row.getTag()))
            row = View.inflate(context, R.layout.generic_spinner_row, null);

        String item = (String) getItem(position);
        TextView text = (TextView)row;
        text.setText(item);
        text.setTextColor(context.getResources().getColor(R.color.fscLineStar_blue));
        text.setBackgroundColor(context.getResources().getColor(R.color.fscLineStar_gray1));

        // A row that was once hidden is tagged and not reused, so its 1 pixel height never
        // carries over to another position.
        if (position == hiddenIndex) {
            text.setHeight(1);
            text.setTag(Boolean.TRUE);
        }

        return row;
    }
}
