/*
 * Spinner adapter over PositionFilter items that lets ArrayAdapter inflate or recycle each row and
 * then restyles it. The collapsed view shows the filter text in blue beside a 30dp icon, and each
 * dropdown row is forced to 40dp tall with padding. Both TextView casts need the layout passed as
 * textViewResourceId to have a TextView as its root.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.List;

public class PositionsAdapter extends ArrayAdapter<PositionFilter> {

    public PositionsAdapter(final Context context, final int textViewResourceId, final List<PositionFilter> objects) {
        super(context, textViewResourceId, objects);
    }

    // Only shows the top of the spinner, not in dropdown
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);

        final PositionFilter cl = getItem(position);
        // The same players icon is used for every position; the item supplies only the text.
        int posImage = R.drawable.players;

        final TextView tv = ((TextView) view);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // Spacing between icon and text is a raw pixel count, so it does not scale with screen
        // density.
        tv.setCompoundDrawablePadding(4);
        tv.setTextColor(view.getResources().getColor(R.color.fscLineStar_blue));
        tv.setText(cl.getFilterText());

        // resize the icon
        int pixels = AppHelper.convertDpToPixel(30, getContext());
        Drawable dr = UtilityHelper.getResizedDrawable(getContext(), posImage, pixels);
        tv.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);

        return view;
    }

    @Override
    public View getDropDownView(int position, final View convertView, final ViewGroup parent) {
        final View view = super.getDropDownView(position, convertView, parent);

        final TextView tv = ((TextView) view);
        final PositionFilter cl = getItem(position);
        int pixels = AppHelper.convertDpToPixel(40, getContext());

        view.setVisibility(View.VISIBLE);
        // Relies on the row already having layout params from inflation; the height is overwritten
        // on every bind, so recycled rows stay 40dp.
        ViewGroup.LayoutParams ln =  view.getLayoutParams();
        ln.height = pixels;
        view.setLayoutParams(ln);

        // Padding is in raw pixels, unlike the dp-based height above.
        view.setPadding(10,10,10,10);
        tv.setText(cl.getFilterText());
        return tv;
    }

}
