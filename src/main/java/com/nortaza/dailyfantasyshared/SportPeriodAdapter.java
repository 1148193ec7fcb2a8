/*
 * Adapts a list of SportPeriod items for a spinner. The closed spinner shows a two-line centered
 * label: the period name in blue, then a half-size gray line such as "Updated 2 hours ago" that
 * PrettyTime builds from the period's last update time. Each drop-down row shows only the name in
 * gray, in a row fixed at 40dp high. Both methods let ArrayAdapter inflate or recycle the row and
 * then restyle it, so the layout resource passed in must be a TextView.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class SportPeriodAdapter extends ArrayAdapter<SportPeriod> {
    private List<SportPeriod> mList;

    public SportPeriodAdapter(Context context, int resource, List<SportPeriod> objects) {
        super(context, resource, objects);

        mList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and fills it with the item's toString;
        // everything below replaces that text.
        View v = super.getView(position, convertView, parent);
        SportPeriod item = (SportPeriod) super.getItem(position);

        TextView tv = (TextView) v;

        tv.setSingleLine(false);
        // Fixing two lines keeps the closed spinner the same height for every item.
        tv.setLines(2);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(v.getResources().getColor(R.color.fscLineStar_blue));

        // First line: the period name, centered

        String spinnerTitle = item.getName();
        Spannable titleSpan = new SpannableString(spinnerTitle);
        titleSpan.setSpan(new ForegroundColorSpan(v.getResources().getColor(R.color.fscLineStar_blue)), 0, spinnerTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AlignmentSpan applies per paragraph, so this centers only the name; the line break
        // appended next starts a new paragraph for the description.
        titleSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(titleSpan);

        tv.append("\r\n");

        // Add String for last updated time
        String spinnerDescription = "";
        if (item != null) {
            // Date reads the stored time as milliseconds since the epoch.
            Date lastUpdateTime =new Date(item.getLastUpdateTime());

            // PrettyTime measures against the moment the row is drawn, so the phrase stays
            // relative to when the spinner is shown.
            spinnerDescription = String.format("Updated %s", new PrettyTime(new Date()).format(lastUpdateTime));
        }

        Spannable descriptionSpan = new SpannableString(spinnerDescription);
        descriptionSpan.setSpan(new ForegroundColorSpan(v.getResources().getColor(R.color.fscLineStar_gray4)), 0, descriptionSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Half the size of the name line marks the update time as secondary text.
        descriptionSpan.setSpan(new RelativeSizeSpan(0.5f), 0, descriptionSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, descriptionSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(descriptionSpan);

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        SportPeriod item = (SportPeriod) super.getItem(position);

        TextView tv = (TextView) v;
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(v.getResources().getColor(R.color.fscLineStar_gray4));
        tv.setText(item.getName());

        // The height is converted from 40dp so the row keeps the same physical size on any screen
        // density, while the padding below is given in raw pixels.
        int heightPixels = AppHelper.convertDpToPixel(40, getContext());

        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = heightPixels;

        v.setLayoutParams(params);

        tv.setPadding(10, 10, 10, 10);

        return v;
    }
}
