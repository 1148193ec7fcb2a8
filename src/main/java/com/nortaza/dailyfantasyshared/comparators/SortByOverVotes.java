/*
 * Orders prop wagers by aggregate over count, largest first; equal counts fall back to the wager
 * id, compared as doubles, so ties also resolve with the larger id first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByOverVotes implements Comparator<SportPropWagerJson>
{
	@Override
	public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
	{
		double a, b;
		
		a = o1.getAggOverCount();
		b = o2.getAggOverCount();
		
		if (a == b)
		{
			a = o1.getId();
			b = o2.getId();
		}
	    if (b > a) return 1; else if (b < a) return -1; else return 0;
	}
}
