/*
 * Shows a list of ADP change entries as RecyclerView rows, one player per row. Each row shows the
 * name, the position badge, the ADP difference with current and past ADP to two decimals, an up or
 * down arrow, the team logo and up to as many flag images as the row layout holds. setItems
 * replaces the whole list and refreshes it. Binding stores the entry's player id in the row's tag,
 * and a tap reads that tag back to open the player details drawer.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.AdpChangeEntry;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallDepthChartItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallMenuItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class BestBallADPMoversAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SportPeriod mSportPeriod = null;
    private SlateJson mSelectedSlate = null;
    private boolean mIsSubscribed = false;
    private Context mContext = null;
    /**
     * Owned by the adapter; setItems copies the caller's entries into it, so swapping the caller's
     * list later changes nothing until setItems runs again.
     */
    private List<AdpChangeEntry> adpChangeEntryList = new ArrayList<>();
    /**
     * Of these four view types, getItemViewType only ever returns DEPTHCHART.
     */
    private final int EMPTY = 0;
    private final int HEADER = 1;
    private final int PREMIUM = 2;
    private final int DEPTHCHART = 3;

    public BestBallADPMoversAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getItemCount() {
        return (adpChangeEntryList != null ? adpChangeEntryList.size() : 0);
    }

    /**
     * An empty list clears every row; a null list makes addAll throw before notifyDataSetChanged
     * runs.
     */
    public void setItems(List<AdpChangeEntry> items) {
        adpChangeEntryList.clear();
        adpChangeEntryList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Every position uses the player row layout; onCreateViewHolder only builds a holder for
     * DEPTHCHART.
     */
    public int getItemViewType(int position) {
        int size = getItemCount();
        return DEPTHCHART;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == DEPTHCHART) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bestball_adpmovers_player, parent, false);
            viewHolder = new ViewHolder(view);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag is the PlayerId set in onBindViewHolder; a missing tag fails the
                        // unboxing and lands in the catch, and ids of zero or less are ignored.
                        int playerId = (int)v.getTag();
                        if (playerId <= 0) {
                            return;
                        }
                        // mContext must be an Activity; any other context throws
                        // ClassCastException, which is caught and printed.
                        BottomDrawerHelper.showBestBallPlayerDetails((Activity)mContext, playerId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            int size = getItemCount();
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder)viewHolder;
                // Holders are recycled, so fields are reset first; a null entry or player then
                // returns early and leaves dashes instead of the previous row's values.
                holder.tvADPMove.setText(String.format("-"));
                holder.tvADPCurrent.setText(String.format("-"));
                holder.tvADPPast.setText(String.format("-"));
                holder.tvPos.setText(String.format("-"));
                // All flag slots are hidden so a row with fewer flags does not show images left
                // from an earlier binding.
                for (int kk = 0; kk < holder.lvPlayerAlerts.getChildCount(); kk++) {
                    ImageView iv = (ImageView) holder.lvPlayerAlerts.getChildAt(kk);
                    iv.setVisibility(View.GONE);
                }
                AdpChangeEntry entry = adpChangeEntryList.get(i);
                if (entry == null || entry.player == null) {
                    return;
                }
                BestBallPlayerSalary player = entry.player;
                holder.tvBBName.setText(player.Name);
                holder.tvPos.setText(player.Pos != null ? player.Pos : "-");
                // Two decimals, e.g. an AdpDiff of 3.456 shows as 3.46.
                holder.tvADPMove.setText(String.format("%.2f", entry.AdpDiff));
                holder.tvADPCurrent.setText(String.format("%.2f", entry.CurAdp));
                holder.tvADPPast.setText(String.format("%.2f", entry.PastAdp));
                // Only a positive difference gets the green up arrow; zero or negative, e.g. 0.0
                // or -2.5, gets the red down arrow.
                if (entry.AdpDiff > 0) {
                    holder.ivArrowImg.setImageResource(R.drawable.v95_arrow_up);
                    UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColorLightGreenResourceId(mContext), holder.ivArrowImg);
                } else {
                    holder.ivArrowImg.setImageResource(R.drawable.v95_arrow_down);
                    UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColorLightRedResourceId(mContext), holder.ivArrowImg);
                }
                BestBallDepthChartItem dc = player.DepthInfo;
                // Without depth info or a position class the badge falls back to the greenish
                // colour.
                if (dc == null || dc.PosCls == null) {
                    holder.tvPos.getBackground().setColorFilter(mContext.getColor(R.color.v95_greenish), PorterDuff.Mode.SRC_IN);
                } else {
                    holder.tvPos.getBackground().setColorFilter(dc.getColorForPosition(mContext), PorterDuff.Mode.SRC_IN);
                }

                // A player with no team passes team id 0.
                ViewHelper.populateTeamImagePrimary(mSportPeriod, player.Team != null ? player.Team.Id : 0, holder.ivTeamImg, null);
                if (dc == null || dc.flagsDisp == null || dc.flagsDisp.isEmpty()) {
                } else {
                    int width = 0;
                    int count = 0;
                    // count picks the next child ImageView slot for each flag in order.
                    for (BestBallMenuItem mnu : dc.flagsDisp) {
                        int w = addAlertImages(holder.lvPlayerAlerts, mnu.Img, width, count);
                        count++;
                        width += w;
                    }
                }
                // Read back by the click listener set in onCreateViewHolder.
                holder.itemView.setTag(entry.PlayerId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int addAlertImages(LinearLayout ll, String imgUrl, int width, int index) {
        // Same work as addImageToLayout, with the index and width arguments passed in its order.
        return addImageToLayout(ll, imgUrl, index, width);
    }

    /**
     * Fills the child ImageView at index and returns 14dp in pixels, or 0 when no child exists at
     * that index. With three ImageViews and five flags, only the first three flags are shown.
     */
    private int addImageToLayout(LinearLayout ll, String imgUrl, int index, int width) {
        final int targetImgWidth = (int)UtilityHelper.convertDpToPixel(14, mContext);
        if (index >= ll.getChildCount())  {
            return 0;
        }
        ImageView iv = (ImageView)ll.getChildAt(index);
        ViewHelper.populateBestBallFlagImage(imgUrl, iv, null);
        return targetImgWidth + 0;
    }


    /**
     * Caches the row's child views so binding does not search the layout each time.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPos;
        TextView tvADPMove;
        TextView tvADPCurrent;
        TextView tvADPPast;
        TextView tvBBName;
        ImageView ivTeamImg;
        LinearLayout lvPlayerAlerts;
        ImageView ivArrowImg;
        public ViewHolder(View itemView) {
            super(itemView);

            tvPos = itemView.findViewById(R.id.tvPos);
            tvBBName = itemView.findViewById(R.id.tvBBName);
            tvADPPast = itemView.findViewById(R.id.tvADPPast);
            tvADPCurrent = itemView.findViewById(R.id.tvADPCurrent);
            tvADPMove = itemView.findViewById(R.id.tvADPMove);
            ivTeamImg = itemView.findViewById(R.id.ivTeamImg);
            lvPlayerAlerts = itemView.findViewById(R.id.lvPlayerAlerts);
            ivArrowImg = itemView.findViewById(R.id.ivArrowImg);
        }
    }
}
