/*
 * Shows perfect lineups for a sport period, either in a new tabbed dialog or inside a view the
 * caller supplies. InitializeDialog binds the views and adapters, starts a lineup request for the
 * remembered or selected period, and, for subscribers on supported sports, loads a summary.
 * queryPerfectLineupsForDialog fetches lineups, or reuses them when the same period was fetched
 * within two minutes, and ignores replies for a period that is no longer selected.
 * loadSummaryInformation and onSumaryChanged fill the summary, player, team and stack tabs from
 * the summary data. The helpers at the end build the text rows of those tables by hand.
 */
package com.nortaza.dailyfantasyshared.dialogs;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.GenericColumnAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericHorizontalAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodSelectorAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimplePerfectLineupsAdapter;
import com.nortaza.dailyfantasyshared.adapters.TopPerfectPlayersAdapter;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupSummaryContainerJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PerfectLineupsDialog {

    /**
     * Null when the content is embedded in a caller's view instead of its own dialog, so every
     * close call checks it first.
     */
    private LineStarDialog mDialog = null;
    /**
     * Root that every findViewById below searches; it is the dialog's base view or the caller's
     * view, so InitializeDialog must run before any method that looks up views.
     */
    private View mActivityBaseView = null;
    /**
     * Period of the latest lineup request; it is the cache key for the two-minute reuse and the
     * check that drops late replies.
     */
    private SportPeriod fLastPerfectLineupPeriod = null;
    private List<PerfectLineupJson> fPerfectLineups = null;
    /**
     * Time of the last non-empty lineup fetch; while it is null the reuse check in
     * queryPerfectLineupsForDialog never passes.
     */
    private Date fPerfectLineupUpdate = null;
    /**
     * Summary from the server; ForSport and ForPeriodId are set on arrival so a later
     * InitializeDialog can reuse it for the same sport.
     */
    private PerfectLineupSummaryContainerJson fPerfectSummary = null;
    private RecyclerView recyler_sportPeriods;
    private RecyclerView recyclerPerfectLineups;
    private SimplePerfectLineupsAdapter mSimpleLineupAdapter;
    private PeriodSelectorAdapter periodAdapter;
    private TopPerfectPlayersAdapter mTopPerfectPlayersAdapter = null;
    private GenericHorizontalAdapter<PerfectLineupSummaryContainerJson.PerfectLineupSummary> mSlateSizeAdapter;
    /**
     * Slate summary chosen in the slate-size list; it drives the stack and average-salary tables
     * and stays selected across copy.
     */
    private PerfectLineupSummaryContainerJson.PerfectLineupSummary mSelectedSummary = null;
    private ProgressBar progLoading;
    private TextView tvNoLineups;
    private GenericColumnAdapter<PerfectLineupSummaryContainerJson.PerfectItemCount> mTeamPosStackAdapter = null;
    private Activity mActivity = null;
    /**
     * Set to true by InitializeDialog for the sports listed there; other sports leave its current
     * value.
     */
    private boolean mSportSupportsSummaryInfo = false;

    /**
     * Null in embedded mode.
     */
    public LineStarDialog getDialog() { return mDialog; }

    /**
     * Carries the cached lineups, summary, selected period and selected slate over from another
     * instance so a new one can reuse them; the list and summary objects are shared, not
     * duplicated, so changes made through one instance show in the other.
     */
    public void copy(PerfectLineupsDialog dlg){
        fLastPerfectLineupPeriod = dlg.fLastPerfectLineupPeriod;
        fPerfectSummary = dlg.fPerfectSummary;
        fPerfectLineupUpdate = dlg.fPerfectLineupUpdate;
        fPerfectLineups = dlg.fPerfectLineups;
        mSelectedSummary = dlg.mSelectedSummary;
    }

    /**
     * Drops every cached value so the next InitializeDialog falls back to the selected period and
     * fetches fresh data; called when the sport differs from the cached period's sport.
     */
    private void clearCache(){
        fLastPerfectLineupPeriod = null;
        fPerfectSummary = null;
        fPerfectLineupUpdate = null;
        fPerfectLineups = null;
        mSelectedSummary = null;
    }

    /**
     * Shows lineups for period, from cache when it is fresh, otherwise by clearing the list,
     * marking the period as selected and starting a request whose reply fills the list. The
     * fallback only changes whether an empty reply counts as valid; no request is made for it
     * here.
     */
    private void queryPerfectLineupsForDialog(final SportPeriod period, final SportPeriod fallback){
        try {

            // 1000 seconds means nothing has been fetched yet, so the two-minute reuse below
            // cannot apply.
            int secondDiff = 1000;
            if (fPerfectLineupUpdate != null){
                Date now = new Date();
                // Milliseconds to whole seconds; for a fetch 90 000 ms ago this gives 90, which is
                // under 120, so a request for the same period ID reuses the cached list.
                secondDiff = (int)((now.getTime() - fPerfectLineupUpdate.getTime()) / 1000);
            }

            // Reuse cached lineups for the same period if fetched less than two minutes ago
            if (secondDiff < 120 && fLastPerfectLineupPeriod != null && fLastPerfectLineupPeriod.getID() == period.getID()){
                mSimpleLineupAdapter.setPerfectLineups(fPerfectLineups, period);
                // The adapter reports which lineup belongs to the selected slate; a negative index
                // means none, and no scroll happens.
                int idx = mSimpleLineupAdapter.getIndexOfSelectedSlate();
                if (idx >= 0)
                    recyclerPerfectLineups.scrollToPosition(idx);
                progLoading.setVisibility(View.GONE);
                // A null or empty cached list shows the "no lineups" text instead of an empty
                // pager.
                tvNoLineups.setVisibility(fPerfectLineups!= null && fPerfectLineups.size() != 0 ? View.GONE : View.VISIBLE);

                return;
            }

            progLoading.setVisibility(View.VISIBLE);
            tvNoLineups.setVisibility(View.GONE);

            // A fresh empty list clears the pager at once, so lineups from the previous period are
            // not shown while the request runs.
            fPerfectLineups = new ArrayList<>();
            mSimpleLineupAdapter.setPerfectLineups(fPerfectLineups, period);
            int idx = mSimpleLineupAdapter.getIndexOfSelectedSlate();
            if (idx >= 0)
                recyclerPerfectLineups.scrollToPosition(idx);

            // Recording the period before the request starts is what lets the reply check below
            // tell whether it is still current.
            this.fLastPerfectLineupPeriod = period;
            // Keeps the period strip in step when the period was chosen from outside the strip,
            // for example through periodUpdated.
            idx = periodAdapter.setSelectedPeriod(period);
            if (idx >= 0)
                recyler_sportPeriods.scrollToPosition(idx);


            // The callback captures the period from this call, not the field. A slow response for
            // an earlier selection is ignored once another period has been selected.
            WebRequests.GetPerfectLineups(mActivity, period, new WebRequests.WebRequestCallback<List<PerfectLineupJson>>() {
                @Override
                public void onCompleted(List<PerfectLineupJson> result) {
                    try {
                        // A reply for a period other than the one last requested is dropped
                        // without touching the views, because a newer request owns them.
                        if (fLastPerfectLineupPeriod == null || fLastPerfectLineupPeriod.getID() != period.getID())
                            return;

                        // Null is never valid; an empty list is valid only when no fallback was
                        // given.
                        boolean validPerfectFound = result != null && (result.size() != 0 || fallback == null);

                        if (validPerfectFound) {
                            // Only a non-empty reply replaces the cached list and restarts the
                            // two-minute timer; an empty reply leaves the empty list set before
                            // the request.
                            if (result != null && result.size() > 0) {
                                fPerfectLineups = result;
                                fPerfectLineupUpdate = new Date();

                                mSimpleLineupAdapter.setPerfectLineups(fPerfectLineups, period);
                                int idx = mSimpleLineupAdapter.getIndexOfSelectedSlate();
                                if (idx >= 0)
                                    recyclerPerfectLineups.scrollToPosition(idx);
                            }
                        }

                        progLoading.setVisibility(View.GONE);
                        // Based on the raw reply, so a null or empty reply shows the "no lineups"
                        // text whether or not it was counted as valid.
                        tvNoLineups.setVisibility(result != null && result.size() != 0 ? View.GONE : View.VISIBLE);
                    }
                    catch (Exception e){
                        UtilityHelper.report(e);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // Only the spinner is hidden; the "no lineups" text stays hidden as it was set
                    // before the request, and the cache timestamp is not changed.
                    progLoading.setVisibility(View.GONE);
                }
            });
        }
        catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Follows the app's selected period; with no selected period nothing is requested and the
     * current list stays.
     */
    public void periodUpdated() {
        SportPeriod per = PlayerDatabase.getInstance().getSelectedPeriod();
        if (per == null)
            return;

        // No fallback here, so an empty reply is accepted as valid.
        queryPerfectLineupsForDialog(per, null);
    }

    /**
     * Builds the views for either mode, wires the adapters and callbacks, then starts the lineup
     * and summary loads. Pass null for fBaseView to get a new dialog with one tab, or four tabs
     * when the sport supports summaries; pass a view to fill that view instead. Any exception is
     * reported and stops the rest of the setup.
     */
    public void InitializeDialog(final Activity activity, final View fBaseView) {
        try {
            final SportType sportType = PlayerDatabase.getInstance().getSelectedSport();

            FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            // A missing profile counts as not subscribed, which hides summary loading and shows
            // the purchase prompts below.
            boolean isSubscribed = profile != null && profile.isSubscribed();

            switch (sportType) {
                case Baseball:
                case Basketball:
                case Football:
                case CollegeBasketball:
                case CollegeFootball:
                case WNBA:
                case CanadianFootball:
                case Hockey:
                case LeagueOfLegends:
                case CounterStrikeGo:
                    mSportSupportsSummaryInfo = true;
                    break;
            }


            final LineStarDialog dlg;
            final View fBaseViewInner;

            // Dialog mode: the helper builds the dialog from the layout and the tab titles.
            if (fBaseView == null) {
                dlg = LineStarDialogHelper.createGenericDialog(activity, "PERFECT LINEUPS", mSportSupportsSummaryInfo ?
                        new String[]{"LINEUPS", "SUMMARY", "PLAYERS", "TEAMS"} :
                        new String[] {"LINEUPS"} , R.layout.dialog_perfectlineups, -1);

                dlg.setTag(0);
                fBaseViewInner = dlg.mBaseView;
                mActivityBaseView = fBaseViewInner;
            }
            else{
                // Embedded mode: the caller's view is used directly and no dialog exists.
                dlg = null;
                fBaseViewInner = fBaseView;
                mActivityBaseView = fBaseView;
            }

            mDialog = dlg;
            mActivity = activity;

            //Clear Info on a different sport
            if (fLastPerfectLineupPeriod != null && sportType != fLastPerfectLineupPeriod.getSport())
                clearCache();


            List<SportPeriod> periods = PlayerDatabase.getInstance().getPeriods();

            // With nothing cached, for example after clearCache, the app's selected period becomes
            // the starting period.
            if (fLastPerfectLineupPeriod == null)
                fLastPerfectLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            RecyclerView mTopPerfectPlayers = fBaseViewInner.findViewById(R.id.recyclerTopPerfectPlayers);
            mTopPerfectPlayersAdapter = new TopPerfectPlayersAdapter(activity);
            mTopPerfectPlayers.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            mTopPerfectPlayers.setAdapter(mTopPerfectPlayersAdapter);

            recyclerPerfectLineups = fBaseViewInner.findViewById(R.id.recyclerPerfectLineups);
            recyler_sportPeriods = fBaseViewInner.findViewById(R.id.recyler_sportPeriods);
            progLoading = fBaseViewInner.findViewById(R.id.progLoading);
            tvNoLineups = fBaseViewInner.findViewById(R.id.tvNoLineups);


            //Sport Periods
            periodAdapter = new PeriodSelectorAdapter(activity);
            periodAdapter.setPeriods(periods);
            periodAdapter.setSelectedPeriod(fLastPerfectLineupPeriod);
            recyler_sportPeriods.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyler_sportPeriods.setAdapter(periodAdapter);

            // Scrolls only when the period is in the list; indexOf relies on the period type's
            // equality.
            if (periods.contains(fLastPerfectLineupPeriod))
                recyler_sportPeriods.scrollToPosition(periods.indexOf(fLastPerfectLineupPeriod));

            periodAdapter.setCallback(new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
                @Override
                public void onSportPeriodSelected(SportPeriod sportPeriod) {
                    // Periods picked in the strip get no fallback.
                    queryPerfectLineupsForDialog(sportPeriod, null);
                }
            });


            //Slate Sizes
            final RecyclerView recyclerSlateSizes = fBaseViewInner.findViewById(R.id.recyclerSlateSizes);
            mSlateSizeAdapter = new GenericHorizontalAdapter<>(activity);

            recyclerSlateSizes.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerSlateSizes.setAdapter(mSlateSizeAdapter);
            mSlateSizeAdapter.setColorOverride(UtilityHelper.getColor2ResourceId(activity));
            mSlateSizeAdapter.setCallback(new GenericHorizontalAdapter.GenericItemSelectedInterface() {
                @Override
                public void onItemSelected(Object item, int position) {
                    // The adapter holds summary items, so the cast matches what setList receives
                    // in loadSummaryInformation.
                    mSelectedSummary = (PerfectLineupSummaryContainerJson.PerfectLineupSummary) item;
                    onSumaryChanged();

                    recyclerSlateSizes.scrollToPosition(position);
                }
            });

            //Team Pos Stacks
            final RecyclerView recyclerTeamPosStacks = fBaseViewInner.findViewById(R.id.recyclerTeamPosStacks);
            mTeamPosStackAdapter = new GenericColumnAdapter<>();
            // Three columns with size ratio 2:1:1, so the combo name takes half the row width.
            mTeamPosStackAdapter.setColumnNames(Arrays.asList(new String[] {"Position Combos", "Lineups", "Percent"}));
            mTeamPosStackAdapter.setColumnSizes(Arrays.asList(new Integer[] {2, 1, 1}));
            mTeamPosStackAdapter.setUISettings(UtilityHelper.getColor2ResourceId(activity), false, true);

            recyclerTeamPosStacks.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerTeamPosStacks.setAdapter(mTeamPosStackAdapter);


            mSimpleLineupAdapter = new SimplePerfectLineupsAdapter();

            recyclerPerfectLineups.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            PagerSnapHelper snapHelper = new PagerSnapHelper();

            // Clears any fling listener already on the view, because attachToRecyclerView throws
            // if a different one is set; the snap helper then makes the pager move one lineup per
            // swipe.
            recyclerPerfectLineups.setOnFlingListener(null);

            snapHelper.attachToRecyclerView(recyclerPerfectLineups);
            recyclerPerfectLineups.setAdapter(mSimpleLineupAdapter);

            // The period before the starting one is passed as the fallback, so on this first load
            // an empty reply for the starting period is not counted as valid.
            final SportPeriod fallback = PlayerDatabase.getInstance().getPreviousPeriod(fLastPerfectLineupPeriod);
            queryPerfectLineupsForDialog(fLastPerfectLineupPeriod, fallback);


            // The summary is requested for the latest period, not for the selected one, so its
            // ForPeriodId can differ from the period in the lineup pager.
            final SportPeriod per = PlayerDatabase.getInstance().getLatestPeriod();
            if (isSubscribed && mSportSupportsSummaryInfo) {
                // A summary cached for the same sport is shown without a new request; its period
                // is not compared.
                if (fPerfectSummary != null && fPerfectSummary.ForSport == per.getSport()) {
                    loadSummaryInformation();
                } else {
                    // Cleared first so nothing reads an old summary while the request runs.
                    fPerfectSummary = null;
                    WebRequests.GetPerfectLineupSummary(activity, per.getSport(), per.getID(), new FutureCallback<PerfectLineupSummaryContainerJson>() {
                        @Override
                        public void onCompleted(Exception e, PerfectLineupSummaryContainerJson result) {
                            // A null result stays null, and loadSummaryInformation then logs and
                            // returns without touching the views.
                            if (result != null) {
                                result.ForSport = per.getSport();
                                result.ForPeriodId = per.getID();
                            }

                            fPerfectSummary = result;
                            loadSummaryInformation();
                        }
                    });
                }
            }

            // Set purchase view
            if (!isSubscribed) {
                LinearLayout llPremium1 = fBaseViewInner.findViewById(R.id.llPremium1);
                llPremium1.setVisibility(View.VISIBLE);
                llPremium1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDialog != null)
                            mDialog.close();
                        NavigationHelper.gotoPurchaseActivity(mActivity);
                    }
                });

                LinearLayout llPremium2 = fBaseViewInner.findViewById(R.id.llPremium2);
                llPremium2.setVisibility(View.VISIBLE);
                llPremium2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDialog != null)
                            mDialog.close();
                        NavigationHelper.gotoPurchaseActivity(mActivity);
                    }
                });

                LinearLayout llPremium3 = fBaseViewInner.findViewById(R.id.llPremium3);
                llPremium3.setVisibility(View.VISIBLE);
                llPremium3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDialog != null)
                            mDialog.close();
                        NavigationHelper.gotoPurchaseActivity(mActivity);
                    }
                });
            }

            // In embedded mode there is no dialog tab bar, so the first tab's content is shown
            // directly.
            if (dlg != null)
                dlg.showDialog(activity, .98);
            else
                switchSelectedTab(0);
        }
        catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Hides all four tab panels, then shows the one for the index; an index outside 0 to 3 leaves
     * every panel hidden.
     */
    public void switchSelectedTab(int currentTabIdx){
        View dlgView = mActivityBaseView;

        LinearLayout llTabContent1 = dlgView.findViewById(R.id.tabContent1);
        LinearLayout llTabContent2 = dlgView.findViewById(R.id.tabContent2);
        LinearLayout llTabContent3 = dlgView.findViewById(R.id.tabContent3);
        LinearLayout llTabContent4 = dlgView.findViewById(R.id.tabContent4);
        llTabContent1.setVisibility(View.GONE);
        llTabContent2.setVisibility(View.GONE);
        llTabContent3.setVisibility(View.GONE);
        llTabContent4.setVisibility(View.GONE);

        switch (currentTabIdx){
            case 0:
                llTabContent1.setVisibility(View.VISIBLE);
                break;

            case 1:
                llTabContent2.setVisibility(View.VISIBLE);
                break;

            case 2:
                llTabContent3.setVisibility(View.VISIBLE);
                break;

            case 3:
                llTabContent4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Rebuilds the two team tables, teams with the most perfect-lineup players and teams allowing
     * the most, from fPerfectSummary. It needs fPerfectSummary to be set; loadSummaryInformation
     * checks that before calling it.
     */
    private void loadTeamPlayersInfo(){
        //Teams
        try {
            LinearLayout llTeamsMostPerfectHeader = mActivityBaseView.findViewById(R.id.llTeamsMostPerfectHeader);
            // Each table is cleared before it is rebuilt, so calling this again replaces the rows
            // instead of adding to them.
            llTeamsMostPerfectHeader.removeAllViews();

            LinearLayout llTeamsMostPerfect = mActivityBaseView.findViewById(R.id.llTeamsMostPerfect);
            llTeamsMostPerfect.removeAllViews();

            LinearLayout llTeamsAllowMostPerfectHeader = mActivityBaseView.findViewById(R.id.llTeamsAllowMostPerfectHeader);
            llTeamsAllowMostPerfectHeader.removeAllViews();

            LinearLayout llTeamsAllowMostPerfect = mActivityBaseView.findViewById(R.id.llTeamsAllowMostPerfect);
            llTeamsAllowMostPerfect.removeAllViews();


            // One column per unique position between TEAM and TOTAL; with 3 positions that is 5
            // columns, 80 + 3 × 35 + 50 = 235 dp wide.
            int columnCount = 2 + fPerfectSummary.UniquePositions.size();
            String[] columns = new String[columnCount];
            int[] sizes = new int[columnCount];

            columns[0] = "TEAM";
            columns[columns.length - 1] = "TOTAL";
            sizes[0] = 80;
            sizes[sizes.length - 1] = 50;
            int idx = 1;

            for (String posName : fPerfectSummary.UniquePositions) {
                sizes[idx] = 35;
                columns[idx++] = posName;
            }

            // Both tables share the same column names and fixed widths, so headers and rows line
            // up; passing sizes makes each row only as wide as its cells.
            addHeaderRow(llTeamsMostPerfectHeader, columns, null, sizes);
            addHeaderRow(llTeamsAllowMostPerfectHeader, columns, null, sizes);

            for (PerfectLineupSummaryContainerJson.PerfectLineupSummaryTeam teamSummary : fPerfectSummary.TopPerfectTeams) {
                columnCount = 2 + fPerfectSummary.UniquePositions.size();
                columns = new String[columnCount];

                idx = 0;
                columns[idx++] = teamSummary.Name;

                for (String posName : fPerfectSummary.UniquePositions) {
                    PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition posInfo = teamSummary.FindPosition(posName);
                    // A team with no players at a position shows 0 in that column rather than a
                    // blank.
                    columns[idx++] = String.format("%d", posInfo != null ? posInfo.Count : 0);
                }

                columns[columns.length - 1] = String.format("%d", teamSummary.Count);
                addRow(llTeamsMostPerfect, columns, null, null, sizes);
            }

            // The same layout as the loop above, built from TopOpposingPerfectTeams.
            for (PerfectLineupSummaryContainerJson.PerfectLineupSummaryTeam teamSummary : fPerfectSummary.TopOpposingPerfectTeams) {
                columnCount = 2 + fPerfectSummary.UniquePositions.size();
                columns = new String[columnCount];

                idx = 0;
                columns[idx++] = teamSummary.Name;

                for (String posName : fPerfectSummary.UniquePositions) {
                    PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition posInfo = teamSummary.FindPosition(posName);
                    columns[idx++] = String.format("%d", posInfo != null ? posInfo.Count : 0);
                }

                columns[columns.length - 1] = String.format("%d", teamSummary.Count);
                addRow(llTeamsAllowMostPerfect, columns, null, null, sizes);
            }
        }
        catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Fills the summary tabs from fPerfectSummary: the team tables, the covered-period text on
     * three tabs, the top players, the slate-size list and then the stack tables for the selected
     * slate. It is a no-op, with a log line, while no summary is loaded.
     */
    private void loadSummaryInformation(){
        if (fPerfectSummary == null) {
            Log.e("FSC", "loadSummaryInformation: data not set.");
            return;
        }

        loadTeamPlayersInfo();

        TextView tv1 = mActivityBaseView.findViewById(R.id.tvTopPerfectPlayersInfo);
        tv1.setText(String.format("Data below covers the Last %d periods.", fPerfectSummary.DaysCovered));
        TextView tv2 = mActivityBaseView.findViewById(R.id.tvTopPerfectPlayersInfo2);
        tv2.setText(String.format("Data below covers the Last %d periods.", fPerfectSummary.DaysCovered));
        TextView tv3 = mActivityBaseView.findViewById(R.id.tvTopPerfectPlayersInfo3);
        tv3.setText(String.format("Data below covers the Last %d periods.", fPerfectSummary.DaysCovered));

        //Players
        mTopPerfectPlayersAdapter.setPerfectPlayers(fPerfectSummary);


        //Slate Sizes
        mSlateSizeAdapter.setList(fPerfectSummary.Summaries);
        // The first slate is selected in the list only when none was kept, so a slate carried over
        // through copy stays selected.
        if (mSelectedSummary == null && fPerfectSummary.Summaries != null && fPerfectSummary.Summaries.size() > 0)
            mSlateSizeAdapter.setSelectedItem(fPerfectSummary.Summaries.get(0));

        onSumaryChanged();
    }

    /**
     * Redraws the tables for mSelectedSummary: the position combo list, the team stack rows and
     * the average salary rows by position. With nothing selected the combo list is emptied and
     * both tables are cleared and left empty.
     */
    private void onSumaryChanged(){
        if (mSelectedSummary != null && mSelectedSummary.StackInfo != null) {
            // Writes the combo total into each count item, changing the shared summary objects, so
            // each row carries the total its share is taken from.
            for (PerfectLineupSummaryContainerJson.PerfectItemCount itemCount : mSelectedSummary.StackInfo.PositionTeamStackCount)
                itemCount.Total = mSelectedSummary.StackInfo.TotalPositionComboCount;
        }

        mTeamPosStackAdapter.setItems(mSelectedSummary != null && mSelectedSummary.StackInfo != null ? mSelectedSummary.StackInfo.PositionTeamStackCount : new ArrayList<PerfectLineupSummaryContainerJson.PerfectItemCount>());

        mSlateSizeAdapter.setSelectedItem(mSelectedSummary);

        LinearLayout llTeamStackInfo = mActivityBaseView.findViewById(R.id.llTeamStackInfo);
        // Cleared before the rows are added, so choosing another slate replaces the table.
        llTeamStackInfo.removeAllViews();

        if (mSelectedSummary != null && mSelectedSummary.StackInfo != null) {
            mRowAddCount = 0;

            createHeaderControl(llTeamStackInfo, "Team Stack");
            // Each row is label, count and that count's share of all the slate's lineups,
            // StackInfo.Count, using the default row with weights 3:1:1.
            addRow(llTeamStackInfo, new String[]{"No Team Stack", GetIntString(mSelectedSummary.StackInfo.LineupsWithNoTeamStack), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithNoTeamStack, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"Team Stacked", GetIntString(mSelectedSummary.StackInfo.LineupsWithTeamStack), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithTeamStack, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"Multi-Team Stacked", GetIntString(mSelectedSummary.StackInfo.LineupsWithMultiTeamStack), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithMultiTeamStack, mSelectedSummary.StackInfo.Count)});

            createHeaderControl(llTeamStackInfo, "Lineups With Team Stack, Count of Players On Team");
            addRow(llTeamStackInfo, new String[]{"2 Teammates", GetIntString(mSelectedSummary.StackInfo.LineupsWithTwoTeamates), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithTwoTeamates, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"3 Teammates", GetIntString(mSelectedSummary.StackInfo.LineupsWithThreeTeammates), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithThreeTeammates, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"4 Teammates", GetIntString(mSelectedSummary.StackInfo.LineupsWithFourTeammates), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithFourTeammates, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"5 Teammates", GetIntString(mSelectedSummary.StackInfo.LineupsWithFiveTeammates), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithFiveTeammates, mSelectedSummary.StackInfo.Count)});

            createHeaderControl(llTeamStackInfo, "Team Stacking Sizes");
            addRow(llTeamStackInfo, new String[]{"2-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackTwoTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackTwoTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"3-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackThreeTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackThreeTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"3-3 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackThreeThree), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackThreeThree, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"2-2-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackTwoTwoTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackTwoTwoTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"3-2-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackThreeTwoTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackThreeTwoTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"3-3-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackThreeThreeTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackThreeThreeTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"4-4 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackFourFour), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackFourFour, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"4-3 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackFourThree), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackFourThree, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"5-3 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackFiveThree), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackFiveThree, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[]{"5-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackFiveTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackFiveTwo, mSelectedSummary.StackInfo.Count)});
        }


        // The variable is reused for the average salary table, which is cleared the same way.
        llTeamStackInfo = mActivityBaseView.findViewById(R.id.llAvgSalaryInfo);
        llTeamStackInfo.removeAllViews();

        if (mSelectedSummary != null) {
            mRowAddCount = 0;
            // Weights for the five columns; the header and totals rows pass these as weights, and
            // the data rows pass them as weights with max line counts.
            int[] widths = new int[]{2, 1, 2, 2, 2};
            addHeaderRow(llTeamStackInfo, new String[]{"Pos", "", "Avg Sal", "Avg Score", "Used"}, widths, null);

            for (PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition posSummary : mSelectedSummary.AveragePositionData) {
                String salInfo = "", projInfo = "", usageInfo = "", posInfo = "";

                // A flex slot lists one line per eligible position, with name, salary, score and
                // usage joined by newlines so the lines of the four columns line up.
                if (posSummary.IsFlex){
                    for (PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition subPos : posSummary.FlexPosList){
                        if (posInfo.length() > 0)
                            posInfo += "\n";
                        posInfo += subPos.PositionName;

                        if (salInfo.length() > 0)
                            salInfo += "\n";
                        salInfo += String.format("$%d", subPos.AverageSalary);

                        if (projInfo.length() > 0)
                            projInfo += "\n";
                        projInfo += String.format("%.1f", subPos.AverageScored);

                        if (usageInfo.length() > 0)
                            usageInfo += "\n";
                        // Usage is that position's share of the flex slot's count, cut to a whole
                        // percent: 12 of 40 gives 30, shown as "12 (30%)".
                        usageInfo += String.format("%d (%d%%)", subPos.Count, (int)(subPos.Count / (double)posSummary.Count * 100.0));
                    }
                }
                else{
                    salInfo = String.format("$%d", posSummary.AverageSalary);
                    projInfo += String.format("%.1f", posSummary.AverageScored);
                }

                // A max of 10 lines for every column except the first lets the newline lists of a
                // flex slot show in full.
                addRow(llTeamStackInfo, new String[]{posSummary.PositionName, posInfo, salInfo, projInfo, usageInfo}, new int[] {1, 10, 10, 10, 10}, widths, null);
            }

            // The totals row uses the header style so it stands out from the data rows.
            addHeaderRow(llTeamStackInfo, new String[]{"TOTALS", "", String.format("$%d", mSelectedSummary.Totals.AverageSalary), String.format("%.1f", mSelectedSummary.Totals.AverageScored), ""}, widths, null);
        }
    }

    private String GetIntString(int counter){
        return String.format("%d", counter);
    }

    /**
     * Percent of total cut to a whole number, not rounded: 7 of 20 gives "35%", 1 of 3 gives
     * "33%". A zero or negative total gives "0%".
     */
    private String GetIntPercent(double counter, int total){
        if (total > 0)
            counter = (int)((counter / (double) total) * 100);
        else
            counter = 0;
        return String.format("%d%%", (int) counter);
    }

    /**
     * Adds a full-width bold title line in the primary color above a group of stack rows.
     */
    private void createHeaderControl(LinearLayout llStackInfo, String text){
        final TextView tvHeader = new TextView(mActivity);

        tvHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvHeader.setTextColor(mActivity.getResources().getColor(UtilityHelper.getColor1ResourceId(mActivity)));
        tvHeader.setGravity(Gravity.LEFT);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ViewHelper.appendSpannableBoldNonItalic(mActivity.getResources(), ssb, text, 1, UtilityHelper.getColor1ResourceId(mActivity));
        tvHeader.setText(ssb);

        llStackInfo.addView(tvHeader);
    }


    private int mRowAddCount = 0;

    /**
     * Adds one single-line row in the primary color. With sizeInDp each cell gets that fixed width
     * in dp and the row wraps its content; without it, cells share the full width by weight, and
     * null weights mean equal shares.
     */
    private void addHeaderRow(LinearLayout llAttachTo, String[] columns, int[] weights, int[] sizeInDp) {
        if (weights == null) {
            weights = new int[columns.length];
            int idx = 0;
            for (String column : columns)
                weights[idx++] = 1;
        }

        final LinearLayout llRow = new LinearLayout(mActivity);
        // A row of fixed-size cells wraps its content so it can be wider than its parent, as in
        // the team tables.
        llRow.setLayoutParams(new LinearLayout.LayoutParams(sizeInDp == null ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llRow.setOrientation(LinearLayout.HORIZONTAL);

        int idx = 0;
        for (String column : columns) {
            final TextView tvText = new TextView(mActivity);

            if (sizeInDp == null)
                tvText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weights[idx]));
            else
                tvText.setLayoutParams(new LinearLayout.LayoutParams((int)UtilityHelper.convertDpToPixel(sizeInDp[idx], mActivity), LinearLayout.LayoutParams.WRAP_CONTENT));
            tvText.setText(column);
            tvText.setPadding(0, 10, 0, 10);
            tvText.setTextColor(mActivity.getResources().getColor(UtilityHelper.getColor1ResourceId(mActivity)));
            tvText.setGravity(Gravity.LEFT);
            tvText.setMaxLines(1);
            llRow.addView(tvText);
            ++idx;
        }

        llAttachTo.addView(llRow);
    }

    /**
     * Default body row: every cell one line, the first cell with weight 3 and the rest 1, so a
     * three-column row gives the label 3/5 of the width.
     */
    private void addRow(LinearLayout llAttachTo, String[] columns){
        int[] maxLines = new int[columns.length];
        int[] weight = new int[columns.length];
        int idx = 0;
        for (String column : columns) {
            maxLines[idx] = 1;
            weight[idx] = idx == 0 ? 3 : 1;
            idx++;
        }

        addRow(llAttachTo, columns, maxLines, weight, null);
    }

    /**
     * Adds a body row in the secondary color followed by a 2 dp divider. maxLines may be null for
     * one line per cell; weights are used only when sizeInDp is null, and each given array must
     * have at least one entry per column.
     */
    private void addRow(LinearLayout llAttachTo, String[] columns, int[] maxLines, int[] weights, int[] sizeInDp) {
        final LinearLayout llRow = new LinearLayout(mActivity);
        llRow.setLayoutParams(new LinearLayout.LayoutParams(sizeInDp == null ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llRow.setOrientation(LinearLayout.HORIZONTAL);

        int idx = 0;
        for (String column : columns) {
            final TextView tvText = new TextView(mActivity);

            if (sizeInDp == null)
                tvText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weights[idx]));
            else
                tvText.setLayoutParams(new LinearLayout.LayoutParams((int)UtilityHelper.convertDpToPixel(sizeInDp[idx], mActivity), LinearLayout.LayoutParams.WRAP_CONTENT));

            tvText.setText(column);
            tvText.setPadding(0, 10, 0, 10);
            tvText.setTextColor(mActivity.getResources().getColor(UtilityHelper.getColor2ResourceId(mActivity)));
            tvText.setGravity(Gravity.LEFT);
            tvText.setMaxLines(maxLines != null ? maxLines[idx] : 1);
            // The text size is 6 dp turned into pixels and then passed as the text size, so it
            // scales with screen density.
            tvText.setTextSize((int) UtilityHelper.convertDpToPixel(6f, mActivity));
            llRow.addView(tvText);
            ++idx;
        }

        llAttachTo.addView(llRow);

        // Divider line below each row
        final View view = new View(mActivity);
        // The divider is full width and 2 dp high, added to the same container after the row.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UtilityHelper.convertDpToPixel(2f, mActivity)));
        llAttachTo.addView(view);
        view.setBackgroundColor(mActivity.getResources().getColor(R.color.v95_darkTransparent));
    }
}
