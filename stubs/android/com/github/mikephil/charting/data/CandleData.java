// Stand-in for MPAndroidChart's CandleData (the library is not served by any registry).
package com.github.mikephil.charting.data;

public class CandleData extends ChartData<CandleDataSet> {
}
