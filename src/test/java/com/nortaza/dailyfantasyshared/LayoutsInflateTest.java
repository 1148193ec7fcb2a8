package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Every layout in src/main/res/layout inflates, measures and lays out under both app themes; fails naming each one that does not. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    @Test
    public void everyLayoutInflatesUnderBothThemes() throws Exception {
        StringBuilder broken = new StringBuilder();
        // Attributes resolved from the theme can work under one theme and fail under the other, so
        // every layout is tried under both.
        for (int theme : new int[]{R.style.MyAppTheme, R.style.MyAppThemeLight}) {
            ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
            LayoutInflater inflater = LayoutInflater.from(context);
            // The path is relative to the working directory. From anywhere but the module root,
            // list() returns null and the loop throws.
            for (String file : new File("src/main/res/layout").list()) {
                // The file name must match an R.layout field. A file without one fails getField
                // and is reported like any other broken layout.
                String name = file.replace(".xml", "");
                try {
                    // The throwaway parent lets the layout's root params be resolved; attachToRoot
                    // false keeps the view out of it.
                    View view = inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
                    // measured and laid out at the phone's width, as a screen or sheet would be
                    view.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                } catch (Exception e) {
                    // Inflation and reflection errors usually wrap the real one, so the cause is
                    // reported when there is one.
                    broken.append(name).append(": ").append(e.getCause() != null ? e.getCause() : e).append('\n');
                }
            }
        }
        // Every failure is gathered first, so one run names every broken layout instead of
        // stopping at the first.
        assertTrue(broken.toString(), broken.length() == 0);
    }
}
