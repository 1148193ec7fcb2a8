package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.CustomSavedFilterAdapter;
import com.nortaza.dailyfantasyshared.adapters.CustomStatTypeAdapter;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatFilterAdapter;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class BottomDrawerHelper {

/**
 * Shared by every sheet this helper opens. It is only read here, to build the "Show N players"
 * text, so it holds whatever count was last stored in it.
 */
private static int currentViewPlayerCount = 0;

public static void showFilterOptionsDetailed(final Activity activity, boolean showingDailyMatchup,
		final int filterIndex, final FilterMatchupOptionJson filterMatchupOptionJson, final FilterOptionsJson curFilterOptions,
		final DialogObject incomingDialogObjectInterface)
{
	//Protect against a rogue exception.
	try {
		//
		//-NOTE: If we have a currentfilter passed in, they are looking at a specific filter, not the player database's filter.

		//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- Index: 0
		if (filterIndex == 0) {
			//Sort has its own sheet.
			showSortOptions(activity, false, incomingDialogObjectInterface);
			return;
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- Index: 8
		if (filterIndex == 8) {
			showFilterGroupSets(activity, null, false);
			return;
		}

		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
		// Every view below reads period and slate data, so the sheet is not built without them.
		if (period == null) {
			UtilityHelper.showCustomToast(activity, "Period is not set yet.");
			return;
		}

		final SlateJson selectedSlate = period.getSelectedSlate();
		if (selectedSlate == null) {
			UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
			return;
		}

		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//The creation view (index 7) uses its own sheet identifier.
		final CustomSideSheet sheet = BottomDrawerHelper.createSideSheet(activity, R.layout.drawer_dialog_filters, (filterIndex == 7 ? 58 : 37));
		// No sheet could be created, so there is nothing to fill in.
		if (sheet == null) {
			return;
		}

		final DialogObject dialogObject = sheet.getDialogObject();
		if (curFilterOptions != null) {
			// When curFilterOptions is given, incomingDialogObjectInterface must not be null,
			// because its excluded and whitelisted team sets are read right away.
			dialogObject.setFilterObject(curFilterOptions, incomingDialogObjectInterface.getExcludedTeams(), incomingDialogObjectInterface.getWhitelistedTeams());
		}
		dialogObject.setPeriod(period);

		sheet.setBackButton(R.drawable.v95_icon_chevron_left);
		sheet.showBottomButton(true);
		sheet.disableTopRightButtons();

		if (filterIndex == 7) {
			sheet.setBottomButtonText(String.format("Save Stat Filter"));
		} else {
			// With a filter passed in, the button only closes the sheet. Otherwise it shows the
			// player count.
			sheet.setBottomButtonText(curFilterOptions == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");
		}

		//This is used by types that allow selection of a matchup (custom filter and so forth).
		final List<PeriodMatchupDataJson> matchupData = period.getMatchupData();
		final List<String> matchupNames = new ArrayList<>();
		for (PeriodMatchupDataJson matchup: matchupData) {
			matchupNames.add(matchup.Name);
		}

		final FilterMatchupOptionJson filter = (filterMatchupOptionJson == null) ? new FilterMatchupOptionJson() :filterMatchupOptionJson;
		final CustomStatTypeAdapter itemsAdapter = new CustomStatTypeAdapter(matchupNames);
		final CustomStatTypeAdapter columnAdapter = new CustomStatTypeAdapter(new ArrayList<String>());
		final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();

		// The saved version-2 filter for this sport holds the list of stat filters.
		final FilterOptionsJson advancedFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());

		// curFilter is the filter passed in, or the player database's current filter when none is.
		final FilterOptionsJson curFilter = (curFilterOptions == null) ? PlayerDatabase.getInstance().getCurrentFilter() :curFilterOptions;
		if (filterMatchupOptionJson == null) {
			// A new filter's default name counts the saved stat filters plus one. With 3 saved, it
			// becomes "Filter 4".
			filter.CustomName = String.format("Filter %d", advancedFilter.mMatchupFilters.size() + 1);
		}

		dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
			//----------------------------------------------------------------------------------------------------------------------------------------
			@Override
			public void onSearchStringProcessed(String searchString)
			{

			}

			//----------------------------------------------------------------------------------------------------------------------------------------
			@Override
			public void onBeginDeploy() {
				// For the stat filter list, the saved filters are reloaded each time the sheet
				// opens.
				if (filterIndex == 6) {
					FilterOptionsJson updatedAdvanced = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
					statFilterAdapter.setFilters(updatedAdvanced.mMatchupFilters);
				}
			}

			//----------------------------------------------------------------------------------------------------------------------------------------
			@Override
			public void onFinishedDeploy() { }

			@Override
			public void onOtherDialogDismissed()
			{
				if (filterIndex == 6) {
					//Reload the filters in case they changed in the filter creation view.
					FilterOptionsJson updatedAdvanced = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
					statFilterAdapter.setFilters(updatedAdvanced.mMatchupFilters);
				}
			}

			@Override
			public void onPlayerDatabaseUpdateSport()
			{

			}

			@Override
			public void onDismissCompleted()
			{

			}

			@Override
			public void onPlayerDatabaseUpdatePeriod()
			{

			}

			@Override
			public void onPlayerDatabaseUpdateSort()
			{

			}

			@Override
			public void onPlayerDatabaseUpdateSite()
			{

			}

			@Override
			public void onViewSelectionMade(int viewIndex)
			{

			}

			@Override
			public void onTabSelected(int viewIndex)
			{

			}

			@Override
			public void onResetSelected()
			{

			}

			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> list)
			{
				//The creation view keeps its save button text.
				if (filterIndex != 7) {
					// The player count may have changed, so the button text is rebuilt. The
					// creation view keeps "Save Stat Filter".
					sheet.setBottomButtonText(curFilterOptions == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");
				}
			}

			@Override
			public void onPDSalaryDataUpdated()
			{
				incomingDialogObjectInterface.onPDSalaryDataUpdated();
			}

			@Override
			public void onPDPlayerLoveHateChanged()
			{

			}

			@Override
			public void onBottomButtonSelected()
			{
				if (filterIndex == 7) {
					final int matchupItemSelectedIndex = itemsAdapter.getSelectedSportIndex();
					final int colSelectionIndex = columnAdapter.getSelectedSportIndex();
					// This requires the matchup selected in itemsAdapter to be a valid index into
					// matchupData. An empty matchup list would throw here.
					final PeriodMatchupDataJson selectedMatchup = matchupData.get(matchupItemSelectedIndex);
					//Update the filter that this menu was loaded for. Otherwise, just update the filter for the current database.
					FilterOptionsJson targetFilter = (curFilterOptions == null) ? PlayerDatabase.getInstance().getCurrentFilter() :curFilterOptions;

					//New filter?
					if (filterMatchupOptionJson == null) {
						filter.TimeCreated = System.currentTimeMillis();
						targetFilter.addMatchupFilter(filter, false);
						advancedFilter.addMatchupFilter(filter, false);
					} else {
						advancedFilter.modifyFilter(filterMatchupOptionJson, false);
					}

					// The version-2 filter set is written back on every save from the creation
					// view, whether the filter is new or edited.
					SharedApp.getAppDatabase().savedFilterDao().save(advancedFilter);
				}

				sheet.dismiss();
			}

			@Override
			public void onFilterSelected(int filterIndex)
			{

			}

			@Override
			public void onFilterBannerSelected()
			{

			}

			@Override
			public void onPDFiltersCleared()
			{

			}

			@Override
			public void onNavItemDataUpdated(NavItemEnum itemEnum)
			{

			}

			@Override
			public void onPDUpdatePositionFilter()
			{

			}

			@Override
			public void onPDNewsItemsUpdated(NavItemEnum itemEnum)
			{

			}

			@Override
			public void onFileLocationReceived(Uri fileUri) { }
		});

		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//Main initializations.
		final View dialogBaseView = dialogObject.getBaseView();

		//Position section.
		final RecyclerView recyclerViewPositions = dialogBaseView.findViewById(R.id.recylcerPositions);
		recyclerViewPositions.setVisibility(View.VISIBLE);

		final TextView tvSalaryClear = dialogBaseView.findViewById(R.id.tvSalaryClear);
		final TextView tvSalarySelection = dialogBaseView.findViewById(R.id.tvSalarySelection);

		final TextView tvProjectionClear = dialogBaseView.findViewById(R.id.tvProjectionClear);
		final TextView tvProjectionSelection = dialogBaseView.findViewById(R.id.tvProjectionSelection);

		final RangeSeekBar<Integer> rbSalary = dialogBaseView.findViewById(R.id.rangeSalary);
		final RangeSeekBar<Integer> rbProjection = dialogBaseView.findViewById(R.id.rangeProjection);
		final RangeSeekBar<Integer> rbHockeyLine = dialogBaseView.findViewById(R.id.rangeHockeyLine);
		final RangeSeekBar<Integer> rbHockeyPpLine = dialogBaseView.findViewById(R.id.rangePowerPlayLine);
		final RangeSeekBar<Integer> rbMlbBattingOrder = dialogBaseView.findViewById(R.id.rangeBaseballOrder);

		final TextView tvMatchupStatRange = dialogBaseView.findViewById(R.id.tvMatchupStatRange);

		final TextView tvSalMin = dialogBaseView.findViewById(R.id.tvFilterSalMin);
		final TextView tvSalMax = dialogBaseView.findViewById(R.id.tvFilterSalMax);
		final TextView tvProMax = dialogBaseView.findViewById(R.id.tvFilterProjMax);
		final TextView tvProMin = dialogBaseView.findViewById(R.id.tvFilterProjMin);

		final SwitchCompat switchCompat = dialogBaseView.findViewById(R.id.switchShowAdjustmentsOnly);
		final LinearLayout llAdjustments = dialogBaseView.findViewById(R.id.llShowAdjustmentsOnly);
		final LinearLayout llNhlFilters = dialogBaseView.findViewById(R.id.llNhlFilters);
		final LinearLayout llMlbFilters = dialogBaseView.findViewById(R.id.llMlbFilters);

		final RecyclerView recyclerMatchupFilters = dialogBaseView.findViewById(R.id.recyclerMatchupFilters);
		final RecyclerView recyclerSavedFilters = dialogBaseView.findViewById(R.id.recyclerSavedFilters);
		final LinearLayout itemStatFilterType1 = dialogBaseView.findViewById(R.id.itemStatFilterType1);
		final LinearLayout itemStatFilterType2 = dialogBaseView.findViewById(R.id.itemStatFilterType2);
		final LinearLayout itemStatFilterName = dialogBaseView.findViewById(R.id.itemStatFilterName);
		final LinearLayout itemStatFilterRange = dialogBaseView.findViewById(R.id.itemStatFilterRange);

		final LinearLayout llFilterSelection = dialogBaseView.findViewById(R.id.llFilterSelection);
		final LinearLayout llFilterCreation = dialogBaseView.findViewById(R.id.llFilterCreation);

		final RangeSeekBar rbStatFilter = dialogBaseView.findViewById(R.id.rangeStatFilter);

		final TextView tvStatFilterMin = dialogBaseView.findViewById(R.id.tvStatFilterMin);
		final TextView tvStatFilterMax = dialogBaseView.findViewById(R.id.tvStatFilterMax);

		final Spinner spinnerCompare = dialogBaseView.findViewById(R.id.spinnerCompare);
		final EditText etNumber = dialogBaseView.findViewById(R.id.etNumber);

		final LinearLayout llSaveFilter = dialogBaseView.findViewById(R.id.llSaveFilter);
		final LinearLayout llSaveAsNew = dialogBaseView.findViewById(R.id.llSaveAsNewFilter);
		final LinearLayout llSaveExisting = dialogBaseView.findViewById(R.id.llSaveFilterOptions);

		final EditText etFilterName = dialogBaseView.findViewById(R.id.etFilterName);

		final LinearLayout llSortSection = dialogBaseView.findViewById(R.id.llSortSection);
		final LinearLayout llPositionSection = dialogBaseView.findViewById(R.id.llPositionSection);
		final LinearLayout llTeamSection = dialogBaseView.findViewById(R.id.llTeamSection);
		final LinearLayout llSalarySection = dialogBaseView.findViewById(R.id.llSalarySection);
		final LinearLayout llProjectionSection = dialogBaseView.findViewById(R.id.llProjectionSection);
		final LinearLayout llAdvancedSection = dialogBaseView.findViewById(R.id.llAdvancedSection);
		final LinearLayout llCustomizeSection = dialogBaseView.findViewById(R.id.llCustomizeSection);

		// All sections start hidden, and the switch below shows only the one for filterIndex.
		llSortSection.setVisibility(View.GONE);
		llPositionSection.setVisibility(View.GONE);
		llTeamSection.setVisibility(View.GONE);
		llSalarySection.setVisibility(View.GONE);
		llProjectionSection.setVisibility(View.GONE);
		llAdvancedSection.setVisibility(View.GONE);
		llCustomizeSection.setVisibility(View.GONE);
		llFilterCreation.setVisibility(View.GONE);

		String dialogName = "";
		switch (filterIndex)
		{
			//----------------------------------------------------------------------------------------------------------------------------------------
			case 0: //Sort
			{
				dialogName = "Sort";
				llSortSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 1: //Position
			{
				dialogName = "Position";
				llPositionSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 2: //Team
			{
				dialogName = "Teams";
				llTeamSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 3: //Salary
			{
				dialogName = "Salary";
				llSalarySection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 4: //Projection
			{
				dialogName = "Projection";
				llProjectionSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 5: //Advanced
			{
				dialogName = "Advanced";
				llAdvancedSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 6: //Custom
			{
				llCustomizeSection.setVisibility(View.VISIBLE);
				dialogName = "Advanced Stat Filter";
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 7: //Custom filter.
			{
				llFilterCreation.setVisibility(View.VISIBLE);
				dialogName = "Create New Advanced Stat Filter";
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			default:
			{
				//None.
			}
			break;
		}
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		LinearLayoutManager stackingLayoutManagerMF = new LinearLayoutManager(activity);
		stackingLayoutManagerMF.setOrientation(RecyclerView.VERTICAL);
		recyclerMatchupFilters.setAdapter(statFilterAdapter);
		recyclerMatchupFilters.setLayoutManager(stackingLayoutManagerMF);
		statFilterAdapter.setFilters(advancedFilter.mMatchupFilters);
		// Toggles and deletes apply to the passed-in filter, or else to the database's current
		// filter.
		final FilterOptionsJson filterOptions = curFilterOptions != null ? curFilterOptions : curFilter;
		statFilterAdapter.setCallback(new StatFilterAdapter.StatFilterEventsCallback() {
			@Override
			public void onFilterSelectRequest(FilterMatchupOptionJson currentFilter)
			{
				// The selector entry opens a new creation view instead of toggling a filter.
				if (currentFilter.Selector == true) {
					VibrationHelper.vibratePhone(activity);
					//Open the creation view for a new filter.
					BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDailyMatchup, 7, null, curFilterOptions, incomingDialogObjectInterface);
				} else {
					filterOptions.toggleMatchupFilter(currentFilter, false);
					statFilterAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFilterOptionsRequest(FilterMatchupOptionJson currentFilter)
			{

			}

			@Override
			public void onFilterDeleteRequest(FilterMatchupOptionJson currentFilter)
			{
				// The filter is removed from the saved set and from both lists of the active
				// filter before the saved set is written back.
				FilterOptionsJson updatedAdvanced = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
				updatedAdvanced.removeMatchupFilter(currentFilter, false);
				filterOptions.removeMatchupFilter(currentFilter, false);
				filterOptions.removeMatchupFilter(currentFilter, true);
				SharedApp.getAppDatabase().savedFilterDao().save(updatedAdvanced);
				statFilterAdapter.setFilters(updatedAdvanced.mMatchupFilters);
				statFilterAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFilterEditRequest(FilterMatchupOptionJson currentFilter)
			{
				//Also pass in the filter so we open for edit.
				BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDailyMatchup, 7, currentFilter, curFilterOptions, incomingDialogObjectInterface);
			}
		});

		LinearLayoutManager stackingLayoutManagerSF = new LinearLayoutManager(activity);
		stackingLayoutManagerSF.setOrientation(RecyclerView.VERTICAL);
		CustomSavedFilterAdapter savedFilterAdapter = new CustomSavedFilterAdapter();
		recyclerSavedFilters.setAdapter(savedFilterAdapter);
		recyclerSavedFilters.setLayoutManager(stackingLayoutManagerSF);
		savedFilterAdapter.setFilters(SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptionsWithVersion(2, period.getSport()));
		savedFilterAdapter.setOnFilterTapppedCallback(new CustomSavedFilterAdapter.CustomSavedFilterTappedCallback() {
			@Override
			public void onFilterTapped(FilterOptionsJson optionJson)
			{
				VibrationHelper.vibratePhone(activity);
				PlayerDatabase.getInstance().setCurrentFilter(optionJson);
				savedFilterAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDeleteFilter(FilterOptionsJson optionJson)
			{
				//Delete from database and adapter.
				try {
					SharedApp.getAppDatabase().savedFilterDao().deleteFilter(optionJson);
					// This is a reference check: it only clears when the deleted object is the
					// very one in use.
					if(PlayerDatabase.getInstance().getCurrentFilter() == optionJson){
						PlayerDatabase.getInstance().clearActiveFilters();
						final FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
						statFilterAdapter.setFilters(currentFilter.mMatchupFilters);
					}
					savedFilterAdapter.setFilters(SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptions(period.getSport()));
				} catch (Exception ex) {
					UtilityHelper.report(ex);
				}
			}
		});

		//Get the view for the sport being used for the player database.
		switch (period.getSport())
		{
			//----------------------------------------------------------------------------------------------------------------------------------------
			case Baseball:
				llMlbFilters.setVisibility(View.VISIBLE);
				break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case Hockey:
			{
				llNhlFilters.setVisibility(View.VISIBLE);
			}
			break;

			default:
				break;
		}

		//Load any previous setting.
		llAdjustments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				switchCompat.performClick();
			}
		});
		// The switch is set before its listener is registered, so restoring the saved state
		// neither vibrates nor writes the value again.
		switchCompat.setChecked(curFilterOptions != null ? dialogObject.getShowingAdjustmentsOnly() :PlayerDatabase.getInstance().getShowingAdjustmentsOnly());
		switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				VibrationHelper.vibratePhone(activity);
				if (curFilterOptions != null) {
					dialogObject.setShowingAdjustmentsOnly(isChecked);
				} else {
					PlayerDatabase.getInstance().setShowingAdjustmentsOnly(isChecked);
				}
			}
		});


		//---PLAYER FILTER START---------------------------------------------------------------------------------
		List<PositionFilter> positionFilters = new ArrayList<>();
		final SportType sport = period != null ? period.getSport() : SportType.None;
		//Football uses its own positions in the daily matchup report.
		if (showingDailyMatchup && ((sport == SportType.Football) || (sport == SportType.CanadianFootball) || (sport == SportType.CollegeFootball))) {
			positionFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(period, showingDailyMatchup);
		}
		//Check if we need to load tiers instead of positions.
		else if (selectedSlate != null && selectedSlate.getIsTieredMode() == true)
		{
			//Add the all filter, it's always first.
			PositionFilter posFilter = new PositionFilter();
			posFilter.mPositionName = "ALL";
			posFilter.mFilterText = "ALL";
			positionFilters.add(posFilter);

			//Find the highest tier in our data.
			final List<SalaryInfo> salaryList = period.getSalaryListForSlate(selectedSlate, true);
			// The count starts at 1, so tiered mode always shows at least "ALL" and "T1". If the
			// highest tier in the slate is 4, the list becomes ALL, T1, T2, T3, T4.
			int maxTier = 1;
			for (SalaryInfo salaryInfo: salaryList)
			{
				maxTier = Math.max(salaryInfo.getTier(), maxTier);
			}

			//Add a position filter for each tier.
			for (int i = 1; i <= maxTier; i++)
			{
				posFilter = new PositionFilter();
				posFilter.mPositionName = String.format("T%d", i);
				posFilter.mFilterText = posFilter.mPositionName;
				positionFilters.add(posFilter);
			}
		}

		//Otherwise show the sport's own position filters.
		else {
			positionFilters = period.getSportDescription().getPositionFilters();
		}

		final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(positionFilters, activity);
		// Position filters are laid out four per row.
		recyclerViewPositions.setLayoutManager(new GridLayoutManager(activity, 4));
		recyclerViewPositions.setAdapter(positionAdapter);
		recyclerViewPositions.setItemAnimator(new DefaultItemAnimator());

		//Set the starting value.
		positionAdapter.setSelectedFilter(PlayerDatabase.getInstance().getPositionFilter());
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		int absoluteTotalMinSalary = period.getMinSalary(selectedSlate);
		int absoluteTotalMaxSalary = period.getMaxSalary(selectedSlate);
		int absoluteTotalMinProjection = 0;
		// The projection slider goes 50% past the slate's top projection. A max of 40.0 gives a
		// range of 0 to 60 fp.
		int absoluteTotalMaxProjection = (int)(period.getMaxProjection(selectedSlate) * 1.5);
		//
		tvSalMin.setText(String.format("$%d", absoluteTotalMinSalary));
		tvSalMax.setText(String.format("$%d", absoluteTotalMaxSalary));
		tvProMin.setText(String.format("%d fp", absoluteTotalMinProjection));
		tvProMax.setText(String.format("%d fp", absoluteTotalMaxProjection));
		//
		final int initSelectedMinSalary = curFilterOptions != null ? dialogObject.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();
		final int initSelectedMaxSalary = curFilterOptions != null ? dialogObject.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();

		tvSalaryClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				VibrationHelper.vibratePhone(activity);
				rbSalary.resetSelectedValues();
				if (curFilterOptions != null) {
					dialogObject.setSalaryRangeFilter(rbSalary.getSelectedMinValue(), rbSalary.getSelectedMaxValue());
				} else {
					PlayerDatabase.getInstance().setSalaryRangeFilter(rbSalary.getSelectedMinValue(), rbSalary.getSelectedMaxValue());
				}
				tvSalarySelection.setText(String.format("$%d - $%d", rbSalary.getSelectedMinValue(), rbSalary.getSelectedMaxValue()));
			}
		});

		tvProjectionClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				VibrationHelper.vibratePhone(activity);
				rbProjection.resetSelectedValues();
				if (curFilterOptions != null) {
					dialogObject.setProjectionRangeFilter(rbProjection.getSelectedMinValue(), rbProjection.getSelectedMaxValue());
				} else {
					PlayerDatabase.getInstance().setProjectionRangeFilter(rbProjection.getSelectedMinValue(), rbProjection.getSelectedMaxValue());
				}
				tvProjectionSelection.setText(String.format("%dfp - %dfp", rbProjection.getSelectedMinValue(), rbProjection.getSelectedMaxValue()));
			}
		});

		// The label is clamped to the slate's salary range, but the slider values below are not.
		// If the stored min is 0 and the slate min is 3000, the label shows $3000.
		String displaySalText = String.format("$%d - $%d",
				initSelectedMinSalary > absoluteTotalMinSalary ? initSelectedMinSalary : absoluteTotalMinSalary,
				initSelectedMaxSalary < absoluteTotalMaxSalary ? initSelectedMaxSalary : absoluteTotalMaxSalary);
		tvSalarySelection.setText(displaySalText);

		Integer minMoneyValue = absoluteTotalMinSalary;
		Integer maxMoneyValue = absoluteTotalMaxSalary;
		// Large salary scales move in steps of 100 and small ones in steps of 1. A max of 50000
		// gives a step of 100, and a max of 60 gives a step of 1.
		Integer incBy = (maxMoneyValue > 1000) ? 100 : 1;
		rbSalary.setRangeValues(minMoneyValue, maxMoneyValue, incBy);
		// The stored selections are applied before the change listener is attached, so loading
		// them does not write back into the filter.
		rbSalary.setSelectedMinValue(initSelectedMinSalary);
		rbSalary.setSelectedMaxValue(initSelectedMaxSalary);
		rbSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					dialogObject.setSalaryRangeFilter(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().setSalaryRangeFilter(minValue.intValue(), maxValue.intValue());
				}
				tvSalarySelection.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));
			}
		});

		//Game Filter Projection.
		final int initSelectedMinProjection = curFilterOptions != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();
		final int initSelectedMaxProjection = curFilterOptions != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();
		String displayProjectionText = String.format("%dfp - %dfp",
				initSelectedMinProjection > 0 ? initSelectedMinProjection : 0,
				initSelectedMaxProjection < absoluteTotalMaxProjection ? initSelectedMaxProjection : absoluteTotalMaxProjection);
		tvProjectionSelection.setText(displayProjectionText);

		Integer minProjectionValue = absoluteTotalMinProjection;
		Integer maxProjectionValue = absoluteTotalMaxProjection;
		Integer incByProjection = 1;
		rbProjection.setRangeValues(minProjectionValue, maxProjectionValue, incByProjection);
		// Unlike the label, these selections are not clamped to the 0 to 1.5x projection range.
		rbProjection.setSelectedMinValue(curFilterOptions != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin());
		rbProjection.setSelectedMaxValue(curFilterOptions != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax());
		rbProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					dialogObject.setProjectionRangeFilter(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().setProjectionRangeFilter(minValue.intValue(), maxValue.intValue());
				}
				tvProjectionSelection.setText(String.format("%dfp - %dfp", minValue.intValue(), maxValue.intValue()));
			}
		});
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//NHL Line
		rbHockeyLine.setRangeValues(0, 4, 1);
		rbHockeyLine.setSelectedMinValue(curFilter.mMinHockeyLine);
		rbHockeyLine.setSelectedMaxValue(curFilter.mMaxHockeyLine);
		rbHockeyLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					// Line and order filters are set on the dialog's filter or the database's
					// filter, matching where curFilter came from.
					dialogObject.getCurrentFilter().setHockeyLineFilter(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().getCurrentFilter().setHockeyLineFilter(minValue.intValue(), maxValue.intValue());
				}
			}
		});

		//MLB Batting Order
		rbMlbBattingOrder.setRangeValues(0, 9, 1);
		rbMlbBattingOrder.setSelectedMinValue(curFilter.mMinBattingOrder);
		rbMlbBattingOrder.setSelectedMaxValue(curFilter.mMaxBattingOrder);
		rbMlbBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					dialogObject.getCurrentFilter().setMlbBattingOrder(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().getCurrentFilter().setMlbBattingOrder(minValue.intValue(), maxValue.intValue());
				}
			}
		});

		//NHL Power Play Line
		rbHockeyPpLine.setRangeValues(0, 2, 1);
		rbHockeyPpLine.setSelectedMinValue(curFilter.mMinPowerPlayLine);
		rbHockeyPpLine.setSelectedMaxValue(curFilter.mMaxPowerPlayLine);
		rbHockeyPpLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					dialogObject.getCurrentFilter().setHockeyPowerPlayLineFilter(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().getCurrentFilter().setHockeyPowerPlayLineFilter(minValue.intValue(), maxValue.intValue());
				}
			}
		});

		configureGenericSideItemStatFilter(itemStatFilterName, "Filter Name", new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				LineStarDialogHelper.showNameSaveDialog(activity, "Filter Name", filter.CustomName, false, new LineStarDialogHelper.EditStringSavedCallback() {
					@Override
					public void onStringSaved(String newReportName) {
						try {
							// An empty or null name leaves the current name as it is.
							if ((newReportName != null) && (newReportName.length() > 0)) {
								updateGenericSideItemStatFilter(itemStatFilterName, newReportName, 0);
								filter.CustomName = newReportName;
							}
						} catch (Exception ex) {
							UtilityHelper.report(ex);
						}
					}
				});
			}
		}, false, null, R.drawable.v95_icon_rename, 0);

		configureGenericSideItemStatFilter(itemStatFilterRange, "Stat Range", null, true, null, 0, 0);

		//----------------------------------------------------------------------------------------------------------------------------------------
		llFilterSelection.setVisibility(View.VISIBLE);

		itemsAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
			@Override
			public void onItemSelected(int selectedIndex)
			{
				VibrationHelper.vibratePhone(activity);
				final PeriodMatchupDataJson selectedData = matchupData.get(selectedIndex);
				if (selectedData != null) {
					filter.MatchupId = selectedData.Id;
					filter.MatchupName = selectedData.Name;
					filter.MatchupCol = 0;
					filter.LessThan = true;
					filter.Value = 55.0;
					filter.ColName = selectedData.Columns.get(0);
					filter.MinValue = 0.0;
					//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
					columnAdapter.setItems(selectedData.Columns);
					spinnerCompare.setVisibility(View.VISIBLE);

					//Default to showing the full range of values for the first column.
					//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
					double minStatValue = 0;
					double maxStatValue = 0;
					double curStatValue = 0;
					// Both bounds start at 0, so the range always includes 0. Values of 3 and 7
					// give 0 to 7, and values of -2 and 5 give -2 to 5.
					if (selectedData != null) {
						for (PlayerMatchupItemJson pmj: selectedData.PlayerMatchups) {
							final String sStatValue = pmj.Values.get(0);
							if ((sStatValue != null) && (sStatValue.length() > 0)) {
								try {
									curStatValue = Double.parseDouble(sStatValue);
									// Double.parseDouble accepts "NaN", so NaN is filtered out
									// here to keep Math.min and Math.max from turning NaN.
									if (!Double.isNaN(curStatValue)) {
										minStatValue = Math.min(minStatValue, curStatValue);
										maxStatValue = Math.max(maxStatValue, curStatValue);
									}
								} catch (NumberFormatException ex) {
									//Skip values that are not numbers.
								}
							}
						}
						//
						curStatValue = maxStatValue; //The highest value.
						etNumber.setText(String.format("%.2f", maxStatValue));
						etNumber.setVisibility(View.VISIBLE);

						SpannableStringBuilder ssb = new SpannableStringBuilder();
						final Resources res = activity.getResources();
						int color = UtilityHelper.getColor4ResourceId(activity);
						int color1 = UtilityHelper.getColor1ResourceId(activity);

						//Store the min, max in the filter, so we can default to this range.
						filter.MinValue = minStatValue;
						filter.Value = maxStatValue;

						ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color);
						ViewHelper.appendSpannable(res, ssb, String.format("%.2f", minStatValue), 1.1f, color);
						ViewHelper.appendSpannable(res, ssb, " to ", 1, color);
						ViewHelper.appendSpannable(res, ssb, String.format("%.2f", maxStatValue), 1.1f, color);
						ViewHelper.appendSpannable(res, ssb, ".", 1, color);

						tvMatchupStatRange.setText(ssb);
						tvMatchupStatRange.setVisibility(View.VISIBLE);
					} else {
						tvMatchupStatRange.setText("Select a valid stat value.");
						curStatValue = 0.0;
						maxStatValue = 0.0;
						minStatValue = 0.0;
					}

					updateGenericSideItemStatFilter(itemStatFilterType1, selectedData.Name, 0);
					updateGenericSideItemStatFilter(itemStatFilterType2, selectedData.Columns.get(0), 0);
					updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", minStatValue, maxStatValue), 0);
				}
			}

			@Override
			public void onItemSetManually()
			{
			}
		});
		itemsAdapter.notifyDataSetChanged();

		//Load the existing data if this is for stat filters and there already is something set.
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		if (filterIndex == 7) {
			int initialTypeSelectionIndex = -1;
			int initialTypeColSelectionIndex = -1;

			if (filterMatchupOptionJson != null) {
				for (int i = 0; i < matchupData.size(); i++) {
					final PeriodMatchupDataJson pMatchup = matchupData.get(i);
					// Matchups or filters with no id cannot match and are skipped. Ids are
					// compared without regard to case.
					if ((pMatchup.Id == null) || (filterMatchupOptionJson.MatchupId == null)) {
						continue;
					}
					if (pMatchup.Id.equalsIgnoreCase(filterMatchupOptionJson.MatchupId)) {
						initialTypeSelectionIndex = i;
						if (filterMatchupOptionJson.ColName != null) {
							initialTypeColSelectionIndex = pMatchup.getColIndex(filterMatchupOptionJson.ColName);
							// A saved column name that is no longer in the matchup falls back to
							// the first column.
							if (initialTypeColSelectionIndex < 0) {
								initialTypeColSelectionIndex = 0; //Default to index 0.
							}
						}
						break;
					}
				}
			}
			//Fall back to the first entries if nothing matched.
			if (initialTypeColSelectionIndex < 0) {
				initialTypeColSelectionIndex = 0;
			}
			if (initialTypeSelectionIndex < 0) {
				initialTypeSelectionIndex = 0;
			}

			//Update the matchup type selection.
			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			if (initialTypeSelectionIndex > 0) {
				itemsAdapter.setSelectedSportIndex(initialTypeSelectionIndex);
				itemsAdapter.notifyDataSetChanged();
			}

			configureGenericSideItemStatFilter(itemStatFilterType1, "Position", null, false, itemsAdapter, 0, initialTypeSelectionIndex);
			configureGenericSideItemStatFilter(itemStatFilterType2, "Stat", null, false, columnAdapter, 0, initialTypeColSelectionIndex);

			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			//Now the column selection.
			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			final PeriodMatchupDataJson selectedData = matchupData.get(initialTypeSelectionIndex);
			double minStatValue = 0;
			double maxStatValue = 0;
			double curStatValue = 0;
			//If we are not editing.
			if (filterMatchupOptionJson == null) {
				filter.MatchupId = selectedData.Id;
				filter.MatchupName = selectedData.Name;
				filter.MatchupCol = 0;
				filter.LessThan = true;
				filter.Value = 55.0;
				filter.ColName = selectedData.Columns.get(0);
				filter.MinValue = 0.0;
			}

			if (selectedData != null) {
				columnAdapter.setItems(selectedData.Columns);

				//Set the default selected index of the column selection.
				if (initialTypeColSelectionIndex > 0) {
					columnAdapter.setSelectedSportIndex(initialTypeColSelectionIndex);
					columnAdapter.notifyDataSetChanged();
				}
				spinnerCompare.setVisibility(View.VISIBLE);
			}

			//Default to showing the full range of values for this column.
			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			if ((selectedData != null) && (initialTypeColSelectionIndex >= 0)) {
				for (PlayerMatchupItemJson pmj: selectedData.PlayerMatchups) {
					// Every player row needs a value at this column index, or the get throws.
					final String sStatValue = pmj.Values.get(initialTypeColSelectionIndex);
					if ((sStatValue != null) && (sStatValue.length() > 0)) {
						try {
							curStatValue = Double.parseDouble(sStatValue);
							if (!Double.isNaN(curStatValue)) {
								minStatValue = Math.min(minStatValue, curStatValue);
								maxStatValue = Math.max(maxStatValue, curStatValue);
							}
						} catch (NumberFormatException ex) {
							//Skip values that are not numbers.
						}
					}
				}
				//
				curStatValue = maxStatValue; //The highest value.
				etNumber.setText(String.format("%.2f", maxStatValue));
				etNumber.setVisibility(View.VISIBLE);

				SpannableStringBuilder ssb = new SpannableStringBuilder();
				final Resources res = activity.getResources();
				int color = UtilityHelper.getColor4ResourceId(activity);
				int color1 = UtilityHelper.getColor1ResourceId(activity);

				//Update the mins if we are adding an item.
				if (filterMatchupOptionJson == null) {
					filter.MinValue = minStatValue;
					filter.Value = maxStatValue;
				}

				ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color);
				ViewHelper.appendSpannable(res, ssb, String.format("%.2f", minStatValue), 1.1f, color);
				ViewHelper.appendSpannable(res, ssb, " to ", 1, color);
				ViewHelper.appendSpannable(res, ssb, String.format("%.2f", maxStatValue), 1.1f, color);
				ViewHelper.appendSpannable(res, ssb, ".", 1, color);
				tvMatchupStatRange.setText(ssb);
				tvMatchupStatRange.setVisibility(View.VISIBLE);
			} else {
				tvMatchupStatRange.setText("Select a valid stat value.");
				curStatValue = 0.0;
				maxStatValue = 0.0;
				minStatValue = 0.0;
			}

			//Truncate the range to two decimals.
			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			rbStatFilter.setRangeValues((float)((int)(minStatValue * 100) / 100.0f), (float)((int)(curStatValue * 100) / 100.0f), 0.01);
			// When editing, the slider reopens at the saved range instead of the full scanned
			// range.
			rbStatFilter.setSelectedMinValue(filterMatchupOptionJson != null ? filterMatchupOptionJson.MinValue : minStatValue);
			rbStatFilter.setSelectedMaxValue(filterMatchupOptionJson != null ? filterMatchupOptionJson.Value : curStatValue);
			rbStatFilter.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
				@Override
				public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
				{
					// The slider writes straight into the filter being built. It is saved only
					// when the bottom button is pressed.
					filter.MinValue = minValue.doubleValue();
					filter.Value = maxValue.doubleValue();
					updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", minValue.doubleValue(), maxValue.doubleValue()), 0);
				}
			});

			updateGenericSideItemStatFilter(itemStatFilterType1, selectedData.Name, 0);
			updateGenericSideItemStatFilter(itemStatFilterType2, selectedData.Columns.get(initialTypeColSelectionIndex), 0);
			updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", filterMatchupOptionJson != null ? filterMatchupOptionJson.MinValue : minStatValue, filterMatchupOptionJson != null ? filterMatchupOptionJson.Value : curStatValue), 0);
			updateGenericSideItemStatFilter(itemStatFilterName, filter.CustomName, 0);
		}

		columnAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
			@Override
			public void onItemSelected(int selectedIndex)
			{
				VibrationHelper.vibratePhone(activity);
				// The column belongs to whichever matchup itemsAdapter currently has selected.
				final PeriodMatchupDataJson selectedData = matchupData.get(itemsAdapter.getSelectedSportIndex());
				filter.MatchupCol = selectedIndex;
				filter.ColName = selectedData.Columns.get(selectedIndex);

				double minStatValue = 0;
				double maxStatValue = 0;
				double curStatValue = 0;
				if ((selectedData != null) && (selectedIndex >= 0)) {
					for (PlayerMatchupItemJson pmj: selectedData.PlayerMatchups) {
						final String sStatValue = pmj.Values.get(selectedIndex);
						if ((sStatValue != null) && (sStatValue.length() > 0)) {
							try {
								curStatValue = Double.parseDouble(sStatValue);
								if (!Double.isNaN(curStatValue)) {
									minStatValue = Math.min(minStatValue, curStatValue);
									maxStatValue = Math.max(maxStatValue, curStatValue);
								}
							} catch (NumberFormatException ex) {
								//Skip values that are not numbers.
							}
						}
					}
					//
					curStatValue = maxStatValue; //The highest value.
					etNumber.setText(String.format("%.2f", maxStatValue));
					etNumber.setVisibility(View.VISIBLE);

					SpannableStringBuilder ssb = new SpannableStringBuilder();
					final Resources res = activity.getResources();
					int color = UtilityHelper.getColor4ResourceId(activity);
					int color1 = UtilityHelper.getColor1ResourceId(activity);

					// Changing the column always resets the filter's range to the new column's
					// scanned range, even when editing.
					filter.MinValue = minStatValue;
					filter.Value = maxStatValue;

					ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color);
					ViewHelper.appendSpannable(res, ssb, String.format("%.2f", minStatValue), 1.1f, color);
					ViewHelper.appendSpannable(res, ssb, " to ", 1, color);
					ViewHelper.appendSpannable(res, ssb, String.format("%.2f", maxStatValue), 1.1f, color);
					ViewHelper.appendSpannable(res, ssb, ".", 1, color);
					tvMatchupStatRange.setText(ssb);
					tvMatchupStatRange.setVisibility(View.VISIBLE);
				} else {
					tvMatchupStatRange.setText("Select a valid stat value.");
					curStatValue = 0.0;
					maxStatValue = 0.0;
					minStatValue = 0.0;
				}

				//Truncate the range to two decimals.
				rbStatFilter.setRangeValues((float)((int)(minStatValue * 100) / 100.0f), (float)((int)(curStatValue * 100) / 100.0f), 0.01);
				rbStatFilter.setSelectedMinValue(minStatValue);
				rbStatFilter.setSelectedMaxValue(curStatValue);

				updateGenericSideItemStatFilter(itemStatFilterType2, selectedData.Columns.get(selectedIndex), 0);
				updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", minStatValue, curStatValue), 0);
			}

			@Override
			public void onItemSetManually()
			{
			}
		});

		String[] compareGroup = new String[]{"GREATER THAN", "LESS THAN"};
		GenericSpinnerAdapter compareAdapter = new GenericSpinnerAdapter(compareGroup);
		spinnerCompare.setVisibility(View.VISIBLE);
		spinnerCompare.setAdapter(compareAdapter);
		// Index 1 is "LESS THAN" in compareGroup above.
		spinnerCompare.setSelection(1); //Defaults to less than.

		llSaveFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try {
					VibrationHelper.vibratePhone(activity);

				} catch (Exception ex) {
					UtilityHelper.report(ex);
				}
			}
		});

		llSaveAsNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				VibrationHelper.vibratePhone(activity);
				final String filterName = etFilterName.getText().toString();
				// Saving needs a non-empty name, or a toast is shown instead.
				if ((filterName != null) && (filterName.length() != 0)) {
					//Save filter as new.
					FilterOptionsJson saveFilter = (curFilterOptions == null) ? PlayerDatabase.getInstance().getCurrentFilter() :curFilterOptions;
					// The Id is cleared to 0 before saving, which is the same value used at 1102
					// to treat a filter as not yet saved. The current filter object itself is
					// renamed and handed to the adapter.
					saveFilter.Id = 0L;
					saveFilter.mFilterName = filterName;
					SharedApp.getAppDatabase().savedFilterDao().save(saveFilter);
					savedFilterAdapter.addFilter(saveFilter);
				} else {
					UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
				}
			}
		});

		// Overwriting is only offered for a filter that has an id and was created by the user.
		if ((curFilter.Id == 0L) || (curFilter.UserCreated == false)) {
			llSaveExisting.setVisibility(View.GONE);
		}
		llSaveExisting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				VibrationHelper.vibratePhone(activity);
				final String filterName = etFilterName.getText().toString();
				if ((filterName != null) && (filterName.length() != 0)) {
					//Save over the existing filter.
					FilterOptionsJson saveFilter = (curFilterOptions == null) ? PlayerDatabase.getInstance().getCurrentFilter() :curFilterOptions;
					saveFilter.mFilterName = filterName;
					SharedApp.getAppDatabase().savedFilterDao().save(saveFilter);
					savedFilterAdapter.notifyDataSetChanged();
				} else {
					UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
				}
			}
		});
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START

		final List<GameInfo> gameInfoList = period.getGameInfoListForSlate(selectedSlate);
		final GameRecyclerAdapter gameAdapter = new GameRecyclerAdapter();
		gameAdapter.setGames(gameInfoList);
		gameAdapter.setFilterMode(true);

		//With a parent dialog, team selections apply to that dialog only.
		if (incomingDialogObjectInterface != null) {
			// With a parent dialog, team picks go into that dialog's own excluded and whitelisted
			// sets instead of the shared games.
			gameAdapter.setApplyToDialogOnly();
			gameAdapter.setExcludedTeamSet(incomingDialogObjectInterface.getExcludedTeams());
			gameAdapter.setWhitelistedTeamSet(incomingDialogObjectInterface.getWhitelistedTeams());
		}

		final TextView mSelectAll = dialogBaseView.findViewById(R.id.tvTeamSelectAll);
		final TextView mRemoveAll = dialogBaseView.findViewById(R.id.tvTeamRemoveAll);

		//Handle the select all and remove all button listeners.
		mSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try {
					VibrationHelper.vibratePhone(activity);
					if (curFilterOptions == null) {
						// Select all and remove all go over the period's full game list, not just
						// the slate's games shown in the adapter.
						final List<GameInfo> gameInfoList = period.getGameInfoList();
						for (GameInfo gameInfo: gameInfoList) {
							// Each team is set on both sides before updateGamesFilter runs once,
							// so the filter is rebuilt a single time.
							gameInfo.setAwayTeamIncluded(true, true);
							gameInfo.setHomeTeamIncluded(true, true);
						}
						PlayerDatabase.getInstance().updateGamesFilter();
					} else {
						dialogObject.toggleAllTeams(true);
					}
					gameAdapter.notifyDataSetChanged();
					VibrationHelper.vibratePhone(activity);
				} catch (Exception ex) {
					UtilityHelper.report(ex);
				}
			}
		});

		mRemoveAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try {
					VibrationHelper.vibratePhone(activity);
					if (curFilterOptions == null) {
						final List<GameInfo> gameInfoList = period.getGameInfoList();
						for (GameInfo gameInfo: gameInfoList) {
							gameInfo.setAwayTeamIncluded(false, true);
							gameInfo.setHomeTeamIncluded(false, true);
						}
						PlayerDatabase.getInstance().updateGamesFilter();
					} else {
						dialogObject.toggleAllTeams(false);
					}
					gameAdapter.notifyDataSetChanged();
				} catch (Exception ex) {
					UtilityHelper.report(ex);
				}
			}
		});

		final RecyclerView recyclerGamesView = dialogBaseView.findViewById(R.id.recyclerTeams);
		// Sports without teams hide the game list, but the adapter is still attached.
		if(!period.getSportDescription().getHasTeams()){
			recyclerGamesView.setVisibility(View.GONE);
		}
		else{
			recyclerGamesView.setVisibility(View.VISIBLE);
		}
		recyclerGamesView.setLayoutManager(new GridLayoutManager(activity, 1)); //1 Column.
		recyclerGamesView.setItemAnimator(new DefaultItemAnimator());
		recyclerGamesView.setAdapter(gameAdapter);
		gameAdapter.setOnGameStatusChangedCallback(new GameRecyclerAdapter.GameSelectedInterface() {
			@Override
			public void onCheckChanged(GameInfo gameInfo)
			{
				// For a dialog-scoped filter, the dialog is told to recount, since the shared
				// player database is not touched.
				if (curFilterOptions != null) {
					dialogObject.onPDSalaryDataUpdated();
				}
				gameAdapter.notifyDataSetChanged();
				VibrationHelper.vibratePhone(activity);
			}

			@Override
			public void onGameSelected(DailyDashboardGame gameInfo)
			{
			}
		});
		//-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		sheet.setTitle(dialogName);
		sheet.show();
	}
	catch (Exception ex)
	{
		UtilityHelper.report(ex);
	}
}
}
