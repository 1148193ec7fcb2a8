/*
 * Shows a lineup as a list whose row count is the number of position requirements, pairing
 * requirement i with lineup slot i. The caller hands over the lineup and requirements through
 * setLineupInfo, which redraws every row. Each row is filled from the player in that slot. A tap
 * reports to the callback and, when the row may be edited, opens the bottom-drawer chooser. When
 * the chooser closes, the slot's player before and after is compared to decide what to redraw and
 * which callbacks to fire. The remove button empties a slot directly, and
 * refreshQuickSalaryUpdates redraws only the score text.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per slot of a lineup. Tapping a slot opens the player chooser for it; a filled slot
 * also has a remove button. Read-only rows only report taps, switch-only rows can swap a player
 * but not empty the slot, and minimal rows leave out the matchup line.
 */
public class SimpleLineupRowAdapter extends RecyclerView.Adapter<SimpleLineupRowAdapter.LineupRowViewHolder> {

    /**
     * Payload token checked in the payload-aware onBindViewHolder, so a score refresh rewrites one
     * TextView instead of rebinding the whole row.
     */
    private static final String PAYLOAD_SCORES = "scores";

    private Activity mActivity;
    private SimpleLineupAdapter mParent;
    /**
     * While this is null getItemCount returns 0, so no row exists and bind code may assume a
     * lineup is present.
     */
    private Lineup mLineup = null;
    /**
     * Never null: setLineupInfo swaps a null list for an empty one, so size() and get() are always
     * callable.
     */
    private List<PositionRequirement> mRequirements = new ArrayList<>();
    private SimpleLineupRowCallback mCallback = null;
    /**
     * The three mode flags are only read at bind and tap time, and setting them redraws nothing;
     * set them before setLineupInfo, or refresh afterwards, for visible rows to change.
     */
    private boolean mReadOnly = false;
    private boolean mSwitchOnly = false;
    private boolean mMinimal = false;

    public interface SimpleLineupRowCallback {
        void onLineupChanged(Lineup lineup);
        void onPlayerSwapped(SalaryInfo updatedPlayer, SalaryInfo originalPlayer);
        void onRowTapped(Lineup lineup, View view);
    }

    public SimpleLineupRowAdapter(Activity activity, SimpleLineupAdapter parent) {
        mActivity = activity;
        mParent = parent;
    }

    public SimpleLineupAdapter getParent() { return mParent; }
    public List<PositionRequirement> getRequirements() { return mRequirements; }
    public void setCallback(SimpleLineupRowCallback callback) { mCallback = callback; }
    public void setReadOnlyMode(boolean readOnly) { mReadOnly = readOnly; }
    public void setSwitchOnlyMode(boolean switchOnly) { mSwitchOnly = switchOnly; }
    public void setMinimalVersion(boolean minimal) { mMinimal = minimal; }

    public void setLineupInfo(Lineup lineup, List<PositionRequirement> requirements) {
        mLineup = lineup;
        mRequirements = requirements != null ? requirements : new ArrayList<PositionRequirement>();
        notifyDataSetChanged();
    }

    /**
     * Redraws only the points of the rows, for live score updates.
     */
    public void refreshQuickSalaryUpdates() {
        // Covers every current row; with no lineup the count is 0 and the range is empty.
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_SCORES);
    }

    @Override
    public int getItemCount() {
        // For example, a lineup with nine requirements gives nine rows even when every slot is
        // empty.
        return mLineup == null ? 0 : mRequirements.size();
    }

    @Override
    public LineupRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder and look up the position at click time, since a
        // recycled holder can show a different slot later.
        final LineupRowViewHolder holder = new LineupRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lineupslot, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChooser(holder.getAdapterPosition(), v);
            }
        });
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int slot = holder.getAdapterPosition();
                // Ignores clicks on a holder that is being removed or laid out (NO_POSITION) and
                // clicks on a slot that is already empty.
                if (mLineup == null || slot == RecyclerView.NO_POSITION || !mLineup.isLineupIndexSet(slot)) return;
                mLineup.removePlayer(slot, null, true);
                // Only the emptied row is redrawn; other rows do not depend on this slot.
                notifyItemChanged(slot);
                if (mCallback != null) mCallback.onLineupChanged(mLineup);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LineupRowViewHolder holder, int position, List<Object> payloads) {
        // Any other payload, or none, falls through to super, which performs the full bind below.
        if (payloads.contains(PAYLOAD_SCORES)) {
            bindScore(holder, mLineup.getSalaryAtIndex(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(LineupRowViewHolder holder, int position) {
        // Any failure while binding is reported and swallowed, which can leave the row partly
        // filled.
        try {
            SalaryInfo si = mLineup.getSalaryAtIndex(position);
            holder.tvSlot.setText(mRequirements.get(position).getPositionName());
            holder.tvInfo.setVisibility(mMinimal ? View.GONE : View.VISIBLE);
            // The remove button appears only for a filled slot in a mode that may empty it, so
            // read-only and switch-only rows never show it.
            holder.ivRemove.setVisibility(si != null && !mReadOnly && !mSwitchOnly ? View.VISIBLE : View.GONE);
            if (si == null) {
                holder.tvName.setText(mReadOnly ? "-" : "Tap to add a player");
                holder.tvInfo.setText("");
                holder.tvSalary.setText("");
                holder.tvScore.setText("");
                return;
            }
            holder.tvName.setText(si.getName());
            String opponent = si.getOpposingTeamAbbreviation();
            // For team BOS against NYK, where the home team id equals the player's team id, this
            // gives "BOS vs NYK"; otherwise it gives "BOS @ NYK". With no opponent only "BOS" is
            // shown.
            String matchup = si.getTeamAbbreviation() != null ? si.getTeamAbbreviation() : "";
            if (opponent != null && opponent.length() > 0) {
                matchup += (si.getHomeTeamId() == si.getPlayerTeamId() ? " vs " : " @ ") + opponent;
            }
            holder.tvInfo.setText(matchup);
            // The salary is truncated to an int and shown with grouping separators, so 8500.75
            // becomes "$8,500" in a locale that groups with commas.
            holder.tvSalary.setText(String.format("$%,d", (int) si.getSalary()));
            bindScore(holder, si);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    // points once the player's game has started, the projection before
    private void bindScore(LineupRowViewHolder holder, SalaryInfo si) {
        // The score payload path can reach an empty slot, so null is tolerated here.
        if (si == null) return;
        ScoreEnteredStatus status = si.getScoreStatus();
        if (status == ScoreEnteredStatus.InProgress || status == ScoreEnteredStatus.Final) {
            // A score of 12.5 shows as "12.50 pts". Any other status, null included, shows the
            // projection instead.
            holder.tvScore.setText(String.format("%.2f pts", si.getScored()));
        } else {
            holder.tvScore.setText(String.format("%.2f proj", si.getProjected()));
        }
    }

    private void openChooser(final int slot, View view) {
        // The callback hears every tap, including read-only rows and stale positions, before those
        // cases are filtered out.
        if (mCallback != null) mCallback.onRowTapped(mLineup, view);
        if (mReadOnly || mLineup == null || slot == RecyclerView.NO_POSITION || slot >= mRequirements.size()) return;

        // The lineup is captured now, so the dismiss handler can tell whether setLineupInfo
        // replaced it while the chooser was open.
        final Lineup lineup = mLineup;
        final SalaryInfo before = lineup.getSalaryAtIndex(slot);
        // The last boolean tells the chooser whether the slot already holds a player.
        BottomDrawerHelper.showPlayerChooserForLineup(mActivity, slot, mRequirements.get(slot), lineup, before != null, new ChooserClosedCallback() {
            @Override
            public void onDismissCompleted() {
                // the chooser fills the slot itself; compare what is there now
                SalaryInfo after = lineup.getSalaryAtIndex(slot);
                // This is a reference comparison. The same object means nothing changed, and a
                // replaced lineup means this slot index may no longer match the shown rows, so
                // nothing is redrawn.
                if (after == before || lineup != mLineup) return;
                notifyItemChanged(slot);
                if (mCallback != null) {
                    // Only replacing one player with another counts as a swap; filling an empty
                    // slot or clearing one fires just onLineupChanged.
                    if (before != null && after != null) {
                        mCallback.onPlayerSwapped(after, before);
                    }
                    mCallback.onLineupChanged(lineup);
                }
            }
        });
    }

    /**
     * The chooser's sheet events; only its closing matters here.
     */
    private static abstract class ChooserClosedCallback implements DialogObject.BottomDialogCallback {
        /**
         * Every sheet event except onDismissCompleted is a no-op here, so each anonymous subclass
         * has to supply only that method.
         */
        @Override public void onBeginDeploy() { }
        @Override public void onFinishedDeploy() { }
        @Override public void onViewSelectionMade(int index) { }
        @Override public void onTabSelected(int index) { }
        @Override public void onFilterBannerSelected() { }
        @Override public void onFilterSelected(int index) { }
        @Override public void onPlayerDatabaseUpdateSite() { }
        @Override public void onPlayerDatabaseUpdatePeriod() { }
        @Override public void onPlayerDatabaseUpdateSport() { }
        @Override public void onResetSelected() { }
        @Override public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }
        @Override public void onBottomButtonSelected() { }
        @Override public void onPDUpdatePositionFilter() { }
        @Override public void onPDFiltersCleared() { }
        @Override public void onPDSalaryDataUpdated() { }
        @Override public void onPDSalaryListUpdated(List<SalaryInfo> salaries) { }
        @Override public void onPlayerDatabaseUpdateSort() { }
        @Override public void onPDPlayerLoveHateChanged() { }
        @Override public void onPDNewsItemsUpdated(NavItemEnum newsType) { }
        @Override public void onFileLocationReceived(Uri fileLocation) { }
        @Override public void onOtherDialogDismissed() { }
        @Override public void onSearchStringProcessed(String searchString) { }
    }

    /**
     * Holds a row's views, looked up once per inflated layout so binding does no view searches.
     */
    public static class LineupRowViewHolder extends RecyclerView.ViewHolder {
        TextView tvSlot;
        TextView tvName;
        TextView tvInfo;
        TextView tvSalary;
        TextView tvScore;
        ImageView ivRemove;

        public LineupRowViewHolder(View v) {
            super(v);
            tvSlot = v.findViewById(R.id.tvSlot);
            tvName = v.findViewById(R.id.tvName);
            tvInfo = v.findViewById(R.id.tvInfo);
            tvSalary = v.findViewById(R.id.tvSalary);
            tvScore = v.findViewById(R.id.tvScore);
            ivRemove = v.findViewById(R.id.ivRemove);
            // The minus icon is set once at creation and is the same for every row; binding only
            // toggles its visibility.
            ivRemove.setImageResource(R.drawable.v95_icon_minus);
        }
    }
}
