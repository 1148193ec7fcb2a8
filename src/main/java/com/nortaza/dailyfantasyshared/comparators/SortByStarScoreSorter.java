/*
 * Orders players by getStars, highest first, then by salary, projection and player id in turn,
 * each descending, e.g. 4 stars before 3.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByStarScoreSorter implements Comparator<SalaryInfo> 
{
	@Override
	public int compare(SalaryInfo salary0, SalaryInfo salary1) 
	{
		double a, b;
		
		a = salary0.getStars();
		b = salary1.getStars();
		
		if (a == b)
		{
			a = salary0.getSalary();
			b = salary1.getSalary();
		}
		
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
		
		return Double.compare(b, a);
	}
}
