// Stand-in for MPAndroidChart's MoveViewJob (the library is not served by any registry): the stand-in
// charts move their view directly (CombinedChart.moveViewToX), so a job only holds where to move.
package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MoveViewJob {
    protected final float mXValue;
    protected final float mYValue;

    private MoveViewJob(float xValue, float yValue) {
        mXValue = xValue;
        mYValue = yValue;
    }

    public static MoveViewJob getInstance(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans, View v) {
        return new MoveViewJob(xValue, yValue);
    }
}
