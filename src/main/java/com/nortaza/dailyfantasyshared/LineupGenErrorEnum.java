/*
 * Lists the reasons lineup generation can reject a candidate and gives each its display title, its
 * reporting flags and the optimizer option it points to. LineupErrorManager counts these constants
 * and reads forZeroResults and isPriority to choose which titles to show. It reads
 * getOptimizerOption to suggest settings to change. Each constant's number equals its declaration
 * index, from 0 to 47.
 */
package com.nortaza.dailyfantasyshared;

public enum LineupGenErrorEnum {

    /**
     * LineupErrorManager never counts None, and getTitle has no case for it, so its title is the
     * default.
     */
    None(0),
    /**
     * Stack errors are never shown as text by LineupErrorManager; they decide whether the child
     * manager at the matching index is reported, and each maps to the TeamStack option.
     */
    Stack1Error(1),
    Stack2Error(2),
    Stack3Error(3),
    PlayerHate(4),
    MLB_LineupPositionMin(5),
    MLB_LineupPositionMax(6),
    MinProjection(7),
    ExcludedTeam(8),
    SafeMatchup(9),
    MLBPitcherExposure(10),
    LineupExposure(11),
    LineupMultiExposure(12),
    TeamExcluded(13),
    TeamStackExcluded(14),
    LikedPlayerPool(15),
    NHLTopIndex(16),
    MLBOpposingPitchers(17),
    MaxPlayersOnTeam(18),
    PlayersOnOpposingTeam(19),
    DifferentTeamsRequired(20),
    DifferentGamesRequired(21),
    LOLDifferentTeamCaptain(22),
    MaxSalaryUsed(23),
    MinSalaryUsed(24),
    /**
     * Counted, but left out of the reasons text by LineupErrorManager.
     */
    PlayerPoolSize(25),
    FavoredOnly(26),
    FilteredPosition(27),
    NotStarting(28),
    PositionNotAllowed(29),
    RequireOppositeBatPitchStance(30),
    FootballReceiverSalMin(31),
    FootballReceiverSalMax(32),
    FootballQBSalMin(33),
    FootballQBSalMax(34),
    RequiresQB (35),
    RequiresDef (36),
    ExceedsMaxSalary (37),
    RequiresRB (38),
    InvalidGameStack(39),
    NoReceiverCombinations(40),
    NoRBCombinations(41),
    PrebuiltConflictsExcludedTeams(42),
    VerifyLineupNotFilled(43),
    VerifyLineupOverSalaryCap(44),
    VerifyLineupMinGames(45),
    VerifyLineupMinTeams(46),
    VerifyLineupMaxPlayersPerTeam(47)

    ;


    private int type;

    LineupGenErrorEnum(int v) {
        type = v;
    }

    /**
     * Gives the text shown for each error; LineupErrorManager puts two newlines before each title
     * it adds to its reasons text.
     */
    public String getTitle() {
        switch (this) {

            case Stack1Error:
                return "Stack #1 Error";
            case Stack2Error:
                return "Stack #2 Error";
            case Stack3Error:
                return "Stack #3 Error";
            case PlayerHate:
                return "Too many excluded players";
            case MLB_LineupPositionMin:
                return "Min Batting Order Too High";
            case MLB_LineupPositionMax:
                return "Max Batting Order Too Low";
            case MinProjection:
                return "Minimum Projection Too High";
            case ExcludedTeam:
                return "Reduce Number of Excluded Teams";
            case SafeMatchup:
                return "Safe Matchup On";
            case MLBPitcherExposure:
                return "Pitcher Exposure too low";
            case LineupExposure:
                return "Player Exposure Too low";
            case LineupMultiExposure:
                return "Multiplier Slots Exposure too Low";
            case TeamExcluded:
                return "Team Excluded";
            case TeamStackExcluded:
                return "Team Excluded Due to Stack";
            case LikedPlayerPool:
                return "Liked Player Pool Enabled";
            case NHLTopIndex:
                return "NHL Stack Mode";
            case MLBOpposingPitchers:
                return "Opposing Pitchers Excluded";
            case MaxPlayersOnTeam:
                return "Max Players On Team";
            case PlayersOnOpposingTeam:
                return "Players On Opposing Team";
            case DifferentTeamsRequired:
                return "Higher Team Count Required";
            case DifferentGamesRequired:
                return "Higher Game Count Required";
            case LOLDifferentTeamCaptain:
                return "Different Team Captain";
            case MaxSalaryUsed:
                return "Max Salary Used";
            case MinSalaryUsed:
                return "Min Salary Used";
            case PlayerPoolSize:
                return "Player Pool Size";
            case FavoredOnly:
                return "Favored Only Enabled";
            case FilteredPosition:
                return "Too Few Positions Allowed";
            case NotStarting:
                return "Not Enough Starters";
            case PositionNotAllowed:
                return "Position Not Allowed";
            case RequireOppositeBatPitchStance:
                return "Opposite Bat Pitch Stance";
            case FootballReceiverSalMin:
                return "Receiver Min Salary Limit Too High";
            case FootballReceiverSalMax:
                return "Receiver Max Salary Limit Too Low";
            case FootballQBSalMin:
                return "QB Min Salary Limit Too High";
            case FootballQBSalMax:
                return "QB Max Salary Limit Too Low";
            case RequiresQB:
                return "Multiple Stacks Require QB";
            case RequiresDef:
                return "Multiple Stacks Require DEF";
            case RequiresRB:
                return "Stack Requires RB";
            case ExceedsMaxSalary:
                return "Stack Attempt Exceeds Salary Limit";
            case InvalidGameStack:
                return "Could not create game stack";
            case NoReceiverCombinations:
                return "No Receiver Combinations Found";
            case NoRBCombinations:
                return "No RB combinations found";
            case PrebuiltConflictsExcludedTeams:
                return "Excluded Teams Conflicts w/Lineup Builder";
            case VerifyLineupNotFilled:
                return "Unable To Fill Lineup (Check Builder)";
            case VerifyLineupOverSalaryCap:
                return "Reached Salary Cap (Check Builder)";
            case VerifyLineupMinGames:
                return "Not Enough Game Variety (Check Builder)";
            case VerifyLineupMinTeams:
                return "Not Enough Team Variety (Check Builder)";
            case VerifyLineupMaxPlayersPerTeam:
                return "Too Many Players From Same Team (Check Builder)";

            // Reached only by None, since every other constant has its own case.
            default:
                return "???";
        }
    }

    /**
     * True for the 13 stack-building and lineup-verification errors; LineupErrorManager shows
     * their titles only while searchingForValidLineup is true and hides them otherwise.
     */
    public boolean forZeroResults() {
        switch (this) {

            case RequiresQB:
            case RequiresDef:
            case RequiresRB:
            case ExceedsMaxSalary:
            case InvalidGameStack:
            case NoReceiverCombinations:
            case NoRBCombinations:
            case PrebuiltConflictsExcludedTeams:
            case VerifyLineupNotFilled:
            case VerifyLineupOverSalaryCap:
            case VerifyLineupMinGames:
            case VerifyLineupMinTeams:
            case VerifyLineupMaxPlayersPerTeam:
                return true;

            default:
                return false;

        }


    }

    /**
     * Marks four errors whose titles, when any is present, replace the other reasons in the text.
     * For example, with PlayerHate and RequiresDef both counted while searching for a valid
     * lineup, only "Multiple Stacks Require DEF" is shown.
     */
    public boolean isPriority() {
        switch (this) {

            case RequiresQB:
            case RequiresDef:
            case RequiresRB:
            case PrebuiltConflictsExcludedTeams:
                return true;

            default:
                return false;

        }


    }

    /**
     * An instance method, so it must be called on an existing constant; it maps 0 to None and 1 to
     * 3 to the stack errors, and any other number, such as 4, also gives None.
     */
    public LineupGenErrorEnum fromInteger(int x) {
        switch(x) {
            case 0:
                return None;
            case 1:
                return Stack1Error;
            case 2:
                return Stack2Error;
            case 3:
                return Stack3Error;

        }
        return None;
    }


    /**
     * Gives the optimizer setting tied to the error; LineupErrorManager drops the None result and
     * merges the rest without duplicates.
     */
    public LineupGenerateOption.OptionValue getOptimizerOption() {
        switch (this) {

            // All three stack errors share TeamStack, so together they add at most one entry to
            // the option list.
            case Stack1Error:
            case Stack2Error:
            case Stack3Error:
                return LineupGenerateOption.OptionValue.TeamStack;

            case MLB_LineupPositionMin:
                return LineupGenerateOption.OptionValue.MLB_LineupPositionMin;
            case MLB_LineupPositionMax:
                return LineupGenerateOption.OptionValue.MLB_LineupPositionMax;
            case MinProjection:
                return LineupGenerateOption.OptionValue.MinProjection;
            case SafeMatchup:
                return LineupGenerateOption.OptionValue.SafeMatchup;
            case MLBPitcherExposure:
                return LineupGenerateOption.OptionValue.MLB_PitcherExposure;
            case LineupExposure:
                return LineupGenerateOption.OptionValue.Exposure;
            case LineupMultiExposure:
                return LineupGenerateOption.OptionValue.Exposure_PtsSlot;
            case LikedPlayerPool:
                return LineupGenerateOption.OptionValue.LikedPlayerPool;
            case MLBOpposingPitchers:
                return LineupGenerateOption.OptionValue.MLB_OpposingPitchers;
            case MaxPlayersOnTeam:
                return LineupGenerateOption.OptionValue.MaxPlayersPerTeam;
            case PlayersOnOpposingTeam:
                return LineupGenerateOption.OptionValue.DontUsePlayersOnOppositeTeam;
            case MaxSalaryUsed:
                return LineupGenerateOption.OptionValue.MaxSalaryUsage;
            case MinSalaryUsed:
                return LineupGenerateOption.OptionValue.MinSalary;
            // Errors with no setting of their own, such as PlayerHate or any forZeroResults error,
            // give None.
            default:
                return LineupGenerateOption.OptionValue.None;
        }
    }



}
