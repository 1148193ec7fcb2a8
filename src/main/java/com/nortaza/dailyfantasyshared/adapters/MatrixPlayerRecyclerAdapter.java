/*
 * Shows the selected team's players from a BasketballMatrixContainer as RecyclerView rows, each
 * with name, position, salary and projection, starter icon, injury tag and a pair of ON/OFF
 * toggles. refreshMatrix takes the player list and sorts it, using the SportPeriod's SalaryInfo as
 * one sort key, and onBindViewHolder reads the same SalaryInfo for the salary text and photo. The
 * toggle handlers flip flags on the player object stored as each row's tag, redraw every row and
 * then call the registered MatrixPlayerCallback. mPeriod must be set before any sort or bind,
 * because both look salaries up through it.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixPlayer;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatrixPlayerRecyclerAdapter extends RecyclerView.Adapter<MatrixPlayerRecyclerAdapter.ViewHolder> {

    /**
     * Sorted list of the selected team's players; null after clearPlayers or when the container
     * gives none, which getItemCount reports as 0 rows.
     */
    private List<BasketballLineupMatrixPlayer> mPlayers = null;
    /**
     * Resources and the two colors are resolved once, on the first onCreateViewHolder, and cached
     * here.
     */
    private Resources mResources = null;
    private BasketballMatrixContainer mContainer = null;
    private int mBlueColor = 0;
    private int mWhiteColor = 0;
    /**
     * Optional listener told after any ON/OFF toggle; when null, toggles only redraw.
     */
    private MatrixPlayerCallback mCallback = null;
    private SportPeriod mPeriod = null;

    public interface MatrixPlayerCallback {
        void onPlayerToggled();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName = null;
        TextView tvSalary = null;
        TextView tvOFF = null;
        TextView tvON = null;
        ImageView ivStarting = null;
        ImageView ivPlayerImg = null;
        TextView tvPlayerPos = null;
        TextView tvInjuryTag = null;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = (TextView) itemView.findViewById(R.id.tvPlayerName);
            tvOFF = (TextView)itemView.findViewById(R.id.tvOFF);
            tvON = (TextView)itemView.findViewById(R.id.tvON);
            ivStarting = (ImageView)itemView.findViewById(R.id.ivStarting);
            tvPlayerPos = (TextView)itemView.findViewById(R.id.tvPlayerPos);
            tvSalary = (TextView)itemView.findViewById(R.id.tvSalary);
            tvInjuryTag = (TextView)itemView.findViewById(R.id.tvInjuryTag);
            ivPlayerImg = (ImageView)itemView.findViewById(R.id.ivPlayerImg);
        }
    }

    public MatrixPlayerRecyclerAdapter(BasketballMatrixContainer container, SportPeriod period) {
        // Assigned before refreshMatrix because the sort comparator looks salaries up through
        // mPeriod.
        mPeriod = period;
        refreshMatrix(container);
    }

    public void setItemClickedCallback(MatrixPlayerCallback callback) {
        mCallback = callback;
    }

    /**
     * Neither this nor clearPlayers notifies the RecyclerView, so callers must call
     * notifyDataSetChanged for the new list to be shown.
     */
    public void refreshMatrix(BasketballMatrixContainer container) {
        mContainer = container;
        if(container != null) {
            mPlayers = container.getPlayersFromSelectedTeam();
            if(mPlayers != null) {
                // Sorts the returned list in place: starters first, then higher InjuryStatus, then
                // higher salary, then higher GameCount. Example: two non-starters with
                // InjuryStatus 0, one with a salary of 8000 and one with no SalaryInfo (counted as
                // 0), put the 8000 player first, while a starter would still come ahead of both.
                Collections.sort(mPlayers, new Comparator<BasketballLineupMatrixPlayer>() {
                    @Override
                    public int compare(BasketballLineupMatrixPlayer obj1, BasketballLineupMatrixPlayer obj2) {
                        if(obj1.Starter && !obj2.Starter) {
                            return -1;
                        }
                        if(!obj1.Starter && obj2.Starter) {
                            return 1;
                        }
                        if(obj1.InjuryStatus > obj2.InjuryStatus) {
                            return -1;
                        }
                        if(obj2.InjuryStatus > obj1.InjuryStatus) {
                            return 1;
                        }

                        // Salaries are looked up on every comparison, and a missing SalaryInfo
                        // counts as salary 0 rather than failing the sort.
                        SalaryInfo info1 = mPeriod.findSalaryInfoFromPlayerId(obj1.PlayerId);
                        SalaryInfo info2 = mPeriod.findSalaryInfoFromPlayerId(obj2.PlayerId);
                        int sal1 = info1 != null ? info1.getSalary() : 0;
                        int sal2 = info2 != null ? info2.getSalary() : 0;
                        if(sal1 > sal2) {
                            return -1;
                        }
                        if(sal2 > sal1) {
                            return 1;
                        }
                        if(obj1.GameCount > obj2.GameCount) {
                            return -1;
                        }
                        if(obj2.GameCount > obj1.GameCount) {
                            return 1;
                        }

                        // Players equal on all four keys keep their relative order, since
                        // Collections.sort is stable.
                        return 0;
                    }
                });
            }
        }
    }

    public void clearPlayers() {
        mPlayers = null;
    }


    @Override
    public MatrixPlayerRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mResources == null) {
            mResources = parent.getResources();
            mBlueColor = mResources.getColor(R.color.fscLineStar_blue);
            mWhiteColor = mResources.getColor(UtilityHelper.getColor1ResourceId(parent.getContext()));
        }
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_matrix_player, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // Handlers are attached once per holder rather than per bind, so they find the current
        // player through the row's tag instead of capturing one.
        vh.tvON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The button's grandparent is expected to be the row view whose tag
                    // onBindViewHolder set; any cast or null failure is caught and reported.
                    BasketballLineupMatrixPlayer p = (BasketballLineupMatrixPlayer)((View)view.getParent().getParent()).getTag();
                    // Turning ON clears OFF, so a player is never both; pressing ON twice returns
                    // the player to neither state.
                    p.isOn = !p.isOn;
                    p.isOff = false;
                    // Redraws every row so the enabled/disabled button backgrounds match the new
                    // flags before the callback runs.
                    MatrixPlayerRecyclerAdapter.this.notifyDataSetChanged();
                    if(mCallback != null) {
                        mCallback.onPlayerToggled();
                    }
                } catch(Exception exc) {
                    UtilityHelper.report(exc);
                }
            }
        });

        vh.tvOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BasketballLineupMatrixPlayer p = (BasketballLineupMatrixPlayer) ((View) view.getParent().getParent()).getTag();
                    // Mirror of the ON handler: flips OFF and clears ON.
                    p.isOff = !p.isOff;
                    p.isOn = false;
                    MatrixPlayerRecyclerAdapter.this.notifyDataSetChanged();
                    if (mCallback != null) {
                        mCallback.onPlayerToggled();
                    }
                } catch(Exception exc) {
                    UtilityHelper.report(exc);
                }
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            BasketballLineupMatrixPlayer player = mPlayers.get(position);
            // The ON/OFF handlers read this tag back, so it must be set on every bind for recycled
            // rows to point at their current player.
            holder.itemView.setTag(player);

            // Fallback position label from the numeric Position code; codes other than 3 to 7 show
            // "?", and a SalaryInfo position replaces it below.
            String playerPos = "?";
            switch (player.Position) {
                case 3:
                    playerPos = "C";
                    break;
                case 4:
                    playerPos = "PG";
                    break;
                case 5:
                    playerPos = "SG";
                    break;
                case 6:
                    playerPos = "SF";
                    break;
                case 7:
                    playerPos = "PF";
                    break;
            }

            holder.tvOFF.setBackgroundResource(player.isOff ? R.drawable.matrix_player_button_enabled : R.drawable.matrix_player_button_disabled  );
            holder.tvON.setBackgroundResource(player.isOn ? R.drawable.matrix_player_button_enabled : R.drawable.matrix_player_button_disabled  );

            String injuryTag = "";
            if(player.InjuryStatus > 0) {
                // Codes 2 and 8 share the GTD label; unlisted codes leave the tag empty, which
                // hides the tag view.
                switch(player.InjuryStatus) {
                    case 1: { //O
                        injuryTag = " O";
                        break;
                    }
                    case 2:
                    case 8:{//GTD
                        injuryTag = " GTD";
                        break;
                    }
                    case 3: //Q
                        injuryTag = " Q";
                        break;
                    case 4: //IR
                        injuryTag = " IR";
                        break;
                    case 5: //D
                        injuryTag = " D";
                        break;
                    case 6: //P
                        injuryTag = " P";
                        break;
                    case 7: //DL
                        injuryTag = " DL";
                        break;
                }
            }
            // Looked up again here for salary, projection, photo and position; a player with no
            // SalaryInfo gets a hidden, empty salary line.
            SalaryInfo info = mPeriod.findSalaryInfoFromPlayerId(player.PlayerId);
            holder.tvSalary.setVisibility(info != null ? View.VISIBLE : View.GONE);
            holder.tvSalary.setText(info != null ? String.format("$%d", info.getSalary()) : "");
            String sal = info != null ? String.format("$%d", info.getSalary()) : "";
            String proj = String.format("%.1f Proj", info != null ? info.getRawProjected() : 0.0);
            // Final salary text joins salary and projection, overwriting the text set above; e.g.
            // salary 7500 and projection 32.46 give "$7500 • 32.5 Proj".
            holder.tvSalary.setText(sal + " \u2022 " + proj);
            // Without SalaryInfo the joined text would read " • 0.0 Proj", so it is cleared.
            if(info == null) {
                holder.tvSalary.setText("");
            }

            ViewHelper.populatePlayerImage(info, holder.ivPlayerImg, null);

            holder.ivStarting.setVisibility(player.Starter ? View.VISIBLE : View.GONE);
            holder.tvPlayerPos.setText(info != null ? info.getPosition() : playerPos);
            SharedSportHelper.getPositionColorResourceId(holder.itemView.getContext(), holder.tvPlayerPos.getText().toString());

            holder.tvInjuryTag.setText(injuryTag);
            holder.tvInjuryTag.setVisibility(injuryTag.length() > 0 ? View.VISIBLE : View.GONE);
            holder.tvPlayerName.setText(player.Name);

        } catch(Exception exc) {
            // Binding failures are reported and leave the row partly filled rather than crashing
            // the list.
            UtilityHelper.report(exc);
        }
    }

    @Override
    public int getItemCount() {
        return mPlayers != null ? mPlayers.size() : 0;
    }
}
