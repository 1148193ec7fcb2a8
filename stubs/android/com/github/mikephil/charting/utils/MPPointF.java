// Stand-in for MPAndroidChart's MPPointF (the library is not served by any registry): a point; no pooling.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public static MPPointF getInstance(float x, float y) {
        MPPointF point = new MPPointF();
        point.x = x;
        point.y = y;
        return point;
    }

    /**
     * A no-op here; the library puts the point back in its object pool for reuse.
     */
    public static void recycleInstance(MPPointF instance) {
        // nothing is pooled in this stand-in
    }
}
