// Stand-in for MPAndroidChart's LegendEntry (the library is not served by any registry): one legend item;
// an entry made without arguments only takes up space.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LegendEntry {
    public String label;
    /**
     * SQUARE here; MPAndroidChart defaults to the legend's form.
     */
    public Legend.LegendForm form = Legend.LegendForm.SQUARE;
    /** Size in dp; NaN takes the legend's. */
    public float formSize = Float.NaN;
    public float formLineWidth = Float.NaN;
    public DashPathEffect formLineDashEffect = null;
    public int formColor = Color.TRANSPARENT;

    public LegendEntry() {
    }

    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth, DashPathEffect formLineDashEffect, int formColor) {
        this.label = label;
        this.form = form;
        this.formSize = formSize;
        this.formLineWidth = formLineWidth;
        this.formLineDashEffect = formLineDashEffect;
        this.formColor = formColor;
    }
}
