/*
 * Fills a vertical list of team rows. Each row shows a team's name, logo and score for either the
 * regular season or the playoffs, plus a nested horizontal list of that team's games. setItems
 * copies the teams and the playoffs flag, and onBindViewHolder reads both to choose the score, the
 * games list and a red, neutral or green background. The first row bound saves its inner layout
 * manager state into the inherited state field. Each later row restores that state when it is
 * created and when it is bound, so all inner lists open at the same scroll position.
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
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.List;

public class BestBallHeatmapItemAdapter  extends SyncedHorizontalScrollRecyclerAdapter {
    private SportPeriod mSportPeriod = null;
    private SlateJson mSelectedSlate = null;
    private boolean mIsSubscribed = false;
    private Context mContext = null;
    private List<TeamSmallJson> heatmapList = new ArrayList<>();
    protected BestBallHeatmapItemAdapter.ViewClickedInterface mCallback = null;
    private boolean isPlayoffs = false;

    public BestBallHeatmapItemAdapter(Context androidContext) {
        mContext = androidContext;
    }


    /**
     * Row holder. The inner list gets its games adapter and horizontal layout manager once, at
     * creation; binding only swaps the items.
     */
    private class ViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {
        TextView tvTotalImplied;
        TextView tvTotalLabel;
        TextView tvTeamName;
        ImageView ivTeamImg;
        LinearLayout llRankPos;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTotalImplied = itemView.findViewById(R.id.tvTotalImplied);
            tvTotalLabel = itemView.findViewById(R.id.tvTotalLabel);
            tvTeamName = itemView.findViewById(R.id.tvTeamName);
            ivTeamImg = itemView.findViewById(R.id.ivTeamImg);
            llRankPos = itemView.findViewById(R.id.llRankPos);

            recyclerHorizontalStats = itemView.findViewById(R.id.recyclerHorizontalGames);
            horizontalGamesAdapter = new HorizontalGamesAdapter(itemView.getContext());
            if (recyclerHorizontalStats != null) {

                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(itemView.getContext());
                horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerHorizontalStats.setLayoutManager(horizontalLayoutManager);
                recyclerHorizontalStats.setAdapter(horizontalGamesAdapter);

                // Restores the shared scroll state, if one was saved, so a newly created row
                // starts aligned with the rows already on screen.
                if (state != null)
                    horizontalLayoutManager.onRestoreInstanceState(state);

                // Rows created before setCallback is called are never reported to the callback.
                if (mCallback != null)
                    mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }

        }

    }

    public interface ViewClickedInterface {
        public void onStatRecyclerViewCreated(RecyclerView rvStats);
    }

    public void setCallback(BestBallHeatmapItemAdapter.ViewClickedInterface callback) {
        mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return heatmapList != null ? heatmapList.size() : 0;
    }

    /**
     * Copies the caller's list instead of keeping it, so later changes to newhm don't reach the
     * adapter. newhm must not be null, because addAll throws on null. The flag picks season or
     * playoff data for every row.
     */
    public void setItems(List<TeamSmallJson> newhm, boolean isPlayoffs) {
        heatmapList.clear();
        heatmapList.addAll(newhm);
        this.isPlayoffs = isPlayoffs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bestball_heatmap_team, viewGroup, false);

        return new BestBallHeatmapItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final int total = getItemCount();
        try {
            BestBallHeatmapItemAdapter.ViewHolder holder = (BestBallHeatmapItemAdapter.ViewHolder) viewHolder;
            // Resets to placeholders first, so a recycled row never keeps a previous team's text
            // when the team entry is null.
            holder.tvTeamName.setText(String.format("-"));
            holder.tvTotalImplied.setText(String.format("-"));

            TeamSmallJson team = heatmapList.get(i);
            // Stays 0 for a null team, and the colour rules below leave 0 neutral.
            double importance = 0;

            if (team != null) {
                if (isPlayoffs)
                    importance = team.playoffsImp;
                else
                    importance = team.seasonImp;

                // Shows two decimals in the default locale; for example, 312.456 shows as 312.46.
                holder.tvTotalImplied.setText(String.format("%.2f", importance));
                holder.tvTeamName.setText(team.Name);
                ViewHelper.populateTeamImagePrimary(this.mSportPeriod, team.Id, holder.ivTeamImg, null);


                holder.horizontalGamesAdapter.setItems(isPlayoffs ? team.playoffs : team.weeks);
            }

            // Season scores of 250 or less turn red and scores of 325 or more turn green. Playoff
            // scores of 64 or less turn red and 75 or more turn green. Anything in between, and
            // exactly 0, keeps colorEven. For example, a season score of 300 or a playoff score of
            // 70 stays neutral.
            int colorEven = UtilityHelper.getColor8ResourceId(mContext);
            int colorOdd = UtilityHelper.getColor1ResourceId(mContext);
            int color = colorEven;
            int colorPerformanceResourceId = colorEven;

            // Low implied totals are tinted red, high ones green
            if (((!isPlayoffs && importance <= 250) || (isPlayoffs && importance <= 64)) && importance != 0) {
                colorPerformanceResourceId = UtilityHelper.getColorLightRedResourceId(mContext);
                color = colorPerformanceResourceId;
            } else if ((!isPlayoffs && importance >= 325) || (isPlayoffs && importance >= 75)) {
                colorPerformanceResourceId = UtilityHelper.getColorLightGreenResourceId(mContext);
                color = colorPerformanceResourceId;
            }

            // The tint goes on the rank/score block, while the score and its label always use
            // colorOdd text.
            UtilityHelper.ApplyBackgroundColorFilter(mContext, color, holder.llRankPos);


            holder.tvTotalLabel.setTextColor(mContext.getColor(colorOdd));
            holder.tvTotalImplied.setTextColor(mContext.getColor(colorOdd));

            // The first row bound with no saved state captures its inner scroll position, and
            // every later bind pushes that same position back into its row.
            if (state != null)
                holder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
            else
                state = holder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();


        } catch (Exception e) {
            // Any failure, such as a missing view or a bad position, is only logged, and the row
            // keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }
}
