/*
 * Lists teams for a best-ball depth chart, each row showing the team name, logo and a nested
 * vertical RecyclerView of that team's players. Each row holder creates its own
 * BestBallDepthChartItemsAdapter once, and onBindViewHolder hands it the bound team's DepthChart
 * list, which replaces the nested rows on every rebind. Teams arrive through setItems, which swaps
 * the whole list and refreshes all rows.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class BestBallDepthChartsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private SportPeriod mSportPeriod = null;
    private SlateJson mSelectedSlate = null;
    private boolean mIsSubscribed = false;
    /**
     * Passed to every nested item adapter, whose row taps cast it to Activity to open player
     * details.
     */
    private Context mContext = null;

    //region Private Properties
    private List<DepthChartTeamInfo> depthChartList = new ArrayList<>();
    /**
     * getItemViewType always returns DEPTHCHART, so every team row uses the bestball_depth_team
     * layout.
     */
    private final int EMPTY = 0;
    private final int HEADER = 1;
    private final int PREMIUM = 2;
    private final int DEPTHCHART = 3;
    //endregion

    //region Constructors & Initializers

    public BestBallDepthChartsAdapter(Context context)
    {
        this.mContext = context;
    }
    //endregion

    //region Override Functions
    @Override
    public int getItemCount()
    {
        return depthChartList != null ? depthChartList.size() : 0;
    }

    /**
     * Clears and refills the same list object, then refreshes every team row and, through
     * rebinding, every nested player list.
     */
    public void setItems(List<DepthChartTeamInfo> items) {
        depthChartList.clear();
        depthChartList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        int count = getItemCount();
        return DEPTHCHART;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bestball_depth_team, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        int itemCount = getItemCount();
        try
        {
            // Setting the nested adapter's items on each bind lets a recycled team row show
            // another team's players; a null DepthChart throws inside setItems and is caught and
            // printed below.
            DepthChartTeamInfo depthChartTeamInfo = depthChartList.get(position);
            if(depthChartTeamInfo != null)
            {
                ViewHolder vh = (ViewHolder) holder;
                vh.tvTeamName.setText(depthChartTeamInfo.Name);
                ViewHelper.populateTeamImagePrimary(mSportPeriod, depthChartTeamInfo.TeamId, vh.ivTeamImg, null);
                vh.bestBallDepthChartItemsAdapter.setItems(depthChartTeamInfo.DepthChart);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    //endregion

    //region Holder
    private class ViewHolder extends RecyclerView.ViewHolder
    {
        //region View Members
        public LinearLayout llTeam;
        public ImageView ivTeamImg;
        public TextView tvTeamName;
        public RecyclerView recyclerBBSalaries;
        public BestBallDepthChartItemsAdapter bestBallDepthChartItemsAdapter;
        //endregion

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.llTeam = itemView.findViewById(R.id.llTeam);
            this.ivTeamImg = itemView.findViewById(R.id.ivTeamImg);
            this.tvTeamName = itemView.findViewById(R.id.tvTeamName);

            recyclerBBSalaries = itemView.findViewById(R.id.recyclerBBSalaries);
            // Built once per holder, not per bind, so a recycled row keeps reusing the same nested
            // adapter and layout manager.
            bestBallDepthChartItemsAdapter = new BestBallDepthChartItemsAdapter(mContext);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerBBSalaries.setLayoutManager(linearLayoutManager);
            recyclerBBSalaries.setAdapter(bestBallDepthChartItemsAdapter);
        }
    }
    //endregion
}
