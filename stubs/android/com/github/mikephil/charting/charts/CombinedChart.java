// Stand-in for MPAndroidChart's CombinedChart (the library is not served by any registry): lines, bars and
// candles over one x axis and two y axes, with grid lines, limit lines and axis labels, a visible x window
// (setVisibleXRange..., moveViewToX) that drags, and x zoom by pinch when scaling is enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public class CombinedChart extends Chart<CombinedData> implements LineDataProvider {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    /**
     * The enum has only BAR, LINE and CANDLE, whereas the library's DrawOrder also has BUBBLE and
     * SCATTER and includes them in its default order.
     */
    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.LINE, DrawOrder.CANDLE};
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private DataRenderer mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground = false;
    private boolean mScaleEnabled = true;
    private float mScaleX = 1f;
    private float mMinVisibleRange = 0f;
    private float mMaxVisibleRange = Float.MAX_VALUE;
    private float mViewLeft = -Float.MAX_VALUE;
    private float mVisibleRange = 1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mLimitPath = new Path();

    public enum DrawOrder {
        BAR, LINE, CANDLE
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        if (mRenderer instanceof CombinedChartRenderer)
            ((CombinedChartRenderer) mRenderer).createRenderers();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        // no highlight is drawn in this stand-in
    }

    public void setPinchZoom(boolean enabled) {
        // only the x axis zooms in this stand-in
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        // a double tap does not zoom in this stand-in
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        // drags stop with the finger in this stand-in
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mMaxVisibleRange = maxXRange;
        invalidate();
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        mMinVisibleRange = minXRange;
        mMaxVisibleRange = maxXRange;
        invalidate();
    }

    /** Puts xValue at the left edge of the visible window (as far as the axis allows). */
    public void moveViewToX(float xValue) {
        mViewLeft = xValue;
        invalidate();
    }

    /** Undoes any zoom. */
    public void fitScreen() {
        // Only the zoom is reset and the window keeps its left edge, which drawChart then clamps
        // to the axis, whereas the library's fitScreen also moves the view back to the start of
        // the axis.
        mScaleX = 1f;
        invalidate();
    }

    @Override
    public float getLowestVisibleX() {
        return mViewLeft;
    }

    @Override
    public float getHighestVisibleX() {
        return mViewLeft + mVisibleRange;
    }

    /** Width of the visible x window: the axis range within the visible range limits, divided by the zoom. */
    private float visibleRange() {
        float range = Math.min(mXAxis.mAxisRange, mMaxVisibleRange) / mScaleX;
        return Math.min(mXAxis.mAxisRange, Math.max(mMinVisibleRange, range));
    }

    @Override
    protected boolean onDragged(float dx) {
        if (mVisibleRange >= mXAxis.mAxisRange || mViewPortHandler.contentWidth() <= 0f)
            return false;
        mViewLeft += dx / mViewPortHandler.contentWidth() * mVisibleRange;
        invalidate();
        return true;
    }

    @Override
    protected boolean onScaled(float scale, float focusX) {
        if (!mScaleEnabled || mViewPortHandler.contentWidth() <= 0f)
            return false;
        float part = (focusX - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth();
        float focus = mViewLeft + part * mVisibleRange;
        mScaleX = Math.max(1f, mScaleX * scale);
        mViewLeft = focus - part * visibleRange();
        invalidate();
        return true;
    }

    @Override
    protected void drawChart(Canvas c, float legendHeight) {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes take the range of all the data, whereas the library gives each axis the
        // range of only those data sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mVisibleRange = visibleRange();
        mViewLeft = Math.max(mXAxis.mAxisMinimum, Math.min(mViewLeft, mXAxis.mAxisMaximum - mVisibleRange));
        mAxisLeft.computeEntries(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRight.computeEntries(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        mXAxisRenderer.computeAxis(mViewLeft, mViewLeft + mVisibleRange);

        // The content sits inside the extra offsets, the legend, the y labels and the x labels.
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float labelHeight = mXAxis.mLabelRotatedHeight + mXAxis.getYOffset();
        boolean legendTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float top = mExtraTopOffset + (legendTop ? legendHeight : 0f)
                + (xLabels && (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) ? labelHeight : 0f);
        float bottom = mExtraBottomOffset + (legendTop ? 0f : legendHeight)
                + (xLabels && (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) ? labelHeight : 0f);
        float min = Utils.convertDpToPixel(15f);
        mViewPortHandler.restrainViewPort(Math.max(min, mExtraLeftOffset + yLabelWidth(mAxisLeft)), Math.max(min, top),
                Math.max(min, mExtraRightOffset + yLabelWidth(mAxisRight)), Math.max(min, bottom));
        mLeftAxisTransformer.prepare(mViewLeft, mVisibleRange, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepare(mViewLeft, mVisibleRange, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(mViewPortHandler.getContentRect(), mPaint);
        }
        mXAxisRenderer.renderAxisLine(c);
        mXAxisRenderer.renderGridLines(c);
        drawYAxis(c, mAxisLeft, mLeftAxisTransformer, true, false);
        drawYAxis(c, mAxisRight, mRightAxisTransformer, false, false);
        drawLimitLines(c, true);
        int save = c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(c);
        c.restoreToCount(save);
        mRenderer.drawExtras(c);
        drawLimitLines(c, false);
        mXAxisRenderer.renderAxisLabels(c);
        drawYAxis(c, mAxisLeft, mLeftAxisTransformer, true, true);
        drawYAxis(c, mAxisRight, mRightAxisTransformer, false, true);
        mRenderer.drawValues(c);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled())
            return 0f;
        mPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, mPaint.measureText(axis.getValueFormatter().getFormattedValue(axis.mEntries[i], axis)));
        }
        return width + axis.getXOffset() * 2f;
    }

    /** Grid lines and axis line of a y axis, or its labels. */
    private void drawYAxis(Canvas c, YAxis axis, Transformer trans, boolean left, boolean labels) {
        if (!axis.isEnabled())
            return;
        float[] pts = new float[axis.mEntryCount * 2];
        for (int i = 0; i < axis.mEntryCount; i++) {
            pts[i * 2 + 1] = axis.mEntries[i];
        }
        trans.pointValuesToPixel(pts);
        if (labels) {
            if (!axis.isDrawLabelsEnabled())
                return;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTypeface(axis.getTypeface());
            mPaint.setTextSize(axis.getTextSize());
            mPaint.setColor(axis.getTextColor());
            mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? mViewPortHandler.contentLeft() - axis.getXOffset() : mViewPortHandler.contentRight() + axis.getXOffset();
            float halfHeight = Utils.calcTextHeight(mPaint, "A") / 2f;
            for (int i = 0; i < axis.mEntryCount; i++) {
                c.drawText(axis.getValueFormatter().getFormattedValue(axis.mEntries[i], axis), x, pts[i * 2 + 1] + halfHeight, mPaint);
            }
            mPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(axis.getGridColor());
            for (int i = 0; i < axis.mEntryCount; i++) {
                c.drawLine(mViewPortHandler.contentLeft(), pts[i * 2 + 1], mViewPortHandler.contentRight(), pts[i * 2 + 1], mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mPaint);
        }
    }

    /** The limit lines drawn behind the data, or those drawn over it, with their labels at the right. */
    private void drawLimitLines(Canvas c, boolean behindData) {
        // Only limit lines on the two y axes are drawn, whereas the library also draws limit lines
        // added to the x axis.
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData)
                continue;
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled())
                    continue;
                float[] pts = {0f, l.getLimit()};
                getTransformer(axis == mAxisLeft ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT).pointValuesToPixel(pts);
                mLimitPath.reset();
                mLimitPath.moveTo(mViewPortHandler.contentLeft(), pts[1]);
                mLimitPath.lineTo(mViewPortHandler.contentRight(), pts[1]);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(l.getLineColor());
                mPaint.setStrokeWidth(l.getLineWidth());
                mPaint.setPathEffect(l.getDashPathEffect());
                c.drawPath(mLimitPath, mPaint);
                mPaint.setPathEffect(null);
                if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(l.getTextColor());
                    mPaint.setTypeface(l.getTypeface());
                    mPaint.setTextSize(l.getTextSize());
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    // Labels are always right-aligned at the right edge and any position other
                    // than RIGHT_TOP goes below the line, whereas the library puts LEFT_TOP and
                    // LEFT_BOTTOM labels at the left edge.
                    float y = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                            ? pts[1] - l.getYOffset() - l.getLineWidth() : pts[1] + l.getYOffset() + Utils.calcTextHeight(mPaint, l.getLabel());
                    c.drawText(l.getLabel(), mViewPortHandler.contentRight() - l.getXOffset(), y, mPaint);
                    mPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }
}
