/*
 * Links a game id to a slate id under its own row id, as read from JSON.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class SlateGameJson
{  
    @SerializedName("Id")
    public int mId;

    @SerializedName("GameId")
    public int mGameId;
    
    @SerializedName("SlateId")
    public int mSlateId;
    
}
