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
import com.nortaza.dailyfantasyshared.webapi.ExportLineupsResponseJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import java.util.ArrayList;
import java.util.List;

public class NewLineupsActivity extends CustomChildActivity{

    private RecyclerView recyclerCurrentSet;
    private FrameLayout llContent1;
    private LinearLayout llContent2;
    private LinearLayout llContent3;
    private LinearLayout llContent4;
    private LinearLayout llContent5;
    private FrameLayout llContent1Controls;
    private LinearLayout llCurrentLineupSection;
    private RecyclerView rvLineupRows;
    private SimpleLineupRowAdapter simpleLineupRowAdapter;

    private boolean mDrawyerBackgroundLoaded = false;
    boolean userIsPremium = false;

    private SportPeriod mSelectedPeriod = null;
    private int mLineupSortMode = 0;
    private LineupGenerator mLineupGenerator = null;
    private LineupSetsAdapter mLineupSetAdapter = null;
    private LineupSetDao mDbProvider = null;
    private int mAutoExpandLocalSetId = -1;
    private boolean periodChanged = false;

    BottomDrawerHelper.SearchCallback searchCallback = new BottomDrawerHelper.SearchCallback() {
        @Override
        public void playerSearchTimer(String playerName) {
            beginPlayerSearchTimer(playerName);
        }

        @Override
        public void scrollToTop() {
        }
    };

    private CountDownTimer mPlayerSearchTimer = null;
    private boolean mUserHasSubscription = false;

    private View mNonPremiumView = null;

    private List<LineupSet> mRemoteLineupSets = new ArrayList<>();
    private List<LineupSet> mLocalLineupSets = new ArrayList<>();
    private int totalLineupSetCount = 0;
    private List<Integer> slateIdsWithLineups = new ArrayList<>();

    int indexSelectedLineup = -1;

    private boolean mLoadLineupsFailed = false;
    private boolean mLoadingLineups = false;
    private boolean mGenerateInProgress = false;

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

    private DialogObject mLineupsDialog = null;

    private LineupNavigationAdapter mLineupAdapter = null;
    RecyclerView lvSalaries;

    SimpleLineupAdapter mLUAdapter;
    SalaryRecyclerAdapter mSalaryAdapter;
    SalaryRecyclerAdapter mExcludedSalaryAdapter;
    private ExportLineupsResponseJson mLastExportRequst = null;
    private long mLastExportTime = 0;
    private LineupSet mViewingLineupSet = null;




    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void beginPlayerSearchTimer(final String playerName) {
        try {
            if (mPlayerSearchTimer != null) {
                mPlayerSearchTimer.cancel();
            }
            // Restarting the timer on every call debounces typing: only a name left unchanged for
            // 750 ms reaches the filter, and an earlier pending search is cancelled first.
            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                public void onFinish() {
                    try {
                        // Cleared before filtering so a later keystroke starts a fresh timer
                        // rather than cancelling one that has already fired.
                        mPlayerSearchTimer = null;
                        List<Lineup> lineups = null;
                        // With no selected set the filter gets a null lineup list; both the
                        // adapter and its selection are checked because either can be absent.
                        if ((mLineupSetAdapter != null) && (mLineupSetAdapter.getSelectedSet() != null)) {
                            lineups = mLineupSetAdapter.getSelectedSet().getLineups();
                        }
                        PlayerDatabase.getInstance().setNameFilterLineups(playerName, lineups);
                        if (playerName != null) {
                            // Strings are immutable and this result is discarded, so playerName
                            // stays as typed and the filter above receives the untrimmed value.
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
     * Same save pass as onStop, without closing dialogs, so it can run while the activity stays
     * visible.
     */
    private void saveCurrentSlateLineups() {
        try {
            List<LineupSet> lineupSetsToSave = new ArrayList<>();
            // mSelectedPeriod and mLineupSetAdapter must already be set; a null here throws and is
            // only reported, so nothing is saved.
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
                    // Saves locally before the remote check so the remote save sees a stored
                    // LocalId; mSetChanged is still true here and is reset only at the end of the
                    // loop.
                    set.save(true);
                }
                //Add to list of remote sets to be saved if is subscribed, is current period and
                //either marked as changed or not yet uploaded (does not have remote id)
                if (isSubscribed && isCurrentPeriod &&
                        (set.mSetChanged || (set.mLineupSetEntity.RemoteId == 0))) {
                    lineupSetsToSave.add(set);
                }
                // Reset after both checks; clearing earlier would stop a changed set from being
                // saved or uploaded.
                set.setLineupSetChanged(false);
            }
            // All remote saves go out as one batched request, and none is made when the list is
            // empty.
            if (lineupSetsToSave.size() > 0) {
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

            // Runs only if the save loop completes; an exception above skips it.
            LineStarDialogHelper.closeAllDialogs();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        try {
            // Stops the database watch and drops the callback so updates are not delivered to a
            // paused activity.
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
            // -1 means no tab is selected in the plain lineups view; the optimizer opens on tab 1.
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
     * Refreshes the bottom nav's centre button from the selected slate's options and the displayed
     * lineup; does nothing before the bottom nav exists.
     */
    private void updateBottomCenterButton() {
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
            // Falls back to 10 when the slate has options but no LineupCount entry, e.g.
            // "10\nLineups".
            int val = (option != null) ? option.getSelectedValue() : 10;
            String mins = String.format("%d\nLineups", val);
            tvBottomButtonMini.setText(mins);
        } else {
            tvBottomButtonMini.setVisibility(View.GONE);
            tvBottomButtonMiniLeft.setVisibility(View.GONE);
        }

        Lineup targetLineup = getDisplayLineup();
        if (targetLineup != null) {
            // A filled lineup only needs saving, so the count label is hidden and the button
            // offers "Save Lineup" instead of optimizing.
            if (targetLineup.isFilled()) {
                tvBottomButtonMini.setVisibility(View.GONE);
            }
            tvBottomButton.setText(targetLineup.isFilled() ? "Save Lineup" : "Optimize Lineups");
        } else {
            tvBottomButton.setText("-");
        }
        // The button shows only on optimizer tab 1 and is hidden while generating or loading, so
        // it cannot start a second run.
        llBottomButton.setVisibility(((BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer) &&
                (mSelectedTab == 1) && !mGenerateInProgress && !mLoadingLineups) ? View.VISIBLE : View.GONE);
    }
}
