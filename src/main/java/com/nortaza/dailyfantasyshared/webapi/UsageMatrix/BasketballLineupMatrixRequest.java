/*
 * Request body for a basketball lineup matrix query: Gson maps each field to its camel-case key,
 * and toJsonObject turns the whole object into a JsonObject tree.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasketballLineupMatrixRequest {

    @SerializedName("id")
    public int Id;

    @SerializedName("token")
    public String Token;

    @SerializedName("seasonYear")
    public int SeasonYear;

    @SerializedName("sport")
    public int Sport;

    @SerializedName("site")
    public int Site;

    @SerializedName("periodId")
    public int PeriodId;

    @SerializedName("teamId")
    public int TeamId;

    @SerializedName("opposingTeamId")
    public int OpposingTeamId;

    @SerializedName("allHomeAway")
    public int AllHomeAway;

    @SerializedName("includePlayoffs")
    public boolean IncludePlayoffs;

    @SerializedName("numPastGames")
    public int NumPastGames;

    @SerializedName("startDate")
    public String StartDate;

    @SerializedName("endDate")
    public String EndDate;

    @SerializedName("playerIdsRequired")
    public List<Integer> PlayerIdsRequired;

    @SerializedName("playerIdsToExclude")
    public List<Integer> PlayerIdsToExclude;

    /**
     * Builds a new Gson on every call. The cast holds because a non-null object becomes a JSON
     * object tree, and with default Gson settings, null fields such as an unset Token are left
     * out.
     */
    public JsonObject toJsonObject()
    {
        Gson gson = new Gson();
        return (JsonObject) gson.toJsonTree(this);

    }

}
