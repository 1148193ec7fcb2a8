/*
 * Wraps a salary container stored as a nested JSON string, together with user projection changes
 * and other period data such as news, ownership, matchups and chat summaries. Callers can test
 * doesAppearValid before calling getSalaryContainer, which parses the string into a new
 * SalaryContainer on each call.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.LoveHateItem;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatSummaryItemJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalaryContainerWithUserProjectionsJson
{
    @SerializedName("SalaryContainerJson")
    private String mSalaryContainerJson = null; // salary container wrapped as a JSON string

    @SerializedName("Mods")
    private List<com.nortaza.dailyfantasyshared.webapi.UserProjectionModification> mMods;
    
    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("HasTeams")
    public Boolean HasTeams; // allows an easy null check

    @SerializedName("AvgAdjustments")
    public List<LoveHateItem> AvgAdjustments;

    @SerializedName("NewsSummary") 
    public List<NewsSummaryItemJson> NewsSummary;
    
    @SerializedName("Periods")
    public List<PeriodJson> Periods;

    @SerializedName("Ownership")
    public OwnershipPeriodReportJson Ownership;

    @SerializedName("MatchupData")
    public List<PeriodMatchupDataJson> MatchupData;
    
    @SerializedName("Sport")
    public Integer Sport;

    @SerializedName("TwitterSportListOwner")
    public String TwitterSportListOwner;

    @SerializedName("TwitterSportListName")
    public String TwitterSportListName;

    @SerializedName("ChatSummary")
    public List<ChatSummaryItemJson> ChatSummary;
    
    public boolean doesAppearValid(
        )
    {
        // A length above 2 rules out empty wrappers such as "{}" or "[]", but it does not prove
        // the string parses.
        return ((mSalaryContainerJson != null) && (mSalaryContainerJson.length() > 2));
    }
    
    public SalaryContainerWithUserProjectionsJson(
        )
    {
        
    }
    
    public List<UserProjectionModification> getMods(
        )
    {
        return mMods;
    }
    
    public SalaryContainer getSalaryContainer(
        )
    {
        // Stays null when no string was received.
        SalaryContainer res = null;
        
        if(mSalaryContainerJson != null){
            // Each call builds a fresh Gson and parses again, so a caller that needs the container
            // more than once should keep the result. Malformed text makes Gson throw a
            // JsonSyntaxException rather than return null.
            Gson gson = (new GsonBuilder()).enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
            res = gson.fromJson(mSalaryContainerJson, SalaryContainer.class);
        }
        
        return res;
    }
}
