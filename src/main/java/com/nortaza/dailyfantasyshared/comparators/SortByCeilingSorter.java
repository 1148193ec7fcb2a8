/*
 * Ranks players by projected ceiling, highest first, then by getValue(false), then by player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByCeilingSorter implements Comparator<SalaryInfo>
{
	@Override
	public int compare(SalaryInfo o1, SalaryInfo o2)
	{
		double o1Val = o1.getProjectedCeiling();
		double o2Val = o2.getProjectedCeiling();

		// A projection below 1 zeroes the ceiling, so such players rank with the zero-ceiling
		// group and their order is settled by value and id.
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
