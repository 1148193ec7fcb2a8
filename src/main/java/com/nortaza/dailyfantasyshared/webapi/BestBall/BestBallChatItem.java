package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

//Number of chat messages for a player
public class BestBallChatItem {
    /**
     * Keys match the field names but are pinned so renames keep parsing.
     */
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("MessageCount")
    public int MessageCount;
}
