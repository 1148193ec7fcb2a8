/*
 * Side-sheet editor for one filter group. The user picks the group's And/Or operator and steps
 * through its rows. For the selected row they choose a stat type, a stat (plus a column for
 * Advanced modes), a comparison, and a compare value, a list of values or a set of positions.
 * initializeAndDisplay reads the selected period from PlayerDatabase, builds parallel label and
 * value lists, wires a chain of CustomStatTypeAdapter callbacks and shows the sheet. Each edit is
 * written straight into currentFilterRow, then loadIndicesFromFilter, updateValueIfOutsideMinMax
 * and updateFilterUIWithSelections resync the index fields and the visible controls before the
 * owning FilterOptionsJson is notified.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterEvaluateEnum;
import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.FilterItemRowJson;
import com.nortaza.dailyfantasyshared.FilterOperationEnum;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.FilterTypeEnum;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.CustomStatTypeAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * The group passed to the constructor is edited in place. The Close button only dismisses, so each
 * change takes effect as soon as it is written and notifyFiltersChanged is called.
 */
public class SingleFilterBuilderDialog extends CustomSideSheet {
    SportPeriod sportPeriod = null;
    SlateJson selectedSlate = null;
    SportType sport = null;
    /**
     * When true, the two prop stat types are offered ahead of the others, and every
     * notifyFiltersChanged call passes this flag on.
     */
    boolean mIsProps = false;
    /**
     * Multi-select position chips, shown only when a Normal row uses the position stat.
     */
    PositionRecylcerAdapter posAdapter = null;
    /**
     * Position of the row's Mode inside statTypeListActual. It is found by searching, not taken
     * from the enum ordinal, because the Props entries shift the list when mIsProps is true.
     */
    int mTypeIndex = 0;
    /**
     * Index of the row's stat. For Normal it points into sortOptions and normalFilterStrings; for
     * Advanced modes into matchupData, advancedFilterStrings and advancedFilterStringsActual; for
     * Props modes into propSortOptions and propFilterStrings.
     */
    int mFilterIndex = 0;
    /**
     * Index into matchupData.get(mFilterIndex).Columns, and also into each player's Values list
     * when the stat range is widened.
     */
    int mAdvColIndex = 0;
    /**
     * Index into operationListActual and operationList for the row's comparison.
     */
    int mOperationIndex = 0;
    /**
     * Which entry of the row's value list the Value item, the slider and the value remove button
     * act on.
     */
    int mListValuesIndex = 0;

    /**
     * Counterparts of mFilterIndex and mAdvColIndex for the right-hand stat of AdvancedVsAdvanced
     * and PropsVsProps rows.
     */
    int mVSFilterIndex = 0;
    int mVSAdvColIndex = 0;

    /**
     * The group being edited. The row add and remove buttons change its mFilterRows list directly.
     */
    FilterGroupItemJson mFilterToEdit = null;
    /**
     * The row every control reads and writes. It is replaced when a row is selected, added or
     * removed, and the callbacks dereference it without a null check.
     */
    FilterItemRowJson currentFilterRow = null;
    /**
     * Owner that is told after each edit so the filter results can be recomputed.
     */
    FilterOptionsJson mFilterOptionsJson = null;

    ///Data Sources
    List<PeriodMatchupDataJson> matchupData = null;
    /**
     * Each list named with Actual holds the real values, and its plain counterpart holds the
     * labels at the same positions.
     */
    List<FilterEvaluateEnum> groupOperationListActual = new ArrayList<>();
    List<String> groupOperationList = new ArrayList<>();
    List<FilterTypeEnum> statTypeListActual = new ArrayList<>();
    List<String> statTypeList = new ArrayList<>();
    List<String> groupRowsList = new ArrayList<>();
    List<String> operationList = new ArrayList<>();
    List<FilterOperationEnum> operationListActual = new ArrayList<>();
    /**
     * Labels built from sortOptions in the same order, so index i here names sortOptions.get(i).
     */
    List<String> normalFilterStrings = new ArrayList<>();
    List<String> advancedFilterStrings = new ArrayList<>();
    List<String> advancedFilterStringsActual = new ArrayList<>();
    List<String> propFilterStrings = new ArrayList<>();
    /**
     * Filled by initSortOptions; its order fixes the meaning of mFilterIndex for Normal rows.
     */
    List<PlayerDatabase.PlayerSortMode> sortOptions = new ArrayList<>();
    List<PropSortMode> propSortOptions = new ArrayList<>();
    /**
     * Distinct single positions derived from the sport's position filters; these back the position
     * chips.
     */
    List<PositionFilter> posFiltersFiltered = new ArrayList<>();
    ///UI
    TextView tvMatchupStatRange = null;
    LinearLayout itemStatFilterRows = null;
    LinearLayout itemStatFilterStatType = null;
    LinearLayout itemStatFilterType1 = null;
    LinearLayout itemStatFilterType2 = null;
    LinearLayout itemStatFilterTypeVs1 = null;
    LinearLayout itemStatFilterTypeVs2 = null;
    LinearLayout itemStatFilterGroupOperation = null;
    LinearLayout itemStatFilterOperation = null;
    LinearLayout itemStatFilterValueList = null;
    /**
     * Value row showing the current compare value; tapping it opens a text editor.
     */
    LinearLayout itemStatFilterRange = null;
    LinearLayout itemStatFilterValuePos = null;
    LinearLayout llRowDetails = null;
    LinearLayout llFilterCreation = null;
    /**
     * Slider whose max thumb alone sets the compare value.
     */
    RangeSeekBar rangeStatFilter = null;
    TextView tvStatFilterMin = null;
    TextView tvStatFilterMax = null;

    /**
     * Theme colour loaded once in the constructor. The fields ending in Id are resource ids handed
     * to colour helpers.
     */
    int mLoadedColor4 = 0;
    int mAccentColorId = 0;
    int mColor4Id = 0;
    int mLightRedColorId = 0;
    Resources mResources = null;

    /**
     * Stores the inputs and theme colours only; views and lists are built later in
     * initializeAndDisplay. The group's first row becomes the current row. When the group has no
     * rows, currentFilterRow stays null.
     */
    public SingleFilterBuilderDialog(Context context, FilterGroupItemJson filterToEdit, FilterOptionsJson filterOptionsJson, boolean isProps){
        super(context);
        mFilterOptionsJson = filterOptionsJson;
        mFilterToEdit = filterToEdit;
        if(filterToEdit.mFilterRows.size() > 0)
            currentFilterRow = mFilterToEdit.mFilterRows.get(0);
        mLoadedColor4 = UtilityHelper.getColor4FromTheme(mContext);
        mAccentColorId = UtilityHelper.getAccentColorResourceId(mContext);
        mColor4Id = UtilityHelper.getColor4ResourceId(mContext);
        mLightRedColorId = UtilityHelper.getColorLightRedResourceId(mContext);
        mResources = mContext.getResources();
        mIsProps = isProps;
    }

    /**
     * Caches the sheet's child views. It must run before any method that touches these fields,
     * which is why initializeAndDisplay calls it before wiring anything.
     */
    private void initUI(){
        View v = getDialogObject().getBaseView();
        tvMatchupStatRange = (TextView) v.findViewById(R.id.tvMatchupStatRange);
        itemStatFilterRows = (LinearLayout) v.findViewById(R.id.itemStatFilterRows);
        itemStatFilterStatType = (LinearLayout) v.findViewById(R.id.itemStatFilterStatType);
        itemStatFilterType1 = (LinearLayout) v.findViewById(R.id.itemStatFilterType1);
        itemStatFilterType2 = (LinearLayout) v.findViewById(R.id.itemStatFilterType2);
        itemStatFilterTypeVs1 = (LinearLayout) v.findViewById(R.id.itemStatFilterTypeVs1);
        itemStatFilterTypeVs2 = (LinearLayout) v.findViewById(R.id.itemStatFilterTypeVs2);
        itemStatFilterGroupOperation = (LinearLayout) v.findViewById(R.id.itemStatFilterGroupOperation);
        itemStatFilterOperation = (LinearLayout) v.findViewById(R.id.itemStatFilterOperation);
        itemStatFilterValueList = (LinearLayout) v.findViewById(R.id.itemStatFilterValueList);
        itemStatFilterRange = (LinearLayout) v.findViewById(R.id.itemStatFilterRange);
        itemStatFilterValuePos = (LinearLayout) v.findViewById(R.id.itemStatFilterValuePos);
        llRowDetails = (LinearLayout) v.findViewById(R.id.llRowDetails);
        llFilterCreation = (LinearLayout) v.findViewById(R.id.llFilterCreation);
        rangeStatFilter = (RangeSeekBar) v.findViewById(R.id.rangeStatFilter);
        tvStatFilterMin = (TextView) v.findViewById(R.id.tvStatFilterMin);
        tvStatFilterMax = (TextView) v.findViewById(R.id.tvStatFilterMax);
    }

    /**
     * Fills label and value lists in matching order. It reads sortOptions, propSortOptions and
     * matchupData, so initSortOptions must run first and matchupData must be non-null; a null list
     * throws here and initializeAndDisplay's catch reports it.
     */
    private void initOptionListItems(){
        groupOperationList.add(FilterEvaluateEnum.And.toString());
        groupOperationList.add(FilterEvaluateEnum.Or.toString());
        groupOperationListActual.add(FilterEvaluateEnum.And);
        groupOperationListActual.add(FilterEvaluateEnum.Or);

        // One label per existing row, numbered from 1: a group with three rows yields Row 1, Row
        // 2, Row 3.
        for(int i=0; i<mFilterToEdit.mFilterRows.size(); i++){
            groupRowsList.add(String.format("Row %d", i+1));
        }

        // Prop types come first. For a props dialog Normal sits at index 2; otherwise it sits at
        // index 0.
        if(mIsProps){
            statTypeList.add(FilterTypeEnum.Props.toString());
            statTypeListActual.add(FilterTypeEnum.Props);
            statTypeList.add(FilterTypeEnum.PropsVsProps.toString());
            statTypeListActual.add(FilterTypeEnum.PropsVsProps);
        }
        statTypeList.add(FilterTypeEnum.Normal.toString());
        statTypeListActual.add(FilterTypeEnum.Normal);
        statTypeList.add(FilterTypeEnum.Advanced.toString());
        statTypeListActual.add(FilterTypeEnum.Advanced);
        statTypeList.add(FilterTypeEnum.AdvancedVsAdvanced.toString());
        statTypeListActual.add(FilterTypeEnum.AdvancedVsAdvanced);

        for(PlayerDatabase.PlayerSortMode pm : sortOptions){
            normalFilterStrings.add(pm.getDescription());
        }
        for(PeriodMatchupDataJson pj : matchupData) {
            advancedFilterStrings.add(pj.Name);
            advancedFilterStringsActual.add(pj.Id);
        }
        for(PropSortMode pm : propSortOptions){
            propFilterStrings.add(pm.getDescription());
        }

        // Labels and enums are added in pairs, so operationList.get(i) describes
        // operationListActual.get(i).
        operationList.add("Less Than");
        operationListActual.add(FilterOperationEnum.LessThan);
        operationList.add("Greater Than");
        operationListActual.add(FilterOperationEnum.GreaterThan);
        operationList.add("Equal");
        operationListActual.add(FilterOperationEnum.Equals);
        operationList.add("In List (comma)");
        operationListActual.add(FilterOperationEnum.InList);
    }

    /**
     * Builds and shows the sheet. The period data is read first because initSortOptions switches
     * on sport and initOptionListItems walks matchupData. initUI must run before any view field is
     * used. An exception anywhere in setup is reported and show is never reached.
     */
    @Override
    public void initializeAndDisplay() {
        try {
            sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            selectedSlate = sportPeriod.getSelectedSlate();
            matchupData = sportPeriod.getMatchupData();
            sport = sportPeriod.getSport();
            DialogObject dialog = getDialogObject();
            setBackButton(R.drawable.v95_icon_chevron_left);
            showBottomButton(true);
            disableTopRightButtons();
            setBottomButtonText(String.format("Close"));
            setTitle("Advanced Stat Filter");
            initUI();
            initSortOptions();
            initOptionListItems();

            llFilterCreation.setVisibility(View.VISIBLE);
            rangeStatFilter.setNotifyWhileDragging(true);

            CustomStatTypeAdapter groupTypeAdapter = new CustomStatTypeAdapter(groupOperationList);
            CustomStatTypeAdapter customStatTypeRowsAdapter = new CustomStatTypeAdapter(groupRowsList);
            CustomStatTypeAdapter customStatTypeAdapter = new CustomStatTypeAdapter(statTypeList);
            CustomStatTypeAdapter filterAdapter = new CustomStatTypeAdapter();
            CustomStatTypeAdapter filterAdapterAdv = new CustomStatTypeAdapter();
            CustomStatTypeAdapter filterAdapterVs = new CustomStatTypeAdapter();
            CustomStatTypeAdapter filterAdapterAdvVs = new CustomStatTypeAdapter();
            CustomStatTypeAdapter operationAdapter = new CustomStatTypeAdapter(operationList);
            CustomStatTypeAdapter listValuesAdapter = new CustomStatTypeAdapter();

            // The first position filter is dropped. With one or zero entries, no positions are
            // offered.
            List<PositionFilter> posFilters = sportPeriod.getSportDescription().getPositionFilters();
            if(posFilters.size() > 1)
                posFilters = posFilters.subList(1, posFilters.size());
            else
                posFilters = new ArrayList<>();
            posFiltersFiltered = new ArrayList<>();
            List<String> posStrings = new ArrayList<>();

            // Splits each position name on commas and slashes, skipping UTIL in any letter case
            // and skipping exact duplicates. For example, names PG/SG, SG and G/UTIL give PG, SG,
            // G.
            for(PositionFilter p : posFilters) {
                String[] pstr = null;
                if (p.mPositionName != null)
                    pstr = p.mPositionName.split("[,/]");
                if(pstr != null) {
                    for (String p2 : pstr) {
                        if (!p2.equalsIgnoreCase("UTIL") && !posStrings.contains(p2))
                            posStrings.add(p2);
                    }
                }
            }
            // Each distinct position becomes a new PositionFilter whose display text and name are
            // the same string. That text is what gets saved into the row when positions are
            // chosen.
            for(String pstr : posStrings){
                PositionFilter p = new PositionFilter();
                p.mFilterText = pstr;
                p.mPositionName = pstr;
                posFiltersFiltered.add(p);
            }

            // Preselects the group's current operator. If it matches neither And nor Or, no entry
            // is marked.
            int myIndex = 0;
            for(FilterEvaluateEnum v : groupOperationListActual){
                if(v == mFilterToEdit.Operator){
                    groupTypeAdapter.setSelectedSportIndex(myIndex);
                    groupTypeAdapter.notifyDataSetChanged();
                    break;
                }
                myIndex++;
            }

            // Multi-select lets one Normal position row hold several positions at once.
            mListValuesIndex = 0;
            posAdapter = new PositionRecylcerAdapter(posFiltersFiltered, mContext);
            posAdapter.setAllowMultiSelected(true);

            // Binds each control row to its adapter. The value list and the row list are the items
            // that get add and remove buttons further down.
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterType1, "Filter", null, false, filterAdapter, 0, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterType2, "Stat", null, false, filterAdapterAdv, 0, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterOperation, "Operation", null, false, operationAdapter, 0, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterValueList, "List Values", null, false, listValuesAdapter, R.drawable.v95_icon_plus_alt, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterStatType, "Type", null, false, customStatTypeAdapter, 0, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterGroupOperation, "Group Operator", null, false, groupTypeAdapter, 0, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterRows, "Group Filters", null, false, customStatTypeRowsAdapter, R.drawable.v95_icon_plus_alt, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterTypeVs1, "Filter VS", null, false, filterAdapterVs, 0, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterTypeVs2, "Stat VS", null, false, filterAdapterAdvVs, 0, 0);
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterValuePos, "Positions", null, false, posAdapter, 0, 0);

            // Writes the chosen And/Or straight into the group and notifies the owner.
            groupTypeAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    mFilterToEdit.Operator = groupOperationListActual.get(position);
                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
                @Override
                public void onItemSetManually() {

                }
            });

            // Selecting a row makes it current, then reloads every index from it so the controls
            // show that row's settings.
            customStatTypeRowsAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    currentFilterRow = mFilterToEdit.mFilterRows.get(position);
                    loadIndicesFromFilter();
                    updateFilterUIWithSelections();
                    customStatTypeAdapter.refreshContent();
                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
                @Override
                public void onItemSetManually() {
                    customStatTypeAdapter.refreshContent();
                }
            });

            // Position chip changes replace the row's value list with the selected positions'
            // texts; choosing PG and C saves [PG, C].
            posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter selectedPosFilter) {
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {
                    List<String> posListStrings = new ArrayList<String>();
                    for(int i=0; i<selectedFilters.size(); i++){
                        posListStrings.add(selectedFilters.get(i).mFilterText);
                    }
                    currentFilterRow.saveValList(posListStrings);

                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
            }, null);
            // Changing the type resets the row through setMode, using the first stat of the new
            // type as the default. Advanced modes take the first matchup Id, Props modes the first
            // prop description, and Normal the first normal description. The value is then clamped
            // to the new stat's range before the controls are rebuilt.
            customStatTypeAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    mTypeIndex = position;
                    FilterTypeEnum ft = statTypeListActual.get(mTypeIndex);
                    String firstFilter = "";
                    switch(ft){
                        case Advanced:
                        case AdvancedVsAdvanced:
                            firstFilter = advancedFilterStringsActual.get(0);
                            break;
                        case Props:
                        case PropsVsProps:
                            firstFilter = propFilterStrings.get(0);
                            break;
                        case Normal:
                            firstFilter = normalFilterStrings.get(0);
                        default:
                            break;
                    }
                    currentFilterRow.setMode(ft, firstFilter, matchupData);
                    loadIndicesFromFilter();
                    updateValueIfOutsideMinMax();
                    updateFilterUIWithSelections();
                    filterAdapter.refreshContent();
                    // Only the VS modes show the right-hand stat list, so only they need it
                    // refreshed.
                    if(ft == FilterTypeEnum.AdvancedVsAdvanced || ft == FilterTypeEnum.PropsVsProps)
                        filterAdapterVs.refreshContent();
                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
                @Override
                public void onItemSetManually() {
                    // Restores the highlighted type from mTypeIndex without touching the row, then
                    // refreshes the stat lists that depend on it.
                    customStatTypeAdapter.setSelectedSportIndex(mTypeIndex);
                    customStatTypeAdapter.notifyDataSetChanged();
                    filterAdapter.refreshContent();
                    if(currentFilterRow.Mode == FilterTypeEnum.AdvancedVsAdvanced || currentFilterRow.Mode == FilterTypeEnum.PropsVsProps)
                        filterAdapterVs.refreshContent();
                }
            });
            // Stat picks for the left-hand stat; the row is updated through a different setter for
            // each mode family.
            filterAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    VibrationHelper.vibratePhone(mContext);
                    // This test runs before mFilterIndex is overwritten, so it checks the stat
                    // being left. Moving away from the position stat clears the stored position
                    // list from Val.
                    if(currentFilterRow.Mode == FilterTypeEnum.Normal && sortOptions.get(mFilterIndex) == PlayerDatabase.PlayerSortMode.SortByPosition){
                        currentFilterRow.Val = "";
                    }
                    mFilterIndex = position;
                    PeriodMatchupDataJson matchupDataForAdv = null;
                    switch (currentFilterRow.Mode){
                        case Advanced:
                        case AdvancedVsAdvanced:
                            // An Advanced stat starts on the column named by its SortCol, parsed
                            // as an index. A null or non-numeric SortCol keeps column 0; SortCol
                            // "3" selects Columns.get(3).
                            matchupDataForAdv = matchupData.get(mFilterIndex);
                            mAdvColIndex = 0;
                            if(matchupDataForAdv.SortCol != null) {
                                try {
                                    mAdvColIndex = Integer.parseInt(matchupDataForAdv.SortCol);
                                }catch(NumberFormatException e){
                                    //nothin
                                }
                            }
                            // The row stores the matchup Id and the column name, not their
                            // indices; loadIndicesFromFilterAfterType searches them back later.
                            currentFilterRow.setAdvancedStatId(advancedFilterStringsActual.get(mFilterIndex), matchupDataForAdv.Columns.get(mAdvColIndex));
                            break;
                        case Props:
                        case PropsVsProps:
                            currentFilterRow.setPropStatId(propFilterStrings.get(mFilterIndex));
                            break;
                        case Normal:
                            currentFilterRow.setNormalStatId(normalFilterStrings.get(mFilterIndex));
                        default:
                            break;
                    }
                    // The clamp runs before the UI rebuild, so the slider is positioned with a
                    // value already inside the new range.
                    updateValueIfOutsideMinMax();
                    updateFilterUIWithSelections();
                    // The operation list and the column list depend on the chosen stat, so both
                    // are refreshed after it changes.
                    operationAdapter.refreshContent();
                    filterAdapterAdv.refreshContent();

                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
                @Override
                public void onItemSetManually() {
                    // Reloads the stat labels for the row's current mode, marks mFilterIndex and
                    // scrolls the list so the selected stat is visible.
                    filterAdapter.setItems(getFilterTypeList());
                    filterAdapter.setSelectedSportIndex(mFilterIndex);
                    filterAdapter.notifyDataSetChanged();
                    RecyclerView rlv = (RecyclerView) itemStatFilterType1.findViewById(R.id.rvBottom);
                    if(rlv != null)
                        rlv.getLayoutManager().scrollToPosition(mFilterIndex);
                    operationAdapter.refreshContent();
                    filterAdapterAdv.refreshContent();
                }
            });
            // Right-hand stat picks. Advanced modes write through setAdvancedVsStatId and
            // PropsVsProps through setPropVsPropStatId. Any other mode only moves mVSFilterIndex.
            filterAdapterVs.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    VibrationHelper.vibratePhone(mContext);
                    mVSFilterIndex = position;
                    PeriodMatchupDataJson matchupDataForAdv = null;
                    switch (currentFilterRow.Mode){
                        case Advanced:
                        case AdvancedVsAdvanced:
                            // Same SortCol rule as the left-hand stat: the parsed index picks the
                            // starting column, and column 0 is used when SortCol is missing or not
                            // a number.
                            matchupDataForAdv = matchupData.get(mVSFilterIndex);
                            mVSAdvColIndex = 0;
                            if(matchupDataForAdv.SortCol != null) {
                                try {
                                    mVSAdvColIndex = Integer.parseInt(matchupDataForAdv.SortCol);
                                }catch(NumberFormatException e){
                                    //nothin
                                }
                            }
                            currentFilterRow.setAdvancedVsStatId(advancedFilterStringsActual.get(mVSFilterIndex), matchupDataForAdv.Columns.get(mVSAdvColIndex));
                            break;
                        case PropsVsProps:
                            currentFilterRow.setPropVsPropStatId(propFilterStrings.get(mVSFilterIndex));
                            break;
                        default:
                            break;
                    }
                    updateValueIfOutsideMinMax();
                    updateFilterUIWithSelections();
                    filterAdapterAdvVs.refreshContent();

                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
                @Override
                public void onItemSetManually() {
                    filterAdapterVs.setItems(getFilterTypeList());
                    filterAdapterVs.setSelectedSportIndex(mVSFilterIndex);
                    filterAdapterVs.notifyDataSetChanged();
                    RecyclerView rlv = (RecyclerView) itemStatFilterTypeVs1.findViewById(R.id.rvBottom);
                    if(rlv != null)
                        rlv.getLayoutManager().scrollToPosition(mVSFilterIndex);
                    filterAdapterAdvVs.refreshContent();
                }
            });
            // Column pick for the left-hand Advanced stat. The matchup is the one at mFilterIndex,
            // so the column index only has meaning against that matchup's Columns.
            filterAdapterAdv.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    VibrationHelper.vibratePhone(mContext);
                    mAdvColIndex = position;
                    PeriodMatchupDataJson matchupDataForAdv = null;
                    switch (currentFilterRow.Mode){
                        case Advanced:
                        case AdvancedVsAdvanced:
                            matchupDataForAdv = matchupData.get(mFilterIndex);
                            currentFilterRow.setAdvancedStatId(advancedFilterStringsActual.get(mFilterIndex), matchupDataForAdv.Columns.get(mAdvColIndex));
                            break;
                        default:
                            break;
                    }
                    updateValueIfOutsideMinMax();
                    updateFilterUIWithSelections();

                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
                @Override
                public void onItemSetManually() {
                    // mFilterIndex indexes a different list in Normal and Props modes, which can
                    // be longer than matchupData. This guard skips filling the column list in that
                    // case.
                    if(mFilterIndex < matchupData.size()) {
                        PeriodMatchupDataJson matchupDataForAdv = matchupData.get(mFilterIndex);
                        filterAdapterAdv.setItems(matchupDataForAdv.Columns);
                        filterAdapterAdv.setSelectedSportIndex(mAdvColIndex);
                        filterAdapterAdv.notifyDataSetChanged();
                        RecyclerView rlv = (RecyclerView) itemStatFilterType2.findViewById(R.id.rvBottom);
                        if (rlv != null)
                            rlv.getLayoutManager().scrollToPosition(mAdvColIndex);
                    }
                }
            });
            // Column pick for the right-hand Advanced stat, resolved against the matchup at
            // mVSFilterIndex.
            filterAdapterAdvVs.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    VibrationHelper.vibratePhone(mContext);
                    mVSAdvColIndex = position;
                    PeriodMatchupDataJson matchupDataForAdv = null;
                    switch (currentFilterRow.Mode){
                        case Advanced:
                        case AdvancedVsAdvanced:
                            matchupDataForAdv = matchupData.get(mVSFilterIndex);
                            currentFilterRow.setAdvancedVsStatId(advancedFilterStringsActual.get(mVSFilterIndex), matchupDataForAdv.Columns.get(mVSAdvColIndex));
                            break;
                        default:
                            break;
                    }
                    updateValueIfOutsideMinMax();
                    updateFilterUIWithSelections();

                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
                @Override
                public void onItemSetManually() {
                    // The column list is filled only in Advanced modes; the scroll below runs in
                    // every mode.
                    PeriodMatchupDataJson matchupDataForAdv = null;
                    switch (currentFilterRow.Mode){
                        case Advanced:
                        case AdvancedVsAdvanced:
                            matchupDataForAdv = matchupData.get(mVSFilterIndex);
                            filterAdapterAdvVs.setItems(matchupDataForAdv.Columns);
                            filterAdapterAdvVs.setSelectedSportIndex(mVSAdvColIndex);
                            filterAdapterAdvVs.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }

                    RecyclerView rlv = (RecyclerView) itemStatFilterTypeVs2.findViewById(R.id.rvBottom);
                    if(rlv != null)
                        rlv.getLayoutManager().scrollToPosition(mVSAdvColIndex);
                }
            });
            // Stores the chosen comparison on the row, then trims the value list if the comparison
            // no longer takes a list.
            operationAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    mOperationIndex = position;
                    FilterOperationEnum filterO = operationListActual.get(mOperationIndex);
                    currentFilterRow.GT = filterO;

                    // Any operation other than InList keeps only the first value, so a list 5, 10,
                    // 15 is cut to 5 and the selected entry is reset to it. An empty list is left
                    // as is.
                    if (filterO != FilterOperationEnum.InList) {
                        List<String> valList = currentFilterRow.getValList();
                        if (valList.size() > 0) {
                            currentFilterRow.saveValList(valList.subList(0, 1));
                            mListValuesIndex = 0;
                        }
                    }

                    updateFilterUIWithSelections();
                    // The list values item depends on the operation, so it is refreshed after the
                    // change.
                    listValuesAdapter.refreshContent();
                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }

                @Override
                public void onItemSetManually() {
                    operationAdapter.setSelectedSportIndex(mOperationIndex);
                    operationAdapter.notifyDataSetChanged();
                    listValuesAdapter.refreshContent();
                }
            });
            // Picking an entry only moves mListValuesIndex. The rebuild then shows that entry in
            // the Value item and on the slider.
            listValuesAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int position) {
                    mListValuesIndex = position;
                    updateFilterUIWithSelections();
                }

                @Override
                public void onItemSetManually() {
                    List<String> valList = currentFilterRow.getValList();
                    listValuesAdapter.setItems(valList);
                    listValuesAdapter.setSelectedSportIndex(mListValuesIndex);
                    listValuesAdapter.notifyDataSetChanged();
                }
            });

            // The row list item's right icon becomes the add-row button. It is tinted with the
            // accent colour and made square by copying its width into its height.
            ImageView ivRowAdd = (ImageView) itemStatFilterRows.findViewById(R.id.ivRightChevron);
            ivRowAdd.setBackgroundResource(R.drawable.v95_circle_outline_blue2);
            UtilityHelper.ApplyColorFilter(mContext, mAccentColorId, ivRowAdd);
            ivRowAdd.getLayoutParams().height = ivRowAdd.getLayoutParams().width;
            ivRowAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llRowDetails.setVisibility(View.VISIBLE);
                    // A fresh row is appended to the group and made current. Its label continues
                    // from the label count, so a group of two gains Row 3. The new last entry is
                    // selected and the controls are reloaded from the new row.
                    FilterItemRowJson newRow = new FilterItemRowJson();
                    mFilterToEdit.mFilterRows.add(newRow);
                    currentFilterRow = newRow;
                    groupRowsList.add(String.format("Row %d", groupRowsList.size()+1));
                    customStatTypeRowsAdapter.setItems(groupRowsList);
                    customStatTypeRowsAdapter.setSelectedSportIndex(mFilterToEdit.mFilterRows.size()-1);
                    customStatTypeRowsAdapter.notifyDataSetChanged();
                    loadIndicesFromFilter();
                    updateFilterUIWithSelections();
                    customStatTypeAdapter.refreshContent();
                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
            });

            // The row list item's alternate icon becomes the remove-row button, shown with a minus
            // icon in the light red tint.
            ImageView ivRowRemove = (ImageView) itemStatFilterRows.findViewById(R.id.ivRightChevronAlt);
            ivRowRemove.setBackgroundResource(R.drawable.v95_circle_outline_red);
            ivRowRemove.setImageResource(R.drawable.v95_icon_minus);
            UtilityHelper.ApplyColorFilter(mContext, mLightRedColorId, ivRowRemove);
            ivRowRemove.getLayoutParams().height = ivRowRemove.getLayoutParams().width;
            ivRowRemove.setVisibility(View.VISIBLE);
            ivRowRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last remaining row cannot be removed here, so the group keeps at least
                    // one row.
                    if(groupRowsList.size() <= 1)
                        return;
                    // The label at the removed row's index is dropped so labels stay aligned with
                    // rows. The last remaining row then becomes current and selected.
                    int rowInd = mFilterToEdit.mFilterRows.indexOf(currentFilterRow);
                    mFilterToEdit.mFilterRows.remove(currentFilterRow);
                    groupRowsList.remove(rowInd);
                    currentFilterRow = mFilterToEdit.mFilterRows.get(mFilterToEdit.mFilterRows.size()-1);
                    customStatTypeRowsAdapter.setItems(groupRowsList);
                    customStatTypeRowsAdapter.setSelectedSportIndex(mFilterToEdit.mFilterRows.size()-1);
                    customStatTypeRowsAdapter.notifyDataSetChanged();
                    loadIndicesFromFilter();
                    updateFilterUIWithSelections();
                    customStatTypeAdapter.refreshContent();
                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
            });

            ((TextView)itemStatFilterGroupOperation.findViewById(R.id.tvTitle)).setTextColor(mLoadedColor4);
            ((TextView)itemStatFilterRows.findViewById(R.id.tvTitle)).setTextColor(mLoadedColor4);

            // The value list item's right icon becomes the add-value button, styled like the
            // add-row button.
            ImageView ivValueAdd = (ImageView) itemStatFilterValueList.findViewById(R.id.ivRightChevron);
            ivValueAdd.setBackgroundResource(R.drawable.v95_circle_outline_blue2);
            UtilityHelper.ApplyColorFilter(mContext, mAccentColorId, ivValueAdd);
            ivValueAdd.getLayoutParams().height = ivValueAdd.getLayoutParams().width;
            ivValueAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Appends a "0" entry and selects it: a list 5, 10 becomes 5, 10, 0 with
                    // mListValuesIndex 2.
                    List<String> valList = currentFilterRow.getValList();
                    valList.add("0");
                    currentFilterRow.saveValList(valList);
                    mListValuesIndex = valList.size()-1;
                    listValuesAdapter.setItems(valList);
                    listValuesAdapter.refreshContent();
                    updateFilterUIWithSelections();
                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
            });
            // The value list item's alternate icon becomes the remove-value button.
            ImageView ivValueRemove = (ImageView) itemStatFilterValueList.findViewById(R.id.ivRightChevronAlt);
            ivValueRemove.setBackgroundResource(R.drawable.v95_circle_outline_red);
            ivValueRemove.setImageResource(R.drawable.v95_icon_minus);
            UtilityHelper.ApplyColorFilter(mContext, mLightRedColorId, ivValueRemove);
            ivValueRemove.getLayoutParams().height = ivValueRemove.getLayoutParams().width;
            ivValueRemove.setVisibility(View.VISIBLE);
            ivValueRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> valList = currentFilterRow.getValList();
                    // An out-of-range index makes this a no-op. That includes -1, which is the
                    // index left after the list was emptied.
                    if(mListValuesIndex < 0 || mListValuesIndex >= valList.size())
                        return;
                    valList.remove(mListValuesIndex);
                    currentFilterRow.saveValList(valList);
                    // Selection moves to the new last entry. Removing from a one-item list leaves
                    // it empty with mListValuesIndex at -1.
                    mListValuesIndex = valList.size()-1;
                    listValuesAdapter.setItems(valList);
                    listValuesAdapter.refreshContent();
                    updateFilterUIWithSelections();
                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                }
            });

            // Tapping the Value item opens a text editor for the selected value entry.
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterRange, "Value", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> valList = currentFilterRow.getValList();
                    String val = "";
                    // The editor is prefilled with the selected entry, or left empty when there is
                    // none.
                    if(valList.size() > 0 && mListValuesIndex < valList.size()) {
                        val = valList.get(mListValuesIndex);
                    }
                    LineStarDialogHelper.showNameSaveDialog((Activity)mContext, "Compare Value", val, false, new LineStarDialogHelper.EditStringSavedCallback() {
                        @Override
                        public void onStringSaved(String str) {
                            try {
                                // An empty save is ignored. Otherwise the entry at
                                // mListValuesIndex is replaced in place, the row is saved and the
                                // owner is notified. Any exception from the replacement is
                                // reported rather than thrown.
                                if (str != null && str.length() > 0) {
                                    BottomDrawerHelper.updateGenericSideItemStatFilter(itemStatFilterRange, str, 0);
                                    List<String> valList = currentFilterRow.getValList();
                                    valList.remove(mListValuesIndex);
                                    valList.add(mListValuesIndex, str);
                                    currentFilterRow.saveValList(valList);
                                    mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                                }
                            }
                            catch(Exception e){
                                UtilityHelper.report(e);
                            }
                        }
                    });
                }
            }, true, null, R.drawable.v95_icon_rename, 0);


            rangeStatFilter.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                // Only the max thumb is read. It is formatted with two decimals in Locale.US so
                // the decimal mark is always a period, then replaces the selected list entry; a
                // max of 12.3456 is stored as "12.35".
                String str = String.format(Locale.US, "%.2f", maxValue.doubleValue());
                try {
                    if (str != null && str.length() > 0) {
                        BottomDrawerHelper.updateGenericSideItemStatFilter(itemStatFilterRange, str, 0);
                        List<String> valList = currentFilterRow.getValList();
                        valList.remove(mListValuesIndex);
                        valList.add(mListValuesIndex, str);
                        currentFilterRow.saveValList(valList);
                        listValuesAdapter.refreshContent();
                    }
                    // setNotifyWhileDragging(true) makes this listener fire during a drag, so the
                    // label follows the thumb. The filter recompute waits until the bar no longer
                    // reports dragging.
                    if(!bar.isDragging()) {
                        mFilterOptionsJson.notifyFiltersChanged(mIsProps);
                    }
                }
                catch(Exception e){
                    UtilityHelper.report(e);
                }
            }
        });

            // Of the sheet's events, only the bottom button, the start of deployment and the
            // completed dismissal do anything here.
            dialog.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onTabSelected(int index) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onViewSelectionMade(int index) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onBottomButtonSelected() {
                    // Close just dismisses; edits were already written to the group as they were
                    // made.
                    dismiss();
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum items) {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

                }

                @Override
                public void onFileLocationReceived(Uri fileLocation) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onSearchStringProcessed(String searchStr) {

                }

                @Override
                public void onFilterSelected(int filterPos) {

                }

                @Override
                public void onBeginDeploy() {
                    // Before the sheet slides in, indices and controls are synced to the current
                    // row so it opens showing that row's settings.
                    loadIndicesFromFilter();
                    updateFilterUIWithSelections();
                    customStatTypeAdapter.refreshContent();
                    operationAdapter.refreshContent();
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onDismissCompleted() {
                    // Dismissal acts on PlayerDatabase's current filter rather than on
                    // mFilterOptionsJson. It calls removeMatchupFilterGroup with a null group for
                    // this props flag, then notifies.
                    PlayerDatabase.getInstance().getCurrentFilter().removeMatchupFilterGroup(null, mIsProps);
                    PlayerDatabase.getInstance().getCurrentFilter().notifyFiltersChanged(mIsProps);
                }

                @Override
                public void onOtherDialogDismissed() {

                }
            });

            show();
        }
        catch(Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Rebuilds visibility, the range hint, the slider and the position chips from currentFilterRow
     * and the index fields. It reads mFilterIndex and mAdvColIndex, so a load or a callback must
     * set them first.
     */
    private void updateFilterUIWithSelections(){
        boolean isPosition = false;
        // The position stat is recognised by its place in sortOptions at mFilterIndex.
        if(currentFilterRow.Mode == FilterTypeEnum.Normal && sortOptions.get(mFilterIndex) == PlayerDatabase.PlayerSortMode.SortByPosition){
            isPosition = true;
        }
        // Normal hides the column and VS lists and shows either the position chips or the
        // operation, value and slider. Advanced adds the column list. The VS modes swap value and
        // slider for the right-hand stat. The list values item appears only for InList in
        // single-stat modes.
        switch(currentFilterRow.Mode){
            case Normal:
                itemStatFilterType2.setVisibility(View.GONE);
                itemStatFilterOperation.setVisibility(isPosition ? View.GONE : View.VISIBLE);
                itemStatFilterValuePos.setVisibility(isPosition ? View.VISIBLE : View.GONE);
                itemStatFilterValueList.setVisibility(currentFilterRow.GT == FilterOperationEnum.InList && !isPosition ? View.VISIBLE : View.GONE);
                itemStatFilterTypeVs1.setVisibility(View.GONE);
                itemStatFilterTypeVs2.setVisibility(View.GONE);
                itemStatFilterRange.setVisibility(isPosition ? View.GONE : View.VISIBLE);
                tvMatchupStatRange.setVisibility(isPosition ? View.VISIBLE : View.VISIBLE);
                rangeStatFilter.setVisibility(isPosition ? View.GONE : View.VISIBLE);
                break;
            case Advanced:
                itemStatFilterType2.setVisibility(View.VISIBLE);
                itemStatFilterOperation.setVisibility(View.VISIBLE);
                itemStatFilterValuePos.setVisibility(View.GONE);
                itemStatFilterValueList.setVisibility(currentFilterRow.GT == FilterOperationEnum.InList ? View.VISIBLE : View.GONE);
                itemStatFilterTypeVs1.setVisibility(View.GONE);
                itemStatFilterTypeVs2.setVisibility(View.GONE);
                itemStatFilterRange.setVisibility(View.VISIBLE);
                tvMatchupStatRange.setVisibility(View.VISIBLE);
                rangeStatFilter.setVisibility(View.VISIBLE);
                break;
            case AdvancedVsAdvanced:
                itemStatFilterType2.setVisibility(View.VISIBLE);
                itemStatFilterOperation.setVisibility(View.VISIBLE);
                itemStatFilterValuePos.setVisibility(View.GONE);
                itemStatFilterValueList.setVisibility(View.GONE);
                itemStatFilterTypeVs1.setVisibility(View.VISIBLE);
                itemStatFilterTypeVs2.setVisibility(View.VISIBLE);
                itemStatFilterRange.setVisibility(View.GONE);
                tvMatchupStatRange.setVisibility(View.GONE);
                rangeStatFilter.setVisibility(View.GONE);
                break;
            case Props:
                itemStatFilterType2.setVisibility(View.GONE);
                itemStatFilterOperation.setVisibility(View.VISIBLE);
                itemStatFilterValuePos.setVisibility(View.GONE);
                itemStatFilterValueList.setVisibility(currentFilterRow.GT == FilterOperationEnum.InList ? View.VISIBLE : View.GONE);
                itemStatFilterTypeVs1.setVisibility(View.GONE);
                itemStatFilterTypeVs2.setVisibility(View.GONE);
                itemStatFilterRange.setVisibility(View.VISIBLE);
                tvMatchupStatRange.setVisibility(View.VISIBLE);
                rangeStatFilter.setVisibility(View.VISIBLE);
                break;
            case PropsVsProps:
                itemStatFilterType2.setVisibility(View.GONE);
                itemStatFilterOperation.setVisibility(View.VISIBLE);
                itemStatFilterValuePos.setVisibility(View.GONE);
                itemStatFilterValueList.setVisibility(View.GONE);
                itemStatFilterTypeVs1.setVisibility(View.VISIBLE);
                itemStatFilterTypeVs2.setVisibility(View.GONE);
                itemStatFilterRange.setVisibility(View.GONE);
                tvMatchupStatRange.setVisibility(View.GONE);
                rangeStatFilter.setVisibility(View.GONE);
                break;
        }

        // Starts from the row's own range. For Advanced rows the range is widened to cover every
        // parsable value in the chosen column across the matchup's players. With a row range 0 to
        // 10 and column values 12, -1 and blank, the result is -1 to 12; blank, NaN and unparsable
        // entries are skipped.
        double statMin = currentFilterRow.getStatMinMax(sportPeriod, false);
        double statMax = currentFilterRow.getStatMinMax(sportPeriod, true);
        if(currentFilterRow.Mode == FilterTypeEnum.Advanced && matchupData != null){
            PeriodMatchupDataJson pmdj = matchupData.get(mFilterIndex);
            if(pmdj.Id != null){
                for(PlayerMatchupItemJson pmij : pmdj.PlayerMatchups){
                    String valStr = pmij.Values.get(mAdvColIndex);
                    if(valStr != null && valStr.length() > 0){
                        try {
                            double val = Double.parseDouble(valStr);
                            if (!Double.isNaN(val)) {
                                statMin = Math.min(statMin, val);
                                statMax = Math.max(statMax, val);
                            }
                        }
                        catch(NumberFormatException e){

                        }
                    }
                }
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if(!isPosition)
        {
            // Position chips are cleared whenever the position stat is not in use, so earlier
            // selections do not stay marked under another stat.
            posAdapter.setSelectedFilters(new ArrayList<>());
            posAdapter.notifyDataSetChanged();
        }
        // Single-stat numeric modes show a value, a range hint and a slider; the VS modes and the
        // position stat skip this block.
        if(!isPosition && currentFilterRow.Mode != FilterTypeEnum.AdvancedVsAdvanced && currentFilterRow.Mode != FilterTypeEnum.PropsVsProps) {
            currentFilterRow.getParsedVal();
            String valStr = currentFilterRow.Val;
            // For InList the shown value is the selected entry of Val, split on commas with
            // optional spaces around them: Val "5, 10 ,15" with index 1 shows "10".
            if (currentFilterRow.GT == FilterOperationEnum.InList) {
                List<String> valList = Arrays.asList(currentFilterRow.Val.split("\\s*,\\s*"));
                if (valList.size() > 0 && mListValuesIndex < valList.size()) {
                    valStr = valList.get(mListValuesIndex);
                }
            }

            BottomDrawerHelper.updateGenericSideItemStatFilter(itemStatFilterRange, valStr, 0);

            ViewHelper.appendSpannable(mResources, ssb, "Typically between ", 1.0f, mColor4Id);
            ViewHelper.appendSpannable(mResources, ssb, String.format("%.2f", statMin), 1.1f, mColor4Id);
            ViewHelper.appendSpannable(mResources, ssb, " to ", 1.0f, mColor4Id);
            ViewHelper.appendSpannable(mResources, ssb, String.format("%.2f", statMax), 1.1f, mColor4Id);
            ViewHelper.appendSpannable(mResources, ssb, ".", 1.0f, mColor4Id);

            // The step comes from the row for this range. The max thumb is placed at the row's
            // parsed value, which updateValueIfOutsideMinMax normally keeps inside the range.
            float sliderStep = currentFilterRow.getSliderStep((float) statMin, (float) statMax);
            rangeStatFilter.setRangeValues((float) statMin, (float) statMax, sliderStep);
            rangeStatFilter.setSelectedMaxValue(currentFilterRow.getParsedVal());
        }
        else if(isPosition)
        {
            //automatically select the stored positions. Only for type=Position
            List<String> posListStrings = currentFilterRow.getValList();

            // Marks each chip whose text matches a stored position, ignoring case, so a saved pg
            // selects PG.
            List<PositionFilter> posFiltersSelected = new ArrayList<>();
            for (PositionFilter posf : posFiltersFiltered) {
                for (String p2 : posListStrings) {
                    if (posf.mFilterText.equalsIgnoreCase(p2)) {
                        posFiltersSelected.add(posf);
                    }
                }
            }

            posAdapter.setSelectedFilters(posFiltersSelected);
            posAdapter.notifyDataSetChanged();
        }

        // VS modes reach here with an empty builder, which clears the hint.
        tvMatchupStatRange.setText(ssb);
    }

    /**
     * Builds sortOptions from a common list plus sport-specific entries, always ending with
     * SortByPosition, and fills the fixed propSortOptions list. It switches on sport, so
     * initializeAndDisplay sets sport before calling it, and it must run before
     * normalFilterStrings is built.
     */
    private void initSortOptions(){
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByProjection);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortBySalary);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByValue);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjection);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByPOwn);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByLeverage);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortBySafety);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByMatchupRank);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByFloor);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByFFPGSzn);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByVegasLineAbsolute);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByHate);
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByLove);
        // Baseball, Hockey and Football each get their own extra sort modes here.
        if(sport == SportType.Baseball){
            sortOptions.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
        }
        else if(sport == SportType.Hockey){
            sortOptions.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
            sortOptions.add(PlayerDatabase.PlayerSortMode.SortByNhlPPL);
        }
        else if(sport == SportType.Football){
            sortOptions.add(PlayerDatabase.PlayerSortMode.SortBySic);
        }

        // SortByDailyMatchupScore is added only for Baseball and Basketball.
        switch (sport){
            case Baseball:
            case Basketball:
                sortOptions.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
        }

        // SortByConsistent is offered only for the sports listed below.
        boolean tb = false;
        switch(sport){
            case Baseball:
            case Basketball:
            case Football:
            case CollegeFootball:
            case CanadianFootball:
            case CollegeBasketball:
            case Hockey:
            case WNBA:
                tb = true;
                break;
        }
        if(tb)
            sortOptions.add(PlayerDatabase.PlayerSortMode.SortByConsistent);

        // Sports in this list get SortByWinPct instead of SortByImpliedPoints; every other sport
        // gets SortByImpliedPoints.
        tb = true;
        switch(sport){
            case Golf:
            case Nascar:
            case MMA:
            case CounterStrikeGo:
            case LeagueOfLegends:
                tb = false;
                break;
        }
        if(tb)
            sortOptions.add(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
        else
            sortOptions.add(PlayerDatabase.PlayerSortMode.SortByWinPct);
        // Position is added last, so for every sport it is the final Normal stat.
        sortOptions.add(PlayerDatabase.PlayerSortMode.SortByPosition);

        propSortOptions.add(PropSortMode.SortByOULine);
        propSortOptions.add(PropSortMode.SortByProj);
        propSortOptions.add(PropSortMode.SortByAlertX);
        propSortOptions.add(PropSortMode.SortByEdgePct);
        propSortOptions.add(PropSortMode.SortByEdgeDiff);
        propSortOptions.add(PropSortMode.SortByBestLine);
        propSortOptions.add(PropSortMode.SortByConsensus);
        propSortOptions.add(PropSortMode.SortByChat);
        propSortOptions.add(PropSortMode.SortByLast10);
        propSortOptions.add(PropSortMode.SortByLast5);
        propSortOptions.add(PropSortMode.SortBySeason);
        propSortOptions.add(PropSortMode.SortByOverVote);
        propSortOptions.add(PropSortMode.SortByUnderVote);
        propSortOptions.add(PropSortMode.SortByLastGame);
        propSortOptions.add(PropSortMode.SortByLast5Avg);
        propSortOptions.add(PropSortMode.SortByLast10Avg);
        propSortOptions.add(PropSortMode.SortBySeasonAvg);
        propSortOptions.add(PropSortMode.SortByConsensusProj);
        propSortOptions.add(PropSortMode.SortByConsensusEdge);
        propSortOptions.add(PropSortMode.SortByConsensusEdgePct);
        propSortOptions.add(PropSortMode.SortByEdgeScored);
    }

    /**
     * Returns the label list for the current row's mode. The field itself is returned, so adapters
     * receive the same list object. Any mode not handled below gets a new empty list.
     */
    private List<String> getFilterTypeList(){
        if(mFilterToEdit != null){
            switch (currentFilterRow.Mode){
                case Normal:
                    return normalFilterStrings;
                case Advanced:
                case AdvancedVsAdvanced:
                    return advancedFilterStrings;
                case Props:
                case PropsVsProps:
                    return propFilterStrings;
                default:
                    break;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Reverse of the callbacks: each index is found from the values stored in currentFilterRow. A
     * value that is not found leaves its index at its previous value.
     */
    private void loadIndicesFromFilter(){
        if(mFilterToEdit != null) {
            for(int i=0; i<statTypeListActual.size(); i++){
                FilterTypeEnum filterType = statTypeListActual.get(i);
                if(filterType == currentFilterRow.Mode){
                    mTypeIndex = i;
                    break;
                }
            }
            loadIndicesFromFilterAfterType();
        }
    }
    /**
     * Resolves the stat, column and operation indices once mTypeIndex is known. It is also called
     * on its own path through loadIndicesFromFilter after every row or type change.
     */
    private void loadIndicesFromFilterAfterType(){
        if(mFilterToEdit != null) {
            switch (currentFilterRow.Mode) {
                case Normal: {
                    String str = currentFilterRow.StatId;
                    for (int i = 0; i < sortOptions.size(); i++) {
                        PlayerDatabase.PlayerSortMode psm = sortOptions.get(i);
                        // StatId holds a sort mode description. fromDescription converts it back,
                        // and the loop finds that mode in sortOptions.
                        if (psm == PlayerDatabase.PlayerSortMode.fromDescription(str)) {
                            mFilterIndex = i;
                            break;
                        }
                    }
                }
                break;
                case Advanced:
                case AdvancedVsAdvanced: {
                    String advId = "";
                    String advVsId = "";
                    String advCol = "";
                    String advColVs = "";
                    // Null Adv fields fall back to empty strings, so the comparisons below never
                    // dereference null.
                    if(currentFilterRow.Adv != null && currentFilterRow.Adv.Id != null) {
                        advId = currentFilterRow.Adv.Id;
                    }
                    if(currentFilterRow.Adv != null && currentFilterRow.Adv.Col != null) {
                        advCol = currentFilterRow.Adv.Col;
                    }
                    for (int i = 0; i < advancedFilterStringsActual.size(); i++) {
                        if (advId.equalsIgnoreCase(advancedFilterStringsActual.get(i))) {
                            mFilterIndex = i;
                            break;
                        }
                    }
                    // Columns are matched by name, ignoring case, inside the matchup found above.
                    PeriodMatchupDataJson pmjT = matchupData.get(mFilterIndex);
                    for (int i = 0; i < pmjT.Columns.size(); i++) {
                        if (advCol.equalsIgnoreCase(pmjT.Columns.get(i))) {
                            mAdvColIndex = i;
                            break;
                        }
                    }

                    if (currentFilterRow.Mode == FilterTypeEnum.AdvancedVsAdvanced) {
                        if(currentFilterRow.AdvVal != null && currentFilterRow.AdvVal.Id != null) {
                            advVsId = currentFilterRow.AdvVal.Id;
                        }
                        if(currentFilterRow.AdvVal != null && currentFilterRow.AdvVal.Col != null) {
                            advColVs = currentFilterRow.AdvVal.Col;
                        }
                        for (int i = 0; i < advancedFilterStringsActual.size(); i++) {
                            if (advVsId.equalsIgnoreCase(advancedFilterStringsActual.get(i))) {
                                mVSFilterIndex = i;
                                break;
                            }
                        }
                        pmjT = matchupData.get(mVSFilterIndex);
                        for (int i = 0; i < pmjT.Columns.size(); i++) {
                            if (advColVs.equalsIgnoreCase(pmjT.Columns.get(i))) {
                                mVSAdvColIndex = i;
                                break;
                            }
                        }
                    }
                }
                    break;
                case Props:
                case PropsVsProps:{
                    // Prop stats store a PropSortMode description in Adv.Id. For PropsVsProps the
                    // right-hand one sits in AdvVal.Id.
                    String propId = currentFilterRow.Adv.Id;
                    for (int i = 0; i < propSortOptions.size(); i++) {
                        PropSortMode sm = propSortOptions.get(i);
                        if (sm == PropSortMode.fromDescription(propId)) {
                            mFilterIndex = i;
                            break;
                        }
                    }
                    if (currentFilterRow.Mode == FilterTypeEnum.PropsVsProps) {
                        String propVs = currentFilterRow.AdvVal.Id;
                        for (int i = 0; i < propSortOptions.size(); i++) {
                            PropSortMode sm = propSortOptions.get(i);
                            if (sm == PropSortMode.fromDescription(propVs)) {
                                mVSFilterIndex = i;
                                break;
                            }
                        }
                    }
                }
                break;
            }

            // Finds the row's comparison in operationListActual; an operation not in the list
            // keeps the previous index.
            for(int i=0; i<operationListActual.size(); i++){
                FilterOperationEnum foe = operationListActual.get(i);
                if(currentFilterRow.GT == foe){
                    mOperationIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Clamps the row's Val into the stat's range and rewrites it with two decimals in Locale.US.
     * With a range of 0 to 10, 14.2 becomes "10.00" and 3 becomes "3.00". Position rows are
     * skipped, and here position is detected from StatId rather than from mFilterIndex.
     */
    private void updateValueIfOutsideMinMax(){
        boolean isPosition = false;
        if(currentFilterRow.Mode == FilterTypeEnum.Normal && PlayerDatabase.PlayerSortMode.fromDescription(currentFilterRow.StatId) == PlayerDatabase.PlayerSortMode.SortByPosition){
            isPosition = true;
        }
        if(isPosition)
            return;
        double statMin = currentFilterRow.getStatMinMax(sportPeriod, false);
        double statMax = currentFilterRow.getStatMinMax(sportPeriod, true);
        // Same widening as in updateFilterUIWithSelections; the two must match or the slider range
        // and the clamp would disagree.
        if(currentFilterRow.Mode == FilterTypeEnum.Advanced && matchupData != null){
            PeriodMatchupDataJson pmdj = matchupData.get(mFilterIndex);
            if(pmdj.Id != null){
                for(PlayerMatchupItemJson pmij : pmdj.PlayerMatchups){
                    String valStr = pmij.Values.get(mAdvColIndex);
                    if(valStr != null && valStr.length() > 0) {
                        try {
                            double val = Double.parseDouble(valStr);
                            if (!Double.isNaN(val)) {
                                statMin = Math.min(statMin, val);
                                statMax = Math.max(statMax, val);
                            }
                        }
                        catch(NumberFormatException e){

                        }
                    }
                }
            }
        }

        double curVal = currentFilterRow.getParsedVal();
        if(curVal < statMin)
            curVal = statMin;
        else if(curVal > statMax)
            curVal = statMax;

        String valStr = String.format(Locale.US, "%.2f", curVal);
        // Val becomes a single number here, so an InList row's list is replaced by that one value.
        currentFilterRow.Val = valStr;
    }
}
