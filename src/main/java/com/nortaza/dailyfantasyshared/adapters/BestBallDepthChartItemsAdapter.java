/*
 * Fills a vertical list of best-ball players for one team's depth chart, showing position, name,
 * ADP and projection, plus as many flag icons as the row layout has slots. Rows come from the
 * BestBallDepthChartItem list given to setItems. ADP and projection are looked up by PlayerId in
 * the PlayerDatabase salary container. Each bound row stores its PlayerId as the view tag, and a
 * tap on a row with a positive id opens that player's details in a bottom drawer.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallDepthChartItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallMenuItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class BestBallDepthChartItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private SportPeriod mSportPeriod = null;
    private SlateJson mSelectedSlate = null;
    private boolean mIsSubscribed = false;
    /**
     * Cast to Activity when a row is tapped, so it has to be an Activity for the details drawer to
     * open; otherwise the cast fails and the error is only printed.
     */
    private Context mContext = null;

    //region Private Properties
    private List<BestBallDepthChartItem> depthChartList = new ArrayList<>();
    /**
     * getItemViewType only ever returns DEPTHCHART, so every row uses the same layout and holder.
     */
    private final int EMPTY = 0;
    private final int HEADER = 1;
    private final int PREMIUM = 2;
    private final int DEPTHCHART = 3;
    //endregion

    //region Constructors & Initializers

    public BestBallDepthChartItemsAdapter(Context context)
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
     * Replaces the contents of the same list object and rebinds every row; a null items list
     * throws from addAll.
     */
    public void setItems(List<BestBallDepthChartItem> items) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bestball_depth_player, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The tag is the Integer PlayerId set in onBindViewHolder; a row never bound
                    // with an item has no tag, so the unboxing fails into the catch.
                    int playerId = (int) v.getTag();
                    if(playerId <= 0)
                        return;
                    BottomDrawerHelper.showBestBallPlayerDetails((Activity)mContext, playerId);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        int itemCount = getItemCount();
        try
        {
            ViewHolder vh = (ViewHolder) holder;
            // Defaults are written first because rows are recycled; they stay as "-" when the
            // player has no salary entry.
            vh.tvADP.setText(String.format("-"));
            vh.tvProj.setText(String.format("-"));
            BestBallDepthChartItem item = depthChartList.get(position);

            // Every alert slot is hidden with INVISIBLE, which keeps its space, before this
            // player's flags are filled in from the first slot onward.
            vh.lvPlayerAlerts.setVisibility(View.VISIBLE);
            for(int i  = 0; i < vh.lvPlayerAlerts.getChildCount(); i++)
                ((ImageView)vh.lvPlayerAlerts.getChildAt(i)).setVisibility(View.INVISIBLE);
            if(item != null)
            {
                vh.tvBBName.setText(item.Name);
                vh.tvPos.setText(item.PosName != null ? item.PosName : "-");

                BestBallPlayerSalary player = PlayerDatabase.getInstance().getBestBallSalaryContainer().salDict.get(item.PlayerId);
                if(player != null) {
                    // Formatted with "%.2f" in the default locale, so an ADP of 12.346 shows as
                    // 12.35.
                    vh.tvADP.setText(String.format("%.2f", player.getVariable("RANKS", "ADP")));
                    vh.tvProj.setText(String.format("%.2f", player.getVariable("RANKS", "LSFP")));
                }

                // When PosCls is missing, the position badge falls back to a fixed green tint.
                if(item.PosCls != null)
                    vh.tvPos.getBackground().setColorFilter(item.getColorForPosition(mContext), PorterDuff.Mode.SRC_IN);
                else
                    vh.tvPos.getBackground().setColorFilter(mContext.getColor(R.color.v95_greenish), PorterDuff.Mode.SRC_IN);

                if(item != null && item.flagsDisp != null && !item.flagsDisp.isEmpty())
                {
                    int iW = 0;
                    int index = 0;

                    for(BestBallMenuItem menu : item.flagsDisp) {
                        // iW sums the pixel width of the icons placed; flags beyond the number of
                        // ImageView slots add 0 and are not populated.
                        iW += addAlertImages(vh.lvPlayerAlerts, menu.Img, iW, index);
                        index++;
                    }
                }
                vh.itemView.setTag(item.PlayerId);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    //endregion

    private int addAlertImages(LinearLayout ll, String url, int currentTotal, int index)
    {
        return addImageToLayout(ll, url, index, currentTotal);
    }

    /**
     * Reuses the existing ImageView at index instead of adding views, returning 14dp in pixels
     * when a slot was filled or 0 when index is past the last child.
     */
    private int addImageToLayout(LinearLayout ll, String url, int index, int currentTotal)
    {
        int imageWidth = 0;
        imageWidth = (int) UtilityHelper.convertDpToPixel(14, mContext);

        if(index < ll.getChildCount())
        {
            ImageView imageView = (ImageView)ll.getChildAt(index);
            ViewHelper.populateBestBallFlagImage(url, imageView, null);
            return imageWidth;
        }

        return 0;

    }

    //region Holder
    private class ViewHolder extends RecyclerView.ViewHolder
    {
        //region View Members
        public TextView tvPos;
        public TextView tvBBName;
        public TextView tvADP;
        public TextView tvProj;
        public LinearLayout lvPlayerAlerts;
        //endregion

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // lvPlayerAlerts must hold only ImageView children, since binding casts each child to
            // ImageView.
            this.tvPos = itemView.findViewById(R.id.tvPos);
            this.tvBBName = itemView.findViewById(R.id.tvBBName);
            this.tvADP = itemView.findViewById(R.id.tvADP);
            this.tvProj = itemView.findViewById(R.id.tvProj);
            this.lvPlayerAlerts = itemView.findViewById(R.id.lvPlayerAlerts);
        }
    }
    //endregion
}
