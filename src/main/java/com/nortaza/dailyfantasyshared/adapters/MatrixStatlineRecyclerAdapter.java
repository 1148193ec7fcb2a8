/*
 * Fills a RecyclerView with one row per stat line from the container's last query. Each row shows
 * the player's name, games and minutes, and their usage rate and fantasy points compared with that
 * player's matching baseline line from the same query. refreshMatrix swaps in new data and
 * clearPlayers empties it. Neither method notifies the adapter, so the caller must trigger a
 * redraw after calling them.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLine;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;

public class MatrixStatlineRecyclerAdapter extends RecyclerView.Adapter<MatrixStatlineRecyclerAdapter.ViewHolder> {

    /**
     * Null means the list shows zero rows; getItemCount and onBindViewHolder both check it before
     * use.
     */
    private BasketballLineupMatrixStatLines mStatlines = null;
    private Resources mResources = null;
    private BasketballMatrixContainer mContainer = null;
    private int mRedColor = 0;
    private int mGreenColor = 0;
    private int mGrayColor = 0;
    /**
     * Read once at construction and passed to getFP on every bind to choose which fantasy-point
     * figure a stat line reports.
     */
    private int mSiteId = 0;
    private int mWhiteColor = 0;

    public MatrixStatlineRecyclerAdapter(final BasketballMatrixContainer container){

        refreshMatrix(container);
        mSiteId = AppSpecificBase.getInstance().getSalarySiteId();
    }

    /**
     * A null container sets mContainer to null but leaves the previously loaded stat lines in
     * mStatlines untouched.
     */
    public void refreshMatrix(final BasketballMatrixContainer container){
        mContainer = container;
        if (container != null) {
            mStatlines = container.getLastQuery();
        }
    }

    public void clearPlayers(){
        mStatlines = null;
    }

    @Override
    public MatrixStatlineRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Resources and colors are fetched only for the first view holder and reused for the rest
        // of the adapter's life.
        if (mResources == null) {
            mResources = parent.getResources();
            mRedColor = mResources.getColor(R.color.fsc_secondary_red);
            mGreenColor = mResources.getColor(R.color.fscLineStar_green);

            mGrayColor = mResources.getColor(R.color.fscLineStar_gray8);
            mWhiteColor = mResources.getColor(UtilityHelper.getColor1ResourceId(parent.getContext()));
        }
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_matrix_statline, parent, false);

        MatrixStatlineRecyclerAdapter.ViewHolder vh = new MatrixStatlineRecyclerAdapter.ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(MatrixStatlineRecyclerAdapter.ViewHolder viewHolder, int position) {
        // Any exception while binding is reported instead of thrown, and the row is left showing
        // whatever it held before.
        try {
            BasketballLineupMatrixStatLine listStatLine = null;
            if (mStatlines != null && mStatlines.Results != null) {
                listStatLine = mStatlines.Results.get(position);
            }

            // A null entry returns early, so a recycled row keeps its old contents.
            if (listStatLine == null) {
                return;
            }

            // Looks up the same player's baseline line by PlayerId; when none is found, both
            // averages below stay at 0.0.
            BasketballLineupMatrixStatLine allStatline = mStatlines.getAllStatline(listStatLine.PlayerId);

            viewHolder.itemView.setTag(listStatLine);
            viewHolder.tvPlayerName.setText(listStatLine.Name);

            // TimePlayed is divided by 60 and truncated toward zero: 5 games and 9030 become "5
            // (150)".
            viewHolder.tvGames.setText(String.format("%d (%d)", listStatLine.NumGames, (int)(listStatLine.TimePlayed / 60.0)));

            double avgUsage = 0.0;
            double fpAvg = 0.0;
            if (allStatline != null) {
                avgUsage = allStatline.UsageRate;
            }

            viewHolder.tvUsageAvg.setText(String.format("%.1f%%", avgUsage));

            // The sign is written by hand because diff is absolute. With an average of 22.4 and a
            // line of 25.0, the text is "+2.6%" in green. Equal values take the else branch and
            // show "-0.0%" in red.
            double diff = Math.abs(avgUsage - listStatLine.UsageRate);
            int colorId;
            if (listStatLine.UsageRate > avgUsage) {
                viewHolder.tvUsageDiff.setText(String.format("+%.1f%%", diff));
                colorId = R.color.v95_green;
            } else {
                viewHolder.tvUsageDiff.setText(String.format("-%.1f%%", diff));
                colorId = R.color.v95_red;
            }

            // SRC_IN replaces the background's own colour with the chosen green or red while
            // keeping its shape.
            viewHolder.tvUsageDiff.getBackground().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), colorId), PorterDuff.Mode.SRC_IN);

            if (allStatline != null) {
                fpAvg = allStatline.getFP(mSiteId);
            }

            // Same comparison as usage, but on fantasy points for the site read in the
            // constructor, and without a percent sign.
            double fpVal = listStatLine.getFP(mSiteId);
            viewHolder.tvFPAvg.setText(String.format("%.1f", fpAvg));

            diff = Math.abs(fpAvg - fpVal);
            if (fpVal > fpAvg) {
                viewHolder.tvFPDiff.setText(String.format("+%.1f", diff));
                colorId = R.color.v95_green;
            } else {
                viewHolder.tvFPDiff.setText(String.format("-%.1f", diff));
                colorId = R.color.v95_red;
            }

            viewHolder.tvFPDiff.getBackground().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), colorId), PorterDuff.Mode.SRC_IN);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        if (mStatlines != null && mStatlines.Results != null ){
            return mStatlines.Results.size();
        }

        return 0;
    }

    /**
     * Looks up the six text views once per inflated row so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPlayerName;
        TextView tvGames;
        TextView tvUsageAvg;
        TextView tvUsageDiff;
        TextView tvFPAvg;
        TextView tvFPDiff;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvGames = itemView.findViewById(R.id.tvGames);
            tvUsageAvg = itemView.findViewById(R.id.tvUsageAvg);
            tvUsageDiff = itemView.findViewById(R.id.tvUsageDiff);
            tvFPAvg = itemView.findViewById(R.id.tvFPAvg);
            tvFPDiff = itemView.findViewById(R.id.tvFPDiff);

        }
    }
}
