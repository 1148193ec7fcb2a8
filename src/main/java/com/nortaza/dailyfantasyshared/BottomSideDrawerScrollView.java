/*
 * Makes a horizontal scroll view act as a side drawer, where scroll offset 0 is closed. Opening
 * animates the view and then jumps the offset to a very large value, which HorizontalScrollView
 * clamps to its right-most position. Touches are never intercepted, and a release starts no snap.
 * onScrollChanged reports reaching 0 through the same callbacks as the vertical drawer, after
 * first dropping the scroll step that follows an overscroll and repeated zero steps. An animation
 * flag blocks further animateDrawer calls and forwarded touches until the entrance animation ends.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;

public class BottomSideDrawerScrollView extends HorizontalScrollView
{
    private boolean scrollable = false;
    /**
     * When true, onTouchEvent consumes every event without letting the view scroll.
     */
    public boolean isDismissed = false;
    private boolean firstDrawComplete = false;
    private boolean movementAnimationComplete = true;
    private boolean windowOpen = false;
    public BottomDrawerScrollViewCallback mCallback = null;

    /**
     * The single animation used for both opening and closing.
     */
    Animation drawerAnimationUp = AnimationUtils.loadAnimation(this.getContext(), R.anim.bottomdrawer_left);

    public View drawerTopBoundary = null;
    /**
     * Despite its name, this is a horizontal length: the base for slice offsets and, when
     * positive, the condition for animateDrawer to jump open.
     */
    public int displayHeight = 0;
    public int currentViewHeight = 0;

    boolean closeDrawer = false;
    boolean innerScrolling = false;
    int amountScrolled = 0;
    float[] sliceLocationsPercent =  {0f,0.5f,1f};

    int flingAmount = 0;
    int flingThreshold = 2500;

    int MAX_SCROLL_SPEED = 100;
    private View nestedScrollTarget = null;
    private boolean nestedScrollTargetIsBeingDragged = false;
    private boolean nestedScrollTargetWasUnableToScroll = false;
    private boolean skipsTouchInterception = false;

    /**
     * Copy of amountScrolled taken at the moment of a system close, kept after the counter is
     * reset.
     */
    int lastAmountScrolled = 0;
    boolean stopTwice = false;
    /**
     * Set in onOverScrolled so that the next onScrollChanged is skipped, unless it reaches zero.
     */
    boolean overscrollCancel = false;
    /**
     * oldl from the previous onScrollChanged; it starts at -1, so the first call is never treated
     * as a repeat.
     */
    int lastOldl = -1;

    public BottomSideDrawerScrollView(Context context)
    {
        super(context);

    } public BottomSideDrawerScrollView(Context context, AttributeSet attr)
    {
        super(context, attr);
    } public BottomSideDrawerScrollView(Context context, AttributeSet attr, int defStyleAttr)
    {
        super(context, attr, defStyleAttr);
    }

    public boolean isVertical() { return false; }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!firstDrawComplete)
        {
            firstDrawComplete = true;

            if (mCallback != null)
                mCallback.onFirstDrawComplete();
        }
    }

    /**
     * Logs the horizontal velocity and stores it in flingAmount.
     */
    @Override
    public void fling(int velocityY)
    {
        int dY = (int)Math.min(Math.abs(velocityY), MAX_SCROLL_SPEED);
        int sign = (int)Math.signum(velocityY);
        Log.d("BottomDrawer",String.format("FLING %d", velocityY));

        flingAmount = velocityY;
        super.fling(velocityY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // Skip the scroll change that follows an overscroll, unless it reaches zero. An animated
        // scroll reports each step twice, so there the repeat of a zero step is skipped instead.
        boolean repeated = (oldl == lastOldl);
        // Updated even when this call is skipped, so the next call compares against every reported
        // step.
        lastOldl = oldl;
        if (overscrollCancel)
        {
            overscrollCancel = false;
            // Example: after an overscroll, a step to 40 is dropped, but a step to 0 is processed
            // so a close is still seen.
            if (l > 0)
                return;
        }
        else if (repeated && l <= 0)
            return;

        // Adds the size of this horizontal step, for example 30 when moving from 120 to 90.
        amountScrolled += Math.abs(Math.abs(l) - Math.abs(oldl));

        if (closeDrawer && (l <= 0 || oldl <= 0))
        {
            if(mCallback != null)
                mCallback.onDialogClosed();

            closeDrawer = false;
            Log.d("BottomDrawer",String.format("User close"));
        }
        else if (!closeDrawer && l <= 0 && oldl > 0)
        {
            Log.d("BottomDrawer",String.format("System Close %d", amountScrolled));
            lastAmountScrolled = amountScrolled;
            amountScrolled = 0;
            innerScrolling = false;
            postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    if (mCallback != null)
                        mCallback.onSystemClosed();
                }
            }, 10);
        }

        // Skipped steps return before this line, so super never sees them.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Marks only the next onScrollChanged for skipping; the flag is cleared there.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        overscrollCancel = true;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    private void handleActionUpEvent()
    {
    }

    /**
     * A release is only logged and passed to the empty handler; no snap starts. A dismissed drawer
     * consumes every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean isFullyExtended = false;
        boolean handled = false;

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            Log.d("BottomDrawer","ActionUp");
            handleActionUpEvent();
        }

        return isDismissed ? true : super.onTouchEvent(event);
    }

    /**
     * Works like the vertical version but measures scrollX against displayHeight. With
     * displayHeight 1000 and scrollX 300, the nearest slice is 0.5, or 0 if a fling faster than
     * -2500 is in progress. Returns -1 when displayHeight is 0 or there are no slices.
     */
    private int getClosestSlice(boolean applyFling)
    {
        if (displayHeight != 0 && sliceLocationsPercent != null && sliceLocationsPercent.length != 0)
        {
            int currentLocation = this.getScrollX();
            float currentPositionPercent = (float)currentLocation/displayHeight;
            float minimum = 101;
            int closestIndex = -1;
            float minimumFlingDifference = 101;
            int fastestClosestSliceIndex = -1;

            for (int i = 0; i < sliceLocationsPercent.length; ++i)
            {
                float referencePoint = sliceLocationsPercent[i];
                float difference = Math.abs(currentPositionPercent - referencePoint);

                if (difference < minimum)
                {
                    minimum = difference;
                    closestIndex = i;
                }

                if (applyFling && Math.abs(flingAmount) > flingThreshold && difference < minimumFlingDifference)
                {
                    boolean isInDirectionOfMotion = ((flingAmount > 0 && referencePoint > currentPositionPercent) || (flingAmount < 0 && referencePoint < currentPositionPercent));

                    if (isInDirectionOfMotion)
                    {
                        minimumFlingDifference = difference;
                        fastestClosestSliceIndex = i;
                    }
                }
            }

            if (fastestClosestSliceIndex != -1)
                closestIndex = fastestClosestSliceIndex;

            return closestIndex;
        }

        return -1;
    }

    /**
     * Smooth-scrolls horizontally to the chosen slice and returns true only when its offset is 0.
     */
    private boolean openDrawerToClosestSection(boolean applyFling)
    {
        int targetSliceIndex = getClosestSlice(applyFling);
        int targetLocation = -1;

        if (targetSliceIndex >= 0)
        {
            targetLocation = (int)(sliceLocationsPercent[targetSliceIndex]*displayHeight);
            this.smoothScrollTo(targetLocation,0);
        }

        return (targetLocation == 0);
    }


    /**
     * 1004000 is beyond any content width, so the scroll view clamps it to the right-most offset.
     */
    private void openDrawerFully(boolean bAnimated)
    {
        if (bAnimated)
            this.smoothScrollTo(1004000,0);
        else
            this.setScrollX(1004000);
    }

    /**
     * Jumps to 0 without animation; coming from a positive offset, onScrollChanged reports it as a
     * system close.
     */
    public void closeDrawerFullyInstant()
    {
        this.setScrollX(0);
    }

    private void closeDrawerFully()
    {
        this.smoothScrollTo(0,0);
    }

    /**
     * Because interception always returns false, children receive the whole gesture; this view
     * scrolls only from events that reach its own onTouchEvent or forwardOnTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            Log.d("BottomDrawerIntercept", "Action up happened");
        }

        if (event.getAction() != MotionEvent.ACTION_MOVE)
        {
            Log.d("BottomDrawerIntercept", "Action something happened" + event.getAction());
        }

        // Never intercept; touches go to the children
        return false;
    }

    /**
     * Reports onDialogDeployed whenever any view animation on this view ends, in either direction.
     */
    @Override
    protected void onAnimationEnd()
    {
        super.onAnimationEnd();

        if (mCallback != null)
        {
            mCallback.onDialogDeployed();
            Log.d("BottomDrawer", "Animation ended callback");
        }
    }

    /**
     * Passes touches straight to HorizontalScrollView's scrolling, bypassing the dismissed check.
     * While the drawer animation runs, it returns true without scrolling.
     */
    public boolean forwardOnTouchEvent(MotionEvent event)
    {
        boolean returnValue = true;

        if (movementAnimationComplete)
        {
            returnValue = super.onTouchEvent(event);
        }

        return returnValue;
    }

    private void setScrollingEnabled(boolean bNewValue)
    {
        this.scrollable = bNewValue;
    }

    private void setWindowOpen(boolean bNewValue)
    {
        this.windowOpen = bNewValue;
    }

    private boolean isWindowOpen()
    {
        return this.windowOpen;
    }

    private void setMovementEnabled(boolean bNewValue)
    {
        this.movementAnimationComplete = bNewValue;
    }

    private boolean getMovementEnabled()
    {
        return this.movementAnimationComplete;
    }

    public void deployDrawer()
    {
        animateDrawer(false);
    }

    public void closeDrawer()
    {
        closeDrawerFully();
    }

    /**
     * Ignored while an earlier animation is still running. Both directions use the left animation,
     * with a new copy loaded when opening. Opening posts a jump to the right-most offset only when
     * displayHeight is positive. Closing plays the animation but leaves the offset unchanged.
     */
    public void animateDrawer(boolean closeDrawer)
    {
        if (getMovementEnabled())
        {
            int finalPosition;
            int fullDrawerHeight = displayHeight;

            Animation animationReference = drawerAnimationUp;
            finalPosition = closeDrawer ? 0 : fullDrawerHeight;

            boolean openAlready = isWindowOpen();

            setMovementEnabled(false);
            // Toggles on every accepted call, whichever direction is requested.
            setWindowOpen(!openAlready);
            this.clearAnimation();

            if (!closeDrawer)
            {
                animationReference = AnimationUtils.loadAnimation(this.getContext(), R.anim.bottomdrawer_left);
            }

            animationReference.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    setMovementEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            this.setAnimation(animationReference);
            final int position = finalPosition;


            if (position > 0)
            {
                final BottomSideDrawerScrollView that = this;
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            that.openDrawerFully(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * The open size is the dialog's view width plus the bottom margin, added without any
     * bottom-nav check. The layout params must be MarginLayoutParams, or the cast throws.
     */
    public void assignHeight(DialogObject dialog)
    {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
        this.currentViewHeight = params.bottomMargin + dialog.getViewWidth();
    }

    public void setCallback(BottomDrawerScrollViewCallback callback)
    {
        this.mCallback = callback;
    }

    /**
     * Callback set that mirrors the vertical drawer's, declared separately for this class.
     */
    public interface BottomDrawerScrollViewCallback
    {
        public void onDialogDeployed();
        public void onDialogClosed();
        public void onSystemClosed();

        public void onFirstDrawComplete();
    }
}
