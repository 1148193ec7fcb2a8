package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallADPMoversDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallDepthChartDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallHeatmapDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallPlayerDetailsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.OwnershipDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PerfectLineupsDialog;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * Builds the Help sheet with Glossary and FAQ tabs that each load a web page. It does nothing
     * when createBottomSheet returns null.
     */
    public static void showHelpDialog(Activity activity) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_helpbanners, 28);
        if (bottomSheet == null) return;
        DialogObject dialogObject = bottomSheet.getDialogObject();
        dialogObject.setTabSection(true);
        dialogObject.setTitle("Help");
        View baseView = dialogObject.getBaseView();
        final String[] tabNames = {"Glossary", "FAQ"};
        final LinearLayout tabContent1, tabContent2, tabContent3, tabContent4;
        tabContent1 = baseView.findViewById(R.id.tabContent1);
        tabContent2 = baseView.findViewById(R.id.tabContent2);
        tabContent3 = baseView.findViewById(R.id.tabContent3);
        tabContent4 = baseView.findViewById(R.id.tabContent4);
        tabContent1.setVisibility(View.GONE);
        tabContent2.setVisibility(View.VISIBLE);
        tabContent3.setVisibility(View.GONE);
        tabContent4.setVisibility(View.GONE);
        final WebView webViewFAQ = baseView.findViewById(R.id.webViewFAQ);
        final WebView webViewGlossary = baseView.findViewById(R.id.webViewGlossary);
        final WebView webViewSport = baseView.findViewById(R.id.webViewSport);
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
                // Starts on tab 0 (Glossary), which matches the initial visibility set above,
                // where tabContent2 is shown.
                bottomSheet.setupSectionTabs(tabNames, 0, 0, null, 0, null, null, false);
                webViewGlossary.loadUrl("https://www.sportsapp.example/SportsGlossary");
            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onTabSelected(int newIndex) {
                // Each tab change reloads its page and shows only the container for that tab.
                // tabContent1 and tabContent4 stay hidden in both cases.
                if (newIndex == 0)
                {
                    webViewGlossary.loadUrl("https://www.sportsapp.example/SportsGlossary");
                    tabContent1.setVisibility(View.GONE);
                    tabContent2.setVisibility(View.VISIBLE);
                    tabContent3.setVisibility(View.GONE);
                    tabContent4.setVisibility(View.GONE);
                }
                else if (newIndex == 1)
                {
                    webViewFAQ.loadUrl("https://www.sportsapp.example/FAQ");
                    tabContent1.setVisibility(View.GONE);
                    tabContent2.setVisibility(View.GONE);
                    tabContent3.setVisibility(View.VISIBLE);
                    tabContent4.setVisibility(View.GONE);
                }
                // This callback only runs after the null return above, so bottomSheet is non-null
                // here.
                if (bottomSheet != null)
                    bottomSheet.updateSelectedTab(newIndex);
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onOtherDialogDismissed() {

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
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList)
            {
            }
            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged()
            {

            }
            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onViewSelectionMade(int viewId)
            {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterId)
            {

            }

            @Override
            public void onFilterBannerSelected()
            {

            }
            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onBottomButtonSelected() {

            }
        });
        bottomSheet.show();
    }

    /**
     * The dialog-class sheets below all follow the same pattern: build the sheet with its layout
     * and nav item, return silently when that yields null, otherwise initialize and show it.
     */
    public static void showPerfectLineups(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new PerfectLineupsDialog(activity), R.layout.dialog_perfectlineups, NavItemEnum.PerfectLineups);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showOwnership(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new OwnershipDialog(activity), R.layout.bottom_main_view, NavItemEnum.Ownership);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showBestBallDepthCharts(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new BestBallDepthChartDialog(activity), R.layout.bottom_main_view, NavItemEnum.BBDepthCharts);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showBestBallADPMovers(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new BestBallADPMoversDialog(activity), R.layout.bestball_adpmovers_dialog, NavItemEnum.BBADPMovers);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showBestBallHeatmap(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new BestBallHeatmapDialog(activity), R.layout.bottom_main_view, NavItemEnum.BBGamesHeatMap);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showBestBallPlayerDetails(Activity activity, int draftPlayerId)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new BestBallPlayerDetailsDialog(activity, draftPlayerId), R.layout.bestball_playerdetails, NavItemEnum.BestBall);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    /**
     * Shows the players from the selected slate that have scores entered, most points first.
     * Tapping a row opens that player's drawer.
     */
    public static void showLiveScoring(final Activity activity) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 30);
        if (bottomSheet == null) return;
        DialogObject dialogObject = bottomSheet.getDialogObject();
        dialogObject.setTitle("Live Scoring");
        View baseView = dialogObject.getBaseView();
        final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
        final FrameLayout flContent = baseView.findViewById(R.id.flContent);
        // Create the list view and bind the adapter
        final RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        final SalaryRecyclerAdapter mLiveScoreAdapter = new SalaryRecyclerAdapter(activity, false);
        mLiveScoreAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {

            @Override
            public void onStatsPopulated(List<StatInfo> statInfoList)
            {

            }

            @Override
            public void onSalaryItemAdded(SalaryInfo salaryInfo)
            {

            }

            @Override
            public void onSalaryItemRemoved()
            {

            }

            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo)
            {
                // The fourth argument is true only on this live-scoring path; the other overloads
                // pass false.
                showPlayerBottomDrawer(activity, salaryInfo, false, true, null);
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView)
            {

            }
        });
        rv.setAdapter(mLiveScoreAdapter);
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                loadingDialog.setVisibility(View.VISIBLE);
                // flContent is sized to the sheet's display height before data arrives, so the
                // sheet opens at full size with the spinner showing.
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
                flContent.setLayoutParams(parms);
            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onFinishedDeploy() {
                // Any failure while loading, such as no selected period or slate, is reported. The
                // loading spinner then stays visible because the hide call is skipped.
                try
                {
                    List<SalaryInfo> dataList = new ArrayList<>();

                    SlateJson slateJson = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    List<SalaryInfo> salaryInfoList = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForSlate(slateJson, false);
                    List<SalaryInfo> liveScoreList = new ArrayList<>();
                    for (SalaryInfo salaryInfo : salaryInfoList)
                    {
                        ScoreEnteredStatus status = salaryInfo.getScoreStatus();
                        // Players whose score status is None are left out, so the live list only
                        // holds players that have a score entered.
                        if (status == ScoreEnteredStatus.None)
                            continue;
                        liveScoreList.add(salaryInfo);
                    }

                    dataList.addAll(liveScoreList);
                    // Sorts highest scored points first; ties fall back to higher projection, and
                    // only a tie on both returns 0. For example, scored 20 ranks above 15, and two
                    // players on 12 order by projected 18 before 14. Collections.sort is stable,
                    // so full ties keep the slate order.
                    Collections.sort(dataList, new Comparator<SalaryInfo>()
                            {
                                @Override
                                public int compare(SalaryInfo si1, SalaryInfo si2)
                                {
                                    if (si1.getScored() > si2.getScored())
                                        return -1;
                                    else if (si1.getScored() < si2.getScored())
                                        return 1;

                                    if (si1.getProjected() > si2.getProjected())
                                        return -1;
                                    else if (si1.getProjected() < si2.getProjected())
                                        return 1;

                                    return 0;
                                }
                            }
                    );
                    // The adapter is cleared before adding, so each deploy replaces the list
                    // rather than appending to it.
                    mLiveScoreAdapter.clear();
                    mLiveScoreAdapter.addCollection(dataList);
                    mLiveScoreAdapter.setPeriod(slateJson.getSportPeriod());
                    // salaryView = 1 is set before notifyDataSetChanged so the rebind uses it.
                    mLiveScoreAdapter.salaryView = 1;
                    mLiveScoreAdapter.notifyDataSetChanged();

                    loadingDialog.setVisibility(View.GONE);

                    // An empty live list, such as before games begin, swaps the recycler for the
                    // no-content panel with its explanatory text.
                    if (dataList.size() == 0)
                    {
                        rv.setVisibility(View.GONE);

                        LinearLayout llNoContent = baseView.findViewById(R.id.llNoContent);
                        TextView tvNoContent1 = baseView.findViewById(R.id.tvNoContent1);
                        TextView tvNoContent2 = baseView.findViewById(R.id.tvNoContent2);
                        ImageView ivNoContent = baseView.findViewById(R.id.ivNoContent);
                        llNoContent.setVisibility(View.VISIBLE);
                        tvNoContent1.setText("The live data for this period is not yet available. Check back shortly after games begin!");
                        tvNoContent2.setText("You can also view leaderboards for other periods by changing the period/slate/sport");
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onTabSelected(int newIndex)
            {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onOtherDialogDismissed() {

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
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList)
            {
            }
            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged()
            {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onViewSelectionMade(int viewId)
            {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterId)
            {

            }

            @Override
            public void onFilterBannerSelected()
            {

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onBottomButtonSelected() {

            }
        });
        bottomSheet.show();
    }

    /**
     * Shows the selected period's prop wagers with a win/loss/push summary and a summary of final
     * line results.
     */
    public static void showMyPropPicks(Activity activity) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 31);
        if (bottomSheet == null) return;
        DialogObject dialogObject = bottomSheet.getDialogObject();
        dialogObject.setTitle("My Picks");
        View baseView = dialogObject.getBaseView();
        final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
        final FrameLayout flContent = baseView.findViewById(R.id.flContent);
        // Create the list view and bind the adapter
        final RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        final PlayerPropsAdapter mMyPicksAdapter = new PlayerPropsAdapter(activity);
        // Every stat RecyclerView the adapter creates gets these two shared listeners, so all rows
        // react to scrolls and touches together.
        final SyncedRecyclerStatScrollListener onScrollListener = new SyncedRecyclerStatScrollListener(mMyPicksAdapter, rv);
        final SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mMyPicksAdapter);
        mMyPicksAdapter.setItemClickedCallback(new PlayerPropsAdapter.PropItemClickedCallback()
        {
            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo)
            {
                // The prop is looked up by adapter position, so it must come from the same adapter
                // whose row was tapped.
                SportPropWagerJson prop = mMyPicksAdapter.getPropAtIndex(position);
                showPlayerPropBottomDrawer(activity, salaryInfo, prop);
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView)
            {
                recyclerView.addOnItemTouchListener(itemTouchListener);
                recyclerView.addOnScrollListener(onScrollListener);
            }
        });
        rv.setAdapter(mMyPicksAdapter);
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                loadingDialog.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
                flContent.setLayoutParams(parms);
            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onFinishedDeploy() {
                try
                {
                    SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                    List<SportPropWagerJson> sportPropWagerJsonList = sportPeriod.getAdjustedPropWagers();
                    mMyPicksAdapter.addPropItems(sportPropWagerJsonList);
                    String propsWonLost = "";
                    String finalWinsLosses = "";
                    // This null check only guards the tallies. getAdjustedPropWagers was already
                    // called on sportPeriod above, so a null period throws before this point and
                    // is reported by the catch.
                    if (sportPeriod != null)
                    {
                        int wins = 0;
                        int losses = 0;
                        int wash = 0;
                        int overs = 0;
                        int unders = 0;
                        int washes = 0;

                        for (SportPropWagerJson sportPropWagerJson : sportPropWagerJsonList)
                        {
                            SportPropWagerResultEnum result = sportPropWagerJson.getOverUnderStatus(sportPeriod);
                            // Wagers without results yet, or marked Cancelled or DidNotPlay, count
                            // toward neither the pick tallies nor the final tallies. They are
                            // still in the list, so the no-content panel stays hidden while only
                            // such wagers exist.
                            if (!sportPropWagerJson.resultsReady() || sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Cancelled || sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.DidNotPlay)
                                continue;
                            // A pick wins when the line result matches the status
                            // getOverUnderStatus gives for this period. A Wash result that does
                            // not match counts as a push, and any other mismatch counts as a loss.
                            if (sportPropWagerJson.getLineResult() == result)
                                wins++;
                            else if (sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Wash)
                                wash++;
                            else
                                losses++;

                            // These tallies count what the line itself finished at (Over, Under or
                            // Wash), whatever side was picked, and feed the "Final:" line.
                            if (sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Over)
                                overs++;
                            if (sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Under)
                                unders++;
                            if (sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Wash)
                                washes++;
                        }



                        // The parts join with ", " only after a non-empty earlier part, so zero
                        // counts drop out cleanly. For example, 3 wins, 0 losses and 1 wash give
                        // "3 Wins, 1 Pushes".
                        if (wins > 0)
                            propsWonLost += String.format("%d Wins", wins);
                        if (losses > 0)
                            propsWonLost += String.format("%s%d Losses", propsWonLost.length() > 0 ? ", " : "", losses);
                        if (wash > 0)
                            propsWonLost += String.format("%s%d Pushes", propsWonLost.length() > 0 ? ", " : "", wash);

                        if (overs > 0)
                            finalWinsLosses += String.format("%d Over", overs);
                        if (unders > 0)
                            finalWinsLosses += String.format("%s%d Under", finalWinsLosses.length() > 0 ? ", " : "", unders);
                        if (washes > 0)
                            finalWinsLosses += String.format("%s%d Push", finalWinsLosses.length() > 0 ? ", " : "", washes);

                    }
                    // The label is only added when some tally was non-zero, so an empty period
                    // passes an empty result string to the adapter.
                    if (propsWonLost.length() > 0)
                        propsWonLost = "Pick Results: " + propsWonLost;
                    // The newline is only inserted when a "Pick Results" line precedes it, so a
                    // "Final:" line never starts with a blank line. For example, "Pick Results: 2
                    // Wins\nFinal: 2 Over".
                    if (finalWinsLosses.length() > 0) {
                        String newLine = propsWonLost.length() > 0 ? "\n" : "";
                        propsWonLost += newLine + "Final: " + finalWinsLosses;
                    }
                    mMyPicksAdapter.setResultString(propsWonLost);
                    mMyPicksAdapter.notifyDataSetChanged();
                    loadingDialog.setVisibility(View.GONE);

                    // An empty wager list hides the recycler and shows the no-content panel
                    // instead. The result string was already set to empty above.
                    if (sportPropWagerJsonList.size() == 0)
                    {
                        rv.setVisibility(View.GONE);

                        LinearLayout llNoContent = baseView.findViewById(R.id.llNoContent);
                        TextView tvNoContent1 = baseView.findViewById(R.id.tvNoContent1);
                        TextView tvNoContent2 = baseView.findViewById(R.id.tvNoContent2);
                        ImageView ivNoContent = baseView.findViewById(R.id.ivNoContent);
                        llNoContent.setVisibility(View.VISIBLE);
                        tvNoContent1.setText("Your picks appear here for easy tracking.");
                        tvNoContent2.setText("Swipe left or right on a player to vote!");
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onTabSelected(int newIndex)
            {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onOtherDialogDismissed() {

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
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList)
            {
            }
            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged()
            {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onViewSelectionMade(int viewId)
            {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterId)
            {

            }

            @Override
            public void onFilterBannerSelected()
            {

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onBottomButtonSelected() {

            }
        });
        bottomSheet.show();
    }

    /**
     * These overloads all delegate to the five-argument form; only this one passes a prop.
     * goToChat defaults to false.
     */
    public static void showPlayerPropBottomDrawer(Activity activity, final SalaryInfo salaryInfo, SportPropWagerJson prop)
    {
        showPlayerBottomDrawer(activity, salaryInfo, false, false, prop);
    }

    public static void showPlayerBottomDrawer(Activity activity, final SalaryInfo salaryInfo)
    {
        showPlayerBottomDrawer(activity, salaryInfo, false, false, null);
    }

    public static void showPlayerBottomDrawer(Activity activity, final SalaryInfo salaryInfo, final boolean goToChat)
    {
        showPlayerBottomDrawer(activity, salaryInfo, goToChat, false, null);
    }
}
