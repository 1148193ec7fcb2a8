package com.nortaza.dailyfantasyshared;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.activities.SplashActivity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.sun.net.httpserver.HttpServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stand-in server in-process on a free loopback port, and the app driven from its
 * own start with the main looper (and its clock) running while the test waits.
 */
public final class AppRun {
    /** The player databases of the apps started since the last fresh process (one per start). */
    private static final List<PlayerDatabase> sStarted = new ArrayList<>();

    /**
     * Static helpers only.
     */
    private AppRun() {
    }

    public static StandInServer startServer() throws Exception {
        // Statics are reset first. This start's PlayerDatabase is then recorded so stop can end
        // its watch.
        freshProcess();
        sStarted.add(PlayerDatabase.getInstance());
        // Port 0 lets the server take a free port, and the base URL is then built from it.
        StandInServer server = new StandInServer(0, new File("stubs/server/data"));
        server.start();
        WebRequests.FantasySportscoBaseUrl = "http://localhost:" + server.getPort() + "/";
        return server;
    }

    /**
     * Runs the step while every call to the app's server is answered with 503, until the app has
     * asked for the path; then the app is pointed back at its own server.
     */
    public static void whileServerFails(String path, Runnable step) throws Exception {
        // Synchronized because the handler adds on the server's threads while waitFor reads on the
        // test thread.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", ex -> {
            // -1 sends no body. The path is recorded only after the 503 has gone out, so by the
            // time waitFor sees it, the app's call has already failed.
            ex.sendResponseHeaders(503, -1);
            ex.close();
            calls.add(ex.getRequestURI().getPath());
        });
        down.start();
        // The app's URL is kept and put back in finally, so a step or wait that throws still
        // leaves the app on its own server.
        String server = WebRequests.FantasySportscoBaseUrl;
        WebRequests.FantasySportscoBaseUrl = "http://localhost:" + down.getAddress().getPort() + "/";
        try {
            step.run();
            waitFor("the failed " + path, () -> calls.contains(path));
        } finally {
            WebRequests.FantasySportscoBaseUrl = server;
            down.stop(0);
        }
    }

    /** Closes every dialog the app has shown. */
    public static void dismissSheets() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /**
     * Ends the test's run of the app, then stops its server. On a device each run is a process of
     * its own; here the app's threads outlive the test, and its pending work (a queued save, a
     * retry, a call in flight) would reach the next test's server with that test's session. So the
     * watch ends as MainActivity.onPause ends it, and the rest runs out against this server first.
     */
    public static void stop(StandInServer server) throws Exception {
        for (PlayerDatabase db : sStarted) {
            db.setCallback(null);
            db.endWatch();
        }
        sStarted.clear();
        // Pending work runs out while this server still answers, before it stops.
        waitForIdle();
        server.stop();
    }

    /** Runs the main looper until the app's pending work has run out. */
    public static void waitForIdle() throws Exception {
        // Give up after 60 s of real time.
        long end = System.currentTimeMillis() + 60000;
        // Idle must be seen on 3 checks in a row, and any busy check resets the count, since a
        // finished task can queue another.
        for (int quiet = 0; quiet < 3; quiet = appIdle() ? quiet + 1 : 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's work did not finish");
            }
            // Each step moves the main looper's clock 100 ms, so delayed posts come due without
            // real waiting. The short sleep lets the app's background threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** No call in flight, no work on the app's executors and no timer task due. */
    private static boolean appIdle() throws Exception {
        // The app's client is a private static, read through reflection.
        Field client = WebRequests.class.getDeclaredField("mClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // A queued call counts as busy as much as a running one.
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
            return false;
        }
        for (Executor executor : new Executor[]{SharedApp.getAppExecutorService(), AsyncTask.THREAD_POOL_EXECUTOR}) {
            // Active threads and queued tasks both count as pending work.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return false;
            }
        }
        // the app's timers have the default names; one waits with a timeout while a task is due
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // WAITING means no task is scheduled at all. Any scheduled task, even a far one, keeps
            // the timer busy until it fires or the 60 s run out.
            if (t.getName().startsWith("Timer-") && t.getState() != Thread.State.WAITING
                    && t.getState() != Thread.State.TERMINATED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Robolectric keeps the app's statics from one test to the next, where a device would start a
     * new process: put back the ones a run of the app changes.
     */
    static void freshProcess() throws Exception {
        Field trigger = NavigationHelper.class.getDeclaredField("onboard_trigger_enabled");
        trigger.setAccessible(true);
        // The onboarding trigger is enabled again, as at the start of a run.
        trigger.setBoolean(null, true);
        Field site = AppSpecificBase.class.getDeclaredField("fInstance");
        site.setAccessible(true);
        site.set(null, null);
        PurchaseActivity.fOpenNeeded = false;
        BottomDrawerHelper.clearBottomDrawer();
        BottomDrawerHelper.setActiveMode(NavItemEnum.Projections);
        // The main thread's animation clock never goes back, so it would keep the last test's later
        // time: a scroll started in a frame would then start ahead of this test's clock, and once
        // read again outside a frame it runs backwards (a short scroll up turns into a jump to the
        // list's end). Read outside a frame, it takes this test's clock.
        AnimationUtils.currentAnimationTimeMillis();
    }

    /** Runs the main looper, 100 ms of app time per step, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Give up after 30 s of real time.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers an account and signs in with it, through the app's own calls. */
    public static void signIn(String email, String password) {
        // Registration counts as done whatever its result, so an existing account still goes on to
        // login. The login itself must succeed.
        final boolean[] done = new boolean[2];
        WebRequests.AppRegister(RuntimeEnvironment.getApplication(), email, password, email.split("@")[0],
                (ok, message) -> done[0] = true);
        waitFor("registration", () -> done[0]);
        WebRequests.AppLogin(RuntimeEnvironment.getApplication(), email, password, (ok, message) -> done[1] = ok);
        waitFor("login", () -> done[1]);
    }

    /** Waits for the activity `from` starts next and brings it up with that intent. */
    public static <T extends Activity> T follow(Class<T> cls) {
        // The intent is only peeked, so it stays queued until the expected activity is the next
        // one; it is taken below.
        waitFor(cls.getSimpleName() + " to be started", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A started activity brings its own start, so its database is recorded for stop too.
        sStarted.add(PlayerDatabase.getInstance());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the app from its launcher and follows it to MainActivity. */
    public static MainActivity startMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(MainActivity.class);
    }

    /** The text of the app's own toast (a custom view), or "" before one shows. */
    public static String toast() {
        // getView of the latest toast is the app's custom layout, so its text is read from
        // tvToast.
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /** The latest shown sheet or dialog that is open and shows this text, once there is one. */
    public static Dialog sheetShowing(String shows) {
        Dialog[] found = new Dialog[1];
        waitFor("a sheet showing " + shows, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Later dialogs are checked later, so the latest one that matches wins.
                if (dialog.isShowing() && visibleText(dialog.getWindow().getDecorView()).contains(shows)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first visible view whose text is exactly `text`, or null. */
    public static View find(View view, String text) {
        // Invisible views and everything under them are skipped. The search is depth-first in
        // child order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible text of a view tree, one view per line. */
    public static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
