/*
 * Shows the chat conversation for the selected sport and period, polls the server for new messages
 * and live scoring events, and lets a subscribed user post messages, reply, rate messages by
 * swiping and change chat options. updateData notices when the sport or period has changed, clears
 * the adapter and restarts a Handler loop that calls updateConversation and updateLiveScoreEvents
 * every 6 seconds; onPause stops that loop and stores the highest message id seen. The flags
 * mChangingSports, mConversationPending, mMessagePending and mCreatePending gate the asynchronous
 * web callbacks, so results that arrive during a sport change, and repeated requests, are dropped.
 * Most MainFragmentInterface callbacks wait until the list's first layout marks the fragment
 * ready, then forward to the bottom drawer's callback when one is available.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.BlockedUsersRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.ChatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatFragment extends Fragment implements MainFragmentInterface {

    /**
     * Sport whose conversation is loaded; updateData compares it with the database selection to
     * detect a change.
     */
    private SportType mSport = SportType.None;
    /**
     * Layout manager of the conversation list, built in oneTimeSetup with reverse layout, so
     * adapter position 0 is the newest message, drawn at the bottom.
     */
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager layouManager;
    private ChatAdapter mChatAdapter = null;
    /**
     * Conversation held so far. While null, the next poll asks for a full pull; later polls merge
     * new messages into this same object.
     */
    private ChatConversationJson mConversation = null;
    /**
     * Handler that drives the 6-second poll loop; each startRepeatingTask call creates a new one.
     */
    private Handler mHandler;
    /**
     * Period whose conversation is loaded; while it is null, updateConversation returns without
     * making a request.
     */
    private SportPeriod mSportPeriod = null;
    /**
     * True while a conversation request is in flight, so overlapping polls or the refresh after a
     * send skip instead of issuing a second request.
     */
    private boolean mConversationPending = false;
    /**
     * Chat identity of the signed-in user, null until the profile has one; it blocks replying to
     * one's own message and fills the status tab.
     */
    private ChatUserJson mMyChatUser = null;

    private RecyclerView rvChatConversation = null;
    private ProgressBar pbChatLoading = null;
    private TextView tvNewMessages = null;
    private EditText etSendText = null;
    private ImageView ivSendMessage = null;
    private LinearLayout llScrollToLast = null;
    private LinearLayout llNewMessages = null;
    private TextView tvError = null;
    private LinearLayout llEmptyMessages = null;
    private TextView tvEmptyText = null;
    /**
     * Set by the first layout that contains items, so the unread check in onLayoutChildren runs
     * once per created view.
     */
    private boolean mFirstItemLayoutComplete = false;
    /**
     * Last visibility given to the scroll-to-last button. setScrollToLastButtonVisible only
     * touches the view when this differs, and the scroll listener reads it to decide whether to
     * hide the button.
     */
    private boolean mLastScrollButtonVis = false;
    private boolean mLastBigPlayButtonVis = false;

    private String mLastEmptyText = "!";

    /**
     * Live scoring events last handed to the adapter. Only its size is compared with new results,
     * and stopRepeatingTask empties it, so a non-empty result on the next poll is pushed again.
     */
    private List<LiveScoreEventJson> _cachedEvents = new ArrayList<>();

    private int scrollIndexLiveScore = -1;
    private int scrollIndexPerfectLineup = -1;

    /**
     * Becomes true once the list has laid out; isFragmentReady returns it, and most interface
     * callbacks below return early until then.
     */
    private boolean mFragmentLayoutReady = false;

    /**
     * Time of the last scroll state change; updateChatAdapter uses it to avoid moving the list
     * while the user is scrolling.
     */
    private Date mLastScrollTime = null;

    /**
     * True from the moment a sport or period change is detected until a period of the selected
     * sport is assigned; while set, polling and live score responses are discarded.
     */
    private boolean mChangingSports = false;
    private FantasySportsCoUserProfileJson mProfile = null;

    /**
     * Reloads the chat when the selected sport or period differs from the loaded pair. It clears
     * the adapter and stops polling first, then assigns the new pair only if the selected period
     * belongs to the selected sport. Otherwise mChangingSports stays true and a later call, for
     * example from onPeriodPopulated, completes the switch. Example: the sport changes to
     * Basketball while the selected period is still a Football one, so nothing is assigned and
     * polling stays stopped.
     */
    private void updateData() {
        SportType sportType = PlayerDatabase.getInstance().getSelectedSport();

        // Any mismatch counts, including a change still pending from an earlier call or no period
        // selected yet.
        if (mChangingSports ||
                sportType != mSport ||
                PlayerDatabase.getInstance().getSelectedPeriod() == null ||
                mSportPeriod == null ||
                mSportPeriod.getID() != PlayerDatabase.getInstance().getSelectedPeriod().getID()) {

            Log.d("ChatFrag", "Refreshing chat data");

            // Set before the loop is stopped, so conversation and live score callbacks already in
            // flight discard their results.
            mChangingSports = true;
            stopRepeatingTask();

            if (mChatAdapter != null) {
                mChatAdapter.clearConversation();
            }

            final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            if (period != null && period.getSport() == sportType) {
                Log.d("ChatFrag", "Refreshing chat data assigning");
                mSport = sportType;
                mSportPeriod = period;
                mChangingSports = false;

                // Dropping the conversation makes the next updateConversation a full pull for the
                // new period.
                mConversation = null;
                // Position 0 is the newest message because the layout is reversed.
                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                setScrollToLastButtonVisible(false);
                // Runs the first poll immediately; that poll schedules the following ones.
                startRepeatingTask();
            }
        }
    }

    private List<NavigationItem> navigationMenuItems = new ArrayList<>();

    /**
     * One poll step: fetch the conversation, then fetch live score events unless the user hid
     * scoring messages. The finally block reschedules it 6000 ms later even when a step throws, so
     * one bad response does not end polling. Only removeCallbacks in stopRepeatingTask ends the
     * loop.
     */
    private Runnable mConversationUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                updateConversation(false);

                if (!PrefSingleton.getInstance().getHideScoringEventMessages()) {
                    updateLiveScoreEvents();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mHandler != null) {
                    mHandler.postDelayed(mConversationUpdater, 6000);
                }
            }
        }
    };

    /**
     * Guards createUserName, so a second confirm while the request runs is ignored.
     */
    private boolean mCreatePending = false;

    /**
     * Creates a new Handler on the calling thread and runs the first poll synchronously; that poll
     * posts the next one. Callers that may already have a loop running call stopRepeatingTask
     * first, because this method does not remove earlier posts.
     */
    void startRepeatingTask() {
        try {
            mHandler = new Handler();
            mConversationUpdater.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pending poll from the current Handler and empties the cached live events, so a
     * later start sends events to the adapter again.
     */
    void stopRepeatingTask() {
        try {
            if (mHandler != null) {
                if (_cachedEvents != null) {
                    _cachedEvents.clear();
                }
                mHandler.removeCallbacks(mConversationUpdater);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes dialogs opened through the shared dialog helper, so none outlive the fragment.
        LineStarDialogHelper.closeAllDialogs();
    }

    /**
     * Saves the read position, then stops polling. The highest message id the adapter has seen is
     * written to the local database under the topic id. The write is posted to this thread's
     * looper rather than run inline, and the values are copied into finals first. Nothing is
     * stored when no topic is loaded or when the id is 0 or less.
     */
    @Override
    public void onPause() {

        try {
            if (mConversation != null &&
                    mConversation.Topic != null &&
                    mConversation.Topic.Id > 0) {

                final int msgIdSeen = mChatAdapter.getHighestMessageIdSeen();
                final int topicId = mConversation.Topic.Id;

                if (msgIdSeen > 0) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            SharedApp.getAppDatabase().chatTopicLastReadDao().insert(topicId, msgIdSeen);
                        }
                    });
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        finally {
            // In finally, so polling stops even when saving the read position throws.
            stopRepeatingTask();
        }

        super.onPause();
    }

    /**
     * True while a message post is in flight; sendChatMessage rejects new messages until the
     * callback clears it.
     */
    private boolean mMessagePending = false;
    /**
     * Wall-clock milliseconds at which the last send attempt started; used by the 2-second rate
     * limit in sendChatMessage.
     */
    private long mLastSentMessage = 0;

    /**
     * Returns the host activity's bottom navigation bar, or null when the fragment is detached or
     * not hosted by MainActivity.
     */
    private LinearLayout getBottomNav() {
        try {
            FragmentActivity fa = getActivity();

            if (fa != null && fa instanceof MainActivity) {
                return ((MainActivity)fa).getBottomNav();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Checks the selection again and restarts polling each time the fragment returns, after
     * onPause stopped it.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("ChatFrag", "Resume called");

        try {
            // If the database was never initialized, restart the app from the splash screen.
            if (!PlayerDatabase.getInstance().isInitialized()) {
                NavigationHelper.gotoSplashActivity(getActivity());
                return;
            }

            // On the chat screen the filter warning is hidden and the search bar is configured for
            // the chat item.
            if (getBottomNav() != null) {
                ((LinearLayout) getBottomNav().findViewById(R.id.llFilterWarningTop)).setVisibility(View.GONE);

                BottomDrawerHelper.updateSearchBar(getContext(), getBottomNav(), false, "Find Players",
                        null, NavItemEnum.Chat, null);
            }

            // This call may already start the loop, when it detects a new sport or period.
            updateData();

            // With no conversation loaded, this shows the loading state and restarts polling,
            // replacing any loop updateData started, unless a sport change is still pending.
            if (mConversation == null) {
                Log.d("ChatFrag", "Refreshing chat data1");
                updateEmptyText("Fetching Conversation...", 0, true);

                if (!mChangingSports) {
                    stopRepeatingTask();
                    startRepeatingTask();
                }
            }
            else {
                // With a conversation already loaded, the loop restarts and only merges new
                // messages.
                startRepeatingTask();
            }

            if (mChatAdapter.getHighestMessageIdSeen() <= 0 &&
                    mSportPeriod != null && mConversation != null) {

                SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(
                        mConversation.Topic.Id
                );
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Builds the view and reads the profile before oneTimeSetup, because the adapter callbacks set
     * up there read mProfile and mMyChatUser.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chat_frag, container, false);

        mProfile = PlayerDatabase.getInstance().getUserProfile();
        mMyChatUser = mProfile == null ? null : mProfile.getChatUser();

        // Hide voter names unless the profile settings allow showing them.
        if (mProfile != null) {
            if (!mProfile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames)) {
                PrefSingleton.getInstance().setShowChatVoters(false);
            }
        }

        oneTimeSetup(view);

        // The spinner stays until updateEmptyText reports either content or an empty conversation.
        pbChatLoading.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Binds the views and wires the listeners, the reversed layout manager, the adapter callbacks
     * and swipe handling; it runs once per created view.
     */
    private void oneTimeSetup(View rootView) {
        this.pbChatLoading = (ProgressBar) rootView.findViewById(R.id.pbChatLoading);
        this.tvNewMessages = (TextView) rootView.findViewById(R.id.tvNewMessages);
        this.rvChatConversation = (RecyclerView) rootView.findViewById(R.id.rvChatConversation);
        this.etSendText = (EditText) rootView.findViewById(R.id.etSendText);
        this.ivSendMessage = (ImageView) rootView.findViewById(R.id.ivSendMessage);
        this.llScrollToLast = (LinearLayout) rootView.findViewById(R.id.llScrollToLast);
        this.llNewMessages = (LinearLayout) rootView.findViewById(R.id.llNewMessages);
        this.tvError = (TextView) rootView.findViewById(R.id.tvError);
        this.llEmptyMessages = (LinearLayout) rootView.findViewById(R.id.llEmptyMessages);
        this.tvEmptyText = (TextView) rootView.findViewById(R.id.tvEmptyText);

        this.llScrollToLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    VibrationHelper.vibratePhone(getActivity());

                    int idx = mChatAdapter.getLastReadMsgIdx();
                    int count = mChatAdapter.getItemCount();

                    // Example: with 10 items, last read index 5 becomes 6, while index 9 stays 9
                    // because position 10 does not exist.
                    if ((idx + 1) < count) {
                        idx++;
                    }

                    // Scroll one past the last read message when there is one.
                    mLayoutManager.smoothScrollToPosition(rvChatConversation, null, idx);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        // Tapping the new-messages banner scrolls to position 0, the newest message, hides the
        // banner and marks the adapter as scrolled to the bottom.
        this.llNewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                llNewMessages.setVisibility(View.GONE);
                mChatAdapter.setScrolledAtBottom(true);
            }
        });

        // The send icon and the keyboard's send action both go through sendMessage.
        this.ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                sendMessage(etSendText);
            }
        });

        this.etSendText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;

                if ((i == EditorInfo.IME_ACTION_SEND)) {
                    handled = true;

                    sendMessage(etSendText);
                }

                return handled;
            }
        });

        this.etSendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cs != null) {
                    cs.length();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Losing focus hides the keyboard. Gaining focus scrolls to the newest message after 500
        // ms, which leaves time for the keyboard to open; the scroll is skipped when the list is
        // empty.
        this.etSendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSendText.getWindowToken(), 0);
                } else {
                    rvChatConversation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatAdapter.getItemCount() > 0) {
                                rvChatConversation.scrollToPosition(0);
                            }
                        }
                    }, 500);
                }
            }
        });

        // Layout hook: after the first layout that has items, it shows the scroll-to-last button
        // when the unread marker falls outside the visible rows.
        mLayoutManager = new LinearLayoutManager(getActivity()) {

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                if (!mFirstItemLayoutComplete && mChatAdapter.getItemCount() > 0) {
                    mFirstItemLayoutComplete = true;
                    int idxMsg = mChatAdapter.getLastReadMsgIdx();
                    int totalCount = getItemCount();

                    if (idxMsg > 0) {
                        // Example: with 50 items and last read index 10 this gives 40; if rows 0
                        // to 12 are visible, 40 lies outside them and the button appears.
                        int unreadMsgIdx = totalCount - idxMsg;
                        int visibleTopEnd = findLastVisibleItemPosition();
                        int visibleTopIdx = findFirstVisibleItemPosition();

                        if (unreadMsgIdx > visibleTopEnd || unreadMsgIdx < visibleTopIdx) {
                            setScrollToLastButtonVisible(true);
                        }
                    }
                }
            }
        };

        // Reverse layout draws position 0 at the bottom, and stacking from the end keeps a short
        // list anchored there.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        rvChatConversation.setLayoutManager(mLayoutManager);
        // Tracks scrolling to hide the jump button, stamp mLastScrollTime and tell the adapter
        // whether the newest message is the first visible row.
        rvChatConversation.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    int childCount = mLayoutManager.getChildCount();
                    int firstVisible = mLayoutManager.findFirstVisibleItemPosition();

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mLastScrollButtonVis) {
                            int lastRead = mChatAdapter.getLastReadMsgIdx();

                            // Hides the button once the last read index is among the rows on
                            // screen. Example: first visible 3 and 8 children give the range 3 to
                            // 11, so a last read index of 7 hides it.
                            if (lastRead > 0 &&
                                    lastRead >= firstVisible &&
                                    lastRead <= (firstVisible + childCount)) {
                                setScrollToLastButtonVisible(false);
                            }
                        }
                    }

                    mLastScrollTime = new Date();

                    int topVis = mLayoutManager.findFirstVisibleItemPosition();
                    // When position 0 is the first visible row, the user is at the newest message.
                    mChatAdapter.setScrolledAtBottom(topVis == 0);

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        mChatAdapter = new ChatAdapter();
        // Adapter callbacks: the create-user prompt, inserting a reply mention, and the
        // new-message counter.
        mChatAdapter.setCallback(new ChatAdapter.ShowCreateUserDialog() {
            @Override
            public void onShowCreateDialog() {
                showCreateUserDialog();
            }

            // Prefills the input with a mention of the message's author. It refuses for
            // non-subscribers, when data is missing and for the user's own message, and it looks
            // the author up in the conversation's user list by ChatUserId.
            @Override
            public void onAddReply(final ChatMessageJson message) {
                try {
                    if (mProfile == null || !mProfile.isSubscribed()) {
                        Toast.makeText(getActivity(), "You must be a LineStar member to reply to a message.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (message == null || mConversation == null || mMyChatUser == null) {
                        Toast.makeText(getActivity(), "Unexpected error.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (mMyChatUser.Id == message.ChatUserId) {
                        Toast.makeText(getActivity(), "You can't tickle yourself silly!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    ChatUserJson userJson = mConversation.getUser(message.ChatUserId);

                    if (userJson != null) {
                        String text = null;
                        Editable ea = etSendText.getText();

                        if (ea != null) {
                            text = ea.toString();
                        }

                        // Add a space between the previous text (if there is any) and this text
                        if (text != null && text.length() > 0) {
                            String last1 = text.substring(text.length() - 1);

                            // Example: existing text "nice" becomes "nice @name ", while text that
                            // already ends in a space gets no extra one.
                            if (!last1.equals(" ")) {
                                etSendText.append(" ");
                            }
                        }

                        // The trailing space lets the user type straight after the mention.
                        etSendText.append(String.format("@%s ", userJson.Name));
                        etSendText.requestFocus();
                        // Show the keyboard once the field has focus.
                        etSendText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etSendText, 0);
                            }
                        }, 200);
                    }
                    else {
                        Toast.makeText(getActivity(), "User was not found.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A positive count shows the banner with a singular or plural label, and 0 or less
            // hides it. Example: 1 gives "1 New Message", 3 gives "3 New Messages".
            @Override
            public void onNewMessageCountChanged(int count) {
                try {
                    if (count > 0) {

                        if (count > 1) {
                            tvNewMessages.setText(String.format("%d New Messages", count));
                        } else {
                            tvNewMessages.setText(String.format("%d New Message", count));
                        }

                        llNewMessages.setVisibility(View.VISIBLE);
                    } else {
                        llNewMessages.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        rvChatConversation.setAdapter(mChatAdapter);

        // Swipe-to-rate on message rows: drag moves are disabled, and either horizontal direction
        // is allowed.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                try {
                    if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                        // A right swipe toggles the up rating; a left swipe toggles the down
                        // rating.
                        boolean toggleUpRating = swipeDir != ItemTouchHelper.LEFT;

                        mChatAdapter.handleMessageReaction(viewHolder, toggleUpRating);
                        // The item is not removed, so the row is rebound and returns to its place
                        // instead of staying swiped away.
                        mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    }
                }
                catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Tinting applies only to message rows that hold a message.
                try {
                    if (viewHolder instanceof ChatAdapter.MessageViewHolder &&
                            ((ChatAdapter.MessageViewHolder) viewHolder).mMessage != null) {

                        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                            // Background alpha grows with swipe distance. Example: a dX of 270 on
                            // a 1080 px wide list gives 0.25 × 255 = 63.
                            int alpha = (int)((Math.abs(dX) / ((float) recyclerView.getWidth())) * 255);
                            // RGB part for a left swipe; a positive dX, meaning a right swipe,
                            // uses the second value. The high byte stays 0 so the alpha can be
                            // placed there.
                            int subBits = 0x00FF3333;

                            if (dX > 0) {
                                subBits = 0x00008709;
                            }

                            // Shifting the alpha into the top byte forms an ARGB color.
                            viewHolder.itemView.setBackgroundColor((alpha << 24) | subBits);
                        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            // Back at idle, the row is rebound to clear the tinted background.
                            mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        }
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }

                // Called after tinting, so the default swipe translation is still applied.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            // Rows that are not messages report no swipe directions, so they cannot be swiped.
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                    return super.getSwipeDirs(recyclerView, viewHolder);
                } else {
                    return 0;
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvChatConversation);
    }

    /**
     * Skips the view update when the state is unchanged and keeps mLastScrollButtonVis in step for
     * the scroll listener.
     */
    private void setScrollToLastButtonVisible(boolean visible) {
        if (mLastScrollButtonVis != visible) {
            mLastScrollButtonVis = visible;
            llScrollToLast.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows an error line. A positive duration hides it after that many milliseconds; 0 or less
     * leaves it shown.
     */
    private void showError(String error, int duration) {
        tvError.setText(error);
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
     * After a 500 ms delay, refreshes the empty state and, when allowed, scrolls to the newest
     * message. atTop forces the scroll; otherwise it happens only when the list already shows
     * position 0 and the last scroll was at least 750 ms ago.
     */
    private void updateChatAdapter(final boolean atTop, final boolean runAsync) {
        try {
            // Give the adapter time to update before refreshing the empty state and scroll position.
            rvChatConversation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int itemCount = mConversation.Messages.size();

                        if (mConversation != null && mConversation.Messages != null && itemCount != 0) {
                            updateEmptyText(null, itemCount, false);
                        } else {
                            updateEmptyText(String.format("This conversation does not have any messages. Write a message to be the first."), itemCount, false);
                        }

                        int top = mLayoutManager.findFirstVisibleItemPosition();

                        // Don't move the list if the user scrolled within the last 750ms,
                        // unless the scroll is forced.
                        boolean activeScroll = mLastScrollTime != null && ((new Date().getTime() - mLastScrollTime.getTime()) < 750);

                        // Example: top is 0 and the last scroll was 400 ms ago, so without atTop
                        // the list is left alone; at 900 ms it would scroll.
                        if (atTop || (top == 0 && !activeScroll)) {
                            if (mChatAdapter.getItemCount() > 0) {
                                rvChatConversation.scrollToPosition(0);
                            }
                        }

                        Log.d("Chat frag", String.format("updateEmptyText: item count %d", mChatAdapter.getItemCount()));

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches between three states: loading (message and spinner, list hidden), empty (message
     * only) and content (list only).
     */
    private void updateEmptyText(String text, int itemCount, boolean showLoading) {
        if (mLastEmptyText != text) {
            mLastEmptyText = text;
        }

        // While loading, show the message together with the progress indicator.
        if (showLoading) {
            Log.d("Chat frag", "updateEmptyText: Is loading");
            this.tvEmptyText.setText(text);
            this.tvEmptyText.setVisibility(View.VISIBLE);
            this.llEmptyMessages.setVisibility(View.VISIBLE);
            this.rvChatConversation.setVisibility(View.GONE);
            pbChatLoading.setVisibility(View.VISIBLE);
            // Resets the list to the newest position, so it opens there when loading ends.
            rvChatConversation.scrollToPosition(0);
        } else {
            // Now checking if data existed.
            if (itemCount == 0) {
                Log.d("Chat frag", "updateEmptyText: Empty message");
                this.tvEmptyText.setText(text);
                this.tvEmptyText.setVisibility(View.VISIBLE);
                this.llEmptyMessages.setVisibility(View.VISIBLE);
                this.rvChatConversation.setVisibility(View.GONE);
                pbChatLoading.setVisibility(View.GONE);
            } else {
                Log.d("Chat frag", "updateEmptyText: Finished loading");
                this.llEmptyMessages.setVisibility(View.GONE);
                this.rvChatConversation.setVisibility(View.VISIBLE);
                this.tvEmptyText.setVisibility(View.GONE);
                pbChatLoading.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fetches live scoring events for the loaded period and hands them to the adapter, for the
     * five sports listed only; any other sport does nothing. It skips while a sport change is
     * pending, and the callback checks again because a change may start while the request runs.
     */
    private void updateLiveScoreEvents() {
        if (mChangingSports) {
            return;
        }

        switch (mSport) {
            case Baseball:
            case Football:
            case Hockey:
            case Basketball:
            case CollegeFootball:

                if (getActivity() == null) {
                    return;
                }

                Log.d("Chat frag", "updateLiveScoreEvents: Call Started");

                WebRequests.GetLiveScoreEvents(
                        getActivity(), mSportPeriod, new WebRequests.WebRequestCallback<List<LiveScoreEventJson>>() {
                            @Override
                            public void onCompleted(List<LiveScoreEventJson> eventList) {
                                try {
                                    if (mChangingSports) {
                                        return;
                                    }

                                    Log.d("Chat frag", "updateLiveScoreEvents: Call completed");

                                    if (eventList != null) {

                                        // College football events are filtered to the games in the
                                        // loaded period. Each GameId is looked up once: its first
                                        // event decides, and later events of a game marked not
                                        // found are removed as well. Example: two events for a
                                        // game missing from the period are both dropped, while
                                        // every event for a game that is found stays.
                                        if (mSport == SportType.CollegeFootball) {
                                            List<Integer> added = new ArrayList<>();
                                            List<Integer> notFound = new ArrayList<>();
                                            // The loop runs over a copy, so removing items from
                                            // eventList does not disturb it.
                                            List<LiveScoreEventJson> tmp = new ArrayList<>(eventList);

                                            for (LiveScoreEventJson event : tmp) {
                                                if (added.contains(event.GameId)) {
                                                    if (notFound.contains(event.GameId)) {
                                                        eventList.remove(event);
                                                    }
                                                    continue;
                                                }

                                                added.add(event.GameId);

                                                if (mSportPeriod.getGameInfoByGameId(event.GameId) == null) {
                                                    notFound.add(event.GameId);
                                                    eventList.remove(event);
                                                }
                                            }
                                        }

                                        Log.d("Chat frag", String.format("updateLiveScoreEvents: found %d have %d", _cachedEvents.size(), eventList.size()));

                                        // Only a change in count triggers an update; a new list
                                        // with the same number of events as the cache is not
                                        // pushed.
                                        if (_cachedEvents.size() != eventList.size()) {
                                            _cachedEvents = eventList;
                                            mChatAdapter.setLiveScoreActions(eventList);

                                            if (mConversation != null) {
                                                // Redraws only when a conversation exists, because
                                                // updateChatAdapter reads its messages.
                                                updateChatAdapter(false, false);
                                            }
                                        }
                                    }

                                } catch (Exception ex) {
                                    UtilityHelper.report(ex);
                                }
                            }

                            // Failures are ignored; the next poll asks again.
                            @Override
                            public void onFailed(Exception ex) {

                            }
                        }
                );

                break;
            default:

                break;
        }
    }

    /**
     * Requests the conversation for the loaded sport and period. With none loaded it asks for a
     * full pull; otherwise it fetches updates, merges them, and redraws only when messages were
     * added. scrollTop, or a first load, forces the list to the newest message.
     */
    private void updateConversation(final boolean scrollTop) {
        // Skips while a request is running or no period is loaded; the poll loop calls again
        // later.
        if (mConversationPending || mSportPeriod == null) {
            return;
        }

        if (mChangingSports) {
            return;
        }

        final boolean fullPull = (mConversation == null);
        final boolean requestFullConversation = fullPull;
        mConversationPending = true;

        // The pending flag is cleared on this early exit; otherwise every later poll would be
        // blocked.
        if (getActivity() == null) {
            mConversationPending = false;

            if (mConversation == null ) {
                pbChatLoading.setVisibility(View.GONE);
                showError("Problem loading conversation.", 6000);
            }

            return;
        }

        WebRequests.GetChatConversation(
                getActivity(),
                mSportPeriod.getSport(),
                mSportPeriod.getID(),
                0,
                fullPull,
                new WebRequests.WebRequestCallback<ChatConversationJson>() {
                    @Override
                    public void onCompleted(ChatConversationJson conversation) {
                        Log.d("ChatFrag", "Call made");

                        // Cleared before the sport check, so a response that arrives during a
                        // change does not leave polling blocked.
                        mConversationPending = false;

                        if (mChangingSports) {
                            return;
                        }

                        try {
                            if (conversation != null) {
                                boolean updateDisplay = false;

                                // The first response is adopted whole and always redraws.
                                if (mConversation == null) {
                                    updateDisplay = true;
                                    mConversation = conversation;
                                } else {
                                    // Merges the response into the held conversation and returns
                                    // how many messages were new.
                                    int newCount = mConversation.updateConversation(conversation);

                                    if (newCount > 0) {
                                        updateDisplay = true;
                                    }
                                }

                                if (updateDisplay) {
                                    Log.d("Chat frag", String.format("updateEmptyText: conversation changed"));
                                    mChatAdapter.setConversation(mConversation);
                                    // scrollTop comes from a successful send, and
                                    // requestFullConversation marks the first load; either one
                                    // scrolls to the newest message.
                                    updateChatAdapter(scrollTop || requestFullConversation, true);
                                } else {
                                    Log.d("Chat frag", String.format("updateEmptyText: conversation not changed"));
                                }
                            } else {
                                // A null body keeps the current messages and shows a 6-second
                                // error.
                                showError("Problem loading conversation.", 6000);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        mConversationPending = false;

                        if (mConversation == null) {
                            pbChatLoading.setVisibility(View.GONE);
                            showError("Problem loading conversation.", 6000);
                        }
                    }
                }
        );
    }

    /**
     * Checks that the user may post, rejects short text, validates it, then disables the field
     * until sendChatMessage reports success or failure. Example: "abc" (3 characters) is rejected
     * here as too short, while "abcd" goes on to validateMessage.
     */
    private void sendMessage(final EditText etSendText) {
        if (!checkForChatUserCreated()) {
            return;
        }

        Editable editable = etSendText.getText();

        if (editable == null || editable.length() <= 3) {
            UtilityHelper.showCustomToast(getActivity(), "Message was too short.");
            return;
        }

        String message = editable.toString();

        if (!validateMessage(message)) {
            return;
        }

        // Re-enabled by sendMessageSuccess or sendMessageFailed; every early return in
        // sendChatMessage goes through sendMessageFailed.
        etSendText.setEnabled(false);
        String gifLink = null;
        sendChatMessage(message, gifLink);
    }

    /**
     * Asks for a chat username in a dialog. The input filter limits length and characters, the
     * confirm text and the keyboard's send action both call setUserName, and the keyboard opens
     * after 500 ms.
     */
    private void showCreateUserDialog() {
        View v = View.inflate(getActivity(), R.layout.dialog_createchatuser, null);

        AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle("");
        final TextView view = v.findViewById(R.id.tvSetUserName);
        final EditText etUserName = v.findViewById(R.id.etUserName);

        final AlertDialog dialog = alertBox.create();
        // Resizes the dialog for the keyboard instead of letting it cover the field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialog.show();

        etUserName.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        int size = dest != null ? dest.length() : 0;
                        size++;

                        if (size > 12) {
                            return "";
                        }

                        StringBuilder builder = new StringBuilder();

                        while(start < end) {
                            char c = source.charAt(start);

                            if (isCharAllowed(c)) {
                                builder.append(c);
                            }

                            start++;
                        }

                        return builder;
                    }

                    private boolean isCharAllowed(char c) {
                        return Character.isLetterOrDigit(c);
                    }
                }
        });


        // Delayed, so the dialog is already showing when focus and the keyboard are requested.
        etUserName.postDelayed(new Runnable() {
            @Override
            public void run() {
                etUserName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etUserName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(getActivity());
                setUserName(etUserName, dialog);
            }
        });

        etUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;

                if ((i == EditorInfo.IME_ACTION_SEND)) {
                    handled = true;
                    setUserName(etUserName, dialog);
                }

                return handled;
            }
        });
    }

    /**
     * Validates the entered name, then disables the field while createUserName runs; the field is
     * re-enabled only on failure.
     */
    private void setUserName(final EditText etUserName, final AlertDialog d) {
        String userName = etUserName.getText().toString();

        if (validateUserName(userName)) {
            etUserName.setEnabled(false);
            createUserName(userName, etUserName, d);
        }
    }

    /**
     * Creates the chat user on the server. On success it stores the name and response data in the
     * profile, refreshes mMyChatUser from there, hides the keyboard and closes the dialog. On
     * failure it shows the server's error text, or a fallback when there is no response, and
     * re-enables the field.
     */
    private void createUserName(final String userName, final EditText et, final AlertDialog d) {
        if (mCreatePending) {
            return;
        }

        mCreatePending = true;

        WebRequests.CreateChatUser(
                getActivity(),
                userName,
                new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
                    @Override
                    public void onCompleted(MobileAppResponseJson resp) {
                        // Cleared first in both callbacks, so the user can try again.
                        mCreatePending = false;

                        if (resp != null && resp.getWasSuccess()) {
                            UtilityHelper.showCustomToast(getActivity(), String.format("Success! You are now '%s'.", userName));

                            PlayerDatabase.getInstance().getUserProfile().createChatUser(
                                    userName,
                                    resp.Data
                            );

                            mMyChatUser = PlayerDatabase.getInstance().getUserProfile().getChatUser();
                            // The dialog's focused view supplies the window token used to hide the
                            // keyboard.
                            View view = d.getCurrentFocus();

                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            d.dismiss();
                        } else {
                            String toast;

                            if (resp != null) {
                                toast = resp.Error;
                            } else {
                                toast = "There was a problem attempting to set the username.";
                            }

                            UtilityHelper.showCustomToast(getActivity(), toast);
                            et.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        mCreatePending = false;
                        et.setEnabled(true);
                        UtilityHelper.showCustomToast(getActivity(), "There was a problem with the request to set your name. Please try again shortly.");
                    }
                }
        );
    }

    /**
     * Returns true only when a profile exists, it is subscribed and its chat user is active.
     * Otherwise it opens the create-user dialog when there is no chat user, shows a banned or
     * suspended error, or tells a non-subscriber they cannot post; with no profile it returns
     * false without any message.
     */
    private boolean checkForChatUserCreated() {
        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        ChatUserJson userInfo = profile != null ? profile.getChatUser() : null;

        if (profile != null) {
            if (PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                if (userInfo == null) {
                    showCreateUserDialog();
                } else {
                    if (userInfo.getIsAccountActive()) {
                        return true;
                    }

                    // Banned is checked before suspended; a user who is inactive but in neither
                    // state gets no message.
                    if (userInfo.getIsAccountBanned()) {
                        sendMessageFailed("Your chat account has been banned, and you are not allowed to post new messages.");
                    } else if (userInfo.getIsAccountSuspended()) {
                        sendMessageFailed("Your chat account has been temporarily suspended, and you are not allowed to post new messages at this time.");
                    }
                }
            } else {
                UtilityHelper.showCustomToast(getActivity(), "You must be a premium member to participate.");
            }
        }

        return false;
    }

    /**
     * Shows the error for 6 seconds and re-enables the input; null or empty text is replaced by a
     * generic message.
     */
    private void sendMessageFailed(String error) {
        if (error == null || error.length() == 0) {
            error = "An Error occured when sending the message.";
        }

        showError(error, 6000);
        etSendText.setEnabled(true);
    }

    /**
     * Clears the input, re-enables it, and hides the keyboard from whichever view has focus.
     */
    private void sendMessageSuccess() {
        etSendText.setText("");
        etSendText.setEnabled(true);
        VibrationHelper.vibratePhone(getActivity());

        View currentFocus = getActivity().getCurrentFocus();

        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Posts a message after three checks: at most one send attempt per 2 seconds, no post already
     * in flight, and an open topic. On success it refreshes the conversation with scrollTop, so
     * the new message shows at the bottom. Example: a send started at 10,000 ms blocks others
     * until 12,000 ms, so one at 11,500 ms gets the rate limit error.
     */
    private void sendChatMessage(final String msg, final String gifLink) {
        if (new Date().getTime() - mLastSentMessage < 2000) {
            sendMessageFailed("There is a limit of 1 message per 2 seconds.");
            return;
        }

        if (mMessagePending) {
            sendMessageFailed("One moment, we're still trying to send the previous message.");
            return;
        }

        // validateMessage has already required mConversation to be non-null before this point.
        if (!mConversation.Topic.isTopicOpen()) {
            sendMessageFailed("This conversation has been closed, you can no longer post a message here.");
            return;
        }

        mMessagePending = true;
        // Stamped when the request starts, so a failed post also counts toward the limit.
        mLastSentMessage = new Date().getTime();

        WebRequests.PostChatMessage(
                getActivity(),
                mConversation,
                msg,
                gifLink,
                new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
                    @Override
                    public void onCompleted(MobileAppResponseJson response) {
                        try {
                            mMessagePending = false;

                            if (response != null && response.getWasSuccess()) {
                                // If a poll is already in flight, this returns early and the
                                // message appears with the next poll.
                                updateConversation(true);
                                sendMessageSuccess();
                            } else {
                                // A response without success passes its Error text; when that is
                                // null, sendMessageFailed uses its default message.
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

        // Subscribes the user to reply notifications the first time they send, tracked by the
        // chat_autosub preference (0 before, 1 after). It runs as soon as the post starts,
        // whatever the outcome.
        try {
            int count = PrefSingleton.getInstance().getPreferenceInt(
                    "chat_autosub", 0
            );

            if (count == 0) {
                PlayerDatabase.getInstance().getUserProfile().
                        subscribeToChatReplies(true);
                PrefSingleton.getInstance().writePreferenceInt("chat_autosub", 1);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requires a loaded conversation and a name of 4 to 12 characters. Example: "abc" fails,
     * "abcd" and a 12-character name pass, and 13 characters fail.
     */
    private boolean validateUserName(String user) {
        if (mConversation == null) {
            Toast.makeText(getActivity(), "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (user == null || user.length() < 4) {
            Toast.makeText(getActivity(), "Username must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        } else if (user.length() > 12) {
            Toast.makeText(getActivity(), "Username must be less than 12 characters.", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same checks as validateUserName with a range of 4 to 700 characters; a 701-character message
     * fails.
     */
    private boolean validateMessage(String message) {
        if (mConversation == null) {
            Toast.makeText(getActivity(), "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (message == null || message.length() < 4) {
            Toast.makeText(getActivity(), "Message must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        } else if (message.length() > 700) {
            Toast.makeText(getActivity(), "Message must be less than 700 characters.", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the chat options bottom sheet with Status, Options and Blocked tabs. Status shows the
     * user's standing and scores, Options ties each checkbox to a stored preference, and Blocked
     * lists blocked users. Tabs switch both through the sheet's onTabSelected callback and through
     * direct clicks on the tab labels.
     */
    private void showChatSettingsDialog() {
        final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(getActivity(), R.layout.dialog_chatoptions,
                2);

        if (bottomSheet == null) {
            return;
        }

        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTabSection(true);
            dialogObject.setTitle("Chat Options");
        }

        View view = dialogObject.getBaseView();

        final String[] tabTitleList = {"Status", "Options", "Blocked"};
        bottomSheet.setupSectionTabs(tabTitleList, 0, 0, null,
                0, null, null, false);

        final TextView tvStatusTab = (TextView) view.findViewById(R.id.tvStatusTab);
        final TextView tvOptionsTab = (TextView) view.findViewById(R.id.tvOptionsTab);
        final TextView tvBlockedTab = (TextView) view.findViewById(R.id.tvBlockedTab);
        final ScrollView llStatus = (ScrollView) view.findViewById(R.id.llStatus);
        final LinearLayout llOptions = (LinearLayout) view.findViewById(R.id.llOptions);
        final LinearLayout llBlocked = (LinearLayout) view.findViewById(R.id.llBlocked);

        final CheckBox cbNotifyOnReply = (CheckBox) view.findViewById(R.id.cbNotifyOnReply);
        final CheckBox cbHideNegativeRatings = (CheckBox) view.findViewById(R.id.cbHideNegativeRatings);
        final CheckBox cbShowVoters = (CheckBox) view.findViewById(R.id.cbShowVoters);
        final CheckBox cbShowAdminOnly = (CheckBox) view.findViewById(R.id.cbShowAdminOnly);
        final CheckBox cbHideScoringEventMessage = (CheckBox) view.findViewById(R.id.cbHideScoringEventMessage);
        final CheckBox cbHideLiveScoring = (CheckBox) view.findViewById(R.id.cbHideLiveScoring);
        final CheckBox cbHideLiveVideo = (CheckBox) view.findViewById(R.id.cbHideLiveVideo);
        final CheckBox cbLegacyChatColors = (CheckBox) view.findViewById(R.id.cbLegacyChatColors);

        TextView tvChatStatus = (TextView) view.findViewById(R.id.tvChatStatus);
        TextView tvTotalScore = (TextView) view.findViewById(R.id.tvTotalScore);
        TextView tvMonthScore = (TextView) view.findViewById(R.id.tvMonthScore);
        ImageView imgUserRank = (ImageView) view.findViewById(R.id.ivChatRank);

        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

        // The show-voters option appears only when the profile setting allows voter names.
        if (profile != null && profile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames)) {
            cbShowVoters.setVisibility(View.VISIBLE);
        } else {
            cbShowVoters.setVisibility(View.GONE);
        }

        if (mMyChatUser != null) {
            String chatStatus;

            // Status codes 0, 1, 2 and 100 map to labels; any other code shows "??".
            if (mMyChatUser.Status == 0) {
                chatStatus = "Not Active";
            } else if (mMyChatUser.Status == 1) {
                chatStatus = "Banned";
            } else if (mMyChatUser.Status == 2) {
                chatStatus = "Suspended Temporarily";
            } else if (mMyChatUser.Status == 100) {
                chatStatus = "Active";
            } else {
                chatStatus = "??";
            }

            tvTotalScore.setText(String.format("%d", mMyChatUser.TotalScore));
            tvMonthScore.setText(String.format("%d", mMyChatUser.MonthScore));

            tvChatStatus.setText(chatStatus);

            // Ranks 1 to 5 pick a star image; any other rank clears the image with resource 0.
            if (mMyChatUser.UserRank == 1) {
                imgUserRank.setImageResource(R.drawable.chatstars_1);
            } else if (mMyChatUser.UserRank == 2) {
                imgUserRank.setImageResource(R.drawable.chatstars_2);
            } else if (mMyChatUser.UserRank == 3) {
                imgUserRank.setImageResource(R.drawable.chatstars_3);
            } else if (mMyChatUser.UserRank == 4) {
                imgUserRank.setImageResource(R.drawable.chatstars_4);
            } else if (mMyChatUser.UserRank == 5) {
                imgUserRank.setImageResource(R.drawable.chatstars_5);
            } else {
                imgUserRank.setImageResource(0);
            }
        }

        // Blocked count when the sheet opens. If it differs on dismiss, the adapter is
        // force-refreshed; for example, 2 at open and 1 after an unblock triggers the refresh.
        final int originalBlockedCount = mConversation == null || mConversation.mBlockedUsersList == null ?
                0 : mConversation.mBlockedUsersList.size();

        // Only onDismissCompleted and onTabSelected act; the other callbacks are required by the
        // interface and left empty.
        dialogObject.setCallback(
                new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onBottomButtonSelected() {
                    }

                    @Override
                    public void onDismissCompleted() {

                        if (mConversation != null &&
                            mConversation.mBlockedUsersList != null &&
                            mConversation.mBlockedUsersList.size() != originalBlockedCount) {
                            mChatAdapter.forceRefresh();
                        }
                    }

                    @Override
                    public void onFilterBannerSelected() {
                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {
                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {
                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {
                    }

                    @Override
                    public void onOtherDialogDismissed() {
                    }

                    @Override
                    public void onBeginDeploy() {
                    }

                    @Override
                    public void onFinishedDeploy() {
                    }

                    @Override
                    public void onSearchStringProcessed(String searchText) {
                    }

                    @Override
                    public void onPDFiltersCleared() {
                    }

                    @Override
                    public void onPDUpdatePositionFilter() {
                    }

                    @Override
                    public void onFilterSelected(int selectedOption) {
                    }

                    @Override
                    public void onViewSelectionMade(int selectedMode) {
                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {
                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {
                    }

                    @Override
                    public void onResetSelected() {
                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> list) {
                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {
                    }

                    @Override
                    public void onPDSalaryDataUpdated() {
                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItemEnum) {
                    }

                    @Override
                    public void onFileLocationReceived(Uri fileLocation) {
                    }

                    @Override
                    public void onTabSelected(int tabId) {
                        // Highlights the chosen tab, shows its panel, and runs setupSectionTabs
                        // again with that tab's index.
                        switch (tabId) {
                            case 0:
                                VibrationHelper.vibratePhone(getActivity());
                                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                                llStatus.setVisibility(View.VISIBLE);
                                llOptions.setVisibility(View.GONE);
                                llBlocked.setVisibility(View.GONE);
                                bottomSheet.setupSectionTabs(tabTitleList, 0, 0, null,
                                        0, null, null, false);
                                break;
                            case 1:
                                VibrationHelper.vibratePhone(getActivity());
                                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                                llStatus.setVisibility(View.GONE);
                                llOptions.setVisibility(View.VISIBLE);
                                llBlocked.setVisibility(View.GONE);
                                bottomSheet.setupSectionTabs(tabTitleList, 1, 0, null,
                                        0, null, null, false);
                                break;
                            case 2:
                                VibrationHelper.vibratePhone(getActivity());
                                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                                llStatus.setVisibility(View.GONE);
                                llOptions.setVisibility(View.GONE);
                                llBlocked.setVisibility(View.VISIBLE);
                                bottomSheet.setupSectionTabs(tabTitleList, 2, 0, null,
                                        0, null, null, false);
                                break;
                        }
                    }
                }
        );

        // Direct label clicks do the same highlighting and panel switch but do not call
        // setupSectionTabs.
        tvStatusTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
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
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                llStatus.setVisibility(View.GONE);
                llOptions.setVisibility(View.VISIBLE);
                llBlocked.setVisibility(View.GONE);
            }
        });

        tvBlockedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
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

        // Each option first shows its stored preference and then writes changes back. Legacy
        // colors and show-voters rebind rows with notifyDataSetChanged, while hide-negative,
        // admin-only and scoring-event options call forceRefresh.
        cbLegacyChatColors.setChecked(PrefSingleton.getInstance().getLegacyChatColorsView());
        cbLegacyChatColors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                VibrationHelper.vibratePhone(getActivity());
                PrefSingleton.getInstance().setLegacyChatColorsView(value);
                mChatAdapter.notifyDataSetChanged();
            }
        });


        // The live video and live scoring options only store the preference; nothing in this
        // fragment reacts to them directly.
        cbHideLiveVideo.setChecked(PrefSingleton.getInstance().getHideLiveVideoView());
        cbHideLiveVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                VibrationHelper.vibratePhone(getActivity());
                PrefSingleton.getInstance().setHideLiveVideoView(value);
            }
        });

        cbHideLiveScoring.setChecked(PrefSingleton.getInstance().getHideLiveScoringView());
        cbHideLiveScoring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                VibrationHelper.vibratePhone(getActivity());
                PrefSingleton.getInstance().setHideLiveScoringView(value);
            }
        });

        cbHideScoringEventMessage.setChecked(PrefSingleton.getInstance().getHideScoringEventMessages());
        cbHideScoringEventMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                VibrationHelper.vibratePhone(getActivity());
                // The poll step reads this preference on every run, so hiding scoring messages
                // also stops live event requests.
                PrefSingleton.getInstance().setHideScoringEventMessages(value);
                mChatAdapter.forceRefresh();
            }
        });

        cbShowAdminOnly.setChecked(PrefSingleton.getInstance().getShowOnlyAdminChatMessages());
        cbShowAdminOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                VibrationHelper.vibratePhone(getActivity());
                PrefSingleton.getInstance().setShowOnlyAdminChatMessages(value);
                mChatAdapter.forceRefresh();
            }
        });

        // Reply notifications need a chat user with a positive id; the box is disabled without
        // one, and the listener checks again before changing the subscription.
        cbNotifyOnReply.setChecked(profile != null && profile.getIsSubscribedToChatReplies());
        cbNotifyOnReply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                VibrationHelper.vibratePhone(getActivity());

                FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

                if (profile != null) {
                    if (profile.mChatUserInfo == null || profile.mChatUserInfo.Id <= 0) {
                        UtilityHelper.showCustomToast(getActivity(), "You cannot toggle this until you've setup your chat user.");
                        return;
                    }

                    profile.subscribeToChatReplies(value);
                } else {
                    UtilityHelper.showCustomToast(getActivity(), "Profile wasn't found.");
                }
            }
        });

        boolean enabled = profile != null && profile.mChatUserInfo != null && profile.mChatUserInfo.Id > 0;

        cbNotifyOnReply.setEnabled(enabled);

        cbHideNegativeRatings.setChecked(PrefSingleton.getInstance().getHideNegativeChatMessages());
        cbHideNegativeRatings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                VibrationHelper.vibratePhone(getActivity());
                PrefSingleton.getInstance().setHideNegativeChatMessages(value);
                mChatAdapter.forceRefresh();
            }
        });

        cbShowVoters.setChecked(PrefSingleton.getInstance().getShowChatVoters());
        cbShowVoters.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                VibrationHelper.vibratePhone(getActivity());
                PrefSingleton.getInstance().setShowChatVoters(value);
                mChatAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView rvBannedUsers = (RecyclerView) view.findViewById(R.id.recylcerViewBannedUsers);

        // The blocked list is filled only once the conversation has loaded.
        if (mConversation != null) {
            BlockedUsersRecyclerAdapter adapter = new BlockedUsersRecyclerAdapter(
                    mConversation, mConversation.mBlockedUsersList
            );

            rvBannedUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvBannedUsers.setAdapter(adapter);
        }

        bottomSheet.show();
    }

    /**
     * The list's first layout change marks the fragment ready.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("ChatFragment", "OnStart Called");
        onFragmentStart();
    }

    public void onFragmentStart() {
        try {
            // Removes itself on the first call, so readiness is set and the activity notified once
            // per view.
            this.rvChatConversation.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    rvChatConversation.removeOnLayoutChangeListener(this);

                    mFragmentLayoutReady = true;
                    fragmentIsReady();
                }
            });

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Tells the host MainActivity that the fragment has laid out; other hosts are not notified.
     */
    private void fragmentIsReady() {
        try {
            FragmentActivity fa = getActivity();

            if (fa != null && fa instanceof MainActivity) {
                ((MainActivity)fa).onFragmentReady();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Fragment Interface Methods
    @Override
    public void onOptionSelected(int selectedOption) {
        // Any option selection opens the chat settings sheet.
        showChatSettingsDialog();
    }

    @Override
    public void setSearchToggled() {

    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    /**
     * Forwards to the bottom drawer's callback once the fragment is ready; the forwarding methods
     * below follow the same pattern.
     */
    @Override
    public void onFiltersCleared() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onFiltersCleared();
        }
    }

    @Override
    public void onPositionFilterChanged() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onPositionFilterChanged();
        }
    }

    @Override
    public void onSalaryQueryComplete() {

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> list, boolean forceScroll, boolean forceRefresh) {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onSalaryListUpdated(list);
        }
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> list) {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> list) {

    }

    @Override
    public void onSalaryDetailsUpdated() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onSalaryDetailsUpdated();
        }
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo info) {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onSalaryValuesUpdated(info);
        }
    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public void onRefreshStarted() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onRefreshStarted();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onRefreshComplete();
        }
    }

    /**
     * Shows the loading state before updateData, which restarts polling when the new period
     * belongs to the selected sport.
     */
    @Override
    public void onPeriodChanged() {
        if (!isFragmentReady()) {
            return;
        }

        Log.d("ChatFrag", "Refreshing chat data2");
        updateEmptyText("Fetching Conversation...", 0, true);
        updateData();

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onPeriodChanged();
        }
    }

    /**
     * Uses the same mismatch test as updateData, so the loading state appears only when a reload
     * is due; this is also where a sport change left pending by updateData can be completed.
     */
    @Override
    public void onPeriodPopulated() {
        if (!isFragmentReady()) {
            return;
        }

        Log.d("Chat frag", "Chat period change");

        SportType sportType = PlayerDatabase.getInstance().getSelectedSport();

        if (mChangingSports ||
                sportType != mSport ||
                PlayerDatabase.getInstance().getSelectedPeriod() == null ||
                mSportPeriod == null ||
                mSportPeriod.getID() != PlayerDatabase.getInstance().getSelectedPeriod().getID()) {

            Log.d("ChatFrag", "Refreshing chat data3");
            updateEmptyText("Fetching Conversation...", 0, true);
            updateData();
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onPeriodPopulated();
        }
    }

    @Override
    public void onSalaryDataUpdated() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onSalaryDataUpdated();
        }
    }

    @Override
    public void onPlayerLoveHateChanged() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onPlayerLoveHateChanged();
        }
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum type) {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onNewsItemsUpdated(type);
        }
    }

    @Override
    public void onTopScoresUpdated() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onTopScoresUpdated();
        }

    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean loved) {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onMostLovedOrHatedUpdated(loved);
        }
    }

    @Override
    public void onSlateChanged(SlateJson slate) {

    }

    @Override
    public void onUsersLineupsRetrieved() {
        if (!isFragmentReady()) {
            return;
        }

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onUsersLineupsRetrieved();
        }
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> list) {

    }

    @Override
    public void onLineupGenerationCompleted() {

    }

    /**
     * The tick, sort, banner and sports callbacks forward without waiting for readiness.
     */
    @Override
    public void onSalaryUpdateTick() {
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
    public void onBannersUpdated() {
        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onBannersUpdated();
        }
    }

    @Override
    public void onSportsPopulated() {
        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onSportsPopulated();
        }
    }

    /**
     * Only shows the loading state; updateData is not called here, so the chat reloads when a
     * later period callback or onResume runs it.
     */
    @Override
    public void onSportChanged() {
        if (!isFragmentReady()) {
            return;
        }

        Log.d("ChatFrag", "Refreshing chat data4");
        updateEmptyText("Fetching Conversation...", 0, true);

        if (BottomDrawerHelper.isPDCallbackAvailable()) {
            BottomDrawerHelper.getPDCallback().onSportChanged();
        }
    }

    @Override
    public void onFragmentPaused() {
    }

    @Override
    public void onBottomButtonClicked() {
    }

    @Override
    public void onBottomButtonMiniClicked() {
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
    public void onViewModeUpdated(int selectedMode) {

    }

    /**
     * Reports only whether the list has laid out, not whether a conversation is loaded.
     */
    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {

    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public void createNewLineupSet() {

    }
}
