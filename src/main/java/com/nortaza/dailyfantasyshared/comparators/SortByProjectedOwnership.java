/*
 * Orders players by projected ownership for the selected slate, highest first, then by value, then
 * by player id. The report and slate id are captured in the constructor, so the comparator
 * reflects the sport period as it was when built.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.Comparator;

public class SortByProjectedOwnership implements Comparator<SalaryInfo>
{
	private SportPeriod mSportPeriod;
	private OwnershipPeriodReportJson mOwnership;
	private int mSlateId = 0;
	private SlateJson mSlate = null;
	
	public SortByProjectedOwnership(SportPeriod sportPeriod)
	{
		mSportPeriod = sportPeriod;
		mOwnership = (mSportPeriod != null) ? mSportPeriod.getOwnershipReport() : null; 
		mSlate = (mSportPeriod != null) ? mSportPeriod.getSelectedSlate() : null;
		mSlateId = (mSlate != null) ? mSlate.mId : 0;
	}
	
	@Override
	public int compare(SalaryInfo salary0, SalaryInfo salary1) 
	{
	    double a, b;
	    // With no report, both sides get -10, an automatic tie that hands the order to value.
	    a = mOwnership != null ? mOwnership.getProjected(salary0, mSlateId) : -10;
	    b = mOwnership != null ? mOwnership.getProjected(salary1, mSlateId) : -10;
	    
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
	    
	    return b > a ? 1 : b < a ? -1 : 0;
	}

}
