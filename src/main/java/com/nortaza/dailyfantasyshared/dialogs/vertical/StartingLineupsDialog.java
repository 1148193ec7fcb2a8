/*
 * Shows a bottom sheet with a vertical news list for one game and a horizontal strip of the day's
 * games for switching between them. initializeAndDisplay builds both lists hidden behind a spinner
 * and prepares a smooth scroller. dObjectOnBeginDeploy passes the sheet width to the news adapter.
 * dObjectOnFinishedDeploy reveals the lists, wires game selection, loads the daily dashboard and
 * scrolls the strip to the selected game.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.DailyDashboardAdapter;
import com.nortaza.dailyfantasyshared.adapters.StartingLineupMiniGamesAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;

public class StartingLineupsDialog extends CustomBottomSheet
{
	public StartingLineupsDialog(Context context, DailyDashboardGame game)
	{
		super(context);
		mDailyDashGame = game;
	}
	DailyDashboardGame mDailyDashGame;

	/**
	 * Shared between initializeAndDisplay and the two deploy callbacks; they stay null until
	 * initializeAndDisplay runs, so both callbacks depend on it running first.
	 */
	DailyDashboardAdapter newPlayerNewsAdapter = null;
	RecyclerView rv = null;
	ProgressBar loadingDialog = null;

	StartingLineupMiniGamesAdapter selectionAdapter = null;

	RecyclerView.SmoothScroller smoothScroller = null;
	LinearLayoutManager rvSelectionManager = null;

	@Override
	public void initializeAndDisplay()
	{
		DialogObject dObject = getDialogObject();
		View view = dObject.getBaseView();

		// The spinner shows while both lists stay hidden until dObjectOnFinishedDeploy.
		loadingDialog = view.findViewById(R.id.loadingDialog);
		loadingDialog.setVisibility(View.VISIBLE);

		FrameLayout content = view.findViewById(R.id.flContent);
		content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(mContext));

		//Set up the main RecyclerView
		rv = view.findViewById(R.id.recyclerViewAll);
		rv.setVisibility(View.GONE);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		rv.setLayoutManager(layoutManager);

		//Set up the bottom selection
		RecyclerView rvSelection = view.findViewById(R.id.recyclerSelection);
		rvSelection.setVisibility(View.GONE);
		rvSelectionManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		rvSelection.setLayoutManager(rvSelectionManager);

		// Both adapters are built from the period that is selected when the sheet opens.
		newPlayerNewsAdapter = new DailyDashboardAdapter((Activity)mContext, PlayerDatabase.getInstance().getSelectedPeriod());
		selectionAdapter = new StartingLineupMiniGamesAdapter(mContext, PlayerDatabase.getInstance().getSelectedPeriod());

		rv.setAdapter(newPlayerNewsAdapter);
		rvSelection.setAdapter(selectionAdapter);

		// SNAP_TO_START lines the target game up with the strip's leading edge, and the scroll
		// vector comes from the horizontal layout manager so the scroll goes sideways.
		smoothScroller = new LinearSmoothScroller(mContext)
		{
			@Override protected int getHorizontalSnapPreference()
			{
				return LinearSmoothScroller.SNAP_TO_START;
			}

			@Override
			public PointF computeScrollVectorForPosition(int targetPosition)
			{
				return rvSelectionManager.computeScrollVectorForPosition(targetPosition);
			}
		};

		show();
	}

	@Override
	public void dObjectOnBeginDeploy()
	{
		Log.d("Tablet", String.format("Width is: %d", getSheetWidth()));

		// The width reaches the news adapter before the sheet finishes deploying, so items can
		// size to the sheet.
		newPlayerNewsAdapter.setDialogWidth(getSheetWidth());
	}

	@Override
	public void dObjectOnFinishedDeploy()
	{
		try
		{
			rv.setVisibility(View.VISIBLE);
			getDialogObject().getBaseView().findViewById(R.id.recyclerSelection).setVisibility(View.VISIBLE);
			loadingDialog.setVisibility(View.GONE);

			SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
			// With no selected period nothing is loaded or wired, but the lists are still revealed
			// and refreshed.
			if (period != null)
			{
				if (newPlayerNewsAdapter != null && selectionAdapter != null)
				{
					newPlayerNewsAdapter.setSport(period.getSport());
					selectionAdapter.setCallback(new StartingLineupMiniGamesAdapter.DailyDashboardGameSelectedInterface()
					{
						@Override
						public void onGameSelected(DailyDashboardGame gameInfo)
						{
							try
							{
								//Vibrate
								VibrationHelper.vibratePhone(mContext);

								newPlayerNewsAdapter.setGame(gameInfo);
							}
							catch (Exception e)
							{
								UtilityHelper.report(e);
							}
						}
					});

					// The result is applied twice: once right away from the returned container,
					// and again in the completion callback, which rereads the period's dashboard.
					// A null dashboard still reaches the selection adapter, but the news adapter
					// keeps its previous data and game.
					DailyDashboardContainer dashboard = PlayerDatabase.getInstance().queryDailyDashboard(true, new PlayerDatabase.QueryCompletedInterface()
					{
						@Override
						public void onQueryCompleted(Object result)
						{
							try
							{
								DailyDashboardContainer dash = period.getDailyDashboard();

								selectionAdapter.setDashboard(dash);
								if (dash != null)
								{
									newPlayerNewsAdapter.setDashboard(period.getDailyDashJson());
									// Reselects the game the dialog was opened with, replacing any
									// game picked in the strip meanwhile.
									newPlayerNewsAdapter.setGame(mDailyDashGame);
								}
							}
							catch (Exception e)
							{
								UtilityHelper.report(e);
							}
						}
					});

					selectionAdapter.setDashboard(dashboard);
					if (dashboard != null)
					{
						newPlayerNewsAdapter.setDashboard(period.getDailyDashJson());
						newPlayerNewsAdapter.setGame(mDailyDashGame);
					}
				}
			}

			newPlayerNewsAdapter.notifyDataSetChanged();
			selectionAdapter.notifyDataSetChanged();
		}
		catch (Exception ex)
		{
			// Failures here are only printed, and the scroll below still runs.
			ex.printStackTrace();
		}

		// A negative index means no game is selected, so the strip does not scroll.
		int position = selectionAdapter.getSelectedIndex();
		if (position >= 0)
		{
			smoothScroller.setTargetPosition(position);
			rvSelectionManager.startSmoothScroll(smoothScroller);
		}


	}
}
