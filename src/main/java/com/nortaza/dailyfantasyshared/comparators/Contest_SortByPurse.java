/*
 * Orders contest results by purse, largest first, with the contest id deciding ties in the same
 * descending order.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;

import java.util.Comparator;

public class Contest_SortByPurse implements Comparator<OwnershipResultContainerJson>
{
	@Override
	public int compare(OwnershipResultContainerJson o1, OwnershipResultContainerJson o2)
	{
		// Any purse of 1 or less becomes -10, so such contests sort after every paid contest;
		// purses of 0 and 1 both map to -10 and fall through to the id comparison.
		double o1Value = o1.Contest.Purse > 1 ? o1.Contest.Purse: -10;
		double o2Value = o2.Contest.Purse > 1 ? o2.Contest.Purse: -10;
		
		if (o1Value == o2Value)
		{
			o1Value = o1.Contest.ContestId;
			o2Value = o2.Contest.ContestId;
		}

		// Returns 1 when o2 is larger, so larger values come first.
		int returnVal = (o2Value > o1Value) ? 1: ((o2Value < o1Value) ? -1:0);
		
		return returnVal;	
	}
}
