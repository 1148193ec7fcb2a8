/*
 * Orders prop wagers ascending by season percent, then ascending by wager id; Double.compare
 * places NaN after every number.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortBySeason implements Comparator<SportPropWagerJson>
{
	@Override
	public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
	{
		double a, b;
		// lowest values show up first
		a = o1.getSeasonPercent();
		b = o2.getSeasonPercent();
		
		if (a == b)
		{
			a = o1.getId();
			b = o2.getId();
		}
	    return Double.compare(a, b);
	}
}
