/*
 * Team data from JSON (id, names, abbreviation, colors, image URL), plus fields without key
 * annotations for a loaded Bitmap, per-book prop counts, BestBall week and playoff items, and
 * selection and filter flags. increaseBookCount fills bookCount, and getPropCountForBook reads it.
 * For a team with a nonzero Id, asking for Unknown returns the sum over every other book.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.graphics.Bitmap;

import com.nortaza.dailyfantasyshared.webapi.BestBall.SingleTeamItem;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerSourceEnum;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TeamSmallJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("Name")
    public String Name;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("Abbreviation")
    public String Abbreviation;
    @SerializedName("PrimaryColor")
    public int PrimaryColor;
    @SerializedName("ImageUrl")
    public String ImageUrl;
    @SerializedName("SecondaryColor")
    public int SecondaryColor;
    public boolean mDingerIsSelected = true;
    public Bitmap loadedImage = null;
    public Map<SportPropWagerSourceEnum, Integer> bookCount = new HashMap<SportPropWagerSourceEnum, Integer>();
    public SingleTeamItem[] weeks;
    public SingleTeamItem[] playoffs;
    public double seasonImp;
    public double playoffsImp;
    public int adjustment;
    /**
     * Starts true, so a team stays included until setTeamFilterIncluded(false) is called.
     */
    private boolean mTeamFilterIncluded = true;

    /**
     * A zero amount counts as one, so two calls with 0 leave a count of 2. Negative amounts are
     * added as given.
     */
    public void increaseBookCount(SportPropWagerSourceEnum group, int amount){
        if (amount == 0)
            ++amount;
        if (bookCount.containsKey(group))
            bookCount.put(group, bookCount.get(group) + amount);
        else
            bookCount.put(group, amount);
    }

    public void clearBookCount(){
        bookCount.clear();
    }

    /**
     * For example, with two other books counted 3 and 2 and Unknown counted 4, a team with a
     * nonzero Id gets 5 for Unknown. A team with Id 0 gets the stored 4 instead.
     */
    public int getPropCountForBook(SportPropWagerSourceEnum group){
        if (Id != 0 && group == SportPropWagerSourceEnum.Unknown)
            return getPropCountForAllMainBooks();
        if (bookCount.containsKey(group))
            return bookCount.get(group);
        else
            return 0;
    }

    /**
     * Skips Unknown so the sum covers only named books; an empty map gives 0.
     */
    public int getPropCountForAllMainBooks(){
        int retVal = 0;
        Set<SportPropWagerSourceEnum> keys = bookCount.keySet();
        for (SportPropWagerSourceEnum group: keys){
            if (group != SportPropWagerSourceEnum.Unknown)
                retVal += bookCount.get(group);
        }
        return retVal;
    }

    public boolean isTeamIncluded() { return mTeamFilterIncluded; }
    public void setTeamFilterIncluded(boolean show) {
        mTeamFilterIncluded = show;
    }

}
