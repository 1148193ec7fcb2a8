// Stand-in for MPAndroidChart's PieChart (the library is not served by any registry): slices as plain
// arcs from the top clockwise, an optional hole, value and entry labels in each slice, and a tap that
// tells the value-selected listener which slice was hit.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private static final float ROTATION = 270f;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawHole = true;
    private boolean mDrawEntryLabels = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = Utils.convertDpToPixel(13f);
    private final RectF mCircleBox = new RectF();
    /** End angle of each slice, counted from the top. */
    private float[] mAbsoluteAngles = new float[0];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** Radius of the see-through ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setCenterTextColor(int color) {
        // no centre text is drawn in this stand-in
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** Size in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = Utils.convertDpToPixel(size);
    }

    @Override
    protected void drawChart(Canvas c, float legendHeight) {
        boolean legendTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float left = mExtraLeftOffset;
        float top = mExtraTopOffset + (legendTop ? legendHeight : 0f);
        float right = getWidth() - mExtraRightOffset;
        float bottom = getHeight() - mExtraBottomOffset - (legendTop ? 0f : legendHeight);
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - Utils.convertDpToPixel(5f));
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        PieDataSet set = mData.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        mAbsoluteAngles = new float[set.getEntryCount()];
        float angle = 0f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0f ? 0f : 360f * Math.abs(set.getEntryForIndex(i).getY()) / total;
            mPaint.setColor(set.getColor(i));
            c.drawArc(mCircleBox, ROTATION + angle, sweep, true, mPaint);
            angle += sweep;
            mAbsoluteAngles[i] = angle;
        }
        if (mDrawHole) {
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(Math.min(100, Color.alpha(mTransparentCircleColor)));
                c.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            }
            mPaint.setColor(mHoleColor);
            c.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }

        // Value and entry label sit in the middle of each slice's ring.
        float labelRadius = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.7f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(ROTATION + (start + mAbsoluteAngles[i]) / 2f);
            start = mAbsoluteAngles[i];
            float x = cx + labelRadius * (float) Math.cos(mid);
            float y = cy + labelRadius * (float) Math.sin(mid);
            // The entry label comes first and the value sits one line below it, whereas the
            // library draws the value above the entry label.
            if (mDrawEntryLabels && e.getLabel() != null) {
                mPaint.setColor(mEntryLabelColor);
                mPaint.setTextSize(mEntryLabelTextSize);
                c.drawText(e.getLabel(), x, y, mPaint);
                y += mPaint.getFontSpacing();
            }
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(set.getValueTextColor(i));
                mPaint.setTextSize(set.getValueTextSize());
                c.drawText(set.getValueFormatter().getPieLabel(e.getY(), e), x, y, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Tells the listener which slice lies under x, y, or that none does. */
    @Override
    protected void onTapped(float x, float y) {
        if (mSelectionListener == null)
            return;
        int index = -1;
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        if (Math.hypot(dx, dy) <= mCircleBox.width() / 2f) {
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - ROTATION;
            angle = (angle % 360f + 360f) % 360f;
            for (int i = 0; i < mAbsoluteAngles.length && index < 0; i++) {
                if (angle < mAbsoluteAngles[i]) index = i;
            }
        }
        PieEntry e = index < 0 ? null : mData.getDataSet().getEntryForIndex(index);
        if (e == null) {
            mSelectionListener.onNothingSelected();
            return;
        }
        // Every tap on a slice reports that slice again and no slice is drawn highlighted, whereas
        // in the library a second tap on the highlighted slice clears the selection.
        mSelectionListener.onValueSelected(e, new Highlight(index, e.getY(), 0));
    }
}
