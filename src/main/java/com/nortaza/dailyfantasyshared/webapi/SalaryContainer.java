package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Deserialized by Gson from the wrapped string in SalaryContainerWithUserProjectionsJson; most
 * fields may be null when absent from the JSON.
 */
public class SalaryContainer 
{
    @SerializedName("Period")
    private PeriodJson mPeriod; // period pertaining to this salary info

    @SerializedName("Slates")
    private List<SlateJson> mSlates;
    
    @SerializedName("Salaries")
    private List<SalaryInfo> mSalaries;
    
    @SerializedName("Records")
    private List<TeamSeasonRecordJson> mRecords; // team season records

    @SerializedName("Sport")
    private int mSport;

    @SerializedName("Site")
    private int mSite;

    @SerializedName("IsTruncated")
    private boolean mIsTruncated; // if this is a truncated salary list or not
    
    @SerializedName("Games")
    private List<GameInfoJson> mGames; // nullable
    
    @SerializedName("NewsLetter")
    public NewsLetterJson NewsLetter; // coming in through the salary container json
    
    @SerializedName("TeamsCount")
    public int mTeamsCount; // number of teams supported in this game
    
    @SerializedName("OpponentCount")
    public int mOpponentCount; // number of opponents allowed to faceoff
        
    /**
     * Only meaningful when mIsTruncated is true; otherwise expect 0.
     */
    @SerializedName("TruncatedSalaryCount")
    private int mTruncatedSalaryCount; // if mIsTruncated, how many salaries there were

    /**
     * Its lookup maps stay empty until convertToVariantDict is called.
     */
    @SerializedName("SalariesMap")
    public SlateSalariesMapJson mSalariesMap; // used for variant salaries

    public List<SlateJson> getSlates(
        )
    {
        return mSlates;
    }

    public boolean getIsTruncated(
        )
    {
        return mIsTruncated;
    }
    
    public int getTruncatedSalaryCount(
        )
    {
        return mTruncatedSalaryCount;
    }

    public PeriodJson getPeriod(
        )
    {
        return mPeriod;
    }
    
    public List<SalaryInfo> getSalaries(
        )
    {
        return mSalaries;
    }

    public List<TeamSeasonRecordJson> getRecords(
        )
    {
        return mRecords;
    }

    public List<com.nortaza.dailyfantasyshared.webapi.GameInfoJson> getGames(
        )
    {
        return mGames;
    }
    
    /**
     * Maps the raw sport integer through SportType.fromInteger.
     */
    public SportType getSport(
        )
    {
        return SportType.fromInteger(mSport);
    }
}
