/*
 * Drives a daily matchup list whose rows each hold a horizontal stat list, and keeps the stat
 * lists of all rows at one shared scroll position. The constructor stores the context, reads the
 * user's subscription flag and keeps the matchup. Each row holder then finds its views, sets up
 * its own stat adapter and applies the shared scroll state held in the inherited state field.
 * Binding a row either restores that state into the row or, if none is stored yet, saves this
 * row's position as the shared one. A listener set through setCallback hears about clicks, newly
 * created stat lists and populated stats.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupStarterJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;

import java.util.List;

public class DailyMatchupBaseAdaper<T> extends SyncedHorizontalScrollRecyclerAdapter {

    /**
     * Set in the constructor before any row holder can exist, because holders are inner instances
     * and read it for their color lookups.
     */
    protected Context mContext;

    protected DailyMatchupBase mDailyMatchup = null;
    /**
     * Read once in the constructor from the stored user profile; nothing in this class updates it
     * afterwards.
     */
    protected boolean mIsPremiumUser = false;
    protected SportPeriod mSportPeriod = null;

    /**
     * Stays null until setCallback is called; every use below checks for null, so the adapter also
     * runs with no listener.
     */
    protected ViewClickedInterface mCallback = null;

    /**
     * Listener for the adapter: onViewClicked is sent from onViewClicked before the rebind,
     * onStatRecyclerViewCreated from each row holder's constructor, and onStatsPopulated from
     * onStatsPopulated.
     */
    public interface ViewClickedInterface {
        void onViewClicked();
        void onStatRecyclerViewCreated(RecyclerView view);
        void onStatsPopulated(List<StatInfo> stats, List<String> zScoresData);
        int headerScrollAmount();
    }

    public void setCallback(ViewClickedInterface viewClicked) {
        mCallback = viewClicked;
    }

    public DailyMatchupBaseAdaper(Context context, DailyMatchupBase dailyMatchup) {
        super();
        mContext = context;
        // Runs before updateMatchup, so an overriding updateMatchup can already read the flag. Any
        // such override runs before the subclass's own field initializers do.
        mIsPremiumUser = PlayerDatabase.getInstance().getUserProfile().isSubscribed();
        updateMatchup(dailyMatchup);
    }

    @Override
    public void resetStatScrollState() {
        // With the shared state cleared, the next row bound in onBindViewHolder saves its own
        // position as the new shared one instead of restoring.
        state = null;
    }
    /**
     * Tells the listener first, then rebinds every row. Each rebind passes through
     * onBindViewHolder, which pulls the rows back to the shared scroll state.
     */
    protected void onViewClicked() {
        if(mCallback != null) {
            mCallback.onViewClicked();
        }
        this.notifyDataSetChanged();
    }
    /**
     * Only forwards the stats and z-score strings to the listener; it is dropped when no listener
     * is set.
     */
    protected void onStatsPopulated(List<StatInfo> stats, List<String> zScoresData) {
        if(mCallback != null) {
            mCallback.onStatsPopulated(stats, zScoresData);
        }
    }

    public void setSportPeriod(SportPeriod period) {
        mSportPeriod = period;
    }

    /**
     * Only swaps the reference and does not notify the list, so callers must refresh the rows
     * themselves to show the new matchup.
     */
    public void updateMatchup(DailyMatchupBase dailyMatchup) {
        mDailyMatchup = dailyMatchup;
    }

    @Override
    public DailyMatchupBaseAdaper.DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null, so this class creates no row holders of its own.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // Holders of any other type are left as they are; only matchup rows take part in the
            // shared scroll position.
            if(holder instanceof DailyMatchupBaseAdaper<?>.DailyMatchupBaseViewHolder) {
                DailyMatchupBaseViewHolder dHolder = (DailyMatchupBaseViewHolder) holder;
                if (dHolder != null && dHolder.recyclerHorizontalStats != null) {
                    // Share one horizontal scroll position across all rows
                    if (state != null) {
                        dHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
                    } else {
                        // Worked case: row A is bound first while state is null, so A's current
                        // position becomes the shared state. Row B, bound next, is restored to A's
                        // position. Every row after that follows A until resetStatScrollState
                        // clears it.
                        state = dHolder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading or applying the scroll state is reported and swallowed,
            // so one bad row does not break binding of the rest.
            UtilityHelper.report(e);
        }
    }

    public View createView(SalaryInfo salaryInfo, ViewGroup parent) {
        // Returns null; no view is built here for the given salary info.
        return null;
    }


    @Override
    public int getItemCount() {
        // Always one item, so the list shows a single row.
        return 1;
    }

    /**
     * Caches every child view of one matchup row and builds that row's own horizontal stat list.
     * The stat list opens at the adapter's shared scroll state.
     */
    public class DailyMatchupBaseViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {
        TextView tvPlayerPosition;
        TextView tvPlayerName;
        TextView tvAvgFP;
        TextView tvOpponentName;
        TextView tvOpponentNameLeft;
        TextView tvOpponentRank;
        LinearLayout llRankPos;
        ImageView ivRankArrow;
        TextView tvOpponentPos;
        TextView tvOpponentPosLeft;
        TextView tvLast5;
        TextView tvOppFPPG;
        TextView tvPlayerTeam;
        TextView tvPositionName;
        ImageView imgViewPlayer;
        ImageView ivTeamImg;
        ImageView ivOpponentRight;
        View vTeamImgBackground;
        View imgViewPlayerBackground;
        View convertView;

        /**
         * Neither field is assigned in this class.
         */
        FootballOpponentMatchupStarterJson mStarter;
        FootballOpponentMatchupPlayerJson mPlayer;

        TextView[] tvPrevOpponents;
        TextView[] tvPrevOpponentsFP;
        TextView[] tvPrevOpponentsFPAvg;
        ImageView[] ivOpponents;
        LinearLayout[] llPrevOpponents;
        LinearLayout[] llFPBackground;
        LinearLayout[] llPrevOpponentExtras;
        TextView[] tvPeriodName;
        ImageView[] ivArrows;

        public DailyMatchupBaseViewHolder(View itemView) {
            super(itemView);

            // Each array has five slots that match the layout ids llPrevOpponent1 to
            // llPrevOpponent5, so index 0 is llPrevOpponent1.
            tvPrevOpponents = new TextView[5];
            tvPrevOpponentsFP = new TextView[5];
            tvPrevOpponentsFPAvg = new TextView[5];
            ivOpponents = new ImageView[5];

            llFPBackground = new LinearLayout[5];
            llPrevOpponents = new LinearLayout[5];
            llPrevOpponentExtras = new LinearLayout[5];
            tvPeriodName = new TextView[5];
            ivArrows = new ImageView[5];


            // Same view as itemView; the lookups below go through it.
            this.convertView = itemView;

            tvPlayerPosition = itemView.findViewById(R.id.playerposition);
            tvPlayerName = convertView.findViewById(R.id.tvPlayerName);
            tvAvgFP = convertView.findViewById(R.id.tvAvgFP);
            tvOpponentName = convertView.findViewById(R.id.tvOpponentName);
            tvOpponentNameLeft = convertView.findViewById(R.id.tvOpponentNameLeft);

            tvOpponentRank = convertView.findViewById(R.id.tvOpponentRank);
            llRankPos = convertView.findViewById(R.id.llRankPos);
            ivRankArrow = convertView.findViewById(R.id.ivRankArrow);

            tvOpponentPos = convertView.findViewById(R.id.tvOpponentPos);
            tvOpponentPosLeft = convertView.findViewById(R.id.tvOpponentPosLeft);
            tvLast5 = convertView.findViewById(R.id.tvLast5);
            tvOppFPPG = convertView.findViewById(R.id.tvOppFPPG);

            imgViewPlayer = convertView.findViewById(R.id.imgViewPlayer);
            ivTeamImg = convertView.findViewById(R.id.ivTeamImg);
            vTeamImgBackground = convertView.findViewById(R.id.vTeamImgBackground);
            imgViewPlayerBackground = convertView.findViewById(R.id.imgViewPlayerBackground);
            ivOpponentRight = convertView.findViewById(R.id.ivOpponentRight);

            llPrevOpponents[0] = convertView.findViewById(R.id.llPrevOpponent1);
            llPrevOpponents[1] = convertView.findViewById(R.id.llPrevOpponent2);
            llPrevOpponents[2] = convertView.findViewById(R.id.llPrevOpponent3);
            llPrevOpponents[3] = convertView.findViewById(R.id.llPrevOpponent4);
            llPrevOpponents[4] = convertView.findViewById(R.id.llPrevOpponent5);
            // Only the first container is checked. Lookups in slots 1 to 4 rely on the same layout
            // also having the other four containers. Layouts without them leave every child array
            // entry null.
            if(llPrevOpponents[0] != null) {
                // All five containers reuse the same child ids, so each lookup searches inside its
                // own container to get that slot's view, not the first match in the row.
                tvPrevOpponents[0] = llPrevOpponents[0].findViewById(R.id.tvPrevOpponent);
                tvPrevOpponents[1] = llPrevOpponents[1].findViewById(R.id.tvPrevOpponent);
                tvPrevOpponents[2] = llPrevOpponents[2].findViewById(R.id.tvPrevOpponent);
                tvPrevOpponents[3] = llPrevOpponents[3].findViewById(R.id.tvPrevOpponent);
                tvPrevOpponents[4] = llPrevOpponents[4].findViewById(R.id.tvPrevOpponent);

                tvPrevOpponentsFP[0] = llPrevOpponents[0].findViewById(R.id.tvPrevOpponentFP);
                tvPrevOpponentsFP[1] = llPrevOpponents[1].findViewById(R.id.tvPrevOpponentFP);
                tvPrevOpponentsFP[2] = llPrevOpponents[2].findViewById(R.id.tvPrevOpponentFP);
                tvPrevOpponentsFP[3] = llPrevOpponents[3].findViewById(R.id.tvPrevOpponentFP);
                tvPrevOpponentsFP[4] = llPrevOpponents[4].findViewById(R.id.tvPrevOpponentFP);

                tvPrevOpponentsFPAvg[0] = llPrevOpponents[0].findViewById(R.id.tvPrevOpponentFPAvg);
                tvPrevOpponentsFPAvg[1] = llPrevOpponents[1].findViewById(R.id.tvPrevOpponentFPAvg);
                tvPrevOpponentsFPAvg[2] = llPrevOpponents[2].findViewById(R.id.tvPrevOpponentFPAvg);
                tvPrevOpponentsFPAvg[3] = llPrevOpponents[3].findViewById(R.id.tvPrevOpponentFPAvg);
                tvPrevOpponentsFPAvg[4] = llPrevOpponents[4].findViewById(R.id.tvPrevOpponentFPAvg);

                ivOpponents[0] = llPrevOpponents[0].findViewById(R.id.ivOpponent);
                ivOpponents[1] = llPrevOpponents[1].findViewById(R.id.ivOpponent);
                ivOpponents[2] = llPrevOpponents[2].findViewById(R.id.ivOpponent);
                ivOpponents[3] = llPrevOpponents[3].findViewById(R.id.ivOpponent);
                ivOpponents[4] = llPrevOpponents[4].findViewById(R.id.ivOpponent);

                llFPBackground[0] = llPrevOpponents[0].findViewById(R.id.llFPBackground);
                llFPBackground[1] = llPrevOpponents[1].findViewById(R.id.llFPBackground);
                llFPBackground[2] = llPrevOpponents[2].findViewById(R.id.llFPBackground);
                llFPBackground[3] = llPrevOpponents[3].findViewById(R.id.llFPBackground);
                llFPBackground[4] = llPrevOpponents[4].findViewById(R.id.llFPBackground);

                llPrevOpponentExtras[0] = llPrevOpponents[0].findViewById(R.id.llPrevOpponentExtra);
                llPrevOpponentExtras[1] = llPrevOpponents[1].findViewById(R.id.llPrevOpponentExtra);
                llPrevOpponentExtras[2] = llPrevOpponents[2].findViewById(R.id.llPrevOpponentExtra);
                llPrevOpponentExtras[3] = llPrevOpponents[3].findViewById(R.id.llPrevOpponentExtra);
                llPrevOpponentExtras[4] = llPrevOpponents[4].findViewById(R.id.llPrevOpponentExtra);

                tvPeriodName[0] = llPrevOpponents[0].findViewById(R.id.tvPeriodName);
                tvPeriodName[1] = llPrevOpponents[1].findViewById(R.id.tvPeriodName);
                tvPeriodName[2] = llPrevOpponents[2].findViewById(R.id.tvPeriodName);
                tvPeriodName[3] = llPrevOpponents[3].findViewById(R.id.tvPeriodName);
                tvPeriodName[4] = llPrevOpponents[4].findViewById(R.id.tvPeriodName);

                ivArrows[0] = llPrevOpponents[0].findViewById(R.id.ivArrow);
                ivArrows[1] = llPrevOpponents[1].findViewById(R.id.ivArrow);
                ivArrows[2] = llPrevOpponents[2].findViewById(R.id.ivArrow);
                ivArrows[3] = llPrevOpponents[3].findViewById(R.id.ivArrow);
                ivArrows[4] = llPrevOpponents[4].findViewById(R.id.ivArrow);
            }

            // The stat list view and its adapter are fields inherited from the scroll-synced
            // holder base.
            recyclerHorizontalStats = itemView.findViewById(R.id.recyclerHorizontalStats);
            // The stat adapter is set to flat cells with column highlighting and no header, drawn
            // over a transparent background.
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            mStatAdapter.setBubbleMode(false);
            mStatAdapter.setMatchColumnForHighlight(true);
            mStatAdapter.setShowHeader(false);
            mStatAdapter.setBackgroundOverrideColor(R.color.transparent);

            // Each row gets a 24dp strip with 20dp stat values inside it, so the stat list stays
            // as thin as one line.
            mStatAdapter.setTotalHeightDp(24);
            mStatAdapter.setStatValueHeightDp(20f);

            int colorZero = UtilityHelper.getZeroColorResourceId(mContext);
            int color1 = UtilityHelper.getColor1ResourceId(mContext);

            RankColoringEnum rankColoring = RankColoringEnum.None;
            // The five color resources are passed in a fixed order: dark red, light red, light
            // green, dark green, then yellow.
            mStatAdapter.setColors(UtilityHelper.getColorDarkRedResourceId(mContext),
                    UtilityHelper.getColorLightRedResourceId(mContext),
                    UtilityHelper.getColorLightGreenResourceId(mContext),
                    UtilityHelper.getColorDarkGreenResourceId(mContext),
                    UtilityHelper.getColorYellowResourceId(mContext));

            // Layouts without a stat list still build the adapter, but they attach nothing and the
            // listener gets no call.
            if (recyclerHorizontalStats != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerHorizontalStats.setLayoutManager(layoutManager);
                recyclerHorizontalStats.setAdapter(mStatAdapter);
                // The qualified this points to the enclosing adapter. A row created after the user
                // scrolled opens at the same offset as rows already on screen.
                if (DailyMatchupBaseAdaper.this.state != null) {
                    layoutManager.onRestoreInstanceState(DailyMatchupBaseAdaper.this.state);
                }
                if (DailyMatchupBaseAdaper.this.mCallback != null) {
                    // The listener receives each new stat list right after its layout manager and
                    // adapter are attached.
                    DailyMatchupBaseAdaper.this.mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
                }
            }
        }
    }
}
