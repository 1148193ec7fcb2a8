/*
 * Shows one row per perfect lineup, each row holding a nested vertical list of that lineup's
 * players plus a totals line. setPerfectLineups stores the sport period and reorders the lineups:
 * names containing "Main" come first, then more games before fewer, and finally the selected slate
 * is swapped to the top. It then refreshes the view. onBindViewHolder resolves each lineup item's
 * SalaryId through the stored period into SalaryInfo objects, hands them to the row's own
 * SalaryRecyclerAdapter, and fills the totals through handleTotalsView. Binding reads
 * mSportPeriod, so it relies on the period given to setPerfectLineups. Tapping a player opens the
 * player bottom drawer.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SimplePerfectLineupsAdapter extends
        RecyclerView.Adapter<SimplePerfectLineupsAdapter.SimplePerfectLineupsViewHolder> {

    /**
     * This adapter owns the list and never replaces it; it is only cleared and refilled. The
     * caller's list is sorted in place but not kept.
     */
    private List<PerfectLineupJson> mPerfectLineups = new ArrayList<>();
    /**
     * Stays null until setPerfectLineups runs; while null, getIndexOfSelectedSlate returns 0.
     */
    private SportPeriod mSportPeriod = null;

    /**
     * Scans linearly for the first lineup whose SlateId equals the selected slate's mId. It
     * returns 0 when there is no period, no selected slate or no match, so 0 means both "already
     * first" and "not found"; a match at position 3 returns 3.
     */
    public int getIndexOfSelectedSlate(){
        if (mSportPeriod != null) {
            SlateJson slate = mSportPeriod.getSelectedSlate();
            if (slate != null) {
                if (mPerfectLineups != null) {
                    int x = 0;
                    for(PerfectLineupJson p : mPerfectLineups){
                        if (p.SlateId == slate.mId) {
                            return x;
                        }
                        x++;
                    }
                }
            }
        }

        return 0;
    }

    public void setPerfectLineups(List<PerfectLineupJson> perfectLineupsList, SportPeriod sportPeriod) {
        mSportPeriod = sportPeriod;
        // The list is cleared even when the new list is null, so passing null empties the adapter.
        mPerfectLineups.clear();

        if(perfectLineupsList != null) {
            // Every lineup's SlateName must be non-null, because the comparator calls indexOf on
            // it. A "Main" slate beats a non-"Main" one whatever their game counts.
            Collections.sort(perfectLineupsList, new Comparator<PerfectLineupJson>() {
                @Override
                public int compare(PerfectLineupJson t1, PerfectLineupJson t2) {
                    if (t1.SlateName.indexOf("Main") >= 0 && t2.SlateName.indexOf("Main") < 0) {
                        return -1;
                    } else if (t2.SlateName.indexOf("Main") >= 0 && t1.SlateName.indexOf("Main") < 0) {
                        return 1;
                    } else {
                        // The arguments are reversed to sort by descending game count. Two
                        // non-"Main" slates with 8 and 5 games order 8 first, and two "Main"
                        // slates are ordered the same way.
                        return Integer.compare(t2.GamesCount, t1.GamesCount);
                    }
                }
            });

            mPerfectLineups.addAll(perfectLineupsList);

            // This swaps rather than moves: if the selected lineup sits at index 4, rows 0 and 4
            // trade places and rows 1–3 stay as sorted. Both calls run before the swap, so they
            // return the same index.
            if (getIndexOfSelectedSlate() > 0) {
                Collections.swap(mPerfectLineups, 0, getIndexOfSelectedSlate());
            }
        }
        // Runs on both paths, so a null list also clears what is on screen.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SimplePerfectLineupsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_simpleperfectlineup, viewGroup, false);
        return new SimplePerfectLineupsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mPerfectLineups != null ? mPerfectLineups.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SimplePerfectLineupsViewHolder simplePerfectLineupsViewHolder, int i) {
        PerfectLineupJson perfectLineup = mPerfectLineups.get(i);

        List<SalaryInfo> collection = new ArrayList<>();

        // Items whose SalaryId has no SalaryInfo in the period are dropped, so the nested list can
        // be shorter than Items.
        if (perfectLineup != null && perfectLineup.Items != null && perfectLineup.Items.size() > 0) {
            for(PerfectLineupItemJson item : perfectLineup.Items) {
                SalaryInfo salaryInfo = mSportPeriod.findSalaryInfoFromSalaryId(item.SalaryId);
                if (salaryInfo != null) {
                    collection.add(salaryInfo);
                }
            }
        }

        // The row's adapter is reused across binds. The period and salaryView are set before
        // notifyDataSetChanged so the nested list redraws with them in place.
        simplePerfectLineupsViewHolder.mAdapter.addCollection(collection);
        simplePerfectLineupsViewHolder.mAdapter.setPeriod(mSportPeriod);
        simplePerfectLineupsViewHolder.mAdapter.salaryView = 1;
        simplePerfectLineupsViewHolder.mAdapter.notifyDataSetChanged();

        // Labels the row with the slate name followed by " Perfect Lineup".
        simplePerfectLineupsViewHolder.tvLineupName.setText(
                perfectLineup.SlateName + " Perfect Lineup");
        handleTotalsView(simplePerfectLineupsViewHolder.llTotals, perfectLineup);

    }

    /**
     * Each holder builds its own nested SalaryRecyclerAdapter once; later binds only feed it new
     * data.
     */
    public class SimplePerfectLineupsViewHolder extends RecyclerView.ViewHolder {
        TextView tvLineupName;
        TextView tvNoLineups;
        LinearLayout llTotals;

        RecyclerView recyclerSimplePerfectLineups;
        SalaryRecyclerAdapter mAdapter;

        public SimplePerfectLineupsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLineupName = itemView.findViewById(R.id.tvLineupName);

            tvNoLineups = itemView.findViewById(R.id.tvNoLineups);
            llTotals = itemView.findViewById(R.id.llTotals);

            recyclerSimplePerfectLineups = itemView.findViewById(R.id.recyclerSimplePerfectLineups);

            recyclerSimplePerfectLineups.setLayoutManager(new LinearLayoutManager(
                    itemView.getContext(), LinearLayoutManager.VERTICAL, false));

            // The cast requires the row's context to be an Activity; any other context throws
            // ClassCastException here.
            mAdapter = new SalaryRecyclerAdapter((Activity)itemView.getContext(), false);
            mAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onItemClicked(int row, SalaryInfo salary) {
                    // Only the player tap does anything. The remove, add, stat-list and stats
                    // callbacks are left empty.
                    BottomDrawerHelper.showPlayerBottomDrawer((Activity)itemView.getContext(),
                            salary, false, true, null);
                }

                @Override
                public void onSalaryItemRemoved() {

                }

                @Override
                public void onSalaryItemAdded(SalaryInfo salary) {

                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

                }

                @Override
                public void onStatsPopulated(List<StatInfo> statList) {

                }
            });
            recyclerSimplePerfectLineups.setAdapter(mAdapter);
        }
    }

    /**
     * Despite its name, the second parameter is one lineup, not the field's list. The method turns
     * the shared row layout into a totals row by hiding the player section and showing the totals
     * section.
     */
    private void handleTotalsView(LinearLayout ll, PerfectLineupJson mPerfectLineups) {
        LinearLayout llTotalContent = ll.findViewById(R.id.llTotalContent);
        LinearLayout llPlayerContent = ll.findViewById(R.id.llPlayerContent);
        ImageView ivImg = ll.findViewById(R.id.ivTotalImg);
        TextView tvTotalSalary = ll.findViewById(R.id.tvTotalSalary);
        TextView tvTotalScored = ll.findViewById(R.id.tvTotalScored);
        TextView tvName = ll.findViewById(R.id.tvName);
        TextView tvSal = ll.findViewById(R.id.tvSalary);
        TextView tvPos = ll.findViewById(R.id.tvPosition);
        TextView tvTeam = ll.findViewById(R.id.tvTeam);
        TextView tvScored = ll.findViewById(R.id.tvScored);

        llPlayerContent.setVisibility(View.GONE);
        llTotalContent.setVisibility(View.VISIBLE);

        // The logo is shown only for a positive resource id; otherwise the image is hidden so no
        // stale image stays in the row.
        int resId = UtilityHelper.getAppLogoResourceId(ll.getContext());

        if (resId > 0) {
            ivImg.setImageResource(resId);
            ivImg.setVisibility(View.VISIBLE);
        } else {
            ivImg.setVisibility(View.GONE);
        }

        tvName.setText("TOTALS");
        tvName.setTypeface(null, Typeface.BOLD);
        tvPos.setText("");
        tvTeam.setText("");

        String money = "";

        // Salaries of 1000 or more are shown in thousands with one decimal, so 49800 becomes
        // "$49.8k", while 950 becomes "$950". String.format uses the default locale, so the
        // decimal separator can differ.
        if (mPerfectLineups.Salary >= 1000) {
            money = String.format("%.1fk", (double)mPerfectLineups.Salary / 1000.0);
        } else {
            money = String.format("%d", mPerfectLineups.Salary);
        }

        tvSal.setText(String.format("$%s", money));
        tvTotalSalary.setText(String.format("$%s", money));
        // The score is shown with two decimals, so 312.456 becomes "312.46". The same text goes to
        // both score views.
        tvScored.setText(String.format("%.2f", mPerfectLineups.Scored));
        tvScored.setTypeface(null, Typeface.BOLD);
        tvTotalScored.setText(String.format("%.2f", mPerfectLineups.Scored));

        if (mPerfectLineups != null && mPerfectLineups.Items != null && mPerfectLineups.Items.size() > 0) {
            boolean hadStatus = false;
            for(PerfectLineupItemJson item : mPerfectLineups.Items) {
                if (item.Status != 4) {
                    hadStatus = true;
                    break;
                }
            }
        }
    }
}
