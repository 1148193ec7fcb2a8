/*
 * Holds one player alert that Gson reads from or writes to JSON: an integer alert code under the
 * "Alert" key and its note under the "Note" key. The icon text and the two hidden flags are
 * transient, so Gson skips them; after parsing they hold null and false until the setters change
 * them.
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

public class SalaryAlertItem {
    private transient String mTextNextToIcon = null;
    private transient boolean mHidden = false;
    private transient boolean mFullHidden = false;

    @SerializedName("Note")
    private String mAlertString;
    @SerializedName("Alert")
    private int mAlert;

    public SalaryAlertItem(int alert, String alertNote)
    {
        mAlertString = alertNote;
        mAlert = alert;
    }

    public String getTextNextToIcon()
    {
        return mTextNextToIcon;
    }

    public void setTextNextToIcon(String text)
    {
        mTextNextToIcon = text;
    }

    public boolean getHidden()
    {
        return mHidden;
    }

    public void setHidden(boolean value)
    {
        mHidden = value;
    }

    public void setFullHidden(boolean value)
    {
        mFullHidden = value;
    }

    public boolean getFullHidden()
    {
        return mFullHidden;
    }

    public String getAlertString()
    {
        return mAlertString;
    }

    /**
     * Converts the stored code on each call; getAlertValue returns the raw number instead.
     */
    public PlayerAlerts getAlert()
    {
        return PlayerAlerts.fromInteger(mAlert);
    }

    public int getAlertValue()
    {
        return mAlert;
    }

    public void setAlertString(String alert)
    {
        mAlertString = alert;
    }

    /**
     * Stores only the enum's integer value; passing null throws NullPointerException.
     */
    public void setAlert(PlayerAlerts alert)
    {
        mAlert = alert.getValue();
    }
}
