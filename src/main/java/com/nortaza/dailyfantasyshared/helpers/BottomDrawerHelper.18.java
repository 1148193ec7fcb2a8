package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {
    /**
     * Opens a bottom sheet listing the rows of one lineup with its salary, projection, ownership
     * and score totals, and keeps those totals and the validation message current as players are
     * switched. Any exception while building the sheet is reported, not thrown.
     */
    public static void showLineupDetails(final Activity activity, SportPeriod period, final SimpleLineupAdapter lineupAdapter, final Lineup lineup, final LineupSet lineupSet) {
        try {

            // createBottomSheet may return null, and then nothing is shown.
            final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.lineup_single_view, 16);
            if (bottomSheet == null) {
                return;
            }

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            final View baseView = dialogObject.getBaseView();
            final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
            // The spinner shows and the stats block stays hidden until onFinishedDeploy fills them
            // in.
            loadingDialog.setVisibility(View.VISIBLE);
            final LinearLayout llLineupStats = (LinearLayout) baseView.findViewById(R.id.llLineupStats);
            llLineupStats.setVisibility(View.GONE);
            final FrameLayout flContent = (FrameLayout) baseView.findViewById(R.id.flContent);

            final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
            rv.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onFilterSelected(int position) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onBottomButtonSelected() {
                    bottomSheet.dismiss();
                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onTabSelected(int position) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> list) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum dataType) {

                }

                @Override
                public void onBeginDeploy() {

                }

                @Override
                public void onFinishedDeploy() {
                    loadingDialog.setVisibility(View.GONE);
                    llLineupStats.setVisibility(View.VISIBLE);

                    // The row adapter is built only once the sheet has finished deploying, so the
                    // stats and rows appear together when the spinner is hidden.
                    final SimpleLineupRowAdapter adapter = new SimpleLineupRowAdapter(activity, lineupAdapter);
                    rv.setAdapter(adapter);
                    // Switch-only mode limits the rows to swapping players, which is what drives
                    // onPlayerSwapped below.
                    adapter.setSwitchOnlyMode(true);
                    // The adapter needs the slate's lineup requirements to lay out one row per
                    // required slot.
                    adapter.setLineupInfo(lineup, lineup.getSlate().LineupRequirements);

                    final TextView tvTotalPOwned = (TextView) baseView.findViewById(R.id.tvTotalPOwned);
                    final TextView tvTotalSpent = (TextView) baseView.findViewById(R.id.tvTotalSpent);
                    final TextView tvTotalLeft = (TextView) baseView.findViewById(R.id.tvTotalLeft);
                    final TextView tvPerSlot = (TextView) baseView.findViewById(R.id.tvPerSlot);
                    final TextView tvTotalProjected = (TextView) baseView.findViewById(R.id.tvTotalProjected);
                    final TextView tvErrorMessage = (TextView) baseView.findViewById(R.id.tvErrorMessage);

                    int salarySpent = lineup.getCost();
                    int totalSalary = lineup.getSlate().SalaryCap;
                    int perBuyIn = lineup.getSlate().SalaryCap;
                    double totalProjected = lineup.getProjection();

                    int perSlotSalary = lineup.getSalaryPerSlotRemaining();
                    double totalPOwned = lineup.getTotalPercentOwned();
                    double totalScored = lineup.getScored();

                    tvTotalPOwned.setText(String.format("$%d", salarySpent));
                    tvTotalLeft.setText(String.format("%.2f", totalProjected));
                    // A total of zero or less is shown as "-" rather than "0.0%", since it means
                    // no ownership data rather than a real zero.
                    if (totalPOwned > 0) {
                        tvPerSlot.setText(String.format("%.1f%%", totalPOwned));
                    } else  {
                        tvPerSlot.setText(String.format("-"));
                    }
                    // Points scored stay "-" until the lineup has scored above zero, so a slate
                    // that has not started does not show 0.00.
                    if (totalScored > 0) {
                        tvTotalProjected.setText(String.format("%.2f", totalScored));
                    } else {
                        tvTotalProjected.setText(String.format("-"));
                    }

                    String verifyText = lineup.verifyLineup(null);
                    tvErrorMessage.setText(verifyText);
                    // verifyLineup returns null when the lineup passes, and the error line is
                    // hidden only in that case; any other text, even empty, is shown.
                    tvErrorMessage.setVisibility(verifyText == null ? View.GONE : View.VISIBLE);

                    adapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
                        @Override
                        public void onRowTapped(Lineup clickedLineup, View view) {

                        }

                        @Override
                        public void onLineupChanged(Lineup updatedLineup) {
                            if (lineupSet != null) {
                                // Marks the set as changed so the edit is seen as unsaved; the
                                // sheet can also be opened for a lineup outside any set, in which
                                // case nothing is marked.
                                lineupSet.setLineupSetChanged(true);
                            }
                            int salarySpent = updatedLineup.getCost();
                            double totalProjected = updatedLineup.getProjection();

                            int perSlotSalary = updatedLineup.getSalaryPerSlotRemaining();
                            double totalPOwned = updatedLineup.getTotalPercentOwned();
                            double totalScored = updatedLineup.getScored();

                            tvTotalPOwned.setText(String.format("$%d", salarySpent));
                            tvTotalLeft.setText(String.format("%.2f", totalProjected));
                            if (totalPOwned > 0) {
                                tvPerSlot.setText(String.format("%.1f%%", totalPOwned));
                            } else  {
                                tvPerSlot.setText(String.format("-"));
                            }
                            if (totalScored > 0) {
                                tvTotalProjected.setText(String.format("%.2f", totalScored));
                            } else {
                                tvTotalProjected.setText(String.format("-"));
                            }
                            // The calling list shows the same Lineup object, so it is redrawn to
                            // reflect the edit.
                            lineupAdapter.notifyDataSetChanged();

                            String verifyText = updatedLineup.verifyLineup(null);
                            tvErrorMessage.setText(verifyText);
                            tvErrorMessage.setVisibility(verifyText == null ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onPlayerSwapped(SalaryInfo mPlayerOne, SalaryInfo mPlayerTwo) {
                            // Find the other lineups with mPlayerTwo and, if there are any, ask whether to swap in all of them
                            if (mPlayerTwo != null) {
                                // count covers the lineups in lineupSet that hold mPlayerTwo, and
                                // is read before any global replace so it can be compared with the
                                // number actually replaced.
                                int count = lineupSet.getPlayerAppearanceCount(mPlayerTwo.getSalaryId());
                                // The global swap is offered only when mPlayerTwo appears in at
                                // least one other lineup and the two players have different salary
                                // ids; swapping a player for himself never prompts.
                                if (count > 0 && mPlayerOne != null && mPlayerOne.getSalaryId() != mPlayerTwo.getSalaryId()) {
                                    AlertDialog diaBox = new AlertDialog.Builder(activity)
                                            .setTitle("Global Swap Feature")
                                            .setMessage(String.format("Found %d other lineup(s) with %s, do you want to swap with %s?", count, mPlayerTwo.getName(), mPlayerOne.getName()))
                                            .setNegativeButton("Swap Only This Lineup", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {


                                                }
                                            })
                                            .setPositiveButton("Swap In All Lineups", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // replacePlayers returns how many lineups took the
                                                    // swap; the result text compares it with count, so 3
                                                    // found and 2 replaced reports one failure and adds
                                                    // the View Failed button.
                                                    int success = lineupSet.replacePlayers(mPlayerTwo.getSalaryId(), mPlayerOne);

                                                    String successString = count == success ? String.format("Replaced %s with %s in %d lineup(s)", mPlayerTwo.getName(), mPlayerOne.getName(), success) : String.format("Replaced %s with %s in %d lineup(s)\nFailed to swap in %d lineup(s)", mPlayerTwo.getName(), mPlayerOne.getName(), success, count - success);
                                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                                                            .setTitle("Global Swap Result")
                                                            .setMessage(successString)
                                                            .setNegativeButton("Close", null);

                                                            // View Failed is added only when some lineups were
                                                            // not swapped; otherwise the result dialog offers
                                                            // just Close.
                                                            if (count != success) {
                                                                dialogBuilder.setPositiveButton("View Failed", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // show the lineup search filtered to the player that could not be swapped everywhere
                                                                        FrameLayout llContent1Controls = activity.findViewById(R.id.llContent1Controls);
                                                                        if (llContent1Controls != null) {
                                                                            // The lineup search is opened only if the hosting
                                                                            // activity has the controls container; the bottom
                                                                            // sheet is dismissed either way.
                                                                            updateSearchToggleLite(activity, llContent1Controls, true, "Find Players", null, NavItemEnum.Lineups, mPlayerTwo.getName());
                                                                        }
                                                                        bottomSheet.dismiss();
                                                                    }
                                                                });
                                                            }
                                                            dialogBuilder.show();
                                                            // The parent list is refreshed right after the
                                                            // result dialog is shown, because the global replace
                                                            // changes lineups outside this sheet.
                                                            lineupAdapter.refreshParent();
                                                }
                                            })
                                            .show();
                                        }
                            }
                        }
                    });
                }

                @Override
                public void onViewSelectionMade(int option) {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onFileLocationReceived(Uri fileLocation) {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum dataType) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onOtherDialogDismissed() {

                }
            });

            bottomSheet.show();



        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Opens a searchable bottom sheet of every salary entry in the selected period; tapping one
     * passes it to salaryItemClickedCallback and closes the sheet.
     */
    public static void showPlayerChooser(final Activity activity, String playerName, final SalaryRecyclerAdapter.SalaryItemClickedCallback salaryItemClickedCallback) {
        final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.bottom_main_view, 15);
        if (bottomSheet == null) {
            return;
        }

        DialogObject dialogObject = bottomSheet.getDialogObject();
        if (dialogObject != null) {
            dialogObject.setSearch(true);
            dialogObject.setTitle(String.format("Select a player to replace \"%s\"", playerName));
        }
        View baseView = dialogObject.getBaseView();

        View llTopControls = bottomSheet.getTopControlSection();
        View llTopButtons = llTopControls.findViewById(R.id.llTopButtons);
        llTopButtons.setVisibility(View.GONE);

        final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
        final FrameLayout flContent = (FrameLayout) baseView.findViewById(R.id.flContent);

        // A one-element array so the anonymous TextWatcher can update the current filter text.
        final String[] mPlayerNameFilter = {null};
        final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final SalaryRecyclerAdapter mLiveScoreAdapter = new SalaryRecyclerAdapter(activity, false);
        mLiveScoreAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo) {
                // The caller is told of the choice before the sheet is dismissed.
                salaryItemClickedCallback.onItemClicked(position, salaryInfo);
                bottomSheet.dismiss();
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView statRecyclerView) {

            }

            @Override
            public void onSalaryItemAdded(SalaryInfo salaryInfo) {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> stats) {

            }

            @Override
            public void onSalaryItemRemoved() {

            }
        });
        rv.setAdapter(mLiveScoreAdapter);

        if (bottomSheet != null) {
            LinearLayout layoutSearch = bottomSheet.getLayoutSearch();
            final ImageView btClearPlayerName = (ImageView) layoutSearch.findViewById(R.id.btClearPlayerName);
            final EditText etPlayterSearch = (EditText) layoutSearch.findViewById(R.id.etPlayerName);
            etPlayterSearch.setFocusable(true);
            btClearPlayerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etPlayterSearch.setText("");
                    UtilityHelper.HideKeyboard(activity, etPlayterSearch);
                }
            });
            etPlayterSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {

                }
            });

            etPlayterSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Every text change runs a fresh name search over the selected period, and the
                    // clear button shows only while the text is non-empty.
                    mPlayerNameFilter[0] = editable.toString();
                    if (mPlayerNameFilter[0] != null && mPlayerNameFilter[0].length() != 0) {
                        btClearPlayerName.setVisibility(View.VISIBLE);
                    } else {
                        btClearPlayerName.setVisibility(View.INVISIBLE);
                    }

                    List<SalaryInfo> mSalaryInfoResults = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForNameSearch(mPlayerNameFilter[0]);

                    // The search results are passed to addCollection as they are; onFinishedDeploy
                    // is the only place here that clears the adapter first.
                    mLiveScoreAdapter.addCollection(mSalaryInfoResults);
                    mLiveScoreAdapter.notifyDataSetChanged();
                }
            });
        }

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onFilterSelected(int position) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> list) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum dataType) {

            }

            @Override
            public void onBeginDeploy() {
                // The sheet is used without section tabs, so they are set up empty.
                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                loadingDialog.setVisibility(View.VISIBLE);

                // flContent is given the full display height so the list has room before the data
                // arrives.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
                flContent.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinishedDeploy() {

                // load the salary list of the selected period into the chooser
                try {
                    List<SalaryInfo> mLists = new ArrayList<SalaryInfo>();
                    SlateJson slate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    List<SalaryInfo> tempSalaryList = new ArrayList<SalaryInfo>();
                    SalaryInfo[] mSalaryChoices = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryList();
                    // The period's salary array is copied into a list because the adapter takes a
                    // List.
                    for (SalaryInfo salaryInfo : mSalaryChoices) {
                        tempSalaryList.add(salaryInfo);
                    }

                    mLists.addAll(tempSalaryList);

                    // The adapter is cleared before the full list is added so a second deploy does
                    // not duplicate the entries.
                    mLiveScoreAdapter.clear();
                    mLiveScoreAdapter.addCollection(mLists);
                    mLiveScoreAdapter.setPeriod(slate.getSportPeriod());
                    // salaryView 1 selects the adapter's layout for this chooser.
                    mLiveScoreAdapter.salaryView = 1;
                    mLiveScoreAdapter.notifyDataSetChanged();

                    loadingDialog.setVisibility(View.GONE);
                    // An empty salary list hides the list and shows a note that the period's data
                    // is not yet available.
                    if (mLists.size() == 0) {
                        rv.setVisibility(View.GONE);
                        LinearLayout llNoContent = (LinearLayout) baseView.findViewById(R.id.llNoContent);
                        TextView tvNoContent1 = (TextView) baseView.findViewById(R.id.tvNoContent1);
                        TextView tvNoContent2 = (TextView) baseView.findViewById(R.id.tvNoContent2);
                        ImageView ivNoContent = (ImageView) baseView.findViewById(R.id.ivNoContent);
                        llNoContent.setVisibility(View.VISIBLE);

                        tvNoContent1.setText("The data for this period is not yet available. Check back shortly!");
                        tvNoContent2.setText("");
                    }

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onViewSelectionMade(int option) {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum dataType) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }
        });

        bottomSheet.show();
    }

}
