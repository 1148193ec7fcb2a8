// Stand-in for MPAndroidChart's Entry (the library is not served by any registry): one x/y point, with an
// optional icon or attached object.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    /**
     * Fixed here; MPAndroidChart has setX and setY.
     */
    private final float mX;
    private final float mY;
    private Object mData = null;
    private Drawable mIcon = null;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        mIcon = icon;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
