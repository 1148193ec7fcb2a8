/*
 * Holds one chat user decoded by Gson; the status helpers turn the numeric Status code into
 * account-state checks, and getNameColor derives a display color from the name through
 * UtilityHelper on first use and keeps it.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

public class ChatUserJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Status")
    public int Status;
    @SerializedName("MessageCount")
    public int MessageCount;
    @SerializedName("TotalScore")
    public int TotalScore;
    @SerializedName("MonthScore")
    public int MonthScore;
    @SerializedName("UserRank")
    public int UserRank;
    @SerializedName("Standing")
    public int Standing;

    public boolean getIsAccountActive() {
        return this.Status == 100;
    }

    public boolean getIsAccountBanned() {
        return this.Status == 1;
    }

    public boolean getIsAccountSuspended() { return this.Status == 2; }

    // cached color derived from the user name
    private String nameColor = null;
    /**
     * Computes once and then returns the cached value, so a later change to Name does not change
     * the color; a null Name is colored as the text "???".
     */
    public String getNameColor() {
        if (nameColor != null) {
            return nameColor;
        }
        String name = this.Name;
        if (name == null) {
            name = "???";
        }
        nameColor = UtilityHelper.getNameColor(name);
        return nameColor;
    }
}
