/*
 * Lists sport periods as selectable rows, newest first, highlighting the selected one and passing
 * taps to a callback. setPeriods copies and reverses the given list and takes the current
 * selection from PlayerDatabase. A tap stores the tapped period as selected, refreshes all rows so
 * the highlight moves, then calls the callback. Each row shows the period name and a relative
 * "Updated …" time from PrettyTime. _periods serves as the lock in setPeriods, getSelectedPeriod
 * and getItemCount.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class PeriodRecyclerAdapter extends RecyclerView.Adapter<PeriodRecyclerAdapter.ViewHolder> {

    /**
     * May be null; a tap still moves the highlight without it.
     */
    private PeriodSelectorAdapter.SportPeriodSelectedInterface mCallback;

    private List<SportPeriod> _periods = new ArrayList<SportPeriod>();
    private Resources mResources = null;
    private SportPeriod mSelectedPeriod = null;
    /**
     * Read when holders are created, so it must be set before the list lays out its rows to change
     * their size.
     */
    private boolean mGridMode = true;

    public PeriodRecyclerAdapter(List<SportPeriod> matchups) {
        this.setPeriods(matchups);
    }

    public void setGridMode(boolean isSet) {
        this.mGridMode = isSet;
    }

    public void setCallback(PeriodSelectorAdapter.SportPeriodSelectedInterface callback) {
        mCallback = callback;
    }

    /**
     * Copies and reverses the input, e.g. [A, B, C] is stored as [C, B, A]. It does not call
     * notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setPeriods(List<SportPeriod> periods) {

        synchronized (_periods) {
            List<SportPeriod> list = new ArrayList();
            list.addAll(periods);
            Collections.reverse(list);

            _periods.clear();
            _periods.addAll(list);

            mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        }

    }

    /**
     * Empties the list and drops the selection without notifying the list.
     */
    public void clear() {
        mSelectedPeriod = null;
        this._periods.clear();

    }

    /**
     * Always records the given period as selected, even when it is absent. It returns its index by
     * equals-based lookup, or -1 when absent, and does not refresh the rows.
     */
    public int getSelectedPeriod(SportPeriod period) {

        int selectedPeriodIndex = -1;

        this.mSelectedPeriod = period;

        synchronized (_periods) {

            if (this._periods.contains(period)) {
                period = this._periods.get(this._periods.indexOf(period));
                selectedPeriodIndex = this._periods.indexOf(period);
            }
        }

        return selectedPeriodIndex;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Cached from the first parent and used for every row color in onBindViewHolder.
        if (this.mResources == null) {
            this.mResources = parent.getResources();
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_period, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is the SportPeriod set on the row in onBindViewHolder.
                final Object obj = v.getTag();

                final SportPeriod sportPeriod = (SportPeriod)obj;

                mSelectedPeriod = sportPeriod;
                notifyDataSetChanged();
                if (mCallback != null) {
                    mCallback.onSportPeriodSelected(sportPeriod);
                }
            }
        });
        PeriodRecyclerAdapter.ViewHolder viewHolder = new PeriodRecyclerAdapter.ViewHolder(view);

        // Outside grid mode each row is a fixed 60 dp high with 2 dp margins on all sides. The
        // params are set on the view itself, so they also hold for the holder returned below,
        // which wraps the same view.
        if (!mGridMode) {
            int heightDp = 60;
            int buttonHeight = (int) UtilityHelper.convertDpToPixel(heightDp, view.getContext());

            int heightMarginDp = 2;
            int buttonMarginHeight = (int) UtilityHelper.convertDpToPixel(heightMarginDp, view.getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);

            params.setMargins(buttonMarginHeight, buttonMarginHeight, buttonMarginHeight, buttonMarginHeight);

            viewHolder.llSlateParent.setLayoutParams(params);
        }

        return new PeriodRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeriodRecyclerAdapter.ViewHolder holder, int position) {

        try {
            SportPeriod sportPeriod = this._periods.get(position);
            holder.itemView.setTag(sportPeriod);
            holder.tvSlateName.setText(sportPeriod.getName());

            // The update time is read as epoch milliseconds and formatted relative to now, e.g.
            // "Updated 5 minutes ago".
            Date createdAt =  new Date(sportPeriod.getLastUpdateTime());
            PrettyTime p = new PrettyTime(new Date());
            String value = p.format(createdAt);
            holder.tvSlateTime.setText(String.format("Updated %s", value));

            holder.tvSlateGameCnt.setVisibility(View.GONE);

            int colorResourceId = UtilityHelper.getColor1ResourceId(holder.itemView.getContext());

            // Selection is matched by getID, not object identity. Both branches set every color
            // and the background filter because recycled holders may carry the other state.
            if (sportPeriod != null && mSelectedPeriod != null && (mSelectedPeriod.getID() == sportPeriod.getID())) {
                holder.tvSlateName.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                holder.tvSlateGameCnt.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                holder.tvSlateTime.setTextColor(mResources.getColor(R.color.fscLineStar_white));

                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(holder.itemView.getContext(), UtilityHelper.getAccentColorFromTheme(holder.itemView.getContext()), holder.itemView);
            }
            else {

                holder.itemView.getBackground().clearColorFilter();
                holder.tvSlateName.setTextColor(mResources.getColor(colorResourceId));
                holder.tvSlateGameCnt.setTextColor(mResources.getColor(colorResourceId));
                holder.tvSlateTime.setTextColor(mResources.getColor(colorResourceId));
            }

            holder.tvSlateStatus.setText("");

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        if (this._periods == null) {
            return 0;
        }
        // Locked so the size is not read while setPeriods is between clearing and refilling the
        // list.
        synchronized (this._periods) {
            return this._periods.size();
        }
    }

    /**
     * Holds the row's name, time, game count and status labels, plus the parent layout that list
     * mode resizes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSlateName;
        TextView tvSlateTime;
        TextView tvSlateGameCnt;
        TextView tvSlateStatus;
        LinearLayout llSlateParent;

        public ViewHolder(View itemView) {
            super(itemView);

            tvSlateName = (TextView) itemView.findViewById(R.id.tvSlateName);
            tvSlateStatus = (TextView) itemView.findViewById(R.id.tvSlateStatus);
            tvSlateTime = (TextView) itemView.findViewById(R.id.tvSlateTime);
            tvSlateGameCnt = (TextView) itemView.findViewById(R.id.tvSlateGameCnt);
            llSlateParent = (LinearLayout) itemView.findViewById(R.id.llSlateParent);


        }
    }
}
