/*
 * Represents one fantasy lineup as a fixed array of slots, one per slate position requirement, and
 * keeps running totals that AddPlayer and removePlayer update in step. The totals are cost,
 * projection, player count, distinct games and teams, per-team counts, exempt fills and the hockey
 * line-stack state. Gson fills the SerializedName fields, then initializeFromJson rebuilds the
 * transient slot array from the saved items. Validity checks read the live counters before each
 * add, verifyLineup checks the finished lineup, and the scoring methods apply slot multipliers and
 * can drop the lowest TossCount slots. The slot array and slate must be set before players are
 * added or removed.
 */
package com.nortaza.dailyfantasyshared;

import android.util.Log;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ocpsoft.prettytime.PrettyTime;

public class Lineup
{
    @SerializedName("UserId")
    private int mUserId;

    @SerializedName("PeriodId")
    private int mPeriodId;

    @SerializedName("Sport")
    private int mSportType;

    @SerializedName("SlateId")
    private int mSlateId;

    @SerializedName("Created")
    private String mCreated;

    @SerializedName("Name")
    private String mName;

    /**
     * Saved slot items in slate-requirement order; initializeFromJson turns item i into slot i, so
     * its size must equal the requirement count.
     */
    @SerializedName("LineupItems")
    private List<LineupItem> mLinupItems;

    @SerializedName("Id")
    private int mId;

    @SerializedName("Site")
    private int mSite;

    @SerializedName("ReadableTime")
    private String mReadableTime;

    /**
     * Saved total, but AddPlayer and removePlayer also add and subtract each player's projection
     * times the slot point multiplier, and ReEvaulateProjection overwrites it.
     */
    @SerializedName("Projection")
    private double mProjection;

    @SerializedName("Scored")
    private double mScored;

    @SerializedName("IsWatched")
    private boolean mIsWatched;

    /**
     * Number of slots the slate demands; isFilled compares the filled count against it, and
     * availShots in the validity checks is this minus mSalaries.
     */
    private transient int mSalaryCountRequirement;
    /**
     * Slot i holds the player filling slate requirement i, or null when empty; every counter below
     * is derived from what sits here.
     */
    private transient SalaryInfo[] mList;
    /**
     * Sum of salary times slot salary multiplier; the compound assignments in AddPlayer and
     * removePlayer cast each new total back to int, e.g. salary 5000 in a 1.5 slot adds 7500.
     */
    private transient int mCost;
    /**
     * Count of non-null slots, kept by AddPlayer and removePlayer; setPlayerCount can overwrite it
     * without touching the slots.
     */
    private transient int mSalaries;
    private transient SportPeriod mSportPeriod;
    private transient Date mCreatedDate;
    /**
     * Like mProjection but built from each player's lineup projection times the slot point
     * multiplier.
     */
    private transient double mInternalProjected;
    /**
     * Number of distinct game ids in the lineup; it goes up when a game's count in mGameCount
     * becomes 1 and down when it drops to 0.
     */
    private transient int mDifferentGames;
    /**
     * Number of distinct teams, driven by mPlayersOnTeamCountNoRule the same way mDifferentGames
     * is driven by mGameCount; only changes when options are available.
     */
    private transient int mDifferentTeams;
    private transient PositionRequirement mBuilderPos;
    private transient LineupChangedCallback mCallback;
    private transient SlateJson mSlate;
    /**
     * Game id to number of lineup players from that game; keys are removed at zero, so presence
     * means the game is already used.
     */
    private transient Map<Integer, Integer> mGameCount;
    /**
     * Team id to player count used for the max-players-per-team, opposite-team and safe-matchup
     * checks; exempt players are counted only when options.ExemptPosCountsInOverallPlayerOnTeamCnt
     * is set.
     */
    private transient Map<Integer, Integer> mPlayersOnTeamCount;
    /**
     * Team id to player count used only to derive mDifferentTeams; exempt players are counted only
     * when options.ExemptPosCountsTowardsDiffTeamCnt is set.
     */
    private transient Map<Integer, Integer> mPlayersOnTeamCountNoRule;
    /**
     * Team id to number of exempt players from that team; the safe-matchup check looks up a
     * non-exempt candidate's opponent here.
     */
    private transient Map<Integer, Integer> mExemptTeams;
    /**
     * Set true by every AddPlayer and removePlayer; getDoesLineupNeedToBeSaved reads it, and
     * nothing in this class sets it back to false.
     */
    private transient boolean mLineupChanged;

    // used for multiple/triple entry analysis when displaying lineup
    // _not_used_ by lineup generator
    public boolean mMinimize;

    // Lineup Generator -- Start
    private transient List<Integer> mLockedPlayers;
    /**
     * Per-slot point and salary multipliers copied from the slate requirements; they stay null
     * after the no-argument constructor, in which case the getters fall back to 1.0.
     */
    private transient double[] mPointMultipliers;
    private transient double[] mSalaryMultipliers;
    /**
     * Player, slot and time of the most recent removePlayer(idx, ...), used by undoRemovePlayer
     * and by replacePlayer to put a player back.
     */
    private transient SalaryInfo mLastRemovedPlayer;
    /**
     * Teams rejected for generated adds, but only when options.mCheckForExcludedTeams is set.
     */
    public transient List<Integer> mExcludedTeams;
    /**
     * Teams rejected for every generated add, with no option gate; manual adds ignore this list.
     */
    public transient List<Integer> mStackExcludedTeams;
    public transient int mPrimaryStackTeamId;
    public transient int mSecondaryStackTeamId;
    public transient int mTertiaryStackTeamId;
    // Lineup Generator -- End

    private transient int mCaptainSlots;
    /**
     * Cache for getScoredFast; stays true until clearCachedLineupScore, so later slot changes are
     * not reflected until then.
     */
    public boolean mScoreCalculated;
    public double mLineupScored;
    private transient long mLastRemovedTime;
    /**
     * -1 means no removal is recorded; undoRemovePlayer and replacePlayer only re-add when this is
     * at least 0.
     */
    private transient int mLastRemovedIdx;

    /**
     * Hockey stack state: team and line number of the offensive line being built, how many of its
     * players are in, and how many full lines are done; only touched when options.NhlStackMode is
     * set.
     */
    private int mNhlStackLineTeamId;
    private int mNhlLinesStackedCount;
    private int mNhlCurrentPlayersInLine;
    private int mNhlLineNumber;
    /**
     * Exempt players currently in the lineup versus exempt slots the slate expects; their
     * difference is the buffer used in the different-teams check.
     */
    private int mExemptPositionsFilled;
    private int mExemptPositionsExpected;

    /**
     * Human-readable text for some rejections in the validity checks; isValidOptionCore does not
     * clear it at the start, so read it only right after a rejection that sets it.
     */
    String lastReason;
    /**
     * Reset to None at the start of each isValidOptionCore call and set by the option-driven
     * rejections, letting callers tell which generator option blocked a player.
     */
    LineupGenerateOption.OptionValue lastReasonOption;

    /**
     * Leaves mList, mSlate and the multiplier arrays null, so initializeFromJson or a later setup
     * must supply them before slots are used; Gson calls this constructor and then sets the
     * serialized fields.
     */
    public Lineup()
    {
        mSalaryCountRequirement = 0;
        mCost = 0;
        mSalaries = 0;
        mSportPeriod = null;
        mCreatedDate = null;
        mInternalProjected = 0;
        mDifferentGames = 0;
        mDifferentTeams = 0;
        mBuilderPos = null;
        mCallback = null;
        mSlate = null;
        mGameCount = new HashMap<>();
        mPlayersOnTeamCount = new HashMap<>();
        mPlayersOnTeamCountNoRule = new HashMap<>();
        mExemptTeams = new HashMap<>();
        mLineupChanged = false;
        mMinimize = false;
        mLockedPlayers = new ArrayList<>();
        mPointMultipliers = null;
        mSalaryMultipliers = null;
        mLastRemovedPlayer = null;

        mExcludedTeams = new ArrayList<>();
        mStackExcludedTeams = new ArrayList<>();
        mPrimaryStackTeamId = 0;
        mSecondaryStackTeamId = 0;
        mTertiaryStackTeamId = 0;

        mLinupItems =  new ArrayList<>();
        mCaptainSlots = 0;
        mScoreCalculated = false;
        mLineupScored = 0;
        mLastRemovedTime = 0;
        mLastRemovedIdx = -1;
        mNhlStackLineTeamId = 0;
        mNhlLinesStackedCount = 0;
        mNhlCurrentPlayersInLine = 0;
        mNhlLineNumber = 0;
        mExemptPositionsFilled = 0;
        mExemptPositionsExpected = 0;
        lastReason = "";
        lastReasonOption = LineupGenerateOption.OptionValue.None;

    }

    /**
     * Builds an empty lineup sized to the slate: one null slot per requirement, with that
     * requirement's point and salary multipliers. For example, nine requirements with one captain
     * slot give a 9-slot array and mCaptainSlots of 1.
     */
    public Lineup(SportPeriod sp, SlateJson slate)
    {
        // The slate must be non-null here, since its requirement list and exempt count are read
        // before any field is set.
        int sCount = slate.LineupRequirements.size();
        int exemptPosCount = slate.getExemptPositionCount();

        mSalaryCountRequirement = 0;
        mCost = 0;
        mSalaries = 0;
        mSportPeriod = null;
        mCreatedDate = null;
        mInternalProjected = 0;
        mDifferentGames = 0;
        mDifferentTeams = 0;
        mBuilderPos = null;
        mCallback = null;
        mSlate = null;

        mGameCount = new HashMap<>();
        mPlayersOnTeamCount = new HashMap<>();
        mPlayersOnTeamCountNoRule = new HashMap<>();
        mExemptTeams = new HashMap<>();
        mLineupChanged = false;
        mMinimize = false;
        mLockedPlayers = new ArrayList<>();

        mPointMultipliers = null;
        mSalaryMultipliers = null;
        mLastRemovedPlayer = null;

        mExcludedTeams = new ArrayList<>();
        mStackExcludedTeams = new ArrayList<>();
        mPrimaryStackTeamId = 0;
        mSecondaryStackTeamId = 0;
        mTertiaryStackTeamId = 0;

        mLinupItems = new ArrayList<>();
        mCaptainSlots = 0;
        mScoreCalculated = false;
        mLineupScored = 0;
        mLastRemovedTime = 0;
        mLastRemovedIdx = -1;
        mNhlStackLineTeamId = 0;
        mNhlLinesStackedCount = 0;
        mNhlCurrentPlayersInLine = 0;
        mNhlLineNumber = 0;
        mExemptPositionsFilled = 0;
        mExemptPositionsExpected = 0;
        lastReason = "";
        lastReasonOption = LineupGenerateOption.OptionValue.None;

        mSportType = sp.getSport().getValue();
        mSportPeriod = sp;
        mList = new SalaryInfo[sCount];
        mSlateId = slate.mId;
        mSlate = slate;
        mExemptPositionsExpected = exemptPosCount;

        mSalaryCountRequirement = sCount;
        mPointMultipliers = new double[sCount];
        mSalaryMultipliers = new double[sCount];

        // Captain slots are counted for the sport-13 check in the validity methods, which only
        // runs when more than one exists.
        for (int i=0 ; i< sCount ; i++)
        {
            PositionRequirement requirement = slate.LineupRequirements.get(i);
            mPointMultipliers[i] = requirement.getPointsMultiplier();
            mSalaryMultipliers[i] = requirement.getSalaryMultiplier();
            if (requirement.isCaptain())
                mCaptainSlots ++;
        }
    }

    /**
     * Counts empty slots whose requirement does not name the sport period's exempt position; empty
     * slots that do name it are skipped unless they are any-flex. With no exempt position every
     * empty slot counts. Requires mSportPeriod, mList and mSlate to be set.
     */
    public int getNonExemptEmptySlotsCount()
    {
        String exemptPos = mSportPeriod.getExemptPosition();
        int count = 0;
        for (int i=0 ; i< mList.length ; i++)
        {
            SalaryInfo si;
            si = mList[i];
            // only looking for open slots
            if (si != null) {
                continue;
            }
            // first, grab the requirement that corresponds to the index
            PositionRequirement requirement = mSlate.LineupRequirements.get(i);

            // skip slots that are reserved for the exempt position (flex slots still count)
            if ( (exemptPos != null &&
                    (!requirement.isANYFlex() && requirement.getPositions().indexOf(exemptPos) >= 0))) {
                continue;
            }
            count++;
        }
        return count;
    }

    public int getExpemptPosCount(){
        return mExemptPositionsExpected;
    }

    /**
     * Recomputes mProjection and mInternalProjected from scratch, leaving out the tossCnt slots
     * with the lowest lineup projection. Unlike AddPlayer it sums plain projections without slot
     * point multipliers. For example, slots with lineup projections 3, 8, 10 and one empty slot
     * give, with tossCnt 2, a total from only the 8 and 10 players.
     */
    public void ReEvaulateProjection(int tossCnt){
        if (tossCnt <= 0)
            return;

        // Orders null slots before any player, then ascending lineup projection, so empty slots
        // are the first ones tossed.
        Comparator<SalaryInfo> sc = new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo object1, SalaryInfo object2) {
                if (object1 == null || object2 == null)
                    return object1 == null ? (object2 == null ? 0 : -1) : 1;
                double v1 = object1.getLineupProjected();
                double v2 = object2.getLineupProjected();
                return Double.compare(v1, v2);
            }
        };
        // Sorting a copy keeps mList in slot order, which every index-based method depends on.
        SalaryInfo[] sorted = Arrays.copyOf(mList, mList.length);
        Arrays.sort(sorted, sc);

        double toatlProj = 0;
        double totalLpPoints = 0;
        SalaryInfo si;
        // The tossCnt lowest entries (empty slots first) are left out of both totals.
        for (int i=tossCnt ; i< sorted.length ; i++) {
            si = sorted[i];
            if (si != null) {
                toatlProj += si.getProjected();
                totalLpPoints += sorted[i].getLineupProjected();
            }
        }
        // Both totals are replaced, discarding what AddPlayer accumulated; a later add or remove
        // then adjusts these new values.
        mProjection = toatlProj;
        mInternalProjected = totalLpPoints;
    }

    public void setLineupChanged(boolean f){
        this.mLineupChanged = f;
    }

    public boolean getLineupChanged(){
        return this.mLineupChanged;
    }

    /**
     * Average salary left per empty slot, e.g. cap 50000, cost 38000 and 3 empty slots give 4000;
     * returns 0 with no slate or no empty slots.
     */
    public double getSalaryPerSlotRemaining(){
        if (mSlate != null){
            double spr = mSlate.SalaryCap - getCost();
            int emptySlots = mSlate.LineupRequirements.size() - mSalaries;
            if (emptySlots > 0){
                return spr/emptySlots;
            }
        }
        return 0;
    }

    /**
     * Resolves the slate from the sport period on first use and caches it; returns null if neither
     * is available.
     */
    public SlateJson getSlate(){
        if (mSlate == null && mSportPeriod != null){
            mSlate = mSportPeriod.getSlate(mSlateId);
        }
        return mSlate;
    }

    /**
     * Compares the filled counter to the requirement count, so it relies on mSalaries staying in
     * sync with the slots.
     */
    public boolean isFilled(){
        return mSalaries == mSalaryCountRequirement;
    }

    /**
     * Checks a complete lineup in order: all slots filled, cost within the cap, minimum games,
     * minimum teams, then max players per team when that restriction is above 0. The first failure
     * bumps its error counter, when a manager is given, and returns a message; null means valid.
     * mSlate must be set once the fill check passes.
     */
    public String verifyLineup(LineupErrorManager errorManager) {
        if (!isFilled()) {
            if (errorManager != null){
                errorManager.addValueToErrorCounter(LineupGenErrorEnum.VerifyLineupNotFilled);
            }
            return String.format("%d of %d slots filled.", mSalaries, mSalaryCountRequirement);
        } else if (mCost > mSlate.SalaryCap) {
            if (errorManager != null){
                errorManager.addValueToErrorCounter(LineupGenErrorEnum.VerifyLineupOverSalaryCap);
            }
            return String.format("Lineup budget exceeds $%d salary cap.", mSlate.SalaryCap);
        } else if (mDifferentGames < mSlate.Restriction_MinGames) {
            if (errorManager != null){
                errorManager.addValueToErrorCounter(LineupGenErrorEnum.VerifyLineupMinGames);
            }
            return String.format("Lineup has %d games, but %d are required.", mDifferentGames, mSlate.Restriction_MinGames);
        } else if (mDifferentTeams < mSlate.Restriction_MinTeams) {
            if (errorManager != null){
                errorManager.addValueToErrorCounter(LineupGenErrorEnum.VerifyLineupMinTeams);
            }
            return String.format("Lineup has %d teams, but %d are required.", mDifferentTeams, mSlate.Restriction_MinTeams);
        }

        // Uses the rule-filtered team counts, so exempt players only count here when the options
        // said so at add time.
        for (Integer playerCount : mPlayersOnTeamCount.values()) {
            // check for max # of players on the same team
            if (mSlate.Restriction_MaxPlayersPerTeam > 0 && playerCount > mSlate.Restriction_MaxPlayersPerTeam) {
                if (errorManager != null){
                    errorManager.addValueToErrorCounter(LineupGenErrorEnum.VerifyLineupMaxPlayersPerTeam);
                }
                return String.format("Lineup has %d players on team. (%d Max)", playerCount, mSlate.Restriction_MaxPlayersPerTeam);
            }
        }
        return null;
    }

    /**
     * Check for a lineup still being built: the cap and per-team limits always apply, but minimum
     * games and teams only once every slot is filled. No error counters are touched; null means no
     * problem found.
     */
    public String verifyLineupProgress() {

        if (mCost > mSlate.SalaryCap) {
            return String.format("Lineup budget exceeds $%d salary cap.", mSlate.SalaryCap);
        } else if (isFilled() && mDifferentGames < mSlate.Restriction_MinGames) {
            return String.format("Lineup has %d games, but %d are required.", mDifferentGames, mSlate.Restriction_MinGames);
        } else if (isFilled() && mDifferentTeams < mSlate.Restriction_MinTeams) {
            return String.format("Lineup has %d teams, but %d are required.", mDifferentTeams, mSlate.Restriction_MinTeams);
        }

        for (Integer playerCount : mPlayersOnTeamCount.values()) {
            // check for max # of players on the same team
            if (mSlate.Restriction_MaxPlayersPerTeam > 0 && playerCount > mSlate.Restriction_MaxPlayersPerTeam) {
                return String.format("Lineup has %d players on team. (%d Max)", playerCount, mSlate.Restriction_MaxPlayersPerTeam);
            }
        }
        return null;
    }

    public void setChangedCallback(LineupChangedCallback c)
    {
        mCallback = c;
    }

    public void setBuilderPos(PositionRequirement pos)
    {
        mBuilderPos = pos;
    }

    public PositionRequirement getBuilderPos()
    {
        return mBuilderPos;
    }

    public void setSportPeriod(SportPeriod sp)
    {
        mSportPeriod = sp;
    }

    public void setSlateId(int slateId)
    {
        mSlateId = slateId;
    }

    public int getSlateId() { return mSlateId; }

    public void setCost(int cost)
    {
        mCost = cost;
    }

    public void setLineupId(int id)
    {
        mId = id;
    }

    public void setCreated(String created){
        mCreated = created;
    }

    /**
     * Parses mCreated once and caches the Date; a parse failure is reported and an empty string is
     * returned. PrettyTime formats the date relative to the current time.
     */
    public String getCreatedHumanReadableString(){
        try {
            if (mCreatedDate == null){
                mCreatedDate = UtilityHelper.convertLongTimeStringToDate(mCreated);
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        if (mCreatedDate != null){
            PrettyTime p = new PrettyTime(new Date());
            return p.format(mCreatedDate);
        }
        else
            return "";
    }

    public void setCreatedDate(Date dt){
        mCreatedDate = dt;
    }

    public Date getCreatedDate(){
        return mCreatedDate;
    }

    public String getCreated(){
        return mCreated;
    }

    public void setName(String name){
        mName = name;
    }

    public String getName(){
        return mName;
    }

    public void addLineupItem(LineupItem it){
        mLinupItems.add(it);
    }

    public List<LineupItem> getLineupItems(){ return mLinupItems;    }

    public SportType getSport(){ return SportType.fromInteger(mSportType);  }

    public int getLineupId()
    {
        return mId;
    }

    /**
     * True when the lineup has no server id yet (0 or below) or has been changed since
     * mLineupChanged was last cleared.
     */
    public boolean getDoesLineupNeedToBeSaved()
    {
        if (mId <= 0){
            return true;
        }
        if (getLineupChanged()){
            return true;
        }
        return false;
    }

    public SportPeriod getSportPeriod()
    {
        return mSportPeriod;
    }

    public int getSportPeriodId()
    {
        return mPeriodId;
    }

    /**
     * Empties every slot and zeroes the counters, maps, locks and team exclusions, but leaves the
     * last-removed record, the score cache, mLineupChanged and the saved items as they are. mList
     * must be non-null.
     */
    public void reset()
    {
        mSalaries = 0;
        mCost = 0;
        mProjection = 0;
        mInternalProjected = 0;
        mDifferentGames = 0;
        mDifferentTeams = 0;
        mNhlStackLineTeamId = 0;
        mNhlLinesStackedCount = 0;
        mNhlCurrentPlayersInLine = 0;
        mNhlLineNumber = 0;
        mExemptPositionsFilled = 0;

        mGameCount.clear();
        mPlayersOnTeamCount.clear();
        mPlayersOnTeamCountNoRule.clear();

        for (int i=0 ; i< mList.length ; i++)
        {
            mList[i] = null;
        }

        mLockedPlayers.clear();
        mExemptTeams.clear();

        mExcludedTeams.clear();
        mStackExcludedTeams.clear();
    }

    public boolean isLineupIndexSet(int idx)
    {
        return mList[idx] != null;
    }

    public int getCost()
    {
        return mCost;
    }

    public double getProjection()
    {
        return  mProjection;
    }

    /**
     * Sums each filled slot's slate-variant projection times its point multiplier. Empty slots
     * enter the array as 0, so after the ascending sort the first TossCount entries dropped can be
     * empty slots: values 12, 0 and 20 with a toss of 1 sort to 0, 12, 20 and give 32. Any
     * exception is reported and the sum so far is returned.
     */
    public double getLiveProjection()
    {
        double liveProjection = 0;

        try
        {
            if (mSportPeriod == null || mList == null)
                return liveProjection;

            int tossCount = 0;
            if (mSlate != null)
                tossCount = mSlate.TossCount;

            double[] multPoints = new double[mList.length];

            for (int i=0 ; i< mList.length ; i++)
            {
                if (mList[i] != null)
                {
                    double slotPtsMultMult = getSlotPtsMultipler(i);
                    PlayerSalaryVariantJson json = null;
                    if (mSportPeriod != null){
                        json = mSportPeriod.findVariantFromSalaryIdAndSlate(mSlateId, mList[i].getSalaryId());
                    }
                    multPoints[i] = (mList[i].getProjected(json) * slotPtsMultMult);
                }
            }

            // Sorting is only needed when slots are tossed; without it the loop below sums in slot
            // order from 0.
            if (tossCount > 0)
            {
                Arrays.sort(multPoints);
            }

            for (int i=tossCount ; i< mList.length ; i++)
            {
                liveProjection +=  multPoints[i];
            }
        }
        catch(Exception e)
        {
            UtilityHelper.report(e);
        }

        return liveProjection;
    }

    public void clearCachedLineupScore(){
        mScoreCalculated = false;
        mLineupScored = 0;
    }

    /**
     * Returns the cached score after the first call; callers must call clearCachedLineupScore
     * after slot changes to get a fresh value.
     */
    public double getScoredFast(){
        if (!mScoreCalculated){
            mLineupScored = getScored();
            mScoreCalculated = true;
        }
        return  mLineupScored;
    }

    /**
     * True when any filled slot has a projection of 0 or less, using the slate variant when one is
     * found and the player's default projection otherwise. Exceptions are reported and leave the
     * count found so far.
     */
    public boolean hasZeroProjection(){
        boolean zeroFound = false;
        int projCount = 0;
        try {
            for (int i=0 ; i< mList.length ; i++)
            {
                if (mList[i] != null)
                {
                    PlayerSalaryVariantJson json = null;
                    if (mSportPeriod != null){
                        json = mSportPeriod.findVariantFromSalaryIdAndSlate(mSlateId, mList[i].getSalaryId());
                    }

                    if (json != null) {
                        if (mList[i].getProjected(json) <= 0)
                            projCount++;
                    }
                    else{
                        if(mList[i].getProjected() <= 0){
                            projCount++;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            UtilityHelper.report(e);
        }
        if (projCount > 0)
            zeroFound = true;
        return zeroFound;
    }

    /**
     * Sums each filled slot's points times its point multiplier, preferring the slate variant's
     * PointsScored over the player's own score. With TossCount above 0 the per-slot values, empty
     * slots as 0, are sorted ascending and the lowest TossCount are skipped. Returns 0 without a
     * sport period or slot array.
     */
    public double getScored()
    {
        double lineupScored = 0;
        int tossCount = 0;

        try {
            if (mSportPeriod == null || mList == null)
                return lineupScored;

            if (mSlate != null){
                tossCount = mSlate.TossCount;
            }

            if (tossCount > 0) {
                double[] multPoints = new double[mList.length];
                for (int i=0 ; i< mList.length ; i++) {
                    if (mList[i] != null) {
                        // note this is different from the method used to cal scored
                        // on SalaryInfo!, this one uses the slot multiplier!
                        double slotPtsMultipler = getSlotPtsMultipler(i);
                        PlayerSalaryVariantJson json = null;
                        if (mSportPeriod != null)
                            json = mSportPeriod.findVariantFromSalaryIdAndSlate(mSlateId, mList[i].getSalaryId());

                        if (json != null) {
                            multPoints[i] = (slotPtsMultipler * json.PointsScored);
                        } else {
                            multPoints[i] = (slotPtsMultipler * mList[i].getScored());
                        }
                    }
                }

                // Ascending order puts empty slots and the weakest scores first, so the loop below
                // skips exactly those.
                Arrays.sort(multPoints);

                for (int i=tossCount ; i< mList.length ; i++) {
                    lineupScored += multPoints[i];
                }
            } else {
                for (int i=0 ; i< mList.length ; i++) {
                    if (mList[i] != null) {
                        // note this is different from the method used to cal scored
                        // on SalaryInfo!, this one uses the slot multiplier!
                        double slotPtsMultipler = getSlotPtsMultipler(i);
                        PlayerSalaryVariantJson json = null;
                        if (mSportPeriod != null)
                            json = mSportPeriod.findVariantFromSalaryIdAndSlate(mSlateId, mList[i].getSalaryId());
                        if (json != null) {
                            lineupScored += (slotPtsMultipler * json.PointsScored);
                        } else {
                            lineupScored += (slotPtsMultipler * mList[i].getScored());
                        }
                    }
                }
                return lineupScored;
            }
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }

        return lineupScored;
    }

    /**
     * Average ownership over players that have a value: players with no score entered use the
     * slate's projected ownership, and only when the slate has projections; scored players use the
     * tournament result, or 0 when not found there. E.g. projected 20 and 10 plus a scored player
     * missing from the tournament give (20 + 10 + 0) / 3 = 10.
     */
    public double getAveragePercentOwned() {

        double totalPercentOwned = 0;
        int countFound = 0;

        try {
            if (mSportPeriod == null || mList == null){
                return totalPercentOwned;
            }

            for (int i=0 ; i< mList.length ; i++){
                if (mList[i] != null) {
                   OwnershipPeriodReportJson ownerJson = mSportPeriod.getOwnershipReport();
                    if (ownerJson != null){
                        // The score status picks the source: projected ownership before games are
                        // scored, tournament ownership after.
                        if (mList[i].getScoreStatus() == ScoreEnteredStatus.None){
                            // no score entered yet, use the projected ownership
                            int slateId = mSlate != null ? mSlate.mId : 0;
                            if (ownerJson.doesSlateHaveOnwershipProjections(slateId)) {
                                double perc = ownerJson.getProjected(mList[i], slateId);
                                totalPercentOwned += perc;
                                countFound++;
                            }
                        }
                        else{ // else use the tournament ownership results
                            OwnershipResultContainerJson container = ownerJson.getTournament(mSlate);
                            OwnershipResultContainerJson containerDoubleUp = ownerJson.getDoubleUp(mSlate);
                            OwnershipReportJson json = container != null ? container.findPlayer(mList[i]) : null;
                            if (containerDoubleUp != null) {
                                containerDoubleUp.findPlayer(mList[i]);
                            }

                            double perc = json != null ? json.Owned : 0;
                            totalPercentOwned += perc;
                            countFound++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        // With no player counted the total is still 0, so 0 is returned instead of dividing by
        // zero.
        return countFound > 0 ?  totalPercentOwned / countFound : totalPercentOwned;
    }

    /**
     * Same per-player ownership rules as getAveragePercentOwned, but returns the plain sum.
     */
    public double getTotalPercentOwned() {
        double totalPercentOwned = 0;
        try {
            if (mSportPeriod == null || mList == null) {
                return totalPercentOwned;
            } else{
                for (int i = 0; i < mList.length; i++) {
                    if (mList[i] != null) {
                        OwnershipPeriodReportJson ownerJson = mSportPeriod.getOwnershipReport();
                        if (ownerJson != null){
                            if (mList[i].getScoreStatus() == ScoreEnteredStatus.None){
                                // no score entered yet, use the projected ownership
                                int slateId = mSlate != null ? mSlate.mId : 0;
                                if (ownerJson.doesSlateHaveOnwershipProjections(slateId)) {
                                    double perc = ownerJson.getProjected(mList[i], slateId);
                                    totalPercentOwned += perc;
                                }
                            }
                            else{ // else use the tournament ownership results
                                OwnershipResultContainerJson container = ownerJson.getTournament(mSlate);
                                OwnershipResultContainerJson containerDoubleUp = ownerJson.getDoubleUp(mSlate);
                                OwnershipReportJson json = container != null ? container.findPlayer(mList[i]) : null;
                                if (containerDoubleUp != null) {
                                    containerDoubleUp.findPlayer(mList[i]);
                                }

                                double perc = json != null ? json.Owned : 0;
                                totalPercentOwned += perc;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        return totalPercentOwned;
    }

    public double getInternalProjected()
    {
        return mInternalProjected;
    }

    public int getPlayerCount()
    {
        return mSalaries;
    }

    /**
     * Slot count minus filled count; 0 - mSalaries when the slot array is not yet built.
     */
    public int getEmptySlotCount(){
        return getExpectedCount() - mSalaries;
    }

    /**
     * Overwrites the filled counter directly; the slots and other counters are not touched, so
     * isFilled and availShots follow this value.
     */
    public void setPlayerCount(int playerCnt)
    {
        mSalaries = playerCnt;
    }

    public int getExpectedCount()
    {
        if (mList != null)
        {
            return mList.length;
        }

        return 0;
    }

    public SalaryInfo[] getList()
    {
        return mList;
    }

    public SalaryInfo getSalaryAtIndex(int idx)
    {
        if (idx >= 0 && idx < mList.length)
        {
            return mList[idx];
        }

        return null;
    }

    /**
     * Rebuilds the transient state of a deserialized lineup: attaches the sport period, resolves
     * the slate and its options, then re-adds each saved item into the slot of the same index
     * without callbacks. Items with salary id 0 or below stay empty, and ids the sport period
     * cannot find are logged and skipped. If no slate is found the size check throws and the catch
     * reports it.
     */
    public void initializeFromJson(SportPeriod sp){
        try {
            setSportPeriod(sp);
            LineupGenerateOptions options = null;
            if (getSlate() != null){
                options = mSlate.getLineupOptions();
            }

            // The saved items must line up one to one with the slate requirements, because item i
            // fills slot i. mSlate is looked up from the sport period above when not yet set.
            if (mLinupItems == null || mLinupItems.size() != mSlate.LineupRequirements.size()) {
                Log.e("FSC", "initializeFromJson: error invalid lineup item list size");
                return;
            }

            // A fresh array replaces any earlier one; the counters are not reset here, so they
            // start from what the no-argument constructor set.
            mList = new SalaryInfo[mLinupItems.size()];
            for (int i=0 ; i< mLinupItems.size() ; i++) {
                int salaryId = mLinupItems.get(i).getSalaryId();
                if (salaryId <= 0) {
                    continue;
                }

                SalaryInfo si = sp.findSalaryInfoFromSalaryId(salaryId);
                if (si != null) {
                    // AddPlayer rather than a direct store, so cost, projection, game and team
                    // counters are rebuilt along with the slot.
                    AddPlayer(si, i, options, false);
                } else {
                    Log.e("FSC", String.format("initializeFromJson: %d wasn't found!", salaryId));
                }
            }
        }
        catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Returns the filled slots in slot order as a new list; empty when the slot array is null.
     */
    public List<SalaryInfo> getActualList(){
        List<SalaryInfo> list = new ArrayList<>();
        if (mList != null) {
            for (int i=0 ; i< mList.length ; i++) {
                SalaryInfo si = mList[i];
                if (si != null) {
                    list.add(si);
                }
            }
        }
        return list;
    }

    /**
     * Copies every filled slot of dup into the same slot index here, without callbacks. This
     * lineup should be empty and built on the same slate, since AddPlayer overwrites a slot
     * without removing the counts of a player already there.
     */
    public void duplicateLineup(Lineup dup, LineupGenerateOptions options)
    {
        if (dup != null)
        {
            for (int i=0 ; i < dup.mList.length ; i++)
            {
                SalaryInfo si = dup.mList[i];
                if (si != null)
                {
                    AddPlayer(si, i, options, false);
                }
            }
        }
    }

    /**
     * Swaps the player with replacePlayerId for si in the same slot. The old player is removed
     * first so cost and team counters reflect the freed slot, then si must match that slot's
     * requirement, fit the salary left and pass the manual-add validity checks. Otherwise the
     * removed player is re-added. Returns false when si is already in the lineup or when options,
     * the slot's wrapper or its requirement is missing.
     */
    public boolean replacePlayer(int replacePlayerId, SalaryInfo si, LineupGenerateOptions options, LineupGenerator.LineupPositionWrapper[] availableRequirements)
    {
        // A player may occupy only one slot, so a candidate already present is refused before
        // anything is removed.
        boolean playerIsInLineup = doesContain(si);

        if( playerIsInLineup)
        {
            return false;
        }

        boolean replacementMade = false;
        for (int i=0 ; i< mList.length ; i++)
        {
            SalaryInfo lSi = mList[i];

            if (lSi != null && lSi.getSalaryId() == replacePlayerId)
            {
                // remember the position requirement for the player we're trying to replace
                PositionRequirement originalRequirement = mSlate.LineupRequirements.get(i);

                LineupGenerator.LineupPositionWrapper eligibility = null;
                if (i >= 0 && i < availableRequirements.length)
                {
                     eligibility = availableRequirements[i];
                }

                // This return happens before removal, so the lineup is unchanged when it fires.
                if (options == null || eligibility == null || eligibility.Requirement == null) {
                    return false;
                }

                // attempt to insert the player into the same position -- if we can't, then revert everything
                // remove the salary in question
                removePlayer(i, options, false);
                // Salary left is computed after the removal, e.g. cap 50000 and cost 44000 leave
                // 6000, so a 4500 salary in a 1.5 slot (6750) does not fit and the old player goes
                // back.
                double salaryMult = eligibility.Requirement.getSalaryMultiplier();
                int spr = (int)(mSlate.SalaryCap - getCost());
                // isValidOptionReason runs the manual-add checks, so exposure, exclusion and
                // generator-only rules do not block the swap.
                if (mList[i] == null && originalRequirement != null && originalRequirement.doesPlayerMatchRequirement(si) &&
                        si.getSalary() * salaryMult <= spr && isValidOptionReason(si, options, eligibility))
                {
                    // we can keep the player on the lineup because it fits perfectly
                    AddPlayer(si, i, options, false);
                    replacementMade = true;
                }
                else // keep looking
                {
                    // replace the player we just removed, because we couldn't find a spot for the replacement
                    if (mLastRemovedIdx >= 0 && mLastRemovedPlayer != null)
                    {
                        // Restores the removed player from the last-removed record; on success
                        // that record is kept instead, so undoRemovePlayer can still bring back
                        // the replaced player.
                        AddPlayer(mLastRemovedPlayer, mLastRemovedIdx, options, false);
                    }
                    clearLastRemovedPlayer();
                }
            }
        }

        return replacementMade;
    }

    /**
     * Removes the first slot whose salary id matches, firing the change callback and using the
     * slate's options; returns that slot index or -1 when the player is absent.
     */
    public int removePlayer(SalaryInfo si) // returns index in lineup
    {
        for (int idx=0 ; idx< mList.length ; idx++)
        {
            SalaryInfo in = mList[idx];
            if (in != null && in.getSalaryId() == si.getSalaryId()) {
                removePlayer(idx, null,true);
                return idx;
            }
        }
        return -1;
    }

    public int getPlayerLineupIndex(SalaryInfo si)
    {
        for (int i=0 ; i< mList.length ; i++)
        {
            SalaryInfo in = mList[i];
            if (in != null && in.getSalaryId() == si.getSalaryId())
                return i;
        }

        return -1;
    }

    /**
     * Returns 1.0 when the multiplier arrays are unset or idx is past their end, so lineups built
     * without a slate score unweighted; a negative idx is not guarded.
     */
    private double getSlotPtsMultipler(int idx){
        if (mPointMultipliers == null || idx >= mPointMultipliers.length)
            return 1.0;
        return  mPointMultipliers[idx];
    }

    /**
     * Same fallback as getSlotPtsMultipler, applied to salary.
     */
    private double getSalaryMultipler(int idx){
        if (mSalaryMultipliers == null || idx >= mSalaryMultipliers.length)
            return 1.0;
        return mSalaryMultipliers[idx];
    }

    public SalaryInfo getLastRemovedPlayer()
    {
        return  mLastRemovedPlayer;
    }

    public int getLastRemovedPlayerIdx()
    {
        return mLastRemovedIdx;
    }

    public long getLastRemovedPlayerTime()
    {
        return mLastRemovedTime;
    }

    /**
     * Forgets the removal record so undoRemovePlayer and replacePlayer have nothing to re-add.
     */
    public void clearLastRemovedPlayer()
    {
        mLastRemovedPlayer = null;
        mLastRemovedIdx = -1;
        mLastRemovedTime = 0;
    }

    // attempts to undo remove by re-adding last removed player to its previous position in lineup
    public void undoRemovePlayer()
    {
        // try to add player
        if (mLastRemovedIdx >= 0 && mLastRemovedPlayer != null)
        {

            // Goes back to the recorded slot index with the slate's options and fires the add
            // callback; the slot is overwritten even if something now sits there.
            AddPlayer(mLastRemovedPlayer, mLastRemovedIdx, null,true);
        }

        clearLastRemovedPlayer();
    }

    /**
     * Empties slot idx and reverses exactly what AddPlayer counted for it; an empty slot only logs
     * a warning. The same option flags must apply as when the player was added, or the per-team
     * maps and distinct-team count drift. Team maps change only when options are given or come
     * from the slate, and the callback fires only when sendCallback is true.
     */
    public void removePlayer(int idx, LineupGenerateOptions options, boolean sendCallback)
    {
        if (mList == null || mList[idx] == null)
        {
            Log.w("FSC", "Warning: Salary Item not set in lineup!");
            return;
        }

        // Falls back to the slate's options so callers such as removePlayer(SalaryInfo) can pass
        // null and still keep the team counters in step.
        if (options == null){
            if (mSlate != null){
                options = mSlate.getLineupOptions();
            }
        }

        SalaryInfo si = mList[idx];
        // The record is written before the counters change, so undoRemovePlayer can put this exact
        // player back in this slot.
        mLastRemovedTime = new Date().getTime();
        mLastRemovedPlayer = si;
        mLastRemovedIdx = idx;
        double sptsm = getSlotPtsMultipler(idx);
        double salm = getSalaryMultipler(idx);

        int salary =(int)(si.getSalary());
        double proj = si.getProjected();

        // Salary and projection must come from the same source AddPlayer used: the active variant
        // when it belongs to this slate's id and mode, otherwise the slate variant from the sport
        // period, else the player's defaults.
        PlayerSalaryVariantJson json = si.getActiveVariant();
        // Dereferences mSlate whenever the player has an active variant, so a slate must be set
        // before removing.
        if (json != null && json.SlateMode == mSlate.Mode && json.SlateId == mSlate.mId)
        {
            // active variant already matches this slate
        }
        else{
            json = mSportPeriod.findVariantFromSalaryIdAndSlate(mSlateId, si.getSalaryId());
            if (json != null) {
                salary = json.Salary;
                proj = si.getProjected(json);
            }
        }

        // Subtracts the same multiplied amounts AddPlayer added for this slot, using the slot's
        // multipliers rather than the player's.
        mSalaries--;
        mCost -= (double)salary*salm;
        mProjection -= (proj) * sptsm;
        mInternalProjected -= (si.getLineupProjected()) * sptsm;

        // Exempt counts are undone regardless of options, matching AddPlayer, which records them
        // before its options check.
        boolean isExempt = si.getIsExempt();
        if (isExempt) {
            mExemptPositionsFilled--;
            Decrement(mExemptTeams, si.getPlayerTeamId());
        }

        // Decrement reaching 0 means no other lineup player is from this game, so the
        // distinct-game count drops.
        if (Decrement(mGameCount, si.getGameId()) == 0) {
            mDifferentGames--;
        }

        // The slot is cleared only after its player has been read for the counter updates above.
        mList[idx] = null;

        // Same gates as AddPlayer: exempt players only leave the per-team maps if the options had
        // them counted.
        if (options != null) {
            if (!isExempt || options.ExemptPosCountsInOverallPlayerOnTeamCnt) {
                Decrement(mPlayersOnTeamCount, si.getPlayerTeamId());
            }

            // teams
            if (!isExempt || options.ExemptPosCountsTowardsDiffTeamCnt) {
                if (Decrement(mPlayersOnTeamCountNoRule, si.getPlayerTeamId()) == 0) {
                    mDifferentTeams--;
                }
            }

            // nhl - resetting last player we added from stack line
            if (options.NhlStackMode) {
                // Removing an offensive hockey player reopens a stack on that player's team and
                // line with one player counted.
                if (si.getIsHockeyOffensivePlayer()) {
                    mNhlStackLineTeamId = si.getPlayerTeamId();
                    mNhlLineNumber = si.getLineupNumber();
                    mNhlCurrentPlayersInLine = 1;
                }
            }
        }

        // Marks the lineup as needing a save and notifies the listener only after every counter is
        // consistent.
        setLineupChanged(true);
        if (mCallback != null && sendCallback)
        {
            mCallback.onPlayerRemoved(si, idx);
        }
    }

    /**
     * Puts si into slot idx and updates every running counter; it does no validity check, so
     * callers must run isValidOption first. The slot is overwritten without removing the counts of
     * a previous occupant. Salary and projection come from the slate-matching variant, and mSlate
     * must be set when the player has an active variant.
     */
    public void AddPlayer(SalaryInfo si, int idx, LineupGenerateOptions options, boolean sendCallback)
    {
        // With no options given, the slate's options decide how exempt players are counted,
        // keeping add and remove symmetric.
        if (options == null){
            if (mSlate != null){
                options = mSlate.getLineupOptions();
            }
        }

        // The slot is written first; the multiplier lookups below use the same idx.
        mList[idx] = si;

        double sptsm = getSlotPtsMultipler(idx);
        double salm = getSalaryMultipler(idx);
        int salary =(int)(si.getSalary());
        double proj = si.getProjected();
        boolean isExempt  = si.getIsExempt();

        // An active variant is used only when it matches this slate's id and mode; otherwise the
        // sport period's variant for this slate supplies salary and projection, if found.
        PlayerSalaryVariantJson json = si.getActiveVariant();

        if (json != null && json.SlateMode == mSlate.Mode && json.SlateId == mSlate.mId)
        {
            // active variant already matches this slate
        }
        else{
            json = mSportPeriod.findVariantFromSalaryIdAndSlate(mSlateId, si.getSalaryId());
            if (json != null) {
                salary = json.Salary;
                proj = si.getProjected(json);
            }
        }

        // Counts rise by the player's multiplied salary and projection, e.g. a 20-point projection
        // in a 1.5 point slot adds 30.
        mSalaries++;
        // The int cast of the compound assignment truncates the new total, so fractional salary
        // products are dropped.
        mCost += (double)salary*salm;
        mProjection += (proj) * sptsm;
        mInternalProjected += (si.getLineupProjected()) * sptsm;

        // Increment returning 1 means this is the first player from that game, so the
        // distinct-game count rises.
        if (Increment(mGameCount,si.getGameId()) == 1) {
            mDifferentGames++;
        }

        // Exempt fills are counted even without options, since the different-teams buffer and
        // safe-matchup check rely on them.
        if (isExempt)
        {
            mExemptPositionsFilled++;
            Increment(mExemptTeams, si.getPlayerTeamId());
        }

        // Without options neither the per-team maps nor mDifferentTeams change, so the team checks
        // see only players added with options.
        if (options != null)
        {
            // max player on team -- PPT
            if (!isExempt || options.ExemptPosCountsInOverallPlayerOnTeamCnt) {
                Increment(mPlayersOnTeamCount,si.getPlayerTeamId());
            }

            // diff teams
            if (!isExempt || options.ExemptPosCountsTowardsDiffTeamCnt)
            {
                if (Increment(mPlayersOnTeamCountNoRule,si.getPlayerTeamId()) == 1) {
                    mDifferentTeams++;
                }
            }

            // nhl
            if (options.NhlStackMode) {
                // Counts offensive players toward the current line: the first and second set the
                // line's team and number, and the third completes the line. For example, three
                // offensive adds take the count through 1, 2 and 3, at which point the line state
                // resets and mNhlLinesStackedCount becomes 1.
                if (si.getIsHockeyOffensivePlayer()) {
                    // keep track how many player we have on the same offensive line (l,c,r)
                    mNhlCurrentPlayersInLine ++;

                    // have we reached max # of players on offensive line?
                    if (mNhlCurrentPlayersInLine > 2) {

                        // we've stacked another line
                        mNhlStackLineTeamId = 0;
                        // Clearing the line team lets the next offensive player start a new line
                        // from any team.
                        mNhlCurrentPlayersInLine = 0;
                        mNhlLineNumber = 0;
                        mNhlLinesStackedCount ++;
                    } else {
                        mNhlStackLineTeamId = si.getPlayerTeamId();
                        mNhlLineNumber = si.getLineupNumber();
                    }
                }
            }
        }

        setLineupChanged(true);
        if (mCallback != null && sendCallback)
        {
            mCallback.onPlayerAdded(si, idx);
        }
    }

    /**
     * Lowers a count and removes the key at 0 or below, so presence in the map always means a
     * positive count. A missing key also yields 0, which callers read as the last player of that
     * game or team leaving.
     */
    private int Decrement(Map<Integer, Integer> map, Integer key)
    {
        Integer count = map.get(key);
        // The pre-decrement changes only the local Integer, not the stored value, which is
        // replaced by the put below.
        Integer newCount = (count == null) ? 0 : --count;

        if (newCount <= 0)
        {
            map.remove(key);
        }
        else
        {
            map.put(key, newCount);
        }

        return newCount;
    }

    /**
     * Raises a count, starting at 1 for a new key, and returns it; callers treat 1 as the first
     * player of that game or team.
     */
    private int Increment(Map<Integer, Integer> map, Integer key)
    {
        Integer count = map.get(key);
        Integer newCount = (count == null) ? 0 : count;
        ++newCount;
        map.put(key, newCount);
        return newCount;
    }

    /**
     * Matches by salary id; the int is boxed, so contains compares values.
     */
    public boolean isPlayerLocked(int salaryId)
    {
        return mLockedPlayers.contains(salaryId);
    }

    /**
     * Adds without checking, so a salary id can appear more than once; reset clears the list.
     */
    public void setPlayerLocked(int salaryId){
        mLockedPlayers.add(salaryId);
    }

    /**
     * Matches by salary id, not object identity; returns false for null or when no slot is filled.
     */
    public boolean doesContain(SalaryInfo si)
    {
        if (mSalaries <= 0 || si == null){
            return false;
        }

        int id = si.getSalaryId();
        for (int i=0 ; i< mList.length ; i++)
        {
            SalaryInfo exSi = mList[i];
            if (exSi != null && exSi.getSalaryId() == id)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Same salary-id scan as doesContain; ids of 0 or below are never found.
     */
    public boolean doesContainSalaryWithId(int id)
    {
        if (mSalaries <= 0 || id <= 0)
        {
            return false;
        }

        for (int i=0 ; i< mList.length ; i++)
        {
            SalaryInfo exSi = mList[i];
            if (exSi != null && exSi.getSalaryId() == id)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the player sits in a slot whose point multiplier is above 1.0; a plain-slot
     * occurrence does not count.
     */
    public boolean doesContainSalaryWithIdMultiSlot(int id)
    {
        if (mSalaries <= 0 || id <= 0){
            return false;
        }

        for (int i=0 ; i< mList.length ; i++){
            double slotPtsMultipler = getSlotPtsMultipler(i);
            SalaryInfo exSi = mList[i];
            if (exSi != null && exSi.getSalaryId() == id){
                // Slots without multiplier arrays report 1.0, so lineups built without a slate
                // never match here.
                if (slotPtsMultipler > 1.0){
                    return true;
                }
            }
        }
        return false;
    }

    public String getLastReason()
    {
        return lastReason;
    }

    public LineupGenerateOption.OptionValue getLastReasonOption()
    {
        return lastReasonOption;
    }

    /**
     * Listener for user-visible slot changes; called only after the counters are updated and only
     * when the add or remove passed sendCallback true.
     */
    public interface LineupChangedCallback
    {
        void onPlayerRemoved(SalaryInfo salaryInfo, int idx);
        void onPlayerAdded(SalaryInfo salaryInfo, int idx);
    }

    /**
     * Runs the core check as a manual user add, which skips exposure, team exclusions, the liked
     * pool, hockey, pitcher, safe-matchup and opposite-team rules. A slot counts as a points slot
     * when its requirement's point multiplier is above 1.0; without a wrapper both flex and points
     * are false.
     */
    public boolean isValidOptionReason(SalaryInfo si, LineupGenerateOptions options,
                                       LineupGenerator.LineupPositionWrapper positionInfo)
    {
        if (positionInfo != null) {
            return isValidOptionCore(si,
                options,
                positionInfo.Eligibility.IsFlexPosition,
                positionInfo.Requirement.PointMultiplier > 1.0,
                true,
                null,
                    false);
        }
        return isValidOptionCore(si, options, false, false, true, null, false);
    }

    /**
     * Text form of isValidOptionReason; returns the first matching message, or "Unknown" when none
     * of the structural checks match.
     */
    public String isValidOptionReasonSentence(SalaryInfo si, LineupGenerateOptions options,
                               LineupGenerator.LineupPositionWrapper positionInfo)
    {
        if (positionInfo != null)
        {
            return isValidOptionSentence(si, options,
                    positionInfo.Eligibility.IsFlexPosition,
                    positionInfo.Requirement.PointMultiplier > 1.0,
                    true
                    );
        }
        return isValidOptionSentence(si, options, false, false, true);
    }

    /**
     * Generator form: manual add is false, so every option-driven rule applies and failures are
     * tallied in errorMngr when given.
     */
    public boolean isValidOption(SalaryInfo si, LineupGenerateOptions options,
                                 LineupGenerator.LineupPositionWrapper positionInfo,
                                 LineupErrorManager errorMngr, boolean generationTypeReplace)
    {
        if (positionInfo != null)
        {
            return isValidOptionCore(si, options,
                    positionInfo.Eligibility.IsFlexPosition,
                    positionInfo.Requirement.PointMultiplier > 1.0,
                    false,
                    errorMngr,
                    generationTypeReplace);
        }
        return isValidOptionCore(si, options, false, false, false, errorMngr, generationTypeReplace);
    }

    /**
     * Generator check without error tallies or replace adjustment.
     */
    public boolean isValidOption(SalaryInfo si, LineupGenerateOptions options,
                                 LineupGenerator.LineupPositionWrapper positionInfo){
        return isValidOption(si, options, positionInfo, null, false);
    }

    /**
     * Lets callers pass flex, points-slot and manual flags directly instead of a position wrapper.
     */
    public boolean isValidOption(SalaryInfo si, LineupGenerateOptions options,
                                 boolean isFlex, boolean isPtsSlot, boolean manualUserAdd)
    {
        return isValidOptionCore(si, options,isFlex,isPtsSlot, manualUserAdd, null, false);
    }

    // if this method returns false, lastReasonOption is set
    public boolean isValidOptionExposure(SalaryInfo si, LineupGenerateOptions options,
                                         LineupErrorManager errorMngr, boolean generationTypeReplace){
        // Exposure is only limited when the maximum is below 100; players absent from the exposure
        // map always pass.
        if (options.ExposureMax < 100) {
            Integer count = options.mExposureMap.get(si.getPlayerId());
            if (count != null) {
                // In replace mode one use is subtracted, so a count of 5 against a limit of 5
                // passes as 4.
                int cnt = count.intValue() - (generationTypeReplace ? 1 : 0);
                // Loved players bypass the limit only when options.TreatLovedPlayersWithExposure
                // is set.
                if (cnt >= options.mMaxLineupsExposureCnt &&
                        !(si.getLoveHateStatus()== SalaryInfo.LoveHateStatus.Love &&
                                options.TreatLovedPlayersWithExposure)) {
                    lastReasonOption = LineupGenerateOption.OptionValue.Exposure;
                    if (errorMngr != null) {
                        errorMngr.addValueToErrorCounter(LineupGenErrorEnum.LineupExposure);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    // if this method returns false, lastReasonOption is set
    public boolean isValidOptionMultiplierExposure(SalaryInfo si, LineupGenerateOptions options, boolean isPtsPosition, LineupErrorManager errorManager, boolean generationTypeReplace){
        // Same rule as isValidOptionExposure, but only for points-multiplier slots and using the
        // separate per-player multiplier-slot counts.
        if (isPtsPosition && options.ExposureMaxPtsMultSlot < 100) {
            Integer count = options.mExposureMapMult.get(si.getPlayerId());
            if (count != null) {
                // Replace mode subtracts one use here too.
                int cnt = count.intValue() - (generationTypeReplace ? 1 : 0);
                if (cnt >= options.mMaxLineupsExposureMultCnt &&
                        !(si.getLoveHateStatus()== SalaryInfo.LoveHateStatus.Love &&
                                options.TreatLovedPlayersWithExposure)) {
                    lastReasonOption = LineupGenerateOption.OptionValue.Exposure_PtsSlot;
                    if (errorManager != null) {
                        errorManager.addValueToErrorCounter(LineupGenErrorEnum.LineupMultiExposure);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure: generator-only
     * exposure rules, duplicate player, team exclusions, liked pool, hockey stacking or opposing
     * pitchers, safe matchup, max per team and opposite team, then the different-teams,
     * different-games and captain-team rules. Manual adds skip the generator-only rules, but
     * options must still be non-null because the later checks read it.
     */
    public boolean isValidOptionCore(SalaryInfo si, LineupGenerateOptions options,
                                         boolean isFlex, boolean isPtsSlot, boolean manualUserAdd,
                                         LineupErrorManager errorMngr, boolean generationTypeReplace)
    {
        // Cleared first so a passing call leaves None and a failing call leaves only the reason it
        // set.
        lastReasonOption = LineupGenerateOption.OptionValue.None;

        // Exposure caps limit how many generated lineups reuse a player; they never block a user's
        // own pick.
        if (!manualUserAdd)
        {
            // check to see if the player has already been used too much
            if (mSportType == 3 && options.ExposureMaxPitchers < 100) {
                // Pitcher exposure applies for sport type 3 when its limit is below 100, and has
                // no replace-mode adjustment.
                if (si.isMLBPitcher()) {
                    Integer count = options.mExposureMap.get(si.getPlayerId());
                    // Count at or above the pitcher limit rejects, unless the player is loved and
                    // loved players are exempt.
                    if (count != null && count >= options.mMaxLineupExposureCntPitchers &&
                            !(si.getLoveHateStatus()== SalaryInfo.LoveHateStatus.Love &&
                            options.TreatLovedPlayersWithExposure))
                    {
                        lastReasonOption = LineupGenerateOption.OptionValue.MLB_PitcherExposure;
                        if (errorMngr != null){
                            errorMngr.addValueToErrorCounter(LineupGenErrorEnum.MLBPitcherExposure);
                        }
                        return false;
                    }
                }
            }

            // check for overall exposure and exposure on mult slots
            if (!isValidOptionExposure(si, options, errorMngr, generationTypeReplace)){
                // Overall exposure is checked before multiplier-slot exposure, so when both fail
                // lastReasonOption reports overall exposure.
                return false;
            }

            if (!isValidOptionMultiplierExposure(si, options, isPtsSlot, errorMngr, generationTypeReplace)){
                return false;
            }
        }

        // A player may fill only one slot.
        if (mSalaries > 0 && doesContain(si))
        {
            this.lastReason = String.format("%s is already in Lineup!", si.getName());
            return false;
        }

        // check to see if any of the teams are excluded
        if (!manualUserAdd && options.mCheckForExcludedTeams && mExcludedTeams.contains(si.getPlayerTeamId())) {
            if (errorMngr != null){
                errorMngr.addValueToErrorCounter(LineupGenErrorEnum.TeamExcluded);
            }
            return false;
        }

        // Stack-excluded teams are rejected for generated adds even when mCheckForExcludedTeams is
        // off.
        if (!manualUserAdd && mStackExcludedTeams.contains(si.getPlayerTeamId())){
            if (errorMngr != null){
                errorMngr.addValueToErrorCounter(LineupGenErrorEnum.TeamStackExcluded);
            }
            return false;
        }

        // is the player in the player pool?
        if (!manualUserAdd && options.mUseLikedPlayerPool && !si.getPlayerLove()) {
            // With the liked pool on, only players marked loved can be generated.
            lastReasonOption = LineupGenerateOption.OptionValue.LikedPlayerPool;
            if (errorMngr != null){
                errorMngr.addValueToErrorCounter(LineupGenErrorEnum.LikedPlayerPool);
            }
            return false;
        }

        if (!manualUserAdd)
        {
            // Hockey stacking and the opposing-pitcher rule are exclusive: the pitcher rule runs
            // only when stack mode is off.
            if (options.NhlStackMode)
            {
                if (si.getIsHockeyOffensivePlayer())
                {
                    // check for same line
                    if (mNhlStackLineTeamId != 0) {
                        // While a line is being stacked, only offensive players from the same team
                        // and line number are accepted.
                        if (mNhlStackLineTeamId != si.getPlayerTeamId() || mNhlLineNumber != si.getLineupNumber()) {
                            return false;
                        }
                    }

                    // a 0 lineup number means the engine really doesn't know what line this player is on
                    // don't choose player
                    if (si.getLineupNumber() == 0)
                    {
                        return false;
                    }
                    else
                    {
                        // only stack teams in the top third of implied points
                        int playerImplPointsIdx = options.getImpliedPointsIndex(si.getGameId(), si.getPlayerTeamId());
                        // Accepts only teams whose implied-points index is at most a third of the
                        // sorted list, e.g. with 12 teams the bound is 4.0, so index 5 is rejected
                        // and 4 accepted.
                        if (playerImplPointsIdx >(options.mSortedTeamImpliedPoints.size() / 3.0))
                        {
                            if (errorMngr != null){
                                errorMngr.addValueToErrorCounter(LineupGenErrorEnum.NHLTopIndex);
                            }
                            return false;
                        }
                    }
                }
                else // player isn't on offensive line
                {
                    // if we're filling a flex position, don't auto insert a defensive player
                    if (isFlex)
                    {
                        // In stack mode a non-offensive player is never auto-picked for a flex
                        // slot.
                        return false;
                    }
                }
            }
            else if (options.MLBExcludeOpposingPitchers && si.isMLBPitcher()) {
                // Rejects a pitcher when any pitcher already in the lineup has the same game id,
                // whichever team that pitcher is on.
                for (int i=0 ; i< mList.length ; i++) {
                    SalaryInfo psi = mList[i];

                    // check for opposing pitcher
                    if (psi != null && psi.isMLBPitcher() && mList[i].GameId == si.GameId){
                        lastReasonOption = LineupGenerateOption.OptionValue.MLB_OpposingPitchers;
                        if (errorMngr != null){
                            errorMngr.addValueToErrorCounter(LineupGenErrorEnum.MLBOpposingPitchers);
                        }
                        return false;
                    }
                }
            }

            // we don't want players on our lineup that match opposing exempt positions
            if (options.SafeMatchupMode && mSalaries > 0){
                // Exempt candidates are checked against all counted players from the opposing
                // team, and non-exempt candidates against exempt players from it; any count above
                // zero rejects.
                Map<Integer, Integer> lookupMap = si.getIsExempt() ? mPlayersOnTeamCount : mExemptTeams;
                Integer rival = lookupMap.get(si.getOpposingTeamId());
                if (rival != null) {
                    if (rival > 0) {
                        lastReasonOption = LineupGenerateOption.OptionValue.SafeMatchup;
                        if (errorMngr != null){
                            errorMngr.addValueToErrorCounter(LineupGenErrorEnum.SafeMatchup);
                        }
                        return false;
                    }
                }
            }
        }

        // used for slate max player on same team
        int teamId = si.getPlayerTeamId();
        boolean isExempt = si.getIsExempt();
        int playerCntOnTeam = 0;

        // Per-team checks only run once the lineup has players and the candidate has a positive
        // team id; playerCntOnTeam stays 0 otherwise, which also skips the different-teams check
        // below.
        if (mSalaries > 0 && teamId > 0)
        {
            // don't count exemptions in the checks if they are disabled
            Integer plrCntOnTeam = mPlayersOnTeamCount.get(teamId);
            if (plrCntOnTeam != null){
                playerCntOnTeam = plrCntOnTeam.intValue();
            }
            // Counts the candidate as added, e.g. 3 teammates already in make 4, which fails a
            // per-team maximum of 3.
            int projectedCnt = playerCntOnTeam + 1;

            // check for max # of players on the same team
            if (projectedCnt > options.MaxPlayersPerTeam &&
                (!isExempt || options.ExemptPosCountsInOverallPlayerOnTeamCnt))
            {
                lastReasonOption = LineupGenerateOption.OptionValue.MaxPlayersPerTeam;
                lastReason = String.format("Too many players on the same team (%s)", si.getTeamAbbreviation());
                // The error is tallied only when the slate's own limit would still allow the
                // player, so only option-stricter rejections are counted.
                if (errorMngr != null && projectedCnt <= mSlate.Restriction_MaxPlayersPerTeam)
                {
                    errorMngr.addValueToErrorCounter(LineupGenErrorEnum.MaxPlayersOnTeam);
                }
                return false;
            }
            else {
                // Opposite-team rejection is only reached when the per-team maximum passes, and
                // never for manual adds.
                if (options.DontUsePlayersOnOppositeTeam && !manualUserAdd) {
                    Integer playersOnOpposingTeam = mPlayersOnTeamCount.get(si.getOpposingTeamId());
                    if (playersOnOpposingTeam != null && playersOnOpposingTeam > 0) {
                        lastReasonOption = LineupGenerateOption.OptionValue.DontUsePlayersOnOppositeTeam;
                        if (errorMngr != null){
                            errorMngr.addValueToErrorCounter(LineupGenErrorEnum.PlayersOnOpposingTeam);
                        }
                        return false;
                    }
                }
            }
        }

        // how many slots are open?
        int availShots = mSalaryCountRequirement - mSalaries;

        // if the player breaks the minimum # of teams to include in lineup, don't allow
        if (playerCntOnTeam > 0)
        {
            // Applies only when the player's team is already in the lineup, since such a player
            // adds no new team. If slots left minus reserved exempt slots plus current teams is at
            // most the requirement, later slots can no longer reach it: 3 slots, 1 exempt reserve,
            // 1 team and 3 required give 2 + 1 = 3, which rejects.
            if (options.DiffTeamsRequired > 0 && (!isExempt || options.ExemptPosCountsTowardsDiffTeamCnt))
            {
                int buffer = 0;

                // build into buffer the # of exemption position counts
                // we don't count exemption players, so don't add them space
                if (!options.ExemptPosCountsTowardsDiffTeamCnt)
                {
                    // Exempt players do not add teams here, so their unfilled slots are taken out
                    // of the slots that could bring new teams.
                    buffer = (mExemptPositionsExpected - mExemptPositionsFilled);
                }

                // adding this player breaks lineup requirement?
                int maxAdd = (availShots-buffer);
                // availShots still includes the slot this player would take, which is why equality
                // also rejects.
                if ((maxAdd + mDifferentTeams) <= options.DiffTeamsRequired)
                {
                    this.lastReason = String.format("%s will break requirement of at least %d teams in lineup", si.getName(), options.DiffTeamsRequired);
                    if (errorMngr != null){
                        errorMngr.addValueToErrorCounter(LineupGenErrorEnum.DifferentTeamsRequired);
                    }
                    return false;
                    }

                // Debug output only; it does not affect the result.
                if (availShots < 2 && mDifferentTeams < 2) {
                    Log.d("Line Gen Valid", String.format("Current Teams %d, Slots %d, Exempt %d, Req %d",
                            mDifferentTeams, availShots, buffer, options.DiffTeamsRequired));
                }
            }
        }

        // if too few players play in the game then don't allow too many slots opens for
        // #of min games to be reached with remaining slots
        int gameId = si.getGameId();
        if (mSalaries > 0 && gameId > 0)
        {
            if (options.DiffGamesRequired > 0)
            {
                // Only a player from a game already in the lineup can break the rule; a new game
                // adds to mDifferentGames instead.
                Integer gid = mGameCount.get(gameId);
                if (gid != null)
                {
                    // adding this player breaks lineup requirement?
                    if ((availShots+mDifferentGames) <= options.DiffGamesRequired)
                    {
                        // The rejection is the same shape as the teams rule: 2 slots left and 2
                        // games with 4 required give 4, which rejects.
                        this.lastReason = String.format("%s will break requirement of at least %d games in lineup", si.getName(), options.DiffGamesRequired);
                        // The error is tallied only when the slate minimum could still be met, so
                        // only option-stricter rejections are counted.
                        if (errorMngr != null && ((availShots+mDifferentGames) >= mSlate.Restriction_MinGames)){
                            errorMngr.addValueToErrorCounter(LineupGenErrorEnum.DifferentGamesRequired);
                        }
                        return false;
                    }
                }
            }
        }

        // For sport type 13 with more than one captain slot, a points-slot candidate is rejected
        // when a filled slot with salary multiplier above 1.0 holds a player from the same team;
        // mSalaryMultipliers is always set when mCaptainSlots is above 1, since the slate
        // constructor fills both.
        if (mSportType == 13 && mCaptainSlots > 1 && isPtsSlot)
        {
            for (int i=0 ; i< mList.length ; i++)
            {
                // Slots with salary multiplier above 1.0 stand in for captain slots here.
                if (mList[i] != null && mSalaryMultipliers[i] > 1.0 && mList[i].getPlayerTeamId() == si.getPlayerTeamId())
                {
                    this.lastReason = String.format("Different team must be used for captain slots");
                    if (errorMngr != null){
                        errorMngr.addValueToErrorCounter(LineupGenErrorEnum.LOLDifferentTeamCaptain);
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the message for the structural rules of isValidOptionCore only, in the same order
     * and without the generator-only rules or error counting; counters are read but not changed.
     */
    public String isValidOptionSentence(SalaryInfo si, LineupGenerateOptions options,
                                 boolean isFlex, boolean isPtsSlot, boolean manualUserAdd)
    {
        if (mSalaries > 0 && doesContain(si))
        {
            return String.format("%s is already in Lineup!", si.getName());
        }

        // used for slate max player on same team
        int teamId = si.getPlayerTeamId();
        boolean isExempt = si.getIsExempt();
        int playerCntOnTeam = 0;

        // Same per-team maximum as isValidOptionCore, but without the opposite-team rule that
        // follows it there.
        if (mSalaries > 0 && teamId > 0)
        {
            // don't count exemptions in the checks if they are disabled
            Integer plrCntOnTeam = mPlayersOnTeamCount.get(teamId);
            if (plrCntOnTeam != null)
            {
                playerCntOnTeam = plrCntOnTeam.intValue();
            }
            int projectedCnt = playerCntOnTeam + 1;

            // check for max # of players on the same team
            if (projectedCnt > options.MaxPlayersPerTeam &&
                    (!isExempt || options.ExemptPosCountsInOverallPlayerOnTeamCnt))
            {
                return String.format("Too many players on the same team (%s)", si.getTeamAbbreviation());
            }
        }

        // how many slots are open?
        int availShots = mSalaryCountRequirement - mSalaries;

        // if the player breaks the minimum # of teams to include in lineup, don't allow
        if (playerCntOnTeam > 0)
        {
            if (options.DiffTeamsRequired > 0 && (!isExempt || options.ExemptPosCountsTowardsDiffTeamCnt))
            {
                int buffer = 0;

                // build into buffer the # of exemption position counts
                // we don't count exemption players, so don't add them space
                if (!options.ExemptPosCountsTowardsDiffTeamCnt){
                    buffer = (mExemptPositionsExpected - mExemptPositionsFilled);
                }

                // adding this player breaks lineup requirement?
                int maxAdd = (availShots-buffer);
                if ((maxAdd + mDifferentTeams) <= options.DiffTeamsRequired){
                    return String.format("%s will break requirement of at least %d teams in lineup", si.getName(), options.DiffTeamsRequired - 1);
                }
            }
        }

        // if too few players play in the game then don't allow too many slots opens for
        // # of min games to be reached with remaining slots
        int gameId = si.getGameId();

        if (mSalaries > 0 && gameId > 0)
        {
            if (options.DiffGamesRequired > 0)
            {
                Integer gid = mGameCount.get(gameId);
                if (gid != null)
                {
                    // adding this player breaks lineup requirement?
                    if ((availShots+mDifferentGames) <= options.DiffGamesRequired) {
                        return String.format("%s will break requirement of having at least %d games in lineup", si.getName(), options.DiffGamesRequired);
                    }
                }
            }
        }

        if (mSportType == 13 && mCaptainSlots > 1 && isPtsSlot)
        {
            for (int i=0 ; i< mList.length ; i++)
            {
                if (mList[i] != null && mSalaryMultipliers[i] > 1.0 && mList[i].getPlayerTeamId() == si.getPlayerTeamId())
                {
                    return String.format("Different team must be used for captain slots");
                }
            }
        }

        // Reached when none of the checks above match, including when the player would be rejected
        // only by a generator-only rule.
        return "Unknown";
    }

    /**
     * Truncates the projection and takes it modulo 20, e.g. 187.6 gives 7; a negative projection
     * gives a negative hash. Since equals is identity, equal objects always share a hash.
     */
    @Override
    public int hashCode() {
        return (int)mProjection % 20;
    }

    /**
     * Identity equality from Object; two lineups with the same players are not equal here, which
     * is what isLineupIdentical is for.
     */
    @Override
    public boolean equals(Object o) {
       return super.equals(o);
    }

    /**
     * Order-insensitive comparison: cost and filled count must match, then every slot's salary id,
     * 0 for empty, must appear in some slot of other. When excludeMultRequirements is given, the
     * matching slots must also share point and salary multipliers, and the list must cover every
     * slot index of both lineups.
     */
    public boolean isLineupIdentical(Lineup other, List<PositionRequirement> excludeMultRequirements)
    {
        // Equal cost and count are a cheap early reject before the nested slot scan.
        if (other.mCost == mCost && other.getPlayerCount() == getPlayerCount())
        {
            for (int idx=0 ; idx<mList.length ; idx++)
            {
                SalaryInfo playerI =  mList[idx];
                int idI = (playerI != null) ? playerI.getSalaryId() : 0;
                // Requirement of this lineup's slot, used to tell a player in a multiplier slot
                // from the same player in a plain slot.
                PositionRequirement posI = (excludeMultRequirements != null)  ? excludeMultRequirements.get(idx) : null;

                boolean identical = false;
                for (int jdx=0 ; jdx<other.mList.length ; jdx++)
                {
                    SalaryInfo playerJ =  other.mList[jdx];
                    int idJ = (playerJ != null) ? playerJ.getSalaryId() : 0;
                    PositionRequirement posJ = (excludeMultRequirements != null) ? excludeMultRequirements.get(jdx) : null;

                    // Empty slots have id 0 and therefore match any empty slot in the other
                    // lineup.
                    if (idI == idJ)
                    {
                        // With no requirement list, matching ids are enough; otherwise both slot
                        // multipliers must be equal too.
                        if (excludeMultRequirements == null ||
                                (posI.PointMultiplier == posJ.PointMultiplier && posI.SalMult == posJ.SalMult))
                        {
                            identical = true; // slot matches, since we've ignored point slots or the pt slots match
                            break;
                        }
                    }
                }

                // One unmatched slot ends the scan, since the lineups then differ in at least that
                // player or its slot type.
                if (!identical)
                {
                    return false; // we've found an id that doesn't exist in the other lineup
                }
            }

            return true;
        }

        return false;
    }
}
