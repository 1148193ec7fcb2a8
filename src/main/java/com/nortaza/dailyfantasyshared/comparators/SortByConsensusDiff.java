/*
 * Orders prop wagers by the size of their consensus difference, largest first. Ties go to the size
 * of the consensus percentage, then to id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByConsensusDiff implements Comparator<SportPropWagerJson>
{
	public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
	{		
		double o1Val = Math.abs(o1.getConsensusDiff());
		double o2Val = Math.abs(o2.getConsensusDiff());
		
		if (o1Val == o2Val)
		{
			o1Val = Math.abs(o1.getConsensusPct());
			o2Val = Math.abs(o2.getConsensusPct());
		}
		
		if (o1Val == o2Val)
		{
			o1Val = o1.getId();
			o2Val = o2.getId();
		}
		
		// The arguments are reversed, which gives descending order.
		int returnVal = Double.compare(o2Val, o1Val);
		
		return returnVal;
	}
}
