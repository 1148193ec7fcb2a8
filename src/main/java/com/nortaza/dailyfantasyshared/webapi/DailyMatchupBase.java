package com.nortaza.dailyfantasyshared.webapi;

/**
 * Transient fields keep the list view's filter and sort state out of Gson, so it never reaches or
 * leaves the server.
 */
public class DailyMatchupBase {

	//	This is the base class for the DIFFERENT DailyMatchup classes...

	//	THESE CONTAIN THE FILTERING VARS FOR THE LISTVIEW...
	protected transient String mNameFilter = null;
	protected transient String mPositionFilter = null;
	protected transient SlateJson mSlateFilter = null;
	protected transient int mPositionDepth = -1;
	protected transient PositionFilter mLastSelectedFilter = null;

	//	THIS IS WHAT IS USED TO SORT...
	protected transient int mSortingColumn = 0;
	protected transient boolean mSortReversed = false;

	//	THIS IS FOR "SHOW EXTENDED STATS" FOR LISTVIEW...
	protected transient boolean mShowExpanded = false;


	public boolean setSlateFilter(SlateJson val)
	{
		// This compares references, not equals(), so an equal but separate SlateJson still counts
		// as a change and triggers filtersUpdated.
		if ( this.mSlateFilter != val )
		{
			this.mSlateFilter = val;
			filtersUpdated();
			return true;
		}
		else
		{
			return false;
		}
		
	}	//	public boolean setSlateFilter(SlateJson val)


	public void setNameFilter(String val)
	{
		// The comparison ignores case and treats null as "no filter"; filtersUpdated runs only
		// when the effective filter actually changes.
		if ( ( this.mNameFilter == null && val != null )
		|| ( this.mNameFilter != null && val == null )
		|| ( this.mNameFilter != null && ! this.mNameFilter.equalsIgnoreCase( val ) ) )
		{
			this.mNameFilter = val;
			filtersUpdated();
		}
		
	}	//	public void setNameFilter(String val)


	public int getPositionDepth()
	{
		return mPositionDepth;
	}


	public String getPositionFilter()
	{
		return this.mPositionFilter;
	}

	public boolean getShowExpanded()
	{
		return mShowExpanded;
	}



	public PositionFilter getLastSelectedFilter()
	{
		return mLastSelectedFilter;
	}

	public void setPositionFilter( PositionFilter posFilterItem )
	{
		String val = posFilterItem != null ? posFilterItem.getPositionName() : null;

		int positionDepth = 0;

		// The last selected item is stored before the change check, so it is updated even when no
		// refilter happens.
		this.mLastSelectedFilter = posFilterItem;

		// "ALL" in any case is stored as null, so it matches no filter at all.
		if ( val != null && val.equalsIgnoreCase( "ALL" ) )
		{
			val = null;
		}

		if ( posFilterItem != null )
		{
			positionDepth = posFilterItem.mPositionDepth;
		}

		// A change of depth alone also counts as a new filter, even when the position name stays
		// the same.
		if ( ( this.mPositionFilter == null && val != null )
		|| ( this.mPositionFilter != null && val == null )
		|| ( positionDepth != this.mPositionDepth )
		|| ( this.mPositionFilter != null && ! this.mPositionFilter.equalsIgnoreCase( val ) ) )
		{
			this.mPositionFilter = val;

			this.mPositionDepth = positionDepth;

			filtersUpdated();
		}

	}	//	public void setPositionFilter(PositionFilter posFilterItem)

	/**
	 * Subclasses override this; the setters above call it only when a value really changed.
	 */
	public void filtersUpdated()
	{
		//	Provide Empty Pass-Thru Body, which allows us to call directly from the
		//	base methods above...  Same method gets overriden if necessary...
	}

	public void saveCachedData( DailyMatchupBase dmb )
	{

	}

	public void toggleAllVisibleStats()
	{
		this.mShowExpanded = ! this.mShowExpanded;
	}

	/**
	 * Picking a new column resets the order to ascending, and picking the same column again flips
	 * the order; subclasses react through the two hooks.
	 */
	public void setColumnSort(int columnIndex)
	{
		if (columnIndex != mSortingColumn)
		{
			mSortingColumn = columnIndex;
			mSortReversed = false;
			sortingUpdated();
		}
		else
		{
			mSortReversed = ! mSortReversed;
			sortingReversed();
		}
	}

	public void sortingUpdated()
	{
	}

	public void sortingReversed()
	{
	}

	public int getColumnSortIndex()
	{
		return mSortingColumn;
	}

}	//	public class DailyMatchupBase
