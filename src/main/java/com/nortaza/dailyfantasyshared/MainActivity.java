/*
 * Runs the main screen: a six-page ViewPager2 with pages for projections, prop bets, chat,
 * lineups, optimizer and best ball, changed only from code, plus shared top controls, an overflow
 * spinner and bottom buttons that are relabeled for whichever mode BottomDrawerHelper reports as
 * active. Navigation goes through selectBottomNavItem and then displayFragment. displayFragment
 * moves the pager, finds the page fragment by its adapter tag, stores it in _currentFragment and
 * mFragList, and refreshes the sort, filter, search and position controls. PlayerDatabase events
 * arrive through the callback that setupPlayerDatabase installs in onResume, and onPause removes
 * it. Each event is passed to ready fragments and to any open bottom drawer, and salary or prop
 * lists that arrive before their page is ready are buffered for that page to fetch. Scrolling a
 * page's list calls setTopSectionVisibility, which slides the stacked top controls in and out by
 * changing their top margins.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.nortaza.dailyfantasyshared.activities.BestBallFragment;
import com.nortaza.dailyfantasyshared.activities.ChatFragment;
import com.nortaza.dailyfantasyshared.activities.CustomChildActivity;
import com.nortaza.dailyfantasyshared.activities.LineupSectionFragment;
import com.nortaza.dailyfantasyshared.activities.OptimizerSectionFragment;
import com.nortaza.dailyfantasyshared.activities.ProjectionsFragment;
import com.nortaza.dailyfantasyshared.activities.PropBetFragment;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.AppReviewHelper;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ContextHelper;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Extends CustomChildActivity, which provides mBottomNav, mDrawerToggle, selectBottomNavItem,
 * refreshSideDrawerMenu, showTitleContent and the title-click hook used throughout this class;
 * none of those members are declared here.
 */
public class MainActivity extends CustomChildActivity
{
    // ---------------------- Class and local variables -----------------------------

    // Pager and pager adapter hold the different fragments
    private ViewPager2 viewPager;
    /**
     * Adapter that supplies one fragment per pager position; it is created once in onCreate and
     * set on the pager there.
     */
    private ScreenSlidePagerAdapter pagerAdapter;
    /**
     * Number of pages the adapter reports and the length of mFragList. Positions 0 to 5 map to
     * Projections, Props, Chat, Lineups, Optimizer and BestBall in displayFragment,
     * getCurrentFragment and createFragment, so those three places must stay in the same order.
     */
    private static final int NUM_PAGES = 6;

    /**
     * Page fragment on screen, set by displayFragment. While it is null, getCurrentFragment looks
     * it up from the pager's current item. Many callers cast it to MainFragmentInterface, so every
     * page fragment is expected to implement that interface.
     */
    private Fragment _currentFragment = null;

    /**
     * Content container whose top margin displayFragment sets per mode, so the page sits below the
     * top controls that mode shows.
     */
    FrameLayout flMainFrame = null;
    /**
     * Position filter row inside the bottom nav, looked up at the end of onCreate;
     * updatePositionList reads it without a null check.
     */
    LinearLayout layoutPositions = null;

    /**
     * Lineup sets added while the lineup page is ready, newest first, because addSetToLineupSets
     * inserts at index 0.
     */
    private List<LineupSet> mLoadedLineupSets = new ArrayList<>();
    /**
     * Lineup sets added before the lineup page was ready, newest first; the page reads them
     * through getPreLoadedLineupSets and empties them with clearPreLoadedLineupSets.
     */
    private List<LineupSet> mLineupsBeforeInit = new ArrayList<>();
    /**
     * Latest prop wager list that arrived while the prop page was not ready. It is cleared and
     * refilled on each such delivery and handed out through getInitialPropList.
     */
    List<SportPropWagerJson> initialPropList = new ArrayList();
    /**
     * Latest salary list that arrived while the projections page was not ready. It is cleared and
     * refilled on each such delivery and handed out through getInitialSalaryList.
     */
    List<SalaryInfo> initialSalaryList = new ArrayList();
    /**
     * Raised by a slate pick and by some title buttons. It is passed to the list pages on the next
     * onSalaryListUpdated, and it is lowered only after a ready projections page has received it.
     */
    boolean slateChanged = false;

    /**
     * Typed references to each page. They are set both when the adapter creates a page and when
     * displayFragment or getCurrentFragment finds one by tag, so each field holds the most recent
     * instance from either path.
     */
    private ProjectionsFragment mProjFrag = null;
    private PropBetFragment mPropFrag = null;
    private ChatFragment mChatFrag = null;
    private LineupSectionFragment mLineupFrag = null;
    private OptimizerSectionFragment mOptimizerFrag = null;
    private BestBallFragment mBestBallFrag = null;
    /**
     * Page fragments indexed by pager position, used to send events such as period changes to
     * every ready page. A slot is filled only by displayFragment or getCurrentFragment, so a page
     * that has never been shown stays null and is skipped.
     */
    private MainFragmentInterface[] mFragList = new MainFragmentInterface[NUM_PAGES];

    /**
     * Last known subscription state, compared on each resume so the side drawer is rebuilt only
     * when it changes. It starts false, so a subscribed user causes one rebuild on the first
     * resume.
     */
    boolean userIsPremium = false;

    // Initialized to -1 to allow 0 chats to show up on initial state
    private int mLastChatCnt = -1;
    /**
     * Bundle key for currentPosition; onCreate reads it back from saved state and uses 0 when the
     * key is absent.
     */
    private final static String KEY_CURRENT_POSITION = "salaryadapter.key.currentPosition";
    /**
     * Static, so the value is shared by every instance of this activity and outlives a single
     * instance within the process.
     */
    public static int currentPosition = 0;


    // ---------------------- Back button override -----------------------------

    @Override
    public void onBackPressed()
    {
        // Leaving the screen needs confirmation. The default back behavior runs only from the Yes
        // handler, and No just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // User clicked Yes button
                        MainActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    // ---------------------- onActivityResult methods -----------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 returns a chat salary id to scroll to, and request code 2 returns a file
        // Uri the user picked. Any other code, or a result other than RESULT_OK, is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if(requestCode == 1)
        {
            // Make sure the request was successful
            if(resultCode == RESULT_OK)
            {
                // A missing extra reads as 0, and only positive ids are stored, so
                // ExtrasTracking.fScrollToId is left as it was when no id came back. The scroll
                // itself happens later, once data returns from the server.
                int idReturned = data.getIntExtra("chatSalaryId", 0);
                if(idReturned > 0)
                {
                    // Scroll to this ID when data comes back from server
                    ExtrasTracking.fScrollToId = idReturned;
                }
            }
        }
        else if(requestCode == 2)
        {
            // Make sure the request was successful
            if(resultCode == RESULT_OK)
            {
                // A successful result that has no Intent carries no Uri, so nothing is passed on.
                if(data == null)
                {
                    return;
                }

                Uri returnUri;
                returnUri = data.getData();

                // The Uri goes only to the callback of an open bottom drawer; when no drawer
                // callback is available, the picked file is dropped.
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onFileLocationReceived(returnUri);
            }
        }
    }

    // ---------------------- Methods used to handle slate and period changes -----------------------------

    public void handleSlateSelected(SlateJson slateSelected)
    {
        // The optimizer page is told first and then the lineup page, each only when ready. The
        // projections page is not called here; it learns of the change through slateChanged on the
        // next salary list delivery.
        if(mOptimizerFrag != null && mOptimizerFrag.isFragmentReady())
            mOptimizerFrag.onSlateChanged(slateSelected);

        // Update lineup fragment with the new slate
        if(mLineupFrag != null && mLineupFrag.isFragmentReady())
            mLineupFrag.onSlateChanged(slateSelected);

        // Raised after the ready pages are told, so the next onSalaryListUpdated passes true to
        // the list pages through its lSlateChanged copy.
        slateChanged = true;

        VibrationHelper.vibratePhone(this);
    }

    /**
     * Handles taps on the numbered title buttons. In Props mode, button 3 opens the user's prop
     * picks; every other tap opens the game and slate filter drawer for the active mode and the
     * selected period.
     */
    @Override
    protected void onTitleClicked(int button)
    {
        VibrationHelper.vibratePhone(this);

        // Handle prop picks here
        if(button == 3 && BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
        {
            BottomDrawerHelper.showMyPropPicks(this);
        }
        else
        {
            // Raised before the drawer opens, so the salary list that follows a choice there is
            // treated as a slate change. Button 1 does this only in Projections mode, and button 3
            // does it in every mode that reaches this branch.
            if((button == 1 && BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections) || button == 3)
                slateChanged = true;

            NavItemEnum mode = BottomDrawerHelper.getActiveMode();
            // A slate pick goes through handleSlateSelected. A game pick does nothing here, and a
            // checkbox change only vibrates, so the drawer and the database handle game filtering.
            BottomDrawerHelper.showGameFilterBottomDrawer(this, mode, PlayerDatabase.getInstance().getSelectedPeriod(), true, button, new SlateRecyclerAdapter.SlateSelectedInterface()
            {
                @Override
                public void onSlateSelected(SlateJson slate)
                {
                    handleSlateSelected(slate);
                }
            }, new GameRecyclerAdapter.GameSelectedInterface()
            {
                @Override
                public void onGameSelected(DailyDashboardGame gameInfo)
                {

                }

                @Override
                public void onCheckChanged(GameInfo gameInfo)
                {
                    VibrationHelper.vibratePhone(MainActivity.this);
                }
            });
        }
    }

    /**
     * Brings the screen in line with the active mode from BottomDrawerHelper: it rebuilds the
     * overflow spinner, switches the pager page and content margin, then refreshes every shared
     * top control. Callers select the nav item first and then call this, as onNavSelected and the
     * bottom button handler do.
     */
    public void displayFragment()
    {
        NavItemEnum mode = BottomDrawerHelper.getActiveMode();

        // The menu exists only after onCreateOptionsMenu has run. Before that, this part is
        // skipped and the spinner set up there stays in place.
        if(mMenu != null)
        {
            MenuItem moreItem = mMenu.findItem(R.id.action_more);
            Spinner spinnerOptions = (Spinner) moreItem.getActionView().findViewById(R.id.spinnerOptions);

            AdapterView.OnItemSelectedListener items = null;
            // Pan is the default for every mode. Chat and BestBall replace it below with resize,
            // which shrinks the window for the keyboard instead of shifting it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Each option array ends with an empty entry that the adapter hides. The spinner rests
            // on that entry, so picking a real option always counts as a change and fires
            // onItemSelected, even when the same option is picked twice in a row.
            String[] spinOpt = null;
            switch(mode)
            {
                case Projections:
                {
                    refreshSideDrawerMenu();
                    spinOpt = new String[]{"Clear Projections", "Clear Likes/Exclusions", "Import Projections", ""};
                    items = new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                        {
                            if(position == 0)
                            {
                                // Clear projections
                                try
                                {
                                    showClearProjectionsDialog();
                                }
                                catch(Exception e)
                                {
                                    UtilityHelper.report(e);
                                }
                            }
                            else if(position == 1)
                            {
                                // Clear user picks
                                try
                                {
                                    showClearLoveHateDialog();
                                }
                                catch(Exception e)
                                {
                                    UtilityHelper.report(e);
                                }
                            }
                            else if(position == 2)
                            {
                                // Import projections
                                LineStarDialogHelper.showImportProjectionsDialog(MainActivity.this, new LineStarDialogHelper.EditStringSavedCallback()
                                {
                                    @Override
                                    public void onStringSaved(String text) {}
                                });
                            }

                            // Index 3 is the hidden blank entry of this four-item array. Selecting
                            // it without animation puts the spinner back at rest, so the next pick
                            // fires again.
                            spinnerOptions.setSelection(3,false);
                        }

                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                            return;
                        }
                    };
                    break;
                }

                // Offers the same three actions as Projections; only the Projections branch also
                // rebuilds the side drawer.
                case Props:
                    spinOpt = new String[]{"Clear Projections", "Clear Likes/Exclusions", "Import Projections", ""};

                    items = new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                        {
                            if(position == 0)
                            {
                                try
                                {
                                    // Clear projections
                                    showClearProjectionsDialog();
                                }
                                catch(Exception e)
                                {
                                    UtilityHelper.report(e);
                                }
                            }
                            else if(position == 1)
                            {
                                // Clear user picks
                                try
                                {
                                    showClearLoveHateDialog();
                                }
                                catch(Exception e)
                                {
                                    UtilityHelper.report(e);
                                }
                            }
                            else if(position == 2)
                            {
                                // Import projections
                                LineStarDialogHelper.showImportProjectionsDialog(MainActivity.this, new LineStarDialogHelper.EditStringSavedCallback()
                                {
                                    @Override
                                    public void onStringSaved(String text)
                                    {
                                    }
                                });
                            }

                            spinnerOptions.setSelection(3,false);
                        }

                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                            return;
                        }
                    };
                    break;
                // Chat's single Settings option is passed to the current page's onOptionSelected
                // with position 0. Index 1 is the hidden blank entry that the spinner returns to.
                case Chat:
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    spinOpt = new String[]{"Settings", ""};
                    items = new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                        {
                            if(position == 0)
                            {
                                try
                                {
                                    // Chat settings
                                    ((MainFragmentInterface)_currentFragment).onOptionSelected(position);
                                    spinnerOptions.setSelection(1,false);
                                }
                                catch(Exception e)
                                {
                                    UtilityHelper.report(e);
                                }
                            }
                        }

                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                            return;
                        }
                    };
                    break;
                // Best ball works like Chat: it rebuilds the side drawer, switches to resize mode,
                // and passes Settings at position 0 to the current page, then returns to hidden
                // index 1.
                case BestBall:
                {
                    refreshSideDrawerMenu();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    spinOpt = new String[]{"Settings", ""};
                    items = new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                        {
                            if(position == 0)
                            {
                                try
                                {
                                    // Best ball settings
                                    ((MainFragmentInterface)_currentFragment).onOptionSelected(position);
                                    spinnerOptions.setSelection(1,false);
                                }
                                catch(Exception e)
                                {
                                    UtilityHelper.report(e);
                                }
                            }
                        }

                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                            return;
                        }
                    };
                    break;
                }

                // Lineups, Optimizer and any other mode get the projections labels, but items
                // stays null, so setOnItemSelectedListener below attaches no handler in those
                // modes.
                default:
                    spinOpt = new String[]{"Clear Projections", "Clear Likes/Exclusions", "Import Projections", ""};
                    break;
            }

            // The hidden index is always the last entry, so a four-item array rests on 3 and a
            // two-item array on 1, which matches the resets inside the listeners.
            GenericSpinnerAdapter adapter = new GenericSpinnerAdapter(spinOpt);
            adapter.setHiddenIndex(spinOpt.length - 1);
            spinnerOptions.setAdapter(adapter);
            spinnerOptions.setSelection(spinOpt.length - 1, false);
            spinnerOptions.setOnItemSelectedListener(items);
        }


        // Process the specific mode
        int topMarginDelta = (int) UtilityHelper.convertDpToPixel(51,MainActivity.this);

        // Get FrameLayout
        flMainFrame = (FrameLayout) findViewById(R.id.content_frame);

        // Get the LinearLayout params
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flMainFrame.getLayoutParams();

        // Each case moves the pager without animation and finds the page by the tag
        // FragmentStateAdapter gives it, "f" plus the item id, which defaults to the position. The
        // lookup is null if that page has not been created yet. Top margins are 0 for Projections
        // and BestBall, 51dp for Props and Chat, and 86dp for Lineups and Optimizer; for example,
        // 86dp at density 2.0 is 172 px.
        switch(mode)
        {
            case Projections:
                viewPager.setCurrentItem(0, false);
                _currentFragment = mProjFrag = (ProjectionsFragment) getSupportFragmentManager().findFragmentByTag("f" + 0);
                layoutParams.topMargin = 0;
                mFragList[0] = mProjFrag;
                break;
            case Props:
                viewPager.setCurrentItem(1, false);
                _currentFragment = mPropFrag = (PropBetFragment) getSupportFragmentManager().findFragmentByTag("f" + 1);
                layoutParams.topMargin = topMarginDelta;
                mFragList[1] = mPropFrag;
                break;
            case Chat:
                viewPager.setCurrentItem(2, false);
                _currentFragment = mChatFrag = (ChatFragment) getSupportFragmentManager().findFragmentByTag("f" + 2);
                layoutParams.topMargin = topMarginDelta;
                mFragList[2] = mChatFrag;
                break;
            case Lineups:
                topMarginDelta = (int) UtilityHelper.convertDpToPixel(86,MainActivity.this);
                viewPager.setCurrentItem(3, false);
                _currentFragment = mLineupFrag = (LineupSectionFragment) getSupportFragmentManager().findFragmentByTag("f" + 3);
                layoutParams.topMargin = topMarginDelta;
                mFragList[3] = mLineupFrag;
                break;
            case Optimizer:
                topMarginDelta = (int) UtilityHelper.convertDpToPixel(86,MainActivity.this);
                viewPager.setCurrentItem(4, false);
                _currentFragment = mOptimizerFrag = (OptimizerSectionFragment) getSupportFragmentManager().findFragmentByTag("f" + 4);
                layoutParams.topMargin = topMarginDelta;
                mFragList[4] = mOptimizerFrag;
                break;
            case BestBall:
                viewPager.setCurrentItem(5, false);
                _currentFragment = mBestBallFrag = (BestBallFragment) getSupportFragmentManager().findFragmentByTag("f" + 5);
                layoutParams.topMargin = 0;
                mFragList[5] = mBestBallFrag;
                break;
        }

        // Make sure the top UI is updated
        BottomDrawerHelper.updateTopUI(this,PlayerDatabase.getInstance().getSelectedPeriod(),PlayerDatabase.getInstance().getSelectedSport());
        // Everything below reads views inside the bottom nav, so it is skipped when that view is
        // null.
        if(getBottomNav() != null)
        {
            // Update position list
            updatePositionList(getBottomNav());

            // Update the nav buttons as we are now on a new fragment
            BottomDrawerHelper.updateNavButtons(MainActivity.this, mBottomNav, (BottomDrawerHelper.getActiveMode() == NavItemEnum.Snaps || (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && !lineupsGenerationInProgress())), PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);

            // Make sure the sort fields are updated
            updateSortUI();

            // Update visibility of position filter
            updatePositionUI("");

            // Make sure the 2nd line of toggle buttons is hidden
            LinearLayout toggleLayout = (LinearLayout) mBottomNav.findViewById(R.id.toggleAdvancedGroup);
            // The advanced sort toggle row is hidden on every mode switch; onSortModeUpdated may
            // later check its first button in Projections.
            toggleLayout.setVisibility(View.GONE);

            // Clear the name on the right button
            TextView tvName = (TextView) ((LinearLayout) getBottomNav().findViewById(R.id.llRightButton)).findViewById(R.id.tvName);
            if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
                tvName.setText("");
            else
                tvName.setText("");

            // The vertical offset is read only from a ready page and is otherwise 0. It becomes cy
            // in setTopSectionVisibility, where it shifts the banner strip.
            int offset = _currentFragment != null && ((MainFragmentInterface)_currentFragment).isFragmentReady() ? ((MainFragmentInterface)_currentFragment).getVerticalOffset() : 0;

            // Handle top visibility
            handleScrollableItemsVisibility(mBottomNav,_currentFragment != null && ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);
            // A dy of -1000000 with topVisible true makes the reveal step 3,000,000 px, which is
            // larger than any hidden margin, so every top control snaps fully into view on a mode
            // switch. More than two position filters is the threshold for showing the position
            // row.
            setTopSectionVisibility(this,getBottomNav(),true,-1000000, offset,_currentFragment != null && ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);

            // Handle update of search bar for specific pages
            if(_currentFragment != null)
                BottomDrawerHelper.updateSearchBar(this, mBottomNav, ((MainFragmentInterface)_currentFragment).getSearchEnabled(), "Find Players", ((MainFragmentInterface)_currentFragment).getSearchCallback(), BottomDrawerHelper.getActiveMode(), ((MainFragmentInterface)_currentFragment).getSearchStartingText());

            updateSortUI();
        }
    }

    /**
     * Called when a page finishes its setup. It repeats the control refresh from displayFragment
     * but leaves the pager, spinner and content margin alone, so a page that becomes ready after
     * it was shown still gets matching top controls.
     */
    public void onFragmentReady()
    {
        // Update UI if we're on the right page
        if(getBottomNav() != null)
        {
            // Pass in default position
            updatePositionList(getBottomNav());

            // Update the nav buttons as we are now on a new fragment
            BottomDrawerHelper.updateNavButtons(MainActivity.this, mBottomNav, (BottomDrawerHelper.getActiveMode() == NavItemEnum.Snaps || (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && !lineupsGenerationInProgress())), PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);

            // Update visibility of position filter
            updatePositionUI("");

            // Make sure the sort fields are updated
            updateSortUI();

            int offset = _currentFragment != null && ((MainFragmentInterface)_currentFragment).isFragmentReady() ? ((MainFragmentInterface)_currentFragment).getVerticalOffset() : 0;

            // Handle top visibility
            handleScrollableItemsVisibility(mBottomNav, getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);
            setTopSectionVisibility(this,getBottomNav(),true,-1000000, offset, getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);

            // Handle update of search bar for specific pages
            if(_currentFragment != null)
                BottomDrawerHelper.updateSearchBar(this, mBottomNav, ((MainFragmentInterface)_currentFragment).getSearchEnabled(), "Find Players", ((MainFragmentInterface)_currentFragment).getSearchCallback(), BottomDrawerHelper.getActiveMode(), ((MainFragmentInterface)_currentFragment).getSearchStartingText());

            updateSortUI();
        }
    }

    /**
     * True while the optimizer page reports a generation in progress. It hides the bottom button
     * and clears one of the flags passed to updateNavButtons.
     */
    private boolean lineupsGenerationInProgress()
    {
        return mOptimizerFrag != null && mOptimizerFrag.generationInProgress();
    }


    // ---------------------- Methods used to handle activity lifecycle -----------------------------

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Restoring view state can fire CompoundButton change listeners. With the updating flag
        // raised, the optimizer mode listener returns early, so restoring the toggle neither
        // rewrites the preference nor shows its dialog. The flag is lowered right after the
        // superclass call.
        BottomDrawerHelper.setUpdatingState(true);
        super.onRestoreInstanceState(savedInstanceState);
        BottomDrawerHelper.setUpdatingState(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Setup inside the try block stops at the first exception, which is only printed. The
        // position row lookup and the filter warning listener after the block run either way and
        // use mBottomNav.
        super.onCreate(savedInstanceState);
        try
        {
            // Set the default layout
            setContentView(R.layout.activity_main);

            if (savedInstanceState != null)
            {
                // This runs only when the system recreates the activity; on a fresh launch the
                // static value keeps whatever it already held in this process.
                currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
            }

            viewPager = (ViewPager2) findViewById(R.id.pager);

            // Set the adapter
            pagerAdapter = new ScreenSlidePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            // Swiping is turned off, so pages change only through setCurrentItem in
            // displayFragment and cannot drift away from the active mode.
            viewPager.setUserInputEnabled(false);

            // Select Projections fragment bottom nav
            handleSideDrawerInit();
            // Projections is selected as the starting mode; its page is shown when onResume calls
            // displayFragment.
            selectBottomNavItem(NavItemEnum.Projections);

            // Initialize shared instance
            SharedApp.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Get FrameLayout
            flMainFrame = (FrameLayout) findViewById(R.id.content_frame);

            // Get toggle buttons
            LinearLayout llSortButton = (LinearLayout) mBottomNav.findViewById(R.id.llSortButton);
            LinearLayout llFilterButton = (LinearLayout) mBottomNav.findViewById(R.id.llFilterButton);
            LinearLayout llSecondSortButton = (LinearLayout) mBottomNav.findViewById(R.id.llSecondSortButton);
            LinearLayout llRightButton = (LinearLayout) getBottomNav().findViewById(R.id.llRightButton);
            LinearLayout llRightButton2 = (LinearLayout) getBottomNav().findViewById(R.id.llRightButton2);
            LinearLayout llLeftToggle = (LinearLayout) mBottomNav.findViewById(R.id.llLeftToggle);
            TextView tvBottomButton = (TextView) mBottomNav.findViewById(R.id.tvBottomButton);
            TextView tvBottomButtonMini = (TextView) mBottomNav.findViewById(R.id.tvBottomButtonMini);

            // The sort button opens a different sheet per mode: prop sort options in Props, a
            // lineup set sort dialog in Lineups, and the general player sort options in every
            // other mode. It vibrates in every case.
            llSortButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //Handle sort for this page
                    if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
                    {
                        BottomDrawerHelper.showPropSortOptions(MainActivity.this, false);
                    }
                    else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups)
                    {
                        // Only onDismissCompleted does any work. When the dialog closes, it
                        // refreshes the sort label and, if the page is ready, tells it the sort
                        // mode changed. The other callback methods are left empty.
                        LineStarDialogHelper.showSortLineupSetDialog(MainActivity.this, ((MainFragmentInterface)getCurrentFragment()).getActiveLineupSet(), new DialogObject.BottomDialogCallback()
                        {
                            public void onSalaryDataUpdated(){}

                            @Override
                            public void onFilterBannerSelected(){}

                            @Override
                            public void onBottomButtonSelected(){}

                            @Override
                            public void onSearchStringProcessed(String text){}

                            @Override
                            public void onDismissCompleted()
                            {
                                updateSortUI();

                                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                                ((MainFragmentInterface)getCurrentFragment()).onSortModeUpdated();
                            }

                            @Override
                            public void onResetSelected(){}

                            @Override
                            public void onNavItemDataUpdated(NavItemEnum mode){}

                            @Override
                            public void onTabSelected(int idx){}

                            @Override
                            public void onFilterSelected(int idx){}

                            @Override
                            public void onViewSelectionMade(int idx){}

                            @Override
                            public void onFileLocationReceived(Uri uri){}

                            @Override
                            public void onOtherDialogDismissed(){}

                            @Override
                            public void onPDUpdatePositionFilter(){}

                            @Override
                            public void onPDSalaryListUpdated(List<SalaryInfo> list){}

                            @Override
                            public void onPDSalaryDataUpdated(){}

                            @Override
                            public void onPDPlayerLoveHateChanged(){}

                            @Override
                            public void onPDNewsItemsUpdated(NavItemEnum mode){}

                            @Override
                            public void onPDFiltersCleared(){}

                            @Override
                            public void onPlayerDatabaseUpdateSport(){}

                            @Override
                            public void onPlayerDatabaseUpdateSort(){}

                            @Override
                            public void onPlayerDatabaseUpdatePeriod(){}

                            @Override
                            public void onPlayerDatabaseUpdateSite(){}

                            @Override
                            public void onBeginDeploy(){}

                            @Override
                            public void onFinishedDeploy(){}
                        });
                    }
                    else
                        BottomDrawerHelper.showSortOptions(MainActivity.this, false, null);

                    VibrationHelper.vibratePhone(MainActivity.this);
                }
            });

            // Props has its own filter sheet; every other mode opens the shared filter options
            // with all optional arguments null.
            llFilterButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //Handle filter for this page
                    if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
                        BottomDrawerHelper.showPropFilterOptions(MainActivity.this);
                    else
                        BottomDrawerHelper.showFilterOptions(MainActivity.this, null, null, null, null, null);

                    VibrationHelper.vibratePhone(MainActivity.this);
                }
            });

            // This slot is the search toggle, and it acts only in Projections and BestBall, the
            // modes where updateSearchUI shows it. After the page flips its search flag, the
            // search bar is rebuilt and the keyboard is shown or hidden to match the new state.
            llSecondSortButton.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View view)
               {
                   if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections || BottomDrawerHelper.getActiveMode() == NavItemEnum.BestBall)
                   {
                       ((MainFragmentInterface)_currentFragment).setSearchToggled();

                       // Handle update of search bar for specific pages
                       if(_currentFragment != null)
                           BottomDrawerHelper.updateSearchBar(MainActivity.this, mBottomNav, ((MainFragmentInterface) _currentFragment).getSearchEnabled(), "Find Players", ((MainFragmentInterface) _currentFragment).getSearchCallback(), BottomDrawerHelper.getActiveMode(), ((MainFragmentInterface) _currentFragment).getSearchStartingText());

                       // If searchbar is enabled
                       if(mBottomNav != null && _currentFragment != null)
                       {
                           LinearLayout layoutSearch = (LinearLayout) mBottomNav.findViewById(R.id.layoutSearch);
                           EditText etPlayerName = (EditText) layoutSearch.findViewById(R.id.etPlayerName);

                           //unhide EditText and request focus
                           if(((MainFragmentInterface) _currentFragment).getSearchEnabled())
                           {
                               // Focus is requested before showSoftInput because the keyboard is
                               // shown for the focused field. The cursor is then moved to the end
                               // of any text already in the field.
                               etPlayerName.requestFocus();
                               InputMethodManager inputMethodManager =
                                       (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                               inputMethodManager.showSoftInput(etPlayerName, InputMethodManager.SHOW_IMPLICIT);

                               if(etPlayerName.getText() != null)
                                   etPlayerName.setSelection(etPlayerName.getText().length());
                           }
                           else
                           {
                               // Hide keyboard
                               InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                               inputMethodManager.hideSoftInputFromWindow(etPlayerName.getWindowToken(), 0);
                           }
                       }
                   }
               }
            });

            // What this button does depends on the mode: it opens prop picks in Props, clears the
            // optimizer's displayed set in Optimizer, and does nothing in other modes, where
            // updateSortUI hides it.
            llRightButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Handle my picks if the user wanted this opened
                    if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
                    {
                        // Show the my picks bottom drawer
                        BottomDrawerHelper.showMyPropPicks(MainActivity.this);

                        VibrationHelper.vibratePhone(MainActivity.this);
                    }
                    else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer)
                    {
                        // The type check keeps the cast from throwing if _currentFragment is not
                        // the optimizer page at that moment.
                        if(_currentFragment != null && _currentFragment instanceof OptimizerSectionFragment)
                        {
                            ((OptimizerSectionFragment) _currentFragment).clearDisplaySet();
                        }

                        VibrationHelper.vibratePhone(MainActivity.this);
                    }
                }
            });


            // Creates a new lineup set in Lineups or Optimizer, or opens the view mode menu in
            // Projections and Props. It vibrates on every tap, including in modes where nothing
            // else happens.
            llRightButton2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Create a new lineup set or show the view mode menu
                    if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups)
                    {
                        if(_currentFragment != null && _currentFragment instanceof LineupSectionFragment)
                        {
                            ((LineupSectionFragment) _currentFragment).createNewLineupSet();
                        }
                    }
                    else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer)
                    {
                        if(_currentFragment != null && _currentFragment instanceof OptimizerSectionFragment)
                        {
                            ((OptimizerSectionFragment) _currentFragment).createNewLineupSet();
                        }
                    }
                    else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections || BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
                    {
                        showViewModeMenu(llRightButton2, BottomDrawerHelper.getActiveMode() == NavItemEnum.Props ? R.menu.viewselection_popup_menu : R.menu.viewselection_popup_menu);
                    }

                    VibrationHelper.vibratePhone(MainActivity.this);
                }
            });

            // Attached to the left toggle through BottomDrawerHelper and reset in onDestroy. Each
            // user change stores the choice in preferences, shows a dialog, changes the lineup
            // count range of the selected slate, and then redraws the current mode.
            BottomDrawerHelper.setOptimizerModeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Ignores changes made while state is restored (see onRestoreInstanceState)
                    // and changes that arrive once the activity is finishing or destroyed.
                    if(BottomDrawerHelper.getUpdatingState() == true || MainActivity.this.isFinishing() || MainActivity.this.isDestroyed())
                        return;

                    VibrationHelper.vibratePhone(MainActivity.this);

                    // Set the prefs
                    PrefSingleton.getInstance().writePreferenceBool("optimizer_v3_enabled", isChecked);

                    // Create the dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                            .setTitle(isChecked ? "Optimizer v3 (Beta)" : "Classic Optimizer")
                            .setMessage(String.format(isChecked ? "Optimizer v3 will improve speed, accuracy, and allow us to add new features!\n\nOptimizer v3 is in beta.\n\nAll feedback is welcomed." : "Using our classic optimizer"))
                            .setIcon(R.drawable.v95_icon_generated_lineups)
                            .setPositiveButton(android.R.string.yes, null);


                    SlateJson slate = null;
                    SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                    if(period != null)
                        slate = period.getSelectedSlate();

                    if(period != null && slate != null && slate.getLineupOptions() != null)
                    {
                        // The range and value change only when the selected period has a slate
                        // with lineup options that include a lineup count option; otherwise only
                        // the preference and the dialog take effect.
                        LineupGenerateOption option = slate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.LineupCount);

                        int selectedValue = 10;
                        int baseValue = 10;

                        // The upper bound is 50 with the toggle on and 150 with it off; the lower
                        // bound is 1 and 10 is passed as the base value. Example: toggling on with
                        // 80 lineups selected gives a range of 1 to 50, the value is clamped to
                        // 50, and the mini button reads "50\nLineups". Toggling off never clamps.
                        int newMax = isChecked ? 50 : 150;

                        if(option != null)
                            selectedValue = option.getSelectedValue();

                        if(option != null)
                        {
                            option.setRange(1, newMax, baseValue);

                            // Need to update value if it exceeds new max
                            if(isChecked && selectedValue > newMax)
                            {
                                option.setValue(newMax, true);
                                MainActivity.this.updateBottomButtonMiniText(String.format("%d" + "\nLineups", newMax), true);
                            }
                        }
                    }

                    // The dialog appears after the option update. displayFragment then rebuilds
                    // the nav buttons and top controls so they reflect the new choice.
                    builder.show();

                    // Refresh the displayed fragment
                    MainActivity.this.displayFragment();
                }
            }, llLeftToggle);

            // Passes the tap to the current page. In Optimizer mode it then switches to Lineups,
            // selecting the nav item before displayFragment, in the same order onNavSelected uses.
            tvBottomButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(_currentFragment != null)
                    {
                        ((MainFragmentInterface)_currentFragment).onBottomButtonClicked();
                        VibrationHelper.vibratePhone(MainActivity.this);

                        if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer)
                        {
                            // Navigate to the lineups tab to view them being created
                            MainActivity.this.selectBottomNavItem(NavItemEnum.Lineups);
                            MainActivity.this.displayFragment();
                        }
                    }
                }
            });

            // Passes the tap to the current page only; unlike the main bottom button, it never
            // changes the mode.
            tvBottomButtonMini.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(_currentFragment != null)
                    {
                        ((MainFragmentInterface)_currentFragment).onBottomButtonMiniClicked();
                        VibrationHelper.vibratePhone(MainActivity.this);
                    }
                }
            });

            // The side drawer is rebuilt once the listeners are attached. Next, a flagged purchase
            // screen takes precedence over the version check, and that check returns without
            // action when no profile is loaded.
            refreshSideDrawerMenu();

            // Open purchase page if needed, otherwise check the app version
            if(PurchaseActivity.fOpenNeeded)
                NavigationHelper.gotoPurchaseActivity(this);
            else
                doAppVersionCheck(PlayerDatabase.getInstance().getUserProfile());

            // Check if we have any Extras Tracking
            try
            {
                // Intent extras are parsed into ExtrasTracking's static fields and applied right
                // away. handleExtrasTracking also runs from onSalaryListUpdated, so a request that
                // needs a sport switch can finish on a later call.
                ExtrasTracking.proccessBundle(getIntent().getExtras());

                handleExtrasTracking();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // Check if we need to show the whats new dialog box
            boolean shownWhatsNew = showWhatsNewDialog();

            refreshHelpIcon();

            // Check whether the app has already been opened
            boolean appAlreadyOpened = AppReviewHelper.appAlreadyOpened();

            // If the purchase view was requested then open the purchase activity
            if(ExtrasTracking.fSelectedView == NavigationItem.NavigationItemEnum.Purchase)
            {
                // The purchase request is reset to Invalid before navigating, so it is acted on
                // only once.
                ExtrasTracking.fSelectedView = NavigationItem.NavigationItemEnum.Invalid;

                // Open purchase activity
                NavigationHelper.gotoPurchaseActivity(this);
            }
            else if(!appAlreadyOpened)
            {
                // Get the number of launches
                int nLaunches = PrefSingleton.getInstance().getPreferenceInt("app_launch_count", 0);

                // Set count to nLaunches + 1
                ++nLaunches;
                // The incremented launch count is saved before the prompt is decided. Counting,
                // the notification prompt and the review check all run only when AppReviewHelper
                // reports the app was not already opened, and setAppJustOpened at the end records
                // this open.
                PrefSingleton.getInstance().writePreferenceInt("app_launch_count", (int) nLaunches);

                // Ask to enable notifications on the first launch and every 6th launch
                if(!shownWhatsNew && (nLaunches % 6 == 0 || nLaunches == 1) && !NotificationUtils.isNotificationEnabled(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    // Reached when the new count is 1 or a multiple of 6, the what's-new dialog
                    // did not show this launch, notifications are off, and the API level is O or
                    // higher. Example: count 7 gives 7 % 6 = 1, so there is no prompt; count 12
                    // prompts.
                    ViewHelper.displayEnableNotificationsAlert(MainActivity.this);
                }

                // Determine whether to ask for a review
                AppReviewHelper.determineWhetherToReview(AppReviewHelper.ReviewLocation.OpenApp, this);

                // Update the time our app was just opened
                AppReviewHelper.setAppJustOpened();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Assigned after the try block because updatePositionList reads this field.
        layoutPositions = (LinearLayout) mBottomNav.findViewById(R.id.layoutPositions);

        // Clear filters when the top warning is tapped
        LinearLayout llUserAlert = (LinearLayout) getBottomNav().findViewById(R.id.llFilterWarningTop);

        // Tapping the filter warning clears the filters of the active mode: Projections, Props and
        // BestBall each have their own filter set, and other modes clear nothing. It vibrates in
        // every mode.
        llUserAlert.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NavItemEnum mode = BottomDrawerHelper.getActiveMode();

                switch(mode)
                {
                    case Projections:
                        PlayerDatabase.getInstance().clearActiveFilters();
                        break;
                    case Props:
                        PlayerDatabase.getInstance().clearPropFilters();
                        break;
                    case BestBall:
                        PlayerDatabase.getInstance().clearBBFilters();
                    default:
                        break;
                };

                VibrationHelper.vibratePhone(MainActivity.this);
            }
        });
    }

    /**
     * Applies a navigation request held in ExtrasTracking: a sport and, optionally, a view to
     * open. The view opens only while its sport is the selected sport, and it is reset to Invalid
     * once used, so repeated calls act only once.
     */
    private void handleExtrasTracking()
    {
        // Select the requested view if it belongs to the current sport
        if(ExtrasTracking.fSelectedSport != SportType.None && ExtrasTracking.fSelectedSport == PlayerDatabase.getInstance().getSelectedSport())
        {
            // If a view is selected
            if(ExtrasTracking.fSelectedView != NavigationItem.NavigationItemEnum.Invalid && ExtrasTracking.fSelectedView != NavigationItem.NavigationItemEnum.Purchase)
            {
                // Select the desired bottom nav item
                selectBottomNavItem(ExtrasTracking.fSelectedView);

                ExtrasTracking.fSelectedView = NavigationItem.NavigationItemEnum.Invalid;
            }
        }

        // When the sport is switched the request is kept, so the view is selected on a later call
        // once that sport is active. Otherwise it is cleared to None so later calls do nothing.
        if(ExtrasTracking.fSelectedSport != SportType.None)
        {
            // Example: the requested sport differs from the current one, so setSportType switches
            // and the sport request is kept. A later call, such as the one from
            // onSalaryListUpdated, finds a match, selects the view and resets the sport to None.
            // setSportType is also called when the sports already match.
            boolean switchingSport = ExtrasTracking.fSelectedSport != PlayerDatabase.getInstance().getSelectedSport();
            PlayerDatabase.getInstance().setSportType(ExtrasTracking.fSelectedSport,true);
            if(!switchingSport)
                ExtrasTracking.fSelectedSport = SportType.None;
        }
    }

    /**
     * Shows the filter button only in Projections and Props and labels it with the number of
     * active filters from PlayerDatabase's current filter; Props uses the prop filter count
     * instead. Example: 3 filters give "Filters • 3", none gives "Filter", and a null filter
     * counts as 0.
     */
    private void updatePositionUI(String additionalLabelText)
    {
        // Make sure the filter button is updated
        if(mBottomNav != null)
        {
            // Get toggle buttons
            LinearLayout llFilterButton = (LinearLayout) mBottomNav.findViewById(R.id.llFilterButton);

            // If this is the projections or props section then show the filter button
            llFilterButton.setVisibility(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections || BottomDrawerHelper.getActiveMode() == NavItemEnum.Props ? View.VISIBLE : View.GONE);

            // Get updated filter count
            FilterOptionsJson gf = PlayerDatabase.getInstance().getCurrentFilter();

            // Get number of active filters
            int fCount = gf != null ? gf.getFilterCount() : 0;

            // Use the prop filter count on the props section
            if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props && gf != null)
                fCount = gf.getPropFilterCount();

            // Update filter button UI
            BottomDrawerHelper.populateSharedTopcontrolOutline(this, llFilterButton, "Filter" + (fCount == 0 ? "" : "s \u2022 " + fCount), R.drawable.v95_icon_something1, null, 0, null, 0, 0.0f, 0.0f);
        }
    }

    /**
     * Sets the label under the top controls. For the current period it uses the normal colors and
     * the given text; for a past period it turns orange and replaces the text with a warning. A
     * null text shows a placeholder.
     */
    private void updateLastUpdatedUI(String lastUpdatedTime, boolean isCurrent)
    {
        if(mBottomNav != null)
        {
            // Get lastupdated date and update it with updated text
            TextView tvLastUpdated = (TextView) mBottomNav.findViewById(R.id.tvLastUpdated);

            // Handle if this is the current time
            if(isCurrent)
            {
                tvLastUpdated.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(this));
                tvLastUpdated.setTextColor(this.getResources().getColor(UtilityHelper.getColor4ResourceId(this)));
            }
            else
            {
                tvLastUpdated.setTextColor(this.getResources().getColor(R.color.fscLineStar_white));
                tvLastUpdated.setBackgroundResource(R.color.v95_orange);
                lastUpdatedTime = "Warning: Currently Viewing Past Period. Tap for Live Period";
            }

            // Set click lister to go back to latest period
            if(!tvLastUpdated.hasOnClickListeners())
            {
                // Attached only once, because the hasOnClickListeners check fails on later calls;
                // this method runs on every salary tick and period change. The listener reads the
                // period when tapped and switches to the latest period only when the selected one
                // is not current.
                tvLastUpdated.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                        if(period != null && !period.getIsCurrentPeriod())
                        {
                            // Get latest period
                            SportPeriod dlPeriod = PlayerDatabase.getInstance().getLatestPeriod();

                            // Set the latest period
                            PlayerDatabase.getInstance().setSelectedPeriod(dlPeriod, true);
                        }
                    }
                });
            }

            // Update UI
            tvLastUpdated.setText(lastUpdatedTime != null ? lastUpdatedTime : "Last Updated ..");
        }
    }

    /**
     * Refreshes every top control that depends on the mode or sort state: sort label, the two
     * right buttons, the optimizer toggle, the view mode icon and the search button. It is called
     * after most mode, sort, filter and list changes, and each call sets the same values for the
     * same state.
     */
    private void updateSortUI()
    {
        PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
        PeriodMatchupDataJson amd = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
        // The advanced sort mode name takes precedence over the plain sort mode description;
        // "Sort" is used only when both are null.
        String advancedModeName = amd != null ? amd.Name : null;

        // Fall back to the sort mode description
        if(advancedModeName == null)
            advancedModeName = sortMode.getDescription();

        // Make sure the sort fields are updated
        if(mBottomNav != null)
        {
            // Get toggle buttons
            LinearLayout llSortButton = (LinearLayout) mBottomNav.findViewById(R.id.llSortButton);

            String sortString = advancedModeName;
            if(advancedModeName == null)
                sortString = "Sort";

            // If this is the optimizer section or the best ball section then hide sort
            llSortButton.setVisibility(BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer || BottomDrawerHelper.getActiveMode() == NavItemEnum.BestBall ? View.GONE : View.VISIBLE);

            // Update the UI
            if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections)
            {
                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llSortButton, sortString, R.drawable.v95_icon_sort, null, 0, null, 0, 0.2f, 0.0f);
            }
            else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
            {
                PropSortMode propSortMode = PlayerDatabase.getInstance().getPropSortMode();

                // In Props, sorting by DFS labels the button "DFS/" plus the DFS sort name, and an
                // advanced mode name takes precedence when DFS uses advanced sort. For example, an
                // advanced mode named X gives "DFS/X". Other prop sorts show their own
                // description.
                if(propSortMode == PropSortMode.SortByDFS)
                {
                    PlayerDatabase.PlayerSortMode dfsSortMode = PlayerDatabase.getInstance().getPropSortModeDFS();
                    if(dfsSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced)
                    {
                        PeriodMatchupDataJson propsAmd = PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps();
                        String amdName = propsAmd != null ? propsAmd.Name : null;

                        if(amdName != null)
                            sortString = String.format("DFS/%s", amdName);
                        else
                            sortString = String.format("DFS/%s", PlayerDatabase.getInstance().getPropSortModeDFS().getDescription());
                    }
                    else
                        sortString = String.format("DFS/%s", dfsSortMode.getDescription());
                }
                else
                {
                    sortString = propSortMode.getDescription();
                }

                if(sortString == null)
                    sortString = "Sort";

                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llSortButton, sortString, R.drawable.v95_icon_sort, null, 0, null, 0, 0.2f, 0.0f);
            }
            else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.BestBall)
            {
                // The best ball sort mode is read, but the label is always the fixed text "Sort".
                PlayerDatabase.getInstance().getBBSortMode();

                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llSortButton, "Sort", R.drawable.v95_icon_sort, null, 0, null, 0, 0.2f, 0.0f);
            }
            else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups)
            {
                // The lineup set sort comes from a stored integer; when fromInteger returns null,
                // the label reads "Default".
                PlayerDatabase.PlayerSortMode sm = PlayerDatabase.PlayerSortMode.fromInteger(PrefSingleton.getInstance().getLineupSetSortSetting());
                String text = sm != null ? sm.getDescription() : "Default";

                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llSortButton, text, R.drawable.v95_icon_sort, null, 0, null, 0, 0.2f, 0.0f);
            }


            // Get toggle buttons
            LinearLayout llRightButton = (LinearLayout) mBottomNav.findViewById(R.id.llRightButton);
            LinearLayout llRightButton2 = (LinearLayout) mBottomNav.findViewById(R.id.llRightButton2);

            // Only show my picks on prop section
            if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
            {
                // The label counts the user's adjusted prop wagers for the selected period: 4
                // wagers give "My Picks • 4", and an empty or null list or no period leaves "My
                // Picks".
                String iconText = "My Picks";

                SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                if(selectedPeriod != null)
                {
                    // Always get the user cart
                    List<SportPropWagerJson> cart = selectedPeriod.getAdjustedPropWagers();

                    if(cart != null && cart.size() > 0)
                        iconText = "My Picks \u2022 " + cart.size();
                }

                llRightButton.setVisibility(View.VISIBLE);
                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llRightButton, iconText, R.drawable.v95_icon_salarychanges, null, 0, null, 0, 0.2f, 50.0f);
            }
            else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer)
            {
                llRightButton.setVisibility(View.VISIBLE);
                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llRightButton, "Clear", 0, null, 0, null, 0, 0.2f, 70.0f);
            }
            else
                llRightButton.setVisibility(View.GONE);

            LinearLayout llLeftToggle = (LinearLayout) mBottomNav.findViewById(R.id.llLeftToggle);
            TextView tvNewLabel = (TextView) llLeftToggle.findViewById(R.id.tvNewLabel);


            // The optimizer version toggle and its new label are shown only in Optimizer mode and
            // hidden in every other mode.
            if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer)
            {
                llLeftToggle.setVisibility(View.VISIBLE);
                BottomDrawerHelper.populateSharedTopcontrolOutlineToggle(this, llLeftToggle, "Optimizer v3 (Beta)", 0, null, 0, null, 0, 0.2f, 150.0f);
                tvNewLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                llLeftToggle.setVisibility(View.GONE);
                tvNewLabel.setVisibility(View.GONE);
            }


            // The view mode preference is stored under "propitemview" in Props and under
            // "salaryitemview" in every other mode; showViewModeMenu writes the same keys. Values
            // 0, 1 and 2 choose the icon, and any other value leaves the icon as 0.
            String exTxt = BottomDrawerHelper.getActiveMode() == NavItemEnum.Props ? "propitemview" : "salaryitemview";
            int prefSetting = PrefSingleton.getInstance().getPreferenceInt(exTxt, 0);

            if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props || BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections || BottomDrawerHelper.getActiveMode() == NavItemEnum.BestBall)
            {
                int icon = 0;

                switch(prefSetting)
                {
                    case 0:
                        icon = R.drawable.v95_icon_view_bottom;
                        break;
                    case 1:
                        // Handle Quick View v. Classic View
                        if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
                            icon = R.drawable.v95_icon_view_quick;
                        else
                            icon = R.drawable.v95_icon_view_simple;
                        break;
                    case 2:
                        icon = R.drawable.v95_icon_view_quick;
                        break;
                }

                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llRightButton2, String.format("%s", ""), icon, null, R.drawable.icon_chevron, null, 0, 0.2f, 70.0f);
            }

            // Optimizer and Lineups relabel this button as Settings and New Set. Projections and
            // Props show it with the view mode icon from above, and BestBall has that icon set but
            // the button hidden.
            if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer)
            {
                llRightButton2.setVisibility(View.VISIBLE);
                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llRightButton2, "Settings", 0, null, 0, null, 0, 0.0f, 70.0f);
            }
            else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Lineups)
            {
                llRightButton2.setVisibility(View.VISIBLE);
                BottomDrawerHelper.populateSharedTopcontrolOutline(this, llRightButton2, "New Set", 0, null, 0, null, 0, 0.0f, 70.0f);
            }
            else if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props || BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections)
                llRightButton2.setVisibility(View.VISIBLE);
            else
                llRightButton2.setVisibility(View.GONE);


            // Search button visibility is refreshed at the end of every sort refresh.
            updateSearchUI();
        }
    }


    /**
     * Shows the view mode choices anchored to the given view and checks the stored choice. On a
     * different pick it saves the choice, shows a toast, refreshes the controls and tells the
     * ready page to change layout. Props offers two options and the other modes offer three.
     */
    private void showViewModeMenu(View v, int menuRef)
    {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(menuRef, popup.getMenu());

        // Makes the popup draw item icons, which popup menus leave out by default.
        popup.setForceShowIcon(true);

        String exTxt = BottomDrawerHelper.getActiveMode() == NavItemEnum.Props ? "propitemview" : "salaryitemview";
        int prefIdx = PrefSingleton.getInstance().getPreferenceInt(exTxt, 0);

        if(prefIdx >= 0 && popup.getMenu().getItem(prefIdx) != null)
            popup.getMenu().getItem(prefIdx).setChecked(true);

        // Hide the third view option on the prop section
        popup.getMenu().getItem(2).setVisible(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props);

        // Second option is the quick view on the prop section and the classic view otherwise
        popup.getMenu().getItem(1).setTitle(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props ? "Classic View" : "Quick View");
        popup.getMenu().getItem(1).setIcon(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props ? R.drawable.v95_icon_view_simple : R.drawable.v95_icon_view_quick);

        // Loads color from resources
        int globalTextColor = this.getColor(UtilityHelper.getColor3ResourceId(this));

        // Apply menu item colors
        UtilityHelper.ApplyDrawableColorFilterLoadedColor(globalTextColor, popup.getMenu().getItem(0).getIcon());
        // All three icons are tinted with the theme's third color so they match the menu text.
        UtilityHelper.ApplyDrawableColorFilterLoadedColor(globalTextColor, popup.getMenu().getItem(1).getIcon());
        UtilityHelper.ApplyDrawableColorFilterLoadedColor(globalTextColor, popup.getMenu().getItem(2).getIcon());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
        {
            // Menu ids option_1 to option_3 map to indices 0 to 2; any other id falls back to 0.
            int newIdx = 0;
            if(item.getItemId() == R.id.option_1)
                newIdx = 0;
            else if(item.getItemId() == R.id.option_2)
                newIdx = 1;
            else if(item.getItemId() == R.id.option_3)
                newIdx = 2;

            String export = BottomDrawerHelper.getActiveMode() == NavItemEnum.Props ? "propitemview" : "salaryitemview";
            int prefValue = PrefSingleton.getInstance().getPreferenceInt(export, 0);

            // Picking the current choice again does nothing: no preference write, toast, refresh
            // or page rebuild.
            boolean viewChanged = prefValue != newIdx;
            if(viewChanged)
            {
                PrefSingleton.getInstance().writePreferenceInt(export, newIdx);

                VibrationHelper.vibratePhone(MainActivity.this);

                // The toast text follows the new index: 0 is Advanced View, 1 is Quick View in
                // Props and Classic View elsewhere, and 2 is Quick View.
                String text = "Quick View";
                switch(newIdx)
                {
                    case 0:
                        text = "Advanced View";
                        break;
                    case 1:
                        // Handle Quick View v. Classic View
                        if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
                            text = "Quick View";
                        else
                            text = "Classic View";
                        break;
                    case 2:
                        text = "Quick View";
                        break;
                }

                if(text.length() > 0)
                    UtilityHelper.showCustomToast(MainActivity.this, String.format("%s", text));

                updateSortUI();

                // Update the view
                if(((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onViewModeUpdated(newIdx);
            }

            return false;
        }
    });
        popup.show();
    }


    /**
     * The search toggle uses the second sort slot and is shown only in Projections and BestBall,
     * the modes its click handler acts on; it always gets the search icon and no text.
     */
    private void updateSearchUI()
    {
        if(mBottomNav != null)
        {
            LinearLayout llSecondSortButton = (LinearLayout) mBottomNav.findViewById(R.id.llSecondSortButton);
            llSecondSortButton.setVisibility(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections || BottomDrawerHelper.getActiveMode() == NavItemEnum.BestBall ? View.VISIBLE : View.GONE);

            BottomDrawerHelper.populateSharedTopcontrolOutline(this, llSecondSortButton, "", R.drawable.v95_icon_search, null, 0, null, 0, 0.0f, 0.0f);
        }
    }

    /**
     * Returns the bottom nav view that holds every shared top control; it can be null, and most
     * callers here check for that.
     */
    public LinearLayout getBottomNav()
    {
       return mBottomNav;
    }

    /**
     * Shows the what's-new dialog based on the stored seenhelp_v1 value compared with 13, and
     * returns true only when the dialog was shown. Exceptions are printed and reported as not
     * shown.
     */
    private boolean showWhatsNewDialog()
    {
        boolean shownWhatsNew = false;

        try
        {
            // Get seenhelp and compare against the current version to see if we should show this dialog
            int seenhelp = PrefSingleton.getInstance().getPreferenceInt("seenhelp_v1", 0);
            // Stored 0 (no value yet) writes 13 without showing anything; stored 5 shows the
            // dialog and writes 13; stored 13 or more does nothing.
            if(seenhelp == 0)
            {
                // Write the pref as not to flood the user upon updating
                PrefSingleton.getInstance().writePreferenceInt("seenhelp_v1", 13);
            }
            else if(seenhelp < 13)
            {
                shownWhatsNew = true;

                LineStarDialogHelper.showWhatsNewDialog(this);
                PrefSingleton.getInstance().writePreferenceInt("seenhelp_v1", 13);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return shownWhatsNew;
    }

    /**
     * Lets the user know when the app version is lower than the version required
     */
    private void doAppVersionCheck(FantasySportsCoUserProfileJson profile)
    {
        // With no profile loaded there is no required version to compare, so the check is skipped.
        if(profile == null)
            return;

        try
        {
            // Get the required version
            int required = profile.getSettingInt(DnnFscSettingsEnum.AndroidAppVersion);

            // getAppVersion returns 0 when the package lookup fails, so any positive required
            // version then counts as newer.
            int versionCode = getAppVersion();

            // If the app version is lower then the required then let the user know to update as they may have issues
            if(versionCode < required)
            {
                // Get the number of checks for this required version, the message shows every 10th time
                int ts = PrefSingleton.getInstance().getPreferenceInt(String.format("versioncheck_%d", required), 0);

                // The counter is keyed by required version and goes up on every check, so the
                // toast shows on counts 0, 10, 20 and so on: the first check shows it and the next
                // nine do not. A new required version starts a new counter at 0.
                if(ts % 10 == 0)
                    UtilityHelper.showCustomToast(this, "There is a newer version of LineStar available, please update now for the best experience!");

                // Save the new count
                PrefSingleton.getInstance().writePreferenceInt(String.format("versioncheck_%d", required), ts + 1);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads versionCode from this app's installed package info; a failed lookup is swallowed and
     * gives 0.
     */
    public int getAppVersion()
    {
        int versionCode = 0;

        try
        {
            versionCode = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        return versionCode;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        if(mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause()
    {
        // Detaches the database callback and stops watching, so no database events reach this
        // activity while it is paused; onResume reattaches both through setupPlayerDatabase and
        // beginWatch. Search bar listeners are removed as well.
        super.onPause();

        PlayerDatabase.getInstance().setCallback(null);
        PlayerDatabase.getInstance().endWatch();

        LinearLayout llAction = (LinearLayout) getBottomNav().findViewById(R.id.layoutSearch);
        BottomDrawerHelper.removeSearchBarListeners(this, llAction);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Reset the optimizer mode listener
        BottomDrawerHelper.resetOptimizerModeListener();

        // The listener given to BottomDrawerHelper in onCreate refers to this activity, so it is
        // reset before the superclass teardown.
        super.onDestroy();
    }

    /**
     * Switches to Chat mode when ExtrasTracking asks for it. The request is consumed only once a
     * period is selected; without one the flags stay set, and a later call from
     * setupPlayerDatabase or onSalaryListUpdated tries again.
     */
    private void checkForAutoOpenChat()
    {
        try
        {
            // See if we need to auto-open the current period chat
            if(ExtrasTracking.fShouldAutoOpenChat)
            {
                // Look up the salary info for the requested player
                SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                if(selectedPeriod != null)
                {
                    selectedPeriod.findSalaryInfoFromPlayerId(ExtrasTracking.fAutoOpenChatPlayerId);
                    ExtrasTracking.fShouldAutoOpenChat = false;
                    ExtrasTracking.fAutoOpenChatPlayerId = 0;

                    // Open the chat pane
                    selectBottomNavItem(NavItemEnum.Chat);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the nav buttons only when the selected period's general chat count changes.
     * Example: the first call with 0 chats differs from the initial -1, so the buttons refresh and
     * 0 is stored; later calls at 0 do nothing until the count changes. With no period the count
     * is taken as 0 and -1 is stored, so every such call refreshes again.
     */
    private void updateChatCount()
    {
        try
        {
            // See how many chats we have
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            int chatCnt = 0;
            if(period != null)
            {
                chatCnt = period.getGeneralChatCount();
            }

            // Refresh the nav buttons when the chat count changed
            if(chatCnt != mLastChatCnt)
            {
                // Update last chat count based on data
                if(period != null)
                    mLastChatCnt = chatCnt;
                else
                    mLastChatCnt = -1;

                // Update the nav buttons
                BottomDrawerHelper.updateNavButtons(MainActivity.this, getBottomNav(), BottomDrawerHelper.getActiveMode() == NavItemEnum.Snaps || (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && !lineupsGenerationInProgress()), PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // ---------------------- Method used to setup and control the player database  -----------------------------

    private void setupPlayerDatabase()
    {
        // Make sure we are initialized before going forward
        PlayerDatabase dbForCallback = PlayerDatabase.getInstance();
        // A null instance means there is no database to listen to, so neither the callback nor the
        // chat auto-open check runs.
        if(dbForCallback == null)
            return;

        // Installs the single callback through which PlayerDatabase reports changes. Most handlers
        // pass the event to the current page when it is ready and then to the open bottom drawer's
        // callback; a few pass it to every recorded page instead.
        dbForCallback.setCallback(new PlayerDatabase.SalaryInformationCallback()
        {
            @Override
            public void onUsersLineupsRetrieved()
            {
                if(getCurrentFragment() != null)
                ((MainFragmentInterface)getCurrentFragment()).onUsersLineupsRetrieved();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onUsersLineupsRetrieved();
            }

            // After the page and drawer are told, the top section is shown in full again with a
            // banner offset of 0.
            @Override
            public void onBetTypeFilterChanged()
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onBetTypeFilterChanged();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onBetTypeFilterChanged();

                // Reset top section visibility
                setTopSectionVisibility(MainActivity.this,getBottomNav(),true, -1000000, 0, ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);
            }

            @Override
            public void onPositionFilterChanged()
            {
                // Update position UI
                updatePositionUI("");

                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onPositionFilterChanged();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onPositionFilterChanged();
            }

            // Clearing filters refreshes the filter label, the page and the drawer, then the
            // position row and a fully shown top section with a banner offset of 0.
            @Override
            public void onFiltersCleared()
            {
                // Update position UI
                updatePositionUI("");

                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onFiltersCleared();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onFiltersCleared();

                // Update position list
                updatePositionList(getBottomNav());

                // Reset top section visibility
                setTopSectionVisibility(MainActivity.this,getBottomNav(),true, -1000000, 0, ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);
            }

            @Override
            public void onSalaryDataUpdated()
            {
                // Make sure the top UI is correct
                BottomDrawerHelper.updateTopUI(MainActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(),PlayerDatabase.getInstance().getSelectedSport());

                // Notify the current fragment
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onSalaryDataUpdated();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryDataUpdated();

                // Make sure this is updated
                updateSortUI();
            }

            @Override
            public void onRefreshComplete()
            {
                BottomDrawerHelper.updateTopUI(MainActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(),PlayerDatabase.getInstance().getSelectedSport());

                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onRefreshComplete();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onRefreshComplete();
            }

            // Only the ready page is told that a refresh started; the drawer hears only about
            // completion.
            @Override
            public void onRefreshStarted()
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onRefreshStarted();
            }

            @Override
            public void onSalaryDetailsUpdated()
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onSalaryDetailsUpdated();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryDetailsUpdated();
            }


            // In Props the sort area is refreshed as well, which recomputes the My Picks count
            // shown on the right button.
            @Override
            public void onPlayerLoveHateChanged()
            {
                // Refresh the nav buttons
                BottomDrawerHelper.updateNavButtons(MainActivity.this, getBottomNav(), BottomDrawerHelper.getActiveMode() == NavItemEnum.Snaps || (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && !lineupsGenerationInProgress()), PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);

                // Update the top controls
                if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
                    updateSortUI();

                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onPlayerLoveHateChanged();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onPlayerLoveHateChanged();
            }

            // Main handler for a new salary list. It updates the player count, chat badge, pending
            // chat auto-open and last-updated label, passes the list to the projections, lineup
            // and optimizer pages and the drawer, then retries any pending ExtrasTracking request.
            // An exception is printed and skips the remaining steps.
            @Override
            public void onSalaryListUpdated(List<SalaryInfo> salaryList)
            {
                try {
                // Make sure this is updated
                BottomDrawerHelper.setCurrentViewPlayerCount(salaryList != null ? salaryList.size() : 0);

                // Update the chat count
                updateChatCount();

                // Check whether the chat should be opened automatically
                checkForAutoOpenChat();

                // Make sure the last update label is correct
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                if(period != null)
                {
                    // Grab the last update time
                    long milliseconds = period.getLastUpdateTime();

                    // PrettyTime formats the period's last update time relative to now, so an
                    // update five minutes old reads as "Updated" followed by a relative phrase
                    // such as five minutes ago.
                    Date d = new Date(milliseconds);
                    PrettyTime p = new PrettyTime(new Date());
                    String ago = p.format(d);

                    updateLastUpdatedUI(String.format("Updated %s", ago), period.getIsCurrentPeriod());
                }

                // Update position UI
                updatePositionUI("");

                // Copied before the projections branch can lower slateChanged, so the lineup and
                // optimizer pages still receive true for the same delivery. After a slate pick,
                // projections gets true and lowers the flag, and the other two also get true from
                // this copy.
                boolean lSlateChanged = slateChanged;
                if(mProjFrag != null && mProjFrag.isFragmentReady())
                {
                    // Pass it along to the projections fragment which is listening for it
                    mProjFrag.onSalaryListUpdated(salaryList, true, slateChanged);

                    // Reset the slateChanged flag
                    if(slateChanged)
                        slateChanged = false;
                }
                else if(salaryList != null)
                {
                    // Store the list until the fragment is ready
                    initialSalaryList.clear();
                    // When projections is not ready, the list is copied for that page to fetch
                    // through getInitialSalaryList, and slateChanged stays raised for a later
                    // delivery. A null list leaves the previous copy in place.
                    initialSalaryList.addAll(salaryList);
                }


                if(mLineupFrag != null && mLineupFrag.isFragmentReady())
                {
                    // Pass it along to the lineup fragment
                    mLineupFrag.onSalaryListUpdated(salaryList, true, lSlateChanged);
                }

                if(mOptimizerFrag != null && mOptimizerFrag.isFragmentReady())
                {
                    // Pass it along to the optimizer fragment
                    mOptimizerFrag.onSalaryListUpdated(salaryList, true, lSlateChanged);
                }

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryListUpdated(salaryList);

                // Handle any pending extras tracking
                handleExtrasTracking();

                // Update the top UI
                BottomDrawerHelper.updateTopUI(MainActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(),PlayerDatabase.getInstance().getSelectedSport());

                }catch(Exception e){ e.printStackTrace(); }
            }

            // Buffers props the same way as salaries: a ready prop page gets the list directly,
            // otherwise a copy is kept for getInitialPropList. The drawer is told through
            // onSalaryListUpdated with null rather than with the wager list.
            @Override
            public void onPropWagerListUpdated(List<SportPropWagerJson> wagerList)
            {
                // Handle if we are on the prop page directly
                if(mPropFrag != null && mPropFrag.isFragmentReady())
                    mPropFrag.onPropListUpdated(wagerList);
                else if(wagerList != null)
                {
                    // Store the list until the fragment is ready
                    initialPropList.clear();
                    initialPropList.addAll(wagerList);
                }

                // Update the top controls
                updateSortUI();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryListUpdated(null);
            }

            // Best ball lists go only to a ready best ball page; unlike salary and prop lists they
            // are not buffered here.
            @Override
            public void onBBListUpdated(List<BestBallPlayerSalary> bbList)
            {
                if(mBestBallFrag != null && mBestBallFrag.isFragmentReady())
                    mBestBallFrag.onBBListUpdated(bbList);

                updateSortUI();
            }

            @Override
            public void onLineupsListUpdated(List<Lineup> bbList)
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onLineupsListUpdated(bbList);
            }

            // A single salary change goes to every ready page recorded in mFragList, not only to
            // the current page, and then to the drawer.
            @Override
            public void onSalaryValuesUpdated(SalaryInfo updatedSalary)
            {
                try
                {
                    // Make sure this is updated
                    updateChatCount();

                    for(MainFragmentInterface mfi : mFragList)
                    {
                        if(mfi != null && mfi.isFragmentReady())
                            mfi.onSalaryValuesUpdated(updatedSalary);
                    }

                    // Pass this onto the open dialog as the particular tab may need to also update
                    if(BottomDrawerHelper.isPDCallbackAvailable())
                        BottomDrawerHelper.getPDCallback().onSalaryValuesUpdated(updatedSalary);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Periodic tick that keeps the relative last-updated text and the chat badge current;
            // the guard in updateLastUpdatedUI stops its click listener from being attached again
            // on each tick.
            @Override
            public void onSalaryUpdateTick()
            {
                try
                {
                    if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                        ((MainFragmentInterface)getCurrentFragment()).onSalaryUpdateTick();

                    // Make sure this is updated
                    updateChatCount();

                    // Make sure the last update label is correct
                    SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                    if(period != null)
                    {
                        // Grab the last update time
                        long milliseconds = period.getLastUpdateTime();

                        Date d = new Date(milliseconds);
                        PrettyTime p = new PrettyTime(new Date());
                        String ago = p.format(d);

                        updateLastUpdatedUI(String.format("Updated %s", ago), period.getIsCurrentPeriod());
                    }

                    // Pass this onto the open dialog as the particular tab may need to also update
                    if(BottomDrawerHelper.isPDCallbackAvailable())
                        BottomDrawerHelper.getPDCallback().onSalaryUpdateTick();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSortModeUpdated()
            {
                // Refresh sort UI
                updateSortUI();

                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                {
                    // In Projections with advanced sort, the first advanced toggle is checked
                    // before the page is told about the change, so the toggle row matches the
                    // sort.
                    if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections && PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced && getBottomNav() != null)
                    {
                        LinearLayout toggleLayout = (LinearLayout) getBottomNav().findViewById(R.id.toggleAdvancedGroup);
                        MaterialButton buttonOne = (MaterialButton) toggleLayout.findViewById(R.id.advancedButtonOne);

                        buttonOne.setChecked(true);
                    }

                    ((MainFragmentInterface)getCurrentFragment()).onSortModeUpdated();
                }

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSortModeUpdated();

                // Reset top section visibility based on the position filter count
                setTopSectionVisibility(MainActivity.this,getBottomNav(),true, -1000000, 0, ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);
            }

            @Override
            public void onBannersUpdated()
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onBannersUpdated();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onBannersUpdated();
            }

            @Override
            public void onSportsPopulated()
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onSportsPopulated();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSportsPopulated();
            }

            // The optimizer page also receives the file location when it is ready, whether or not
            // it is the page on screen.
            @Override
            public void onFileLocationReceived(Uri uri)
            {
                // Pass the selected file location to the current fragment
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onFileLocationReceived(uri);

                // Also send this to the optimizer
                if(mOptimizerFrag != null && mOptimizerFrag.isFragmentReady())
                    mOptimizerFrag.onFileLocationReceived(uri);
            }

            @Override
            public void onNewsItemsUpdated(NavItemEnum mode)
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onNewsItemsUpdated(mode);

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onNewsItemsUpdated(mode);
            }

            @Override
            public void onTopScoresUpdated()
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface) getCurrentFragment()).onTopScoresUpdated();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onTopScoresUpdated();
            }

            @Override
            public void onMostLovedOrHatedUpdated(boolean lovedOnly)
            {
                if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onMostLovedOrHatedUpdated(lovedOnly);

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onMostLovedOrHatedUpdated(lovedOnly);
            }

            // The side drawer and title area are rebuilt for the new sport before the page, the
            // top section and the drawer are updated.
            @Override
            public void onSportChanged()
            {
                try {
                    // Make sure the correct sport is now in the UI
                    refreshSideDrawerMenu();
                    BottomDrawerHelper.updateTopUI(MainActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(),PlayerDatabase.getInstance().getSelectedSport());

                    if(getCurrentFragment() != null && ((MainFragmentInterface)getCurrentFragment()).isFragmentReady())
                    ((MainFragmentInterface)getCurrentFragment()).onSportChanged();

                    // Reset top section visibility based on the position filter count
                    setTopSectionVisibility(MainActivity.this,getBottomNav(),true, -1000000, 0, ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);


                    // Pass this onto the open dialog as the particular tab may need to also update
                    if(BottomDrawerHelper.isPDCallbackAvailable())
                        BottomDrawerHelper.getPDCallback().onSportChanged();
                }
                catch(Exception e){ e.printStackTrace(); }
            }

            // Period changes reach every ready page in mFragList, not only the current page, and
            // the position row is checked last against the new period.
            @Override
            public void onPeriodChanged()
            {
                refreshSideDrawerMenu();

                // Make sure the top UI is correct
                BottomDrawerHelper.updateTopUI(MainActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(),PlayerDatabase.getInstance().getSelectedSport());

                // Make sure the last update label is correct
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                if(period != null)
                {
                    // Grab the last update time
                    long milliseconds = period.getLastUpdateTime();

                    Date d = new Date(milliseconds);
                    PrettyTime p = new PrettyTime(new Date());
                    String ago = p.format(d);

                    updateLastUpdatedUI(String.format("Updated %s", ago), period.getIsCurrentPeriod());
                }

                // Pass this on to the fragments
                for(MainFragmentInterface mfi : mFragList)
                {
                    if(mfi != null && mfi.isFragmentReady())
                        mfi.onPeriodChanged();
                }

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onPeriodChanged();

                // Process the position filter for the period that has just been selected
                updatePositionList(getBottomNav());
            }

            // Sent to every ready page in mFragList like onPeriodChanged, but without touching any
            // top controls or the drawer.
            @Override
            public void onPeriodPopulated()
            {
                // Pass this on to the fragments
                for(MainFragmentInterface mfi : mFragList)
                {
                    if(mfi != null && mfi.isFragmentReady())
                        mfi.onPeriodPopulated();
                }
            }

            // The projections page is told whenever it exists, without the ready check the other
            // handlers use.
            @Override
            public void onSalaryQueryComplete()
            {
                 if(mProjFrag != null)
                     mProjFrag.onSalaryQueryComplete();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onSalaryQueryComplete();
            }

            @Override
            public void onPropQueryComplete()
            {
                if(mPropFrag != null)
                    mPropFrag.onPropQueryComplete();

                // Pass this onto the open dialog as the particular tab may need to also update
                if(BottomDrawerHelper.isPDCallbackAvailable())
                    BottomDrawerHelper.getPDCallback().onPropQueryComplete();
            }

            // Acts only when a ready best ball page is recorded in mFragList: the title and top
            // section are refreshed and the page is notified through onSportChanged.
            @Override
            public void onBestBallSiteChanged()
            {
                for(MainFragmentInterface mfi : mFragList)
                {
                    if(mfi != null && mfi.isFragmentReady())
                    {
                        if(mfi instanceof BestBallFragment)
                        {
                            // Make sure the top UI is correct
                            BottomDrawerHelper.updateTopUI(MainActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                            // Reset top section visibility based on the position filter count
                            setTopSectionVisibility(MainActivity.this, getBottomNav(), true, -1000000, 0, ((MainFragmentInterface) getCurrentFragment()).getPositionFilterCount() > 2);

                            // Notify fragment
                            mfi.onSportChanged();
                        }
                    }
                }
            }

            // Acts only when a ready best ball page is recorded in mFragList: the title and top
            // section are refreshed and the page is notified through onPeriodChanged.
            @Override
            public void onBestBallPeriodChanged()
            {
                for(MainFragmentInterface mfi : mFragList)
                {
                    if(mfi != null && mfi.isFragmentReady())
                    {
                        if(mfi instanceof BestBallFragment)
                        {
                            // Make sure the top UI is correct
                            BottomDrawerHelper.updateTopUI(MainActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                            // Reset top section visibility based on the position filter count
                            setTopSectionVisibility(MainActivity.this, getBottomNav(), true, -1000000, 0, ((MainFragmentInterface) getCurrentFragment()).getPositionFilterCount() > 2);

                            // Notify fragment
                            mfi.onPeriodChanged();
                        }
                    }
                }
            }
        });

        // Runs after the callback is installed; the same request can also be served later from
        // onSalaryListUpdated.
        checkForAutoOpenChat();
    }

    /**
     * Entry point for list scrolling in a page. Only the page on screen, compared by reference,
     * moves the shared top controls; a negative dy reveals them and any other value hides them.
     */
    public void rvScrolled(MainFragmentInterface mfi, int dy, int cy)
    {
        // Forward the scroll code if this is the fragment the user is currently on
        if(mfi == getCurrentFragment())
            setTopSectionVisibility(this, getBottomNav(),dy < 0,dy, cy, ((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() > 2);
    }

    /**
     * Passes completion to the lineup page only when it is ready; otherwise the event is dropped
     * here.
     */
    public void onLineupGenerationCompleted()
    {
        // Let the lineup fragment handle the update
        boolean isReady = mLineupFrag != null && mLineupFrag.isFragmentReady();

        if(mLineupFrag != null && mLineupFrag.isFragmentReady())
            mLineupFrag.onLineupGenerationCompleted();
    }

    /**
     * Returns the list field itself, so callers see later additions from addSetToLineupSets and
     * their own changes affect it.
     */
    public List<LineupSet> getLoadedLineupSets()
    {
        return mLoadedLineupSets;
    }

    public List<LineupSet> getPreLoadedLineupSets()
    {
        return mLineupsBeforeInit;
    }

    public void clearPreLoadedLineupSets()
    {
        mLineupsBeforeInit.clear();
    }


    /**
     * New sets go to the front of the list that matches the lineup page's readiness, and then the
     * page is told. Adding set B after set A while the page is ready gives [B, A].
     */
    public void addSetToLineupSets(LineupSet set)
    {
        if(mLineupFrag != null && mLineupFrag.isFragmentReady())
            mLoadedLineupSets.add(0, set);
        else
            mLineupsBeforeInit.add(0,set);

        onLineupGenerationCompleted();
    }

    /**
     * Returns the buffer itself; it is cleared and refilled by the next delivery that finds the
     * prop page not ready.
     */
    public List<SportPropWagerJson> getInitialPropList()
    {
       return initialPropList;
    }


    /**
     * Returns the buffer itself; it is cleared and refilled by the next salary delivery that finds
     * the projections page not ready.
     */
    public List<SalaryInfo> getInitialSalaryList()
    {
        return initialSalaryList;
    }



    /**
     * Returns the cached current page or, when none is cached, finds it from the pager's current
     * item by adapter tag and caches it together with its typed field and mFragList slot. The
     * result can still be null if that page has not been created yet.
     */
    public Fragment getCurrentFragment()
    {
        if(_currentFragment == null) {
            int pos = viewPager.getCurrentItem();

            switch(pos) {
                case 0:
                   mProjFrag = (ProjectionsFragment) getSupportFragmentManager().findFragmentByTag("f" + pos);
                    _currentFragment = mProjFrag;
                    mFragList[0] = mProjFrag;
                    break;
                case 1:
                    mPropFrag = (PropBetFragment) getSupportFragmentManager().findFragmentByTag("f" + pos);
                    _currentFragment = mPropFrag;
                    mFragList[1] = mPropFrag;
                    break;
                case 2:
                    mChatFrag = (ChatFragment) getSupportFragmentManager().findFragmentByTag("f" + pos);
                    _currentFragment = mChatFrag;
                    mFragList[2] = mChatFrag;
                    break;
                case 3:
                    mLineupFrag = (LineupSectionFragment) getSupportFragmentManager().findFragmentByTag("f" + pos);
                    _currentFragment = mLineupFrag;
                    mFragList[3] = mLineupFrag;
                    break;
                case 4:
                    mOptimizerFrag = (OptimizerSectionFragment) getSupportFragmentManager().findFragmentByTag("f" + pos);
                    _currentFragment = mOptimizerFrag;
                    mFragList[4] = mOptimizerFrag;
                    break;
                case 5:
                    mBestBallFrag = (BestBallFragment) getSupportFragmentManager().findFragmentByTag("f" + pos);
                    _currentFragment = mBestBallFrag;
                    mFragList[5] = mBestBallFrag;
                    break;
            }
        }

        return _currentFragment;
    }

    /**
     * Handles spacing of RV given presence of filters and search bar
     * @param mfit fragment to calculate the spacing for
     * @param calculateBanner whether to include the banner height
     * @return spacing in dp
     */
    public int handleRVSpacing(MainFragmentInterface mfit, boolean calculateBanner)
    {
        // Adds up heights in dp: 52 for a search bar, 22 for every page except best ball, 55 for a
        // filter bar, then an amount per page type. Example: projections with search on, filter
        // off, banners shown and 5 position filters gives 52 + 22 + 38 + 48 + 120 + 48 = 328 dp.
        // Chat replaces the whole sum with 48.
        int dx = 0;
        if(getBottomNav() == null)
        {
            return dx;
        }
        else
        {
            // defaults 52 for searchbox
            if(mfit.getSearchEnabled())
                dx += 52;

            // add 22 if not the bestball fragment
            if(!(mfit instanceof BestBallFragment))
                dx += 22;

            if(mfit.getFilterEnabled())
                dx += 55;

            // add 48 (default spacing) and the banner spacing
            if(mfit instanceof ProjectionsFragment)
            {

                dx += 38;
                dx += 48;

                // Banners add 48 dp when hidden and 120 dp when shown; setTopSectionVisibility
                // asks for the spacing without the banner part.
                if(calculateBanner && mfit.getBannerCount() > 0)
                {
                    if(PlayerDatabase.getInstance().isBannersHidden())
                        dx += 48;
                    else
                        dx += 120;
                }

                // Add room for the position list
                if(mfit.getPositionFilterCount() > 2)
                    dx += 48;
            }
            else if(mfit instanceof BestBallFragment)
            {
                dx += 38;
                dx += 48;

                // Add room for the position list
                if(mfit.getPositionFilterCount() > 2)
                    dx += 48;
            }
            else if(mfit instanceof PropBetFragment)
            {
                // Props gives 22 + 38 + 48 + 3 = 111 dp before any search or filter height.
                dx += 38;
                dx += 48;
                dx += 3;
            }
            else if(mfit instanceof ChatFragment)
            {
                // Chat only uses the default spacing
                dx = 48;
            }
            else if(mfit instanceof OptimizerSectionFragment)
            {
                // Optimizer gives 22 + 38 = 60 dp plus any search or filter height; Lineups
                // matches no branch and keeps only the shared amounts.
                dx += 38;
            }
        }

        return dx;
    }


    /**
     * Same steps as the bottom nav callback set in onResume, for pages that start navigation
     * themselves. The projections list position is saved before selectBottomNavItem runs, while
     * the check still sees the mode being left.
     */
    public void onNavSelected(NavItemEnum mode, MainFragmentInterface mfi)
    {
        VibrationHelper.vibratePhone(MainActivity.this);

        // Save the projections list position
        if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections && mProjFrag != null)
            PlayerDatabase.getInstance().setLastProjectionsIndex(mProjFrag.getCurrentAdapterPosition());

        // Select the bottom nav item
        selectBottomNavItem(mode);

        // Display the fragment
        displayFragment();
    }

    // ---------------------- Override for multiple screens -----------------------------

    /**
     * Used by all child classes to enable/disable the help icon
     *
     * @return boolean
     */
    @Override
    protected boolean showHelpIcon()
    {
        return true;
    }

    // ---------------------- Resume handling -----------------------------

    @Override
    public void onResume()
    {
        // Returns to the splash screen if the database is not ready. Otherwise it sets the current
        // context, rebuilds the side drawer on a subscription change, reattaches the database
        // callback and watch, requests fresh data if stale, installs the bottom nav callback and
        // shows the active mode's page.
        super.onResume();

        // Make sure the PlayerDatabase is ready
        if(!PlayerDatabase.getInstance().getIsReady())
        {
            // Go back to the splash screen when not ready
            UtilityHelper.reportInfo("MainActivity.loadMainActivityWhenReady: ready!");
            NavigationHelper.gotoSplashActivity(MainActivity.this);
        }
        else
        {
            // Set the title view
            showTitleContent();

            ContextHelper.setCurrentContext(this);

            // Refresh the side drawer if the subscription state changed
            try
            {
                FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
                if(profile != null)
                {
                    if(profile.isSubscribed() != userIsPremium)
                    {
                        userIsPremium = profile.isSubscribed();
                        refreshSideDrawerMenu();
                    }
                }

                // Restore callback into database
                setupPlayerDatabase();

                // Let playerdatabase know we are back to watch for new items
                PlayerDatabase.getInstance().beginWatch(this);

                // Query for new data if it is stale
                PlayerDatabase.getInstance().queryIfStale(true);

                // Set the listener
                BottomDrawerHelper.setBottomNavCallback(new BottomDrawerHelper.BottomNavCallback()
                {
                    @Override
                    public void onNavSelected(NavItemEnum mode)
                    {
                        VibrationHelper.vibratePhone(MainActivity.this);

                        // Save the projections list position
                        if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections && mProjFrag != null)
                            PlayerDatabase.getInstance().setLastProjectionsIndex(mProjFrag.getCurrentAdapterPosition());

                        // Select the bottom nav item
                        selectBottomNavItem(mode);

                        // Display the fragment
                        displayFragment();
                    }

                    // Reordering rebuilds only the nav buttons; the active mode and the page on
                    // screen stay the same.
                    @Override
                    public void onNavReordered()
                    {
                        // Update the nav buttons with reordered state
                        BottomDrawerHelper.updateNavButtons(MainActivity.this, mBottomNav, (BottomDrawerHelper.getActiveMode() == NavItemEnum.Snaps || (BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && !lineupsGenerationInProgress())), PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);
                    }

                });

                // Display the desired fragment
                displayFragment();

                // Check the screen height
                ViewHelper.checkScreenHeight(this);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears love and hate picks for the period only after the user confirms, then shows a toast;
     * No closes the dialog with nothing changed.
     */
    private void showClearLoveHateDialog()
    {
        // Show warning before deleting data
        AlertDialog dlg = new AlertDialog.Builder(MainActivity.this)
                .setTitle("Clear Love/Hate?")
                .setMessage("Do you really want to clear your Love and Hate selections for this period?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        VibrationHelper.vibratePhone(MainActivity.this);

                        // Clear this data now that the user has decided they really want to do it and tell them it has occurred
                        PlayerDatabase.getInstance().clearLoveHate();
                        UtilityHelper.showCustomToast(MainActivity.this, "Your love hate selections have been cleared.");
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Resets the user's projections for the period only after the user confirms, then shows a
     * toast; No closes the dialog with nothing changed.
     */
    private void showClearProjectionsDialog()
    {
        // Show warning before deleting data
        AlertDialog dlg = new AlertDialog.Builder(MainActivity.this)
                .setTitle("Reset Projections?")
                .setMessage("Do you really want to reset your projections for this period?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        VibrationHelper.vibratePhone(MainActivity.this);

                        // Clear this data now that the user has decided they really want to do it and tell them it has occurred
                        PlayerDatabase.getInstance().clearUserProjections();
                        UtilityHelper.showCustomToast(MainActivity.this, "Your projection changes have been reset.");
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }


    /**
     * Options menu stored at the end of onCreateOptionsMenu; displayFragment uses it to rebuild
     * the overflow spinner and skips that step while it is null.
     */
    private Menu mMenu = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The search icon is tinted with the theme's colorPrimary, resolved through a TypedValue,
        // and the more icon with the app's fourth color; both use SRC_IN, so only the icon's shape
        // keeps the new color.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        searchItem.getIcon().getCurrent().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        MenuItem moreItem = menu.findItem(R.id.action_more);
        moreItem.getIcon().getCurrent().setColorFilter(ContextCompat.getColor(this, UtilityHelper.getColor4ResourceId(MainActivity.this)), PorterDuff.Mode.SRC_IN);

        showTitleContent();

        // Initialize spinner options
        Spinner spinnerOptions = (Spinner) moreItem.getActionView().findViewById(R.id.spinnerOptions);

        // Do on item listener
        final String[] spinOpt = new String[]{"Clear Projections", "Clear Likes/Exclusions", "Import Projections", ""};
        // Starts with the projections option set; once the menu exists, displayFragment replaces
        // the adapter and listener for each mode.
        GenericSpinnerAdapter adapter = new GenericSpinnerAdapter(spinOpt);
        adapter.setHiddenIndex(spinOpt.length - 1);
        spinnerOptions.setAdapter(adapter);
        spinnerOptions.setSelection(spinOpt.length - 1,false);
        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                if(position == 0)
                {
                    // Clear projections
                    try
                    {
                        showClearProjectionsDialog();
                    }
                    catch(Exception e)
                    {
                        UtilityHelper.report(e);
                    }
                }
                else if(position == 1)
                {
                    // Clear user picks
                    try
                    {
                        showClearLoveHateDialog();
                    }
                    catch(Exception e)
                    {
                        UtilityHelper.report(e);
                    }
                }
                else if(position == 2)
                {
                    // Import projections
                    LineStarDialogHelper.showImportProjectionsDialog(MainActivity.this, new LineStarDialogHelper.EditStringSavedCallback()
                    {
                        @Override
                        public void onStringSaved(String text)
                        {
                        }
                    });
                }

                spinnerOptions.setSelection(spinOpt.length - 1,false);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        mMenu = menu;

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The drawer toggle gets each item first; anything it does not handle goes on to the
        // default handling, as does any exception, which is reported.
        try
        {
            // Pass the event to ActionBarDrawerToggle, if it returns
            // true, then it has handled the app icon touch event
            if(mDrawerToggle.onOptionsItemSelected(item))
            {
                return true;
            }

            item.getItemId();
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }

        return super.onOptionsItemSelected(item);
    }


    // ---------------------- ScreenSlidePagerAdapter Class -----------------------------

    public class ScreenSlidePagerAdapter extends FragmentStateAdapter
    {
        public ScreenSlidePagerAdapter(FragmentActivity fa)
        {
            super(fa);
        }


        /**
         * Called by the adapter when a position's fragment is needed. Each call makes a new
         * instance and updates the matching typed field. Every position above 4 produces a best
         * ball page, and with NUM_PAGES at 6 that is only position 5.
         */
        @Override
        public Fragment createFragment(int position)
        {
            if(position == 0)
            {
                mProjFrag = new ProjectionsFragment();
                return mProjFrag;
            }
            else if(position == 1)
            {
                mPropFrag = new PropBetFragment();
                return mPropFrag;
            }
            else if(position == 2)
            {
                mChatFrag = new ChatFragment();
                return mChatFrag;
            }
            else if(position == 3)
            {
                mLineupFrag = new LineupSectionFragment();
                return mLineupFrag;
            }
            else if(position == 4)
            {
                mOptimizerFrag = new OptimizerSectionFragment();
                return mOptimizerFrag;
            }
            else
            {
                mBestBallFrag = new BestBallFragment();
                return mBestBallFrag;
            }
        }

        @Override
        public int getItemCount()
        {
            return NUM_PAGES;
        }
    }


    /**
     * Shows the position row only when the page has more than two position filters, or when no
     * page is cached yet. The first category row shows only in Props and the second is hidden only
     * in Props. A page with 2 filters hides the position row; one with 3 shows it.
     */
    public void updatePositionList(View baseView)
    {
        int vis = BottomDrawerHelper.getActiveMode() == NavItemEnum.Props ? View.VISIBLE : View.GONE;
        int sportVis = BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections || BottomDrawerHelper.getActiveMode() == NavItemEnum.Props || BottomDrawerHelper.getActiveMode() == NavItemEnum.Chat ? View.VISIBLE : View.GONE;

        // Hide the second view on the props section
        int sportVis2 = BottomDrawerHelper.getActiveMode() == NavItemEnum.Props ? View.GONE : View.VISIBLE;

        // Hide the positions when there are not enough position filters
        if(_currentFragment != null && (((MainFragmentInterface)getCurrentFragment()).getPositionFilterCount() <= 2))
            layoutPositions.setVisibility(View.GONE);
        else
            layoutPositions.setVisibility(View.VISIBLE);
        LinearLayout llPos = (LinearLayout) baseView.findViewById(R.id.layoutCategories);
        llPos.setVisibility(vis);

        LinearLayout llPos2 = (LinearLayout) baseView.findViewById(R.id.layoutCategories2);
        llPos2.setVisibility(sportVis2);
    }

    /**
     * Sets which top controls are present per mode before setTopSectionVisibility moves them.
     * Projections and BestBall show the position row only when checkPositionCount is true, Chat
     * hides everything, and Lineups and Optimizer keep only the top buttons. Projections leaves
     * banner visibility unchanged.
     */
    private void handleScrollableItemsVisibility(View baseView, boolean checkPositionCount)
    {
        // Get toggle buttons
        LinearLayout llTopButtons = (LinearLayout) baseView.findViewById(R.id.llTopButtons);
        LinearLayout flBanners = (LinearLayout) baseView.findViewById(R.id.flBanners);
        LinearLayout layoutPositions = (LinearLayout) baseView.findViewById(R.id.layoutPositions);
        TextView tvLastUpdated = (TextView) baseView.findViewById(R.id.tvLastUpdated);

        switch(BottomDrawerHelper.getActiveMode())
        {
            case Projections:
                // Always show top buttons for projections
                llTopButtons.setVisibility(View.VISIBLE);
                layoutPositions.setVisibility(checkPositionCount ? View.VISIBLE : View.GONE);
                tvLastUpdated.setVisibility(View.VISIBLE);
                break;
            case Props:
                llTopButtons.setVisibility(View.VISIBLE);
                layoutPositions.setVisibility(View.GONE);
                tvLastUpdated.setVisibility(View.VISIBLE);
                flBanners.setVisibility(View.GONE);
                break;
            case Chat:
                // Always hide top items for chat
                llTopButtons.setVisibility(View.GONE);
                layoutPositions.setVisibility(View.GONE);
                tvLastUpdated.setVisibility(View.GONE);
                flBanners.setVisibility(View.GONE);

                break;
            case BestBall:
                llTopButtons.setVisibility(View.VISIBLE);
                layoutPositions.setVisibility(!checkPositionCount ? View.GONE : View.VISIBLE);
                tvLastUpdated.setVisibility(View.GONE);
                flBanners.setVisibility(View.GONE);
                break;
            case Lineups:
            case Optimizer:
                tvLastUpdated.setVisibility(View.GONE);
                flBanners.setVisibility(View.GONE);
                llTopButtons.setVisibility(View.VISIBLE);
                layoutPositions.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Slides the stacked top controls by changing their top margins, where a negative margin
     * pushes a control up out of view. Reveals move controls top-down and hides move them
     * bottom-up, one control at a time. The banner strip is placed separately from the scroll
     * offset cy.
     */
    public void setTopSectionVisibility(Context mContext, View baseView, boolean topVisible, int dy, int cy, boolean checkPositionCount)
    {
        if(baseView == null || mContext == null)
            return;

        // Grab desired information
        int dxSpacing = _currentFragment != null ? handleRVSpacing((MainFragmentInterface)getCurrentFragment(), false) : 0;

        // Get toggle buttons
        LinearLayout llTopButtons = (LinearLayout) baseView.findViewById(R.id.llTopButtons);
        LinearLayout layoutSearch = (LinearLayout) baseView.findViewById(R.id.layoutSearch);
        LinearLayout llUserAlert = (LinearLayout) baseView.findViewById(R.id.llFilterWarningTop);
        LinearLayout flBanners = (LinearLayout) baseView.findViewById(R.id.flBanners);
        LinearLayout layoutPositions = (LinearLayout) baseView.findViewById(R.id.layoutPositions);
        TextView tvLastUpdated = (TextView) baseView.findViewById(R.id.tvLastUpdated);
        LinearLayout llPos2 = (LinearLayout) baseView.findViewById(R.id.layoutCategories2);

        int defaultMargin = 0;
        // The position row's hidden height is a fixed 48 dp when it is in use and 0 otherwise, not
        // a measured height.
        if(checkPositionCount)
            defaultMargin = (int) UtilityHelper.convertDpToPixel(48, mContext);

        // Get the control params
        LinearLayout.LayoutParams lpFilterButton = (LinearLayout.LayoutParams) llTopButtons.getLayoutParams();
        LinearLayout.LayoutParams lpLayoutSearch = (LinearLayout.LayoutParams) layoutSearch.getLayoutParams();
        FrameLayout.LayoutParams lpFLBanners = (FrameLayout.LayoutParams) flBanners.getLayoutParams();
        LinearLayout.LayoutParams lpTvLastUpdated = (LinearLayout.LayoutParams) tvLastUpdated.getLayoutParams();
        LinearLayout.LayoutParams lpLayoutPositions = (LinearLayout.LayoutParams) layoutPositions.getLayoutParams();
        LinearLayout.LayoutParams lpLayoutPositions2 = (LinearLayout.LayoutParams) llPos2.getLayoutParams();
        // The banner margin is the page spacing converted to px minus the scroll offset. Example:
        // 111 dp at density 2.0 is 222 px, so cy = 100 gives a margin of 122 px.
        lpFLBanners.topMargin = (int) (-cy) + (int) UtilityHelper.convertDpToPixel(dxSpacing, mContext);
        flBanners.setLayoutParams(lpFLBanners);

        // Reveal example: dy = -10 gives currY = 30. With a search margin of -20, -20 + 30 > 0, so
        // search is set to 0 and the same 30 is tested on the top buttons; at -100 they move to
        // -70 and the chain stops. Each control is tested against the full step, not the
        // remainder.
        if(topVisible)
        {
            // Bring the hidden items back down in order: search, top buttons, positions, categories, last updated
            int currY = -dy * 3;

            if(lpLayoutSearch.topMargin + currY > 0)
            {
                lpLayoutSearch.topMargin = 0;
                if(lpFilterButton.topMargin + currY > 0)
                {
                    lpFilterButton.topMargin = 0;
                    if(lpLayoutPositions.topMargin + currY > 0)
                    {
                        lpLayoutPositions.topMargin = 0;
                        if(lpLayoutPositions2.topMargin + currY > 0)
                        {
                            lpLayoutPositions2.topMargin = 0;
                            if(lpTvLastUpdated.topMargin + currY > 0)
                                lpTvLastUpdated.topMargin = 0;
                            else
                                lpTvLastUpdated.topMargin += currY;
                        }
                        else
                            lpLayoutPositions2.topMargin += currY;
                    }
                    else
                        lpLayoutPositions.topMargin += currY;
                }
                else
                    lpFilterButton.topMargin += currY;
            }
            else
                lpLayoutSearch.topMargin += currY;
        }
        else
        {
            // Move the items off screen in order: last updated, categories, positions, top buttons, search
            int currY = dy;

            // Hide example: dy = 20 with a 30 px label at margin 0 gives 30 - 20 = 10, which is
            // not below 0, so the label moves to -20. The next dy = 20 gives 30 - 20 - 20 = -10,
            // so the label stops at -30 and the second category row is tested next, up to the
            // search bar.
            if(lpTvLastUpdated.height + lpTvLastUpdated.topMargin - currY < 0)
            {
                lpTvLastUpdated.topMargin = -lpTvLastUpdated.height;
                if(llPos2.getMeasuredHeight() + lpLayoutPositions2.topMargin - currY < 0)
                {
                    lpLayoutPositions2.topMargin = -llPos2.getMeasuredHeight();
                    if(defaultMargin + lpLayoutPositions.topMargin - currY < 0)
                    {
                        lpLayoutPositions.topMargin = -defaultMargin;
                        if(lpFilterButton.height + lpFilterButton.topMargin - currY < 0)
                        {
                            lpFilterButton.topMargin = -lpFilterButton.height;
                            if(layoutSearch.getMeasuredHeight() + lpLayoutSearch.topMargin - currY < 0)
                                lpLayoutSearch.topMargin = -layoutSearch.getMeasuredHeight();
                            else
                                lpLayoutSearch.topMargin -= currY;
                        }
                        else
                            lpFilterButton.topMargin -= currY;
                    }
                    else
                        lpLayoutPositions.topMargin -= currY;
                }
                else
                    lpLayoutPositions2.topMargin -= currY;
            }
            else
                lpTvLastUpdated.topMargin -= currY;
        }

        // Assign these params to the controls
        llTopButtons.setLayoutParams(lpFilterButton);
        // Setting the params again requests a new layout pass, so the changed margins take effect.
        layoutSearch.setLayoutParams(lpLayoutSearch);
        layoutPositions.setLayoutParams(lpLayoutPositions);
        tvLastUpdated.setLayoutParams(lpTvLastUpdated);
        llPos2.setLayoutParams(lpLayoutPositions2);
    }


    /**
     * The text view follows show, but its container is shown only in Optimizer mode while no
     * generation is running, so in other modes show alone leaves the button hidden. A null text
     * keeps the previous label.
     */
    public void updateBottomButtonText(String buttonText, boolean show)
    {
        if(mBottomNav == null)
            return;

        // Get bottom button
        TextView tvBottomButton = (TextView) mBottomNav.findViewById(R.id.tvBottomButton);
        tvBottomButton.setVisibility(show ? View.VISIBLE : View.GONE);

        // Set text if we have some
        if(buttonText != null)
            tvBottomButton.setText(buttonText);

        // Handle button parent
        LinearLayout llBottomButton = (LinearLayout) mBottomNav.findViewById(R.id.llBottomButton);
        llBottomButton.setVisibility(show && BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && !lineupsGenerationInProgress() ? View.VISIBLE : View.GONE);
    }

    /**
     * The width is reset to 74 dp on every call, which is 148 px at density 2.0, and a null text
     * keeps the previous label. The optimizer toggle calls this with a two-line lineup count
     * label.
     */
    public void updateBottomButtonMiniText(String buttonText, boolean show)
    {
        if(mBottomNav == null)
            return;

        // Get bottom button
        TextView tvBottomButton = (TextView) mBottomNav.findViewById(R.id.tvBottomButtonMini);
        tvBottomButton.setVisibility(show ? View.VISIBLE : View.GONE);

        int newWidth = (int) UtilityHelper.convertDpToPixel(74, this);

        // Hard reset the width to default so we can handle it dynamically
        LinearLayout.LayoutParams lpParams = (LinearLayout.LayoutParams) tvBottomButton.getLayoutParams();
        lpParams.width = newWidth;

        // Set text if we have some
        if(buttonText != null)
            tvBottomButton.setText(buttonText);
    }


    /**
     * Result of populateSharedFiltercontrol: the child views it found plus whether it inflated a
     * new base view, so the caller can add a new view to its layout and restyle the controls later
     * without looking them up again.
     */
    public static class SharedFilterWrapper
    {
        boolean createdView = false;
        LinearLayout baseView;
        TextView tvFilterText;
        ImageView ivFilterImg;
        TextView tvFilterName;
        View vNavSelected;
        TextView tvCount;
        TextView tvNewLabel;
        FrameLayout llContainer;
    }

    /**
     * Fills a filter-style button from its text, detail text, icon, selection state and count. It
     * is static and reads no activity fields, so any activity can use it; when baseView is null, a
     * new view is inflated with no parent.
     */
    public static SharedFilterWrapper populateSharedFiltercontrol(final Activity mContext, LinearLayout baseView, String fText, String fDetailText, int fIcon, Drawable iconByUrl, boolean isSelected, int count, boolean showCount, boolean showNewTag, boolean isForLineups)
    {
        // Create the wrapped return value
        SharedFilterWrapper wrapper = new SharedFilterWrapper();

        // Grab resources
        Resources res = mContext.getResources();

        // Create new view as one has not been given
        if(baseView == null)
        {
            baseView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_filter_button, null);
            wrapper.createdView = true;
        }

        // Grab all the controls
        wrapper.baseView = baseView;
        wrapper.tvFilterText = baseView.findViewById(R.id.tvFilterText);
        wrapper.ivFilterImg = baseView.findViewById(R.id.ivFilterImg);
        wrapper.tvFilterName = baseView.findViewById(R.id.tvFilterName);
        wrapper.vNavSelected = baseView.findViewById(R.id.vNavSelected);
        wrapper.tvCount = baseView.findViewById(R.id.tvCount);
        wrapper.tvNewLabel = baseView.findViewById(R.id.tvNewLabel);
        wrapper.llContainer = baseView.findViewById(R.id.llContainer);

        // Add padding to align text
        if(isForLineups)
        {
            wrapper.llContainer.setPadding(0,0,0,(int) UtilityHelper.convertDpToPixel(5, mContext));
        }


        int accent = 0;
        // Lineup buttons use the accent color resource. If that id is 0, or the button is not for
        // lineups, selected buttons use the first color and the rest use the fourth. The same id
        // tints the resource icon and colors the detail text.
        if(isForLineups)
        {
            accent = UtilityHelper.getAccentColorResourceId(mContext);
        }

        // By default use standard primary colors
        if(accent == 0)
        {
            if(isSelected)
            {
                accent =  UtilityHelper.getColor1ResourceId(mContext);
            }
            else
            {
                accent =  UtilityHelper.getColor4ResourceId(mContext);
            }
        }

        // Assign the icon if we have been given one
        if(iconByUrl != null)
         wrapper.ivFilterImg.setImageDrawable(iconByUrl);
        else if(fIcon > 0)
        {
            // Reached only when no drawable was passed and the id is positive. Only this path
            // tints the image, and with neither input the image keeps whatever it showed before.
            wrapper.ivFilterImg.setImageResource(fIcon);
            UtilityHelper.ApplyColorFilter(mContext, accent, wrapper.ivFilterImg);
        }

        // Handle main text area
        wrapper.tvFilterName.setText(fText);
        int textColor = res.getColor(accent);

        // If our filter name is empty then hide it
        if(fText == null || fText.isEmpty())
            wrapper.tvFilterName.setVisibility(View.GONE);

        // The count goes either into the text or into the badge. With showCount false and count 3,
        // detail "QB" reads "QB (3)"; with showCount true the badge shows 3 and the text stays
        // "QB". A count of 0 shows neither.
        wrapper.tvFilterText.setText(fDetailText + (count > 0 && !showCount ? " (" + count + ")" : ""));
        wrapper.tvFilterText.setTextColor(textColor);

        // If our filter text is empty then hide it
        if(fDetailText == null || fDetailText.isEmpty())
            wrapper.tvFilterText.setVisibility(View.GONE);

        // Handle selection indicator
        wrapper.vNavSelected.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        // Handle red dot count
        wrapper.tvCount.setText("" + count);
        // INVISIBLE rather than GONE keeps the badge's space, so button widths do not shift as
        // counts appear. The badge background is tinted red on every call.
        wrapper.tvCount.setVisibility(count > 0 && showCount ? View.VISIBLE : View.INVISIBLE);
        wrapper.tvCount.getBackground().setColorFilter(ContextCompat.getColor(mContext, R.color.v95_red), PorterDuff.Mode.SRC_IN);

        // Handle new label
        wrapper.tvNewLabel.setVisibility(showNewTag ? View.VISIBLE : View.INVISIBLE);

        return wrapper;
    }
}
