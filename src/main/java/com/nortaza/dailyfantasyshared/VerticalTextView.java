/*
 * Draws a text view's text turned a quarter anticlockwise so it reads bottom to top. onMeasure
 * measures it as ordinary horizontal text with the width and height limits swapped, then swaps the
 * result. onDraw paints the laid-out text through a rotated canvas.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn turned a quarter anticlockwise, reading bottom to top, for a chart's y-axis
 * label.
 */
public class VerticalTextView extends AppCompatTextView
{
    public VerticalTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The specs are passed in swapped order, so the text's line length is limited by the
        // height the parent allows.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        getPaint().setColor(getCurrentTextColor());
        canvas.save();
        // Moving the origin to the bottom edge and then rotating by -90 degrees makes the text run
        // upward from the bottom-left corner. Padding is applied only after the rotation so it
        // follows the rotated axes.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
