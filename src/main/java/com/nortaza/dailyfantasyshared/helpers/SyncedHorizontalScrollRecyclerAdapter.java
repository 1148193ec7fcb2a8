package com.nortaza.dailyfantasyshared.helpers;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the row adapters whose rows each hold a horizontal stat list. The fields below are
 * shared by all rows of one adapter; SyncedRecyclerItemTouchListener and
 * SyncedRecyclerStatScrollListener fill them in so every row's stat columns scroll together.
 */
public abstract class SyncedHorizontalScrollRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // saved layout state of the stat list last scrolled by the user, restored into every other row
    public Parcelable state = null;
    /**
     * scrollOffset and innerWidth are written by the listeners. This class only resets
     * scrollOffset, never innerWidth.
     */
    public int scrollOffset = 0;

    // the stat list under the finger; only it drives the others
    public RecyclerView touchedRV = null;
    public int innerWidth = 0;

    // true from touch-down until the finger lifts
    public boolean isScrolling = false;

    // true while the code itself scrolls the rows, so the listeners do not echo the movement
    public boolean isAutoScrolling = false;

    /**
     * Forgets the shared position, so the next bound row starts a new one at its own position.
     */
    public void resetStatScrollState() {
        // Leaves touchedRV, innerWidth and the scrolling flags as they are.
        state = null;
        scrollOffset = 0;
    }
}
