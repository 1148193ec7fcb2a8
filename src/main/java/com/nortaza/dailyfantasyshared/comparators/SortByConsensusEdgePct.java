/*
 * Orders prop wagers by the size of their consensus percentage, largest first. Ties go to the size
 * of the consensus difference, then to id, the same keys as the diff comparator in reverse
 * priority.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByConsensusEdgePct implements Comparator<SportPropWagerJson>
{
	public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
	{		
		double o1Val = Math.abs(o1.getConsensusPct());
		double o2Val = Math.abs(o2.getConsensusPct());
		
		if (o1Val == o2Val)
		{
			o1Val = Math.abs(o1.getConsensusDiff());
			o2Val = Math.abs(o2.getConsensusDiff());
		}
		
		if (o1Val == o2Val)
		{
			o1Val = o1.getId();
			o2Val = o2.getId();
		}
		
		int returnVal = 0;

		// A smaller o1 returns 1, so larger values come first; equal values return 0.
		if (o1Val < o2Val)
			returnVal = 1;
		else if (o1Val > o2Val)
			returnVal = -1;
				
		
		return returnVal;
	}
}
