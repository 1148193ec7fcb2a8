/*
 * Checks how SalaryRecyclerAdapter binds a player row in the running app: it shows the sort mode's
 * value, locked and excluded players, live and final scores, and the quick form's expansion on
 * tap. setUp starts the server and only then opens MainActivity through ProjectionsJobsTest.start.
 * Each test reads SalaryInfo objects from the PlayerDatabase singleton's selected period. The row
 * helper builds a fresh adapter around one player, creates a holder under the app's
 * recyclerViewAll list and binds it, so each row reflects the database state at the moment it is
 * built. Some tests change that state first, such as the sort mode or a player's lock or love/hate
 * status.
 */
package com.nortaza.dailyfantasyshared.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PlayerDatabase.PlayerSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.jobs.ProjectionsJobsTest;
import com.nortaza.dailyfantasyshared.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The rules the player rows rest on, through SalaryRecyclerAdapter as the app's lists use it: the
 * slate's players from the server, a row made and bound in the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryRowsTest {
    /**
     * Started fresh for each test and stopped in tearDown, so each test opens the app against its
     * own server.
     */
    private StandInServer mServer;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
        // Runs after the server is up, because opening the app loads the slate's players from it.
        mMain = ProjectionsJobsTest.start("rows@example.com");
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    private SalaryInfo player(String name) {
        // Looks the player up by name in whichever period is selected at call time, so after a
        // period change the same name can return a different salary and game.
        return PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfo(name);
    }

    /** A row of the given form (0 advanced, 1 classic, 2 quick) for the player, as a list binds it. */
    private SalaryRecyclerAdapter.ViewHolderMain row(SalaryInfo si, int salaryView) {
        // A new adapter for each row keeps one call's form or period from leaking into the next.
        SalaryRecyclerAdapter adapter = new SalaryRecyclerAdapter(mMain, false);
        // Set before the holder is created and bound, so the row is made in the requested form.
        adapter.salaryView = salaryView;
        adapter.setPeriod(PlayerDatabase.getInstance().getSelectedPeriod());
        adapter.addCollection(Collections.singletonList(si));
        // The app's own list serves only as the parent for inflation; the holder is never attached
        // to it.
        RecyclerView list = mMain.findViewById(R.id.recyclerViewAll);
        // Asking getItemViewType for position 0 makes the created holder match what
        // onBindViewHolder expects for that player.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return (SalaryRecyclerAdapter.ViewHolderMain) holder;
    }

    private static String text(TextView tv) {
        return tv.getText().toString();
    }

    @Test
    public void aRowShowsTheValueOfTheSortModeThatTheRowDoesNotShowElsewhere() {
        SalaryInfo ellis = player("Ellis Morwick");
        PlayerDatabase db = PlayerDatabase.getInstance();
        String[][] expected = {
                {"SortByCeiling", "Ceiling 25.79"}, {"SortByFloor", "Floor 10.32"},
                {"SortByMatchupRank", "Matchup 17/30"}, {"SortByAggregateProjection", "Consensus 15.73"},
                {"SortBySalary", ""}, {"SortByValue", ""}, {"SortByProjection", ""},
        };
        // The sort mode is set before each row is built, because the third right-hand line is
        // filled when the row binds. Salary, value and projection already appear elsewhere in the
        // row, so those modes leave the line empty.
        for (String[] mode : expected) {
            db.setSortMode(PlayerSortMode.valueOf(mode[0]));
            assertEquals(mode[0], mode[1], text(row(ellis, 0).tvRightThird));
        }
        // Built under SortByProjection, the last mode the loop set. The row shows the projection
        // 17.20, the value 2.65x, and a third line that starts with the salary and the matchup.
        SalaryRecyclerAdapter.ViewHolderMain row = row(ellis, 0);
        assertEquals("17.20", text(row.tvProjText));
        assertEquals("2.65x", text(row.tvRight2));
        assertTrue(text(row.tvPlayerThirdLine).startsWith("$6,500  MSF @ HBG"));
    }

    @Test
    public void aLockedPlayerShowsNoNumbersAndAnExcludedOneIsDimmed() {
        SalaryInfo ellis = player("Ellis Morwick");
        // Any non-zero mLocked counts as locked here. A locked row shows the word Locked instead
        // of the projection, leaves the value blank and hides the stat strip.
        ellis.mLocked = 1;
        SalaryRecyclerAdapter.ViewHolderMain locked = row(ellis, 0);
        assertEquals("Locked", text(locked.tvProjText));
        assertEquals("", text(locked.tvRight2));
        assertEquals(View.GONE, locked.recyclerHorizontalStats.getVisibility());

        SalaryInfo kellan = player("Kellan Wesbrook");
        // Before any love/hate is set, the row is fully opaque.
        assertEquals(1f, row(kellan, 0).itemView.getAlpha(), 0);
        // Hate dims the whole row to half opacity. Love brings it back to 1 and shows the like
        // content.
        kellan.setPlayerLoveHate(SalaryInfo.LoveHateStatus.Hate, true);
        assertEquals(0.5f, row(kellan, 0).itemView.getAlpha(), 0);
        kellan.setPlayerLoveHate(SalaryInfo.LoveHateStatus.Love, true);
        SalaryRecyclerAdapter.ViewHolderMain liked = row(kellan, 0);
        assertEquals(1f, liked.itemView.getAlpha(), 0);
        assertEquals(View.VISIBLE, liked.llLikeContent.getVisibility());
    }

    @Test
    public void aLiveOrFinalScoreReplacesTheProjectionWithArrowsAgainstIt() {
        // The outline bar opens the period chooser. Picking Week 2 switches to a slate whose games
        // are live or final.
        mMain.findViewById(R.id.llOutline).performClick();
        ProjectionsJobsTest.tap(AppRun.find(ProjectionsJobsTest.sheet(), "Week 2"));
        ProjectionsJobsTest.waitForRow(mMain, "Ivo Wesmore");

        // live and below the projection: no arrow yet
        SalaryRecyclerAdapter.ViewHolderMain live = row(player("Ivo Wesmore"), 1);
        // Form 1 (classic) appends the live points and game clock to the third line and puts the
        // live score where the projection was. The projection moves to the right-hand line as
        // "Proj 21.19".
        assertEquals("$7,900  DLO @ PNR  Live 18.22 pts Q3 06:12", text(live.tvPlayerThirdLine));
        assertEquals("18.22", text(live.tvProjText));
        assertEquals("Proj 21.19", text(live.tvRight2));
        // Live and still under the projection (18.22 against 21.19), so neither arrow shows.
        assertEquals(View.GONE, live.ivPerformance.getVisibility());
        assertEquals(View.GONE, live.ivPerformanceAlt.getVisibility());
        // final above the projection: up; final below it: down
        SalaryRecyclerAdapter.ViewHolderMain above = row(player("Ellis Morwick"), 1);
        assertEquals("$6,400  MSF @ HBG  Final 26.54 pts", text(above.tvPlayerThirdLine));
        assertEquals(View.VISIBLE, above.ivPerformance.getVisibility());
        SalaryRecyclerAdapter.ViewHolderMain below = row(player("Soren Barvane"), 1);
        // A final below the projection uses the second image (ivPerformanceAlt) and hides the up
        // arrow.
        assertEquals(View.GONE, below.ivPerformance.getVisibility());
        assertEquals(View.VISIBLE, below.ivPerformanceAlt.getVisibility());
    }

    @Test
    public void aQuickRowOpensItsStatsOnlyWhenTapped() {
        SalaryInfo ellis = player("Ellis Morwick");
        // Built by hand, without setPeriod, so the same holder can be rebound after each click.
        SalaryRecyclerAdapter adapter = new SalaryRecyclerAdapter(mMain, false);
        adapter.salaryView = 2;
        adapter.addCollection(Collections.singletonList(ellis));
        RecyclerView list = mMain.findViewById(R.id.recyclerViewAll);
        SalaryRecyclerAdapter.ViewHolderMain holder = (SalaryRecyclerAdapter.ViewHolderMain) adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // Quick form (2) starts collapsed, with no stat strip and no player image.
        assertEquals(View.GONE, holder.recyclerHorizontalStats.getVisibility());
        assertEquals(View.GONE, holder.imgViewPlayer.getVisibility());

        // The holder is not attached to a list, so nothing redraws it after the click. The test
        // rebinds by hand to see the toggled state, and a second click collapses it again.
        holder.itemView.performClick();
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.recyclerHorizontalStats.getVisibility());
        holder.itemView.performClick();
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.recyclerHorizontalStats.getVisibility());
    }
}
