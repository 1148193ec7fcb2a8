/*
 * Makes a vertical scroll view act as a bottom drawer, where scroll offset 0 is closed and
 * getFullyExtendedDrawerHeight() is fully open. When a touch is released or a nested scroll ends,
 * the drawer snaps to the nearest slice of displayHeight; a fast fling instead picks the nearest
 * slice in the direction of motion. onScrollChanged watches for the offset reaching 0 and tells
 * the callback whether a snap aimed at 0 caused it (onDialogClosed) or not (onSystemClosed).
 * animateDrawer plays an entrance or exit animation and, when opening, jumps to the open offset.
 * movementAnimationComplete blocks further animateDrawer calls and forwarded touches until that
 * animation ends.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.widget.NestedScrollView;

public class BottomDrawerScrollView extends NestedScrollView
{
    private boolean scrollable = false;
    private boolean firstDrawComplete = false;
    /**
     * When true, onTouchEvent consumes every event without letting the scroll view move.
     */
    public boolean isDismissed = false;
    /**
     * Cleared when animateDrawer starts and set again by its animation listener; while false,
     * animateDrawer does nothing and forwardOnTouchEvent swallows events.
     */
    private boolean movementAnimationComplete = true;
    /**
     * Flipped on every accepted animateDrawer call, whichever direction that call goes.
     */
    private boolean windowOpen = false;
    public BottomDrawerScrollViewCallback mCallback = null;

    Animation drawerAnimationUp = AnimationUtils.loadAnimation(this.getContext(), R.anim.bottomdrawer_up);
    Animation drawerAnimationDown = AnimationUtils.loadAnimation(this.getContext(), R.anim.bottomdrawer_down);

    public View drawerTopBoundary = null;
    /**
     * displayHeight is the scroll offset, in pixels, of a full-height open drawer and the base for
     * slice offsets; currentViewHeight is a shorter open offset used only when it lies strictly
     * between 0 and displayHeight.
     */
    public int displayHeight = 0;
    public int currentViewHeight = 0;

    /**
     * True while a pending snap targets offset 0; onScrollChanged reads and clears it when the
     * offset arrives at 0.
     */
    boolean closeDrawer = false;
    /**
     * Set by deployDrawer; when true, getFullyExtendedDrawerHeight ignores currentViewHeight.
     */
    boolean lastViewIsFull = false;
    boolean innerScrolling = false;
    /**
     * Total movement of the vertical offset since the last nested scroll started;
     * onStopNestedScroll snaps only when it exceeds 1 pixel.
     */
    int amountScrolled = 0;
    /**
     * Snap points as fractions of displayHeight; with displayHeight 1000 they are offsets 0, 500
     * and 1000.
     */
    float[] sliceLocationsPercent =  {0f,0.5f,1f};

    int flingAmount = 0;
    /**
     * A fling must exceed this speed in either direction before its direction, rather than plain
     * distance, chooses the slice.
     */
    int flingThreshold = 2500;

    int MAX_SCROLL_SPEED = 100;
    private View nestedScrollTarget = null;
    private boolean nestedScrollTargetIsBeingDragged = false;
    private boolean nestedScrollTargetWasUnableToScroll = false;
    private boolean skipsTouchInterception = false;
    boolean canChildSroll = true;


    public BottomDrawerScrollView(Context context)
    {
        super(context);

    } public BottomDrawerScrollView(Context context, AttributeSet attr)
    {
        super(context, attr);
    } public BottomDrawerScrollView(Context context, AttributeSet attr, int defStyleAttr)
    {
        super(context, attr, defStyleAttr);
    }

    /**
     * Reports onFirstDrawComplete once per instance; the flag is never reset, so later draws stay
     * silent.
     */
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
     * Stores the signed velocity for the snap that handleActionUpEvent schedules on release.
     */
    @Override
    public void fling(int velocityY)
    {
        int dY = (int)Math.min(Math.abs(velocityY), MAX_SCROLL_SPEED);
        int sign = (int)Math.signum(velocityY);

        flingAmount = velocityY;
        super.fling(velocityY);
    }

    /**
     * Passes the event to the child with id nestedSV and returns that child's dispatch result.
     */
    private boolean handleChild(MotionEvent ev)
    {
        BottomDrawerInnerScrollView child = findViewById(R.id.nestedSV);

        return child.dispatchTouchEvent(ev);
    }

    /**
     * Builds an ACTION_UP at (0, 0) and sends it through this view's own touch dispatch.
     */
    private void createCancelTouchEvent()
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelator = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 0, 0);
        this.dispatchTouchEvent(cancelator);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        int drawerHeight = getFullyExtendedDrawerHeight();
        // The drawer counts as moving itself while its offset is below the open height; the child
        // may scroll only once that height is reached.
        boolean isMainScrolling = (drawerHeight > 0) && (t < drawerHeight);
        boolean handleMult = (isMainScrolling && this.isNestedScrollingEnabled());
        boolean handleSng = ((!isMainScrolling) && this.isNestedScrollingEnabled());

        if (isMainScrolling)
            this.canChildSroll = false;
        else
            this.canChildSroll = true;

        // Adds the size of this step, for example 50 when the offset moves from 300 to 250.
        amountScrolled += Math.abs(Math.abs(t) - Math.abs(oldt));

        // Arriving at 0 after a snap that aimed at 0 is reported as a user close, and the pending
        // flag is cleared.
        if (closeDrawer && (t <= 0 || oldt <= 0))
        {
            if(mCallback != null)
                mCallback.onDialogClosed();

            closeDrawer = false;
        }
        else if (!closeDrawer && t <= 0 && oldt > 0)
        {
            amountScrolled = 0;
            innerScrolling = false;
            if(mCallback != null)
                mCallback.onSystemClosed();
        }


        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Does nothing unless drawerTopBoundary is set. It zeroes flingAmount and runs the snap 10 ms
     * later; in between, super.onTouchEvent handles the release and may call fling, which stores
     * the release velocity that the snap then uses. Exceptions thrown by the snap are printed, not
     * rethrown.
     */
    private void handleActionUpEvent()
    {
        if (drawerTopBoundary != null)
        {
            flingAmount = 0;
            final BottomDrawerScrollView that = this;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        that.closeDrawer = that.openDrawerToClosestSection(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            },10);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean isFullyExtended = false;
        boolean handled = false;

        // The snap is scheduled before super sees the release, so a fling started by super
        // overwrites the zeroed flingAmount before the delayed snap reads it.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            handleActionUpEvent();
        }

        int openLocation = getFullyExtendedDrawerHeight();
        int currentLocation = openLocation > 0 ? this.getScrollY() : 0;
        isFullyExtended = currentLocation >= openLocation;


        // A dismissed drawer still reports the event as handled so that it does not pass to views
        // behind it.
        return isDismissed ? true : super.onTouchEvent(event);
    }

    /**
     * Turns scrollY into a fraction of displayHeight and picks the slice with the smallest
     * distance. If applyFling is set and the fling is faster than flingThreshold, the nearest
     * slice strictly ahead in the fling direction wins. Example: displayHeight 1000 and scrollY
     * 600 give 0.6, so the nearest slice is 0.5; with flingAmount 3000, only 1.0 lies ahead, so
     * index 2 is returned. If no slice lies ahead, the nearest slice is kept. Returns -1 when
     * displayHeight is 0 or there are no slices.
     */
    private int getClosestSlice(boolean applyFling)
    {
        if (displayHeight != 0 && sliceLocationsPercent != null && sliceLocationsPercent.length != 0)
        {
            int currentLocation = this.getScrollY();
            float currentPositionPercent = (float)currentLocation/displayHeight;
            // A starting value far above any distance between fractions in the 0 to 1 range, so
            // the first slice always becomes the candidate.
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
     * Smooth-scrolls to the chosen slice and returns true only when the target offset is 0, which
     * the caller stores in closeDrawer. When no slice is found, the view does not move and the
     * method returns false.
     */
    private boolean openDrawerToClosestSection(boolean applyFling)
    {
        int targetSliceIndex = getClosestSlice(applyFling);
        int targetLocation = -1;

        if (targetSliceIndex >= 0)
        {
            // For example, 0.5 × 1000 gives offset 500; the cast truncates any fractional pixel.
            targetLocation = (int)(sliceLocationsPercent[targetSliceIndex]*displayHeight);
            this.smoothScrollTo(0, targetLocation);
        }

        return (targetLocation == 0);
    }

    /**
     * Example: with displayHeight 1600, currentViewHeight 900 and lastViewIsFull false, the drawer
     * is fully open at 900; in every other case it is open at 1600.
     */
    private int getFullyExtendedDrawerHeight()
    {
        if (currentViewHeight > 0 && currentViewHeight < displayHeight && !lastViewIsFull)
            return currentViewHeight;

        return displayHeight;
    }


    /**
     * Uses the same height rule as getFullyExtendedDrawerHeight, but takes makeFull from the
     * argument instead of lastViewIsFull. It either animates the scroll or jumps there at once.
     */
    private void openDrawerFully(boolean bAnimated, boolean makeFull)
    {
        int fullDrawerHeight = 0;

        if (currentViewHeight > 0 && currentViewHeight < displayHeight && !makeFull)
            fullDrawerHeight = currentViewHeight;
        else
            fullDrawerHeight = displayHeight;

        if (bAnimated)
            this.smoothScrollTo(0,fullDrawerHeight);
        else
            this.setScrollY(fullDrawerHeight);
    }


    private void closeDrawerFully()
    {
        this.smoothScrollTo(0,0);
    }

    /**
     * Interception is left entirely to NestedScrollView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        final int action0 = event.getAction();
        final int action1 = event.getAction();
        final int action2 = event.getAction();

        int openLocation = getFullyExtendedDrawerHeight();
        int currentLocation = openLocation > 0 ? this.getScrollY() : 0;
        final boolean isFullyExtended = currentLocation >= openLocation;

        boolean result = super.onInterceptTouchEvent(event);
        return result;
    }

    /**
     * After a nested scroll that began here has moved the drawer by more than 1 pixel, it snaps as
     * on a touch release and stops tracking; a smaller nested scroll does not snap.
     */
    @Override
    public void onStopNestedScroll(View target, int type)
    {
        if (innerScrolling)
        {
            if (amountScrolled > 1)
            {
                amountScrolled = 0;
                handleActionUpEvent();
                innerScrolling = false;
            }
        }

        super.onStopNestedScroll(target, type);
    }

    /**
     * Resets the movement counter so that onStopNestedScroll measures only this gesture.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type)
    {
        innerScrolling = true;
        amountScrolled = 0;

        int openLocation = getFullyExtendedDrawerHeight();
        int currentLocation = openLocation > 0 ? this.getScrollY() : 0;

        boolean result = super.onStartNestedScroll(child,target, axes, type);

        return result;
    }

    /**
     * Passes 0 for dyUnconsumed, so vertical scroll the child leaves over is not applied to this
     * view through this overload.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
    {
        Log.d("BottomDrawer", "onNestedScroll dxConsumed:" + dxConsumed);
        Log.d("BottomDrawer", "onNestedScroll dyConsumed:" + dyConsumed);
        Log.d("BottomDrawer", "onNestedScroll dxUnconsumed:" + dxUnconsumed);
        Log.d("BottomDrawer", "onNestedScroll dyUnconsumed:" + dyUnconsumed);
        super.onNestedScroll(target, dxConsumed,dyConsumed, dxUnconsumed, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed)
    {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type)
    {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed)
    {
        Log.d("BottomDrawer", "nested fling:" + velocityY);
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Runs when any view animation on this view ends, including the closing one, and reports
     * onDialogDeployed in every case.
     */
    @Override
    protected void onAnimationEnd()
    {
        super.onAnimationEnd();

        if (mCallback != null)
            mCallback.onDialogDeployed();
    }

    /**
     * Lets outside code feed touches straight into NestedScrollView's scrolling, skipping this
     * class's release snap and dismissed check. While a drawer animation runs, it swallows the
     * event and returns true.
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

    /**
     * Records makeFull for later open-height checks, then opens the drawer.
     */
    public void deployDrawer(boolean makeFull)
    {
        lastViewIsFull = makeFull;
        animateDrawer(false, makeFull);
    }

    /**
     * Animates the offset to 0 without setting the closeDrawer flag, so arriving at 0 from above
     * is reported as onSystemClosed.
     */
    public void closeDrawer()
    {
        closeDrawerFully();
    }

    /**
     * Ignored while an earlier drawer animation is still running. Opening attaches the up
     * animation and, on the next pass of the UI queue, jumps the offset to the open height.
     * Closing attaches the down animation but leaves the scroll offset unchanged.
     */
    public void animateDrawer(boolean closeDrawer, boolean makeFull)
    {
        if (getMovementEnabled())
        {
            int finalPosition;
            int fullDrawerHeight = 0;

            if (currentViewHeight > 0 && currentViewHeight < displayHeight && !makeFull)
                fullDrawerHeight = currentViewHeight;
            else
                fullDrawerHeight = displayHeight;

            Animation animationReference = closeDrawer ? drawerAnimationDown : drawerAnimationUp;
            finalPosition = closeDrawer ? 0 : fullDrawerHeight;

            boolean openAlready = isWindowOpen();

            setMovementEnabled(false);
            // Toggles the window state on every accepted call; the direction is not considered.
            setWindowOpen(!openAlready);
            this.clearAnimation();

            if (!closeDrawer)
            {
                // Opening loads a new up animation each time instead of reusing the field loaded
                // at construction.
                animationReference = AnimationUtils.loadAnimation(this.getContext(), R.anim.bottomdrawer_up);
            }

            animationReference.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    setMovementEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });

            this.setAnimation(animationReference);
            final int position = finalPosition;

            // Only a positive target changes the offset. The jump is posted so it runs after this
            // call returns and is applied without smooth scrolling.
            if (position > 0)
            {
                final BottomDrawerScrollView that = this;
                post(new Runnable() {
                @Override
                public void run() {
                    try {
                    that.openDrawerFully(false, makeFull);
                    } catch (Exception ex) {
                    ex.printStackTrace();
                }
                }
            });
            }
        }
    }

    /**
     * Sets the open offset to the dialog's view height plus this view's bottom margin when the
     * dialog shows the bottom nav; for example, 800 + 56 gives 856. The layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    public void assignHeight(DialogObject dialog)
    {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
        int bottomNavMargin = dialog.showBottomNav() ? params.bottomMargin : 0;

        this.currentViewHeight = bottomNavMargin + dialog.getViewHeight();
    }

    public void setCallback(BottomDrawerScrollViewCallback callback)
    {
        this.mCallback = callback;
    }

    public boolean isVertical() { return true; }

    /**
     * Listener for drawer events; every call site checks it for null before using it.
     */
    public interface BottomDrawerScrollViewCallback
    {
        public void onDialogDeployed();
        public void onDialogClosed();
        public void onSystemClosed();

        public void onFirstDrawComplete();
    }
}
