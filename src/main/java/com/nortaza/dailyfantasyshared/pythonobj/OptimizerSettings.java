/*
 * Gson shape of the optimizer's settings block. Several fields use snake_case JSON names, while
 * the rest keep camelCase.
 */
package com.nortaza.dailyfantasyshared.pythonobj;

import com.google.gson.annotations.SerializedName;

public class OptimizerSettings
{

    @SerializedName("num_lineups")
    public int numLineups;
    @SerializedName("unique_players")
    public int uniquePlayers;
    @SerializedName("max_players_per_team")
    public int maxPlayersPerTeam;
    @SerializedName("budget")
    public int budget;
    @SerializedName("min_budget")
    public int minBudget;
    @SerializedName("source")
    public int source;
    @SerializedName("site")
    public int site;
    @SerializedName("sport")
    public int sport;
    @SerializedName("mode")
    public int mode;
    @SerializedName("userId")
    public int userId;
    @SerializedName("safeMatchup")
    public boolean safeMatchup;
    @SerializedName("maxOwnPercentage")
    public int maxOwnPercentage;
    @SerializedName("minOwnPercentage")
    public int minOwnPercentage;

    @SerializedName("lockedPlayers")
    public int[] lockedPlayers;
    @SerializedName("requirementList")
    public OptimizerSlot[] requirementList;

    @SerializedName("stacks")
    public OptimizerStack[] stacks;

    @SerializedName("games")
    public OptimizerGameInfo[] games;

    @SerializedName("minTeamsRequirement")
    public int minTeamsRequirement;

    @SerializedName("minGamesRequirement")
    public int minGamesRequirement;

    /**
     * Sets source to 2 and unique players to 1. It creates placeholder arrays: lockedPlayers holds
     * one 0, requirementList one null slot, and stacks and games start empty. OptimizerInput
     * replaces lockedPlayers only when a lineup exists, and games only when there is at least one
     * game. maxOwnPercentage and minOwnPercentage are left at 0 by OptimizerInput.
     */
    public OptimizerSettings()
    {
        source = 2;
        uniquePlayers = 1;
        lockedPlayers = new int[1];
        requirementList = new OptimizerSlot[1];
        stacks = new OptimizerStack[0];
        games = new OptimizerGameInfo[0];
    }

}
