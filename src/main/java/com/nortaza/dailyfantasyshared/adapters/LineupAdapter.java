/*
 * Holds a typed list for a ListView-style adapter, plus a separate list of items marked expanded.
 * Reads check bounds and return null when out of range. Writes lock the list, but none of them
 * calls notifyDataSetChanged, so callers must refresh the view.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class LineupAdapter<T> extends BaseAdapter {
	
	protected ArrayList<T> mList = new ArrayList<T>();
	protected Context mContext = null;
	/**
	 * When true, every item passed to add is also marked expanded at once.
	 */
	protected boolean mIsSingleDisplayAdapter = false;
	
	protected List<T> mExpandedItems = new ArrayList<T>();
	
	public LineupAdapter( Context context )
	{
		mContext = context;
	}
	
	public Context getContext()
	{
		return mContext;
	}
	
	public T getItemTemplate( int index )
	{
		if ( mList != null )
		{
			synchronized( mList )
			{
				if ( index >= 0 && index < mList.size() )
				{
					return mList.get( index );
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Replaces rather than appends: the list is cleared before the new items are copied in, and
	 * the expanded items are kept.
	 */
	public void addCollection( List<T> items )
	{
		if ( mList != null )
		{
			synchronized( mList )
			{
				mList.clear();
				mList.addAll( items );
			}
		}
	}
	
	public void clear()
	{
		if ( mList != null )
		{
			synchronized( mList )
			{
				mList.clear();
			}
		}
		
		if ( mExpandedItems != null )
		{
			mExpandedItems.clear();
		}
	}
	
	public void add( T item )
	{
		if ( mList != null )
		{
			synchronized( mList )
			{
				mList.add( item );
			}
		}
		
		if ( mIsSingleDisplayAdapter )
		{
			setExpanded( item );
		}
	}

	/**
	 * contains uses equals, so an item equal to one already listed is not added twice.
	 */
	public void setExpanded( T item )
	{
		if ( ! mExpandedItems.contains( item ) )
		{
			mExpandedItems.add( item );
		}
	}

	@Override
	public int getCount() {
		int val = 0;
		
		if ( mList != null )
		{
			synchronized( mList )
			{
				val = mList.size();
			}
		}
		
		return val;
	}

	@Override
	public Object getItem(int position) {
		if ( mList != null )
		{
			synchronized( mList )
			{
				if ( position >= 0 && position < mList.size() )
				{
					return mList.get( position );
				}
			}
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
