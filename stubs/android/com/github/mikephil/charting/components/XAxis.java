// Stand-in for MPAndroidChart's XAxis (the library is not served by any registry).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class XAxis extends AxisBase {
    /** Height of one label line, set by the x axis renderer. */
    public int mLabelRotatedHeight = 1;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxis() {
        mYOffset = Utils.convertDpToPixel(4f);
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /**
     * Always 0 here; MPAndroidChart's rotation is settable.
     */
    public float getLabelRotationAngle() {
        return 0f;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return false;
    }
}
