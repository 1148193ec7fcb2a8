/*
 * Builds a batch of fantasy lineups for one slate on a background thread and passes them to a
 * callback. The constructor turns the slate's requirements into one wrapper per lineup slot.
 * runGeneratorConfigs then loads salaries, resolves options and builds each slot's filtered,
 * sorted player pool, which every generator path reads. doInBackground runs one generator (web
 * results, random salary targeting, team stacks or high projection), moves stronger players into
 * point-multiplied slots, then sorts, names and saves the set. The generators share mOptions
 * exposure counts and scratch fields, so an instance serves one run on one thread.
 */
package com.nortaza.dailyfantasyshared;

import android.os.AsyncTask;
import android.util.Log;

import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The AsyncTask parameters are not read and doInBackground returns null; results travel through
 * mLineups, mGeneratedLineupSet and the callback fired from onPostExecute on the main thread.
 */
public class LineupGenerator extends AsyncTask<String, Void, String> {
    /**
     * Regex used to split position strings into tokens, so "PG/SG" or "WR,TE" each yield two
     * positions; both player positions and requirement positions go through it before matching.
     */
    public static final String fPositionSplitter = "[,/]";

    private static class LineupGeneratorVariables {
        public Lineup builderLineup;
        public List<PositionRequirement> requirements;
        public Lineup[] tempLineupList;
        public int[] lineupOrder;
        public int lineupIndex;
        public int i;
        public int lineupsTracked;
        public Lineup[] lineups;
        public double minProj;
        public Lineup recycled;
        public Random random;

        public LineupPositionWrapper[] requirementWrappers;

        // Resets temporary fields between runs.
        public void resetTemps(int lineupTarget) {
            minProj = Double.MAX_VALUE;
            lineups = new Lineup[lineupTarget];
            lineupsTracked = 0;
            recycled = null;
        }
    }

    /**
     * Orders lineups by internal projection, highest first: a lineup at 120 sorts ahead of one at
     * 110, and equal projections compare as 0. doInBackground applies it before the
     * multiplier-slot swap pass.
     */
    public class SortByProjection implements Comparator<Lineup>
    {
        @Override
        public int compare(Lineup emp1, Lineup emp2) {
            double emp2Proj = emp2.getInternalProjected();
            double emp1Proj = emp1.getInternalProjected();

            // The arguments are compared in reverse order (emp2 before emp1), which is what makes
            // the order descending.
            return emp2Proj > emp1Proj ? 1 : emp2Proj < emp1Proj ? -1 : 0;
        }
    }

    /**
     * Invoked from issueLineupGeneratedEvent after onPostExecute, with the final lineup list and
     * the saved set, which is the builder set when one was supplied.
     */
    public interface LineupGeneratedCallback {
        void onLineupGenerated(final List<Lineup> lineups, final LineupSet lineupSet);
    }

    /**
     * Per-stack-slot state for the team stack generator (primary, secondary, tertiary); one
     * instance is reused across every attempt, and TeamStack is overwritten on each draw by
     * getRandomTeamStack.
     */
    public class RandomTeamStackResult {
        public TeamStackContainer TeamStack = null;
        public boolean ReplaceLowerTeamStack = false;
        public Random mRandom;
        public StackFinder mStackFinder;
        public int mStackOrder;
        public HashMap<Integer, TeamStackInfoEntity> mLookupDict;

        /**
         * The lookup dictionary maps team id to its TeamStackInfoEntity, whose current and max
         * primary lineup counts are what getRandomTeamStack checks before accepting a drawn stack.
         */
        public RandomTeamStackResult(int stackOrder, Random random, HashMap<Integer, TeamStackInfoEntity> lookupDict) {
            mStackOrder = stackOrder;
            mRandom = random;
            mLookupDict = lookupDict;
        }
    }


    /**
     * One wrapper per slate requirement; the array index, RequirementIndex and the lineup slot
     * index are the same number, so code moves freely between mRequiredPositions[i] and lineup
     * slot i.
     */
    public static class LineupPositionWrapper {
        public String Position;
        public PositionRequirement Requirement;
        public PositionEligibilityWrapper Eligibility;
        /**
         * Set in the constructor when the exempt position text occurs in this requirement's
         * position string and the requirement is not an any-position flex; the safe matchup pass
         * fills these slots first.
         */
        public boolean IsExemptPosition = false;
        public int RequirementIndex;
        public boolean IsCaptainSlot = false;
    }

    /**
     * The player pool for one requirement plus summary statistics over it; configureRequirements
     * calls TrackSalary for each accepted player, then EndInit, then setSalaryList with the final
     * sorted list.
     */
    public static class PositionEligibilityWrapper {
        public String Positions;
        /**
         * Kept in descending lineup-projection order, because configureRequirements sorts the list
         * that way before calling setSalaryList; SalaryListByValue holds the same players in
         * descending lineup-value order.
         */
        public SalaryInfo[] SalaryList;
        public SalaryInfo[] SalaryListByValue;
        public double SalaryMultipler = 1.0;
        public boolean IsFlexPosition = false;
        /**
         * Keyed by salary id so isPlayerEligible is a single lookup; it is rebuilt whenever
         * setSalaryList is called.
         */
        public HashMap<Integer, SalaryInfo> mSalaryDict = new HashMap<>();

        /**
         * Minimums start at the largest value and maximums at zero, so the first tracked player
         * sets both ends of each range.
         */
        public double MinCeiling = Double.MAX_VALUE;
        public double MaxCeiling = 0;
        public double MinConfidence = Double.MAX_VALUE;
        public double MaxConfidence = 0;
        public double MaxFloor = 0;
        public double MinValue = Double.MAX_VALUE;
        public double MaxValue = 0;
        public int MinSalary = Integer.MAX_VALUE;
        public int MaxSalary = 0;
        public double AvgProjection = 0;
        public int SalariesTrackedCnt = 0;

        public double AvgPPG = 0;

        /**
         * The array is taken before the sort, so SalaryList keeps the incoming order while
         * SalaryListByValue gets the value order; the sort is done on the caller's list in place,
         * so that list's order changes.
         */
        public void setSalaryList(List<SalaryInfo> list) {
            SalaryList = list.toArray(new SalaryInfo[list.size()]);
            mSalaryDict.clear();
            for(SalaryInfo item:SalaryList) {
                mSalaryDict.put(item.getSalaryId(), item);
            }

            // emp2 is compared to emp1, reversing the natural order, so the highest lineup value
            // comes first.
            Collections.sort(list, new Comparator<SalaryInfo>() {
                @Override
                public int compare(SalaryInfo emp1, SalaryInfo emp2) {

                    Double ptsPrice1 = emp2.getLineupValue();
                    Double ptsPrice2 = emp1.getLineupValue();
                    return ptsPrice1.compareTo(ptsPrice2);
                }
            });
            SalaryListByValue = list.toArray(new SalaryInfo[list.size()]);

        }

        /**
         * True only when the player is in this requirement's final pool; the multiplier-slot swap
         * in doInBackground uses it to allow a swap only when each player may occupy the other's
         * slot.
         */
        public boolean isPlayerEligible(SalaryInfo si) {
            return mSalaryDict.containsKey(si.getSalaryId());
        }

        /**
         * Only the salary is scaled by the slot's multiplier, truncated to int: 5000 at 1.5 tracks
         * as 7500. Confidence, ceiling, floor and value use the raw player figures.
         */
        public void TrackSalary(SalaryInfo si, double SalaryMult) {
            int trackingSal = (int) ((double) si.getSalary() * SalaryMult);
            MinSalary = Math.min(trackingSal, MinSalary);
            MaxSalary = Math.max(trackingSal, MaxSalary);
            MinConfidence = Math.min(si.getConfidence(), MinConfidence);
            MaxConfidence = Math.max(si.getConfidence(), MaxConfidence);

            MinCeiling = Math.min(si.getProjectedCeiling(), MinCeiling);
            MaxCeiling = Math.max(si.getProjectedCeiling(), MaxCeiling);

            MaxFloor = Math.max(si.getProjectedFloor(), MaxFloor);

            double val = si.getValueOld(false);
            MinValue = Math.min(val, MinValue);
            MaxValue = Math.max(val, MaxValue);
            // AvgProjection and AvgPPG hold running sums here; they become averages only when
            // EndInit divides them.
            AvgProjection += si.getProjected();
            AvgPPG += si.getPPG();
            ++SalariesTrackedCnt;
        }

        /**
         * Call once after all TrackSalary calls: a second call would divide the averages again.
         * With no tracked players the sums stay at zero and no division happens.
         */
        public void EndInit() {
            if (SalariesTrackedCnt > 0) {
                AvgProjection /= SalariesTrackedCnt;
                AvgPPG /= SalariesTrackedCnt;
            }
        }

        /**
         * Linear position of the player's value within the tracked range: with MinValue 2 and
         * MaxValue 6, a value of 5 gives (5-2)/(6-2) = 0.75. When every tracked value is equal the
         * denominator is zero and double arithmetic yields NaN or infinity.
         */
        public double getValuePercentile(SalaryInfo si) {
            double val = si.getValueOld(false);
            return (val - MinValue) / (MaxValue - MinValue);
        }

        /**
         * Linear salary position within the tracked range: with MinSalary 3000 and MaxSalary 9000,
         * a salary of 6000 gives 0.5.
         */
        public double getSalaryPercentile(SalaryInfo si) {
            int sal = si.getSalary();
            // A zero salary on a pool with no positive salaries returns the midpoint instead of
            // dividing zero by zero.
            if (sal == 0 && MaxSalary == 0)
                return 0.5;
            return (double)((double)sal - (double)MinSalary) / (double)((double)MaxSalary - (double)MinSalary);
        }
    }

    /**
     * Pairs a game id with one of its teams so teams can be ranked by implied score in
     * configureOptions.
     */
    public class GameAndTeamKey {
        public int GameId;
        public int TeamId;
    }

    private LineupErrorManager lineupErrorManager = new LineupErrorManager();
    /**
     * Final output list: filled and sorted by doInBackground, passed to the callback, and cleared
     * and set to null by clear(), after which the getters fall back to 0 or null.
     */
    private List<Lineup> mLineups = new ArrayList<>();
    private SportPeriod mSportPeriod = null;
    private LineupGenerateOptions mOptions;
    private SlateJson mSlate = null;
    /**
     * Only stored and returned here; no generation code reads it.
     */
    private int mLastSelectedIndex = 0;
    /**
     * Starts true on construction and is set false in onPostExecute.
     */
    private boolean mRunning = true;
    /**
     * clear() sets this flag; when generation is still in progress it is the only effect, and
     * onPostExecute performs the release once mGenerating is false.
     */
    private boolean mClearOnExit = false;
    private boolean mGenerating = false;
    private Lineup mUserBuiltLineup = null;

    private LineupGeneratedCallback mCallback;


    /**
     * Starts at the slate salary cap and may be lowered by the MaxSalaryUsage option; comparing it
     * with the slate cap tells the skip counters whether a user limit was in force.
     */
    private int mLineupBudget;
    private int mRequiredPosCnt = 0;
    private int mExemptPosCnt = 0;
    /**
     * Set to null at the end of a successful doInBackground, so the wrappers and their pools exist
     * only for one run.
     */
    private LineupPositionWrapper[] mRequiredPositions;
    /**
     * Weighted tally of the options that rejected players or lineups, filled through
     * addValueToSkipCounter and cleared at the start of doInBackground.
     */
    private HashMap<LineupGenerateOption.OptionValue, Integer> lineupGenSkipCounter = new HashMap<>();
    /**
     * The slate's full salary list from loadSalaryList; configureOptions re-sorts it twice, and
     * configureRequirements filters it into each slot's pool.
     */
    List<SalaryInfo> optimizerSalaryList;
    private LineupSet mBuilderSet = null;
    private boolean mIsTeamStacking = false;

    // WEB GENERATOR
    private boolean mUseWebOptimizer = false;
    /**
     * Each row is one lineup given as salary ids in slot order; generateWebLineups turns rows into
     * lineups.
     */
    private int[][] mWebLineups;
    private boolean mGenerateError = false;
    private boolean mUseAdjustments = true;

    public String getMostCommonReasonsForSkip(final boolean returnAsString) {
        return lineupErrorManager.getMostCommonReasonsForSkip(returnAsString);
    }

    public List<LineupGenerateOption.OptionValue> getOptionListOfReasons() {
        return lineupErrorManager.getOptionListOfReasons();
    }

    /**
     * Adds the option's weight once per call, so an option of weight 3 reported twice totals 6;
     * the None value is ignored.
     */
    private void addValueToSkipCounter(LineupGenerateOption.OptionValue rType) {
        if (rType != LineupGenerateOption.OptionValue.None) {
            if (this.lineupGenSkipCounter.containsKey(rType)) {
                this.lineupGenSkipCounter.put(rType, this.lineupGenSkipCounter.get(rType) + (rType.getWeight() * 1));
            } else {
                this.lineupGenSkipCounter.put(rType, rType.getWeight() * 1);
            }
        }
    }

    private LineupGenerator() {

    }

    public Lineup getLineupBuilder() {
        return mUserBuiltLineup;
    }

    public LineupSet getBuilderSet() {
        return mBuilderSet;
    }

    public LineupGenerateOptions getOptions() {
        return mOptions;
    }

    public void setCallback(LineupGeneratedCallback cb) {
        mCallback = cb;
    }

    /**
     * Works on options.createCopy() rather than the passed object, and caches the slate, its
     * salary cap as the starting budget and the user's partial lineup.
     */
    public LineupGenerator(SportPeriod period, LineupGenerateOptions options, Lineup lineupBuilder, LineupSet set) {
        mBuilderSet = set;
        mOptions = options.createCopy();
        mSportPeriod = period;
        mGenerating = true;
        mSlate = period.getSelectedSlate();
        mLineupBudget = mSlate.SalaryCap;
        mUserBuiltLineup = lineupBuilder;
        mUseAdjustments = true;
        Log.i("FSC", String.format("LineupGenerator: Begin %s", mSlate.mSlateName));

        // A lineup from another slate is only logged; construction continues with it.
        if (mUserBuiltLineup != null && mUserBuiltLineup.getSlateId() != mSlate.mId) {
            Log.e("FSC", "Lineup slate does not match generator slate!");
        }

        mOptions.ExemptPosition = period.getExemptPosition();

        SharedSportHelper.populateLineupGenerationOptions(mOptions);
        List<PositionRequirement> reqs = mSlate.LineupRequirements;
        mRequiredPositions = new LineupPositionWrapper[reqs.size()];
        for (int i = 0; i < mRequiredPositions.length; ++i) {
            mRequiredPositions[i] = new LineupPositionWrapper();
            mRequiredPositions[i].RequirementIndex = i;
            mRequiredPositions[i].Position = reqs.get(i).getPositions();
            mRequiredPositions[i].Requirement = reqs.get(i);
            mRequiredPositions[i].IsCaptainSlot = mRequiredPositions[i].Requirement.isCaptain();

            // The match is a substring test, so an exempt position "P" matches a requirement "SP"
            // because "SP".indexOf("P") is 1.
            if (mOptions.ExemptPosition != null &&
                    !mRequiredPositions[i].Requirement.isANYFlex() &&
                    mRequiredPositions[i].Position.indexOf(mOptions.ExemptPosition) >= 0) {
                ++mExemptPosCnt;
                mRequiredPositions[i].IsExemptPosition = true;
            }
        }
        // Slot count used throughout generation to decide whether a lineup is complete.
        mRequiredPosCnt = mRequiredPositions.length;

    }

    /**
     * Safe to call at any time: while generation is in progress it only records the request, since
     * the background thread still reads these fields.
     */
    public void clear() {
        mClearOnExit = true;
        if (mGenerating == false) {
            mCallback = null;
            mRequiredPositions = null;

            if (mLineups != null) {
                mLineups.clear();
                mLineups = null;
            }
            mSportPeriod = null;
            mSlate = null;
        }
    }
    public SportPeriod getPeriod() {
        return mSportPeriod;
    }
    public SlateJson getSlate() {
        return mSlate;
    }
    public LineupGenerationMethod getModel() {
        return mOptions.Method;
    }

    public int getLineupCount() {
        if (mLineups != null)
            return mLineups.size();
        return 0;
    }
    public Lineup getLineup(int index) {
        if (mLineups != null)
            return mLineups.get(index);
        return null;
    }
    public List<Lineup> getLineups() {
        return mLineups;
    }

    public void removeGeneratedLineup(Lineup lineup) {
        if (mLineups != null)
            mLineups.remove(lineup);
    }

    public void setLastSelectedIndex(int value) {
        mLastSelectedIndex = value;
    }
    public int getLastSelectedIndex() {
        return mLastSelectedIndex;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * The flags are cleared before the callback and before clear(), so a clear requested during
     * generation now releases state, and only after the callback has received mLineups.
     */
    @Override
    protected void onPostExecute(String result) {
        mRunning = false;
        mGenerating = false;
        issueLineupGeneratedEvent();
        if (mClearOnExit) {
            clear();
        }
    }

    public void shouldTeamStack(boolean value) {
        mIsTeamStacking = value;
    }
    public boolean isTeamStacking() { return mIsTeamStacking; }


    private Lineup createLineup() {
        return new Lineup(mSportPeriod, mSlate);
    }

    /**
     * Order matters: configureOptions sorts the list that loadSalaryList fills, and
     * configureRequirements filters players using the minimum projection, batting order limits and
     * position overrides that configureOptions sets. Call this before execute.
     */
    public void runGeneratorConfigs() {

        loadSalaryList();
        configureOptions();
        configureRequirements();

    }

    /**
     * Collects loved and hated players, per-position salary and projection ranges, and team
     * implied-score ranking, then copies selected option values into mOptions fields and derives
     * the exposure counts and per-team limits.
     */
    private void configureOptions() {
        SportType sport = mSportPeriod.getSport();

        LineupGenerateOption option = mOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
        // Ten lineups is the default target when no LineupCount option exists; doInBackground uses
        // the same default.
        int lineupTarget = 10;
        if (option != null) {
            lineupTarget = option.getSelectedValue();
        }

        mOptions.resetGenerator();
        // Sorted by love count, highest first, then up to ten players are kept whose love count is
        // above 1 and above their hate count: love 3 with hate 1 qualifies, love 2 with hate 2
        // does not.
        Collections.sort(optimizerSalaryList, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo emp1, SalaryInfo emp2) {
                return emp1.getLoveCount() > emp2.getLoveCount() ? -1 :
                        (emp2.getLoveCount() > emp1.getLoveCount() ? 1 : 0);
            }
        });
        for(int i = 0; i < optimizerSalaryList.size(); ++i) {
            if (mOptions.mMostLoved.size() >= 10)
                break;
            SalaryInfo si = optimizerSalaryList.get(i);
            if (si.getLoveCount() > 1 && si.getLoveCount() > si.getHateCount())
                mOptions.mMostLoved.add(si);
        }
        // Same selection by hate count: up to ten players hated more than once and more than they
        // are loved.
        Collections.sort(optimizerSalaryList, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo emp1, SalaryInfo emp2) {
                return emp1.getHateCount() > emp2.getHateCount() ? -1 :
                        (emp2.getHateCount() > emp1.getHateCount() ? 1 : 0);
            }
        });
        for(int i = 0; i < optimizerSalaryList.size(); ++i) {
            if (mOptions.mMostHated.size() >= 10)
                break;
            SalaryInfo si = optimizerSalaryList.get(i);
            if (si.getHateCount() > 1 && si.getHateCount() > si.getLoveCount())
                mOptions.mMostHated.add(si);
        }

        // Every position token of a multi-position player counts, so a "PG/SG" player at 7000 can
        // raise the maximum salary of both PG and SG; the minimums start at Integer.MAX_VALUE when
        // the map has no entry yet.
        for (int i = 0; i < optimizerSalaryList.size(); ++i) {
            SalaryInfo si = optimizerSalaryList.get(i);
            String positions = si.getLineupPosition();
            String[] posSplit = positions.split(fPositionSplitter);
            for(String posItem:posSplit) {
                Integer posSal = 0;
                Integer posSalMin = Integer.MAX_VALUE;
                double posProj = 0;
                if (mOptions.mMaxSalary.containsKey(posItem))
                    posSal = mOptions.mMaxSalary.get(posItem);
                if (mOptions.mMinSalary.containsKey(posItem))
                    posSalMin = mOptions.mMinSalary.get(posItem);
                if (mOptions.mMaxProj.containsKey(posItem))
                    posProj = mOptions.mMaxProj.get(posItem);

                posSal = Math.max(posSal, si.getSalary());
                posSalMin = Math.min(posSalMin, si.getSalary());
                posProj = Math.max(posProj, si.getProjected());

                mOptions.mMaxSalary.put(posItem, posSal);
                mOptions.mMinSalary.put(posItem, posSalMin);
                mOptions.mMaxProj.put(posItem, posProj);
            }

        }

        // For team sports, every included team of every slate game is collected, then ordered by
        // its implied score, highest first.
        if (mSportPeriod.getSportDescription().getHasTeams() == true) {
            mOptions.mSortedTeamImpliedPoints = new ArrayList<>();
            for (GameInfo gi : mSportPeriod.getGameInfoListForSlate(mSlate)) {
                if (gi.getAwayTeamIncluded(false)) {
                    GameAndTeamKey gk = new GameAndTeamKey();
                    gk.GameId = gi.getGameId();
                    gk.TeamId = gi.getAwayTeamId();
                    mOptions.mSortedTeamImpliedPoints.add(gk);
                }
                if (gi.getHomeTeamIncluded(false)) {
                    GameAndTeamKey gk = new GameAndTeamKey();
                    gk.GameId = gi.getGameId();
                    gk.TeamId = gi.getHomeTeamId();
                    mOptions.mSortedTeamImpliedPoints.add(gk);
                }
            }
            Collections.sort(mOptions.mSortedTeamImpliedPoints, new Comparator<GameAndTeamKey>() {
                @Override
                public int compare(GameAndTeamKey item1, GameAndTeamKey item2) {
                    GameInfo gi = mSportPeriod.getGameInfoByGameId(item1.GameId);
                    GameInfo gi2 = mSportPeriod.getGameInfoByGameId(item2.GameId);

                    double implied1 = 0, implied2 = 0;
                    // A game id that cannot be resolved counts as an implied score of 0, so that
                    // team sorts after any team with a positive score.
                    if (gi != null) {
                        implied1 = gi.getImpliedScore(sport, item1.TeamId);
                    }
                    if (gi2 != null) {
                        implied2 = gi2.getImpliedScore(sport, item2.TeamId);
                    }

                    Double ptsPrice1 = implied1;
                    Double ptsPrice2 = implied2;
                    return ptsPrice1 > ptsPrice2 ? -1 : ptsPrice2 > ptsPrice1 ? 1 : 0;
                }
            });
        }

        // The site-specific team limit is the baseline; a MaxPlayersPerTeam option in the loop
        // below replaces it.
        mOptions.MaxPlayersPerTeam = mOptions.MaxPlayersPerTeamSiteSpecific;
        mOptions.NhlStackMode = mOptions.Method == LineupGenerationMethod.NHLLineStack;
        List<LineupGenerateOption> currentOptions = mOptions.getOptions();
        // Each selected option value is copied into the matching mOptions field; option types with
        // no case here leave the fields untouched.
        for (LineupGenerateOption opt : currentOptions) {
            switch (opt.getOption()) {
                case MaxSalaryUsage:
                    mLineupBudget = opt.getSelectedValue();
                    break;
                case MinSalaryUsage:
                    mOptions.mMinimumSalaryUsage = opt.getSelectedValue();
                    break;
                case VarianceLevel:
                    mOptions.VarianceLevel = opt.getSelectedValue();
                    break;
                case MinProjection:
                    mOptions.mMinProjection = opt.getSelectedValue();
                    break;
                case Exposure:
                    mOptions.ExposureMax = opt.getSelectedValue();
                    break;
                case Exposure_PtsSlot:
                    mOptions.ExposureMaxPtsMultSlot = opt.getSelectedValue();
                    break;
                case MLB_PitcherExposure:
                    mOptions.ExposureMaxPitchers = opt.getSelectedValue();
                    break;
                case TreatLovedPlayersWithExposure:
                    mOptions.TreatLovedPlayersWithExposure = opt.getSelectedValue() > 0;
                    break;
                case DontUsePlayersOnOppositeTeam:
                    mOptions.DontUsePlayersOnOppositeTeam = opt.getSelectedValue() > 0;
                    break;
                case MaxPlayersPerTeam:
                    mOptions.MaxPlayersPerTeam = opt.getSelectedValue();
                    break;
                case CaptainPosition:
                    mOptions.mCptnOverride = opt.getSelectedString();
                    // An empty override string becomes null, which configureRequirements reads as
                    // no override; the flex and super-flex cases follow the same rule.
                    if (mOptions.mCptnOverride != null && mOptions.mCptnOverride.length() <= 0) {
                        mOptions.mCptnOverride = null;
                    }
                    break;
                case FlexPosition:
                    mOptions.mFlexOverride = opt.getSelectedString();
                    if (mOptions.mFlexOverride != null && mOptions.mFlexOverride.length() <= 0) {
                        mOptions.mFlexOverride = null;
                    }
                    break;
                case SuperFlexPosition:
                    mOptions.mSuperFlexOverride = opt.getSelectedString();
                    if (mOptions.mSuperFlexOverride != null && mOptions.mSuperFlexOverride.length() <= 0) {
                        mOptions.mSuperFlexOverride = null;
                    }
                    break;
                case MLB_LineupPositionMin:
                    mOptions.MLBLineupPosMin = opt.getSelectedValue();
                    break;
                case MLB_LineupPositionMax:
                    mOptions.MLBLineupPosMax = opt.getSelectedValue();
                    break;
                case NHL_MaxLineOffense:
                    mOptions.NHLLineMax = opt.getSelectedValue();
                    break;
                case MLB_OpposingPitchers:
                    mOptions.MLBExcludeOpposingPitchers = opt.getSelectedValue() > 0;
                    break;
                case SafeMatchup:
                    mOptions.SafeMatchupMode = opt.getSelectedValue() > 0;
                    break;
                case ConsensusProjection:
                    mOptions.mConsensusProjection = opt.getSelectedValue() > 0;
                    break;
                case LikedProjectionBoost:
                    mOptions.mLikedProjectionBoost = opt.getSelectedValue();
                    break;
                case LikedPlayerPool:
                    mOptions.mUseLikedPlayerPool = opt.getSelectedValue() > 0;
                    break;
                case UniquePlayers:
                    mOptions.mUniquePlayers = opt.getSelectedValue();
                    break;

            }

        }

        // Tiered slates drop the minimum salary usage, so no lineup is rejected for spending too
        // little.
        if (mSlate.getIsTieredMode()) {
            mOptions.mMinimumSalaryUsage = 0;
        }

        // Percent exposure turned into a lineup count, truncated: 30% of 20 lineups gives 6, and
        // 30% of 2 gives 0.6, which truncates to 0 and is then raised to 1.
        mOptions.mMaxLineupsExposureCnt = (int)(((double)mOptions.ExposureMax / 100.0) *
                (double)lineupTarget);
        if (mOptions.mMaxLineupsExposureCnt < 1)
            mOptions.mMaxLineupsExposureCnt = 1;
        // A copy of the computed limit, because the team stack generator raises
        // mMaxLineupsExposureCnt while struggling and restores it from this value.
        mOptions.mMaxLineupsExposureCntFinal = mOptions.mMaxLineupsExposureCnt;

        mOptions.mMaxLineupExposureCntPitchers = (int)(((double)mOptions.ExposureMaxPitchers / 100.0) *
                (double)lineupTarget);
        if (mOptions.mMaxLineupExposureCntPitchers < 1)
            mOptions.mMaxLineupExposureCntPitchers = 1;

        // Exposure count for players in point-multiplied slots, checked in the swap pass in
        // doInBackground; it is also floored at 1.
        mOptions.mMaxLineupsExposureMultCnt = (int)(((double)lineupTarget *
                ((double)mOptions.ExposureMaxPtsMultSlot / 100.0)));

        if (mOptions.mMaxLineupsExposureMultCnt < 1)
            mOptions.mMaxLineupsExposureMultCnt = 1;

        // Raises the per-team limit until all teams together can fill every slot: a one-game slate
        // gives two teams, so with 9 slots a limit of 4 (8 players) becomes 5.
        if (mSportPeriod.getSportDescription().getHasTeams()) {
            int neededPlayerCnt = mRequiredPosCnt;
            int neededTeamStack = mSlate.mGamesCount * 2;
            while (true) {
                if (mOptions.MaxPlayersPerTeam * neededTeamStack < neededPlayerCnt) {
                    ++mOptions.MaxPlayersPerTeam;
                    Log.i("FSC", "Increasing MaxPlayersPerTeam, Slate is not large enough to allow for it.");
                }
                else
                    break;
            }
            // Safe matchup mode is turned off on slates of two games or fewer.
            if (mSlate.mGamesCount <= 2 &&
                    mOptions.SafeMatchupMode) {
                mOptions.SafeMatchupMode = false;
                Log.i("FSC", "Disabling Safe Matchup Mode, Slate is not large enough to allow for it.");

            }
        }

        // Slate restrictions apply only when the slate defines requirements; the slate's per-team
        // maximum can lower the limit raised above.
        if (mSlate.LineupRequirements != null &&
                mSlate.LineupRequirements.size() > 0) {
            if (mSlate.Restriction_MinGames > 0)
                mOptions.DiffGamesRequired = mSlate.Restriction_MinGames;
            if (mSlate.Restriction_MinTeams > 0)
                mOptions.DiffTeamsRequired = mSlate.Restriction_MinTeams;

            if (mSlate.Restriction_MaxPlayersPerTeam > 0) {
                if (mOptions.MaxPlayersPerTeam > mSlate.Restriction_MaxPlayersPerTeam) {
                    mOptions.MaxPlayersPerTeam = mSlate.Restriction_MaxPlayersPerTeam;
                }
            }
        }


    }

    /**
     * Builds every slot's pool: filters the salary list by position, projection, batting order and
     * inclusion, records statistics, computes each player's lineup projection against those
     * statistics, drops non-positive ones and sorts by that projection.
     */
    private void configureRequirements() {

        int posCnt = mRequiredPositions.length;
        SportType sport = mSportPeriod.getSport();

        List<PositionEligibilityWrapper> recycledWrappers = new ArrayList<>();
        for (int i = 0; i < posCnt; ++i) {
            for(PositionEligibilityWrapper wrapper:recycledWrappers) {
                if (wrapper.Positions.equals(mRequiredPositions[i].Position) &&
                        wrapper.SalaryMultipler == mRequiredPositions[i].Requirement.SalMult) {
                    mRequiredPositions[i].Eligibility = wrapper;
                }
            }
            mRequiredPositions[i].Eligibility = new PositionEligibilityWrapper();
            mRequiredPositions[i].Eligibility.Positions = mRequiredPositions[i].Position;
            mRequiredPositions[i].Eligibility.SalaryMultipler = mRequiredPositions[i].Requirement.SalMult;
            recycledWrappers.add(mRequiredPositions[i].Eligibility);
            // Players accepted for this slot; it later becomes the slot's SalaryList.
            List<SalaryInfo> list = new ArrayList<>();
            String[] reqPositions = mRequiredPositions[i].Position.split(fPositionSplitter);
            // Decided from the requirement's own position string before any override replaces
            // reqPositions, so "WR/RB/TE" counts as flex.
            mRequiredPositions[i].Eligibility.IsFlexPosition = reqPositions.length > 1;
            // A user override replaces the positions matched for captain, super-flex or flex slots
            // and is stored on the requirement; doInBackground clears it after the run.
            if (mRequiredPositions[i].Requirement.isCaptain()) {
                if (mOptions.mCptnOverride != null) {
                    reqPositions = mOptions.mCptnOverride.split(fPositionSplitter);
                    mRequiredPositions[i].Requirement.mOverridePositionList = reqPositions;
                }
            } else if (mRequiredPositions[i].Requirement.isSuperFlex()) {
                if (mOptions.mSuperFlexOverride != null) {
                    reqPositions = mOptions.mSuperFlexOverride.split(fPositionSplitter);
                    mRequiredPositions[i].Requirement.mOverridePositionList = reqPositions;
                }
            } else if (mRequiredPositions[i].Requirement.isFlex()) {
                if (mOptions.mFlexOverride != null) {
                    reqPositions = mOptions.mFlexOverride.split(fPositionSplitter);
                    mRequiredPositions[i].Requirement.mOverridePositionList = reqPositions;
                }
            }
            for(int p = 0; p < optimizerSalaryList.size(); ++p) {

                SalaryInfo si = optimizerSalaryList.get(p);

                // With adjustments the adjusted projection is used, otherwise the raw one.
                double proj = mUseAdjustments ? si.getProjected() : si.getRawProjected();

                // Hated players are always dropped, and players projected under 0.5 are dropped
                // unless loved; without adjustments only the 0.5 floor applies.
                if(mUseAdjustments) {
                    if (si.getPlayerHate()) {
                        this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PlayerHate);
                        continue;
                    }
                    if (proj < 0.5f && !si.getPlayerLove()) {
                        continue;
                    }
                }
                else if (proj < 0.5f) {
                    continue;
                }

                String positionSplit = si.getLineupPosition();
                String[] splits = positionSplit.split(fPositionSplitter);
                if (UtilityHelper.DoesPositionMatch(splits, reqPositions) == true) {

                    // Batting order limits apply only to baseball hitters who are not loved.
                    if (sport == SportType.Baseball &&
                            si.isMLBPitcher() == false &&
                            si.getPlayerLove() == false) {
                        si.populateLineupNumber();
                        int ln = si.getLineupNumber();
                        // A locked projection with lineup number 0 skips the check; otherwise a
                        // number outside the range is rejected, so with min 1 and max 5 a hitter
                        // batting seventh is dropped.
                        if (!si.isProjLocked() ||
                                ln != 0) {
                            boolean skipPlayers = false;
                            boolean lineupPositionMinFail = ln < mOptions.MLBLineupPosMin;
                            boolean lineupPositionMaxFail = ln > mOptions.MLBLineupPosMax;
                            if (lineupPositionMinFail) {
                                addValueToSkipCounter(LineupGenerateOption.OptionValue.MLB_LineupPositionMin);
                                this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MLB_LineupPositionMin);
                                skipPlayers = true;
                            }
                            if (lineupPositionMaxFail) {
                                addValueToSkipCounter(LineupGenerateOption.OptionValue.MLB_LineupPositionMax);
                                this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MLB_LineupPositionMax);
                                skipPlayers = true;
                            }
                            if (skipPlayers)
                                continue;
                        }
                    }

                    // Players below the minimum projection are dropped, but only those projected
                    // at 1 or more are tallied as skip reasons.
                    if (proj < mOptions.mMinProjection) {
                        if (proj >= 1) {
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.MinProjection);
                            this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MinProjection);
                        }
                        continue;
                    }

                    // Players whose team or game is excluded are dropped and tallied.
                    if (!si.getIsIncluded(false)) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.HeaderGeneral);
                        this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.ExcludedTeam);
                        continue;
                    }

                    // Accepted players feed the slot's statistics with the slot's salary
                    // multiplier; those statistics must be complete before populateLineupProjected
                    // runs below.
                    list.add(si);
                    mRequiredPositions[i].Eligibility.TrackSalary(si, mRequiredPositions[i].Requirement.getSalaryMultiplier());
                }

            }
            // Statistics are finalized before any lineup projection is computed, since
            // populateLineupProjected receives this eligibility wrapper.
            mRequiredPositions[i].Eligibility.EndInit();
            List<SalaryInfo> excludeSi = new ArrayList<>();
            for (int p = 0; p < list.size(); ++p) {
                SalaryInfo si = list.get(p);
                // Players whose lineup projection comes out at 0 or below are gathered for
                // removal; each kept player adds one to the pool-size tally.
                si.populateLineupProjected(mOptions, mRequiredPositions[i].Eligibility, mUseAdjustments);
                if (si.getLineupProjected() <= 0)
                    excludeSi.add(si);
                else {
                    this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PlayerPoolSize);
                }
            }
            // Removal happens after the loop so the indexed walk over the list is not disturbed.
            for(int p = 0; p < excludeSi.size(); ++p) {
                list.remove(excludeSi.get(p));
            }

            // Sorted by lineup projection, highest first, because the comparator reads emp2 before
            // emp1.
            Collections.sort(list, new Comparator<SalaryInfo>() {
                @Override
                public int compare(SalaryInfo emp1, SalaryInfo emp2) {

                    Double projValue1 = emp2.getLineupProjected();
                    Double projValue2 = emp1.getLineupProjected();
                    return projValue1.compareTo(projValue2);
                }
            });

            // Hands the sorted list to the wrapper, which also builds the value-ordered array and
            // the id lookup.
            mRequiredPositions[i].Eligibility.setSalaryList(list);

        }
    }

    /**
     * Public because runGeneratorConfigs relies on it and it can be re-run to refresh the list
     * before configuration.
     */
    public void loadSalaryList() {

        optimizerSalaryList = mSportPeriod.getSalaryListForSlate(mSlate, true);

    }

    public void setIsRunning() {
        mRunning = true;
    }

    /**
     * Runs on the background thread: clears tallies, runs one generator, copies non-null lineups
     * into mLineups, runs the multiplier swap pass, sorts and names lineups, then builds and saves
     * the lineup set and drops the per-slot pools.
     */
    @Override
    protected String doInBackground(String... params) {
        mGenerating = true;
        mRunning = true;
        // Skip and error tallies restart for every run, so the reasons reported afterwards
        // describe this run only.
        lineupGenSkipCounter.clear();
        lineupErrorManager.clearErrors();
        try {
            SortByProjection spc = new SortByProjection();
            int lineupBudget = mLineupBudget;
            LineupGenerateOption option = mOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
            int lineupTarget = 10;
            if (option != null) {
                lineupTarget = option.getSelectedValue();
            }

            // One slot per target lineup; the random and high projection generators fill this
            // array in place, while the web and team stack paths replace it with their own list.
            Lineup[] lineups = new Lineup[lineupTarget];

            Random random = new Random();


            int reqCount = mRequiredPositions.length;
            Lineup workingLineup = createLineup();
            int[] positionalOrder = new int[reqCount];

            // Identity order 0..n-1; generators shuffle it in place per attempt so slots are
            // filled in varying order.
            for (int index = 0; index < positionalOrder.length; ++index)
                positionalOrder[index] = index;

            // Football tournament mode does its own quarterback and receiver pre-fill, so team
            // stacking is switched off for it.
            if (mOptions.Method == LineupGenerationMethod.NFLTournamentMode) {
                mIsTeamStacking = false;
            }
            boolean sortProjections = true;
            if (mUseWebOptimizer) {
                sortProjections = true;
                // Without web results the array stays all null, mLineups ends empty, and the run
                // is flagged as an error.
                if (mWebLineups != null) {
                    List<Lineup> outList = generateWebLineups();
                    lineups = new Lineup[outList.size()];
                    outList.toArray(lineups);
                }
            } else if (mOptions.Method == LineupGenerationMethod.QuickPickRandom) {
                sortProjections = false;
                generateRandomlyProjectedLineups(workingLineup, lineups, reqCount,
                        lineupBudget, positionalOrder, random);
            } else {
                if (mIsTeamStacking) {
                    List<Lineup> outList = generateTeamStackLineups4(workingLineup,
                            lineupTarget, positionalOrder, random);
                    lineups = new Lineup[outList.size()];
                    outList.toArray(lineups);
                } else {
                    generateHighProjectionLineups(workingLineup, lineups, positionalOrder, random, 900000);
                }
            }
            // Null entries are skipped when fewer lineups than the target were produced.
            for (int i = 0; i < lineups.length; ++i) {
                if (lineups[i] != null) {
                    mLineups.add(lineups[i]);

                    if (lineups[i] != null) {
                        lineups[i].clearLastRemovedPlayer();
                    }
                }
            }

            if (sortProjections) {
                Collections.sort(mLineups, spc);
            }

            // The slot requirements are passed to duplicate checks only when some slot multiplies
            // points; otherwise null is passed.
            List<PositionRequirement> requirements = new ArrayList<>();
            boolean hasMulitipliedRequirement = false;
            for (int i = 0; i < mRequiredPositions.length; ++i) {
                LineupPositionWrapper lw = mRequiredPositions[i];
                if (lw.Requirement.PointMultiplier > 1) {
                    hasMulitipliedRequirement = true;
                }
                requirements.add(lw.Requirement);
            }
            if (hasMulitipliedRequirement == false) {
                requirements = null;
            }

            // OPTIMIZE LINEUPS
            for (Lineup lineup : mLineups) {
                // For every slot with a points multiplier above 1, later slots with the same
                // salary multiplier and a smaller points multiplier are searched for a
                // higher-projected player; the best one found swaps in. Example: a 1.5x slot
                // holding a 20-point player and a flex slot holding 25 points trade players.
                SalaryInfo[] list = lineup.getList();
                for (int p = 0; p < list.length; ++p) {
                    SalaryInfo si = list[p];
                    PositionRequirement pReq = mRequiredPositions[p].Requirement;
                    if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(p))
                        continue;

                    // Slots the user filled, and slots without a multiplier above 1, keep their
                    // player.
                    double pointsMult = pReq.getPointsMultiplier();
                    if (pointsMult <= 1)
                        continue;

                    double defaultSalMult = pReq.getSalaryMultiplier();
                    SalaryInfo best = null;
                    int swapIndex = -1;

                    for (int i = p + 1; i < list.length; ++i) {
                        if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(i))
                            continue;

                        PositionRequirement pReq2 = mRequiredPositions[i].Requirement;
                        SalaryInfo si2 = list[i];
                        double pointsMult2 = pReq2.getPointsMultiplier();
                        double salMult2 = pReq2.getSalaryMultiplier();

                        // A candidate must beat both the current player and the best found so far,
                        // and each player must be in the other slot's pool.
                        if (defaultSalMult == salMult2 &&
                                pointsMult > pointsMult2 &&
                                si2.getLineupProjected() > si.getLineupProjected() &&
                                (best == null || si2.getLineupProjected() > best.getLineupProjected()) &&
                                mRequiredPositions[i].Eligibility.isPlayerEligible(si) == true &&
                                mRequiredPositions[p].Eligibility.isPlayerEligible(si2) == true) {
                            // Players already at the multiplied-slot exposure count are not moved
                            // into a multiplied slot.
                            Integer count = mOptions.mExposureMapMult.get(si2.getPlayerId());
                            if (count != null &&
                                    count >= mOptions.mMaxLineupsExposureMultCnt) {
                                continue;
                            }

                            // Check to make sure this lineup isn't a duplicate; an invalid swap is rejected as well.
                            list[p] = si2;
                            list[i] = si;

                            // The swap is written directly into the lineup's array for the checks
                            // and undone right after; isDuplicate starts true, so a swap that
                            // fails either validity check is rejected.
                            boolean isDuplicate = true;
                            if (lineup.isValidOption(si2, mOptions, mRequiredPositions[p]) == true &&
                                    lineup.isValidOption(si, mOptions, mRequiredPositions[i]) == true) {
                                isDuplicate = false;
                                for (int l = 0; l < mLineups.size() - 1; ++l) {
                                    Lineup lineup2 = mLineups.get(l);
                                    if (lineup2 == lineup)
                                        continue;
                                    isDuplicate = lineup.isLineupIdentical(lineup2, requirements);
                                    if (isDuplicate)
                                        break;
                                }
                            }

                            // The array is restored before the real move, so the lineup changes
                            // only through removePlayer and AddPlayer below.
                            list[p] = si;
                            list[i] = si2;

                            if (isDuplicate == false) {
                                best = si2;
                                swapIndex = i;
                            }
                        }
                    }
                    // Both slots are emptied before either is refilled, so each AddPlayer lands in
                    // a free slot.
                    if (best != null) {
                        lineup.removePlayer(p, mOptions, false);
                        lineup.removePlayer(swapIndex, mOptions, false);
                        lineup.AddPlayer(best, p, mOptions, false);
                        lineup.AddPlayer(si, swapIndex, mOptions, false);
                    }
                }
            }
            Date currentDate = new Date();

            // Re-sorted by full projection because the swaps changed lineup totals.
            if (sortProjections) {
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup obj1, Lineup obj2) {

                        double val1 = obj1.getProjection();
                        double val2 = obj2.getProjection();
                        return Double.compare(val2, val1);
                    }
                });
            }
            // Every lineup gets the same creation time and a 1-based name from the method's short
            // description, such as "<description> 1".
            for (int i = 0; i < mLineups.size(); ++i) {
                Lineup lineup = mLineups.get(i);
                lineup.setCreatedDate(currentDate);
                lineup.setName(String.format("%s %d", mOptions.Method.GetShortDescription(), i + 1));
            }

            // With no lineups the run is flagged as failed, and the user's lineup, if any, becomes
            // the only result.
            if (mLineups.size() == 0) {
                // generate error
                mGenerateError = true;
                if (mUserBuiltLineup != null) {
                    mLineups.add(mUserBuiltLineup);
                }
            }


            // A supplied builder set is reused and receives the lineups; otherwise a new set is
            // created for the period and slate.
            if (mBuilderSet == null) {
                mGeneratedLineupSet = new LineupSet(mSportPeriod, getSlate());
            }
            else {
                mGeneratedLineupSet = mBuilderSet;
            }
            mGeneratedLineupSet.mIsGenerating = false;
            mGeneratedLineupSet.mExpanded = true;
            mGeneratedLineupSet.setLineupSetChanged(true);
            mGeneratedLineupSet.setLineups(mLineups, getPeriod(), getSlate(), getModel());
            if (mIsTeamStacking) {
                mGeneratedLineupSet.mLineupSetEntity.SetName = "Optimized Set + Team Stack";
            }
            else {
                mGeneratedLineupSet.mLineupSetEntity.SetName = "Optimized Set";
            }
            mGeneratedLineupSet.mLineupSetEntity.generateRandomLocalId();
            // A copy of the user's lineup is also added when the preference asks for it.
            if (mUserBuiltLineup != null &&
                    PrefSingleton.getInstance().getKeepLineupBuilderCopy()) {
                mGeneratedLineupSet.addLineup(mUserBuiltLineup);
            }
            mGeneratedLineupSet.save(false);

            // Pools, overrides and the wrapper array are released after saving; AsyncTask runs a
            // task once, so they are not needed again.
            for (LineupPositionWrapper wrapper : mRequiredPositions) {
                wrapper.Eligibility.SalaryList = null;
                wrapper.Requirement.mOverridePositionList = null;
            }
            mRequiredPositions = null;
        }
        catch (Exception ex) {
            // Any exception is reported and swallowed; onPostExecute still runs with whatever
            // mLineups holds.
            UtilityHelper.report(ex);
        }

        Log.d("LineupGenerator Feedback", "BEGINNING");
        this.lineupErrorManager.showLogs();
        Log.d("LineupGenerator Feedback", "END");

        return null;
    }

    /**
     * Call with setIsWebOptimizer(true) before execute; doInBackground only reads these results on
     * the web path.
     */
    public void setWebResults(int[][] results) {
        mWebLineups = results;
    }
    public void setIsWebOptimizer(boolean value) {
        mUseWebOptimizer = value;
    }

    /**
     * The set built and saved by doInBackground, passed to the callback.
     */
    private LineupSet mGeneratedLineupSet = null;

    /**
     * Only read here; no shown code assigns it, so it stays null.
     */
    private String mGenerateErrorStr = null;
    public String getGenerateErrorString() {
        return mGenerateErrorStr;
    }
    public boolean getWasGenerateSuccess() {
        return !mGenerateError;
    }

    private void bruteForceOptimalLineup(Map<String, List<SalaryInfo>> playerDict) {
        int[] indexes = new int[playerDict.size()];

        // convert to array.
        SalaryInfo[][] playerList = new SalaryInfo[playerDict.size()][];
        int c = 0;
        for(String key:playerDict.keySet()) {
            List<SalaryInfo> list = playerDict.get(key);
            indexes[c] = 0;
            playerList[c] = new SalaryInfo[list.size()];
            list.toArray(playerList[c]);

            c++;

        }
    }

    /**
     * Builds lineups by salary targeting: each attempt shuffles slot order, gives each slot a
     * random salary target within a share of the budget, and picks the player nearest that target
     * from a projection floor. Complete lineups with little budget left are kept if unique.
     */
    private void generateRandomlyProjectedLineups(Lineup workingLineup,
                                                  Lineup[] lineups,
                                                  int reqCount,
                                                  int lineupBudget,
                                                  int[] positionalOrder,
                                                  Random random) {
        // Allowed leftover budget as a fraction of the total, relaxed after many misses.
        double threshold = 0;
        // Per position string: cheapest salary, highest salary, and half the pool's average lineup
        // projection, used as the projection floor for closest-salary picks.
        HashMap<String, Integer> minSalaries = new HashMap<>();
        HashMap<String, Integer> maxSalaries = new HashMap<>();
        HashMap<String, Double> maxProjections = new HashMap<>();
        int positionalMaxSalary = 0;

        List<PositionRequirement> requirements = new ArrayList<>();

        for (LineupPositionWrapper wrapper : mRequiredPositions) {
            int minSalary = 100000;
            int maxSalary = 0;
            double projTotal = 0.0;
            int entries = 0;
            for (SalaryInfo si : wrapper.Eligibility.SalaryList) {
                minSalary = Math.min(si.getSalary(), minSalary);
                maxSalary = Math.max(si.getSalary(), maxSalary);
                positionalMaxSalary = Math.max(positionalMaxSalary, si.getSalary());
                projTotal += si.getLineupProjected();
                entries++;
            }

            // Keyed by position string, so requirements with the same string share one entry and
            // the last one processed wins.
            minSalaries.put(wrapper.Position, minSalary);
            maxSalaries.put(wrapper.Position, maxSalary);
            maxProjections.put(wrapper.Position, (projTotal / (double) entries) * 0.50);
            requirements.add(wrapper.Requirement);
        }
        // conseqFails counts misses since the last acceptable lineup, validIndex counts complete
        // valid lineups, and finishedAttempts counts lineups stored.
        int conseqFails = 0;
        int iterations = 0;
        int validIndex = 0;
        int finishedAttempts = 0;
        // At most 100000 attempts; the loop ends early by setting t to the limit once every target
        // slot is filled.
        for (int t = 0; t < 100000; ++t) {
            int budget;

            // Each attempt starts from an empty lineup or a copy of the user's lineup, with the
            // budget reduced by that copy's cost.
            workingLineup.reset();
            if (mUserBuiltLineup != null) {
                workingLineup.duplicateLineup(mUserBuiltLineup, mOptions);
                budget = lineupBudget - workingLineup.getCost();
            } else {
                budget = lineupBudget;
            }

            shuffleArray(positionalOrder, random);

            // Slots the user already filled are skipped, so they keep the copied player.
            for (int z = 0; z < reqCount; ++z) {
                int i = positionalOrder[z];
                if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(i))
                    continue;

                LineupPositionWrapper wrapper = mRequiredPositions[i];
                // An even share of the whole budget across the slots left in this order: a 50000
                // budget with 5 slots remaining gives 10000.
                int remainingPositions = reqCount - z;
                int maxAlloc = lineupBudget / remainingPositions;

                Integer smMin = minSalaries.get(wrapper.Position);
                Integer smMax = maxSalaries.get(wrapper.Position);
                Double sProj = maxProjections.get(wrapper.Position);

                SalaryInfo selectedSi = null;
                // A slot whose cheapest player is above the remaining budget stays empty, and the
                // attempt then fails the player-count check.
                if (budget >= smMin) {
                    int finalMax = budget;
                    // The last slot in the order targets the whole remaining budget; earlier slots
                    // draw a target below the capped maximum.
                    if (z < reqCount - 1) {
                        if (smMax > maxAlloc) {
                            smMax = maxAlloc;
                        }
                        if (smMax > budget) {
                            smMax = budget;
                        }
                        // A collapsed range is widened to one value: with min and max both 5000,
                        // min becomes 4999 and the draw below always yields 4999.
                        if (smMin >= smMax)
                            smMin = smMax - 1;

                        // nextInt(max - min) + min gives a target from min up to max - 1: for 3000
                        // and 8000 that is 3000 to 7999.
                        finalMax = random.nextInt(smMax - smMin) + smMin;
                    }

                    if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(i)) {
                        selectedSi = mUserBuiltLineup.getSalaryAtIndex(i);
                    } else {
                        // With a zero salary ceiling, salary targeting has nothing to aim at, so
                        // any valid player is taken.
                        if (smMax == 0) {
                            selectedSi = findCompletelyRandomSalary(workingLineup, wrapper, random);
                        } else {

                            // When nobody fits the target and projection floor, any valid
                            // affordable player is taken instead.
                            selectedSi = findPlayerClosestToSalary(workingLineup, sProj, wrapper, finalMax, random);
                            if (selectedSi == null) {
                                selectedSi = findCompletelyRandomSalary(workingLineup, wrapper, random);
                            }
                        }
                    }
                    // An unfilled slot ends this attempt's filling; the lineup is then rejected as
                    // incomplete.
                    if (selectedSi == null) {
                        break;
                    }

                    workingLineup.AddPlayer(selectedSi, i, mOptions, false);
                    budget -= selectedSi.getSalary();
                }
            }

            // Verification errors are recorded only when the user supplied players, so failures
            // tied to their choices are reported.
            boolean trackErrors = mUserBuiltLineup != null && mUserBuiltLineup.getPlayerCount() > 0;
            String verifyError = workingLineup.verifyLineup(trackErrors ? this.lineupErrorManager : null);
            // Accepted only when verification passes, every slot is filled, spending stays within
            // the budget and meets the minimum salary usage.
            if (verifyError == null &&
                    workingLineup.getPlayerCount() == reqCount &&
                    budget >= 0 &&
                    workingLineup.getCost() >= mOptions.mMinimumSalaryUsage) {
                ++validIndex;
                // Budget left must be at most threshold times the budget: at threshold 0 only
                // lineups spending the whole budget pass; at 0.02 with a 50000 budget, up to 1000
                // may remain. Slates with no salaries skip this test.
                if (positionalMaxSalary == 0 || budget <= lineupBudget * threshold) {
                    // Only the first empty slot is used; once the array is full nothing more is
                    // stored.
                    int insertIndex = -1;
                    for (int i = 0; i < lineups.length; ++i) {
                        if (lineups[i] == null) {
                            insertIndex = i;
                            break;
                        }
                    }

                    boolean isUnique = true;
                    for (int i = 0; i < lineups.length; ++i) {
                        if (lineups[i] != null && lineups[i].isLineupIdentical(workingLineup, requirements)) {
                            isUnique = false;
                            break;
                        }
                    }

                    // A lineup already in the array, by isLineupIdentical, is discarded.
                    if (isUnique && insertIndex >= 0) {
                        Lineup temp = lineups[insertIndex];
                        lineups[insertIndex] = workingLineup;

                        // The stored lineup object now belongs to the array, so a new working
                        // lineup is created; reaching the target count ends the loop.
                        workingLineup = temp != null ? temp : createLineup();
                        finishedAttempts++;
                        if (finishedAttempts == lineups.length) {
                            t = 100000;
                        }
                    }
                    // A valid lineup resets the miss count to -5000, so 15001 further misses are
                    // needed before the threshold is raised.
                    conseqFails = -5000;
                } else {
                    // After more than 10000 consecutive misses the allowed leftover grows by 2% of
                    // the budget and counting restarts.
                    if (conseqFails > 10000) {
                        threshold += 0.02;
                        conseqFails = 0;
                    } else {
                        ++conseqFails;
                    }
                }
            }

            ++iterations;
        }

        Log.i("FSC", String.format("GENERATED %d lineups, %d valid, RANDOM lineups.", iterations, validIndex));
    }


    private SalaryInfo getLowestSalaryEligible(LineupPositionWrapper lpw, Lineup lineup, int salCap, boolean isReplacement) {
        _popSalaryRemains = mLineupBudget - lineup.getCost() - salCap;
        _popList = lpw.Eligibility.SalaryList;
        _popListLength = _popList.length;
        _popStartIndex = 0;
        _popTotalAttempts = 0;

        for (_popIndex = 0; _popIndex < _popListLength; ++_popIndex) {
            _popSi = _popList[_popIndex];
            _popLookupSal = _popSi.getSalary();
            if (_popLookupSal <= lpw.Eligibility.MinSalary &&
                    (_popLookupSal * _salaryMult) <= _popSalaryRemains) {
                if (lineup.isValidOption(_popSi, mOptions, lpw, null, isReplacement) == true) {
                    return _popSi;
                }
                addValueToSkipCounter(lineup.getLastReasonOption());
            }
        }
        return null;
    }
    /**
     * Scratch state for populateEligiblePlayers kept in fields rather than locals; every call
     * overwrites it, so calls must not overlap or run on several threads.
     */
    private SalaryInfo _popSi;
    private int _popLookupSal;
    private double _salaryMult;
    private int _popSalaryRemains;

    private SalaryInfo[] _popList;
    private int _popStartIndex;
    private int _popListLength;
    private int _popTotalAttempts;
    private int _popIndex;
    private int _popAttempt;
    /**
     * Returns the first player, scanning the chosen order from a start index, who fits the budget
     * left after reserving salCap for unfilled slots and passes isValidOption. fillPass 0 scans
     * value order from a random start, 1 mixes orders from near the top, any other value scans
     * projection order once.
     */
    private SalaryInfo populateEligiblePlayers(LineupPositionWrapper lpw, final Lineup lineup,
                                               Random rand, int fillPass, int salCap,
                                               boolean trackErrors,
                                               boolean isReplacement) {
        // Budget room for this slot: with a 50000 budget, 30000 already spent and 8000 reserved, a
        // player may cost up to 12000 after the slot's salary multiplier.
        _popSalaryRemains = mLineupBudget - lineup.getCost() - salCap;
        _popStartIndex = 0;
        _popList = lpw.Eligibility.SalaryList;
        _popListLength = _popList.length;
        _popTotalAttempts = 1;

        // Determine the sort order for this salary / array.
        if(fillPass == 1) {
            // nextInt(10) is even for 5 of its 10 values, so value order is chosen half the time
            // and projection order otherwise.
            int rnd0 = rand.nextInt(10);
            if ((rnd0 % 2) == 0) {
                _popList = lpw.Eligibility.SalaryListByValue;
            }
            _popListLength = _popList.length;
            // Starts within the top fifth of the list: 23 players give nextInt(4), a start of 0 to
            // 3; lists of five or fewer start at 0.
            _popStartIndex = _popListLength > 5 ? rand.nextInt(_popListLength / 5) : 0;
            _popTotalAttempts = 2;
        }
        else if(fillPass == 0) {
            // Pass 0 starts anywhere in the value-ordered list, giving the widest spread of picks.
            _popList = lpw.Eligibility.SalaryListByValue;
            _popListLength = _popList.length;
            _popStartIndex = _popListLength > 0 ? rand.nextInt(_popListLength) : 0;
            _popTotalAttempts = 2;
        }
        // The slot's salary multiplier scales each player's salary before comparing with the room
        // left.
        _salaryMult = lpw.Requirement.getSalaryMultiplier();
        _popAttempt = 0;
        // Two attempts act as a wrap-around: the second scan starts at 0, covering the head
        // skipped by a random start; players after the start are checked twice.
        while(_popAttempt < _popTotalAttempts) {
            for (_popIndex = _popStartIndex; _popIndex < _popListLength; ++_popIndex) {
                _popSi = _popList[_popIndex];
                int mainSal = _popSi.getSalary();
                boolean passedSalary = (mainSal * _salaryMult) <= _popSalaryRemains;
                if(passedSalary) {
                    if (lineup.isValidOption(_popSi, mOptions, lpw, trackErrors ? lineupErrorManager : null, isReplacement) == true) {
                        return _popSi;
                    }
                }
                // Valid-salary rejections record the reason isValidOption reported; over-budget
                // players count toward MaxSalaryUsage only when the user lowered the budget below
                // the slate cap.
                if (passedSalary) {
                    addValueToSkipCounter(lineup.getLastReasonOption());
                }
                else {
                    if (mLineupBudget < mSlate.SalaryCap) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.MaxSalaryUsage);
                        if (lineupErrorManager != null && trackErrors) {
                            lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxSalaryUsed);
                        }
                    }
                }
            }
            // Only the start index changes for the second attempt.
            _popListLength = _popList.length;
            _popStartIndex = 0;

            _popAttempt++;
        }

        return null;
    }

    /**
     * Builds and fills the stack finder for team 1, 2 or 3 of the setup; teams 2 and 3 get one
     * only when their stack size is above 0, otherwise null is returned.
     */
    private StackFinder createStackFinder(TeamStackLineupSetup setup, int teamNumb)
    {
        StackFinder lookup = null;
        StackFinder primarySf = null;

        // The template's own finder supplies settings that are copied into the new finder below.
        if (teamNumb == 1 && setup.stackFinderTemplate1 != null) {
            primarySf = setup.stackFinderTemplate1.getStackFinder();
        }
        else if (teamNumb == 2 && setup.stackFinderTemplate2 != null) {
            primarySf = setup.stackFinderTemplate2.getStackFinder();
        }
        else if (teamNumb == 3 && setup.stackFinderTemplate3 != null) {
            primarySf = setup.stackFinderTemplate3.getStackFinder();
        }

        if (primarySf != null) {
            primarySf.setStackPrimary(1);
        }


        // Team 1 always gets a finder; teams 2 and 3 only when their stack size is set.
        if (teamNumb == 1 ||
                (teamNumb == 2 && setup.mSte.mTeam2Size > 0) ||
                (teamNumb == 3 && setup.mSte.mTeam3Size > 0)) {
            lookup = mSportPeriod.createNewStackFinder(null, false, -1);
            SportType sport = mSportPeriod.getSport();
            switch (sport) {
                case Hockey: {
                    // Hockey with a three-team stack limits defencemen to 2; the cast requires the
                    // hockey period to create an NhlStackFinder.
                    if (setup.mSte.mTeam3Size > 0) {
                        NhlStackFinder hockeySf = (NhlStackFinder)lookup;
                        hockeySf.mMaxDefencemen = 2;
                    }
                } break;
                default:
                    break;
            }

            if (lookup != null) {
                if (teamNumb == 1) {
                    lookup.mStackSize = setup.mSte.mTeam1Size;
                    // Only the primary finder receives the user's lineup, and only when it holds
                    // players.
                    if (mUserBuiltLineup != null &&
                            mUserBuiltLineup.getPlayerCount() > 0) {
                        lookup.mLineup = mUserBuiltLineup;
                    }
                }
                else if (teamNumb == 2) {
                    lookup.mStackSize = setup.mSte.mTeam2Size;
                }
                else if (teamNumb == 3) {
                    lookup.mStackSize = setup.mSte.mTeam3Size;
                }

                // Teams given zero or negative primary ownership in the template are excluded from
                // this finder's stacks.
                List<TeamStackInfoEntity> teamStackInfo = new ArrayList<>();
                if (teamNumb == 1 && setup.stackFinderTemplate1 != null) {
                    teamStackInfo.addAll(setup.stackFinderTemplate1.getTeamStackInfoList());
                }
                else if (teamNumb == 2 && setup.stackFinderTemplate2 != null) {
                    teamStackInfo.addAll(setup.stackFinderTemplate2.getTeamStackInfoList());
                } else if (teamNumb == 3 && setup.stackFinderTemplate3 != null) {
                    teamStackInfo.addAll(setup.stackFinderTemplate3.getTeamStackInfoList());
                }

                for(TeamStackInfoEntity ti:teamStackInfo) {
                    if(ti.OwnershipPercentPrimary <= 0) {
                        lookup.addExcludedTeam(ti.TeamId);
                    }
                }

                // Slate setup, copied options and exclusions are all in place before getStacks
                // runs, and the finder's error manager is attached so stack failures show in this
                // run's reasons.
                lookup.setupForCurrentSlate(mSlate);
                if (lookup != null && primarySf != null) {
                    lookup.copyOptions(primarySf);
                }
                lookup.initializeLineupErrorManager();
                lineupErrorManager.addStackManager(lookup.getErrorManager());
                lookup.getStacks(false);
            }
            else {
                Log.e("FSC", "createStackFinder: attempted to create Stack Finder for unsupported sport!");
            }
        }

        return lookup;
    }

    /**
     * Draws up to ten random stacks and stops at the first whose team is still under its lineup
     * maximum; if none qualifies, the tenth draw is kept. Teams without an entry in the lookup
     * never stop the search early.
     */
    private void getRandomTeamStack(RandomTeamStackResult result) {
        result.ReplaceLowerTeamStack = false;
        for (int i = 0; i < 10; ++i) {
            result.TeamStack = result.mStackFinder.getRandomStack(result.mRandom);
            TeamStackInfoEntity ts = result.mLookupDict.get(result.TeamStack.mTeamId);
            if (ts != null) {
                if (ts.LineGenPrimaryLineupsCurrent < ts.LineGenPrimaryLineupsMax) {
                    result.ReplaceLowerTeamStack = false;
                    break;
                }

            }

        }
    }

    /**
     * Describes one stack shape (sizes for up to three teams in mSte), its templates and how many
     * lineups to build with it.
     */
    private static class TeamStackLineupSetup {
        public StackTypeEntity mSte;
        public StackFinderTemplate stackFinderTemplate1 = null;
        public StackFinderTemplate stackFinderTemplate2 = null;
        public StackFinderTemplate stackFinderTemplate3 = null;
        /**
         * Set to the full lineup target by generateTeamStackLineups4.
         */
        public int mLineupsNeeded = 1;
        public int mPrimaryTeamId;
        public int mSecondaryTeamId;
        public int mThirdTeamId;
        public boolean FirstIndexMustBePrimary = false;
        public boolean isTeamStackValid(boolean exemptPos, int index, SalaryInfo si) {
            int compareTeamId = exemptPos ? si.getOpposingTeamId() : si.getPlayerTeamId();
            boolean isValidStackTeam = this.mPrimaryTeamId == compareTeamId ||
                    this.mSecondaryTeamId == compareTeamId ||
                    this.mThirdTeamId == compareTeamId;

            if (exemptPos) {
                return !isValidStackTeam;
            }

            if (mSte.mTeam1Size == 0 &&
                    mSte.mTeam2Size == 0 &&
                    mSte.mTeam3Size == 0) {
                return !isValidStackTeam;
            }

            boolean isValid = (this.mPrimaryTeamId == compareTeamId && mSte.mTeam1Size > 0) ||
                    (this.mSecondaryTeamId == compareTeamId && mSte.mTeam2Size > 0) ||
                    (this.mThirdTeamId == compareTeamId && mSte.mTeam3Size > 0);
            if (isValid) {
                if (FirstIndexMustBePrimary) {
                    // The first positional index must belong to the primary stack.
                    return index == 0 ? this.mPrimaryTeamId == compareTeamId : true;
                }
                return true;
            }

            return false;
        }
    }

    /**
     * Rebuilds lineups from web result rows, placing each salary id in the slot of its position in
     * the row; unknown ids are logged and leave that slot empty, and such lineups are still
     * returned.
     */
    private List<Lineup> generateWebLineups() {

        List<Lineup> lineups = new ArrayList<>();
        List<Integer> salaryIdParsed = new ArrayList<>();
        try {
            for (int i = 0; i < mWebLineups.length; ++i) {

                int[] ids = mWebLineups[i];
                Lineup newLineup = createLineup();
                // The row's index a is used directly as the lineup slot index.
                for (int a = 0; a < ids.length; ++a) {

                    int salaryId = ids[a];
                    SalaryInfo si = mSportPeriod.findSalaryInfoFromSalaryId(salaryId);
                    if (si != null) {
                        newLineup.AddPlayer(si, a, mOptions, false);
                    } else {
                        Log.e("FSC", String.format("initializeFromWeb: %d wasn't found!", salaryId));
                    }
                }
                lineups.add(newLineup);
            }
        }
        catch(Exception ex) {
            // An exception stops processing further rows but keeps the lineups built so far.
            UtilityHelper.report(ex);
        }

        return lineups;
    }

    /**
     * Each attempt places a random primary stack, optional secondary and tertiary stacks on other
     * teams, then fills the remaining slots. Complete lineups enter a top-N array by projection,
     * updating exposure and per-team stack counts. Unique results are merged into the returned
     * list, capped at the target.
     */
    private List<Lineup> generateTeamStackLineups4(Lineup workingLineup,
                                                                 int lineupTarget,
                                                                 int[] positionalOrder,
                                                                 Random random) {
        List<Lineup> allLineups = new ArrayList<>();
        boolean[] positionsFilled = new boolean[mRequiredPosCnt];
        List<TeamStackLineupSetup> setupList = new ArrayList<>();
        HashMap<Integer, TeamStackInfoEntity> lookupDict = new HashMap<>();

        StackFinderTemplate primaryTeamStackTemplate = null;
        StackFinderTemplate secondaryTeamStackTemplate = null;
        StackFinderTemplate thirdTeamStackTemplate = null;

        List<PositionRequirement> requirements = new ArrayList<>();

        int exemptCounter = 0;
        boolean hasMulitipliedRequirement = false;
        SportType sport = mSportPeriod.getSport();
        boolean allowGameStacking = sport == SportType.LeagueOfLegends ||
                sport == SportType.CounterStrikeGo;
        try {

            int totalStacks = 0;
            // The first three templates, in the order the options return them, become the primary,
            // secondary and third stacks, and their sizes are summed.
            for (StackFinderTemplate template : mOptions.getSelectedStackFinderTemplatesBySize()) {
                if (primaryTeamStackTemplate == null) {
                    totalStacks += template.mStackSize;
                    primaryTeamStackTemplate = template;
                } else if (secondaryTeamStackTemplate == null) {
                    totalStacks += template.mStackSize;
                    secondaryTeamStackTemplate = template;
                } else if (thirdTeamStackTemplate == null) {
                    totalStacks += template.mStackSize;
                    thirdTeamStackTemplate = template;
                }
            }

            // Each template with team info applies its exposure settings for the slate's games
            // before stacks are drawn.
            if (primaryTeamStackTemplate != null &&
                    primaryTeamStackTemplate.getTeamStackInfoList() != null) {

                primaryTeamStackTemplate.applyExposures(mOptions, mSportPeriod.getGameInfoListForSlate(mSlate));
            }
            if (secondaryTeamStackTemplate != null &&
                    secondaryTeamStackTemplate.getTeamStackInfoList() != null) {

                secondaryTeamStackTemplate.applyExposures(mOptions, mSportPeriod.getGameInfoListForSlate(mSlate));
            }
            if (thirdTeamStackTemplate != null &&
                    thirdTeamStackTemplate.getTeamStackInfoList() != null) {
                thirdTeamStackTemplate.applyExposures(mOptions, mSportPeriod.getGameInfoListForSlate(mSlate));
            }

            // Counts user-filled slots that are not exempt and marks whether any slot multiplies
            // points.
            for (int z = 0; z < mRequiredPosCnt; ++z) {
                LineupPositionWrapper wrapper = mRequiredPositions[z];

                if (mUserBuiltLineup != null &&
                        mUserBuiltLineup.getSalaryAtIndex(z) != null) {
                    if (!wrapper.IsExemptPosition) {
                        exemptCounter++;
                    }
                }

                if (wrapper.Requirement.PointMultiplier > 1) {
                    hasMulitipliedRequirement = true;
                }
                requirements.add(wrapper.Requirement);
            }
            if (hasMulitipliedRequirement == false) {
                requirements = null;
            }
            // Stacks larger than the open slots are only logged; generation still proceeds.
            if (totalStacks > workingLineup.getNonExemptEmptySlotsCount() - exemptCounter) {
                Log.i("FSC", "Selected Stack Templates not valid for pre-built lineup!");
            }

            // A single stack shape is built from the template sizes at 100% exposure, so the setup
            // loop below runs once.
            List<StackTypeEntity> stacks = new ArrayList<>();
            StackTypeEntity stackType = new StackTypeEntity();
            stackType.mTeam1Size = primaryTeamStackTemplate != null ? primaryTeamStackTemplate.mStackSize : 0;
            stackType.mTeam2Size = secondaryTeamStackTemplate != null ? secondaryTeamStackTemplate.mStackSize : 0;
            stackType.mTeam3Size = thirdTeamStackTemplate != null ? thirdTeamStackTemplate.mStackSize : 0;
            stackType.mExposure = 100;
            stacks.add(stackType);

            for (StackTypeEntity ste : stacks) {
                // Dividing by 1 leaves the full target: 20 target lineups give 20 needed.
                int cnt = (int) Math.ceil((double) lineupTarget / 1);
                if (cnt <= 0)
                    cnt = 1;

                TeamStackLineupSetup setup = new TeamStackLineupSetup();
                setup.mSte = ste;
                setup.stackFinderTemplate1 = primaryTeamStackTemplate;
                setup.stackFinderTemplate2 = secondaryTeamStackTemplate;
                setup.stackFinderTemplate3 = thirdTeamStackTemplate;
                // Football setups require the primary stack in the first slot.
                if (mSportPeriod.isFootball() == true) {
                    setup.FirstIndexMustBePrimary = true;
                }

                // The per-team limit rises to the primary stack size so the stack itself cannot
                // break it.
                if (ste.mTeam1Size > mOptions.MaxPlayersPerTeam) {
                    Log.i("FSC", "Raising the Max Players Per Team Count since the stack requires it..");
                    mOptions.MaxPlayersPerTeam = ste.mTeam1Size;
                }
                setup.mLineupsNeeded = cnt;
                setupList.add(setup);
            }

            // Sum of the cheapest salary of every open slot; subtracting what is already covered
            // gives the reserve held back when filling each slot.
            int minFill = 0;
            for (int z = 0; z < mRequiredPositions.length; ++z) {
                if (mUserBuiltLineup == null || !mUserBuiltLineup.isLineupIndexSet(z)) {
                    minFill += mRequiredPositions[z].Eligibility.MinSalary;
                }
            }

            // Without a template, a slot uses the shared empty dictionary, so getRandomTeamStack
            // never finds a team cap for it.
            RandomTeamStackResult primaryResult = new RandomTeamStackResult(1, random,
                    primaryTeamStackTemplate != null ? primaryTeamStackTemplate.getTeamStackInfoDict() : lookupDict);
            RandomTeamStackResult secondaryResult = new RandomTeamStackResult(2, random,
                    secondaryTeamStackTemplate != null ? secondaryTeamStackTemplate.getTeamStackInfoDict() : lookupDict);
            RandomTeamStackResult tertiaryResult = new RandomTeamStackResult(3, random,
                    thirdTeamStackTemplate != null ? thirdTeamStackTemplate.getTeamStackInfoDict() : lookupDict);

            int failed = 0;
            int attemptedLineups = 0;
            boolean isDuplicate = false;
            // attemptedLineups and failed carry across setups; failed adds missed lineups to the
            // next setup's goal.
            for (TeamStackLineupSetup setup : setupList) {
                Log.d("LineupSkips", String.format("Handling stacks"));
                Log.i("FSC", String.format("Team Stack: %d-%d-%d", setup.mSte.mTeam1Size, setup.mSte.mTeam2Size, setup.mSte.mTeam3Size));
                // Attempt budget of 600 per needed lineup: 20 lineups allow 12000 attempts, and a
                // ten-second limit checked every 100 attempts can end the loop sooner.
                int marchTo6Sec = 600;
                Date startOfProcessing = new Date();
                // Without a primary finder the setup is skipped; a missing secondary finder skips
                // it only when a secondary stack is required.
                primaryResult.mStackFinder = createStackFinder(setup, 1);
                if (primaryResult.mStackFinder != null) {
                    secondaryResult.mStackFinder = createStackFinder(setup, 2);
                    if (secondaryResult.mStackFinder == null && setup.mSte.mTeam2Size > 0) {
                        Log.e("FSC", "Secondary StackFinder wasn't created!");
                        continue;
                    }
                    if (setup.mSte.mTeam3Size > 0) {
                        tertiaryResult.mStackFinder = createStackFinder(setup, 3);
                    } else {
                        tertiaryResult.mStackFinder = null;
                    }
                } else {
                    Log.e("FSC", "Primary StackFinder wasn't created!");
                    continue;
                }
                // For these two sports the primary finder decides whether opponents of stacked
                // teams are excluded.
                if (primaryResult.mStackFinder instanceof LOLStackFinder) {
                    mOptions.mCheckForExcludedTeams = ((LOLStackFinder) primaryResult.mStackFinder).getExcludeOpposingTeams();
                } else if (primaryResult.mStackFinder instanceof CSGOStackFinder) {
                    mOptions.mCheckForExcludedTeams = ((CSGOStackFinder) primaryResult.mStackFinder).getExcludeOpposingTeams();
                }

                // A required stack with no generated stacks cannot produce lineups, so the setup
                // is skipped and the failure tallied.
                if (setup.mSte.mTeam1Size > 0 && primaryResult.mStackFinder.getLastStacksGeneratedCnt() == 0) {
                    addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                    this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack1Error);
                    Log.d("LineupSkips", String.format("Stack 1 count"));
                    continue;
                }
                if (setup.mSte.mTeam2Size > 0 && secondaryResult.mStackFinder.getLastStacksGeneratedCnt() == 0) {
                    addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                    Log.d("LineupSkips", String.format("Stack 2 count"));
                    this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack2Error);
                    continue;
                }
                if (setup.mSte.mTeam3Size > 0 && tertiaryResult.mStackFinder.getLastStacksGeneratedCnt() == 0) {
                    addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                    Log.d("LineupSkips", String.format("Stack 3 count"));
                    this.lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack3Error);
                    continue;
                }

                int cloudWasteCnt = 0;

                // Top-N array for this setup, including lineups missed by an earlier setup.
                int needed = setup.mLineupsNeeded + failed;
                Lineup[] lineups = new Lineup[needed];

                // Lowest projection in the array once it is full; it stays 0 while any slot is
                // empty.
                double minProjection = 0;
                int iterationCnt = 0;
                int consecutiveFills = 0;
                int filledLineups = 0;
                int consecutiveReplaceFails = 0;
                // When true, a complete lineup gets an improvement pass; it is turned off after
                // repeated duplicates and back on after a successful insert.
                boolean savePrimary = true;

                while (true) {
                    if (iterationCnt >= setup.mLineupsNeeded * marchTo6Sec)
                        break;

                    attemptedLineups++;
                    // The clock is only read every 100 attempts, and progress is logged every
                    // 1000.
                    if (attemptedLineups % 100 == 0) {
                        Date now = new Date();
                        long diff = now.getTime() - startOfProcessing.getTime();
                        long seconds = diff / 1000;
                        if (attemptedLineups % 1000 == 0) {
                            Log.i("FSC", String.format("lineup generator at iteration %d, %d seconds elapsed", iterationCnt, seconds));
                        }
                        if (seconds > 10) {
                            Log.i("FSC", String.format("Stopping lineup generator at iteration %d, as 5 seconds has elapsed and hasn't finished.", iterationCnt));
                            break;
                        }
                    }
                    iterationCnt++;

                    // Every attempt starts from an empty lineup or a copy of the user's lineup.
                    workingLineup.reset();
                    if (mUserBuiltLineup != null) {
                        workingLineup.duplicateLineup(mUserBuiltLineup, mOptions);
                    }

                    // The primary stack must place its players; otherwise its reasons are tallied
                    // and the attempt restarts.
                    getRandomTeamStack(primaryResult);
                    if (primaryResult.TeamStack == null ||
                            primaryResult.TeamStack.PopulateLineup(workingLineup, mOptions, mSlate, mSlate.LineupRequirements, false,
                            primaryResult.mStackFinder.getPrimaryStackPositionsAllowed(), true) == false) {
                        List<LineupGenerateOption.OptionValue> errOptions = primaryResult.TeamStack.getLastFoundOptions();
                        if (errOptions != null) {
                            for (LineupGenerateOption.OptionValue optItem : errOptions) {
                                addValueToSkipCounter(optItem);
                            }
                        }
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                        if (lineupErrorManager != null) {
                            lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack1Error);
                        }
                        continue;
                    }
                    else {
                        // The opponent, and for team-limited finders the stacked team (plus its
                        // opponent for game stacks), are recorded on the lineup so later stacks
                        // and fills avoid them.
                        if (mOptions.mCheckForExcludedTeams) {
                            workingLineup.mExcludedTeams.add(primaryResult.TeamStack.mOppTeamID);
                        }
                        if (primaryResult.mStackFinder.mLimitTeamToStack) {
                            workingLineup.mStackExcludedTeams.add(primaryResult.TeamStack.mTeamId);
                            if(primaryResult.mStackFinder.mGameStack > 0) {
                                workingLineup.mStackExcludedTeams.add(primaryResult.TeamStack.mOppTeamID);
                            }
                        }
                    }

                    // Secondary stack
                    if (secondaryResult.mStackFinder != null) {
                        boolean secondaryValidNonOverlapping = false;
                        // For these sports the secondary finder regenerates stacks against the
                        // lineup holding the primary stack.
                        if (allowGameStacking) {
                            secondaryResult.mStackFinder.setLineup(workingLineup);
                            secondaryResult.mStackFinder.getStacks(false);
                        }
                        // With no secondary stacks available the attempt restarts.
                        if (secondaryResult.mStackFinder.getLastStacksGeneratedCnt() == 0) {
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                            continue;
                        }
                        // Up to ten draws for a secondary team other than the primary team and,
                        // when exclusion is on, other than its opponent.
                        for (int c1 = 0; c1 < 10; ++c1) {
                            getRandomTeamStack(secondaryResult);
                            if (secondaryResult.TeamStack == null ||
                                    secondaryResult.TeamStack.mTeamId == primaryResult.TeamStack.mTeamId ||
                                    (mOptions.mCheckForExcludedTeams && secondaryResult.TeamStack.mTeamId == primaryResult.TeamStack.mOppTeamID) ||
                                    (primaryResult.ReplaceLowerTeamStack &&
                                            secondaryResult.ReplaceLowerTeamStack)) {
                                continue;
                            }
                            if (secondaryResult.TeamStack.PopulateLineup(workingLineup, mOptions, mSlate, mSlate.LineupRequirements,
                                    true, null, true) == true) {
                                secondaryValidNonOverlapping = true;
                                break;
                            }

                            List<LineupGenerateOption.OptionValue> errOptions = secondaryResult.TeamStack.getLastFoundOptions();
                            if (errOptions != null) {
                                for (LineupGenerateOption.OptionValue optItem : errOptions) {
                                    addValueToSkipCounter(optItem);
                                }
                            }
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                        }

                        if (!secondaryValidNonOverlapping) {
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                            if (lineupErrorManager != null) {
                                lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack2Error);
                            }
                            continue;
                        } else {
                            if (mOptions.mCheckForExcludedTeams) {
                                workingLineup.mExcludedTeams.add(secondaryResult.TeamStack.mOppTeamID);
                            }
                            if (secondaryResult.mStackFinder.mLimitTeamToStack) {
                                workingLineup.mStackExcludedTeams.add(secondaryResult.TeamStack.mTeamId);
                                if(secondaryResult.mStackFinder.mGameStack > 0) {
                                    workingLineup.mStackExcludedTeams.add(secondaryResult.TeamStack.mOppTeamID);
                                }
                            }
                        }

                    }

                    // Third Index..
                    if (tertiaryResult.mStackFinder != null) {
                        // The tertiary stack follows the same steps, requiring a team different
                        // from both earlier stacks.
                        boolean tertiaryValidNonOverlapping = false;
                        if (allowGameStacking) {
                            tertiaryResult.mStackFinder.setLineup(workingLineup);
                            tertiaryResult.mStackFinder.getStacks(false);
                        }
                        for (int c1 = 0; c1 < 10; ++c1) {
                            getRandomTeamStack(tertiaryResult);
                            if (tertiaryResult.TeamStack == null ||
                                    tertiaryResult.TeamStack.mTeamId == primaryResult.TeamStack.mTeamId ||
                                    tertiaryResult.TeamStack.mTeamId == secondaryResult.TeamStack.mTeamId) {
                                continue;
                            }
                            if (tertiaryResult.TeamStack.PopulateLineup(workingLineup, mOptions, mSlate, mSlate.LineupRequirements,
                                    true, null, false) == true) {
                                tertiaryValidNonOverlapping = true;
                                break;
                            }

                            List<LineupGenerateOption.OptionValue> errOptions = tertiaryResult.TeamStack.getLastFoundOptions();
                            if (errOptions != null) {
                                for (LineupGenerateOption.OptionValue optItem : errOptions) {
                                    addValueToSkipCounter(optItem);
                                    addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                                }
                            }
                        }

                        if (!tertiaryValidNonOverlapping) {
                            if (lineupErrorManager != null) {
                                lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack3Error);
                            }
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                            continue;
                        } else {
                            if (mOptions.mCheckForExcludedTeams) {
                                workingLineup.mExcludedTeams.add(tertiaryResult.TeamStack.mOppTeamID);
                            }
                            if (tertiaryResult.mStackFinder.mLimitTeamToStack) {
                                workingLineup.mStackExcludedTeams.add(tertiaryResult.TeamStack.mTeamId);
                                if(tertiaryResult.mStackFinder.mGameStack > 0) {
                                    workingLineup.mStackExcludedTeams.add(tertiaryResult.TeamStack.mOppTeamID);
                                }
                            }
                        }
                    }

                    // Lineups over budget after stacking are dropped, counting toward
                    // MaxSalaryUsage only when the user lowered the budget.
                    int lineupCost = workingLineup.getCost();
                    if (lineupCost <= mLineupBudget) {
                        // Sums the cheapest salary of slots already filled, so the reserve covers
                        // only the remaining open slots.
                        int total = 0;
                        for (int z = 0; z < mRequiredPosCnt; ++z) {
                            int requirementIndex = positionalOrder[z];
                            LineupPositionWrapper wrapper = mRequiredPositions[requirementIndex];

                            if (workingLineup.isLineupIndexSet(requirementIndex)) {
                                total += wrapper.Eligibility.MinSalary;
                            }
                        }
                        // Stack team ids are stored on the lineup for the per-team counts and
                        // duplicate handling below; absent stacks store 0.
                        workingLineup.mPrimaryStackTeamId = primaryResult.TeamStack.mTeamId;
                        workingLineup.mSecondaryStackTeamId = secondaryResult.TeamStack != null ? secondaryResult.TeamStack.mTeamId : 0;
                        workingLineup.mTertiaryStackTeamId = tertiaryResult.TeamStack != null ? tertiaryResult.TeamStack.mTeamId : 0;
                        // Slots are then filled in a fresh random order.
                        shuffleArray(positionalOrder, random);

                        for (int z = 0; z < mRequiredPosCnt; ++z) {
                            int index = positionalOrder[z];
                            if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(index)) {
                                positionsFilled[index] = false;
                            } else {
                                LineupPositionWrapper wrapper = mRequiredPositions[index];
                                if (!workingLineup.isLineupIndexSet(index)) {
                                    // Reserve example: open slots with cheapest salaries 3000,
                                    // 4000 and 5000 give minFill 12000; after a stack fills the
                                    // first, filling the second reserves 12000-3000-4000 = 5000
                                    // for the last.
                                    SalaryInfo si = populateEligiblePlayers(wrapper, workingLineup,
                                            random, 0,
                                            minFill - total - wrapper.Eligibility.MinSalary,
                                            false, false);
                                    if (si != null) {
                                        workingLineup.verifyLineup(null);
                                        workingLineup.AddPlayer(si, index, mOptions, false);
                                        workingLineup.verifyLineupProgress();
                                    } else {
                                        // When no player fits, the slot stays empty and the lineup
                                        // fails the completeness check.
                                        continue;
                                    }

                                    positionsFilled[index] = true;
                                    total += wrapper.Eligibility.MinSalary;
                                }
                            }
                        }

                        // An incomplete lineup goes to the else branch, which can raise the
                        // exposure count.
                        if (workingLineup.getPlayerCount() == mRequiredPosCnt) {
                            // Improvement pass: each filled, unlocked player outside every stack
                            // is removed and re-picked, using fillPass 1, or 2 for the last two
                            // slots in the order.
                            if (savePrimary) {
                                for (int z = 0; z < mRequiredPosCnt; ++z) {
                                    int index = positionalOrder[z];
                                    if (positionsFilled[index] == false)
                                        continue;

                                    SalaryInfo si = workingLineup.getSalaryAtIndex(index);
                                    if (!workingLineup.isPlayerLocked(si.getPlayerId())) {
                                        if ((primaryResult.TeamStack == null || primaryResult.TeamStack.containsPlayer(si) == false) &&
                                                (secondaryResult.TeamStack == null || secondaryResult.TeamStack.containsPlayer(si) == false) &&
                                                (tertiaryResult.TeamStack == null || tertiaryResult.TeamStack.containsPlayer(si) == false)) {
                                            workingLineup.removePlayer(index, mOptions, false);
                                            SalaryInfo replaceMent = populateEligiblePlayers(mRequiredPositions[index], workingLineup,
                                                    random, z < mRequiredPosCnt - 2 ? 1 : 2, 0, false, false);
                                            // The old player returns only when the new pick is
                                            // lower in both projection and value: a 20-point
                                            // player at value 4.0 is kept over 18 points at 3.5,
                                            // but replaced by 18 points at 4.5.
                                            if (replaceMent != null && replaceMent.getProjected() < si.getProjected() &&
                                                    replaceMent.getValueOld(true) < si.getValueOld(true)) {
                                                replaceMent = si;
                                            }
                                            if (replaceMent == null)
                                                replaceMent = si;

                                            workingLineup.AddPlayer(replaceMent, index, mOptions, false);
                                        }
                                    }
                                }
                            }

                            // Slates with a toss count re-evaluate the projection of a complete
                            // lineup.
                            if (mSlate.TossCount > 0 && mRequiredPosCnt == workingLineup.getPlayerCount()) {
                                workingLineup.ReEvaulateProjection(mSlate.TossCount);
                            }
                            // Budget and minimum usage are checked after the improvement pass,
                            // because swaps change the cost.
                            boolean isWithinCap = workingLineup.getCost() <= mLineupBudget;
                            boolean isOverMinimum = workingLineup.getCost() >= mOptions.mMinimumSalaryUsage;
                            // Ensure lineup is 100% valid.
                            String verify = workingLineup.verifyLineup(mUserBuiltLineup != null && mUserBuiltLineup.getPlayerCount() > 0 ? lineupErrorManager : null);
                            if (verify == null) {
                                double projection = workingLineup.getInternalProjected();
                                // Must beat the lowest stored projection; below-minimum or
                                // over-cap lineups are tallied and not stored.
                                if (projection > minProjection && workingLineup.getPlayerCount() == mRequiredPosCnt) {
                                    if (isOverMinimum == false) {
                                        addValueToSkipCounter(LineupGenerateOption.OptionValue.MinSalaryUsage);
                                    }
                                    else if (isWithinCap == false && mLineupBudget < mSlate.SalaryCap) {
                                        addValueToSkipCounter(LineupGenerateOption.OptionValue.MaxSalaryUsage);
                                        if (lineupErrorManager != null) {
                                            lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxSalaryUsed);
                                        }
                                    }

                                    if (isOverMinimum && isWithinCap) {
                                        int insertIndex = -1;
                                        // Normal placement: the first empty slot, or once the
                                        // array is full, the first stored lineup with a lower
                                        // projection.
                                        if (!primaryResult.ReplaceLowerTeamStack &&
                                                !secondaryResult.ReplaceLowerTeamStack) {
                                            for (int i = 0; i < needed; ++i) {
                                                if (lineups[i] == null ||
                                                        (filledLineups >= needed && projection > lineups[i].getInternalProjected())) {
                                                    insertIndex = i;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // Keep searching for replace...
                                            Log.i("FSC", "Find Lineup to replace!");
                                            for (int i = 0; i < needed; ++i) {
                                                if (lineups[i] != null && projection > lineups[i].getInternalProjected()) {
                                                    if (primaryResult.ReplaceLowerTeamStack ||
                                                            lineups[i].mPrimaryStackTeamId == primaryResult.TeamStack.mTeamId ||
                                                            secondaryResult.ReplaceLowerTeamStack ||
                                                            lineups[i].mSecondaryStackTeamId == secondaryResult.TeamStack.mTeamId) {
                                                        insertIndex = i;
                                                        break;
                                                    } else if (tertiaryResult.ReplaceLowerTeamStack ||
                                                            lineups[i].mTertiaryStackTeamId == tertiaryResult.TeamStack.mTeamId) {
                                                        insertIndex = i;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // Re-scan before storing: a duplicate cancels the insert,
                                        // while the filled count and lowest projection are
                                        // rebuilt; an empty slot makes the lowest 0.
                                        if (insertIndex >= 0) {
                                            isDuplicate = false;
                                            minProjection = Integer.MAX_VALUE;
                                            filledLineups = 0;
                                            for (int i = 0; i < needed; ++i) {
                                                if (lineups[i] != null) {
                                                    filledLineups++;
                                                    if (!isDuplicate && lineups[i].isLineupIdentical(workingLineup, requirements)) {
                                                        insertIndex = -1;
                                                        isDuplicate = true;
                                                    }
                                                    minProjection = Math.min(minProjection, lineups[i].getInternalProjected());
                                                } else {
                                                    // If this insert fills the last empty slot, the new
                                                    // lineup joins the lowest-projection check: with 3
                                                    // needed, 2 stored at 100 and 110 and a new 105, the
                                                    // minimum becomes 100.
                                                    if (insertIndex >= 0 && ++filledLineups >= needed) {
                                                        minProjection = Math.min(minProjection, workingLineup.getInternalProjected());
                                                        break;
                                                    }
                                                    minProjection = 0;
                                                    break;
                                                }
                                            }
                                        }
                                        // The new lineup takes the slot; any displaced lineup
                                        // loses its exposure and per-team stack counts before the
                                        // new lineup's are added.
                                        if (insertIndex >= 0) {
                                            Lineup temp = lineups[insertIndex];
                                            lineups[insertIndex] = workingLineup;

                                            boolean secondaryTemplateExist = secondaryTeamStackTemplate != null;
                                            boolean thirdTemplateExist = thirdTeamStackTemplate != null;

                                            // Stack team ids of 0 mean no stack, so no count is
                                            // changed for them.
                                            if (temp != null) {

                                                mOptions.changeExposure(temp, requirements, false);
                                                if (primaryTeamStackTemplate != null) {
                                                    TeamStackInfoEntity ts = primaryTeamStackTemplate.getTeamStackInfoDict().get(temp.mPrimaryStackTeamId);
                                                    if (ts != null)
                                                        ts.LineGenPrimaryLineupsCurrent--;
                                                }
                                                if (secondaryTemplateExist && temp.mSecondaryStackTeamId > 0) {
                                                    TeamStackInfoEntity ts = secondaryTeamStackTemplate.getTeamStackInfoDict().get(temp.mSecondaryStackTeamId);
                                                    if (ts != null)
                                                        ts.LineGenPrimaryLineupsCurrent--;
                                                }
                                                if (thirdTemplateExist && temp.mTertiaryStackTeamId > 0) {
                                                    TeamStackInfoEntity ts = thirdTeamStackTemplate.getTeamStackInfoDict().get(temp.mTertiaryStackTeamId);
                                                    if (ts != null)
                                                        ts.LineGenPrimaryLineupsCurrent--;
                                                }

                                            }
                                            mOptions.changeExposure(workingLineup, requirements, true);
                                            if (primaryTeamStackTemplate != null) {
                                                TeamStackInfoEntity ts = primaryTeamStackTemplate.getTeamStackInfoDict().get(workingLineup.mPrimaryStackTeamId);
                                                if (ts != null)
                                                    ts.LineGenPrimaryLineupsCurrent++;
                                            }
                                            if (secondaryTemplateExist && workingLineup.mSecondaryStackTeamId > 0) {
                                                TeamStackInfoEntity ts = secondaryTeamStackTemplate.getTeamStackInfoDict().get(workingLineup.mSecondaryStackTeamId);
                                                if (ts != null)
                                                    ts.LineGenPrimaryLineupsCurrent++;
                                            }
                                            if (thirdTemplateExist && workingLineup.mTertiaryStackTeamId > 0) {
                                                TeamStackInfoEntity ts = thirdTeamStackTemplate.getTeamStackInfoDict().get(workingLineup.mTertiaryStackTeamId);
                                                if (ts != null)
                                                    ts.LineGenPrimaryLineupsCurrent++;
                                            }

                                            // The displaced lineup object becomes the next working
                                            // lineup, avoiding a new allocation.
                                            workingLineup = temp != null ? temp : this.createLineup();
                                            consecutiveReplaceFails = 0;
                                            savePrimary = true;
                                        }
                                        else if (isDuplicate) {
                                            // After more than five duplicate rejections in a row
                                            // the improvement pass stops, giving less similar
                                            // lineups.
                                            if (consecutiveReplaceFails > 5) {
                                                savePrimary = false;
                                            }
                                            consecutiveReplaceFails++;
                                        }
                                    }
                                }
                            }
                            consecutiveFills = 0;
                        }
                        else {
                            // Past eight incomplete lineups in a row, every further one raises the
                            // per-player exposure count by one; it is restored at the end of the
                            // setup.
                            if (consecutiveFills > 8) {
                                ++mOptions.mMaxLineupsExposureCnt;
                            }
                            consecutiveFills++;
                        }
                    }
                    else if (mLineupBudget < mSlate.SalaryCap) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.MaxSalaryUsage);
                        if (lineupErrorManager != null) {
                            lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxSalaryUsed);
                        }
                    }

                }

                int addedLineups = 0;
                // Add lineups not already present, dropping the lowest projected one when the target is reached.
                for (int g = 0; g < needed; ++g) {
                    // Duplicates across setups are skipped; with the list at its target, the
                    // lowest-projected lineup is removed first.
                    Lineup item = lineups[g];
                    if (item != null) {
                        boolean found = false;
                        for (int z = 0; z < allLineups.size(); ++z) {
                            Lineup item1 = allLineups.get(z);
                            if (item1 != null && item1.isLineupIdentical(lineups[g], requirements)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            if (allLineups.size() >= lineupTarget) {
                                Lineup lowest = null;
                                for (Lineup item1 : allLineups) {
                                    if (lowest == null ||
                                            item1.getInternalProjected() < lowest.getInternalProjected()) {
                                        lowest = item1;
                                    }
                                }
                                allLineups.remove(lowest);
                            }
                            allLineups.add(lineups[g]);
                            addedLineups++;
                        }
                    }
                }

                // Lineups not added carry into the next setup's goal.
                failed = needed - addedLineups;
                Log.d("Generator", String.format("Created %d lineups missed %d, goal: %d", addedLineups, failed, needed));
                Log.d("Generator", String.format("Lineups skipped %d", cloudWasteCnt));

                // Each finder is cleared after its setup.
                if (primaryResult.mStackFinder != null) {
                    primaryResult.mStackFinder.clear();
                }
                if (secondaryResult.mStackFinder != null) {
                    secondaryResult.mStackFinder.clear();
                }
                if (tertiaryResult.mStackFinder != null) {
                    tertiaryResult.mStackFinder.clear();
                }

                // Exposure is rebuilt from the kept lineups, so later checks such as the
                // multiplier swap pass see counts for the returned set; the raised exposure count
                // is reset.
                mOptions.clearExposure();
                for (Lineup lineup : allLineups) {
                    mOptions.changeExposure(lineup, requirements, true);
                }
                mOptions.mMaxLineupsExposureCnt = mOptions.mMaxLineupsExposureCntFinal;

            }

        } catch (Exception ex) {
            // An exception ends generation but keeps lineups already merged.
            UtilityHelper.report(ex);
        }

        return allLineups;
    }

    /**
     * Each attempt fills slots in random order through populateEligiblePlayers, runs an
     * improvement pass on complete lineups, and stores verified lineups in the array in descending
     * projection order, shifting lower ones down and dropping the last when full.
     */
    private void generateHighProjectionLineups(Lineup workingLineup, Lineup[] lineups, int[] positionalOrder, Random random, final int lineupsToGenerate) {

        // SafeMatchupMode, make sure teams don't go against each other
        Date startProcessing = new Date();
        // Safe matchup adds a first pass that fills only exempt slots, leaving other slots for the
        // two later passes.
        int matchUpPass = mOptions.SafeMatchupMode ? 3 : 2;

        boolean[] positionsFilled = new boolean[mRequiredPosCnt];

        List<PositionRequirement> requirements = new ArrayList<>();
        int minFill = 0;
        boolean hasMulitipliedRequirement = false;

        boolean isFbTournament = mOptions.Method == LineupGenerationMethod.NFLTournamentMode;
        // For football tournament mode: quarterbacks with a positive projection, and open slots
        // that take a quarterback or a receiver.
        List<SalaryInfo> allPlayers2 = new ArrayList<>();
        List<LineupPositionWrapper> qbWrappers = new ArrayList<>();
        List<LineupPositionWrapper> recWrappers = new ArrayList<>();
        if (isFbTournament) {
            List<SalaryInfo> allPlayers = mSportPeriod.getSalaryListForSlate(mSlate, true);
            for (int i = 0; i < allPlayers.size(); ++i) {
                SalaryInfo salInf = allPlayers.get(i);
                if (salInf.getProjected() > 0 && salInf.isNFLQuarterback())
                    allPlayers2.add(salInf);
            }
        }

        // minFill sums the cheapest salaries of open slots, the reserve kept back while filling.
        for (int z = 0; z < mRequiredPositions.length; ++z) {
            LineupPositionWrapper wrapper = mRequiredPositions[z];
            if (mUserBuiltLineup == null ||
                    !mUserBuiltLineup.isLineupIndexSet(z)) {
                minFill += mRequiredPositions[z].Eligibility.MinSalary;
                if (wrapper.Requirement.doesPositionMatchRequirement("QB")) {
                    qbWrappers.add(wrapper);
                }
                if (wrapper.Requirement.doesPositionMatchRequirement("WR,TE")) {
                    recWrappers.add(wrapper);
                }
            }
            if (wrapper.Requirement.PointMultiplier > 1) {
                hasMulitipliedRequirement = true;
            }

            requirements.add(wrapper.Requirement);
        }

        // Requirements go to duplicate checks only when some slot multiplies points.
        if (hasMulitipliedRequirement == false) {
            requirements = null;
        }

        // medProj is the lowest stored projection once the array is full, otherwise 0; arrayItems
        // counts stored lineups.
        double medProj = 0;
        int arrayItems = 0;
        int conseqFails = 0;
        int validCnt = 0;
        int consecutiveReplaceFails = 0;
        int iterations = 0;
        boolean allowReplace = true;
        boolean isDuplicate = false;
        // Starting at 1 gives lineupsToGenerate - 1 attempts (899999 from doInBackground), with a
        // ten-second limit checked every 100 attempts.
        for (int t = 1; t < lineupsToGenerate; ++t) {
            if (t % 100 == 0) {
                Date now = new Date();
                long diff = now.getTime() - startProcessing.getTime();
                long seconds = diff / 1000;
                if (t % 1000 == 0) {
                    Log.i("FSC", String.format("lineup generator at iteration %d, %d seconds elapsed", t, seconds));
                }
                if (seconds > 10) {
                    Log.i("FSC", String.format("Stopping lineup generator at iteration %d, as 15 seconds has elapsed and hasn't finished.", t));
                    break;
                }
            }

            // Every attempt starts from an empty lineup or a copy of the user's lineup.
            workingLineup.reset();
            if (mUserBuiltLineup != null) {
                workingLineup.duplicateLineup(mUserBuiltLineup, mOptions);
            }

            // The salary added by the tournament pre-fill counts against the reserve, and each
            // later fill adds its slot's cheapest salary.
            int bonusPassMinFill = 0;
            if (isFbTournament) {
                int bonusPassNeeded = workingLineup.getCost();
                populateLineupForFootballTournamentMode(workingLineup, random, allPlayers2, qbWrappers, recWrappers);
                int bonusPassEnd = workingLineup.getCost();
                bonusPassMinFill = bonusPassEnd - bonusPassNeeded;
            }

            // Fresh slot order per attempt; the pass loop stops once all slots are filled.
            shuffleArray(positionalOrder, random);
            HashSet<Integer> tempIds = new HashSet<>();
            HashSet<Integer> tempIds2 = new HashSet<>();
            for (int match = 0; match < matchUpPass && workingLineup.getPlayerCount() < mRequiredPosCnt; ++match) {
                for (int z = 0; z < mRequiredPosCnt; ++z) {
                    int index = positionalOrder[z];
                    if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(index)) {
                        positionsFilled[index] = false;
                        continue;
                    }

                    LineupPositionWrapper wrapper = mRequiredPositions[index];

                    // In safe matchup mode the first pass skips non-exempt slots and tallies each
                    // skip.
                    if (match == 0 && mOptions.SafeMatchupMode && !wrapper.IsExemptPosition) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.SafeMatchup);
                        if (lineupErrorManager != null) {
                            lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.SafeMatchup);
                        }
                        continue;
                    }

                    // Later passes only fill slots still empty.
                    if (match > 0 && workingLineup.isLineupIndexSet(index))
                        continue;

                    // fillPass 0 starts in value order at a random point; the final argument turns
                    // true once more complete lineups have been built than the array holds.
                    SalaryInfo si = populateEligiblePlayers(wrapper, workingLineup,
                            random, 0,
                            minFill - bonusPassMinFill - wrapper.Eligibility.MinSalary,
                            true, validCnt > lineups.length);
                    if (si != null && (workingLineup.isValidOption(si, mOptions, wrapper, null, false) == false)) {
                        if (wrapper.Requirement.PointMultiplier > 1) {
                            tempIds2.add(si.getSalaryId());
                        } else {
                            tempIds.add(si.getSalaryId());
                        }
                    }

                    // A slot with no eligible player stays empty, and a later pass may fill it.
                    if (si != null) {
                        workingLineup.AddPlayer(si, index, mOptions, false);
                        positionsFilled[index] = true;
                        bonusPassMinFill += wrapper.Eligibility.MinSalary;
                    }
                }
            }
            // Only complete lineups are improved, verified and ranked; incomplete ones count
            // toward disabling the improvement pass.
            if (workingLineup.getPlayerCount() == mRequiredPosCnt) {
                ++validCnt;
                // Each filled, unlocked player is removed and re-picked; the old player returns
                // when the new one is lower in both projection and value.
                if (allowReplace) {
                    for (int z = 0; z < mRequiredPosCnt; ++z) {
                        int index = positionalOrder[z];
                        if (positionsFilled[index] == false)
                            continue;

                        SalaryInfo si = workingLineup.getSalaryAtIndex(index);
                        if (!workingLineup.isPlayerLocked(si.getPlayerId())) {
                            workingLineup.removePlayer(index, mOptions, false);

                            if (tempIds.contains(si.getSalaryId())) {
                                tempIds.remove(si.getSalaryId());
                            }
                            if (tempIds2.contains(si.getSalaryId())) {
                                tempIds2.remove(si.getSalaryId());
                            }

                            SalaryInfo tempSi = populateEligiblePlayers(mRequiredPositions[index], workingLineup,
                                    random, z < mRequiredPosCnt - 2 ? 1 : 2, 0, false, validCnt > lineups.length);
                            if (tempSi != null && tempSi.getProjected() < si.getProjected() &&
                                    tempSi.getValueOld(true) < si.getValueOld(true)) {
                                tempSi = si;
                            }

                            if (tempSi == null &&
                                    workingLineup.isValidOption(si, mOptions, mRequiredPositions[index], null, false) == false) {
                                Log.d("Generator3", String.format("Player %s at max exposure2", si.getName()));
                                if (mRequiredPositions[index] != null &&
                                        mRequiredPositions[index].Requirement != null &&
                                        mRequiredPositions[index].Requirement.PointMultiplier > 1) {
                                    tempIds2.add(si.getSalaryId());
                                } else {
                                    tempIds.add(si.getSalaryId());
                                }
                            } else if (tempSi != null &&
                                    workingLineup.isValidOption(tempSi, mOptions, mRequiredPositions[index], null, false) == false) {
                                Log.d("Generator3", String.format("Player %s at max exposure3", tempSi.getName()));
                                if (mRequiredPositions[index] != null &&
                                        mRequiredPositions[index].Requirement != null &&
                                        mRequiredPositions[index].Requirement.PointMultiplier > 1) {
                                    tempIds2.add(tempSi.getSalaryId());
                                } else {
                                    tempIds.add(tempSi.getSalaryId());
                                }
                            }
                            // With no replacement found, the removed player goes back into the
                            // slot.
                            if (tempSi == null)
                                tempSi = si;

                            workingLineup.AddPlayer(tempSi, index, mOptions, false);
                        }
                    }

                }
                // Slates with a toss count re-evaluate the projection of a complete lineup.
                if (mSlate.TossCount > 0 && mRequiredPosCnt == workingLineup.getPlayerCount()) {
                    workingLineup.ReEvaulateProjection(mSlate.TossCount);
                }
                // Spending below the minimum is tallied here, and such lineups are not stored
                // below.
                if (workingLineup.getCost() < mOptions.mMinimumSalaryUsage) {
                    addValueToSkipCounter(LineupGenerateOption.OptionValue.MinSalaryUsage);
                    if (lineupErrorManager != null) {
                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MinSalaryUsed);
                    }
                }
                String verify = workingLineup.verifyLineup(mUserBuiltLineup != null && mUserBuiltLineup.getPlayerCount() > 0 ? lineupErrorManager : null);
                if (verify == null) {
                    double projection = workingLineup.getInternalProjected();
                    // A lineup must beat the lowest stored projection, or any lineup while the
                    // array has room, and meet minimum spending.
                    if (projection > medProj && workingLineup.getPlayerCount() == mRequiredPosCnt &&
                            workingLineup.getCost() >= mOptions.mMinimumSalaryUsage) {

                        // First empty slot, or once full, the first stored lineup with a lower
                        // projection; because the array is in descending order, that is the new
                        // lineup's rank.
                        int insertIndex = -1;
                        for (int i = 0; i < lineups.length; ++i) {
                            if (lineups[i] == null ||
                                    (arrayItems >= lineups.length && projection > lineups[i].getInternalProjected())) {
                                insertIndex = i;
                                break;
                            }
                        }

                        // Re-scan: a duplicate cancels the insert, and the stored count and lowest
                        // projection are rebuilt, with 0 while a slot is empty.
                        if (insertIndex >= 0) {
                            medProj = Integer.MAX_VALUE;
                            arrayItems = 0;
                            isDuplicate = false;
                            for (int i = 0; i < lineups.length; ++i) {
                                if (lineups[i] != null) {
                                    arrayItems++;
                                    if (!isDuplicate && lineups[i].isLineupIdentical(workingLineup, requirements)) {
                                        insertIndex = -1;
                                        isDuplicate = true;
                                    } else {
                                        lineups[i].isLineupIdentical(workingLineup, requirements);
                                    }
                                    medProj = Math.min(medProj, lineups[i].getInternalProjected());
                                } else {
                                    if (insertIndex >= 0) {
                                        arrayItems++;
                                    }
                                    medProj = 0;
                                    break;
                                }
                            }
                        }
                        // Storing shifts later lineups down one place: a full array [A, B, C] with
                        // an insert at 1 becomes [A, W, B] and C is displaced; an empty slot
                        // absorbs the shift so nothing is displaced.
                        if (insertIndex >= 0) {
                            boolean[] tempAlts = new boolean[lineups.length];
                            HashSet<Integer> tempInts = new HashSet<>();
                            Lineup temp = lineups[insertIndex];
                            lineups[insertIndex] = workingLineup;
                            Log.d("Generator2", String.format("Lineups placing in %d", insertIndex));
                            for (int x = insertIndex + 1; x < lineups.length; ++x) {
                                Lineup altTemp = lineups[x];
                                if (altTemp == null) {
                                    Log.d("Generator2", String.format("Empty placing lineup at %d", x));
                                    lineups[x] = temp;
                                    temp = null;
                                    break;
                                } else {
                                    Log.d("Generator2", String.format("Lineups shifting lineup with proj %.2f to pos %d", altTemp.getInternalProjected(), x));
                                    Lineup tempSnap = lineups[x];
                                    lineups[x] = temp;
                                    temp = tempSnap;
                                }
                            }

                            // A displaced lineup's exposure is removed before the new one's is
                            // added.
                            if (temp != null) {
                                mOptions.changeExposure(temp, requirements, false);
                            }
                            mOptions.changeExposure(workingLineup, requirements, true);

                            // The displaced lineup object is reused as the next working lineup.
                            workingLineup = temp != null ? temp : this.createLineup();
                            consecutiveReplaceFails = 0;
                            allowReplace = true;
                        } else if (isDuplicate) {
                            if (consecutiveReplaceFails > 5) {
                                allowReplace = false;
                            }
                            consecutiveReplaceFails++;
                        }
                    }
                }

            } else {
                // After more than 25 incomplete lineups in a row the improvement pass is turned
                // off and the count restarts.
                if (conseqFails > 25) {
                    allowReplace = false;
                    conseqFails = 0;
                } else {
                    ++conseqFails;
                }
            }
            ++iterations;
        }
        Log.i("FSC", String.format("GENERATED %d lineups, %d valid, high projection lineups.", iterations, validCnt));
    }

    // FOOTBALL EXCLUSIVE
    private boolean populateLineupForFootballTournamentMode(
            Lineup workingLineup,
            Random _random,
            List<SalaryInfo> availableQbs,
            List<LineupPositionWrapper> qbWrappers,
            List<LineupPositionWrapper> recWrappers) {
        // Football tournament pre-fill: unless the lineup already has a quarterback, places a
        // random quarterback in a random quarterback slot, then adds one or two receivers from the
        // same team, locking each placed player. availableQbs, qbWrappers and recWrappers must be
        // non-empty, since Random.nextInt(0) throws.
        SportType sport = mSportPeriod.getSport();
        boolean isCollegeFootball = sport == SportType.CollegeFootball;
        int primaryTeamId = 0;
        int secondaryTeamId = 0;

        // Determine if there's primary / secondary one....
        if (workingLineup.getPlayerCount() > 0) {
            // Quarterbacks already in the lineup set the primary team, so a user-chosen
            // quarterback is kept.
            for (SalaryInfo si : workingLineup.getActualList()) {
                if (si.isNFLQuarterback()) {
                    if (primaryTeamId == 0) {
                        primaryTeamId = si.getPlayerTeamId();
                        int secondaryTemp = si.getOpposingTeamId();
                    } else {
                        secondaryTeamId = si.getPlayerTeamId();
                    }
                }
            }
        }

        _random.nextInt(2);
        // nextInt(2) + 1 gives 1 or 2 receivers to add.
        int skillTotal = _random.nextInt(2) + 1;

        if (primaryTeamId == 0) {
            // If the chosen quarterback is not valid for the chosen slot, pre-fill returns false
            // and nothing is placed.
            int qbIndex = _random.nextInt(availableQbs.size());
            SalaryInfo qb = availableQbs.get(qbIndex);
            primaryTeamId = qb.getPlayerTeamId();
            qb.getOpposingTeamId();
            int qb1Index = _random.nextInt(qbWrappers.size());

            LineupPositionWrapper wrapper = qbWrappers.get(qb1Index);
            if (wrapper == null || workingLineup.isValidOption(qb, mOptions, wrapper) == false) {
                return false;
            }
            int lineupIndex = wrapper.RequirementIndex;
            workingLineup.AddPlayer(qb, lineupIndex, mOptions, false);
            workingLineup.setPlayerLocked(qb.getPlayerId());
        }

        // The candidate list is built once, from the first chosen receiver slot's pool, holding
        // only players from the quarterback's team.
        List<SalaryInfo> availableRecs = new ArrayList<>();
        int filledSkills = 0;

        // At most eleven tries are made, so fewer receivers than planned can be added when picks
        // are invalid.
        for (int pp = 0; filledSkills < skillTotal && pp <= 10; ++pp) {
            int recIndex = _random.nextInt(recWrappers.size());
            LineupPositionWrapper wrapper = recWrappers.get(recIndex);
            if (wrapper == null)
                continue;


            if (availableRecs.size() == 0) {
                for (int g = 0; g < wrapper.Eligibility.SalaryList.length; ++g) {
                    SalaryInfo si = wrapper.Eligibility.SalaryList[g];
                    if (si.getPlayerTeamId() == primaryTeamId) {
                        availableRecs.add(si);
                    }
                }
            }
            if (availableRecs.size() > 0) {
                int recPick = _random.nextInt(availableRecs.size());
                SalaryInfo rec = availableRecs.get(recPick);
                // Each pick must be valid for the randomly chosen receiver slot before it is
                // placed and locked.
                if (rec != null && workingLineup.isValidOption(rec, mOptions, wrapper) == true) {
                    int lineupIndex = wrapper.RequirementIndex;
                    workingLineup.AddPlayer(rec, lineupIndex, mOptions, false);
                    workingLineup.setPlayerLocked(rec.getPlayerId());
                    ++filledSkills;
                }

            }
        }

        if (isCollegeFootball && secondaryTeamId == 0) {
            for (int iters = 0; iters < 3; ++iters) {
                int qb2Index = _random.nextInt(availableQbs.size());
                availableQbs.get(qb2Index).getPlayerTeamId();
            }
        }

        // Returns true even when fewer receivers than planned were placed.
        return true;
    }
    /**
     * In-place Fisher-Yates shuffle: each position from the end swaps with a random position at or
     * before it, so every order of the array is equally likely.
     */
    private static void shuffleArray(int[] ar, Random _random)
    {
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = _random.nextInt(i + 1);
            // Simple swap
            int a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }
    /**
     * Callback exceptions are printed and not rethrown, so onPostExecute still completes and can
     * run clear().
     */
    private void issueLineupGeneratedEvent() {
        try {
            if (mCallback != null) {
                mCallback.onLineupGenerated(mLineups, mGeneratedLineupSet);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // FILL FOR UNDERFIT.
    private SalaryInfo findCompletelyRandomSalary(Lineup workingLineup, LineupPositionWrapper lpw,
                                                  Random rnd) {
        // Room left in the whole budget, with no reserve for empty slots.
        int allPlayersCnt = lpw.Eligibility.SalaryList.length;
        double salMult = lpw.Requirement.getSalaryMultiplier();
        int playerCap = mLineupBudget - workingLineup.getCost();
        // Starts at a random index from 0 to n-2; with one player the start is 0.
        int val = allPlayersCnt > 1 ? rnd.nextInt(allPlayersCnt - 1) : 0;
        int totalAttempts = 2;
        // The first pass scans from the start to the end, the second from 0 up to the old start:
        // with 10 players and a start of 6, indexes 6 to 9, then 0 to 5.
        for(int pass = 0; pass < totalAttempts; ++pass) {
            for (int i = val; i < allPlayersCnt; ++i) {
                SalaryInfo si = lpw.Eligibility.SalaryList[i];
                if (si.getLineupProjected() >= 1 &&
                        (si.getSalary() * salMult <= playerCap) &&
                        workingLineup.isValidOption(si, mOptions, lpw) == true) {
                    return si;
                }
            }
            allPlayersCnt = val;
            val = 0;
        }

        return null;
    }

    /**
     * Finds the player whose salary is at or just under targetSalary, with a lineup projection at
     * or above lineupProjected, affordable after the salary multiplier and valid for the slot; an
     * exact match returns at once.
     */
    private SalaryInfo findPlayerClosestToSalary(Lineup workingLineup, Double lineupProjected, LineupPositionWrapper lpw, int targetSalary, Random rnd) {
        SalaryInfo result = null;
        // Starting the gap at the target itself means a zero-salary player, whose gap equals the
        // target, is never chosen.
        int largestDiff = targetSalary;
        int allPlayersCnt = lpw.Eligibility.SalaryList.length;
        int val = allPlayersCnt > 1 ? rnd.nextInt(allPlayersCnt - 1) : 0;
        double salMult = lpw.Requirement.getSalaryMultiplier();
        int playerCap = mLineupBudget - workingLineup.getCost();
        int totalAttempts = 2;
        for(int pass = 0; pass < totalAttempts; ++pass) {
            for (int i = val; i < allPlayersCnt; ++i) {
                SalaryInfo si = lpw.Eligibility.SalaryList[i];
                int salDiff = targetSalary - si.getSalary();
                // Only a smaller gap replaces the current pick: with a target of 7000, a 6950
                // player (gap 50) beats a 6800 player (gap 200).
                if (salDiff >= 0 &&
                        salDiff < largestDiff &&
                        si.getLineupProjected() >= lineupProjected &&
                        (si.getSalary() * salMult <= playerCap) &&
                        workingLineup.isValidOption(si, mOptions, lpw) == true) {
                    // An exact salary match cannot be improved, so the scan stops.
                    if (salDiff == 0)
                        return si;
                    result = si;
                    largestDiff = salDiff;
                }
            }
            allPlayersCnt = val;
            val = 0;
        }

        return result;
    }

}
