/*
 * Shows sportsbook entries as rows with a logo, a name and a count in parentheses, and lets a tap
 * toggle that book in the currently selected period. Tap handling goes through the shared
 * PlayerDatabase instance: it toggles the book, refreshes the sportsbook filter, notifies the
 * optional callback and then redraws every row. A row is drawn with the theme accent when its book
 * is included, except that when every book is included only the row whose id is 0 gets the accent.
 * The item list is guarded by locking on itself, and the Resources used while binding are cached
 * from the first parent that creates a row.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;

import java.util.ArrayList;
import java.util.List;

public class SportBookRecyclerAdapter extends RecyclerView.Adapter<SportBookRecyclerAdapter.ViewHolder>
{
    private List<PropBetSportsbookJson> mItems = new ArrayList<>();

    public SportBookRecyclerAdapter(List<PropBetSportsbookJson> items, boolean gridMode)
    {
        setSportBooks(items);
    }

    public void setSportBooks(List<PropBetSportsbookJson> leagues)
    {
        // The lock is the list object itself, so clearing and refilling happen as one step as seen
        // by binding and counting; a null or empty argument leaves the adapter empty.
        synchronized (mItems) {
            mItems.clear();
            if (leagues != null && leagues.size() > 0)
                mItems.addAll(leagues);
        }
        // Called outside the lock; every row is redrawn because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * Filled in onCreateViewHolder; binding dereferences it directly and relies on RecyclerView
     * creating a holder before binding one.
     */
    private Resources mResources = null;


    /**
     * Fired after the period toggle and filter update, so a listener reading PlayerDatabase sees
     * the new state.
     */
    public interface SportSelectedCallback
    {
        public void onSportBookSelected(final PropBetSportsbookJson sport);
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

        int resource= R.layout.row_sportbook;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(resource, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the item bound in onBindViewHolder, so the click resolves whatever
                // book the recycled row currently shows.
                PropBetSportsbookJson item = (PropBetSportsbookJson) v.getTag();
                final PlayerDatabase dao = PlayerDatabase.getInstance();
                final SportPeriod period = dao.getSelectedPeriod();
                // Without a selected period nothing is toggled, but the filter is still refreshed
                // and the callback still fires.
                if (period != null) {
                    period.toggleAllSportBooks(item.getSource());
                }
                dao.updateSportbooksFilter();

                if (mCallback != null)
                    mCallback.onSportBookSelected(item);

                // All rows are redrawn because toggling one book can change whether every book is
                // included, which changes the highlight of other rows.
                notifyDataSetChanged();
            }
        });

        vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        try {
            PropBetSportsbookJson item;
            synchronized (mItems) {
                item = mItems.get(position);
            }

            ViewHolder viewHolder = holder;
            viewHolder.itemView.setTag(item);

            ViewHelper.populateBookImage(item.getImageUrl1(), viewHolder.ivBook);

            // Example: three books all included, one with id 0, so only the id 0 row gets the
            // accent; once any book is excluded, every included book gets the accent.
            if (item.isBookIncluded() && (!allSportsBookSameStatusFilterOnly(true) || item.getId() == 0))
            {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(),
                        UtilityHelper.getAccentColorFromTheme(viewHolder.itemView.getContext()),
                        viewHolder.itemView);
                viewHolder.tvBookName.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                viewHolder.tvPropCount.setTextColor(mResources.getColor(R.color.fscLineStar_white));
            }
            else {
                viewHolder.tvBookName.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(viewHolder.itemView.getContext())));
                viewHolder.tvPropCount.setTextColor(mResources.getColor(UtilityHelper.getColor4ResourceId(viewHolder.itemView.getContext())));
                // The color filter is cleared so an accent applied when this recycled view showed
                // another book does not carry over.
                viewHolder.itemView.getBackground().clearColorFilter();
            }

            viewHolder.tvBookName.setText(item.getName());
            // A Total of 12 is shown as "(12)".
            viewHolder.tvPropCount.setText(String.format("(%d)", item.Total));
        } catch (Exception e) {
            // A failure while binding is reported and the row keeps whatever was set before the
            // exception.
            UtilityHelper.report(e);
        }
    }

    /**
     * Returns true when every book's inclusion equals selected, and also for an empty list. The
     * loop stops at the first mismatch.
     */
    private boolean allSportsBookSameStatusFilterOnly(boolean selected )
    {
        boolean ret = true;
        try {
            if (mItems != null) {
                for (final PropBetSportsbookJson book : mItems) {
                    if ((selected && !book.isBookIncluded()) || (!selected && book.isBookIncluded())) {
                        ret = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return ret;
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
        TextView tvBookName;
        ImageView ivBook;
        TextView tvPropCount;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tvBookName = (TextView) itemView.findViewById(R.id.tvBookName);
            ivBook = (ImageView) itemView.findViewById(R.id.ivBook);
            tvPropCount = (TextView) itemView.findViewById(R.id.tvPropCount);
        }
    }

}
