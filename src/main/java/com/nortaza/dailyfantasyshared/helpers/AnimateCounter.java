/*
 * ValueAnimator.ofFloat moves from mStart to mEnd over mDuration milliseconds. On each frame the
 * listener formats the current float with a "%.Nf" pattern built from mPrecision and writes it to
 * mView. The Builder holds the settings with their defaults, and the private constructor copies
 * them, so changing the Builder afterwards leaves a built counter as it was.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.widget.TextView;

/**
 * Counts a TextView's number from one value to another, showing the given number of decimals.
 * Made with its Builder, then started with execute().
 */
public class AnimateCounter
{
    private final TextView mView;
    private final float mStart;
    private final float mEnd;
    private final int mPrecision;
    private final long mDuration;
    private final Interpolator mInterpolator;

    private AnimateCounter(Builder builder)
    {
        mView = builder.mView;
        mStart = builder.mStart;
        mEnd = builder.mEnd;
        mPrecision = builder.mPrecision;
        mDuration = builder.mDuration;
        mInterpolator = builder.mInterpolator;
    }

    public void execute()
    {
        // Each execute builds a fresh animator, so calling it twice runs two animations that both
        // write to the same view.
        ValueAnimator animator = ValueAnimator.ofFloat(mStart, mEnd);
        animator.setDuration(mDuration);
        if (mInterpolator != null)
            animator.setInterpolator(mInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The pattern uses the default locale's decimal separator, and precision must not
                // be negative. For example, precision 1 at the animated value 12.345 shows "12.3".
                mView.setText(String.format("%." + mPrecision + "f", (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    public static class Builder
    {
        private final TextView mView;
        private float mStart = 0;
        private float mEnd = 0;
        private int mPrecision = 0;
        /**
         * The default duration is one second. A null interpolator leaves ValueAnimator's own
         * default in place.
         */
        private long mDuration = 1000;
        private Interpolator mInterpolator = null;

        public Builder(TextView view)
        {
            mView = view;
        }

        public Builder setCount(float start, float end, int precision)
        {
            mStart = start;
            mEnd = end;
            mPrecision = precision;
            return this;
        }

        public Builder setDuration(long duration)
        {
            mDuration = duration;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator)
        {
            mInterpolator = interpolator;
            return this;
        }

        public AnimateCounter build()
        {
            return new AnimateCounter(this);
        }
    }
}
