/*
 * Lists the players who appear most often in top perfect lineups, one row per player with name,
 * count, position and team. setPerfectPlayers copies the players from a summary container under
 * the list's lock and redraws. getItemCount reports one row more than the list holds, and binding
 * leaves that last row with empty text. Each bound row looks up the player's salary info in the
 * period that was latest when the adapter was built. A click opens the player popup only if that
 * lookup succeeded.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupSummaryContainerJson;

import java.util.ArrayList;
import java.util.List;

public class TopPerfectPlayersAdapter extends RecyclerView.Adapter<TopPerfectPlayersAdapter.TopPerfectPlayersViewHolder>{

    private Activity mActivity;
    /**
     * Captured once in the constructor, so this adapter does not see periods that arrive later.
     */
    private SportPeriod mCurrentPeriod;
    private List<PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer> mPerfectPlayers = new ArrayList<>();

    public TopPerfectPlayersAdapter(Activity activity){
        mActivity = activity;
        mCurrentPeriod = PlayerDatabase.getInstance().getLatestPeriod();
    }

    /**
     * A null container or a null player list leaves the adapter empty apart from the extra row.
     */
    public void setPerfectPlayers(PerfectLineupSummaryContainerJson cont){
        synchronized (mPerfectPlayers){
            mPerfectPlayers.clear();
            if(cont != null && cont.TopPerfectPlayers != null) {
                mPerfectPlayers.addAll(cont.TopPerfectPlayers);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public TopPerfectPlayersAdapter.TopPerfectPlayersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try{
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_topperfectplayer, parent, false);



            final TopPerfectPlayersViewHolder holder = new TopPerfectPlayersViewHolder(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the holder's salary info when clicked, so the popup follows whichever
                    // player was last bound to this recycled row.
                    if(holder.salaryInfo != null)
                        LineStarDialogHelper.showPlayerPopupDialog(mActivity, holder.salaryInfo);

                }
            });



            return holder;
        }catch (Exception e){
            UtilityHelper.report(e);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if(mPerfectPlayers != null) {
            synchronized (mPerfectPlayers) {
                count = mPerfectPlayers.size();
            }
        }

        // Extra trailing row: onBindViewHolder finds no item for it, so its texts stay empty and
        // its click does nothing.
        count += 1;

        return count;
    }

    @Override
    public void onBindViewHolder(TopPerfectPlayersAdapter.TopPerfectPlayersViewHolder holder, int position) {
        try {

            Resources resources = holder.itemView.getContext().getResources();
            PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer item = null;

            synchronized (mPerfectPlayers){
                if(position < mPerfectPlayers.size())
                    item = mPerfectPlayers.get(position);
            }

            // Looks the player up by id in the captured period; without a period or an item the
            // value is cleared, so the row ignores clicks.
            if(mCurrentPeriod != null && item != null)
                holder.salaryInfo = mCurrentPeriod.findSalaryInfoFromPlayerId(item.Id);
            else
                holder.salaryInfo = null;

            holder.mPerfectPlayer = item;
            holder.tvName.setText(item != null ? item.Name : "");
            holder.tvCount.setText(item != null ? String.format("%d", item.Count) : "");
            holder.tvPosition.setText(item != null ? item.Position : "");
            holder.tvTeam.setText(item != null ? item.Team : "");

            // A player with a projection above 0 gets a bold name in the secondary colour; a
            // projection of 0 gives normal text in colour 8. Both branches set the colour and the
            // typeface, so a recycled row never keeps the previous player's bold.
            if(holder.salaryInfo != null && holder.salaryInfo.getProjected() > 0){
                holder.tvName.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(mActivity)));
                holder.tvName.setTypeface(null, Typeface.BOLD);
            }
            else {
                holder.tvName.setTextColor(resources.getColor(UtilityHelper.getColor8ResourceId(mActivity)));
                holder.tvName.setTypeface(null, Typeface.NORMAL);
            }

            holder.tvCount.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(mActivity)));
            holder.tvPosition.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(mActivity)));
            holder.tvTeam.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(mActivity)));
            // The background is reset on every bind.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    public class TopPerfectPlayersViewHolder extends RecyclerView.ViewHolder{


        public TopPerfectPlayersViewHolder(View itemView) {
            super(itemView);

            tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
            tvTeam = (TextView) itemView.findViewById(R.id.tvTeam);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
        }

        TextView tvPosition;
        TextView tvTeam;
        TextView tvName;
        TextView tvCount;
        /**
         * Item and salary info from the latest bind; the click handler uses salaryInfo.
         */
        PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer mPerfectPlayer;
        SalaryInfo salaryInfo;
    }
}
