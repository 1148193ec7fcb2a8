// Stand-in for RangeSeekBar (the served 0.3.0 lacks setRangeValues with a step and isDragging): a bar with
// two thumbs that touch moves, values snapped to the step; the listener hears of changes when a drag ends,
// and while dragging when asked to.
package org.florescu.android.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar<T extends Number> extends View {
    private static final int NONE = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private T mAbsoluteMinValue;
    private T mAbsoluteMaxValue;
    private double mAbsMin;
    private double mAbsMax;
    private double mStep;
    private double mSelectedMin;
    private double mSelectedMax;
    private int mPressedThumb = NONE;
    private boolean mNotifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> mListener;
    private final float mThumbRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
    }

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = 12f * getResources().getDisplayMetrics().density;
        // The attributes are not read here; the library takes the range and the bar's look from
        // them.
        setRangeValues((T) Integer.valueOf(0), (T) Integer.valueOf(100), (T) Integer.valueOf(1));
    }

    /** Sets the range and step, and selects all of it. Values come back as the minimum's number type. */
    public void setRangeValues(T minValue, T maxValue, T step) {
        mAbsoluteMinValue = minValue;
        mAbsoluteMaxValue = maxValue;
        mAbsMin = minValue.doubleValue();
        mAbsMax = maxValue.doubleValue();
        mStep = step.doubleValue();
        resetSelectedValues();
    }

    public T getAbsoluteMinValue() {
        return mAbsoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return mAbsoluteMaxValue;
    }

    public void resetSelectedValues() {
        mSelectedMin = mAbsMin;
        mSelectedMax = mAbsMax;
        invalidate();
    }

    public T getSelectedMinValue() {
        return toNumber(mSelectedMin);
    }

    public T getSelectedMaxValue() {
        return toNumber(mSelectedMax);
    }

    public void setSelectedMinValue(T value) {
        mSelectedMin = Math.min(snap(value.doubleValue()), mSelectedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        mSelectedMax = Math.max(snap(value.doubleValue()), mSelectedMin);
        invalidate();
    }

    public void setNotifyWhileDragging(boolean flag) {
        mNotifyWhileDragging = flag;
    }

    /** True while a thumb is held. */
    public boolean isDragging() {
        return mPressedThumb != NONE;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    /** Nearest step within the range. */
    private double snap(double value) {
        if (mStep > 0) {
            value = mAbsMin + Math.round((value - mAbsMin) / mStep) * mStep;
        }
        return Math.max(mAbsMin, Math.min(mAbsMax, value));
    }

    @SuppressWarnings("unchecked")
    private T toNumber(double value) {
        // Short, Byte and BigDecimal ranges get Double values here; the library returns each of
        // those types.
        Number n;
        if (mAbsoluteMinValue instanceof Integer) n = (int) Math.round(value);
        else if (mAbsoluteMinValue instanceof Long) n = Math.round(value);
        else if (mAbsoluteMinValue instanceof Float) n = (float) value;
        else n = value;
        return (T) n;
    }

    private float barLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float barWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - mThumbRadius - barLeft());
    }

    private float valueToX(double value) {
        return mAbsMax == mAbsMin ? barLeft() : barLeft() + (float) ((value - mAbsMin) / (mAbsMax - mAbsMin)) * barWidth();
    }

    private double xToValue(float x) {
        return snap(mAbsMin + (x - barLeft()) / barWidth() * (mAbsMax - mAbsMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (mThumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Plain lines and circles only; the library draws thumb images and can show the values as
        // text above them.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(mSelectedMin);
        float maxX = valueToX(mSelectedMax);
        mPaint.setStrokeWidth(mThumbRadius / 3f);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(barLeft(), cy, barLeft() + barWidth(), cy, mPaint);
        mPaint.setColor(Color.rgb(51, 181, 229));
        canvas.drawLine(minX, cy, maxX, cy, mPaint);
        canvas.drawCircle(minX, cy, mPressedThumb == MIN_THUMB ? mThumbRadius : mThumbRadius * 0.8f, mPaint);
        canvas.drawCircle(maxX, cy, mPressedThumb == MAX_THUMB ? mThumbRadius : mThumbRadius * 0.8f, mPaint);
    }

    /** The thumb nearest the touch follows the finger, never past the other thumb. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(mSelectedMin));
                float toMax = Math.abs(x - valueToX(mSelectedMax));
                // Any touch grabs the nearer thumb here, a tie going to the min thumb when left of
                // it; the library reacts only to a touch on a thumb.
                mPressedThumb = toMin < toMax || (toMin == toMax && x < valueToX(mSelectedMin)) ? MIN_THUMB : MAX_THUMB;
                setPressed(true);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                trackTouch(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb == NONE) break;
                trackTouch(x);
                if (mNotifyWhileDragging) notifyListener();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb == NONE) break;
                trackTouch(x);
                mPressedThumb = NONE;
                setPressed(false);
                notifyListener();
                break;
        }
        invalidate();
        return true;
    }

    private void trackTouch(float x) {
        double value = xToValue(x);
        if (mPressedThumb == MIN_THUMB) mSelectedMin = Math.min(value, mSelectedMax);
        else if (mPressedThumb == MAX_THUMB) mSelectedMax = Math.max(value, mSelectedMin);
    }

    private void notifyListener() {
        if (mListener != null) mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
    }
}
