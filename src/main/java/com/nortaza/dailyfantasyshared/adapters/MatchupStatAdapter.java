/*
 * A RecyclerView adapter that shows one row per stat column of a period matchup. Each row pairs
 * the column name from the matchup data with the value and rank at the same index in one player's
 * matchup item. setMatchupData supplies both objects and the selected column, then rebinds every
 * row. onBindViewHolder colors the value by its rank using the palette that updateColors computes;
 * the constructor and the color setters rerun updateColors so the palette follows the background
 * flag. When sort-on-tap is on, tapping a row reads its position from the view tag and asks the
 * player database to sort this matchup by that column.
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
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;

public class MatchupStatAdapter extends RecyclerView.Adapter<MatchupStatAdapter.ViewHolder> {
    public interface StatSelectedInterface {
        void onStatSelected(String statName);
    }

    private PeriodMatchupDataJson _pmd = null;
    private PlayerMatchupItemJson _pmi = null;
    /**
     * Index of the column currently used for sorting; -1 matches no position, so no row gets
     * highlighted.
     */
    private int _selCol = -1;
    /**
     * When false, taps change nothing and no row shows the sorting indicator.
     */
    private boolean _changeSortOnTap = true;

    private int mBadColor;
    private int mVeryBadColor;
    private int mGoodColor;
    private int mVeryGoodColor;
    private int mOKColor;
    private int mNoColor;
    private int mStatNameColor;
    private Resources mResources = null;

    private GameRecyclerAdapter.GameSelectedInterface mCallback;
    private Context mContext;

    private boolean mLightBackground = false;

    public MatchupStatAdapter(Context context) {
        mContext = context;
        updateColors();
    }

    /**
     * Flips the rank-to-color mapping in onBindViewHolder so that rank 1 shows as the worst color
     * instead of the best.
     */
    private boolean _reverseColors = false;
    /**
     * The flag is read only at bind time, so rows already on screen keep their colors until the
     * adapter rebinds them.
     */
    public void setReverseColors(boolean v) {
        _reverseColors = v;
        updateColors();
    }

    public void setChangeSortOnTap(boolean v) {
        _changeSortOnTap = v;
    }

    /**
     * Switches the bad, OK, good and very-good colors and the stat name color; the very-bad and
     * no-rank colors are the same for both backgrounds.
     */
    public void setLightBackround(boolean v) {
        mLightBackground = v;
        updateColors();
    }

    /**
     * Resolves all colors into int fields once, so binding only copies ints; it has to run again
     * after mLightBackground changes, which setLightBackround does.
     */
    public void updateColors() {
        Resources res = mContext.getResources();

        if (mLightBackground) {
            mVeryBadColor = res.getColor(R.color.fscLineStar_verybad);
            mBadColor = res.getColor(R.color.fscLineStar_red);
            mOKColor = res.getColor(R.color.fscLineStar_yellowText);
            mGoodColor = res.getColor(R.color.fscLineStar_lightgreen);
            mVeryGoodColor = res.getColor(R.color.fscLineStar_darkGreen);
            mNoColor = res.getColor(R.color.fscLineStar_gray4);
            mStatNameColor = res.getColor(R.color.fscLineStar_gray4);
        } else {
            mVeryBadColor = res.getColor(R.color.fscLineStar_verybad);
            mBadColor = res.getColor(R.color.fscLineStar_bad);
            mOKColor = res.getColor(R.color.fscLineStar_yellow);
            mGoodColor = res.getColor(R.color.fscLineStar_good);
            mVeryGoodColor = res.getColor(R.color.fscLineStar_verygood);
            mNoColor = res.getColor(R.color.fscLineStar_gray4);
            mStatNameColor = res.getColor(R.color.fscLineStar_gray1);
        }
    }

    /**
     * Replaces the data source as a whole and rebinds every row, so Columns, Values and Ranks are
     * expected to line up by index.
     */
    public void setMatchupData(PeriodMatchupDataJson pmd, PlayerMatchupItemJson pmi, int selCol) {
        _pmd = pmd;
        _pmi = pmi;
        _selCol = selCol;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        if (mResources == null)
            mResources = parent.getResources();

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_statview, parent, false);
        final ViewHolder vh = new ViewHolder(itemView);
        // The listener is attached once per created view, not per bind, so it reads the row
        // position from the tag set in onBindViewHolder rather than capturing one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (_changeSortOnTap) {
                        Integer holderId = (Integer) v.getTag();
                        // For example, tapping the third row passes tag 2 together with the
                        // matchup id. _selCol is not changed here, so the highlight moves only
                        // when setMatchupData is called again.
                        PlayerDatabase.getInstance().setAdvancedSortMode(getMatchupId(), holderId, true);
                    }
                } catch (Exception e) {
                    // Any failure in the cast or the sort change is reported instead of escaping
                    // the click handler.
                    UtilityHelper.report(e);
                }
            }
        });
        return vh;
    }

    /**
     * Returns an empty id while no matchup data has been set.
     */
    private String getMatchupId() {
        if (_pmd != null) {
            return _pmd.Id;
        }
        return "";
    }

    @Override
    public void onBindViewHolder(MatchupStatAdapter.ViewHolder holder, int position) {
        // Get the data model based on position

        try {
            // Records the adapter position for the click listener created in onCreateViewHolder.
            holder.itemView.setTag(position);

            int valueColor = mNoColor;

            // The same position indexes three lists. If _pmi is null or its lists are shorter, the
            // catch below leaves the row with whatever the earlier steps set.
            String statName = _pmd.Columns.get(position);
            String statValue = _pmi.Values.get(position);
            // Ranks outside 1 to 5 match no case and keep mNoColor.
            int statRank = _pmi.Ranks.get(position);
            // Set item views based on your views and data model
            holder.tvStatName.setText(statName);
            holder.tvStatValue.setText(statValue);

            // Normal order maps rank 1 to very good through rank 5 to very bad. For example, rank
            // 2 is good here and bad when reversed, while rank 3 is OK either way.
            if (!_reverseColors) {
                switch (statRank)
                {
                    case 1:
                        valueColor = mVeryGoodColor;
                        break;
                    case 2:
                        valueColor = mGoodColor;
                        break;
                    case 3:
                        valueColor = mOKColor;
                        break;
                    case 4:
                        valueColor = mBadColor;
                        break;
                    case 5:
                        valueColor = mVeryBadColor;
                        break;
                }
            } else {
                switch (statRank)
                {
                    case 1:
                        valueColor = mVeryBadColor;
                        break;
                    case 2:
                        valueColor = mBadColor;
                        break;
                    case 3:
                        valueColor = mOKColor;
                        break;
                    case 4:
                        valueColor = mGoodColor;
                        break;
                    case 5:
                        valueColor = mVeryGoodColor;
                        break;
                }
            }

            holder.tvStatName.setTextColor(mStatNameColor);
            holder.tvStatValue.setTextColor(valueColor);

            // Only the selected column is highlighted, and only when tapping changes the sort.
            if (_changeSortOnTap && _selCol == position) {
                holder.llBaseView.setBackgroundResource(R.drawable.rounded_sortingby_indictor);
            } else {
                // Resource 0 clears the background, which is needed because a recycled view may
                // still carry the indicator from another position.
                holder.llBaseView.setBackgroundResource(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the column names only; the lengths of _pmi's lists are not checked
        // here.
        return _pmd != null ? _pmd.Columns.size() : 0;
    }


    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        TextView tvStatName;
        TextView tvStatValue;
        LinearLayout llBaseView;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tvStatName = (TextView) itemView.findViewById(R.id.tvStatName);
            tvStatValue = (TextView) itemView.findViewById(R.id.tvStatValue);
            // The row container whose background shows the sorting indicator.
            llBaseView = (LinearLayout)itemView.findViewById(R.id.llBaseView);
        }
    }
}
