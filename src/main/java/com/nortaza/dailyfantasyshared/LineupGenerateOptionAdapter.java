/*
 * Shows the lineup-generator options of the selected slate as RecyclerView rows, either as a
 * grouped list of options or as a single expanded detail row. The constructor decides which
 * options appear and whether the adapter is in detail mode. getItemViewType maps each option type
 * to a layout number, onCreateViewHolder inflates the matching layout, and onBindViewHolder styles
 * each row from its neighbours and fills the controls for its type. Row holders install their
 * listeners once and write user changes straight into the bound option. Resets and taps that open
 * a detail view are passed to the LineupGenerateOptionsCallback set by the owner.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class LineupGenerateOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; getItemViewType and onBindViewHolder index straight into this list,
     * so it must not change without a notify call.
     */
    List<LineupGenerateOption> mItems = new ArrayList<>();
    Context mContext;
    private SlateJson mSlate;
    /**
     * Options of the selected slate; handleReset resets through this object, and in list mode the
     * rows are the options it returns.
     */
    private LineupGenerateOptions mOptions;
    private LineupGenerateOptionsCallback mCallback = null;
    private SportPeriod mSportPeriod;
    private Activity mActivity;
    /**
     * True when built for a single option: rows drop their rounded background, show descriptions
     * and expanded range content, and position chips use the floating background colour.
     */
    private boolean isExpanded = false; //detail mode

    /**
     * A null option builds list mode from the slate's options, filtered by slate mode and by
     * optionFilters; a non-null option builds detail mode with that option as the only row. A null
     * or empty optionFilters keeps every option.
     */
    public LineupGenerateOptionAdapter(Activity context, SportPeriod sportPeriod, LineupGenerateOption option, List<LineupGenerateOption.OptionValue> optionFilters) {
        mContext = context;
        mSlate = sportPeriod.getSelectedSlate();
        mOptions = mSlate.getLineupOptions();
        mActivity = context;

        if (option == null) {
            //List
            List<LineupGenerateOption> options = mOptions.getOptions();
            for (LineupGenerateOption op : options) {
                if (op.getOption() == LineupGenerateOption.OptionValue.TeamStack) {
                    //team stack is only kept for modes 0 and 4
                    if (mSlate.Mode != 0 && mSlate.Mode != 4) {
                        options.remove(op);
                        break;
                    }
                }
            }

            if (optionFilters != null && optionFilters.size() > 0) {
                //remove accordingly
                List<LineupGenerateOption> optionCopy = new ArrayList<>(options);
                for (LineupGenerateOption lineupGenOption : optionCopy) {
                    if (!optionFilters.contains(lineupGenOption.getOption())) {
                        options.remove(lineupGenOption);
                    }
                }
            }


            mItems.addAll(options);

        } else {
            //Detail
            isExpanded = true;
            mItems.add(option);
        }
        mSportPeriod = sportPeriod;
    }

    /**
     * Optional; with no callback set, resets still redraw the rows, but detail navigation and
     * reset notices are dropped.
     */
    public void setCallback(LineupGenerateOptionsCallback callback) {
        mCallback = callback;
    }

    public void setIndexFocus(){

    }

    /**
     * Implemented by the hosting screen: goToOptionDetails receives rows whose tap opens a detail
     * view, and onOptionsReset runs after either reset overload has reset the options and before
     * the rows are redrawn.
     */
    public interface LineupGenerateOptionsCallback {
        void goToOptionDetails(LineupGenerateOption option);
        void onOptionsReset();
    }
    /**
     * Resets every option, tells the callback, then rebinds all rows so they show the reset
     * values; an exception is reported and skips the redraw.
     */
    public void handleReset(){
        try {
            mOptions.reset(); //reset

            if (mCallback != null)
                mCallback.onOptionsReset();

            notifyDataSetChanged();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Resets only the listed options; a null or empty list is treated as a full reset, not as a
     * no-op.
     */
    public void handleReset(List<LineupGenerateOption.OptionValue> optionsToReset) {
        if(optionsToReset == null || optionsToReset.size() == 0){
            handleReset();
            return;
        }

        try {
            mOptions.reset(optionsToReset); //reset

            if (mCallback != null)
                mCallback.onOptionsReset();

            notifyDataSetChanged();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.row_option_info; //create row as default incase any exception
        // View types come from getItemViewType: 4 header, 1 range, 2 bool, and anything else keeps
        // the info row layout. A header whose inflation throws falls through to the default layout
        // in a LineupGenOptionViewHolder.
        switch (viewType) {
            case 4:
                try {
                    layout = R.layout.rv_row_header;
                    return new RowHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
                break;
            case 1:
                try {
                    layout = R.layout.row_option_range;
                } catch (Exception e) {
                   UtilityHelper.report(e);
                }
                break;
            case 2:
                try {
                    layout = R.layout.row_option_bool;
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
                break;

        }
        return new LineupGenOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        // Header rows get only their title; every other type shares LineupGenOptionViewHolder, is
        // styled from its neighbours, then filled per type.
        LineupGenerateOption option = mItems.get(position);
        LineupGenerateOption.OptionType opType = option.getOption().getOptionType();

        if (opType == LineupGenerateOption.OptionType.Header) {
            RowHeaderViewHolder holder = (RowHeaderViewHolder) viewHolder;
            holder.tvName.setText( option.getOption().getTitle());

        } else {
            LineupGenOptionViewHolder holder = (LineupGenOptionViewHolder) viewHolder;
            // A row is top when it is first or follows a header, and bottom when it is last or
            // precedes a header. Example: items [Header, A, B, Header, C] make A top, B bottom and
            // C both, so C gets the single background.
            boolean isTop = position == 0 || getItemViewType(position - 1) == 4; //header
            boolean isBot = position == mItems.size() - 1;
            if (!isBot && position + 1 < mItems.size())
                isBot = getItemViewType(position + 1) == 4; //header

            if (isTop && isBot) {
                holder.llParent.setBackgroundResource(R.drawable.optimizer_options_single);

            }else if (isTop){
                holder.llParent.setBackgroundResource(R.drawable.optimizer_options_top);

            }else if ( isBot){
                holder.llParent.setBackgroundResource(R.drawable.optimizer_options_bottom);
            }else{
                holder.llParent.setBackgroundResource(R.drawable.optimizer_options_center);

            }

            // Detail mode clears the grouped background chosen above, so this step must stay after
            // that choice.
            if (isExpanded){
                holder.llParent.setBackgroundResource( 0); //CLEAR
            }

            boolean optionOutOnly;
            // option not supported by the active optimizer
            if(PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true)) {
                optionOutOnly = option != null && option.getOption() != null && !option.getOption().webOptimizerCompatible();

            }else{
                optionOutOnly = option != null && option.getOption() != null && !option.getOption().localOptimizerCompatible();
            }

            //overlay for NON selectables
            if(optionOutOnly){
                // The semi-transparent foreground dims the whole row; the other branch clears it
                // because holders are recycled between rows.
                holder.itemView.setForeground( new ColorDrawable(mActivity.getColor( R.color.v95_black_transparent) )) ;
            }else {
                holder.itemView.setForeground(null); //remove
            }

            //handle margins
            int marine = (int) UtilityHelper.convertDpToPixel(10, mActivity);
            int bottomMargin = 0;
            if(isBot){
                bottomMargin = (int) UtilityHelper.convertDpToPixel(30, mActivity);
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Enabled rows are inset with margins, while dimmed rows span the full width and take
            // the inset as padding. Because the foreground is drawn over the view's bounds, the
            // dark overlay then also covers the side gutters.
            if(!optionOutOnly) {
                p.setMargins(marine, 0, marine, 0); // Left, Top, Right, Bottom
                holder.itemView.setPadding(0,0,0,bottomMargin);
            }else{
                p.setMargins(0,0,0,0); // Left, Top, Right, Bottom
                holder.itemView.setPadding(marine,0,marine,bottomMargin);
            }


            // The divider separates rows within a group, so the last row of a group hides it while
            // keeping its space.
            if(isBot){
                holder.materialDivider.setVisibility(View.INVISIBLE);
            }else{
                holder.materialDivider.setVisibility(View.VISIBLE);

            }
            int tintColor = R.color.fsc_secondary_lightblue;
            if( option.isDefault()){
                //tint same as default (Use Primary)
                tintColor = UtilityHelper.getColor1ResourceId(mContext);
            }else{
                tintColor = R.color.fsc_secondary_lightblue; //default tint
            }
            int unselectedCol = R.color.fscLineStar_gray10;
            int seekBarProgress = R.color.fscLineStar_gray4;


            //handle selections
            holder.mOption = option;
            holder.tvOptionTitle.setText(option.getOption().getTitle());
            // The description depends on the sport and shows only in detail mode, unless the type
            // case below forces it visible (Bool and Info).
            holder.tvOptionDesc.setText(option.getOption().getDescription(mSportPeriod.getSport()));
            holder.tvOptionDesc.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

            // Only OptionDialog rows show the position chip list; hiding it first keeps a recycled
            // holder from showing chips from an earlier row.
            if (holder.rvBottom != null) {
                holder.rvBottom.setVisibility(View.GONE); //default for below
            }
            int valueColor = R.color.fscLineStar_gray2;
            int defaultColor =  UtilityHelper.getColor4ResourceId(mContext);

            // holder.mOption is already set to this option, so any listener fired by the setters
            // below writes into it, not into the option a recycled holder showed before.
            switch (opType) {
                case Bool:
                    // Any positive value counts as on.
                    boolean checked =  option.getSelectedValue() > 0;
                    holder.swOption.setChecked(checked);
                    holder.swOption.setTag(holder);
                    holder.tvOptionDesc.setVisibility(View.VISIBLE);

                    break;
                case Info:
                    // Info rows show an info icon with no value text and no chevron; tapping them
                    // goes to the detail callback.
                    holder.tvOptionSelectedValue.setText( "");
                    holder.tvOptionNext.setText("");
                    holder.imgOption.setImageResource(R.drawable.v95_icon_info);
                    holder.imgOption.setVisibility(View.VISIBLE);
                    tintColor = UtilityHelper.getColor1ResourceId(mContext);
                    valueColor = R.color.fscLineStar_gray2;
                    holder.ivRightChevron.setVisibility(View.GONE);
                    holder.tvOptionDesc.setVisibility(View.VISIBLE);
                    break;

                case Range:
                    // In detail mode the slider content replaces the chevron; in list mode only
                    // the chevron and the current value show.
                    holder.llExpandedContent.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    holder.ivRightChevron.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
                    UtilityHelper.ApplyColorFilter(mContext,defaultColor, holder.ivRightChevron);
                    holder.tvOptionSelectedValue.setText(option.getSelectedValueString());
                    // The seek bar starts at zero, so its scale is shifted by the option's
                    // minimum. Example: min 5, max 50 and selected 20 give max 45 and progress 15.
                    holder.seekOption.setMax(option.getMaxValue() - option.getMinValue()); //fix for use with min
                    holder.seekOption.setProgress(option.getSelectedValue() - option.getMinValue()); //fix for use min
                    holder.seekOption.setTag(holder);

                    // Step size grows with the maximum, matching the rounding in the seek bar
                    // listener: a maximum of 1000 or more steps by 100, 100 or more by 5,
                    // otherwise by 1.
                    int seekerStepValue = 1;
                    if (holder.mOption.getMaxValue() >= 1000) {
                        seekerStepValue = 100;
                    } else if (holder.mOption.getMaxValue() >= 100){
                        seekerStepValue = 5;
                    }

                    // The range bar spans the option's minimum to maximum, and only its upper
                    // thumb carries the selected value, which its listener writes back.
                    holder.rangeSalary.setRangeValues(holder.mOption.getMinValue(), holder.mOption.getMaxValue(), seekerStepValue);
                    holder.rangeSalary.setSelectedMaxValue(holder.mOption.getSelectedValue());
                    holder.rangeSalary.setTag(holder);
                    holder.tvOptionReset.setTag(holder);

                    break;

                case List:
                    holder.tvOptionSelectedValue.setText(option.getSelectedOptionsText(mSportPeriod, false));
                    holder.tvOptionNext.setText("");
                    holder.ivRightChevron.setVisibility(View.VISIBLE);
                    // TeamStack shows no summary text, even when selections exist.
                    if (option.getOption() == LineupGenerateOption.OptionValue.TeamStack) {
                        //Hide
                        holder.tvOptionSelectedValue.setText("");
                    }
                    UtilityHelper.ApplyColorFilter(mContext,defaultColor, holder.ivRightChevron);
                    holder.imgOption.setImageResource(0);
                    holder.imgOption.setVisibility(View.GONE);
                    break;

                // OptionDialog rows show the chosen strings as text, with the position chips below
                // them.
                case OptionDialog:
                    holder.tvOptionSelectedValue.setText(option.getSelectedString());
                    holder.tvOptionNext.setText("");
                    holder.ivRightChevron.setVisibility(View.VISIBLE);
                    UtilityHelper.ApplyColorFilter(mContext,defaultColor, holder.ivRightChevron);
                    holder.imgOption.setImageResource(0);
                    holder.imgOption.setVisibility(View.GONE);

                    // Builds the chips from the option's list and current selections; each
                    // selection change replaces the option's selected strings with the chosen
                    // position names and refreshes the summary text.
                    initPositionRecyclerView(holder.itemView, holder.mOption.getOptionList(), holder.mOption.getSelectedOptionStrings(), new PositionRecylcerAdapter.PositionChangedCallback() {
                        @Override
                        public void onPositionChanged(PositionFilter selectedFilter) {
                            //not in use
                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {
                            try {
                                //sync changes back to option class
                                holder.mOption.setSelectedStrings(selectedFilters.stream().map(i -> i.mPositionName).collect(Collectors.toList()));
                                holder.tvOptionSelectedValue.setText(option.getSelectedString());
                            } catch (Exception ex) {
                                UtilityHelper.report(ex);
                            }
                        }

                    });
                break;

                case ResetButton:
                    // The reset row shows a warning icon and a chevron with no value; tapping it
                    // calls handleReset for all options.
                    holder.tvOptionSelectedValue.setText( "");
                    holder.tvOptionNext.setText("");
                    holder.ivRightChevron.setVisibility(View.VISIBLE);//chevron on right side
                    holder.imgOption.setImageResource(R.drawable.reset_warning);
                    holder.imgOption.setVisibility(View.VISIBLE);
                    UtilityHelper.ApplyColorFilter(mContext,UtilityHelper.getColor4ResourceId(mContext), holder.ivRightChevron);
                    tintColor = R.color.fscLineStar_red;
                    valueColor = UtilityHelper.getColor1ResourceId(mContext);
                    seekBarProgress = R.color.fscLineStar_gray2;
                    break;
            }

        }

    }






    @Override
    public int getItemViewType(int position) {
        // Type 0 is the plain info row, 1 range, 2 bool and 4 header; onCreateViewHolder and the
        // top/bottom checks in onBindViewHolder depend on these numbers. Info, List, OptionDialog,
        // ResetButton and any unlisted type share type 0.
        LineupGenerateOption opItem = mItems.get(position);
        //Bool, Range, Header, Info
        switch (opItem.getOption().getOptionType()){

            default:
            case Info:
            case List:
            case OptionDialog:
            case ResetButton:
                return 0;

            case Bool:
                return 2;

            case Range:
                return 1;

            case Header:
                return 4;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever rows are added or removed above it.
        return position;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Returns an empty string for a position outside the list instead of throwing.
     */
    public String getOptionTitle(int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position).getOption().getTitle();
        }
        return "";
    }


    /**
     * Creates one PositionFilter per position string; the filters whose text matches a selected
     * string, ignoring case, go into the initial selection as the same objects. A position matched
     * by two selected strings is added twice.
     */
    private void initPositionRecyclerView(View itemView, List<String> positions, List<String> positionSelected, final PositionRecylcerAdapter.PositionChangedCallback callback) {
        List<PositionFilter> filters = new ArrayList<>();
        List<PositionFilter> allposDefault = new ArrayList<>();

        for (String pos : positions) {
            PositionFilter filter = new PositionFilter();
            filter.mFilterText = pos;
            filter.mPositionName = pos;
            for (String po : positionSelected) {
                if (pos.equalsIgnoreCase(po)) {
                    filters.add(filter);

                }
            }
            allposDefault.add(filter);
        }
        // Looks up the chip list in the row view and shows it; binding hid it first, so only
        // OptionDialog rows end up showing it.
        RecyclerView rvBottomRec = itemView.findViewById(R.id.rvBottom);
        rvBottomRec.setVisibility(View.VISIBLE);
        PositionRecylcerAdapter posAdapter = new PositionRecylcerAdapter(allposDefault, mActivity);

        //DIFFERENT COL WHEN IN LARGE VIEW
        if (isExpanded) {
            posAdapter.setUnselectedColor( UtilityHelper.getBackgroundFloatingColorResourceId(mActivity));
        }

        rvBottomRec.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvBottomRec.setAdapter(posAdapter);
        rvBottomRec.setItemAnimator(new DefaultItemAnimator());

        // Several positions can be chosen at once; each change is forwarded to the caller's
        // callback and the chips are then redrawn.
        posAdapter.setAllowMultiSelected(true);
        posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter selectedFilter) {

                try {
                    if (callback != null)
                        callback.onPositionChanged(selectedFilter);
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

                try {
                    if (callback != null) {
                        callback.onSelectedFiltersChanged(selectedFilters);
                    }
                    // Redraws the chips after the caller has synced the selection, even when no
                    // callback was given.
                    posAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                        UtilityHelper.report(ex);
                }
            }
        }, null);

        posAdapter.setSelectedFilters(filters);

    }






    /**
     * Holder for every non-header layout; views absent from a given layout come back null from
     * findViewById, which is why each listener below is set only when its view exists. Listeners
     * read mOption at event time, so they follow whichever option the holder is bound to.
     */
    public class LineupGenOptionViewHolder extends RecyclerView.ViewHolder  {
        ImageView imgOption, ivRightChevron;
        TextView tvOptionTitle, tvOptionReset, tvOptionDesc, tvOptionNext, tvOptionSelectedValue;
        SwitchCompat swOption;
        SeekBar seekOption;
        RangeSeekBar rangeSalary;
        LineupGenerateOption mOption;
        LinearLayout llParent, llExpandedContent;
        RecyclerView rvBottom;
        View materialDivider;
        View itemView;
        public LineupGenOptionViewHolder(final View itemView) {
            super(itemView);

            this.itemView = itemView;
            imgOption = itemView.findViewById(R.id.imgOption);
            tvOptionTitle = itemView.findViewById(R.id.tvOptionTitle);
            tvOptionDesc = itemView.findViewById(R.id.tvOptionDesc);

            tvOptionNext =  itemView.findViewById(R.id.tvOptionNext);
            tvOptionSelectedValue =  itemView.findViewById(R.id.tvOptionSelectedValue);
            tvOptionReset =  itemView.findViewById(R.id.tvOptionReset);
            swOption = itemView.findViewById(R.id.swOption);
            seekOption = itemView.findViewById(R.id.seekOption);
            rangeSalary = itemView.findViewById(R.id.rangeSalary);
            ivRightChevron = itemView.findViewById(R.id.ivRightChevron);
            llParent = itemView.findViewById(R.id.llParent);
            rvBottom = itemView.findViewById(R.id.rvBottom);
            materialDivider = itemView.findViewById(R.id.vDivider);
            llExpandedContent = (LinearLayout) itemView.findViewById(R.id.llExpandedContent);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the active optimizer can't use the option, the tap only shows a toast.
                    // Otherwise ResetButton resets all options, List opens the stack selector,
                    // Bool flips the switch, and Info, Range and OptionDialog go to the detail
                    // callback.
                    if (mOption != null && mOption.getOption() != null) {
                        boolean optimizerDebugModeToggleValue = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);
                        if(optimizerDebugModeToggleValue && !mOption.getOption().webOptimizerCompatible()){
                            UtilityHelper.showCustomToast(mContext, "Optimizer V3: Option Not Currently Supported");
                            return;
                        }else if(!optimizerDebugModeToggleValue && !mOption.getOption().localOptimizerCompatible()){
                            UtilityHelper.showCustomToast(mContext, "Optimizer V3 Only!");
                            return;
                        }
                        if (mOption.getOption().getOptionType() == LineupGenerateOption.OptionType.ResetButton) {
                            handleReset();

                        } else if (mOption.getOption().getOptionType() == LineupGenerateOption.OptionType.List) {
                            //would be team stack
                            BottomDrawerHelper.showStackFinderSelector(mActivity, null);
                        } else if (mOption.getOption().getOptionType() == LineupGenerateOption.OptionType.Bool) {
                            //would be toggle, reverse the check
                            if (swOption != null) {
                                // A stored 0 turns the switch on and any other value turns it off;
                                // the switch's listener then stores the new 1 or 0.
                                swOption.setChecked(mOption.getSelectedValue() == 0); //= toggle
                            }
                        } else {
                            if (mCallback != null)
                                mCallback.goToOptionDetails(mOption);
                        }
                    }
                }
            });

            if (swOption != null) {
                swOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (mOption != null) {
                            // Stores 1 for on and 0 for off; this also runs when binding sets the
                            // switch to a new state.
                            mOption.setValue(b ? 1 : 0, true);
                        }
                    }
                });
            }

            if(seekOption != null) {
                seekOption.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        try {
                            // Changes made by setProgress during binding are ignored, so rebinding
                            // doesn't rewrite the option.
                            if (!fromUser)
                                return;

                            if (mOption != null) {

                                //don't allow below current min

                                int nextIncrement = mOption.getMinValue() + progress; //slider progress is offset from min
                                // The value is snapped down to the same step used by the range
                                // bar. Example: min 250, max 1200 and progress 30 give 280, which
                                // rounds down to 200 and is then raised to the minimum, 250;
                                // progress 437 with min 0 gives 400.
                                int multiplyFactor = 1;
                                if (mOption.getMaxValue() >= 1000) {
                                    multiplyFactor = 100;
                                    nextIncrement = (nextIncrement / multiplyFactor) * multiplyFactor;
                                } else if (mOption.getMaxValue() >= 100) {
                                    multiplyFactor = 5;
                                    nextIncrement = (nextIncrement / multiplyFactor) * multiplyFactor;
                                }
                                if (nextIncrement < mOption.getMinValue()) {
                                    nextIncrement = mOption.getMinValue();
                                }

                                mOption.setValue(nextIncrement, true);
                                tvOptionSelectedValue.setText(mOption.getSelectedValueString());
                            }
                        }catch (Exception ex){
                            UtilityHelper.report(ex);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

            //RANGE SLIDER
            if(rangeSalary != null){
                // Notifying while dragging updates the stored value and label continuously, not
                // only on release.
                rangeSalary.setNotifyWhileDragging(true);
                rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                        if (mOption != null) {
                            // Only the upper thumb's value is stored; the lower thumb is ignored.
                            mOption.setValue(maxValue.intValue(), true);
                            tvOptionSelectedValue.setText(mOption.getSelectedValueString());
                        }
                    }
                });
            }

            //reset value
            if (tvOptionReset != null) {
                tvOptionReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Acts only in rows with a range bar: the option returns to its default,
                        // and both the label and the upper thumb move to match.
                        if (mOption != null && tvOptionSelectedValue != null && rangeSalary != null) {
                            mOption.setValue(mOption.getDefaultValue(), true);
                            tvOptionSelectedValue.setText(mOption.getSelectedValueString());
                            rangeSalary.setSelectedMaxValue(mOption.getSelectedValue());
                        }
                    }
                });
            }

        }

    }





    /**
     * Holder for header rows; binding fills only tvName, with the option title.
     */
    public class RowHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,
                tvDetail;
        ImageView ivSortType, ivNotificationBell;
        SwitchCompat switchCompat;
        LinearLayout llSort, llAlert, llCalc, llNotificationToggler, llInfo, llHeaderParent;
        FrameLayout flRight;
        TextView tvSortType, tvCalc;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvtitle);
            tvDetail = itemView.findViewById(R.id.tvinfo);
            switchCompat = itemView.findViewById(R.id.switchRaceAlert);
            tvSortType = itemView.findViewById(R.id.tvSortType);
            llSort = itemView.findViewById(R.id.llSort);
            llAlert = itemView.findViewById(R.id.llAlert);
            ivSortType = itemView.findViewById(R.id.ivSortType);
            llCalc = itemView.findViewById(R.id.llCalc);
            flRight = itemView.findViewById(R.id.flRight);
            tvCalc = itemView.findViewById(R.id.tvCalc);
            llInfo = itemView.findViewById(R.id.llInfo);
            llHeaderParent = itemView.findViewById(R.id.llHeaderParent);
            llNotificationToggler = itemView.findViewById(R.id.llNotificationToggler);
            ivNotificationBell = itemView.findViewById(R.id.ivNotificationBell);

        }
    }




}
