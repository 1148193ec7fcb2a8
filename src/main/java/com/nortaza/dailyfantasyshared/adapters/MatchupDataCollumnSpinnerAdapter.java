/*
 * Feeds a spinner from a list of strings with an extra "None" row at position 0, so positions 1..n
 * show list entries 0..n-1 and position 0 means no selection. Both the closed view and the
 * drop-down rows inflate custom_spinner_item and fall back to "None" whenever getItem returns
 * null. Observers that the spinner registers are held in a DataSetObservable, which updateItems
 * uses to announce a swapped list.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.List;

public class MatchupDataCollumnSpinnerAdapter implements SpinnerAdapter {

   /**
    * May be null; getCount, getItem and getItemId all check for that and then report no rows.
    */
   private List<String> items = null;
   private final DataSetObservable dataSetObservable = new DataSetObservable();
    public MatchupDataCollumnSpinnerAdapter( List<String> data) {
        items = data;
    }

    /**
     * Swaps the backing list, then wakes one thread waiting on this adapter's monitor and tells
     * registered data set observers that the data changed.
     */
    public void updateItems( List<String> data) {
        items = data;
        synchronized (this) {
            notify();
        }
        dataSetObservable.notifyChanged();
    }



    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        dataSetObservable.registerObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        dataSetObservable.unregisterObserver(dataSetObserver);
    }

    @Override
    public int getCount() {
        // The extra row is added only when the list has entries: 3 strings give 4 rows, while an
        // empty or null list gives 0, so no lone "None" row appears.
        return items != null && items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 and positions past the end return null; with 3 strings, positions 1 to 3
        // return entries 0 to 2 and position 4 returns null.
        return items != null && i <= items.size() && i > 0 ? items.get(i - 1) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the string's hash, so equal strings share an id; the "None" row gets 0.
        return items != null && i <= items.size() && i > 0 ? items.get(i-1).hashCode() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The passed-in view is not reused: each call inflates a new row and returns only its
        // title TextView.
        final TextView tv = (TextView) ((LinearLayout) View.inflate(viewGroup.getContext(), R.layout.custom_spinner_item, null)).findViewById(R.id.tvTitle);
        String data = i > 0 ? (String) getItem(i) : null;
        tv.setText(data != null ? data : "None");
        tv.setBackgroundResource(R.drawable.v95_rounded_rect_gray);
        return (View) tv;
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
        // A recycled row is reused when one is passed, so every property below is set on each call
        // rather than only at inflation.
        View inflatedL = view;
        if(inflatedL==null) {
            inflatedL = View.inflate(viewGroup.getContext(), R.layout.custom_spinner_item, null);
        }

        ImageView ivChevron = (ImageView)inflatedL.findViewById(R.id.ivChevron);
        ivChevron.setVisibility(View.GONE);

        TextView tv = (TextView) inflatedL.findViewById(R.id.tvTitle);
        String data = i > 0 ? (String) getItem(i) : null;
        tv.setText(data != null ? data : "None");

        tv.setCompoundDrawables(null, null, null, null);
        tv.setTextColor(viewGroup.getContext().getResources().getColor( UtilityHelper.getColor4ResourceId(viewGroup.getContext())));
        inflatedL.setBackgroundColor( UtilityHelper.getControlNormalColorFromTheme(viewGroup.getContext()));
        return inflatedL;
    }
}
