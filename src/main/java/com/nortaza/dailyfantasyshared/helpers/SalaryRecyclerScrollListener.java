/*
 * Listens to the vertical parent list. On each vertical scroll it restores the adapter's saved
 * horizontal state into the stat list of every visible row. Rows scrolled into view then line up
 * with the list the user last scrolled sideways.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;

public class SalaryRecyclerScrollListener extends RecyclerView.OnScrollListener {

    SalaryRecyclerAdapter mSalaryAdapter;
    RecyclerView mRV;

    public SalaryRecyclerScrollListener(SalaryRecyclerAdapter salaryRecyclerAdapter, RecyclerView parentRecyclerview) {
        mSalaryAdapter = salaryRecyclerAdapter;
        mRV = parentRecyclerview;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only defers to the base class, so changes of scroll state trigger no syncing.
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any nonzero vertical movement, up or down, triggers a resync.
        if (Math.abs(dy) > 0) {
            // Keep newly visible stat lists at the shared horizontal scroll state
            int childCount = mRV.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (mRV.getChildAt(i) != null) {
                    // Children with a different view holder type are logged and left untouched.
                    if (mRV.getChildViewHolder(mRV.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderBuilder) {
                        SalaryRecyclerAdapter.ViewHolderBuilder viewHolder = (SalaryRecyclerAdapter.ViewHolderBuilder) mRV.getChildViewHolder(mRV.getChildAt(i));
                        // Nothing is restored until a horizontal scroll has saved a state on the
                        // adapter.
                        if (viewHolder.recyclerStackStats != recyclerView && mSalaryAdapter.state != null) {
                            viewHolder.recyclerStackStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                        }
                    } else {
                        Log.d("Recycler", "Couldn't get child rv ");
                    }
                }
            }

        }

        super.onScrolled(recyclerView, dx, dy);
    }
}
