package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public class SyncedRecyclerStatScrollListener extends RecyclerView.OnScrollListener {

    SyncedHorizontalScrollRecyclerAdapter mRecyclerAdapter;
    RecyclerView mRV;
    RecyclerView mTopCategoryHeader = null;
    RecyclerView mTopStatRV = null;

    public SyncedRecyclerStatScrollListener(SyncedHorizontalScrollRecyclerAdapter salaryRecyclerAdapter, RecyclerView parentRecyclerView)
    {
        mRecyclerAdapter = salaryRecyclerAdapter;
        mRV = parentRecyclerView;
    }

    public void setParentRV(RecyclerView parentRecyclerView)
    {
        mRV = parentRecyclerView;
    }

    public void setTopCategoryRV(RecyclerView topRV)
    {
        mTopCategoryHeader = topRV;
    }

    public void setTopStatRV(RecyclerView topStatRV)
    {
        mTopStatRV = topStatRV;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Hides the keyboard when a drag starts; needs the parent list's context to be an
        // Activity.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {


            // hide keyboard and lose focus on dragging so that we can do a nice animation without a window resize
            Activity context = (Activity) mRV.getContext();
            UtilityHelper.hideKeyboard(context);
        }

        super.onScrollStateChanged(recyclerView,newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Ignores scrolls made by the code itself, so synced lists do not echo the movement back.
        if (mRecyclerAdapter.isAutoScrolling == false) {

            // Horizontal scroll
            if (dx != 0) {
                // Only the list the user touched sets the shared position; copies scrolled by it
                // are ignored.
                if (recyclerView == mRecyclerAdapter.touchedRV) {

                    //store horizontal scroll offset
                    if (recyclerView.getLayoutManager() != null)
                        mRecyclerAdapter.state = recyclerView.getLayoutManager().onSaveInstanceState();//store the recyclerview scroll position when clicking

                    // A null saved state means the other row lists are not moved below.
                    if (mRecyclerAdapter.state == null) {
                        Log.d("Recycler", "State is null!! ");
                    }

                    mRecyclerAdapter.scrollOffset = recyclerView.getScrollX();

                    //update attached RVs if they exist
                    //use scroll listener here because these are children, so they will have their own onScrollStateChanged
                    int pl = mRV.getChildCount();
                    // Only rows currently attached to the parent list are synced; rows bound later
                    // take the position when the item animator adds them.
                    for (int i = 0; i < pl; i++) {

                        // only rows with a synced view holder can be updated
                        if (mRV.getChildAt(i) != null) {
                            if (mRV.getChildViewHolder(mRV.getChildAt(i)) instanceof SyncedHorizontalScrollRecyclerViewHolder) {
                                SyncedHorizontalScrollRecyclerViewHolder v = (SyncedHorizontalScrollRecyclerViewHolder) mRV.getChildViewHolder(mRV.getChildAt(i));

                                // update their state to last touched state
                                if (v.recyclerHorizontalStats != null && v.recyclerHorizontalStats != recyclerView /* dont scroll self */) {
                                    if (mRecyclerAdapter.state != null)
                                        v.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mRecyclerAdapter.state);
                                }

                                // update scrollviews of image games
                                if (v.svStats != null)
                                    v.svStats.scrollBy(dx, 0); // same as RV
                            } else {
                                Log.d("Recycler", "Couldn't get child rv ");
                            }

                        }
                    }

                    if (mTopCategoryHeader != null && mTopCategoryHeader != recyclerView) {
                        // scroll top header with same data
                        mTopCategoryHeader.scrollBy(dx, 0);
                    }
                    // The stat header takes the saved state, while the category header scrolls by
                    // pixel delta.
                    if (mTopStatRV != null && mTopStatRV != recyclerView) {
                        // scroll top header with same data
                        mTopStatRV.getLayoutManager().onRestoreInstanceState(mRecyclerAdapter.state);
                    }
                }
            }

            super.onScrolled(recyclerView,dx,dy);
        }

    }
}
