/*
 * Orders prop wagers by final difference, largest first. Wagers whose projection result is not yet
 * Correct, Wrong or Wash are pushed toward the end, and ties are broken by wager id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropProjectionResultEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByFinalDiff implements Comparator<SportPropWagerJson>
{
    @Override
    public int compare(SportPropWagerJson sportPropWagerJson, SportPropWagerJson t1)
    {
        double diff1 = sportPropWagerJson.getFinalDiff();
        double diff2 = t1.getFinalDiff();

        // An unresolved result replaces the diff with -1000. The wager therefore sorts after any
        // settled wager whose diff is above -1000, and two unresolved wagers tie and fall through
        // to id order.
        if ( sportPropWagerJson.getProjResult() != SportPropProjectionResultEnum.Correct && sportPropWagerJson.getProjResult() != SportPropProjectionResultEnum.Wrong && sportPropWagerJson.getProjResult() != SportPropProjectionResultEnum.Wash )
        {
            diff1 = -1000;
        }

        if ( t1.getProjResult() != SportPropProjectionResultEnum.Correct && t1.getProjResult() != SportPropProjectionResultEnum.Wrong && t1.getProjResult() != SportPropProjectionResultEnum.Wash )
        {
            diff2 = -1000;
        }

        if ( diff1 == diff2 )
        {
            diff1 = sportPropWagerJson.getId();
            diff2 = t1.getId();
        }

        return (diff2 > diff1 ? 1 : (diff2 < diff1 ? -1 : 0));
    }
}
