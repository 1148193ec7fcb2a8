/*
 * Runs the lineup tools end to end against the local server: the optimizer on the server and on
 * the device, My Lineups saving, deleting, sorting and moving lineups, CSV export, the Stack
 * Finder, the lineup builder and the paid gate. setUp routes System.out through a tee into
 * mServerLog, so tests can tell from the server's printed call lines which path ran. tearDown
 * restores System.out. Every click idles the main looper 500 ms, and tap waits for its text before
 * clicking. optimize presses the bottom button and waits for a new 10-lineup set in the My Lineups
 * fragment (tag f3). assertLegal checks every lineup's slots, distinct players, cost, budget and
 * that no lineup repeats another.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption.OptionValue;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The optimizer (on the server and on the device), My Lineups, export and
 * the Stack Finder, from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LineupJobsTest {
    /**
     * Started in setUp before System.out is replaced, and stopped in tearDown after it is
     * restored.
     */
    private StandInServer mServer;
    /**
     * The real System.out, kept so output still reaches the console and so tearDown can put it
     * back.
     */
    private PrintStream mOut;
    /**
     * A StringBuffer is synchronized, so appends from whichever thread prints do not interleave
     * mid-append.
     */
    private final StringBuffer mServerLog = new StringBuffer();

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
        // The server prints one line per call; the tests read which calls it got.
        mOut = System.out;
        // Each byte goes to the real stream and is also appended as a char, so the tests search
        // mServerLog for plain text such as "POST /OptimizeTest -> 200". The second argument turns
        // on auto-flush.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                mOut.write(b);
                mServerLog.append((char) b);
            }
        }, true));
    }

    @After
    public void tearDown() throws Exception {
        // Restored before the server stops, so the next test starts with the console stream, not
        // this test's tee.
        System.setOut(mOut);
        AppRun.stop(mServer);
    }

    @Test
    public void optimizerOnTheServerFillsMyLineupsWithinTheCapAndSlotsWithoutExcludedPlayers() {
        MainActivity main = paidMain("web@example.com");
        openOptimizer(main);
        click(main.findViewById(R.id.llLikeSelect));
        Dialog pool = AppRun.sheetShowing("Ivo Wesmore");
        View row = AppRun.find(pool.getWindow().getDecorView(), "Ivo Wesmore");
        // The name's text view sits inside the pool row, so the loop climbs parents until it
        // reaches the view holding that row's exclude button.
        while (row.findViewById(R.id.buttonOverallExposureExclude) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.buttonOverallExposureExclude));
        // Waiting for the "Excluded (1)" count proves the exclusion registered before the sheet
        // closes.
        AppRun.waitFor("the exclusion", () -> text(pool).contains("Excluded (1)"));
        pool.dismiss();

        LineupSet set = optimize(main);

        // A 200 on /OptimizeTest shows the lineups came from the server rather than the device.
        assertTrue(mServerLog.toString().contains("POST /OptimizeTest -> 200"));
        assertTrue(screen(main).contains("My Lineups"));
        assertEquals(10, set.getLineupsCount());
        assertLegal(set, set.getSlate().SalaryCap);
        for (Lineup lineup : set.getLineups()) {
            for (SalaryInfo si : lineup.getList()) {
                // No lineup may contain the player excluded in the pool sheet.
                assertNotEquals("Ivo Wesmore", si.getName());
            }
        }
    }

    @Test
    public void classicOptimizerBuildsTheLineupsOnTheDevice() {
        MainActivity main = paidMain("classic@example.com");
        openOptimizer(main);
        // The toggle switches to the device (classic) optimizer and announces it in a sheet, which
        // is closed before optimizing.
        click(main.getBottomNav().findViewById(R.id.toggle));
        AppRun.sheetShowing("Classic Optimizer").dismiss();

        LineupSet set = optimize(main);

        // No /OptimizeTest call at all confirms the lineups were built on the device.
        assertFalse(mServerLog.toString().contains("/OptimizeTest"));
        assertEquals(10, set.getLineupsCount());
        assertLegal(set, set.getSlate().SalaryCap);
    }

    @Test
    public void theDeviceOptimizerBuildsLineupsOnASlateWithoutATeamLimit() {
        MainActivity main = paidMain("nolimit@example.com");
        // Week 2's slates come from the server with no players-per-team limit (0)
        click(main.findViewById(R.id.llOutline));
        tap(AppRun.sheetShowing("Week 2").getWindow().getDecorView(), "Week 2");
        // The period change is asynchronous, so the test waits until the selected slate is 11001
        // before opening the optimizer.
        AppRun.waitFor("Week 2's main slate", () -> PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().mId == 11001);
        openOptimizer(main);
        click(main.getBottomNav().findViewById(R.id.toggle));
        AppRun.sheetShowing("Classic Optimizer").dismiss();

        LineupSet set = optimize(main);

        assertEquals(11001, set.getSlate().mId);
        assertLegal(set, set.getSlate().SalaryCap);
    }

    @Test
    public void myLineupsAreKeptOnTheDeviceAndTheServerUntilDeleted() {
        MainActivity main = paidMain("keep@example.com");
        openOptimizer(main);
        LineupSet set = optimize(main);
        // The local id is read now, because the checks below look the set up by it after leaving
        // and returning to the page.
        int localId = set.mLineupSetEntity.LocalId;

        // leaving My Lineups saves its sets
        tap(main.getBottomNav(), "Projections");
        // The save is asynchronous, so the test waits for its 200 before checking the local
        // database and the server.
        AppRun.waitFor("the save", () -> mServerLog.toString().contains("SaveLineupSets -> 200"));
        assertTrue(savedLocally(localId));
        // The server holds exactly this one set for the user.
        assertEquals(Arrays.asList(localId), serverSetIds());

        tap(main.getBottomNav(), "My Lineups");
        AppRun.waitFor("My Lineups", () -> screen(main).contains("10 lineups"));
        // llOpt5 opens the delete confirmation for the shown set.
        click(main.findViewById(R.id.llOpt5));
        AlertDialog confirm = (AlertDialog) AppRun.sheetShowing("Delete Lineup Set?");
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.waitFor("the delete", () -> mServerLog.toString().contains("DeleteLineupSet -> 200"));
        AppRun.waitFor("the set gone", () -> !screen(main).contains("10 lineups"));

        // After the delete, the set is gone from both the Room table and the server's list.
        assertFalse(savedLocally(localId));
        assertTrue(serverSetIds().isEmpty());
    }

    @Test
    public void aSetIsSortedAndItsLineupsMoveToAnotherSet() {
        MainActivity main = paidMain("sort@example.com");
        openOptimizer(main);
        LineupSet set = optimize(main);

        click(main.getBottomNav().findViewById(R.id.llSortButton));
        tap(AppRun.sheetShowing("Sort Set...").getWindow().getDecorView(), "Salary");
        // Sorting by salary puts the costliest lineup first, so each lineup must cost no more than
        // the one before it.
        AppRun.waitFor("the set by salary", () -> {
            for (int i = 1; i < set.getLineupsCount(); i++) {
                if (set.getLineupAtIndex(i - 1).getCost() < set.getLineupAtIndex(i).getCost()) {
                    return false;
                }
            }
            return true;
        });

        // a new, empty set; then the optimized set's first lineup moves into it
        tap(main.getBottomNav(), "New Set");
        RecyclerView sets = main.findViewById(R.id.recyclerLineupSets);
        // Scrolls so the optimized set's row is laid out before tap looks for its text.
        sets.scrollToPosition(1);
        tap(sets, "Optimized Set");
        // Taken before the move so it can be compared with the target set's contents afterwards.
        Lineup moved = set.getLineupAtIndex(0);
        RecyclerView rows = main.findViewById(R.id.recyclerCurrentSet);
        AppRun.waitFor("the set's lineups", () -> rows.getChildCount() > 0);
        click(rows.getChildAt(0).findViewById(R.id.llMoveLineup));
        tap(AppRun.sheetShowing("Select set to move lineup to...").getWindow().getDecorView(), "New Set");

        // One of the 10 lineups left, leaving 9.
        assertEquals(9, set.getLineupsCount());
        // After the move, the current page's active set is the target set.
        LineupSet target = ((MainFragmentInterface) main.getCurrentFragment()).getActiveLineupSet();
        assertEquals("New Set", target.mLineupSetEntity.SetName);
        assertEquals(Arrays.asList(moved), target.getLineups());
    }

    @Test
    public void exportWritesTheCsvToDownloadsAndNamesTheFile() throws Exception {
        // The shadow environment starts with storage not mounted, and export needs it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = paidMain("export@example.com");
        openOptimizer(main);
        LineupSet set = optimize(main);

        click(main.findViewById(R.id.llOpt4));
        AppRun.waitFor("the export sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.llExport) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.llExport));
        AppRun.waitFor("the export", () -> text(dialog).contains("Exported Lineups were downloaded to:"));
        // The sheet names the file it wrote in Downloads.
        assertTrue(text(dialog).contains("Downloads | lineups-1101-11011.csv"));

        // Robolectric's content resolver records each insert; the first one is the exported file,
        // read back through its URI.
        Uri file = shadowOf(main.getContentResolver()).getInsertStatements().get(0).getUri();
        String csv;
        try (InputStream in = main.getContentResolver().openInputStream(file)) {
            csv = new String(in.readAllBytes());
        }
        String[] rows = csv.trim().split("\n");
        // A header row plus one row per lineup: 1 + 10 = 11.
        assertEquals("Lineup,QB,RB,WR,WR,TE,FLEX,DST", rows[0]);
        assertEquals(11, rows.length);
        for (SalaryInfo si : set.getLineupAtIndex(0).getList()) {
            // Each cell of the first lineup is written as "Name (salary id)".
            assertTrue(rows[1].contains(si.getName() + " (" + si.getSalaryId() + ")"));
        }

        // a second export right away is held back
        click(dialog.findViewById(R.id.llExport));
        AppRun.waitFor("the hold-back toast", () -> "Please wait a moment before exporting lineups again.".equals(AppRun.toast()));
    }

    @Test
    public void stackFinderListsTheSlatesTeamStacksAndATeamRowExcludesItsOwnTeam() {
        MainActivity main = paidMain("stacks@example.com");
        tap(main.getWindow().getDecorView(), "Stack Finder");
        // Opening the Stack Finder shows 3-player stacks; the finder is kept so its stacks can be
        // checked after a team is excluded.
        StackFinder finder = assertStacks(AppRun.sheetShowing("I. Wesmore"), 3);

        // the Teams sheet shows each team's row under its own name; its exclude drops that team's stacks
        tap(AppRun.sheetShowing("I. Wesmore").getWindow().getDecorView(), "Teams");
        Dialog teams = AppRun.sheetShowing("Show 12 Stacks");
        RecyclerView rows = teams.findViewById(R.id.recyclerTeams);
        // Four team rows are expected. Each must start above the bottom of the sheet's window and
        // show its own abbreviation.
        AppRun.waitFor("the 4 team rows", () -> rows.getChildCount() == 4);
        for (int i = 0; i < rows.getChildCount(); i++) {
            int[] at = new int[2];
            rows.getChildAt(i).getLocationOnScreen(at);
            assertTrue(at[1] < teams.getWindow().getDecorView().getHeight());
            assertNotNull(AppRun.find(rows.getChildAt(i), teamOf(rows.getChildAt(i))));
        }
        String team = teamOf(rows.getChildAt(0));
        // The first team must have stacks before its row is clicked, so reaching zero afterwards
        // proves the exclusion.
        assertTrue(stacksOf(finder, team) > 0);
        click(rows.getChildAt(0));
        // Clicking a row regenerates the stacks. The wait requires generation to finish and the
        // list to be non-empty, so an empty list mid-run does not pass.
        AppRun.waitFor("the stacks without " + team, () -> !finder.getIsGenerating()
                && !finder.getLastStacksGenerated().isEmpty() && stacksOf(finder, team) == 0);
    }

    @Test
    public void baseballStackFinderListsStacksOfFourHitters() {
        // Written before sign-in and start, so the app opens on that sport and its stacks have
        // four players.
        PrefSingleton.getInstance().writePreferenceInt("selectedsport", 3);
        MainActivity main = paidMain("mlbstacks@example.com");
        tap(main.getWindow().getDecorView(), "Stack Finder");
        assertStacks(AppRun.sheetShowing("vs. Halwick (R)"), 4);
    }

    @Test
    public void anUnpaidUserIsSentToSubscribeAndGetsNoStacksOrSavedSets() {
        AppRun.signIn("free@example.com", "secret1");
        MainActivity main = started();

        tap(main.getWindow().getDecorView(), "Stack Finder");
        // For an unpaid user, the Stack Finder only shows a members toast.
        AppRun.waitFor("the members toast", () -> ShadowToast.showedToast("You must be a member to use this tool."));

        openOptimizer(main);
        // The optimize button opens the subscribe sheet instead, and the server is never asked to
        // optimize.
        click(main.getBottomNav().findViewById(R.id.tvBottomButton));
        Dialog subscribe = AppRun.sheetShowing("Subscribe Now!");
        assertFalse(mServerLog.toString().contains("/OptimizeTest"));
        click(subscribe.findViewById(R.id.tvViewSubs));
        // View Subs starts PurchaseActivity. nextStarted consumes that intent, so the later check
        // sees only the next start.
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());

        // My Lineups offers the upgrade instead of the saved sets
        AppRun.waitFor("the upgrade offer", () -> main.findViewById(R.id.tvPremium) != null);
        // An unpaid user's saved sets are never queried; My Lineups shows the upgrade offer
        // instead.
        assertFalse(mServerLog.toString().contains("QueryLineupSets"));
        click(main.findViewById(R.id.tvPremium));
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aBuilderSlotTakesAndDropsAPlayerAndTheServerKeepsHimLocked() {
        MainActivity main = paidMain("lock@example.com");
        openOptimizer(main);
        addToBuilder(main, "Ellis Morwick");
        RecyclerView builder = main.findViewById(R.id.rvLineupRows);
        // With the player in the first slot, the budget line drops from 50000 to 43500, a salary
        // of 6500.
        waitForSlot(main, "Ellis Morwick", "$43500");
        // Removing him restores the empty slot and the full 50000; he is then added again before
        // optimizing.
        click(builder.getChildAt(0).findViewById(R.id.ivRemove));
        waitForSlot(main, "Tap to add a player", "$50000");
        addToBuilder(main, "Ellis Morwick");

        LineupSet set = optimize(main);

        assertTrue(mServerLog.toString().contains("POST /OptimizeTest -> 200"));
        assertLegal(set, set.getSlate().SalaryCap);
        for (Lineup lineup : set.getLineups()) {
            // A player placed in the builder is locked into slot 0 of every lineup the server
            // returns.
            assertEquals("Ellis Morwick", lineup.getList()[0].getName());
        }
    }

    @Test
    public void theDeviceOptimizerKeepsLocksExposureAndTheSalaryLimit() {
        MainActivity main = paidMain("rules@example.com");
        openOptimizer(main);
        click(main.getBottomNav().findViewById(R.id.toggle));
        AppRun.sheetShowing("Classic Optimizer").dismiss();
        SlateJson slate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
        // Exposure is capped at 60 and total salary at 45000 before the device optimizer runs.
        slate.getLineupOptions().findOption(OptionValue.Exposure).setValue(60, true);
        slate.getLineupOptions().findOption(OptionValue.MaxSalaryUsage).setValue(45000, true);
        addToBuilder(main, "Ellis Morwick");

        LineupSet set = optimize(main);

        // The budget is the 45000 limit, not the slate's cap.
        assertLegal(set, 45000);
        Map<Integer, Integer> uses = new HashMap<>();
        for (Lineup lineup : set.getLineups()) {
            assertEquals("Ellis Morwick", lineup.getList()[0].getName());
            // Counting starts at index 1, because the locked player in slot 0 appears in all 10
            // lineups and would break the exposure check.
            for (int i = 1; i < lineup.getList().length; i++) {
                uses.merge(lineup.getList()[i].getSalaryId(), 1, Integer::sum);
            }
        }
        // 60% of 10 lineups is 6; a lineup that replaces a worse one may take a player one past it
        for (int count : uses.values()) {
            assertTrue(count <= 7);
        }
    }

    @Test
    public void settingsNoLineupCanMeetEndInAnErrorAndNoSet() {
        MainActivity main = paidMain("nolineup@example.com");
        tap(main.getBottomNav(), "My Lineups");
        openOptimizer(main);
        // A minimum salary usage of 50000 is set, which the test expects no lineup to meet.
        PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().getLineupOptions()
                .findOption(OptionValue.MinSalaryUsage).setValue(50000, true);

        click(main.getBottomNav().findViewById(R.id.tvBottomButton));

        // The server still answers 200, but its result carries the error the dialog shows.
        AppRun.waitFor("the error", () -> text(ShadowDialog.getLatestDialog()).contains("Optimizer v3 was unable to generate an eligible lineup."));
        assertTrue(mServerLog.toString().contains("POST /OptimizeTest -> 200"));
        // No set label appears on the page and the local database has no set, so a failed run
        // leaves nothing behind.
        assertFalse(screen(main).contains("lineups \u2022"));
        assertTrue(SharedApp.getAppDatabase().lineupSetDao().getAll().isEmpty());
    }

    @Test
    public void aSavedLineupSwapsAPlayerButNeverEmptiesASlot() {
        MainActivity main = paidMain("swap@example.com");
        openOptimizer(main);
        LineupSet set = optimize(main);
        Lineup lineup = set.getLineupAtIndex(0);
        String before = lineup.getList()[0].getName();
        // Picks a swap target different from the player now in slot 0.
        String other = before.equals("Kellan Wesbrook") ? "Lorne Torford" : "Kellan Wesbrook";

        RecyclerView set0 = main.findViewById(R.id.recyclerCurrentSet);
        AppRun.waitFor("the set's lineups", () -> set0.getChildCount() > 0);
        RecyclerView rows = set0.getChildAt(0).findViewById(R.id.recyclerLineupRows);
        // A saved lineup's slots have no remove button, so a slot can be swapped but never
        // emptied.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.ivRemove).getVisibility());
        click(rows.getChildAt(0));
        pickInChooser(other);

        // The swap shows in the row and in the Lineup object, which stays filled and legal.
        AppRun.waitFor("the swapped row", () -> other.equals(rowName(rows, 0)));
        assertEquals(other, lineup.getList()[0].getName());
        assertTrue(lineup.isFilled());
        assertLegal(set, set.getSlate().SalaryCap);
    }

    @Test
    public void aTeamStackShapesEveryLineupOnTheServerAndOnTheDevice() {
        MainActivity main = paidMain("stack@example.com");
        openOptimizer(main);
        addTeamStack(main);

        // The stack is used first by the server optimizer.
        LineupSet server = optimize(main);
        assertTrue(mServerLog.toString().contains("POST /OptimizeTest -> 200"));
        assertLegal(server, server.getSlate().SalaryCap);
        assertStacked(server);

        // The optimizer is reopened and toggled to the device, and the same stack must shape those
        // lineups as well. The new set's name records the stack.
        openOptimizer(main);
        click(main.getBottomNav().findViewById(R.id.toggle));
        LineupSet device = optimize(main);
        assertEquals("Optimized Set + Team Stack", device.mLineupSetEntity.SetName);
        assertLegal(device, device.getSlate().SalaryCap);
        assertStacked(device);
    }

    // ---- helpers

    /** Taps the first empty builder slot and picks the player in the chooser that opens. */
    private static void addToBuilder(MainActivity main, String name) {
        // Only an empty slot shows the add prompt, so this always fills the first free slot.
        tap(main.findViewById(R.id.rvLineupRows), "Tap to add a player");
        pickInChooser(name);
    }

    private static void pickInChooser(String name) {
        // The chooser is recognized by its "Salary Left:" line.
        Dialog chooser = AppRun.sheetShowing("Salary Left:");
        AppRun.waitFor(name + " in the chooser", () -> AppRun.find(chooser.getWindow().getDecorView(), name) != null);
        View row = AppRun.find(chooser.getWindow().getDecorView(), name);
        // Climbs from the name's text view up to the row that holds the add button.
        while (row.findViewById(R.id.ivAddPlayer) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.ivAddPlayer));
    }

    private static String rowName(RecyclerView rows, int slot) {
        // Reads the player name shown in the given slot's row.
        return ((TextView) rows.getChildAt(slot).findViewById(R.id.tvName)).getText().toString();
    }

    /** Waits for the builder's first slot to show this name and the budget line this amount left. */
    private static void waitForSlot(MainActivity main, String name, String left) {
        RecyclerView builder = main.findViewById(R.id.rvLineupRows);
        AppRun.waitFor(name + " and " + left, () -> name.equals(rowName(builder, 0))
                && left.equals(((TextView) main.findViewById(R.id.tvTotalLeft)).getText().toString()));
    }

    /** The stack finder's stacks: listed, each of this many players of one team. */
    private static StackFinder assertStacks(Dialog sheet, int size) {
        // The sheet's text names the stack size, for example "3-Player".
        assertTrue(text(sheet).contains(size + "-Player"));
        // Reads the period's stack finder as it stands, to check the stacks already generated for
        // the sheet.
        StackFinder finder = PlayerDatabase.getInstance().getSelectedPeriod().getStackFinderViewOnly(null);
        List<TeamStackContainer> stacks = finder.getLastStacksGenerated();
        assertFalse(stacks.isEmpty());
        for (TeamStackContainer stack : stacks) {
            List<SalaryInfo> players = stack.getPlayers();
            assertEquals(size, players.size());
            for (SalaryInfo si : players) {
                // Every player in a stack must share the first player's team.
                assertEquals(players.get(0).getPlayerTeamId(), si.getPlayerTeamId());
            }
        }
        return finder;
    }

    private static String teamOf(View teamRow) {
        return ((TextView) teamRow.findViewById(R.id.tvTeamAbbrev)).getText().toString();
    }

    private static long stacksOf(StackFinder finder, String team) {
        // A stack's team is taken from its first player, which assertStacks shows all its players
        // share.
        return finder.getLastStacksGenerated().stream().filter(s -> s.getPlayers().get(0).getTeamAbbreviation().equals(team)).count();
    }

    /**
     * Signs in, marks the user paid on the server, then starts the app, in that order, so the
     * first load already sees the paid status.
     */
    private MainActivity paidMain(String email) {
        AppRun.signIn(email, "secret1");
        mServer.markUserPaid(email);
        return started();
    }

    private static MainActivity started() {
        MainActivity main = AppRun.startMain();
        // Waits until the player list has laid-out rows, which means the slate has loaded.
        AppRun.waitFor("the player list", () -> {
            RecyclerView list = main.findViewById(R.id.recyclerViewAll);
            return list != null && list.getChildCount() > 0;
        });
        return main;
    }

    private static void openOptimizer(MainActivity main) {
        tap(main.getBottomNav(), "Optimizer");
        AppRun.waitFor("the optimizer", () -> screen(main).contains("Optimize Lineups"));
        // the page tells the activity it is ready a moment after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Presses Optimize Lineups and waits in My Lineups for the new set of 10 it makes. */
    private static LineupSet optimize(MainActivity main) {
        // Taken first so the wait requires a different set object, not the one already on the
        // page.
        LineupSet before = shownSet(main);
        click(main.getBottomNav().findViewById(R.id.tvBottomButton));
        AppRun.waitFor("the lineups", () -> {
            LineupSet set = shownSet(main);
            // Ready only when the new set has stopped generating, has 10 lineups, and the page
            // shows "10 lineups".
            return set != null && set != before && !set.mIsGenerating && set.getLineupsCount() == 10 && screen(main).contains("10 lineups");
        });
        return shownSet(main);
    }

    /** The set My Lineups shows, once that page exists. */
    private static LineupSet shownSet(MainActivity main) {
        MainFragmentInterface page = (MainFragmentInterface) main.getSupportFragmentManager().findFragmentByTag("f3");
        // Null until the My Lineups fragment exists, which lets optimize start before that page
        // was ever opened.
        return page == null ? null : page.getActiveLineupSet();
    }

    /** Makes the default team stack (3 players, QB/TE/WR) in the Stacking sheet and selects it. */
    private static void addTeamStack(MainActivity main) {
        click(main.findViewById(R.id.llStackSelect));
        // The "+ Tap here to create one" link opens Create Team Stack. Backing out of it leaves a
        // new stack whose default positions show as QB, TE, WR.
        tap(AppRun.sheetShowing("Team Stacks").getWindow().getDecorView(), "+ Tap here to create one");
        click(AppRun.sheetShowing("Create Team Stack").findViewById(R.id.ivBackButton));
        Dialog stacks = AppRun.sheetShowing("Positions: QB, TE, WR");
        tap(stacks.getWindow().getDecorView(), "3 Player Stack");
        click(stacks.findViewById(R.id.ivBackButton));
        // "1 Stack Active" on the optimizer page confirms the stack is selected.
        AppRun.waitFor("the stack", () -> screen(main).contains("1 Stack Active"));
    }

    /** Every lineup has three players of one team at QB, TE or WR. */
    private static void assertStacked(LineupSet set) {
        for (Lineup lineup : set.getLineups()) {
            Map<Integer, Integer> perTeam = new HashMap<>();
            for (SalaryInfo si : lineup.getList()) {
                // Only QB, TE and WR players count toward a team's total, so a team with two QBs
                // and a RB does not pass.
                if (Arrays.asList("QB", "TE", "WR").contains(si.getPosition())) {
                    perTeam.merge(si.getPlayerTeamId(), 1, Integer::sum);
                }
            }
            assertTrue(perTeam.values().stream().anyMatch(n -> n >= 3));
        }
    }

    /** Every lineup fills each slot with a player the slot allows, once, within the budget. */
    private static void assertLegal(LineupSet set, int budget) {
        // Slots are checked in order, so slot i must allow the position of the player at index i.
        List<PositionRequirement> slots = set.getSlate().LineupRequirements;
        Set<String> seen = new HashSet<>();
        for (Lineup lineup : set.getLineups()) {
            SalaryInfo[] list = lineup.getList();
            assertEquals(slots.size(), list.length);
            Set<Integer> ids = new HashSet<>();
            int cost = 0;
            for (int i = 0; i < list.length; i++) {
                assertTrue(Arrays.asList(slots.get(i).getPositionList()).contains(list[i].getPosition()));
                // set.add returns false on a repeat, so a player used twice in one lineup fails
                // here.
                assertTrue(ids.add(list[i].getSalaryId()));
                cost += list[i].getSalary();
            }
            // The lineup's own cost must equal the sum of its salaries. For example, 6500 + 7900 +
            // … must match getCost.
            assertEquals(cost, lineup.getCost());
            assertTrue(cost <= budget);
            // The sorted ids form an order-independent key, so two lineups with the same players
            // in different slots count as duplicates.
            assertTrue(seen.add(new TreeSet<>(ids).toString()));
        }
    }

    private static boolean savedLocally(int localId) {
        // Reads the Room table directly, so it sees what was written on the device, not what the
        // page shows.
        for (LineupSetEntity e : SharedApp.getAppDatabase().lineupSetDao().getAll()) {
            if (e.LocalId == localId) {
                return true;
            }
        }
        return false;
    }

    /** The local ids of the sets the server keeps for the signed-in user, asked the app's own way. */
    private static List<Integer> serverSetIds() {
        final List<Integer> ids = new ArrayList<>();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] done = {false};
        // Uses the app's own WebRequests call, so the query goes to the server as the app would
        // send it.
        WebRequests.QueryLineupSets(RuntimeEnvironment.getApplication(), PlayerDatabase.getInstance().getSelectedPeriod(),
                new WebRequests.WebRequestCallback<List<LineupSet>>() {
                    @Override
                    public void onCompleted(List<LineupSet> sets) {
                        for (LineupSet set : sets) {
                            ids.add(set.mLineupSetEntity.LocalId);
                        }
                        done[0] = true;
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        // A failed query fails the test instead of leaving waitFor to time out.
                        throw new AssertionError(ex);
                    }
                });
        AppRun.waitFor("the server's sets", () -> done[0]);
        return ids;
    }

    private static Intent nextStarted() {
        // Peeks first so waiting does not consume the intent; getNextStartedActivity then takes it
        // off the queue.
        AppRun.waitFor("an activity started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Activity activity) {
        return AppRun.visibleText(activity.getWindow().getDecorView());
    }

    private static String text(Dialog dialog) {
        // Returns "" for no dialog, so waits on a dialog that has not opened yet stay false.
        return dialog == null ? "" : AppRun.visibleText(dialog.getWindow().getDecorView());
    }

    /** Waits for a shown view with this text, then clicks it or the nearest parent that takes clicks. */
    private static void tap(View root, String text) {
        AppRun.waitFor(text + " to show", () -> AppRun.find(root, text) != null);
        View view = AppRun.find(root, text);
        // Climbs from the text view to the nearest ancestor with a click listener, since rows
        // often take the click rather than their labels.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** A click, then the moment a user takes before the next one (sheets slide in, pages settle). */
    private static void click(View view) {
        view.performClick();
        // Half a second of looper time after each click lets sheets, animations and posted work
        // finish before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

}

