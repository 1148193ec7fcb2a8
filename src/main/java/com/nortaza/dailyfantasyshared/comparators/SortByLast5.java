/*
 * Orders prop wagers by getProjectedPercent(5), highest first, with wager id breaking exact ties.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByLast5 implements Comparator<SportPropWagerJson>
{
    @Override
    public int compare(SportPropWagerJson sportPropWagerJson, SportPropWagerJson t1)
    {
        double last5_1 = sportPropWagerJson.getProjectedPercent(5);
        double last5_2 = t1.getProjectedPercent(5);

        if ( last5_1 == last5_2)
        {
            last5_1 = sportPropWagerJson.getId();
            last5_2 = t1.getId();
        }

        // A NaN percent fails both comparisons and the equality check. It therefore compares equal
        // to any value instead of falling back to id.
        return (last5_2>last5_1?1:( last5_2<last5_1?-1:0));
    }
}
