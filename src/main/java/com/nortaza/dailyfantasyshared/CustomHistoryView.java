/*
 * Draws a vertical marker chart for one entry: a floor-to-ceiling bar with a circle and number at
 * the projected value, a circle and number at the scored value, and an optional third circle at an
 * extra stat. setValues stores the values and builds the paints, and onDraw draws nothing until
 * that has happened. Values map linearly from 0 to _maxValue onto the canvas height minus 8 px,
 * with larger values drawn higher. The colored paints are static, so every instance shares them
 * once the first instance creates them.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomHistoryView extends View {

    /**
     * Shared across instances; init recreates mTextPaint on every call but builds each of the
     * others only once.
     */
    private static Paint mTextPaint, mRectPaint, mShadowPaint;
    private static Paint mProjectedPaint, mScoredPaint, mThirdPaint;
    /**
     * updateMinMax stores _minValue, but onDraw scales only by _maxValue.
     */
    private int _minValue = 0;
    private int _maxValue = 100;
    private double _statValue = 0.0;
    private double _scored = 0.0;
    private double _projected = 0.0;
    private double _ceiling = 0.0;
    private double _floor = 0.0;

    private boolean mInitialized = false;
    private int mBarHeight = 0;
    /**
     * When set, onDraw skips the floor-ceiling bar and the projected marker and label.
     */
    private boolean mOnlyDrawScored = false;
    private boolean mShowingValue = false;

    public CustomHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns on the third marker, which onDraw places on the same scale as the others.
     */
    public void setThirdStatValue(double value) {
        _statValue = value;
        mShowingValue = true;
    }
    public void setOnlyDrawScored() { mOnlyDrawScored = true; }
    public void setValues(double projected, double scored, double ceiling, double floor) {
        _projected = projected;
        _scored = scored;
        _ceiling = ceiling;
        _floor = floor;
        // init runs on every setValues call, so at least one setValues call is needed before
        // anything is drawn.
        init();
    }
    /**
     * Changing the max rescales the next draw; for example, a max of 50 on a 108 px canvas gives 2
     * px per point.
     */
    public void updateMinMax(int min, int max) {
        _minValue = min;
        _maxValue = max;
    }

    private void init() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(getResources().getColor(R.color.fscLineStar_white));
        mTextPaint.setTextSize(8.f);
        if (mProjectedPaint == null) {
            mProjectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mProjectedPaint.setColor(getResources().getColor(R.color.fscLineStar_green));
            mProjectedPaint.setTextSize(AppHelper.convertDp(8, getContext()));
        }
        if (mScoredPaint == null) {
            mScoredPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mScoredPaint.setColor(getResources().getColor(R.color.fscLineStar_blue));
            mScoredPaint.setTextSize(AppHelper.convertDp(8, getContext()));
        }
        if (mThirdPaint == null) {
            mThirdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mThirdPaint.setColor(getResources().getColor(R.color.fscLineStar_orange));
            mThirdPaint.setTextSize(AppHelper.convertDp(8, getContext()));
        }
        if (mRectPaint == null) {
            mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mRectPaint.setStyle(Paint.Style.FILL);
            mRectPaint.setTextSize(8.f);
        }
        if (mShadowPaint == null) {
            mShadowPaint = new Paint(0);
            mShadowPaint.setColor(0xFF101010);
            mShadowPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
        }
        // The bar height only shifts the text baselines down, by half its value.
        mBarHeight = AppHelper.convertDp(4, getContext());
        mInitialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mInitialized) {
            return;
        }
        // Example: a 60x108 canvas with _maxValue 100 gives maxHeight 100, scale 1.0, barWidth 10
        // and circleDiam 8.5. A scored value of 30 then maps to y 70, so its circle centre sits at
        // 65.75.
        int padding = 8;
        int minHeight = canvas.getHeight() - padding;
        int maxHeight = minHeight;
        int width = canvas.getWidth();
        float mid = width / 2.0F;
        float scale = maxHeight / (float) _maxValue;
        float barWidth = (float) (width / 6.0);
        float midBarWidth = barWidth / 2.0F;
        float scoredHeight = maxHeight - (float)((_scored) * scale);
        float circleDiam = 0.85f * barWidth;

        if (!mOnlyDrawScored) {
            float floorHeight  = maxHeight - (float) ((_floor) * scale);
            float ceilHeight = maxHeight - (float) ((_ceiling) * scale);
            float projectedHeight = maxHeight - (float) ((_projected) * scale);
            // The floor-ceiling bar is barWidth wide and centred, and it is drawn with mTextPaint.
            canvas.drawRect(mid - midBarWidth, ceilHeight, mid + midBarWidth, floorHeight, mTextPaint);
            // drawCircle takes a radius, so circleDiam is the radius here; the centre x works out
            // to mid.
            canvas.drawCircle(mid - midBarWidth + midBarWidth, projectedHeight-circleDiam/2, circleDiam, mProjectedPaint);
            // The projected number is drawn at the left edge, while the scored and stat numbers
            // sit to the right of the bar.
            canvas.drawText(String.format("%d", (int)(_projected)), 1.0F, (projectedHeight + mBarHeight / 2), mProjectedPaint);
        }

        canvas.drawCircle(mid - midBarWidth + midBarWidth, scoredHeight - circleDiam / 2, circleDiam, mScoredPaint);
        canvas.drawText(String.format("%d", (int) (_scored)), mid + midBarWidth + circleDiam / 2 + 2, (scoredHeight + mBarHeight / 2), mScoredPaint);

        if (mShowingValue) {
            // Labels are truncated toward zero by the int cast; for example, 12.9 shows as 12.
            float statHeight = maxHeight - (float) ((_statValue) * scale);
            canvas.drawCircle(mid - midBarWidth + midBarWidth, statHeight - circleDiam / 2, circleDiam, mThirdPaint);
            canvas.drawText(String.format("%d", (int) (_statValue)), mid + midBarWidth + circleDiam / 2 + 2, (statHeight + mBarHeight / 2), mThirdPaint);
        }
    }
}
