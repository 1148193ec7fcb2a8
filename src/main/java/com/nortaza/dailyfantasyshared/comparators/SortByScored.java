/*
 * Orders players by scored points, highest first, then by value and player id; e.g. 31.2 sorts
 * ahead of 24.0, and equal scores go to the better value.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByScored implements Comparator<SalaryInfo>
{
	public int compare(SalaryInfo salary0, SalaryInfo salary1) 
    {
		double a, b;
		
		a = salary0.getScored();
		b = salary1.getScored();
		if (a == b)
		{
			a = salary0.getValue(false);
			b = salary1.getValue(false);
		}
		
		if (a == b)
		{
			a = salary0.getPlayerId();
			b = salary1.getPlayerId();
		}
		if (b > a) return 1; else if (b < a) return -1; else return 0;
	}
}
