/*
 * Shows a bottom sheet with the ownership report for the selected slate of the selected period,
 * plus a horizontal position-filter strip and scrolling tabs. initializeAndDisplay does nothing
 * unless a period with a selected slate exists; otherwise it configures the DialogObject, attaches
 * an ownership adapter and a position adapter that starts without items, adds a first tab with id
 * 0 and shows the sheet. dObjectOnBeginDeploy fills the position strip from the period's
 * OwnershipPeriodReportJson. dObjectOnFinishedDeploy queries ownership, refreshes the list and
 * adds one tab per contest. Tab and position changes write into the shared report object and
 * redraw the list from the PlayerDatabase selected period.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.OwnershipRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.comparators.Contest_SortByPurse;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OwnershipDialog extends CustomBottomSheet {


    OwnershipRecyclerAdapter newAdapter = null;
    PositionRecylcerAdapter posAdapter = null;
    RecyclerView recylcerPositions = null;
    LinearLayout layoutPositions = null;
    ProgressBar loadingDialog = null;
    /**
     * Captured at display time; the deploy callbacks read the report through it, while the tab
     * handler re-reads the selected period from PlayerDatabase.
     */
    SportPeriod sportPeriod = null;

    public OwnershipDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (sportPeriod != null && sportPeriod.getSelectedSlate() != null) {

            DialogObject dialogObject = getDialogObject();
            dialogObject.setTabSection(true);
            // The title falls back to plain "Ownership" when the slate has no name, otherwise it
            // reads "Ownership - " followed by the slate name.
            dialogObject.setTitle(sportPeriod.getSelectedSlate().mSlateName == null ? "Ownership" : String.format("Ownership - %s", sportPeriod.getSelectedSlate().mSlateName));
            dialogObject.setScrollingTabsIncluded(true);
            dialogObject.setPositionSelector(true);
            dialogObject.setTopButtonsVisible(false);

            View view = dialogObject.getBaseView();

            loadingDialog = (ProgressBar) view.findViewById(R.id.loadingDialog);
            loadingDialog.setVisibility(View.VISIBLE);

            RecyclerView recyclerViewAll = (RecyclerView) view.findViewById(R.id.recyclerViewAll);
            recyclerViewAll.setVisibility(View.VISIBLE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            recyclerViewAll.setLayoutManager(mLayoutManager);
            newAdapter = new OwnershipRecyclerAdapter(mContext);
            recyclerViewAll.setAdapter(newAdapter);
            // The position strip lives in the layout returned by getLayoutPositions; its adapter
            // gets its items in dObjectOnBeginDeploy.
            layoutPositions = getLayoutPositions();
            recylcerPositions = (RecyclerView) layoutPositions.findViewById(R.id.rvPositions);
            posAdapter = new PositionRecylcerAdapter(null, mContext);
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

            recylcerPositions.setLayoutManager(mLayoutManager);
            recylcerPositions.setAdapter(posAdapter);

            // Existing tabs are cleared so that, after this, tab id 0 comes first; contest tabs
            // are appended once deployment finishes.
            clearScrollingTabs(false);
            String tabLabel = String.format("pOwn", PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().mSlateName);
            // dObjectOnTabSelected treats selector 0 as the projected view.
            addScrollingTab(0, tabLabel, false);

            this.show();
        }
    }

    @Override
    public void dObjectOnBeginDeploy() {

        OwnershipPeriodReportJson report = sportPeriod != null ? sportPeriod.getOwnershipReport() : null;
        report.setSelectedSlate(sportPeriod.getSelectedSlate());
        List<PositionFilter> filters = new ArrayList<>();
        // A synthetic ALL filter always heads the strip. It becomes the report's selected position
        // only when none is set yet, so an earlier choice survives reopening the sheet.
        PositionFilter all = new PositionFilter();
        all.mPositionName = "ALL";
        all.mFilterText = "ALL";
        filters.add(all);
        if (report.getSelectedPosition() == null)
            report.setSelectedPosition(all);

        // The report's own filters follow ALL, in the report's order.
        if (report.PositionFilters != null)
            filters.addAll(report.PositionFilters);

        posAdapter.setItems(filters);

        // A position change vibrates, stores the filter on the report and redraws the list from
        // the database's selected period; the current selection is passed so the strip can mark
        // it.
        posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter filter) {
                VibrationHelper.vibratePhone(mContext);
                OwnershipPeriodReportJson report = sportPeriod != null ? sportPeriod.getOwnershipReport() : null;
                report.setSelectedPosition(filter);

                PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
                newAdapter.updateReport(playerDatabase.getSelectedPeriod());
            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

            }
        }, report.getSelectedPosition());

        Rect rect = new Rect();
        Window window = ((Activity) mContext).getWindow();
        View src = window.getDecorView();

        src.getWindowVisibleDisplayFrame(rect);
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

        mParams.copyFrom(((Activity) mContext).getWindow().getAttributes());

        // When the report has its own filters, the strip shows all entries at once, with each
        // element sized to the visible window width minus 10 dp; for example, 1080 px minus 30 px
        // gives 1050.
        if (report.PositionFilters != null && report.PositionFilters.size() > 0) {
            int extra = (int) UtilityHelper.convertDpToPixel(10f, mContext);
            int singleElementSize = rect.width() - extra;

            posAdapter.setAllVisibleAtOnce(true);
            posAdapter.setSingleElementSize(singleElementSize);
        }

        posAdapter.notifyDataSetChanged();

        // The strip is hidden when it has two or fewer entries, that is, ALL plus at most one real
        // filter.
        if (posAdapter.getItemCount() <= 2) {
            recylcerPositions.setVisibility(View.GONE);
            layoutPositions.setVisibility(View.GONE);
        } else {
            recylcerPositions.setVisibility(View.VISIBLE);
            layoutPositions.setVisibility(View.VISIBLE);
        }

        {
            boolean showingProjected = true;
            boolean showingTournament = false;
            if (report != null) {
                showingProjected = report.mShowingProjected;
                showingTournament = report.mShowingTournament;
            }
        }
    }

    @Override
    public void dObjectOnFinishedDeploy() {

        loadingDialog.setVisibility(View.GONE);

        // The ownership query runs before the report is read here, and the list is then redrawn
        // from the selected period.
        PlayerDatabase.getInstance().queryOwnership(false);

        OwnershipPeriodReportJson report = sportPeriod != null ? sportPeriod.getOwnershipReport() : null;
        report.setSelectedSlate(PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate());
        // The selected contest is reset to 0, matching the first tab added in
        // initializeAndDisplay.
        report.mSelectedContestId = 0;

        PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
        newAdapter.updateReport(playerDatabase.getSelectedPeriod());
        // The contests for the selected slate are sorted with Contest_SortByPurse. Each becomes a
        // tab keyed by its ContestId, after the id-0 tab.
        List<OwnershipResultContainerJson> containers = report.getContestsBySlateId();
        Collections.sort(containers, new Contest_SortByPurse());

        for (OwnershipResultContainerJson container : containers) {
            addScrollingTab(container.Contest.ContestId, container.Contest.ContestName, false);
        }
    }

    @Override
    public void dObjectOnTabSelected(int selector) {

        PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
        SportPeriod period = playerDatabase.getSelectedPeriod();
        OwnershipPeriodReportJson report = period != null ? period.getOwnershipReport() : null;
        boolean changed = false;
        if (report.mSelectedContestId != selector){
            changed = true;
        }

        report.mSelectedContestId = selector;

        if (report != null) {
            switch (selector) {
                case 1:
                    if (report.mShowingProjected || report.mShowingTournament)
                        changed = true;
                    report.mShowingProjected = false;
                    report.mShowingTournament = false;
                    break;
                case 0:
                    if (!report.mShowingProjected)
                        changed = true;
                    report.mShowingProjected = true;
                    break;
                case 2:
                    if (report.mShowingProjected || !report.mShowingTournament)
                        changed = true;
                    report.mShowingProjected = false;
                    report.mShowingTournament = true;
                    break;
            }
        }

        if (changed) {
            playerDatabase.queryOwnership(false);
            newAdapter.updateReport(playerDatabase.getSelectedPeriod());
        }

        updateSelectedTab(selector);
    }
}
