package com.nortaza.dailyfantasyshared.activities;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that builds lineups for the selected period's slate. onResume refreshes menu labels and
 * the Liked/Excluded player adapters, then installs the PlayerDatabase callback that forwards
 * events to the bottom drawer's active callback.
 */
public class NewLineupsActivity extends CustomChildActivity {


    boolean userIsPremium = false;
    private SportPeriod mSelectedPeriod = null;

    LinearLayout llSlateSelect;
    LinearLayout llModelSelect, llStackSelect, llLineupSelect, llSetSelect, llLikeSelect, llExcludeSelect;

    private LineupSetsAdapter mLineupSetAdapter = null;
    SimpleLineupAdapter mLUAdapter;
    
    private boolean periodChanged = false;

    private View mNonPremiumView = null;
    private boolean mLoadingLineups = false, mGenerateInProgress = false;
    private int mSelectedTab = -1;

    // liked players
    SalaryRecyclerAdapter mSalaryAdapter;
    SalaryRecyclerAdapter mExcludedSalaryAdapter;    // excluded players
    private SimpleLineupRowAdapter simpleLineupRowAdapter;

    /**
     * Does nothing until the bottom nav exists. The count suffix is added only when the liked
     * adapter holds at least one player.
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
     * A missing row is ignored, and null texts become empty strings. The chevron is tinted with
     * the theme's color8 resource on each call.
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

        // Leaves for the splash screen before touching any period or adapter state, because
        // everything below reads from PlayerDatabase and assumes it has loaded.
        if (!PlayerDatabase.getInstance().getIsReady()) {
            UtilityHelper.reportInfo("NewLineupsActivity.loadMainActivityWhenReady: ready!");
            NavigationHelper.gotoSplashActivity(this);
            return;
        }

        // Everything in this block runs inside one catch. A failure partway, for example a null
        // mSelectedPeriod, is only printed, and the steps after it in the block are skipped for
        // this resume. The premium check and the callback registration below still run.
        try {
            // Check if subscription status has changed
            FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
            if (userProfile != null) {
                // The side drawer menu is refreshed on every path. Only the premium flag changes,
                // and only when the profile's subscription state differs from the cached value.
                if (userProfile.isSubscribed() != userIsPremium) {
                    userIsPremium = userProfile.isSubscribed();
                    refreshSideDrawerMenu();
                } else
                    refreshSideDrawerMenu();
            } else
                refreshSideDrawerMenu();
            BottomDrawerHelper.setBottomNavCallback(new BottomDrawerHelper.BottomNavCallback() {
                @Override
                public void onNavSelected(NavItemEnum mode) {
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    selectBottomNavItem(mode);
                    SportType selectedSport = PlayerDatabase.getInstance().getSelectedSport();
                    if (selectedSport != null)
                        selectedSport.getAbbreviation();
                    // Nav buttons get their enabled flag only on the Optimizer mode with tab 1
                    // selected, and only while neither a generate nor a lineup load is running.
                    BottomDrawerHelper.updateNavButtons(NewLineupsActivity.this, mBottomNav, (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer) && (mSelectedTab == 1) && !mGenerateInProgress && !mLoadingLineups);
                }

                @Override
                public void onNavReordered() {
                    // A reorder always re-enables the nav buttons, without the
                    // Optimizer/tab/in-progress checks used on selection.
                    BottomDrawerHelper.updateNavButtons(NewLineupsActivity.this, mBottomNav, true);
                }
            });

            // Selects the stored active mode before the top UI and nav buttons are drawn, so they
            // reflect that mode. It is selected again at the end of onResume, after the callback
            // is registered.
            selectBottomNavItem(BottomDrawerHelper.getActiveMode());
            BottomDrawerHelper.updateTopUI(this);
            BottomDrawerHelper.updateNavButtons(this, mBottomNav, (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer) && (mSelectedTab == 1) && !mGenerateInProgress && !mLoadingLineups);

            // If mSelectedPeriod is null this throws, and the menu and adapter setup below is
            // skipped by the catch.
            SlateJson slate = mSelectedPeriod.getSelectedSlate();
            LineupGenerateOptions lineupOptions = slate == null ? null : slate.getLineupOptions();
            // Populate filter link's text
            setupLineupMenuItem(llLineupSelect, "Lineup", "Lineup 1");
            setupLineupMenuItem(llSetSelect, "Set", "Set -");
            if (slate == null)
                setupLineupMenuItem(llSlateSelect, "Slate", " (- Game)");
            else
                setupLineupMenuItem(llSlateSelect, "Slate", String.format("%s (%d Game%s)", slate.mSlateName, slate.mGamesCount, slate.mGamesCount > 1 ? "s" : ""));

            if (lineupOptions == null) {
                setupLineupMenuItem(llModelSelect, "Model", "-");
                setupLineupMenuItem(llStackSelect, "Stacking", "No Stacks Active");
            } else {
                setupLineupMenuItem(llModelSelect, "Model", lineupOptions.Method.GetDescription());
                // Stack label by enabled count: 0 gives "No Stacks Active", 1 gives "1 Stack
                // Active", and 2 or more gives "N Stacks Active".
                setupLineupMenuItem(llStackSelect, "Stacking", lineupOptions.enabledStackCount() > 1 ? String.format("%d Stacks Active", lineupOptions.enabledStackCount()) : lineupOptions.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active");
            }
            // The Stacking row is shown only when there is a slate, the sport supports the stack
            // finder, and the slate Mode is 0 or 4. Otherwise it is removed from layout.
            if (slate != null && mSelectedPeriod.sportSupportsStackFinder() && (slate.Mode == 0 || slate.Mode == 4)) {
                llStackSelect.setVisibility(View.VISIBLE);
            } else
                llStackSelect.setVisibility(View.GONE);


            // Prepare salary adapter for Liked tab
            List<SalaryInfo> salaryList = mSelectedPeriod.getSalaryListForSelectedSlate(false);
            // A missing salary list is treated as empty, so both player adapters still get set up
            // with no players.
            if (salaryList == null) {
                salaryList = new ArrayList<>();
            }

            // Gather the lists
            List<SalaryInfo> loved = new ArrayList<>();
            List<SalaryInfo> hated = new ArrayList<>();
            List<SalaryInfo> locked = new ArrayList<>();
            // A player goes to loved or hated by love/hate status. Locked is collected on its own,
            // so a locked player can also be in loved or hated. The locked list is not used
            // further in this method.
            for (SalaryInfo salaryInfo : salaryList) {
                if (salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love)
                    loved.add(salaryInfo);
                if (salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate)
                    hated.add(salaryInfo);
                if (salaryInfo.isProjLocked())
                    locked.add(salaryInfo);
            }

            // addCollection runs on every resume with a freshly gathered list. The item counts
            // read below come from the adapter after this call.
            mSalaryAdapter.addCollection(loved);
            mSalaryAdapter.setPeriod(mSelectedPeriod);
            mSalaryAdapter.setLineupBuilder(mSelectedPeriod, getDisplayLineup(), null, true);
            mSalaryAdapter.notifyDataSetChanged();
            // Update the menu item counts
            String loveCount, loveS, hateCount, hateS;

            // The null checks come after the adapter has already been used above, so a null
            // adapter throws before reaching them. In practice the "0" and "s" fallbacks apply
            // only through the count test.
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
                // Singular only for exactly one. For example, 1 gives "1 Player" and 0 or 2 give
                // "0 Players" and "2 Players".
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

        // The non-premium view exists only for a user who was not premium. Once the profile
        // reports a subscription, this screen closes and returns to the existing activity. The
        // callback is not registered in that case.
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
        // Installs this screen's PlayerDatabase callback on every resume. Most events are just
        // forwarded to the bottom drawer's callback when one is available. The ones handled
        // locally are love/hate, period, lineup-list and file-location changes.
        PlayerDatabase.getInstance().setCallback(new PlayerDatabase.SalaryInformationCallback() {
            @Override
            public void onSalaryUpdateTick() {
                if (mLineupSetAdapter != null)
                    mLineupSetAdapter.refreshQuickSalaryUpdates();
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
                LineStarDialogHelper.refreshPlayerChooserDialog(false);
                // Love/hate changes rebuild the adjusted players content here, as well as
                // refreshing the chooser dialog.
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
            public void onNewsItemsUpdated() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onNewsItemsUpdated();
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
                LineStarDialogHelper.refreshPlayerChooserDialog(true);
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
                // Marks that a new period was picked. The full re-initialization waits for
                // onPeriodPopulated, because the new period's data is not loaded yet at this
                // point.
                periodChanged = true;
                updateMainFormElements();
                Log.d("onPeriodChanged", String.format("%s called", "onPeriodChanged"));
                Log.d("PD Callback", String.format("%s called", "onPeriodChanged"));
                Log.d("PD Callback", String.format("%s called new period %s", "onPeriodChanged", PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().getShortenedName() : "Unassigned"));
            }

            @Override
            public void onPeriodPopulated() {
                Log.d("PD Callback", String.format("%s called", "onPeriodPopulated"));
                // Runs only after a period change this screen saw. The flag is cleared before
                // initializeWithPeriod, so a repeat populate event does not re-initialize again.
                if (periodChanged) {
                    Log.d("PD Callback", String.format("%s called new period %s", "onPeriodPopulated", PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().getShortenedName() : "Unassigned"));
                    refreshSideDrawerMenu();
                    periodChanged = false;
                    initializeWithPeriod();
                    BottomDrawerHelper.updateTopUI(NewLineupsActivity.this);
                    updateMainFormElements();
                }
            }

            @Override
            public void onLineupsListUpdated(List<Lineup> lineups) {
                Log.d("PD Callback", String.format("%s called", "onLineupsListUpdated"));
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
                LineStarDialogHelper.refreshPlayerChooserDialog(false);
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

            @Override
            public void onFiltersCleared() {
                if (BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onFiltersCleared();
                Log.d("PD Callback", String.format("%s called", "onFiltersCleared"));
            }

            @Override
            public void onFileLocationReceived(Uri savedUri) {
                Log.d("PD Callback", String.format("%s called", "onSalaryItemAdded"));
                // Checks mLUAdapter but then also uses mLineupSetAdapter and
                // simpleLineupRowAdapter. Those two are assumed to be set whenever mLUAdapter is.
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
        // Starts watching only after the callback is set, so events from the watch reach this
        // screen's handlers.
        PlayerDatabase.getInstance().beginWatch(this);
        selectBottomNavItem(BottomDrawerHelper.getActiveMode());
        // Runs after the adapter was filled above, so the Liked tab shows the count, for example
        // "Liked (3)". It shows plain "Liked" when the count is zero.
        updateLikedCountText();
    }
}
