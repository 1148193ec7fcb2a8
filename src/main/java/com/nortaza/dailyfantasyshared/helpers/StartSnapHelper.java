package com.nortaza.dailyfantasyshared.helpers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item comes to rest at its start edge rather than centred.
 */
public class StartSnapHelper extends LinearSnapHelper
{
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView)
    {
        int[] out = new int[2];
        // Vertical layouts get {0, 0}, which means no snap movement.
        if (layoutManager.canScrollHorizontally())
        {
            OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
            // Distance from the item's decorated start to the padded start. For example, a start
            // at 120 with 16 padding scrolls 104 px forward; a negative value scrolls back.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    /**
     * The first partly shown item, or the next one when less than half of it is shown; null at
     * the end of the list, so the last item stays fully in view.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager)
    {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally())
            return super.findSnapView(layoutManager);

        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        int first = llm.findFirstVisibleItemPosition();
        // Returning null means no snap: either nothing is laid out or the last item is already
        // fully shown.
        if (first == RecyclerView.NO_POSITION || llm.findLastCompletelyVisibleItemPosition() == llm.getItemCount() - 1)
            return null;

        View child = llm.findViewByPosition(first);
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // The first visible item starts at or before the edge, so an end at or past half its width
        // means at least half of it shows. For example, an item 200 px wide that ends at 90 snaps
        // to the next item.
        if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0)
            return child;
        // May be null when the next item is not laid out, which again means no snap.
        return llm.findViewByPosition(first + 1);
    }
}
