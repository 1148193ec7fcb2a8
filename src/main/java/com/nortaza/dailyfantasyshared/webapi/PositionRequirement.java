/*
 * Describes one lineup slot: its display name, the positions allowed in it, and point and salary
 * multipliers read from JSON. getPositionList prefers mOverridePositionList when it has entries,
 * and otherwise splits mPositions on commas and slashes and caches that array. The match and
 * multi-position methods all go through it. The slot kind (super flex, captain or flex) is worked
 * out from the name once by checkFlex and reused by the is* queries.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PositionRequirement
{
    @SerializedName("PointMultiplier")
    public double PointMultiplier; // unset (0) = 1

    @SerializedName("SalMult")
    public double SalMult; // unset (0) = 1

    @SerializedName("PositionName")
    public String mPositionName;
    
    @SerializedName("Positions")
    public String mPositions;
    
    /**
     * Filled lazily by getPositionList; it remains null when mPositions is null.
     */
    public transient String[] mPositionList = null;
    /**
     * Set once checkFlex has classified a non-null name; the three slot flags below mean something
     * only after that.
     */
    private transient boolean mCheckedFlex = false;
    private transient boolean mIsFlexSlot = false;
    private transient boolean mIsCptnSlot = false;
    private transient boolean mIsSuperFlexSlot = false;
    
    public transient String[] mOverridePositionList = null; // alternative set of positions, used instead of mPositions when non-empty

    public PositionRequirement(
        )
    {
        
    }

    public boolean isMultiPosition(
        )
    {
        String[] posList = getPositionList();
        // True for more than one allowed position, e.g. "RB/WR/TE" gives three entries; a single
        // position or no list gives false.
        return ((posList != null) && (posList.length > 1));
    }
    public String[] getPositionList(
        )
    {
        // An empty override array is ignored, so the split of mPositions is used instead.
        if((mOverridePositionList != null) && (mOverridePositionList.length > 0)){
            return mOverridePositionList;
        }
        
        if(mPositionList == null){
            mPositionList = (mPositions != null)?mPositions.split("[,/]"):null;
        }
        return mPositionList;
    }
        
    public boolean doesPositionMatchRequirement(
        String pos
        )
    {
        // pos must be non-null; it is split the same way, so "PG/SG" is checked as two positions.
        return UtilityHelper.DoesPositionMatch(this.getPositionList(), pos.split("[,/]"));
    }

    public boolean doesPlayerMatchRequirement(
        SalaryInfo pi
        )
    {
        // Matches on the player's lineup position, not the listed one; a null lineup position
        // throws a NullPointerException.
        return UtilityHelper.DoesPositionMatch(this.getPositionList(), pi.getLineupPosition().split("[,/]"));
    }
    
    public boolean isANYFlex(
        )
    {
        this.checkFlex();
        
        return (mIsFlexSlot || mIsCptnSlot || mIsSuperFlexSlot);
    }

    public boolean isCaptain(
        )
    {
        this.checkFlex();
        
        return mIsCptnSlot;
    }
    
    public boolean isFlex(
        )
    {
        this.checkFlex();
        
        return mIsFlexSlot;
    }
    
    public boolean isSuperFlex(
        )
    {
        this.checkFlex();
        
        return mIsSuperFlexSlot;
    }

    private void checkFlex(
        )
    {
        // Classifies once, with exclusive precedence: super flex, then captain, then flex.
        // "S-FLEX" is therefore super flex only, even though it contains "FLEX", and "CPT" is
        // captain only. With a null name nothing is set and the check runs again on each call.
        if(!mCheckedFlex && (mPositionName != null)){
            mIsSuperFlexSlot = (mPositionName.equalsIgnoreCase("S-FLEX") || mPositionName.equalsIgnoreCase("SUPER FLEX"));
            if(!mIsSuperFlexSlot){
                mIsCptnSlot = ((mPositionName.indexOf("CPT") >= 0) || (mPositionName.indexOf("MVP") >= 0) || (mPositionName.indexOf("STAR") >= 0));
                if(!mIsCptnSlot){
                    // The substring tests are case-sensitive while the whole-name tests ignore
                    // case, so "rb-FLEX" is a flex slot but "RB-Flex" is not.
                    mIsFlexSlot = (mPositionName.equalsIgnoreCase("FLEX")||mPositionName.equalsIgnoreCase("AnyFLEX")||(mPositionName.indexOf("FLEX") >= 0)||(mPositionName.indexOf("CPT") >= 0)||(mPositionName.indexOf("CPTN") >= 0)||(mPositionName.indexOf("MVP") >= 0)||(mPositionName.indexOf("STAR") >= 0)||mPositionName.equalsIgnoreCase("UTIL"));
                }
                
                
            }
            mCheckedFlex = true;
        }
    }
    
    public boolean isPitcherPosition(
        )
    {
        // Exact names only, in any case: "P", "RP" or "SP".
        return ((mPositionName != null) && (mPositionName.equalsIgnoreCase("P") || mPositionName.equalsIgnoreCase("RP") || mPositionName.equalsIgnoreCase("SP")));

    }

    public boolean isWingPosition(
        )
    {
        return ((mPositionName != null) && (mPositionName.equalsIgnoreCase("W") || mPositionName.equalsIgnoreCase("LW") || mPositionName.equalsIgnoreCase("RW")));

    }
    
    public String getPositionName(
        )
    {
        return mPositionName;
    }

    public String getPositions(
        )
    {
        return mPositions;
    }

    public double getPointsMultiplier(
        )
    {
        // Zero (the unset default) or any negative value yields 1.0, while e.g. 1.5 stays 1.5.
        return (PointMultiplier > 0)?PointMultiplier:1.0;
    }
    
    public double getSalaryMultiplier(
        )
    {
        return (SalMult > 0)?SalMult:1.0;
    }

    public void populate(
        JsonObject jo
        )
    {
        mPositionName = jo.get("PositionName").getAsString();
        mPositions = jo.get("Positions").getAsString();
    }

    /**
     * Uses one string as both slot name and allowed positions, e.g. "QB" makes a QB-only slot; an
     * already cached mPositionList is not reset.
     */
    public void populate(
        String pos
        )
    {
        mPositionName = pos;
        mPositions = pos;
    }
}
