/*
 * Draws one card per week for a single team in a horizontal list, showing the week, the opponent
 * logo, the away label, the implied points and the game total. A week where week, implied points
 * and total are all zero is shown as a bye by swapping which content layout is visible. Implied
 * points and totals are coloured by fixed thresholds, using colour resource ids supplied by
 * UtilityHelper. setItems swaps in the array, and each bind reads one element by position.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.SingleTeamItem;

public class HorizontalGamesAdapter extends RecyclerView.Adapter<HorizontalGamesAdapter.ViewHolder> {

    private Context mContext;
    private SingleTeamItem[] mItems;
    /**
     * Passed to ViewHelper when loading the opponent image.
     */
    SportPeriod mSportPeriod = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTotal;
        TextView tvImp;
        TextView tvPeriodName;
        TextView tvVS;
        ImageView ivOpponent;
        LinearLayout llByeContent;
        LinearLayout llWeekContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivOpponent = (ImageView)itemView.findViewById(R.id.ivOpponent);
            tvPeriodName = (TextView)itemView.findViewById(R.id.tvPeriodName);
            tvTotal = (TextView)itemView.findViewById(R.id.tvTotal);
            tvImp = (TextView)itemView.findViewById(R.id.tvImp);
            tvVS = (TextView)itemView.findViewById(R.id.tvVS);
            llByeContent = (LinearLayout)itemView.findViewById(R.id.llByeContent);
            llWeekContent = (LinearLayout)itemView.findViewById(R.id.llWeekContent);
        }
    }

    public HorizontalGamesAdapter(Context context) {
        mContext = context;
    }

    public void setItems(SingleTeamItem[] items) {

        mItems = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.bestball_single_team_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        SingleTeamItem description = mItems[i];
        // Every field read falls back to 0 or an empty string, so a null element or missing
        // sub-object binds as a bye card instead of throwing.
        int opp = description != null && description.opp != null ? description.opp.Id : 0;
        ViewHelper.populateTeamImagePrimary(mSportPeriod, opp, viewHolder.ivOpponent, null);

        int week = description != null ? description.week : 0;
        double imp = description != null ? description.imp : 0;
        double totals = description != null && description.game != null ? description.game.VegasTotals : 0;
        String away = description != null && description.away != null ? description.away : "";

        // A week of 0 shows "-" instead of "Week 0". Implied points of 0 also show "-", but the
        // total is always printed, for example "0.00 Total".
        viewHolder.tvPeriodName.setText(week > 0 ? String.format("Week %d", week) : "-");
        viewHolder.tvImp.setText(imp != 0 ? String.format("%.2f Imp", imp) : "-");
        viewHolder.tvTotal.setText(String.format("%.2f Total", totals));
        viewHolder.tvVS.setText(away);

        // All three values must be zero for the bye layout. A card with only a week number still
        // shows the week content.
        if (week == 0 && imp == 0 && totals == 0) {
            viewHolder.llByeContent.setVisibility(View.VISIBLE);
            viewHolder.llWeekContent.setVisibility(View.GONE);
        } else {
            viewHolder.llByeContent.setVisibility(View.GONE);
            viewHolder.llWeekContent.setVisibility(View.VISIBLE);
        }

        int color2ResId = UtilityHelper.getColor2ResourceId(mContext);
        UtilityHelper.getColor1ResourceId(mContext);

        // Nonzero implied points of 18 or less are light red, 23 or more are light green, and
        // anything else, including 0, gets the default colour. For example, 17.5 is red, 20 is
        // default and 24 is green.
        int teamImpColor = (imp <= 18 && imp != 0) ? UtilityHelper.getColorLightRedResourceId(mContext) : ((imp >= 23) ? UtilityHelper.getColorLightGreenResourceId(mContext) : color2ResId);
        viewHolder.tvImp.setTextColor(mContext.getColor(teamImpColor));

        // Totals use the same scheme with thresholds of 43 and 47. For example, 42.5 is red, 45 is
        // default and 48 is green.
        int teamTotalColor = (totals <= 43 && totals != 0) ? UtilityHelper.getColorLightRedResourceId(mContext) : ((totals >= 47) ? UtilityHelper.getColorLightGreenResourceId(mContext) : color2ResId);
        viewHolder.tvTotal.setTextColor(mContext.getColor(teamTotalColor));
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.length : 0;
    }
}
