/*
 * Builds the stack finder sheet and binds every control in it to one StackFinder. It first checks
 * that a period, a slate and a subscribed profile exist, then opens a bottom sheet or a side sheet
 * over the shared dialog_stackoptions layout. Position pickers, team rows, stack-size tiles and
 * sport-specific sliders write straight into the finder's fields or setters, often raising
 * mOptionsChanged, while the stack list adapter reads the finder's results. Finder generation
 * events and dialog tab events both lead to updateNoStacksText and refreshStacks, which keep the
 * empty-state text, tab counts and list in step. setIsVertical, setStartingTab and setFitsToLineup
 * only take effect when called before init, because init reads them while choosing and building
 * the views.
 */
package com.nortaza.dailyfantasyshared.dialogs;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.FootballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.MlbStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class TeamStackOptionsDialog {
    /**
     * Period and slate captured by init from the shared PlayerDatabase; later lookups of games,
     * salaries, projections, lineup options and position requirements all go through these two.
     */
    private SportPeriod mSelectedPeriod;
    private SlateJson mSelectedSlate;
    /**
     * Context for toasts, handlers, inflation and the sheets; replaced at the start of every init
     * call, including the one made by the reset button.
     */
    private Activity mActivity;
    /**
     * Each init call that passes the early checks creates one of these two sheets. It creates the
     * side sheet when a finder is passed in or the layout is horizontal, and the bottom sheet
     * otherwise. Later callbacks test them for null to tell which layout is live.
     */
    private CustomBottomSheet mBottomSheet = null;
    private CustomSideSheet mSideSheet = null;
    /**
     * Dialog object of whichever sheet was created. Its base view holds every control looked up in
     * init, and it delivers the deploy, dismiss, tab and filter events handled at the end of init.
     */
    private DialogObject mDialog;
    /**
     * Caller's listener. Only onDismissCompleted and onTabSelected are forwarded to it from the
     * dialog callback installed in init.
     */
    private DialogObject.BottomDialogCallback mCallback = null;
    /**
     * Lineup the stacks must fit into. When set, its count of non-exempt empty slots caps the
     * stack size, and init hands it to a fresh finder through updateLineup.
     */
    private Lineup mFitToLineup = null;
    /**
     * True selects the bottom sheet and a view-only finder built without a lineup; false selects
     * the side sheet and a finder built for mFitToLineup. When init receives an existing finder,
     * the side sheet is used whatever this says.
     */
    private boolean mVerticalLayout = true;
    /**
     * Tab shown first. 0 shows tabContent1 and 1 shows tabContent2. For 2, init hides neither;
     * onFinishedDeploy then hides both and shows tabContent3 once the sheet has deployed.
     */
    private int mStartingTab = 0;

    public void setCallback(DialogObject.BottomDialogCallback cb) {
        mCallback = cb;
    }

    public void setFitsToLineup(Lineup lineup) {
        mFitToLineup = lineup;
    }

    /**
     * Keeps the bulk toggle in sync with the team adapter: when every team is excluded the button
     * offers Include All in green, otherwise Exclude All in red. It runs once during init, after
     * each tap and whenever the adapter reports an include change.
     */
    private void updateToggleButotn(final TextView tvToggleAll, final TeamStackOwnershipAdapter tsa) {
        if (tsa.getAllTeamsExcluded()) {
            tvToggleAll.setText("Include All");
            tvToggleAll.setBackgroundResource(R.drawable.button_green);
        } else {
            tvToggleAll.setText("Exclude All");
            tvToggleAll.setBackgroundResource(R.drawable.button_red);
        }
    }

    public void setIsVertical(boolean val) {
        mVerticalLayout = val;
    }

    public void setStartingTab(int indexTab) {
        mStartingTab = indexTab;
    }

    /**
     * Checks preconditions, opens a sheet, then wires every control to a single finder. Passing
     * oldStackFinder reuses that finder as it stands in a side sheet: the reset, stack type and
     * position override controls are hidden and no generation callbacks are installed. Passing
     * null gets a fresh finder from the period and configures it for the selected slate and
     * lineup.
     */
    public void init(final Activity activity, final StackFinder oldStackFinder) {
        mActivity = activity;
        mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // Each of the three guards below shows a message and returns before a sheet is created in
        // this call. A missing period, a missing slate and a missing or unsubscribed profile are
        // each handled this way, and nothing else in the method runs.
        if (mSelectedPeriod == null) {
            UtilityHelper.showCustomToast(activity, "Period is not yet set.");
            return;
        }
        mSelectedSlate = mSelectedPeriod.getSelectedSlate();
        if (mSelectedSlate == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
            return;
        }

        FantasySportsCoUserProfileJson uj = PlayerDatabase.getInstance().getUserProfile();
        // A null profile is treated the same as a non-member. The same captured profile is tested
        // again in the footer block and in the tab callbacks, which by then always see a
        // subscribed profile from this check.
        if (uj == null || !uj.isSubscribed()) {
            Toast.makeText(mActivity, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
            return;
        }

        String title = "Stacking Options";
        // An existing finder always gets a side sheet titled Stacking Options. Otherwise
        // mVerticalLayout chooses between a bottom sheet and a side sheet. If the factory returns
        // no sheet, init returns quietly without any message.
        if (oldStackFinder != null) {
            mSideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.dialog_stackoptions, 58);
            if (mSideSheet == null) return;
            mDialog = mSideSheet.getDialogObject();
            mDialog.setTitle(title);
            mDialog.setTabSection(true);
            mSideSheet.show();
        } else {
            if (mVerticalLayout) {
                mBottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_stackoptions, 53);
                if (mBottomSheet == null) return;
                mDialog = mBottomSheet.getDialogObject();
                mDialog.setTitle(mVerticalLayout ? "Stack Finder" : title);
                mDialog.setTabSection(true);
                mBottomSheet.show();
            } else {
                mSideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.dialog_stackoptions, 53);
                if (mSideSheet == null) return;
                mDialog = mSideSheet.getDialogObject();
                mDialog.setTitle(mVerticalLayout ? "Stack Finder" : title);
                mDialog.setTabSection(true);
                mSideSheet.show();
            }
        }

        // Every control below is looked up in the one layout inside the sheet, so the same ids are
        // used whichever sheet type hosts it.
        View transView = mDialog.getBaseView();
        LinearLayout tabContent1 = transView.findViewById(R.id.tabContent1);
        ScrollView tabContent2 = transView.findViewById(R.id.tabContent2);
        RecyclerView recyclerStackPositions = transView.findViewById(R.id.recyclerStackPositions);
        LinearLayout tabContent3 = transView.findViewById(R.id.tabContent3);

        // Only the first two tab containers are set here. tabContent3 keeps its layout visibility
        // until onFinishedDeploy handles a starting tab of 2.
        tabContent1.setVisibility(mStartingTab == 0 ? View.VISIBLE : View.GONE);
        tabContent2.setVisibility(mStartingTab == 1 ? View.VISIBLE : View.GONE);

        final TextView toggleAllButton = transView.findViewById(R.id.tvToggleAll);
        final TextView tvShowMoreLessButton = transView.findViewById(R.id.tvShowMoreLess);
        final TextView tvSetPrimary = transView.findViewById(R.id.tvSetPrimary);
        final TextView tvSetSecondary = transView.findViewById(R.id.tvSetSecondary);
        final LinearLayout llStackTypesHeader = transView.findViewById(R.id.llStackTypesHeader);
        final RecyclerView recyclerStackTypes = transView.findViewById(R.id.recylclerStackTypes);
        final RecyclerView recyclerTeams = transView.findViewById(R.id.recylerTeams);
        // Created before the finder is chosen so that its selection callback, installed further
        // down, can read and write the finder's stack size.
        final StackTypesAdapter stackTypesAdapter = new StackTypesAdapter(activity);
        final RecyclerView recyclerStackList = transView.findViewById(R.id.recyclerStackList);
        final LinearLayout llOffenseLines = transView.findViewById(R.id.llOffenseLines);
        final CheckBox cbPowerPlay1 = transView.findViewById(R.id.cbPowerPlay1);
        final CheckBox cbPowerPlay2 = transView.findViewById(R.id.cbPowerPlay2);
        final LinearLayout llMaxDefenceman = transView.findViewById(R.id.llMaxDefenceman);
        final TextView tvMaxDefenceman = transView.findViewById(R.id.tvMaxDefenceman);
        final RangeSeekBar<Integer> rangeMaxDefenceman = transView.findViewById(R.id.rangeMaxDefenceman);
        final CheckBox cbFavoredOnly = transView.findViewById(R.id.cbFavoredOnly);
        final CheckBox cbMlbRLPitcherMatchup = transView.findViewById(R.id.cbMlbRLPitcherMatchup);
        final LinearLayout llMlbBattingOrder = transView.findViewById(R.id.llMlbBattingOrder);
        RangeSeekBar<Integer> rangeProjection = transView.findViewById(R.id.rangeProjection);
        final RangeSeekBar<Integer> rangeOffenseLines = transView.findViewById(R.id.rangeOffenseLines);
        final RangeSeekBar<Integer> rangeBattingOrder = transView.findViewById(R.id.rangeBattingOrder);
        final RangeSeekBar<Integer> rangeIndvSalary = transView.findViewById(R.id.rangeIndvSalary);
        final RangeSeekBar<Integer> rangeMlbGapSize = transView.findViewById(R.id.rangeMlbGapSize);
        final LinearLayout llMlbGapSize = transView.findViewById(R.id.llMlbGapSize);
        final LinearLayout llIndvSalaryRange = transView.findViewById(R.id.llIndvSalaryRange);
        final LinearLayout llMinProjPerPlayer = transView.findViewById(R.id.llMinProjPerPlayer);
        final TextView tvOffLineMin = transView.findViewById(R.id.tvOffLineMin);
        final TextView tvOffLineMax = transView.findViewById(R.id.tvOffLineMax);
        final TextView tvProjMin = transView.findViewById(R.id.tvProjMin);
        final TextView tvProjMax = transView.findViewById(R.id.tvProjMax);
        final TextView tvSportSpecific = transView.findViewById(R.id.tvSportSpecific);
        final TextView tvIndvSalaryRange = transView.findViewById(R.id.tvIndvSalaryRange);
        final TextView tvIndvSalaryMin = transView.findViewById(R.id.tvIndvSalaryMin);
        final TextView tvIndvSalaryMax = transView.findViewById(R.id.tvIndvSalaryMax);
        final TextView tvMinProjPerPlayer = transView.findViewById(R.id.tvMinProjPerPlayer);
        final TextView tvHockeyLineRange = transView.findViewById(R.id.tvHockeyLineRange);
        final TextView tvBattingOrderRange = transView.findViewById(R.id.tvBattingOrderRange);
        final TextView tvMlbGapSize = transView.findViewById(R.id.tvMlbGapSize);
        final TextView tvReset = transView.findViewById(R.id.tvReset);


        final TextView tvNoStacks = transView.findViewById(R.id.tvNoStacks);
        final LinearLayout llGenerating = transView.findViewById(R.id.llGenerating);
        final LinearLayout llNotPremium = transView.findViewById(R.id.llNotPremium);

        final LinearLayout llFootballOptions = transView.findViewById(R.id.llFootballOptions);
        final LinearLayout llLOLOptions = transView.findViewById(R.id.llLOLOptions);
        final LinearLayout llCSGOOptions = transView.findViewById(R.id.llCSGOOptions);


        // reuse the passed stack finder, otherwise get one from the period
        final StackFinder stackFinder = oldStackFinder != null ? oldStackFinder : (mVerticalLayout ? mSelectedPeriod.getStackFinderViewOnly(null) : mSelectedPeriod.getStackFinder(mFitToLineup));

        // The finder comes from one of three places: the passed finder, a view-only finder from
        // the period for the vertical layout, or a finder built for mFitToLineup. A null result is
        // logged and init stops, leaving the sheet already shown but with no controls bound.
        if (stackFinder == null) {
            Log.e("FSC", "StackFinder wasnt created.");
            return;
        }
        // Every finder used here is marked view-only. Only a freshly obtained finder is reset to
        // primary stack 1, given the lineup and prepared for the current slate. A passed finder
        // keeps its current configuration and results.
        stackFinder.mViewOnly = true;
        if (oldStackFinder == null) {
            stackFinder.setStackPrimary(1);
            stackFinder.updateLineup(mFitToLineup);
            stackFinder.setupForCurrentSlate(mSelectedSlate);
        }

        // Reset rebuilds the sheet with a fresh finder, so it is offered only when this sheet
        // created its own finder.
        tvReset.setVisibility(oldStackFinder != null ? View.GONE : View.VISIBLE);
        // With a lineup that has at least two open non-exempt slots, the stack size is moved
        // toward the room left. Example: 3 empty slots with mStackSize 4 lowers it to 3. 6 empty
        // slots with a maximum stack size of 5 and mStackSize 3 raises it to 5. 4 empty slots with
        // a maximum of 5 and mStackSize 3 leave it at 3. With fewer than two empty slots nothing
        // changes here, but the later check after setStacks still caps the size.
        if (mFitToLineup != null) {
            int simEmpty = mFitToLineup.getNonExemptEmptySlotsCount();
            if (simEmpty >= 2) {
                int maxstack = stackFinder.getMaxStackSize();
                if (stackFinder.mStackSize > simEmpty) {
                    stackFinder.mStackSize = simEmpty;
                    Log.i("FSC", "Lowering stack size to fit lineup requirements remaining.");
                } else if (simEmpty > maxstack) {
                    stackFinder.mStackSize = maxstack;
                    Log.i("FSC", "Raising stack size to fit lineup requirements remaining.");
                }
            }
        }


        // Runs whenever the stack type tiles change. The largest selected size becomes the
        // finder's stack size, capped at the lineup's empty slots when a lineup is set. The
        // comparison is made before capping. So with mStackSize already 4 and 4 empty slots,
        // picking a 5 tile still raises mOptionsChanged and writes 4 back. Selecting a size equal
        // to the current one leaves the finder untouched.
        stackTypesAdapter.setCallback(new StackTypesAdapter.StackPercentCallback() {
            @Override
            public void onStackStatusChanged() {
                int stackSize = stackTypesAdapter.getLargestStackSizeSelected();
                if (stackSize != stackFinder.mStackSize) {

                    if (mFitToLineup != null) {
                        int simEmpty = mFitToLineup.getNonExemptEmptySlotsCount();
                        if (stackSize > simEmpty) {
                            stackSize = simEmpty;
                        }
                    }

                    stackFinder.mOptionsChanged = true;
                    stackFinder.mStackSize = stackSize;

                }
            }
        });


        // Builds the ordered, duplicate-free list of positions for the horizontal primary position
        // picker. It also collects which of those positions the finder already allows as primary,
        // so that they start selected.
        List<String> posList = new ArrayList<>();
        StringBuilder sbPrimary = new StringBuilder();
        List<String> hilightedPrimary = new ArrayList<>();
        Set<String> allowedPositions = stackFinder.getPrimaryStackPositionsAllowed();

        // Get all possible positions but dont duplicate Wing position to LW/RW
        List<String> positionFilterList = mSelectedPeriod.getSportDescription().getPositionFilterList();
        // Hockey with a position filter list: any wing requirement adds separate LW and RW entries
        // instead of its own names, each at most once. Every other requirement adds each of its
        // positions once, in requirement order. A requirement with no position list is skipped.
        if (mSelectedPeriod.getSport() == SportType.Hockey && positionFilterList != null) {
            List<PositionRequirement> tmp = mSelectedPeriod.getPositionRequirements();

            for (PositionRequirement pr : mSelectedPeriod.getPositionRequirements()) {
                if (mSelectedPeriod.getSport() == SportType.Hockey && pr.isWingPosition()) {
                    if (!posList.contains("LW")) {
                        posList.add("LW");
                        // A position is highlighted only when the finder reports an allowed set
                        // that contains it; a null allowed set leaves nothing preselected.
                        if (allowedPositions != null && allowedPositions.contains("LW")) {
                            hilightedPrimary.add("LW");
                            if (sbPrimary.length() > 0)
                                sbPrimary.append(", ");
                            sbPrimary.append("LW");
                        }
                    }
                    if (!posList.contains("RW")) {
                        posList.add("RW");
                        if (allowedPositions != null && allowedPositions.contains("RW")) {
                            hilightedPrimary.add("RW");
                            if (sbPrimary.length() > 0)
                                sbPrimary.append(", ");
                            sbPrimary.append("RW");
                        }
                    }
                } else {
                    String[] arrPositions = pr.getPositionList();
                    if (arrPositions == null)
                        continue;
                    for (String pos : arrPositions) {
                        if (!posList.contains(pos)) {
                            posList.add(pos);
                            if (allowedPositions != null && allowedPositions.contains(pos)) {
                                hilightedPrimary.add(pos);
                                if (sbPrimary.length() > 0) sbPrimary.append(", ");
                                sbPrimary.append(pos);
                            }
                        }
                    }
                }
            }

        } else {


            // Other sports, and hockey without a filter list. A single-position requirement adds
            // its one position. A multi-position requirement adds each listed position not yet
            // present. For baseball, P, SP and RP are kept out of the list in any letter case.
            // Example: QB, RB, RB, WR, TE, a flex of RB/WR/TE, and DST give QB, RB, WR, TE, DST.
            for (PositionRequirement pr : mSelectedPeriod.getPositionRequirements()) {
                String[] arrPositions = pr.getPositionList();
                if (arrPositions != null && arrPositions.length == 1) {
                    if (!posList.contains(arrPositions[0])) {
                        if (mSelectedPeriod.getSport() != SportType.Baseball || (!arrPositions[0].equalsIgnoreCase("P") && !arrPositions[0].equalsIgnoreCase("SP") && !arrPositions[0].equalsIgnoreCase("RP"))) {
                            posList.add(arrPositions[0]);
                            if (allowedPositions != null && allowedPositions.contains(arrPositions[0])) {
                                hilightedPrimary.add(arrPositions[0]);
                                if (sbPrimary.length() > 0) sbPrimary.append(", ");
                                sbPrimary.append(arrPositions[0]);
                            }
                        }
                    }
                }
                if (arrPositions != null && arrPositions.length > 1) {
                    for (String pos : arrPositions) {
                        if (!posList.contains(pos)) {
                            // In football, a defense name arriving through a multi-position list
                            // (d, def or DST, in any case) is added only when the list holds none
                            // of the exact spellings D, DST or Def. The contains test is
                            // case-sensitive, so only those three spellings block the addition.
                            if (mSelectedPeriod.getSport() == SportType.Football && (pos.equalsIgnoreCase("d") || pos.equalsIgnoreCase("def")|| pos.equalsIgnoreCase("DST"))) {
                                if (!posList.contains("D") && !posList.contains("DST") && !posList.contains("Def"))
                                    posList.add(pos);
                            } else if (mSelectedPeriod.getSport() != SportType.Baseball || (!pos.equalsIgnoreCase("P") && !pos.equalsIgnoreCase("SP") && !pos.equalsIgnoreCase("RP"))) {
                                posList.add(pos);
                            }

                            if (allowedPositions != null && allowedPositions.contains(pos)) {
                                hilightedPrimary.add(pos);
                                if (sbPrimary.length() > 0) sbPrimary.append(", ");
                                sbPrimary.append(pos);
                            }

                        }
                    }

                }
            }
        }


        // Wraps each position in a PositionFilter that uses the same text for display and name. A
        // position goes into the selected list when it matches a highlighted entry, ignoring case;
        // the order of the all-positions list follows posList.
        List<PositionFilter> allPositions = new ArrayList<PositionFilter>();
        List<PositionFilter> selectedPositions = new ArrayList<PositionFilter>();
        for (String pos : posList) {
            PositionFilter pf = new PositionFilter();
            pf.mFilterText = pos;
            pf.mPositionName = pos;
            for (String hilighet : hilightedPrimary) {
                if (pos.equalsIgnoreCase(hilighet)) {
                    selectedPositions.add(pf);
                }
            }
            allPositions.add(pf);
        }

        // A horizontal, multi-select row of position chips. Each change to the selection goes
        // straight to the finder through the callback below.
        PositionRecylcerAdapter myAdapter = new PositionRecylcerAdapter(allPositions, activity);
        myAdapter.setAllowMultiSelected(true);
        recyclerStackPositions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerStackPositions.setAdapter(myAdapter);
        myAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter pf) {

            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> list) {
                // Each selection change replaces the finder's whole primary-position set with the
                // names of the current selection; an empty selection passes an empty set. Any
                // exception is reported rather than thrown, so a failed update leaves the picker
                // open.
                try {
                    Set<String> stringList = new HashSet<>();
                    for (PositionFilter pf : list) {
                        stringList.add(pf.mPositionName);
                    }
                    stackFinder.setPrimaryStackPositionsAllowed(stringList);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }

            }
        }, null);
        // Preselects the positions that the finder already allowed when the sheet opened.
        myAdapter.setSelectedFilters(selectedPositions);

        // The team rows are backed by the same finder instance that the stack list and the sliders
        // use.
        final TeamStackOwnershipAdapter teamStackAdapter = new TeamStackOwnershipAdapter(activity, stackFinder, mVerticalLayout, false);
        teamStackAdapter.setCallback(new TeamStackOwnershipAdapter.TeamStackPercentCallback() {
            @Override
            public void onTotalPercentChanged() {
            }

            @Override
            public void onIncludedChanged() {

                //update if all teams excluded button
                updateToggleButotn(toggleAllButton, teamStackAdapter);
            }

            @Override
            public void onDataSorted() {
                final RecyclerView tmp = recyclerTeams;
                recyclerTeams.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tmp.scrollToPosition(0);
                    }
                }, 100);
            }
        });






        // Both bulk exposure buttons refuse to open their prompt while no team is included. The
        // prompt is prefilled with 50, and the entered text is parsed as an integer and applied to
        // every team through the adapter. Text that does not parse, such as 40% or an empty entry,
        // only shows a toast and changes nothing.
        tvSetSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamStackAdapter.getIncludedTeams() == 0) {
                    UtilityHelper.showCustomToast(mActivity, "There must be at least 1 team included before setting the exposure levels.");
                    return;
                }
                LineStarDialogHelper.showNameSaveDialog(activity, "Secondary %", "50", false, new LineStarDialogHelper.EditStringSavedCallback() {
                    @Override
                    public void onStringSaved(String text) {
                        try {
                            int percent = Integer.parseInt(text);
                            teamStackAdapter.setSecondaryAll(percent);
                        } catch (Exception e) {
                            UtilityHelper.showCustomToast(activity, "Unable to read percentage set.");
                        }
                    }
                });
            }
        });
        // Same flow as the secondary button above, but the parsed percentage goes to
        // setPrimaryAll. For example, entering 30 applies 30 to all teams at once.
        tvSetPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamStackAdapter.getIncludedTeams() == 0) {
                    UtilityHelper.showCustomToast(mActivity, "There must be at least 1 team included before setting the exposure levels.");
                    return;
                }
                LineStarDialogHelper.showNameSaveDialog(activity, "Primary %", "50", false, new LineStarDialogHelper.EditStringSavedCallback() {
                    @Override
                    public void onStringSaved(String text) {
                        try {
                            int percent = Integer.parseInt(text);
                            teamStackAdapter.setPrimaryAll(percent);
                        } catch (Exception e) {
                            UtilityHelper.showCustomToast(activity, "Unable to read percentage set.");
                        }
                    }
                });
            }
        });

        // Stack size tiles are laid out five per row. The tiles and their header are shown only
        // for a finder created by this sheet.
        recyclerStackTypes.setLayoutManager(new GridLayoutManager(activity, 5));
        recyclerStackTypes.setAdapter(stackTypesAdapter);
        recyclerStackTypes.setVisibility(oldStackFinder == null ? View.VISIBLE : View.GONE);
        llStackTypesHeader.setVisibility(oldStackFinder == null ? View.VISIBLE : View.GONE);
        recyclerTeams.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerTeams.setAdapter(teamStackAdapter);


        // The slate's saved lineup options seed the stack type tiles. This is the same object that
        // reset clears and that dismiss saves.
        final LineupGenerateOptions options = mSelectedSlate.getLineupOptions();

        stackTypesAdapter.setStacks(options);
        // Fills the team rows from the games in the selected slate.
        teamStackAdapter.setGameList(mSelectedPeriod, mSelectedSlate, mSelectedPeriod.getGameInfoListForSlate(mSelectedSlate), null);


        // Caps the stack size again for a fresh finder, this time without the two-slot minimum
        // used earlier. A lineup with 1 open slot turns a stack size of 3 into 1, and a full
        // lineup gives 0.
        if (oldStackFinder == null && mFitToLineup != null) {
            int simEmptySlots = mFitToLineup.getNonExemptEmptySlotsCount();
            if (stackFinder.mStackSize > simEmptySlots) {
                stackFinder.mStackSize = simEmptySlots;
            }
        }

        // Flips the include state of every team, then relabels the button from the adapter's new
        // state rather than assuming the flip worked.
        toggleAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamStackAdapter.toggleAllInclude();
                updateToggleButotn(toggleAllButton, teamStackAdapter);
            }
        });
        updateToggleButotn(toggleAllButton, teamStackAdapter);
        // Expands or collapses the team rows; the label is read back from the adapter after each
        // toggle and once at setup.
        tvShowMoreLessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamStackAdapter.toggleExpand();
                tvShowMoreLessButton.setText(teamStackAdapter.isContentExpanded() ? "Show Less" : "Show More");
            }
        });
        tvShowMoreLessButton.setText(teamStackAdapter.isContentExpanded() ? "Show Less" : "Show More");


        //Primary / Secondary positional overrids
        LinearLayout llPrimary = transView.findViewById(R.id.llPrimaryStackPositions);
        // The primary and secondary override rows each open their own position picker. Each keeps
        // its label in step through setupStackPositionOverrideControl.
        TextView tvPrimaryPositions = transView.findViewById(R.id.tvPrimaryStackPositions);
        setupStackPositionOverrideControl(llPrimary, tvPrimaryPositions, true, stackFinder);

        LinearLayout llSecondary = transView.findViewById(R.id.llSecondaryStackPositions);
        TextView tvSecondaryPositions = transView.findViewById(R.id.tvSecondaryStackPositions);
        setupStackPositionOverrideControl(llSecondary, tvSecondaryPositions, false, stackFinder);


        // Position overrides are offered only when this sheet created its own finder.
        llPrimary.setVisibility(oldStackFinder == null ? View.VISIBLE : View.GONE);
        llSecondary.setVisibility(oldStackFinder == null ? View.VISIBLE : View.GONE);


        //handle sport specific options
        SportType sport = mSelectedPeriod.getSport();
        // Hides option groups that belong to other sports. The football, League of Legends and
        // CS:GO groups are also set visible for their own sport. The hockey and baseball controls
        // are never set visible here, so for their own sport they keep the visibility the layout
        // gives them.
        if (sport != SportType.Hockey) {
            llOffenseLines.setVisibility(View.GONE);
            cbPowerPlay1.setVisibility(View.GONE);
            cbPowerPlay2.setVisibility(View.GONE);
            llMaxDefenceman.setVisibility(View.GONE);


        }
        if (sport != SportType.Baseball) {
            cbMlbRLPitcherMatchup.setVisibility(View.GONE);
            llMlbBattingOrder.setVisibility(View.GONE);
            llMlbGapSize.setVisibility(View.GONE);
        }
        if (sport != SportType.Football && sport != SportType.CanadianFootball && sport != SportType.CollegeFootball) {
            llFootballOptions.setVisibility(View.GONE);
        } else {
            llFootballOptions.setVisibility(View.VISIBLE);
        }

        if (sport != SportType.LeagueOfLegends) {
            llLOLOptions.setVisibility(View.GONE);
        } else {
            llLOLOptions.setVisibility(View.VISIBLE);
        }

        if (sport != SportType.CounterStrikeGo) {
            llCSGOOptions.setVisibility(View.GONE);
        } else {
            llCSGOOptions.setVisibility(View.VISIBLE);
        }

        // hockey line range limits
        final int absoluteMinLines = 1;
        // Hockey lines can be picked from 1 to 4, in steps of 1.
        final int absoluteMaxLines = 4;


        int maxPlayersPerTeam = mSelectedSlate.Restriction_MaxPlayersPerTeam;


        //sport specific ranges; game info : offense lines, hokey power plays, batting order
        if (sport == SportType.Hockey) {
            tvSportSpecific.setText("HOCKEY Specific Options");

            rangeOffenseLines.setRangeValues(absoluteMinLines, absoluteMaxLines, 1);
            NhlStackFinder nhlsf = (NhlStackFinder) stackFinder;
            rangeOffenseLines.setSelectedMinValue(nhlsf.mMinLine);
            rangeOffenseLines.setSelectedMaxValue(nhlsf.mMaxLine);
            rangeOffenseLines.setNotifyWhileDragging(true);
            rangeOffenseLines.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    NhlStackFinder nhlsf = (NhlStackFinder) stackFinder;
                    nhlsf.setMinMaxHockeyLine(minValue, maxValue);
                    tvHockeyLineRange.setText(String.format("%d - %d", minValue, maxValue));
                }
            });
            tvHockeyLineRange.setText(String.format("%d - %d", nhlsf.mMinLine, nhlsf.mMaxLine));
            // Each power-play box passes its new state together with the other box's current
            // value, so changing one never overwrites the other.
            cbPowerPlay1.setChecked(nhlsf.mUsePowerPlayLineStacks1);
            cbPowerPlay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((NhlStackFinder) stackFinder).setPowerPlayLineStacks(isChecked, ((NhlStackFinder) stackFinder).mUsePowerPlayLineStacks2);
                }
            });
            cbPowerPlay2.setChecked(nhlsf.mUsePowerPlayLineStacks2);
            cbPowerPlay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((NhlStackFinder) stackFinder).setPowerPlayLineStacks(((NhlStackFinder) stackFinder).mUsePowerPlayLineStacks1, isChecked);
                }
            });

            // The defencemen slider spans 0 to 2, and only its upper thumb is read. The label is
            // read back from the finder after setMaxDefencemen, so it shows whatever value the
            // finder kept.
            rangeMaxDefenceman.setRangeValues(0, 2, 1);
            rangeMaxDefenceman.setNotifyWhileDragging(true);
            rangeMaxDefenceman.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    NhlStackFinder nhlf = (NhlStackFinder) stackFinder;
                    nhlf.setMaxDefencemen(maxValue);
                    tvMaxDefenceman.setText(String.format("%d", nhlf.mMaxDefencemen));
                }
            });
            // Seeds the upper thumb and the label from the finder's current maximum.
            rangeMaxDefenceman.setSelectedMaxValue(nhlsf.mMaxDefencemen);
            tvMaxDefenceman.setText(String.format("%d", nhlsf.mMaxDefencemen));

        } else if (sport == SportType.Baseball) {
            // The batting order slider spans spots 1 to 9. The label is read back from the finder
            // after setMinMaxBattingOrder, so it shows the range the finder actually kept rather
            // than the thumb positions.
            tvSportSpecific.setText("BASEBALL Specific Options");
            rangeBattingOrder.setNotifyWhileDragging(true);
            rangeBattingOrder.setRangeValues(1, 9, 1);
            MlbStackFinder mlbsf = (MlbStackFinder) stackFinder;
            rangeBattingOrder.setSelectedMinValue(mlbsf.mMinBattingOrder);
            rangeBattingOrder.setSelectedMaxValue(mlbsf.mMaxBattingOrder);

            rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    MlbStackFinder mlbsf = (MlbStackFinder) stackFinder;
                    mlbsf.setMinMaxBattingOrder(minValue, maxValue);
                    tvBattingOrderRange.setText(String.format("%d - %d", mlbsf.mMinBattingOrder, mlbsf.mMaxBattingOrder));
                }
            });
            tvBattingOrderRange.setText(String.format("%d - %d", mlbsf.mMinBattingOrder, mlbsf.mMaxBattingOrder));

            // The gap size slider spans 0 to 3 with its lower thumb pinned at 0, so only the upper
            // thumb matters. A value of 3 is shown as ANY, and any other value as its number. For
            // example, dragging to 2 shows 2 and dragging to 3 shows ANY.
            rangeMlbGapSize.setRangeValues(0, 3, 1);
            rangeMlbGapSize.setNotifyWhileDragging(true);
            rangeMlbGapSize.setSelectedMinValue(0);
            rangeMlbGapSize.setSelectedMaxValue(mlbsf.mGapSize);

            rangeMlbGapSize.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    MlbStackFinder mlbsf = (MlbStackFinder) stackFinder;
                    mlbsf.setGapSize(maxValue);
                    if (mlbsf.mGapSize == 3) {
                        tvMlbGapSize.setText("ANY");
                    } else {
                        tvMlbGapSize.setText(String.format("%d", mlbsf.mGapSize));
                    }
                }
            });
            if (mlbsf.mGapSize == 3) {
                tvMlbGapSize.setText("ANY");
            } else {
                tvMlbGapSize.setText(String.format("%d", mlbsf.mGapSize));
            }


            // Toggles the finder's requirement for the opposite batting and pitching stance. The
            // box starts from the finder's current flag.
            cbMlbRLPitcherMatchup.setChecked(mlbsf.mRequireOppositeBatPitchStance);
            cbMlbRLPitcherMatchup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((MlbStackFinder) stackFinder).setOppositeBattingStance(isChecked);
                }
            });

        } else if (sport == SportType.CanadianFootball || sport == SportType.Football || sport == SportType.CollegeFootball) {
            // Football family slates are cast to FootballStackFinder. The quarterback salary bar
            // spans the finder's absolute limits, with a step of 100 when the absolute maximum is
            // at least 1000 and 1 otherwise. For example, limits of 4000 to 8500 give a step of
            // 100. Dragging writes both fields directly and raises mOptionsChanged.
            final FootballStackFinder footballsf = (FootballStackFinder) stackFinder;
            final TextView tvQBSalaryRange = transView.findViewById(R.id.tvQBSalaryRange);
            RangeSeekBar<Integer> rangeQbSalary = transView.findViewById(R.id.rangeQBSalary);
            TextView tvQbSalMin = transView.findViewById(R.id.tvQBSalMin);
            TextView tvQbSalaryMax = transView.findViewById(R.id.tvQBSalaryMax);
            rangeQbSalary.setRangeValues(footballsf.mAbsMinQuarterbackSal, footballsf.mAbsMaxQuarterbackSal, footballsf.mAbsMaxQuarterbackSal >= 1000 ? 100 : 1);
            rangeQbSalary.setSelectedMinValue(footballsf.mMinQuarterbackSal);
            rangeQbSalary.setSelectedMaxValue(footballsf.mMaxQuarterbackSal);
            rangeQbSalary.setNotifyWhileDragging(true);
            rangeQbSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    stackFinder.mOptionsChanged = true;
                    footballsf.mMaxQuarterbackSal = maxValue;
                    footballsf.mMinQuarterbackSal = minValue;
                    tvQBSalaryRange.setText(String.format("$%d - $%d", footballsf.mMinQuarterbackSal, footballsf.mMaxQuarterbackSal));
                }
            });
            tvQbSalMin.setText(String.format("$%d", rangeQbSalary.getAbsoluteMinValue()));
            tvQbSalaryMax.setText(String.format("$%d", rangeQbSalary.getAbsoluteMaxValue()));
            tvQBSalaryRange.setText(String.format("$%d-$%d", footballsf.mMinQuarterbackSal, footballsf.mMaxQuarterbackSal));


            final TextView tvRecSalaryRange = transView.findViewById(R.id.tvRecSalaryRange);
            RangeSeekBar<Integer> rangeRecvSalary = transView.findViewById(R.id.rangeRecvSalary);
            TextView tvRecvSalMin = transView.findViewById(R.id.tvRecvSalMin);
            TextView tvRecvSalaryMax = transView.findViewById(R.id.tvRecvSalaryMax);
            // The receiver salary bar works the same way as the quarterback bar, using the
            // finder's receiver limits and fields.
            rangeRecvSalary.setRangeValues(footballsf.mAbsMinRecieverSal, footballsf.mAbsMaxReceiverSal, footballsf.mAbsMaxReceiverSal >= 1000 ? 100 : 1);
            rangeRecvSalary.setSelectedMinValue(footballsf.mMinRecieverSal);
            rangeRecvSalary.setSelectedMaxValue(footballsf.mMaxReceiverSal);
            rangeRecvSalary.setNotifyWhileDragging(true);
            rangeRecvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    stackFinder.mOptionsChanged = true;
                    footballsf.mMaxReceiverSal = maxValue;
                    footballsf.mMinRecieverSal = minValue;
                    tvRecSalaryRange.setText(String.format("$%d-$%d", footballsf.mMinRecieverSal, footballsf.mMaxReceiverSal));
                }
            });
            tvRecvSalMin.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMinValue()));
            tvRecvSalaryMax.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMaxValue()));
            tvRecSalaryRange.setText(String.format("$%d-$%d", footballsf.mMinRecieverSal, footballsf.mMaxReceiverSal));




            // The running back and defense stack boxes are hidden, but they are still set from the
            // finder and still wired to its setters.
            CheckBox cbAllowRB2AsRecv = transView.findViewById(R.id.cbAllowRB2AsRecv);
            cbAllowRB2AsRecv.setVisibility(View.GONE);
            cbAllowRB2AsRecv.setChecked(footballsf.mRb2IsReceiver);
            cbAllowRB2AsRecv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    footballsf.setUseRunningBacks(isChecked);
                }
            });

            CheckBox cbShowDefenseStacks = transView.findViewById(R.id.cbShowDefenseStacks);
            cbShowDefenseStacks.setVisibility(View.GONE);
            cbShowDefenseStacks.setChecked(footballsf.mGenerateDstStack);
            cbShowDefenseStacks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    footballsf.setGenerateDstStack(isChecked);
                }
            });



        } else if (sport == SportType.LeagueOfLegends) {
            // League of Legends only: the box mirrors and sets whether opposing teams are excluded
            // from a stack.
            final LOLStackFinder lolstackFinder = (LOLStackFinder) stackFinder;
            CheckBox cbLoLLimitOpposingTeam = transView.findViewById(R.id.cbLoLLimitOpposingTeam);
            cbLoLLimitOpposingTeam.setChecked(lolstackFinder.getExcludeOpposingTeams());
            cbLoLLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    lolstackFinder.setShouldExcludeOpposingTeams(isChecked);
                }
            });
        } else if (sport == SportType.CounterStrikeGo) {
            // CS:GO only: the same opposing-team exclusion as the League of Legends box, on the
            // CS:GO finder.
            final CSGOStackFinder csgoStackFinder = (CSGOStackFinder) stackFinder;
            final CheckBox cbCSGOLimitOpposingTeam = transView.findViewById(R.id.cbCSGOLimitOpposingTeam);
            cbCSGOLimitOpposingTeam.setChecked(csgoStackFinder.getExcludeOpposingTeams());
            cbCSGOLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    csgoStackFinder.setShouldExcludeOpposingTeams(isChecked);
                }
            });
        }

        // The favored-teams filter applies to every sport and goes through setUseFavoredTeamsOnly.
        cbFavoredOnly.setChecked(stackFinder.mFavoredOnly);
        cbFavoredOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                stackFinder.setUseFavoredTeamsOnly(isChecked);
            }
        });


        //Allow changes for all
        double maxProjection = mSelectedPeriod.getMaxProjection(mSelectedSlate);
        // The projection bar spans 1 to the slate's highest projection rounded up, so a maximum of
        // 52.3 gives 1 to 53. Only the upper thumb is read, and its value becomes mMinProj, the
        // minimum projection per player. Each drag raises mOptionsChanged.
        rangeProjection.setRangeValues(1, (int) Math.ceil(maxProjection), 1);
        rangeProjection.setNotifyWhileDragging(true);
        rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                stackFinder.mOptionsChanged = true;
                stackFinder.mMinProj = maxValue;
                tvMinProjPerPlayer.setText(String.format("%d", stackFinder.mMinProj));
            }
        });
        rangeProjection.setSelectedMaxValue(stackFinder.mMinProj);
        tvMinProjPerPlayer.setText(String.format("%d", stackFinder.mMinProj));
        tvProjMin.setText(String.format("%d", rangeProjection.getAbsoluteMinValue()));
        tvProjMax.setText(String.format("%d", rangeProjection.getAbsoluteMaxValue()));


        // When the finder does not offer this option, the row is hidden, but the listener above
        // stays attached to the hidden bar.
        if (!stackFinder.mShowMinProjPerPlayer) {
            llMinProjPerPlayer.setVisibility(View.GONE);
        }

        // The finder's individual salary bounds are clamped into the slate's salary span for
        // non-exempt positions before they seed the bar. Example: a span of 3000 to 9500 with
        // finder values of 2500 to 10000 becomes 3000 to 9500, with a step of 100 because the
        // maximum is at least 1000.
        int absoluteMin = mSelectedPeriod.getMinSalaryForNonExemptPositions(mSelectedSlate);
        if (stackFinder.mMinIndvSalary < absoluteMin) {
            stackFinder.mMinIndvSalary = absoluteMin;
        }
        int absoluteMax = mSelectedPeriod.getMaxSalaryForNonExemptPositions(mSelectedSlate);
        if (stackFinder.mMaxIndvSalary > absoluteMax) {
            stackFinder.mMaxIndvSalary = absoluteMax;
        }

        int maxStackSize = stackFinder.getMaxStackSize();
        rangeIndvSalary.setRangeValues(absoluteMin, absoluteMax, absoluteMax >= 1000 ? 100 : 1);
        rangeIndvSalary.setNotifyWhileDragging(true);
        rangeIndvSalary.setSelectedMinValue(stackFinder.mMinIndvSalary);
        rangeIndvSalary.setSelectedMaxValue(stackFinder.mMaxIndvSalary);
        // Dragging writes both salary bounds into the finder, raises mOptionsChanged and relabels
        // the range from the thumb values.
        rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                stackFinder.mOptionsChanged = true;
                stackFinder.mMinIndvSalary = minValue;
                stackFinder.mMaxIndvSalary = maxValue;
                tvIndvSalaryRange.setText(String.format("$%d - $%d", minValue, maxValue));
            }
        });
        tvIndvSalaryMin.setText(String.format("$%d", absoluteMin));
        tvIndvSalaryMax.setText(String.format("$%d", absoluteMax));
        tvIndvSalaryRange.setText(String.format("$%d - $%d", stackFinder.mMinIndvSalary, stackFinder.mMaxIndvSalary));

        // Sets the total salary limit to Integer.MAX_VALUE on every init, so it no longer limits
        // this finder.
        stackFinder.mMaxTotalSalary = Integer.MAX_VALUE;
        if (!stackFinder.mShowIndSalaryRange) {
            llIndvSalaryRange.setVisibility(View.GONE);
        }


        // The list of found stacks reads from the same finder. The adapter is given its parent
        // RecyclerView through parentRV.
        final TeamStackRecyclerAdapter stackAdapter = new TeamStackRecyclerAdapter(stackFinder, mSelectedPeriod, mActivity);

        stackAdapter.parentRV = recyclerStackList;
        recyclerStackList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerStackList.setAdapter(stackAdapter);


        // Removes any scroll listeners already on this list, so only the one added below stays
        // attached.
        recyclerStackList.clearOnScrollListeners();
        recyclerStackList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // On any vertical movement, each visible stack row's horizontal stats list is
                // restored from the adapter's shared saved layout state, so rows bound during the
                // scroll show the same horizontal offset as the others. Nothing is restored while
                // the adapter has no saved state. A child that is not a stack row is only logged.
                if (Math.abs(dy) > 0) {
                    int childCount = recyclerStackList.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (recyclerStackList.getChildAt(i) != null) {
                            if (recyclerStackList.getChildViewHolder(recyclerStackList.getChildAt(i)) instanceof TeamStackRecyclerAdapter.ViewHolder) {
                                TeamStackRecyclerAdapter.ViewHolder vh = (TeamStackRecyclerAdapter.ViewHolder) recyclerStackList.getChildViewHolder(recyclerStackList.getChildAt(i));
                                if (vh.recyclerHorizontalStats != recyclerView && stackAdapter.state != null)
                                    vh.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(stackAdapter.state);
                            } else {
                                Log.d("Recycler", "Couldn't get child rv ");
                            }
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Keeps stack actions inside this sheet instead of moving to the old-lineups area, then
        // loads whatever stacks the finder already holds.
        stackAdapter.setNavigateToOldLineupsArea(false);
        stackAdapter.refreshStacks();


        // Sets the initial empty-state text or the generating indicator from the finder's current
        // status.
        updateNoStacksText(tvNoStacks, llGenerating, stackFinder, teamStackAdapter);


        stackAdapter.setCallback(new TeamStackRecyclerAdapter.StackEventsCallback() {

            @Override
            public void onSortMethodRequest(PlayerDatabase.PlayerSortMode sortMode, int sortChange) {
                try {
                    final String mode = sortMode.getDescription();
                    final String activeSort = sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced ? "Advanced" : mode;
                    // This header update applies only when the bottom sheet exists; the side-sheet
                    // layouts skip it.
                    if (mBottomSheet != null)
                        mBottomSheet.setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player", stackFinder.getStackSize()), String.format("%s", activeSort), "Options", R.drawable.v95_icon_sort_ascending);
                    stackFinder.updateSortMode(sortMode, sortChange);
                    stackAdapter.refreshStacks();
                    recyclerStackList.getLayoutManager().scrollToPosition(0);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }

            }

            @Override
            public void onStackInsertedIntoLineup(TeamStackRecyclerAdapter tsra, TeamStackContainer tsc, Lineup lineup) {
                // A stack placed into a lineup is saved through SharedSportHelper, but only once a
                // dialog exists for this sheet.
                if (mDialog == null)
                    return;
                SharedSportHelper.saveLineupBuilder(lineup);
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView rv) {
            }
        });


        tvReset.setOnClickListener(new View.OnClickListener() {
            // Reset dismisses whichever sheet is open and clears and saves the slate's stack type
            // values. It then drops the period's finder and calls init again with no finder, which
            // reopens the sheet with a new finder and freshly bound controls. Failures are
            // reported instead of thrown.
            @Override
            public void onClick(View v) {
                try {
                    if (mDialog != null) {
                        if (mSideSheet != null)
                            mSideSheet.dismiss();
                        if (mBottomSheet != null)
                            mBottomSheet.dismiss();
                    }
                    options.resetStackTypeValues();
                    options.saveAsync();
                    mSelectedPeriod.resetStackFinder();

                    init(mActivity, null);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });


        // Generation callbacks are installed only on a finder that this sheet created. A passed
        // finder keeps whatever callback it already has.
        if (oldStackFinder == null) {
            stackFinder.setCallback(new StackFinder.StackFinderEventsCallback() {


                @Override
                public void onGenerateComplete() {
                    // Posting to a Handler on the main looper runs the view updates on the UI
                    // thread, whatever thread reports completion. The bottom sheet's third tab
                    // shows the result count, for example STACKS(12), or STACKS(0) when the finder
                    // returns null. The empty-state text and the list are then refreshed.
                    Handler h = new Handler(mActivity.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            List<TeamStackContainer> stacks = stackFinder.getStacks(true);
                            if (mVerticalLayout && mBottomSheet != null)
                                mBottomSheet.setTabText(2, String.format("STACKS(%d)", stacks != null ? stacks.size() : 0));
                            updateNoStacksText(tvNoStacks, llGenerating, stackFinder, teamStackAdapter);
                            stackAdapter.refreshStacks();
                        }
                    });
                }

                @Override
                public void onGenerateStarted() {
                    // When a run starts, the third tab loses its count, the generating indicator
                    // replaces the empty-state text and the list is refreshed. This is posted to
                    // the main looper just like the completion handler.
                    Handler h = new Handler(mActivity.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mVerticalLayout) mBottomSheet.setTabText(2, "STACKS");
                            llGenerating.setVisibility(View.VISIBLE);
                            tvNoStacks.setVisibility(View.GONE);
                            stackAdapter.refreshStacks();
                        }
                    });
                }

            });
        }


        if (uj != null && uj.isSubscribed()) {

        } else {
            // Adds a tappable footer that opens the purchase screen. It is added when the captured
            // profile is null or not subscribed.
            View tmp = LayoutInflater.from(mActivity).inflate(R.layout.row_footernonpremium, llNotPremium, false);
            tmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoPurchaseActivity(mActivity);

                }
            });
            llNotPremium.addView(tmp);
        }


        //Initialize our listener


        mDialog.setCallback(new DialogObject.BottomDialogCallback() {
            // Handles the dialog's events. Most are empty; deploy, dismiss, filter and tab events
            // drive the header, the tab contents and the stack list.
            @Override
            public void onResetSelected() {

            }

            @Override
            public void onBeginDeploy() {

                // In the vertical layout, the header is built with the tab labels Teams, the
                // current stack size as N-Player, the active sort (Advanced or the mode's
                // description) and Options. A passed finder instead gets the side sheet's Stacking
                // Options header.
                if (mVerticalLayout) {
                    final String mode = stackFinder.getSortMode().getDescription();
                    final String activeSort = stackFinder.getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced ? "Advanced" : mode;
                    mBottomSheet.setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player", stackFinder.getStackSize()), String.format("%s", activeSort), "Options", R.drawable.v95_icon_sort_ascending);
                }

                if (oldStackFinder != null) {
                    mSideSheet.setupSectionTabs("Stacking Options", R.drawable.v95_icon_chevron_left, null, false, true, false, false);
                }


                // In the vertical layout, the stack list is sized to the bottom sheet's display
                // height, filling the parent's width.
                if (mVerticalLayout) {
                    LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, mBottomSheet.mDisplayHeight);
                    recyclerStackList.setLayoutParams(llLayoutParams);
                }
            }

            @Override
            public void onFinishedDeploy() {

                // For a starting tab of 2, membership is checked again, the stacks are fetched to
                // update the tab count, and the stack list is shown while the other two tab
                // containers are hidden. A non-member gets only a toast, and the tabs stay as init
                // set them.
                if (mStartingTab == 2) {
                    try {
                        if (uj != null && uj.isSubscribed()) {

                        } else {
                            Toast.makeText(mActivity, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        List<TeamStackContainer> stacks = stackFinder.getStacks(true);
                        if (mVerticalLayout)
                            mBottomSheet.setTabText(2, String.format("STACKS(%d)", stacks != null ? stacks.size() : 0));
                        updateNoStacksText(tvNoStacks, llGenerating, stackFinder, teamStackAdapter);
                        stackAdapter.refreshStacks();
                        LinearLayout tabContent1 = transView.findViewById(R.id.tabContent1);
                        ScrollView tabContent2 = transView.findViewById(R.id.tabContent2);
                        LinearLayout tabContent3 = transView.findViewById(R.id.tabContent3);
                        tabContent1.setVisibility(View.GONE);
                        tabContent2.setVisibility(View.GONE);
                        tabContent3.setVisibility(mStartingTab == 2 ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            }

            @Override
            public void onDismissCompleted() {
                // Every dismissal saves the slate's lineup options asynchronously and then
                // notifies the caller. When a finder was passed in, its stacks are requested once
                // more after the caller has been told.
                mSelectedSlate.getLineupOptions().saveAsync();

                if (mCallback != null)
                    mCallback.onDismissCompleted();
                if (oldStackFinder != null) {
                    stackFinder.getStacks(true);
                }
            }

            @Override
            public void onBottomButtonSelected() {
            }

            @Override
            public void onFilterSelected(int index) {

                // Index 2 opens the sort options, 3 the finder options, 1 the teams and any other
                // index the stack sizes.
                if (index == 2) {
                    // The sort picker gets its own callback that repeats the re-sort, refresh and
                    // scroll-to-top steps and rebuilds the bottom sheet's header. It opens on the
                    // finder's current sort mode.
                    BottomDrawerHelper.showStackFinderSortOptions(activity, true, new TeamStackRecyclerAdapter.StackEventsCallback() {

                        @Override
                        public void onSortMethodRequest(PlayerDatabase.PlayerSortMode sortMode, int sortChange) {
                            try {
                                stackFinder.updateSortMode(sortMode, sortChange);
                                stackAdapter.refreshStacks();
                                recyclerStackList.getLayoutManager().scrollToPosition(0);
                                final String mode = stackFinder.getSortMode().getDescription();
                                final String activeSort = sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced ? "Advanced" : mode;
                                mBottomSheet.setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player", stackFinder.getStackSize()), String.format("%s", activeSort), "Options", R.drawable.v95_icon_sort_ascending);
                            } catch (Exception e) {
                                UtilityHelper.report(e);
                            }
                        }

                        @Override
                        public void onStackInsertedIntoLineup(TeamStackRecyclerAdapter tsra, TeamStackContainer tsc, Lineup lineup) {

                        }

                        @Override
                        public void onStatRecyclerViewCreated(RecyclerView rv) {
                        }
                    }, stackFinder.getSortMode());
                } else if (index == 3) {
                    // The options, teams and sizes drawers work on the same finder. The teams and
                    // sizes drawers are also given this sheet's adapters.
                    BottomDrawerHelper.showStackFinderOptionsUpdated(mActivity, stackFinder);
                } else if (index == 1) {
                    BottomDrawerHelper.showStackFinderTeams(mActivity, stackFinder, teamStackAdapter, stackAdapter);
                } else {
                    BottomDrawerHelper.showStackFinderSizes(mActivity, stackFinder, stackAdapter, stackTypesAdapter);
                }
            }


            @Override
            public void onViewSelectionMade(int index) {

            }

            @Override
            public void onTabSelected(int index) {
                try {
                    // Tab 2 checks membership first. A non-member gets a toast, and the method
                    // returns before the caller is told, before the tab containers change and
                    // before the sheet's tab highlight moves. A member gets the stacks fetched,
                    // the count label, the empty-state text and the list refreshed.
                    if (index == 2) {
                        if (uj != null && uj.isSubscribed()) {

                        } else {
                            Toast.makeText(mActivity, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        List<TeamStackContainer> stacks = stackFinder.getStacks(true);
                        if (mVerticalLayout)
                            mBottomSheet.setTabText(2, String.format("STACKS(%d)", stacks != null ? stacks.size() : 0));
                        updateNoStacksText(tvNoStacks, llGenerating, stackFinder, teamStackAdapter);
                        stackAdapter.refreshStacks();
                    }

                    // Only tabs 0 and 1 are toggled here; tabContent3 is left as it is. Any
                    // exception is reported, and the bottom sheet's selected tab is still updated
                    // afterwards.
                    if (mCallback != null)
                        mCallback.onTabSelected(index);

                    LinearLayout tabContent1 = transView.findViewById(R.id.tabContent1);
                    ScrollView tabContent2 = transView.findViewById(R.id.tabContent2);
                    LinearLayout tabContent3 = transView.findViewById(R.id.tabContent3);
                    tabContent1.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                    tabContent2.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }


                if (mVerticalLayout && mBottomSheet != null) {
                    mBottomSheet.updateSelectedTab(index);
                }
            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onFilterBannerSelected() { }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }

            @Override
            public void onFileLocationReceived(Uri uri) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onSearchStringProcessed(String search) {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> updatedList) {

            }
        });
    }

    /**
     * Fills one override row, primary or secondary, from the finder's allowed set and makes the
     * row open a position picker. Only single-position requirements are offered, and unlike the
     * list in init they are not de-duplicated, so a position required by two single slots appears
     * twice. The whole setup is wrapped so that a failure is reported instead of thrown.
     */
    private void setupStackPositionOverrideControl(final LinearLayout llStackOverride, final TextView tvOverridePositions,
                                                   final boolean isPrimary, final StackFinder stackFinder) {
        try {
            Set<String> allowedPositions = isPrimary ? stackFinder.getPrimaryStackPositionsAllowed() : stackFinder.getSecondaryStackPositionsAllowed();
            final List<String> allPositions = new ArrayList<>();
            final List<String> selectedOptions = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (PositionRequirement pr : mSelectedPeriod.getPositionRequirements()) {
                String[] arrPositions = pr.getPositionList();
                if (arrPositions != null && arrPositions.length == 1) {
                    allPositions.add(arrPositions[0]);
                    if (allowedPositions != null && allowedPositions.contains(arrPositions[0])) {
                        selectedOptions.add(arrPositions[0]);
                        if (sb.length() > 0) sb.append(", ");
                        sb.append(arrPositions[0]);
                    }
                }
            }


            // The label joins the selected positions with commas, for example RB, WR. With no
            // allowed positions, or a null allowed set, it reads ALL.
            if (sb.length() > 0) {
                tvOverridePositions.setText(sb);
            } else {
                tvOverridePositions.setText("ALL");
            }
            llStackOverride.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PositionRecylcerAdapter.PositionChangedCallback posCallback = new PositionRecylcerAdapter.PositionChangedCallback() {

                        @Override
                        public void onPositionChanged(PositionFilter pf) {

                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> list) {
                            try {
                                Set<String> overrided = new HashSet<>();
                                for (PositionFilter pf : list) {
                                    overrided.add(pf.mPositionName);
                                }
                                if (isPrimary) {
                                    stackFinder.setPrimaryStackPositionsAllowed(overrided);
                                } else {
                                    stackFinder.setSecondaryStackPositionsAllowed(overrided);
                                }
                            } catch (Exception e) {
                                UtilityHelper.report(e);
                            }
                        }
                    };
                    LineStarDialog lsd = LineStarDialogHelper.showGenericOptionDialog(String.format("%s Stack Positions", isPrimary ? "Primary" : "Secondary"), mActivity, allPositions, selectedOptions, posCallback, false);
                    // When the picker closes, this method runs again to relabel the row, rebuild
                    // its lists from the finder and replace the click listener.
                    lsd.setCallback(new LineStarDialog.GenericTabCallback() {
                        @Override
                        public void onDialogClosed() {
                            setupStackPositionOverrideControl(llStackOverride, tvOverridePositions, isPrimary, stackFinder);

                        }

                        @Override
                        public void onTabPageChanged(int tabSelected) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Chooses what the stack tab shows. While generating, the indicator is shown. Otherwise, a
     * count above zero hides the empty text. A count of zero picks one of three messages, checked
     * in order: no teams included, no lineup set, or a lineup limiting which stacks fit.
     */
    private void updateNoStacksText(TextView tvNoStacks, LinearLayout llGenerating, StackFinder sf, TeamStackOwnershipAdapter ttsa) {
        int sizeReturned = sf.getLastStacksGeneratedCnt();
        if (sf.getIsGenerating()) {
            llGenerating.setVisibility(View.VISIBLE);
            tvNoStacks.setVisibility(View.GONE);
        } else {
            if (sizeReturned > 0) {
                tvNoStacks.setVisibility(View.GONE);
            } else {
                if (ttsa.getIncludedTeams() == 0)
                    tvNoStacks.setText("No Stacks to display.\n\n0 teams have been included. Go to the Teams tab and include any teams you wish to stack.");
                else if (!sf.isLineupSet()) {
                    tvNoStacks.setText("No Stacks to display.\n\nChanging the options or teams will affect the displayed stacks.");
                } else {
                    tvNoStacks.setText("No Stacks to display.\n\nChanging the options or teams will affect the displayed stacks.\n\nWhen using the Stack Finder on a lineup, it's limited to showing stacks that fit into that lineup.");
                }

                tvNoStacks.setVisibility(View.VISIBLE);
            }
            llGenerating.setVisibility(View.GONE);
        }

        // The side sheet's header button shows the last generated count, for example Show 8
        // Stacks, whatever the generating state.
        if (mSideSheet != null) {
            mSideSheet.setupSectionTabsKeepTitle(R.drawable.v95_icon_chevron_left,
                    String.format("Show %d Stacks", sizeReturned), true, true, false, false);
        }
    }
}
