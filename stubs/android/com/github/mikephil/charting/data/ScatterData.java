// Stand-in for MPAndroidChart's ScatterData (the library is not served by any registry).
package com.github.mikephil.charting.data;

public class ScatterData extends ChartData<ScatterDataSet> {
}
