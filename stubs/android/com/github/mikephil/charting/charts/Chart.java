// Stand-in for MPAndroidChart's Chart (the library is not served by any registry): a View that keeps its
// data, description, legend, offsets and listeners, lays out and draws the legend, and turns touches into
// the chart gestures its listeners are told of.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {
    protected T mData = null;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected boolean mTouchEnabled = true;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected float mExtraLeftOffset = 0f;
    protected float mExtraTopOffset = 0f;
    protected float mExtraRightOffset = 0f;
    protected float mExtraBottomOffset = 0f;
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private MotionEvent mCurrentEvent;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        TouchHandler handler = new TouchHandler();
        mGestureDetector = new GestureDetector(context, handler);
        mScaleDetector = new ScaleGestureDetector(context, handler);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Rebuilds the legend from the data sets (unless it was set by hand) and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null && !mLegend.isLegendCustom()) {
            List<LegendEntry> entries = new ArrayList<>();
            for (IDataSet set : mData.getDataSets()) {
                if (set instanceof PieDataSet) {
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        entries.add(new LegendEntry(((PieEntry) set.getEntryForIndex(i)).getLabel(), Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null, set.getColor(i)));
                    }
                } else {
                    // Only the colour at index 0 is used here, giving one legend entry per data
                    // set; MPAndroidChart's legend gives a non-pie data set with several colours
                    // one entry per colour, with the set's label on the last entry.
                    entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null, set.getColor(0)));
                }
            }
            mLegend.setEntries(entries);
        }
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    /** Extra space around the chart in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = Utils.convertDpToPixel(left);
        mExtraTopOffset = Utils.convertDpToPixel(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        mExtraBottomOffset = Utils.convertDpToPixel(bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        float legendHeight = layoutLegend(null, 0f);
        drawChart(canvas, mLegend.isDrawInsideEnabled() ? 0f : legendHeight);
        layoutLegend(canvas, mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? 0f : getHeight() - legendHeight);
    }

    /** Draws the data; legendHeight is the space the legend takes at its top or bottom edge. */
    protected abstract void drawChart(Canvas c, float legendHeight);

    /**
     * Lays the legend entries out in rows across the view, starting a new row when word wrap is on and
     * the row is full; draws them from top down when c is given. Returns the height they take.
     */
    protected float layoutLegend(Canvas c, float top) {
        LegendEntry[] entries = mLegend.getEntries();
        if (!mLegend.isEnabled() || entries.length == 0)
            return 0f;
        mLegendPaint.setTextSize(mLegend.getTextSize());
        mLegendPaint.setTypeface(mLegend.getTypeface());
        float gap = Utils.convertDpToPixel(6f);
        float lineHeight = mLegendPaint.getFontSpacing() + gap / 2f;
        float height = gap / 2f;
        int start = 0;
        while (start < entries.length) {
            int end = start;
            float rowWidth = 0f;
            while (end < entries.length) {
                float w = legendEntry(null, entries[end], 0f, 0f);
                if (end > start && mLegend.isWordWrapEnabled() && rowWidth + w > getWidth() - 2 * gap)
                    break;
                rowWidth += w;
                end++;
            }
            if (c != null) {
                Legend.LegendHorizontalAlignment align = mLegend.getHorizontalAlignment();
                float x = align == Legend.LegendHorizontalAlignment.LEFT ? gap
                        : align == Legend.LegendHorizontalAlignment.CENTER ? (getWidth() - rowWidth) / 2f : getWidth() - gap - rowWidth;
                for (int i = start; i < end; i++) {
                    x += legendEntry(c, entries[i], x, top + height + lineHeight / 2f);
                }
            }
            height += lineHeight;
            start = end;
        }
        return height + gap / 2f;
    }

    /** Width of one legend entry (form, label, space after); drawn at x around centerY when c is given. */
    private float legendEntry(Canvas c, LegendEntry e, float x, float centerY) {
        float formSize = Utils.convertDpToPixel(Float.isNaN(e.formSize) ? 8f : e.formSize);
        float textX = x + formSize + Utils.convertDpToPixel(5f);
        String label = e.label == null ? "" : e.label;
        if (c != null) {
            mLegendPaint.setColor(e.formColor);
            if (e.form == Legend.LegendForm.CIRCLE)
                c.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mLegendPaint);
            else
                c.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mLegendPaint);
            mLegendPaint.setColor(mLegend.getTextColor());
            Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
            c.drawText(label, textX, centerY - (fm.ascent + fm.descent) / 2f, mLegendPaint);
        }
        return textX - x + mLegendPaint.measureText(label) + Utils.convertDpToPixel(6f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null)
            return false;
        mCurrentEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartTouchListener.ChartGesture.NONE;
            if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null)
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        return true;
    }

    /** A tap at x, y (pixels). */
    protected void onTapped(float x, float y) {
    }

    /** A drag by dx pixels; true when the chart moved. */
    protected boolean onDragged(float dx) {
        return false;
    }

    /** A pinch by scale around focusX; true when the chart zoomed. */
    protected boolean onScaled(float scale, float focusX) {
        return false;
    }

    private class TouchHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (mGestureListener != null) mGestureListener.onChartSingleTapped(e);
            onTapped(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (mGestureListener != null) mGestureListener.onChartDoubleTapped(e);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (mGestureListener != null) mGestureListener.onChartLongPressed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastGesture = ChartTouchListener.ChartGesture.FLING;
            if (mGestureListener != null) mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mScaleDetector.isInProgress() || !onDragged(distanceX))
                return false;
            mLastGesture = ChartTouchListener.ChartGesture.DRAG;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (mGestureListener != null) mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!onScaled(detector.getScaleFactor(), detector.getFocusX()))
                return false;
            mLastGesture = ChartTouchListener.ChartGesture.PINCH_ZOOM;
            // The vertical scale is always passed as 1 here; in MPAndroidChart the touch listener
            // reports the pinch's x and y scale factors separately.
            if (mGestureListener != null) mGestureListener.onChartScale(mCurrentEvent, detector.getScaleFactor(), 1f);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
