/*
 * Orders prop wagers by getAvgVal over the window given to the constructor, highest first, with
 * wager id breaking ties.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByLastXAvg implements Comparator<SportPropWagerJson>
{
    /**
     * The window size is passed directly to getAvgVal on every comparison. For example,
     * SortByLastXAvg(5) compares getAvgVal(5).
     */
    private int lastCompare = 0;
    public SortByLastXAvg(int lastX)
    {
        this.lastCompare = lastX;
    }

    @Override
    public int compare(SportPropWagerJson sportPropWagerJson, SportPropWagerJson t1)
    {
        double last_1 = sportPropWagerJson.getAvgVal(lastCompare);
        double last_2 = t1.getAvgVal(lastCompare);

        if ( last_1 == last_2)
        {
            last_1 = sportPropWagerJson.getId();
            last_2 = t1.getId();
        }

        return (last_2>last_1?1:( last_2<last_1?-1:0));
    }

}
