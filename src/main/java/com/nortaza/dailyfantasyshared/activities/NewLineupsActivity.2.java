package com.nortaza.dailyfantasyshared.activities;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupTextOnlyAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.List;

/**
 * Screen for building lineups: each menu row (slate, lineup, set, model, stacking, liked and
 * excluded players) opens a bottom drawer, and the drawer callbacks rewrite the row labels from
 * the selected slate's lineup options.
 */
public class NewLineupsActivity extends CustomChildActivity {
    LinearLayout llLikeSelect;
    LinearLayout llExcludeSelect;
    LinearLayout llSlateSelect;
    LinearLayout llLineupSelect;
    LinearLayout llSetSelect;
    LinearLayout llModelSelect;
    LinearLayout llStackSelect;
    LinearLayout llLikesEmpty;
    ImageView ivMissing;
    TextView tvEmptyDescription;
    TextView tvRedirect;
    RecyclerView lvSalaries;

    /**
     * Period whose selected slate supplies the lineup options, game list and stack support shown
     * on this screen.
     */
    private SportPeriod mSelectedPeriod = null;

    SalaryRecyclerAdapter mSalaryAdapter;
    SalaryRecyclerAdapter mExcludedSalaryAdapter;
    private LineupSetsAdapter mLineupSetAdapter = null;
    /**
     * Position of the chosen lineup inside the displayed set; -1 means none chosen yet, and the
     * lineup picker then falls back to index 0.
     */
    int indexSelectedLineup = -1;

    /**
     * Binds the menu rows and the liked-players list and wires every click handler. The handlers
     * read mLineupSetAdapter and mSelectedPeriod when clicked, so those must be assigned before
     * the user can tap a row.
     */
    private void initializeOptimizerUI() {
        llSlateSelect = (LinearLayout) findViewById(R.id.llSlateSelect);
        llLineupSelect = (LinearLayout) findViewById(R.id.llLineupSelect);
        llModelSelect = (LinearLayout) findViewById(R.id.llModelSelect);
        llStackSelect = (LinearLayout) findViewById(R.id.llStackSelect);
        llLikeSelect = (LinearLayout) findViewById(R.id.llLikeSelect);
        llExcludeSelect = (LinearLayout) findViewById(R.id.llExcludeSelect);
        llSetSelect = (LinearLayout) findViewById(R.id.llSetSelect);
        llSetSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llLikeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The liked-players drawer opens even when the adapter is empty, unlike the
                // excluded drawer below.
                BottomDrawerHelper.showLineupsLikedPlayers(NewLineupsActivity.this, mSalaryAdapter, null, "Adjusted Players", null);
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });
        llExcludeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The excluded drawer opens only when at least one excluded player exists; the tap
                // still vibrates either way.
                if (mExcludedSalaryAdapter.getItemCount() > 0) {
                    BottomDrawerHelper.showLineupsLikedPlayers(NewLineupsActivity.this, mExcludedSalaryAdapter, null, "Excluded Players", null);
                }
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });
        llSlateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
                // The value 3 is passed through to the game filter drawer as given; the first
                // callback handles a new slate and the second handles teams being checked in or
                // out.
                BottomDrawerHelper.showGameFilterBottomDrawer(NewLineupsActivity.this, BottomDrawerHelper.getActiveMode(), false, 3,
                        new SlateRecyclerAdapter.SlateSelectedInterface() {
                            @Override
                            public void onSlateSelected(SlateJson slate) {
                                final String SLATE_SELECTED_TAG = "SaveLineups";
                                Log.d(SLATE_SELECTED_TAG, "Slateselected called");
                                // The displayed set is reloaded first, so the lineup and set
                                // labels reset below describe the new slate rather than the old
                                // one.
                                mLineupSetAdapter.reloadDisplaySet();
                                SlateJson prevSlate = mSelectedPeriod.getSelectedSlate();
                                if (prevSlate != null) {
                                    // Line generation options are cleared on both the slate being
                                    // left and the slate picked, so neither keeps earlier
                                    // settings.
                                    prevSlate.clearLineGenOptions();
                                }
                                if (slate != null) {
                                    slate.clearLineGenOptions();
                                }
                                LineupGenerateOptions options = prevSlate.getLineupOptions();
                                // After a slate change the lineup label always resets to "Lineup
                                // 1" and the set label to "Set -".
                                setupLineupMenuItem(llLineupSelect, "Lineup", "Lineup 1");
                                setupLineupMenuItem(llSetSelect, "Set", "Set -");
                                // The label pluralises on a count above 1, for example "Main (1
                                // Game)" or "Main (5 Games)"; a count of 0 also reads "Games".
                                setupLineupMenuItem(llSlateSelect, "Slate", prevSlate.mSlateName + " (" + prevSlate.mGamesCount + " Game" + (prevSlate.mGamesCount > 1 ? "s" : "") + ")");
                                setupLineupMenuItem(llModelSelect, "Model", options.Method.GetDescription());
                                // Stack count text: 0 gives "No Stacks Active", 1 gives "1 Stack
                                // Active", and 3 gives "3 Stacks Active".
                                setupLineupMenuItem(llStackSelect, "Stacking", options.enabledStackCount() > 1 ? String.format("%d Stacks Active", options.enabledStackCount()) : (options.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active"));
                                // Stacking is only offered for slate modes 0 and 4 of sports with stack finder support
                                if (slate != null && mSelectedPeriod.sportSupportsStackFinder() && (slate.Mode == 0 || slate.Mode == 4)) {
                                    llStackSelect.setVisibility(View.VISIBLE);
                                } else {
                                    llStackSelect.setVisibility(View.GONE);
                                }
                                // Errors are checked after the options are cleared, before the top
                                // bar is refreshed and saved sets are reloaded for the new slate.
                                scanForLineGenOptionErrors();
                                BottomDrawerHelper.updateTopUI(NewLineupsActivity.this);
                                loadSavedLineupSetsInBackground();
                                VibrationHelper.vibratePhone(NewLineupsActivity.this);
                            }
                        }
                        , new GameRecyclerAdapter.GameSelectedInterface() {
                            @Override
                            public void onGameSelected(DailyDashboardGame game) {
                            }

                            @Override
                            public void onCheckChanged(GameInfo teamInfo) {

                                // Runs whenever a team checkbox changes, and rebuilds the summary
                                // of excluded teams from the current slate's game list.
                                SlateJson slate = mSelectedPeriod.getSelectedSlate();
                                LineupGenerateOptions options = slate.getLineupOptions();
                                StringBuilder sb = new StringBuilder();
                                // Counts excluded teams, not games: a game with both sides
                                // unchecked adds 2 and puts both names in the list.
                                int gamesFilteredOut = 0;
                                List<GameInfo> gameInfos = mSelectedPeriod.getGameInfoListForSlate(slate);
                                for (GameInfo gameInfo : gameInfos) {
                                    if (!gameInfo.getAwayTeamIncluded(false)) {
                                        gamesFilteredOut += 1;
                                        // A separator goes in only after the first name, so two
                                        // excluded teams read "A, B" with no leading comma.
                                        if (sb.length() > 0) {
                                            sb.append(", ");
                                        }
                                        sb.append(gameInfo.getAwayTeam());
                                    }
                                    if (!gameInfo.getHomeTeamIncluded(false)) {
                                        gamesFilteredOut += 1;
                                        if (sb.length() > 0) {
                                            sb.append(", ");
                                        }
                                        sb.append(gameInfo.getHomeTeam());
                                    }
                                }
                                // With nothing excluded the summary becomes "All Games Included".
                                // The text is built here but not placed on any view in this
                                // handler.
                                if (gamesFilteredOut == 0) {
                                    sb.append("All Games Included");
                                }
                                scanForLineGenOptionErrors();
                                setupLineupMenuItem(llLineupSelect, "Lineup", "Lineup 1");
                                setupLineupMenuItem(llSetSelect, "Set", "Set -");
                                setupLineupMenuItem(llSlateSelect, "Slate", slate.mSlateName + " (" + slate.mGamesCount + " Game" + (slate.mGamesCount > 1 ? "s" : "") + ")");
                                setupLineupMenuItem(llModelSelect, "Model", options.Method.GetDescription());
                                setupLineupMenuItem(llStackSelect, "Stacking", options.enabledStackCount() > 1 ? String.format("%d Stacks Active", options.enabledStackCount()) : (options.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active"));
                                VibrationHelper.vibratePhone(NewLineupsActivity.this);
                            }
                        });
            }
        });
        llLineupSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                int idx = indexSelectedLineup;
                // An index that is negative or past the end of the displayed set falls back to the
                // first lineup. With no set, the index is not checked against any count.
                if (idx < 0 || (set != null && idx >= set.getLineupsCount())) {
                    idx = 0;
                }
                BottomDrawerHelper.showLineupsLineups(NewLineupsActivity.this, set, set.getLineupAtIndex(idx), new LineupTextOnlyAdapter.LineGenModelCallback() {
                    @Override
                    public void onModelChanged(Lineup item) {
                        LineupSet set = mLineupSetAdapter.getDisplaySet();
                        if (set != null && item != null) {
                            // The selection is stored as the lineup's position in the set, so
                            // updateMenuItems can label the row from that position.
                            indexSelectedLineup = set.getIndexOfLineup(item);
                            updateMenuItems();
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                        }
                    }
                });
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });
        llModelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlateJson selectedSlate = null;
                if (mSelectedPeriod != null) {
                    selectedSlate = mSelectedPeriod.getSelectedSlate();
                }
                // Options stay null when no period or slate is selected; the model drawer then
                // starts from LineupGenerationMethod.Default and the new choice is not stored.
                final LineupGenerateOptions options = (selectedSlate != null ? selectedSlate.getLineupOptions() : null);
                final SlateJson slate = selectedSlate;
                LineupGenerationMethod currentModel = (options != null ? options.Method : LineupGenerationMethod.Default);
                BottomDrawerHelper.showLineupsModel(NewLineupsActivity.this, currentModel, new LineGenModelsAdapter.LineGenModelCallback() {
                    @Override
                    public void onModelChanged(LineupGenerationMethod item) {
                        if (options != null) {
                            options.setModel(item);
                        }
                        // The optimizer content is refreshed before the label is rewritten. The
                        // label is read back from the slate's options instead of using the picked
                        // item.
                        refreshOptimizerModelContent();
                        if (slate != null) {
                            LineupGenerateOptions o = slate.getLineupOptions();
                            setupLineupMenuItem(llModelSelect, "Model", o.Method.GetDescription());
                        }
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    }
                });
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });
        llStackSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stack finder drawer reuses the slate-selected callback only as a signal that
                // stacking changed, so the slate argument is ignored and the label is rebuilt from
                // the current slate.
                BottomDrawerHelper.showStackFinderOptions(NewLineupsActivity.this, new SlateRecyclerAdapter.SlateSelectedInterface() {
                    @Override
                    public void onSlateSelected(SlateJson slate) {
                        final String SLATE_SELECTED_TAG = "SaveLineups";
                        Log.d(SLATE_SELECTED_TAG, "Slateselected called2");
                        SlateJson selectedSlate = null;
                        if (mSelectedPeriod != null) {
                            selectedSlate = mSelectedPeriod.getSelectedSlate();
                        }
                        final LineupGenerateOptions slateOptions = (selectedSlate != null ? selectedSlate.getLineupOptions() : null);
                        setupLineupMenuItem(llStackSelect, "Stacking", slateOptions.enabledStackCount() > 1 ? String.format("%d Stacks Active", slateOptions.enabledStackCount()) : (slateOptions.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active"));
                    }
                });
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });
        llLikesEmpty = findViewById(R.id.llLikesEmpty);
        ivMissing = llLikesEmpty.findViewById(R.id.ivMissing);
        tvEmptyDescription = llLikesEmpty.findViewById(R.id.tvEmptyDescription);
        tvRedirect = llLikesEmpty.findViewById(R.id.tvRedirect);
        // Empty-state text for the liked list; the redirect link is hidden because this screen
        // offers no place to send the user.
        tvEmptyDescription.setText("No liked players for this slate.");
        tvRedirect.setVisibility(View.GONE);

        lvSalaries = (RecyclerView) findViewById(R.id.lvSalaries);
        // A vertical list that is not reversed, so the first liked player appears at the top.
        lvSalaries.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSalaryAdapter = new SalaryRecyclerAdapter(this, false);
        mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onSalaryItemAdded(SalaryInfo salaryInfo) {
                // Adding or removing a liked player saves the displayed lineup and marks its set
                // as changed. The save is done only when a set is displayed, but the menu labels
                // are refreshed in every case.
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                if (set != null) {
                    Lineup l = getDisplayLineup();
                    SharedSportHelper.saveLineupBuilder(l);
                    set.setLineupSetChanged(true);
                }
                updateMenuItems();
            }

            @Override
            public void onSalaryItemRemoved() {
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                if (set != null) {
                    Lineup l = getDisplayLineup();
                    SharedSportHelper.saveLineupBuilder(l);
                    set.setLineupSetChanged(true);
                }
                updateMenuItems();
            }

            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo) {
                BottomDrawerHelper.showPlayerBottomDrawer(NewLineupsActivity.this, salaryInfo);
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView) {
            }

            @Override
            public void onStatsPopulated(List<StatInfo> stats) {
            }
        });
        mSalaryAdapter.setIsLikedList(true);
        lvSalaries.setAdapter(mSalaryAdapter);

        // The excluded players adapter has the same callbacks as the liked one but is not attached
        // to lvSalaries; it is shown only through the excluded drawer.
        mExcludedSalaryAdapter = new SalaryRecyclerAdapter(this, false);
        mExcludedSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onSalaryItemAdded(SalaryInfo salaryInfo) {
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                if (set != null) {
                    Lineup l = getDisplayLineup();
                    SharedSportHelper.saveLineupBuilder(l);
                    set.setLineupSetChanged(true);
                }
                updateMenuItems();
            }

            @Override
            public void onSalaryItemRemoved() {
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                if (set != null) {
                    Lineup l = getDisplayLineup();
                    SharedSportHelper.saveLineupBuilder(l);
                    set.setLineupSetChanged(true);
                }
                updateMenuItems();
            }

            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo) {
                BottomDrawerHelper.showPlayerBottomDrawer(NewLineupsActivity.this, salaryInfo);
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView) {
            }

            @Override
            public void onStatsPopulated(List<StatInfo> stats) {
            }
        });
        // This adapter is also set as a liked list, so it is built the same way as the liked
        // adapter.
        mExcludedSalaryAdapter.setIsLikedList(true);
    }
}
