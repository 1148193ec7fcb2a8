/*
 * Feeds a RecyclerView with one chat conversation, mixing message rows, live scoring events, a
 * new-messages divider and a topic-closed footer in a single list of plain objects.
 * setConversation asks ChatConversationJson.getMessages for a filtered list and swaps it in only
 * while the user is scrolled to the bottom; otherwise it counts the pending messages and reports
 * them through the host callback. onCreateViewHolder captures the Context and wires click
 * listeners that find their MessageViewHolder through the tag set in onBindViewHolder. Votes,
 * reports and clears go through issueAction, which posts to WebRequests and records the result in
 * the conversation. Binding also tracks the highest message id shown, and non-subscribers see
 * every even-id message blurred.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatActionJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are held as Object, so every access checks the runtime type; getItemViewType is where an
 * object is mapped to its row kind, and onCreateViewHolder builds the matching holder.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Host hooks: onShowCreateDialog when the user has a profile but no chat user yet, onAddReply
     * when "Reply" is chosen in the actions dialog, and onNewMessageCountChanged whenever the
     * count of unshown messages changes.
     */
    public interface ShowCreateUserDialog
    {
        public void onShowCreateDialog();
        public void onAddReply(ChatMessageJson msg);
        public void onNewMessageCountChanged(int newMsgCount);
    }

    /**
     * Null until setConversation runs; issueAction, the actions dialog and message binding
     * dereference it, so they rely on a conversation having been set first.
     */
    private ChatConversationJson mConversation = null;
    public boolean parentScrolling = false;
    private Context mContext = null;
    private ShowCreateUserDialog mCallback = null;
    /**
     * Zero means the row colors have not been read yet; onCreateViewHolder loads both on its first
     * message row and reuses them afterwards.
     */
    private int mEvenBackground = 0;
    private int mOddBackground = 0;
    /**
     * Decided once in the constructor; when true, every even-id message is blurred and voting,
     * blocking, replying and copying are refused with a toast.
     */
    private boolean mShouldBlurChat = false;
    /**
     * Re-read from preferences on every setConversation, so a changed setting takes effect at the
     * next rebuild.
     */
    private boolean mHideNegativeMessages = false;
    /**
     * Last-read message id: loaded from the database when a conversation is first attached and
     * handed to getMessages to place the read marker.
     */
    private int mHighestMsgIdSeen = 0;
    /**
     * Highest message id bound to a row in this session; onBindViewHolder raises it and
     * getHighestMessageIdSeen folds it into mHighestMsgIdSeen.
     */
    private int mHighestMSgIdSeenForSession = 0;
    /**
     * Starts true so the first conversation is shown at once instead of being counted as pending.
     */
    private boolean mIsScrolledToBottom = true;
    /**
     * Row-kind codes returned by getItemViewType and matched in onCreateViewHolder; they must stay
     * distinct.
     */
    private static final int MESSAGE_VIEW = 0;
    private static final int CHAT_CLOSED_VIEW = 1;
    private static final int DIVIDER_VIEW = 2;
    private static final int LIVEEVENT_VIEW = 3;
    private BigPlayAdapter bigPlayAdapter = null;
    /**
     * True while a reaction panel is expanded; taps on text or the row then close the panel
     * instead of opening the actions dialog.
     */
    private boolean mReactView = false;
    private View activeReactView = null;

    /**
     * Blur is chosen here only: with no profile at all, or for a non-subscriber whose profile
     * setting BlurChatForNonPremiumUsers is true. Subscribers are never blurred.
     */
    public ChatAdapter()
    {
        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

        if (profile == null || !profile.isSubscribed())
        {
            if (profile == null || profile.getSettingBool(DnnFscSettingsEnum.BlurChatForNonPremiumUsers))
            {
                mShouldBlurChat = true;
            }
        }
    }

    /**
     * Called by the host as the list scrolls. Returning to the bottom with pending messages
     * rebuilds through setConversation, which now swaps the new list in and resets the count to
     * zero.
     */
    public void setScrolledAtBottom(boolean bAtBottom)
    {
        mIsScrolledToBottom = bAtBottom;

        // The pending-count check keeps ordinary scroll events at the bottom from rebuilding the
        // list each time.
        if (bAtBottom && mNewMessageCount > 0)
        {
            setConversation(mConversation);
        }
    }

    public void setCallback(ShowCreateUserDialog callback)
    {
        this.mCallback = callback;
    }

    /**
     * Folds the session maximum into the stored last-read id and returns the larger, e.g. stored
     * 120 and session 135 give 135.
     */
    public int getHighestMessageIdSeen()
    {
        mHighestMsgIdSeen = Math.max(mHighestMSgIdSeenForSession, mHighestMsgIdSeen);

        return mHighestMsgIdSeen;
    }

    private static final Pattern fAtPatter = Pattern.compile("^(@\\S+)");

    /**
     * Clears the expanded flag on the first expanded message found, hides the active reaction view
     * and stops; messages after it are not visited.
     */
    public void closeAllReactions()
    {
        if (mReactView && mMessages != null)
        {
            for(Object msg : mMessages)
            {
                if (msg instanceof ChatMessageJson)
                {
                    ChatMessageJson chat = (ChatMessageJson) msg;

                    if (chat.mExpanded)
                    {
                        chat.mExpanded = false;

                        mReactView = false;

                        if (activeReactView != null)
                        {
                            activeReactView.setVisibility(View.GONE);
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Sends one action for a message: 1 is an up vote, 2 a down vote, 100 a report and 0 clears.
     * Checks run in order: request in flight, profile, subscription, chat user, self-target,
     * repeat action, open topic.
     */
    private void issueAction(final ChatMessageJson message, int action, boolean allowToClearAction)
    {
        // Only one request may be in flight; both callbacks below reset the flag, so a second tap
        // during a request is ignored.
        if (mSendingAction)
        {
            return;
        }

        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

        if (profile == null)
        {
            UtilityHelper.showCustomToast(mContext, "There was a profile retrieving your profile.");
            return;
        }

        if (!profile.isSubscribed())
        {
            UtilityHelper.showCustomToast(mContext, "You must be a premium member to participate.");
            return;
        }

        final ChatUserJson chatUser = profile.getChatUser();

        // A profile without a chat user cannot act; the host is asked to show its create-user
        // dialog instead.
        if (chatUser == null)
        {
            if (mCallback != null)
            {
                mCallback.onShowCreateDialog();
            }

            return;
        }
        else
        {
            // The report check comes first so reporting one's own message gets its own toast
            // before the general self-vote rule below catches it.
            if (action == 100 && chatUser.Id == message.ChatUserId)
            {
                UtilityHelper.showCustomToast(mContext, "You can't report yourself.");
                return;
            }

            // Any action on one's own message stops here, including a clear.
            if (chatUser.Id == message.ChatUserId)
            {
                UtilityHelper.showCustomToast(mContext, "You can't upvote or downvote yourself.");
                return;
            }

            // Compares with the action this user already has on the message to catch repeats.
            ChatActionJson existingAction = mConversation.getMyAction(message, chatUser);

            // A repeat turns into a clear when allowed: already up-voted (1) and tapping up again
            // sends 0. A repeated report (100) is always refused.
            if (existingAction != null && existingAction.Action == action)
            {
                if (action == 100)
                {
                    UtilityHelper.showCustomToast(mContext, "You can only report once.");
                    return;
                }

                if (allowToClearAction)
                {
                    action = 0;
                }
                else
                {
                    UtilityHelper.showCustomToast(mContext, "You can't vote the same way more than once.");
                    return;
                }
            }

            if (mConversation.Topic.isTopicOpen())
            {
                mSendingAction = true;

                // Captures the possibly rewritten action, since the callback must record what was
                // actually sent, e.g. 0 rather than 1.
                final int finalAction = action;

                WebRequests.PostChatAction(mContext, message, action, new WebRequests.WebRequestCallback<MobileAppResponseJson>()
                {
                    @Override
                    public void onCompleted(MobileAppResponseJson mobileAppResponseJson)
                    {
                        mSendingAction = false;

                        if (mobileAppResponseJson != null && mobileAppResponseJson.getWasSuccess())
                        {
                            // On success the conversation records the action locally with the id
                            // returned in Data, and a full rebind repaints arrows and counts.
                            mConversation.createAction(mobileAppResponseJson.Data, message.Id, chatUser.Id, finalAction);

                            notifyDataSetChanged();
                        }
                        else
                        {
                            String toastMsg = null;

                            if (mobileAppResponseJson != null)
                            {
                                toastMsg = mobileAppResponseJson.Error;
                            }

                            // Falls back to a generic toast when the server gave no error text or
                            // no response at all.
                            if (toastMsg == null || toastMsg.length() <= 0)
                            {
                                toastMsg = "There was a problem submitting your action.";
                            }

                            UtilityHelper.showCustomToast(mContext, toastMsg);
                        }
                    }

                    @Override
                    public void onFailed(Exception e)
                    {
                        mSendingAction = false;
                        UtilityHelper.showCustomToast(mContext, "Failed to submit action.");
                    }
                });
            }
            else
            {
                UtilityHelper.showCustomToast(mContext, "This conversation is closed.");
            }
        }
    }




    /**
     * Chat user of the signed-in profile, filled lazily by getSelf and then kept.
     */
    private ChatUserJson mUser = null;
    /**
     * True when the topic is closed; passed to getMessages, which can then add the closed-footer
     * row (Id -101).
     */
    private boolean mShowTopicClosedMsg = false;
    /**
     * Rows currently on screen; replaced as a whole in setConversation, never edited in place.
     */
    private List<Object> mMessages = new ArrayList<>();
    /**
     * Scoring events supplied by the host; null means none have been given.
     */
    private List<LiveScoreEventJson> _liveScoreEvents = null;
    /**
     * Selected period read when a conversation is first attached; used for salary lookups and
     * filter import.
     */
    private SportPeriod mPeriod = null;
    /**
     * Row index of the last-read marker from the last swapped-in container, or -1 before any.
     */
    private int mLastReadMsgIdx = -1;
    private int mLastBigPlayIdx = -1;
    /**
     * Message count of the list last swapped in; the base for the pending count while scrolled up.
     */
    private int mLastMsgCnt = 0;
    private int mNewMessageCount = 0;



    /**
     * Reads the profile's chat user only while mUser is null; once found it is not read again,
     * even if the profile changes.
     */
    private ChatUserJson getSelf()
    {
        if (mUser == null)
        {
            FantasySportsCoUserProfileJson profileJson = PlayerDatabase.getInstance().getUserProfile();

            if (profileJson != null)
            {
                mUser = profileJson.getChatUser();
            }
        }

        return mUser;
    }

    public List<LiveScoreEventJson> getLiveScoreEvents()
    {
        return _liveScoreEvents;
    }

    public void clearLiveScoreEvents()
    {
        _liveScoreEvents = null;
    }

    /**
     * Stores the events and rebuilds; the extra notify rebinds the current rows even when scrolled
     * up and the list was not swapped.
     */
    public void setLiveScoreActions(List<LiveScoreEventJson> liveScoreEventJsons)
    {
        _liveScoreEvents = liveScoreEventJsons;

        if (mConversation != null)
        {
            setConversation(mConversation);
            notifyDataSetChanged();
        }
    }

    /**
     * setScrolledAtBottom(true) rebuilds only when messages are pending, so the second call makes
     * sure the list is rebuilt and swapped either way.
     */
    public void forceRefresh()
    {
        setScrolledAtBottom(true); // This should load all new messages
        setConversation(mConversation);
    }

    /**
     * Resets all conversation state; because mConversation becomes null, the next setConversation
     * reloads the last-read id from the database and rereads the period.
     */
    public void clearConversation()
    {
        mConversation = null;
        mHighestMsgIdSeen = 0;
        mHighestMSgIdSeenForSession = 0;

        if (mMessages != null)
        {
            mMessages.clear();
        }

        clearLiveScoreEvents();

        mLastMsgCnt = 0;
        mIsScrolledToBottom = true;
        setNewMessageCount(0);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the displayed rows from the conversation with current preferences; it does nothing
     * beyond storing when given null.
     */
    public void setConversation(ChatConversationJson conversation)
    {
        // Only on the first attach after creation or clearConversation; later updates of the same
        // conversation keep the in-memory ids.
        if (mConversation == null && conversation != null)
        {
            ChatTopicLastReadEntity lastReadResult = SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(conversation.Topic.Id);

            if (lastReadResult != null)
            {
                // Both ids start at the stored value, e.g. 120, so rows bound afterwards can only
                // raise the session maximum.
                mHighestMSgIdSeenForSession = mHighestMsgIdSeen = lastReadResult.LastMessageId;
            }

            mPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if (mPeriod == null)
            {
                Log.d("Chat Debug","period is null!!");
            }

            // A period that does not match the topic is only logged; the selected period is kept
            // and used anyway.
            if (mPeriod != null && mPeriod.getID() != conversation.Topic.PeriodId)
            {
                Log.e("FSC", "setConversation: Period not found!");
            }
        }

        mConversation = conversation;

        if (conversation != null)
        {
            mShowTopicClosedMsg = !conversation.Topic.isTopicOpen();

            mHideNegativeMessages = PrefSingleton.getInstance().getHideNegativeChatMessages();

            List<LiveScoreEventJson> liveScoreEvents;

            // Scoring events are left out entirely when the preference hides them or none were
            // supplied.
            if (PrefSingleton.getInstance().getHideScoringEventMessages() || _liveScoreEvents == null)
            {
                liveScoreEvents = new ArrayList<>();
            }
            else
            {
                liveScoreEvents = _liveScoreEvents;
            }

            boolean showOnlyAdminMsgs = PrefSingleton.getInstance().getShowOnlyAdminChatMessages();
            // The container gets the filters plus the last-read id, and returns the rows, the
            // message count and the index of the last-read marker.
            ChatConversationJson.ChatMessageContainer container = conversation.getMessages(liveScoreEvents, mHideNegativeMessages, mShowTopicClosedMsg, showOnlyAdminMsgs, mHighestMsgIdSeen);

            // Runs against the list held before the swap below, storing the first event index in
            // mLastBigPlayIdx.
            getLatestBigPlayIndex();

            // At the bottom the new rows replace the old and nothing is pending.
            if (mIsScrolledToBottom)
            {
                mMessages = container.Messages;

                mLastMsgCnt = container.MessageCount;
                mLastReadMsgIdx = container.LastReadMsgIndex;

                setNewMessageCount(0);

                notifyDataSetChanged();
            }
            else
            {
                // While scrolled up the list is kept; the session maximum is folded into the
                // last-read id so the next rebuild places its marker after what was already shown.
                mHighestMsgIdSeen = Math.max(mHighestMsgIdSeen, mHighestMSgIdSeenForSession);

                // Pending count is the growth since the last swap, e.g. 50 messages now against 45
                // shown gives 5.
                setNewMessageCount(container.MessageCount - mLastMsgCnt);
            }
        }
    }

    public int getLastReadMsgIdx()
    {
        return mLastReadMsgIdx;
    }

    /**
     * Despite its name this finds the first scoring-event row from the top: rows [msg, msg, event,
     * event] give 2. Gives -1 when none exist or events are hidden, and stores the result.
     */
    public int getLatestBigPlayIndex()
    {
        if (!PrefSingleton.getInstance().getHideScoringEventMessages())
        {
            int lastBigPlayIdx = -1;

            for(int i = 0; i < getItemCount(); i++)
            {
                Object message = getMessage(i);

                if (message instanceof LiveScoreEventJson)
                {
                    lastBigPlayIdx = i;
                    break;
                }
            }

            mLastBigPlayIdx = lastBigPlayIdx;
            return lastBigPlayIdx;
        }

        mLastBigPlayIdx = -1;
        return -1;
    }

    /**
     * Finds the next scoring-event row strictly after startIdx: in [msg, msg, event, event],
     * startIdx 2 gives 3 and startIdx 3 gives -1. Also stores the result in mLastBigPlayIdx.
     */
    public int getLastBigPlayIdx(int startIdx)
    {
        if (!PrefSingleton.getInstance().getHideScoringEventMessages())
        {
            int lastBigPlayIdx = -1;

            for(int i = startIdx + 1; i < getItemCount(); i++)
            {
                Object message = getMessage(i);

                if (message instanceof LiveScoreEventJson)
                {
                    lastBigPlayIdx = i;
                    break;
                }
            }

            mLastBigPlayIdx = lastBigPlayIdx;
            return lastBigPlayIdx;
        }

        mLastBigPlayIdx = -1;
        return -1;
    }

    public int getLastBigPlayIdx()
    {
        return mLastBigPlayIdx;
    }

    /**
     * Returns null for message rows and for positions past the end.
     */
    public LiveScoreEventJson getLiveScoreEvent(int index)
    {
        Object message = getMessage(index);

        if (message instanceof LiveScoreEventJson)
        {
            return (LiveScoreEventJson)message;
        }

        return null;
    }

    public void setLastBigPlayIdx(int lastBigPlayIdx)
    {
        this.mLastBigPlayIdx = lastBigPlayIdx;
    }

    /**
     * Notifies the host only when the value actually changes, so repeated zeros send no callback.
     */
    protected void setNewMessageCount(int newMsgCount)
    {
        if (mNewMessageCount != newMsgCount)
        {
            this.mNewMessageCount = newMsgCount;

            if (mCallback != null)
            {
                mCallback.onNewMessageCountChanged(newMsgCount);
            }
        }
    }

    public int getNewMessageCount()
    {
        return mNewMessageCount;
    }

    /**
     * Click listeners are attached to child views; this walks up the parents until a view carries
     * a MessageViewHolder tag, which onBindViewHolder sets on the row's base layout. Gives null
     * when no ancestor has one.
     */
    private MessageViewHolder getViewHolder(View view)
    {
        while (view != null)
        {
            Object tag = view.getTag();

            if (tag != null && tag instanceof MessageViewHolder)
            {
                return (MessageViewHolder)tag;
            }

            ViewParent parent = view.getParent();

            if (parent != null && parent instanceof View)
            {
                view = (View)parent;
            }
            else
            {
                view = null;
            }
        }

        return null;
    }

    /**
     * Builds a holder for the row kind and keeps the parent's Context in mContext, which toasts,
     * dialogs and web requests later use. Listeners are attached once per holder and read the
     * bound message at click time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vt)
    {
        // create a new view
        RecyclerView.ViewHolder vh = null;

        Context context = parent.getContext();
        mContext = context;

        if (vt == CHAT_CLOSED_VIEW)
        {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_chatclosed, parent, false);

            FooterViewHolder holder = new FooterViewHolder(layout);
            vh = holder;
        }
        else if (vt == DIVIDER_VIEW)
        {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.row_chatnewmessagedivider, parent, false);

            DividerViewHolder holder = new DividerViewHolder(layout);
            vh = holder;
        }
        else if(vt == LIVEEVENT_VIEW)
        {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.row_livescoringevent, parent, false);

            BigPlayAdapter.LiveScoreViewHolder holder = new BigPlayAdapter.LiveScoreViewHolder(layout);
            vh = holder;
        }
        else if (vt == MESSAGE_VIEW)
        {
            // Both row colors are read on the first message row only, using the zero check on
            // mEvenBackground.
            if (mEvenBackground <= 0)
            {
                mEvenBackground = context.getResources().getColor(R.color.fscLineStar_white);
                mOddBackground = mContext.getResources().getColor(R.color.fscLineStar_gray0);
            }

            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_chatmessage, parent, false);

            MessageViewHolder holder = new MessageViewHolder(layout);

            // Up-vote tap; non-members are stopped before any lookup.
            holder.llVoteUp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mShouldBlurChat)
                    {
                        UtilityHelper.showCustomToast(mContext, "Only members can vote on messages.");
                        return;
                    }

                    // The holder comes from the tag chain, not the captured variable, so the
                    // listener always acts on the message currently bound.
                    MessageViewHolder holder = getViewHolder(v);

                    if (holder != null)
                    {
                        if (holder != null && holder.mMessage != null)
                        {
                            final int action = 1; // always voting up

                            // Passing true lets a second up tap on an up-voted message clear the
                            // vote.
                            issueAction(holder.mMessage, action, true);

                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // Down-vote tap; same flow with action 2.
            holder.llVoteDown.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mShouldBlurChat)
                    {
                        UtilityHelper.showCustomToast(mContext, "Only members can vote on messages.");
                        return;
                    }

                    MessageViewHolder holder = getViewHolder(v);

                    if (holder != null)
                    {
                        if (holder != null && holder.mMessage != null)
                        {
                            final int action = 2; // always voting down

                            issueAction(holder.mMessage, action, true);

                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // A tap on the text closes an open reaction panel first; otherwise it sends
            // non-members to purchase and opens the actions dialog only while the topic is open.
            holder.tvChatText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if (mReactView)
                        {
                            closeAllReactions();
                        }
                        else
                        {
                            if (mContext != null)
                            {
                                UtilityHelper.hideKeyboard((Activity) mContext);
                            }

                            MessageViewHolder holder = getViewHolder(v);

                            if (holder != null)
                            {
                                // A logged-in user whose profile is null throws here, and the
                                // catch below reports the exception.
                                if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                                {
                                    NavigationHelper.gotoPurchaseActivity(mContext);
                                }
                                else
                                {
                                    if (mConversation != null && mConversation.Topic.isTopicOpen())
                                    {
                                        showChatActionsDialog(holder);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.report(e);
                    }
                }
            });

            // Offers to import a compound filter attached to the message; nothing happens without
            // a filter set or a selected period.
            holder.llImportButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (holder.mMessage != null && holder.mMessage.hasFilterSet() && mPeriod != null)
                    {
                        //region ImportFilter
                        final AlertDialog.Builder filterDialogBuilder = new AlertDialog.Builder(mContext, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);

                        filterDialogBuilder.setTitle("Import Compound Filter");
                        filterDialogBuilder.setMessage(String.format("Import %s?", holder.mMessage.getFilterName()));

                        filterDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });

                        filterDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Loads the saved filter of version 2 for the current sport, along
                                // with the filter in use.
                                FilterOptionsJson saveFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, mPeriod.getSport());
                                FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                                
                                //Imported filters must match sport 
                                if( holder.mMessage.getFilterGroupSet().Sport != mPeriod.getSport())
                                {
                                    UtilityHelper.showCustomToast(mContext,"Filter Sport Mismatch. Import Failed.");
                                    dialog.dismiss();
                                    return;
                                }

                                // Stamps the import time on the shared group set before both
                                // filters get it.
                                holder.mMessage.getFilterGroupSet().TimeCreated = System.currentTimeMillis();
                                
                                // The saved filter gains the group while the current filter's
                                // groups are cleared and replaced by it alone; only the saved
                                // filter is written to the database.
                                saveFilter.addMatchupFilterGroup(holder.mMessage.getFilterGroupSet(),false);
                                currentFilter.mGroupFilters.clear();
                                currentFilter.addMatchupFilterGroup(holder.mMessage.getFilterGroupSet(),false);
                                
                                SharedApp.getAppDatabase().savedFilterDao().save(saveFilter);

                                UtilityHelper.showCustomToast(mContext, "Filter Import Success");
                                BottomDrawerHelper.showFilterGroupSets((Activity)mContext,null,false);
                                dialog.dismiss();
                            }
                        });


                        AlertDialog filterDialog = filterDialogBuilder.show();
                        //endregion
                    }
                }
            });

            // Same tap logic as the text view, so a tap anywhere on the row behaves alike.
            holder.mBaseLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if (mReactView)
                        {
                            closeAllReactions();
                        }
                        else
                        {
                            if (mContext != null)
                            {
                                UtilityHelper.hideKeyboard((Activity) mContext);
                            }

                            MessageViewHolder holder = getViewHolder(v);

                            if (holder != null)
                            {
                                if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                                {
                                    NavigationHelper.gotoPurchaseActivity(mContext);
                                }
                                else
                                {
                                    if (mConversation != null && mConversation.Topic.isTopicOpen())
                                    {
                                        showChatActionsDialog(holder);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.report(e);
                    }
                }
            });


            vh = holder;


        }


        return vh;
    }

    /**
     * Votes on a row from outside the row's own buttons; it closes any open reaction panel first
     * and rebinds only that row.
     */
    public void handleMessageReaction(RecyclerView.ViewHolder viewHolder, boolean isUpVote)
    {
        try
        {
            if (mShouldBlurChat)
            {
                UtilityHelper.showCustomToast(mContext, "Only members can vote on messages.");
                return;
            }

            if (mReactView)
            {
                closeAllReactions();
            }

            if (viewHolder instanceof MessageViewHolder)
            {
                MessageViewHolder holder = (MessageViewHolder) viewHolder;

                final int action = isUpVote ? 1 : 2;

                if (holder != null && holder.mMessage != null)
                {
                    issueAction(holder.mMessage, action, true);

                    // Rebinds just this position to show the local state; the request's own
                    // callback triggers a full rebind when it succeeds.
                    notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }
        }
        catch(Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Blocks the author through the conversation unless the author is the current user, then
     * rebinds everything.
     */
    private void BlockUser(ChatMessageJson msg) {

        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        ChatUserJson self = profile.getChatUser();

        if (self != null && (self.Id != msg.ChatUserId)) {
            mConversation.blockUser(msg);
            notifyDataSetChanged();
        }
        else {
            UtilityHelper.showCustomToast(mContext, "You cannot block yourself!");
        }
    }

    /**
     * Builds the long-form actions dialog for a row: clear my reaction, block, report, reply and
     * copy. Every choice cancels the dialog before acting.
     */
    public void showChatActionsDialog(final MessageViewHolder mvh)
    {
        try
        {
            final ChatMessageJson message = mvh.mMessage;

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout promptsView = (LinearLayout) inflater.inflate(R.layout.dialog_chatactions, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext).setView(promptsView).setTitle("");

            // create alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();
            // A transparent window background lets the inflated layout supply its own look.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout llClearActions = (LinearLayout) promptsView.findViewById(R.id.llClearChatAction);

            ChatActionJson curAction = mConversation.findSelfAction(message, getSelf());
            // The clear option is shown only when this user holds a nonzero action on the message,
            // labelled with that action's emoji.
            if (curAction != null && curAction.Action != 0)
            {
                String txt = String.format("Clear My %s", curAction.getActionEmoji());
                TextView tvClearActionTxt = (TextView)promptsView.findViewById(R.id.tvClearChatAction);
                tvClearActionTxt.setText(txt);

                llClearActions.setVisibility(View.VISIBLE);
                llClearActions.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // With an existing nonzero action, sending 0 is not a repeat, so the
                            // allowToClearAction flag of false does not block it.
                            issueAction(message, 0, false);
                            alertDialog.cancel();
                        }
                        catch (Exception e)
                        {
                            UtilityHelper.report(e);
                        }
                    }
                });
            }
            else
            {
                llClearActions.setVisibility(View.GONE);
            }

            LinearLayout llBlockUser = (LinearLayout) promptsView.findViewById(R.id.llBlockUser);
            // Block, reply and copy are shown only when the holder has a message.
            llBlockUser.setVisibility(message != null ? View.VISIBLE : View.GONE);
            llBlockUser.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();

                    if (mShouldBlurChat)
                    {
                        UtilityHelper.showCustomToast(mContext, "Must be a Playbook Member to block users.");
                    }
                    else {
                        if (message != null) {
                            BlockUser(message);
                            // Rebuilds the list so the blocked user's messages are re-filtered by
                            // the conversation.
                            forceRefresh();
                        }
                    }
                }
            });

            LinearLayout llReportMessage = (LinearLayout) promptsView.findViewById(R.id.llReportMessage);
            // Report is always shown and goes through issueAction as action 100, which refuses a
            // second report.
            llReportMessage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    alertDialog.cancel();

                    if (mvh != null) {
                        // Action 100 reports the message
                        issueAction(mvh.mMessage, 100, false);
                    }
                }
            });

            LinearLayout llReplyToMessage = (LinearLayout) promptsView.findViewById(R.id.llReplyToMessage);
            llReplyToMessage.setVisibility(message != null ? View.VISIBLE : View.GONE);
            llReplyToMessage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    alertDialog.cancel();

                    if (mShouldBlurChat)
                    {
                        UtilityHelper.showCustomToast(mContext, "Must be a Playbook Member to reply to messages.");
                    }
                    else
                    {
                        // Hand the message to the callback so a reply can be composed
                        if (mCallback != null && message != null)
                        {
                            mCallback.onAddReply(message);
                        }
                    }
                }
            });

            // Copy message text to clipboard
            LinearLayout llCopyMessage = (LinearLayout) promptsView.findViewById(R.id.llCopyMessage);
            llCopyMessage.setVisibility(message != null ? View.VISIBLE : View.GONE);
            llCopyMessage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    alertDialog.cancel();

                    if (message != null)
                    {
                        if (mShouldBlurChat)
                        {
                            UtilityHelper.showCustomToast(mContext, "Cannot copy this message.");
                        }
                        else
                        {
                            // Copies the raw message text; blurred users get a toast instead.
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("chat text", message.getText());
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                    else
                    {
                        UtilityHelper.showCustomToast(mContext, "Message was not found.");
                    }
                }
            });

            if (message != null)
            {
                // The author is resolved by id; an unknown author shows "???" in both labels.
                ChatUserJson user = mConversation.getUser(message.ChatUserId);
                final TextView tvReply = (TextView) promptsView.findViewById(R.id.tvReplyToMessage);
                tvReply.setText(String.format("Reply to %s", user != null ? user.Name : "???"));

                final TextView tvBlock = (TextView) promptsView.findViewById(R.id.tvBlockUser);
                tvBlock.setText(String.format("Block %s", user != null ? user.Name : "???"));
            }

            // show it
            alertDialog.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for positions at or past the end of the list, or when no list is held.
     */
    public Object getMessage(int position)
    {
        if (mMessages != null && position < mMessages.size())
        {
            return mMessages.get(position);
        }
        else
        {
            return null;
        }
    }

    /**
     * On API 21 exactly the view's own tint setter is used; other levels go through ViewCompat.
     */
    public static void setTint(LinearLayout linearLayout, ColorStateList colorStateList)
    {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            linearLayout.setBackgroundTintList(colorStateList);
        } else {
            ViewCompat.setBackgroundTintList(linearLayout, colorStateList);
        }
    }

    /**
     * Keeps each matched URL exactly as written when Linkify builds the link target.
     */
    Linkify.TransformFilter transformFilter = new Linkify.TransformFilter()
    {
        @Override
        public final String transformUrl(final Matcher match, String url)
        {
            return url;
        }
    };

    /**
     * Only URLs starting with one of these prefixes become links; any other URL stays plain text.
     */
    Linkify.MatchFilter matchFilter = new Linkify.MatchFilter()
    {
        @Override
        public boolean acceptMatch(CharSequence s, int start, int end)
        {
            // Reads the matched text and accepts it only when it starts with one of the listed
            // prefixes, case-sensitively; a bare "x.com/abc" with no scheme stays plain text.
            if (s.subSequence(start,end).toString().startsWith("https://www.playbookapp.example/")){return true;}else
                if (s.subSequence(start,end).toString().startsWith("https://www.fanduel.com/")){return true;}else
                    if (s.subSequence(start,end).toString().startsWith("https://www.draftkings.com/")){return true;}else
                        if (s.subSequence(start,end).toString().startsWith("https://twitter.com/")){return true;}else
                            if (s.subSequence(start,end).toString().startsWith("https://x.com/")){return true;}

                            return false;
        }
    };

    /**
     * Set while an action request is in flight; see issueAction.
     */
    private boolean mSendingAction = false;

    /**
     * Fills a row from the object at the position. Scoring rows show player, play and points;
     * message rows show author, badges, text, media, votes and voters. Any exception is printed
     * and leaves the row partly filled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        try
        {
            if(holder instanceof BigPlayAdapter.LiveScoreViewHolder)
            {
                String position_name;
                BigPlayAdapter.LiveScoreViewHolder vh = (BigPlayAdapter.LiveScoreViewHolder) holder;
                // Scoring rows use BigPlayAdapter's holder, the type onCreateViewHolder creates
                // for LIVEEVENT_VIEW.
                LiveScoreEventJson curScoreEvent = (LiveScoreEventJson)getMessage(position);

                vh.mLiveScoreEvent = curScoreEvent;
                vh.mBaseLayout.setTag(vh);

                // Player details come from the period's salary list; without a period or a match
                // the name becomes "???".
                SalaryInfo info = (mPeriod != null ? mPeriod.findSalaryInfoFromPlayerId(vh.mLiveScoreEvent.PlayerId) : null );
                position_name = (info != null ? info.getName().toUpperCase() : "???");

                if (info == null)
                {
                    Log.d("Chat Debug","salary info is null!!");
                }

                // Splits on the first space only: "A B C" shows "A" and "B C" on two lines, while
                // a one-word name such as "???" uses the single name view.
                String[] firstAndLast = position_name.split(" ", 2);

                if(firstAndLast.length > 1) {

                    vh.tvPlayerName.setVisibility(View.GONE);
                    vh.tvPlayerFirstName.setVisibility(View.VISIBLE);
                    vh.tvPlayerLastName.setVisibility(View.VISIBLE);

                    vh.tvPlayerFirstName.setText(firstAndLast[0]);
                    vh.tvPlayerLastName.setText(firstAndLast[1]);
                }

                else {

                    vh.tvPlayerName.setVisibility(View.VISIBLE);
                    vh.tvPlayerFirstName.setVisibility(View.GONE);
                    vh.tvPlayerLastName.setVisibility(View.GONE);

                    vh.tvPlayerName.setText(firstAndLast[0]);
                }
                vh.tvGameScore.setText(vh.mLiveScoreEvent.GameScore);
                vh.tvPlayDesc.setText(vh.mLiveScoreEvent.EventText);
                vh.tvGameTime.setText(vh.mLiveScoreEvent.GameDesc);

                vh.tvPosition.setText(info != null && info.getPosition() != null ? info.getPosition() : "");

                //If FanDuel show FanDuel Scores, else assume DraftKings Scores
                if (AppSpecificBase.getInstance().getSalarySiteId() == 2)
                {
                    String[] fdList = BigPlayAdapter.getFPStrings(vh.mLiveScoreEvent.FP_FD, vh.mLiveScoreEvent.TotalFP_FD);
                    vh.tvPlayFP.setText(fdList[0]);
                    vh.tvPlayFPDec.setText(fdList[1]);
                    vh.tvTotalFP.setText(fdList[2]);
                    vh.tvTotalFPDec.setText(fdList[3]);
                }
                else
                {
                    String[] dkList2 = BigPlayAdapter.getFPStrings(vh.mLiveScoreEvent.FP_DK, vh.mLiveScoreEvent.TotalFP_DK);
                    vh.tvPlayFP.setText(dkList2[0]);
                    vh.tvPlayFPDec.setText(dkList2[1]);

                    vh.tvTotalFP.setText(dkList2[2]);
                    vh.tvTotalFPDec.setText(dkList2[3]);
                }

                ViewHelper.populatePlayerImage(info, vh.ivPlayerImg, null);
            }
            else if (holder instanceof MessageViewHolder)
            {
                MessageViewHolder vh = (MessageViewHolder) holder;
                ChatMessageJson message = (ChatMessageJson) getMessage(position);

                Resources res = mContext.getResources();
                boolean blurFilterApplied = false;

                // Same even-id rule as blurChat below; here it only keeps embedded media off
                // blurred messages.
                blurFilterApplied = (mShouldBlurChat && message.Id % 2 == 0 ? true : false);

                vh.mMessage = message;
                // The row tag is what getViewHolder finds when a child view is tapped.
                vh.mBaseLayout.setTag(vh);

                //region Set Image Attachment

                vh.mBaseLayout.setBackgroundColor(0);

                vh.llSubRequired.setVisibility(View.GONE);

                // The compound-filter strip shows only for messages with a filter set; an empty or
                // missing name reads "Untitled Filter".
                vh.llCompoundFilter.setVisibility(message.hasFilterSet() ? View.VISIBLE : View.GONE);
                String filterName = "Untitled Filter";
                if(message.getFilterName() != null && message.getFilterName().length() > 0) {
                    filterName =  message.getFilterName();
                }
                vh.tvCompoundFilterDescription.setText(String.format("Compound Filter: %s", filterName));

                // region Twitter Webview
                if(message.hasTwitterLink() && (blurFilterApplied == false)){

                    // A fixed 220dp placeholder with the spinner visible and the web view
                    // invisible holds the space until the embed loads; onPageFinished later
                    // reveals it.
                    vh.flTwitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDpToPixel(220, mContext)));

                    vh.flTwitter.setVisibility(View.VISIBLE);
                    vh.twitterProgressLoader.setVisibility(View.VISIBLE);
                    vh.twitterWebView.setVisibility(View.INVISIBLE);

                    if(message.hasTwitterLink())
                    {

                        // A recycled holder already showing this link is revealed at once at its
                        // natural height, with no reload.
                        if( message.getTwitterLink().equalsIgnoreCase( vh.webviewUrl )){
                            //Handle when we already have the twitter link loaded.

                            Log.d("TwitterWebview", String.format("Match found in existing webview %s",vh.webviewUrl));

                            vh.twitterWebView.setVisibility(View.VISIBLE);
                            vh.twitterProgressLoader.setVisibility(View.GONE);
                            vh.twitterWebView.setBackgroundColor(0);

                            vh.flTwitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        }else{

                            // The URL is recorded before loading so onPageFinished can check it
                            // still matches the bound message.
                            vh.webviewUrl = message.getTwitterLink();

                            // Embed page: the link is HTML-escaped inside a blockquote and the
                            // widgets script renders it.
                            String html = "<blockquote class=\"twitter-video\" data-lang=\"en\">\n" +
                                    "<a href=\"" + TextUtils.htmlEncode(message.getTwitterLink()) + "\"></a></blockquote>\n" +
                                    "<script type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";

                            // Twitter as base URL gives the inline page that origin for the script
                            // and its requests.
                            vh.twitterWebView.loadDataWithBaseURL("https://twitter.com", html, "text/html", "utf-8", null);
                        }

                    }else if(message.hasImageLink()){

                        vh.twitterWebView.loadUrl(message.getImageLink());
                    }
                }else{
                    // Clearing the recorded URL makes the next bind of a link on this holder load
                    // afresh.
                    vh.webviewUrl = null;
                    vh.twitterProgressLoader.setVisibility(View.GONE);
                    vh.twitterWebView.setVisibility(View.GONE);
                    vh.flTwitter.setVisibility(View.GONE);
                    vh.twitterWebView.setBackgroundColor(0);
                }
                //endregion

                //endregion

                if (message != null)
                {
                    // Raises the session maximum as rows are bound, e.g. binding ids 10, 15 and 12
                    // leaves 15.
                    mHighestMSgIdSeenForSession = Math.max(mHighestMSgIdSeenForSession, message.Id);

                    ChatActionJson chatAction = mConversation.findSelfAction(message, getSelf());

                    boolean blurChat = false;
                    // For non-members, even ids are blurred: id 42 is blurred, id 43 is not.
                    if (mShouldBlurChat && message.Id % 2 == 0) // blur every message with an even id
                    {
                        blurChat = true;

                        // A software layer is required because BlurMaskFilter has no effect under
                        // hardware rendering.
                        if (Build.VERSION.SDK_INT >= 11)
                        {
                            vh.tvChatText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                        // Blur radius scales with text size, e.g. 42px text gives a 14px radius.
                        float radius = vh.tvChatText.getTextSize() / 3;
                        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
                        vh.tvChatText.getPaint().setMaskFilter(filter);

                        vh.blurFilterActive = true;
                    }
                    else
                    {
                        // Holders are recycled, so a filter left by an earlier blurred message is
                        // removed, and only when this holder set one.
                        if (vh.blurFilterActive)
                        {
                            vh.blurFilterActive = false;
                            vh.tvChatText.getPaint().setMaskFilter(null);
                        }
                    }

                    vh.ivSite.setImageResource(DailySiteEnum.fromInt(message.Site).getSiteLogo());

                    // Status 5 shows the pin icon.
                    vh.ivPinned.setVisibility(message.Status == 5 ? View.VISIBLE : View.GONE);

                    ChatUserJson user = mConversation.getUser(message.ChatUserId);

                    vh.tvUserName.setText(user != null ? user.Name : "???");

                    // Blue for the current user's own name, orange for others; the block further
                    // down can recolor it.
                    if (user != null && mUser != null && mUser.Id == user.Id)
                    {
                        vh.tvUserName.setTextColor(res.getColor(R.color.fscLineStar_blue));
                    }
                    else
                    {
                        vh.tvUserName.setTextColor(res.getColor(R.color.fscLineStar_orange));
                    }

                    // Blurred rows draw the time in the theme color from getColor4ResourceId and
                    // show the subscription banner.
                    if (blurChat)
                    {
                        SpannableStringBuilder sb = new SpannableStringBuilder();

                        final int color = UtilityHelper.getColor4ResourceId(mContext);

                        ViewHelper.appendSpannable(res, sb, "\u00B7 ", 1.0f, color);
                        ViewHelper.appendSpannable(res, sb, message.getPrettyTime(), 1.0f, color);

                        vh.tvTime.setText(sb);

                        vh.llSubRequired.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        vh.tvTime.setText("\u00B7 " + message.getPrettyTime());
                        vh.llSubRequired.setVisibility(View.GONE);
                    }

                    // Without a user record the rank, score, bullet and standing views are all
                    // hidden.
                    if (user == null)
                    {
                        vh.ivUserScore.setVisibility(View.GONE);
                        vh.tvUserScore.setVisibility(View.GONE);
                        vh.tvBullet.setVisibility(View.GONE);
                        vh.ivUserStatus.setVisibility(View.GONE);
                    }
                    else
                    {
                    vh.ivUserScore.setVisibility(View.VISIBLE);
                    // A user missing from the conversation has no rank or standing, so those
                    // views are hidden above instead.
                    if (user.UserRank == 1)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_1);
                    }
                    else if (user.UserRank == 2)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_2);
                    }
                    else if (user.UserRank == 3)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_3);
                    }
                    else if (user.UserRank == 4)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_4);
                    }
                    else if (user.UserRank == 5)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_5);
                    }
                    else if (user.UserRank == 6)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_6);
                    }
                    else if (user.UserRank == 7)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_7);
                    }
                    else if (user.UserRank == 8)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_8);
                    }
                    else if (user.UserRank == 9)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_9);
                    }
                    else if (user.UserRank == 10)
                    {
                        vh.ivUserScore.setImageResource(R.drawable.chatstars_10);
                    }
                    else
                    {
                        // A rank outside 1 to 10 clears and hides the star image.
                        vh.ivUserScore.setImageResource(0);
                        vh.ivUserScore.setVisibility(View.GONE);
                    }

                    // Width grows one dp per rank, e.g. rank 3 gives 13dp.
                    int p = 10;
                    LinearLayout.LayoutParams llpRanks = new LinearLayout.LayoutParams((int) UtilityHelper.convertDpToPixel(p + user.UserRank, mContext), LinearLayout.LayoutParams.MATCH_PARENT);
                    llpRanks.setMargins(5, 0, 0, 0);
                    vh.ivUserScore.setLayoutParams(llpRanks);

                    // Score and its bullet show only for a positive rank; the number shown is
                    // MonthScore.
                    vh.tvUserScore.setVisibility(user.UserRank > 0 ? View.VISIBLE : View.GONE);
                    vh.tvBullet.setVisibility(user.UserRank > 0 ? View.VISIBLE : View.GONE);
                    vh.tvUserScore.setText(String.format("%d", user.MonthScore));

                    // Each listed Standing value picks a badge drawable, and any nonzero Standing
                    // shows the badge view.
                    if (user.Standing == 1)
                    {
                        vh.ivUserStatus.setImageResource(R.drawable.chat_expert);
                    }
                    else if (user.Standing == 2)
                    {
                        vh.ivUserStatus.setImageResource(R.drawable.chat_expert);
                    }
                    else if (user.Standing == 3)
                    {
                        vh.ivUserStatus.setImageResource(R.drawable.verified_user_blue);
                    }
                    else if (user.Standing == 97)
                    {
                        vh.ivUserStatus.setImageResource(R.drawable.chat_mvp);
                    }
                    else if (user.Standing == 98)
                    {
                        vh.ivUserStatus.setImageResource(R.drawable.chat_fanofday);
                    }
                    else if (user.Standing == 99)
                    {
                        vh.ivUserStatus.setImageResource(R.drawable.chat_featured);
                    }
                    else if (user.Standing == 100)
                    {
                        vh.ivUserStatus.setImageResource(R.drawable.chat_admin);
                    }

                    vh.ivUserStatus.setVisibility(user.Standing != 0 ? View.VISIBLE : View.GONE);
                    }

                    SpannableStringBuilder sbMessage = new SpannableStringBuilder();

                    try
                    {
                        // Status 10 or higher replaces the text with a removed notice, and the
                        // later formatting applies to that notice.
                        String displayedTopicMessage = message.Status < 10 ? message.getText() : "-- CHAT MESSAGE REMOVED --";

                        sbMessage.append(displayedTopicMessage);


                        //region FilterCode
                        /*Find Filters if any*/
                        UtilityHelper.checkForFilterInString(displayedTopicMessage);
                        //endregion




                        //region Bold @ in messages
                        if (displayedTopicMessage != null)
                        {
                            Matcher fMatcher = fAtPatter.matcher(displayedTopicMessage);

                            while (fMatcher.find())
                            {
                                // Colors and bolds the leading mention across the matched span.
                                sbMessage.setSpan(new ForegroundColorSpan(res.getColor(R.color.fscLineStar_blue)), fMatcher.start(), fMatcher.end(), 0);
                                sbMessage.setSpan(new StyleSpan(Typeface.BOLD), fMatcher.start(), fMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        //endregion


                        //region Name Color and left border
                        if (user != null && mUser != null && mUser.Id == user.Id)
                        {
                            vh.viewLeft.setBackgroundColor(res.getColor(R.color.fscLineStar_blue));
                            vh.tvUserName.setTextColor(res.getColor(R.color.fscLineStar_blue));
                        }
                        else
                        {
                            if (PrefSingleton.getInstance().getLegacyChatColorsView())
                            {
                                vh.viewLeft.setBackgroundColor(res.getColor(R.color.fscLineStar_orange));
                                vh.tvUserName.setTextColor(res.getColor(R.color.fscLineStar_orange));
                            }
                            else
                            {
                                String textChatColor = user != null ? user.getNameColor() : null;

                                if (textChatColor == null)
                                {
                                    vh.viewLeft.setBackgroundColor(res.getColor(R.color.fscLineStar_orange));
                                    vh.tvUserName.setTextColor(res.getColor(R.color.fscLineStar_orange));
                                }
                                else
                                {
                                    // A value that Color.parseColor cannot read throws here; the
                                    // catch below keeps the text already appended, and the row
                                    // binds without a link check failure.
                                    int color = Color.parseColor(textChatColor);
                                    vh.viewLeft.setBackgroundColor(color);
                                    vh.tvUserName.setTextColor(color);
                                }
                            }
                        }

                        vh.tvUserName.setVisibility(View.VISIBLE);
                        //endregion
                    }
                    catch (Exception ee)
                    {
                        ee.printStackTrace();
                    }

                    // Links only web URLs that pass matchFilter; the empty scheme adds no prefix
                    // to the target.
                    boolean linkFound = Linkify.addLinks(sbMessage, Patterns.WEB_URL, "", matchFilter, transformFilter);

                    // Link clicks need LinkMovementMethod; without links it is removed so a
                    // recycled row does not keep it.
                    if (linkFound)
                    {
                        vh.tvChatText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    else
                    {
                        vh.tvChatText.setMovementMethod(null);
                    }

                    vh.tvChatText.setText(sbMessage);


                    // With an action, the arrow for it is filled and tinted green for up (1) or
                    // dark red for down (2); the other arrow, and both when the action is neither,
                    // take the neutral color.
                    if (chatAction != null)
                    {
                        String emoji = String.valueOf(chatAction.getActionImage());
                        String txt = chatAction.getActionEmoji();

                        if (txt == null || txt.length() == 0)
                        {
                            emoji = "reaction_button";
                        }

                        vh.ivThumbUp.setImageResource(chatAction.Action == 1 ? R.drawable.v95_arrow_up_filled : R.drawable.v95_arrow_up_outline);
                        vh.ivThumbDown.setImageResource(chatAction.Action == 2 ? R.drawable.v95_arrow_up_filled : R.drawable.v95_arrow_up_outline);

                        if (chatAction.Action == 1)
                        {
                            UtilityHelper.ApplyColorFilter(mContext, R.color.v95_green2, vh.ivThumbUp);
                            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), vh.ivThumbDown);
                        }
                        else if (chatAction.Action == 2)
                        {
                            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColorDarkRedResourceId(mContext), vh.ivThumbDown);
                            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), vh.ivThumbUp);
                        }
                        else
                        {
                            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), vh.ivThumbDown);
                            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), vh.ivThumbUp);
                        }
                    }
                    else
                    {
                        vh.ivThumbUp.setImageResource(R.drawable.v95_arrow_up_outline);
                        vh.ivThumbDown.setImageResource(R.drawable.v95_arrow_up_outline);

                        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), vh.ivThumbDown);
                        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), vh.ivThumbUp);
                    }

                    // Net score shown: 5 up and 2 down gives "3" in green, a negative net is dark
                    // red, zero is neutral.
                    int delta = message.Upvotes - message.Downvotes;

                    String firstUserNameVoting = null;

                    if (message.Upvotes > 0 || message.Downvotes > 0)
                    {
                        vh.tvVoteCount.setText(String.format("%d", delta));

                        vh.tvVoteCount.setTextColor(res.getColor(delta > 0 ? R.color.v95_green2 : delta < 0 ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColor4ResourceId(mContext)));

                        vh.tvVoteCount.setTypeface(null, Typeface.BOLD);
                    }
                    else
                    {
                        vh.tvVoteCount.setText("0");
                        vh.tvVoteCount.setTypeface(null, Typeface.NORMAL);
                        vh.tvVoteCount.setTextColor(res.getColor(UtilityHelper.getColor4ResourceId(mContext)));
                    }

                    SpannableStringBuilder ssb = null;

                    // The voter list is built only when the preference is on and the message has
                    // votes.
                    if (PrefSingleton.getInstance().getShowChatVoters() && (message.Downvotes > 0 || message.Upvotes > 0))
                    {
                        ssb = new SpannableStringBuilder();
                    }

                    int voterCount = 0;
                    // Indexed by action code with length 7, so only codes 1 to 6 are counted;
                    // clears (0) and reports (100) are skipped.
                    String[] emojis = new String[7];
                    int[] countByType = new int[7];

                    for (ChatActionJson action : mConversation.Actions)
                    {
                        // Scans every action in the conversation and keeps those on this message.
                        if (action.ChatMessageId == message.Id)
                        {
                            ChatUserJson voter = mConversation.getUser(action.ChatUserId);

                            int color = 0;

                            // Only up and down votes get a color, and only colored voters are
                            // listed.
                            if (action.Action == 1)
                            {
                                color = UtilityHelper.getColorLightGreenResourceId(mContext);
                            }
                            else if (action.Action == 2)
                            {
                                color = UtilityHelper.getColorLightRedResourceId(mContext);
                            }

                            if (action.Action > 0 && action.Action < countByType.length)
                            {
                                countByType[action.Action]++;

                                if (emojis[action.Action] == null)
                                {
                                    emojis[action.Action] = action.getActionEmoji();
                                }

                                if (firstUserNameVoting == null && voter != null)
                                {
                                    firstUserNameVoting = voter.Name + "a";
                                }
                            }

                            if (voter != null && color > 0 && ssb != null)
                            {
                                // Post-increment puts a separator before every name but the first:
                                // three voters read "a, b, c".
                                if (voterCount++ > 0)
                                {
                                    ViewHelper.appendSpannable(res, ssb, ", ", UtilityHelper.getColor4ResourceId(mContext));
                                }

                                ViewHelper.appendSpannable(res, ssb, voter.Name, color);
                            }
                        }
                    }

                    if(PrefSingleton.getInstance().getShowChatVoters())
                    {
                        vh.tvVoteNames.setText(ssb != null ? ssb : "");
                        // With the preference on, the line shows only when at least one name was
                        // added.
                        vh.tvVoteNames.setVisibility(voterCount > 0 ? View.VISIBLE : View.GONE);
                    }
                    else
                    {
                        vh.tvVoteNames.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * False when there is no conversation or topic.
     */
    private boolean isTopicClosed()
    {
        return mConversation != null && mConversation.Topic != null ? !mConversation.Topic.isTopicOpen() : false;
    }

    @Override
    public int getItemViewType(int position)
    {
        Object obj = getMessage(position);

        if (obj instanceof ChatMessageJson)
        {
            ChatMessageJson message = (ChatMessageJson) obj;

            // Marker messages use reserved ids: -100 is the new-messages divider and -101 the
            // topic-closed footer; any other object falls through to a message row.
            if (message.Id == -100)
            {
                return DIVIDER_VIEW;
            }
            else if (message.Id == -101)
            {
                return CHAT_CLOSED_VIEW;
            }
        }
        else if (obj instanceof LiveScoreEventJson)
            return LIVEEVENT_VIEW;

        return MESSAGE_VIEW;
    }

    private int getRealCount()
    {
        return mMessages != null ? mMessages.size() : 0;
    }

    @Override
    public int getItemCount()
    {
        int item_count = getRealCount();
        return item_count;
    }

    /**
     * Caches every view of a message row and configures the embedded web view once; mMessage is
     * the message last bound here.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout mBaseLayout;


        public TextView tvUserName;
        public ImageView ivUserStatus;
        public TextView tvTime;
        public LinearLayout llSubRequired;
        public ImageView ivSite;
        public TextView tvChatText;
        public TextView tvVoteCount;
        public TextView tvVoteNames;
        public View viewLeft;
        public ImageView ivPinned;
        public LinearLayout llMessageStatus;
        public ImageView ivThumbUp;
        public ImageView ivThumbDown;
        public LinearLayout llVoteUp;
        public LinearLayout llVoteDown;
        public ImageView ivUserScore;
        public TextView tvUserScore;
        public TextView tvBullet;
        public LinearLayout llCompoundFilter;
        public TextView tvCompoundFilterDescription;

        public LinearLayout llImportButton;
        public TextView tvImportButton;

        public WebView twitterWebView;
        public ProgressBar twitterProgressLoader;
        public FrameLayout flTwitter;
        public ChatMessageJson mMessage;
        /**
         * Tracks whether this holder's text paint carries the blur filter, so binding clears it
         * only when needed.
         */
        public boolean blurFilterActive = false;
        /**
         * Link currently loaded in the web view, or null; compared with the bound message to skip
         * reloads and to reveal late loads only for the right message.
         */
        public String webviewUrl = null;

        /**
         * Leaves every view field null; onCreateViewHolder builds message rows only with the
         * LinearLayout constructor.
         */
        public MessageViewHolder(View v) {
            super(v);
        }

        public MessageViewHolder(LinearLayout v)
        {
            super(v);
            mBaseLayout = v;
            mBaseLayout.setClickable(true);
            mBaseLayout.setFocusable(true);

            tvUserName =      (TextView) v.findViewById(R.id.tvUserName);
            ivUserStatus =    (ImageView) v.findViewById(R.id.ivUserStatus);
            tvTime =          (TextView) v.findViewById(R.id.tvTime);
            llSubRequired =   (LinearLayout) v.findViewById(R.id.llSubRequired);
            ivSite =          (ImageView) v.findViewById(R.id.ivSite);
            tvChatText =      (TextView) v.findViewById(R.id.tvChatText);
            tvVoteCount =     (TextView) v.findViewById(R.id.tvVoteCount);
            tvVoteNames =     (TextView) v.findViewById(R.id.tvVoteNames);
            viewLeft =        v.findViewById(R.id.viewLeft);
            ivPinned =        (ImageView) v.findViewById(R.id.ivPinned);
            llMessageStatus = (LinearLayout) v.findViewById(R.id.llMessageStatus);
            ivThumbUp =       (ImageView) v.findViewById(R.id.ivThumbUp);
            ivThumbDown =     (ImageView) v.findViewById(R.id.ivThumbDown);
            llVoteUp =        (LinearLayout) v.findViewById(R.id.llVoteUp);
            llVoteDown =      (LinearLayout) v.findViewById(R.id.llVoteDown);
            ivUserScore =     (ImageView) v.findViewById(R.id.ivUserScore);
            tvUserScore =     (TextView) v.findViewById(R.id.tvUserScore);
            tvBullet =     (TextView) v.findViewById(R.id.tvBullet);
            llCompoundFilter =      (LinearLayout) v.findViewById(R.id.llCompoundFilter);
            tvCompoundFilterDescription = (TextView) v.findViewById(R.id.tvCompoundFilterDescription);

            llImportButton = (LinearLayout) v.findViewById(R.id.llImportButton);
            tvImportButton = (TextView) v.findViewById(R.id.tvImportButton);

            twitterWebView = (WebView) v.findViewById(R.id.twitterWebView);
            twitterProgressLoader = (ProgressBar) v.findViewById(R.id.twitterProgressLoader);
            flTwitter =     (FrameLayout) v.findViewById(R.id.flTwitter);

            twitterWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    mContext.startActivity(intent);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {

                    Log.d("TwitterWebview", String.format("OnPageFinished %s",  webviewUrl));

                   // Acts only while the view is still hidden, so a finished load on an
                   // already-shown view does nothing.
                   if (twitterWebView.getVisibility() == View.INVISIBLE)
                   {
                       // After 500 ms the embed is shown and the spinner hidden, but only if the
                       // holder still holds a message with the same link, as recycling may have
                       // rebound it meanwhile.
                       twitterWebView.postDelayed(new Runnable() {
                            public void run() {

                                if(mMessage != null && mMessage.hasTwitterLink()){

                                    if( mMessage.getTwitterLink().equalsIgnoreCase(webviewUrl)) {

                                        flTwitter.setVisibility(View.VISIBLE);
                                        twitterWebView.setVisibility(View.VISIBLE);
                                        twitterProgressLoader.setVisibility(View.GONE);
                                        twitterWebView.setBackgroundColor(0);
                                    }
                                }
                            }
                        }, 500);

                       // After 100 ms the frame drops its fixed 220dp height for wrap content,
                       // with the same link check; this runs before the 500 ms reveal.
                       twitterWebView.postDelayed(new Runnable() {
                           public void run() {
                               if(mMessage != null && mMessage.hasTwitterLink()){

                                   if( mMessage.getTwitterLink().equalsIgnoreCase(webviewUrl)) {
                                       flTwitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                   }
                               }
                           }
                       }, 100);

                   }
                }
            });

            // Enabling javascript and extending js objects capability
            WebSettings webSettings = twitterWebView.getSettings();
            // JavaScript and DOM storage are needed for the widgets script to render the embed.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            // Images setting
            webSettings.setLoadsImagesAutomatically(true);

            // Setting to UTF-8 to render other language texts
            webSettings.setDefaultTextEncodingName("UTF-8");

            // Adjust viewport
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);

            // Prefer cached content, fall back to network
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            // Disable javascript window.open()
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

            twitterWebView.setHorizontalScrollBarEnabled(false);
            twitterWebView.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * Divider and footer rows are static layouts; these holders bind nothing.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder
    {
        public DividerViewHolder(View v)
        {
            super(v);
        }
    }

    public class LoadingMessagesHolder extends RecyclerView.ViewHolder
    {
        public LoadingMessagesHolder(View v) { super(v); }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder
    {
        public FooterViewHolder(View v)
        {
            super(v);
        }
    }

    /**
     * Caches the views of a scoring-event row laid out as a LinearLayout and holds the event it
     * shows.
     */
    public class LiveScoreViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout mBaseLayout;
        public TextView tvPlayerName;
        public TextView tvGameScore;
        public TextView tvGameTime;
        public ImageView ivPlayerImg;
        public TextView tvPlayDesc;
        public TextView tvPlayFP;
        public TextView tvTotalFP;

        public LiveScoreEventJson mLiveScoreEvent = null;

        public LiveScoreViewHolder(LinearLayout v)
        {
            super(v);
            mBaseLayout = v;

            tvPlayerName =      (TextView) v.findViewById(R.id.tvPlayerName);
            tvGameScore =       (TextView) v.findViewById(R.id.tvGameScore);
            tvGameTime =        (TextView) v.findViewById(R.id.tvGameTime);
            ivPlayerImg =       (ImageView) v.findViewById(R.id.ivPlayerImg);
            tvPlayDesc =        (TextView) v.findViewById(R.id.tvPlayDesc);
            tvPlayFP =          (TextView) v.findViewById(R.id.tvPlayFP);
            tvTotalFP =         (TextView) v.findViewById(R.id.tvTotalFP);
        }
    }
}
