/*
 * Ranks players by aggregate projection delta, largest first. Ties fall through to salary, then
 * projection, then player id, each checked only when every earlier pair matched and each compared
 * largest first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByAggregateProjectionDiffSorter implements Comparator<SalaryInfo>
{
	@Override
	public int compare(SalaryInfo thisprospect, SalaryInfo thatprospect)
	{
		double thisValue = thisprospect.getAggregateProjectionDelta();
		double thatValue = thatprospect.getAggregateProjectionDelta();

		// Each step replaces both values, so later checks compare the new pair; for example, equal
		// deltas with salaries 5000 and 4800 put the 5000 player first.
		if (thisValue== thatValue)
		{
			thisValue = thisprospect.getSalary();
			thatValue = thatprospect.getSalary();
		}

		if (thisValue== thatValue)
		{
			thisValue = thisprospect.getProjected();
			thatValue = thatprospect.getProjected();
		}

		if (thisValue== thatValue)
		{
			thisValue = thisprospect.getPlayerId();
			thatValue = thatprospect.getPlayerId();
		}

		// The arguments are reversed, which gives descending order.
		return Double.compare(thatValue, thisValue);
	}
}
