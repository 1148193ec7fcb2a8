package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

/**
 * Loads a font from the assets once and keeps it, so every view sharing a font shares one
 * Typeface.
 */
public class TypefaceHelper
{
    private static final String TAG = "TypefaceHelper";
    private static final Hashtable<String, Typeface> mCache = new Hashtable<String, Typeface>();

    /**
     * Null when the asset can't be loaded, which leaves the default typeface.
     */
    public static Typeface get(Context c, String assetPath)
    {
        // Hashtable locks each call on its own, but the check and the put must share one lock, or
        // two threads can both create the font.
        synchronized (mCache)
        {
            if (!mCache.containsKey(assetPath))
            {
                try
                {
                    mCache.put(assetPath, Typeface.createFromAsset(c.getAssets(), assetPath));
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Could not get typeface '" + assetPath + "': " + e.getMessage());
                    // Failures are not cached, so every later call for this path tries again and
                    // logs again.
                    return null;
                }
            }
            return mCache.get(assetPath);
        }
    }
}
