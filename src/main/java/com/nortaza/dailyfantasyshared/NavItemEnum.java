/*
 * Lists the navigation destinations, each with a fixed numeric code. It converts between codes and
 * constants and gives each destination a display label, a drawable icon and an optional badge
 * count. fromInt maps every unknown code to Invalid, and the order value is simply the code.
 */
package com.nortaza.dailyfantasyshared;

public enum NavItemEnum {
    Invalid(0),
    Projections(1),
    Ownership(2),
    Snaps(3),
    Chat(4),
    Lineups(5),
    PlayerUpdates(6),
    Matchups(7),
    StackFinder(8),
    Redzone(9),
    SalaryComparison(10),
    SalaryChanges(11),
    PerfectLineups(12),
    Games(13),
    Props(14),
    StartingLineups(15),
    Optimizer(16),
    LiveScoring(17),
    TeamDefenseReport(18),
    DingerReport(19),
    BestBall(20),
    BBDepthCharts(21),
    BBADPMovers(22),
    BBGamesHeatMap(23);

    /**
     * The code is assigned once per constant. fromInt has its own switch, so a new constant needs
     * a matching case there or it decodes as Invalid.
     */
    private int type;
    NavItemEnum(int typeInput) {
        type = typeInput;
    }

    public int getNumericType() { return type; }

    /**
     * This returns the same value as getNumericType, so ordering by it follows the codes from 0 to
     * 23.
     */
    public int getOrderValue() {
        return type;
    }

    /**
     * Several labels differ from the constant names, for example Snaps is "Usage Matrix", Redzone
     * is "Content" and StartingLineups is "Scores", so name() is not the display text. Invalid
     * falls to the default and shows "??".
     */
    public String getShortDesc() {
        switch (this) {
            case Projections:
                return "Projections";
            case Ownership:
                return "Ownership";
            case Snaps:
                return "Usage Matrix";
            case Chat:
                return "Chat";
            case Lineups:
                return "My Lineups";
            case PlayerUpdates:
                return "Player Updates";
            case Matchups:
                return "Matchups";
            case StackFinder:
                return "Stack Finder";
            case Redzone:
                return "Content";
            case SalaryComparison:
                return "Salary Comparison";
            case SalaryChanges:
                return "Salary Changes";
            case PerfectLineups:
                return "Perfect Lineups";
            case Games:
                return "Games";
            case Props:
                return "Props AI";
            case StartingLineups:
                return "Scores";
            case Optimizer:
                return "Optimizer";
            case LiveScoring:
                return "Live Scoring";
            case TeamDefenseReport:
                return "Team DEF";
            case DingerReport:
                return "Dinger Report";
            case BestBall:
                return "Best Ball";
            case BBADPMovers:
                return "ADP Movers";
            case BBDepthCharts:
                return "Depth Charts";
            case BBGamesHeatMap:
                return "Games Heatmap";
            default:
                return "??";
        }
    }

    /**
     * Some destinations share icons. Games and StartingLineups use the games icon, Redzone and
     * TeamDefenseReport use the redzone icon, and the four best-ball items share one. Invalid
     * returns 0, which is not a drawable resource id.
     */
    public int getImageResource() {
        switch (this) {
            case Projections:
                return R.drawable.v95_icon_projections;
            case Ownership:
                return R.drawable.v95_icon_ownership;
            case Snaps:
                return R.drawable.v95_icon_snaps;
            case Chat:
                return R.drawable.v95_icon_chat;
            case Lineups:
                return R.drawable.v95_icon_lineups;
            case PlayerUpdates:
                return R.drawable.v95_icon_updates;
            case Matchups:
                return R.drawable.v95_icon_matchups;
            case StackFinder:
                return R.drawable.v95_icon_stackfinder;
            case Redzone:
                return R.drawable.v95_icon_redzone;
            case SalaryComparison:
                return R.drawable.v95_icon_salarycomparison;
            case SalaryChanges:
                return R.drawable.v95_icon_salarychanges;
            case PerfectLineups:
                return R.drawable.v95_icon_perfectlineups;
            case Games:
                return R.drawable.v95_icon_games;
            case Props:
                return R.drawable.v95_icon_bets;
            case StartingLineups:
                return R.drawable.v95_icon_games;
            case Optimizer:
                return R.drawable.v95_icon_rocket;
            case LiveScoring:
                return R.drawable.v95_icon_live;
            case TeamDefenseReport:
                return R.drawable.v95_icon_redzone;
            case DingerReport:
                return R.drawable.v95_sport_baseball;
            case BBADPMovers:
            case BBDepthCharts:
            case BBGamesHeatMap:
            case BestBall:
            return R.drawable.v95_props_time;
            default:
                return 0;
        }
    }

    /**
     * Only Chat and Optimizer have counts, read from the selected period in the PlayerDatabase
     * singleton on every call. They return 0 when no period is selected. Every other item returns
     * -1, which separates "no count" from a count of zero.
     */
    public int getDisplayedCount() {
        switch (this) {
            case Chat:
                if(PlayerDatabase.getInstance().getSelectedPeriod() != null) {
                    return PlayerDatabase.getInstance().getSelectedPeriod().getGeneralChatCount();
                } else {
                    return 0;
                }
            case Optimizer:
                if(PlayerDatabase.getInstance().getSelectedPeriod() != null) {
                    return PlayerDatabase.getInstance().getSelectedPeriod().getLoveCount();
                } else {
                    return 0;
                }
        }

        return -1;

    }


    /**
     * This is the reverse of getNumericType: fromInt(x.getNumericType()) returns x for all 24
     * constants. Codes outside 0 to 23, such as -1 or 24, give Invalid, and so does 0.
     */
    public static NavItemEnum fromInt(int iType) {
        switch (iType) {
            case 0:
                return Invalid;
            case 1:
                return Projections;
            case 2:
                return Ownership;
            case 3:
                return Snaps;
            case 4:
                return Chat;
            case 5:
                return Lineups;
            case 6:
                return PlayerUpdates;
            case 7:
                return Matchups;
            case 8:
                return StackFinder;
            case 9:
                return Redzone;
            case 10:
                return SalaryComparison;
            case 11:
                return SalaryChanges;
            case 12:
                return PerfectLineups;
            case 13:
                return Games;
            case 14:
                return Props;
            case 15:
                return StartingLineups;
            case 16:
                return Optimizer;
            case 17:
                return LiveScoring;
            case 18:
                return TeamDefenseReport;
            case 19:
                return DingerReport;
            case 20:
                return BestBall;
            case 21:
                return BBDepthCharts;
            case 22:
                return BBADPMovers;
            case 23:
                return BBGamesHeatMap;
            default:
                return NavItemEnum.Invalid;
        }
    }
}
