package com.nortaza.dailyfantasyshared.helpers;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Combined chart renderer whose lines are drawn by ImageLineChartRenderer, so each team's line shows
 * the team image over its points (the entries carry the team id as data).
 */
public class MyCombinedChartRenderer extends CombinedChartRenderer {
    public MyCombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        // super builds one renderer per entry of the draw order; replacing the line renderers in
        // place keeps that order.
        super.createRenderers();
        for (int i = 0; i < mRenderers.size(); i++) {
            if (mRenderers.get(i) instanceof LineChartRenderer) {
                // Every LineChartRenderer is swapped, so all line data sets are drawn with team
                // images.
                mRenderers.set(i, new ImageLineChartRenderer(mChart, mAnimator, mViewPortHandler, mChart.getContext()));
            }
        }
    }
}
