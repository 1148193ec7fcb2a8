/*
 * Lets the user edit a StackFinder's filter options from a side sheet, writing each change
 * straight into that shared object. initializeAndDisplay first checks PlayerDatabase for a
 * selected period, a selected slate and a subscribed user profile. It then builds position chips
 * from the period's position requirements and preselects those the stack finder already allows. It
 * shows or hides the hockey, baseball, football, League of Legends and CSGO sections by sport, and
 * casts the stack finder to the matching subclass to bind their controls. The base framework calls
 * dObjectOnBeginDeploy to set up the tab header and dObjectOnDismissCompleted to pass dismissal on
 * to the optional callback.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Side sheet whose controls read their starting values from mStackFinder and push every user
 * change back into it through listeners.
 */
public class StackFinderOptionsDialog extends CustomSideSheet {

    /**
     * Optional listener told only when dismissal completes; while it stays null, dismissal is
     * silent.
     */
    private DialogObject.BottomDialogCallback mCallback = null;

    /**
     * Captured in initializeAndDisplay and used later to size the projection and salary range
     * bars.
     */
    private SlateJson mSelectedSlate;
    private SportPeriod mSelectedPeriod;

    /**
     * Shared options object edited in place: no copy is kept, so each drag or toggle takes effect
     * immediately rather than on a confirm step.
     */
    private StackFinder mStackFinder;

    /**
     * The stack finder may be null; initializeAndDisplay then logs and returns without showing,
     * and dObjectOnBeginDeploy skips tab setup.
     */
    public StackFinderOptionsDialog(Context context, StackFinder stackFinder) {
        super(context);
        mStackFinder = stackFinder;
    }

    /**
     * Replaces any earlier callback; passing null turns off the dismissal notice.
     */
    public void setCallback(DialogObject.BottomDialogCallback callback){
        mCallback = callback;
    }

    /**
     * Each early return below leaves the sheet unshown, because show() is reached only at the very
     * end after every control is bound.
     */
    @Override
    public void initializeAndDisplay() {

        // The period is needed for the sport, the position requirements and the projection and
        // salary bounds, so nothing can be built without it.
        mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (mSelectedPeriod == null){
            UtilityHelper.showCustomToast(mContext, "Period is not yet set.");
            return;
        }

        mSelectedSlate = mSelectedPeriod.getSelectedSlate();
        if (mSelectedSlate == null){
            UtilityHelper.showCustomToast(mContext, "Slate is not yet set.");
            return;
        }

        // Non-members are turned away with a platform Toast, while the period and slate checks use
        // the helper's custom toast.
        final FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        if (profile == null || !profile.isSubscribed()){
            Toast.makeText(mContext, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
            return;
        }

        // Title and tab mode are set on the dialog object before its base view is taken, so the
        // lookups below see the configured layout.
        DialogObject dObject = getDialogObject();
        dObject.setTitle("Stacking Options");
        dObject.setTabSection(true);

        final View view = dObject.getBaseView();

        // Views for every sport are looked up here; the football salary views are fetched later,
        // inside the football branch only.
        final RecyclerView recyclerStackPositions = view.findViewById(R.id.recyclerStackPositions);

        final LinearLayout llOffenseLines = view.findViewById(R.id.llOffenseLines);
        final CheckBox cbPowerPlay1 = view.findViewById(R.id.cbPowerPlay1);
        final CheckBox cbPowerPlay2 = view.findViewById(R.id.cbPowerPlay2);
        final CheckBox cbPowerPlay3 = view.findViewById(R.id.cbPowerPlay3);
        final LinearLayout llMaxDefenceman = view.findViewById(R.id.llMaxDefenceman);
        final TextView tvMaxDefenceman = view.findViewById(R.id.tvMaxDefenceman);
        final RangeSeekBar rangeMaxDefenceman = view.findViewById(R.id.rangeMaxDefenceman);

        final CheckBox cbFavoredOnly = view.findViewById(R.id.cbFavoredOnly);
        final CheckBox cbMustFitLineup = view.findViewById(R.id.cbMustFitLineup);
        final CheckBox cbMlbRLPitcherMatchup = view.findViewById(R.id.cbMlbRLPitcherMatchup);
        final LinearLayout llMlbBattingOrder = view.findViewById(R.id.llMlbBattingOrder);
        final RangeSeekBar rangeProjection = view.findViewById(R.id.rangeProjection);
        final RangeSeekBar rangeOffenseLines = view.findViewById(R.id.rangeOffenseLines);
        final RangeSeekBar rangeBattingOrder = view.findViewById(R.id.rangeBattingOrder);
        final RangeSeekBar rangeIndvSalary = view.findViewById(R.id.rangeIndvSalary);
        final RangeSeekBar rangeMlbGapSize = view.findViewById(R.id.rangeMlbGapSize);
        final LinearLayout llMlbGapSize = view.findViewById(R.id.llMlbGapSize);
        final LinearLayout llIndvSalaryRange = view.findViewById(R.id.llIndvSalaryRange);
        final LinearLayout llMinProjPerPlayer = view.findViewById(R.id.llMinProjPerPlayer);
        final TextView tvProjMin = view.findViewById(R.id.tvProjMin);
        final TextView tvProjMax = view.findViewById(R.id.tvProjMax);
        final TextView tvSportSpecific = view.findViewById(R.id.tvSportSpecific);
        final TextView tvIndvSalaryRange = view.findViewById(R.id.tvIndvSalaryRange);
        final TextView tvIndvSalaryMin = view.findViewById(R.id.tvIndvSalaryMin);
        final TextView tvIndvSalaryMax = view.findViewById(R.id.tvIndvSalaryMax);
        final TextView tvMinProjPerPlayer = view.findViewById(R.id.tvMinProjPerPlayer);
        final TextView tvHockeyLineRange = view.findViewById(R.id.tvHockeyLineRange);
        final TextView tvBattingOrderRange = view.findViewById(R.id.tvBattingOrderRange);
        final TextView tvMlbGapSize = view.findViewById(R.id.tvMlbGapSize);
        final TextView tvReset = view.findViewById(R.id.tvReset);

        final LinearLayout llFootballOptions = view.findViewById(R.id.llFootballOptions);

        final LinearLayout llLOLOptions = view.findViewById(R.id.llLOLOptions);
        final LinearLayout llCSGOOptions = view.findViewById(R.id.llCSGOOptions);

        // This null check comes after the view lookups, so a missing stack finder still leaves the
        // sheet unshown, with only a log entry.
        if (mStackFinder == null){
            Log.e("FSC", "StackFinder wasnt created.");
            return;
        }


        // The reset action is hidden in this dialog.
        tvReset.setVisibility(View.GONE);

        // positionNames keeps each position once, in first-seen order, and becomes the chip list;
        // allowedPositionNames holds those to preselect.
        final List<String> positionNames = new ArrayList<>();

        String allowed = "";
        final List<String> allowedPositionNames = new ArrayList<>();

        // If the stack finder returns null here, no chip is preselected, because every allowed
        // check below also tests for null.
        final Set<String> primaryStackPositionsAllowed = mStackFinder.getPrimaryStackPositionsAllowed();


        // The hockey path runs only when the sport description has a position filter list; hockey
        // without one falls through to the general path below.
        final List<String> positionFilterList = mSelectedPeriod.getSportDescription().getPositionFilterList();
        if (mSelectedPeriod.getSport() == SportType.Hockey && positionFilterList != null){
            mSelectedPeriod.getPositionRequirements();

            for (PositionRequirement positionRequirement : mSelectedPeriod.getPositionRequirements()) {

                // A wing requirement adds both LW and RW, each only once. For example,
                // requirements W, W, C give chips LW, RW, C.
                if (mSelectedPeriod.getSport() == SportType.Hockey && positionRequirement.isWingPosition()){
                    //wing requirements offer both LW and RW
                    if (!positionNames.contains("LW")) {
                        positionNames.add("LW");
                        if (primaryStackPositionsAllowed != null && primaryStackPositionsAllowed.contains("LW")) {
                            allowedPositionNames.add("LW");
                            if (allowed.length() > 0) {
                                allowed += ", ";
                            }
                            allowed += "LW";
                        }
                    }

                    if (!positionNames.contains("RW")) {
                        positionNames.add("RW");
                        if (primaryStackPositionsAllowed != null && primaryStackPositionsAllowed.contains("RW")) {
                            allowedPositionNames.add("RW");
                            if (allowed.length() > 0) {
                                allowed += ", ";
                            }
                            allowed += "RW";
                        }
                    }
                } else {

                    // Other hockey requirements add every listed position that has not been seen
                    // yet, whatever the list length.
                    String[] positionList = positionRequirement.getPositionList();
                    if (positionList != null) {

                        for (String pos : positionList) {
                            if (!positionNames.contains(pos)) {
                                positionNames.add(pos);
                                if (primaryStackPositionsAllowed != null && primaryStackPositionsAllowed.contains(pos)) {
                                    allowedPositionNames.add(pos);
                                    if (allowed.length() > 0) {
                                        allowed += ", ";
                                    }
                                    allowed += pos;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // General path: a requirement with one position adds that name directly, while a
            // multi-position (flex) requirement adds each of its members.
            for (PositionRequirement positionRequirement : mSelectedPeriod.getPositionRequirements()) {

                String[] positionList = positionRequirement.getPositionList();
                if (positionList != null && positionList.length == 1) {
                    // In baseball, pitcher slots P, SP and RP are never offered as chips, so
                    // stacks are built from hitters only.
                    if (!positionNames.contains(positionList[0]) && !((mSelectedPeriod.getSport() == SportType.Baseball) && (positionList[0].equalsIgnoreCase("P") || positionList[0].equalsIgnoreCase("SP") || positionList[0].equalsIgnoreCase("RP")))) {
                        positionNames.add(positionList[0]);
                        if (primaryStackPositionsAllowed != null && primaryStackPositionsAllowed.contains(positionList[0])) {
                            allowedPositionNames.add(positionList[0]);
                            if (allowed.length() > 0) {
                                allowed += ", ";
                            }
                            allowed += positionList[0];
                        }
                    }
                }

                // Flex lists such as RB/WR/TE add only the members not already seen, so a flex
                // slot does not duplicate chips from dedicated slots.
                if (positionList != null && positionList.length > 1) {
                    for (String pos : positionList) {
                        if (!positionNames.contains(pos)) {
                            // A football defense alias (d, def or DST in any case) is added only
                            // if none of the exact names D, DST or Def is already present, so
                            // defense appears at most once under those spellings.
                            if (mSelectedPeriod.getSport() == SportType.Football && (pos.equalsIgnoreCase("d") || pos.equalsIgnoreCase("def") || pos.equalsIgnoreCase("DST"))){
                                if (!positionNames.contains("D") && !positionNames.contains("DST") && !positionNames.contains("Def")){
                                    positionNames.add(pos);
                                }
                            } else {
                                if ((mSelectedPeriod.getSport() == SportType.Baseball) && (pos.equalsIgnoreCase("P") || pos.equalsIgnoreCase("SP") || pos.equalsIgnoreCase("RP"))){
                                    //pitcher positions are skipped
                                } else {
                                    positionNames.add(pos);
                                }
                            }
                            // This allowed check runs even when the position was skipped above.
                            // Preselection below only scans positionNames, though, so a skipped
                            // name never becomes a selected chip.
                            if (primaryStackPositionsAllowed != null && primaryStackPositionsAllowed.contains(pos)) {
                                allowedPositionNames.add(pos);
                                if (allowed.length() > 0) {
                                    allowed += ", ";
                                }
                                allowed += pos;
                            }
                        }
                    }
                }
            }
        }

        // One filter is made per position name, with its display text the same as its position
        // name. A filter is preselected when it matches an allowed name, ignoring case.
        List<PositionFilter> filterList = new ArrayList<>();
        List<PositionFilter> preselectedList = new ArrayList<>();
        for (String pos : positionNames){
            PositionFilter filter = new PositionFilter();
            filter.mFilterText = pos;
            filter.mPositionName = pos;
            for (String allowedPos : allowedPositionNames){
                if (pos.equalsIgnoreCase(allowedPos)){
                    preselectedList.add(filter);
                }
            }
            filterList.add(filter);
        }

        // Multi-select is enabled so the user can allow several primary stack positions at once.
        final PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(filterList, mContext);
        adapter.setAllowMultiSelected(true);

        // Chips scroll horizontally in a single row.
        recyclerStackPositions.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerStackPositions.setAdapter(adapter);
        // Selecting a single chip does nothing here; only the full selection matters.
        adapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter selFilter) {

            }

            // Each change replaces the stack finder's whole allowed set with the currently
            // selected names, so deselecting every chip stores an empty set. Exceptions are
            // reported rather than rethrown, so a failed update leaves the previous set in place.
            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {
                try {
                    Set<String> newSelection = new HashSet<>();
                    for (PositionFilter filter : selectedFilters){
                        newSelection.add(filter.mPositionName);
                    }
                    mStackFinder.setPrimaryStackPositionsAllowed(newSelection);
                } catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        }, null);

        // The starting selection is applied after the adapter and its callback are attached.
        adapter.setSelectedFilters(preselectedList);

        // The sport decides which sections stay visible and which StackFinder subclass the casts
        // below expect.
        final SportType sport = mSelectedPeriod.getSport();


        // *** UI Configuration for all sports... ***
        if (sport != SportType.Hockey){
            //hockey specific options
            llOffenseLines.setVisibility(View.GONE);
            // The power-play checkboxes and the max-defencemen control are hockey-only, so they
            // are hidden for every other sport.
            cbPowerPlay1.setVisibility(View.GONE);
            cbPowerPlay2.setVisibility(View.GONE);
            cbPowerPlay3.setVisibility(View.GONE);
            llMaxDefenceman.setVisibility(View.GONE);
        }

        // The pitcher-matchup, batting-order and gap-size controls are hidden for every sport
        // except baseball.
        if (sport != SportType.Baseball){
            cbMlbRLPitcherMatchup.setVisibility(View.GONE);
            llMlbBattingOrder.setVisibility(View.GONE);
            llMlbGapSize.setVisibility(View.GONE);
        }

        // All three football variants share one football options block.
        llFootballOptions.setVisibility((sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball) ? View.VISIBLE : View.GONE);

        llLOLOptions.setVisibility(sport == SportType.LeagueOfLegends ? View.VISIBLE : View.GONE);
        llCSGOOptions.setVisibility(sport == SportType.CounterStrikeGo? View.VISIBLE : View.GONE);

        // ** UI Configuration for specific sport ***
        if (sport == SportType.Hockey){
            // Hockey branch: it assumes mStackFinder is an NhlStackFinder for every cast below.
            tvSportSpecific.setText("HOCKEY Specific Options");

            // Offense lines run from 1 to 4 in steps of 1. While dragging, both ends go to
            // setMinMaxHockeyLine and the label shows, for example, "2 - 3".
            rangeOffenseLines.setRangeValues(1, 4, 1);
            rangeOffenseLines.setSelectedMinValue(((NhlStackFinder)mStackFinder).mMinLine);
            rangeOffenseLines.setSelectedMaxValue(((NhlStackFinder)mStackFinder).mMaxLine);
            rangeOffenseLines.setNotifyWhileDragging(true);
            rangeOffenseLines.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    ((NhlStackFinder)mStackFinder).setMinMaxHockeyLine(minValue.intValue(), maxValue.intValue());
                    tvHockeyLineRange.setText(String.format("%d - %d", minValue.intValue(), maxValue.intValue()));
                }
            });

            // Sets the label from the stored line range, because the listener only fires once the
            // user drags.
            tvHockeyLineRange.setText(String.format("%d - %d", ((NhlStackFinder)mStackFinder).mMinLine, ((NhlStackFinder)mStackFinder).mMaxLine));

            // The first power-play checkbox toggles the power-play-line-only rule through its
            // setter.
            cbPowerPlay1.setChecked(((NhlStackFinder)mStackFinder).mUsePowerPlayLine);
            cbPowerPlay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ((NhlStackFinder)mStackFinder).setUsePowerPlayLineOnly(b);
                }
            });

            // The third checkbox controls the same-line-only rule.
            cbPowerPlay3.setChecked(((NhlStackFinder)mStackFinder).mUseSameLineOnly);
            cbPowerPlay3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ((NhlStackFinder)mStackFinder).setUseSameLineOnly(b);
                }
            });

            // Uses a 0 to 2 bar, and only the max thumb carries meaning: its value becomes the
            // most defencemen allowed. The label reads back the stack finder's value after the
            // setter, so it shows what was actually stored.
            rangeMaxDefenceman.setRangeValues(0, 2, 1);
            rangeMaxDefenceman.setNotifyWhileDragging(true);
            rangeMaxDefenceman.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue) {
                    ((NhlStackFinder)mStackFinder).setMaxDefencemen(maxValue.intValue());
                    tvMaxDefenceman.setText(String.format("%d", ((NhlStackFinder)mStackFinder).mMaxDefencemen));
                }
            });
            rangeMaxDefenceman.setSelectedMaxValue(((NhlStackFinder)mStackFinder).mMaxDefencemen);
            tvMaxDefenceman.setText(String.format("%d", ((NhlStackFinder)mStackFinder).mMaxDefencemen));
        } else if (sport == SportType.Baseball ){

            // Baseball branch: it assumes mStackFinder is an MlbStackFinder.
            tvSportSpecific.setText("BASEBALL Specific Options");

            // Batting order spans spots 1 to 9. After setMinMaxBattingOrder, the label reads the
            // stored pair back instead of the raw thumb values.
            rangeBattingOrder.setNotifyWhileDragging(true);
            rangeBattingOrder.setRangeValues(1, 9, 1);
            rangeBattingOrder.setSelectedMinValue(((MlbStackFinder)mStackFinder).mMinBattingOrder);
            rangeBattingOrder.setSelectedMaxValue(((MlbStackFinder)mStackFinder).mMaxBattingOrder);
            rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue) {
                    ((MlbStackFinder)mStackFinder).setMinMaxBattingOrder(minValue.intValue(), maxValue.intValue());
                    tvBattingOrderRange.setText(String.format("%d - %d", ((MlbStackFinder)mStackFinder).mMinBattingOrder, ((MlbStackFinder)mStackFinder).mMaxBattingOrder));
                }
            });

            tvBattingOrderRange.setText(String.format("%d - %d", ((MlbStackFinder)mStackFinder).mMinBattingOrder, ((MlbStackFinder)mStackFinder).mMaxBattingOrder));

            // Gap size runs from 0 to 3, with the min thumb pinned at 0 and only the max thumb
            // used. The top value 3 is shown as "ANY", so dragging to 2 shows "2" and dragging to
            // 3 shows "ANY".
            rangeMlbGapSize.setRangeValues(0, 3, 1);
            rangeMlbGapSize.setNotifyWhileDragging(true);
            rangeMlbGapSize.setSelectedMinValue(0);
            rangeMlbGapSize.setSelectedMaxValue(((MlbStackFinder)mStackFinder).mGapSize);
            rangeMlbGapSize.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue) {
                    ((MlbStackFinder)mStackFinder).setGapSize(maxValue.intValue());
                    if (((MlbStackFinder)mStackFinder).mGapSize == 3){
                        tvMlbGapSize.setText("ANY");
                    } else {
                        tvMlbGapSize.setText(String.format("%d", ((MlbStackFinder) mStackFinder).mGapSize));
                    }
                }
            });

            // Sets the starting label with the same 3-means-ANY rule as the listener.
            if (((MlbStackFinder)mStackFinder).mGapSize == 3){
                tvMlbGapSize.setText("ANY");
            } else {
                tvMlbGapSize.setText(String.format("%d", ((MlbStackFinder) mStackFinder).mGapSize));
            }

            // Toggles the requirement that batters face a pitcher throwing from the opposite side.
            cbMlbRLPitcherMatchup.setChecked(((MlbStackFinder)mStackFinder).mRequireOppositeBatPitchStance);
            cbMlbRLPitcherMatchup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ((MlbStackFinder) mStackFinder).setOppositeBattingStance(b);
                }
            });

        } else if (sport == SportType.CanadianFootball || sport == SportType.Football || sport == SportType.CollegeFootball){
            //quarterback and receiver salary ranges

            final FootballStackFinder footStackFinder = (FootballStackFinder)mStackFinder;
            // Football branch: the quarterback salary bar is bounded by the finder's absolute
            // limits, and the user narrows it to a sub-range.
            final TextView tvQBSalaryRange = view.findViewById(R.id.tvQBSalaryRange);
            final RangeSeekBar rangeQBSalary = view.findViewById(R.id.rangeQBSalary);
            final TextView tvQBSalMin = view.findViewById(R.id.tvQBSalMin);
            final TextView tvQBSalaryMax = view.findViewById(R.id.tvQBSalaryMax);
            // The step is 100 when the absolute max is at least 1000, otherwise 1. For example, an
            // absolute max of 9000 moves in $100 steps, while 60 moves in $1 steps.
            rangeQBSalary.setRangeValues(((FootballStackFinder)mStackFinder).mAbsMinQuarterbackSal, ((FootballStackFinder)mStackFinder).mAbsMaxQuarterbackSal, ((FootballStackFinder)mStackFinder).mAbsMaxQuarterbackSal >= 1000 ? 100 : 1);
            rangeQBSalary.setSelectedMinValue(((FootballStackFinder)mStackFinder).mMinQuarterbackSal);
            rangeQBSalary.setSelectedMaxValue(((FootballStackFinder)mStackFinder).mMaxQuarterbackSal);
            rangeQBSalary.setNotifyWhileDragging(true);
            rangeQBSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue) {
                    // The salary fields are assigned directly rather than through a setter, so the
                    // options-changed flag is raised here by hand.
                    mStackFinder.mOptionsChanged = true;
                    footStackFinder.mMaxQuarterbackSal = maxValue.intValue();
                    footStackFinder.mMinQuarterbackSal = minValue.intValue();
                    tvQBSalaryRange.setText(String.format("$%d - $%d", footStackFinder.mMinQuarterbackSal, footStackFinder.mMaxQuarterbackSal));
                }
            });

            // The end labels show the bar's absolute bounds, and the middle label shows the
            // selected range.
            tvQBSalMin.setText(String.format("$%d", rangeQBSalary.getAbsoluteMinValue().intValue()));
            tvQBSalaryMax.setText(String.format("$%d", rangeQBSalary.getAbsoluteMaxValue().intValue()));
            tvQBSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinQuarterbackSal, footStackFinder.mMaxQuarterbackSal));

            // Receiver salary mirrors the quarterback bar: same step rule, direct field writes and
            // a hand-set changed flag.
            final TextView tvRecSalaryRange = view.findViewById(R.id.tvRecSalaryRange);
            final RangeSeekBar rangeRecvSalary = view.findViewById(R.id.rangeRecvSalary);
            final TextView tvRecvSalMin = view.findViewById(R.id.tvRecvSalMin);
            final TextView tvRecvSalaryMax = view.findViewById(R.id.tvRecvSalaryMax);
            rangeRecvSalary.setRangeValues(((FootballStackFinder)mStackFinder).mAbsMinRecieverSal, ((FootballStackFinder)mStackFinder).mAbsMaxReceiverSal, ((FootballStackFinder)mStackFinder).mAbsMaxReceiverSal >= 1000 ? 100 : 1);
            rangeRecvSalary.setSelectedMinValue(((FootballStackFinder)mStackFinder).mMinRecieverSal);
            rangeRecvSalary.setSelectedMaxValue(((FootballStackFinder)mStackFinder).mMaxReceiverSal);
            rangeRecvSalary.setNotifyWhileDragging(true);
            rangeRecvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue) {
                    mStackFinder.mOptionsChanged = true;
                    footStackFinder.mMaxReceiverSal = maxValue.intValue();
                    footStackFinder.mMinRecieverSal = minValue.intValue();
                    tvRecSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinRecieverSal, footStackFinder.mMaxReceiverSal));
                }
            });

            // Fixed end labels for the receiver bar's absolute bounds.
            tvRecvSalMin.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMinValue().intValue()));
            tvRecvSalaryMax.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMaxValue().intValue()));
            tvRecSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinRecieverSal, footStackFinder.mMaxReceiverSal));

        } else if (sport == SportType.LeagueOfLegends){

            // League of Legends: one checkbox decides whether players from opposing teams are
            // excluded from a stack.
            final LOLStackFinder lolStackFinder = (LOLStackFinder)mStackFinder;
            final CheckBox cbLoLLimitOpposingTeam = view.findViewById(R.id.cbLoLLimitOpposingTeam);
            cbLoLLimitOpposingTeam.setChecked(lolStackFinder.getExcludeOpposingTeams());
            cbLoLLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    lolStackFinder.setShouldExcludeOpposingTeams(b);
                }
            });

        } else if (sport == SportType.CounterStrikeGo){
            // CSGO uses the same opposing-team exclusion option, but with its own checkbox and
            // subclass.
            final CSGOStackFinder csgoStackFinder = (CSGOStackFinder)mStackFinder;
            final CheckBox cbCSGOLimitOpposingTeam = view.findViewById(R.id.cbCSGOLimitOpposingTeam);
            cbCSGOLimitOpposingTeam.setChecked(csgoStackFinder.getExcludeOpposingTeams());
            cbCSGOLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    csgoStackFinder.setShouldExcludeOpposingTeams(b);
                }
            });
        }

        // The favored-teams-only rule applies to every sport and goes through the base setter.
        cbFavoredOnly.setChecked(mStackFinder.mFavoredOnly);
        cbFavoredOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mStackFinder.setUseFavoredTeamsOnly(b);
            }
        });

        // The projection bar spans 1 up to the slate's top projection rounded up. For example, a
        // top projection of 37.2 gives a range of 1 to 38.
        double maxProjection = mSelectedPeriod.getMaxProjection(mSelectedSlate);

        rangeProjection.setRangeValues(1, (int)Math.ceil(maxProjection), 1);
        rangeProjection.setNotifyWhileDragging(true);
        rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Number min, Number max) {
                mStackFinder.mOptionsChanged = true;
                // Only the max thumb is read: its value becomes the minimum projection per player,
                // and the min argument is ignored.
                mStackFinder.mMinProj = max.intValue();
                tvMinProjPerPlayer.setText(String.format("%d", mStackFinder.mMinProj));
            }
        });
        // The stored minimum projection is placed on the max thumb, matching how the listener
        // reads it.
        rangeProjection.setSelectedMaxValue(mStackFinder.mMinProj);
        tvMinProjPerPlayer.setText(String.format("%d", mStackFinder.mMinProj));

        // End labels show the projection bar's absolute bounds.
        tvProjMin.setText(String.format("%d", rangeProjection.getAbsoluteMinValue().intValue()));
        tvProjMax.setText(String.format("%d", rangeProjection.getAbsoluteMaxValue().intValue()));

        // The stack finder decides whether this control appears at all; hiding it leaves the bar
        // bound but unreachable.
        if (!mStackFinder.mShowMinProjPerPlayer){
            llMinProjPerPlayer.setVisibility(View.GONE);
        }

        //set the min salary and max salary range
        int minIndvSal = mSelectedPeriod.getMinSalaryForNonExemptPositions(mSelectedSlate);
        // A stored minimum below the slate's lowest non-exempt salary is raised to it. For
        // example, a stored 3000 with a slate minimum of 3500 becomes 3500, so the thumb stays
        // inside the bar.
        if (mStackFinder.mMinIndvSalary < minIndvSal){
            mStackFinder.mMinIndvSalary = minIndvSal;
        }

        int maxIndvSal = mSelectedPeriod.getMaxSalaryForNonExemptPositions(mSelectedSlate);
        // Likewise, a stored maximum above the slate's highest non-exempt salary is lowered to it.
        if (mStackFinder.mMaxIndvSalary > maxIndvSal){
            mStackFinder.mMaxIndvSalary = maxIndvSal;
        }

        // Same step rule as the football bars: $1 steps when the top salary is below 1000,
        // otherwise $100.
        rangeIndvSalary.setRangeValues(minIndvSal, maxIndvSal, maxIndvSal < 1000 ? 1 : 100);
        rangeIndvSalary.setNotifyWhileDragging(true);
        rangeIndvSalary.setSelectedMinValue(mStackFinder.mMinIndvSalary);
        rangeIndvSalary.setSelectedMaxValue(mStackFinder.mMaxIndvSalary);
        rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Number min, Number max) {
                // Both ends are written directly to the base fields, so the changed flag is raised
                // by hand here as well.
                mStackFinder.mOptionsChanged = true;
                mStackFinder.mMinIndvSalary = min.intValue();
                mStackFinder.mMaxIndvSalary = max.intValue();
                tvIndvSalaryRange.setText(String.format("$%d - $%d", min.intValue(), max.intValue()));
            }
        });
        // End labels use the slate's bounds, and the middle label uses the clamped stored range.
        tvIndvSalaryMin.setText(String.format("$%d", minIndvSal));
        tvIndvSalaryMax.setText(String.format("$%d", maxIndvSal));
        tvIndvSalaryRange.setText(String.format("$%d - $%d", mStackFinder.mMinIndvSalary, mStackFinder.mMaxIndvSalary));

        // Hidden when the stack finder turns off the individual salary option; the clamping above
        // still applies.
        if (!mStackFinder.mShowIndSalaryRange){
            llIndvSalaryRange.setVisibility(View.GONE);
        }

        // Each time the sheet opens, the total-salary cap is lifted to Integer.MAX_VALUE before it
        // is shown.
        mStackFinder.mMaxTotalSalary = Integer.MAX_VALUE;
        // The sheet is shown only here, after every control has been bound to the stack finder.
        show();
        return;
    }

    /**
     * Builds the tab header with a back chevron only when a stack finder exists, matching the null
     * check in initializeAndDisplay.
     */
    @Override
    public void dObjectOnBeginDeploy() {
        if (mStackFinder != null){
            setupSectionTabs("Stacking Options", R.drawable.v95_icon_chevron_left, null, false, true, false, false);
        }
    }

    /**
     * Runs after dismissal completes and passes the event on to the callback, if one was set.
     */
    @Override
    public void dObjectOnDismissCompleted(){
        if (mCallback != null){
            mCallback.onDismissCompleted();
        }
    }

}
