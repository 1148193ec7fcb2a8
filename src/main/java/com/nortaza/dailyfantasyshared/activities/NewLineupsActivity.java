/*
 * Runs the lineup sets screen for the selected sport period and slate: it loads saved lineup sets,
 * lets the user hand-build lineups or start the optimizer, and saves and exports the results.
 * onCreate wires the views and adapters. loadSavedLineupSetsInBackground then reads local sets on
 * a background task, fetches remote sets for subscribers, and finalizeLineupSetsLoaded merges both
 * into mLineupSetAdapter, whose selected set feeds mLUAdapter and whose display lineup feeds the
 * row adapter, salary lists and totals. The optimizer panel edits the slate's
 * LineupGenerateOptions, and beginLineupGenerate runs a LineupGenerator whose callback lands in
 * lineupGeneratedCompleted. The flags mLoadingLineups, mGenerateInProgress, mLoadLineupsFailed and
 * periodChanged are shared by every path and decide, through updateMainFormElements, what is shown
 * and enabled.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.LineupNavigationAdapter;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.ExportLineupsResponseJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import java.util.ArrayList;
import java.util.List;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupTextOnlyAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import android.content.res.Resources;
import android.net.Uri;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import java.util.Date;
import android.graphics.PorterDuff;
import androidx.core.content.ContextCompat;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import android.graphics.Rect;
import android.view.Window;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import android.content.Intent;
import android.os.Bundle;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.SharedApp;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.SwitchPlus;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.squareup.picasso.Picasso;
import android.os.AsyncTask;
import androidx.core.view.ViewCompat;
import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.helpers.AppReviewHelper;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;
import org.ocpsoft.prettytime.PrettyTime;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Spinner;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackExposureAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import java.util.Iterator;
import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import com.nortaza.dailyfantasyshared.LineupNavigationItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class NewLineupsActivity extends CustomChildActivity{

    /**
     * Shows the lineups of the adapter's selected set through mLUAdapter. Its layout manager is a
     * two-column grid when mLUAdapter is in minimal mode and a vertical list otherwise; onCreate,
     * initializeWithPeriod and the options spinner all switch it by that same rule.
     */
    private RecyclerView recyclerCurrentSet;
    /**
     * The five content panels. onActivityHandleNavChange and the tab handlers show exactly one of
     * them at a time: panel 1 holds the sets and lineups, panel 2 the liked list and panel 4 the
     * optimizer.
     */
    private FrameLayout llContent1;
    private LinearLayout llContent2;
    private LinearLayout llContent3;
    private LinearLayout llContent4;
    private LinearLayout llContent5;
    /**
     * Hosts the player search bar. updateControlsForSetCount hides it while lineups load or
     * generate and when there are no sets, so the search can't run over an empty or changing list.
     */
    private FrameLayout llContent1Controls;
    /**
     * Its top margin is moved by setCurrentLineupSectionParams to leave room for the filter
     * warning when some lineups are hidden.
     */
    private LinearLayout llCurrentLineupSection;
    /**
     * Lists the player rows of the display lineup through simpleLineupRowAdapter; updateMenuItems
     * feeds it the lineup picked by indexSelectedLineup.
     */
    private RecyclerView rvLineupRows;
    private SimpleLineupRowAdapter simpleLineupRowAdapter;

    private boolean mDrawyerBackgroundLoaded = false;
    /**
     * Last subscription state seen by onResume, which compares it with the profile to notice a
     * change.
     */
    boolean userIsPremium = false;

    /**
     * Set in onCreate and again in initializeWithPeriod from PlayerDatabase. Most methods
     * dereference it without a null check and rely on onCreate having finished the activity when
     * no period was selected.
     */
    private SportPeriod mSelectedPeriod = null;
    /**
     * Sort mode for the exposure list, read from the "lineupsort" preference with 1 as default and
     * handed to the exposure adapter when the lineups sheet opens.
     */
    private int mLineupSortMode = 0;
    /**
     * The generator whose callback currently points at this screen; setCurrentLineupGenerator
     * detaches the previous one before replacing it.
     */
    private LineupGenerator mLineupGenerator = null;
    private LineupSetsAdapter mLineupSetAdapter = null;
    /**
     * Local DAO for saved lineup sets, read on the background thread by LoadSavedLineupsAsyncTask.
     */
    private LineupSetDao mDbProvider = null;
    /**
     * LocalId of a set to expand once loaded, or -1 for none. onCreate sets it from the "setId"
     * extra when "showLineupBuilder" is 1; the first local or remote set with that LocalId gets
     * mExpanded and resets it to -1, so only one set expands.
     */
    private int mAutoExpandLocalSetId = -1;
    /**
     * True between onPeriodChanged and onPeriodPopulated. While it is set, updateMainFormElements
     * hides the list and builder, shows the progress bar and returns before touching anything that
     * reads the old period's sets.
     */
    private boolean periodChanged = false;

    /**
     * Handed to the search bar; each change of the typed name restarts the debounce timer instead
     * of filtering right away.
     */
    BottomDrawerHelper.SearchCallback searchCallback = new BottomDrawerHelper.SearchCallback() {
        @Override
        public void playerSearchTimer(String playerName) {
            beginPlayerSearchTimer(playerName);
        }

        @Override
        public void scrollToTop() {
        }
    };

    /**
     * The pending search debounce timer, or null when none is waiting.
     */
    private CountDownTimer mPlayerSearchTimer = null;
    /**
     * Set by loadSavedLineupSetsInBackground from the profile. It decides whether
     * LoadSavedLineupsAsyncTask goes on to the remote query and whether the empty-state options
     * may show.
     */
    private boolean mUserHasSubscription = false;

    /**
     * Non-null once the non-subscriber footer has been inflated; onResume uses it to finish the
     * activity after the user has subscribed.
     */
    private View mNonPremiumView = null;

    /**
     * Staging lists: the remote query fills the first and the background task the second.
     * finalizeLineupSetsLoaded merges them into the adapter and then clears both.
     */
    private List<LineupSet> mRemoteLineupSets = new ArrayList<>();
    private List<LineupSet> mLocalLineupSets = new ArrayList<>();
    /**
     * Number of distinct sets found across all slates: every remote set plus each local set whose
     * LocalId is not among the remote ones. It appears in the "Lineup Set(s) found" text.
     */
    private int totalLineupSetCount = 0;
    /**
     * Distinct slate ids of every loaded local and remote set, used to offer other slates that
     * have saved sets.
     */
    private List<Integer> slateIdsWithLineups = new ArrayList<>();

    /**
     * Index of the display lineup inside the display set. A value of -1 or one past the end falls
     * back to 0 in getDisplayLineup, updateMenuItems and the lineup picker.
     */
    int indexSelectedLineup = -1;

    /**
     * Set when the remote query fails or returns null; updateMainFormElements then disables the
     * optimizer and builder buttons.
     */
    private boolean mLoadLineupsFailed = false;
    /**
     * True from the start of a load until the local load (non-subscribers) or the remote callback
     * (subscribers) ends it.
     */
    private boolean mLoadingLineups = false;
    /**
     * True while a LineupGenerator is running for this screen; cleared in
     * setCurrentLineupGenerator and in lineupGeneratedCompleted's finally block.
     */
    private boolean mGenerateInProgress = false;

    /**
     * -1 in Lineups mode and 1 on the optimizer's lineup tab; the center bottom button is only
     * shown when it is 1.
     */
    private int mSelectedTab = -1;
    LinearLayout llLineupSelect;
    LinearLayout llSetSelect;
    LinearLayout llSlateSelect;
    LinearLayout llStackSelect;
    LinearLayout llExcludeSelect;
    LinearLayout llLikeSelect;
    LinearLayout llModelSelect;

    TextView tvEmptyDescription;
    TextView tvRedirect;
    LinearLayout llLikesEmpty;
    ImageView ivMissing;

    ReviewManager manager = null;
    ReviewInfo reviewInfo = null;

    private Menu mMenu = null;

    /**
     * Dialog object of the open exposure and export sheet, or null once dismissed.
     * showExportedFileDetails and the programmatic export tap do nothing without it.
     */
    private DialogObject mLineupsDialog = null;

    /**
     * Exposure list adapter of the open lineups sheet; cleared and dropped when the sheet is
     * dismissed.
     */
    private LineupNavigationAdapter mLineupAdapter = null;
    RecyclerView lvSalaries;

    /**
     * Adapter of the selected set's lineup cards; its current set is what the set option buttons
     * act on.
     */
    SimpleLineupAdapter mLUAdapter;
    /**
     * Liked players (love status) of the selected slate, shown in the liked list and the adjusted
     * players sheet.
     */
    SalaryRecyclerAdapter mSalaryAdapter;
    /**
     * Hated players of the selected slate. It is not attached to a list on the screen, only handed
     * to bottom sheets.
     */
    SalaryRecyclerAdapter mExcludedSalaryAdapter;
    /**
     * Last successful export response, carrying the file name, path and, on newer systems, the
     * content URI. Details text and email sharing read it; it is reset when a sheet opens, before
     * each new export and by onSavedLineupsChanged.
     */
    private ExportLineupsResponseJson mLastExportRequst = null;
    /**
     * Time in ms of the last export request, used to allow at most one export every 5 seconds;
     * starting at 0 lets the first export through.
     */
    private long mLastExportTime = 0;
    /**
     * The set whose lineups the exposure tab and the export button work on, chosen when
     * showLineupsDialog opens.
     */
    private LineupSet mViewingLineupSet = null;

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Debounces the player name search. Each call cancels any pending timer and starts a new 750
     * ms one, so only the last name typed within 750 ms is applied. Example: typing "Jo" and then
     * "Joe" 300 ms later filters once, with "Joe", 750 ms after the second key.
     */
    private void beginPlayerSearchTimer(final String playerName) {
        try {
            if (mPlayerSearchTimer != null) {
                mPlayerSearchTimer.cancel();
            }
            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                public void onFinish() {
                    try {
                        // Cleared first so a later keystroke doesn't try to cancel a timer that
                        // already fired.
                        mPlayerSearchTimer = null;
                        List<Lineup> lineups = null;
                        // The filter is applied to the lineups of the adapter's selected set, or
                        // with null lineups when no set is selected.
                        if ((mLineupSetAdapter != null) && (mLineupSetAdapter.getSelectedSet() != null)) {
                            lineups = mLineupSetAdapter.getSelectedSet().getLineups();
                        }
                        PlayerDatabase.getInstance().setNameFilterLineups(playerName, lineups);
                        if (playerName != null) {
                            playerName.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                public void onTick(long millisUntilFinished) {

                }
            }.start();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * One save pass over every set in the adapter. Generating sets are skipped; a set with no
     * player in any lineup is deleted locally and, if it was uploaded, remotely; a changed set is
     * saved locally; sets go to a single web request when the user is subscribed, the period is
     * current, and the set changed or was never uploaded. Example: a changed set with RemoteId 0
     * for a subscriber in the current period is saved locally and uploaded.
     */
    private void saveCurrentSlateLineups() {
        try {
            List<LineupSet> lineupSetsToSave = new ArrayList<>();
            // Needs mSelectedPeriod; if it or the adapter is missing, the exception is reported
            // and no set is saved.
            boolean isCurrentPeriod = mSelectedPeriod.getIsCurrentPeriod();
            FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            boolean isSubscribed = (profile != null) && profile.isSubscribed();
            List<LineupSet> sets = mLineupSetAdapter.getAllSets();
            for (LineupSet set : sets) {
                //Do not save/delete sets that are still generating!
                if (set.mIsGenerating) {
                    // Skipping leaves the generating set's change flag as it is, so a later pass
                    // still sees it as changed.
                    continue;
                }
                if (!set.hasAtLeastOneLineupWithAPlayer()) {
                    //Remove lineups that do not have at least one player!
                    deleteLineupSet(set);
                    continue;
                }
                // A zero LocalId is only logged; the set is still saved and uploaded.
                if (set.mLineupSetEntity.LocalId == 0){
                    Log.i("FSC", "ERROR LineupSet LocalId is ZERO!!!!! Should not happen!");
                }
                //If a lineup set was modified then save it locally
                if (set.mSetChanged) {
                    set.save(true);
                }
                //Add to list of remote sets to be saved if is subscribed, is current period and
                //either marked as changed or not yet uploaded (does not have remote id)
                if (isSubscribed && isCurrentPeriod &&
                        (set.mSetChanged || (set.mLineupSetEntity.RemoteId == 0))) {
                    lineupSetsToSave.add(set);
                }
                // The flag is cleared even when nothing was uploaded. A non-subscriber's set is
                // therefore not retried as changed, but its RemoteId of 0 still queues it once the
                // user subscribes.
                set.setLineupSetChanged(false);
            }
            if (lineupSetsToSave.size() > 0) {
                // All qualifying sets go in one request rather than one request per set.
                WebRequests.SaveLineupSets(this, mSelectedPeriod, lineupSetsToSave);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        try {
            List<LineupSet> lineupSetsToSave = new ArrayList<>();
            boolean isCurrentPeriod = mSelectedPeriod.getIsCurrentPeriod();
            FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            boolean isSubscribed = (profile != null) && profile.isSubscribed();
            List<LineupSet> sets = mLineupSetAdapter.getAllSets();
            for (LineupSet set : sets) {
                //Do not save/delete sets that are still generating!
                if (set.mIsGenerating) {
                    continue;
                }
                if (!set.hasAtLeastOneLineupWithAPlayer()) {
                    //Remove lineups that do not have at least one player!
                    deleteLineupSet(set);
                    continue;
                }
                if (set.mLineupSetEntity.LocalId == 0){
                    Log.i("FSC", "ERROR LineupSet LocalId is ZERO!!!!! Should not happen!");
                }
                //If a lineup set was modified then save it locally
                if (set.mSetChanged) {
                    set.save(true);
                }
                //Add to list of remote sets to be saved if is subscribed, is current period and
                //either marked as changed or not yet uploaded (does not have remote id)
                if (isSubscribed && isCurrentPeriod &&
                   (set.mSetChanged || (set.mLineupSetEntity.RemoteId == 0))) {
                    lineupSetsToSave.add(set);
                }
                set.setLineupSetChanged(false);
            }
            if (lineupSetsToSave.size() > 0) {
                WebRequests.SaveLineupSets(this, mSelectedPeriod, lineupSetsToSave);
            }

            // Inside the try, so dialogs stay open if the save pass throws first.
            LineStarDialogHelper.closeAllDialogs();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        try {
            PlayerDatabase.getInstance().endWatch();
            PlayerDatabase.getInstance().setCallback(null);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    protected void onActivityHandleNavChange() {
        if (BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups) {
            llContent1.setVisibility(View.VISIBLE);
            llContent2.setVisibility(View.GONE);
            llContent3.setVisibility(View.GONE);
            llContent4.setVisibility(View.GONE);
            llContent5.setVisibility(View.GONE);
            updateTabUI(-1);
        } else if (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer) {
            llContent1.setVisibility(View.GONE);
            llContent2.setVisibility(View.GONE);
            llContent3.setVisibility(View.GONE);
            llContent4.setVisibility(View.VISIBLE);
            llContent5.setVisibility(View.GONE);
            updateTabUI(1);
        }
    }

    /**
     * Sets the main and mini bottom buttons from the display lineup and the slate's lineup count
     * option. The mini button reads "N\nLineups" and is hidden when the lineup is full; the main
     * button reads "Save Lineup" for a full lineup, "Optimize Lineups" otherwise and "-" with no
     * lineup. Example: count option 20 and a half-filled lineup give "20\nLineups" and "Optimize
     * Lineups".
     */
    private void updateBottomCenterButton() {
        // The bottom nav can be missing before the base activity builds it, so nothing is updated
        // then.
        if (mBottomNav == null) {
            return;
        }
        LinearLayout llBottomButton = mBottomNav.findViewById(R.id.llBottomButton);
        TextView tvBottomButton = mBottomNav.findViewById(R.id.tvBottomButton);
        TextView tvBottomButtonMini = mBottomNav.findViewById(R.id.tvBottomButtonMini);
        TextView tvBottomButtonMiniLeft = mBottomNav.findViewById(R.id.tvBottomButtonMiniLeft);
        tvBottomButtonMini.setVisibility(View.VISIBLE);
        tvBottomButtonMiniLeft.setVisibility(View.GONE);
        if (mSelectedPeriod != null && mSelectedPeriod.getSelectedSlate() != null &&
                mSelectedPeriod.getSelectedSlate().getLineupOptions() != null) {
            LineupGenerateOption option = mSelectedPeriod.getSelectedSlate()
                    .getLineupOptions().findOption(LineupGenerateOption.OptionValue.LineupCount);
            // A slate without a LineupCount option shows 10.
            int val = (option != null) ? option.getSelectedValue() : 10;
            String mins = String.format("%d\nLineups", val);
            tvBottomButtonMini.setText(mins);
        } else {
            tvBottomButtonMini.setVisibility(View.GONE);
            tvBottomButtonMiniLeft.setVisibility(View.GONE);
        }

        Lineup targetLineup = getDisplayLineup();
        if (targetLineup != null) {
            if (targetLineup.isFilled()) {
                tvBottomButtonMini.setVisibility(View.GONE);
            }
            tvBottomButton.setText(targetLineup.isFilled() ? "Save Lineup" : "Optimize Lineups");
        } else {
            tvBottomButton.setText("-");
        }
        // The whole button is shown only in Optimizer mode on tab 1 while no load or generation is
        // running.
        llBottomButton.setVisibility(((BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer) &&
                (mSelectedTab == 1) && !mGenerateInProgress && !mLoadingLineups) ? View.VISIBLE : View.GONE);
    }


    /**
     * Binds the optimizer's menu rows (slate, lineup, set, model, stacking, liked, excluded) to
     * their bottom sheets and builds the liked and excluded salary adapters. onCreate runs it
     * before intializeTabUI, and onResume and the tab handlers then use mSalaryAdapter and
     * mExcludedSalaryAdapter.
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
                // Opens the liked players sheet titled "Adjusted Players" over mSalaryAdapter.
                BottomDrawerHelper.showLineupsLikedPlayers(NewLineupsActivity.this, mSalaryAdapter, null, "Adjusted Players", null);
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });
        llExcludeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The excluded sheet opens only when there is at least one hated player; the
                // vibration happens either way.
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
                // Opens the game filter drawer for the active mode and selected period with button
                // index 3; the two callbacks handle a slate change and a team include toggle.
                BottomDrawerHelper.showGameFilterBottomDrawer(NewLineupsActivity.this, BottomDrawerHelper.getActiveMode(), PlayerDatabase.getInstance().getSelectedPeriod(), false, 3,
                        new SlateRecyclerAdapter.SlateSelectedInterface() {
                            @Override
                            public void onSlateSelected(SlateJson slate) {
                                final String SLATE_SELECTED_TAG = "SaveLineups";
                                Log.d(SLATE_SELECTED_TAG, "Slateselected called");
                                // The display set is rebuilt before any options are cleared, so
                                // the builder no longer shows a lineup from the previous slate.
                                mLineupSetAdapter.reloadDisplaySet();
                                SlateJson prevSlate = mSelectedPeriod.getSelectedSlate();
                                if (prevSlate != null) {
                                    prevSlate.clearLineGenOptions();
                                }
                                if (slate != null) {
                                    slate.clearLineGenOptions();
                                }
                                // Labels come from the previous slate when there is one, otherwise
                                // from the new one; both have had their line gen options cleared
                                // just before.
                                SlateJson labelSlate = (prevSlate != null) ? prevSlate : slate;
                                LineupGenerateOptions options = labelSlate.getLineupOptions();
                                // Lineup and set labels go back to their defaults because the
                                // display set was just reloaded.
                                setupLineupMenuItem(llLineupSelect, "Lineup", "Lineup 1");
                                setupLineupMenuItem(llSetSelect, "Set", "Set -");
                                setupLineupMenuItem(llSlateSelect, "Slate", labelSlate.mSlateName + " (" + labelSlate.mGamesCount + " Game" + (labelSlate.mGamesCount > 1 ? "s" : "") + ")");
                                setupLineupMenuItem(llModelSelect, "Model", options.Method.GetDescription());
                                // Stacking label by enabled stack count: 0 gives "No Stacks
                                // Active", 1 gives "1 Stack Active" and 3 gives "3 Stacks Active".
                                setupLineupMenuItem(llStackSelect, "Stacking", options.enabledStackCount() > 1 ? String.format("%d Stacks Active", options.enabledStackCount()) : (options.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active"));
                                // Stacking is only offered for slate modes 0 and 4 of sports with stack finder support
                                if (slate != null && mSelectedPeriod.sportSupportsStackFinder() && (slate.Mode == 0 || slate.Mode == 4)) {
                                    llStackSelect.setVisibility(View.VISIBLE);
                                } else {
                                    llStackSelect.setVisibility(View.GONE);
                                }
                                // After the slate change the warnings are rescanned, the top bar
                                // redrawn and the saved sets reloaded for the new slate.
                                scanForLineGenOptionErrors();
                                BottomDrawerHelper.updateTopUI(NewLineupsActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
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

                                SlateJson slate = mSelectedPeriod.getSelectedSlate();
                                LineupGenerateOptions options = slate.getLineupOptions();
                                StringBuilder sb = new StringBuilder();
                                // Counts excluded teams, not games: a game with both teams
                                // excluded adds 2, and their names are joined with commas.
                                int gamesFilteredOut = 0;
                                List<GameInfo> gameInfos = mSelectedPeriod.getGameInfoListForSlate(slate);
                                for (GameInfo gameInfo : gameInfos) {
                                    if (!gameInfo.getAwayTeamIncluded(false)) {
                                        gamesFilteredOut += 1;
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
                                if (gamesFilteredOut == 0) {
                                    sb.append("All Games Included");
                                }
                                // Rescanned because excluding every team raises the "All teams
                                // have been excluded!" warning.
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
        // Opens the list of the display set's lineups with the current one marked. Picking one
        // stores its index in indexSelectedLineup, which getDisplayLineup and updateMenuItems then
        // read.
        llLineupSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                // With no set displayed there are no lineups to list.
                if (set == null) {
                    return;
                }
                int idx = indexSelectedLineup;
                // An index that is negative or past the end of the displayed set falls back to the
                // first lineup.
                if (idx < 0 || (set != null && idx >= set.getLineupsCount())) {
                    idx = 0;
                }
                BottomDrawerHelper.showLineupsLineups(NewLineupsActivity.this, set, set.getLineupAtIndex(idx), new LineupTextOnlyAdapter.LineGenModelCallback() {
                    @Override
                    public void onModelChanged(Lineup item) {
                        LineupSet set = mLineupSetAdapter.getDisplaySet();
                        if (set != null && item != null) {
                            indexSelectedLineup = set.getIndexOfLineup(item);
                            updateMenuItems();
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                        }
                    }
                });
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });
        // Opens the model picker on the slate's current model, or Default with no slate or
        // options. A pick is written to the options, then the model panel and the "Model" label
        // are refreshed.
        llModelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlateJson selectedSlate = null;
                if (mSelectedPeriod != null) {
                    selectedSlate = mSelectedPeriod.getSelectedSlate();
                }
                final LineupGenerateOptions options = (selectedSlate != null ? selectedSlate.getLineupOptions() : null);
                final SlateJson slate = selectedSlate;
                LineupGenerationMethod currentModel = (options != null ? options.Method : LineupGenerationMethod.Default);
                BottomDrawerHelper.showLineupsModel(NewLineupsActivity.this, currentModel, new LineGenModelsAdapter.LineGenModelCallback() {
                    @Override
                    public void onModelChanged(LineupGenerationMethod item) {
                        if (options != null) {
                            options.setModel(item);
                        }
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
                // The stack finder selector's dismissal is the signal that stacking changed, so the
                // label is rebuilt from the current slate.
                BottomDrawerHelper.showStackFinderSelector(NewLineupsActivity.this, new DialogObject.BottomDialogCallback() {
                    @Override public void onBeginDeploy() { }
                    @Override public void onFinishedDeploy() { }
                    @Override public void onViewSelectionMade(int index) { }
                    @Override public void onTabSelected(int index) { }
                    @Override public void onFilterBannerSelected() { }
                    @Override public void onFilterSelected(int index) { }
                    @Override public void onPlayerDatabaseUpdateSite() { }
                    @Override public void onPlayerDatabaseUpdatePeriod() { }
                    @Override public void onPlayerDatabaseUpdateSport() { }
                    @Override public void onResetSelected() { }
                    @Override public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }
                    @Override public void onBottomButtonSelected() { }
                    @Override public void onPDUpdatePositionFilter() { }
                    @Override public void onPDFiltersCleared() { }
                    @Override public void onPDSalaryDataUpdated() { }
                    @Override public void onPDSalaryListUpdated(List<SalaryInfo> salaries) { }
                    @Override public void onPlayerDatabaseUpdateSort() { }
                    @Override public void onPDPlayerLoveHateChanged() { }
                    @Override public void onPDNewsItemsUpdated(NavItemEnum newsType) { }
                    @Override public void onFileLocationReceived(Uri fileLocation) { }
                    @Override public void onOtherDialogDismissed() { }
                    @Override public void onSearchStringProcessed(String searchString) { }

                    @Override
                    public void onDismissCompleted() {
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
        // Empty-state view of the liked list, shown by the liked tab when mSalaryAdapter has no
        // items.
        llLikesEmpty = findViewById(R.id.llLikesEmpty);
        ivMissing = llLikesEmpty.findViewById(R.id.ivMissing);
        tvEmptyDescription = llLikesEmpty.findViewById(R.id.tvEmptyDescription);
        tvRedirect = llLikesEmpty.findViewById(R.id.tvRedirect);
        tvEmptyDescription.setText("No liked players for this slate.");
        tvRedirect.setVisibility(View.GONE);

        lvSalaries = (RecyclerView) findViewById(R.id.lvSalaries);
        lvSalaries.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both salary adapters handle edits the same way: adding or removing a player stores the
        // display lineup through SharedSportHelper.saveLineupBuilder, marks the display set
        // changed so the save passes pick it up, then refreshes labels and totals through
        // updateMenuItems.
        mSalaryAdapter = new SalaryRecyclerAdapter(this, false);
        mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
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
                // Tapping a player opens that player's detail drawer.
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

        // Same callbacks as mSalaryAdapter; it only differs in the players onResume fills it with.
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
        mExcludedSalaryAdapter.setIsLikedList(true);
    }


    /**
     * Wires the bottom nav: main and mini buttons, sort button, the first two tabs, the settings
     * or "New Set" button and the "Clear" button. It returns early without a bottom nav and
     * finishes by selecting tab 1.
     */
    private void intializeTabUI() {

        if (mBottomNav == null) return;

        Resources res = mBottomNav.getContext().getResources();
        LinearLayout llTab1 = mBottomNav.findViewById(R.id.llTab1);
        LinearLayout llTab2 = mBottomNav.findViewById(R.id.llTab2);
        LinearLayout llTab3 = mBottomNav.findViewById(R.id.llTab3);
        LinearLayout llTab4 = mBottomNav.findViewById(R.id.llTab4);
        LinearLayout llSortButton = mBottomNav.findViewById(R.id.llSortButton);
        TextView tvBottomButton2 = llSortButton.findViewById(R.id.tvName);
        ImageView ivLeft2 = llSortButton.findViewById(R.id.ivLeft);
        ImageView ivRight2 = llSortButton.findViewById(R.id.ivRight);

        LinearLayout rightButton = mBottomNav.findViewById(R.id.llRightButton);
        LinearLayout settingsButton = mBottomNav.findViewById(R.id.llRightButton2);

        TextView tvSettings = settingsButton.findViewById(R.id.tvName);
        ImageView ivSIcon = settingsButton.findViewById(R.id.ivLeft);
        ImageView ivSIcon2 = settingsButton.findViewById(R.id.ivRight);
        tvSettings.setText("Settings");
        // Settings and Clear are drawn as plain text in the theme's color 3, with no background
        // and no icons.
        tvSettings.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(this)));
        settingsButton.setBackgroundResource(0);
        ivSIcon.setVisibility(View.GONE);
        ivSIcon2.setVisibility(View.GONE);

        TextView tvBottomButton = rightButton.findViewById(R.id.tvName);
        ImageView ivLeft = rightButton.findViewById(R.id.ivLeft);
        ImageView ivRight = rightButton.findViewById(R.id.ivRight);
        tvBottomButton.setText("Clear" + "   ");
        tvBottomButton.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(this)));
        rightButton.setBackgroundResource(0);
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);

        LinearLayout bottomButton = mBottomNav.findViewById(R.id.llBottomButton);
        TextView tvBottomButtonMain = mBottomNav.findViewById(R.id.tvBottomButton);

        tvBottomButtonMain.setBackgroundResource(R.drawable.v95_rounded_rect_outline_accent);

        // Main button tinted green; both mini buttons take the theme accent color.
        UtilityHelper.ApplyBackgroundColorFilter(this, R.color.v95_green, tvBottomButtonMain);

        TextView tvBottomButtonMini = mBottomNav.findViewById(R.id.tvBottomButtonMini);

        TextView tvBottomLeftButtonMini = mBottomNav.findViewById(R.id.tvBottomButtonMiniLeft);

        UtilityHelper.ApplyBackgroundColorFilter(this, UtilityHelper.getAccentColorResourceId(this), tvBottomButtonMini);

        UtilityHelper.ApplyBackgroundColorFilter(this, UtilityHelper.getAccentColorResourceId(this), tvBottomLeftButtonMini);

        // With a full display lineup, saves it; with a partial one, offers to optimize it. Only
        // when there is a display lineup does it then switch to Lineups mode and refresh the nav
        // buttons.
        tvBottomButtonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lineup displayLineup = getDisplayLineup();
                if (mLineupSetAdapter != null && displayLineup != null) {

                    // Only a filled lineup is saved; a partial lineup is never saved from this
                    // button.
                    if(displayLineup.isFilled()) { //If the displayed lineup is full, save the set
                        // The display set is added to the adapter before the save pass, so
                        // getAllSets includes it. The builder is then reset and the display set
                        // rebuilt empty.
                        mLineupSetAdapter.addSet(mLineupSetAdapter.getDisplaySet());
                        saveCurrentSlateLineups();
                        SharedSportHelper.resetLineupBuilder(displayLineup);
                        mLineupSetAdapter.reloadDisplaySet();
                        updateMenuItems();
                    }else{
                        LineupSet set = mLineupSetAdapter.getDisplaySet();
                        if(set != null) {
                            // Clears the lineup's last removed player before the optimize question
                            // is asked.
                            displayLineup.clearLastRemovedPlayer();
                            //The lineup has not been filled so we will ask if they would like to fill it
                            showOptimizeLineupQuestionDialog(set, displayLineup);
                        }
                    }

                        selectBottomNavItem(NavItemEnum.Lineups);

                        // The optimizer flag is computed after the switch to Lineups mode.
                        BottomDrawerHelper.updateNavButtons(NewLineupsActivity.this, mBottomNav, BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && mSelectedTab == 1 && !mGenerateInProgress && !mLoadingLineups, false);
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);
                }

            }
        });

        // Opens the lineup settings sheet. On dismissal all six optimizer panels are refreshed and
        // the mini button shows the new lineup count, 10 when the option is missing, or is hidden
        // when the slate has no options.
        tvBottomButtonMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomDrawerHelper.showLineupsSettings(NewLineupsActivity.this, null, new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onTabSelected(int index) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onSearchStringProcessed(String search) {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onFilterSelected(int filter) {

                    }

                    @Override
                    public void onViewSelectionMade(int index) {

                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onFileLocationReceived(Uri locationReturned) {

                    }

                    @Override
                    public void onBeginDeploy() {

                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onDismissCompleted() {
                        refreshSlateContent();
                        refreshGameScreenerContent();
                        refreshOptimizerModelContent();
                        refreshOptionsContent();
                        refreshAdjustedPlayersContent();
                        refreshTeamStackingContent();

                        if (mSelectedPeriod != null && mSelectedPeriod.getSelectedSlate() != null && mSelectedPeriod.getSelectedSlate().getLineupOptions() != null) {
                            LineupGenerateOption option = mSelectedPeriod.getSelectedSlate().getLineupOptions().findOption(LineupGenerateOption.OptionValue.LineupCount);
                            int optionCt = 10;
                            if (option != null) {
                                optionCt = option.getSelectedValue();
                            }
                            tvBottomButtonMini.setText(String.format("%d\nLineups", optionCt));
                        } else {
                            tvBottomButtonMini.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaries) {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                    }

                    @Override
                    public void onFilterBannerSelected() { }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }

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
                    public void onPDSalaryDataUpdated() {

                    }
                });
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });

        tvBottomLeftButtonMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left mini button has no action here
            }
        });

        // Opens the sort dialog for the set shown in mLUAdapter, which may be null. On dismissal
        // the cards are redrawn and the sort button shows the stored sort mode's description, or
        // "Default" when the stored value maps to no mode.
        llSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet set = null;
                if(mLUAdapter != null){
                    set = mLUAdapter.getLineupSet();
                }

                VibrationHelper.vibratePhone(NewLineupsActivity.this);
                LineStarDialogHelper.showSortLineupSetDialog(NewLineupsActivity.this, set, new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onTabSelected(int index) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onSearchStringProcessed(String search) {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onFilterSelected(int filter) {

                    }

                    @Override
                    public void onViewSelectionMade(int index) {

                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onFileLocationReceived(Uri locationReturned) {

                    }

                    @Override
                    public void onBeginDeploy() {

                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onDismissCompleted() {
                        //Update the sort on the list.
                        mLUAdapter.notifyDataSetChanged();
                        PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.fromInteger(PrefSingleton.getInstance().getLineupSetSortSetting());
                        BottomDrawerHelper.populateSharedTopcontrol(NewLineupsActivity.this, llSortButton, (sortMode != null) ? sortMode.getDescription() : "Default", R.drawable.v95_icon_sort, null, 0, null, 0, 0.35f);

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaries) {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                    }

                    @Override
                    public void onFilterBannerSelected() { }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }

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
                    public void onPDSalaryDataUpdated() {

                    }
                });
            }
        });

        // Liked tab: shows panel 2 with the liked list when it has items, or the empty view
        // otherwise; without an adapter both keep their visibility.
        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateTabUI(0);
                llContent1.setVisibility(View.GONE);
                llContent2.setVisibility(View.VISIBLE);

                if (mSalaryAdapter != null) {
                    if (mSalaryAdapter.getItemCount() > 0) {
                        llLikesEmpty.setVisibility(View.GONE);
                        lvSalaries.setVisibility(View.VISIBLE);
                    } else {
                        llLikesEmpty.setVisibility(View.VISIBLE);
                        lvSalaries.setVisibility(View.GONE);

                    }
                }

                llContent3.setVisibility(View.GONE);
                llContent4.setVisibility(View.GONE);
                llContent5.setVisibility(View.GONE);

                VibrationHelper.vibratePhone(NewLineupsActivity.this);

            }
        });

        // Lineup tab: shows the optimizer panel and marks tab 1, which is what makes the main
        // bottom button visible.
        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llContent1.setVisibility(View.GONE);
                llContent2.setVisibility(View.GONE);
                llContent3.setVisibility(View.GONE);
                llContent4.setVisibility(View.VISIBLE);
                llContent5.setVisibility(View.GONE);

                updateTabUI(1);

                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });

        // In Lineups mode this button is "New Set": it creates an empty user-built set for the
        // selected slate and adds it. In other modes it opens the lineup settings sheet,
        // refreshing the optimizer panels and the mini button count on dismissal.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups) {

                    SlateJson slate = mSelectedPeriod.getSelectedSlate();
                    LineupSet set = new LineupSet(mSelectedPeriod, slate);
                    LineupSetEntity entity = new LineupSetEntity();
                    entity.SetName = "New Set";
                    // The new entity gets the current time in ms, no lineup string, the sport and
                    // period ids, the slate id, the UserSet model and a random local id.
                    entity.GeneratedAt = (new Date()).getTime();
                    entity.LineupString = null;
                    entity.Sport = mSelectedPeriod.getSport().getValue();
                    entity.PeriodId = mSelectedPeriod.getID();
                    entity.SlateId = slate.mId;
                    entity.Model = LineupGenerationMethod.UserSet.getValue();
                    entity.generateRandomLocalId();
                    // Marked changed so a save pass picks it up. A pass deletes sets with no
                    // player in any lineup, so this set is only kept once a lineup in it has a
                    // player.
                    set.setLineupSetChanged(true);
                    set.mExpanded = true;
                    set.populateLineupSet(entity, mSelectedPeriod);
                    mLineupSetAdapter.addSet(set);
                    mLineupSetAdapter.getIndexOfSet(set);

                    RecyclerView rv = findViewById(R.id.recyclerLineupSets);
                    // Scrolls the sets list back to its first position, then refreshes the form
                    // now that a set exists.
                    rv.scrollToPosition(0);

                    //refresh the main form now that a set exists
                    updateMainFormElements();
                } else {
                    BottomDrawerHelper.showLineupsSettings(NewLineupsActivity.this, null, new DialogObject.BottomDialogCallback() {
                        @Override
                        public void onTabSelected(int index) {

                        }

                        @Override
                        public void onResetSelected() {

                        }

                        @Override
                        public void onSearchStringProcessed(String search) {

                        }

                        @Override
                        public void onBottomButtonSelected() {

                        }

                        @Override
                        public void onFilterSelected(int filter) {

                        }

                        @Override
                        public void onViewSelectionMade(int index) {

                        }

                        @Override
                        public void onOtherDialogDismissed() {

                        }

                        @Override
                        public void onFileLocationReceived(Uri locationReturned) {

                        }

                        @Override
                        public void onBeginDeploy() {

                        }

                        @Override
                        public void onFinishedDeploy() {

                        }

                        @Override
                        public void onDismissCompleted() {
                            refreshSlateContent();
                            refreshGameScreenerContent();
                            refreshOptimizerModelContent();
                            refreshOptionsContent();
                            refreshAdjustedPlayersContent();
                            refreshTeamStackingContent();

                            if (mSelectedPeriod != null && mSelectedPeriod.getSelectedSlate() != null && mSelectedPeriod.getSelectedSlate().getLineupOptions() != null) {
                                LineupGenerateOption option = mSelectedPeriod.getSelectedSlate().getLineupOptions().findOption(LineupGenerateOption.OptionValue.LineupCount);
                                int optionCt = 10;
                                if (option != null) {
                                    optionCt = option.getSelectedValue();
                                }
                                tvBottomButtonMini.setText(String.format("%d\nLineups", optionCt));
                            } else {
                                tvBottomButtonMini.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPDFiltersCleared() {

                        }

                        @Override
                        public void onPDUpdatePositionFilter() {

                        }

                        @Override
                        public void onPDSalaryListUpdated(List<SalaryInfo> salaries) {

                        }

                        @Override
                        public void onPDPlayerLoveHateChanged() {

                        }

                        @Override
                        public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                        }

                        @Override
                        public void onFilterBannerSelected() { }

                        @Override
                        public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }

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
                        public void onPDSalaryDataUpdated() {

                        }
                    });
                }

                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });

        // "Clear": resets the builder for the display lineup, rebuilds the display set and
        // refreshes labels and totals; nothing happens without a display lineup.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Lineup displayLineup = getDisplayLineup();
                if (mLineupSetAdapter != null && displayLineup != null) {

                    SharedSportHelper.resetLineupBuilder(displayLineup);
                    mLineupSetAdapter.reloadDisplaySet();
                    updateMenuItems();
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);

                }

            }
        });

        updateTabUI(1);
    }

    /**
     * Applies a tab index: stores it, updates the center button, labels the settings button "New
     * Set" for -1 and "Settings" otherwise, shows "Clear" except for -1, shows sort only in
     * Lineups mode, hides the four tab buttons and spinners, and highlights the tab matching 0 to
     * 3.
     */
    private void updateTabUI(int selectedTab) {

        if (mBottomNav == null) return;

        // Stored before updateBottomCenterButton, which reads mSelectedTab to decide whether the
        // main button shows.
        mSelectedTab = selectedTab;

        updateBottomCenterButton();

        LinearLayout btnRight = mBottomNav.findViewById(R.id.llRightButton);
        LinearLayout btnRight2 = mBottomNav.findViewById(R.id.llRightButton2);
        LinearLayout btnLeft = mBottomNav.findViewById(R.id.llSortButton);

        LinearLayout button1 = mBottomNav.findViewById(R.id.llTab1);
        LinearLayout button2 = mBottomNav.findViewById(R.id.llTab2);
        LinearLayout button3 = mBottomNav.findViewById(R.id.llTab3);
        LinearLayout button4 = mBottomNav.findViewById(R.id.llTab4);

        LinearLayout spinnerLayout1 = mBottomNav.findViewById(R.id.llSpinner1);
        LinearLayout spinnerLayout2 = mBottomNav.findViewById(R.id.llSpinner2);
        LinearLayout spinnerLayout3 = mBottomNav.findViewById(R.id.llSpinner3);
        LinearLayout spinnerLayout4 = mBottomNav.findViewById(R.id.llSpinner4);
        LinearLayout bottomButton = mBottomNav.findViewById(R.id.llBottomButton);
        TextView tvPrimaryBottomButton = mBottomNav.findViewById(R.id.tvBottomButton);
        LinearLayout bottomButtonsLayout = mBottomNav.findViewById(R.id.llTopButtons);

        TextView tab1Name = button1.findViewById(R.id.tvName);
        TextView tab2Name = button2.findViewById(R.id.tvName);
        TextView tab3Name = button3.findViewById(R.id.tvName);
        TextView tab4Name = button4.findViewById(R.id.tvName);

        View highlight1 = button1.findViewById(R.id.vHighlight);
        View highlight2 = button2.findViewById(R.id.vHighlight);
        View highlight3 = button3.findViewById(R.id.vHighlight);
        View highlight4 = button4.findViewById(R.id.vHighlight);

        TextView tvSubOption2 = btnRight2.findViewById(R.id.tvName);

        if (selectedTab == -1) {
            tvSubOption2.setText("New Set");
        } else {
            tvSubOption2.setText("Settings");
        }

        try {

            spinnerLayout1.setVisibility(View.GONE);
            spinnerLayout2.setVisibility(View.GONE);
            spinnerLayout3.setVisibility(View.GONE);
            spinnerLayout4.setVisibility(View.GONE);

            TextView tvSortName = btnLeft.findViewById(R.id.tvName);
            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.fromInteger(PrefSingleton.getInstance().getLineupSetSortSetting());
            // The sort button shows the stored sort mode's description, "Default" when the stored
            // value maps to no mode.
            BottomDrawerHelper.populateSharedTopcontrol(this, btnLeft, (sortMode != null) ? sortMode.getDescription() : "Default", R.drawable.v95_icon_sort, null, 0, null, 0, 0.35f);
            btnLeft.setVisibility(BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups ? View.VISIBLE : View.GONE);

            btnRight.setVisibility((selectedTab == -1) ? View.GONE : View.VISIBLE);
            btnRight2.setVisibility(View.VISIBLE);

            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);

            updateLikedCountText();

            tab2Name.setText("Lineup");
            tab3Name.setText("Settings");
            tab4Name.setText("Legacy");

            // Exactly one highlight shows for indexes 0 to 3; -1 leaves all four invisible.
            highlight1.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
            highlight2.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);
            highlight3.setVisibility(selectedTab == 2 ? View.VISIBLE : View.INVISIBLE);
            highlight4.setVisibility(selectedTab == 3 ? View.VISIBLE : View.INVISIBLE);

            bottomButtonsLayout.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Labels the liked tab "Liked" or "Liked (N)" from the liked adapter's count; for example 4
     * liked players give "Liked (4)" and none gives "Liked".
     */
    private void updateLikedCountText() {
        if (mBottomNav != null) {
            LinearLayout llTab = (LinearLayout) mBottomNav.findViewById(R.id.llTab1);
            TextView txtLiked = (TextView) llTab.findViewById(R.id.tvName);
            String replCharacter = "";
            if (mSalaryAdapter != null) {
                int count = mSalaryAdapter.getItemCount();
                if (count > 0) {
                    replCharacter = String.format(" (%d)", count);
                }
            }
            txtLiked.setText(String.format("Liked%s", replCharacter));
        }
    }

    /**
     * Fills one optimizer menu row with a left label and a right value and tints its chevron. A
     * null row is ignored and null texts are shown as empty.
     */
    private void setupLineupMenuItem(LinearLayout llItem, String menuText, String selectedText) {
        if (llItem == null)
            return;
        TextView tvLeft = (TextView) llItem.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) llItem.findViewById(R.id.tvRight);
        ImageView ivRightChevron = (ImageView) llItem.findViewById(R.id.ivRightChevron);
        if (selectedText == null)
            selectedText = "";
        if (menuText == null)
            menuText = "";
        tvLeft.setText(menuText);
        tvRight.setText(selectedText);
        ivRightChevron.setColorFilter(ContextCompat.getColor(this, UtilityHelper.getColor8ResourceId(this)), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns before anything reads the database.
        if (!PlayerDatabase.getInstance().getIsReady()) {
            UtilityHelper.reportInfo("NewLineupsActivity.loadMainActivityWhenReady: ready!");
            NavigationHelper.gotoSplashActivity(this);
            return;
        }

        try {
            // Check if subscription status has changed
            FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
            // The side drawer is refreshed on every branch; only the stored userIsPremium value
            // changes when the subscription state differs.
            if (userProfile != null) {
                if (userProfile.isSubscribed() != userIsPremium) {
                    userIsPremium = userProfile.isSubscribed();
                    refreshSideDrawerMenu();
                } else
                    refreshSideDrawerMenu();
            } else
                refreshSideDrawerMenu();
            // Nav taps vibrate, switch mode and refresh the nav buttons, with the optimizer flag
            // computed after the switch.
            BottomDrawerHelper.setBottomNavCallback(new BottomDrawerHelper.BottomNavCallback() {
                @Override
                public void onNavSelected(NavItemEnum mode) {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    selectBottomNavItem(mode);
                    SportType selectedSport = PlayerDatabase.getInstance().getSelectedSport();
                    if (selectedSport != null)
                        selectedSport.getAbbreviation();
                    BottomDrawerHelper.updateNavButtons(NewLineupsActivity.this, mBottomNav, (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer) && (mSelectedTab == 1) && !mGenerateInProgress && !mLoadingLineups, false);
                }

                @Override
                public void onNavReordered() {
                    BottomDrawerHelper.updateNavButtons(NewLineupsActivity.this, mBottomNav, true, false);
                }
            });

            selectBottomNavItem(BottomDrawerHelper.getActiveMode());
            BottomDrawerHelper.updateTopUI(this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
            BottomDrawerHelper.updateNavButtons(this, mBottomNav, (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer) && (mSelectedTab == 1) && !mGenerateInProgress && !mLoadingLineups, false);

            SlateJson slate = mSelectedPeriod.getSelectedSlate();
            LineupGenerateOptions lineupOptions = slate == null ? null : slate.getLineupOptions();
            // Populate filter link's text
            setupLineupMenuItem(llLineupSelect, "Lineup", "Lineup 1");
            setupLineupMenuItem(llSetSelect, "Set", "Set -");
            if (slate == null)
                setupLineupMenuItem(llSlateSelect, "Slate", " (- Game)");
            else
                setupLineupMenuItem(llSlateSelect, "Slate", String.format("%s (%d Game%s)", slate.mSlateName, slate.mGamesCount, slate.mGamesCount > 1 ? "s" : ""));

            // Without options the model shows "-" and stacking "No Stacks Active".
            if (lineupOptions == null) {
                setupLineupMenuItem(llModelSelect, "Model", "-");
                setupLineupMenuItem(llStackSelect, "Stacking", "No Stacks Active");
            } else {
                setupLineupMenuItem(llModelSelect, "Model", lineupOptions.Method.GetDescription());
                setupLineupMenuItem(llStackSelect, "Stacking", lineupOptions.enabledStackCount() > 1 ? String.format("%d Stacks Active", lineupOptions.enabledStackCount()) : lineupOptions.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active");
            }
            if (slate != null && mSelectedPeriod.sportSupportsStackFinder() && (slate.Mode == 0 || slate.Mode == 4)) {
                llStackSelect.setVisibility(View.VISIBLE);
            } else
                llStackSelect.setVisibility(View.GONE);

            // Prepare salary adapter for Liked tab
            List<SalaryInfo> salaryList = mSelectedPeriod.getSalaryListForSelectedSlate(false);
            // A null salary list is treated as empty, so both adapters get no players.
            if (salaryList == null) {
                salaryList = new ArrayList<>();
            }

            // Gather the lists
            List<SalaryInfo> loved = new ArrayList<>();
            List<SalaryInfo> hated = new ArrayList<>();
            List<SalaryInfo> locked = new ArrayList<>();
            // Each player is sorted by love and hate status and lock state on its own; the loved
            // list fills mSalaryAdapter and the hated list mExcludedSalaryAdapter.
            for (SalaryInfo salaryInfo : salaryList) {
                if (salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love)
                    loved.add(salaryInfo);
                if (salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate)
                    hated.add(salaryInfo);
                if (salaryInfo.isProjLocked())
                    locked.add(salaryInfo);
            }

            mSalaryAdapter.addCollection(loved);
            mSalaryAdapter.setPeriod(mSelectedPeriod);
            // Both adapters get the current display lineup as their builder target, so adds and
            // removes from the sheets edit that lineup.
            mSalaryAdapter.setLineupBuilder(mSelectedPeriod, getDisplayLineup(), null, true);
            mSalaryAdapter.notifyDataSetChanged();
            // Update the menu item counts
            String loveCount, loveS, hateCount, hateS;

            // Row value "N Player" or "N Players": a count of 1 gives "1 Player", 0 gives "0
            // Players" and 5 gives "5 Players".
            if (mSalaryAdapter != null) {
                int count = mSalaryAdapter.getItemCount();
                if (count > 0)
                    loveCount = String.format("%d", count);
                else
                    loveCount = String.format("0");
            } else
                loveCount = String.format("0");
            if (mSalaryAdapter != null) {
                int count = mSalaryAdapter.getItemCount();
                loveS = count == 1 ? "" : "s";
            } else
                loveS = "s";

            setupLineupMenuItem(llLikeSelect, "Adjusted Players", String.format("%s Player%s", loveCount, loveS));

            mExcludedSalaryAdapter.addCollection(hated);
            mExcludedSalaryAdapter.setPeriod(mSelectedPeriod);
            mExcludedSalaryAdapter.setLineupBuilder(mSelectedPeriod, getDisplayLineup(), null, true);
            mExcludedSalaryAdapter.notifyDataSetChanged();

            if (mExcludedSalaryAdapter != null) {
                int count = mExcludedSalaryAdapter.getItemCount();
                if (count > 0)
                    hateCount = String.format("%d", count);
                else
                    hateCount = String.format("0");
            } else
                hateCount = String.format("0");
            if (mExcludedSalaryAdapter != null) {
                int count = mExcludedSalaryAdapter.getItemCount();
                hateS = count == 1 ? "" : "s";
            } else
                hateS = "s";

            setupLineupMenuItem(llExcludeSelect, "Excluded Players", String.format("%s Player%s", hateCount, hateS));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Once a non-subscriber footer was shown and the profile is now subscribed, the activity
        // finishes and returns before registering callbacks.
        if (mNonPremiumView != null) {
            FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
            if (userProfile != null) {
                if (userProfile.isSubscribed()) {
                    // switch to existing activity
                    finish();
                    return;
                }
            }
        }
        // Most events go straight on to BottomDrawerHelper's callback when one is available;
        // salary ticks, love or hate changes, period changes, lineup list updates and file
        // locations also update this screen.
        PlayerDatabase.getInstance().setCallback(new PlayerDatabase.SalaryInformationCallback() {
            @Override
            public void onSalaryUpdateTick() {
                // Only the view holders of on-screen children are collected, so the quick salary
                // refresh touches only visible set cards.
                if (mLineupSetAdapter != null) {
                    RecyclerView rv = findViewById(R.id.recyclerLineupSets);
                    List<LineupSetsAdapter.ViewHolder> holders = new ArrayList<>();
                    for (int i = 0; i < rv.getChildCount(); i++)
                        if (rv.getChildViewHolder(rv.getChildAt(i)) instanceof LineupSetsAdapter.ViewHolder) holders.add((LineupSetsAdapter.ViewHolder) rv.getChildViewHolder(rv.getChildAt(i)));
                    mLineupSetAdapter.refreshQuickSalaryUpdates(holders);
                }
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryUpdateTick();
            }

            @Override
            public void onRefreshComplete() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onRefreshComplete();
                Log.d("PD Callback", String.format("%s called", "onRefreshComplete"));
            }

            @Override
            public void onRefreshStarted() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onRefreshStarted();
                Log.d("PD Callback", String.format("%s called", "onRefreshStarted"));
            }

            @Override
            public void onPlayerLoveHateChanged() {
                // Love or hate changes redraw the adjusted players summary.
                refreshAdjustedPlayersContent();
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onPlayerLoveHateChanged();
            }

            @Override
            public void onTopScoresUpdated() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onTopScoresUpdated();
            }

            @Override
            public void onNewsItemsUpdated(NavItemEnum nav) {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onNewsItemsUpdated(nav);
            }

            @Override
            public void onMostLovedOrHatedUpdated(boolean isLove) {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onMostLovedOrHatedUpdated(isLove);
            }

            @Override
            public void onSportChanged() {
                Log.d("PD Callback", String.format("%s called", "onSportChanged"));
                try {
                    if (BottomDrawerHelper.isPDCallbackAvailable())
                        BottomDrawerHelper.getPDCallback().onSportChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onUsersLineupsRetrieved() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onUsersLineupsRetrieved();
            }

            @Override
            public void onSportsPopulated() {
                Log.d("PD Callback", String.format("%s called", "onSportsPopulated"));
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSportsPopulated();
            }

            @Override
            public void onSalaryListUpdated(List<SalaryInfo> salaryList) {
                Log.d("PD Callback", String.format("%s called", "onSalaryListUpdated"));
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryListUpdated(salaryList);
            }

            @Override
            public void onSalaryQueryComplete() {
            }

            @Override
            public void onPeriodChanged() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onPeriodChanged();
                // Marks the period as changing so updateMainFormElements shows the progress bar
                // until onPeriodPopulated rebuilds the screen.
                periodChanged = true;
                updateMainFormElements();
                Log.d("onPeriodChanged", String.format("%s called", "onPeriodChanged"));
                Log.d("PD Callback", String.format("%s called", "onPeriodChanged"));
                Log.d("PD Callback", String.format("%s called new period %s", "onPeriodChanged", PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().getShortenedName() : "Unassigned"));
            }

            @Override
            public void onPeriodPopulated() {
                Log.d("PD Callback", String.format("%s called", "onPeriodPopulated"));
                // Only a populate that follows a period change rebuilds the screen; other
                // populates are only logged.
                if (periodChanged) {
                    Log.d("PD Callback", String.format("%s called new period %s", "onPeriodPopulated", PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().getShortenedName() : "Unassigned"));
                    refreshSideDrawerMenu();
                    periodChanged = false;
                    // initializeWithPeriod replaces the set, lineup and row adapters for the new
                    // period and reloads the saved sets.
                    initializeWithPeriod();
                    BottomDrawerHelper.updateTopUI(NewLineupsActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                    updateMainFormElements();
                }
            }

            @Override
            public void onLineupsListUpdated(List<Lineup> lineups) {
                Log.d("PD Callback", String.format("%s called", "onLineupsListUpdated"));
                // Relies on mLUAdapter having been built in onCreate or initializeWithPeriod.
                mLUAdapter.notifyDataSetChanged();
                updateFilterText();
            }

            @Override
            public void onSalaryValuesUpdated(SalaryInfo salaryInfo) {
                Log.d("PD Callback", String.format("%s called", "onSalaryValuesUpdated"));
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryValuesUpdated(salaryInfo);
            }

            @Override
            public void onSalaryDataUpdated() {
                Log.d("PD Callback", String.format("%s called", "onSalaryDataUpdated"));
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryDataUpdated();
            }

            @Override
            public void onSalaryDetailsUpdated() {
                Log.d("PD Callback", String.format("%s called", "onSalaryDetailsUpdated"));
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryDetailsUpdated();
            }

            @Override
            public void onPropWagerListUpdated(List<SportPropWagerJson> propWagerJsons) {
            }

            @Override
            public void onPropQueryComplete() {
            }

            @Override
            public void onSortModeUpdated() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSortModeUpdated();
            }

            @Override
            public void onBannersUpdated() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onBannersUpdated();
            }

            @Override public void onBBListUpdated(List<BestBallPlayerSalary> salaries) { }
            @Override public void onBestBallPeriodChanged() { }
            @Override public void onBestBallSiteChanged() { }

            @Override
            public void onFiltersCleared() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onFiltersCleared();
                Log.d("PD Callback", String.format("%s called", "onFiltersCleared"));
            }

            @Override
            public void onFileLocationReceived(Uri savedUri) {
                Log.d("PD Callback", String.format("%s called", "onSalaryItemAdded"));
                // With the lineup adapter present, the display set and all three lists are
                // redrawn, followed by labels and totals.
                if (mLUAdapter != null) {
                    mLineupSetAdapter.reloadDisplaySet();
                    mLineupSetAdapter.notifyDataSetChanged();
                    mLUAdapter.notifyDataSetChanged();
                    simpleLineupRowAdapter.notifyDataSetChanged();
                    updateMenuItems();
                }
            }

            @Override
            public void onBetTypeFilterChanged() {
                Log.d("PD Callback", String.format("%s called", "onBetTypeFilterChanged"));
            }

            @Override
            public void onPositionFilterChanged() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onPositionFilterChanged();
                Log.d("PD Callback", String.format("%s called", "onPositionFilterChanged"));
            }
        });
        // The watch starts only after the callback is set, so the first events reach it; onPause
        // undoes both.
        PlayerDatabase.getInstance().beginWatch(this);
        selectBottomNavItem(BottomDrawerHelper.getActiveMode());
        updateLikedCountText();
    }


    /**
     * Rebuilds the screen for the newly selected period: it restores the search bar, replaces the
     * set, lineup and row adapters and their callbacks, reattaches the period's generator,
     * refreshes the optimizer panels and panel visibility, starts a load and resets the scroll
     * listener. It returns at once without a selected period.
     */
    private void initializeWithPeriod() {
        this.mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if(this.mSelectedPeriod == null) return;

        try {
            String savedName = PlayerDatabase.getInstance().getLineupsNameFilter();
            // The search bar is restored with the saved name filter, so filtering survives the
            // period change.
            BottomDrawerHelper.updateSearchBar(this, llContent1Controls, true, "Find Players", searchCallback, NavItemEnum.Lineups, savedName);
        } catch(final Exception e) {
            UtilityHelper.report(e);
        }

        RecyclerView recyclerLineupSets = (RecyclerView)findViewById(R.id.recyclerLineupSets);
        // A fresh adapter starts empty; sets come back only when the load started at the end of
        // this method finishes. The horizontal layout manager set in onCreate stays on the
        // RecyclerView.
        this.mLineupSetAdapter = new LineupSetsAdapter(this, this.mSelectedPeriod, false);
        recyclerLineupSets.setAdapter(mLineupSetAdapter);

        // callbacks for user actions on the lineup sets
        this.mLineupSetAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            public void onMoveLineup(LineupSet set, Lineup lineup) { }
            public void onCloneLineup(LineupSet set, Lineup lineup) { }
            public void onDeleteLineup(LineupSet set, Lineup lineup) { }
            public void onEditLineup(LineupSet set, Lineup lineup) { }

            public void onViewLineupSet(SimpleLineupAdapter simpleLineupAdapter, LineupSet set, View view, int backupClosestPosition) {
                // Points the lineup card adapter at the adapter's selected set and refreshes the
                // filter warning for it.
                try {
                    boolean lineupIsGenerating = set.mIsGenerating;
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);

                    mLineupSetAdapter.getIndexOfSet(set);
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
                // Deletes the set's stored copies and redraws the form for the remaining sets.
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
                // The rename dialog starts with the current name; an empty or null result leaves
                // the set unchanged, otherwise the set is marked changed and its card redrawn.
                LineStarDialogHelper.showNameSaveDialog(NewLineupsActivity.this, "Set Name", set.mLineupSetEntity.SetName, false, new LineStarDialogHelper.EditStringSavedCallback() {
                    public void onStringSaved(String newName) {
                        try {
                            if (newName != null && newName.length() > 0) {
                                set.mLineupSetEntity.SetName = newName;
                                set.setLineupSetChanged(true);

                                // update views
                                int pos = mLineupSetAdapter.getIndexOfSet(set);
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
                // "Exposure" opens the lineups sheet on tab 0.
                showLineupsDialog(lineupSet, 0);
            }

            // lineup set action: save lineup set to server.
            public void onSaveLineupsSet(LineupSet set) {
                // Saves one set at once: clears its change flag, writes it locally and sends it to
                // the server with no subscription or period check.
                if(set != null) {
                    try {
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
        // Visible window width in pixels, compared with 300 dp in pixels: a narrower window always
        // gets the full version, a wider one follows the stored view setting.
        int screenWidth = r.width();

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
                // Cloning changed the set's contents, so its card is redrawn.
                int pos = mLineupSetAdapter.getIndexOfSet(set);
                mLineupSetAdapter.notifyItemChanged(pos);
            }

            // The lineup action menu has "Move" item
            public void onMoveLineup(LineupSet set, Lineup lineupToMove) {
                try {
                    // check to see if there are any other compatible lineup sets, and inform user if none
                    List<LineupSet> lineupSets = mLineupSetAdapter.getAllSets();
                    boolean existingSets = false;
                    synchronized(lineupSets) {
                        for (LineupSet originalSet : lineupSets) {
                            // A target qualifies when it is another set on the lineup's slate that
                            // doesn't already hold the lineup; the first match is enough.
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
                        if(movingSet == null || savedSets == null) return;
                        // The set shown in mLUAdapter is taken out of the list before the move
                        // picker opens, so it can't be picked as the target.
                        savedSets.remove(movingSet);
                        BottomDrawerHelper.showMoveableLineupsSets(NewLineupsActivity.this, mSelectedPeriod, savedSets, lineupToMove, mLineupSetAdapter);
                    }
                } catch (final Exception e) {
                    UtilityHelper.report(e);
                }
            }

            // The lineup action menu has "Delete Lineup" item
            public void onDeleteLineup(LineupSet set, Lineup lineup) {
                // After a lineup is deleted, its set's card is redrawn when the set is still in
                // the adapter, then the form is refreshed.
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
        // Shows the name of the set adapter's current lineup display mode.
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

        // Shows the panel that matches the active nav mode.
        onActivityHandleNavChange();

        // Starts the local-then-remote load that refills the new set adapter.
        loadSavedLineupSetsInBackground();

        handleRVListener();
    }

    /**
     * Slides the set options panel, search bar and filter warning with the lineup list by moving
     * their top margins. Scrolling down (positive dy) moves them up one to one until the set
     * options are fully hidden, then the search bar and warning until they are hidden too.
     * Scrolling up moves them down at three times dy, stopping at 0.
     */
    private void handleRVListener() {

        // Earlier listeners are removed first, so calling this again doesn't stack scroll
        // handlers.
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

                // Heights minus top padding are the distances each panel can slide. Example: set
                // options 100 and search 60 give a limit of -100 for the first and -160 for the
                // search bar.
                final int content1H = llContent1.getMeasuredHeight() - llContent1.getPaddingTop();
                final int  content2H = layoutSearch.getMeasuredHeight() - layoutSearch.getPaddingTop();

                FrameLayout.LayoutParams content1LP = (FrameLayout.LayoutParams)llContent1.getLayoutParams();
                FrameLayout.LayoutParams content2LP = (FrameLayout.LayoutParams)layoutSearch.getLayoutParams();
                FrameLayout.LayoutParams footerLP = (FrameLayout.LayoutParams)llFilterWarningLineupsParent.getLayoutParams();

                if(scrollingUp) {

                    if(content2LP.topMargin + (-dy * scroll) > 0) {          // search bar would slide past its resting position
                        content2LP.topMargin = 0;
                        footerLP.topMargin = 0;
                        if(content1LP.topMargin + (-dy * scroll) > 0) {
                            content1LP.topMargin = 0;
                        } else {
                            content1LP.topMargin -= (dy * scroll);      // moving down
                        }

                    } else {
                        // Set options only come back down while the search bar is still above
                        // -content1H.
                        if(content2LP.topMargin > -content1H) {
                            content1LP.topMargin -= (dy * scroll);      // moving down
                        }
                        content2LP.topMargin -= (dy * scroll);
                        footerLP.topMargin -= (dy * scroll);
                    }

                } else {    // scrolling down

                    // Down scroll with set options 100 high from margins 0: dy 40 leaves 60 > 0,
                    // so all three move to -40; dy 80 then gives -20, so set options stop at -100
                    // and the search bar and warning move to -120.
                    if(content1LP.topMargin + content1H - dy < 0) {
                        // set options are fully hidden
                        content1LP.topMargin = -content1H;

                        // Continuing, dy 100 gives 60 + 100 - 120 - 100 = -60, so the search bar
                        // and warning stop at -160, their fully hidden position.
                        if(content2H + content1H + content2LP.topMargin - dy < 0) {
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

                // Margins take effect only when the changed layout params are set back on each
                // view.
                llContent1.setLayoutParams(content1LP);
                layoutSearch.setLayoutParams(content2LP);
                llFilterWarningLineupsParent.setLayoutParams(footerLP);

                super.onScrolled(recyclerView, dx, dy);
            }
        };

        this.recyclerCurrentSet.addOnScrollListener(scrollListener);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // Returns before setContentView, so no view lookups run without a period.
        if (mSelectedPeriod == null)
        {
            Log.i("FD", "Error: In lineupsactivity without a selected period.");
            finish();
            return;
        }

        setContentView(R.layout.view_buildlineups);
        try {
            handleSideDrawerInit();
            Intent inLineupBuilder = getIntent();
            if (inLineupBuilder != null) {
                // A "showLineupBuilder" of 1 asks for the set whose LocalId is in "setId" to be
                // expanded once it loads.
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

            // Runs before intializeTabUI, so the liked count label can read mSalaryAdapter.
            // mLineupSetAdapter doesn't exist yet, so the main bottom button first shows "-".
            initializeOptimizerUI();
            intializeTabUI();

            String filterString = PlayerDatabase.getInstance().getLineupsNameFilter();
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

        // Exposure sort mode from the "lineupsort" preference, 1 when none is stored.
        mLineupSortMode = PrefSingleton.getInstance().getPreferenceInt("lineupsort", 1);

        LinearLayout llLineupOptimizer = findViewById(R.id.llLineupOptimizer);
        LinearLayout llLineupBuilder = findViewById(R.id.llLineupBuilder);
        LinearLayout llChangeLineupSize = findViewById(R.id.llChangeLineupSize);
        final TextView tvLineupSize = findViewById(R.id.tvLineupSize);
        TextView tvSettingsProfile = findViewById(R.id.tvSettingsProfile);

        tvSettingsProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llLineupOptimizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The optimizer button generates into a new set, with no lineup and no existing
                // set to fill.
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
                    // Steps to the next lineup display mode and shows its name.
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

        // The filter warning tap clears the search bar text and removes the name filter from the
        // selected set's lineups, so every lineup shows again.
        llPlayerFiltersWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Builds the six set option buttons: team and player exposure, merge, export, delete and
        // new lineup.
        MainActivity.populateSharedFiltercontrol(this, llOpt1, "", "Teams %", R.drawable.v95_icon_ownership, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt2, "", "Players %", R.drawable.v95_icon_generated_lineups, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt3, "", "Merge", R.drawable.v95_icon_merge, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt4, "", "Export", R.drawable.v95_icon_share, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt5, "", "Delete", R.drawable.v95_icon_trash, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this, llOpt6, "", "New Lineup", R.drawable.v95_icon_plus, null, false, 0, false, false, true);

        // Team exposure opens the lineups sheet on tab 1 for the set shown in the lineup cards;
        // player exposure uses tab 0 and export tab 2.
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
                // Merge needs at least two sets. The current one is taken out of the list and the
                // rest are offered as merge partners.
                List<LineupSet> allSets = mLineupSetAdapter.getAllSets();
                LineupSet currentSet = mLUAdapter.getLineupSet();

                if ( currentSet != null && allSets != null) {
                    if (allSets.size() <= 1) {
                        UtilityHelper.showCustomToast(NewLineupsActivity.this, "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                        return;
                    }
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
                    // Delete asks for confirmation before removing the current set.
                    mLineupSetAdapter.showDeleteLineupSetConfirmationDialog(set, mLineupSetAdapter.getIndexOfSet(set));
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                }
            }
        });
        llOpt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds a new empty lineup to the shown set only when the lineup cards have a set.
                if ( mLUAdapter.getLineupSet() != null ) {
                    createNewLineupForDisplaySet();
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                }
            }
        });

        RecyclerView rvLineupSets = findViewById(R.id.recyclerLineupSets);

        // The sets list scrolls horizontally; initializeWithPeriod later replaces the adapter but
        // keeps this layout manager.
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
                    // Deletes the set's stored copies and redraws the form for the remaining sets.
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
                // Empty or null names are ignored; a new name marks the set changed and redraws
                // its card.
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

        mLUAdapter = new SimpleLineupAdapter(this, mSelectedPeriod, mLineupSetAdapter);
        mLUAdapter.setHideFilteredLineups(true);

        Rect r = new Rect();
        Window w = getWindow();
        w.getDecorView().getWindowVisibleDisplayFrame(r);
        int screenWidth = r.width();
        int wideModeDpWitdh = (int)UtilityHelper.convertDpToPixel(300, this);

        boolean bMinimalMode = PrefSingleton.getInstance().getLineupSetViewSetting();

        if (screenWidth < wideModeDpWitdh ) {
            mLUAdapter.setMinimalVersion(false);
        }
        else {
            mLUAdapter.setMinimalVersion(!bMinimalMode);
        }

        mLUAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            // Offers a move only when another set on the lineup's slate doesn't already hold the
            // lineup, then opens the picker without the current set.
            @Override
            public void onMoveLineup(LineupSet set, Lineup lineup) {
                try {
                    boolean hasExistingSet = false;

                    List<LineupSet> listSets = mLineupSetAdapter.getAllSets();

                    synchronized (listSets) {
                        for (LineupSet existingSet : listSets) {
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
                // Cloning adds to the set, so its card is redrawn.
                int index = mLineupSetAdapter.getIndexOfSet(set);
                mLineupSetAdapter.notifyItemChanged(index);
            }

            @Override
            public void onDeleteLineup(LineupSet set, Lineup lineup) {
                // The set's card is redrawn only when the set is still in the adapter; the form is
                // refreshed either way.
                int i = mLineupSetAdapter.getIndexOfSet(set);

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

        // Lineup cards sit two per row in minimal mode and one per row otherwise.
        if ( mLUAdapter.isMinimalVersion()) {
            recyclerCurrentSet.setLayoutManager(new GridLayoutManager(this, 2));
        }
        else {
            recyclerCurrentSet.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
        recyclerCurrentSet.setAdapter(mLUAdapter);

        simpleLineupRowAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
            // A row edit refreshes labels and totals, then marks the display set changed and
            // stores its display lineup for the builder.
            @Override
            public void onLineupChanged(Lineup lineup) {
                updateMenuItems();
                LineupSet set = mLineupSetAdapter.getDisplaySet();
                if ( set != null ){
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

        // Shows the current lineup display mode's name under the size button.
        tvLineupSize.setText(mLineupSetAdapter.getLineupDisplayMode().getName());

        // If the period's generator is still running, its builder set is added and shown as
        // generating.
        setCurrentLineupGenerator(mSelectedPeriod.getLineupGenerator());

        if ( mSelectedPeriod != null && mSelectedPeriod.getSelectedSlate() != null ) {
            refreshSlateContent();
            refreshGameScreenerContent();
            refreshOptimizerModelContent();
            refreshOptionsContent();
            refreshAdjustedPlayersContent();
            refreshTeamStackingContent();
        }

        // Matches the visible panel to the nav mode before the load starts.
        onActivityHandleNavChange();

        loadSavedLineupSetsInBackground();

        handleRVListener();

        // Background task that saves lineup sets changed more than 30 seconds ago
        registerTrackWizTask(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LineupSet> lstSetsToSave = new ArrayList<>();

                    boolean isRealPeriod = mSelectedPeriod.getIsCurrentPeriod();
                    FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
                    boolean useWebService = (userProfile != null && userProfile.isSubscribed() == true);
                    long msElapsedThreshold = 30 * 1000;
                    long timeSinceEpoc = new Date().getTime();

                    for ( LineupSet set : mLineupSetAdapter.getAllSets()) {
                        // mLastSetChangeTime is in ms since the epoch, the same units as new
                        // Date().getTime().
                        if (set.mSetChanged && timeSinceEpoc - set.mLastSetChangeTime > msElapsedThreshold) {
                            Log.d("LineupSetSave", String.format("Attempting to save lineup: %d", set.mLineupSetEntity.LocalId));

                            if (set.mIsGenerating) {
                                continue;
                            }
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
                                // Reset after the save, so the set is skipped until it changes
                                // again.
                                set.setLineupSetChanged(false);
                            }
                        }
                    }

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



    /**
     * Loads a drawable resource into the view through Picasso; failures are reported instead of
     * thrown.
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
     * Removes a set's stored copies: always the local database row, and the server copy when the
     * set was loaded from the server or has a RemoteId above 0. It does not remove the set from
     * the adapter; callers do that or redraw.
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
     * Builds at most one warning for the optimizer settings. An "all teams excluded" warning comes
     * first and a stacking warning replaces it when both apply. The text is shown as "WARNING:
     * ..." or the view is hidden.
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
                // Counts games with at least one included team; 0 means every team is excluded.
                int includedTeams = 0;
                for(GameInfo gi : list) {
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
                    lineupGenOpt.getSortedTeamStackList();
                    lineupGenOpt.getStackTypes();
                    int displayedStackCount = 0;
                    int primaryTeamsIncluded = 0;
                    int secondaryTeamsIncluded = 0;

                    // Stacking is checked against the selected stack templates by size: the first
                    // is the primary stack and the second, if present, the secondary one.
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
                        // A team counts for the primary stack when it isn't excluded and its
                        // OwnershipPercentPrimary is above 0.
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
                        // Secondary teams are counted by the same fields, Excluded and
                        // OwnershipPercentPrimary.
                        for(TeamStackInfoEntity tsie : sftStackList) {
                            if(!tsie.Excluded) {
                                if(tsie.OwnershipPercentPrimary > 0) {
                                    secondaryTeamsIncluded++;
                                }
                            }
                        }
                    }

                    // A primary warning takes precedence; the secondary one appears only when
                    // primary teams exist.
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
            tvInvalidSettings.setVisibility(warningStr == null ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Redraws the team stacking panel: the stacking row label, the switch and its handlers, and a
     * title with ENABLED in green or DISABLED in red followed by a stack summary in orange. The
     * panel is hidden for sports without teams or without stack finder support, and slates with
     * modes other than 0 or 4 show "Unavailable for slate mode".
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
            // Row label by count: 0 gives "No Stacks Active", 1 gives "1 Stack Active" and 2 gives
            // "2 Stacks Active".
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
                        // The switch reflects the stored option. Toggling it writes the option and
                        // redraws this panel, which sets the listeners again.
                        switchTeamStack.setChecked(lineupGenOpt.isTeamStackEnabled());
                        switchTeamStack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                lineupGenOpt.setTeamStackEnabled(isChecked);
                                refreshTeamStackingContent();
                            }
                        });

                        llTeamStackingTop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the top row flips the switch, which runs the switch's
                                // own listener.
                                SwitchPlus sp = (SwitchPlus) findViewById(R.id.switchTeamStackEnabled);
                                sp.setChecked(!sp.isChecked());
                            }
                        });

                        llTeamStacking.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stacking area opens the stack finder selector and redraws
                                // this panel once it is dismissed.
                                BottomDrawerHelper.showStackFinderSelector(NewLineupsActivity.this,
                                        new DialogObject.BottomDialogCallback() {
                                    @Override
                                    public void onTabSelected(int pos) {

                                    }

                                    @Override
                                    public void onDismissCompleted() {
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
                                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                                    }

                                    @Override
                                    public void onFilterBannerSelected() { }

                                    @Override
                                    public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }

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

                        // ENABLED can only show for a supported slate mode with stacking turned
                        // on; every other case stays DISABLED.
                        enabled = slate.getLineupOptions().isTeamStackEnabled();

                        if(enabled) {
                            List<TeamStackInfoEntity> stackInfoList = lineupGenOpt.getSortedTeamStackList();
                            List<StackTypeEntity> stackTypes = lineupGenOpt.getStackTypes();
                            int primaryTeamsIncluded = 0;

                            int stackPercentLargest = 0;

                            StackTypeEntity stackTypeEntLargest = null;

                            // Picks the stack type with the largest positive percent; a tie keeps
                            // the first one seen. Example: 20%, 50% and 50% give the first 50%
                            // type, shown as "Desc: 50%" followed by a newline.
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
                                sbStackInfo.append(String.format("%s: %d%%\n", stackTypeEntLargest.getDescription(), stackPercentLargest));
                            }
                            else {
                                // With no positive stack percent the summary starts with "All
                                // Sizes".
                                sbStackInfo.append("All Sizes\n");
                            }

                            for(TeamStackInfoEntity tsie : stackInfoList) {
                                if(!tsie.Excluded) {
                                    // A team counts when it isn't excluded and has either primary
                                    // or secondary ownership above 0. Example: five such teams
                                    // give a summary ending in "5 teams".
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
            ViewHelper.appendSpannable(getResources(), sb, String.format("%s", enabled ? "ENABLED" : "DISABLED"), enabled ? R.color.fscLineStar_green : R.color.fscLineStar_red);

            if(stackStr != null && stackStr.length() > 0) {
                ViewHelper.appendSpannable(getResources(), sb, String.format("\r\n%s", stackStr), R.color.fsc_secondary_orange);
            }

            tvTeamStackTitle.setText(sb);

            // The stacking change may add or remove a stacking warning, so the scan runs again.
            scanForLineGenOptionErrors();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Scrolls to specified view
     */
    private void scrollToView(final View v) {
        // Asks the view's parent to give the view focus, which lets scroll containers bring it
        // into sight; a view without a parent is reported.
        try {
            ViewParent vp = v.getParent();
            vp.requestChildFocus(v, v);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Starts optimizing a lineup. A set with exactly one lineup is optimized in place without
     * asking. Otherwise a dialog offers optimizing into this set or into a new set, with a
     * checkbox to keep the builder's copy.
     */
    private void showOptimizeLineupQuestionDialog(final LineupSet set, final Lineup lineup) {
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
                    // Optimizes into the same set; the dialog closes even if starting fails.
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

                    // Unless the user keeps a copy, the lineup is taken out of its set and the
                    // set's card redrawn before generating into a new set.
                    if(!PrefSingleton.getInstance().getKeepLineupBuilderCopy()) {
                        set.removeLineup(lineup);
                        int pos = mLineupSetAdapter.getIndexOfSet(set);
                        if(pos >= 0) {
                            mLineupSetAdapter.notifyItemChanged(pos);
                        }
                    }

                    beginLineupGenerate(lineup, null);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                } finally {
                    dialog.close();
                }
            }
        });

        // The checkbox is set before its listener is attached, so showing the stored value doesn't
        // write it again.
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
     * Starts a full reload of saved sets. Non-subscribers get the premium footer in the blank area
     * with both links going to purchase. The subscription flag is recorded, the loading flag is
     * set, the form shows its progress state and LoadSavedLineupsAsyncTask starts.
     */
    private void loadSavedLineupSetsInBackground() {
        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

        if (profile == null || !profile.isSubscribed()) {
            mUserHasSubscription = false;

            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout llBlankArea = (LinearLayout) findViewById(R.id.llBlankArea);

            // With a root given, inflate attaches the footer and returns the root, so
            // mNonPremiumView is llBlankArea and the lookups below search within it.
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
        // With mLoadingLineups set, this hides the list and builder and shows the progress bar
        // until the load ends.
        updateMainFormElements();
        // The task doesn't read its argument; the 0 only fills the parameter.
        new LoadSavedLineupsAsyncTask().execute(0);
    }

    /**
     * Merges staged sets into the adapter. Remote sets for the selected slate come first, or all
     * remote sets without a slate, followed by local sets whose LocalId no remote set has.
     * Example: remote L1 and L2 on slates 5 and 7, local L2, L3 on 5 and L4 on 7, selected slate
     * 5: the adapter gets L1 and L3.
     */
    private void finalizeLineupSetsLoaded() {
        try {
            // Build the list of sets to show
            List<LineupSet> mSetsWeKeep = new ArrayList<>();

            // First only keep remote sets that match slate.
            SlateJson s = mSelectedPeriod.getSelectedSlate();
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

                for(LineupSet lsRemote : mRemoteLineupSets) {
                    // Matched against every remote set, whatever its slate, so a local set already
                    // on the server is never shown twice.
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

            // Cleared only after the sets are handed to the adapter, ready for the next load.
            mRemoteLineupSets.clear();
            mLocalLineupSets.clear();
            mLineupSetAdapter.setLineupSets(mSetsWeKeep);

            updateControlsForSetCount();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }


    /// <summary>
    /// The main control menus for the saved sets.

    /// <summary>
    /// Handle to the hand made lineup adapter that shows the current line.

    /// <summary>
    /// Main lineup card adapter.

    /// <summary>
    /// Header row adapter above the main lineup card adapter.

    private void updateControlsForSetCount()
    {
        try
        {

            int setCount = mLineupSetAdapter.getItemCount();
            int lineupCount = 0;

            LineupSet lu = mLineupSetAdapter.getSelectedSet();
            if(lu != null)
                lineupCount = lu.getLineupsCount();

            TextView tvEmptyText = (TextView)findViewById(R.id.tvEmptyText);
            // The empty text hides only when there is at least one set and the selected set has at
            // least one lineup.
            tvEmptyText.setVisibility(setCount > 0 && lineupCount > 0 ? View.GONE : View.VISIBLE);

            // The lineup cards hide while generating or loading and when the selected set is
            // empty.
            recyclerCurrentSet.setVisibility((mGenerateInProgress || mLoadingLineups || lineupCount == 0 ? View.GONE : View.VISIBLE));

            LinearLayout llEmptyOptions = (LinearLayout)findViewById(R.id.llEmptyLineups);
            ImageView ivMissing = (ImageView)llEmptyOptions.findViewById(R.id.ivMissing);
            TextView tvEmptyDescription = (TextView)llEmptyOptions.findViewById(R.id.tvEmptyDescription);
            if(setCount == 0)
                tvEmptyDescription.setText("You have not saved any lineups for this slate.\nOptimize multiple lineups at once or hand build single lineups.");
            else
                tvEmptyDescription.setText("You have not saved any lineups for this set.\nOptimize multiple lineups at once or hand build single lineups.");

            final TextView tvRedirect = (TextView)llEmptyOptions.findViewById(R.id.tvRedirect);
            final TextView tvRedirect2 = (TextView)llEmptyOptions.findViewById(R.id.tvRedirect2);
            TextView tvRedirectOr = (TextView)llEmptyOptions.findViewById(R.id.tvRedirectOr);
            TextView tvOtherDataAvailable = (TextView)llEmptyOptions.findViewById(R.id.tvOtherDataAvailable);

            tvRedirect2.setVisibility(View.VISIBLE);
            tvRedirectOr.setVisibility(View.VISIBLE);

            tvRedirect.setText("Go To Optimizer");
            tvRedirect2.setText("Start Building");
            tvRedirect2.setTextColor(getResources().getColor(R.color.fscLineStar_white));
            tvRedirect.setTextColor(getResources().getColor(R.color.fscLineStar_white));

            tvRedirect.setBackground(getDrawable(R.drawable.rounded_background_green));
            tvRedirect2.setBackground(getDrawable(R.drawable.rounded_background_blue));
            UtilityHelper.ApplyBackgroundColorFilter(this,R.color.v95_green,tvRedirect);
            UtilityHelper.ApplyBackgroundColorFilter(this,UtilityHelper.getAccentColorResourceId(this),tvRedirect2);

            // The empty-state options show only for subscribers, after loading, when the selected
            // set has no lineups.
            llEmptyOptions.setVisibility(mLoadingLineups == false && lineupCount == 0 && mUserHasSubscription == true ? View.VISIBLE : View.GONE);
            RecyclerView recyclerRedirectSelector = (RecyclerView)llEmptyOptions.findViewById(R.id.recyclerRedirectSelector);
            recyclerRedirectSelector.setVisibility(mLoadingLineups == false && lineupCount == 0 && mUserHasSubscription == true ? View.VISIBLE : View.GONE);
            // Click handlers and the slate picker adapter are set up only the first time, detected
            // by the redirect button having no listener yet.
            if(tvRedirect.hasOnClickListeners() == false)
            {
                tvRedirect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                            // "Go To Optimizer" switches to Optimizer mode and refreshes the nav
                            // buttons, with the optimizer flag computed after the switch.
                            selectBottomNavItem(NavItemEnum.Optimizer);
                            BottomDrawerHelper.updateNavButtons(NewLineupsActivity.this, mBottomNav, BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && mSelectedTab == 1 && mGenerateInProgress == false && mLoadingLineups == false, false);
                    }
                });
                tvRedirect2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // "Start Building" reuses the set in the lineup cards or creates a
                            // new, expanded, user-built set for the selected slate. It then
                            // scrolls to that set and adds an empty lineup, which opens its detail
                            // sheet.
                            SlateJson selSlate = mSelectedPeriod.getSelectedSlate();
                            LineupSet lus = null;
                            int position = -1;

                            if(mLUAdapter != null && mLUAdapter.getLineupSet() != null)
                            {
                                lus = mLUAdapter.getLineupSet();
                            }else
                            {
                                lus = new LineupSet(mSelectedPeriod, selSlate);
                                LineupSetEntity lse = new LineupSetEntity();
                                lse.SetName = "New Set";
                                Date d = new Date();
                                lse.GeneratedAt = d.getTime();
                                lse.LineupString = null;
                                lse.Sport = mSelectedPeriod.getSport().getValue();
                                lse.PeriodId = mSelectedPeriod.getID();
                                lse.SlateId = selSlate.mId;
                                lse.Model = LineupGenerationMethod.UserSet.getValue();

                                lse.generateRandomLocalId();

                                lus.setLineupSetChanged(true);
                                lus.mExpanded = true;
                                lus.populateLineupSet(lse, mSelectedPeriod);

                                mLineupSetAdapter.addSet(lus);
                            }

                            position = mLineupSetAdapter.getIndexOfSet(lus);

                            RecyclerView rv = (RecyclerView)findViewById(R.id.recyclerLineupSets);

                            rv.scrollToPosition(position);
                            updateMainFormElements();
                            createNewLineupForDisplaySet();
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    }
                });
                SlateRecyclerAdapter slateRecyclerAdapter = new SlateRecyclerAdapter(mSelectedPeriod.getSlates(),false);
                LinearLayoutManager linearLayoutManagerHoriz = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
                recyclerRedirectSelector.setLayoutManager(linearLayoutManagerHoriz);
                recyclerRedirectSelector.setAdapter(slateRecyclerAdapter);
                recyclerRedirectSelector.setNestedScrollingEnabled(false);
                // Picking another slate makes it the period's selection, clears line gen options
                // on the old and new slates, rebuilds the display set and optimizer panels, and
                // reloads saved sets for it.
                slateRecyclerAdapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
                    @Override
                    public void onSlateSelected(SlateJson slateJson) {
                        Log.d("SaveLineups","Slateselected called3");
                        SlateJson sjOld = mSelectedPeriod.getSelectedSlate();
                        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                        if( sportPeriod != null)
                            sportPeriod.setSelectedSlate(slateJson,true,true);

                        if(sjOld != null)
                            sjOld.clearLineGenOptions();

                        if(slateJson != null)
                            slateJson.clearLineGenOptions();
                        mLineupSetAdapter.reloadDisplaySet();

                        refreshSlateContent();
                        refreshGameScreenerContent();
                        refreshOptimizerModelContent();
                        refreshOptionsContent();
                        refreshAdjustedPlayersContent();
                        refreshTeamStackingContent();

                        BottomDrawerHelper.updateTopUI(NewLineupsActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                        loadSavedLineupSetsInBackground();
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    }
                });

            }

            // Other slates of the period that have saved lineups
            List<SlateJson> slateJsonList = new ArrayList<>();
            // Lists slates that have saved sets, leaving out the selected one.
            for(SlateJson sj : mSelectedPeriod.getSlates())
            {
                if(slateIdsWithLineups.contains(sj.mId) && sj.mId != mSelectedPeriod.getSelectedSlate().mId)
                    slateJsonList.add(sj);
            }
            if(recyclerRedirectSelector.getAdapter() != null && PlayerDatabase.getInstance().getSelectedPeriod() != null)
                ((SlateRecyclerAdapter)recyclerRedirectSelector.getAdapter()).setSlateItems(slateJsonList);

            // Shown only when sets exist somewhere and another slate is listed. Example: 3 sets
            // found give "3 Lineup Set(s) found in the following slates:".
            tvOtherDataAvailable.setVisibility(totalLineupSetCount > 0 && slateJsonList.size() != 0 ? View.VISIBLE : View.GONE);
            tvOtherDataAvailable.setText(String.format("%d Lineup Set(s) found in the following slates:",totalLineupSetCount));
            if(tvOtherDataAvailable.hasOnClickListeners() == false)
            {
                tvOtherDataAvailable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    }
                });
            }

            LinearLayout llSetOptions = (LinearLayout)findViewById(R.id.llSetOptions);
            // && binds tighter than ||, so the last term means a selected set that is generating.
            llSetOptions.setVisibility(mGenerateInProgress || mLoadingLineups || setCount == 0 || lu != null && lu.mIsGenerating == true ? View.GONE : View.VISIBLE);

            if(mGenerateInProgress || mLoadingLineups || setCount == 0 || (lu != null && lu.mIsGenerating == true))
            {
                llContent1Controls.setVisibility(View.GONE);
            }else {
                llContent1Controls.setVisibility(View.VISIBLE);
            }

            LinearLayout llEditStats = (LinearLayout)findViewById(R.id.llChangeLineupSize);
            // The display size button shows once there is at least one set.
            int relistCount = mLineupSetAdapter.getItemCount();
            llEditStats.setVisibility(relistCount > 0 ? View.VISIBLE : View.GONE);

            updateMenuItems();
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Returns the display set's lineup at indexSelectedLineup, using index 0 when that is -1 or
     * too large. Example: index 7 in a set of 5 lineups returns the first one. Null comes back
     * without an adapter or display set, or when a lookup throws.
     */
    private Lineup getDisplayLineup()
    {

        try
        {
            if(mLineupSetAdapter != null)
            {
                LineupSet s = mLineupSetAdapter.getDisplaySet();
                int index = indexSelectedLineup;
                if(index < 0 || (s != null && index >= s.getLineupsCount()))
                        index = 0;
                return s != null ? s.getLineupAtIndex(index) : null;
            }
        }catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
        return null;
    }

    /**
     * Refreshes everything that depends on the display lineup: the row adapter, the "Set" and
     * "Lineup" labels, both salary adapters, salary totals, the bottom button, the set shown in
     * the lineup cards and the filter warning.
     */
    private void updateMenuItems()
    {
        try {
            LineupSet lset = mLineupSetAdapter.getDisplaySet();
            int index = indexSelectedLineup;
            if(index < 0 || (lset != null && index >= lset.getLineupsCount()))
                index = 0;
            // The row adapter is only updated when the set has lineups; otherwise it keeps its
            // last lineup.
            if(lset != null && lset.getLineupsCount() > 0)
                simpleLineupRowAdapter.setLineupInfo(lset.getLineupAtIndex(index),lset.getLineupAtIndex(index).getSlate().LineupRequirements);

            String lineupName = "";
            String setName = "";
            int setSize = mLineupSetAdapter.getItemCount();
            if(lset != null && lset.getLineupAtIndex(index) != null && lset.getLineupAtIndex(index).getName() != null)
                lineupName = lset.getLineupAtIndex(index).getName();
            if(lset != null && lset.mLineupSetEntity != null && lset.mLineupSetEntity.SetName != null)
                setName = lset.mLineupSetEntity.SetName;

            LinearLayout llSetSelect = (LinearLayout)findViewById(R.id.llSetSelect);
            LinearLayout llLineupSelect = (LinearLayout)findViewById(R.id.llLineupSelect);
            // A set named Main gives "Set Main" and a lineup named Builder "Lineup Builder";
            // missing names leave just "Set " or "Lineup ".
            setupLineupMenuItem(llSetSelect,"Set","Set " + setName);
            setupLineupMenuItem(llLineupSelect,"Lineup","Lineup " + lineupName);
            if(mSalaryAdapter != null && getDisplayLineup() != null)
            {
                mSalaryAdapter.setPeriod(mSelectedPeriod);
                // The liked adapter follows the display lineup and the rows' requirements, with no
                // requirement slot picked.
                mSalaryAdapter.setLineupBuilder(mSelectedPeriod,getDisplayLineup(),null,true);
                mSalaryAdapter.setViewingLineup(simpleLineupRowAdapter.getRequirements());
                mSalaryAdapter.setRequirementIndex(-1);
                mSalaryAdapter.notifyDataSetChanged();
            }
            TextView totalProjected = (TextView)findViewById(R.id.tvTotalProjected);
            TextView totalPOwned = findViewById(R.id.tvTotalPOwned);
            TextView totalSpent = (TextView)findViewById(R.id.tvTotalSpent);
            TextView totalLeft = (TextView)findViewById(R.id.tvTotalLeft);
            TextView perSlot = (TextView)findViewById(R.id.tvPerSlot);
            if(getDisplayLineup() != null)
            {
                Lineup lu = getDisplayLineup();
                // Totals from the display lineup. Example: cap 50000 and cost 42300 show "$42300"
                // spent and "$7700" left. A per-slot amount of 3850.7 shows "$3850" and zero shows
                // "-". The scored value fills the tvTotalPOwned view with two decimals only when
                // above 0.
                int ts = lu.getCost();
                int cap = lu.getSlate().SalaryCap;
                double pslot = lu.getSalaryPerSlotRemaining();
                double pownedA = lu.getAveragePercentOwned();
                double scored = lu.getScored();

                if(scored > 0)
                    totalPOwned.setText(String.format("%.2f",scored));
                else
                    totalPOwned.setText(String.format("%s","-"));

                totalSpent.setText(String.format("$%d",ts));
                totalLeft.setText(String.format("$%d",cap - ts));
                if(pslot > 0)
                    perSlot.setText(String.format("$%d",(int)pslot));
                else
                    perSlot.setText(String.format("%s","-"));
                totalProjected.setText(String.format("%.2f",lu.getProjection()));

            }else
            {
                totalPOwned.setText("-");
                totalSpent.setText("-");
                totalLeft.setText("-");
                perSlot.setText("-");
                totalProjected.setText("-");
            }
            updateBottomCenterButton();
            // The lineup cards follow the adapter's selected set.
            if(mLineupSetAdapter != null)
                mLUAdapter.setLineupSet(mLineupSetAdapter.getSelectedSet());
            else
                mLUAdapter.setLineupSet(null);
            updateFilterText();
        }catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }



    /**
     * Queries the server for the period's saved sets and stages them. The counts and remote list
     * are reset first; non-subscribers stop there. A failure flags the load as failed and ends
     * loading. A response merges into the adapter in the finally block, including a null list
     * marked as failed.
     */
    private void remoteLoadSavedLineupsSets()
    {
        totalLineupSetCount = 0;
        slateIdsWithLineups.clear();
        mRemoteLineupSets.clear();

        // if the user does not have a subscription, we skip out immediately.
        if (!mUserHasSubscription)
        {
            return;
        }
        WebRequests.QueryLineupSets(this, mSelectedPeriod, new WebRequests.WebRequestCallback<List<LineupSet>>()
        {
            @Override
            public void onFailed(Exception ex)
            {
                // The failure flag disables the optimizer and builder buttons in
                // updateMainFormElements.
                mLoadLineupsFailed = true;
                mLoadingLineups = false;
                updateMainFormElements();
            }

            @Override
            public void onCompleted(List<LineupSet> list)
            {
                try
                {
                    if (list != null)
                    {
                        for (LineupSet lineupSet : list)
                        {
                            // Entries without a set or entity are skipped.
                            if (lineupSet == null || lineupSet.mLineupSetEntity == null)
                            {
                                continue;
                            }
                            // The first remote set matching the requested LocalId is expanded and
                            // the request cleared.
                            if (lineupSet.mLineupSetEntity.LocalId == mAutoExpandLocalSetId)
                            {
                                lineupSet.mExpanded = true;
                                mAutoExpandLocalSetId = -1;
                            }
                            mRemoteLineupSets.add(lineupSet);
                        }
                    }
                    else
                    {
                        mLoadLineupsFailed = true;
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
                finally
                {
                    mLoadingLineups = false;
                    // Example: 4 remote sets and 3 local ones, 2 of which share a LocalId with a
                    // remote set, give a total of 5.
                    totalLineupSetCount = mRemoteLineupSets.size();
                    for (LineupSet localSet : mLocalLineupSets)
                    {
                        boolean foundID = false;
                        for (LineupSet remoteSet : mRemoteLineupSets)
                        {
                            if (remoteSet.mLineupSetEntity.LocalId == localSet.mLineupSetEntity.LocalId)
                            {
                                foundID = true;
                                break;
                            }
                        }
                        if (!foundID)
                        {
                            totalLineupSetCount++;
                        }
                        // Slate ids are gathered from every local and remote set; the contains
                        // checks keep each id once.
                        if (!slateIdsWithLineups.contains(localSet.mLineupSetEntity.SlateId))
                        {
                            slateIdsWithLineups.add(localSet.mLineupSetEntity.SlateId);
                        }
                    }
                    for (LineupSet remoteSet : mRemoteLineupSets)
                    {
                        if (!slateIdsWithLineups.contains(remoteSet.mLineupSetEntity.SlateId))
                        {
                            slateIdsWithLineups.add(remoteSet.mLineupSetEntity.SlateId);
                        }
                    }
                    // The form is redrawn with loading ended before the merge, and the merge
                    // redraws its controls again.
                    updateMainFormElements();
                    finalizeLineupSetsLoaded();
                }
            }
        });
    }

    /**
     * Sets what is visible for the current state: the list and builder hide and the progress bar
     * shows while loading, generating or changing period, and the optimizer progress shows while
     * generating. It then returns early during a period change; otherwise it updates controls and
     * the bottom button and enables or disables the optimizer and builder buttons.
     */
    private void updateMainFormElements()
    {
        try
        {
            LineupSet set = mLineupSetAdapter.getSelectedSet();
            boolean isGenerating = set != null && set.mIsGenerating;

            recyclerCurrentSet.setVisibility(mLoadingLineups || isGenerating || periodChanged ? View.GONE : View.VISIBLE);
            findViewById(R.id.progress_bar_loadinglineups).setVisibility(mLoadingLineups || isGenerating || periodChanged ? View.VISIBLE : View.GONE);
            findViewById(R.id.llprogress_bar_loadingoptimizer).setVisibility(mGenerateInProgress || isGenerating ? View.VISIBLE : View.GONE);
            findViewById(R.id.svBuilder).setVisibility(mGenerateInProgress || mLoadingLineups || isGenerating || periodChanged ? View.GONE : View.VISIBLE);

            if (periodChanged)
            {
                return;
            }

            updateControlsForSetCount();

            LinearLayout llLineupOptimizer = findViewById(R.id.llLineupOptimizer);
            LinearLayout llLineupBuilder = findViewById(R.id.llLineupBuilder);

            updateBottomCenterButton();

            // if we are in a state that doesn't allow us to start a lineup
            // building experience
            if (mGenerateInProgress || mLoadLineupsFailed)
            {
                llLineupOptimizer.setEnabled(false);
                ViewCompat.setElevation(llLineupOptimizer, 0);
                llLineupBuilder.setEnabled(false);
                ViewCompat.setElevation(llLineupBuilder, 0);
            }
            else
            {
                llLineupOptimizer.setBackgroundResource(R.drawable.rounded_blue_button);
                llLineupOptimizer.setEnabled(true);
                ViewCompat.setElevation(llLineupOptimizer, 5);
                llLineupBuilder.setBackgroundResource(R.drawable.rounded_orange_button);
                llLineupBuilder.setEnabled(true);
                ViewCompat.setElevation(llLineupBuilder, 5);
            }
        } catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Makes a generator current for this screen. The old generator's callback is detached so its
     * results can't reach this screen, and the new one's results go to lineupGeneratedCompleted. A
     * generator already running has its builder set added and shown as generating.
     */
    private void setCurrentLineupGenerator(final LineupGenerator lineGen)
    {
        // Starts false, so a null or idle generator leaves no generation in progress.
        mGenerateInProgress = false;
        if (mLineupGenerator != null)
        {
            mLineupGenerator.setCallback(null);
        }
        mLineupGenerator = lineGen;
        if (lineGen != null)
        {
            lineGen.setCallback(new LineupGenerator.LineupGeneratedCallback()
            {
                @Override
                public void onLineupGenerated(List<Lineup> lineups, LineupSet lineupSet)
                {
                    lineupGeneratedCompleted(lineGen, lineups, lineupSet);
                }
            });
            if (lineGen.isRunning())
            {
                mGenerateInProgress = true;
                LineupSet set = lineGen.getBuilderSet();

                // A running generator's builder set is shown and marked as generating; a run
                // without one shows only the optimizer progress bar.
                if (set != null)
                {
                    mLineupSetAdapter.addSet(set);

                    set.mIsGenerating = true;
                    set.mIsTeamStack = lineGen != null && lineGen.isTeamStacking();
                    int index = mLineupSetAdapter.getIndexOfSet(set);
                    if (index >= 0)
                    {
                        mLineupSetAdapter.notifyItemChanged(index);
                    }
                    else
                    {
                        mLineupSetAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        updateMainFormElements();
    }

    /**
     * Handles a finished run. A non-empty result from a successful run triggers the review prompt;
     * otherwise an error dialog explains the failure and may change an option. The display set is
     * rebuilt, a successful run's set is added to the adapter and any other run's set is deleted,
     * and the progress flag is always cleared.
     */
    private void lineupGeneratedCompleted(final LineupGenerator lineGen, List<Lineup> lineups, final LineupSet set)
    {
        try
        {
            if (lineups != null && lineups.size() != 0 && (lineGen == null || lineGen.getWasGenerateSuccess()))
            {
                ShowReviewPrompt();
            }
            else
            {
                SportPeriod period = mSelectedPeriod;
                SlateJson slate = period.getSelectedSlate();
                String generateErrorString = lineGen.getGenerateErrorString();

                // We want to auto-correct this option if this slate was
                // failed.
                if (slate != null && generateErrorString == null)
                {
                    // With no error from the generator, Safe Matchup is switched off for slates of
                    // 3 games or fewer when it is on. Example: a 3-game slate with Safe Matchup 1
                    // gets it set to 0 and a matching message.
                    LineupGenerateOption option = slate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.SafeMatchup);
                    if (option != null && slate != null && slate.mSlateGames.size() <= 3
                            && option.getSelectedValue() > 0)
                    {
                        option.setValue(0, true);
                        generateErrorString = "Safe Matchup being enabled on small slates can prevent valid lineups from being generated. We've turned off the option, please try again.";
                    }
                    if (generateErrorString == null)
                    {
                        // Otherwise a minimum salary above its default is set back to the option's
                        // minimum value with its own message.
                        option = slate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.MinSalary);
                        if (option != null && option.getSelectedValue() > option.getDefaultValue())
                        {
                            option.setValue(option.getMinValue(), false);
                            generateErrorString = "The minimum salary selected may have been too high to generate a valid lineup. We've lowered the minimum salary back to the default value.";
                        }
                    }
                }
                // With still no message and hated players present, the user is told to hate fewer
                // players.
                if (generateErrorString == null && period.getHateCount() > 0)
                {
                    generateErrorString = "You may have to reduce the number of hated players, or adjust the advanced lineup options.";
                }

                // The final text starts with "LineGen was unable to generate an eligible lineup."
                // followed by the chosen message, or by a generic hint when there is none.
                LineStarDialogHelper.showErrorDialog(NewLineupsActivity.this, "Error",
                        String.format("LineGen was unable to generate an eligible lineup. %s",
                                generateErrorString == null ? "You may have to adjust the advanced lineup options." : generateErrorString),
                        null, null);

            }
            // The builder set is always rebuilt. Then the set is kept if the run succeeded, or
            // deleted and taken off the display if it failed.
            mLineupSetAdapter.reloadDisplaySet();
            if (lineGen != null && lineGen.getWasGenerateSuccess())
            {
                // When the added set ends up at position 0, the view scrolls to the size button.
                int pos = mLineupSetAdapter.addSet(set);
                if (0 == pos)
                {
                    scrollToView(findViewById(R.id.llChangeLineupSize));
                }
            }
            else
            {
                // A failed run's set is deleted from storage and the adapter drops its generating
                // set.
                deleteLineupSet(set);
                mLineupSetAdapter.deleteGenSet();
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
        finally
        {
            mGenerateInProgress = false;
            updateMainFormElements();
        }
    }

    /**
     * Adds one to the "ReviewReq" preference count, then lets AppReviewHelper decide whether to
     * show a review prompt for the first lineup location.
     */
    private void ShowReviewPrompt()
    {
        try
        {
            PrefSingleton.getInstance().getPreferenceInt("WroteReview", 0);
            int wasGenRatedRequest = PrefSingleton.getInstance().getPreferenceInt("ReviewReq", 0);
            PrefSingleton.getInstance().writePreferenceInt("ReviewReq", wasGenRatedRequest + 1);

            AppReviewHelper.determineWhetherToReview(AppReviewHelper.ReviewLocation.FirstLineup, this);
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Starts the optimizer. Only one run per period is allowed. Non-subscribers are blocked only
     * in the current period, so past periods still run with an "outdated" toast. Enabled stacking
     * needs at least one included primary team. The generator is stored on the period, attached
     * here and run on the thread pool.
     */
    private void beginLineupGenerate(final Lineup toBuildLineup, final LineupSet toBuildLineupSet)
    {
        LineupGenerator existingGen = mSelectedPeriod.getLineupGenerator();
        if (existingGen != null && existingGen.isRunning())
        {
            UtilityHelper.showCustomToast(this, "LineGen is already running.");
            return;
        }

        FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
        boolean canRun = (userProfile != null ? userProfile.isSubscribed() : false);
        if (!canRun && mSelectedPeriod.getIsCurrentPeriod())
        {
            LineStarDialogHelper.showSubscribeNowDialog(this, null);
            return;
        }

        SlateJson slate = mSelectedPeriod.getSelectedSlate();
        LineupGenerateOptions options = slate.getLineupOptions();
        // Stacking is used only for sports with teams and stack finder support, on slates with
        // modes 0 or 4, with the option on.
        boolean doTeamStack = (slate != null && mSelectedPeriod != null &&
                mSelectedPeriod.sportSupportsStackFinder() && (slate.Mode == 0 || slate.Mode == 4)
                && mSelectedPeriod.getSportDescription().getHasTeams()
                && options.isTeamStackEnabled());

        if (doTeamStack)
        {
            int enabledStackCount = 0;
            // Only the first selected template is checked; a team counts when it isn't excluded
            // and has primary ownership above 0.
            StackFinderTemplate template = options.getSelectedStackFinderTemplatesBySize().get(0);
            for (TeamStackInfoEntity entry : template.getTeamStackInfoList())
            {
                if (!entry.Excluded && entry.OwnershipPercentPrimary > 0)
                {
                    enabledStackCount++;
                }
            }
            if (enabledStackCount <= 0)
            {
                LineStarDialogHelper.showErrorDialog(NewLineupsActivity.this, "Warning: Invalid Setup",
                        "You have team-stacking enabled, but there are no teams selected to stack. Either disable team stacking, or include teams to be stacked.",
                        null, null);
                return;
            }
        }
        if (toBuildLineupSet != null)
        {
            // The target set is collapsed while it is rebuilt.
            toBuildLineupSet.mExpanded = false;
        }
        slate.setBuildingLineup(toBuildLineup);
        LineupGenerator lineGen = new LineupGenerator(mSelectedPeriod, options, toBuildLineup, toBuildLineupSet);
        lineGen.shouldTeamStack(doTeamStack);
        // Storing the generator on the period lets onCreate and initializeWithPeriod reattach to
        // it after the screen is rebuilt.
        mSelectedPeriod.setLineupGenerator(lineGen);

        // Attached before execute, so the completion callback is in place before the run starts.
        setCurrentLineupGenerator(lineGen);
        lineGen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        AppHelper.LogAnalyticEvent(this, "GenerateLineups", "Sport", String.format("%d", mSelectedPeriod.getSport().getValue()));
        if (!mSelectedPeriod.getIsCurrentPeriod())
        {
            UtilityHelper.showCustomToast(this, "Lineups are being generated, however this period is outdated.");
        }
        scrollToView(findViewById(R.id.llChangeLineupSize));
    }

    /**
     * Builds, without adding it anywhere, a builder set for the selected slate: one empty lineup
     * named "Builder", expanded, marked as builder and changed, named "Lineup Builder", with a
     * random local id.
     */
    private LineupSet createStartingLineupBuilder()
    {
        SlateJson selectedSlate = mSelectedPeriod.getSelectedSlate();
        Lineup emptyLineup = new Lineup(mSelectedPeriod, selectedSlate);
        emptyLineup.setName("Builder");
        List<Lineup> lineupList = new ArrayList<>();
        lineupList.add(emptyLineup);

        LineupSet emptySet = new LineupSet(mSelectedPeriod, selectedSlate);
        emptySet.mExpanded = true;
        emptySet.mIsBuilder = true;
        emptySet.setLineupSetChanged(true);
        emptySet.setLineups(lineupList, mSelectedPeriod, selectedSlate, selectedSlate.getLineupOptions().Method);
        emptySet.mLineupSetEntity.SetName = "Lineup Builder";
        emptySet.mLineupSetEntity.generateRandomLocalId();
        return emptySet;
    }

    /**
     * Builds the same builder set as createStartingLineupBuilder, adds it to the adapter, scrolls
     * to the size button and redraws the form.
     */
    private void beginLineupBuilder()
    {
        SlateJson selectedSlate = mSelectedPeriod.getSelectedSlate();
        Lineup emptyLineup = new Lineup(mSelectedPeriod, selectedSlate);
        emptyLineup.setName("Builder");
        List<Lineup> lineupList = new ArrayList<>();
        lineupList.add(emptyLineup);

        LineupSet emptySet = new LineupSet(mSelectedPeriod, selectedSlate);
        emptySet.mExpanded = true;
        emptySet.mIsBuilder = true;
        emptySet.setLineupSetChanged(true);
        emptySet.setLineups(lineupList, mSelectedPeriod, selectedSlate, selectedSlate.getLineupOptions().Method);
        emptySet.mLineupSetEntity.SetName = "Lineup Builder";
        emptySet.mLineupSetEntity.generateRandomLocalId();

        mLineupSetAdapter.addSet(emptySet);
        scrollToView(findViewById(R.id.llChangeLineupSize));
        updateMainFormElements();
    }

    /**
     * This will create a new empty lineup and add it to the current display set
     */
    private void createNewLineupForDisplaySet()
    {
        // Needs a set in the lineup cards; the buttons that call this check for one or create it
        // first.
        SlateJson selectedSlate = mSelectedPeriod.getSelectedSlate();
        Lineup emptyLineup = new Lineup(mSelectedPeriod, selectedSlate);
        emptyLineup.setName("Builder");
        // The new lineup gets the current time as its creation date, then its set's card is
        // redrawn and its detail sheet opens.
        emptyLineup.setCreatedDate(new Date());

        LineupSet emptySet = mLUAdapter.getLineupSet();
        emptySet.addLineup(emptyLineup);

        int index = mLineupSetAdapter.getIndexOfSet(emptySet);
        if (index >= 0)
        {
            mLineupSetAdapter.notifyItemChanged(index);
        }

        updateMainFormElements();

        BottomDrawerHelper.showLineupDetails(this, mSelectedPeriod, mLUAdapter, emptyLineup, emptySet);
    }



    /**
     * Summarises the player pool adjustments for the selected slate and makes the panel open the
     * excluded players sheet. Only modifications for players in the slate count; one modification
     * can count both as a projection change and as loved or hated. Example: 2 loved, 1 projection
     * change with adjustments active give "2 Loved", "1 Proj" and "Active" on three lines.
     */
    private void refreshAdjustedPlayersContent() {
        boolean adjustmentsActive = PrefSingleton.getInstance().getAdjustmentsActive();

        LinearLayout llAdjustedPlayersCtrl = findViewById(R.id.llAdjustedPlayers);
        // setOnClickListener replaces any earlier listener, so calling this refresh again does
        // not stack handlers.
        llAdjustedPlayersCtrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDrawerHelper.showLineupsLikedPlayers(NewLineupsActivity.this, mExcludedSalaryAdapter, null, "Player Pool Adjustments", null);
            }
        });

        TextView tvExcludedPlayersCnt = findViewById(R.id.tvExcludedPlayersCnt);

        SlateJson slateJson = this.mSelectedPeriod.getSelectedSlate();

        int lovedCount = 0;
        int hatedCount = 0;
        int adjustmentCnt = 0;

        for (UserProjectionModification userModification : mSelectedPeriod.getUserMods()) {
            if (mSelectedPeriod.isPlayerInSlate(slateJson, userModification.mPlayerSalaryId)){
                    if (userModification.mAdjustment != 0)
                        adjustmentCnt++;

                    // An mLoved of 1 counts as loved and 2 as hated; other values count as
                    // neither.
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

        // The Active or Disabled line is added only when some count is above zero; with none the
        // text is "0 Players Adjusted".
        if (spannableStringBuilder.length() > 0) {
            spannableStringBuilder.append("\n");
            if (adjustmentsActive)
                ViewHelper.appendSpannable(getResources(), spannableStringBuilder, "Active", (float) 1.0, R.color.fscLineStar_green);
            else
                ViewHelper.appendSpannable(getResources(), spannableStringBuilder, "Disabled", (float) 1.0, R.color.fscLineStar_red);

        }

        if (spannableStringBuilder.length() == 0)
            tvExcludedPlayersCnt.setText("0 Players Adjusted");
        else
            tvExcludedPlayersCnt.setText(spannableStringBuilder);

        tvExcludedPlayersCnt.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the options panel open the lineup settings sheet, redrawing itself on dismissal, and
     * shows "Default" in gray or "N Changes" in orange, for example "3 Changes". The warning scan
     * runs after the try, even when redrawing fails.
     */
    private void refreshOptionsContent() {
        try {
            final TextView tvOptionsModified = findViewById(R.id.tvOptionsModified);
            final LinearLayout llOptions = findViewById(R.id.llOptions);
            llOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the dialog
                    BottomDrawerHelper.showLineupsSettings(NewLineupsActivity.this, null, new DialogObject.BottomDialogCallback() {
                        @Override public void onBeginDeploy() { }
                        @Override public void onFinishedDeploy() { }
                        @Override public void onViewSelectionMade(int index) { }
                        @Override public void onTabSelected(int index) { }
                        @Override public void onFilterBannerSelected() { }
                        @Override public void onFilterSelected(int index) { }
                        @Override public void onPlayerDatabaseUpdateSite() { }
                        @Override public void onPlayerDatabaseUpdatePeriod() { }
                        @Override public void onPlayerDatabaseUpdateSport() { }
                        @Override public void onResetSelected() { }
                        @Override public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }
                        @Override public void onBottomButtonSelected() { }
                        @Override public void onPDUpdatePositionFilter() { }
                        @Override public void onPDFiltersCleared() { }
                        @Override public void onPDSalaryDataUpdated() { }
                        @Override public void onPDSalaryListUpdated(List<SalaryInfo> salaries) { }
                        @Override public void onPlayerDatabaseUpdateSort() { }
                        @Override public void onPDPlayerLoveHateChanged() { }
                        @Override public void onPDNewsItemsUpdated(NavItemEnum newsType) { }
                        @Override public void onFileLocationReceived(Uri fileLocation) { }
                        @Override public void onOtherDialogDismissed() { }
                        @Override public void onSearchStringProcessed(String searchString) { }

                        @Override
                        public void onDismissCompleted() {
                            refreshOptionsContent();
                        }
                    });
                }
            });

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
        scanForLineGenOptionErrors();
    }

    /**
     * Makes the model panel open the model picker, redrawing itself after a pick, and shows the
     * current model's white icon tinted with the theme's color 1 and its name: gray for Default,
     * orange for any other model.
     */
    private void refreshOptimizerModelContent() {
        try {
            final LinearLayout llOptimizerModel = findViewById(R.id.llOptimizerModel);
            llOptimizerModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    SlateJson selectedSlate = null;
                    LineupGenerateOptions options = null;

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
            if (options.Method == LineupGenerationMethod.Default)
                tvOptimizerModelName.setTextColor(this.getResources().getColor(R.color.fscLineStar_gray6));
            else
                tvOptimizerModelName.setTextColor(this.getResources().getColor(R.color.fscLineStar_orange));
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Draws the slate panel: the name on the first line, enlarged 1.15 in orange; the game count
     * on the second; then FINAL, LIVE or the time until start. It also makes the panel open the
     * slate grid drawer, whose slate pick clears options, rebuilds all six panels and reloads
     * saved sets.
     */
    private void refreshSlateContent() {
        LinearLayout llSlates;
        TextView tvSlateName;

        try {
            // Captured once per refresh, so the slate pick clears options on the slate that was
            // selected when this panel was last drawn.
            final SlateJson selectedSlate = this.mSelectedPeriod.getSelectedSlate();

            tvSlateName = findViewById(R.id.tvSlateName);
            llSlates = findViewById(R.id.llSlates);
            llSlates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);

                    BottomDrawerHelper.showSlateGridStandaloneBottomDrawer(NewLineupsActivity.this, new SlateRecyclerAdapter.SlateSelectedInterface() {
                        @Override
                        public void onSlateSelected(SlateJson selected) {
                            Log.d("SaveLineups","Slateselected called4");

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
                            refreshTeamStackingContent();
                            BottomDrawerHelper.updateTopUI(NewLineupsActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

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
                // Checked before the started test, so an ended slate shows FINAL, not LIVE.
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
                PrettyTime p = new PrettyTime(new Date());
                // PrettyTime gives relative text such as "3 hours from now", which the replace
                // below turns into "3 hours away".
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

    /**
     * Draws the game screener for sports with teams and hides it otherwise. Excluded teams are
     * listed in red, for example "AAA, BBB" for one excluded away and one excluded home team; with
     * none it shows "All Games Included" in gray. Tapping opens the slate grid drawer, and the
     * warning scan runs at the end.
     */
    private void refreshGameScreenerContent() {
        final SlateJson selectedSlate = this.mSelectedPeriod.getSelectedSlate();
        LinearLayout llGameScreener = findViewById(R.id.llGameScreener);

        boolean hasTeams = this.mSelectedPeriod.getSportDescription().getHasTeams();

        if (!hasTeams) {
            llGameScreener.setVisibility(View.GONE);
            return;
        }

        llGameScreener.setVisibility(View.VISIBLE);
        llGameScreener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler checks teams again, as the period's sport may have changed
                // since the panel was drawn.
                boolean hasTeams = NewLineupsActivity.this.mSelectedPeriod.getSportDescription().getHasTeams();
                if (!hasTeams)
                    return;

                BottomDrawerHelper.showSlateGridStandaloneBottomDrawer(NewLineupsActivity.this, new SlateRecyclerAdapter.SlateSelectedInterface() {
                    @Override
                    public void onSlateSelected(SlateJson selected) {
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

                        BottomDrawerHelper.updateTopUI(NewLineupsActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                        loadSavedLineupSetsInBackground();
                    }
                }, new GameRecyclerAdapter.GameSelectedInterface() {
                    @Override
                    public void onGameSelected(DailyDashboardGame dailyDashboardGame) {
                        // do nothing... not used
                    }

                    @Override
                    public void onCheckChanged(GameInfo gameInfo) {
                        // Toggling a team redraws this panel, which counts excluded teams again.
                        refreshGameScreenerContent();
                    }
                });
            }
        });

        TextView tvFilteredTeams = findViewById(R.id.tvFilteredTeams);
        StringBuilder sb = new StringBuilder();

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
        if (numExcludedGames == 0) {
            sb.append("All Games Included");
            tvFilteredTeams.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
        } else {
            tvFilteredTeams.setTextColor(getResources().getColor(R.color.fscLineStar_red));
        }

        tvFilteredTeams.setText(sb);
        tvFilteredTeams.setVisibility(View.VISIBLE);

        scanForLineGenOptionErrors();
    }

    @Override
    protected void onTitleClicked(int buttonIndex) {
        VibrationHelper.vibratePhone(this);

        BottomDrawerHelper.showGameFilterBottomDrawer(this, BottomDrawerHelper.getActiveMode(), PlayerDatabase.getInstance().getSelectedPeriod(), false, buttonIndex, new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson selected) {
                Log.d("SaveLineups","Slateselected called6");
                // Saved before anything is reloaded, so edits on the old slate aren't lost.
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

                // Labels use the options of the slate selected on the period when the pick
                // callback runs.
                LineupGenerateOptions options = selectedSlate.getLineupOptions();

                // Reset the top level menu items
                setupLineupMenuItem(llLineupSelect, "Lineup", "Lineup 1");
                setupLineupMenuItem(llSetSelect, "Set", "Set -");
                setupLineupMenuItem(llSlateSelect, "Slate", String.format("%s (%d Game%s)", selectedSlate.mSlateName, selectedSlate.mGamesCount, selectedSlate.mGamesCount > 1 ? "s" : ""));
                setupLineupMenuItem(llModelSelect, "Model", options.Method.GetDescription());
                setupLineupMenuItem(llStackSelect, "Stacking", options.enabledStackCount() > 1 ? String.format("%d Stacks Active", options.enabledStackCount()) : options.enabledStackCount() == 0 ? "No Stacks Active": "1 Stack Active");

                // The stacking row shows only for a picked slate with modes 0 or 4 in a sport with
                // stack finder support.
                if(selected != null && mSelectedPeriod.sportSupportsStackFinder() && (selected.Mode == 0 || selected.Mode == 4))
                    llStackSelect.setVisibility(View.VISIBLE);
                else
                    llStackSelect.setVisibility(View.GONE);

                scanForLineGenOptionErrors();
                BottomDrawerHelper.updateTopUI(NewLineupsActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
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
            // This pass only considers sets flagged as changed, so a set that is unchanged but was
            // never uploaded is not sent from here.
            List<LineupSet> changedLineupSets = new ArrayList<>();
            // Create list of lineups to send to the server
            boolean isCurrentPeriod = mSelectedPeriod.getIsCurrentPeriod();

            FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            boolean isSubscribed = profile != null && profile.isSubscribed();

            for (LineupSet set : mLineupSetAdapter.getAllSets()) {

                if (set.mSetChanged) {
                    Log.d("LineupSetSave", String.format("Attempting to save lineup: %d", set.mLineupSetEntity.LocalId));

                    // If set is in the middle of generating, don't wast time trying to save it...
                    if(set.mIsGenerating)
                        continue;

                    // A changed set without any player in its lineups is deleted instead of saved.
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

                        if (isSubscribed && isCurrentPeriod && (set.mSetChanged || set.mLineupSetEntity.RemoteId == 0)) {
                            changedLineupSets.add(set);
                        }

                        // Reset change flag
                        set.setLineupSetChanged(false);
                    }
                }
            }

            if (changedLineupSets.size() > 0) {
                WebRequests.SaveLineupSets(this, this.mSelectedPeriod, changedLineupSets);
            }

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    @Override
    public boolean onNavigateUp() {

        return super.onNavigateUp();
    }



    /**
     * Shows a warning when filters hide some lineups of the shown set, for example "Currently
     * viewing 12 of 20 lineups." with a hint to tap and clear, and hides it otherwise. It then
     * moves the lineup section to match.
     */
    private void updateFilterText() {
        try {
            LinearLayout llFilterWarning = findViewById(R.id.llFilterWarningLineups);
            TextView tvFilterWarning = findViewById(R.id.tvFilterWarningLineups);
            int lineupsCount = 0;
            int nonHiddenCount = 0;
            if (mLUAdapter != null && mLUAdapter.getLineupSet() != null) lineupsCount = mLUAdapter.getLineupSet().getLineupsCount();
            if (mLUAdapter != null && mLUAdapter.getLineupSet() != null) nonHiddenCount = mLUAdapter.getLineupSet().getNonHiddenLineupsCount();
            // Lineups are hidden when the set's total is greater than its non-hidden count.
            boolean hasHiddenItems = lineupsCount > nonHiddenCount;
            if (hasHiddenItems) {
                SpannableStringBuilder span = new SpannableStringBuilder();
                Resources r = getResources();
                ViewHelper.appendSpannable(r,span, String.format("Currently viewing %d of %d lineups.",nonHiddenCount,lineupsCount),1f, R.color.fscLineStar_white);
                ViewHelper.appendSpannable(r,span, "\r\nTap to clear active filters",0.8f, R.color.fscLineStar_white);
                tvFilterWarning.setText(span);
                tvFilterWarning.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

                llFilterWarning.setVisibility(View.VISIBLE);
            } else {
                tvFilterWarning.setText("");
                llFilterWarning.setVisibility(View.GONE);
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llCurrentLineupSection.getLayoutParams();
            llCurrentLineupSection.setLayoutParams(lp);
            setCurrentLineupSectionParams();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Places the lineup section 107 dp below the top when the filter warning shows and 65 dp
     * otherwise, using the same hidden lineup test as updateFilterText.
     */
    private void setCurrentLineupSectionParams() {
        int lineupsCount = 0;
        int nonHiddenCount = 0;
        if (mLUAdapter != null && mLUAdapter.getLineupSet() != null) lineupsCount = mLUAdapter.getLineupSet().getLineupsCount();
        if (mLUAdapter != null && mLUAdapter.getLineupSet() != null) nonHiddenCount = mLUAdapter.getLineupSet().getNonHiddenLineupsCount();
        boolean hasHiddenItems = lineupsCount > nonHiddenCount;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llCurrentLineupSection.getLayoutParams();
        lp.topMargin = (int)UtilityHelper.convertDpToPixel(hasHiddenItems?107f:65f,this);
        llCurrentLineupSection.setLayoutParams(lp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mMenu = menu;

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.getIcon().getCurrent().setColorFilter(UtilityHelper.getPrimaryColorFromTheme(this), PorterDuff.Mode.SRC_IN);

        MenuItem optionsMenuItem = menu.findItem(R.id.action_more);
        optionsMenuItem.getIcon().getCurrent().setColorFilter(ContextCompat.getColor(this, R.color.v95_gray4), PorterDuff.Mode.SRC_IN);

        showTitleContent();

        //options spinner toggles between the minimal (grid) and full (list) lineup view
        Spinner spinnerOptions = (Spinner) optionsMenuItem.getActionView().findViewById(R.id.spinnerOptions);
        // The old listener is removed before the adapter and selection are set, so setting up
        // doesn't count as a pick.
        spinnerOptions.setOnItemSelectedListener(null);
        GenericSpinnerAdapter optionsAdapter = new GenericSpinnerAdapter(new String[]{"Toggle Lineup View",""});
        optionsAdapter.setHiddenIndex(1);
        spinnerOptions.setAdapter(optionsAdapter);
        // The blank second item is hidden and kept selected, so choosing "Toggle Lineup View" is
        // always a change and fires.
        spinnerOptions.setSelection(1,false);
        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0) {
                    try {
                        if (mLUAdapter != null) {
                            // The stored setting is the inverse of the adapter's minimal flag, so
                            // the flag from before the toggle is what matches the new state.
                            // Example: minimal true stores true and switches to full; on a wide
                            // screen the next launch uses !true, full again.
                            PrefSingleton.getInstance().setLineupSetViewSetting(mLUAdapter.isMinimalVersion());
                            mLUAdapter.setMinimalVersion(!mLUAdapter.isMinimalVersion());
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                            if (mLUAdapter.isMinimalVersion()) recyclerCurrentSet.setLayoutManager(new GridLayoutManager(NewLineupsActivity.this,2));
                            else recyclerCurrentSet.setLayoutManager(new LinearLayoutManager(NewLineupsActivity.this, LinearLayoutManager.VERTICAL,false));
                            mLUAdapter.notifyDataSetChanged();
                        }
                        // Back to the hidden item, so the toggle can be chosen again.
                        spinnerOptions.setSelection(1,false);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event

        try {

            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }

            // the options item is handled by its spinner; everything else goes to the base class
            int itemId = item.getItemId();
            if (itemId == R.id.action_more) {
                return true;
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the period's selected lineup and returns false.
     */
    private boolean GoBack() {

        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period != null) period.setSelectedLineup(null);

        return false;
    }

    /**
     * Opens the lineups bottom sheet on the given tab: 0 player exposure, 1 team exposure, 2
     * export. The set is recorded for the exposure list and export, any previous export details
     * are dropped, and the export section is prepared for the salary site.
     */
    private void showLineupsDialog(LineupSet lineupSet,int tabIndex) {

        try {
            mViewingLineupSet = lineupSet;
            mLastExportRequst = null;

            int site = AppSpecificBase.getInstance().getSalarySiteId();

            VibrationHelper.vibratePhone(this);

            CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(this, R.layout.dialog_viewlineups_new, 56);
            if (bottomSheet == null) return;

            final DialogObject obj = bottomSheet.getDialogObject();

            View view = obj.getBaseView();
            mLineupsDialog = obj;

            //setup tab content
            LinearLayout dialogContent1 = view.findViewById(R.id.tabContent1);
            LinearLayout dialogContent2 = view.findViewById(R.id.tabContent2);
            LinearLayout dialogContent3 = view.findViewById(R.id.tabContent3);
            obj.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onFileLocationReceived(Uri fileLocationUri) {

                }

                @Override
                public void onViewSelectionMade(int viewType)
                {

                }

                @Override
                public void onBeginDeploy() {
                    // On deploy the tab bar is set up with no names, only the requested tab's
                    // content is shown and its list is filled.
                    bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                    dialogContent1.setVisibility(tabIndex==0?View.VISIBLE:View.GONE);
                    dialogContent2.setVisibility(tabIndex==1?View.VISIBLE:View.GONE);
                    dialogContent3.setVisibility(tabIndex==2?View.VISIBLE:View.GONE);

                    refreshLineupsDialog(true,tabIndex);
                }

                @Override
                public void onDismissCompleted() {
                    // On dismissal the sheet references are dropped, so later details updates and
                    // programmatic export taps do nothing.
                    mLineupsDialog = null;
                    if (mLineupAdapter != null) mLineupAdapter.clear();
                    mLineupAdapter = null;
                }

                @Override
                public void onTabSelected(int tabIndex) {
                    // Switching tabs shows that tab's content, fills its list and redraws any
                    // export details.
                    bottomSheet.setupSectionTabs(new String[]{"Exposure", "Team Exp", "Export"}, tabIndex, 0, null, 0, null, null, false);
                    dialogContent1.setVisibility(tabIndex==0?View.VISIBLE:View.GONE);
                    dialogContent2.setVisibility(tabIndex==1?View.VISIBLE:View.GONE);
                    dialogContent3.setVisibility(tabIndex==2?View.VISIBLE:View.GONE);
                    refreshLineupsDialog(true,tabIndex);
                    showExportedFileDetails();
                }

                @Override
                public void onOtherDialogDismissed() {}

                @Override
                public void onFilterSelected(int filterType) {}

                @Override
                public void onResetSelected() {}

                @Override
                public void onFinishedDeploy() {
                }

                @Override
                public void onSearchStringProcessed(String search) {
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
                public void onPDUpdatePositionFilter() {
                }

                @Override
                public void onPDPlayerLoveHateChanged() {
                }

                @Override
                public void onPDSalaryDataUpdated() {
                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum newsType) {
                }

                @Override
                public void onFilterBannerSelected() { }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }

                @Override
                public void onBottomButtonSelected() {
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> list) {
                }

                @Override
                public void onPDFiltersCleared() {

                }
            });

            //set recyclers and export views

            RecyclerView rvExposure = view.findViewById(R.id.recyclerExposure);
            RecyclerView rvExposureTeams = view.findViewById(R.id.recyclerExposureTeams);
            LinearLayout llExport = view.findViewById(R.id.llExport);
            ImageView ivSite = view.findViewById(R.id.ivSite);
            LinearLayout llExportDetails = view.findViewById(R.id.llExportDetails);
            LinearLayout llOpenWebsite = view.findViewById(R.id.llOpenWebsite);
            LinearLayout llSendEmail = view.findViewById(R.id.llSendEmail);
            TextView tvOpenWebsite = view.findViewById(R.id.tvOpenWebsite);
            TextView tvSiteInstructions = view.findViewById(R.id.tvSiteInstructions);
            LinearLayout llSavedSelected = view.findViewById(R.id.llSavedSelected);
            TextView tvExportLineupsText = view.findViewById(R.id.tvExportLineupsText);

            rvExposure.setItemAnimator(new DefaultItemAnimator());
            mLineupAdapter = new LineupNavigationAdapter(this);
            LinearLayoutManager llmExposure = new LinearLayoutManager(this);
            llmExposure.setOrientation(LinearLayoutManager.VERTICAL);
            rvExposure.setLayoutManager(llmExposure);
            mLineupAdapter.setSortMode(mLineupSortMode);
            rvExposure.setAdapter(mLineupAdapter);

            StackExposureAdapter lp = new StackExposureAdapter(mSelectedPeriod, this);
            LinearLayoutManager llmTeams = new LinearLayoutManager(this);
            llmTeams.setOrientation(LinearLayoutManager.VERTICAL);
            rvExposureTeams.setLayoutManager(llmTeams);
            rvExposureTeams.setAdapter(lp);

            // Team exposure gets the set only for sports with teams.
            if (mSelectedPeriod.getSportDescription().getHasTeams()) {
                lp.setLineupSet(lineupSet);
            }

            // 1 = DraftKings, 2 = FanDuel
            if (site==1) {
                ivSite.setImageResource(R.drawable.export_draftkings);
                tvSiteInstructions.setText("IMPORTANT: Exported Lineups can only be imported to the DraftKings desktop website.");
                tvOpenWebsite.setText("Open DraftKings Website");
                showExportedFileDetails();
                llExport.setVisibility(View.VISIBLE);
            } else if (site==2) {
                ivSite.setImageResource(R.drawable.export_fanduel);
                tvSiteInstructions.setText("IMPORTANT: Exported Lineups can only be imported to the FanDuel desktop website.");
                tvOpenWebsite.setText("Open FanDuel Website");
                showExportedFileDetails();
                llExport.setVisibility(View.VISIBLE);
            } else {
                tvSiteInstructions.setText("IMPORTANT: Cannot export lineups for this DFS site.");
                llExport.setClickable(false);
                llExportDetails.setVisibility(View.GONE);
                llExport.setVisibility(View.GONE);
            }

            llOpenWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the upload or lineups page for site ids 1, 2 and 32; other ids do
                    // nothing.
                    int siteType = AppSpecificBase.getInstance().getSalarySiteId();
                    // 1 = DraftKings, 2 = FanDuel, 32 = FantasyDraft
                    if (siteType == 1) {
                        NavigationHelper.gotoWebActivity(NewLineupsActivity.this, "https://www.draftkings.com/lineup/upload");
                    } else if (siteType == 2) {
                        NavigationHelper.gotoWebActivity(NewLineupsActivity.this, "https://www.fanduel.com");
                    } else if (siteType == 32) {
                        NavigationHelper.gotoWebActivity(NewLineupsActivity.this, "https://www.fantasydraft.com/my-lineups");
                    }
                }
            });

            llSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareViaEmail(mLastExportRequst);
                }
            });

            llExport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Export checks in order: a selected period and slate, write permission (a
                    // missing one starts a request with code 2), no game on the slate final, at
                    // least one lineup, every lineup on the same slate, and 5 seconds since the
                    // last export. Then it asks the server for the export file.
                    try {
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);

                        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                        if (period == null) {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "Unable to find the period for the set.");
                            return;
                        }
                        SlateJson slate = period != null ? period.getSelectedSlate() : null;
                        if (slate == null) {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "Unable to find the slate for the set.");
                            return;
                        }

                        //User must enable write permission before allowing exports
                        if (!isWriteStoragePermissionGranted()) {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "The Write Storage permission must be enabled in order to export lineups.");
                            return;
                        }

                        boolean hasFinal = false;
                        // One final game is enough to block exporting for the whole slate.
                        for (SlateGameJson game : slate.mSlateGames) {
                            GameInfo info = period.getGameInfoByGameId(game.mGameId);
                            boolean hasStarted= info != null?info.getHasGameStarted():false;
                            if (info != null && info.getScoreStatus() == ScoreEnteredStatus.Final) hasFinal = true;
                        }
                        if (hasFinal) {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "Exporting lineups is disabled once a slate has closed.");
                            return;
                        }

                        LineupSet set = mViewingLineupSet;
                        List<Lineup> lineups = set != null ? set.getLineups() : null;
                        if (lineups == null) lineups = new ArrayList<>();
                        if (lineups.size() > 0) {

                            int mSlateId = 0;
                            boolean sameSlate = true;
                            for (Lineup lineup : lineups) {
                                // The first non-zero slate id is the reference. Example: lineups
                                // on slates 12, 12 and 14 stop at the third one and report a slate
                                // mismatch.
                                if (mSlateId == 0) mSlateId = lineup.getSlateId();
                                else if (lineup.getSlateId() != mSlateId) {
                                    sameSlate = false;
                                    break;
                                }
                            }

                            if (!sameSlate) {
                                UtilityHelper.showCustomToast(NewLineupsActivity.this, "All lineups must be a part of the same slate in order to export them.");
                                return;
                            }

                            long now = new Date().getTime();
                            // Whole seconds since the last export: 4.9 s rounds down to 4 and is
                            // refused, 5.0 s is allowed.
                            if ((now - mLastExportTime) / 1000 < 5) {
                                UtilityHelper.showCustomToast(NewLineupsActivity.this, "Please wait a moment before exporting lineups again.");
                                return;
                            }
                            mLastExportTime = now;
                            mLastExportRequst = null;
                            showExportedFileDetails();

                            WebRequests.ExportLineupSet(NewLineupsActivity.this, period, slate, lineups, new WebRequests.WebRequestCallback<ExportLineupsResponseJson>() {
                                @Override
                                public void onCompleted(ExportLineupsResponseJson response) {
                                    // Saving needs a successful response that carries the lineup
                                    // text.
                                    if (response != null && response.Success && response.LineupString != null) {
                                        saveExportedLineups(response, llExportDetails);
                                    } else {
                                        UtilityHelper.showCustomToast(NewLineupsActivity.this, "There was a problem exporting the lineups.");
                                    }
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    UtilityHelper.showCustomToast(NewLineupsActivity.this, "There was a problem exporting the lineups.");
                                }
                            });
                        } else {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "Unable to export. No lineups found.");
                        }

                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    public void onSavedLineupsChanged() {
        // Drops the stored export, so details and email sharing no longer point at an old file.
        mLastExportRequst = null;
    }


	/**
	 * Tally for one player across a set: the player, the number of lineups containing them and
	 * their share as a percentage.
	 */
	private class ExposureItem
    {
        public SalaryInfo si;
        public int LineupCount = 0;
        public double ExposurePct;
    }
	
	@Override
	protected boolean showHelpIcon () { return true; }

	@Override
	public void onBackPressed() {}

	private void updateBuilderAdapters() {}

    /**
     * Loads the period's locally stored sets. The background step turns each stored entity into a
     * LineupSet for its slate. Entities without a slate or that fail to populate are only logged;
     * entities whose loading throws are deleted from the database. The UI step then either runs
     * the remote query or finishes the load.
     */
    private class LoadSavedLineupsAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			mLocalLineupSets.clear();
			List<LineupSetEntity> dbSavedLineups = null;
			// Stored sets are filtered by the period's sport value and id.
			dbSavedLineups = mDbProvider.getAllWhere(mSelectedPeriod.getSport().getValue(), mSelectedPeriod.getID());
			if(dbSavedLineups != null){
				for(LineupSetEntity lse : dbSavedLineups){
					try{
						LineupSet newLS = new LineupSet(mSelectedPeriod, mSelectedPeriod.getSlate(lse.SlateId));
						// An entity whose slate is not in the period is kept in the database but
						// not shown.
						if(newLS.getSlate() == null){
							Log.e("FSC", "LoadSavedLineupsAsyncTask: Failed to create lineupset.");
						}else{	
							if(newLS.populateLineupSet(lse, mSelectedPeriod)){
								// A local set matching the requested LocalId is expanded, and the
								// request is cleared so no remote set expands as well.
								if(newLS.mLineupSetEntity.LocalId == mAutoExpandLocalSetId){
									newLS.mExpanded = true;
									mAutoExpandLocalSetId = -1;
								}
								mLocalLineupSets.add(newLS);
							}else{
								Log.e("FSC", "LoadSavedLineupsAsyncTask: Failed to populate lineupset.");
							}
						}
					}catch(Exception e){
						UtilityHelper.report(e);
						// drop stored sets that can no longer be loaded
						mDbProvider.delete(lse.LocalId);
					}					
				}				
			}	
			return 1;
		}			
				
		@Override
		protected void onProgressUpdate(Integer... values) {}

		@Override
		protected void onPostExecute(Integer result) {
			// A destroyed activity ignores the result and starts nothing further.
			if(isDestroyed()) return;
			// Subscribers go on to the remote query, which does the merge when it answers; others
			// end loading here and merge only local sets.
			if(mUserHasSubscription){
				remoteLoadSavedLineupsSets();
			}else{
				mLoadingLineups = false;				
				updateMainFormElements();
				finalizeLineupSetsLoaded();
			}			
		}
    }	    

	/**
	 * Writes the exported CSV text into Downloads, only when external storage is mounted and write
	 * permission is held. Before Android Q it writes a unique file in the public Downloads folder;
	 * from Q on it creates a MediaStore entry in Downloads with type text/csv. Success shows the
	 * file details; a missing stream or a write error shows a toast.
	 */
	public void saveExportedLineups(ExportLineupsResponseJson elres, LinearLayout llExport){
		if(isExternalStorageWritable()){
			mLastExportRequst = elres;
			OutputStream myOutWriter = null;
			if(isWriteStoragePermissionGranted()){
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { 
					String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
					int nbr = 0, suffix = 0;
					File file = null;
					String fileName = elres.FileName, filePath = null;
					// insert a number before the extension until a free file name is found
					do{
						filePath = directory + fileName;
						file = new File (filePath);
						if(file.exists()){
							nbr = elres.FileName.indexOf('.');
							fileName = elres.FileName.substring(0, nbr) + Integer.toString(++suffix) + elres.FileName.substring(nbr);
							file = null;
						}else{
							elres.FinalFileName = fileName;
							elres.FilePath = filePath;
						}
					}while(suffix <= 100 && file == null);
					try {
						if(file != null){
							myOutWriter = new FileOutputStream(file, false);
						}
					} catch (Exception e) {
						UtilityHelper.report(e);
					}
				}else{
					ContentResolver resolver = getContentResolver();
		            ContentValues contentValues = new ContentValues();
		            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, elres.FileName);
		            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
		            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
		            // The entry is created under the external files collection with the server's
		            // file name and the Downloads relative path.
		            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
		            String uriPath = uri.toString();		                    
					try {
						myOutWriter = getContentResolver().openOutputStream(uri);
						// The content URI is kept for email sharing, and its string form serves as
						// the path shown in the details.
						elres.FileUri = uri;									
						elres.FinalFileName = elres.FileName;
						elres.FilePath = uriPath;
					} catch (Exception e) {
						UtilityHelper.report(e);
					}
				}
				try{
					if(myOutWriter != null){
						// The text is written as bytes in the platform's default charset, and the
						// stream is closed before the details are shown.
						myOutWriter.write(elres.LineupString.getBytes());
						myOutWriter.close();
						showExportedFileDetails();
					}else{
						UtilityHelper.showCustomToast(NewLineupsActivity.this,		
								"There was a problem saving the file.");
					}
				}catch(Exception t){
					UtilityHelper.showCustomToast(NewLineupsActivity.this,		
							"There was a problem saving the file: " + t.getMessage());
					UtilityHelper.report(t);
				}
			}
		}else{
			UtilityHelper.showCustomToast(NewLineupsActivity.this,		
					"External storage is not writeable.");
		}
	}	
	
	/**
	 * Shows where the last export went, as "Downloads | name", when the sheet is open. The details
	 * are visible only when the last export has a path; they are hidden when there is no export.
	 */
	private void showExportedFileDetails(){
		try{
			if(mLineupsDialog!=null){
				LinearLayout llExportDetails = (LinearLayout)mLineupsDialog.getBaseView().findViewById(R.id.llExportDetails);
				if(llExportDetails!=null && mLastExportRequst!=null){
					TextView tvExportedFileName = (TextView)llExportDetails.findViewById(R.id.tvExportedFileName);
					tvExportedFileName.setText(String.format("Exported Lineups were downloaded to:\r\nDownloads | %s", 
							mLastExportRequst!=null ? mLastExportRequst.FinalFileName : ""));
					llExportDetails.setVisibility(mLastExportRequst!=null && mLastExportRequst.FilePath!=null ? View.VISIBLE : View.GONE);
				}else{
					llExportDetails.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
			UtilityHelper.report(e);
		}
	}

	/**
	 * Reports whether any activity accepts a send intent of type message/rfc822; a failed query
	 * counts as none.
	 */
	public static boolean isMailClientPresent(Context context) {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("message/rfc822");
	    List<ResolveInfo> list = null;
	    try{
	    	list = context.getPackageManager().queryIntentActivities(intent, 0);
	    }catch(Exception e){
	    	UtilityHelper.report(e);
	    }
	    return list != null && list.size() > 0;
	}
	
	private void ShareViaEmail(final ExportLineupsResponseJson elres){
		if(elres!=null&&elres.FilePath!=null){
			FantasySportsCoUserProfileJson user = PlayerDatabase.getInstance().getUserProfile();
			if (user == null){
			    UtilityHelper.showCustomToast(NewLineupsActivity.this,		
			    		"There was a problem getting your profile.");
			}else{
				try{
		            if (!isMailClientPresent(this)){ 
		            	UtilityHelper.showCustomToast(NewLineupsActivity.this, "No Email Client detected.");
		            	return; 
		            }
		            
		            Intent intent = new Intent(Intent.ACTION_SEND);
		            intent.setType("message/rfc822");
		            intent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
		            intent.putExtra(Intent.EXTRA_STREAM, 
		            		elres.FileUri != null ? 
		            				elres.FileUri : 
		            				Uri.parse("file://" + elres.FilePath));
		            intent.putExtra(Intent.EXTRA_TEXT, 
		            		"Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
		            // The mailto data carries the signed-in user's own address as recipient.
		            intent.setData(Uri.parse("mailto:" + user.mEmail));	            
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		            
		            if (elres.FileUri != null){
		            	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
		                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 

		                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
		                selectorIntent.setData(Uri.parse("mailto:"));
		                selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
		                selectorIntent.putExtra(Intent.EXTRA_TEXT,	"Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
		                // The selector limits the chooser to apps that handle mailto, while the
		                // attachment travels on the outer send intent.
		                intent.setSelector(selectorIntent);
			            if (selectorIntent.resolveActivity(getPackageManager()) != null) {
			            	startActivity(intent);
			            } else {
			            	UtilityHelper.showCustomToast(NewLineupsActivity.this,		"Problem starting the email activity selector.");
			            }
		            }else{
		            	startActivity(intent);
		            }
	            } catch (Exception ex) {
	                System.out.println("is exception raises during sending mail"+ ex);
	                ShareViaEmail2(elres);
	            }
			}
		}else{
			UtilityHelper.showCustomToast(NewLineupsActivity.this,		
					"There was a problem setting the email up.");
		}
	}
	
	/**
	 * Fallback share with the same content, built on a SENDTO intent. A failure is only printed,
	 * with no further fallback.
	 */
	private void ShareViaEmail2(final ExportLineupsResponseJson elres){
		if(elres != null && elres.FilePath != null){
			FantasySportsCoUserProfileJson user = PlayerDatabase.getInstance().getUserProfile();
			if (user == null){
			    UtilityHelper.showCustomToast(NewLineupsActivity.this,		
			    		"There was a problem getting your profile.");
			}else{
				try{
			        if (!isMailClientPresent(this)){ 
			        	UtilityHelper.showCustomToast(NewLineupsActivity.this, "No Email Client detected.");
			        	return; 
			        }
			        
			        Intent intent = new Intent(Intent.ACTION_SENDTO);
			        intent.setType("message/rfc822");
			        intent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
			        intent.putExtra(Intent.EXTRA_STREAM, 
			        		elres.FileUri != null ? 
			        				elres.FileUri : 
			        				Uri.parse("file://" + elres.FilePath));
			        intent.putExtra(Intent.EXTRA_TEXT, 
			        		"Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
			        intent.setData(Uri.parse("mailto:" + user.mEmail));	            
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			        
			        if (elres.FileUri != null){
			            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
			            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 

			            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
			            selectorIntent.setData(Uri.parse("mailto:"));
			            selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
			            selectorIntent.putExtra(Intent.EXTRA_TEXT,	"Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
			            intent.setSelector(selectorIntent);
			            if (selectorIntent.resolveActivity(getPackageManager()) != null) {
			            	startActivity(intent);
			            } else {
			            	UtilityHelper.showCustomToast(NewLineupsActivity.this,		"Problem starting the email activity selector.");
			            }
			        }else{
			        	startActivity(intent);
			        }
				} catch (Exception ex) {
			        System.out.println("is exception raises during sending mail"+ ex);	            
				}
			}
		}else{
			UtilityHelper.showCustomToast(NewLineupsActivity.this,		
					"There was a problem setting the email up.");
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    switch (requestCode) {
	    case 2:
	    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    		progamticallyTapExportButtonOnLineupsDialog();
	        }
	    	break;
	    case 3:
	    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    		progamticallyTapExportButtonOnLineupsDialog();
	        }
	    	break;
	    }
	}	
	
	/**
	 * Retries the export by clicking the open sheet's export button; without a sheet nothing
	 * happens.
	 */
	private void progamticallyTapExportButtonOnLineupsDialog(){
		try{
			if(mLineupsDialog!=null){
				LinearLayout llExport = (LinearLayout)mLineupsDialog.getBaseView().findViewById(R.id.llExport);
				if(llExport!=null)llExport.performClick();			
			}
		}catch(Exception e){
			UtilityHelper.report(e);
		}
	}
	
	/**
	 * Runtime write permission is checked only from Android M up to, but not including, Q. When
	 * missing, it is requested with code 2 and false is returned, so the export waits for
	 * onRequestPermissionsResult. Other versions return true; from Q on the file is written
	 * through MediaStore.
	 */
	public boolean isWriteStoragePermissionGranted() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.v("FSC","Permission is granted2");
				return true;
			} else {
				Log.v("FSC","Permission is revoked2");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
				return false;
			}
		}else { 
			Log.v("FSC","Permission is granted2");
			return true;
		}
	}	
	
	/**
	 * Storage counts as writable only in the mounted state; read-only or removed states return
	 * false.
	 */
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}
		
	/**
	 * Rebuilds the exposure list for a tab and returns the number of items. It does so only when
	 * the adapter exists and the user asked; otherwise, or on error, it returns 0. The tab is used
	 * only while the sheet is open, otherwise tab 0.
	 */
	public int refreshLineupsDialog(boolean userRequested, int selectedTab){
		try{
			int numberItems = 0;
			if(mLineupAdapter != null && userRequested){
				List<LineupNavigationItem> lineupNavList = getLineupNavList(mLineupsDialog != null ? selectedTab : 0);
				mLineupAdapter.clear();
				mLineupAdapter.addItems(lineupNavList);
				mLineupAdapter.setSelectedLineup(
						mSelectedPeriod != null ? mSelectedPeriod.getSelectedLineup() : null);
				mLineupAdapter.notifyDataSetChanged();
				numberItems = lineupNavList != null ? lineupNavList.size() : 0;
			}
			return numberItems;
		}catch(Exception e){
			UtilityHelper.report(e);
		}
		return 0;			
	}
	
	/**
	 * Counts, per salary id, how many lineups use each player and that share of all lineups in
	 * percent, sorted with the most used players first. Null entries are skipped. Example: a
	 * player in 4 of 10 lineups gets a count of 4 and 40.0.
	 */
	private List<ExposureItem> proccessLineupsForExposure(List<Lineup> lineups){
		Map<Integer, ExposureItem> siLookup = new HashMap<Integer, ExposureItem>();
		List<ExposureItem> siList = new ArrayList<ExposureItem>();
		if(lineups != null){
			int lineupCount = lineups.size();
			for (Lineup l : lineups) { 			
				for (SalaryInfo si : l.getList()){
					if (si != null){
						int id = si.getSalaryId();
						ExposureItem ei = null;
						if (siLookup.containsKey(id)){
							ei = siLookup.get(id);
						}else{
							ei = new ExposureItem();
							ei.si = si;
							siLookup.put(id, ei);
						}			
						ei.LineupCount++;
						// Recomputed on each increment; since the total is fixed, the last value
						// equals count / total * 100.
						ei.ExposurePct = (double)ei.LineupCount / (double)lineupCount * 100.0;
					}
				}
			}
			
			siList.addAll(siLookup.values());
			// most used players first
			Collections.sort(siList, new Comparator<ExposureItem>(){
		        public int compare(ExposureItem f1, ExposureItem f2) {
		        	if(f1.LineupCount > f2.LineupCount){
		        		return -1;
		        	}else if(f2.LineupCount > f1.LineupCount){
		        		return 1;
		        	}else{
		        		return 0;
		        	}
		        }
		    });
		}
		return siList;
	}
		
	/**
	 * Builds the sheet's list items. Tab 0 gets one exposure item per player of the viewed set.
	 * Any tab left with no items gets a single info item, with text only on tab 0. Without a
	 * selected period the list is empty.
	 */
	public List<LineupNavigationItem> getLineupNavList(int selectedTab){
		List<LineupNavigationItem> builderItems = new ArrayList<LineupNavigationItem>();
		final SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
		if(selectedPeriod == null) return builderItems;				
		
		if(selectedTab == 0){			
			List<ExposureItem> dataExposureItems = proccessLineupsForExposure(mViewingLineupSet != null ? mViewingLineupSet.getLineups() : new ArrayList<Lineup>());
			for(ExposureItem dataItem : dataExposureItems){
				LineupNavigationItem i = new LineupNavigationItem();
				i.IsExposureItem = true; 
				i.SalaryItem = dataItem.si;
				i.LineupCnt = dataItem.LineupCount;
				i.Exposure = dataItem.ExposurePct;
				builderItems.add(i);
			}
		}
		if(builderItems.size() == 0){
			LineupNavigationItem i = new LineupNavigationItem();
			i.Text = selectedTab == 0 ? 
					"Exposure of your generated lineups will be visible after generating lineups." : "";
			i.ImageResourceId = R.drawable.v95_icon_info;
			i.IsInfo = true;
			builderItems.add(i);
		}		
		return builderItems;
	}	
}
