/*
 * Lists the games of a sport period passed in at construction, in a bottom sheet that reuses a
 * shared games layout. initializeAndDisplay titles the sheet and hides the parts of that layout
 * this list does not use. It also hides the content and shows a loading frame before calling
 * show(). dObjectOnFinishedDeploy then builds a GameRecyclerAdapter from the period's games and
 * prop team data, sizes the games list to the dialog height, and swaps the loading frame for the
 * content. The period is read only in that hook, so it must be non-null by then.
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
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.Arrays;
import java.util.List;

public class PropsTeamSelectorDialog  extends CustomBottomSheet {
	
	public PropsTeamSelectorDialog(@NonNull Context context, SportPeriod selectedPeriod2) {
		super(context);
		// Stored as given; dObjectOnFinishedDeploy dereferences it without a null check.
		selectedPeriod = selectedPeriod2;
	}
	
	FrameLayout flLoading = null;
	/**
	 * Holds the games list; it is hidden in initializeAndDisplay and shown only once the adapter
	 * is bound.
	 */
	FrameLayout llDFSContent = null;
	SportPeriod selectedPeriod = null;
	
	@Override
	public void initializeAndDisplay() {
		
		DialogObject dObject = getDialogObject();
		if (dObject != null) {
			dObject.setTabSection(false);
			dObject.setTitle("Games");
		}
		
		View contentView = dObject.getBaseView();
		llDFSContent = contentView.findViewById(R.id.llDFSContent);
		llDFSContent.setVisibility(View.GONE);
		
		LinearLayout llInfoHelp = (LinearLayout) mBaseView.findViewById(R.id.llInfoHelp);
		LinearLayout mLayoutSlateGames = (LinearLayout) contentView.findViewById(R.id.layoutSlateGames);
		RecyclerView mRecyclerViewSlates = (RecyclerView) contentView.findViewById(R.id.recyclerViewSlates);
		RecyclerView mPredsSportsbooksRV = (RecyclerView) contentView.findViewById(R.id.rvSportBooks);
		TextView tvGameTitle = (TextView) contentView.findViewById(R.id.tvGameTitle);
		TextView tvSlateName = (TextView) contentView.findViewById(R.id.tvSlateName);
		LinearLayout mLayoutSiteAndSports = (LinearLayout) contentView.findViewById(R.id.layoutSiteAndSports);
		// These three views are searched from the slate layout rather than the whole content view,
		// so each lookup takes the first match inside that layout.
		LinearLayout mLayoutTabContent1 = (LinearLayout) mLayoutSlateGames.findViewById(R.id.tabContent1);
		LinearLayout llGameTitle = (LinearLayout) mLayoutSlateGames.findViewById(R.id.llGameTitle);
		TextView tvSlateNameInLayout = (TextView) mLayoutSlateGames.findViewById(R.id.tvSlateName);
		LinearLayout llSpinnerContent = (LinearLayout) contentView.findViewById(R.id.llSpinnerContent);
	
		flLoading = (FrameLayout) contentView.findViewById(R.id.flLoading);
		// Visible from the start; dObjectOnFinishedDeploy hides it.
		flLoading.setVisibility(View.VISIBLE);
		
		// Sections of the shared layout that this list does not use are hidden.
		llInfoHelp.setVisibility(View.GONE);
		mPredsSportsbooksRV.setNestedScrollingEnabled(false);
		
		llSpinnerContent.setVisibility(View.GONE);
		tvSlateNameInLayout.setVisibility(View.GONE);
		llGameTitle.setVisibility(View.GONE);
		mLayoutTabContent1.setVisibility(View.GONE);
		mLayoutSiteAndSports.setVisibility(View.GONE);
		tvGameTitle.setVisibility(View.GONE);
		
		LinearLayout selectSiteOptionsView = contentView.findViewById(R.id.tabContent1);
		selectSiteOptionsView.setVisibility(View.GONE);
		
		ProgressBar mLoadingBar = contentView.findViewById(R.id.loadingDialog);
		TextView tvNoSalaryData = contentView.findViewById(R.id.tvNoSalaryData);
		
		show();
	}
	
	@Override
	public void dObjectOnFinishedDeploy() {
		RecyclerView mRecyclerViewGames = (RecyclerView) mBaseView.findViewById(R.id.recyclerViewGames);
		// Arrays.asList gives a fixed-size list backed by the period's array, so the adapter gets
		// the games in array order and cannot add or remove entries through it.
		List<GameInfo> sportGames = Arrays.asList(selectedPeriod.getGameInfoList());
		GameRecyclerAdapter gameAdapter = new GameRecyclerAdapter();
		gameAdapter.setGames(sportGames);
		gameAdapter.setPropTeamDict(selectedPeriod.getPropTeamDict());
		gameAdapter.setFilterMode(true);
		
		// The height is the dialog screen height minus 62 dp in pixels, truncated by the int cast;
		// for example, a 1800 px height with 62 dp converting to 162.75 px gives (int)(1637.25) =
		// 1637.
		int mGameRecyclerHeight = (int)(ViewHelper.getDialogScreenHeight((Activity)mContext) - UtilityHelper.convertDpToPixel(62, mContext));
		
		ViewGroup.LayoutParams mGameRecyclerLayout = (ViewGroup.LayoutParams) mRecyclerViewGames.getLayoutParams();
		// The existing params object is edited and then set back so that the new height applies.
		mGameRecyclerLayout.height = mGameRecyclerHeight;
		mRecyclerViewGames.setLayoutParams(mGameRecyclerLayout);
		
		// One span, so the grid is a single column.
		mRecyclerViewGames.setLayoutManager(new GridLayoutManager(mContext, 1));
		mRecyclerViewGames.setItemAnimator(new DefaultItemAnimator());
		mRecyclerViewGames.setAdapter(gameAdapter);
		mRecyclerViewGames.setNestedScrollingEnabled(true);
		gameAdapter.notifyDataSetChanged();
		
		// The content is revealed and the loading frame hidden only after the adapter is set, so
		// the list is not shown before it has games.
		llDFSContent.setVisibility(View.VISIBLE);
		flLoading.setVisibility(View.GONE);
	}
	
	
	
	@Override
	public void dObjectOnPDNewsItemsUpdated(NavItemEnum forUpdate) {
		if (forUpdate == NavItemEnum.Games) {
		}
	}
}
