// Stand-in for MPAndroidChart's XAxisRenderer (the library is not served by any registry): the x axis line,
// vertical grid lines and labels at the axis' label positions inside the visible window.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** Label positions for the visible x range min..max, and the label line height. */
    public void computeAxis(float min, float max) {
        // Only the rotated label height is set here, from a single letter; the library measures
        // the longest label, also after rotation, and sets the label widths too.
        mXAxis.computeEntries(min, max);
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mXAxis.mLabelRotatedHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
    }

    /** Pixel x of each label position. */
    private float[] positions() {
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
            return;
        float yoffset = mXAxis.getYOffset();
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED)
            drawLabels(c, mViewPortHandler.contentTop() - yoffset, MPPointF.getInstance(0.5f, 1f));
        if (pos == XAxis.XAxisPosition.TOP_INSIDE)
            drawLabels(c, mViewPortHandler.contentTop() + yoffset + mXAxis.mLabelRotatedHeight, MPPointF.getInstance(0.5f, 1f));
        if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED)
            drawLabels(c, mViewPortHandler.contentBottom() + yoffset, MPPointF.getInstance(0.5f, 0f));
        if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE)
            drawLabels(c, mViewPortHandler.contentBottom() - yoffset - mXAxis.mLabelRotatedHeight, MPPointF.getInstance(0.5f, 0f));
    }

    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = positions();
        // The library can also shift the first and last labels to avoid clipping and centre labels
        // between positions; neither is done here.
        for (int i = 0; i < positions.length; i += 2) {
            if (mViewPortHandler.isInBoundsX(positions[i])) {
                String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);
                drawLabel(c, label, positions[i], pos, anchor, mXAxis.getLabelRotationAngle());
            }
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled())
            return;
        // Grid and axis lines keep the 1dp width from the constructor; the library uses the axis'
        // own line widths and dash effects.
        mLinePaint.setColor(mXAxis.getGridColor());
        float[] positions = positions();
        for (int i = 0; i < positions.length; i += 2) {
            if (mViewPortHandler.isInBoundsX(positions[i]))
                c.drawLine(positions[i], mViewPortHandler.contentTop(), positions[i], mViewPortHandler.contentBottom(), mLinePaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled())
            return;
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE)
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mLinePaint);
        if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE)
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mLinePaint);
    }
}
