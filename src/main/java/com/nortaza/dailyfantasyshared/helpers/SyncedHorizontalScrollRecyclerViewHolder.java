/*
 * Row holder exposing its horizontal stat list, its adapters and a scroll view as public fields,
 * which the synced scroll listener reads to move each visible row together; the fields stay null
 * until the row's builder fills them.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.HorizontalGamesAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;

// row view holder whose horizontal stat views are kept scrolled in sync
public class SyncedHorizontalScrollRecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerHorizontalStats;
    public HorizontalGamesAdapter horizontalGamesAdapter;
    public v95_StatAdapter mStatAdapter;
    public HorizontalScrollView svStats;

    public SyncedHorizontalScrollRecyclerViewHolder(View v) {
        super(v);
    }
}
