/*
 * Shows a bottom sheet where the user reviews the players of the selected slate and sets their
 * maximum exposure, either one player at a time through the list adapter or for the whole visible
 * list at once. initializeAndDisplay loads the slate's salaries into slateSalaryList, binds the
 * views and shows a spinner. dObjectOnBeginDeploy then wires the filter, sort, position strip,
 * tabs and exposure buttons, and dObjectOnFinishedDeploy attaches the adapter and fills the list.
 * Every refresh goes through updatePlayerList, which narrows slateSalaryList by tab, dialog filter
 * and excluded teams, sorts the result, hands it to the adapter, and refreshes the tab counts and
 * exposure buttons. The bulk exposure controls read and write only the players the adapter
 * currently holds.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerExposureAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.comparators.SortByAdvanced;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerExposureDialog extends CustomBottomSheet
{
    int mWhiteLoaded;
    int mGrayLoaded;

    SalaryRecyclerAdapter mSalaryAdapter = null;
    PlayerExposureAdapter mPlayerExposureAdapter = null;
    SalaryRecyclerAdapter.SalaryItemClickedCallback salaryItemClickedCallback = null;

    /**
     * Every player of the selected slate, loaded once in initializeAndDisplay. Each tab list and
     * each tab count is derived from this list rather than fetched again.
     */
    List<SalaryInfo> slateSalaryList = new ArrayList<>();
    /**
     * Entries of the position strip, rebuilt by handlePositions. In tiered mode these are ALL plus
     * one entry per tier; otherwise they are the sport's own position filters.
     */
    List<PositionFilter> posFilters = new ArrayList<>();
    /**
     * Position currently selected. It is set from the database or the first entry, then replaced
     * whenever onPositionChanged fires, and re-applied to the strip after a sort update.
     */
    PositionFilter posFilter = null;
    PositionRecylcerAdapter posAdapter = null;
    PositionRecylcerAdapter.PositionChangedCallback positionChangedCallback = null;
    SportPeriod sportPeriod = null;
    LinearLayout llBubbleParent = null;
    View vDivider1 = null;
    View vDivider2 = null;
    LinearLayout llBubbleTab1 = null;
    LinearLayout llBubbleTab2 = null;
    LinearLayout llBubbleTab3 = null;

    TextView tvBubble1 = null;
    TextView tvBubble2 = null;
    TextView tvBubble3 = null;
    RecyclerView rv = null;

    ProgressBar loadingDialog = null;

    LinearLayout buttonOverallExposureExclude;
    LinearLayout buttonOverallExposure;

    LinearLayout llExposureDec;
    LinearLayout llExposureInc;
    LinearLayout llExposureCenter;
    /**
     * Index of the active tab: 0 for Pool, 1 for Excluded (max exposure 0), and 2 for Liked. The
     * tab click handlers write it, and updatePlayerList reads it.
     */
    int mTopTabSelected = 0;

    public PlayerExposureDialog(Context context)
    {
        super(context);
    }

    @Override
    public void initializeAndDisplay()
    {
        // The salary list is taken from the selected slate with the flag false. handlePositions
        // asks for the same slate with true only to find the highest tier.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson selSlate = sportPeriod.getSelectedSlate();
        slateSalaryList.addAll(sportPeriod.getSalaryListForSlate(selSlate, false));
        DialogObject mDialogObject = getDialogObject();
        mDialogObject.setTitle("Player Pool Adjustments");
        mDialogObject.setSearch2(true);
        mDialogObject.setPositionSelector(true);
        mDialogObject.setTabSection(true);
        mDialogObject.setTopButtonsVisible(true);
        mDialogObject.setShowRightFilterButton(true);
        mDialogObject.setShowRightFilter2Button(true);
        // The dialog object is configured before getBaseView is read, so every view lookup below
        // runs against the layout that these flags produced.
        mDialogObject.initializeFilterObject();

        View mBaseView = mDialogObject.getBaseView();
        FrameLayout flContent = mBaseView.findViewById(R.id.flContent);
        loadingDialog = mBaseView.findViewById(R.id.loadingDialog);
        buttonOverallExposureExclude = mBaseView.findViewById(R.id.buttonOverallExposureExclude);
        buttonOverallExposure = mBaseView.findViewById(R.id.buttonOverallExposure);
        // The decrement, increment and centre areas all live inside the single overall exposure
        // control. initExposureButtons attaches a separate listener to each of them.
        llExposureDec = buttonOverallExposure.findViewById(R.id.llLeftInc);
        llExposureInc = buttonOverallExposure.findViewById(R.id.llRightInc);
        llExposureCenter = buttonOverallExposure.findViewById(R.id.llCenter);
        llBubbleParent = mBaseView.findViewById(R.id.llBubbleParent);
        vDivider1 = mBaseView.findViewById(R.id.vDivider1);
        vDivider2 = mBaseView.findViewById(R.id.vDivider2);
        llBubbleTab1 = mBaseView.findViewById(R.id.tabPool);
        llBubbleTab2 = mBaseView.findViewById(R.id.tabExcluded);
        llBubbleTab3 = mBaseView.findViewById(R.id.tabLiked);
        tvBubble1 = llBubbleTab1.findViewById(R.id.tvName);
        tvBubble2 = llBubbleTab2.findViewById(R.id.tvName);
        tvBubble3 = llBubbleTab3.findViewById(R.id.tvName);
        tvBubble1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvBubble2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvBubble3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        tvBubble1.setText("Pool");
        tvBubble2.setText("Excluded");
        tvBubble3.setText("Liked");

        mWhiteLoaded = mContext.getColor(R.color.fscLineStar_white);
        mGrayLoaded = mContext.getColor(R.color.v95_gray3);

        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getControlNormalColorFromTheme(mContext), llBubbleParent);

        // Starts with the first tab highlighted, which matches the default mTopTabSelected of 0.
        BottomDrawerHelper.handleBubbleTabSelect(0, llBubbleTab1, llBubbleTab2, llBubbleTab3, null, vDivider1, vDivider2, null);

        rv = mBaseView.findViewById(R.id.recyclerViewAll);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false);
        // The spinner stays up and the list stays hidden until dObjectOnFinishedDeploy has
        // attached the adapter and filled it. That method swaps their visibility.
        loadingDialog.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        rv.setLayoutManager(mLayoutManager);
        // The adapter is created here, before the deploy callbacks run, because
        // initExposureButtons and getMatchingExposure read its items.
        mPlayerExposureAdapter = new PlayerExposureAdapter(mContext, sportPeriod);

        show();
    }

    /**
     * Builds the horizontal position strip and selects its starting entry. A filter already stored
     * in PlayerDatabase wins; otherwise the first entry is used, and it stays null when the list
     * is empty.
     */
    private void handlePositions()
    {
        LinearLayout llPositions = getLayoutPositions();
        RecyclerView rvPositions = llPositions.findViewById(R.id.rvPositions);

        posAdapter = new PositionRecylcerAdapter(null, mContext);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false);
        rvPositions.setLayoutManager(mLayoutManager);
        rvPositions.setAdapter(posAdapter);

        posFilter = PlayerDatabase.getInstance().getPositionFilter();
        PositionFilter firstSelectedFilter = null;
        posFilters = new ArrayList<>();

        SlateJson selSlate = sportPeriod.getSelectedSlate();
        if (selSlate != null && selSlate.getIsTieredMode())
        {
            PositionFilter posAll = new PositionFilter();
            posAll.mPositionName = "ALL";
            posAll.mFilterText = "ALL";
            posFilters.add(posAll);

            // The tier count starts at 1, so the strip always holds at least ALL and T1. For
            // example, players in tiers 1, 3 and 2 give a maxTier of 3 and the entries ALL, T1,
            // T2, T3.
            int maxTier = 1;
            List<SalaryInfo> salInfoTieredList = sportPeriod.getSalaryListForSlate(selSlate, true);
            for (SalaryInfo salInfo : salInfoTieredList)
                maxTier = Math.max(salInfo.getTier(), maxTier);

            for (int i=1;i<=maxTier;i++)
            {
                PositionFilter pf = new PositionFilter();
                pf.mPositionName = String.format("T%d", i);
                pf.mFilterText = pf.mPositionName;
                posFilters.add(pf);
            }
        }
        else
        {
            posFilters = sportPeriod.getSportDescription().getPositionFilters();
        }

        if (posFilters.size() > 0)
            firstSelectedFilter = posFilters.get(0);

        if (posFilter == null)
            posFilter = firstSelectedFilter;

        positionChangedCallback = new PositionRecylcerAdapter.PositionChangedCallback()
        {
            @Override
            public void onPositionChanged(PositionFilter filter)
            {
                // The position is stored locally and pushed to the dialog object, and then a
                // sort-mode update is requested so that the display is recomputed with the new
                // filter.
                String selectedMode = filter.mFilterText;
                PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                String modeString = sortMode.getDescription();
                if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced)
                {
                    // advanced sorting.
                    PeriodMatchupDataJson sortInfoJson = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    int sortColumnName = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    String dbMode = sortInfoJson != null ? sortInfoJson.Name : null;
                    if (sortInfoJson != null && dbMode == null)
                        dbMode = sortMode.getDescription();
                }

                posFilter = filter;

                // update the display based upon the filter.
                getDialogObject().setPositionFilter(filter);
                getDialogObject().onPDSortModeUpdated();
            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> posFilters)
            {

            }
        };
        // The same callback instance is reused by the Filters sheet in handleFilterButton, so a
        // position picked in either place updates posFilter in the same way.
        posAdapter.setCustomPositionManager(positionChangedCallback, posFilter);

        posAdapter.setItems(posFilters);
        if (posFilters.size() > 0)
        {
            int spacing = (int)UtilityHelper.convertDpToPixel(10f,mContext);
            // Each entry gets the sheet width minus 10dp, and setAllVisibleAtOnce is also turned
            // on for the adapter.
            int newItemSize = getSheetWidth() - spacing;

            posAdapter.setAllVisibleAtOnce(true);
            posAdapter.setSingleElementSize(newItemSize);

        }
        posAdapter.notifyDataSetChanged();

        // The strip is hidden when the adapter reports two items or fewer. In tiered mode that
        // means ALL plus a single tier, because there is nothing useful to switch between.
        if (posAdapter.getItemCount() <= 2)
        {
            rvPositions.setVisibility(View.GONE);
            llPositions.setVisibility(View.GONE);
        }
        else
        {
            rvPositions.setVisibility(View.VISIBLE);
            llPositions.setVisibility(View.VISIBLE);
        }
    }

    private void handleInfoButton()
    {
        LinearLayout llLeftButton = getTopFilterButton();
        llLeftButton.setVisibility(View.VISIBLE);
        ImageView ivInfo = llLeftButton.findViewById(R.id.ivLeft);
        String caption = "     ";
        BottomDrawerHelper.populateSharedTopcontrol((Activity)mContext, llLeftButton, caption, R.drawable.v95_icon_info, null, 0, null, 0, 0);
        final int infoColor = UtilityHelper.getColor2ResourceId(mContext);
        UtilityHelper.ApplyColorFilter(mContext, infoColor, ivInfo);

    }

    /**
     * Opens the shared general filter sheet with the current position data and the dialog's
     * filter. Position changes made there come back through positionChangedCallback.
     */
    private void handleFilterButton()
    {
        LinearLayout llRightButton2 = getTopRightButton2();
        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity) mContext, llRightButton2, "Filters", 0, null, 0, null, 0, 0, 50);
        llRightButton2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                BottomDrawerHelper.showGeneralFilter((Activity)mContext,positionChangedCallback,
                        posFilter, posFilters, getDialogObject().getCurrentFilter(), getDialogObject());
            }
        });
    }

    /**
     * Labels the sort button with the selected advanced sort's name, or else the sort mode's
     * description, and falls back to "Sort" only when both are null.
     * dObjectOnPlayerDatabaseUpdateSort calls it again so the caption follows the current mode.
     */
    private void handleSortButton()
    {
        LinearLayout llRightButton = getTopRightButton();

        PlayerDatabase.PlayerSortMode sortMode = getDialogObject().getCurrentFilter().mSortMode;
        PeriodMatchupDataJson dbSortInfo = PlayerDatabase.getInstance().getSelectedAdvancedSortMode(getDialogObject().getCurrentFilter().mAdvancedSortMode);
        String dbName = dbSortInfo != null ? dbSortInfo.Name : null;
        if (dbName == null)
            dbName = sortMode.getDescription();

        String sortTabName = "Sort";
        if (dbName != null)
            sortTabName = dbName;

        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity)mContext, llRightButton, sortTabName, R.drawable.v95_icon_sort, null, 0, null, 0, 0, 50);

        llRightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                BottomDrawerHelper.showSortOptions((Activity)mContext, false, getDialogObject());
            }
        });
    }

/**
 * Returns the players shown for one tab. Tab 0 takes the whole slate, tab 1 takes players whose
 * locked max exposure is 0, and tab 2 takes liked players. Any other index starts from an empty
 * list. The result then passes the dialog's current filter and loses every player whose team the
 * dialog marks as excluded.
 */
private List<SalaryInfo> getTabSalaryList(int tab)
{
    List<SalaryInfo> tabSalList = new ArrayList<>();

    switch (tab)
    {
        case 0:
        {
            tabSalList.addAll(slateSalaryList);
            break;
        }
        case 1:
        {
            for (SalaryInfo s : slateSalaryList)
            {
                if (s.getLockedMaxExp() == 0)
                    tabSalList.add(s);
            }
            break;
        }
        case 2: // players i've liked
        {
            for (SalaryInfo s : slateSalaryList)
            {
                if (s.getPlayerLove())
                    tabSalList.add(s);
            }
            break;
        }
    }

    List<SalaryInfo> filtSalList = new ArrayList<>();
    // updateFilterOnAdapter fills the empty filtSalList from tabSalList using the current filter,
    // so the tab selection is applied first and the filter second.
    sportPeriod.updateFilterOnAdapter(filtSalList, getDialogObject().getCurrentFilter(),sportPeriod.getSport(),false,tabSalList);


    // Matches are gathered first and removed afterwards, because removing from filtSalList while
    // the for-each loop is iterating over it would throw ConcurrentModificationException.
    List<SalaryInfo> toBeRemoved = new ArrayList<>();
    for (SalaryInfo sal : filtSalList)
    {
        if (getDialogObject().isTeamExcluded(sal.getPlayerTeamId()))
            toBeRemoved.add(sal);
    }

    if (toBeRemoved.size() > 0)
        filtSalList.removeAll(toBeRemoved);

    return filtSalList;
}

/**
 * Single refresh path for the list. The order matters: updateExposureButtons reads the adapter's
 * items, so it must run after setItems or it would show the previous tab's exposure.
 */
private void updatePlayerList()
{
    List<SalaryInfo> tabList = getTabSalaryList(mTopTabSelected);

    sortSalaryList(tabList);
    mPlayerExposureAdapter.setItems(tabList);
    updateTabText();
    updateExposureButtons();
}

/**
 * Uses the advanced comparator when an advanced sort entry exists for the filter's mode, ordering
 * by the filter's advanced sort column. Otherwise it falls back to the manual sort for the current
 * sort mode. An empty list is left untouched.
 */
private void sortSalaryList(List<SalaryInfo> items)
{
    PlayerDatabase.PlayerSortMode sortMode = getDialogObject().getCurrentFilter().mSortMode;
    PeriodMatchupDataJson pastMatchupDataJson = PlayerDatabase.getInstance().getSelectedAdvancedSortMode(getDialogObject().getCurrentFilter().mAdvancedSortMode);
    int sortCol = getDialogObject().getCurrentFilter().mAdvancedSortCol;

    if (items.size() > 0)
    {
        if (pastMatchupDataJson != null)
        {
            Collections.sort(items, new SortByAdvanced(pastMatchupDataJson, sortCol));
        }
        else
        {
            PlayerDatabase.getInstance().sortByManual(items, sortMode);
        }
    }
}

/**
 * Each count runs the full tab filter again, so the counts match what each tab would show under
 * the current filter and team exclusions. For example, 40 filtered players with 3 of them at
 * exposure 0 give "Pool (40)" and "Excluded (3)".
 */
private void updateTabText()
{
    tvBubble1.setText("Pool");
    tvBubble2.setText("Excluded");
    tvBubble3.setText("Liked");

    List<SalaryInfo> tab1List = getTabSalaryList(0);
    List<SalaryInfo> tab2List = getTabSalaryList(1);
    List<SalaryInfo> tab3List = getTabSalaryList(2);

    tvBubble1.setText(String.format("Pool (%d)", tab1List.size()));
    tvBubble2.setText(String.format("Excluded (%d)", tab2List.size()));
    tvBubble3.setText(String.format("Liked (%d)", tab3List.size()));
}

/**
 * All three tabs follow the same pattern: give haptic feedback, move the highlight, store the
 * index, and then rebuild the list for that tab.
 */
private void initializeTabs()
{
    llBubbleTab1.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            VibrationHelper.vibratePhone(mContext);

            BottomDrawerHelper.handleBubbleTabSelect(0, llBubbleTab1, llBubbleTab2, llBubbleTab3, null, vDivider1, vDivider2, null);
            mTopTabSelected = 0;
            updatePlayerList();
        }
    });

    llBubbleTab2.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            VibrationHelper.vibratePhone(mContext);

            BottomDrawerHelper.handleBubbleTabSelect(1, llBubbleTab1, llBubbleTab2, llBubbleTab3, null, vDivider1, vDivider2, null);
            mTopTabSelected = 1;
            updatePlayerList();
        }
    });

    llBubbleTab3.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            VibrationHelper.vibratePhone(mContext);

            BottomDrawerHelper.handleBubbleTabSelect(2, llBubbleTab1, llBubbleTab2, llBubbleTab3, null, vDivider1, vDivider2, null);
            mTopTabSelected = 2;

            updatePlayerList();
        }
    });
}

/**
 * Wires the controls in the order the dialog object deploys them. updateExposureButtons runs last
 * so the exposure control is drawn after its listeners are attached.
 */
@Override
public void dObjectOnBeginDeploy()
{
    handleFilterButton();
    handleSortButton();
    handlePositions();
    initializeTabs();
    initExposureButtons();
    updateExposureButtons();
}

@Override
public void dObjectOnFinishedDeploy()
{
    // The list is given the display height minus 53dp, which leaves room for the short header
    // section.
    int shortHeadersHeight = (int)UtilityHelper.convertDpToPixel(53, mContext);
    int longHeadersHeight = (int)UtilityHelper.convertDpToPixel(95, mContext);

    // hardcode the tab section.
    FrameLayout.LayoutParams mRecyclerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mDisplayHeight - shortHeadersHeight);

    mPlayerExposureAdapter.setCallback(new PlayerExposureAdapter.ViewClickedInterface()
    {
        @Override
        public void onViewClicked() { }

        @Override
        public void onExposureValueUpdated(int exposureValue, SalaryInfo salInfo)
        {
            // Values from the adapter are clamped to the range 0..100, so 120 becomes 100 and -5
            // becomes 0. The list is refreshed even when salInfo is null.
            int newMaxExposure = exposureValue;

            if (newMaxExposure < 0)
                newMaxExposure = 0;

            if (newMaxExposure > 100)
                newMaxExposure = 100;

            if (salInfo != null)
            {
                // correct the salary struct here
                PlayerDatabase.getInstance().setMaxExpLock(salInfo, newMaxExposure, true);
                UtilityHelper.showCustomToast(mContext, "Exposure Set!");
            }

            updatePlayerList();
        }

        @Override
        public void onStatsPopulated(List<StatInfo> poolPlayerStatList, List<String> inMatchupList)
        {

        }

        @Override
        public int headerScrollAmount()
        {
            return 0;
        }

        @Override
        public void onStatRecyclerViewCreated(RecyclerView rv)
        {

        }
    });

    // The adapter is attached only here, after its callback has been set, and updatePlayerList
    // fills it before the spinner is replaced by the list.
    rv.setLayoutParams(mRecyclerLayoutParams);
    rv.setAdapter(mPlayerExposureAdapter);
    updatePlayerList();
    loadingDialog.setVisibility(View.GONE);
    rv.setVisibility(View.VISIBLE);
}

@Override
public void dObjectOnPlayerDatabaseUpdateSort()
{
    // Re-applies the stored position to the strip, rebuilds the list under the new sort, and
    // refreshes the sort caption.
    posAdapter.setSelectedFilter(posFilter);
    posAdapter.notifyDataSetChanged();
    updatePlayerList();
    handleSortButton();
}

@Override
public void dObjectOnOtherDialogDismissed()
{
    updatePlayerList();
}

/**
 * The search text becomes the dialog's name filter, and the list is then rebuilt so that tab
 * counts and exposure buttons reflect the search.
 */
@Override
public void dObjectOnSearchStringProcessed(String searchString)
{
    getDialogObject().setNameFilter(searchString);
    updatePlayerList();
}

/**
 * Shows the shared exposure of the visible players. The exclude icon turns red only when every
 * player sits at 0, and the centre label reads "-" when the values differ, or for example "25%"
 * when all are at 25.
 */
private void updateExposureButtons()
{
    int matchingValue = getMatchingExposure();

    int iconColor = 0;
    if (matchingValue == 0)
        iconColor = mContext.getColor(R.color.v95_red);

    BottomDrawerHelper.populateSharedTopcontrolOutlineIconOnly((Activity) mContext, buttonOverallExposureExclude, R.drawable.v95_icon_exlude, iconColor, 40);
    String value = matchingValue == -1 ? "-" : String.format("%d%%", matchingValue);
    String description = "Max Exposure";
    BottomDrawerHelper.populateSharedTopcontrolIncrementOutline((Activity) mContext, buttonOverallExposure, value, description, R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, 350);
}

private void initExposureButtons()
{
    // The centre area opens the adjust-exposures list for the players currently shown, passing
    // their shared exposure, or -1 when they differ.
    this.llExposureCenter.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            List<SalaryInfo> poolItems = mPlayerExposureAdapter != null ? mPlayerExposureAdapter.getItems() : null;
            BottomDrawerHelper.showAdjustExposuresList((Activity) mContext, poolItems, getMatchingExposure());
        }
    });
    this.llExposureInc.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            boolean propertyChanged = false;
            SalaryInfo lastChangedItem = null;

            // Steps the shared exposure up by 25 and caps it at 100. For example, mixed values
            // jump to 50, 50 becomes 75, and 75 or 100 becomes 100. Players already at the target
            // are skipped.
            int newExposureValue = getMatchingExposure();

            if (newExposureValue == -1)
                newExposureValue = 50;
            else
            {
                newExposureValue = newExposureValue + 25;
                if (newExposureValue >= 100)
                    newExposureValue = 100;
            }

            if (newExposureValue >= 0 && newExposureValue <= 100)
            {
                if (mPlayerExposureAdapter != null)
                {
                    List<SalaryInfo> mItems = mPlayerExposureAdapter.getItems();
                    if (mItems != null)
                    {
                        for (SalaryInfo salInfo : mItems) // apply the new exposure to all players.
                        {
                            if (salInfo.getLockedMaxExp() != newExposureValue)
                            {
                                PlayerDatabase.getInstance().setMaxExpLock(salInfo, newExposureValue, false);
                                propertyChanged = true;
                                lastChangedItem = salInfo;
                            }
                        }
                    }
                }
            }
            if (propertyChanged)
            {
                // Each changed player is first written with the flag false, and then the last one
                // is written again with true. The flagged form of setMaxExpLock therefore runs
                // once per batch instead of once per player.
                if (lastChangedItem != null)
                    PlayerDatabase.getInstance().setMaxExpLock(lastChangedItem, newExposureValue, true);

                mPlayerExposureAdapter.notifyDataSetChanged();
                updatePlayerList();
            }
        }
    });
    this.llExposureDec.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            boolean propertyChanged = false;
            SalaryInfo lastChangedItem = null;

            // Steps the shared exposure down by 25 with a floor of 0. For example, mixed values
            // become 50, 50 becomes 25, and 25 or 0 becomes 0.
            int newExposureValue = getMatchingExposure();

            if (newExposureValue == -1)
                newExposureValue = 50;
            else
            {
                int exposureDec = newExposureValue - 25;
                if (exposureDec <= 0)
                    newExposureValue = 0;
                else
                {
                    newExposureValue = newExposureValue - 25;
                }
            }

            if (newExposureValue >= 0 && newExposureValue <= 100)
            {
                // decrementing exposure can take a value of none.

                if (mPlayerExposureAdapter != null)
                {
                    List<SalaryInfo> mItems = mPlayerExposureAdapter.getItems();
                    if (mItems != null)
                    {
                        for (SalaryInfo salInfo : mItems) // apply the new exposure to all players.
                        {
                            if (salInfo.getLockedMaxExp() != newExposureValue)
                            {
                                PlayerDatabase.getInstance().setMaxExpLock(salInfo, newExposureValue, false);
                                propertyChanged = true;
                                lastChangedItem = salInfo;
                            }
                        }
                    }
                }
            }
            if (propertyChanged)
            {
                if (lastChangedItem != null)
                    PlayerDatabase.getInstance().setMaxExpLock(lastChangedItem, newExposureValue, true);
                mPlayerExposureAdapter.notifyDataSetChanged();
                updatePlayerList();
            }
        }
    });

    // Toggles the whole visible list between fully excluded and fully allowed. When every player
    // is already at 0, they all go to 100; in any other case, including mixed values, they all go
    // to 0.
    this.buttonOverallExposureExclude.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                boolean propertyChanged = false;
                SalaryInfo lastChangedItem = null;

                int matchingExposure = getMatchingExposure();
                int newExposureValue = 0;

                // toggle between fully excluded and fully included
                if (matchingExposure == 0)
                    newExposureValue = 100;


                if (newExposureValue >= 0 && newExposureValue <= 100)
                {
                    if (mPlayerExposureAdapter != null)
                    {
                        List<SalaryInfo> mItems = mPlayerExposureAdapter.getItems();
                        if (mItems != null)
                        {
                            for (SalaryInfo salInfo : mItems) // apply the new exposure to all players.
                            {
                                if (salInfo.getLockedMaxExp() != newExposureValue)
                                {
                                    PlayerDatabase.getInstance().setMaxExpLock(salInfo, newExposureValue, false);
                                    propertyChanged = true;
                                    lastChangedItem = salInfo;
                                }
                            }
                        }
                    }
                }

                if (propertyChanged)
                {
                    if (lastChangedItem != null)
                        PlayerDatabase.getInstance().setMaxExpLock(lastChangedItem, newExposureValue, true);

                    mPlayerExposureAdapter.notifyDataSetChanged();
                    updatePlayerList();
                }
            }
            catch (Exception ignored)
            {

            }
        }
    });
}

/**
 * Returns the locked max exposure shared by every item in the adapter, or -1 when the items
 * differ, the list is empty, or there is no adapter or item list. For example, 50, 50, 50 gives
 * 50, while 50, 25 returns -1 as soon as 25 is reached.
 */
private int getMatchingExposure()
{
    int lastExposure = -1;
    int matchingValue = -1;

    if (mPlayerExposureAdapter != null)
    {
        List<SalaryInfo> mItems = mPlayerExposureAdapter.getItems();
        if (mItems != null)
        {
            for (SalaryInfo salInfo : mItems)
            {
                int curExposure = salInfo.getLockedMaxExp();
                if (lastExposure == -1)
                    lastExposure = curExposure;
                else
                {
                    if (lastExposure != curExposure)
                    {
                        matchingValue = -1;
                        return matchingValue;
                    }
                }
            }
        }
    }
    matchingValue = lastExposure;
    return matchingValue;
}

}
