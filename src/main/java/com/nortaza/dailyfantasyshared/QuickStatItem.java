/*
 * Holds one stat row for display: a color value plus a stat name and its value as text, all in
 * public mutable fields.
 */
package com.nortaza.dailyfantasyshared;

public class QuickStatItem {
    public int mLoadedColor;
    public String mStatName;
    public String mStatVal;

    public QuickStatItem(int loadedColor, String statName, String statVal)
    {
        this.mLoadedColor = loadedColor;
        this.mStatName = statName;
        this.mStatVal = statVal;
    }
}
