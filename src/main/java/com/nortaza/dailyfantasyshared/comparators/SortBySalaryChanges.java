/*
 * Orders players by the size of their salary change, largest first, then by value and player id.
 * The constructor caches the salary-change summary from the sport period, and compare looks up
 * each player's change by player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangeJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;

import java.util.Comparator;

public class SortBySalaryChanges implements Comparator<SalaryInfo>
{
	private SportPeriod mSportPeriod;
	private SalaryChangesSummaryJson mSalaryChanges;
	
	public SortBySalaryChanges(SportPeriod sportPeriod)
	{
		mSportPeriod = sportPeriod;
		mSalaryChanges = (mSportPeriod != null) ? mSportPeriod.getSalaryChanges() : null; 
	}
	
	@Override
	public int compare(SalaryInfo o1, SalaryInfo o2) 
	{
		SalaryChangeJson a = mSalaryChanges != null ? mSalaryChanges.findSalaryChange(o1.getPlayerId()) : null;
		SalaryChangeJson b = mSalaryChanges != null ? mSalaryChanges.findSalaryChange(o2.getPlayerId()) : null;
		
	    double aa, bb;
	    // The magnitude is used, so a drop of -500 ranks the same as a rise of +500; a player with
	    // no change record counts as 0.
	    aa = a != null ? Math.abs(a.Diff) : 0;
	    bb = b != null ? Math.abs(b.Diff) : 0;
	    
	    if (aa == bb)
	    {
	    	aa = o1.getValue(false);
	    	bb = o2.getValue(false);
	    }
	    
	    if (aa == bb)
	    {
	    	aa = o1.getPlayerId();
	    	bb = o2.getPlayerId();
	    }
	    
	    return bb > aa ? 1 : bb < aa ? -1 : 0;
	}

}
