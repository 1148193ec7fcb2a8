/*
 * Keeps one shared Context in a static field; getCurrentContext returns null until
 * setCurrentContext is first called.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;

public class ContextHelper {
    private static Context mCurrentContext;

    public static void setCurrentContext(final Context context) {
        mCurrentContext = context;
    }

    public static Context getCurrentContext() {
        return mCurrentContext;
    }
}
