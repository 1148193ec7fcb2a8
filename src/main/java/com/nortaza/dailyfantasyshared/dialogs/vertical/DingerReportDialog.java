/*
 * Shows the home-run report of the selected sport period in a bottom sheet with five icon tabs: a
 * sortable player table, three pie charts (Vegas odds, LineStar odds, hottest players) and a
 * park-and-weather conditions table. initializeAndDisplay reads the report, builds the header
 * columns from its column groups, binds the views and shows the sheet. dObjectOnBeginDeploy
 * creates the two data adapters and wires the top buttons and position filter, and
 * dObjectOnFinishedDeploy attaches those adapters, so the begin step must run first. The report
 * object in dingerReportJson is the shared state: filters, team picks, search, reset and header
 * sorting all change it and then call refreshVisuals, which pushes its current lists into the
 * adapters and charts.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DingerConditionsAdapter;
import com.nortaza.dailyfantasyshared.adapters.DingerGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.DingerReportAdapter;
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
import com.nortaza.dailyfantasyshared.webapi.DingerReport.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.ColumnItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DingerReportDialog extends CustomBottomSheet {


    /**
     * Created in dObjectOnBeginDeploy. refreshVisuals, the scroll listeners and the header sort
     * callback all dereference it, so none of them may run before that method.
     */
    DingerReportAdapter dingerReportAdapter = null;
    DingerConditionsAdapter dingerConditionsAdapter = null;
    /**
     * Drives the two header rows above the player table: the category row rvHeader and the
     * stat-column row recyclerSelection2.
     */
    v95_StatAdapter headerStatAdapter = null;
    /**
     * Drives the four-column header of the conditions table on tab 4.
     */
    v95_StatAdapter parkWeatherHeaderStatAdapter = null;

    LinearLayout llLinestarChart = null;
    LinearLayout llVegasChart = null;
    LinearLayout llSizzleChart = null;

    PieChart chartLinestar = null;
    PieChart chartVegas = null;
    PieChart chartSizzle = null;

    LinearLayout llParkWeather = null;


    /**
     * Report for the selected period. Every filter, sort, search and team handler changes it
     * before refreshVisuals redraws from its lists.
     */
    DingerReportJson dingerReportJson = null;

    TextView tvContentDescription = null;
    FrameLayout flContentDescription = null;
    ImageView ivContentDescriptionInfo = null;

    TextView tvVegasDescription = null;
    TextView tvSizzleDescription = null;
    TextView tvLinestarDescription = null;

    FrameLayout flContent = null;

    ProgressBar loadingDialog = null;
    RecyclerView rv = null;
    RecyclerView rvHeader = null;
    RecyclerView recyclerSelection2 = null;

    RecyclerView recyclerParkWeatherHeader = null;
    RecyclerView recyclerParkWeather = null;


    /**
     * Player id from the last tapped slice of each pie chart. A value of 0 means no slice has been
     * picked, and the description tap handlers open a player only when the id is positive.
     */
    int vegasSelectedPlayerId = 0;
    int linestarSelectedPlayerId = 0;
    int hottestSelectedPlayerId = 0;


    /**
     * Last tab shown: 0 table, 1 Vegas, 2 LineStar, 3 hottest, 4 conditions. The info box uses it
     * to pick its title and text.
     */
    int lastTabSelected = 0;
    SportPeriod sportPeriod = null;


    /**
     * Column the player table is sorted by. It stays -1 until initializeAndDisplay copies it from
     * the report, and dObjectOnBeginDeploy hands it to the table adapter.
     */
    int currentSortIndex = -1;
    public DingerReportDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        // sportPeriod may be null. A null selected period gives no report below, so the sheet is
        // dismissed.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportType sportType = SportType.None;
        if(sportPeriod != null) {
            sportType = sportPeriod.getSport();
        }

        // Without a selected period there is no report. A period whose report is null is treated
        // the same way, and the sheet closes before any view is touched.
        dingerReportJson = sportPeriod != null ? sportPeriod.getDingerReport() : null;
        if(dingerReportJson == null) {
            this.dismiss();
            return;
        }

        // Called before any of the report's column groups, tables or sort state are read below.
        dingerReportJson.initializeData();

        List<String> headlinesList = new ArrayList<>();

        List<StatInfo> statInfoList = new ArrayList<>();
        // Each column group becomes one headline, and each of its columns becomes one StatInfo.
        // The StatInfo id is its index in the flat list, and its category is the 1-based count of
        // headlines so far. For example, groups A with two columns and B with one give ids 0, 1, 2
        // with categories 1, 1, 2.
        for(ColumnGroup columnGroup : dingerReportJson.getColumnGroups()) {
            headlinesList.add(columnGroup.n);
            for (ColumnItem columnItem : columnGroup.list) {

                {
                    // Every header entry gets the value text "0" and neutral coloring. Only the
                    // column name and its flat index vary between entries.
                    StatInfo statInfo = new StatInfo(statInfoList.size(), columnItem.n, String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn);
                    statInfo.setStatLabelCategory(headlinesList.size());
                    statInfoList.add(statInfo);
                }
            }
        }

        // Set the Title for the DialogObject here.
        DialogObject dialogObject = getDialogObject();
        // These flags enable search, the position selector, tabs, the top buttons and both
        // right-hand filter buttons. dObjectOnTabSelected switches them off on every tab except 0.
        dialogObject.setTitle("Dingers - Homerun Report");
        dialogObject.setSearch(true);

        dialogObject.setPositionSelector(true);

        dialogObject.setTabSection(true);
        dialogObject.setTopButtonsVisible(true);
        dialogObject.setShowRightFilterButton(true);
        dialogObject.setShowRightFilter2Button(true);

        dialogObject.setTopScrollingTabsIncluded(true);


        final View view = dialogObject.getBaseView();
        flContent = view.findViewById(R.id.flContent);
        loadingDialog = view.findViewById(R.id.loadingDialog);
        rv = view.findViewById(R.id.recyclerViewAll);
        rvHeader = view.findViewById(R.id.recyclerSelection);
        recyclerSelection2 = view.findViewById(R.id.recyclerSelection2);

        llParkWeather = view.findViewById(R.id.llParkWeather);
        recyclerParkWeatherHeader = view.findViewById(R.id.recyclerParkWeatherHeader);
        recyclerParkWeather = view.findViewById(R.id.recyclerParkWeather);


        chartVegas = view.findViewById(R.id.chartVegas);
        chartLinestar = view.findViewById(R.id.chartLinestar);
        chartSizzle = view.findViewById(R.id.chartSizzle);

        llVegasChart = view.findViewById(R.id.llVegasChart);
        llLinestarChart = view.findViewById(R.id.llLinestarChart);
        llSizzleChart = view.findViewById(R.id.llSizzleChart);

        tvContentDescription = view.findViewById(R.id.tvContentDescription);
        flContentDescription = view.findViewById(R.id.flContentDescription);
        ivContentDescriptionInfo = view.findViewById(R.id.ivContentDescriptionInfo);

        tvVegasDescription = view.findViewById(R.id.tvVegasDescription);
        tvLinestarDescription = view.findViewById(R.id.tvLinestarDescription);
        tvSizzleDescription = view.findViewById(R.id.tvSizzleDescription);



        // Handle the Main RecyclerView.
        LinearLayoutManager rvManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        LinearLayoutManager rvHeaderManager = null;
        LinearLayoutManager rvPositionsManager = null;
        rvPositionsManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rvPositionsManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // Only rvHeaderManager is used, as the horizontal manager of the conditions header row
        // below. rvPositionsManager is never attached to a view.
        rvHeaderManager =new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);


        // The conditions table scrolls vertically, one row per stadium entry from the report.
        LinearLayoutManager parkWeatherManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerParkWeather.setLayoutManager(parkWeatherManager);


        // Converted from dp to pixels: 20dp top padding and 5dp right padding for the conditions
        // header.
        int paddingHeader = (int)UtilityHelper.convertDpToPixel(20f,mContext);
        int paddingRight = (int)UtilityHelper.convertDpToPixel(5f,mContext);

        int sizeWidth = (int)UtilityHelper.convertDpToPixel(42, mContext);

        // Show the loading spinner until the list is ready.
        loadingDialog.setVisibility(View.VISIBLE);
        // The table stays hidden behind the spinner until the delayed runnable in
        // dObjectOnFinishedDeploy hides the spinner and shows the table.
        rv.setVisibility(View.GONE);
        rv.setLayoutManager(rvManager);

        recyclerSelection2.setVisibility(View.VISIBLE);
        rvHeader.setVisibility(View.VISIBLE);

        recyclerParkWeatherHeader.setVisibility(View.VISIBLE);
        recyclerParkWeatherHeader.setLayoutManager(rvHeaderManager);
        recyclerParkWeatherHeader.setPadding(0, paddingHeader, paddingRight, 0);
        recyclerParkWeatherHeader.setOverScrollMode(View.OVER_SCROLL_NEVER);



        headerStatAdapter = new v95_StatAdapter(mContext,false);

        // The category adapter feeds the header stat adapter. ViewHelper.initializeCategoryStats
        // binds both adapters to the category row and the stat row.
        StatCategoryAdapter statCategoryAdapter = new StatCategoryAdapter(null, headerStatAdapter);
        ViewHelper.initializeCategoryStats(mContext, rvHeader, recyclerSelection2, statCategoryAdapter, headerStatAdapter);

        parkWeatherHeaderStatAdapter = new v95_StatAdapter(mContext,false);
        // Values and bubbles are switched off in the conditions header, and it uses a 16dp name
        // height within a 26dp row.
        parkWeatherHeaderStatAdapter.setShowValue(false);
        parkWeatherHeaderStatAdapter.setBubbleMode(false);

        parkWeatherHeaderStatAdapter.setMatchColumnForHighlight(true);
        parkWeatherHeaderStatAdapter.setStatNameHeightDp(16);
        parkWeatherHeaderStatAdapter.setTotalHeightDp(26);

        recyclerParkWeatherHeader.setAdapter(parkWeatherHeaderStatAdapter);

        {
            // Four fixed columns for the conditions table, with ids 0 to 3: Game, Bats, HR Score
            // and RUNS Score.
            List<StatInfo> statInfoList2 = new ArrayList<>();
            statInfoList2.add(new StatInfo(statInfoList2.size(), "Game", "Game", StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
            statInfoList2.add(new StatInfo(statInfoList2.size(), "Bats", "Bats", StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
            statInfoList2.add(new StatInfo(statInfoList2.size(), "HR Score", "HR Score", StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
            statInfoList2.add(new StatInfo(statInfoList2.size(), "RUNS Score", "RUNS Score", StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));


            // Column 2, HR Score, is marked as the starting sort column with the report's
            // condition direction. This matches the sortIndex of 2 given to
            // dingerConditionsAdapter in dObjectOnBeginDeploy.
            final int sortMetric = 2;
            parkWeatherHeaderStatAdapter.setItems(statInfoList2, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
            parkWeatherHeaderStatAdapter.setDefenseMatchupColumn(sortMetric, dingerReportJson.isSortCondAsc());
            parkWeatherHeaderStatAdapter.notifyDataSetChanged();

            {
                // The element width is the sheet width minus 10dp. For example, a 1080px sheet at
                // density 3 gives 1080 - 30 = 1050px. dObjectOnBeginDeploy reapplies the same
                // sizing.
                int padding = 10;
                int paddingSize = (int)UtilityHelper.convertDpToPixel(padding, mContext);
                int elementSizeStats = getSheetWidth() - paddingSize;

                parkWeatherHeaderStatAdapter.setAllVisibleAtOnce(true);
                parkWeatherHeaderStatAdapter.setSingleElementSize(elementSizeStats);
            }

        }


        // The table header marks the report's current sort column and direction. The same index is
        // later copied into dingerReportAdapter, so the highlighted header column and the table
        // stay on the same column.
        currentSortIndex = dingerReportJson.getSortIndex();
        headerStatAdapter.setItems(statInfoList, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        headerStatAdapter.setDefenseMatchupColumn(currentSortIndex, dingerReportJson.isSortAsc());
        headerStatAdapter.notifyDataSetChanged();


        statCategoryAdapter.setItems(headlinesList);

        // Adds five icon-only tabs at positions 0 to 4, in the order dObjectOnTabSelected expects:
        // table, Vegas, LineStar, hottest, conditions.
        clearScrollingTabs(true);
        addScrollingTabWithIcon(0,String.format(""), R.drawable.icon_rounded_article, true);
        addScrollingTabWithIcon(1,String.format(""), R.drawable.casino_white, true);
        addScrollingTabWithIcon(2,String.format(""), R.drawable.v95_icon_app_tab, true);
        addScrollingTabWithIcon(3,String.format(""), R.drawable.v95_icon_hot_tab, true);
        addScrollingTabWithIcon(4,String.format(""), R.drawable.v95_icon_weather_dome, true);

        // Initial scroll positions for the header rows.
        RecyclerView.LayoutManager lm = rvHeader.getLayoutManager();
        if(lm != null) {
            lm.scrollToPosition(2);
        }


        // Scrolls the stat header to the column just before the sorted one. For example, sort
        // index 5 scrolls to position 4.
        lm = recyclerSelection2.getLayoutManager();
        if(lm != null) {
            lm.scrollToPosition(currentSortIndex-1);
        }



        // Show the dialog.
        show();
    }

    /**
     * Builds the horizontal position filter from the report's Positions array and preselects the
     * entry named by selectedPos.
     */
    private void handlePositions()
    {
        LinearLayout layoutPositions = getLayoutPositions();
        RecyclerView rvPositions = layoutPositions.findViewById(R.id.rvPositions);

        PositionFilter startingPosition = null;
        PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(null, mContext);
        LinearLayoutManager positionLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rvPositions.setLayoutManager(positionLayoutManager);
        rvPositions.setAdapter(positionAdapter);


        String[] positions = dingerReportJson.Positions;
        String selectedPos = dingerReportJson.selectedPos;

        List<PositionFilter> fitlerList = new ArrayList<>();
        // Each position name becomes one filter item. The item whose name equals selectedPos,
        // ignoring case, becomes the starting selection; if several match, the last one wins. With
        // no match, or a null selectedPos, the starting position stays null.
        for(String position : positions) {

            PositionFilter filterItem = new PositionFilter();
            filterItem.mPositionName = position;
            filterItem.mFilterText = position;

            fitlerList.add(filterItem);

            if(selectedPos != null) {
                if(selectedPos.equalsIgnoreCase(position)) {
                    startingPosition = filterItem;
                }
            }
        }


        positionAdapter.setItems(fitlerList);
        positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter positionFilter) {
                // A position change vibrates the phone, narrows the report to that position and
                // then redraws from the report.
                VibrationHelper.vibratePhone(mContext);

                dingerReportJson.updatePosition(positionFilter.mPositionName);
                updateStatSpinner();
                refreshVisuals();
            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedPositions) {

            }
        }, startingPosition);

        // When there are positions, all of them are laid out at once across the sheet width minus
        // 10dp.
        if(positions.length > 0) {
            int padding = 10;
            int paddingSize = (int)UtilityHelper.convertDpToPixel(padding, mContext);
            int elementSizeStats = getSheetWidth() - paddingSize;

            positionAdapter.setAllVisibleAtOnce(true);
            positionAdapter.setSingleElementSize(elementSizeStats);
        }

        positionAdapter.notifyDataSetChanged();

        // The position row is hidden when it holds two or fewer items. For example, two positions
        // hide it and three show it.
        if(positionAdapter.getItemCount() <= 2) {
            rvPositions.setVisibility(View.GONE);
            layoutPositions.setVisibility(View.GONE);
        } else {
            rvPositions.setVisibility(View.VISIBLE);
            layoutPositions.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Turns the top filter button into an info button with a blank label and an info icon, then
     * tints the icon with the theme's color2.
     */
    private void handleInfoButton() {
        // Info Button.
        LinearLayout lolRightButton = getTopFilterButton();
        lolRightButton.setVisibility(View.VISIBLE);
        ImageView ivLeft = lolRightButton.findViewById(R.id.ivLeft);

        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, lolRightButton, "     ", R.drawable.v95_icon_info, null, 0, null, 0, 0);
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor2ResourceId(mContext), ivLeft);
    }

    /**
     * The Teams outline button opens the game selector. Team picks made there come back through
     * the given callback, which dObjectOnBeginDeploy supplies.
     */
    private void handleTeamButton(DingerGameRecyclerAdapter.GameSelectedInterface gameSelectedCallback) {
        // Team Button.
        LinearLayout lolRightButton = getTopRightButton();
        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity) mContext, lolRightButton, "Teams", 0, null, 0, null, 0, 0, 50);
        lolRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDrawerHelper.showDingerGameSelector((Activity) mContext, gameSelectedCallback);
            }
        });
    }

    /**
     * The Filters outline button opens the filter options for the shared report and this dialog's
     * DialogObject.
     */
    private void handleFilterButton() {
        LinearLayout lolRight2Button = getTopRightButton2();
        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity) mContext, lolRight2Button, "Filters", 0, null, 0, null, 0, 0, 50);
        lolRight2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDrawerHelper.showDingerFilterOptions((Activity) mContext, dingerReportJson, getDialogObject());
            }
        });
    }



    /**
     * Pushes the report's current table items and stadium list into the two adapters. It then
     * rebuilds the three pie charts from the report's prepared pie lists, keyed AVP, DP and SIZ.
     * Both adapters must already exist.
     */
    private void refreshVisuals() {

        List<DingerItem> tableItems = dingerReportJson.tableItems;
        dingerReportAdapter.setItems(tableItems);


        dingerConditionsAdapter.setItems(dingerReportJson.stadiums);

        if(tableItems.size() > 10) {
            List<DingerItem> pieItems = tableItems.subList(0, 10);
        }

        ChartMakerHelper.createDingerPieGraph((Activity) mContext, mContext.getResources(), chartVegas, dingerReportJson.pieVegasItems, "AVP");
        ChartMakerHelper.createDingerPieGraph((Activity) mContext, mContext.getResources(), chartLinestar, dingerReportJson.pieLinestarItems, "DP");
        ChartMakerHelper.createDingerPieGraph((Activity) mContext, mContext.getResources(), chartSizzle, dingerReportJson.pieSizzleItems, "SIZ");


        View view = getDialogObject().getBaseView();
    }


    /**
     * Resets the table adapter's scroll offset and scrolls the horizontal stat list of each
     * visible team row to scrollPosition. A row is skipped when the adapter state is null, when
     * the row's list has no adapter, or when the index is out of range. For example, with 12
     * columns, position 12 is skipped and a negative position does nothing.
     */
    private void autoScrollStatsToPosition(int scrollPosition, RecyclerView recyclerViewAll, RecyclerView rvHeader, RecyclerView recyselection2) {
        if(dingerReportAdapter != null) {
            dingerReportAdapter.scrollOffset = 0;

            int childCount = recyclerViewAll.getChildCount();
            for(int i = 0; i < childCount; i++) {
                if(recyclerViewAll.getChildAt(i) != null) {
                    RecyclerView.ViewHolder vh = recyclerViewAll.getChildViewHolder(recyclerViewAll.getChildAt(i));
                    if(vh instanceof DingerReportAdapter.ViewHolderTeam) {
                        DingerReportAdapter.ViewHolderTeam vhTeam = (DingerReportAdapter.ViewHolderTeam)vh;
                        if(vhTeam.recyclerHorizontalStats != null && dingerReportAdapter.state != null) {
                            if(scrollPosition >= 0 && vhTeam.recyclerHorizontalStats.getAdapter() != null) {
                                if(scrollPosition < vhTeam.recyclerHorizontalStats.getAdapter().getItemCount()) {
                                    if(mContext != null) {
                                        RecyclerView.LayoutManager lm = vhTeam.recyclerHorizontalStats.getLayoutManager();
                                        if(lm != null) {
                                            lm.scrollToPosition(scrollPosition);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the table and conditions adapters, then wires the Filters, info and Teams buttons
     * and the position row. dObjectOnFinishedDeploy attaches these adapters, so this must run
     * first.
     */
    @Override
    public void dObjectOnBeginDeploy() {


        // Resizes the conditions header with the current sheet width: the width minus 10dp.
        int padding = 10;
        int paddingSize = (int)UtilityHelper.convertDpToPixel(padding, mContext);
        int elementSizeStats = getSheetWidth() - paddingSize;

        parkWeatherHeaderStatAdapter.setAllVisibleAtOnce(true);
        parkWeatherHeaderStatAdapter.setSingleElementSize(elementSizeStats);

        dingerReportAdapter = new DingerReportAdapter(mContext, sportPeriod);
        // The table adapter starts on the same sort column as the header set up in
        // initializeAndDisplay.
        dingerReportAdapter.sortIndex = currentSortIndex;
        dingerConditionsAdapter = new DingerConditionsAdapter(mContext, sportPeriod);
        // Each conditions row spans the full sheet width. Sort index 2 matches the HR Score column
        // marked in the conditions header.
        dingerConditionsAdapter.mSingleElementSize = getSheetWidth();
        int sortIndex = 2;
        dingerConditionsAdapter.sortIndex = sortIndex;


        handleFilterButton();
        handleInfoButton();
        handleTeamButton(new DingerGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo gameInfo, boolean isHomeTeam) {
                // get the team we clicked on.
                int id = isHomeTeam ? gameInfo.getHomeTeamId() : gameInfo.getAwayTeamId();
                TeamSmallJson team = PlayerDatabase.getInstance().getTeamSmallItem(id);
                team.mDingerIsSelected = !team.mDingerIsSelected;

                dingerReportJson.refreshSelectedData(true);
                refreshVisuals();
            }

            @Override
            public void onGameRowSelected(GameInfo gameInfo) {
                int idHome = gameInfo.getHomeTeamId();
                TeamSmallJson teamHome = PlayerDatabase.getInstance().getTeamSmallItem(idHome);

                int idAway = gameInfo.getAwayTeamId();
                TeamSmallJson teamAway = PlayerDatabase.getInstance().getTeamSmallItem(idAway);

                // Tapping a game row clears both teams only when both are already selected;
                // otherwise it selects both. For example, with only the home team selected, both
                // end up selected.
                if(teamHome.mDingerIsSelected && teamAway.mDingerIsSelected) {
                    teamHome.mDingerIsSelected = false;
                    teamAway.mDingerIsSelected = false;
                } else {
                    teamHome.mDingerIsSelected = true;
                    teamAway.mDingerIsSelected = true;
                }

                dingerReportJson.refreshSelectedData(true);
                refreshVisuals();
            }

            @Override
            public void onAllGamesChecked(boolean checked, boolean allGames) {


                // Sets every game of the selected slate to the checked state, then recomputes and
                // redraws once after the loop.
                List<GameInfo> games = PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoListForSelectedSlate();

                for(GameInfo gameInfo : games) {

                    int idHome = gameInfo.getHomeTeamId();
                    TeamSmallJson teamHome = PlayerDatabase.getInstance().getTeamSmallItem(idHome);

                    int idAway = gameInfo.getAwayTeamId();
                    TeamSmallJson teamAway = PlayerDatabase.getInstance().getTeamSmallItem(idAway);
                    teamHome.mDingerIsSelected = checked;
                    teamAway.mDingerIsSelected = checked;
                }

                dingerReportJson.refreshSelectedData(true);
                refreshVisuals();
            }
        });

        // The position row is built last, after the adapters its change callback redraws through
        // already exist.
        handlePositions();
    }

    /**
     * Sizes the table and tab panels, attaches the adapters, then wires sorting, horizontal scroll
     * sync, tap routing, chart selection and the info box.
     */
    @Override
    public void dObjectOnFinishedDeploy() {

        // Setup the recyclerview.
        View view = getDialogObject().getBaseView();
        // The table height is the display height minus 53dp. For example, a 2000px display at
        // density 3 gives 2000 - 159 = 1841px. The chart and conditions panels instead get the
        // display height plus 95dp.
        int moveTopPx = 53;
        moveTopPx = (int)UtilityHelper.convertDpToPixel(moveTopPx, mContext);

        int moveBottomPx = 95;
        moveBottomPx = (int)UtilityHelper.convertDpToPixel(moveBottomPx, mContext);

        int measuredHeight = mDisplayHeight - moveTopPx;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                measuredHeight);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                mDisplayHeight + moveBottomPx);

        llVegasChart.setLayoutParams(params2);
        llLinestarChart.setLayoutParams(params2);
        llSizzleChart.setLayoutParams(params2);

        llParkWeather.setLayoutParams(params2);





        rv.setLayoutParams(params);

        // Adapters are attached before refreshVisuals, so the first fill goes straight into the
        // bound lists.
        rv.setAdapter(dingerReportAdapter);
        recyclerParkWeather.setAdapter(dingerConditionsAdapter);
        refreshVisuals();

        RecyclerView recyclerSelection2 = view.findViewById(R.id.recyclerSelection2);
        // Posted with a 10ms delay, so it runs after the current layout pass; until then the
        // spinner stays up and the table stays hidden.
        recyclerSelection2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nudge the header so the rows pick up its scroll position, then reveal the list.
                dingerReportAdapter.touchedRV = recyclerSelection2;
                recyclerSelection2.scrollBy(1, 0);
                recyclerSelection2.scrollBy(-1, 0);
                loadingDialog.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
            }
        }, 10); // ms


        // A tap on a table header column re-sorts the report by that column index and marks the
        // column with the report's resulting direction. It then gives the table adapter the same
        // index and redraws. Any exception is reported instead of thrown.
        headerStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType m_statType, int sortIndex, PlayerDatabase.PlayerSortMode m_sortMode, PropSortMode m_propSortMode, int m_statParameter, String m_title) {
                try {
                    if(dingerReportJson != null) {
                        dingerReportJson.updateSortByIndex(sortIndex);
                        headerStatAdapter.setDefenseMatchupColumn(sortIndex,dingerReportJson.isSortAsc());
                        headerStatAdapter.notifyDataSetChanged();
                        // Update the dataadapter.
                        dingerReportAdapter.sortIndex = sortIndex;
                        dingerReportAdapter.notifyDataSetChanged();
                    }

                    refreshVisuals();
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });


        // Same flow for the conditions header, but it uses sortConditions and the condition
        // direction, and it updates the conditions adapter.
        parkWeatherHeaderStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType m_statType, int sortIndex, PlayerDatabase.PlayerSortMode m_sortMode, PropSortMode m_propSortMode, int m_statParameter, String m_title) {
                try {
                    if(dingerReportJson != null) {
                        dingerReportJson.sortConditions(sortIndex);
                        parkWeatherHeaderStatAdapter.setDefenseMatchupColumn(sortIndex,dingerReportJson.isSortCondAsc());
                        parkWeatherHeaderStatAdapter.notifyDataSetChanged();
                        // Update the dataadapter.
                        dingerConditionsAdapter.sortIndex = sortIndex;
                        dingerConditionsAdapter.notifyDataSetChanged();
                    }

                    refreshVisuals();
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });



        // One scroll listener and one touch listener are shared by every row's stat list, the
        // category row and the stat header row. This keeps their horizontal positions in step.
        final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(dingerReportAdapter, rv);
        onStatScrollListener.setTopStatRV(recyclerSelection2);
        onStatScrollListener.setTopCategoryRV(rvHeader);

        final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(dingerReportAdapter);


        // A single tap is routed to the visible team row whose vertical span contains it, leaving
        // out a 35dp strip at the bottom of the row. Taps in the rightmost 140dp of that row click
        // the opponent header; other taps click the row. For example, a row at y=300 with height
        // 400px at density 3 takes taps with y from 300 to 595, and on a 1080px-wide row, taps at
        // x of 660 or more go to the opponent header.
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d("RecyclerItemTouch", String.format("Y Touch = %.1f", e.getY()));
                int marginPx = 35;
                marginPx = (int) UtilityHelper.convertDpToPixel(marginPx, mContext);
                Log.d("RecyclerItemTouch", String.format("X Touch = %.1f", e.getX()));

                int rvChildCount = rv.getChildCount();
                for(int i = 0; i < rvChildCount; i++) {
                    if(rv.getChildAt(i) != null) {
                        RecyclerView.ViewHolder vh = rv.getChildViewHolder(rv.getChildAt(i));
                        if(vh instanceof DingerReportAdapter.ViewHolderTeam) {
                            DingerReportAdapter.ViewHolderTeam vhTeam = (DingerReportAdapter.ViewHolderTeam)vh;
                            if(e.getY() >= vhTeam.itemView.getY() && e.getY() < vhTeam.itemView.getY() + vhTeam.itemView.getHeight() - marginPx) {
                                Log.d("RecyclerItemTouch", String.format("Y Item = %.1f", vhTeam.itemView.getY()));

                                int rightSideClickSize = 140;
                                rightSideClickSize = (int) UtilityHelper.convertDpToPixel(rightSideClickSize, mContext);

                                if(e.getX() >= vhTeam.itemView.getX() + vhTeam.itemView.getWidth() - rightSideClickSize) {
                                    Log.d("RecyclerItemTouch", String.format("X Item = %.1f", vhTeam.itemView.getX() + vhTeam.itemView.getWidth() - rightSideClickSize));
                                    vhTeam.tvOpponentListHeader.performClick();

                                } else {
                                    vhTeam.itemView.performClick();
                                }
                            }
                        }
                    }
                }



                // Returning true here lets onInterceptTouchEvent below claim the tap, so the row's
                // own child views do not also receive it.
                return true;
            }
        });

        RecyclerView.OnItemTouchListener gestureTouchListener = new RecyclerView.OnItemTouchListener()
        {
            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) { }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return gestureDetector.onTouchEvent(e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
        };

        rv.addOnItemTouchListener(gestureTouchListener);


        dingerReportAdapter.setCallback(new DingerReportAdapter.ViewClickedInterface() {
            @Override
            public void onViewClicked() {
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView rv) {
                // Each row's stat list gets the shared listeners when the adapter creates it, so
                // rows scroll together with the header.
                rv.addOnItemTouchListener(itemTouchListener);
                rv.addOnScrollListener(onStatScrollListener);
            }

            @Override
            public void onStatsPopulated(List<StatInfo> statInfoList, List<String> statCategories) {


            }

            @Override
            public int headerScrollAmount() {
                // Gives the adapter the stat header's current horizontal offset, which it can use
                // when lining up rows with the header.
                return recyclerSelection2.computeHorizontalScrollOffset();
            }
        });

        // The header rows get the same listeners, so dragging a header also moves the rows.
        rvHeader.addOnItemTouchListener(itemTouchListener);
        rvHeader.addOnScrollListener(onStatScrollListener);

        recyclerSelection2.addOnItemTouchListener(itemTouchListener);
        recyclerSelection2.addOnScrollListener(onStatScrollListener);











        // Runs 50ms after posting, later than the 10ms reveal of the table above.
        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nudge the list so the rows lay out, then return to the top.
                rv.scrollBy(0, 100);
                rv.scrollToPosition(0);
            }
        }, 50); // ms


        // A LineStar slice tap first sets the default prompt. If the slice carries a DingerItem
        // with a batter name, the prompt is replaced with the name, the DP value and a smaller
        // accent line, and that player id is remembered. A slice without data resets the text but
        // keeps the previous id.
        chartLinestar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {


                int color = UtilityHelper.getColor2ResourceId(mContext);
                int accentColor = UtilityHelper.getAccentColorResourceId(mContext);


                SpannableStringBuilder builder = new SpannableStringBuilder();
                ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("Tap chart section to view player info."), color);

                if(e.getData() != null) {
                    DingerItem dingerItem = (DingerItem)e.getData();
                    if (dingerItem != null) {
                        if(dingerItem.BatterName != null) {

                            builder.clear();
                            ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("%s\nLinestar HR Probability: %s", dingerItem.BatterName, dingerItem.getDisplayString("DP")), color);
                            ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("\nTap Here to View Player Details"), .8f,  accentColor);
                            linestarSelectedPlayerId = dingerItem.PlayerId;
                        }
                    }
                }


                tvLinestarDescription.setText(builder);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Opens the player drawer for the remembered LineStar pick, looked up in the currently
        // selected period's salaries. Nothing happens if no slice was picked or no salary entry
        // matches.
        tvLinestarDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(linestarSelectedPlayerId > 0) {
                    SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                    SalaryInfo salaryInfo = period.findSalaryInfoFromPlayerId(linestarSelectedPlayerId);
                    if(salaryInfo != null) {
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, salaryInfo, false, true, null);
                    }
                }
            }
        });



        // Same as the LineStar chart, but it shows the AVP value and stores the pick in
        // vegasSelectedPlayerId.
        chartVegas.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {


                int color = UtilityHelper.getColor2ResourceId(mContext);
                int accentColor = UtilityHelper.getAccentColorResourceId(mContext);


                SpannableStringBuilder builder = new SpannableStringBuilder();
                ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("Tap chart section to view player info."), color);

                if(e.getData() != null) {
                    DingerItem dingerItem = (DingerItem)e.getData();
                    if (dingerItem != null) {
                        if(dingerItem.BatterName != null) {

                            builder.clear();
                            ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("%s\nVegas HR Probability: %s", dingerItem.BatterName, dingerItem.getDisplayString("AVP")), color);
                            ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("\nTap Here to View Player Details"), .8f, accentColor);
                            vegasSelectedPlayerId = dingerItem.PlayerId;
                        }
                    }
                }


                tvVegasDescription.setText(builder);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Opens the player drawer for the remembered Vegas pick, if one exists and has a salary
        // entry in the selected period.
        tvVegasDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(vegasSelectedPlayerId > 0) {
                    SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                    SalaryInfo salaryInfo = period.findSalaryInfoFromPlayerId(vegasSelectedPlayerId);
                    if(salaryInfo != null) {
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, salaryInfo, false, true, null);
                    }
                }
            }
        });




        // Same pattern again, showing the SIZ rating and storing the pick in
        // hottestSelectedPlayerId.
        chartSizzle.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {


                int color = UtilityHelper.getColor2ResourceId(mContext);
                int accentColor = UtilityHelper.getAccentColorResourceId(mContext);


                SpannableStringBuilder builder = new SpannableStringBuilder();
                ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("Tap chart section to view player info."), color);

                if(e.getData() != null) {
                    DingerItem dingerItem = (DingerItem)e.getData();
                    if (dingerItem != null) {
                        if(dingerItem.BatterName != null) {

                            builder.clear();
                            ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("%s\nBatter Sizzle Rating (0-100): %s", dingerItem.BatterName, dingerItem.getDisplayString("SIZ")), color);
                            ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("\nTap Here to View Player Details"), .8f, accentColor);

                            hottestSelectedPlayerId = dingerItem.PlayerId;
                        }
                    }
                }


                tvSizzleDescription.setText(builder);
            }

            @Override
            public void onNothingSelected() {

            }
        });


        // Opens the player drawer for the remembered hottest-player pick, if one exists and has a
        // salary entry in the selected period.
        tvSizzleDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(hottestSelectedPlayerId > 0) {
                    SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                    SalaryInfo salaryInfo = period.findSalaryInfoFromPlayerId(hottestSelectedPlayerId);
                    if(salaryInfo != null) {
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, salaryInfo, false, true, null);
                    }
                }
            }
        });


        // The info box picks its title and message from lastTabSelected. Tab 0 keeps the default
        // text, but this frame is hidden on tab 0 by dObjectOnTabSelected.
        flContentDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String title = "Info";
                String message = "THis is how to use this";
                switch(lastTabSelected) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        title = String.format("Info: Vegas Dinger Odds");
                        message = String.format("Vegas Average Odds to hit a home run.");
                        break;
                    }
                    case 2: {
                        title = String.format("Info: LineStar Dinger Odds");
                        message = String.format("LineStar Odds for the player to hit a home run.");
                        break;
                    }
                    case 3: {
                        title = String.format("Info: Hottest Players");
                        message = String.format("How hot the player currently is. 0-100, higher numbers indicate the player is hotter");

                        break;
                    }
                    case 4: {
                        title = String.format("Info: Best Dinger Conditions");
                        message = String.format("HR AND RUNS Ratings, taking into account Ball park and weather data which can affect hitting conditions.");
                        break;
                    }
                }

                AlertDialog.Builder ab = new AlertDialog.Builder(mContext)
                        .setTitle(title)
                        .setMessage(String.format("%s", message))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                ab.show();
            }
        });

    }

    /**
     * Tab 0 shows the table together with search, the position selector and the top buttons. Every
     * other tab hides those and shows exactly one panel plus a heading in the description box.
     */
    @Override
    public void dObjectOnTabSelected(int position) {
        DialogObject dialogObject = getDialogObject();

        if(position == 0) {
            dialogObject.setSearch(true);
            dialogObject.setPositionSelector(true);
            dialogObject.setTopButtonsVisible(true);
            dialogObject.setShowRightFilterButton(true);
            dialogObject.setShowRightFilter2Button(true);
        } else {
            dialogObject.setTopButtonsVisible(false);
            dialogObject.setSearch(false);
            dialogObject.setPositionSelector(false);
            dialogObject.setShowRightFilterButton(false);
            dialogObject.setShowRightFilter2Button(false);
        }


        rv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        rvHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        recyclerSelection2.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        llVegasChart.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        llLinestarChart.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        llSizzleChart.setVisibility(position == 3 ? View.VISIBLE : View.GONE);

        llParkWeather.setVisibility(position == 4 ? View.VISIBLE : View.GONE);


        // The description box appears on every tab except the table.
        flContentDescription.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        SpannableStringBuilder spanOutput = new SpannableStringBuilder();

        Resources res = mContext.getResources();
        if(position == 1) {
            ViewHelper.appendSpannable(res , spanOutput, String.format("VEGAS DINGER ODDS", 1), UtilityHelper.getColor1ResourceId(mContext));
        } else if(position == 2) {
            ViewHelper.appendSpannable(res , spanOutput, String.format("LINESTAR DINGER ODDS"), UtilityHelper.getColor1ResourceId(mContext));
        } else if(position == 3) {
            ViewHelper.appendSpannable(res , spanOutput, String.format("HOTTEST PLAYERS"), UtilityHelper.getColor1ResourceId(mContext));
        } else if(position == 4) {
            ViewHelper.appendSpannable(res , spanOutput, String.format("BEST DINGER CONDITIONS (Park+Weather)"), UtilityHelper.getColor1ResourceId(mContext));
        }


        tvContentDescription.setText(spanOutput);

        // Called only after all DialogObject flags for this tab have been changed.
        forceDialogSetup(false);

        // Stored last, so the info box describes the tab that is now shown.
        lastTabSelected = position;
    }

    /**
     * Only filter index 0 does anything: it shows the report's own description with a bold
     * introduction placed before it. Other indexes are ignored.
     */
    @Override
    public void dObjectOnFilterSelected(int filterIndex) {
        if(filterIndex == 0) {

                String title = "Report Information";

                SpannableStringBuilder spannableStringBuilder = dingerReportJson.getInfoDescriptionSpannable(mContext.getResources());

                ViewHelper.insertBeginningSpannableBold(mContext.getResources(), spannableStringBuilder, String.format("The provided report is intended to aggregate all of the most important information used when calculating a hitters home run chances.\n\nALL colorization (red/green) colors are based on the batters perspective.\n\nGreen indicates a positive value for the batter and reds indicate negative values.\n\n"), 1.0f, R.color.fscLineStar_black);

                AlertDialog.Builder ab = new AlertDialog.Builder(mContext)
                        .setTitle(title)
                        .setMessage(spannableStringBuilder)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                ab.show();

        }
    }

    @Override
    public void dObjectOnResetSelected() {
        // Reset recomputes the report's selection and then redraws everything from it.
        dingerReportJson.refreshSelectedData(true);
        refreshVisuals();
    }

    @Override
    public void dObjectOnSearchStringProcessed(String searchString) {
        // The report filters its items by the search text; refreshVisuals then shows the narrowed
        // lists.
        dingerReportJson.onFilterNameChanged(searchString);
        refreshVisuals();
    }


    private void handleSpinners() {
    }

    private void updateStatSpinner() {
    }
}
