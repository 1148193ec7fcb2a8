/*
 * Shows sport periods in a RecyclerView, one row per period, with the name in orange when it is
 * the selected period and gray otherwise. Callers fill the rows with setPeriods, mark one with
 * setSelectedPeriod and register a callback, and a row tap hands the period bound to that row to
 * the callback. Every access to _periods is synchronized on the list itself, and each setter calls
 * notifyDataSetChanged so visible rows rebind.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class PeriodSelectorAdapter extends RecyclerView.Adapter<PeriodSelectorAdapter.PeriodSelectorAdapterHolder>  {

    private Context mContext;
    /**
     * The list object is never replaced, only cleared and refilled, which keeps it usable as the
     * lock for every access.
     */
    private List<SportPeriod> _periods = new ArrayList<>();
    private SportPeriod mSelectedPeriod = null;

    private SportPeriodSelectedInterface mCallback = null;

    public PeriodSelectorAdapter(Context context)  {
        mContext = context;
    }

    public void setPeriods(List<SportPeriod> periods)  {
        synchronized (_periods) {
            _periods.clear();
            // Copies the caller's elements, so later adds or removes on the caller's list don't
            // change the rows.
            _periods.addAll(periods);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the period's position found by equals, or 0 when it isn't in the list. The highlight
     * in onBindViewHolder compares by reference instead, so an equal but different instance gets
     * an index without being highlighted.
     */
    public int setSelectedPeriod(SportPeriod period)  {

        mSelectedPeriod = period;
        int ret = 0;

        synchronized (_periods) {

            if (_periods.contains(period)) {
                ret = _periods.indexOf(period);
            }
            else  {
                ret = 0;
            }
        }

        notifyDataSetChanged();

        return ret;
    }

    public void setCallback(SportPeriodSelectedInterface callback)  {
        mCallback = callback;
    }

    @Override
    public PeriodSelectorAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            PeriodSelectorAdapterHolder holder = null;
            holder = new PeriodSelectorAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sportperiod, parent, false));

            PeriodSelectorAdapterHolder finalHolder = holder;
            finalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads mSportPeriod at click time, so a recycled holder reports the period it
                    // was last bound to.
                    if (mCallback != null)
                        mCallback.onSportPeriodSelected(finalHolder.mSportPeriod);
                }
            });

            return holder;
        }
        catch (Exception ex)  {
            UtilityHelper.report(ex);
            return null;
        }
    }

    @Override
    public int getItemCount() {

        int ret = 0;

        if (_periods != null)       {
            synchronized (_periods) {
                ret = _periods.size();
            }
        }

        return ret;
    }

    @Override
    public void onBindViewHolder(PeriodSelectorAdapterHolder holder, int position) {


        try {

            SportPeriod period = null;

            synchronized (_periods) {
                period = _periods.get(position);
            }

            holder.mSportPeriod = period;

            holder.tvPeriodName.setText(period.getName());

            // The last update time is taken as epoch milliseconds and phrased relative to now by
            // PrettyTime.
            Date date = new Date(period.getLastUpdateTime());
            PrettyTime p = new PrettyTime(new Date());
            String prettyTimeFormat = p.format(date);
            holder.tvTimeUpdated.setText(String.format("Updated %s", prettyTimeFormat));

            if (period == mSelectedPeriod)  {
                holder.tvPeriodName.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_orange));
            }
            else  {
                holder.tvPeriodName.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_gray10));
            }

            holder.tvTimeUpdated.setVisibility(View.GONE);
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    public interface SportPeriodSelectedInterface {
        void onSportPeriodSelected(SportPeriod period);
    }

    public class PeriodSelectorAdapterHolder extends RecyclerView.ViewHolder {

        TextView tvPeriodName;
        TextView tvTimeUpdated;

        /**
         * Set on every bind and read by the row's click listener.
         */
        SportPeriod mSportPeriod = null;

        public PeriodSelectorAdapterHolder(View itemView) {
            super(itemView);
            tvPeriodName = (TextView) itemView.findViewById(R.id.tvPeriodName);
            tvTimeUpdated = (TextView) itemView.findViewById(R.id.tvTimeUpdated);
        }
    }



}
