/*
 * A side sheet that edits one stack template: an overall exposure control, an exclude toggle, an
 * advanced-options row, position chips, stack-size chips and a per-team exposure list.
 * initializeAndDisplay reads the selected period and slate, binds the views and their listeners,
 * then calls show(). dObjectOnFinishedDeploy attaches the team list, and dObjectOnDismissCompleted
 * saves the template and its teams and refreshes the caller's list. Every control writes into the
 * same template, its StackFinder and the team adapter, so the deploy and dismiss callbacks rely on
 * a completed initializeAndDisplay having set those fields.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackSizeRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTemplateAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StackFinderEditStackDialog extends CustomSideSheet {

    RecyclerView recylcerTeams = null;
    SportPeriod sportPeriod = null;
    SlateJson selectedSlate = null;
    LineupGenerateOptions options = null;

    StackFinderTemplate mStackTemplate = null;

    StackFinder stackFinder = null;

    TeamStackOwnershipAdapter teamStackAdapter = null;

    LinearLayout itemAdvancedStack = null;
    LinearLayout buttonOverallExposure = null;
    LinearLayout buttonOverallExposureExclude = null;
    LinearLayout llExposureInc = null;
    LinearLayout llExposureDec = null;
    LinearLayout llEmptyStacks = null;
    RecyclerView rvAllStacks = null;
    StackTemplateAdapter mStackTemplateAdapter = null;

    /**
     * Only stores the template and the caller's adapter and views; no view lookup or data loading
     * happens until initializeAndDisplay runs.
     */
    public  StackFinderEditStackDialog(Context context,StackFinderTemplate paramStackFinderTemplate, StackTemplateAdapter parmStackTemplateAdapter,
                                       LinearLayout parmLLEMpty, RecyclerView parmAllStacks) {
        super(context);
        mStackTemplate = paramStackFinderTemplate;
        mStackTemplateAdapter = parmStackTemplateAdapter;
        llEmptyStacks = parmLLEMpty;
        rvAllStacks = parmAllStacks;
    }

    @Override
    public void initializeAndDisplay() {
        // An early return here or at the slate check skips show(), so the sheet never opens and
        // the fields assigned later stay null.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (sportPeriod == null) {
            UtilityHelper.showCustomToast(mContext, "Period is not set yet.");
            return;
        }
        selectedSlate = sportPeriod.getSelectedSlate();
        if (selectedSlate == null) {
            UtilityHelper.showCustomToast(mContext, "Slate is not set yet.");
            return;
        }
        options = selectedSlate.getLineupOptions();

        View dialogView = getDialogObject().getBaseView();

        // Every edit made through the adapters and chip callbacks mutates this StackFinder object
        // inside the template; nothing is copied.
        stackFinder = mStackTemplate.getStackFinder();

        // Created before the controls are wired because the exposure listeners and
        // updateExposureUI all call into it.
        teamStackAdapter = new TeamStackOwnershipAdapter((Activity) mContext, stackFinder, false, true);

        //**********************
        //* TOP CONTROL PANELS *
        //**********************
        itemAdvancedStack = dialogView.findViewById(R.id.itemAdvancedStack);

        buttonOverallExposure = dialogView.findViewById(R.id.buttonOverallExposure);
        buttonOverallExposureExclude = dialogView.findViewById(R.id.buttonOverallExposureExclude);
        // The shared increment control has a left and a right hit area; the left one lowers
        // exposure and the right one raises it.
        llExposureDec = buttonOverallExposure.findViewById(R.id.llLeftInc);
        llExposureInc = buttonOverallExposure.findViewById(R.id.llRightInc);
        llExposureInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raises exposure in steps of 25, capped at 100: 60 becomes 85, 75 becomes 100
                // because it is not above 75, and 85 also becomes 100.
                int currentExposure = mStackTemplate.getGlobalExposure();
                int newExposure = 0;
                if(currentExposure > 75)
                    newExposure = 100;
                else
                    newExposure = currentExposure + 25;

                // Every team's primary value and the template's global value are set to the same
                // number, then the controls are redrawn from the adapter's figures.
                teamStackAdapter.setPrimaryAll(newExposure);
                mStackTemplate.setGlobalExposure(newExposure);

                updateExposureUI();
            }
        });

        llExposureDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lowers exposure in steps of 25 with a floor of 0: 30 becomes 5, 25 becomes 0,
                // and 5 becomes 0 because it is below 25.
                int currentExposure = mStackTemplate.getGlobalExposure();
                int newExposure = 0;
                if(currentExposure < 25)
                    newExposure = 0;
                else
                    newExposure = currentExposure - 25;

                teamStackAdapter.setPrimaryAll(newExposure);
                mStackTemplate.setGlobalExposure(newExposure);

                updateExposureUI();
            }
        });


        buttonOverallExposureExclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between off and a default: any positive exposure drops to 0, and 0 or
                // less comes back as 50, the same start value TeamStackInfoEntity uses.
                int currentExposure = mStackTemplate.getGlobalExposure();

                // Exceptions from either setter are discarded here, and the UI is refreshed
                // whether or not the change went through.
                try
                {
                    if(currentExposure > 0){
                        mStackTemplate.setGlobalExposure(0);
                        teamStackAdapter.setPrimaryAll(0);
                    }
                    else{
                        mStackTemplate.setGlobalExposure(50);
                        teamStackAdapter.setPrimaryAll(50);
                    }
                }
                catch(Exception ex){

                }

                updateExposureUI();
            }
        });

        //****************
        //* CONTROL HOOKUPS
        //****************
        BottomDrawerHelper.configureSideItem(itemAdvancedStack, false, false, "Advanced Options", "", false, true);
        // True only for sports other than hockey and baseball while the optimizer_v3_enabled
        // preference is on, which it is by default when unset. Final because the click listener
        // below reads it.
        final boolean setDisabled = sportPeriod.getSport() != SportType.Hockey
                && sportPeriod.getSport() != SportType.Baseball
                && PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true) ? true : false;

        if (itemAdvancedStack != null) {
            //Disable advanced options if V3
            if (setDisabled) {
                // A translucent foreground greys the row out but does not block clicks, so the
                // listener below still runs and shows a message instead.
                itemAdvancedStack.setForeground(new ColorDrawable(mContext.getColor(R.color.v95_black_transparent)));
            } else {
                itemAdvancedStack.setForeground(null);
            }
        }
        itemAdvancedStack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(setDisabled)
                {
                    UtilityHelper.showCustomToast(mContext, "Optimizer V3: Option Not Currently Supported");
                }
                else
                {
                    BottomDrawerHelper.showStackFinderEditOptionsAdvanced((Activity) mContext, mStackTemplate);
                }
            }
        });

        recylcerTeams = dialogView.findViewById(R.id.recylerTeams);
        RecyclerView recyclerStackTypes = dialogView.findViewById(R.id.recylclerStackTypes);

        //Stack Selected
        RecyclerView recyclerStackTypes2 = dialogView.findViewById(R.id.recyclerStackPositions);


        //***********************
        //* CREATE APPROPRIATE ADAPTERS
        //***********************
        teamStackAdapter.setCallback(new TeamStackOwnershipAdapter.TeamStackPercentCallback() {
            @Override
            public void onTotalPercentChanged() {
                //update averages
                updateExposureUI();
            }

            @Override
            public void onIncludedChanged() {
                updateExposureUI();
            }

            @Override
            public void onDataSorted() {

            }
        });

        //GET ALL POSITIONS
        List<String> allPositions = new ArrayList<>();
        StringBuilder sbPositionsSelectedText = new StringBuilder();
        List<String> allPositionsSelected = new ArrayList<>();
        // The finder's current primary positions decide which chips start selected; the null
        // checks below treat a null set as nothing selected.
        Set<String> allPrimaryPositions = stackFinder.getPrimaryStackPositionsAllowed();
        List<PositionFilter> allFilteredPositions = new ArrayList<>();
        List<PositionFilter> allPositionsSelectedFilters = new ArrayList<>();

        List<String> positionFilterList = sportPeriod.getSportDescription().getPositionFilterList();

        // Builds the distinct position list in first-seen order, and the subset that is already
        // allowed for the primary stack. For hockey, any wing requirement contributes both LW and
        // RW; every other requirement contributes each position it lists.
        if(sportPeriod.getSport() == SportType.Hockey && positionFilterList != null){
            List<PositionRequirement> requirements = sportPeriod.getPositionRequirements();
            for (PositionRequirement requirement : sportPeriod.getPositionRequirements()) {
                //DO NOT CARE IF POSITIONS REQUIRE A SPECIFIC AMOUNT I JUST NEED TO KNOW ALL THAT EXIST
                if (sportPeriod.getSport() == SportType.Hockey && requirement.isWingPosition()) {
                    //LEFT WING
                    if (!allPositions.contains("LW")) {
                        allPositions.add("LW");

                        if (allPrimaryPositions != null && allPrimaryPositions.contains("LW")) {
                            allPositionsSelected.add("LW");

                            if (sbPositionsSelectedText.length() > 0) {
                                sbPositionsSelectedText.append(", ");
                            }
                            sbPositionsSelectedText.append("LW");
                        }
                    }

                    //RIGHT WING
                    if (!allPositions.contains("RW")) {
                        allPositions.add("RW");

                        if (allPrimaryPositions != null && allPrimaryPositions.contains("RW")) {
                            allPositionsSelected.add("RW");

                            if (sbPositionsSelectedText.length() > 0) {
                                sbPositionsSelectedText.append(", ");
                            }
                            sbPositionsSelectedText.append("RW");
                        }
                    }
                } else {
                    String[] staticPositions = requirement.getPositionList();
                    if (staticPositions != null) {
                        for (String staticPosition : staticPositions) {
                            if (!allPositions.contains(staticPosition)) {
                                allPositions.add(staticPosition);
                                if (allPrimaryPositions != null && allPrimaryPositions.contains(staticPosition)) {
                                    allPositionsSelected.add(staticPosition);

                                    if (sbPositionsSelectedText.length() > 0) {
                                        sbPositionsSelectedText.append(", ");
                                    }
                                    sbPositionsSelectedText.append(staticPosition);
                                }

                            }
                        }
                    }
                }
            }
        }
        else
        {
            // For other sports, single-position requirements add their position, except baseball
            // pitchers (P, SP, RP). For example, a football flex requirement listing RB, WR and
            // TE, with only WR allowed, yields RB, WR and TE, with WR selected.
            for (PositionRequirement requirement : sportPeriod.getPositionRequirements()) {
                //DO NOT CARE IF POSITIONS REQUIRE A SPECIFIC AMOUNT I JUST NEED TO KNOW ALL THAT EXIST

                String[] staticPositions = requirement.getPositionList();
                if (staticPositions != null && staticPositions.length == 1) {
                    if (!allPositions.contains(staticPositions[0])) {
                        if (sportPeriod.getSport() == SportType.Baseball && (staticPositions[0].equalsIgnoreCase("P") || staticPositions[0].equalsIgnoreCase("SP") || staticPositions[0].equalsIgnoreCase("RP"))) {
                            //** DO NOTHING **
                        } else {
                            allPositions.add(staticPositions[0]);
                            if (allPrimaryPositions != null && allPrimaryPositions.contains(staticPositions[0])) {
                                allPositionsSelected.add(staticPositions[0]);

                                if (sbPositionsSelectedText.length() > 0) {
                                    sbPositionsSelectedText.append(", ");
                                }
                                sbPositionsSelectedText.append(staticPositions[0]);
                            }
                        }
                    }
                }

                if (staticPositions != null && staticPositions.length > 1) {
                    for (String staticPosition : staticPositions) {
                        if (!allPositions.contains(staticPosition)) {
                            if (sportPeriod.getSport() == SportType.Football
                                    && (staticPosition.equalsIgnoreCase("d")
                                    || staticPosition.equalsIgnoreCase("def")
                                    || staticPosition.equalsIgnoreCase("DST"))) {
                                // Only one defense name is kept for football. Once any of D, DST
                                // or Def is present, other spellings are skipped, which also stops
                                // a flex slot that lists DST from adding a second defense chip.
                                if (!allPositions.contains("D")
                                        && !allPositions.contains("DST")
                                        && !allPositions.contains("Def")) {
                                    allPositions.add(staticPosition);
                                }
                            } else {
                                if (sportPeriod.getSport() == SportType.Baseball
                                        && (staticPosition.equalsIgnoreCase("P") || staticPosition.equalsIgnoreCase("SP") || staticPosition.equalsIgnoreCase("RP"))) {
                                    // ** DO NOTHING *
                                } else {
                                    allPositions.add(staticPosition);
                                }
                            }


                            // This check runs even when the position was skipped above, so an
                            // allowed pitcher or second defense name can reach
                            // allPositionsSelected. The filter loop below builds chips only from
                            // allPositions, so such a name never appears as a chip.
                            if (allPrimaryPositions != null && allPrimaryPositions.contains(staticPosition)) {
                                allPositionsSelected.add(staticPosition);
                                if (sbPositionsSelectedText.length() > 0) {
                                    sbPositionsSelectedText.append(", ");
                                }
                                sbPositionsSelectedText.append(staticPosition);
                            }
                        }
                    }
                }
            }
        }

        // One filter per distinct position, using the position text as both label and name; a
        // selected position puts the very same object into both lists.
        for (String filteredPosition : allPositions) {
            PositionFilter positionFilter = new PositionFilter();
            positionFilter.mFilterText = filteredPosition;
            positionFilter.mPositionName = filteredPosition;
            for (String selectedPosition : allPositionsSelected) {
                if (filteredPosition.equalsIgnoreCase(selectedPosition)) {
                    //SELECTED
                    allPositionsSelectedFilters.add(positionFilter);
                }
            }
            allFilteredPositions.add(positionFilter);
        }

        PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(allFilteredPositions, mContext);
        adapter.setAllowMultiSelected(true);
        recyclerStackTypes2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerStackTypes2.setAdapter(adapter);
        adapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter paramPositionFilter) {

            }

            // Each change replaces the finder's allowed primary positions with the names of the
            // selected chips, so clearing every chip leaves an empty set. This local Set shadows
            // the outer list of the same name.
            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> paramPositionFilterList) {
                try {
                    Set<String> allPositions = new HashSet<>();
                    for (PositionFilter filter : paramPositionFilterList) {
                        allPositions.add(filter.mPositionName);
                    }
                    stackFinder.setPrimaryStackPositionsAllowed(allPositions);
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        }, null);
        adapter.setSelectedFilters(allPositionsSelectedFilters);

        //SORTING ADAPTER
        StackSizeRecyclerAdapter rectAdapter = new StackSizeRecyclerAdapter(stackFinder, null);

        RecyclerView.LayoutManager lManager = new LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false);
        lManager.setAutoMeasureEnabled(true);
        recyclerStackTypes.setLayoutManager(lManager);
        recyclerStackTypes.setNestedScrollingEnabled(false);

        // Chip widths come from the window's visible display frame: both adapters get an element
        // size of the frame width divided by 1.25, so a 1080 px wide frame gives 864 px per chip.
        android.graphics.Rect r = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(((Activity) mContext).getWindow().getAttributes());
        if (rectAdapter.getItemCount() > 0) {
            int paddingPixelsRight = (int) UtilityHelper.convertDpToPixel(10, mContext);
            paddingPixelsRight += (int) UtilityHelper.convertDpToPixel(rectAdapter.getItemCount() * 2, mContext);
            float spaceLeft = (r.width() - paddingPixelsRight);
            int individualSize = (int) (spaceLeft / rectAdapter.getItemCount());
            rectAdapter.setSingleRow(true);
            rectAdapter.setSingleElementSize((int) (r.width() / 1.25f));
            adapter.setAllVisibleAtOnce(true);
            adapter.setSingleElementSize((int) (r.width() / 1.25f));
        }

        //DEFAULT HORIZONTAL SCROLL FILTER
        recyclerStackTypes.setAdapter(rectAdapter);
        rectAdapter.setOnSorterChangedCallback(new StackSizeRecyclerAdapter.SorterSelectedInterface() {
            @Override
            public void onSorterSelected(int newStackSize) {
                try {
                    stackFinder.mStackSize = newStackSize;
                    stackFinder.mOptionsChanged = true;

                    if(stackFinder instanceof NhlStackFinder){
                        ((NhlStackFinder) stackFinder).setDefaultPositionForStackSize();
                        //UPDATE ALLOWED POSITIONS
                        Set<String> allowedPositions = stackFinder.getPrimaryStackPositionsAllowed();
                        List<PositionFilter> allFilters = adapter.getItems();
                        List<PositionFilter> allSelectedFilters = new ArrayList<>();
                        for(PositionFilter filter : allFilters){
                            for(String position : allowedPositions){
                                if(filter.getPositionName().equalsIgnoreCase(position)){
                                    allSelectedFilters.add(filter);
                                }
                            }
                        }
                        adapter.setSelectedFilters(allSelectedFilters);
                        adapter.notifyDataSetChanged();
                    }
                    rectAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        //********************************
        //* MODE CHANGE DEACTIVATE CONTROLS
        //***********************************
        if (selectedSlate.Mode != 0) {
            itemAdvancedStack.setVisibility(View.GONE);
        }

        //***********************
        //* INITIALIZE PROPERTIES
        //***********************
        stackFinder.mMaxTotalSalary = Integer.MAX_VALUE;


        //******************
        //* CONTROL INIT
        //******************

        //SETUP GENERIC DRAWER STUFF AND ANIMATE
        setupSectionTabs("Create Team Stack", R.drawable.v95_icon_chevron_left, "Save Stack", false, true, false, false);

        // Opens the sheet; the team list itself is filled later, in dObjectOnFinishedDeploy.
        show();
    }

    @Override
    public void dObjectOnResetSelected() {

    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Repeats the header setup from initializeAndDisplay each time the sheet starts deploying.
        setupSectionTabs("Create Team Stack", R.drawable.v95_icon_chevron_left, "Save Stack", false, true, false, false);
    }

    @Override
    public void dObjectOnFinishedDeploy() {
        // The team list is bound only after deployment finishes, using the period, slate and
        // adapter set in initializeAndDisplay.
        recylcerTeams.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recylcerTeams.setAdapter(teamStackAdapter);
        recylcerTeams.setVisibility(View.VISIBLE);

        // Gives the adapter the slate's games and the template's own team stack entries, so
        // per-team edits change those entries in place.
        teamStackAdapter.setGameList(sportPeriod, selectedSlate, sportPeriod.getGameInfoListForSlate(selectedSlate), mStackTemplate.getTeamStackInfoList());

        updateExposureUI();
    }

    @Override
    public void dObjectOnDismissCompleted() {
        //SAVE TEMPLATE AND TEAMS
        boolean isNewTemplate = mStackTemplate.Id == 0 ? true : false;
        // The template is saved with the slate's Mode before its teams are saved.
        SharedApp.getAppDatabase().teamTemplateDao().save(mStackTemplate, selectedSlate.Mode);
        mStackTemplate.saveTeams();

        if(isNewTemplate){
            // Only for a template that was new before this save: its enabled flag is taken from
            // the options for its Id, then that Id is toggled in the options.
            mStackTemplate.mEnabled = options.isStackTemplateEnabled(mStackTemplate.Id);
            options.toggleStackIdToTemplate(mStackTemplate.Id);
        }


        //FORCE REFRESH FOR SAVE
        mStackTemplateAdapter.notifyDataSetChanged();

        // The caller's placeholder shows only when the template list is empty; the list shows
        // otherwise.
        llEmptyStacks.setVisibility(mStackTemplateAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        rvAllStacks.setVisibility(mStackTemplateAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Redraws the exclude toggle and the exposure control from the adapter's current figures; it
     * is called after every exposure change and once after the team list is bound.
     */
    private void updateExposureUI() {
        double primaryAverage = teamStackAdapter.getPrimaryAvg();
        int globalExposure = (int)mStackTemplate.getGlobalExposure();

        float sheetWidthPixels = getSheetWidth();
        float sheetwidthDps = UtilityHelper.convertPixelsToDp(sheetWidthPixels, mContext);
        int controlSize = (int) UtilityHelper.convertDpToPixel(120, mContext);
        // Stays 0 unless every team is excluded, in which case the exclude icon is drawn in the
        // red resource color.
        @ColorInt int excludeButtonColor = 0;
        if(teamStackAdapter.getAllTeamsExcluded()) {
            excludeButtonColor = mContext.getColor(R.color.v95_red);
        }

        BottomDrawerHelper.populateSharedTopcontrolOutlineIconOnly((Activity) mContext, buttonOverallExposureExclude,
                R.drawable.v95_icon_exlude,
                excludeButtonColor,
                40.0f);

        // The exposure text comes from the adapter rather than the template's global value, so
        // per-team edits show up here too. The control is 120 dp wide, converted to pixels.
        BottomDrawerHelper.populateSharedTopcontrolIncrementOutline((Activity) mContext, buttonOverallExposure,
                String.format("%s",teamStackAdapter.getExposureString()),
                "Max Exposure",
                R.drawable.v95_icon_minus,
                R.drawable.v95_icon_plus2,
                0,
                20.0f,
                controlSize
        );
    }
}
