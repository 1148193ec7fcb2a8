/*
 * Feeds a spinner from PeriodMatchupDataJson entries, showing each entry's Name, with an extra
 * "None" row at position 0 so positions 1..n map to list entries 0..n-1. Both the closed view and
 * the drop-down rows inflate custom_spinner_item and show "None" whenever getItem returns null.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;

import java.util.List;

public class MatchupDataSpinnerAdapter implements SpinnerAdapter {

    private List<PeriodMatchupDataJson> items = null;

    public MatchupDataSpinnerAdapter( List<PeriodMatchupDataJson> data) {
        items = data;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        // Unlike a null list, an empty list still yields one row, the "None" entry; 3 entries give
        // 4 rows.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 and positions past the end return null, which both views render as "None".
        return items != null && i <= items.size() && i > 0 ? items.get(i - 1) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the hash of each entry's Id field, and the "None" row gets 0.
        return items != null && i <= items.size() && i > 0 ? items.get(i-1).Id.hashCode() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row, ignoring the passed-in view, and returns only the title
        // TextView with the gray rounded background.
        final TextView tv = (TextView) ((LinearLayout) View.inflate(viewGroup.getContext(), R.layout.custom_spinner_item, null)).findViewById(R.id.tvTitle);
        PeriodMatchupDataJson data = i > 0 ? (PeriodMatchupDataJson) getItem(i) : null;
        tv.setText( data != null ? data.Name : "None");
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
        // A recycled row is reused when offered, so text, color and background are reset on every
        // call.
        View inflatedL = view;
        if(inflatedL==null) {
            inflatedL = View.inflate(viewGroup.getContext(), R.layout.custom_spinner_item, null);
        }

        ImageView ivChevron = (ImageView)inflatedL.findViewById(R.id.ivChevron);
        ivChevron.setVisibility(View.GONE);

        TextView tv = (TextView) inflatedL.findViewById(R.id.tvTitle);
        PeriodMatchupDataJson data = i > 0 ? (PeriodMatchupDataJson) getItem(i) : null;
        tv.setText( data != null ? data.Name : "None");
        // Strips compound drawables and applies the text and background colors that UtilityHelper
        // derives from the context, so drop-down rows follow the current theme.
        tv.setCompoundDrawables(null, null, null, null);
        tv.setTextColor(viewGroup.getContext().getResources().getColor( UtilityHelper.getColor4ResourceId(viewGroup.getContext())));
        inflatedL.setBackgroundColor( UtilityHelper.getControlNormalColorFromTheme(viewGroup.getContext()));
        return inflatedL;
    }
}
