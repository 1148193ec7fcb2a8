/*
 * Shows a sortable, filterable table of best-ball player projections, with grouped stat headers
 * that scroll in step with each row's stat columns. The first layout of the list triggers
 * onFragmentStart, which builds the adapters, scroll and touch syncing, position chips and search
 * callback, then marks the fragment ready. loadData runs when the period or sport changes or news
 * arrives: loadProjections turns the column groups from initDictionaries into header and body
 * column lists, and loadPageData fetches projections and salaries in parallel. mergeData waits
 * until both responses are present, then derives fantasy points, ranks, scarcity and colors, and
 * chains the depth-chart, season-schedule, chat and user-override requests, each of which writes
 * into the shared salData. Sorting, filter chips, schedule-based and manual rank adjustments,
 * draft tracking and CSV building all work on salData's salary list and on SalList, the visible
 * filtered copy.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.BestBallSalaryAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallAdjustment;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallChatItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallDepthChartItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallDraftItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallDraftedTeam;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallFilter;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallMenuItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPeriod;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPopupData;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPosCol;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPositionDepthChartInfo;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallProjectionsRoot;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallRankItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallSportContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallStatLine;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;
import com.nortaza.dailyfantasyshared.webapi.BestBall.FootballBestBallStatLine;
import com.nortaza.dailyfantasyshared.webapi.BestBall.PeriodJsonMin;
import com.nortaza.dailyfantasyshared.webapi.BestBall.SingleTeamItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.TeamGameJsonMin;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Implements the host activity's fragment callbacks. Most of them do nothing here, and the active
 * ones return early unless the bottom drawer's active mode is BestBall.
 */
public class BestBallFragment extends Fragment implements MainFragmentInterface {
    /**
     * Main list adapter. onFragmentStart replaces it each time the view is built, and
     * refreshVisuals reattaches it to rvAll.
     */
    private BestBallSalaryAdapter bestBallSalaryAdapter = null;
    /**
     * Players currently on screen. onBBListUpdated replaces the list with the team- and
     * flag-filtered subset of the incoming list, sortSalData reorders it in place, and
     * refreshVisuals hands it to the adapter.
     */
    private List<BestBallPlayerSalary> SalList = new ArrayList<>();
    /**
     * The position chips and their container belong to the activity's bottom navigation, not this
     * fragment's layout. They stay null when the host is not MainActivity.
     */
    private PositionRecylcerAdapter posAdapter = null;
    private RecyclerView recylcerPositions = null;
    private LinearLayout layoutPositions = null;
    /**
     * Set by updateFilterText: true while the filter warning banner is visible, reported to the
     * host through getFilterEnabled.
     */
    boolean mFilterEnabled = false;
    LinearLayout llFilterWarningTop = null;
    TextView tvFilterWarningTop = null;
    TextView tvFilterWarningMid = null;
    BottomDrawerHelper.SearchCallback searchCallback = null;
    /**
     * Flipped by setSearchToggled and passed to the bottom drawer's search bar in onResume.
     */
    private boolean searchEnabled = false;
    /**
     * Pending debounce timer for name searches. It is replaced on each keystroke and cleared when
     * it fires.
     */
    private CountDownTimer mPlayerSearchTimer = null;
    LinearLayout llHeaderRvs = null;
    RecyclerView rvAll = null;
    RecyclerView recyclerGroup = null;
    RecyclerView recyclerColumn = null;
    ProgressBar pbBestBall = null;
    /**
     * Stays true until mergeData finishes. updateFilterText uses it so the no-data message is not
     * shown during the first load.
     */
    boolean isLoading = true;
    /**
     * Set near the end of onFragmentStart. onResume and onFiltersCleared do nothing until it is
     * true, so an exception earlier in startup leaves the screen inert.
     */
    private boolean mFragmentLayoutReady = false;
    SportPeriod sportPeriod = null;
    v95_StatAdapter headerStatAdapter = null;
    StatCategoryAdapter mStatCatAdapter = null;
    /**
     * Flat index of the header column used for sorting and highlighting. It is -1 when the adapter
     * is first created, and onFragmentStart then resets it to 0.
     */
    int currentSortIndex = -1;
    SportType sportType = SportType.None;

    /**
     * Column groups per sport. initDictionaries only fills Football, and updateSite stops early
     * for any sport without an entry.
     */
    Map<SportType, List<ColumnGroup>> sportCols = new HashMap<>();
    /**
     * Rebuilt by loadProjections. topCols holds a heading cell plus a blank spacer per group;
     * botCols holds one sortable copy per column visible on the current site, plus a trailing
     * blank per group.
     */
    List<ColumnItem> topCols = new ArrayList<>();
    List<ColumnItem> botCols = new ArrayList<>();
    List<ColumnGroup> colCats = null;   // Group of columns derived from the above data
    /**
     * Evaluated once when the fragment object is constructed. It gates CSV export, projection
     * editing, the override fetch, scarcity values, playoff schedule cells and ranks past the
     * first twenty.
     */
    boolean isPremium = PlayerDatabase.getInstance().getUserProfile() != null && PlayerDatabase.getInstance().getUserProfile().isSubscribed();
    /**
     * Id of the active best-ball period found by loadProjections, sent with every per-period web
     * request. It stays 0 until a matching active period is found.
     */
    int periodId = 0;
    /**
     * Only setActiveTab changes it. Switching to tab 6 is what requests the season schedule.
     */
    int activeTab = 0;
    boolean isAdmin = false;
    boolean adminMode = false;
    boolean showQueryAnim = true;
    boolean showQueryAnimDepth = true;
    /**
     * Player-name text for the depth-chart view. updateDepthChartsDisplayed matches it as a
     * case-insensitive substring; null or empty means no name filter.
     */
    String filter_name = null;
    /**
     * Indexed by a depth-chart entry's injury code I. Index 0 and codes past the end of the array
     * get no image in updateInjuryTag.
     */
    String[] injuryImgArr = {"", "injury_out", "injury_gametimedesc", "injury_questionable", "injury_injuredreserve", "injury_doubtful", "injury_probable", "injury_out", "injury_gametimedesc"};
    /**
     * Per sport numeric value, the order in which DepthPosition codes appear in a team's depth
     * chart. A code missing from the array has indexOf -1, so it sorts ahead of every listed code.
     */
    Map<Integer, Integer[]> posOrder = new HashMap<Integer, Integer[]>() {{
        put(1, new Integer[]{1, 2, 4, 8, 32, 0});
    }};
    /**
     * Per sport numeric value, maps a position code to the short label used by
     * updateDepthChartData. For example, code 4 under key 1 yields "WR", so the third entry at
     * that spot becomes "WR3".
     */
    Map<Integer, Map<Integer, String>> posNames = new HashMap<Integer, Map<Integer, String>>() {{
        put(1, new HashMap<Integer, String>() {{
            put(1, "QB");
            put(2, "RB");
            put(4, "WR");
            put(8, "TE");
            put(32, "K");
            put(0, "");
        }});
        put(2, new HashMap<Integer, String>() {{
            put(4, "PG");
            put(5, "SG");
            put(6, "SF");
            put(7, "PF");
            put(3, "C");
        }});
    }};
    /**
     * Each val is a distinct power of two, so one Flags bitmask can carry several markers.
     * updateFlagsOnPlayer tests each entry with a bitwise AND and bumps cnt; filtered marks the
     * entries the user checked. The entry with val 0 can never match, since anything AND 0 is 0.
     */
    BestBallMenuItem[] flags = new BestBallMenuItem[]{
            new BestBallMenuItem(0, "None", null, null, null),
            new BestBallMenuItem(1, "Starter", "Starter", "starting.svg", "This player is expected to be a starter"),
            new BestBallMenuItem(2, "Platoon", "Platoon", "platoon.png", "This player is expected to platoon"),
            new BestBallMenuItem(4, "Acme's My Guys", "LineStarMyGuys", "editor_choice_24dp.svg", "Alex or Jordan has picked this player as one of their favorites."),
            new BestBallMenuItem(8, "Fragile", "Fragile", "elderly_24dp.svg", "This player has significant injury risk history."),
            new BestBallMenuItem(16, "Injury Return Questions", "InjuryReturnQuestions", "personal_injury_24dp.svg", "This player is returning from a significant injury"),
            new BestBallMenuItem(32, "Position Battle", "PositionBattle", "swords_24dp.svg", "This player is still in a position battle"),
            new BestBallMenuItem(64, "Lotto Ticket", "LottoTicket", "airplane_ticket_24dp.svg", "This player is a late round lotto ticket Alex or Jordan likes."),
            new BestBallMenuItem(128, "Suspension", "Suspension", "skull_24dp.svg", "This player is expected to have a suspension coming."),
            new BestBallMenuItem(256, "High Variance Projection", "Variance", "casino_24dp.svg", "This player has an extremly volatile projection, likely due to small sample size."),
            new BestBallMenuItem(512, "PUP/NFI List", "PUP", "crisis_alert_24dp.svg", "This player is on the PUP/NFI list. If they are on the PUP list to start the season they will miss 4 games minimum."),
            new BestBallMenuItem(1024, "Rookie", "Rookie", "child_care_24dp.svg", "This player is a rookie."),
    };
    /**
     * Labels indexed by the same injury status code used for injuryImgArr, from 0 (none) up to 10.
     */
    BestBallMenuItem[] injuryStatuses = new BestBallMenuItem[]{
            new BestBallMenuItem(0, "None"),
            new BestBallMenuItem(1, "Out"),
            new BestBallMenuItem(2, "GTD"),
            new BestBallMenuItem(3, "Quest"),
            new BestBallMenuItem(4, "IR"),
            new BestBallMenuItem(5, "Doubt"),
            new BestBallMenuItem(6, "Prob"),
            new BestBallMenuItem(7, "DL"),
            new BestBallMenuItem(8, "DTD"),
            new BestBallMenuItem(9, "Susp"),
            new BestBallMenuItem(10, "Minors")};
    /**
     * Holds the same team objects as depthCharts. loadDepthData orders this copy by abbreviation,
     * while depthCharts is ordered by team name.
     */
    List<DepthChartTeamInfo> depthChartsAlpha = new ArrayList<>();

    /**
     * Teams from the last depth-chart response, ordered by name. The checked flag on each entry
     * drives both the depth-chart view and the team filter in onBBListUpdated.
     */
    List<DepthChartTeamInfo> depthCharts = new ArrayList<>();
    /**
     * Reset to 50 each time onBBListUpdated rebuilds the visible list.
     */
    int maxViewLimit = 50;

    String filter_pos = null;
    BestBallSportContainer selectedSportInfo = null;
    BestBallPeriod activePeriod = null;
    BestBallContest selectedContest = null;
    /**
     * The user's saved stat-line overrides keyed by player id. loadMyProjections fills it and
     * deleteProj removes entries.
     */
    Map<Integer, BestBallStatLine> myProjectionsDict = new HashMap<>();

    // Adjustments
    int adjustmentRookies = 0;
    /**
     * adjustInjury, adjustPlayoffs and adjustmentRookies are adjustment levels. Any level above
     * zero turns that adjustment on in updateAdjustments, and a level of 10 widens its multiplier
     * band by 0.20.
     */
    int adjustInjury = 0;
    int adjustPlayoffs = 0;
    Map<Integer, BestBallPopupData> popups = new HashMap<>();
    /**
     * Number of adjustment kinds turned on by the last updateAdjustments run. While it is above
     * zero, getDataVal and exportProjections read the adjusted rank and points instead of the raw
     * ones.
     */
    int adjustmentsActive = 0;
    /**
     * True orders the heat map by playoff strength, false by regular-season strength; see
     * changeViewHeatMode.
     */
    boolean filterHeat = true;
    /**
     * Null means the season schedule has not been requested. loadNflHeatMap sets it to an empty
     * list before its request, so repeated calls skip; updateSite sets it back to null.
     */
    List<PeriodJsonMin> nflSeasonPeriods = null;
    /**
     * Same list object as salData.Teams once the schedule has loaded, so sorting it for the heat
     * map also reorders the team list.
     */
    List<TeamSmallJson> heatMapTeamsList = null;
    Map<Integer, BestBallStatLine> editedProjDict = new HashMap<>();
    /**
     * Column whose values order SalList. loadProjections presets it to the default column, and
     * updateSort replaces it.
     */
    ColumnItem sortCol = null;
    int globalChatCount = 0;
    /**
     * draftMode, draftedTeam, draftListCopy and viewDraftMode hold draft-tracking state.
     * enterDraft creates them and exitDraft restores the salary list from draftListCopy.
     */
    boolean draftMode = false;
    boolean initialBBLoad = true;
    String adjustmentsStr;
    BestBallDraftedTeam draftedTeam = null;
    List<BestBallPlayerSalary> draftListCopy = null;
    boolean viewDraftMode = false;
    /**
     * Filter chips rebuilt by updateActiveFilters. Each chip carries a clear callback that undoes
     * its own filter.
     */
    List<BestBallFilter> activeFilters = new ArrayList<>();
    /**
     * Raw server responses. mergeData needs both before it can build any derived values.
     */
    BestBallPlayerSalaryContainer salData = null;
    BestBallProjectionsRoot projData = null;
    /**
     * Per sport, the positions to colorize and the category names whose columns are colored for
     * each. colorizeData compares a player only with others at the same position.
     */
    Map<SportType, BestBallPosCol[]> sportPosDict = new HashMap<SportType, BestBallPosCol[]>() {{
        put(SportType.Football, new BestBallPosCol[] {
                new BestBallPosCol("QB", "QB", new String[] {"Passing", "Rushing", "Ranks"}),
                new BestBallPosCol("RB", "RB", new String[] {"Rushing", "Receiving", "Ranks"}),
                new BestBallPosCol("WR", "WR", new String[] {"Receiving", "Ranks"}),
                new BestBallPosCol("TE", "TE", new String[] {"Receiving", "Ranks"}),
        });
    }};
    /**
     * Field initializers run in declaration order, so sportType is still None here and
     * getIsTeamSport returns false.
     */
    private boolean hasTeams = getIsTeamSport();

    /**
     * Inflates the content layout and picks up the position-chip and filter-warning views from the
     * activity's bottom navigation. These stay null when the host is not MainActivity.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.bottom_bestball_content, container, false);
        LinearLayout bottomNav = getBottomNav();
        if(bottomNav != null) {
            layoutPositions = bottomNav.findViewById(R.id.layoutPositions);
            recylcerPositions = bottomNav.findViewById(R.id.rvPositions);
            llFilterWarningTop = bottomNav.findViewById(R.id.llFilterWarningTop);
            tvFilterWarningTop = bottomNav.findViewById(R.id.tvFilterWarningTop);
            tvFilterWarningMid = bottomNav.findViewById(R.id.tvFilterWarningMid);
        }
        return v;
    }

    /**
     * Runs both from the system and from the first-layout listener in onViewCreated. It does
     * nothing until onFragmentStart has completed, and sends the user to the splash screen when
     * the shared PlayerDatabase is not initialized.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if(!isFragmentReady())
                return;

            if(!PlayerDatabase.getInstance().isInitialized()) {
                NavigationHelper.gotoSplashActivity(getActivity());
                return;
            }

            updateRVPadding();
            LinearLayout bottomNav = getBottomNav();
            String searchText = PlayerDatabase.getInstance().getBBNameFilter();
            BottomDrawerHelper.updateSearchBar(getContext(), bottomNav, searchEnabled, "Find Players", searchCallback, NavItemEnum.BestBall, searchText);
            // Before the adapter exists the count is taken as zero, which puts the banner into its
            // loading or no-data state.
            updateFilterText((bestBallSalaryAdapter != null ? bestBallSalaryAdapter.getItemCount() : 0), NavItemEnum.BestBall);

            // Make sure we have position buttons
            recylcerPositions.setAdapter(posAdapter);
            posAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Finds the views and shows the progress bar, which stays visible until mergeData hides it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llHeaderRvs = view.findViewById(R.id.llHeaderRvs);
        rvAll = view.findViewById(R.id.recyclerViewAll);
        recyclerGroup = view.findViewById(R.id.recyclerGroup);
        recyclerColumn = view.findViewById(R.id.recyclerColumn);
        pbBestBall = view.findViewById(R.id.pbBestBall);
        pbBestBall.setVisibility(View.VISIBLE);

        // Start the fragment once the list has been laid out
        rvAll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself on the first layout pass so startup runs once per
                // view.
                rvAll.removeOnLayoutChangeListener(this);
                onFragmentStart();
                // Called by hand because the system's onResume already ran before the ready flag
                // was set and returned early.
                onResume();
            }
        });
    }

    /**
     * Asks MainActivity for the top spacing in dp, which updateRVPadding converts to pixels. Other
     * hosts, or an exception, give 0.
     */
    private int getRVSpacing() {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                return ((MainActivity) activity).handleRVSpacing(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null for any host other than MainActivity, which callers must check before use.
     */
    private LinearLayout getBottomNav() {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                return ((MainActivity) activity).getBottomNav();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Tells MainActivity that this fragment finished startup. Other hosts are ignored.
     */
    private void fragmentIsReady() {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).onFragmentReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds all adapters and listeners for the current view, marks the fragment ready, notifies
     * the activity and starts the best-ball container query. It reads rvAll and other views, so it
     * must run after onViewCreated.
     */
    public void onFragmentStart() {
        try {
            View view = getView();

            sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            bestBallSalaryAdapter = new BestBallSalaryAdapter(getActivity(), sportPeriod);
            bestBallSalaryAdapter.sortIndex = currentSortIndex;
            sportType = sportPeriod != null ? sportPeriod.getSport() : SportType.None;

            // The visible window width in pixels is stored in the adapter's parentWidthDp field
            // and also used as the position chips' element size.
            Rect displayRectangle = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            int widthPx = displayRectangle.width();

            bestBallSalaryAdapter.parentWidthDp = widthPx;

            // Must run before loadData, because loadProjections takes colCats from the map filled
            // here.
            initDictionaries();

            // Two horizontal managers, one for the column-name header row and one for the
            // group-name header row above it.
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            int statTotalsTopMarginPx = (int) UtilityHelper.convertDpToPixel(20, getActivity());
            int bottomMarginPx = (int) UtilityHelper.convertDpToPixel(5, getActivity());
            int statCatHeightPx = (int) UtilityHelper.convertDpToPixel(42f, getActivity());
            recyclerColumn.setVisibility(View.VISIBLE);
            recyclerColumn.setLayoutManager(linearLayoutManager1);
            // The column row gets 20dp of top padding and a -46dp top margin, so it is pulled up
            // to sit underneath the group row.
            recyclerColumn.setPadding(0, statTotalsTopMarginPx, bottomMarginPx, 0);
            recyclerColumn.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayout.LayoutParams statTotalsLayoutParams = (LinearLayout.LayoutParams) recyclerColumn.getLayoutParams();
            int statTotalsBottomMargin = -(int) UtilityHelper.convertDpToPixel(46, getActivity());
            statTotalsLayoutParams.setMargins(0, statTotalsBottomMargin, 0, 0);

            recyclerGroup.setVisibility(View.VISIBLE);
            recyclerGroup.setPadding(0, 0, bottomMarginPx, 0);
            recyclerGroup.setClipToPadding(false);
            recyclerGroup.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerGroup.setLayoutManager(linearLayoutManager2);

            headerStatAdapter = new v95_StatAdapter(getActivity(), false);
            headerStatAdapter.setShowValue(false);
            headerStatAdapter.setBubbleMode(false);
            headerStatAdapter.setMatchColumnForHighlight(true);
            headerStatAdapter.setStatNameHeightDp(16);
            headerStatAdapter.setTotalHeightDp(26);
            headerStatAdapter.setBackgroundOverrideColor(R.color.transparent);
            recyclerColumn.setAdapter(headerStatAdapter);

            final int statCatHeightDp = 50;
            mStatCatAdapter = new StatCategoryAdapter(null, headerStatAdapter);
            mStatCatAdapter.setViewHeightDp(statCatHeightDp);
            mStatCatAdapter.setNamePaddingDp(2);
            mStatCatAdapter.setParentBottomPaddingDp(26);
            recyclerGroup.setAdapter(mStatCatAdapter);
            // Reset after the adapter was given the old value, so the header highlight starts at
            // the first column.
            currentSortIndex = 0;

            headerStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                @Override
                public void onHeadTapped(StatInfo.StatType myStatType, int ind, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int iVisiblePlayers, String name) {
                    try {
                        // Maps the flat header index to a column and toggles its direction. The
                        // ascending test below is the same rule sortSalData uses: sortBy 1 on a
                        // normal column, or any other sortBy on an inverted one.
                        ColumnItem sortedCol = updateSortByIndex(ind);
                        boolean isSortingLtoH = sortedCol == null ? false :
                                (sortedCol.sortBy == 1 && !sortedCol.inv || sortedCol.sortBy != 1 && sortedCol.inv);
                        headerStatAdapter.setDefenseMatchupColumn(ind, isSortingLtoH);
                        headerStatAdapter.notifyDataSetChanged();
                        bestBallSalaryAdapter.sortIndex = ind;
                        refreshVisuals();
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            // One scroll listener and one touch listener keep both header rows and every row's
            // horizontal stat list aligned. Row lists are hooked up as the adapter creates them,
            // through onStatRecyclerViewCreated, and the headers are hooked up below.
            SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(bestBallSalaryAdapter, rvAll);
            onStatScrollListener.setTopStatRV(recyclerColumn);
            onStatScrollListener.setTopCategoryRV(recyclerGroup);

            RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(bestBallSalaryAdapter);
            bestBallSalaryAdapter.setCallback(new BestBallSalaryAdapter.ViewClickedInterface() {
                @Override
                public void onViewClicked() {

                }

                @Override
                public int headerScrollAmount() {
                    return 0;
                }

                @Override
                public void onStatsPopulated(List<StatInfo> stats, List<String> categories) {
                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView recyclerView) {
                    recyclerView.addOnItemTouchListener(itemTouchListener);
                    recyclerView.addOnScrollListener(onStatScrollListener);
                }

               }
            );

            recyclerGroup.addOnItemTouchListener(itemTouchListener);
            recyclerGroup.addOnScrollListener(onStatScrollListener);
            recyclerColumn.addOnItemTouchListener(itemTouchListener);
            recyclerColumn.addOnScrollListener(onStatScrollListener);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            rvAll.setLayoutManager(linearLayoutManager);
            rvAll.setHasFixedSize(true);
            linearLayoutManager.setInitialPrefetchItemCount(8);
            rvAll.clearOnScrollListeners();
            // Returns the list to its top in case an earlier start left it scrolled.
            rvAll.smoothScrollToPosition(0);
            rvAll.setAdapter(bestBallSalaryAdapter);

            // On a single tap, finds the visible team row whose vertical span, minus a 35dp strip
            // at its bottom, contains the touch and clicks it. A tap inside that bottom strip
            // clicks nothing. The right 140dp region and the rest of the row trigger the same
            // click and differ only in logging.
            final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    float toolTipSizeDp = 35;
                    String DEBUG_TAG = "RecyclerItemTouch";

                    int tooltipMargin = (int)UtilityHelper.convertDpToPixel(toolTipSizeDp, getContext());

                    Log.d(DEBUG_TAG, String.format("Y Touch = %.1f", e.getY()));
                    Log.d(DEBUG_TAG, String.format("X Touch = %.1f", e.getX()));

                    int children = rvAll.getChildCount();
                    for (int i = 0; i < children; i++) {
                        if (rvAll.getChildAt(i) != null) {
                            // Get View holder
                            RecyclerView.ViewHolder viewHolder = rvAll.getChildViewHolder(rvAll.getChildAt(i));
                            if (viewHolder instanceof BestBallSalaryAdapter.ViewHolderTeam) {
                                BestBallSalaryAdapter.ViewHolderTeam v = (BestBallSalaryAdapter.ViewHolderTeam) rvAll.getChildViewHolder(rvAll.getChildAt(i));
                                if (e.getY() >= v.itemView.getY() && e.getY() < ((v.itemView.getY() + v.itemView.getHeight()) - tooltipMargin)) {
                                    Log.d(DEBUG_TAG, String.format("Y Item = %.1f", v.itemView.getY()));
                                    int chatWidth = (int)UtilityHelper.convertDpToPixel(140, getContext());
                                    if (e.getX() >= (v.itemView.getX() + v.itemView.getWidth()) - chatWidth) {
                                        Log.d(DEBUG_TAG, String.format("X Item = %.1f", (v.itemView.getX() + v.itemView.getWidth()) - chatWidth));
                                        v.itemView.performClick();
                                    } else {
                                        v.itemView.performClick();
                                    }
                                }
                            }
                        }
                    }

                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }
            });

            RecyclerView.OnItemTouchListener recyclerTouchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Intercepts only the events the detector reports as handled, which lets drags
                    // and flings reach the list.
                    return gestureDetector.onTouchEvent(e);
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            };

            rvAll.addOnItemTouchListener(recyclerTouchListener);

            // Setup positions
            posAdapter = new PositionRecylcerAdapter(null, getContext());
            recylcerPositions.setAdapter(posAdapter);
            // A chip selection vibrates and stores the chosen filter in PlayerDatabase, where
            // updatePositionList reads it back as the previous selection.
            posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter selectedFilter) {
                    VibrationHelper.vibratePhone(getContext());
                    String positionFilter = selectedFilter != null ? selectedFilter.getFilterText() : null;
                    PlayerDatabase.getInstance().setBBPositionFilter(selectedFilter);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

                }
            }, null);
            posAdapter.setAllVisibleAtOnce(true);
            posAdapter.setSingleElementSize(widthPx);

            updatePositionList();

            // Handed to the bottom drawer through getSearchCallback. Typing goes through
            // beginPlayerSearchTimer and its debounce.
            searchCallback = new BottomDrawerHelper.SearchCallback() {
                @Override
                public void scrollToTop() {
                    scrollToPlayerListTopRV();
                }

                @Override
                public void playerSearchTimer(String searchText) {
                    beginPlayerSearchTimer(searchText);
                }
            };

            // Set before the activity is notified, so any callbacks it makes in response find the
            // fragment ready.
            mFragmentLayoutReady = true;

            fragmentIsReady();

            // Initialize the projections data
            PlayerDatabase.getInstance().queryBestBallContainer(false);

            // Refresh to show the many things that have been added above
            posAdapter.notifyDataSetChanged();

       } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return searchCallback;
    }

    @Override
    public int getPositionFilterCount() {
        // Zero until onFragmentStart has created the position adapter.
        return posAdapter != null ? posAdapter.getItemCount() : 0;
    }

    @Override
    public void onPeriodChanged() {
        // Both onPeriodChanged and onSportChanged ignore the event unless best ball is the active
        // destination, then reload through updateSite.
        NavItemEnum mCurrentDestination = BottomDrawerHelper.getActiveMode();

        // Ignore if we're not on this page
        if(mCurrentDestination != NavItemEnum.BestBall)
            return;

        // Update the bottom list
        updateSite();
    }

    @Override
    public void onBannersUpdated() {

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
        // Toggles the flag, then recomputes the list padding for the changed search bar state.
        searchEnabled = !searchEnabled;
        updateRVPadding();
    }

    @Override
    public void onSportsPopulated() {
    }

    @Override
    public void onSportChanged() {
        NavItemEnum mCurrentDestination = BottomDrawerHelper.getActiveMode();

        // Ignore if we're not on this page
        if(mCurrentDestination != NavItemEnum.BestBall)
            return;

        updateSite();
    }

    @Override
    public void onSlateChanged(SlateJson updatedSlate) {

    }

    @Override
    public void onSalaryDataUpdated() {

    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean forceScroll, boolean forceRefresh) {

    }

    /**
     * Filters the incoming list by checked depth-chart teams and checked flags, then sorts,
     * redraws and updates the banner count. A filter with nothing checked is treated as off, which
     * is why the checked lists are turned into null when empty.
     */
    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList) {
        // Filter down the list based on what is checked
        try {
            List<BestBallPlayerSalary> viewList = new ArrayList<>();
            List<BestBallMenuItem> checkedFlags = new ArrayList<>();
            for(int i = 0; i < flags.length; i++) {
                BestBallMenuItem flag = flags[i];
                if(flag.filtered)
                    checkedFlags.add(flag);
            }
            // Return null if 0
            checkedFlags = checkedFlags.size() == 0 ? null : checkedFlags;

            // Build the checked teams
            List<Integer> teamFilters = new ArrayList<>();
            for(int i = 0; i < depthCharts.size(); i++) {
                DepthChartTeamInfo ch = depthCharts.get(i);
                if(ch.checked)
                    teamFilters.add(ch.TeamId);
            }

            // Return null if 0
            teamFilters = teamFilters.size() == 0 ? null : teamFilters;

            for(int i = 0; i < bbList.size(); i++) {
                // Once any team is checked, players with no team are dropped together with those
                // on unchecked teams.
                BestBallPlayerSalary sal = bbList.get(i);

                // Skip if we're filtering by team and this player team is not in it
                if(teamFilters != null && (sal.Team == null || teamFilters.indexOf(sal.Team.Id) < 0))
                    continue;

                // Check flags
                boolean flagPass = true;
                // A player passes when at least one of its flags is among the checked ones. For
                // example, with Rookie and Fragile checked, a player carrying only Rookie passes.
                // flagsDisp holds the very objects from flags, put there by updateFlagsOnPlayer;
                // the news markers added by loadNews are separate objects.
                if(checkedFlags != null) {
                    flagPass = false;
                    int passes = 0;
                    if(sal.DepthInfo != null) {
                        if (sal.DepthInfo.flagsDisp != null && sal.DepthInfo.flagsDisp.size() > 0) {
                            List<BestBallMenuItem> flags = sal.DepthInfo.flagsDisp;

                            for (int f = 0; f < flags.size(); f++) {
                                BestBallMenuItem flag = flags.get(f);
                                if (checkedFlags.contains(flag))
                                    passes++;
                            }
                        }
                    }

                    // Force one hit
                    if(passes != 0)
                        flagPass = true;
                }

                if(!flagPass)
                    continue;

                viewList.add(sal);
            }

            // Reset on every rebuild. sortSalData relies on sortCol, which loadProjections presets
            // before any data callback runs.
            maxViewLimit = 50;
            SalList = viewList;
            sortSalData();

            refreshVisuals();

            // The filtered count, compared with the full salary count, decides whether the banner
            // reports "viewing X of Y".
            updateFilterText(viewList.size(), NavItemEnum.BestBall);

            initialBBLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSalaryDetailsUpdated() {

    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo updatedSalary) {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList) {

    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineups) {

    }

    @Override
    public void onSalaryUpdateTick() {

    }

    @Override
    public void onSalaryQueryComplete() {

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onUsersLineupsRetrieved() {

    }

    @Override
    public void onTopScoresUpdated() {

    }

    @Override
    public void onViewModeUpdated(int viewMode) {

    }

    @Override
    public void onFiltersCleared() {
        NavItemEnum mCurrentDestination = BottomDrawerHelper.getActiveMode();

        // Ignore if we're not on this page
        if(mCurrentDestination != NavItemEnum.BestBall)
            return;

        // Make sure the fragment is ready
        if(!isFragmentReady())
            return;

        updatePositionList();
        updateRVPadding();
    }

    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public void onFragmentPaused() {

    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean loveCountsChanged) {

    }

    @Override
    public void onPlayerLoveHateChanged() {

    }

    @Override
    public void onPositionFilterChanged() {
    }

    @Override
    public void onFileLocationReceived(Uri tempDBLocation) {

    }

    @Override
    public void onLineupGenerationCompleted() {

    }

    @Override
    public void onSortModeUpdated() {

    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum mode) {
        // News for this screen forces a full reload, including fresh salaries, so the news markers
        // added by loadNews can be rebuilt.
        if(mode == NavItemEnum.BestBall)
            loadData(true);
    }

    @Override
    public void onOptionSelected(int optionSortType) {

    }

    @Override
    public void onBottomButtonClicked() {

    }

    @Override
    public void onBottomButtonMiniClicked() {

    }

    @Override
    public void createNewLineupSet() {

    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public String getSearchStartingText() {
        return "";
    }

    @Override
    public int getVerticalOffset() {
        // This screen applies no extra vertical offset.
        int verticalOffset = 0;

        return verticalOffset;
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public void onPeriodPopulated() {
    }

    /**
     * loadProjections must come first, because it sets colCats, botCols and sortCol, which both
     * the header built below and the data callbacks started by loadPageData read.
     */
    public void loadData(boolean forceReload) {
        loadProjections();

        // Load data from endpoints
        loadPageData(forceReload);

        // Set my categories based on our dictionary
        List<String> cats = new ArrayList<>();
        List<StatInfo> statTotals = new ArrayList<>();
        for(int c = 0; c < colCats.size(); c++) {
            ColumnGroup cg = colCats.get(c);
            cats.add(cg.name);
            for(int ic = 0; ic < cg.cols.size(); ic++) {
                ColumnItem col = cg.cols.get(ic);
                // Columns tied to another site are skipped here with the same test used by
                // updateSortByIndex and loadProjections. This keeps the header index, the sort
                // index and the body columns in line.
                if(col.site != DailySiteEnum.Invalid && col.site != PlayerDatabase.getInstance().getBestBallSite())
                    continue;

                StatInfo si = new StatInfo(statTotals.size(), col.val, String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn);
                // The category number is taken after the group name is added, so the first group's
                // columns are labeled 1.
                si.setStatLabelCategory((cats.size()));
                statTotals.add(si);
            }
        }

        headerStatAdapter.setItems(statTotals, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        // Highlights the current sort column as ascending.
        headerStatAdapter.setDefenseMatchupColumn(currentSortIndex, true);
        headerStatAdapter.notifyDataSetChanged();
        mStatCatAdapter.setItems(cats);
    }

    /**
     * Reattaches the adapter, then gives it the visible players together with the column groups
     * used to lay out each row.
     */
    private void refreshVisuals() {
        rvAll.setAdapter(bestBallSalaryAdapter);
        bestBallSalaryAdapter.setItems(SalList, colCats);
    }

    /**
     * Defines Football's column groups. The Ranks group reads from each player's Ranks object and
     * is not editable; the stat groups use obj "SL", read from the player's stat line and are
     * editable. f names the field when it differs from the label val, inv marks columns where
     * lower sorts first, and colinv flips the coloring.
     */
    private void initDictionaries() {
        // Setup the columns and their classes + names
        // As items get sorted, this will always stay as layout categories
        List<ColumnGroup> statCategores = new ArrayList<>();

        new ColumnGroup();
        new ColumnItem();
        ColumnGroup catRank = new ColumnGroup();
        ColumnItem col = new ColumnItem();
        catRank.name = "Ranks";
        catRank.canedit = false;
        catRank.obj = "Ranks";
        catRank.colorized = true;

        // Ranks
        col.val = "ADP";
        col.desc = "Average Draft Position";
        col.f = "adp";
        col.inv = true;
        // A positive sort makes this the default sort column: loadProjections sets sortCol to the
        // last column it copies with sort above zero.
        col.sort = 2;
        col.colinv = true;
        col.obj = catRank.obj;
        catRank.cols.add(col);

        col = new ColumnItem();
        col.val = "PROJ";
        col.f = "SP";
        col.desc = "Draft Site Projection";
        // Shown only when getBestBallSite matches this site. Columns left at DailySiteEnum.Invalid
        // show on every site.
        col.site = DailySiteEnum.Underdog;
        col.obj = catRank.obj;
        catRank.cols.add(col);

        // Own ranking
        col = new ColumnItem();
        col.f = "LSRank";
        col.val = "LS Rank";
        col.desc = "Acme Rank";
        col.inv = true;
        col.colinv = true;
        col.obj = catRank.obj;
        catRank.cols.add(col);

        col = new ColumnItem();
        col.f = "ADPDiff";
        col.val = "ADP Diff";
        col.desc = "ADP Diff";
        col.inv = true;
        // Turns off coloring for this column alone, while the rest of the group stays colorized.
        col.colorized = false;
        col.obj = catRank.obj;
        catRank.cols.add(col);

        // FP Proj
        col = new ColumnItem();
        col.f = "LSFP";
        col.val = "LS FP";
        col.desc = "Acme FP Proj";
        col.obj = catRank.obj;
        catRank.cols.add(col);

        // Scarcity
        col = new ColumnItem();
        col.f = "scarcity";
        col.val = "Scarcity";
        col.desc = "Rating of how much higher this players FP projection is compared to the next players at this position.";
        col.obj = catRank.obj;
        catRank.cols.add(col);

        statCategores.add(catRank);

        // Football

        // Passing
        ColumnGroup cmPassing = new ColumnGroup();
        cmPassing.name = "Passing";
        cmPassing.canedit = true;
        // "SL" tells getVariable to read the player's stat line, and exportProjections writes
        // every column of these groups into the CSV.
        cmPassing.obj = "SL";
        cmPassing.colorized = true;
        col = new ColumnItem();
        col.val = "PA";
        col.desc = "Passing Attempts";
        col.obj = cmPassing.obj;
        cmPassing.cols.add(col);

        col = new ColumnItem();
        col.val = "PC";
        col.desc = "Passing Completions";
        col.obj = cmPassing.obj;
        cmPassing.cols.add(col);

        col = new ColumnItem();
        col.val = "PaY";
        col.desc = "Passing Yards";
        col.obj = cmPassing.obj;
        cmPassing.cols.add(col);

        col = new ColumnItem();
        col.val = "PaTD";
        col.desc = "Passing Touchdowns";
        col.obj = cmPassing.obj;
        cmPassing.cols.add(col);

        col = new ColumnItem();
        col.val = "INT";
        col.desc = "Passing Interceptions";
        // Fewer interceptions should color as better, so the coloring percentage is flipped for
        // this column.
        col.colinv = true;
        col.obj = cmPassing.obj;
        cmPassing.cols.add(col);

        statCategores.add(cmPassing);

        // Rushing
        ColumnGroup cmRushing = new ColumnGroup();
        cmRushing.name = "Rushing";
        cmRushing.canedit = true;
        cmRushing.obj = "SL";
        cmRushing.colorized = true;
        col = new ColumnItem();
        col.val = "RuAtt";
        col.desc = "Rushing Attempts";
        col.obj = cmRushing.obj;
        cmRushing.cols.add(col);

        col = new ColumnItem();
        col.val = "RuY";
        col.desc = "Rushing Yards";
        col.obj = cmRushing.obj;
        cmRushing.cols.add(col);

        col = new ColumnItem();
        col.val = "RuTD";
        col.desc = "Rushing Touchdowns";
        col.obj = cmRushing.obj;
        cmRushing.cols.add(col);

        statCategores.add(cmRushing);

        // Receiving
        ColumnGroup cmReceiving = new ColumnGroup();
        cmReceiving.name = "Receiving";
        cmReceiving.canedit = true;
        cmReceiving.obj = "SL";
        cmReceiving.colorized = true;
        col = new ColumnItem();
        col.val = "TAR";
        col.desc = "Targets";
        col.obj = cmReceiving.obj;
        cmReceiving.cols.add(col);

        col = new ColumnItem();
        col.val = "REC";
        col.desc = "Receptions";
        col.obj = cmReceiving.obj;
        cmReceiving.cols.add(col);

        col = new ColumnItem();
        col.val = "ReY";
        col.desc = "Receiving Yards";
        col.obj = cmReceiving.obj;
        cmReceiving.cols.add(col);

        col = new ColumnItem();
        col.val = "ReTD";
        col.desc = "Receiving Touchdowns";
        col.obj = cmReceiving.obj;
        cmReceiving.cols.add(col);

        statCategores.add(cmReceiving);

        // Misc
        ColumnGroup cmMisc = new ColumnGroup();
        cmMisc.name = "Misc";
        cmMisc.canedit = true;
        cmMisc.obj = "SL";
        cmMisc.colorized = true;
        col = new ColumnItem();
        col.val = "TPC";
        col.desc = "Two-Point Conversions";
        col.obj = cmMisc.obj;
        cmMisc.cols.add(col);

        col = new ColumnItem();
        col.val = "FUM";
        col.desc = "Fumbles Lost";
        col.obj = cmMisc.obj;
        cmMisc.cols.add(col);

        statCategores.add(cmMisc);

        // Only Football is registered, so every other sport has no columns and updateSite stops
        // for it.
        sportCols.put(SportType.Football, statCategores);
    }

    private void enterDraft() {
        draftMode = true;
        draftedTeam = new BestBallDraftedTeam();
        // Copies the full salary list so exitDraft can restore it after picks remove players.
        draftListCopy = new ArrayList<>(salData.Salaries);
        showDraftLogMode(true);
        // Sorting by rank relies on botCols, so loadProjections must have run. updateSort toggles
        // direction, so the list is only re-sorted in place when rank is already the sort column.
        ColumnItem defCol = getCol("LSRank");
        if (sortCol != defCol)
            updateSort(defCol);
        else
            sortSalData();
    }

    /**
     * Requires a prior enterDraft, since it uses draftedTeam and draftListCopy.
     */
    private void exitDraft() {
        draftMode = false;
        draftedTeam.list.clear();
        draftedTeam.transLog.clear();
        salData.Salaries = draftListCopy;
    }

    /**
     * Removes the pick from both the transaction log and the drafted list, then puts the player
     * back into both the full and the visible lists and re-sorts.
     */
    private void undoDraftAction(BestBallDraftItem itm) {
        int ind = draftedTeam.transLog.indexOf(itm);
        if(ind > -1)
             draftedTeam.transLog.remove(ind);

        ind = draftedTeam.list.indexOf(itm);
        if(ind > -1)
            draftedTeam.list.remove(ind);

        salData.Salaries.add(itm.player);
        SalList.add(itm.player);
        sortSalData();
    }

    private void showDraftLogMode(boolean showLog) {
        viewDraftMode = showLog;
        // The drafted team shows either its transaction log or its roster, depending on the flag.
        draftedTeam.viewList = !showLog ? draftedTeam.list : draftedTeam.transLog;
    }

    private void updateSite() {
        // Clears the visible list and forces a fresh projection fetch. loadData(true) refetches
        // salaries as well. For a sport with no column groups, the method stops with the list left
        // empty.
        SalList.clear();
        showQueryAnim = true;

        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        sportType = sportPeriod != null ? sportPeriod.getSport() : SportType.None;
        projData = null;
        if(sportCols.get(sportType) == null)
            return;

        // Clearing this lets loadNflHeatMap request the new season's schedule.
        nflSeasonPeriods = null;
        loadData(true);
        // Rebuilds the depth-chart view and the filter chips from the current depth charts.
        updateDepthChartsDisplayed();
    }

    private void loadNews() {
        // Hook up news
        for (int i = 0; i < salData.Salaries.size(); i++) {
            // Adds a news marker to each player that has depth info and a flags list. Recent news
            // takes precedence over breaking news, so at most one marker is added per call. It
            // must run after updateDepthChartData has attached DepthInfo.
            BestBallPlayerSalary sal = salData.Salaries.get(i);
            SalaryInfo info = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(sal.PlayerId);
            if (info != null) {
                if (sal.DepthInfo != null && sal.DepthInfo.flagsDisp != null) {
                    boolean recentNews = info.getHasRecentNews();
                    boolean news = info.getHasBreakingNews() || recentNews;
                    if (recentNews) {
                        BestBallMenuItem item = new BestBallMenuItem(16384, "New News", "NewNews", "news_recent.svg", "This player has very recent news available.");
                        sal.DepthInfo.flagsDisp.add(item);
                    } else if (news) {
                        BestBallMenuItem item = new BestBallMenuItem(32768, "New News", "NewNews", "news_blue.svg", "This player has news available.");
                        sal.DepthInfo.flagsDisp.add(item);
                    }
                }
            }
        }
    }

    private void setActiveTab(int value) {
        if (value != activeTab) {
            // Only a change to tab 6 requests the schedule. Reselecting the current tab does
            // nothing.
            if (value == 6) {
                loadNflHeatMap(false);
            }
            activeTab = value;
        }
    }

    private boolean loadNflHeatMap(boolean updateAll) {
        // Returns true only when it actually starts a request. updateAdjustments uses that to stop
        // and wait, because the callback, given updateAll true, runs it again. It needs football,
        // merged teams, a selected contest and no earlier request.
        if(sportType != SportType.Football || salData.TeamDict == null || nflSeasonPeriods != null || selectedContest == null)
            return false;

        // Set before the request goes out, so calls made while it is in flight see a non-null list
        // and return false.
        nflSeasonPeriods = new ArrayList<>();
        WebRequests.GetFootballSeasonGames(getActivity(), selectedContest.BBPeriodId, new FutureCallback<List<PeriodJsonMin>>() {
            @Override
            public void onCompleted(Exception e, List<PeriodJsonMin> periods) {
                // On failure the list stays empty rather than null, so no further request is made
                // until updateSite resets it.
                if(periods == null)
                    return;

                nflSeasonPeriods = new ArrayList<>();   // List of 17 weeks
                nflSeasonPeriods.addAll(periods);

                // The first 17 periods are read: 14 regular weeks stored by zero-based week index,
                // and weeks 15 to 17 stored in the three playoff slots.
                int totalWeeks = 14;
                int totalPlayoffs = 3;

                // Init colors
                for(int i = 0; i < salData.Teams.size(); i++) {
                    TeamSmallJson t = salData.Teams.get(i);
                    // Each team gets fresh week and playoff cells and zeroed sums, so a reload
                    // does not add onto old totals.
                    t.weeks = new SingleTeamItem[totalWeeks];
                    t.playoffs = new SingleTeamItem[totalPlayoffs];
                    t.seasonImp = 0;
                    t.playoffsImp = 0;
                }

                for(int i = 0; i < 17; i++ ) {
                    PeriodJsonMin period = periods.get(i);
                    int w = i+1;
                    period.Week = w;
                    // Weeks 15, 16 and 17 are marked as playoffs, for both the period and each of
                    // its games.
                    period.IsPlayOffs = period.Week >= 15 && period.Week <= 17;
                    for(int g = 0; g < period.Games.size(); g++) {
                        // Get the team and determine our difficulty
                        TeamGameJsonMin game = period.Games.get(g);
                        game.IsPlayOffs = period.IsPlayOffs;
                        TeamSmallJson tAway = salData.TeamDict.get(game.AwayTeamId);
                        TeamSmallJson tHome = salData.TeamDict.get(game.HomeTeamId);

                        // Do not process if one of the objects we need is missing
                        if(tAway == null || tHome == null)
                            continue;

                        // Prefix with vs if we are home or @ if we are away
                        double totals = game.VegasTotals / 2d;
                        // The away team's cell names the home team with "@" and uses half the game
                        // total minus the away line. For example, a total of 47 and an away line
                        // of -3.5 give 23.5 + 3.5 = 27. The home team's cell mirrors this with
                        // "vs" and the home line.
                        SingleTeamItem ctm = new SingleTeamItem(game, period.Week, totals - game.VegasLineAway, tHome, "@");
                        SingleTeamItem ctm2 = new SingleTeamItem(game, period.Week, totals - game.VegasLineHome, tAway, "vs");

                        if(period.IsPlayOffs) {
                            // Playoff cells and playoff sums are filled only for premium users, so
                            // for other users every playoffsImp stays 0.
                            if(isPremium) {
                                tAway.playoffs[w - 15] = ctm;
                                tHome.playoffs[w - 15] = ctm2;
                                tAway.playoffsImp += ctm.imp;
                                tHome.playoffsImp += ctm2.imp;
                            }
                        } else {
                            // Regular weeks use the zero-based loop index, so week 1 lands in slot
                            // 0 and week 14 in slot 13.
                            tAway.weeks[i] = ctm;
                            tHome.weeks[i] = ctm2;
                            tAway.seasonImp += ctm.imp;
                            tHome.seasonImp += ctm2.imp;
                        }
                    }
                }

                // Order teams by playoff strength
                List<TeamSmallJson> teams = salData.Teams;
                // Sorts salData.Teams itself, ascending by playoff sum, so the alphabetical order
                // mergeData set is replaced.
                Collections.sort(teams, new Comparator<TeamSmallJson>() {
                    @Override
                    public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                        return Double.compare(o1.playoffsImp, o2.playoffsImp);
                    }
                });

                // Save our ordered list
                heatMapTeamsList = teams;
                // True only when updateAdjustments started this request and is waiting to be run
                // again.
                if(updateAll)
                    updateAdjustments();
            }
        });

        return true;
    }

    private void changeViewHeatMode(boolean isPlayoffs) {
        // Requires the schedule to have loaded, since it sorts heatMapTeamsList, which is the team
        // list itself. Both orders are descending by the chosen sum.
        filterHeat = isPlayoffs;

        if(!filterHeat) {
            // Sort regular season difficulty
            Collections.sort(heatMapTeamsList, new Comparator<TeamSmallJson>() {
                @Override
                public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                    return Double.compare(o2.seasonImp, o1.seasonImp);
                }
            });
        } else {
            // Sort playoff difficulty
            Collections.sort(heatMapTeamsList, new Comparator<TeamSmallJson>() {
                @Override
                public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                    return Double.compare(o2.playoffsImp, o1.playoffsImp);
                }
            });
        }
    }

    /**
     * Builds CSV text of every salary for premium users. Rows are sorted by rank, using the
     * adjusted rank and points when adjustments are on, and the layout depends on the current
     * best-ball site.
     */
    private void exportProjections() {
        if (!isPremium)
            return;

        List<ColumnGroup> activeCols = sportCols.get(sportType);
        DailySiteEnum site = PlayerDatabase.getInstance().getBestBallSite();
        String sep = ",";
        // Any other site gets no header line, and its rows come out empty.
        String result = "";

        // Init header
        if(site == DailySiteEnum.DraftKings)
            result = "ID,Name,Position,ADP,Team,,Instructions";
        else if(site == DailySiteEnum.Underdog)
            result = "\"id\",\"player\",\"team\",\"pos\",\"LS Rank\",\"Underdog ADP\",\"ADP Diff\",\"Acme_FP_Proj\"";

        // Get floored projection header entries
        if(site == DailySiteEnum.Underdog) {
            // On the second site the header gets one quoted description per stat-line column, so
            // the stat values appended to each row line up with them.
            for(int i = 0; i < activeCols.size(); i++) {
                ColumnGroup cat = activeCols.get(i);
                if(cat.obj == "SL") {
                    for (int c = 0; c < cat.cols.size(); c++) {
                        ColumnItem col = cat.cols.get(c);
                        result += sep + "\"" + col.desc + "\"";
                    }
                }
            }
        }
        result += "\r\n";

        // Dynamic values based on adjustments
        final String rankCol;
        String fpCol;
        if(adjustmentsActive > 0) {
            rankCol = "AdjustedRank";
            fpCol = "LS_Adj_FP";
        } else {
            rankCol = "LSRank";
            fpCol = "LSFP";
        }

        // Create a new list instead of modifying site salaries
        List<BestBallPlayerSalary> proj = new ArrayList<>(salData.Salaries);
        // Sorts a copy of the salary list, so the on-screen salary list keeps its order.
        Collections.sort(proj, new Comparator<BestBallPlayerSalary>() {
            @Override
            public int compare(BestBallPlayerSalary o1, BestBallPlayerSalary o2) {
                return Double.compare(o1.getVariable("RANKS", rankCol), o2.getVariable("RANKS", rankCol));
            }
        });
        for (int i = 0; i < proj.size(); i++) {
            BestBallPlayerSalary sal = proj.get(i);

            List<String> vals = new ArrayList<>();
            // Positive when the player's rank is better than its ADP. For example, ADP 40 and rank
            // 32 give 8.
            double diff = sal.Ranks.ADP - sal.Ranks.getVariableValueForStat(rankCol);
            diff = round(diff);

            // The first site's rows carry id, name, position, ADP, team and two empty fields,
            // matching its seven-column header.
            if (site == DailySiteEnum.DraftKings) {
                vals.add("" + sal.SiteId);
                vals.add(sal.Name);
                vals.add(sal.Pos);
                vals.add("" + sal.Ranks.ADP);
                vals.add(sal.Team != null ? sal.Team.Abbreviation : "");
                vals.add("");
                vals.add("");
            } else if(site == DailySiteEnum.Underdog) {
                vals.add("" + sal.SlateId);
                vals.add(sal.Name);
                vals.add(sal.Team != null ? sal.Team.Abbreviation : "");
                vals.add(sal.Pos);
                vals.add("" + sal.getVariable("RANKS", rankCol));
                vals.add("" + sal.Ranks.ADP);
                vals.add("" + diff);
                vals.add("" + sal.getVariable("RANKS", fpCol));

                // Add all stat line columns
                for(int i2 = 0; i2 < activeCols.size(); i2++) {
                    ColumnGroup cat = activeCols.get(i2);

                    if(cat.obj.equalsIgnoreCase("SL")) {
                        for (int c = 0; c < cat.cols.size(); c++) {
                            ColumnItem col = cat.cols.get(c);
                            // A player without a stat line writes "0" for every stat column, so
                            // each row keeps the header's column count.
                            String p = sal.SL != null ? "" + sal.getVariable("SL", col.val) : "0";
                            vals.add(p);
                        }
                    }
                }
            }

            // Format with site rules
            String row = "";
            // Every value is followed by a comma, quoted for the second site; the last comma is
            // cut after the loop.
            for (int r = 0; r < vals.size(); r++) {
                String val = vals.get(r);

                if (site == DailySiteEnum.DraftKings) {
                    row += val + ",";
                } else if (site == DailySiteEnum.Underdog) {
                    row += "\"" + val + "\",";
                }
            }

            // Remove final comma
            row = row.substring(0, row.length() - 1);

            result += row;
            result += "\r\n";
        }
    }

    private void editProj(final BestBallPlayerSalary s, final boolean on) {
        if(!isPremium)
            return;

        // Premium only. Turning editing on makes a separate stat-line copy for the edit form
        // through a JSON round trip through Gson; turning it off recomputes LSFP from the player's
        // current SL.
        s.editing = on;
        if(on) {
            Gson gson = new Gson();
            s.editingSL = gson.fromJson(s.SL.toJsonObject(), new TypeToken<BestBallStatLine>(){}.getType());
        } else {
            // Calculate the new total
            s.Ranks.LSFP = calcFPTotal(s.SL);
        }
    }

    private void deleteProj(final BestBallPlayerSalary s) {
        // Local entries are removed before the server call. On success the player's base
        // projection line from projData is restored and its edit state cleared; on failure the
        // player keeps its current line.
        editedProjDict.remove(s.PlayerId);
        myProjectionsDict.remove(s.PlayerId);
        WebRequests.DeleteProjOverrideBestBall(getActivity(), sportType, s.PlayerId, periodId, new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                if(e != null || result == null)
                    return;

                s.SL = projData.StatlineDict.get(s.PlayerId);
                s.editing = false;
                s.userEditedProj = false;
            }
        });
    }

    /**
     * Walks every column of colCats in order, skipping other sites' columns, until the count
     * reaches itmInd. For example, on a site without PROJ, index 5 is the first Passing column,
     * while on the site showing PROJ it is Scarcity. It returns null when the index is past the
     * last column.
     */
    public ColumnItem updateSortByIndex(int itmInd) {
        int count = 0;
        ColumnItem currItm = null;
        for(int i = 0; i < colCats.size(); i++) {
            ColumnGroup cg = colCats.get(i);
            for(int c = 0; c < cg.cols.size(); c++) {
                ColumnItem ci = cg.cols.get(c);
                // The index counts every column across all groups in order. It must line up with
                // the header StatInfo list built in loadData, which skips other sites' columns.
                if(ci.site != DailySiteEnum.Invalid && ci.site != PlayerDatabase.getInstance().getBestBallSite())
                    continue;
                // The returned item comes from colCats, not from the botCols copies.
                if(count == itmInd) {
                    updateSort(ci);
                    currItm = ci;
                    break;
                }
                count++;
            }

            if(currItm != null)
                return currItm;
        }

        return currItm;
    }

    private void updateSort(ColumnItem sortItm) {
        // Blank spacer columns are not sortable.
        if(sortItm.blank)
            return;

        sortCol = sortItm;

        // Every other body column loses its sort state, so only one column carries a direction.
        for(int i = 0; i < botCols.size(); i++) {
            ColumnItem itm = botCols.get(i);
            if(itm != sortItm) {
                itm.sortBy = 0;
            }
        }

        // Toggles direction: 2 becomes 1, and anything else, including an unsorted 0, becomes 2.
        sortItm.sortBy = sortItm.sortBy == 2 ? 1 : 2;
        updateColsCls();

        sortSalData();
    }

    /**
     * Sets each body column's CSS-style class from its sort state: blank columns get "blank",
     * unsorted ones "", and sortBy 1 or 2 map to "sortDesc" or "sortAsc", with the mapping
     * reversed for inverted columns.
     */
    private void updateColsCls() {
        for(int i = 0; i < botCols.size(); i++) {
            ColumnItem itm = botCols.get(i);

            String sortCls = "";
            if(itm.blank)
                sortCls = "blank";
            else {
                switch (itm.sortBy) {
                    case 0:
                        sortCls = "";
                        break;
                    case 1:
                        sortCls = !itm.inv ? "sortDesc" : "sortAsc";
                        break;
                    case 2:
                        sortCls = itm.inv ? "sortDesc" : "sortAsc";
                        break;
                }
            }

            itm.cls = sortCls;
        }
    }

    private void sortSalData() {
        ColumnItem c = sortCol;
        // Sorts SalList in place by sortCol's value from getDataVal. On a normal column sortBy 1
        // is ascending; on an inverted column sortBy 2 is ascending. For example, ADP is inverted
        // and starts at sortBy 2, so the lowest ADP comes first.
        Collections.sort(SalList, new Comparator<BestBallPlayerSalary>() {
            @Override
            public int compare(BestBallPlayerSalary o1, BestBallPlayerSalary o2) {
                double val1 = getDataVal(o1, c);
                double val2 = getDataVal(o2, c);

                if (c.inv)
                    return c.sortBy == 2 ? Double.compare(val1, val2) : Double.compare(val2, val1);
                else
                    return c.sortBy == 1 ? Double.compare(val1, val2) : Double.compare(val2, val1);
            }
        });
    }

    private void updateFilters() {
        // Rebuilds the depth-chart view and the filter chips. The salary list itself is not
        // refiltered here.
        updateDepthChartsDisplayed();
        runFiltersOnSalariesDelayed();
    }

    private void onFilterNameChanged() {
        updateFilters();
    }

    private void flagsFiltersChanged() {
        updateFilters();
    }

    private void updateDepthChartsDisplayed() {
        String compName = filter_name;
        // Uses only the checked teams, or every team when none is checked.
        List<DepthChartTeamInfo> viewCh = new ArrayList<>();

        // Check for team selections
        for(int i = 0; i < depthCharts.size(); i++) {
            DepthChartTeamInfo ch = depthCharts.get(i);
            if(ch.checked)
                viewCh.add(ch);
        }

        if(viewCh.size() == 0)
            viewCh = depthCharts;

        // Now if we have a filter_name, look this through the player names
        if(compName != null && compName.length() > 0) {
            // With a name filter, only teams with at least one matching player are kept, and each
            // matching entry gets ShowBorder. For example, "son" matches any name containing that
            // text, in any case.
            List<DepthChartTeamInfo> sortedCh = new ArrayList<>();
            String cName = compName.toLowerCase();

            for(int i = 0; i < viewCh.size(); i++) {
                DepthChartTeamInfo ch = viewCh.get(i);
                int matchCount = 0;

                for(int d = 0; d < ch.DepthChart.size(); d++) {
                    BestBallDepthChartItem it = ch.DepthChart.get(d);
                    if(it.Name.toLowerCase().contains(cName)) {
                        it.ShowBorder = true;
                        matchCount++;
                    } else {
                        it.ShowBorder = false;
                    }
                }

                // Add if we had some hits
                if(matchCount > 0) {
                    sortedCh.add(ch);
                }
            }

            salData.setDisplayedDepthCharts(sortedCh);
        } else {
            // Without a name filter every border is cleared, so highlights from an earlier search
            // do not linger.
            for(int i = 0; i < viewCh.size(); i++) {
                DepthChartTeamInfo ti = viewCh.get(i);
                for(int d = 0; d < ti.DepthChart.size(); d++) {
                    BestBallDepthChartItem it = ti.DepthChart.get(d);
                    it.ShowBorder = false;
                }
            }
            salData.setDisplayedDepthCharts(viewCh);
        }

        // Runs on both paths, so the chips always match the current filters.
        updateActiveFilters();
    }

    private void updateActiveFilters() {
        // Adds one chip per active filter kind: name, checked teams and checked flags. Each chip's
        // clear callback undoes its filter and calls updateFilters, which rebuilds the chip list.
        List<BestBallFilter> filters = new ArrayList<>();
        // Update the filter names
        int teamsSelected  = 0;
        for(int i = 0; i < depthCharts.size(); i++)
            teamsSelected += depthCharts.get(i).checked ? 1 : 0;

        if(filter_name != null && filter_name.length() > 0)
            filters.add(new BestBallFilter("Name", new BestBallFilter.BestBallFilterCallback() {
                @Override
                public void clear() {
                    // An empty string fails the length check above, so clearing removes the name
                    // chip.
                    BestBallFragment.this.filter_name = "";
                    updateFilters();
                }
            }));

        if(teamsSelected > 0)
            filters.add(new BestBallFilter(teamsSelected + " Teams", new BestBallFilter.BestBallFilterCallback() {
                @Override
                public void clear() {
                    onFilterAllTeams(0);
                    updateFilters();
                }
            }));

        // Count flags
        int flagsFiltered = 0;
        for(int i = 0; i < flags.length; i++)
            flagsFiltered += flags[i].filtered ? 1 : 0;

        if(flagsFiltered > 0)
            filters.add(new BestBallFilter(flagsFiltered + " Flags", new BestBallFilter.BestBallFilterCallback() {
                @Override
                public void clear() {
                    for(int i = 0; i < flags.length; i++)
                        flags[i].filtered = false;
                    updateFilters();
                }
            }));


        this.activeFilters = filters;
    }

    private void clearFilter(BestBallFilter filt) {
        filt.clear();
    }

    private void onFilterAllTeams(int val) {
        for(int i = 0; i < depthCharts.size(); i++) {
            DepthChartTeamInfo dci = depthCharts.get(i);
            // Any non-zero val checks every team; zero unchecks them all.
            dci.checked = val != 0;
        }

        updateFilters();
    }

    private void onTeamFilterChanged() {
        updateFilters();
    }

    private void loadDepthData(boolean reset) {
        // Do not update unless we need to
        if(!reset && depthCharts.size() != 0) {
            // When depth charts are already loaded and no reset is asked for, it only rebuilds the
            // displayed list, and only if that list is empty.
            if(salData != null && salData.getDepthChartsDisp().isEmpty())
                updateDepthChartsDisplayed();
            return;
        }
        showQueryAnim = true;
        // The old list is dropped before the request, so filters never use teams from another
        // period while the response is pending.
        depthCharts = new ArrayList<>();

        WebRequests.GetDepthCharts(getActivity(), sportType, periodId, new FutureCallback<List<DepthChartTeamInfo>>() {
            @Override
            public void onCompleted(Exception e, List<DepthChartTeamInfo> depthRes) {
                if(depthRes != null) {
                    for(int i = 0; i < depthRes.size(); i++) {
                        DepthChartTeamInfo dRes = depthRes.get(i);
                        dRes.searching = false;
                        // Every team starts unchecked, so a reload clears team filters.
                        dRes.checked = false;   // default to off
                        for(int c = 0; c < dRes.DepthChart.size(); c++) {
                            BestBallDepthChartItem pr = dRes.DepthChart.get(c);
                            // Flags are decoded before numbering, so flagsDisp is ready when
                            // updateDepthChartData links each entry to its salary.
                            updateFlagsOnPlayer(pr);
                        }
                    }

                    // Needs salData.salDict from mergeData to attach depth info to players.
                    updateDepthChartData(depthRes);
                    Collections.sort(depthRes, new Comparator<DepthChartTeamInfo>() {
                        @Override
                        public int compare(DepthChartTeamInfo o1, DepthChartTeamInfo o2) {
                            return o1.Name.compareToIgnoreCase(o2.Name);
                        }
                    });

                    depthCharts = depthRes;
                    // Keep a copy ordered by team abbreviation
                    depthChartsAlpha = new ArrayList<>(depthCharts);
                    Collections.sort(depthChartsAlpha, new Comparator<DepthChartTeamInfo>() {
                        @Override
                        public int compare(DepthChartTeamInfo o1, DepthChartTeamInfo o2) {
                            return o1.Abbrev.compareToIgnoreCase(o2.Abbrev);
                        }
                    });
                    // Display, then news, then redraw. loadNews needs the DepthInfo links made
                    // above.
                    updateDepthChartsDisplayed();
                    loadNews();
                    refreshVisuals();
                }
                // Cleared even when the response is null, so the depth-chart spinner always stops.
                showQueryAnimDepth = false;
            }
        });


    }

    public void updateDepthChartData(List<DepthChartTeamInfo> depthChart) {
        // Set position IDs and update team order
        Integer[] srt = posOrder.get(this.sportType.getValue());
        // Sorts each team's chart into position order, numbers the players within each position,
        // and links every entry to its salary.
        Map<Integer, String> names = posNames.get(this.sportType.getValue());

        for(int i = 0; i < depthChart.size(); i++) {
            DepthChartTeamInfo ti = depthChart.get(i);

            // Reorder depth chart
            Collections.sort(ti.DepthChart, new Comparator<BestBallDepthChartItem>() {
                @Override
                public int compare(BestBallDepthChartItem o1, BestBallDepthChartItem o2) {
                    int up = Arrays.asList(srt).indexOf(o1.DepthPosition);
                    int down = Arrays.asList(srt).indexOf(o2.DepthPosition);
                    // Entries at the same position keep the server's DepthOrder. For example, WR
                    // entries with orders 2, 1, 3 come out as orders 1, 2, 3.
                    return up == down ? o1.DepthOrder - o2.DepthOrder : up - down;
                }
            });

            int prevPos = 0;
            int cPos = 0;
            // cPos counts position groups in sorted order, while cDepth restarts at 1 within each
            // group.
            int cDepth = 1; // One based
            for (int s = 0; s < ti.DepthChart.size(); s++) {
                BestBallDepthChartItem d = ti.DepthChart.get(s);

                // Get depth position
                if (d.DepthPosition != prevPos) {
                    prevPos = d.DepthPosition;
                    cPos++;
                    cDepth = 1;
                }

                // Check that depth position is greater than zero, otherwise use the base position name
                if (d.DepthPosition > 0) {
                    d.PosDepth = cDepth;
                    // For example, the second entry at code 4 becomes "WR2" with PosDepth 2, and
                    // its class takes the group's ordinal, such as "position_3" for the third
                    // group.
                    d.PosName = names.get(d.DepthPosition) + cDepth;
                    d.PosCls = "position_" + cPos;

                    cDepth++;
                } else {
                    // Depth position 0 takes the bare base-position label with no number and does
                    // not advance cDepth.
                    d.PosName = names.get(d.Position);
                }

                // Save this to the players so we can have fast access
                BestBallPlayerSalary saL = salData.salDict.get(d.PlayerId);
                // Salaries without a team from their stat line fall back to the depth chart's
                // team.
                if(saL != null) {
                    saL.DepthInfo = d;
                    if(saL.Team == null)
                        saL.Team = salData.TeamDict.get(d.TeamId);
                }

                // Apply image
                updateInjuryTag(d);
            }
        }
    }

    private void updateInjuryTag(BestBallDepthChartItem pl) {
        // Index 0 means no injury. Statuses beyond the end of injuryImgArr get no image.
        String inj = pl.I > 0 && pl.I < injuryImgArr.length ? injuryImgArr[pl.I] : null;
        // Only a code that maps to an image name gets a path; every other code gets null.
        pl.InjUrl = inj != null ? "/Portals/0/images/alerts/" + inj + ".png" : null;
    }

    public void updateFlagsOnPlayer(BestBallDepthChartItem p) {
        // Update counts and add markers to players
        List<BestBallMenuItem> items = new ArrayList<>();

        // Rebuilds flagsDisp from the Flags bitmask and increments each matched flag's cnt. For
        // example, Flags 1028 is 1024 + 4, so it yields the Rookie entry and the entry with val 4.
        // A non-positive bitmask yields an empty list.
        if(p.Flags > 0) {

            for(int i = 0; i < flags.length; i++) {
                // E.g. 9 & 1 = 1
                BestBallMenuItem item = flags[i];
                if ((p.Flags & item.val) > 0) {
                    items.add(item);
                    item.cnt++;
                }
            }
        }

        p.flagsDisp = items;
    }

    private double getDataVal(BestBallPlayerSalary itm, ColumnItem col) {
        // Uses the column's field name when it has one, else its label. While adjustments are on,
        // the LSRank and LSFP columns read the adjusted values instead.
        double val = itm.getVariable(col.obj, col.f == null ? col.val : col.f);

        // Check if using adjusted ranks
        if(adjustmentsActive > 0) {
            // Override projection and rank sorting if needed
            if(col.f.equalsIgnoreCase("LSRank"))
                val = itm.getVariable(col.obj, "AdjustedRank");
            else if(col.f.equalsIgnoreCase("LSFP"))
                val = itm.getVariable(col.obj, "LS_Adj_FP");
        }

        return val;
    }

    private void loadProjections() {
        showQueryAnim = true;

        // Save a static reference to our positions
        BestBallPosCol[] posCols = sportPosDict.get(sportType);

        // Save a static reference to my stat columns
        colCats = sportCols.get(sportType);

        // Selects the first container for the current sport, and within it the first active
        // period.
        List<BestBallSportContainer> sports = PlayerDatabase.getInstance().getBestBallSportContainers();

        for(int i = 0; i < sports.size(); i++) {
            BestBallSportContainer s = sports.get(i);
            if(sportType != s.Info.Sport)
                continue;

            selectedSportInfo = s;

            // Get the active period
            for(int p = 0; p < s.Periods.size(); p++) {
                BestBallPeriod period = s.Periods.get(p);
                if(period.Active) {
                    activePeriod = period;
                    // This period id is what every later per-period request sends.
                    periodId = period.Id;
                    // Get the three timestamps
                    Date tsProcess = UtilityHelper.convertLongTimeStringToDate(period.DepthUpdatedUtc);
                    Date projProcess = UtilityHelper.convertLongTimeStringToDate(period.ProjUpdatedUtc);
                    Date lastAdp = UtilityHelper.convertLongTimeStringToDate(period.ADPUpdatedUtc);

                    // Make unified date
                    Date unifDate = null;
                    // The displayed update time is whichever of the depth and projection
                    // timestamps is later, or the one that exists; with neither, it shows "N/A".
                    if(tsProcess == null && projProcess != null)
                        unifDate = projProcess;
                    else if(tsProcess != null && projProcess == null)
                        unifDate = tsProcess;
                    else if(tsProcess != null && projProcess != null)
                        unifDate = tsProcess.getTime() > projProcess.getTime() ? tsProcess : projProcess;

                    // Convert projection dates
                    period.prettyDate = unifDate != null ? new PrettyTime(new Date()).format(unifDate) : "N/A";
                    // PrettyTime formats each timestamp as a relative phrase from now.
                    period.prettyADP = lastAdp != null ? new PrettyTime(new Date()).format(lastAdp) : "N/A";
                    period.prettyDepth = tsProcess != null ? new PrettyTime(new Date()).format(tsProcess) : "N/A";
                    period.prettyProj = projProcess != null ? new PrettyTime(new Date()).format(projProcess) : "N/A";
                    break;
                }
            }

            // Stops after the first container for this sport. selectedSportInfo is not cleared, so
            // a match from an earlier call still lets the column build run.
            break;
        }

        // If no sport loaded fail
        if(selectedSportInfo == null)
            return;

        // Dynamically prepare the arrays we need for the header and footer
        topCols = new ArrayList<>();
        botCols = new ArrayList<>();
        for(int i = 0; i < colCats.size(); i++) {
            ColumnGroup tc = colCats.get(i);
            // Whether the group reads stat-line values; every cell built for the group carries
            // this.
            boolean forSL = tc.obj != null && tc.obj.equalsIgnoreCase("SL");

            // Add fresh objects for top (categories) and stats
            ColumnItem col = new ColumnItem();
            // Group heading cell. Its colspan is corrected after the loop to the number of columns
            // actually visible.
            col.name = tc.name;
            col.colspan = tc.cols.size();
            col.cls = "rshade colheader odd1";
            col.blank = false;
            col.tool = tc.tool;
            col.forSL = forSL;
            topCols.add(col);

            // Blank spacer cell after each heading.
            col = new ColumnItem();
            col.blank = true;
            col.colspan = 1;
            col.cls = "blank";
            col.forSL = forSL;
            topCols.add(col);

            // Loop through categories and added to middle header
            int numc = 0;
            for(int t = 0; t < tc.cols.size(); t++) {
                ColumnItem sc = tc.cols.get(t);

                // Do not process if not visible on the current site
                if(sc.site != DailySiteEnum.Invalid && sc.site != PlayerDatabase.getInstance().getBestBallSite())
                    continue;

                col = new ColumnItem();
                col.playerid =  sc.playerid != null ? sc.playerid : null;
                // Copies the preset direction, so the default column starts sorted.
                col.sortBy = sc.sort > 0 ? sc.sort : 0;
                col.inv = sc.inv;
                col.colorized = tc.colorized;
                col.n = sc.val;
                col.d = sc.desc;
                // A copy always carries a field name, falling back to the label, which keeps
                // getCol, getDataVal and colorizeData keys non-null.
                col.f = sc.f != null ? sc.f : sc.val;
                col.cls = "sortable";
                col.blank = false;
                col.img = sc.img;
                col.obj = sc.obj != null ? sc.obj : tc.obj;
                col.forSL = forSL;
                col.canedit = tc.canedit;
                col.chat = sc.chat;
                col.forPos = sc.forPos;
                botCols.add(col);
                numc++;

                // Update the sort
                if(sc.sort > 0) {
                    // The last visible column with a preset sort becomes sortCol; for Football
                    // that is ADP.
                    sortCol = botCols.get(botCols.size() - 1);
                }
            }

            // Update the top TH with the colspan
            topCols.get(topCols.size() - 2).colspan = numc;

            // Add final blank
            col = new ColumnItem();
            // Trailing blank that separates one group's body columns from the next.
            col.n = "";
            col.d = "";
            col.cls = "blank";
            col.blank = true;
            col.forSL = forSL;
            col.canedit = false;
            botCols.add(col);
        }
        // Sets the class of every body column to match its preset sort.
        updateColsCls();
    }

    private void loadPageData(boolean forceRefresh) {
        // Projections are fetched only when projData was cleared. Salaries are fetched when
        // missing or forced. Both callbacks call mergeData, which does nothing until both are
        // present, so arrival order does not matter.
        if (projData == null) {
            WebRequests.GetProjectionsBestBall(getActivity(), sportType, periodId, new FutureCallback<BestBallProjectionsRoot>() {
                @Override
                public void onCompleted(Exception e, BestBallProjectionsRoot dataRef) {
                    projData = dataRef;
                    mergeData();
                }
            });
        }

        boolean refreshSal = salData == null || forceRefresh;
        if (refreshSal) {
            WebRequests.GetSalariesBestBall(getActivity(), sportType, periodId, PlayerDatabase.getInstance().getBestBallSite().getNumericType(), new FutureCallback<BestBallPlayerSalaryContainer>() {
                @Override
                public void onCompleted(Exception e, BestBallPlayerSalaryContainer dataRef) {
                    if (dataRef == null)
                        return;

                    // Within the same period, keeps the previously selected contest.
                    if (salData != null && salData.PeriodId == dataRef.PeriodId)
                        dataRef.selectedContestId = salData.selectedContestId;

                    salData = dataRef;
                    PlayerDatabase.getInstance().setBestBall(salData, flags);

                    // Restore the previously selected contest
                    selectedContest = null;
                    if (salData.selectedContestId > 0 && salData.Contests != null) {
                        for (BestBallContest contest : salData.Contests) {
                            if (contest.Id == salData.selectedContestId) {
                                selectedContest = contest;
                                break;
                            }
                        }
                    }

                    // Falls back to the first contest when the saved one is missing. With no
                    // contests at all, selectedContest stays null, which blocks the schedule
                    // fetch.
                    if (selectedContest == null) {
                        selectedContest = dataRef != null && dataRef.Contests != null && dataRef.Contests.size() > 0 ? dataRef.Contests.get(0) : null;
                        if (selectedContest != null)
                            salData.selectedContestId = selectedContest.Id;
                    }

                    mergeData();
                    // The position chips are reattached once data exists.
                    recylcerPositions.setAdapter(posAdapter);
                    posAdapter.notifyDataSetChanged();

                    // The guard inside prevents a second request if mergeData already started one.
                    loadNflHeatMap(false);

                    BottomDrawerHelper.updateTopUI(getActivity(), PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                }
            });
        }
    }

    private void loadMyProjections() {
        if(!isPremium)
            return;

        // Premium only. Each returned override replaces the player's stat line, marks it as edited
        // and recomputes its points. Ranks are recomputed only when at least one override came
        // back. Overrides are kept in the dictionaries even for players not in salDict.
        WebRequests.GetProjectionOverridesBestBall(getActivity(), sportType, periodId, new FutureCallback<List<BestBallStatLine>>() {
            @Override
            public void onCompleted(Exception e, List<BestBallStatLine> overrides) {
                if(overrides == null)
                    return;

                for(int i = 0; i < overrides.size(); i++) {
                    BestBallStatLine sl = overrides.get(i);
                    BestBallPlayerSalary sal = salData.salDict.get(sl.PlayerId);
                    if(sal != null) {
                        sal.SL = sl;
                        sal.userEditedProj = true;
                        sal.Ranks.LSFP = calcFPTotal(sal.SL);
                    }
                    myProjectionsDict.put(sl.PlayerId, sl);
                }

                editedProjDict.putAll(myProjectionsDict);
                if(overrides.size() > 0)
                    updateSalRanks();
            }
        });
    }

    public void mergeData() {
        // Needs both responses; the first callback to arrive returns here.
        if(salData == null || projData == null)
            return;

        // Convert my data to a dictionary for fast lookups
        salData.TeamDict = new HashMap<>();
        for(int i = 0; i < salData.Teams.size(); i++) {
            TeamSmallJson t = salData.Teams.get(i);
            // Team adjustments are reset on every merge.
            t.adjustment = 0;
            salData.TeamDict.put(t.Id, t);
        }
        // Alphabetical by abbreviation. The heat-map sort later reorders this same list.
        Collections.sort(salData.Teams, new Comparator<TeamSmallJson>() {
            @Override
            public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                return o1.Abbreviation.compareTo(o2.Abbreviation);
            }
        });

        projData.StatlineDict = new HashMap<>();
        for(int i = 0; i < projData.Statlines.size(); i++) {
            BestBallStatLine s = projData.Statlines.get(i);
            s.colors = new ArrayList<>();
            projData.StatlineDict.put(s.PlayerId, s);
        }

        projData.overridesDict = new HashMap<>();
        // A server-side override takes precedence over the base stat line for the same player.
        for(int i = 0; i < projData.Overrides.size(); i++) {
            BestBallStatLine s = projData.Overrides.get(i);
            projData.overridesDict.put(s.PlayerId, s);
        }

        // Update salaries
        salData.salDict = new HashMap<>();
        for(int i = 0; i < salData.Salaries.size(); i++) {
            BestBallPlayerSalary s = salData.Salaries.get(i);

            // Check for the override first
            BestBallStatLine psl = projData.overridesDict.get(s.PlayerId);
            if(psl == null)
                psl = projData.StatlineDict.get(s.PlayerId);

            // Set our stat line if we found one
            s.SL = psl;
            // A player whose stat line has no team id gets no team here. updateDepthChartData
            // later falls back to the depth chart's team.
            s.Team = s.SL != null && s.SL.TeamId > 0 ? salData.TeamDict.get(s.SL.TeamId) : null;
            s.DepthInfo = null;     // This will be set when we get the depth charts
            s.MessageCount = 0;     // Set when the chat summary arrives

            // Calculate the ranks
            double FP = calcFPTotal(s.SL);
            // With no stat line, calcFPTotal gives 0, so the player's own points start at 0.
            s.Ranks = new BestBallRankItem(FP, s.ADP, s.SiteProj, 0);
            double d = s.SiteProj;
            salData.salDict.put(s.PlayerId, s);
        }

        // Load defaults
        Collections.sort(salData.Salaries, new Comparator<BestBallPlayerSalary>() {
            @Override
            public int compare(BestBallPlayerSalary o1, BestBallPlayerSalary o2) {
                return Double.compare(o1.ADP, o2.ADP);
            }
        });

        // The order matters. Scarcity reads only LSFP, ranks must exist before colorizing, and
        // colorizing needs the botCols built by loadProjections.
        calculateScarcityAvg();
        updateSalRanks();

        colorizeData();

        // Load depth and the season's games AFTER our data has loaded
        loadDepthData(false);
        // The schedule needs the TeamDict built above.
        loadNflHeatMap(false);

        showQueryAnim = false;
        updateChatSummary();

        // Update overrides from server
        loadMyProjections();

        // Applies the current filters and sort to the merged list and redraws it.
        onBBListUpdated(salData.Salaries);
        // After this point, an empty result shows the no-data message instead of the loading one.
        isLoading = false;
        pbBestBall.setVisibility(View.GONE);
    }

    private void sortListByFp(List<BestBallPlayerSalary> proj, boolean useAdj) {
        // Football
        double bbWindowMax = PlayerDatabase.getInstance().getBestBallSite() == DailySiteEnum.DraftKings ? 0.58 : 0.5;
        // The first site uses a 0.45 to 0.58 quarterback window; any other site uses 0.35 to 0.5.
        double bbWindowMin = PlayerDatabase.getInstance().getBestBallSite() == DailySiteEnum.DraftKings ? 0.45 : 0.35;

        // Orders players by points, highest first, after discounting quarterbacks and running
        // backs. For example, on the second site a top quarterback with qbRank 1 maps to grade(31,
        // 1, 32, 0.35, 0.5) ≈ 0.495, so 300 points count as about 148.5. Meanwhile a 200-point
        // running back counts as 180 and ranks ahead.
        Collections.sort(proj, new Comparator<BestBallPlayerSalary>() {
            @Override
            public int compare(BestBallPlayerSalary o1, BestBallPlayerSalary o2) {
                double d1 = useAdj ? o1.Ranks.LS_Adj_FP : o1.Ranks.LSFP;
                double d2 = useAdj ? o2.Ranks.LS_Adj_FP : o2.Ranks.LSFP;

                // Adjust for position draft position
                if(sportType == SportType.Football) {
                    if(o2.Pos.equalsIgnoreCase("QB"))
                        d2 = d2 * grade(32 - o2.Ranks.qbRank, 1d, 32d, bbWindowMin, bbWindowMax);
                    if(o2.Pos.equalsIgnoreCase("RB"))
                        d2 *= 0.90;
                    if(o1.Pos.equalsIgnoreCase("QB"))
                        d1 = d1 * grade(32 - o1.Ranks.qbRank, 1d, 32d, bbWindowMin, bbWindowMax);
                    if(o1.Pos.equalsIgnoreCase("RB"))
                        d1 *= 0.90;
                }
                // Reversed arguments give a descending order.
                return Double.compare(d2, d1);
            }
        });
    }

    /**
     * Assigns LSRank and ADPDiff from the position-weighted points order and qbRank from the raw
     * points order. Free users see ranks only for the top twenty.
     */
    private void updateSalRanks() {
        List<BestBallPlayerSalary> s2 = new ArrayList<>(salData.Salaries);

        // Sort by FP
        Collections.sort(s2, new Comparator<BestBallPlayerSalary>() {
            @Override
            public int compare(BestBallPlayerSalary o1, BestBallPlayerSalary o2) {
                double d1 = o1.Ranks.LSFP;
                double d2 = o2.Ranks.LSFP;
                return Double.compare(d2, d1);
            }
        });
        // Highest ADP among all players; ranks are capped at this value.
        double adpMax = 0;
        int qbCnt = 1;

        for(int i = 0; i < s2.size(); i++) {
            BestBallPlayerSalary sal = s2.get(i);
            adpMax = Math.max(adpMax, sal.ADP);

            // Quarterbacks are numbered from 1 in raw points order, and sortListByFp reads that
            // number.
            if(sportType == SportType.Football && sal.Pos.equalsIgnoreCase("QB")) {
                sal.Ranks.qbRank = qbCnt;
                qbCnt++;
            }
        }

        sortListByFp(s2, false);

        for(int i = 0; i < s2.size(); i++) {
            BestBallPlayerSalary sal = s2.get(i);
            BestBallRankItem r = sal.Ranks;
            double adpDiff = 0, linestarRank = 0;
            boolean baronGating = false;
            // For free users every player past the first twenty gets rank 21, no ADP difference
            // and hidden set.
            if (!isPremium && i >= 20) {
                adpDiff = 0;
                linestarRank = 21;
                baronGating = true;
            } else {
                linestarRank = i + 1;
                // For example, with 300 players and a highest ADP of 216, every player ranked past
                // 216 gets 216.
                linestarRank = linestarRank > adpMax ? adpMax : linestarRank;
                // Example: ADP 12.3 at rank 5 gives a difference of 7.3.
                adpDiff = round(r.ADP - linestarRank);
                // Players with neither projection get no difference, so they do not look like
                // bargains.
                adpDiff = r.LSFP == 0 && r.SP == 0 ? 0 : adpDiff;    // Make this zero if both projections are zero
            }

            sal.hidden = baronGating;
            r.ADPDiff = adpDiff;
            r.LSRank = linestarRank;
        }
    }

    // For any stat
    public double grade(double lsrank, double from1, double to1, double from2, double to2) {
        // Clamps lsrank into from1..to1 and maps it linearly onto from2..to2; the mapping runs
        // downward when from2 is above to2. For example, grade(25, 0, 100, 0.88, 1.12) gives 0.88
        // + 0.24 × 0.25 = 0.94.
        lsrank = lsrank > to1 ? to1 : lsrank;
        lsrank = lsrank < from1 ? from1 : lsrank;
        double negative = Math.abs(to2 - from2);
        double percent = from2 < to2 ? (lsrank - from1) / (to1 - from1) : Math.abs(lsrank - from1) / (to1 - from1);
        return from2 < to2 ? from2 + (negative * percent) : from2 - (negative * percent);
    }

    private void resetAdjustments() {
        adjustPlayoffs = 0;
        adjustInjury = 0;
        adjustmentRookies = 0;
        // Zeroes every adjustment level and team adjustment, recomputes, and re-sorts the visible
        // list.
        for(int i = 0; i < salData.Teams.size(); i++) {
            TeamSmallJson t = salData.Teams.get(i);
            t.adjustment = 0;
        }

        updateAdjustments();
        sortSalData();
    }

    private void updateAdjustments() {
        // Turns the adjustment levels into multiplier bands, averages each player's applicable
        // multipliers into LS_Adj_FP, then numbers AdjustedRank by position-weighted adjusted
        // points. It also builds the summary text in adjustmentsStr.
        BestBallAdjustment ad = new BestBallAdjustment();
        adjustmentsActive = 0;
        List<String> adjStrList = new ArrayList<>();

        // Playoffs and clean up values
        List<TeamSmallJson> list = null;
        if(adjustPlayoffs > 0) {
            // When this starts the schedule fetch, the method stops here; the fetch callback runs
            // it again once the teams have schedule values.
            if(loadNflHeatMap(true))
                return;

            // We base this on projection so create a list from WORST to BEST
            list = new ArrayList<>(heatMapTeamsList);
            // Weakest playoff schedule first, so a team's index in this list sets its multiplier.
            Collections.sort(list, new Comparator<TeamSmallJson>() {
                @Override
                public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                    return Double.compare(o1.playoffsImp, o2.playoffsImp);
                }
            });

            // For example, level 5 gives 0.5 × 0.20 = 0.10, so the playoff band runs from 0.88 to
            // 1.12.
            double perc = (adjustPlayoffs / 10d) * 0.20;
            ad.playoffs_min = 0.98 - perc;
            ad.playoffs_max = 1.02 + perc;

            adjustmentsActive++;
            adjStrList.add("Playoffs: " + adjustPlayoffs);
        }

        if(adjustmentRookies > 0) {
            double perc = (adjustmentRookies / 10d) * 0.20;
            // Rookies only get a boost, with no lower bound.
            ad.rookies_max = 1.02 + perc;
            adjustmentsActive++;
            adjStrList.add("Rookies: " + adjustmentRookies);
        }

        if(adjustInjury > 0) {
            double perc = (adjustInjury / 10d) * 0.20;
            ad.injury_min = 0.98 - perc;
            ad.injury_max = 1.02 + perc;
            adjustmentsActive++;
            adjStrList.add("Injury: " + adjustInjury);
        }

        // Each team with a positive adjustment is listed in the summary, but all of them together
        // count as one adjustment kind.
        int cntTeamsWithAdjustments = 0;
        for(int i = 0; i < salData.Teams.size(); i++) {
            TeamSmallJson t = salData.Teams.get(i);
            if(t.adjustment > 0) {
                cntTeamsWithAdjustments++;
                adjStrList.add(t.Abbreviation + ": " + t.adjustment);
            }
        }

        if(cntTeamsWithAdjustments > 0) {
            adjustmentsActive++;
        }

        // Apply to every player
        List<BestBallPlayerSalary> proj = new ArrayList<>(draftMode ? draftListCopy : salData.Salaries);
        // In draft mode the full pre-draft list is adjusted, so drafted players keep consistent
        // ranks.
        for(int i = 0; i < proj.size(); i++) {
            BestBallPlayerSalary sal = proj.get(i);

            List<Double> adjPlayer = new ArrayList<>();

            if(adjustPlayoffs > 0 && sal.Team != null) {
                // For example, with 32 teams, index 7 gives 8 × 100 / 32 = 25, and grade then
                // returns 0.94 for the 0.88 to 1.12 band. A team missing from the list has index
                // -1 and gets the band minimum.
                double teamRank = (list.indexOf(sal.Team) + 1) * 100d / salData.Teams.size();
                double splashVal = grade(teamRank, 0, 100, ad.playoffs_min, ad.playoffs_max);
                adjPlayer.add(splashVal);
            }

            if(adjustInjury > 0 && sal.DepthInfo != null) {
                int pos = sal.DepthInfo.PosDepth;
                // A WR at depth 3 or better, or anyone at depth 1, gets the lower multiplier;
                // players further down the chart get the higher one. A fragile, injury-return or
                // PUP flag scales either value by 0.90.
                if((sal.Pos.equalsIgnoreCase("WR") && pos <= 3) || pos == 1) {
                    double apInj = ad.injury_min;
                    boolean injObj =  (sal.DepthInfo.Flags & 8) == 8 ||        // Fragile
                                      (sal.DepthInfo.Flags & 16) == 16 ||      // IRQ
                            (sal.DepthInfo.Flags & 512) == 512;                       // PUP
                    if(injObj)
                        apInj *= 0.90;      // Apply less boost if they have any injury concern
                    adjPlayer.add(apInj);
                } else if((sal.Pos.equalsIgnoreCase("WR") && pos > 3) || pos > 1) {
                    double apInj = ad.injury_max;
                    boolean injObj = (sal.DepthInfo.Flags & 8) == 8 ||     // Fragile
                                     (sal.DepthInfo.Flags & 16) == 16 ||   // IRQ
                            (sal.DepthInfo.Flags & 512) == 512;                        // PUP
                    if(injObj)
                        apInj *= 0.90;      // Apply less boost if they have any injury concern
                    adjPlayer.add(apInj);
                }
            }

            if(adjustmentRookies > 0 && sal.DepthInfo != null && (sal.DepthInfo.Flags & 1024) == 1024) {
                adjPlayer.add(ad.rookies_max);
            }

            // A team adjustment of level a adds 1.02 + a/10 × 0.20; for example, level 5 gives
            // 1.12.
            if(cntTeamsWithAdjustments > 0 && sal.Team != null && sal.Team.adjustment > 0) {
                adjPlayer.add(1.02 + ((sal.Team.adjustment / 10d) * 0.20));
            }

            // Loop through our adjustments
            double avg = 1;
            // Applicable multipliers are averaged, not multiplied. For example, 0.94 and 1.12
            // average to 1.03, so 250 points become 257.5. A player with none keeps 1.
            if(adjPlayer.size() > 0) {
                avg = 0;
                for(int ia = 0; ia < adjPlayer.size(); ia++)
                    avg += adjPlayer.get(ia);

                avg = avg / adjPlayer.size();
            }

            sal.Ranks.LS_Adj_FP = round(sal.Ranks.LSFP * avg);
        }

        // Uses the same quarterback and running-back weights as the unadjusted ranking.
        sortListByFp(proj, true);

        for(int i = 0; i < proj.size(); i++) {
            BestBallPlayerSalary sal = proj.get(i);
            sal.Ranks.AdjustedRank = i + 1;
        }

        adjustmentsActive = adjustmentsActive;
        // For example, "Playoffs: 5, Rookies: 3"; the separator is added after every entry but the
        // last.
        adjustmentsStr = "";
        for(int i = 0; i < adjStrList.size(); i++) {
            String adj = adjStrList.get(i);
            adjustmentsStr += adj + (i < adjStrList.size() - 1 ? ", " : "");
        }
    }

    private ColumnItem getCol(String col) {
        for(int i = 0; i < botCols.size(); i++) {
            ColumnItem c = botCols.get(i);
            // Matches the field name case-insensitively in botCols, so it needs loadProjections to
            // have run. It returns null when no column matches.
            if(c.f.equalsIgnoreCase(col))
                return c;
        }

        return null;
    }

    private void onAdjustmentChanged(boolean wasReset) {
        // After a reset, sorting goes back to rank. If rank is already the sort column the list is
        // only re-sorted, which leaves its direction unchanged.
        updateAdjustments();

        if(wasReset) {
            // Reset our sort
            ColumnItem defCol = getCol("LSRank");
            if(sortCol != defCol) {
                updateSort(defCol);
            } else {
                sortSalData();
            }
        }
    }

    private void colorizeData() {
        // Save a static reference to our positions
        BestBallPosCol[] pp = sportPosDict.get(sportType);
        List<ColumnGroup> colCats = sportCols.get(sportType);

        // Each player will auto have all stats used to colorize
        for(int i = 0; i < salData.Salaries.size(); i++) {
            BestBallPlayerSalary sal = salData.Salaries.get(i);
            // Every colorized body column starts Neutral for every player, so positions and
            // categories not covered below stay Neutral.
            sal.colorize = new HashMap<>();
            for(int i2 = 0; i2 < botCols.size(); i2++) {
                ColumnItem c = botCols.get(i2);
                if(c.colorized) {
                    sal.colorize.put(c.f, RankColoringEnum.Neutral);
                }
            }
        }

        for(int i = 0; i < pp.length; i++) {
            BestBallPosCol p = pp[i];
            // Colors are relative to players at the same position only, and only for that
            // position's listed categories.
            List<BestBallPlayerSalary> posSals = getPlayersAtPos(p.v);
            for(int i2 = 0; i2 < p.colorize.length; i2++) {
                String catName = p.colorize[i2];
                for(int c = 0; c < colCats.size(); c++) {
                    ColumnGroup cat = colCats.get(c);
                    if(!cat.name.equalsIgnoreCase(catName))
                        continue;

                    // The max is always 100 so find the top value
                    for(int cInd = 0; cInd < cat.cols.size(); cInd++) {
                        ColumnItem col = cat.cols.get(cInd);
                        // The top value at the position counts as 100 percent for the column.
                        double max = 0;
                        for(int si = 0; si < posSals.size(); si++) {
                            // Find our max
                            BestBallPlayerSalary psal = posSals.get(si);
                            String v = col.f != null ? col.f : col.val;
                            double d = psal.getVariable(cat.obj, v);
                            max = Math.max(max, d);
                        }

                        // Go through and set the correct colorization level
                        for(int si = 0; si < posSals.size(); si++) {
                            BestBallPlayerSalary psal = posSals.get(si);
                            String v = col.f != null ? col.f : col.val;
                            double d = psal.getVariable(cat.obj, v);

                            // For example, a top of 4000 passing yards and 1800 for this player
                            // give 45, which colors VeryBad. For an inverted column such as
                            // interceptions, 6 against a top of 15 gives 40, flipped to 60, which
                            // colors VeryGood.
                            double pct = Math.round((d / max) * 100);
                            if(col.colinv) {
                                pct = 100 - pct;
                            }

                            // Floors the percentage at 2. Fifty or more colors VeryGood and
                            // anything below colors VeryBad.
                            pct = pct <= 2 ? 2 : pct;
                            RankColoringEnum co = RankColoringEnum.Neutral;
                            if(pct >= 50)
                                co = RankColoringEnum.VeryGood;
                            else if(pct < 50)
                                co = RankColoringEnum.VeryBad;

                            psal.colorize.put(v, co);
                        }
                    }

                    // Category names are unique, so the search stops at the first match.
                    break;
                }
            }
        }
    }

    private List<BestBallPlayerSalary> getPlayersAtPos(String pos) {
        List<BestBallPlayerSalary> posSals = new ArrayList<>();
        for(int si = 0; si < salData.Salaries.size(); si++) {
            BestBallPlayerSalary psal = salData.Salaries.get(si);
            // Position match ignores case.
            if(!psal.Pos.equalsIgnoreCase(pos))
                continue;

            posSals.add(psal);
        }

        return posSals;
    }

    private void calculateScarcityAvg() {
        // Copy List so we sort correctly
        List<BestBallPlayerSalary> s2 = new ArrayList<>(salData.Salaries);
        // Computes each player's scarcity from how far its points stand above the next player at
        // its position and above the average of a five-player window starting with itself. The
        // value is premium only, capped at the player's own points, and zero for players past the
        // position's draft limit.
        HashMap<String, Integer> posLimits = new HashMap<>();
        HashMap<String, Integer> counter = new HashMap<>();

        // Get the position draft limits
        List<BestBallSportContainer> bbContainers = PlayerDatabase.getInstance().getBestBallSportContainers();
        for(int i = 0; i < bbContainers.size(); i++) {
            BestBallSportContainer container = bbContainers.get(i);
            if(container.Info.Sport != sportType)
                continue;
            // Update the positions draft limits
            for(int i2 = 0; i2 < container.ExpectedPositions.size(); i2++) {
                BestBallPositionDepthChartInfo e = container.ExpectedPositions.get(i2);
                // Example: 2 starters give 2 × 2 × 12 = 48 players at that position.
                posLimits.put(e.Pos, e.StartersCount * 2 * 12);  // e.StartersCount * 2 (for DP) * 12 (number of teams)
                counter.put(e.Pos, 0);
            }
            break;
        }

        // Sort by FP
        Collections.sort(s2, new Comparator<BestBallPlayerSalary>() {
            @Override
            public int compare(BestBallPlayerSalary o1, BestBallPlayerSalary o2) {
                if (o2.Ranks.LSFP < o1.Ranks.LSFP) {
                    return -1;
                }
                if (o2.Ranks.LSFP > o1.Ranks.LSFP) {
                    return 1;
                }
                return 0;
            }
        });

        // Create a dictionary of lists
        Map<String, List<BestBallPlayerSalary>> dict = new HashMap<>();
        List<BestBallPlayerSalary> pl = null;
        // Groups players by position while keeping the descending-points order within each group.
        for(int i = 0; i < s2.size(); i++) {
            BestBallPlayerSalary p = s2.get(i);
            if(!dict.containsKey(p.Pos)) {
                pl = new ArrayList<>();
                dict.put(p.Pos, pl);
            }
            pl = dict.get(p.Pos);
            pl.add(p);
        }

        // Update scarcity per position
        for (Map.Entry<String,List<BestBallPlayerSalary>> entry : dict.entrySet()) {
            List<BestBallPlayerSalary> players = entry.getValue();
            if(players == null)
                continue;

            // The index is advanced inside the loop when the next player is fetched
            for(int i = 0; i < players.size(); ) {
                BestBallPlayerSalary p = players.get(i);

                double avgFp = 0;
                int i2 = i;
                int peekIndex = 0;

                // Count of reasons this player gets no scarcity
                int bad = 0;

                // Calculate avg for five at a specific time
                for(i2 = i; i2 < players.size() && peekIndex < 5; peekIndex++, i2++) {
                    // Averages the player and up to the next four at its position; fewer remain
                    // near the end of the list. Any zero-point player in the window rules out
                    // scarcity.
                    BestBallPlayerSalary vorp = players.get(i2);
                    avgFp += vorp.Ranks.LSFP;
                    if(vorp.Ranks.LSFP == 0)
                        bad++;
                }

                avgFp = avgFp / peekIndex;

                // Get next player
                i++;
                // The next player at the position is the comparison point. The last player has
                // none, so top is 0 and that player gets no scarcity.
                BestBallPlayerSalary before = i < players.size() ? players.get(i) : null;

                double top = before != null ? before.Ranks.LSFP : 0;
                double scans = p.Ranks.LSFP;
                double postVorp = p.Ranks.LSFP;

                if(top == 0)
                    bad++;

                // Players beyond the position draft limit get no scarcity
                int count = counter.containsKey(p.Pos) ? counter.get(p.Pos) : 0;
                // The count is read before it is incremented, so the first limit + 1 players at a
                // position pass this check.
                if(count > (posLimits.containsKey(p.Pos) ? posLimits.get(p.Pos) : 0)) {
                    bad++;
                }
                count++;
                counter.put(p.Pos, count);

                // Only calculate if we aren't bad
                double finalScarc = 0;
                if(bad <= 0 && isPremium) {
                    double g1 = pctDiff(p.Ranks.LSFP, top);
                    double g2 = pctDiff(p.Ranks.LSFP, avgFp);
                    // For example, 300 points with a next player at 280 and a window average of
                    // 270 give pctDiff values of about 6.90 and 10.53. Their mean times 5 is about
                    // 43.6, which rounds to 44.
                    double scarc = (g1 + g2) / 2d * 5d;

                    double goodStep = Math.round(scarc * 10 / 10);
                    finalScarc = goodStep;
                    // Never exceed the player's own projection
                    if(finalScarc > p.Ranks.LSFP)
                        finalScarc = p.Ranks.LSFP;
                } else {
                    // Default to zero
                    finalScarc = 0;
                }

                p.Ranks.scarcity = finalScarc + 0;
            }
        }

    }

    private double pctDiff(double a, double b) {
        // Percentage difference relative to the mean of the two values. For example, pctDiff(300,
        // 280) = 20 / 290 × 100 ≈ 6.90. Two zeros give 0.
        if(a == 0 && b == 0)
            return 0;

        double inc = Math.abs(a - b);
        double avg = (a + b) / 2;
        return inc / avg * 100;
    }

    private double calcFPTotal(BestBallStatLine s) {
        double FP = 0;
        if(s != null)
        {
            // Only football is scored; any other sport, or a missing stat line, totals 0.
            switch(sportType) {
                case Football:
                    FP = calcFPTotalFootball((FootballBestBallStatLine)s);
                    break;
            }
        }

        return round(FP);
    }

    private double round(double d) {
        // Rounds to two decimals. For example, 12.345 becomes Math.round(1234.5) / 100 = 12.35.
        return Math.round(d * 100) / 100d;
    }

    private double calcFPTotalFootball(FootballBestBallStatLine s) {
        double FP = 0;

        // Each site scores football differently. The first case gives a full point per reception
        // and the second half a point; all other weights match. For example, 6 catches, 70 yards
        // and 1 touchdown score 6 + 7 + 6 = 19 in the first case and 3 + 7 + 6 = 16 in the second.
        // Any other site scores 0.
        switch(PlayerDatabase.getInstance().getBestBallSite())
        {
            case DraftKings:
                FP += s.Receptions * 1 +
                                s.ReceivingTouchdowns * 6 +
                                s.ReceivingYards * 0.1 +
                                s.RushingTouchdowns * 6 +
                                s.RushingYards * 0.1 +
                                s.PassingYards * 0.04 +
                                s.PassingTouchdowns * 4 +
                                s.PassingInterceptions * -1 +
                                s.TwoPointConversions * 2 +
                                s.FumblesLost * -2;
                break;
            case Underdog:
                FP += s.Receptions * 0.5 +
                                s.ReceivingTouchdowns * 6 +
                                s.ReceivingYards * 0.1 +
                                s.RushingTouchdowns * 6 +
                                s.RushingYards * 0.1 +
                                s.PassingYards * 0.04 +
                                s.PassingTouchdowns * 4 +
                                s.PassingInterceptions * -1 +
                                s.TwoPointConversions * 2 +
                                s.FumblesLost * -2;
                break;
        }

        return FP;
    }

    boolean showVegasTotals() {
        // Returns false for the listed numeric sport values and true for every other sport.
        switch (sportType.getValue()) {
            case 5:
            case 8:
            case 9:
            case 13:
            case 14:
                return false;
        }

        return true;
    }

    private boolean getIsTeamSport() {
        switch (sportType) {
            case CounterStrikeGo:
            case LeagueOfLegends:
            case WNBA:
            case CanadianFootball:
            case CollegeFootball:
            case MMA:
            case Soccer:
            case Hockey:
            case CollegeBasketball:
            case Baseball:
            case Basketball:
            case Football:
                return true;
        }

        return false;
    }

    private Date dateFromDay(int year, int day) {
        // The deprecated java.util.Date constructor counts years from 1900 and rolls days past the
        // month's end into later months, so day 32 lands on the first day of the second month.
        return new Date(year, 0, day); // otherwise the number is the day of the month
    }

    private void updateChatSummary() {
        // Uses the selected period's own id, not the best-ball periodId field, and makes no
        // request when no period is selected.
        int periodId = PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().getID() : 0;
        if(periodId == 0)
            return;

        WebRequests.GetChatSummaryBestBall(getActivity(), sportType, periodId, new FutureCallback<List<BestBallChatItem>>() {
            @Override
            public void onCompleted(Exception e, List<BestBallChatItem> chat) {
                Log.d("GetChatSummaryBestBall", String.format("Call completed"));
                if(chat == null)
                    return;
                Log.d("GetChatSummaryBestBall", String.format("Items found %d", chat.size()));

                for(int i = 0; i < chat.size(); i++) {
                    BestBallChatItem c = chat.get(i);
                    // An item with player id 0 carries the overall chat count; every other item
                    // sets the count on the matching player, if that player is loaded.
                    if(c.PlayerId == 0) {
                        globalChatCount = c.MessageCount;
                    } else {
                        BestBallPlayerSalary p = salData.salDict.get(c.PlayerId);
                        if(p != null)
                            p.MessageCount = c.MessageCount;
                    }
                }
            }
        });
    }

    private void beginPlayerSearchTimer(final String searchText) {
        try {
            if(mPlayerSearchTimer != null) {
                // Cancel if this occurs twice before finished
                mPlayerSearchTimer.cancel();
            }

            // Debounces name searches by 750 ms. Each new keystroke cancels the pending timer, so
            // only the last text is applied.
            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                @Override
                public void onTick(long l) {
                    // Do nothing
                }

                @Override
                public void onFinish() {
                    try {
                        mPlayerSearchTimer = null;

                        // Ignores the result if the user left this screen while the timer ran.
                        if(BottomDrawerHelper.getActiveMode() != NavItemEnum.BestBall)
                            return;

                        // We've timed out.  Submit the search results
                        boolean sameSearch = false;
                        // Compares the new text with the stored filter, ignoring case, before
                        // storing it. The list scrolls to the top only when the query changed.
                        String latestSearch = PlayerDatabase.getInstance().getBBNameFilter();
                        if (latestSearch != null || searchText == null)
                            sameSearch = searchText != null && latestSearch.equalsIgnoreCase(searchText);
                        else
                            sameSearch = true;

                        PlayerDatabase.getInstance().setNameFilterBB(searchText);

                        String trimmedSearch = searchText;
                        if (trimmedSearch != null)
                            trimmedSearch = trimmedSearch.replaceAll("^\\s+", "").replaceAll("\\s+$", "");

                        // Scroll up if we changed our query
                        if (!sameSearch)
                            scrollToPlayerListTopRV();
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            }.start();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    private void scrollToPlayerListTopRV() {
        // Scroll to the top of the list view
        if(ExtrasTracking.fScrollToId > 0)
            return;
        try {
            // Does nothing while ExtrasTracking.fScrollToId is positive, or when the view, list or
            // its layout manager is missing.
            if(getView() != null && rvAll != null && rvAll.getLayoutManager() != null)
                rvAll.getLayoutManager().scrollToPosition(0);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }

    }

    private void updateRVPadding() {
        if(getView() == null)
            return;

        // The activity's spacing, in dp, pads the header rows. The list gets the same spacing plus
        // 49dp for the header height on top and 115dp at the bottom.
        int offset = getRVSpacing();

        int customSpacingPx = (int) UtilityHelper.convertDpToPixel(offset, getContext());
        int heightPx = (int) UtilityHelper.convertDpToPixel(49, getContext());

        llHeaderRvs.setPadding(0, customSpacingPx, 0, 0);
        rvAll.setPadding(0, customSpacingPx + heightPx, 0, (int) UtilityHelper.convertDpToPixel(115, getContext()));
    }

    public void updatePositionList() {
        if(posAdapter == null)
            return;

        // Restores the stored position filter, or selects the first chip when none is stored. It
        // does nothing before onFragmentStart creates the adapter or when no period is selected.
        PositionFilter previousFilter = PlayerDatabase.getInstance().getBBPositionFilter();
        List<PositionFilter> filters = new ArrayList<>();

        SportPeriod currentPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if(currentPeriod == null)
            return;

        SlateJson selectedSlate = currentPeriod.getSelectedSlate();
        SportType sport = currentPeriod != null ? currentPeriod.getSport() : SportType.None;
        // In tiered slates the chips are "ALL" followed by one chip per tier up to the highest
        // tier found. For example, a highest tier of 4 gives ALL, T1, T2, T3, T4.
        if(selectedSlate != null && selectedSlate.getIsTieredMode()) {
            int maxTierCount = 1;
            PositionFilter allFilter = new PositionFilter();
            allFilter.mPositionName = "ALL";
            allFilter.mFilterText = allFilter.mPositionName;
            filters.add(allFilter);

            List<SalaryInfo> salaries = currentPeriod.getSalaryListForSlate(selectedSlate, true);
            for(SalaryInfo salary : salaries) {
                maxTierCount = Math.max(salary.getTier(), maxTierCount);
            }


            for(int i = 1; i<= maxTierCount; i++) {
                PositionFilter newFilter = new PositionFilter();
                newFilter.mPositionName = String.format("T%d", i);
                newFilter.mFilterText = newFilter.mPositionName;
                filters.add(newFilter);
            }
        } else {
            // Otherwise the chips come from the sport's own position filters.
            filters = currentPeriod.getSportDescription().getPositionFilters();
        }

        PositionFilter defaultFilter = filters.size() > 0 ? filters.get(0) : null;
        if(previousFilter == null)
            previousFilter = defaultFilter;

        posAdapter.setItems(filters);
        posAdapter.setSelectedFilter(previousFilter);
        posAdapter.notifyDataSetChanged();

        if(posAdapter.getItemCount() <= 2) {  //If sport only has ALL, and Bench there is no need to show this.
            recylcerPositions.setVisibility(View.GONE);
            layoutPositions.setVisibility(View.GONE);
        } else {
            recylcerPositions.setVisibility(View.VISIBLE);
            layoutPositions.setVisibility(View.VISIBLE);
        }
    }

    private void updateFilterText(int resultCount, NavItemEnum navItemEnum) {
        if(navItemEnum != NavItemEnum.BestBall)
            return;

        try {
            // Picks one of four banner states: filtered ("viewing X of Y"), no data once loading
            // ended, hidden when all players show, or a loading message while the period is not
            // yet populated. mFilterEnabled and the list padding follow the banner's visibility.
            BottomDrawerHelper.setCurrentViewPlayerCount(resultCount);
            // Set the overall count
            int salaryCount = 0;
            int resultVisibility = View.VISIBLE;
            int topWarningVisibility = View.GONE;

            SportPeriod currentPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // The total comes from the latest salary list in PlayerDatabase, so while it is
            // missing the count is 0 and the filtered state cannot trigger.
            if(currentPeriod != null && PlayerDatabase.getInstance().getLatestBBSalaries() != null) {
                salaryCount = PlayerDatabase.getInstance().getLatestBBSalaries().size();
            }

            resultVisibility = View.VISIBLE;
            if(currentPeriod != null && resultCount < salaryCount) {
                FilterOptionsJson filter =  PlayerDatabase.getInstance().getCurrentFilter();
                String filterString = filter != null ? filter.getBBDescription() : null;

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                Resources res = getResources();
                if(filterString != null) {
                    ViewHelper.appendSpannable(res, ssb, String.format("%s", filterString), 1, R.color.fscLineStar_white);
                }
                tvFilterWarningMid.setText(String.format("Currently viewing %d of %d projections.", resultCount, salaryCount));
                tvFilterWarningTop.setText(ssb);
                resultVisibility = View.VISIBLE;
            } else if(currentPeriod != null && currentPeriod.getWasPopulated() && resultCount == 0 && !isLoading) {
                tvFilterWarningMid.setText("");
                tvFilterWarningTop.setText("There is no Best Bakk data available for this period.");
                resultVisibility = View.VISIBLE;
            } else if(currentPeriod != null && currentPeriod.getWasPopulated()) {
                resultVisibility = View.GONE;
            } else {
                tvFilterWarningMid.setText("");
                tvFilterWarningTop.setText("One moment while we fetch the Best Ball data...");
                resultVisibility = View.VISIBLE;
            }

            topWarningVisibility = resultVisibility;

            llFilterWarningTop.setVisibility(topWarningVisibility);
            mFilterEnabled = topWarningVisibility != View.GONE;
            updateRVPadding();
        } catch(Exception e) {
            e.printStackTrace();
        }


    }

    private void runFiltersOnSalariesDelayed() {
    }
}
