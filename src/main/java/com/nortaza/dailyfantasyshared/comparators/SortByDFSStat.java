/*
 * Orders prop wagers by a player stat chosen when the comparator is built. The constructor maps a
 * PlayerDatabase sort mode to one of the SalaryInfo comparators in this package. compare then
 * looks up each wager's player as a SalaryInfo in the currently selected period and hands the pair
 * to that delegate. When no delegate was chosen, wagers are ordered by wager id, highest first.
 * The period is read from global state on every comparison, so changing the selected period during
 * a sort can produce an inconsistent order.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.Comparator;

public class SortByDFSStat implements Comparator<SportPropWagerJson>
{
    /**
     * Delegate chosen by the constructor. It stays null for any mode the switch does not list, and
     * compare then falls back to wager-id order.
     */
    private Comparator<SalaryInfo>salaryInfoComparator;
    private OwnershipPeriodReportJson mOwnership;
    private SportPeriod mSportPeriod;
    private int mSlateId = 0;
    private SlateJson mSlate = null;

    /**
     * Picks the delegate from sortMode. Switching on an enum throws NullPointerException when
     * sortMode is null, so callers must pass a mode.
     */
    public SortByDFSStat(PlayerDatabase.PlayerSortMode sortMode, PeriodMatchupDataJson advancedSortStats, int sortStatId)
    {
        switch (sortMode)
        {
            case SortByValue:
                salaryInfoComparator =  new SortByValueSorter();
                break;
            case SortBySalary:
                salaryInfoComparator =  new SortBySalary();
                break;
            case SortByProjection:
                salaryInfoComparator =  new SortByProjection();
                break;
            case SortByLove:
                salaryInfoComparator =  new SortByLove();
                break;
            case SortByHate:
                salaryInfoComparator =  new SortByHate();
                break;
            case SortByScored:
                salaryInfoComparator =  new SortByScored();
                break;
            case SortByConsistent:
                salaryInfoComparator =  new SortByConsistent();
                break;
            case SortByComments:
                salaryInfoComparator =  new SortByComments();
                break;
            case SortByAlerts:
                salaryInfoComparator =  new SortByAlertCount();
                break;
            case SortByOwnership:
                salaryInfoComparator =  new SortByProjectedOwnership(mSportPeriod);
                break;
            case SortBySalaryChanges:
                salaryInfoComparator =  new SortBySalaryChanges(mSportPeriod);
                break;
            case SortBySalaryComp:
                // The salary-comparison sorter also takes the site id from the app-wide singleton,
                // converted to a DailySiteEnum.
                salaryInfoComparator =  new SortBySalaryComp(mSportPeriod, DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId()));
                break;
            case SortByFloor:
                salaryInfoComparator =  new SortByFloorSorter();
                break;
            case SortByCeiling:
                salaryInfoComparator =  new SortByCeilingSorter();
                break;
            case SortByCeilingValue:
                salaryInfoComparator =  new SortByCeilingValueSorter();
                break;
            case SortByFloorValue:
                salaryInfoComparator =  new SortByFloorValueSorter();
                break;
            // Both MLB lineup order and NHL line use the same sorter, which orders by lineup
            // number, lowest first.
            case SortByMlbLineupOrder:
            case SortByNhlLine:
                salaryInfoComparator = new SortByMlbBattingOrderSorter();
                break;
            case SortByDailyMatchupScore:
                salaryInfoComparator = new SortByDailyMatchupScore(mSportPeriod);
                break;
            case SortByMatchupRank:
                salaryInfoComparator = new SortByMatchupRankSorter();
                break;
            case SortByImpliedPoints:
                salaryInfoComparator = new SortByImpliedPoints();
                break;
            case SortByScore:
                salaryInfoComparator = new SortByStarScoreSorter();
                break;
            case SortByNhlPPL:
                salaryInfoComparator = new SortByNHLPowerPlayLineSorter();
                break;
            case SortByAggregateProjection:
                salaryInfoComparator = new SortByAggregateProjectionSorter();
                break;
            case SortByFFPGSzn:
                salaryInfoComparator = new SortByFFPGSznSorter();
                break;
            case SortByLeverage:
                salaryInfoComparator = new SortByLeverage(mSportPeriod);
                break;
            case SortBySafety:
                salaryInfoComparator = new SortBySafety(mSportPeriod);
                break;
            case SortByWinPct:
                salaryInfoComparator = new SortByWinPercent();
                break;
            case SortBySic:
                salaryInfoComparator = new SortBySicSorter();
                break;
            case SortByAggregateProjectionDiff:
                salaryInfoComparator = new SortByAggregateProjectionDiffSorter();
                break;
            case SortByAdvanced:
                // This is the only mode that uses the advanced stats and stat id passed to the
                // constructor.
                salaryInfoComparator = new SortByAdvanced(advancedSortStats,sortStatId);
                break;
            default:
                break;
        }
    }

    @Override
    public int compare(SportPropWagerJson sportPropWagerJson, SportPropWagerJson t1)
    {
        // The period comes from the PlayerDatabase singleton at call time rather than from the
        // constructor. It must be non-null, because it is dereferenced immediately.
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SalaryInfo salaryInfo1 = sportPeriod.findSalaryInfoFromPlayerId(sportPropWagerJson.PlayerId);
        SalaryInfo salaryInfo2 = sportPeriod.findSalaryInfoFromPlayerId(t1.PlayerId);
        // The wager ids are read on every call but are only used by the fallback at the end.
        double value1=sportPropWagerJson.getId();
        double value2=t1.getId();
        if ( salaryInfoComparator != null )
        {
            // Wagers without salary info sort after those that have it
            if ( salaryInfo1 == null && salaryInfo2 != null )
                return 1;
            if ( salaryInfo1 != null && salaryInfo2 == null )
                return -1;
            // Two wagers without salary info compare equal here, so a stable sort such as
            // List.sort keeps their input order.
            if ( salaryInfo1 == null && salaryInfo2 == null )
                return 0;
            // Only reached when both salary infos exist, so the delegate never receives null.
            return salaryInfoComparator.compare(salaryInfo1, salaryInfo2);
        }

        // Descending by wager id. For ids 7 and 3, value2 (3) is less than value1 (7), so this
        // returns -1 and id 7 comes first.
        return (value2 > value1 ? 1 : (value2<value1 ? -1 : 0));
    }

}
