/*
 * Shows the available sports as tiles with an icon and abbreviation, highlighting the sport that
 * PlayerDatabase reports as selected and dimming sports marked inactive. A tap passes the tile's
 * SportType to the callback. The adapter does not change the selection itself, so the listener
 * must update it and refresh the list for the highlight to move. When gridMode is false, rows are
 * reshaped at creation to a fixed 60dp width with small margins and padding; otherwise the
 * layout's own sizing is kept. getSelectedSportIndex finds the list position of the selected
 * sport, for example so a caller can scroll to it. The item list is guarded by locking on itself.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.List;

public class SportRecyclerAdapter extends RecyclerView.Adapter<SportRecyclerAdapter.ViewHolder>
{
    private List<SportDescriptionJson> mItems = new ArrayList<>();
    private boolean gridMode = false;

    public SportRecyclerAdapter(List<SportDescriptionJson> leagues, boolean gridMode)
    {
        setSports(leagues);
        // gridMode is only read in onCreateViewHolder, which runs after construction, so assigning
        // it after setSports still applies to every row created.
        this.gridMode = gridMode;
    }

    public void setSports(List<SportDescriptionJson> leagues)
    {
        // Clear and refill happen under the list's own lock so binding and counting never see a
        // half-filled list; null or empty input leaves it empty.
        synchronized (mItems) {
            mItems.clear();
            if (leagues != null && leagues.size() > 0)
                mItems.addAll(leagues);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the position of the selected sport, or -1 when no sport is selected or the selected
     * sport is not in the list.
     */
    public int getSelectedSportIndex()
    {
        // The index is advanced before each comparison so the first item is position 0. Example:
        // if the selected sport is the third item, 2 is returned.
        int index = -1;
        final PlayerDatabase dao = PlayerDatabase.getInstance();
        final SportType sportSelected = dao.getSelectedSport();
        if (sportSelected != null && mItems != null) {
            for (final SportDescriptionJson item : mItems) {
                ++index;
                SportType sport = item.getSport();
                // SportType is an enum used in switch statements elsewhere, so identity comparison
                // matches the same constant.
                if (sport != null && sport == sportSelected)
                    return index;
            }
        }
        return -1;
    }

    private Resources mResources = null;


    public interface SportSelectedCallback
    {
        public void onSportSelected(final SportType sport);
    }

    private SportSelectedCallback mCallback = null;
    public void setCallback(SportSelectedCallback listener) { mCallback = listener; }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (mResources == null)
            mResources = parent.getResources();

        ViewHolder vh;
        View view;

        int resource= R.layout.row_sport;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(resource, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the SportType set during binding, not the JSON item, so the
                // callback gets the sport directly.
                SportType item = (SportType) v.getTag();
                // No redraw happens here; the selected highlight only moves after the listener
                // changes the selection and the list is refreshed.
                if (mCallback != null)
                    mCallback.onSportSelected(item);
            }
        });

        // In list mode the sizes 2dp, 6dp and 60dp are converted to pixels for the current
        // density. The cast to RecyclerView.LayoutParams works only if llRowSport is the inflated
        // row's root, because inflating with the parent gives the root RecyclerView params.
        if (!gridMode) {
            LinearLayout llRowSport = (LinearLayout) view.findViewById(R.id.llRowSport);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llRowSport.getLayoutParams();
            final int margins = (int) UtilityHelper.convertDpToPixel(2, parent.getContext());
            final int padding = (int) UtilityHelper.convertDpToPixel(6, parent.getContext());
            final int width = (int)UtilityHelper.convertDpToPixel(60, parent.getContext());
            layoutParams.setMargins(margins, margins, margins, margins);
            layoutParams.width = width;
            llRowSport.setLayoutParams(layoutParams);

            llRowSport.setPadding(padding,padding,padding,padding);
        }

        vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        try {
            SportDescriptionJson item;
            synchronized (mItems) {
                item = mItems.get(position);
            }
            final SportType sport = item.getSport();

            ViewHolder viewHolder = holder;
            viewHolder.itemView.setTag(sport);

            final PlayerDatabase dao = PlayerDatabase.getInstance();
            final SportType sportSelected = dao.getSelectedSport();

            viewHolder.ivSport.setImageResource(UtilityHelper.getV95SportIcon(sport));
            // Three states exist: the selected sport gets a white icon and text on the accent
            // background, and this takes precedence over inactivity. An inactive sport uses color8
            // for both icon and text. An active unselected sport uses color2 for the icon and
            // color4 for the text.
            if (sport == sportSelected)
            {
                viewHolder.ivSport.setColorFilter(mResources.getColor(R.color.fscLineStar_white));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(),
                        UtilityHelper.getAccentColorFromTheme(viewHolder.itemView.getContext()),
                        viewHolder.itemView);
                viewHolder.tvSportName.setTextColor(mResources.getColor(R.color.fscLineStar_white));
            }
            else {
                if (!item.getSportActive()) {
                    viewHolder.ivSport.setColorFilter(mResources.getColor(UtilityHelper.getColor8ResourceId(viewHolder.itemView.getContext())));
                    viewHolder.tvSportName.setTextColor(mResources.getColor(UtilityHelper.getColor8ResourceId(viewHolder.itemView.getContext())));
                    // Clearing the filter removes an accent left from when this recycled view
                    // showed the selected sport.
                    viewHolder.itemView.getBackground().clearColorFilter();
                } else {
                    viewHolder.ivSport.setColorFilter(mResources.getColor(UtilityHelper.getColor2ResourceId(viewHolder.itemView.getContext())));
                    viewHolder.tvSportName.setTextColor(mResources.getColor(UtilityHelper.getColor4ResourceId(viewHolder.itemView.getContext())));
                    viewHolder.itemView.getBackground().clearColorFilter();
                }
            }

            viewHolder.tvSportName.setText(sport.getAbbreviation());
        } catch (Exception e) {
            // A failure while binding is reported and the row keeps its earlier contents.
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount()
    {
        synchronized (mItems) {
            return mItems.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvSportName;
        ImageView ivSport;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tvSportName = (TextView) itemView.findViewById(R.id.tvSportName);
            ivSport = (ImageView) itemView.findViewById(R.id.ivSport);
        }
    }

}
