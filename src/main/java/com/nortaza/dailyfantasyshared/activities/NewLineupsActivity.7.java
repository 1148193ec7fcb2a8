package com.nortaza.dailyfantasyshared.activities;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SwitchPlus;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing and generating lineup sets for the selected sport period and slate, and for
 * setting team-stacking options. Remote and local lineup sets are gathered separately and merged
 * once in finalizeLineupSetsLoaded.
 */
public class NewLineupsActivity extends CustomChildActivity {
    LinearLayout llStackSelect;
    private SportPeriod mSelectedPeriod = null;
    private LineupSetsAdapter mLineupSetAdapter = null;
    private boolean mUserHasSubscription = false;

    private View mNonPremiumView = null;

    /**
     * Holding lists for the load step. finalizeLineupSetsLoaded empties both once the merge is
     * done, so they hold data only between a load and its merge.
     */
    private List<LineupSet> mRemoteLineupSets = new ArrayList<>();
    private List<LineupSet> mLocalLineupSets = new ArrayList<>();
    /**
     * Set before the background load starts, so updateMainFormElements can show the screen as
     * busy.
     */
    private boolean mLoadingLineups = false;

    /**
     * Image load failures are reported, never thrown, so a missing resource cannot break the
     * screen setup.
     */
    private void loadImage(int imgResourceId, ImageView iv) {
        try {
            Picasso.get()
                .load(imgResourceId)
                .into(iv);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Deletes the set from the local database first, then from the server. A null set does
     * nothing.
     */
    private void deleteLineupSet(final LineupSet set) {
        try {
            if(set != null) {
                // Remove from local database
                SharedApp.getAppDatabase().lineupSetDao().deleteSet(set.mLineupSetEntity);

                // Remove from remote server - if needed
                if(set.WasRemotelyLoaded || set.mLineupSetEntity.RemoteId > 0) {
                    WebRequests.DeleteLineupSet(NewLineupsActivity.this, set);
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Shows a warning under the lineup options when the current settings cannot produce a lineup,
     * and hides it otherwise. Only the last warning that is set is shown, so a stacking problem
     * replaces the "all teams excluded" message.
     */
    private void scanForLineGenOptionErrors() {
        String warningStr = null;
        try {
            TextView tvInvalidSettings = ((TextView) findViewById(R.id.tvLineGenSettingsInvalid));
            boolean sportHasTeams = mSelectedPeriod.getSportDescription().getHasTeams();
            SlateJson slate = mSelectedPeriod.getSelectedSlate();
            if(sportHasTeams) {
                // We have teams - but are they all excluded?
                List<GameInfo> list = mSelectedPeriod.getGameInfoListForSlate(slate);
                int includedTeams = 0;
                for(GameInfo gi : list) {
                    // Passing false to both include checks counts a game once if either side is
                    // included. So includedTeams counts games, not teams, and is only ever tested
                    // against zero.
                    if(gi.getAwayTeamIncluded(false) || gi.getHomeTeamIncluded(false)) {
                        includedTeams++;
                    }
                }
                if(includedTeams == 0) {
                    warningStr = "All teams have been excluded!";
                }

                // Check for teams not included for stacking
                if((slate.Mode == 0 || slate.Mode == 4)
                        && slate.getLineupOptions().isTeamStackEnabled()) {
                    LineupGenerateOptions lineupGenOpt = slate.getLineupOptions();
                    // The return values of these two calls are discarded. Only their side effects
                    // on lineupGenOpt matter before the templates are read.
                    lineupGenOpt.getSortedTeamStackList();
                    lineupGenOpt.getStackTypes();
                    int displayedStackCount = 0;
                    int primaryTeamsIncluded = 0;
                    int secondaryTeamsIncluded = 0;

                    // Templates ordered by size: index 0 is taken as the primary stack and index 1
                    // as the secondary. With one template only the primary is checked. With none,
                    // neither is checked and no stacking warning is shown.
                    List<StackFinderTemplate> displayedTemplates =
                            lineupGenOpt.getSelectedStackFinderTemplatesBySize();
                    displayedStackCount = displayedTemplates.size();

                    boolean usePrimary = false;
                    boolean useSecondary = false;
                    if(displayedStackCount > 0) {
                        usePrimary = true;
                    }
                    if(displayedStackCount > 1) {
                        useSecondary = true;
                    }

                    if(usePrimary) {
                        StackFinderTemplate sft = displayedTemplates.get(0);
                        List<TeamStackInfoEntity> sftStackList = sft.getTeamStackInfoList();
                        for(TeamStackInfoEntity tsie : sftStackList) {
                            if(!tsie.Excluded) {
                                if(tsie.OwnershipPercentPrimary > 0) {
                                    primaryTeamsIncluded++;
                                }
                            }
                        }
                    }
                    if(useSecondary) {
                        StackFinderTemplate sft = displayedTemplates.get(1);
                        List<TeamStackInfoEntity> sftStackList = sft.getTeamStackInfoList();
                        for(TeamStackInfoEntity tsie : sftStackList) {
                            if(!tsie.Excluded) {
                                // The secondary template is counted on OwnershipPercentPrimary as
                                // well, so a team only counts when its primary ownership is above
                                // zero.
                                if(tsie.OwnershipPercentPrimary > 0) {
                                    secondaryTeamsIncluded++;
                                }
                            }
                        }
                    }


                    // The primary check comes first. If both stacks lack teams, only the primary
                    // warning is shown.
                    if (usePrimary && primaryTeamsIncluded <= 0) {
                        warningStr = "Team Stacking is Enabled but no Primary Teams have been included.";
                    } else if (useSecondary && secondaryTeamsIncluded <= 0) {
                        warningStr = "Team Stacking is Enabled. A secondary stack size is set - but no secondary teams have been included.";
                    }
                }
            }
            if(warningStr != null) {
                tvInvalidSettings.setText("WARNING: " + warningStr);
            }
            // Visibility is set on every call, so a warning from an earlier call is cleared once
            // the settings become valid.
            tvInvalidSettings.setVisibility(warningStr == null ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Rebuilds the stacking summary, the menu label and the click handlers from the current slate
     * options, then re-runs the warning scan. The switch and dialog callbacks call this method
     * again, so it must stay safe to run many times. It does replace the listeners on each call.
     */
    private void refreshTeamStackingContent() {
        try {
            TextView tvTeamStackTitle = (TextView) findViewById(R.id.tvTeamStackTitle);
            LinearLayout llTeamStacking = (LinearLayout) findViewById(R.id.llTeamStacking);
            LinearLayout llTeamStackingTop = (LinearLayout) findViewById(R.id.llTeamStackingTop);

            SwitchPlus switchTeamStack = (SwitchPlus) findViewById(R.id.switchTeamStackEnabled);

            boolean sportHasTeams = mSelectedPeriod.getSportDescription().getHasTeams();

            SlateJson slate = mSelectedPeriod.getSelectedSlate();

            LineupGenerateOptions lineupGenOpt = slate.getLineupOptions();
            String stackStr = null;

            int enabledStackCount = lineupGenOpt.enabledStackCount();
            String stackMenuText = null;
            // Menu label example: 3 stacks gives "3 Stacks Active", 0 gives "No Stacks Active", 1
            // gives "1 Stack Active".
            if(enabledStackCount > 1) {
                stackMenuText = String.format("%d Stacks Active", enabledStackCount);
            }
            else if(enabledStackCount == 0) {
                stackMenuText = "No Stacks Active";
            }
            else {
                stackMenuText = "1 Stack Active";
            }

            setupLineupMenuItem(llStackSelect, "Stacking", stackMenuText);

            boolean enabled = false;

            if(sportHasTeams) {
                if(mSelectedPeriod.sportSupportsStackFinder()) {
                    llTeamStacking.setVisibility(LinearLayout.VISIBLE);

                    if(slate.Mode == 0 || slate.Mode == 4) {
                        // The checked state is set before the listener is attached, so restoring
                        // the state does not trigger the listener left over from a previous call.
                        switchTeamStack.setChecked(lineupGenOpt.isTeamStackEnabled());
                        switchTeamStack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                lineupGenOpt.setTeamStackEnabled(isChecked);
                                refreshTeamStackingContent();
                            }
                        });

                        // Tapping the header row flips the switch. That runs the switch listener,
                        // which stores the new value and refreshes.
                        llTeamStackingTop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SwitchPlus sp = (SwitchPlus) findViewById(R.id.switchTeamStackEnabled);
                                sp.setChecked(!sp.isChecked());
                            }
                        });

                        llTeamStacking.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LineStarDialogHelper.showTeamStackOptionsDialog(NewLineupsActivity.this)
                                        .setCallback(new DialogObject.BottomDialogCallback() {
                                    @Override
                                    public void onTabSelected(int pos) {

                                    }

                                    @Override
                                    public void onDismissCompleted() {
                                        // Refreshes after the options dialog closes so the summary
                                        // shows any stacking changes made in it.
                                        refreshTeamStackingContent();
                                    }

                                    @Override
                                    public void onBottomButtonSelected() {

                                    }

                                    @Override
                                    public void onPDUpdatePositionFilter() {

                                    }

                                    @Override
                                    public void onResetSelected() {

                                    }

                                    @Override
                                    public void onFilterSelected(int restartApp) {

                                    }

                                    @Override
                                    public void onViewSelectionMade(int pos) {

                                    }

                                    @Override
                                    public void onPlayerDatabaseUpdatePeriod() {

                                    }

                                    @Override
                                    public void onPlayerDatabaseUpdateSite() {

                                    }

                                    @Override
                                    public void onPlayerDatabaseUpdateSport() {

                                    }

                                    @Override
                                    public void onPlayerDatabaseUpdateSort() {

                                    }

                                    @Override
                                    public void onSearchStringProcessed(String sz) {

                                    }

                                    @Override
                                    public void onPDNewsItemsUpdated() {

                                    }

                                    @Override
                                    public void onPDSalaryDataUpdated() {

                                    }

                                    @Override
                                    public void onPDSalaryListUpdated(List<SalaryInfo> newList) {

                                    }

                                    @Override
                                    public void onPDFiltersCleared() {

                                    }

                                    @Override
                                    public void onPDPlayerLoveHateChanged() {

                                    }

                                    @Override
                                    public void onOtherDialogDismissed() {

                                    }

                                    @Override
                                    public void onFinishedDeploy() {

                                    }

                                    @Override
                                    public void onBeginDeploy() {

                                    }

                                    @Override
                                    public void onFileLocationReceived(Uri fileLocation) {

                                    }
                                });
                            }
                        });

                        // Read back from the options rather than the switch. When slate mode is
                        // not 0 or 4, enabled stays false and the title reads DISABLED.
                        enabled = slate.getLineupOptions().isTeamStackEnabled();

                        if(enabled) {
                            List<TeamStackInfoEntity> stackInfoList = lineupGenOpt.getSortedTeamStackList();
                            List<StackTypeEntity> stackTypes = lineupGenOpt.getStackTypes();
                            int primaryTeamsIncluded = 0;

                            int stackPercentLargest = 0;

                            StackTypeEntity stackTypeEntLargest = null;

                            // Picks the stack type with the highest percentage above zero. On a
                            // tie the first one found is kept. If no type is above zero, the
                            // summary reads "All Sizes".
                            for(StackTypeEntity ste : stackTypes) {
                                if (ste.getStackPercent() > 0) {
                                    if (stackTypeEntLargest == null || stackTypeEntLargest.getStackPercent() < ste.getStackPercent()) {
                                        stackTypeEntLargest = ste;
                                    }
                                }
                            }

                            if(stackTypeEntLargest != null) {
                                stackPercentLargest = stackTypeEntLargest.getStackPercent();
                            }

                            StringBuilder sbStackInfo = new StringBuilder();
                            if(stackTypeEntLargest != null) {
                                // For example, a type described as "4-Man" at 60 gives "4-Man:
                                // 60%" followed by a newline.
                                sbStackInfo.append(String.format("%s: %d%%\n", stackTypeEntLargest.getDescription(), stackPercentLargest));
                            }
                            else {
                                sbStackInfo.append("All Sizes\n");
                            }

                            for(TeamStackInfoEntity tsie : stackInfoList) {
                                if(!tsie.Excluded) {
                                    // Unlike the warning scan, this count also includes teams that
                                    // have only secondary ownership. So the "teams" figure can be
                                    // higher than the number of primary teams.
                                    if(tsie.OwnershipPercentPrimary > 0 || tsie.OwnershipPercentSecondary > 0) {
                                        primaryTeamsIncluded++;
                                    }
                                }
                            }

                            sbStackInfo.append(String.format("%d teams", primaryTeamsIncluded));

                            stackStr = sbStackInfo.toString();

                        }
                    }
                    else {
                        stackStr = "Unavailable for slate mode";
                        // In other slate modes, tapping the row only shows a toast and never opens
                        // the options dialog.
                        llTeamStacking.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UtilityHelper.showCustomToast(NewLineupsActivity.this, "Stacking options are not available for this slate mode.");
                            }
                        });
                    }
                }
                else {
                    llTeamStacking.setVisibility(LinearLayout.GONE);
                }
            }
            else {
                llTeamStacking.setVisibility(LinearLayout.GONE);
            }

            SpannableStringBuilder sb = new SpannableStringBuilder();
            // The first line is ENABLED in green or DISABLED in red. The stack summary, if any,
            // follows on a second line in orange.
            ViewHelper.appendSpannable(getResources(), sb, String.format("%s", enabled ? "ENABLED" : "DISABLED"), enabled ? R.color.fscLineStar_green : R.color.fscLineStar_red);

            if(stackStr != null && stackStr.length() > 0) {
                ViewHelper.appendSpannable(getResources(), sb, String.format("\r\n%s", stackStr), R.color.fsc_secondary_orange);
            }

            tvTeamStackTitle.setText(sb);

            // Runs after every refresh so the warning stays in step with any stacking change.
            scanForLineGenOptionErrors();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Scrolls to specified view
     */
    private void scrollToView(final View v) {
        try {
            ViewParent vp = v.getParent();
            vp.requestChildFocus(v, v);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }


    private void showOptimizeLineupQuestionDialog(final LineupSet set, final Lineup lineup) {
        // With a single lineup in the set, the question is skipped and the set is optimized in
        // place.
        if(set.getLineupsCount() == 1) {
            // No point questioning the user -
            beginLineupGenerate(lineup, set);
            return;
        }

        final LineStarDialog dialog = LineStarDialogHelper.createGenericDialog(NewLineupsActivity.this,
                "Optimize Lineup",
                new String[]{"Optimize", "Help"},
                R.layout.dialog_optimizelineup,
                -1);

        View mBaseView = dialog.mBaseView;
        LinearLayout llOptimizeNewSet = (LinearLayout) mBaseView.findViewById(R.id.llOptimizeNewSet);
        LinearLayout llOptimizeThisSet = (LinearLayout) mBaseView.findViewById(R.id.llOptimizeThisSet);
        CheckBox cbKeepCopy = (CheckBox) mBaseView.findViewById(R.id.cbKeepBuilderCopy);

        llOptimizeThisSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    beginLineupGenerate(lineup, set);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                } finally {
                    dialog.close();
                }
            }
        });

        llOptimizeNewSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);

                    // Unless the keep-copy preference is set, the lineup is removed from its
                    // current set before the new set is built. Only that set's adapter row is
                    // refreshed. A set no longer in the adapter gives a negative index and is
                    // skipped.
                    if(!PrefSingleton.getInstance().getKeepLineupBuilderCopy()) {
                        set.removeLineup(lineup);
                        int pos = mLineupSetAdapter.getIndexOfSet(set);
                        if(pos >= 0) {
                            mLineupSetAdapter.notifyItemChanged(pos);
                        }
                    }

                    // Passing a null set makes the generation produce a new set rather than reuse
                    // this one.
                    beginLineupGenerate(lineup, null);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                } finally {
                    dialog.close();
                }
            }
        });

        // The checkbox is set from the stored preference before its listener is attached, so
        // showing the dialog does not write the preference back.
        cbKeepCopy.setChecked(PrefSingleton.getInstance().getKeepLineupBuilderCopy());

        cbKeepCopy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefSingleton.getInstance().setKeepLineupBuilderCopy(isChecked);
            }
        });

        dialog.showDialog(NewLineupsActivity.this);
    }

    /**
     * Sets up the premium footer for users who are not subscribed, then starts the background load
     * of saved lineups. A null profile is treated as not subscribed.
     */
    private void loadSavedLineupSetsInBackground() {
        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

        if (profile == null || !profile.isSubscribed()) {
            mUserHasSubscription = false;

            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout llBlankArea = (LinearLayout) findViewById(R.id.llBlankArea);

            // Inflating with llBlankArea as the root attaches the footer to it and returns that
            // root view. The premium text views are looked up through it.
            mNonPremiumView = inflater.inflate(R.layout.row_footernonpremium, llBlankArea);

            TextView tvPremium1 = (TextView) mNonPremiumView.findViewById(R.id.tvPremium);
            TextView tvPremium2 = (TextView) mNonPremiumView.findViewById(R.id.tvPremium2);

            tvPremium1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    NavigationHelper.gotoPurchaseActivity(NewLineupsActivity.this);
                }
            });

            tvPremium2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    NavigationHelper.gotoPurchaseActivity(NewLineupsActivity.this);
                }
            });
        }
        else {
            mUserHasSubscription = true;
        }

        // Retrieve remote lineups.
        mLoadingLineups = true;
        updateMainFormElements();
        new LoadSavedLineupsAsyncTask().execute(0);
    }

    /**
     * Merges the loaded sets into the adapter. Remote sets come first, then local sets with no
     * remote match. Both lists are then cleared.
     */
    private void finalizeLineupSetsLoaded() {
        try {
            // Build the list of sets to show
            List<LineupSet> mSetsWeKeep = new ArrayList<>();

            // First only keep remote sets that match slate.
            SlateJson s = mSelectedPeriod.getSelectedSlate();
            // With no selected slate, the sets are not filtered by slate.
            if(s != null) {
                for (LineupSet set : mRemoteLineupSets) {
                    if (set.getSlateId() == s.mId) {
                        mSetsWeKeep.add(set);
                    }
                }
            }
            else {
                mSetsWeKeep.addAll(mRemoteLineupSets);
            }

            // Now add only local sets that DO NOT exist on remote
            // Matched by LocalId
            for(LineupSet lsLocal : mLocalLineupSets) {
                boolean existsOnRemote = false;

                // A local set is dropped when any remote set has the same LocalId, whatever that
                // remote set's slate. So a local copy whose remote twin was filtered out for
                // another slate is not shown either.
                for(LineupSet lsRemote : mRemoteLineupSets) {
                    if(lsRemote.mLineupSetEntity.LocalId == lsLocal.mLineupSetEntity.LocalId) {
                        existsOnRemote = true;
                        break;
                    }
                }

                if(!existsOnRemote) {
                    if(s != null) {
                        if (lsLocal.getSlateId() == s.mId) {
                            mSetsWeKeep.add(lsLocal);
                        }
                    }
                    else {
                        mSetsWeKeep.add(lsLocal);
                    }
                }
            }


            mRemoteLineupSets.clear();
            mLocalLineupSets.clear();
            mLineupSetAdapter.setLineupSets(mSetsWeKeep);

            updateControlsForSetCount();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }
}
