/*
 * Orders prop wagers by their alert x value, highest first, with equal values ordered by id,
 * highest first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByAlertX implements Comparator<SportPropWagerJson>
{
	public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
	{		
		double o1Val = o1.getAlertX();
		double o2Val = o2.getAlertX();
		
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
