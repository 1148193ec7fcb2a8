// Stand-in for MPAndroidChart's LineChartRenderer (the library is not served by any registry): each line as
// a plain stroked path (optionally filled below), circles at its points and value labels above them.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    protected XBounds mXBounds = new XBounds();
    private final Path mPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** Pixel positions of the entries in mXBounds, set for the data set first. */
    private float[] visiblePixels(ILineDataSet set) {
        mXBounds.set(mChart, set);
        float[] pts = new float[(mXBounds.range + 1) * 2];
        for (int i = 0; i <= mXBounds.range; i++) {
            Entry e = set.getEntryForIndex(mXBounds.min + i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            float[] pts = visiblePixels(set);
            // Each set is drawn as straight segments in its first colour, hidden sets included;
            // the library also follows the set's mode, such as cubic or stepped, and per-segment
            // colours.
            mPath.reset();
            mPath.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                mPath.lineTo(pts[i], pts[i + 1]);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mPath);
                // The fill reaches the bottom of the content rectangle here; the library closes it
                // at the y given by the set's fill formatter.
                fill.lineTo(pts[pts.length - 2], mViewPortHandler.contentBottom());
                fill.lineTo(pts[0], mViewPortHandler.contentBottom());
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setPathEffect(null);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                c.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor(0));
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setPathEffect(set.getDashPathEffect());
            c.drawPath(mPath, mRenderPaint);
        }
        mRenderPaint.setPathEffect(null);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawValues(Canvas c) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.getEntryCount() == 0 || !set.isDrawValuesEnabled()) continue;
            float[] pts = visiblePixels(set);
            // Without circles the library lifts labels by 0.875 radius, not 1 as here.
            float offset = set.getCircleRadius() * (set.isDrawCirclesEnabled() ? 1.75f : 1f);
            for (int i = 0; i <= mXBounds.range; i++) {
                if (!mViewPortHandler.isInBoundsX(pts[i * 2])) continue;
                String label = set.getValueFormatter().getPointLabel(set.getEntryForIndex(mXBounds.min + i));
                drawValue(c, label, pts[i * 2], pts[i * 2 + 1] - offset, set.getValueTextColor(i), set.getValueTextSize());
            }
        }
    }

    /** The circles of each set that draws them, and entry icons, inside the content's x range. */
    @Override
    public void drawExtras(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.getEntryCount() == 0 || !set.isDrawCirclesEnabled()) continue;
            float[] pts = visiblePixels(set);
            float radius = set.getCircleRadius();
            for (int i = 0; i < pts.length; i += 2) {
                if (!mViewPortHandler.isInBoundsX(pts[i])) continue;
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle(pts[i], pts[i + 1], radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    // Half the circle radius here; the library uses the set's own hole radius.
                    c.drawCircle(pts[i], pts[i + 1], radius / 2f, mRenderPaint);
                }
            }
        }
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.getEntryCount() == 0 || !set.isDrawIconsEnabled()) continue;
            float[] pts = visiblePixels(set);
            for (int i = 0; i <= mXBounds.range; i++) {
                Drawable icon = set.getEntryForIndex(mXBounds.min + i).getIcon();
                if (icon == null || !mViewPortHandler.isInBoundsX(pts[i * 2])) continue;
                int w = icon.getIntrinsicWidth() / 2;
                int h = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) pts[i * 2] - w, (int) pts[i * 2 + 1] - h, (int) pts[i * 2] + w, (int) pts[i * 2 + 1] + h);
                icon.draw(c);
            }
        }
    }

    /** Without animation every existing entry is within the drawn range. */
    protected boolean isInBoundsX(Entry e, ILineDataSet set) {
        return e != null;
    }

    /** Index range of a set's entries covering the chart's visible x range. */
    public static class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet set) {
            float low = Math.max(0f, chart.getLowestVisibleX());
            float high = chart.getHighestVisibleX();
            int count = set.getEntryCount();
            min = 0;
            max = count - 1;
            for (int i = 0; i < count; i++) {
                float x = set.getEntryForIndex(i).getX();
                if (x <= low) min = i;
                if (x >= high) {
                    max = i;
                    break;
                }
            }
            // The library also scales this by the animation's x phase, which is ignored here.
            range = Math.max(0, max - min);
        }
    }
}
