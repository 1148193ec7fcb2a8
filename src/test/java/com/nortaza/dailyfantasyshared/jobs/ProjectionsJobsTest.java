package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Projections screen's jobs (JOBS.md 7, 24, 27, 28, 29), run from the app's start against the
 * server stand-in as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionsJobsTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // the chosen site is kept by the process-wide AppSpecificBase
        AppSpecificBase.getInstance().setSite(1);
    }

    // ---- support

    static MainActivity start(String email) {
        AppRun.signIn(email, "secret1");
        MainActivity main = AppRun.startMain();
        waitForRow(main, "Ellis Morwick");
        return main;
    }

    static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerViewAll);
    }

    /** The visible row of the player list that shows this name, or null. */
    static View row(MainActivity main, String name) {
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void waitForRow(MainActivity main, String name) {
        AppRun.waitFor("a row for " + name, () -> row(main, name) != null);
    }

    /** The first row's player, as the list shows it. */
    static String firstRow(MainActivity main) {
        return ((TextView) list(main).getChildAt(0).findViewById(R.id.tvName)).getText().toString();
    }

    /** The first visible view whose text is exactly `text`. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest parent that takes the tap. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The newest open sheet or dialog, once it is laid out. */
    static View sheet() {
        AppRun.waitFor("a sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Lets ms of app time pass. */
    static void idle(int ms) {
        int[] steps = {ms / 100};
        AppRun.waitFor("time to pass", () -> steps[0]-- <= 0);
    }

    // ---- jobs

    @Test
    public void projectionsListShowsSalaryAndProjectionAndAnUnpaidUserGetsTheTruncatedList() {
        MainActivity main = start("list@example.com");

        String row = AppRun.visibleText(row(main, "Ellis Morwick"));
        assertTrue(row, row.contains("$6,500") && row.contains("17.20"));
        // the server sends an unpaid user the first 12 of the slate's 24 players
        assertEquals(12, list(main).getAdapter().getItemCount());
    }

    @Test
    public void siteSportPeriodAndSlateChoicesReloadTheListFromTheServer() {
        MainActivity main = start("choice@example.com");

        main.findViewById(R.id.llSportOutline).performClick();
        tap(find(sheet(), "FanDuel"));
        AppRun.waitFor("the site's salaries", () -> AppRun.visibleText(row(main, "Ellis Morwick")).contains("$7,800"));

        main.findViewById(R.id.llOutline).performClick();
        tap(find(sheet(), "Week 2"));
        waitForRow(main, "Ivo Wesmore");

        main.findViewById(R.id.llOutline).performClick();
        tap(find(sheet(), "Late"));
        AppRun.waitFor("the late slate", () -> row(main, "Ellis Morwick") == null);
        assertTrue(AppRun.visibleText(list(main)).contains("DLO @ PNR"));
        assertFalse(AppRun.visibleText(list(main)).contains("MSF @ HBG"));

        main.findViewById(R.id.llSportOutline).performClick();
        tap(find(sheet(), "NBA"));
        waitForRow(main, "Vance Fenbrook");
    }

    @Test
    public void sortModesReorderTheListAndFiltersAndSearchNarrowIt() {
        MainActivity main = start("sort@example.com");

        main.findViewById(R.id.llSortButton).performClick();
        tap(find(sheet(), "Salary"));
        AppRun.waitFor("the salary order", () -> firstRow(main).equals("Soren Barvane"));
        main.findViewById(R.id.llSortButton).performClick();
        tap(find(sheet(), "Projection"));
        AppRun.waitFor("the projection order", () -> firstRow(main).equals("Kellan Wesbrook"));

        main.findViewById(R.id.llFilterButton).performClick();
        View filter = sheet();
        tap(find(filter.findViewById(R.id.itemPos), "QB"));
        AppRun.waitFor("the QBs only", () -> list(main).getAdapter().getItemCount() == 2);
        assertTrue(AppRun.visibleText(filter).contains("Show 2 players"));
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.llSecondSortButton).performClick();
        ((TextView) main.findViewById(R.id.etPlayerName)).setText("kellan");
        AppRun.waitFor("the search result", () -> row(main, "Ellis Morwick") == null);
        waitForRow(main, "Kellan Wesbrook");
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    @Test
    public void aSavedFilterComesBackAfterARestart() {
        MainActivity main = start("saved@example.com");
        tap(find(main.findViewById(R.id.rvPositions), "WR"));
        AppRun.waitFor("the WRs only", () -> row(main, "Ellis Morwick") == null);
        int wideReceivers = list(main).getAdapter().getItemCount();

        // a new start of the app's process: the Application, its database and a new MainActivity
        main.finish();
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity again = AppRun.startMain();
        waitForRow(again, "Soren Barvane");
        idle(1000);
        assertEquals(wideReceivers, list(again).getAdapter().getItemCount());
        assertTrue(row(again, "Ellis Morwick") == null);
    }

    @Test
    public void tappingAPlayerOpensTheDetailsWithTabsAndChart() {
        MainActivity main = start("details@example.com");

        tap(row(main, "Soren Barvane"));
        View details = sheet();
        AppRun.waitFor("the player's history", () -> find(details, "W2") != null);
        String text = AppRun.visibleText(details);
        for (String tab : new String[]{"Info", "Stats", "Matchup", "News", "Props", "Chat"}) {
            assertTrue(tab, text.contains(tab + "\n"));
        }
        // the chart's bars: the two games of the player's history the server sent, with salaries
        assertTrue(text, text.contains("$7.2k\n@MSF\nW1\n") && text.contains("$7.1k\n@HBG\nW2\n"));

        TabLayout tabs = details.findViewById(R.id.mPlayerTabLayout);
        tabs.getTabAt(3).view.performClick();
        AppRun.waitFor("the news tab", () -> AppRun.visibleText(details).contains("Soren Barvane listed as a full participant"));
    }

    @Test
    public void liveScoringListsTheScoredPlayersBestFirst() {
        MainActivity main = start("live@example.com");
        openDrawerItem(main, "Live Scoring");
        assertTrue(AppRun.visibleText(sheet()).contains("not yet available"));
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.llOutline).performClick();
        tap(find(sheet(), "Week 2"));
        waitForRow(main, "Ivo Wesmore");
        openDrawerItem(main, "Live Scoring");
        String live = AppRun.visibleText(sheet());
        assertTrue(live, live.indexOf("Ellis Morwick") < live.indexOf("Vance Ashholt"));
        assertTrue(live, live.contains("Final 26.54 pts") && live.contains("Live 19.21 pts Q3 06:12"));
    }

    /** Taps the side drawer's entry with this title. */
    static void openDrawerItem(MainActivity main, String title) {
        ListView drawer = main.findViewById(R.id.lvLeftDrawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof NavigationItem && title.equals(((NavigationItem) item).title)) {
                drawer.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }
}
