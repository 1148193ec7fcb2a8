/*
 * Ranks players by projected ceiling value, highest first. Equal values fall through to
 * getValue(false) and then to player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByCeilingValueSorter implements Comparator<SalaryInfo>
{
	@Override
	public int compare(SalaryInfo o1, SalaryInfo o2)
	{
		double o1Val = o1.getProjectedCeilingValue();
		double o2Val = o2.getProjectedCeilingValue();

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
