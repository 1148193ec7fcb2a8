/*
 * Holds one sport's settings as read through Gson from the annotated JSON keys: name, active flag,
 * lineup slots, position filters, budget, team flag, type code and token cost. mFavoriteOptions
 * has no key annotation, so Gson uses its field name, and findOption searches that list by id. The
 * two list helpers turn lineup slots and filters into display strings and return an empty list
 * when the source list is null. After addAllFilter, index 0 of getPositionFilter refers to the
 * added "ALL" entry.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SportDescriptionJson {
    @SerializedName("SportName")
    private String mSportName;
    @SerializedName("SportActive")
    private boolean mSportActive;
    @SerializedName("LineupRequirements")
    private List<PositionRequirement> mLineupRequirements;
    @SerializedName("PositionFilters")
    private List<PositionFilter> mPositionFilters = null;
    @SerializedName("Budget")
    private int mBudget;
    @SerializedName("HasTeams")
    private boolean mHasTeams;

    /**
     * findOption treats null here as having no options, so callers get null instead of an
     * exception.
     */
    private List<FavoriteSportOptionJson> mFavoriteOptions = null;
    @SerializedName("SportType")
    private int mSportType;
    @SerializedName("TokenCost")
    private int mTokenCost;

    public SportDescriptionJson() {

    }
    /**
     * Sets only the name, the active flag and type code 500; lists stay null and budget and token
     * cost stay 0 unless set elsewhere.
     */
    public void initHorseData() {
        mSportName = "Horse Racing";
        mSportActive = true;
        mSportType = 500;
    }
    /**
     * Linear scan that returns the first option with a matching id, or null when none matches or
     * the list is null.
     */
    public FavoriteSportOptionJson findOption(int searchId) {
        if(mFavoriteOptions != null) {
            for (FavoriteSportOptionJson option : mFavoriteOptions) {
                if(option.getId() == searchId) {
                    return option;
                }
            }
        }
        return null;
    }
    public int getSportInt() {
        return mSportType;
    }
    /**
     * The stored int goes through SportType.fromInteger, so what an unrecognized code yields
     * depends on that method.
     */
    public SportType getSport() {
        return SportType.fromInteger(mSportType);
    }

    /**
     * Requires mPositionFilters to be non-null, because the insert happens without a check.
     * Inserting at 0 shifts every existing filter up by one, and each call adds another ALL entry.
     */
    public void addAllFilter() {
        PositionFilter all = new PositionFilter("ALL","ALL");
        mPositionFilters.add(0, all);
    }

    public List<FavoriteSportOptionJson> getFavoriteOptions() {
        return mFavoriteOptions;
    }

    public void setFavoriteOptions(List<FavoriteSportOptionJson> options) {
        mFavoriteOptions = options;
    }

    public String getSportName() {
        return mSportName;
    }

    public boolean getSportActive() {
        return mSportActive;
    }

    public int getTokenCost() { return mTokenCost; }

    public List<PositionRequirement> getLineupRequirements() {
        return mLineupRequirements;
    }

    /**
     * indexOf matches through PositionRequirement's equals. It returns -1 both when the slot is
     * not found and when the list is null.
     */
    public int getRequirementIndex(PositionRequirement forRequirement) {  //each require is basically a slot for a player
        if (mLineupRequirements != null) {
            return mLineupRequirements.indexOf(forRequirement);
        } else {
            return -1;
        }
    }
    public List<PositionFilter> getPositionFilters() {
        return mPositionFilters;
    }
    /**
     * Only the upper bound is checked against size. For example, with 3 filters, index 3 returns
     * null instead of throwing.
     */
    public PositionFilter getPositionFilter(int index) {
        if(mPositionFilters != null && mPositionFilters.size() > index) {
            return mPositionFilters.get(index);
        } else {
            return null;
        }
    }

    public int getBudget() {
        return mBudget;
    }

    public boolean getHasTeams() {
        return mHasTeams;
    }

    /**
     * Builds one string per lineup slot, in slot order, from getPositions; the result is never
     * null.
     */
    public List<String> getLineupRequrementList() {
        List<String> list = new ArrayList<String>();
        if (mLineupRequirements != null) {
            for (PositionRequirement requirement: mLineupRequirements) {
                list.add(requirement.getPositions());
            }
        }
        return list;
    }
    /**
     * Keeps the same order as mPositionFilters, so an ALL entry added by addAllFilter comes first.
     */
    public List<String> getPositionFilterList() {
        List<String> list = new ArrayList<String>();
        if (mPositionFilters != null) {
            for (PositionFilter filter: mPositionFilters) {
                list.add(filter.getFilterText());
            }
        }
        return list;
    }
}
