/*
 * Orders players by tournament ownership, highest first, then by projected ownership, then by
 * value, then by player id. The constructor reads the ownership report and selected slate from the
 * sport period once and caches the slate's tournament report, so compare never looks them up again
 * and keeps using what existed at construction.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.Comparator;

public class SortByOwnership implements Comparator<SalaryInfo>
{
	private SportPeriod mSportPeriod;
	private OwnershipPeriodReportJson mOwnership;
	private int mSlateId = 0;
	private SlateJson mSlate = null;
	private OwnershipResultContainerJson mTournamentOwnership = null;
	
	public SortByOwnership(SportPeriod sportPeriod)
	{
		mSportPeriod = sportPeriod;
		mOwnership = (mSportPeriod != null) ? mSportPeriod.getOwnershipReport() : null; 
		mSlate = (mSportPeriod != null) ? mSportPeriod.getSelectedSlate() : null;
		mSlateId = (mSlate != null) ? mSlate.mId : 0;
		
		// get the actual report
		if (mSlate != null && mOwnership != null)
		{
			// The tournament report is only looked up when a slate is selected and the report
			// is loaded; otherwise ownership is skipped in compare.
			mTournamentOwnership = mOwnership.getTournament(mSlate);
		}
	}
	
	@Override
	public int compare(SalaryInfo salary0, SalaryInfo salary1) 
	{
	    double a, b;
	    
	    a = 0;
	    b = 0;
	    
	    // Without a tournament report both values stay 0, so this key always ties and projected
	    // ownership decides.
	    if (mTournamentOwnership != null) 
	    {
	    	// use both projection and ownership to determine this
	    	OwnershipReportJson obj0 = mTournamentOwnership.findPlayer(salary0);
	    	OwnershipReportJson obj1 = mTournamentOwnership.findPlayer(salary1);
	    	
	    	a = (obj0 != null) ? obj0.Owned : 0;
	    	b = (obj1 != null) ? obj1.Owned : 0;
	    }
	    
	    if (a == b)
	    {
		    // When there is no report, both sides get -10, which keeps this key tied and passes
		    // the decision on to value.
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
	    
	    // The larger key sorts first: a=0.3 and b=0.1 give -1, which puts salary0 ahead.
	    return b > a ? 1 : b < a ? -1 : 0;
	}

}
