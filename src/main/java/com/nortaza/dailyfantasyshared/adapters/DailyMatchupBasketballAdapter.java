/*
 * Builds the RecyclerView rows for a basketball daily-matchup screen from the
 * DailyMatchupBasketballJson held in the base class. With no data it shows a single notice row;
 * otherwise it shows a header row followed by one row per entry in mStartingList. Tapping a header
 * toggle writes the starters/reserves/all mode or the per-game/per-minute flag into that shared
 * JSON object, calls filtersUpdated on it, then refreshes every row and restyles the header. Each
 * player row resolves its starter entry, player and both teams through the JSON lookups, takes
 * salary and projection from the period's SalaryInfo, colours the opponent rank, and lists up to
 * five past opponents at the same position. createView goes through the same create-and-bind steps
 * to render a single player row outside the list.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupPastOpponentJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupPeriodJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupStarterJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupTeamJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;

public class DailyMatchupBasketballAdapter extends DailyMatchupBaseAdaper {
    /**
     * Replaced by the constructor's st argument; populateCommonElements reads it to choose the
     * WNBA rank colour thresholds or the wider ones used for every other sport.
     */
    private SportType mSport = SportType.Basketball;
    private static Integer DynamicRowTag = 10012;
    /**
     * Used for inflating, resources and colours, and cast to Activity when a player row is tapped,
     * so the player popup needs an Activity context.
     */
    private Context mContext;

    public DailyMatchupBasketballAdapter(Context context, DailyMatchupBasketballJson dailyMatchupBasketballJson, SportType st) {
        super(context, dailyMatchupBasketballJson);
        mSport = st;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the no-data notice, 1 is the header at position 0, and 2 is a player row;
        // with no data getItemCount returns 1, so position 0 is the only one that exists.
        if (position == 0 && mDailyMatchup == null)
            return 0;
        else if (position == 0)
            return 1;
        else
            return 2;
    }

    /**
     * The count is the starter list size, capped for non-premium users, plus one for position 0.
     * For example, 12 entries give 13 for premium and 4 for non-premium, and null data or a null
     * list gives 1, which is the notice or a bare header.
     */
    @Override public int getItemCount() {
        //Non-premium users only get the first three rows, plus the header row
        int maxSize = 0;
        if(mDailyMatchup!=null) {
            DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
            if (dmbj.mStartingList != null)
                maxSize = dmbj.mStartingList.size();
        }
        if (!mIsPremiumUser && maxSize > 3) {
            maxSize = 3;
        }
        return (maxSize + 1);
    }

    /**
     * Maps an adapter position to a list index by subtracting the header slot, so position 3
     * returns mStartingList.get(2); a position past the list end throws from List.get.
     */
    public BasketballOpponentMatchupStarterJson getObj(int position) {
        if(mDailyMatchup==null) {//The UI will be guiding the user as there is no information yet
            return null;
        } else if (position == 0) {
            return null; //Header row
        }
        DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
        if (dmbj != null && dmbj.mStartingList != null)
            return dmbj.mStartingList.get(position - 1);
        return null;
    }

    @Override
    public View createView(SalaryInfo salaryInfo, ViewGroup parent) {
        View retVal = null;
        // Renders one player's row on demand: the first list entry whose PlayerId matches is bound
        // at index + 1, which getObj turns back into that same index (a match at index 4 is bound
        // at position 5). Returns null when there is no data or the player is not in the list, and
        // the non-premium row cap does not apply here.
        int playerId = salaryInfo.getPlayerId();

        DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
        if (dmbj != null && dmbj.mStartingList != null)
        {
            for(int index=0;index<dmbj.mStartingList.size();index++){
                if(dmbj.mStartingList.get(index).PlayerId == playerId) {
                    DailyMatchupBasketballAdapter.ViewHolderPlayer vhp = (DailyMatchupBasketballAdapter.ViewHolderPlayer)onCreateViewHolder(parent, 2);
                    onBindViewHolder(vhp, index + 1);
                    retVal = vhp.itemView;
                    break;
                }
            }
        }
        return (retVal);
    }

    @Override
    public DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DailyMatchupBaseViewHolder retVal = null;
        // Type 0 inflates the notice row, whose text is set in ViewHolderEmpty; a viewType other
        // than 0, 1 or 2 returns null.
        if (viewType == 0) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
            retVal = new ViewHolderEmpty((View) convertView);
        } else if(viewType == 1) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.row_dailybasketballheader, parent, false);
            // The header holder is captured by every listener below, so each tap restyles this
            // same header instance.
            final ViewHolderHeader header = new ViewHolderHeader((View)convertView);
            retVal = header;
            // The three filter taps set mShowingStartersMode to 2 for all players, 0 for starters
            // and 1 for reserves, matching the branches in updateHeader. filtersUpdated runs
            // before notifyDataSetChanged so the rows bind against the updated state, and any
            // exception is reported rather than thrown.
            header.llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
                        dmbj.mShowingStartersMode = 2;
                        dmbj.filtersUpdated();
                        notifyDataSetChanged();
                        updateHeader(header);
                    }catch(Exception ee) {
                        UtilityHelper.report(ee);
                    }
                }
            });
            header.llStarters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
                        dmbj.mShowingStartersMode = 0;
                        dmbj.filtersUpdated();
                        notifyDataSetChanged();
                        updateHeader(header);
                    }catch(Exception ee) {
                        UtilityHelper.report(ee);
                    }
                }
            });
            header.llReserves.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
                        dmbj.mShowingStartersMode = 1;
                        dmbj.filtersUpdated();
                        notifyDataSetChanged();
                        updateHeader(header);
                    }catch(Exception ee) {
                        UtilityHelper.report(ee);
                    }
                }
            });
            // These two taps only switch mShowingPerMinute, which the header styling and each
            // row's opponent rank and FPPG text read, then run the same refresh sequence as the
            // filters.
            header.llFPPG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
                    dmbj.mShowingPerMinute = false;
                    dmbj.filtersUpdated();
                    notifyDataSetChanged();
                    updateHeader(header);
                }
            });
            header.llFPPM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
                    dmbj.mShowingPerMinute = true;
                    dmbj.filtersUpdated();
                    notifyDataSetChanged();
                    updateHeader(header);
                }
            });
            // onBindViewHolder binds only player holders, so this call and the tap handlers are
            // the only places the header counts and selection styling are set.
            updateHeader(header);
            // For non-premium users a tappable footer leading to the purchase screen is inserted
            // as the first child of the header's root, which is cast to LinearLayout, so it
            // appears above the toggles.
            if(!mIsPremiumUser) {
                View footer = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, parent, false);
                ((LinearLayout)convertView).addView(footer, 0);
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                    }
                });
            }
        } else if (viewType == 2) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.row_dailymatchupbasketball, parent, false);
            retVal = new ViewHolderPlayer((View) convertView);
            // The tapped row's holder comes from the view tag set in onBindViewHolder, and the
            // SalaryInfo is looked up by player id and the starter's GameId in the selected
            // period. No popup appears when none is found, and exceptions are only printed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolderPlayer vhp = (ViewHolderPlayer) v.getTag();

                        SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod()
                                .findSalaryInfoFromPlayerAndGame(vhp.mPlayer.playerId, vhp.mStarter.GameId);
                        if(salaryInfo!=null)
                            LineStarDialogHelper.showPlayerPopupDialog((Activity)mContext, salaryInfo);
                    } catch(Exception ee){
                        ee.printStackTrace();
                    }
                }
            });
        }
        return (retVal);
    }

    /**
     * Writes the three counts, then highlights the selected filter and average with the _selected
     * background and colour 3, leaving the others on colour 2. The All count is 0 whenever either
     * list is null, so 5 starters with a null reserves list shows "0 Players". Exceptions are
     * reported.
     */
    private void updateHeader(ViewHolderHeader header) {
        try {
            DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
            Resources res = mContext.getResources();
            //Set amount of players
            header.tvStartersBot.setText(String.format("%d Starters", (dmbj.starters == null) ? 0 : dmbj.starters.size()));
            header.tvReservesBot.setText(String.format("%d Reserves", (dmbj.reserves == null) ? 0 : dmbj.reserves.size()));
            header.tvAllBot.setText(String.format("%d Players", (dmbj.reserves == null || dmbj.starters == null) ? 0 : dmbj.reserves.size() + dmbj.starters.size()));
            //Show chosen option
            if(dmbj.mShowingStartersMode == 0){
                header.llStarters.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                header.llReserves.setBackgroundResource(R.drawable.gamefilterincluded);
                header.llAll.setBackgroundResource(R.drawable.gamefilterincluded);
                header.tvStartersTop.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                header.tvReservesTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                header.tvAllTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            } else if(dmbj.mShowingStartersMode == 2){
                header.llAll.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                header.llReserves.setBackgroundResource(R.drawable.gamefilterincluded);
                header.llStarters.setBackgroundResource(R.drawable.gamefilterincluded);
                header.tvAllTop.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                header.tvReservesTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                header.tvStartersTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            } else {
                header.llStarters.setBackgroundResource(R.drawable.gamefilterincluded);
                header.llReserves.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                header.llAll.setBackgroundResource(R.drawable.gamefilterincluded);
                header.tvStartersTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                header.tvReservesTop.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                header.tvAllTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            }
            //Show chosen average
            if(dmbj.mShowingPerMinute){
                header.llFPPM.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                header.llFPPG.setBackgroundResource(R.drawable.gamefilterincluded);
                header.tvFPPM.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                header.tvFPPG.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            } else {
                header.llFPPG.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                header.llFPPM.setBackgroundResource(R.drawable.gamefilterincluded);
                header.tvFPPG.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                header.tvFPPM.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            }
        }catch(Exception ee) {
            UtilityHelper.report(ee);
        }
    }

    /**
     * Only player holders are bound: the starter comes from getObj, and the player comes from the
     * players lookup keyed by the starter's PlayerId. The holder is then stored as the row's tag
     * for the click listener. A failure, such as a missing player, is reported and leaves the
     * row's views as they were.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if(holder instanceof DailyMatchupBasketballAdapter.ViewHolderPlayer)
            {
                getObj(position);
                DailyMatchupBasketballAdapter.ViewHolderPlayer vhp = (DailyMatchupBasketballAdapter.ViewHolderPlayer)holder;
                DailyMatchupBasketballJson dmbj = (DailyMatchupBasketballJson) mDailyMatchup;
                vhp.mStarter = getObj(position);
                vhp.mPlayer = dmbj.players.get(vhp.mStarter.PlayerId);
                vhp.itemView.setTag(vhp);

                populateCommonElements(vhp, dmbj);
            }
        }catch(Exception ee) {
            UtilityHelper.report(ee);
        }
    }

    /**
     * Fills a player row in order: identity and position, team and salary line, opponent rank
     * colours, then the past-opponent slots. The outer catch prints any failure and stops at that
     * point, so later views keep their previous content.
     */
    private void populateCommonElements(ViewHolderPlayer vhp, DailyMatchupBasketballJson dmbj) {
        try {
            BasketballOpponentMatchupTeamJson team = dmbj.teams.get(vhp.mPlayer.teamId);
            BasketballOpponentMatchupTeamJson opposingTeam = dmbj.teams.get(vhp.mPlayer.opposingTeamId);
            // The rank depends on the player and the per-minute flag; a rank of 0 is shown as "-"
            // below.
            int opposingRank = opposingTeam.getRank(vhp.mPlayer, dmbj.mShowingPerMinute);
            Resources res = mContext.getResources();

            //Player Info
            SalaryInfo si = (mSportPeriod!=null)?mSportPeriod.findSalaryInfoFromPlayerId(vhp.mPlayer.playerId):null;
            // A player counts as a starter only when startingPosition is non-empty; otherwise
            // reservePosition is used for every position label in this row.
            boolean isStarter = !(vhp.mPlayer.startingPosition == null || vhp.mPlayer.startingPosition.length() <= 0);
            ViewHelper.populatePlayerImage(si, vhp.imgViewPlayer, vhp.imgViewPlayerBackground);
            vhp.tvPlayerName.setText(vhp.mPlayer.name);
            // Gives two lines such as "BOS" then "vs PG", using the starting or reserve position.
            String oppGamePos = opposingTeam.Abbreviation;
            if (isStarter){
                oppGamePos += String.format("\nvs %s", vhp.mPlayer.startingPosition);
                vhp.tvPlayerPosition.setText(vhp.mPlayer.startingPosition);
            }
            else {
                vhp.tvPlayerPosition.setText(vhp.mPlayer.reservePosition);
                oppGamePos += String.format("\nvs %s", vhp.mPlayer.reservePosition);
            }
            vhp.tvOpponentNameLeft.setText(oppGamePos);

            //Our Team Info
            String strOpponentName = mSportPeriod.getSportDescription().getHasTeams()&&(si==null||(si.getHomeTeamId()!=si.getOpposingTeamId()))?"vs ":"@ ";
            if (opposingTeam.Abbreviation != null)
                strOpponentName += opposingTeam.Abbreviation;
            vhp.tvOpponentName.setText(""+strOpponentName);

            //Opponent Section
            vhp.tvOpponentRank.setText(opposingRank != 0 ? AppHelper.numberToReadableNumberString2(opposingRank) : "-");
            vhp.tvOpponentPos.setText(String.format("vs. %s", isStarter ? vhp.mPlayer.startingPosition : vhp.mPlayer.reservePosition));
            // With SalaryInfo the line reads like "BOS • $7500 • 32.4 proj"; without it the salary
            // part is empty and the projection shows 0.0.
            String strSalary = si!=null?String.format("$%d", si.getSalary()):"";
            String strProjected = String.format("%.1f proj", si!=null?si.getRawProjected():0.0);
            vhp.tvAvgFP.setText(team.Abbreviation + " \u2022 " + strSalary + " \u2022 " + strProjected);
            vhp.tvOppFPPG.setText(opposingTeam.getFPPGString(vhp.mPlayer, dmbj.mShowingPerMinute));

            ViewHelper.populatePlayerImage(si, vhp.imgViewPlayer, vhp.imgViewPlayerBackground);

            // gi is used later to name a past opponent's team when the teams lookup has no entry.
            GameInfo gi = si!=null?si.getGameInfo():null;

            // A team id of 0 is passed when no player is resolved.
            ViewHelper.populateTeamImage(mSportPeriod, (vhp.mPlayer!=null?vhp.mPlayer.teamId:0), vhp.ivTeamImg, vhp.vTeamImgBackground);
            ViewHelper.populateTeamImagePrimary(mSportPeriod, (vhp.mPlayer!=null?vhp.mPlayer.opposingTeamId:0), vhp.ivOpponentRight, null);

            //Opponent Rank Color Override
            int bgColorResourceId = UtilityHelper.getColor8ResourceId(mContext);
            int fgColorResourceId = UtilityHelper.getColor1ResourceId(mContext);
            if(mSport == SportType.WNBA)
            {
                if(opposingRank<=3) {
                    bgColorResourceId = UtilityHelper.getColorDarkRedResourceId(mContext);
                    fgColorResourceId = R.color.fscLineStar_white;
                } else if(opposingRank<=5) {
                    bgColorResourceId = UtilityHelper.getColorLightRedResourceId(mContext);
                    fgColorResourceId = R.color.fscLineStar_white;
                } else if(opposingRank>=9) {
                    bgColorResourceId = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    fgColorResourceId = R.color.fscLineStar_black;
                } else if(opposingRank>=7) {
                    bgColorResourceId = UtilityHelper.getColorLightGreenResourceId(mContext);
                    fgColorResourceId = R.color.fscLineStar_black;
                }
            } else {
                // Other sports use wider bands: ranks below 6 (including 0) are dark red, 19 to 24
                // light green, above 24 dark green, and 6 to 18 keep the default colours.
                if(opposingRank<6) {
                    bgColorResourceId = UtilityHelper.getColorDarkRedResourceId(mContext);
                    fgColorResourceId = R.color.fscLineStar_white;
                } else if(opposingRank<6) {
                    bgColorResourceId = UtilityHelper.getColorLightRedResourceId(mContext);
                    fgColorResourceId = R.color.fscLineStar_white;
                } else if(opposingRank>24) {
                    bgColorResourceId = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    fgColorResourceId = R.color.fscLineStar_black;
                } else if(opposingRank>18) {
                    bgColorResourceId = UtilityHelper.getColorLightGreenResourceId(mContext);
                    fgColorResourceId = R.color.fscLineStar_black;
                }
            }

            UtilityHelper.ApplyBackgroundColorFilter(mContext, bgColorResourceId, vhp.llRankPos);
            vhp.tvOpponentRank.setTextColor(res.getColor(fgColorResourceId));
            vhp.tvOpponentPos.setTextColor(res.getColor(fgColorResourceId));

            //Previous opponent section
            vhp.tvLast5.setText(String.format("Last 5 %s's vs %s", isStarter ? vhp.mPlayer.startingPosition : vhp.mPlayer.reservePosition, opposingTeam.Abbreviation));
            // Holders are recycled, so every slot is hidden and its extra-detail views removed
            // first. Without this, a row with fewer past opponents would show stale slots, and
            // expanded rows would stack duplicate detail lines. The loop length comes from
            // tvPrevOpponents, and the other slot arrays are indexed the same way.
            for (int index = 0; index < vhp.tvPrevOpponents.length; index++) {
                vhp.llPrevOpponents[index].setVisibility(View.GONE);
                vhp.llPrevOpponentExtras[index].removeAllViews();
            }
            // indexTarget is the next free slot and never exceeds 4 when used, because of the
            // check below.
            int indexTarget = 0;
            for (BasketballOpponentMatchupPastOpponentJson prevOpponent : dmbj.getLastOpponents(vhp.mStarter))
            {
                if(indexTarget >= 5)
                    break;
                //A failing entry is logged and skipped without taking up a slot
                try {
                    //Get specific info for opponent
                    BasketballOpponentMatchupPlayerJson prevPlayer = dmbj.getPlayer(prevOpponent.PlayerId);
                    BasketballOpponentMatchupTeamJson prevTeam = dmbj.teams.get(prevOpponent.TeamId);
                    BasketballOpponentMatchupPeriodJson period = dmbj.getPeriod(prevOpponent);

                    bgColorResourceId = UtilityHelper.getColor8ResourceId(mContext);
                    fgColorResourceId = UtilityHelper.getColor1ResourceId(mContext);
                    // Alert 0 is dark red, 1 light red, 3 light green and 4 dark green; any other
                    // value, such as 2, keeps the default colours.
                    if(prevOpponent.Alert == 0) {
                        bgColorResourceId = UtilityHelper.getColorDarkRedResourceId(mContext);
                        fgColorResourceId = R.color.fscLineStar_white;
                    } else if(prevOpponent.Alert == 1) {
                        bgColorResourceId = UtilityHelper.getColorLightRedResourceId(mContext);
                        fgColorResourceId = R.color.fscLineStar_white;
                    } else if(prevOpponent.Alert == 3) {
                        bgColorResourceId = UtilityHelper.getColorLightGreenResourceId(mContext);
                        fgColorResourceId = R.color.fscLineStar_black;
                    } else if(prevOpponent.Alert == 4) {
                        bgColorResourceId = UtilityHelper.getColorDarkGreenResourceId(mContext);
                        fgColorResourceId = R.color.fscLineStar_black;
                    }

                    //Fill the values
                    if (prevOpponent.FP >= prevOpponent.FPAvg * 1.25)
                        vhp.ivArrows[indexTarget].setImageResource(R.drawable.arrow_up);
                    else if (prevOpponent.FP <= prevOpponent.FPAvg * 0.75)
                        vhp.ivArrows[indexTarget].setImageResource(R.drawable.arrow_down);
                    else {//regular range
                        vhp.ivArrows[indexTarget].setImageResource(0);
                        vhp.ivArrows[indexTarget].setVisibility(View.GONE);
                    }
                    vhp.ivArrows[indexTarget].setVisibility(View.VISIBLE);
                    UtilityHelper.ApplyBackgroundColorFilter(mContext, bgColorResourceId, vhp.llFPBackground[indexTarget]);
                    if (vhp.ivArrows[indexTarget] != null)
                        UtilityHelper.ApplyColorFilter(mContext, fgColorResourceId, vhp.ivArrows[indexTarget]);
                    vhp.tvPrevOpponentsFP[indexTarget].setTextColor(res.getColor(fgColorResourceId));

                    // Starter rows name the past opposing player; reserve rows name that team's
                    // bench, for example "BOS Reserves".
                    if (isStarter)
                        vhp.tvPrevOpponents[indexTarget].setText(prevPlayer != null ? prevPlayer.name : "??");
                    else
                        vhp.tvPrevOpponents[indexTarget].setText(prevTeam != null ? String.format("%s Reserves", prevTeam.Abbreviation) : "??");
                    vhp.tvPrevOpponentsFP[indexTarget].setText(String.format("%.2f", prevOpponent.FP));

                    // Shows the average to two decimals, for example "18.50 avg".
                    vhp.tvPrevOpponentsFPAvg[indexTarget].setText(String.format("%.2f avg", prevOpponent.FPAvg, prevOpponent.TimePlayed));
                    String strPeriod = "?";
                    if(period!=null) {
                        strPeriod = period.Name;
                    }
                    // The team label uses the past team's abbreviation, or else the current game's
                    // away or home team name when the past player's teamId matches one of them, or
                    // else "?". It is joined to the period name as "team • period".
                    String strTeam = (prevTeam != null) ? prevTeam.Abbreviation : null;
                    if(strTeam==null){
                        strTeam = "?";
                        if(prevPlayer!=null && gi!=null && (prevPlayer.teamId == gi.getAwayTeamId() || prevPlayer.teamId == gi.getHomeTeamId()))
                            strTeam = prevPlayer.teamId == gi.getAwayTeamId()?gi.getAwayTeam():gi.getHomeTeam();
                    }
                    vhp.tvPeriodName[indexTarget].setText(strTeam +" \u2022 "+ strPeriod);
                    vhp.llPrevOpponents[indexTarget].setVisibility(View.VISIBLE);

                    // A team id of 0 is passed when the team lookup failed.
                    int teamIdPopulate = (prevTeam!=null)?prevTeam.TeamId:0;
                    ViewHelper.populateTeamImagePrimary(mSportPeriod, teamIdPopulate, vhp.ivOpponents[indexTarget], null);

                    // Expanded starters get one extra stat line per slot, such as "7/15 FG | 2/5
                    // 3PT | 4 AST | 9 REB | 1 STL | 0 BLK", where rebounds add defensive and
                    // offensive counts (6 + 3 = 9). The clearing loop above keeps re-binding from
                    // adding these lines twice.
                    if(vhp.mStarter.mExpanded){
                        TextView tvMoreDetails = new TextView(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvMoreDetails.setLayoutParams(params);

                        tvMoreDetails.setText(String.format("%d/%d FG | %d/%d 3PT | %d AST | %d REB | %d STL | %d BLK", prevOpponent.FieldGoalsMade, prevOpponent.FieldGoalsAttempted, prevOpponent.ThreePointShotsMade, prevOpponent.ThreePointShotsAttempted, prevOpponent.Assists, (prevOpponent.DefensiveRebounds + prevOpponent.OffensiveRebounds), prevOpponent.Steals, prevOpponent.Blocks));
                        tvMoreDetails.setTextColor(res.getColor(R.color.fscLineStar_SlateBlue));
                        tvMoreDetails.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        tvMoreDetails.setGravity(Gravity.LEFT);

                        vhp.llPrevOpponentExtras[indexTarget].addView(tvMoreDetails);
                    }

                    // Reached only when every write for this entry succeeded, so slots fill
                    // contiguously from 0.
                    indexTarget++;
                } catch(Exception ee){
                    ee.printStackTrace();
                }
            }
        }catch(Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Carries the starter entry and resolved player set during binding; the row click listener
     * reads both back through the view tag.
     */
    public class ViewHolderPlayer extends DailyMatchupBaseViewHolder {
        BasketballOpponentMatchupPlayerJson mPlayer;
        BasketballOpponentMatchupStarterJson mStarter;

        public ViewHolderPlayer(View view) {
            super(view);
        }
    }

    /**
     * Shown as the only row when no matchup data is loaded; its message is fixed.
     */
    public class ViewHolderEmpty extends DailyMatchupBaseViewHolder {
        TextView tvEmptyText;

        public ViewHolderEmpty(View view) {
            super(view);
            tvEmptyText = (TextView)view.findViewById(R.id.tvEmptyText);
            tvEmptyText.setText("There is no Daily Matchup information available for this period yet, please try again shortly.");
        }
    }

    /**
     * Holds the three filter toggles and the two average toggles looked up once from the header
     * layout. The *Top labels and FPPG/FPPM labels are recoloured on selection, and the *Bot
     * labels receive the counts.
     */
    public class ViewHolderHeader extends DailyMatchupBaseViewHolder {
        LinearLayout llStarters;
        TextView tvStartersTop;
        TextView tvStartersBot;
        LinearLayout llReserves;
        TextView tvReservesTop;
        TextView tvReservesBot;
        LinearLayout llFPPG;
        TextView tvFPPG;
        LinearLayout llFPPM;
        TextView tvFPPM;
        LinearLayout llAll;
        TextView tvAllTop;
        TextView tvAllBot;

        public ViewHolderHeader(View view) {
            super(view);
            llStarters = (LinearLayout)view.findViewById(R.id.llStarters);
            tvStartersTop = (TextView)view.findViewById(R.id.tvStartersTop);
            tvStartersBot = (TextView)view.findViewById(R.id.tvStartersBot);
            llReserves = (LinearLayout)view.findViewById(R.id.llReserves);
            tvReservesTop = (TextView)view.findViewById(R.id.tvReservesTop);
            tvReservesBot = (TextView)view.findViewById(R.id.tvReservesBot);
            llFPPG = (LinearLayout)view.findViewById(R.id.llFPPG);
            tvFPPG = (TextView)view.findViewById(R.id.tvFPPG);
            llFPPM = (LinearLayout)view.findViewById(R.id.llFPPM);
            tvFPPM = (TextView)view.findViewById(R.id.tvFPPM);
            llAll = (LinearLayout)view.findViewById(R.id.llAll);
            tvAllTop = (TextView)view.findViewById(R.id.tvAllTop);
            tvAllBot = (TextView)view.findViewById(R.id.tvAllBot);
        }
    }
}
