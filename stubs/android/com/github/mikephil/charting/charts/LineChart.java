// Stand-in for MPAndroidChart's LineChart (the library is not served by any registry): the app only shows
// and hides it (its line charts are CombinedCharts), so it is a plain View holding no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View in this stub; MPAndroidChart's LineChart is a full chart that draws lines itself.
 */
public class LineChart extends View {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
