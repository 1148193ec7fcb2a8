// Stand-in for MPAndroidChart's ChartAnimator (the library is not served by any registry): charts here
// are not animated, so every phase is complete.
package com.github.mikephil.charting.animation;

/**
 * Always 1 in this stub; MPAndroidChart's animator moves it from 0 to 1 while an animation runs.
 */
public class ChartAnimator {

    public float getPhaseY() {
        return 1f;
    }
}
