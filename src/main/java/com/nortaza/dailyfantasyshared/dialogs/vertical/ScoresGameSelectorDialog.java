/*
 * Lists the games of the currently selected sport period in a bottom sheet, taken either from the
 * period's daily dashboard or, for Golf, MMA and Nascar, from the games of the selected slate.
 * initializeAndDisplay reads the period and configures the shared layout and a
 * GameRecyclerAdapter. It stores the period, adapter, dashboard flag and view fields that the
 * later hooks use; if no period is selected, it returns before show(). dObjectOnFinishedDeploy
 * binds the data it has, or, when a dashboard sport has no dashboard yet, starts a dashboard query
 * on the app executor and leaves the loading frame up. dObjectOnPDNewsItemsUpdated re-reads the
 * dashboard on a Games update and reveals the list once one exists.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.List;

public class ScoresGameSelectorDialog extends CustomBottomSheet {
	
	/**
	 * isSelector decides whether the game title row is shown and how much height the games list
	 * gives up. For dashboard sports, it also decides whether the adapter runs as a game selector.
	 */
	public ScoresGameSelectorDialog(@NonNull Context context, boolean isSelector) {
		super(context);
		mIsSelector = isSelector;
	}
	
	FrameLayout flLoading = null;
	boolean mIsSelector;
	/**
	 * Null until a dashboard is read from selectedPeriod; whether it is null decides if the
	 * loading frame is removed.
	 */
	DailyDashboardContainer mDailyDashboard = null;
	/**
	 * Set once in initializeAndDisplay from the database's selected period and reused by the later
	 * hooks rather than read again.
	 */
	SportPeriod selectedPeriod = null;
	GameRecyclerAdapter gameAdapter = null;
	FrameLayout llDFSContent = null;
	
	boolean missingDashboard = false;
	
	@Override
	public void initializeAndDisplay() {
		
		selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
		if (selectedPeriod == null) {
			// Nothing is configured or shown, and the adapter and view fields stay null.
			return;
		}
		
		DialogObject dObject = getDialogObject();
		if (dObject != null) {
			dObject.setTitle("Games");
			dObject.setTabSection(false);
		}
		
		View contentView = dObject.getBaseView();
		llDFSContent = contentView.findViewById(R.id.llDFSContent);
		LinearLayout mLayoutSlateGames = (LinearLayout) contentView.findViewById(R.id.layoutSlateGames);
		RecyclerView mRecyclerViewSlates = (RecyclerView) contentView.findViewById(R.id.recyclerViewSlates);
		RecyclerView mRecyclerViewGames = (RecyclerView) contentView.findViewById(R.id.recyclerViewGames);
		RecyclerView mPredsSportsbooksRV = (RecyclerView) contentView.findViewById(R.id.rvSportBooks);
		TextView tvGameTitle = (TextView) contentView.findViewById(R.id.tvGameTitle);
		TextView tvSlateName = (TextView) contentView.findViewById(R.id.tvSlateName);
		LinearLayout llInfoHelp = (LinearLayout) contentView.findViewById(R.id.llInfoHelp);
		LinearLayout mLayoutSiteAndSports = (LinearLayout) contentView.findViewById(R.id.layoutSiteAndSports);
		LinearLayout mLayoutTabContent1 = (LinearLayout) mLayoutSlateGames.findViewById(R.id.tabContent1);
		LinearLayout llGameTitle = (LinearLayout) mLayoutSlateGames.findViewById(R.id.llGameTitle);
		TextView tvSlateNameInLayout = (TextView) mLayoutSlateGames.findViewById(R.id.tvSlateName);
		LinearLayout llSpinnerContent = (LinearLayout) contentView.findViewById(R.id.llSpinnerContent);
		TextView tvClearSelection = (TextView) mLayoutSlateGames.findViewById(R.id.tvClearSelection);
		TextView tvGameInstruction = (TextView) mLayoutSlateGames.findViewById(R.id.tvGameInstruction);
		
		flLoading = (FrameLayout) contentView.findViewById(R.id.flLoading);
		
		flLoading.setVisibility(View.VISIBLE);
		// The content stays hidden until games or a dashboard are bound.
		llDFSContent.setVisibility(View.GONE);
		mPredsSportsbooksRV.setNestedScrollingEnabled(false);
		
		tvGameInstruction.setVisibility(View.VISIBLE);
		llSpinnerContent.setVisibility(View.GONE);
		tvSlateNameInLayout.setVisibility(View.GONE);
		// The title row appears only in selector mode.
		llGameTitle.setVisibility(mIsSelector ? View.VISIBLE : View.GONE);
		//** Hide "Clear Selection" button.
		tvClearSelection.setVisibility(View.GONE);
		mLayoutTabContent1.setVisibility(View.GONE);
		mLayoutSiteAndSports.setVisibility(View.GONE);
		tvGameTitle.setVisibility(View.GONE);
		
		LinearLayout selectSiteOptionsView = contentView.findViewById(R.id.tabContent1);
		selectSiteOptionsView.setVisibility(View.GONE);
		
		ProgressBar mLoadingBar = contentView.findViewById(R.id.loadingDialog);
		TextView tvNoSalaryData = contentView.findViewById(R.id.tvNoSalaryData);
		
		gameAdapter = new GameRecyclerAdapter();
		// Golf, MMA and Nascar have no daily dashboard; their games come from the selected slate
		missingDashboard = selectedPeriod.getSport() == SportType.Golf || selectedPeriod.getSport() == SportType.MMA || selectedPeriod.getSport() == SportType.Nascar;
		// Non-dashboard sports never enter selector mode, even when isSelector is true.
		if (mIsSelector && !missingDashboard) {
			gameAdapter.setIsGameSelector();
		}
		
		llInfoHelp.setVisibility(View.GONE);
		
		// The list gives up 136 dp in selector mode (80 + 56) and 176 dp otherwise (120 + 56). For
		// example, with 3 px per dp and a 2000 px dialog height, that leaves 2000 - 408 = 1592 px
		// or 2000 - 528 = 1472 px.
		int mGameRecyclerHeight = (int)(ViewHelper.getDialogScreenHeight((Activity)mContext) - UtilityHelper.convertDpToPixel((mIsSelector ? 80 : 120) + 56, mContext));

		ViewGroup.LayoutParams mGameRecyclerLayout = (ViewGroup.LayoutParams) mRecyclerViewGames.getLayoutParams();
		mGameRecyclerLayout.height = mGameRecyclerHeight;
		mRecyclerViewGames.setLayoutParams(mGameRecyclerLayout);
		
		// Both branches of the ternary give 1, so every sport gets a single column.
		mRecyclerViewGames.setLayoutManager(new GridLayoutManager(mContext, selectedPeriod.getSport() == SportType.MMA ? 1 : 1));
		mRecyclerViewGames.setItemAnimator(new DefaultItemAnimator());
		mRecyclerViewGames.setAdapter(gameAdapter);
		mRecyclerViewGames.setNestedScrollingEnabled(true);
		
		if (selectedPeriod.getSport() == SportType.MMA) {
			tvGameTitle.setText("Select a Match");
		} else {
			tvGameTitle.setText("Tap to View Starting Lineups on Teams");
		}
		
		gameAdapter.setOnGameStatusChangedCallback(new GameRecyclerAdapter.GameSelectedInterface() {
			@Override
			public void onCheckChanged(GameInfo gameInfo) {
				// A check change redraws the whole list.
				gameAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onGameSelected(DailyDashboardGame game) {
				// Opens the starting lineups for the tapped dashboard game; the cast needs an
				// Activity context.
				BottomDrawerHelper.showStartingLineups((Activity)mContext, game);
			}
		});
		
		show();
	}
	
	@Override
	public void dObjectOnFinishedDeploy() {
		
		if (selectedPeriod != null) {
			
			if (!missingDashboard) {
				// This may be null, in which case the check below starts a query instead of
				// revealing the list.
				mDailyDashboard = selectedPeriod.getDailyDashboard();
				gameAdapter.setDashboard(mDailyDashboard);
			} else {
				SlateJson mSlate = selectedPeriod.getSelectedSlate();
				// Games come from whichever slate the period currently has selected.
				List<GameInfo> sportGames = selectedPeriod.getGameInfoListForSlate(mSlate);
				gameAdapter.setGames(sportGames);
			}
			
		}
		
		// Sports without a dashboard show their slate games at once; dashboard sports start a
		// dashboard query and the loading frame stays up until a dashboard arrives.
		if (mDailyDashboard != null || missingDashboard) {
			llDFSContent.setVisibility(View.VISIBLE);
			flLoading.setVisibility(View.GONE);
		} else {
			// The query is handed to the app's executor service rather than run inline. The list
			// is revealed later by dObjectOnPDNewsItemsUpdated once it finds a dashboard on the
			// period.
			SharedApp.getAppExecutorService().execute(new Runnable() {
				@Override
				public void run() {
					PlayerDatabase.getInstance().queryDailyDashboard(true, null);
				}
			});
		}
	}
	
	
	@Override
	public void dObjectOnPDNewsItemsUpdated(NavItemEnum forUpdate) {
		// Other update kinds are ignored.
		if (forUpdate == NavItemEnum.Games) {
			// Relies on selectedPeriod and gameAdapter having been set by initializeAndDisplay.
			mDailyDashboard = selectedPeriod.getDailyDashboard();
			// If the dashboard is still null, the loading frame stays up and the list stays hidden
			// until a later Games update.
			if (mDailyDashboard != null) {
				gameAdapter.setDashboard(mDailyDashboard);
				llDFSContent.setVisibility(View.VISIBLE);
				flLoading.setVisibility(View.GONE);
			}
		}
	}
}
