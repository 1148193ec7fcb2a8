/*
 * Shows the results of the last usage-matrix query in a bottom sheet that opens on its second tab.
 * initializeAndDisplay reads the selected period from PlayerDatabase and binds the tab's views
 * into fields. It then calls setupMatrixTab2 before show, so the adapter and click handlers exist
 * when the sheet appears. setupMatrixTab2 attaches a list adapter over the period's matrix, wires
 * four column headers to re-sort that matrix, and calls showMatrixQuery only when a last query
 * exists. showMatrixQuery switches the views from the loading/empty state to the result layout and
 * fills in the team circle and query text.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.MatrixStatlineRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;

public class UsageMatrixResultsDialog extends CustomBottomSheet {

    /**
     * Set from PlayerDatabase's selected period when the sheet is initialized. Every sort handler
     * and showMatrixQuery reads the matrix through it each time they run, instead of keeping their
     * own reference.
     */
    SportPeriod sportPeriod;
    // Tab 2
    TextView tvLastQueryText;
    LinearLayout llCircle;
    TextView tvTeamName;
    ProgressBar progressbarQuery;
    TextView tvQueryEmpty;
    RecyclerView recyclerPlayerDifferences;
    TextView tvFPDiff;
    TextView tvFPAvg;
    TextView tvUsageDiff;
    TextView tvUsageAvg;
    TextView tvQueryActive2;
    LinearLayout llQueryActive1;
    LinearLayout llQueryActive3;
    TextView tvNoResults;
    /**
     * Created in setupMatrixTab2. showMatrixQuery null-checks it, and the sort handlers rebind
     * every row through it after each sort.
     */
    MatrixStatlineRecyclerAdapter statLineAdapter;
    public UsageMatrixResultsDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay(){
        // Read first because setupMatrixTab2 and showMatrixQuery both go through it.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        DialogObject dialogObject = this.getDialogObject();
        // Puts the sheet in tab mode. The code then shows only the second tab's content and hides
        // the first.
        dialogObject.setTabSection(true);
        View baseView = dialogObject.getBaseView();

        LinearLayout ll2 = (LinearLayout)baseView.findViewById(R.id.tabContent2);
        LinearLayout ll1 = (LinearLayout)baseView.findViewById(R.id.tabContent1);
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.VISIBLE);

        tvLastQueryText = (TextView)baseView.findViewById(R.id.tvLastQueryText);
        tvTeamName = (TextView)baseView.findViewById(R.id.tvTeamName);
        llCircle = (LinearLayout)baseView.findViewById(R.id.llCircle);
        progressbarQuery = (ProgressBar)baseView.findViewById(R.id.progressbarQuery);
        tvQueryEmpty = (TextView)baseView.findViewById(R.id.tvQueryEmpty);
        recyclerPlayerDifferences = (RecyclerView)baseView.findViewById(R.id.recyclerPlayerDifferences);

        llQueryActive1 = (LinearLayout)baseView.findViewById(R.id.llQueryActive1);
        llQueryActive3 = (LinearLayout)baseView.findViewById(R.id.llQueryActive3);
        tvFPDiff = (TextView)baseView.findViewById(R.id.tvFPDiff);
        tvFPAvg = (TextView)baseView.findViewById(R.id.tvFPAvg);
        tvUsageDiff = (TextView)baseView.findViewById(R.id.tvUsageDiff);
        tvUsageAvg = (TextView)baseView.findViewById(R.id.tvUsageAvg);
        tvNoResults = (TextView)baseView.findViewById(R.id.tvNoResults);

        // The views above are bound before setup, because setup attaches the adapter and listeners
        // to them. show comes last so the sheet opens with the handlers and any last query already
        // applied.
        this.setupMatrixTab2();
        this.show();
    }

    public void setupMatrixTab2(){
        // The adapter starts from whatever matrix the period holds at this moment, which can be
        // null before any query has run.
        statLineAdapter = new MatrixStatlineRecyclerAdapter(sportPeriod.getMatrix());
        recyclerPlayerDifferences.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerPlayerDifferences.setAdapter(statLineAdapter);

        // All four header handlers follow the same steps: vibrate, sort the period's matrix in
        // place by one column (passing true), then rebind all rows. With no matrix the sort is
        // skipped but the rebind still runs, and any exception is reported instead of escaping the
        // click.
        tvFPDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    VibrationHelper.vibratePhone(mContext);
                    BasketballMatrixContainer matrix = sportPeriod.getMatrix();
                    if(matrix != null){
                        matrix.sortQueryFPDiff(true);
                    }
                    statLineAdapter.notifyDataSetChanged();
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });

        tvUsageAvg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    VibrationHelper.vibratePhone(mContext);
                    BasketballMatrixContainer matrix = sportPeriod.getMatrix();
                    if(matrix != null){
                        matrix.sortQueryUsageTot(true);
                    }
                    statLineAdapter.notifyDataSetChanged();
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });

        tvUsageDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    VibrationHelper.vibratePhone(mContext);
                    BasketballMatrixContainer matrix = sportPeriod.getMatrix();
                    if(matrix != null){
                        matrix.sortQueryByUsageDiff(true);
                    }
                    statLineAdapter.notifyDataSetChanged();
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });

        tvFPAvg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    VibrationHelper.vibratePhone(mContext);
                    BasketballMatrixContainer matrix = sportPeriod.getMatrix();
                    if(matrix != null){
                        matrix.sortQueryFPTot(true);
                    }
                    statLineAdapter.notifyDataSetChanged();
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });


        // Without a previous query the result views keep their layout defaults and nothing is
        // filled in. A period with no matrix loaded yet is treated the same way.
        if(sportPeriod.getMatrix() != null && sportPeriod.getMatrix().getLastQuery() != null){
            // Both empty-state views are hidden before the results are drawn. showMatrixQuery
            // shows tvNoResults again if the query holds no results.
            if(tvNoResults != null){
                tvNoResults.setVisibility(View.GONE);
            }
            if(tvQueryEmpty != null){
                tvQueryEmpty.setVisibility(View.GONE);
            }
            showMatrixQuery();
        }
    }

    /**
     * Switches from the loading/empty state to the result layout, then fills the list, team circle
     * and query text from the period's matrix. If any step throws, the exception is reported and
     * the views keep whatever changes were made before that step.
     */
    private void showMatrixQuery(){
        try{
            if(progressbarQuery != null){
                progressbarQuery.setVisibility(View.GONE);
            }
            if(tvQueryEmpty != null){
                tvQueryEmpty.setVisibility(View.GONE);
            }
            if(llQueryActive1 != null){
                llQueryActive1.setVisibility(View.VISIBLE);
            }
            if(tvQueryActive2 != null){
                tvQueryActive2.setVisibility(View.VISIBLE);
            }
            if(llQueryActive3 != null){
                llQueryActive3.setVisibility(View.VISIBLE);
            }
            BasketballLineupMatrixStatLines query = sportPeriod.getMatrix().getLastQuery();
            BasketballMatrixContainer matrix = sportPeriod.getMatrix();
            BasketballLineupMatrixTeam matrixTeam = matrix.getLastQueryTeam();

            if(tvNoResults != null){
                // Example: a query whose Results is null or has size 0 shows the no-results text,
                // while one with 3 rows hides it.
                if(query == null || query.Results == null || query.Results.size() == 0){
                    tvNoResults.setVisibility(View.VISIBLE);
                }
                else {
                    tvNoResults.setVisibility(View.GONE);
                }
            }
            if(statLineAdapter != null){
                // The adapter is handed the current matrix before rebinding, so the rows follow
                // the period's latest matrix rather than the one given at construction.
                statLineAdapter.refreshMatrix(matrix);
                statLineAdapter.notifyDataSetChanged();
            }

            // The team name and logo views are looked up inside llCircle rather than taken from
            // the tvTeamName field.
            ViewHelper.populateMatrixTeamCircle(llCircle.getContext(),
                    matrixTeam.TeamId, matrixTeam.IsPlaying, matrixTeam.Abbreviation, llCircle,
                    (TextView)llCircle.findViewById(R.id.tvTeamName), null,
                    (ImageView)llCircle.findViewById(R.id.ivTeam)
            );

            if(llCircle != null){
                tvLastQueryText.setText(sportPeriod.getMatrix().getLastQueryString());
            }
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }
}
