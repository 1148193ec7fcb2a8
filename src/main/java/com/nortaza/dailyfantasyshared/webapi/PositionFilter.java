/*
 * Holds a named position filter, loaded by Gson or by populate, and tests whether a salary row, a
 * prop wager or a best-ball salary fits it. Each of the three match methods splits the filter's
 * position name on commas and slashes once and caches the parts in mPositionParts. It then splits
 * the candidate's position the same way and hands both arrays to UtilityHelper.DoesPositionMatch.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PositionFilter
{
    @SerializedName("PosDepth")
    public int mPositionDepth = 0;

    @SerializedName("PositionName")
    public String mPositionName;
    
    @SerializedName("FilterText")
    public String mFilterText;
    
    /**
     * Cached split of mPositionName; null until a match method first runs, and it stays null for a
     * null name, so every match then returns false.
     */
    private String[] mPositionParts = null;

    public PositionFilter(
        )
    {
        
    }

    public PositionFilter(
        String pos,
        String filter
        )
    {
        mPositionName = pos;
        mFilterText = filter;
    }

    public boolean isMultiPosition(
        )
    {
        // 44 is the char code of ',', so a name such as "PG,SG" or "PG/SG" counts as
        // multi-position.
        return ((mPositionName != null) && ((mPositionName.indexOf(44) >= 0) || (mPositionName.indexOf('/') >= 0)));
    }

    public String getPositionName(
        )
    {
        return mPositionName;
    }

    public String getFilterText(
        )
    {
        return mFilterText;
    }
        
    public void populate(
        JsonObject jo
        )
    {
        // JsonObject.get returns null for a missing key, so both keys must be present or
        // getAsString throws a NullPointerException.
        mFilterText = jo.get("FilterText").getAsString();
        mPositionName = jo.get("PositionName").getAsString();
    }

    public boolean doesMatchFilter(
        SalaryInfo si,
        boolean isTiered
        )
    {
        if(mPositionParts == null){
            // The parts are built only once, so a later change to mPositionName does not refresh
            // them.
            mPositionParts = (mPositionName != null)?mPositionName.split("[,/]"):null;
        }
 
        // isTiered picks the lineup position over the player's listed position.
        String pos = (isTiered)?si.getLineupPosition():si.getPosition();
        if(pos != null && mPositionParts != null){
            return UtilityHelper.DoesPositionMatch(pos.split("[,/]"), mPositionParts);
        }
        return false;
    }

    public boolean doesPropMatchFilter(
        SportPropWagerJson ji,
        boolean isTiered,
        SportType sportType
        )
    {
        if(mPositionParts == null){
            mPositionParts = (mPositionName != null)?mPositionName.split("[,/]"):null;
        }
 
        String pos = ji.getPlayerPos(false);
        // For hockey any position containing "W" collapses to "W", so "LW" or "RW" from the prop
        // is compared as "W".
        if((sportType == SportType.Hockey) && (pos != null)) {
            if(pos.indexOf("W") >= 0) {
                pos = "W";
            }
        }
        if(pos != null && mPositionParts != null){
            return UtilityHelper.DoesPositionMatch(pos.split("[,/]"), mPositionParts);
        }
        return false;
    }
    
    public boolean doesBBMatchFilter(
        BestBallPlayerSalary bb,
        boolean isTiered,
        SportType sportType
        )
    {
        if(mPositionParts == null){
            mPositionParts = (mPositionName != null)?mPositionName.split("[,/]"):null;
        }
 
        String pos = bb.Pos;
        // Applies the same hockey wing collapse as the prop check, here to the best-ball position
        // string.
        if((sportType == SportType.Hockey) && (pos != null)) {
            if(pos.indexOf("W") >= 0) {
                pos = "W";
            }
        }
        if(pos != null && mPositionParts != null){
            return UtilityHelper.DoesPositionMatch(pos.split("[,/]"), mPositionParts);
        }
        return false;
    }
}
