/*
 * Holds one chat topic's messages, users and reactions as read by Gson, and merges later server
 * snapshots into that state through updateConversation. Messages and reactions the local user
 * creates go into the transient pending lists and also into the shared lists, and each merge
 * reconciles the pending items by Id. getMessages builds the display list: it filters by score,
 * author standing and a blocked-user list kept as JSON in preferences, mixes in live score events,
 * sorts newest first and inserts marker rows with Ids -101 and -100. Access to Messages is
 * synchronized on the list itself, while Users and Actions are used without a lock.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatConversationJson
{
    @SerializedName("Topic")
    public ChatTopicJson Topic;

    @SerializedName("Messages")
    public List<ChatMessageJson> Messages;

    @SerializedName("Users")
    public List<ChatUserJson> Users;

    @SerializedName("Actions")
    public List<ChatActionJson> Actions;

    /**
     * Preference key whose value is the blocked users list serialized as a JSON array of
     * ChatUserJson, or the empty string when none.
     */
    private final String BlockedUsersKeyStr = "blocked_chat_users";

    /**
     * Messages created locally through createMessage; transient, so Gson neither reads nor writes
     * them.
     */
    public transient List<ChatMessageJson> mUserMessages = new ArrayList<>();
    /**
     * Actions created locally through createAction; transient like the pending messages.
     */
    public transient List<ChatActionJson> mUserActions = new ArrayList<>();
    /**
     * Null means not loaded yet; getMessages loads it from preferences on first use, and the
     * block, unblock and clear methods rely on it having been loaded.
     */
    public transient List<ChatUserJson> mBlockedUsersList = null;

    /**
     * Returns a change count: one per added message, user or action, one per changed Downvotes,
     * Upvotes or Status field on an existing message, and one for each pending list that was
     * non-empty. Example: a snapshot with one new message and one known message whose Upvotes went
     * from 3 to 4, with nothing pending, returns 2. A null argument returns 0 and changes nothing;
     * the argument's three lists must be non-null.
     */
    public int updateConversation(ChatConversationJson newData)
    {
        int iChanges = 0;

        if(newData == null) return 0;

        // The topic is replaced outright and does not count as a change.
        Topic = newData.Topic;

        // getMessage locks the same list again inside this block; Java monitors are reentrant, so
        // the nested lock does not block.
        synchronized (Messages) {
            for (ChatMessageJson newMsg : newData.Messages) {
                ChatMessageJson oldMsg = getMessage(newMsg.Id);

                if (oldMsg == null) {
                    Messages.add(newMsg);
                    iChanges++;
                } else {
                    // Only the vote counts and Status are merged into a known message; its text
                    // and timestamps keep their old values.
                    if (oldMsg.Downvotes != newMsg.Downvotes) {
                        oldMsg.Downvotes = newMsg.Downvotes;
                        iChanges++;
                    }

                    if (oldMsg.Upvotes != newMsg.Upvotes) {
                        oldMsg.Upvotes = newMsg.Upvotes;
                        iChanges++;
                    }

                    if (oldMsg.Status != newMsg.Status) {
                        oldMsg.Status = newMsg.Status;
                        iChanges++;
                    }
                }
            }
        }

        for(ChatUserJson newUser : newData.Users)
        {
            ChatUserJson oldUser = getUser(newUser.Id);

            if(oldUser == null)
            {
                Users.add(newUser);
                iChanges++;
            }
            else
            {
                // Known users take every listed field from the snapshot, but these updates add
                // nothing to the change count.
                oldUser.UserRank = newUser.UserRank;
                oldUser.Status = newUser.Status;
                oldUser.MessageCount = newUser.MessageCount;
                oldUser.MonthScore = newUser.MonthScore;
                oldUser.Standing = newUser.Standing;
                oldUser.Name = newUser.Name;
            }
        }

        for(ChatActionJson newAction : newData.Actions)
        {
            ChatActionJson oldAction = getAction(newAction.Id);

            if(oldAction == null)
            {
                Actions.add(newAction);
                iChanges++;
            }
            else
            {
                // Only the action code is copied into a known action, and it is not counted.
                oldAction.Action = newAction.Action;
            }
        }


        // A pending message whose Id is missing from Messages is added back; one whose Id is
        // present is dropped from the pending list.
        if(mUserMessages.size() > 0)
        {
            List<ChatMessageJson> toRemove = new ArrayList<>();

            for(ChatMessageJson userMsg : mUserMessages)
            {
                // check whether the user message exists per the given chat data
                ChatMessageJson foundMsg = getMessage(userMsg.Id);

                // user message found on backend, remove from user messages
                if(foundMsg == null)
                    synchronized (Messages) { Messages.add(userMsg); }
                else
                    toRemove.add(userMsg);
            }

            if(toRemove.size() > 0)
            {
                mUserMessages.removeAll(toRemove);
            }

            // Counted once whenever pending messages existed, however many were re-added or
            // dropped.
            iChanges++;
            // Keeps the local user in Users so the authors of pending messages can still be
            // resolved by getUser.
            ensureSelfUserExists();
        }

        if(mUserActions.size() > 0)
        {
            List<ChatActionJson> toRemove = new ArrayList<>();

            for(ChatActionJson userAct : mUserActions)
            {
                // check whether the user action exists per the given chat data
                ChatActionJson foundAct = getAction(userAct.Id);

                // user action found on backend, remove from user actions
                if(foundAct == null)
                {
                    // A re-added pending action with code 1 raises its parent message's Upvotes by
                    // one; other codes leave the counts unchanged.
                    ChatMessageJson parentMsg = getMessage(userAct.ChatMessageId);
                    if(parentMsg != null && userAct.Action == 1)
                        parentMsg.Upvotes++; // assume upvote at the moment

                    Actions.add(userAct);
                }
                else
                    toRemove.add(userAct);
            }

            if(toRemove.size() > 0)
            {
                mUserActions.removeAll(toRemove);
            }

            iChanges++;
        }

        return iChanges;
    }

    /**
     * Returns the first action in Actions by myself on msg, or null when Actions or myself is
     * null; msg must be non-null.
     */
    public ChatActionJson findSelfAction(ChatMessageJson msg, ChatUserJson myself)
    {
        if(Actions != null && myself != null) {
            for (ChatActionJson curAct : Actions) {
                if (curAct.ChatMessageId == msg.Id && curAct.ChatUserId == myself.Id)
                    return curAct;
            }
        }

        return null;
    }

    /**
     * Linear search of Actions by action Id; null when there is no match or Actions is null.
     */
    public ChatActionJson getAction(int actId)
    {
        if(Actions != null) {
            for (ChatActionJson curAct : Actions) {
                if (curAct.Id == actId)
                    return curAct;
            }
        }

        return null;
    }

    /**
     * Sets the local user's single reaction to a message and adjusts that message's vote counts.
     * The search checks pending actions first, by message only, then Actions by message and user.
     * A new action takes tempId and joins both lists; an existing one is overwritten in place.
     * Example: an existing action 1 changed to 2 sets upvoteDiff to -1, so Downvotes rises by one
     * and Upvotes falls by one; sending 1 again over 1 adds one and removes one, leaving the
     * counts unchanged.
     */
    public void createAction(int tempId, int msgId, int userId, int action)
    {
        ChatActionJson selfAction = null;

        // find the user's existing action if there is one, only 1 allowed
        for(ChatActionJson curAct : mUserActions)
        {
            // action was found
            if(curAct.ChatMessageId == msgId) {
                selfAction = curAct;
                break;
            }
        }

        // no user action found, so we must find it server side
        if(selfAction == null) {
            // Actions holds reactions from every user, so this search also matches the user Id.
            for (ChatActionJson curAct : Actions) {
                // action was found
                if (curAct.ChatMessageId == msgId && curAct.ChatUserId == userId) {
                    selfAction = curAct;
                    break;
                }
            }
        }

        // Codes other than 1 and 2 neither add nor remove a vote, either as the old or the new
        // action.
        int upvoteDiff = 0; // tally upvote difference to subtract
        int downvoteDiff = 0; // tally downvote difference to subtract

        // create a new action instance
        if(selfAction == null)
        {
            selfAction = new ChatActionJson();
            selfAction.ChatUserId = userId;
            selfAction.ChatMessageId = msgId;
            selfAction.Id = tempId;

            // Kept in the pending list so updateConversation can reconcile it later by its Id.
            mUserActions.add(selfAction);

            // add action to user list and pray for the best?
            if(Actions != null)
                Actions.add(selfAction);
        }
        // modify the existing action instance
        else
        {
            if(selfAction.Action == 1) upvoteDiff--;
            if(selfAction.Action == 2) downvoteDiff--;
        }

        // update vote total
        selfAction.Action = action;

        // Vote counts change only when the message is present in Messages.
        ChatMessageJson msg = getMessage(msgId);
        if(msg != null) {

            if(action == 1) msg.Upvotes++;
            else if(action == 2) msg.Downvotes++;

            msg.Upvotes += upvoteDiff;
            msg.Downvotes += downvoteDiff;
        }
    }

    /**
     * Linear search under the Messages lock; with duplicate Ids, the first match wins. Returns
     * null when there is no match or Messages is null.
     */
    public ChatMessageJson getMessage(int msgId)
    {
        if(Messages != null) {
            synchronized (Messages) {
                for (ChatMessageJson msg : Messages) {
                    if (msg.Id == msgId)
                        return msg;
                }
            }
        }

        return null;
    }

    /**
     * Returns Integer.MAX_VALUE when Messages is null or empty; for Ids 40, 12 and 57 it returns
     * 12.
     */
    public int getSmallestChatId()
    {
        int smallestId = Integer.MAX_VALUE;

        if(Messages != null) {
            synchronized (Messages) {
                for (ChatMessageJson msg : Messages) {
                    smallestId = Math.min(smallestId, msg.Id);
                }
            }
        }

        return smallestId;
    }

    /**
     * Builds a local message stamped with the current time in GMT, using the same pattern
     * getCreated parses as UTC so it sorts alongside server messages. The message joins both the
     * pending and shared lists, and its author is added to Users if absent.
     */
    public void createMessage(String text, int localId, int userId)
    {
        ChatMessageJson msg = new ChatMessageJson();
        msg.setText(text);
        msg.ChatUserId = userId;
        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        msg.CreatedUtc = formatter.format(new Date());
        msg.Id = localId;
        msg.Site = AppSpecificBase.getInstance().getSalarySiteId();

        mUserMessages.add(msg);
        if(Messages != null) {
            synchronized (Messages) {
                Messages.add(msg);
            }
        }

        ensureSelfUserExists();
    }

    /**
     * Computed from the actions in Actions, not from the Upvotes and Downvotes fields, so it can
     * differ from their difference; two upvotes and one downvote give 1.
     */
    public int getMessageScore(ChatMessageJson msg) {
        int score = 0;

        if(Actions != null)
        {
            for(ChatActionJson action : Actions)
            {
                if(action.ChatMessageId == msg.Id)
                {
                    if(action.Action == 1) score++; // 1 is an upvote
                    else if(action.Action == 2) score--; // 2 is a downvote
                }
            }
        }

        return score;
    }

    /**
     * Result of getMessages. Messages mixes ChatMessageJson and LiveScoreEventJson rows;
     * MessageCount is the row count before marker rows are inserted; LastReadMsgIndex is the
     * position of the new-messages marker, or -1 when there is none.
     */
    public class ChatMessageContainer {
        public List<Object> Messages = null;
        public int MessageCount = 0;
        public int LastReadMsgIndex = -1;
    }

    /**
     * Builds the display list: chat messages pass the requested filters under the Messages lock,
     * live score events are appended unfiltered, and everything is sorted newest first. Marker
     * rows are then inserted, and live score rows are linked to their neighbours. lastMsgSeen is
     * compared against message Ids to place the new-messages marker.
     */
    public ChatMessageContainer getMessages(List<LiveScoreEventJson> scores, boolean filterNegScore, boolean hideClosed, boolean filterNoAdmin, int lastMsgSeen)
    {
        ChatMessageContainer chatMessageContainer = new ChatMessageContainer();
        chatMessageContainer.Messages = new ArrayList<>();

        if(mBlockedUsersList == null) {
            initBlockedUsersList();
        }

        if(Messages != null)
        {
            boolean hasBlockedUsers = (mBlockedUsersList != null && mBlockedUsersList.size() > 0);

            synchronized (Messages) {
            // no filters
            if(!filterNegScore && !filterNoAdmin && !hasBlockedUsers)
            {
                // Fast path: with no filter in effect, every message is copied as is.
                chatMessageContainer.Messages.addAll(Messages);
            }
            // filtering time
            else
            {
                for (ChatMessageJson msg : Messages)
                {
                    // check for negative score
                    if (filterNegScore && msg.Upvotes < msg.Downvotes)
                        continue;


                    // just admins
                    if (filterNoAdmin) {
                        ChatUserJson user = getUser(msg.ChatUserId);

                        // Only authors found in Users with Standing 100 pass this filter.
                        if (user == null || user.Standing != 100)
                            continue;
                    }

                    // check for blocked users
                    if(hasBlockedUsers)
                    {
                        // Messages with Id 0 or below skip the block check and are always shown.
                        if(msg.Id > 0 && isUserBlocked(msg.ChatUserId))
                            continue;
                    }

                    chatMessageContainer.Messages.add(msg);
                }
            }
            }
        }

        // Score events are added after filtering, so none of the filters apply to them.
        if(scores != null && scores.size() > 0)
            chatMessageContainer.Messages.addAll(scores);

        // Captured before the closed and new-messages marker rows are added.
        chatMessageContainer.MessageCount = chatMessageContainer.Messages.size();

        // sort messages by last respond time
        Collections.sort(chatMessageContainer.Messages, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                Date a = null;
                if (obj1 instanceof ChatMessageJson) {
                    if(((ChatMessageJson)obj1).Status == 5)
                        a = new Date();
                    else
                        a = ((ChatMessageJson) obj1).getCreated();
                }
                else if (obj1 instanceof LiveScoreEventJson){
                    LiveScoreEventJson obj = (LiveScoreEventJson) obj1;
                    a = obj.getTime();
                }

                Date b = null;
                if (obj2 instanceof ChatMessageJson) {
                    // dirty hack to keep processing chat messages at the top
                    ChatMessageJson msg = (ChatMessageJson) obj2;
                    if(msg.Status == 5)
                        b = new Date();
                    else
                        b = msg.getCreated();
                }
                else if (obj2 instanceof LiveScoreEventJson){
                    LiveScoreEventJson obj = (LiveScoreEventJson) obj2;
                    b = obj.getTime();
                }

                // 0 is most recent
                if(a != null && b != null)
                    return b.compareTo(a);

                // Rows without a date, such as messages with an empty CreatedUtc or objects of
                // another type, compare equal to everything.
                return 0;
            }
        });

        // generate dummy 'topic closed' message
        if(hideClosed)
        {
            // Either branch leaves this Id -101 marker at index 0.
            ChatMessageJson closedMsg = new ChatMessageJson();
            closedMsg.Id = -101;

            if(chatMessageContainer.Messages.size() > 0)
                chatMessageContainer.Messages.add(0, closedMsg);
            else
                chatMessageContainer.Messages.add(closedMsg);
        }

        // generate dummy 'new messages' row for chat messages
        for(int i = 0; i < chatMessageContainer.Messages.size(); i++) {
            Object curObj = chatMessageContainer.Messages.get(i);

            if(curObj instanceof ChatMessageJson)
            {
                ChatMessageJson msg = (ChatMessageJson) curObj;
                if (lastMsgSeen >= msg.Id && msg.Id > 0) {
                    // only place new marker if it's not at the top
                    if (i > 0) {
                        ChatMessageJson newMsg = new ChatMessageJson();
                        newMsg.Id = -100;
                        chatMessageContainer.Messages.add(i, newMsg);

                        chatMessageContainer.LastReadMsgIndex = i;
                    }

                    break;
                }
            }
        }

        // re-loop and alter live scores
        LiveScoreEventJson lastScore = null;
        int lastScoreIndex = -1;
        for(int i = 0; i < chatMessageContainer.Messages.size(); i++) {
            Object curObj = chatMessageContainer.Messages.get(i);

            if(curObj instanceof LiveScoreEventJson)
            {
                LiveScoreEventJson score = (LiveScoreEventJson)curObj;
                score.chatPreviousIndex = lastScoreIndex;

                if(lastScore != null)
                    lastScore.chatNextIndex = i;

                score.chatNextIndex = -1;

                lastScore = score;
                lastScoreIndex = i;
            }
            else if(curObj instanceof ChatMessageJson)
            {
                ChatMessageJson msg = (ChatMessageJson)curObj;

                // Caches each message's links before display; parsing runs once per message
                // because of its flag.
                msg.parseTextForDirectLinks();
            }
        }

        return chatMessageContainer;
    }

    // refresh / initialize list of blocked users
    private void initBlockedUsersList() {
        try {

            if (mBlockedUsersList == null)
                mBlockedUsersList = new ArrayList<>();

            mBlockedUsersList.clear();

            PrefSingleton pref = PrefSingleton.getInstance();
            String prefStr = pref.getPreference(BlockedUsersKeyStr, "");

            if(prefStr != null && prefStr.length() > 0) {

                Type listType = new TypeToken<List<ChatUserJson>>(){}.getType();

                Gson gson = new Gson();
                List<ChatUserJson> userList = gson.fromJson(prefStr, listType);

                if(userList != null && userList.size() > 0)
                    mBlockedUsersList.addAll(userList);
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * The empty string written here is read back by initBlockedUsersList as having no blocked
     * users.
     */
    public void clearBlockedUsers() {
        PrefSingleton pref = PrefSingleton.getInstance();
        pref.writePreference(BlockedUsersKeyStr, "");

        mBlockedUsersList.clear();
    }

    public void unblockUser(ChatUserJson msgUser) {
        try {

            // The break right after remove ends the for-each before it can advance over the
            // modified list and throw ConcurrentModificationException.
            for(ChatUserJson user : mBlockedUsersList) {
                if(user.Id == msgUser.Id) {
                    mBlockedUsersList.remove(user);
                    break;
                }
            }

            saveBlockedUsersList();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    // add specified user to the hidden list
    public void blockUser(ChatMessageJson chatMsg) {
        // The author is resolved through Users; an author already blocked or absent from Users is
        // not added, but the list is saved in every case.
        try {

            boolean bFound = false;
            for(ChatUserJson msgUser : mBlockedUsersList) {
                if(msgUser.Id == chatMsg.ChatUserId) {
                    bFound = true;
                    break;
                }
            }

            if(!bFound) {

                ChatUserJson newUser = getUser(chatMsg.ChatUserId);
                if(newUser != null)
                    mBlockedUsersList.add(newUser);
            }

            saveBlockedUsersList();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Overwrites the stored preference with the whole in-memory list; on failure the error is
     * reported and the in-memory list is kept.
     */
    private void saveBlockedUsersList() {
        try {

            Gson gson = new Gson();
            String userListJson = gson.toJson(mBlockedUsersList);

            PrefSingleton pref = PrefSingleton.getInstance();
            pref.writePreference(BlockedUsersKeyStr, userListJson);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    // checks if the specified user has been blocked
    private boolean isUserBlocked(int chatUserId) {

        for(ChatUserJson msgUser : mBlockedUsersList) {
            if(msgUser.Id == chatUserId)
                return true;
        }

        return false;
    }

    public ChatUserJson getUser(int userId)
    {
        if(Users != null) {
            for (ChatUserJson usr : Users) {
                if (usr.Id == userId)
                    return usr;
            }
        }

        return null;
    }

    /**
     * Same search as findSelfAction, but it also returns null for a null msg.
     */
    public ChatActionJson getMyAction(ChatMessageJson msg, ChatUserJson user) {
        // loop user actions to check if user already liked / disliked the message
        if(Actions != null && msg != null && user != null)
            for(ChatActionJson act : Actions) {
                if(act.ChatUserId == user.Id && act.ChatMessageId == msg.Id)
                    return act;
            }

        return null;
    }

    // make sure local user always exists in list of users
    private void ensureSelfUserExists()
    {
        try {
            FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
            ChatUserJson myUser = null;

            if(userProfile != null)
                myUser = userProfile.getChatUser();

            if(myUser != null && Users != null)
            {
                boolean bExists = false;
                for(ChatUserJson usr : Users)
                {
                    if(usr.Id == myUser.Id)
                    {
                        bExists = true;
                        break;
                    }
                }

                if(!bExists) {
                    Users.add(myUser);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
