/*
 * Orders prop wagers by getProjectedPercent(10), highest first, with wager id breaking ties.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByLast10 implements Comparator<SportPropWagerJson>
{
    @Override
    public int compare(SportPropWagerJson sportPropWagerJson, SportPropWagerJson t1)
    {
        double last10_1 = sportPropWagerJson.getProjectedPercent(10);
        double last10_2 = t1.getProjectedPercent(10);
        if ( last10_1 == last10_2)
        {
            last10_1 = sportPropWagerJson.getId();
            last10_2 = t1.getId();
        }

        // Descending order: if the first wager has 60 and the second has 40, this returns -1 and
        // the first wager leads.
        return (last10_2>last10_1?1:( last10_2<last10_1?-1:0));
    }
}
