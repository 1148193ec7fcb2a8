// Stand-in for MPAndroidChart's CandleDataSet (the library is not served by any registry): body and
// shadow colours of candles; its y range runs from the lowest low to the highest high.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private float mBarSpace = 0.1f;
    private Integer mDecreasingColor = null;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private Integer mShadowColor = null;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected void calcMinMax(CandleEntry e) {
        super.calcMinMax(e);
        mYMin = Math.min(mYMin, e.getLow());
        mYMax = Math.max(mYMax, e.getHigh());
    }

    /** Space left free on each side of a candle body, as part of one x step (0..0.45). */
    public void setBarSpace(float space) {
        mBarSpace = Math.max(0f, Math.min(0.45f, space));
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    /** Colour of candles whose close is below their open; the set's colour when none was given. */
    public int getDecreasingColor() {
        return mDecreasingColor == null ? getColor() : mDecreasingColor;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public int getShadowColor() {
        return mShadowColor == null ? getColor() : mShadowColor;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        // no highlight lines are drawn in this stand-in
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        // no highlight lines are drawn in this stand-in
    }
}
