/*
 * Orders salary infos by points per game, highest first, using salary, projection and player id as
 * successive tie-breakers. Each stage replaces both values only when the previous pair was exactly
 * equal.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByFFPGSznSorter implements Comparator<SalaryInfo> {

    public SortByFFPGSznSorter()
    {
    }

    @Override
    public int compare(SalaryInfo sortBy, SalaryInfo compareTo)
    {
        double value1;
        double value2;

        value1 = sortBy.getPPG();
        value2 = compareTo.getPPG();

        if ( value1 == value2 )
        {
            value1 = sortBy.getSalary();
            value2 = compareTo.getSalary();
        }

        if ( value1 == value2 )
        {
            value1 = sortBy.getProjected();
            value2 = compareTo.getProjected();
        }

        if ( value1 == value2 )
        {
            value1 = sortBy.getPlayerId();
            value2 = compareTo.getPlayerId();
        }

        // The arguments are reversed so that the higher value comes first.
        return Double.compare(value2, value1);
    }
}
