/*
 * Records in the shared adapter which row stat list the user is touching, so the scroll listener
 * copies scrolling only from that list to the others.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SyncedRecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    SyncedHorizontalScrollRecyclerAdapter mSalaryAdapter;
    public SyncedRecyclerItemTouchListener(SyncedHorizontalScrollRecyclerAdapter salaryAdapter)
    {
        mSalaryAdapter = salaryAdapter;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {


        // Stops a fling on the previously touched list so it cannot keep driving the other rows.
        if (mSalaryAdapter.touchedRV != null && mSalaryAdapter.touchedRV != rv)
        {
            // new RV detected
            // explicitly stop scroll of the previously touched one
            mSalaryAdapter.touchedRV.stopScroll();
        }

        mSalaryAdapter.touchedRV = rv;
        mSalaryAdapter.innerWidth = rv.computeHorizontalScrollRange();

        // A user touch ends any programmatic scroll phase, so scroll events propagate again;
        // isScrolling stays true until UP or CANCEL.
        mSalaryAdapter.isAutoScrolling = false;
        int action = e.getAction();
        mSalaryAdapter.isScrolling = true;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSalaryAdapter.isScrolling = false;
                break;
        }
        // Never intercepts, so the list keeps handling the gesture itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
