/*
 * Lists teams in a RecyclerView for props, one row_sportbook row per team. A tap on a row toggles
 * that team in the period that PlayerDatabase marks as selected, reports the team to the callback,
 * and redraws every row. Binding colors each row by whether the team is included and shows the
 * team's prop count for the selected period's active sportsbook type. The item list is locked
 * during every read and replacement.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerSourceEnum;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.List;

public class PropTeamRecyclerAdapter extends RecyclerView.Adapter<PropTeamRecyclerAdapter.ViewHolder>{

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBookName;
        ImageView ivBook;
        TextView tvPropCount;

        public ViewHolder(View view) {
            super(view);
            tvBookName = view.findViewById(R.id.tvBookName);
            ivBook = view.findViewById(R.id.ivBook);
            tvPropCount = view.findViewById(R.id.tvPropCount);
        }
    }

    public interface PropTeamSelectedCallback{
        public void onPropTeamSelected(TeamSmallJson team);
    }

    /**
     * Only cleared and refilled, never reassigned, so it also serves as the lock object.
     */
    private List<TeamSmallJson> mItems = new ArrayList<>();
    /**
     * Taken from the first parent seen in onCreateViewHolder; onBindViewHolder uses it, which
     * relies on a holder being created before any bind.
     */
    private Resources mResources = null;
    private PropTeamSelectedCallback mCallback = null;

    public PropTeamRecyclerAdapter(List<TeamSmallJson> spBooks, boolean bGridMode)
    {
        // Copies the given teams through setSportBooks, which also requests a redraw.
        setSportBooks(spBooks);
    }

    public void setSportBooks(List<TeamSmallJson> spBooks)
    {
        synchronized (mItems)
        {
            // Null or empty input leaves the list empty; the notify below runs after the lock is
            // released.
            mItems.clear();
            if (spBooks != null && spBooks.size() > 0)
                mItems.addAll(spBooks);
        }
        notifyDataSetChanged();
    }

    public void setCallback(PropTeamSelectedCallback callback) {
        mCallback = callback;
    }

    @Override
    public PropTeamRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mResources == null)
            mResources = parent.getResources();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sportbook, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the team set in onBindViewHolder, so the tap acts on the team
                // currently bound to this row.
                TeamSmallJson item = (TeamSmallJson) v.getTag();
                SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
                if(sp != null)
                {
                    // The toggle is applied only when a period is selected, but the callback below
                    // still runs when none is.
                    sp.toggleAllPropTeams(item.Id);
                }

                if (mCallback != null)
                    mCallback.onPropTeamSelected(item);
                // Every row is redrawn so that the row colors match the included state after the
                // toggle.
                notifyDataSetChanged();
            }
        });

        PropTeamRecyclerAdapter.ViewHolder viewHolder = new PropTeamRecyclerAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PropTeamRecyclerAdapter.ViewHolder holder, int position) {

        try
        {
            TeamSmallJson item;
            synchronized (mItems)
            {
                // Read under the lock so a concurrent setSportBooks cannot change the list
                // mid-read.
                item = mItems.get(position);
            }

            // The tag is what the click listener reads back to identify the team.
            holder.itemView.setTag(item);
            ViewHelper.populatePropTeamImage(item.ImageUrl, holder.ivBook);

            // Included teams get the theme accent as a background filter with the first and second
            // colors for their text; excluded teams get the second and fourth colors.
            if(item.isTeamIncluded())
            {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(holder.itemView.getContext(),
                        UtilityHelper.getAccentColorFromTheme(holder.itemView.getContext()), holder.itemView);

                holder.tvBookName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(holder.itemView.getContext())));
                holder.tvPropCount.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(holder.itemView.getContext())));
            }
            else
            {
                holder.tvBookName.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(holder.itemView.getContext())));
                holder.tvPropCount.setTextColor(mResources.getColor(UtilityHelper.getColor4ResourceId(holder.itemView.getContext())));
                // Clearing the filter stops a recycled row from keeping the accent left by an
                // earlier included team.
                holder.itemView.getBackground().clearColorFilter();
            }

            holder.tvBookName.setText(item.NickName);
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            // With no selected period, counts are asked for the Unknown source.
            SportPropWagerSourceEnum activeSource = (sp != null) ? sp.getActiveSportBookType() : SportPropWagerSourceEnum.Unknown;

            // A count of 7, for example, is shown as "(7)".
            String propsCountText = String.format("(%d)", item.getPropCountForBook(activeSource));
            holder.tvPropCount.setText(propsCountText);
        }
        catch (Exception e)
        {
            // Any failure during binding is reported and the row is left as far as it got.
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        int result = 0;
        synchronized (mItems)
        {
            result = mItems.size();
        }
        return result;
    }

}
