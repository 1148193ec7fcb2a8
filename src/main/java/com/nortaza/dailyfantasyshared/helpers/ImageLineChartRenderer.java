/*
 * After the normal line-chart extras, draws each data set's team image on its visible points. The
 * team comes from the Integer data on the set's first entry. Its loaded bitmap is scaled to a
 * square twice a radius derived from the set's circle radius. Each visible entry is converted to
 * pixels, and the image is drawn centered there. A point is skipped when the set has highlighting
 * off or the image would sit too close to the canvas edges. Sets without a loaded team image draw
 * nothing.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ImageLineChartRenderer extends LineChartRenderer {
    private final Context context;
    private final LineDataProvider lineChart;
    public ImageLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, Context ctx) {
        super(chart, animator, viewPortHandler);
        lineChart = chart;
        context = ctx;
    }

    /**
     * Draws values unchanged; the override only delegates.
     */
    @Override
    public void drawValues(Canvas c) {
        super.drawValues(c);
    }

    @Override
    public void drawExtras(Canvas canvas) {
        super.drawExtras(canvas);
        // Scales y during the chart animation so the images follow the animated line.
        float phaseY = mAnimator.getPhaseY();

        // Reused buffer for each value-to-pixel conversion.
        float pts[] = new float[2];
        pts[0] = 0;
        pts[1] = 0;
        LineData data = this.mChart.getLineData();
        List<ILineDataSet> dataSets = this.mChart.getLineData().getDataSets();

        Bitmap[] bitmaps = new Bitmap[dataSets.size()];
        float[] radius = new float[dataSets.size()];
        for (int i = 0; i < dataSets.size(); i++) {
            // For example, a circle radius of 4 gives 20 here and a 40 by 40 bitmap.
            radius[i] = (dataSets.get(i).getCircleRadius() * 10) / 2;

            // The first entry's data must be an Integer team id, since it is cast directly.
            TeamSmallJson team = PlayerDatabase.getInstance().getTeamSmallItem((Integer)dataSets.get(i).getEntryForIndex(0).getData());
            if (team != null && team.loadedImage != null) {
                // Scaled once per set per draw, then reused for every point of that set.
                bitmaps[i] = scaleImage(team.loadedImage, (int) (radius[i] * 2));

                // Walks the visible x bounds computed for this set; a missing entry ends the loop
                // for this set.
                mXBounds.set(mChart, dataSets.get(i));
                // The bounds are inclusive, so min plus range is the last visible index.
                for (int k = mXBounds.min; k <= mXBounds.range + mXBounds.min; k++) {

                    Entry entry = dataSets.get(i).getEntryForIndex(k);

                    if (entry == null) break;

                    ILineDataSet dataSet = data.getDataSetByIndex(i);
                    Transformer trans = this.lineChart.getTransformer(dataSet.getAxisDependency());

                    if (dataSet == null) {
                        continue;
                    }

                    if (!dataSet.isHighlightEnabled()) {
                        continue;
                    }

                    if (!isInBoundsX(entry, dataSet)) {
                        continue;
                    }

                    pts[0] = entry.getX();
                    pts[1] = entry.getY() * phaseY;
                    trans.pointValuesToPixel(pts);
                    // Keeps two radii of room left and right, one above and five below; with
                    // radius 20 a point at x 30 is skipped because 30 minus 40 is negative.
                    if (pts[0] - radius[i] * 2 < 0 || pts[0] + radius[i] * 2 > canvas.getWidth())
                        continue;
                    if (pts[1] - radius[i] < 0 || pts[1] + radius[i] * 5 > canvas.getHeight())
                        continue;
                    // Offsetting by one radius centers the image on the point.
                    canvas.drawBitmap(bitmaps[i], pts[0] - radius[i], pts[1] - radius[i] , mRenderPaint);
                }
            }
        }

    }


    /**
     * Stretches to a square of the given size in pixels without filtering.
     */
    private Bitmap scaleImage(Bitmap bitmap, int boundBoxInDp)
    {
        return Bitmap.createScaledBitmap(bitmap, boundBoxInDp, boundBoxInDp, false);
    }

}
