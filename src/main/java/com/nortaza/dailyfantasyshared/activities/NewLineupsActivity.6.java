package com.nortaza.dailyfantasyshared.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewLineupsActivity extends CustomChildActivity {
    SimpleLineupAdapter mLUAdapter;
    private FrameLayout llContent1;
    private LinearLayout llContent2, llContent3, llContent4, llContent5;
    private FrameLayout llContent1Controls;
    private LinearLayout llCurrentLineupSection;
    private RecyclerView rvLineupRows;
    private SimpleLineupRowAdapter simpleLineupRowAdapter;
    private SportPeriod mSelectedPeriod = null;
    private LineupSetsAdapter mLineupSetAdapter = null;
    private LineupSetDao mDbProvider = null;
    private int mAutoExpandLocalSetId = -1;

    /**
     * Typing in the search bar starts the player search timer. Scroll-to-top does nothing on this
     * screen.
     */
    BottomDrawerHelper.SearchCallback searchCallback = new BottomDrawerHelper.SearchCallback() {
        @Override
        public void playerSearchTimer(String text) {
            beginPlayerSearchTimer(text);
        }

        @Override
        public void scrollToTop() {

        }
    };

    private int mLineupSortMode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // Every later step needs a selected period, so without one the activity closes before any
        // layout is set.
        if (mSelectedPeriod == null)
        {
            Log.i("FD", "Error: In lineupsactivity without a selected period.");
            finish();
            return;
        }

        setContentView(R.layout.view_buildlineups);
        // Errors while setting up the drawer, tabs and search bar are reported but do not stop the
        // rest of onCreate.
        try {
            handleSideDrawerInit();
            Intent inLineupBuilder = getIntent();
            if (inLineupBuilder != null) {
                // The set to auto-expand is read only when showLineupBuilder is 1. A missing setId
                // gives 0; without the flag the field stays -1.
                int showLineupBuilder = inLineupBuilder.getIntExtra("showLineupBuilder", 0);
                if (showLineupBuilder == 1) {
                    mAutoExpandLocalSetId = inLineupBuilder.getIntExtra("setId", 0);
                }
            }

            rvLineupRows = findViewById(R.id.rvLineupRows);
            recyclerCurrentSet = findViewById(R.id.recyclerCurrentSet);

            llContent3 = findViewById(R.id.llContent3);
            llContent1 = findViewById(R.id.llContent1);
            llContent2 = findViewById(R.id.llContent2);
            llContent4 = findViewById(R.id.llContent4);
            llContent5 = findViewById(R.id.llContent5);

            llContent1Controls = findViewById(R.id.llContent1Controls);
            llCurrentLineupSection = findViewById(R.id.llCurrentLineupSection);

            initializeOptimizerUI();
            intializeTabUI();

            String filterString = PlayerDatabase.getInstance().getLineupsNameFilter();
            // The search bar opens with the saved lineup name filter so an earlier search stays in
            // place.
            BottomDrawerHelper.updateSearchBar(this, llContent1Controls, true, "Find Players", searchCallback, NavItemEnum.Lineups, filterString);
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        findViewById(R.id.llLineGenBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView ivLineStarLogo = findViewById(R.id.ivLineStarLogo);
        loadImage(R.drawable.menu_mvp, ivLineStarLogo);

        ImageView ivExcludeImg = findViewById(R.id.ivExcludeImg);
        loadImage(R.drawable.lineups_exclude_white, ivExcludeImg);

        ImageView ivSettingsImg = findViewById(R.id.ivSettingsImg);
        loadImage(R.drawable.baseline_settings_applications_white_18dp, ivSettingsImg);

        // The sort mode defaults to 1 when no preference is stored.
        mLineupSortMode = PrefSingleton.getInstance().getPreferenceInt("lineupsort", 1);

        LinearLayout llLineupOptimizer = findViewById(R.id.llLineupOptimizer);
        LinearLayout llLineupBuilder = findViewById(R.id.llLineupBuilder);
        LinearLayout llChangeLineupSize = findViewById(R.id.llChangeLineupSize);
        final TextView tvLineupSize = findViewById(R.id.tvLineupSize);
        TextView tvSettingsProfile = findViewById(R.id.tvSettingsProfile);

        tvSettingsProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineStarDialogHelper.showSettingsProfilesDialog(NewLineupsActivity.this);
            }
        });

        llLineupOptimizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginLineupGenerate(null, null);
            }
        });

        llLineupBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginLineupBuilder();
            }
        });

        llChangeLineupSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mLineupSetAdapter.nextLineupDisplayMode();
                    tvLineupSize.setText(mLineupSetAdapter.getLineupDisplayMode().getName());
                }
                catch (Exception ex)
                {
                    UtilityHelper.report(ex);
                }
            }
        });

        final LinearLayout llPlayerFiltersWarning = findViewById(R.id.llFilterWarningLineups);

        llPlayerFiltersWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the warning resets both the search bar text and the stored name filter.
                // The filter is applied to the selected set's lineups, or to null when no set is
                // selected.
                BottomDrawerHelper.updateSearchBar(NewLineupsActivity.this, llContent1Controls, true, "Find Players", searchCallback, NavItemEnum.Lineups, "");
                List<Lineup> linupsToUse = null;
                if ( mLineupSetAdapter != null && mLineupSetAdapter.getSelectedSet() != null)
                {
                    linupsToUse = mLineupSetAdapter.getSelectedSet().getLineups();
                }
                PlayerDatabase.getInstance().setNameFilterLineups("", linupsToUse);
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });

        mDbProvider = SharedApp.getAppDatabase().lineupSetDao();

        LinearLayout llOpt1 = findViewById(R.id.llOpt1);
        LinearLayout llOpt2 = findViewById(R.id.llOpt2);
        LinearLayout llOpt3 = findViewById(R.id.llOpt3);
        LinearLayout llOpt4 = findViewById(R.id.llOpt4);
        LinearLayout llOpt5 = findViewById(R.id.llOpt5);
        LinearLayout llOpt6 = findViewById(R.id.llOpt6);

        MainActivity.populateSharedFiltercontrol(this, llOpt1, "", "Teams %", R.drawable.v95_icon_ownership, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt2, "", "Players %", R.drawable.v95_icon_generated_lineups, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt3, "", "Merge", R.drawable.v95_icon_merge, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt4, "", "Export", R.drawable.v95_icon_share, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt5, "", "Delete", R.drawable.v95_icon_trash, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt6, "", "New Lineup", R.drawable.v95_icon_plus, null, false, 0, false, false, true);

        llOpt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LineupSet set = mLUAdapter.getLineupSet();
                if ( set != null ){
                    showLineupsDialog(set,1);
                }
            }
        });
        llOpt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LineupSet set = mLUAdapter.getLineupSet();
                if ( set != null ){
                    showLineupsDialog(set,0);
                }
            }
        });
        llOpt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<LineupSet> allSets = mLineupSetAdapter.getAllSets();
                LineupSet currentSet = mLUAdapter.getLineupSet();

                if ( currentSet != null && allSets != null) {
                    // Merging needs at least one set besides the current one; with a single set
                    // (or none) only a toast is shown.
                    if (allSets.size() <= 1) {
                        UtilityHelper.showCustomToast(NewLineupsActivity.this, "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                        return;
                    }
                    // The current set is taken out so it cannot be merged into itself.
                    allSets.remove(currentSet);

                    BottomDrawerHelper.showLineupsSets(NewLineupsActivity.this, mSelectedPeriod, allSets, currentSet, mLineupSetAdapter);
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                }
            }
        });
        llOpt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LineupSet set = mLUAdapter.getLineupSet();
                if ( set != null ){
                    showLineupsDialog(set,2);
                }
            }
        });
        llOpt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LineupSet set = mLUAdapter.getLineupSet();
                if ( set != null ) {
                    mLineupSetAdapter.showDeleteLineupSetConfirmationDialog(set, mLineupSetAdapter.getIndexOfSet(set));
                    // The set's current index is passed along with it so the adapter knows which
                    // row to remove once the delete is confirmed.
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                }
            }
        });
        llOpt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new lineup can only be added while a set is on display.
                if ( mLUAdapter.getLineupSet() != null ) {
                    createNewLineupForDisplaySet();
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                }
            }
        });

        RecyclerView rvLineupSets = findViewById(R.id.recyclerLineupSets);

        mLineupSetAdapter = new LineupSetsAdapter(this, mSelectedPeriod, false);
        rvLineupSets.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvLineupSets.setAdapter(mLineupSetAdapter);
        rvLineupSets.setItemAnimator(new DefaultItemAnimator());
        rvLineupSets.setNestedScrollingEnabled(false);

        mLineupSetAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            @Override
            public void onViewLineupSet(SimpleLineupAdapter sender, LineupSet set, View anchor, int pos) {
                try {
                    boolean wasGenerating = set.mIsGenerating;

                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    int iSetIdx = mLineupSetAdapter.getIndexOfSet(set);

                    // The adapter has already been used above, so the else branch only runs if it
                    // becomes null during this call.
                    if (mLineupSetAdapter != null) {
                        mLUAdapter.setLineupSet(mLineupSetAdapter.getSelectedSet());
                    }
                    else {
                        mLUAdapter.setLineupSet(null);
                    }

                    updateFilterText();

                    boolean isCollapsed = !set.mExpanded;
                }
                catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onOptimizeLineup(LineupSet set, Lineup lineup) {
                showOptimizeLineupQuestionDialog(set, lineup);
            }

            @Override
            public void onCloneLineup(LineupSet set, Lineup lineup) {

            }

            @Override
            public void onDeleteLineup(LineupSet set, Lineup lineup) {

            }

            @Override
            public void onEditLineup(LineupSet set, Lineup lineup) {

            }

            @Override
            public void onDeleteLineupSet(LineupSet set) {
                try {
                    int nIndex = mLineupSetAdapter.getIndexOfSet(set);
                    deleteLineupSet(set);
                    updateMainFormElements();
                }
                catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onRenameLineupSet(final LineupSet set) {
                LineStarDialogHelper.showNameSaveDialog(NewLineupsActivity.this, "Set Name", set.mLineupSetEntity.SetName, false, new LineStarDialogHelper.EditStringSavedCallback() {
                    @Override
                    public void onStringSaved(String strValue) {
                        try {
                            if (strValue != null && strValue.length() > 0) {
                                set.mLineupSetEntity.SetName = strValue;
                                set.setLineupSetChanged(true);

                                int i = mLineupSetAdapter.getIndexOfSet(set);

                                if (i >= 0) {
                                    mLineupSetAdapter.notifyItemChanged(i);
                                }

                            }
                        }
                        catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });
            }

            @Override
            public void onViewSetExposure(LineupSet set) {
                showLineupsDialog(set, 0);
            }

            @Override
            public void onMoveLineup(LineupSet set, Lineup lineup) {

            }

            @Override
            public void onSaveLineupsSet(LineupSet set) {
                if ( set != null) {
                    try {
                        List<LineupSet> lstSaveSets = new ArrayList<>();
                        lstSaveSets.add(set);
                        // The changed flag is cleared before saving so the background task does
                        // not save this set again on its next tick.
                        set.setLineupSetChanged(false);
                        set.save(true);
                        WebRequests.SaveLineupSets(NewLineupsActivity.this, mSelectedPeriod, lstSaveSets);
                    }
                    catch (Exception ex){
                        UtilityHelper.report(ex);
                    }
                }
            }

            @Override
            public void onDisplayLineupUpdated() {
                updateMenuItems();
            }

            @Override
            public void onSelectedSetUpdated() {
                updateMainFormElements();
            }
        });

        // This adapter takes the set adapter so it can follow the selected set; it is created
        // after the set adapter's callback has been attached.
        mLUAdapter = new SimpleLineupAdapter(this, mSelectedPeriod, mLineupSetAdapter);
        // Lineups hidden by the current filter are left out of the list.
        mLUAdapter.setHideFilteredLineups(true);

        Rect r = new Rect();
        Window w = getWindow();
        w.getDecorView().getWindowVisibleDisplayFrame(r);
        int screenWidth = r.width();
        // 300 dp converted to pixels, so the width check below does not depend on screen density.
        int wideModeDpWitdh = (int)UtilityHelper.convertDpToPixel(300, this);

        boolean bMinimalMode = PrefSingleton.getInstance().getLineupSetViewSetting();

        // On windows narrower than 300 dp the non-minimal layout is always used, whatever the
        // preference says. On wider windows the minimal version is the opposite of the stored
        // preference value.
        if (screenWidth < wideModeDpWitdh ) {
            mLUAdapter.setMinimalVersion(false);
        }
        else {
            mLUAdapter.setMinimalVersion(!bMinimalMode);
        }

        mLUAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            @Override
            public void onMoveLineup(LineupSet set, Lineup lineup) {
                try {
                    boolean hasExistingSet = false;

                    List<LineupSet> listSets = mLineupSetAdapter.getAllSets();

                    // The list returned by the adapter is locked while it is scanned, so other
                    // code that locks the same list cannot change it mid-loop.
                    synchronized (listSets) {
                        for (LineupSet existingSet : listSets) {
                            // A target must be another set on the same slate as the lineup that
                            // does not already hold this lineup; the first such set is enough to
                            // allow the move.
                            if (set != existingSet && existingSet.mLineupSetEntity.SlateId == lineup.getSlateId()) {

                                if (!existingSet.containsLineup(lineup)) {
                                    hasExistingSet = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (hasExistingSet == false) {
                        UtilityHelper.showCustomToast(NewLineupsActivity.this, "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                        return;
                    }
                    else {
                        UtilityHelper.showCustomToast(NewLineupsActivity.this, "Scroll to and select the new set.");
                    }

                    List<LineupSet> allSets = mLineupSetAdapter.getAllSets();
                    LineupSet currentSet = mLUAdapter.getLineupSet();

                    if ( currentSet == null || allSets == null)
                        return;
                    // The current set is taken out so it is not offered as a destination. This
                    // removes it from whatever list getAllSets returned, which may be the
                    // adapter's own list.
                    allSets.remove(currentSet);

                    BottomDrawerHelper.showMoveableLineupsSets(NewLineupsActivity.this, mSelectedPeriod, allSets, lineup, mLineupSetAdapter);
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onOptimizeLineup(LineupSet set, Lineup lineup) {

            }

            @Override
            public void onCloneLineup(LineupSet set, Lineup lineup) {
                // A clone changes the set's lineup count, so the row in the set strip is redrawn.
                int index = mLineupSetAdapter.getIndexOfSet(set);
                mLineupSetAdapter.notifyItemChanged(index);
            }

            @Override
            public void onDeleteLineup(LineupSet set, Lineup lineup) {
                int i = mLineupSetAdapter.getIndexOfSet(set);

                // The set may no longer be in the list; notifyItemChanged is only called for a
                // valid index.
                if (i >= 0) {
                    mLineupSetAdapter.notifyItemChanged(i);
                }
                updateMainFormElements();
            }

            @Override
            public void onEditLineup(LineupSet set, Lineup lineup) {

            }

            @Override
            public void onDeleteLineupSet(LineupSet set) {

            }

            @Override
            public void onRenameLineupSet(LineupSet set) {

            }

            @Override
            public void onViewSetExposure(LineupSet set) {

            }

            @Override
            public void onSaveLineupsSet(LineupSet set) {

            }

            @Override
            public void onDisplayLineupUpdated() {

            }

            @Override
            public void onSelectedSetUpdated() {

            }

            @Override
            public void onViewLineupSet(SimpleLineupAdapter sender, LineupSet set, View anchor, int pos) {

            }
        });

        simpleLineupRowAdapter = new SimpleLineupRowAdapter(this, mLUAdapter);
        simpleLineupRowAdapter.setReadOnlyMode(false);

        rvLineupRows.setItemAnimator(new DefaultItemAnimator());
        rvLineupRows.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvLineupRows.setNestedScrollingEnabled(false);
        rvLineupRows.setAdapter(simpleLineupRowAdapter);

        // The minimal version lays lineups out in two columns; the full version uses one vertical
        // column.
        if ( mLUAdapter.isMinimalVersion()) {
            recyclerCurrentSet.setLayoutManager(new GridLayoutManager(this, 2));
        }
        else {
            recyclerCurrentSet.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
        recyclerCurrentSet.setAdapter(mLUAdapter);

        simpleLineupRowAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
            @Override
            public void onLineupChanged(Lineup lineup) {
                updateMenuItems();
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                if ( set != null ){
                    // Marking the display set as changed starts its 30-second countdown for the
                    // background save; the builder lineup is saved right away as well.
                    set.setLineupSetChanged(true);
                    SharedSportHelper.saveLineupBuilder(getDisplayLineup());
                }
            }

            @Override
            public void onRowTapped(Lineup lineup, View anchor) {

            }

            @Override
            public void onPlayerSwapped(SalaryInfo from, SalaryInfo to) {

            }
        });

        // Shows the starting display mode's name; later changes go through the size button's
        // listener.
        tvLineupSize.setText(mLineupSetAdapter.getLineupDisplayMode().getName());

        // Each refresh below needs a selected slate, so they run only when the period has one.
        setCurrentLineupGenerator(mSelectedPeriod.getLineupGenerator());

        if ( mSelectedPeriod != null && mSelectedPeriod.getSelectedSlate() != null ) {
            refreshSlateContent();
            refreshGameScreenerContent();
            refreshOptimizerModelContent();
            refreshOptionsContent();
            refreshAdjustedPlayersContent();
            refreshTeamStackingContent();
        }

        onActivityHandleNavChange();

        // Saved sets are loaded off the main thread; the auto-save task below loops over whatever
        // sets the adapter holds at that moment.
        loadSavedLineupSetsInBackground();

        handleRVListener();

        // Background task that saves lineup sets changed more than 30 seconds ago
        registerTrackWizTask(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LineupSet> lstSetsToSave = new ArrayList<>();

                    // Each tick re-reads the period flag and subscription, so a change in either
                    // takes effect on the next pass without restarting the task.
                    boolean isRealPeriod = mSelectedPeriod.getIsCurrentPeriod();
                    FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
                    boolean useWebService = (userProfile != null && userProfile.isSubscribed() == true);
                    long msElapsedThreshold = 30 * 1000;
                    long timeSinceEpoc = new Date().getTime();

                    for ( LineupSet set : mLineupSetAdapter.getAllSets()) {
                        // A set is saved only when it is marked changed and its last change is
                        // more than 30 seconds old. Example: changed at t=100000 ms and checked at
                        // t=131000 ms gives 31000 > 30000, so it is saved; checked at t=125000 ms
                        // it waits for a later tick.
                        if (set.mSetChanged && timeSinceEpoc - set.mLastSetChangeTime > msElapsedThreshold) {
                            Log.d("LineupSetSave", String.format("Attempting to save lineup: %d", set.mLineupSetEntity.LocalId));

                            // Sets still being generated are skipped and keep their changed flag,
                            // so they are picked up by a later tick once generation ends.
                            if (set.mIsGenerating) {
                                continue;
                            }
                            // Sets with no player in any lineup are neither backed up nor
                            // uploaded, and their changed flag stays set, so they are checked
                            // again on every tick.
                            if (set.hasAtLeastOneLineupWithAPlayer()) {
                                if ( set.mLineupSetEntity.LocalId == 0 ){
                                    Log.i("FSC", "ERROR LineupSet LocalId is ZERO!!!!! Should not happen!");
                                }

                                // Backup the lineups
                                if ( set.mSetChanged ) {
                                    set.save(true);
                                }

                                // Only save set to server if it's a real period, user is subscribed, and the set has changed or was never uploaded
                                if ( useWebService && isRealPeriod && (set.mSetChanged || set.mLineupSetEntity.RemoteId == 0 )){

                                    lstSetsToSave.add(set);
                                }
                                // The flag is cleared after the local save and queuing, whether or
                                // not an upload happens, so one change is never uploaded twice by
                                // this task.
                                set.setLineupSetChanged(false);
                            }
                        }
                    }

                    // All sets from one tick go to the server in a single request, and no request
                    // is sent when nothing qualifies.
                    if (lstSetsToSave.size() > 0) {
                        WebRequests.SaveLineupSets(NewLineupsActivity.this, mSelectedPeriod, lstSetsToSave);
                    }
                }
                catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        }, 8000, false);
    }

    private RecyclerView recyclerCurrentSet;
}
