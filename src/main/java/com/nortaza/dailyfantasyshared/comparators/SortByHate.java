/*
 * Orders salary infos by hate count, highest first, then by projection and finally by player id,
 * all descending.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByHate implements Comparator<SalaryInfo> {

    public SortByHate()
    {
    }
    @Override
    public int compare(SalaryInfo lhs, SalaryInfo rhs)
    {
        double value1=lhs.getHateCount();
        double value2=rhs.getHateCount();
        // Counts are compared as doubles, so the fallback to projection happens only when the
        // counts are exactly equal.
        if ( value1 == value2 )
        {
            value1=lhs.getProjected();
            value2=rhs.getProjected();
        }
        if ( value1 == value2 )
        {
            value1=lhs.getPlayerId();
            value2=rhs.getPlayerId();
        }
        return (value2>value1?1:( value2<value1?-1:0));
    }
}
