package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapterOld;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBasketballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper
{
    private static List<DialogObject> mBottomSheetDialogs = new ArrayList<>();

    /**
     * Read once when the class loads. After that, setChartView is the only thing that keeps this
     * field and the stored preference in step.
     */
    private static ChartViewEnum mView = ChartViewEnum.fromInteger(PrefSingleton.getInstance().getChartViewSetting());


    public static CustomSideSheet createSideSheet(final Context context, int tabContentLayoutResourceId, int uniqueIdentifier)
    {
        // Returns null when a sheet with this identifier is already tracked, so callers must
        // handle a null result.
        if (bottomSheetAlreadyCreated(uniqueIdentifier, NavItemEnum.Invalid))
            return null;

        CustomSideSheet sideSheet = new CustomSideSheet(context);
        // The player-details callback is installed only on first use and reused by every later
        // sheet.
        if (getPDCallback() == null)
        {
            setPDCallback();
        }

        DialogObject dialog = sideSheet.AddViewToBottomDrawer(tabContentLayoutResourceId, context, uniqueIdentifier);
        // Only dialogs that were actually created are tracked for the duplicate check above.
        if (dialog != null)
        {
            mBottomSheetDialogs.add(dialog);
        }
        return sideSheet;
    }


    public static void handleTabHightlight(int selectedTab,
                                           int highlightColor, int normalColor,
                                           View vHighlight1, View vHighlight2, View vHighlight3, View vHighlight4,
                                           TextView tvName1, TextView tvName2, TextView tvName3, TextView tvName4) {
        if (vHighlight1 != null)
            vHighlight1.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
        if (vHighlight2 != null)
            vHighlight2.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);
        if (vHighlight3 != null)
            vHighlight3.setVisibility(selectedTab == 2 ? View.VISIBLE : View.INVISIBLE);
        if (vHighlight4 != null)
            vHighlight4.setVisibility(selectedTab == 3 ? View.VISIBLE : View.INVISIBLE);

        tvName1.setTextColor(selectedTab == 0 ? highlightColor : normalColor);
        tvName2.setTextColor(selectedTab == 1 ? highlightColor : normalColor);
        if (tvName3 != null)
            tvName3.setTextColor(selectedTab == 2 ? highlightColor : normalColor);
        if (tvName4 != null)
            tvName4.setTextColor(selectedTab == 3 ? highlightColor : normalColor);
    }

    public static void handleBubbleTabSelect(int newTab,
                                             LinearLayout llTab1, LinearLayout llTab2, LinearLayout llTab3, LinearLayout llTab4,
                                             View divider1, View divider2, View divider3)
    {
        // The divider between tab i and tab i+1 is hidden whenever either neighbour is selected,
        // so no line touches the grey pill. For example, newTab 1 hides divider1 and divider2.
        if (divider1 != null)
            divider1.setVisibility(newTab == 0 || newTab == 1 ? View.INVISIBLE : View.VISIBLE);
        if (divider2 != null)
            divider2.setVisibility(newTab == 2 || newTab == 1 ? View.INVISIBLE : View.VISIBLE);
        if (divider3 != null)
            divider3.setVisibility(newTab == 2 || newTab == 3 ? View.INVISIBLE : View.VISIBLE);

        if (llTab1 != null)
            llTab1.setBackgroundResource(newTab == 0 ? R.drawable.v95_rounded_rect_gray : 0);
        if (llTab2 != null)
            llTab2.setBackgroundResource(newTab == 1 ? R.drawable.v95_rounded_rect_gray : 0);
        if (llTab3 != null)
            llTab3.setBackgroundResource(newTab == 2 ? R.drawable.v95_rounded_rect_gray : 0);
        if (llTab4 != null)
            llTab4.setBackgroundResource(newTab == 3 ? R.drawable.v95_rounded_rect_gray : 0);

        // When the fourth tab is GONE, this overrides the visibility set above for divider3 so no
        // trailing divider shows.
        if (llTab4 != null && llTab4.getVisibility() == View.GONE)
        {
            if (divider3 != null)
                divider3.setVisibility(View.GONE);
        }
    }

    public static void handleBubbleTabSelect(int newTab,
                                        LinearLayout llTab1, LinearLayout llTab2, LinearLayout llTab3, LinearLayout llTab4, LinearLayout llTab5,
                                        View divider1, View divider2, View divider3, View divider4)
    {
        // The shared four-tab rules run first, and then only divider4 and the fifth tab are
        // adjusted here.
        handleBubbleTabSelect(newTab, llTab1, llTab2, llTab3, llTab4, divider1, divider2, divider3);

        if (divider4 != null)
            divider4.setVisibility(newTab == 3 || newTab == 4 ? View.INVISIBLE : View.VISIBLE);
        if (llTab5 != null)
            llTab5.setBackgroundResource(newTab == 4 ? R.drawable.v95_rounded_rect_gray : 0);
    }

    public static void setChartView(ChartViewEnum updatedValue)
    {
        // The preference is written before the field is updated, so the choice also survives a
        // restart.
        PrefSingleton.getInstance().setChartViewSetting(updatedValue.getValue());
        mView = updatedValue;
    }


    private static void handlePlayerDetailsData(Activity activity, SalaryInfo mSalary, View mBaseView, int nonSpecificPlayerUpdate)
    {

        // If any piece the popup needs is missing, the method returns silently and the views keep
        // their previous contents.
        if (mSalary == null)
            return;
        if (mSalary.getPeriod() == null)
            return;

        if (mSalary.getPeriod().getSport() == null)
            return;
        if (mSalary.getPeriod().getSportDescription() == null)
            return;

        if (mSalary.getPeriod().getSelectedSlate() == null)
            return;
        if (mSalary.getGameInfo() == null)
            return;
        SportPeriod mSportPeriod = mSalary.getPeriod();
        SportType mSport = mSportPeriod.getSport();

        PlayerPopupSummaryJson mPlayerPopupSummaryJson = mSalary != null ? mSalary.getPopupDetails() : null;

        final Resources resources = activity.getResources();

        try
        {
            RecyclerView recyclerView = null;
            int recyclerSingleId = R.id.recyclerViewSingle;
            recyclerView = mBaseView.findViewById(recyclerSingleId);

            SalaryRecyclerAdapter adapter = null;
            // This assumes a SalaryRecyclerAdapter is already attached. Otherwise the catch below
            // stops the rest of the update.
            adapter = (SalaryRecyclerAdapter) recyclerView.getAdapter();
            adapter.clear();
            List<SalaryInfo> collection = new ArrayList<>();
            collection.add(mSalary);
            adapter.addCollection(collection);
            adapter.setPeriod(mSportPeriod);
            adapter.notifyDataSetChanged();

            // MinsLegacy is kept only for Hockey, Basketball and WNBA. For any other sport the
            // setting falls back to Normal and that fallback is saved.
            if (mView == ChartViewEnum.MinsLegacy) {
                if (mSport != SportType.Hockey && mSport != SportType.Basketball && mSport != SportType.WNBA)
                    setChartView(ChartViewEnum.Normal);
            }

            if (mPlayerPopupSummaryJson != null)
            {

                LinearLayout llTabNews;
                int tabNewsId = R.id.tabNews;
                llTabNews = (LinearLayout) mBaseView.findViewById(tabNewsId);

                TabLayout mPlayerTabLayout;
                int tabLayoutId = R.id.mPlayerTabLayout;
                mPlayerTabLayout = (TabLayout) mBaseView.findViewById(tabLayoutId);


                TextView tvName;
                int tvNamedId = R.id.tvName;
                tvName = (TextView) llTabNews.findViewById(tvNamedId);
                if (mPlayerPopupSummaryJson != null
                        && mPlayerPopupSummaryJson.News != null
                        && mPlayerPopupSummaryJson.News.size() > 0)
                {
                    tvName.setText(String.format("News (%d)", mPlayerPopupSummaryJson.News.size()));
                }
                else {
                    tvName.setText(String.format("News"));
                }

            }

            LinearLayout llOption3;
            int buttonOption3Id = R.id.buttonOption3;
            llOption3 = (LinearLayout) mBaseView.findViewById(buttonOption3Id);
            LinearLayout llOption4;
            int buttonOption4Id = R.id.buttonOption4;
            llOption4 = (LinearLayout) mBaseView.findViewById(buttonOption4Id);

            // This is a provisional value. It is replaced below once the variant for the selected
            // slate is known.
            double projected = mSalary.isProjLocked() ? mSalary.getLockedProjection() : mSalary.getRawProjected();


            int lockedMaxExp = mSalary.getLockedMaxExp();


            double lockedProjection = mSalary.getLockedProjection();
            boolean locked = mSalary.getLocked();


            TextView mTvName;
            int TvNamedId = R.id.tvName;
            mTvName = (TextView) llOption4.findViewById(TvNamedId);
            mTvName.setText(String.format("%.2f", projected));


            PlayerSalaryVariantJson variant = mSalary.getActiveVariant();
            SlateJson slate = mSalary.getPeriod().getSelectedSlate();

            // The active variant may belong to another slate; look up the one for the selected slate
            if (slate != null && variant != null && (variant.SlateMode != slate.Mode || variant.SlateId != slate.mId)) {
                variant = mSportPeriod.findVariantFromSalaryIdAndSlate(slate.mId, mSalary.getSalaryId());
            }

            // The projection is recomputed from the variant that matches the selected slate.
            projected = mSalary.getProjected(variant);

            double projectedOriginal = variant != null ? variant.SiteProjection : mSalary.getRawProjected();
            boolean mProjLocked = mSalary.isProjLocked();
            // A maximum exposure of 0 is what marks the player as excluded.
            boolean mExcluded = lockedMaxExp == 0;
            boolean mLiked = mSalary.getPlayerLove();

            int mAccentColor = activity.getColor(UtilityHelper.getColor1ResourceId(activity));
            int greenColor = activity.getColor(R.color.v95_green);
            int redColor = activity.getColor(R.color.v95_red2);

            // The colour reflects a user-locked projection that differs from the site projection,
            // as long as the player is not locked. Below the site value shows red and above shows
            // green; every other case uses the accent colour. For example, site 20.0 with locked
            // 18.5 gives red.
            int projectionTextColor = projectedOriginal != lockedProjection && mProjLocked && !locked ? (projectedOriginal > lockedProjection ? redColor : greenColor) : mAccentColor;

            // A locked projection always wins over the variant projection for display.
            projected = mProjLocked ? lockedProjection : projected;
            String zeroPlus = mExcluded ? "" : "";

            mTvName.setText(String.format("%.2f%s", projected, zeroPlus));
            mTvName.setTextColor(projectionTextColor);

            LinearLayout llOption1;
            int buttonOption1Id = R.id.buttonOption1;
            llOption1 = (LinearLayout) mBaseView.findViewById(buttonOption1Id);

            LinearLayout llOption2;
            int buttonOption2Id = R.id.buttonOption2;
            llOption2 = (LinearLayout) mBaseView.findViewById(buttonOption2Id);
            LinearLayout llOption5;
            int buttonOption5Id = R.id.buttonOption5;
            llOption5 = (LinearLayout) mBaseView.findViewById(buttonOption5Id);

            // Rebuild the saved builder lineup to check whether this player is locked into it
            SlateJson builderSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
            Lineup mDefaultLineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), builderSlate);
            mDefaultLineup.setName("Builder Premade");
            // A saved lineup is used only if its length matches the lineup's slot count. Ids that
            // no longer resolve leave their slot empty.
            int[] prefLineupToUse = SharedSportHelper.loadLineupBuilder(builderSlate.mId);
            if (prefLineupToUse != null && prefLineupToUse.length == mDefaultLineup.getList().length) {

                for (int x = 0; x < prefLineupToUse.length; x++) {
                    int salaryId = prefLineupToUse[x];
                    SalaryInfo info = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(salaryId);
                    if (info != null) {
                        SalaryInfo add = info;
                        mDefaultLineup.AddPlayer(add, x, null, false);
                    }
                }
            }


            // "Locked" here means the player is present in the saved builder lineup, which is
            // separate from the projection lock.
            boolean lockedAlready = mDefaultLineup.doesContain(mSalary);
            // A colour of 0 means no tint is applied.
            int mAccentColor2 = lockedAlready ? activity.getColor(UtilityHelper.getColorLightGreenResourceId(activity)) : 0;


            int topControlHeight = 40;
            populateSharedTopcontrolOutlineIconOnly(activity, llOption5, lockedAlready ? R.drawable.v95_icon_lock_locked : R.drawable.v95_icon_unlocked, mAccentColor2, topControlHeight);
            // The like highlight is suppressed when the player is also excluded.
            populateSharedTopcontrolOutlineIconOnly(activity, llOption1, R.drawable.v95_icon_alert_thumbsup, mLiked && !mExcluded ? (UtilityHelper.getAccentColorFromTheme(activity)) : 0, topControlHeight);
            // The exclude highlight shows only when the player is neither liked nor locked into
            // the builder.
            populateSharedTopcontrolOutlineIconOnly(activity, llOption2, R.drawable.v95_icon_exlude, mExcluded && !mLiked && !lockedAlready ? (activity.getColor(R.color.v95_red)) : 0, topControlHeight);

            mTvName = (TextView) llOption3.findViewById(TvNamedId);
            if (lockedAlready)
            {
                // A locked player is always shown at 100% exposure, whatever max exposure is
                // stored.
                lockedMaxExp = 100;
            }
            mTvName.setText(String.format("%d%%", lockedMaxExp));
            mTvName.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            int adjustmentId = R.id.tvAdjustment;
            TextView tvAdjustment = (TextView) mBaseView.findViewById(adjustmentId);
            LineupGenerateOption likePercentBoost = slate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.LikedProjectionBoost);
            // Falls back to a 15% boost when the slate has no liked-projection option.
            int adjustmentPercentage = likePercentBoost != null ? likePercentBoost.getSelectedValue() : 15;
            String adjustmentTextToUse = "";
            int adjustmentColorId = 0;

            // Precedence is locked, then excluded, then liked. When none apply, the text is empty
            // and the background colour is 0.
            if (lockedAlready)
            {
                adjustmentColorId = activity.getColor(UtilityHelper.getColorLightGreenResourceId(activity));
                adjustmentTextToUse = String.format("Player is locked. Will be included in 100%% of lineups");
            }
            else
            if (mExcluded) {
                adjustmentTextToUse = String.format("Player is excluded. Will not be included in optimization");
                adjustmentColorId = activity.getColor(R.color.v95_red);
            }
            else if (mLiked) {
                adjustmentColorId = (UtilityHelper.getAccentColorFromTheme(activity));
                adjustmentTextToUse = String.format("Player is liked, adding %d%% to their projection", adjustmentPercentage);
            }
            tvAdjustment.setText(adjustmentTextToUse);
            tvAdjustment.setBackgroundColor(adjustmentColorId);

        }
        catch (Exception e)
        {
            // Any failure is only logged, which can leave the popup partly updated.
            e.printStackTrace();
        }


    }

    public static void addAlertImages(Context context, SalaryAlertItem alertItem, LinearLayout llAlertImages, SalaryInfo salaryInfo, boolean forQuickGlance)
    {
        // A resource id of 0 or less means this alert has no icon for the player's injury status.
        int mAlertImageRes = alertItem.getAlert().getImageResourceId(salaryInfo.getInjuryStatus());


        if (mAlertImageRes > 0)
        {
            int height = 21;
            // In quick-glance mode the alert's text is drawn next to the icon; otherwise the icon
            // stands alone.
            addImageToLayout(context, llAlertImages, mAlertImageRes, forQuickGlance ? alertItem.getTextNextToIcon() : null, height, !forQuickGlance);
        }
    }


    private static void addImageToLayout(Context context, LinearLayout llAlertImages, int mAlertImageRes
            , String forQuickGlance, int height, boolean firstIteration) {
        // The height is converted from dp to pixels and used for both width and height, so the
        // icon is square.
        int newHeight = (int) UtilityHelper.convertDpToPixel(height, context);
        int color1ResourceId = context.getResources().getColor(UtilityHelper.getColor8ResourceId(context));


        ImageView view = new ImageView(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newHeight, newHeight);

        view.setImageResource(mAlertImageRes);
        view.setLayoutParams(lp);
        LinearLayout holderLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        holderLayout.setLayoutParams(layoutParams);
        holderLayout.addView(view);
        // The label is limited to one line at 8dp so it fits beside the 21dp icon.
        if (forQuickGlance != null) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
            textView.setTextColor(color1ResourceId);

            textView.setText(forQuickGlance);
            textView.setLines(1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            textView.setGravity(Gravity.TOP);
            holderLayout.addView(textView);
        }

        llAlertImages.addView(holderLayout);
    }

    /**
     * Returns null when the period has no daily matchup. If the matchup type does not fit the
     * sport, the adapter passed in is returned unchanged.
     */
    public static DailyMatchupBaseAdaper setupMatchupAdapter(Context context,
            DailyMatchupBaseAdaper mAdapter, SportPeriod period, SportType mSport)
    {
        DailyMatchupBase base = period.getDailyMatchup();
        DailyMatchupBaseAdaper adapter = null;
        if (base != null) {
            switch (mSport) {
                case Basketball:
                case WNBA:
                // CollegeBasketball gets an adapter here, but populateDaily returns early for it.
                case CollegeBasketball: {
                    if (base != null && base instanceof DailyMatchupBasketballJson) {
                        DailyMatchupBasketballJson dailyMatchupBasketballJson = (DailyMatchupBasketballJson) base;
                        dailyMatchupBasketballJson.mShowingStartersMode = 2;
                        // Name and position filters are cleared so the popup shows the whole
                        // matchup.
                        base.setNameFilter(null);
                        base.setPositionFilter(null);
                        // When setting the slate filter reports false, filtersUpdated is called so
                        // the data is still refiltered.
                        if (!base.setSlateFilter(period.getSelectedSlate()))
                            base.filtersUpdated();
                        mAdapter = new DailyMatchupBasketballAdapter(context, dailyMatchupBasketballJson, mSport);
                    }
                    break;
                }
                case Football:
                case CanadianFootball:
                case CollegeFootball: {
                    if (base != null && base instanceof FootballWeeklyMatchupJson) {
                        if (!base.setSlateFilter(period.getSelectedSlate()))
                            base.filtersUpdated();
                        mAdapter = new DailyMatchupFootballAdapter(context, (FootballWeeklyMatchupJson) base);
                    }

                    break;
                }
                case Baseball: {
                    if (base != null && base instanceof BaseballDailyMatchupJson) {
                        if (!base.setSlateFilter(period.getSelectedSlate()))
                            base.filtersUpdated();
                        mAdapter = new DailyMatchupBaseballAdapterOld(context, (BaseballDailyMatchupJson) base, true);
                    }

                    break;
                }
                default:
                    break;
            }

            if (mAdapter != null) {
                mAdapter.setSportPeriod(period);
                // The callback does nothing, but it is set so the adapter always has one to call.
                mAdapter.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface()
                {
                    @Override
                    public void onViewClicked()
                    {

                    }

                    @Override
                    public void onStatsPopulated(List<StatInfo> collection, List<String> playerIds)
                    {
                    }

                    @Override
                    public void onStatRecyclerViewCreated(RecyclerView recyclerStatsView) {
                    }

                    @Override
                    public int headerScrollAmount() {
                        return 0;
                    }
                });
            }
            adapter = mAdapter;
        }

        return adapter;
    }

    public static void populateDaily(Context context, LinearLayout llScrollViewDaily, DailyMatchupBaseAdaper adapter, SportPeriod period, ViewGroup container, SalaryInfo mSalary)
    {
        try
        {
            // Cleared first, so an unsupported sport leaves the area empty.
            llScrollViewDaily.removeAllViews();

            boolean supportsDailyMatchup = true;
            switch (period.getSport())
            {
                case Basketball:
                case WNBA:
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                case Baseball:
                {
                    supportsDailyMatchup = true;
                    break;
                }

                default:
                {
                    supportsDailyMatchup = false;
                    break;
                }
            }


            if (!supportsDailyMatchup)
            {
                return;
            }

            View view = null;
            if (adapter != null)
            {
                view = adapter.createView(mSalary, container);
            }

            // A placeholder row is shown when there is no adapter or it builds no view for this
            // player.
            if (view == null)
            {
                LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater2.inflate(R.layout.row_emptyrow, container, false);
                TextView tvEmptyText = (TextView) view.findViewById(R.id.tvEmptyText);

                // supportsDailyMatchup is always true by this point, so the player message is the
                // one shown.
                if (supportsDailyMatchup)
                {
                    tvEmptyText.setText("Daily Matchup data is not available for this player.");
                }
                else
                    tvEmptyText.setText("Daily Matchup data is not available for this sport.");
            }

            if (view != null)
            {
                llScrollViewDaily.addView(view);
            }


        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
