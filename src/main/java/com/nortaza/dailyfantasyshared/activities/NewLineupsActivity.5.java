package com.nortaza.dailyfantasyshared.activities;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import java.util.ArrayList;
import java.util.List;

public class NewLineupsActivity extends CustomChildActivity {
    private SportPeriod mSelectedPeriod = null;
    private LineupSetsAdapter mLineupSetAdapter = null;                                 // list of saved lineup sets
    SimpleLineupAdapter mLUAdapter;                                                     // lineups of the current set
    private RecyclerView rvLineupRows;
    private SimpleLineupRowAdapter simpleLineupRowAdapter;                              // lineup rows
    private FrameLayout llContent1Controls;                                             // search bar controls
    private RecyclerView recyclerCurrentSet;                                  // content container

    // search bar callback: starts the player search timer
    BottomDrawerHelper.SearchCallback searchCallback = new BottomDrawerHelper.SearchCallback() {
        @Override
        public void playerSearchTimer(String text) {
            beginPlayerSearchTimer(text);
        }

        @Override
        public void scrollToTop() { }
    };

    private void initializeWithPeriod() {
        this.mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // Without a selected period no adapters or listeners are set up, so the later steps never
        // run against a null period.
        if(this.mSelectedPeriod == null) return;

        // A failure while setting up the search bar is reported but does not stop the rest of the
        // setup.
        try {
            String savedName = PlayerDatabase.getInstance().getLineupsNameFilter();
            BottomDrawerHelper.updateSearchBar(this, llContent1Controls, true, "Find Players", searchCallback, NavItemEnum.Lineups, savedName);
        } catch(final Exception e) {
            UtilityHelper.report(e);
        }

        RecyclerView recyclerLineupSets = (RecyclerView)findViewById(R.id.recyclerLineupSets);
        this.mLineupSetAdapter = new LineupSetsAdapter(this, this.mSelectedPeriod, false);
        recyclerLineupSets.setAdapter(mLineupSetAdapter);

        // callbacks for user actions on the lineup sets
        this.mLineupSetAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            public void onMoveLineup(LineupSet set, Lineup lineup) { }
            public void onCloneLineup(LineupSet set, Lineup lineup) { }
            public void onDeleteLineup(LineupSet set, Lineup lineup) { }
            public void onEditLineup(LineupSet set, Lineup lineup) { }

            public void onViewLineupSet(SimpleLineupAdapter simpleLineupAdapter, LineupSet set, View view, int backupClosestPosition) {
                try {
                    boolean lineupIsGenerating = set.mIsGenerating;
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);

                    mLineupSetAdapter.getIndexOfSet(set);
                    // The shown lineups follow the adapter's selected set, not the set that was
                    // passed in.
                    if(mLineupSetAdapter != null) mLUAdapter.setLineupSet(mLineupSetAdapter.getSelectedSet());
                    else mLUAdapter.setLineupSet(null);

                    updateFilterText();
                    boolean expanded = set.mExpanded;
                } catch(final Exception e) {
                    UtilityHelper.report(e);
                }
            }

            // The lineup set popup menu has 'Delete Set' item
            public void onDeleteLineupSet(LineupSet set) {
                try {
                    mLineupSetAdapter.getIndexOfSet(set);
                    deleteLineupSet(set);
                    updateMainFormElements();
                } catch(final Exception e) {
                    UtilityHelper.report(e);
                }
            }

            // The lineup set popup menu has "Rename Set' item
            public void onRenameLineupSet(final LineupSet set) {
                LineStarDialogHelper.showNameSaveDialog(NewLineupsActivity.this, "Set Name", set.mLineupSetEntity.SetName, false, new LineStarDialogHelper.EditStringSavedCallback() {
                    public void onStringSaved(String newName) {
                        try {
                            if (newName != null && newName.length() > 0) {
                                set.mLineupSetEntity.SetName = newName;
                                set.setLineupSetChanged(true);

                                // update views
                                int pos = mLineupSetAdapter.getIndexOfSet(set);
                                // getIndexOfSet can return a negative value when the set is no
                                // longer listed. Only a valid position is redrawn.
                                if(pos >= 0) {
                                    mLineupSetAdapter.notifyItemChanged(pos);
                                }
                            }
                        } catch(final Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                });
            }

            // The lineup set popup menu has "Exposure' item
            public void onViewSetExposure(LineupSet lineupSet) {
                showLineupsDialog(lineupSet, 0);
            }

            // lineup set action: save lineup set to server.
            public void onSaveLineupsSet(LineupSet set) {
                // A null set is ignored. The changed flag is cleared before saving, so edits made
                // after this point mark the set changed again.
                if(set != null) {
                    try {
                        // SaveLineupSets takes a list, so the single set is wrapped in one.
                        List<LineupSet> lineupSets = new ArrayList<>();
                        lineupSets.add(set);
                        set.setLineupSetChanged(false);
                        set.save(true);
                        WebRequests.SaveLineupSets(NewLineupsActivity.this, mSelectedPeriod, lineupSets);
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            }

            public void onDisplayLineupUpdated() {
                updateMenuItems();
            }

            public void onSelectedSetUpdated() {
                updateMainFormElements();
            }

            public void onOptimizeLineup(LineupSet set, Lineup lineup) {
                showOptimizeLineupQuestionDialog(set, lineup);
            }
        });

        // Adapter for Lineup Rows
        this.mLUAdapter = new SimpleLineupAdapter(this, this.mSelectedPeriod, mLineupSetAdapter);
        this.mLUAdapter.setHideFilteredLineups(true);

        Rect r = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int screenWidth = r.width();

        // Below 300dp of visible width the compact lineup view is always turned off, whatever the
        // saved preference says.
        int showMinLineupView = (int) UtilityHelper.convertDpToPixel(300, this);
        PrefSingleton prefs = PrefSingleton.getInstance();
        boolean viewSetting = prefs.getLineupSetViewSetting();

        if(screenWidth < showMinLineupView)
            this.mLUAdapter.setMinimalVersion(false);
        else
            this.mLUAdapter.setMinimalVersion(!viewSetting);        // if showMinLineups setting is true, then the actual adapters display setting is false

        // LUAdapter callback. Some of these actions are ignored
        this.mLUAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            public void onViewLineupSet(SimpleLineupAdapter simpleLineupAdapter, LineupSet set, View view, int backupClosestPosition) { }
            public void onRenameLineupSet(LineupSet set) { }
            public void onViewSetExposure(LineupSet set) { }
            public void onOptimizeLineup(LineupSet set, Lineup lineup) { }
            public void onDisplayLineupUpdated() { }
            public void onSaveLineupsSet(LineupSet set) { }
            public void onSelectedSetUpdated() { }

            public void onCloneLineup(LineupSet set, Lineup lineup) {
                int pos = mLineupSetAdapter.getIndexOfSet(set);
                // Unlike onDeleteLineup, this does not check the position, so a set that is no
                // longer listed gives a negative position.
                mLineupSetAdapter.notifyItemChanged(pos);
            }

            // The lineup action menu has "Move" item
            public void onMoveLineup(LineupSet set, Lineup lineupToMove) {
                try {
                    // check to see if there are any other compatible lineup sets, and inform user if none
                    List<LineupSet> lineupSets = mLineupSetAdapter.getAllSets();
                    boolean existingSets = false;
                    // The list from getAllSets is locked while it is walked, because other code
                    // may change the same list.
                    synchronized(lineupSets) {
                        for (LineupSet originalSet : lineupSets) {
                            // A set qualifies as a move target only if it is a different set, is
                            // on the same slate as the lineup, and does not already hold the
                            // lineup.
                            if (set != originalSet && originalSet.mLineupSetEntity.SlateId == lineupToMove.getSlateId()
                                    && originalSet.containsLineup(lineupToMove) == false) {
                                existingSets = true;
                                break;
                            }
                        }
                    }

                    if(existingSets == false) {
                        UtilityHelper.showCustomToast(NewLineupsActivity.this, "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                    } else {
                        UtilityHelper.showCustomToast(NewLineupsActivity.this, "Scroll to and select the new set.");
                        List<LineupSet> savedSets = mLineupSetAdapter.getAllSets();
                        LineupSet movingSet = mLUAdapter.getLineupSet();
                        // Nothing happens when no set is shown or there are no saved sets.
                        if(movingSet == null || savedSets == null) return;
                        // This removes the set currently shown from the list of offered targets,
                        // so a lineup cannot be moved into the set it is already in.
                        savedSets.remove(movingSet);
                        BottomDrawerHelper.showMoveableLineupsSets(NewLineupsActivity.this, mSelectedPeriod, savedSets, lineupToMove, mLineupSetAdapter);
                    }
                } catch (final Exception e) {
                    UtilityHelper.report(e);
                }
            }

            // The lineup action menu has "Delete Lineup" item
            public void onDeleteLineup(LineupSet set, Lineup lineup) {
                int pos = mLineupSetAdapter.getIndexOfSet(set);
                if(pos >= 0) mLineupSetAdapter.notifyItemChanged(pos);
                updateMainFormElements();
            }

            public void onEditLineup(LineupSet set, Lineup lineup) { }

            public void onDeleteLineupSet(LineupSet set) { }
        });

        // Lineup Row Adapter
        this.simpleLineupRowAdapter = new SimpleLineupRowAdapter(this, this.mLUAdapter);
        this.simpleLineupRowAdapter.setReadOnlyMode(false);
        // Lineup Rows -------------------------------
        this.rvLineupRows.setItemAnimator(new DefaultItemAnimator());
        this.rvLineupRows.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        this.rvLineupRows.setNestedScrollingEnabled(false);
        this.rvLineupRows.setAdapter(this.simpleLineupRowAdapter);

        // set columns
        if(this.mLUAdapter.isMinimalVersion()) {
            this.recyclerCurrentSet.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            this.recyclerCurrentSet.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }

        this.recyclerCurrentSet.setAdapter(this.mLUAdapter);

        // lineup row callback - changes to a lineup row mark the displayed set as changed
        this.simpleLineupRowAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
            public void onLineupChanged(Lineup lineup) {
                updateMenuItems();
                // change the lineup set that displays this lineup
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                // Only the set currently displayed is marked changed, and only when one exists,
                // before the current lineup builder is saved.
                if(set != null) {
                    set.setLineupSetChanged(true);
                    // notify sharedsporthelper of changes
                    Lineup curLineup = getDisplayLineup();
                    SharedSportHelper.saveLineupBuilder(curLineup);
                }
            }
            public void onRowTapped(Lineup lineup, View view) { }
            public void onPlayerSwapped(SalaryInfo newPlayer, SalaryInfo originalPlayer) { }
        });

        TextView tvLineupSize = (TextView)findViewById(R.id.tvLineupSize);
        tvLineupSize.setText(mLineupSetAdapter.getLineupDisplayMode().getName());

        // handle generator
        setCurrentLineupGenerator(this.mSelectedPeriod.getLineupGenerator());


        // Refresh content for the selected slate
        if(this.mSelectedPeriod != null && this.mSelectedPeriod.getSelectedSlate() != null) {
            refreshSlateContent();
            refreshGameScreenerContent();
            refreshOptimizerModelContent();
            refreshOptionsContent();
            refreshAdjustedPlayersContent();
            refreshTeamStackingContent();
        }

        onActivityHandleNavChange();

        // Saved lineup sets load in the background after the adapters are in place, so the results
        // have somewhere to go.
        loadSavedLineupSetsInBackground();

        handleRVListener();
    }

    private void handleRVListener() {


        // Any earlier listener is removed first, so calling initializeWithPeriod more than once
        // does not stack scroll listeners that would each move the panels.
        this.recyclerCurrentSet.clearOnScrollListeners();
       RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // slide the set options, search bar and filter warning panels with the list
                LinearLayout llContent1 = (LinearLayout) findViewById(R.id.llSetOptions);
                LinearLayout layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);
                LinearLayout llFilterWarningLineupsParent = (LinearLayout) findViewById(R.id.llFilterWarningLineupsParent);

                boolean scrollingUp;
                if(dy < 0) {
                    scrollingUp = true;     // scrolling up
                } else {
                    scrollingUp = false;    // scrolling down
                }

                // panels slide back in 3 times faster than the scroll
                final int scroll = 3;

                // The panel heights exclude top padding, so the clamps hide only the visible
                // content. Measured heights are 0 before the first layout, and then every clamp
                // collapses to a margin of 0.
                final int content1H = llContent1.getMeasuredHeight() - llContent1.getPaddingTop();
                final int  content2H = layoutSearch.getMeasuredHeight() - layoutSearch.getPaddingTop();


                FrameLayout.LayoutParams content1LP = (FrameLayout.LayoutParams)llContent1.getLayoutParams();
                FrameLayout.LayoutParams content2LP = (FrameLayout.LayoutParams)layoutSearch.getLayoutParams();
                FrameLayout.LayoutParams footerLP = (FrameLayout.LayoutParams)llFilterWarningLineupsParent.getLayoutParams();

                if(scrollingUp) {

                    // Scrolling up gives dy < 0, so -dy * scroll is positive and pulls the panels
                    // back down three pixels per scrolled pixel. If that would push the search
                    // bar's top margin above zero, all panels are clamped to their resting margin
                    // of 0 instead of overshooting. Example: topMargin -20, dy -10 gives -20 + 30
                    // = 10 > 0, so the margin becomes 0.
                    if(content2LP.topMargin + (-dy * scroll) > 0) {          // search bar would slide past its resting position
                        content2LP.topMargin = 0;
                        footerLP.topMargin = 0;
                        // The set options panel gets the same clamp on its own margin, because it
                        // can still be partly hidden when the search bar reaches 0.
                        if(content1LP.topMargin + (-dy * scroll) > 0) {
                            content1LP.topMargin = 0;
                        } else {
                            content1LP.topMargin -= (dy * scroll);      // moving down
                        }

                    } else {
                        // The set options panel only slides back once the search bar margin is
                        // above -content1H, that is, after the search bar's own height has been
                        // revealed. Before that the set options stay pinned at their hidden
                        // offset, so the two panels come back one after the other.
                        if(content2LP.topMargin > -content1H) {
                            content1LP.topMargin -= (dy * scroll);      // moving down
                        }
                        content2LP.topMargin -= (dy * scroll);
                        footerLP.topMargin -= (dy * scroll);
                    }

                } else {    // scrolling down

                    // Scrolling down moves the panels up one pixel per pixel scrolled. This checks
                    // whether the set options panel would slide further up than its own height.
                    // Example: content1H 120, margin -100, dy 30 gives -100 + 120 - 30 = -10 < 0,
                    // so the margin is clamped to -120.
                    if(content1LP.topMargin + content1H - dy < 0) {
                        // set options are fully hidden
                        content1LP.topMargin = -content1H;

                        // When the search bar plus set options would both be scrolled off, the
                        // search bar and footer margins are clamped to -(content2H + content1H).
                        // This is the lowest margin they ever reach, and it matches how far they
                        // can slide.
                        if(content2H + content1H + content2LP.topMargin - dy < 0) {
                            // The footer is kept at the same margin as the search bar, so the
                            // filter warning always follows the search bar.
                            content2LP.topMargin = footerLP.topMargin = -content2H - content1H;
                        } else {
                            content2LP.topMargin -= dy;
                            footerLP.topMargin -= dy;
                        }

                    } else {
                        content1LP.topMargin -= dy;
                        content2LP.topMargin -= dy;
                        footerLP.topMargin -= dy;
                    }
                }

                // The changed LayoutParams are reassigned, which asks for a new layout. Changing
                // the margins alone would not move the views on screen.
                llContent1.setLayoutParams(content1LP);
                layoutSearch.setLayoutParams(content2LP);
                llFilterWarningLineupsParent.setLayoutParams(footerLP);

                super.onScrolled(recyclerView, dx, dy);
            }
        };

        this.recyclerCurrentSet.addOnScrollListener(scrollListener);

    }
}
