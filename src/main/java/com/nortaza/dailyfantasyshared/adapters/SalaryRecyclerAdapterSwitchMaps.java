/*
 * Builds four lookup tables, one each for PlayerDatabase.PlayerSortMode, PlayerAlerts,
 * ScoreEnteredStatus and SportType, that turn a constant's ordinal into a small case number
 * counted from 1 in the order listed here. Code in this package can then branch on those enums
 * through an int index rather than on raw ordinals. Each table is sized from its enum's values()
 * length and filled in the static initializer, one constant per guarded assignment. A slot this
 * class never writes keeps the int default 0, which matches none of the case numbers. The arrays
 * are package-private static finals shared by every reader in the package.
 */
package com.nortaza.dailyfantasyshared.adapters;

import com.nortaza.dailyfantasyshared.PlayerAlerts;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportType;

class SalaryRecyclerAdapterSwitchMaps {
    /**
     * Only this table is created in its field initializer; the other three are created inside the
     * static block. Static initializers run in textual order, so this array already exists when
     * the first assignment below writes into it.
     */
    static final int [] $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode = new int[PlayerDatabase.PlayerSortMode.values().length];
    /**
     * This field and the two after it are blank finals that the static block must assign exactly
     * once, at the points just before their own entries are written.
     */
    static final int [] $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts;
    static final int [] $SwitchMap$com$nortaza$dailyfantasyshared$ScoreEnteredStatus;
    static final int [] $SwitchMap$com$nortaza$dailyfantasyshared$SportType;

    static {
        // Each assignment sits in its own try block. If the enum loaded at run time lacks a named
        // constant, NoSuchFieldError skips only that slot and leaves it 0, instead of aborting the
        // whole initializer and leaving the class unusable with ExceptionInInitializerError. For
        // example, if SortByLove were absent, every other sort-mode slot would still be filled.
        try {
            // The index is the constant's ordinal and the stored value is its listing position. If
            // SortBySalary had ordinal 5, the result would be table[5] == 1, so case numbers stay
            // the same even when the enum's declaration order differs from this list.
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortBySalary.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByOwnership.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByImpliedPoints.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByLove.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByComments.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByProjection.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByNhlLine.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}

        try {
            // SortByValue gets 9 because it is the ninth entry listed, whatever its place in the
            // enum.
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByValue.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByHate.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByScored.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByConsistent.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByAlerts.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}

        try {
            // Case numbers are dense and never repeated within a table, so a reader can tell any
            // two listed constants apart by value alone.
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortBySalaryChanges.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortBySalaryComp.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByFloor.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByCeiling.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByCeilingValue.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByFloorValue.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByMatchupRank.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByScore.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByPOwn.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByNhlPPL.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByAggregateProjection.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByFFPGSzn.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByLeverage.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortBySafety.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByWinPct.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {}

        try {
            // SortByAggregateProjectionDiff gets 30, the highest sort-mode number, so this table
            // names 30 constants. Any further PlayerSortMode constant, for example a 31st one,
            // keeps 0 and falls to a branch's default handling.
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {}

        // Sizing from values().length makes every ordinal of PlayerAlerts a valid index, so an
        // ordinal of that same enum can never go out of bounds here.
        $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts = new int[PlayerAlerts.values().length];

        try {
            // The alert numbering runs Loved 1, Hated 2, Chat 3, Starter 4, ExpectedStarter 5, and
            // then NumberOne through NumberNine as 6 through 14. NumberN therefore maps to N + 5;
            // NumberThree, for example, maps to 8.
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.Loved.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.Hated.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.Chat.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.Starter.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.ExpectedStarter.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberOne.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberTwo.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberThree.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberFour.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberFive.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberSix.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberSeven.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberEight.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}

        try {
            // NumberNine gets 14, the last alert number, so the alert table names 14 constants.
            $SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[PlayerAlerts.NumberNine.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}

        // ScoreEnteredStatus gets its own table, again sized by that enum's constant count so its
        // ordinals index it directly.
        $SwitchMap$com$nortaza$dailyfantasyshared$ScoreEnteredStatus = new int[ScoreEnteredStatus.values().length];

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$ScoreEnteredStatus[ScoreEnteredStatus.Delayed.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$ScoreEnteredStatus[ScoreEnteredStatus.Postponed.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$ScoreEnteredStatus[ScoreEnteredStatus.InProgress.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$ScoreEnteredStatus[ScoreEnteredStatus.Final.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}

        try {
            // None is mapped to 5 rather than left at 0, so a None status stays distinct from a
            // constant this table does not list.
            $SwitchMap$com$nortaza$dailyfantasyshared$ScoreEnteredStatus[ScoreEnteredStatus.None.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}

        // SportType's table is created last; SportType ordinals must only be used to index this
        // array, not the other three.
        $SwitchMap$com$nortaza$dailyfantasyshared$SportType = new int[SportType.values().length];

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$SportType[SportType.Basketball.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$SportType[SportType.CollegeBasketball.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$SportType[SportType.WNBA.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$SportType[SportType.Football.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$SportType[SportType.CanadianFootball.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$SportType[SportType.CollegeFootball.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$nortaza$dailyfantasyshared$SportType[SportType.Baseball.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}

        try {
            // MMA gets 8, the last sport number. The JVM finishes class initialization before
            // other code can read these static fields, so all four tables are complete by the time
            // anything uses them.
            $SwitchMap$com$nortaza$dailyfantasyshared$SportType[SportType.MMA.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
    }
}
