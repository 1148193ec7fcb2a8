/*
 * Ranks players by alert rank, highest first, then by getValue(false), then by player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByAlertCount implements Comparator<SalaryInfo>
{
	@Override
	public int compare(SalaryInfo o1, SalaryInfo o2)
	{
		// A player projected at 1 or less gets -10 instead of their rank, so they sort below
		// players whose rank is above -10.
		double o1Val = o1.getProjected() > 1 ? o1.getAlertRank() : -10;
		double o2Val = o2.getProjected() > 1 ? o2.getAlertRank() : -10;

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
