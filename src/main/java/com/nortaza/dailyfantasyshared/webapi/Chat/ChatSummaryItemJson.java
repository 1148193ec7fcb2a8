/*
 * Gson-mapped pair of a player Id and a message count.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.google.gson.annotations.SerializedName;

public class ChatSummaryItemJson
{
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("MessageCount")
    public int MessageCount;
}
