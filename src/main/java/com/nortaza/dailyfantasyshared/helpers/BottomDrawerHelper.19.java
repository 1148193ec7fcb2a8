package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that open bottom-sheet dialogs. This part builds the player chooser used to fill one
 * position requirement of a lineup.
 */
public class BottomDrawerHelper {

    /**
     * Opens a sheet listing players that can fill the requirement at requirementIndex in
     * forLineup. Choosing a player closes the sheet. Most dialog events are passed on to
     * genericTabCallback when it is not null.
     */
    public static void showPlayerChooserForLineup(Activity activity, final int requirementIndex, final PositionRequirement requirement, final Lineup forLineup, final boolean isSwap, final DialogObject.BottomDialogCallback genericTabCallback)
    {
        // The salary title and the player list both need the lineup's sport period and slate, so
        // the sheet is never opened without them.
        if (forLineup == null || forLineup.getSportPeriod() == null || requirement == null || forLineup.getSlate() == null) {
            return;
        }

        CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.bottom_main_view, 56);
        if (bottomSheet == null || bottomSheet.getDialogObject() == null) {return;}

        final DialogObject dialog = bottomSheet.getDialogObject();
        dialog.setTabSection(true);
        dialog.setSearch(true);
        dialog.setViewSelector(false);
        dialog.setShowRightFilter2Button(true);
        // The remaining cap is cap minus current cost. For example, a cap of 50000 and a cost of
        // 42300 gives "Salary Left: $7700".
        dialog.setTitle(String.format("Salary Left: $%d", forLineup.getSportPeriod().getSalaryCap() - forLineup.getCost()));
        dialog.initializeFilterObject();
        dialog.setShowingMainTeamFilterToggle(true);
        // The team-filter link state is read from preferences here and written back in
        // onDismissCompleted, so it carries over between openings.
        dialog.setConnectedToMainTeamFilter(PrefSingleton.getInstance().getPreferenceBool("cbConnectedToOptimizerExcludedTeams", false));

        final SportPeriod sportPeriod = forLineup.getSportPeriod();

        boolean showPastGames = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);

        // This first fetch has no search text and no whitelist. The adapter is filled later, when
        // onPlayerDatabaseUpdateSort runs.
        List<SalaryInfo> salaryDataPerChosenTotalNorthBySlate = sportPeriod.getSalaryListForSlateAndPos(forLineup.getSlate(),  requirement, showPastGames, "", dialog.isConnectedToMainTeamFilter(), null);
        // The excluded teams are filled from the sport period, but the whitelist always starts
        // empty on each opening.
        sportPeriod.grabExcludedTeamIds(dialog.getExcludedTeams());
        dialog.getWhitelistedTeams().clear();
        if (salaryDataPerChosenTotalNorthBySlate != null) {
            int countData = salaryDataPerChosenTotalNorthBySlate.size();
        }
        // On a swap the last removed player is kept; on a fresh pick it is cleared.
        if (isSwap == false) {
            forLineup.clearLastRemovedPlayer();
        }

        boolean isMultiPosition = requirement.isMultiPosition();
        // mStoreText holds the single position chosen inside a multi-position slot. null means no
        // narrowing, so each opening starts unnarrowed.
        bottomSheet.mStoreText = null;
        forLineup.setBuilderPos(requirement);

        View dialogRoot = dialog.getBaseView();
        FrameLayout flContent = dialogRoot.findViewById(R.id.flContent);

        final ProgressBar loadingDialog = dialogRoot.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        final RecyclerView rv = dialogRoot.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final SalaryRecyclerAdapter mSalaryAdapter = new SalaryRecyclerAdapter(activity, false);
        mSalaryAdapter.setLineupBuilder(sportPeriod, forLineup, requirement, true);
        // View mode comes from preferences: 0 is advanced, 1 is classic, 2 is quick.
        mSalaryAdapter.salaryView = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);

        mSalaryAdapter.setSingleRequirement(requirement);
        mSalaryAdapter.setAdapterIsInDialog(true);
        mSalaryAdapter.launchViewPool();
        mSalaryAdapter.setRequirementIndex(requirementIndex);

        // These listeners are handed to every stat row list as it is created, in
        // onStatRecyclerViewCreated, so the rows stay in step with one another.
        SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(mSalaryAdapter, rv);
        SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mSalaryAdapter);

        final SalaryRecyclerAdapter adapter = mSalaryAdapter;

        adapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onItemClicked(int positionViewHolder, SalaryInfo salaryInfo) {
                // In quick view (mode 2), tapping a row only redraws the list. In the other modes
                // it opens the player drawer.
                if (mSalaryAdapter.salaryView != 2) {
                    BottomDrawerHelper.showPlayerBottomDrawer(activity, salaryInfo, false, true, null);
                }
                else if (mSalaryAdapter.salaryView == 2) {
                    mSalaryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSalaryItemAdded(SalaryInfo added) {
                VibrationHelper.vibratePhone(activity);
                // Adding a player ends the pick, so the sheet is closed right away.
                bottomSheet.dismiss();
            }

            @Override
            public void onSalaryItemRemoved() {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> collection) {

            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView rv) {
                rv.addOnItemTouchListener(itemTouchListener);
                rv.addOnScrollListener(onStatScrollListener);
            }
        });
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new SyncedRecyclerStatScrollListener(adapter, rv));
        rv.setItemAnimator(new SalaryRecyclerItemAnimator(adapter));

        dialog.setCallback(new DialogObject.BottomDialogCallback() {


            @Override
            public void onTabSelected(int selectedPosition) {
                if (genericTabCallback != null) {
                    genericTabCallback.onTabSelected(selectedPosition);
                }
            }

            @Override
            public void onViewSelectionMade(int selectedPosition) {
                LinearLayout optimizeButton2 = bottomSheet.getTopRightButton2();
                int viewType = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
                int viewDrawableId = (viewType == 1 ? R.drawable.v95_icon_view_simple : (viewType == 0 ? R.drawable.v95_icon_view_bottom : (viewType == 2 ? R.drawable.v95_icon_view_quick : 0)));
                // Redraws the view-mode button's icon from the stored preference. The popup writes
                // that preference before it calls onViewSelectionMade.
                BottomDrawerHelper.populateSharedTopcontrolOutline(activity, optimizeButton2, String.format("%s","") , viewDrawableId, null, R.drawable.icon_chevron, null, 0, 0.2f, 70.0f );

                adapter.salaryView = selectedPosition;
                adapter.notifyDataSetChanged();
                if (genericTabCallback != null) {
                    genericTabCallback.onViewSelectionMade(selectedPosition);
                }
            }

            @Override
            public void onDismissCompleted() {

                PrefSingleton.getInstance().writePreferenceBool("cbConnectedToOptimizerExcludedTeams", dialog.isConnectedToMainTeamFilter());

                if (genericTabCallback != null) {
                    genericTabCallback.onDismissCompleted();
                }
            }

            // Rebuilds the visible player list. It runs after sorting, searching, filter changes,
            // clearing the banner and data updates.
            @Override
            public void onPlayerDatabaseUpdateSort() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPlayerDatabaseUpdateSort();
                }

                try {
                    boolean showPastGames = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);

                    SlateJson whichSlateToLoad = forLineup.getSlate();
                    List<SalaryInfo> updateData = sportPeriod.getSalaryListForSlateAndPos(whichSlateToLoad, requirement, showPastGames, bottomSheet.mSearchText, dialog.isConnectedToMainTeamFilter(), dialog.getWhitelistedTeams());

                    // countFiltered is the size before any filtering. The banner compares against
                    // it to show how many players were hidden.
                    int countFiltered = updateData != null ? updateData.size() : 0;
                    ArrayList<SalaryInfo> tempFiltered = new ArrayList<>();
                    // Applies the current filter into tempFiltered, then swaps it into updateData.
                    // If updateData is null, the exception is reported by the catch below.
                    sportPeriod.updateFilterOnAdapter(tempFiltered, dialog.getCurrentFilter(), sportPeriod.getSport(), false, updateData);
                    updateData.clear();
                    updateData.addAll(tempFiltered);


                    SalaryInfo[] entryPlayers = forLineup.getList();

                    // players already in the lineup are not offered again
                    if (entryPlayers != null) {
                        for (int i = 0; i < entryPlayers.length; i++) {
                            if (entryPlayers[i] != null) {
                                if (updateData.contains(entryPlayers[i])) {
                                    updateData.remove(entryPlayers[i]);
                                }
                            }
                        }
                    }

                    // For a multi-position slot narrowed to one position, drop players who do not
                    // match that single position.
                    if (isMultiPosition == true && bottomSheet.mStoreText != null) {
                        List<SalaryInfo> exclude = new ArrayList<>();
                        PositionRequirement checkPosition = new PositionRequirement();
                        checkPosition.populate(bottomSheet.mStoreText);
                        for (SalaryInfo i : updateData) {
                            if (checkPosition.doesPlayerMatchRequirement(i) == false) {
                                exclude.add(i);
                            }
                        }
                        if (exclude.size() > 0) {
                            updateData.removeAll(exclude);
                        }
                    }

                    // Locked players are never offered.
                    List<SalaryInfo> exclude = new ArrayList<>();
                    for (SalaryInfo i : updateData) {
                        if (i.getLocked() == true) {
                            exclude.add(i);
                        }
                    }
                    if (exclude.size() > 0) {
                        updateData.removeAll(exclude);
                    }

                    List<SalaryInfo> excludeOtherReasons = new ArrayList<>();
                    for (SalaryInfo i : updateData) {
                        if (dialog.isTeamExcluded(i.getPlayerTeamId())) {
                            excludeOtherReasons.add(i);
                        }
                    }
                    if (excludeOtherReasons.size() > 0) {
                        updateData.removeAll(excludeOtherReasons);
                    }

                    List<SalaryInfo> excludeOtherOtherReasons = new ArrayList<>();
                    // Only the first group filter is checked here. Any other groups are not
                    // applied at this step.
                    int count = (dialog.getCurrentFilter() != null ? dialog.getCurrentFilter().mGroupFilters.size() : 0);
                    FilterGroupSetJson checkGroup = (count > 0 ? dialog.getCurrentFilter().mGroupFilters.get(0) : null);
                    if (count > 0) {
                        for (SalaryInfo i : updateData) {
                            if (checkGroup.checkSalaryPasses(i, null, sportPeriod) == false) {
                                excludeOtherOtherReasons.add(i);
                            }
                        }
                    }
                    if (excludeOtherOtherReasons.size() > 0) {
                        updateData.removeAll(excludeOtherOtherReasons);
                    }


                    // The banner shows only when something was removed. For example, 40 players
                    // reduced to 31 reads "Showing 31 of 40 players", followed by the filter text
                    // and the excluded-team count.
                    if (updateData.size() < countFiltered) {
                        String text = "";
                        FilterOptionsJson filter = dialog.getCurrentFilter();
                        if (filter != null) {
                            text = filter.getDescription();
                        }
                        if (dialog.getExcludedTeams().size() > 0) {
                            // A leading ", " is added only when a filter description already
                            // exists, and "Team" becomes plural for any count other than 1.
                            text += String.format("%s %d Team%s Filtered", text.length() > 0 ? ", " : "", dialog.getExcludedTeams().size(), (dialog.getExcludedTeams().size() != 1 ? "s" : ""));
                        }
                        bottomSheet.setFilterBannerVisibility(true);
                        bottomSheet.setTopFilterText(String.format("Showing %d of %d players", updateData.size(), countFiltered), text, (text.length() > 0 ? "Tap to clear active filters" : ""));
                    }
                    else {
                        bottomSheet.setFilterBannerVisibility(false);
                        bottomSheet.setTopFilterText(null, null, null);
                    }
                    adapter.addCollection(updateData);
                    adapter.notifyDataSetChanged();

                    // A switch into or out of advanced sort changes the row layout, so the whole
                    // list is rebound. The stat lists of the rows already on screen are also
                    // re-sorted in place.
                    if (PlayerDatabase.getInstance().wasPlayerModeChanged() == true) {
                        boolean refreshAdapter = false;
                        if (PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode()) {
                            if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced || PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                refreshAdapter = true;
                            }
                        }

                        if (refreshAdapter == true) {
                            adapter.notifyDataSetChanged();
                        }

                        int children = rv.getChildCount();
                        for(int i = 0 ; i < children; i++){
                            if (rv.getChildViewHolder(rv.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) rv.getChildViewHolder(rv.getChildAt(i));
                                vh.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                                vh.mStatAdapter.setItemsUpdated(vh.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                            }
                        }
                    }

                    PlayerDatabase.PlayerSortMode currentSortMode = PlayerDatabase.getInstance().getSortMode();
                    String sortName = currentSortMode.getDescription();
                    // For advanced sort, the tab shows the selected mode's name and falls back to
                    // the sort mode's description when that name is null.
                    if (currentSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        PeriodMatchupDataJson mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                        PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        sortName = mode != null ? mode.Name : null;
                        if (sortName == null) {
                            sortName = currentSortMode.getDescription();
                        }
                    }
                    // The position tab shows the slot's name for multi-position slots and
                    // "Filters" otherwise. A narrowed position stored in mStoreText takes priority
                    // over both.
                    String positionFilter = (isMultiPosition ? "" + requirement.getPositionName() : "Filters");
                    if (bottomSheet.mStoreText != null && bottomSheet.mStoreText.length() > 0) {
                        positionFilter = bottomSheet.mStoreText;
                    }
                    bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, positionFilter, R.drawable.v95_icon_sort, "" + sortName, null, false);
                }
                catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onSearchStringProcessed(String please) {
                // Stores the search text, then triggers a resort that reads
                // bottomSheet.mSearchText.
                bottomSheet.mSearchText = please;
                dialog.onPDSortModeUpdated();
            }

            @Override
            public void onFilterBannerSelected() {
                // Clearing the banner resets the filter values and both team lists, then rebuilds
                // the list. This assumes a current filter is present.
                dialog.getCurrentFilter().resetFilterValues();
                dialog.getExcludedTeams().clear();
                dialog.getWhitelistedTeams().clear();
                onPlayerDatabaseUpdateSort();
            }

            @Override
            public void onBottomButtonSelected() {
                if (genericTabCallback != null) {
                    genericTabCallback.onBottomButtonSelected();
                }
            }

            @Override
            public void onFilterSelected(int selectedTab) {
                if (genericTabCallback != null) {
                    genericTabCallback.onFilterSelected(selectedTab);
                }
                // Tab 0 opens the sort options. Tab 1 opens a position picker with the whole slot
                // first, then each single position.
                if (selectedTab == 0) {
                    showSortOptions(activity, true, null);
                }
                else if (selectedTab == 1) {
                    List<PositionFilter> sortOptions = new ArrayList<>();
                    PositionFilter currentFilter = new PositionFilter();
                    currentFilter.mPositionName = requirement.getPositions();
                    currentFilter.mFilterText = requirement.getPositionName();
                    sortOptions.add(currentFilter);

                    for (String position : requirement.getPositionList()) {
                        PositionFilter filter = new PositionFilter();
                        filter.mFilterText = position;
                        filter.mPositionName = position;
                        if (bottomSheet.mStoreText != null && bottomSheet.mStoreText.equalsIgnoreCase(position)) {
                            // The picker preselects the single position already stored, if there
                            // is one; otherwise the whole slot stays selected.
                            currentFilter = filter;
                        }
                        sortOptions.add(filter);
                    }

                    showFilterOptions(activity, new PositionRecylcerAdapter.PositionChangedCallback() {
                        @Override
                        public void onPositionChanged(PositionFilter newSelection) {
                            String defaultPos = null;
                            // Choosing the whole multi-position entry clears the narrowing (null).
                            // A single position stores its text.
                            if (newSelection.isMultiPosition() == true) {
                                bottomSheet.mStoreText = defaultPos;
                            }
                            else {
                                bottomSheet.mStoreText = newSelection.mFilterText;
                            }

                            String positionFilter = ("" + newSelection.mFilterText);

                            PlayerDatabase.PlayerSortMode currentSortMode = PlayerDatabase.getInstance().getSortMode();
                            String sortName = currentSortMode.getDescription();
                            if (currentSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                PeriodMatchupDataJson mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                                sortName = mode != null ? mode.Name : null;
                                if (sortName == null) {
                                    sortName = currentSortMode.getDescription();
                                }
                            }
                            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, positionFilter, R.drawable.v95_icon_sort, "" + sortName, null, false);
                            // Triggers the rebuild so the new position narrowing is applied.
                            dialog.onPDSortModeUpdated();
                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> newSelections) {
                        }
                    }, currentFilter, sortOptions, dialog.getCurrentFilter(), dialog);
                }
            }

            public void onPDUpdatePositionFilter() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDUpdatePositionFilter();
                }
            }

            public void onPDFiltersCleared() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDFiltersCleared();
                }
            }

            // New salary data also rebuilds this sheet's list, after it is forwarded.
            public void onPDSalaryDataUpdated() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDSalaryDataUpdated();
                }
                onPlayerDatabaseUpdateSort();
            }

            public void onPDNewsItemsUpdated(NavItemEnum mode) {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDNewsItemsUpdated(mode);
                }
            }

            public void onPDSalaryListUpdated(List<SalaryInfo> updatedList) {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDSalaryListUpdated(updatedList);
                }
            }

            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onBeginDeploy() {
                if (genericTabCallback != null) {
                    genericTabCallback.onBeginDeploy();
                }
                String positionFilter = (isMultiPosition ? "" + requirement.getPositionName() : "Filters");

                PlayerDatabase.PlayerSortMode currentSortMode = PlayerDatabase.getInstance().getSortMode();
                String sortName = currentSortMode.getDescription();
                if (currentSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                    PeriodMatchupDataJson mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    sortName = mode != null ? mode.Name : null;
                    if (sortName == null) {
                        sortName = currentSortMode.getDescription();
                    }
                }

                bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, positionFilter, R.drawable.v95_icon_sort, "" + sortName, null, false);
            }

            @Override
            public void onFinishedDeploy() {
                if (genericTabCallback != null) {
                    genericTabCallback.onFinishedDeploy();
                }
                // Once the sheet is shown, the first list build runs and the spinner is hidden.
                dialog.onPDSortModeUpdated();
                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

                if (genericTabCallback != null) {
                    genericTabCallback.onPlayerDatabaseUpdateSite();
                }
            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPlayerDatabaseUpdatePeriod();
                }
            }

            @Override
            public void onPlayerDatabaseUpdateSport() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPlayerDatabaseUpdateSport();
                }
            }

            @Override
            public void onResetSelected() {
                if (genericTabCallback != null) {
                    genericTabCallback.onResetSelected();
                }
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onFileLocationReceived(Uri mRecentPassageimageFileUri) {

            }
        });

        LinearLayout optimizeButton2 = bottomSheet.getTopRightButton2();
        int viewType = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
        int viewDrawableId = (viewType == 1 ? R.drawable.v95_icon_view_simple : (viewType == 0 ? R.drawable.v95_icon_view_bottom : (viewType == 2 ? R.drawable.v95_icon_view_quick : 0)));

        BottomDrawerHelper.populateSharedTopcontrolOutline(activity, optimizeButton2, String.format("%s","") , viewDrawableId, null, R.drawable.icon_chevron, null, 0, 0.2f, 70.0f );
        optimizeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, optimizeButton2);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.viewselection_popup_menu, popup.getMenu());
                popup.setForceShowIcon(true);

                int lastViewSelection = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
                // Checks the entry that matches the stored view mode. The mode number is used
                // directly as the menu index.
                if (lastViewSelection >= 0 && popup.getMenu().getItem(lastViewSelection) != null) {
                    popup.getMenu().getItem(lastViewSelection).setChecked(true);
                }
                // In Props mode the third entry is hidden and the second is relabelled as Quick
                // View.
                popup.getMenu().getItem(2).setVisible(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props);
                popup.getMenu().getItem(1).setTitle(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props ? "Classic View" : "Quick View");
                popup.getMenu().getItem(1).setIcon(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props ? R.drawable.v95_icon_view_simple : R.drawable.v95_icon_view_quick);

                UtilityHelper.ApplyDrawableColorFilterLoadedColor( activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popup.getMenu().getItem(0).getIcon());
                UtilityHelper.ApplyDrawableColorFilterLoadedColor( activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popup.getMenu().getItem(1).getIcon());
                UtilityHelper.ApplyDrawableColorFilterLoadedColor( activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popup.getMenu().getItem(2).getIcon());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int setType = 0;
                        if (item.getItemId() == R.id.option_1) {
                            setType = 0;
                        }
                        else if (item.getItemId() == R.id.option_2) {
                            setType = 1;
                        }
                        else if (item.getItemId() == R.id.option_3) {
                            setType = 2;
                        }
                        // The default of -1 means a missing preference never equals setType, so
                        // the first choice is always saved.
                        int save = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", -1);
                        if (save != setType) {
                            PrefSingleton.getInstance().writePreferenceInt("salaryitemviewpopup", setType);
                            VibrationHelper.vibratePhone(activity);
                            String usingText = (setType == 1 ? "Classic View" : (setType == 0 ? "Advanced View" : (setType == 2 ? "Quick View" : "")));
                            if (usingText.length() > 0) {
                                UtilityHelper.showCustomToast(activity, String.format("%s", usingText));
                            }
                            // Runs the dialog's own handler, which updates the adapter and the
                            // button icon.
                            dialog.onViewSelectionMade(setType);
                        }
                        // Returning false leaves the click unconsumed, so the menu's normal
                        // handling still runs.
                        return false;
                    }


                });
                popup.show();
            }
        });

        bottomSheet.show();

    }

}
