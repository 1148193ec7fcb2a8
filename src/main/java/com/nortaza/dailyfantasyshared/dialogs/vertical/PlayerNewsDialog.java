/*
 * Presents player news items and projection updates for the selected sport period in one list
 * inside a bottom sheet, filtered by three tabs. initializeAndDisplay wires a vertical
 * RecyclerView to a PlayerNewsAdapter and stores the adapter and the content frame in fields. The
 * later hooks dereference those fields, so it has to run first. dObjectOnBeginDeploy sizes the
 * frame and empties the adapter. dObjectOnFinishedDeploy then starts a news query and a
 * projection-update query, and each callback adds its items and relabels the tabs with counts; tab
 * taps switch which items the adapter shows.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.ProjectionChangeItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.PlayerNewsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

public class PlayerNewsDialog  extends CustomBottomSheet {
	
	public PlayerNewsDialog(@NonNull Context context) {
		super(context);
	}

	/**
	 * Initial labels, used before any counts are known; their order fixes the indices 0 = All, 1 =
	 * News, 2 = Updates that dObjectOnTabSelected switches on.
	 */
	String[] tabNames = {"All", "News", "Updates"};
	FrameLayout flContent = null;
	/**
	 * Null until initializeAndDisplay runs; every hook and callback below calls it without a null
	 * check.
	 */
	PlayerNewsAdapter newPlayerNewsAdapter = null;
	@Override
	public void initializeAndDisplay() {
		
		DialogObject dObject = getDialogObject();
		dObject.setTitle("Player News");
		dObject.setTabSection(true);
		View dialogContainerView = dObject.getBaseView();
		
		RecyclerView mAllRecyclerView = dialogContainerView.findViewById(R.id.recyclerViewAll);
		mAllRecyclerView.setVisibility(View.VISIBLE);
		
		// Vertical and not reversed, so items run top to bottom in adapter order.
		LinearLayoutManager allRecyclerLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		mAllRecyclerView.setLayoutManager(allRecyclerLayout);

		
		newPlayerNewsAdapter = new PlayerNewsAdapter(mContext, false);
		mAllRecyclerView.setAdapter(newPlayerNewsAdapter);
		
		flContent = dialogContainerView.findViewById(R.id.flContent);
		
		// Called last, after both fields that the deploy hooks use have been assigned.
		show();
	}
	
	@Override
	public void dObjectOnBeginDeploy() {
		setupSectionTabs(tabNames, 0, 0, null, 0, null, null, false);
		// Full width, with the height taken from the base sheet's mDisplayHeight.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDisplayHeight);
		flContent.setLayoutParams(lParams);
		// Emptied here so the two queries started in dObjectOnFinishedDeploy fill the list from
		// nothing rather than on top of items already in the adapter.
		newPlayerNewsAdapter.clear();
	}
	
	@Override
	public void dObjectOnFinishedDeploy() {
		
		SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
		
		// The two queries run independently and may finish in either order. Each callback recounts
		// all three groups from the adapter, so the labels reflect whatever has arrived so far;
		// for example, with 4 news items, 3 updates and a real item count of 7, the tabs read "All
		// (7)", "News (4)", "Updates (3)".
		PlayerDatabase.getInstance().queryPlayerNews(sportPeriod, new FutureCallback<List<NewsItemJson>>() {
			@Override
			public void onCompleted(Exception e, List<NewsItemJson> result) {
				newPlayerNewsAdapter.addNewsItems(result);
				String[] newNames = {String.format("All (%d)", newPlayerNewsAdapter.getRealItemCount()),
				String.format("News (%d)", newPlayerNewsAdapter.getNewsItemCount()),
				String.format("Updates (%d)", newPlayerNewsAdapter.getUpdateItemCount())};
				// Rebuilds the tabs with the counted labels, passing the same remaining arguments
				// as dObjectOnBeginDeploy.
				setupSectionTabs(newNames, 0, 0, null, 0, null, null, false);
			}
		});
		
		
		PlayerDatabase.getInstance().queryProjectionUpdates(sportPeriod, new WebRequests.WebRequestCallback<List<ProjectionChangeItem>>() {
			@Override
			public void onCompleted(List<ProjectionChangeItem> updates) {
				
				newPlayerNewsAdapter.addUpdateItems(updates);
				String[] newNames = {String.format("All (%d)", newPlayerNewsAdapter.getRealItemCount()),
				String.format("News (%d)", newPlayerNewsAdapter.getNewsItemCount()),
				String.format("Updates (%d)", newPlayerNewsAdapter.getUpdateItemCount())};
				setupSectionTabs(newNames, 0, 0, null, 0, null, null, false);
				
			}
			
			@Override
			public void onFailed(Exception exception) {
				// A failed update query still goes through the adapter, with null in place of a
				// list, and relabels the tabs, so the counts are refreshed on failure too.
				newPlayerNewsAdapter.addUpdateItems(null);
				String[] newNames = {String.format("All (%d)", newPlayerNewsAdapter.getRealItemCount()),
				String.format("News (%d)", newPlayerNewsAdapter.getNewsItemCount()),
				String.format("Updates (%d)", newPlayerNewsAdapter.getUpdateItemCount())};
				setupSectionTabs(newNames, 0, 0, null, 0, null, null, false);
			}
		});

		
	}
	
	@Override
	public void dObjectOnTabSelected(int tabSelected) {
		
		updateSelectedTab(tabSelected);
		
		// Indices follow tabNames; any other value leaves the adapter's current filter as it is.
		switch (tabSelected) {
			case 0:
			{
				newPlayerNewsAdapter.showAllItems();
				break;
			}
			case 1:
			{
				newPlayerNewsAdapter.showNewsItemsOnly();
				break;
			}
			case 2:
			{
				newPlayerNewsAdapter.showUpdateItemsOnly();
				break;
			}
		}
		
	}
	
	@Override
	public void dObjectOnFilterSelected(int tabSelected) {
		// The cast needs the dialog to have been built with an Activity context, or it throws
		// ClassCastException.
		BottomDrawerHelper.showFilterOptions((Activity)mContext, new PositionRecylcerAdapter.PositionChangedCallback() {
			@Override
			public void onPositionChanged(PositionFilter newPosition) {

			}
			
			@Override
			public void onSelectedFiltersChanged(List<PositionFilter> selectedPositions) {
				
			}
		}, null, null, null, null);
	}
	
	
}
