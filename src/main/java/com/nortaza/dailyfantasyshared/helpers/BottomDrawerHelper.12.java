package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterItemRowJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupAdapter;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupSetAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;

public class BottomDrawerHelper {

    // Opens a side sheet listing the stat filter groups of one compound filter.
    public static void showFilterGroups(final Activity activity, final DialogObject parentDialog, final FilterGroupSetJson filterGroupSetJson, final FilterOptionsJson filterOptionsJson, boolean isProps) {

        // Any exception while building the sheet is reported and swallowed. A partly built sheet
        // is never shown, because show() is the last step.
        try {

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            // Both a period and a slate must be selected before either sheet is built. Otherwise a
            // toast is shown and nothing opens.
            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            } else if (period.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters_groups, 817854189);

            // If no side sheet could be created, the method quietly does nothing.
            if (sideSheet == null) {
                return;
            }

            final DialogObject dialogObject = sideSheet.getDialogObject();
            sideSheet.setBackButton(R.drawable.v95_icon_chevron_left);
            sideSheet.showBottomButton(true);
            sideSheet.disableTopRightButtons();
            sideSheet.setBottomButtonText("Close");

            final FilterGroupAdapter statFilterAdapter = new FilterGroupAdapter();

            View rootView = dialogObject.getBaseView();
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerMatchupFilters);
            LinearLayout llFilterSelection = rootView.findViewById(R.id.llFilterSelection);

            LinearLayout llCustomizeSection = rootView.findViewById(R.id.llCustomizeSection);
            LinearLayout itemStatFilterName = rootView.findViewById(R.id.itemStatFilterName);
            LinearLayout itemStatFilterName2 = rootView.findViewById(R.id.itemStatFilterName2);
            LinearLayout llitemStatFilterName2Parent = rootView.findViewById(R.id.llitemStatFilterName2Parent);
            llCustomizeSection.setVisibility(View.VISIBLE);
            itemStatFilterName.setVisibility(View.VISIBLE);

            configureGenericSideItemStatFilter(itemStatFilterName,"Filter Name", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LineStarDialogHelper.showNameSaveDialog(activity, "Filter Name", filterGroupSetJson.Name, false, new LineStarDialogHelper.EditStringSavedCallback() {
                        @Override
                        public void onStringSaved(String newName) {

                            try {

                                // An empty or null name is ignored, so a group set always keeps
                                // its previous name instead of a blank one.
                                if (newName != null && newName.length() > 0) {
                                    updateGenericSideItemStatFilter(itemStatFilterName,newName,0);
                                    filterGroupSetJson.Name = newName;
                                    // Listeners on the filter are told of the rename. The argument
                                    // matches the one used on delete.
                                    filterOptionsJson.notifyFiltersChanged(false);
                                }

                            } catch(Exception e) {
                                UtilityHelper.report(e);
                            }

                        }
                    });

                }
            }, false, null, R.drawable.v95_icon_rename, 0);
            updateGenericSideItemStatFilter(itemStatFilterName,filterGroupSetJson.Name,0);

            llitemStatFilterName2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VibrationHelper.vibratePhone(activity);

                    FilterGroupItemJson newFilterGroup = new FilterGroupItemJson();
                    newFilterGroup.TimeCreated = System.currentTimeMillis();

                    FilterItemRowJson filterRowItem = new FilterItemRowJson();
                    // Every new group starts with one empty row for the builder to edit.
                    newFilterGroup.mFilterRows.add(filterRowItem);

                    filterGroupSetJson.addMatchupFilterGroup(newFilterGroup, false);
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                    showSingleFilterBuilder(activity, newFilterGroup, filterOptionsJson, isProps);

                }
            });

            configureSideItem(itemStatFilterName2, false, false, "Add Group", "", false, false);

            ((TextView) itemStatFilterName2.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(activity);
            recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(statFilterAdapter);
            recyclerView.setLayoutManager(recyclerLayoutManager);
            statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
            statFilterAdapter.setCallback(new FilterGroupAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupItemJson filter) {

                     // A Selector row stands for "add a group". Tapping it creates a new group
                     // with one empty row and opens the builder on it, like the Add Group button.
                     if (filter.Selector) {

                        VibrationHelper.vibratePhone(activity);

                        FilterGroupItemJson newFilterGroup = new FilterGroupItemJson();
                        newFilterGroup.TimeCreated = System.currentTimeMillis();

                        FilterItemRowJson filterRowItem = new FilterItemRowJson();
                        newFilterGroup.mFilterRows.add(filterRowItem);

                        filterGroupSetJson.addMatchupFilterGroup(newFilterGroup, false);
                        statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                        showSingleFilterBuilder(activity, newFilterGroup, filterOptionsJson, isProps);
                    } else {
                        // The builder is always opened with at least one row, so a group whose
                        // rows were all removed gets a fresh empty row first.
                        if (filter.mFilterRows.size() == 0) {
                            FilterItemRowJson filterRowItem = new FilterItemRowJson();
                            filter.mFilterRows.add(filterRowItem);
                        }

                        showSingleFilterBuilder(activity, filter, filterOptionsJson, isProps);
                    }

                }
                @Override
                public void onFilterEditRequest(FilterGroupItemJson filter) {

                    if (filter.mFilterRows.size() == 0) {
                        FilterItemRowJson filterRowItem = new FilterItemRowJson();
                        filter.mFilterRows.add(filterRowItem);
                    }

                    showSingleFilterBuilder(activity, filter, filterOptionsJson, isProps);

                }
                @Override
                public void onFilterDeleteRequest(FilterGroupItemJson filter) {

                    // After removing, the adapter gets the updated list and is told to redraw.
                    // Filter listeners are notified so results refresh.
                    filterGroupSetJson.removeMatchupFilterGroup(filter, false);
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                    statFilterAdapter.notifyDataSetChanged();

                    filterOptionsJson.notifyFiltersChanged(false);
                }
                @Override
                public void onFilterOptionsRequest(FilterGroupItemJson filter) {
                }
            });

            llFilterSelection.setVisibility(View.VISIBLE);

            sideSheet.setTitle("Stat Filter Groups");
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onDismissCompleted() {
                }
                @Override
                public void onOtherDialogDismissed() {
                    // The list is re-read when a child builder closes, because the builder may
                    // have changed the groups.
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                }
                @Override
                public void onBeginDeploy() {
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                }
                @Override
                public void onFinishedDeploy() {

                    // An empty set opens straight into the builder for a first group
                    if (filterGroupSetJson.mFilterGroups.size() == 0) {

                        FilterGroupItemJson newFilterGroup = new FilterGroupItemJson();
                        newFilterGroup.TimeCreated = System.currentTimeMillis();

                        FilterItemRowJson filterRowItem = new FilterItemRowJson();
                        newFilterGroup.mFilterRows.add(filterRowItem);

                        filterGroupSetJson.addMatchupFilterGroup(newFilterGroup, false);
                        statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                        showSingleFilterBuilder(activity, newFilterGroup, filterOptionsJson, isProps);

                    }

                }
                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }
                @Override
                public void onResetSelected() {
                }
                @Override
                public void onTabSelected(int index) {
                }
                @Override
                public void onFilterBannerSelected() {
                }
                @Override
                public void onPDFiltersCleared() {
                }
                @Override
                public void onPDUpdatePositionFilter() {
                }
                @Override
                public void onPDSalaryDataUpdated() {

                    // Salary updates are forwarded to the parent dialog so the screen underneath
                    // refreshes.
                    parentDialog.onPDSalaryDataUpdated();
                }
                @Override
                public void onFilterSelected(int index) {
                }
                @Override
                public void onViewSelectionMade(int index) {
                }
                @Override
                public void onPlayerDatabaseUpdateSport() {
                }
                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                }
                @Override
                public void onPlayerDatabaseUpdateSite() {
                }
                @Override
                public void onPlayerDatabaseUpdateSort() {
                }
                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> modifiedSalaryList) {
                }
                @Override
                public void onPDNewsItemsUpdated(NavItemEnum selectedNewsSite) {
                }
                @Override
                public void onPDPlayerLoveHateChanged() {
                }
                @Override
                public void onFileLocationReceived(Uri fileLocation) {
                }
                @Override
                public void onNavItemDataUpdated(NavItemEnum itemType) {
                }
                @Override
                public void onSearchStringProcessed(String searchString) {
                }
            });
            sideSheet.show();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    // Opens a side sheet listing the saved compound filters, with create and clipboard import/export.
    public static void showFilterGroupSets(final Activity activity, final DialogObject parentDialog, boolean isProps) {

        // Any exception while building the sheet is reported and swallowed. A partly built sheet
        // is never shown, because show() is the last step.
        try {

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            } else if (period.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters_groups_sets, 81785418);

            if (sideSheet == null) {
                return;
            }

            final DialogObject dialogObject = sideSheet.getDialogObject();
            sideSheet.setBackButton(R.drawable.v95_icon_chevron_left);
            sideSheet.showBottomButton(true);
            sideSheet.disableTopRightButtons();
            sideSheet.setBottomButtonText("Close");

            final FilterGroupSetAdapter statFilterAdapter = new FilterGroupSetAdapter();

            // The adapter is switched to props mode to match the set list read through isProps
            // below.
            if (isProps) {
                statFilterAdapter.setIsProps();
            }

            // The saved filter is looked up by version 2 and the selected period's sport.
            // Everything in this sheet reads from and writes to that one object.
            final FilterOptionsJson parentFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
            final FilterOptionsJson activeFilter = PlayerDatabase.getInstance().getCurrentFilter();

            FilterGroupSetJson currentGroupSet = null;

            // Only the first active set is carried over. Any further sets are dropped by the clear
            // below.
            if (activeFilter.getFilterGroupSets(isProps).size() > 0) {
                currentGroupSet = activeFilter.getFilterGroupSets(isProps).get(0);
            }

            // Replace the active set with the saved instance that has the same creation time
            if (currentGroupSet != null) {
                // The active filter holds at most one set here. It is emptied and then refilled
                // with the saved instance from parentFilter that has the same TimeCreated. Edits
                // made later then change the object that gets persisted. If no saved set matches,
                // the active list stays empty.
                activeFilter.getFilterGroupSets(isProps).clear();

                for (FilterGroupSetJson json : parentFilter.getFilterGroupSets(isProps)) {
                    // TimeCreated is the only identity used to match a set across the two filter
                    // objects. Two sets created in the same millisecond would be treated as the
                    // same set.
                    if (json.TimeCreated == currentGroupSet.TimeCreated) {
                        activeFilter.getFilterGroupSets(isProps).add(json);
                        break;
                    }
                }
            }

            View rootView = dialogObject.getBaseView();
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerMatchupFilters);
            LinearLayout llFilterSelection = rootView.findViewById(R.id.llFilterSelection);

            LinearLayout llCustomizeSection = rootView.findViewById(R.id.llCustomizeSection);
            LinearLayout itemStatFilterName = rootView.findViewById(R.id.itemStatFilterName);
            LinearLayout itemStatFilterName2 = rootView.findViewById(R.id.itemStatFilterName2);
            LinearLayout llitemStatFilterName2Parent = rootView.findViewById(R.id.llitemStatFilterName2Parent);
            LinearLayout llitemStatFilterNameParent = rootView.findViewById(R.id.llitemStatFilterNameParent);
            llCustomizeSection.setVisibility(View.VISIBLE);

            itemStatFilterName.setVisibility(View.VISIBLE);
            itemStatFilterName2.setVisibility(View.VISIBLE);

            final ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // This is a one-element array so the anonymous listeners can assign to it. A captured
            // local must be effectively final.
            final String[] pasteData = {""};

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VibrationHelper.vibratePhone(activity);

                    FilterGroupSetJson newFilterGroupSet = new FilterGroupSetJson();
                    newFilterGroupSet.TimeCreated = System.currentTimeMillis();
                    // Numbering follows the saved count, so with 3 saved sets the new one is "New
                    // Filter #4". Deleting sets can make a number repeat.
                    newFilterGroupSet.Name = String.format("New Filter #%d", parentFilter.getFilterGroupSets(isProps).size() + 1);

                    // The same instance goes into both parentFilter and activeFilter. Edits in the
                    // group sheet therefore reach the saved copy too.
                    parentFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                    // Clearing first keeps the rule that the active filter carries a single set.
                    // The new set replaces whatever was active.
                    activeFilter.getFilterGroupSets(isProps).clear();
                    activeFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                    // The saved filter is written back after every create, import and delete.
                    // Without this, the change would live only in memory until the next save.
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                    statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                    statFilterAdapter.notifyDataSetChanged();

                    // This sheet's dialogObject is passed as the parent. Salary updates from the
                    // child then flow back through this sheet's callback.
                    showFilterGroups(activity, dialogObject, newFilterGroupSet, activeFilter, isProps);
                }
            };

            llitemStatFilterNameParent.setOnClickListener(onClickListener);

            // The second button imports from the clipboard with the same steps as the Import row
            // in the list.
            llitemStatFilterName2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VibrationHelper.vibratePhone(activity);

                    if (!clipboard.hasPrimaryClip()) {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                    } else {

                        ClipData.Item readPath = clipboard.getPrimaryClip().getItemAt(0);
                        CharSequence clipText = readPath.getText();
                        // A clip item with no text becomes an empty string instead of null. The
                        // failure then stays inside the try below.
                        pasteData[0] = clipText == null ? "" : clipText.toString();

                        try {

                            Gson gson = new Gson();
                            // Gson returns null for empty input, so an empty or non-text clip
                            // fails on the next line. It lands in the catch as "Filter Import
                            // Failed". Malformed JSON ends the same way.
                            FilterGroupSetJson newFilterGroupSet =  gson.fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                            // An imported set gets a fresh TimeCreated. Without it, the set would
                            // keep the exporter's value and could match an existing saved set in
                            // the lookup by creation time.
                            newFilterGroupSet.TimeCreated = System.currentTimeMillis();
                            newFilterGroupSet.Name = newFilterGroupSet.Name + " [Imported]";

                            parentFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                            activeFilter.getFilterGroupSets(isProps).clear();
                            activeFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                            SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                            statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                            statFilterAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        } catch (Exception ex) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }

                    }
                }
            });

            configureSideItem(itemStatFilterName, false, false, "Create New Filter", "", false, false);
            configureSideItem(itemStatFilterName2, false, false, "Import From Clipboard", "", false, false);

            ((TextView) itemStatFilterName.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
            ((TextView) itemStatFilterName2.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(activity);
            recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(statFilterAdapter);
            recyclerView.setLayoutManager(recyclerLayoutManager);
            statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
            statFilterAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson filter) {

                    // Rows flagged Import or Selector are action rows, not saved sets. Import
                    // reads the clipboard and Selector creates a new set, mirroring the two
                    // buttons above the list.
                    if (filter.Import) {

                        VibrationHelper.vibratePhone(activity);

                                if (!clipboard.hasPrimaryClip()) {
                                    UtilityHelper.showCustomToast(activity, "Filter data not found");
                                } else {

                                    ClipData.Item readPath = clipboard.getPrimaryClip().getItemAt(0);
                                    CharSequence clipText = readPath.getText();
                                    pasteData[0] = clipText == null ? "" : clipText.toString();

                                    try {

                                        Gson gson = new Gson();
                                        FilterGroupSetJson newFilterGroupSet =  gson.fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                                        newFilterGroupSet.TimeCreated = System.currentTimeMillis();
                                        newFilterGroupSet.Name = newFilterGroupSet.Name + " [Imported]";

                                        parentFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                                        activeFilter.getFilterGroupSets(isProps).clear();
                                        activeFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                                        SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                                        statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                                        statFilterAdapter.notifyDataSetChanged();

                                        UtilityHelper.showCustomToast(activity, "Filter Import Success");
                                    } catch (Exception ex) {
                                        UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                                    }

                                }
                    } else if (filter.Selector) {

                        VibrationHelper.vibratePhone(activity);

                        FilterGroupSetJson newFilterGroupSet = new FilterGroupSetJson();
                        newFilterGroupSet.TimeCreated = System.currentTimeMillis();
                        newFilterGroupSet.Name = String.format("New Filter #%d", parentFilter.getFilterGroupSets(isProps).size() + 1);

                        parentFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                        activeFilter.getFilterGroupSets(isProps).clear();
                        activeFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                        SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                        statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                        statFilterAdapter.notifyDataSetChanged();

                        showFilterGroups(activity, dialogObject, newFilterGroupSet, activeFilter, isProps);

                    } else {
                        // A plain row toggles the set in the active filter only. Nothing is saved
                        // to the database here.
                        activeFilter.toggleMatchupFilterGroup(filter, false);
                        statFilterAdapter.notifyDataSetChanged();
                    }

                }
                @Override
                public void onFilterEditRequest(FilterGroupSetJson filter) {
                    showFilterGroups(activity, dialogObject, filter, activeFilter, isProps);
                }
                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson filter) {

                    // The set is removed from both filters before saving, so the active filter
                    // never keeps a set that is no longer stored.
                    parentFilter.removeMatchupFilterGroup(filter, isProps);
                    activeFilter.removeMatchupFilterGroup(filter, isProps);
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                    statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                    statFilterAdapter.notifyDataSetChanged();
                }
                // The options action on a row exports that set to the clipboard as JSON.
                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson filter) {
                    try {

                        // The export is stamped with the saved filter's sport before serializing,
                        // so the clipboard JSON records which sport it came from.
                        filter.Sport = parentFilter.mSport;

                        Gson gson = new Gson();
                        String copyData = gson.toJson(filter);
                        ClipData clip = ClipData.newPlainText("Filter", copyData);
                        clipboard.setPrimaryClip(clip);
                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    } catch (Exception ex) {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }
                }
            });

            llFilterSelection.setVisibility(View.VISIBLE);

            sideSheet.setTitle("My Compound Filters");
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onDismissCompleted() {
                }
                @Override
                public void onOtherDialogDismissed() {
                    // Group edits made in the child sheet change sets owned by parentFilter.
                    // Saving when that sheet closes persists them.
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                    statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                }
                @Override
                public void onBeginDeploy() {
                    statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                }
                @Override
                public void onFinishedDeploy() {
                }
                @Override
                public void onBottomButtonSelected() {
                    // The bottom button only dismisses. Saving happens in the actions themselves.
                    sideSheet.dismiss();
                }
                @Override
                public void onResetSelected() {
                }
                @Override
                public void onTabSelected(int index) {
                }
                @Override
                public void onFilterBannerSelected() {
                }
                @Override
                public void onPDFiltersCleared() {
                }
                @Override
                public void onPDUpdatePositionFilter() {
                }
                @Override
                public void onPDSalaryDataUpdated() {

                    parentDialog.onPDSalaryDataUpdated();
                }
                @Override
                public void onFilterSelected(int index) {
                }
                @Override
                public void onViewSelectionMade(int index) {
                }
                @Override
                public void onPlayerDatabaseUpdateSport() {
                }
                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                }
                @Override
                public void onPlayerDatabaseUpdateSite() {
                }
                @Override
                public void onPlayerDatabaseUpdateSort() {
                }
                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> modifiedSalaryList) {
                }
                @Override
                public void onPDNewsItemsUpdated(NavItemEnum selectedNewsSite) {
                }
                @Override
                public void onPDPlayerLoveHateChanged() {
                }
                @Override
                public void onFileLocationReceived(Uri fileLocation) {
                }
                @Override
                public void onNavItemDataUpdated(NavItemEnum itemType) {
                }
                @Override
                public void onSearchStringProcessed(String searchString) {
                }
            });
            sideSheet.show();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }
}
