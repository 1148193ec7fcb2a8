/*
 * Keeps the horizontal stat lists in the rows of a parent list scrolled to the same position. When
 * the touched stat list scrolls sideways, its layout-manager state and scroll offset are saved on
 * the shared adapter. That saved state is then restored into the stat list of every other visible
 * row. It relies on the touch listener having set touchedRV first.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;

public class RecyclerStatScrollListener extends RecyclerView.OnScrollListener {

    SalaryRecyclerAdapter mSalaryAdapter;
    RecyclerView mRV;

    public RecyclerStatScrollListener(SalaryRecyclerAdapter salaryRecyclerAdapter, RecyclerView parentRecyclerview) {
        mSalaryAdapter = salaryRecyclerAdapter;
        mRV = parentRecyclerview;
    }

    /**
     * Replaces the parent list whose visible children are synced on later scrolls.
     */
    public void setParentRV(RecyclerView parentRecyclerview) {
        mRV = parentRecyclerview;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Scrolls with no horizontal movement (dx of 0) are ignored.
        if (dx != 0) {

            // Only the list marked by the touch listener acts as the source, so the restores
            // applied to the other lists do not in turn become sources.
            if (recyclerView == mSalaryAdapter.touchedRV) {

                if (recyclerView.getLayoutManager() != null) {
                    mSalaryAdapter.state = recyclerView.getLayoutManager().onSaveInstanceState();
                }

                // A null state is only logged; the check in the loop below then skips every
                // restore.
                if (mSalaryAdapter.state == null) {
                    Log.d("Recycler", "State is null!! ");
                }

                mSalaryAdapter.scrollOffset = recyclerView.getScrollX();

                // Apply the touched list's scroll state to every other visible stat list
                int childCount = mRV.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Only attached, visible children are walked, so rows bound later must pick up
                    // the saved state elsewhere.
                    if (mRV.getChildAt(i) != null) {
                        if (mRV.getChildViewHolder(mRV.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderBuilder) {
                            SalaryRecyclerAdapter.ViewHolderBuilder viewHolder = (SalaryRecyclerAdapter.ViewHolderBuilder) mRV.getChildViewHolder(mRV.getChildAt(i));
                            // The source list is skipped, since restoring its own state into it
                            // would only repeat its position.
                            if (viewHolder.recyclerStackStats != recyclerView && mSalaryAdapter.state != null) {
                                viewHolder.recyclerStackStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                            }
                        } else {
                            Log.d("Recycler", "Couldn't get child rv ");
                        }
                    }
                }
            } else {
                Log.d("Recycler", "Skipping main ");

            }
        }

        super.onScrolled(recyclerView, dx, dy);
    }
}
