package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists perfect lineups, one row per slate, and passes the tapped lineup to the callback.
 */
public class PerfectLineupSlateAdapter extends RecyclerView.Adapter<PerfectLineupSlateAdapter.ViewHolder> {

    private List<PerfectLineupJson> mPerfectLineups = new ArrayList<>();
    private SlateRowClickedInterface mCallback = null;
    private PerfectLineupJson mSelectedSlate = null;

    /**
     * Copies the items into its own list, so later changes to the caller's list do not change the
     * rows. A null argument throws.
     */
    public void setItems(List<PerfectLineupJson> data) {
        mPerfectLineups.clear();
        mPerfectLineups.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public PerfectLineupSlateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_perfectlineup_slate, parent, false);

        final ViewHolder vh = new ViewHolder(view);

        // The listener reads vh.mPerfectLineup when clicked, so it reports the lineup bound at
        // that moment, not the one present when the view was created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setCallback has been called with a non-null callback.
                if (mCallback != null)
                    mCallback.onSlateClicked(vh.mPerfectLineup);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(PerfectLineupSlateAdapter.ViewHolder holder, int position) {

        // Get the data model based on position
        holder.mPerfectLineup = mPerfectLineups.get(position);

        // Set item views based on your views and data model
        holder.tvSlateName.setText(holder.mPerfectLineup.SlateName);

        // The %d format needs an integer field; for example, 7 shows as "7 Games".
        holder.tvGameCount.setText(String.format("%d Games", holder.mPerfectLineup.GamesCount));

        holder.tvTime.setText(String.format("Updated %s", holder.mPerfectLineup.getCreatedTime()));

        // The salary is shown with no thousands separator; for example, 50000 shows as "$50000".
        holder.tvSalary.setText(String.format("$%d", holder.mPerfectLineup.Salary));

        // For example, 301.456 shows as "301.46".
        holder.tvScored.setText(String.format("%.2f", holder.mPerfectLineup.Scored));

        PerfectLineupJson plj = holder.mPerfectLineup;

    }

    @Override
    public int getItemCount() {
        return mPerfectLineups != null ? mPerfectLineups.size() : 0;
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public PerfectLineupJson mPerfectLineup = null;
        public TextView tvSlateName;
        public TextView tvGameCount;
        public TextView tvTime;
        public TextView tvSalary;
        public TextView tvScored;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tvSlateName = (TextView) itemView.findViewById(R.id.tvSlateName);
            tvGameCount = (TextView)itemView.findViewById(R.id.tvGameCount);
            tvTime = (TextView)itemView.findViewById(R.id.tvTime);
            tvSalary = (TextView)itemView.findViewById(R.id.tvSalary);
            tvScored = (TextView)itemView.findViewById(R.id.tvScored);
        }
    }

    public interface SlateRowClickedInterface {
        void onSlateClicked(PerfectLineupJson plj);
    }
    public void setCallback(SlateRowClickedInterface callback) {
        mCallback = callback;
    }
}
