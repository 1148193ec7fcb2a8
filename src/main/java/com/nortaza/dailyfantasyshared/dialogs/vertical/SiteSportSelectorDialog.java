/*
 * Builds and shows a bottom sheet for picking a sport and, for the Projections and BestBall nav
 * items, a fantasy site. initializeAndDisplay styles the sheet and sizes the sport grid to the
 * dialog height minus fixed chrome. It fills that grid from the player database plus an extra
 * horse racing entry, and wires a callback that either launches an external app or stores the
 * sport and refreshes the top drawer. A second three-column grid of sites is filled from the nav
 * item, the generic-app flag or the salary site id, and its callback updates the site before
 * dismissing.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.DailySiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SportRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.List;

public class SiteSportSelectorDialog extends CustomBottomSheet
{
	public SiteSportSelectorDialog(Context context, NavItemEnum navItemEnum)
	{
		super(context);
		mNavItemEnum = navItemEnum;
	}

	/**
	 * Defaults to Projections, but the constructor always overwrites it with the passed item,
	 * which then picks the title, grid height, site list and callback behavior.
	 */
	NavItemEnum mNavItemEnum = NavItemEnum.Projections;

	@Override
	public void dObjectOnBeginDeploy()
	{

	}

	@Override
	public void dObjectOnFinishedDeploy()
	{

	}

	@Override
	public void initializeAndDisplay()
	{
		DialogObject dObject = getDialogObject();

		// Only Props gets a custom title; every other item leaves the title untouched here.
		if (mNavItemEnum == NavItemEnum.Props)
			dObject.setTitle("Select a sport:");

		View view = dObject.getBaseView();
		FrameLayout content = view.findViewById(R.id.flContent);
		content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(mContext));

		// The Sites and Sports headers are shown only for the two items whose site grid is also
		// filled below.
		if (mNavItemEnum == NavItemEnum.Projections || mNavItemEnum == NavItemEnum.BestBall)
		{
			TextView tvPrimaryTitle = view.findViewById(R.id.tvPrimaryTitle);
			tvPrimaryTitle.setVisibility(View.VISIBLE);
			tvPrimaryTitle.setText("Sites");

			TextView tvSecondaryTitle = view.findViewById(R.id.tvSecondaryTitle);
			tvSecondaryTitle.setVisibility(View.VISIBLE);
			tvSecondaryTitle.setText("Sports");
		}

		RecyclerView rv = view.findViewById(R.id.recyclerViewAll);
		rv.setVisibility(View.VISIBLE);



		// Height starts from the dialog screen height. Projections and BestBall subtract 171 dp
		// (133 + 38) and Props subtracts 36 dp, while any other nav item sets the grid height to
		// zero.
		int availableHeight = ViewHelper.getDialogScreenHeight((Activity)mContext);
		switch (mNavItemEnum)
		{
			case Projections:
			case BestBall:
				availableHeight -= UtilityHelper.convertDpToPixel(133 + 38, mContext);
			    break;
			case Props:
				availableHeight -= UtilityHelper.convertDpToPixel(36, mContext);
				break;
			default:
				availableHeight = 0;
				break;
		}

		ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
		layoutParams.height = availableHeight;
		rv.setLayoutParams(layoutParams);

		// Local adapter, captured by the sport callback below so it can redraw the grid after a
		// pick.
		SportRecyclerAdapter mSportAdapter = new SportRecyclerAdapter(null, true);


		rv.setLayoutManager(new GridLayoutManager(mContext, 3));
		rv.setItemAnimator(new DefaultItemAnimator());
		rv.setAdapter(mSportAdapter);


		RecyclerView rvSelection = view.findViewById(R.id.recyclerSelection);
		// Props hides the site row; every other item shows it and pads both grids by 5 dp on the
		// left and right.
		if (mNavItemEnum == NavItemEnum.Props)
		{
			rvSelection.setVisibility(View.GONE);
		}
		else
		{
			rvSelection.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(mContext));
			rvSelection.setVisibility(View.VISIBLE);

			int pad = (int)UtilityHelper.convertDpToPixel(5, mContext);

			rv.setPadding(pad, 0, pad, 0);
			rvSelection.setPadding(pad, 0, pad, 0);
		}



		//TODO: Make sure this is safe!
		List<SportDescriptionJson> mSports = PlayerDatabase.getInstance().getSportsList();
		SportDescriptionJson horseRacing = new SportDescriptionJson();
		horseRacing.initHorseData();
		// Horse racing is appended after the database sports, so it is the last tile; for BestBall
		// the filter below drops it along with every non-football sport.
		mSports.add(horseRacing);

		// BestBall replaces the list with only the football entries, keeping their order; if there
		// are none the grid is empty.
		if (mNavItemEnum == NavItemEnum.BestBall)
		{
			List<SportDescriptionJson> mFootball = new ArrayList<>();
			for (final SportDescriptionJson jsonDesc : mSports)
			{
				if (jsonDesc.getSport() == SportType.Football)
				{
					mFootball.add(jsonDesc);
				}
			}

			mSports = mFootball;
		}

		mSportAdapter.setSports(mSports);

		mSportAdapter.setCallback(new SportRecyclerAdapter.SportSelectedCallback()
		{
			@Override
			public void onSportSelected(SportType sport)
			{
				// Horse racing changes no app state. It opens the external app if installed,
				// otherwise a store page for the same package id, with flags that start it in a
				// separate task without keeping it in history.
				if (sport == SportType.HorseRacing)
				{
					PackageManager pm = mContext.getPackageManager();
					Intent launchIntent = pm.getLaunchIntentForPackage("com.fantasysportsco.trackwiz");
					if (launchIntent == null)
					{
						String linkToTrackWiz = "com.fantasysportsco.trackwiz";
						launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + linkToTrackWiz));
					}
					launchIntent.setAction(Intent.ACTION_VIEW);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
							| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					mContext.startActivity(launchIntent);
				}
				else
				{
					// BestBall picks store no sport; only the grid redraw and the top drawer
					// update run for it.
					if (mNavItemEnum == NavItemEnum.Props || mNavItemEnum == NavItemEnum.Projections)
						PlayerDatabase.getInstance().setSportType(sport, true);
					mSportAdapter.notifyDataSetChanged();

					// The drawer reads the period and sport back from the database after the set,
					// so it reflects the new choice.
					BottomDrawerHelper.updateTopUI((Activity) mContext,
							PlayerDatabase.getInstance().getSelectedPeriod(),
							PlayerDatabase.getInstance().getSelectedSport());
				}

				// Both branches end by closing the sheet.
				dismiss();
			}
		});


		if (mNavItemEnum == NavItemEnum.Projections || mNavItemEnum == NavItemEnum.BestBall)
		{
			SiteRecyclerAdapter siteRecyclerAdapter = new SiteRecyclerAdapter(null, true, mNavItemEnum == NavItemEnum.BestBall);

			rvSelection.setLayoutManager(new GridLayoutManager(mContext, 3));
			rvSelection.setItemAnimator(new DefaultItemAnimator());
			rvSelection.setAdapter(siteRecyclerAdapter);


			// BestBall gets two fixed sites regardless of app flavor, and a generic app gets
			// three. Otherwise the salary site id picks one, and an id other than 1, 2 or 4 leaves
			// the list empty.
			Boolean isGenericApp = AppSpecificBase.getInstance().getIsGenericApp();
			List<DailySiteEnum> genericSites = new ArrayList<>();
			if (mNavItemEnum == NavItemEnum.BestBall)
			{
				genericSites.add(DailySiteEnum.DraftKings);
				genericSites.add(DailySiteEnum.Underdog);
			}
			else if (isGenericApp)
			{
				genericSites.add(DailySiteEnum.DraftKings);
				genericSites.add(DailySiteEnum.FanDuel);
				genericSites.add(DailySiteEnum.Yahoo);

				AppSpecificBase.getInstance().getSalarySiteId();
			}

			else
			{
				int siteId = AppSpecificBase.getInstance().getSalarySiteId();
				switch (siteId)
				{
					case 1:
						genericSites.add(DailySiteEnum.DraftKings);
						break;
					case 2:
						genericSites.add(DailySiteEnum.FanDuel);
						break;
					case 4:
						genericSites.add(DailySiteEnum.Yahoo);
						break;
				}
			}

			siteRecyclerAdapter.setSites(genericSites);

			siteRecyclerAdapter.setCallback(new DailySiteRecyclerAdapter.SiteChangingCallback()
			{
				@Override
				public void onSiteChanging(DailySiteEnum site)
				{
					//Vibrate
					VibrationHelper.vibratePhone(mContext);

					// Projections stores the site's numeric type and then re-queries sport init
					// data, while BestBall stores it as the best ball site. The vibration and the
					// dismissal happen for every item.
					if (mNavItemEnum == NavItemEnum.Projections)
					{
						AppSpecificBase.getInstance().setSite(site.getNumericType());
						PlayerDatabase.getInstance().querySportInitData(false);
					}
					else if (mNavItemEnum == NavItemEnum.BestBall)
					{
						PlayerDatabase.getInstance().setBestBallSite(site, false);
					}
					dismiss();
				}
			});
		}



		// Shown only after both grids and their callbacks are wired.
		show();
	}
}
