/*
 * Feeds a RecyclerView with the dashboard for one selected game. The rows are a team matchup row,
 * a header row showing whether each side's starters are confirmed or expected, one row per lineup
 * slot pairing an away player with a home player, and a footer key row. getItemCount,
 * getItemViewType and getItem share one position layout, built from the selected game's Slots plus
 * an optional starting-pitchers slot, so the three must change together. Call setDashboard before
 * setGame, because setGame reads the dashboard to find the game's weather, refreshes the premium
 * flag from the stored user profile and then redraws the list. Users who are not subscribed see a
 * single key row with a purchase link instead of the game rows.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardSlot;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherSliceJson;

import java.util.ArrayList;
import java.util.List;

public class DailyDashboardAdapter extends RecyclerView.Adapter<DailyDashboardAdapter.DailyDashbordViewHolder> {

    /**
     * The game whose slots drive every position. When it is null, a premium user's list collapses
     * to one empty-message row.
     */
    private DailyDashboardGame mSelectedGame = null;
    private SportType mSport = SportType.None;
    /**
     * Refreshed only in setGame, from the stored user profile. While it is false, getItemCount and
     * getItemViewType turn the whole list into one key row.
     */
    private boolean mIsPremiumUser = false;
    /**
     * Source of per-game weather. It is read only inside setGame, so it must be set before setGame
     * for the weather lookup to see it.
     */
    private DailyDashboardJson mDashboard = null;
    /**
     * Weather for the selected game, looked up in setGame. It is null when no dashboard was set at
     * that time.
     */
    private GameWeatherJson mGameWeather = null;
    private List<DailyDashboardSlot> mSlots = new ArrayList<>();

    /**
     * Width in pixels that the header and player rows divide up. At 0, each holder uses the width
     * of the activity window's visible frame instead.
     */
    private int dialogWidth = 0;

    /**
     * Base for all row holders. onBindViewHolder stores the holder as its itemView tag and records
     * the bound position in rowIndex; the tag is how click handlers get back from a tapped view to
     * the row's data.
     */
    class DailyDashbordViewHolder extends RecyclerView.ViewHolder {
        int rowIndex;

        public DailyDashbordViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the first row. Binding fills it through ViewHelper.populateTeamMatchup on the row
     * view as a whole, not through these fields.
     */
    class DailyDashbordViewHolderTeams extends DailyDashbordViewHolder {
        LinearLayout llAwayTeam, llHomeTeam;
        TextView tvAwayTeamName, tvHomeTeamName, tvAwayStatus, tvHomeStatus, tvGameTime;
        ImageView ivHomeTeamImg, ivAwayTeamImg;

        public DailyDashbordViewHolderTeams(View v) {
            super(v);
            llAwayTeam = v.findViewById(R.id.llAwayTeam);
            llHomeTeam = v.findViewById(R.id.llHomeTeam);
            tvAwayTeamName = v.findViewById(R.id.tvAwayTeamName);
            tvHomeTeamName = v.findViewById(R.id.tvHomeTeamName);
            tvAwayStatus = v.findViewById(R.id.tvAwayStatus);
            tvHomeStatus = v.findViewById(R.id.tvHomeStatus);
            tvGameTime = v.findViewById(R.id.tvGameTime);
            ivHomeTeamImg = v.findViewById(R.id.ivHomeTeamImg);
            ivAwayTeamImg = v.findViewById(R.id.ivAwayTeamImg);
        }
    }

    /**
     * Holder for the status row above the player rows. Its constructor splits the available width
     * into three equal columns: away status, center text and home status.
     */
    class DailyDashbordViewHolderHeader extends DailyDashbordViewHolder {

        TextView tvLeftConfirmed, tvRightConfirmed, tvCenter;

        public DailyDashbordViewHolderHeader(View itemView) {
            super(itemView);
            tvLeftConfirmed = itemView.findViewById(R.id.tvLeftConfirmed);
            tvRightConfirmed = itemView.findViewById(R.id.tvRightConfirmed);
            tvCenter = itemView.findViewById(R.id.tvCenter);

            int width = 0;
            Rect displayRectangle = new Rect();
            Window window = mContext.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mContext.getWindow().getAttributes());

            // Starts from the visible frame width and prefers dialogWidth when it is set, so rows
            // fit a dialog narrower than the screen. The width is read once, when the holder is
            // built.
            width = displayRectangle.width();
            if (dialogWidth != 0) {
                width = dialogWidth;
            }

            // Reserves 15dp and divides the rest by three. Example: a 1080px frame at density 3
            // gives (1080 - 45) / 3 = 345px per column.
            int baseWidth = (int) UtilityHelper.convertDpToPixel(15.0f, mContext);
            width = (width - baseWidth) / 3;

            // One params object is given to all three columns, so they always share the same width
            // and fill the row's height.
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

            tvRightConfirmed.setLayoutParams(llParams);
            tvLeftConfirmed.setLayoutParams(llParams);
            tvCenter.setLayoutParams(llParams);
        }
    }

    /**
     * Holder for the message shown when a premium user has no selected game. Its text is set on
     * bind.
     */
    class DailyDashbordViewHolderEmpty extends DailyDashbordViewHolder {
        TextView tvEmptyText;

        public DailyDashbordViewHolderEmpty(View itemView) {
            super(itemView);

            tvEmptyText = itemView.findViewById(R.id.tvEmptyText);
        }
    }

    /**
     * Holder for one lineup slot, with the away player in the left section and the home player in
     * the right. slotItem is the slot last bound here, and the click handlers read it.
     */
    class DailyDashbordViewHolderPlayer extends DailyDashbordViewHolder {
        DailyDashboardSlot slotItem;

        LinearLayout llAwayPlayer, llHomePlayer, llLeftSection, llRightSection;
        TextView tvStartingOrderDivider, tvAwayPlayerName, tvAwayPlayerProj, tvAwayPlayerSal, tvAwayPlayerRank,
                tvHomePlayerName, tvHomePlayerProj, tvHomePlayerSal, tvHomePlayerRank,
                tvHomeSecondLine, tvAwaySecondLine;
        ImageView ivAwayInjury, ivHomeInjury;

        LinearLayout llHeadshotHomePlayer, llHeadshotAwayPlayer;
        ImageView ivPlayerImgHome, ivPlayerImgAway;
        View vPlayerImgAwayBackground, vPlayerImgHomeBackground;

        public DailyDashbordViewHolderPlayer(View v) {
            super(v);

            llAwayPlayer = v.findViewById(R.id.llAwayPlayer);
            llHomePlayer = v.findViewById(R.id.llHomePlayer);
            llLeftSection = v.findViewById(R.id.llLeftSection);
            llRightSection = v.findViewById(R.id.llRightSection);
            tvStartingOrderDivider = v.findViewById(R.id.tvStartingOrderDivider);
            tvAwayPlayerName = v.findViewById(R.id.tvAwayPlayerName);
            tvAwayPlayerProj = v.findViewById(R.id.tvAwayPlayerProj);
            tvAwayPlayerSal = v.findViewById(R.id.tvAwayPlayerSal);
            tvAwayPlayerRank = v.findViewById(R.id.tvAwayPlayerRank);
            ivAwayInjury = v.findViewById(R.id.ivAwayInjury);
            tvHomePlayerName = v.findViewById(R.id.tvHomePlayerName);
            tvHomePlayerProj = v.findViewById(R.id.tvHomePlayerProj);
            tvHomePlayerSal = v.findViewById(R.id.tvHomePlayerSal);
            tvHomePlayerRank = v.findViewById(R.id.tvHomePlayerRank);
            ivHomeInjury = v.findViewById(R.id.ivHomeInjury);
            tvHomeSecondLine = v.findViewById(R.id.tvHomeSecondLine);
            tvAwaySecondLine = v.findViewById(R.id.tvAwaySecondLine);

            llHeadshotHomePlayer = v.findViewById(R.id.llHeadshotHomePlayer);
            llHeadshotAwayPlayer = v.findViewById(R.id.llHeadshotAwayPlayer);
            ivPlayerImgHome = v.findViewById(R.id.ivPlayerImgHome);
            ivPlayerImgAway = v.findViewById(R.id.ivPlayerImgAway);
            vPlayerImgAwayBackground = v.findViewById(R.id.vPlayerImgAwayBackground);
            vPlayerImgHomeBackground = v.findViewById(R.id.vPlayerImgHomeBackground);

            int width = 0;
            Rect displayRectangle = new Rect();
            Window window = mContext.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mContext.getWindow().getAttributes());
            
            // Same width source as the header: the visible window frame, or dialogWidth when it is
            // nonzero.
            width = displayRectangle.width();
            if (dialogWidth != 0) {
                width = dialogWidth;
            }

            // Reserves 150dp for the middle part of the row and splits the rest between the two
            // player sections. Example: 1080px at density 3 gives (1080 - 450) / 2 = 315px for
            // each side.
            int baseWidth = (int) UtilityHelper.convertDpToPixel(150.0f, mContext);
            width = (width - baseWidth) / 2;

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            llLeftSection.setLayoutParams(llParams);
            llRightSection.setLayoutParams(llParams);

            // Each player's second line is 13dp narrower than its section. With the numbers above
            // that is 315 - 39 = 276px, leaving room beside the text inside the section.
            int bufferWidth = (int) UtilityHelper.convertDpToPixel(13.0f, mContext);
            LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(width - bufferWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            tvHomeSecondLine.setLayoutParams(llParams2);
            tvAwaySecondLine.setLayoutParams(llParams2);
        }
    }

    /**
     * Holder for the footer key row. llPremium holds the non-premium footer, and tapping it opens
     * the purchase screen.
     */
    class DailyDashbordViewHolderKey extends DailyDashbordViewHolder {
        LinearLayout llBaseView, llPremium;

        public DailyDashbordViewHolderKey(View v) {
            super(v);

            llBaseView = v.findViewById(R.id.llBaseView);
            llPremium = v.findViewById(R.id.llPremium);
        }
    }

    /**
     * Holder for a weather row: temperature, wind speed, weather and wind-direction icons, and a
     * postponement chance that is shown for baseball.
     */
    class DailyDashbordViewHolderWeather extends DailyDashbordViewHolder {
        TextView tvTemp, tvWind;
        ImageView ivWeather, ivWind;
        TextView tvPPDChance, tvPPDRiskTitle;

        public DailyDashbordViewHolderWeather(View v) {
            super(v);

            tvTemp = v.findViewById(R.id.tvTemp);
            tvWind = v.findViewById(R.id.tvWind);
            ivWeather = v.findViewById(R.id.ivWeatherIcon);
            ivWind = v.findViewById(R.id.ivWindDir);
            tvPPDChance = v.findViewById(R.id.tvPPDRisk);
            tvPPDRiskTitle = v.findViewById(R.id.tvPPDRiskTitle);
        }
    }

    /**
     * Period that supplies the sport at construction and the salary records that player taps and
     * headshots are looked up in.
     */
    private SportPeriod mPeriod;
    /**
     * Activity used to inflate layouts, read resources and window metrics, and launch dialogs. Row
     * holders read its window when they are constructed.
     */
    private Activity mContext;

    /**
     * Takes the sport from the period. setSport can replace it later.
     */
    public  DailyDashboardAdapter(Activity context, SportPeriod period) {
        mPeriod = period;
        mContext = context;

        mSport = period.getSport();
    }

    /**
     * Call this before rows are created. Header and player holders read dialogWidth only in their
     * constructors, so holders built earlier keep their old widths.
     */
    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    /**
     * Maps the view type codes from getItemViewType to layouts and holders: 0 empty message, 1
     * team matchup, 2 weather, 3 key footer, 4 player slot, 5 status header. Any other code leaves
     * vh null, and null is returned.
     */
    @Override
    public DailyDashboardAdapter.DailyDashbordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DailyDashboardAdapter.DailyDashbordViewHolder vh = null;

        View v;
        switch(viewType){
            case 0:
                v = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
                vh = new DailyDashbordViewHolderEmpty(v);
                break;
            case 1:
                v = LayoutInflater.from(mContext).inflate(R.layout.view_team_matchup, parent, false);
                vh = new DailyDashbordViewHolderTeams(v);
                break;
            case 2:
                v = LayoutInflater.from(mContext).inflate(R.layout.view_weather, parent, false);
                vh = new DailyDashbordViewHolderWeather(v);
                break;
            case 3:
                v = LayoutInflater.from(mContext).inflate(R.layout.row_dailydashboardkey, parent, false);
                vh = new DailyDashboardAdapter.DailyDashbordViewHolderKey(v);

                final DailyDashbordViewHolderKey finalKeyVH = (DailyDashbordViewHolderKey)vh;

                // The purchase link is attached once per holder here rather than on bind, so a
                // recycled key row keeps it.
                finalKeyVH.llPremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                    }
                });
                break;
            case 4:
                v = LayoutInflater.from(mContext).inflate(R.layout.row_dailydashboard, parent, false);
                vh = new DailyDashboardAdapter.DailyDashbordViewHolderPlayer(v);
                final DailyDashbordViewHolderPlayer finalPlayerVH = (DailyDashbordViewHolderPlayer)vh;

                // Listeners are set once per holder. Each finds the holder now bound to the tapped
                // view through getViewHolder, so a recycled row opens the player it currently
                // shows. Nothing opens when the slot or its away player is missing, or when the
                // period has no salary record for that salary id. Any exception is reported rather
                // than thrown.
                finalPlayerVH.llAwayPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            final DailyDashbordViewHolderPlayer finalPlayerHolder = (DailyDashbordViewHolderPlayer) getViewHolder(view);
                            if (finalPlayerHolder != null && finalPlayerHolder.slotItem != null) {
                                if (finalPlayerHolder.slotItem.AwayTeamPlayer != null) {
                                    SalaryInfo salInfo = mPeriod.findSalaryInfoFromSalaryId(finalPlayerHolder.slotItem.AwayTeamPlayer.PlayerSalaryId);
                                    if (salInfo != null) {
                                        LineStarDialogHelper.showPlayerPopupDialog(mContext, salInfo);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });

                // Same lookup as the away side, using the home player's salary id.
                finalPlayerVH.llHomePlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            final DailyDashbordViewHolderPlayer finalPlayerHolder = (DailyDashbordViewHolderPlayer) getViewHolder(view);
                            if (finalPlayerHolder != null && finalPlayerHolder.slotItem != null) {
                                if (finalPlayerHolder.slotItem.HomeTeamPlayer != null) {
                                    SalaryInfo salInfo = mPeriod.findSalaryInfoFromSalaryId(finalPlayerHolder.slotItem.HomeTeamPlayer.PlayerSalaryId);
                                    if (salInfo != null) {
                                        LineStarDialogHelper.showPlayerPopupDialog(mContext, salInfo);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });
                break;
            case 5:
                v = LayoutInflater.from(mContext).inflate(R.layout.dailydashboard_header, parent, false);
                vh = new DailyDashboardAdapter.DailyDashbordViewHolderHeader(v);
                break;
        }
        return vh;
    }

    /**
     * Walks from the given view up through its parents until one carries a row holder as its tag;
     * onBindViewHolder sets that tag on each itemView. Returns null when the walk reaches a parent
     * that is not a View without finding one, as with a row that was never bound.
     */
    private DailyDashboardAdapter.DailyDashbordViewHolder getViewHolder(View view) {
        View v = view;
        while ( v != null ) {
            Object tag  =  v.getTag();
            if ( tag != null && tag instanceof  DailyDashboardAdapter.DailyDashbordViewHolder) {
                return (DailyDashboardAdapter.DailyDashbordViewHolder)tag;
            }
            ViewParent parent = v.getParent();
            if (parent instanceof  View) {
                v = (View)parent;
            }  else {
                v = null;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(DailyDashbordViewHolder holder, int position) {
        DailyDashboardSlot item = getItem(position);
        // Tagging the itemView with its own holder lets getViewHolder find it from any tapped
        // child view.
        holder.itemView.setTag(holder);
        holder.rowIndex = position;

        if (holder instanceof DailyDashbordViewHolderEmpty) {
            DailyDashbordViewHolderEmpty emptyHolder = (DailyDashbordViewHolderEmpty)holder;

            emptyHolder.tvEmptyText.setText("There is no daily dashboard information available for this sport and/or period.");

        } else if (holder instanceof DailyDashbordViewHolderTeams) {
            DailyDashbordViewHolderTeams teamMatchupHolder = (DailyDashbordViewHolderTeams)holder;
            LinearLayout rowView = (LinearLayout)holder.itemView;
            // Dereferences mSelectedGame, which getItemViewType guarantees is non-null whenever it
            // yields a matchup row.
            ViewHelper.populateTeamMatchup(rowView, mContext.getResources(), mSelectedGame.mGameInfo, mPeriod, mSport, 0, 0, 0);

        } else if (holder instanceof DailyDashbordViewHolderWeather) {
            DailyDashbordViewHolderWeather teamWeatherHolder = (DailyDashbordViewHolderWeather)holder;
            // This branch needs mGameWeather to be non-null. Temperature and wind text stay empty
            // when there is no current weather slice or when IsDome is set. The wind icon stays 0,
            // meaning no image, unless the sport is baseball and the direction code is 0 to 7.
            GameWeatherSliceJson checkWeather = mGameWeather.getGameWeather();

            int resourceId_windDir = 0;
            int resourceId_icon = mGameWeather.getGameWeatherIcon();
            String strWindSpeed = "";
            String strTemp = "";
            if (checkWeather != null) {

                if (!mGameWeather.IsDome) {
                    strTemp = String.format("%d\u00B0", checkWeather.Temperature);
                    strWindSpeed = String.format("%d mph", checkWeather.WindSpeed);
                }

                if (mSport == SportType.Baseball) {
                    // Each direction code 0 to 7 picks one of eight wind icons in order. Any other
                    // code leaves resourceId_windDir at 0.
                    switch (checkWeather.WindDirection) {
                        case 0:
                            resourceId_windDir = R.drawable.v95_icon_wind_1;
                            break;
                        case 1:
                            resourceId_windDir = R.drawable.v95_icon_wind_2;
                            break;
                        case 2:
                            resourceId_windDir = R.drawable.v95_icon_wind_3;
                            break;
                        case 3:
                            resourceId_windDir = R.drawable.v95_icon_wind_4;
                            break;
                        case 4:
                            resourceId_windDir = R.drawable.v95_icon_wind_5;
                            break;
                        case 5:
                            resourceId_windDir = R.drawable.v95_icon_wind_6;
                            break;
                        case 6:
                            resourceId_windDir = R.drawable.v95_icon_wind_7;
                            break;
                        case 7:
                            resourceId_windDir = R.drawable.v95_icon_wind_8;
                            break;
                    }
                }
            }

            // The postponement chance is shown only for baseball and is colored by two lower
            // bounds: 45 and above is red, 15 to 44 is yellow, below 15 is green. So 50 gives red,
            // 20 yellow and 10 green. Other sports hide both the value and its title.
            if (mSport == SportType.Baseball) {
                teamWeatherHolder.tvPPDChance.setText(String.format("%d%%", mGameWeather.PostponeChance));
                if (mGameWeather.PostponeChance >= 45) {
                    teamWeatherHolder.tvPPDChance.setBackgroundResource(R.color.fscLineStar_red);
                } else if (mGameWeather.PostponeChance >= 15) {
                    teamWeatherHolder.tvPPDChance.setBackgroundResource(R.color.fscLineStar_yellow);
                } else {
                    teamWeatherHolder.tvPPDChance.setBackgroundResource(R.color.fscLineStar_green);
                }
                teamWeatherHolder.tvPPDChance.setVisibility(View.VISIBLE);
                teamWeatherHolder.tvPPDRiskTitle.setVisibility(View.VISIBLE);
            } else {
                teamWeatherHolder.tvPPDChance.setVisibility(View.GONE);
                teamWeatherHolder.tvPPDRiskTitle.setVisibility(View.GONE);
            }

            teamWeatherHolder.tvTemp.setText(strTemp);
            teamWeatherHolder.tvWind.setText(strWindSpeed);
            teamWeatherHolder.ivWind.setImageResource(resourceId_windDir);
            teamWeatherHolder.ivWeather.setImageResource(resourceId_icon);

        } else if (holder instanceof DailyDashbordViewHolderKey) {
            // Premium users never see the purchase footer. For others, each bind inflates
            // row_footernonpremium and adds it as a child of llPremium, then shows llPremium.
            DailyDashbordViewHolderKey keyHolder = (DailyDashbordViewHolderKey)holder;

            if (mIsPremiumUser) {
                keyHolder.llPremium.setVisibility(View.GONE);
            } else {
                LinearLayout footerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, keyHolder.llPremium, false);
                keyHolder.llPremium.addView(footerView);
                keyHolder.llPremium.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof DailyDashbordViewHolderHeader) {
            DailyDashbordViewHolderHeader headerHolder = (DailyDashbordViewHolderHeader)holder;

            boolean homeConfirmed = false;
            boolean awayConfirmed = false;

            // Away status goes in the left column and home status in the right. Confirmed shows as
            // CONFIRMED in light green; any other status shows as EXPECTED in the secondary color.
            if (mSelectedGame.mHomeTeamStatus == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed) {
                homeConfirmed = true;
            }
            if (mSelectedGame.mAwayTeamStatus == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed) {
                awayConfirmed = true;
            }
            headerHolder.tvLeftConfirmed.setText(awayConfirmed ? "CONFIRMED" : "EXPECTED");
            headerHolder.tvRightConfirmed.setText(homeConfirmed ? "CONFIRMED" : "EXPECTED");


            int awayTextColor, homeTextColor;
            awayTextColor = awayConfirmed ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColor2ResourceId(mContext);
            homeTextColor = homeConfirmed ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColor2ResourceId(mContext);


            headerHolder.tvLeftConfirmed.setTextColor(mContext.getResources().getColor(awayTextColor));
            headerHolder.tvRightConfirmed.setTextColor(mContext.getResources().getColor(homeTextColor));

        } else if (holder instanceof DailyDashbordViewHolderPlayer) {
            DailyDashbordViewHolderPlayer playerHolder = (DailyDashbordViewHolderPlayer)holder;

            // Stored before the try block so the click handlers always read the slot this holder
            // now shows, including null.
            playerHolder.slotItem = item;

            try {
                if (item != null) {
                    // Sets the short slot label in the middle divider. The label is also appended
                    // to both player names further down, so this switch must run first.
                    switch (mSport) {
                        case Baseball:
                            // With a starting-pitchers slot, position 2 shows SP and later rows
                            // count the batting order from 1; position 3 gives 3 - 2 = 1. Without
                            // one, position 2 gives 2 - 1 = 1.
                            if (position == 2 && mSelectedGame.mStartingPitchers != null) {
                                // Starting pitchers
                                playerHolder.tvStartingOrderDivider.setText("SP");
                            } else {
                                playerHolder.tvStartingOrderDivider.setText(String.format("%d", (position - (mSelectedGame.mStartingPitchers != null ? 2 : 1))));
                            }
                            break;
                        case Football:
                        case CanadianFootball:
                        case CollegeFootball:
                        case Basketball:
                        case CollegeBasketball:
                        case WNBA:
                        case LeagueOfLegends:
                        case CounterStrikeGo:
                            // A depth above zero is appended to the position, so position PG with
                            // depth 2 shows PG2. A depth of 0 or less shows the position alone.
                            if (item.SlotDepth > 0) {
                                playerHolder.tvStartingOrderDivider.setText(String.format("%s%d", item.SlotPosition, item.SlotDepth));
                            } else {
                                playerHolder.tvStartingOrderDivider.setText(item.SlotPosition);
                            }
                            break;
                        case Hockey:
                            // Position 2 is labelled G. Every other row uses its slot position.
                            if (position == 2) {
                                // Goalie
                                playerHolder.tvStartingOrderDivider.setText("G");
                            } else {
                                playerHolder.tvStartingOrderDivider.setText(item.SlotPosition);
                            }
                            break;
                        // Other sports show no divider label, so an empty label is appended to the
                        // names.
                        default:
                            playerHolder.tvStartingOrderDivider.setText("");
                            break;
                    }

                    Resources r = mContext.getResources();

                    // Builds the away name line: the optional bat stance or pitching arm at 0.7
                    // scale, the optional power-play status at 0.8, the name at full size, then
                    // the divider label in parentheses at 0.7. Every part uses the primary color.
                    SpannableStringBuilder line1Builder = new SpannableStringBuilder();

                    int awayInjuryStatusId = 0;
                    if (item.AwayTeamPlayer != null) {
                        if (item.AwayTeamPlayer.BatStanceOrPitchingArm != null) {
                            String msgToShow = String.format("(%s) ", item.AwayTeamPlayer.BatStanceOrPitchingArm);
                            ViewHelper.appendSpannable(r, line1Builder, msgToShow, 0.7f, UtilityHelper.getColor1ResourceId(mContext));
                        }
                        if (item.AwayTeamPlayer.PowerplayLineStatus > 0) {
                            String msgToShow = String.format("(%s) ", item.AwayTeamPlayer.getPowerPlayerStatusStr());
                            ViewHelper.appendSpannable(r, line1Builder, msgToShow, 0.8f, UtilityHelper.getColor1ResourceId(mContext));
                        }
                        ViewHelper.appendSpannable(r, line1Builder, item.AwayTeamPlayer.Name, 1.0f, UtilityHelper.getColor1ResourceId(mContext));
                        if (playerHolder.tvStartingOrderDivider.getText().toString() != null) {
                            ViewHelper.appendSpannable(r, line1Builder, String.format(" (%s)", playerHolder.tvStartingOrderDivider.getText().toString()), 0.7f, UtilityHelper.getColor1ResourceId(mContext));
                        }

                        awayInjuryStatusId = item.AwayTeamPlayer.InjuryStatus;
                    }
                    // With no away player the status id stays 0, so the icon is set from status 0
                    // and then hidden. Only ids above 0 are shown.
                    playerHolder.ivAwayInjury.setImageResource(SalaryInfo.InjuryStatus.fromInteger(awayInjuryStatusId).getImageResourceId());
                    playerHolder.ivAwayInjury.setVisibility((awayInjuryStatusId > 0) ? View.VISIBLE : View.GONE);

                    playerHolder.tvAwayPlayerName.setText(line1Builder);
                    // Salary, rank and projection are set to empty text when the slot has no away
                    // player, because holders are reused. A projection of 0 or less also shows as
                    // empty.
                    playerHolder.tvAwayPlayerSal.setText((item.AwayTeamPlayer != null) ? item.AwayTeamPlayer.getReadableSalary() : "");
                    playerHolder.tvAwayPlayerRank.setText((item.AwayTeamPlayer != null) ? String.format("%d", item.AwayTeamPlayer.OpposingRank) : "");
                    playerHolder.tvAwayPlayerProj.setText((item.AwayTeamPlayer != null && item.AwayTeamPlayer.SiteProjection > 0) ? String.format("%.1f proj", item.AwayTeamPlayer.SiteProjection) : "");

                    // The second line is the projection, then a bullet only when both parts are
                    // non-empty, then the salary. A projection of 12.34 gives "12.3 proj", a
                    // bullet and the salary; with no projection only the salary shows.
                    String line1 = playerHolder.tvAwayPlayerSal.getText().toString();
                    String line2 = playerHolder.tvAwayPlayerProj.getText().toString();

                    String center = (line1.length() > 0 && line2.length() > 0) ? " \u2022 " : "";

                    playerHolder.tvAwaySecondLine.setText(String.format("%s%s%s", line2, center, line1));

                    // Colors the opposing rank by its share of the total. 25 of 30 is 0.83, at
                    // least 0.70, so light green; 8 of 30 is 0.27, at most 0.30, so light red;
                    // anything between uses the secondary color. Without a positive total, the
                    // rank text and background are cleared.
                    if (item.AwayTeamPlayer != null && item.AwayTeamPlayer.TotalOpposingRank > 0) {
                        double ratio = ((double)item.AwayTeamPlayer.OpposingRank) / ((double)item.AwayTeamPlayer.TotalOpposingRank);
                        if (ratio >= .70) {
                            playerHolder.tvAwayPlayerRank.setTextColor(r.getColor(UtilityHelper.getColorLightGreenResourceId(mContext)));
                        } else if (ratio <= .30) {
                            playerHolder.tvAwayPlayerRank.setTextColor(r.getColor(UtilityHelper.getColorLightRedResourceId(mContext)));
                        } else {
                            playerHolder.tvAwayPlayerRank.setTextColor(r.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                        }
                    } else {
                        playerHolder.tvAwayPlayerRank.setText("");
                        playerHolder.tvAwayPlayerRank.setBackgroundResource(0);
                        playerHolder.tvAwayPlayerRank.setTextColor(r.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                    }

                    // Hockey hides both rank columns. Every other sport shows them.
                    playerHolder.tvAwayPlayerRank.setVisibility(mSport == SportType.Hockey ? View.GONE : View.VISIBLE);
                    playerHolder.tvHomePlayerRank.setVisibility(mSport == SportType.Hockey ? View.GONE : View.VISIBLE);

                    // For hockey, slot depths 1 to 7 each pick their own HockeyLine background,
                    // and any other depth uses gray10, all with primary-color text. Other sports
                    // always use a gray2 background with gray10 text, which resets rows recycled
                    // from hockey.
                    if (mSport == SportType.Hockey) {
                        // color-code hockey lines by slot depth
                        switch (item.SlotDepth) {
                            case 1:
                                playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineOff1));
                                break;
                            case 2:
                                playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineOff2));
                                break;
                            case 3:
                                playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineOff3));
                                break;
                            case 4:
                                playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineOff4));
                                break;
                            case 5:
                                playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineDef1));
                                break;
                            case 6:
                                playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineDef2));
                                break;
                            case 7:
                                playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineDef3));
                                break;
                            default:
                                playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.fscLineStar_gray10));
                                break;
                        }
                        playerHolder.tvStartingOrderDivider.setTextColor(r.getColor(UtilityHelper.getColor1ResourceId(mContext)));
                    } else {
                        playerHolder.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.fscLineStar_gray2));
                        playerHolder.tvStartingOrderDivider.setTextColor(r.getColor(R.color.fscLineStar_gray10));
                    }

                    // The home side repeats the away steps with the home player and the same
                    // divider label.
                    SpannableStringBuilder line1Builder_home = new SpannableStringBuilder();

                    int homeInjuryStatusId = 0;
                    if (item.HomeTeamPlayer != null) {
                        if (item.HomeTeamPlayer.BatStanceOrPitchingArm != null) {
                            String msgToShow = String.format("(%s) ", item.HomeTeamPlayer.BatStanceOrPitchingArm);
                            ViewHelper.appendSpannable(r, line1Builder_home, msgToShow, 0.7f, UtilityHelper.getColor1ResourceId(mContext));
                        }
                        if (item.HomeTeamPlayer.PowerplayLineStatus > 0) {
                            String msgToShow = String.format("(%s) ", item.HomeTeamPlayer.getPowerPlayerStatusStr());
                            ViewHelper.appendSpannable(r, line1Builder_home, msgToShow, 0.8f, UtilityHelper.getColor1ResourceId(mContext));
                        }
                        ViewHelper.appendSpannable(r, line1Builder_home, item.HomeTeamPlayer.Name, 1.0f, UtilityHelper.getColor1ResourceId(mContext));
                        if (playerHolder.tvStartingOrderDivider.getText().toString() != null) {
                            ViewHelper.appendSpannable(r, line1Builder_home, String.format(" (%s)", playerHolder.tvStartingOrderDivider.getText().toString()), 0.7f, UtilityHelper.getColor1ResourceId(mContext));
                        }

                        homeInjuryStatusId = item.HomeTeamPlayer.InjuryStatus;
                    }

                    // As for the away side, a missing home player leaves status 0 and hides the
                    // icon.
                    playerHolder.ivHomeInjury.setImageResource(SalaryInfo.InjuryStatus.fromInteger(homeInjuryStatusId).getImageResourceId());
                    playerHolder.ivHomeInjury.setVisibility((homeInjuryStatusId > 0) ? View.VISIBLE : View.GONE);

                    playerHolder.tvHomePlayerName.setText(line1Builder_home);
                    // Cleared to empty when there is no home player, so a reused row shows no
                    // stale values.
                    playerHolder.tvHomePlayerSal.setText((item.HomeTeamPlayer != null) ? item.HomeTeamPlayer.getReadableSalary() : "");
                    playerHolder.tvHomePlayerRank.setText((item.HomeTeamPlayer != null) ? String.format("%d", item.HomeTeamPlayer.OpposingRank) : "");
                    playerHolder.tvHomePlayerProj.setText((item.HomeTeamPlayer != null && item.HomeTeamPlayer.SiteProjection > 0) ? String.format("%.1f proj", item.HomeTeamPlayer.SiteProjection) : "");

                    // Same projection, bullet and salary order as the away second line.
                    String homeStr1 = playerHolder.tvHomePlayerSal.getText().toString();
                    String homeStr2 = playerHolder.tvHomePlayerProj.getText().toString();

                    String homecenter = (homeStr1.length() > 0 && homeStr2.length() > 0) ? " \u2022 " : "";

                    playerHolder.tvHomeSecondLine.setText(String.format("%s%s%s", homeStr2, homecenter, homeStr1));

                    // Same 0.70 and 0.30 rank bounds as the away side. Without a positive total,
                    // the text and background are cleared.
                    if (item.HomeTeamPlayer != null && item.HomeTeamPlayer.TotalOpposingRank > 0) {
                        double ratio = ((double)item.HomeTeamPlayer.OpposingRank) / ((double)item.HomeTeamPlayer.TotalOpposingRank);
                        if(ratio >= .70) {
                            playerHolder.tvHomePlayerRank.setTextColor(r.getColor(UtilityHelper.getColorLightGreenResourceId(mContext)));
                        } else if (ratio <= .30) {
                            playerHolder.tvHomePlayerRank.setTextColor(r.getColor(UtilityHelper.getColorLightRedResourceId(mContext)));
                        } else {
                            playerHolder.tvHomePlayerRank.setTextColor(r.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                        }
                    } else {
                        playerHolder.tvHomePlayerRank.setTextColor(r.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                        playerHolder.tvHomePlayerRank.setText("");
                        playerHolder.tvHomePlayerRank.setBackgroundResource(0);
                    }
                }

                // headshot images
                boolean showHeadshots = true;

                // Headshots need three things: the profile's UseHeadshots setting on, or no stored
                // profile at all; the show-photos preference on; and a sport with player icons.
                // Because the check below also requires player icons, a sport with only a team
                // logo shows none.
                FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
                if (userProfile != null) {
                    boolean hideHeadshots = !userProfile.getSettingBool(DnnFscSettingsEnum.UseHeadshots);
                    if (hideHeadshots) {
                        showHeadshots = false;
                    }
                }

                if (!PrefSingleton.getInstance().getShowPhotos() || !(mSport.hasPlayerIcon() || mSport.hasTeamLogo())) {
                    showHeadshots = false;
                }

                if (!mSport.hasPlayerIcon()) {
                    showHeadshots = false;
                }

                // Each side's headshot shows only when that slot has a player. The salary record
                // found for the player is passed to populatePlayerImage even when the lookup finds
                // none.
                if (showHeadshots && item != null && item.HomeTeamPlayer != null) {
                    SalaryInfo salInfo = mPeriod.findSalaryInfoFromSalaryId(item.HomeTeamPlayer.PlayerSalaryId);
                    ViewHelper.populatePlayerImage(salInfo, playerHolder.ivPlayerImgHome, playerHolder.vPlayerImgHomeBackground);
                    playerHolder.llHeadshotHomePlayer.setVisibility(View.VISIBLE);
                } else {
                    playerHolder.llHeadshotHomePlayer.setVisibility(View.GONE);
                }

                if (showHeadshots && item != null && item.AwayTeamPlayer != null) {
                    SalaryInfo salInfo = mPeriod.findSalaryInfoFromSalaryId(item.AwayTeamPlayer.PlayerSalaryId);
                    ViewHelper.populatePlayerImage(salInfo, playerHolder.ivPlayerImgAway, playerHolder.vPlayerImgAwayBackground);
                    playerHolder.llHeadshotAwayPlayer.setVisibility(View.VISIBLE);
                } else {
                    playerHolder.llHeadshotAwayPlayer.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    }

    /**
     * Position layout for a premium user with a game: position 0 is the matchup (type 1), position
     * 1 the header (type 5), then one player row (type 4) per slot plus one for starting pitchers,
     * then the key footer (type 3). Example: 9 slots plus starting pitchers give an actual count
     * of 10, so positions 2 to 11 are players and position 12, which is past 10 + 1, is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (!mIsPremiumUser) {
            return 3;
        }

        DailyDashboardSlot entry = getItem(position);

        int actualRowCount = getActualRowCount();

        // Without a selected game every position is the empty-message row, and getItemCount then
        // reports just one.
        if ((position == 0 && mSelectedGame == null) || mSelectedGame == null) {
            return 0;
        } else if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 5;
        } else if (position > actualRowCount + 1) {
            return 3; // footer
        } else {
                return 4;
        }
    }

    /**
     * The premium count is the actual rows plus matchup, header and footer, so 10 rows give 13.
     * With no rows the count is 1: the empty row when no game is selected, or the matchup row when
     * a selected game has neither slots nor pitchers.
     */
    @Override
    public int getItemCount() {
        if (!mIsPremiumUser) {
            return 1;
        }

        int rowCount = getActualRowCount();

        return rowCount > 0 ? rowCount + 3 : 1;
    }

    /**
     * Does not redraw the list. Call setGame afterwards so the weather lookup sees the new
     * dashboard.
     */
    public void setDashboard(DailyDashboardJson dash) {
        mDashboard = dash;
    }

    /**
     * Changes labels, colors and headshots only on the next bind; no redraw is requested here.
     */
    public void setSport(SportType val) {
        mSport = val;
    }

    /**
     * Sets the game and redraws the whole list. With no stored profile, the premium flag keeps its
     * earlier value. With a null game, the previous weather value is kept.
     */
    public void setGame(DailyDashboardGame game) {
        mSelectedGame = game;

        FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();

        // see if this is a premium user
        if (userProfile != null) {
            mIsPremiumUser = userProfile.isSubscribed();
        }

        // now let's see if we have weather stuff
        if (mSelectedGame != null) {
            // Weather is looked up by the game id from mGameInfo, so a selected game must carry
            // its game info.
            mGameWeather = mDashboard != null ? mDashboard.getWeather(mSelectedGame.mGameInfo.getGameId()) : null;
        }

        notifyDataSetChanged();
    }

    /**
     * Drops the dashboard, game and weather without notifying the list; the premium flag is kept.
     * Rows rebound after this, or the next setGame, see the state with no game.
     */
    public void clear() {
        mDashboard = null;
        mSelectedGame = null;
        mGameWeather = null;
    }

    /**
     * Counts the selected game's slots, plus one when a starting-pitchers slot exists. Returns 0
     * with no game; a null Slots list counts as no slots.
     */
    private int getActualRowCount() {
        int rowCount = 0;
        if (mSelectedGame != null) {
            if (mSelectedGame.Slots != null)
                rowCount = mSelectedGame.Slots.size();
            if (mSelectedGame.mStartingPitchers != null)
                ++rowCount;
        }
        return rowCount;
    }

    /**
     * Maps a position to its slot. Positions 0 and 1 are the matchup and header and give null.
     * Position 2 is the starting-pitchers slot when one exists, and later positions index Slots
     * after subtracting 2, and one more when there are pitchers; with pitchers, position 3 gives
     * index 0. Any position gives null when there is no game or Slots is null.
     */
    public DailyDashboardSlot getItem(int position) {
        DailyDashboardSlot dashSlot = null;
        if (mSelectedGame != null && mSelectedGame.Slots != null) {
            if (position == 0 || position == 1) {
                dashSlot = null;

            } else if (position == 2 && mSelectedGame.mStartingPitchers != null) {
                dashSlot = mSelectedGame.mStartingPitchers;
            } else {
                int index = position - 2; // skip the matchup and header rows

                if (mSelectedGame.mStartingPitchers != null) {
                    --index;
                }

                // The bounds check makes positions past the last slot, such as the footer, return
                // null instead of reading past Slots.
                if ((index) < mSelectedGame.Slots.size() ) {
                    dashSlot = mSelectedGame.Slots.get(index);
                }
            }
        }
        return dashSlot;
    }
}
