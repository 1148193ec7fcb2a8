/*
 * Lists players as cards showing the team logo, name, position, a line of team, projected points
 * and salary, and a max-exposure stepper with an exclude toggle. Cards alternate background
 * colors, and excluded players are dimmed. The minus, plus and exclude buttons don't change the
 * SalaryInfo here; they report the new value through ViewClickedInterface.onExposureValueUpdated,
 * and each time a card binds it shows the player's locked max exposure. Tapping the headshot opens
 * a player bottom drawer, and tapping the stepper's center opens an exposure-adjust drawer. The
 * constructor's Context is cast to Activity for these drawers and controls.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.List;

public class PlayerExposureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean mAlwaysExpanded = false;

    private Context mContext;

    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after the
     * next notify call.
     */
    List<SalaryInfo> mItems = null;

    private int mLoadedBackgroundColor = 0;
    private int mLoadedBackgroundColorAlt = 0;
    private int mLoadedSeparatedColor = 0;
    private int mLoadedSeparatedColorAlt = 0;

    protected boolean mIsPremiumUser = false;

    protected ViewClickedInterface mCallback = null;

    /**
     * The period used to pick team images in processTeamRow.
     */
    protected SportPeriod mSportPeriod;

    public RecyclerView touchedRV = null;
    public boolean isScrolling = false;
    public int scrollOffset = 0;

    public Parcelable state;
    public int sortIndex = 0;

    public void resetStatScrollState() {
        state = null;
    }
    public int innerWidth = 0;

    public void setCallback(ViewClickedInterface callback)  {
        mCallback = callback;
    }

    public List<SalaryInfo> getItems() {
        return mItems;
    }

    public void setItems(List<SalaryInfo> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports no rows until setItems has been called, since mItems starts out null.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Returns null while no items are set; otherwise the position must be inside the list.
     */
    public SalaryInfo getObj(int position)    {
        if (mItems == null)
            return null;
        else
            return mItems.get(position);
    }

    /**
     * Implemented by the list's owner. The stepper buttons send each new max exposure through
     * onExposureValueUpdated, and a card shows the new value on rebind only if its player's locked
     * max exposure has been changed.
     */
    public interface ViewClickedInterface {
        void onViewClicked();
        int headerScrollAmount();
        void onStatRecyclerViewCreated(RecyclerView childList);

        void onStatsPopulated(List<StatInfo> statInfoList, List<String> mStatCategories);

        void onExposureValueUpdated(int exposure, SalaryInfo salaryInfo);
    }

    public PlayerExposureAdapter(Context context, SportPeriod sportPeriod)  {
        mContext = context;
        mSportPeriod = sportPeriod;

        // The theme helper's result is kept as a color value, while the three helpers below return
        // color resource ids that are then resolved with getColor.
        mLoadedBackgroundColor = UtilityHelper.getAltRowColorFromTheme(mContext);
        mLoadedBackgroundColorAlt = UtilityHelper.getColorDVOAStatsResourceId(mContext);
        mLoadedBackgroundColorAlt = mContext.getColor(mLoadedBackgroundColorAlt);

        mLoadedSeparatedColor = UtilityHelper.getColor8ResourceId(mContext);
        mLoadedSeparatedColor = mContext.getColor(mLoadedSeparatedColor);

        mLoadedSeparatedColorAlt = UtilityHelper.getColor5ResourceId(mContext);
        mLoadedSeparatedColorAlt = mContext.getColor(mLoadedSeparatedColorAlt);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses view type 2, which is the type onCreateViewHolder builds a
        // ViewHolderTeam for.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolderTeam vht = null;

        if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_playerexposure, parent, false);
            vht = new ViewHolderTeam(view);

            ViewHolderTeam viewHolderTeam = vht;
            // The listener reads the holder's salaryInfo when tapped, so it opens the drawer for
            // the player bound last, and a holder that hasn't been bound yet does nothing.
            viewHolderTeam.llHeadshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        SalaryInfo salaryInfo = viewHolderTeam.salaryInfo;
                        if (salaryInfo == null) return;

                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, salaryInfo, false,true, null);
                    } catch (Exception ex) {
                        // A Context that isn't an Activity lands here as a ClassCastException and
                        // is only printed.
                        ex.printStackTrace();
                    }
                }
            });
        }

        return vht;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        try {
            if (holder instanceof ViewHolderTeam) {

                SalaryInfo salaryInfo = getObj(position);
                processTeamRow(salaryInfo, (ViewHolderTeam) holder);
                // Even positions get the theme's alternate-row color and odd ones get the DVOA
                // color; for example, position 3 uses mLoadedBackgroundColorAlt.
                int bgColor = position % 2 == 0 ? mLoadedBackgroundColor : mLoadedBackgroundColorAlt;
                ((ViewHolderTeam) holder).llCard.setBackgroundColor(bgColor);
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

    }

    private void processTeamRow(SalaryInfo salaryInfo, ViewHolderTeam vhh) {

        // Any exception while filling the card is printed, and the parts of the card not yet set
        // keep what they showed before.
        try {

            // Stored first so that the card's click listeners act on this player.
            vhh.salaryInfo = salaryInfo;

            ViewHelper.populateTeamImagePrimary(mSportPeriod, salaryInfo.getPlayerTeamId(), vhh.imgViewPlayer, null);

            vhh.tvRankRange.setText(salaryInfo.getName());

            // Salaries of 1000 and up are shown in thousands with one decimal: 6500 becomes
            // "$6.5k", while 800 stays "$800".
            String salary = salaryInfo.getSalary() >= 1000 ? String.format("$%.1fk", salaryInfo.getSalary()/1000f) : String.format("$%d", salaryInfo.getSalary());
            // For example, team ABC with projection 15.256 and salary 6500 gives "ABC - 15.26 FP -
            // $6.5k".
            String secondString = String.format("%s - %.2f FP - %s", salaryInfo.getTeamAbbreviation(), salaryInfo.getProjected(), salary);
            vhh.tvSecondLine.setText(secondString);

            int color = UtilityHelper.getColor4ResourceId(mContext);

            vhh.tvRankPosition.setText(String.format("%s -", salaryInfo.getPosition()));

            vhh.itemView.setTag(salaryInfo.getPlayerId());

            int lockedMaxExp = salaryInfo.getLockedMaxExp();
            // For example, 50 is shown as "50%".
            String exposureLabel = String.format("%d%%", lockedMaxExp);

            // An excluded player (0% max exposure) is dimmed and gets a red exclude icon
            int colorToUse = 0;
            if (lockedMaxExp == 0) {
                vhh.itemView.setForeground(new ColorDrawable(mContext.getColor(R.color.v95_darkTransparent)));

                colorToUse = mContext.getColor(R.color.v95_red);
            }
            else  {
                // Clearing the overlay matters because holders are recycled; without it, a card
                // reused for an included player would stay dimmed from an excluded one.
                vhh.itemView.setForeground(null);

            }

            // Passes color 0 for included players and red for excluded ones.
            BottomDrawerHelper.populateSharedTopcontrolOutlineIconOnly((Activity) mContext, vhh.buttonOverallExposureExclude, R.drawable.v95_icon_exlude, colorToUse, 40);
            BottomDrawerHelper.populateSharedTopcontrolIncrementOutline((Activity) mContext, vhh.buttonOverallExposure, exposureLabel, "Max Exposure", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, 350);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    protected void onStatsPopulated(List<StatInfo> mSortedInfo, List<String> mStatCategories) {
        // Dropped silently when no callback is set.
        if (mCallback != null)  {
            mCallback.onStatsPopulated(mSortedInfo, mStatCategories);
        }
    }

    public class ViewHolderEmpty extends RecyclerView.ViewHolder {
        TextView tvEmptyText = null;

        public ViewHolderEmpty(View v) {
            super(v);
            tvEmptyText = (TextView)v.findViewById(R.id.tvEmptyText);
            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
        }
    }

    /**
     * Binds one player card. The listeners set up in the constructor all read salaryInfo at click
     * time, so they act on the player bound last.
     */
    public class ViewHolderTeam extends RecyclerView.ViewHolder {

        LinearLayout llCard;

        LinearLayout llHeadshot;
        ImageView imgViewPlayer;

        TextView tvRankRange;
        TextView tvSecondLine;
        TextView tvRankPosition;

        LinearLayout buttonOverallExposureExclude;
        LinearLayout buttonOverallExposure;

        LinearLayout llExposureDec;
        LinearLayout llExposureInc;
        LinearLayout llExposureCenter;

        SalaryInfo salaryInfo = null;

        public ViewHolderTeam(View v) {
            super(v);

            llCard = (LinearLayout)v.findViewById(R.id.llCard);
            llHeadshot = (LinearLayout)v.findViewById(R.id.llHeadshot);
            imgViewPlayer = (ImageView)v.findViewById(R.id.imgViewPlayer);

            tvRankRange = (TextView)v.findViewById(R.id.tvRankRange);
            tvSecondLine = (TextView) v.findViewById(R.id.tvSecondLine);
            tvRankPosition = (TextView) v.findViewById(R.id.tvRankPosition);

            buttonOverallExposureExclude = (LinearLayout)v.findViewById(R.id.buttonOverallExposureExclude);
            buttonOverallExposure = (LinearLayout)v.findViewById(R.id.buttonOverallExposure);

            // The decrement, increment and center areas are looked up inside the exposure control,
            // not the whole row.
            llExposureDec = buttonOverallExposure.findViewById(R.id.llLeftInc);
            llExposureInc = buttonOverallExposure.findViewById(R.id.llRightInc);
            llExposureCenter = buttonOverallExposure.findViewById(R.id.llCenter);
            llExposureCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the adjust-exposures drawer for the player bound to this card.
                    BottomDrawerHelper.showAdjustExposures((Activity)mContext, salaryInfo);

                }
            });
            llExposureDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int lockedMaxExp = salaryInfo.getLockedMaxExp();
                    int newMaxExp = 0;
                    // Steps down by 25 with a floor of 0: 60 becomes 35, and 20 becomes 0.
                    if (lockedMaxExp < 25)  {
                        newMaxExp = 0;
                    }
                    else  {
                        newMaxExp = lockedMaxExp - 25;
                    }

                    mCallback.onExposureValueUpdated(newMaxExp, salaryInfo);

                }
            });
            llExposureInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int lockedMaxExp = salaryInfo.getLockedMaxExp();
                    int newMaxExp = 0;
                    // Steps up by 25 with a cap of 100: 50 becomes 75, and 80 becomes 100.
                    if (lockedMaxExp >= 75)   {
                        newMaxExp = 100;
                    }
                    else {
                        newMaxExp = lockedMaxExp + 25;
                    }

                    mCallback.onExposureValueUpdated(newMaxExp, salaryInfo);
                }
            });
            buttonOverallExposureExclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback == null) return;

                    // Toggles between excluded (0%) and full (100%) exposure
                    int lockedMaxExp = salaryInfo.getLockedMaxExp();
                    // Any nonzero value, such as 50, goes to 0.
                    int newMaxExp = lockedMaxExp == 0 ? 100 : 0;
                    mCallback.onExposureValueUpdated(newMaxExp, salaryInfo);

                    // Redraws this card's label, dimming and exclude icon at once, matching what
                    // processTeamRow would draw for the new value, without waiting for a rebind.
                    String exposureLabel = String.format("%d%%", newMaxExp);
                    BottomDrawerHelper.populateSharedTopcontrolIncrementOutline((Activity)mContext, buttonOverallExposure, exposureLabel, "Max Exposure", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, 350);

                    int colorToUseDrawable = 0;
                    if (newMaxExp == 0) {
                        colorToUseDrawable = mContext.getColor(R.color.v95_red);
                        itemView.setForeground(new ColorDrawable(mContext.getColor(R.color.v95_darkTransparent)));
                    }
                    else  {
                        itemView.setForeground(null);
                    }

                    BottomDrawerHelper.populateSharedTopcontrolOutlineIconOnly((Activity) mContext, buttonOverallExposureExclude, R.drawable.v95_icon_exlude, colorToUseDrawable, 40);

                }
            });
        }
    }


}
