package com.nortaza.dailyfantasyshared;
import android.net.Uri;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import java.util.List;

/**
 * Inner (non-static) class, so creating one needs an enclosing PlayerDatabase instance, as in
 * db.new AdvancedMatchupData().
 */
public class PlayerDatabase {
    public class AdvancedMatchupData {
        public String Text;
        public double Value;
        public int Color;
    }
    /**
     * Single-method callback. The result arrives as a plain Object, so the receiver must cast it
     * to whatever the query produced.
     */
    public interface QueryCompletedInterface {
        void onQueryCompleted(Object data);
    }
    /**
     * Listener for salary, prop, lineup, best-ball, news and banner events. Implementers must
     * supply every method, so adding one here breaks each implementing class until it adds the new
     * method.
     */
    public interface SalaryInformationCallback {
        void onSalaryDataUpdated();
        void onPositionFilterChanged();
        void onSalaryQueryComplete();
        void onPropQueryComplete();
        void onSortModeUpdated();
        void onPeriodPopulated();
        void onSportsPopulated();
        void onSalaryDetailsUpdated();
        void onPeriodChanged();
        void onSportChanged();
        void onSalaryValuesUpdated(SalaryInfo player);
        void onPlayerLoveHateChanged();
        void onSalaryUpdateTick();
        void onUsersLineupsRetrieved();
        void onLineupsListUpdated(List<Lineup> lineups);
        void onSalaryListUpdated(List<SalaryInfo> salaryList);
        void onMostLovedOrHatedUpdated(boolean forExclusions);
        void onTopScoresUpdated();
        void onRefreshStarted();
        void onRefreshComplete();
        void onFileLocationReceived(Uri file);
        void onPropWagerListUpdated(List<SportPropWagerJson> sportPropWagers);
        void onBetTypeFilterChanged();
        void onFiltersCleared();
        void onBBListUpdated(List<BestBallPlayerSalary> salaries);
        void onBestBallPeriodChanged();
        void onBestBallSiteChanged();
        void onNewsItemsUpdated(NavItemEnum nav);
        void onBannersUpdated();
    }
    /**
     * Each constant carries an explicit integer that matches its declaration position today (0
     * through 35). fromInteger maps by that integer, not by ordinal(), so reordering constants is
     * safe only if every number and its fromInteger case stay paired.
     */
    public enum PlayerSortMode {
        SortByValue(0),
        SortBySalary(1),
        SortByProjection(2),
        SortByLove(3),
        SortByHate(4),
        SortByScored(5),
        SortByConsistent(6),
        SortByComments(7),
        SortByAlerts(8),
        SortByOwnership(9),
        SortBySalaryChanges(10),
        SortBySalaryComp(11),
        SortByCeiling(12),
        SortByFloor(13),
        SortByVegas(14),
        SortByCeilingValue(15),
        SortByFloorValue(16),
        SortByMlbLineupOrder(17),
        SortByNhlLine(18),
        SortByDailyMatchupScore(19),
        SortByAdvanced(20),
        SortByMatchupRank(21),
        SortByImpliedPoints(22),
        SortByScore(23),
        SortByPOwn(24),
        SortByNhlPPL(25),
        SortByAggregateProjection(26),
        SortByFFPGSzn(27),
        SortByLeverage(28),
        SortBySafety(29),
        SortByWinPct(30),
        SortBySic(31),
        SortByVegasTotalPts(32),
        SortByVegasLineAbsolute(33),
        SortByPosition(34),
        SortByAggregateProjectionDiff(35),;

        /**
         * The numeric key that fromInteger reverses. Every method below switches on
         * fromInteger(value), not on this, so a constant missing from fromInteger makes those
         * switches throw NullPointerException.
         */
        private int value;
        PlayerSortMode(int newValue)
        {
            value = newValue;
        }
        public int getValue() { return value; }

        /**
         * Long help text. The first switch covers four modes and returns early. Every other mode
         * falls to the second switch, and modes in neither one, such as SortByAdvanced,
         * SortByMatchupRank, SortByImpliedPoints, SortByWinPct, SortByVegasTotalPts,
         * SortByVegasLineAbsolute and SortByPosition, get "".
         */
        public String getDescriptionDetailed() {

            switch (PlayerSortMode.fromInteger(value))
            {
                case SortByAggregateProjection:
                    return "Sorts players by aggregate projection.";

                case SortByFFPGSzn:
                    return "Sorts players by FFPG Szn.";

                case SortBySafety:
                    return "Sorts players by safety.";
                case SortByLeverage:
                    return "Sorts players by leverage."; }


           // Only reached for modes the first switch did not handle. A case listed in both
           // switches would be answered by the first one.
           switch (PlayerSortMode.fromInteger(value)) {
                     case SortByValue:
                     return "Sorts players by highest value, which is the amount of projected points divided by their salary.";

                     case SortByAggregateProjectionDiff:
                        return "Sorts players by aggregate projection diff.";
                    case SortByVegas:
                        return "Sorts players by vegas implied points.";

                     // Sport Specific
                     case SortBySic:
                        return "Proprietary Health Score Assigned by Team of Doctors at SiCScore Website";
                       case SortByDailyMatchupScore:
                        return "Sorts players by a numerical score from our daily matchup section.";
                    case SortBySalary:
                        return "Sorts players by the highest salary.";
                    case SortByAlerts:
                        return "Sorts players by number of positive alerts.";
                    case SortByNhlLine:
                        return "Sorts players by their skating line.";
                    case SortByConsistent:
                        return "Sorts players who are the most consistent fantasy scoring players.";
                    case SortByCeiling:
                        return "Sorts players by their ceiling value.";
                    case SortByCeilingValue:
                        return "Sorts players to find high ceiling players relative to their current salary. Can be used to help identify players for tournaments.";
                    case SortByComments:
                        return "Sorts players by the number of chat comments.";
                    case SortByFloor:
                        return "Sorts players by their floor.";
                    case SortByFloorValue:
                        return "Sorts players to find high floor players relative to their current salary. Can be used to help identify players for double ups.";
                    case SortByHate:
                        return "Sorts players by who has the most exclusions.";
                    case SortByLove:
                        return "Sorts players by who has the most likes.";
                    case SortByMlbLineupOrder:
                        return "Sorts players by their batting order.";
                    case SortByOwnership:
                        return "Sorts players by their projected ownership.";
                    case SortByProjection:
                        return "Sorts players by the number of projected fantasy points.";
                    case SortByScored:
                        return "Sorts players by their current number of fantasy points scored this period.";
                    case SortBySalaryChanges:
                        return "Sorts players by largest changes in salary";
                    case SortBySalaryComp:
                        return "Sorts players by largest differences in salary from other daily fantasy sites";
                    case SortByScore:
                        return "Sorts players by star score";
                    case SortByPOwn:
                        return "Sorts players by projected ownership";
                    case SortByNhlPPL:
                        return "Sorts players by NHL Power Play Line.";

            }
            return "";
        }


        /**
         * Display label for the mode. Every constant has a case here, and each returned label is
         * accepted by fromDescription, so fromDescription(m.getDescription()) gives back m for
         * every mode. Keep that true when adding a mode or changing a label.
         */
        public String getDescription() {

            switch (PlayerSortMode.fromInteger(value)) {
                // Predictions
                case SortByValue:
                    return "Value";
                case SortByProjection:
                    return "Projection";
                case SortByAggregateProjection:
                    return "Consensus";
                case SortByAggregateProjectionDiff:
                    return "Consensus Diff";
                // Performance
                case SortByScored:
                    return "Scored";
                case SortByConsistent:
                    return "Consistent";
                // In Depth Player Data
                case SortByCeiling:
                    return "Ceiling";
                case SortByFloor:
                    return "Floor";
                // User Related
                case SortByAlerts:
                    return "Alerts";
                case SortByComments:
                    return "Chat";
                case SortByHate:
                    return "Excluded";
                case SortByLove:
                    return "Liked";
                // Advanced
                case SortByCeilingValue:
                    return "Ceiling Value";
                case SortByFloorValue:
                    return "Floor Value";


                case SortByImpliedPoints:
                    return "Implied Points";

                // In-Game View
                case SortByScore:
                    return "Star Score";
                case SortByWinPct:
                     return "Win Percentage";
                // Salary
                case SortByOwnership:
                    return "Ownership";
                case SortBySalary:
                    return "Salary";
                case SortBySalaryChanges:
                    return "Salary Changes";
                case SortBySalaryComp:
                    return "Salary Comp";
                case SortByFFPGSzn:
                    return "FFPGSzn";


                // Sport Specific
                case SortByNhlLine:
                    return "Skating Line";
                case SortByMlbLineupOrder:
                    return "Batting Order";
                case SortByVegas:
                    return "Vegas";
                case SortByVegasTotalPts:
                    return "Vegas Total Pts";
                case SortByDailyMatchupScore:
                    return "Daily Matchup";
                case SortByPOwn:
                    return "Proj. Own";
                case SortByNhlPPL:
                    return "PPL";

                case SortByMatchupRank:
                    return "Matchup Rank";

                case SortByAdvanced:
                    return "Advanced";

                case SortByLeverage:
                    return "Leverage";
                case SortBySafety:
                    return "Safety";
                case SortBySic:
                    return "SIC";
                case SortByPosition:
                    return "Positions";
                case SortByVegasLineAbsolute:
                    return "Vegas Line Absolute";


            }

            // Only reached by a constant that has no case above.
            return "";
        }

        /**
         * Reverse of getDescription that also accepts compact keys (the ones exportCompatible
         * produces) and some alternate spellings, so both UI labels and stored keys resolve. For
         * example, "Consensus", "Consenus" and "Consensus Diff" map to two modes. A null argument
         * throws NullPointerException because Java switches on a String.
         */
        public static PlayerSortMode fromDescription(String description) {
            switch (description) {
                // Predictions
                case "Value":
                    return SortByValue;
                case "Projection":
                    return SortByProjection;
                case "Consensus":
                // Alternate spelling, kept because exportCompatible emits this exact string for
                // consensus.
                case "Consenus":
                    return SortByAggregateProjection;
                case "ConsensusDiff":
                case "Consensus Diff":
                    return SortByAggregateProjectionDiff;
                // Performance
                case "Scored":
                    return SortByScored;
                case "Consistent":
                    return SortByConsistent;
                // In Depth Player Data
                case "Ceiling":
                    return SortByCeiling;
                case "Floor":
                    return SortByFloor;
                // User Related
                case "Alerts":
                case "AlertScore":
                    return SortByAlerts;
                case "Chat":
                    return SortByComments;
                case "HateCount":
                case "Excluded":
                    return SortByHate;
                case "LoveCount":
                case "Liked":
                    return SortByLove;
                // Advanced
                case "Ceiling Value":
                    return SortByCeilingValue;
                case "Floor Value":
                    return SortByFloorValue;
                case "SIC":
                    return SortBySic;


                case "Implied Points":
                case "VegasImpliedPts":
                case "ImpliedPoints":
                    return SortByImpliedPoints;

                // In-Game View
                case "Star Score":
                    return SortByScore;

                case "Matchup Rank":
                case "MatchupRank":
                case "OppRank":
                    return SortByMatchupRank;

                case "Win Percentage":
                case "WinPercentage":
                    return SortByWinPct;
                // Salary
                case "Ownership":
                    return SortByOwnership;
                case "Salary":
                    return SortBySalary;
                case "Salary Changes":
                    return SortBySalaryChanges;
                case "Salary Comp":
                    return SortBySalaryComp;
                case "FFPGSzn":
                case "AvgFP":
                    return SortByFFPGSzn;

                // Sport Specific
                case "Skating Line":
                case "SkatingLine":
                    return SortByNhlLine;

                case "PPL":
                    return SortByNhlPPL;
                case "Batting Order":
                case "BattingOrder":
                    return SortByMlbLineupOrder;
                case "Vegas":
                    return SortByVegas;
                case "Vegas Total Pts":
                case "VegasTotalPts":
                    return SortByVegasTotalPts;

                case "Daily Matchup":
                    return SortByDailyMatchupScore;

                case "Proj. Own":
                case "pOwn":
                    return SortByPOwn;

                case "Leverage":
                    return SortByLeverage;
                case "Safety":
                    return SortBySafety;
                case "Positions":
                case "Position":
                    return SortByPosition;

                case "VegasLineAbsolute":
                case "Vegas Line Absolute":
                    return SortByVegasLineAbsolute;



                // Anything unrecognised, including "", resolves to SortByAdvanced instead of null,
                // so callers never receive null from here.
                case "Advanced":

                default:
                    return SortByAdvanced;


            }
        }

        /**
         * Normalises a label to its compact key. For example, "Implied Points" becomes
         * "VegasImpliedPts" and "Liked" becomes "LoveCount". Every key returned here is also
         * accepted by fromDescription, so exported keys resolve back to the same mode. Labels not
         * listed are returned unchanged, and null throws NullPointerException.
         */
        public static String exportCompatible(String description)
        {

            switch (description) {
                // Predictions

                case "ImpliedPoints":
                case "Implied Points":
                case "VegasImpliedPts":
                    return "VegasImpliedPts";

                    case "Consenus":
                    // Both spellings collapse to "Consenus", which is the form fromDescription
                    // pairs with "Consensus".
                    case "Consensus":
                        return "Consenus";

                    case "Matchup Rank":
                    case "OppRank":
                        return "OppRank";

                    // User Related
                case "Alerts":
                case "AlertScore":
                    return "AlertScore";

                // "Projected" is accepted only here. fromDescription has no case for it, so it
                // depends on being converted to "Projection" first.
                case "Projected":
                case "Projection":
                    return "Projection";

                case "HateCount":
                case "Excluded":
                    return "HateCount";
                case "LoveCount":
                case "Liked":
                    return "LoveCount";

                    case "FFPGSzn":
                    case "AvgFP":
                        return "AvgFP";

                case "Proj. Own":
                case "pOwn":
                    return "pOwn";

                case "Consensus Diff":
                case "ConsensusDiff":
                    return "ConsensusDiff";

                // Sport Specific
                case "Skating Line":
                case "SkatingLine":
                    return "SkatingLine";


                case "Batting Order":
                case "BattingOrder":
                    return "BattingOrder";

                case "Vegas Total Pts":
                case "VegasTotalPts":
                    return "VegasTotalPts";

                case "Vegas Line Absolute":
                case "VegasLineAbsolute":
                    return "VegasLineAbsolute";

                case "Positions":
                case "Position":
                    return "Position";

            }

            // Pass-through: labels that already match a fromDescription case, like "Salary" or
            // "Vegas", need no translation.
            return description;
        }

        /**
         * Modes without a case return 0. Callers should check for 0 before using the id.
         */
        public int getResourceImageId()
        {
            // Drawable resource id for the mode's icon, or 0 when it has none
            switch (PlayerSortMode.fromInteger(value))
            {
                // Predictions
                case SortByValue:
                    return R.drawable.sort_value;

                case SortBySalary:
                    return R.drawable.sort_salary;

                case SortByProjection:
                    return R.drawable.sort_projected;

                case SortByLove:
                    return R.drawable.sort_loved;

                case SortByHate:
                    return R.drawable.sort_hated;

                case SortByScored:
                    return R.drawable.sort_scored;

                case SortByConsistent:
                    return R.drawable.ic_trending_flat_white_24dp;

                case SortByComments:
                    return R.drawable.chat_bubble;

                case SortByAlerts:
                    return R.drawable.sort_alerts;

                case SortByOwnership:
                    return R.drawable.ownership;

                case SortBySalaryChanges:
                    return R.drawable.menu_salarychange;

                case SortBySalaryComp:
                    return R.drawable.menu_salarycomp;

                case SortByCeiling:
                    return R.drawable.ic_arrow_upward_white_24dp;

                case SortByFloor:
                    return R.drawable.ic_arrow_downward_white_24dp;

                case SortByVegas:
                    return R.drawable.casino_white;
                case SortByAdvanced:
                    return R.drawable.ic_domain_white_24dp;
                // Shares the ceiling arrow. The two modes can only be told apart by their labels,
                // and the same applies to floor and floor value below.
                case SortByCeilingValue:
                    return R.drawable.ic_arrow_upward_white_24dp;

                case SortByFloorValue:
                    return R.drawable.ic_arrow_downward_white_24dp;

                // Sport Specific
                case SortByMlbLineupOrder:
                    return R.drawable.baseball_white;

                case SortByNhlLine:
                    return R.drawable.hockey_white;

                case SortByDailyMatchupScore:
                    return R.drawable.menu_daily;


            }
            return 0;
        }


        /**
         * Returns a compact label where one exists, for example "Win%" instead of "Win Percentage"
         * and "Imp Pts" instead of "Implied Points".
         */
        public String getStatInfoDesc()
        {
            // Shorter labels for stat info, falling back to the full description
            switch (PlayerSortMode.fromInteger(value))
            {

                case SortByAggregateProjectionDiff:
                    return "Consensus Diff";

                case SortByScore:
                    return "Score";

                // Explicit, but identical to the fallback at the end of this method.
                case SortByVegas:
                    return getDescription();

                case SortByAlerts:
                    return "Alerts";
                // Predictions
                case SortByValue:
                    return "Value";
                case SortByMatchupRank:
                    return "Matchup Rank";

                case SortByNhlPPL:
                    return "PPL";

                case SortByLove:
                    return "Likes";
                case SortByProjection:
                    return "Projection";

                case SortByConsistent:
                    return "Consistent";

                case SortByFFPGSzn:
                    // Spelled "FPPG Szn" here, while getDescription returns "FFPGSzn". Only
                    // getDescription's string round-trips through fromDescription, so do not feed
                    // this label back into it.
                    return "FPPG Szn";

                case SortByLeverage:
                    return "Leverage";
                case SortByWinPct:
                    return "Win%";
                case SortByPOwn:
                    return "Proj. Own";
                case SortByNhlLine:
                    return "Line";
                case SortByMlbLineupOrder:
                    return "Order";
                case SortByAggregateProjection:
                    return "Consensus";

                case SortBySic:
                    return "SIC";
                case SortBySafety:
                    return "Safety";
                case SortByImpliedPoints:
                    return "Imp Pts";
                case SortByCeiling:
                    return "Ceiling";
                case SortByFloor:
                    return "Floor";
                case SortByComments:
                    return "Chat";

            }
            // Modes with no short form reuse the full display label, which is "" for any mode
            // getDescription does not cover.
            return getDescription();
        }


        /**
         * Reverse of getValue. Any integer outside 0 to 35 yields null, so callers passing stored
         * or external integers must handle null before calling instance methods.
         */
        public static PlayerSortMode fromInteger(int x) {
            switch (x) {
                case 0:
                    return SortByValue;
                case 1:
                    return SortBySalary;
                case 2:
                    return SortByProjection;
                case 3:
                    return SortByLove;
                case 4:
                    return SortByHate;
                case 5:
                    return SortByScored;
                case 6:
                    return SortByConsistent;
                case 7:
                    return SortByComments;
                case 8:
                    return SortByAlerts;
                case 9:
                    return SortByOwnership;
                case 10:
                    return SortBySalaryChanges;
                case 11:
                    return SortBySalaryComp;
                case 12:
                    return SortByCeiling;
                case 13:
                    return SortByFloor;
                case 14:
                    return SortByVegas;
                case 15:
                    return SortByCeilingValue;
                case 16:
                    return SortByFloorValue;

                case 17:
                    return SortByMlbLineupOrder;
                case 18:
                    return SortByNhlLine;
                case 19:
                    return SortByDailyMatchupScore;

                case 20:
                    return SortByAdvanced;

                case 21:
                    return SortByMatchupRank;

                case 22:
                    return SortByImpliedPoints;
                case 23:
                    return SortByScore;

                case 24:
                    return SortByPOwn;
                case 25:
                    return SortByNhlPPL;

                case 26:
                    return SortByAggregateProjection;

                case 27:
                    return SortByFFPGSzn;

                case 28:
                    return SortByLeverage;
                case 29:
                    return SortBySafety;
                case 30:
                    return SortByWinPct;
                case 31:
                    return SortBySic;
                case 32:
                    return SortByVegasTotalPts;

                case 33:
                    return SortByVegasLineAbsolute;

                case 34:
                    return SortByPosition;
                case 35:
                    return SortByAggregateProjectionDiff;

            }
            return null;
        }


    }
}
