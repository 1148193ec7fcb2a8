/*
 * Orders prop wagers by consensus stat projection, highest first, and sinks projections of 0 to
 * the end.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByConsensusStatProj implements Comparator<SportPropWagerJson>
{
	@Override
	public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
	{
		double o1Val = o1.getConsensusStatProj();
		double o2Val = o2.getConsensusStatProj();
		
		if (o1Val == o2Val)
		{
			o1Val = o1.getId();
			o2Val = o2.getId();
		}
		
		// The zero check runs after the id tie-break, so two wagers that both project 0 have
		// already switched to ids and keep an id order.
		if (o1Val == 0)
			o1Val = -100000;
		if (o2Val == 0)
			o2Val = -100000;

		// Returns 1 when o2 is larger, so larger values come first.
		int returnVal = (o2Val > o1Val) ? 1 : ((o2Val < o1Val) ? -1:0);
		
		return returnVal;
	}

}
