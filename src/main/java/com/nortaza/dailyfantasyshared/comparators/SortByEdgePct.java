/*
 * Orders prop wagers by the magnitude of their edge percent, largest first. When values tie, it
 * falls back to edge-difference magnitude and then to wager id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByEdgePct implements Comparator<SportPropWagerJson>
{
    @Override
    public int compare(SportPropWagerJson sportPropWagerJson, SportPropWagerJson t1)
    {
        double diff1 = Math.abs(sportPropWagerJson.getEdgePct());
        double diff2 = Math.abs(t1.getEdgePct());
        if ( diff1 == diff2 )
        {
            diff1 = Math.abs(sportPropWagerJson.getEdgeDiff());
            diff2 = Math.abs(t1.getEdgeDiff());
        }
        if ( diff1 == diff2 )
        {
            diff1 = sportPropWagerJson.getId();
            diff2 = t1.getId();
        }
        // This uses the same reversed Double.compare as SortByEdgeDiff, with the priority of the
        // two edge keys swapped.
        return Double.compare(diff2, diff1);
    }
}
