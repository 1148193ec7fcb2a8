/*
 * Draws MPAndroidChart X-axis labels that can span several lines, and for the both-sides position
 * gives the top row its own formatter. renderAxisLabels sets the paint from the axis, then picks a
 * baseline and anchor for each axis position. The four single-side positions use the inherited
 * drawLabels. Any other position draws the top row through drawLabelsTop with topValueFormatter
 * and the bottom row through drawLabels with the axis formatter. Both paths end in the overridden
 * drawLabel, which splits the text on newlines.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

class DoubleXLabelAxisRenderer extends XAxisRenderer {
    /**
     * Used only for the top row of a both-sides axis; the bottom row keeps the axis's own
     * formatter.
     */
    private IAxisValueFormatter topValueFormatter;
    public DoubleXLabelAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, IAxisValueFormatter topFormatter) {
        super(viewPortHandler, xAxis, trans);
        topValueFormatter = topFormatter;
    }

    @Override
    public void renderAxisLabels(Canvas c)
    {
        // Nothing is drawn when the axis or its labels are disabled.
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
            return;

        float yoffset = mXAxis.getYOffset();

        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());

        // One pooled point serves every anchor below and is returned to the pool at the end.
        MPPointF pointF = MPPointF.getInstance(0,0);
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP)
        {
            // An anchor y of 1.0 puts the text above the baseline, toward the top edge; 0.0 puts
            // it below, for the bottom positions.
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawLabels(c, mViewPortHandler.contentTop() - yoffset, pointF);
        }
        else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE ) {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawLabels(c,mViewPortHandler.contentTop() + yoffset + mXAxis.mLabelRotatedHeight, pointF);
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {

            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, mViewPortHandler.contentBottom() + yoffset, pointF);

        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, mViewPortHandler.contentBottom() - yoffset - mXAxis.mLabelRotatedHeight, pointF);

        } else { // BOTH SIDED
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawLabelsTop(c, mViewPortHandler.contentTop() - yoffset, pointF);

            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, mViewPortHandler.contentBottom() + yoffset, pointF);
        }

        MPPointF.recycleInstance(pointF);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // At most four lines are drawn, each one text size lower; with text size 30 they go at y,
        // y+30, y+60 and y+90.
        String[] lines = formattedLabel.split("\n");
        Utils.drawXAxisValue(c,lines[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
        if (lines.length > 1) {
            Utils.drawXAxisValue(c, lines[1], x, y + mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);
        }
        if (lines.length > 2) {
            Utils.drawXAxisValue(c, lines[2], x, y + (mAxisLabelPaint.getTextSize()*2), mAxisLabelPaint, anchor, angleDegrees);
        }
        if (lines.length > 3) {
            Utils.drawXAxisValue(c, lines[3], x, y + (mAxisLabelPaint.getTextSize()*3), mAxisLabelPaint, anchor, angleDegrees);
        }
    }

    /**
     * Follows the same steps as the inherited label pass but formats each value with
     * topValueFormatter.
     */
    private void drawLabelsTop(Canvas c, float pos, MPPointF anchor) {

        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Positions are interleaved x,y pairs; only the x slots are filled, because only the pixel
        // x is read back.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            if (centeringEnabled) {
                // With centering on, labels are placed at the centered entries, but the text at
                // the label call still comes from the plain entries.
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }
        // Turns chart values into pixel x positions in place.
        mTrans.pointValuesToPixel(positions);

        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];

            if (mViewPortHandler.isInBoundsX(x)) {
                String label = topValueFormatter.getFormattedValue(mXAxis.mEntries[i/2], mXAxis);

                if (mXAxis.isAvoidFirstLastClippingEnabled()) {

                    // avoid clipping of the last
                    if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);

                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth())
                            x -= width / 2;

                        // avoid clipping of the first
                    } else if (i == 0) {

                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2;
                    }
                }

                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }


}
