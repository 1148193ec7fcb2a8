/*
 * Shows a list of player prop wagers that the user can swipe right or left to pick over or under.
 * It also keeps a horizontal category strip, a name search and a filter-warning strip in the host
 * activity's bottom navigation in step with the list. The host drives it through
 * MainFragmentInterface callbacks, and PlayerDatabase is the shared singleton holding the selected
 * period, filters and sort modes. Setup is ordered: onCreateView grabs views from the host's
 * bottom nav, then the first layout of the list triggers onFragmentStart, which builds the
 * adapter, listeners and category adapter. onFragmentStart then sets the ready flag, loads any
 * list the host already holds and tells the host it is ready. Most callbacks do nothing until that
 * flag is set, while isLoading and mFilterEnabled carry loading and filter state between the
 * callbacks.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PropCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Host events arrive through MainFragmentInterface; the many empty overrides below are events that
 * have no effect on the prop list.
 */
public class PropBetFragment extends Fragment implements MainFragmentInterface {

    /**
     * Created lazily by updateCurrentAdapter and then kept for the fragment's life; period and
     * sport changes reset its contents rather than replacing it.
     */
    private PlayerPropsAdapter mPropAdapter = null;
    /**
     * Category chip adapter, built in onFragmentStart and attached to rvCategories on each resume.
     */
    private PropCategoryRecylcerAdapter posAdapter = null;

    /**
     * rvCategories comes from the host's bottom nav, not from this fragment's layout, so it stays
     * null when the host is not a MainActivity.
     */
    RecyclerView rvCategories = null;
    RecyclerView rvAll = null;
    ProgressBar pbLoadingProjContent = null;

    /**
     * Set true when the period changes and false in onPropQueryComplete; while true, the no-data
     * message is held back and the first-layout handler leaves the spinner showing.
     */
    boolean isLoading = false;
    /**
     * Becomes true only near the end of onFragmentStart; isFragmentReady returns it, and most
     * callbacks return early while it is false.
     */
    private boolean mFragmentLayoutReady = false;
    BottomDrawerHelper.SearchCallback searchCallback = null;
    /**
     * Holds the one pending search debounce; a new keystroke cancels it before starting another.
     */
    private CountDownTimer mPlayerSearchTimer = null;
    /**
     * Built in onFragmentStart and reassigned to the shared category strip on each resume, since
     * other screens may have replaced it.
     */
    RecyclerView.LayoutManager categoryLayoutManager = null;



    /**
     * Assigned in onFragmentStart; beginListRefresh and updateRVPadding rely on it being set.
     */
    SwipeRefreshLayout rvRefreshLayout = null;
    LinearLayout flBanners = null;
    LinearLayout llFilterWarningTop = null;
    TextView tvFilterWarningTop = null;
    TextView tvFilterWarningMid = null;
    /**
     * Mirrors whether the filter-warning strip is showing, and is reported to the host through
     * getFilterEnabled.
     */
    boolean mFilterEnabled = false;



    /**
     * Inflates the layout without attaching it, then caches the warning and category views found
     * in the host's bottom nav; without a bottom nav these fields stay null and later uses fail
     * inside their try blocks.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Do all the stuff to initialize your fragment UI here
        final View inflatedView = inflater.inflate(R.layout.fragment_projections, container, false);

        LinearLayout bottomNav = getBottomNav();
        if (bottomNav != null) {
            flBanners = (LinearLayout)bottomNav.findViewById(R.id.flBanners);
            llFilterWarningTop = (LinearLayout)bottomNav.findViewById(R.id.llFilterWarningTop);
            tvFilterWarningTop = (TextView)bottomNav.findViewById(R.id.tvFilterWarningTop);
            tvFilterWarningMid = (TextView)bottomNav.findViewById(R.id.tvFilterWarningMid);
            rvCategories = (RecyclerView)bottomNav.findViewById(R.id.rvCategories);
        }

        return inflatedView;
    }

    /**
     * onResume function of fragment.
     */
    @Override
    public void onResume() {
        // The first call comes before onFragmentStart, while the ready flag is false, so it does
        // nothing; the first-layout listener in onViewCreated calls onResume again once setup is
        // done.
        super.onResume();

        try
        {
            if (isFragmentReady())
            {
                // If the player database is not initialized, the user is sent to the splash screen
                // and nothing else is restored.
                if (!PlayerDatabase.getInstance().isInitialized()) {
                    NavigationHelper.gotoSplashActivity(getActivity());
                    return;
                }

                LinearLayout bottomNav = getBottomNav();

                // The category strip is shared with other screens, so this fragment's layout
                // manager and adapter are rebound on every resume.
                rvCategories.setLayoutManager(categoryLayoutManager);
                rvCategories.setAdapter(posAdapter);

                // Banners are always hidden on this screen, which matches getBannerCount returning
                // 0.
                flBanners.setVisibility(View.GONE);

                // The stored prop name filter is put back into the search bar, so the text the
                // user typed survives leaving and coming back.
                String nameSearch = PlayerDatabase.getInstance().getPropNameFilter();
                BottomDrawerHelper.updateSearchBar(getContext(), bottomNav, true,
                        "Find Players", searchCallback, NavItemEnum.Props, nameSearch);

                int playerCount = 0;
                if (mPropAdapter != null)
                    playerCount = mPropAdapter.getItemCount() -1;

                updateFilterText(playerCount, NavItemEnum.Props);

                // Redraws the category chips for the selected period, with the current bet-type
                // filter marked.
                BottomDrawerHelper.updatePropCategoryList(getContext(), bottomNav, null,
                        posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());
            }
        }
        catch (final Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * onPause function of fragment.
     */
    @Override
    public void onPause() {
        // Stops the pull-to-refresh spinner so it is not still spinning on return; a failure here
        // is only printed so that super.onPause is still reached.
        try {
            endListRefresh(false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView rowListView = view.findViewById(R.id.recyclerViewAll);
        this.rvAll = rowListView;
        this.pbLoadingProjContent = view.findViewById(R.id.pbLoadingProjContent);
        // The loading spinner starts visible and stays up until the first layout, or until the
        // prop query finishes if one is in flight.
        this.pbLoadingProjContent.setVisibility(View.VISIBLE);
        // This is a one-shot listener: it removes itself first, so onFragmentStart runs only after
        // the first layout and only once per view.
        rowListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rvAll.removeOnLayoutChangeListener(this);
                onFragmentStart();
                // onResume runs again here because the real onResume came before the ready flag
                // was set and skipped its setup.
                onResume();
                if (!isLoading)
                    pbLoadingProjContent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the host for the list's top spacing in dp (updateRVPadding converts it to pixels); the
     * result is 0 when the host is not a MainActivity or the call throws.
     */
    private int getRVSpacing() {
        int ret = 0;
        try
        {
            FragmentActivity fa = this.getActivity();
            if (fa instanceof MainActivity) {
                MainActivity parentActivity = (MainActivity)fa;
                ret = parentActivity.handleRVSpacing(this, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Passes a scroll delta and offset on to the host when the host is a MainActivity; with any
     * other host it does nothing.
     */
    private void rvScrolled(final int dy, final int propertyOffset) {
        try
        {
            final FragmentActivity fa = this.getActivity();
            if (fa instanceof MainActivity) {
                final MainActivity parentActivity = (MainActivity)fa;
                parentActivity.rvScrolled(this, dy, propertyOffset);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the prop list the host collected before this fragment was ready, or null when the
     * host is not a MainActivity.
     */
    @Nullable
    private List<SportPropWagerJson> getInitialList() {
        List<SportPropWagerJson> ret = null;
        try
        {
            final FragmentActivity fa = this.getActivity();
            if (fa instanceof MainActivity) {
                final MainActivity parentActivity = (MainActivity)fa;
                ret = parentActivity.getInitialPropList();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null when the fragment is detached or the host is not a MainActivity, because
     * instanceof fails on a null activity.
     */
    @Nullable
    private LinearLayout getBottomNav() {
        LinearLayout bottomNav = null;
        try
        {
            final FragmentActivity fa = this.getActivity();
            if (fa instanceof MainActivity) {
                final MainActivity parentActivity = (MainActivity) fa;
                bottomNav = parentActivity.getBottomNav();
            }
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }

        return bottomNav;
    }

    /**
     * Tells the host that setup has finished; it is called last in onFragmentStart, after the
     * ready flag is set and any initial list has been loaded.
     */
    private void fragmentIsReady()
    {
        try {
            final FragmentActivity fa = this.getActivity();
            if (fa instanceof MainActivity) {
                final MainActivity parentActivity = (MainActivity) fa;
                parentActivity.onFragmentReady();
            }
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Chooses one of three messages for the warning strip, or hides it. The filtered case wins
     * first whenever fewer props are shown than the period's total, then the no-data case, then
     * the still-fetching case.
     */
    private void updateFilterText(int numProjections, @NonNull NavItemEnum navItemType) {
        // Only the props tab owns this strip, so updateSalaryAdapter passes the active mode and
        // other tabs return here untouched.
        if (navItemType != NavItemEnum.Props)
            return;

        try
        {
            BottomDrawerHelper.setCurrentViewPlayerCount(numProjections);

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            int numTotalProjections = 0;
            if (period != null)
                numTotalProjections = period.getPropCount();

            int visibility = View.GONE;
            // Example: with 40 props visible out of a period total of 120, the top line shows the
            // filter description and the middle line reads "Currently viewing 40 of 120 props.".
            if (period != null && (numProjections < numTotalProjections))
            {
                FilterOptionsJson filter = PlayerDatabase.getInstance().getCurrentFilter();
                String descr = null;
                if (filter != null)
                    descr = filter.getPropDescription();

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                Resources r = this.getResources();

                // A null filter description leaves the top line as an empty spannable while the
                // count still shows.
                if (descr != null)
                    ViewHelper.appendSpannable(r, ssb, String.format("%s", descr), 1.0f, R.color.fscLineStar_white);


                String text = String.format("Currently viewing %d of %d props.", numProjections, numTotalProjections);
                tvFilterWarningMid.setText(text);
                tvFilterWarningTop.setText(ssb);

                visibility = View.VISIBLE;
            }
            else if (period != null && period.getWasPopulated() && (numProjections == 0) && !isLoading) {
                String text = "There is no prop data available for this period. It may be added at a later time - or this Daily Fantasy site may not support contests for this period. You can move to an earlier period using the filter bar below.";
                tvFilterWarningMid.setText("");
                tvFilterWarningTop.setText(text);
                visibility = View.VISIBLE;
            }
            else if (period == null || !period.getWasPopulated()) {
                String text = "One moment while we fetch the prop data...";
                tvFilterWarningTop.setText(text);
                tvFilterWarningMid.setText("");
                visibility = View.VISIBLE;
            }

            llFilterWarningTop.setVisibility(visibility);
            // A visible strip counts as an active filter, and the list padding is then recomputed
            // against the host's current spacing.
            mFilterEnabled = (visibility != View.GONE);
            updateRVPadding();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Loads a new prop list into the adapter, creating the adapter on first use. When the prop
     * sort mode has changed it rebuilds the stat columns of the rows on screen, then refreshes the
     * warning strip and the categories.
     */
    private void updateSalaryAdapter(List<SportPropWagerJson> projections) {
        try
        {
            int numProjections = 0;
            // A null list counts as zero props for the count passed to BottomDrawerHelper.
            if (projections != null)
                numProjections = projections.size();

            BottomDrawerHelper.setCurrentViewPlayerCount(numProjections);

            if (mPropAdapter == null)
                updateCurrentAdapter(false);

            if (mPropAdapter != null) {
                final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                // Emptiness is captured before the new items are added, so the scroll-to-top at
                // the end can detect an empty-to-filled change.
                final boolean wasEmpty = (mPropAdapter.getItemCount() == 0);

                mPropAdapter.addPropItems(projections);

                // Only rows currently on screen are rebuilt here; rows added later get the same
                // column rules from the item animator's animateAdd in onFragmentStart.
                if (PlayerDatabase.getInstance().wasPropModeChanged()) {
                    final int childCount = rvAll.getChildCount();
                    for (int i = 0; i < childCount; i++)
                    {
                        if (rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof PlayerPropsAdapter.ViewHolderPropsItem) {
                            final PlayerPropsAdapter.ViewHolderPropsItem holder = (PlayerPropsAdapter.ViewHolderPropsItem)rvAll.getChildViewHolder(rvAll.getChildAt(i));
                            // Starts from a copy of the row's cached display stats, so adding the
                            // salary columns does not change the cached list itself.
                            List<StatInfo> newStatsList = new ArrayList<>();
                            newStatsList.addAll(holder.mPropsItem.cachedDisplayStats);

                            // In DFS sort mode, salary columns are added: the whole advanced stat
                            // list when an advanced sort mode is selected and the player has
                            // salary info, otherwise a single stat for the DFS sort mode.
                            if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS)
                            {
                                PlayerDatabase.PlayerSortMode advSortMode = PlayerDatabase.getInstance().getPropSortModeDFS();
                                SalaryInfo salaryInfo = period.findSalaryInfoFromPlayerId(holder.mPropsItem.PlayerId);
                                boolean exporableStatsList = (PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps() != null);
                                if (exporableStatsList && salaryInfo != null) {
                                    newStatsList.addAll(salaryInfo.getAdvancedStatList(true));
                                } else {
                                    // A player with no salary info gets a placeholder stat showing
                                    // "-", so the column still lines up with the other rows.
                                    StatInfo statInfo = (salaryInfo != null) ? salaryInfo.getStatInfo(advSortMode) : new StatInfo(holder.mPropsItem.Id, advSortMode.getStatInfoDesc(), String.format("-"), StatInfo.StatType.NONE, PropSortMode.SortByProj);

                                    // A stat in comments sort mode is not added as a column; any
                                    // other single stat is put first.
                                    if (statInfo.mSortMode != PlayerDatabase.PlayerSortMode.SortByComments)
                                        newStatsList.add(0, statInfo);
                                }
                            }

                            // The selected column is set before the items are handed over with
                            // offset 0.
                            holder.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps(), true);
                            holder.mStatAdapter.setItemsUpdated(newStatsList, PlayerDatabase.getInstance().getPropSortMode(), 0);

                        }
                    }
                }


                updateFilterText(projections.size(), BottomDrawerHelper.getActiveMode());
                BottomDrawerHelper.updatePropCategoryList(getContext(), getBottomNav(), null,
                        posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());

                // Example: if the adapter held 0 items and now holds 25, the list scrolls smoothly
                // to the top; later updates to a non-empty list keep the user's scroll position.
                if (wasEmpty && mPropAdapter.getItemCount() > 0)
                    rvAll.smoothScrollToPosition(0);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Debounces typing in the search bar: each call cancels the pending timer, so only the last
     * text in a burst is applied, 750 ms after the final keystroke.
     */
    private void beginPlayerSearchTimer(final String search) {
        try
        {
            if (mPlayerSearchTimer != null)
                mPlayerSearchTimer.cancel();

            // The tick interval equals the total time, so the work happens in onFinish and onTick
            // does nothing.
            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Do Nothing
                }

                @Override
                public void onFinish() {
                    try
                    {
                        // The field is cleared first so the next keystroke starts a fresh timer
                        // instead of cancelling one that has already finished.
                        mPlayerSearchTimer = null;
                        // If the user has left the props tab by the time the timer fires, the
                        // search is dropped.
                        if (BottomDrawerHelper.getActiveMode() == NavItemEnum.Props) {
                            boolean isSameSearch = false;
                            String oldSearch = PlayerDatabase.getInstance().getPropNameFilter();
                            if ((oldSearch != null) || (search == null)) {
                                // A non-null search that matches the stored filter ignoring case,
                                // such as "Smith" after "smith", counts as the same search and
                                // does not scroll.
                                if ((search != null) && oldSearch.equalsIgnoreCase(search))
                                    isSameSearch = true;
                            } else
                                isSameSearch = true;

                            // The new text is always stored as the prop name filter, whether or
                            // not it counts as a change.
                            PlayerDatabase.getInstance().setNameFilterProp(search);

                            if (search != null) {
                                final String trimmed = search.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                            }

                            // The list jumps to the top only when the search counts as changed, so
                            // a repeated identical search keeps the current position.
                            if (!isSameSearch)
                                scrollToPlayerListTopRV();
                        }
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            };

            this.mPlayerSearchTimer.start();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Looks the refresh layout up from the view by id, so it works even before rvRefreshLayout is
     * assigned; a null view throws and the exception is printed.
     */
    private void endListRefresh(final boolean canUpdateSalary) {
        try {
            final SwipeRefreshLayout srlRV = getView().findViewById(R.id.swipeRefreshRV);
            srlRV.setRefreshing(false);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void beginListRefresh() {
        try {
            // The refresh state is set only when the layout is not already refreshing.
            if (!rvRefreshLayout.isRefreshing())
                rvRefreshLayout.setRefreshing(true);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The jump to the top is skipped whenever ExtrasTracking.fScrollToId is positive.
     */
    private void scrollToPlayerListTopRV() {
        if (ExtrasTracking.fScrollToId > 0)
            return;

        try
        {
            if ((this.getView() != null) && (rvAll != null) && rvAll.getLayoutManager() != null)
                rvAll.getLayoutManager().scrollToPosition(0);
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Sets the list's top padding from the host's spacing and a fixed 115 dp bottom padding, and
     * places the refresh indicator from 10 dp above to 20 dp below the top padding. Example: at
     * density 2 with 60 dp spacing, the top is 120 px, the bottom 230 px and the indicator runs
     * from 100 to 160 px.
     */
    private void updateRVPadding() {
        if (this.getView() == null)
            return;

        int iTopPadDP = this.getRVSpacing();
        iTopPadDP = (int) UtilityHelper.convertDpToPixel(iTopPadDP, getContext());
        int iBottomPadDP = (int) UtilityHelper.convertDpToPixel(115, getContext());
        rvAll.setPadding(0, iTopPadDP, 0, iBottomPadDP);

        int iProgressStart = iTopPadDP - (int) UtilityHelper.convertDpToPixel(10, this.getActivity());
        int iProgressEnd = iTopPadDP + (int) UtilityHelper.convertDpToPixel(20, this.getActivity());
        rvRefreshLayout.setProgressViewOffset(true, iProgressStart, iProgressEnd);
    }

    /**
     * Creates the adapter only once, but always reattaches it to the list and asks the database to
     * refresh the prop adapter; the scroll to the top happens only when asked for and when no
     * scroll target id is pending.
     */
    private void updateCurrentAdapter(final boolean scrollToTop) {
        View view = getView();
        try
        {
            if (mPropAdapter == null)
            {
                mPropAdapter = new PlayerPropsAdapter(getActivity());

                LinearLayout bottomNav = getBottomNav();
                if (bottomNav != null) {
                    // The saved "propitemview" preference, defaulting to 0, picks the row layout,
                    // and it is read only when the bottom nav exists.
                    int iPropView = PrefSingleton.getInstance().getPreferenceInt("propitemview", 0);
                    mPropAdapter.propView = iPropView;
                }

                // One touch listener and one scroll listener are shared by every row's horizontal
                // stat list; each row registers them in onStatRecyclerViewCreated.
                final RecyclerView.OnItemTouchListener rvOnTouchListener = new SyncedRecyclerItemTouchListener(mPropAdapter);
                final SyncedRecyclerStatScrollListener rvStatOnScrollListener = new SyncedRecyclerStatScrollListener(mPropAdapter, rvAll);

                mPropAdapter.setItemClickedCallback(new PlayerPropsAdapter.PropItemClickedCallback() {
                    @Override
                    public void onItemClicked(int position, SalaryInfo salaryInfo)
                    {
                        // The prop is looked up by the clicked adapter position and shown in the
                        // bottom drawer together with the row's salary info.
                        SportPropWagerJson pickedProp = mPropAdapter.getPropAtIndex(position);
                        BottomDrawerHelper.showPlayerPropBottomDrawer(getActivity(), salaryInfo, pickedProp);
                    }

                    @Override
                    public void onStatRecyclerViewCreated(final RecyclerView rv) {
                        rv.addOnItemTouchListener(rvOnTouchListener);
                        rv.addOnScrollListener(rvStatOnScrollListener);
                    }
                });
            }
            // The adapter is set again even when it already existed, which rebinds the list after
            // a period or data change.
            rvAll.setAdapter(mPropAdapter);
            PlayerDatabase.getInstance().refreshPropAdapter(false);
            if (ExtrasTracking.fScrollToId <= 0 && scrollToTop)
                scrollToPlayerListTopRV();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs once after the list's first layout. It wires the refresh layout, search callback,
     * adapter, swipe handling, item animator and category adapter, and only then sets the ready
     * flag, loads any list the host already holds and notifies the host.
     */
    public void onFragmentStart() {
        try
        {
            View view = getView();

            rvRefreshLayout = view.findViewById(R.id.swipeRefreshRV);
            rvRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_dark,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_green_light, android.R.color.holo_green_light);

            // The search callback is handed to the bottom drawer in onResume, and text typed there
            // is routed to the debounce timer.
            searchCallback = new BottomDrawerHelper.SearchCallback()
            {
                @Override
                public void scrollToTop()
                {
                    scrollToPlayerListTopRV();
                }

                @Override
                public void playerSearchTimer(String search)
                {
                    beginPlayerSearchTimer(search);
                }
            };

            updateCurrentAdapter(false);

            final LinearLayoutManager llm = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            rvAll.setLayoutManager(llm);
            rvAll.setHasFixedSize(true);

            llm.setInitialPrefetchItemCount(8);

            // Drag flags are 0 and onMove returns false, so rows can only be swiped left or right,
            // never reordered.
            ItemTouchHelper mIth = new ItemTouchHelper(
                    new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT){
                        // The background and icons are loaded once when the helper is created,
                        // rather than on every frame of onChildDraw.
                        private final ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.v95_green));
                        private final Drawable likeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_arrow_up);
                        private final Drawable unlikeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_reset);
                        private final Drawable excludeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_arrow_down);
                        private final Drawable includeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_reset);

                        @Override
                        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                            return false;
                        }

                        @Override
                        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir)
                        {
                            try
                            {
                                if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
                                {
                                    PlayerPropsAdapter.ViewHolderPropsItem holder = (PlayerPropsAdapter.ViewHolderPropsItem) viewHolder;
                                    // Swiping right picks the over, swiping left the under
                                    if (swipeDir == ItemTouchHelper.LEFT) {
                                        boolean overBtn = false;
                                        // The swipe direction picks over or under, passing the
                                        // selected period and the row's adapter position to the
                                        // row.
                                        holder.overUnderPlayer(overBtn, PlayerDatabase.getInstance().getSelectedPeriod(), holder.getAdapterPosition());
                                    }
                                    else if (swipeDir == ItemTouchHelper.RIGHT) {
                                        boolean overBtn = true;
                                        holder.overUnderPlayer(overBtn, PlayerDatabase.getInstance().getSelectedPeriod(), holder.getAdapterPosition());
                                    }

                                    // Every swipe on a prop row vibrates the phone, whichever
                                    // direction was chosen.
                                    VibrationHelper.vibratePhone(getActivity());
                                }
                            } catch (Exception ex)
                            {
                                UtilityHelper.report(ex);
                            }
                        }

                        // Paints behind a row as it is dragged. A right drag fills from the left
                        // edge across dX pixels, and a left drag fills from the right edge, each
                        // with the pick text and an icon. Example: a 120 px right drag on a row
                        // starting at x=0 fills x=0 to 120.
                        @Override
                        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
                        {
                            try
                            {
                                if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
                                {
                                    View itemView = viewHolder.itemView;
                                    boolean alreadySelected;
                                    Paint textPaint;
                                    String overUnderText;

                                    if (dX > 0)
                                    {
                                        // If the row already has Over selected, the right swipe
                                        // shows "Undo", the reset icon and the color4 fill instead
                                        // of the over text on light green.
                                        alreadySelected = (((PlayerPropsAdapter.ViewHolderPropsItem)viewHolder).getPlayerOverUnderStatus(PlayerDatabase.getInstance().getSelectedPeriod()) == SportPropWagerResultEnum.Over);
                                        overUnderText = (alreadySelected) ? "Undo" : ((PlayerPropsAdapter.ViewHolderPropsItem)viewHolder).mPropsItem.getOverString();
                                        excludeDrawable.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                                        Paint p = new Paint();
                                        p.setStyle(Paint.Style.FILL);
                                        p.setColor((alreadySelected) ? getResources().getColor(UtilityHelper.getColor4ResourceId(getActivity())) : getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity())));
                                        c.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(), p);
                                        RectF iconDest = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom());
                                        textPaint = new Paint();

                                        ViewHelper.drawText(overUnderText, c, iconDest, textPaint);
                                        ViewHelper.drawImage(getActivity(), alreadySelected ? unlikeDrawable : likeDrawable, c, iconDest);
                                    }
                                    else if (dX < 0)
                                    {
                                        // The mirror of the right swipe: an existing Under pick
                                        // shows "Undo" and the color4 fill, otherwise the under
                                        // text on red.
                                        alreadySelected = (((PlayerPropsAdapter.ViewHolderPropsItem)viewHolder).getPlayerOverUnderStatus(PlayerDatabase.getInstance().getSelectedPeriod()) == SportPropWagerResultEnum.Under);
                                        overUnderText = (alreadySelected) ? "Undo" : ((PlayerPropsAdapter.ViewHolderPropsItem)viewHolder).mPropsItem.getUnderString();
                                        likeDrawable.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                                        Paint p = new Paint();
                                        p.setStyle(Paint.Style.FILL);
                                        p.setColor((alreadySelected) ? getResources().getColor(UtilityHelper.getColor4ResourceId(getActivity())) : getResources().getColor(R.color.v95_red));
                                        c.drawRect(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
                                        RectF iconDest = new RectF(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                                        textPaint = new Paint();

                                        ViewHelper.drawText(overUnderText, c, iconDest, textPaint);
                                        ViewHelper.drawImage(getActivity(), alreadySelected ? includeDrawable : excludeDrawable, c, iconDest);
                                    }
                                    else // view is unSwiped
                                    {
                                        // With no horizontal offset, both icon bounds are cleared.
                                        likeDrawable.setBounds(0, 0, 0, 0);
                                        excludeDrawable.setBounds(0, 0, 0, 0);
                                    }
                                }
                            } catch (Exception ex)
                            {
                                UtilityHelper.report(ex);
                            }
                            // super.onChildDraw sits outside the try, so the row still moves with
                            // the finger even if the custom drawing throws.
                            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        }

                        // Swiping is allowed only on prop rows, for a logged-in subscribed user,
                        // while the adapter is not scrolling; in every other case 0 disables it.
                        @Override
                        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                            if (mPropAdapter.isScrolling)
                                return 0;

                            if (!WebRequests.getIsLoggedIn())
                                return 0;

                            if (!PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                                return 0;

                            if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
                                return super.getSwipeDirs(recyclerView, viewHolder);

                            return 0;
                        }
                    });

            mIth.attachToRecyclerView(rvAll);

            // Existing scroll listeners are cleared first so they do not stack up; this listener
            // is a separate instance from the one the rows share.
            rvAll.clearOnScrollListeners();
            SyncedRecyclerStatScrollListener rvStatOnScrollListener = new SyncedRecyclerStatScrollListener(mPropAdapter, rvAll);
            rvAll.addOnScrollListener(rvStatOnScrollListener);

            rvAll.setItemAnimator(new DefaultItemAnimator() {
                @Override
                public void onMoveStarting(RecyclerView.ViewHolder item) {
                    super.onMoveStarting(item);
                }

                // Newly added prop rows get their stat columns rebuilt with the same rules as
                // updateSalaryAdapter, then their horizontal stat position is restored from the
                // adapter's shared state so they line up with the other rows.
                @Override
                public boolean animateAdd(RecyclerView.ViewHolder holder) {
                    if (holder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
                    {
                        PlayerPropsAdapter.ViewHolderPropsItem propHolder = (PlayerPropsAdapter.ViewHolderPropsItem)holder;
                        List<StatInfo> newStatsList = new ArrayList<>();
                        newStatsList.addAll(propHolder.mPropsItem.cachedDisplayStats);

                        if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS)
                        {
                            final PlayerDatabase.PlayerSortMode advSortMode = PlayerDatabase.getInstance().getPropSortModeDFS();
                            final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                            SalaryInfo salaryInfo = period.findSalaryInfoFromPlayerId(propHolder.mPropsItem.PlayerId);
                            boolean exporableStatsList = (PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps() != null);
                            if (exporableStatsList && salaryInfo != null) {
                                newStatsList.addAll(salaryInfo.getAdvancedStatList(true));
                            } else {
                                StatInfo statInfo = (salaryInfo != null) ? salaryInfo.getStatInfo(advSortMode) : new StatInfo(propHolder.mPropsItem.Id, advSortMode.getStatInfoDesc(), String.format("-"), StatInfo.StatType.NONE, PropSortMode.SortByProj);

                                if (statInfo.mSortMode != PlayerDatabase.PlayerSortMode.SortByComments)
                                    newStatsList.add(0, statInfo);
                            }
                        }

                        propHolder.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps(), true);
                        propHolder.mStatAdapter.setItemsUpdated(newStatsList, PlayerDatabase.getInstance().getPropSortMode(), 0);


                        propHolder.mStatAdapter.notifyDataSetChanged();
                        // Restoring mPropAdapter.state puts the new row's stat list at the same
                        // horizontal offset as the rest.
                        propHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mPropAdapter.state);
                    }
                    return super.animateAdd(holder);
                }

                @Override
                public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
                }

            });

            // Pull-to-refresh forces a stale check. If no query is active afterwards, the spinner
            // stops after 3 seconds; otherwise onRefreshComplete stops it.
            this.rvRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    PlayerDatabase.getInstance().queryIfStale(true);
                    int numActiveQueries = PlayerDatabase.getInstance().getActiveQueryCount();
                    if (numActiveQueries <= 0) {
                        rvRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    endListRefresh(true);
                                }
                            }, 3000);
                    }
                }
            });

            // Picking a category chip stores that bet type as the database's bet-type filter.
            posAdapter = new PropCategoryRecylcerAdapter(null);
            posAdapter.setCallback(new PropCategoryRecylcerAdapter.SportPropBetTypeCallback() {
                @Override
                public void onSportPropBetTypeReceived(SportPropBetTypeJson betType) {
                    PlayerDatabase.getInstance().setBetTypeFilter(betType);
                }
            });

            categoryLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            // The first indicator offsets, 28 dp and 78 dp, hold only until updateRVPadding
            // replaces them from the host's spacing.
            int pixelOffsetToShowPaddingViews = (int) UtilityHelper.convertDpToPixel(28, getActivity());
            int pixelOffsetToShowAllProgress = (int) UtilityHelper.convertDpToPixel(78, getActivity());
            rvRefreshLayout.setProgressViewOffset(true, pixelOffsetToShowPaddingViews + 0, pixelOffsetToShowAllProgress + 0);
            rvAll.smoothScrollToPosition(0);

            // The ready flag is set before the host's initial list is loaded and before
            // fragmentIsReady notifies the host.
            mFragmentLayoutReady = true;
            List<SportPropWagerJson> initialList = getInitialList();
            if (initialList != null) {
                updateSalaryAdapter(initialList);
                // The list returned by the host is emptied once its props are in the adapter.
                initialList.clear();
            }
            fragmentIsReady();
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * A new bet-type filter takes the list back to the top, unless a scroll target id is pending.
     */
    @Override
    public void onBetTypeFilterChanged()
    {
        scrollToPlayerListTopRV();
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaries, boolean forceScroll, boolean forceRefresh) {
        // Do Nothing
    }

    /**
     * Resets the screen after the filters are cleared: the category chips are redrawn, the search
     * bar is reset with empty text, the chips scroll to the start, and the padding and list scroll
     * are reset.
     */
    @Override
    public void onFiltersCleared() {
        if (!isFragmentReady())
            return;

        BottomDrawerHelper.updatePropCategoryList(getContext(), getBottomNav(), null,
                posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());

        BottomDrawerHelper.updateSearchToggleLite(getContext(), getBottomNav(),
                false, "Find Players", searchCallback, NavItemEnum.Props, "");

        // rvCategories comes from the bottom nav, so it is scrolled only when the bottom nav
        // exists.
        if (getBottomNav() != null)
            rvCategories.scrollToPosition(0);

        updateRVPadding();
        scrollToPlayerListTopRV();
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> salaries) {
        // Do Nothing
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo newPlayer) {
        //Do Nothing
    }

    @Override
    public void onSalaryDetailsUpdated() {
        // Do Nothing
    }

    /**
     * The spinner is started only after setup; beginListRefresh leaves it alone if it is already
     * refreshing.
     */
    @Override
    public void onRefreshStarted() {
        if (!isFragmentReady())
            return;

        beginListRefresh();

    }

    @Override
    public void onRefreshComplete() {
        if (!isFragmentReady())
            return;

        endListRefresh(true);
    }

    /**
     * On a new period, the horizontal stat scroll is reset, the loading spinner shows and
     * isLoading stays true until onPropQueryComplete; the adapter is reattached and the list sent
     * to the top.
     */
    @Override
    public void onPeriodChanged() {
        if (!isFragmentReady())
            return;

        if (this.mPropAdapter != null)
            this.mPropAdapter.resetStatScrollState();

        pbLoadingProjContent.setVisibility(View.VISIBLE);
        isLoading = true;
        updateCurrentAdapter(true);
    }

    /**
     * Salary data changes rebind the adapter without scrolling and redraw the category chips.
     */
    @Override
    public void onSalaryDataUpdated() {
        if (!isFragmentReady())
            return;

        updateCurrentAdapter(false);
        BottomDrawerHelper.updatePropCategoryList(getContext(), getBottomNav(), null,
                posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());
    }

    /**
     * Empties the list by handing the adapter a null item list, then resets the scroll and the
     * categories for the new sport; mPropAdapter is used without a null check, and onFragmentStart
     * calls updateCurrentAdapter before it sets the ready flag.
     */
    @Override
    public void onSportChanged() {
        try
        {
            if (!isFragmentReady())
                return;

            this.mPropAdapter.resetStatScrollState();
            this.mPropAdapter.addPropItems(null);
            this.scrollToPlayerListTopRV();
            BottomDrawerHelper.updatePropCategoryList(getContext(), getBottomNav(), null,
                    posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * This callback does not check the ready flag: the search and toggle bar is refreshed only
     * while the props tab is active, and updateSalaryAdapter creates the adapter if none exists
     * yet.
     */
    @Override
    public void onPropListUpdated(List<SportPropWagerJson> projections) {
        try
        {
            if (BottomDrawerHelper.getActiveMode() == NavItemEnum.Props) {
                BottomDrawerHelper.updatePropTogglesOnly(getContext(), getBottomNav(), true, "Find Players", searchCallback, NavItemEnum.Props, null);
            }

            updateSalaryAdapter(projections);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Rebinds each on-screen prop row's current stat list with the database's general sort mode
     * and offset 0; off-screen rows are untouched.
     */
    @Override
    public void onSalaryUpdateTick() {
        try
        {
            if (!isFragmentReady())
                return;

            if (this.mPropAdapter != null) {
                final int count = rvAll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof PlayerPropsAdapter.ViewHolderPropsItem) {
                        final PlayerPropsAdapter.ViewHolderPropsItem holder = (PlayerPropsAdapter.ViewHolderPropsItem) rvAll.getChildViewHolder(rvAll.getChildAt(i));
                        holder.mStatAdapter.setItemsUpdated(holder.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSortModeUpdated() {
        if (!isFragmentReady())
            return;

        scrollToPlayerListTopRV();
    }

    @Override
    public void createNewLineupSet() {
        // Do Nothing
    }

    /**
     * Prop betting has no lineup sets, so this is always null.
     */
    @Override
    public LineupSet getActiveLineupSet() { return null; }

    /**
     * Returns the flag that onFragmentStart sets, so it stays false until setup has finished.
     */
    @Override
    public boolean isFragmentReady() {
        return this.mFragmentLayoutReady;
    }

    @Override
    public boolean getSearchEnabled() {
        // Search is always offered on this screen.
        return true;
    }

    @Override
    public boolean getFilterEnabled() {
        // This is true while the filter-warning strip is visible, as set by updateFilterText.
        return mFilterEnabled;
    }

    @Override
    public int getVerticalOffset() {
        // Before the list exists the offset is 0; after that it is the list's current vertical
        // scroll offset.
        if (rvAll != null)
            return rvAll.computeVerticalScrollOffset();

        return 0;
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navItemEnum) {
        // Do Nothing
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineups) {
        // Do Nothing
    }

    @Override
    public void onUsersLineupsRetrieved() {
        // Do Nothing
    }

    /**
     * This does not check the ready flag; it hides the spinner and ends the loading state that
     * onPeriodChanged started.
     */
    @Override
    public void onPropQueryComplete() {
        pbLoadingProjContent.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onSalaryQueryComplete() {
        // Do Nothing
    }

    @Override
    public void onBottomButtonMiniClicked() {
        // no-op
    }

    @Override
    public void onBottomButtonClicked() {
        // no-op
    }

    @Override
    public int getBannerCount() {
        // Always 0, matching the banners that onResume hides.
        return 0;
    }

    @Override
    public int getPositionFilterCount() { return 0; }

    @Override
    public void onPositionFilterChanged() {}

    /**
     * Setting the same adapter again makes the list drop its current rows and rebind them with the
     * new propView; nothing changes when the bottom nav or adapter is missing.
     */
    @Override
    public void onViewModeUpdated(int viewMode) {
        LinearLayout bottomNav = getBottomNav();
        if (bottomNav != null) {
            if (mPropAdapter != null) {
                mPropAdapter.propView = viewMode;
                rvAll.setAdapter(mPropAdapter);
                mPropAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBannersUpdated() {
        // Do Nothing
    }

    @Override
    public void onSlateChanged(SlateJson slate) {
        // Do Nothing
    }



    @Override
    public void setSearchToggled() {
    }

    @Override
    public void onLineupGenerationCompleted() {
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        // This is the same callback that onFragmentStart built, or null before that.
        return searchCallback;
    }

    @Override
    public String getSearchStartingText() {
        // Returns the stored prop name filter, which may be null, as the search bar's starting
        // text.
        return PlayerDatabase.getInstance().getPropNameFilter();
    }

    @Override
    public void onSportsPopulated() {
        // Do Nothing
    }

    @Override
    public void onPeriodPopulated() {
        // Do Nothing
    }

    @Override
    public void onPlayerLoveHateChanged() {
        // Do Nothing
    }

    @Override
    public void onTopScoresUpdated() {
        // Do Nothing
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean mostLoved) {
        // Do Nothing
    }

    @Override
    public void onOptionSelected(int menuItemIndex) {
        // Do Nothing
    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {
        // Do Nothing
    }

    @Override
    public void onFragmentPaused() {}
}
