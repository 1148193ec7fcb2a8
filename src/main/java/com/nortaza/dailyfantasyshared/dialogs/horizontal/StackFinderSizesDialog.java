/*
 * Lets the user choose how many players make up a stack for a StackFinder handed in by the caller.
 * The constructor also takes a results adapter, read only for its item count in the header label,
 * and a stack types adapter passed on to the size list. Picking a size writes it into the finder,
 * raises its options-changed flag, recomputes stacks with getStacks(true) and redraws the size
 * list.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.StackSizeRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

public class StackFinderSizesDialog extends CustomSideSheet
{
    /**
     * Assigned in initializeAndDisplay and resized in dObjectOnBeginDeploy, which relies on it
     * being set.
     */
    RecyclerView recylcerPositions = null;
    private StackFinder mStackFinder;
    TeamStackRecyclerAdapter mResultStackAdapter;
    StackTypesAdapter mStackTypesAdapter;

    public StackFinderSizesDialog(Context context, StackFinder tso, TeamStackRecyclerAdapter resultStackAdapter, StackTypesAdapter stackTypesAdapter)
    {
        super(context);
        mStackFinder = tso;
         mResultStackAdapter = resultStackAdapter;
         mStackTypesAdapter = stackTypesAdapter;
    }


    @Override
    public void initializeAndDisplay() {
        // Any exception is reported and show() still runs afterwards, but the two early returns
        // leave the try and skip show() altogether.
        try {
            SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(mContext, "Period is not set yet.");
                return;
            }

            SlateJson selectedSlate = sportPeriod.getSelectedSlate();
            if (selectedSlate == null) {
                UtilityHelper.showCustomToast(mContext, "Slate is not set yet.");
                return;
            }

            View currentview = getDialogObject().getBaseView();

            recylcerPositions = currentview.findViewById(R.id.recylcerPositions);
            recylcerPositions.setVisibility(View.VISIBLE);
            LinearLayout sportPeriodSection = currentview.findViewById(R.id.llPositionSection);
            sportPeriodSection.setVisibility(View.VISIBLE);
            // The size adapter shares the caller's StackFinder and stack types adapter, so changes
            // made through it affect the caller's objects.
            final StackSizeRecyclerAdapter sortingAdapter = new StackSizeRecyclerAdapter(mStackFinder,mStackTypesAdapter);

            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            llm.setAutoMeasureEnabled(true);
            recylcerPositions.setLayoutManager(llm);
            recylcerPositions.setNestedScrollingEnabled(true);
            recylcerPositions.setAdapter(sortingAdapter);
            sortingAdapter.setOnSorterChangedCallback(new StackSizeRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(int stacksize) {
                    try {
                        // The size is set and the flag raised before getStacks(true), so the
                        // recompute sees the new size; a failure is reported and the list is not
                        // redrawn.
                        mStackFinder.mStackSize = stacksize;
                        mStackFinder.mOptionsChanged = true;
                        mStackFinder.getStacks(true);
                        sortingAdapter.notifyDataSetChanged();
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
            });

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)recylcerPositions.getLayoutParams();
        // The list fills the sheet height minus 6dp; for example a 1200px sheet with 6dp
        // converting to 18px gives 1182px.
        param.height = getSVHeight() - (int) UtilityHelper.convertDpToPixel(6.0f, mContext);
        // The count is read once at deploy time, so with 12 results the right tab reads "Show 12
        // Stacks"; the first String.format has no arguments and returns its text unchanged.
        setupSectionTabs(String.format("Players in Stack"), R.drawable.v95_icon_chevron_left, String.format("Show %d Stacks",mResultStackAdapter.getItemCount()), true, true, false, false);
    }
}
