/*
 * Shows one row per expected slot of a Lineup. Each row pairs the slot's position name from the
 * slate requirements with the player's name and image, or shows placeholders for an empty slot. A
 * tap finds the row's holder through its view tag and passes the lineup and that row's SalaryInfo,
 * possibly null, to the callback.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;

import java.util.ArrayList;
import java.util.List;

public class LineupHeadAdapter extends RecyclerView.Adapter< LineupHeadAdapter.ViewHolder >
{
	private Lineup mLinup = null;
	private List<PositionRequirement> mRequirements;
	private LineupHeadClickedCallback mCallback = null;
	
	public void setCallback( LineupHeadClickedCallback cb )
	{
		mCallback = cb;
	}

	/**
	 * Leaves the lineup null, so the list shows no rows until setLineup is called.
	 */
	public LineupHeadAdapter()
	{

	}
	
	public LineupHeadAdapter( Lineup lineUp )
	{
		setLineup( lineUp );
	}
	
	public Lineup getLineup()
	{
		return mLinup;
	}
	
	/**
	 * Needs a non-null lineup with a slate. The requirements are copied into a new list, so later
	 * changes to the slate's list don't shift the position labels.
	 */
	public void setLineup( Lineup lineUp )
	{
		mLinup = lineUp;
		mRequirements = new ArrayList<PositionRequirement>(mLinup.getSlate().LineupRequirements);
		notifyDataSetChanged();
	}

	private ViewHolder getViewHolder( View v )
	{
		while ( v != null )
		{
			Object tag = v.getTag();
			if ( tag != null && tag instanceof ViewHolder )
			{
				return (ViewHolder)tag;
			}
			
			ViewParent parent = v.getParent();
			if ( parent != null && parent instanceof View )
			{
				v = (View)parent;
			}
			else
			{
				v = null;
			}
		}
		return null;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.row_lineuphead, parent, false );

		final ViewHolder vh = new ViewHolder( view );

	    view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewHolder holder = getViewHolder( view );

				if ( mCallback != null )
				{
					mCallback.onLineupHeadClicked( mLinup,  holder != null ? holder.mSalaryInfo : null );
				}
			}
		});
		
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// The row count comes from getExpectedCount, but the position label comes from
		// mRequirements by index, so the requirements need at least that many entries or get
		// throws.
		SalaryInfo pInfo = null;
		if ( mLinup != null )
		{
			// A null result marks an empty slot, which shows "---" and no player.
			pInfo = mLinup.getSalaryAtIndex( position );
		}
		
		PositionRequirement posreq = null;
		if ( mRequirements != null )  {
			posreq = mRequirements.get( position );
		}
		
		viewHolder.mSalaryInfo = pInfo;
		// Read back by getViewHolder when the row is clicked.
		viewHolder.itemView.setTag( viewHolder );
		
		viewHolder.tvName.setText( pInfo != null ? pInfo.getName() : "---" );
		viewHolder.tvPOS.setText( posreq != null ? posreq.getPositionName() : "-" );
		// Even rows take gray1 and odd rows the theme colour, so neighbouring rows alternate.
		viewHolder.itemView.setBackgroundResource( position % 2 == 0 ? R.color.fscLineStar_gray1 : UtilityHelper.getColor1ResourceId( viewHolder.itemView.getContext() )  );

		if ( pInfo != null )
		{
			pInfo.getPlayerImage();
		}

		ViewHelper.populatePlayerImage( pInfo, viewHolder.ivHead,  null );
	}

	@Override
	public int getItemCount() {

		if ( mLinup != null )
		{
			return mLinup.getExpectedCount();
		}
		
		return 0;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvPOS;
		TextView tvName;
		ImageView ivHead;
		
		SalaryInfo mSalaryInfo;

		public ViewHolder(View itemView) {
			super(itemView);

			tvName	= ( TextView ) itemView.findViewById(R.id.tvName);
			ivHead	= ( ImageView ) itemView.findViewById(R.id.ivHead);
			tvPOS	= ( TextView ) itemView.findViewById(R.id.tvPOS);
		}
	}
	



	/**
	 * salaryInfo is null when the tapped slot is empty or no holder was found.
	 */
	public interface LineupHeadClickedCallback {
		/**
		 * Called when the user clicks a lineup row
		 *
		 */
		void onLineupHeadClicked( Lineup lineup, SalaryInfo salaryInfo );
	}
}
