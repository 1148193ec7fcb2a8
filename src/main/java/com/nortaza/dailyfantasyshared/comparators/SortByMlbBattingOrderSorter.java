package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

/**
 * Sorts players by lineup number, lowest first. Ties go to value, then player id, both highest
 * first.
 */
public class SortByMlbBattingOrderSorter implements Comparator<SalaryInfo> {

    public SortByMlbBattingOrderSorter()
    {
    }

    @Override
    public int compare(SalaryInfo sortBy, SalaryInfo sortBy2)
    {
        double value1;
        double value2;

        // Lineup numbers sort ascending, so the operands are swapped here
        value2 = sortBy.getLineupNumber();
        value1 = sortBy2.getLineupNumber();

        // Players without a lineup spot sort after the last one
        if (value1 == 0)
            value1 = 10;
        if (value2 == 0)
            value2 = 10;
        // Tie-breaks use the normal operand order, so value and player id sort descending. A
        // missing spot mapped to 10 also ties with a real lineup number of 10.
        if ( value1 == value2 )
        {
            value1 = sortBy.getValue(false);
            value2 = sortBy2.getValue(false);
        }

        if ( value1 == value2 )
        {
            value1 = sortBy.getPlayerId();
            value2 = sortBy2.getPlayerId();
        }

        return (value2>value1?1:( value2<value1?-1:0));
    }
}
