/*
 * Robolectric tests of the Props page reached from MainActivity's bottom nav: listing, sorting,
 * filtering and searching the period's props, and picking a prop by swiping its row. A swipe is
 * built from raw touch events on the list, and serverPicks reads back, through the app's own
 * GetMyPropBets request, what the server stored, so each pick is checked both on screen and at the
 * server. setUp starts a server and signs the same user in before each test; a test that needs a
 * paid account marks it on that server before starting the activity. Navigation into the period
 * and stat-filter sheets reuses helpers of ProjectionsJobsTest and SheetsJobsTest. One test needs
 * no UI and parses a modified data file with the app's own Gson to check the history chart's
 * order.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.activities.PropBetFragment;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetContainerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropWagerChartDataItemJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Props: the Props page from the bottom nav lists the period's props, sorts and filters
 * them, and a pick (a swipe on a row) goes to the server through UpdatePropBet and comes back in
 * My Picks after a restart. Swiping a pick stays a paid-only action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)    // the sheets' Material shapes are slow to lay out in the legacy mode
public class PropsJobsTest {
    /**
     * Every test signs in this one account, and the paid tests mark this same address.
     */
    private static final String EMAIL = "props@example.com";
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
        // Signed in here, so each test's startMain runs for this user; a test that calls
        // markUserPaid does so before starting the activity.
        AppRun.signIn(EMAIL, "secret1");
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    @Test
    public void pickIsSentAndShowsInMyPicksAfterRestart() {
        mServer.markUserPaid(EMAIL);
        MainActivity main = openProps(AppRun.startMain());
        RecyclerView list = propList(main);
        // The list's first item is the header with the count, so the first prop sits at adapter
        // position 1.
        assertTrue(AppRun.visibleText(list).contains("18 Props"));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Name and line are kept to find the same prop later in My Picks.
        String player = text(row, R.id.tvName), line = text(row, R.id.tvLine);

        // A swipe to the right picks Over.
        swipe(list, row, true);
        AppRun.waitFor("the pick on the server", () -> serverPicks().size() == 1);
        assertEquals(SportPropWagerResultEnum.Over, serverPicks().get(0).getUserSelection());

        // a new start of the app: only the server knows the pick now
        main.finish();
        PlayerDatabase.Create(RuntimeEnvironment.getApplication());
        MainActivity again = openProps(AppRun.startMain());
        // My Picks shows the count after a bullet, read from the server after the restart.
        AppRun.waitFor("My Picks to count the pick", () -> AppRun.visibleText(again.getBottomNav()).contains("My Picks \u2022 1"));
        again.getBottomNav().findViewById(R.id.llRightButton).performClick();
        AppRun.waitFor("the My Picks sheet", () -> ShadowDialog.getLatestDialog() != null && AppRun.visibleText(latestDialog()).contains(player));
        String picks = AppRun.visibleText(latestDialog());
        // The sheet shows the prop's line, the pick and the vote counts for that prop.
        assertTrue(picks, picks.contains("1 Prop\n") && picks.contains(line) && picks.contains("\nOver\n1 Over / 0 Under"));
    }

    @Test
    public void sortAndFiltersNarrowAndOrderTheList() {
        MainActivity main = openProps(AppRun.startMain());
        RecyclerView list = propList(main);
        // O/U Line first: the highest line, ties by the higher id
        assertEquals("Ivo Wesmore", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvName));

        main.getBottomNav().findViewById(R.id.llSortButton).performClick();
        RecyclerView sorters = latestDialog().findViewById(R.id.recyclerSorters);
        AppRun.waitFor("the sort sheet", () -> sorters.getChildCount() > 1);
        // clickRowWithText matches the start of each row's text, so only the label's beginning is
        // needed.
        clickRowWithText(sorters, "Stat Projected");
        // Ellis Morwick's North Book prop has the highest projection (278.4)
        AppRun.waitFor("the sort by projection", () -> AppRun.visibleText(main.getBottomNav()).contains("Stat Projected")
                && list.findViewHolderForAdapterPosition(1) != null && text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvName).equals("Ellis Morwick"));
        assertEquals("Line 245.5 Passing Yards", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvLine));

        clickRowWithText(main.getBottomNav().findViewById(R.id.rvCategories), "Rushing Yards (7)");
        AppRun.waitFor("the rushing props", () -> AppRun.visibleText(list).startsWith("6 Props"));
        String rushing = AppRun.visibleText(list);
        // Each prop shows "Line" followed by a value and its stat, so splitting on both gives
        // equal piece counts only when every line is a rushing line: 6 props give 7 pieces each
        // way.
        assertEquals(rushing, rushing.split("\nLine ").length, rushing.split(" Rushing Yards\n").length);

        main.getBottomNav().findViewById(R.id.llTopRightButton).performClick();
        RecyclerView games = latestDialog().findViewById(R.id.recyclerViewGames);
        AppRun.waitFor("the games sheet", () -> games.getChildCount() == 2);
        games.getChildAt(0).performClick();    // leaves out MSF @ HBG
        AppRun.waitFor("one game's props", () -> AppRun.visibleText(list).startsWith("2 Props"));
        // Both remaining props belong to the same player.
        assertTrue(AppRun.visibleText(list).matches("(?s)2 Props\nVance Fenwick.*Vance Fenwick.*"));
        // The games sheet is dismissed before searching, so the search field is not hidden behind
        // it.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) main.getBottomNav().findViewById(R.id.etPlayerName)).setText("fenw");
        // The search matches part of a name without regard to case.
        AppRun.waitFor("the name search", () -> AppRun.visibleText(main.getBottomNav()).contains("Currently viewing 2 of 20 props."));
        ((EditText) main.getBottomNav().findViewById(R.id.etPlayerName)).setText("morwick");
        AppRun.waitFor("no props left", () -> AppRun.visibleText(list).equals("0 Props\n"));
        // The summary lists all filters still in force, with the search text upper-cased.
        assertTrue(AppRun.visibleText(main.getBottomNav()).contains("Rushing Yards, Locked Props Hidden, Completed Props Hidden, MORWICK"));
    }

    @Test
    public void unpaidUserCannotSwipeAPick() {
        MainActivity main = openProps(AppRun.startMain());
        RecyclerView list = propList(main);
        // The user is not marked paid, so the swipe must be refused.
        swipe(list, list.findViewHolderForAdapterPosition(1).itemView, true);
        // pause counts uptime, so this gives a swipe that went through ten times its usual time to
        // show.
        pause(1000);    // a swipe that goes through shows its pick within 100 ms
        assertEquals("", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvPick));
        // My Picks shows no count bullet.
        assertTrue(AppRun.visibleText(main.getBottomNav()).contains("My Picks\n"));
        assertEquals(0, serverPicks().size());
    }

    @Test
    public void swipingTheOtherWaySwitchesThePickAndAgainTakesItBack() throws Exception {
        mServer.markUserPaid(EMAIL);
        MainActivity main = openProps(AppRun.startMain());
        RecyclerView list = propList(main);
        // The counts shown are the server's plus this device's votes not yet saved; the watch's
        // prop reload, 4 s after the start, would drop the latter before the save goes out.
        PlayerDatabase.getInstance().endWatch();
        // Lets the app settle with the watch ended before the first swipe.
        AppRun.waitForIdle();

        swipe(list, list.findViewHolderForAdapterPosition(1).itemView, true);
        AppRun.waitFor("the over", () -> text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvPick).equals("Over"));
        // The counts include this device's pick before it is saved.
        assertEquals("1 Over / 0 Under", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvCounts));
        swipe(list, list.findViewHolderForAdapterPosition(1).itemView, false);
        AppRun.waitFor("the under", () -> text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvPick).equals("Under"));
        assertEquals("0 Over / 1 Under", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvCounts));
        // the two swipes go out as one save
        AppRun.waitFor("the under on the server", () -> serverPicks().size() == 1);
        assertEquals(SportPropWagerResultEnum.Under, serverPicks().get(0).getUserSelection());

        // A second left swipe on an Under pick takes the pick back, in the view and on the server.
        swipe(list, list.findViewHolderForAdapterPosition(1).itemView, false);
        AppRun.waitFor("the pick taken back", () -> text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvPick).isEmpty());
        AppRun.waitFor("the pick taken back on the server", () -> serverPicks().isEmpty());
    }

    @Test
    public void lockedAndSettledPropsShowWhenAskedAndMyPicksCountsResults() {
        mServer.markUserPaid(EMAIL);
        // a pick made before the game; the prop has since been settled (Over, 71.0 on 58.5)
        SportPropUserPick pick = new SportPropUserPick();
        pick.mSportPropWagerId = 100020;
        pick.mPeriodId = 1101;
        pick.mUserSelection = SportPropWagerResultEnum.Over;
        final boolean[] sent = new boolean[1];
        WebRequests.UpdatePropBet(RuntimeEnvironment.getApplication(), SportType.Football, pick,
                new WebRequests.WebRequestCallback<List<SportPropUserPick>>() {
                    @Override
                    public void onCompleted(List<SportPropUserPick> result) {
                        sent[0] = true;
                    }

                    @Override
                    public void onFailed(Exception ex) {
                    }
                });
        AppRun.waitFor("the earlier pick", () -> sent[0]);

        MainActivity main = openProps(AppRun.startMain());
        RecyclerView list = propList(main);
        assertTrue(AppRun.visibleText(list).startsWith("18 Props"));
        main.getBottomNav().findViewById(R.id.llFilterButton).performClick();
        // Both toggles are pressed on this sheet, and the count rises from 18 to 20.
        View filters = latestDialog();
        AppRun.waitFor("the filter sheet", () -> AppRun.visibleText(filters).contains("Show Locked Props"));
        // itemInjured and itemAdjOnly are the two toggles that bring the locked and settled props
        // into the list.
        filters.findViewById(R.id.itemInjured).findViewById(R.id.toggle).performClick();
        filters.findViewById(R.id.itemAdjOnly).findViewById(R.id.toggle).performClick();
        AppRun.waitFor("the locked and settled props", () -> AppRun.visibleText(list).startsWith("20 Props"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) main.getBottomNav().findViewById(R.id.etPlayerName)).setText("torford");
        AppRun.waitFor("the locked prop", () -> AppRun.visibleText(list).startsWith("1 Prop\nLorne Torford"));
        // A locked prop shows Locked where a pick would show.
        assertEquals("Locked", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvPick));

        main.getBottomNav().findViewById(R.id.llRightButton).performClick();
        AppRun.waitFor("the My Picks sheet", () -> AppRun.visibleText(latestDialog()).contains("Dario Wesford"));
        String picks = AppRun.visibleText(latestDialog());
        // My Picks counts the settled pick as a win and shows the result line with its final
        // value.
        assertTrue(picks, picks.contains("1 Prop\nPick Results: 1 Wins\nFinal: 1 Over\n"));
        assertTrue(picks, picks.contains("\nWON 71.0 - Over Won\n"));
    }

    @Test
    public void aPeriodWithoutPropsSaysSo() {
        MainActivity main = AppRun.startMain();
        // The activity opens on Projections, so ProjectionsJobsTest's helpers move to Week 2
        // before opening Props.
        ProjectionsJobsTest.waitForRow(main, "Ellis Morwick");
        // Week 2 has salaries but the server has no props for it
        main.findViewById(R.id.llOutline).performClick();
        ProjectionsJobsTest.tap(ProjectionsJobsTest.shown(ProjectionsJobsTest.sheet(), "Week 2"));
        ProjectionsJobsTest.waitForRow(main, "Ivo Wesmore");
        // llCat2 is the bottom nav's Props button, pressed here without openProps, which would
        // wait for a prop row that never comes.
        main.getBottomNav().findViewById(R.id.llCat2).performClick();
        AppRun.waitFor("the no props notice", () -> AppRun.visibleText(main.getBottomNav())
                .contains("There is no prop data available for this period."));
        // Only the header with its zero count is in the list.
        assertEquals("0 Props\n", AppRun.visibleText(propList(main)));
    }

    @Test
    public void resettingTheFiltersAlsoDropsAPropStatFilter() {
        MainActivity main = AppRun.startMain();
        ProjectionsJobsTest.waitForRow(main, "Ellis Morwick");
        // a stat filter saved from the Projections filters (Implied Pts up to 23.50) ...
        main.findViewById(R.id.llFilterButton).performClick();
        // A stat filter is made and saved from the Projections filter sheet, then all sheets are
        // closed.
        SheetsJobsTest.sheetWith("Advanced Stat Filter").findViewById(R.id.itemCustom).performClick();
        SheetsJobsTest.sheetWith("Create New Stat Filter").findViewById(R.id.llSelection).performClick();
        ProjectionsJobsTest.tap(AppRun.find(SheetsJobsTest.sheetWith("Save Stat Filter"), "Save Stat Filter"));
        AppRun.waitFor("the saved filter", () -> AppRun.visibleText(SheetsJobsTest.sheetWith("Create New Stat Filter")).contains("Filter 1\n"));
        AppRun.dismissSheets();

        // ... turned on for the props
        openProps(main);
        main.getBottomNav().findViewById(R.id.llFilterButton).performClick();
        SheetsJobsTest.sheetWith("Advanced Stat Filter").findViewById(R.id.itemCustom).performClick();
        // The text view's parent's parent is the saved filter's row, which holds its llSelection
        // toggle.
        View row = (View) AppRun.find(SheetsJobsTest.sheetWith("Filter 1\n"), "Filter 1").getParent().getParent();
        row.findViewById(R.id.llSelection).performClick();
        AppRun.waitFor("the stat filter on the props", () -> AppRun.visibleText(main.getBottomNav())
                .contains("Completed Props Hidden, 1 Stat filter\nCurrently viewing 14 of 20 props."));
        AppRun.dismissSheets();

        // the Projections filters reset
        ProjectionsJobsTest.tap(AppRun.find(main.getBottomNav(), "Projections"));
        ProjectionsJobsTest.waitForRow(main, "Ellis Morwick");
        main.findViewById(R.id.llFilterButton).performClick();
        SheetsJobsTest.sheetWith("Advanced Stat Filter").findViewById(R.id.tvResetNestedSVSide).performClick();
        AppRun.dismissSheets();

        openProps(main);
        // Back on Props, the count and summary show the stat filter gone.
        AppRun.waitFor("every prop again", () -> AppRun.visibleText(propList(main)).startsWith("18 Props")
                && AppRun.visibleText(main.getBottomNav()).contains("Completed Props Hidden\nCurrently viewing 18 of 20 props."));
    }

    @Test
    public void aPickTheServerFailedToSaveGoesOutWithTheNextPick() throws Exception {
        mServer.markUserPaid(EMAIL);
        MainActivity main = openProps(AppRun.startMain());
        RecyclerView list = propList(main);
        // the server is unavailable (503) while the first pick is saved
        AppRun.whileServerFails("/api/UpdatePropBet",
                () -> swipe(list, list.findViewHolderForAdapterPosition(1).itemView, true));

        // The second pick is a left swipe on the next row, and its save carries both picks.
        swipe(list, list.findViewHolderForAdapterPosition(2).itemView, false);
        AppRun.waitFor("both picks on the server", () -> serverPicks().size() == 2);
    }

    @Test
    public void aPropsHistoryChartStartsWithTheNewestGameWhateverTheServersOrder() throws Exception {
        // the first prop of the slate, its history (chart type 1) sent oldest game first
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data/GetPropBets/1-1101.json"))).getAsJsonObject();
        JsonObject bet = data.getAsJsonArray("PropBets").get(0).getAsJsonObject();
        JsonArray charts = JsonParser.parseString(bet.get("ChartData").getAsString()).getAsJsonArray();
        JsonArray games = charts.get(0).getAsJsonObject().getAsJsonArray("D");
        JsonArray oldestFirst = new JsonArray();
        // Walking the games from the end copies them in reverse order.
        for (int i = games.size() - 1; i >= 0; i--) {
            oldestFirst.add(games.get(i));
        }
        charts.get(0).getAsJsonObject().add("D", oldestFirst);
        // The reversed chart is written back as a string, in the same form the server sends.
        bet.addProperty("ChartData", charts.toString());

        // read as the app reads the server's answer
        Field parser = WebRequests.class.getDeclaredField("mGson");
        parser.setAccessible(true);
        PropBetContainerJson props = ((Gson) parser.get(null)).fromJson(data, PropBetContainerJson.class);
        // initBets runs before AllBets is read.
        props.initBets();
        // Asks for the last two games; the first one returned must be the newer.
        List<PropWagerChartDataItemJson> lastTwo = props.AllBets.get(0).getHistoryChart(2);
        assertEquals("2030-09-08T17:00:00", lastTwo.get(0).Date);
        assertEquals("2030-09-01T17:00:00", lastTwo.get(1).Date);
    }

    // ---- helpers

    /** Opens Props from the bottom nav (its second button) and waits for the list. */
    static MainActivity openProps(MainActivity main) {
        // Waits for the bottom nav to show its Props label before pressing its button.
        AppRun.waitFor("the bottom nav", () -> AppRun.visibleText(main.getBottomNav()).contains("Props AI"));
        main.getBottomNav().findViewById(R.id.llCat2).performClick();
        // A prop row with a name at position 1 shows that the list has loaded past its header.
        AppRun.waitFor("the props", () -> propList(main) != null && propList(main).findViewHolderForAdapterPosition(1) != null
                && text(propList(main).findViewHolderForAdapterPosition(1).itemView, R.id.tvName).length() > 0);
        return main;
    }

    static RecyclerView propList(MainActivity main) {
        // The list is found through the PropBetFragment that has a view; the result is null until
        // that fragment has created its view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PropBetFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerViewAll);
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Precondition: a dialog has been shown, since there is no wait here.
     */
    static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    static void clickRowWithText(RecyclerView rv, String prefix) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The first row whose text starts with the prefix is clicked; the failure message
            // prints the whole list.
            if (AppRun.visibleText(rv.getChildAt(i)).startsWith(prefix)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + prefix + " in\n" + AppRun.visibleText(rv));
    }

    /** Lets ms of app time pass. */
    static void pause(long ms) {
        // Polls until uptime has moved ms past the start.
        long end = SystemClock.uptimeMillis() + ms;
        AppRun.waitFor("time to pass", () -> SystemClock.uptimeMillis() >= end);
    }

    /** A finger drawn across the row, as ItemTouchHelper reads a swipe. */
    static void swipe(RecyclerView rv, View row, boolean right) {
        // All events share one down time, with event times 10 ms apart.
        long t = SystemClock.uptimeMillis();
        // The finger runs across the middle of the row, measured in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f, w = rv.getWidth();
        // A right swipe runs from 10% to 95% of the width and a left one from 90% to 5%; for a
        // 1000 px list a right swipe goes from 100 to 950.
        float x0 = right ? w * 0.1f : w * 0.9f, x1 = right ? w * 0.95f : w * 0.05f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Ten moves take equal steps; in that example each one goes 85 px, to 185, 270 and so on
        // up to 950.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        // The up event comes 10 ms after the last move, at the end point.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** The signed-in user's picks for the football period, as the server keeps them. */
    private static List<SportPropUserPick> serverPicks() {
        // A one-element array lets the callback hand back the list or the exception.
        final Object[] result = new Object[1];
        WebRequests.GetMyPropBets(RuntimeEnvironment.getApplication(), SportType.Football, 1101,
                new WebRequests.WebRequestCallback<List<SportPropUserPick>>() {
                    @Override
                    public void onCompleted(List<SportPropUserPick> picks) {
                        result[0] = picks;
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        result[0] = ex;
                    }
                });
        AppRun.waitFor("GetMyPropBets", () -> result[0] != null);
        // A failed read fails the test at once, instead of passing as an empty list.
        if (result[0] instanceof Exception) {
            throw new AssertionError((Exception) result[0]);
        }
        @SuppressWarnings("unchecked") List<SportPropUserPick> picks = (List<SportPropUserPick>) result[0];
        return picks;
    }
}
