/*
 * Orders players by how far their salary differs from the other site's salary, largest difference
 * first, then by value and player id. The constructor takes the other site's summary from the
 * sport period's comparison dictionary and also writes that site into the dictionary's
 * mShowingSite, so building this comparator changes shared state.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryJson;

import java.util.Comparator;

public class SortBySalaryComp implements Comparator<SalaryInfo>
{
	private SportPeriod mSportPeriod;
	private SalaryComparisonSummaryJson mSummary; 
	private DailySiteEnum mCurrentSite;

	public SortBySalaryComp(SportPeriod sportPeriod, DailySiteEnum currentSite)
	{
		mSportPeriod = sportPeriod;
		mCurrentSite = currentSite;
		SalaryComparisonSummaryDictJson summaryDict = (mSportPeriod != null) ? mSportPeriod.getSalaryCompSummary() : null;				
		if (summaryDict != null)
		{
			// compare against the summary of the other site
			Integer siteType = ((mCurrentSite == DailySiteEnum.DraftKings) ? DailySiteEnum.FanDuel : DailySiteEnum.DraftKings).getNumericType();
			// With no entry for that site, mSummary stays null and every pair ties on the first
			// key, but mShowingSite is still set.
			if (summaryDict.FullSummary.containsKey(siteType))
			{
				mSummary = summaryDict.FullSummary.get(siteType);
			}
			summaryDict.mShowingSite = siteType;
		}
	}
	
	@Override
	public int compare(SalaryInfo o1, SalaryInfo o2) 
	{
		
	    double a, b;
	    
	    a = 0;
	    b = 0;
	    
	    if (mSummary != null) 
	    {
	    	SalaryComparisonJson obj0 = mSummary.findPosComparison(o1.getPlayerId());
	    	SalaryComparisonJson obj1 = mSummary.findPosComparison(o2.getPlayerId());
	    	
	    	// The absolute difference is used, so -800 and +800 rank equally; a player who is not
	    	// found counts as 0.
	    	a = (obj0 != null) ? Math.abs(obj0.Diff) : 0;
	    	b = (obj1 != null) ? Math.abs(obj1.Diff) :0;
	    }
	    
	    if (a == b)
	    {
	    	a = o1.getValue(false);
	    	b = o2.getValue(false);
	    }
	    
	    if (a == b)
	    {
	    	a = o1.getPlayerId();
	    	b = o2.getPlayerId();
	    }
	    
	    return b > a ? 1 : b < a ? -1 : 0;
	}
}
