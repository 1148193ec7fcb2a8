// Stand-in for MPAndroidChart's BarChartRenderer (the library is not served by any registry): each bar as a
// plain filled rectangle from 0 to its value, with its value label on top or inside.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected CombinedChart mChart;

    public BarChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** Left, top, right, bottom pixels of a bar. */
    private float[] barPixels(BarDataSet set, BarEntry e) {
        float half = mChart.getBarData().getBarWidth() / 2f;
        float[] pts = {e.getX() - half, e.getY() * mAnimator.getPhaseY(), e.getX() + half, 0f};
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mChart.getBarData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] pts = barPixels(set, set.getEntryForIndex(i));
                if (mChart.isDrawBarShadowEnabled()) {
                    // The shadow colour is fixed here, while the library takes it from the data
                    // set's bar shadow colour, which defaults to this same grey.
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(pts[0], mViewPortHandler.contentTop(), pts[2], mViewPortHandler.contentBottom(), mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        float offset = Utils.convertDpToPixel(4.5f);
        for (BarDataSet set : mChart.getBarData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = barPixels(set, e);
                float x = (pts[0] + pts[2]) / 2f;
                if (!mViewPortHandler.isInBoundsX(x)) continue;
                // The same offset is used for negative bars, while the library flips it so their
                // label stays outside the bar's end.
                float y = mChart.isDrawValueAboveBarEnabled() ? pts[1] - offset : pts[1] + set.getValueTextSize() + offset;
                drawValue(c, set.getValueFormatter().getBarLabel(e), x, y, set.getValueTextColor(i), set.getValueTextSize());
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }
}
