/*
 * Shows a list of games as rows with one panel per team, each with a logo, a team abbreviation
 * coloured by that team's stored selection flag, and a checkbox. setGames copies the games in, and
 * each bind looks up both teams' TeamSmallJson in the PlayerDatabase singleton to fill text and
 * images and to restore the checkboxes. Row taps, team-panel taps and checkbox changes go to the
 * GameSelectedInterface callback. After each callback the whole list is redrawn, so colours and
 * checks are read again from the stored flags. The adapter itself never writes mDingerIsSelected.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.List;

public class DingerGameRecyclerAdapter extends RecyclerView.Adapter<DingerGameRecyclerAdapter.ViewHolder> {

    /**
     * Callbacks raised from row and checkbox input. Each notification here is followed by a full
     * redraw, but only when a callback is set.
     */
    public interface GameSelectedInterface {
        public void onGameRowSelected(GameInfo gameInfo);
        public void onCheckChanged(GameInfo gameInfo, boolean isHomeTeam);
        public void onAllGamesChecked(boolean allGamesState, boolean isHomeTeam);
    }

    /**
     * Adapter-owned list. setGames refills it with the caller's items, so later changes to the
     * caller's list show only after another setGames call.
     */
    private List<GameInfo> mItems = new ArrayList<>();
    /**
     * Cached from the first parent seen in onCreateViewHolder and passed to ViewHelper in
     * onBindTeam, so it is null until a view holder has been created.
     */
    private Resources mResources = null;
    private GameSelectedInterface mCallback = null;
    /**
     * Supplies only the sport type used while binding. Team images use the database's selected
     * period instead.
     */
    private SportPeriod mSportPeriod;

    public DingerGameRecyclerAdapter(SportPeriod sportPeriod) {
        mSportPeriod = sportPeriod;
    }

    public void setOnGameStatusChangedCallback(GameSelectedInterface callback) {
        mCallback = callback;
    }


    /**
     * Replaces the contents entirely and redraws every row, with no per-item change notifications.
     */
    public void setGames(List<GameInfo> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mResources == null) {
            mResources = parent.getResources();
        }
        // attachToRoot is false because RecyclerView attaches row views itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_filter, parent, false);
        final ViewHolder viewHolder = new ViewHolder(rowView);
        // Set once per holder. It reads viewHolder.gameInfo at click time, so it reports whichever
        // game the recycled holder was last bound to.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onGameRowSelected(viewHolder.gameInfo);
                    notifyDataSetChanged();
                }
            }
        });

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GameInfo gameInfo = mItems.get(position);

        // Kept on the holder so the row click listener can report this game.
        viewHolder.gameInfo = gameInfo;

        SportType newSportType = mSportPeriod.getSport();

        PlayerDatabase pdb = PlayerDatabase.getInstance();
        pdb.getSportDesc(newSportType);
        // The home team fills the "1" views and the right-hand panel. The checkbox listener is
        // attached only when onBindTeam returns true.
        if (onBindTeam(true, viewHolder.tvLeft1, viewHolder.tvSecondLeft1, viewHolder.ivTeam1, newSportType, gameInfo)) {
            viewHolder.llTeamRight.setVisibility(View.VISIBLE);
            updateCheckListener(viewHolder.cbTeam1, true, gameInfo);
        } else {
            viewHolder.llTeamRight.setVisibility(View.GONE);
        }


        // Mirror of the home-team step: the away team uses the "2" views and the left-hand panel.
        if (onBindTeam(false, viewHolder.tvLeft2, viewHolder.tvSecondLeft2, viewHolder.ivTeam2, newSportType, gameInfo)) {
            viewHolder.llTeamLeft.setVisibility(View.VISIBLE);
            updateCheckListener(viewHolder.cbTeam2, false, gameInfo);
        } else {
            viewHolder.llTeamLeft.setVisibility(View.GONE);
        }

        String gameTime = gameInfo.getGameTime();

        viewHolder.tvMiddleSelect.setText("@");

        viewHolder.tvGameStartTime.setText(gameTime);
        // Both status views are cleared and hidden on every bind, so a recycled row shows only the
        // start time.
        viewHolder.tvSlateStatus.setText("");
        viewHolder.tvSlateStatus.setVisibility(View.GONE);
        viewHolder.tvSlateStatusTop.setVisibility(View.GONE);
    }


    private void updateCheckListener(CheckBox checkBox, boolean homeTeam, GameInfo gameInfo) {
        // Detach the listener while restoring the stored state so it does not fire
        checkBox.setOnCheckedChangeListener(null);
        PlayerDatabase pdb = PlayerDatabase.getInstance();
        int teamId = homeTeam ? gameInfo.getHomeTeamId() : gameInfo.getAwayTeamId();
        TeamSmallJson teamSmallJson = pdb.getTeamSmallItem(teamId);
        // The listener is detached at this point, so restoring the stored flag does not trigger
        // the callback or another redraw.
        checkBox.setChecked(teamSmallJson.mDingerIsSelected);

        // Replaces the previous bind's listener, so the captured gameInfo and homeTeam always
        // match the game now shown.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCallback != null) {
                    // The callback gets the game and the side but not isChecked. The redraw that
                    // follows re-reads mDingerIsSelected, so if the callback leaves the flag
                    // unchanged, the checkbox returns to its old state.
                    mCallback.onCheckChanged(gameInfo, homeTeam);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Draws one team's half of a row. For example, an unselected team gets its abbreviation in
     * bold with the color8 resource, and a selected team gets it with color1. retVal stays true on
     * every path here.
     */
    private boolean onBindTeam(boolean homeTeam, TextView tvLeft, TextView tvSecondLeft, ImageView imageView, SportType newSportType, GameInfo gameInfo) {
        boolean retVal = true;
        PlayerDatabase pdb = PlayerDatabase.getInstance();
        SportPeriod sportPeriod = pdb.getSelectedPeriod();
        int sportImageId = newSportType.getImageResourceId();

        int teamId = homeTeam ? gameInfo.getHomeTeamId() : gameInfo.getAwayTeamId();
        TeamSmallJson teamSmallJson = pdb.getTeamSmallItem(teamId);

        // The logo is chosen using the database's selected period, not mSportPeriod.
        ViewHelper.populateTeamImagePrimary(sportPeriod, teamId, imageView, null);
        String abbreviation = teamSmallJson.Abbreviation;
        // A missing abbreviation is drawn as empty text instead of failing.
        abbreviation = abbreviation == null ? "" : abbreviation;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Nothing is added to ppb, so the second line is set to empty text on each bind, clearing
        // anything left from a recycled row.
        SpannableStringBuilder ppb = new SpannableStringBuilder();


        // Both colour ids are resolved from the row's context on every bind.
        int color8ResId = UtilityHelper.getColor8ResourceId(imageView.getContext());
        int color1ResId = UtilityHelper.getColor1ResourceId(imageView.getContext());

        if (!teamSmallJson.mDingerIsSelected) {
            ViewHelper.insertBeginningSpannableBold(mResources, ssb, abbreviation, 1.0f, color8ResId);
        } else {
            ViewHelper.insertBeginningSpannableBold(mResources, ssb, abbreviation, 1.0f, color1ResId);
        }


        tvLeft.setText(ssb);
        tvSecondLeft.setText(ppb);

        return retVal;
    }

    /**
     * Inner class, so it can read the adapter's fields. Tapping a team panel flips that team's
     * checkbox, which fires the listener set in updateCheckListener, so a panel tap acts the same
     * as a checkbox tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llBaseView;
        TextView tvLeft1;
        TextView tvRight1;
        ImageView ivTeam1;
        TextView tvLeft2;
        TextView tvRight2;
        ImageView ivTeam2;
        TextView tvSecondLeft1;
        TextView tvSecondLeft2;
        TextView tvLeft3;
        TextView tvRight3;
        ImageView ivRight3;
        LinearLayout llNewStuff;
        LinearLayout llOldStuff;
        CheckBox cbTeam2;
        CheckBox cbTeam1;
        TextView tvMiddleSelect;
        TextView tvSlateStatus;
        TextView tvSlateStatusTop;
        TextView tvGameStartTime;
        LinearLayout llTeamLeft;
        LinearLayout llTeamRight;
        View vTint;

        DailyDashboardGame dailyDashboardGame;
        /**
         * Null until the holder is first bound.
         */
        GameInfo gameInfo = null;
        public ViewHolder(View itemView) {
            super(itemView);
            llBaseView = (LinearLayout) itemView.findViewById(R.id.llBaseView);
            tvLeft1 = (TextView) itemView.findViewById(R.id.tvLeft1);
            tvRight1 = (TextView) itemView.findViewById(R.id.tvRight1);
            ivTeam1 = (ImageView) itemView.findViewById(R.id.ivTeam1);
            tvLeft2 = (TextView) itemView.findViewById(R.id.tvLeft2);
            tvRight2 = (TextView) itemView.findViewById(R.id.tvRight2);
            ivTeam2 = (ImageView) itemView.findViewById(R.id.ivTeam2);
            tvSecondLeft1 = (TextView) itemView.findViewById(R.id.tvSecondLeft1);
            tvSecondLeft2 = (TextView) itemView.findViewById(R.id.tvSecondLeft2);
            tvLeft3 = (TextView) itemView.findViewById(R.id.tvLeft3);
            tvRight3 = (TextView) itemView.findViewById(R.id.tvRight3);
            ivRight3 = (ImageView) itemView.findViewById(R.id.ivRight3);
            llNewStuff = (LinearLayout) itemView.findViewById(R.id.llNewStuff);
            llOldStuff = (LinearLayout) itemView.findViewById(R.id.llOldStuff);
            cbTeam2 = (CheckBox) itemView.findViewById(R.id.cbTeam2);
            cbTeam1 = (CheckBox) itemView.findViewById(R.id.cbTeam1);
            tvMiddleSelect = (TextView) itemView.findViewById(R.id.tvMiddleSelect);
            tvSlateStatus = (TextView) itemView.findViewById(R.id.tvSlateStatus);
            tvSlateStatusTop = (TextView) itemView.findViewById(R.id.tvSlateStatusTop);
            tvGameStartTime = (TextView) itemView.findViewById(R.id.tvGameStartTime);
            llTeamLeft = (LinearLayout) itemView.findViewById(R.id.llTeamLeft);
            llTeamRight = (LinearLayout) itemView.findViewById(R.id.llTeamRight);
            vTint = (View) itemView.findViewById(R.id.vTint);

            // The right panel belongs to the home team, matching the mapping used in
            // onBindViewHolder. The panel is hidden, and so cannot be tapped, when onBindTeam
            // returns false.
            llTeamRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbTeam1.setChecked(!cbTeam1.isChecked());
                }
            });

            // The left panel toggles the away team's checkbox.
            llTeamLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbTeam2.setChecked(!cbTeam2.isChecked());
                }
            });
        }
    }
}
