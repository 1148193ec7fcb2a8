package com.nortaza.dailyfantasyshared.activities;

import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.Date;
import java.util.List;

/**
 * Activity for building and saving lineups, with one custom bottom navigation bar whose buttons
 * change meaning by active mode and selected tab.
 */
public class NewLineupsActivity extends CustomChildActivity {

    LinearLayout llLikesEmpty;
    RecyclerView lvSalaries;
    SimpleLineupAdapter mLUAdapter;
    SalaryRecyclerAdapter mSalaryAdapter;
    private SportPeriod mSelectedPeriod = null;
    private LineupSetsAdapter mLineupSetAdapter = null;
    private boolean mLoadingLineups = false;
    private boolean mGenerateInProgress = false;
    /**
     * -1 means no tab selected. updateTabUI then labels the second right button "New Set" and
     * hides the Clear button; 0 and 1 pick the salary and lineup panes.
     */
    private int mSelectedTab = -1;
    private FrameLayout llContent1;
    private LinearLayout llContent2;
    private LinearLayout llContent3;
    private LinearLayout llContent4;
    private LinearLayout llContent5;

    /**
     * Wires every bottom navigation control once and ends by selecting tab 1. It returns early
     * when mBottomNav is null, so none of the listeners exist in that case.
     */
    private void intializeTabUI() {

        // Every view lookup below goes through mBottomNav, so this guard stops them from failing
        // on a null parent.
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
        // This label is overwritten by updateTabUI(), which shows "New Set" when no tab is
        // selected and "Settings" otherwise.
        tvSettings.setText("Settings");
        tvSettings.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(this)));
        // Resource id 0 clears the background, so the button shows only as text in the
        // accent-independent color 3.
        settingsButton.setBackgroundResource(0);
        ivSIcon.setVisibility(View.GONE);
        ivSIcon2.setVisibility(View.GONE);

        TextView tvBottomButton = rightButton.findViewById(R.id.tvName);
        ImageView ivLeft = rightButton.findViewById(R.id.ivLeft);
        ImageView ivRight = rightButton.findViewById(R.id.ivRight);
        // The trailing spaces pad the label, because the arrow icons that would normally fill the
        // space are hidden below.
        tvBottomButton.setText("Clear" + "   ");
        tvBottomButton.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(this)));
        rightButton.setBackgroundResource(0);
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);

        LinearLayout bottomButton = mBottomNav.findViewById(R.id.llBottomButton);
        TextView tvBottomButtonMain = mBottomNav.findViewById(R.id.tvBottomButton);

        // The outline drawable is set first so the green color filter applied next tints that
        // shape rather than a default background.
        tvBottomButtonMain.setBackgroundResource(R.drawable.v95_rounded_rect_outline_accent);

        UtilityHelper.ApplyBackgroundColorFilter(this, R.color.v95_green, tvBottomButtonMain);

        TextView tvBottomButtonMini = mBottomNav.findViewById(R.id.tvBottomButtonMini);

        TextView tvBottomLeftButtonMini = mBottomNav.findViewById(R.id.tvBottomButtonMiniLeft);

        UtilityHelper.ApplyBackgroundColorFilter(this, UtilityHelper.getAccentColorResourceId(this), tvBottomButtonMini);

        UtilityHelper.ApplyBackgroundColorFilter(this, UtilityHelper.getAccentColorResourceId(this), tvBottomLeftButtonMini);

        tvBottomButtonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button either saves the displayed set or, when its lineup is
                // incomplete, offers to fill it; nothing happens unless both an adapter and a
                // displayed lineup exist.
                Lineup displayLineup = getDisplayLineup();
                if (mLineupSetAdapter != null && displayLineup != null) {

                    // Only a filled lineup is saved; a partial lineup never reaches
                    // saveDisplaySet() from this button.
                    if(displayLineup.isFilled()) { //If the displayed lineup is full, save the set
                        mLineupSetAdapter.saveDisplaySet();
                    }else{
                        LineupSet set = mLineupSetAdapter.getDisplaySet();
                        if(set != null) {
                            // The last-removed record is cleared before the fill prompt, so that
                            // prompt works from the lineup's current players only.
                            displayLineup.clearLastRemovedPlayer();
                            //The lineup has not been filled so we will ask if they would like to fill it
                            showOptimizeLineupQuestionDialog(set, displayLineup);
                        }
                    }

                        // Runs after both branches, so the Lineups nav item is selected whether
                        // the set was saved or the prompt was shown.
                        selectBottomNavItem(NavItemEnum.Lineups);

                        // The flag passed here is true only in Optimizer mode on tab 1 with no
                        // generation and no lineup load in progress. Keep this check in step with
                        // the one the settings dialogs use if that state grows.
                        BottomDrawerHelper.updateNavButtons(NewLineupsActivity.this, mBottomNav, BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && mSelectedTab == 1 && !mGenerateInProgress && !mLoadingLineups);
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);
                }

            }
        });

        tvBottomButtonMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Of all the callbacks, only onDismissCompleted acts. It refreshes every settings
                // section and then the lineup-count badge.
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

                        // Each link in this chain can be null. When any is missing, the mini
                        // button is hidden instead of showing a stale count.
                        if (mSelectedPeriod != null && mSelectedPeriod.getSelectedSlate() != null && mSelectedPeriod.getSelectedSlate().getLineupOptions() != null) {
                            LineupGenerateOption option = mSelectedPeriod.getSelectedSlate().getLineupOptions().findOption(LineupGenerateOption.OptionValue.LineupCount);
                            // Falls back to 10 when the slate options hold no LineupCount entry.
                            // For example, a selected value of 20 shows "20\nLineups" on two
                            // lines.
                            int optionCt = 10;
                            if (option != null) {
                                optionCt = option.getSelectedValue();
                            }
                            // This format uses the default locale, so its digits may not be ASCII
                            // in some locales.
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
                    public void onPDNewsItemsUpdated() {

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
                    public void onPDSalaryDataUpdated() {

                    }
                });
                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });

        // Registered with an empty body so taps are consumed without effect.
        tvBottomLeftButtonMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left mini button has no action here
            }
        });

        llSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set may stay null when mLUAdapter is null; it is passed to the sort dialog
                // as is.
                LineupSet set = null;
                if(mLUAdapter != null){
                    set = mLUAdapter.getLineupSet();
                }

                VibrationHelper.vibratePhone(NewLineupsActivity.this);
                // The dialog stores the choice in the preference read back on dismiss; only
                // onDismissCompleted reacts.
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
                        // The stored sort value is turned back into a mode. An unknown value gives
                        // null, and the label then falls back to "Default".
                        PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.fromInteger(PrefSingleton.getInstance().getLineupSetSortSetting());
                        // These arguments match the call in updateTabUI, so the sort label looks
                        // the same after a dialog as after a tab change.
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
                    public void onPDNewsItemsUpdated() {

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
                    public void onPDSalaryDataUpdated() {

                    }
                });
            }
        });

        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // updateTabUI runs before the pane visibility changes. It stores the tab index
                // that the main button's nav check reads.
                updateTabUI(0);
                llContent1.setVisibility(View.GONE);
                llContent2.setVisibility(View.VISIBLE);

                // The empty-state view replaces the salary list only when the adapter exists and
                // has no items. A null adapter leaves both views as they were.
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

        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 shows only the fourth content pane; the index passed to updateTabUI below
                // does not match the pane number.
                llContent1.setVisibility(View.GONE);
                llContent2.setVisibility(View.GONE);
                llContent3.setVisibility(View.GONE);
                llContent4.setVisibility(View.VISIBLE);
                llContent5.setVisibility(View.GONE);

                updateTabUI(1);

                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });

        // In Lineups mode this button creates an empty user set; in other modes it opens the
        // lineup settings sheet, matching the "New Set" and "Settings" labels.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups) {

                    // Assumes a period and selected slate exist; slate.mId is read without a null
                    // check.
                    SlateJson slate = mSelectedPeriod.getSelectedSlate();
                    LineupSet set = new LineupSet(mSelectedPeriod, slate);
                    LineupSetEntity entity = new LineupSetEntity();
                    entity.SetName = "New Set";
                    // The creation time in epoch milliseconds marks when the set was generated.
                    entity.GeneratedAt = (new Date()).getTime();
                    // A null lineup string means the set starts with no lineups.
                    entity.LineupString = null;
                    entity.Sport = mSelectedPeriod.getSport().getValue();
                    entity.PeriodId = mSelectedPeriod.getID();
                    entity.SlateId = slate.mId;
                    // Tagged as user-made rather than generated by a model.
                    entity.Model = LineupGenerationMethod.UserSet.getValue();
                    entity.generateRandomLocalId();
                    // Marked changed and expanded before being added, so the new set shows open
                    // and counts as unsaved.
                    set.setLineupSetChanged(true);
                    set.mExpanded = true;
                    set.populateLineupSet(entity, mSelectedPeriod);
                    // The new set is expected at the top of the list, which is why position 0 is
                    // scrolled to below.
                    mLineupSetAdapter.addSet(set);
                    // The returned index is not used.
                    mLineupSetAdapter.getIndexOfSet(set);

                    RecyclerView rv = findViewById(R.id.recyclerLineupSets);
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

                            // Same null chain and default of 10 as the mini button's dialog.
                            // Change both together.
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
                        public void onPDNewsItemsUpdated() {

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
                        public void onPDSalaryDataUpdated() {

                        }
                    });
                }

                VibrationHelper.vibratePhone(NewLineupsActivity.this);
            }
        });


        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing needs a displayed lineup as well as the adapter, even though only the
                // adapter's set is cleared.
                Lineup displayLineup = getDisplayLineup();
                if (mLineupSetAdapter != null && displayLineup != null) {

                    mLineupSetAdapter.clearDisplaySet();
                    VibrationHelper.vibratePhone(NewLineupsActivity.this);

                }

            }
        });

        // Tab 1 is the starting state, so the Clear button is visible and the label reads
        // "Settings" from the first frame.
        updateTabUI(1);
    }

    /**
     * Applies tab state to the shared bottom bar. It hides every tab and spinner, sets the left
     * and right button states, and moves the highlight to the selected index.
     */
    private void updateTabUI(int selectedTab) {

        if (mBottomNav == null) return;

        // Stored before updateBottomCenterButton() so that method sees the new tab.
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

        // Layout lookups may return null; any failure is reported and leaves the bar partly
        // updated instead of crashing.
        try {

            spinnerLayout1.setVisibility(View.GONE);
            spinnerLayout2.setVisibility(View.GONE);
            spinnerLayout3.setVisibility(View.GONE);
            spinnerLayout4.setVisibility(View.GONE);

            TextView tvSortName = btnLeft.findViewById(R.id.tvName);
            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.fromInteger(PrefSingleton.getInstance().getLineupSetSortSetting());
            BottomDrawerHelper.populateSharedTopcontrol(this, btnLeft, (sortMode != null) ? sortMode.getDescription() : "Default", R.drawable.v95_icon_sort, null, 0, null, 0, 0.35f);
            // The sort control applies only to lineup sets, so it is shown only in Lineups mode.
            btnLeft.setVisibility(BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups ? View.VISIBLE : View.GONE);

            btnRight.setVisibility((selectedTab == -1) ? View.GONE : View.VISIBLE);
            btnRight2.setVisibility(View.VISIBLE);

            // All four tab buttons are hidden, yet their names and highlights are still set below;
            // their visibility depends on other code.
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);

            updateLikedCountText();

            tab2Name.setText("Lineup");
            tab3Name.setText("Settings");
            tab4Name.setText("Legacy");

            // Indices 0 to 3 map to tabs 1 to 4. With -1, every highlight is invisible and keeps
            // its space.
            highlight1.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
            highlight2.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);
            highlight3.setVisibility(selectedTab == 2 ? View.VISIBLE : View.INVISIBLE);
            highlight4.setVisibility(selectedTab == 3 ? View.VISIBLE : View.INVISIBLE);

            bottomButtonsLayout.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }
}
