/*
 * Lists six fixed sort modes for stack results and highlights the mode passed in by the caller.
 * Picking one vibrates the phone, forwards the mode to the caller's callback with a second
 * argument of 0, and moves the highlight to it. The bottom button closes the sheet.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;

import java.util.ArrayList;
import java.util.List;

public class StackFinderSortOptions extends CustomSideSheet
{
    TeamStackRecyclerAdapter.StackEventsCallback mCallback;
    /**
     * The mode highlighted when the sheet opens; later picks update the adapter's copy, not this
     * field.
     */
    PlayerDatabase.PlayerSortMode mStackSortMode;
    public StackFinderSortOptions(Context context, TeamStackRecyclerAdapter.StackEventsCallback resultstackcallback, PlayerDatabase.PlayerSortMode mode)
    {
        super(context);
        mCallback = resultstackcallback;
        mStackSortMode = mode;
    }

    @Override
    public void initializeAndDisplay() {
        // show all sort options
        View currentview = getDialogObject().getBaseView();
        RecyclerView recyclerSorters = currentview.findViewById(R.id.recyclerSorters);


        // The order of these adds is the order the sort options appear on screen.
        List<PlayerDatabase.PlayerSortMode> sorters = new ArrayList<>();
        sorters.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
        sorters.add(PlayerDatabase.PlayerSortMode.SortBySalary);
        sorters.add(PlayerDatabase.PlayerSortMode.SortByProjection);
        sorters.add(PlayerDatabase.PlayerSortMode.SortByValue);
        sorters.add(PlayerDatabase.PlayerSortMode.SortByFloor);
        sorters.add(PlayerDatabase.PlayerSortMode.SortByCeiling);


        final SortingRecyclerAdapter sortingAdapter = new SortingRecyclerAdapter(sorters);
        // The adapter is put in stack finder mode and told the current mode before being attached,
        // so the first draw already shows the highlight.
        sortingAdapter.isStackfinder = true;
        sortingAdapter.stackFinderMode = mStackSortMode;
        sortingAdapter.notifyDataSetChanged();

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setAutoMeasureEnabled(true);
        recyclerSorters.setLayoutManager(llm);
        // Nested scrolling is off for this list, unlike the size sheet's list, which enables it.
        recyclerSorters.setNestedScrollingEnabled(false);
        recyclerSorters.setAdapter(sortingAdapter);
        sortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
            @Override
            public void onSorterSelected(PlayerDatabase.PlayerSortMode sort) {
                try {
                    VibrationHelper.vibratePhone(mContext);
                    // ask to sort the results

                    if (mCallback!=null) {
                        // With no callback the request is skipped, but the highlight below still
                        // moves.
                        mCallback.onSortMethodRequest(sort,0);
                    }

                    // The highlight moves only after the callback returns; if the callback throws,
                    // the old mode stays highlighted and the exception is reported.
                    sortingAdapter.stackFinderMode = sort;
                    sortingAdapter.notifyDataSetChanged();
                }catch (Exception ex)
                {
                    UtilityHelper.report(ex);
                }

            }

            @Override
            public void onAdvancedSorterColumnSelected(int i) {

            }
        });
        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        setupSectionTabs("Sort Stacks",R.drawable.v95_icon_chevron_left,"Close",true,true,false,false);
    }

    @Override
    public void dObjectOnBottomButtonSelected() {
        // The bottom tab is labelled "Close" in dObjectOnBeginDeploy, and tapping it simply
        // dismisses.
        dismiss();
    }


}
