/*
 * Shows a bottom sheet that compares team defenses against player positions, with the selected
 * period's defense-vs-position matchup model as the one shared state. initializeAndDisplay reads
 * that model, builds the stat header rows and three tabs (table, rolling-average chart, raw chart)
 * and shows the sheet, or dismisses it when no model is available. dObjectOnBeginDeploy creates
 * the table adapter and wires the team selector, filter spinners and position bar.
 * dObjectOnFinishedDeploy attaches the adapter, draws the first results and links horizontal
 * scrolling between the header rows and every table row. Each control writes its choice into the
 * model and then calls refreshVisuals, which rereads display items and chart series from it.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.VerticalTextView;
import com.nortaza.dailyfantasyshared.adapters.DVOAGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.DefenseVsAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatrixOptionSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOADisplayItem;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOAPositionJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOAStatJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;

public class TeamDefDialog extends CustomBottomSheet {
    /**
     * Table adapter, created in dObjectOnBeginDeploy. refreshVisuals and handlePositions use it
     * without a null check, so neither may run before that hook has run.
     */
    DefenseVsAdapter defenseVsAdapter = null;
    v95_StatAdapter headerStatAdapter = null;
    CombinedChart chartRolling = null;
    LinearLayout llRollingChart = null;

    LinearLayout llRawChart = null;
    CombinedChart chartRaw = null;

    /**
     * Matchup model from the selected period. Position, time frame, stat view, starter status,
     * sort column and team choices are written into it, and tables and charts are read back from
     * it.
     */
    DVOARootJson dVOARootJson = null;
    VerticalTextView tvRawYLabel = null;
    VerticalTextView tvRollingYLabel = null;
    TextView tvContentDescription = null;
    TextView tvResetZoomRolling = null;
    TextView tvResetZoomRaw = null;

    FrameLayout flContent = null;
    ProgressBar loadingDialog = null;
    RecyclerView rv = null;
    RecyclerView rvHeader = null;
    RecyclerView recyclerSelection2 = null;

    /**
     * Period selected when the sheet opened; the team selector and the stat-view options read it
     * later.
     */
    SportPeriod sportPeriod = null;
    /**
     * Adapter for the category title row (rvHeader); it is given the stat header adapter when it
     * is built.
     */
    StatCategoryAdapter mStatCatAdapter = null;

    public TeamDefDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        // Taken once from the shared database, so later changes to the selected period do not
        // reach an open sheet.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportType currentSport = SportType.None;

        if (sportPeriod != null) {
            currentSport = sportPeriod.getSport();
        }

        // A null selected period leaves no matchup data, so the sheet dismisses below.
        dVOARootJson = sportPeriod != null ? sportPeriod.getDefenseVsPosMatchup() : null;
        if (dVOARootJson == null) {
            dismiss();
            return;
        }

        List<String> titles = new ArrayList<>();

        // Pushes the selected slate into the model before any stats, positions or display items
        // are read from it.
        dVOARootJson.updateSlate(sportPeriod.getSelectedSlate());

        // These flags turn on the position bar, the section spinners, the top-right button and the
        // scrolling tabs that the deploy hooks and dObjectOnTabSelected fill in later.
        DialogObject dObject = getDialogObject();
        dObject.setTitle("Team DEF");
        dObject.setSearch(false);
        dObject.setPositionSelector(true);
        dObject.setTabSection(true);
        dObject.setTopButtonsVisible(true);
        dObject.setShowRightFilterButton(true);
        dObject.setScrollingTabsIncluded(true);

        View content = dObject.getBaseView();

        flContent = content.findViewById(R.id.flContent);
        loadingDialog = content.findViewById(R.id.loadingDialog);
        rv = content.findViewById(R.id.recyclerViewAll);
        rvHeader = content.findViewById(R.id.recyclerSelection);
        recyclerSelection2 = content.findViewById(R.id.recyclerSelection2);
        tvRawYLabel = content.findViewById(R.id.tvRawYLabel);
        tvRollingYLabel = content.findViewById(R.id.tvRollingYLabel);
        chartRolling = content.findViewById(R.id.chartRolling);
        chartRaw = content.findViewById(R.id.chartRaw);
        llRollingChart = content.findViewById(R.id.llRollingChart);
        llRawChart = content.findViewById(R.id.llRawChart);
        tvContentDescription = content.findViewById(R.id.tvContentDescription);
        tvResetZoomRolling = content.findViewById(R.id.tvResetZoomRolling);
        tvResetZoomRaw = content.findViewById(R.id.tvResetZoomRaw);

        // The vertical manager drives the team table; the two horizontal ones drive the stat
        // header row and the category title row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL, false);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL, false);


        int iSelectionPadding2_top = (int) (UtilityHelper.convertDpToPixel(20, mContext));
        int iSelectionPadding2_side = (int) (UtilityHelper.convertDpToPixel(5, mContext));

        int iOffsetForBottomDrawer = (int) (UtilityHelper.convertDpToPixel(42, mContext));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flContent.getLayoutParams();
        flContent.setLayoutParams(params);


        // The spinner stays visible until dObjectOnFinishedDeploy has attached the table and drawn
        // the first results.
        loadingDialog.setVisibility(View.VISIBLE);

        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(mLayoutManager);

        recyclerSelection2.setVisibility(View.VISIBLE);
        recyclerSelection2.setLayoutManager(layoutManager2);
        recyclerSelection2.setPadding(0, iSelectionPadding2_top, iSelectionPadding2_side, 0);
        recyclerSelection2.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Pull the stat header row up so it overlaps the category row
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerSelection2.getLayoutParams();
        int iOffsetForStat = (int) (UtilityHelper.convertDpToPixel(46, mContext));
        layoutParams.setMargins(0, -iOffsetForStat, 0, 0);

        rvHeader.setVisibility(View.VISIBLE);
        rvHeader.setPadding(0, 0, iSelectionPadding2_side, 0);
        rvHeader.setClipToPadding(false);
        rvHeader.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rvHeader.setLayoutManager(layoutManager3);
        // Header row with stat names only (no values, no bubbles). Matching the highlighted column
        // lets the sorted column stand out.
        headerStatAdapter = new v95_StatAdapter(mContext, false);
        headerStatAdapter.setShowValue(false);
        headerStatAdapter.setBubbleMode(false);
        headerStatAdapter.setMatchColumnForHighlight(true);
        headerStatAdapter.setStatNameHeightDp(16);
        headerStatAdapter.setTotalHeightDp(26);
        headerStatAdapter.setBackgroundOverrideColor(R.color.transparent);
        recyclerSelection2.setAdapter(headerStatAdapter);

        // The category row holds a reference to the stat header adapter.
        mStatCatAdapter = new StatCategoryAdapter(null, headerStatAdapter);
        mStatCatAdapter.setViewHeightDp(50);
        mStatCatAdapter.setNamePaddingDp(2);
        mStatCatAdapter.setParentBottomPaddingDp(26);
        rvHeader.setAdapter(mStatCatAdapter);

        List<DVOAStatJson> displayedStats = dVOARootJson.getDisplayedStatNames();

        List<StatInfo> headStatInfos = new ArrayList<>();

        // Two passes over the same stats give 2N header entries with ids 1 to 2N. With 3 stats,
        // ids 1 to 3 use SortByPOwn and ids 4 to 6 use SortByAlerts. Values are a placeholder "0"
        // because the header shows names only; onStatsPopulated can replace this list later.
        for (DVOAStatJson dvoaStatJson : displayedStats) {
            StatInfo statInfo = new StatInfo(headStatInfos.size() + 1, dvoaStatJson.Abbrev,
                    String.format("%d", 0), StatInfo.StatType.NONE,
                    RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn);
            headStatInfos.add(statInfo);
        }

        final PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.SortByAlerts;

        for (DVOAStatJson dvoaStatJson : displayedStats) {
            StatInfo statInfo = new StatInfo(headStatInfos.size() + 1, dvoaStatJson.Abbrev,
                    String.format("%d", 0), StatInfo.StatType.NONE,
                    RankColoringEnum.Neutral, sortMode);
            headStatInfos.add(statInfo);
        }

        // With PlayerAvgGames = 10 the first title reads "Net Defense Vs. Pos (10-Game Rolling
        // Avg)".
        titles.add(String.format("Net Defense Vs. Pos (%d-Game Rolling Avg)", dVOARootJson.PlayerAvgGames));

        titles.add("Defense Vs. Pos (Raw)");


        mStatCatAdapter.setItems(titles);

        headerStatAdapter.setItems(headStatInfos, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        // Initially highlights column 0 in the model's current sort direction; a later sort choice
        // moves the highlight to the chosen column.
        headerStatAdapter.setDefenseMatchupColumn(0, dVOARootJson.isSortAsc());
        headerStatAdapter.notifyDataSetChanged();

        // Tab indices 0, 1 and 2 must match the switch in dObjectOnTabSelected: table, rolling
        // chart, raw chart.
        clearScrollingTabs(false);
        addScrollingTabWithIcon(0, String.format("Net & Raw"), R.drawable.icon_rounded_article, false);
        addScrollingTabWithIcon(1, String.format("Def Vs. Pos (Net)", dVOARootJson.PlayerAvgGames), R.drawable.icon_chart, false);
        addScrollingTabWithIcon(2, "Def Vs. Pos (Raw)", R.drawable.icon_chart, false);

        // The reset-zoom links undo a pinch zoom and hide themselves; the charts' onChartScale
        // callbacks show them again.
        tvResetZoomRolling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chartRolling.fitScreen();
                tvResetZoomRolling.setVisibility(View.GONE);
            }
        });

        tvResetZoomRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chartRaw.fitScreen();
                tvResetZoomRaw.setVisibility(View.GONE);
            }
        });

        // Only scaling and flinging are handled. Scaling reveals the raw chart's reset link, and
        // flings are just logged.
        chartRaw.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                Log.d("Charts", String.format("Fling amount: dX %.2f dY %.2f \nEvent: %d\nEvent2: %d", velocityX, velocityY, me1.getAction(), me2.getAction()));


            }

            // Any pinch on the raw chart shows its reset link, even a zoom back out to full size.
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                tvResetZoomRaw.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // Same gesture handling as the raw chart, but it shows the rolling chart's own reset link.
        chartRolling.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                Log.d("Charts", String.format("Fling amount: dX %.2f dY %.2f \nEvent: %d\nEvent2: %d", velocityX, velocityY, me1.getAction(), me2.getAction()));
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                tvResetZoomRolling.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // Called last, so the sheet is shown only after every view, adapter and listener above is
        // set.
        show();
    }

    /**
     * Builds the position bar from the model's positions and preselects the one whose Val equals
     * the model's selected position. When no Val matches, nothing is preselected and the table's
     * selected position label is left unchanged.
     */
    private void handlePositions() {
        LinearLayout llPositionBar = getLayoutPositions();
        RecyclerView rvPositions = llPositionBar.findViewById(R.id.rvPositions);

        PositionFilter selectedFilter = null;
        PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(null, mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rvPositions.setLayoutManager(layoutManager);
        rvPositions.setAdapter(positionAdapter);
        List<PositionFilter> positionFilters = new ArrayList<>();
        List<DVOAPositionJson> positions = this.dVOARootJson.getPositions();
        for (DVOAPositionJson positionJson : positions) {
            PositionFilter positionFilter = new PositionFilter();
            positionFilter.mPositionName = positionJson.Name;
            positionFilter.mFilterText = positionJson.Name;
            positionFilter.mPositionDepth = positionJson.Val;
            positionFilters.add(positionFilter);

            // Matched by numeric Val, not by name. If two positions share a Val, the later one
            // wins.
            if (positionJson.Val == dVOARootJson.getSelectedPos()) {
                selectedFilter = positionFilter;
            }
        }

        positionAdapter.setItems(positionFilters);

        if (selectedFilter != null) {
            defenseVsAdapter.selectedPosition = selectedFilter.getPositionName();
        }
        // A tap stores the new position in the model, updates the table's label and rebuilds the
        // Stat spinner from the model's stats for the new position before redrawing. The Stat
        // spinner must be rebuilt before refreshVisuals so its labels match the redrawn charts.
        positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter filter) {
                VibrationHelper.vibratePhone(mContext);
                dVOARootJson.updatePosition(filter.mPositionDepth);
                defenseVsAdapter.selectedPosition = filter.getPositionName();
                updateStatSpinner();
                refreshVisuals();
            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

            }
        }, selectedFilter);

        // Each position button gets the full sheet width minus 5dp on each side. With a 1080px
        // sheet at density 3, 10dp is 30px, giving 1050px.
        if (positions.size() > 0) {
            int widthParent = getSheetWidth();
            int iPadding = (int) (UtilityHelper.convertDpToPixel(5 * 2, mContext));
            int iPos1Width = widthParent - iPadding;

            positionAdapter.setAllVisibleAtOnce(true);
            positionAdapter.setSingleElementSize(iPos1Width);
        }

        positionAdapter.notifyDataSetChanged();

        // Two or fewer adapter items hide the whole bar; three or more show it.
        if (positionAdapter.getItemCount() <= 2) {
            rvPositions.setVisibility(View.GONE);
            llPositionBar.setVisibility(View.GONE);
        } else {
            rvPositions.setVisibility(View.VISIBLE);
            llPositionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the top-right button with a "Teams" label. A tap opens the game selector, which
     * reports choices through the given interface.
     */
    private void handleTeamButton(DVOAGameRecyclerAdapter.GameSelectedInterface gameSelectedInterface) {
        LinearLayout llTopRight = getTopRightButton();

        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity) mContext, llTopRight, "Teams", 0,
                null, 0, null,
                0, 0f, 0f);

        llTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the matchup model from the period again at tap time rather than from the
                // dVOARootJson field.
                BottomDrawerHelper.showDVOAGameSelector((Activity) mContext, sportPeriod.getDefenseVsPosMatchup(), gameSelectedInterface);

            }
        });
    }

    /**
     * Sets up four section spinners, indexed 0 to 3 in the order of the label array: period, stat
     * view, starter status, and the Stat spinner that updateStatSpinner fills. The Stat spinner
     * starts hidden; the starter spinner is visible only when the model offers that toggle.
     */
    private void handleSpinners() {
        setupSectionTabs(null, 0, 0, null, 0, null, new String[]{
                "Period",
                "Metrics",
                "Status",
                "Stat"}, false);

        setSpinnerVisibility(2, this.dVOARootJson.showStartersToggle());
        setSpinnerVisibility(3, false);

        List<DVOAPositionJson> timeFrames = this.dVOARootJson.getTimeFrames();

        final Spinner spinnerPeriod = getSpinner(0);
        final Spinner spinnerStatView = getSpinner(1);
        final Spinner spinnerStarterStatus = getSpinner(2);

        List<String> timeFrameNames = new ArrayList<>();
        int defaultTimeFrameIndex = 0;
        int selectedTimeFrame = this.dVOARootJson.getSelectedTimeFrame();

        // The preselected entry is the time frame whose Val equals the model's selection. If none
        // match, the first entry is used; if several match, the last one wins.
        for (int iTimeFrame = 0; iTimeFrame < timeFrames.size(); iTimeFrame++) {
            DVOAPositionJson json = timeFrames.get(iTimeFrame);
            timeFrameNames.add(json.Name);

            if (selectedTimeFrame == json.Val) {
                defaultTimeFrameIndex = iTimeFrame;
            }
        }

        spinnerPeriod.setAdapter(new MatrixOptionSpinnerAdapter(timeFrameNames));
        spinnerPeriod.setSelection(defaultTimeFrameIndex);

        spinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner index maps straight into getTimeFrames(), which relies on the model
                // returning the same order used to build the names above.
                try {
                    DVOAPositionJson json = dVOARootJson.getTimeFrames().get(i);
                    dVOARootJson.updateTimeFrame(json.Val);

                    if (defenseVsAdapter != null) {
                        refreshVisuals();
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The stored mode is used as a spinner index, so it must fall within the options built
        // next: 0 TOTALS, 1 PER GAME, and 2 PER MIN only for the basketball sports and hockey.
        final int statViewMode = this.dVOARootJson.getStatViewMode();

        List<String> viewOptions = new ArrayList<>();
        viewOptions.add("TOTALS");
        viewOptions.add("PER GAME");

        switch (sportPeriod.getSport()) {
            case WNBA:
            case CollegeBasketball:
            case Basketball:
            case Hockey:
                viewOptions.add("PER MIN");
                break;
            default:
                break;
        }

        spinnerStatView.setAdapter(new MatrixOptionSpinnerAdapter(viewOptions));
        spinnerStatView.setSelection(statViewMode);
        spinnerStatView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The chosen index goes back to the model unchanged, so the option order above
                    // defines the mode numbers.
                    dVOARootJson.updateStatView(i);

                    if (defenseVsAdapter != null) {
                        refreshVisuals();
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        boolean bShowStartersToggle = this.dVOARootJson.showStartersToggle();

        // Starters map to index 0 and bench to index 1. A pick is stored as true only for index 0.
        if (bShowStartersToggle) {
            boolean bIsStarters = this.dVOARootJson.showStarters();
            int currentPos = 0;
            if (bIsStarters) {
                currentPos = 0;
            } else {
                currentPos = 1;
            }

            List<String> optionsStarters = new ArrayList<>();
            optionsStarters.add("STARTERS");
            optionsStarters.add("BENCH");

            spinnerStarterStatus.setAdapter(new MatrixOptionSpinnerAdapter(optionsStarters));
            spinnerStarterStatus.setSelection(currentPos);
            spinnerStarterStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        dVOARootJson.updateStatus((i == 0));

                        if (defenseVsAdapter != null) {
                            refreshVisuals();
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Rebuilds the Stat spinner from the model's displayed stats and preselects the entry whose
     * Name equals the model's sort column, ignoring case. With no match or a null sort column it
     * selects entry 0; with several matches the last one wins.
     */
    private void updateStatSpinner() {
        List<DVOAPositionJson> timeFrames = this.dVOARootJson.getTimeFrames();
        final Spinner spinnerStat = getSpinner(3);

        // Visible only while a chart tab is showing, so callers must set the chart visibility
        // before calling this.
        spinnerStat.setVisibility(llRawChart.getVisibility() == View.VISIBLE || llRollingChart.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        final List<String> statCategories = new ArrayList<>();

        List<DVOAStatJson> displayedStats = this.dVOARootJson.getDisplayedStatNames();

        int iCurrentSelection = 0;
        String sortBy = this.dVOARootJson.getSortCol();

        for (int iIndex = 0; iIndex < displayedStats.size(); iIndex++) {
            DVOAStatJson statJson = displayedStats.get(iIndex);
            statCategories.add(statJson.Abbrev);

            if (sortBy != null) {

                if (sortBy.equalsIgnoreCase(statJson.Name)) {
                    iCurrentSelection = iIndex;
                }
            }
        }

        // Removing the listener first keeps the adapter swap and setSelection from going to the
        // listener attached by an earlier rebuild.
        spinnerStat.setOnItemSelectedListener(null);

        spinnerStat.setAdapter(new MatrixOptionSpinnerAdapter(statCategories));
        spinnerStat.setSelection(iCurrentSelection);
        spinnerStat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Picking a stat sorts by that index in the model and moves the header highlight
                // to the same column, so spinner order must match header column order.
                try {
                    if (dVOARootJson != null) {
                        dVOARootJson.updateSortByIndex(i);

                        if (headerStatAdapter != null) {
                            headerStatAdapter.setDefenseMatchupColumn(i, dVOARootJson.isSortAsc());
                            headerStatAdapter.notifyDataSetChanged();
                        }
                    }
                    refreshVisuals();
                } catch (Exception ex) {
                    // Errors go to the reporter; if reporting fails, that second error is reported
                    // as well.
                    try {
                        UtilityHelper.report(ex);
                    } catch (Exception ex2) {
                        UtilityHelper.report(ex2);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds one axis label per time frame in the model's order. Values 1 to 30 become "L" plus
     * the number (Val 5 gives "L5"); 0, negatives and values above 30 fall back to the time
     * frame's Name.
     */
    private List<String> getTimeFrames() {
        List<DVOAPositionJson> timeFrames = this.dVOARootJson.getTimeFrames();

        List<String> matchupStrings = new ArrayList<>();
        for (int iTimeFrame = 0; iTimeFrame < timeFrames.size(); iTimeFrame++) {
            DVOAPositionJson json = timeFrames.get(iTimeFrame);

            if (json.Val <= 30 && json.Val > 0)
                matchupStrings.add(String.format("L%d", json.Val));
            else {
                matchupStrings.add(json.Name);
            }
        }

        return matchupStrings;
    }

    /**
     * Redraws everything from the model's current state: table rows, the rolling chart from the
     * first chart set, the raw chart from the second, and both y-axis labels from the current sort
     * column. Both charts share the same time-frame labels.
     */
    private void refreshVisuals() {
        List<String> matchupStrings = getTimeFrames();

        List<DVOADisplayItem> displayedData = this.dVOARootJson.getDisplayItems();
        // Table rows are replaced with the model's display items, which already reflect the
        // position, time frame, status and team filters.
        defenseVsAdapter.setItems(displayedData);

        ChartMakerHelper.createCombinedGraphDVOA((Activity) mContext, mContext.getResources(), chartRolling, this.dVOARootJson.getChartSet("").Series, matchupStrings);
        ChartMakerHelper.createCombinedGraphDVOA((Activity) mContext, mContext.getResources(), chartRaw, this.dVOARootJson.getChartSetSecond("").Series, matchupStrings);

        tvRollingYLabel.setText(this.dVOARootJson.getSortCol());
        tvRawYLabel.setText(this.dVOARootJson.getSortCol());
    }

    /**
     * Creates the table adapter before handlePositions, which writes the selected position into
     * it. The spinners and position bar are built only after the adapter exists.
     */
    @Override
    public void dObjectOnBeginDeploy() {
        defenseVsAdapter = new DefenseVsAdapter(mContext, sportPeriod);
        handleTeamButton(new DVOAGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo gameInfo, boolean isHomeTeam) {
                dVOARootJson.teamSelectTapped(gameInfo, isHomeTeam);
                refreshVisuals();
            }

            @Override
            public void onGameRowSelected(GameInfo gameInfo) {
                // Game rows with both teams go to gameRowTapped; a row with a single team selects
                // that side (away when only away is set, home when only home is set). A row with
                // neither team changes nothing in the model but still redraws.
                if (gameInfo.DVOAHomeTeam != null && gameInfo.DVOAAwayTeam != null) {
                    dVOARootJson.gameRowTapped(gameInfo);
                } else if (gameInfo.DVOAHomeTeam == null && gameInfo.DVOAAwayTeam != null) {
                    dVOARootJson.teamSelectTapped(gameInfo, false);
                } else if (gameInfo.DVOAHomeTeam != null) {
                    dVOARootJson.teamSelectTapped(gameInfo, true);
                }

                refreshVisuals();
            }

            // Select-all or clear-all is passed to the model together with whether it applies to
            // the current slate only.
            @Override
            public void onAllGamesChecked(boolean isChecked, boolean inSlate) {
                dVOARootJson.onFilterAllTeams(inSlate, isChecked);
                refreshVisuals();
            }
        });
        handleSpinners();
        handlePositions();
    }

    /**
     * Runs after the sheet is deployed: it sizes the content, attaches the table, draws once and
     * wires header taps and scroll syncing.
     */
    @Override
    public void dObjectOnFinishedDeploy() {
        // The content gets the display height minus 53dp. At density 3 on a 2400px display that is
        // 2400 - 159 = 2241px.
        int iOffsetForBottomDrawer = (int) (UtilityHelper.convertDpToPixel(53, mContext));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mDisplayHeight - iOffsetForBottomDrawer);
        flContent.setLayoutParams(params);


        // The adapter is attached here rather than in dObjectOnBeginDeploy, and refreshVisuals
        // fills it right after.
        rv.setAdapter(defenseVsAdapter);
        refreshVisuals();

        // A header tap does the same as picking from the Stat spinner, and also stores the index
        // on the table adapter so its rows follow the new sort column.
        headerStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType statType, int iStat, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int iIndex, String sName) {
                try {
                    final DefenseVsAdapter adapter = (DefenseVsAdapter) rv.getAdapter();
                    if (dVOARootJson != null) {
                        dVOARootJson.updateSortByIndex(iStat);
                        headerStatAdapter.setDefenseMatchupColumn(iStat, dVOARootJson.isSortAsc());
                        headerStatAdapter.notifyDataSetChanged();

                        defenseVsAdapter.sortIndex = iStat;
                        defenseVsAdapter.notifyDataSetChanged();
                    }
                    refreshVisuals();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // One scroll listener and one touch listener are shared by the category row, the stat
        // header row and the stat row inside each table row, so a horizontal scroll in any of them
        // is mirrored to the others.
        final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(defenseVsAdapter, rv);
        onStatScrollListener.setTopCategoryRV(rvHeader);
        onStatScrollListener.setTopStatRV(recyclerSelection2);

        final RecyclerView.OnItemTouchListener onItemTouchListener = new SyncedRecyclerItemTouchListener(defenseVsAdapter);

        // The table adapter reports each new per-row stat list so it can join the shared sync
        // listeners, and it can replace the header stats and categories once real stats exist.
        defenseVsAdapter.setCallback(new DefenseVsAdapter.ViewClickedInterface() {
            @Override
            public void onViewClicked() {

            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView rvStat) {
                // Rows create stat lists as they bind, so each one is added to the shared
                // listeners as it appears.
                rvStat.addOnItemTouchListener(onItemTouchListener);
                rvStat.addOnScrollListener(onStatScrollListener);
            }

            @Override
            public void onStatsPopulated(List<StatInfo> stats, List<String> statCategories) {
                // A null stats or categories list leaves that header row as it was.
                if (stats != null) {
                    headerStatAdapter.setItems(stats, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
                    headerStatAdapter.notifyDataSetChanged();
                }

                if (statCategories != null) {
                    mStatCatAdapter.setItems(statCategories);
                    mStatCatAdapter.notifyDataSetChanged();
                }
            }

            // Gives the table adapter the header row's current horizontal offset.
            @Override
            public int headerScrollAmount() {
                return recyclerSelection2.computeHorizontalScrollOffset();
            }
        });
        // The two header rows join the same listeners as the table rows, so scrolling a header
        // also moves every row.
        rvHeader.addOnItemTouchListener(onItemTouchListener);
        rvHeader.addOnScrollListener(onStatScrollListener);

        recyclerSelection2.addOnItemTouchListener(onItemTouchListener);
        recyclerSelection2.addOnScrollListener(onStatScrollListener);
        loadingDialog.setVisibility(View.GONE);

        // Nudge the list once so the synced stat rows lay out, then return to the top
        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                rv.scrollBy(0, 100);
                rv.scrollToPosition(0);
            }
        }, 50);

    }

    /**
     * Switches between the table (tab 0), the rolling chart (tab 1) and the raw chart (tab 2) by
     * visibility alone; the data is not reloaded.
     */
    @Override
    public void dObjectOnTabSelected(int iPosition) {
        rv.setVisibility(iPosition == 0 ? View.VISIBLE : View.GONE);
        rvHeader.setVisibility(iPosition == 0 ? View.VISIBLE : View.GONE);
        recyclerSelection2.setVisibility(iPosition == 0 ? View.VISIBLE : View.GONE);
        llRollingChart.setVisibility(iPosition == 1 ? View.VISIBLE : View.GONE);
        llRawChart.setVisibility(iPosition == 2 ? View.VISIBLE : View.GONE);

        // Must come after the chart visibility changes above, since it reads them to decide
        // whether the Stat spinner shows.
        updateStatSpinner();


        // The Period spinner applies only to the table tab, and the Stat spinner only to the chart
        // tabs.
        setSpinnerVisibility(0, iPosition == 0);
        setSpinnerVisibility(3, iPosition != 0);

        tvContentDescription.setVisibility(iPosition != 0 ? View.VISIBLE : View.GONE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        Resources res = mContext.getResources();

        // Chart tabs get a heading plus a smaller explanation; the raw tab gets a heading only.
        // With PlayerAvgGames = 10 the rolling tab's heading reads "Net Team Defense Vs. Pos
        // (10-Game Rolling Avg)".
        if (iPosition == 1) {

            ViewHelper.appendSpannable(res, builder, String.format("Net Team Defense Vs. Pos (%d-Game Rolling Avg)\n", dVOARootJson.PlayerAvgGames), UtilityHelper.getColor1ResourceId(mContext));
            ViewHelper.appendSpannable(res, builder, String.format("Net Defense is calculated versus players %d game rolling average. Positive numbers indicate a team is allowing more of a stat versus players avg scoring.", dVOARootJson.PlayerAvgGames), 0.6f, UtilityHelper.getColor1ResourceId(mContext));
        } else if (iPosition == 2) {
            ViewHelper.appendSpannable(res, builder, String.format("Team Defense Vs. Position (Raw)"), UtilityHelper.getColor1ResourceId(mContext));
        }

        tvContentDescription.setText(builder);
    }

}
