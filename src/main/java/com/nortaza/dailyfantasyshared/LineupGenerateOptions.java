/*
 * Holds the settings for one lineup-generation run on a slate: per-team and per-game limits,
 * exposure caps, salary and projection bounds, option filters, and the stack setup used to group
 * players by team. The constructor reads the chosen model and a team-stack flag from per-sport
 * preferences, lets slate restrictions override the default limits, and then applies site- and
 * sport-specific rules for the exempt position. Stack data flows in from the app database through
 * initializeStackTypes, initializeStackTemplates and initializeTeamStacks, is edited in memory,
 * and is written back by saveAsync. During generation, changeExposure, the min/max salary maps and
 * the projection map are read and updated per lineup, and resetGenerator clears them between runs.
 * The stack lists are guarded by locking on each list object, so readers get snapshots rather than
 * the live list.
 */
package com.nortaza.dailyfantasyshared;

import android.os.AsyncTask;
import android.util.Log;

import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most settings are public mutable fields read directly by the generator, so createCopy must be
 * kept in step whenever a field is added.
 */
public class LineupGenerateOptions {

    /**
     * Overwritten in the constructor by the slate's minimum-games restriction when that value is
     * positive.
     */
    public int DiffGamesRequired = 2;
    /**
     * Overwritten in the constructor by the slate's minimum-teams restriction when that value is
     * positive.
     */
    public int DiffTeamsRequired = 2;
    public int MaxPlayersPerTeamSiteSpecific= 6;
    public int MaxPlayersPerTeam = 6;
    /**
     * Replaced in the constructor by the model saved in preferences under "model_<sport value>",
     * which setModel writes.
     */
    public LineupGenerationMethod Method = LineupGenerationMethod.Default;

    public boolean SportHasTeams = true;
    public int FavoritePlayerId = -1;
    public String ExemptPosition = null;
    public boolean SafeMatchupMode = false;
    public int VarianceLevel = 2;
    public int NHLLineMax = 4;
    public int MLBLineupPosMax = 9;
    public int MLBLineupPosMin = 1;
    public boolean DontUsePlayersOnOppositeTeam = false;
    public boolean FillWithMinSalaryTossCount = true;
    public boolean MLBExcludeOpposingPitchers = false;
    public int ExpectedLineupCount = 10;
    public boolean NhlStackMode = false;
    public int ExposureMax = 75;
    public int ExposureMaxPtsMultSlot = 100;
    public int ExposureMaxPitchers = 75;
    public int mMaxLineupsExposureCntFinal = 0;
    public int mMaxLineupsExposureCnt = 0;
    public int mMaxLineupExposureCntPitchers = 0;
    public int mMaxLineupsExposureMultCnt = 0;
    public boolean TreatLovedPlayersWithExposure = false;
    public boolean mUseLikedPlayerPool = false;

    private SlateJson mSlate;
    private SportPeriod mPeriod;

    public int mMinimumSalaryUsage = 0;
    public double mMinProjection = 0.25;
    public String mFlexOverride = null;
    public String mCptnOverride = null;
    public String mSuperFlexOverride = null;
    public int mLikedProjectionBoost = 15;
    public boolean mConsensusProjection = false;
    public int mUniquePlayers = 1;

    public boolean mCheckForExcludedTeams = false;

    public int Site;
    public SportType SportValue;
    /**
     * Player id to the number of current lineups that use the player in a slot whose point
     * multiplier is above 1; maintained only by changeExposure.
     */
    public Map<Integer, Integer> mExposureMapMult = new HashMap<Integer, Integer>();
    /**
     * Player id to the number of current lineups containing that player; entries are removed
     * rather than kept at zero.
     */
    public Map<Integer, Integer> mExposureMap = new HashMap<Integer, Integer>();
    /**
     * Keyed by a single position token; lookups use only the first token of a multi-position
     * string such as "PG/SG".
     */
    public Map<String, Integer> mMinSalary = new HashMap<String, Integer>();
    public Map<String, Integer> mMaxSalary = new HashMap<String, Integer>();
    /**
     * Keyed by single position token; getMaxProjection takes the highest value across all tokens
     * of a position string.
     */
    public Map<String, Double> mMaxProj = new HashMap<String, Double>();
    public List<SalaryInfo> mMostHated = new ArrayList<>();
    public List<SalaryInfo> mMostLoved = new ArrayList<>();
    public List<LineupGenerator.GameAndTeamKey> mSortedTeamImpliedPoints = new ArrayList<>();

    private List<LineupGenerateOption> mOptions = new ArrayList<>();

    private List<StackTypeEntity> mSavedStackTypes = new ArrayList<>();
    private List<StackFinderTemplate> mStackFinderTemplates = new ArrayList<>();
    private List<StackTypeEntity> mStackTypes = new ArrayList<>();
    private List<TeamStackInfoEntity> mTeamStackInfoList = new ArrayList<>();
    /**
     * Ordered ids of chosen stack templates; toggleStackIdToTemplate keeps it at three or fewer,
     * and the list order gives each template its rank.
     */
    private List<Long> mSelectedStacks = new ArrayList<>();
    /**
     * Loaded from and saved to the "teamstackenabled_<sport value>" preference, but
     * isTeamStackEnabled does not read it.
     */
    private boolean mTeamStackEnabled = false;

    public boolean isStackTemplateEnabled(long templateId)
    {
        return mSelectedStacks.contains(templateId);
    }

    /**
     * Returns a 1-based rank so callers can use 0 to mean "not selected"; for example, the second
     * id in the selection gives 2.
     */
    public int getStackTemplateOrder(long templateId)
    {
        for(int i =0; i < mSelectedStacks.size(); i++)
        {
            if(mSelectedStacks.get(i) == templateId)
                return i+1;
        }
        return 0;
    }

    public int enabledStackCount()
    {
        return mSelectedStacks.size();
    }

    /**
     * Returns true when the id was removed or added, and false only when it is not selected and
     * three templates are already chosen. The long argument boxes to Long, so remove matches by
     * value rather than treating it as an index.
     */
    public boolean toggleStackIdToTemplate(long templateId)
    {
        if(isStackTemplateEnabled(templateId))
        {
            mSelectedStacks.remove(templateId);
            return true;
        }
        else
        {
            int templateCount = mSelectedStacks.size();
            if(templateCount < 3)
            {
                mSelectedStacks.add(templateId);
                return true;
            }
        }

        return false;
    }

    /**
     * Both flags default to true and are changed only by InitSiteSpecificOptions for baseball and
     * hockey on sites 1 and 2.
     */
    public boolean ExemptPosCountsTowardsDiffTeamCnt = true;
    public boolean ExemptPosCountsInOverallPlayerOnTeamCnt = true;

    /**
     * Period and slate may be null; without a period, SportValue stays unset and the
     * preference-backed values keep their defaults.
     */
    public LineupGenerateOptions(SportPeriod period, SlateJson slate, int site) {
        mPeriod = period;
        mSlate = slate;
        Site = site;

        if(mPeriod != null)
        {
            SportValue = mPeriod.getSport();
            SportHasTeams = mPeriod.getSportDescription().getHasTeams();
            Method = LineupGenerationMethod.fromInteger(PrefSingleton.getInstance().getPreferenceInt(String.format("model_%d", SportValue.getValue()), 0));
            mTeamStackEnabled = PrefSingleton.getInstance().getPreferenceBool(String.format("teamstackenabled_%d", SportValue.getValue()), false);
        }
        if(mSlate != null) {
            if (mSlate.Restriction_MinGames > 0)
                DiffGamesRequired = mSlate.Restriction_MinGames;
            if (mSlate.Restriction_MinTeams > 0)
                DiffTeamsRequired = mSlate.Restriction_MinTeams;
        }

        // A missing slate is treated as mode 0, which on site 1 baseball means the exempt position
        // is not counted in per-team totals.
        InitSiteSpecificOptions(slate != null ? slate.Mode : 0);

    }


    /**
     * Only sites 1 and 2 with baseball or hockey change the flags; every other combination keeps
     * the true/true defaults. On site 1 baseball, the per-team count depends on the slate mode, so
     * mode 0 gives false and any other mode gives true.
     */
    private void InitSiteSpecificOptions(int mode)
    {
        if(Site == 1)
        {
            switch(SportValue)
            {
                case Baseball:
                    ExemptPosCountsTowardsDiffTeamCnt = true;
                    ExemptPosCountsInOverallPlayerOnTeamCnt = mode != 0;
                    break;
                case Hockey:
                    ExemptPosCountsTowardsDiffTeamCnt = false;
                    ExemptPosCountsInOverallPlayerOnTeamCnt = false;
                    break;
                default:
                    break;
            }
        }
        else if(Site == 2)
        {
            switch(SportValue)
            {
                case Baseball:
                    ExemptPosCountsTowardsDiffTeamCnt = true;
                    ExemptPosCountsInOverallPlayerOnTeamCnt = false;
                    break;
                case Hockey:
                    ExemptPosCountsTowardsDiffTeamCnt = true;
                    ExemptPosCountsInOverallPlayerOnTeamCnt = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The constructor call reapplies preferences and slate restrictions, and the assignments below
     * then overwrite those values with this instance's current ones. Stack types, saved stack
     * types, team stack info, templates and options are copied element by element through their
     * own createCopy. The selected ids are copied by value, and the exposure maps, salary maps and
     * loved/hated lists start empty in the copy.
     */
    public LineupGenerateOptions createCopy()
    {
        LineupGenerateOptions copy = new LineupGenerateOptions(mPeriod, mSlate, Site);
        copy.ExemptPosCountsInOverallPlayerOnTeamCnt = ExemptPosCountsInOverallPlayerOnTeamCnt;
        copy.ExemptPosCountsTowardsDiffTeamCnt = ExemptPosCountsTowardsDiffTeamCnt;
        copy.SafeMatchupMode = SafeMatchupMode;
        copy.ExemptPosition = ExemptPosition;
        copy.FavoritePlayerId = FavoritePlayerId;
        copy.SportHasTeams = SportHasTeams;

        copy.Site = Site;
        copy.SportValue = SportValue;
        copy.Method = Method;

        copy.MaxPlayersPerTeam = MaxPlayersPerTeam;
        copy.MaxPlayersPerTeamSiteSpecific = MaxPlayersPerTeamSiteSpecific;
        copy.DiffTeamsRequired = DiffTeamsRequired;
        copy.DiffGamesRequired = DiffGamesRequired;
        copy.mMaxLineupsExposureCntFinal = mMaxLineupsExposureCntFinal;

        copy.ExposureMaxPitchers = ExposureMaxPitchers;
        copy.ExposureMaxPtsMultSlot = ExposureMaxPtsMultSlot;
        copy.ExposureMax = ExposureMax;
        copy.NhlStackMode = NhlStackMode;
        copy.ExpectedLineupCount = ExpectedLineupCount;
        copy.MLBExcludeOpposingPitchers = MLBExcludeOpposingPitchers;
        copy.FillWithMinSalaryTossCount = FillWithMinSalaryTossCount;

        copy.MLBLineupPosMin = MLBLineupPosMin;
        copy.MLBLineupPosMax = MLBLineupPosMax;
        copy.NHLLineMax = NHLLineMax;
        copy.VarianceLevel = VarianceLevel;
        copy.mMinProjection = mMinProjection;
        copy.TreatLovedPlayersWithExposure = TreatLovedPlayersWithExposure;
        copy.mUseLikedPlayerPool = mUseLikedPlayerPool;

        copy.mMaxLineupsExposureMultCnt = mMaxLineupsExposureMultCnt;
        copy.mMinimumSalaryUsage = mMinimumSalaryUsage;
        copy.mMaxLineupExposureCntPitchers = mMaxLineupExposureCntPitchers;
        copy.mMaxLineupsExposureCnt = mMaxLineupsExposureCnt;
        copy.mFlexOverride = mFlexOverride;
        copy.mCptnOverride = mCptnOverride;
        copy.mSuperFlexOverride = mSuperFlexOverride;
        copy.DontUsePlayersOnOppositeTeam = DontUsePlayersOnOppositeTeam;
        copy.mLikedProjectionBoost = mLikedProjectionBoost;
        copy.mConsensusProjection = mConsensusProjection;

        copy.mUniquePlayers = mUniquePlayers;

        copy.mOptions = new ArrayList<LineupGenerateOption>();
        for(LineupGenerateOption option : mOptions)
        {
            LineupGenerateOption optionCopy = option.createCopy();
            copy.mOptions.add(optionCopy);
        }

        for(StackTypeEntity stackType : mStackTypes)
        {
            StackTypeEntity stackTypeCopy = stackType.createCopy();
            copy.mStackTypes.add(stackTypeCopy);
        }

        for(StackTypeEntity stackType : mSavedStackTypes)
        {
            StackTypeEntity stackTypeCopy = stackType.createCopy();
            copy.mSavedStackTypes.add(stackTypeCopy);
        }


        for(TeamStackInfoEntity teamStackInfoEntity : mTeamStackInfoList)
        {
            TeamStackInfoEntity teamStackInfoEntityCopy = teamStackInfoEntity.createCopy();
            copy.mTeamStackInfoList.add(teamStackInfoEntityCopy);
        }

        for(StackFinderTemplate stackFinderTemplate : mStackFinderTemplates)
        {
            StackFinderTemplate stackFinderTemplateCopy = stackFinderTemplate.createCopy();
            copy.mStackFinderTemplates.add(stackFinderTemplateCopy);
        }

        copy.mSelectedStacks.addAll(mSelectedStacks);

        return copy;
    }

    /**
     * Persists the choice per sport under the same key the constructor reads, so new instances for
     * that sport start with this model.
     */
    public void setModel(LineupGenerationMethod method)
    {
        Method = method;
        if(mPeriod != null) {
            SportType sportValue = mPeriod.getSport();
            PrefSingleton.getInstance().writePreferenceInt(String.format("model_%d", sportValue.getValue()), method.getValue());
        }
    }

    /**
     * Returns a snapshot taken under the list's lock; adding or removing in the result does not
     * affect the stored list, although its elements are the same objects.
     */
    public List<StackTypeEntity> getStackTypes()
    {
        List<StackTypeEntity> list = new ArrayList<>();
        synchronized (mStackTypes)
        {
            list.addAll(mStackTypes);
        }
        return list;
    }

    /**
     * Returns the selected templates in their stored order, except that the largest stack size is
     * moved to the front and the second-largest to index 1. For example, selected sizes 3, 5, 4 go
     * [3], then [5,3], then 4 beats the tracked second size of 3 and is inserted at index 1,
     * giving [5,4,3]. The index-1 insert is reached only after the first branch has run, so the
     * list is never empty there.
     */
    public List<StackFinderTemplate> getSelectedStackFinderTemplatesBySize()
    {
        List<StackFinderTemplate> list = new ArrayList<>();

        int currentStackSize = 0;
        int choiceStackSize = 0;
        synchronized (mStackFinderTemplates)
        {
            for(StackFinderTemplate template : mStackFinderTemplates)
            {
                if(mSelectedStacks.contains(template.Id))
                {
                    if(currentStackSize < template.mStackSize)
                    {
                        choiceStackSize = currentStackSize;
                        currentStackSize = template.mStackSize;
                        list.add(0, template);
                    }
                    else if(choiceStackSize < template.mStackSize)
                    {
                        choiceStackSize = template.mStackSize;
                        list.add(1, template);
                    }
                    else
                        list.add(template);
                }
            }
        }
        return list;
    }

    public List<StackTypeEntity> getSavedStackTypes()
    {
        List<StackTypeEntity> list = new ArrayList<>();
        synchronized (mSavedStackTypes)
        {
            list.addAll(mSavedStackTypes);
        }
        return list;
    }

    public void insertSavedStackItem(StackTypeEntity item)
    {
        synchronized (mSavedStackTypes)
        {
            mSavedStackTypes.add(item);
        }
    }

    /**
     * Returns the live list rather than a snapshot, so callers iterating it share the list that
     * add/remove/initialize modify under its lock.
     */
    public List<StackFinderTemplate> getStackTemplates()
    {
        return mStackFinderTemplates;
    }

    /**
     * Removes only the first template with the id; its selection state in mSelectedStacks is left
     * as it was.
     */
    public void removeStackTemplate(long templateId)
    {
        synchronized (mStackFinderTemplates)
        {
            for(int i=0; i < mStackFinderTemplates.size(); i++)
            {
                StackFinderTemplate template = mStackFinderTemplates.get(i);
                if(templateId == template.Id)
                {
                    mStackFinderTemplates.remove(i);
                    break;
                }
            }
        }
    }

    public void addStackTemplate(StackFinderTemplate template)
    {
        synchronized (mStackFinderTemplates)
        {
            mStackFinderTemplates.add(template);
        }
    }

    public List<TeamStackInfoEntity> getTeamStackList()
    {
        List<TeamStackInfoEntity> list = new ArrayList<>();
        synchronized (mTeamStackInfoList)
        {
            list.addAll(mTeamStackInfoList);
        }
        return list;
    }

    /**
     * Writes the preference only when the value changes and a period is available.
     */
    public void setTeamStackEnabled(boolean enabled)
    {
        if(mTeamStackEnabled != enabled)
        {
            mTeamStackEnabled = enabled;
            if(mPeriod != null) {
                SportType sportValue = mPeriod.getSport();
                PrefSingleton.getInstance().writePreferenceBool(String.format("teamstackenabled_%d", sportValue.getValue()), enabled);
            }
        }
    }

    /**
     * True when at least one stored template is also selected; a selected id with no matching
     * template does not count.
     */
    public boolean isTeamStackEnabled()
    {
        return getSelectedStackFinderTemplatesBySize().size() > 0;
    }

    /**
     * Entries with zero or negative primary ownership are dropped, and the rest are sorted
     * ascending, so the least-owned team comes first.
     */
    public List<TeamStackInfoEntity> getSortedTeamStackList()
    {
        List<TeamStackInfoEntity> list = new ArrayList<>();
        synchronized (mTeamStackInfoList)
        {
            for(TeamStackInfoEntity item : mTeamStackInfoList)
            {
                if(item.OwnershipPercentPrimary > 0)
                    list.add(item);
            }
        }

        if(list.size() > 0) {
            Collections.sort(list, new Comparator<TeamStackInfoEntity>() {
                @Override
                public int compare(TeamStackInfoEntity obj1, TeamStackInfoEntity obj2) {
                    // ## Ascending order
                    return obj1.OwnershipPercentPrimary > obj2.OwnershipPercentPrimary ? 1 : (obj2.OwnershipPercentPrimary > obj1.OwnershipPercentPrimary ? -1 : 0);
                }
            });
        }

        return list;
    }

    /**
     * Requires a period and slate, because both are dereferenced without checks. Sports without
     * teams end with an empty list.
     */
    public void initializeTeamStacks()
    {
        synchronized (mTeamStackInfoList)
        {
            mTeamStackInfoList.clear();
            if(!mPeriod.getSportDescription().getHasTeams())
                return;

            // Loads rows for this sport and slate with template id -1, the same id given to the
            // defaults built below.
            List<TeamStackInfoEntity> results = SharedApp.getAppDatabase().teamStackDao().getAllWhere(SportValue.getValue(), mSlate.mId, -1L);
            if(results == null || results.size() == 0)
            {
                // With no stored rows, each non-postponed game gets a home and an away entry at 50
                // percent primary ownership, all sharing one creation time.
                long now = new Date().getTime();
                for(GameInfo gameInfo : mPeriod.getGameInfoListForSlate(mSlate))
                {
                    if(gameInfo.getScoreStatus() == ScoreEnteredStatus.Postponed)
                        continue;

                    TeamStackInfoEntity teamStackInfo = new TeamStackInfoEntity();
                    teamStackInfo.TeamId = gameInfo.getHomeTeamId();
                    teamStackInfo.Game = gameInfo;
                    teamStackInfo.Abbrev = gameInfo.getHomeTeam();
                    teamStackInfo.OwnershipPercentPrimary = 50;
                    teamStackInfo.Sport = SportValue.getValue();
                    teamStackInfo.CreatedAt = now;
                    teamStackInfo.GameId = gameInfo.getGameId();
                    teamStackInfo.Excluded = false;
                    teamStackInfo.SlateId = mSlate.mId;
                    teamStackInfo.StackTemplateId = -1L;
                    results.add(teamStackInfo);

                    teamStackInfo = new TeamStackInfoEntity();
                    teamStackInfo.TeamId = gameInfo.getAwayTeamId();
                    teamStackInfo.Game = gameInfo;
                    teamStackInfo.Abbrev = gameInfo.getAwayTeam();
                    teamStackInfo.OwnershipPercentPrimary = 50;
                    teamStackInfo.Sport = SportValue.getValue();
                    teamStackInfo.CreatedAt = now;
                    teamStackInfo.GameId = gameInfo.getGameId();
                    teamStackInfo.Excluded = false;
                    teamStackInfo.SlateId = mSlate.mId;
                    teamStackInfo.StackTemplateId = -1L;
                    results.add(teamStackInfo);
                }
            }
            else
            {
                // Iterates over a copy so stale rows can be removed from results without breaking
                // the loop. Rows whose game is gone or postponed are dropped, and the rest are
                // relinked to the current game object with their abbreviation refreshed.
                List<TeamStackInfoEntity> scrub = new ArrayList<>();
                scrub.addAll(results);
                for(TeamStackInfoEntity teamStackInfoEntity : scrub)
                {
                    teamStackInfoEntity.Game = mPeriod.getGameInfoByGameId(teamStackInfoEntity.GameId);
                    if(teamStackInfoEntity.Game == null || teamStackInfoEntity.Game.getScoreStatus() == ScoreEnteredStatus.Postponed)
                    {
                        results.remove(teamStackInfoEntity);
                        continue;
                    }

                    if(teamStackInfoEntity.TeamId == teamStackInfoEntity.Game.getHomeTeamId())
                        teamStackInfoEntity.Abbrev = teamStackInfoEntity.Game.getHomeTeam();
                    else
                        teamStackInfoEntity.Abbrev = teamStackInfoEntity.Game.getAwayTeam();
                }
            }

            mTeamStackInfoList.addAll(results);
        }


    }

    /**
     * Replaces the template list with the database set and rebuilds the selection from templates
     * stored as enabled. toggleStackIdToTemplate adds each one up to the cap of three, and a
     * template it refuses is marked disabled. Any failure is reported and leaves whatever state
     * was reached.
     */
    public void initializeStackTemplates()
    {
        try {
            int exemptCount = mSlate.getExemptPositionCount();
            int posCount = mSlate.LineupRequirements.size();
            int maxPerTeam = mSlate.Restriction_MaxPlayersPerTeam;
            int siteId = AppSpecificBase.getInstance().getSalarySiteId();

            List<StackFinderTemplate> allStackFinderTemplates = SharedApp.getAppDatabase().teamTemplateDao().getAllStackTemplates(SportValue, mPeriod, mSlate.Mode);
            synchronized (mStackFinderTemplates) {
                mStackFinderTemplates.clear();
                mStackFinderTemplates.addAll(allStackFinderTemplates);

                for(StackFinderTemplate template : mStackFinderTemplates)
                {
                    if(!template.mEnabled)
                        continue;

                    // An id that is already selected would be toggled off here, so starting from
                    // an empty selection gives the plain result where the first three enabled
                    // templates are chosen.
                    template.mEnabled = toggleStackIdToTemplate(template.Id);
                }
            }
        }catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    public void initializeStackTypes()
    {
        try {
            int exemptCount = mSlate.getExemptPositionCount();
            int posCount = mSlate.LineupRequirements.size();
            int maxPerTeam = mSlate.Restriction_MaxPlayersPerTeam;
            int siteId = AppSpecificBase.getInstance().getSalarySiteId();

            // Only non-exempt slots count toward stack sizes; for example, 9 lineup slots with 1
            // exempt leave 8.
            posCount -= exemptCount;

            // A missing, zero or too-large team limit becomes the slot count, so no stack can
            // exceed the lineup.
            maxPerTeam = (maxPerTeam <= 0 || maxPerTeam > posCount) ? posCount : maxPerTeam;

            List<StackTypeEntity> allSavedStacks = SharedApp.getAppDatabase().stackTypeDao().getAllWhere(SportValue.getValue(), siteId);
            boolean removeNew = false;
            // For college football, saved 4-player primary stacks are discarded, and removeNew
            // then forces defaults instead of restoring saved exposures.
            if(SportValue == SportType.CollegeFootball && allSavedStacks != null)
            {
                List<Integer> removeThese = new ArrayList<>();
                // Indices are collected from high to low, so each later removal targets an earlier
                // position that has not shifted yet.
                for(int i=allSavedStacks.size() - 1; i >= 0; i--)
                {
                    StackTypeEntity entity = allSavedStacks.get(i);
                    if(entity.mTeam1Size == 4)
                    {
                        removeThese.add(i);
                        removeNew = true;
                    }
                }

                for(Integer index : removeThese)
                {
                    allSavedStacks.remove(allSavedStacks.get(index));
                }
            }

            List<StackTypeEntity> newStackTypes = new ArrayList<>();

            // Football, Canadian football, college football, League of Legends, CS:GO and hockey
            // use fixed stack lists; for hockey, the 3-3 stack is added only on sites 1 and 2.
            if(SportValue == SportType.Football || SportValue == SportType.CanadianFootball || SportValue == SportType.CollegeFootball)
            {
                StackTypeEntity QBStack = new StackTypeEntity(SportValue, siteId, 4, 2, 0);
                StackTypeEntity QBBringBackStack = new StackTypeEntity(SportValue, siteId, 4, 0, 0);
                newStackTypes.add(QBStack);
                newStackTypes.add(QBBringBackStack);
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 0, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 0, 0));
            }
            else if(SportValue == SportType.LeagueOfLegends)
            {
                if(siteId == 1)
                {
                    newStackTypes.add(new StackTypeEntity(SportValue, siteId, 4, 3, 0));
                }
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 4, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 4, 0, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 3, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 0, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 2, 2));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 0, 0));
            }
            else if(SportValue == SportType.CounterStrikeGo)
            {
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 4, 0, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 0, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 2, 2));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 0, 0));
            }
            else if(SportValue == SportType.Hockey)
            {
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 3, 2));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 2, 2));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 2, 2));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 4, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 4, 0, 0));
                if(siteId == 2 || siteId == 1)
                {
                    newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 3, 0));
                }
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 2, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 3, 0, 0));
                newStackTypes.add(new StackTypeEntity(SportValue, siteId, 2, 2, 0));
            }
            else
            {
                // Other sports enumerate every non-increasing triple of team sizes, with no team
                // of exactly 1 and a total within the slot count. For example, with 6 slots and a
                // limit of 3, the order is 3-3-0, 3-2-0, 3-0-0, 2-2-2, 2-2-0, 2-0-0.
                for(int team1 = maxPerTeam; team1 >= 2; team1--)
                {
                    for(int team2 = maxPerTeam; team2 >= 0; team2--)
                    {
                        if(team2 == 1 || team2 > team1)
                            continue;

                        for(int team3 = maxPerTeam; team3 >= 0; team3--)
                        {
                            if(team3 == 1 || team3 > team2 ||
                                    (team1 + team2 + team3) > posCount)
                                continue;

                            newStackTypes.add(new StackTypeEntity(SportValue, siteId, team1, team2, team3));
                        }
                    }
                }
            }

            // Carry saved exposures over to matching stack types; otherwise fall back to defaults
            boolean resetValues = false;
            if(allSavedStacks != null && allSavedStacks.size() != 0 && !removeNew) {
                Log.i("FSC", "initializeStackTypes: found saved stack types.");
                for (StackTypeEntity type : newStackTypes) {
                    for (StackTypeEntity savedType : allSavedStacks) {
                        // Only exposure is carried over from the first saved type with the same
                        // three sizes; types with no saved match keep their constructed value.
                        if (savedType.mTeam1Size == type.mTeam1Size && savedType.mTeam2Size == type.mTeam2Size &&
                                savedType.mTeam3Size == type.mTeam3Size) {
                            type.mExposure = savedType.mExposure;
                            break;
                        }
                    }
                }
            }
            else
                resetValues = true;

            synchronized (mStackTypes) {
                mStackTypes.clear();
                mStackTypes.addAll(newStackTypes);
            }
            // Saved types are cleared once they have been merged, so getSavedStackTypes is empty
            // until insertSavedStackItem adds more.
            synchronized (mSavedStackTypes)
            {
                mSavedStackTypes.clear();
            }

            if(resetValues)
            {
                resetStackTypeValues();
            }
        }catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Sets every stack type to 0 percent and gives 100 percent to one default chosen by sport, and
     * the last match wins when several fit. Baseball prefers 5-3 and falls back to 4-4. Sports
     * with no rule, or no match, give 100 to the first entry, and an empty list is left untouched.
     */
    public void resetStackTypeValues()
    {
        synchronized (mStackTypes) {
            int defaultIndex = -1;
            int secondaryDefaultIndex = -1;
            int finalDefault = 0;
            for (int i = 0; i < mStackTypes.size(); i++) {
                StackTypeEntity stackType = mStackTypes.get(i);

                if(SportValue == SportType.Basketball ||
                    SportValue == SportType.WNBA ||
                    SportValue == SportType.CollegeBasketball)
                {
                    if(stackType.mTeam1Size == 3 && stackType.mTeam2Size == 3)
                    {
                        defaultIndex = i;
                    }
                }
                else if(SportValue == SportType.Baseball)
                {
                    if(stackType.mTeam1Size == 5 && stackType.mTeam2Size == 3)
                    {
                        defaultIndex = i;
                    }
                    else if(stackType.mTeam1Size == 4 && stackType.mTeam2Size == 4)
                    {
                        secondaryDefaultIndex = i;
                    }
                }
                else if (SportValue == SportType.Hockey ||
                        SportValue == SportType.CollegeFootball)
                {
                    if(stackType.mTeam1Size == 3 && stackType.mTeam2Size == 2)
                    {
                        defaultIndex = i;
                    }
                }
                else if(SportValue == SportType.LeagueOfLegends)
                {
                    if(stackType.mTeam1Size == 4 && stackType.mTeam2Size == 2)
                    {
                        defaultIndex = i;
                    }
                }
                else if(SportValue == SportType.CounterStrikeGo)
                {
                    if(stackType.mTeam1Size == 3 && stackType.mTeam2Size == 2)
                    {
                        defaultIndex = i;
                    }
                }

                stackType.setStackPercent(0);
            }

            if(defaultIndex < 0 && secondaryDefaultIndex >= 0)
                defaultIndex = secondaryDefaultIndex;

            if (defaultIndex >= 0) {
                finalDefault = defaultIndex;
            }

            if(finalDefault >= 0 && finalDefault < mStackTypes.size())
                mStackTypes.get(finalDefault).setStackPercent(100);
        }

    }

    /**
     * Runs on a background executor, holding each list's lock during the database writes, so other
     * code that locks these lists waits until the write finishes. Stack types for the sport are
     * deleted and reinserted in full, while team stack rows are only inserted.
     */
    public void saveAsync()
    {
        Log.i("FSC", "saveAsync: start");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("FSC", "saveAsync: Saving Stack Types..");
                synchronized (mStackTypes) {
                    SharedApp.getAppDatabase().stackTypeDao().deleteallWhere(mPeriod.getSport().getValue());
                    SharedApp.getAppDatabase().stackTypeDao().insertAll(mStackTypes);
                }

                Log.i("FSC", "saveAsync: Saving Team Stack Info...");
                synchronized (mTeamStackInfoList) {
                    SharedApp.getAppDatabase().teamStackDao().insertAll(mTeamStackInfoList);
                }

                Log.i("FSC", "saveAsync: Complete");
            }
        });
    }

    /**
     * Returns the position of the game/team pair in the sorted implied-points list; a pair that is
     * not found gives the list size, which ranks after every listed team.
     */
    public int getImpliedPointsIndex(int gameId, int team)
    {
        int index = 0;
        for(LineupGenerator.GameAndTeamKey item : mSortedTeamImpliedPoints)
        {
            if(item.GameId == gameId && item.TeamId == team)
                return index;

            index++;
        }

        return index;
    }

    /**
     * Clears per-run generator state and restores the tunables to the same values as their field
     * initializers, leaving limits, exposure caps and stack setup untouched.
     */
    public void resetGenerator()
    {
        mMostLoved.clear();
        mMostHated.clear();
        mExposureMap.clear();
        mExposureMapMult.clear();
        mMinSalary.clear();
        mMaxSalary.clear();
        mMaxProj.clear();
        mSortedTeamImpliedPoints.clear();

        VarianceLevel = 2;
        mMinimumSalaryUsage = 0;
        mMinProjection = 0.25;
        NhlStackMode = false;
        mFlexOverride = null;
        mCptnOverride = null;
        mSuperFlexOverride = null;
        mLikedProjectionBoost = 15;
        mConsensusProjection = false;
        mUniquePlayers = 1;

        _expSi = null;
        _expCnt = 0;
        _expPlayerId = 0;
        _expMod = 0;
    }


    public void clearExposure()
    {
        mExposureMap.clear();
        mExposureMapMult.clear();
    }

    /**
     * Adds or removes one use of each lineup player, with the positionRequirements entry at the
     * same index describing that slot. A count reaching 0 removes the key, so a missing key always
     * means no exposure. For example, removing a lineup holding a player at count 1 drops the
     * player from the map.
     */
    public void changeExposure(Lineup lineup, List<PositionRequirement> positionRequirements, boolean add)
    {
        // These scratch values live in instance fields rather than locals and are cleared by
        // resetGenerator.
        _expCnt = lineup.getPlayerCount();
        _expMod = add ? 1 : -1;
        for(int i=0; i < _expCnt; i++)
        {
            _expSi = lineup.getSalaryAtIndex(i);
            _expPlayerId = _expSi.getPlayerId();
            Integer exposure = mExposureMap.get(_expPlayerId);
            exposure = (exposure == null ? 0 : exposure) + _expMod;
            if (exposure > 0) {
                mExposureMap.put(_expPlayerId, exposure);
            } else {
                mExposureMap.remove(_expPlayerId);
            }

            // The multiplier map is updated only for slots with a multiplier above 1.0, and only
            // when requirements are provided.
            if(positionRequirements != null && positionRequirements.get(i).PointMultiplier > 1.0d)
            {
                Integer exposureMult = mExposureMapMult.get(_expPlayerId);
                exposureMult = (exposureMult == null ? 0 : exposureMult) + _expMod;
                if (exposureMult > 0) {
                    mExposureMapMult.put(_expPlayerId, exposureMult);
                } else {
                    mExposureMapMult.remove(_expPlayerId);
                }
            }
        }
    }

    /**
     * Splits on comma or slash and takes the highest known value, so "PG/SG" with PG 40 and SG 35
     * gives 40; no known token gives 0.
     */
    public double getMaxProjection(String pos)
    {
        String[] spl = pos.split("[,/]");
        double maxProj = 0;
        for(String p : spl) {
            if(mMaxProj.containsKey(p))
                maxProj = Math.max(maxProj, mMaxProj.get(p));
        }
        return maxProj;
    }

    /**
     * Places the salary between the position's min and max, so min 3000, max 9000 and salary 6000
     * gives 0.5. When min equals max, the floating-point division yields infinity or NaN instead
     * of throwing.
     */
    public double getSalaryPercentile(SalaryInfo si)
    {
        int minSalary = getMinSalaryForPosition(si.getPosition());
        int maxSalary = getMaxSalaryForPosition(si.getPosition());

        return (si.getSalary() - minSalary) / (double)(maxSalary - minSalary);
    }

    /**
     * Only the first position token is used, and a token missing from the map unboxes null, which
     * throws NullPointerException.
     */
    public int getMaxSalaryForPosition(String pos)
    {
        String[] spl = pos.split("[,/]");
        return mMaxSalary.get(spl[0]);
    }

    public int getMinSalaryForPosition(String pos)
    {
        String[] spl = pos.split("[,/]");
        return mMinSalary.get(spl[0]);
    }

    /**
     * Only the first TeamStack option is changed; without one, the call does nothing.
     */
    public void toggleTeamStack(int teamId, boolean add)
    {
        for(LineupGenerateOption option : mOptions)
        {
            if(option.getOption() != LineupGenerateOption.OptionValue.TeamStack)
                continue;

            if(add)
                option.addSelectedValue(teamId);
            else
                option.removeSelectedValue(teamId);
            break;
        }
    }

    /**
     * Answers from the first TeamStack option only, and gives false when there is none.
     */
    public boolean isTeamStacked(int teamId)
    {
        for(LineupGenerateOption option : mOptions)
        {
            if(option.getOption() != LineupGenerateOption.OptionValue.TeamStack)
                continue;
            return option.getSelectedValues().contains(teamId);
        }
        return false;
    }

    /**
     * Iterates a snapshot, so options added during the reset are not visited.
     */
    public void reset()
    {
        Log.i("OptimizerFeedback", "Resetting all options");
        for(LineupGenerateOption option : getOptions())
        {
            option.reset();
        }
    }

    /**
     * Only options whose type appears in the given list are reset.
     */
    public void reset(List<LineupGenerateOption.OptionValue> filteredOptionTypes)
    {
        Log.i("OptimizerFeedback", String.format("Resetting %d options", filteredOptionTypes.size()));
        for(LineupGenerateOption option : getOptions())
        {
            if(filteredOptionTypes != null && filteredOptionTypes.contains(option.getOption()))
            {
                Log.i("OptimizerFeedback", String.format("Resetting %s option", option.getOption().getTitle()));
                option.reset();
            }
        }
    }

    /**
     * Counts options not at their default, excluding TeamStack, which has its own toggles.
     */
    public int getNumberOfChangedOptions()
    {
        int count = 0;

        if(mOptions != null)
        {
            for(LineupGenerateOption option : mOptions)
            {
                if(option.getOption() == LineupGenerateOption.OptionValue.TeamStack)
                    continue;

                if(!option.isDefault())
                    count++;
            }
        }

        return count;
    }

    /**
     * Concatenates each non-TeamStack option's summary in list order, with no separator added
     * here.
     */
    public String getSelectedOptionsText(SportPeriod sportPeriod)
    {
        String result = "";

        if(mOptions != null)
        {
            for(LineupGenerateOption option : mOptions)
            {
                if(option.getOption() == LineupGenerateOption.OptionValue.TeamStack)
                    continue;
                result += option.getSelectedOptionsText(sportPeriod, true);
            }
        }

        return result;
    }

    /**
     * Returns a new list holding the same option objects, so reordering it does not affect the
     * stored options.
     */
    public List<LineupGenerateOption> getOptions() {
        List<LineupGenerateOption> list = new ArrayList<>();
        list.addAll(mOptions);

        return list;
    }

    /**
     * Returns the first option of the type, or null when none was added.
     */
    public LineupGenerateOption findOption(LineupGenerateOption.OptionValue valueType)
    {
        for(LineupGenerateOption option : mOptions)
        {
            if(option.getOption() == valueType)
                return option;
        }
        return null;
    }

    public void addOption(LineupGenerateOption option)
    {
        mOptions.add(option);
    }


    /**
     * Scratch state for changeExposure, shared by every call on this instance.
     */
    private int _expPlayerId;
    private SalaryInfo _expSi;
    private int _expCnt;
    private int _expMod;
}
