// Stand-in for MPAndroidChart's BarData (the library is not served by any registry).
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    /** Bar width in x steps. */
    public float getBarWidth() {
        // Fixed here; MPAndroidChart's bar width is settable.
        return 0.85f;
    }
}
