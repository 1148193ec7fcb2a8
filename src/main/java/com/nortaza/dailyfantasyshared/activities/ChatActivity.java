/*
 * Runs a chat screen for the selected sport period, optionally limited to one player's salary,
 * next to live-scoring, play-by-play and perfect-lineup tabs. onCreate reads the period from the
 * PlayerDatabase singleton. initChatSetup then builds the adapters and listeners, and setUpTabs
 * wires the tabs. onResume registers database and bottom-nav callbacks and starts a Handler loop
 * that runs every 6 seconds: it fetches conversation updates and, when enabled, scoring events,
 * then refreshes the live-scoring lists; onPause stops the loop and stores the highest message id
 * seen for the topic. Network calls go through WebRequests callbacks that are guarded by pending
 * flags and by mChangingSports, so fetches are dropped while the sport is being switched. Sending
 * needs a subscribed profile with an active chat user, an open topic, 4 to 300 characters and at
 * least 2 seconds since the last send.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PerfectLineupAdapter;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryAdapter;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.BigPlayAdapter;
import com.nortaza.dailyfantasyshared.adapters.BlockedUsersRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.ChatAdapter;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.LiveScoringAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Uses mDrawerToggle, mBottomNav, handleSideDrawerInit, refreshSideDrawerMenu,
 * selectBottomNavItem, showTitleContent and showCustomToast from its CustomChildActivity base.
 * Most UI state lives in fields that are shared by the periodic loop, the PlayerDatabase callback
 * and the click listeners, all of which run on the main thread.
 */
public class ChatActivity extends CustomChildActivity {

    /**
     * Vertical layout manager for the big-play list; it is assigned at the end of initChatSetup.
     */
    private LinearLayoutManager layouManager;
    /**
     * Holds the chat messages and the live score events. initChatSetup creates it, and later code
     * (onPause, onResume, the scroll listeners, the settings checkboxes) calls it without a null
     * check, so initChatSetup must run before any of them.
     */
    private ChatAdapter mChatAdapter = null;
    /**
     * Reverse-layout manager for the conversation. Position 0 is the newest message and sits at
     * the bottom, so "scroll to 0" throughout the class means "jump to the latest message".
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Single-row adapter that shows the viewed player's salary. It exists only when mSalaryInfo is
     * set, and updateConversation notifies it when a chat alert is added.
     */
    private SalaryAdapter mSalaryAdapter = null;
    /**
     * Lists big plays built from the chat adapter's live score events, filtered by the current
     * slate and position filter.
     */
    private BigPlayAdapter bigPlayAdapter = null;
    /**
     * Horizontal strip of the games in the selected slate. createLiveScoringControls fills it, and
     * updateLiveScoring refreshes it each pass.
     */
    private GameRecyclerAdapter gameAdapter = null;
    private RecyclerView rvLiveScoreGames = null;
    private RecyclerView bigPlayRV = null;
    /**
     * Main-thread handler that drives the 6-second loop. startRepeatingTask replaces it with a new
     * instance each time, and stopRepeatingTask removes the pending runnable from it.
     */
    private Handler mHandler;
    /**
     * Null until the first successful fetch. While it is null, updateConversation asks for the
     * full conversation; once set, later results are merged into it instead of replacing it. A
     * sport change resets it to null.
     */
    private ChatConversationJson mConversation = null;
    /**
     * Period this screen shows; it is taken from PlayerDatabase in onCreate and swapped on a sport
     * change. Many methods return early or fail when it is null.
     */
    private SportPeriod mSportPeriod = null;
    /**
     * Player the chat is limited to. When it is set, live scoring and scoring-event fetches are
     * skipped, the expanders are hidden and the live-scoring adapters are never created.
     */
    private SalaryInfo mSalaryInfo = null;
    /**
     * True while a conversation request is in flight. updateConversation returns early while it is
     * set, so the 6-second ticks never stack requests. Both callbacks clear it.
     */
    private boolean mConversationPending = false;
    /**
     * Chat identity of the signed-in user; it is read from the profile in onCreate and refreshed
     * after createUserName succeeds. It is used to block replies to oneself and to fill the status
     * tab.
     */
    private ChatUserJson mMyChatUser = null;

    /**
     * Sport of mSportPeriod. It decides whether scoring events are fetched and whether a
     * salary-list update means the sport changed.
     */
    private SportType mSport = SportType.None;
    private RecyclerView rvChatConversation = null;
    /**
     * Whether the live-scoring panel is expanded. initChatSetup resets it to false, and the "Old"
     * expander toggles it. updateLiveScoring does nothing while it is false.
     */
    private boolean mLiveScoringVisible = false;
    /**
     * Primary live-scoring list; updateLiveScoring orders it by mSelectedSort.
     */
    private LiveScoringAdapter mLiveScoreAdapter = null;
    /**
     * Second live-scoring list shown in the "Old" views; it is always ordered by live score,
     * whatever the chosen sort.
     */
    private LiveScoringAdapter mLiveScoreAdapterOld = null;
    /**
     * Position filter applied to live scoring and big plays. It is set to the sport's first filter
     * in initChatSetup and changed through either position dialog.
     */
    private PositionFilter mSelectedFilter = null;
    /**
     * Sort for the primary live-scoring list; it starts at LiveScore and is changed through the
     * sort dialog.
     */
    private LiveScoringAdapter.LiveScoringSortEnum mSelectedSort = LiveScoringAdapter.LiveScoringSortEnum.LiveScore;
    /**
     * Makes the first-layout check in mLayoutManager run once, on the first layout pass that has
     * items.
     */
    private boolean mFirstItemLayoutComplete = false;
    /**
     * Last visibility set on the scroll-to-last button, so setScrollToLastButtonVisible only
     * touches the view when the state really changes.
     */
    private boolean mLastScrollButtonVis = false;
    /**
     * Last visibility set on the big-play header; it works the same way as mLastScrollButtonVis.
     */
    private boolean mLastBigPlayButtonVis = false;
    /**
     * Last empty-state message that was applied. It starts at a value no caller passes, so the
     * first updateEmptyText call, even with null, always updates the views.
     */
    private String mLastEmptyText = "!";
    /**
     * Set once the loading spinner is hidden, so neither updateChatAdapter nor updateConversation
     * hides it again.
     */
    private boolean mProgHidden = false;

    //region Periodically - Every 6 Seconds
    private List<LiveScoreEventJson> _cachedEvents = new ArrayList<>();
    /**
     * Child index in the live-score top row to scroll to; createLiveScoringControls resets it to
     * -1 on each rebuild.
     */
    private int scrollIndexLiveScore = -1;
    /**
     * Child index of the selected perfect-lineup card in the top row, or -1.
     * createPerfectLineupControls computes it and scrollPerfectLineupControls reads it.
     */
    private int scrollIndexPerfectLineup = -1;
    /**
     * One pass of the 6-second loop: merge conversation updates, fetch scoring events unless they
     * are hidden or a player is being viewed, then rebuild live scoring. It reposts itself at the
     * end.
     */
    private Runnable mConversationUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // A non-smooth update only auto-scrolls when the user is already at the newest
                // message and has not scrolled in the last 750 ms.
                updateConversation(false);

                if (!PrefSingleton.getInstance().getHideScoringEventMessages()) {
                    // Scoring events belong to the period-wide chat, so they are skipped when the
                    // screen is limited to one player.
                    if (mSalaryInfo == null) {
                        updateLiveScoreEvents();
                    }
                }

                updateLiveScoring();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mHandler != null) {
                    // Reposts from finally, so a pass that throws does not end the loop. Only
                    // stopRepeatingTask's removeCallbacks stops it. Example: a tick at t=0
                    // schedules the next at t=6000 ms, whatever happened in between.
                    mHandler.postDelayed(mConversationUpdater, 6000);
                }
            }
        }
    };

    /**
     * Slate whose salaries are cached in mLiveScoringSalaries. updateLiveScoring compares it with
     * the period's selected slate to decide whether to reload.
     */
    private SlateJson mliveScoringSlate = null;
    private List<SalaryInfo> mLiveScoringSalaries = null;
    /**
     * Time of the last scroll-state change on the chat list. updateChatAdapter reads it to avoid
     * jumping to the newest message right after the user scrolls.
     */
    private Date mLastScrollTime = null;
    /**
     * Rebuilds both live-scoring lists from the selected slate. It filters by team inclusion and
     * position, sorts, caps each list at 40 rows, then refreshes big plays, the video and scoring
     * bar state and the games strip. Any exception is reported and the pass is skipped.
     */
    private void updateLiveScoring() {
        // The live-scoring adapters only exist when mSalaryInfo is null, and the work is skipped
        // while the panel is collapsed.
        if (mSalaryInfo == null && mLiveScoringVisible) {
            try {
                List<SalaryInfo> tmpList = new ArrayList<>();
                List<SalaryInfo> tmpList2 = new ArrayList<>();
                SlateJson newSlate = mSportPeriod.getSelectedSlate();
                SlateJson slate = mliveScoringSlate;

                // Compares object identity: the salary list is reloaded, and both slate name
                // labels synced, only when the period hands back a different slate object than the
                // one cached.
                if (slate == null || slate != newSlate) {
                    mliveScoringSlate = newSlate;
                    mLiveScoringSalaries = mSportPeriod.getSalaryListForSlate(mliveScoringSlate, false);
                    if (mliveScoringSlate != null && mliveScoringSlate.mSlateName != null) {
                        TextView tvSlate = findViewById(R.id.tvSlateName);
                        TextView tvSlateOld = findViewById(R.id.tvSlateNameOld);
                        tvSlateOld.setText(mliveScoringSlate.mSlateName);
                        tvSlate.setText(mliveScoringSlate.mSlateName);
                    }
                }

                // With no filter selected, every cached salary is kept; otherwise each salary must
                // pass both the team-inclusion check and the position filter.
                if (mSelectedFilter != null) {
                    for (SalaryInfo salary : mLiveScoringSalaries) {
                        boolean isIncluded = true;
                        GameInfo gameInfo = salary.getGameInfo();

                        // Inclusion follows the game's team toggles. A player whose team id equals
                        // the home team id uses the home flag; any other player uses the away
                        // flag. A salary with no game is kept.
                        if (gameInfo != null) {
                            if (salary.getPlayerTeamId() == salary.getHomeTeamId()) {
                                isIncluded = gameInfo.getHomeTeamIncluded(false);
                            } else {
                                isIncluded = gameInfo.getAwayTeamIncluded(false);
                            }
                        }

                        if (isIncluded) {
                            if (mSelectedFilter.mFilterText == "ALL") {
                                tmpList.add(salary);
                            } else if (mSelectedFilter.doesMatchFilter(salary, false)) {
                                tmpList.add(salary);
                            }
                        }
                    }
                } else {
                    tmpList.addAll(mLiveScoringSalaries);
                }
                // The second list starts from the same filtered rows but is sorted independently
                // below, so the two views can order them differently.
                tmpList2.addAll(tmpList);

                // DoubleOwned and TourneyOwned need period and slate data, so they go through
                // LiveScoringAdapter.sortBy. Normal and LiveScore both use the score comparator.
                switch (mSelectedSort) {
                    case DoubleOwned:
                        LiveScoringAdapter.sortBy(LiveScoringAdapter.LiveScoringSortEnum.DoubleOwned, tmpList, mSportPeriod, mliveScoringSlate);
                        break;
                    case Normal:
                    case LiveScore:
                        Collections.sort(tmpList, new LiveScoringAdapter.SalaryInfoScoreComparator());
                        break;
                    case Projection:
                        Collections.sort(tmpList, new LiveScoringAdapter.SalaryInfoProjectionComparator());
                        break;
                    case TourneyOwned:
                        LiveScoringAdapter.sortBy(LiveScoringAdapter.LiveScoringSortEnum.TourneyOwned, tmpList, mSportPeriod, mliveScoringSlate);
                        break;
                    case Value:
                        Collections.sort(tmpList, new LiveScoringAdapter.SalaryInfoValueComparator());
                        break;

                }

                // The "Old" list ignores mSelectedSort and is always ordered by live score.
                Collections.sort(tmpList2, new LiveScoringAdapter.SalaryInfoScoreComparator());

                // Each list is capped at 40 rows. For example, 65 matching players give each
                // adapter its first 40 after its own sort, and 25 players pass through unchanged.
                // The sublist is copied into a new ArrayList rather than handed over as a view.
                List<SalaryInfo> ls1 = tmpList.size() > 40 ? new ArrayList<>(tmpList.subList(0, 40)) : tmpList;
                List<SalaryInfo> ls2 = tmpList2.size() > 40 ? new ArrayList<>(tmpList2.subList(0, 40)) : tmpList2;

                mLiveScoreAdapter.updateScoringList(ls1);
                mLiveScoreAdapterOld.updateScoringList(ls2);

                // Big plays are rebuilt from the chat adapter's current events with the same slate
                // and filter, and the play-by-play empty state is updated to match.
                if (bigPlayAdapter != null && mChatAdapter != null) {
                    bigPlayAdapter.setBigPlays(mChatAdapter.getLiveScoreEvents(), mliveScoringSlate, mSelectedFilter);
                    handleBigPlayContent();
                }

                // Runs each pass so the scoring bar collapses and the video button hides once
                // games or streams stop qualifying.
                updateLiveScoringAndLiveVideoView();

                if (gameAdapter != null) {
                    gameAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    }

    /**
     * Starts the loop with a fresh Handler and runs the first pass immediately on the calling
     * thread, so data is requested right away instead of after 6 seconds.
     */
    void startRepeatingTask() {
        Log.i("FSC", "startRepeatingTask");
        try {
            mHandler = new Handler();
            // run() posts the next pass itself, so calling it directly starts the chain.
            mConversationUpdater.run();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the pending pass; a pass already running still reposts in finally only if it runs
     * after this call, which cannot happen on the single main thread.
     */
    void stopRepeatingTask() {
        Log.i("FSC", "stopRepeatingTask");
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(mConversationUpdater);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //endregion

    //region Override STUFF

    private void closeActivityWithPlayerInfo() {
        // Only a player-scoped chat returns a result: the salary id under "chatSalaryId" with
        // RESULT_OK. Otherwise the activity finishes without setting a result, which leaves the
        // default canceled result.
        if (mSalaryInfo != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("chatSalaryId" , mSalaryInfo.getSalaryId());
            setResult(Activity.RESULT_OK, resultIntent);
        }

        finish();
    }

    /**
     * The empty body means the system back action does not close the screen; leaving goes through
     * the toolbar home button, which calls closeActivityWithPlayerInfo.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first chance so the hamburger icon opens the side drawer
        // instead of reaching the home branch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();

        if (id == android.R.id.home) {
            closeActivityWithPlayerInfo();
            return true;
        }

        // The more item is consumed here because its action view holds the settings spinner that
        // handles the selection.
        if (id == R.id.action_more) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes every helper dialog when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LineStarDialogHelper.closeAllDialogs();
    }

    /**
     * Stops listening to PlayerDatabase, ends any pull-to-refresh animation, saves read progress
     * for the topic, and always stops the 6-second loop from finally, even if an earlier step
     * throws.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Pairs with beginWatch and setCallback in onResume, so the database does not call
            // back into a paused screen.
            PlayerDatabase.getInstance().endWatch();
            PlayerDatabase.getInstance().setCallback(null);
            endListRefresh(false);

            // Read progress is only kept for a loaded conversation with a real topic id; zero or
            // negative ids are skipped.
            if (mConversation != null && mConversation.Topic != null && mConversation.Topic.Id > 0) {
                final int highestMsgSeen = mChatAdapter.getHighestMessageIdSeen();
                final int topicId = mConversation.Topic.Id;

                // A highest id of 0 means no message was seen, so nothing is stored.
                if (highestMsgSeen > 0) {
                    // The insert is posted to the current thread's queue, so it runs after onPause
                    // returns. topicId and highestMsgSeen are captured as finals so later field
                    // changes do not affect what is written.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SharedApp.getAppDatabase().chatTopicLastReadDao().insert(topicId, highestMsgSeen);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        } finally {
            stopRepeatingTask();
        }
    }

    /**
     * Refreshes drawer and nav UI, registers the PlayerDatabase callback and bottom-nav callback,
     * shows a fetching message until the conversation arrives, and restarts the 6-second loop.
     * Failures are reported rather than thrown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            refreshSideDrawerMenu();
            BottomDrawerHelper.updateTopUI(this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
            BottomDrawerHelper.updateNavButtons(this, mBottomNav, false, false);
            BottomDrawerHelper.hideTopButtons(this, mBottomNav);

            // Registers one listener on the PlayerDatabase singleton. Most events refresh the
            // salary row, some also rebuild live scoring, and each one that does anything forwards
            // to the bottom drawer's listener when BottomDrawerHelper reports one is available.
            // onPause clears it with setCallback(null).
            PlayerDatabase.getInstance().setCallback(new PlayerDatabase.SalaryInformationCallback() {
                @Override public void onNewsItemsUpdated(NavItemEnum nav) {
                    // News updates also rebuild the perfect-lineup adapter, since lineups come
                    // from the same database queries.
                    refreshSalaryAdapter();
                    updatePerfectAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onNewsItemsUpdated(nav);
                    }
                }

                @Override
                public void onPropWagerListUpdated(List<SportPropWagerJson> wagerList) {

                }

                @Override public void onPeriodPopulated() { }

                @Override public void onPeriodChanged() {
                    refreshSalaryAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onPeriodChanged();
                    }
                }

                @Override
                public void onSalaryDetailsUpdated() {
                    refreshSalaryAdapter();
                    updateLiveScoring();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onSalaryDetailsUpdated();
                    }
                }

                @Override public void onPlayerLoveHateChanged() {
                    refreshSalaryAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onPlayerLoveHateChanged();
                    }
                }

                @Override
                public void onSalaryDataUpdated() {
                    refreshSalaryAdapter();
                    updateLiveScoring();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onSalaryDataUpdated();
                    }
                }

                @Override
                public void onFiltersCleared() {
                    refreshSalaryAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onFiltersCleared();
                    }
                }

                @Override
                public void onRefreshStarted() {
                    refreshSalaryAdapter();
                    // Starts the pull-to-refresh spinner when the database begins a refresh;
                    // onRefreshComplete stops it.
                    beginListRefresh();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onRefreshStarted();
                    }
                }

                @Override
                public void onRefreshComplete() {
                    refreshSalaryAdapter();
                    endListRefresh(true);

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onRefreshComplete();
                    }
                }

                @Override
                public void onSportsPopulated() {

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onSportsPopulated();
                    }
                }

                @Override
                public void onFileLocationReceived(Uri r) {

                }

                @Override
                public void onLineupsListUpdated(List<Lineup> lineupList) {

                }

                // A salary-list update either refreshes the current view or, when the selected
                // sport or period no longer matches this screen, tears down and rebuilds the chat
                // for the new selection.
                @Override
                public void onSalaryListUpdated(List<SalaryInfo> list) {

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onSalaryListUpdated(list);
                    }

                    SportType currentSport = PlayerDatabase.getInstance().getSelectedSport();
                    // Same sport and same period id means only the data changed, so the salary row
                    // and live scoring are refreshed and nothing is rebuilt.
                    if (currentSport == mSport && mSportPeriod.getID() == PlayerDatabase.getInstance().getSelectedPeriod().getID()) {
                        refreshSalaryAdapter();
                        updateLiveScoring();
                        return;
                    }

                    // Setting this first makes updateConversation, updateLiveScoreEvents and any
                    // in-flight conversation callback bail out, so results for the old period are
                    // not applied.
                    mChangingSports = true;
                    stopRepeatingTask();

                    if (mChatAdapter != null) {
                        mChatAdapter.clearConversation();
                    }

                    // The rebuild happens only when the newly selected period belongs to the
                    // selected sport. Otherwise mChangingSports stays true and the loop stays
                    // stopped until a later update brings a matching period.
                    final SportPeriod tempPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                        if (tempPeriod != null && tempPeriod.getSport() == currentSport) {
                            mSport = currentSport;
                            mSportPeriod = tempPeriod;
                            mSalaryInfo = null;
                            // Cleared before updateConversation below, which would otherwise
                            // return early. mConversation is set to null so the next fetch asks
                            // for the full conversation of the new period.
                            mChangingSports = false;
                            mConversation = null;
                            mPeriodId = tempPeriod.getID();
                            // Rebuilds every adapter and listener, creating a new mChatAdapter and
                            // mLayoutManager for the new period.
                            initChatSetup();
                            setScrollToLastButtonVisible(false);
                            // A smooth update scrolls to the newest message once the new
                            // conversation loads.
                            updateConversation(true);
                            startRepeatingTask();
                        }

                        // Runs whether or not the rebuild happened, so the top bar always shows
                        // the database's current selection.
                        BottomDrawerHelper.updateTopUI(ChatActivity.this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                }

                @Override
                public void onSalaryValuesUpdated(SalaryInfo salary) {
                    refreshSalaryAdapter();
                    updateLiveScoring();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onSalaryValuesUpdated(salary);
                    }
                }

                @Override
                public void onSalaryUpdateTick() {
                    refreshSalaryAdapter();
                    updateLiveScoring();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onSalaryUpdateTick();
                    }
                }

                @Override
                public void onSortModeUpdated() {
                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onSortModeUpdated();
                    }
                }

                @Override
                public void onPositionFilterChanged() {
                    refreshSalaryAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onPositionFilterChanged();
                    }
                }

                @Override
                public void onBetTypeFilterChanged() {

                }

                @Override
                public void onTopScoresUpdated() {
                    refreshSalaryAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onTopScoresUpdated();
                    }
                }

                @Override
                public void onBannersUpdated() {
                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onBannersUpdated();
                    }
                }

                @Override public void onBBListUpdated(List<BestBallPlayerSalary> salaries) { }
                @Override public void onBestBallPeriodChanged() { }
                @Override public void onBestBallSiteChanged() { }

                @Override
                public void onMostLovedOrHatedUpdated(boolean isRefresh) {
                    refreshSalaryAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onMostLovedOrHatedUpdated(isRefresh);
                    }
                }

                @Override
                public void onSportChanged() {
                    refreshSalaryAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onSportChanged();
                    }
                }

                @Override
                public void onSalaryQueryComplete() {

                }

                @Override
                public void onUsersLineupsRetrieved() {
                    refreshSalaryAdapter();

                    if (BottomDrawerHelper.isPDCallbackAvailable()) {
                        BottomDrawerHelper.getPDCallback().onUsersLineupsRetrieved();
                    }
                }

                @Override
                public void onPropQueryComplete() {

                }
            });
            PlayerDatabase.getInstance().beginWatch(this);

            // Bottom-nav callback: reordering redraws the buttons, and selecting an item vibrates,
            // switches through selectBottomNavItem and redraws.
            BottomDrawerHelper.setBottomNavCallback(new BottomDrawerHelper.BottomNavCallback() {
                @Override public void onNavReordered() {
                    BottomDrawerHelper.updateNavButtons(ChatActivity.this, mBottomNav, true, false);
                }

                @Override public void onNavSelected(NavItemEnum navItem) {
                    VibrationHelper.vibratePhone(ChatActivity.this);
                    selectBottomNavItem(navItem);

                    String sportStr = null;
                    SportType sport = PlayerDatabase.getInstance().getSelectedSport();
                    if (sport != null) {
                        sportStr = sport.getAbbreviation();
                    }

                    // The first flag passed is true only while the active mode is Snaps.
                    BottomDrawerHelper.updateNavButtons(ChatActivity.this, mBottomNav, (BottomDrawerHelper.getActiveMode() == NavItemEnum.Snaps), false);

                    // Choosing Chat while already on this screen scrolls to the newest message and
                    // marks the list as at the bottom, so the adapter stops counting new messages.
                    if (navItem == NavItemEnum.Chat) {
                        mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                        mChatAdapter.setScrolledAtBottom(true);
                    }
                }
            });

            // Until the first fetch finishes, the list is replaced by a fetching message.
            // updateChatAdapter swaps it for the messages or for the no-messages text.
            if (mConversation == null) {
                updateEmptyText("Fetching Conversation...");
            }

            // Restarts the loop that onPause stopped; this also fires an immediate fetch.
            startRepeatingTask();

            if (mChatAdapter.getHighestMessageIdSeen() <= 0) {
                if (mSportPeriod != null && mConversation != null) {
                    SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(mConversation.Topic.Id);
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Rebinds the single salary row; it does nothing when no player is being viewed.
     */
    private void refreshSalaryAdapter() {
        try {
            if (mSalaryAdapter != null) {
                mSalaryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Inflates the menu, tints the search and more icons, and turns the more item's action view
     * into a one-entry settings spinner.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.getIcon().getCurrent().setColorFilter(UtilityHelper.getPrimaryColorFromTheme(this), PorterDuff.Mode.SRC_IN);
        item = menu.findItem(R.id.action_more);
        item.getIcon().getCurrent().setColorFilter(ContextCompat.getColor(this, R.color.v95_gray4), PorterDuff.Mode.SRC_IN);
        showTitleContent();

        // Index 0 is "Settings" and index 1 is a hidden blank entry that acts as the resting
        // selection.
        Spinner spinnerOptions = (Spinner) item.getActionView().findViewById(R.id.spinnerOptions);
        // The listener is removed before the adapter and selection are set, so setting up the
        // spinner does not open the settings dialog.
        spinnerOptions.setOnItemSelectedListener(null);
        final String dropdownList[] = {"Settings", ""};
        final GenericSpinnerAdapter adapter = new GenericSpinnerAdapter(dropdownList);
        adapter.setHiddenIndex(1);
        spinnerOptions.setAdapter(adapter);
        // Starts on the hidden entry without animation, so picking "Settings" is always a change
        // and fires onItemSelected.
        spinnerOptions.setSelection(1, false);
        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only index 0 opens the dialog; resetting to the hidden entry also lands here
                // with position 1 and is ignored.
                if (position == 0) {
                    try {
                        showChatSettingsDialog();
                        // Spinners report only changes, so returning to the hidden entry lets
                        // "Settings" be picked again.
                        spinnerOptions.setSelection(1, false);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Kept so other code can reach the inflated menu later.
        mMenu = menu;

        return true;
    }

    /**
     * Tapping the title opens the game filter drawer for Chat on the selected period; the slate
     * and game callbacks only give haptic feedback.
     */
    @Override
    protected void onTitleClicked(int clickIdx) {
        VibrationHelper.vibratePhone(this);
        BottomDrawerHelper.showGameFilterBottomDrawer(ChatActivity.this, NavItemEnum.Chat, PlayerDatabase.getInstance().getSelectedPeriod(), true, clickIdx, new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slate) {
                VibrationHelper.vibratePhone(ChatActivity.this);
            }
        }, new GameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo game) {
                VibrationHelper.vibratePhone(ChatActivity.this);
            }

            @Override public void onGameSelected(DailyDashboardGame game) { }
        });
    }
    //endregion

    //region Bottom Drawer / Left Drawer Stuff

    private void updateTabUI() {

        // Hides every tab, spinner, filter and button in the bottom nav, since this screen uses
        // its own tabs; it does nothing when there is no bottom nav.
        if (mBottomNav == null) {
            return;
        }

        LinearLayout llFilterButton = (LinearLayout) mBottomNav.findViewById(R.id.llFilterButton);
        LinearLayout llTab1 = (LinearLayout) mBottomNav.findViewById(R.id.llTab1);
        LinearLayout llTab2 = (LinearLayout) mBottomNav.findViewById(R.id.llTab2);
        LinearLayout llTab3 = (LinearLayout) mBottomNav.findViewById(R.id.llTab3);
        LinearLayout llTab4 = (LinearLayout) mBottomNav.findViewById(R.id.llTab4);
        LinearLayout llSpinner1 = (LinearLayout) mBottomNav.findViewById(R.id.llSpinner1);
        LinearLayout llSpinner2 = (LinearLayout) mBottomNav.findViewById(R.id.llSpinner2);
        LinearLayout llSpinner3 = (LinearLayout) mBottomNav.findViewById(R.id.llSpinner3);
        LinearLayout llSpinner4 = (LinearLayout) mBottomNav.findViewById(R.id.llSpinner4);
        LinearLayout llBottomButton = (LinearLayout) mBottomNav.findViewById(R.id.llBottomButton);
        LinearLayout llTopButtons = (LinearLayout) mBottomNav.findViewById(R.id.llTopButtons);

        try {
            llSpinner1.setVisibility(View.GONE);
            llSpinner2.setVisibility(View.GONE);
            llSpinner3.setVisibility(View.GONE);
            llSpinner4.setVisibility(View.GONE);

            llBottomButton.setVisibility(View.GONE);

            llFilterButton.setVisibility(View.GONE);
            llTab1.setVisibility(View.GONE);
            llTab2.setVisibility(View.GONE);
            llTab3.setVisibility(View.GONE);
            llTab4.setVisibility(View.GONE);
            llTopButtons.setVisibility(View.GONE);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }
    //endregion

    //region ChatActivity
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Side drawer and bottom-nav tabs are set up before any period checks, so even an early
        // finish leaves a consistent layout.
        handleSideDrawerInit();
        updateTabUI();

        // "SID" carries the salary id of the player to limit the chat to (0 for none), and "PID"
        // carries a period id.
        int pid = getIntent().getIntExtra("SID", 0);
        mPeriodId = getIntent().getIntExtra("PID", 0);

        // The screen relies on PlayerDatabase's selected period rather than the intent id; without
        // one it closes at once.
        mSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        if (mSportPeriod == null) {
            Log.i("FSC", "Error: In ChatActivity without a selected period.");
            finish();
            return;
        } else {
            mSport = mSportPeriod.getSport();
        }

        // Profile and chat user may both be null for signed-out users; later checks handle that.
        mProfile = PlayerDatabase.getInstance().getUserProfile();
        mMyChatUser = mProfile != null ? mProfile.getChatUser() : null;

        if (mProfile != null) {
            // When the server setting forbids showing voter names, the local preference is forced
            // off so the settings toggle cannot keep voters visible.
            if (!mProfile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames)) {
                PrefSingleton.getInstance().setShowChatVoters(false);
            }
        }

        // Looks up the salary in the current period; if it is not found, mSalaryInfo stays null
        // and the screen behaves as a period-wide chat.
        if (pid > 0) {
            mSalaryInfo = mSportPeriod.findSalaryInfoFromSalaryId(pid);
        }

        // initChatSetup must run first because setUpTabs ends by calling updateLiveScoring, which
        // uses the adapters created there.
        initChatSetup();
        setUpTabs();
    }

    /**
     * Builds the whole chat screen: the salary row or live-scoring lists, video, filter, sort and
     * slate controls, the reverse-ordered chat list with its adapter and swipe reactions, and the
     * games and big-play lists. It is run again on a sport change, replacing adapters and
     * listeners.
     */
    private void initChatSetup() {

        LinearLayout llSalaryView = (LinearLayout)findViewById(R.id.llSalaryView);
        ListView lvSalaries = (ListView)findViewById(R.id.lvSalaries);
        final EditText etSendText = (EditText)findViewById(R.id.etSendText);
        ProgressBar pbChatLoading = (ProgressBar)findViewById(R.id.pbChatLoading);
        ImageView ivSendMessage = (ImageView)findViewById(R.id.ivSendMessage);
        final LinearLayout llNewMessages = (LinearLayout)findViewById(R.id.llNewMessages);
        final LinearLayout llScrollToLast = (LinearLayout)findViewById(R.id.llScrollToLast);
        final LinearLayout llBigPlay = (LinearLayout)findViewById(R.id.llBigPlay);
        final LinearLayout llLiveScoring = (LinearLayout)findViewById(R.id.llLiveScoring);
        TextView tvLiveScoring = (TextView)findViewById(R.id.tvLiveScoring);
        TextView tvLiveScoringOld = (TextView)findViewById(R.id.tvLiveScoringOld);
        final TextView tvSlateName = (TextView)findViewById(R.id.tvSlateName);
        final TextView tvSlateNameOld = (TextView)findViewById(R.id.tvSlateNameOld);
        final TextView tvPositionFilter = (TextView)findViewById(R.id.tvPositionFilter);
        final TextView tvPositionFilterOld = (TextView)findViewById(R.id.tvPositionFilterOld);
        final LinearLayout llSlateFilter = (LinearLayout)findViewById(R.id.llSlateFilter);
        final LinearLayout llSlateFilterOld = (LinearLayout)findViewById(R.id.llSlateFilterOld);
        final LinearLayout llPositionFilter = (LinearLayout)findViewById(R.id.llPositionFilter);
        final LinearLayout llPositionFilterOld = (LinearLayout)findViewById(R.id.llPositionFilterOld);
        final LinearLayout llLiveScoreTopControls = (LinearLayout)findViewById(R.id.llLiveScoreTopControls);
        final LinearLayout llSort = (LinearLayout)findViewById(R.id.llSort);
        final TextView tvSort = (TextView)findViewById(R.id.tvSort);
        final LinearLayout llLiveScoringExpanderOld = (LinearLayout)findViewById(R.id.llLiveScoringExpanderOld);
        final LinearLayout llLiveScoringExpander = (LinearLayout)findViewById(R.id.llLiveScoringExpander);
        final ImageView ivLiveScoringExpander = (ImageView)findViewById(R.id.ivLiveScoringExpander);
        final ImageView ivLiveScoringExpanderOld = (ImageView)findViewById(R.id.ivLiveScoringExpanderOld);
        final LinearLayout llOpenVideo = (LinearLayout)findViewById(R.id.llOpenVideo);
        final TextView tvLiveVideo = (TextView)findViewById(R.id.tvLiveVideo);
        final WebView webView = (WebView)findViewById(R.id.webViewView);
        final RecyclerView recyclerLiveScoring = (RecyclerView) findViewById(R.id.recyclerLiveScoring);
        final RecyclerView recyclerLiveScoringOld = (RecyclerView) findViewById(R.id.recyclerLiveScoringOld);
        final LinearLayout llTabUnderline = (LinearLayout)findViewById(R.id.llTabUnderline);
        final LinearLayout llChatTabs = (LinearLayout)findViewById(R.id.llChatTabs);
        final TextView tvNewMessages = (TextView)findViewById(R.id.tvNewMessages);
        rvChatConversation = (RecyclerView) findViewById(R.id.rvChatConversation);

        // The in-chat tab strip is always hidden here; setUpTabs wires the main tabs separately.
        llTabUnderline.setVisibility(View.GONE);
        llChatTabs.setVisibility(View.GONE);

        // A player-scoped chat shows the single salary row and never builds live-scoring adapters;
        // a period-wide chat hides the row and creates both live-scoring lists.
        if (mSalaryInfo != null) {
            mSalaryAdapter = new SalaryAdapter(ChatActivity.this, false);
            mSalaryAdapter.add(mSalaryInfo);
            mSalaryAdapter.setPeriod(mSportPeriod);
            mSalaryAdapter.setViewingChat();
            lvSalaries.setAdapter(mSalaryAdapter);
            mSalaryAdapter.notifyDataSetChanged();
            llSalaryView.setVisibility(View.VISIBLE);
        } else {
            llSalaryView.setVisibility(View.GONE);
            mLiveScoreAdapter = new LiveScoringAdapter(this, mSportPeriod, false);
            // The final flag marks this adapter as the "Old" variant shown in the second set of
            // views.
            mLiveScoreAdapterOld = new LiveScoringAdapter(this, mSportPeriod, true);
            recyclerLiveScoring.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerLiveScoring.setAdapter(mLiveScoreAdapter);
            recyclerLiveScoringOld.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerLiveScoringOld.setAdapter(mLiveScoreAdapterOld);
        }

        // Video button: collects the streams of games that are in progress and have a link longer
        // than 2 characters, labelled "Away vs Home".
        llOpenVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportPeriod period = mSportPeriod;
                SlateJson slate = mliveScoringSlate;
                final List<String> streams = new ArrayList<>();
                final List<String> streamNames = new ArrayList<>();

                for (GameInfo g : mSportPeriod.getGameInfoList()) {

                    GameInfoJson game = g.getGameJson();
                    if (game != null && game.StreamLink != null && game.StreamLink.length() > 2) {
                        if (g.getScoreStatus() == ScoreEnteredStatus.InProgress) {
                            streams.add(game.StreamLink);
                            streamNames.add(String.format("%s vs %s", game.mAwayTeam, game.mHomeTeam));
                        }
                    }
                }

                // With the web view hidden, 2 or more streams open a chooser and a single stream
                // opens directly.
                // With the view shown, a click stops the stream and hides it.
                if (webView.getVisibility() == View.GONE) {
                    if (streamNames.size() > 1) {
                        // The chooser returns a PositionFilter whose text is the picked label; it
                        // is matched back case-insensitively to the parallel streams list to find
                        // the link.
                        LineStarDialogHelper.showGenericOptionDialog("Choose Stream", ChatActivity.this, streamNames, new ArrayList<>(), new PositionRecylcerAdapter.PositionChangedCallback() {
                            @Override
                            public void onPositionChanged(PositionFilter i) {
                                for (int idx = 0; idx < streamNames.size(); idx++) {
                                    if (streamNames.get(idx).equalsIgnoreCase(i.mFilterText)) {
                                        showLiveStream(webView, llOpenVideo, tvLiveVideo, llNewMessages, streams.get(idx));
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onSelectedFiltersChanged(List<PositionFilter> filters) {

                            }
                        }, false);
                    } else if (streams.size() == 1) {
                        showLiveStream(webView, llOpenVideo, tvLiveVideo, llNewMessages, streams.get(0));
                    }
                } else {
                    // Loading a page that does not exist replaces the stream page, which stops
                    // playback before the view is hidden.
                    mLiveStreamActive = false;
                    webView.loadUrl("file:///android_asset/nonexistent.html");
                    webView.setVisibility(View.GONE);
                    // Re-checks stream and scoring availability so the buttons match the
                    // now-hidden player.
                    updateLiveScoringAndLiveVideoView();
                }
            }
        });

        // Position filters and sort options come from the sport description and the adapter; the
        // first position filter becomes the default selection.
        final List<PositionFilter> posList = mSportPeriod.getSportDescription().getPositionFilters();
        final List<LiveScoringAdapter.LiveScoringSortEnum> sortList = LiveScoringAdapter.LiveScoringSortEnum.getSortList();
        // Assumes the sport has at least one position filter; an empty list would throw here.
        mSelectedFilter = posList.get(0);

        // The "Old" and new position buttons open the same dialog and keep both labels and
        // mSelectedFilter in sync before refreshing live scoring.
        llPositionFilterOld.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SharedSportHelper.showPositionDialog(ChatActivity.this, posList, mSelectedFilter, new PositionRecylcerAdapter.PositionChangedCallback() {
                    @Override
                    public void onPositionChanged(PositionFilter i) {
                        tvPositionFilterOld.setText(i.mFilterText);
                        tvPositionFilter.setText(i.mFilterText);
                        mSelectedFilter = i;
                        updateLiveScoring();
                    }

                    @Override
                    public void onSelectedFiltersChanged(List<PositionFilter> filters) {

                    }
                });
            }
        });

        llPositionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedSportHelper.showPositionDialog(ChatActivity.this, posList, mSelectedFilter, new PositionRecylcerAdapter.PositionChangedCallback() {
                    @Override public void onPositionChanged(PositionFilter i) {
                        tvPositionFilter.setText(i.mFilterText);
                        tvPositionFilterOld.setText(i.mFilterText);
                        mSelectedFilter = i;
                        updateLiveScoring();
                    }

                    @Override
                    public void onSelectedFiltersChanged(List<PositionFilter> filters) {

                    }
                });
            }
        });

        tvPositionFilter.setText(mSelectedFilter.mFilterText);
        tvPositionFilterOld.setText(mSelectedFilter.mFilterText);
        tvSort.setText(mSelectedSort.getShortName());

        // The sort applies to the primary list only; the adapter is told the new sort so it can
        // show it, then the lists are rebuilt.
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedSportHelper.showSortDialog(ChatActivity.this, sortList, mSelectedSort, new SortRecyclerAdapter.SortChangedCallback() {
                    @Override
                    public void onSortChanged(LiveScoringAdapter.LiveScoringSortEnum i) {
                        tvSort.setText(i.getShortName());
                        mSelectedSort = i;

                        if (mLiveScoreAdapter != null) {
                            mLiveScoreAdapter.setCurrentSorting(mSelectedSort);
                        }

                        updateLiveScoring();
                    }

                    @Override
                    public void onSelectedFiltersChanged(List<LiveScoringAdapter.LiveScoringSortEnum> filters) {

                    }
                });
            }
        });

        // Tapping the slate card picks a slate for the whole period. It updates both labels,
        // selects the slate in PlayerDatabase, repoints the perfect-lineup adapter, then rebuilds
        // the card and the lists.
        llLiveScoreTopControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDrawerHelper.showSlateGridStandaloneBottomDrawer(ChatActivity.this, new SlateRecyclerAdapter.SlateSelectedInterface() {
                    @Override
                    public void onSlateSelected(SlateJson slate) {
                        try {
                            if (slate != null) {
                                tvSlateNameOld.setText(slate.mSlateName);
                                tvSlateName.setText(slate.mSlateName);

                                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                                if (period != null) {
                                    // The two true flags are passed through to
                                    // SportPeriod.setSelectedSlate with this selection.
                                    period.setSelectedSlate(slate, true, true);

                                    // Only when the perfect-lineup adapter exists: it shows the
                                    // lineup whose slate name matches case-insensitively, else the
                                    // first lineup, or none when there are no lineups.
                                    if (mCurrentAdapter != null && mCurrentAdapter instanceof PerfectLineupAdapter) {
                                        PerfectLineupJson lineup = null;

                                        if (mPerfectLineups != null && mPerfectLineups.size() > 0) {
                                            if (slate.mSlateName != null) {
                                                for (PerfectLineupJson item : mPerfectLineups) {
                                                    if (item != null && item.SlateName != null && item.SlateName.equalsIgnoreCase(slate.mSlateName)) {
                                                        lineup = item;
                                                        break;
                                                    }
                                                }
                                            }

                                            if (lineup == null) {
                                                lineup = mPerfectLineups.get(0);
                                            }

                                            ((PerfectLineupAdapter) mCurrentAdapter).setPerfectLineup(lineup);
                                        } else {
                                            ((PerfectLineupAdapter) mCurrentAdapter).setPerfectLineup(null);
                                        }

                                        mCurrentAdapter.notifyDataSetChanged();
                                        createPerfectLineupControls();
                                    }
                                }
                            }

                            // The top card shows only the selected slate, so it is rebuilt after
                            // every pick.
                            createLiveScoringControls();
                            updateLiveScoring();
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                }, null);
            }
        });

        // The "Old" slate button does the same as the card listener above but does not rebuild the
        // live-score card.
        View.OnClickListener showSlateDialog = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDrawerHelper.showSlateGridStandaloneBottomDrawer(ChatActivity.this, new SlateRecyclerAdapter.SlateSelectedInterface() {
                    @Override
                    public void onSlateSelected(SlateJson slate) {
                        try {
                            if (slate != null) {
                                tvSlateNameOld.setText(slate.mSlateName);
                                tvSlateName.setText(slate.mSlateName);

                                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                                if (period != null) {
                                    period.setSelectedSlate(slate, true, true);

                                    if (mCurrentAdapter != null && mCurrentAdapter instanceof PerfectLineupAdapter) {
                                        PerfectLineupJson lineup = null;

                                        if (mPerfectLineups != null && mPerfectLineups.size() > 0) {
                                            if (slate.mSlateName != null) {
                                                for (PerfectLineupJson item : mPerfectLineups) {
                                                    if (item != null && item.SlateName != null && item.SlateName.equalsIgnoreCase(slate.mSlateName)) {
                                                        lineup = item;
                                                        break;
                                                    }
                                                }
                                            }

                                            if (lineup == null) {
                                                lineup = mPerfectLineups.get(0);
                                            }

                                            ((PerfectLineupAdapter) mCurrentAdapter).setPerfectLineup(lineup);
                                        } else {
                                            ((PerfectLineupAdapter) mCurrentAdapter).setPerfectLineup(null);
                                        }

                                        mCurrentAdapter.notifyDataSetChanged();
                                        createPerfectLineupControls();
                                    }
                                }
                            }

                            updateLiveScoring();
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                }, null);
            }};
        llSlateFilterOld.setOnClickListener(showSlateDialog);

        // The newer slate button only syncs the labels and refreshes; it does not change the
        // period's selected slate, so updateLiveScoring keeps using whatever the period reports.
        llSlateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDrawerHelper.showSlateGridStandaloneBottomDrawer(ChatActivity.this, new SlateRecyclerAdapter.SlateSelectedInterface() {
                    @Override
                    public void onSlateSelected(SlateJson slate) {
                        try {
                            if (slate != null) {
                                tvSlateName.setText(slate.mSlateName);
                                tvSlateNameOld.setText(slate.mSlateName);
                            }

                            updateLiveScoring();
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                }, null);
        }});

        // Shows the period's current slate name in both labels before any selection is made.
        if (mSportPeriod != null) {
            SlateJson selected = mSportPeriod.getSelectedSlate();
            if (selected != null) {
                tvSlateName.setText(selected.mSlateName);
                tvSlateNameOld.setText(selected.mSlateName);
            }
        }

        // Each setup starts collapsed, including after a sport change.
        mLiveScoringVisible = false;


        // A player-scoped chat hides both expanders, so live scoring cannot be opened.
        if (mSalaryInfo != null) {
            llLiveScoringExpander.setVisibility(View.GONE);
            llLiveScoringExpanderOld.setVisibility(View.GONE);
        }


        // Only the "Old" expander has a toggle listener. It flips the flag, stores it under
        // "livescorevis" and redraws the panel.
        llLiveScoringExpanderOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveScoringVisible = !mLiveScoringVisible;
                PrefSingleton.getInstance().writePreferenceBool("livescorevis", mLiveScoringVisible);
                updateLiveScoringToggle(llLiveScoring, llSlateFilterOld, llPositionFilterOld, llNewMessages, ivLiveScoringExpanderOld, tvLiveScoringOld);
            }
        });

        // Applies the collapsed state to the panel right away.
        updateLiveScoringToggle(llLiveScoring, llSlateFilterOld, llPositionFilterOld, llNewMessages, ivLiveScoringExpanderOld, tvLiveScoringOld);

        // Scrolls to the message just after the last read one, clamped to the list. For example,
        // last read 9 with 20 items goes to 10, and last read 19 with 20 items goes to 19 because
        // 20 is out of range.
        llScrollToLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(ChatActivity.this);
                    final int lastSeenIdx = mChatAdapter.getLastReadMsgIdx() + 1;
                    final int msgCount = mChatAdapter.getItemCount();
                    final int smoothScrollPos = lastSeenIdx < msgCount ? lastSeenIdx : lastSeenIdx - 1;
                    mLayoutManager.smoothScrollToPosition(rvChatConversation, null, smoothScrollPos);
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // The big-play header opens the live-scoring tab, then its play-by-play sub-tab.
        llBigPlay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    openLiveScoringTab();
                    openPlayByPlayTab();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // The new-messages banner jumps to the newest message, hides itself, and marks the list as
        // at the bottom so the adapter stops counting.
        llNewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                llNewMessages.setVisibility(View.GONE);
                mChatAdapter.setScrolledAtBottom(true);
            }
        });

        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                sendMessage(etSendText);
            }
        });

        // The keyboard's send action sends the same way as the send icon; other actions are left
        // to the system.
        etSendText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handled = true;
                    sendMessage(etSendText);
                }
                return handled;
            }
        });

        etSendText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    int len = s.length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Losing focus hides the keyboard. Gaining focus waits 500 ms, then jumps to the newest
        // message if there are any.
        etSendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSendText.getWindowToken(), 0);
                } else {
                    rvChatConversation.postDelayed(new Runnable() {
                        @Override public void run() {
                            if (mChatAdapter.getItemCount() > 0) {
                                rvChatConversation.scrollToPosition(0);
                            }
                        }
                    }, 500);
                }
            }
        });

        // Layout manager that, on the first layout with items, shows the scroll-to-last button
        // when the last-read message is outside the visible range.
        mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {

                // The parent layout must finish first so the visible positions below are valid.
                super.onLayoutChildren(recycler, state);

                if (!mFirstItemLayoutComplete && mChatAdapter.getItemCount() > 0) {
                    mFirstItemLayoutComplete = true;

                    int lastReadIdx = mChatAdapter.getLastReadMsgIdx();
                    if (lastReadIdx > 0) {
                        // Converts the adapter's last-read index into a layout position counted
                        // from the other end. For example, 50 items with lastReadIdx 10 gives
                        // position 40; with positions 0 to 12 visible, the button is shown.
                        final int readPos = getItemCount() - lastReadIdx;
                        final int firstPos = findFirstVisibleItemPosition();
                        final int lastPos = findLastVisibleItemPosition();

                        if (readPos > lastPos || readPos < firstPos) {
                            setScrollToLastButtonVisible(true);
                        }
                    }

                    final int firstPos = findFirstVisibleItemPosition();
                }
            }
        };
        // Reverse layout puts position 0 at the bottom; together with stackFromEnd, short
        // conversations also sit against the bottom edge.
        mLayoutManager.setReverseLayout(true);

        mLayoutManager.setStackFromEnd(true);
        rvChatConversation.setLayoutManager(mLayoutManager);

        // Tracks scrolling: on idle it hides the scroll-to-last button once the last-read index is
        // in view, and on every state change it records the time and tells the adapter whether the
        // newest message is showing.
        rvChatConversation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                try {

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int currentFirstVisible = mLayoutManager.findFirstVisibleItemPosition();

                    // 0 is RecyclerView.SCROLL_STATE_IDLE.
                    if (newState == 0) { //  State: IDLE
                        if (mLastScrollButtonVis) {
                            int lastReadIdx2 = mChatAdapter.getLastReadMsgIdx();
                            if (lastReadIdx2 > 0) {
                                // Visible range is taken as the first visible position through
                                // that position plus the child count.
                                if (lastReadIdx2 >= currentFirstVisible && lastReadIdx2 <= (currentFirstVisible + visibleItemCount)) {
                                    setScrollToLastButtonVisible(false);
                                }
                            }
                        }
                    }

                    // updateChatAdapter uses this time to suppress auto-scroll for 750 ms after
                    // the user scrolls.
                    mLastScrollTime = new Date();
                    int currentFirstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                    // With the reverse layout, first visible position 0 means the newest message
                    // is on screen.
                    boolean scrolledAtBottom = currentFirstVisiblePosition == 0;
                    mChatAdapter.setScrolledAtBottom(scrolledAtBottom);
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });
        mChatAdapter = new ChatAdapter();

        // Adapter callback: opens the create-user dialog, inserts @replies, and updates the
        // new-messages banner.
        mChatAdapter.setCallback(new ChatAdapter.ShowCreateUserDialog() {
            @Override
            public void onShowCreateDialog() {
                showCreateUserDialog();
            }

            @Override
            public void onAddReply(ChatMessageJson message) {
                try {

                    // Replying needs a subscribed profile, a loaded conversation and the user's
                    // own chat identity, and a user cannot reply to their own message.
                    if (mProfile == null || !mProfile.isSubscribed()) {
                        Toast.makeText(ChatActivity.this, "You must be a LineStar member to reply to a message.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (message == null || mConversation == null || mMyChatUser == null) {
                        Toast.makeText(ChatActivity.this, "Unexpected error.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (mMyChatUser.Id == message.ChatUserId) {
                        Toast.makeText(ChatActivity.this, "You can't tickle yourself silly!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The author is looked up in the loaded conversation. If the author is not
                    // found, a toast is shown and the text is left unchanged.
                    ChatUserJson user = mConversation.getUser(message.ChatUserId);

                    if (user != null) {
                        Editable text = etSendText.getText();
                        String tt = text != null ? text.toString() : null;

                        // A space is added first when the text does not already end in one. For
                        // example, "nice" becomes "nice @Name ", and "nice " becomes "nice @Name
                        // ".
                        if (tt != null && tt.length() > 0) {
                            String lastChar = tt.substring(tt.length() - 1);
                            if (!lastChar.equals(" ")) {
                                etSendText.append(" ");
                            }
                        }

                        etSendText.append(String.format("@%s ", user.Name));
                        etSendText.requestFocus();
                        // The keyboard is shown 200 ms after requesting focus so the field is
                        // focused when showSoftInput runs.
                        etSendText.postDelayed(new Runnable() {
                            @Override public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etSendText, 0);
                            }
                        }, 200);
                    } else {
                        Toast.makeText(ChatActivity.this, "User was not found.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNewMessageCountChanged(int newMsgCount) {
                try
                {
                    // Zero or a negative count hides the banner; 1 reads "1 New Message" and more
                    // read "N New Messages".
                    if (newMsgCount > 0) {
                        if (newMsgCount > 1) {
                            tvNewMessages.setText(String.format("%d New Messages", newMsgCount));
                        } else {
                            tvNewMessages.setText(String.format("%d New Message", newMsgCount));
                        }

                        llNewMessages.setVisibility(View.VISIBLE);
                    } else {
                        llNewMessages.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        rvChatConversation.setAdapter(mChatAdapter);
        // The spinner stays up until the first conversation result, or a failure, hides it.
        pbChatLoading.setVisibility(View.VISIBLE);
        // Attaches the swipe-to-react handler defined in touchHelper.
        touchHelper.attachToRecyclerView(rvChatConversation);

        // Hides the video button and scoring bar right away when no game qualifies.
        updateLiveScoringAndLiveVideoView();

        gameAdapter = new GameRecyclerAdapter();
        rvLiveScoreGames = findViewById(R.id.rvLiveScoreGames);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ChatActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvLiveScoreGames.setLayoutManager(horizontalLayoutManager);
        rvLiveScoreGames.setItemAnimator(new DefaultItemAnimator());
        rvLiveScoreGames.setAdapter(gameAdapter);

        // The slate here is whatever updateLiveScoring last cached, possibly null on first setup;
        // later updates pass the current slate through setBigPlays.
        bigPlayAdapter = new BigPlayAdapter(mChatAdapter.getLiveScoreEvents(), mliveScoringSlate, mSelectedFilter);
        layouManager = new LinearLayoutManager(this);
        bigPlayRV = findViewById(R.id.recyclerViewBigPlay);
        bigPlayRV.setLayoutManager(layouManager);
        bigPlayRV.setAdapter(bigPlayAdapter);
    }

    /**
     * Loads a stream link into the in-page WebView with JavaScript and a wide viewport. It marks
     * the stream active, turns the button into "Hide Stream", and after 100 ms jumps the chat to
     * the newest message.
     */
    private void showLiveStream(final WebView webView, final LinearLayout llOpenVideo, final TextView tvLiveVideo, final LinearLayout llNewMessages, String streamLink) {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Returning false keeps every navigation inside this WebView instead of handing links to
        // another app.
        WebViewClient c = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        };

        webView.setWebViewClient(c);
        webView.loadUrl(streamLink);

        // Read by updateLiveScoringAndLiveVideoView to know a page must be unloaded when streams
        // disappear.
        mLiveStreamActive = true;
        webView.setVisibility(View.VISIBLE);
        tvLiveVideo.setText("Hide Stream");
        llOpenVideo.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));

        llNewMessages.postDelayed(new Runnable() {
            @Override public void run() {
                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                llNewMessages.setVisibility(View.GONE);
                mChatAdapter.setScrolledAtBottom(true);
            }
        }, 100);
    }

    /**
     * Counts games that have in-progress streams (link longer than 2 characters) and games that
     * have started. With no started games, or when hidden in settings, it collapses and hides live
     * scoring; with no streams, or when hidden, it hides and unloads the video. It only hides
     * views.
     */
    private void updateLiveScoringAndLiveVideoView() {

        if (mSportPeriod == null) {
            return;
        }

        List<String> gameNameList = new ArrayList<>();

        try {
            int streamCount = 0;
            int inProgressCount = 0;
            for (GameInfo game : mSportPeriod.getGameInfoList()) {

                GameInfoJson g = game.getGameJson();
                if (g != null) {
                    if (g.StreamLink != null && g.StreamLink.length() > 2) {
                        if (game.getScoreStatus() == ScoreEnteredStatus.InProgress) {
                            streamCount++;
                            gameNameList.add(String.format("%s vs %s", g.mAwayTeam, g.mHomeTeam));
                        }
                    }
                }

                if (game.getHasGameStarted()) {
                    inProgressCount++;
                }
            }

            LinearLayout llOpenVideo = (LinearLayout) findViewById(R.id.llOpenVideo);
            LinearLayout llLiveScoringExpander = (LinearLayout) findViewById(R.id.llLiveScoringExpander);
            LinearLayout llLiveScoringExpanderOld = (LinearLayout) findViewById(R.id.llLiveScoringExpanderOld);
            WebView webView = (WebView) findViewById(R.id.webViewView);
            LinearLayout llLiveScoring = (LinearLayout) findViewById(R.id.llLiveScoring);
            TextView tvLiveVideo = (TextView) findViewById(R.id.tvLiveVideo);

            if (inProgressCount == 0 || PrefSingleton.getInstance().getHideLiveScoringView()) {
                // Collapsing goes through the expander's click listener so the flag, stored
                // preference and panel views all change together.
                if (mLiveScoringVisible) {
                    llLiveScoringExpanderOld.performClick();
                }

                llLiveScoringExpander.setVisibility(View.GONE);
                llLiveScoringExpanderOld.setVisibility(View.GONE);
                llLiveScoring.setVisibility(View.GONE);
            }

            if (streamCount == 0 || PrefSingleton.getInstance().getHideLiveVideoView()) {
                llOpenVideo.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                // Unloads only when a stream was actually playing, then clears the flag so this
                // runs once.
                if (mLiveStreamActive) {
                    mLiveStreamActive = false;
                    webView.loadUrl("file:///android_asset/nonexistent.html");
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Applies mLiveScoringVisible to the given panel, filters, label and arrow. When the panel
     * opens, it rebuilds the lists and after 100 ms scrolls chat to the newest message.
     */
    private void updateLiveScoringToggle(final LinearLayout llLiveScoring, final LinearLayout llSlateFilter,
                                         LinearLayout llPositionFilter, final LinearLayout llNewMessages, ImageView ivLiveScoringExpander, TextView tvLiveScoring) {
        if (mLiveScoringVisible) {
            llLiveScoring.setVisibility(View.VISIBLE);
            llSlateFilter.setVisibility(View.VISIBLE);
            llPositionFilter.setVisibility(View.VISIBLE);
            tvLiveScoring.setText("Hide Live Scoring");
            ivLiveScoringExpander.setImageResource(R.drawable.baseline_keyboard_arrow_up_white_18dp);

            updateLiveScoring();

            llNewMessages.postDelayed(new Runnable() {
                @Override public void run() {
                    mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                    llNewMessages.setVisibility(View.GONE);
                    mChatAdapter.setScrolledAtBottom(true);
                }
            }, 100);

        } else {
            llLiveScoring.setVisibility(View.GONE);
            llSlateFilter.setVisibility(View.GONE);
            llPositionFilter.setVisibility(View.GONE);
            tvLiveScoring.setText("Show Live Scoring");
            ivLiveScoringExpander.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
        }
    }

    /**
     * Touches the button only when the requested state differs from the cached one.
     */
    private void setScrollToLastButtonVisible(boolean vis) {

        if (mLastScrollButtonVis != vis) {
            mLastScrollButtonVis = vis;
            LinearLayout llScrollToLast = (LinearLayout)findViewById(R.id.llScrollToLast);
            llScrollToLast.setVisibility(vis ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Cached the same way as the scroll-to-last button, but for the big-play header.
     */
    private void setScrollToLastBigPlayVisible(boolean vis) {

        if (mLastBigPlayButtonVis != vis) {
            mLastBigPlayButtonVis = vis;
            LinearLayout llScrollToLast = (LinearLayout)findViewById(R.id.llBigPlay);
            llScrollToLast.setVisibility(vis ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A non-negative index fills the big-play header with that event's text, game score and sport
     * icons; a negative index hides the header. An index whose event lookup returns null leaves
     * the header unchanged.
     */
    private void handleBigPlayHeader(int idx) {

        LinearLayout llScrollToLast = (LinearLayout)findViewById(R.id.llBigPlay);
        if (idx >= 0) {
            LiveScoreEventJson liveScore = mChatAdapter.getLiveScoreEvent(idx);
            if (liveScore != null) {
                TextView tvBigPlay = (TextView)llScrollToLast.findViewById(R.id.tvBigPlayText);
                tvBigPlay.setText(liveScore.EventText);
                TextView tvBigPlayScore = (TextView)llScrollToLast.findViewById(R.id.tvBigPlayScoreText);
                tvBigPlayScore.setText(liveScore.GameScore);

                ImageView ivBPSportIcon = findViewById(R.id.ivBPSportIcon);
                ivBPSportIcon.setImageResource(UtilityHelper.getV95SportIcon(mSportPeriod.getSport()));

                ImageView ivBPSportIconRight = findViewById(R.id.ivBPSportIconRight);
                ivBPSportIconRight.setImageResource(UtilityHelper.getV95SportIcon(mSportPeriod.getSport()));
            }
        } else {
            llScrollToLast.setVisibility(View.GONE);
        }
    }

    private Menu mMenu = null;
    private List<NavigationItem> navigationMenuItems = new ArrayList<NavigationItem>();
    /**
     * Bottom sheet with Status, Options and Blocked tabs. Status shows the user's chat status,
     * scores and rank; Options binds each checkbox to a stored preference or profile setting;
     * Blocked lists blocked users from the loaded conversation.
     */
    private void showChatSettingsDialog() {

        // A null sheet means nothing can be shown, so the method stops.
        final CustomBottomSheet dialog = BottomDrawerHelper.createBottomSheet(this, R.layout.dialog_chatoptions, 1);
        if (dialog == null) {return;}

        DialogObject dObject = dialog.getDialogObject();

        if (dObject != null) {
            dObject.setTabSection(true);
            dObject.setTitle("Chat Options");
        }

        View view = dObject.getBaseView();

        // Starts on the first tab; the tab callback below re-calls this with the chosen index.
        dialog.setupSectionTabs(new String[] {"Status", "Options", "Blocked"}, 0, 0, null, 0,
                                null, null, false);

        final TextView tvStatusTab = (TextView)view.findViewById(R.id.tvStatusTab);
        final TextView tvOptionsTab = (TextView)view.findViewById(R.id.tvOptionsTab);
        final TextView tvBlockedTab = (TextView)view.findViewById(R.id.tvBlockedTab);

        final ScrollView llStatus = (ScrollView)view.findViewById(R.id.llStatus);
        final LinearLayout llOptions = (LinearLayout)view.findViewById(R.id.llOptions);
        final LinearLayout llBlocked = (LinearLayout)view.findViewById(R.id.llBlocked);
        final CheckBox cbNotifyOnReply = (CheckBox)view.findViewById(R.id.cbNotifyOnReply);
        final CheckBox cbHideNegativeRatings = (CheckBox)view.findViewById(R.id.cbHideNegativeRatings);
        final CheckBox cbShowVoters = (CheckBox)view.findViewById(R.id.cbShowVoters);
        final CheckBox cbShowAdminOnly = (CheckBox)view.findViewById(R.id.cbShowAdminOnly);
        final CheckBox cbHideScoringEventMessage = (CheckBox)view.findViewById(R.id.cbHideScoringEventMessage);
        final CheckBox cbHideLiveScoring = (CheckBox)view.findViewById(R.id.cbHideLiveScoring);
        final CheckBox cbHideLiveVideo = (CheckBox)view.findViewById(R.id.cbHideLiveVideo);
        final CheckBox cbLegacyChatColors = (CheckBox)view.findViewById(R.id.cbLegacyChatColors);
        final TextView tvChatStatus = (TextView)view.findViewById(R.id.tvChatStatus);
        final TextView tvTotalScore = (TextView)view.findViewById(R.id.tvTotalScore);
        final TextView tvMonthScore = (TextView)view.findViewById(R.id.tvMonthScore);
        final ImageView ivChatRank = (ImageView)view.findViewById(R.id.ivChatRank);

        final FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

        // The voter checkbox appears only when the server setting allows voter names.
        if (profile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames)) {
            cbShowVoters.setVisibility(View.VISIBLE);
        } else {
            cbShowVoters.setVisibility(View.GONE);
        }

        if (mMyChatUser != null) {
            String myStatus = "";

            // Maps the numeric status: 0 Not Active, 1 Banned, 2 Suspended Temporarily, 100
            // Active, and anything else "??".
            if (mMyChatUser.Status == 0) {
                myStatus = "Not Active";
            } else if (mMyChatUser.Status == 1) {
                myStatus = "Banned";
            } else if (mMyChatUser.Status == 2) {
                myStatus = "Suspended Temporarily";
            } else if (mMyChatUser.Status == 100) {
                myStatus = "Active";
            } else {
                myStatus = "??";
            }

            tvTotalScore.setText(String.format("%d", mMyChatUser.TotalScore));
            tvMonthScore.setText(String.format("%d", mMyChatUser.MonthScore));
            tvChatStatus.setText(myStatus);

            // Ranks 1 to 5 pick the matching star image; any other rank clears the image with
            // resource 0.
            if (mMyChatUser.UserRank == 1) {
                ivChatRank.setImageResource(R.drawable.chatstars_1);
            } else if (mMyChatUser.UserRank == 2) {
                ivChatRank.setImageResource(R.drawable.chatstars_2);
            } else if (mMyChatUser.UserRank == 3) {
                ivChatRank.setImageResource(R.drawable.chatstars_3);
            } else if (mMyChatUser.UserRank == 4) {
                ivChatRank.setImageResource(R.drawable.chatstars_4);
            } else if (mMyChatUser.UserRank == 5) {
                ivChatRank.setImageResource(R.drawable.chatstars_5);
            } else {
                ivChatRank.setImageResource(0);
            }
        }

        // Section-tab callback: highlights the chosen tab, shows its panel, and redraws the tab
        // header with that index. All other callback methods are left empty.
        dObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override public void onTabSelected(int tabIdx) {

                switch (tabIdx) {
                    case 0: {
                        VibrationHelper.vibratePhone(ChatActivity.this);
                        tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                        tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                        tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                        tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        llStatus.setVisibility(View.VISIBLE);
                        llOptions.setVisibility(View.GONE);
                        llBlocked.setVisibility(View.GONE);

                        dialog.setupSectionTabs(new String[] {"Status", "Options", "Blocked"},
                                tabIdx, 0, null, 0, null, null, false);
                    }
                    break;
                    case 1: {
                        VibrationHelper.vibratePhone(ChatActivity.this);
                        tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                        tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                        tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                        tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        llStatus.setVisibility(View.GONE);
                        llOptions.setVisibility(View.VISIBLE);
                        llBlocked.setVisibility(View.GONE);

                        dialog.setupSectionTabs(new String[] {"Status", "Options", "Blocked"},
                                tabIdx, 0, null, 0, null, null, false);
                    }
                    break;
                    case 2: {
                        VibrationHelper.vibratePhone(ChatActivity.this);
                        tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                        tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                        tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                        tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        llStatus.setVisibility(View.GONE);
                        llOptions.setVisibility(View.GONE);
                        llBlocked.setVisibility(View.VISIBLE);

                        dialog.setupSectionTabs(new String[] {"Status", "Options", "Blocked"},
                                tabIdx, 0, null, 0, null, null, false);
                    }
                    break;
                }
            }

            @Override public void onViewSelectionMade(int itemIdx) { }

            @Override public void onOtherDialogDismissed() { }

            @Override public void onFilterSelected(int position) { }

            @Override public void onResetSelected() { }

            @Override public void onPlayerDatabaseUpdatePeriod() { }

            @Override public void onPlayerDatabaseUpdateSort() { }

            @Override public void onBottomButtonSelected() { }

            @Override public void onDismissCompleted() { }

            @Override public void onPDNewsItemsUpdated(NavItemEnum newsType) { }

            @Override public void onFilterBannerSelected() { }

            @Override public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }

            @Override public void onPDPlayerLoveHateChanged() { }

            @Override public void onPDSalaryDataUpdated() { }

            @Override public void onPlayerDatabaseUpdateSport() { }

            @Override public void onPDUpdatePositionFilter() { }

            @Override public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) { }

            @Override public void onPDFiltersCleared() { }

            @Override public void onFileLocationReceived(Uri r) { }

            @Override public void onBeginDeploy() { }

            @Override public void onFinishedDeploy() { }

            @Override public void onPlayerDatabaseUpdateSite() { }

            @Override public void onSearchStringProcessed(String searchString) { }
        });

        // Direct taps on the tab labels apply the same highlight and panel switch, but without
        // redrawing the header.
        tvStatusTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                llStatus.setVisibility(View.VISIBLE);
                llOptions.setVisibility(View.GONE);
                llBlocked.setVisibility(View.GONE);
            }
        });

        tvOptionsTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                llStatus.setVisibility(View.GONE);
                llOptions.setVisibility(View.VISIBLE);
                llBlocked.setVisibility(View.GONE);
            }
        });

        tvBlockedTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                llStatus.setVisibility(View.GONE);
                llOptions.setVisibility(View.GONE);
                llBlocked.setVisibility(View.VISIBLE);
            }
        });

        // Each checkbox starts from its stored value and, on change, vibrates, stores the new
        // value and refreshes the affected views.
        cbLegacyChatColors.setChecked(PrefSingleton.getInstance().getLegacyChatColorsView());
        cbLegacyChatColors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                PrefSingleton.getInstance().setLegacyChatColorsView(b);
                mChatAdapter.notifyDataSetChanged();
            }
        });

        // Hiding video or live scoring re-runs the availability check, which collapses or unloads
        // the view as needed.
        cbHideLiveVideo.setChecked(PrefSingleton.getInstance().getHideLiveVideoView());
        cbHideLiveVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                PrefSingleton.getInstance().setHideLiveVideoView(b);
                updateLiveScoringAndLiveVideoView();
            }
        });

        cbHideLiveScoring.setChecked(PrefSingleton.getInstance().getHideLiveScoringView());
        cbHideLiveScoring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                PrefSingleton.getInstance().setHideLiveScoringView(b);
                updateLiveScoringAndLiveVideoView();
            }
        });

        // Scoring-event messages need a forced refresh of the adapter rather than a plain rebind.
        cbHideScoringEventMessage.setChecked(PrefSingleton.getInstance().getHideScoringEventMessages());
        cbHideScoringEventMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                PrefSingleton.getInstance().setHideScoringEventMessages(b);
                mChatAdapter.forceRefresh();
            }
        });

        cbShowAdminOnly.setChecked(PrefSingleton.getInstance().getShowOnlyAdminChatMessages());
        cbShowAdminOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                PrefSingleton.getInstance().setShowOnlyAdminChatMessages(b);
                mChatAdapter.notifyDataSetChanged();
            }
        });

        // Reply notifications are a profile setting, not a local preference. Toggling needs a chat
        // user with a positive id, and the checkbox is disabled otherwise.
        cbNotifyOnReply.setChecked(profile.getIsSubscribedToChatReplies());
        cbNotifyOnReply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(ChatActivity.this);

                FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
                if (userProfile != null) {
                    if (userProfile.mChatUserInfo != null && userProfile.mChatUserInfo.Id > 0) {
                        userProfile.subscribeToChatReplies(b);
                    } else {
                        UtilityHelper.showCustomToast(ChatActivity.this, "You cannot toggle this until you've setup your chat user.");
                    }
                } else {
                    UtilityHelper.showCustomToast(ChatActivity.this, "Profile wasn't found.");
                }
            }
        });

        // The checkbox is enabled only when the profile has a chat user with a positive id.
        boolean isSubscribed = false;
        if (profile != null && profile.mChatUserInfo != null && profile.mChatUserInfo.Id > 0) {
            isSubscribed = true;
        }

        cbNotifyOnReply.setEnabled(isSubscribed);

        cbHideNegativeRatings.setChecked(PrefSingleton.getInstance().getHideNegativeChatMessages());
        cbHideNegativeRatings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                PrefSingleton.getInstance().setHideNegativeChatMessages(b);
                mChatAdapter.notifyDataSetChanged();
            }
        });

        cbShowVoters.setChecked(PrefSingleton.getInstance().getShowChatVoters());
        cbShowVoters.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                PrefSingleton.getInstance().setShowChatVoters(b);
                mChatAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView recylcerViewBannedUsers = view.findViewById(R.id.recylcerViewBannedUsers);
        // Reads the blocked list from mConversation, so the conversation must have loaded before
        // the dialog is opened.
        BlockedUsersRecyclerAdapter blockedAdapter = new BlockedUsersRecyclerAdapter(mConversation, mConversation.mBlockedUsersList);
        recylcerViewBannedUsers.setLayoutManager(new LinearLayoutManager(this));
        recylcerViewBannedUsers.setAdapter(blockedAdapter);

        dialog.show();
    }

    /**
     * Sends the edit box text once the user can post, the text is longer than 3 characters, and
     * validateMessage accepts it. The box is disabled until the send succeeds or fails.
     */
    private void sendMessage(EditText edit) {

        if (checkForChatUserCreated()) {
            CharSequence msg = edit.getText();
            // Text of 3 characters or fewer is rejected here with a toast, before validation.
            if (msg != null && msg.length() > 3) {
                String message = msg.toString();

                if (validateMessage(message)) {
                    edit.setEnabled(false);
                    sendChatMessage(message, null);
                }
            } else {
                showCustomToast("Message was too short.");
            }
        }
    }

    /**
     * Switches a text button between its chat background and color when enabled and a transparent
     * background with white text when disabled.
     */
    private void updateChatButtonState(TextView tv, boolean enabled) {

        Resources res = getResources();
        tv.setBackgroundResource(enabled ? R.drawable.background_chatbutton : R.color.transparent);
        tv.setTextColor(res.getColor(enabled ? R.color.fscLineStar_ChatColor : R.color.fscLineStar_white));
    }

    /**
     * Shows an inline error. A positive duration hides it after that many milliseconds; zero or
     * less leaves it visible.
     */
    private void showError(String message, int duration) {
        final TextView tvError = (TextView)findViewById(R.id.tvError);

        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);

        if (duration > 0) {
            tvError.postDelayed(new Runnable() {
                @Override public void run() {
                    tvError.setVisibility(View.GONE);
                }
            }, duration);
        }
    }

    /**
     * True when the adapter is not empty and the last item is fully visible; NO_POSITION counts as
     * not displaying.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    /**
     * Refreshes the list state after new data: hides the loading spinner once, switches between
     * messages and the empty text, and auto-scrolls to the newest message when asked or when the
     * user is resting at the bottom.
     */
    private void updateChatAdapter(final boolean smoothUpdate, final boolean fromGetConversation) {

        try {
            // Deferred by 10 ms through the list's message queue, so the item count and visible
            // positions are read after the adapter change just made.
            rvChatConversation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only results from a conversation fetch hide the spinner; scoring-event
                        // updates do not.
                        if (!mProgHidden && fromGetConversation) {
                            mProgHidden = true;
                            ProgressBar pbChatLoading = (ProgressBar) findViewById(R.id.pbChatLoading);
                            pbChatLoading.setVisibility(View.GONE);
                        }

                        int msgCount = mChatAdapter.getItemCount();
                        // A missing conversation, a null message list or an empty adapter all show
                        // the no-messages text.
                        if (mConversation == null || mConversation.Messages == null || msgCount == 0) {
                            updateEmptyText("This conversation does not have any messages. Write a message to be the first.");
                        } else {
                            updateEmptyText(null);
                        }

                        int firstVisPos = mLayoutManager.findFirstVisibleItemPosition();

                        boolean scrolledRecently = false;

                        // A scroll within the last 750 ms counts as recent. For example, a scroll
                        // 300 ms ago at the bottom suppresses the jump, and one 900 ms ago allows
                        // it.
                        if (mLastScrollTime != null) {
                            Date currTime = new Date();
                            long msDifference = currTime.getTime() - mLastScrollTime.getTime();
                            if (msDifference < 750) {
                                scrolledRecently = true;
                            }
                        }

                        // A smooth update always jumps to the newest message; otherwise the list
                        // jumps only when already at position 0 and not recently scrolled.
                        if (smoothUpdate || ((firstVisPos == 0) && !scrolledRecently)) {
                            if (mChatAdapter.getItemCount() > 0) {
                                rvChatConversation.scrollToPosition(0);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null shows the chat list and hides the empty area; any other message hides the list and
     * shows the message. Repeated calls with the same value skip the view work.
     */
    private void updateEmptyText(String message) {
        if (mLastEmptyText != message) {
            mLastEmptyText = message;

            RecyclerView chatList = (RecyclerView)findViewById(R.id.rvChatConversation);
            final LinearLayout llEmptyMessages = (LinearLayout)findViewById(R.id.llEmptyMessages);

            if (message == null) {
                llEmptyMessages.setVisibility(View.GONE);
                chatList.setVisibility(View.VISIBLE);
                TextView tvEmptyText = (TextView)findViewById(R.id.tvEmptyText);
                tvEmptyText.setVisibility(View.GONE);
            } else {
                TextView tvEmptyText = (TextView)findViewById(R.id.tvEmptyText);
                tvEmptyText.setText(message);
                tvEmptyText.setVisibility(View.VISIBLE);
                llEmptyMessages.setVisibility(View.VISIBLE);
                chatList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches live scoring events for the period and hands them to the chat adapter, but only for
     * college football, baseball, football, basketball and hockey; other sports return at once.
     */
    private void updateLiveScoreEvents() {
        if (mChangingSports) {
            return;
        }

        switch (mSport) {
            case CollegeFootball:
            case Baseball:
            case Football:
                break;
            case Basketball:
                break;
            case Hockey:
                break;
            default:
                return;
        }

        // No fetch runs while the sport is switching; a failed request is ignored and the next
        // tick tries again.
        WebRequests.GetLiveScoreEvents(ChatActivity.this, mSportPeriod, new WebRequests.WebRequestCallback<List<LiveScoreEventJson>>() {
            @Override
            public void onCompleted(List<LiveScoreEventJson> result) {
                try {
                    // Drops a result that arrives after a sport change began, so old events are
                    // not shown.
                    if (mChangingSports) {
                        return;
                    }

                    if (result != null) {
                        // For college football, events from games not in this period are dropped.
                        // Each game id is looked up once, and later events reuse the cached
                        // verdict.
                        if (mSport == SportType.CollegeFootball) {
                            List<Integer> gameIdCollege = new ArrayList<>();
                            List<Integer> invalidGamesIdCollege = new ArrayList<>();

                            // Iterates a copy, so removing from result during the loop cannot
                            // break the iteration.
                            List<LiveScoreEventJson> collegeFilteredResult = new ArrayList<>(result);
                            for (LiveScoreEventJson ls : collegeFilteredResult) {
                                if (!gameIdCollege.contains(ls.GameId)) {
                                    gameIdCollege.add(ls.GameId);
                                    GameInfo foundGame = mSportPeriod.getGameInfoByGameId(ls.GameId);
                                    if (foundGame == null) {
                                        // No matching game in this period, so its events are dropped.
                                        invalidGamesIdCollege.add(ls.GameId);
                                        result.remove(ls);
                                    }
                                } else {
                                    if (invalidGamesIdCollege.contains(ls.GameId)) {
                                        result.remove(ls);
                                    }
                                }
                            }
                        }

                        // The adapter is updated only when the event count differs from the cached
                        // list, so a new list of the same length is not applied.
                        if (_cachedEvents.size() != result.size()) {
                            _cachedEvents = result;
                            mChatAdapter.setLiveScoreActions(result);

                            // Refreshes list state only once a conversation exists; otherwise the
                            // first conversation fetch will do it.
                            if (mConversation != null) {
                                updateChatAdapter(false, false);
                            }
                        }
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onFailed(Exception ex) {
            }

        });
    }

    /**
     * Requests the conversation for the period, limited to the viewed player when there is one.
     * The first result is kept whole, and later results are merged into it. The list is refreshed
     * only when something was added.
     */
    private void updateConversation(final boolean smoothUpdate) {

        // At most one request is in flight; a tick during a pending request, or with no period, is
        // skipped.
        if (mConversationPending || mSportPeriod == null) {
            return;
        }

        if (mChangingSports) {
            return;
        }

        // Sends the viewed player's id, or 0 when the chat is not limited to a player.
        int salaryId = 0;
        if (mSalaryInfo != null) {
            salaryId = mSalaryInfo.getPlayerId();
        }

        // A full conversation is requested only while none is loaded; afterwards the server is
        // asked for updates to merge.
        final boolean requestFullConversation = (mConversation == null);

        mConversationPending = true;
        WebRequests.GetChatConversation(ChatActivity.this, mSportPeriod.getSport(), mSportPeriod.getID(), salaryId, requestFullConversation, new WebRequests.WebRequestCallback<ChatConversationJson>() {
            @Override
            public void onCompleted(ChatConversationJson result) {

                boolean didUpdate = false;
                // Cleared before the sport check, so a result dropped during a sport change does
                // not block the next request.
                mConversationPending = false;

                if (mChangingSports) {
                    return;
                }

                try {

                    if (result != null) {

                        int newMsgCount = 0;

                        // The first result becomes the conversation. Later ones are merged by
                        // updateConversation, which returns how many messages were new, and zero
                        // new means nothing to redraw.
                        if (mConversation == null) {
                            didUpdate = true;
                            mConversation = result;
                        } else {
                            newMsgCount = mConversation.updateConversation(result);
                            didUpdate = newMsgCount > 0;
                        }

                        if (mConversation != null) {
                            // For a player chat, the topic's message count may add an alert on the
                            // salary. The row is redrawn only when AddChatAlert reports a change.
                            if (mSalaryInfo != null) {
                                if (mSalaryInfo.AddChatAlert(mConversation.Topic.MessageCount)) {
                                    mSalaryAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        if (didUpdate) {
                            mChatAdapter.setConversation(mConversation);
                            // A first load or a smooth update jumps to the newest message; the
                            // true flag lets updateChatAdapter hide the spinner.
                            updateChatAdapter(requestFullConversation || smoothUpdate, true);
                        }
                    } else {
                        showError("Problem loading conversation.", 6000);
                    }

                    // When nothing changed, updateChatAdapter is not called, so the spinner is
                    // hidden here instead, once.
                    if (!mProgHidden && !didUpdate) {
                        mProgHidden = true;
                        ProgressBar pbChatLoading = (ProgressBar) findViewById(R.id.pbChatLoading);
                        pbChatLoading.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception ex) {
                mConversationPending = false;

                // Errors are shown only before anything has loaded; later failures are silent and
                // the next tick retries.
                if (mConversation == null) {
                    ProgressBar pbChatLoading = (ProgressBar) findViewById(R.id.pbChatLoading);
                    pbChatLoading.setVisibility(View.GONE);
                    showError("Problem loading conversation.", 6000);
                }
            }
        });
    }

    /**
     * Blocks a second create request while one is in flight.
     */
    private boolean mCreatePending = false;
    /**
     * Shows a dialog to pick a chat username, limited as typed to letters and digits and at most
     * 12 characters. Both the set button and the keyboard's send action call setUserName.
     */
    private void showCreateUserDialog() {
        View view = View.inflate(this, R.layout.dialog_createchatuser, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).setTitle("").create();
        // Resize mode keeps the input and button above the keyboard.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        alertDialog.show();

        TextView tvSetUserName = (TextView)alertDialog.findViewById(R.id.tvSetUserName);
        final EditText etUserName = (EditText)alertDialog.findViewById(R.id.etUserName);

        // Input filter: once the field already holds 12 characters, every insertion is dropped.
        // Otherwise the inserted text is kept with all characters that are not letters or digits
        // removed; for example, typing "a_b" leaves "ab".
        etUserName.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                int len =  dst != null ? dst.length() : 0;
                len++;

                if (len > 12) {
                    return "";
                } else {
                    StringBuilder newString = new StringBuilder();
                    char c;

                    for (int i = start; i < end; i++) {
                        c = src.charAt(i);
                        if (isCharAllowed(c)) {
                            newString.append(c);
                        }
                    }
                    return newString;
                }
            }

            private boolean isCharAllowed(char c) {
                return Character.isLetterOrDigit(c);
            }
        }});

        // Focus and the keyboard are requested 500 ms after show so the dialog's views are
        // attached first.
        etUserName.postDelayed(new Runnable() {
            @Override public void run() {
                etUserName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etUserName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);

        tvSetUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(ChatActivity.this);
                setUserName(etUserName, alertDialog);
            }
        });

        etUserName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handled = true;
                    setUserName(etUserName, alertDialog);
                }
                return handled;
            }
        });
    }

    /**
     * Validates the name, then disables the field while the create request runs; validation
     * failure leaves it editable.
     */
    private void setUserName(EditText etUserName, AlertDialog dialog) {
        String userName = etUserName.getText().toString();
        if (validateUserName(userName)) {
            etUserName.setEnabled(false);
            createUserName(userName, etUserName, dialog);
        }
    }

    /**
     * Creates the chat user on the server. On success it records the new user in the profile,
     * refreshes mMyChatUser, hides the keyboard and closes the dialog. On failure it shows the
     * server error or a default message and re-enables the field.
     */
    private void createUserName(final String userName, final EditText etUserName, final AlertDialog alertDialog) {
        if (mCreatePending) {
            return;
        }

        mCreatePending = true;
        WebRequests.CreateChatUser(ChatActivity.this, userName, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson result) {
                mCreatePending = false;

                // A null result counts as failure as well.
                if (result != null && result.getWasSuccess()) {
                    String noticeMsg = String.format("Success! You are now '%s'.", userName);
                    showCustomToast(noticeMsg);

                    // result.Data is passed with the name so the profile can build its chat user
                    // from the server's response.
                    PlayerDatabase.getInstance().getUserProfile().createChatUser(userName, result.Data);
                    mMyChatUser = PlayerDatabase.getInstance().getUserProfile().getChatUser();

                    View view = alertDialog.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    alertDialog.dismiss();

                } else {
                    String msg = result != null ? result.Error : "There was a problem attempting to set the username.";
                    showCustomToast(msg);
                    etUserName.setEnabled(true);
                }


            }

            @Override
            public void onFailed(Exception ex) {
                mCreatePending = false;
                etUserName.setEnabled(true);
                showCustomToast("There was a problem with the request to set your name. Please try again shortly.");
            }
        });
    }

    /**
     * Returns true only for a subscribed profile with an active chat user. With no chat user it
     * opens the create dialog, a banned or suspended user gets an inline error, and with no
     * profile or any other inactive state it returns false silently.
     */
    private boolean checkForChatUserCreated() {

        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        ChatUserJson chatUser = profile != null ? profile.getChatUser() : null;

        if (profile != null) {
            if (!PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                UtilityHelper.showCustomToast(this, "You must be a premium member to participate.");
                return false;
            }

            // Opening the dialog still returns false; the user must send again after creating a
            // name.
            if (chatUser == null) {
                showCreateUserDialog();
            } else {
                if (chatUser.getIsAccountActive()) {
                    return true;
                } else {
                    if (chatUser.getIsAccountBanned()) {
                        sendMessageFailed("Your chat account has been banned, and you are not allowed to post new messages.");
                    } else if (chatUser.getIsAccountSuspended()) {
                        sendMessageFailed("Your chat account has been temporarily suspended, and you are not allowed to post new messages at this time.");
                    }
                }
            }
        }

        return false;
    }

    /**
     * True while a post is in flight; a second send is rejected until the callback clears it.
     */
    private boolean mMessagePending = false;
    /**
     * Time in epoch milliseconds of the last post that passed the checks, used for the 2-second
     * limit.
     */
    private long mLastSentMessage = 0;
    /**
     * Shows an error for 6 seconds, using a default text for a null or empty message, and
     * re-enables the send box that sendMessage disabled.
     */
    private void sendMessageFailed(String error) {
        String errorText;
        if (error == null || error.length() == 0) {
            errorText = "An Error occured when sending the message.";
        } else {
            errorText = error;
        }

        showError(errorText, 6000);
        EditText etDays = (EditText)findViewById(R.id.etSendText);
        etDays.setEnabled(true);
    }

    /**
     * Clears and re-enables the send box, vibrates, and hides the keyboard from whatever view has
     * focus.
     */
    private void sendMessageSuccess() {
        EditText etSend = (EditText)findViewById(R.id.etSendText);
        etSend.setText("");
        etSend.setEnabled(true);
        VibrationHelper.vibratePhone(this);

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts a message after rate, pending and open-topic checks. On success it triggers a smooth
     * conversation refresh and clears the box. It also turns on reply notifications the first time
     * the user sends.
     */
    private void sendChatMessage(String message, String gifUrl) {

        long currentTime = new Date().getTime();
        // At most one post per 2 seconds. For example, a send 1500 ms after the last accepted one
        // is rejected, and one at 2000 ms passes.
        if ((currentTime - mLastSentMessage) < 2000) {
            sendMessageFailed("There is a limit of 1 message per 2 seconds.");
            return;
        }

        if (mMessagePending) {
            sendMessageFailed("One moment, we're still trying to send the previous message.");
            return;
        }

        // Assumes mConversation is loaded, which validateMessage checks before this is reached.
        if (!mConversation.Topic.isTopicOpen()) {
            sendMessageFailed("This conversation has been closed, you can no longer post a message here.");
            return;
        }

        mMessagePending = true;
        // The time is recorded when the request starts, so a failed post still counts toward the
        // 2-second limit.
        mLastSentMessage = new Date().getTime();

        WebRequests.PostChatMessage(ChatActivity.this, mConversation, message, gifUrl, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson result) {

                mMessagePending = false;
                try {

                    if (result != null && result.getWasSuccess()) {
                        // A smooth refresh jumps to the newest message so the user sees their
                        // post; it is skipped if a fetch is already pending, and the next tick
                        // picks it up.
                        updateConversation(true);
                        sendMessageSuccess();
                    } else {
                        sendMessageFailed(result != null ? result.Error : null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception ex) {
                mMessagePending = false;
                sendMessageFailed(null);
            }
        });

        try {
            // Runs right after the request is started, whatever its outcome. The "chat_autosub"
            // flag makes the automatic subscription happen only once per install.
            int chatAutoSubbed = PrefSingleton.getInstance().getPreferenceInt("chat_autosub", 0);

            if (chatAutoSubbed == 0) {
                PlayerDatabase.getInstance().getUserProfile().subscribeToChatReplies(true);
                PrefSingleton.getInstance().writePreferenceInt("chat_autosub", 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs a loaded conversation and a name of 4 to 12 characters, matching the input filter's
     * 12-character limit.
     */
    private boolean validateUserName(String userName) {

        if (mConversation == null) {
            Toast.makeText(ChatActivity.this, "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (userName == null || userName.length() < 4) {
            Toast.makeText(ChatActivity.this, "Username must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (userName.length() > 12) {
            Toast.makeText(ChatActivity.this, "Username must be less than 12 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Needs a loaded conversation and a message of 4 to 300 characters.
     */
    private boolean validateMessage(String message) {

        if (mConversation == null) {
            Toast.makeText(ChatActivity.this, "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (message == null || message.length() < 4) {
            Toast.makeText(ChatActivity.this, "Message must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (message.length() > 300) {
            Toast.makeText(ChatActivity.this, "Message must be more less than 300 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * True from the moment a salary-list update detects a different sport or period until the chat
     * is rebuilt for it. Fetches and their callbacks return early while it is set.
     */
    private boolean mChangingSports = false;
    private int mPeriodId = 0;
    private FantasySportsCoUserProfileJson mProfile = null;
    /**
     * Perfect lineups from the last query. They are matched by slate name to choose the one the
     * adapter shows, and they drive the top row of lineup cards.
     */
    private List<PerfectLineupJson> mPerfectLineups = null;
    /**
     * Swipe handler for chat rows: no dragging, left and right swipes only, and only on message
     * rows. A swipe records a reaction and rebinds the row instead of removing it.
     */
    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
            ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, final int swipeDir) {
            try {
                if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                    // Any direction other than LEFT counts as a right swipe; only LEFT and RIGHT
                    // are enabled.
                    boolean isRightSwipe = swipeDir != ItemTouchHelper.LEFT;
                    mChatAdapter.handleMessageReaction(viewHolder, isRightSwipe);
                    // Rebinding the swiped position brings the row back and shows the new
                    // reaction.
                    mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            } catch (Exception e1) {
                UtilityHelper.report(e1);
            }
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Returning 0 disables swiping for rows that are not messages, such as scoring events.
            if (!(viewHolder instanceof ChatAdapter.MessageViewHolder)) {
                return 0;
            }

            return super.getSwipeDirs(recyclerView, viewHolder);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {

            try {

                if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                    ChatAdapter.MessageViewHolder mvHolder = ((ChatAdapter.MessageViewHolder)viewHolder);
                    if (mvHolder.mMessage != null) {
                        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                            // Alpha grows with swipe distance. For example, on a 1000 px wide
                            // list, dX of 400 gives 400 / 1000 × 255 = 102, so the tint is partly
                            // opaque.
                            int alpha = (int) (Math.abs(dX) / (float) recyclerView.getWidth() * 255);

                            // Tint grows more opaque the further the row is swiped.
                            int swipeColor = dX > 0 ? 0x008709 : 0xFF3333;
                            viewHolder.itemView.setBackgroundColor((alpha << 24) | swipeColor);
                        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            // When the swipe is released the row is rebound, which replaces the
                            // tinted background.
                            mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        }
                    }
                }
            } catch (Exception e1) {
                UtilityHelper.report(e1);
            }

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    });

    /**
     * True while a stream page is loaded in the WebView, so it can be unloaded when streams go
     * away.
     */
    private boolean mLiveStreamActive = false;
    View popupDialog = null;

    /**
     * Rebuilds the perfect-lineup adapter from a fresh database query. It shows the lineup whose
     * slate name matches the selected slate, else the first lineup, or none, then rebuilds the
     * lineup cards.
     */
    private void updatePerfectAdapter() {

        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        try {

            if (mCurrentAdapter == null) {
                mCurrentAdapter = new PerfectLineupAdapter(this, false);
            }

            // mCurrentAdapter is typed as LineupAdapter, so the perfect-lineup methods are used
            // only after an instanceof check.
            PerfectLineupAdapter adapter = mCurrentAdapter instanceof PerfectLineupAdapter ? (PerfectLineupAdapter) mCurrentAdapter : null;

            if (adapter != null) {

                adapter.clear();

                if (period != null) {
                    // Passes true to the query; the pull-to-refresh handler passes false.
                    mPerfectLineups = PlayerDatabase.getInstance().queryPerfectLineups(true);

                    SlateJson slate = period.getSelectedSlate();
                    PerfectLineupJson lineup = null;

                    if (mPerfectLineups != null && mPerfectLineups.size() > 0) {
                        // Matching ignores case; with no selected slate or slate name, the first
                        // lineup is used.
                        if (slate != null && slate.mSlateName != null) {
                            for (PerfectLineupJson item : mPerfectLineups) {
                                if (item != null && item.SlateName != null && item.SlateName.equalsIgnoreCase(slate.mSlateName)) {
                                    lineup = item;
                                    break;
                                }
                            }
                        }

                        if (lineup == null) {
                            lineup = mPerfectLineups.get(0);
                        }

                        adapter.setPerfectLineup(lineup);
                    } else {
                        adapter.setPerfectLineup(null);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            createPerfectLineupControls();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the horizontal row of perfect-lineup cards. Each card shows slate name, game count,
     * update time, salary and score, and is highlighted when its slate matches the shown lineup.
     * Tapping a card shows that lineup, selects its slate, and rebuilds the row.
     */
    private void createPerfectLineupControls() {
        if (mCurrentAdapter == null) {
            mCurrentAdapter = new PerfectLineupAdapter(this, false);
        }

        try {
            LinearLayout llTopControls = (LinearLayout) findViewById(R.id.llTopControls);
            ListView lvPerfectLineup = (ListView) findViewById(R.id.lvPerfectLineup);
            Resources res = getResources();

            int selectedColor = R.drawable.gamefilterincluded_selected;
            int deSelectedColor = R.drawable.gamefilterincluded;

            PerfectLineupAdapter adapter = (PerfectLineupAdapter) mCurrentAdapter;
            // The selected card is the one whose slate name matches this lineup, ignoring case;
            // with no lineup, none is highlighted.
            PerfectLineupJson selectedItem = adapter.getPerfectLineup();

            int fivePixels = AppHelper.convertDpToPixel(5, this);
            lvPerfectLineup.setAdapter(adapter);

            // Old cards are removed first so repeated rebuilds do not stack duplicates.
            llTopControls.removeAllViews();

            int padding = AppHelper.convertDpToPixel(5, this);
            int ver_pad = AppHelper.convertDpToPixel(5, this);

            if (mPerfectLineups != null) {

                boolean found = false;
                // The index counts cards up to and including the first selected one. For example,
                // with A, B, C and B selected, it goes 0, 1, 1 and ends at 1, which is B's child
                // index; with nothing selected it ends at the last card.
                scrollIndexPerfectLineup = -1;
                for (PerfectLineupJson data : mPerfectLineups) {
                    boolean isSelected = false;

                    if (selectedItem != null && selectedItem.SlateName != null) {
                        isSelected = selectedItem.SlateName.equalsIgnoreCase(data.SlateName);
                    }

                    LinearLayout llLineup = new LinearLayout(ChatActivity.this);
                    LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llLp.setMargins(10, 0, 10, 0);
                    llLineup.setLayoutParams(llLp);
                    llLineup.setGravity(Gravity.CENTER);
                    llLineup.setOrientation(LinearLayout.VERTICAL);
                    llLineup.setBackgroundResource(isSelected ? selectedColor : deSelectedColor);
                    llLineup.setPadding(padding, ver_pad, padding, ver_pad);
                    llLineup.setTag(data);

                    llLineup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card's tag holds its lineup, so one listener works for every
                            // card.
                            PerfectLineupJson o = (PerfectLineupJson)v.getTag();

                            if (mCurrentAdapter != null && mCurrentAdapter instanceof PerfectLineupAdapter) {
                                ((PerfectLineupAdapter) mCurrentAdapter).setPerfectLineup(o);
                                mCurrentAdapter.notifyDataSetChanged();
                            }

                            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                            if (period != null) {
                                // The slate is looked up by id and selected only when the period
                                // still has it.
                                SlateJson slate = period.getSlate(o.SlateId);

                                if (slate != null) {
                                    period.setSelectedSlate(slate, true, true);
                                }
                            }

                            createPerfectLineupControls();
                        }
                    });

                    llTopControls.addView(llLineup);

                    // SLATE NAME
                    TextView tvSlateName = new TextView(ChatActivity.this);
                    LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvSlateName.setLayoutParams(tvLp);
                    tvSlateName.setGravity(Gravity.CENTER);
                    tvSlateName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tvSlateName.setLines(1);
                    tvSlateName.setTypeface(null, Typeface.BOLD);
                    tvSlateName.setText(String.format("%s", data.SlateName));
                    tvSlateName.setTextColor(res.getColor(R.color.fscLineStar_white));
                    tvSlateName.setPadding(fivePixels, 0, fivePixels, 0);
                    llLineup.addView(tvSlateName);

                    TextView tvGames = new TextView(ChatActivity.this);
                    LinearLayout.LayoutParams llGames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvGames.setLayoutParams(llGames);
                    tvGames.setGravity(Gravity.CENTER);
                    tvGames.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tvGames.setLines(1);
                    tvGames.setTypeface(null, Typeface.BOLD);
                    tvGames.setText(String.format("%d Games", data.GamesCount));
                    tvGames.setTextColor(res.getColor(R.color.fscLineStar_white));
                    tvGames.setPadding(fivePixels, 0, fivePixels, 0);
                    llLineup.addView(tvGames);

                    // UPDATED NAME
                    TextView tvUpdated = new TextView(ChatActivity.this);
                    LinearLayout.LayoutParams tvUL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvUpdated.setLayoutParams(tvUL);
                    tvUpdated.setGravity(Gravity.CENTER);
                    tvUpdated.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                    tvUpdated.setTextColor(res.getColor(R.color.fscLineStar_gray4));
                    tvUpdated.setText(String.format("Updated %s", data.getCreatedTime()));
                    tvUpdated.setPadding(fivePixels, 0, fivePixels, 0);
                    llLineup.addView(tvUpdated);

                    LinearLayout llSalSc = new LinearLayout(ChatActivity.this);
                    LinearLayout.LayoutParams llLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llSalSc.setLayoutParams(llLl);
                    llSalSc.setOrientation(LinearLayout.HORIZONTAL);
                    llLineup.addView(llSalSc);

                    // SALARY NAME
                    TextView tvSalary = new TextView(ChatActivity.this);
                    LinearLayout.LayoutParams tvSl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvSalary.setLayoutParams(tvSl);
                    tvSalary.setGravity(Gravity.CENTER);
                    tvSalary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tvSalary.setTextColor(res.getColor(R.color.fscLineStar_white));
                    // Salary is shown as "$" plus the whole number, for example 50000 becomes
                    // "$50000"; the score is shown with two decimals, for example 123.456 becomes
                    // "123.46".
                    tvSalary.setText(String.format("$%d", data.Salary));
                    tvSalary.setPadding(fivePixels, 0, fivePixels, 0);
                    llSalSc.addView(tvSalary);

                    TextView tvScored = new TextView(ChatActivity.this);
                    LinearLayout.LayoutParams tvScl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvScored.setLayoutParams(tvScl);
                    tvScored.setGravity(Gravity.CENTER);
                    tvScored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tvScored.setTextColor(res.getColor(R.color.fscLineStar_white));
                    tvScored.setText(String.format("%.2f", data.Scored));
                    tvScored.setPadding(fivePixels, 0, fivePixels, 0);
                    llSalSc.addView(tvScored);

                    if (isSelected) {
                        scrollIndexPerfectLineup += 1;
                        found = true;
                    }

                    if (!found) {
                        scrollIndexPerfectLineup += 1;
                    }
                }

                llTopControls.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Adapter behind the perfect-lineup list. updatePerfectAdapter and createPerfectLineupControls
     * create it on first use, and slate picks and card taps repoint it.
     */
    private LineupAdapter mCurrentAdapter = null;
    /**
     * Rebuilds the live-scoring header as a single full-width card for the selected slate, showing
     * name, game count, start time and status. It loads that slate's games into the games strip.
     * With no period or no selected slate it shows a toast and leaves the header empty.
     */
    private void createLiveScoringControls() {
        try {
            LinearLayout llLiveScoreTopControls = (LinearLayout) findViewById(R.id.llLiveScoreTopControls);
            Resources res = getResources();
            int fivePixels = AppHelper.convertDpToPixel(5, this);

            llLiveScoreTopControls.removeAllViews();

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null) {
                UtilityHelper.showCustomToast(this, "Period is not yet set.");
                return;
            }

            SlateJson slate = period.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(this, "Slate is not yet set.");
                return;
            }

            // The games strip is filled before the card loop, so it reflects the slate even if
            // building the card fails.
            List<SlateJson> slates = period.getSlates();
            List<GameInfo> games = period.getGameInfoListForSlate(slate);
            gameAdapter.setGames(games);
            gameAdapter.setFilterMode(false);

            if (slates != null) {
                int selectedColor = R.drawable.gamefilterincluded_selected;
                int deSelectedColor = R.drawable.gamefilterincluded;
                boolean found = false;
                scrollIndexLiveScore =  -1;
                for (SlateJson s : slates) {

                    // Only slates whose name matches the selected one, ignoring case, get a card.
                    boolean isSelected = slate.mSlateName != null && slate.mSlateName.equalsIgnoreCase(s.mSlateName);

                    if (isSelected) {

                        int padding = AppHelper.convertDpToPixel(5, this);
                        int ver_pad = AppHelper.convertDpToPixel(5, this);

                        LinearLayout llLineup = new LinearLayout(ChatActivity.this);
                        LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        llLp.setMargins(0, 0, 0, 0);
                        llLineup.setLayoutParams(llLp);
                        llLineup.setGravity(Gravity.CENTER);
                        llLineup.setOrientation(LinearLayout.VERTICAL);
                        llLineup.setBackgroundResource(isSelected ? selectedColor : deSelectedColor);
                        llLineup.setPadding(padding, ver_pad, padding, ver_pad);
                        llLineup.setTag(s);
                        llLiveScoreTopControls.addView(llLineup);

                        // SLATE NAME
                        TextView tvSlateName = new TextView(ChatActivity.this);
                        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvSlateName.setLayoutParams(tvLp);
                        tvSlateName.setGravity(Gravity.CENTER);
                        tvSlateName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        tvSlateName.setLines(1);
                        tvSlateName.setTypeface(null, Typeface.BOLD);
                        tvSlateName.setText(String.format("%s", s.mSlateName));
                        tvSlateName.setTextColor(res.getColor(R.color.fscLineStar_white));
                        tvSlateName.setPadding(fivePixels, 0, fivePixels, 0);
                        // Text shrinks in 1 dip steps from 13 down to 1 dip so long slate names
                        // stay on one line.
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvSlateName, 1, 13, 1, TypedValue.COMPLEX_UNIT_DIP);
                        llLineup.addView(tvSlateName);

                        // GAMES COUNT
                        TextView tvUpdated = new TextView(ChatActivity.this);
                        LinearLayout.LayoutParams tvUL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvUpdated.setLayoutParams(tvUL);
                        tvUpdated.setGravity(Gravity.CENTER);
                        tvUpdated.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        tvUpdated.setTextColor(res.getColor(R.color.fscLineStar_gray4));
                        tvUpdated.setText(String.format("%d Games", s.mGamesCount));
                        tvUpdated.setPadding(fivePixels, 0, fivePixels, 0);
                        llLineup.addView(tvUpdated);

                        TextView tvTime = new TextView(ChatActivity.this);
                        LinearLayout.LayoutParams tvTM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvTime.setLayoutParams(tvTM);
                        tvTime.setGravity(Gravity.CENTER);
                        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                        tvTime.setTextColor(res.getColor(R.color.fscLineStar_gray4));
                        tvTime.setText(s.getSlateSlartTimeText());
                        tvTime.setPadding(fivePixels, 0, fivePixels, 0);
                        llLineup.addView(tvTime);

                        // SLATE STATUS
                        String end = "";
                        int liveColor = R.color.fscLineStar_gray6;
                        // Status text: FINAL once the period reports the slate ended, LIVE once
                        // started, otherwise "-".
                        if (period.getHasSlateEnded(s)) {
                            end = "FINAL";
                            liveColor = R.color.fscLineStar_white;
                        } else if (period.getHasSlateStarted(s)) {
                            end = "LIVE";
                            liveColor = R.color.fscLineStar_blue;
                        } else {
                            end = "-";
                        }

                        TextView tvEnds = new TextView(ChatActivity.this);
                        LinearLayout.LayoutParams tvEL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvEnds.setLayoutParams(tvEL);
                        tvEnds.setGravity(Gravity.CENTER);
                        tvEnds.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                        tvEnds.setTextColor(res.getColor(liveColor));
                        tvEnds.setText(end);
                        tvEnds.setPadding(fivePixels, 0, fivePixels, 0);
                        llLineup.addView(tvEnds);

                        if (isSelected) {
                            scrollIndexLiveScore += 1;
                            found = true;
                        }

                        if (!found) {
                            scrollIndexLiveScore += 1;
                        }
                    }
                }

                gameAdapter.setGames(games);
                llLiveScoreTopControls.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Wires the three main tabs (chat, live scoring, perfect lineup), the leaderboard and
     * play-by-play sub-tabs, and pull-to-refresh for lineups, then builds the lineup and
     * live-scoring content once.
     */
    private void setUpTabs() {

        final TextView tvChatTab = (TextView) findViewById(R.id.tvChatTab);
        final TextView tvLiveTab = (TextView) findViewById(R.id.tvLiveScoringTab);
        final TextView tvPerfectTab = (TextView) findViewById(R.id.tvPerfectLineupTab);

        final View vChatIndicator = (View) findViewById(R.id.vChatIndicator);
        final View vLiveScoringIndicator = (View) findViewById(R.id.vLiveScoringIndicator);
        final View vPerfectLineupIndicator = (View) findViewById(R.id.vPerfectLineupIndicator);

        final LinearLayout llChat = (LinearLayout) findViewById(R.id.llChat);
        final LinearLayout llLive = (LinearLayout) findViewById(R.id.llLiveScore);
        final LinearLayout llPerfect = (LinearLayout) findViewById(R.id.llPerfectLineup);

        final TextView tvLeaderboardTab = (TextView) findViewById(R.id.tvTab1);
        final TextView tvPlayByPlayTab = (TextView) findViewById(R.id.tvTab2);

        final LinearLayout llLeaderboardContent = (LinearLayout) findViewById(R.id.llLeaderboardContent);
        final LinearLayout llPlayByPlayContent = (LinearLayout) findViewById(R.id.llPlayByPlayContent);

        final SwipeRefreshLayout swipeRefreshSalaries = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshSalaries);

        // Leaderboard sub-tab: highlights itself, clears the other tab's fill and shows the
        // leaderboard panel.
        tvLeaderboardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvLeaderboardTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                tvPlayByPlayTab.setTextColor(getResources().getColor(R.color.fscLineStar_blue));

                tvLeaderboardTab.setBackgroundResource(R.drawable.live_score_button_fill);
                tvPlayByPlayTab.setBackgroundResource(0);

                llLeaderboardContent.setVisibility(View.VISIBLE);
                llPlayByPlayContent.setVisibility(View.GONE);
            }
        });

        tvPlayByPlayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayByPlayTab();
            }
        });

        // Chat tab: highlights itself, dims the others, and shows only the chat panel.
        tvChatTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvChatTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                vChatIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));

                tvLiveTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                vLiveScoringIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));

                tvPerfectTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                vPerfectLineupIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));

                llLive.setVisibility(View.GONE);
                llPerfect.setVisibility(View.GONE);
                llChat.setVisibility(View.VISIBLE);
            }
        });

        tvLiveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLiveScoringTab();
            }
        });

        // Perfect-lineup tab: shows its panel and scrolls the card row to the selected lineup.
        tvPerfectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvPerfectTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
                vPerfectLineupIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));

                tvChatTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                vChatIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));

                tvLiveTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
                vLiveScoringIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));

                llChat.setVisibility(View.GONE);
                llLive.setVisibility(View.GONE);
                llPerfect.setVisibility(View.VISIBLE);
                scrollPerfectLineupControls();
            }
        });

        swipeRefreshSalaries.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);

        // Pull-to-refresh requeries perfect lineups; onRefreshComplete stops the spinner later.
        swipeRefreshSalaries.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PlayerDatabase.getInstance().queryPerfectLineups(false);

                // With no query running, nothing will call onRefreshComplete, so the spinner is
                // stopped here.
                if (PlayerDatabase.getInstance().getActiveQueryCount() <= 0) {
                    endListRefresh(true);
                }
            }
        });

        // Builds both contents once up front; updateLiveScoring only does work while the panel is
        // expanded.
        updatePerfectAdapter();
        updateLiveScoring();
    }

    /**
     * Switches to the live-scoring tab, highlights it, and rebuilds the header card and both
     * lists.
     */
    private void openLiveScoringTab() {
        TextView tvChatTab = (TextView) findViewById(R.id.tvChatTab);
        View vChatIndicator = (View) findViewById(R.id.vChatIndicator);

        TextView tvLiveTab = (TextView) findViewById(R.id.tvLiveScoringTab);
        View vLiveScoringIndicator = (View) findViewById(R.id.vLiveScoringIndicator);

        TextView tvPerfectTab = (TextView) findViewById(R.id.tvPerfectLineupTab);
        View vPerfectLineupIndicator = (View) findViewById(R.id.vPerfectLineupIndicator);

        LinearLayout llChat = (LinearLayout) findViewById(R.id.llChat);
        LinearLayout llLive = (LinearLayout) findViewById(R.id.llLiveScore);
        LinearLayout llPerfect = (LinearLayout) findViewById(R.id.llPerfectLineup);

        tvLiveTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
        vLiveScoringIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));

        tvChatTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
        vChatIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));

        tvPerfectTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
        vPerfectLineupIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));

        llChat.setVisibility(View.GONE);
        llLive.setVisibility(View.VISIBLE);
        llPerfect.setVisibility(View.GONE);

        createLiveScoringControls();
        updateLiveScoring();

        scrollLiveScoreControls();
    }

    /**
     * With big plays present, shows the list scrolled to the last item. With none, shows a message
     * chosen from the slate's progress: all games completed, games in progress, or the next start
     * time when the slate has not started.
     */
    private void handleBigPlayContent() {

        TextView tvNoData = (TextView) findViewById(R.id.tvEmptyBigPlay);
        BigPlayAdapter adapter = bigPlayAdapter;

        if (adapter != null) {
            int count = adapter.getItemCount();
            if (count > 0) {
                bigPlayRV.setVisibility(View.VISIBLE);
                // Scrolls to the last play, count - 1; for example, 5 plays scroll to index 4.
                bigPlayRV.scrollToPosition(count-1);
                tvNoData.setVisibility(View.GONE);
            } else if (count == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                bigPlayRV.setVisibility(View.GONE);

                String text = " No Fantasy Plays ";

                if (mliveScoringSlate != null) {
                    ScoreEnteredStatus status = mliveScoringSlate.getSlateProgress();
                    // Final and Postponed share one message, and InProgress and Delayed share
                    // another; other statuses keep the default text.
                    switch (status) {
                        case Final:
                        case Postponed:
                            text = "All Games Completed,\nNo Fantasy Plays";
                            break;
                        case InProgress:
                        case Delayed:
                            text = "Games in Progress\nCheck Back Soon!";
                            break;
                    }

                    // A status of None with a known start time overrides the text with that time.
                    if (status == ScoreEnteredStatus.None && mliveScoringSlate.getSlateSlartTimeWithDateText() != null) {
                        text = "Next Games Start @ "+mliveScoringSlate.getSlateSlartTimeWithDateText() +"\nCome Back Then!";
                    }

                    tvNoData.setText(text);
                } else {
                    tvNoData.setText(" No Fantasy Plays ");
                }
            }
        }
    }

    /**
     * Switches to the play-by-play sub-tab, highlights it, then reloads big plays from the chat
     * adapter's events with the current slate and filter.
     */
    private void openPlayByPlayTab() {
        TextView tvPlayByPlayTab = (TextView) findViewById(R.id.tvTab2);
        TextView tvLeaderboardTab = (TextView) findViewById(R.id.tvTab1);

        LinearLayout llLeaderboardContent = (LinearLayout) findViewById(R.id.llLeaderboardContent);
        LinearLayout llPlayByPlayContent = (LinearLayout) findViewById(R.id.llPlayByPlayContent);

        tvPlayByPlayTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
        tvLeaderboardTab.setTextColor(getResources().getColor(R.color.fscLineStar_blue));

        tvPlayByPlayTab.setBackgroundResource(R.drawable.live_score_button_fill);
        tvLeaderboardTab.setBackgroundResource(0);

        llLeaderboardContent.setVisibility(View.GONE);
        llPlayByPlayContent.setVisibility(View.VISIBLE);

        bigPlayAdapter.setBigPlays(mChatAdapter.getLiveScoreEvents(), mliveScoringSlate, mSelectedFilter);
        handleBigPlayContent();
    }

    /**
     * Stops the pull-to-refresh spinner; failures, such as the view not being found, are only
     * printed.
     */
    private void endListRefresh(boolean requery) {
        try {
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshSalaries);
            swipeRefresh.setRefreshing(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the spinner only when it is not already running.
     */
    private void beginListRefresh() {

        try {
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshSalaries);

            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scrolls the lineup card row to the selected card's left edge once the row has laid out.
     */
    private void scrollPerfectLineupControls() {
        final HorizontalScrollView svTopControls = findViewById(R.id.svTopControls);
        final LinearLayout llTopControls = (LinearLayout) findViewById(R.id.llTopControls);

        // The index is captured now, so a rebuild before the post runs does not change the target.
        final int scrollIndexFinal = this.scrollIndexPerfectLineup;
        svTopControls.post(new Runnable() {
            public void run() {
                // The bounds check skips the scroll for -1 or for an index past the current cards.
                if (scrollIndexFinal >= 0 && scrollIndexFinal < llTopControls.getChildCount()) {
                    svTopControls.smoothScrollTo(llTopControls.getChildAt(scrollIndexFinal).getLeft(), 0);
                }
            }
        });
    }

    private void scrollLiveScoreControls() {
    }
}
//endregion
