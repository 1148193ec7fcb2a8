// Stand-in for MPAndroidChart's CombinedChartRenderer (the library is not served by any registry): one
// renderer per kind of data in the chart, in the chart's draw order.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {
    protected List<DataRenderer> mRenderers = new ArrayList<>();
    protected CombinedChart mChart;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        createRenderers();
    }

    public void createRenderers() {
        mRenderers.clear();
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            // Only these three kinds get a renderer here; the library also builds bubble and
            // scatter renderers for those draw orders.
            switch (order) {
                case BAR:
                    if (mChart.getBarData() != null)
                        mRenderers.add(new BarChartRenderer(mChart, mAnimator, mViewPortHandler));
                    break;
                case LINE:
                    if (mChart.getLineData() != null)
                        mRenderers.add(new LineChartRenderer(mChart, mAnimator, mViewPortHandler));
                    break;
                case CANDLE:
                    if (mChart.getCandleData() != null)
                        mRenderers.add(new CandleStickChartRenderer(mChart, mAnimator, mViewPortHandler));
                    break;
            }
        }
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawValues(c);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawExtras(c);
        }
    }
}
