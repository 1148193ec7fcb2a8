package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller {
    public boolean mostDistance = false;

    public CenterSmoothScroller(Context context) {
        super(context);
    }

    // Moves the view's center to the box's center, or to three quarters into the box when mostDistance is set.
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if(this.mostDistance) {
            // The view already lies strictly inside the box, so no scroll is needed; equal edges
            // still scroll.
            if(boxStart < viewStart && boxEnd > viewEnd) {
                return 0;
            }

            // Integer division: box 0..100, view 0..20 gives 75 - 10 = 65.
            return (boxStart + ((boxEnd - boxStart) / 4) * 3) - (viewStart + ((viewEnd - viewStart) / 2));
        } else {
            return (boxStart + ((boxEnd - boxStart) / 2)) - (viewStart + ((viewEnd - viewStart) / 2));
        }
    }
}
