/*
 * One team's matchup entry read from JSON: its identity, color and image (the key ImgUrl fills
 * ImageUrl), its opponent, the opposing players, and TrackingContainers, a list of periods that
 * each hold DefenseVsPos entries.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * DVOA object which includes team defense vs position data
 */
public class DVOATeamMatchupDataJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("Abbrev")
    public String Abbrev;
    @SerializedName("Name")
    public String Name;
    @SerializedName("ColorHex")
    public String ColorHex;
    @SerializedName("ImgUrl")
    public String ImageUrl;
    @SerializedName("OppTeamId")
    public int OppTeamId;
    @SerializedName("OppAbbrev")
    public String OppAbbrev;
    @SerializedName("Opponents")
    public List<DVOAPlayerFacingTeamJson> Opponents;
    @SerializedName("TrackingContainers")
    public List<DVOATeamDefensePeriodJson> TrackingContainers;
    public String Rank;
    public RankColoringEnum RankCls = RankColoringEnum.Neutral;

    public List<DVOATeamDefenseVsPosJson> chartData;
    public List<DVOAPlayerFacingTeamJson> filteredOpps;
    /**
     * The three flags start false and RankCls starts Neutral until something sets them.
     */
    public boolean IsInSelectedSlate = false;
    public boolean IsInSelectedPeriod = false;
    public boolean IsSelected = false;
}
