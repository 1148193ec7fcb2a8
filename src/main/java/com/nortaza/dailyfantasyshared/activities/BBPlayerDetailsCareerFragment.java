/*
 * Shows one best-ball player's season-by-season career stats as a grid: a two-row header of column
 * group names over column names, above a vertical list of season rows whose stat cells scroll
 * sideways together with the header. initializeFrag must be called before the view is created,
 * because it looks up the player's entry in PlayerDatabase and records the sport, and onCreateView
 * binds views only when both are set. onViewCreated then runs onFragmentStart, which builds the
 * column definitions (initDictionaries), fills both header adapters (loadData), hands the career
 * rows to BestBallCareerStatAdapter in reverse of their stored order, and attaches one shared
 * scroll listener and one shared touch listener to the header lists and to each row's stat list.
 * Every other MainFragmentInterface method either calls isFragmentReady, returns a fixed value or
 * does nothing.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.nortaza.dailyfantasyshared.adapters.BestBallCareerStatAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallStatLineYearContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnItem;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBPlayerDetailsCareerFragment extends Fragment implements MainFragmentInterface {
    /**
     * Set to true only as the last step of onFragmentStart, so it stays false if any setup step
     * throws; isFragmentReady returns it.
     */
    private boolean mFragmentLayoutReady = false;
    ProgressBar pbLoading = null;

    LinearLayout llSeasonHeaderRvs = null;
    RecyclerView recyclerSeasonGroup = null;
    RecyclerView recyclerSeasonColumn = null;
    RecyclerView rvAll = null;
    
    v95_StatAdapter headerStatAdapter = null;
    StatCategoryAdapter mStatCatAdapter = null;

    /**
     * Column groups per sport, filled by initDictionaries, which puts only a SportType.Football
     * entry; loadData reads the entry for mSportType.
     */
    Map<SportType, List<ColumnGroup>> sportCols = new HashMap<>();
    /**
     * The column groups chosen for the current sport in loadData; the same list goes to
     * bestBallSalaryAdapter.setItems, so the rows and the header read one column order.
     */
    List<ColumnGroup> colCats = null;

    private BestBallCareerStatAdapter bestBallSalaryAdapter = null;
    private List<BestBallPlayerSalary> SalList = new ArrayList<>();

    /**
     * The period selected in PlayerDatabase when onFragmentStart runs; it is passed to the row
     * adapter's constructor.
     */
    SportPeriod sportPeriod = null;

    /**
     * These color ints are resolved in onCreateView only when player and sport are both set, and
     * keep the value 0 otherwise.
     */
    int whiteColor = 0;
    int grayColor = 0;
    int gray2Color = 0;
    int buttonOption1Color = 0;
    int buttonOption2Color = 0;
    int buttonOption3Color = 0;
    int buttonOption4Color = 0;
    int buttonOption5Color = 0;
    int homeAwayColorSelected = 0;
    int homeAwayColorDefault = 0;

    SportType mSportType = null;
    /**
     * The player's entry from the salary container's salDict; it is null when the container is
     * missing or has no entry for the id, and a null here makes onCreateView skip all view setup.
     */
    private BestBallPlayerSalary salaryInfo = null;
    Context mContext = null;

    /**
     * The constructor takes no arguments; the player and the sport come later through
     * initializeFrag, not through fragment arguments.
     */
    public BBPlayerDetailsCareerFragment(){
        Log.d("FragCheck", "Frag Called called");
    }

    /**
     * Must run before onCreateView, since onCreateView and firstTimeAssignments read salaryInfo
     * and mSportType. A missing container or an unknown player id leaves salaryInfo null instead
     * of failing.
     */
    public void initializeFrag(int mPlayerId, SportType mSport){
        BestBallPlayerSalaryContainer sc = PlayerDatabase.getInstance().getBestBallSalaryContainer();
        salaryInfo = sc != null ? sc.salDict.get(mPlayerId) : null;
        mSportType = mSport;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d("PlayerDetailsDFSFragment", "Resume called");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        View currentView = inflater.inflate(R.layout.frag_bbplayer_career, container, false);
        mContext = getContext();

        // Without player or sport the inflated layout is returned with no fields bound, so later
        // view calls in onFragmentStart throw and its catch block reports the exception.
        if(salaryInfo != null && mSportType != null){
            whiteColor = getResources().getColor(R.color.fscLineStar_white);
            grayColor = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
            gray2Color = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));

            buttonOption1Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
            buttonOption2Color = getResources().getColor(UtilityHelper.getAccentColorResourceId(getActivity()));
            buttonOption3Color = getResources().getColor(UtilityHelper.getColor3ResourceId(getActivity()));
            buttonOption4Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
            buttonOption5Color = getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity()));

            homeAwayColorSelected = getResources().getColor(UtilityHelper.getAccentColorResourceId(mContext));
            homeAwayColorDefault = getResources().getColor(UtilityHelper.getColor6ResourceId(mContext));

            // initializeUI must run first, because it binds the view fields that onFragmentStart
            // uses.
            initializeUI(currentView);
            setListenersAndCallbacks();

            firstTimeAssignments();
        }

        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("PlayerDetailsDFSFragment", "OnStart Called");
        getView();

        // This runs after onCreateView has returned, so getView() inside onFragmentStart returns
        // the inflated layout.
        onFragmentStart();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onFragmentStart(){
        // Any exception during setup is passed to UtilityHelper.report; the progress bar then
        // stays visible and the ready flag stays false.
        try {

            View view = getView();
            // Must run before loadData, which reads sportCols. Each call puts a new Football list
            // under the same key, so a repeated start replaces the entry and never duplicates the
            // columns.
            initDictionaries();
            LinearLayoutManager headerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            // Dp values become pixels through the activity's display metrics, so at density 2 the
            // 20dp top padding is 40px and the 5dp right padding is 10px.
            int drawPaddingTop = (int) UtilityHelper.convertDpToPixel(20f, getActivity());
            int drawPaddingRight = (int) UtilityHelper.convertDpToPixel(5f, getActivity());
            int categoryOffset = (int)UtilityHelper.convertDpToPixel(42f, getActivity());

            recyclerSeasonColumn.setVisibility(View.VISIBLE);
            recyclerSeasonColumn.setLayoutManager(headerLayoutManager);
            recyclerSeasonColumn.setPadding(0, drawPaddingTop, drawPaddingRight, 0);
            recyclerSeasonColumn.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // The cast needs the column-name list to sit directly in a LinearLayout. Its 46dp
            // negative top margin pulls it up over the view placed before it, and its 20dp top
            // padding moves its content back down inside that overlap.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)recyclerSeasonColumn.getLayoutParams();
            int offsetSub = (int)UtilityHelper.convertDpToPixel(46, getActivity());
            ll.setMargins(0, -offsetSub, 0, 0);

            recyclerSeasonGroup.setVisibility(View.VISIBLE);
            recyclerSeasonGroup.setPadding(0, 0, drawPaddingRight, 0);
            recyclerSeasonGroup.setClipToPadding(false);
            recyclerSeasonGroup.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerSeasonGroup.setLayoutManager(categoryLayoutManager);

            // Renders the row of column names; its StatInfo items are supplied by loadData, not
            // here.
            headerStatAdapter = new v95_StatAdapter(getActivity(), false);
            headerStatAdapter.setShowValue(false);
            headerStatAdapter.setBubbleMode(false);
            headerStatAdapter.setMatchColumnForHighlight(true);
            headerStatAdapter.setStatNameHeightDp(16);
            headerStatAdapter.setTotalHeightDp(26);
            headerStatAdapter.setBackgroundOverrideColor(R.color.transparent);
            recyclerSeasonColumn.setAdapter(headerStatAdapter);

            // Renders the row of group names, whose strings come from loadData.
            mStatCatAdapter = new StatCategoryAdapter(null, headerStatAdapter);
            mStatCatAdapter.setViewHeightDp(50);
            mStatCatAdapter.setNamePaddingDp(2);
            mStatCatAdapter.setParentBottomPaddingDp(26);
            recyclerSeasonGroup.setAdapter(mStatCatAdapter);

            // Must follow the creation of both header adapters, since loadData pushes items into
            // both of them.
            loadData();

            sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            bestBallSalaryAdapter = new BestBallCareerStatAdapter(getActivity(), sportPeriod);
            BestBallPlayerSalaryContainer sc = PlayerDatabase.getInstance().getBestBallSalaryContainer();

            // The career list is copied before it is reversed, so only the copy handed to the
            // adapter changes order and the container's own list keeps its order. A container or
            // popup that is null throws here and lands in the catch block.
            List<BestBallStatLineYearContainer> bbSalList = new ArrayList<>(sc.latestPopup.bb.getCareer());
            Collections.reverse(bbSalList);
            bestBallSalaryAdapter.setItems(bbSalList, colCats);

            // The width handed to the adapter is the window's visible display frame width, which
            // getWindowVisibleDisplayFrame gives in pixels.
            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int parentWidthDp = r.width();
            bestBallSalaryAdapter.parentWidthDp = parentWidthDp;

            // Header taps are ignored: the callback returns at once whatever column was tapped.
            headerStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback(){
                @Override
                public void onHeadTapped(StatInfo.StatType statType, int sortColumn, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int advancedSortColumn, String sortColumnName) {
                    return;
                }
            });


            // One scroll listener instance is built with the row adapter and rvAll and is told
            // both header lists; the same object is then added to both header lists and to each
            // row's stat list, so all of them report their scrolls to it.
            SyncedRecyclerStatScrollListener stackRecyclerScrollListener = new SyncedRecyclerStatScrollListener(bestBallSalaryAdapter, rvAll);
            stackRecyclerScrollListener.setTopStatRV(recyclerSeasonColumn);
            stackRecyclerScrollListener.setTopCategoryRV(recyclerSeasonGroup);

            // This single touch listener instance is shared in the same way, by both header lists
            // and by each row's stat list.
            RecyclerView.OnItemTouchListener statRecyclerTouchListener = new SyncedRecyclerItemTouchListener(bestBallSalaryAdapter);
            bestBallSalaryAdapter.setCallback(new BestBallCareerStatAdapter.ViewClickedInterface() {
                @Override
                public void onStatRecyclerViewCreated(RecyclerView rv) {
                    rv.addOnItemTouchListener(statRecyclerTouchListener);
                    rv.addOnScrollListener(stackRecyclerScrollListener);
                }

                @Override
                public void onViewClicked() {

                }

                @Override
                public void onStatsPopulated(List<StatInfo> statsList, List<String> opponentsList) {

                }

                @Override
                public int headerScrollAmount() {
                    return 0;
                }
            });

            recyclerSeasonGroup.addOnItemTouchListener(statRecyclerTouchListener);
            recyclerSeasonGroup.addOnScrollListener(stackRecyclerScrollListener);

            recyclerSeasonColumn.addOnItemTouchListener(statRecyclerTouchListener);
            recyclerSeasonColumn.addOnScrollListener(stackRecyclerScrollListener);


            // The above adapter is used to feed in the list of available detail stats into the page data RV
            // Below is to feed in the career rows to the main listing RV
            LinearLayoutManager llm = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);

            // Vertical list of season rows. setHasFixedSize tells RecyclerView that adapter
            // changes do not change its own size, so a data change does not trigger a relayout of
            // the parent.
            rvAll.setLayoutManager(llm);
            rvAll.setHasFixedSize(true);
            llm.setInitialPrefetchItemCount(8);
            // Removes any scroll listener already on rvAll; the shared listener is not added to
            // rvAll itself and only holds a reference to it.
            rvAll.clearOnScrollListeners();
            rvAll.smoothScrollToPosition(0);
            rvAll.setAdapter(bestBallSalaryAdapter);

            // A single tap is mapped to a row by comparing its Y against each visible row's
            // bounds, leaving out a 35dp strip at the bottom of each row. At density 2, with a row
            // at y = 300px that is 400px tall, taps in [300, 630) click it and taps in [630, 700)
            // do nothing.
            final GestureDetector mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Log.d("RecyclerItemTouch", String.format("Y Touch = %.1f", e.getY()));
                    // Taps within this bottom strip of a row are ignored
                    final int technicalPlayBottomBuffer = (int)UtilityHelper.convertDpToPixel(35f, getContext());

                    Log.d("RecyclerItemTouch", String.format("X Touch = %.1f", e.getX()));

                    int childCount = rvAll.getChildCount();
                    for(int i = 0; i < childCount; i++){

                        // Rows whose holder is not ViewHolderTeam are skipped, so only that row
                        // type reacts to taps.
                        if(rvAll.getChildAt(i) == null ||
                                !(rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof BestBallCareerStatAdapter.ViewHolderTeam)){
                            continue;
                        }

                        BestBallCareerStatAdapter.ViewHolderTeam vh = (BestBallCareerStatAdapter.ViewHolderTeam)rvAll.getChildViewHolder(rvAll.getChildAt(i));

                        // If the Y is inside this row, then PROCESS this action!
                        if(e.getY() >= vh.itemView.getY() && e.getY() < (vh.itemView.getY() + vh.itemView.getHeight() - technicalPlayBottomBuffer)){
                            Log.d("RecyclerItemTouch", String.format("Y Item = %.1f", vh.itemView.getY()));
                            final int technicalPlayRightSideBuffer = (int)UtilityHelper.convertDpToPixel(140f, getContext());
                            if(e.getX() >= ((vh.itemView.getX() + vh.itemView.getWidth()) - technicalPlayRightSideBuffer)){
                                Log.d("RecyclerItemTouch", String.format("X Item = %.1f", (vh.itemView.getX() + vh.itemView.getWidth() - technicalPlayRightSideBuffer)));
                                vh.itemView.performClick();
                            } else {
                                vh.itemView.performClick();
                            }
                        }
                    }

                    // Every single tap is reported as handled, whether or not a row matched it.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }
            });

            // Interception follows the detector's answer. SimpleOnGestureListener returns false on
            // the down event, so rows still receive it; on a tap-up the detector returns true and
            // rvAll takes the gesture, so the row's own click handling gets no up event and
            // performClick stands in for it.
            RecyclerView.OnItemTouchListener playerRecyclerTouchListener2 = new RecyclerView.OnItemTouchListener(){


                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    boolean result = mDetector.onTouchEvent(e);

                    return result;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }


            };

            // This is the only touch listener that onFragmentStart adds to rvAll.
            rvAll.addOnItemTouchListener(playerRecyclerTouchListener2);

            // Reached only after every step above has succeeded: the progress bar is hidden and
            // isFragmentReady starts returning true.
            pbLoading.setVisibility(View.GONE);
            mFragmentLayoutReady = true;
        } catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds one list of group names for mStatCatAdapter and one StatInfo per column for
     * headerStatAdapter. colCats must be non-null, so sportCols needs an entry for mSportType.
     */
    public void loadData(){
        //Load column headers
        colCats = sportCols.get(mSportType);
        List<String> statHeaders = new ArrayList<>();
        List<StatInfo> gameHeads = new ArrayList<>();

        for(ColumnGroup cg : colCats){
            statHeaders.add(cg.name);
            for(ColumnItem ci : cg.cols){
                // The first argument is a running column index across all groups: Info gets 0 to
                // 3, Passing 4 to 8, Rushing 9 to 11, Receiving 12 to 15 and Misc 16 to 17, 18
                // columns in all. The value string is always "0".
                StatInfo h = new StatInfo(gameHeads.size(), ci.val, String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn);
                // statHeaders already holds the current group's name at this point, so the
                // category is the 1-based group number: Info is 1 and Misc is 5.
                h.setStatLabelCategory(statHeaders.size());
                gameHeads.add(h);
            }
        }

        // The sort modes are read from PlayerDatabase, even though header taps on this page do
        // nothing.
        headerStatAdapter.setItems(gameHeads, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        headerStatAdapter.setDefenseMatchupColumn(-1, true);
        headerStatAdapter.notifyDataSetChanged();

        // Group names go to the category adapter in the same order in which their columns were
        // added to the header.
        mStatCatAdapter.setItems(statHeaders);

    }

    /**
     * Builds the Football layout as five groups in display order: Info (4 columns), Passing (5),
     * Rushing (3), Receiving (4) and Misc (2). Every item copies its group's obj string, and
     * reordering groups or items here reorders both the header and the row cells, since both read
     * this list through colCats.
     */
    private void initDictionaries(){
        // This is were we initialize our hard coded descriptions for the columns
        // Football Columns
        List<ColumnGroup> nflCols = new ArrayList<ColumnGroup>();

        ColumnGroup generalGroup = new ColumnGroup();
        ColumnItem ci = new ColumnItem();

        generalGroup.name = "Info";
        generalGroup.canedit = true;
        generalGroup.obj = "Info";
        generalGroup.colorized = false;

        ci = new ColumnItem();
        ci.val = "Season";
        ci.desc = "Season";
        ci.obj = generalGroup.obj;
        generalGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "Team";
        ci.desc = "Team";
        ci.obj = generalGroup.obj;
        generalGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "Games";
        ci.desc = "Games";
        ci.obj = generalGroup.obj;
        generalGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "FP";
        ci.desc = "FP";
        ci.obj = generalGroup.obj;
        generalGroup.cols.add(ci);


        nflCols.add(generalGroup);

        ColumnGroup passGroup = new ColumnGroup();

        passGroup.name = "Passing";
        passGroup.canedit = true;
        passGroup.obj = "SL";
        passGroup.colorized = true;

        ci = new ColumnItem();
        ci.val = "PA";
        ci.desc = "Passing Attempts";
        ci.obj = passGroup.obj;
        passGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "PC";
        ci.desc = "Passing Completions";
        ci.obj = passGroup.obj;
        passGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "PaY";
        ci.desc = "Passing Yards";
        ci.obj = passGroup.obj;
        passGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "PaTD";
        ci.desc = "Passing Touchdowns";
        ci.obj = passGroup.obj;
        passGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "INT";
        ci.desc = "Passing Interceptions";
        // INT is the only column in this layout with colinv set.
        ci.colinv = true;
        ci.obj = passGroup.obj;
        passGroup.cols.add(ci);

        nflCols.add(passGroup);

        ColumnGroup ruGroup = new ColumnGroup();

        ruGroup.name = "Rushing";
        ruGroup.canedit = true;
        ruGroup.obj = "SL";
        ruGroup.colorized = true;

        ci = new ColumnItem();
        ci.val = "RuAtt";
        ci.desc = "Rushing Attempts";
        ci.obj = ruGroup.obj;
        ruGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "RuY";
        ci.desc = "Rushing Yards";
        ci.obj = ruGroup.obj;
        ruGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "RuTD";
        ci.desc = "Rushing Touchdowns";
        ci.obj = ruGroup.obj;
        ruGroup.cols.add(ci);

        nflCols.add(ruGroup);

        ColumnGroup rcGroup = new ColumnGroup();

        rcGroup.name = "Receiving";
        rcGroup.canedit = true;
        rcGroup.obj = "SL";
        rcGroup.colorized = true;

        ci = new ColumnItem();
        ci.val = "TAR";
        ci.desc = "Targets";
        ci.obj = rcGroup.obj;
        rcGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "REC";
        ci.desc = "Receptions";
        ci.obj = rcGroup.obj;
        rcGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "ReY";
        ci.desc = "Receiving Yards";
        ci.obj = rcGroup.obj;
        rcGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "ReTD";
        ci.desc = "Receiving Touchdowns";
        ci.obj = rcGroup.obj;
        rcGroup.cols.add(ci);

        nflCols.add(rcGroup);


        ColumnGroup miscGroup = new ColumnGroup();

        miscGroup.name = "Misc";
        miscGroup.canedit = true;
        miscGroup.obj = "SL";
        miscGroup.colorized = true;

        ci = new ColumnItem();
        ci.val = "TPC";
        ci.desc = "Two-Point Conversions";
        ci.obj = miscGroup.obj;
        miscGroup.cols.add(ci);

        ci = new ColumnItem();
        ci.val = "FUM";
        ci.desc = "Fumbles Lost";
        ci.obj = miscGroup.obj;
        miscGroup.cols.add(ci);

        nflCols.add(miscGroup);

        // Only Football is registered, so any other mSportType finds no columns in loadData.
        sportCols.put(SportType.Football, nflCols);
    }

    /**
     * Calls onFragmentReady only when the host activity is a MainActivity; a null activity fails
     * the instanceof test, and exceptions are printed instead of rethrown.
     */
    private void fragmentIsReady(){
        try {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                MainActivity homeActivity = (MainActivity) activity;
                homeActivity.onFragmentReady();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This callback and the similar ones below call isFragmentReady and discard its result, so
     * these events leave the career grid as it is.
     */
    @Override
    public void onPositionFilterChanged() {
        this.isFragmentReady();
    }


    @Override
    public void onFiltersCleared() {
        this.isFragmentReady();
    }

    @Override
    public void onRefreshStarted() {
        this.isFragmentReady();
    }

    @Override
    public void onRefreshComplete() {
        this.isFragmentReady();
    }

    @Override
    public void onPeriodChanged() {
        this.isFragmentReady();
    }

    @Override
    public void onSalaryDataUpdated() {
        this.isFragmentReady();
    }

    @Override
    public void onSalaryDetailsUpdated() {
        this.isFragmentReady();
    }

    @Override
    public void onPlayerLoveHateChanged() {
        this.isFragmentReady();
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum newsType) {
        this.isFragmentReady();
    }

    @Override
    public void onTopScoresUpdated() {
        this.isFragmentReady();
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean isLoved) {
        this.isFragmentReady();
    }

    @Override
    public void onSportChanged() {
        this.isFragmentReady();
    }

    @Override
    public void onUsersLineupsRetrieved() {
        this.isFragmentReady();
    }


    /**
     * True only after onFragmentStart has completed without throwing.
     */
    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    /**
     * A new salary list does not rebuild the grid; the rows stay as they were loaded in
     * onFragmentStart.
     */
    @Override
    public void onSalaryListUpdated(List<SalaryInfo> list, boolean isFirstLoad, boolean skipSorting) {
        this.isFragmentReady();
    }


    /**
     * Returns null, so no search text is offered from this page.
     */
    @Override
    public String getSearchStartingText() {
        return null;
    }


    /**
     * Returns null, so no lineup set is active on this page.
     */
    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }


    @Override
    public void onSalaryValuesUpdated(SalaryInfo updatedSalaryObject) {
        this.isFragmentReady();
    }

    private void firstTimeAssignments(){

        if(salaryInfo == null)
            return;

        getActivity().getResources();


    }


    // Put all initialization of the UI here
    private void initializeUI(View currentView) {
        if(currentView == null)
            return;

        pbLoading = (ProgressBar)currentView.findViewById(R.id.pbLoading);
        llSeasonHeaderRvs = (LinearLayout)currentView.findViewById(R.id.llSeasonHeaderRvs);
        recyclerSeasonGroup = (RecyclerView)currentView.findViewById(R.id.recyclerSeasonGroup);
        recyclerSeasonColumn = (RecyclerView)currentView.findViewById(R.id.recyclerSeasonColumn);
        rvAll = (RecyclerView)currentView.findViewById(R.id.recyclerViewAll);

        // The loading indicator is made visible here, and onFragmentStart hides it once the career
        // rows are loaded.
        pbLoading.setVisibility(View.VISIBLE);

    }

    private void setListenersAndCallbacks(){

    }

    @Override
    public void setSearchToggled() {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList) {
        return;
    }

    @Override
    public void onPeriodPopulated() {

    }

    @Override
    public void onSportsPopulated() {

    }

    @Override
    public void onSalaryUpdateTick() {

    }

    @Override
    public void onSlateChanged(SlateJson newSlate) {

    }

    @Override
    public void onSalaryQueryComplete() {

    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineups){

    }

    @Override
    public void onOptionSelected(int optionNum) {

    }

    /**
     * Best-ball list updates are ignored; the career rows come only from the salary container read
     * at start.
     */
    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> arrList) {
        return;
    }
    @Override
    public void onBetTypeFilterChanged() {
        return;
    }

    @Override
    public void onPropQueryComplete() {
        return;
    }

    @Override
    public void onViewModeUpdated(int newViewMode) {
        return;
    }

    @Override
    public void onLineupGenerationCompleted() {
        return;
    }

    @Override
    public void onBottomButtonClicked() {
        return;
    }

    @Override
    public void onBottomButtonMiniClicked() { return; }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {
        return;
    }

    @Override
    public void onFragmentPaused() {

    }

    /**
     * Reports that the page shows no banners.
     */
    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() { return null;}

    /**
     * Search and filtering are reported as disabled, and the position filter count and the
     * vertical offset as zero.
     */
    @Override
    public boolean getSearchEnabled() { return false;}

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public void createNewLineupSet() {

    }

    @Override
    public void onBannersUpdated() {

    }

    /**
     * A change of sort mode does nothing here, matching the header tap callback, which also does
     * nothing.
     */
    @Override
    public void onSortModeUpdated() {

    }
}
