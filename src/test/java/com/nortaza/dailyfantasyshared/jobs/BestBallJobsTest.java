/*
 * Drives the Best Ball page for football: signing in, opening it from the side drawer, and
 * checking its list, sorting, position filter, drawer dialogs and player-detail sheet, for paid
 * and unpaid users. Rows are compared as text: each visible list child becomes one line, and its
 * inner text lines are joined by '|'. Dialog content is read from ShadowDialog's latest dialog, so
 * each sheet is dismissed before the next one opens. Server state such as a paid mark or a user
 * override is set before openBestBall, because the page fetches its data while it opens. The Best
 * Ball page lives in the fragment tagged f5, and the list helper returns null until that fragment
 * has a view.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Best Ball page, its dialogs and its player details, for football. */
@RunWith(RobolectricTestRunner.class)
public class BestBallJobsTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    @Test
    public void bestBallPageListsSortsAndFiltersTheSeason() {
        AppRun.signIn("bb@example.com", "secret1");
        MainActivity main = openBestBall();
        RecyclerView list = list(main);
        // A row starting with "QB1|" means the depth-chart slot is shown before the name, and the
        // first row is the top player by ADP.
        AppRun.waitFor("the season by ADP", () -> AppRun.visibleText(main.getWindow().getDecorView()).contains("Season Long Draft")
                && rows(list).startsWith("QB1|Ellis Morwick"));    // with the depth chart's slot

        // Tapping the LS Rank header in the page's column strip re-sorts the list, so a different
        // player now leads.
        tap(main.getSupportFragmentManager().findFragmentByTag("f5").getView().findViewById(R.id.recyclerColumn), "LS Rank");
        AppRun.waitFor("the rank order", () -> rows(list).startsWith("WR1|Soren Barvane"));

        // The position chips sit in the bottom nav; choosing TE leaves only tight ends in the
        // list.
        tap(main.getBottomNav().findViewById(R.id.rvPositions), "TE");
        AppRun.waitFor("tight ends only", () -> rows(list).startsWith("TE1|Corin Torwick|Corin Torwick  1  |1|")); // 1 chat message
        // Checks that the filter removed the earlier quarterback, not just reordered the list.
        assertFalse(rows(list).contains("Ellis Morwick"));
    }

    @Test
    public void bestBallDialogsShowTheirData() {
        AppRun.signIn("dialogs@example.com", "secret1");
        MainActivity main = openBestBall();
        // sheetText reads only the latest dialog, so each sheet is dismissed before the next
        // drawer item opens another.
        drawer(main, "Depth Charts");
        AppRun.waitFor("the first team's depth chart", () -> sheetText().contains("Delta Owls") && sheetText().contains("QB1\nIvo Wesmore"));
        ShadowDialog.getLatestDialog().dismiss();

        drawer(main, "ADP Movers");
        // The expected text holds the player's name, then two ADP values and their difference:
        // 20.50 − 17.50 = 3.00.
        AppRun.waitFor("last week's risers", () -> sheetText().contains("Corin Mormore\n20.50\n17.50\n3.00"));
        ShadowDialog.getLatestDialog().dismiss();

        drawer(main, "Games Heatmap");
        AppRun.waitFor("the season's games", () -> sheetText().contains("Pine Rangers") && sheetText().contains("Week 2"));
    }

    @Test
    public void bestBallPlayerDetailsShowRecentChartsAndCareer() {
        AppRun.signIn("details@example.com", "secret1");
        MainActivity main = openBestBall();
        // Clicking the first row opens the player-detail sheet.
        list(main).getChildAt(0).performClick();
        AppRun.waitFor("the player's details", () -> sheetText().contains("Ellis Morwick\nMesa Foxes"));
        // The charts draw from latestPopup.bb, so the test waits for it before switching chart
        // tabs.
        AppRun.waitFor("the best ball popup", () -> PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup.bb != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A ViewPager2's first child is its internal RecyclerView, and that view's first child is
        // the first page (the recent stats).
        View recent = ((RecyclerView) ((ViewPager2) sheet.findViewById(R.id.playerDetailsPager)).getChildAt(0)).getChildAt(0);

        recent.findViewById(R.id.tabVS).performClick();     // ADP
        CombinedChart adp = recent.findViewById(R.id.combinedChartMU);
        AppRun.waitFor("the ADP chart", () -> adp.isShown() && adp.getHeight() > 0);
        assertEquals(4, adp.getData().getEntryCount());       // three days of ADP and today
        // After tabVS shows the ADP chart, tabMatchup switches back to the season chart, which
        // must have data and a laid-out height.
        recent.findViewById(R.id.tabMatchup).performClick();  // Season
        CombinedChart season = recent.findViewById(R.id.combinedChart);
        AppRun.waitFor("the season chart", () -> season.isShown() && season.getHeight() > 0);
        assertTrue(season.getData().getEntryCount() > 0);

        ((TabLayout) sheet.findViewById(R.id.mPlayerTabLayout)).getTabAt(1).view.performClick();
        AppRun.waitFor("the career page", () -> sheetText().contains("Season: 2029, Games: 17"));
    }

    /** A player on no daily slate takes his summary from GetPlayerSummaryBB. */
    @Test
    public void bestBallOnlyPlayerShowsHisOwnSummary() {
        AppRun.signIn("rookie@example.com", "secret1");
        MainActivity main = openBestBall();
        tap(main.getBottomNav().findViewById(R.id.rvPositions), "WR");
        // The rookie sits in the third WR slot once the list is filtered to WR.
        AppRun.waitFor("the rookie receiver", () -> rows(list(main)).contains("WR3|Oren Halvick"));
        tap(list(main), "WR3|Oren Halvick");
        AppRun.waitFor("his preseason games", () -> sheetText().contains("Oren Halvick\nPine Rangers") && sheetText().contains("@DLO"));
    }

    /** A paid user's overrides from the server replace his projections in the list. */
    @Test
    public void paidUserSeesHisOverride() {
        AppRun.signIn("paid@example.com", "secret1");
        // Marked paid and given an override before the page opens, so both take effect on the
        // first load.
        mServer.markUserPaid("paid@example.com");
        mServer.addBestBallOverride("paid@example.com", 1, 5001, override(1003));
        MainActivity main = openBestBall();
        // 100 receptions, 1500 yards, 10 TDs: 310 season points in his row
        AppRun.waitFor("the override in the list", () -> rows(list(main)).matches("(?s).*\\|Soren Barvane\\|[^\n]*\\|310\\|.*"));
        BestBallPlayerSalaryContainer sal = PlayerDatabase.getInstance().getBestBallSalaryContainer();
        assertTrue(sal.salDict.get(1003).userEditedProj);
        // A paid user's container keeps a real ADPDiff for player 1025, here 139.
        assertEquals(139, sal.salDict.get(1025).Ranks.ADPDiff, 0.001);   // rank past 20 shown
        // At least one player gets a non-zero scarcity rank when paid.
        assertTrue(sal.Salaries.stream().anyMatch(s -> s.Ranks.scarcity > 0));
    }

    @Test
    public void unpaidUserKeepsPaidPartsGated() {
        AppRun.signIn("free@example.com", "secret1");
        mServer.addBestBallOverride("free@example.com", 1, 5001, override(1003));
        MainActivity main = openBestBall();
        BestBallPlayerSalaryContainer sal = PlayerDatabase.getInstance().getBestBallSalaryContainer();
        // Without the paid mark, player 1025 is hidden and its ADPDiff and every scarcity value
        // stay zero.
        assertTrue(sal.salDict.get(1025).hidden);
        assertEquals(0, sal.salDict.get(1025).Ranks.ADPDiff, 0);
        for (BestBallPlayerSalary s : sal.Salaries) {
            assertEquals(s.Name, 0, s.Ranks.scarcity, 0);
        }

        drawer(main, "Games Heatmap");
        AppRun.waitFor("the heat map", () -> sheetText().contains("Pine Rangers"));
        ((TabLayout) ShadowDialog.getLatestDialog().findViewById(R.id.mTabLayout)).getTabAt(1).view.performClick();
        // The heat map's second tab (playoffs) shows 0.00 for an unpaid user, and every team row
        // is checked for it.
        AppRun.waitFor("the playoff view", () -> sheetText().contains("0.00\n"));
        RecyclerView teams = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewAll);
        for (int i = 0; i < teams.getChildCount(); i++) {
            assertEquals("0.00", ((TextView) teams.getChildAt(i).findViewById(R.id.tvTotalImplied)).getText().toString());
        }
        // The override was added on the server, but an unpaid load does not apply it.
        assertFalse(sal.salDict.get(1003).userEditedProj);   // his override was never fetched
    }

    // ---- helpers

    /** Starts the app and opens Best Ball from the side drawer. */
    private static MainActivity openBestBall() {
        MainActivity main = AppRun.startMain();
        // The daily player list must finish loading before the drawer is used, otherwise Best Ball
        // opens on a half-started app.
        AppRun.waitFor("the player list", () -> AppRun.visibleText(main.getWindow().getDecorView()).contains("Ellis Morwick"));
        drawer(main, "Best Ball");
        // The fragment can exist before its view, so list may be null until the first "QB1|" row
        // is laid out.
        AppRun.waitFor("the best ball list", () -> main.getSupportFragmentManager().findFragmentByTag("f5") != null
                && list(main) != null && rows(list(main)).contains("QB1|"));
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        View page = main.getSupportFragmentManager().findFragmentByTag("f5").getView();
        // Returns null while the page has no view, which keeps waitFor conditions from throwing.
        return page == null ? null : page.findViewById(R.id.recyclerViewAll);
    }

    private static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // Only children the RecyclerView has laid out are read, so rows scrolled out of view never
        // appear in the text.
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(AppRun.visibleText(rv.getChildAt(i)).replace('\n', '|')).append('\n');
        }
        return sb.toString();
    }

    /** Clicks the first child of rv whose text starts with the given text. */
    private static void tap(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches by prefix on the same '|' joined form that rows produces, so callers can
            // match on slot and name together.
            if (AppRun.visibleText(rv.getChildAt(i)).replace('\n', '|').startsWith(text)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        // The failure lists every visible row so a mismatch shows what was there.
        throw new AssertionError("no " + text + " in " + rows(rv));
    }

    private static void drawer(MainActivity main, String name) {
        ListView lv = main.findViewById(R.id.lvLeftDrawer);
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Reads each entry through the adapter's getView, so it also finds drawer items that
            // are not laid out. performItemClick is then given a null view.
            if (AppRun.visibleText(a.getView(i, null, lv)).startsWith(name)) {
                lv.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the drawer");
    }

    private static String sheetText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty string when no dialog is open lets wait conditions simply stay false.
        return d == null ? "" : AppRun.visibleText(d.getWindow().getDecorView());
    }

    /**
     * Builds the override body for a player id: team 102, Best Ball id 5001, 100 receptions, 1500
     * receiving yards and 10 receiving touchdowns.
     */
    private static JsonObject override(int playerId) {
        JsonObject sl = new JsonObject();
        sl.addProperty("PID", playerId);
        sl.addProperty("TID", 102);
        sl.addProperty("BBPID", 5001);
        sl.addProperty("REC", 100);
        sl.addProperty("ReY", 1500);
        sl.addProperty("ReTD", 10);
        return sl;
    }
}
