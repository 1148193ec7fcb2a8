/*
 * Shows team stacks for the selected period and slate, computed by a view-only StackFinder, in a
 * bottom sheet with a synced stat header. initializeAndDisplay binds views and the header adapters
 * and shows the sheet. When deployment finishes, init checks period, slate and subscription,
 * configures the finder (position filters, salary bounds) and builds the adapters. It also
 * registers generate callbacks that update the stacks tab and the empty-state text on the main
 * looper. The deploy handler then builds tabs, header stats and shared scroll and touch listeners.
 * Tab taps open drawers that edit the same finder and adapters, and dismissal saves the slate's
 * lineup options asynchronously.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StackFinderDialog extends CustomBottomSheet {
	/**
	 * Lists the generated stacks; created in init only for subscribed users, so it stays null when
	 * init stops early.
	 */
	TeamStackRecyclerAdapter stackAdapter = null;
	/**
	 * Team inclusion adapter; updateNoStacksText reads its included-team count, and the teams
	 * drawer receives it.
	 */
	TeamStackOwnershipAdapter teamStackAdapter = null;
	/**
	 * Stack-size selector; its callback copies the largest selected size into the finder.
	 */
	StackTypesAdapter stackTypesAdapter = null;

	LinearLayout llNotPremium = null;
	LinearLayout llGenerating = null;
	TextView tvNoStacks = null;

	RecyclerView recyclerStackList = null;

	/**
	 * Null after any early return in init; dObjectOnFinishedDeploy uses that to dismiss the sheet.
	 */
	StackFinder mStackFinder = null;
	
	RecyclerView rvHeaderCategory = null;
	RecyclerView rvHeaderStat = null;
	/**
	 * Header stat adapter; mStatCatAdapter wraps it so the category row and the stat row are
	 * driven together.
	 */
	v95_StatAdapter headerStatAdapter = null;
	StatCategoryAdapter mStatCatAdapter = null;
	
	private SportPeriod mSelectedPeriod = null;
	private SlateJson mSelectedSlate = null;
	/**
	 * Read in init and checked again on deploy; only a subscribed profile gets the finder and
	 * adapters.
	 */
	FantasySportsCoUserProfileJson profile = null;

	public StackFinderDialog(Context context) {
		super(context);
	}

	@Override
	public void initializeAndDisplay() {
		// Only views and header adapters are set up here; data setup waits for
		// dObjectOnFinishedDeploy, which calls init.
		DialogObject dObject = getDialogObject();
		dObject.setTitle("Stack Finder");
		
		dObject.setTabSection(true);
		View view = dObject.getBaseView();

		llNotPremium = (LinearLayout) view.findViewById(R.id.llNotPremium);
		llGenerating = (LinearLayout) view.findViewById(R.id.llGenerating);
		tvNoStacks = (TextView) view.findViewById(R.id.tvNoStacks);
		
		recyclerStackList = (RecyclerView) view.findViewById(R.id.recyclerStackList);

		rvHeaderCategory = (RecyclerView) view.findViewById(R.id.rvHeaderCategory);
		rvHeaderStat = (RecyclerView) view.findViewById(R.id.rvHeaderStat);
		
		rvHeaderCategory.setVisibility(View.VISIBLE);
		rvHeaderStat.setVisibility(View.VISIBLE);

		headerStatAdapter = new v95_StatAdapter(mContext, false);
		// The category adapter starts with no items; dObjectOnFinishedDeploy fills both it and
		// headerStatAdapter later.
		mStatCatAdapter = new StatCategoryAdapter(null, headerStatAdapter);
		ViewHelper.initializeCategoryStats(mContext, rvHeaderCategory, rvHeaderStat, mStatCatAdapter, headerStatAdapter);

		show();
	}

	public void init() {
		// Checks run in order period, slate, subscription; each failure returns before
		// mStackFinder is assigned.
		mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
		if (mSelectedPeriod == null) {
			UtilityHelper.showCustomToast(mContext, "Period is not yet set.");
			return;
		}
		mSelectedSlate = mSelectedPeriod.getSelectedSlate();
		if (mSelectedSlate == null) {
			UtilityHelper.showCustomToast(mContext, "Slate is not yet set.");
			return;
		}

		profile = PlayerDatabase.getInstance().getUserProfile();
		if ((profile != null) && (profile.isSubscribed())) {
			stackTypesAdapter = new StackTypesAdapter((Activity)mContext);

			// The finder comes from the period, so repeated init calls work on whatever finder the
			// period returns.
			mStackFinder = mSelectedPeriod.getStackFinderViewOnly(null);
			if (mStackFinder == null) {
				Log.e("FSC", "StackFinder wasnt created.");
				return;
			}
			// Marks the finder as view-only before it is configured for the slate.
			mStackFinder.mViewOnly = true;

			mStackFinder.setStackPrimary(1);
			mStackFinder.setupForCurrentSlate(mSelectedSlate);

			// Compares the adapter's largest selected size (held in oldStackSize) with the
			// finder's; only a real change sets mOptionsChanged, so reselecting the same size
			// leaves options untouched.
			stackTypesAdapter.setCallback(new StackTypesAdapter.StackPercentCallback() {
				public void onStackStatusChanged() {
					int oldStackSize = StackFinderDialog.this.stackTypesAdapter.getLargestStackSizeSelected();
					if (oldStackSize != mStackFinder.mStackSize) {
						mStackFinder.mOptionsChanged = true;
						mStackFinder.mStackSize = oldStackSize;
					}
				}
			});

			// positions is an ordered list without duplicates; positionsToPreSelect is the part of
			// it that the finder already allows for the primary stack.
			List<String> positions = new ArrayList<String>();
			StringBuilder sbStackPosOverride = new StringBuilder();

			List<String> positionsToPreSelect = new ArrayList();
			Set<String> allowedPositions = mStackFinder.getPrimaryStackPositionsAllowed();

			List<String> positionFilterList = mSelectedPeriod.getSportDescription().getPositionFilterList();
			// The hockey branch runs only for hockey with a non-null position filter list; every
			// other case uses the generic branch below.
			if ((mSelectedPeriod.getSport() == SportType.Hockey) && (positionFilterList != null)) {
				List<PositionRequirement> list = mSelectedPeriod.getPositionRequirements();

				for (PositionRequirement pr : mSelectedPeriod.getPositionRequirements()) {
					// A wing requirement expands to both LW and RW. For example, a center
					// requirement followed by two wing requirements gives [C, LW, RW], because the
					// second wing adds nothing.
					if ((mSelectedPeriod.getSport() == SportType.Hockey) && (pr.isWingPosition())) {
						if (!positions.contains("LW")) {
							positions.add("LW");

							if ((allowedPositions != null) && (allowedPositions.contains("LW"))) {
								positionsToPreSelect.add("LW");

								if (sbStackPosOverride.length() > 0)
									sbStackPosOverride.append(", ");
								sbStackPosOverride.append("LW");
							}
						}

						if (!positions.contains("RW")) {
							positions.add("RW");

							if ((allowedPositions != null) && (allowedPositions.contains("RW"))) {
								positionsToPreSelect.add("RW");

								if (sbStackPosOverride.length() > 0)
									sbStackPosOverride.append(", ");
								sbStackPosOverride.append("RW");
							}
						}
					} else {
						// Non-wing hockey requirements add every listed position not yet present,
						// whatever the list length.
						String[] posList = pr.getPositionList();
						if (posList != null) {
							for (String pos : posList) {
								if (!positions.contains(pos)) {
									positions.add(pos);

									if ((allowedPositions != null) && (allowedPositions.contains(pos))) {
										positionsToPreSelect.add(pos);

										if (sbStackPosOverride.length() > 0)
											sbStackPosOverride.append(", ");
										sbStackPosOverride.append(pos);
									}
								}
							}
						}
					}
				}
			} else {
				// Single-position requirements are added directly. Multi-position lists (flex
				// slots) add only entries not yet present, so a list {RB, WR, TE} after separate
				// RB, WR and TE slots adds nothing.
				for (PositionRequirement pr : mSelectedPeriod.getPositionRequirements()) {

					String[] posList = pr.getPositionList();
					if ((posList != null) && (posList.length == 1)) {
						// Baseball drops P, SP and RP, compared case-insensitively; other sports
						// keep every position.
						if (!positions.contains(posList[0])) {
							//Pitchers are not offered for Baseball.
							if ((mSelectedPeriod.getSport() != SportType.Baseball) ||
									!( (posList[0].equalsIgnoreCase("P")) || (posList[0].equalsIgnoreCase("SP")) || (posList[0].equalsIgnoreCase("RP")) ) ) {
								positions.add(posList[0]);

								if ((allowedPositions != null) && (allowedPositions.contains(posList[0]))) {
									positionsToPreSelect.add(posList[0]);

									if (sbStackPosOverride.length() > 0)
										sbStackPosOverride.append(", ");
									sbStackPosOverride.append(posList[0]);
								}
							}
						}
					}

					if ((posList != null) && (posList.length > 1)) {
						for (String pos : posList) {
							if (!positions.contains(pos)) {
								// Football defense aliases (d, def, DST) are offered once: an
								// alias is added only if neither D, DST nor Def is already listed.
								if ((mSelectedPeriod.getSport() == SportType.Football) &&
										((pos.equalsIgnoreCase("d")) || (pos.equalsIgnoreCase("def")) || (pos.equalsIgnoreCase("DST")))) {
									if (!positions.contains("D")) {
										//Account for the other defense names as well.
										if (!positions.contains("DST") && !positions.contains("Def")) {
											positions.add(pos);
										}
									}
								} else if ((mSelectedPeriod.getSport() != SportType.Baseball) ||
										!( (pos.equalsIgnoreCase("P")) || (pos.equalsIgnoreCase("SP")) || (pos.equalsIgnoreCase("RP")) )) {
									//Pitchers are not offered for Baseball.
									positions.add(pos);
								}

								if ((allowedPositions != null) && (allowedPositions.contains(pos))) {
									positionsToPreSelect.add(pos);

									if (sbStackPosOverride.length() > 0)
										sbStackPosOverride.append(", ");
									sbStackPosOverride.append(pos);
								}
							}
						}
					}
				}
			}

			// One PositionFilter per offered position; selectedFilters holds the same objects, so
			// the adapter can match selections by reference.
			List<PositionFilter> filters = new ArrayList<PositionFilter>();
			List<PositionFilter> selectedFilters = new ArrayList<PositionFilter>();
			for (String pos : positions) {
				PositionFilter pf = new PositionFilter();
				pf.mFilterText = pos;
				pf.mPositionName = pos;

				// Matching ignores case, so an allowed "lw" would still preselect the LW filter.
				for (String posPre: positionsToPreSelect) {
					if (pos.equalsIgnoreCase(posPre)) {
						selectedFilters.add(pf);
					}
				}

				filters.add(pf);
			}

			PositionRecylcerAdapter posAdapter = new PositionRecylcerAdapter(filters, mContext);
			// Multi-select lets the user allow several positions in the primary stack at once.
			posAdapter.setAllowMultiSelected(true);
			posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
				@Override
				public void onPositionChanged(PositionFilter positionFiltered) {
				}

				@Override
				public void onSelectedFiltersChanged(List<PositionFilter> selectedPositions) {
					//Update the positions the stack finder is allowed to use for the primary stack.
					try {
						// Rebuilds the whole allowed set from the current selection and replaces
						// the finder's set; an empty selection passes an empty set.
						Set<String> finalPositions = new HashSet();

						for (PositionFilter pf : selectedPositions) {
							finalPositions.add(pf.mPositionName);
						}

						mStackFinder.setPrimaryStackPositionsAllowed(finalPositions);
					} catch (Exception ex) {
						// Errors are reported instead of thrown, so a failing update leaves the
						// previous allowed set in place.
						UtilityHelper.report(ex);
					}
				}
			}, null);

			posAdapter.setSelectedFilters(selectedFilters);

			// Its callbacks are empty; this dialog reads team inclusion only through
			// getIncludedTeams.
			teamStackAdapter = new TeamStackOwnershipAdapter((Activity) mContext, mStackFinder, true, false);
			teamStackAdapter.setCallback(new TeamStackOwnershipAdapter.TeamStackPercentCallback() {
				public void onIncludedChanged() {
				}

				public void onDataSorted() {
				}

				public void onTotalPercentChanged() {
				}
			});

			// The same options object is saved in dObjectOnDismissCompleted.
			LineupGenerateOptions lineupOpts = mSelectedSlate.getLineupOptions();

			stackTypesAdapter.setStacks(lineupOpts);
			teamStackAdapter.setGameList(mSelectedPeriod, mSelectedSlate, mSelectedPeriod.getGameInfoListForSlate(mSelectedSlate), null);

			// Runs for the primary set first, then the secondary set.
			setupStackPositionOverrideControl(true, mStackFinder);
			setupStackPositionOverrideControl(false, mStackFinder);

			SportType sport = mSelectedPeriod.getSport();
			// Individual salary bounds are narrowed to the slate's range. For example, a minimum
			// of 3000 against a slate minimum of 3500 becomes 3500, and a maximum of 12000 against
			// a slate maximum of 10000 becomes 10000.
			int minSal = mSelectedPeriod.getMinSalaryForNonExemptPositions(mSelectedSlate);
			if (mStackFinder.mMinIndvSalary < minSal)
				mStackFinder.mMinIndvSalary = minSal;

			int maxSal = mSelectedPeriod.getMaxSalaryForNonExemptPositions(mSelectedSlate);
			if (mStackFinder.mMaxIndvSalary > maxSal)
				mStackFinder.mMaxIndvSalary = maxSal;

			// The total salary cap is lifted, so only the individual bounds limit stacks here.
			mStackFinder.mMaxTotalSalary = Integer.MAX_VALUE; //Highest value possible.

			stackAdapter = new TeamStackRecyclerAdapter(mStackFinder, mSelectedPeriod, (Activity) mContext);
			// Gives the adapter a reference to the list it fills.
			stackAdapter.parentRV = recyclerStackList;
			recyclerStackList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
			recyclerStackList.setAdapter(stackAdapter);

			//Clear any scroll listeners set up earlier.
			recyclerStackList.clearOnScrollListeners();

			// Inserting a stack into a lineup is not offered from this dialog.
			stackAdapter.setNavigateToOldLineupsArea(false);
			stackAdapter.refreshStacks();

			// Sets the initial empty or progress state before any generate events arrive.
			updateNoStacksText(tvNoStacks, llGenerating, mStackFinder, teamStackAdapter);

			// Both events post their UI work to the main looper, so views are touched on the UI
			// thread whichever thread the finder reports from.
			mStackFinder.setCallback(new StackFinder.StackFinderEventsCallback() {

				public void onGenerateComplete() {
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post( new Runnable() {
						public void run() {
							// Tab 2 shows the stack count, for example "STACKS(14)"; a null list
							// counts as 0.
							List<TeamStackContainer> list = mStackFinder.getStacks(true);
							setTabText(2, String.format("STACKS(%d)", (list != null ? list.size() : 0)));
							updateNoStacksText(tvNoStacks, llGenerating, mStackFinder, teamStackAdapter);
							stackAdapter.refreshStacks();
						}
					});
				}

				public void onGenerateStarted() {
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post( new Runnable() {
						public void run() {
							// The count is dropped while generating, because the old count no
							// longer matches the stacks being built.
							setTabText(2, "STACKS");
							llGenerating.setVisibility(View.VISIBLE);
							tvNoStacks.setVisibility(View.GONE);
							stackAdapter.refreshStacks();
						}
					});
				}
			});

			if (!((profile != null) && (profile.isSubscribed()))) {
				View footer = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, llNotPremium, false);
				footer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigationHelper.gotoPurchaseActivity(mContext);
					}
				});
				llNotPremium.addView(footer);
			}
		} else {
			// Non-members leave mStackFinder null, so the deploy handler dismisses the sheet after
			// this.
			Toast.makeText(mContext, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Picks the primary or secondary allowed set from sf. It then walks the single-position
	 * requirements in order and joins those found in the set with ", ". Exceptions are reported
	 * instead of thrown.
	 */
	private void setupStackPositionOverrideControl(boolean primary, StackFinder sf) {
		try {
			Set<String> allowedPositions;
			if (primary)
				allowedPositions = sf.getPrimaryStackPositionsAllowed();
			else
				allowedPositions = sf.getSecondaryStackPositionsAllowed();

			StringBuilder sbStackPosOverride = new StringBuilder();

			for (PositionRequirement pr : mSelectedPeriod.getPositionRequirements()) {
				String[] posList = pr.getPositionList();
				if ((posList != null) && (posList.length == 1)) {
					if ((allowedPositions != null) && (allowedPositions.contains(posList[0]))) {
						if (sbStackPosOverride.length() > 0)
							sbStackPosOverride.append(", ");
						sbStackPosOverride.append(posList[0]);
					}
				}
			}
		} catch (Exception ex) {
			UtilityHelper.report(ex);
		}
	}

	/**
	 * While generating, only the progress panel shows. After generation, the note is hidden if
	 * stacks exist; otherwise its message depends on the included-team count and on whether the
	 * finder has a lineup set.
	 */
	private void updateNoStacksText(TextView tvNoStacks, LinearLayout llGenerating, StackFinder stackFinder, TeamStackOwnershipAdapter teamOwnership) {
		int stackCnt = stackFinder.getLastStacksGeneratedCnt();
		if (stackFinder.getIsGenerating()) {
			llGenerating.setVisibility(View.VISIBLE);
			tvNoStacks.setVisibility(View.GONE);
		} else {
			if (stackCnt > 0) {
				tvNoStacks.setVisibility(View.GONE);
			} else {
				// Zero included teams gets a message pointing to the Teams tab, because no team
				// can be stacked.
				int countShown = teamOwnership.getIncludedTeams();
				if (countShown == 0) {
					tvNoStacks.setText("No Stacks to display.\n\n0 teams have been included. Go to the Teams tab and include any teams you wish to stack.");
				} else {
					// With a lineup set, a further sentence explains that only stacks fitting that
					// lineup are shown.
					if (!stackFinder.isLineupSet())
						tvNoStacks.setText("No Stacks to display.\n\nChanging the options or teams will affect the displayed stacks.");
					else
						tvNoStacks.setText("No Stacks to display.\n\nChanging the options or teams will affect the displayed stacks.\n\nWhen using the Stack Finder on a lineup, it's limited to showing stacks that fit into that lineup.");
				}
				tvNoStacks.setVisibility(View.VISIBLE);
			}
			// The progress panel is hidden whenever generation is not running, whatever the stack
			// count.
			llGenerating.setVisibility(View.GONE);
		}
	}

	@Override
	public void dObjectOnFinishedDeploy() {
		// init runs on every deploy, including re-runs from dObjectOnOtherDialogDismissed, so the
		// finder and adapters are rebuilt each time.
		init();

		// A null finder means init stopped early (no period, no slate, no membership or no
		// finder), so the sheet closes.
		if (mStackFinder == null) {
			UtilityHelper.showCustomToast(mContext, "Deployed Stack");
			dismiss();
			return;
		}

		// The sort tab shows the sort mode's description, except that the advanced mode is labeled
		// "Advanced".
		String sortBy = mStackFinder.getSortMode().getDescription();
		if (mStackFinder.getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced)
			sortBy = "Advanced";

		// The second label shows the finder's stack size, for example "3-Player" when getStackSize
		// returns 3.
		setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player", mStackFinder.getStackSize()), String.format("%s", sortBy), "Options", R.drawable.v95_icon_sort_ascending);

		// Fixes the stack list's height to the sheet's display height.
		LinearLayout.LayoutParams llPArams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight);
		recyclerStackList.setLayoutParams(llPArams);

		try {
			if ((profile != null) && (profile.isSubscribed())) {
				// Same refresh as onGenerateComplete, run directly because this already runs on
				// the UI thread.
				List<TeamStackContainer> list = mStackFinder.getStacks(true);
				setTabText(2, String.format("STACKS(%d)", (list != null ? list.size() : 0)));
				updateNoStacksText(tvNoStacks, llGenerating, mStackFinder, teamStackAdapter);
				stackAdapter.refreshStacks();
			} else {
				Toast.makeText(mContext, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
				return;
			}
		} catch (Exception e) {
			UtilityHelper.report(e);
		}

		//Set up the stat header.

		List<String> categories = new ArrayList<String>();
		// Ten fixed stack-total columns come first. Each index is the list size at insertion (0 to
		// 9). Each gets category 1, which is the size of categories after "Stack Totals" is added.
		// Each shows the placeholder "0".
		List<StatInfo> third = new ArrayList<StatInfo>();
		categories.add("Stack Totals");
		third.add(new StatInfo(third.size(), "pOwn", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Proj", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByProjection));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Scored", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByScored));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Salary", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortBySalary));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Value", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByValue));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Ceiling", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByCeiling));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Floor", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByFloor));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Leverage", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByLeverage));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Safety", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortBySafety));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());
		third.add(new StatInfo(third.size(), "Daily", String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
		third.get(third.size() - 1).setStatLabelCategory(categories.size());

		// The adapter's own sample stats and team categories are appended after the fixed columns.
		third.addAll(stackAdapter.getSampleStatInfoList());
		categories.addAll(stackAdapter.getStatTeamCategoryList());

		// The header highlights the global sort modes from PlayerDatabase, not the finder's sort
		// mode.
		headerStatAdapter.setItems(third, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
		headerStatAdapter.notifyDataSetChanged();

		//Update the category adapter too.
		mStatCatAdapter.setItems(categories);

		// One scroll listener and one touch listener are shared by both header rows and every row
		// stat list, so horizontal scrolling stays in sync across them.
		final SyncedRecyclerStatScrollListener onScrollListener = new SyncedRecyclerStatScrollListener(stackAdapter, recyclerStackList);
		onScrollListener.setTopStatRV(rvHeaderStat);
		onScrollListener.setTopCategoryRV(rvHeaderCategory);

		final RecyclerView.OnItemTouchListener onItemTouchListener = new SyncedRecyclerItemTouchListener(stackAdapter);
		rvHeaderStat.addOnItemTouchListener(onItemTouchListener);
		rvHeaderCategory.addOnItemTouchListener(onItemTouchListener);

		rvHeaderStat.addOnScrollListener(onScrollListener);
		rvHeaderCategory.addOnScrollListener(onScrollListener);

		// A sort request from a header tap updates the tab label, re-sorts the finder, refreshes
		// the list and scrolls back to the top.
		stackAdapter.setCallback(new TeamStackRecyclerAdapter.StackEventsCallback() {
			@Override
			public void onStackInsertedIntoLineup(TeamStackRecyclerAdapter teamStackRecyclerAdapter, TeamStackContainer tsc, Lineup lineup) {
				//Do nothing
			}

			@Override
			public void onSortMethodRequest(PlayerDatabase.PlayerSortMode sortMode, int rankColorIndex) {
				try {
					String sortBy = sortMode.getDescription();
					if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced)
						sortBy = "Advanced";
					setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player", mStackFinder.getStackSize()), String.format("%s", sortBy), "Options", R.drawable.v95_icon_sort_ascending);

					mStackFinder.updateSortMode(sortMode, rankColorIndex);
					stackAdapter.refreshStacks();

					recyclerStackList.getLayoutManager().scrollToPosition(0);
				} catch (Exception e) {
					UtilityHelper.report(e);
				}
			}

			@Override
			public void onStatRecyclerViewCreated(RecyclerView rv) {
				// Each row stat list gets the shared listeners when the adapter creates it, so new
				// rows join the synced scrolling.
				rv.addOnItemTouchListener(onItemTouchListener);
				rv.addOnScrollListener(onScrollListener);
			}
		});
	}

	@Override
	public void dObjectOnDismissCompleted() {
		// Saves the slate's lineup options when the sheet closes, if both the slate and its
		// options exist.
		if ((mSelectedSlate != null) && (mSelectedSlate.getLineupOptions() != null)) {
			mSelectedSlate.getLineupOptions().saveAsync();
		}
	}

	@Override
	public void dObjectOnBeginDeploy() {

	}


	@Override
	public void dObjectOnOtherDialogDismissed() {
		try {
			// Re-runs the whole deploy path after another dialog closes, so finder settings, tabs
			// and header are rebuilt; errors are reported instead of thrown.
			dObjectOnFinishedDeploy();
		} catch (Exception ex) {
			UtilityHelper.report(ex);
		}
	}

	@Override
	public void dObjectOnFilterSelected(int index) {
		// Tab 2 opens the sort drawer with the finder's current mode preselected.
		if (index == 2) {
			BottomDrawerHelper.showStackFinderSortOptions((Activity) mContext, true, new TeamStackRecyclerAdapter.StackEventsCallback() {

				@Override
				public void onStackInsertedIntoLineup(TeamStackRecyclerAdapter teamStackRecyclerAdapter, TeamStackContainer tsc, Lineup lineup) {
					//Do nothing
				}

				@Override
				public void onSortMethodRequest(PlayerDatabase.PlayerSortMode sortMode, int rankColorIndex) {
					try {
						// Here the finder's sort is updated before the label is built, so the
						// label reads the finder's new mode.
						mStackFinder.updateSortMode(sortMode, rankColorIndex);
						stackAdapter.refreshStacks();
						recyclerStackList.getLayoutManager().scrollToPosition(0);

						//Update the tab text.
						String sortBy = mStackFinder.getSortMode().getDescription();
						if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced)
							sortBy = "Advanced";
						setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player", mStackFinder.getStackSize()), String.format("%s", sortBy), "Options", R.drawable.v95_icon_sort_ascending);
					} catch (Exception e) {
						UtilityHelper.report(e);
					}
				}

				@Override
				public void onStatRecyclerViewCreated(RecyclerView rv) {
				}
			}, mStackFinder.getSortMode());
			return;
		}

		// Tabs 3, 1 and 0 open the options, teams and sizes drawers, each working on this dialog's
		// finder and adapters; any other index does nothing.
		if (index == 3) {
			BottomDrawerHelper.showStackFinderOptionsUpdated((Activity) mContext, mStackFinder);
			return;
		}

		if (index == 1) {
			BottomDrawerHelper.showStackFinderTeams((Activity) mContext, mStackFinder, teamStackAdapter, stackAdapter);
			return;
		}

		if (index == 0) {
			BottomDrawerHelper.showStackFinderSizes((Activity) mContext, mStackFinder, stackAdapter, stackTypesAdapter);
			return;
		}
	}
}
