/*
 * Holds one saved set of player-list filters, serialized with Gson, in three groups: main player
 * filters, player-prop filters and bestball filters, plus sort settings. Each group has a count
 * method and a description method. Both walk the same fields and treat a field as active when it
 * differs from its declared default, so the two must be changed together. Matchup and group
 * filters live in parallel main and prop lists, chosen by a mForProps flag and matched by
 * TimeCreated. The range setters and the list add/remove methods notify the single registered
 * callback with that flag; resetFilterValues and modifyFilter do not.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterOptionsJson {
    /**
     * Single listener told which side changed: mForProps is true for the prop lists and fields,
     * false for the main player filters.
     */
    public interface FilterOptionsCallback{
        public void onFiltersChanged(boolean mForProps);
    }
    @SerializedName("Id")
    public long Id;

    /**
     * Has no SerializedName, so Gson reads and writes it under the field name itself.
     */
    public long CreatedAt;
    @SerializedName("mFilterName")
    public String mFilterName;
    @SerializedName("mSport")
    public SportType mSport;
    @SerializedName("mPlayerName")
    public String mPlayerName = null;
    @SerializedName("mPeriodId")
    public int mPeriodId;
    @SerializedName("mPosition")
    public PositionFilter mPosition = null;
    @SerializedName("mShowOnlyAdjustedPlayers")
    public Boolean mShowOnlyAdjustedPlayers = false;
    @SerializedName("mExcludeInjuredPlayers")
    public Boolean mExcludeInjuredPlayers = false;
    @SerializedName("mMinSalary")
    public int mMinSalary = 0;
    @SerializedName("mMaxSalary")
    public int mMaxSalary = Integer.MAX_VALUE;
    @SerializedName("mMinProjection")
    public int mMinProjection = 0;
    @SerializedName("mMaxProjection")
    public int mMaxProjection = Integer.MAX_VALUE;
    @SerializedName("mMinBattingOrder")
    public int mMinBattingOrder = 0;
    /**
     * Batting order defaults to the full 0..9 range; narrowing either end makes it an active
     * filter.
     */
    @SerializedName("mMaxBattingOrder")
    public int mMaxBattingOrder = 9;
    @SerializedName("mMinHockeyLine")
    public int mMinHockeyLine = 0;
    @SerializedName("mMaxHockeyLine")
    public int mMaxHockeyLine = 4;
    @SerializedName("mMinPowerPlayLine")
    public int mMinPowerPlayLine = 0;
    @SerializedName("mMaxPowerPlayLine")
    public int mMaxPowerPlayLine = 2;
    @SerializedName("mVisible")
    public boolean mVisible = true;
    @SerializedName("UserCreated")
    public boolean UserCreated = true;
    @SerializedName("Version")
    public int Version = 1;
    @SerializedName("mMatchupFilters")
    public List<FilterMatchupOptionJson> mMatchupFilters = new ArrayList<FilterMatchupOptionJson>();
    @SerializedName("mGroupFilters")
    public List<FilterGroupSetJson> mGroupFilters = new ArrayList<FilterGroupSetJson>();


    //player prop filters
    @SerializedName("mPropMatchupFilters")
    public List<FilterMatchupOptionJson> mPropMatchupFilters = new ArrayList<FilterMatchupOptionJson>();
    @SerializedName("mPropGroupFilters")
    public List<FilterGroupSetJson> mPropGroupFilters = new ArrayList<FilterGroupSetJson>();
    @SerializedName("mPropBetTypeId")
    public int mBetTypeId = -1;
    /**
     * Cached bet type, filled in from mBetTypeId by getFilterBetType and read by
     * getPropDescription, so that call must come first for the description to match the current
     * id.
     */
    public SportPropBetTypeJson mBetType = null;
    /**
     * Read from preferences each time an instance is constructed; resetFilterValues sets both to
     * false instead of re-reading, so after a reset the hidden locked and closed props each count
     * as a filter.
     */
    public boolean mShowLocked = PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false);
    public boolean mShowClosed = PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false);
    @SerializedName("mPropMinLast5")
    public int mMinPropLast5 = 0;
    @SerializedName("mPropMaxLast5")
    public int mMaxPropLast5 = 100;
    @SerializedName("mPropMinLast10")
    public int mMinPropLast10 = 0;
    @SerializedName("mPropMaxLast10")
    public int mMaxPropLast10 = 100;
    @SerializedName("mPropMinSeason")
    public int mMinPropSeason = 0;
    @SerializedName("mPropMaxSeason")
    public int mMaxPropSeason = 100;
    @SerializedName("mPropMinConsensus")
    public int mMinPropConsensus = 0;
    @SerializedName("mPropMaxConsensus")
    public int mMaxPropConsensus = Integer.MAX_VALUE;
    @SerializedName("mPropMinEdge")
    public int mMinPropEdge = 0;
    @SerializedName("mPropMaxEdge")
    public int mMaxPropEdge = Integer.MAX_VALUE;
    @SerializedName("mPropMinEdgePct")
    public int mMinPropEdgePct = 0;
    @SerializedName("mPropMaxEdgePct")
    public int mMaxPropEdgePct = Integer.MAX_VALUE;
    @SerializedName("mPropMinBestLine")
    public int mMinPropBestLine = 0;
    @SerializedName("mPropMaxBestLine")
    public int mMaxPropBestLine = Integer.MAX_VALUE;
    @SerializedName("mPropPosition")
    public PositionFilter mPropPosition = null;
    @SerializedName("mPropPlayerName")
    public String mPlayerNameProp = null;

    @SerializedName("mLineupsPlayerName")
    public String mPlayerNameLineups = null;

    //player sorting
    @SerializedName("mSortMode")
    public PlayerDatabase.PlayerSortMode mSortMode = PlayerDatabase.PlayerSortMode.SortByValue;
    public String mAdvancedSortMode = null;
    /**
     * -1 is the default; it is not serialized under a SerializedName and is not touched by
     * resetFilterValues.
     */
    public int mAdvancedSortCol = -1;

    //bestball filters
    @SerializedName("mBBPosition")
    public PositionFilter mBBPosition = null;
    @SerializedName("mBBPlayerName")
    public String mPlayerNameBB = null;

    /**
     * Transient, so Gson neither writes nor restores it; a deserialized instance sends no
     * notifications until registerCallback is called.
     */
    private transient FilterOptionsCallback mCallback = null;

    /**
     * Restores every filter field to its declared default. mPropMatchupFilters is cleared too,
     * so stat filters for props do not survive a reset. Sport, name, Id and sort settings are not
     * touched, and no callback fires.
     */
    public void resetFilterValues(){
        mPlayerName = null;
        mPosition = null;
        mShowOnlyAdjustedPlayers = false;
        mExcludeInjuredPlayers = false;
        mMinSalary = 0;
        mMaxSalary = Integer.MAX_VALUE;
        mMinProjection = 0;
        mMaxProjection = Integer.MAX_VALUE;
        mMinBattingOrder = 0;
        mMaxBattingOrder = 9;
        mMinHockeyLine = 0;
        mMaxHockeyLine = 4;
        mMinPowerPlayLine = 0;
        mMaxPowerPlayLine = 2;

        //prop filters
        mBetTypeId = -1;
        mBetType = null;
        mShowLocked = false;
        mShowClosed = false;
        mMinPropLast5 = 0;
        mMaxPropLast5 = 100;
        mMinPropLast10 = 0;
        mMaxPropLast10 = 100;
        mMinPropSeason = 0;
        mMaxPropSeason = 100;
        mMinPropConsensus = 0;
        mMaxPropConsensus = Integer.MAX_VALUE;
        mMinPropEdge = 0;
        mMaxPropEdge = Integer.MAX_VALUE;
        mMinPropEdgePct = 0;
        mMaxPropEdgePct = Integer.MAX_VALUE;
        mMinPropBestLine = 0;
        mMaxPropBestLine = Integer.MAX_VALUE;

        mPropPosition = null;
        mPlayerNameProp = null;
        mPlayerNameLineups = null;

        //custom matchup filters
        mMatchupFilters.clear();
        mGroupFilters.clear();
        mPropMatchupFilters.clear();
        mPropGroupFilters.clear();

        //bestball filters
        mBBPosition = null;
        mPlayerNameBB = null;
    }

    public SportPropBetTypeJson getFilterBetType(){
        // Looks up the currently selected period from the PlayerDatabase singleton; with no period
        // the cached bet type becomes null.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if(period != null){
            mBetType = period.getPropCategory(mBetTypeId);
        }else{
            mBetType = null;
        }
        return mBetType;
    }

    /**
     * Counts one per active filter group, not per field: a min/max pair adds at most 1, and any
     * number of stat filters adds 1. Hidden locked and hidden closed props each add 1, so an
     * instance with both preferences off starts at 2. The bet type is not counted.
     */
    public int getPropFilterCount(){
        int filterCount = 0;
        if(!this.mShowLocked){
            ++filterCount;
        }
        if(!this.mShowClosed){
            ++filterCount;
        }
        if(mPropPosition != null && !mPropPosition.mPositionName.equalsIgnoreCase("ALL")){
            ++filterCount;
        }
        if(mPlayerNameProp != null && mPlayerNameProp.length() > 0){
            ++filterCount;
        }
        if(mMinPropLast5 > 0 || mMaxPropLast5 < 100){
            ++filterCount;
        }
        if(mMinPropLast10 > 0 || mMaxPropLast10 < 100){
            ++filterCount;
        }
        if(mMinPropSeason > 0 || mMaxPropSeason < 100){
            ++filterCount;
        }
        if(mMinPropConsensus > 0 || mMaxPropConsensus < Integer.MAX_VALUE){
            ++filterCount;
        }
        if(mMinPropEdge > 0 || mMaxPropEdge < Integer.MAX_VALUE){
            ++filterCount;
        }
        if(mMinPropEdgePct > 0 || mMaxPropEdgePct < Integer.MAX_VALUE){
            ++filterCount;
        }
        if(mMinPropBestLine > 0 || mMaxPropBestLine < Integer.MAX_VALUE){
            ++filterCount;
        }
        if(mPropMatchupFilters != null && mPropMatchupFilters.size() > 0){
            ++filterCount;
        }
        if(mPropGroupFilters != null && mPropGroupFilters.size() > 0){
            ++filterCount;
        }
        return filterCount;
    }

    public String getPropDescription(){
        StringBuilder sb = new StringBuilder();
        // The bet type is listed only when it has a stat name that is not empty and not ALL.
        if(mBetType != null && mBetType.StatName != null && mBetType.StatName.length() > 0 && !mBetType.StatName.equalsIgnoreCase("ALL")){
            sb.append(String.format("%s, ", mBetType.StatName));
        }
        if(!this.mShowLocked){
            sb.append("Locked Props Hidden, ");
        }
        if(!this.mShowClosed){
            sb.append("Completed Props Hidden, ");
        }
        if(mPropPosition != null && !mPropPosition.mPositionName.equalsIgnoreCase("ALL")){
            sb.append(String.format("%s, ", mPropPosition.mPositionName));
        }
        if(mPlayerNameProp != null && mPlayerNameProp.length() > 0){
            sb.append(String.format("%s, ", mPlayerNameProp));
        }
        if(mMinPropLast5 > 0 || mMaxPropLast5 < 100){
            sb.append(String.format("L5 %d%%-%d%%, ", mMinPropLast5, mMaxPropLast5));
        }
        if(mMinPropLast10 > 0 || mMaxPropLast10 < 100){
            sb.append(String.format("L10 %d%%-%d%%, ", mMinPropLast10, mMaxPropLast10));
        }
        if(mMinPropSeason > 0 || mMaxPropSeason < 100){
            sb.append(String.format("Szn %d%%-%d%%, ", mMinPropSeason, mMaxPropSeason));
        }
        if(mMinPropConsensus > 0 || mMaxPropConsensus < Integer.MAX_VALUE){
            sb.append(String.format("Consensus Odds %d-%d, ", mMinPropConsensus, mMaxPropConsensus));
        }
        if(mMinPropEdge > 0 || mMaxPropEdge < Integer.MAX_VALUE){
            sb.append(String.format("Edge %d-%d, ", mMinPropEdge, mMaxPropEdge));
        }
        if(mMinPropEdgePct > 0 || mMaxPropEdgePct < Integer.MAX_VALUE){
            sb.append(String.format("Edge Pct %d%%-%d%%, ", mMinPropEdgePct, mMaxPropEdgePct));
        }
        if(mMinPropBestLine > 0 || mMaxPropBestLine < Integer.MAX_VALUE){
            sb.append(String.format("Best Line %d-%d, ", mMinPropBestLine, mMaxPropBestLine));
        }
        if(mPropMatchupFilters != null && mPropMatchupFilters.size() > 0){
            // Pluralized by size, e.g. 3 gives "3 Stat filters" and 1 gives "1 Stat filter".
            sb.append(String.format("%d Stat filter%s, ", mPropMatchupFilters.size(), mPropMatchupFilters.size() != 1 ? "s" : ""));
        }
        if(mPropGroupFilters != null && mPropGroupFilters.size() > 0){
            // Only the first group's name is shown, however many groups the list holds.
            sb.append(String.format("Compound Filter: %s, ", mPropGroupFilters.get(0).getName()));
        }
        if(sb.length() > 0){
            // Each part ends in ", ", so the last two characters are cut; an empty builder is left
            // as is and gives "".
            sb.setLength(sb.length() - 2);
        }
        return sb.toString();
    }

    /**
     * Builds the main-filter summary in a fixed order, power-play line first. For example min
     * salary 3000, max salary 8000 and injured excluded give "$3000-$8000, Injured Hidden".
     */
    public String getDescription(){
        StringBuilder sb = new StringBuilder();
        if(mMinPowerPlayLine > 0 || mMaxPowerPlayLine < 2){
            sb.append(String.format("PP: %d-%d, ", mMinPowerPlayLine, mMaxPowerPlayLine));
        }
        if(mMinHockeyLine > 0 || mMaxHockeyLine < 4){
            sb.append(String.format("Line: %d-%d, ", mMinHockeyLine, mMaxHockeyLine));
        }
        if(mMinBattingOrder > 0 || mMaxBattingOrder < 9){
            sb.append(String.format("Bat Order: %d-%d, ", mMinBattingOrder, mMaxBattingOrder));
        }
        if(mMinProjection > 0 || mMaxProjection < Integer.MAX_VALUE){
            sb.append(String.format("Proj: %d-%d, ", mMinProjection, mMaxProjection));
        }
        if(mMinSalary > 0 || mMaxSalary < Integer.MAX_VALUE){
            sb.append(String.format("$%d-$%d, ", mMinSalary, mMaxSalary));
        }
        if(mPosition != null && !mPosition.mPositionName.equalsIgnoreCase("ALL")){
            sb.append(String.format("%s, ", mPosition.mPositionName));
        }
        if(mShowOnlyAdjustedPlayers){
            sb.append("Adjusted Only, ");
        }
        if(mExcludeInjuredPlayers){
            sb.append("Injured Hidden, ");
        }
        if(mPlayerName != null && mPlayerName.length() > 0){
            sb.append(String.format("%s, ", mPlayerName));
        }
        if(mMatchupFilters != null && mMatchupFilters.size() > 0){
            sb.append(String.format("%d Stat filter%s, ", mMatchupFilters.size(), mMatchupFilters.size() != 1 ? "s" : ""));
        }
        if(mGroupFilters != null && mGroupFilters.size() > 0){
            sb.append(String.format("Compound Filter: %s, ", mGroupFilters.get(0).getName()));
        }
        if(sb.length() > 0){
            sb.setLength(sb.length() - 2);
        }
        return sb.toString();
    }

    /**
     * Uses the same conditions as getDescription, so the count matches the number of parts in that
     * string.
     */
    public int getFilterCount(){
        int filterCount = 0;
        if(mMinPowerPlayLine > 0 || mMaxPowerPlayLine < 2){
            ++filterCount;
        }
        if(mMinHockeyLine > 0 || mMaxHockeyLine < 4){
            ++filterCount;
        }
        if(mMinBattingOrder > 0 || mMaxBattingOrder < 9){
            ++filterCount;
        }
        if(mMinProjection > 0 || mMaxProjection < Integer.MAX_VALUE){
            ++filterCount;
        }
        if(mMinSalary > 0 || mMaxSalary < Integer.MAX_VALUE){
            ++filterCount;
        }
        if(mPosition != null && !mPosition.mPositionName.equalsIgnoreCase("ALL")){
            ++filterCount;
        }
        if(mShowOnlyAdjustedPlayers){
            ++filterCount;
        }
        if(mExcludeInjuredPlayers){
            ++filterCount;
        }
        if(mPlayerName != null && mPlayerName.length() > 0){
            ++filterCount;
        }
        if(mMatchupFilters != null && mMatchupFilters.size() > 0){
            ++filterCount;
        }
        if(mGroupFilters != null && mGroupFilters.size() > 0){
            ++filterCount;
        }
        return filterCount;
    }

    /**
     * Bestball filters count only position and name; an instance with neither set reports 0.
     */
    public int getBBFilterCount(){
        int filterCount = 0;

        if(mBBPosition != null && !mBBPosition.mPositionName.equalsIgnoreCase("ALL")){
            ++filterCount;
        }
        if(mPlayerNameBB != null && mPlayerNameBB.length() > 0){
            ++filterCount;
        }
        return filterCount;
    }

    public String getBBDescription(){
        StringBuilder sb = new StringBuilder();
        if(mBBPosition != null && !mBBPosition.mPositionName.equalsIgnoreCase("ALL")){
            sb.append(String.format("%s, ", mBBPosition.mPositionName));
        }
        if(mPlayerNameBB != null && mPlayerNameBB.length() > 0){
            sb.append(String.format("%s, ", mPlayerNameBB));
        }
        if(sb.length() > 0){
            sb.setLength(sb.length() - 2);
        }
        return sb.toString();
    }

    /**
     * Stores the bounds as given, with no check that min <= max, then notifies the main side.
     */
    public void setMlbBattingOrder(int minOrder, int maxOrder){
        mMinBattingOrder = minOrder;
        mMaxBattingOrder = maxOrder;
        notifyFiltersChanged(false);
    }

    public void setHockeyPowerPlayLineFilter(int minLine, int maxLine){
        mMinPowerPlayLine = minLine;
        mMaxPowerPlayLine = maxLine;
        notifyFiltersChanged(false);
    }

    public void setHockeyLineFilter(int minLine, int maxLine){
        mMinHockeyLine = minLine;
        mMaxHockeyLine = maxLine;
        notifyFiltersChanged(false);
    }

    /**
     * Matches by TimeCreated, so a copy with the same stamp removes the stored entry. The break is
     * needed because removing from a list inside its for-each and then continuing would throw
     * ConcurrentModificationException. The callback fires even when nothing matched.
     */
    public void removeMatchupFilter(FilterMatchupOptionJson filter, boolean mForProps){
        List<FilterMatchupOptionJson> sourceList = (mForProps) ? this.mPropMatchupFilters : this.mMatchupFilters;
        if(sourceList != null){
            for(FilterMatchupOptionJson f : sourceList){
                if(f.TimeCreated == filter.TimeCreated){
                    sourceList.remove(f);
                    break;
                }
            }
        }
        notifyFiltersChanged(mForProps);
    }

    /**
     * No duplicate check: adding two filters with the same TimeCreated keeps both, and one remove
     * call drops only the first.
     */
    public void addMatchupFilter(FilterMatchupOptionJson filter, boolean mForProps){
        List<FilterMatchupOptionJson> sourceList = (mForProps) ? this.mPropMatchupFilters : this.mMatchupFilters;
        sourceList.add(filter);
        notifyFiltersChanged(mForProps);
    }

    /**
     * Adds the filter when no entry shares its TimeCreated, otherwise removes that entry. The loop
     * breaks as soon as removeMatchupFilter changes the list, so the iterator is never advanced
     * again. Either way exactly one callback fires.
     */
    public void toggleMatchupFilter(FilterMatchupOptionJson filter, boolean mForProps){
        List<FilterMatchupOptionJson> sourceList = (mForProps) ? this.mPropMatchupFilters : this.mMatchupFilters;
        boolean filterFound = false;
        if(sourceList != null){
            //remove existing matching filter if found
            for(FilterMatchupOptionJson f : sourceList){
                if(f.TimeCreated == filter.TimeCreated){
                    filterFound = true;
                    removeMatchupFilter(filter, mForProps);
                    break;
                }
            }
        }

        //if filter wasn't found, add it
        if(!filterFound){
            addMatchupFilter(filter, mForProps);
        }
    }

    public boolean containsFilter(FilterMatchupOptionJson filter, boolean mForProps){
        boolean isActive = false;
        List<FilterMatchupOptionJson> sourceList = (mForProps) ? this.mPropMatchupFilters : this.mMatchupFilters;
        if(sourceList != null){
            for(FilterMatchupOptionJson f : sourceList){
                if(f.TimeCreated == filter.TimeCreated){
                    isActive = true;
                    break;
                }
            }
        }
        return isActive;
    }

    public void removeMatchupFilterGroup(FilterGroupSetJson filter, boolean mForProps){
        List<FilterGroupSetJson> sourceList = (mForProps) ? this.mPropGroupFilters : this.mGroupFilters;
        if(sourceList != null && filter != null){
            for(FilterGroupSetJson f : sourceList){
                if(f.TimeCreated == filter.TimeCreated){
                    sourceList.remove(f);
                    break;
                }
            }
        }
        notifyFiltersChanged(mForProps);
    }

    public void addMatchupFilterGroup(FilterGroupSetJson filter, boolean mForProps){
        List<FilterGroupSetJson> sourceList = (mForProps) ? this.mPropGroupFilters : this.mGroupFilters;
        sourceList.add(filter);
        notifyFiltersChanged(mForProps);
    }

    /**
     * Clears the whole group list every time, so toggling keeps at most one group. With [A, B],
     * toggling C leaves [C] and fires three callbacks; toggling A leaves [] and fires two. It
     * iterates a copy because each removeMatchupFilterGroup call edits sourceList.
     */
    public void toggleMatchupFilterGroup(FilterGroupSetJson filter, boolean mForProps){
        List<FilterGroupSetJson> sourceList = (mForProps) ? this.mPropGroupFilters : this.mGroupFilters;
        boolean filterFound = false;
        if(sourceList != null){
            //remove every existing group, noting whether this one was among them
            for(FilterGroupSetJson f : new ArrayList<FilterGroupSetJson>(sourceList)){
                if(f.TimeCreated == filter.TimeCreated){
                    filterFound = true;
                }
                removeMatchupFilterGroup(f, mForProps);
            }
        }

        //if filter wasn't found, add it
        if(!filterFound){
            addMatchupFilterGroup(filter, mForProps);
        }
    }

    /**
     * True when any group in the chosen list shares the given TimeCreated.
     */
    public boolean containsFilterGroup(FilterGroupSetJson filter, boolean mForProps){
        boolean isActive = false;
        List<FilterGroupSetJson> sourceList = (mForProps) ? this.mPropGroupFilters : this.mGroupFilters;
        if(sourceList != null){
            for(FilterGroupSetJson f : sourceList){
                if(f.TimeCreated == filter.TimeCreated){
                    isActive = true;
                    break;
                }
            }
        }
        return isActive;
    }

    /**
     * Copies the edited fields onto the stored entry with the same TimeCreated, so other holders
     * of that object see the change. A missing match does nothing, and no callback fires, so
     * callers must notify themselves if listeners should refresh.
     */
    public void modifyFilter(FilterMatchupOptionJson updatedFilter, boolean mForProps){
        List<FilterMatchupOptionJson> sourceList = (mForProps) ? this.mPropMatchupFilters : this.mMatchupFilters;
        if(sourceList != null){
            for(FilterMatchupOptionJson f : sourceList){
                if(f.TimeCreated == updatedFilter.TimeCreated){
                    f.MatchupName = updatedFilter.MatchupName;
                    f.MatchupId = updatedFilter.MatchupId;
                    f.ColName = updatedFilter.ColName;
                    f.Value = updatedFilter.Value;
                    f.MatchupCol = updatedFilter.MatchupCol;
                    f.LessThan = updatedFilter.LessThan;
                    f.CustomName = updatedFilter.CustomName;
                    f.MinValue = updatedFilter.MinValue;
                    break;
                }
            }
        }
    }

    /**
     * Returns the list field itself, so callers' edits change this object directly and fire no
     * callback.
     */
    public List<FilterGroupSetJson> getFilterGroupSets(boolean mForProps){
        return (mForProps) ? this.mPropGroupFilters : this.mGroupFilters;
    }

    public void notifyFiltersChanged(boolean mForProps){
        if(mCallback != null){
            mCallback.onFiltersChanged(mForProps);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept, and passing null stops notifications.
     */
    public void registerCallback(FilterOptionsCallback callback){
        this.mCallback = callback;
    }
}
