/*
 * Orders players by salary, highest first, then by projection and player id, but only when both
 * players have a positive projection.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortBySalary implements Comparator<SalaryInfo>
{
	public int compare(SalaryInfo salary0, SalaryInfo salary1) 
	{
		double a = salary0.getProjected();
		double b = salary1.getProjected();
		
		// If either projection is zero or negative, only projection decides, e.g. 0 against 12.5
		// puts the 12.5 player first whatever the salaries.
		if (a <= 0 || b <= 0)
		{
			return Double.compare(b, a);
		}
	
		a = salary0.getSalary();
		b = salary1.getSalary();
		
		if (a == b)
		{
			a = salary0.getProjected();
			b = salary1.getProjected();
		}
		
		if (a == b)
		{
			a = salary0.getPlayerId();
			b = salary1.getPlayerId();
		}

		// highest salary first
		return Double.compare(b, a);
	}
}
