/*
 * Draws a sticky section header over the top of a RecyclerView and turns taps on that header into
 * listener callbacks. On each draw pass, onDrawOver asks the listener which header owns the first
 * visible row. It inflates and lays out that header only when the header position changes or a
 * refresh is requested. It then either pins the header at the top or pushes it upward when the
 * next header row reaches it. The measured width and height set during layout are shared with the
 * touch listener, which hit-tests taps against them; until a header is laid out the height is zero
 * and no touch is intercepted.
 */
package com.nortaza.dailyfantasyshared;

import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Written by fixLayoutSize; the height bounds which touches count as header taps, and the
     * width anchors the right-side tap zones.
     */
    private int mStickyHeaderHeight;
    private int mStickyHeaderWidth;

    private StickyHeaderInterface mListener;

    private int mCurrentHeaderIndex;
    private View mCurrentHeader;
    private float widthX;
    private float widthXSort;

    private float beginningX;
    private float widthXCalc;
    private float widthXllInfo;

    /**
     * Static, so setting it forces the next header lookup in every instance to re-inflate and
     * rebind; getHeaderViewForItem clears it after one rebuild.
     */
    public static boolean refreshHeader;

    public HeaderItemDecoration(final RecyclerView recyclerView, final StickyHeaderInterface listener) {
        this.mListener = listener;

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            GestureDetector gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // On a horse header, taps at or right of width minus widthXSort sort, taps at
                    // or left of widthX switch simple mode, and all others switch alerts.
                    if(HeaderItemDecoration.this.mListener.isHorseHeader(mCurrentHeaderIndex)){
                        if(HeaderItemDecoration.this.mListener != null && e.getX() >= mStickyHeaderWidth - widthXSort) {
                            HeaderItemDecoration.this.mListener.sortClicked();
                        }else{
                            if(HeaderItemDecoration.this.mListener != null && e.getX() <= widthX) {
                                HeaderItemDecoration.this.mListener.simpleModeSwitch();
                            }else if(HeaderItemDecoration.this.mListener != null){
                                HeaderItemDecoration.this.mListener.alertSwitch();
                            }
                        }
                    }else if(HeaderItemDecoration.this.mListener.isConsensusHeader(mCurrentHeaderIndex)){
                        // On a consensus header, both the band between width minus widthXCalc and
                        // width minus widthXllInfo and everything right of it call calcClicked;
                        // only the band logs. Taps on other header kinds trigger nothing but are
                        // still reported as handled.
                        if(HeaderItemDecoration.this.mListener != null && e.getX() >= mStickyHeaderWidth - widthXCalc && e.getX() <= mStickyHeaderWidth - widthXllInfo) {
                            HeaderItemDecoration.this.mListener.calcClicked();
                            Log.d("calc", "Clicked");
                        }else{
                            if(HeaderItemDecoration.this.mListener != null && e.getX() > mStickyHeaderWidth - widthXllInfo) {
                                HeaderItemDecoration.this.mListener.calcClicked();
                            }
                        }
                    }

                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // Only touches with y inside the header height reach the detector; when it reports
                // the tap as handled the RecyclerView intercepts it, so the row drawn beneath the
                // pinned header does not also get the tap.
                if (e.getY() <= mStickyHeaderHeight) {
                    return gestureDetector.onTouchEvent(e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPositionInAdapter = parent.getChildAdapterPosition(topChild);
        if (topChildPositionInAdapter == RecyclerView.NO_POSITION) {
            return;
        }

        View currentHeader = getHeaderViewForItem(topChildPositionInAdapter, parent);
        if (currentHeader == null) {
            return;
        }
        // Rebinds the cached header on every frame with false, after any fresh inflate has already
        // bound it with true, so its content follows data changes without re-inflating.
        mListener.bindHeaderData(mCurrentHeader, mCurrentHeaderIndex, false);

        View childInContact = getChildInContact(parent, currentHeader.getBottom(), currentHeader.getTop());
        if (childInContact == null) {
            return;
        }

        super.onDrawOver(c, parent, state);

        int idx = parent.getChildAdapterPosition(childInContact);
        // When the row touching the header's bottom edge is itself a header, the pinned header is
        // pushed up instead of drawn in place.
        if (mListener.isHeader(idx)) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }

        drawHeader(c, currentHeader);
    }

    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {

        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
        if (headerPosition == RecyclerView.NO_POSITION) {
            mCurrentHeader = null;
            return null;
        }
        // if bound view has changed -> rebind
        // we need to rebind also everytime if we refresh list, otherwise position may be wrong
        if(headerPosition != mCurrentHeaderIndex || mCurrentHeader == null || refreshHeader){
            refreshHeader = false;
            int layoutResId = mListener.getHeaderLayout(headerPosition);
            // The view is inflated with the parent for its layout params but never attached, so it
            // is measured by hand and drawn straight onto the canvas.
            View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            mCurrentHeader = header;
            mCurrentHeaderIndex = headerPosition;

            mListener.bindHeaderData(header, headerPosition, true);
            fixLayoutSize(parent, mCurrentHeader);
            beginningX = parent.getX() + widthX;

        }

        return mCurrentHeader;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Aligns the header's bottom with the next header's top: with that top at 40 and a header
        // height of 60, it is drawn from -20 to 40, so only its lower 40 pixels show.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint, int contactPointTop) {
        View childInContact = null;
        // Returns the first child, scanning top-down, that straddles the contact point, or a
        // header row whose top lies between the pinned header's top and bottom; null makes
        // onDrawOver draw nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child;
                    break;
                }
            } else if (mListener.isHeader(parent.getChildAdapterPosition(child))) {
                if (child.getBottom() > contactPointTop) {
                    if (child.getTop() <= contactPoint && child.getTop() >= contactPointTop) {
                        // This child overlaps the contactPoint and is header
                        childInContact = child;
                        break;
                    }
                }
            }
        }

        return childInContact;
    }

    /**
     * Properly measures and layouts the top sticky header.
     * @param parent ViewGroup: RecyclerView in this case.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // Width is forced to the RecyclerView's width, while height is left unspecified so the
        // header keeps its natural height; getChildMeasureSpec then removes the parent's padding
        // and applies the header's own layout params.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        // Lays the header out at the origin, so its top and bottom are 0 and its height, and
        // stores the size the tap handler reads.
        view.layout(0, 0, mStickyHeaderWidth = view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
    }

}
