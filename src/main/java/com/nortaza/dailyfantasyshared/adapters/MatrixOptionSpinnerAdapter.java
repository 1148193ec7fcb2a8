/*
 * Feeds a spinner from a plain list of option strings with no extra "None" row, so positions map
 * straight to list indices. The closed view is a new spinner_item_matrixoption row with its
 * chevron visible, while drop-down rows hide the chevron and use black 12dp text with tighter
 * padding.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.List;

public class MatrixOptionSpinnerAdapter implements SpinnerAdapter {

    private List<String> mItems = null;

    public MatrixOptionSpinnerAdapter(List<String> items) {
        mItems = items;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // With a list present, positions map directly to indices, so an index outside 0..size-1
        // throws from List.get; only a null list yields null, which the views show as "None".
        return mItems != null ? mItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the string's hash, so duplicate options share an id.
        return mItems != null ? mItems.get(i).hashCode() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row each time and returns the whole LinearLayout, chevron included,
        // rather than only the title.
        LinearLayout line = (LinearLayout)View.inflate(viewGroup.getContext(), R.layout.spinner_item_matrixoption, null);
        String data = (String)getItem(i);
        ImageView ivChevron = (ImageView)line.findViewById(R.id.ivChevron);
        ivChevron.setVisibility(View.VISIBLE);

        TextView tv = (TextView) line.findViewById(R.id.tvTitle);
        tv.setText( data != null ? data : "None");

        return (View) line;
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

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused when offered; every property is set below each time so a reused
        // row carries nothing stale.
        View inflatedL = view;
        if(inflatedL==null) {
            inflatedL = View.inflate(viewGroup.getContext(), R.layout.spinner_item_matrixoption, null);
        }
        String data = (String)getItem(i);
        ImageView ivChevron = (ImageView)inflatedL.findViewById(R.id.ivChevron);
        ivChevron.setVisibility(View.GONE);

        TextView tv = (TextView) inflatedL.findViewById(R.id.tvTitle);
        tv.setText( data != null ? data : "None");

        tv.setTextColor(viewGroup.getContext().getResources().getColor( R.color.fscLineStar_black));
        // Padding of 12dp vertical and 2dp horizontal, converted to pixels with UtilityHelper,
        // plus 12dp text, keeps drop-down rows compact.
        int p = (int) UtilityHelper.convertDpToPixel(12, viewGroup.getContext());
        int p2 = (int) UtilityHelper.convertDpToPixel(2, viewGroup.getContext());
        tv.setPadding(p2,p,p2,p);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        return inflatedL;
    }
}
