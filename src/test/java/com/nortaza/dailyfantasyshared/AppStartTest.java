package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertTrue;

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
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void signedInStartShowsTheSlatesPlayers() {
        AppRun.signIn("start@example.com", "secret1");
        MainActivity main = AppRun.startMain();
        AppRun.waitFor("the player list", () -> AppRun.visibleText(main.getWindow().getDecorView()).contains("Ellis Morwick"));
    }

    @Test
    public void loggedOutFirstStartOpensOnboarding() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginAndRegisterActivity login = AppRun.follow(LoginAndRegisterActivity.class);
        assertTrue(login.getIntent().getIntExtra("login_or_register", -1) == 0);
    }
}
