/*
 * Holds the configuration and live filter state of one bottom dialog, and relays the dialog's
 * events to a single registered BottomDialogCallback. Layout flags are set through plain setters
 * and read back through matching getters; each on* method forwards to the callback and does
 * nothing when none is set. Filter values live in a FilterOptionsJson that must be installed first
 * with initializeFilterObject, setFilterObject or setCurrentFilter. Most filter setters then fire
 * onPDSalaryDataUpdated so listeners can re-filter. Team inclusion is kept in two id sets, which
 * toggleAllTeams fills from the period given to setPeriod.
 */
package com.nortaza.dailyfantasyshared;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.BestBallPlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.HashSet;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class DialogObject {

    /**
     * Optional salary entry attached to the dialog; null means none, which is what hasSalary
     * reports.
     */
    private SalaryInfo mSalary = null;

    /**
     * Single listener: setCallback replaces any earlier one, and while it is null every forwarding
     * method below is a silent no-op.
     */
    private BottomDialogCallback mCallback = null;

    DialogObject parentDialog = null;
    /**
     * Together with mDialogNavIdentifier this pair identifies the dialog for
     * hasMatchingIdentifiers; in the shown code only the constructor sets them.
     */
    private int mDialogIdentifier = 0;
    private NavItemEnum mDialogNavIdentifier = NavItemEnum.Invalid;
    /**
     * Root view of the sheet. It may be null, in which case the visibility helpers do nothing and
     * the size helpers return 0.
     */
    private View mBaseView = null;

    private String mTitle = "";

    /**
     * Layout flags read back through the getters below. Only full size, drawer handle and top
     * buttons start enabled; every other section stays off until its setter turns it on.
     */
    private boolean mFullSize = true;
    private boolean mIncludeHandle = true;
    private boolean mIncludeSearch = false;
    private boolean mIncludeSearch2 = false;
    private boolean mIncludePositions = false;
    private boolean mIncludeExtraRV = false;
    private boolean mIncludeTopButtons = true;

    private boolean mIncludeFilterWarning = false;

    private boolean mIncludeScrollingTabs = false;
    private boolean mIncludeTopScrollingTabs = false;
    private boolean mIncludeTabSection = false;
    private boolean mShowBottomNav = false;
    private boolean mIncludeBottomButton = false;
    private boolean mDisableParentNestedScrolling = false;
    private boolean mShowViewSelection = false;
    private boolean mShowViewTextSelection = false;
    private boolean mShowRightFilterButton = false;
    private boolean mShowRightFilter2Button = false;

    private View mTabSection = null;

    /**
     * Active filter values, null until initializeFilterObject, setFilterObject or setCurrentFilter
     * runs. Every filter getter and setter below dereferences it, so calling them earlier throws
     * NullPointerException.
     */
    private FilterOptionsJson mCurrentFilter = null;


    /**
     * Team ids hidden from results and team ids explicitly kept. setFilterObject may swap in the
     * caller's own sets, and the getters hand out these live sets, so outside changes show up here
     * directly.
     */
    protected HashSet<Integer> mExcludedTeams = new HashSet<>();
    protected HashSet<Integer> mWhitelistedTeams = new HashSet<>();

    /**
     * Plain flags with no side effects here; they only record whether the dialog follows the main
     * team filter and whether its toggle is shown.
     */
    private boolean connectedToMainTeamFilter = false;
    private boolean showConnectedToMainTeamFilterToggle = false;

    public void setConnectedToMainTeamFilter(boolean isConnected) {
        connectedToMainTeamFilter = isConnected;
    }

    public boolean isConnectedToMainTeamFilter() {
        return connectedToMainTeamFilter;
    }

    public boolean isShowingMainTeamFilterToggle() {
        return showConnectedToMainTeamFilterToggle;
    }

    public void setShowingMainTeamFilterToggle(boolean showing) {
        showConnectedToMainTeamFilterToggle = showing;
    }



    /**
     * Events the dialog raises to its owner, most reached through a forwarding method of similar
     * name below. onPlayerDatabaseUpdateSort is reached through onPDSortModeUpdated, and
     * onFileLocationReceived through onPDFileLocationReceived.
     */
    public interface BottomDialogCallback {
        void onBeginDeploy();
        void onFinishedDeploy();
        void onDismissCompleted();
        void onViewSelectionMade(int index);
        void onTabSelected(int index);
        void onFilterBannerSelected();
        void onFilterSelected(int index);

        void onPlayerDatabaseUpdateSite();
        void onPlayerDatabaseUpdatePeriod();
        void onPlayerDatabaseUpdateSport();

        void onResetSelected();

        void onNavItemDataUpdated(NavItemEnum navItemEnum);
        void onBottomButtonSelected();
        void onPDUpdatePositionFilter(); // current position selection updated and position filter changed
        void onPDFiltersCleared(); // clear filters button pressed
        void onPDSalaryDataUpdated(); // salary data updated, views may need to be updated
        void onPDSalaryListUpdated(List<SalaryInfo> salaries); // salary data updated, views may need to be updated
        void onPlayerDatabaseUpdateSort();
        void onPDPlayerLoveHateChanged();
        void onPDNewsItemsUpdated(NavItemEnum newsType);
        void onFileLocationReceived(Uri fileLocation);

        void onOtherDialogDismissed(); // another dialog was dismissed

        void onSearchStringProcessed(String searchString);
    }


    /**
     * Captures the view and the identifier pair; all layout flags keep their field defaults until
     * their setters are called.
     */
    public DialogObject(View baseView, int dialogIdentifier, NavItemEnum navItemEnum) {
        mBaseView = baseView;
        mDialogIdentifier = dialogIdentifier;
        mDialogNavIdentifier = navItemEnum;
    }

    /**
     * True only when both the nav enum and the numeric id match; e.g. a dialog built with (3, A)
     * compared against (3, B) returns false. Enum constants compare exactly by identity.
     */
    public boolean hasMatchingIdentifiers(int dialogIdentifierToCompare, NavItemEnum navItemEnumToCompare) {
        if (navItemEnumToCompare == mDialogNavIdentifier)
            if (mDialogIdentifier == dialogIdentifierToCompare)
                return true;
        return false;
    }

    /**
     * A null or empty title makes includeTitle return false.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setViewSelector(boolean isVisible) {
        mShowViewSelection = isVisible;
    }

    public void setViewTextSelector(boolean isVisible) {
        mShowViewTextSelection = isVisible;
    }

    public void setPositionSelector(boolean isVisible) {
        mIncludePositions = isVisible;
    }

    public void setExtraRV(boolean isVisible) { mIncludeExtraRV = isVisible; }

    public void setTopButtonsVisible(boolean isVisible) {
        mIncludeTopButtons = isVisible;
    }

    public void setShowRightFilterButton(boolean isVisible) {
        mShowRightFilterButton = isVisible;
    }

    public void setShowRightFilter2Button(boolean isVisible) {
        mShowRightFilter2Button = isVisible;
    }

    public void setBottomButton(boolean isVisible) {
        mIncludeBottomButton = isVisible;
    }

    public void setTabSection(boolean isVisible) {
        mIncludeTabSection = isVisible;
    }

    public void setSearch(boolean isVisible) {
        mIncludeSearch = isVisible;
    }

    public void setSearch2(boolean isVisible) {
        mIncludeSearch2 = isVisible;
    }

    public void setIsFullSize(boolean isFullScreenHeight) {
        mFullSize = isFullScreenHeight;
    }

    public void setDrawerHandle(boolean isVisible) {
        mIncludeHandle = isVisible;
    }

    public void setBottomNav(boolean isVisible) { mShowBottomNav = isVisible; }

    public void setDisableParentNestedScrolling(boolean disableParentNestedScrolling) { mDisableParentNestedScrolling = disableParentNestedScrolling; }

    public void setCallback(BottomDialogCallback callback) { mCallback = callback; }

    public View getBaseView() { return mBaseView; }

    public boolean isFullSize() {
        return mFullSize;
    }

    public boolean isHandleIncluded() {
        return mIncludeHandle;
    }

    public boolean isSearchIncluded() {
        return mIncludeSearch;
    }

    public boolean isSearch2Included() {
        return mIncludeSearch2;
    }

    public boolean positionsIncluded() {
        return mIncludePositions;
    }

    public boolean extraRVIncluded() { return mIncludeExtraRV; }

    public boolean topButtonsIncluded() {
        return mIncludeTopButtons;
    }

    public boolean topRightFilterButtonIncluded() {
        return mShowRightFilterButton;
    }

    public boolean topRightFilter2ButtonIncluded() {
        return mShowRightFilter2Button;
    }

    public boolean filterWarningIncluded() {
        return mIncludeFilterWarning;
    }

    public boolean scrollingTabsIncluded() {
        return mIncludeScrollingTabs;
    }

    public boolean topScrollingTabsIncluded() {
        return mIncludeTopScrollingTabs;
    }

    public void setScrollingTabsIncluded(boolean val) {
        mIncludeScrollingTabs = val;
    }

    public void setTopScrollingTabsIncluded(boolean val) {
        mIncludeTopScrollingTabs = val;
    }

    public void setFilterWarningInclude(boolean val) {
        mIncludeFilterWarning = val;
    }

    public boolean isBottomButtonIncluded() {
        return mIncludeBottomButton;
    }

    public boolean showViewSelection() {
        return mShowViewSelection;
    }

    public boolean showViewTextSelection() {
        return mShowViewTextSelection;
    }

    public boolean isTabSectionIncluded() {
        return mIncludeTabSection;
    }

    public boolean showBottomNav() {
        return mShowBottomNav;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * False for null or empty titles, so an untitled dialog can leave out the title row; e.g. ""
     * has length 0 and gives false.
     */
    public boolean includeTitle() {
        return (mTitle != null && mTitle.length() > 0);
    }

    /**
     * A null base view counts as not visible, and INVISIBLE and GONE both return false.
     */
    public boolean isBaseViewVisible() {
        return (mBaseView != null) && (mBaseView.getVisibility() == View.VISIBLE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the view also gives up its layout space.
     */
    public void hideBaseView() {
        if (mBaseView != null)
            mBaseView.setVisibility(View.GONE);
    }

    public void showBaseView() {
        if (mBaseView != null)
            mBaseView.setVisibility(View.VISIBLE);
    }


    public RecyclerView.Adapter getAdapter() {
        return mCurrentAdapter;
    }

    public RecyclerView.Adapter getSelectionAdapter() {
        return mCurrentSelectionAdapter;
    }


    /**
     * Returns 0 when there is no base view. View.getHeight is also 0 until the view has been laid
     * out, so a caller cannot tell those two cases apart; the same holds for getViewWidth.
     */
    public int getViewHeight() {
        if (mBaseView != null)
            return mBaseView.getHeight();
        else
            return 0;
    }

    public int getViewWidth() {
        if (mBaseView != null)
            return mBaseView.getWidth();
        else
            return 0;
    }



    /**
     * The pager adapters are only stored here for the owner to fetch later; this class does
     * nothing else with them.
     */
    private PlayerDetailsPagerAdapter mPlayerDetailsPagerAdapter = null;

    public void setPlayerDetailsPagerAdapter(PlayerDetailsPagerAdapter playerDetailsPagerAdapter) {
        mPlayerDetailsPagerAdapter = playerDetailsPagerAdapter;
    }

    public PlayerDetailsPagerAdapter getPlayerDetailsPagerAdapter() {
        return mPlayerDetailsPagerAdapter;
    }

    private BestBallPlayerDetailsPagerAdapter mBBPlayerDetailsPagerAdapter = null;

    public void setBBPlayerDetailsPagerAdapter(BestBallPlayerDetailsPagerAdapter playerDetailsPagerAdapter) {
        mBBPlayerDetailsPagerAdapter = playerDetailsPagerAdapter;
    }

    public BestBallPlayerDetailsPagerAdapter getBBPlayerDetailsPagerAdapter() {
        return mBBPlayerDetailsPagerAdapter;
    }


    private RecyclerView.Adapter mCurrentAdapter = null;
    private RecyclerView.Adapter mCurrentSelectionAdapter = null;

    public SalaryInfo getSalary() {
        return mSalary;
    }

    public void setSalary(SalaryInfo salaryInfo) {
        mSalary = salaryInfo;
    }

    public boolean hasSalary() {
        return (mSalary != null);
    }

    public boolean nestedScrollingDisabled() {
        return mDisableParentNestedScrolling;
    }

    /**
     * Each forwarding method passes its argument through unchanged and only when a callback is
     * registered. Nothing is queued, so events raised before setCallback are dropped.
     */
    public void onDeployAnimationBegin() {
        if (mCallback != null)
            mCallback.onBeginDeploy();
    }

    public void onDeployAnimationCompleted() {
        if (mCallback != null)
            mCallback.onFinishedDeploy();
    }

    public void onDismissAnimationEnd() {
        if (mCallback != null)
            mCallback.onDismissCompleted();
    }

    public void onViewSelectionMade(int index) {
        if (mCallback != null)
            mCallback.onViewSelectionMade(index);
    }

    public void onTabSelected(int index) {
        if (mCallback != null)
            mCallback.onTabSelected(index);
    }

    public void onFilterSelected(int index) {
        if (mCallback != null)
            mCallback.onFilterSelected(index);
    }

    public void onPlayerDatabaseUpdateSite() {
        if (mCallback != null)
            mCallback.onPlayerDatabaseUpdateSite();
    }

    public void onPlayerDatabaseUpdatePeriod() {
        if (mCallback != null)
            mCallback.onPlayerDatabaseUpdatePeriod();
    }

    public void onPlayerDatabaseUpdateSport() {
        if (mCallback != null)
            mCallback.onPlayerDatabaseUpdateSport();
    }



    public void onResetSelected() {
        if (mCallback != null)
            mCallback.onResetSelected();
    }


    public void onBottomButtonSelected() {
        if (mCallback != null)
            mCallback.onBottomButtonSelected();
    }


    public void onPDUpdatePositionFilter() {
        if (mCallback != null)
            mCallback.onPDUpdatePositionFilter();
    }

    public void onPDFiltersCleared() {
        if (mCallback != null)
            mCallback.onPDFiltersCleared();
    }

    public void onPDSalaryDataUpdated() {
        if (mCallback != null)
            mCallback.onPDSalaryDataUpdated();
    }

    public void onPDNewsItemsUpdated(NavItemEnum newsType) {
        if (mCallback != null)
            mCallback.onPDNewsItemsUpdated(newsType);
    }

    public void onPDSalaryListUpdated(List<SalaryInfo> list) {
        if (mCallback != null)
            mCallback.onPDSalaryListUpdated(list);
    }

    /**
     * Routes to onPlayerDatabaseUpdateSort, whose name differs from this method's.
     */
    public void onPDSortModeUpdated() {
        if (mCallback != null)
            mCallback.onPlayerDatabaseUpdateSort();
    }

    /**
     * fileLocation may be null and reaches the callback as is.
     */
    public void onPDFileLocationReceived(@Nullable Uri fileLocation) {
        if (mCallback != null)
            mCallback.onFileLocationReceived(fileLocation);
    }

    public void onPDPlayerLoveHateChanged() {
        if (mCallback != null)
            mCallback.onPDPlayerLoveHateChanged();
    }

    public void onOtherDialogDismissed() {
        if (mCallback != null)
            mCallback.onOtherDialogDismissed();
    }

    public void onSearchStringProcessed(String searchString) {
        if (mCallback != null)
            mCallback.onSearchStringProcessed(searchString);
    }

    public void onFilterBannerSelected() {
        if (mCallback != null)
            mCallback.onFilterBannerSelected();
    }


    /**
     * Supplies the selected slate's games and the sport description. It is package-visible and
     * stays null until setPeriod is called.
     */
    SportPeriod mPeriod = null;

    public void setPeriod(SportPeriod period) {
        mPeriod = period;
    }

    public HashSet<Integer> getExcludedTeams() {
        return mExcludedTeams;
    }

    public HashSet<Integer> getWhitelistedTeams() {
        return mWhitelistedTeams;
    }

    /**
     * Rebuilds the team sets from every game in the selected slate. Enabling clears exclusions and
     * whitelists both teams of each game, e.g. one game with away id 3 and home id 7 yields
     * whitelist {3, 7} and no exclusions. Disabling excludes every such team and leaves the
     * whitelist as it was. setPeriod must come first, since mPeriod is dereferenced without a
     * check. Listeners are told once, after both sets are final.
     */
    public void toggleAllTeams(boolean enabled) {
        if (enabled) {
            mExcludedTeams.clear();
            mWhitelistedTeams.clear();
            for (GameInfo game : mPeriod.getGameInfoListForSelectedSlate()) {
                mWhitelistedTeams.add(game.getAwayTeamId());
                mWhitelistedTeams.add(game.getHomeTeamId());
            }
        }
        else {
            mExcludedTeams.clear();
            for (GameInfo game : mPeriod.getGameInfoListForSelectedSlate()) {
                mExcludedTeams.add(game.getAwayTeamId());
                mExcludedTeams.add(game.getHomeTeamId());
            }
        }
        onPDSalaryDataUpdated();
    }

    /**
     * Checks only the exclusion set, so a team absent from both sets counts as not excluded.
     */
    public boolean isTeamExcluded(Integer teamId) {
        return (mExcludedTeams.contains(teamId));
    }


    /**
     * Installs a fresh FilterOptionsJson with no change listener and no notification, unlike
     * setCurrentFilter.
     */
    public void initializeFilterObject() {
        mCurrentFilter = new FilterOptionsJson();
    }

    /**
     * Replaces the filter by reference, again with no listener and no notification. A null team
     * set keeps the current one; a non-null set is adopted itself, not copied, so later changes by
     * the caller are shared with this dialog.
     */
    public void setFilterObject(FilterOptionsJson options, HashSet<Integer> excludedTeams, HashSet<Integer> whitelistedTeams) {
        mCurrentFilter = options;

        if (excludedTeams != null)
            mExcludedTeams = excludedTeams;

        if (whitelistedTeams != null)
            mWhitelistedTeams = whitelistedTeams;
    }


    public FilterOptionsJson getCurrentFilter() {
        return mCurrentFilter;
    }

    public String getNameFilter() {
        return mCurrentFilter.mPlayerName;
    }

    /**
     * Each name setter writes its field and then fires onPDSalaryDataUpdated so the owner can
     * rebuild the player list.
     */
    public void setNameFilter(@Nullable String nameFilter) {
        mCurrentFilter.mPlayerName = nameFilter;
        onPDSalaryDataUpdated();
    }

    public String getPropNameFilter() {
        return mCurrentFilter.mPlayerNameProp;
    }

    public void setNameFilterProp(@Nullable String nameFilter) {
        mCurrentFilter.mPlayerNameProp = nameFilter;
        onPDSalaryDataUpdated();
    }

    public String getLineupsNameFilter() {
        return mCurrentFilter.mPlayerNameLineups;
    }

    public void setNameFilterLineups(@Nullable String nameFilter, List<Lineup> setLineups) {
        mCurrentFilter.mPlayerNameLineups = nameFilter;
        onPDSalaryDataUpdated();
    }


    public PositionFilter getPositionFilter() {
        return mCurrentFilter.mPosition;
    }

    public PositionFilter getPropPositionFilter() {
        return mCurrentFilter.mPropPosition;
    }


    public SportPropBetTypeJson getBetTypeFilter() {
        return mCurrentFilter.mBetType;
    }

    /**
     * Returns -1 after setBetTypeFilter(null); otherwise the Id of the last type set, or whatever
     * value the installed filter already held.
     */
    public int getBetTypeFilterId() {
        return mCurrentFilter.mBetTypeId;
    }

    public void updateSportbooksFilter() {
    }

    public void clearPropFilters() {
    }


    /**
     * Returns the filter to the sport's first position filter, with both team sets and all filter
     * values reset. The early return on a null period still runs the finally block, so
     * onPDFiltersCleared fires in every case, including after a caught exception or a null sport
     * description. During the reset, setNameFilter fires onPDSalaryDataUpdated. setPositionFilter
     * then fires onPDUpdatePositionFilter and a second onPDSalaryDataUpdated, so listeners see
     * both refreshes before the cleared event.
     */
    public void clearActiveFilters() {
        try {
            if (mPeriod == null)
                return;

            SportDescriptionJson sportDescription = mPeriod.getSportDescription();

            if (sportDescription != null) {
                // Fetched before anything is cleared, so a throw here leaves the team sets and
                // filter values as they were.
                PositionFilter posFilter = sportDescription.getPositionFilter(0);

                mExcludedTeams.clear();
                mWhitelistedTeams.clear();

                mCurrentFilter.resetFilterValues();
                setNameFilter(null);
                setPositionFilter(posFilter);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            onPDFiltersCleared();
        }
    }

    /**
     * Unlike setFilterObject, this registers a listener on the filter itself, so any later change
     * it reports triggers onPDSalaryDataUpdated; the isProps flag is ignored. One notification is
     * also sent straight away for the swap itself. A null filter throws at registerCallback,
     * before any notification is sent.
     */
    public void setCurrentFilter(FilterOptionsJson filter) {
        mCurrentFilter = filter;
        mCurrentFilter.registerCallback(new FilterOptionsJson.FilterOptionsCallback() {
            @Override
            public void onFiltersChanged(boolean isProps) {
                onPDSalaryDataUpdated();
            }
        });
        onPDSalaryDataUpdated();
    }


    public boolean getShowingAdjustmentsOnly() {
        return mCurrentFilter.mShowOnlyAdjustedPlayers;
    }
    public void setShowingAdjustmentsOnly(boolean value) {
        mCurrentFilter.mShowOnlyAdjustedPlayers = value;
        onPDSalaryDataUpdated();
    }

    public boolean getExcludeInjuredPlayers() {
        return mCurrentFilter.mExcludeInjuredPlayers;
    }

    public void setExcludeInjuredPlayers(boolean value) {
        mCurrentFilter.mExcludeInjuredPlayers = value;
        onPDSalaryDataUpdated();
    }

    public int getSalaryFilterMin() {
        return mCurrentFilter.mMinSalary;
    }
    public int getSalaryFilterMax() {
        return mCurrentFilter.mMaxSalary;
    }
    /**
     * Stores both bounds as given, with no ordering check, and then notifies listeners.
     */
    public void setSalaryRangeFilter(int minSal, int maxSal) {
        mCurrentFilter.mMinSalary = minSal;
        mCurrentFilter.mMaxSalary = maxSal;
        onPDSalaryDataUpdated();
    }

    /**
     * Projection bounds are whole ints stored without any check, followed by one refresh
     * notification.
     */
    public void setProjectionRangeFilter(int minProj, int maxProj) {
        mCurrentFilter.mMinProjection = minProj;
        mCurrentFilter.mMaxProjection = maxProj;
        onPDSalaryDataUpdated();
    }

    public int getProjFilterMax() {
        return mCurrentFilter.mMaxProjection;
    }

    public int getProjFilterMin() {
        return mCurrentFilter.mMinProjection;
    }


    /**
     * A null matchup list counts as zero active stat filters.
     */
    public int getActiveStatFiltersCount() {
        return (mCurrentFilter.mMatchupFilters != null) ? mCurrentFilter.mMatchupFilters.size() : 0;
    }



    /**
     * The position listener runs before the salary refresh, so it can update the selection before
     * the list is rebuilt.
     */
    public void setPositionFilter(PositionFilter filterPosition) {
        mCurrentFilter.mPosition = filterPosition;
        onPDUpdatePositionFilter();
        onPDSalaryDataUpdated();
    }

    /**
     * This and the prop range, bet type and toggle setters below only store values; none of them
     * fires a callback from this class.
     */
    public void setPropPositionFilter(PositionFilter filterPosition) {
        mCurrentFilter.mPropPosition = filterPosition;
    }

    public int getLast5FilterMin() {
        return mCurrentFilter.mMinPropLast5;
    }
    public int getLast5FilterMax() {
        return mCurrentFilter.mMaxPropLast5;
    }
    public void setLast5RangeFilter(int minSal, int maxSal) {
        mCurrentFilter.mMinPropLast5 = minSal;
        mCurrentFilter.mMaxPropLast5 = maxSal;
    }

    public int getLast10FilterMin() {
        return mCurrentFilter.mMinPropLast10;
    }
    public int getLast10FilterMax() {
        return mCurrentFilter.mMaxPropLast10;
    }
    public void setLast10RangeFilter(int minSal, int maxSal) {
        mCurrentFilter.mMinPropLast10 = minSal;
        mCurrentFilter.mMaxPropLast10 = maxSal;
    }

    public int getPropSeasonFilterMin() {
        return mCurrentFilter.mMinPropSeason;
    }
    public int getPropSeasonFilterMax() {
        return mCurrentFilter.mMaxPropSeason;
    }
    public void setPropSeasonRangeFilter(int minSal, int maxSal) {
        mCurrentFilter.mMinPropSeason = minSal;
        mCurrentFilter.mMaxPropSeason = maxSal;
    }

    public int getPropConsensusFilterMin() {
        return mCurrentFilter.mMinPropConsensus;
    }
    public int getPropConsensusFilterMax() {
        return mCurrentFilter.mMaxPropConsensus;
    }
    /**
     * Both bounds are stored as absolute values, e.g. -150 and -110 become 150 and 110, so the
     * stored minimum can end up above the maximum. Math.abs(Integer.MIN_VALUE) stays negative.
     */
    public void setPropConsensusRangeFilter(int minSal, int maxSal) {
        mCurrentFilter.mMinPropConsensus = Math.abs(minSal);
        mCurrentFilter.mMaxPropConsensus = Math.abs(maxSal);
    }

    public int getPropEdgeFilterMin() {
        return mCurrentFilter.mMinPropEdge;
    }
    public int getPropEdgeFilterMax() {
        return mCurrentFilter.mMaxPropEdge;
    }
    public void setPropEdgeRangeFilter(int minSal, int maxSal) {
        mCurrentFilter.mMinPropEdge = minSal;
        mCurrentFilter.mMaxPropEdge = maxSal;
    }

    public int getPropEdgePctFilterMin() {
        return mCurrentFilter.mMinPropEdgePct;
    }
    public int getPropEdgePctFilterMax() {
        return mCurrentFilter.mMaxPropEdgePct;
    }
    public void setPropEdgePctRangeFilter(int minSal, int maxSal) {
        mCurrentFilter.mMinPropEdgePct = minSal;
        mCurrentFilter.mMaxPropEdgePct = maxSal;
    }

    public int getPropBestLineFilterMin() {
        return mCurrentFilter.mMinPropBestLine;
    }
    public int getPropBestLineFilterMax() {
        return mCurrentFilter.mMaxPropBestLine;
    }
    public void setPropBestLineRangeFilter(int minSal, int maxSal) {
        mCurrentFilter.mMinPropBestLine = minSal;
        mCurrentFilter.mMaxPropBestLine = maxSal;
    }

    /**
     * Keeps the object and its id in step: a null type clears the object and records -1 as the id.
     */
    public void setBetTypeFilter(SportPropBetTypeJson filterBetType) {
        mCurrentFilter.mBetType = filterBetType;
        mCurrentFilter.mBetTypeId = (filterBetType != null) ? filterBetType.Id : -1;
    }


    public void setPropTeamId() {
    }

    /**
     * Search toggle 1 writes mShowLocked and search toggle 2 writes mShowClosed.
     */
    public void setSearchToggleSelected(boolean selected) {
        mCurrentFilter.mShowLocked = selected;
    }

    public void setSearchToggle2Selected(boolean selected) {
        mCurrentFilter.mShowClosed = selected;
    }

}
