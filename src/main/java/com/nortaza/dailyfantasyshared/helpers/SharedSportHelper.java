/*
 * Static helpers for the shared fantasy-sport screens. They set per-site lineup generation limits
 * and build the position, filter and sorting dialogs, whose controls write straight into the
 * PlayerDatabase singleton and its current filter. They also produce the position-filter lists for
 * daily matchup reports and store lineup builder slots in preferences, keyed by slate id. The
 * filter and sorting dialogs need a selected period in PlayerDatabase, and the filter dialog also
 * needs a selected slate; otherwise they show a toast and return. Exceptions raised while building
 * a dialog are passed to UtilityHelper.report instead of reaching the caller.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.CustomSavedFilterAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LiveScoringAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataCollumnSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatFilterAdapter;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class SharedSportHelper {
    /**
     * Preference key template with one %d slot for the slate id. Save, reset and load all format
     * it the same way, so slate 57 always maps to "lineup_builder_slate_57" and a saved lineup can
     * be read back.
     */
    private static String lineupBuildPrefKey = "lineup_builder_slate_%d";
    private static int mSortTab = 0;
    private static int fLastFilterTab = 0;

    /**
     * Adjusts a LineupGenerateOptions in place, based on its Site id and SportValue. Any field a
     * branch does not assign keeps the value the caller already had. For example, site 2 with
     * Hockey sets MaxPlayersPerTeamSiteSpecific to 4 and leaves DiffGamesRequired and
     * DiffTeamsRequired untouched.
     */
    public static void populateLineupGenerationOptions(LineupGenerateOptions mOptions) {
        int mSite = mOptions.Site;
        SportType mSport = mOptions.SportValue;

        // Site 1 clears the different-games and different-teams requirements for golf, racing and
        // the two esports, and caps baseball at 5 players per team. The remaining listed sports
        // fall into a branch that assigns nothing.
        if (mSite == 1) {
            if (mSport == SportType.Golf || mSport == SportType.Nascar || mSport == SportType.LeagueOfLegends || mSport == SportType.CounterStrikeGo) {
                mOptions.DiffGamesRequired = 0;
                mOptions.DiffTeamsRequired = 0;
            } else if (mSport == SportType.Baseball) {
                mOptions.MaxPlayersPerTeamSiteSpecific = 5;
            } else if (mSport == SportType.Hockey || mSport == SportType.Basketball || mSport == SportType.CollegeBasketball || mSport == SportType.WNBA || mSport == SportType.Football || mSport == SportType.CollegeFootball || mSport == SportType.CanadianFootball) {
                // no site-specific limits for these sports
            }
        } else if (mSite == 2) {
            // On site 2, golf and racing drop the game and team spread rules, and the per-team cap
            // is raised to 500, which leaves it effectively unbounded. Every other sport here gets
            // a cap of 4.
            if (mSport == SportType.Golf || mSport == SportType.Nascar) {
                mOptions.DiffGamesRequired = 0;
                mOptions.DiffTeamsRequired = 0;
                mOptions.MaxPlayersPerTeamSiteSpecific = 500;
            } else
                mOptions.MaxPlayersPerTeamSiteSpecific = 4;
        } else if (mSite == 4) {
            // Site 4 only clears the spread rules for golf and racing and applies a cap of 6 to
            // the listed team sports. Any sport not named on this site keeps its incoming values.
            if (mSport == SportType.Golf || mSport == SportType.Nascar) {
                mOptions.DiffGamesRequired = 0;
                mOptions.DiffTeamsRequired = 0;
            } else if (mSport == SportType.Baseball || mSport == SportType.Football || mSport == SportType.Hockey || mSport == SportType.CollegeFootball || mSport == SportType.CanadianFootball || mSport == SportType.Basketball || mSport == SportType.WNBA) {
                mOptions.MaxPlayersPerTeamSiteSpecific = 6;
            }
        } else if (mSite == 32) {
            // Site 32 follows the same rules as site 2: golf and racing get no spread rules and a
            // cap of 500, and every other sport gets a cap of 4.
            if (mSport == SportType.Golf || mSport == SportType.Nascar) {
                mOptions.DiffGamesRequired = 0;
                mOptions.DiffTeamsRequired = 0;
                mOptions.MaxPlayersPerTeamSiteSpecific = 500;
            } else
                mOptions.MaxPlayersPerTeamSiteSpecific = 4;
        } else {
            // An unrecognised site is only logged. The options object comes back unchanged and no
            // exception is thrown.
            Log.e("FSC", String.format("ERROR: populateLineupGenerationOptions Unknown site: %d", mSite));
        }
    }

    @SuppressWarnings("deprecation")
    private static int getWidth(Activity context) {
        int width = 1080;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        } catch (Exception ex) {
        }

        return width;
    }

    @SuppressWarnings("deprecation")
    private static void setTabContentViewable(int selectedTabIndex, ViewGroup[] tabGroups, View[] tabColorViews, TextView[] tabTextViews, Resources resources) {
        int mColorSelected = resources.getColor(R.color.fsc_secondary_orange);
        int mColorActive = resources.getColor(R.color.fscLineStar_darkblue);
        int mColorSelectedBack = resources.getColor(R.color.fscLineStar_white);
        int mColorNonSelected = resources.getColor(R.color.fscLineStar_gray6);
        for (int i = 0; i < tabGroups.length; i++) {
            if (i == selectedTabIndex) {
                tabColorViews[i].setBackgroundColor(mColorSelected);
                tabGroups[i].setVisibility(View.VISIBLE);
                tabTextViews[i].setTextColor(mColorSelected);
            } else {
                tabColorViews[i].setBackgroundColor(mColorActive);
                tabGroups[i].setVisibility(View.GONE);
                tabTextViews[i].setTextColor(mColorNonSelected);
            }
            // Every tab label gets the same white background, whether or not it is selected, so
            // only the text colour and the indicator bar tell tabs apart.
            tabTextViews[i].setBackgroundColor(mColorSelectedBack);
        }
    }

    /**
     * Opens the bottom-drawer position picker with the current filter preselected. Only
     * single-position changes reach the caller's callback, and a null callback is allowed.
     */
    public static void showPositionDialog(final Activity mActivity, List<PositionFilter> positionFilters, PositionFilter mCurrentFilter, final PositionRecylcerAdapter.PositionChangedCallback callback) {
        try {
            BottomDrawerHelper.showFilterOptions(mActivity, new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter position) {
                    if (callback != null)
                        callback.onPositionChanged(position);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> filters) {
                }
            }, mCurrentFilter, positionFilters, null, null);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds the four-tab FILTERS dialog. It wires every control to PlayerDatabase and then shows
     * the dialog. The controls write their values as they change, so there is no separate apply
     * step.
     */
    public static void showFilterDialog(final Activity activity, boolean showDailyMatchupPositions) {
        try {
            final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            // Both guards must pass before any view is inflated, because the salary, projection
            // and tier ranges below are all computed from the selected period and slate.
            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            SlateJson slate = period.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            // The tab titles passed here are Position, Misc, Stats and My Filters; the
            // dialog_filters layout supplies the content views looked up below.
            final LineStarDialog miscFilterDialog = LineStarDialogHelper.createGenericDialog(activity, "FILTERS", new String[]{"Position", "Misc", "Stats", "My Filters"}, R.layout.dialog_filters, -1);
            final View baseView = miscFilterDialog.mBaseView;
            final RecyclerView recylcerPositions = baseView.findViewById(R.id.recylcerPositions);
            final RangeSeekBar rangeSalary = baseView.findViewById(R.id.rangeSalary);
            final RangeSeekBar rangeProjection = baseView.findViewById(R.id.rangeProjection);
            final RangeSeekBar rangeHockeyLine = baseView.findViewById(R.id.rangeHockeyLine);
            final RangeSeekBar rangePowerPlayLine = baseView.findViewById(R.id.rangePowerPlayLine);
            final RangeSeekBar rangeBaseballOrder = baseView.findViewById(R.id.rangeBaseballOrder);

            final TextView tvMatchupStatRange = baseView.findViewById(R.id.tvMatchupStatRange);
            TextView tvFilterSalMin = baseView.findViewById(R.id.tvFilterSalMin);
            TextView tvFilterSalMax = baseView.findViewById(R.id.tvFilterSalMax);
            TextView tvFilterProjMax = baseView.findViewById(R.id.tvFilterProjMax);
            TextView tvFilterProjMin = baseView.findViewById(R.id.tvFilterProjMin);
            final Switch switchShowAdjustmentsOnly = baseView.findViewById(R.id.switchShowAdjustmentsOnly);
            LinearLayout llShowAdjustmentsOnly = baseView.findViewById(R.id.llShowAdjustmentsOnly);
            LinearLayout llNhlFilters = baseView.findViewById(R.id.llNhlFilters);
            LinearLayout llMlbFilters = baseView.findViewById(R.id.llMlbFilters);

            final RecyclerView recyclerMatchupFilters = baseView.findViewById(R.id.recyclerMatchupFilters);
            RecyclerView recyclerSavedFilters = baseView.findViewById(R.id.recyclerSavedFilters);
            final Spinner spinnerMatchupName = baseView.findViewById(R.id.spinnerMatchupName);
            final Spinner spinnerMatchupId = baseView.findViewById(R.id.spinnerMatchupId);
            final Spinner spinnerCompare = baseView.findViewById(R.id.spinnerCompare);
            final EditText etNumber = baseView.findViewById(R.id.etNumber);
            LinearLayout llSaveFilter = baseView.findViewById(R.id.llSaveFilter);
            LinearLayout llSaveAsNewFilter = baseView.findViewById(R.id.llSaveAsNewFilter);
            LinearLayout llSaveFilterOptions = baseView.findViewById(R.id.llSaveFilterOptions);
            final EditText etFilterName = baseView.findViewById(R.id.etFilterName);

            // The current filter is read once, here, to seed the stat list and the hockey and
            // baseball sliders. Event handlers further down fetch the current filter again when
            // they fire, because picking a saved filter can replace it while the dialog is open.
            final FilterOptionsJson filter = PlayerDatabase.getInstance().getCurrentFilter();
            LinearLayoutManager filterLayout = new LinearLayoutManager(activity);
            filterLayout.setOrientation(RecyclerView.VERTICAL);
            final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();
            recyclerMatchupFilters.setAdapter(statFilterAdapter);
            recyclerMatchupFilters.setLayoutManager(filterLayout);
            statFilterAdapter.setFilters(filter.mMatchupFilters);
            statFilterAdapter.setCallback(new StatFilterAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterDeleteRequest(FilterMatchupOptionJson filterItem) {
                    // Re-reads the current filter at delete time rather than using the captured
                    // one. The list therefore reflects whichever filter is active now, including
                    // one chosen from My Filters.
                    FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                    currentFilter.removeMatchupFilter(filterItem, false);
                    statFilterAdapter.setFilters(currentFilter.mMatchupFilters);
                }

                @Override
                public void onFilterEditRequest(FilterMatchupOptionJson filterItem) {

                }

                @Override
                public void onFilterSelectRequest(FilterMatchupOptionJson filterItem) {

                }

                @Override
                public void onFilterOptionsRequest(FilterMatchupOptionJson filterItem) {

                }
            });

            LinearLayoutManager filterLayout2 = new LinearLayoutManager(activity);
            filterLayout2.setOrientation(RecyclerView.VERTICAL);
            final CustomSavedFilterAdapter filterAdapter = new CustomSavedFilterAdapter();
            recyclerSavedFilters.setAdapter(filterAdapter);
            recyclerSavedFilters.setLayoutManager(filterLayout2);
            // Saved filters are loaded only for the period's sport, so filters saved for another
            // sport do not appear.
            List<FilterOptionsJson> savedFilters = SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptions(period.getSport());
            filterAdapter.setFilters(savedFilters);
            filterAdapter.setOnFilterTapppedCallback(new CustomSavedFilterAdapter.CustomSavedFilterTappedCallback() {
                @Override
                public void onFilterTapped(FilterOptionsJson selectedFilter) {
                    // Making a saved filter current only refreshes the saved list's highlight. The
                    // stat list and sliders already on screen keep their earlier values.
                    PlayerDatabase.getInstance().setCurrentFilter(selectedFilter);
                    filterAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDeleteFilter(FilterOptionsJson filter) {
                    try {
                        SharedApp.getAppDatabase().savedFilterDao().deleteFilter(filter);
                        // This is a reference comparison. Only when the deleted object is the very
                        // instance held as current are the active filters cleared and the stat
                        // list reloaded from the replacement current filter.
                        if (PlayerDatabase.getInstance().getCurrentFilter() == filter) {
                            PlayerDatabase.getInstance().clearActiveFilters();
                            FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                            statFilterAdapter.setFilters(currentFilter.mMatchupFilters);
                        }
                        // After a delete, the list is reloaded through the versioned query with
                        // version 2 for the period's sport.
                        List<FilterOptionsJson> savedFilters = SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptionsWithVersion(2, period.getSport());
                        filterAdapter.setFilters(savedFilters);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            SportType mSport = period.getSport();
            // The MLB and NHL filter blocks are revealed only for baseball and hockey. Their
            // sliders are still configured below for every sport.
            if (mSport == SportType.Baseball)
                llMlbFilters.setVisibility(View.VISIBLE);
            else if (mSport == SportType.Hockey)
                llNhlFilters.setVisibility(View.VISIBLE);

            llShowAdjustmentsOnly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row forwards to the switch, so the row and the
                    // switch toggle the same state.
                    switchShowAdjustmentsOnly.performClick();
                }
            });

            // The saved state is set before the listener is attached. Setting it first does not
            // trigger a write back to PlayerDatabase.
            switchShowAdjustmentsOnly.setChecked(PlayerDatabase.getInstance().getShowingAdjustmentsOnly());
            switchShowAdjustmentsOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PlayerDatabase.getInstance().setShowingAdjustmentsOnly(isChecked);
                }
            });


            List<PositionFilter> positionFilters = new ArrayList<>();
            // Period is already known to be non-null here, so this always yields the period's
            // sport.
            SportType sportType = period != null ? period.getSport() : SportType.None;
            // Football-type sports on the daily matchup screen use the depth-chart list, built
            // with showingMatchupReport false so the generic RB, WR, FLEX and DST rows are
            // included.
            if (showDailyMatchupPositions && (sportType == SportType.Football || sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball)) {
                positionFilters = createPositionFiltersForFootballDailyMatchupReport(period, false);
            } else {
                if (slate != null && slate.getIsTieredMode()) {
                    PositionFilter filterALL = new PositionFilter();
                    filterALL.mPositionName = "ALL";
                    filterALL.mFilterText = "ALL";
                    positionFilters.add(filterALL);

                    // Tiered slates get ALL plus one chip per tier, up to the highest tier among
                    // the slate's salaries. maxTier starts at 1, so T1 is always offered even with
                    // no salaries. For example, a highest tier of 6 yields ALL, T1 through T6.
                    int maxTier = 1;
                    List<SalaryInfo> salaries = period.getSalaryListForSlate(slate, true);
                    for (SalaryInfo salary : salaries) {
                        maxTier = Math.max(salary.getTier(), maxTier);
                    }

                    for (int i = 1; i <= maxTier; i++) {
                        PositionFilter filterTier = new PositionFilter();
                        filterTier.mPositionName = String.format("T%d", i);
                        filterTier.mFilterText = filterTier.mPositionName;
                        positionFilters.add(filterTier);
                    }
                } else
                    positionFilters = period.getSportDescription().getPositionFilters();
            }

            PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(positionFilters, activity);
            // The position chips are laid out four per row, and the chip matching PlayerDatabase's
            // position filter is marked selected.
            recylcerPositions.setLayoutManager(new GridLayoutManager(activity, 4));
            recylcerPositions.setAdapter(adapter);
            recylcerPositions.setItemAnimator(new DefaultItemAnimator());
            adapter.setSelectedFilter(PlayerDatabase.getInstance().getPositionFilter());

            final int minSal = period.getMinSalary(slate);
            int maxSal = period.getMaxSalary(slate);
            // The projection slider's upper bound is 1.5 times the slate's best projection,
            // truncated to an int. A 40.3 maximum gives 60.45, which becomes 60.
            int maxProjection = (int) (period.getMaxProjection(slate) * 1.5);

            tvFilterSalMin.setText(String.format("$%d", minSal));
            tvFilterSalMax.setText(String.format("$%d", maxSal));
            tvFilterProjMin.setText(String.format("%d fp", 0));
            tvFilterProjMax.setText(String.format("%d fp", maxProjection));

            // The step is 100 when the top salary exceeds 1000 and 1 otherwise. A 3500 to 50000
            // range moves in steps of 100, while a cap of 500 moves one unit at a time.
            rangeSalary.setRangeValues(minSal, maxSal, maxSal > 1000 ? 100 : 1);
            // Selected bounds come from PlayerDatabase's stored salary filter, not from the range
            // just computed. The seek bar receives those stored values directly.
            rangeSalary.setSelectedMinValue(PlayerDatabase.getInstance().getSalaryFilterMin());
            rangeSalary.setSelectedMaxValue(PlayerDatabase.getInstance().getSalaryFilterMax());
            rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    PlayerDatabase.getInstance().setSalaryRangeFilter(minValue, maxValue);
                }
            });

            rangeProjection.setRangeValues(0, maxProjection, 1);
            rangeProjection.setSelectedMinValue(PlayerDatabase.getInstance().getProjFilterMin());
            rangeProjection.setSelectedMaxValue(PlayerDatabase.getInstance().getProjFilterMax());
            rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    PlayerDatabase.getInstance().setProjectionRangeFilter(minValue, maxValue);
                }
            });

            rangeHockeyLine.setRangeValues(0, 4, 1);
            rangeHockeyLine.setSelectedMinValue(filter.mMinHockeyLine);
            rangeHockeyLine.setSelectedMaxValue(filter.mMaxHockeyLine);
            rangeHockeyLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    PlayerDatabase.getInstance().getCurrentFilter().setHockeyLineFilter(minValue, maxValue);
                }
            });

            rangeBaseballOrder.setRangeValues(0, 9, 1);
            rangeBaseballOrder.setSelectedMinValue(filter.mMinBattingOrder);
            rangeBaseballOrder.setSelectedMaxValue(filter.mMaxBattingOrder);
            rangeBaseballOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    PlayerDatabase.getInstance().getCurrentFilter().setMlbBattingOrder(minValue, maxValue);
                }
            });

            rangePowerPlayLine.setRangeValues(0, 2, 1);
            rangePowerPlayLine.setSelectedMinValue(filter.mMinPowerPlayLine);
            rangePowerPlayLine.setSelectedMaxValue(filter.mMaxPowerPlayLine);
            rangePowerPlayLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                    PlayerDatabase.getInstance().getCurrentFilter().setHockeyPowerPlayLineFilter(minValue, maxValue);
                }
            });

            final List<PeriodMatchupDataJson> matchupData = period.getMatchupData();
            List<String> columnList = new ArrayList<>();
            // The column spinner starts with an empty adapter. It is filled once a dataset is
            // picked in the name spinner, which also stores that dataset as the column spinner's
            // tag.
            GenericSpinnerAdapter colAdapter = new GenericSpinnerAdapter(columnList.toArray());
            spinnerMatchupId.setAdapter(colAdapter);
            spinnerMatchupId.setSelection(0);
            spinnerMatchupId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The tag is the only link between the two spinners. Without a dataset tag,
                    // the selection is treated as invalid.
                    Object ptag = parent.getTag();
                    PeriodMatchupDataJson matchup = null;
                    if (ptag != null && ptag instanceof PeriodMatchupDataJson)
                        matchup = (PeriodMatchupDataJson) ptag;

                    if (matchup != null && position >= 0) {
                        // Min and max both start at 0, so the reported range always includes zero.
                        // Blank and non-numeric cells are skipped. Column values 3.5, 7.2 and 1.1
                        // give a range of 0.00 to 7.20.
                        double minStat = 0;
                        double maxStat = 0;
                        for (PlayerMatchupItemJson item : matchup.PlayerMatchups) {
                            // The selected spinner position is used directly as the index into
                            // each player's Values list, so the columns and the values must stay
                            // aligned.
                            String value = item.Values.get(position);
                            if (value != null && value.length() > 0) {
                                try {
                                    double currentValue = Double.parseDouble(value);
                                    minStat = Math.min(minStat, currentValue);
                                    maxStat = Math.max(maxStat, currentValue);
                                } catch (NumberFormatException ex) {
                                }
                            }
                        }

                        // The threshold box is prefilled with the column maximum, formatted with
                        // Locale.US so the decimal point is a dot that Double.parseDouble accepts
                        // on save. The hint text below uses the default locale format.
                        etNumber.setText(String.format(Locale.US, "%.2f", maxStat));
                        etNumber.setVisibility(View.VISIBLE);

                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        Resources res = activity.getResources();
                        ViewHelper.appendSpannable(res, ssb, "Typically between ", 1.0f, R.color.fscLineStar_gray6);
                        ViewHelper.appendSpannable(res, ssb, String.format("%.2f", minStat), 1.1f, R.color.fscLineStar_blue);
                        ViewHelper.appendSpannable(res, ssb, " to ", 1.0f, R.color.fscLineStar_gray6);
                        ViewHelper.appendSpannable(res, ssb, String.format("%.2f", maxStat), 1.1f, R.color.fscLineStar_blue);
                        ViewHelper.appendSpannable(res, ssb, ".", 1.0f, R.color.fscLineStar_gray6);
                        tvMatchupStatRange.setText(ssb);
                        tvMatchupStatRange.setVisibility(View.VISIBLE);
                    } else {
                        tvMatchupStatRange.setText("Select a valid stat value.");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            List<String> names = new ArrayList<>();
            for (PeriodMatchupDataJson item : matchupData)
                names.add(item.Name);

            GenericSpinnerAdapter adapter2 = new GenericSpinnerAdapter(names.toArray());
            spinnerMatchupName.setAdapter(adapter2);
            spinnerMatchupName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a dataset stores it as the column spinner's tag and replaces that
                    // spinner's adapter with the dataset's columns. The preselected column is
                    // SortCol parsed as an int, and a non-numeric SortCol throws here.
                    PeriodMatchupDataJson element = matchupData.get(position);
                    if (element != null) {
                        spinnerMatchupId.setTag(element);
                        GenericSpinnerAdapter adapter = new GenericSpinnerAdapter(element.Columns.toArray());
                        spinnerMatchupId.setAdapter(adapter);
                        spinnerMatchupId.setSelection(Integer.parseInt(element.SortCol));
                        spinnerMatchupId.setVisibility(View.VISIBLE);
                        spinnerCompare.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The first dataset is selected after the listener is attached, so its selection event
            // fills the column spinner.
            spinnerMatchupName.setSelection(0);

            // Index 0 means GREATER THAN and index 1 means LESS THAN. The save handler relies on
            // this order when it sets LessThan from position 1, and LESS THAN is preselected.
            GenericSpinnerAdapter compareAdapter = new GenericSpinnerAdapter(new String[]{"GREATER THAN", "LESS THAN"});
            spinnerCompare.setVisibility(View.GONE);
            spinnerCompare.setAdapter(compareAdapter);
            spinnerCompare.setSelection(1);

            llSaveFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds a stat rule from the tagged dataset, the selected column, the
                        // comparison and the typed number, and adds it to the current filter. With
                        // no dataset tag or an unparsable number, an exception is reported and
                        // nothing is added.
                        PeriodMatchupDataJson matchup = (PeriodMatchupDataJson) spinnerMatchupId.getTag();
                        int mColumn = spinnerMatchupId.getSelectedItemPosition();
                        FilterMatchupOptionJson item = new FilterMatchupOptionJson();
                        item.MatchupId = matchup.Id;
                        item.MatchupName = matchup.Name;
                        item.MatchupCol = mColumn;
                        item.LessThan = spinnerCompare.getSelectedItemPosition() == 1;
                        item.Value = Double.parseDouble(etNumber.getText().toString());
                        item.ColName = matchup.Columns.get(mColumn);
                        FilterOptionsJson filter = PlayerDatabase.getInstance().getCurrentFilter();
                        filter.addMatchupFilter(item, false);
                        statFilterAdapter.setFilters(filter.mMatchupFilters);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            llSaveAsNewFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty name is required. With an empty name, the handler shows a toast
                    // and saves nothing.
                    String filterName = etFilterName.getText().toString();
                    if (filterName == null || filterName.length() == 0) {
                        UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
                        return;
                    }

                    FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                    // Before saving, the id is reset to 0 and the current filter is renamed. The
                    // same object is then appended to the on-screen saved list.
                    currentFilter.Id = 0;
                    currentFilter.mFilterName = filterName;
                    SharedApp.getAppDatabase().savedFilterDao().save(currentFilter);
                    filterAdapter.addFilter(currentFilter);
                }
            });


            // Updating in place is offered only for a filter that already has an id and was
            // created by the user. Otherwise the row is hidden.
            if (filter.Id == 0 || !filter.UserCreated)
                llSaveFilterOptions.setVisibility(View.GONE);
            llSaveFilterOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filterName = etFilterName.getText().toString();
                    if (filterName == null || filterName.length() == 0) {
                        UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
                        return;
                    }

                    // Renames the current filter and saves it, keeping its existing id. The saved
                    // list is only redrawn, because it already holds this object.
                    FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                    currentFilter.mFilterName = filterName;
                    SharedApp.getAppDatabase().savedFilterDao().save(currentFilter);
                    filterAdapter.notifyDataSetChanged();
                }
            });

            miscFilterDialog.showDialog(activity);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Returns a fixed baseball position list: HITTERS and PITCHERS groups first, then one chip per
     * hitter position. Each group's mPositionName is a comma-separated list of position codes. The
     * result does not vary with the period argument.
     */
    public static List<PositionFilter> createPositionFiltersForBaseballDailyMatchupReport(SportPeriod period) {
        List<PositionFilter> result = new ArrayList<>();

        PositionFilter allHitters = new PositionFilter();
        allHitters.mPositionName = "1B,2B,3B,OF,C,SS";
        allHitters.mFilterText = "HITTERS";
        result.add(allHitters);

        PositionFilter allPitchers = new PositionFilter();
        allPitchers.mPositionName = "P,SP,RP,P";
        allPitchers.mFilterText = "PITCHERS";
        result.add(allPitchers);

        PositionFilter f1B = new PositionFilter();
        f1B.mPositionName = "1B";
        f1B.mFilterText = "1B";
        result.add(f1B);

        PositionFilter f2B = new PositionFilter();
        f2B.mPositionName = "2B";
        f2B.mFilterText = "2B";
        result.add(f2B);

        PositionFilter f3B = new PositionFilter();
        f3B.mPositionName = "3B";
        f3B.mFilterText = "3B";
        result.add(f3B);

        PositionFilter fSS = new PositionFilter();
        fSS.mPositionName = "SS";
        fSS.mFilterText = "SS";
        result.add(fSS);

        PositionFilter fOF = new PositionFilter();
        fOF.mPositionName = "OF";
        fOF.mFilterText = "OF";
        result.add(fOF);

        PositionFilter fC = new PositionFilter();
        fC.mPositionName = "C";
        fC.mFilterText = "C";
        result.add(fC);

        return result;
    }

    /**
     * Builds the football-family position list. Depth entries share a position name and differ by
     * mPositionDepth, for example RB1 and RB2 are both RB at depths 1 and 2. Depth 0 means any
     * depth. When showingMatchupReport is true, the generic RB, WR, SB, FLEX and DST rows are left
     * out.
     */
    public static List<PositionFilter> createPositionFiltersForFootballDailyMatchupReport(SportPeriod period, boolean showingMatchupReport) {
        List<PositionFilter> result = new ArrayList<>();

        try {
            SportType mSport = period.getSport();

            PositionFilter allPlayers = new PositionFilter();
            allPlayers.mPositionName = "QB,RB,WR,TE,SB,K,DST,D,DEF";
            allPlayers.mFilterText = "ALL";
            allPlayers.mPositionDepth = 0;
            result.add(allPlayers);

            PositionFilter fQB = new PositionFilter();
            fQB.mPositionName = "QB";
            fQB.mFilterText = "QB";
            fQB.mPositionDepth = 0;
            result.add(fQB);

            if (!showingMatchupReport) {
                PositionFilter fRB = new PositionFilter();
                fRB.mPositionName = "RB";
                fRB.mFilterText = "RB";
                fRB.mPositionDepth = 0;
                result.add(fRB);
            }

            PositionFilter fRB1 = new PositionFilter();
            fRB1.mPositionName = "RB";
            fRB1.mFilterText = "RB1";
            fRB1.mPositionDepth = 1;
            result.add(fRB1);

            // RB2 is offered only for Football and CollegeFootball. CanadianFootball gets RB1
            // alone.
            if (mSport == SportType.Football || mSport == SportType.CollegeFootball) {
                PositionFilter fRB2 = new PositionFilter();
                fRB2.mPositionName = "RB";
                fRB2.mFilterText = "RB2";
                fRB2.mPositionDepth = 2;
                result.add(fRB2);
            }

            if (!showingMatchupReport) {
                PositionFilter fWR = new PositionFilter();
                fWR.mPositionName = "WR";
                fWR.mFilterText = "WR";
                fWR.mPositionDepth = 0;
                result.add(fWR);
            }

            PositionFilter fWR1 = new PositionFilter();
            fWR1.mPositionName = "WR";
            fWR1.mFilterText = "WR1";
            fWR1.mPositionDepth = 1;
            result.add(fWR1);

            PositionFilter fWR2 = new PositionFilter();
            fWR2.mPositionName = "WR";
            fWR2.mFilterText = "WR2";
            fWR2.mPositionDepth = 2;
            result.add(fWR2);

            PositionFilter fWR3 = new PositionFilter();
            fWR3.mPositionName = "WR";
            fWR3.mFilterText = "WR3";
            fWR3.mPositionDepth = 3;
            result.add(fWR3);

            // Football adds a TE row, CanadianFootball adds SB rows at depths 1 and 2, and
            // CollegeFootball gets neither. Counting through the branches, Football on salary site
            // 2 outside the matchup report yields 13 entries, while CanadianFootball in the
            // matchup report yields 8.
            if (mSport == SportType.Football) {
                PositionFilter fTE = new PositionFilter();
                fTE.mPositionName = "TE";
                fTE.mFilterText = "TE";
                fTE.mPositionDepth = 0;
                result.add(fTE);
            } else if (mSport == SportType.CanadianFootball) {
                if (!showingMatchupReport) {
                    PositionFilter fSB = new PositionFilter();
                    fSB.mPositionName = "SB";
                    fSB.mFilterText = "SB";
                    fSB.mPositionDepth = 0;
                    result.add(fSB);
                }

                PositionFilter fSB1 = new PositionFilter();
                fSB1.mPositionName = "SB";
                fSB1.mFilterText = "SB1";
                fSB1.mPositionDepth = 1;
                result.add(fSB1);

                PositionFilter fSB2 = new PositionFilter();
                fSB2.mPositionName = "SB";
                fSB2.mFilterText = "SB2";
                fSB2.mPositionDepth = 2;
                result.add(fSB2);
            }

            if (!showingMatchupReport) {
                PositionFilter fFLEX = new PositionFilter();
                fFLEX.mPositionName = "RB,WR,TE,SB";
                fFLEX.mFilterText = "FLEX";
                fFLEX.mPositionDepth = 0;
                result.add(fFLEX);
            }

            // The kicker row depends on AppSpecificBase's salary site id as well as the sport, and
            // appears only for Football on site 2.
            if (mSport == SportType.Football && AppSpecificBase.getInstance().getSalarySiteId() == 2) {
                PositionFilter fK = new PositionFilter();
                fK.mPositionName = "K";
                fK.mFilterText = "K";
                fK.mPositionDepth = 0;
                result.add(fK);
            }

            if (!showingMatchupReport) {
                PositionFilter fDST = new PositionFilter();
                fDST.mPositionName = "D,DST,DEF";
                fDST.mFilterText = "DST";
                fDST.mPositionDepth = 0;
                result.add(fDST);
            }
        } catch (Exception ex) {
            // If an exception occurs, the entries added before it are still returned.
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Builds the two-tab SORTING dialog. The simple list applies a sort mode and then closes the
     * dialog; the advanced pair of spinners picks a matchup dataset and one of its columns.
     */
    public static void showSortingDialog(final Activity activity) {
        try {
            final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }

            final LineStarDialog dialog = LineStarDialogHelper.createGenericDialog(activity, "SORTING", new String[]{"Simple", "Advanced"}, R.layout.dialog_sort, -1);
            View baseView = dialog.mBaseView;
            final RecyclerView recyclerSorters = baseView.findViewById(R.id.recyclerSorters);

            // The list order is the display order. Common modes come first, sport-specific ones
            // are inserted in the middle, and SortByComments is always last.
            final List<PlayerDatabase.PlayerSortMode> sorters = new ArrayList<>();
            sorters.add(PlayerDatabase.PlayerSortMode.SortByValue);
            sorters.add(PlayerDatabase.PlayerSortMode.SortBySalary);
            sorters.add(PlayerDatabase.PlayerSortMode.SortByProjection);
            sorters.add(PlayerDatabase.PlayerSortMode.SortByLove);
            sorters.add(PlayerDatabase.PlayerSortMode.SortByHate);
            sorters.add(PlayerDatabase.PlayerSortMode.SortBySalaryChanges);
            sorters.add(PlayerDatabase.PlayerSortMode.SortBySalaryComp);
            sorters.add(PlayerDatabase.PlayerSortMode.SortByScored);
            sorters.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
            sorters.add(PlayerDatabase.PlayerSortMode.SortByOwnership);

            if (period != null) {
                SportType mSport = period.getSport();
                if (mSport == SportType.Baseball) {
                    sorters.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                } else if (mSport == SportType.Hockey) {
                    sorters.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                }

                if (mSport == SportType.Baseball)
                    sorters.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);

                // Ceiling, floor and consistency sorts are listed only for these team sports, so
                // golf, racing and esports periods never show them.
                if (mSport == SportType.Baseball
                    || mSport == SportType.Hockey
                    || mSport == SportType.Football
                    || mSport == SportType.CollegeFootball
                    || mSport == SportType.CanadianFootball
                    || mSport == SportType.Basketball
                    || mSport == SportType.CollegeBasketball
                    || mSport == SportType.WNBA
                    ) {
                    sorters.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
                    sorters.add(PlayerDatabase.PlayerSortMode.SortByCeilingValue);
                    sorters.add(PlayerDatabase.PlayerSortMode.SortByFloor);
                    sorters.add(PlayerDatabase.PlayerSortMode.SortByFloorValue);
                    sorters.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                }
            }

            sorters.add(PlayerDatabase.PlayerSortMode.SortByComments);
            final SortingRecyclerAdapter adapter = new SortingRecyclerAdapter(sorters);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            // Auto-measure, together with disabled nested scrolling, lets the list size to its
            // content inside the dialog's scrolling layout.
            layoutManager.setAutoMeasureEnabled(true);
            recyclerSorters.setLayoutManager(layoutManager);
            recyclerSorters.setNestedScrollingEnabled(false);
            recyclerSorters.setAdapter(adapter);
            adapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode) {
                    try {
                        // The chosen mode is stored at once, and the list is redrawn to show it.
                        // The dialog then closes 400 ms later, which leaves the new highlight on
                        // screen briefly.
                        PlayerDatabase.getInstance().setSortMode(sortMode);
                        adapter.notifyDataSetChanged();
                        recyclerSorters.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.close();
                            }
                        }, 400);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int column) {

                }
            });

            if (period != null) {
                int mSelectedIndex = 0;
                // The column spinner carries one leading entry before the dataset's columns, so a
                // stored column index is shifted by one. Stored column 2 becomes spinner index 3,
                // and with no stored dataset the spinner sits at index 0.
                PeriodMatchupDataJson selectedMatchup = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                List<String> mColumns = new ArrayList<>();
                if (selectedMatchup != null) {
                    mColumns.addAll(selectedMatchup.Columns);
                    mSelectedIndex = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol() + 1;
                }

                final Spinner spinnerAdvancedSelected = baseView.findViewById(R.id.spinnerAdvancedSelected);
                spinnerAdvancedSelected.setAdapter(new MatchupDataCollumnSpinnerAdapter(mColumns));
                spinnerAdvancedSelected.setSelection(mSelectedIndex);
                // listeners are attached after a delay so the initial selection does not fire them
                spinnerAdvancedSelected.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinnerAdvancedSelected.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    Object ptag = parent.getTag();
                                    PeriodMatchupDataJson eventSelectedMatchup = null;
                                    if (ptag != null && ptag instanceof PeriodMatchupDataJson)
                                        eventSelectedMatchup = (PeriodMatchupDataJson)ptag;

                                    // Position 0 (the leading entry), or a missing dataset tag,
                                    // clears advanced sorting with null and -1. Any later position
                                    // is shifted back by one before it is stored.
                                    if ( eventSelectedMatchup != null && position > 0 ) {
                                        PlayerDatabase.getInstance().setAdvancedSortMode(eventSelectedMatchup.Id, position - 1, true);
                                    } else
                                        PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);

                                    adapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    UtilityHelper.report(ex);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }, 500);

                final Spinner spinnerAdvancedSorters = baseView.findViewById(R.id.spinnerAdvancedSorters);

                final List<PeriodMatchupDataJson> matchupData = period.getMatchupData();
                final MatchupDataSpinnerAdapter matchupDataAdapter = new MatchupDataSpinnerAdapter(period.getMatchupData());
                spinnerAdvancedSorters.setAdapter(matchupDataAdapter);
                if (selectedMatchup != null) {
                    // The dataset spinner also carries a leading entry, hence the +1. If the
                    // stored dataset is not in the period's list, indexOf returns -1 and the
                    // selection lands on index 0. The tag is set so the column spinner knows its
                    // dataset before the user touches anything.
                    spinnerAdvancedSorters.setSelection(matchupData.indexOf(selectedMatchup)+1);
                    spinnerAdvancedSelected.setTag(selectedMatchup);
                }

                spinnerAdvancedSorters.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinnerAdvancedSorters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The null check skips positions for which the adapter returns no
                                // dataset. Otherwise, picking a dataset retags the column spinner,
                                // swaps in its columns and preselects SortCol plus the
                                // leading-entry offset.
                                PeriodMatchupDataJson element = (PeriodMatchupDataJson) matchupDataAdapter.getItem(position);
                                if (element != null) {
                                    spinnerAdvancedSelected.setTag(element);
                                    MatchupDataCollumnSpinnerAdapter adapter = new MatchupDataCollumnSpinnerAdapter(element.Columns);
                                    spinnerAdvancedSelected.setAdapter(adapter);
                                    spinnerAdvancedSelected.setSelection(Integer.parseInt(element.SortCol) + 1);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }, 500);
            }

            dialog.showDialog(activity, 0.85);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Lists the live scoring sorts as chips; a pick goes to the callback and closes the dialog.
     */
    public static void showSortDialog(final Activity activity, List<LiveScoringAdapter.LiveScoringSortEnum> sorts, LiveScoringAdapter.LiveScoringSortEnum selectedSort, final SortRecyclerAdapter.SortChangedCallback callback) {
        try {
            // Reuses the model chooser layout and its recyclerModels list to show the sort chips.
            final LineStarDialog dialog = LineStarDialogHelper.createGenericDialog(activity, "SORTING", new String[]{"Sort"}, R.layout.dialog_linegen_model_chooser, -1);
            RecyclerView recyclerSorts = dialog.mBaseView.findViewById(R.id.recyclerModels);
            SortRecyclerAdapter adapter = new SortRecyclerAdapter(sorts);
            adapter.setCustomPositionManager(new SortRecyclerAdapter.SortChangedCallback() {
                @Override
                public void onSortChanged(LiveScoringAdapter.LiveScoringSortEnum sort) {
                    // The callback is invoked without a null check, so callers must pass one. A
                    // sort pick is forwarded and then closes the dialog; changes to the selected
                    // set are only forwarded, and the dialog stays open.
                    callback.onSortChanged(sort);
                    dialog.close();
                }

                @Override
                public void onSelectedFiltersChanged(List<LiveScoringAdapter.LiveScoringSortEnum> filters) {
                    callback.onSelectedFiltersChanged(filters);
                }
            }, selectedSort);
            // Sort chips are laid out three per row.
            recyclerSorts.setLayoutManager(new GridLayoutManager(activity, 3));
            recyclerSorts.setAdapter(adapter);
            dialog.showDialog(activity);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * The position argument is not used: every position gets the same color resource that
     * UtilityHelper returns for the context.
     */
    public static int getPositionColorResourceId(Context context, String position) {
        return UtilityHelper.getColor8ResourceId(context);
    }

    public static void saveLineupBuilder(Lineup mLineup) {
        // Nothing is written when the lineup or its slot array is missing, so any previously
        // stored slots for that slate remain.
        if (mLineup == null || mLineup.getList() == null)
            return;

        String fMatchKey = String.format(lineupBuildPrefKey, mLineup.getSlateId());
        SalaryInfo[] oList = mLineup.getList();
        int[] idList = new int[oList.length];
        List<Integer> savePlayersList = new ArrayList<>();
        for (int i = 0; i < oList.length; i++) {
            SalaryInfo info = oList[i];
            // Slots are stored by index, and an empty slot is written as id 0. A six-slot lineup
            // with slot 3 unfilled stores six ints with 0 at index 3.
            idList[i] = info == null ? 0 : info.getSalaryId();
        }

        PrefSingleton.getInstance().writeIntArray(fMatchKey, idList);
    }

    public static void resetLineupBuilder(Lineup mLineup) {
        if (mLineup == null || mLineup.getList() == null)
            return;

        String fMatchKey = String.format(lineupBuildPrefKey, mLineup.getSlateId());
        // Reset overwrites the slate's entry with an empty array instead of removing the key, so a
        // later load returns a zero-length array.
        int[] idList = new int[0];

        PrefSingleton.getInstance().writeIntArray(fMatchKey, idList);
    }

    /**
     * Returns the stored slot ids for a slate, or null when the slate id is 0 or negative, without
     * reading preferences. Callers must handle null, an empty array after a reset, and zeros for
     * empty slots.
     */
    public static int[] loadLineupBuilder(int mSlateId) {
        int[] matchups = null;
        if (mSlateId > 0) {
            String fMatchKey = String.format(lineupBuildPrefKey, mSlateId);
            matchups = PrefSingleton.getInstance().getIntArray(fMatchKey);
        }

        return matchups;
    }
}
