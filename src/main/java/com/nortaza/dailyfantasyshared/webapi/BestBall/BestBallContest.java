/*
 * Gson holder for one contest as the server sends it, with each JSON key named like its field.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.google.gson.annotations.SerializedName;

public class BestBallContest {
    @SerializedName("Id")public int Id;
    @SerializedName("SourceId")public int SourceId;
    @SerializedName("Source")public DailySiteEnum Source;
    /**
     * Post, lock and end times stay raw strings, and nothing in this class parses them.
     */
    @SerializedName("PostDateUtc")public String PostDateUtc;
    @SerializedName("LockDateUtc") public String LockDateUtc;
    @SerializedName("EndDateUtc") public String EndDateUtc;
    @SerializedName("Name") public String Name;
    /**
     * Draft positions arrive as a JSON string that stays unparsed here, so callers must decode it
     * themselves.
     */
    @SerializedName("DraftPositionsJson") public String DraftPositionsJson;
    /**
     * The prefixed ids each apply to one site; when a key is missing from the JSON, an int stays 0
     * and a string stays null.
     */
    @SerializedName("DK_GameSetKey") public String DK_GameSetKey;
    @SerializedName("DK_DraftGroupId") public int DK_DraftGroupId;
    @SerializedName("DK_TournKey") public String DK_TournKey;
    @SerializedName("TotalDraftSlots") public int  TotalDraftSlots;
    @SerializedName("BBPeriodId")  public int BBPeriodId;
    @SerializedName("Description")  public String Description;
    @SerializedName("UnderdogSlateId") public String UnderdogSlateId ;
    @SerializedName("UnderdogContestId") public String UnderdogContestId ;
    @SerializedName("EntryCount") public int EntryCount;
    @SerializedName("MoneyPool")public double MoneyPool;

}
