/*
 * Drives the Projections screen of MainActivity under Robolectric the way a user would: signing
 * in, tapping rows, sheets, spinners and the side drawer, then polling the visible text until the
 * expected state shows. Each test gets its own server from setUp, and tearDown stops it; a test
 * that needs a paid account marks the user on that server before or after signing in. The small
 * static helpers find rows among the list's laid-out children and wait for the newest dialog or
 * alert. serverMods reads back, through the app's own GetSalaries request, what the server stored,
 * so an edit is checked both on screen and at the server. Several helpers are non-private, and
 * PropsJobsTest reuses start-up, tap and sheet helpers from here.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.SalaryContainerWithUserProjectionsJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The Projections screen's jobs, run from the app's start against the server stand-in as a user
 * runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionsJobsTest {
    /**
     * Set in setUp before every test and stopped in tearDown; tests call markUserPaid on it to
     * switch the signed-in account to paid.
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

    // ---- support

    public static MainActivity start(String email) {
        // Signing in comes before startMain, so the activity starts with this user already signed
        // in.
        AppRun.signIn(email, "secret1");
        MainActivity main = AppRun.startMain();
        // start returns only once the list shows its first player, so a test can look for rows
        // right away.
        waitForRow(main, "Ellis Morwick");
        return main;
    }

    static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerViewAll);
    }

    /** The visible row of the player list that shows this name, or null. */
    static View row(MainActivity main, String name) {
        RecyclerView list = list(main);
        // Only the laid-out children are searched, so a player scrolled out of view gives null;
        // showRow scrolls the list first for such players.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The match is on text anywhere inside the row, not only its name field.
            if (AppRun.find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text the player's row shows, or "" while there is none. */
    static String rowText(MainActivity main, String name) {
        View row = row(main, name);
        return row != null ? AppRun.visibleText(row) : "";
    }

    public static void waitForRow(MainActivity main, String name) {
        // Polls through AppRun.waitFor until a laid-out row shows the name.
        AppRun.waitFor("a row for " + name, () -> row(main, name) != null);
    }

    /** Scrolls the list to the player and waits for the row. */
    static void showRow(MainActivity main, String name) {
        SalaryRecyclerAdapter adapter = (SalaryRecyclerAdapter) list(main).getAdapter();
        // The loop walks the adapter's items rather than the views, so it also finds players that
        // are not laid out; it does not stop at a match, so with a repeated name the last one is
        // scrolled to.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getName().equals(name)) {
                list(main).scrollToPosition(i);
            }
        }
        // With no matching item nothing scrolls, and the wait only succeeds if the row is already
        // in view.
        waitForRow(main, name);
    }

    /** The first row's player, as the list shows it, or "" while there is none. */
    static String firstRow(MainActivity main) {
        // Child 0 is the first laid-out row, which is the adapter's first item only while the list
        // sits at its top.
        View first = list(main).getChildAt(0);
        return first != null ? ((TextView) first.findViewById(R.id.tvName)).getText().toString() : "";
    }

    /** Taps the view, or the nearest parent that takes the tap. */
    public static void tap(View v) {
        // Precondition: some ancestor up the view tree has a click listener, as rows and sheet
        // items whose text views take no taps themselves do.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The newest open sheet or dialog, once it is laid out. */
    public static View sheet() {
        // The dialog must both exist and be showing, since ShadowDialog keeps the latest dialog
        // even after it was dismissed.
        AppRun.waitFor("a sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Another second of polling lets the sheet's content load and lay out before callers
        // search it.
        idle(1000);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Closes the newest sheet. */
    static void close() {
        close(ShadowDialog.getLatestDialog());
    }

    /** Closes the sheet and lets the app take in that it closed (its dismiss listener is posted). */
    static void close(Dialog sheet) {
        // dismiss only posts the dismiss listener to the main looper.
        sheet.dismiss();
        // Idling the main looper runs that listener now, so the next step sees the app after the
        // close.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root that shows exactly this text, once it shows. */
    static View shown(View root, String text) {
        // Searches once in the wait and again for the result, so the returned view is the one
        // found after the text showed.
        AppRun.waitFor("\"" + text + "\"", () -> AppRun.find(root, text) != null);
        return AppRun.find(root, text);
    }

    /** The newest alert, once it shows with this title. */
    static AlertDialog alert(String title) {
        // String.valueOf turns a missing title into "null", so an untitled alert never matches and
        // the wait goes on.
        AppRun.waitFor("the alert " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Picks an option of a spinner as a user's pick from its list does: the spinner lays out the new
     * selection and then tells its listener once. (Robolectric's setSelection(int) also calls the
     * listener at once, so a listener that resets the spinner would see the pick twice.)
     */
    static void pick(Spinner spinner, int position) {
        spinner.setSelection(position, false);
    }

    /** Lets ms of app time pass. */
    static void idle(int ms) {
        // A one-element array lets the lambda count down; each waitFor check reads the count and
        // then lowers it. For idle(1000) the count starts at 10, so checks see 10, 9, ... 0 and
        // the eleventh check ends the wait; idle(50) gives 0 and ends on the first check.
        int[] steps = {ms / 100};
        AppRun.waitFor("time to pass", () -> steps[0]-- <= 0);
    }

    // ---- jobs

    @Test
    public void projectionsListShowsSalaryAndProjectionAndAnUnpaidUserGetsTheTruncatedList() {
        MainActivity main = start("list@example.com");

        // Both the salary and the projection must show in the same row.
        AppRun.waitFor("the salary and projection", () -> rowText(main, "Ellis Morwick").contains("$6,500")
                && rowText(main, "Ellis Morwick").contains("17.20"));
        // the server sends an unpaid user the first 12 of the slate's 24 players
        AppRun.waitFor("12 players", () -> list(main).getAdapter().getItemCount() == 12);
        // the promo banners come after the rows, and the list stays at its first player
        AppRun.waitFor("the banners", () -> main.findViewById(R.id.flBanners).getVisibility() == View.VISIBLE);
        // After a second more, the first row is still the first player, so the banners loaded
        // without scrolling the list.
        idle(1000);
        assertEquals("Ellis Morwick", firstRow(main));
    }

    @Test
    public void aPaidUserGetsTheWholeListAndLiveScoresFromTheFastUpdates() {
        AppRun.signIn("paid@example.com", "secret1");
        // Marked paid after sign-in but before startMain, so the first list load already gets all
        // 24 players.
        mServer.markUserPaid("paid@example.com");
        MainActivity main = AppRun.startMain();
        AppRun.waitFor("24 players", () -> list(main).getAdapter().getItemCount() == 24);

        // llOutline opens the period sheet, where Week 2 is picked.
        main.findViewById(R.id.llOutline).performClick();
        tap(shown(sheet(), "Week 2"));
        AppRun.waitFor("the live score", () -> rowText(main, "Ivo Wesmore").contains("Live 18.22 pts Q3 06:12"));
        // away and back: the updates start again for the period on screen, 4 s after the return
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // A score different from the first one shows that a new update arrived after the resume.
        AppRun.waitFor("the fast update", () -> rowText(main, "Ivo Wesmore").contains("Live 24.02 pts Q4 02:10"));
    }

    @Test
    public void siteSportPeriodAndSlateChoicesReloadTheListFromTheServer() {
        MainActivity main = start("choice@example.com");

        // llSportOutline opens the site and sport sheet; picking the other site reloads the list
        // with that site's salary.
        main.findViewById(R.id.llSportOutline).performClick();
        tap(shown(sheet(), "FanDuel"));
        AppRun.waitFor("the site's salaries", () -> rowText(main, "Ellis Morwick").contains("$7,800"));

        main.findViewById(R.id.llOutline).performClick();
        // Week 2's list holds a player that the first period does not show.
        tap(shown(sheet(), "Week 2"));
        waitForRow(main, "Ivo Wesmore");

        main.findViewById(R.id.llOutline).performClick();
        tap(shown(sheet(), "Late"));
        // Late slate: the first period's first player is gone, and only one of the two games still
        // shows.
        AppRun.waitFor("the late slate", () -> row(main, "Ellis Morwick") == null
                && AppRun.visibleText(list(main)).contains("DLO @ PNR") && !AppRun.visibleText(list(main)).contains("MSF @ HBG"));

        main.findViewById(R.id.llSportOutline).performClick();
        // Switching the sport reloads the list with that sport's players.
        tap(shown(sheet(), "NBA"));
        waitForRow(main, "Vance Fenbrook");
    }

    @Test
    public void sortModesReorderTheListAndFiltersAndSearchNarrowIt() {
        MainActivity main = start("sort@example.com");

        main.findViewById(R.id.llSortButton).performClick();
        // Each sort is picked from a fresh open of the sort sheet, and each mode is checked by the
        // first row's name.
        tap(shown(sheet(), "Salary"));
        AppRun.waitFor("the salary order", () -> firstRow(main).equals("Soren Barvane"));
        main.findViewById(R.id.llSortButton).performClick();
        tap(shown(sheet(), "Projection"));
        AppRun.waitFor("the projection order", () -> firstRow(main).equals("Kellan Wesbrook"));
        // these two modes ask the server for the period's salary changes and site comparison
        main.findViewById(R.id.llSortButton).performClick();
        tap(shown(sheet(), "Salary Changes"));
        AppRun.waitFor("the salary change order", () -> rowText(main, "Ellis Morwick").contains("Salary +300")
                && firstRow(main).equals("Ellis Morwick"));
        main.findViewById(R.id.llSortButton).performClick();
        tap(shown(sheet(), "Salary Comp"));
        AppRun.waitFor("the site comparison", () -> rowText(main, "Ellis Morwick").contains("vs FD +4.5"));

        main.findViewById(R.id.llFilterButton).performClick();
        View filter = sheet();
        // QB is searched only inside the filter sheet's itemPos row, so the tap cannot land on
        // another view with the same text.
        tap(shown(filter.findViewById(R.id.itemPos), "QB"));
        // The list narrows while the sheet stays open, and the sheet's own button counts the same
        // 2 players.
        AppRun.waitFor("the QBs only", () -> list(main).getAdapter().getItemCount() == 2
                && AppRun.visibleText(filter).contains("Show 2 players"));
        close();

        // llSecondSortButton comes before setting the search text, which the search field needs to
        // act on.
        main.findViewById(R.id.llSecondSortButton).performClick();
        ((TextView) main.findViewById(R.id.etPlayerName)).setText("kellan");
        AppRun.waitFor("the search result", () -> row(main, "Ellis Morwick") == null
                && row(main, "Kellan Wesbrook") != null && list(main).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSavedFilterComesBackAfterARestart() {
        MainActivity main = start("saved@example.com");
        // WR is tapped in the list's rvPositions row; the resulting count is kept to compare after
        // the restart.
        tap(shown(main.findViewById(R.id.rvPositions), "WR"));
        AppRun.waitFor("the WRs only", () -> row(main, "Ellis Morwick") == null);
        int wideReceivers = list(main).getAdapter().getItemCount();

        // a new start of the app's process: the Application, its database and a new MainActivity
        main.finish();
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity again = AppRun.startMain();
        // After the restart the filter must give the same count, with a WR present and a non-WR
        // still absent.
        AppRun.waitFor("the saved filter", () -> row(again, "Soren Barvane") != null && row(again, "Ellis Morwick") == null
                && list(again).getAdapter().getItemCount() == wideReceivers);
    }

    @Test
    public void tappingAPlayerOpensTheDetailsWithTabsAndChart() {
        MainActivity main = start("details@example.com");

        waitForRow(main, "Soren Barvane");
        // The row is already laid out, so it can be tapped without showRow.
        tap(row(main, "Soren Barvane"));
        View details = sheet();
        // the chart's bars: the two games of the player's history the server sent, with salaries
        AppRun.waitFor("the player's history", () -> AppRun.visibleText(details).contains("$7.2k\n@MSF\nW1\n")
                && AppRun.visibleText(details).contains("$7.1k\n@HBG\nW2\n"));
        String text = AppRun.visibleText(details);
        // Each tab label must be followed by a newline; the assert message names any tab that is
        // missing.
        for (String tab : new String[]{"Info", "Stats", "Matchup", "News", "Props", "Chat"}) {
            assertTrue(tab, text.contains(tab + "\n"));
        }

        TabLayout tabs = details.findViewById(R.id.mPlayerTabLayout);
        // Index 3 is the fourth tab, News in the order listed above.
        tabs.getTabAt(3).view.performClick();
        AppRun.waitFor("the news tab", () -> AppRun.visibleText(details).contains("Soren Barvane listed as a full participant"));
    }

    @Test
    public void liveScoringListsTheScoredPlayersBestFirst() {
        MainActivity main = start("live@example.com");
        // Live Scoring is opened first in the starting period, where it only shows a notice, and
        // that notice is closed before the period changes.
        openDrawerItem(main, "Live Scoring");
        View notice = sheet();
        AppRun.waitFor("the notice", () -> AppRun.visibleText(notice).contains("not yet available"));
        close();

        main.findViewById(R.id.llOutline).performClick();
        tap(shown(sheet(), "Week 2"));
        waitForRow(main, "Ivo Wesmore");
        // Reopened after switching to Week 2, Live Scoring lists scored players.
        openDrawerItem(main, "Live Scoring");
        View live = sheet();
        AppRun.waitFor("the scores", () -> AppRun.visibleText(live).contains("Final 26.54 pts")
                && AppRun.visibleText(live).contains("Live 19.21 pts Q3 06:12"));
        String text = AppRun.visibleText(live);
        // Best first is checked by where the two names appear in the sheet's text.
        assertTrue(text, text.indexOf("Ellis Morwick") < text.indexOf("Vance Ashholt"));
    }

    /** Taps the side drawer's entry with this title. */
    static void openDrawerItem(MainActivity main, String title) {
        // The drawer's adapter items are searched, not its views, so an entry off screen is still
        // found.
        ListView drawer = main.findViewById(R.id.lvLeftDrawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof NavigationItem && title.equals(((NavigationItem) item).title)) {
                // performItemClick takes a null view here and passes the position as both position
                // and id.
                drawer.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no NavigationItem has the title, so a misspelt entry fails at once.
        throw new AssertionError("no drawer entry " + title);
    }

    @Test
    public void editedProjectionsAreSentKeptAfterAReloadAndClearedAndAPaidUsersLikeAndExcludeStick() {
        AppRun.signIn("edit@example.com", "secret1");
        // Paid, because the Like and Exclude later in this test are paid-only.
        mServer.markUserPaid("edit@example.com");
        MainActivity main = AppRun.startMain();
        waitForRow(main, "Ellis Morwick");
        tap(row(main, "Ellis Morwick"));
        View details = sheet();
        // buttonOption4's right step raises the projection, and buttonOption3's left step lowers
        // the max exposure from 100 to 75.
        details.findViewById(R.id.buttonOption4).findViewById(R.id.llRightInc).performClick();
        details.findViewById(R.id.buttonOption3).findViewById(R.id.llLeftInc).performClick();
        // 2% of 17.20 is below the least step, 0.50
        AppRun.waitFor("the edited values", () -> AppRun.visibleText(details).contains("17.70\nProjection")
                && AppRun.visibleText(details).contains("75%\nMax Exposure"));
        // The row marks an edited projection with an asterisk after the value.
        AppRun.waitFor("the marked projection", () -> rowText(main, "Ellis Morwick").contains("17.70*"));
        AppRun.waitFor("the edits to reach the server", () -> serverMods().contains("\"MaxExp\":75"));

        // The sheet is closed before the restart so the edit has been taken in by the app.
        close();
        main.finish();
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity again = AppRun.startMain();
        AppRun.waitFor("the edit after the reload", () -> rowText(again, "Ellis Morwick").contains("17.70*"));
        tap(row(again, "Ellis Morwick"));
        View kept = sheet();
        AppRun.waitFor("the kept exposure", () -> AppRun.visibleText(kept).contains("75%\nMax Exposure"));
        close();

        // an edit in this session through the sheet's Adjust, then Clear Projections right after it
        waitForRow(again, "Kellan Wesbrook");
        tap(row(again, "Kellan Wesbrook"));
        // The player sheet is kept so it can be closed after the Adjust sheet has opened on top of
        // it.
        Dialog kellan = ShadowDialog.getLatestDialog();
        // Option 2 of the player sheet opens Adjust.
        pick(sheet().findViewById(R.id.spinnerOptions), 2);
        // Waits until the latest dialog is the Adjust sheet, so sheet() does not return the player
        // sheet.
        AppRun.waitFor("the adjust sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.etProjection) != null);
        View adjust = sheet();
        ((TextView) adjust.findViewById(R.id.etProjection)).setText("23.4");
        adjust.findViewById(R.id.tvSave).performClick();
        close(kellan);
        AppRun.waitFor("the adjusted projection", () -> rowText(again, "Kellan Wesbrook").contains("23.40*"));
        // The server must hold the typed value together with "Flags":1 for the adjusted player.
        AppRun.waitFor("the adjustment to reach the server", () -> serverMods().contains("\"ProjLock\":23.4,\"Flags\":1"));
        // Option 0 of the main spinner asks, through this alert, to reset the projections.
        pick(again.findViewById(R.id.spinnerOptions), 0);
        alert("Reset Projections?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Plain values wrapped in newlines and no asterisk anywhere in the list show that both
        // rows fell back to the site's projections.
        AppRun.waitFor("the site's projections in the rows", () -> rowText(again, "Ellis Morwick").contains("\n17.20\n")
                && rowText(again, "Kellan Wesbrook").contains("\n18.69\n2.63x") && !AppRun.visibleText(list(again)).contains("*"));
        AppRun.waitFor("the cleared projections on the server", () -> !serverMods().contains("\"Flags\":1"));
        tap(row(again, "Ellis Morwick"));
        View cleared = sheet();
        AppRun.waitFor("the cleared projection in the sheet", () -> AppRun.visibleText(cleared).contains("17.20\nProjection"));
        close();

        // a paid user's Like and Exclude from the player sheet's options
        showRow(again, "Ulric Torbrook");
        tap(row(again, "Ulric Torbrook"));
        // Option 0 of a paid user's player sheet is Like, shown as a visible like icon with a
        // color filter.
        pick(sheet().findViewById(R.id.spinnerOptions), 0);
        AppRun.waitFor("the liked row", () -> row(again, "Ulric Torbrook") != null
                && row(again, "Ulric Torbrook").findViewById(R.id.llLikeContent).getVisibility() == View.VISIBLE
                && ((ImageView) row(again, "Ulric Torbrook").findViewById(R.id.ivLikeContent)).getColorFilter() != null);
        close();
        showRow(again, "Delta Owls");
        tap(row(again, "Delta Owls"));
        // Option 1 is Exclude, which dims the row to half alpha.
        pick(sheet().findViewById(R.id.spinnerOptions), 1);
        AppRun.waitFor("the dimmed row", () -> row(again, "Delta Owls") != null && row(again, "Delta Owls").getAlpha() == 0.5f);
        close();
        // The server stores the Like as "Loved":1 and the Exclude as "Loved":2 under each player's
        // salary id.
        AppRun.waitFor("the Like and Exclude on the server", () -> serverHolds(10010, "\"Loved\":1")
                && serverHolds(10018, "\"Loved\":2"));

        // Clear Likes/Exclusions puts both rows back
        pick(again.findViewById(R.id.spinnerOptions), 1);
        // Confirming this alert clears both picks; the checks then expect full alpha, no color
        // filter and "Loved":0 on the server.
        alert("Clear Love/Hate?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("the row without the Exclude", () -> row(again, "Delta Owls") != null
                && row(again, "Delta Owls").getAlpha() == 1f);
        showRow(again, "Ulric Torbrook");
        AppRun.waitFor("the row without the Like", () -> row(again, "Ulric Torbrook") != null
                && ((ImageView) row(again, "Ulric Torbrook").findViewById(R.id.ivLikeContent)).getColorFilter() == null);
        AppRun.waitFor("the cleared picks on the server", () -> serverHolds(10010, "\"Loved\":0")
                && serverHolds(10018, "\"Loved\":0"));
    }

    @Test
    public void likeAndExcludeStayClosedForAnUnpaidUser() {
        MainActivity main = start("gate@example.com");
        tap(row(main, "Ellis Morwick"));
        View details = sheet();
        Spinner more = details.findViewById(R.id.spinnerOptions);
        // Options 0 and 1 are both refused; resetting the shadow's toasts first makes each wait
        // need a new toast.
        for (int option = 0; option < 2; option++) {
            ShadowToast.reset();
            pick(more, option);
            AppRun.waitFor("the premium toast", () -> AppRun.toast().contains("premium member"));
        }
        // a projection edit, which an unpaid user may make, is sent with every other change of the period
        details.findViewById(R.id.buttonOption4).findViewById(R.id.llRightInc).performClick();
        close();
        // The unpaid user's edit still reaches the server.
        AppRun.waitFor("the edit to reach the server", () -> serverMods().contains("\"ProjLock\":17.7"));
        // The refused picks left that player's stored Like and exposure at "Loved":0 and
        // "MaxExp":100.
        assertTrue(serverMods(), serverHolds(10001, "\"Loved\":0") && serverHolds(10001, "\"MaxExp\":100"));
        AppRun.waitFor("the row", () -> row(main, "Ellis Morwick") != null && row(main, "Ellis Morwick").getAlpha() == 1f);
    }

    @Test
    public void aProjectionEditWhoseSaveFailedIsSentWithTheNextEdit() throws Exception {
        MainActivity main = start("retry@example.com");
        // the server fails every call while the first edit is saved
        AppRun.whileServerFails("/api/UpdateCustomProjections", () -> {
            tap(row(main, "Ellis Morwick"));
            sheet().findViewById(R.id.buttonOption4).findViewById(R.id.llRightInc).performClick();
            close();
        });
        // Five polls of app time let the failed save finish before the second edit.
        idle(500);

        // the next edit's save sends the first one too
        tap(row(main, "Kellan Wesbrook"));
        sheet().findViewById(R.id.buttonOption3).findViewById(R.id.llLeftInc).performClick();
        close();
        // Waiting for the second edit first; the first edit must then also be on the server.
        AppRun.waitFor("the second edit to reach the server", () -> serverHolds(10007, "\"MaxExp\":75"));
        assertTrue(serverMods(), serverHolds(10001, "\"ProjLock\":17.7"));
    }

    @Test
    public void projectionsImportedFromTheClipboardChangeTheMatchingPlayersAndReportTheRest() {
        MainActivity main = start("paste@example.com");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // A header line and three tab-separated rows, one of them with a name no player has, which
        // gives 2 uploads and 1 error.
        clipboard.setPrimaryClip(ClipData.newPlainText("projections",
                "Name\tProjected\nEllis Morwick\t20.5\nKellan Wesbrook\t11.125\nNobody Known\t9\n"));
        // Option 2 of the main spinner opens the import sheet.
        pick(main.findViewById(R.id.spinnerOptions), 2);
        View importSheet = sheet();
        importSheet.findViewById(R.id.tvPaste).performClick();
        // Waits until the pasted rows show, the unmatched line included, before saving.
        shown(importSheet, "Nobody Known");
        importSheet.findViewById(R.id.tvSave).performClick();
        AlertDialog report = alert("Upload Complete");
        assertTrue(shadowOf(report).getMessage().toString().startsWith("Successful Uploads: 2\nError Count: 1"));
        // the user asks to see the line that matched no player
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the report is confirmed, the sheet's list keeps only the line that matched no
        // player.
        RecyclerView imported = importSheet.findViewById(R.id.recyclerImported);
        AppRun.waitFor("the line that matched no player", () -> imported.getAdapter().getItemCount() == 1
                && AppRun.visibleText(importSheet).contains("Nobody Known"));
        AppRun.waitFor("the imported projection", () -> rowText(main, "Ellis Morwick").contains("20.50*"));
        AppRun.waitFor("the import to reach the server", () -> serverMods().contains("\"ProjLock\":20.5"));
        // the sheet shows 11.13, but the value sent is the one pasted
        assertTrue(serverMods(), serverHolds(10007, "\"ProjLock\":11.125"));
    }

    @Test
    public void projectionsImportedFromACsvFileChangeTheMatchingPlayersAndReportTheRest() throws Exception {
        MainActivity main = start("csv@example.com");
        pick(main.findViewById(R.id.spinnerOptions), 2);
        View importSheet = sheet();
        // The CSV has the same three kinds of rows as the paste, with the known players in another
        // order.
        pickFile(main, importSheet, "Name,Projected\nKellan Wesbrook,22.25\nNobody Known,9\nEllis Morwick,20\n");
        shown(importSheet, "Reading From: projections.csv");
        // the user types 21 over Ellis Morwick's 20.00, one key at a time
        EditText field = ((View) shown(importSheet, "Ellis Morwick").getParent()).findViewById(R.id.etProjection);
        field.requestFocus();
        // With all the text selected, the first key replaces 20.00 and the second appends.
        field.selectAll();
        for (String key : new String[]{"2", "1"}) {
            // Keys go through the focused view's input connection, as a keyboard sends them; 300
            // ms between keys is three polls of app time.
            importSheet.findFocus().onCreateInputConnection(new EditorInfo()).commitText(key, 1);
            idle(300);
        }
        assertEquals("21", field.getText().toString());
        importSheet.findViewById(R.id.tvSave).performClick();
        String report = shadowOf(alert("Upload Complete")).getMessage().toString();
        assertTrue(report, report.startsWith("Successful Uploads: 2\nError Count: 1"));
        AppRun.waitFor("the imported projection", () -> rowText(main, "Kellan Wesbrook").contains("22.25*"));
        AppRun.waitFor("the import to reach the server", () -> serverMods().contains("\"ProjLock\":22.25"));
        // The typed 21 is stored and read back as 21.0.
        assertTrue(serverMods(), serverHolds(10001, "\"ProjLock\":21.0"));
    }

    /** Taps the import sheet's file button and picks a file with this text in the file chooser. */
    static void pickFile(MainActivity main, View importSheet, String text) throws Exception {
        // The file is written into the app's cache dir, so the Uri handed back below can be read
        // by the app.
        File csv = new File(main.getCacheDir(), "projections.csv");
        Files.writeString(csv.toPath(), text);
        importSheet.findViewById(R.id.tvFileImport).performClick();
        // The file button must start an ACTION_OPEN_DOCUMENT picker for a result; the shadow then
        // hands back the file's Uri as a picked document.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
    }

    /** Whether the server keeps this field's value (such as "Loved":1) for the player of this salary. */
    static boolean serverHolds(int salaryId, String value) {
        // (?s) lets the dots cross newlines, and [^}]* keeps the match inside the same JSON object
        // as the id. The commas after the id and after the value stop partial numbers:
        // serverHolds(1000, ...) cannot match id 10001, and "ProjLock":17.7 cannot match 17.75.
        // The value must be followed by another field in the same object.
        return serverMods().matches("(?s).*\"PlayerSalaryId\":" + salaryId + ",[^}]*" + value + ",.*");
    }

    /** The custom projections the server keeps for the signed-in user in the selected period. */
    static String serverMods() {
        // A one-element array lets the callback hand back its result; null means no answer yet.
        String[] mods = {null};
        // The period is the one selected in the app's PlayerDatabase, so the read follows the
        // period the screen has on.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        WebRequests.GetSalaries(RuntimeEnvironment.getApplication(), period.getID(), period.getSport(),
                new WebRequests.WebRequestCallback<SalaryContainerWithUserProjectionsJson>() {
                    @Override
                    public void onCompleted(SalaryContainerWithUserProjectionsJson result) {
                        // The mods are turned into JSON text so the tests can search it with
                        // contains and regex.
                        mods[0] = new Gson().toJson(result.getMods());
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        // On failure the exception text is returned, and the field checks on it
                        // then fail.
                        mods[0] = ex.toString();
                    }
                });
        // Polls until either callback has run.
        AppRun.waitFor("the server's answer", () -> mods[0] != null);
        return mods[0];
    }
}
