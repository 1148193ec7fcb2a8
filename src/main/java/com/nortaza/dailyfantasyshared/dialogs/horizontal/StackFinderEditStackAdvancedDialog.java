/*
 * Shows a side sheet that edits the advanced options of one stack template's StackFinder for the
 * currently selected period and slate. initializeAndDisplay looks up the period and slate and
 * stops with a toast if either is missing. Otherwise it finds every view, hides the views that
 * don't belong to the sport, and casts the StackFinder to the sport's subclass to bind its fields
 * to range bars and checkboxes. It then binds the options shared by all sports and calls show().
 * Every listener writes straight into that same StackFinder object while the user interacts, and
 * the bottom button only dismisses the sheet.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.FootballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.MlbStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Side sheet tied to one StackFinderTemplate; the period and slate it edits against are looked up
 * fresh on each initializeAndDisplay call rather than passed in.
 */
public class StackFinderEditStackAdvancedDialog extends CustomSideSheet {

    /**
     * Template whose StackFinder is read for initial values and written by every listener below;
     * set once by the constructor.
     */
    StackFinderTemplate mStackTemplate = null;

    LineupGenerateOptions options = null;
    /**
     * Filled in by initializeAndDisplay; stays null if no period is selected, in which case
     * nothing else is set up.
     */
    SportPeriod sportPeriod = null;
    /**
     * Filled in by initializeAndDisplay from the period; stays null when the period has no
     * selected slate.
     */
    SlateJson selectedSlate = null;

    /**
     * Only stores the template; no views are touched until initializeAndDisplay runs.
     */
    public StackFinderEditStackAdvancedDialog(Context context, StackFinderTemplate _stackTemplate){
        super(context);
        mStackTemplate = _stackTemplate;
    }

    /**
     * Builds the whole sheet in one pass: guard lookups, view lookups, sport filtering,
     * sport-specific binding, shared binding, header visibility, then show().
     */
    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // Without a period the method returns before show(), so the sheet never appears and the
        // fields below stay null.
        if(sportPeriod == null){
            UtilityHelper.showCustomToast(mContext, "Period is not set yet.");
            return;
        }
        selectedSlate = sportPeriod.getSelectedSlate();
        // Same early return for a missing slate, since the projection and salary ranges below are
        // computed per slate.
        if(selectedSlate == null){
            UtilityHelper.showCustomToast(mContext, "Slate is not set yet.");
            return;
        }
        options = selectedSlate.getLineupOptions();
        // Root of the sheet's layout; every findViewById below searches from here, so all ids must
        // exist in that layout.
        View base = getDialogObject().getBaseView();


        final LinearLayout llOffenseLines = base.findViewById(R.id.llOffenseLines);
        final CheckBox cbPowerPlay1 = base.findViewById(R.id.cbPowerPlay1);
        final CheckBox cbPowerPlay2 = base.findViewById(R.id.cbPowerPlay2);
        final CheckBox cbPowerPlay3 = base.findViewById(R.id.cbPowerPlay3);
        final LinearLayout llMaxDefenceman = base.findViewById(R.id.llMaxDefenceman);
        final TextView tvMaxDefenceman = base.findViewById(R.id.tvMaxDefenceman);
        final RangeSeekBar rangeMaxDefenceman = base.findViewById(R.id.rangeMaxDefenceman);
        final CheckBox cbFavoredOnly = base.findViewById(R.id.cbFavoredOnly);
        // This checkbox is always hidden; the favored-teams option is bound through the
        // itemFavoredOnly side item further down instead.
        cbFavoredOnly.setVisibility(View.GONE);
        final CheckBox cbMlbRLPitcherMatchup = base.findViewById(R.id.cbMlbRLPitcherMatchup);
        final LinearLayout llMlbBattingOrder = base.findViewById(R.id.llMlbBattingOrder);
        final RangeSeekBar rangeProjection = base.findViewById(R.id.rangeProjection);

        final LinearLayout itemLimitTeamToStack = base.findViewById(R.id.itemLimitTeamToStack);
        final LinearLayout itemFavoredOnly = base.findViewById(R.id.itemFavoredOnly);
        final LinearLayout rangeGameStackParent = base.findViewById(R.id.rangeGameStackParent);
        // Looked up inside the game-stack row; below it is bound to mGameStack, not to a salary
        // field.
        final RangeSeekBar rangeSalary = rangeGameStackParent.findViewById(R.id.rangeSalary);


        final RangeSeekBar rangeOffenseLines = base.findViewById(R.id.rangeOffenseLines);
        final RangeSeekBar rangeBattingOrder = base.findViewById(R.id.rangeBattingOrder);

        final RangeSeekBar rangeIndvSalary = base.findViewById(R.id.rangeIndvSalary);


        final RangeSeekBar rangeMlbGapSize = base.findViewById(R.id.rangeMlbGapSize);
        final LinearLayout llMlbGapSize = base.findViewById(R.id.llMlbGapSize);

        final LinearLayout llIndvSalaryRange = base.findViewById(R.id.llIndvSalaryRange);
        final LinearLayout llMinProjPerPlayer = base.findViewById(R.id.llMinProjPerPlayer);
        final TextView tvProjMin = base.findViewById(R.id.tvProjMin);
        final TextView tvProjMax = base.findViewById(R.id.tvProjMax);


        final TextView tvSportSpecific = base.findViewById(R.id.tvSportSpecific);
        final TextView tvIndvSalaryRange = base.findViewById(R.id.tvIndvSalaryRange);
        final TextView tvIndvSalaryMin = base.findViewById(R.id.tvIndvSalaryMin);
        final TextView tvIndvSalaryMax = base.findViewById(R.id.tvIndvSalaryMax);
        final TextView tvMinProjPerPlayer = base.findViewById(R.id.tvMinProjPerPlayer);


        final TextView tvHockeyLineRange = base.findViewById(R.id.tvHockeyLineRange);
        final TextView tvBattingOrderRange = base.findViewById(R.id.tvBattingOrderRange);
        final TextView tvMlbGapSize = base.findViewById(R.id.tvMlbGapSize);


        final LinearLayout llFootballOptions = base.findViewById(R.id.llFootballOptions);
        final LinearLayout llLOLOptions = base.findViewById(R.id.llLOLOptions);
        final LinearLayout llCSGOOptions = base.findViewById(R.id.llCSGOOptions);



        final LinearLayout llAdvancedOptionsSection = base.findViewById(R.id.llAdvancedOptionsSection);
        // The advanced section is forced visible; only the sport-specific header is later hidden
        // when nothing sport-specific remains.
        llAdvancedOptionsSection.setVisibility(View.VISIBLE);

        // Every listener closes over this one object; the sport branches cast it, so the
        // template's finder must be the subclass matching the sport or the cast throws
        // ClassCastException.
        final StackFinder stackFinder  = mStackTemplate.getStackFinder();

        final SportType sport = sportPeriod.getSport();

        // Defaults to true when the preference was never stored; it controls both the
        // max-defencemen row and the favored-teams item.
        boolean optimizerv3Enabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);

        /* hide everything that's not for this sport */
        if(sport != SportType.Hockey){
            // Hockey-only controls are hidden for every other sport; these visibilities feed the
            // displayAdvancedOptions check near the end.
            llOffenseLines.setVisibility(View.GONE);
            cbPowerPlay1.setVisibility(View.GONE);
            cbPowerPlay2.setVisibility(View.GONE);
            cbPowerPlay3.setVisibility(View.GONE);
            llMaxDefenceman.setVisibility(View.GONE);
        }
        // Baseball-only controls are hidden the same way for every non-baseball sport.
        if(sport != SportType.Baseball){
            cbMlbRLPitcherMatchup.setVisibility(View.GONE);
            llMlbBattingOrder.setVisibility(View.GONE);
            llMlbGapSize.setVisibility(View.GONE);
        }

        // The football group covers the three football variants, matching the sport test used for
        // the FootballStackFinder cast below.
        llFootballOptions.setVisibility(sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball ? View.VISIBLE : View.GONE);
        llLOLOptions.setVisibility(sport == SportType.LeagueOfLegends ? View.VISIBLE : View.GONE);
        llCSGOOptions.setVisibility(sport == SportType.CounterStrikeGo ? View.VISIBLE : View.GONE);

        // Hockey branch: binds lines, power-play checkboxes and max defencemen to the
        // NhlStackFinder.
        if(sport == SportType.Hockey){
            /* max defencemen is only shown when optimizer v3 is enabled */
            if(!optimizerv3Enabled)
                llMaxDefenceman.setVisibility(View.GONE);
            tvSportSpecific.setText("HOCKEY Specific Options");

            rangeOffenseLines.setRangeValues(1,4,1);
            final NhlStackFinder finder = (NhlStackFinder)stackFinder;
            rangeOffenseLines.setSelectedMinValue(finder.mMinLine);
            rangeOffenseLines.setSelectedMaxValue(finder.mMaxLine);
            rangeOffenseLines.setNotifyWhileDragging(true);
            // Pushes both thumbs through setMinMaxHockeyLine on every drag step
            // (notify-while-dragging is on) and shows them as, for example, "1 - 3".
            rangeOffenseLines.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    ((NhlStackFinder)stackFinder).setMinMaxHockeyLine(minValue.intValue(),maxValue.intValue());
                    tvHockeyLineRange.setText(String.format("%d - %d", minValue.intValue(), maxValue.intValue()));
                }
            });
            // The label is set explicitly because the listener only runs on user changes.
            tvHockeyLineRange.setText(String.format("%d - %d", finder.mMinLine, finder.mMaxLine));

            /* setup power play checkboxes */
            cbPowerPlay1.setChecked(finder.mUsePowerPlayLine);
            cbPowerPlay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    ((NhlStackFinder)stackFinder).setUsePowerPlayLineOnly(checked);
                }
            });
            cbPowerPlay3.setChecked(finder.mUseSameLineOnly);
            cbPowerPlay3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    ((NhlStackFinder)stackFinder).setUseSameLineOnly(checked);
                }
            });

            /* set up max def - only for optimizers that are v3+ AND hockey */
            if(sportPeriod.getSport() != SportType.Hockey || !optimizerv3Enabled)
                rangeMaxDefenceman.setVisibility(View.GONE);
            // Only the max thumb is read (0 to 2 defencemen); the min thumb value is ignored by
            // the listener.
            rangeMaxDefenceman.setRangeValues(0,2,1);
            rangeMaxDefenceman.setNotifyWhileDragging(true);
            rangeMaxDefenceman.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    NhlStackFinder finder = (NhlStackFinder)stackFinder;
                    finder.setMaxDefencemen(maxValue.intValue());
                    // The label reads mMaxDefencemen back after the setter instead of using the
                    // raw thumb, so it shows whatever the setter stored.
                    tvMaxDefenceman.setText(String.format("%d", ((NhlStackFinder)stackFinder).mMaxDefencemen));
                }
            });
            rangeMaxDefenceman.setSelectedMaxValue(finder.mMaxDefencemen);
            // Initial label comes from the stored value because the listener updates it only on
            // changes.
            tvMaxDefenceman.setText(String.format("%d", finder.mMaxDefencemen));
        }else if(sport == SportType.Baseball){
            tvSportSpecific.setText("BASEBALL Specific Options");

            /* setup batting order stack value */
            rangeBattingOrder.setNotifyWhileDragging(true);
            // Batting-order slots 1 to 9; the label after each change is rebuilt from the finder's
            // stored min and max, e.g. "2 - 5".
            rangeBattingOrder.setRangeValues(1,9,1);
            MlbStackFinder finder = (MlbStackFinder)stackFinder;
            rangeBattingOrder.setSelectedMinValue(finder.mMinBattingOrder);
            rangeBattingOrder.setSelectedMaxValue(finder.mMaxBattingOrder);
            rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    ((MlbStackFinder)stackFinder).setMinMaxBattingOrder(minValue.intValue(), maxValue.intValue());
                    tvBattingOrderRange.setText(String.format("%d - %d",
                            ((MlbStackFinder)stackFinder).mMinBattingOrder,
                            ((MlbStackFinder)stackFinder).mMaxBattingOrder));
                }
            });
            tvBattingOrderRange.setText(String.format("%d - %d", finder.mMinBattingOrder, finder.mMaxBattingOrder));

            /* setup gap size selector */
            rangeMlbGapSize.setRangeValues(0,3,1); // 3 means any gap size
            rangeMlbGapSize.setNotifyWhileDragging(true);
            // The min thumb is pinned at 0 and never read; only the max thumb sets mGapSize.
            rangeMlbGapSize.setSelectedMinValue(0);
            rangeMlbGapSize.setSelectedMaxValue(finder.mGapSize);
            rangeMlbGapSize.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    ((MlbStackFinder)stackFinder).setGapSize(maxValue.intValue());
                    // A stored gap size of 3 is shown as "ANY"; 0, 1 or 2 are shown as the number
                    // itself, e.g. 2 gives "2".
                    if(((MlbStackFinder)stackFinder).mGapSize == 3)
                        tvMlbGapSize.setText("ANY");
                    else
                        tvMlbGapSize.setText(String.format("%d", ((MlbStackFinder)stackFinder).mGapSize));
                }
            });
            // Same 3-to-"ANY" rule for the initial label, since the listener only fires on
            // changes.
            if(finder.mGapSize == 3)
                tvMlbGapSize.setText("ANY");
            else
                tvMlbGapSize.setText(String.format("%d", finder.mGapSize));


            // Restored before the listener is attached, then each toggle goes through
            // setOppositeBattingStance.
            cbMlbRLPitcherMatchup.setChecked(finder.mRequireOppositeBatPitchStance);
            cbMlbRLPitcherMatchup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    ((MlbStackFinder)stackFinder).setOppositeBattingStance(checked);
                }
            });

        }else if(sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball){

            // Football branch: QB and receiver salary ranges plus two checkboxes that are kept
            // hidden.
            final FootballStackFinder footStackFinder = (FootballStackFinder) stackFinder;
            // Both flags are reset to false every time the sheet opens, and their checkboxes below
            // are hidden, so this sheet always leaves DST stacks and RB2-as-receiver off.
            footStackFinder.mGenerateDstStack = false;
            footStackFinder.mRb2IsReceiver = false;

            /* setup qb salary min, max ranges */
            final TextView tvQBSalaryRange = base.findViewById(R.id.tvQBSalaryRange);
            final RangeSeekBar rangeQBSalary = base.findViewById(R.id.rangeQBSalary);
            final TextView tvQBSalMin = base.findViewById(R.id.tvQBSalMin);
            final TextView tvQBSalaryMax = base.findViewById(R.id.tvQBSalaryMax);
            // Bar spans the finder's absolute QB salary bounds; the step is 100 when the absolute
            // max is at least 1000 (e.g. 9000 gives steps of 100) and 1 otherwise (e.g. 50 gives
            // steps of 1).
            rangeQBSalary.setRangeValues(footStackFinder.mAbsMinQuarterbackSal,
                    footStackFinder.mAbsMaxQuarterbackSal, footStackFinder.mAbsMaxQuarterbackSal >= 1000 ? 100 : 1);
            rangeQBSalary.setSelectedMinValue(footStackFinder.mMinQuarterbackSal);
            rangeQBSalary.setSelectedMaxValue(footStackFinder.mMaxQuarterbackSal);
            rangeQBSalary.setNotifyWhileDragging(true);
            rangeQBSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    // Fields are written directly rather than through a setter, so the listener
                    // marks mOptionsChanged itself.
                    stackFinder.mOptionsChanged = true;
                    footStackFinder.mMaxQuarterbackSal = maxValue.intValue();
                    footStackFinder.mMinQuarterbackSal = minValue.intValue();
                    tvQBSalaryRange.setText(String.format("$%d - $%d", footStackFinder.mMinQuarterbackSal, footStackFinder.mMaxQuarterbackSal));
                }
            });
            // End labels are read back from the bar's absolute bounds, i.e. the same finder bounds
            // passed to setRangeValues.
            tvQBSalMin.setText(String.format("$%d", rangeQBSalary.getAbsoluteMinValue().intValue()));
            tvQBSalaryMax.setText(String.format("$%d", rangeQBSalary.getAbsoluteMaxValue().intValue()));
            tvQBSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinQuarterbackSal, footStackFinder.mMaxQuarterbackSal));


            final TextView tvRecSalaryRange = base.findViewById(R.id.tvRecSalaryRange);
            final RangeSeekBar rangeRecvSalary = base.findViewById(R.id.rangeRecvSalary);
            final TextView tvRecvSalMin = base.findViewById(R.id.tvRecvSalMin);
            final TextView tvRecvSalaryMax = base.findViewById(R.id.tvRecvSalaryMax);
            // Receiver salary uses the same bounds and step rule as the QB bar, with its own
            // finder fields.
            rangeRecvSalary.setRangeValues(footStackFinder.mAbsMinRecieverSal,
                    footStackFinder.mAbsMaxReceiverSal, footStackFinder.mAbsMaxReceiverSal >= 1000 ? 100 : 1);
            rangeRecvSalary.setSelectedMinValue(footStackFinder.mMinRecieverSal);
            rangeRecvSalary.setSelectedMaxValue(footStackFinder.mMaxReceiverSal);
            rangeRecvSalary.setNotifyWhileDragging(true);
            rangeRecvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    // Same direct-write pattern as the QB bar: mark the finder changed, then store
                    // max and min.
                    stackFinder.mOptionsChanged = true;
                    footStackFinder.mMaxReceiverSal = maxValue.intValue();
                    footStackFinder.mMinRecieverSal = minValue.intValue();
                    tvRecSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinRecieverSal, footStackFinder.mMaxReceiverSal));
                }
            });
            tvRecvSalMin.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMinValue().intValue()));
            tvRecvSalaryMax.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMaxValue().intValue()));
            tvRecSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinRecieverSal, footStackFinder.mMaxReceiverSal));


            // Hidden, and its stored value was just forced to false, so the setter wired here only
            // matters if the view is shown.
            final CheckBox cbAllowRB2AsRecv = base.findViewById(R.id.cbAllowRB2AsRecv);
            cbAllowRB2AsRecv.setVisibility(View.GONE);
            cbAllowRB2AsRecv.setChecked(footStackFinder.mRb2IsReceiver);
            cbAllowRB2AsRecv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    footStackFinder.setUseRunningBacks(checked);
                }
            });

            // Hidden as well, starting unchecked because mGenerateDstStack was reset above.
            final CheckBox cbShowDefenseStacks = base.findViewById(R.id.cbShowDefenseStacks);
            cbShowDefenseStacks.setVisibility(View.GONE);
            cbShowDefenseStacks.setChecked(footStackFinder.mGenerateDstStack);
            cbShowDefenseStacks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    footStackFinder.setGenerateDstStack(checked);
                }
            });

        }else if(sport == SportType.LeagueOfLegends){
            /* setup limit to opposing team */
            final LOLStackFinder lolStackFinder = (LOLStackFinder)stackFinder;
            // League of Legends: one checkbox for excluding opposing teams, restored before its
            // listener is attached.
            final CheckBox lolLimitOpposingTeam = base.findViewById(R.id.cbLoLLimitOpposingTeam);
            lolLimitOpposingTeam.setChecked(lolStackFinder.getExcludeOpposingTeams());
            lolLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    lolStackFinder.setShouldExcludeOpposingTeams(checked);
                }
            });

        }else if(sport == SportType.CounterStrikeGo){
            // Counter-Strike uses the same exclude-opposing-teams pattern with its own checkbox id
            // and CSGOStackFinder.
            final CSGOStackFinder csgoStackFinder = (CSGOStackFinder)stackFinder;
            final CheckBox lolLimitOpposingTeam = base.findViewById(R.id.cbCSGOLimitOpposingTeam);
            lolLimitOpposingTeam.setChecked(csgoStackFinder.getExcludeOpposingTeams());
            lolLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    csgoStackFinder.setShouldExcludeOpposingTeams(checked);
                }
            });

        }

        /* configure advanced options section */
        BottomDrawerHelper.configureSideItem(itemLimitTeamToStack, false, true,
                "Limit Team To Stack", "", true, false);
        // Title colour comes from the app's color1 resource, and the description line is made
        // visible because it is set as hidden by default here.
        TextView tvLimitDesc = itemLimitTeamToStack.findViewById(R.id.tvTitle);
        tvLimitDesc.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
        TextView tvLimitDesc2 = itemLimitTeamToStack.findViewById(R.id.tvItemDesc);
        tvLimitDesc2.setVisibility(View.VISIBLE);
        tvLimitDesc2.setText("When a team is stacked, ensure the final optimizations don't include another player from this team.");
        // Writes mLimitTeamToStack directly, so it also sets mOptionsChanged; the last argument
        // supplies the switch's initial state from the finder.
        BottomDrawerHelper.addSwitchListenerToSideItem(itemLimitTeamToStack, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                VibrationHelper.vibratePhone(mContext);
                stackFinder.mOptionsChanged = true;
                stackFinder.mLimitTeamToStack = checked;
            }
        }, stackFinder.mLimitTeamToStack);
        BottomDrawerHelper.configureSideItem(itemFavoredOnly, false, true,
                "Favored Teams", "", true, false);
        // Favored-teams item is styled the same way as the limit-team item above.
        TextView tvTitle = itemFavoredOnly.findViewById(R.id.tvTitle);
        tvTitle.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
        TextView tvItemDesc = itemFavoredOnly.findViewById(R.id.tvItemDesc);
        tvItemDesc.setVisibility(View.VISIBLE);
        tvItemDesc.setText("Only stack from teams favored to win.");
        // Unlike limit-team, this goes through setUseFavoredTeamsOnly; the initial state comes
        // from mFavoredOnly.
        BottomDrawerHelper.addSwitchListenerToSideItem(itemFavoredOnly, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                VibrationHelper.vibratePhone(mContext);
                stackFinder.setUseFavoredTeamsOnly(checked);
            }
        }, stackFinder.mFavoredOnly);

        // Favored-teams is offered only when optimizer v3 is off, the opposite of the
        // max-defencemen row.
        if(optimizerv3Enabled)
            itemFavoredOnly.setVisibility(View.GONE);

        // set up projection ranges
        double maxProjection = sportPeriod.getMaxProjection(selectedSlate);
        // Bar runs from 1 to the slate's max projection rounded up, e.g. 37.2 gives 1 to 38 in
        // steps of 1.
        rangeProjection.setRangeValues(1,(int)Math.ceil(maxProjection),1);
        rangeProjection.setNotifyWhileDragging(true);
        rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                stackFinder.mOptionsChanged = true;
                // Only the max thumb is used, and its value is stored as the per-player minimum
                // projection mMinProj.
                stackFinder.mMinProj = maxValue.intValue();
                tvMinProjPerPlayer.setText(String.format("%d", stackFinder.mMinProj));
            }
        });
        rangeProjection.setSelectedMaxValue((int) stackFinder.mMinProj);
        // Initial label shows the stored minimum; the end labels are read from the bar's bounds.
        tvMinProjPerPlayer.setText(String.format("%d", stackFinder.mMinProj));
        tvProjMin.setText(String.format("%d", rangeProjection.getAbsoluteMinValue().intValue()));
        tvProjMax.setText(String.format("%d", rangeProjection.getAbsoluteMaxValue().intValue()));
        // The row is hidden when the finder says so, but the bar is still configured and bound.
        if(!stackFinder.mShowMinProjPerPlayer)
            llMinProjPerPlayer.setVisibility(View.GONE);

        TextView tvOptionTitle = rangeGameStackParent.findViewById(R.id.tvOptionTitle);
        TextView tvOptionDesc = rangeGameStackParent.findViewById(R.id.tvOptionDesc);
        TextView tvOptionSelectedValueGameStack = rangeGameStackParent.findViewById(R.id.tvOptionSelectedValue);
        TextView tvOptionReset = rangeGameStackParent.findViewById(R.id.tvOptionReset);
        ImageView ivRightChevron = rangeGameStackParent.findViewById(R.id.ivRightChevron);


        // Chevron hidden, leaving this row as a plain bar with a value and a reset link.
        ivRightChevron.setVisibility(View.GONE);
        // Game stack is 0, 1 or 2 players; only the max thumb is read into mGameStack.
        rangeSalary.setRangeValues(0,2.0,1);
        rangeSalary.setSelectedMaxValue(stackFinder.mGameStack);
        rangeSalary.setNotifyWhileDragging(true);
        rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                stackFinder.mOptionsChanged = true;
                stackFinder.mGameStack = maxValue.intValue();
                tvOptionSelectedValueGameStack.setText(String.format("%d", stackFinder.mGameStack));
            }
        });
        tvOptionSelectedValueGameStack.setText(String.format("%d", stackFinder.mGameStack));
        // Reset sets mGameStack to 0 and moves the thumb back so the bar, label and finder agree.
        tvOptionReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stackFinder.mOptionsChanged = true;
                stackFinder.mGameStack = 0;
                tvOptionSelectedValueGameStack.setText(String.format("%d", stackFinder.mGameStack));
                rangeSalary.setSelectedMaxValue(stackFinder.mGameStack);
            }
        });

        tvOptionTitle.setText("Game Stack:");
        tvOptionDesc.setText("Include this many offensive players from the opposing team when this stack is used.");
        // The row is hidden when mShowGameStack is false, after it has already been configured.
        if(!stackFinder.mShowGameStack)
            rangeGameStackParent.setVisibility(View.GONE);

        /* clamp the stored salaries to the slate's salary range */
        int minSal = sportPeriod.getMinSalaryForNonExemptPositions(selectedSlate);
        if(stackFinder.mMinIndvSalary < minSal)
            stackFinder.mMinIndvSalary = minSal;
        int maxSal = sportPeriod.getMaxSalaryForNonExemptPositions(selectedSlate);
        if(stackFinder.mMaxIndvSalary > maxSal)
            stackFinder.mMaxIndvSalary = maxSal;


        // Same step rule as the football bars: steps of 100 when the slate max is at least 1000,
        // otherwise 1.
        rangeIndvSalary.setRangeValues(minSal, maxSal, maxSal >= 1000 ? 100 : 1);
        rangeIndvSalary.setNotifyWhileDragging(true);
        rangeIndvSalary.setSelectedMinValue(stackFinder.mMinIndvSalary);
        rangeIndvSalary.setSelectedMaxValue(stackFinder.mMaxIndvSalary);
        rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                // Stores both thumbs and shows them as, for example, "$4000 - $7500".
                stackFinder.mOptionsChanged = true;
                stackFinder.mMinIndvSalary = minValue.intValue();
                stackFinder.mMaxIndvSalary = maxValue.intValue();
                tvIndvSalaryRange.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));
            }
        });
        // End labels use the slate bounds, not the clamped stored values.
        tvIndvSalaryMin.setText(String.format("$%d", minSal));
        tvIndvSalaryMax.setText(String.format("$%d", maxSal));
        tvIndvSalaryRange.setText(String.format("$%d - $%d", stackFinder.mMinIndvSalary, stackFinder.mMaxIndvSalary));
        // The row is hidden when mShowIndSalaryRange is false, but the salary clamping above has
        // still been applied.
        if(!stackFinder.mShowIndSalaryRange)
            llIndvSalaryRange.setVisibility(View.GONE);

        // Total salary is set to no limit every time the sheet opens; no control on this sheet
        // changes it.
        stackFinder.mMaxTotalSalary = Integer.MAX_VALUE;

        /* only display sport specific items if there are any */
        boolean displayAdvancedOptions = llMlbBattingOrder.getVisibility() == View.VISIBLE ||
                llMlbGapSize.getVisibility() == View.VISIBLE ||
                llOffenseLines.getVisibility() == View.VISIBLE ||
                llMaxDefenceman.getVisibility() == View.VISIBLE ||
                cbPowerPlay1.getVisibility() == View.VISIBLE ||
                cbPowerPlay2.getVisibility() == View.VISIBLE ||
                cbPowerPlay3.getVisibility() == View.VISIBLE ||
                cbMlbRLPitcherMatchup.getVisibility() == View.VISIBLE ||
                llLOLOptions.getVisibility() == View.VISIBLE ||
                llCSGOOptions.getVisibility() == View.VISIBLE ||
                llFootballOptions.getVisibility() == View.VISIBLE;
        tvSportSpecific.setVisibility(displayAdvancedOptions ? View.VISIBLE : View.GONE);



        // Reached only when both the period and the slate were found.
        show();
    }

    /**
     * Sets the sheet header to "Advanced Options" with a back chevron labelled "Back".
     */
    @Override
    public void dObjectOnBeginDeploy() {
        setupSectionTabs("Advanced Options", R.drawable.v95_icon_chevron_left, "Back", true, true, false, false);
    }

    /**
     * Only closes the sheet; the listeners have already written every change into the StackFinder,
     * so there is nothing to save or revert here.
     */
    @Override
    public void dObjectOnBottomButtonSelected() {
        dismiss();
    }
}
