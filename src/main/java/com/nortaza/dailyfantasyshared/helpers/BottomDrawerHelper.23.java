package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupSetAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the side sheet for filtering props. It offers a "Normal" tab with range and toggle rows,
 * and a "Compound" tab that lists the saved filter groups for the selected period's sport.
 */
public class BottomDrawerHelper {

    /**
     * The "Show %d Props" button label reads this value each time the sheet header is rebuilt.
     * Nothing in this class assigns it, so the label shows whatever was stored here last.
     */
    private static int currentViewPlayerCount = 0;
    public static void showPropFilterOptions(final Activity activity) {
        // Any exception during setup is reported at the bottom of this method, and in that case
        // the sheet is never shown.
        try {
            final SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            // A period and a slate are both required. The range rows read their bounds from the
            // period, and the tier list comes from the slate.
            if (sp == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            SlateJson slate = sp.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }
            final CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(
                    activity,
                    R.layout.drawer_dialog_filters_overview,
                    50);
            // The helper can return null. In that case nothing is shown and no listeners are
            // attached.
            if (sideSheet == null) {
                return;
            }
            final DialogObject dialog = sideSheet.getDialogObject();
            final View rootView = dialog.getBaseView();

            final LinearLayout llNormalFilters = (LinearLayout)rootView.findViewById(R.id.llNormalFilters);
            final LinearLayout llCompoundFilters = (LinearLayout)rootView.findViewById(R.id.llCompoundFilters);

            final ScrollView svNormalFilters = (ScrollView)rootView.findViewById(R.id.svNormalFilters);

            // The sheet opens on the Normal tab, so the compound list starts hidden, matching tab
            // index 0 in the highlight call below.
            llCompoundFilters.setVisibility(View.GONE);

            LinearLayout llSortTabs = (LinearLayout)rootView.findViewById(R.id.llSortTabs);

            llSortTabs.setVisibility(View.VISIBLE);
            LinearLayout simpleTab = (LinearLayout)rootView.findViewById(R.id.llSimpleTab);
            LinearLayout advancedTab = (LinearLayout)rootView.findViewById(R.id.llAdvancedTab);

            TextView tvName1 = (TextView)simpleTab.findViewById(R.id.tvName);
            TextView tvName2 = (TextView)advancedTab.findViewById(R.id.tvName);
            View vHighlight1 = (View)simpleTab.findViewById(R.id.vHighlight);
            View vHighlight2 = (View)advancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Normal");
            tvName2.setText("Compound");

            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);


            // Index 0 highlights the first tab and greys the second. The null arguments cover the
            // unused third and fourth tab slots.
            handleTabHightlight(0, whiteColor, grayColor,
                    vHighlight1, vHighlight2, null, null,
                    tvName1, tvName2, null, null);

            simpleTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    // Switching tabs toggles both the row container and its scroll view. Hiding
                    // only one of them would leave an empty scroll area or orphaned rows.
                    llNormalFilters.setVisibility(View.VISIBLE);
                    svNormalFilters.setVisibility(View.VISIBLE);
                    llCompoundFilters.setVisibility(View.GONE);
                    handleTabHightlight(0, whiteColor, grayColor,
                            vHighlight1, vHighlight2, null, null,
                            tvName1, tvName2, null, null);
                }
            });


            advancedTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.GONE);
                    svNormalFilters.setVisibility(View.GONE);
                    llCompoundFilters.setVisibility(View.VISIBLE);
                    handleTabHightlight(1, whiteColor, grayColor,
                            vHighlight1, vHighlight2, null, null,
                            tvName1, tvName2, null, null);
                }
            });

            // The generic filter layout is reused for props. Rows that have no prop meaning are
            // hidden here, and the four prop rows are forced visible.
            LinearLayout itemSort = (LinearLayout)rootView.findViewById(R.id.itemSort);
            itemSort.setVisibility(View.GONE);



            //filter scroll controller
            LinearLayout itemPos = (LinearLayout)rootView.findViewById(R.id.itemPos);      //position

            LinearLayout itemLast5 = (LinearLayout)rootView.findViewById(R.id.itemTeam);   //last 5
            LinearLayout itemLast10 = (LinearLayout)rootView.findViewById(R.id.itemSalary);//last 10
            LinearLayout itemSeason = (LinearLayout)rootView.findViewById(R.id.itemProj);  //season

            LinearLayout itemConsensus = (LinearLayout)rootView.findViewById(R.id.itemProp1);
            itemConsensus.setVisibility(View.VISIBLE);
            LinearLayout itemEdge = (LinearLayout)rootView.findViewById(R.id.itemProp2);
            itemEdge.setVisibility(View.VISIBLE);
            LinearLayout itemEdgePct = (LinearLayout)rootView.findViewById(R.id.itemProp3);
            itemEdgePct.setVisibility(View.VISIBLE);
            LinearLayout itemBestLine = (LinearLayout)rootView.findViewById(R.id.itemProp4);
            itemBestLine.setVisibility(View.VISIBLE);

            LinearLayout itemAdjOnly = (LinearLayout)rootView.findViewById(R.id.itemAdjOnly);  //completed props
            LinearLayout itemInjured = (LinearLayout)rootView.findViewById(R.id.itemInjured);  //locked props


            LinearLayout itemAdv = (LinearLayout)rootView.findViewById(R.id.itemAdv);
            itemAdv.setVisibility(View.GONE);
            LinearLayout itemCustom = (LinearLayout)rootView.findViewById(R.id.itemCustom);
            itemCustom.setVisibility(View.VISIBLE);


            LinearLayout itemCompoundFilter = (LinearLayout)rootView.findViewById(R.id.itemCompoundFilter);
            itemCompoundFilter.setVisibility(View.GONE);


            //position selector
            RecyclerView rvPositions = (RecyclerView)itemPos.findViewById(R.id.rvBottom);
            rvPositions.setVisibility(View.VISIBLE);
            // The adapter starts with no items. The real position or tier list is supplied in
            // onBeginDeploy, onResetSelected and onPDSalaryListUpdated.
            final PositionRecylcerAdapter itemPosAdapter = new PositionRecylcerAdapter(null, activity);
            LinearLayoutManager llm = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            rvPositions.setLayoutManager(llm);
            rvPositions.setAdapter(itemPosAdapter);
            itemPosAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter newFilter) {
                    VibrationHelper.vibratePhone(activity);
                    String filterText = "All";
                    if (newFilter != null && newFilter.getFilterText() != null) {
                        filterText = newFilter.getFilterText();
                    }

                    PlayerDatabase.getInstance().setPropPositionFilter(newFilter);
                    configurePropSideItem(itemPos, true, false, "Position", "", filterText, false, activity, false, 1);

                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> newPosFilters) {

                }
            }, PlayerDatabase.getInstance().getPropPositionFilter());


            final FilterGroupSetAdapter filterAdapter = new FilterGroupSetAdapter();
            filterAdapter.setIsProps();

            // Loads the version-2 saved filter for the period's sport. It holds every compound
            // group the user has created and is written back after each create, import, edit or
            // delete.
            FilterOptionsJson tmpFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sp.getSport());
            // Kept in a final variable so every listener and callback below works on the same
            // instance that is later passed to save().
            final FilterOptionsJson parentFilter = tmpFilter;


            // This callback drives the whole Normal tab. onBeginDeploy, onResetSelected and
            // onPDSalaryListUpdated each recompute every row label from the current PlayerDatabase
            // limits, so a row always reflects the stored state.
            final DialogObject.BottomDialogCallback callback = new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                    // Refreshes the header so the button label picks up the current prop count.
                    if (sideSheet == null) return;
                    sideSheet.setupSectionTabs("Filter", R.drawable.v95_icon_close,
                            String.format("Show %d Props", currentViewPlayerCount),
                            true, true, true, false);

                    // Each range row follows the same rule. A bound counts as set only when the
                    // user value is strictly inside the period's range: max below the period max,
                    // or min above the period min.
                    int minValue = sp.getMinBestLine();
                    int maxValue = sp.getMaxBestLine();

                    // Example with a period range of 0 to 100: user 20..100 gives "20 - 100", user
                    // 0..60 gives "Up to 60", user 20..60 gives "20 - 60", and user 0..100 gives
                    // "0 - 100".
                    boolean hasMax = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxValue;
                    boolean hasMin = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minValue;

                    // When only the max is set, the text omits the lower end. When only the min is
                    // set, the period max is shown as the upper end.
                    String itemText = "";
                    if (hasMax && hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMax) {
                        itemText = String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxValue);
                    } else {
                        itemText = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinEdgePct();
                    maxValue = sp.getMaxEdgePct();

                    hasMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minValue;

                    // Edge Pct, Season, Last 5 and Last 10 use "%%" so the numbers render with a
                    // percent sign, e.g. "20% - 60%". Best Line, Edge and Consensus are shown
                    // without one.
                    String itemMinMaxEdgePct = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdgePct = String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", minValue, maxValue);
                    }
                    minValue = sp.getMinEdge();
                    maxValue = sp.getMaxEdge();

                    hasMax = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minValue;

                    String itemMinMaxEdge = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdge = String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdge = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinConsensus();
                    maxValue = sp.getMaxConsensus();
                    hasMax = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minValue;

                    String itemMinMaxCons = "";
                    if (hasMax && hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMax) {
                        itemMinMaxCons = String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxValue);
                    } else {
                        itemMinMaxCons = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinSeason();
                    maxValue = sp.getMaxSeason();
                    hasMax = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minValue;

                    String itemMinMaxSeason = "";
                    if (hasMax && hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMax) {
                        itemMinMaxSeason = String.format("Up to %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxValue);
                    } else {
                        itemMinMaxSeason = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast5();
                    maxValue = sp.getMaxLast5();
                    hasMax = PlayerDatabase.getInstance().getLast5FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast5FilterMin() > minValue;

                    String itemMinMaxLast5 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(),
                                PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast5 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", minValue, maxValue);
                    }


                    minValue = sp.getMinLast10();
                    maxValue = sp.getMaxLast10();
                    hasMax = PlayerDatabase.getInstance().getLast10FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast10FilterMin() > minValue;

                    String itemMinMaxLast10 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(),
                                PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast10 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", minValue, maxValue);
                    }


                    // The same stored position filter is used for the row label here and for the
                    // adapter selection further down, so the two stay consistent.
                    PositionFilter posFilter = PlayerDatabase.getInstance().getPropPositionFilter();
                    String filterText = "All";
                    if (posFilter != null && posFilter.getFilterText() != null) {
                        filterText = posFilter.getFilterText();
                    }

                    // The trailing number passed to each row differs per row, from 1 to 9. Keep
                    // each row's number unchanged if rows are added or reordered.
                    configurePropSideItem(itemPos, true, false, "Position", "", filterText, false, activity, false, 1);
                    configurePropSideItem(itemLast5, true, false, "Last 5", "Over/Under success rate for last 5 games.", itemMinMaxLast5, false, activity, false, 2);
                    configurePropSideItem(itemLast10, true, false, "Last 10", "Over/Under success rate for last 10 games.", itemMinMaxLast10, false, activity, false, 3);
                    configurePropSideItem(itemSeason, true, false, "Season", "Over/Under success rate for current season.", itemMinMaxSeason, false, activity, false, 4);
                    configurePropSideItem(itemConsensus, true, false, "Consensus", "Consensus odds between supported SportBooks", itemMinMaxCons, false, activity, false, 5);
                    configurePropSideItem(itemEdge, true, false, "Edge Diff", "Value difference between our projection and line", itemMinMaxEdge, false, activity, false, 6);
                    configurePropSideItem(itemEdgePct, true, false, "Edge Diff Pct", "Percent difference between our projection and line", itemMinMaxEdgePct, false, activity, false, 7);
                    configurePropSideItem(itemBestLine, true, false, "Best Line", "The best odds between supported SportBooks", itemText, false, activity, false, 8);
                    configureSideItem(itemAdjOnly, false, true, "Show Completed Props", "", false, true);


                    // The toggle starts from the saved preference, defaulting to off. Each change
                    // writes both the preference and the PlayerDatabase flag so that the next open
                    // and the current list agree.
                    boolean showClosedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false);

                    CompoundButton.OnCheckedChangeListener checkedChangeClosed = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    // The listener is attached again on every rebuild, together with the stored
                    // initial value.
                    addSwitchListenerToSideItem(itemAdjOnly, checkedChangeClosed, showClosedPropsInitialValue);

                    // "Show Locked Props" follows the same pattern as completed props, using its
                    // own preference key and the other PlayerDatabase toggle.
                    boolean showLockedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false);

                    configureSideItem(itemInjured, false, true, "Show Locked Props", "", false, true);


                    CompoundButton.OnCheckedChangeListener checkedChangeLocked = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemInjured, checkedChangeLocked, showLockedPropsInitialValue);

                    configurePropSideItem(itemCustom, true, false, "Advanced Stat Filter", "", "", false, activity, false, 9);


                    //setup position filters
                    List<PositionFilter> positionFilters = new ArrayList<>();

                    SportType sport = SportType.None;

                    if (sp != null) {
                        sport = sp.getSport();
                    }
                    // In tiered mode the position row lists "ALL" and then one entry per tier,
                    // instead of the sport's positions. For example, salaries with tiers 1, 3 and
                    // 2 give ALL, T1, T2, T3.
                    if (slate != null && slate.getIsTieredMode()) {
                        PositionFilter tempFilter = new PositionFilter();
                        tempFilter.mPositionName = "ALL";
                        tempFilter.mFilterText = "ALL";
                        positionFilters.add(tempFilter);
                        // Starting at 1 means at least T1 is offered, even when the salary list is
                        // empty or every tier is below 1.
                        int maxTier = 1;
                        for (SalaryInfo si : sp.getSalaryListForSlate(slate, true)) {
                            maxTier = Math.max(si.getTier(), maxTier);
                        }
                        for (int x = 1; x <= maxTier; x++) {
                            PositionFilter tierFilter = new PositionFilter();
                            tierFilter.mPositionName = String.format("T%d", x);
                            tierFilter.mFilterText = tierFilter.mPositionName;
                            positionFilters.add(tierFilter);
                        }
                    } else {
                        // Outside tiered mode, the sport description supplies the list directly.
                        // It replaces the empty list created above.
                        positionFilters = sp.getSportDescription().getPositionFilters();
                    }


                    // If no position filter has been stored, the first entry becomes the
                    // selection. An empty list leaves nothing selected.
                    PositionFilter defaultPos = null;
                    if (positionFilters.size() > 0) defaultPos = positionFilters.get(0);
                    itemPosAdapter.setItems(positionFilters);
                    itemPosAdapter.setSelectedFilter(posFilter != null ? posFilter : defaultPos);
                    itemPosAdapter.notifyDataSetChanged();

                    // Loads the compound groups from the saved parent filter, so the Compound tab
                    // matches what is persisted.
                    filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                }

                @Override
                public void onResetSelected() {
                    VibrationHelper.vibratePhone(activity);
                    PlayerDatabase.getInstance().clearPropFilters();

                    int minValue = sp.getMinBestLine();
                    int maxValue = sp.getMaxBestLine();

                    boolean hasMax = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxValue;
                    boolean hasMin = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minValue;

                    String itemText = "";
                    if (hasMax && hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMax) {
                        itemText = String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxValue);
                    } else {
                        itemText = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinEdgePct();
                    maxValue = sp.getMaxEdgePct();

                    hasMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minValue;

                    String itemMinMaxEdgePct = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdgePct = String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", minValue, maxValue);
                    }
                    minValue = sp.getMinEdge();
                    maxValue = sp.getMaxEdge();

                    hasMax = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minValue;

                    String itemMinMaxEdge = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdge = String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdge = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinConsensus();
                    maxValue = sp.getMaxConsensus();
                    hasMax = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minValue;

                    String itemMinMaxCons = "";
                    if (hasMax && hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMax) {
                        itemMinMaxCons = String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxValue);
                    } else {
                        itemMinMaxCons = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinSeason();
                    maxValue = sp.getMaxSeason();
                    hasMax = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minValue;

                    String itemMinMaxSeason = "";
                    if (hasMax && hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMax) {
                        itemMinMaxSeason = String.format("Up to %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxValue);
                    } else {
                        itemMinMaxSeason = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast5();
                    maxValue = sp.getMaxLast5();
                    hasMax = PlayerDatabase.getInstance().getLast5FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast5FilterMin() > minValue;

                    String itemMinMaxLast5 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(),
                                PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast5 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", minValue, maxValue);
                    }


                    minValue = sp.getMinLast10();
                    maxValue = sp.getMaxLast10();
                    hasMax = PlayerDatabase.getInstance().getLast10FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast10FilterMin() > minValue;

                    String itemMinMaxLast10 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(),
                                PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast10 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", minValue, maxValue);
                    }


                    PositionFilter posFilter = PlayerDatabase.getInstance().getPropPositionFilter();
                    String filterText = "All";
                    if (posFilter != null && posFilter.getFilterText() != null) {
                        filterText = posFilter.getFilterText();
                    }

                    configurePropSideItem(itemPos, true, false, "Position", "", filterText, false, activity, false, 1);
                    configurePropSideItem(itemLast5, true, false, "Last 5", "Over/Under success rate for last 5 games.", itemMinMaxLast5, false, activity, false, 2);
                    configurePropSideItem(itemLast10, true, false, "Last 10", "Over/Under success rate for last 10 games.", itemMinMaxLast10, false, activity, false, 3);
                    configurePropSideItem(itemSeason, true, false, "Season", "Over/Under success rate for current season.", itemMinMaxSeason, false, activity, false, 4);
                    configurePropSideItem(itemConsensus, true, false, "Consensus", "Consensus odds between supported SportBooks", itemMinMaxCons, false, activity, false, 5);
                    configurePropSideItem(itemEdge, true, false, "Edge Diff", "Value difference between our projection and line", itemMinMaxEdge, false, activity, false, 6);
                    configurePropSideItem(itemEdgePct, true, false, "Edge Diff Pct", "Percent difference between our projection and line", itemMinMaxEdgePct, false, activity, false, 7);
                    configurePropSideItem(itemBestLine, true, false, "Best Line", "The best odds between supported SportBooks", itemText, false, activity, false, 8);
                    configureSideItem(itemAdjOnly, false, true, "Show Completed Props", "", false, true);


                    boolean showClosedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false);

                    CompoundButton.OnCheckedChangeListener checkedChangeClosed = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemAdjOnly, checkedChangeClosed, showClosedPropsInitialValue);

                    boolean showLockedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false);

                    configureSideItem(itemInjured, false, true, "Show Locked Props", "", false, true);


                    CompoundButton.OnCheckedChangeListener checkedChangeLocked = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemInjured, checkedChangeLocked, showLockedPropsInitialValue);

                    //setup position filters
                    List<PositionFilter> positionFilters = new ArrayList<>();

                    SportType sport = SportType.None;

                    if (sp != null) {
                        sport = sp.getSport();
                    }
                    if (slate != null && slate.getIsTieredMode()) {
                        PositionFilter tempFilter = new PositionFilter();
                        tempFilter.mPositionName = "ALL";
                        tempFilter.mFilterText = "ALL";
                        positionFilters.add(tempFilter);
                        int maxTier = 1;
                        for (SalaryInfo si : sp.getSalaryListForSlate(slate, true)) {
                            maxTier = Math.max(si.getTier(), maxTier);
                        }
                        for (int x = 1; x <= maxTier; x++) {
                            PositionFilter tierFilter = new PositionFilter();
                            tierFilter.mPositionName = String.format("T%d", x);
                            tierFilter.mFilterText = tierFilter.mPositionName;
                            positionFilters.add(tierFilter);
                        }
                    } else {
                        positionFilters = sp.getSportDescription().getPositionFilters();
                    }


                    PositionFilter defaultPos = null;
                    if (positionFilters.size() > 0) defaultPos = positionFilters.get(0);
                    itemPosAdapter.setItems(positionFilters);
                    itemPosAdapter.setSelectedFilter(posFilter != null ? posFilter : defaultPos);
                    itemPosAdapter.notifyDataSetChanged();

                    filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum activeNavItem) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> newSalaries) {
                    sideSheet.setupSectionTabs("Filter", R.drawable.v95_icon_close,
                            String.format("Show %d Props", currentViewPlayerCount),
                            true, true, true, false);

                    int minValue = sp.getMinBestLine();
                    int maxValue = sp.getMaxBestLine();

                    boolean hasMax = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxValue;
                    boolean hasMin = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minValue;

                    String itemText = "";
                    if (hasMax && hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMax) {
                        itemText = String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxValue);
                    } else {
                        itemText = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinEdgePct();
                    maxValue = sp.getMaxEdgePct();

                    hasMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minValue;

                    String itemMinMaxEdgePct = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdgePct = String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", minValue, maxValue);
                    }
                    minValue = sp.getMinEdge();
                    maxValue = sp.getMaxEdge();

                    hasMax = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minValue;

                    String itemMinMaxEdge = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdge = String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdge = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinConsensus();
                    maxValue = sp.getMaxConsensus();
                    hasMax = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minValue;

                    String itemMinMaxCons = "";
                    if (hasMax && hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMax) {
                        itemMinMaxCons = String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxValue);
                    } else {
                        itemMinMaxCons = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinSeason();
                    maxValue = sp.getMaxSeason();
                    hasMax = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minValue;

                    String itemMinMaxSeason = "";
                    if (hasMax && hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMax) {
                        itemMinMaxSeason = String.format("Up to %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxValue);
                    } else {
                        itemMinMaxSeason = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast5();
                    maxValue = sp.getMaxLast5();
                    hasMax = PlayerDatabase.getInstance().getLast5FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast5FilterMin() > minValue;

                    String itemMinMaxLast5 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(),
                                PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast5 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", minValue, maxValue);
                    }


                    minValue = sp.getMinLast10();
                    maxValue = sp.getMaxLast10();
                    hasMax = PlayerDatabase.getInstance().getLast10FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast10FilterMin() > minValue;

                    String itemMinMaxLast10 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(),
                                PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast10 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", minValue, maxValue);
                    }


                    PositionFilter posFilter = PlayerDatabase.getInstance().getPropPositionFilter();
                    String filterText = "All";
                    if (posFilter != null && posFilter.getFilterText() != null) {
                        filterText = posFilter.getFilterText();
                    }

                    configurePropSideItem(itemPos, true, false, "Position", "", filterText, false, activity, false, 1);
                    configurePropSideItem(itemLast5, true, false, "Last 5", "Over/Under success rate for last 5 games.", itemMinMaxLast5, false, activity, false, 2);
                    configurePropSideItem(itemLast10, true, false, "Last 10", "Over/Under success rate for last 10 games.", itemMinMaxLast10, false, activity, false, 3);
                    configurePropSideItem(itemSeason, true, false, "Season", "Over/Under success rate for current season.", itemMinMaxSeason, false, activity, false, 4);
                    configurePropSideItem(itemConsensus, true, false, "Consensus", "Consensus odds between supported SportBooks", itemMinMaxCons, false, activity, false, 5);

                    configurePropSideItem(itemEdge, true, false, "Edge Diff", "Value difference between our projection and line", itemMinMaxEdge, false, activity, false, 6);
                    configurePropSideItem(itemEdgePct, true, false, "Edge Diff Pct", "Percent difference between our projection and line", itemMinMaxEdgePct, false, activity, false, 7);

                    configurePropSideItem(itemBestLine, true, false, "Best Line", "The best odds between supported SportBooks", itemText, false, activity, false, 8);


                    configureSideItem(itemAdjOnly, false, true, "Show Completed Props", "", false, true);


                    boolean showClosedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false);

                    CompoundButton.OnCheckedChangeListener checkedChangeClosed = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemAdjOnly, checkedChangeClosed, showClosedPropsInitialValue);

                    boolean showLockedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false);

                    configureSideItem(itemInjured, false, true, "Show Locked Props", "", false, true);


                    CompoundButton.OnCheckedChangeListener checkedChangeLocked = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemInjured, checkedChangeLocked, showLockedPropsInitialValue);

                    //setup position filters
                    List<PositionFilter> positionFilters = new ArrayList<>();

                    SportType sport = SportType.None;

                    if (sp != null) {
                        sport = sp.getSport();
                    }
                    if (slate != null && slate.getIsTieredMode()) {
                        PositionFilter tempFilter = new PositionFilter();
                        tempFilter.mPositionName = "ALL";
                        tempFilter.mFilterText = "ALL";
                        positionFilters.add(tempFilter);
                        int maxTier = 1;
                        for (SalaryInfo si : sp.getSalaryListForSlate(slate, true)) {
                            maxTier = Math.max(si.getTier(), maxTier);
                        }
                        for (int x = 1; x <= maxTier; x++) {
                            PositionFilter tierFilter = new PositionFilter();
                            tierFilter.mPositionName = String.format("T%d", x);
                            tierFilter.mFilterText = tierFilter.mPositionName;
                            positionFilters.add(tierFilter);
                        }
                    } else {
                        positionFilters = sp.getSportDescription().getPositionFilters();
                    }


                    PositionFilter defaultPos = null;
                    if (positionFilters.size() > 0) defaultPos = positionFilters.get(0);
                    itemPosAdapter.setItems(positionFilters);
                    itemPosAdapter.setSelectedFilter(posFilter != null ? posFilter : defaultPos);
                    itemPosAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSearchStringProcessed(String searchString) {
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                }

                @Override
                public void onPlayerDatabaseUpdateSite() {
                }

                @Override
                public void onFilterSelected(int position) {
                }

                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }

                @Override
                public void onOtherDialogDismissed() {
                    onBeginDeploy();
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                    filterAdapter.setFilters(parentFilter.getFilterGroupSets(true));
                }

                @Override
                public void onPDFiltersCleared() {
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum newsType) {
                }

                @Override
                public void onFileLocationReceived(Uri uri) {
                }


                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                    // nothing to do here... this page doesn't handle period changes
                }

                @Override
                public void onPDPlayerLoveHateChanged() {
                    //nothing to do here.. this page doesn't handle player love/hate changes
                }

                @Override
                public void onViewSelectionMade(int newView) {
                }

                @Override
                public void onTabSelected(int position) {
                }

                @Override
                public void onFilterBannerSelected() {
                }

                @Override
                public void onDismissCompleted() {

                }
            };

            // The callback must be attached before show(), so the dialog can call onBeginDeploy
            // while the sheet deploys.
            dialog.setCallback(callback);
            // The active filter keeps at most one compound group. Its first group is looked up
            // again below.
            final FilterOptionsJson currentPropFilter = PlayerDatabase.getInstance().getCurrentFilter();
            FilterGroupSetJson activeMatchupFilter = null;
            if (currentPropFilter.mPropGroupFilters.size() > 0) {
                activeMatchupFilter = currentPropFilter.mPropGroupFilters.get(0);
            }
            // The stored group is replaced with the parent's instance that has the same
            // TimeCreated. Edits made through the list then change the object that gets saved. If
            // no match exists, the active filter is left with no group.
            if (activeMatchupFilter != null) {
                currentPropFilter.mPropGroupFilters.clear(); //clean it up, this should only be loaded one right now
                for (FilterGroupSetJson fgsj : parentFilter.mPropGroupFilters) {
                    // TimeCreated is the identity of a group. Two groups created within the same
                    // millisecond would be indistinguishable here.
                    if (fgsj.TimeCreated == activeMatchupFilter.TimeCreated) {
                        currentPropFilter.mPropGroupFilters.add(fgsj);
                        break;
                    }
                }
            }


            final RecyclerView rvMatchupFilters = (RecyclerView)rootView.findViewById(R.id.recyclerMatchupFilters);

            int id3 = R.id.itemStatFilterName;
            int id4 = R.id.itemStatFilterName2;

            final LinearLayout createFilterItem = (LinearLayout)llCompoundFilters.findViewById(id3);
            final LinearLayout importFilterItem = (LinearLayout)llCompoundFilters.findViewById(id4);

            final LinearLayout llitemParent2 = (LinearLayout)llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
            final LinearLayout llitemParent1 = (LinearLayout)llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);

            createFilterItem.setVisibility(View.VISIBLE);
            importFilterItem.setVisibility(View.VISIBLE);
            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A one-element array, so the click listeners can store the last pasted text in a
            // variable they capture.
            final String[] pastedText = {""};

            llitemParent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    // A new group takes the current time as its identity and is numbered from the
                    // current group count plus one. After a deletion, a number can repeat in the
                    // names.
                    FilterGroupSetJson newFilterGroup = new FilterGroupSetJson();
                    newFilterGroup.TimeCreated = System.currentTimeMillis();
                    newFilterGroup.Name = String.format("New Filter #%d", parentFilter.mPropGroupFilters.size() + 1);

                    // The group is added to the saved parent and made the only group in the active
                    // filter. The parent is then saved, and the list is refreshed so the new row
                    // appears before the editor opens.
                    parentFilter.addMatchupFilterGroup(newFilterGroup, true);

                    currentPropFilter.mPropGroupFilters.clear();
                    currentPropFilter.addMatchupFilterGroup(newFilterGroup, true);
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                    filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                    filterAdapter.notifyDataSetChanged();

                    BottomDrawerHelper.showFilterGroups(activity, dialog, newFilterGroup, currentPropFilter, true);
                }
            });

            llitemParent2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    // An empty clipboard ends the import with a message, and nothing changes.
                    if (!clipboard.hasPrimaryClip()) {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                    } else {

                        ClipData abc = clipboard.getPrimaryClip();
                        ClipData.Item firstItem = abc.getItemAt(0);
                        pastedText[0] = firstItem.getText().toString();
                        try {
                            // Parse failures are caught and reported as "Filter Import Failed". In
                            // that case no group is added and nothing is saved.
                            FilterGroupSetJson newFilter = new Gson().fromJson(pastedText[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                            // An imported group gets a fresh TimeCreated, so it never shares
                            // identity with the group it was exported from. Its name is marked
                            // with " [Imported]".
                            newFilter.TimeCreated = System.currentTimeMillis();
                            newFilter.Name = newFilter.Name + " [Imported]";

                            parentFilter.addMatchupFilterGroup(newFilter, true);

                            currentPropFilter.mPropGroupFilters.clear();
                            currentPropFilter.addMatchupFilterGroup(newFilter, true);
                            SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                            filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                            filterAdapter.notifyDataSetChanged();
                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        } catch (Exception ex) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }
                    }
                }
            });

            // The two action rows take the title text colour from the helper's theme colour, set
            // just below, rather than from the layout.
            configureSideItem(createFilterItem, false, false, "Create New Filter", "", false, false);
            configureSideItem(importFilterItem, false, false, "Import From Clipboard", "", false, false);

            TextView tvP1 = (TextView)createFilterItem.findViewById(R.id.tvTitle);
            TextView tvP2 = (TextView)importFilterItem.findViewById(R.id.tvTitle);

            tvP1.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            tvP2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
            LinearLayoutManager llmGroup = new LinearLayoutManager(activity);
            llmGroup.setOrientation(LinearLayoutManager.VERTICAL);
            rvMatchupFilters.setAdapter(filterAdapter);
            rvMatchupFilters.setLayoutManager(llmGroup);
            filterAdapter.setFilters(parentFilter.mPropGroupFilters);
            filterAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson filterGroup) {

                    // The list can include action rows. A row flagged Import behaves like the
                    // clipboard import button, and a row flagged Selector behaves like "Create New
                    // Filter". Both return without toggling anything.
                    if (filterGroup.Import) {
                        VibrationHelper.vibratePhone(activity);
                        if (!clipboard.hasPrimaryClip()) {
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                        } else {

                            ClipData abc = clipboard.getPrimaryClip();
                            ClipData.Item firstItem = abc.getItemAt(0);
                            pastedText[0] = firstItem.getText().toString();
                            try {
                                FilterGroupSetJson newFilter = new Gson().fromJson(pastedText[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                                newFilter.TimeCreated = System.currentTimeMillis();
                                newFilter.Name = newFilter.Name + " [Imported]";

                                parentFilter.addMatchupFilterGroup(newFilter, true);
                                currentPropFilter.mPropGroupFilters.clear();
                                currentPropFilter.addMatchupFilterGroup(newFilter, true); //make sure it's in the active filter to apply
                                SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                                filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                                filterAdapter.notifyDataSetChanged();
                                UtilityHelper.showCustomToast(activity, "Filter Import Success");
                            } catch (Exception ex) {
                                UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                            }
                        }
                        return;
                    }

                    if (filterGroup.Selector) {
                        VibrationHelper.vibratePhone(activity);
                        FilterGroupSetJson newFilterGroup = new FilterGroupSetJson();
                        newFilterGroup.TimeCreated = System.currentTimeMillis();
                        newFilterGroup.Name = String.format("New Filter #%d", parentFilter.mPropGroupFilters.size() + 1);

                        parentFilter.addMatchupFilterGroup(newFilterGroup, true);

                        currentPropFilter.mPropGroupFilters.clear();
                        currentPropFilter.addMatchupFilterGroup(newFilterGroup, true);
                        SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                        filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                        filterAdapter.notifyDataSetChanged();

                        BottomDrawerHelper.showFilterGroups(activity, dialog, newFilterGroup, currentPropFilter, true);
                    } else {
                        // A normal row toggles the group in the active filter only. The saved
                        // parent is not changed or saved here.
                        currentPropFilter.toggleMatchupFilterGroup(filterGroup, true);
                        filterAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson filterGroup) {
                    try {
                        // The parent's sport is stamped onto the group before it is exported to
                        // the clipboard as JSON, so the pasted text carries it.
                        filterGroup.Sport = parentFilter.mSport;
                        ClipData clip = ClipData.newPlainText("Filter", new Gson().toJson(filterGroup));
                        clipboard.setPrimaryClip(clip);
                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    } catch (Exception ex) {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }

                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson filterGroup) {
                    // Editing goes through the child dialog. Its changes are saved when
                    // onOtherDialogDismissed runs.
                    BottomDrawerHelper.showFilterGroups(activity, dialog, filterGroup, currentPropFilter, true);

                }

                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson filterGroup) {
                    // Deleting removes the group from both the saved parent and the active filter,
                    // then saves the parent. Removing it from only one of them would leave a group
                    // that is still applied but no longer listed, or listed but not saved.
                    parentFilter.removeMatchupFilterGroup(filterGroup, true);

                    currentPropFilter.removeMatchupFilterGroup(filterGroup, true);
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                    filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                    filterAdapter.notifyDataSetChanged();
                }
            });
            // The filter-selection area is hidden in the layout by default and is shown only for
            // this sheet.
            LinearLayout llap = (LinearLayout)rootView.findViewById(R.id.llFilterSelection);
            llap.setVisibility(View.VISIBLE);
            sideSheet.show();

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

}
