/*
 * Holds one slate as read from JSON by Gson, with @SerializedName mapping each public field to its
 * JSON key, plus runtime state that Gson skips because it is transient: the sport period, a lineup
 * being built, and a lazily built set of lineup generation options. setSlatePeriod must be called
 * first, since startBuildingLineup, getLineupOptions, getExemptPositionCount and getSlateProgress
 * all read the period. InitializeGenerateOptions turns slate fields (SalaryCap, Mode,
 * restrictions, requirements, daily site) and the period's sport into an ordered option list. The
 * time helpers parse mSlateStart, shift it three hours and format it in the device's zone, and
 * getSlateProgress combines per-game statuses from the period with that start time.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Fields filled by Gson from the slate JSON; update copies most of them from a newer instance,
 * while the transient fields below are set only through the setters and builders in this class.
 */
public class SlateJson {
    @SerializedName("Id")
    public int mId;
    @SerializedName("PerfectLineupId")
    public int mPerfectLineupId;
    @SerializedName("DailySite")
    public int mDailySite;
    @SerializedName("SlateName")
    public String mSlateName;
    @SerializedName("SlateStart")
    public String mSlateStart;
    @SerializedName("PeriodId")
    public int mPeriodId;
    @SerializedName("DfsSlateId")
    public int mDfsSlateId;
    @SerializedName("Games")
    public int mGamesCount;
    @SerializedName("Players")
    public int mPlayersCount;
    /**
     * Games on the slate; getSlateProgress looks each one up in the period by its game id.
     */
    @SerializedName("SlateGames")
    public List<SlateGameJson> mSlateGames;


    /**
     * Order matters: getRequirementIndex returns a position in this list and
     * getLineupRequirementPositionList keeps the same order.
     */
    @SerializedName("LineupRequirements")
    public List<PositionRequirement> LineupRequirements;

    @SerializedName("LineupRequirementsJson")
    public String LineupRequirementsJson;
    @SerializedName("TossCount")
    public int TossCount;
    @SerializedName("Restriction_MinTeams")
    public int Restriction_MinTeams;
    /**
     * Used only when positive and requirements are present; it then replaces the site-specific
     * per-team cap in the MaxPlayersPerTeam option.
     */
    @SerializedName("Restriction_MaxPlayersPerTeam")
    public int Restriction_MaxPlayersPerTeam;
    @SerializedName("Restriction_MinGames")
    public int Restriction_MinGames;
    /**
     * Basis of both salary usage options; for example a cap of 50000 gives a range of 30000 to
     * 50000.
     */
    @SerializedName("SalaryCap")
    public int SalaryCap;
    /**
     * A value of 2 makes the slate tiered, and its decimal text (for example "2") is the persist
     * key for the salary usage and position choice options.
     */
    @SerializedName("Mode")
    public int Mode;
    @SerializedName("IsTiered")
    public boolean IsTiered;


    /**
     * Transient, so Gson never fills it; stays null until setSlatePeriod is called.
     */
    private transient SportPeriod mSlatePeriod = null;
    /**
     * Transient lineup in progress; replaced by each startBuildingLineup call and dropped by
     * clearLineupBuilder.
     */
    private transient Lineup mBuildingLineup = null;
    /**
     * Transient cache built on first getLineupOptions call and kept until clearLineGenOptions sets
     * it back to null.
     */
    private transient LineupGenerateOptions mLineupOptions = null;

    /**
     * Either the IsTiered flag or Mode 2 is enough to count as tiered.
     */
    public boolean getIsTieredMode() {
        return IsTiered || (Mode == 2);
    }

    /**
     * Returns -1 when the requirement is not in the list, and 0 when no requirements were loaded,
     * the same value a match in the first slot gives.
     */
    public int getRequirementIndex(PositionRequirement requireXX) {
        if (LineupRequirements != null)
            return LineupRequirements.indexOf(requireXX);

        return 0;
    }

    /**
     * Cached result; the flag is set only after a count finishes, so a failed attempt is retried
     * on the next call.
     */
    private transient boolean mHasrunExemptPosCount = false;
    private transient int mExemptPositionCount = 0;
    public int getExemptPositionCount() {
        if (mHasrunExemptPosCount)
            return mExemptPositionCount;

        // Counts requirements whose position text contains the period's exempt position, skipping
        // ANY flex slots; for example requirements "P", "C", "P" and an ANY flex with exempt "P"
        // give 2. A null exempt position gives 0.
        int exemptPositionCount = 0;
        try {
            String posEmpteName = mSlatePeriod.getExemptPosition();

            if (posEmpteName != null) {
                // Throws NullPointerException when requirements are null, which the catch below
                // handles.
                for (PositionRequirement requireXX : LineupRequirements) {
                    if (requireXX.isANYFlex()) {
                        continue;
                    } else {
                        // String indexOf matches the exempt name anywhere inside the position
                        // text, not only as a whole entry.
                        if (requireXX.getPositions().indexOf(posEmpteName) >= 0) {
                            exemptPositionCount++;
                        }
                    }
                }
            }

            mExemptPositionCount = exemptPositionCount;
            mHasrunExemptPosCount = true;
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }

        return mExemptPositionCount;
    }

    /**
     * Returns one position string per requirement in list order, or null rather than an empty
     * array when there are none.
     */
    public String[] getLineupRequirementPositionList() {
        String[] posListXX = null;

        if (LineupRequirements != null) {
            if (LineupRequirements.size() > 0) {
                posListXX = new String[LineupRequirements.size()];

                int xx = 0;
                for (PositionRequirement requireXX : LineupRequirements) {
                    posListXX[xx] = requireXX.getPositions();
                    xx++;
                }
            }
        }

        return posListXX;
    }

    /**
     * Forces a full rebuild on the next getLineupOptions call, picking up slate fields that
     * changed since the last build.
     */
    public void clearLineGenOptions() {
        mLineupOptions = null;
    }

    /**
     * Builds lazily with the current period; can still return null when the options object has no
     * sport value, since InitializeGenerateOptions then discards it.
     */
    public LineupGenerateOptions getLineupOptions() {
        if (mLineupOptions == null) {
            InitializeGenerateOptions(mSlatePeriod);
        }
        return mLineupOptions;
    }

    /**
     * Does nothing until the options have been built.
     */
    public void updateStackTemplates() {
        if (mLineupOptions != null) {
            mLineupOptions.initializeStackTemplates();
        }
    }

    /**
     * Runs one of two paths: with no cached options it builds the full list, and with cached
     * options it only resets the MinSalary range for the given period, leaving every other option
     * as it was; call clearLineGenOptions first to rebuild everything after SalaryCap, Mode or
     * requirements change.
     */
    public void InitializeGenerateOptions(SportPeriod period) {
        PositionRequirement requireCAPTAIN = null;
        PositionRequirement requireFLEX = null;
        PositionRequirement requireSUPERFLEX = null;


        // The options object receives this slate and the salary site id from the app instance.
        if (mLineupOptions == null) {
            mLineupOptions = new LineupGenerateOptions(period, this, AppSpecificBase.getInstance().getSalarySiteId());

            // Without a sport value no options can be added, so the cache stays null and the next
            // getLineupOptions call tries again.
            if (mLineupOptions.SportValue == null) {
                mLineupOptions = null;
                return;
            }
            // Stack types, team stacks and templates are set up before any option is added.
            mLineupOptions.initializeStackTypes();
            mLineupOptions.initializeTeamStacks();
            mLineupOptions.initializeStackTemplates();


            //Info Bar, added first
            LineupGenerateOption optInfo = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.InfoWarning, false);
            // Options are appended in the order written here, each header entry coming before the
            // entries of its group.
            mLineupOptions.addOption(optInfo);

            //General
            LineupGenerateOption optGeneral = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderGeneral, false);
            mLineupOptions.addOption(optGeneral);

            //Lineup Count
            LineupGenerateOption opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.LineupCount, true);
            // Lineup count runs from 1 to 150 and starts at 10.
            opt1.setRange(1, 150, 10);
            opt1.setValue(10, false);
            mLineupOptions.addOption(opt1);

            //Lineup Variance
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.VarianceLevel, true);
            opt1.setRange(0, 5, 1);
            opt1.setValue(1, false);
            mLineupOptions.addOption(opt1);

            //Unique Players
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.UniquePlayers, true);
            opt1.setRange(1, 15, 1);
            opt1.setValue(1, false);
            mLineupOptions.addOption(opt1);

            //Favor Liked Players
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.LikedPlayerPool, true);
            opt1.setValue(0, false);
            opt1.setDefaultValue(0);
            mLineupOptions.addOption(opt1);


            //Projection
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderProjection, false);
            mLineupOptions.addOption(opt1);

            //Minumum Projection
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MinProjection, true);
            opt1.setRange(1, 80, 1);
            opt1.setValue(1, false);
            mLineupOptions.addOption(opt1);

            //Liked Player Proj Boost
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.LikedProjectionBoost, true);
            opt1.setRange(0, 100, 15);
            opt1.setValue(15, false);
            mLineupOptions.addOption(opt1);

            //Consensus Projection
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.ConsensusProjection, true);
            opt1.setValue(0, false);
            mLineupOptions.addOption(opt1);




            //Salary
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderSalary, false);
            mLineupOptions.addOption(opt1);

            //Minumum Salary
            {
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MinSalary, false);
                // The period's minimum salary is the lower bound, the third range argument and the
                // starting value; for example a period minimum of 3000 and maximum of 10000 gives
                // a range 3000 to 10000 starting at 3000.
                int stepValue = period.getMinSalary(this);
                opt1.setRange(stepValue, period.getMaxSalary(this), stepValue);
                opt1.setValue(stepValue, false);
                mLineupOptions.addOption(opt1);
            }

            //Minimum salary usage: ranges from 60% of the cap up to the cap, defaulting to 75%.
            {
                // The int casts drop fractions: a cap of 50000 gives 37500 and 30000, and a cap of
                // 33333 gives 24999 and 19999. A cap of 0 makes every bound 0.
                int defaultMinimumSalary = (int)(0.75 * SalaryCap);
                int minimumSalary = (int)(0.6 * SalaryCap);
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MinSalaryUsage, true);
                opt1.setPersistKey(String.format("%d", Mode));
                opt1.setRange(minimumSalary, SalaryCap, defaultMinimumSalary);
                opt1.setValue(defaultMinimumSalary, false);
                mLineupOptions.addOption(opt1);
            }

            //Maximum salary usage: same range, defaulting to the full cap.
            {
                // Same lower bound as the minimum usage option, but the starting value is the
                // whole cap.
                int defaultMaximumSalary = SalaryCap;
                int minimumSalary = (int)(0.6 * SalaryCap);
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MaxSalaryUsage, true);
                opt1.setPersistKey(String.format("%d", Mode));
                opt1.setRange(minimumSalary, SalaryCap, defaultMaximumSalary);
                opt1.setValue(defaultMaximumSalary, false);
                mLineupOptions.addOption(opt1);
            }

            //Player Filters
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderPlayer, false);
            mLineupOptions.addOption(opt1);


            //Stack Lock
            if (period.sportSupportsStackFinder()) {
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.TeamStack, false);
                mLineupOptions.addOption(opt1);
            }

            // Everything in this block applies only to sports with teams.
            if (mLineupOptions.SportHasTeams) {
                // Baseball gets confirmed starters, the listed sports get expected starters, and
                // any other team sport gets neither.
                switch (mLineupOptions.SportValue) {
                    case Baseball:
                        opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.ConfirmedStarters, true);
                        opt1.setValue(0, false);
                        mLineupOptions.addOption(opt1);
                        break;

                    case Basketball:
                    case CollegeBasketball:
                    case WNBA:
                    case Football:
                    case CollegeFootball:
                    case CanadianFootball:
                    case Hockey:
                        opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.ExpectedStarters, true);
                        opt1.setValue(0, false);
                        mLineupOptions.addOption(opt1);
                        break;
                }

                // Only these two sports get the option against using players from opposing teams.
                switch (mLineupOptions.SportValue) {
                    case LeagueOfLegends:
                    case CounterStrikeGo:
                    {
                        LineupGenerateOption optNoPlayersOnOppTeams = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.DontUsePlayersOnOppositeTeam, true);
                        optNoPlayersOnOppTeams.setValue(0, false);
                        mLineupOptions.addOption(optNoPlayersOnOppTeams);
                        break;
                    }
                }
                {
                    // Every team sport gets the injury tag filter.
                    LineupGenerateOption optNoInjuryTags = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NoInjuryTags, true);
                    optNoInjuryTags.setValue(0, false);
                    mLineupOptions.addOption(optNoInjuryTags);
                }


                //Max Players per Team
                {
                    // The cap starts at 5, is replaced by the site-specific value, and is replaced
                    // again by the slate restriction whenever requirements are present and the
                    // restriction is set.
                    int max = 5;
                    // The options object was created above, so the site-specific value always
                    // replaces the starting 5 here.
                    if (mLineupOptions != null) {
                        max = mLineupOptions.MaxPlayersPerTeamSiteSpecific;
                    }
                    // Per-sport starting value, used only when max ends up 0 or below; for example
                    // a site value of 4 and a slate restriction of 3 with requirements present
                    // give max 3 and a starting value of 3.
                    int defaultMax = 3;
                    switch (period.getSport()) {
                        case Baseball:
                            defaultMax = 4;
                            break;
                        case Hockey:
                            defaultMax = 5;
                            break;
                        case CounterStrikeGo:
                            defaultMax = 2;
                            break;
                    }
                    if (LineupRequirements != null && LineupRequirements.size() > 0 && Restriction_MaxPlayersPerTeam > 0) {
                        max = Restriction_MaxPlayersPerTeam;
                    }
                    if (max > 0) {
                        defaultMax = max;
                    }

                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MaxPlayersPerTeam, true);
                    opt1.setRange(1, max, defaultMax);
                    opt1.setValue(defaultMax, false);
                    mLineupOptions.addOption(opt1);
                }
            }


            //engine features
            if (mLineupOptions.SportValue == SportType.Baseball){
                //Lineup Positional Values
                {
                    // Baseball lineup position bounds both run over 1 to 9 and start at the full
                    // span, minimum 1 and maximum 9.
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_LineupPositionMin, true);
                    opt1.setRange(1, 9,1);
                    opt1.setValue(1, false);
                    mLineupOptions.addOption(opt1);

                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_LineupPositionMax, true);
                    opt1.setRange(1, 9,9);
                    opt1.setValue(9, false);
                    mLineupOptions.addOption(opt1);
                }

                //Safe Matchup
                {
                    // Safe matchup starts on (1) for baseball, hockey and the three football
                    // types.
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SafeMatchup, true);
                    opt1.setValue(1, false);
                    opt1.setDefaultValue(1);
                    mLineupOptions.addOption(opt1);
                }

                //Safe Pitcher
                {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_SafePitcher, true);
                    opt1.setValue(0, false);
                    opt1.setDefaultValue(0);
                    mLineupOptions.addOption(opt1);
                }
                
                // Hitters Favored
                {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLBHittersFavored, true);
                    opt1.setValue(0, false);
                    opt1.setDefaultValue(0);
                    mLineupOptions.addOption(opt1);
                }

                //Opposing pitchers are only offered for these daily sites.
                if (mDailySite == 1  || mDailySite == 4 || mDailySite == 32) {
                    //Opposing Pitchers
                    {
                        opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_OpposingPitchers, true);
                        opt1.setValue(0, false);
                        opt1.setDefaultValue(0);
                        mLineupOptions.addOption(opt1);
                    }
                }
            }
            else if (mLineupOptions.SportValue == SportType.Hockey) {
                {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NHL_PreferPowerPlay1ForDefensiveMen, true);
                    opt1.setValue(0, false);
                    opt1.setDefaultValue(0);
                    mLineupOptions.addOption(opt1);
                }

                {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SafeMatchup, true);
                    opt1.setValue(1, false);
                    opt1.setDefaultValue(1);
                    mLineupOptions.addOption(opt1);
                }

                {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NHL_MaxLineOffense, true);
                    opt1.setRange(1, 4, 4);
                    opt1.setValue(4, false);
                    mLineupOptions.addOption(opt1);

                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NHL_MaxLineDefense, true);
                    opt1.setRange(1, 3, 3);
                    opt1.setValue(3, false);
                    mLineupOptions.addOption(opt1);

                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NHL_PowerPlayLine, true);
                    opt1.setRange(0, 2, 0);
                    opt1.setValue(0, false);
                    mLineupOptions.addOption(opt1);
                }
            }
            else if (mLineupOptions.SportValue == SportType.Football ||
                     mLineupOptions.SportValue == SportType.CanadianFootball||
                     mLineupOptions.SportValue == SportType.CollegeFootball) {
                //Safe Matchup
                {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SafeMatchup, true);
                    opt1.setValue(1, false);
                    opt1.setDefaultValue(1);
                    mLineupOptions.addOption(opt1);
                }
            }
            else if (mLineupOptions.SportValue == SportType.Basketball) {
                //Min minute filter L5
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NBAMinutesFilterL5, true);
                // Both basketball minutes filters run 0 to 35 and start at 0.
                opt1.setRange(0, 35, 0);
                opt1.setValue(0, false);
                mLineupOptions.addOption(opt1);

                //Min minute filter L20
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NBAMinutesFilterL20, true);
                opt1.setRange(0, 35, 0);
                opt1.setValue(0, false);
                mLineupOptions.addOption(opt1);
            }



            //Fan Sense
            {
                // Fan sense is added for every sport that gets this far, off by default.
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.UseFanSense, true);
                opt1.setValue(0, false);
                mLineupOptions.addOption(opt1);
            }


            //Player Exposure
            {
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderExposure, false);
                mLineupOptions.addOption(opt1);

                // General exposure runs 5 to 100 and starts at 70; baseball adds a separate
                // pitcher exposure with the same range.
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.Exposure, true);
                opt1.setRange(5, 100, 70);
                opt1.setValue(70, false);
                mLineupOptions.addOption(opt1);
            }
            if (mLineupOptions.SportValue == SportType.Baseball) {
                //Pitcher Exposure
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_PitcherExposure, true);
                opt1.setRange(5, 100, 70);
                opt1.setValue(70, false);
                mLineupOptions.addOption(opt1);
            }
            //Exposure for the pts slot
            {
                // Exposure for the pts slot starts at the full 100.
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.Exposure_PtsSlot, true);
                opt1.setRange(5, 100, 100);
                opt1.setValue(100, false);
                mLineupOptions.addOption(opt1);
            }

            //Treat Loved Players With Exposure
            {
                opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.TreatLovedPlayersWithExposure, true);
                opt1.setValue(0, false);
                opt1.setDefaultValue(0);
                mLineupOptions.addOption(opt1);
            }


            //Flex
            opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderFlex, false);
            // The flex header is added even when no flex options follow it.
            mLineupOptions.addOption(opt1);

            // Each check is independent, so one requirement can be both flex and super flex, and
            // when several match the same kind the last one in the list wins.
            if (mLineupOptions.SportHasTeams && LineupRequirements != null) {
                for (PositionRequirement requireXX : LineupRequirements) {
                    if (requireXX.isCaptain() == true) {
                        requireCAPTAIN = requireXX;
                    }

                    if (requireXX.isSuperFlex()) {
                        requireSUPERFLEX = requireXX;
                    }

                    if (requireXX.isFlex() == true) {
                        requireFLEX = requireXX;

                    }
                }


                // Each choice list copies the matching requirement's position list in order and is
                // persisted per Mode.
                if (requireCAPTAIN != null) {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.CaptainPosition, true);
                    opt1.setPersistKey(String.format("%d", Mode));
                    List<String> options = new ArrayList<>();
                    String[] posCaptain = requireCAPTAIN.getPositionList();
                    for (String i : posCaptain) {
                        options.add(i);
                    }
                    opt1.setOptionList(options);
                    mLineupOptions.addOption(opt1);

                }

                if (requireFLEX != null) {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.FlexPosition, true);
                    opt1.setPersistKey(String.format("%d", Mode));
                    List<String> options = new ArrayList<>();
                    String[] posFLEX = requireFLEX.getPositionList();
                    for (String i : posFLEX) {
                        options.add(i);
                    }
                    opt1.setOptionList(options);
                    mLineupOptions.addOption(opt1);
                }


                if (requireSUPERFLEX != null) {
                    opt1 = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SuperFlexPosition, true);
                    opt1.setPersistKey(String.format("%d", Mode));
                    List<String> options = new ArrayList<>();
                    String[] posSUPERFLEX = requireSUPERFLEX.getPositionList();
                    for (String i : posSUPERFLEX) {
                        options.add(i);
                    }
                    opt1.setOptionList(options);
                    mLineupOptions.addOption(opt1);
                }
            }
        }
        else {
            //Reset the minimum salary range for the current period.
            int stepValue = period.getMinSalary(this);
            // Reset path for already built options: the MinSalary range and value follow the new
            // period's salary bounds; if that option is not in the list nothing changes.
            int minValue = stepValue;
            int maxValue = period.getMaxSalary(this);
            LineupGenerateOption opt = mLineupOptions.findOption(LineupGenerateOption.OptionValue.MinSalary);
            if (opt != null) {
                opt.setRange(minValue, maxValue, minValue);
                opt.setValue(minValue, false);
            }
        }
    }

    /**
     * Callback pair reporting a salary entry being added to or removed from an excluded list.
     */
    public interface ExcludedSalaryListChanged {
        void onPlayerAdded(SalaryInfo salaryinfo);
        void onPlayerRemoved(SalaryInfo salaryinfo);
    }


    /**
     * Drops the lineup in progress; getBuildingLineup returns null until a new one is set or
     * started.
     */
    public void clearLineupBuilder() {
        mBuildingLineup = null;
    }

    public void setBuildingLineup(Lineup mLineupBuild) {
        mBuildingLineup = mLineupBuild;
    }

    /**
     * Each call replaces any lineup in progress with a new one for the current period; with no
     * period it returns null and leaves the previous lineup in place.
     */
    public Lineup startBuildingLineup() {
        if (mSlatePeriod != null) {
            mBuildingLineup = new Lineup(mSlatePeriod, this);
            return mBuildingLineup;
        }

        return null;
    }

    public Lineup getBuildingLineup() {
        return mBuildingLineup;
    }



    /**
     * Copies server fields from a newer slate; Id, TossCount, LineupRequirements,
     * LineupRequirementsJson and the transient state are not copied, so options already built keep
     * the old SalaryCap and Mode until clearLineGenOptions. The games list is shared by reference.
     */
    public void update(SlateJson slate) {
        this.mPeriodId = slate.mPeriodId;
        this.mDailySite = slate.mDailySite;
        this.mDfsSlateId = slate.mDfsSlateId;
        this.mGamesCount = slate.mGamesCount;
        this.mPlayersCount = slate.mPlayersCount;
        this.mPerfectLineupId = slate.mPerfectLineupId;
        this.mSlateName = slate.mSlateName;
        this.mSlateStart = slate.mSlateStart;
        this.mSlateGames = slate.mSlateGames;

        this.Mode = slate.Mode;
        this.SalaryCap = slate.SalaryCap;
        this.Restriction_MinTeams = slate.Restriction_MinTeams;
        this.Restriction_MaxPlayersPerTeam = slate.Restriction_MaxPlayersPerTeam;
        this.Restriction_MinGames = slate.Restriction_MinGames;
        this.IsTiered = slate.IsTiered;
    }

    /**
     * Formats the start as 12-hour time such as "07:00 PM"; returns "???" if formatting throws.
     */
    public String getSlateSlartTimeTextNoTimezone() {
        String slateStartDateText = "???";
        try {
            // The device's default time zone, which each of the three text methods uses.
            java.util.TimeZone tz = java.util.Calendar.getInstance().getTimeZone();

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(tz);

            Date gameStartTime = getSlateStartTime();
            slateStartDateText = sdf.format(gameStartTime);
        }
        catch (Exception error) {
            UtilityHelper.report(error);
        }

        return slateStartDateText;
    }
    /**
     * Same time as the method above followed by a short zone name, for example "07:00 PM CST".
     */
    public String getSlateSlartTimeText() {
        String slateStartDateText = "???";
        try {
            java.util.TimeZone tz = java.util.Calendar.getInstance().getTimeZone();

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(tz);

            Date gameStartTime = getSlateStartTime();
            // The false argument picks the standard-time short name, so the abbreviation does not
            // change while daylight saving time is in effect.
            slateStartDateText = sdf.format(gameStartTime) + " " + tz.getDisplayName(false, TimeZone.SHORT);
        }
        catch (Exception error) {
            UtilityHelper.report(error);
        }

        return slateStartDateText;
    }

    /**
     * Adds weekday, month and day to the time, in the form shown beside the pattern.
     */
    public String getSlateSlartTimeWithDateText() {
        String slateStartDateText = "???";
        try {
            java.util.TimeZone tz = java.util.Calendar.getInstance().getTimeZone();

            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd hh:mm a");  //Sat Mar 05 07:00 AM CST
            sdf.setTimeZone(tz);

            Date gameStartTime = getSlateStartTime();
            slateStartDateText = sdf.format(gameStartTime) + " " + tz.getDisplayName(false, TimeZone.SHORT);
        }
        catch (Exception error) {
            UtilityHelper.report(error);
        }

        return slateStartDateText;
    }

    /**
     * Never returns null: with no start text, or when parsing throws, it returns the current time,
     * so getSlateProgress then treats the slate as started.
     */
    public Date getSlateStartTime() {
        Date gameTimeAdjusted = new Date();
        if (mSlateStart != null) {
            try {
                // Example: a parsed 19:00 becomes 22:00 after the shift below, and the calendar
                // rolls the date when the shift crosses midnight.
                gameTimeAdjusted = UtilityHelper.convertCSharpDateTimeStringToDate(mSlateStart);

                //Shift the C# time forward by three hours
                Calendar localCalendar = Calendar.getInstance();
                localCalendar.setTime(gameTimeAdjusted);
                localCalendar.add(Calendar.HOUR, 3);
                gameTimeAdjusted = localCalendar.getTime();
            }
            catch (Exception error) {
                UtilityHelper.report(error);
            }
        }
        return gameTimeAdjusted;
    }

    public void setSlatePeriod(SportPeriod period) {
        mSlatePeriod = period;
    }

    public SportPeriod getSportPeriod() {
        return mSlatePeriod;
    }


    /**
     * Returns None unless a period with a game info list is set; otherwise it counts Final and
     * Postponed games as finished and InProgress and Delayed games as live.
     */
    public ScoreEnteredStatus getSlateProgress() {
        //Not started, In-Progress, Final
        ScoreEnteredStatus progress = ScoreEnteredStatus.None;

        if (mSlatePeriod != null && mSlatePeriod.getGameInfoList() != null) {
            // The finished count is compared with the server's game count, not the list size; for
            // example 5 games with 5 finished gives Final, 2 finished and none live gives
            // InProgress, and a count of 0 with no listed games gives Final.
            int totalGames = mGamesCount;
            int finalCount = 0;
            int inProgessCount = 0;
            List<SlateGameJson> games = mSlateGames;
            if (games != null && games.size() > 0) {
                for (SlateGameJson gameFK : games) {
                    //Get the game status
                    GameInfo game = mSlatePeriod.getGameInfoByGameId(gameFK.mGameId);
                    if (game != null) {
                        switch (game.getScoreStatus()) {
                            case Final:
                            case Postponed:
                                finalCount++;
                                break;

                            case InProgress:
                            case Delayed:
                                inProgessCount++;
                                break;

                            default:
                                break;
                        }
                    }
                }
            }


            if (totalGames == finalCount) {
                progress = ScoreEnteredStatus.Final;
            }
            else if (inProgessCount > 0 || finalCount > 0)  {
                //We have a combination of scheduled, In-Progress and Final Games.  We're treating that as In-Progress.
                progress = ScoreEnteredStatus.InProgress;
            }
            else {
                // With no game started or finished, progress is decided by the clock: None before
                // the shifted start time and InProgress once it has passed.
                try {
                    Date now = new Date();
                    Date startGameTime = getSlateStartTime();
                    if (startGameTime != null) {
                        if (now.before(startGameTime)) {
                            progress = ScoreEnteredStatus.None;
                        } else {
                            progress = ScoreEnteredStatus.InProgress;
                        }
                    } else {
                        progress = ScoreEnteredStatus.InProgress;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return progress;
    }

}
