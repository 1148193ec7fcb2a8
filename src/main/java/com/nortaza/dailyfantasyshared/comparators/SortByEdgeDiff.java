/*
 * Orders prop wagers by the size of their edge difference, largest magnitude first. Ties fall back
 * to edge-percent magnitude and then to wager id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByEdgeDiff implements Comparator<SportPropWagerJson>
{
    @Override
    public int compare(SportPropWagerJson sportPropWagerJson, SportPropWagerJson t1)
    {
        // Taking absolute values makes an edge of -3 rank level with an edge of +3.
        double diff1 = Math.abs(sportPropWagerJson.getEdgeDiff());
        double diff2 = Math.abs(t1.getEdgeDiff());
        if ( diff1 == diff2 )
        {
            diff1 = Math.abs(sportPropWagerJson.getEdgePct());
            diff2 = Math.abs(t1.getEdgePct());
        }
        if ( diff1 == diff2 )
        {
            diff1 = sportPropWagerJson.getId();
            diff2 = t1.getId();
        }
        // The arguments are reversed to get descending order. Double.compare ranks NaN above every
        // number, so NaN edges sort first.
        return Double.compare(diff2, diff1);
    }
}
