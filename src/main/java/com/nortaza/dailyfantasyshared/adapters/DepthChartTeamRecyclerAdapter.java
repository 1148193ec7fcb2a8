/*
 * A RecyclerView adapter that shows depth-chart teams as tappable team-logo chips and lets the
 * user pick one. Tapping a chip stores its TeamId as the selected filter, rebinds every row so
 * only the matching chip is highlighted, then passes the id to the registered TeamClickedInterface
 * and vibrates the phone. Binding draws the team image from the currently selected SportPeriod and
 * chooses an accent-tinted or outlined background for each chip.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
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
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerSourceEnum;

import java.util.List;

public class DepthChartTeamRecyclerAdapter extends RecyclerView.Adapter<DepthChartTeamRecyclerAdapter.ViewHolder> {
    private List<DepthChartTeamInfo> items;

    public DepthChartTeamRecyclerAdapter(List<DepthChartTeamInfo> items) {
        this.items = items;
    }

    /**
     * -1 means no team is chosen. In that state, rows whose TeamId is zero or negative get the
     * highlight instead.
     */
    private int mSelectedFilter = -1;
    private boolean mAllowMultiSelect = false;
    private boolean mAllVisibleAtOnce = false;
    private int mSingleElementSize = 0;

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must trigger a refresh for
     * the change to show.
     */
    public void setItems(List<DepthChartTeamInfo> items) {
        this.items = items;
    }

    public void setAllowMultiSelected(boolean b) {
        mAllowMultiSelect = b;
    }

    public void setAllVisibleAtOnce(boolean b) {
        mAllVisibleAtOnce = b;
    }

    public void setSingleElementSize(int size) {
        mSingleElementSize = size;
    }

    /**
     * Only stores the id; the highlight changes on the next bind.
     */
    public void setSelectedFilter(int filter) {
        mSelectedFilter = filter;
    }

    public interface TeamClickedInterface {
        void onTeamSelected(int teamId);
    }

    @Override
    public DepthChartTeamRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_depthchart_team, parent, false);

        DepthChartTeamRecyclerAdapter.ViewHolder vh = new DepthChartTeamRecyclerAdapter.ViewHolder(v);

        // The tag read here is the DepthChartTeamInfo that onBindViewHolder last stored on this
        // row, so a recycled view always acts on its current item. Any failure, such as a missing
        // tag, is reported instead of crashing.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DepthChartTeamInfo d = (DepthChartTeamInfo) v.getTag();
                    setSelectedFilter(d.TeamId);
                    // A full rebind is needed because the previously highlighted chip must also be
                    // redrawn to drop its accent.
                    notifyDataSetChanged();

                    if (mCallback != null) {
                        mCallback.onTeamSelected(d.TeamId);
                    }

                    VibrationHelper.vibratePhone(v.getContext());
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionName;
        LinearLayout llParent;
        ImageView ivTeamImg;

        public ViewHolder(View v) {
            super(v);
            tvPositionName = v.findViewById(R.id.tvPositionName);
            llParent = v.findViewById(R.id.llParent);
            ivTeamImg = v.findViewById(R.id.ivTeamImg);
        }
    }

    private DepthChartTeamRecyclerAdapter.TeamClickedInterface mCallback = null;

    public void setCallback(DepthChartTeamRecyclerAdapter.TeamClickedInterface callback) {
        mCallback = callback;
    }

    @Override
    public void onBindViewHolder(DepthChartTeamRecyclerAdapter.ViewHolder holder, int position) {
        try {
            DepthChartTeamInfo info = items.get(position);
            // This tag is what the click listener reads back.
            holder.itemView.setTag(info);

            Resources r = holder.itemView.getResources();
            Context c = holder.itemView.getContext();

            SportPeriod p = PlayerDatabase.getInstance().getSelectedPeriod();

            // The selected period may be null, in which case the source stays Unknown.
            SportPropWagerSourceEnum source = SportPropWagerSourceEnum.Unknown;
            if (p != null) {
                source = p.getActiveSportBookType();
            }

            // For example, a team named X with three depth-chart entries gives "X (3)", and a null
            // DepthChart counts as 0. The label is then hidden, so only the logo shows.
            holder.tvPositionName.setText(String.format("%s (%d)", info.Name, info.DepthChart != null ? info.DepthChart.size() : 0));
            holder.tvPositionName.setVisibility(View.GONE);
            ViewHelper.populateTeamImagePrimary(p, info.TeamId, holder.ivTeamImg, null);

            // With filter 7, only TeamId 7 is highlighted. With filter -1, every row with TeamId 0
            // or below is highlighted.
            if (mSelectedFilter == info.TeamId || (mSelectedFilter == -1 && info.TeamId <= 0)) {
                holder.tvPositionName.setTextColor(r.getColor(R.color.fscLineStar_white));

                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(c, r.getColor(UtilityHelper.getAccentColorResourceId(c)), holder.llParent);
            } else {
                holder.tvPositionName.setTextColor(r.getColor(UtilityHelper.getColor1ResourceId(c)));

                // Clears any accent tint left from an earlier bind of this recycled view before
                // restoring the outline drawable.
                holder.llParent.getBackground().clearColorFilter();
                holder.llParent.setBackgroundResource(R.drawable.v95_propcategory_outline);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items != null ? items.size() : 0;
    }
}
