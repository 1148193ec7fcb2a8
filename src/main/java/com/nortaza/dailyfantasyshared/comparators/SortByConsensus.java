/*
 * Orders prop wagers by the size of their consensus odds, largest first, with id breaking ties,
 * largest first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByConsensus implements Comparator<SportPropWagerJson>
{
	public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
	{		
		// Sign is dropped, so -110 and +110 rank as equal and fall through to the id.
		double o1Val = Math.abs(o1.getConsensusOdds());
		double o2Val = Math.abs(o2.getConsensusOdds());
		
		if (o1Val == o2Val)
		{
			o1Val = o1.getId();
			o2Val = o2.getId();
		}
		
		int returnVal = Double.compare(o2Val, o1Val);
		
		return returnVal;
	}
}
