/*
 * Supplies drawer rows to a list view, with two kinds of row: dividers and menu items. Each
 * inflated view is tagged with an integer for its kind, so a recycled view is reused only for the
 * same kind and is inflated fresh otherwise. Menu rows show a title and an icon tinted with the
 * theme color. They also handle flagged UpdatedNav items, which hide while the list is expanded,
 * and the ExpandNavItems row, which shows "More" or "Less" with a chevron. setItems and
 * toggleExpandItems redraw the list.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.List;

public class NavigationAdapter extends BaseAdapter {

    /**
     * The two tags need only differ from each other and from 0, which getView uses for views with
     * no tag.
     */
    private static int fDividerTag = 1001;
    private static int fMenuTag = 5005;

    private int sportStartingIndex = 0;
    private int sportCount = 0;
    private int _selectedIndex = 0;

    private Context context;
    private List<NavigationItem> navigationItems;

    /**
     * This starts true. While it is true, flagged UpdatedNav rows are hidden and the toggle row
     * reads "More"; when it is false, those rows show and the toggle reads "Less" with the chevron
     * flipped.
     */
    private boolean _expandItems = true;

    public NavigationAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<NavigationItem> navigationItems) {
        // The list is held by reference, so later changes to it show only after another
        // notifyDataSetChanged.
        this.navigationItems = navigationItems;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; no redraw is triggered.
     */
    public void setSelectedIndex(int index) {
        _selectedIndex = index;
    }

    public void toggleExpandItems() {
        _expandItems = !_expandItems;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // A null list gives an empty drawer.
        return navigationItems != null ? navigationItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return navigationItems != null ? navigationItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NavigationItem navigationItem = (NavigationItem) getItem(position);
        int intTag;
        Object tag = null;

        if (convertView != null) {
            tag = convertView.getTag();
        }

        // A null convertView or an untagged one yields 0, which matches neither tag and forces a
        // fresh inflate. The cast assumes any tag is an Integer.
        intTag = tag != null ? (int) tag : 0;

        // A null item is also drawn as a divider, with its line hidden.
        if ((navigationItem == null || navigationItem.mIsDivider)) {
            // check if tag is something other then divider, reset to divider cell ID
            if (intTag != fDividerTag) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = mInflater.inflate(R.layout.row_drawerdivider, parent, false);
                convertView.setTag(fDividerTag);
            }

            // line is shown only for a non-null item that asks for it
            int visibility = navigationItem != null ?
                    (navigationItem.mIsDividerLineVisible ? View.VISIBLE : View.GONE) : View.GONE;
            convertView.findViewById(R.id.dividerLine).setVisibility(visibility);
            return convertView;
        }

        // check if tag is something else entirely, reset to menu item cell ID
        if (intTag != fMenuTag) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
            convertView.setTag(fMenuTag);
        }

        LinearLayout layoutToHide = convertView.findViewById(R.id.layout_to_hide);
        // Rows are recycled, so visibility and the trailing and highlight views are reset here;
        // otherwise state hidden for an earlier UpdatedNav or toggle row would carry over.
        layoutToHide.setVisibility(View.VISIBLE);


        final TextView tvNavigation = convertView.findViewById(R.id.tvNavigation);
        ImageView imgViewNavigation = convertView.findViewById(R.id.imgViewNavigation);
        ImageView imgViewTrailing = convertView.findViewById(R.id.ivImageTrail);
        View highlightView = convertView.findViewById(R.id.vHighlight);
        imgViewTrailing.setVisibility(View.GONE);
        highlightView.setVisibility(View.GONE);

        if(null == tvNavigation){
            Log.i("FSC", "BLAH");
            // A layout without tvNavigation makes this row return null.
            return null;
        }

        // A positive string resource id takes priority over the plain title, and the text is
        // cleared when neither is set so no old text remains.
        if (navigationItem.stringTitle > 0) {
            tvNavigation.setText(navigationItem.stringTitle);
        } else if (navigationItem.title != null && navigationItem.title.length() > 0) {
            tvNavigation.setText(navigationItem.title);
        } else {
            tvNavigation.setText("");
        }
        // update icon
        imgViewNavigation.setImageResource(navigationItem.drawableIcon);
        tvNavigation.setTextColor(this.context.getResources().getColor(UtilityHelper.getColor2ResourceId(this.context)));
        // tint the icon in code
        if (navigationItem.isNonVector) {
            Drawable tempDrawable = ContextCompat.getDrawable(context, navigationItem.drawableIcon);
            if (tempDrawable != null) {
                tempDrawable.setColorFilter(ContextCompat.getColor(context, UtilityHelper.getColor2ResourceId(context)), PorterDuff.Mode.SRC_IN);
                imgViewNavigation.setImageDrawable(tempDrawable);
            }
        } else {
            UtilityHelper.ApplyColorFilter(context, UtilityHelper.getColor2ResourceId(context), imgViewNavigation);
        }
        // Clears any background left on a recycled row.
        layoutToHide.setBackgroundResource(0);

        // flagged updated-nav items are hidden while the list is expanded
        if (navigationItem.ItemEnum == NavigationItem.NavigationItemEnum.UpdatedNav) {
            tvNavigation.setTextColor(this.context.getResources().getColor(UtilityHelper.getColor2ResourceId(this.context)));
            UtilityHelper.ApplyColorFilter(context,  UtilityHelper.getColor2ResourceId(context), imgViewNavigation );

            // The row hides only when the list is expanded and this item is flagged to toggle;
            // collapsing shows it again.
            if (_expandItems && navigationItem.toggleWhenExpanded) {
                layoutToHide.setVisibility(View.GONE);
            }
        }

        // Cleared on every row so a recycled view carries no compound drawables.
        tvNavigation.setCompoundDrawables(null,null,null,null);
        if (navigationItem.ItemEnum == NavigationItem.NavigationItemEnum.ExpandNavItems) {

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // The toggle row's text is replaced entirely with "More " or "Less " in the primary
            // color.
            ViewHelper.appendSpannable(context.getResources(), ssb, (String.format(_expandItems ? "More " : "Less ")), UtilityHelper.getColor1ResourceId(context));

            tvNavigation.setText(ssb);
            // A Y scale of -1 flips the chevron vertically, so it points the opposite way in the
            // collapsed state.
            float scale = _expandItems ? 1.f : -1.f;
            imgViewTrailing.setVisibility(View.VISIBLE);
            imgViewTrailing.setImageResource(R.drawable.icon_chevron);
            imgViewTrailing.setScaleY(scale);
            imgViewNavigation.setVisibility(View.GONE);
        } else {
            // The leading icon is shown again here because a recycled toggle row had it hidden.
            imgViewNavigation.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


}
