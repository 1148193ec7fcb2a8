package com.nortaza.dailyfantasyshared;
import android.content.Context;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.MobileAppInitJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerDatabase
{
	//Static Data
	private static PlayerDatabase fInstance	= null;		//Our One-And-Only Static Instance
	private SalaryInformationCallback mCallback;
	private PlayerSortMode mLastRegularSortMode;
	private PlayerSortMode mSortMode;
	private Context mAppContext = null;
	private Object mSyncObject = new Object();
	private SportPeriod mSelectedPeriod = null;
	private List<SportPeriod> mSportPeriods = new ArrayList<>();
	private List<SportDescriptionJson> mSportList = new ArrayList<>();
	private DailySiteEnum mBestBallSite = DailySiteEnum.DraftKings;
	private BestBallPlayerSalaryContainer mCurrentBestBallContainer = null;
	private SportType mCurrentSport = SportType.Baseball;
	private int querySportInitRequests = 0;
	private AtomicInteger mInitRequests = new AtomicInteger();
	private String mAdvancedSortMode = null;
	//Falls back to basketball when the current sport is not offered by the salary site
	private void ensureSiteAndSportAreCompatible() {
		try {
			int site = AppSpecificBase.getInstance().getSalarySiteId();
			switch (site)
			{
				case 2:
					switch (mCurrentSport)
					{
						case Golf:
						case Baseball:
						case Basketball:
						case WNBA:
						case Football:
						case Nascar:
						case Hockey:
						case CollegeBasketball:
						case CollegeFootball:
						case MMA:
						case LeagueOfLegends:
						case CounterStrikeGo:
							break;
						default:
							mCurrentSport = SportType.Basketball;
							break;
					}
					break;
				case 1:
					switch (mCurrentSport)
					{
						case Golf:
						case Baseball:
						case Basketball:
						case WNBA:
						case Football:
						case Nascar:
						case Hockey:
						case CollegeBasketball:
						case CollegeFootball:
						// CanadianFootball is allowed only for site 1.
						case CanadianFootball:
						case MMA:
						case LeagueOfLegends:
						case CounterStrikeGo:
							break;
						default:
							mCurrentSport = SportType.Basketball;
							break;
					}
					break;
				case 4:
					switch (mCurrentSport)
					{
						case Golf:
						case Baseball:
						case Basketball:
						case Hockey:
						case Football:
							break;
						default:
							mCurrentSport = SportType.Basketball;
							break;
					}
					break;
				case 32:
					switch (mCurrentSport)
					{
						case Golf:
						case Baseball:
						case Basketball:
						case Hockey:
						case Football:
							break;
						default:
							mCurrentSport = SportType.Basketball;
							break;
					}
					break;
			}
		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}
	public void querySportInitData(final boolean queryProfile)
	{
		UtilityHelper.reportInfo("querySportInitData: start");
		ensureSiteAndSportAreCompatible();
		// Captured before the lists are cleared because the completion handler resets
		// mCurrentSport to None before restoring it.
		final SportType selectedSport = mCurrentSport;  //Retain currently selected sport so we can reselect after query
		if (mSportList != null)
			synchronized (mSportList) {
				mSportList.clear();
			}
		setSelectedPeriod(null, true);
		synchronized (mSyncObject) {
			if (mSportPeriods != null)
				mSportPeriods.clear();
		}
		// Counts requests in flight; every path through onCompleted or onFailed decrements it
		// exactly once.
		mInitRequests.incrementAndGet();
		WebRequests.GetSports(mAppContext, new WebRequests.WebRequestCallback<MobileAppInitJson>() {
			                         @Override
			                         public void onCompleted(MobileAppInitJson result)
			                         {
				                         UtilityHelper.reportInfo("querySportInitData.onCompleted");
				                         if (result == null) {
					                         // A null result is handled as a failure, so it takes
					                         // the retry path and the in-flight counter is
					                         // decremented there rather than in the finally block.
					                         onFailed(null);
					                         return;
				                         }
				                         querySportInitRequests = 0;
				                         try {
					                         proccessInitData(result, queryProfile);
				                         }
				                         catch (Exception e)
				                         {
					                         e.printStackTrace();
				                         }
				                         finally {
					                         // Decremented in finally so the in-flight count drops
					                         // even when processing throws; the exception is only
					                         // printed.
					                         mInitRequests.decrementAndGet();
					                         if (!queryProfile) {
						                         issueOnSportsPopulated();
						                         // Clearing the sport first makes setSportType see a
						                         // change, so it clears periods, resets filters and
						                         // fires onSportChanged even when the same sport is
						                         // reselected.
						                         mCurrentSport = SportType.None;
						                         setSportType(selectedSport, true);  //Set sport to current and fire sport changed event
					                         }
				                         }
			                         }
			                         	@Override
			                         	public void onFailed(Exception e)
			                         	{
				                         UtilityHelper.reportWarning("querySportInitData.onFailed: " +
						                         (e != null ? e.getMessage() : "unknown error"));
				                         // Retries at most 20 times after the first failure; the
				                         // counter is reset only on a non-null result, so later
				                         // failures after a success get a fresh budget.
				                         if (querySportInitRequests++ < 20) {
					                         //Wait if initial query fails: nothing works without data
					                         Timer timer = new Timer();
					                         timer.schedule(new TimerTask() {
						                         @Override
						                         public void run() {
							                         // Retries always pass true for queryProfile, so a
							                         // retried query skips the sport-populated event and
							                         // sport reselection in onCompleted even if the first
							                         // call passed false.
							                         querySportInitData(true);
						                         }
					                         }, 20 * 60);  //Retry after just a bit
				                         }
				                         else
				                         {
					                         UtilityHelper.reportWarning("querySportInitData.onFailed: Giving up...");
				                         }
				                         mInitRequests.decrementAndGet();
			                         	}
		                         });
	}
	//Search and Filter Data
	private FilterOptionsJson   mCurrentFilter = null;
	public FilterOptionsJson    getCurrentFilter() { return mCurrentFilter; }
	/**
	 * These accessors assume mCurrentFilter has been set; before that they throw a
	 * NullPointerException.
	 */
	public String getNameFilter()
	{
		return mCurrentFilter.mPlayerName;
	}
	public void setNameFilter(String nameFilter)
	{
		mCurrentFilter.mPlayerName = nameFilter;
		refreshSalaryAdapter(true);
	}
	public String getPropNameFilter()
	{
		return mCurrentFilter.mPlayerNameProp;
	}
	public void setNameFilterProp(String nameFilter)
	{
		mCurrentFilter.mPlayerNameProp = nameFilter;
		refreshPropAdapter(true);
	}
	public String getBBNameFilter()
	{
		return mCurrentFilter.mPlayerNameBB;
	}
	public void setNameFilterBB(String nameFilter)
	{
		mCurrentFilter.mPlayerNameBB = nameFilter;
		refreshBBAdapter(true);
	}
	public String getLineupsNameFilter()
	{
		return mCurrentFilter.mPlayerNameLineups;
	}
	public void setNameFilterLineups(String nameFilter, List<Lineup> setLineups)
	{
		mCurrentFilter.mPlayerNameLineups = nameFilter;
		refreshLineupsAdapter(setLineups);
	}
	/**
	 * Drops lineup generators and cached data for every period except the selected one; held under
	 * mSyncObject so the period list cannot change during the loop.
	 */
	public void freeNonCriticalMemory()
	{
		synchronized (mSyncObject) {
			for (SportPeriod period : mSportPeriods)
				if (period != mSelectedPeriod) {
					period.setLineupGenerator(null);
					period.clear(true);
				}
		}
	}
	//Public Interface
	public static void DestroyInstanceTest()
	{
		if (fInstance == null)
			return;
		synchronized (fInstance.mSyncObject) {
			if (fInstance.mSportPeriods != null)
				fInstance.mSportPeriods.clear();
		}
		fInstance         = null;
	}
	/**
	 * Returns null when no description matches, including while the list is empty between the
	 * start of an init query and its completion.
	 */
	public SportDescriptionJson getSportDesc(SportType sport)
	{
		synchronized (mSportList) {
			for (SportDescriptionJson desc : mSportList)
				if (desc.getSport() == sport)
					return desc;
		}
		return null;
	}
	public SportDescriptionJson getSelectedSportDesc()
	{
		return getSportDesc(mCurrentSport);
	}
	public SportType getSelectedSport()
	{
		return mCurrentSport;
	}
	public DailySiteEnum getBestBallSite()
	{
		return mBestBallSite;
	}
	public PositionFilter getPositionFilter()
	{
		return mCurrentFilter.mPosition;
	}
	boolean propFiltersCleared = false;
	public PositionFilter getPropPositionFilter()
	{
		return mCurrentFilter.mPropPosition;
	}
	public PositionFilter getBBPositionFilter()
	{
		return mCurrentFilter.mBBPosition;
	}
	public SportPropBetTypeJson getBetTypeFilter()
	{
		return mCurrentFilter.mBetType;
	}
	public int getBetTypeFilterId()
	{
		return mCurrentFilter.mBetTypeId;
	}
	/**
	 * Resets every game's team inclusion, the filter values, the name and the position filter to
	 * the sport's first position filter. issueOnFiltersCleared runs in finally, so listeners are
	 * told even when no period is selected and nothing was reset.
	 */
	public void clearActiveFilters()
	{
		try {
			SportPeriod selectedPeriod = getSelectedPeriod();
			if (selectedPeriod == null)
				return;
			SportDescriptionJson selectedSport = selectedPeriod.getSportDescription();
			if (selectedSport != null) {
				PositionFilter defaultFilter = selectedSport.getPositionFilter(0);

				for(GameInfo game : selectedPeriod.getGameInfoList()) {
					game.setAwayTeamIncluded(true, true);
					game.setHomeTeamIncluded(true, true);
				}

				mCurrentFilter.resetFilterValues();

				setNameFilter(null);
				setPositionFilter(defaultFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			issueOnFiltersCleared();
		}
	}

	public boolean werePropFiltersCleared() {
		return propFiltersCleared;
	}

	public void clearPropFilters()
	{
		try {
			SportPeriod selectedPeriod = getSelectedPeriod();
			if (selectedPeriod == null)
				return;
			// Set before the sport check, so it reads true even when no prop values were actually
			// reset.
			propFiltersCleared = true;
			SportDescriptionJson selectedSport = selectedPeriod.getSportDescription();
			if (selectedSport != null) {
				if (mCurrentFilter != null) {
					mCurrentFilter.mPlayerNameProp = null;
					mCurrentFilter.mBetType = null;
					mCurrentFilter.mBetTypeId = -1;
					setPropPositionFilter(null);
					// Percentage ranges reset to 0..100; the unbounded ranges use
					// Integer.MAX_VALUE as their upper limit.
					setLast5RangeFilter(0, 100);
					setLast10RangeFilter(0, 100);
					setPropSeasonRangeFilter(0, 100);
					setPropConsensusRangeFilter(0, Integer.MAX_VALUE);
					setPropEdgeRangeFilter(0, Integer.MAX_VALUE);
					setPropEdgePctRangeFilter(0, Integer.MAX_VALUE);
					setPropBestLineRangeFilter(0, Integer.MAX_VALUE);
					selectedPeriod.toggleAllPropTeams(0);

					mCurrentFilter.mShowLocked    = true;
					// The show-locked and show-closed flags are also written to preferences so
					// they stay in force after restart.
					PrefSingleton.getInstance().writePreferenceBool("showlockedprops", true);
					mCurrentFilter.mShowClosed    = true;
					PrefSingleton.getInstance().writePreferenceBool("showclosedprops", true);

					mCurrentFilter.mPropMatchupFilters.clear();
					mCurrentFilter.mPropGroupFilters.clear();

					refreshPropAdapter(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			issueOnFiltersCleared();
		}
	}

	public void clearBBFilters() {
		try {
			SportPeriod selectedPeriod = getSelectedPeriod();
			if (selectedPeriod == null)
				return;

			SportDescriptionJson selectedSport = selectedPeriod.getSportDescription();
			if (selectedSport != null) {
				if (mCurrentFilter != null) {
					mCurrentFilter.mPlayerNameBB = null;
					setBBPositionFilter(null);

					refreshBBAdapter(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			issueOnFiltersCleared();
		}
	}
	/**
	 * Every filter that becomes current registers a callback that refreshes the prop list for
	 * proposition changes and the salary list otherwise.
	 */
	public void setCurrentFilter(FilterOptionsJson filter)
	{
		mCurrentFilter = filter;
		mCurrentFilter.registerCallback(new FilterOptionsJson.FilterOptionsCallback() {
			@Override
			public void onFiltersChanged(boolean isProposition) {
				if (isProposition)
					refreshPropAdapter(true);
				else
					refreshSalaryAdapter(true);
			}
		});
		refreshSalaryAdapter(false);
	}
	/**
	 * Reuses the saved filter for this period and sport if one exists. Otherwise a default is
	 * built using mCurrentSport and the selected period's id rather than the arguments, so a
	 * period must already be selected.
	 */
	public void findExistingOrCreatePeriodFilter(SportType forSport, int periodId)
	{
		FilterOptionsJson existing = SharedApp.getAppDatabase().savedFilterDao().getFilterOptionForPeriod(periodId, forSport);
		if (existing != null) {
			mCurrentFilter = existing;
			mCurrentFilter.registerCallback(new FilterOptionsJson.FilterOptionsCallback() {
				@Override
				public void onFiltersChanged(boolean isProposition) {
					if (isProposition)
						refreshPropAdapter(true);
					else
						refreshSalaryAdapter(true);
				}
			});
		}
		else
		{
			createNewFilterObject(mCurrentSport, mSelectedPeriod.getID(), null);
		}
	}
	/**
	 * Builds an unsaved default filter (id 0, version 3). When an old filter is given, only the
	 * prop name, bet type and lock and closed flags carry over.
	 */
	public void createNewFilterObject(SportType forSport, int periodId, FilterOptionsJson oldFilter)
	{
		FilterOptionsJson newFilter = new FilterOptionsJson();
		newFilter.mSport            = forSport;
		newFilter.UserCreated       = false;
		newFilter.mFilterName       = "Default";
		newFilter.mPeriodId         = periodId;
		newFilter.Id                = 0L;
		newFilter.Version           = 3;
		newFilter.CreatedAt         = new Date().getTime();
		if (oldFilter != null) {
			newFilter.mPlayerNameProp = oldFilter.mPlayerNameProp;
			newFilter.mBetType = oldFilter.mBetType;
			newFilter.mBetTypeId = oldFilter.mBetTypeId;
			newFilter.mShowLocked = oldFilter.mShowLocked;
			newFilter.mShowClosed = oldFilter.mShowClosed;
		}
		mCurrentFilter = newFilter;
		mCurrentFilter.registerCallback(new FilterOptionsJson.FilterOptionsCallback() {
			@Override
			public void onFiltersChanged(boolean isProposition) {
				if (isProposition)
					refreshPropAdapter(true);
				else
					refreshSalaryAdapter(true);
			}
		});
	}
	/**
	 * Only acts on a real change. Periods are cleared before the selected period is reset so no
	 * stale period of the old sport stays selected.
	 */
	public void setSportType(SportType sportType, boolean doQuery)
	{
		if (mCurrentSport != sportType)
		{
			mCurrentSport = sportType;
			synchronized (mSyncObject) {
				mSportPeriods.clear();
			}
			setSelectedPeriod(null, doQuery);

			setPositionFilter(null);
			setSalaryRangeFilter(0, Integer.MAX_VALUE);

			// Sport-specific sort modes are mapped to the new sport: MLB lineup order and NHL line
			// swap with each other, and everything else falls back to value. An advanced sort
			// reverts to the last regular mode.
			if (mAdvancedSortMode != null)
				setSortMode(mLastRegularSortMode);
			else if (mSortMode == PlayerSortMode.SortByMlbLineupOrder)
				setSortMode((sportType == SportType.Hockey) ? PlayerSortMode.SortByNhlLine : PlayerSortMode.SortByValue);
			else if (mSortMode == PlayerSortMode.SortByNhlLine)
				setSortMode((sportType == SportType.Baseball) ? PlayerSortMode.SortByMlbLineupOrder : PlayerSortMode.SortByValue);
			else if ((mSortMode == PlayerSortMode.SortByDailyMatchupScore)
					&& (sportType != SportType.Baseball)
			)
				setSortMode(PlayerSortMode.SortByValue);

			if (doQuery)
				query();
			if (mCallback != null)
				mCallback.onSportChanged();
			// The chosen sport is saved so it is restored on next launch.
			PrefSingleton.getInstance().writePreferenceInt("selectedsport", sportType.getValue());
		}
	}
	public void setBestBallSite(DailySiteEnum site, boolean doQuery)
	{
		if (mBestBallSite != site)
		{
			mBestBallSite = site;
			if (mCallback != null)
				mCallback.onBestBallSiteChanged();
			PrefSingleton.getInstance().writePreferenceInt("selectedbestballsite", mBestBallSite.getNumericType());
		}
	}
	public void setBestBallContestId(int id)
	{
		// Compares with -1 when no container is loaded, so setting an id then goes through
		// getBestBallSalaryContainer().
		if (getSelectedBestBallContestId() != id)
		{
			getBestBallSalaryContainer().selectedContestId = id;
			if (mCallback != null)
				mCallback.onBestBallPeriodChanged();
		}
	}
	public List<BestBallPlayerSalary> getLatestBBSalaries() { return ((mCurrentBestBallContainer != null) ? mCurrentBestBallContainer.Salaries : null); }
	public List<BestBallContest> getBestBallContests() { return ((mCurrentBestBallContainer != null) ? mCurrentBestBallContainer.Contests : null); }
	public int getSelectedBestBallContestId() { return ((mCurrentBestBallContainer != null) ? mCurrentBestBallContainer.selectedContestId : -1); }
	public BestBallContest getSelectedBestBallContest()
	{
		// Ids of 0 or less mean no contest is selected.
		if ((mCurrentBestBallContainer == null) || (mCurrentBestBallContainer.selectedContestId <= 0) || (mCurrentBestBallContainer.Contests == null))
			return null;
		for (BestBallContest contest : mCurrentBestBallContainer.Contests)
			if (contest.Id == mCurrentBestBallContainer.selectedContestId)
				return contest;
		return null;
	}
}
