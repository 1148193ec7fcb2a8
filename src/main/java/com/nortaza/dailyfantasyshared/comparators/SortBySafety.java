/*
 * Orders players by a safety projection derived from each player's projected ownership, highest
 * first, then by projected ownership, value and player id. The constructor caches the ownership
 * report and selected slate from the sport period. compare only uses the safety key when the
 * report says the slate has ownership projections.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.Comparator;

public class SortBySafety implements Comparator<SalaryInfo>
{
	private SportPeriod mSportPeriod;
	private OwnershipPeriodReportJson mOwnership;
	private int mSlateId = 0;
	private SlateJson mSlate = null;
	private OwnershipResultContainerJson mTournamentOwnership = null;
	
	public SortBySafety(SportPeriod sportPeriod)
	{
		mSportPeriod = sportPeriod;
		mOwnership = (mSportPeriod != null) ? mSportPeriod.getOwnershipReport() : null; 
		mSlate = (mSportPeriod != null) ? mSportPeriod.getSelectedSlate() : null;
		mSlateId = (mSlate != null) ? mSlate.mId : 0;
		
		// get the actual report
		if (mSlate != null && mOwnership != null)
		{
			mTournamentOwnership = mOwnership.getTournament(mSlate);
		}
	}
	
	public int compare(SalaryInfo salary0, SalaryInfo salary1) 
	{
		double a, b;
		
		a = 0;
		b = 0;
		
		// Without a report, or without projections for the slate, both values stay 0 and the first
		// key ties.
		if (mOwnership != null)
		{
			int slateId = (mSlate != null) ? mSlate.mId : 0;
			if (mOwnership.doesSlateHaveOnwershipProjections(slateId))
			{
				// Each player's safety value is computed from that player's own projected
				// ownership on this slate.
				a = salary0.getSafetyProjection(mOwnership.getProjected(salary0, slateId));
				b = salary1.getSafetyProjection(mOwnership.getProjected(salary1, slateId));
			}
		}
		
	    if (a == b)
	    {
		    // With no report, both sides get -10, which keeps this key tied as well.
		    a = mOwnership != null ? mOwnership.getProjected(salary0, mSlateId) : -10;
		    b = mOwnership != null ? mOwnership.getProjected(salary1, mSlateId) : -10;
	    }
	    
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
