// Stand-in for MPAndroidChart's ChartTouchListener (the library is not served by any registry): only its
// gesture kinds; the stand-in charts handle touch themselves (Chart.onTouchEvent).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
