/*
 * Base activity that installs a toolbar with a custom title bar, a left navigation drawer and a
 * bottom navigation strip, and routes taps on them into mode changes, dialogs or other screens.
 * Subclasses call handleSideDrawerInit after setting their content view, then
 * refreshSideDrawerMenu to build both the drawer list and the horizontal bubble list from one
 * filtered feature order. The current mode lives in BottomDrawerHelper and is read and written
 * here on every selection. Repeating background jobs registered through registerTrackWizTask run
 * while the activity is resumed and stop in onPause. The theme is chosen in onCreate and rechecked
 * in onResume, where a change recreates the activity.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.NavigationAdapter;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.NavItemCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomChildActivity extends AppCompatActivity {
	/**
	 * Repeating job driven by a main-thread Handler. mAwake is the single switch: it keeps
	 * startTask and pauseTask from acting twice, and the reschedule in the finally block checks
	 * it, so pausing ends the chain after the current run.
	 */
	private class TrackWizTimedTask {
		public Handler mHandler = new Handler();
		public Runnable mRunTask = null;
		public Runnable mUserTask = null;
		
		public boolean mStartImmediate = false;
		/**
		 * Milliseconds between the end of one run and the start of the next; registerTrackWizTask
		 * overwrites this default.
		 */
		public long mDelay = 10000;
		public boolean mAwake = false;

		public void pauseTask() {
			if (!mAwake) {
				Log.i("FSC", "startTask: Already Paused.");
				return;
			}

			Log.i("FSC", "pauseTask");
			mAwake = false;

			// Drops only a run that is still waiting; a run already executing finishes, and then
			// sees mAwake false and does not post again.
			mHandler.removeCallbacks(mRunTask);
		}

		public void startTask(boolean startImmediate) {
			if (mAwake) {
				Log.i("FSC", "startTask: Already started.");
				return;
			}

			Log.i("FSC", "startTask");
			mAwake = true;

			// A fresh Runnable is built on each start, so the one posted here is the one pauseTask
			// later removes.
			mRunTask = new Runnable() {
				public void run() {
					try {
						// Any exception from the user task is reported and swallowed, and the
						// finally block still schedules the next run, so one failure does not stop
						// the loop.
						mUserTask.run();

					} catch (Exception e) {
						UtilityHelper.report(e);

					} finally {
						if (mAwake && mHandler != null)
							mHandler.postDelayed(mRunTask, mDelay);
					}
				}
			};

			// An immediate start still goes through the Handler, with a 1 ms delay, so the first
			// run comes on a later pass of the message loop and not inside startTask.
			mHandler.postDelayed(mRunTask, startImmediate ? 1 : mDelay);
		}
	}

	/**
	 * Every task ever registered on this activity; entries are never removed, so each one is
	 * paused and resumed with the activity's lifecycle.
	 */
	private List<TrackWizTimedTask> mTaskList = new ArrayList<>();

	/**
	 * The task starts at once, even before the first onResume; a later onResume calls startTask
	 * again, which does nothing while it is already running.
	 */
	protected void registerTrackWizTask(Runnable userTask, int delay, boolean startImmediate) {
		Log.i("FSC", "registerTrackWizTask");
		TrackWizTimedTask task = new TrackWizTimedTask();
		task.mHandler = new Handler();
		task.mDelay = delay;
		task.mUserTask = userTask;
		task.mStartImmediate = startImmediate;
		mTaskList.add(task);

		task.startTask(startImmediate);
	}

	/**
	 * Called from onResume. Each task restarts with the startImmediate flag it was registered
	 * with, so a task registered with true runs right after every resume. An exception stops the
	 * loop, which leaves later tasks unstarted.
	 */
	private void resumeTrackWizTasks() {
		Log.i("FSC", "resumeTrackWizTasks");
		try {
			Iterator<TrackWizTimedTask> iter = mTaskList.iterator();

			while (iter.hasNext()) {
				TrackWizTimedTask task = iter.next();
				task.startTask(task.mStartImmediate);
			}

		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}

	/**
	 * Called from onPause so no task runs while the activity is in the background.
	 */
	private void pauseTrackWizTasks() {
		Log.i("FSC", "pauseTrackWizTasks");
		try {
			Iterator<TrackWizTimedTask> iter = mTaskList.iterator();

			while (iter.hasNext()) {
				TrackWizTimedTask task = iter.next();
				task.pauseTask();
			}

		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}

	/**
	 * Sends a drawer row tap to selectSideDrawerItem. The ListView position matches an index in
	 * navigationMenuItems because the adapter was given that same list.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectSideDrawerItem(position);
		}
	}

	/**
	 * Sends one Firebase Analytics event that carries a single string parameter. Errors are
	 * printed and not rethrown, so logging never interrupts the caller.
	 */
	protected void LogEvent(String eventName, String key, String value) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString(key, value);

			FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
			firebaseAnalytics.logEvent(eventName, bundle);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showCustomToast(String message) {
		UtilityHelper.showCustomToast(this, message);
	}

	/**
	 * Overrides default so we can show the custom action bar title
	 */
	@Override
	public void setTitle(CharSequence title) {
		// The platform title is kept in step so getTitle() returns the new value, which
		// onContentViewSet reads when it builds the custom bar.
		super.setTitle(title);

		try {
			TextView titleView = (TextView) findViewById(R.id.custom_action_bar_title);
			FrameLayout flChevron = null;
			ImageView ivChevron = null;

			// The custom title view only exists once onContentViewSet has installed the custom
			// bar; before that, or when the title bar is turned off, only the platform title
			// changes.
			if (titleView != null) {
				titleView.setText(title);
			}

			ivChevron = (ImageView) findViewById(R.id.ivChevron);
			flChevron = (FrameLayout) findViewById(R.id.flChevron);

		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}
	
	/**
	 * Hides the whole action bar and also marks the custom view GONE, so the custom content stays
	 * hidden even if the bar is shown again later.
	 */
	public void hideActionBar() {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.hide();

			View customTitleView = ab.getCustomView();
			if (customTitleView != null) {
				customTitleView.setVisibility(View.GONE);

				ImageView ivInfo = (ImageView) customTitleView.findViewById(R.id.ivInfo);
			}
		}
	}

	protected void refreshHelpIcon() {
		try {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				View customTitleView = actionBar.getCustomView();
				if (customTitleView != null) {
					ImageView ivInfo = (ImageView) customTitleView.findViewById(R.id.ivInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Requires onContentViewSet to have installed the custom view (mShowTitleBar true). Otherwise
	 * getCustomView() is null and this throws.
	 */
	protected void showTitleContent() {
		ActionBar mActionBar = getSupportActionBar();
		LinearLayout llCustomActionBarBaseView = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.llCustomActionBarBaseView);
		llCustomActionBarBaseView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE keeps the title content's space in the bar, unlike the GONE used when the bar is
	 * first built.
	 */
	protected void hideTitleContent() {
		ActionBar mActionBar = getSupportActionBar();
		LinearLayout llCustomActionBarBaseView = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.llCustomActionBarBaseView);
		llCustomActionBarBaseView.setVisibility(View.INVISIBLE);
	}
	
    private DrawerLayout mDrawerLayout;
    private ListView lvLeftDrawer;
    private TextView tvTerms;
    private TextView tvPrivacyPolicy;
    private NavigationAdapter navigationMenuAdapter;
    
    // Bottom Nav Variables
    protected LinearLayout mBottomNav;
    
    private List<NavigationItem> navigationMenuItems = new ArrayList<>();
    private List<NavigationItem> bubbleNavMenuItems = new ArrayList<>();
    private LinearLayout llLeftDrawer = null;
    
    protected ActionBarDrawerToggle mDrawerToggle;
    protected boolean mShowTitleBar = true;
    /**
     * Makes the layout's toolbar the support action bar and fills it with the custom title layout.
     * Must run after setContentView, and mShowTitleBar must be set before this call for it to have
     * any effect.
     */
    protected void onContentViewSet() {
    	
    	Toolbar toolbar = (Toolbar) findViewById(R.id.myMaterialToolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        
		ActionBar mActionBar = getSupportActionBar();
		// With the title bar turned off, the bar is hidden and no custom view is installed, so
		// showTitleContent and hideTitleContent must not be used in that case.
		if (!mShowTitleBar) {
			mActionBar.hide();
			return;
		}

		// Enable a custom action bar
		mActionBar.setDisplayShowCustomEnabled(true);
		// DISPLAY_SHOW_CUSTOM on its own replaces every other display flag, which removes the
		// standard title and the home button until handleSideDrawerInit turns home-as-up back on.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
		ImageView ivInfo = (ImageView) mCustomView.findViewById(R.id.ivInfo);
		LinearLayout llCustomActionBarBaseView = (LinearLayout) mCustomView.findViewById(R.id.llCustomActionBarBaseView);
		LinearLayout llSportOutline = (LinearLayout) mCustomView.findViewById(R.id.llSportOutline);
		LinearLayout llOutline = (LinearLayout) mCustomView.findViewById(R.id.llOutline);
		LinearLayout llPeriodOutline = (LinearLayout) mCustomView.findViewById(R.id.llPeriodOutline);
		
		TextView mTitleView = (TextView) mCustomView.findViewById(R.id.custom_action_bar_title);
		// The title set before this point (for example from the manifest label or an earlier
		// setTitle) is copied into the custom view; later changes go through the setTitle
		// override.
		mTitleView.setText(getTitle());
		mActionBar.setCustomView(mCustomView);
		
		if (!showHelpIcon()) {
			ivInfo.setVisibility(View.GONE);
		}
		
		// The three tap areas of the title bar report indexes 0, 1 and 2 to onTitleClicked; the
		// bottom nav buttons use 3 and 4.
		llSportOutline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onTitleClicked(0);
			}
			
		});
		
		llOutline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean isGeneric = AppSpecificBase.getInstance().getIsGenericApp();
                NavItemEnum currMode = BottomDrawerHelper.getActiveMode();
				// The middle area responds only in the generic app or while the mode is Props or
				// Projections; in any other mode the tap is ignored.
				if(isGeneric || currMode == NavItemEnum.Props || currMode == NavItemEnum.Projections) {
                    onTitleClicked(1);
                }
			}
			
		});
		
		llPeriodOutline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onTitleClicked(2);				
			}
			
		});

		// The title content starts hidden, and subclasses reveal it with showTitleContent.
		llCustomActionBarBaseView.setVisibility(View.GONE);

		// The home-as-up icon is replaced by a white-tinted menu-dots drawable. If the drawer
		// exists, handleSideDrawerInit later gives the toggle a separate DrawerArrowDrawable.
		Drawable menuDotsImage = getResources().getDrawable(R.drawable.v95_menu_dots);
		menuDotsImage.setColorFilter(getResources().getColor(R.color.fscLineStar_white), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(menuDotsImage);
    }
    
    private NavItemCategoryRecylcerAdapter navItemAdapter = null;
	RecyclerView rvBubbleCategories = null;
	RecyclerView.LayoutManager bubbleCategoriesLayoutManager = null;
	/**
	 * Theme resource applied in onCreate or seen in the last onResume; onResume compares it with
	 * the current preference to decide whether to recreate.
	 */
	private int lastAccessedTheme = 0;

    /**
     * Main setup entry for subclasses. It runs onContentViewSet first, then wires the drawer, the
     * bottom nav and the bubble list. The layout must contain llUniversalNav with llTopLeftButton,
     * llTopRightButton and rvCategories2, because those are used without null checks. The drawer
     * pieces are optional.
     */
    protected void handleSideDrawerInit() {

        onContentViewSet();

        mNavigationView = (NavigationView) findViewById(R.id.nvMainDrawer);
        llLeftDrawer = (LinearLayout) findViewById(R.id.llLeftDrawer);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mBottomNav = (LinearLayout) findViewById(R.id.llUniversalNav);

        lvLeftDrawer = (ListView) findViewById(R.id.lvLeftDrawer); // Drawer menu ListView
        tvTerms = (TextView) findViewById(R.id.tvTerms);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);

        // Drawer wiring happens only when the layout has a DrawerLayout. Without one,
        // navigationMenuAdapter stays null, and refreshSideDrawerMenu fails at setItems and
        // reports it through its catch.
        if (mDrawerLayout != null) {

            // Populate the Navigation Drawer with options
            navigationMenuAdapter = new NavigationAdapter(this);
            lvLeftDrawer.setAdapter(navigationMenuAdapter);
            lvLeftDrawer.setOnItemClickListener(new DrawerItemClickListener());

            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_url)));
                    startActivity(intent);
                }
            });

            tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                    startActivity(intent);
                }
            });

            final ActionBar mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setElevation(0);

            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    // Rebuilds the options menu on close so items hidden or changed while the
                    // drawer was open are restored.
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // The drawer background is applied lazily on the first open only, and the
                    // keyboard is closed so it does not cover the drawer.
                    loadDrawyerBackgroundImage(llLeftDrawer);
                    UtilityHelper.hideKeyboard((Activity) drawerView.getContext());
                }
            };

            DrawerArrowDrawable drawerArrowDrawable = new DrawerArrowDrawable(this);
            // Bar thickness and gap are given in dp and converted to pixels for the current screen
            // density.
            drawerArrowDrawable.setBarThickness(UtilityHelper.convertDpToPixel(1.5f, this));
            drawerArrowDrawable.setGapSize(UtilityHelper.convertDpToPixel(5.5f, this));
            drawerArrowDrawable.setColor(getResources().getColor(UtilityHelper.getColor4ResourceId(this)));

            mDrawerToggle.setDrawerArrowDrawable(drawerArrowDrawable);
        }

        // The two buttons at the top of the bottom nav report indexes 3 and 4 to onTitleClicked.
        LinearLayout llTopLeftButton = (LinearLayout) mBottomNav.findViewById(R.id.llTopLeftButton);
        LinearLayout llTopRightButton = (LinearLayout) mBottomNav.findViewById(R.id.llTopRightButton);

        llTopLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleClicked(3);
            }

        });

        llTopRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleClicked(4);
            }

        });
        
        // Horizontal, non-reversed list of the overflow feature bubbles.
        bubbleCategoriesLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		rvBubbleCategories = (RecyclerView) mBottomNav.findViewById(R.id.rvCategories2);
		rvBubbleCategories.setLayoutManager(bubbleCategoriesLayoutManager);
		
		// Starts without items; refreshSideDrawerMenu fills it later through
		// BottomDrawerHelper.updateMenuCategoryList with the bubble list.
		navItemAdapter = new NavItemCategoryRecylcerAdapter(null);
		navItemAdapter.setItemClickedCallback(new NavItemCategoryRecylcerAdapter.NavItemClickedCallback() {
			@Override
			public void onItemClicked(NavigationItem navItem) {
				// The mode is switched first. For BestBall, MainActivity must then show its
				// fragment, because in some cases the switch only changes the mode without leaving
				// the screen.
				selectBottomNavItem(navItem.BottomNavEnum);

				if (navItem.BottomNavEnum == NavItemEnum.BestBall) {
					if (CustomChildActivity.this instanceof MainActivity) {
						((MainActivity) CustomChildActivity.this).displayFragment();
					}
				}
			}
		});
		
		rvBubbleCategories.setAdapter(navItemAdapter);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set after super.onCreate but before any subclass calls setContentView, so
		// the views are inflated with it.
		super.onCreate(savedInstanceState);

		int currTheme = 0;
		// Appearance 0 means dark, 2 means follow the system dark-mode setting, and any other
		// value means light. For example, 2 with system dark mode on gives MyAppTheme.
		int appearance = PrefSingleton.getInstance().getAppAppearance();
		if(appearance == 0) {
			// Dark
			currTheme = R.style.MyAppTheme;
		} else if(appearance == 2) {
			// Follow System
			if(UtilityHelper.isDarkModeEnabled(this)) {
                currTheme = R.style.MyAppTheme;
			} else {
                currTheme = R.style.MyAppThemeLight;
			}
		} else {
			currTheme = R.style.MyAppThemeLight;
		}
		setTheme(currTheme);
		lastAccessedTheme = currTheme;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
	protected void onResume() {
		int currTheme = 0;
		int appearance = PrefSingleton.getInstance().getAppAppearance();
		if(appearance == 0) {
			// Dark
			currTheme = R.style.MyAppTheme;
		} else if(appearance == 2) {
			// Follow System
			if(UtilityHelper.isDarkModeEnabled(this)) {
				currTheme = R.style.MyAppTheme;
			} else {
				currTheme = R.style.MyAppThemeLight;
			}
		} else {
			currTheme = R.style.MyAppThemeLight;
		}

		// The preference may have changed in another screen while this one was stopped. For
		// example, the activity started light (lastAccessedTheme = MyAppThemeLight) and the user
		// picked 0, so currTheme becomes MyAppTheme and the activity is recreated with the new
		// theme. The rest of onResume still runs for this instance.
		if (lastAccessedTheme != currTheme) {
			lastAccessedTheme = currTheme;
			recreate();
		}

		super.onResume();
		// Marks this activity as the current one for NavigationHelper, and restarts the timed
		// tasks stopped in onPause.
		NavigationHelper.setCurrentActivity(this);
		resumeTrackWizTasks();
	}

	/**
	 * Per-instance flag, so each new activity (including one made by recreate) colours its drawer
	 * once on its first open.
	 */
	private boolean mDrawyerBackgroundLoaded = false;
    private Target mLoadDrawyerBackgroundTarget = null;
    private void loadDrawyerBackgroundImage(final LinearLayout llLeftDrawer) {
    	
    	if(mDrawyerBackgroundLoaded) {
			return;
		}
    	
    	mDrawyerBackgroundLoaded = true;
    	// Only a solid primary colour from the current theme is applied;
    	// mLoadDrawyerBackgroundTarget is never assigned in the code shown.
    	llLeftDrawer.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(this));
    }
	
    @Override
	protected void onPause() {
		super.onPause();
		// Stops timed tasks from posting work while the activity is not in the foreground.
		pauseTrackWizTasks();
	}	

	private NavigationView mNavigationView;
	private CharSequence mTitle;

	/**
	 * Maps entries of the older NavigationItemEnum to the current NavItemEnum. Only PlayerNews has
	 * a mapping, to PlayerUpdates; every other value is ignored.
	 */
	public void selectBottomNavItem(NavigationItem.NavigationItemEnum olditem) {
		switch (olditem) {
			case PlayerNews: {
				selectBottomNavItem(NavItemEnum.PlayerUpdates);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Handle the cases when the bottom menu is clicked
	 */
	public void selectBottomNavItem(NavItemEnum navItemEnum) {
		// Selecting the mode that is already active does nothing, so repeat taps neither clear the
		// drawer nor finish the activity.
		NavItemEnum activeMode = BottomDrawerHelper.getActiveMode();
		if (activeMode == navItemEnum)
			return;

		switch (navItemEnum) {
			// The full-screen modes (Lineups, Projections, Chat, Props, BestBall, Optimizer) share
			// one pattern. When switching from another of these modes, only the active mode
			// changes and the hosting screen reacts to it. When coming from anything else, the
			// bottom drawer is cleared and a non-main activity finishes without animation,
			// returning to the main screen. For example, Lineups while Projections is active only
			// sets the mode.
			case Lineups:
				if (activeMode == NavItemEnum.Props || activeMode == NavItemEnum.Projections || activeMode == NavItemEnum.BestBall || activeMode == NavItemEnum.Chat || activeMode == NavItemEnum.Optimizer) {
					BottomDrawerHelper.setActiveMode(navItemEnum);
				} else {
					BottomDrawerHelper.setActiveMode(navItemEnum);
					BottomDrawerHelper.clearBottomDrawer();
					if (!(CustomChildActivity.this instanceof MainActivity)) {
						finish();
						overridePendingTransition(0, 0);
					}
				}
				break;
			// This entry and the other tool entries below open a dialog or screen through
			// BottomDrawerHelper and leave the active mode unchanged.
			case StartingLineups:
				BottomDrawerHelper.showScoresGameSelector(this, false);
				break;
			case Projections:
				if (activeMode == NavItemEnum.Props || activeMode == NavItemEnum.Chat || activeMode == NavItemEnum.BestBall || activeMode == NavItemEnum.Lineups || activeMode == NavItemEnum.Optimizer) {
					BottomDrawerHelper.setActiveMode(navItemEnum);
				} else {
					BottomDrawerHelper.setActiveMode(navItemEnum);
					BottomDrawerHelper.clearBottomDrawer();
					if (!(CustomChildActivity.this instanceof MainActivity)) {
						finish();
						overridePendingTransition(0, 0);
					}
				}
				break;
			case PlayerUpdates:
				BottomDrawerHelper.showPlayerNews(this);
				break;
			case Chat:
				if (activeMode == NavItemEnum.Props || activeMode == NavItemEnum.Projections || activeMode == NavItemEnum.BestBall || activeMode == NavItemEnum.Lineups || activeMode == NavItemEnum.Optimizer) {
					BottomDrawerHelper.setActiveMode(navItemEnum);
				} else {
					BottomDrawerHelper.setActiveMode(navItemEnum);
					BottomDrawerHelper.clearBottomDrawer();
					if (!(CustomChildActivity.this instanceof MainActivity)) {
						finish();
						overridePendingTransition(0, 0);
					}
				}
				break;
			case Ownership:
				BottomDrawerHelper.showOwnership(this);
				break;
			case TeamDefenseReport:
				BottomDrawerHelper.showTeamDefenseReport(this);
				break;
			case DingerReport:
				BottomDrawerHelper.showDingerReport(this);
				break;
			case Matchups:
				BottomDrawerHelper.showMatchups(this);
				break;
			case LiveScoring:
				BottomDrawerHelper.showLiveScoring(this);
				break;
			case StackFinder:
				BottomDrawerHelper.showStackFinderDialog(this);
				break;
			case PerfectLineups:
				BottomDrawerHelper.showPerfectLineups(this);
				break;
			// Redzone always becomes the active mode and opens the content activity. The current
			// activity is also cleared and finished unless the previous mode was Projections,
			// Props or Chat, so in those three cases it stays on the back stack.
			case Redzone:
				BottomDrawerHelper.setActiveMode(navItemEnum);
				if (activeMode != NavItemEnum.Projections && activeMode != NavItemEnum.Props && activeMode != NavItemEnum.Chat) {
					BottomDrawerHelper.clearBottomDrawer();
					finish();
				}
				NavigationHelper.gotoContentActivity(this);
				break;
			// Unlike Lineups, Projections, Chat and Optimizer, this branch and the BestBall branch
			// finish the activity even when it is MainActivity.
			case Props:
				if (activeMode == NavItemEnum.Projections || activeMode == NavItemEnum.Chat || activeMode == NavItemEnum.BestBall ||  activeMode == NavItemEnum.Lineups || activeMode == NavItemEnum.Optimizer) {
					BottomDrawerHelper.setActiveMode(navItemEnum);
				} else {
					BottomDrawerHelper.setActiveMode(navItemEnum);
					BottomDrawerHelper.clearBottomDrawer();
					finish();
					overridePendingTransition(0, 0);
				}
				break;
			case BestBall:
				if (activeMode == NavItemEnum.Projections || activeMode == NavItemEnum.Chat || activeMode == NavItemEnum.Props || activeMode == NavItemEnum.Lineups || activeMode == NavItemEnum.Optimizer) {
					BottomDrawerHelper.setActiveMode(navItemEnum);
				} else {
					BottomDrawerHelper.setActiveMode(navItemEnum);
					BottomDrawerHelper.clearBottomDrawer();
					finish();
					overridePendingTransition(0, 0);
				}
				break;
			case Snaps:
				BottomDrawerHelper.showUsageMatrix(this);
				break;
			case BBDepthCharts:
				BottomDrawerHelper.showBestBallDepthCharts(this);
				break;
			case BBADPMovers:
				BottomDrawerHelper.showBestBallADPMovers(this);
				break;
			case BBGamesHeatMap:
				BottomDrawerHelper.showBestBallHeatmap(this);
				break;
			case Optimizer:
				if (activeMode == NavItemEnum.Projections || activeMode == NavItemEnum.Chat || activeMode == NavItemEnum.Props || activeMode == NavItemEnum.Lineups || activeMode == NavItemEnum.BestBall) {
					BottomDrawerHelper.setActiveMode(navItemEnum);
				} else {
					BottomDrawerHelper.setActiveMode(navItemEnum);
					BottomDrawerHelper.clearBottomDrawer();
					if (!(CustomChildActivity.this instanceof MainActivity)) {
						finish();
						overridePendingTransition(0, 0);
					}
				}
				break;
			default:
				break;
		}
	}
    
    /**
     * Handles a tap on a drawer row. The position indexes navigationMenuItems, and each ItemEnum
     * leads to an activity, a dialog, a web page from a profile setting, or a bottom-nav mode
     * change.
     */
    public void selectSideDrawerItem(int position) {
    	
    	// The list is rebuilt by refreshSideDrawerMenu, so a tap that arrives after it shrank can
    	// point past the end and is ignored.
    	if(position >= navigationMenuItems.size()) {
    		// The menu may have changed since the item was clicked
    		return;
    	}
    	
		NavigationItem item = navigationMenuItems.get(position);
		Fragment targetFragment = item.fragment;

		VibrationHelper.vibratePhone(this);
		if (item.ItemEnum == NavigationItem.NavigationItemEnum.VideoTutorial) {
			NavigationHelper.gotoTutorialActivity(this);

		} else if (item.ItemEnum == NavigationItem.NavigationItemEnum.LineStarMVP) {
			NavigationHelper.gotoMVPActivity(this);
		} else if(item.ItemEnum == NavigationItem.NavigationItemEnum.RewardSite) {
			// Reads the profile without a null check. Rows that use profile settings are only
			// added in refreshSideDrawerMenu when a profile exists.
			NavigationHelper.gotoWebActivity(this, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarRewardSiteUrl));
		} else if(item.ItemEnum == NavigationItem.NavigationItemEnum.Help) {
			BottomDrawerHelper.showHelpDialog(this);
		} else if(item.ItemEnum == NavigationItem.NavigationItemEnum.Feedback) {
			NavigationHelper.gotoJotFormActivity(this);
		} else if (item.ItemEnum == NavigationItem.NavigationItemEnum.Props) {
			LineStarDialogHelper.showPropsWebviewDialog(this);
		} else if (item.ItemEnum == NavigationItem.NavigationItemEnum.About) {
			NavigationHelper.gotoAboutActivity(this);
		} else if (item.ItemEnum == NavigationItem.NavigationItemEnum.Settings) {
			NavigationHelper.gotoSettingsActivity(this, null);
		} else if(item.ItemEnum == NavigationItem.NavigationItemEnum.ContestPromo) {
			NavigationHelper.gotoWebActivity(this, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.ContestPromoLink));
		} else if(item.ItemEnum == NavigationItem.NavigationItemEnum.FreeRollPromo) {
			NavigationHelper.gotoWebActivity(this, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.FreeRollPromoLink));
		} else if(item.ItemEnum == NavigationItem.NavigationItemEnum.LineStarStore) {
			NavigationHelper.gotoWebActivity(this, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarStoreUrl));
		} else if(item.ItemEnum == NavigationItem.NavigationItemEnum.SignIn) {
			FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            // Signed out leads to login or register. Signed in without a subscription leads to the
            // purchase screen. Any other case, including a null profile while signed in, leads to
            // the login or register screen again.
            boolean isloggedIn = WebRequests.getIsLoggedIn();
            if(!isloggedIn){
                NavigationHelper.gotoLoginOrRegisterActivity(this, 0);
            } else if(profile != null && !profile.isSubscribed()) {
				NavigationHelper.gotoPurchaseActivity(this);
			} else {
                NavigationHelper.gotoLoginOrRegisterActivity(this, 0);
            }
		} else if (item.ItemEnum == NavigationItem.NavigationItemEnum.UpdatedNav) {
			// Overflow feature rows behave like the same bubble in the bottom nav, including the
			// extra fragment display for BestBall on MainActivity.
			this.selectBottomNavItem(item.BottomNavEnum);
			if (item.BottomNavEnum == NavItemEnum.BestBall) {
				if (CustomChildActivity.this instanceof MainActivity) {
					((MainActivity) CustomChildActivity.this).displayFragment();
				}
			}
		} else if (item.ItemEnum == NavigationItem.NavigationItemEnum.ExpandNavItems) {
			// The adapter handles expand and collapse itself; navigationMenuItems and row
			// positions stay unchanged.
			navigationMenuAdapter.toggleExpandItems();
		} else {
			if (item.stringTitle > 0 || item.title == null || item.title.length() <= 0) {
				// NO_OP
			}
		}
	}
	
	/**
	 * Updates the left drawer menu and it's custom adapter based on current conditions
	 */
	protected void refreshSideDrawerMenu() {
		try {
			SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
			// With no selected period the sport is None, which fails every sport-specific test
			// below except the negated ones (Matchups, StartingLineups) and StackFinder, where a
			// null period counts as supported.
			SportType sport = selectedPeriod != null ? selectedPeriod.getSport() : SportType.None;

			navigationMenuItems.clear();
			bubbleNavMenuItems.clear();

			List<NavItemEnum> order = BottomDrawerHelper.getBottomNavOrder();
			boolean isBestBall = BottomDrawerHelper.getActiveMode() == NavItemEnum.BestBall;

			// First pass: keep the configured order, but drop features that do not apply to the
			// sport. In best-ball mode, most daily tools are hidden and only the best-ball tools
			// (BBDepthCharts, BBADPMovers, BBGamesHeatMap) are shown. BestBall itself is offered
			// for football only.
			if(order != null) {
				List<NavItemEnum> newOrder = new ArrayList<>();
				for (NavItemEnum nie : order) {
					boolean showIcon = false;
					switch (nie) {
						case LiveScoring:
						case PlayerUpdates:
						case PerfectLineups:
						case Ownership:
							if(isBestBall) {
								showIcon = false;
							} else {
								showIcon = true;
							}
							break;
						case Snaps:
							showIcon = sport == SportType.Basketball;
							if(isBestBall) {
								showIcon = false;
							}
							break;
						case TeamDefenseReport:
							showIcon = sport == SportType.Football || sport == SportType.Basketball || sport == SportType.Hockey || sport == SportType.WNBA;
							if(isBestBall) {
								showIcon = false;
							}
							break;
						case DingerReport:
							showIcon = sport == SportType.Baseball;
							if(isBestBall) {
								showIcon = false;
							}
							break;
						case Matchups:
							showIcon = !(sport == SportType.Golf || sport == SportType.Hockey || sport == SportType.MMA || sport == SportType.Nascar || sport == SportType.LeagueOfLegends || sport == SportType.CounterStrikeGo || sport == SportType.CollegeBasketball);
							if(isBestBall) {
								showIcon = false;
							}
							break;
						case StartingLineups:
							showIcon = !(sport == SportType.Golf || sport == SportType.MMA || sport == SportType.Nascar);
							if(isBestBall) {
								showIcon = false;
							}
							break;
						case StackFinder:
							showIcon = selectedPeriod == null || selectedPeriod.sportSupportsStackFinder();
							if(isBestBall) {
								showIcon = false;
							}
							break;
						case BBDepthCharts:
						case BBADPMovers:
						case BBGamesHeatMap:
							showIcon = isBestBall;
							break;
						case BestBall:
							showIcon = sport == SportType.Football;
							break;
						default:
							showIcon = true;
					}

					if(showIcon) {
						newOrder.add(nie);
					}
				}

                // Second pass: the first five kept entries (indexes 0 to 4) belong to the bottom
                // buttons and are skipped. The rest become drawer rows and bubbles. For example,
                // with 13 entries, indexes 5 to 12 give 8 rows. Since 8 leftovers is more than 6,
                // the rows at indexes 10, 11 and 12 are flagged highlighted, and a More row is
                // appended.
                int iterations = 0;
                int mainIndex = 5;
                int overFlowMin = 10;
				for (NavItemEnum nie : newOrder) {
                    if(mainIndex > iterations) {
                        // These are handled in the bottom buttons
                    } else {
                        boolean expandIndicator = iterations >= overFlowMin;

                        // Only show indicator if there are a left-over amount
                        int itemsLeftOver = newOrder.size() - mainIndex;
                        int leftOverDisplay = 6;
                        boolean shouldBeHighlighted = expandIndicator && itemsLeftOver > leftOverDisplay;
                        navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.UpdatedNav, nie.getShortDesc(), nie.getImageResource(), null, 0, nie, shouldBeHighlighted, false));

                        // BestBall gets a drawer row but no bubble, so the two lists can differ in
                        // length.
                        if (nie != NavItemEnum.BestBall) {
                            bubbleNavMenuItems.add(navigationMenuItems.get(navigationMenuItems.size() - 1));
                        }
                    }
                    iterations++;
				}

                // With 11 entries there are 6 leftovers, which is not more than 6, so no row is
                // highlighted and no More row is added; both conditions need at least 12 entries.
                if(newOrder.size() > overFlowMin) {
                    boolean showExpand = newOrder.size() - mainIndex > 6;
                    if (showExpand) {
                        navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.ExpandNavItems, "More", R.drawable.menu_settings, null, 0, NavItemEnum.Invalid));
                    }
                }
			}

			FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

			// Fixed rows follow the feature rows in this order: two NavigationItem(boolean,
			// boolean) entries, Feedback, the profile-dependent promos, About, Settings, and Sign
			// In when signed out.
			navigationMenuItems.add(new NavigationItem(true, false));
			navigationMenuItems.add(new NavigationItem(true, true));
			navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.Feedback, "Feedback", R.drawable.v95_icon_chat_simple, null, 0, NavItemEnum.Invalid));

			// Each promo row depends on a server setting in the user profile, so with no profile
			// none of them appear. This also keeps the unchecked profile reads in
			// selectSideDrawerItem from running with a null profile.
			if(profile != null) {
				if (profile.isSubscribed()) {
					String rewardSiteUrl = profile.getSettingString(DnnFscSettingsEnum.LineStarRewardSiteUrl);
					if(rewardSiteUrl != null && rewardSiteUrl.length() > 0) {
						String rewardsTitle = profile.getSettingString(DnnFscSettingsEnum.FantasyDraftPromoLink);
						navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.RewardSite, rewardsTitle, R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
					}
				}
				if (profile.getSettingBool(DnnFscSettingsEnum.ShouldShowLineStarMVPPromo)) {
					navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.LineStarMVP, R.string.menu_MVP, R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
				}
				if (profile.getSettingBool(DnnFscSettingsEnum.ShouldShowContestPromo)) {
					navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.ContestPromo, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.ContestPromoTitle), R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
				}
				if(profile.getSettingBool(DnnFscSettingsEnum.ShouldShowFreeRollPromo)) {
					// The free-roll promo appears only when the salary site id is 2, in addition
					// to its profile flag.
					if(AppSpecificBase.getInstance().getSalarySiteId() == 2) {
						navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.FreeRollPromo, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.FreeRollPromoTitle), R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
					}
				}
				if(profile.getSettingBool(DnnFscSettingsEnum.LineStarStoreEnabled)) {
					navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.LineStarStore, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarStoreText), R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
				}
			}

			navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.About, "About", R.drawable.v95_icon_info, null, 0, NavItemEnum.Invalid));

			NavigationItem navItem = new NavigationItem(NavigationItem.NavigationItemEnum.Settings, "Settings", R.drawable.v95_icon_settings, null, 0, NavItemEnum.Invalid);
			// Settings is the only row marked isNonVector.
			navItem.isNonVector = true;
			navigationMenuItems.add(navItem);
            if(!WebRequests.getIsLoggedIn()) {
            	navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.SignIn, "Sign In", R.drawable.v95_icon_account, null, 0, NavItemEnum.Invalid));
            }

			// Update the menu view with the items
			navigationMenuAdapter.setItems(navigationMenuItems);

			refreshBottomBanner();

			BottomDrawerHelper.updateMenuCategoryList(bubbleNavMenuItems, this, mBottomNav, navItemAdapter);
		} catch(Exception ex){
			UtilityHelper.report(ex);
		}
	}

    /**
     * Shows an upgrade or sign-up banner in the bottom nav according to the profile. A subscribed
     * user sees no banner. A registered user without a subscription sees the upgrade text. Anyone
     * else sees the sign-up text. With no profile, the banner's visibility is left as it was.
     */
    private void refreshBottomBanner() {
		try {
			if (mBottomNav != null) {
				final LinearLayout llBottomBanner = (LinearLayout) mBottomNav.findViewById(R.id.llBottomBanner);
				TextView tvBottomBannerText = (TextView) llBottomBanner.findViewById(R.id.tvBottomBannerText);
				TextView tvBottomBannerInfo = (TextView) llBottomBanner.findViewById(R.id.tvBottomBannerInfo);
				TextView tvBottomBannerInfoBottom = (TextView) llBottomBanner.findViewById(R.id.tvBottomBannerInfoBottom);
				final FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

				// The click listener is attached only once, on the first refresh. It holds the
				// profile read at that time, so later refreshes change the banner's text but not
				// which screen a tap opens.
				if (!llBottomBanner.hasOnClickListeners()) {
					llBottomBanner.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							VibrationHelper.vibratePhone(mBottomNav.getContext());
							// Registered users go to the purchase screen; others go to login or
							// register with mode 1, where the drawer's Sign In uses 0.
							if (profile.mRegisteredUser) {
								NavigationHelper.gotoPurchaseActivity(mBottomNav.getContext());
							} else {
								NavigationHelper.gotoLoginOrRegisterActivity((Activity) mBottomNav.getContext(), 1);
							}
						}
					});
				}

				if (profile != null) {
					if (profile.isSubscribed()) {
						llBottomBanner.setVisibility(View.GONE);
					} else {
						if(profile.mRegisteredUser) {
							tvBottomBannerInfo.setVisibility(View.VISIBLE);
						    tvBottomBannerInfoBottom.setVisibility(View.GONE);
							llBottomBanner.setVisibility(View.VISIBLE);
							tvBottomBannerText.setText("Upgrade to LineStar Premium");
							tvBottomBannerInfo.setText("Unlimited DFS/Props/Betting on Apps & Web.\nOne low price, promo offers available.");
						} else {
							llBottomBanner.setVisibility(View.VISIBLE);
						    tvBottomBannerInfo.setVisibility(View.GONE);
							tvBottomBannerInfoBottom.setVisibility(View.VISIBLE);
							tvBottomBannerText.setText("Sign up for Free");
							tvBottomBannerInfoBottom.setText("Access personalized features and tools by signing up for free.");
						}
					}
				}
			}
		} catch(Exception e) {
			UtilityHelper.report(e);
		}
	}
    
    /**
     * Hook with an empty default; nothing in this class calls it.
     */
    protected void onActivityHandleNavChange() { }

    /**
     * Called with 0, 1 or 2 from the title-bar tap areas and 3 or 4 from the bottom nav top
     * buttons; does nothing unless a subclass overrides it.
     */
    protected void onTitleClicked(int index) { }
	
	/**
	 * When this returns false, onContentViewSet hides the info icon in the custom bar. Subclasses
	 * return true to keep it.
	 */
	protected boolean showHelpIcon() {
		return false;
	}
}
