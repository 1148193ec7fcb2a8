/*
 * Orders salary infos by projected floor value, highest first, falling back to value(false) and
 * then to player id when the values match exactly.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByFloorValueSorter implements Comparator<SalaryInfo> {

    public SortByFloorValueSorter()
    {
    }

    @Override
    public int compare(SalaryInfo sortBy, SalaryInfo compareTo)
    {
        double value1;
        double value2;

        value1 = sortBy.getProjectedFloorValue();
        value2 = compareTo.getProjectedFloorValue();

        if ( value1 == value2 )
        {
            value1 = sortBy.getValue(false);
            value2 = compareTo.getValue(false);
        }

        if ( value1 == value2 )
        {
            value1 = sortBy.getPlayerId();
            value2 = compareTo.getPlayerId();
        }

        // Returns 1 when the second value is larger, so larger values go first. Identical player
        // ids yield 0.
        return (value2>value1?1:( value2<value1?-1:0));
    }
}
