/*
 * Shows one player's sportsbook props in a fragment: a horizontal strip of bets, an over/under
 * vote panel, projection and edge figures, a lock or result banner, a chart chosen by five bubble
 * tabs, a strip of similar props and a share action. The host must call initializeFrag before the
 * view is created. onCreateView then runs oneTimeSetup, which binds views, builds the bet adapter,
 * wires the tabs and ends by calling populatePropSection for the selected wager.
 * populatePropSection is the main redraw path; bet selection and tab clicks reach it again, and it
 * reads the chart tab index kept in the PlayerDatabase singleton. A readiness flag set in
 * onViewCreated gates the rebuilding of history data when the host reports new salary details.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.SportBookBetRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatListAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatListItemAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CenterSmoothScroller;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropWagerChartDataItemJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the host's fragment interface, but most of those callbacks are empty or only query
 * the readiness flag. What the user sees is redrawn from user input (bet selection, tab clicks,
 * votes), while onSalaryDetailsUpdated refreshes the history lists behind the charts.
 */
public class PlayerDetailsPropsFragment extends Fragment implements MainFragmentInterface {
    /**
     * Once oneTimeSetup has run, the adapter kept here is the same object that is set on
     * rvSinglePropBets. The selection state (the selected wager and its index) lives in that
     * adapter, and the tab, vote and share handlers read it back at click time.
     */
    RecyclerView rvSinglePropBets = null;
    SportBookBetRecyclerAdapter sportBookBetRecyclerAdapter = null;
    /**
     * The four dividers sit between the five bubble tabs and are always passed to
     * handleBubbleTabSelect together with the tabs.
     */
    View vDivider1Props = null;
    View vDivider2Props = null;
    View vDivider3Props = null;
    View vDivider4Props = null;
    /**
     * The five tabs map to chart indexes 0 to 4 in this order: last 5, last 10, season, game log
     * and line movement. populatePropSection switches on the same index numbers.
     */
    LinearLayout llBubbleTab1Props = null;
    LinearLayout llBubbleTab2Props = null;
    LinearLayout llBubbleTab3Props = null;
    LinearLayout llBubbleTab4Props = null;
    LinearLayout llBubbleTab5Props = null;
    TextView tvBubble1Props = null;
    TextView tvBubble2Props = null;
    TextView tvBubble3Props = null;
    TextView tvBubble4Props = null;
    TextView tvBubble5Props = null;

    /**
     * Only one of these two panels is shown. The choice depends on whether the bet adapter has any
     * items when it is first built in oneTimeSetup.
     */
    LinearLayout llPropContent = null;
    LinearLayout llNoPropContent = null;

    /**
     * These are the under and over vote buttons. The ll views carry the tinted fill that marks the
     * current vote. The fl frames carry a border that populatePropSection and the vote handlers
     * cast to GradientDrawable and restroke, so their backgrounds must be gradient drawables or
     * the cast throws.
     */
    TextView tvYourPickUnder = null;
    LinearLayout llYourPickUnder = null;
    ImageView ivYourPickUnder = null;
    FrameLayout flYourPickUnder = null;
    TextView tvYourPickDesc = null;
    TextView tvYourPickOver = null;
    LinearLayout llYourPickOver = null;
    ImageView ivYourPickOver = null;
    FrameLayout flYourPickOver = null;
    /**
     * svPickContent is the view captured when the user shares. The two banner views go to the
     * screenshot helper with it, and ivShareBannerImg gets the app logo in populatePropSection.
     */
    ImageView ivSharePick = null;
    TextView tvSharePick = null;
    LinearLayout svPickContent = null;
    ImageView ivShareBannerImg = null;
    LinearLayout ivShareBannerImgBottom = null;
    RecyclerView rvSimilarPropBets = null;

    TextView tvSimilarPropBets = null;
    TextView tvPropProj = null;
    TextView tvPropEdge = null;
    LinearLayout llPropEdge = null;
    ImageView ivPropEdge = null;
    TextView tvPropEdgePct = null;
    TextView tvPropCons = null;
    TextView tvPropConsPct = null;

    TextView tvPropLastGamesTitle = null;
    LinearLayout llPropStatus = null;
    TextView tvPropStatus = null;
    LinearLayout llPropChartStat = null;
    TextView tvPropAvg = null;
    TextView tvPropOver = null;
    TextView tvPropUnder = null;
    TextView tvPropOverPct = null;
    TextView tvPropUnderPct = null;
    TextView tvPropAvgLabel = null;
    TextView tvPropOverLabel = null;
    TextView tvPropUnderLabel = null;
    TextView tvPropOverPctLabel = null;
    TextView tvPropUnderPctLabel = null;
    /**
     * fullCombinedChart shows the last-5 and last-10 bars, fullPieChart the season split,
     * svPropStat the game log table and fullOULineChart the line movement. Each chart case makes
     * exactly one of them visible.
     */
    CombinedChart fullCombinedChart = null;
    PieChart fullPieChart = null;
    HorizontalScrollView svPropStat = null;
    CombinedChart fullOULineChart = null;
    RecyclerView rvPropStatList = null;
    LinearLayout statListHeader = null;
    RecyclerView headerRV = null;

    LinearLayout llMatchupSectionProps = null;

    /**
     * Both colors are resolved once in onCreateView from theme-dependent resource ids. They color
     * the over and under text, tints and borders everywhere in this class. Until then they hold 0,
     * which as an ARGB color is fully transparent.
     */
    private int mOverColor = 0;
    private int mUnderColor = 0;

    /**
     * Set to true in onFragmentStart and never reset in this class. isFragmentReady returns it,
     * and onSalaryDetailsUpdated checks it before rebuilding the history lists.
     */
    private boolean mFragmentLayoutReady = false;
    /**
     * Both lists are cleared and refilled in place by processSummaryData. oneTimeSetup hands
     * mGraphedHistory itself to the bet adapter, so refilling it keeps the object the adapter was
     * given the same instead of swapping in a new list.
     */
    private List<PlayerHistoryItemJson> mGraphedHistory = new ArrayList<>();
    private List<PlayerHistoryItemJson> mGraphedHistoryMU = new ArrayList<>();
    /**
     * All three are set by initializeFrag. oneTimeSetup runs only when the period and the salary
     * are both non-null. mProp may stay null; the player's first prop is then preselected.
     */
    SportPeriod mSportsPeriod = null;
    SalaryInfo mSalaryInfo = null;
    SportPropWagerJson mProp = null;
    /**
     * Taken from getContext in onCreateView. The chart, share and screenshot calls cast the
     * context they receive to Activity, so it must be the host activity for those paths to work.
     */
    Context mContext = null;

    /**
     * Only stores the three values and triggers no drawing. It must therefore come before
     * onCreateView; a call made after the view exists has no visible effect until the view is
     * created again.
     */
    public void initializeFrag(SportPeriod sportPeriod, SalaryInfo salaryInfo, SportPropWagerJson selectedProp) {
        mSportsPeriod = sportPeriod;
        mSalaryInfo = salaryInfo;
        mProp = selectedProp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d("PlayerDetailsPropsFragment", "Resume called");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the fragment framework
        // attaches the returned root itself.
        View rootView = inflater.inflate(R.layout.frag_player_props, container, false);
        mContext = getContext();
        Resources r = getResources();
        // The colors are resolved before oneTimeSetup because it tints the pick icons with them at
        // once. getColor(int) on Resources uses no theme argument, so it resolves the resource id
        // against the current configuration.
        mOverColor = r.getColor(UtilityHelper.getColorLightGreenResourceId(mContext));
        mUnderColor = r.getColor(UtilityHelper.getColorLightRedResourceId(mContext));

        // Without both a period and a salary the inflated layout is returned unbound: no views are
        // looked up, no adapters or listeners are attached and no prop data is drawn.
        if (mSalaryInfo != null && mSportsPeriod != null) {
            oneTimeSetup(rootView);
        }

        return rootView;
    }

    /**
     * Looks up every view first. It builds the bet strip, the content panels and the tab handlers
     * only when rvSinglePropBets has no adapter yet. The selection comes from mProp's Id, or else
     * from the first of the player's props, with 0 meaning no selection. It then scrolls to the
     * selection, fills the matchup and stat history sections, and populates the prop section if
     * the adapter reports a selected wager.
     */
    private void oneTimeSetup(View rootView) {
        tvYourPickUnder = rootView.findViewById(R.id.tvYourPickUnder);
        ivYourPickUnder = rootView.findViewById(R.id.ivYourPickUnder);
        llYourPickUnder = rootView.findViewById(R.id.llYourPickUnder);
        tvYourPickDesc = rootView.findViewById(R.id.tvYourPickDesc);
        tvYourPickOver = rootView.findViewById(R.id.tvYourPickOver);
        llYourPickOver = rootView.findViewById(R.id.llYourPickOver);
        ivYourPickOver = rootView.findViewById(R.id.ivYourPickOver);
        flYourPickUnder = rootView.findViewById(R.id.flYourPickUnder);
        flYourPickOver = rootView.findViewById(R.id.flYourPickOver);
        // The over icon is tinted green and the under icon red, using the colors resolved just
        // before this call.
        UtilityHelper.ApplyColorFilterLoadedColor(mContext, mOverColor, ivYourPickOver);
        UtilityHelper.ApplyColorFilterLoadedColor(mContext, mUnderColor, ivYourPickUnder);
        // Drawable alpha runs from 0 to 255, so 80 draws both button fills at roughly 31% opacity.
        llYourPickOver.getBackground().setAlpha(80);
        llYourPickUnder.getBackground().setAlpha(80);

        ivSharePick = rootView.findViewById(R.id.ivSharePick);
        tvSharePick = rootView.findViewById(R.id.tvSharePick);
        svPickContent = rootView.findViewById(R.id.svPickContent);
        ivShareBannerImg = rootView.findViewById(R.id.ivShareBannerImg);
        ivShareBannerImgBottom = rootView.findViewById(R.id.ivShareBannerImgBottom);
        rvSimilarPropBets = rootView.findViewById(R.id.rvSimilarPropBets);
        tvSimilarPropBets = rootView.findViewById(R.id.tvSimilarPropBets);
        tvPropProj = rootView.findViewById(R.id.tvPropProj);
        tvPropEdge = rootView.findViewById(R.id.tvPropEdge);
        llPropEdge = rootView.findViewById(R.id.llPropEdge);
        ivPropEdge = rootView.findViewById(R.id.ivPropEdge);
        tvPropEdgePct = rootView.findViewById(R.id.tvPropEdgePct);
        tvPropCons = rootView.findViewById(R.id.tvPropCons);
        tvPropConsPct = rootView.findViewById(R.id.tvPropConsPct);
        tvPropLastGamesTitle = rootView.findViewById(R.id.tvPropLastGamesTitle);
        llPropStatus = rootView.findViewById(R.id.llPropStatusHeader);
        tvPropStatus = rootView.findViewById(R.id.tvPropStatusHeader);
        llPropChartStat = rootView.findViewById(R.id.llPropChartStat);
        tvPropAvg = rootView.findViewById(R.id.tvPropAvg);
        tvPropOver = rootView.findViewById(R.id.tvPropOver);
        tvPropUnder = rootView.findViewById(R.id.tvPropUnder);
        tvPropOverPct = rootView.findViewById(R.id.tvPropOverPct);
        tvPropUnderPct = rootView.findViewById(R.id.tvPropUnderPct);
        tvPropAvgLabel = rootView.findViewById(R.id.tvPropAvgLabel);
        tvPropOverLabel = rootView.findViewById(R.id.tvPropOverLabel);
        tvPropUnderLabel = rootView.findViewById(R.id.tvPropUnderLabel);
        tvPropOverPctLabel = rootView.findViewById(R.id.tvPropOverPctLabel);
        tvPropUnderPctLabel = rootView.findViewById(R.id.tvPropUnderPctLabel);
        fullCombinedChart = rootView.findViewById(R.id.fullCombinedChart);
        fullPieChart = rootView.findViewById(R.id.fullPieChart);
        svPropStat = rootView.findViewById(R.id.svPropStat);
        fullOULineChart = rootView.findViewById(R.id.fullOULineChart);
        rvPropStatList = rootView.findViewById(R.id.rvPropStatList);
        statListHeader = rootView.findViewById(R.id.statListHeader);
        // The header row is a RecyclerView nested inside statListHeader. It shows stat labels
        // above the vertical list in rvPropStatList.
        headerRV = statListHeader.findViewById(R.id.rvStatItems);

        rvSinglePropBets = rootView.findViewById(R.id.rvSinglePropBets);
		// This cast result is null the first time the layout is bound. That null is what sends
		// oneTimeSetup into the branch that builds and wires the bet strip.
		sportBookBetRecyclerAdapter = ((SportBookBetRecyclerAdapter)rvSinglePropBets.getAdapter());
        llMatchupSectionProps = rootView.findViewById(R.id.llMatchupSectionProps);
        // 0 works as a "nothing selected" marker. A prop whose Id is 0 can never be preselected,
        // because the block at the end of this method is skipped for that value.
        int selectedPropId = 0;
        if (mProp != null) { selectedPropId = mProp.Id; }

        if (sportBookBetRecyclerAdapter == null){
            vDivider1Props = rootView.findViewById(R.id.vDivider1Props);
            vDivider2Props = rootView.findViewById(R.id.vDivider2Props);
            vDivider3Props = rootView.findViewById(R.id.vDivider3Props);
            vDivider4Props = rootView.findViewById(R.id.vDivider4Props);
            llBubbleTab1Props = rootView.findViewById(R.id.tabPropLast5);
            llBubbleTab2Props = rootView.findViewById(R.id.tabPropLast10);
            llBubbleTab3Props = rootView.findViewById(R.id.tabPropSeason);
            llBubbleTab4Props = rootView.findViewById(R.id.tabPropGameLog);
            llBubbleTab5Props = rootView.findViewById(R.id.tabPropLineMovement);

            tvBubble1Props = llBubbleTab1Props.findViewById(R.id.tvName);
            tvBubble2Props = llBubbleTab2Props.findViewById(R.id.tvName);
            tvBubble3Props = llBubbleTab3Props.findViewById(R.id.tvName);
            tvBubble4Props = llBubbleTab4Props.findViewById(R.id.tvName);
            tvBubble5Props = llBubbleTab5Props.findViewById(R.id.tvName);

            // When no prop was passed in, the first returned prop becomes the selection. A null or
            // empty list leaves the selection at 0, and the no-content panel is shown further
            // down.
            List<SportPropWagerJson> dbProps = mSportsPeriod.getPropsForPlayer(mSalaryInfo.getPlayerId(), 0);
            if (dbProps != null && dbProps.size() > 0 && mProp == null) {
                selectedPropId = dbProps.get(0).Id;
            }


            // Selecting a bet redraws the whole prop section at once. The centering scroll and the
            // relabeling of the fifth tab are posted 100 ms later on the strip's UI thread queue,
            // after the selection change has been handled. A null selection does nothing.
            sportBookBetRecyclerAdapter = new SportBookBetRecyclerAdapter(dbProps, false, 0);
            sportBookBetRecyclerAdapter.setCallback(new SportBookBetRecyclerAdapter.SportBookBetSelectedCallback() {
                @Override
                public void onSportBookSelected(final SportPropWagerJson sportPropWagerJson) {
                    if (sportPropWagerJson != null) {
                        // The adapter is read from the RecyclerView at callback time rather than
                        // from the field, so the selected wager and index come from whatever
                        // adapter the strip currently holds.
                        populatePropSection(mContext, sportPropWagerJson, (SportBookBetRecyclerAdapter) rvSinglePropBets.getAdapter());
                        rvSinglePropBets.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The index returned by getSelectedIndexId is used directly as the
                                // scroll target. CenterSmoothScroller is given that position and
                                // the strip's layout manager runs the scroll.
                                int selectedIndex = ((SportBookBetRecyclerAdapter)rvSinglePropBets.getAdapter()).getSelectedIndexId();
                                CenterSmoothScroller smoothScroller = new CenterSmoothScroller(mContext);
                                smoothScroller.setTargetPosition(selectedIndex);
                                rvSinglePropBets.getLayoutManager().startSmoothScroll(smoothScroller);
                                tvBubble5Props.setText(String.format("%s Mov.", sportPropWagerJson != null ? sportPropWagerJson.getLineString() : "Line "));
                            }
                        }, 100);
                    }
                }
            });

            llPropContent = rootView.findViewById(R.id.llPropContent);
            llNoPropContent = rootView.findViewById(R.id.llNoPropContent);

            // The panel choice is made once, here, from the item count at build time. Later
            // changes to the props do not switch the panels back.
            if (sportBookBetRecyclerAdapter.getItemCount() == 0) {
                llPropContent.setVisibility(View.GONE);
                llNoPropContent.setVisibility(View.VISIBLE);
            } else {
                llPropContent.setVisibility(View.VISIBLE);
                llNoPropContent.setVisibility(View.GONE);
            }

            rvSinglePropBets.setAdapter(this.sportBookBetRecyclerAdapter);
            // The bet cards scroll horizontally. This layout manager is what the delayed scroll
            // runnables use through getLayoutManager.
            LinearLayoutManager prop_bets_layout_mgr = new LinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false);
            rvSinglePropBets.setLayoutManager(prop_bets_layout_mgr);

            LinearLayout llBubbleParentProps = rootView.findViewById(R.id.llBubbleParentProps);

            int normalColor = UtilityHelper.getControlNormalColorFromTheme(mContext);
            // The parent of the five tabs is tinted with the theme's normal control color, so the
            // tab strip follows the active theme.
            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, normalColor, llBubbleParentProps);

            tvBubble1Props.setText("Last 5");
            tvBubble2Props.setText("Last 10");
            tvBubble3Props.setText("Season");
            tvBubble4Props.setText("Game Log");
            // Game Log is the longest of the fixed labels and gets a smaller text size, 11 in the
            // default scaled-pixel unit of setTextSize.
            tvBubble4Props.setTextSize(11);

            // Finds the full prop object for selectedPropId so the fifth tab can show its line.
            // For example, if mProp.Id is 42 and no prop in dbProps has that Id, selectedProp
            // stays null and the tab reads "Line Mov.".
            SportPropWagerJson selectedProp = null;
            mSportsPeriod.getPropsForPlayer(mSalaryInfo.getPlayerId(), 0);
            if (dbProps != null) {
                for (SportPropWagerJson tempProp : dbProps) {
                    if (tempProp.Id == selectedPropId) {
                        selectedProp = tempProp;
                        break;
                    }
                }
            }
            tvBubble5Props.setText(String.format("%sMov.", selectedProp != null ? selectedProp.getLineString() : "Line "));
            // The starting tab comes from the index stored in the PlayerDatabase singleton. The
            // tab chosen last, even in an earlier instance of this fragment, is therefore
            // highlighted again when the view is rebuilt.
            BottomDrawerHelper.handleBubbleTabSelect(PlayerDatabase.getInstance().getPropChartIndex(), llBubbleTab1Props, llBubbleTab2Props, llBubbleTab3Props, llBubbleTab4Props, llBubbleTab5Props,
                    vDivider1Props, vDivider2Props, vDivider3Props, vDivider4Props);
            // The five tab handlers differ only in their index. Each one vibrates, highlights its
            // tab, stores its index in the singleton so populatePropSection picks the matching
            // chart, and redraws with the adapter's selected wager. Nothing is redrawn while no
            // wager is selected.
            llBubbleTab1Props.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(mContext);
                    BottomDrawerHelper.handleBubbleTabSelect(0, llBubbleTab1Props, llBubbleTab2Props, llBubbleTab3Props, llBubbleTab4Props, llBubbleTab5Props,
                            vDivider1Props, vDivider2Props, vDivider3Props, vDivider4Props);
                    PlayerDatabase.getInstance().setPropChartIndex(0);
                    final SportBookBetRecyclerAdapter mAdapter = (SportBookBetRecyclerAdapter) rvSinglePropBets.getAdapter();

                    if (mAdapter != null && mAdapter.getSelectedWager() != null) {
                        populatePropSection(mContext, mAdapter.getSelectedWager(), mAdapter);
                    }
                }
            });

            llBubbleTab2Props.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(mContext);
                    BottomDrawerHelper.handleBubbleTabSelect(1, llBubbleTab1Props, llBubbleTab2Props, llBubbleTab3Props, llBubbleTab4Props, llBubbleTab5Props,
                            vDivider1Props, vDivider2Props, vDivider3Props, vDivider4Props);
                    PlayerDatabase.getInstance().setPropChartIndex(1);
                    final SportBookBetRecyclerAdapter mAdapter = (SportBookBetRecyclerAdapter) rvSinglePropBets.getAdapter();

                    if (mAdapter != null && mAdapter.getSelectedWager() != null) {
                        populatePropSection(mContext, mAdapter.getSelectedWager(), mAdapter);
                    }
                }
            });

            llBubbleTab3Props.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(mContext);
                    BottomDrawerHelper.handleBubbleTabSelect(2, llBubbleTab1Props, llBubbleTab2Props, llBubbleTab3Props, llBubbleTab4Props, llBubbleTab5Props,
                            vDivider1Props, vDivider2Props, vDivider3Props, vDivider4Props);
                    PlayerDatabase.getInstance().setPropChartIndex(2);
                    final SportBookBetRecyclerAdapter mAdapter = (SportBookBetRecyclerAdapter) rvSinglePropBets.getAdapter();

                    if (mAdapter != null && mAdapter.getSelectedWager() != null) {
                        populatePropSection(mContext, mAdapter.getSelectedWager(), mAdapter);
                    }
                }
            });

            llBubbleTab4Props.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(mContext);
                    BottomDrawerHelper.handleBubbleTabSelect(3, llBubbleTab1Props, llBubbleTab2Props, llBubbleTab3Props, llBubbleTab4Props, llBubbleTab5Props,
                            vDivider1Props, vDivider2Props, vDivider3Props, vDivider4Props);
                    PlayerDatabase.getInstance().setPropChartIndex(3);
                    final SportBookBetRecyclerAdapter mAdapter = (SportBookBetRecyclerAdapter) rvSinglePropBets.getAdapter();

                    if (mAdapter != null && mAdapter.getSelectedWager() != null) {
                        populatePropSection(mContext, mAdapter.getSelectedWager(), mAdapter);
                    }
                }
            });

            llBubbleTab5Props.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(mContext);
                    BottomDrawerHelper.handleBubbleTabSelect(4, llBubbleTab1Props, llBubbleTab2Props, llBubbleTab3Props, llBubbleTab4Props, llBubbleTab5Props,
                            vDivider1Props, vDivider2Props, vDivider3Props, vDivider4Props);
                    PlayerDatabase.getInstance().setPropChartIndex(4);
                    final SportBookBetRecyclerAdapter mAdapter = (SportBookBetRecyclerAdapter) rvSinglePropBets.getAdapter();

                    if (mAdapter != null && mAdapter.getSelectedWager() != null) {
                        populatePropSection(mContext, mAdapter.getSelectedWager(), mAdapter);
                    }
                }
            });
        }

        // This runs whether the strip was just built or already existed. setSelectedIndexId
        // returns the position of the given Id, and a negative result skips the scroll. The 500 ms
        // delay lets the list lay out before the centering scroll starts.
        if (selectedPropId != 0){
            final int selectedIndex = sportBookBetRecyclerAdapter.setSelectedIndexId(selectedPropId);
            if (selectedIndex >= 0) {
                rvSinglePropBets.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(mContext);
                        smoothScroller.setTargetPosition(selectedIndex);
                        rvSinglePropBets.getLayoutManager().startSmoothScroll(smoothScroller);
                    }
                }, 500);
            }
        }

        // The game info is null when the salary has none. populateTeamMatchup also receives the
        // sport, the matchup rank and the ids of both the player's team and the opposing team.
        GameInfo DItem = mSalaryInfo == null ? null : mSalaryInfo.getGameInfo();
        ViewHelper.populateTeamMatchup(llMatchupSectionProps, getResources(), DItem, mSportsPeriod, mSportsPeriod.getSport(), mSalaryInfo.getMatchupRank(), mSalaryInfo.getPlayerTeamId(), mSalaryInfo.getOpposingTeamId());

		// The stat history table is built only when the salary has popup details with a non-null
		// history. Otherwise both stat lists keep whatever adapter state they already had.
		PlayerPopupSummaryJson summary = mSalaryInfo == null ? null : mSalaryInfo.getPopupDetails();
        if (summary != null && summary.History != null) {
            PlayerDatabase.getInstance().getChartStatList();

            // mGraphedHistory may still be empty at this point. Only processSummaryData fills it,
            // and only when the host reports updated salary details while the fragment is ready.
            this.sportBookBetRecyclerAdapter.setPlayerHistoryMap(mGraphedHistory);
            rvPropStatList = rootView.findViewById(R.id.rvPropStatList);
            statListHeader = rootView.findViewById(R.id.statListHeader);
            headerRV = statListHeader.findViewById(R.id.rvStatItems);
            // Both stat adapters are created only on the first pass. Later passes replace the
            // history items of the existing body adapter and leave the header row as it was.
            if (rvPropStatList.getAdapter() == null) {
                PlayerHistoryItemJson headerItem = null;
                if (summary != null && summary.History != null && summary.History.size() > 0) {
                    // use the history entry with the most stats as the header
                    for (PlayerHistoryItemJson tempHist : summary.History) {
                        if (tempHist.Stats != null) {
                            if (headerItem == null) { headerItem = tempHist; }
                            else if (tempHist.Stats.size() > headerItem.Stats.size()) {
                                headerItem = tempHist;
                            }
                        }
                    }

                    // The header adapter gets the chosen entry's stats both as its items and as
                    // its header list. It is flagged as a header, bound to that history item, and
                    // laid out horizontally in headerRV.
                    StatListItemAdapter adapter = new StatListItemAdapter(headerItem != null ? headerItem.Stats : null, mSportsPeriod.getSportDescription().getHasTeams(), getActivity());
                    adapter.setHeaderItems(headerItem != null ? headerItem.Stats : null);
                    adapter.setIsHeader();
                    adapter.setPlayerHistoryItem(headerItem);
                    adapter.notifyDataSetChanged();
                    LinearLayoutManager plays_layout_mgr = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
                    headerRV.setLayoutManager(plays_layout_mgr);
                    headerRV.setAdapter(adapter);

                }


                // The body adapter is created even when no entry had stats. headerItem then stays
                // null and a null header list is passed. It uses the same sport team flag and
                // activity as the header row.
                rvPropStatList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                StatListAdapter adapter = new StatListAdapter(summary.History, mSportsPeriod.getSportDescription().getHasTeams(), getActivity());
                adapter.setHeaderItems(headerItem != null ? headerItem.Stats : null);
                rvPropStatList.setAdapter(adapter);
            }
            else {
                // The cast assumes that any existing adapter on rvPropStatList is a
                // StatListAdapter, as built in the branch above.
                StatListAdapter adapter = ((StatListAdapter)rvPropStatList.getAdapter());
                adapter.setHistoryItems(summary.History);
            }
        }

        // Draws the prop section for the initial selection. getActivity is the context here, so
        // the Activity casts inside populatePropSection hold for this first draw.
        if (this.sportBookBetRecyclerAdapter != null && this.sportBookBetRecyclerAdapter.getSelectedWager() != null){
            populatePropSection(getActivity(), this.sportBookBetRecyclerAdapter.getSelectedWager(), this.sportBookBetRecyclerAdapter);
        }
    }

    /**
     * Redraws the prop section for one wager: vote buttons, description labels, projection and
     * edge, lock or result banner, the chart for the stored tab index, and the similar-props
     * strip. All of it runs in one try block, so an exception stops the remaining updates and only
     * its stack trace is printed. mAdapter is the main bet adapter, and the handlers created here
     * read its selection when clicked.
     */
    private void populatePropSection(final Context context, final SportPropWagerJson wager, final SportBookBetRecyclerAdapter mAdapter){
        try {
            // The logo is set only when a positive resource id comes back. Otherwise the banner
            // keeps whatever image it already had.
            int drawableId = UtilityHelper.getAppLogoResourceId(context);
            if (drawableId > 0) {
                ivShareBannerImg.setImageResource(drawableId);
            }

            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableStringBuilder sb_1 = new SpannableStringBuilder();

            // Each button's text is the side's label in its color, followed on a new line by a
            // smaller vote count when there is at least one vote. For example, an under count of 1
            // gives "(1 vote)" and a count of 3 gives "(3 votes)".
            String underStr =  wager.getUnderString();
            ViewHelper.appendSpannable(context.getResources(), sb, underStr, 1, (int)UtilityHelper.getColorLightRedResourceId(context));
            if (wager.getUnderCount() > 0) {
                String votesStr = String.format("\n(%d vote%s)", wager.getUnderCount(), wager.getUnderCount() == 1 ? "" : "s");
                ViewHelper.appendSpannable(context.getResources(), sb, votesStr, 0.9f, (int) UtilityHelper.getColor1ResourceId(context));
            }
            tvYourPickUnder.setText(sb);

            String overStr =  wager.getOverString();
            ViewHelper.appendSpannable(context.getResources(), sb_1, overStr, 1, (int)UtilityHelper.getColorLightGreenResourceId(context));
            if (wager.getOverCount() > 0) {
                String votesStr = String.format("\n(%d vote%s)", wager.getOverCount(), wager.getOverCount() == 1 ? "" : "s");
                ViewHelper.appendSpannable(context.getResources(), sb_1, votesStr, 0.9f, (int)UtilityHelper.getColor1ResourceId(context));
            }
            tvYourPickOver.setText(sb_1);

            // The status decides which button is filled. Over tints the over button and clears the
            // under one, Under does the reverse, and any other result clears both.
            SportPropWagerResultEnum winner = wager.getOverUnderStatus(mSportsPeriod);

            if (winner == SportPropWagerResultEnum.Over) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mOverColor, llYourPickOver);
                llYourPickUnder.getBackground().clearColorFilter();
            }
            else if (winner == SportPropWagerResultEnum.Under) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mUnderColor, llYourPickUnder);
                llYourPickOver.getBackground().clearColorFilter();
            }
            else{
                llYourPickUnder.getBackground().clearColorFilter();
                llYourPickOver.getBackground().clearColorFilter();
            }

            // The float width is truncated by the int cast. For example, a conversion that yields
            // 2.5 pixels gives a 2-pixel stroke.
            int borderWidth = (int) UtilityHelper.convertDpToPixel(1.25f, context);
            GradientDrawable gdDefault = (GradientDrawable) flYourPickUnder.getBackground();
            // GradientDrawable.mutate gives this view its own drawable state. setStroke then
            // changes only this frame, not other views inflated from the same drawable resource.
            gdDefault.mutate();
            gdDefault.setStroke(borderWidth, getResources().getColor(UtilityHelper.getColorDarkRedResourceId(context)));

            gdDefault = (GradientDrawable) flYourPickOver.getBackground();
            gdDefault.mutate();
            gdDefault.setStroke(borderWidth, mOverColor);

            // The description puts the player name on one line and the line value with the stat
            // name on the next. For example, a value of 24.5 prints as "24.5"; Java's %.1f rounds
            // half up, so 24.25 would print "24.3".
            String str_3 = String.format("%s\n%.1f %s", wager.getPlayerName(), wager.getOverUnderValue(), wager.getStatName());
            String str_4 = String.format("%s", wager.getOverString());
            String str_5 = String.format("%s", wager.getUnderString());
            String str_6 = String.format("%s Pct", wager.getOverString());
            String str_7 = String.format("%s Pct", wager.getUnderString());

            // The same wager's bet string is used in the title of the similar-props strip, which
            // is hidden at the end of this method when that strip is empty.
            String str_8 = String.format("Similar %s", wager.getBetString());

            tvYourPickDesc.setText(str_3);
            tvPropOverLabel.setText(str_4);
            tvPropUnderLabel.setText(str_5);
            tvPropOverPctLabel.setText(str_6);
            tvPropUnderPctLabel.setText(str_7);
            tvSimilarPropBets.setText(str_8);

            // The projection is printed with one decimal. The edge percent gets a literal percent
            // sign from %%, so an edge of 7.25 prints "7.3%".
            String str_9 = String.format("%.1f", wager.getLineStarStatProj());
            String str_12 = String.format("%s", wager.getOUStrFull());

            String str_13 = String.format("%.1f%%", wager.getEdgePct());
            String str_14 = String.format("%s", wager.getConsenus());
            String str_15 = String.format("%s", wager.getBestLine());


            tvPropProj.setText(str_9);
            tvPropEdge.setText(str_12);

            // The edge background drawable is reused for every wager. Its filter is cleared and
            // its alpha set back to 255 before the branches below, so no tint or transparency is
            // left over from the previous wager.
            llPropEdge.getBackground().clearColorFilter();
            llPropEdge.getBackground().setAlpha(255);
            ivPropEdge.setVisibility(View.VISIBLE);
            // Only the sign of the edge difference matters. A negative edge shows a red fill at
            // alpha 70 with a down arrow, a positive edge a green fill with an up arrow, and
            // exactly 0 a yellow fill at alpha 120 with the arrow removed and hidden.
            if (wager.getEdgeDiff() < 0) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mUnderColor, llPropEdge);
                llPropEdge.getBackground().setAlpha(70);
                ivPropEdge.setImageResource(R.drawable.arrow_down);

                UtilityHelper.ApplyColorFilterLoadedColor(context, mUnderColor, ivPropEdge);
                tvPropEdge.setTextColor(mUnderColor);
            } else if (wager.getEdgeDiff() > 0) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mOverColor, llPropEdge);
                llPropEdge.getBackground().setAlpha(70);
                ivPropEdge.setImageResource(R.drawable.arrow_up);

                UtilityHelper.ApplyColorFilterLoadedColor(context, mOverColor, ivPropEdge);
                tvPropEdge.setTextColor(mOverColor);
            } else{
                UtilityHelper.ApplyBackgroundColorFilter(context, UtilityHelper.getColorYellowResourceId(context), llPropEdge);
                llPropEdge.getBackground().setAlpha(120);
                ivPropEdge.setImageResource(0);
                ivPropEdge.setVisibility(View.GONE);
                tvPropEdge.setTextColor(getResources().getColor(UtilityHelper.getColorYellowResourceId(context)));
            }

            tvPropEdgePct.setText(str_13);
            tvPropCons.setText(str_14);
            tvPropConsPct.setText(str_15);

            // Locked is checked first, so a prop that reports both locked and closed shows
            // "Locked" on the color 8 background at full alpha.
            if (wager.isPropLocked()) {
                llPropStatus.setVisibility(View.VISIBLE);
                tvPropStatus.setText("Locked");
                llPropStatus.getBackground().setAlpha(255);
                UtilityHelper.ApplyBackgroundColorFilter(context, UtilityHelper.getColor8ResourceId(context), llPropStatus);
            }
            else if (wager.isPropClosed()) {
                llPropStatus.setVisibility(View.VISIBLE);

                // The precision of the final value is built into the pattern at run time. Whatever
                // count decimalPlaceCount returns for the final result (with 2 passed as its
                // second argument) becomes the digits after the point; for example, a count of 1
                // gives the pattern "%.1f".
                String winStr = String.format("Completed\nFinal: %."+ UtilityHelper.decimalPlaceCount(wager.getFinalResult(), 2) +"f", wager.getFinalResult());
                llPropStatus.getBackground().setAlpha(80);
                int color = 0;
                // The color and the suffix follow the line result: over is green with the over
                // label, under is red with the under label, a wash is yellow with "(Even)", and
                // any other value uses the color 8 resource with no suffix.
                if (wager.LineResult == SportPropWagerResultEnum.Over) {
                    color = mOverColor;
                    winStr += " (" + wager.getOverString() + ")";
                }
                else if (wager.LineResult == SportPropWagerResultEnum.Under){
                    color = mUnderColor;
                    winStr += " (" + wager.getUnderString() + ")";
                }
                else if (wager.LineResult == SportPropWagerResultEnum.Wash){
                    color = getResources().getColor(UtilityHelper.getColorYellowResourceId(context));
                    winStr += " (Even)";
                }
                else{
                    color = getResources().getColor(UtilityHelper.getColor8ResourceId(context));
                }

                tvPropStatus.setText(winStr);
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, color, llPropStatus);
            }
            else{
                llPropStatus.setVisibility(View.GONE);
            }

            // These defaults stay in place for tabs that never set them. The game log and line
            // movement tabs keep "-" for every stat, and the game log tab and any index outside 0
            // to 4 also leave the title empty.
            String titleText = "";
            String avgText = "-", overText = "-", underText = "-", overPctText = "-", underPctText = "-";
            List<PropWagerChartDataItemJson> chartItems = null;
            // The stat row is made visible before the switch. The game log and line movement cases
            // hide it again.
            llPropChartStat.setVisibility(View.VISIBLE);
            switch (PlayerDatabase.getInstance().getPropChartIndex()) {
                case 0:
                    titleText = String.format("Last 5 Games (%s)", wager.getStatName());
                    // The list is reversed in place before use. A value equal to the line counts
                    // as neither over nor under. For example, with a line of 20 and values 18, 20,
                    // 25, 30 and 15 there are 2 overs and 2 unders, the average is 108 / 5 = 21.6,
                    // and both percents are 40.0%.
                    chartItems = wager.getHistoryChart(5);
                    double avgValue = 0;
                    int over = 0, under = 0;
                    if (chartItems != null) {
                        Collections.reverse(chartItems);
                        float lineValue = (float) wager.getOverUnderValue();
                        for (PropWagerChartDataItemJson chartItem : chartItems) {
                            if (chartItem.Value < lineValue)
                                under++;
                            else if (chartItem.Value > lineValue)
                                over++;
                            avgValue += chartItem.Value;
                        }

                        // An empty but non-null list skips the division. It then shows an average
                        // of "0.0", counts of "0" and "0.0%" for both percents, while a null list
                        // shows "-" everywhere.
                        float overPct = 0, underPct = 0;
                        if (chartItems.size() > 0) {
                            avgValue = avgValue / chartItems.size();
                            overPct = ((float) over / (float) chartItems.size()) * (float) 100.0;
                            underPct = ((float) under / (float) chartItems.size()) * (float) 100.0;
                        }

                        avgText = String.format("%.1f", avgValue);
                        overText = String.format("%d", over);
                        underText = String.format("%d", under);
                        overPctText = String.format("%.1f%%", overPct);
                        underPctText = String.format("%.1f%%", underPct);
                    }
                    else{
                        avgText = overText = underText = overPctText = underPctText = "-";
                    }

                    // The bar chart is drawn even when chartItems is null, with an average of 0 in
                    // that case. It also receives the adapter's player history, the line value and
                    // the projection.
                    ChartMakerHelper.createPropBarGraph((Activity) context, context.getResources(), fullCombinedChart, chartItems, mAdapter.getPlayerHistoryMap(), mSportsPeriod.getSportDescription().getHasTeams(), (float)wager.getOverUnderValue(), (float)avgValue, (float)wager.getLineStarStatProj(), true, true, wager);

                    fullPieChart.setVisibility(View.GONE);
                    svPropStat.setVisibility(View.GONE);
                    fullCombinedChart.setVisibility(View.VISIBLE);
                    fullOULineChart.setVisibility(View.GONE);
                    break;
                case 1:
                    // Works the same as the last-5 tab over ten games, with its own counters so
                    // the two cases do not share local names inside the switch.
                    titleText = String.format("Last 10 Games (%s)", wager.getStatName());

                    chartItems = wager.getHistoryChart(10);
                    double avgValue_I = 0;
                    int over_I = 0, under_I = 0;
                    if (chartItems != null) {
                        Collections.reverse(chartItems);
                        float lineValue = (float) wager.getOverUnderValue();
                        for (PropWagerChartDataItemJson chartItem : chartItems) {
                            if (chartItem.Value < lineValue)
                                under_I++;
                            else if (chartItem.Value > lineValue)
                                over_I++;

                            avgValue_I += chartItem.Value;
                        }

                        float overPct = 0, underPct = 0;
                        if (chartItems.size() > 0) {
                            avgValue_I = avgValue_I / chartItems.size();
                            overPct = ((float) over_I / (float) chartItems.size()) * (float)100.0;
                            underPct = ((float) under_I / (float) chartItems.size()) * (float)100.0;
                        }

                        avgText = String.format("%.1f", avgValue_I);
                        overText = String.format("%d", over_I);
                        underText = String.format("%d", under_I);
                        overPctText = String.format("%.1f%%", overPct);
                        underPctText = String.format("%.1f%%", underPct);
                    }
                    else{
                        avgText = overText = underText = overPctText = underPctText = "-";
                    }

                    ChartMakerHelper.createPropBarGraph((Activity) context, context.getResources(), fullCombinedChart, chartItems, mAdapter.getPlayerHistoryMap(), mSportsPeriod.getSportDescription().getHasTeams(), (float)wager.getOverUnderValue(), (float)avgValue_I, (float)wager.getLineStarStatProj(), true, true, wager);
                    fullPieChart.setVisibility(View.GONE);
                    svPropStat.setVisibility(View.GONE);
                    fullCombinedChart.setVisibility(View.VISIBLE);
                    fullOULineChart.setVisibility(View.GONE);
                    break;
                case 2:
                    // The season tab draws a pie of over against under totals. Unlike the bar tabs
                    // it reports no average.
                    chartItems = wager.getSeasonChart();
                    titleText = String.format("Season %s", wager.getStatName());
                    ChartMakerHelper.createPropPieGraph((Activity) context, context.getResources(), fullPieChart, chartItems, (float)wager.getOverUnderValue(), true, true, wager);
                    fullPieChart.setVisibility(View.VISIBLE);
                    svPropStat.setVisibility(View.GONE);
                    fullCombinedChart.setVisibility(View.GONE);
                    fullOULineChart.setVisibility(View.GONE);
                    if (chartItems != null) {
                        int over_II = 0, under_II = 0;
                        // season chart items carry the over / under totals keyed by their label
                        for (PropWagerChartDataItemJson chartItem : chartItems) {
                            // Labels are matched without regard to case, and each total is
                            // truncated to int by the cast. If two items carry the same label, the
                            // later one wins.
                            if (chartItem.Date != null && (chartItem.Date.equalsIgnoreCase("OVER") || chartItem.Date.equalsIgnoreCase("O")))
                                over_II = (int)chartItem.Value;
                            else if (chartItem.Date != null && (chartItem.Date.equalsIgnoreCase("UNDER") || chartItem.Date.equalsIgnoreCase("U")))
                                under_II = (int)chartItem.Value;
                        }

                        float overPct = 0, underPct = 0;
                        // The percents are shares of over plus under. For example, 12 overs and 8
                        // unders give 60.0% and 40.0%. When both totals are 0 the percents stay at
                        // 0.
                        if (over_II + under_II > 0) {
                            overPct = (((float) over_II / (float) (over_II + under_II)) * (float)100.0);
                            underPct = (((float) under_II / (float) (over_II + under_II)) * (float)100.0);
                        }

                        avgText = String.format("-");
                        overText = String.format("%d", over_II);
                        underText = String.format("%d", under_II);
                        overPctText = String.format("%.1f%%", overPct);
                        underPctText = String.format("%.1f%%", underPct);
                    }
                    else{
                        avgText = overText = underText = overPctText = underPctText = "-";
                    }
                    break;
                case 3:
                    // The game log shows the scrollable stat table instead of a chart, so the
                    // average and count row is hidden. The title is left empty.
                    fullPieChart.setVisibility(View.GONE);
                    fullCombinedChart.setVisibility(View.GONE);
                    svPropStat.setVisibility(View.VISIBLE);
                    llPropChartStat.setVisibility(View.GONE);
                    fullOULineChart.setVisibility(View.GONE);
                    StatListItemAdapter adapter_1 = ((StatListItemAdapter)headerRV.getAdapter());
                    StatListAdapter adapter = ((StatListAdapter)rvPropStatList.getAdapter());
                    if (adapter != null && adapter.getHeaderList() != null) {
                        List<String> statList = wager.getStatLabelList();
                        // A combined label is appended only when the wager has more than one stat
                        // label and the combined label is not empty. For example, two labels
                        // become three entries.
                        if (statList.size() > 1) {
                            String comboStat = wager.getCombinedLabel();
                            if (comboStat.length() > 0) {
                                statList.add(comboStat);
                            }
                        }

                        // The header row is reset to the body adapter's header list, and then each
                        // of the wager's stat labels is added at its start. When the body has no
                        // header list this whole block is skipped.
                        adapter_1.setHeaderItems(adapter.getHeaderList() != null ? adapter.getHeaderList() : new ArrayList<>());
                        for (String header : statList) {
                            adapter_1.addHeaderItemToStart(header);
                        }
                        // Both the header and the body adapters are told which stat to show first
                        // and are given the line value. Each is then refreshed with
                        // notifyDataSetChanged.
                        adapter_1.setFirstStatToShow(statList, wager.getOverUnderValue());
                        adapter_1.notifyDataSetChanged();
                        adapter.setFirstStatToShow(wager.getStatLabelList(), wager.getOverUnderValue());
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case 4:
                    // The line movement tab draws the odds history of this player and stat from
                    // the same source as the selected wager.
                    fullPieChart.setVisibility(View.GONE);
                    fullCombinedChart.setVisibility(View.GONE);
                    svPropStat.setVisibility(View.GONE);
                    llPropChartStat.setVisibility(View.GONE);
                    fullOULineChart.setVisibility(View.VISIBLE);

                    titleText = String.format("%sMovement History", wager.getLineString());
                    List<SportPropWagerJson> oddsItems = mSportsPeriod.getPropsFromSourceForPlayer(wager.PlayerId, wager.StatId, wager.getSource());
                    ChartMakerHelper.createPropOddsHistoryGraph((Activity) context, context.getResources(), fullOULineChart, oddsItems, true, wager);
                    break;
            }

            // The title and the five stat texts are written once, after the switch, from whatever
            // values the chosen case left.
            tvPropLastGamesTitle.setText(titleText);
            tvPropAvg.setText(avgText);
            tvPropOver.setText(overText);
            tvPropUnder.setText(underText);
            tvPropOverPct.setText(overPctText);
            tvPropUnderPct.setText(underPctText);


            // The similar strip and the share and vote handlers below are created only the first
            // time this method runs. Later calls go to the else branch and only replace the
            // strip's items.
            if (rvSimilarPropBets.getAdapter() == null) {
                List<SportPropWagerJson> originList = mSportsPeriod.getPropsForPlayer(wager.PlayerId, wager.StatId);
                List<SportPropWagerJson> myList = new ArrayList<>();
                // && binds tighter than ||, so the test reads: a different Id, and either the
                // current wager is locked or closed, or the candidate is neither closed nor
                // locked. For example, an open wager only lists open alternatives, while a locked
                // one may list any other prop.
                for (SportPropWagerJson tempWager: originList) {
                    if (tempWager.Id != wager.Id &&
                            (wager.isPropLocked() || wager.isPropClosed() || !tempWager.isPropClosed() && !tempWager.isPropLocked())) {
                        myList.add(tempWager);
                        // The loop stops at its first match, so the similar strip holds at most
                        // one prop: the first qualifying one in the order of originList.
                        break;
                    }
                }

                SportBookBetRecyclerAdapter sbp = new SportBookBetRecyclerAdapter(myList, true, wager.getOverUnderValue());
                // Choosing a similar prop selects the prop with the same Id in the main bet
                // adapter.
                sbp.setCallback(new SportBookBetRecyclerAdapter.SportBookBetSelectedCallback() {
                    @Override
                    public void onSportBookSelected(SportPropWagerJson sportPropWagerJson) {
                        if (sportPropWagerJson != null) {
                            mAdapter.setSelectedIndexId(sportPropWagerJson.Id);
                        }
                    }
                });
                rvSimilarPropBets.setAdapter(sbp);
                LinearLayoutManager similar_prop_bets_layout_mgr = new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
                rvSimilarPropBets.setLayoutManager(similar_prop_bets_layout_mgr);

                // The share text is built from the main adapter's selection at click time. When
                // nothing is selected it stays null and the screenshot is taken without text.
                tvSharePick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("ShareButton", "Share this prop");
                        String shareText = null;
                        SportPropWagerJson selectedWager = mAdapter.getSelectedWager();
                        if (selectedWager != null) {
                            // The line value is printed with one decimal, so a line of 24.5 reads
                            // "than 24.5". The odds come from getOddsStr(true) and the book name
                            // follows the at sign.
                            shareText = String.format("Hey friends, check out this exciting player prop pick! %s %s than %.1f %s @ %s - with @%s",
                                    selectedWager.getPlayerName(),
                                    selectedWager.getOUStrFull(),
                                    selectedWager.getOverUnderValue(),
                                    selectedWager.getStatName(),
                                    selectedWager.getOddsStr(true),
                                    selectedWager.getBookName());

                            shareText += String.format("\n\ud83d\udd25\ud83c\udfc6 Stay up-to-date with the latest stats and trends using @SampleOddsHub. #GamblingTwitter #Picks #%s \ud83c\udfb2%s",
                                    selectedWager.getPlayerNameNoSpaces(),
                                    mSportsPeriod.getSport().getTextEmoji());

                        }

                        // The screenshot is taken of svPickContent with both banner views. The
                        // context must be the host Activity for this cast to succeed.
                        UtilityHelper.takeScreenshotOfView(svPickContent, ivShareBannerImg, ivShareBannerImgBottom, shareText, (Activity) context);
                    }
                });

                // Tapping Under while the current status is Under sends NoResult and removes the
                // vote. Any other status sends Under. The wager is read from the main adapter at
                // click time, so the handler follows later selections.
                llYourPickUnder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapter == null || mAdapter.getSelectedWager() == null) return;

                        SportPropWagerJson wager = mAdapter.getSelectedWager();
                        SportPropWagerResultEnum newValue = wager.getOverUnderStatus(mSportsPeriod) == SportPropWagerResultEnum.Under ? SportPropWagerResultEnum.NoResult : SportPropWagerResultEnum.Under;
                        // The vote is stored through the PlayerDatabase singleton. Its boolean
                        // result picks between refreshing the buttons with a toast and showing one
                        // of the two failure messages below.
                        boolean success = PlayerDatabase.getInstance().setPropOverUnder(mSportsPeriod, wager, newValue, true);

                        if (success) {
                            // The fill is recolored from the status read again after the update,
                            // not from newValue, so the buttons show whatever getOverUnderStatus
                            // now reports.
                            SportPropWagerResultEnum winStatus = wager.getOverUnderStatus(mSportsPeriod);
                            if (winStatus == SportPropWagerResultEnum.Over) {
                                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mOverColor, llYourPickOver);
                                llYourPickUnder.getBackground().clearColorFilter();
                            }
                            else if (winStatus == SportPropWagerResultEnum.Under) {
                                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mUnderColor, llYourPickUnder);
                                llYourPickOver.getBackground().clearColorFilter();
                            }
                            else{
                                llYourPickUnder.getBackground().clearColorFilter();
                                llYourPickOver.getBackground().clearColorFilter();
                            }

                            // Unlike the first draw, which strokes the under border with the dark
                            // red resource, this path strokes it with the light under color.
                            int borderWidth = (int) UtilityHelper.convertDpToPixel(1.25f, context);
                            GradientDrawable gdDefault = (GradientDrawable) flYourPickUnder.getBackground();
                            gdDefault.mutate();
                            gdDefault.setStroke(borderWidth, mUnderColor);

                            gdDefault = (GradientDrawable) flYourPickOver.getBackground();
                            gdDefault.mutate();
                            gdDefault.setStroke(borderWidth, mOverColor);

                            // Both button texts are rebuilt from the wager, so the labels and vote
                            // counts match what it reports after the update.
                            SpannableStringBuilder sb = new SpannableStringBuilder();
                            String underStr =  wager.getUnderString();
                            ViewHelper.appendSpannable(context.getResources(), sb, underStr, 1, (int)UtilityHelper.getColorLightRedResourceId(context));
                            if (wager.getUnderCount() > 0) {
                                String votesStr = String.format("\n(%d vote%s)", wager.getUnderCount(), wager.getUnderCount() == 1 ? "" : "s");
                                ViewHelper.appendSpannable(context.getResources(), sb, votesStr, 0.9f, (int) UtilityHelper.getColor1ResourceId(context));
                            }
                            tvYourPickUnder.setText(sb);

                            SpannableStringBuilder sb_1 = new SpannableStringBuilder();
                            String overStr =  wager.getOverString();
                            ViewHelper.appendSpannable(context.getResources(), sb_1, overStr, 1, (int)UtilityHelper.getColorLightGreenResourceId(context));
                            if (wager.getOverCount() > 0) {
                                String votesStr = String.format("\n(%d vote%s)", wager.getOverCount(), wager.getOverCount() != 1 ? "s" : "");
                                ViewHelper.appendSpannable(context.getResources(), sb_1, votesStr, 0.9f, (int)UtilityHelper.getColor1ResourceId(context));
                            }
                            tvYourPickOver.setText(sb_1);

                            // The toast reports the requested value: the side's label for a new
                            // vote, or "Vote Removed" when the tap cleared an existing vote.
                            switch (newValue){
                                case Over:
                                    UtilityHelper.showCustomToast(context, String.format("Voted %s", wager.getOverString()));
                                    break;
                                case Under:
                                    UtilityHelper.showCustomToast(context, String.format("Voted %s", wager.getUnderString()));
                                    break;
                                case NoResult:
                                    UtilityHelper.showCustomToast(context, "Vote Removed");
                                    break;
                                default:
                                    break;
                            }
                        }

                        // On failure, an available prop gets the generic message, and an
                        // unavailable prop gets the message about locked props.
                        if (!success){
                            if (wager.isPropAvailable()) {
                                UtilityHelper.showCustomToast(context, "Something went wrong.");
                            }
                            else {
                                UtilityHelper.showCustomToast(context, "Cannot vote on locked props.");
                            }
                        }
                    }
                });

                // Mirrors the under handler. Tapping Over while the status is Over sends NoResult,
                // and any other status sends Over.
                llYourPickOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapter == null || mAdapter.getSelectedWager() == null) return;

                        SportPropWagerJson wager = mAdapter.getSelectedWager();
                        // For example, with no vote yet the status is not Over, so newValue is
                        // Over; a second tap on the same button then finds Over and clears the
                        // vote with NoResult.
                        SportPropWagerResultEnum newValue = wager.getOverUnderStatus(mSportsPeriod) == SportPropWagerResultEnum.Over ? SportPropWagerResultEnum.NoResult : SportPropWagerResultEnum.Over;
                        boolean success = PlayerDatabase.getInstance().setPropOverUnder(mSportsPeriod, wager, newValue, true);

                        if (success) {
                            SportPropWagerResultEnum winStatus = wager.getOverUnderStatus(mSportsPeriod);
                            if (winStatus == SportPropWagerResultEnum.Over) {
                                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mOverColor, llYourPickOver);
                                llYourPickUnder.getBackground().clearColorFilter();
                            }
                            else if (winStatus == SportPropWagerResultEnum.Under) {
                                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mUnderColor, llYourPickUnder);
                                llYourPickOver.getBackground().clearColorFilter();
                            }
                            else{
                                llYourPickUnder.getBackground().clearColorFilter();
                                llYourPickOver.getBackground().clearColorFilter();
                            }

                            int borderWidth = (int) UtilityHelper.convertDpToPixel(1.25f, context);
                            GradientDrawable gdDefault = (GradientDrawable) flYourPickUnder.getBackground();
                            gdDefault.mutate();
                            gdDefault.setStroke(borderWidth, mUnderColor);

                            gdDefault = (GradientDrawable) flYourPickOver.getBackground();
                            gdDefault.mutate();
                            gdDefault.setStroke(borderWidth, mOverColor);

                            SpannableStringBuilder sb = new SpannableStringBuilder();
                            String underStr =  wager.getUnderString();
                            ViewHelper.appendSpannable(context.getResources(), sb, underStr, 1, (int)UtilityHelper.getColorLightRedResourceId(context));
                            if (wager.getUnderCount() > 0) {
                                String votesStr = String.format("\n(%d vote%s)", wager.getUnderCount(), wager.getUnderCount() == 1 ? "" : "s");
                                ViewHelper.appendSpannable(context.getResources(), sb, votesStr, 0.9f, (int) UtilityHelper.getColor1ResourceId(context));
                            }
                            tvYourPickUnder.setText(sb);

                            SpannableStringBuilder sb_1 = new SpannableStringBuilder();
                            String overStr =  wager.getOverString();
                            ViewHelper.appendSpannable(context.getResources(), sb_1, overStr, 1, (int)UtilityHelper.getColorLightGreenResourceId(context));
                            if (wager.getOverCount() > 0) {
                                String votesStr = String.format("\n(%d vote%s)", wager.getOverCount(), wager.getOverCount() != 1 ? "s" : "");
                                ViewHelper.appendSpannable(context.getResources(), sb_1, votesStr, 0.9f, (int)UtilityHelper.getColor1ResourceId(context));
                            }
                            tvYourPickOver.setText(sb_1);

                            switch (newValue){
                                case Over:
                                    UtilityHelper.showCustomToast(context, String.format("Voted %s", wager.getOverString()));
                                    break;
                                case Under:
                                    UtilityHelper.showCustomToast(context, String.format("Voted %s", wager.getUnderString()));
                                    break;
                                case NoResult:
                                    UtilityHelper.showCustomToast(context, "Vote Removed");
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (!success){
                            if (wager.isPropAvailable()) {
                                UtilityHelper.showCustomToast(context, "Something went wrong.");
                            }
                            else {
                                UtilityHelper.showCustomToast(context, "Cannot vote on locked props.");
                            }
                        }
                    }
                });

            }
            else{
                // Applies the same filter as the first build, including stopping at the first
                // match, and hands the result to the existing adapter with the new line value.
                List<SportPropWagerJson> originList = mSportsPeriod.getPropsForPlayer(wager.PlayerId, wager.StatId);
                List<SportPropWagerJson> myList = new ArrayList<>();
                for (SportPropWagerJson tempWager: originList) {
                    if (tempWager.Id != wager.Id &&
                            (wager.isPropLocked() || wager.isPropClosed() || !tempWager.isPropClosed() && !tempWager.isPropLocked())) {
                        myList.add(tempWager);
                        break;
                    }
                }
                ((SportBookBetRecyclerAdapter)rvSimilarPropBets.getAdapter()).setSportBookBets(myList, wager.getOverUnderValue());
            }

            // The strip's title is hidden whenever the strip has no items. This depends on the
            // strip adapter being set by one of the two branches above.
            tvSimilarPropBets.setVisibility(rvSimilarPropBets.getAdapter().getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }
        catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Marks the fragment as ready once its view exists, by way of onFragmentStart. Host callbacks
     * that arrive before this point see isFragmentReady as false.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Log.d("PlayerDetailsPropsFragment", "OnStart Called");
        getView();
        onFragmentStart();
    }

    /**
     * Sets the readiness flag. Any exception is passed to UtilityHelper.report instead of being
     * thrown to the caller.
     */
    public void onFragmentStart() {
        try {
            getView();
            mFragmentLayoutReady = true;
        }
        catch (Exception e){ UtilityHelper.report(e); }
    }

    /**
     * Rebuilds the game history and matchup lists from the salary's popup details with the
     * BottomDrawerHelper builders. A null salary or null summary leaves both lists unchanged, and
     * a null History or Matchup leaves only that list unchanged.
     */
    private void processSummaryData(){
        if (mSalaryInfo == null) return;

        SportPeriod sportsPeriod = mSalaryInfo.getPeriod();
        SportDescriptionJson sportDescription = mSalaryInfo.getPeriod().getSportDescription();
        PlayerPopupSummaryJson summary = mSalaryInfo.getPopupDetails();
        List<PlayerHistoryItemJson> tempItems = null;
        if (summary != null) {
            if (summary.History != null) {
                // Clearing and refilling keeps the same list object, which oneTimeSetup already
                // handed to the bet adapter.
                mGraphedHistory.clear();
                tempItems = BottomDrawerHelper.createPlayerHistoryList(sportDescription, sportsPeriod, mSalaryInfo, summary.History);
                mGraphedHistory.addAll(tempItems);
            }


            // The matchup history is built the same way from the matchup entries, into its own
            // list.
            if (summary.Matchup != null) {
                mGraphedHistoryMU.clear();
                tempItems = BottomDrawerHelper.createPlayerHistoryMatchupList(sportDescription, sportsPeriod, mSalaryInfo, summary.Matchup);
                mGraphedHistoryMU.addAll(tempItems);
            }

        }
    }

    // delegate starts here
    private void fragmentIsReady() {
        // Tells the host that the fragment is ready, but only when the host is a MainActivity. Any
        // exception is printed.
        try {
            FragmentActivity myParent = getActivity();
            if (myParent != null && myParent instanceof MainActivity) {
                ((MainActivity) myParent).onFragmentReady();
            }
        }
        catch (Exception e){ e.printStackTrace();}
    }

    /**
     * These interface callbacks either do nothing, return neutral values such as 0, false or null,
     * or only read the readiness flag. Among the interface callbacks, only onSalaryDetailsUpdated
     * changes state, by rebuilding the history lists.
     */
    @Override
    public void onPositionFilterChanged() { isFragmentReady(); }

    @Override
    public int getPositionFilterCount() { return 0; }

    @Override
    public void onBetTypeFilterChanged() { }

    @Override
    public void onFiltersCleared() { isFragmentReady(); }

    @Override
    public void onRefreshStarted() { isFragmentReady(); }

    @Override
    public void onRefreshComplete() { isFragmentReady(); }

    @Override
    public void onSlateChanged(SlateJson updatedSlate) { }

    @Override
    public void onPeriodPopulated() { }

    @Override
    public void onSportsPopulated() { }

    @Override
    public void onSportChanged() { }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineupList) { }

    @Override
    public void createNewLineupSet() { }

    @Override
    public LineupSet getActiveLineupSet() { return null; }

    @Override
    public void onPeriodChanged() { isFragmentReady(); }

    @Override
    public void onSalaryDataUpdated() { isFragmentReady(); }

    /**
     * Updates that arrive before onViewCreated are dropped, not queued, so the history lists keep
     * their old contents until the next update after the fragment is ready.
     */
    @Override
    public void onSalaryDetailsUpdated() {
        boolean isFragmentReady = isFragmentReady();
        if (!isFragmentReady) { return; }
        processSummaryData();
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo updatedSalary) { isFragmentReady(); }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryInfoList, boolean sortByPosition, boolean clearList) { isFragmentReady(); }

    @Override
    public void onPlayerLoveHateChanged() { isFragmentReady(); }

    @Override
    public void onTopScoresUpdated() { isFragmentReady(); }

    @Override
	public void onMostLovedOrHatedUpdated(boolean love) { isFragmentReady(); }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navType) { isFragmentReady(); }

    @Override
    public void onSalaryUpdateTick() { }

    @Override
    public void onSalaryQueryComplete() { }

    @Override
    public void onUsersLineupsRetrieved() { isFragmentReady(); }

    @Override
    public void onSortModeUpdated() { }

    @Override
    public void onViewModeUpdated(int viewMode) { }

    @Override
    public void setSearchToggled() { }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() { return null; }

    @Override
    public void onOptionSelected(int option) { }

    /**
     * Returns the flag set by onFragmentStart. It becomes true once the view has been created and
     * stays true afterwards.
     */
    @Override
    public boolean isFragmentReady() { return mFragmentLayoutReady; }

    @Override
    public void onFragmentPaused() { }

    @Override
    public String getSearchStartingText() { return null; }

    @Override
    public boolean getFilterEnabled() { return false; }

    @Override
    public boolean getSearchEnabled() { return false; }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList) { }

    @Override
    public void onLineupGenerationCompleted() { }

    @Override
    public void onFileLocationReceived(Uri fileLocation) { }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propsList) { }

    @Override
    public void onPropQueryComplete() { }

    @Override
    public void onBannersUpdated() {}

    @Override
    public int getBannerCount() {return 0;}

    @Override
    public void onBottomButtonClicked() {}

    @Override
    public void onBottomButtonMiniClicked() {}

    @Override
    public int getVerticalOffset() { return 0; }
}
