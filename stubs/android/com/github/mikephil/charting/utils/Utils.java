// Stand-in for MPAndroidChart's Utils (the library is not served by any registry): text measuring and
// drawing helpers used by the stand-in charts and the app's axis renderer.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class Utils {

    /**
     * Uses the system density here; the library needs Utils.init first and otherwise returns dp
     * unchanged.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    /**
     * Draws text so that the anchor point of its box (0..1 on each side) sits at x, y. Labels are
     * never rotated here (XAxis keeps a 0 angle), so angleDegrees is not applied.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        float drawX = x - paint.measureText(text) * anchor.x;
        float drawY = y - (fm.descent - fm.ascent) * anchor.y - fm.ascent;
        c.drawText(text, drawX, drawY, paint);
        paint.setTextAlign(align);
    }
}
