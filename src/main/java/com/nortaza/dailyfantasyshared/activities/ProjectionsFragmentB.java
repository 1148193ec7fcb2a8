/*
 * Runs the player projections screen: a vertical list of salary rows, each holding its own
 * horizontal stat list, plus swipe-to-refresh, a position or tier filter strip, a promo banner
 * carousel, a filter warning panel and a debounced player search, most of whose views live in the
 * host activity's bottom navigation. Setup is deferred: onViewCreated waits for the list's first
 * layout, then onFragmentStart builds the adapters and listeners and sets the ready flag that the
 * interface callbacks check. Player lists arrive through those callbacks and flow into the salary
 * adapter. Shared scroll state kept on that adapter makes every visible row's stat list scroll
 * together.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortaza.dailyfantasyshared.AppConversionDialog;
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
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CenterSmoothScroller;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.StartSnapHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the host's fragment interface so the activity can push data, period, sport, sort and
 * filter changes into this screen. Only the callbacks with bodies below change anything here.
 */
public class ProjectionsFragmentB extends Fragment implements MainFragmentInterface
{
    /**
     * Holds the single SalaryRecyclerAdapter once updateCurrentAdapter creates it. Many methods
     * cast it to SalaryRecyclerAdapter without checking, so they assume onFragmentStart has
     * already run.
     */
    private RecyclerView.Adapter mCurrentNewsAdapter = null;
    private SwipeRefreshLayout rvRefreshLayout = null;
    private RecyclerView rvAll = null;
    /**
     * Set to true at the end of onFragmentStart and never cleared. isFragmentReady returns it, and
     * onResume and several callbacks do nothing while it is false.
     */
    private boolean mFragmentLayoutReady  = false;
    ProgressBar pbLoadingProjContent = null;

    /**
     * True between onPeriodChanged and onSalaryQueryComplete. While it is set, updatePromoBanners
     * hides the banner frame, updateFilterText holds back the no-data message, and the first
     * layout leaves the progress bar showing.
     */
    boolean loadingInProgress = false;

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
     * Index of the banner the carousel shows. The snap listener sets it after a scroll settles,
     * the periodic task advances it, and updatePromoBanners resets it to 0 when it falls past the
     * last banner.
     */
    private int mBannerIdx = 0;
    /**
     * Set when the user starts dragging the banner list. The next periodic tick then skips one
     * automatic advance and clears the flag, so a manual swipe is not overridden at once.
     */
    private boolean mDelayAutoScroll = false;

    /**
     * Mirrors whether the filter warning panel is visible. It is recomputed in updateFilterText
     * and reported to the host through getFilterEnabled.
     */
    boolean mFilterEnabled = false;

    /**
     * Base size of a banner indicator dot. manageBannerIndicators multiplies it by 7, so each dot
     * is 14 by 14 pixels.
     */
    private int mBannerCircleSize = 2;

    /**
     * The pending debounce timer for player search. A new keystroke cancels it and replaces it, so
     * only the last phrase typed within 750 ms is applied.
     */
    private CountDownTimer mPlayerSearchTimer = null;
    /**
     * Created in onFragmentStart and handed to BottomDrawerHelper. It routes the search bar's
     * scroll-to-top and timer requests back into this fragment.
     */
    BottomDrawerHelper.SearchCallback searchCallback = null;

    /**
     * Flipped by setSearchToggled and passed to the bottom search bar in onResume. Changing it
     * re-pads the list because the bar changes the space above it.
     */
    private boolean searchEnabled = false;

    /**
     * Shared pool for recycled row views. Its per-type limits are set in onFragmentStart.
     */
    RecyclerView.RecycledViewPool viewPool;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Only the fragment's own layout is inflated here. rvAll and the progress bar are looked
        // up later in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_projections, container, false);

        // The filter warning, banner and position-strip views belong to the activity's bottom
        // navigation, not to this layout. They are fetched from there so this fragment can drive
        // them.
        LinearLayout ninjaNav = getBottomNav();

        // When the host is not a MainActivity, getBottomNav returns null and all of these fields
        // stay null. Later code that touches them then throws inside its try blocks.
        if(ninjaNav != null)
        {
            flBanners = ninjaNav.findViewById(R.id.flBanners);
            llFilterWarningTop = ninjaNav.findViewById(R.id.llFilterWarningTop);
            tvFilterWarningTop = ninjaNav.findViewById(R.id.tvFilterWarningTop);
            tvFilterWarningMid = ninjaNav.findViewById(R.id.tvFilterWarningMid);
            tvFilterWarningBot = ninjaNav.findViewById(R.id.tvFilterWarningBot);

            llTopFilterButton = ninjaNav.findViewById(R.id.llRightButton);

            layoutPositions = ninjaNav.findViewById(R.id.layoutPositions);
            recylcerPositions = ninjaNav.findViewById(R.id.rvPositions);
            tvShowBanners = ninjaNav.findViewById(R.id.tvShowBanners);
            llBannerIndicators = ninjaNav.findViewById(R.id.llBannerIndicators);
            recyclerBanners = ninjaNav.findViewById(R.id.recyclerBanners);
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try {
            // onResume also runs from the first-layout listener in onViewCreated. Before
            // onFragmentStart finishes, the ready flag is false and this whole refresh is skipped,
            // so the adapter is never touched while it is null.
            if(isFragmentReady())
            {
                Log.d("SDiffUtil",String.format("DiffCalled 646"));
                Log.d("ProjectionsDebug",String.format("Refresh Called 10"));
                // A full rebind picks up any player changes made while the screen was paused.
                mCurrentNewsAdapter.notifyDataSetChanged(); Log.d("SalaryAdapter","Notify called");

                Log.d("Frag Detached", String.format("Projection fragment resume %s",this.toString()));

                // The item count of the current adapter drives the "viewing X of Y" warning.
                // updateFilterText ignores any mode other than Projections.
                updateFilterText(mCurrentNewsAdapter != null ? mCurrentNewsAdapter.getItemCount() : 0,
                        NavItemEnum.Projections);

                // The stored name filter is passed back in so the search bar shows the phrase
                // still applied to the list after the fragment resumes.
                String activeSearchText =
                        PlayerDatabase.getInstance().getNameFilter();

                BottomDrawerHelper.updateSearchBar(getContext(),
                        getBottomNav(), searchEnabled, "Find Players", searchCallback,
                NavItemEnum.Projections, activeSearchText);

                updatePromoBanners();
                updatePositionList();
                updateRVPadding();
            }
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public void onPause() {
        try
        {
            Log.d("Frag Status", "Fragment Paused");
            Log.d("Frag Detached", "Projection fragment paused");
            // Stops any swipe-refresh spinner so it does not keep spinning after the screen comes
            // back.
            endListRefresh(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d("Frag Status", "Fragment Destroyed");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d("Frag Status", "Fragment Detached");
        super.onDetach();
    }

    /**
     * Asks MainActivity for the salary list it already holds, so the first layout can show rows
     * without waiting for a new query. Returns null if the host is another activity or the call
     * fails.
     */
    private List<SalaryInfo> getInitialList()
    {
        List<SalaryInfo> salList = null;
        try
        {
            FragmentActivity fragActivtiy = getActivity();
            if(fragActivtiy != null && fragActivtiy instanceof MainActivity)
            {
                salList = ((MainActivity)fragActivtiy).getInitialSalaryList();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return salList;
    }

    /**
     * Forwards the main list's vertical scroll delta and absolute offset to the activity, passing
     * this fragment as the source.
     */
    private void rvScrolled(int dy, int scrollY)
    {
        try
        {
            FragmentActivity fragActivtiy = getActivity();
            if(fragActivtiy != null && fragActivtiy instanceof MainActivity)
            {
                ((MainActivity)fragActivtiy).rvScrolled(ProjectionsFragmentB.this, dy, scrollY);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the top spacing in dp that the activity computes for this fragment. It is 0 when the
     * host is not a MainActivity or the call throws.
     */
    private int getRVSpacing()
    {
        int spacing = 0;
        try
        {
            FragmentActivity fragActivtiy = getActivity();
            if(fragActivtiy != null && fragActivtiy instanceof MainActivity)
            {
                spacing = ((MainActivity)fragActivtiy).handleRVSpacing(
                        ProjectionsFragmentB.this,true);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return spacing;
    }

    private void handleNavItemSelected(NavItemEnum selected)
    {
        try
        {
            FragmentActivity fragActivtiy = getActivity();
            if(fragActivtiy != null && fragActivtiy instanceof MainActivity)
            {
                ((MainActivity)fragActivtiy).onNavSelected(selected, ProjectionsFragmentB.this);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the activity-owned bottom navigation layout, or null when the host is not a
     * MainActivity.
     */
    private LinearLayout getBottomNav()
    {
        LinearLayout bottomNav = null;
        try
        {
            FragmentActivity fragActivtiy = getActivity();
            if(fragActivtiy != null && fragActivtiy instanceof MainActivity)
            {
                bottomNav = ((MainActivity)fragActivtiy).getBottomNav();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return bottomNav;
    }

    /**
     * Tells MainActivity that setup is done. It is called as the last step of onFragmentStart,
     * after the initial list and scroll position are applied.
     */
    private void fragmentIsReady()
    {
        try
        {
            FragmentActivity fragActivtiy = getActivity();
            if(fragActivtiy != null && fragActivtiy instanceof MainActivity)
            {
                ((MainActivity)fragActivtiy).onFragmentReady();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds everything that needs a laid-out list: the salary adapter, the row view pool, swipe
     * gestures, scroll listeners, pull-to-refresh, the position strip and the banner carousel. It
     * then loads the initial list. It runs once, from the first-layout listener. It needs rvAll,
     * the bottom navigation views and a live activity; if any is missing, the exception is
     * reported and the ready flag stays false.
     */
    public void onFragmentStart()
    {
        try
        {
            searchCallback = new BottomDrawerHelper.SearchCallback() {
                @Override
                public void scrollToTop() {
                    scrollToPlayerListTop();
                }

                @Override
                public void playerSearchTimer(String searchPhrase) {
                    beginPlayerSearchTimer(searchPhrase);
                }
            };

            // Creates the salary adapter before the layout manager and touch helper are attached,
            // because the swipe callbacks below cast mCurrentNewsAdapter.
            updateCurrentAdapter(false);

            final LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            rvAll.setLayoutManager(llm);

            // Fixed size lets RecyclerView skip re-measuring itself when only its contents change.
            rvAll.setHasFixedSize(true);

            viewPool = new RecyclerView.RecycledViewPool();
            // Caps the recycled holders cached for each row style: 20 classic, 15 advanced and 20
            // quick. This lets switching or scrolling reuse rows without inflating new ones.
            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getClassicView(), 20);
            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getAdvancedView(), 15);

            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getQuickView(), 20);
            rvAll.setRecycledViewPool(viewPool);

            // Prefetches up to 20 rows ahead. This applies where the layout manager sits inside
            // another scrolling list, and it is harmless otherwise.
            llm.setInitialPrefetchItemCount(20);

            // Drag is disabled (0) and swipes are allowed in both directions. getSwipeDirs below
            // can still turn swiping off for a given moment.
            ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

                // The drawables are loaded once, when the callback is built. getActivity() must
                // not be null at this point.
                private final ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.v95_green));
                private final Drawable likeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_fav);
                private final Drawable unlikeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_reset);
                private final Drawable excludeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_exclude);
                private final Drawable includeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_plus2);

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }


                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    try {
                        if (viewHolder instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                            final boolean love = (direction == ItemTouchHelper.LEFT); //4 left, 8 right
                            boolean unlike = (direction == ItemTouchHelper.RIGHT);

                            if(love)
                            {
                                ((SalaryRecyclerAdapter.ViewHolderMain)viewHolder).likeExcludePlayer(false);
                            }
                            else if(unlike)
                            {
                                ((SalaryRecyclerAdapter.ViewHolderMain)viewHolder).likeExcludePlayer(true);
                            }
                            VibrationHelper.vibratePhone(getActivity());
                        }
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    try {
                        if (!(viewHolder instanceof SalaryRecyclerAdapter.ViewHolderMain)) {
                            likeDrawable.setBounds(0, 0, 0, 0);
                            excludeDrawable.setBounds(0, 0, 0, 0);
                        } else {
                            View itemView = viewHolder.itemView;

                            if (dX > 0) {
                                boolean isExcluded =
                                        ((SalaryRecyclerAdapter.ViewHolderMain)
                                                viewHolder).getPlayerLikeStatus() == SalaryInfo.LoveHateStatus.Love;
                                excludeDrawable.setBounds(
                                        itemView.getLeft(),
                                        itemView.getTop(),
                                        itemView.getRight(),
                                        itemView.getBottom()
                                );
                                Paint p = new Paint();
                                p.setStyle(Paint.Style.FILL);
                                // An already-liked player gets the theme color resource; otherwise
                                // the theme accent color is used.
                                p.setColor(isExcluded ? getResources().getColor(
                                        UtilityHelper.getColor4ResourceId(getActivity())) : UtilityHelper.getAccentColorFromTheme(getActivity()));
                                c.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(), p);
                                RectF boundsText =
                                        new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom());
                                ViewHelper.drawText(isExcluded ? "Unlike" : "Like", c, boundsText, new Paint());
                                ViewHelper.drawImage(getActivity(), isExcluded ? unlikeDrawable : likeDrawable, c, boundsText);
                            } else if (dX < 0) {
                                boolean isExcluded =
                                        ((SalaryRecyclerAdapter.ViewHolderMain)
                                                viewHolder).getPlayerLikeStatus() == SalaryInfo.LoveHateStatus.Hate;
                                likeDrawable.setBounds(
                                        itemView.getRight() + (int) dX,
                                        itemView.getTop(),
                                        itemView.getRight(),
                                        itemView.getBottom()
                                );
                                Paint p = new Paint();
                                p.setStyle(Paint.Style.FILL);
                                // An already-hated player gets the same theme color resource;
                                // otherwise red is used.
                                p.setColor(getResources().getColor(isExcluded ?
                                        UtilityHelper.getColor4ResourceId(getActivity()) : R.color.v95_red));
                                c.drawRect(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
                                RectF boundsText =
                                        new RectF(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                                ViewHelper.drawText(isExcluded ? "Include" : "Exclude", c, boundsText, new Paint());
                                ViewHelper.drawImage(getActivity(), isExcluded ?
                                        includeDrawable : excludeDrawable, c, boundsText);
                            } else {
                                likeDrawable.setBounds(0, 0, 0, 0);
                                excludeDrawable.setBounds(0, 0, 0, 0);
                            }
                        }
                    }
                    catch(Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    int swipeDir = 0;
                    if(!((SalaryRecyclerAdapter)mCurrentNewsAdapter).isScrolling &&
                            WebRequests.getIsLoggedIn() &&
                            PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                    {
                        swipeDir = super.getSwipeDirs(recyclerView,viewHolder);
                    }
                    return  swipeDir;
                }
            });

            helper.attachToRecyclerView(rvAll);

            // Removes listeners from any earlier setup before adding this one, so repeated setup
            // does not stack duplicate handlers.
            rvAll.clearOnScrollListeners();
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Any drag on the player list hides the soft keyboard the search bar may have
                    // opened.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        UtilityHelper.hideKeyboard(getActivity());
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    rvScrolled(dy, rvAll.computeVerticalScrollOffset());

                    // When the list moves vertically, newly attached rows may show stale
                    // horizontal offsets. Each visible row's stat list is restored from the
                    // adapter's saved state so all rows line up. Rows of other holder types are
                    // skipped.
                    if(Math.abs(dy) > 0)
                    {
                        int numChildren = rvAll.getChildCount();

                        for(int ii = 0; ii < numChildren; ii++)
                        {
                            if(rvAll.getChildAt(ii) == null)
                            {
                                continue;
                            }

                            if(rvAll.getChildViewHolder(rvAll.getChildAt(ii)) instanceof SalaryRecyclerAdapter.ViewHolderMain)
                            {
                                SalaryRecyclerAdapter.ViewHolderMain CC = (SalaryRecyclerAdapter.ViewHolderMain)rvAll.getChildViewHolder(rvAll.getChildAt(ii));
                                if(CC.recyclerStackStats != recyclerView && ((SalaryRecyclerAdapter) mCurrentNewsAdapter).state != null) {
                                    CC.recyclerStackStats.getLayoutManager().onRestoreInstanceState(((SalaryRecyclerAdapter) mCurrentNewsAdapter).state);
                                }
                            }
                            else
                            {
                                Log.d("Recycler", "Couldn't get child rv ");
                            }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            };

            rvAll.addOnScrollListener(scrollListener);

            rvAll.setItemAnimator(new DefaultItemAnimator(){
                @Override
                public void onMoveStarting(RecyclerView.ViewHolder item) {
                    super.onMoveStarting(item);
                }

                // A row added by the animator gets the current advanced sort column and sort mode.
                // Its stat list is rebound and then scrolled to the shared saved position before
                // the add animation runs.
                @Override
                public boolean animateAdd(RecyclerView.ViewHolder holder) {
                    if(holder instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                        SalaryRecyclerAdapter.ViewHolderMain cc = (SalaryRecyclerAdapter.ViewHolderMain) holder;
                        cc.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                        cc.mStatAdapter.setItemsUpdated(cc.mStatAdapter.getCurrentList(),PlayerDatabase.getInstance().getSortMode(),
                                0);

                        Log.d("ProjectionsDebug",String.format("Refresh Called 9"));
                        cc.mStatAdapter.notifyDataSetChanged();

                        cc.recyclerStackStats.getLayoutManager().onRestoreInstanceState(((SalaryRecyclerAdapter) mCurrentNewsAdapter).state);
                    }
                    return super.animateAdd(holder);
                }

                @Override
                public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                    if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
                    {
                    }
                }
            });

            rvRefreshLayout = getView().findViewById(R.id.swipeRefreshRV);
            // Four colors cycle in the pull-to-refresh spinner.
            rvRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_dark,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_green_light);
            rvRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A pull asks the database to re-query stale data. If no query is
                            // running afterwards, nothing will later call onRefreshComplete, so
                            // the spinner is stopped after 3000 ms.
                            PlayerDatabase.getInstance().queryIfStale(true);

                            if(PlayerDatabase.getInstance().getActiveQueryCount() <= 0)
                            {
                                rvRefreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        endListRefresh(true);
                                    }
                                }, 3000);
                            }
                        }
                    }
            );

            // The position strip starts with no items. updatePositionList fills it from the
            // selected period.
            posAdapter = new PositionRecylcerAdapter(null, getContext());
            LinearLayoutManager llmPositions =
                    new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false);

            recylcerPositions.setLayoutManager(llmPositions);
            recylcerPositions.setAdapter(posAdapter);

            // Selecting a position chip vibrates and stores the filter in PlayerDatabase. The
            // filtered list then comes back through the data callbacks; nothing here re-filters
            // the list.
            posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter filter) {
                    VibrationHelper.vibratePhone(getContext());

                    String filterDesc = "";
                    if(filter != null && filter.getFilterText() != null)
                    {
                        filterDesc = filter.getFilterText();
                    }

                    PlayerDatabase.getInstance().setPositionFilter(filter);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> filters) { }
            }, null);

            Rect displayRectangle = new Rect();
            Window window = getActivity().getWindow();
            // Measures the visible window frame. Its width sizes the chips so that, with
            // setAllVisibleAtOnce, every position fits across the screen.
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(getActivity().getWindow().getAttributes());

            posAdapter.setAllVisibleAtOnce(true);
            posAdapter.setSingleElementSize(displayRectangle.width());

            updatePositionList();

            mBannerAdapter = new PromoBannerAdapter();

            // The "show banners" label un-hides the carousel. After 10 ms the main list scrolls to
            // row 0, so the banners above it come into view once the visibility change is laid
            // out.
            tvShowBanners.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerDatabase.getInstance().setBannersHidden(false);
                    VibrationHelper.vibratePhone(getActivity());
                    updatePromoBanners();

                    rvAll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvAll.smoothScrollToPosition(0);
                        }
                    }, 10);
                }
            });

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerBanners.setLayoutManager(layoutManager);
            // Clears any fling listener first, because a snap helper rejects a RecyclerView that
            // already has one.
            recyclerBanners.setOnFlingListener(null);
            StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerBanners);
            recyclerBanners.setAdapter(mBannerAdapter);

            // Tapping a banner routes through onBannerClicked. Dismissing stores the hidden flag
            // and redraws the carousel area.
            mBannerAdapter.setOnBannerSelected(new PromoBannerAdapter.BannerSelectedInterface() {
                @Override
                public void onBannerSelected(PromotionBannerJson banner) {
                    VibrationHelper.vibratePhone(getActivity());
                    onBannerClicked(banner);
                }

                @Override
                public void onDismissBanners() {
                    PlayerDatabase.getInstance().setBannersHidden(true);
                    VibrationHelper.vibratePhone(getActivity());
                    updatePromoBanners();
                }
            });

            recyclerBanners.addOnScrollListener(new RecyclerView.OnScrollListener(){

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    try {
                        switch (newState) {
                            // When scrolling stops, the snapped view's position becomes the
                            // current banner. With no snap view but some banners present, the last
                            // banner is assumed. The indicator dots are then redrawn for that
                            // index.
                            case RecyclerView.SCROLL_STATE_IDLE:
                                RecyclerView.LayoutManager lm =
                                        recyclerBanners.getLayoutManager();
                                View view1 = snapHelper.findSnapView(lm);

                                int bannerSz = mBannerAdapter.getItemCount();

                                if(view1 != null)
                                {
                                    mBannerIdx = lm.getPosition(view1);
                                }
                                else if (bannerSz > 0){
                                    mBannerIdx = bannerSz - 1;
                                }

                                if(bannerSz > 0) {
                                    manageBannerIndicators(llBannerIndicators, bannerSz, mBannerIdx);
                                }
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                // Marks a user drag so the next automatic advance is skipped.
                                mDelayAutoScroll = true;
                                break;
                            case RecyclerView.SCROLL_STATE_SETTLING:

                                break;
                        }
                    }
                    catch(Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // advance the banner carousel periodically unless the user just dragged it
            ((MainActivity) getActivity()).registerTrackWizTask(new Runnable() {
                public void run() {

                    try {
                        // Steps to the next banner and wraps to 0. For example, with 3 banners and
                        // index 2, the index becomes 3, which is at least 3, so it wraps to 0.
                        // With no banners, the index becomes 0 and the bounds check skips the
                        // scroll.
                        if (!mDelayAutoScroll) {
                            int bannerCount = mBannerAdapter.getItemCount();
                            mBannerIdx++;
                            if (mBannerIdx >= bannerCount) {
                                mBannerIdx = 0;
                            }

                            if (mBannerIdx < bannerCount) {
                                recyclerBanners.smoothScrollToPosition(mBannerIdx);
                            }
                        }

                        // Cleared on every tick, so one drag delays the carousel by only a single
                        // interval.
                        mDelayAutoScroll = false;
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
            }, 8000, false);

            // Set before the initial list is applied, so the callbacks from here on are processed.
            mFragmentLayoutReady = true;


            List<SalaryInfo> salQuery  = getInitialList();
            if(salQuery != null)
            {
                // updateSalaryAdapter copies the unlocked players into its own new list, so
                // clearing this list afterwards does not empty the adapter.
                updateSalaryAdapter(salQuery);
                salQuery.clear();
            }

            // Returns to the row index the database remembers. The scroll runs when that row is
            // not laid out, or when the layout manager's partial-visibility check passes for it.
            // It is posted so it runs after the current layout pass.
            View w = llm.findViewByPosition(PlayerDatabase.getInstance().getLastProjectionsIndex());
            boolean scrollToPlayer = (w == null) || llm.isViewPartiallyVisible(w, false, true);
            if(scrollToPlayer) {
                Logging.d("SR", "Scrolling to player");
                rvAll.post(() -> {
                    llm.scrollToPosition(PlayerDatabase.getInstance()
                            .getLastProjectionsIndex());

                });
            }
            fragmentIsReady();
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }


    @Override
    public void onPositionFilterChanged() {
        scrollToPlayerListTop();
    }

    @Override
    public void onFiltersCleared() {
        // Skipped until setup has finished, because the position strip and list may not exist yet.
        if(!isFragmentReady())
        {
            return;
        }

        updatePositionList();

        updateRVPadding();
        scrollToPlayerListTop();

        // Collapses the search bar and clears its text, matching the cleared filters.
        BottomDrawerHelper.updateSearchToggleLite(
                getContext(),
                getBottomNav(),
                false,
                "Find Players",
             searchCallback,
                NavItemEnum.Projections,
                "");
    }

    @Override
    public void onRefreshStarted() {
        if(!isFragmentReady())
        {
            return;
        }
        beginListRefresh();
    }

    @Override
    public void onRefreshComplete() {
        if(!isFragmentReady())
        {
            return;
        }
        endListRefresh(true);
    }

    @Override
    public void onSalaryQueryComplete() {
        pbLoadingProjContent.setVisibility(View.GONE);
        List<PromotionBannerJson> banners =
                PlayerDatabase.getInstance().queryPromoBanners(true);
        if(banners.size() == 0 ||
                getView() == null ||
                BottomDrawerHelper.getActiveMode() != NavItemEnum.Projections)
        {
            flBanners.setVisibility(View.GONE);
        }
        else {
            flBanners.setVisibility(View.VISIBLE);
        }
        loadingInProgress = false;
    }

    @Override
    public void onPeriodChanged() {
        ((SalaryRecyclerAdapter)mCurrentNewsAdapter).resetStatScrollState();
        pbLoadingProjContent.setVisibility(View.VISIBLE);
        loadingInProgress = true;
        updatePromoBanners();
        updatePositionList();
    }

    @Override
    public void onSalaryDataUpdated() {
        // Builds the adapter if needed and rebinds every row. updateCurrentAdapter never creates a
        // second adapter.
        updateCurrentAdapter(false);
    }

    @Override
    public void onSalaryDetailsUpdated() {
        if(mCurrentNewsAdapter!= null)
        {
            Log.d("SDiffUtil", String.format("DiffCalled 1579"));
            Log.d("ProjectionsDebug",String.format("Refresh Called 8"));
            Log.d("SalaryAdapter","Notify called");mCurrentNewsAdapter.notifyDataSetChanged();
            Log.i("RVALL","NDSC: onSalaryDetailsUpdated");
        }
    }

    @Override
    public void onPlayerLoveHateChanged() {
        if(mCurrentNewsAdapter != null) {
            Log.d("ProjectionsDebug",String.format("Refresh Called 7"));
            Log.d("SalaryAdapter","Notify called");mCurrentNewsAdapter.notifyDataSetChanged();
            Log.d("SDiffUtil", String.format("DiffCalled 1589"));
            Log.i("RVALL","NDSC: onPlayerLoveHateChanged");
        }
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navItem) {
        updateCurrentAdapter(false);
    }

    @Override
    public void onSportChanged() {
        try
        {
            ((SalaryRecyclerAdapter)mCurrentNewsAdapter).resetStatScrollState();
            scrollToPlayerListTop();
            if(getBottomNav() != null) {
                RecyclerView rvCategories =
                        getBottomNav().findViewById(R.id.rvCategories2);
                rvCategories.scrollToPosition(0);
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineupList) {

    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> salaryList) {

    }

    @Override
    public void onLineupGenerationCompleted() {

    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaries, boolean forceScroll, boolean updateScrollState) {
        try {
            NavItemEnum eMode = BottomDrawerHelper.getActiveMode();
            NavItemEnum curMode = NavItemEnum.Projections;

            Log.d("ProjFrag", String.format("List updated with %d", salaries != null ? salaries.size() : 0));
            updateSalaryAdapter(salaries);

            // isAutoScrolling guards against overlapping automatic scrolls. Touching a stat list
            // clears it, which cancels the capture step below.
            if(forceScroll && !isAutoScrolling)
            {
                isAutoScrolling = true;

                // The first 500 ms delay lets the new rows bind before their stat lists are
                // scrolled.
                rvAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("AutoScroll",String.format("Auto scroll attempted %d",
                                PlayerDatabase.getInstance().getHightlightStatIndex()));
                        autoScrollStatsToPosition(
                                PlayerDatabase.getInstance().getHightlightStatIndex());

                        // After another 500 ms, once the smooth scroll has had time to run, the
                        // first visible row's stat layout state is saved as the shared state. Rows
                        // bound later then open at the highlighted stat.
                        rvRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isAutoScrolling && mCurrentNewsAdapter != null &&
                                        mCurrentNewsAdapter instanceof SalaryRecyclerAdapter)
                                {
                                    SalaryRecyclerAdapter salaryAdapter = ((SalaryRecyclerAdapter)mCurrentNewsAdapter);

                                    salaryAdapter.scrollOffset = 0;

                                    int childSz = rvAll.getChildCount();
                                    for(int i = 0; i < childSz; i++)
                                    {
                                        if(rvAll.getChildAt(i) == null)
                                        {
                                            continue;
                                        }
                                        if(rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain)
                                        {
                                            SalaryRecyclerAdapter.ViewHolderMain CC = (SalaryRecyclerAdapter.ViewHolderMain)rvAll.getChildViewHolder(rvAll.getChildAt(i));

                                            if(CC.recyclerStackStats.getLayoutManager() != null)
                                            {
                                                salaryAdapter.state = CC.recyclerStackStats.getLayoutManager().onSaveInstanceState();
                                                break;
                                            }
                                        }
                                    }
                                }
                                isAutoScrolling = false;
                            }
                        }, 500);
                    }
                }, 500);
            }

            if(updateScrollState)
            {
                scrollToPlayerListTop();
                // Waits 500 ms so the rows from the scroll to the top are bound. Each visible
                // row's stat list is then restored to the saved state, followed by a full rebind.
                rvAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ScrollFix",String.format("Forcing state to restore"));
                        int childSz = rvAll.getChildCount();
                        for(int i = 0; i < childSz; i++)
                        {
                            if(rvAll.getChildAt(i) != null) {
                                if (rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                    SalaryRecyclerAdapter.ViewHolderMain CC = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(i));

                                    if (((SalaryRecyclerAdapter) mCurrentNewsAdapter).state != null) {
                                        CC.recyclerStackStats.getLayoutManager().onRestoreInstanceState(((SalaryRecyclerAdapter) mCurrentNewsAdapter).state);
                                        Log.d("ScrollFix",String.format("Player %s restored",CC.salaryInfo.getName()));
                                    }
                                } else {
                                    Log.d("Recycler", "Couldn't get child rv ");
                                }
                            }
                        }
                        Log.d("ProjectionsDebug",String.format("Refresh Called 6"));
                        Log.d("SalaryAdapter","Notify called");mCurrentNewsAdapter.notifyDataSetChanged();
                    }
                }, 500);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * True while an automatic stat scroll from onSalaryListUpdated is in progress. The stat list
     * scroll listener ignores movement while it is set, so programmatic scrolls do not overwrite
     * the shared state.
     */
    boolean isAutoScrolling = false;

    @Override
    public void onSortModeUpdated() {

        // A new sort order invalidates the current position, so the list goes back to its top.
        scrollToPlayerListTop();

        if(PlayerDatabase.getInstance().getSortMode() ==
                PlayerDatabase.PlayerSortMode.SortByAdvanced)
        {
            if(mCurrentNewsAdapter != null && mCurrentNewsAdapter instanceof SalaryRecyclerAdapter) {
                SalaryRecyclerAdapter salRecyclerAdapter = (SalaryRecyclerAdapter) mCurrentNewsAdapter;
                // Reattaching the same adapter makes RecyclerView drop its current row views and
                // bind them again. The advanced sort mode uses different row content.
                rvAll.setAdapter(salRecyclerAdapter);
            }
        }
    }

    @Override
    public void onSalaryUpdateTick() {
        try
        {
            // Only logs; the periodic tick triggers no rebind here.
            if(mCurrentNewsAdapter != null && mCurrentNewsAdapter instanceof SalaryRecyclerAdapter) {

                Log.d("ProjectionsDebug",String.format("Refresh Called 5"));
                Log.i("RVALL", "NDSC: onSalaryUpdateTick");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBannersUpdated() {

        updatePromoBanners();
    }

    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public int getVerticalOffset() {
        // Returns 0 before rvAll has been found in onViewCreated.
        return (rvAll != null ? rvAll.computeVerticalScrollOffset() : 0);
    }

    @Override
    public void createNewLineupSet() {

    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public int getPositionFilterCount() {
        // Returns 0 until onFragmentStart creates the position adapter.
        int filterCount = 0;
        if(posAdapter != null)
        {
            filterCount = posAdapter.getItemCount();
        }
        return filterCount;
    }

    @Override
    public int getBannerCount() {
        int bannerCount = 0;
        if(mBannerAdapter != null)
        {
            bannerCount = mBannerAdapter.getItemCount();
        }
        return bannerCount;
    }

    @Override
    public boolean getFilterEnabled()
    {
        return mFilterEnabled;
    }

    @Override
    public boolean getSearchEnabled() {
        return searchEnabled;
    }

    @Override
    public void setSearchToggled() {
        // Toggling the search bar changes the space above the list, so the top padding is
        // recomputed.
        searchEnabled = !searchEnabled;
        updateRVPadding();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        rvAll = (RecyclerView) view.findViewById(R.id.recyclerViewAll);
        pbLoadingProjContent = view.findViewById(R.id.pbLoadingProjContent);
        // The progress bar starts visible. It is hidden after the first layout unless a period
        // load has begun by then.
        pbLoadingProjContent.setVisibility(View.VISIBLE);

        // Setup must wait until the list has real size and the bottom navigation is attached. The
        // listener removes itself first, so onFragmentStart and the manual onResume run exactly
        // once.
        rvAll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                rvAll.removeOnLayoutChangeListener(this);
                onFragmentStart();
                onResume();

                if(!loadingInProgress) {
                    pbLoadingProjContent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onViewModeUpdated(int mode) {
        if(mCurrentNewsAdapter != null && mCurrentNewsAdapter instanceof SalaryRecyclerAdapter) {

            SalaryRecyclerAdapter salaryAdapter = (SalaryRecyclerAdapter)mCurrentNewsAdapter;
            // Stores the new row style on the adapter. The adapter is then reattached and rebound
            // so every row is rebuilt in that style.
            salaryAdapter.salaryView = mode;
            rvAll.setAdapter(salaryAdapter);
            Log.d("ProjectionsDebug",String.format("Refresh Called 4"));
            Log.d("SalaryAdapter","Notify called");mCurrentNewsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return searchCallback;
    }

    @Override
    public String getSearchStartingText() {
        return PlayerDatabase.getInstance().getNameFilter();
    }

    /**
     * Decides what the warning panel above the list shows, based on how many players are visible
     * out of the slate's total. It then records whether the panel is visible and re-pads the list
     * when that changes. Calls for any mode other than Projections are ignored.
     */
    private void updateFilterText(int activeListSize, NavItemEnum navItem)
    {
        if(navItem != NavItemEnum.Projections)
        {
            return;
        }

        try
        {
            BottomDrawerHelper.setCurrentViewPlayerCount(activeListSize);
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();

            // With no selected period the total is 0. Control then always falls through to the
            // "fetching" branch below, because the other branches need a period.
            int totalListSize = (sp == null ? 0 :
                    sp.getSalaryListCountForSelectedSlate());

            int newVisibility = View.VISIBLE;
            // Fewer players visible than the slate has means a filter is active. For example, 40
            // of 120 shows the filter description plus "Currently viewing 40 of 120 projections."
            // and a tap-to-clear hint.
            if(sp != null && activeListSize < totalListSize) {

                FilterOptionsJson fo = PlayerDatabase.getInstance().getCurrentFilter();
                String filterText = (fo != null ? fo.getDescription() : null);

                SpannableStringBuilder sb = new SpannableStringBuilder();

                Resources res = getResources();

                if (filterText != null) {
                    ViewHelper.appendSpannable(res, sb, String.format("%s", filterText), 1f,
                            R.color.fscLineStar_white);
                }

                tvFilterWarningMid.setText(String.format(
                        "Currently viewing %d of %d projections.",
                        activeListSize, totalListSize
                ));

                tvFilterWarningBot.setText("Tap to clear active filters");

                tvFilterWarningTop.setText(sb);

                newVisibility = View.VISIBLE;
            }
            else
            {
                // A populated period with zero visible players, and no load in progress, shows the
                // no-data explanation. During a period load this message is held back so it does
                // not flash.
                if(sp != null && sp.getWasPopulated() && activeListSize == 0 && !loadingInProgress) {
                    String subText = "You can move to an earlier period using the filter button above.";

                    tvFilterWarningMid.setText(subText);
                    tvFilterWarningBot.setText("");
                    tvFilterWarningTop.setText("There is no salary data available for this period. It may be added at a later time - or this Daily Fantasy site may not support contests for this period.");


                    tvFilterWarningTop.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.info_warning_white, 0, 0, 0);

                    newVisibility = View.VISIBLE;

                } else if(sp != null && sp.getWasPopulated()) {
                    // A populated period with every player visible hides the panel.
                    newVisibility = View.GONE;
                }
                else
                {
                    //period not populated yet
                    tvFilterWarningMid.setText("");
                    tvFilterWarningBot.setText("");
                    tvFilterWarningTop.setText("One moment while we fetch the salary data...");

                    tvFilterWarningTop.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.info_warning_white, 0, 0, 0);

                    newVisibility = View.VISIBLE;
                }
            }

            llFilterWarningTop.setVisibility(newVisibility);
            Log.i("RVBanner", "invalidate called");

            boolean filterWasEnabled = mFilterEnabled;
            // The list padding and scroll position are reset only when visibility actually flips,
            // not on every call.
            mFilterEnabled = (newVisibility != View.GONE);
            if(mFilterEnabled != filterWasEnabled)
            {
                updateRVPadding();
                scrollToPlayerListTop();
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Feeds a new player list into the salary adapter, keeping only unlocked players. It also
     * applies sort-mode changes to the visible rows, refreshes the warning panel and jumps to the
     * top on the first fill. It does nothing while no salary adapter exists.
     */
    private void updateSalaryAdapter(List<SalaryInfo> listItems)
    {
        try
        {
            // The count is first set from the full list, locked players included. updateFilterText
            // later replaces it with the unlocked count when Projections is the active mode.
            BottomDrawerHelper.setCurrentViewPlayerCount((listItems != null ? listItems.size() : 0));

            SalaryRecyclerAdapter salaryAdapter = null;
            if(mCurrentNewsAdapter != null && mCurrentNewsAdapter instanceof SalaryRecyclerAdapter)
            {
                salaryAdapter = (SalaryRecyclerAdapter)mCurrentNewsAdapter;
            }
            if(salaryAdapter != null) {
                SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
                // Checked before adding items. Only the transition from an empty adapter to a
                // filled one triggers the scroll to row 0 at the end.
                boolean isFirstAdd = (salaryAdapter.getItemCount() == 0);
                List<SalaryInfo> sal = new ArrayList<SalaryInfo>();

                if(listItems != null) {
                    for (SalaryInfo s : listItems) {
                        if (!s.getLocked()) {
                            sal.add(s);
                        }
                    }
                }

                salaryAdapter.setPeriod(sp);
                salaryAdapter.addSalaryItems(sal);

                if(PlayerDatabase.getInstance().wasPlayerModeChanged())
                {
                    // A full rebind is needed when the sort mode changed and either the old or the
                    // new mode is the advanced one, because advanced sorting changes the row
                    // content.
                    boolean shouldUpdate = PlayerDatabase.getInstance().getSortMode() !=
                            PlayerDatabase.getInstance().getPrevPlayerSortMode() &&
                            (PlayerDatabase.getInstance().getSortMode() ==
                                    PlayerDatabase.PlayerSortMode.SortByAdvanced ||
                        PlayerDatabase.getInstance().getPrevPlayerSortMode() ==
                                PlayerDatabase.PlayerSortMode.SortByAdvanced);

                    // Staying in advanced mode still needs a rebind if the advanced column
                    // changed, compared ignoring case. For example, the previous column "pts" and
                    // the current column "PTS" count as the same and skip the rebind.
                    if (!shouldUpdate &&
                            PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                            PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                            PlayerDatabase.getInstance().getLastAdvancedSortMode() != null &&
                            !PlayerDatabase.getInstance().getLastAdvancedSortMode().equalsIgnoreCase(PlayerDatabase.getInstance().getAdvancedSortMode())) {
                        shouldUpdate = true;
                    }

                    if(shouldUpdate)
                    {
                        Log.d("ProjectionsDebug", String.format("Refresh Called 3"));
                        Log.d("SalaryAdapter", "Notify called");salaryAdapter.notifyDataSetChanged();
                    }
                    Log.d("DiffUtil",String.format("sortmode %s",PlayerDatabase.getInstance().getSortMode().getDescription()));

                    // Every visible row's stat list is re-sorted to the selected advanced column
                    // in place, so rows already on screen match the new mode without being
                    // rebound.
                    int childSz = rvAll.getChildCount();
                    for(int i = 0; i < childSz; i++)
                    {
                        Log.d("DiffUtil",String.format("sort mode changed viewholders %d",rvAll.getChildCount()));
                        if(rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {

                            SalaryRecyclerAdapter.ViewHolderMain cc = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(i));
                            Log.d("DiffUtil",String.format("name %s",cc.salaryInfo.getName()));
                            cc.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                            cc.mStatAdapter.setItemsUpdated(cc.mStatAdapter.getCurrentList(),PlayerDatabase.getInstance().getSortMode(),
                                    0);
                        }
                    }
                }

                int totalPeriodList = (sp != null ? sp.getSalaryListCountForSelectedSlate() : 0);
                Log.i("RVALL", "NDSC: updateSalaryAdapter");
                updateFilterText(sal.size(), BottomDrawerHelper.getActiveMode());

                if(isFirstAdd && salaryAdapter.getItemCount() > 0)
                {
                    rvAll.smoothScrollToPosition(0);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Smoothly scrolls each visible row's stat list so the given stat index is centred. It resets
     * the shared offset first. Rows are skipped when they have no stat list, when no shared state
     * has been saved yet, when the index is outside that row's stat adapter, or when the activity
     * is gone.
     */
    private void autoScrollStatsToPosition(int position)
    {
        SalaryRecyclerAdapter salaryAdapter = null;
        if(mCurrentNewsAdapter != null && mCurrentNewsAdapter instanceof SalaryRecyclerAdapter)
        {
            salaryAdapter = (SalaryRecyclerAdapter)mCurrentNewsAdapter;

            if(salaryAdapter.state == null)
            {
                Log.d("Recycler", "State is null!! ");
            }

            salaryAdapter.scrollOffset = 0;

            int childSz = rvAll.getChildCount();
            for(int i = 0; i < childSz; i++)
            {
                if(rvAll.getChildAt(i) == null)
                {
                    continue;
                }

                if(rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain)
                {
                    SalaryRecyclerAdapter.ViewHolderMain CC = (SalaryRecyclerAdapter.ViewHolderMain)rvAll.getChildViewHolder(rvAll.getChildAt(i));

                    if(CC.recyclerStackStats == null || salaryAdapter.state == null)
                    {
                        continue;
                    }

                    if(position < 0 || CC.recyclerStackStats.getAdapter() == null ||
                            position >= CC.recyclerStackStats.getAdapter().getItemCount())
                    {
                        continue;
                    }

                    if(getActivity() == null)
                    {
                        continue;
                    }

                    CenterSmoothScroller csmSalaries = new CenterSmoothScroller(getActivity());
                    csmSalaries.mostDistance = true;
                    csmSalaries.setTargetPosition(position);
                    RecyclerView.LayoutManager lm = CC.recyclerStackStats.getLayoutManager();
                    if(lm != null) {
                        lm.startSmoothScroll(csmSalaries);
                    }
                }
                else
                {
                    Log.d("Recycler", "Couldn't get child rv ");
                }
            }

        }
    }

    /**
     * Creates the salary adapter on the first call only. Later calls keep the existing adapter,
     * ask the database to refresh it, rebind all rows and update the banners. The list scrolls to
     * its top only when forceRefresh is true and no specific player is being scrolled to; every
     * call in this class passes false.
     */
    private void updateCurrentAdapter(boolean forceRefresh)
    {
        View currentV = getView();

        try
        {
            SalaryRecyclerAdapter salaryAdapter = null;
            if(mCurrentNewsAdapter != null && mCurrentNewsAdapter instanceof SalaryRecyclerAdapter)
            {
                salaryAdapter = null;
            }
            else {
                salaryAdapter = new SalaryRecyclerAdapter(getActivity(), false);
                salaryAdapter.launchViewPool();
                // The stored row style, defaulting to 0, picks the row layout before any row is
                // bound.
                salaryAdapter.salaryView = PrefSingleton.getInstance().getPreferenceInt("salaryitemview",0);

                // The touch and scroll listeners below are attached to every row's stat list, and
                // they share state through this adapter.
                final SalaryRecyclerAdapter cxt = salaryAdapter;

                RecyclerView.OnItemTouchListener in = new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                        // Touching a different row's stat list stops any fling still running in
                        // the previously touched one. Otherwise two lists would fight over the
                        // shared position.
                        if(cxt.touchedRV != null && cxt.touchedRV != rv)
                        {
                            cxt.touchedRV.stopScroll();
                        }

                        cxt.touchedRV = rv;
                        cxt.innerWidth = cxt.touchedRV.computeHorizontalScrollRange();

                        isAutoScrolling = false;
                        int act = e.getAction();
                        // isScrolling stays true from the first intercepted event until an up or
                        // cancel arrives. getSwipeDirs reads it to block row swipes while a stat
                        // list is being handled.
                        cxt.isScrolling = true;
                        if(act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL)
                        {
                            cxt.isScrolling = false;
                        }
                        // Returning false never takes the touch away from the stat list; this
                        // listener only observes.
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                    }
                };

                RecyclerView.OnScrollListener scrollListen = new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            UtilityHelper.hideKeyboard(getActivity());
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // Only horizontal movement of the stat list the user last touched updates
                        // the shared state. Moves on other lists, such as those being restored,
                        // are ignored, which stops restores from feeding back into each other.
                        if(!isAutoScrolling) {
                            if (dx != 0) {
                                if (recyclerView != cxt.touchedRV) {
                                    Log.d("Recycler", "Skipping main ");
                                } else {

                                    if(recyclerView.getLayoutManager() != null) {
                                        // The touched list's layout state becomes the shared
                                        // state. New rows and the main list's scroll listener
                                        // restore from it.
                                        cxt.state = recyclerView.getLayoutManager().onSaveInstanceState();
                                    }

                                    if(cxt.state == null)
                                    {
                                        Log.d("Recycler", "State is null!! ");
                                    }

                                    cxt.scrollOffset = recyclerView.getScrollX();
                                    // keep every other row's stat carousel in sync with the one being scrolled
                                    int childSz = rvAll.getChildCount();
                                    for (int i = 0; i < childSz; i++) {
                                        if (rvAll.getChildAt(i) != null) {
                                            if (rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                                SalaryRecyclerAdapter.ViewHolderMain CC = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(i));

                                                if (CC.recyclerStackStats != recyclerView && cxt.state != null) {
                                                    CC.recyclerStackStats.getLayoutManager().onRestoreInstanceState(cxt.state);
                                                }
                                            } else {
                                                Log.d("Recycler", "Couldn't get child rv ");
                                            }
                                        }
                                    }
                                }
                            }
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    }
                };

                salaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                    @Override
                    public void onItemClicked(int position, SalaryInfo salaryInfo) {
                        // In row style 2 a tap only rebinds the list. In other styles it opens the
                        // player's bottom drawer.
                        if(cxt.salaryView == 2)
                        {
                            Log.d("ProjectionsDebug",String.format("Refresh Called 2"));
                            Log.d("SalaryAdapter","Notify called");cxt.notifyDataSetChanged();
                        }
                        else {
                            BottomDrawerHelper.showPlayerBottomDrawer(getActivity(), salaryInfo);
                        }
                    }

                    @Override
                    public void onSalaryItemAdded(SalaryInfo salaryInfo) {

                    }

                    @Override
                    public void onSalaryItemRemoved() {

                    }

                    @Override
                    public void onStatsPopulated(List<StatInfo> stats) {

                    }

                    @Override
                    public void onStatRecyclerViewCreated(RecyclerView rvStatList) {
                        // Each stat list gets the shared touch and scroll listeners when its row
                        // creates it, so every row takes part in the syncing.
                        rvStatList.addOnItemTouchListener(in);
                        rvStatList.addOnScrollListener(scrollListen);
                    }
                });
            }

            if(salaryAdapter != null)
            {
                mCurrentNewsAdapter = salaryAdapter;
                // The adapter is attached only when the list has none, so rvAll keeps its adapter
                // across repeated calls.
                if(rvAll.getAdapter() == null)
                {
                    rvAll.setAdapter(salaryAdapter);
                }
            }

            PlayerDatabase.getInstance().refreshSalaryAdapter(false);

            if(mCurrentNewsAdapter != null) {
                Log.d("SDiffUtil", String.format("DiffCalled 1037"));
                Log.d("ProjectionsDebug", String.format("Refresh Called 1"));
                Log.d("SalaryAdapter", "Notify called");mCurrentNewsAdapter.notifyDataSetChanged();
                Log.i("RVALL", "NDSC: updateCurrentAdapter");
            }

            updatePromoBanners();

            if(ExtrasTracking.fScrollToId <= 0 && forceRefresh)
            {
                scrollToPlayerListTop();
            }
        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the pull-to-refresh spinner. Before the view exists the lookup throws, and the
     * exception is only printed.
     */
    public void endListRefresh(boolean fakeEnd){
        try
        {
            SwipeRefreshLayout srl = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshRV);
            srl.setRefreshing(false);

            Log.d("Fragment Projection", "Refresh ended");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Syncs the carousel with the database. The frame is hidden when there are no banners, the
     * view is gone, another tab is active or a load is running. The user's hidden flag chooses
     * between the carousel and the "show" label. The dots are then refreshed.
     */
    private void updatePromoBanners()
    {
        try {
            List<PromotionBannerJson> banners = PlayerDatabase.getInstance().queryPromoBanners(false);

            if(banners.size() == 0 ||
                    getView() == null ||
                    BottomDrawerHelper.getActiveMode() !=
                    NavItemEnum.Projections ||
                    loadingInProgress)
            {
                flBanners.setVisibility(View.GONE);
            }
            else {
                flBanners.setVisibility(View.VISIBLE);
            }

            if(PlayerDatabase.getInstance().isBannersHidden())
            {
                recyclerBanners.setVisibility(View.INVISIBLE);
                tvShowBanners.setVisibility(View.VISIBLE);
            }
            else
            {

                // The carousel becomes visible after 100 ms rather than at once. Everything else
                // in this method runs immediately.
                recyclerBanners.postDelayed(new Runnable() {
                    @Override
                    public void run() {recyclerBanners.setVisibility(View.VISIBLE);
                    }
                }, 100);

                tvShowBanners.setVisibility(View.GONE);
            }

            int lastBannerCount = mBannerAdapter != null ? mBannerAdapter.getItemCount() : 0;
            // A change in banner count, compared before the data set is replaced, moves the player
            // list back to its top.
            boolean scrollToTop =
                    ((mBannerAdapter != null && banners.size() != lastBannerCount));

            if(mBannerAdapter != null) {
                mBannerAdapter.updateDataSet(banners);
            }

            int bannerSize = (mBannerAdapter != null ? mBannerAdapter.getItemCount() : 0);
            // Clamps a stale index. For example, index 4 with 3 banners becomes 0; with 0 banners,
            // any positive index becomes 0.
            if(mBannerIdx > bannerSize - 1)
            {
                mBannerIdx = 0;
            }
            manageBannerIndicators(llBannerIndicators, bannerSize, mBannerIdx);

            // Banner visibility changes the space above the list, so the padding is recomputed
            // before any scroll.
            updateRVPadding();
            if(scrollToTop)
            {
                rvAll.smoothScrollToPosition(0);
                scrollToPlayerListTop();
            }
        }
        catch (Exception ex)
        {
            Log.d("Banner Setup", String.format("Banners exception: %s", ex.toString()));
            UtilityHelper.report(ex);
        }

    }

    /**
     * Moves the player list to row 0 and reports a large upward delta with offset 0 to the
     * activity. It does nothing while ExtrasTracking.fScrollToId is positive, so a pending jump to
     * a specific player is not overridden.
     */
    private void scrollToPlayerListTop()
    {
        if(ExtrasTracking.fScrollToId > 0)
        {
            return;
        }

        try {
            if (getView() != null) {

                if(rvAll != null && rvAll.getLayoutManager() != null) {
                    rvAll.getLayoutManager().scrollToPosition(0);
                }
                rvScrolled(-1000000,0);
            }
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Returns the first row index at least partly on screen. LinearLayoutManager returns
     * RecyclerView.NO_POSITION when the list is empty.
     */
    public int getCurrentAdapterPosition()
    {
        return ((LinearLayoutManager) rvAll.getLayoutManager())
                .findFirstVisibleItemPosition();
    }

    /**
     * Debounces the search phrase: each call cancels the pending timer and starts a new 750 ms
     * one. Only the phrase from the last call is applied, and only if the Projections tab is still
     * active when the timer fires.
     */
    private void beginPlayerSearchTimer(final String newPlayerSearch)
    {
        try
        {
            if(mPlayerSearchTimer != null)
            {
                mPlayerSearchTimer.cancel();
            }
            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {

                    try
                    {
                        mPlayerSearchTimer = null;

                        if(BottomDrawerHelper.getActiveMode() ==
                                NavItemEnum.Projections) {
                            // The scroll to the top is skipped when the phrase matches the stored
                            // filter ignoring case, or when no filter was stored and a new phrase
                            // arrives. Any other change jumps to the top.
                            boolean doNotScroll = false;
                            String txtSearch = PlayerDatabase.getInstance().getNameFilter();
                            if (txtSearch == null && newPlayerSearch != null) {
                                txtSearch = newPlayerSearch;
                                doNotScroll = true;
                                Log.d("Player Search", "Text did match");
                            } else if (newPlayerSearch != null && txtSearch != null &&
                                    txtSearch.equalsIgnoreCase(newPlayerSearch)) {
                                doNotScroll = true;
                                Log.d("Player Search", "Text did match");
                            }

                            PlayerDatabase.getInstance().setNameFilter(newPlayerSearch);

                            boolean isSearch = newPlayerSearch != null;

                            if (isSearch) {
                                // Leading and trailing whitespace is trimmed only for logging. The
                                // stored filter keeps the raw phrase. For example, "  Smith " is
                                // logged as "Smith" with length 5.
                                String toCheck = newPlayerSearch
                                        .replaceAll("^\\s+", "")
                                        .replaceAll("\\s+$", "");
                                if (!toCheck.isEmpty()) {
                                    logSearchEvent(toCheck.length(), toCheck);
                                }
                            }

                            Log.d("TopSearch", String.format("Searching proj %s", newPlayerSearch));
                            if (!doNotScroll) {
                                scrollToPlayerListTop();
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
            };
            mPlayerSearchTimer.start();
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Logs the search term and its length, such as "5-Char(s)", under an event name chosen by the
     * salary site id. Site ids other than 1, 2 and 4 log nothing.
     */
    private void logSearchEvent(int charLen, String txtFilter) {
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, txtFilter);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, charLen + "-Char(s)");
        switch(AppSpecificBase.getInstance().getSalarySiteId()) {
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
     * Draws one dot per banner, filled for the selected index and outlined for the rest. The dots
     * are rebuilt only when the count changes; otherwise the existing dots are restyled in place.
     * A selected index outside the range leaves every dot outlined.
     */
    public void manageBannerIndicators(
            LinearLayout llBannerIndicators, int elementCount,
            int salectedIdx)
    {
        try
        {
            int currentBadgeCount = llBannerIndicators.getChildCount();
            if(currentBadgeCount != elementCount)
            {
                llBannerIndicators.removeAllViews();

                for(int i = 0; i < elementCount; i++)
                {
                    // If the activity goes away partway through, the rebuild stops, leaving fewer
                    // dots than banners. The count mismatch makes the next call rebuild them
                    // again.
                    if(getActivity() == null)
                    {
                        return;
                    }
                    ImageView imgVw = new ImageView(getActivity());
                    imgVw.setTag(i);
                    LinearLayout.LayoutParams parms =
                            new LinearLayout.LayoutParams(
                                    mBannerCircleSize * 7,
                                    mBannerCircleSize * 7
                            );
                    // Each dot has 5 pixels of space on each side.
                    parms.setMargins(5,0,5,0);
                    imgVw.setLayoutParams(parms);

                    if(i == salectedIdx)
                    {
                        imgVw.setImageResource(R.drawable.v95_circle_filled_gray);
                    }
                    else
                    {
                        imgVw.setImageResource(R.drawable.v95_circle_outline_gray);
                    }

                    llBannerIndicators.addView(imgVw);
                }
            }
            else
            {
                for(int i = 0; i < elementCount; i++) {
                    ImageView imgVw = (ImageView) llBannerIndicators.getChildAt(i);

                    if(i == salectedIdx)
                    {
                        imgVw.setImageResource(R.drawable.v95_circle_filled_gray);
                    }
                    else
                    {
                        imgVw.setImageResource(R.drawable.v95_circle_outline_gray);
                    }
                }
            }

        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    private void showNewsLetterDialog(String url)
    {
        try
        {
            LineStarDialogHelper.showNewsLetterDialog(getActivity(), url);
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Handles a banner tap in three steps. Target 2 sends unsubscribed users to purchase and stops
     * there. Tap-to-dismiss banners refresh the carousel. The DeepLink value then picks a
     * destination, and unknown values do nothing.
     */
    private void onBannerClicked(PromotionBannerJson banner)
    {
        if(banner == null)
        {
            return;
        }

        try
        {
            if(banner.Target == 2 && !PlayerDatabase.getInstance().getUserProfile().isSubscribed())
            {
                NavigationHelper.gotoPurchaseActivity(getActivity());
                return;
            }

            if(banner.TapToDismiss)
            {
                if(banner.DeepLink <= 0)//toast only for banners without a deep link
                {
                    UtilityHelper.showCustomToast(getActivity(), "Banner has been dismissed.");
                }
                updatePromoBanners();
            }

            switch(banner.DeepLink)
            {
                case 2:
                    BottomDrawerHelper.showPlayerNews(getActivity());
                    break;
                case 5:
                    BottomDrawerHelper.showScoresGameSelector(getActivity(), false);
                    break;
                case 6:
                    LineStarDialogHelper.showDailyMatchupDialog(getActivity());
                    break;
                case 9:
                    NavigationHelper.gotoAboutActivity(getActivity());
                    break;
                case 10:
                    NavigationHelper.gotoSettingsActivity(getActivity(), null);
                    break;
                case 11:
                    NavigationHelper.gotoMVPActivity(getActivity());
                    break;
                case 100:
                    BottomDrawerHelper.showStackFinderDialog(getActivity());
                    break;
                case 102:
                    ((MainActivity) getActivity()).selectBottomNavItem(NavItemEnum.Chat);
                    break;
                // Value 103 switches to the Lineups tab only when the selected period has salary
                // entries; otherwise the tap does nothing.
                case 103:
                    SportPeriod period =
                            PlayerDatabase.getInstance().getSelectedPeriod();
                    if(period != null && (period.getSalaryListCount() > 0))
                    {
                        ((MainActivity) getActivity()).selectBottomNavItem(NavItemEnum.Lineups);
                    }
                    break;
                case 104:
                    NavigationHelper.gotoPurchaseActivity(getActivity());
                    break;
                case 900:
                    // Value 900 shows a conversion dialog for the campaign that matches the
                    // banner's platform target, along with the user's profile.
                    new AppConversionDialog(PlayerDatabase.getInstance().findConversionCampaign(banner.PlatformTarget), getActivity(), PlayerDatabase.getInstance().getUserProfile()).mDialog.showDialog(getActivity());
                    break;
                case 13:
                    showNewsLetterDialog(banner.WebLink);
                    break;
                case 14:
                    // Value 14 hands the banner's web link to whichever app handles ACTION_VIEW.
                    // Starting it throws if none can, and the exception is reported.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.WebLink));
                    startActivity(intent);
                    break;
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Shows the pull-to-refresh spinner unless it is already spinning, so repeated start callbacks
     * do not restart it.
     */
    private void beginListRefresh(){


        try
        {
            View v = getView();
            SwipeRefreshLayout srl = v.findViewById(R.id.swipeRefreshRV);

            if(!srl.isRefreshing()) {
                srl.setRefreshing(true);
                Log.d("Fragment Projection", "Refresh starting");
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {

    }

    @Override
    public void onOptionSelected(int position) {

    }

    /**
     * Pads the list top by the activity's spacing, converted from dp to pixels, and the bottom by
     * a fixed 115 dp. The refresh spinner is kept just below that padding. For example, 60 dp at a
     * density of 2 gives 120 px of top padding, with the spinner travelling from 100 px to 160 px.
     */
    private void updateRVPadding()
    {
        View currentV = getView();
        if(currentV != null) {
            int rvPaddingDp = getRVSpacing();
            int rvPaddingPx = (int) UtilityHelper.convertDpToPixel(rvPaddingDp, getContext());
            rvAll.setPadding(0, rvPaddingPx, 0, (int)
                    UtilityHelper.convertDpToPixel(
                            115, getContext()
                    ));

            SwipeRefreshLayout srl = currentV.findViewById(R.id.swipeRefreshRV);
            srl.setProgressViewOffset(true,
                    rvPaddingPx - (int)UtilityHelper.convertDpToPixel(10, getActivity()),
                    rvPaddingPx + (int)UtilityHelper.convertDpToPixel(20, getActivity()));
        }
    }




    @Override
    public void onSalaryValuesUpdated(SalaryInfo salaryInfo) {

    }

    /**
     * Rebuilds the position chips for the selected period. A tiered slate gets "ALL" followed by
     * one chip per tier; other slates use the sport's position filters. If no filter is stored,
     * the first chip is selected. The strip is hidden when it has two chips or fewer. It does
     * nothing before onFragmentStart or without a period.
     */
    public void updatePositionList()
    {
        if(posAdapter == null)
        {
            return;
        }

        SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
        PositionFilter activeFilter =
                PlayerDatabase.getInstance().getPositionFilter();

        List<PositionFilter> posFilters = new ArrayList<>();

        if (sp == null) {
            return;
        }

        SlateJson s = sp.getSelectedSlate();

        SportType sport = (sp != null ? sp.getSport() : SportType.None);

        if(s != null && s.getIsTieredMode())
        {
            PositionFilter filt = new PositionFilter();
            filt.mPositionName = "ALL";
            filt.mFilterText = "ALL";
            posFilters.add(filt);

            // The highest tier starts at 1, so a tiered slate always gets at least T1. For
            // example, tiers 1, 3 and 2 produce ALL, T1, T2, T3.
            int maxTier = 1;
            List<SalaryInfo> slateList = sp.getSalaryListForSlate(s, true);
            for(SalaryInfo si : slateList)
            {
                if(si.getTier() > maxTier)
                {
                    maxTier = si.getTier();
                }
            }

            for(int i = 0; i < maxTier; i++)
            {
                filt = new PositionFilter();
                filt.mPositionName = String.format("T%d", i+1);
                filt.mFilterText = filt.mPositionName;
                posFilters.add(filt);
            }
        }
        else
        {
            posFilters = sp.getSportDescription().getPositionFilters();
        }

        PositionFilter firstPFilter =
                (posFilters.size() > 0 ? posFilters.get(0) : null);

        // The first chip is only highlighted here; it is not written back to PlayerDatabase.
        if(activeFilter == null)
        {
            activeFilter = firstPFilter;
        }

        posAdapter.setItems(posFilters);
        posAdapter.setSelectedFilter(activeFilter);
        posAdapter.notifyDataSetChanged();

        // With two chips or fewer, such as ALL and T1, filtering adds nothing, so the strip and
        // its container are hidden.
        if(posAdapter.getItemCount() <= 2)
        {
            recylcerPositions.setVisibility(View.GONE);
            layoutPositions.setVisibility(View.GONE);
        }
        else {
            recylcerPositions.setVisibility(View.VISIBLE);
            layoutPositions.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUsersLineupsRetrieved() {


    }

    @Override
    public void onPeriodPopulated()
    {

    }

    @Override
    public void onSportsPopulated() {

    }

    @Override
    public void onTopScoresUpdated() {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList) {

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onSlateChanged(SlateJson updatedSlate) {

    }

    @Override
    public void onBottomButtonClicked()
    {

    }

    @Override
    public void onBottomButtonMiniClicked()
    {

    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean isLove)
    {

    }

    @Override
    public void onBetTypeFilterChanged()
    {

    }

    @Override
    public void onFragmentPaused()
    {

    }
}
