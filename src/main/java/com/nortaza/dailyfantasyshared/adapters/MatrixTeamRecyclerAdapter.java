/*
 * Shows only the teams marked IsPlaying as circled chips and lets the user pick one. A tap stores
 * the team in the shared BasketballMatrixContainer, rebinds every row, then tells the optional
 * listener. On each bind, the container's selected team is compared with the row's team to choose
 * the text colour and outline colour, so the highlight moves without any per-row selection state.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;

import java.util.ArrayList;
import java.util.List;

public class MatrixTeamRecyclerAdapter extends RecyclerView.Adapter<MatrixTeamRecyclerAdapter.ViewHolder> {

    public interface TeamSelectedInterface {
        void onTeamSelected(final BasketballLineupMatrixTeam team);
    }
    private List<BasketballLineupMatrixTeam> mTeams = null;

    private Resources mResources = null;
    private TeamSelectedInterface mCallback = null;
    private BasketballMatrixContainer mContainer;

    /**
     * The team list is filtered once here and never changes afterwards; a null container gives an
     * empty list.
     */
    public MatrixTeamRecyclerAdapter(final BasketballMatrixContainer container){

        mContainer = container;

        mTeams = new ArrayList<>();
        if (container != null) {
            for (BasketballLineupMatrixTeam team : container.getMatrixTeams()) {
                if (team.IsPlaying) {
                    mTeams.add(team);
                }
            }
        }


    }

    @Override
    public MatrixTeamRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Cached from the first parent and reused for colour lookups in onBindViewHolder.
        if (mResources == null) {
            mResources = parent.getResources();
        }

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinneritem_matrixteam, parent, false);

        // One listener per inflated view. It reads the team from the tag set in onBindViewHolder,
        // so it always acts on the team currently bound to that row.
        itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                BasketballLineupMatrixTeam team = (BasketballLineupMatrixTeam)v.getTag();
                // The selection is stored before notifyDataSetChanged so the rebind draws the new
                // highlight and clears the old one.
                mContainer.setSelectedTeam(team);
                MatrixTeamRecyclerAdapter.this.notifyDataSetChanged();

                if (mCallback != null) {
                    mCallback.onTeamSelected(team);
                }

            }
        });

        MatrixTeamRecyclerAdapter.ViewHolder vh = new MatrixTeamRecyclerAdapter.ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(MatrixTeamRecyclerAdapter.ViewHolder viewHolder, int position) {

        BasketballLineupMatrixTeam listTeam = mTeams.get(position);
        viewHolder.itemView.setTag(listTeam);

        BasketballLineupMatrixTeam selectedTeam = null;
        if (mContainer != null) {
            selectedTeam = mContainer.getSelectedTeam();
        }

        LayerDrawable drawable = (LayerDrawable)viewHolder.llCircle.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable)drawable.findDrawableByLayerId(R.id.circleLayer);

        // Matching uses TeamId rather than object identity, so a selected team from another load
        // of the container still highlights its row.
        if (selectedTeam != null && selectedTeam.TeamId == listTeam.TeamId){
            viewHolder.tvTeamName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));

            gradientDrawable.setColor(Color.TRANSPARENT);
            // A 1dp outline is converted to pixels for the current screen density; the selected
            // team gets the theme accent colour, and every other team gets colour 8.
            gradientDrawable.setStroke((int) UtilityHelper.convertDpToPixel(1.0f, viewHolder.itemView.getContext()), UtilityHelper.getAccentColorFromTheme(viewHolder.itemView.getContext()));
        } else {
            viewHolder.tvTeamName.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(viewHolder.itemView.getContext())));

            gradientDrawable.setColor(Color.TRANSPARENT);
            int color1 = mResources.getColor(UtilityHelper.getColor8ResourceId(viewHolder.itemView.getContext()));
            gradientDrawable.setStroke((int) UtilityHelper.convertDpToPixel(1.0f, viewHolder.itemView.getContext()), color1);
        }

        // The playing-status label is hidden on every bind.
        viewHolder.tvPlayingStatus.setVisibility(View.GONE);

        if (listTeam != null) {
            viewHolder.tvTeamName.setText(listTeam.Abbreviation);
            // The team image is looked up by TeamId for the currently selected period in
            // PlayerDatabase.
            ViewHelper.populateTeamImagePrimary(PlayerDatabase.getInstance().getSelectedPeriod(), listTeam.TeamId, viewHolder.ivTeam, null);

        } else {
            viewHolder.tvTeamName.setText("");
            viewHolder.ivTeam.setImageResource(0);
        }

        int awayColor = Color.TRANSPARENT;
        if (listTeam != null) {
            awayColor = listTeam.SecondaryColor;
        }
        int homeColor = Color.TRANSPARENT;
        if (listTeam != null) {
            homeColor = listTeam.PrimaryColor;
        }

    }

    @Override
    public int getItemCount() {
        if (mTeams != null){
            return mTeams.size();
        }

        return 0;
    }

    /**
     * Optional listener; it runs after the selection is stored and the rows are refreshed.
     */
    public void setOnTeamSelectionChanged(final TeamSelectedInterface callback){
        mCallback = callback;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTeamName;
        LinearLayout llCircle;
        TextView tvPlayingStatus;
        ImageView ivTeam;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTeamName = itemView.findViewById(R.id.tvTeamName);
            llCircle = itemView.findViewById(R.id.llCircle);
            tvPlayingStatus = itemView.findViewById(R.id.tvPlayingStatus);
            ivTeam = itemView.findViewById(R.id.ivTeam);

        }
    }
}
