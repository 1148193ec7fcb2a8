/*
 * Calls the static WebRequests methods directly against a server that setUp starts for each test,
 * one test per kind of call. Answer is the shared callback: it records the result or the failure
 * and whether it was called on the main looper, and await runs the app through AppRun.waitFor
 * until one of the two arrives. The tests cover the session token kept by login, prop picks stored
 * per user, reads chosen by their parameters, an error status failing a call, an expired session
 * that logs out and restarts the app at SplashActivity, and the lineup optimizer keeping under the
 * salary cap.
 */
package com.nortaza.dailyfantasyshared.webapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.activities.SplashActivity;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerInput;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerResponse;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** WebRequests, the app's web client, against the server stand-in: one test per kind of call. */
@RunWith(RobolectricTestRunner.class)
public class WebRequestsTest {
    /**
     * The expired-session test replaces this with a new server, so tearDown stops whichever server
     * is current.
     */
    private StandInServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
        // Application context passed as the Context of every WebRequests call.
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    /** Collects one call's answer; await() runs the app until it arrives. */
    private static class Answer<T> implements WebRequests.WebRequestCallback<T> {
        T mResult;
        Exception mFailure;
        /**
         * mDone is set last in done(), after the result or failure and mOnMainThread, so await
         * returns only once they are set.
         */
        boolean mDone, mOnMainThread;

        @Override
        public void onCompleted(T result) {
            mResult = result;
            done();
        }

        @Override
        public void onFailed(Exception ex) {
            mFailure = ex;
            done();
        }

        private void done() {
            // Compares the current looper with the main one; the read test asserts that both
            // answers were delivered on the main thread.
            mOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            mDone = true;
        }

        Answer<T> await() {
            // Returns this so a call can be chained, as in profile.await().mResult.
            AppRun.waitFor("the server's answer", () -> mDone);
            return this;
        }
    }

    @Test
    public void loginKeepsTheTokenAndSendsIt() {
        AppRun.signIn("ann@example.com", "ann-secret");
        assertTrue(WebRequests.getIsLoggedIn());
        Answer<FantasySportsCoUserProfileJson> profile = new Answer<>();
        WebRequests.GetUserProfile(mApp, profile);
        // The profile answered is the signed-in user's own, which the server knows from the
        // session that the login left in WebRequests.
        assertEquals("ann@example.com", profile.await().mResult.getEmail());
        assertFalse(profile.mResult.isSubscribed());

        Boolean[] wrong = new Boolean[1];
        // A one-element array lets the lambda store the answer while the local stays effectively
        // final; null means no answer has come yet.
        WebRequests.AppLogin(mApp, "ann@example.com", "not-the-password", (ok, message) -> wrong[0] = ok);
        AppRun.waitFor("the refused login", () -> wrong[0] != null);
        // A wrong password makes the login callback report false.
        assertFalse(wrong[0]);
    }

    @Test
    public void propPicksAreStoredPerUser() {
        AppRun.signIn("ann@example.com", "ann-secret");
        SportPropUserPick pick = new SportPropUserPick();
        pick.mSportPropWagerId = 100001;
        pick.mPeriodId = 1101;
        pick.setOverUnder(SportPropWagerResultEnum.Over);
        Answer<List<SportPropUserPick>> saved = new Answer<>();
        // The save answers with the user's stored picks, one after this first save.
        WebRequests.UpdatePropBet(mApp, SportType.Football, pick, saved);
        assertEquals(1, saved.await().mResult.size());

        AppRun.signIn("ben@example.com", "ben-secret");
        Answer<List<SportPropUserPick>> bens = new Answer<>();
        // Signed in as another user, the same sport and period 1101 give an empty list, so picks
        // are kept per user and not per period only.
        WebRequests.GetMyPropBets(mApp, SportType.Football, 1101, bens);
        assertTrue(bens.await().mResult.isEmpty());

        AppRun.signIn("ann@example.com", "ann-secret");
        Answer<List<SportPropUserPick>> anns = new Answer<>();
        WebRequests.GetMyPropBets(mApp, SportType.Football, 1101, anns);
        // Back as the first user, the pick is read back with the Over selection that was saved.
        assertEquals(SportPropWagerResultEnum.Over, anns.await().mResult.get(0).getUserSelection());
    }

    @Test
    public void readCallsAnswerTheDataChosenByTheirParametersOnTheMainThread() {
        Answer<List<TeamSmallJson>> football = new Answer<>();
        Answer<List<TeamSmallJson>> basketball = new Answer<>();
        WebRequests.GetTeamsForSport(mApp, SportType.Football, football);
        // Both calls are made before either is awaited; each callback still gets its own sport's
        // teams, told apart by their first team name.
        WebRequests.GetTeamsForSport(mApp, SportType.Basketball, basketball);
        assertEquals("Harbor Gulls", football.await().mResult.get(0).Name);
        assertEquals("River Otters", basketball.await().mResult.get(0).Name);
        assertTrue(football.mOnMainThread && basketball.mOnMainThread);
    }

    @Test
    public void anErrorAnswerFailsTheCallAndKeepsTheSession() {
        AppRun.signIn("ann@example.com", "ann-secret");
        Answer<List<TeamSmallJson>> golf = new Answer<>();
        WebRequests.GetTeamsForSport(mApp, SportType.Golf, golf);
        assertNull(golf.await().mResult);
        // Golf teams are answered here with a 404: the call fails with a message containing the
        // status, mResult stays null, and the session is kept, unlike the 401 in the next test.
        assertTrue(golf.mFailure.getMessage(), golf.mFailure.getMessage().contains("404"));
        assertTrue(WebRequests.getIsLoggedIn());
    }

    @Test
    public void anExpiredSessionLogsOutAndRestartsTheApp() throws Exception {
        AppRun.signIn("ann@example.com", "ann-secret");
        mServer.stop();
        // The restarted server has no record of the session, so the token still held by
        // WebRequests is answered with 401.
        mServer = AppRun.startServer();  // a new server knows no session
        Answer<FantasySportsCoUserProfileJson> profile = new Answer<>();
        WebRequests.GetUserProfile(mApp, profile);
        assertTrue(profile.await().mFailure.getMessage().contains("401"));
        assertFalse(WebRequests.getIsLoggedIn());
        // The restart of the app comes after the failure callback, so this waits until an activity
        // start is queued.
        AppRun.waitFor("the logged-out handling", () -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes Android clear the existing task before SplashActivity
        // starts, so the screens of the signed-in session are gone.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void optimizerKeepsEachLineupUnderTheSalaryCap() {
        // Two slots; the two best players cost 15000, over the 10000 cap.
        OptimizerInput input = new Gson().fromJson("{settings:{num_lineups:1,unique_players:1,budget:10000,requirementList:["
                + "{positionName:'QB',positionsAllowed:['QB']},{positionName:'WR',positionsAllowed:['WR']}]},players:["
                + "{id:1,positions:'QB',salary:9000,projection:30,maxExposure:100},{id:2,positions:'QB',salary:5000,projection:20,maxExposure:100},"
                + "{id:3,positions:'WR',salary:6000,projection:25,maxExposure:100},{id:4,positions:'WR',salary:4000,projection:15,maxExposure:100}]}",
                OptimizerInput.class);
        Object[] answer = new Object[1];
        // The slot holds the exception or the result, whichever comes, so waitFor stops in both
        // cases.
        WebRequestsOkHttp.WebOptimizeLineups(mApp, input, (ex, result) -> answer[0] = ex != null ? ex : result);
        AppRun.waitFor("the optimizer", () -> answer[0] != null);
        // One player per slot under 10000: 1+3 costs 15000, 1+4 13000 and 2+3 11000, all over the
        // cap, so 2+4 at 9000 is the only lineup that fits.
        assertArrayEquals(new int[][]{{2, 4}}, ((OptimizerResponse) answer[0]).mLineups);
    }
}
