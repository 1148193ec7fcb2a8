/*
 * Gathers one player's detail pairs, news, matchup and history game rows, per-period property
 * lists and matchup tables into a single object read by Gson.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class PlayerPopupSummaryJson {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Details")
    public Map<String, String> Details;

    @SerializedName("News")
    public List<NewsItemJson> News;

    @SerializedName("Matchup")
    public List<PlayerHistoryItemJson> Matchup;

    @SerializedName("History")
    public List<PlayerHistoryItemJson> History;

    @SerializedName("LastSeason")
    public List<WebPropertyJson> LastSeason;

    @SerializedName("Season")
    public List<WebPropertyJson> Season;

    @SerializedName("Month")
    public List<WebPropertyJson> Month;

    @SerializedName("Week")
    public List<WebPropertyJson> Week;

    @SerializedName("MatchupData")
    public List<PeriodMatchupDataJson> MatchupData;


    /**
     * Transient, so Gson neither reads nor writes it; it stays null until code assigns it.
     */
    public transient Date mLastUpdate = null;

}
