/*
 * Orders salary infos by matchup rank, highest first, with value(false) and player id as
 * tie-breakers.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByMatchupRankSorter implements Comparator<SalaryInfo> {

    public SortByMatchupRankSorter()
    {
    }

    @Override
    public int compare(SalaryInfo sortBy, SalaryInfo compareTo)
    {
        double value1;
        double value2;

        // A player projected at 1 or less gets -10 instead of their rank. A player projected at
        // 0.8 therefore sorts below any ranked player whose rank is above -10, and all such
        // players are then ordered by value.
        value1 = sortBy.getProjected() > 1 ? sortBy.getMatchupRank() : -10;
        value2 = compareTo.getProjected() > 1 ? compareTo.getMatchupRank() : -10;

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

        return (value2>value1?1:( value2<value1?-1:0));
    }
}
