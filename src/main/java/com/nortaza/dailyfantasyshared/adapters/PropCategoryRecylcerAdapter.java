/*
 * Shows prop-bet categories as selectable chips, each labelled with its stat name and its prop
 * count for the current period's active sportsbook. Selection is a single category Id. The click
 * listener reads the category that onBindViewHolder stored as the view's tag, records its Id,
 * informs the callback, rebinds every row and vibrates the phone. When nothing is selected (-1),
 * any category with Id ≤ 0 is drawn as selected, which lets a default "all" style entry appear
 * chosen.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerSourceEnum;

import java.util.List;

public class PropCategoryRecylcerAdapter  extends RecyclerView.Adapter<PropCategoryRecylcerAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionName;
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPositionName = (TextView) itemView.findViewById(R.id.tvPositionName);
            llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
        }
    }

    private List<SportPropBetTypeJson> items;

    private SportPropBetTypeCallback mCallback = null;
    /**
     * -1 means no explicit selection.
     */
    private int mSelectedFilter = -1;
    private boolean mAllowMultiSelect = false;
    private boolean mAllVisibleAtOnce = false;
    private int mSingleElementSize = 0;
    /**
     * Supplies the active sportsbook for the prop counts. When it is null, counts use Unknown.
     */
    private SportPeriod mCurrentPeriod = null;

    public PropCategoryRecylcerAdapter(List<SportPropBetTypeJson> items) {
        this.items = items;
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh after swapping items or the
     * period.
     */
    public void setItems(List<SportPropBetTypeJson> items, SportPeriod currentPeriod) {
        this.items = items;
        mCurrentPeriod = currentPeriod;
    }

    public void setCallback(SportPropBetTypeCallback callback) {
        mCallback = callback;
    }

    public void setAllowMultiSelected(boolean allow) {
        mAllowMultiSelect = allow;
    }
    public void setAllVisibleAtOnce(boolean value) {
        mAllVisibleAtOnce = value;
    }
    public void setSingleElementSize(int width) {
        mSingleElementSize = width;
    }
    /**
     * Only stores the Id. Rows repaint on the next bind, and -1 restores the default highlight on
     * Id ≤ 0 entries.
     */
    public void setSelectedFilter(int categoryId) {
        mSelectedFilter = categoryId;
    }

    @Override
    public PropCategoryRecylcerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_propcategoryfilter, parent, false);

        final PropCategoryRecylcerAdapter.ViewHolder vh = new PropCategoryRecylcerAdapter.ViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SportPropBetTypeJson p = (SportPropBetTypeJson) v.getTag();
                    // A click always replaces the selection with the tapped Id.
                    setSelectedFilter(p.Id);

                    if (mCallback != null) {
                        mCallback.onSportPropBetTypeReceived(p);
                    }

                    // Every row rebinds so the previously selected chip loses its highlight.
                    notifyDataSetChanged();
                    // Vibrates only after the callback and rebind succeed. An exception skips it
                    // and is reported.
                    VibrationHelper.vibratePhone(v.getContext());
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });



        return vh;
    }

    @Override
    public void onBindViewHolder(PropCategoryRecylcerAdapter.ViewHolder viewHolder, int i) {
        try {
            final SportPropBetTypeJson sportPropBetType = items.get(i);
            viewHolder.itemView.setTag(sportPropBetType);
            Resources r = viewHolder.itemView.getResources();
            Context ctx = viewHolder.itemView.getContext();

            SportPropWagerSourceEnum wagerSource =
                    mCurrentPeriod != null ? mCurrentPeriod.getActiveSportBookType() : SportPropWagerSourceEnum.Unknown;
            // A category named Points with 12 props for the active book is labelled "Points (12)".
            viewHolder.tvPositionName.setText(String.format("%s (%d)", sportPropBetType.StatName, sportPropBetType.getPropCountForBook(wagerSource)));
            // with no selection, a category with no positive id counts as selected
            if (mSelectedFilter == sportPropBetType.Id || (mSelectedFilter == -1 && sportPropBetType.Id <= 0)) {
                //is selected
                viewHolder.tvPositionName.setTextColor(r.getColor(R.color.fscLineStar_white));
                // With Ids 0, 5 and 7 and no selection, only Id 0 is highlighted. After tapping 5,
                // only 5 is.
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(ctx, r.getColor(UtilityHelper.getAccentColorResourceId(ctx)), viewHolder.llParent);
            } else {
                //not selected
                viewHolder.tvPositionName.setTextColor(r.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                // Drops any accent tint a selected bind put on the current background, then swaps
                // in the outline drawable so a recycled row does not stay filled.
                viewHolder.llParent.getBackground().clearColorFilter();
                viewHolder.llParent.setBackgroundResource(R.drawable.v95_propcategory_outline);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Receives the tapped category after its Id is stored but before the rows are redrawn.
     */
    public interface SportPropBetTypeCallback {
        void onSportPropBetTypeReceived(SportPropBetTypeJson sportPropBetType);
    }
}
