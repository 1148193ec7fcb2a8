/*
 * Ranks players by confidence, highest first. Ties go to getValue(false) and then to player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByConsistent implements Comparator<SalaryInfo>
{
	@Override
	public int compare(SalaryInfo o1, SalaryInfo o2)
	{
		double o1Val = o1.getConfidence();
		double o2Val = o2.getConfidence();

		// A projection below 1 zeroes the confidence, so such players rank with zero-confidence
		// players, ordered by value and then id.
		if (o1.getProjected() < 1)
			o1Val = 0;
		if (o2.getProjected() < 1)
			o2Val = 0;
		
		if (o1Val == o2Val)
		{
			o1Val = o1.getValue(false);
			o2Val = o2.getValue(false);
		}
		
		if (o1Val == o2Val)
		{
			o1Val = o1.getPlayerId();
			o2Val = o2.getPlayerId();
		}
		
		// Returns 1 when o2 is larger, so larger values come first.
		int returnVal = (o2Val > o1Val) ? 1 : ((o2Val < o1Val) ? -1:0);
		
		return returnVal;
	}
}
