// Stand-in for MPAndroidChart's PieDataSet (the library is not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float spaceDp) {
        // slices are drawn without gaps in this stand-in
    }
}
