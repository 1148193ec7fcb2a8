package com.nortaza.dailyfantasyshared;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionCampaignJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSeasonRecordJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerDatabase {

	public class AdvancedMatchupData {
		public int Color;
		public String Text;
		public double Value;
	}

	private Context mAppContext = null;
	private SportPeriod mSelectedPeriod = null;
	private int mFailedQueries = 0;

	private Map<SportType, Map<Integer, TeamSmallJson>> mTeamInfoDictBySport = new HashMap<SportType, Map<Integer, TeamSmallJson>>();


	private Set<String> mChartStats = new HashSet<>();
	private boolean mBannersHidden = false;
	private List<PromotionBannerJson> mCachedBanners = new ArrayList<>();
	private List<ConversionCampaignJson> mAdCampaigns = new ArrayList<>();
	private Date mBannerCheck = null;
	private boolean mBannerQueryPending = false;


	private void queryTeamListInformation(final SportType sport) {

		try {
			Map<Integer, TeamSmallJson> teamListDict = mTeamInfoDictBySport.get(sport);

			boolean needRequest = (teamListDict == null);

			// Only one team-list request is in flight at a time, across all sports; a request for
			// a second sport while one is pending is dropped rather than queued.
			if (!mTeamListQueryPending && needRequest) {
				mTeamListQueryPending = true;


				WebRequests.GetTeamsForSport(mAppContext, sport, new WebRequests.WebRequestCallback<List<TeamSmallJson>>() {
					@Override
					public void onCompleted(List<TeamSmallJson> result) {
						UtilityHelper.reportInfo("queryTeamListInformation.onCompleted");
						if (result == null) {
							// A null result is treated as a failure so it goes through the same
							// retry path.
							onFailed(null);

							return;
						}
						try {
							mFailedQueries = 0;
							synchronized (mTeamInfoDictBySport) {
								// A sport that already has a map is never replaced, so the first
								// completed result wins and later results are discarded.
								if (!mTeamInfoDictBySport.containsKey(sport)) {
									Map<Integer, TeamSmallJson> toAdd = new HashMap<Integer, TeamSmallJson>();
									for (final TeamSmallJson small : result) {
										// Duplicate team ids in the response keep the first entry;
										// later duplicates are skipped and get no image load.
										if (!toAdd.containsKey(small.Id)) {
											toAdd.put(small.Id, small);

											// SVG images are skipped because this loader decodes
											// to a Bitmap.
											if (small.ImageUrl != null && small.ImageUrl.length() > 0 && !small.ImageUrl.contains(".svg")) {
												GlideApp.with(mAppContext)
														.asBitmap()
														.load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/teams/small/" + small.ImageUrl)
														.listener(new RequestListener<Bitmap>() {
															@Override
															public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
																return false;
															}

															@Override
															public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
																// The bitmap is stored on the team object after it
																// is already in the map, so readers may see a null
																// image until the load finishes.
																small.loadedImage = resource;

																// Returning false lets the normal target handling
																// continue.
																return false;
															}
														})
														.submit()
												;
											}
										}
									}

									mTeamInfoDictBySport.put(sport, toAdd);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							// Cleared in finally so a thrown exception while building the map
							// cannot leave further requests blocked.
							mTeamListQueryPending = false;
						}
					}

					@Override
					public void onFailed(Exception e) {
						UtilityHelper.reportWarning("queryTeamListInformation.onFailed: " + (e != null ? e.getMessage() : "unknown error"));
						try {
							// Cleared before retrying, otherwise the recursive call would see a
							// pending query and skip the request.
							mTeamListQueryPending = false;
							// Allows up to six retries (counter 0 through 5 before the increment)
							// before giving up; the counter is shared with nothing else here and
							// is reset on success or after giving up, so the next failure run
							// starts fresh.
							if (mFailedQueries++ < 5) {
								queryTeamListInformation(sport);
							} else {
								UtilityHelper.reportWarning("queryTeamListInformation.onFailed: Giving up");
								mFailedQueries = 0;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public SalaryChangesSummaryJson querySalaryChanges(boolean returnCachedData) {
		final SportPeriod sp = this.getSelectedPeriod();
		SalaryChangesSummaryJson sc = null;
		if (sp != null) {
			if (returnCachedData) {
				sc = sp.getSalaryChanges();
			}

			// Refetches when nothing is cached or the last update is older than the 60 threshold;
			// when returnCachedData is false, sc stays null and a request is always issued.
			if (sc == null || AppHelper.hasTimeElapsed(sp.getSalaryChangesUpdate(), 60)) {
				issueOnRefreshStarted();

				WebRequests.GetSalaryChangesSummary(mAppContext, sp, new WebRequests.WebRequestCallback<SalaryChangesSummaryJson>() {
					@Override
					public void onCompleted(SalaryChangesSummaryJson result) {
						try {
							sp.setSalaryChanges(result);
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							issueOnNewsUpdated(NavItemEnum.SalaryChanges);
							queryComplete();
						}
					}

					@Override
					public void onFailed(Exception e) {
						queryComplete();
					}
				});
			}
		}

		// Returns the cached value, or null, right away; the fresh result arrives later through
		// the news-updated notification.
		return sc;
	}

	public boolean isBannersHidden() {
		return mBannersHidden;
	}

	public void setBannersHidden(boolean hidden) {
		mBannersHidden = hidden;
	}

	public ConversionCampaignJson findConversionCampaign(int appId) {
		synchronized (mAdCampaigns) {
			for (ConversionCampaignJson json : mAdCampaigns) {
				if (json.AppId == appId) {
					return json;
				}
			}
		}

		return null;
	}

	public List<ConversionCampaignJson> getAdCampaigns() {
		List<ConversionCampaignJson> results = new ArrayList<>();

		synchronized (mAdCampaigns) {
			results.addAll(mAdCampaigns);
		}

		return results;
	}

	public List<PromotionBannerJson> queryPromoBanners(final boolean returnCachedData) {
		List<PromotionBannerJson> results = new ArrayList<>();
		try {
			SportPeriod period = this.getSelectedPeriod();
			if (period == null) {
				Log.w("FSC", "queryPromoBanners: period is null!");
				return new ArrayList<PromotionBannerJson>();
			} else {
				Log.w("FSC", "queryPromoBanners: period is not null");
			}

			// returnCachedData skips any request entirely. Otherwise a refetch happens when the
			// cache is empty or the 120 threshold has passed since the last check, and only if no
			// banner query is pending.
			if (!mBannerQueryPending && !returnCachedData && (mCachedBanners.size() == 0 || AppHelper.hasTimeElapsed(mBannerCheck, 120))) {
				mBannerQueryPending = true;
				// The check time is set before the request, so the time window starts when the
				// query is issued, not when it completes.
				mBannerCheck = new Date();
				WebRequests.GetPromoBanners(mAppContext, period, new WebRequests.WebRequestCallback<List<PromotionBannerJson>>() {
					@Override
					public void onCompleted(List<PromotionBannerJson> result) {
						try {
							synchronized (mCachedBanners) {
								// An empty or null result clears the cache, so the next call will
								// request again.
								mCachedBanners.clear();
								if (result != null && result.size() > 0) {
									mCachedBanners.addAll(result);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							mBannerQueryPending = false;
							issueOnBannersUpdated();
						}

					}

					@Override
					public void onFailed(Exception e) {
						// Resetting the check time makes the next call eligible to retry. The
						// pending flag is not cleared here.
						mBannerCheck = null;
					}
				});
			}

			synchronized (mCachedBanners) {
				if (mCachedBanners.size() > 0) {
					SportType sport = period.getSport();
					if (sport != null) {

						int periodId = period.getID();
						int sportValue = sport.getValue();
						for (PromotionBannerJson json : mCachedBanners) {
							// Zero in Sport or PlatformTarget means any; PlatformTarget 1 is the
							// only other target accepted. Period-only banners must match the
							// selected period.
							if ((json.Sport == 0 || json.Sport == sportValue) && (json.PlatformTarget == 0 || json.PlatformTarget == 1) && (!json.ValidForPeriodOnly || json.PeriodId == periodId)) {
								results.add(json);
							}
						}
					}
				}
			}

			FantasySportsCoUserProfileJson profile = this.getUserProfile();
			boolean isPaid = (profile != null) ? profile.hasPaidSubscription() : false;
			synchronized (mAdCampaigns) {
				for (ConversionCampaignJson c : mAdCampaigns) {

					// Target 0 shows to everyone, 1 only to paid subscribers, 2 only to unpaid
					// users; a missing profile counts as unpaid.
					if (c.IsActive && (c.Target == 0 || (c.Target == 1 && isPaid) || (c.Target == 2 && !isPaid))) {
						PromotionBannerJson json = new PromotionBannerJson();
						// Campaign banners reuse PromotionBannerJson with deep link 900 and carry
						// the campaign AppId in PlatformTarget.
						json.DeepLink = 900;
						json.PlatformTarget = c.AppId;
						json.ImageUrl = c.BannerUrl;
						json.IsActive = true;
						json.TapToDismiss = false;

						// Add it.
						results.add(json);
					}
				}
			}
		} catch (Exception ex) {
			UtilityHelper.report(ex);
		}

		return results;
	}


	private Map<Integer, TeamSeasonRecordJson> TeamRecordDictByTeamId = new HashMap<Integer, TeamSeasonRecordJson>();

	private boolean mTeamListQueryPending = false;

	private boolean mPropSortModeChanged = false;

	private boolean mPlayerSortModeChanged = false;

	private PropSortMode mPropSortMode;
	private PropSortMode mPrevPropSortMode;
	private PlayerSortMode mPropSortModeDFS;
	private PlayerSortMode mPrevPropSortModeDFS;

	int mBBSortMode = (int) 0;
	int mPrevBBSortMode = (int) 0;

	boolean mBBSortModeChanged = false;

	private PlayerSortMode mSortMode;
	private PlayerSortMode mPrevPlayerSortMode;

	private PlayerSortMode mLastRegularSortMode;
	private PlayerSortMode mLastRegularSortModeProps;


	private String mAdvancedSortMode = null;
	private String mAdvancedSortModeProps = null;
	private String mLastAdvancedSortMode = null;
	private String mLastAdvancedSortModeProps = null;

	private int mAdvancedSortCol = -1;
	private int mAdvancedSortColProps = -1;
	private int mLastAdvancedSortCol = -1;
	private int mLastAdvancedSortColProps = -1;

	private int mHighlightStatIndex = -1;
	private int mHighlightStatIndexProps = -1;

	/**
	 * Reading the flag consumes it: it returns true once per change and then resets.
	 */
	public boolean wasPropModeChanged() {
		if (mPropSortModeChanged) {
			mPropSortModeChanged = false;
			return true;
		}

		return false;
	}

	/**
	 * Reading the flag consumes it: it returns true once per change and then resets.
	 */
	public boolean wasPlayerModeChanged() {
		if (mPlayerSortModeChanged) {
			mPlayerSortModeChanged = false;
			return true;
		}

		return false;
	}

	public PropSortMode getPropSortMode() {

		if (mPropSortMode == null) {
			mPropSortMode = PropSortMode.fromInteger(PrefSingleton.getInstance().getPreferenceInt("sortmode_prop", (int) 0));
			mPrevPropSortMode = mPropSortMode;
		}

		// Covers a stored preference that does not map to a known mode.
		if (mPropSortMode == null) {
			mPropSortMode = PropSortMode.SortByProj;
		}

		return mPropSortMode;
	}

	public PlayerSortMode getPropSortModeDFS() {

		if (mPropSortModeDFS == null) {
			mPropSortModeDFS = PlayerSortMode.SortByProjection;
		}

		return mPropSortModeDFS;
	}

	public PropSortMode getPrevPropSortMode() {
		return mPrevPropSortMode;
	}

	public void setPropSortMode(PropSortMode mode, PlayerSortMode dfsMode) {
		// A change of DFS sub-mode only counts when the prop mode is SortByDFS.
		if (mPropSortMode != mode || (mode == PropSortMode.SortByDFS && dfsMode != mPropSortModeDFS)) {

			// This runs first because it forces mPropSortMode to SortByDFS; the assignments below
			// then overwrite that with the requested mode.
			setAdvancedSortModeProps(null, -1, false);

			mPrevPropSortMode = mPropSortMode;
			mPropSortMode = mode;
			mPropSortModeChanged = true;

			mPrevPropSortModeDFS = mPropSortModeDFS;
			mPropSortModeDFS = dfsMode;


			PrefSingleton.getInstance().writePreferenceInt("sortmode_prop", mode.getValue());

			refreshPropAdapter(false);
			issueSortModeUpdated();
		}
	}


	public int getBBSortMode() {

		// Zero doubles as "not yet loaded", so a stored mode of 0 is read back from preferences on
		// every call.
		if (mBBSortMode == 0) {
			mBBSortMode = PrefSingleton.getInstance().getPreferenceInt("sortmode_bb", 0);
			mPrevBBSortMode = mBBSortMode;
		}

		if (mBBSortMode == 0) {
			mBBSortMode = 0;
		}
		return mBBSortMode;
	}

	public void setBBSortMode(int mode) {
		if (mBBSortMode != mode) {
			mPrevBBSortMode = mBBSortMode;
			mBBSortMode = mode;
			mBBSortModeChanged = true;
			PrefSingleton.getInstance().writePreferenceInt("sortmode_bb", mode);
			refreshBBAdapter(false);
			issueSortModeUpdated();
		}
	}

	public PlayerSortMode getSortMode() {
		if (mSortMode == null) {
			mSortMode = PlayerSortMode.fromInteger(PrefSingleton.getInstance().getPreferenceInt("sortmode", 0));
			mPrevPlayerSortMode = mSortMode;
		}

		return mSortMode;
	}

	public PlayerSortMode getPrevPlayerSortMode() {
		return mPrevPlayerSortMode;
	}

	public PlayerSortMode getPrevPlayerSortModeDFS() {
		return mPrevPropSortModeDFS;
	}

	public void setSortMode(PlayerSortMode advanced) {
		if (mSortMode != advanced) {
			mPrevPlayerSortMode = mSortMode;
			// This runs before mSortMode is assigned, because clearing the advanced mode restores
			// mLastRegularSortMode into mSortMode; the next line then overwrites it.
			this.setAdvancedSortMode(null, -1, false);
			mSortMode = advanced;

			mPlayerSortModeChanged = true;
			PrefSingleton.getInstance().writePreferenceInt("sortmode", advanced.value);


			if (mSortMode == PlayerSortMode.SortBySalaryChanges) {
				querySalaryChanges(false);
			} else if (mSortMode == PlayerSortMode.SortBySalaryComp) {
				querySalaryComparison(false);
			}
			refreshSalaryAdapter(false);
			issueSortModeUpdated();
		}
	}

	public void setHighlightStatIndex(int colIndex) {
		mHighlightStatIndex = colIndex;
	}

	public int getHightlightStatIndex() {
		return mHighlightStatIndex;
	}


	public void setHighlightStatIndexProps(int colIndex) {
		mHighlightStatIndexProps = colIndex;
	}

	public int getHightlightStatIndexProps() {
		return mHighlightStatIndexProps;
	}

	public String getAdvancedSortMode() {
		return mAdvancedSortMode;
	}

	public String getAdvancedSortModeProps() {
		return mAdvancedSortModeProps;
	}


	public int getSelectedAdvancedSortModeCol() {
		return mAdvancedSortCol;
	}

	public int getSelectedAdvancedSortModeColProps() {
		return mAdvancedSortColProps;
	}

	public String getLastAdvancedSortMode() {
		return mLastAdvancedSortMode;
	}

	public String getLastAdvancedSortModeProps() {
		return mLastAdvancedSortModeProps;
	}


	public int getLastSelectedAdvancedSortModeCol() {
		return mLastAdvancedSortCol;
	}

	public int getLastSelectedAdvancedSortModeColProps() {
		return mLastAdvancedSortColProps;
	}

	public PeriodMatchupDataJson getSelectedAdvancedSortMode() {
		return this.getSelectedAdvancedSortMode(this.getAdvancedSortMode());
	}

	/**
	 * Ids are matched case-insensitively. A null matchupId throws if any matchup data exists.
	 */
	public PeriodMatchupDataJson getSelectedAdvancedSortMode(String matchupId) {
		SportPeriod sp = this.mSelectedPeriod;
		if (sp != null) {
			List<PeriodMatchupDataJson> data = sp.getMatchupData();
			if (data != null) {
				for (PeriodMatchupDataJson mup : data) {
					if (mup.Id.equalsIgnoreCase(matchupId)) {
						return mup;
					}
				}
			}
		}
		return null;
	}

	public PeriodMatchupDataJson getSelectedAdvancedSortModeProps() {
		return this.getSelectedAdvancedSortMode(this.getAdvancedSortModeProps());
	}

	public void setAdvancedSortModeProps(String advanced, int col, boolean pushUpdate) {
		// The string is compared by reference, so an equal string held by a different object still
		// counts as a change.
		if (advanced != this.mAdvancedSortModeProps || this.mAdvancedSortColProps != col) {

			// Any change here forces the prop sort into DFS mode, even when clearing.
			mPropSortMode = PropSortMode.SortByDFS;

			if (advanced != null) {
				mLastAdvancedSortModeProps = mAdvancedSortModeProps;
				mAdvancedSortModeProps = advanced;
				mPropSortModeChanged = true;
				mLastAdvancedSortColProps = mAdvancedSortColProps;
				mAdvancedSortColProps = col;

				// Set to advanced mode.
				if (mPropSortModeDFS != PlayerSortMode.SortByAdvanced) {
					mLastRegularSortModeProps = mPropSortModeDFS;
					// Entering advanced mode from a regular mode leaves no previous advanced
					// column to return to.
					mLastAdvancedSortColProps = -1;
				}

				this.mPrevPropSortModeDFS = mPropSortModeDFS;
				mPropSortModeDFS = PlayerSortMode.SortByAdvanced;
			} else {

				mAdvancedSortColProps = -1;
				mLastAdvancedSortColProps = -1;
				mAdvancedSortModeProps = null;

				this.mPrevPropSortModeDFS = mPropSortModeDFS;
				// Clearing restores the regular mode saved when advanced mode was entered, which
				// may be null if it was never entered.
				mPropSortModeDFS = mLastRegularSortModeProps;
			}

			if (pushUpdate) {
				issueSortModeUpdated();
				refreshPropAdapter(false);
			}
		}
	}

	public void setAdvancedSortMode(String advanced, int col, boolean pushUpdate) {
		// The string is compared by reference, so an equal string held by a different object still
		// counts as a change.
		if (advanced != this.mAdvancedSortMode || this.mAdvancedSortCol != col) {

			if (advanced != null) {
				mLastAdvancedSortMode = mAdvancedSortMode;
				mAdvancedSortMode = advanced;
				mPlayerSortModeChanged = true;
				mLastAdvancedSortCol = mAdvancedSortCol;
				mAdvancedSortCol = col;

				// Set to advanced mode.
				if (mSortMode != PlayerSortMode.SortByAdvanced) {
					mLastRegularSortMode = mSortMode;
					// Entering advanced mode from a regular mode leaves no previous advanced
					// column to return to.
					mLastAdvancedSortCol = -1;
				}

				this.mPrevPlayerSortMode = mSortMode;
				mSortMode = PlayerSortMode.SortByAdvanced;
			} else {

				mAdvancedSortCol = -1;
				mLastAdvancedSortCol = -1;
				mAdvancedSortMode = null;

				this.mPrevPlayerSortMode = mSortMode;
				// Clearing restores the regular mode saved when advanced mode was entered, which
				// may be null if it was never entered.
				mSortMode = mLastRegularSortMode;
			}

			if (pushUpdate) {
				issueSortModeUpdated();
				refreshSalaryAdapter(false);

			}
		}
	}

	/**
	 * Returns an empty object with null Text and zero Color when no advanced mode is selected or
	 * the player has no matchup. mAdvancedSortCol must be a valid index into Columns, Values and
	 * Ranks.
	 */
	public AdvancedMatchupData getAdvancedMatchupData(SalaryInfo info) {
		AdvancedMatchupData res = new AdvancedMatchupData();

		PeriodMatchupDataJson mod = this.getSelectedAdvancedSortMode();
		if (mod != null) {
			PlayerMatchupItemJson mup = mod.getPlayerMatchup(info);
			if (mup != null) {
				res.Text = String.format("%s: %s", mod.Columns.get(mAdvancedSortCol), mup.Values.get(mAdvancedSortCol));
				res.Color = mup.Ranks.get(mAdvancedSortCol);
			}
		}

		return res;
	}


	public TeamSeasonRecordJson getTeamSeasonRecord(int teamId) {
		return TeamRecordDictByTeamId != null ? TeamRecordDictByTeamId.get(teamId) : null;
	}

	public TeamSmallJson getTeamSmallItem(int teamId) {
		SportType sportId = this.getSelectedSport();
		// Looks up by the currently selected sport, so it returns null until that sport's team
		// list has loaded.
		Map<Integer, TeamSmallJson> teamListDict = mTeamInfoDictBySport.get(sportId);
		return teamListDict != null ? teamListDict.get(teamId) : null;
	}

	public void clearTeamSmallItems() {

		mTeamInfoDictBySport.clear();
	}

	public void toggleChartStatItem(String col) {

		if (col != null) {
			// Set.add returns false when the column is already present, so a second call removes
			// it.
			if (!mChartStats.add(col)) {
				mChartStats.remove(col);
			}
		}
	}

	public boolean showingChartStat(String col) {
		if (col != null) {
			return mChartStats.contains(col);
		}

		return false;
	}

	public List<String> getChartStatList() {

		// Returns a copy, so callers cannot change the set; it has no order.
		return new ArrayList<>(mChartStats);
	}

}
