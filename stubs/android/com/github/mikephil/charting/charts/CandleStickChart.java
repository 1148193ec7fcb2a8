// Stand-in for MPAndroidChart's CandleStickChart (the library is not served by any registry): the app only
// shows and hides it (its candles are drawn in CombinedCharts), so it is a plain View holding no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View in this stub; MPAndroidChart's CandleStickChart is a full chart that draws candles
 * itself.
 */
public class CandleStickChart extends View {

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
