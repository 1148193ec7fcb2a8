package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.FootballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.MlbStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class StackFinderTemplate {
    // Saved stack finder settings, plus the per-team stack info for this template

    @SerializedName("Id")
    public long Id;

    @SerializedName("mSport")
    public SportType mSport;

    @SerializedName("mMaxTotalSalary")
    public int mMaxTotalSalary = Integer.MAX_VALUE;
    @SerializedName("mMinIndvSalary")
    public int mMinIndvSalary = 0;
    @SerializedName("mMaxIndvSalary")
    public int mMaxIndvSalary = Integer.MAX_VALUE;
    @SerializedName("mMinProj")
    public int mMinProj = 1;

    @SerializedName("mGameStack")
    public int mGameStack = 0;
    @SerializedName("mStackSize")
    public int mStackSize = 2;
    @SerializedName("mFavoredOnly")
    public boolean mFavoredOnly = false;
    @SerializedName("mLimitTeamToStack")
    public boolean mLimitTeamToStack = false;

    @SerializedName("mPrimaryStackPositionsAllowed")
    protected Set<String> mPrimaryStackPositionsAllowed = null;

    @SerializedName("mEnabled")
    public boolean mEnabled = false;

    @SerializedName("mBool1")
    public boolean mBool1 = false;
    @SerializedName("mBool2")
    public boolean mBool2 = false;
    @SerializedName("mBool3")
    public boolean mBool3 = false;

    @SerializedName("mInt1")
    public int mInt1 = 0;
    @SerializedName("mInt2")
    public int mInt2 = 0;
    @SerializedName("mInt3")
    public int mInt3 = 0;
    @SerializedName("mInt4")
    public int mInt4 = 0;
    @SerializedName("mInt5")
    public int mInt5 = 0;
    @SerializedName("mInt6")
    public int mInt6 = 0;
    @SerializedName("mInt7")
    public int mInt7 = 0;
    @SerializedName("mInt8")
    public int mInt8 = 0;

    /**
     * The team list, finder and exposure are transient, so Gson skips them. They must be rebuilt
     * with initTeams and setStackFinder after loading.
     */
    private transient List<TeamStackInfoEntity> mTeamStackInfoList = new ArrayList<>();
    private transient StackFinder mStackFinder = null;

    private transient int mGlobalExposure = 0; // Applies to all of this template's teams

    public void setGlobalExposure(int updatedExposure) {
       mGlobalExposure = updatedExposure;
    }

    public StackFinderTemplate() {
    }


    /**
     * This is a shallow copy. The positions set and the stack finder are shared with the original,
     * and the team list is new but holds the same entity objects.
     */
    public StackFinderTemplate createCopy() {
        StackFinderTemplate st = new StackFinderTemplate();

        st.Id = this.Id;
        st.mSport = this.mSport;

        st.mMaxTotalSalary = this.mMaxTotalSalary;
        st.mMinIndvSalary = this.mMinIndvSalary;
        st.mMaxIndvSalary = this.mMaxIndvSalary;
        st.mMinProj = this.mMinProj;

        st.mGameStack = this.mGameStack;
        st.mStackSize = this.mStackSize;
        st.mFavoredOnly = this.mFavoredOnly;
        st.mLimitTeamToStack = this.mLimitTeamToStack;

        st.mPrimaryStackPositionsAllowed = this.mPrimaryStackPositionsAllowed;

        st.mBool1 = this.mBool1;
        st.mBool2 = this.mBool2;
        st.mBool3 = this.mBool3;

        st.mInt1 = this.mInt1;
        st.mInt2 = this.mInt2;
        st.mInt3 = this.mInt3;
        st.mInt4 = this.mInt4;
        st.mInt5 = this.mInt5;
        st.mInt6 = this.mInt6;
        st.mInt7 = this.mInt7;
        st.mInt8 = this.mInt8;

        st.mEnabled = this.mEnabled;
        st.mGlobalExposure = this.mGlobalExposure;


        // Changes to an entity through either template are seen by both; only adding or removing
        // entries stays separate.
        st.mTeamStackInfoList.addAll(this.mTeamStackInfoList);
        st.mStackFinder = this.mStackFinder;

        return st;
    }

    public String getTitle() {

        // The finder's stack size takes priority over the template's own, which may be stale until
        // saveStackFinderValues runs.
        if(mStackFinder != null) {
            return String.format("%d Player Stack",mStackFinder.mStackSize);
        }
        else {
            return String.format("%d Player Stack", mStackSize);
        }
    }

    public String getDescription() {

        String result = "";
        if(mStackFinder != null) {

            Set<String> posList = mStackFinder.getPrimaryStackPositionsAllowed();

            if(posList != null) {
                for (String pos : posList) {
                    if (result.length() > 0) {
                        result = result + ", ";
                    }

                    result = result + pos;
                }
            }
        }

        // With no finder, or a finder with no positions, the count of the template's stored
        // positions is returned instead of their names, or "None" when there are none.
        if(result.length() > 0) {
            return result;
        }
        else {
            return String.format("%s",mPrimaryStackPositionsAllowed != null && mPrimaryStackPositionsAllowed.size() > 0 ? "" + mPrimaryStackPositionsAllowed.size() : "None");
        }
    }

    /**
     * Positions come from the finder only; with no finder this returns an empty array, not the
     * template's stored set.
     */
    public String[] getAllowedPositionsList() {
        List<String> result = new ArrayList<>();

        if(mStackFinder != null) {
            Set<String> posList = mStackFinder.getPrimaryStackPositionsAllowed();
            if(posList != null) {
                result.addAll(posList);
            }
        }

        return result.toArray(new String[0]);
    }

    public void setStackFinder(StackFinder sf) {
        mStackFinder = sf;
    }

    public StackFinder getStackFinder() {
        return mStackFinder;
    }

    public int getGlobalExposure() {
        return mGlobalExposure;
    }

    /**
     * The sum skips excluded teams but is divided by the count of all teams, so excluded teams
     * pull the average down. For example, 50 and 30 included plus one excluded gives 80 / 3 = 26.
     */
    public int getPrimaryAvg() {
        // Calculate avg exposure percent for this stack template
        float totalPercent = 0;
        List<TeamStackInfoEntity> infoList = mTeamStackInfoList;
        if( infoList != null ) {
            infoList = getTeamStackInfoList();
            if (infoList.size() > 0) {

                for(TeamStackInfoEntity values : infoList) {

                    if(!values.Excluded) {
                        totalPercent += values.OwnershipPercentPrimary;
                    }
                }

                if(mTeamStackInfoList.size() > 0) {
                    totalPercent = totalPercent/mTeamStackInfoList.size();
                }
            }
        }

        // The cast truncates toward zero, so 26.67 becomes 26.
        return (int)totalPercent;
    }

    public List<TeamStackInfoEntity> getTeamStackInfoList() {
        return mTeamStackInfoList;
    }

    /**
     * When TeamId repeats, the later entity replaces the earlier one in the map.
     */
    public HashMap<Integer,TeamStackInfoEntity> getTeamStackInfoDict() {
        HashMap<Integer,TeamStackInfoEntity> result = new HashMap<Integer,TeamStackInfoEntity>();

        for(TeamStackInfoEntity entity : mTeamStackInfoList) {
            result.put(entity.TeamId,entity);
        }

        return result;
    }

    // Assign the stack template entity info to the stack finder instance
    // SO the two instances are synced for a specific sport/team
    private void assignCSGO(CSGOStackFinder cfg) {
        if(cfg != null) {
            cfg.setShouldExcludeOpposingTeams(mBool1);
        }
    }

    // Save our stackfinder values to this template
    private void saveCSGO(CSGOStackFinder sf) {

        if(sf != null) {
            mBool1 = sf.getExcludeOpposingTeams();
        }
    }

    // Assign the stack template entity info to the stack finder instance
    // So the two instances are synced for a specific sport/team
    private void assignLOL(LOLStackFinder cfg) {
        if(cfg != null) {
            cfg.setShouldExcludeOpposingTeams(mBool1);
        }
    }

    // Save our stackfinder values to this template
    private void saveLOL(LOLStackFinder sf) {

        if(sf != null) {
            mBool1 = sf.getExcludeOpposingTeams();
        }
    }

    // Assign the stack template entity info to the stack finder instance
    // SO the two instances are synced for a specific sport/team
    private void assignFootball(FootballStackFinder cfg) {
        if(cfg != null) {
            cfg.mGenerateDstStack = this.mBool1;
            cfg.mRb2IsReceiver = this.mBool2;

            cfg.mMaxReceiverSal = this.mInt1;
            cfg.mMinRecieverSal = this.mInt2;
            cfg.mAbsMaxReceiverSal = this.mInt3;
            cfg.mAbsMinRecieverSal = this.mInt4;

            cfg.mMaxQuarterbackSal = this.mInt5;
            cfg.mMinQuarterbackSal = this.mInt6;
            cfg.mAbsMaxQuarterbackSal = this.mInt7;
            cfg.mAbsMinQuarterbackSal = this.mInt8;
        }
    }

    // Save our stackfinder values to this template
    private void saveFootball(FootballStackFinder sf) {

        if(sf != null) {
            mBool1 = sf.mGenerateDstStack;
            mBool2 = sf.mRb2IsReceiver;

            mInt1 = sf.mMaxReceiverSal;
            mInt2 = sf.mMinRecieverSal;
            mInt3 = sf.mAbsMaxReceiverSal;
            mInt4 = sf.mAbsMinRecieverSal;

            mInt5 = sf.mMaxQuarterbackSal;
            mInt6 = sf.mMinQuarterbackSal;
            mInt7 = sf.mAbsMaxQuarterbackSal;
            mInt8 = sf.mAbsMinQuarterbackSal;
        }
    }

    // Assign the stack template entity info to the stack finder instance
    // So the two instances are synced for a specific sport/team
    private void assignBaseball(MlbStackFinder cfg) {
        if(cfg != null) {
            cfg.mRequireOppositeBatPitchStance = mBool1;

            cfg.mMinBattingOrder = mInt1;
            cfg.mMaxBattingOrder = mInt2;
            cfg.mGapSize = mInt3;
        }
    }

    // Save our stackfinder values to this template
    private void saveBaseball(MlbStackFinder sf) {

        if(sf != null) {

            mBool1 = sf.mRequireOppositeBatPitchStance;
            mInt1 = sf.mMinBattingOrder;
            mInt2 = sf.mMaxBattingOrder;
            mInt3 = sf.mGapSize;
        }
    }

    // Assign the stack template entity info to the stack finder instance
    // So the two instances are synced for a specific sport/team
    private void assignNHL(NhlStackFinder sf) {
        if(sf != null) {
            sf.mMinLine = mInt1;
            sf.mMaxLine = mInt2;
            sf.mUsePowerPlayLineStacks1 = mBool1;
            sf.mUsePowerPlayLineStacks2 = mBool2;
            // Both mUsePowerPlayLineStacks2 and mUsePowerPlayLine come from mBool2. saveNHL fills
            // mBool2 from mUsePowerPlayLine and never writes mBool1, so mBool1 only goes from the
            // template to the finder.
            sf.mUsePowerPlayLine = mBool2;   // mBool2 also drives the single power play line flag
            sf.mUseSameLineOnly = mBool3;
            sf.mMaxDefencemen = mInt3;
        }
    }

    // Save our stackfinder values to this template
    private void saveNHL(NhlStackFinder sf) {

        if(sf != null) {

            mInt1 = sf.mMinLine;
            mInt2 = sf.mMaxLine;
            mBool2 = sf.mUsePowerPlayLine;
            mBool3 = sf.mUseSameLineOnly;
            mInt3 = sf.mMaxDefencemen;
        }
    }

    // Matches/Assigns Primitive fields to whatever they match to in the stack finder to keep all stackFinderTemplate/StackFinder entities in sync
    public void populateStackFinderValues() {

        // Each cast assumes mStackFinder is the finder class for mSport. A mismatch throws
        // ClassCastException. A null finder passes the cast, and the assign helpers skip it.
        switch(mSport){
            case Football:
            case CollegeFootball:
            case CanadianFootball:
                FootballStackFinder finder = (FootballStackFinder)mStackFinder;
                assignFootball(finder);
                break;
            case Baseball:
                MlbStackFinder finderb = (MlbStackFinder)mStackFinder;
                assignBaseball(finderb);
                break;
            case Hockey:
                NhlStackFinder finderh = (NhlStackFinder)mStackFinder;
                assignNHL(finderh);
                break;
            case LeagueOfLegends:
                LOLStackFinder lolFinder = (LOLStackFinder)mStackFinder;
                assignLOL(lolFinder);
                break;
            case CounterStrikeGo:
                CSGOStackFinder cFinder = (CSGOStackFinder)mStackFinder;
                assignCSGO(cFinder);
                break;

            default:
                // Do Nothing
        }

        // Set up the generic stuff like salary limits and stack sizes
        mStackFinder.mMaxTotalSalary = this.mMaxTotalSalary;
        mStackFinder.mMinIndvSalary = this.mMinIndvSalary;
        mStackFinder.mMaxIndvSalary = this.mMaxIndvSalary;
        mStackFinder.mMinProj = this.mMinProj;

        mStackFinder.mGameStack = this.mGameStack;
        mStackFinder.mStackSize = this.mStackSize;
        mStackFinder.mFavoredOnly = this.mFavoredOnly;
        mStackFinder.mLimitTeamToStack = this.mLimitTeamToStack;

        mStackFinder.setPrimaryStackPositionsAllowed(this.mPrimaryStackPositionsAllowed);
    }

    // Matches/Assigns Primitive fields from whatever is in the stack finder to those matching stackFinderTemplate fields.
    public void saveStackFinderValues() {

        // The same sport-to-finder pairing as populateStackFinderValues must hold here, otherwise
        // the cast throws.
        switch(mSport){
            case Football:
            case CollegeFootball:
            case CanadianFootball:
                FootballStackFinder finder = (FootballStackFinder)mStackFinder;
                saveFootball(finder);
                break;
            case Baseball:
                MlbStackFinder finderb = (MlbStackFinder)mStackFinder;
                saveBaseball(finderb);
                break;
            case Hockey:
                NhlStackFinder finderh = (NhlStackFinder)mStackFinder;
                saveNHL(finderh);
                break;
            case LeagueOfLegends:
                LOLStackFinder lolFinder = (LOLStackFinder)mStackFinder;
                saveLOL(lolFinder);
                break;
            case CounterStrikeGo:
                CSGOStackFinder cFinder = (CSGOStackFinder)mStackFinder;
                saveCSGO(cFinder);
                break;

            default:
                // Do Nothing
        }

        // Set up the generic stuff like salary limits and stack sizes
        this.mMaxTotalSalary = mStackFinder.mMaxTotalSalary;
        this.mMinIndvSalary = mStackFinder.mMinIndvSalary;
        this.mMaxIndvSalary = mStackFinder.mMaxIndvSalary;
        this.mMinProj = mStackFinder.mMinProj;

        this.mGameStack = mStackFinder.mGameStack;
        this.mStackSize = mStackFinder.mStackSize;
        this.mFavoredOnly = mStackFinder.mFavoredOnly;
        this.mLimitTeamToStack = mStackFinder.mLimitTeamToStack;

        Set<String> posList = mStackFinder.getPrimaryStackPositionsAllowed();
        // The template takes the finder's set by reference, not a copy, so later changes to the
        // set show in both.
        this.mPrimaryStackPositionsAllowed = posList;
    }

    /**
     * StackTemplateId and GlobalExposure are written on every entity before insertAll, so all
     * stored rows share this template's id and exposure.
     */
    public void saveTeams() {
        for(TeamStackInfoEntity entity : mTeamStackInfoList) {
            entity.StackTemplateId = this.Id;
            entity.GlobalExposure = this.mGlobalExposure;
        }

        // The lock is on the list object itself, so only code that also synchronizes on this list
        // is kept out during the insert.
        synchronized(mTeamStackInfoList) {
            SharedApp.getAppDatabase().teamStackDao().insertAll(mTeamStackInfoList);
        }
    }

    // Load the TeamStackInfoEntitys from DB,
    // Populate/create record for any entity that doesn't exist
    // Other entities may require some addtl init
    public void initTeams(SportPeriod period, SlateJson slate) {

        // The list is cleared first so a reload never keeps teams from an earlier slate; when the
        // sport has no teams it stays empty.
        mTeamStackInfoList.clear();

        SportType type = mSport;
        if(period.getSportDescription().getHasTeams()) {
            List<TeamStackInfoEntity> dbList = SharedApp.getAppDatabase().teamStackDao().getAllWhere(type.getValue(),slate.mId,this.Id );

            // If DB empty, create and add a new entry for each team, with starting ownership value of 50 percent
            if(dbList == null || dbList.size() == 0) {
                long dateNow = new Date().getTime();

                List<GameInfo> gameList = period.getGameInfoListForSlate(slate);
                for(GameInfo nextGame : gameList) {

                    // Throw out any games that are postponed
                    if(nextGame.getScoreStatus() == ScoreEnteredStatus.Postponed) {
                        continue;
                    }

                    TeamStackInfoEntity teamEntity = new TeamStackInfoEntity();
                    teamEntity.TeamId = nextGame.getHomeTeamId();
                    teamEntity.Game = nextGame;
                    teamEntity.Abbrev = nextGame.getHomeTeam();
                    teamEntity.OwnershipPercentPrimary = 50;
                    teamEntity.Sport = type.getValue();
                    teamEntity.CreatedAt = dateNow;
                    teamEntity.GameId = nextGame.getGameId();
                    teamEntity.Excluded = false;
                    teamEntity.SlateId = slate.mId;
                    teamEntity.StackTemplateId = this.Id;

                    // Each game that is not postponed adds two entries, home team first and then
                    // away team, so ten games give twenty teams, each starting at 50 percent
                    // ownership.
                    dbList.add(teamEntity);

                    teamEntity = new TeamStackInfoEntity();
                    teamEntity.TeamId = nextGame.getAwayTeamId();
                    teamEntity.Game = nextGame;
                    teamEntity.Abbrev = nextGame.getAwayTeam();
                    teamEntity.OwnershipPercentPrimary = 50;
                    teamEntity.Sport = type.getValue();
                    teamEntity.CreatedAt = dateNow;
                    teamEntity.GameId = nextGame.getGameId();
                    teamEntity.Excluded = false;
                    teamEntity.SlateId = slate.mId;
                    teamEntity.StackTemplateId = this.Id;

                    dbList.add(teamEntity);
                }
            }
            else {

                // If DB not empty, we need to check if Games referenced by these entities are valid or not and if not toss out the entity
                // So enumerate a copy of the list and remove invalid items from the original list
                List<TeamStackInfoEntity> dbListClone = new ArrayList<>();
                dbListClone.addAll(dbList);
                for(TeamStackInfoEntity nextTeam : dbListClone) {

                    // Game is not part of the stored row, so it is looked up again by GameId on
                    // every load before Abbrev can be set from it.
                    nextTeam.Game = period.getGameInfoByGameId(nextTeam.GameId);

                    // If this game is missing or was postponed, throw it out!
                    if(nextTeam.Game == null || nextTeam.Game.getScoreStatus() == ScoreEnteredStatus.Postponed) {
                        dbList.remove(nextTeam);
                        continue;
                    }

                    // Any TeamId that does not match the home team gets the away abbreviation,
                    // including an id that matches neither side.
                    if(nextTeam.TeamId == nextTeam.Game.getHomeTeamId()) {
                        nextTeam.Abbrev = nextTeam.Game.getHomeTeam();
                    }
                    else {
                        nextTeam.Abbrev = nextTeam.Game.getAwayTeam();
                    }
                }
            }

            mTeamStackInfoList.addAll(dbList);

            // Global exposure is read from the first entry only; saveTeams writes the same value
            // to every entry, so any entry would give the same number.
            if(mTeamStackInfoList.size() > 0) {
                mGlobalExposure = mTeamStackInfoList.get(0).GlobalExposure;
            }
        }
    }

    // Reset each team's lineup counts, set its max lineups from its ownership, and zero out teams excluded from their game
    public void applyExposures(LineupGenerateOptions options, List<GameInfo> gamesForSlate) {

        List<TeamStackInfoEntity> stackTeamInfos = getTeamStackInfoList();

        for(TeamStackInfoEntity stackTeamInfo : stackTeamInfos) {

            // The current count is reset for every team before a run, so counts from an earlier
            // generation are never carried over.
            stackTeamInfo.LineGenPrimaryLineupsCurrent = 0;

            // Max lineups is the ownership share of the expected count, e.g. 30 percent of 150
            // lineups gives (int)(0.30 * 150) = 45. When ownership is 0 or less, the old max is
            // left as it was.
            if(stackTeamInfo.OwnershipPercentPrimary > 0) {
                stackTeamInfo.LineGenPrimaryLineupsMax = (int) ((stackTeamInfo.OwnershipPercentPrimary / 100.0f) * options.ExpectedLineupCount);
            }
            for (GameInfo game : gamesForSlate) {

                // A team whose side of its game is not included gets its ownership and max set to
                // 0. This only happens when ownership is above 0, so a team already at 0 keeps its
                // max.
                if ((!game.getHomeTeamIncluded(false) && game.getHomeTeamId() == stackTeamInfo.TeamId) ||
                        (!game.getAwayTeamIncluded(false) && game.getAwayTeamId() == stackTeamInfo.TeamId)) {

                    if (stackTeamInfo.OwnershipPercentPrimary > 0) {
                        stackTeamInfo.OwnershipPercentPrimary = 0;
                        stackTeamInfo.LineGenPrimaryLineupsMax = 0;
                    }
                }

            }
        }
    }

}
