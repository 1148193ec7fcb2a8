/*
 * Records in the shared adapter which horizontal stat list the user is touching, so the scroll
 * listeners can copy that list's position to the others. On every intercepted touch it also stops
 * any previously touched list's scrolling, stores the scroll range and tracks whether a gesture is
 * in progress.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    SalaryRecyclerAdapter mSalaryAdapter;

    public RecyclerItemTouchListener(SalaryRecyclerAdapter salaryRecyclerAdapter) {
        mSalaryAdapter = salaryRecyclerAdapter;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Stopping the old list's scrolling means it stops moving once another list becomes the
        // one the others copy.
        if (mSalaryAdapter.touchedRV != null && mSalaryAdapter.touchedRV != rv) {
            mSalaryAdapter.touchedRV.stopScroll();
        }

        mSalaryAdapter.touchedRV = rv;

        //Try to figure out what the max we can scroll to is here
        mSalaryAdapter.innerWidth = rv.computeHorizontalScrollRange();

        final int action = e.getAction();

        // Every event sets the flag, and only an up or cancel event clears it, so it stays true
        // for the whole gesture.
        mSalaryAdapter.isScrolling = true;

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mSalaryAdapter.isScrolling = false;
        }

        // Returning false lets the RecyclerView handle the gesture itself, so onTouchEvent below
        // never receives these events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


}
