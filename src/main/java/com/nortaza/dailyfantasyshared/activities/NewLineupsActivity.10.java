package com.nortaza.dailyfantasyshared.activities;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Screen for setting up lineup generation on the selected slate. Each summary row, and the click
 * handler that opens its editor, is rebuilt by its own refresh method, so any change to the
 * selected slate must be followed by those refreshes.
 */
public class NewLineupsActivity extends CustomChildActivity {
    // Top-level
    LinearLayout llLineupSelect;
    LinearLayout llSetSelect;
    LinearLayout llSlateSelect;
    LinearLayout llModelSelect;
    LinearLayout llStackSelect;

    private SportPeriod mSelectedPeriod = null;
    private LineupSetsAdapter mLineupSetAdapter = null;

    private void refreshAdjustedPlayersContent() {
        boolean adjustmentsActive = PrefSingleton.getInstance().getAdjustmentsActive();

        LinearLayout llAdjustedPlayersCtrl = findViewById(R.id.llAdjustedPlayers);
        // setOnClickListener replaces any earlier listener, so calling this refresh again from
        // onDialogClosed does not stack handlers.
        llAdjustedPlayersCtrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LineStarDialogHelper.showExcludedPlayersDialog(NewLineupsActivity.this, new LineStarDialog.GenericTabCallback() {
                    @Override
                    public void onTabPageChanged(int tabSelected) {
                        // do nothing, no tabs here...
                    }

                    @Override
                    public void onDialogClosed() {
                        refreshAdjustedPlayersContent();
                    }
                });
            }
        });

        TextView tvExcludedPlayersCnt = findViewById(R.id.tvExcludedPlayersCnt);


        SlateJson slateJson = this.mSelectedPeriod.getSelectedSlate();

        int lovedCount = 0;
        int hatedCount = 0;
        int adjustmentCnt = 0;

        // Only modifications for players on the selected slate are counted, so mods kept for other
        // slates of the period never show here. One modification can add to both the projection
        // count and the loved or hated count.
        for (UserProjectionModification userModification : mSelectedPeriod.getUserMods()) {
            if (mSelectedPeriod.isPlayerInSlate(slateJson, userModification.mPlayerSalaryId)){
                    if (userModification.mAdjustment != 0)
                        adjustmentCnt++;

                    // mLoved of 1 counts as loved and 2 as hated. Any other value adds to neither.
                    if (userModification.mLoved == 1)
                        lovedCount++;
                    else if (userModification.mLoved == 2)
                        hatedCount++;
            }
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Loved
        if (lovedCount > 0) {
            ViewHelper.appendSpannable(getResources(), spannableStringBuilder, String.format("%d Loved", lovedCount), (float) 1.0, R.color.fscLineStar_green);
        }

        // Hated
        if (hatedCount > 0) {
            // Each line after the first is preceded by a newline, so the text never starts with a
            // blank line whichever counts are zero.
            if (spannableStringBuilder.length() > 0)
                spannableStringBuilder.append("\n");
            ViewHelper.appendSpannable(getResources(), spannableStringBuilder, String.format("%d Hated", hatedCount), (float) 1.0, R.color.fscLineStar_red);
        }

        // Adjustments
        if (adjustmentCnt > 0) {
            if (spannableStringBuilder.length() > 0)
                spannableStringBuilder.append("\n");
            ViewHelper.appendSpannable(getResources(), spannableStringBuilder, String.format("%d Proj", adjustmentCnt), (float) 1.0, R.color.fscLineStar_orange);
        }

        // The Active or Disabled line is added only when some count is above zero. For example, 2
        // loved, 0 hated and 1 projection change with adjustments on gives "2 Loved\n1
        // Proj\nActive".
        if (spannableStringBuilder.length() > 0) {
            spannableStringBuilder.append("\n");
            if (adjustmentsActive)
                ViewHelper.appendSpannable(getResources(), spannableStringBuilder, "Active", (float) 1.0, R.color.fscLineStar_green);
            else
                ViewHelper.appendSpannable(getResources(), spannableStringBuilder, "Disabled", (float) 1.0, R.color.fscLineStar_red);

        }

        // When all counts are zero the builder is empty and a plain placeholder is shown in its
        // place.
        if (spannableStringBuilder.length() == 0)
            tvExcludedPlayersCnt.setText("0 Players Adjusted");
        else
            tvExcludedPlayersCnt.setText(spannableStringBuilder);

        tvExcludedPlayersCnt.setVisibility(View.VISIBLE);
    }

    private void refreshOptionsContent() {
        try {
            final TextView tvOptionsModified = findViewById(R.id.tvOptionsModified);
            final LinearLayout llOptions = findViewById(R.id.llOptions);
            llOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the dialog
                    LineStarDialog dialog = LineStarDialogHelper.showLineGenOptionsDialog(NewLineupsActivity.this);
                    dialog.setCallback(new LineStarDialog.GenericTabCallback() {
                        @Override
                        public void onTabPageChanged(int tabSelected) {
                            // We don't care here
                        }

                        @Override
                        public void onDialogClosed() {
                            refreshOptionsContent();
                        }
                    });
                }
            });

            // Zero changed options reads as "Default" in gray. Any other count reads, for example,
            // as "3 Changes" in orange.
            int changeCnt = mSelectedPeriod.getSelectedSlate().getLineupOptions().getNumberOfChangedOptions();
            if (changeCnt == 0) {
                tvOptionsModified.setText("Default");
                tvOptionsModified.setTextColor(this.getResources().getColor(R.color.fscLineStar_gray6));
            }
            else {
                tvOptionsModified.setText(String.format("%d Changes", changeCnt));
                tvOptionsModified.setTextColor(this.getResources().getColor(R.color.fscLineStar_orange));
            }
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        // This sits outside the try, so the error scan still runs when building the options
        // summary throws.
        scanForLineGenOptionErrors();
    }

    private void refreshOptimizerModelContent() {
        try {
            final LinearLayout llOptimizerModel = findViewById(R.id.llOptimizerModel);
            llOptimizerModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    SlateJson selectedSlate = null;
                    LineupGenerateOptions options = null;


                    // The click handler checks for null on its own because it may run after the
                    // period or slate has changed. With no options it falls back to the Default
                    // method.
                    if (mSelectedPeriod != null)
                        selectedSlate = mSelectedPeriod.getSelectedSlate();
                    if (selectedSlate != null)
                        options = selectedSlate.getLineupOptions();

                    LineupGenerationMethod method = options != null ? options.Method : LineupGenerationMethod.Default;
                    // Show the bottom sheet and select one
                    final LineupGenerateOptions finalOptions = options;
                    BottomDrawerHelper.showLineupsModel(NewLineupsActivity.this, method, new LineGenModelsAdapter.LineGenModelCallback() {
                        @Override
                        public void onModelChanged(LineupGenerationMethod method) {
                            if (finalOptions != null) {
                                finalOptions.setModel(method);
                            }

                            // The row is rebuilt after the model is set so the icon, name and
                            // color match the new method.
                            refreshOptimizerModelContent();
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                        }
                    });

                }
            });

            LineupGenerateOptions options = this.mSelectedPeriod.getSelectedSlate().getLineupOptions();
            ImageView ivOptimizerModel = findViewById(R.id.ivOptimizerModel);
            TextView tvOptimizerModelName = findViewById(R.id.tvOptimizerModelName);

            ivOptimizerModel.setImageResource(options.Method.GetImageResourceIdWhite());
            UtilityHelper.ApplyColorFilter(this, UtilityHelper.getColor1ResourceId(this), ivOptimizerModel);

            tvOptimizerModelName.setText(options.Method.GetDescription());
            // Default is drawn in gray and every other method in orange, so a non-default model
            // stands out.
            if (options.Method == LineupGenerationMethod.Default)
                tvOptimizerModelName.setTextColor(this.getResources().getColor(R.color.fscLineStar_gray6));
            else
                tvOptimizerModelName.setTextColor(this.getResources().getColor(R.color.fscLineStar_orange));
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    private void refreshSlateContent() {
        LinearLayout llSlates;
        TextView tvSlateName;

        try {
            final SlateJson selectedSlate = this.mSelectedPeriod.getSelectedSlate();

            tvSlateName = findViewById(R.id.tvSlateName);
            llSlates = findViewById(R.id.llSlates);
            llSlates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);

                    LineStarDialogHelper.showSlatesGamesDialog(NewLineupsActivity.this, 0, false, new SlateRecyclerAdapter.SlateSelectedInterface() {
                        @Override
                        public void onSlateSelected(SlateJson selected) {
                            // Both the old and the new slate lose their generation options before
                            // the display set is reloaded. Options therefore never carry over from
                            // one slate to another.
                            Log.d("SaveLineups","Slateselected called4");

                            // Clear the old selected slate
                            if (selectedSlate != null)
                                selectedSlate.clearLineGenOptions();

                            // Clear all lineup options for the entire slate
                            if (selected != null)
                                selected.clearLineGenOptions();

                            // The adapter is reset before the summary rows are rebuilt, and the
                            // saved sets are loaded in the background last, so loading starts from
                            // the new slate's empty display set.
                            mLineupSetAdapter.reloadDisplaySet();

                            refreshSlateContent();
                            refreshGameScreenerContent();
                            refreshOptimizerModelContent();
                            refreshOptionsContent();
                            refreshAdjustedPlayersContent();
                            refreshTeamStackingContent();
                            BottomDrawerHelper.updateTopUI(NewLineupsActivity.this);

                            loadSavedLineupSetsInBackground();
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                        }
                    }, new GameRecyclerAdapter.GameSelectedInterface() {
                        @Override
                        public void onGameSelected(DailyDashboardGame dailyDashboardGame) {
                            // do nothing... not used
                        }

                        @Override
                        public void onCheckChanged(GameInfo gameInfo) {
                            refreshGameScreenerContent();
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                        }
                    });
                }
            });


            // Create strings for slate name and state of it (pregame, live, or final)
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // First line Slate Name
            ViewHelper.appendSpannable(
                    getResources(),
                    sb,
                    String.format("%s\r\n", selectedSlate.mSlateName),
                    (float) 1.15,
                    R.color.fsc_secondary_orange);

            // second line: count of games
            ViewHelper.appendSpannable(
                    getResources(),
                    sb,
                    String.format("%d Games\r\n", selectedSlate.mGamesCount),
                    1,
                    R.color.fscLineStar_gray6);

            int color = 0;

            // finally pregame/live/final status
            String sHasStarted = "";
            // 1. final
            if (mSelectedPeriod.getHasSlateEnded(selectedSlate)) {
                sHasStarted = "FINAL";
                color = R.color.fsc_secondary_orange;
            }
            else if (mSelectedPeriod.getHasSlateStarted(selectedSlate)) {
                sHasStarted = "LIVE";
                color = R.color.fscLineStar_blue;
            }
            else {
                // Calculate time away from now ...
                Date end = selectedSlate.getSlateStartTime();
                // PrettyTime measures from the moment of this call, so the text is only as fresh
                // as the last refresh. For example, "3 hours from now" is rewritten to "3 hours
                // away".
                PrettyTime p = new PrettyTime(new Date());
                sHasStarted = p.format(end);
                color = R.color.fscLineStar_green;

                // Now replace from now with away
                sHasStarted = sHasStarted.replace("from now", "away");
            }
            ViewHelper.appendSpannable(
                    getResources(),
                    sb,
                    sHasStarted,
                    1,
                    color);

            tvSlateName.setText(sb);
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    private void refreshGameScreenerContent() {
        final SlateJson selectedSlate = this.mSelectedPeriod.getSelectedSlate();
        LinearLayout llGameScreener = findViewById(R.id.llGameScreener);

        boolean hasTeams = this.mSelectedPeriod.getSportDescription().getHasTeams();

        // Sports without teams have no game screener, so the row is hidden and no listener is
        // attached.
        if (!hasTeams) {
            llGameScreener.setVisibility(View.GONE);
            return;
        }

        llGameScreener.setVisibility(View.VISIBLE);
        llGameScreener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Team support is checked again on click because the selected period may have
                // changed since the row was built.
                boolean hasTeams = NewLineupsActivity.this.mSelectedPeriod.getSportDescription().getHasTeams();
                if (!hasTeams)
                    return;

                LineStarDialogHelper.showSlatesGamesDialog(NewLineupsActivity.this, 1, false, new SlateRecyclerAdapter.SlateSelectedInterface() {
                    @Override
                    public void onSlateSelected(SlateJson selected) {
                        // This selection path refreshes the same rows as the slate row's handler
                        // except team stacking.
                        Log.d("SaveLineups","Slateselected called5");

                        // Clear the old selected slate
                        if (selectedSlate != null)
                            selectedSlate.clearLineGenOptions();

                        // Clear all lineup options for the entire slate
                        if (selected != null)
                            selected.clearLineGenOptions();

                        mLineupSetAdapter.reloadDisplaySet();

                        refreshSlateContent();
                        refreshGameScreenerContent();
                        refreshOptimizerModelContent();
                        refreshOptionsContent();
                        refreshAdjustedPlayersContent();

                        BottomDrawerHelper.updateTopUI(NewLineupsActivity.this);
                        loadSavedLineupSetsInBackground();
                    }
                }, new GameRecyclerAdapter.GameSelectedInterface() {
                    @Override
                    public void onGameSelected(DailyDashboardGame dailyDashboardGame) {
                        // do nothing... not used
                    }

                    @Override
                    public void onCheckChanged(GameInfo gameInfo) {
                        refreshGameScreenerContent();
                    }
                });
            }
        });


        TextView tvFilteredTeams = findViewById(R.id.tvFilteredTeams);
        StringBuilder sb = new StringBuilder();

        // This counts excluded teams, not games: each side adds one. For example, a game with both
        // teams excluded adds 2 and lists both names, as in "BOS, NYY".
        int numExcludedGames = 0;
        // Loop through all teams to count up the number excluded...
        for (GameInfo game : mSelectedPeriod.getGameInfoListForSlate(selectedSlate)) {
            boolean bAwayIncluded = game.getAwayTeamIncluded(false);
            if (!bAwayIncluded) {
                numExcludedGames += 1;
                if (sb.length() > 0)
                    sb.append(", ");

                sb.append(game.getAwayTeam());
            }
            boolean bHomeIncluded = game.getHomeTeamIncluded(false);
            if (!bHomeIncluded) {
                numExcludedGames += 1;
                if (sb.length() > 0)
                    sb.append(", ");

                sb.append(game.getHomeTeam());
            }
        }
        // The placeholder is added only when nothing is excluded, so it never follows a team list.
        if (numExcludedGames == 0) {
            sb.append("All Games Included");
            tvFilteredTeams.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
        } else {
            tvFilteredTeams.setTextColor(getResources().getColor(R.color.fscLineStar_red));
        }

        tvFilteredTeams.setText(sb);
        tvFilteredTeams.setVisibility(View.VISIBLE);

        // The error scan runs after the team text is built, so errors reflect the current
        // exclusions. It does not run when the row is hidden.
        scanForLineGenOptionErrors();
    }

    @Override
    protected void onTitleClicked(int buttonIndex) {
        VibrationHelper.vibratePhone(this);

        BottomDrawerHelper.showGameFilterBottomDrawer(this, BottomDrawerHelper.getActiveMode(), false, buttonIndex, new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson selected) {
                Log.d("SaveLineups","Slateselected called6");
                // Lineups for the slate being left are saved before the adapter is reset and
                // options are cleared. Reversing this order would lose unsaved edits.
                saveCurrentSlateLineups();
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
                // Reset adapter
                mLineupSetAdapter.reloadDisplaySet();
                // Clear the old selected slate
                SlateJson selectedSlate = mSelectedPeriod.getSelectedSlate();
                if (selectedSlate != null)
                    selectedSlate.clearLineGenOptions();
                // Clear all lineup options for the entire slate
                if (selected != null)
                    selected.clearLineGenOptions();

                LineupGenerateOptions options = selectedSlate.getLineupOptions();

                // Reset the top level menu items
                setupLineupMenuItem(llLineupSelect, "Lineup", "Lineup 1");
                setupLineupMenuItem(llSetSelect, "Set", "Set -");
                // The plural suffix is dropped only for one game, so 1 gives "1 Game" and 0 gives
                // "0 Games".
                setupLineupMenuItem(llSlateSelect, "Slate", String.format("%s (%d Game%s)", selectedSlate.mSlateName, selectedSlate.mGamesCount, selectedSlate.mGamesCount > 1 ? "s" : ""));
                setupLineupMenuItem(llModelSelect, "Model", options.Method.GetDescription());
                // Stack text by count: 0 gives "No Stacks Active", 1 gives "1 Stack Active", and 4
                // gives "4 Stacks Active".
                setupLineupMenuItem(llStackSelect, "Stacking", options.enabledStackCount() > 1 ? String.format("%d Stacks Active", options.enabledStackCount()) : options.enabledStackCount() == 0 ? "No Stacks Active": "1 Stack Active");

                // The stacking row is shown only when a slate is selected, the sport supports the
                // stack finder, and the slate mode is 0 or 4.
                if(selected != null && mSelectedPeriod.sportSupportsStackFinder() && (selected.Mode == 0 || selected.Mode == 4))
                    llStackSelect.setVisibility(View.VISIBLE);
                else
                    llStackSelect.setVisibility(View.GONE);



                scanForLineGenOptionErrors();
                BottomDrawerHelper.updateTopUI(NewLineupsActivity.this);
                loadSavedLineupSetsInBackground();
            }
        }, new GameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onGameSelected(DailyDashboardGame dailyDashboardGame) {
                // do nothing... not used
            }

            @Override
            public void onCheckChanged(GameInfo gameInfo) {
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
                SlateJson selectedSlate = mSelectedPeriod.getSelectedSlate();
                LineupGenerateOptions options = selectedSlate.getLineupOptions();
                int cntDisabledTeams = 0;

                // Build game filter text
                StringBuilder sbFilteredGames = new StringBuilder();
                // Loop through all teams to count up the number excluded...
                for (GameInfo game : mSelectedPeriod.getGameInfoListForSlate(selectedSlate)) {
                    // This is the same excluded-team count as the game screener row, one per
                    // excluded side.
                    boolean bAwayIncluded = game.getAwayTeamIncluded(false);
                    if (!bAwayIncluded) {
                        cntDisabledTeams += 1;
                        if (sbFilteredGames.length() > 0)
                            sbFilteredGames.append(", ");
                        sbFilteredGames.append(game.getAwayTeam());
                    }
                    boolean bHomeIncluded = game.getHomeTeamIncluded(false);
                    if (!bHomeIncluded) {
                        cntDisabledTeams += 1;
                        if (sbFilteredGames.length() > 0)
                            sbFilteredGames.append(", ");
                        sbFilteredGames.append(game.getHomeTeam());
                    }
                }
                if (cntDisabledTeams == 0)
                    sbFilteredGames.append("All Games Included");

                // Scan for errors
                scanForLineGenOptionErrors();

                // Set top level to currently selected options
                setupLineupMenuItem(llLineupSelect, "Lineup", "Lineup 1");
                setupLineupMenuItem(llSetSelect, "Set", "Set -");
                setupLineupMenuItem(llSlateSelect, "Slate", String.format("%s (%d Game%s)", selectedSlate.mSlateName, selectedSlate.mGamesCount, selectedSlate.mGamesCount > 1 ? "s" : ""));
                setupLineupMenuItem(llModelSelect, "Model", options.Method.GetDescription());
                setupLineupMenuItem(llStackSelect, "Stacking", options.enabledStackCount() > 1 ? String.format("%d Stacks Active", options.enabledStackCount()) : options.enabledStackCount() == 0 ? "No Stacks Active": "1 Stack Active");

            }
        });


        //////////////
        // Save all changed settings to database
        //////////////
        try {
            // This block runs as soon as the drawer is shown, not when a slate is picked, so
            // pending set changes are saved each time the title is clicked.
            List<LineupSet> changedLineupSets = new ArrayList<>();
            // Create list of lineups to send to the server
            boolean isCurrentPeriod = mSelectedPeriod.getIsCurrentPeriod();

            FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            // A missing profile counts as not subscribed, so nothing is uploaded and sets are only
            // saved on the device.
            boolean isSubscribed = profile != null && profile.isSubscribed();

            for (LineupSet set : mLineupSetAdapter.getAllSets()) {

                if (set.mSetChanged) {
                    Log.d("LineupSetSave", String.format("Attempting to save lineup: %d", set.mLineupSetEntity.LocalId));

                    // If set is in the middle of generating, don't wast time trying to save it...
                    if(set.mIsGenerating)
                        continue;

                    // A set with no lineup holding a player is deleted rather than saved.
                    if (!set.hasAtLeastOneLineupWithAPlayer()) {
                        // Delete set
                        deleteLineupSet(set);

                    }
                    else {
                        if (set.mLineupSetEntity.LocalId == 0 ) {
                            Log.i("FSC", "ERROR LineupSet LocalId is ZERO!!!!! Should not happen!");
                        }

                        if (set.mSetChanged)
                            set.save(true);

                        // Only subscribed users on the current period upload. Inside this branch
                        // mSetChanged is already true, so every saved set qualifies.
                        if (isSubscribed && isCurrentPeriod && (set.mSetChanged || set.mLineupSetEntity.RemoteId == 0)) {
                            changedLineupSets.add(set);
                        }

                        // Reset change flag
                        set.setLineupSetChanged(false);
                    }
                }
            }


            // No request is sent when nothing qualified for upload.
            if (changedLineupSets.size() > 0) {
                WebRequests.SaveLineupSets(this, this.mSelectedPeriod, changedLineupSets);
            }

        } catch (Exception ex) {
            // Save failures are reported and not thrown, so the drawer stays open and usable.
            UtilityHelper.report(ex);
        }

    }


    @Override
    public boolean onNavigateUp() {

        return super.onNavigateUp();
    }

}
