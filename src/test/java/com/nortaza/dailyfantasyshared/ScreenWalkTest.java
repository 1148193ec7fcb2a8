/*
 * Drives the app from its first start through onboarding, registration and each main page using
 * only touch events, in a simulated phone window drawn with native graphics. The test locates
 * every control with shown, which searches the window's view tree for a visible view with the
 * given id. Each control then goes to touch, which checks that it has size and sits on screen
 * before tapping its centre and advancing the main looper frame by frame. A StandInServer is
 * started before each test and stopped after it.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;
import com.nortaza.dailyfantasyshared.activities.SettingsActivity;
import com.nortaza.dailyfantasyshared.activities.SplashActivity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * On a phone of 360 x 740 dp, from the first start, by touches: onboarding, register, then the main
 * screen's bottom buttons, title bar, player list and side drawer. Each control is touched at its
 * centre through its window, so one that is 0 px, off the screen or under another fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    /** A touch (down, then up) at the centre of the view, given to the window the view is in. */
    private static void touch(View view) {
        // The name is used only in failure messages; getResourceEntryName needs a real id, so
        // views without one fall back to toString.
        String name = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // This is the centre in window coordinates: a view at (100, 200) that is 80 x 40 px is
        // touched at (140, 220).
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // isShown requires the view and all its ancestors to be visible, and getGlobalVisibleRect
        // is false when the view is clipped away entirely; the centre must also lie strictly
        // inside the window.
        assertTrue(name + " is off the screen", view.isShown() && view.getGlobalVisibleRect(new Rect())
                && x > 0 && y > 0 && x < window.getWidth() && y < window.getHeight());
        long time = SystemClock.uptimeMillis();
        // Both events go to the root view, so the window's own hit-testing picks the receiver. A
        // control covered by another never gets the tap. Both events share one down time, and the
        // up is stamped 50 ms later.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // frames for 600 ms: drawing the window runs what slides on each frame (the drawer)
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten steps of 60 ms advance 600 ms of looper time, drawing into one reused bitmap after
        // each step.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            window.draw(new Canvas(frame));
        }
    }

    /** The shown view with this id, once there is one (pages of a pager repeat ids). */
    private static View shown(Activity activity, int id) {
        View[] found = new View[1];
        // The one-slot array carries the match out of the lambda, which can only capture
        // effectively final locals; the id's entry name labels the wait.
        AppRun.waitFor(activity.getResources().getResourceEntryName(id), () -> (found[0] = shownIn(activity.getWindow().getDecorView(), id)) != null);
        return found[0];
    }

    private static View shownIn(View view, int id) {
        // The search is depth-first and the first shown match wins, so hidden pager pages that
        // reuse the id are passed over, while their children are still searched.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownIn(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstStartToEachMainPageByTouch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginAndRegisterActivity login = AppRun.follow(LoginAndRegisterActivity.class);
        touch(shown(login, R.id.tvNextButton));
        touch(shown(login, R.id.llSkipToRegister));
        ((EditText) shown(login, R.id.etEmail)).setText("walk@example.com");
        // Register is touched twice: first with only the email filled in, then after both password
        // fields are set.
        touch(shown(login, R.id.btRegister));
        ((EditText) shown(login, R.id.etPasswordConfirm)).setText("password1");
        ((EditText) shown(login, R.id.etPassword)).setText("password1");
        touch(shown(login, R.id.btRegister));
        // The activities are followed in the order they are launched, the splash screen before the
        // main one.
        AppRun.follow(SplashActivity.class);
        MainActivity main = AppRun.follow(MainActivity.class);
        // Navigation starts only once a player name is in the visible text.
        AppRun.waitFor("the player list", () -> AppRun.visibleText(main.getWindow().getDecorView()).contains("Ellis Morwick"));

        // the bottom buttons, each to its page
        int[] nav = {R.id.llCat2, R.id.llCat3, R.id.llCat4, R.id.llCatMore, R.id.llCat1};
        NavItemEnum[] pages = {NavItemEnum.Props, NavItemEnum.Chat, NavItemEnum.Lineups, NavItemEnum.Optimizer, NavItemEnum.Projections};
        // The buttons and their expected pages are paired by index; llCat1 comes last, which
        // returns to Projections so the player list shows for the steps below.
        for (int i = 0; i < nav.length; i++) {
            touch(shown(main, nav[i]));
            assertEquals(pages[i], BottomDrawerHelper.getActiveMode());
        }

        // the title bar's sport outline and a player's row each open their sheet
        touch(shown(main, R.id.llSportOutline));
        AppRun.sheetShowing("Sports");
        AppRun.dismissSheets();
        RecyclerView list = main.findViewById(R.id.recyclerViewAll);
        touch(AppRun.find(list, "Ellis Morwick"));
        AppRun.sheetShowing("Projection");
        AppRun.dismissSheets();

        // the drawer, and its Settings
        Toolbar toolbar = main.findViewById(R.id.myMaterialToolbar);
        // Every ImageButton child of the toolbar is touched; the assertion below then requires the
        // drawer to be visible.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                touch(toolbar.getChildAt(i));
            }
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerVisible(main.findViewById(R.id.nvMainDrawer)));
        touch(AppRun.find(main.findViewById(R.id.lvLeftDrawer), "Settings"));
        // Opening Settings from the drawer list is the last step of the walk.
        AppRun.follow(SettingsActivity.class);
    }
}
