/*
 * Holds one team's stack settings within a slate: identifiers, primary and secondary ownership
 * percentages, an exclusion flag and a global exposure value. Fields marked transient are skipped
 * by Java serialization and by serializers that honour that modifier; they carry run-time data
 * such as line-generation counters, the game, the team abbreviation and per-sport opponent ranks.
 * createCopy builds an independent entity whose rank and game objects are still shared with the
 * source.
 */
package com.nortaza.dailyfantasyshared.db;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SalaryInfo;

public class TeamStackInfoEntity {
    public long Id;

    public long StackTemplateId;
    public long CreatedAt;

    public int SlateId;
    public int Sport;
    public int GameId;
    public int TeamId;
    public int OwnershipPercentPrimary;
    public int OwnershipPercentSecondary;
    public boolean Excluded;

    /**
     * Current and max lineup counters for primary and secondary use during generation, transient
     * like every field below except GlobalExposure.
     */
    public transient int LineGenPrimaryLineupsCurrent;
    public transient int LineGenSecondaryLineupsCurrent;
    public transient int LineGenPrimaryLineupsMax;
    public transient int LineGenSecondaryLineupsMax;


    public transient GameInfo Game;
    public transient String Abbrev;

    //PITCHER/OPPGOALTIE/NBA/WNBA RANKS
    public transient SalaryInfo mOpposingPitcher;
    public transient PitcherRank OpposingPitcherRanks;
    public transient FootballRank FootballRanks;
    public transient SalaryInfo mOppGoalie;
    public transient NbaRank mNbaRanks;
    public transient WNbaRank mWnbaranks;

    public int GlobalExposure;

    /**
     * A new entity starts included with GlobalExposure at 50; every other numeric field keeps
     * Java's default of 0 and every reference stays null.
     */
    public TeamStackInfoEntity() {
        Excluded = false;
        GlobalExposure = 50;
    }

    /**
     * Copies every declared field one by one, so a field added later must also be added here or
     * the copy silently keeps its default. Primitive fields are duplicated, but Game, the
     * SalaryInfo values and the rank objects are assigned by reference, so a change to, say,
     * OpposingPitcherRanks.TotalRank through the copy is visible through the original as well.
     */
    public TeamStackInfoEntity createCopy() {
        TeamStackInfoEntity stackItem = new TeamStackInfoEntity();
        stackItem.Id = this.Id;
        stackItem.CreatedAt = this.CreatedAt;
        stackItem.SlateId = this.SlateId;
        stackItem.Sport = this.Sport;
        stackItem.GameId = this.GameId;
        stackItem.TeamId = this.TeamId;
        stackItem.OwnershipPercentPrimary = this.OwnershipPercentPrimary;
        stackItem.OwnershipPercentSecondary = this.OwnershipPercentSecondary;
        stackItem.Excluded = this.Excluded;
        stackItem.LineGenPrimaryLineupsCurrent = this.LineGenPrimaryLineupsCurrent;
        stackItem.LineGenSecondaryLineupsCurrent = this.LineGenSecondaryLineupsCurrent;
        stackItem.LineGenPrimaryLineupsMax = this.LineGenPrimaryLineupsMax;
        stackItem.LineGenSecondaryLineupsMax = this.LineGenSecondaryLineupsMax;
        stackItem.Game = this.Game;
        stackItem.Abbrev = this.Abbrev;
        stackItem.mOpposingPitcher = this.mOpposingPitcher;
        stackItem.StackTemplateId = this.StackTemplateId;
        stackItem.OpposingPitcherRanks = this.OpposingPitcherRanks;
        stackItem.FootballRanks = this.FootballRanks;
        stackItem.mOppGoalie = this.mOppGoalie;
        stackItem.mNbaRanks = this.mNbaRanks;
        stackItem.mWnbaranks = this.mWnbaranks;
        stackItem.GlobalExposure = this.GlobalExposure;
        return stackItem;
    }

    /**
     * Plain value holders with no logic; nothing here fills or validates the rank numbers.
     */
    public static class PitcherRank {
        public int RankVersusLefties;
        public int RankVersusRighties;
        public int TotalRank;
    }

    public static class FootballRank {
        public int RankVersusRunningBacks;
        public int RankVersusWideOuts;
        public int RankVersusQuarterbacks;
        public int TotalRank;
    }

    public static class NbaRank {
        public int PGRank;
        public int SGRank;
        public int SFRank;
        public int PFRank;
        public int CRank;
        public int DefenseRank;
    }

    public static class WNbaRank {
        public int GRank;//GUARD
        public int FRank;//FORWARD
        public int CRank;//CENTER
        public int DefenseRank;//DEFENSE RANK
    }
}
