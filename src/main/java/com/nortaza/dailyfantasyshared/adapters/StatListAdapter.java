/*
 * Shows a vertical list of player history entries, with each row holding its own horizontal
 * RecyclerView driven by a StatListItemAdapter. setHistoryItems, setHeaderItems and
 * setFirstStatToShow fill shared lists inside synchronized blocks. Each bind hands the row's
 * nested adapter the header keys, the stats to highlight, the compared value and that entry's
 * Stats. Only setHistoryItems calls notifyDataSetChanged, so header and highlight changes appear
 * when rows are next bound.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatListAdapter extends RecyclerView.Adapter<StatListAdapter.ViewHolder> {

    private List<PlayerHistoryItemJson> mItems = new ArrayList<>();
    private List<String> mItemHeaders = new ArrayList<>();
    private List<String> mFirstStatsToShow = new ArrayList<>();
    private double mComparedValue = 0;
    private Resources mResources = null;
    private Context mContext = null;
    private boolean mHasTeams = false;
    private int mLightColor = 0;
    private int mDarkColor = 0;

    /**
     * setHistoryItems runs before mContext is assigned and uses neither field. The two row colors
     * are resolved once here and reused for every bind.
     */
    public StatListAdapter(List<PlayerHistoryItemJson> historyItems, boolean hasTeams, Context contx){
        setHistoryItems(historyItems);
        mContext = contx;
        mHasTeams = hasTeams;
        mResources = contx.getResources();
        mLightColor = mResources.getColor(UtilityHelper.getColor8ResourceId(mContext));
        mDarkColor = mResources.getColor(UtilityHelper.getColor6ResourceId(mContext));
    }
    public void setHistoryItems(List<PlayerHistoryItemJson> historyItems){
        synchronized (mItems) {
            mItems.clear();
            if (historyItems != null && historyItems.size() > 0) {
                mItems.addAll(historyItems);
                // A first entry with null Stats is dropped, so it never reaches a nested adapter's
                // setStatItems; only index 0 is checked.
                if (mItems.get(0).Stats == null) {
                    mItems.remove(0);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, not a copy, so callers see later setHeaderItems changes.
     */
    public List<String> getHeaderList(){
        return(mItemHeaders);
    }
    public void setHeaderItems(Map<String, Double> headerStats){
        synchronized (mItemHeaders) {
            mItemHeaders.clear();
            // Header order follows the map's key iteration order.
            if (headerStats != null)
                mItemHeaders.addAll(headerStats.keySet());
        }
    }
    /**
     * Only stores the values; rows already on screen pick them up when next bound.
     */
    public void setFirstStatToShow(List<String> firstStatsToShow, double xStatAvg)
    {
        synchronized (mFirstStatsToShow) {
            mFirstStatsToShow.clear();
            if(firstStatsToShow != null)
                mFirstStatsToShow.addAll(firstStatsToShow);
        }
        mComparedValue = xStatAvg;
    }

    @Override
    public StatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mResources == null)
            mResources = parent.getResources();

        View dv = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statlist, parent, false);
        dv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        final ViewHolder holder = new ViewHolder(dv);
        // One nested adapter per holder, created with no items and refilled on every bind as
        // holders are recycled.
        holder.statListItemAdapter = new StatListItemAdapter(null, mHasTeams, mContext);
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.rvStatItems.setLayoutManager(llm);
        holder.rvStatItems.setAdapter(holder.statListItemAdapter);

        return(holder);
    }

    @Override
    public void onBindViewHolder(StatListAdapter.ViewHolder viewHolder, int position) {
        try {
            PlayerHistoryItemJson playerHistoryItemJson = null;

            synchronized (mItems) {
                playerHistoryItemJson = mItems.get(position);

            }

            // Even positions get the color8 shade and odd ones color6; position 0 is light, 1
            // dark, 2 light.
            viewHolder.itemView.setBackgroundColor(position%2==0?mLightColor:mDarkColor);
            viewHolder.itemView.setTag(playerHistoryItemJson);
            viewHolder.statListItemAdapter.setFirstStatToShow(mFirstStatsToShow, mComparedValue);
            viewHolder.statListItemAdapter.setHeaderItems(mItemHeaders);
            viewHolder.statListItemAdapter.setStatItems(playerHistoryItemJson.Stats);
            viewHolder.statListItemAdapter.setPlayerHistoryItem(playerHistoryItemJson);
        }catch (Exception ex){
            // Any failure, including an index outside mItems, is reported and leaves the recycled
            // row showing what it had before.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size under the same lock setHistoryItems holds while replacing the list.
        synchronized (mItems){
            return(mItems.size());
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rvStatItems;
        StatListItemAdapter statListItemAdapter = null;

        public ViewHolder(View itemView) {
            super(itemView);
            rvStatItems = (RecyclerView) itemView.findViewById(R.id.rvStatItems);
        }
    }
}
