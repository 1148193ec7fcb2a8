/*
 * Robolectric tests that sign one account in against a local StandInServer, start MainActivity on
 * a chosen sport, open each report the way a user taps to it, and check what the report's sheet
 * shows. Each test gets its own server from setUp. useServerWithout can swap in a server started
 * on trimmed data, so it must run before start. Most checks poll the visible text of the sheet's
 * decor view through AppRun.waitFor, since the sheet fills in after the tap. checkOwnershipRows
 * rebuilds the expected ownership rows from the selected period's own report and salary list, then
 * compares them with the rows the list binds while it scrolls.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.tabs.TabLayout;
import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DingerReportAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.DingerReportDialog;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.OwnershipReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * The reports, each opened from the nav strip (or the title bar for
 * scores) as a user opens it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {
    /**
     * The only account any test signs in as. start marks it paid on the server only when a test
     * asks for a subscriber.
     */
    private static final String EMAIL = "reports@example.com";
    /**
     * Values for the "selectedsport" preference, which start writes before MainActivity is
     * created.
     */
    private static final int FOOTBALL = 1, BASKETBALL = 2, BASEBALL = 3;

    /**
     * Gives each test a fresh folder that JUnit deletes afterwards. useServerWithout copies the
     * trimmed server data into it.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /**
     * Reassigned by useServerWithout, so tearDown stops whichever server is current, not
     * necessarily the one setUp started.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server is started before any sign-in, because start talks to it.
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    // ---- one test per job

    @Test
    public void ownershipShowsProjectedOwnershipThenEachContestsTab() {
        // The projected tab is the one the sheet shows on opening, before any contest tab is
        // tapped.
        Dialog sheet = open(start(FOOTBALL, false), "Ownership", "Projected GPP Ownership");
        AppRun.waitFor("projected rows", () -> text(sheet).contains("% Proj. Own"));

        // Each contest tab swaps in that contest's actual ownership. Waiting on the title and the
        // column text together proves the rows changed, not just the header.
        click(sheet, "Sunday Million");
        AppRun.waitFor("the GPP contest", () -> text(sheet).contains("Actual GPP Ownership") && text(sheet).contains("% Actual"));
        click(sheet, "Double Up");
        AppRun.waitFor("the double-up contest", () -> text(sheet).contains("Actual DoubleUp Ownership") && text(sheet).contains("Entries: 450"));

        // the unpaid user's salary list holds half the players: only theirs get a row
        assertTrue(PlayerDatabase.getInstance().getSelectedPeriod().getSalariesTruncated());
        checkOwnershipRows(sheet, 11012, null, false);
        // The tap lands on the nearest clickable ancestor, which is the purchase row, and this
        // must lead to PurchaseActivity.
        click(sheet, "Tap to subscribe");
        AppRun.follow(PurchaseActivity.class);
    }

    @Test
    public void footballMatchupsListStartersAndUnpaidUserSeesThree() {
        // Without matchupsLoaded the report asks the user to retry instead of opening. "QB" only
        // marks that the matchup sheet is showing.
        Dialog sheet = open(matchupsLoaded(start(FOOTBALL, false)), "Matchups", "QB");
        // the preselected chip (ALL) lists its rows with no tap
        AppRun.waitFor("matchup rows", () -> text(sheet).contains("Last 5 "));

        // The period holds more than three starters, so the adapter's count of 3 comes from the
        // unpaid cap and not from short data.
        FootballWeeklyMatchupJson matchup = (FootballWeeklyMatchupJson) PlayerDatabase.getInstance().getSelectedPeriod().getDailyMatchup();
        assertTrue(matchup.mStartingList.size() > 3);
        assertEquals(3, adapter(sheet, DailyMatchupFootballAdapter.class).getItemCount());
    }

    @Test
    public void basketballMatchupsListPlayersVersusOpponents() {
        Dialog sheet = open(matchupsLoaded(start(BASKETBALL, false)), "Matchups", "PG");
        AppRun.waitFor("matchup rows", () -> text(sheet).contains("Last 5 PG's vs "));
    }

    @Test
    public void baseballMatchupsListHittersOrPitchers() {
        MainActivity main = matchupsLoaded(start(BASEBALL, false));
        Dialog sheet = open(main, "Matchups", "OF");
        // OF is tapped before SP so the test sees the hitter rows vanish when the pitcher chip is
        // chosen.
        click(sheet, "OF");
        AppRun.waitFor("hitters", () -> text(sheet).contains("(OF) $"));
        click(sheet, "SP");
        AppRun.waitFor("pitchers", () -> !text(sheet).contains("(OF) $") && text(sheet).contains("Park"));

        // a hitter's sheet shows his own matchup row under the Matchup tab
        sheet.dismiss();
        // Reuses ProjectionsJobsTest's helpers to scroll the main list to the player and tap his
        // row. Tab index 2 of the details sheet is the Matchup tab.
        ProjectionsJobsTest.showRow(main, "Ellis Valholt");
        ProjectionsJobsTest.tap(ProjectionsJobsTest.row(main, "Ellis Valholt"));
        View details = ProjectionsJobsTest.sheet();
        ((TabLayout) details.findViewById(R.id.mPlayerTabLayout)).getTabAt(2).view.performClick();
        AppRun.waitFor("his matchup row", () -> AppRun.visibleText(details).contains("Ellis Valholt, CSP (C) $4.2k"));
    }

    @Test
    public void dingerReportListsHittersAndIsTruncatedForUnpaidUser() {
        Dialog sheet = open(start(BASEBALL, false), "Dinger Report", "Dingers - Homerun Report");
        AppRun.waitFor("hitter rows", () -> text(sheet).contains("Dario Deldale (L)"));

        // A count between 1 and 19 shows the list is cut short, not empty, for the unpaid user.
        int rows = adapter(sheet, DingerReportAdapter.class).getItemCount();
        assertTrue(PlayerDatabase.getInstance().getSelectedPeriod().getDingerReport().Truncated);
        assertTrue(rows > 0 && rows < 20);   // the period's report holds 20 hitters
    }

    @Test
    public void teamDefShowsTableAndChartsPerTeam() {
        Dialog sheet = open(start(FOOTBALL, false), "Team DEF", "Def Vs. Pos (Net)");
        AppRun.waitFor("the table", () -> text(sheet).contains(" vs QB"));

        CombinedChart rolling = sheet.findViewById(R.id.chartRolling);
        // The rolling chart of the Team DEF sheet carries four line data sets.
        assertEquals(4, rolling.getData().getLineData().getDataSets().size());
    }

    @Test
    public void usageMatrixRunsTheQueryForThePlayersSetOn() {
        Dialog sheet = open(start(BASKETBALL, false), "Usage Matrix", "Usage Matrix");
        AppRun.waitFor("the team's players", () -> text(sheet).contains("Fenn Renmore"));

        // The first view showing "ON" sets one player on. Get Results then opens the result sheet
        // found by its "12 (10)" text.
        click(sheet, "ON");
        click(sheet, "Get Results");
        Dialog results = AppRun.sheetShowing("12 (10)");
        AppRun.waitFor("the results' players", () -> text(results).contains("Fenn Renmore"));
    }

    @Test
    public void playerUpdatesShowAllNewsAndUpdatesTabs() {
        // The All tab's count 7 is the sum of the News (4) and Updates (3) tabs, and each tab's
        // text must exclude the other kind.
        Dialog sheet = open(start(FOOTBALL, false), "Player Updates", "All (7)");
        AppRun.waitFor("news and updates", () -> text(sheet).contains("was raised from") && text(sheet).contains("full participant"));

        click(sheet, "News (4)");
        AppRun.waitFor("news only", () -> !text(sheet).contains("was raised from") && text(sheet).contains("full participant"));
        click(sheet, "Updates (3)");
        AppRun.waitFor("updates only", () -> text(sheet).contains("was raised from") && !text(sheet).contains("full participant"));
    }

    @Test
    public void perfectLineupsShowTheLineupAndKeepTheSummaryForSubscribers() {
        Dialog sheet = open(start(FOOTBALL, false), "Perfect Lineups", "Main Perfect Lineup");
        AppRun.waitFor("lineup rows", () -> text(sheet).contains("Pell Morwick"));

        // An unpaid user reaches the Summary tab but sees only the upsell, never its Team Stack
        // table.
        click(sheet, "Summary");
        AppRun.waitFor("the upsell", () -> text(sheet).contains("Subscribe to see this report"));
        assertFalse(text(sheet).contains("Team Stack"));
    }

    @Test
    public void scoresOpenStartingLineupsOfTheChosenGame() {
        MainActivity main = start(FOOTBALL, true);
        // The period outline in the title bar opens the games sheet. "44.5 O/U" is the total of
        // the HBG and MSF game.
        main.findViewById(R.id.llPeriodOutline).performClick();
        Dialog games = AppRun.sheetShowing("44.5 O/U");

        // Tapping a team of a game opens the starting lineups for both sides of that game.
        click(games, "MSF");
        Dialog lineups = AppRun.sheetShowing("Ellis Morwick (QB1)");
        AppRun.waitFor("the other team's lineup", () -> text(lineups).contains("Kellan Wesbrook (QB1)"));
        // the strip below lists the period's games, to switch to another
        assertEquals("MSF\nConfirmed\n@HBG\nConfirmed\nDLO\nConfirmed\n@PNR\nConfirmed\n",
                AppRun.visibleText(lineups.findViewById(R.id.recyclerSelection)));
    }

    // ---- rules, branches and error paths

    @Test
    public void ownershipWithoutDataForThePeriodShowsNoRowsOrContests() throws Exception {
        // This must come before start so the app's first requests go to the restarted server,
        // which lacks the football period's ownership file.
        useServerWithout("GetOwnershipReport/1-1101.json");
        Dialog sheet = open(start(FOOTBALL, false), "Ownership", "There is no ownership data available currently.");
        assertFalse(text(sheet).contains("% Proj. Own"));
        assertFalse(text(sheet).contains("Sunday Million"));
    }

    @Test
    public void ownershipShowsASubscriberEveryRowOfTheChosenContestAndPosition() {
        // A paid user is checked on the GPP contest with the WR chip of the positions list. This
        // needs every report entry's player in the salary list.
        Dialog sheet = open(start(FOOTBALL, true), "Ownership", "Projected GPP Ownership");
        click(sheet, "Sunday Million");
        AppRun.waitFor("the GPP contest", () -> text(sheet).contains("Actual GPP Ownership"));
        click(sheet.findViewById(R.id.rvPositions), "WR");
        checkOwnershipRows(sheet, 11011, "WR", true);
    }

    @Test
    public void dingerReportWithoutDataDoesNotOpen() throws Exception {
        // The baseball period's dinger file is removed. The test waits for the report's query to
        // end, so the tap meets a finished query with no data rather than one in flight.
        useServerWithout("GetMlbDingerReport/3-3101.json");
        MainActivity main = start(BASEBALL, false);
        AppRun.waitFor("the report's query", () -> !PlayerDatabase.getInstance().isQueryingDingerReport());
        clickNav(main, "Dinger Report");
        AppRun.waitFor("the toast", () -> AppRun.toast().contains("Please try again"));
        // Every dialog shown so far is checked, so no DingerReportDialog may still be showing
        // after the toast.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof DingerReportDialog && d.isShowing());
        }
    }

    @Test
    public void usageMatrixRefusesAQueryWithNoPlayerOnOrOff() {
        Dialog sheet = open(start(BASKETBALL, false), "Usage Matrix", "Usage Matrix");
        AppRun.waitFor("the team's players", () -> text(sheet).contains("Fenn Renmore"));

        click(sheet, "ON");
        // The second tap toggles the same player off again, leaving none on or off.
        click(sheet, "ON");   // a second tap turns the player back off
        click(sheet, "Get Results");
        AppRun.waitFor("the toast", () -> AppRun.toast().equals("You must set at least one player to be ON or OFF the court."));
        // No showing sheet with the results' text means the refused query opened nothing.
        assertEquals(0, sheetsShowing("12 (10)"));
    }

    @Test
    public void perfectLineupsSummaryPlayersAndTeamsForSubscriber() {
        Dialog sheet = open(start(FOOTBALL, true), "Perfect Lineups", "Main Perfect Lineup");
        click(sheet, "Summary");
        // Both texts appear only in a subscriber's summary. The upsell must be absent.
        AppRun.waitFor("the summary", () -> text(sheet).contains("Team Stack") && text(sheet).contains("TOTALS"));
        assertFalse(text(sheet).contains("Subscribe to see this report"));
        // the position-combo table: its header, then every combo of the summary, the last one too
        RecyclerView combos = sheet.findViewById(R.id.recyclerTeamPosStacks);
        // The combo table binds after layout, so the test waits for its first child before reading
        // it.
        AppRun.waitFor("the combo table", () -> combos.getChildCount() > 0);
        // The header cells come first, then each combo's name, lineup count and percent in the
        // summary's order.
        assertEquals("Position Combos\nLineups\nPercent\nQB-RB\n8\n44%\nQB-WR\n3\n16%\nQB-TE\n7\n38%\n", AppRun.visibleText(combos));
        click(sheet, "Players");
        AppRun.waitFor("top players", () -> text(sheet).contains("Ivo Wesmore"));
        click(sheet, "Teams");
        AppRun.waitFor("top teams", () -> text(sheet).contains("TEAM") && text(sheet).contains("DLO"));
    }

    @Test
    public void startingLineupsAreForSubscribersOnly() {
        // Same path as the scores test, but unpaid: the lineup sheet shows the members-only text
        // and no player names.
        MainActivity main = start(FOOTBALL, false);
        main.findViewById(R.id.llPeriodOutline).performClick();
        click(AppRun.sheetShowing("44.5 O/U"), "MSF");
        Dialog lineups = AppRun.sheetShowing("Premium members only");
        assertFalse(text(lineups).contains("Ellis Morwick"));
    }

    // ---- support

    private MainActivity start(int sport, boolean paid) {
        // The sport preference and the paid mark are both in place before startMain creates the
        // activity.
        PrefSingleton.getInstance().writePreferenceInt("selectedsport", sport);
        AppRun.signIn(EMAIL, "secret1");
        if (paid) {
            mServer.markUserPaid(EMAIL);
        }
        return AppRun.startMain();
    }

    /** Restarts the server on a copy of the data without the given files. */
    private void useServerWithout(String... files) throws Exception {
        // The current server is stopped before the copy. The replacement binds port 0, which picks
        // a free port, and the base URL is rewritten to match.
        mServer.stop();
        // The source path is relative to the test's working directory.
        Path from = new File("stubs/server/data").toPath(), to = mTmp.newFolder().toPath();
        List<String> left = Arrays.asList(files);
        try (Stream<Path> all = Files.walk(from)) {
            // Files.walk visits a directory before its entries, so each target directory exists
            // before a file is copied into it.
            for (Path p : (Iterable<Path>) all::iterator) {
                // Each name in files must match this relative path exactly, separators included.
                String rel = from.relativize(p).toString();
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to.resolve(rel));
                } else if (!left.contains(rel)) {
                    Files.copy(p, to.resolve(rel), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        mServer = new StandInServer(0, to.toFile());
        mServer.start();
        WebRequests.FantasySportscoBaseUrl = "http://localhost:" + mServer.getPort() + "/";
    }

    /** Waits until the period's matchups arrived: until then the report asks the user to retry. */
    private static MainActivity matchupsLoaded(MainActivity main) {
        // Both conditions are needed: the query may have ended without leaving a matchup, and a
        // matchup may be stale while a new query runs.
        AppRun.waitFor("the period's matchups", () -> !PlayerDatabase.getInstance().isQueryingDailyMatchup()
                && PlayerDatabase.getInstance().getSelectedPeriod().getDailyMatchup() != null);
        return main;
    }

    private static void clickNav(MainActivity main, String item) {
        RecyclerView strip = main.findViewById(R.id.rvCategories2);
        // The nav strip fills in after start, so the item is awaited before the tap.
        AppRun.waitFor(item + " in the nav strip", () -> AppRun.find(strip, item) != null);
        click(strip, item);
    }

    private static Dialog open(MainActivity main, String item, String shows) {
        clickNav(main, item);
        return AppRun.sheetShowing(shows);
    }

    /**
     * Counts only dialogs still showing whose text contains the given string. Dismissed sheets
     * stay in ShadowDialog's list but are not counted.
     */
    private static int sheetsShowing(String shows) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.isShowing() && text(d).contains(shows) ? 1 : 0;
        }
        return n;
    }

    private static String text(Dialog d) {
        // Reads the whole dialog window, so titles, tabs and rows are all searched together.
        return AppRun.visibleText(d.getWindow().getDecorView());
    }

    private static void click(Dialog d, String text) {
        click(d.getWindow().getDecorView(), text);
    }

    /** Clicks the visible text's nearest clickable view, as a tap on it does. */
    private static void click(View root, String text) {
        // The view holding the text is often a label inside a row. The loop climbs parents to the
        // first clickable one, as a real tap would reach it.
        View v = AppRun.find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Scrolls the ownership list through, as a user does, and checks it holds the header, one row
     * per entry of the contest at the position (null: all) whose player the period's salary list
     * holds (a subscriber's holds all), each with that player's own salary, team and ownership,
     * and for an unpaid user the purchase row last.
     */
    private static void checkOwnershipRows(Dialog sheet, int contestId, String position, boolean paid) {
        // The expected rows come from the same period data the sheet renders, so the check holds
        // for any fixture contents.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        List<String[]> want = new ArrayList<>();
        for (OwnershipResultContainerJson c : period.getOwnershipReport().ContestResults) {
            for (OwnershipReportJson r : c.mOwnershipDict.values()) {
                SalaryInfo si = period.findSalaryInfoFromSalaryId(r.SalaryId);
                // A subscriber's salary list must hold the player of every report entry, across
                // all contests. An unpaid user's may miss some.
                assertTrue(si != null || !paid);
                // Only entries of the chosen contest whose player is in the salary list are
                // expected, and only at the given position unless it is null.
                if (c.Contest.ContestId == contestId && si != null && (position == null || position.equals(si.getPosition()))) {
                    // The expected row is the start text plus an ownership part. For a salary of
                    // 4200.0 and ownership 12.5 this gives "$4,200" in the first part and
                    // "\n12.50% Actual\n" in the second. %,d groups digits by the default locale.
                    want.add(new String[] {String.format("%s\n%s\n$%,d  %s ", si.getName(), si.getPosition(), (int) si.getSalary(),
                            si.getTeamAbbreviation()), String.format("\n%.2f%% Actual\n", r.Owned)});
                }
            }
        }
        RecyclerView list = sheet.findViewById(R.id.recyclerViewAll);
        List<String> rows = new ArrayList<>();
        // RecyclerView only binds rows near the screen, so each position is scrolled to and
        // awaited before its holder is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A per-iteration copy, because the lambda cannot capture the changing loop index.
            int at = i;
            list.scrollToPosition(at);
            AppRun.waitFor("row " + at, () -> list.findViewHolderForAdapterPosition(at) != null);
            rows.add(AppRun.visibleText(list.findViewHolderForAdapterPosition(at).itemView));
        }
        // The list holds one header row plus the expected rows, plus a purchase row when unpaid.
        // With 5 matching entries an unpaid user has 7 rows. The joined rows form the failure
        // message.
        assertEquals(String.join("", rows), want.size() + (paid ? 1 : 2), rows.size());
        for (String[] w : want) {
            // Rows are matched in any order. Each expected row needs some bound row that starts
            // with its first part and contains its second.
            assertTrue(w[0] + w[1], rows.stream().anyMatch(row -> row.startsWith(w[0]) && row.contains(w[1])));
        }
        // The last row is the purchase row exactly when the user is unpaid.
        assertEquals(!paid, rows.get(rows.size() - 1).startsWith("Premium members only\nTap to subscribe"));
    }

    private static RecyclerView.Adapter<?> adapter(Dialog d, Class<?> cls) {
        RecyclerView.Adapter<?> a = adapterIn(d.getWindow().getDecorView(), cls);
        assertNotNull(a);
        return a;
    }

    /**
     * A depth-first search of the view tree. It returns the first RecyclerView whose adapter is of
     * the given class, or null when there is none.
     */
    private static RecyclerView.Adapter<?> adapterIn(View v, Class<?> cls) {
        if (v instanceof RecyclerView && cls.isInstance(((RecyclerView) v).getAdapter())) {
            return ((RecyclerView) v).getAdapter();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView.Adapter<?> a = adapterIn(((ViewGroup) v).getChildAt(i), cls);
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }
}
