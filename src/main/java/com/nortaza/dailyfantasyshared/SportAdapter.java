/*
 * Feeds a sport spinner from a list of sport descriptions, drawing each sport's icon beside its
 * text. The collapsed view blanks the text and shows only a 30dp icon. Dropdown rows show the icon
 * with the sport name in gray on a black background, at a fixed height of 60dp.
 * getPosition(SportType) maps a sport to its index in the adapter so callers can preselect it.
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
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.List;

public class SportAdapter extends ArrayAdapter<SportDescriptionJson> {
    /**
     * The same list is passed to the ArrayAdapter superclass; this reference is kept for the sport
     * lookup in getPosition.
     */
    private List<SportDescriptionJson> mList;
    public SportAdapter(Context context, int textViewResourceId, List<SportDescriptionJson> sOption) {
        super(context, textViewResourceId, sOption);
        mList = sOption;
    }

    /**
     * Returns the index of the first entry whose sport matches, found through
     * ArrayAdapter.getPosition. An empty list or a sport that is not listed returns 0, which
     * selects the first entry.
     */
    public int getPosition(SportType sportType){
        int pos = 0;
        for(SportDescriptionJson obj : mList){
            if(obj.getSport() == sportType){
                return getPosition(obj);
            }
        }
        return pos;
    }


    /**
     * The icon resource id comes from UtilityHelper for the entry's sport.
     */
    private int getSportIcon(SportDescriptionJson descr){
        return UtilityHelper.getV95SportIcon(descr.getSport());
    }

    @Override
    public View getView(int i, View vIew, ViewGroup vgroup) {
        // The superclass inflates or reuses the view built from textViewResourceId and fills its
        // text; the cast below requires that layout to be a TextView.
        View theView =  super.getView(i, vIew, vgroup);
        SportDescriptionJson descr = getItem(i);
        int sportIcon = getSportIcon(descr);
        // the collapsed spinner shows only the icon
        TextView tv = (TextView)theView;
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setCompoundDrawablePadding(4);
        // The text set by the superclass is cleared here, leaving only the icon.
        tv.setText("");
        // 30dp is converted to pixels for the current density before the drawable is resized.
        int iconSize = AppHelper.convertDpToPixel(30, this.getContext());
        Drawable sportIconDrawble = UtilityHelper.getResizedDrawable(this.getContext(), sportIcon, iconSize);
        tv.setCompoundDrawablesWithIntrinsicBounds(sportIconDrawble, null, null, null);
        return theView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View theView = super.getDropDownView(position, convertView, parent);
        SportDescriptionJson item = getItem(position);
        int sportIcon = getSportIcon(item);


        TextView tv = (TextView)theView;
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // This padding of 4 is replaced by 10 further down, so dropdown rows end up with 10.
        tv.setCompoundDrawablePadding(4);
        tv.setText(item.getSportName());
        int iconSize = AppHelper.convertDpToPixel(30, this.getContext());
        // 60dp in pixels becomes the dropdown row height; the drawable itself is sized at 30dp.
        int iconSize2 = AppHelper.convertDpToPixel(60, this.getContext());
        Drawable sportIconDrawble = UtilityHelper.getResizedDrawable(this.getContext(), sportIcon, iconSize);
        tv.setCompoundDrawablesWithIntrinsicBounds(sportIconDrawble, null, null, null);
        tv.setCompoundDrawablePadding(10);
        theView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = theView.getLayoutParams();
        params.height = iconSize2;
        // These padding values are raw pixels, not dp, so the gap scales with screen density.
        theView.setPadding(20, 10, 20,10);
        theView.setLayoutParams(params);
        // Colors are reapplied on every call because recycled views may still carry another row's
        // state.
        theView.setBackgroundColor(this.getContext().getResources().getColor(R.color.fscLineStar_black));
        tv.setTextColor(this.getContext().getResources().getColor(R.color.fscLineStar_gray2));
        return theView;
    }
}
