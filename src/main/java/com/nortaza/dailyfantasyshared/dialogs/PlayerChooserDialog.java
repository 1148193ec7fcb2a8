/*
 * Shows a bottom sheet that lists the players who can fill one position requirement of a lineup,
 * so the user can pick one. InitializeDialog builds the sheet, sets up the player list, its scroll
 * and touch listeners, the sort and position tabs and the search box, then fills the list and
 * calls refresh(false) before showing the sheet. updateLineupBuilderPlayerOptions rebuilds the
 * candidate list from the sport period and the current search text, sub-position and lineup.
 * refresh re-labels the sort tab and re-sorts the stats of visible rows after a sort change.
 * InitializeDialog must run first, because it sets the fields, views and adapter that the other
 * two methods read.
 */
package com.nortaza.dailyfantasyshared.dialogs;

import android.app.Activity;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;

import java.util.ArrayList;
import java.util.List;

public class PlayerChooserDialog {

    /**
     * Dialog object taken from the sheet. It stays null until InitializeDialog gets a sheet, and
     * refresh finds the player list through its base view.
     */
    private DialogObject mBottomDialog = null;
    /**
     * Holds the open sheet. onSalaryItemAdded sets it back to null after dismissing the sheet, so
     * later tab-label updates skip it.
     */
    private CustomBottomSheet mCustomSheet = null;
    /**
     * Besides the rows, the adapter holds the shared horizontal-scroll fields (touchedRV, state,
     * scrollOffset, innerWidth, isScrolling). The listeners below read and write these fields to
     * keep every row's stat strip aligned.
     */
    private SalaryRecyclerAdapter mSalaryAdapter = null;
    private Lineup mLineup = null;
    private PositionRequirement mRequirement = null;
    /**
     * Latest search text, set on every edit of the search box and passed to
     * getSalaryListForSlateAndPos. It is null until the first edit.
     */
    private String mPlayerNameFilter = null;
    /**
     * Set by the search box focus listener and cleared by the clear button.
     */
    private boolean mHasFocus = false;

    private ImageView ivSortImg = null;
    private TextView tvSortName = null;
    private TextView tvError = null;
    private LinearLayout llPositionFilter = null;
    private TextView tvPosName = null;
    private String mSelectedPos = null;//used if multiposition

    /**
     * Copied from the requirement in InitializeDialog. It decides whether the position filter row
     * is shown, whether the position tab gets a label, and whether mSelectedPos narrows the list.
     */
    private boolean mIsMultiPosition = false;

    /**
     * Passing true rebuilds the whole candidate list; passing false only redraws the rows already
     * bound. After either, the sort label and tabs are updated from PlayerDatabase's current sort
     * mode.
     */
    public void refresh(boolean repopulateSalaryList) {
        try {
            if(repopulateSalaryList) {
                updateLineupBuilderPlayerOptions();
            }
            else {
                if(mSalaryAdapter != null) {
                    mSalaryAdapter.notifyDataSetChanged();
                }
            }

            // Work is done here only when PlayerDatabase reports a sort mode change.
            // toggledAdvanced is true only if the mode differs from the previous one and one of
            // the two is SortByAdvanced. Moving into or out of SortByAdvanced redraws every row,
            // while moving between two other modes does not.
            if(PlayerDatabase.getInstance().wasPlayerModeChanged() && mBottomDialog != null) {
                boolean toggledAdvanced = PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode() && (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced || PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced);
                if(toggledAdvanced ) {
                    mSalaryAdapter.notifyDataSetChanged();
                }
                final RecyclerView salaryRecycler = (RecyclerView) mBottomDialog.getBaseView().findViewById(R.id.lvSalaries);
                Log.d("DiffUtil",String.format("sortmode %s",PlayerDatabase.getInstance().getSortMode().getDescription()));

                // Only rows attached to the RecyclerView right now are walked, and only those
                // holding a ViewHolderMain. Each one gets the selected advanced column and its
                // current stat list re-sorted under the new mode.
                final int childCount = salaryRecycler.getChildCount();
                int i = 0;
                for (i = 0; i < childCount; i++) {
                    Log.d("DiffUtil",String.format("sort mode changed viewholders %d", salaryRecycler.getChildCount()));

                    if (salaryRecycler.getChildViewHolder(salaryRecycler.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                        SalaryRecyclerAdapter.ViewHolderMain statHolder = (SalaryRecyclerAdapter.ViewHolderMain) salaryRecycler.getChildViewHolder(salaryRecycler.getChildAt(i));
                        Log.d("DiffUtil", String.format("name %s", statHolder.salaryInfo.getName()));

                        statHolder.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                        statHolder.mStatAdapter.setItemsUpdated(statHolder.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                    }
                }
            }

            // The sort label is the mode's description. In SortByAdvanced it is instead the Name
            // of the selected advanced sort entry, falling back to the description when that entry
            // or its Name is null.
            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
            String sortModeName = sortMode.getDescription();
            if(sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced){
                PeriodMatchupDataJson json =PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();

                if(json != null) {
                    sortModeName = json != null ? json.Name : null;
                    if (sortModeName == null) {
                        sortModeName = sortMode.getDescription();
                    }
                }
            }

            // Resource id 0 leaves the sort icon empty, so only the text label shows the sort.
            ivSortImg.setImageResource(0);
            tvSortName.setText(sortModeName);

            if(mCustomSheet != null){
                // The position tab is labelled only for multi-position requirements; otherwise it
                // gets an empty string.
                String pos = mIsMultiPosition ?  "" + mRequirement.getPositionName() : "";
                mCustomSheet.setupSectionTabs(null, 0,R.drawable.v95_icon_something1, pos, R.drawable.v95_icon_sort, "" + sortModeName, null,false);
            }

        } catch (Exception ex) {
            // Any failure is reported and swallowed, so callers never see an exception from
            // refresh.
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds and shows the chooser for one requirement of the lineup. isSwap keeps the lineup's
     * last removed player; otherwise it is cleared. genericTabCallback, which may be null,
     * receives each sheet event before this class handles it.
     */
    public void InitializeDialog(final Activity activity, int requirementIndex, final Lineup lineup, final PositionRequirement requirement, boolean isSwap,
                                 final DialogObject.BottomDialogCallback genericTabCallback) {
        try {
            mLineup = lineup;
            if(!isSwap){
                lineup.clearLastRemovedPlayer();
            }
            mRequirement = requirement;
            mIsMultiPosition = requirement.isMultiPosition();

            // The builder position is set on the lineup before the adapter is told about the same
            // lineup and requirement.
            lineup.setBuilderPos(requirement);
            SportPeriod sportPeriod = lineup.getSportPeriod();
            final CustomBottomSheet sheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_playerchooser, 56);
            // With no sheet the method returns early. mLineup and mRequirement are already set,
            // but the views and mSalaryAdapter stay null.
            if (sheet == null) {
                return;
            }
            mCustomSheet = sheet;
            final DialogObject bottomDialog = sheet.getDialogObject();
            mBottomDialog = bottomDialog;
            bottomDialog.setTabSection(true);
            bottomDialog.setSearch(true);
            bottomDialog.setViewSelector(true);

            // Both the title and tvSalaryLeft show the cap minus the lineup cost. For example, a
            // cap of 50000 and a cost of 42300 give "Salary Left: $7700".
            bottomDialog.setTitle(String.format("Salary Left: $%d", sportPeriod.getSalaryCap() - lineup.getCost()));

            final View baseView = bottomDialog.getBaseView();
            final RecyclerView lvSalaries = (RecyclerView) baseView.findViewById(R.id.lvSalaries);
            lvSalaries.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            TextView tvSalaryLeft = (TextView) baseView.findViewById(R.id.tvSalaryLeft);
            LinearLayout llSortBy = (LinearLayout) baseView.findViewById(R.id.llSortBy);
            llPositionFilter = (LinearLayout) baseView.findViewById(R.id.llPositionFilter);
            tvPosName = (TextView) baseView.findViewById(R.id.tvPosName);
            tvPosName.setText(requirement.getPositionName());
            ivSortImg = (ImageView) baseView.findViewById(R.id.ivSortImg);
            tvSortName = (TextView) baseView.findViewById(R.id.tvSortName);
            tvError = (TextView) baseView.findViewById(R.id.tvError);
            tvSalaryLeft.setText(String.format("Salary Left: $%d", sportPeriod.getSalaryCap() - lineup.getCost()));

            // Shared by every row's inner stat RecyclerView, attached in
            // onStatRecyclerViewCreated. When the list the user last touched scrolls sideways, its
            // layout manager state is saved in the adapter and restored into every other visible
            // builder row. Lists that are not the touched one are skipped, so lists moved by the
            // restore do not pass their position on in turn.
            final RecyclerView.OnScrollListener onStatScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dx != 0) {
                        if(recyclerView == mSalaryAdapter.touchedRV ) {
                            if(recyclerView.getLayoutManager() != null) {
                                mSalaryAdapter.state = recyclerView.getLayoutManager().onSaveInstanceState();
                            }
                            if (mSalaryAdapter.state == null) {
                                Log.d("Recycler", "State is null!! ");
                            }
                            mSalaryAdapter.scrollOffset = recyclerView.getScrollX();
                            final int childCount = lvSalaries.getChildCount();
                            int i = 0;
                            for (i = 0; i < childCount; i++) {
                                if (lvSalaries.getChildAt(i) != null) {
                                    if (lvSalaries.getChildViewHolder(lvSalaries.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderBuilder) {
                                        SalaryRecyclerAdapter.ViewHolderBuilder rowView = (SalaryRecyclerAdapter.ViewHolderBuilder) lvSalaries.getChildViewHolder(lvSalaries.getChildAt(i));
                                        // The touched list is not restored into itself. A null
                                        // saved state is never applied.
                                        if (rowView.recyclerStackStats != recyclerView && mSalaryAdapter.state != null) {
                                            rowView.recyclerStackStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                                        }
                                    } else {
                                        Log.d("Recycler", "Couldn't get child rv ");
                                    }
                                }
                            }
                        }
                        else{
                            Log.d("Recycler", "Skipping main ");
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            };

            // Runs for every touch on any row's stat list. If a different list was touched before,
            // its fling is stopped, so two lists never drive each other. The new list then becomes
            // touchedRV and its horizontal scroll range is recorded. isScrolling stays true until
            // ACTION_UP or ACTION_CANCEL.
            final RecyclerView.OnItemTouchListener itemTouchListener =
                    new RecyclerView.OnItemTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                            if( mSalaryAdapter.touchedRV != null && mSalaryAdapter.touchedRV != rv) {
                                mSalaryAdapter.touchedRV.stopScroll();
                            }

                            mSalaryAdapter.touchedRV = rv;
                            mSalaryAdapter.innerWidth = rv.computeHorizontalScrollRange();

                            int action = e.getAction();
                            mSalaryAdapter.isScrolling = true;
                            switch (action) {
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP:
                                    mSalaryAdapter.isScrolling = false;
                                    break;
                            }

                            // Returning false leaves the touch to the list itself, so normal
                            // horizontal scrolling still happens.
                            return false;
                        }

                        @Override
                        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                        }

                        @Override
                        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                        }
                    };

            mSalaryAdapter = new SalaryRecyclerAdapter(activity, false);
            mSalaryAdapter.setLineupBuilder(sportPeriod, lineup, requirement, true);
            // The row layout style comes from the "salaryitemviewpopup" preference, defaulting to
            // 0. onViewSelectionMade can change it later, and the click handler below checks it.
            mSalaryAdapter.salaryView = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
            mSalaryAdapter.setSingleRequirement(requirement);
            mSalaryAdapter.setAdapterIsInDialog(true);
            mSalaryAdapter.setRequirementIndex(requirementIndex);
            mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onItemClicked(int index, SalaryInfo salaryInfo) {
                    // In row style 2 a click only redraws the list; in any other style it opens
                    // the player's bottom drawer.
                    if(mSalaryAdapter.salaryView != 2) {
                        BottomDrawerHelper.showPlayerBottomDrawer(activity, salaryInfo, false, true, null);
                    }
                    else{
                        mSalaryAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSalaryItemAdded(SalaryInfo salaryInfo) {
                    VibrationHelper.vibratePhone(activity);
                    mCustomSheet.dismiss();
                    mCustomSheet = null;
                }

                @Override
                public void onSalaryItemRemoved() {

                }

                @Override
                public void onStatsPopulated(List<StatInfo> statInfoList) {

                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView rv) {
                    // Every inner stat list gets the same two listener instances, and they
                    // coordinate through the adapter's fields.
                    rv.addOnItemTouchListener(itemTouchListener);
                    rv.addOnScrollListener(onStatScrollListener);
                }

            });
            lvSalaries.setAdapter(mSalaryAdapter);

            // When the main list scrolls vertically, newly attached rows may show a stale
            // horizontal position. Each visible builder row is therefore restored to the saved
            // stat-strip state, once such a state exists.
            lvSalaries.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (Math.abs(dy) > 0) {
                        final int childCount = lvSalaries.getChildCount();
                        int i = 0;
                        for (i = 0; i < childCount; i++) {
                            if (lvSalaries.getChildAt(i) != null) {
                                if (lvSalaries.getChildViewHolder(lvSalaries.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderBuilder) {
                                    SalaryRecyclerAdapter.ViewHolderBuilder rowView = (SalaryRecyclerAdapter.ViewHolderBuilder) lvSalaries.getChildViewHolder(lvSalaries.getChildAt(i));
                                    if (rowView.recyclerStackStats != recyclerView && mSalaryAdapter.state != null) {
                                        rowView.recyclerStackStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                                    }
                                } else {
                                    Log.d("Recycler", "Couldn't get child rv ");
                                }
                            }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // When a builder row is animated in, its stats are re-sorted for the current mode,
            // redrawn and moved to the shared horizontal position. This keeps added rows
            // consistent with the rows already on screen.
            lvSalaries.setItemAnimator(new DefaultItemAnimator() {
                @Override
                public void onMoveStarting(RecyclerView.ViewHolder item) {
                    super.onMoveStarting(item);
                }

                @Override
                public boolean animateAdd(RecyclerView.ViewHolder holder) {
                    if(holder instanceof SalaryRecyclerAdapter.ViewHolderBuilder){
                        SalaryRecyclerAdapter.ViewHolderBuilder pitholder = (SalaryRecyclerAdapter.ViewHolderBuilder) holder;
                        pitholder.mStatAdapter.setItemsUpdated(pitholder.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                        pitholder.mStatAdapter.notifyDataSetChanged();
                        pitholder.recyclerStackStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                    }

                    return super.animateAdd(holder);
                }

                @Override
                public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                    if(viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem){
                    }
                }
            });

            // Fills the list for the first time. It must follow setAdapter, because it pushes into
            // mSalaryAdapter and updates tvError.
            updateLineupBuilderPlayerOptions();

            // The position filter row is shown only for multi-position requirements. The actual
            // sub-position choice goes through the filter tab (index 1) below.
            if(mIsMultiPosition) {
                llPositionFilter.setVisibility(View.VISIBLE);
                llPositionFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    } });
            }

            // Each event is forwarded to genericTabCallback when it is non-null. Local handling is
            // added only for deploy start, filter and view selection, and sort updates.
            bottomDialog.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                    // When the sheet starts to open, the position and sort tab labels are
                    // recomputed with the same rule as in refresh.
                    if(genericTabCallback != null){genericTabCallback.onBeginDeploy();}
                    if(mCustomSheet != null){
                        String pos = mIsMultiPosition ?  "" + mRequirement.getPositionName() : "";
                        PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                        String sortModeName = sortMode.getDescription();
                        if(sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced){
                            PeriodMatchupDataJson json =PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                            PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();

                            if(json != null) {
                                sortModeName = json != null ? json.Name : null;
                                if (sortModeName == null) {
                                    sortModeName = sortMode.getDescription();
                                }
                            }
                        }

                        mCustomSheet.setupSectionTabs(null, 0,R.drawable.v95_icon_something1, pos, R.drawable.v95_icon_sort, "" + sortModeName, null,false);
                    }
                }
                @Override
                public void onFinishedDeploy() {
                    if(genericTabCallback != null){genericTabCallback.onFinishedDeploy();}
                }

                @Override
                public void onDismissCompleted() {
                    if(genericTabCallback != null){genericTabCallback.onDismissCompleted();}
                }

                @Override
                public void onTabSelected(int index) {
                    if(genericTabCallback != null){genericTabCallback.onTabSelected(index);}
                }

                @Override
                public void onFilterSelected(int index) {
                    if(genericTabCallback != null){genericTabCallback.onFilterSelected(index);}

                    // Filter tab 0 opens the sort options and tab 1 opens the position chooser;
                    // other indexes are only forwarded.
                    if(index == 0) {
                        BottomDrawerHelper.showSortOptions(activity, true, null);
                    }
                    else if(index == 1) {
                        // The first filter covers the whole requirement and is selected by
                        // default. One filter per listed position follows, and the entry equal to
                        // mSelectedPos (ignoring case) becomes the selected one instead. For
                        // example, with positions [G, F] and mSelectedPos "f", the F entry is
                        // preselected; with mSelectedPos null the combined entry stays selected.
                        List<PositionFilter> filters = new ArrayList<>();
                        PositionFilter filterSelected = null;
                        {
                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = mRequirement.getPositions();
                            filter.mFilterText = mRequirement.getPositionName();
                            filterSelected = filter;
                            filters.add(filter);
                        }

                        for(String posSelected : mRequirement.getPositionList()) {
                            PositionFilter filter = new PositionFilter();
                            filter.mFilterText = filter.mPositionName = posSelected;
                            if(mSelectedPos != null && mSelectedPos.equalsIgnoreCase(posSelected)){
                                filterSelected = filter;
                            }
                            filters.add(filter);
                        }

                        SharedSportHelper.showPositionDialog(activity, filters, filterSelected, new PositionRecylcerAdapter.PositionChangedCallback() {
                            @Override
                            public void onPositionChanged(PositionFilter position) {
                                // A filter that reports multi-position clears mSelectedPos, so the
                                // whole requirement is shown again. Any other filter stores its
                                // single position name.
                                if(position.isMultiPosition()){
                                    mSelectedPos = null;
                                }
                                else {
                                    mSelectedPos = position.mFilterText;
                                }

                                tvPosName.setText(position.mFilterText);

                                if(mCustomSheet != null) {
                                    String pos = "" + position.mFilterText;
                                    PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                                    String sortModeName = sortMode.getDescription();
                                    if(sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                        PeriodMatchupDataJson json = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                        PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                                        if (json != null) {
                                            sortModeName = json != null ? json.Name : null;
                                            if(sortModeName == null){
                                                sortModeName = sortMode.getDescription();
                                            }
                                        }
                                    }

                                    // The sheet's position tab shows the chosen filter's text, and
                                    // the list is then rebuilt with the new sub-position.
                                    mCustomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, pos, R.drawable.v95_icon_sort, "" + sortModeName, null, false);
                                }
                                updateLineupBuilderPlayerOptions();
                            }

                            @Override
                            public void onSelectedFiltersChanged(List<PositionFilter> filters) {

                            }
                        });
                    }

                }

                @Override
                public void onViewSelectionMade(int viewIndex) {
                    // The chosen row style is stored on the adapter only and not written back to
                    // the preference. It also changes how row clicks behave (see onItemClicked).
                    mSalaryAdapter.salaryView = viewIndex;
                    mSalaryAdapter.notifyDataSetChanged();
                    if(genericTabCallback != null){genericTabCallback.onViewSelectionMade(viewIndex);}
                }

                @Override
                public void onPlayerDatabaseUpdateSite() {
                    if(genericTabCallback != null){genericTabCallback.onPlayerDatabaseUpdateSite();}
                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                    if(genericTabCallback != null){genericTabCallback.onPlayerDatabaseUpdatePeriod();}
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {
                    if(genericTabCallback != null){genericTabCallback.onPlayerDatabaseUpdateSport();}
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                    if(genericTabCallback != null){genericTabCallback.onPlayerDatabaseUpdateSort();}
                    // A sort change rebuilds the list and re-labels the tabs through
                    // refresh(true).
                    refresh(true);
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onResetSelected() {
                    if(genericTabCallback != null){genericTabCallback.onResetSelected();}
                }

                @Override
                public void onBottomButtonSelected() {
                    if(genericTabCallback != null){genericTabCallback.onBottomButtonSelected();}
                }

                @Override
                public void onPDUpdatePositionFilter() {
                    if(genericTabCallback != null){genericTabCallback.onPDUpdatePositionFilter();}
                }

                @Override
                public void onPDFiltersCleared() {
                    if(genericTabCallback != null){genericTabCallback.onPDFiltersCleared();}
                }

                @Override
                public void onPDSalaryDataUpdated() {
                    if(genericTabCallback != null){genericTabCallback.onPDSalaryDataUpdated();}
                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum newsType) {
                    if(genericTabCallback != null){genericTabCallback.onPDNewsItemsUpdated(newsType);}
                }

                @Override
                public void onFilterBannerSelected() {
                    if(genericTabCallback != null){genericTabCallback.onFilterBannerSelected();}
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {
                    if(genericTabCallback != null){genericTabCallback.onNavItemDataUpdated(navItemEnum);}
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {
                    if(genericTabCallback != null){genericTabCallback.onPDSalaryListUpdated(salaryInfoList);}
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onFileLocationReceived(Uri path) {

                }

                @Override
                public void onSearchStringProcessed(String searchString) {
                }
            });

            if(mCustomSheet != null) {
                LinearLayout llSearch = mCustomSheet.getLayoutSearch();
                // The search views live in the sheet's search layout, not in the dialog body.
                final ImageView btClearPlayerName = (ImageView) llSearch.findViewById(R.id.btClearPlayerName);

                final EditText etPlayterSearch = (EditText) llSearch.findViewById(R.id.etPlayerName);
                etPlayterSearch.setFocusable(true);

                btClearPlayerName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Emptying the text triggers afterTextChanged, which rebuilds the list
                        // with an empty name filter. The keyboard is hidden and the focus flag is
                        // cleared.
                        etPlayterSearch.setText("");
                        mHasFocus = false;
                        UtilityHelper.HideKeyboard(activity, etPlayterSearch);
                    }
                });

                etPlayterSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        try {
                            if (b && !mHasFocus) {
                                mHasFocus = true;
                            }
                            else if (b == false) {
                                mHasFocus = false;
                            }
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });

                etPlayterSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit re-filters at once: the text is stored, the clear button
                        // shows only while text is present, and the list is rebuilt.
                        mPlayerNameFilter = editable.toString();
                        btClearPlayerName.setVisibility(mPlayerNameFilter == null || mPlayerNameFilter.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                        updateLineupBuilderPlayerOptions();
                    }
                });
            }
            // The list is already filled, so only a redraw and the label update are needed here.
            refresh(false);

            // The sheet is shown last, after all views, listeners and data are in place.
            sheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Rebuilds the candidates in steps. It fetches players for the slate, requirement and name
     * filter, drops those already in the lineup, keeps only the selected sub-position when one is
     * set, and drops locked players. It then sets the status text and hands the list to the
     * adapter.
     */
    private void updateLineupBuilderPlayerOptions() {
        try {
            // Whether excluded players appear comes from the "cbShowExcludedPlayers" preference,
            // which defaults to true.
            boolean showExcludedPlayers = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);
            List<SalaryInfo> salaries = mLineup.getSportPeriod().getSalaryListForSlateAndPos(mLineup.getSlate(), mRequirement, showExcludedPlayers, mPlayerNameFilter, true, null);
            SalaryInfo[] lineupList = mLineup.getList();

            // Empty lineup slots are null and are skipped. Each filled slot removes one matching
            // entry from the candidates.
            if(lineupList != null) {
                for (int i = 0; i < lineupList.length; i++) {
                    if(lineupList[i] != null && salaries.contains(lineupList[i])) {
                        salaries.remove(lineupList[i]);
                    }
                }
            }

            // cntFilter counts only players removed by the sub-position filter. Locked players
            // removed later are not counted.
            int cntFilter = 0;
            // If multiPosition && we have a selected pos.   Remove anything not is selectedPos
            if(mIsMultiPosition && mSelectedPos != null){
                List<SalaryInfo> remove = new ArrayList<>();
                // A one-position requirement is built from mSelectedPos, so its own match rule
                // decides which players fit.
                PositionRequirement singlePos = new PositionRequirement();
                singlePos.populate(mSelectedPos);

                for(SalaryInfo salaryInfo : salaries){
                    if(!singlePos.doesPlayerMatchRequirement(salaryInfo)){
                        remove.add(salaryInfo);
                        cntFilter++;
                    }
                }

                // Removals are collected first and applied after the loop, since removing from the
                // list while iterating over it would throw ConcurrentModificationException.
                if(remove.size() > 0){
                    salaries.removeAll(remove);
                }
            }

            List<SalaryInfo> removedLockedPlayers = new ArrayList<>();
            for(SalaryInfo salaryInfo : salaries){
                if(salaryInfo.getLocked()){
                    removedLockedPlayers.add(salaryInfo);
                }
            }
            if(removedLockedPlayers.size() > 0){
                salaries.removeAll(removedLockedPlayers);
            }

            // If any player was dropped by sub-position, the count is shown even when players
            // remain; for example, 5 removed gives "5 players filtered". Otherwise "0 players
            // found" appears only when the list is empty, and the text is hidden when, say, 12
            // players remain.
            if(cntFilter > 0) {
                tvError.setText(String.format("%d players filtered", cntFilter));
                tvError.setVisibility(View.VISIBLE);
            }
            else{
                tvError.setText("0 players found");
                boolean makeVisible = salaries == null || salaries.size() <= 0;
                tvError.setVisibility(makeVisible? View.VISIBLE : View.GONE);
            }

            mSalaryAdapter.addCollection(salaries);
            mSalaryAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // Failures, including calls made before InitializeDialog has set the fields, are
            // reported and leave the list unchanged.
            UtilityHelper.report(ex);
        }
    }
}
