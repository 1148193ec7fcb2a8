// Stand-in for MPAndroidChart's CandleStickChartRenderer (the library is not served by any registry): each
// candle as a shadow line from low to high and a body from open to close.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends DataRenderer {
    protected CombinedChart mChart;

    public CandleStickChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        // Fixed at 1.5dp; the library uses the data set's shadow width.
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1.5f));
        for (CandleDataSet set : mChart.getCandleData().getDataSets()) {
            float half = 0.5f - set.getBarSpace();
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float phase = mAnimator.getPhaseY();
                float[] pts = {e.getX(), e.getHigh() * phase, e.getX(), e.getLow() * phase,
                        e.getX() - half, e.getOpen() * phase, e.getX() + half, e.getClose() * phase};
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setColor(set.getShadowColor());
                c.drawLine(pts[0], pts[1], pts[2], pts[3], mRenderPaint);
                if (e.getOpen() > e.getClose()) {
                    mRenderPaint.setColor(set.getDecreasingColor());
                    mRenderPaint.setStyle(set.getDecreasingPaintStyle());
                } else {
                    // Rising and flat candles get the main colour and a stroke here; the library
                    // uses the increasing colour and style.
                    mRenderPaint.setColor(set.getColor());
                    mRenderPaint.setStyle(Paint.Style.STROKE);
                }
                c.drawRect(pts[4], Math.min(pts[5], pts[7]), pts[6], Math.max(pts[5], pts[7]), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // candle values are not labelled in this stand-in
    }

    @Override
    public void drawExtras(Canvas c) {
    }
}
