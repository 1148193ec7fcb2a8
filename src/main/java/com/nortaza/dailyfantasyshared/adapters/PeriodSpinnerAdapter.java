/*
 * Supplies sport periods to an Android Spinner, keeping them in the reverse of the order they are
 * given in. setPeriods fills the shared list, and getSelectedPeriod records the chosen period and
 * returns its position. getDropDownView uses that recorded period to highlight the row with the
 * same ID. getView builds the closed spinner's face, sizes its title to 35% of the visible window
 * width, and keeps the shown text for getDisplayText. Reads and writes of the list are mostly
 * wrapped in blocks that lock on the list itself.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeriodSpinnerAdapter implements SpinnerAdapter {

    /**
     * Periods in reverse of the order passed to setPeriods; the list is only cleared and refilled,
     * never reassigned, so it can also serve as the lock object.
     */
    private List<SportPeriod> _periods = new ArrayList<>();
    /**
     * Set by getSelectedPeriod and reset by clear; drop-down rows whose ID equals this period's ID
     * are highlighted.
     */
    private SportPeriod mSelectedPeriod = null;
    private PeriodSelectorAdapter.SportPeriodSelectedInterface mCallback = null;
    /**
     * Text of the last face built by getView, returned by getDisplayText; stays empty until
     * getView has run once.
     */
    private String mDisplayText = "";

    public PeriodSpinnerAdapter(List<SportPeriod> matchups) {
        setPeriods(matchups);
    }

    public void setPeriods(List<SportPeriod> periods)
    {
        synchronized (_periods)
        {
            // The reversed copy is built before the shared list is touched, so the list is cleared
            // and refilled in one locked step; for example [A, B, C] is held as [C, B, A], making
            // C position 0.
            List<SportPeriod> temp = new ArrayList<>();
            temp.addAll(periods);
            Collections.reverse(temp);
            _periods.clear();
            _periods.addAll(temp);
        }
    }

    public void clear()
    {
        mSelectedPeriod = null;
        _periods.clear();
    }

    /**
     * Stores the given period as the selection even when it is not in the list, then returns its
     * position in the reversed list using equals, or -1 when absent.
     */
    public int getSelectedPeriod(SportPeriod selectedPeriod)
    {
        mSelectedPeriod = selectedPeriod;
        synchronized (_periods) {
            if (_periods.contains(selectedPeriod)) {
                return _periods.indexOf(selectedPeriod);
            }
        }

        return -1;
    }

    public void setCallback(PeriodSelectorAdapter.SportPeriodSelectedInterface callback)
    {
        mCallback = callback;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {

        int result = 0;
        if(_periods != null) {
            synchronized (_periods) {
                result = _periods.size();
            }
        }
        return result;
    }

    @Override
    public Object getItem(int i) {
        // Positions outside the list give null instead of throwing, which the view methods then
        // show as "None".
        if(_periods != null && i < _periods.size() && i >= 0)
            return _periods.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        // The period's own ID is the item ID; out-of-range positions give 0.
        if(_periods != null && i < _periods.size() && i >= 0)
            return _periods.get(i).getID();
        else
            return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // Create a DropdownSpinnerItem instance from our xml and add its content
        if (view == null)
            view = View.inflate(viewGroup.getContext(), R.layout.custom_spinner_item, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);

        SportPeriod item = null;
        if (position >= 0)
            item = (SportPeriod) this.getItem(position);

        String title = (item != null) ? String.format("%s", item.getName()) : "None";

        tvTitle.setText(title);
        ImageView iv = view.findViewById(R.id.ivChevron);
        // The chevron from the shared layout is hidden for drop-down rows.
        iv.setVisibility(View.GONE);

        // Highlight the currently selected period
        if (item != null && mSelectedPeriod != null && item.getID() == mSelectedPeriod.getID()) {
            tvTitle.setTextColor(viewGroup.getContext().getResources().getColor(R.color.fscLineStar_white));
            view.setBackgroundResource(UtilityHelper.getColor4ResourceId(viewGroup.getContext()));
        }
        else
        {
            tvTitle.setTextColor(viewGroup.getContext().getResources().getColor(UtilityHelper.getColor4ResourceId(viewGroup.getContext())));
            view.setBackgroundColor(UtilityHelper.getControlNormalColorFromTheme(viewGroup.getContext()));
        }

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Create a custom view and fill it with the selected period info
        Context context = parent.getContext();
        // A new layout is inflated on every call, whatever convertView holds, and its root must be
        // a LinearLayout for the cast to succeed.
        LinearLayout view = (LinearLayout)View.inflate(context, R.layout.custom_spinner_item, null);
        view.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setSingleLine(false);
        tvTitle.setPadding(0, 0, 0, 0);

        Rect rect = new Rect();
        // The parent's context must be an Activity, since its window supplies the visible display
        // frame.
        Activity act = (Activity)parent.getContext();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom( ((Activity)parent.getContext()).getWindow().getAttributes());

        // For example, a visible frame 1080 pixels wide gives a title width of 378 pixels.
        int percentWidth = (int)(rect.width() * 0.35f);
        ViewGroup.LayoutParams lp = tvTitle.getLayoutParams();
        lp.width = percentWidth;
        tvTitle.setLayoutParams(lp);

        // Get item
        SportPeriod item = null;
        if (position >= 0)
            item = (SportPeriod) this.getItem(position);

        // Setup title text
        String title = (item != null) ? item.getName() : "None";
        tvTitle.setText(title);
        // Records the face text, "None" when there is no item, so getDisplayText returns what is
        // on screen.
        mDisplayText = tvTitle.getText().toString();

        // Titles longer than 20 characters, which may wrap because single-line mode was turned
        // off, are centered; shorter ones are right-aligned, so a 21-character name is centered.
        if (tvTitle.getText().length() > 20)
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        else
            tvTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

        tvTitle.setTextColor(parent.getContext().getResources().getColor(UtilityHelper.getColor1ResourceId(context)));

        return view;
    }

    public String getDisplayText()
    {
        return mDisplayText;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Follows getCount, so an adapter with no periods reports empty.
        return getCount() == 0;
    }
}
