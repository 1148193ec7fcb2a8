package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

/**
 * Orders by power play line, lowest line first. Ties fall back to value, then player id, both
 * highest first.
 */
public class SortByNHLPowerPlayLineSorter implements Comparator<SalaryInfo> 
{
	@Override
	public int compare(SalaryInfo salary0, SalaryInfo salary1) 
	{
		double a, b;
		
		// lower lines first, so the power play line order is reversed here
		a = salary1.getPowerPlayLine();
		b = salary0.getPowerPlayLine();
		
		// 0 is none
		if (a == 0) a = 10;
		if (b == 0) b = 10;
		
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
	    // Returns highest first. Line numbers were swapped above, so lines come out ascending.
	    if (b > a) return 1; else if (b < a) return -1;else return 0;
	}
}
