// Stand-in for MPAndroidChart's PieEntry (the library is not served by any registry): a slice's value
// (its y) and label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
