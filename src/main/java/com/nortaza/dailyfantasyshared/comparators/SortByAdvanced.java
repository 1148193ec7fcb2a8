/*
 * Orders players either by a chosen column of matchup data or, when no column is chosen, by
 * projection. In column mode each player's cell is parsed as a number, with missing, "NAN" or
 * unparseable cells given a sentinel. The sentinel is chosen in the constructor so that such
 * players land at the end in either direction, and player id settles equal values.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;

import java.util.Comparator;

public class SortByAdvanced implements Comparator<SalaryInfo>
{
	private PeriodMatchupDataJson mSorter;
	private int mSortCol;
	private int mSortDir;
	private double mSortNoDataNumber;
	
	public SortByAdvanced(PeriodMatchupDataJson sortBy, int sortCol)
	{
		mSorter = sortBy;
		mSortCol = sortCol;
		// Per-column direction; 1 means descending. Throws if sortCol is past the end of ColumnsSortDir.
		mSortDir = mSorter != null && sortCol >= 0 ? mSorter.ColumnsSortDir.get(sortCol): 0;
		// For a descending sort, -10000 puts players without data at the end; for an ascending
		// sort, Double.MAX_VALUE does the same.
		mSortNoDataNumber = mSortDir == 1 ? -10000: Double.MAX_VALUE;
	}
	
	@Override
	public int compare(SalaryInfo o1, SalaryInfo o2)
	{
		// With no matchup data or a negative column, players sort ascending by projection, then by
		// player id.
		if (mSorter == null || mSortCol < 0) //default sort
		{ 
			double o1Value = o1.getProjected();
			double o2Value = o2.getProjected();
			
			if (o1Value == o2Value)
			{
				o1Value = o1.getPlayerId();
				o2Value = o2.getPlayerId();
			}
			
			int returnVal = Double.compare(o1Value, o2Value);
			return returnVal;
		}
		
		// A player with no matchup entry gets the no-data sentinel below.
		PlayerMatchupItemJson playerA = mSorter.getPlayerMatchup(o1);
		PlayerMatchupItemJson playerB = mSorter.getPlayerMatchup(o2);
		
		double o1Value, o2Value;
		
		try
		{
			// For example, a cell "12.5" parses to 12.5, while "nan" in any case or a non-numeric
			// cell becomes the sentinel.
			o1Value = playerA != null && !playerA.Values.get(mSortCol).equalsIgnoreCase("NAN") ? Double.parseDouble(playerA.Values.get(mSortCol)):mSortNoDataNumber;
		}
		catch (NumberFormatException nfe)
		{
			o1Value = mSortNoDataNumber;
		}
		
		try
		{
			o2Value = playerB != null && !playerB.Values.get(mSortCol).equalsIgnoreCase("NAN") ? Double.parseDouble(playerB.Values.get(mSortCol)): mSortNoDataNumber;
		}
		catch (NumberFormatException nfe)
		{
			o2Value = mSortNoDataNumber;
		}
		
		if (o1Value == o2Value)
		{
			o1Value = o1.getPlayerId();
			o2Value = o2.getPlayerId();
		}
		
		// The id tie-break follows the same direction as the column.
		int returnVal = mSortDir == 1 ? Double.compare(o2Value, o1Value):Double.compare(o1Value, o2Value);
		
		return returnVal;
	}
}
