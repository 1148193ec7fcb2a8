/*
 * Shows a list of daily-fantasy sites as rows with a logo and a long name, and highlights the one
 * currently chosen. setSites copies the given list into a private list guarded by its own lock,
 * and binding reads rows from it by position. The highlighted row is not stored here: each bind
 * compares the row's numeric type with the salary site id from AppSpecificBase, or with the
 * best-ball site from PlayerDatabase when the adapter was built for best ball. A row click passes
 * the site from the row's tag to the SiteChangingCallback declared on DailySiteRecyclerAdapter.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

import java.util.ArrayList;
import java.util.List;

public class SiteRecyclerAdapter extends RecyclerView.Adapter<SiteRecyclerAdapter.ViewHolder> {
    /**
     * The adapter's own copy of the caller's list; it is never reassigned, so it also serves as
     * the lock for every read and write.
     */
    private List<DailySiteEnum> mItems = new ArrayList<>();
    /**
     * Taken from the first parent passed to onCreateViewHolder and used by onBindViewHolder for
     * color lookups.
     */
    private Resources mResources = null;
    private DailySiteRecyclerAdapter.SiteChangingCallback mCallback = null;
    /**
     * Read only when a holder is created; when false, each row is reshaped into a small
     * fixed-width tile.
     */
    private boolean gridMode = false;

    /**
     * Picks where the highlighted site comes from: PlayerDatabase's best-ball site when true,
     * AppSpecificBase's salary site id when false.
     */
    private boolean bestBall = false;

    public SiteRecyclerAdapter(List<DailySiteEnum> items, boolean gridMode){
        this.setSites(items);
        this.gridMode = gridMode;
    }

    public SiteRecyclerAdapter(List<DailySiteEnum> items, boolean gridMode, boolean isBestBall){
        this.setSites(items);
        this.gridMode = gridMode;
        this.bestBall = isBestBall;
    }

    /**
     * A null argument leaves the current items untouched. A list is copied, so later changes to
     * the caller's list do not reach the adapter. Nothing here notifies the RecyclerView, so a
     * caller that changes the sites later has to refresh it.
     */
    public void setSites(List<DailySiteEnum> itemsToAdd) {
        if (itemsToAdd != null) {
            synchronized (this.mItems) {
                this.mItems.clear();
                this.mItems.addAll(itemsToAdd);
            }
        }
    }


    public void setCallback(DailySiteRecyclerAdapter.SiteChangingCallback callback){
        this.mCallback = callback;
    }

    @NonNull
    @Override
    public SiteRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mResources == null){
            mResources = parent.getResources();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sport, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The tag holds the site written by onBindViewHolder for this row's current
                // position.
                DailySiteEnum sport = (DailySiteEnum) v.getTag();

                // Requests a rebind of all rows, and each rebind re-reads the highlighted site
                // from shared state, so the highlight follows whatever the callback records.
                notifyDataSetChanged();
                if (mCallback != null){

                    mCallback.onSiteChanging(sport);
                }
            }
        });

        // Non-grid rows get 2 dp margins, 6 dp padding and a 60 dp width, each converted to pixels
        // for the parent's display.
        if (!gridMode){
            LinearLayout ll = view.findViewById(R.id.llRowSport);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ll.getLayoutParams();
            int padSize = (int)UtilityHelper.convertDpToPixel(2, parent.getContext());
            int pad = (int)UtilityHelper.convertDpToPixel(6, parent.getContext());
            int itemHeight = (int)UtilityHelper.convertDpToPixel(60, parent.getContext());
            params.setMargins(padSize, padSize, padSize, padSize);
            params.width = itemHeight;
            ll.setLayoutParams(params);
            ll.setPadding(pad,pad,pad,pad);

        }

        SiteRecyclerAdapter.ViewHolder viewHolder = new SiteRecyclerAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        try {
            DailySiteEnum site;

            synchronized (mItems) {
                site = mItems.get(i);
            }

            viewHolder.itemView.setTag(site);

            int drawable = 0;

            if (site != null) {
                drawable = site.getSiteLogoShadow();
            }
            viewHolder.ivSport.setImageResource(drawable);

            String sportName = "";
            if (site != null) {
                sportName = site.getLongDesc();
            }
            int tintResourceId = 0;

            // Example: with bestBall false and a salary site id equal to this site's numeric type,
            // the logo and text turn white and the theme accent is applied to the background.
            // Every other row gets a color2 tint, color4 text and a cleared background filter,
            // which also resets a recycled row that was highlighted before.
            if ((!bestBall && AppSpecificBase.getInstance().getSalarySiteId() == site.getNumericType()) ||
                ( bestBall && PlayerDatabase.getInstance().getBestBallSite().getNumericType() == site.getNumericType())
            ) {
                tintResourceId = R.color.fscLineStar_white;
                viewHolder.ivSport.setColorFilter(mResources.getColor(tintResourceId));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(), UtilityHelper.getAccentColorFromTheme(viewHolder.itemView.getContext()), viewHolder.itemView);
                viewHolder.tvSportName.setTextColor(mResources.getColor(tintResourceId));
            } else {
                tintResourceId = UtilityHelper.getColor2ResourceId(viewHolder.itemView.getContext());

                viewHolder.ivSport.setColorFilter(mResources.getColor(tintResourceId));
                int textResource = UtilityHelper.getColor4ResourceId(viewHolder.itemView.getContext());

                viewHolder.tvSportName.setTextColor(mResources.getColor(textResource));
                viewHolder.itemView.getBackground().clearColorFilter();
            }
            viewHolder.tvSportName.setText(sportName);

        } catch (Exception e){
            UtilityHelper.report(e);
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

        public ViewHolder(View itemView) {
            super(itemView);

            tvSportName = itemView.findViewById(R.id.tvSportName);
            ivSport = itemView.findViewById(R.id.ivSport);
        }
    }

    public interface SportSelectedCallback {
        void onSportSelected(SportType sport);
    }
}
