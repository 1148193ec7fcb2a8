/*
 * Shows the projections list of salary items in a vertical RecyclerView, with swipe-to-like or
 * exclude, pull-to-refresh, a horizontal position or tier filter bar and auto-rotating promo
 * banners, whose widgets are found in the host activity's bottom navigation rather than in this
 * fragment's own layout. Setup is deferred: onViewCreated finds the list, and a layout listener
 * that removes itself runs onFragmentStart and then onResume once. onFragmentStart builds the
 * adapters and listeners and sets the ready flag that most host callbacks check through
 * isFragmentReady. The hosting MainActivity then drives the fragment through MainFragmentInterface
 * callbacks, while list data, filters and sort modes are read from the PlayerDatabase singleton.
 * The horizontal stat row inside each item restores one layout state saved in the salary adapter,
 * so all rows show the same stat columns.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PromoBannerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CenterSmoothScroller;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.StartSnapHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.datatransport.runtime.logging.Logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Most callbacks take effect here, including banners, filters, refresh, search and the salary
 * list. The lineup, prop, best-ball and bet-type callbacks required by MainFragmentInterface are
 * left empty or return null.
 */
public class ProjectionsFragment extends Fragment implements MainFragmentInterface {

    /**
     * Built in onFragmentStart and null until then. Methods that call it directly, such as
     * onPeriodChanged or onViewModeUpdated, depend on setup having already run.
     */
    private SalaryRecyclerAdapter mSalaryAdapter = null;
    /**
     * Assigned from the fragment view in onFragmentStart. Besides the pull-to-refresh gesture, it
     * serves as the handler that the second delayed step of the highlight auto-scroll is posted
     * to.
     */
    private SwipeRefreshLayout rvRefreshLayout = null;
    /**
     * The main vertical list, found in onViewCreated. It must be non-null before onFragmentStart
     * runs, because the scroll listener created there holds a reference to it.
     */
    private RecyclerView rvAll = null;
    /**
     * Written only at its declaration and near the end of onFragmentStart. If onFragmentStart
     * throws before that point, the flag stays false and every ready-gated callback keeps
     * returning early.
     */
    private boolean mFragmentLayoutReady = false;
    /**
     * Shown when the view is created and when the period changes. It is hidden by
     * onSalaryQueryComplete, or after the first layout if no load is in progress.
     */
    ProgressBar pbLoadingProjContent = null;
    /**
     * True from onPeriodChanged until onSalaryQueryComplete. While it is set, updatePromoBanners
     * hides the banner frame and updateFilterText skips the "no salary data" message.
     */
    boolean loadingInProgress = false;

    /**
     * These views belong to the activity's bottom navigation and are looked up in onCreateView.
     * They stay null if the host was not a MainActivity at that moment.
     */
    private LinearLayout llFilterWarningTop = null;
    private TextView tvFilterWarningTop = null;
    private TextView tvFilterWarningMid = null;
    private TextView tvFilterWarningBot = null;
    private LinearLayout flBanners = null;
    private TextView tvShowBanners = null;
    private LinearLayout llBannerIndicators = null;
    private RecyclerView recyclerBanners = null;
    private LinearLayout llTopFilterButton = null;
    private PositionRecylcerAdapter posAdapter = null;
    private RecyclerView recylcerPositions = null;
    private LinearLayout layoutPositions = null;
    private PromoBannerAdapter mBannerAdapter = null;
    /**
     * Index of the banner shown now. The periodic task advances it, the idle scroll state sets it
     * from the snapped view, and updatePromoBanners resets it to 0 when it falls past the last
     * banner.
     */
    private int mBannerIdx = 0;
    /**
     * Set when the user drags the banners. The next periodic tick then skips its automatic advance
     * once and clears the flag, so a manual swipe is not immediately overridden.
     */
    private boolean mDelayAutoScroll = false;
    RecyclerView.RecycledViewPool viewPool;
    /**
     * Mirrors whether the filter warning panel is visible. A change in this value makes
     * updateFilterText recompute the list padding and return to the top.
     */
    boolean mFilterEnabled = false;
    /**
     * Debounce timer for search text. Each new request cancels the pending one, so only the last
     * text entered within 750 ms is applied.
     */
    private CountDownTimer mPlayerSearchTimer = null;
    /**
     * Created in onFragmentStart and handed to the bottom-drawer search bar. It routes "scroll to
     * top" and typed text back into this fragment.
     */
    BottomDrawerHelper.SearchCallback searchCallback = null;
    /**
     * Flipped by setSearchToggled and passed to the search bar when the fragment resumes.
     */
    private boolean searchEnabled = false;

    /**
     * Indicator dots are mBannerCircleSize * 7 pixels square, so the value 2 gives 14 x 14 px
     * circles.
     */
    private int mBannerCircleSize = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the list and the loading spinner come from this inflated layout. The banner,
        // filter-warning and position widgets come from the shared bottom navigation below.
        View v = inflater.inflate(R.layout.fragment_projections, container, false);
        LinearLayout bottomNav = getBottomNav();
        if ( bottomNav != null ) {
            flBanners = bottomNav.findViewById(R.id.flBanners);
            llFilterWarningTop = bottomNav.findViewById(R.id.llFilterWarningTop);
            tvFilterWarningTop = bottomNav.findViewById(R.id.tvFilterWarningTop);
            tvFilterWarningMid = bottomNav.findViewById(R.id.tvFilterWarningMid);
            tvFilterWarningBot = bottomNav.findViewById(R.id.tvFilterWarningBot);
            llTopFilterButton = bottomNav.findViewById(R.id.llRightButton);
            layoutPositions = bottomNav.findViewById(R.id.layoutPositions);
            recylcerPositions = bottomNav.findViewById(R.id.rvPositions);
            tvShowBanners = bottomNav.findViewById(R.id.tvShowBanners);
            llBannerIndicators = bottomNav.findViewById(R.id.llBannerIndicators);
            recyclerBanners = bottomNav.findViewById(R.id.recyclerBanners);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The framework's own onResume can run before the first layout, while the ready flag
            // is still false, and then does nothing. The layout listener in onViewCreated calls
            // onResume again once setup is done.
            if ( isFragmentReady() ) {
                mSalaryAdapter.notifyDataSetChanged();
                // Passes the adapter's current item count, so the warning panel reflects how many
                // players survive the filters.
                updateFilterText(mSalaryAdapter.getItemCount(), NavItemEnum.Projections);

                //Update the search toggle to reflect any changes to the filter.
                PlayerDatabase db = PlayerDatabase.getInstance();
                String nameFilter = db.getNameFilter();
                // Rebuilds the search bar with the stored name filter, so text entered on another
                // screen stays visible here.
                BottomDrawerHelper.updateSearchBar(getContext(), getBottomNav(), searchEnabled, "Find Players", searchCallback, NavItemEnum.Projections, nameFilter);

                updatePromoBanners();
                updatePositionList();
                // Padding is recomputed after banners and positions are refreshed, because the
                // host's spacing value is read fresh each time.
                updateRVPadding();
                // Reassigns the position adapter to the bottom-nav recycler on every resume.
                recylcerPositions.setAdapter(posAdapter);
            }
        } catch ( Exception ex ) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public void onPause() {
        // Stops any running refresh spinner so it is not left spinning while the fragment is
        // paused. Failures, such as a missing view, are only printed.
        try { endListRefresh(false); } catch ( Exception e ) { e.printStackTrace(); }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the host's pending salary list. Returns null when the host is not a MainActivity or
     * the call throws.
     */
    private List<SalaryInfo> getInitialList() {
        try {
            FragmentActivity a = getActivity();
            if (a != null && (a instanceof MainActivity)) {
                return ((MainActivity) a).getInitialSalaryList();
            }
        } catch ( Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Forwards the scroll delta and the resulting absolute offset to the host, so it can react to
     * this list's movement.
     */
    private void rvScrolled(int amountScrolled, int finalScrollPos) {
        try {
            FragmentActivity a = getActivity();
            if ( a != null && (a instanceof MainActivity) ) {
                ((MainActivity) a).rvScrolled(this, amountScrolled, finalScrollPos);
            }
        } catch ( Exception e ) { e.printStackTrace(); }
    }

    /**
     * Asks the host for the list's top spacing. The value is treated as dp by updateRVPadding, and
     * 0 is returned when no MainActivity host is attached.
     */
    private int getRVSpacing() {
        try {
            FragmentActivity a = getActivity();
            if ( a != null && (a instanceof MainActivity) ) {
                return ((MainActivity) a).handleRVSpacing(this, true);
            }
        } catch ( Exception e ) { e.printStackTrace(); }
        return 0;
    }

    /**
     * Forwards a navigation selection to the host along with this fragment. Nothing is done when
     * the host is not a MainActivity.
     */
    private void handleNavItemSelected(NavItemEnum itemSelected) {
        try {
            FragmentActivity a = getActivity();
            if (a != null && (a instanceof MainActivity)) {
                ((MainActivity) a).onNavSelected(itemSelected, this);
            }
        } catch ( Exception e) { e.printStackTrace(); }
    }

    /**
     * Returns the host's bottom-navigation container, or null without a MainActivity host. Callers
     * check for null before finding views in it.
     */
    private LinearLayout getBottomNav() {
        try {
            FragmentActivity a = getActivity();
            if (a != null && (a instanceof MainActivity)) {
                return ((MainActivity) a).getBottomNav();
            }
        } catch ( Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Tells the host that setup has finished. onFragmentStart calls it as its last step.
     */
    private void fragmentIsReady() {
        try {
            FragmentActivity a = getActivity();
            if (a != null && (a instanceof MainActivity)) {
                ((MainActivity) a).onFragmentReady();
            }
        } catch ( Exception e) { e.printStackTrace(); }
    }

    /**
     * One-time setup run from the first layout pass. It needs rvAll and pbLoadingProjContent from
     * onViewCreated, the bottom-nav views from onCreateView, and an existing fragment view. Any
     * exception is reported and the remaining steps are skipped, which can leave the ready flag
     * false.
     */
    public void onFragmentStart() {
        try {

            //The adapter that populates the main list.
            mSalaryAdapter = new SalaryRecyclerAdapter(getActivity(), false);

            // The pool is launched before the adapter is given to the list.
            mSalaryAdapter.launchViewPool();

            //Determine which salary view should be used and apply it to the relevant view.
            int salaryView = PrefSingleton.getInstance().getPreferenceInt("salaryitemview", 0);
            mSalaryAdapter.salaryView = salaryView;

            //Listeners that keep the horizontal stat rows in sync.
            RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mSalaryAdapter);
            RecyclerView.OnScrollListener scrollListener = new SyncedRecyclerStatScrollListener(mSalaryAdapter, rvAll);

            //Tapping a main item either refreshes the list (view mode 2) or opens the player drawer.
            mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onItemClicked(int position, SalaryInfo tappedItem) {
                    // In view mode 2 a tap only rebinds the list. In every other mode the tap
                    // opens the player's bottom drawer.
                    if ( mSalaryAdapter.salaryView == 2 ) {
                        mSalaryAdapter.notifyDataSetChanged();
                    } else {
                        BottomDrawerHelper.showPlayerBottomDrawer(getActivity(), tappedItem);
                    }
                }

                @Override
                public void onSalaryItemAdded(SalaryInfo addedItem) {

                }

                @Override
                public void onSalaryItemRemoved() {

                }

                @Override
                public void onStatsPopulated(List<StatInfo> statItems) {

                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView rvHorizontalStats) {
                    // Each newly created stat row gets the shared touch and scroll listeners,
                    // which keeps it in step with the other rows.
                    rvHorizontalStats.addOnItemTouchListener(itemTouchListener);
                    rvHorizontalStats.addOnScrollListener(scrollListener);
                }
            });
            rvAll.setAdapter(mSalaryAdapter);

            // The search bar calls back into this fragment: scrollToTop resets the list, and typed
            // text goes through the 750 ms debounce in beginPlayerSearchTimer.
            searchCallback = new BottomDrawerHelper.SearchCallback() {
                @Override public void scrollToTop() { scrollToPlayerListTop(); }
                @Override public void playerSearchTimer(String searchText) {
                    beginPlayerSearchTimer(searchText);
                }
            };

            // Every call to updateCurrentAdapter in this class passes false, so the database
            // refresh here never forces a jump to the top.
            updateCurrentAdapter(false);
            LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

            rvAll.setLayoutManager(lm);
            rvAll.setHasFixedSize(true);

            //Cache sizes for each salary item view type.
            viewPool = new RecyclerView.RecycledViewPool();
            // Recycled-view caps per item view type: 20 classic, 15 advanced and 20 quick. The
            // same pool is then attached to rvAll, and 20 items are prefetched.
            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getClassicView(), 20);
            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getAdvancedView(), 15);
            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getQuickView(), 20);
            rvAll.setRecycledViewPool(viewPool);
            lm.setInitialPrefetchItemCount(20);

            //Callbacks for the swipe behavior on main list items.
            ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
                private final ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.v95_green));
                // The icons are loaded once per helper and reused on every draw frame instead of
                // being fetched per frame.
                private final Drawable likeDrawable =  getActivity().getResources().getDrawable(R.drawable.v95_icon_fav);
                private final Drawable unlikeDrawable =  getActivity().getResources().getDrawable(R.drawable.v95_icon_reset);
                private final Drawable excludeDrawable =  getActivity().getResources().getDrawable(R.drawable.v95_icon_exclude);
                private final Drawable includeDrawable =  getActivity().getResources().getDrawable(R.drawable.v95_icon_plus2);

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                    try {
                        if (viewHolder instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                            SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) viewHolder;
                            if (i == ItemTouchHelper.LEFT) {
                                vh.likeExcludePlayer(false);
                            } else if (i == ItemTouchHelper.RIGHT) {
                                vh.likeExcludePlayer(true);
                            }
                            VibrationHelper.vibratePhone(getActivity());
                        }
                    } catch ( Exception ex ) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    try {
                        if ( viewHolder instanceof SalaryRecyclerAdapter.ViewHolderMain ) {

                            View itemView = viewHolder.itemView;
                            if (dX > 0) {
                                // For a row that is already loved, the right side offers "Unlike"
                                // on the color4 resource. Otherwise it offers "Like" on the theme
                                // accent color.
                                boolean loved = ((SalaryRecyclerAdapter.ViewHolderMain) viewHolder).getPlayerLikeStatus() == SalaryInfo.LoveHateStatus.Love;
                                excludeDrawable.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());

                                Paint paint = new Paint();
                                paint.setStyle(Paint.Style.FILL);

                                paint.setColor((loved) ? (getResources().getColor(UtilityHelper.getColor4ResourceId(getActivity()))) :
                                                UtilityHelper.getAccentColorFromTheme(getActivity())
                                );
                                c.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(), paint);

                                RectF rect = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom());
                                ViewHelper.drawText( (loved) ? "Unlike" : "Like" , c, rect, new Paint());
                                ViewHelper.drawImage(getActivity(), (loved) ? unlikeDrawable : likeDrawable, c, rect);

                            } else if (dX < 0) {
                                // For a swipe to the left on a row with right edge 1080 and dX
                                // -200, the strip spans x 880 to 1080. It is red with "Exclude"
                                // unless the player is already hated, in which case it shows
                                // "Include" on the color4 resource.
                                boolean hated = ((SalaryRecyclerAdapter.ViewHolderMain) viewHolder).getPlayerLikeStatus() == SalaryInfo.LoveHateStatus.Hate;
                                likeDrawable.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());

                                // Draw Rect with varying left side, equal to displacement dX
                                Paint paint = new Paint();
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(getResources().getColor((hated) ? (UtilityHelper.getColor4ResourceId(getActivity())) : R.color.v95_red));

                                c.drawRect(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);
                                RectF rect = new RectF(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                                ViewHelper.drawText((hated) ? "Include" : "Exclude", c, rect, new Paint());
                                ViewHelper.drawImage(getActivity(), (hated) ? includeDrawable : excludeDrawable, c, rect);
                            } else {
                                // With no horizontal displacement, or a non-main holder, both
                                // drawables are shrunk to empty bounds.
                                likeDrawable.setBounds(0, 0, 0, 0);
                                excludeDrawable.setBounds(0, 0, 0, 0);
                            }
                        } else {
                            likeDrawable.setBounds(0, 0, 0, 0);
                            excludeDrawable.setBounds(0, 0, 0, 0);
                        }
                    } catch ( Exception e ) {
                        UtilityHelper.report(e);
                    }

                    // The superclass call comes after the painting so the default swipe behavior
                    // still translates the row by dX over the background just drawn.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Swiping is turned off (direction 0) while the adapter is scrolling, when the
                    // user is not logged in, or when the profile is not subscribed.
                    if (mSalaryAdapter.isScrolling || !WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                        return 0;
                    }
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                    return false;
                }
            });
            touchHelper.attachToRecyclerView(rvAll);


            //Whenever the list is scrolled, keep every visible horizontal stat row in sync
            //with the saved horizontal scroll state.
            rvAll.clearOnScrollListeners();
            RecyclerView.OnScrollListener scrollStatListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Starting a drag on the main list hides the soft keyboard, for example while
                    // the search bar has focus.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        UtilityHelper.hideKeyboard(getActivity());
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    //Notify listeners we've scrolled (all recycler views should update)
                    rvScrolled(dy, rvAll.computeVerticalScrollOffset());

                    // On each real vertical movement, every visible main row restores the shared
                    // horizontal state onto its stat row. Rows scrolled into view therefore line
                    // up with the saved columns. Nothing is applied until some state has been
                    // saved in the adapter.
                    int offset = Math.abs(dy);
                    if ( offset > 0 ) { //Actually scrolling?
                        int numberOfChildren = rvAll.getChildCount();
                        for (int i = 0; i < numberOfChildren; i++) {
                            if (rvAll.getChildAt(i) == null) continue;
                            if (!(rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain)) continue;
                            SalaryRecyclerAdapter.ViewHolderMain holder = ((SalaryRecyclerAdapter.ViewHolderMain)rvAll.getChildViewHolder(rvAll.getChildAt(i)));

                            //Only interested in synchronizing horizontal stat columns.
                            //A reference must already have been saved for the state.
                            if (holder.recyclerHorizontalStats != recyclerView) {
                                if ( mSalaryAdapter.state != null ) {
                                    holder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState( mSalaryAdapter.state );
                                }
                            }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            rvAll.addOnScrollListener(scrollStatListener);
            rvAll.setItemAnimator(new DefaultItemAnimator() {
                @Override
                public void onMoveStarting(RecyclerView.ViewHolder item) {
                    super.onMoveStarting(item);
                }

                // Before a main row animates in, its stat adapter picks up the current sort column
                // and sort mode, and its stat row takes the shared saved state. A row added
                // mid-scroll then matches the others.
                @Override
                public boolean animateAdd(RecyclerView.ViewHolder holder) {
                    if ( !(holder instanceof SalaryRecyclerAdapter.ViewHolderMain) ) return super.animateAdd(holder);
                    SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain)holder;
                    vh.mStatAdapter.setSortColumnSelected( PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                    vh.mStatAdapter.setItemsUpdated( vh.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                    vh.mStatAdapter.notifyDataSetChanged();
                    vh.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                    return super.animateAdd(holder);
                }

                @Override
                public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                    boolean propsAnimation = (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem);

                }
            });

            // Requires the fragment view to exist. It holds for the layout-listener call path
            // because the view has been laid out.
            rvRefreshLayout = getView().findViewById(R.id.swipeRefreshRV);
            rvRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_green_light);
            rvRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // A pull forces a staleness check. If no query is active afterward, the
                    // spinner is stopped on its own after 3000 ms. Otherwise stopping it is left
                    // to onRefreshComplete.
                    PlayerDatabase.getInstance().queryIfStale(true);
                    int queryCount = PlayerDatabase.getInstance().getActiveQueryCount();
                    if ( queryCount <= 0 ) {
                        rvRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endListRefresh(true);
                            }
                        }, 3000);
                    }
                }
            });

            //Populate the positions based on the selected tiers.
            posAdapter = new PositionRecylcerAdapter(null, getContext());
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recylcerPositions.setLayoutManager(llm);
            recylcerPositions.setAdapter(posAdapter);
            posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter selectedPosition) {

                    // Each position tap vibrates and stores the chosen filter in the database,
                    // which holds the active position selection read back by updatePositionList.
                    VibrationHelper.vibratePhone(getContext());
                    if (selectedPosition != null && selectedPosition.getFilterText() != null) {
                        String positionText = selectedPosition.getFilterText();
                    }
                    PlayerDatabase.getInstance().setPositionFilter(selectedPosition);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> filterList) {

                }

            }, null);

            Rect displayRectangle = new Rect();
            Window window = getActivity().getWindow();
            // The visible window width is passed as the single element size while all positions
            // are set visible at once.
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.copyFrom(getActivity().getWindow().getAttributes());

            posAdapter.setAllVisibleAtOnce(true);
            posAdapter.setSingleElementSize(displayRectangle.width());
            updatePositionList();


            mBannerAdapter = new PromoBannerAdapter();
            // Tapping "show banners" clears the hidden flag and refreshes the banners, which also
            // recomputes the padding. The scroll to position 0 is posted 10 ms later so it runs
            // after that change.
            tvShowBanners.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PlayerDatabase.getInstance().setBannersHidden(false);
                    VibrationHelper.vibratePhone( getActivity() );
                    updatePromoBanners();

                    rvAll.postDelayed(new Runnable() {
                        @Override public void run() { rvAll.smoothScrollToPosition(0); }
                    }, 10);
                }
            } );

            final LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(getActivity());
            bannerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerBanners.setLayoutManager(bannerLayoutManager);
            // Clears any fling listener on the banner list before the snap helper is attached.
            recyclerBanners.setOnFlingListener(null);

            //Used to make the banner list come to rest on a specific item.
            final StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerBanners);

            recyclerBanners.setAdapter(mBannerAdapter);
            mBannerAdapter.setOnBannerSelected(new PromoBannerAdapter.BannerSelectedInterface() {
                @Override
                public void onBannerSelected(PromotionBannerJson clickedPromo) {
                    VibrationHelper.vibratePhone( getActivity() );
                    onBannerClicked(clickedPromo);
                }

                @Override
                public void onDismissBanners() {
                    PlayerDatabase.getInstance().setBannersHidden(true);
                    VibrationHelper.vibratePhone( getActivity() );
                    updatePromoBanners();
                }
            });
            recyclerBanners.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        // A drag only sets the delay flag. The periodic task reads it on its next
                        // run.
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            try {
                                mDelayAutoScroll = true;
                            } catch ( Exception e ) { UtilityHelper.report(e); }
                            break;

                        case RecyclerView.SCROLL_STATE_IDLE:
                            try {
                                RecyclerView.LayoutManager lm = recyclerBanners.getLayoutManager();

                                // When the list settles, the snapped view's adapter position
                                // becomes the current index. If no snap view is found but banners
                                // exist, the last banner is assumed, for example index 2 of 3.
                                View centerView = snapHelper.findSnapView(lm);
                                int bannerCount = mBannerAdapter.getItemCount();
                                if (centerView != null) {
                                    mBannerIdx = lm.getPosition(centerView);
                                } else if (bannerCount > 0) {
                                    mBannerIdx = bannerCount - 1;
                                }

                                if (bannerCount > 0) {
                                    manageBannerIndicators(llBannerIndicators, bannerCount, mBannerIdx);
                                }
                            } catch (Exception e) {
                                UtilityHelper.report(e);
                            }
                            break;
                    }
                }
            });

            ((MainActivity)getActivity()).registerTrackWizTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if ( !mDelayAutoScroll ) {
                            int numberOfPromoSlides = mBannerAdapter.getItemCount();
                            if ((++mBannerIdx) >= numberOfPromoSlides) {
                                mBannerIdx = 0;
                            }
                            if ((mBannerIdx) < numberOfPromoSlides) {
                                recyclerBanners.smoothScrollToPosition(mBannerIdx);
                            }
                        }
                        mDelayAutoScroll = false;
                    } catch ( Exception e ) {
                        UtilityHelper.report(e);
                    }
                }
            }, 8000, false);

            // The ready flag is set before the initial list is applied and before the host is told
            // the fragment is ready.
            mFragmentLayoutReady = true;
            List<SalaryInfo> initialList = getInitialList();
            if (initialList != null) {
                updateSalaryAdapter(initialList);
                // updateSalaryAdapter passes a newly built filtered list to the adapter, so
                // emptying this list afterward does not remove the adapter's items.
                initialList.clear();
            }

            // Restores the last stored projections position. The scroll is posted to rvAll so it
            // runs after the current layout pass, and it re-reads the stored index at that time.
            int scrollToPosition = PlayerDatabase.getInstance().getLastProjectionsIndex();
            View playerItemView = lm.findViewByPosition( scrollToPosition );
            if ( playerItemView == null || lm.isViewPartiallyVisible(playerItemView, false, true) ) {
                Logging.d("SR", "Scrolling to player");
                rvAll.post(() -> lm.scrollToPosition(PlayerDatabase.getInstance().getLastProjectionsIndex()));
            }

            fragmentIsReady();

        } catch ( Exception e ) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onPositionFilterChanged() {
        // A new position filter always resets the list to the top, unless a pending scroll-to-id
        // is set (see scrollToPlayerListTop).
        scrollToPlayerListTop();
    }

    @Override
    public void onFiltersCleared() {
        if (!isFragmentReady()) return;
        updatePositionList();
        updateRVPadding();
        scrollToPlayerListTop();
        BottomDrawerHelper.updateSearchToggleLite(getContext(), getBottomNav(), false, "Find Players", searchCallback, NavItemEnum.Projections, "");
    }

    @Override
    public void onRefreshStarted() {
        if (!isFragmentReady()) return;
        beginListRefresh();
    }

    @Override
    public void onRefreshComplete() {
        if (!isFragmentReady()) return;
        endListRefresh(true);
    }

    @Override
    public void onSalaryQueryComplete() {
        pbLoadingProjContent.setVisibility(View.GONE);
        List<PromotionBannerJson> promos = PlayerDatabase.getInstance().queryPromoBanners(true);
        if ( promos.size() == 0 || getView() == null || BottomDrawerHelper.getActiveMode() != NavItemEnum.Projections ) {
            flBanners.setVisibility(View.GONE);
        } else {
            flBanners.setVisibility(View.VISIBLE);
        }

        loadingInProgress = false;
    }

    @Override
    public void onPeriodChanged() {
        mSalaryAdapter.resetStatScrollState();
        pbLoadingProjContent.setVisibility(View.VISIBLE);
        loadingInProgress = true;
        updatePromoBanners();
        updatePositionList();
    }

    @Override
    public void onSalaryDataUpdated() {
        updateCurrentAdapter(false);
    }

    @Override
    public void onSalaryDetailsUpdated() {
        mSalaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerLoveHateChanged() {
        mSalaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum newsCategory) {
        updateCurrentAdapter(false);
    }

    @Override
    public void onSportChanged() {
        try {
            mSalaryAdapter.resetStatScrollState();
            scrollToPlayerListTop();

            // Reset the category list to the start.
            if ( getBottomNav() != null ) {
                RecyclerView toggles = getBottomNav().findViewById(R.id.rvCategories2);
                toggles.scrollToPosition(0);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> result, boolean scrollToHighlight, boolean postSortScroll) {
        try {

            updateSalaryAdapter(result);
            // isAutoScrolling blocks overlapping runs. If called at t = 0, the stat rows start
            // scrolling to the highlight column at about 500 ms, and the first row's state is
            // saved as the shared state at about 1000 ms.
            if ( scrollToHighlight && !mSalaryAdapter.isAutoScrolling ) {
                mSalaryAdapter.isAutoScrolling = true;
                rvAll.postDelayed(new Runnable() {
                    @Override public void run() {
                        autoScrollStatsToPosition(PlayerDatabase.getInstance().getHightlightStatIndex());
                        rvRefreshLayout.postDelayed(new Runnable() {
                            @Override public void run() {

                                // The save is skipped if isAutoScrolling was cleared while
                                // waiting. The flag is cleared either way afterward.
                                boolean shouldPostScroll = mSalaryAdapter.isAutoScrolling;
                                if ( shouldPostScroll ) {

                                    //Save the horizontal scroll state of the first stat row.
                                    mSalaryAdapter.scrollOffset = 0;
                                    int numberOfChildren = rvAll.getChildCount();
                                    for (int countIdx = 0; countIdx < numberOfChildren; countIdx++) {
                                        if (rvAll.getChildAt(countIdx) == null || !(rvAll.getChildViewHolder(rvAll.getChildAt(countIdx)) instanceof SalaryRecyclerAdapter.ViewHolderMain)) continue;
                                        SalaryRecyclerAdapter.ViewHolderMain statView = (SalaryRecyclerAdapter.ViewHolderMain) (rvAll.getChildViewHolder(rvAll.getChildAt(countIdx)));
                                        RecyclerView.LayoutManager llm = statView.recyclerHorizontalStats.getLayoutManager();
                                        if (llm != null) {
                                            mSalaryAdapter.state = llm.onSaveInstanceState();
                                            break;
                                        }
                                    }
                                }
                                mSalaryAdapter.isAutoScrolling = false;
                            }
                        }, 500);
                    }
                }, 500);
            }

            // After a sort, the list jumps to the top. 500 ms later every visible stat row takes
            // the saved shared state and the list is rebound.
            if (postSortScroll) {
                scrollToPlayerListTop();
                rvAll.postDelayed(new Runnable() {
                    @Override public void run() {
                        int numberOfChildren = rvAll.getChildCount();
                        for (int countIdx = 0; countIdx < numberOfChildren; countIdx++) {
                            if (rvAll.getChildAt(countIdx) == null || !(rvAll.getChildViewHolder(rvAll.getChildAt(countIdx)) instanceof SalaryRecyclerAdapter.ViewHolderMain)) continue;
                            SalaryRecyclerAdapter.ViewHolderMain statView = (SalaryRecyclerAdapter.ViewHolderMain) (rvAll.getChildViewHolder(rvAll.getChildAt(countIdx)));
                            if (mSalaryAdapter.state != null) {
                                statView.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                            }
                        }
                        mSalaryAdapter.notifyDataSetChanged();
                    }
                }, 500);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSalaryUpdateTick() {
        try {

            int numberOfChildren = rvAll.getChildCount();
            for (int countIdx = 0; countIdx < numberOfChildren; countIdx++) {
                if ( !(rvAll.getChildViewHolder(rvAll.getChildAt(countIdx)) instanceof SalaryRecyclerAdapter.ViewHolderMain) ) continue;
                SalaryRecyclerAdapter.ViewHolderMain betterItemView = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(countIdx));
                if ( betterItemView.salaryInfo != null ) {
                    SlateJson slate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    boolean isTiered = (slate != null) && (slate.getIsTieredMode() );
                    mSalaryAdapter.updateSecondLine(betterItemView.salaryInfo, betterItemView.salaryInfo.getActiveVariant(), isTiered, betterItemView.tvPlayerThirdLine);
                    mSalaryAdapter.updateThirdLine(betterItemView.salaryInfo, betterItemView.tvThirdExtra, betterItemView.llLikeContent, betterItemView.llChatContent,
                            betterItemView.tvLikeContent, betterItemView.tvChatContent, betterItemView.lvPlayerAlerts, betterItemView.ivLikeContent, betterItemView.ivChatContent);
                }
                betterItemView.mStatAdapter.setSortColumnSelected( PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                betterItemView.mStatAdapter.setItemsUpdated( betterItemView.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSortModeUpdated() {
        scrollToPlayerListTop();
    }

    @Override
    public void onBannersUpdated() {
        updatePromoBanners();
    }

    @Override
    public void onOptionSelected(int menuItemId) {

    }

    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public int getVerticalOffset() {
        // Returns 0 before the list view exists.
        return ( rvAll != null ) ? rvAll.computeVerticalScrollOffset() : 0;
    }

    @Override
    public int getPositionFilterCount() {
        return ( posAdapter != null ) ? posAdapter.getItemCount() : 0;
    }

    @Override
    public int getBannerCount() {
        return ( mBannerAdapter != null ) ? mBannerAdapter.getItemCount() : 0;
    }

    @Override
    public boolean getFilterEnabled() {
        return mFilterEnabled;
    }

    @Override
    public boolean getSearchEnabled() {
        return searchEnabled;
    }

    @Override
    public void setSearchToggled() {
        searchEnabled = !searchEnabled;
        updateRVPadding();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and spinner come from this fragment's layout. The spinner stays visible until
        // setup and the first data arrive.
        rvAll = view.findViewById(R.id.recyclerViewAll);
        pbLoadingProjContent = view.findViewById(R.id.pbLoadingProjContent);
        pbLoadingProjContent.setVisibility(View.VISIBLE);
        // The listener removes itself before doing any work, so the layout passes caused by
        // onFragmentStart cannot run setup a second time.
        rvAll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //Make sure we only do the initial fragment setup one time.
                rvAll.removeOnLayoutChangeListener(this);

                //Do requisite firsttime setup work such as populating the main adapter.
                onFragmentStart();

                //Pick up from where we left off
                onResume();

                //No longer loading.
                if ( !loadingInProgress ) {
                    pbLoadingProjContent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onViewModeUpdated(int selectedMode) {
        mSalaryAdapter.salaryView = selectedMode;
        mSalaryAdapter.notifyDataSetChanged();
    }

    ////////////////////////
    // Interface Methods
    ////////////////////////
    @Override public LineupSet getActiveLineupSet() { return null; }
    @Override public void onLineupGenerationCompleted() { }
    @Override public void onLineupsListUpdated(List<Lineup> result) {}
    @Override public BottomDrawerHelper.SearchCallback getSearchCallback() { return searchCallback; }
    @Override public String getSearchStartingText() { return PlayerDatabase.getInstance().getNameFilter(); }
    @Override public void onUsersLineupsRetrieved() { }
    @Override public void createNewLineupSet() { }
    @Override public void onMostLovedOrHatedUpdated(boolean loved) { }
    @Override public void onSportsPopulated() { }
    @Override public void onFileLocationReceived(Uri downloadLocation) { }
    @Override public void onTopScoresUpdated() { }
    @Override public void onPeriodPopulated() { }
    @Override public void onSalaryValuesUpdated(SalaryInfo originalValues) { }
    @Override public void onBottomButtonMiniClicked() { }
    @Override public void onBottomButtonClicked() { }
    @Override public void onPropListUpdated( List<SportPropWagerJson> wagers) { }
    @Override public void onPropQueryComplete() {}
    @Override public void onFragmentPaused() { }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> result) { }

    @Override
    public void onSlateChanged(SlateJson newSelection) {
    }

    @Override
    public void onBetTypeFilterChanged() {
    }

    ////////////////////////
    // Private Functions
    ////////////////////////
    private void updateFilterText(int numberOfPlayersVisible, NavItemEnum activeNav) {
        if ( activeNav != NavItemEnum.Projections ) return;
        try {
            // The reported player count here is the visible, filtered count, overriding the
            // unfiltered count set earlier by updateSalaryAdapter.
            BottomDrawerHelper.setCurrentViewPlayerCount(numberOfPlayersVisible);

            int numberOfPlayersPossible = 0;
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if ( selectedPeriod != null ) {
                numberOfPlayersPossible = selectedPeriod.getSalaryListCountForSelectedSlate();
            }

            //Display some information about the number of players hidden from the view
            //based on the active filters.
            int visibility = View.VISIBLE;
            // With 40 of 120 players visible, the middle line reads "Currently viewing 40 of 120
            // projections." and the top line shows the current filter's description when it has
            // one. This case is checked first, so 0 of 50 shows this text, not the no-data
            // message.
            if ( selectedPeriod != null && numberOfPlayersVisible < numberOfPlayersPossible ) {

                FilterOptionsJson filterOptions = PlayerDatabase.getInstance().getCurrentFilter();
                String prettyDescription = (filterOptions != null) ? filterOptions.getDescription() : null;

                SpannableStringBuilder emptyStr = new SpannableStringBuilder();
                Resources res = getResources();
                if (prettyDescription != null) {
                    ViewHelper.appendSpannable(res, emptyStr, String.format("%s", prettyDescription), 1.0f, R.color.fscLineStar_white);
                }

                tvFilterWarningMid.setText( String.format("Currently viewing %d of %d projections.", numberOfPlayersVisible, numberOfPlayersPossible) );
                tvFilterWarningBot.setText("Tap to clear active filters");
                tvFilterWarningTop.setText( emptyStr );

            } else if ( selectedPeriod != null && selectedPeriod.getWasPopulated() && numberOfPlayersVisible == 0 && !loadingInProgress ) {

                tvFilterWarningMid.setText("You can move to an earlier period using the filter button above.");
                tvFilterWarningBot.setText("");
                tvFilterWarningTop.setText("There is no salary data available for this period. It may be added at a later time - or " +
                        "this Daily Fantasy site may not support contests for this period.");
                tvFilterWarningTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_warning_white, 0, 0, 0);

            } else if ( selectedPeriod != null && selectedPeriod.getWasPopulated() ) {
                visibility = View.GONE;

            } else {
                tvFilterWarningMid.setText("");
                tvFilterWarningBot.setText("");
                tvFilterWarningTop.setText("One moment while we fetch the salary data...");
                tvFilterWarningTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_warning_white, 0, 0, 0);
            }

            llFilterWarningTop.setVisibility( visibility );

            // The visibility before this call. Only a change in it triggers the padding update and
            // the scroll to the top.
            boolean filterWarningChanged = (mFilterEnabled);
            mFilterEnabled = visibility != View.GONE;
            if ( mFilterEnabled != filterWarningChanged ) {
                updateRVPadding();
                scrollToPlayerListTop();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds a new result into the adapter without locked players. For example, 10 results with 3
     * locked give the adapter 7 items. The count reported first is 10, but updateFilterText then
     * reports 7 while Projections is active. A null result is treated as an empty list.
     */
    private void updateSalaryAdapter(List<SalaryInfo> result) {
        try {

            BottomDrawerHelper.setCurrentViewPlayerCount( (result != null) ? result.size() : 0);
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // Captured before the new items are added, so the scroll to top below happens only
            // when the list goes from empty to filled.
            boolean isEmpty = mSalaryAdapter.getItemCount() == 0;

            //Locked players are left out of the list.
            ArrayList<SalaryInfo> filteredList = new ArrayList<>();
            if ( result != null ) {
                for (SalaryInfo salary : result) {
                    if (salary.getLocked()) continue;
                    filteredList.add(salary);
                }
            }

            //Continue updating the adapter with the result list.
            mSalaryAdapter.setPeriod(selectedPeriod);
            mSalaryAdapter.addSalaryItems( filteredList );

            //Refresh data if necessary.
            if ( PlayerDatabase.getInstance().wasPlayerModeChanged() ) {

                // Switching to or from the advanced sort mode.
                boolean sortModeWasNormal = PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode() &&
                        (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced ||
                                PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced);

                // Staying in advanced sort mode but with a different advanced sort column.
                boolean sameButChanged = PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                        PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                        PlayerDatabase.getInstance().getLastAdvancedSortMode() != null &&
                        !PlayerDatabase.getInstance().getLastAdvancedSortMode().equalsIgnoreCase(PlayerDatabase.getInstance().getAdvancedSortMode());

                // Notify the original list.
                if ( sortModeWasNormal || sameButChanged ) {
                    mSalaryAdapter.notifyDataSetChanged();
                }
                int numberOfChildren = rvAll.getChildCount();
                for (int countIdx = 0; countIdx < numberOfChildren; countIdx++) {
                    if ( !(rvAll.getChildViewHolder(rvAll.getChildAt(countIdx)) instanceof SalaryRecyclerAdapter.ViewHolderMain) ) continue;
                    SalaryRecyclerAdapter.ViewHolderMain betterItemView = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(countIdx));
                    betterItemView.mStatAdapter.setSortColumnSelected( PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                    betterItemView.mStatAdapter.setItemsUpdated( betterItemView.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                }
            }

            if ( selectedPeriod != null ) {
                selectedPeriod.getSalaryListCountForSelectedSlate();
            }

            // Explain to the user why some players may be hidden.
            updateFilterText(filteredList.size(), BottomDrawerHelper.getActiveMode());

            if ( isEmpty && mSalaryAdapter.getItemCount() > 0 ) {
                rvAll.smoothScrollToPosition(0);
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the target stat column from the first list item's index for the current sort mode. For
     * example, start 5 with an item index of 3 gives 3, and an index of -1 keeps 5. Each visible
     * row then smooth-scrolls there when that column is in range for its adapter. No row moves
     * until a shared state has been saved.
     */
    private void autoScrollStatsToPosition( final int startPosition ) {
        int finalOffset = startPosition;
        SalaryInfo item = mSalaryAdapter.getItem(0);
        if ( item != null ) {
            int newValue = item.getStatInfoListIndex(PlayerDatabase.getInstance().getSortMode());
            if ( newValue >= 0 ) {
                finalOffset = newValue;
            }
        }

        mSalaryAdapter.scrollOffset = 0;
        int numberOfChildren = rvAll.getChildCount();
        for (int countIdx = 0; countIdx < numberOfChildren; countIdx++) {
            if (rvAll.getChildAt(countIdx) == null)
                continue;
            if (!(rvAll.getChildViewHolder(rvAll.getChildAt(countIdx)) instanceof SalaryRecyclerAdapter.ViewHolderMain))
                continue;

            SalaryRecyclerAdapter.ViewHolderMain castedViewHolder = (SalaryRecyclerAdapter.ViewHolderMain) (rvAll.getChildViewHolder(
                    rvAll.getChildAt(countIdx)));
            if (castedViewHolder.recyclerHorizontalStats != null &&
                    mSalaryAdapter.state != null &&
                    finalOffset >= 0 &&
                    castedViewHolder.recyclerHorizontalStats.getAdapter() != null &&
                    finalOffset < castedViewHolder.recyclerHorizontalStats.getAdapter().getItemCount() &&
                    getActivity() != null) {

                CenterSmoothScroller mSmoothScroller = new CenterSmoothScroller(getActivity());
                // mostDistance is set on the CenterSmoothScroller before the target column is
                // assigned.
                mSmoothScroller.mostDistance = true;
                mSmoothScroller.setTargetPosition(finalOffset);

                RecyclerView.LayoutManager llm = castedViewHolder.recyclerHorizontalStats.getLayoutManager();
                if (llm == null) continue;
                llm.startSmoothScroll(mSmoothScroller);
            }
        }
    }

    /**
     * Asks the database to refresh the salary data without a forced scroll, then rebinds the list
     * and refreshes the banners. A scroll to the top happens only when it is allowed and no
     * pending scroll-to-id is set.
     */
    private void updateCurrentAdapter(boolean allowScrollToTop) {

        getView();

        try {

            PlayerDatabase db = PlayerDatabase.getInstance();
            db.refreshSalaryAdapter(false);

            mSalaryAdapter.notifyDataSetChanged();
            updatePromoBanners();

            if ( ExtrasTracking.fScrollToId <= 0 && allowScrollToTop ) {
                scrollToPlayerListTop();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the pull-to-refresh spinner by looking the layout up in the fragment view. Without a
     * view, the exception is only printed.
     */
    public void endListRefresh(boolean showUpdate) {
        try {
            View rootView = getView();
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshRV);
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the banner frame, the hidden/shown state, the adapter data and the indicator dots,
     * then recomputes the list padding. When the banner count changes, the list also returns to
     * the top.
     */
    private void updatePromoBanners() {

        try {

            boolean isNewData = false;
            List<PromotionBannerJson> promos = PlayerDatabase.getInstance().queryPromoBanners(false);
            // The frame is hidden with no promos, no view, a mode other than Projections, or a
            // load in progress.
            if (promos.size() == 0 || getView() == null || BottomDrawerHelper.getActiveMode() != NavItemEnum.Projections || loadingInProgress) {
                flBanners.setVisibility(View.GONE);
            } else {
                flBanners.setVisibility(View.VISIBLE);
            }

            // Hidden banners stay INVISIBLE, keeping their space, and the "show banners" text
            // appears instead. Unhidden banners become visible 100 ms later.
            if (PlayerDatabase.getInstance().isBannersHidden()) {
                recyclerBanners.setVisibility(View.INVISIBLE);
                tvShowBanners.setVisibility(View.VISIBLE);

            } else {
                recyclerBanners.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerBanners.setVisibility(View.VISIBLE);
                    }
                }, 100);
                tvShowBanners.setVisibility(View.GONE);
            }

            // New data is detected only by a count change. Going from 2 to 3 banners counts as
            // new, while swapping one banner for another of the same count does not.
            if ( mBannerAdapter != null && promos.size() != mBannerAdapter.getItemCount() ) isNewData = true;
            if ( mBannerAdapter != null ) mBannerAdapter.updateDataSet(promos);

            int bannerCount = mBannerAdapter != null ? mBannerAdapter.getItemCount() : 0;
            // An index past the end wraps to 0. For example, index 4 with 3 banners becomes 0, and
            // with 0 banners any index above -1 becomes 0.
            if ( mBannerIdx > (bannerCount-1) ) mBannerIdx = 0;
            manageBannerIndicators(llBannerIndicators, bannerCount, mBannerIdx);
            updateRVPadding();
            if ( isNewData ) {
                rvAll.smoothScrollToPosition(0);
                scrollToPlayerListTop();
            }
        } catch ( Exception e ) {
            UtilityHelper.report(e);
        }
    }

    private void scrollToPlayerListTop() {
        // Does nothing while a pending scroll-to-id is set, so a targeted scroll is not
        // overridden.
        if ( ExtrasTracking.fScrollToId > 0 ) return;

        try {
            View rootView = getView();
            if (rootView != null) {
                if (rvAll != null && rvAll.getLayoutManager() != null) {
                    rvAll.getLayoutManager().scrollToPosition(0);
                }
                // Reports a -1000000 scroll with final position 0 to the host, marking the list as
                // back at its top.
                rvScrolled(-1000000, 0);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    public int getCurrentAdapterPosition() {
        // Relies on the LinearLayoutManager installed in onFragmentStart. It returns the first
        // visible item's adapter position.
        return ( (LinearLayoutManager)rvAll.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Debounces search text by 750 ms. If "a", "ab" and "abc" arrive at 0, 200 and 400 ms, each
     * cancels the earlier timer, and only "abc" is applied, at about 1150 ms. The tick interval
     * equals the duration, and onTick does nothing.
     */
    private void beginPlayerSearchTimer(final String searchText ) {
        try {
            if (mPlayerSearchTimer != null) {
                mPlayerSearchTimer.cancel();
            }
            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                public void onTick(long millisUntilFinished) {}
                public void onFinish() {
                    try {
                        mPlayerSearchTimer = null;
                        // Text that arrives after leaving Projections is dropped when the timer
                        // ends.
                        if ( BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections ) {
                            boolean isSame = false;
                            PlayerDatabase db = PlayerDatabase.getInstance();
                            String dbText = db.getNameFilter();
                            if ( dbText == null && searchText != null ) {
                                isSame = true;
                            } else if ( searchText != null && dbText.equalsIgnoreCase( searchText ) ) {
                                isSame = true;
                            }
                            // The name filter is stored every time, even when it matches the
                            // previous text.
                            PlayerDatabase.getInstance().setNameFilter(searchText);

                            if ( searchText != null ) {
                                // Only leading and trailing whitespace is stripped for logging. "
                                // ab " becomes "ab" and is logged as "2-Char(s)". Blank text logs
                                // nothing.
                                String cleanSearchText = searchText.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                                int textLength = cleanSearchText.length();
                                if (textLength > 0) { logSearchEvent(textLength, cleanSearchText); }
                            }

                            //Changing the name filter updates the list internally.
                            if ( !isSame ) {
                                scrollToPlayerListTop();
                            }

                        }
                    } catch ( Exception e ) {
                        UtilityHelper.report(e);
                    }
                }
            };
            mPlayerSearchTimer.start();
        } catch ( Exception e ) {
            UtilityHelper.report(e);
        }
    }

    /**
     * The event name is chosen by the salary site id: 1, 2 and 4 each have their own event, and
     * any other id logs nothing.
     */
    private void logSearchEvent( int numberOfLetters, String searchTerm ) {
        Bundle bundle = new Bundle();
        bundle.putString("search_term", searchTerm);
        bundle.putString("content_type", numberOfLetters + "-Char(s)");
        switch ( AppSpecificBase.getInstance().getSalarySiteId() ) {
            case 1:
                SharedApp.mFirebaseAnalytics.logEvent("DK_Search_Event", bundle);
                break;
            case 2:
                SharedApp.mFirebaseAnalytics.logEvent("FD_Search_Event", bundle);
                break;
            case 4:
                SharedApp.mFirebaseAnalytics.logEvent("Y_Search_Event", bundle);
                break;
        }
    }

    /**
     * Rebuilds the dots only when their number differs from itemCount. Otherwise it just swaps
     * images, so with 3 banners and index 1 the dots read outline, filled, outline. If the
     * activity disappears mid-build, the partial set has a different count and is rebuilt on the
     * next call.
     */
    public void manageBannerIndicators(LinearLayout llBannerIndicators, int itemCount, int selectedIdx) {
        try {
            if ( llBannerIndicators.getChildCount() != itemCount ) {

                llBannerIndicators.removeAllViews();
                for ( int i = 0; i < itemCount; i++) {

                    if ( getActivity() == null ) return;
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setTag(i);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBannerCircleSize * 7, mBannerCircleSize * 7);
                    // Each dot has 5 px margins on the left and right, and none above or below.
                    params.setMargins(5, 0, 5, 0);
                    imageView.setLayoutParams(params);
                    if ( i == selectedIdx ) {
                        imageView.setImageResource(R.drawable.v95_circle_filled_gray);
                    } else {
                        imageView.setImageResource(R.drawable.v95_circle_outline_gray);
                    }
                    llBannerIndicators.addView(imageView);
                }
            } else {

                for ( int i = 0; i < itemCount; i++ ) {
                    ImageView imageView = (ImageView)llBannerIndicators.getChildAt(i);
                    if ( i == selectedIdx ) {
                        imageView.setImageResource(R.drawable.v95_circle_filled_gray);
                    } else {
                        imageView.setImageResource(R.drawable.v95_circle_outline_gray);
                    }
                }
            }
        } catch ( Exception e ) {
            UtilityHelper.report(e);
        }
    }

    private void showNewsLetterDialog(String urlToLoad) {
        try {
            LineStarDialogHelper.showNewsLetterDialog(getActivity(), urlToLoad);
        } catch ( Exception e ) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Does nothing for a null banner. Target 2 sends non-subscribers to the purchase screen and
     * stops there. Otherwise a tap-to-dismiss banner refreshes the banner list, with a toast only
     * when it has no deep link. The deep-link code then picks one destination, and unknown codes
     * do nothing.
     */
    private void onBannerClicked( PromotionBannerJson selectedBanner ) {

        if ( selectedBanner == null ) return;

        try {
            if ( selectedBanner.Target == 2 && !PlayerDatabase.getInstance().getUserProfile().isSubscribed() ) {
                NavigationHelper.gotoPurchaseActivity( getActivity() );
                return;
            }

            if (selectedBanner.TapToDismiss) {
                if (selectedBanner.DeepLink <= 0) {
                    UtilityHelper.showCustomToast(getActivity(), "Banner has been dismissed.");
                }
                updatePromoBanners();
            }

            switch (selectedBanner.DeepLink) {
                case 9:
                    NavigationHelper.gotoAboutActivity(getActivity());
                    break;
                case 10:
                    NavigationHelper.gotoSettingsActivity(getActivity(), null);
                    break;
                case 11:
                    NavigationHelper.gotoMVPActivity(getActivity());
                    break;
                case 13:
                    // Codes 13 and 14 both use WebLink: 13 opens it in the newsletter dialog, and
                    // 14 hands it to an ACTION_VIEW intent.
                    showNewsLetterDialog(selectedBanner.WebLink);
                    break;
                case 14:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(selectedBanner.WebLink)));
                    break;
                case 6:
                    LineStarDialogHelper.showDailyMatchupDialog(getActivity());
                    break;
                case 104:
                    NavigationHelper.gotoPurchaseActivity(getActivity());
                    break;
            }
        } catch ( Exception ex ) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Turns the pull-to-refresh spinner on only if it is not already running. Failures such as a
     * missing view are only printed.
     */
    private void beginListRefresh() {
        try {
            View rootView = getView();
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshRV);
            boolean isRefreshing = swipeRefreshLayout.isRefreshing();
            if (!isRefreshing) swipeRefreshLayout.setRefreshing(true);

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Top padding is the host spacing converted from dp, and bottom padding is a fixed 115 dp. At
     * a density of 2 with 100 dp of spacing, the top padding is 200 px, the refresh indicator runs
     * from 180 to 240 px, and the bottom padding is 230 px.
     */
    private void updateRVPadding() {
        if ( getView() == null ) return;

        int offset = getRVSpacing();
        int padding = (int)UtilityHelper.convertDpToPixel(offset, getContext());
        int extraMargin = (int)UtilityHelper.convertDpToPixel(115, getContext());
        rvAll.setPadding(0, padding, 0, extraMargin );

        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.swipeRefreshRV);
        swipeRefreshLayout.setProgressViewOffset( true, padding-(int)UtilityHelper.convertDpToPixel( 10, getActivity()), padding+(int)UtilityHelper.convertDpToPixel( 20, getActivity()) );
    }

    /**
     * Builds the position bar for the selected period. With a tiered slate it is "ALL" followed by
     * T1 up to the highest tier found, with a minimum of 1. Otherwise it uses the sport's position
     * filters. Nothing happens without a position adapter or a selected period.
     */
    public void updatePositionList() {
        if ( posAdapter == null ) {
            return;
        }

        PositionFilter selection = PlayerDatabase.getInstance().getPositionFilter();
        List<PositionFilter> positions = new ArrayList<>();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if ( period == null ) return;

        SlateJson slate = period.getSelectedSlate();
        SportType sportType = ( period != null ) ? period.getSport() : SportType.None;
        if ( slate != null && slate.getIsTieredMode() ) {

            PositionFilter f = new PositionFilter();
            f.mPositionName = "ALL";
            f.mFilterText = "ALL";
            positions.add(f);

            // Starting at 1 guarantees at least T1. Salaries with tiers up to 4 give ALL, T1, T2,
            // T3, T4, which is five entries.
            int maxTiers = 1;
            List<SalaryInfo> infos = period.getSalaryListForSlate( slate, true);
            for ( SalaryInfo info : infos ) {
                maxTiers = Math.max(info.getTier(), maxTiers);
            }

            for ( int tierIdx=1; tierIdx <= maxTiers; tierIdx++ ) {
                f = new PositionFilter();
                f.mPositionName = String.format("T%d", tierIdx);
                f.mFilterText = f.mPositionName;
                positions.add(f);
            }

        } else {
            positions = period.getSportDescription().getPositionFilters();
        }

        PositionFilter defaultPos = ( positions.size() > 0 ) ? positions.get(0) : null;
        // The database's stored selection wins. Without one, the first entry is selected, or
        // nothing when the list is empty.
        PositionFilter activePos = ( selection != null ) ? selection : defaultPos;

        posAdapter.setItems( positions );
        posAdapter.setSelectedFilter(activePos);
        posAdapter.notifyDataSetChanged();

        //Hide the position bar when there are two or fewer positions.
        if (posAdapter.getItemCount() <= 2) {
            recylcerPositions.setVisibility(View.GONE);
            layoutPositions.setVisibility( View.GONE );
        } else {
            recylcerPositions.setVisibility(View.VISIBLE);
            layoutPositions.setVisibility( View.VISIBLE );
        }
    }
}
