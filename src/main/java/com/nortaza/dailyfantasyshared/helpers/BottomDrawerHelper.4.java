package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * Builds and shows the player detail bottom sheet: a tabbed pager, a Like/Exclude/Adjust
     * spinner, and controls for exposure, projection and the builder lineup. A null salary returns
     * before any vibration or UI work.
     */
    public static void showPlayerBottomDrawer(Activity activity, SalaryInfo playerSalary, boolean initiallyOpenChat, boolean showLoveExclude, SportPropWagerJson playerProp) {
        if(playerSalary == null)
            return;

        VibrationHelper.vibratePhone(activity);

        // createBottomSheet can return null, and then nothing is shown, so every later step relies
        // on this check.
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.playerrowdetails, 3);

        if (bottomSheet == null) {
            return;
        }

        // ADJUST_RESIZE shrinks the sheet when the keyboard opens, so a focused input on a page is
        // not hidden under the keyboard.
        bottomSheet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final DialogObject addedDialog = bottomSheet.getDialogObject();
        final View baseView = addedDialog.getBaseView();
        baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = baseView.findViewById(R.id.recyclerViewSingle);

        SalaryRecyclerAdapter recyclerAdapter = new SalaryRecyclerAdapter(activity, true);
        recyclerAdapter.salaryView = 1;

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager2);
        recyclerView.setAdapter(recyclerAdapter);

        ViewPager2 playerDetailsPager = baseView.findViewById(R.id.playerDetailsPager);
        // The pager's pages are removed by hand in onDismissCompleted, so it must not save or
        // restore state through the parent hierarchy. Otherwise stale pages could come back.
        playerDetailsPager.setSaveFromParentEnabled(false);

        // Pages pass focus changes here so the sheet can reconfigure itself while an input has
        // focus. Every tab click forces this back to false.
        View.OnFocusChangeListener handleFocusChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                bottomSheet.forceDialogSetup(b);
            }
        };

        final PlayerDetailsPagerAdapter playerDetailsPagerAdapter = new PlayerDetailsPagerAdapter((FragmentActivity) activity, playerSalary, playerProp, recyclerAdapter, handleFocusChange);
        playerDetailsPager.setAdapter(playerDetailsPagerAdapter);
        // Swiping is off, so pages change only through the tab views and the TabLayout below.
        playerDetailsPager.setUserInputEnabled(false);
        addedDialog.setPlayerDetailsPagerAdapter(playerDetailsPagerAdapter);

        addedDialog.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {

                bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                // (drawer width - 155dp) / 2. For example, a 1080 px drawer at density 2.75 gives
                // (1080 - 426.25) = 653 after the cast, then 653 / 2 = 326 px per increment
                // control. This runs on deploy, so the drawer has its measured width here. The
                // same value computed before show() can come out 0.
                int halfDrawerWidth = (int)(bottomSheet.drawerContent.getWidth() - UtilityHelper.convertDpToPixel(155, activity)) / 2;

                final LinearLayout listItemMaxExp = (LinearLayout) baseView.findViewById(R.id.buttonOption3);
                final LinearLayout listItemProj = (LinearLayout) baseView.findViewById(R.id.buttonOption4);

                // The "100%" and "50.2" labels are placeholders. They are overwritten just below
                // with the player's real values.
                populateSharedTopcontrolIncrementOutline(activity, listItemMaxExp, "100%", "Max Exposure", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, halfDrawerWidth);
                populateSharedTopcontrolIncrementOutline(activity, listItemProj, "50.2", "Projection", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, halfDrawerWidth);

                // A locked projection wins over the raw one, so the label shows what the increment
                // buttons below will start from.
                double externalProjection = playerSalary.isProjLocked() ? playerSalary.getLockedProjection() : playerSalary.getRawProjected();
                int maxExposure = playerSalary.getLockedMaxExp();
                TextView textView = listItemMaxExp.findViewById(R.id.tvName);

                textView.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
                textView.setText( String.format("%d%%", maxExposure) );

                playerSalary.getLockedProjection();
                playerSalary.getLocked();

                textView = listItemProj.findViewById(R.id.tvName);
                textView.setText( String.format("%.2f", externalProjection) );

                final TabLayout tabs = (TabLayout) baseView.findViewById(R.id.mPlayerTabLayout);

                // Below 414dp of drawer width the tabs scroll instead of being squeezed into fixed
                // equal widths.
                if((int) UtilityHelper.convertDpToPixel(414, activity) > bottomSheet.drawerContent.getWidth()) {
                    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabs.setTabMode(TabLayout.MODE_FIXED);
                }
            }

            @Override
            public void onFinishedDeploy() {
                // The detailed stats query runs on the app executor, off the UI thread, once the
                // sheet has finished opening.
                SharedApp.getAppExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        PlayerDatabase.getInstance().queryDetailedPlayerStats(addedDialog.getSalary());
                    }
                });
            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int selectedFilter) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onDismissCompleted() {
                // The chat page's repeating task is stopped before its fragment is removed, so it
                // does not keep running after the sheet is gone.
                if(playerDetailsPagerAdapter.getChatFrag() != null) {
                    ((PlayerDetailsChatFragment)playerDetailsPagerAdapter.getChatFrag()).stopRepeatingTask();
                }

                // Every page fragment the adapter created is removed in a single transaction. The
                // next sheet then builds fresh pages instead of finding old ones in the activity's
                // fragment manager. Null pages were never created and are skipped.
                FragmentTransaction ft = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
                if (playerDetailsPagerAdapter.getProjFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getProjFrag());
                }
                if (playerDetailsPagerAdapter.getPropFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getPropFrag());
                }
                if (playerDetailsPagerAdapter.getNewsFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getNewsFrag());
                }
                if (playerDetailsPagerAdapter.getChatFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getChatFrag());
                }
                if (playerDetailsPagerAdapter.getStatsFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getStatsFrag());
                }
                if (playerDetailsPagerAdapter.getMatchupFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getMatchupFrag());
                }

                ft.commit();
            }

            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onViewSelectionMade(int selectedViewId) {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }
        });

        // The salary is stored on the dialog before the deploy callbacks run, since
        // onFinishedDeploy reads it back from the dialog.
        addedDialog.setSalary(playerSalary);

        Resources res = activity.getResources();

        final Spinner spinnerOptions = baseView.findViewById(R.id.spinnerOptions);
        String[] adjustBuilderOptions = new String[]{"Like", "Exclude", "Adjust", "Cancel"};

        // With showLoveExclude the list is Like/Exclude/Cancel. Otherwise it is
        // Like/Exclude/Adjust/Cancel. In both cases Cancel is last.
        spinnerOptions.setAdapter(showLoveExclude ? new GenericSpinnerAdapter(new String[]{"Like", "Exclude", "Cancel"}) : new GenericSpinnerAdapter(adjustBuilderOptions));
        // Cancel is preselected without animation before the listener is attached, so this first
        // selection triggers no action.
        spinnerOptions.setSelection(showLoveExclude ? 2 : adjustBuilderOptions.length - 1, false);

        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 toggle Love and Hate in both lists. Selecting the active state
                // again clears it to None.
                if (position == 0) {
                    try {
                        if (playerSalary == null) {
                            return;
                        }

                        // Love/Hate needs a logged-in, subscribed user. Otherwise only a toast is
                        // shown.
                        if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                            UtilityHelper.showCustomToast(activity, "You must be a LineStar premium member to Love or Hate players.");
                        } else {
                            PlayerDatabase.getInstance().setPlayerLoveHate(playerSalary, playerSalary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
                        }
                        // The spinner is reset to Cancel after each action, so picking the same
                        // option again fires a new selection.
                        spinnerOptions.setSelection(showLoveExclude ? 2 : adjustBuilderOptions.length - 1, false);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                } else if (position == 1) {
                    try {
                        if (playerSalary == null) {
                            return;
                        }

                        if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                            UtilityHelper.showCustomToast(activity, "You must be a LineStar premium member to Love or Hate players.");
                        } else {
                            PlayerDatabase.getInstance().setPlayerLoveHate(playerSalary, playerSalary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                        }
                        spinnerOptions.setSelection(showLoveExclude ? 2 : adjustBuilderOptions.length - 1, false);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                } else if (position == 2) {
                    // Position 2 is Cancel in the three-item list, so it opens the adjust dialog
                    // only in the four-item list.
                    if(!showLoveExclude) {
                        showAdjustProjections(activity, playerSalary);
                    }

                    spinnerOptions.setSelection(showLoveExclude ? 2 : adjustBuilderOptions.length - 1, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final TabLayout playerTabLayout = baseView.findViewById(R.id.mPlayerTabLayout);

        // Tab tags are pager page indices, not tab positions. For example, "Stats" sits at tab 1
        // but opens page 4, and "Props" at tab 4 opens page 1. The tab listener relies on every
        // tab carrying an Integer tag.
        final TabLayout.Tab tab1 = playerTabLayout.getTabAt(0);
        tab1.setText("Info");
        tab1.setTag(0);

        final TabLayout.Tab tab7 = playerTabLayout.getTabAt(1);
        tab7.setText("Stats");
        tab7.setTag(4);

        final TabLayout.Tab tab5 = playerTabLayout.getTabAt(2);
        tab5.setText("Matchup");
        tab5.setTag(5);

        final TabLayout.Tab tab4 = playerTabLayout.getTabAt(3);
        tab4.setText("News");
        tab4.setTag(2);

        final TabLayout.Tab tab3 = playerTabLayout.getTabAt(4);
        tab3.setText("Props");
        tab3.setTag(1);

        final TabLayout.Tab tab6 = playerTabLayout.getTabAt(5);
        tab6.setText(String.format("Chat"));
        tab6.setTag(3);

        final int whiteColor = res.getColor(R.color.fscLineStar_white);
        final int grayColor = res.getColor(R.color.v95_gray3);

        final LinearLayout tab1View = baseView.findViewById(R.id.tabSummary);
        final LinearLayout tab2View = baseView.findViewById(R.id.tabProps);
        final LinearLayout tab4View = baseView.findViewById(R.id.tabChat);
        final LinearLayout tab3View = baseView.findViewById(R.id.tabNews);
        final LinearLayout tab5View = baseView.findViewById(R.id.tabDFS5);
        final LinearLayout tab6View = baseView.findViewById(R.id.tabDFS6);

        final TextView tvName1 = tab1View.findViewById(R.id.tvName);
        final TextView tvName2 = tab2View.findViewById(R.id.tvName);
        final TextView tvName3 = tab3View.findViewById(R.id.tvName);
        final TextView tvName4 = tab4View.findViewById(R.id.tvName);
        final TextView tvName5 = tab5View.findViewById(R.id.tvName);
        final TextView tvName6 = tab6View.findViewById(R.id.tvName);

        tvName1.setText("Info");
        tvName2.setText("Stats");
        tvName3.setText("News");
        tvName4.setText("Chat");
        tvName5.setText("Matchup");
        tvName6.setText("Props");

        int chatCount = playerSalary.getCommentCount();
        String comments = String.format(" (%d)", chatCount);
        tvName4.setText( String.format("Chat%s", chatCount > 0 ? comments : "") );

        // " (n)" is appended only when there are comments. Zero shows just "Chat".
        tab6.setText( String.format("Chat%s", chatCount > 0 ? comments : ""));

        final View vHighlight1 = tab1View.findViewById(R.id.vHighlight);
        final View vHighlight2 = tab2View.findViewById(R.id.vHighlight);
        final View vHighlight3 = tab3View.findViewById(R.id.vHighlight);
        final View vHighlight4 = tab4View.findViewById(R.id.vHighlight);
        final View vHighlight5 = tab5View.findViewById(R.id.vHighlight);
        final View vHighlight6 = tab6View.findViewById(R.id.vHighlight);

        vHighlight5.setVisibility(View.GONE);
        vHighlight6.setVisibility(View.GONE);

        // The initial page is 3 (chat) when opened for chat, 1 when a prop was passed, otherwise
        // 0. This matches the setCurrentItem calls further down.
        int selectedTabIndex = 0;

        if(initiallyOpenChat) {
            selectedTabIndex = 3;
        } else if(playerProp != null) {
            selectedTabIndex = 1;
        }

        // Only the first four tab views take part in highlighting. Highlights 5 and 6 were hidden
        // above.
        handleTabHightlight(selectedTabIndex, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);

        ViewHelper.getDialogScreenHeight(activity);
        UtilityHelper.convertDpToPixel(135, activity);

        tab1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click clears the forced keyboard setup before switching page without a
                // scroll animation.
                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(0, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }
        });

        tab2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(1, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(1, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }
        });

        tab3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(2, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(2, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }
        });

        tab4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(3, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(3, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }
        });

        if(initiallyOpenChat) {
            playerDetailsPager.setCurrentItem(3, false);

            // The chat tab is selected 250 ms later, after layout, which also runs the tab
            // listener. Any failure there is ignored, and the pager is already on page 3.
            playerTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        playerTabLayout.selectTab(tab6, true);
                    }catch(Exception ex){

                    }
                }
            }, 250);
        }else if(playerProp != null){
            playerDetailsPager.setCurrentItem(1, false);
        }

        playerTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is unboxed to an int, so a tab without a tag would throw here.
                int tabSelected = (int) tab.getTag();

                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(tabSelected, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(tabSelected, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        int textColor = UtilityHelper.getColor1FromTheme(activity);

        playerTabLayout.setTabTextColors(textColor, activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
        playerTabLayout.setSelectedTabIndicatorColor(UtilityHelper.getAccentColorFromTheme(activity));

        final LinearLayout buttonOption1 = baseView.findViewById(R.id.buttonOption1);
        final LinearLayout buttonOption2 = baseView.findViewById(R.id.buttonOption2);
        final LinearLayout buttonOption3 = baseView.findViewById(R.id.buttonOption3);
        final LinearLayout buttonOption4 = baseView.findViewById(R.id.buttonOption4);
        final LinearLayout buttonOption5 = baseView.findViewById(R.id.buttonOption5);

        final TextView tvOption1 = buttonOption1.findViewById(R.id.tvName);
        final TextView tvOption2 = buttonOption2.findViewById(R.id.tvName);
        final TextView tvOption3 = buttonOption3.findViewById(R.id.tvName);
        final TextView tvOption4 = buttonOption4.findViewById(R.id.tvName);
        final TextView tvOption5 = buttonOption5.findViewById(R.id.tvName);
        buttonOption1.findViewById(R.id.vHighlight);
        buttonOption2.findViewById(R.id.vHighlight);
        buttonOption3.findViewById(R.id.vHighlight);
        buttonOption4.findViewById(R.id.vHighlight);
        buttonOption5.findViewById(R.id.vHighlight);

        tvOption1.setText("Exclude");
        tvOption2.setText("Like");
        tvOption3.setText("Edit Proj");

        // The adjust step is a percentage of the raw projection, with a minimum of 0.50 FP. For
        // example, 10% of 20.0 gives 2.00, while 2% of 15.0 gives 0.30, which is raised to 0.50.
        double percentMod = PrefSingleton.getInstance().getAdjustProjectionPercentage();
        double projAdjust = percentMod * 0.01 * playerSalary.getRawProjected();

        if(projAdjust < 0.50) {
            projAdjust = 0.50;
        }

        tvOption4.setText( String.format("-%.2f FP", projAdjust) );
        tvOption5.setText( String.format("+%.2f FP", projAdjust) );

        tvOption1.setTextColor(whiteColor);
        tvOption2.setTextColor(whiteColor);
        tvOption3.setTextColor(whiteColor);
        tvOption4.setTextColor(whiteColor);
        tvOption5.setTextColor(whiteColor);

        Rect displayRect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRect);

        // Computed before show(), so the drawer width may not be measured yet. The deploy callback
        // recomputes it and repopulates the controls.
        int halfDrawerWidth = (int)(bottomSheet.drawerContent.getWidth() - UtilityHelper.convertDpToPixel(155, activity)) / 2;
        // The icons are set on options 1 and 2 here, but the click handlers below make option 1
        // Love and option 2 Exclude. The handlers decide the behavior.
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption1, R.drawable.v95_icon_alert_thumbsup, 0, 40);
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption2, R.drawable.v95_icon_exlude, 0, 40);
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption5, R.drawable.v95_icon_unlocked, 0, 40);
        populateSharedTopcontrolIncrementOutline(activity, buttonOption3, "100%", "Max Exposure", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, halfDrawerWidth);
        populateSharedTopcontrolIncrementOutline(activity, buttonOption4, "50.2", "Projection", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, halfDrawerWidth);

        LinearLayout rightIncView = (LinearLayout)buttonOption4.findViewById(R.id.llRightInc);
        LinearLayout leftIncView = (LinearLayout)buttonOption4.findViewById(R.id.llLeftInc);
        LinearLayout centerView = buttonOption4.findViewById(R.id.llCenter);

        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                showAdjustProjections(activity, playerSalary);
            }
        });

        rightIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerSalary.getUserMod();

                // The step starts from the locked projection if there is one, but its size always
                // comes from the raw projection. For example, locked 22.0 with raw 20.0 at 10%
                // locks the value at 24.0.
                double percentMod = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
                double projectedPoints = playerSalary.isProjLocked() ? playerSalary.getLockedProjection() : playerSalary.getRawProjected();
                double projAdjust = percentMod * playerSalary.getRawProjected();

                if(projAdjust < 0.50) {
                    projAdjust = 0.50;
                }

                PlayerDatabase.getInstance().setProjectionLock(playerSalary, projectedPoints + projAdjust, true);
            }
        });

        leftIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerSalary.getUserMod();

                double percentMod = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
                double projectedPoints = playerSalary.isProjLocked() ? playerSalary.getLockedProjection() : playerSalary.getRawProjected();
                double projAdjust = percentMod * playerSalary.getRawProjected();

                if(projAdjust < 0.50) {
                    projAdjust = 0.50;
                }

                // No lower bound is applied here, so repeated taps can push the value below zero.
                PlayerDatabase.getInstance().setProjectionLock(playerSalary,projectedPoints - projAdjust, true);
            }
        });

        rightIncView = (LinearLayout)buttonOption3.findViewById(R.id.llRightInc);
        leftIncView = (LinearLayout)buttonOption3.findViewById(R.id.llLeftInc);
        centerView = buttonOption3.findViewById(R.id.llCenter);

        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exposure edits are refused for players in a locked lineup.
                if(!playerSalary.isPlayerLineupLocked()) {
                    VibrationHelper.vibratePhone(activity);
                    showAdjustExposures(activity, playerSalary);
                } else {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });

        rightIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!playerSalary.isPlayerLineupLocked()) {
                    playerSalary.getUserMod();
                    int maxExp = playerSalary.getLockedMaxExp();

                    // Max exposure moves in steps of 25. No range limit is applied in this method.
                    PlayerDatabase.getInstance().setMaxExpLock(playerSalary, maxExp + 25, true);
                } else {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });

        leftIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!playerSalary.isPlayerLineupLocked()) {
                    playerSalary.getUserMod();
                    int maxExp = playerSalary.getLockedMaxExp();

                    PlayerDatabase.getInstance().setMaxExpLock(playerSalary, maxExp - 25, true);
                } else {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });

        buttonOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);

                PlayerDatabase.getInstance().setPlayerLoveHate(playerSalary, playerSalary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
            }
        });

        buttonOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);

                if(!playerSalary.isPlayerLineupLocked()) {
                    // Exclusion is stored as max exposure 0. Toggling restores it to 100 and
                    // clears the Love/Hate status, or sets 0 and marks Hate.
                    boolean wasExcluded = playerSalary.getLockedMaxExp() == 0;

                    playerSalary.setMaxExpLock(wasExcluded ? 100 : 0);
                    PlayerDatabase.getInstance().setPlayerLoveHate(playerSalary, wasExcluded ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                } else {
                    UtilityHelper.showCustomToast(activity, "Cannot exclude locked players!");
                }

            }
        });

        buttonOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });

        buttonOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        buttonOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    VibrationHelper.vibratePhone(activity);
                    // The player's period requirements are preferred. If they are null, the
                    // slate's lineup requirements are used instead.
                    List<PositionRequirement> PR = playerSalary.getPeriod().getPositionRequirements();

                    SlateJson slateJson = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    Lineup lineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), slateJson);
                    lineup.setName("Builder Premade");

                    // Restore the saved builder lineup for this slate
                    int[] loadedBuilder = SharedSportHelper.loadLineupBuilder(slateJson.mId);
                    // The saved builder is restored only when its length equals the lineup's slot
                    // count. Saved ids with no matching salary leave their slot empty.
                    if (loadedBuilder != null) {
                        if (loadedBuilder.length == lineup.getList().length) {
                            for (int counter = 0; counter < loadedBuilder.length; counter++) {
                                int binaryValue = loadedBuilder[counter];
                                SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(binaryValue);

                                if (salaryInfo != null) {
                                    lineup.AddPlayer(salaryInfo, counter, null, true);
                                }
                            }
                        }
                    }

                    if (PR == null) {
                        PR = slateJson.LineupRequirements;
                    }

                    String failedLowPosition = "";

                    // The button toggles: a player already in the builder is removed and their
                    // exposure lock is reset to 100.
                    if(lineup.doesContain(playerSalary)) {
                        lineup.removePlayer(playerSalary);

                        PlayerDatabase.getInstance().setMaxExpLock(playerSalary, 100, true);
                    } else {
                        String warning = "";
                        boolean addedSalary = false;
                        boolean allSlotsFilled = true;
                        int index = -1;

                        // The requirement index is used as the lineup slot index, so requirement
                        // order must match slot order. The player goes into the first open slot
                        // whose requirement they fit.
                        for (PositionRequirement pr : PR) {
                            index++;

                            if (lineup.isLineupIndexSet(index)) {
                                continue;
                            }

                            // An open slot exists, so any failure is a position mismatch
                            allSlotsFilled = false;

                            if (pr.doesPlayerMatchRequirement(playerSalary)) {
                                lineup.AddPlayer(playerSalary, index, null, false);
                                warning = lineup.verifyLineupProgress();

                                warning = warning == null ? "" : warning;

                                PlayerDatabase.getInstance().setMaxExpLock(playerSalary, 100, true);
                                addedSalary = true;
                                break;
                            }
                        }

                        // A non-empty warning means the player was added but the lineup check
                        // found a problem. This still shows in the "Failed" dialog.
                        if (warning.length() > 0) {
                            failedLowPosition += String.format("%s Added\nWarning: %s\n\n", playerSalary.getShortName(), warning);
                        } else if (!addedSalary) {
                            String reason = allSlotsFilled ? "No slots available" : "No available slots with valid positions";
                            failedLowPosition += String.format("%s - %s\n\n", playerSalary.getShortName(), reason);
                        }
                    }

                    // The builder is saved even when nothing changed, and listeners are notified
                    // afterward.
                    SharedSportHelper.saveLineupBuilder(lineup);
                    PlayerDatabase.getInstance().setOnFileLocationReceived();

                    if (failedLowPosition != null && failedLowPosition.length() > 0) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Failed To Lock Player")
                                .setMessage(String.format("%s", failedLowPosition))
                                .setIcon(R.drawable.v95_icon_exlude)
                                .setPositiveButton(android.R.string.yes, null).show();
                    }

                    // Page data is refreshed after the builder changes. A prop id of 0 means no
                    // prop was passed.
                    handlePlayerDetailsData(activity, playerSalary, baseView, playerProp != null ? playerProp.Id : 0);

                } catch(Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        handlePlayerDetailsData(activity, playerSalary, baseView, playerProp != null ? playerProp.Id : 0);

        // The sheet is shown last, after every view and listener is wired up.
        bottomSheet.show();
    }

}
