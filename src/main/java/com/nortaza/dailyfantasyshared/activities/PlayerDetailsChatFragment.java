/*
 * Runs a chat screen for the selected sport period, optionally scoped to one player when a
 * SalaryInfo is supplied, and shows its messages newest-first in a reversed RecyclerView backed by
 * ChatAdapter. initializeFrag is called before the view exists, then onViewCreated runs
 * onFragmentStart, setupStart and initChatSetup to bind views, listeners, the layout manager, the
 * adapter and the swipe helper. onResume starts a Handler loop that fetches the conversation every
 * 6000 ms (and live score events when no player is set), and onPause stops it. Sending goes
 * through chat-user checks, length validation, a two-second rate limit and a pending flag before
 * WebRequests.PostChatMessage. Flags such as mConversationPending, mMessagePending, mCreatePending
 * and mChangingSports are shared between the UI listeners and the web callbacks to stop
 * overlapping requests.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.ChatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as a MainFragmentInterface so the host can hold it like its other main fragments, but all
 * the real work happens in the Fragment lifecycle methods and in the listeners and callbacks it
 * registers itself.
 */
public class PlayerDetailsChatFragment extends Fragment implements MainFragmentInterface {

    private ChatAdapter mChatAdapter = null;
    /**
     * Stays null until the first successful fetch. Its nullness decides whether a full or an
     * incremental conversation is requested, and validateMessage and validateUserName reject input
     * while it is null.
     */
    private ChatConversationJson mConversation = null;
    /**
     * Captured from PlayerDatabase in setupStart; while it is null, updateConversation returns
     * without sending a request.
     */
    private SportPeriod mSportPeriod = null;
    /**
     * When set, its player id is sent with the conversation request and live score polling is
     * skipped; when null, player id 0 is sent and live score events are also polled.
     */
    private SalaryInfo mSalaryInfo = null;

    /**
     * Blocks a second conversation request while one is in flight; both onCompleted and onFailed
     * clear it, so a request that never calls back would stop all later polls.
     */
    private boolean mConversationPending = false;
    private ChatUserJson mMyChatUser = null;
    private SportType mSport = SportType.None;
    private RecyclerView rvChatConversation = null;
    private boolean mLiveScoringVisible = false;
    private PositionFilter mSelectedFilter = null;
    /**
     * Makes the last-read check in onLayoutChildren run once, on the first layout pass that has at
     * least one item.
     */
    private boolean mFirstItemLayoutComplete = false;
    /**
     * Cached visibility of the scroll-to-last-read button, so setScrollToLastButtonVisible only
     * touches the view when the value really changes.
     */
    private boolean mLastScrollButtonVis = false;
    private boolean mLastBigPlayButtonVis = false;
    /**
     * Starts as a value no caller passes, so the first updateEmptyText call always changes the
     * views.
     */
    private String mLastEmptyText = "!";
    /**
     * Lets the loading spinner be hidden once, by whichever of updateChatAdapter or the
     * conversation callback gets there first.
     */
    private boolean mProgHidden = false;

    /**
     * Only the size of this list is compared against each new live score response; its contents
     * are never read.
     */
    private List<LiveScoreEventJson> _cachedEvents = new ArrayList<>();
    private int scrollIndexLiveScore = -1;
    private int scrollIndexPerfectLineup = -1;

    /**
     * Set in onFragmentStart. onResume does nothing until it is true, so polling never starts
     * before the views are bound.
     */
    private boolean mFragmentLayoutReady = false;
    /**
     * While true, conversation and live score requests are not sent, and responses that arrive are
     * dropped.
     */
    private boolean mChangingSports = false;

    /**
     * Scopes the chat to one player. Call it before the view is created, because setupStart and
     * the first poll read mSalaryInfo.
     */
    public void initializeFrag(SalaryInfo salaryInfo) {
        mSalaryInfo = salaryInfo;
    }

    /**
     * Looks the player up in the currently selected period, which is dereferenced directly, so a
     * period must already be selected. An unknown id leaves mSalaryInfo as whatever the lookup
     * returns.
     */
    public void initializeFrag(int playerId) {
        mSalaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(playerId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container itself.
        View frag =  inflater.inflate(R.layout.activity_chat_frag, container, false);
        // The context is cached here because the keyboard, toast and web-request code later uses
        // mContext instead of calling getContext again.
        mContext = this.getContext();

        return frag;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("ChatFragmentActivity", "OnStart Called");

        View v = this.getView();
        // Setup runs from onViewCreated so that getView() already returns the inflated layout that
        // onFragmentStart looks views up in.
        onFragmentStart();
    }

    /**
     * Binds the recycler, marks the layout ready and runs setupStart. Any exception from the setup
     * chain, such as a missing view or an empty filter list, is reported rather than thrown to the
     * lifecycle caller.
     */
    public void onFragmentStart() {
        try {

            Log.d("ChatFrag", "On view created");
            View v = this.getView();
            rvChatConversation = getView().findViewById(R.id.rvChatConversation);

            Log.d("ChatFrag", "layout ready");
            // Set before setupStart, so it is true even when setupStart returns early for lack of
            // a period. onResume checks only this flag.
            mFragmentLayoutReady = true;

            if (this.getView() != null) {
                Log.d("ChatFrag", "Start setups");
                setupStart();
            }

            fragmentIsReady();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

    }

    /**
     * An outside focus listener that replaces the default keyboard handling of the message box. It
     * only takes effect if it is set before initChatSetup runs.
     */
    View.OnFocusChangeListener mMessageListener = null;
    public void setEditTextListener(View.OnFocusChangeListener listener) {
        mMessageListener = listener;
    }


    /**
     * Recreated on every startRepeatingTask. The runnable reschedules itself only while this is
     * non-null.
     */
    private Handler mHandler;
    /**
     * One poll: fetch conversation changes, then fetch live score events when the user has not
     * hidden them and no player is set. The finally block reposts after 6000 ms, so an exception
     * in one poll does not end the loop.
     */
    private Runnable mConversationUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            try {

                updateConversation(false);

                if (!PrefSingleton.getInstance().getHideScoringEventMessages() && mSalaryInfo == null) {
                    updateLiveScoreEvents();
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally
            {
                if (mHandler != null)
                    mHandler.postDelayed(mConversationUpdater, 6000);
            }
        }
    };

    /**
     * Creates a Handler on the calling thread's looper and runs the first poll right away, on this
     * call, instead of waiting 6000 ms.
     */
    void startRepeatingTask()
    {
        Log.i("FSC", "startRepeatingTask");
        try {
            mHandler = new Handler();
            mConversationUpdater.run();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the queued next poll from the handler. A web request already in flight still
     * completes and runs its callback.
     */
    public void stopRepeatingTask()
    {
        Log.i("FSC", "stopRepeatingTask");
        try {
            if (mHandler != null)
                mHandler.removeCallbacks(mConversationUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onResume()
    {
        super.onResume();

        try {
            // Skipped when setup has not bound the views, because the empty-text and adapter code
            // below needs them.
            if (mFragmentLayoutReady) {
                if (mConversation == null)
                    updateEmptyText("Fetching Conversation...");

                // Stopping first keeps a single polling chain alive when onResume runs repeatedly.
                // startRepeatingTask replaces mHandler, and the old handler's queued runnable is
                // removed here before that happens.
                stopRepeatingTask();
                startRepeatingTask();

                // A highest seen id of 0 or less means the adapter has not shown any message yet;
                // with no adapter the value defaults to 0.
                int highestMessage = mChatAdapter != null ? mChatAdapter.getHighestMessageIdSeen() : 0;
                if (highestMessage <= 0 && mSportPeriod != null && mConversation != null) {
                    SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(mConversation.Topic.Id);
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onPause()
    {
        // The poll is stopped before super.onPause so no new request is queued while the fragment
        // is in the background.
        stopRepeatingTask();
        Log.d("ChatFrag", "Paused");
        super.onPause();

    }

    Context mContext = null;
    /**
     * Reads the selected period, profile and chat user, then builds the chat UI. Without a
     * selected period it logs and returns before initChatSetup, so no adapter, layout manager or
     * listeners are created.
     */
    private void setupStart() {

        View v = this.getView();

        mSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (mSportPeriod != null) { mSport = mSportPeriod.getSport(); }
        else
        {
            Log.i("FSC", "Error: In ChatActivity without a selected period.");
            return;
        }

        // The profile may be null when no user data is loaded. mMyChatUser is null then too, and
        // replying is refused in onAddReply.
        mProfile = PlayerDatabase.getInstance().getUserProfile();
        mMyChatUser = (mProfile != null) ? mProfile.getChatUser() : null;

        // When the server setting forbids showing voter names, the local preference is forced off.
        // Nothing here turns it back on.
        if (mProfile != null && !mProfile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames)) {
            PrefSingleton.getInstance().setShowChatVoters(false);
        }

        initChatSetup();
    }

    @Override public void onStart() {
        super.onStart();
    }

    private LinearLayoutManager layouManager;
    /**
     * Reversed layout manager used for all scrolling. Adapter position 0 is the newest message,
     * drawn at the bottom.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Wires the chat views. The layout manager is set before the adapter, and the swipe helper is
     * attached last. Listeners that use mChatAdapter assume it was created further down in this
     * same method.
     */
    private void initChatSetup() {
        final EditText etSendText = getView().findViewById(R.id.etSendText);
        final ProgressBar pbChatLoading = getView().findViewById(R.id.pbChatLoading);
        final ImageView ivSendMessage = getView().findViewById(R.id.ivSendMessage);
        final LinearLayout llNewMessages = getView().findViewById(R.id.llNewMessages);
        final LinearLayout llScrollToLast = getView().findViewById(R.id.llScrollToLast);
        final TextView tvNewMessages = getView().findViewById(R.id.tvNewMessages);

        rvChatConversation = getView().findViewById(R.id.rvChatConversation);

        final List<PositionFilter> filters = mSportPeriod.getSportDescription().getPositionFilters();
        // Assumes the sport has at least one position filter. An empty list throws here, and
        // onFragmentStart catches and reports it.
        mSelectedFilter = filters.get(0);

        mLiveScoringVisible = false;

        llScrollToLast.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                int lastReadMessageIdx = mChatAdapter.getLastReadMsgIdx();
                int itemCount = mChatAdapter.getItemCount();
                // Goes one position past the last-read index when that position exists, otherwise
                // to the index itself. For example, last-read 5 with 20 items scrolls to 6, and
                // last-read 19 with 20 items stays at 19.
                int goto_id = (lastReadMessageIdx + 1 < itemCount) ? lastReadMessageIdx + 1 : lastReadMessageIdx;

                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, goto_id);
            } catch (Exception e) {
                UtilityHelper.report(e);

            }
            }
        });

        llNewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the newest message because the layout is reversed. Marking the
                // adapter as at the bottom tells it the user is now seeing new messages.
                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                llNewMessages.setVisibility(View.GONE);
                mChatAdapter.setScrolledAtBottom(true);
            }
        });

        // Listen for a button press to send the message.
        ivSendMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage(etSendText);
            }
        });

        // Listen for the Enter button being pressed on the keyboard to send a message.
        etSendText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is consumed only for IME send, so other editor actions keep their
                // default keyboard behaviour.
                boolean returnVal = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    returnVal = true;
                    sendMessage(etSendText);
                }

                return returnVal;
            }
        });

        // Listen for text changes for the edittext view.
        etSendText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    s.length();
                }
            }
        });

        // A listener from setEditTextListener takes priority. Otherwise the default listener below
        // hides the keyboard on blur and jumps to the newest message on focus.
        if (mMessageListener != null)
        {
            etSendText.setOnFocusChangeListener(mMessageListener);
        } else {

            etSendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus)
                    {
                        // Losing focus closes the soft keyboard tied to this field's window.
                        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSendText.getWindowToken(), 0);
                    } else {
                        // After gaining focus it waits 500 ms, then scrolls to position 0, the
                        // newest message, when there is anything to show.
                        rvChatConversation.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mChatAdapter.getItemCount() > 0)
                                    rvChatConversation.scrollToPosition(0);
                            }
                        }, 500);
                    }
                }
            });
        }

        // Subclass that checks once, on the first layout with items, whether the last-read message
        // is off screen and shows the scroll-to-last-read button if it is.
        mLayoutManager = new LinearLayoutManager(mContext) {

            @Override
            public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                int firstVisibleItemPosition = RecyclerView.NO_POSITION;

                if (!mFirstItemLayoutComplete && mChatAdapter.getItemCount() > 0) {
                    firstVisibleItemPosition = findFirstVisibleItemPosition();
                    mFirstItemLayoutComplete = true;

                    int lastReadMessageIdx = mChatAdapter.getLastReadMsgIdx();
                    if (lastReadMessageIdx > 0) {

                        // If the last read message is not in view, display the scroll button
                        lastReadMessageIdx = getItemCount() - lastReadMessageIdx;
                        int lastVisibleMessage = findLastVisibleItemPosition();
                        int firstVisibleMessage = findFirstVisibleItemPosition();



                        // The button is shown only when that position lies outside the
                        // first-to-last visible range; otherwise it stays hidden.
                        if (lastReadMessageIdx > lastVisibleMessage ||
                            lastReadMessageIdx < firstVisibleMessage ) {
                            setScrollToLastButtonVisible(true);
                        }
                    }
                }
            }
        };

        // Reverse layout plus stack-from-end keep position 0 pinned at the bottom, so the newest
        // messages stay next to the input box.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        rvChatConversation.setLayoutManager(mLayoutManager);

        // On every scroll state change, hides the scroll-to-last-read button when that message
        // comes into view and tells the adapter whether the newest message is visible.
        rvChatConversation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                try {
                    int childCount = mLayoutManager.getChildCount();
                    int firstVisible = mLayoutManager.findFirstVisibleItemPosition();

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Determine if we should remove the button to scroll to the last read msg
                        if (mLastScrollButtonVis) {
                            int lastReadMessage = mChatAdapter.getLastReadMsgIdx();
                            // Once scrolling stops, the button hides when the last-read index
                            // falls between firstVisible and firstVisible plus childCount. For
                            // example, firstVisible 3 and 8 children covers 3 to 11.
                            if (lastReadMessage > 0 &&
                                (lastReadMessage >= firstVisible && lastReadMessage <= firstVisible + childCount)) {
                                setScrollToLastButtonVisible(false);
                            }
                        }
                    }

                    // updateChatAdapter treats a scroll state change within the last 750 ms as
                    // active scrolling and does not auto-scroll then.
                    mLastScrollTime = new Date();

                    int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
                    // Only position 0, the newest message, counts as being at the bottom.
                    mChatAdapter.setScrolledAtBottom(firstVisiblePos == 0 ? true : false);

                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        // Adapter callbacks: create a chat user, append a reply mention, and update the
        // new-message banner.
        mChatAdapter = new ChatAdapter();
        mChatAdapter.setCallback(new ChatAdapter.ShowCreateUserDialog() {
            @Override public void onShowCreateDialog() { showCreateUserDialog(); }

            @Override
            public void onAddReply(ChatMessageJson message) {

                try {

                    // Replying needs a loaded, subscribed profile, then a loaded message,
                    // conversation and chat user. Each failed check shows a toast and stops.
                    if (mProfile == null || !mProfile.isSubscribed()) {
                        Toast.makeText(mContext, "You must be a LineStar member to reply to a message.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (message == null || mConversation == null || mMyChatUser == null) {
                        Toast.makeText(mContext, "Unexpected error.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A message written by the current chat user cannot be replied to.
                    if (mMyChatUser.Id == message.ChatUserId) {
                        Toast.makeText(mContext, "You can't tickle yourself silly!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    ChatUserJson replyUser = mConversation.getUser(message.ChatUserId);
                    if (replyUser != null) {
                        Editable ed = etSendText.getText();
                        String text = ed != null ? ed.toString() : null;
                        // Adds a space first when the box does not already end in one. For
                        // example, "hi" becomes "hi @Name ", and an empty box becomes "@Name ".
                        if (text != null && text.length() > 0 && !text.substring(text.length()-1).equals(" ")) {
                            etSendText.append(" ");
                        }

                        etSendText.append(String.format("@%s ", replyUser.Name));
                        etSendText.requestFocus();
                        // The keyboard is requested 200 ms after focus, not at the same moment as
                        // requestFocus.
                        etSendText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etSendText, 0);
                            }
                        }, 200);
                    } else {
                        Toast.makeText(mContext, "User was not found.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }

            @Override
            public void onNewMessageCountChanged(int newCount) {
                try {
                    // Picks singular or plural text: 1 gives "1 New Message" and 3 gives "3 New
                    // Messages". A count of zero or less hides the banner.
                    if (newCount > 0) {
                        if (newCount > 1) {
                            tvNewMessages.setText(String.format("%d New Messages", newCount));
                        } else {
                            tvNewMessages.setText(String.format("%d New Message", newCount));
                        }
                        llNewMessages.setVisibility(View.VISIBLE);
                    } else {
                        llNewMessages.setVisibility(View.GONE);
                    }

                } catch(Exception e) { UtilityHelper.report(e); }
            }
        });

        rvChatConversation.setAdapter(mChatAdapter);
        // The spinner stays visible until a conversation response hides it through
        // updateChatAdapter, the no-update branch or onFailed.
        pbChatLoading.setVisibility(View.VISIBLE);

        // Set up swipe reactions for the recyclerview.
        touchHelper.attachToRecyclerView(rvChatConversation);
    }

    /**
     * Walks the period's games and builds "away vs home" labels for games that are in progress and
     * have a stream link longer than 2 characters. Exceptions are reported, and a null period
     * returns at once.
     */
    private void updateLiveScoringAndLiveVideoView() {
        if (mSportPeriod == null)
            return;

        List<String> gamesInProgress = new ArrayList<>();
        try {
            for (GameInfo gi : mSportPeriod.getGameInfoList()) {

                GameInfoJson gieJson = gi.getGameJson();
                if (gieJson != null && gieJson.StreamLink != null && gieJson.StreamLink.length() > 2 && gi.getScoreStatus() == ScoreEnteredStatus.InProgress) {
                    gamesInProgress.add(String.format("%s vs %s", gieJson.mAwayTeam, gieJson.mHomeTeam));
                }

                boolean hasGamesStarted = gi.getHasGameStarted();
            }

        } catch (Exception e) { UtilityHelper.report(e); }

    }

    /**
     * Changes visibility only when the requested state differs from the cached one.
     */
    private void setScrollToLastButtonVisible(boolean show) {
        if (mLastScrollButtonVis != show) {
            mLastScrollButtonVis = show;
            LinearLayout scrollLastButton = getView().findViewById(R.id.llScrollToLast);
            scrollLastButton.setVisibility((show) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Needs an active chat user, more than 3 characters and a valid message. The input box is
     * disabled while sending, and sendMessageFailed or sendMessageSuccess re-enables it.
     */
    private void sendMessage(final EditText etSendText) {
        if (checkForChatUserCreated()) {

            CharSequence ed = etSendText.getText();
            // A 3-character text such as "abc" gets the "too short" toast here. A 4-character one
            // goes on to validateMessage, which allows 4 to 700 characters.
            if (ed != null && ed.length() > 3) {
                String text = ed.toString();
                if (text != null) {
                    if (validateMessage(text)) {
                        etSendText.setEnabled(false);
                        sendChatMessage(text, null);
                    }
                }
            } else {
                ((MainActivity)getActivity()).showCustomToast("Message was too short.");
            }
        }
    }

    /**
     * Shows the error banner. A positive duration hides it again after that many milliseconds,
     * while zero or less leaves it visible.
     */
    private void showError(String message, int duration) {
        final TextView tvError = getView().findViewById(R.id.tvError);
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
        if (duration > 0) {
            tvError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvError.setVisibility(View.GONE);
                }
            }, duration);
        }
    }

    /**
     * Refreshes the empty state and the scroll position 10 ms later on the recycler's queue, so it
     * runs after the caller returns. The spinner is hidden here only when the call comes from a
     * conversation fetch.
     */
    private void updateChatAdapter(final boolean forceScroll, final boolean fromGetConversation) {
        try {
            rvChatConversation.postDelayed(new Runnable() {
            @Override
            public void run() {

                    try {
                        if (!mProgHidden && fromGetConversation) {
                            mProgHidden = true;

                            final ProgressBar pbChatLoading = getView().findViewById(R.id.pbChatLoading);
                            pbChatLoading.setVisibility(View.GONE);
                        }

                        int itemCount = mChatAdapter.getItemCount();
                        // The empty message shows when no conversation or message list is loaded,
                        // or when the adapter has no rows; otherwise passing null brings the list
                        // back.
                        if (mConversation == null || mConversation.Messages == null || itemCount == 0) {
                            updateEmptyText("This conversation does not have any messages. Write a message to be the first.");
                        } else {
                            updateEmptyText(null);
                        }

                        int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
                        // For example, a scroll state change 500 ms ago counts as scrolling, and
                        // one 800 ms ago does not.
                        boolean isScrolling = mLastScrollTime != null && (new Date().getTime()) - mLastScrollTime.getTime() < 750;

                        // Jumps to the newest message when forced, or when the user is already at
                        // the bottom and not scrolling. A user reading older messages is left
                        // where they are.
                        if (forceScroll || (firstVisiblePos == 0 && !isScrolling)) {
                            if (mChatAdapter.getItemCount() > 0)
                                rvChatConversation.scrollToPosition(0);
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }, 10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Date mLastScrollTime = null;

    /**
     * A null text shows the chat list and hides the empty panel, while any text does the reverse.
     * The check uses != on references, so the view work is skipped only when the same String
     * object is passed again.
     */
    private void updateEmptyText(final String emptyText) {
        if (mLastEmptyText != emptyText) {
            mLastEmptyText = emptyText;

            RelativeLayout rlChat = getView().findViewById(R.id.rlChat);
            RecyclerView rvConversation = getView().findViewById(R.id.rvChatConversation);
            LinearLayout llEmptyMessages = getView().findViewById(R.id.llEmptyMessages);

            if (emptyText == null) {
                llEmptyMessages.setVisibility(View.GONE);
                rvConversation.setVisibility(View.VISIBLE);
                rlChat.setVisibility(View.VISIBLE);

                TextView tvEmptyText = getView().findViewById(R.id.tvEmptyText);
                tvEmptyText.setVisibility(View.GONE);

            } else {
                TextView tvEmptyText = getView().findViewById(R.id.tvEmptyText);
                tvEmptyText.setText(emptyText);
                tvEmptyText.setVisibility(View.VISIBLE);

                llEmptyMessages.setVisibility(View.VISIBLE);

                rlChat.setVisibility(View.GONE);
                rvConversation.setVisibility(View.GONE);
            }
        }
    }

    private void updateLiveScoreEvents() {
        if (mChangingSports)
            return;

        // Live score events are requested only for these five sports; any other sport skips the
        // request.
        switch (mSport) {
            case Baseball:
            case Football:
            case Hockey:
            case Basketball:
            case CollegeFootball:

                WebRequests.GetLiveScoreEvents(mContext, mSportPeriod, new WebRequests.WebRequestCallback<List<LiveScoreEventJson>>() {
                    @Override
                    public void onCompleted(List<LiveScoreEventJson> response) {
                        try {
                            if (mChangingSports)
                                return;

                            if (response != null) {
                                // For college football, drops every event whose game id is not in
                                // the period. The loop walks a copy so that removing from response
                                // is allowed. For example, two events for a game missing from the
                                // period: the first marks the game invalid and is removed, and the
                                // second is removed because the game is already marked invalid.
                                if (mSport == SportType.CollegeFootball) {

                                    List<Integer> processed = new ArrayList<>();
                                    List<Integer> invalid = new ArrayList<>();
                                    List<LiveScoreEventJson> responseCast = new ArrayList<>(response);

                                    for (LiveScoreEventJson event : responseCast) {
                                        if (processed.contains(event.GameId)) {
                                            if (invalid.contains(event.GameId)) {
                                                response.remove(event);
                                            }
                                        } else {
                                            processed.add(event.GameId);
                                            if (mSportPeriod.getGameInfoByGameId(event.GameId) == null) {
                                                invalid.add(event.GameId);
                                                response.remove(event);
                                            }
                                        }
                                    }
                                }

                                // Only a change in the number of events updates the adapter, so a
                                // response with the same count but different events is not
                                // applied.
                                if (_cachedEvents.size() != response.size()) {
                                    _cachedEvents = response;
                                    mChatAdapter.setLiveScoreActions(response);

                                    if (mConversation != null) {
                                        // The list is refreshed only once a conversation exists;
                                        // before that, the events wait in the adapter until the
                                        // next update.
                                        updateChatAdapter(false, false);
                                    }
                                }
                            }
                        } catch (Exception e) { UtilityHelper.report(e); }
                    }

                    // Failures are ignored, and the next 6000 ms poll tries again.
                    @Override
                    public void onFailed(Exception ex) {

                    }

                });
                break;
        }

    }

    private boolean mCreatePending = false;
    /**
     * Requests the conversation unless a request is already pending, the period is missing or
     * sports are changing. A full fetch is requested when nothing is loaded yet, and later fetches
     * are merged in.
     */
    private void updateConversation(final boolean forceScroll) {

        Log.d("ChatFrag", "First conversation request");
        if (mConversationPending == false) {
            if (mSportPeriod == null) return;
            if (mChangingSports)
                return;

            int playerId = mSalaryInfo != null ? mSalaryInfo.getPlayerId() : 0;
            // Captured as final so the callback knows whether this was the first full load, even
            // if mConversation changes before it runs.
            final boolean requestFullConversation = mConversation == null ? true : false;
            mConversationPending = true;
            WebRequests.GetChatConversation(mContext, mSportPeriod.getSport(), mSportPeriod.getID(), playerId, requestFullConversation, new WebRequests.WebRequestCallback<ChatConversationJson>() {
                @Override
                public void onCompleted(ChatConversationJson response) {
                    Log.d("ChatFrag", "Made conversation request");
                    // The pending flag is cleared before the mChangingSports check, so dropping a
                    // response does not block later polls.
                    mConversationPending = false;

                    if (mChangingSports)
                        return;

                    try {

                        boolean updated = false;
                        if (response != null) {
                            if (mConversation == null)
                            {
                                mConversation = response;
                                updated = true;
                            } else {
                                // The merge returns the number of new messages. The adapter is
                                // reset and refreshed only when at least one arrived.
                                int newMessageCount = mConversation.updateConversation(response);
                                updated = newMessageCount > 0;
                            }

                            if (updated) {
                                mChatAdapter.setConversation(mConversation);
                                // The first full load always scrolls to the newest message. Later
                                // updates scroll only when forced, for example after sending.
                                updateChatAdapter(requestFullConversation || forceScroll, true);
                            }

                        } else {
                            showError("Problem loading conversation.", 6000);
                        }

                        // When nothing changed, such as an empty first result being merged, the
                        // spinner is still hidden once so it does not spin forever.
                        if (!mProgHidden && !updated)
                        {
                                mProgHidden = true;

                                final ProgressBar pbChatLoading = getView().findViewById(R.id.pbChatLoading);
                                pbChatLoading.setVisibility(View.GONE);
                        }

                    } catch (Exception e) { e.printStackTrace(); }
                }

                @Override
                public void onFailed(Exception ex) {
                    // Show an error and reset pending flag.
                    mConversationPending = false;

                    // The error shows only when no conversation has ever loaded. Later poll
                    // failures are silent and simply retried.
                    if (mConversation == null && getView() != null) {
                        final ProgressBar pbChatLoading = getView().findViewById(R.id.pbChatLoading);
                        pbChatLoading.setVisibility(View.GONE);
                        showError("Problem loading conversation.", 6000);
                    }
                }

            });
        }
    }

    /**
     * Profile loaded in setupStart. It is used to gate replies by subscription, and it may be
     * null.
     */
    private FantasySportsCoUserProfileJson mProfile = null;
    /**
     * Opens a dialog for choosing a chat user name. Input is limited to letters and digits and at
     * most 12 characters, and sending or tapping the button calls setUserName.
     */
    private void showCreateUserDialog() {

        View lo = View.inflate(getActivity(), R.layout.dialog_createchatuser, null);
        final AlertDialog dlg = new AlertDialog.Builder(mContext).setView(lo).setTitle("").create();
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dlg.show();
        TextView btnSet = dlg.findViewById(R.id.tvSetUserName);
        final EditText etUserName = dlg.findViewById(R.id.etUserName);

        // Rejects new input once the current length plus one would pass 12, and otherwise keeps
        // only letters and digits. For example, with 11 characters a letter is accepted, and with
        // 12 it is dropped.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int dlen = dest != null ? dest.length() : 0;

                if (++dlen > 12)  {
                    // Name is too long.
                    return "";
                }

                StringBuilder builder = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);

                    if (isCharAllowed(currentChar))
                        builder.append(currentChar);
                }
                return builder;
            }

            private boolean isCharAllowed(char c) {
                return Character.isLetterOrDigit(c);
            }
        };

        etUserName.setFilters(new InputFilter[] { filter });

        // Focus and the implicit keyboard request are posted 500 ms after showing the dialog,
        // instead of running right away.
        etUserName.postDelayed(new Runnable() {
            @Override
            public void run() {
                etUserName.requestFocus();

                InputMethodManager inputMethodManager=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etUserName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUserName(etUserName, dlg);
            }
        });

        etUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean returnVal = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    returnVal = true;
                    setUserName(etUserName, dlg);
                }

                return returnVal;
            }
        });
    }

    /**
     * Validates the name, then disables the field until createUserName re-enables it on failure or
     * dismisses the dialog on success.
     */
    private void setUserName(final EditText etUserName, final AlertDialog dlg) {
        String usr = etUserName.getText().toString();
        if (validateUserName(usr)) {
            etUserName.setEnabled(false);
            createUserName(usr, etUserName, dlg);
        }
    }



    /**
     * mCreatePending drops repeated taps while a create request is in flight. Both callbacks clear
     * it.
     */
    private void createUserName(final String userName, final EditText et, final AlertDialog dlg) {

        if (mCreatePending)
            return;

        mCreatePending = true;

        WebRequests.CreateChatUser(getActivity(), userName, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson response) {
                mCreatePending = false;

                boolean wasSuccessful = response != null && response.getWasSuccess();

                if (wasSuccessful) {
                    ((MainActivity)getActivity()).showCustomToast(String.format("Success! You are now '%s'.", userName));

                    // The new chat user is stored on the shared profile using the server's
                    // response data, then read back so that later sends find it.
                    PlayerDatabase.getInstance().getUserProfile().createChatUser(userName, response.Data);
                    mMyChatUser = PlayerDatabase.getInstance().getUserProfile().getChatUser();

                    // Close the dialog.
                    View v = dlg.getCurrentFocus();
                    if (v != null) {
                        // Close the keyboard.
                        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }

                    dlg.dismiss();
                } else {
                    // Shows the server's error text when a response exists, otherwise a generic
                    // message. The field is re-enabled so the user can try another name.
                    String errMsg = response != null ? response.Error : "There was a problem attempting to set the username.";

                    ((MainActivity)getActivity()).showCustomToast(errMsg);
                    et.setEnabled(true);
                }
            }

            @Override
            public void onFailed(Exception ex) {
                mCreatePending = false;
                et.setEnabled(true);

                ((MainActivity)getActivity()).showCustomToast("There was a problem with the request to set your name. Please try again shortly.");
            }
        });

    }

    /**
     * Time of the last send attempt in epoch milliseconds, used for the two-second limit.
     */
    private long mLastSentMessage = 0;
    private boolean mMessagePending = false;
    /**
     * Returns true only when a profile exists, it is subscribed and its chat user is active. A
     * missing chat user opens the create dialog. Banned or suspended users get an error, and other
     * inactive states return false with no message. With no profile it returns false silently.
     */
    private boolean checkForChatUserCreated() {
        boolean result = false;
        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        ChatUserJson user = profile != null ? profile.getChatUser() : null;

        if (profile != null) {
            if (!PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                UtilityHelper.showCustomToast(getActivity(), "You must be a premium member to participate.");
                return false;
            }

            if (user == null) {
                showCreateUserDialog();
            } else if (user.getIsAccountActive()) {
                result = true;
            } else {
                if (user.getIsAccountBanned()) {
                    sendMessageFailed("Your chat account has been banned, and you are not allowed to post new messages.");
                } else if (user.getIsAccountSuspended()) {
                    sendMessageFailed("Your chat account has been temporarily suspended, and you are not allowed to post new messages at this time.");
                }
            }
        }

        return result;
    }

    /**
     * An empty or null error falls back to a generic message. The input box is re-enabled so the
     * user can retry.
     */
    private void sendMessageFailed(String err)
    {
        err = (err == null || err.length() == 0) ? "An Error occured when sending the message." : err;
        showError(err, 6000);
        EditText etSendText = getView().findViewById(R.id.etSendText);
        etSendText.setEnabled(true);
    }

    /**
     * Clears and re-enables the input, vibrates, and hides the keyboard if the activity has a
     * focused view.
     */
    private void sendMessageSuccess() {
        EditText etSendText = getView().findViewById(R.id.etSendText);
        etSendText.setText("");
        etSendText.setEnabled(true);

        VibrationHelper.vibratePhone(mContext);
        View v = ((MainActivity)getActivity()).getCurrentFocus();
        if (v != null) {
            // Close the keyboard.
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Refuses to send within 2000 ms of the last attempt, while a send is pending, or when the
     * topic is closed. For example, an attempt at 11.5 s after one at 10.0 s gives 1500 < 2000 and
     * is refused.
     */
    private void sendChatMessage(final String msg, final String gifLink) {

        if (new Date().getTime() - mLastSentMessage < 2000) {
            sendMessageFailed("There is a limit of 1 message per 2 seconds.");
        } else if (mMessagePending) {
            sendMessageFailed("One moment, we're still trying to send the previous message.");
        } else if (mConversation.Topic.isTopicOpen() == false) {

            sendMessageFailed("This conversation has been closed, you can no longer post a message here.");
        } else {
            mMessagePending = true;
            // The timestamp is taken when the request starts, not when it succeeds, so a failed
            // send also starts the two-second wait.
            mLastSentMessage = new Date().getTime();


            WebRequests.PostChatMessage(mContext, mConversation, msg, gifLink, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
                @Override
                public void onCompleted(MobileAppResponseJson response) {
                    mMessagePending = false;
                    try {
                        if (response != null && response.getWasSuccess()) {
                            // A forced refresh brings the user's own message into view before the
                            // input is cleared.
                            updateConversation(true);
                            sendMessageSuccess();
                        } else {
                            sendMessageFailed(response != null ? response.Error : null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Exception ex) {
                    mMessagePending = false;
                    sendMessageFailed(null);
                }

            });

            // auto subscribe to chat
            try {
                // The first message sent turns on reply subscriptions once. The preference is then
                // set to 1, so later sends skip this step.
                int autoSubCount = PrefSingleton.getInstance().getPreferenceInt("chat_autosub", 0);
                if (autoSubCount == 0) {
                    PlayerDatabase.getInstance().getUserProfile().subscribeToChatReplies(true);
                    PrefSingleton.getInstance().writePreferenceInt("chat_autosub", 1);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

    }

    /**
     * Accepts names of 4 to 12 characters, and only after a conversation has loaded; each failure
     * shows a toast.
     */
    private boolean validateUserName(String userName) {
        boolean result = true;

        if (mConversation == null) {
            Toast.makeText(mContext, "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            result = false;
        } else {
            if (userName == null || userName.length() < 4) {
                Toast.makeText(mContext, "Username must be more than 4 characters.", Toast.LENGTH_LONG).show();
                result = false;
            } else if (userName.length() > 12) {
                Toast.makeText(mContext, "Username must be less than 12 characters.", Toast.LENGTH_LONG).show();
                result = false;
            }
        }

        return result;
    }

    /**
     * Accepts messages of 4 to 700 characters, and only after a conversation has loaded; each
     * failure shows a toast.
     */
    private boolean validateMessage(String text) {
        boolean result = true;

        if (mConversation == null) {
            Toast.makeText(mContext, "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            result = false;
        } else {
            if (text == null || text.length() < 4) {
                Toast.makeText(mContext, "Message must be more than 4 characters.", Toast.LENGTH_LONG).show();
                result = false;
            } else if (text.length() > 700) {
                Toast.makeText(mContext, "Message must be less than 700 characters.", Toast.LENGTH_LONG).show();
                result = false;
            }
        }

        return result;
    }

    private void fragmentIsReady() {

    }

    /**
     * Handles swipe reactions on message rows. Dragging is disabled and both horizontal directions
     * are enabled.
     */
    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            try {
                if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                    // A right swipe counts as a positive reaction and a left swipe as a negative
                    // one.
                    boolean positiveReaction = direction != ItemTouchHelper.LEFT;
                    mChatAdapter.handleMessageReaction(viewHolder, positiveReaction);

                    // Rebinding the row puts it back in place after the swipe instead of leaving
                    // it off screen.
                    mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            } catch (Exception e) { UtilityHelper.report(e); }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            try {
                if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                    ChatAdapter.MessageViewHolder mvh = (ChatAdapter.MessageViewHolder)viewHolder;

                    if (mvh.mMessage != null) {
                        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                            int maxWidth = recyclerView.getWidth();
                            float alphaPercentage = (Math.abs(dX) / maxWidth);
                            // The background alpha grows with the swipe distance. For example, dX
                            // 540 on a 1080-wide list gives 0.5 and alpha 127, which is shifted
                            // into the top byte of the colour.
                            int alpha = (int) (255 * alphaPercentage);
                            int bgClr = dX > 0 ? 0x8709 : 0xFF3333;

                            bgClr = bgClr | (alpha << 24);
                            viewHolder.itemView.setBackgroundColor(bgClr);

                        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            // When the swipe goes idle, rebinding the row restores the background
                            // the adapter sets.
                            mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        }
                    }
                }
            } catch (Exception e) { UtilityHelper.report(e); }

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Only message rows can be swiped; returning 0 turns swiping off for every other row
            // type.
            if (!(viewHolder instanceof ChatAdapter.MessageViewHolder)) {
                return 0;
            }

            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    });

    /**
     * Every MainFragmentInterface callback from here down is empty or returns null, false or 0, so
     * host events such as refresh, filter or slate changes have no effect on this chat.
     */
    @Override
    public void createNewLineupSet() {

    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public void onOptionSelected(int selectedItem) {

    }

    @Override
    public void onFragmentPaused() {

    }

    @Override
    public void onSalaryUpdateTick() {

    }

    @Override
    public boolean isFragmentReady() {
        // Always reports not ready to the host, whatever state the chat is in.
        return false;
    }

    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onSalaryDataUpdated() {

    }

    @Override
    public void onSalaryDetailsUpdated() {

    }

    @Override
    public void onPlayerLoveHateChanged() {

    }

    @Override
    public void onLineupGenerationCompleted() {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> props) {

    }

    @Override
    public void onPositionFilterChanged() {

    }

    @Override
    public void onSlateChanged(SlateJson slate) {

    }

    @Override
    public void onSportsPopulated() {

    }

    @Override
    public void setSearchToggled() {

    }

    @Override
    public void onPeriodChanged() {

    }

    /**
     * Empty, so the fetch loop keeps using the period captured in setupStart after a sport change.
     */
    @Override
    public void onSportChanged() {

    }

    @Override
    public void onBottomButtonClicked() {

    }

    @Override
    public void onFiltersCleared() {

    }

    @Override
    public void onViewModeUpdated(int selectedTabIndex) {

    }

    @Override
    public void onPeriodPopulated() {

    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> list, boolean searchJustFinished, boolean hasMoreSalariesToLoad) {

    }

    @Override
    public void onFileLocationReceived(Uri filePath) {

    }

    @Override
    public void onTopScoresUpdated() {

    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean loved) {

    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> list) {

    }

    @Override
    public void onBottomButtonMiniClicked() {

    }

    @Override
    public void onBetTypeFilterChanged() {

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
    public void onSalaryQueryComplete() {

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onBannersUpdated() {

    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo si) {

    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineupList) {

    }

    @Override
    public void onUsersLineupsRetrieved() {

    }

    @Override
    public void onSortModeUpdated() {

    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navType) {

    }
}
