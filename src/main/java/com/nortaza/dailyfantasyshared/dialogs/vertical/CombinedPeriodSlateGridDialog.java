/*
 * Shows a bottom sheet that combines a horizontal strip of recent sport periods with a
 * three-column grid of the selected period's slates. initializeAndDisplay reads the selected
 * period from the PlayerDatabase singleton, shows a spinner, wires two "view all" links, hides
 * each section's recyclerSelection view and shows the sheet. dObjectOnFinishedDeploy then builds
 * both lists and hides the spinner. Picking a period or a slate updates the PlayerDatabase
 * selection, forwards the pick to the constructor's callbacks, refreshes the top UI through
 * BottomDrawerHelper and dismisses the sheet after a short delay.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.PeriodRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodSelectorAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class CombinedPeriodSlateGridDialog extends CustomBottomSheet {

    /**
     * Snapshot of the database's selected period, assigned in initializeAndDisplay before show();
     * dObjectOnFinishedDeploy builds the slate grid from it and makes sure the period strip
     * contains it.
     */
    SportPeriod mSelectedPeriod = null;

    PeriodSelectorAdapter.SportPeriodSelectedInterface mPeriodCallback;

    ProgressBar loadingDialogPeriodsAndSlates = null;

    SlateRecyclerAdapter.SlateSelectedInterface mSlateChangedCallback;

    /**
     * Either callback may be null; each one is checked before it is invoked.
     */
    public CombinedPeriodSlateGridDialog(Context context, PeriodSelectorAdapter.SportPeriodSelectedInterface callback, SlateRecyclerAdapter.SlateSelectedInterface slateChangeCallback) {
        super(context);
        mPeriodCallback = callback;
        mSlateChangedCallback = slateChangeCallback;
    }

    @Override
    public void initializeAndDisplay() {
        mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        View view = getDialogObject().getBaseView();

        loadingDialogPeriodsAndSlates = (ProgressBar)view.findViewById(R.id.loadingDialogPeriodsAndSlates);
        // The spinner stays visible until dObjectOnFinishedDeploy has attached both adapters.
        loadingDialogPeriodsAndSlates.setVisibility(View.VISIBLE);

        TextView tvViewAllPeriods = (TextView) view.findViewById(R.id.tvViewAllPeriods);
        tvViewAllPeriods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the caller's period callback, so a pick made in the full period grid also
                // closes this sheet 150 ms later.
                PeriodSelectorAdapter.SportPeriodSelectedInterface callback = new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
                    @Override
                    public void onSportPeriodSelected(SportPeriod period) {
                        if (mPeriodCallback != null)
                            mPeriodCallback.onSportPeriodSelected(period);
                        int delayMs = 150;
                        tvViewAllPeriods.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, delayMs);
                    }
                };
                // mContext is cast to Activity, so this sheet must be built with an Activity
                // context or the click throws ClassCastException.
                BottomDrawerHelper.showPeriodGrid((Activity) mContext, callback);
            }
        });

        TextView tvViewAllSlates = (TextView) view.findViewById(R.id.tvViewAllSlates);
        tvViewAllSlates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the period link, the caller's slate callback is passed through unwrapped,
                // so a pick in that grid does not close this sheet.
                BottomDrawerHelper.showSlateGridStandaloneBottomDrawer((Activity) mContext, mSlateChangedCallback, null);
            }
        });

        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // With no selected period the count is taken as 0, which hides the link.
        int slatesCount = selectedPeriod != null ? selectedPeriod.getSlatesCount() : 0;
        // The link shows only for 15 or more slates: 14 slates gives GONE and 15 gives VISIBLE.
        tvViewAllSlates.setVisibility(slatesCount < 15 ? View.GONE : View.VISIBLE);

        LinearLayout llSlateSection = (LinearLayout) view.findViewById(R.id.llSlateSelectSection);

        // Both sections reuse the same child ids, so flContent and recyclerSelection are looked up
        // inside each section's LinearLayout rather than from the root view.
        FrameLayout flContent = (FrameLayout) llSlateSection.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(mContext));

        RecyclerView recyclerViewAll = (RecyclerView) llSlateSection.findViewById(R.id.recyclerSelection);
        // recyclerSelection stays hidden; the lists are put into each section's recyclerViewAll
        // once deployment finishes.
        recyclerViewAll.setVisibility(View.GONE);

        LinearLayout llPeriodSection = (LinearLayout) view.findViewById(R.id.llPeriodSelectSection);

        FrameLayout flContent2= (FrameLayout) llPeriodSection.findViewById(R.id.flContent);
        flContent2.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(mContext));

        recyclerViewAll = (RecyclerView) llPeriodSection.findViewById(R.id.recyclerSelection);
        recyclerViewAll.setVisibility(View.GONE);

        this.show();
    }

    @Override
    public void dObjectOnFinishedDeploy() {

        View view = mBaseView;
        LinearLayout llSlateSection = (LinearLayout) view.findViewById(R.id.llSlateSelectSection);
        RecyclerView recyclerViewAll = (RecyclerView) llSlateSection.findViewById(R.id.recyclerViewAll);
        recyclerViewAll.setVisibility(View.VISIBLE);
        Activity activity = (Activity) mContext;
        // The grid height is the dialog screen height minus the pixel value for 160 dp. For
        // example, 1800 px minus 480 px gives a height of 1320.
        float windowHeight = ViewHelper.getDialogScreenHeight(activity);
        float buttonHeight = UtilityHelper.convertDpToPixel(160, mContext);
        int calcedHeight = (int) (windowHeight - buttonHeight);

        ViewGroup.LayoutParams layoutParams = recyclerViewAll.getLayoutParams();
        layoutParams.height = calcedHeight;
        recyclerViewAll.setLayoutParams(layoutParams);

        int mColCount = 3;
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, mColCount);

        recyclerViewAll.setLayoutManager(mLayoutManager);
        recyclerViewAll.setItemAnimator(new DefaultItemAnimator());

        // With no selected period the grid gets an empty list, so it shows no items instead of
        // failing.
        final SlateRecyclerAdapter slateAdapter = new SlateRecyclerAdapter(
                mSelectedPeriod != null ? mSelectedPeriod.getSlates() : new ArrayList<SlateJson>(), true);
        recyclerViewAll.setAdapter(slateAdapter);
        GridLayoutManager glm = (GridLayoutManager) mLayoutManager;
        // Items with view type 1 take one of the three columns; every other view type spans the
        // full row.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (slateAdapter.getItemViewType(position) == 1)
                    return 1;
                int spans = 3;
                return spans;
            }
        });
        slateAdapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slate) {

                PlayerDatabase playerDatabase = PlayerDatabase.getInstance();

                // The current selection is re-read at click time rather than taken from
                // mSelectedPeriod; if there is none, the slate is not stored, but the callback, UI
                // refresh and dismissal still run.
                SportPeriod selectedPeriod = playerDatabase.getSelectedPeriod();
                if (selectedPeriod != null) {
                    selectedPeriod.setSelectedSlate(slate, true, true);
                }

                if (mSlateChangedCallback != null)
                    mSlateChangedCallback.onSlateSelected(slate);

                Activity activity = (Activity) mContext;
                // This runs after the caller's callback, so the top UI reflects whatever that
                // callback changed.
                BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(),
                        PlayerDatabase.getInstance().getSelectedSport());

                int delayMs = 100;
                // Dismissal is posted 100 ms later on the grid view, so the selection and UI
                // refresh finish first.
                recyclerViewAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, delayMs);
            }
        });

        LinearLayout llPeriodSection = (LinearLayout) view.findViewById(R.id.llPeriodSelectSection);
        RecyclerView periodRecyclerView = (RecyclerView) llPeriodSection.findViewById(R.id.recyclerViewAll);
        periodRecyclerView.setNestedScrollingEnabled(false);
        periodRecyclerView.setVisibility(View.VISIBLE);

        float paddingDp = 5;
        // Adds 5 dp of left and right padding around the period strip.
        int dpInPx = (int) UtilityHelper.convertDpToPixel(paddingDp, mContext);
        periodRecyclerView.setPadding(dpInPx, 0, dpInPx, 0);

        List<SportPeriod> periods = PlayerDatabase.getInstance().getPeriods();

        // Keep only the last five periods, in their original order
        List<SportPeriod> arr = new ArrayList<>();
        int count = 5;
        // With 8 periods the loop runs x from 7 down to 3 and inserts each one at index 0, so arr
        // holds indices 3 to 7; with 3 periods it takes all three.
        for (int x = periods.size() - 1; x >= 0 && (periods.size() <= count || x >= periods.size() - count); x--) {
            arr.add(0, periods.get(x));
        }

        // If the selected period is not among those five, it is put at the front, so the strip can
        // hold six entries.
        if (mSelectedPeriod != null && arr.contains(mSelectedPeriod) == false) {
            arr.add(0, mSelectedPeriod);
        }

        PeriodRecyclerAdapter adapter = new PeriodRecyclerAdapter(arr);
        adapter.setGridMode(false);
        adapter.setCallback(new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
            @Override
            public void onSportPeriodSelected(SportPeriod period) {

                // A pick is ignored entirely, with no callback and no dismissal, unless the
                // database currently holds at least one period.
                List<SportPeriod> Periods = PlayerDatabase.getInstance().getPeriods();

                if (Periods != null && Periods.size() != 0)
                {

                    // The selection changes, with a vibration, only when the picked and current
                    // periods are both non-null and their IDs differ; picking the current period
                    // again still forwards the callback, refreshes the UI and dismisses the sheet.
                    if (period != null && PlayerDatabase.getInstance().getSelectedPeriod() != null &&
                            PlayerDatabase.getInstance().getSelectedPeriod().getID() != period.getID())
                    {
                        VibrationHelper.vibratePhone(mContext);
                        PlayerDatabase.getInstance().setSelectedPeriod(period, true);
                    }

                    if (mPeriodCallback != null)
                        mPeriodCallback.onSportPeriodSelected(period);

                    Activity activity = (Activity) mContext;
                    BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(),
                            PlayerDatabase.getInstance().getSelectedSport());

                    int delayMs = 100;
                    periodRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, delayMs);
                }
            }
        });
        RecyclerView.LayoutManager periodLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        periodRecyclerView.setLayoutManager(periodLayoutManager);
        periodRecyclerView.setItemAnimator(new DefaultItemAnimator());
        periodRecyclerView.setAdapter(adapter);

        // Hidden only after both adapters are attached.
        loadingDialogPeriodsAndSlates.setVisibility(View.GONE);
    }

    @Override
    public void dObjectOnPDNewsItemsUpdated(NavItemEnum type) {

    }

}
