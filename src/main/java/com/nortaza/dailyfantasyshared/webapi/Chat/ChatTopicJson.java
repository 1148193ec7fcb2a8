/*
 * Holds one chat topic decoded by Gson, with times kept as raw strings and a numeric status that
 * isTopicOpen interprets.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.google.gson.annotations.SerializedName;

public class ChatTopicJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("CreatedUtc")
    public String CreatedUtc;
    @SerializedName("Status")
    public int Status;      // topic status (1 = open)
    @SerializedName("LastMessageTimeUtc")
    public String LastMessageTimeUtc;
    @SerializedName("ClosedTimeUtc")
    public String ClosedTimeUtc;
    @SerializedName("PlayerId")
    public int PlayerId;
    @SerializedName("PeriodId")
    public int PeriodId;
    @SerializedName("Sport")
    public int Sport;
    @SerializedName("MessageCount")
    public int MessageCount;

    /**
     * A missing Status key leaves the int at 0, so such a topic reads as not open.
     */
    public boolean isTopicOpen() {
        return this.Status == 1;
    }
}
