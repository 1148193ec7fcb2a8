/*
 * Makes a NestedScrollView whose touch handling can be switched off through the public canScroll
 * flag. Each of the three nested-scroll callbacks and the nested-fling callback logs its arguments
 * under the BottomDrawer tag, then passes them to the superclass unchanged, so scrolling behaves
 * as in NestedScrollView. The start-nested-scroll and intercept overrides only delegate.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class BottomDrawerInnerScrollView extends NestedScrollView {
    /**
     * When false, dispatchTouchEvent drops every event before this view or its children see it.
     */
    public boolean canScroll = true;

    public BottomDrawerInnerScrollView(Context context) {
        super(context);
    }

    public BottomDrawerInnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomDrawerInnerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The legacy parent callback, with no scroll type; it only logs and delegates.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {

        Log.d("BottomDrawer", "onNestedScroll dxConsumed:" + dxConsumed);
        Log.d("BottomDrawer", "onNestedScroll dyConsumed:" + dyConsumed);
        Log.d("BottomDrawer", "onNestedScroll dxUnconsumed:" + dxUnconsumed);
        Log.d("BottomDrawer", "onNestedScroll dyUnconsumed:" + dyUnconsumed);

        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    /**
     * The typed variant carries the touch or fling scroll type; its arguments are logged with a
     * distinct prefix so they can be told apart from the other overloads.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {

        Log.d("BottomDrawer", "aaaonNestedScroll dxConsumed:" + dxConsumed);
        Log.d("BottomDrawer", "aaaonNestedScroll dyConsumed:" + dyConsumed);
        Log.d("BottomDrawer", "aaaonNestedScroll dxUnconsumed:" + dxUnconsumed);
        Log.d("BottomDrawer", "aaaonNestedScroll dyUnconsumed:" + dyUnconsumed);

        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    /**
     * The variant with a consumed array logs only when some vertical distance was left unconsumed,
     * then lets the superclass handle it unchanged.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, int[] consumed) {

        if (dyUnconsumed != 0) {
            Log.d("BottomDrawer", "vvvvonNestedScroll dyUnconsumed:" + dyUnconsumed);
            Log.d("BottomDrawer", "vvvvonNestedScroll is consumed:" + consumed);
        }

        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    /**
     * Both start overloads keep the superclass decision on whether to accept a nested scroll.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {

        Log.d("BottomDrawer", "nested fling a:" + velocityY);

        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN tells the parent that this view did not take the
        // gesture, so the rest of that gesture is not delivered here either.
        if(!canScroll)
            return false;

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }
}
