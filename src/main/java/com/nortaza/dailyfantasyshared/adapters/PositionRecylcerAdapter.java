/*
 * Shows position filters as a row of tappable items and keeps the list of selected filters.
 * onBindViewHolder stores each PositionFilter as its view's tag. The click listener from
 * onCreateViewHolder reads that tag, updates mSelectedFilters by toggling (multi-select) or by
 * replacing the selection, and then either informs the PositionChangedCallback or, when none is
 * set, writes the filter to PlayerDatabase. It then rebinds every row. In combined mode one
 * segmented layout is used, and widths can be split from mSingleElementSize so all items share one
 * row.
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

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.ArrayList;
import java.util.List;

public class PositionRecylcerAdapter extends RecyclerView.Adapter<PositionRecylcerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. A null list makes getItemCount return 0.
     */
    private List<PositionFilter> items;

    private PositionChangedCallback mCallback = null;
    /**
     * A plain list, so setSelectedFilters can leave duplicates in it. Toggling removes only the
     * first matching entry.
     */
    private List<PositionFilter> mSelectedFilters = new ArrayList<PositionFilter>();
    private boolean mAllowMultiSelect = false;
    private boolean mAllVisibleAtOnce = false;
    /**
     * Total pixel width to share among items in combined mode. 0 leaves each item at its layout
     * width.
     */
    private int mSingleElementSize = 0;
    /**
     * A resolved colour value, not a resource id. It is used only for unselected items in the
     * non-combined layout.
     */
    private int mUnselectedColor = 0;

    public PositionRecylcerAdapter(List<PositionFilter> items, Context context) {
        this.items = items;
        mContext = context;
        mUnselectedColor = UtilityHelper.getPrimaryColorFromTheme(context);
    }

    /**
     * Resolves the colour resource at once through Context.getColor, so later theme changes are
     * not picked up.
     */
    public void setUnselectedColor(int colorResource) {
        mUnselectedColor = mContext.getColor(colorResource);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionName;
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPositionName = (TextView) itemView.findViewById(R.id.tvPositionName);
            llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
        }
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh.
     */
    public void setItems(List<PositionFilter> items) {
        this.items = items;
    }

    public List<PositionFilter> getItems() {
        return this.items;
    }

    /**
     * Replaces the selection with the single default, and a null default clears it. Once a
     * callback is set, clicks stop writing to PlayerDatabase.
     */
    public void setCustomPositionManager(PositionChangedCallback callback, PositionFilter defaultPosition) {
        mCallback = callback;
        setSelectedFilter(defaultPosition);
    }

    public void setAllowMultiSelected(boolean allow) {
        mAllowMultiSelect = allow;
    }
    public void setAllVisibleAtOnce(boolean value) { mAllVisibleAtOnce = value; }
    public void setSingleElementSize(int width) { mSingleElementSize = width; }

    /**
     * Copies the entries into the internal list, so later changes to the argument do not move the
     * selection. A null argument makes addAll throw.
     */
    public void setSelectedFilters(List<PositionFilter> positions) {
        mSelectedFilters.clear();
        mSelectedFilters.addAll(positions);
    }
    public void setSelectedFilter(PositionFilter position) {
        mSelectedFilters.clear();
        if (position != null) {
            mSelectedFilters.add(position);
        }
    }
    /**
     * Membership here uses List.contains and remove, and so PositionFilter.equals. Binding also
     * counts a name-and-depth match as selected.
     */
    public void toggleSelectedFilter(PositionFilter position) {
        if (!mSelectedFilters.contains(position)) {
            mSelectedFilters.add(position);
        } else {
            mSelectedFilters.remove(position);
        }
    }

    @Override
    public PositionRecylcerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // The layout is fixed when a holder is created. A holder made before setAllVisibleAtOnce
        // changes keeps its old layout until it is recreated.
        if (mAllVisibleAtOnce) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_positionfilter_combined, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_positionfilter, parent, false);
        }

        final ViewHolder vh = new ViewHolder(v);

        // The tag is read at click time, so the click acts on whichever filter was last bound to
        // this view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PositionFilter p = (PositionFilter) v.getTag();
                    if (mAllowMultiSelect) {
                        toggleSelectedFilter(p);
                    } else {
                        setSelectedFilter(p);
                    }

                    // The callback gets the clicked filter even when multi-select just toggled it
                    // off, plus a snapshot copy of the selection that cannot alter
                    // mSelectedFilters.
                    if (mCallback != null) {
                        mCallback.onPositionChanged(p);
                        mCallback.onSelectedFiltersChanged(new ArrayList<>(mSelectedFilters));
                    } else {
                        PlayerDatabase.getInstance().setPositionFilter(p);
                    }

                    // All rows rebind because a single-select click can deselect a row other than
                    // the one tapped.
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    // Click errors are reported instead of thrown, so the selection may already be
                    // changed when a later step fails.
                    UtilityHelper.report(ex);
                }
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(PositionRecylcerAdapter.ViewHolder viewHolder, final int i) {
        try {
            final PositionFilter position = items.get(i);
            // The click listener reads this tag back.
            viewHolder.itemView.setTag(position);
            Resources r = viewHolder.itemView.getResources();
            Context ctx = viewHolder.itemView.getContext();

            // 10 dp of padding plus 2 dp per item comes off the total before the split. With 1000
            // px, 4 items and a density factor of 2: buffer = 20 + 16 = 36, and each item gets
            // (1000 - 36) / 4 = 241 px.
            if (mAllVisibleAtOnce && mSingleElementSize > 0) {
                int buffer = (int)UtilityHelper.convertDpToPixel(10, ctx);
                buffer += (int)(UtilityHelper.convertDpToPixel((getItemCount()*2), ctx));

                int elementSize = (mSingleElementSize - buffer);
                if (getItemCount() != 0) {
                    elementSize /= getItemCount();
                } else {
                    elementSize = 100;
                }

                // Assumes llParent sits inside a LinearLayout. The existing params object is
                // changed in place.
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) viewHolder.llParent.getLayoutParams();

                params.width = elementSize;
            }

            viewHolder.tvPositionName.setText(position.mFilterText);

            boolean isSelected = false;

            // A selected entry also matches by position name (ignoring case) and by equal depth,
            // not only by equals.
            if (mSelectedFilters != null) {
                for (PositionFilter temp : mSelectedFilters) {
                    if (temp.mPositionName.equalsIgnoreCase(position.mPositionName) && temp.mPositionDepth == position.mPositionDepth) {
                        isSelected = true;
                        break;
                    }
                }
            }

            // The "Offense" filter is shown as "Bats" only in the combined layout.
            if (mAllVisibleAtOnce) {
                if (position.mFilterText.equalsIgnoreCase("Offense")) {
                    //change displayed name
                    viewHolder.tvPositionName.setText("Bats");
                }

                //pick the segment background by position in the row
                if (i == 0) {
                    //first one
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_left);
                } else if (i == items.size() - 1) {
                    // With a single item, index 0 wins, so it gets only the left segment.
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_right);
                } else {
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_center);
                }

                // A row counts as selected if either check matches. Unselected rows use the
                // theme's control-normal colour rather than mUnselectedColor.
                if (!mSelectedFilters.contains(position) && !isSelected) {
                    viewHolder.tvPositionName.setTextColor(r.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(ctx,
                            UtilityHelper.getControlNormalColorFromTheme(ctx),
                            viewHolder.llParent);
                } else {
                    viewHolder.tvPositionName.setTextColor(r.getColor(R.color.fscLineStar_white));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(ctx,
                            UtilityHelper.getAccentColorFromTheme(ctx),
                            viewHolder.llParent);
                }

            } else {
                // Same selection test as in the combined branch, but unselected rows take
                // mUnselectedColor.
                if (!mSelectedFilters.contains(position) && !isSelected) {
                    viewHolder.tvPositionName.setTextColor(r.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(ctx, mUnselectedColor, viewHolder.llParent);
                } else {
                    viewHolder.tvPositionName.setTextColor(r.getColor(R.color.fscLineStar_white));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(ctx, UtilityHelper.getAccentColorFromTheme(ctx), viewHolder.llParent);
                }
            }
        } catch (Exception ex) {
            // On error the row can be left half bound, with text or colours from its previous
            // item.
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
     * onSelectedFiltersChanged gets a fresh copy after every click, whether single-select or
     * multi-select.
     */
    public interface PositionChangedCallback {
        void onPositionChanged(PositionFilter position);
        void onSelectedFiltersChanged(List<PositionFilter> selectedFilters);
    }
}
