package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;
import com.nortaza.dailyfantasyshared.activities.SplashActivity;
import com.nortaza.dailyfantasyshared.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own start: SplashActivity -> PlayerDatabase.Init against the server -> MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it, so accounts and slates never carry
        // over between tests.
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    @Test
    public void signedInStartShowsTheSlatesPlayers() {
        AppRun.signIn("start@example.com", "secret1");
        MainActivity main = AppRun.startMain();
        // The slate loads asynchronously, so the test waits for a known player's name to be on
        // screen before it checks the layout.
        AppRun.waitFor("the player list", () -> AppRun.visibleText(main.getWindow().getDecorView()).contains("Ellis Morwick"));
        // The title bar (site and sport; period and slate) and the bottom nav buttons lie on the screen.
        assertEquals("Week 3 \u2022 Main", ((TextView) main.findViewById(R.id.tvSelection)).getText().toString());
        for (int id : new int[]{R.id.ivSport, R.id.tvSportSelection, R.id.tvSelection, R.id.llCat1, R.id.llCat2, R.id.llCat3, R.id.llCat4, R.id.llCatMore}) {
            // getGlobalVisibleRect is false for a view with no visible area on screen, so this
            // checks each view actually takes room, not just that it exists. The entry name says
            // which one failed.
            assertTrue(main.getResources().getResourceEntryName(id), main.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void loggedOutFirstStartOpensOnboarding() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginAndRegisterActivity login = AppRun.follow(LoginAndRegisterActivity.class);
        // The -1 default makes a missing extra fail. 0 is the value a first logged-out start
        // sends.
        assertTrue(login.getIntent().getIntExtra("login_or_register", -1) == 0);
        // its pages lie on the screen (the hidden progress overlay takes no room)
        assertTrue(login.findViewById(R.id.pager).getGlobalVisibleRect(new Rect()));
    }
}
