/*
 * Represents one player's prop entry, with game, team and position details and a list of bets,
 * each bet holding a line value, odds and a site id. It is filled either by Gson from JSON or from
 * a SalaryInfo. The getters add fallbacks such as a placeholder name and a locked flag derived
 * from the lock value.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PropsItemJson
{
    @SerializedName("Id")
    public int Id;

    @SerializedName("GID")
    public int GameId;

    @SerializedName("IMG")
    public String mPlayerImage;

    @SerializedName("Name")
    private String mPlayerName;

    @SerializedName("PlayerId")
    private int mPlayerId;

    @SerializedName("PTID")
    private int mPlayerTeamId;

    @SerializedName("OTID")
    private int mOpposingTeamId;

    @SerializedName("POS")
    private String mRealPosition;

    @SerializedName("PP")
    private double mSiteProjection;

    @SerializedName("PD")
    private double mSiteProjectionDifference;

    @SerializedName("Lock")
    public int mLocked;
    
    /**
     * Has no SerializedName, so its JSON key is the field name "bets"; both constructors start it
     * empty.
     */
    public List<PropsItemBet> bets;
    
    /**
     * Only Id is meaningful; the other fields keep Java defaults, so the name reads as "---".
     */
    public PropsItemJson( // create invalid object
        int Id
        )
    {
        this.Id = Id;
        this.GameId =  0;
        this.mPlayerImage = "";
        this.bets = new ArrayList<>();
    }
    
    /**
     * Copies the salary's identity, teams, position, raw projection and lock;
     * mSiteProjectionDifference is left at 0.
     */
    public PropsItemJson( // create from a player salary
        SalaryInfo si
        )
    {
        this.Id = si.getSalaryId();
        this.GameId =  si.getGameId();
        this.mPlayerImage = si.getPlayerImage();
        this.mPlayerName = si.getName();
        this.mPlayerId = si.getPlayerId();
        this.mPlayerTeamId = si.getPlayerTeamId();
        this.mOpposingTeamId = si.getOpposingTeamId();
        this.mRealPosition = si.getPosition();        
        this.mSiteProjection = si.getRawProjected();
        this.mLocked = si.mLocked;
        this.bets = new ArrayList<>();
    }
    
    public int getPlayerId(
        )
    {
        return mPlayerId;
    }
    
    public int getTeamId(
        )
    {
        return mPlayerTeamId;
    }

    public String getPlayerName(
        )
    {
        // The placeholder keeps display code from receiving null.
        return (mPlayerName != null)?mPlayerName:"---";
    }
    
    public String getPosition(
        )
    {
        return mRealPosition;
    }

    public boolean getLocked(
        )
    {
        // Any positive lock value counts as locked, and 0 or a negative value does not.
        return mLocked > 0;
    }

    public double getDiff(
        )
    {
        return 19.2;
    }

    public double getProjected(
        )
    {
        return 98.6;
    }

    public static class PropsItemBet
    {
        /**
         * Id and mPlayerId are not set here and stay 0 unless filled later.
         */
        public PropsItemBet(
            double top,
            int odds,
            int siteId
            )
        {
            mSiteId = siteId;
            mTop = top;
            mOdds = odds;
        }
        @SerializedName("Id")
        public int Id;

        @SerializedName("Top")
        public double mTop;

        @SerializedName("Odds")
        public int mOdds;
        
        @SerializedName("SiteId")
        public int mSiteId;

        @SerializedName("PlayerId")
        public int mPlayerId;
    }
}
