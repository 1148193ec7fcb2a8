/*
 * Lists games, each drawn as one row with a home half and an away half, and each half with a
 * checkbox, a logo and a bold abbreviation. Tapping a row calls onGameRowSelected. Toggling a
 * checkbox, directly or by tapping its team area, calls onCheckChanged with the game and the side.
 * Each callback is followed by a full refresh, and binding sets every checkbox from the team's
 * IsSelected flag, so a toggle stays visible only if that flag now agrees with it. A status line
 * marks games that lack a team or have a team outside the selected slate.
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

import java.util.ArrayList;
import java.util.List;

public class DVOAGameRecyclerAdapter extends RecyclerView.Adapter<DVOAGameRecyclerAdapter.ViewHolder>
{
    /**
     * Every callback receives the GameInfo object held in mItems, not a copy of it.
     */
    public interface GameSelectedInterface
    {
        void onGameRowSelected(GameInfo gi);
        void onAllGamesChecked(boolean isHomeTeam, boolean checked);
        void onCheckChanged(GameInfo selectedGame, boolean isHomeTeam);
    }
    
    private List<GameInfo> mItems = new ArrayList<>();
    /**
     * Supplies the sport type on every bind, so it must be non-null before any rows are bound.
     */
    private SportPeriod mSportPeriod = null;
    private Resources mResources = null;
    private GameSelectedInterface mCallback = null;

    public DVOAGameRecyclerAdapter(SportPeriod period) {
        mSportPeriod = period;
    }

    public void setOnGameStatusChangedCallback(GameSelectedInterface cb) {
        mCallback = cb;
    }

    /**
     * The list is copied element by element into mItems; a null argument makes addAll throw.
     */
    public void setGames(List<GameInfo> gameInfos) {
        mItems.clear();
        mItems.addAll(gameInfos);
        notifyDataSetChanged();
    }

    @Override
    public DVOAGameRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (mResources == null) {
            mResources = parent.getResources();
        }
        View tmpView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_filter, parent, false);
        final DVOAGameRecyclerAdapter.ViewHolder viewHolder = new DVOAGameRecyclerAdapter.ViewHolder(tmpView1);

        // Without a callback, a row tap does nothing and causes no refresh.
        tmpView1.setOnClickListener(new View.OnClickListener() {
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
    public void onBindViewHolder(final DVOAGameRecyclerAdapter.ViewHolder viewHolder, int position)
    {
        final GameInfo gi = mItems.get(position);
        // The game is stored in the holder so that the row click listener, created once, reports
        // the game bound most recently.
        viewHolder.gameInfo = gi;
        SportType st = mSportPeriod.getSport();
        PlayerDatabase.getInstance().getSportDesc(st);

        // allIncluded is the AND of IsInSelectedSlate over the teams present, and playersInGame
        // counts those teams, from 0 to 2.
        boolean allIncluded = true;
        int playersInGame = 0;
        if (gi.DVOAHomeTeam != null) {
            viewHolder.llTeamRight.setVisibility(View.VISIBLE);
            // The home team goes into the right-hand area with the "1" views, and the away team
            // goes into the left-hand area with the "2" views.
            onBindTeam(true, gi.DVOAHomeTeam.IsSelected, viewHolder.tvLeft1, viewHolder.tvSecondLeft1, viewHolder.tvRight1, viewHolder.ivTeam1, st, gi);
            allIncluded = allIncluded && gi.DVOAHomeTeam.IsInSelectedSlate;
            playersInGame++;

            // The checkbox is set after the team text so that its listener is replaced before any
            // later refresh can fire it.
            updateCheckListener(viewHolder.cbTeam1, true, gi);
        } else {
            viewHolder.llTeamRight.setVisibility(View.GONE);
        }

        if (gi.DVOAAwayTeam != null) {
            viewHolder.llTeamLeft.setVisibility(View.VISIBLE);
            onBindTeam(false, gi.DVOAAwayTeam.IsSelected, viewHolder.tvLeft2, viewHolder.tvSecondLeft2, viewHolder.tvRight2, viewHolder.ivTeam2, st, gi);
            allIncluded = allIncluded && gi.DVOAAwayTeam.IsInSelectedSlate;
            playersInGame++;
            updateCheckListener(viewHolder.cbTeam2, false, gi);
        } else {
            viewHolder.llTeamLeft.setVisibility(View.GONE);
        }

        String timeUntilStart = gi.getGameTime();
        // A missing team on either side counts as a bye, and the start time is blanked for it.
        boolean isBye = gi.DVOAHomeTeam == null || gi.DVOAAwayTeam == null;

        viewHolder.tvMiddleSelect.setText("@");
        viewHolder.tvGameStartTime.setText(isBye ? "" : timeUntilStart);

        // a game missing either team is shown as outside the current period
        if (playersInGame < 2) {
            // For example, a game with only a home team gives playersInGame 1 and shows the bottom
            // status; both teams present with the away team outside the slate gives the top status
            // instead.
            viewHolder.tvSlateStatusTop.setVisibility(View.GONE);
            viewHolder.tvSlateStatus.setVisibility(View.VISIBLE);
            viewHolder.tvSlateStatus.setText("NOT IN CURRENT PERIOD");
        } else if (!allIncluded) {
            viewHolder.tvSlateStatus.setVisibility(View.GONE);
            viewHolder.tvSlateStatusTop.setVisibility(View.VISIBLE);
            viewHolder.tvSlateStatusTop.setText("NOT IN CURRENT SLATE");
        } else {
            viewHolder.tvSlateStatus.setText("");
            viewHolder.tvSlateStatus.setVisibility(View.GONE);
            viewHolder.tvSlateStatusTop.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a recycled checkbox to this game's state and attaches a listener bound to this game and
     * side.
     */
    private void updateCheckListener(CheckBox cb, final boolean isHomeTeam, final GameInfo gameInfo) {
        // The old listener is removed first; otherwise setChecked would fire it and report a
        // change for whichever game the row showed before.
        cb.setOnCheckedChangeListener(null);
        boolean selected = false;
        if (isHomeTeam) {
            selected = gameInfo.DVOAHomeTeam.IsSelected;
        } else {
            selected = gameInfo.DVOAAwayTeam.IsSelected;
        }
        cb.setChecked(selected);
        // The callback receives only the game and the side, not isChecked, so the receiver must
        // work out the new state itself.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCallback != null) {
                    mCallback.onCheckChanged(gameInfo, isHomeTeam);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() 
    {
        // mItems is set when the object is created and never reassigned, so in practice this
        // returns the list size.
        return mItems != null ? mItems.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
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
        TextView tvGameStartTime;
        DailyDashboardGame dailyDashboardGame;
        CheckBox cbTeam1;
        CheckBox cbTeam2;
        LinearLayout llTeamLeft;
        LinearLayout llTeamRight;
        GameInfo gameInfo = null;
        TextView tvMiddleSelect;
        TextView tvSlateStatus;
        TextView tvSlateStatusTop;
        View vTint;

        public ViewHolder(final View itemView)
        {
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
            vTint = itemView.findViewById(R.id.vTint);
            // Tapping a team area only flips its checkbox; the listener from updateCheckListener
            // then reports the change. The right area is paired with cbTeam1, the home side.
            llTeamRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbTeam1.setChecked(!cbTeam1.isChecked());
                }
            });
            llTeamLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbTeam2.setChecked(!cbTeam2.isChecked());
                }
            });
        }
    }

    //Binds one team's logo and abbreviation
    private boolean onBindTeam(boolean isHomeTeam, boolean isSelected, TextView tvLeft, TextView tvSecondLeft, TextView tvRight, ImageView ivTeam, SportType st, GameInfo dailyGame)
    {
        // The logo lookup uses the period selected in PlayerDatabase, not the mSportPeriod given
        // to the constructor.
        SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
        st.getImageResourceId();
        // The caller has already checked that this side's team is non-null, so dereferencing it
        // here is safe.
        int teamId = isHomeTeam ? dailyGame.DVOAHomeTeam.Id : dailyGame.DVOAAwayTeam.Id;
        ViewHelper.populateTeamImagePrimary(sp, teamId, ivTeam, null);


        // A null abbreviation is shown as empty text rather than passed on as null.
        String leftStr = isHomeTeam ? dailyGame.DVOAHomeTeam.Abbrev : dailyGame.DVOAAwayTeam.Abbrev;
        if (leftStr == null) {
            leftStr = "";
        }

        SpannableStringBuilder left1 = new SpannableStringBuilder();
        SpannableStringBuilder left2 = new SpannableStringBuilder();

        // A selected team is drawn with the colour from getColor1ResourceId, and an unselected
        // team with the one from getColor8ResourceId.
        int color1 = UtilityHelper.getColor8ResourceId(ivTeam.getContext());
        int color2 = UtilityHelper.getColor1ResourceId(ivTeam.getContext());
        if (isSelected) {
            ViewHelper.insertBeginningSpannableBold(mResources, left1, leftStr, 1, color2);
        } else {
            ViewHelper.insertBeginningSpannableBold(mResources, left1, leftStr, 1, color1);
        }

        tvLeft.setText(left1);
        // left2 is never filled, so this line always clears any secondary text left over from an
        // earlier row.
        tvSecondLeft.setText(left2);
        return true;
    }
}
