/*
 * A SwitchCompat that adds no behaviour of its own; its two constructors let it be created in code
 * or inflated from XML.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch, used from layouts.
 */
public class SwitchPlus extends SwitchCompat
{
    public SwitchPlus(Context context)
    {
        super(context);
    }

    public SwitchPlus(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
