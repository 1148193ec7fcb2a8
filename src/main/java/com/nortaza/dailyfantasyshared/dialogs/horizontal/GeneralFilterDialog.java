/*
 * Builds and runs a side-sheet filter panel for a player list. Its Normal tab holds summary rows
 * for sort, position, teams, salary, projection and several switches, and its Compound tab lists
 * saved group filter sets. Callers construct it, may call setShowPositions and
 * setCurrentPosFilters, then call initializeAndDisplay, which binds views, loads the saved filter
 * record for the current sport into parentFilter, builds two adapters and registers callbacks
 * before showing the sheet. When a FilterOptionsJson is supplied, most values are read from and
 * written to the sheet's own DialogObject; when it is null, the global PlayerDatabase singleton is
 * used instead. Group sets are created, imported from clipboard JSON, exported, toggled and
 * deleted through listeners that keep parentFilter, mFilterOptions and the database in step.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupSetAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * State lives in fields shared by the view listeners and the dialog callbacks. Values set by the
 * constructor and the two setters must be in place before initializeAndDisplay reads them.
 */
public class GeneralFilterDialog extends CustomSideSheet
{
    /**
     * Read only by handleInitialUIState, so it must be set before initializeAndDisplay. When
     * false, the position, custom stat and compound rows are hidden.
     */
    private boolean mShowPositions = true;

    /**
     * Theme colors are resolved once in the constructor. White and gray are passed to every
     * tab-highlight call.
     */
    int mLoadedColorWhite = 0;
    int mLoadedColorGray = 0;
    int mLoadedColor4 = 0;
    int mAccentColorId = 0;
    int mColor4Id = 0;
    int mLightRedColorId = 0;
    Resources mResources = null;
    /**
     * System clipboard service fetched in the constructor. Import paths read group sets from it as
     * JSON, and the export path writes them to it.
     */
    ClipboardManager clipboard = null;
    /**
     * Starts empty and is overwritten with the clipboard text on each import attempt.
     */
    String pasteData = null;
    /**
     * This sheet's own dialog object, assigned at the start of initializeAndDisplay. Nearly every
     * method dereferences it, so none of them may run before that point.
     */
    DialogObject mDialog = null;
    /**
     * Optional dialog passed in through setCurrentPosFilters. Its excluded and whitelisted team
     * sets are handed to this sheet's filter object.
     */
    DialogObject mParentDialog = null;
    SportPeriod mSportPeriod = null;
    SlateJson mSelectedSlate = null;
    /**
     * Non-null selects per-dialog mode and null selects global PlayerDatabase mode. The ternaries
     * throughout handleCalculations branch on this.
     */
    FilterOptionsJson mFilterOptions = null;
    /**
     * Position list from the caller. When it is non-null, the adapter is built with it and
     * handleCalculations does not replace the adapter's items.
     */
    List<PositionFilter> mCurrentPosFilters = null;
    PositionFilter mCurrentFilter = null;
    /**
     * When set, position changes are forwarded here instead of being written to PlayerDatabase.
     */
    PositionRecylcerAdapter.PositionChangedCallback mParentPosCallback = null;

    PositionRecylcerAdapter posAdapter = null;
    FilterGroupSetAdapter statFilterAdapter = null;

    /**
     * Only resolves colors, resources and the clipboard, and stores the options. No views exist
     * yet, so all view work waits for initializeAndDisplay.
     */
    public GeneralFilterDialog(Context context, FilterOptionsJson filterOptions)
    {
        super(context);

        mLoadedColor4 = UtilityHelper.getColor4FromTheme(mContext);
        mAccentColorId = UtilityHelper.getAccentColorResourceId(mContext);
        mColor4Id = UtilityHelper.getColor4ResourceId(mContext);
        mLightRedColorId = UtilityHelper.getColorLightRedResourceId(mContext);
        mLoadedColorWhite = mContext.getColor(R.color.fscLineStar_white);
        mLoadedColorGray = mContext.getColor(R.color.v95_gray3);
        mResources = mContext.getResources();
        mFilterOptions = filterOptions;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        pasteData = "";

    }

    /**
     * View references filled by initUIAssignments. They stay null until initializeAndDisplay runs.
     */
    LinearLayout llFilterSelection;
    LinearLayout llitemStatFilterName2Parent;
    LinearLayout llitemStatFilterNameParent;
    RecyclerView recyclerMatchupFilters;
    LinearLayout itemStatFilterName;
    LinearLayout itemStatFilterName2;
    LinearLayout llCustomizeSection;
    LinearLayout llSortTabs;
    LinearLayout llTab1;
    LinearLayout llTab2;
    TextView tvName1;
    TextView tvName2;
    View vHighlight1;
    View vHighlight2;
    ScrollView svNormalFilters;
    LinearLayout llNormalFilters;
    LinearLayout llCompoundFilters;
    LinearLayout itemSort;
    LinearLayout itemPos;
    LinearLayout itemAdjOnly;
    LinearLayout itemInjured;
    LinearLayout itemTeam;
    LinearLayout itemSalary;
    LinearLayout itemProj;
    LinearLayout itemAdv;
    LinearLayout itemCustom;
    LinearLayout itemCompoundFilter;
    RecyclerView recylcerPositions;

    /**
     * Every lookup starts from mDialog's base view, so mDialog must already be set. Both tabs use
     * the same child ids, so their title and highlight views are looked up inside each tab. The
     * position RecyclerView and the compound-filter views are looked up inside their own
     * containers.
     */
    private void initUIAssignments()
    {
        View customView = mDialog.getBaseView();
        llNormalFilters = customView.findViewById(R.id.llNormalFilters);
        svNormalFilters = customView.findViewById(R.id.svNormalFilters);
        llCompoundFilters = customView.findViewById(R.id.llCompoundFilters);
        llSortTabs = customView.findViewById(R.id.llSortTabs);
        llTab1 = customView.findViewById(R.id.llSimpleTab);
        llTab2 = customView.findViewById(R.id.llAdvancedTab);
        tvName1 = llTab1.findViewById(R.id.tvName);
        tvName2 = llTab2.findViewById(R.id.tvName);
        vHighlight1 = llTab1.findViewById(R.id.vHighlight);
        vHighlight2 = llTab2.findViewById(R.id.vHighlight);

        itemSort = customView.findViewById(R.id.itemSort);
        itemPos = customView.findViewById(R.id.itemPos);
        itemTeam = customView.findViewById(R.id.itemTeam);
        itemSalary = customView.findViewById(R.id.itemSalary);
        itemProj = customView.findViewById(R.id.itemProj);
        itemAdjOnly = customView.findViewById(R.id.itemAdjOnly);
        itemInjured = customView.findViewById(R.id.itemInjured);
        itemAdv = customView.findViewById(R.id.itemAdv);
        itemCustom = customView.findViewById(R.id.itemCustom);
        itemCompoundFilter = customView.findViewById(R.id.itemCompoundFilter);
        recylcerPositions = itemPos.findViewById(R.id.rvBottom);
        recyclerMatchupFilters = llCompoundFilters.findViewById(R.id.recyclerMatchupFilters);
        llFilterSelection = llCompoundFilters.findViewById(R.id.llFilterSelection);
        llCustomizeSection = llCompoundFilters.findViewById(R.id.llCustomizeSection);
        itemStatFilterName = llCompoundFilters.findViewById(R.id.itemStatFilterName);
        itemStatFilterName2 = llCompoundFilters.findViewById(R.id.itemStatFilterName2);
        llitemStatFilterName2Parent = llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
        llitemStatFilterNameParent = llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);
    }

    private void initListeners()
    {
        // Normal tab: shows both normal-filter containers, hides the compound list and highlights
        // tab index 0.
        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                VibrationHelper.vibratePhone(mContext);
                llNormalFilters.setVisibility(View.VISIBLE);
                svNormalFilters.setVisibility(View.VISIBLE);
                llCompoundFilters.setVisibility(View.GONE);
                BottomDrawerHelper.handleTabHightlight(0, mLoadedColorWhite, mLoadedColorGray,
                        vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);

            }
        });

        // Compound tab: the inverse of the Normal tab handler, highlighting index 1.
        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                VibrationHelper.vibratePhone(mContext);
                llNormalFilters.setVisibility(View.GONE);
                svNormalFilters.setVisibility(View.GONE);
                llCompoundFilters.setVisibility(View.VISIBLE);
                BottomDrawerHelper.handleTabHightlight(1, mLoadedColorWhite, mLoadedColorGray,
                        vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);

            }
        });

        // Create-new row. The new set is added to the saved record, then made the only active set
        // in mFilterOptions, persisted and shown in the list, and only then opened in the group
        // editor. The name counts the saved sets, so with two saved sets it becomes "New Filter
        // #3". Its TimeCreated is the value that initializeAndDisplay later uses to match the
        // active set to its saved copy.
        llitemStatFilterNameParent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                VibrationHelper.vibratePhone(mContext);
                FilterGroupSetJson item = new FilterGroupSetJson();
                item.TimeCreated = System.currentTimeMillis();
                item.Name = String.format("New Filter #%d", parentFilter.mGroupFilters.size() + 1);
                parentFilter.addMatchupFilterGroup(item, false);
                mFilterOptions.mGroupFilters.clear();
                mFilterOptions.addMatchupFilterGroup(item, false);
                SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                statFilterAdapter.setFilters(parentFilter.mGroupFilters);
                statFilterAdapter.notifyDataSetChanged();
                BottomDrawerHelper.showFilterGroups((Activity)mContext, mDialog, item, mFilterOptions, false);
            }
        });

        // Import row, with the same logic as the Import branch of onFilterSelectRequest. Only the
        // first clip item is read. Any exception while parsing or applying the JSON ends in the
        // failure toast, including a parse that yields null, because the next line dereferences
        // the result.
        llitemStatFilterName2Parent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                VibrationHelper.vibratePhone(mContext);
                if (!clipboard.hasPrimaryClip())
                {
                    UtilityHelper.showCustomToast(mContext, "Filter data not found");
                }
                else
                {
                    ClipData abc = clipboard.getPrimaryClip();
                    ClipData.Item item = abc.getItemAt(0);
                    pasteData = String.valueOf(item.getText());
                    try
                    {
                        Gson gson = new Gson();
                        FilterGroupSetJson newSet = gson.fromJson(pasteData, new TypeToken<FilterGroupSetJson>(){}.getType());
                        // A fresh TimeCreated keeps an imported set distinct from the set it was
                        // exported from, since sets are matched by that value.
                        newSet.TimeCreated = System.currentTimeMillis();
                        newSet.Name = newSet.Name + " [Imported]";
                        parentFilter.addMatchupFilterGroup(newSet, false);
                        mFilterOptions.mGroupFilters.clear();
                        mFilterOptions.addMatchupFilterGroup(newSet, false);
                        SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                        statFilterAdapter.setFilters(parentFilter.mGroupFilters);
                        statFilterAdapter.notifyDataSetChanged();

                        UtilityHelper.showCustomToast(mContext, "Filter Import Success");
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.showCustomToast(mContext, "Filter Import Failed");
                    }
                }
            }
        });
    }

    /**
     * Has an effect only if called before initializeAndDisplay, which reads the flag once.
     */
    public void setShowPositions(boolean showPositions)
    {
        mShowPositions = showPositions;
    }

    /**
     * Recomputes the text of every summary row, rewires the switches and refreshes both adapters.
     * Each value comes from mDialog in per-dialog mode or from PlayerDatabase in global mode. It
     * uses posAdapter, statFilterAdapter and parentFilter, which exist only after
     * initializeAndDisplay. It is reached only through the callbacks registered in initCallbacks.
     */
    private void handleCalculations(){
        int minSal = mSportPeriod.getMinSalary(mSelectedSlate);
        int maxSal = mSportPeriod.getMaxSalary(mSelectedSlate);
        int sFilteredMax = mFilterOptions != null ? mDialog.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();
        int sFilteredMin = mFilterOptions != null ? mDialog.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();

        // A bound counts as narrowed only when it lies strictly inside the slate range. With a
        // slate range of 3000 to 10000: a filter of 4000 to 8000 gives "$4000 - $8000", a max of
        // 8000 alone gives "Up to $8000", a min of 4000 alone gives "$4000 - $10000", and an
        // untouched filter gives "$3000 - $10000".
        boolean isMaxSalExceeded = sFilteredMax < maxSal;
        boolean isMinSalExceeded = sFilteredMin > minSal;

        String salaryText;
        if (isMinSalExceeded && isMaxSalExceeded)
            salaryText = String.format("$%d - $%d", sFilteredMin, sFilteredMax);
        else if (isMaxSalExceeded)
            salaryText = String.format("Up to $%d", sFilteredMax);
        else if (isMinSalExceeded)
            salaryText = String.format("$%d - $%d", sFilteredMin, maxSal);
        else
            salaryText = String.format("$%d - $%d", minSal, maxSal);

        // Stays null in per-dialog mode. The same variable later picks the adapter's default
        // selection.
        PositionFilter filter = null;
        String positionText = "All";
        // In global mode the text comes from PlayerDatabase's position filter, because the inner
        // ternary sees mFilterOptions as null here. In per-dialog mode it comes from
        // mCurrentFilter. Both fall back to "All" when no text is present.
        if (mFilterOptions == null)
        {
            filter = mFilterOptions != null ? mDialog.getPositionFilter() : PlayerDatabase.getInstance().getPositionFilter();
            if (filter != null && filter.getFilterText() != null)
                positionText = filter.getFilterText();
        }
        else
        {
            if (mCurrentFilter != null && mCurrentFilter.getFilterText() != null)
                positionText = mCurrentFilter.getFilterText();
        }

        // The projection ceiling is 1.5 times the slate's maximum projection, truncated to int, so
        // a maximum of 41.0 gives 61. With that ceiling, a filter of 10 to 50 shows "10 - 50", 0
        // to 50 shows "0 - 50", and 10 to 61 shows "10 - 61".
        int estProjMax = (int)(mSportPeriod.getMaxProjection(mSelectedSlate) * 1.5);
        int projFilterMax = mFilterOptions != null ? mDialog.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();
        int projFilterMin = mFilterOptions != null ? mDialog.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();

        boolean isMaxProjExceeded = projFilterMax < estProjMax;
        boolean isMinProjExceeded = projFilterMin > 0;

        String projectionText;
        if (isMinProjExceeded && isMaxProjExceeded)
            projectionText = String.format("%d - %d", projFilterMin, projFilterMax);
        else if (isMaxProjExceeded)
            projectionText = String.format("%d - %d", 0, projFilterMax);
        else if (isMinProjExceeded)
            projectionText = String.format("%d - %d", projFilterMin, estProjMax);
        else
            projectionText = String.format("%d - %d", 0, estProjMax);

        // The sort description comes from the options' own sort mode in per-dialog mode and from
        // the global sort mode otherwise.
        String sortText = (mFilterOptions != null ? mFilterOptions.mSortMode : PlayerDatabase.getInstance().getSortMode()).getDescription();

        // The custom and compound counts are read from PlayerDatabase in both modes. Any positive
        // group count shows "On".
        String customText = String.format("%d Active", PlayerDatabase.getInstance().getActiveStatFiltersCount());
        int groupFiltersCount = PlayerDatabase.getInstance().getGroupFiltersCount();
        String groupCompoundText = String.format("%s", groupFiltersCount > 0 ? "On" : "Off");

        // Per-dialog mode counts the dialog's own excluded set, while global mode asks the sport
        // period. With three excluded teams, the first named Alpha, the text is "Exclude:
        // Alpha+2".
        int excludedTeamCount = mFilterOptions != null ? mDialog.getExcludedTeams().size() : mSportPeriod.getTeamsExcludedCount(true);
        String firstExcludedTeamName = mFilterOptions != null ? mSportPeriod.getFirstTeamsExcludedName(mDialog.getExcludedTeams()) : mSportPeriod.getFirstTeamsExcludedName(true);


        String teamsText;
        if (excludedTeamCount == 0)
        {
            teamsText = "All Included";
        }
        else
        {
            teamsText = String.format("Exclude: %s", firstExcludedTeamName);
            if (excludedTeamCount > 1)
                teamsText += String.format("+%d", excludedTeamCount - 1);
        }

        BottomDrawerHelper.configureSideItem(itemSort, true, false, "Sort", sortText, false, (Activity)mContext, false, 0, mFilterOptions, mDialog);
        BottomDrawerHelper.configureSideItem(itemPos, true, false, "Position", positionText, false, (Activity)mContext, mFilterOptions != null, 1, mFilterOptions, mDialog);
        // The team row receives mDialog only in per-dialog mode, and null otherwise.
        BottomDrawerHelper.configureSideItem(itemTeam, true, false, "Teams", teamsText, false, (Activity)mContext, false, 2, mFilterOptions, (mFilterOptions != null ? mDialog : null));
        BottomDrawerHelper.configureSideItem(itemSalary, true, false, "Salary", salaryText, false, (Activity)mContext, false, 3, mFilterOptions, mDialog);
        BottomDrawerHelper.configureSideItem(itemProj, true, false, "Projection", projectionText, false, (Activity)mContext, false, 4, mFilterOptions, mDialog);
        // Switch rows use the short overload, and their listeners are attached afterwards with the
        // current stored value as the initial state.
        BottomDrawerHelper.configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);

        // The linked-team switch appears only when the dialog asks for it. Toggling it rebuilds
        // the dialog's team sets and then signals salary-data and sort-mode updates on mDialog.
        if (mDialog != null && mDialog.isShowingMainTeamFilterToggle()){
            BottomDrawerHelper.configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, (Activity)mContext, false, 2, mFilterOptions, mDialog);
            CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    VibrationHelper.vibratePhone(mContext);
                    // Both team sets are cleared first. Turning the link off then leaves no
                    // exclusions, and turning it on fills the exclusions only from the sport
                    // period.
                    mDialog.getExcludedTeams().clear();
                    mDialog.getWhitelistedTeams().clear();
                    mDialog.setConnectedToMainTeamFilter(isChecked);
                    if (mDialog.isConnectedToMainTeamFilter())
                    {
                        mSportPeriod.grabExcludedTeamIds(mDialog.getExcludedTeams());
                    }

                    mDialog.onPDSalaryDataUpdated();
                    mDialog.onPDSortModeUpdated();
                }
            };

            // Outside per-dialog mode the switch starts off.
            boolean isChecked = mFilterOptions != null ? mDialog.isConnectedToMainTeamFilter() : false;
            BottomDrawerHelper.addSwitchListenerToSideItemBottomSection(itemTeam, listener, isChecked);
        }

        //Set listener for adjustments only switch
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                VibrationHelper.vibratePhone(mContext);
                if (mFilterOptions != null)
                    mDialog.setShowingAdjustmentsOnly(isChecked);
                else
                    PlayerDatabase.getInstance().setShowingAdjustmentsOnly(isChecked);
            }
        };

        // The initial state is read from the same store the listener writes to, so the switch and
        // the stored value agree when the row is built.
        boolean isChecked = mFilterOptions != null ? mDialog.getShowingAdjustmentsOnly() : PlayerDatabase.getInstance().getShowingAdjustmentsOnly();

        BottomDrawerHelper.addSwitchListenerToSideItem(itemAdjOnly, listener, isChecked);

        BottomDrawerHelper.configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);

        CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                VibrationHelper.vibratePhone(mContext);
                if (mFilterOptions != null)
                    mDialog.setExcludeInjuredPlayers(isChecked);
                else
                    PlayerDatabase.getInstance().setExcludeInjuredPlayers(isChecked);
            }
        };

        // Same pattern as the adjusted-only switch: the value is read from mDialog in per-dialog
        // mode and from PlayerDatabase otherwise.
        isChecked = mFilterOptions != null ? mDialog.getExcludeInjuredPlayers() : PlayerDatabase.getInstance().getExcludeInjuredPlayers();

        BottomDrawerHelper.addSwitchListenerToSideItem(itemInjured, listener2, isChecked);

        BottomDrawerHelper.configureSideItem(itemAdv, false, false, "Advanced Filters", "", false, (Activity)mContext, false, 5, mFilterOptions, mDialog);

        BottomDrawerHelper.configureSideItem(itemCustom, true, false, "Advanced Stat Filter", customText, false, (Activity)mContext, false, 6, mFilterOptions, mDialog);

        BottomDrawerHelper.configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", groupCompoundText, false, (Activity)mContext, false, 8, mFilterOptions, mDialog);

        // Tiered slates get a built list: "ALL", then T1 up to the highest tier found in the
        // slate's salary list. maxTier starts at 1, so T1 appears even when the salary list is
        // empty. Tiers 1, 3 and 2 give ALL, T1, T2, T3. Other slates use the sport's own position
        // filters.
        List<PositionFilter> list = new ArrayList<>();
        SportType sport = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;
        if(mSelectedSlate != null && mSelectedSlate.getIsTieredMode()){
            PositionFilter allFilt = new PositionFilter();
            allFilt.mPositionName = "ALL";
            allFilt.mFilterText = "ALL";
            list.add(allFilt);
            int maxTier = 1;
            List<SalaryInfo> salList = mSportPeriod.getSalaryListForSlate(mSelectedSlate, true);
            for(SalaryInfo sal : salList)
            {
                maxTier = Math.max(sal.getTier(), maxTier);
            }
            for(int i = 1; i <= maxTier; i++){
                PositionFilter filter2 = new PositionFilter();
                filter2.mPositionName = String.format("T%d", i);
                filter2.mFilterText = filter2.mPositionName;
                list.add(filter2);
            }
        }
        else{
            list = mSportPeriod.getSportDescription().getPositionFilters();
        }

        // The computed list is applied only when the caller supplied no list. The default
        // selection is the global filter in global mode, or the first list entry when that is
        // null. It is applied only when the caller gave no filter, so a caller's selection is
        // never replaced here.
        if (mCurrentPosFilters == null)
        {
            if (filter == null)
            {
                if (list.size() > 0)
                    filter = list.get(0);
            }

            posAdapter.setItems(list);

            if (mCurrentFilter == null)
                posAdapter.setSelectedFilter(filter);
        }

        posAdapter.notifyDataSetChanged();
        // Points the compound list at the saved group sets again, since a child editor may have
        // changed them.
        statFilterAdapter.setFilters(parentFilter.mGroupFilters);

    }

    /**
     * Resets the sheet to the Normal tab with the compound list hidden and the tabs labelled
     * Normal and Compound. The compound row is hidden in every case, and a false mShowPositions
     * also hides the position and custom rows. The create and import rows are titled in the
     * theme's color4.
     */
    private void handleInitialUIState() {
        llCompoundFilters.setVisibility(View.GONE);
        llSortTabs.setVisibility(View.VISIBLE);
        tvName1.setText("Normal");
        tvName2.setText("Compound");
        BottomDrawerHelper.handleTabHightlight(0, mLoadedColorWhite, mLoadedColorGray,
                vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
        itemCompoundFilter.setVisibility(View.GONE);

        recylcerPositions.setVisibility(View.VISIBLE);

        if (!mShowPositions)
        {
            itemPos.setVisibility(View.GONE);
            itemCustom.setVisibility(View.GONE);
            itemCompoundFilter.setVisibility(View.GONE);
        }

        llCustomizeSection.setVisibility(View.VISIBLE);
        itemStatFilterName.setVisibility(View.VISIBLE);
        itemStatFilterName2.setVisibility(View.VISIBLE);
        BottomDrawerHelper.configureSideItem(itemStatFilterName, false, false, "Create New Filter", "", false, false);
        BottomDrawerHelper.configureSideItem(itemStatFilterName2, false, false, "Import From Clipboard", "", false, false);
        ((TextView)itemStatFilterName.findViewById(R.id.tvTitle)).setTextColor(mLoadedColor4);
        ((TextView)itemStatFilterName2.findViewById(R.id.tvTitle)).setTextColor(mLoadedColor4);
        llFilterSelection.setVisibility(View.VISIBLE);

    }

    /**
     * Stores caller context that is read later. Call it before initializeAndDisplay, because at
     * that point the adapter is built from posFilters and the team sets are taken from
     * parentDialog.
     */
    public void setCurrentPosFilters(List<PositionFilter> posFilters, PositionFilter selectedPosFilter, PositionRecylcerAdapter.PositionChangedCallback callback, DialogObject parentDialog){
        mCurrentPosFilters = posFilters;
        mCurrentFilter = selectedPosFilter;
        mParentPosCallback = callback;
        mParentDialog = parentDialog;
    }

    /**
     * Saved filter record for the current sport, loaded in initializeAndDisplay. The create,
     * import, delete and dismiss paths change it and save it back through the DAO. Every
     * setFilters call on the compound list passes its mGroupFilters.
     */
    FilterOptionsJson parentFilter = null;

    /**
     * Order matters here. mDialog and its filter object must exist before views are looked up,
     * views before listeners, and adapters before callbacks, because the callbacks use posAdapter
     * and statFilterAdapter. Any exception is reported and skips show(), so the sheet is not
     * shown.
     */
    @Override
    public void initializeAndDisplay()
    {
        try
        {
            mDialog = getDialogObject();
            FilterOptionsJson filterOptions = mFilterOptions;
            // Without a parent dialog, null team sets are passed to setFilterObject.
            HashSet excludeTeams = mParentDialog != null ? mParentDialog.getExcludedTeams() : null;

            mDialog.setFilterObject(filterOptions, excludeTeams, mParentDialog != null ? mParentDialog.getWhitelistedTeams() : null);
            mSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            mSelectedSlate = mSportPeriod.getSelectedSlate();

            // Reads the saved filter record for version 2 and the current sport. The group list
            // and every later save use this record.
            parentFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, mSportPeriod.getSport());

            setBackButton(R.drawable.v95_icon_chevron_left);
            enableResetNestedSVSide();
            showBottomButton(true);
            setTitle("Filter");
            setBottomButtonText(String.format("Close"));

            initUIAssignments();
            handleInitialUIState(); // Set UI states to default layout
            initListeners();


            // Built from the caller's list, which may be null. In that case handleCalculations
            // supplies a computed list.
            posAdapter = new PositionRecylcerAdapter(mCurrentPosFilters, mContext);
            LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recylcerPositions.setLayoutManager(mLayoutManager2);
            recylcerPositions.setAdapter(posAdapter);

            statFilterAdapter = new FilterGroupSetAdapter();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerMatchupFilters.setAdapter(statFilterAdapter);
            recyclerMatchupFilters.setLayoutManager(mLayoutManager);

            // Only per-dialog mode passes the options to the adapter.
            if (mFilterOptions != null)
                statFilterAdapter.setFilterOverride(mFilterOptions);

            statFilterAdapter.setFilters(parentFilter.mGroupFilters);
            FilterGroupSetJson chosenGroupFilterSet = null;
            if (mFilterOptions != null && mFilterOptions.mGroupFilters.size() > 0)
                chosenGroupFilterSet = mFilterOptions.mGroupFilters.get(0);

            // Re-link the chosen group filter to the saved instance with the same creation time
            if (chosenGroupFilterSet != null) {
                // Example: if the active set has TimeCreated 1000 and the saved list holds a set
                // with that time, that saved object becomes the only active set, so edits to it
                // are seen through both lists. If no saved set matches, the active list is left
                // empty.
                mFilterOptions.mGroupFilters.clear();
                for (FilterGroupSetJson gf : parentFilter.mGroupFilters) {
                    if (gf.TimeCreated == chosenGroupFilterSet.TimeCreated) {
                        mFilterOptions.mGroupFilters.add(gf);
                        break;
                    }
                }
            }

            // Callbacks are registered only after both adapters exist, and show() comes last.
            initCallbacks();
            show();
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Registers the dialog callback, whose handlers refresh the summaries through
     * handleCalculations and persist group edits, then the position and group-set adapter
     * callbacks. Most dialog events are ignored.
     */
    private void initCallbacks()
    {
        mDialog.setCallback(new DialogObject.BottomDialogCallback()
        {
            @Override
            public void onBottomButtonSelected()
            {
                // The bottom button is labelled Close and only dismisses the sheet.
                dismiss();
            }

            @Override
            public void onDismissCompleted()
            {
            }

            @Override
            public void onPDSalaryDataUpdated()
            {
                handleCalculations();
            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList)
            {
                int numPlayers = 999;
                String playersText = String.format("Show %d players", numPlayers);
                setBottomButtonText(playersText);
            }

            @Override
            public void onBeginDeploy(){
                handleCalculations();
            }

            @Override
            public void onOtherDialogDismissed()
            {
                handleCalculations();
                // Saving here keeps edits made in the group editor opened by showFilterGroups. The
                // stat filters are the saved ones, which a child sheet may have added to.
                parentFilter.mMatchupFilters = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, mSportPeriod.getSport()).mMatchupFilters;
                SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                statFilterAdapter.setFilters(parentFilter.mGroupFilters);
            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {}

            @Override
            public void onFilterBannerSelected() {}

            @Override
            public void onFilterSelected(int index) {}

            @Override
            public void onFinishedDeploy() {}

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {}

            @Override
            public void onPDFiltersCleared() {}

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {}

            @Override
            public void onPDPlayerLoveHateChanged() {}

            @Override
            public void onPDUpdatePositionFilter() {}

            @Override
            public void onPlayerDatabaseUpdatePeriod() {}

            @Override
            public void onPlayerDatabaseUpdateSite() {}

            @Override
            public void onPlayerDatabaseUpdateSort() {}

            @Override
            public void onPlayerDatabaseUpdateSport() {}

            @Override
            public void onResetSelected() {}

            @Override
            public void onSearchStringProcessed(String searchString) {}

            @Override
            public void onTabSelected(int index) {}

            @Override
            public void onViewSelectionMade(int index) {}
        });

        // Registered with mCurrentFilter as its initial selection.
        posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback()
        {
            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> posFilters) {

            }

            @Override
            public void onPositionChanged(PositionFilter filter)
            {
                String posText = filter != null && filter.getFilterText() != null ? filter.getFilterText() : "All";

                // A parent callback takes over the change completely. Without one, the choice is
                // written to the global PlayerDatabase filter, with vibration feedback.
                if (mParentPosCallback != null)
                {
                    mParentPosCallback.onPositionChanged(filter);
                }
                else
                {
                    VibrationHelper.vibratePhone(mContext);
                    PlayerDatabase.getInstance().setPositionFilter(filter);
                }

                // Only the position row is refreshed here, showing "All" when the filter or its
                // text is null.
                String positionText = posText;
                BottomDrawerHelper.configureSideItem(itemPos, true, false, "Position", positionText, false, (Activity)mContext, false, 1, mFilterOptions, mDialog);
            }
        }, mCurrentFilter);


        // Routes every request from the group-set list. Entries flagged Import run the clipboard
        // import and entries flagged Selector create a new set, mirroring the two row listeners.
        // Any other entry is toggled in mFilterOptions.
        statFilterAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback()
        {
            @Override
            public void onFilterSelectRequest(FilterGroupSetJson item)
            {
                if (item.Import)
                {
                    VibrationHelper.vibratePhone(mContext);
                    if (!clipboard.hasPrimaryClip())
                    {
                        UtilityHelper.showCustomToast(mContext, "Filter data not found");
                    }
                    else
                    {
                        ClipData abc = clipboard.getPrimaryClip();
                        ClipData.Item itemp = abc.getItemAt(0);
                        pasteData = String.valueOf(itemp.getText());
                        try
                        {
                            Gson gson = new Gson();
                            FilterGroupSetJson newSet = gson.fromJson(pasteData, new TypeToken<FilterGroupSetJson>(){}.getType());
                            newSet.TimeCreated = System.currentTimeMillis();
                            newSet.Name = newSet.Name + " [Imported]";
                            parentFilter.addMatchupFilterGroup(newSet, false);
                            mFilterOptions.mGroupFilters.clear();
                            mFilterOptions.addMatchupFilterGroup(newSet, false);
                            SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                            statFilterAdapter.setFilters(parentFilter.mGroupFilters);
                            statFilterAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(mContext, "Filter Import Success");
                        }
                        catch (Exception ex)
                        {
                            UtilityHelper.showCustomToast(mContext, "Filter Import Failed");
                        }
                    }
                }
                else if (item.Selector)
                {
                    VibrationHelper.vibratePhone(mContext);
                    FilterGroupSetJson newGroup = new FilterGroupSetJson();
                    newGroup.TimeCreated = System.currentTimeMillis();
                    newGroup.Name = String.format("New Filter #%d", parentFilter.mGroupFilters.size() + 1);
                    parentFilter.addMatchupFilterGroup(newGroup, false);
                    mFilterOptions.mGroupFilters.clear();
                    mFilterOptions.addMatchupFilterGroup(newGroup, false);
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                    statFilterAdapter.setFilters(parentFilter.mGroupFilters);
                    statFilterAdapter.notifyDataSetChanged();
                    BottomDrawerHelper.showFilterGroups((Activity)mContext, mDialog, newGroup, mFilterOptions, false);
                }
                else
                {
                    // Toggling changes only the active list, not the saved record, so nothing is
                    // saved here.
                    mFilterOptions.toggleMatchupFilterGroup(item, false);
                    statFilterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFilterEditRequest(FilterGroupSetJson item)
            {
                // Nothing is saved here; the save happens in onOtherDialogDismissed.
                BottomDrawerHelper.showFilterGroups((Activity)mContext, mDialog, item, mFilterOptions, false);
            }

            @Override
            public void onFilterDeleteRequest(FilterGroupSetJson item)
            {
                // The set is removed from both the saved record and the active list before saving,
                // so a deleted set cannot stay active.
                parentFilter.removeMatchupFilterGroup(item, false);
                mFilterOptions.removeMatchupFilterGroup(item, false);
                SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                statFilterAdapter.setFilters(parentFilter.mGroupFilters);
                statFilterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFilterOptionsRequest(FilterGroupSetJson item)
            {
                try
                {
                    // The sport is stamped onto the set before serializing, so the exported JSON
                    // carries it; this also changes the item in memory. The text has the same
                    // FilterGroupSetJson shape that the import paths parse, so it can be pasted
                    // back through either import route.
                    item.Sport = parentFilter.mSport;
                    String text = new Gson().toJson(item);
                    ClipData clip = ClipData.newPlainText("Filter", text);
                    clipboard.setPrimaryClip(clip);
                    UtilityHelper.showCustomToast(mContext, "Filter Saved to Clipboard");
                }
                catch (Exception ex)
                {
                    UtilityHelper.showCustomToast(mContext, "Filter Export Failed");
                }
            }
        });
    }
}
