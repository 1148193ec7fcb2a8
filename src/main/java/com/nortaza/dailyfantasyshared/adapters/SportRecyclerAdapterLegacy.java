/*
 * Shows sports as tappable tiles that mark the globally selected sport and dim inactive ones.
 * setSports copies the caller's list into mItems under a lock. onCreateViewHolder inflates each
 * tile and wires its click handler. onBindViewHolder stores the row's SportType as the view tag,
 * which the click handler later reads. A tap writes that sport into the PlayerDatabase singleton,
 * rebinds every row so the highlight moves, then fires the optional SportSelectedCallback.
 * gridMode is read only when views are created, so it must be set before the first layout pass.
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

public class SportRecyclerAdapterLegacy extends RecyclerView.Adapter<SportRecyclerAdapterLegacy.ViewHolder> {

    public interface SportSelectedCallback
    {
        void onSportSelected(SportType sport);
    }

    /**
     * Never reassigned, which lets it act as the lock for every access; only its contents are
     * replaced.
     */
    private List<SportDescriptionJson> mItems = new ArrayList<>();
    /**
     * Cached from the first parent and used by every bind, which relies on at least one view
     * having been created first.
     */
    private Resources mResources = null;
    private SportSelectedCallback mCallback = null;

    private boolean gridMode = false;

    /**
     * A null or empty list clears the tiles. Otherwise the elements are copied, so later changes
     * to the caller's list do not show until setSports is called again.
     */
    public void setSports(List<SportDescriptionJson> items)
    {
        synchronized(mItems) {
            mItems.clear();

            if (items != null && items.size() > 0) {
                mItems.addAll(items);
            }
        }

        notifyDataSetChanged();
    }

    public void setCallback(SportSelectedCallback cb)
    {
        mCallback = cb;
    }

    public SportRecyclerAdapterLegacy(List<SportDescriptionJson> items, boolean _gridMode)
    {
        // Runs before gridMode is assigned; this order is harmless because gridMode only matters
        // in onCreateViewHolder.
        setSports(items);
        gridMode = _gridMode;
    }

    @Override
    public SportRecyclerAdapterLegacy.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if (mResources == null)
        {
            mResources = parent.getResources();
        }

        //get layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sport_legacy, parent, false);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tag is the SportType set in onBindViewHolder, so a tap uses whichever sport
                // the recycled view is currently bound to.
                SportType sport = (SportType) v.getTag();

                PlayerDatabase.getInstance().setSportType(sport, true);

                // Rebinds all rows because both the newly selected tile and the previously
                // selected tile change colour.
                notifyDataSetChanged();

                //fire callback
                if (mCallback != null)
                    mCallback.onSportSelected(sport);
            }
        });

        // Outside grid mode each tile gets a fixed width plus small margins and padding, all given
        // in dp and converted to pixels for this context.
        if (gridMode == false) {
            LinearLayout llRowSport = (LinearLayout) view.findViewById(R.id.llRowSport);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)llRowSport.getLayoutParams();
            int margin = (int)UtilityHelper.convertDpToPixel(2f, parent.getContext());
            int padding = (int)UtilityHelper.convertDpToPixel(6f, parent.getContext());
            int width = (int)UtilityHelper.convertDpToPixel(75f, parent.getContext());

            params.setMargins(margin, margin, margin, margin);
            params.width = width;
            llRowSport.setLayoutParams(params);
            llRowSport.setPadding(padding, padding, padding, padding);
        }

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(SportRecyclerAdapterLegacy.ViewHolder holder, int position)
    {
        try {
            SportDescriptionJson sjson = null;

            synchronized (mItems) {
                sjson = mItems.get(position);
            }

            SportType sport = sjson.getSport();

            holder.itemView.setTag(sport);

            // Selection wins over activity, so a selected sport that is inactive still shows the
            // blue background and colour-one text.
            if (sport == PlayerDatabase.getInstance().getSelectedSport()) {
                holder.itemView.setBackgroundResource(R.drawable.rounded_background_blue);
                holder.tvSportName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(holder.itemView.getContext())));
            } else {
                if (sjson.getSportActive() == false) {
                    holder.itemView.setBackgroundResource(R.drawable.rounded_background_grey_disabled);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.rounded_background_grey);
                }

                holder.tvSportName.setTextColor(mResources.getColor(sjson.getSportActive() ? R.color.fscLineStar_blue : R.color.fscLineStar_gray2));
            }

            // Inactive sports get a grey tint, and clearColorFilter removes that tint when the view
            // is reused for an active sport.
            holder.ivSport.setImageResource(UtilityHelper.getV95SportIcon(sport));

            if (sjson.getSportActive() == false) {
                holder.ivSport.setColorFilter(mResources.getColor(R.color.fscLineStar_gray2));
            } else {
                holder.ivSport.clearColorFilter();
            }

            holder.tvSportName.setText(sport.getAbbreviation());
        }
        catch (Exception ex)
        {
            // Any failure is reported and swallowed, leaving the row with whatever state was
            // applied before the exception.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (mItems) {
            return mItems.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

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
