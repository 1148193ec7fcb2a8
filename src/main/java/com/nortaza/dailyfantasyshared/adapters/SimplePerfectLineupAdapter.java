/*
 * Shows a perfect lineup in a RecyclerView as a totals row at position 0, followed by one row per
 * lineup item, with item i drawn at position i + 1. setPerfectLineup supplies the lineup and its
 * sport period and triggers a full rebind; until it is called the list is empty. Every row uses
 * one layout that contains both a totals section and a player section, and onBindViewHolder
 * toggles which one is visible. Player rows look up salary info in the sport period to build the
 * opponent text and, when enabled, player and team images.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.squareup.picasso.Picasso;

public class SimplePerfectLineupAdapter extends RecyclerView.Adapter<SimplePerfectLineupAdapter.SimplePerfectLineupViewHolder> {

    PerfectLineupJson mPerfectLineup = null;
    SportPeriod mSportPeriod = null;
    /**
     * Taken from the first parent seen in onCreateViewHolder and reused by every bind, so binding
     * relies on a holder having been created first.
     */
    private Context mContext = null;

    public void setPerfectLineup(PerfectLineupJson perfectLineup, SportPeriod sportPeriod) {
        mPerfectLineup = perfectLineup;
        mSportPeriod = sportPeriod;
        notifyDataSetChanged();
    }

    @Override
    public SimplePerfectLineupAdapter.SimplePerfectLineupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_simple_perfectlineup_new, parent, false);
        final SimplePerfectLineupAdapter.SimplePerfectLineupViewHolder holder = new SimplePerfectLineupAdapter.SimplePerfectLineupViewHolder(view);


        //make the name textview longer from the start
        Rect r = new Rect();
        // The cast requires the parent's context to be an Activity; any other context throws a
        // ClassCastException here.
        View rootView = ((Activity) mContext).getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenWidth = r.width();

        // The name column is 35% of the visible window width, e.g. 1080 px gives 378 px. It is set
        // once per created holder.
        int textWidth = (int) (screenWidth * 0.35f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvName.getLayoutParams();
        params.width = textWidth;
        holder.tvName.setLayoutParams(params);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PerfectLineupItemJson item = holder.item;
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the totals row; a lineup with 9 items gives 10 rows.
        return mPerfectLineup != null ? mPerfectLineup.Items.size() + 1 : 0;
    }

    @Override
    public void onBindViewHolder(SimplePerfectLineupAdapter.SimplePerfectLineupViewHolder holder, int position) {
        try {
            mContext.getResources();

            // Cleared first so a recycled holder shown as the totals row carries no stale player
            // item.
            holder.item = null;
            if (position == 0) {
                holder.llPlayerContent.setVisibility(View.GONE);
                holder.llTotalContent.setVisibility(View.VISIBLE);
                // The logo is shown only when a positive resource id is returned; otherwise the
                // image is hidden.
                int posImageResourceId = UtilityHelper.getAppLogoResourceId(mContext);
                if (posImageResourceId > 0) {
                    holder.ivTotalImg.setImageResource(posImageResourceId);
                    Picasso.get().load(posImageResourceId).into(holder.ivTotalImg);
                    holder.ivTotalImg.setVisibility(View.VISIBLE);
                } else {
                    holder.ivTotalImg.setVisibility(View.GONE);
                }
                holder.tvName.setText("TOTALS");
                holder.tvName.setTypeface(null, Typeface.BOLD);
                holder.tvPosition.setText("");
                holder.tvTeam.setText("");
                // Salaries of 1000 or more are shown in thousands with one decimal, e.g. 49800
                // becomes "49.8k", while 950 stays "950".
                String salary = mPerfectLineup.Salary >= 1000
                        ? String.format("%.1fk", mPerfectLineup.Salary / 1000.0)
                        : String.format("%d", mPerfectLineup.Salary);
                holder.tvSalary.setText(String.format("$%s", salary));
                // The same formatted salary goes into both the shared salary field and the
                // totals-section field.
                holder.tvTotalSalary.setText(String.format("$%s", salary));
                holder.tvScored.setText(String.format("%.2f", mPerfectLineup.Scored));
                holder.tvScored.setTypeface(null, Typeface.BOLD);
                holder.tvTotalScored.setText(String.format("%.2f", mPerfectLineup.Scored));

                if (mPerfectLineup != null && mPerfectLineup.Items != null) {
                    for (PerfectLineupItemJson item : mPerfectLineup.Items) {
                        if (item.Status != 4) {
                            break;
                        }
                    }
                }
            } else {
                // Subtracts one to skip the totals row, so position 1 binds the first lineup item.
                holder.item = mPerfectLineup.Items.get(position - 1);
                holder.llPlayerContent.setVisibility(View.VISIBLE);
                holder.llTotalContent.setVisibility(View.GONE);

                //set data
                holder.tvName.setText(holder.item.Name);
                holder.tvName.setTypeface(null, Typeface.BOLD);
                holder.tvPosition.setText(holder.item.Position);
                SharedSportHelper.getPositionColorResourceId(mContext, holder.item.Position);
                // Same thousands formatting as the totals row, e.g. 7200 becomes "$7.2k".
                String salary = holder.item.Salary >= 1000
                        ? String.format("%.1fk", holder.item.Salary / 1000.0)
                        : String.format("%d", holder.item.Salary);
                holder.tvSalary.setText(String.format("$%s", salary));
                holder.tvScored.setText(String.format("%.2f", holder.item.Scored));
                holder.tvScored.setTypeface(null, Typeface.BOLD);

                SportType sportType = mSportPeriod.getSport();

                //at this point, we have team abbreviation, i need to get opponent abbreviation, and then populate the thing
                SalaryInfo si = mSportPeriod != null ? mSportPeriod.findSalaryInfoFromSalaryId(holder.item.SalaryId) : null;
                GameInfo gi = si != null ? si.getGameInfo() : null;

                String oppTeam = "";
                if (si != null && mSportPeriod != null) {
                    oppTeam = si.getOpposingTeamAbbreviation();
                    // Defaults to " vs " and switches to " @ " only when the opponent is the home
                    // team.
                    String vsOrAt = " vs ";

                    switch (sportType) {
                        case MMA:
                            // For MMA the opponent's name replaces the abbreviation, found by game
                            // id and opposing id, with the abbreviation kept if no match is found.
                            SalaryInfo oppSI = mSportPeriod.findSalaryInfo(si.getGameId(), si.getOpposingTeamId());
                            oppTeam = oppSI != null ? oppSI.getName() : oppTeam;
                            break;
                        case Football:
                        default:
                            // opponent at home means the player is away
                            si.getTeamAbbreviation();
                            if (si.getHomeTeamId() == si.getOpposingTeamId()) {
                                vsOrAt = " @ ";
                            }
                            break;

                    }

                    // For example, team "KC" facing home team "DEN" shows "KC @ DEN".
                    oppTeam = vsOrAt + oppTeam;
                } else {
                    oppTeam = "";
                }

                if (oppTeam == null)
                    oppTeam = "";

                holder.tvTeam.setText(holder.item.Team + oppTeam);

                //populate image
                boolean showPlayerPhotos = PrefSingleton.getInstance().getShowPhotos();
                // Images load only when photos are enabled, both salary and game info exist, and
                // the sport is football, baseball, basketball or hockey.
                if (si != null && gi != null && showPlayerPhotos) {
                    if (sportType == SportType.Football
                            || sportType == SportType.Baseball
                            || sportType == SportType.Basketball
                            || sportType == SportType.Hockey) {
                        ViewHelper.populatePlayerImage(si, holder.ivPlayerImg, null);
                        ViewHelper.populateTeamImage(mSportPeriod, si.getPlayerTeamId(), holder.ivTeamImg, holder.vTeamBackground);
                    }
                }
            }
        } catch (Exception ex) {
            // Any binding exception is reported and the row keeps whatever was already set.
            UtilityHelper.report(ex);
        }
    }


    /**
     * Looks up every view once at construction; item is filled by onBindViewHolder for player rows
     * and is null for the totals row.
     */
    public class SimplePerfectLineupViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition;
        TextView tvTeam;
        TextView tvName;
        TextView tvSalary;
        TextView tvTotalSalary;
        TextView tvScored;
        TextView tvTotalScored;
        ImageView ivPlayerImg;
        ImageView ivTeamImg;
        ImageView ivTotalImg;
        LinearLayout llTotalContent;
        LinearLayout llPlayerContent;
        View vTeamBackground;
        public PerfectLineupItemJson item;

        public SimplePerfectLineupViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
            tvTeam = (TextView) itemView.findViewById(R.id.tvTeam);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvSalary = (TextView) itemView.findViewById(R.id.tvSalary);
            tvScored = (TextView) itemView.findViewById(R.id.tvScored);
            ivPlayerImg = (ImageView) itemView.findViewById(R.id.ivPlayerImg);
            ivTeamImg = (ImageView) itemView.findViewById(R.id.ivTeamImg);
            llTotalContent = (LinearLayout) itemView.findViewById(R.id.llTotalContent);
            llPlayerContent = (LinearLayout) itemView.findViewById(R.id.llPlayerContent);
            ivTotalImg = (ImageView) itemView.findViewById(R.id.ivTotalImg);
            tvTotalSalary = (TextView) itemView.findViewById(R.id.tvTotalSalary);
            tvTotalScored = (TextView) itemView.findViewById(R.id.tvTotalScored);
            vTeamBackground = itemView.findViewById(R.id.vTeamBackground);
        }
    }
}
