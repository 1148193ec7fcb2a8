/*
 * Orders prop wagers by the size of their best odds, largest first, and breaks ties by id, largest
 * first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByBestLine implements Comparator<SportPropWagerJson>
{
	public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
	{		
		// Taking the absolute value makes -150 and +150 equal, so such a pair is ordered by id.
		double o1Val = Math.abs(o1.getBestOdds());
		double o2Val = Math.abs(o2.getBestOdds());
		
		if (o1Val == o2Val)
		{
			o1Val = o1.getId();
			o2Val = o2.getId();
		}
		
		int returnVal = Double.compare(o2Val, o1Val);
		
		return returnVal;
	}
}
