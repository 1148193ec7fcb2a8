package com.nortaza.dailyfantasyshared.jobs;

import static com.nortaza.dailyfantasyshared.jobs.ProjectionsJobsTest.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * Sheets that the projections, optimizer and lineups rest on: the advanced sort and stat filter
 * read the matchup tables that come with the salaries, and a new stat filter stays in the saved
 * list from either filter sheet; a compound filter still filters with a table the period lacks and
 * in a comma-decimal locale, and one on the Vegas total reads the games' totals; the optimizer's
 * settings and a set's exposure show their own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetsJobsTest {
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
    public void advancedSortAndStatFilterUseThePeriodsMatchupTables() {
        MainActivity main = ProjectionsJobsTest.start("tables@example.com");

        main.findViewById(R.id.llSortButton).performClick();
        tap(AppRun.find(sheetWith("Advanced"), "Advanced"));
        tap(AppRun.find(sheetWith("Advanced\nVegas\n"), "Vegas"));
        // the home side of the main slate's game has the most implied points
        AppRun.waitFor("the implied points order", () -> ProjectionsJobsTest.rowText(main, "Mesa Foxes").contains("Implied Pts\n21.00")
                && AppRun.visibleText(ProjectionsJobsTest.list(main).getChildAt(0)).contains("HBG vs MSF"));
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.llFilterButton).performClick();
        sheetWith("Advanced Stat Filter").findViewById(R.id.itemCustom).performClick();
        sheetWith("Create New Stat Filter").findViewById(R.id.llSelection).performClick();
        String create = AppRun.visibleText(sheetWith("Typically between 0.00 to 23.50."));
        assertTrue(create, create.startsWith("Create New Advanced Stat Filter") && create.contains("Stat\nImplied Pts\n"));

        // the new filter stays in the saved list once its sheet closes, and after a restart
        tap(AppRun.find(sheetWith("Save Stat Filter"), "Save Stat Filter"));
        AppRun.waitFor("the saved list", () -> AppRun.visibleText(sheetWith("Create New Stat Filter")).contains("Filter 1\n"));
        AppRun.dismissSheets();
        main.finish();
        MainActivity again = AppRun.startMain();
        again.findViewById(R.id.llFilterButton).performClick();
        sheetWith("Advanced Stat Filter").findViewById(R.id.itemCustom).performClick();
        assertTrue(AppRun.visibleText(sheetWith("Create New Stat Filter")).contains("Filter 1\n"));
    }

    @Test
    public void optimizerSettingsAndASetsExposureShowTheirOwnRows() {
        AppRun.signIn("rows@example.com", "secret1");
        mServer.markUserPaid("rows@example.com");
        MainActivity main = AppRun.startMain();
        ProjectionsJobsTest.waitForRow(main, "Ellis Morwick");
        tapOnOptimizer(main, R.id.tvBottomButtonMini);
        View settings = sheetWith("Unique Players");
        assertTrue(((RecyclerView) settings.findViewById(R.id.recyclerViewOptions)).getChildCount() > 5);
        tap(AppRun.find(settings, "Unique Players"));
        sheetWith("Minimum number of unique players per line.");
        AppRun.dismissSheets();

        main.getBottomNav().findViewById(R.id.tvBottomButton).performClick();
        AppRun.waitFor("the lineups", () -> AppRun.visibleText(main.getWindow().getDecorView()).contains("10 lineups"));
        main.findViewById(R.id.llOpt2).performClick();
        String exposure = AppRun.visibleText(sheetWith("\n10\n100.0%\n"));
        assertTrue(exposure, exposure.startsWith("Player Exposure"));
        assertFalse(exposure, exposure.contains("Open DraftKings Website"));
    }

    @Test
    public void aStatFilterMadeFromThePlayerPoolsFilterSheetIsKept() {
        MainActivity main = ProjectionsJobsTest.start("pool@example.com");
        tapOnOptimizer(main, R.id.llLikeSelect);
        tap(AppRun.find(sheetWith("Player Pool Adjustments"), "Filters"));
        sheetWith("Advanced Stat Filter").findViewById(R.id.itemCustom).performClick();
        sheetWith("Create New Stat Filter").findViewById(R.id.llSelection).performClick();
        tap(AppRun.find(sheetWith("Save Stat Filter"), "Save Stat Filter"));
        AppRun.waitFor("the saved list", () -> AppRun.visibleText(sheetWith("Create New Stat Filter")).contains("Filter 1\n"));
    }

    @Test
    public void aPastedCompoundFilterOnATableThePeriodLacksStillLetsItsOtherRowPass() {
        MainActivity main = ProjectionsJobsTest.start("pasted@example.com");
        // copied on a baseball slate: pitchers' ERA above 3 OR an opponent rank under 5; football
        // has no pitching table, so only the second row can pass
        pasteCompoundFilter(main, "{\"sport\":\"3\",\"name\":\"Aces\",\"groups\":[{\"op\":\"1\",\"list\":["
                + "{\"Mode\":\"1\",\"GT\":\"1\",\"Val\":\"3\",\"Adv\":{\"Id\":\"pitchSeason\",\"Col\":\"ERA\"}},"
                + "{\"Mode\":\"1\",\"GT\":\"0\",\"Val\":\"5\",\"Adv\":{\"Id\":\"vegas\",\"Col\":\"Opp Rank\"}}]}]}");
        AppRun.waitFor("the one player facing a top-5 defense", () -> ProjectionsJobsTest.list(main).getAdapter().getItemCount() == 1
                && ProjectionsJobsTest.row(main, "Dario Torridge") != null);
    }

    @Test
    public void aPastedFilterOnTheVegasTotalKeepsThePlayersOfTheHigherScoringGame() {
        AppRun.signIn("totals@example.com", "secret1");
        mServer.markUserPaid("totals@example.com");
        MainActivity main = AppRun.startMain();
        AppRun.waitFor("24 players", () -> ProjectionsJobsTest.list(main).getAdapter().getItemCount() == 24);
        // HBG vs MSF is expected to score 44.5 points and DLO @ PNR 41.5; each game's away side
        // is a +125 underdog
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        assertEquals(41, period.getMinMax(PlayerDatabase.PlayerSortMode.SortByVegasTotalPts, false));
        // the range a filter row offers: the lowest total and the highest rounded up
        assertEquals(45, period.getMinMax(PlayerDatabase.PlayerSortMode.SortByVegasTotalPts, true));
        pasteCompoundFilter(main, "{\"sport\":\"1\",\"name\":\"Shootouts\",\"groups\":[{\"op\":\"1\",\"list\":["
                + "{\"Mode\":\"0\",\"GT\":\"1\",\"Val\":\"43\",\"StatId\":\"VegasTotalPts\"}]}]}");
        AppRun.waitFor("both sides of HBG vs MSF only", () -> ProjectionsJobsTest.list(main).getAdapter().getItemCount() == 12
                && ProjectionsJobsTest.row(main, "Kellan Wesbrook") != null && ProjectionsJobsTest.row(main, "Ivo Wesmore") == null);
    }

    @Test
    public void aCompoundFilterBuiltInACommaDecimalLocaleKeepsTheNumberItFillsIn() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity main = ProjectionsJobsTest.start("komma@example.com");
            main.findViewById(R.id.llFilterButton).performClick();
            View filters = sheetWith("Compound");
            tap(AppRun.find(filters, "Compound"));
            tap(AppRun.find(filters, "Create New Filter"));
            // the new group's builder opens; picking Projection fills in the slate's lowest one,
            // rounded up: 8, which only Tavi Corbrook's 7.54 is not above
            View stats = sheetWith("Group Filters").findViewById(R.id.itemStatFilterType1).findViewById(R.id.rvBottom);
            tap(AppRun.find(stats, "Projection"));
            AppRun.waitFor("the 11 players above 8 points", () -> ProjectionsJobsTest.list(main).getAdapter().getItemCount() == 11);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Copies the filter and imports it from the filter sheet's Compound tab, as a user pastes one. */
    private static void pasteCompoundFilter(MainActivity main, String filter) {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Filter", filter));
        main.findViewById(R.id.llFilterButton).performClick();
        View filters = sheetWith("Compound");
        tap(AppRun.find(filters, "Compound"));
        tap(AppRun.find(filters, "Import From Clipboard"));
    }

    /** Opens the Optimizer page and taps the view once the page takes the tap (a sheet opens). */
    private static void tapOnOptimizer(MainActivity main, int id) {
        tap(AppRun.find(main.getBottomNav(), "Optimizer"));
        AppRun.waitFor("the optimizer", () -> AppRun.visibleText(main.getBottomNav()).contains("Optimize Lineups"));
        // the page takes the tap once it has told the activity it is ready, a moment after it shows
        int before = ShadowDialog.getShownDialogs().size();
        AppRun.waitFor("the page to take the tap", () -> {
            main.findViewById(id).performClick();
            return ShadowDialog.getShownDialogs().size() > before;
        });
    }

    /** The latest open sheet that shows this text. */
    static View sheetWith(String text) {
        return AppRun.sheetShowing(text).getWindow().getDecorView();
    }
}
