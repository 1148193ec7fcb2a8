/*
 * Holds a user's profile as read from JSON by Gson and adds notification, chat and subscription
 * logic on top of it. Push-topic state lives in a transient list supplied through
 * setSubscribedTopics. The get and toggle methods read and edit that list. Edits reach Firebase
 * Messaging through a debounced callback that reads the list when it runs. Setup values come from
 * mSetupParams rows looked up by enum, with a default for each return type. Subscription checks
 * map the stored integer status and source through their enums.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.content.Context;
import android.util.Log;

import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.ContextHelper;
import com.nortaza.dailyfantasyshared.helpers.DebounceHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings({
        "unused"
})
public class FantasySportsCoUserProfileJson {
    // Gson skips this field because it is transient, so it stays null until setSubscribedTopics is
    // called. While it is null, every topic getter reports false and the topic toggles change
    // nothing. The list is stored as given, so edits made here are seen by whoever passed it in.
    private transient List<String> mSubscribedTopics = null;
    // Created on the first scheduleDebounce call and reused for every key after that.
    private transient DebounceHelper mDebounceHelper = null;

    @SerializedName("UserId")
    public int mUserId;

    @SerializedName("Email")
    public String mEmail;

    @SerializedName("LegacyTokenCount")
    public int mLegacyTokenCount;

    @SerializedName("SubStatus")
    public int mSubStatus;

    @SerializedName("SubLength")
    public int mSubLength;

    @SerializedName("SubSource")
    public int mSubSource;

    @SerializedName("SubEndDate")
    public String mSubEndDate;

    @SerializedName("RegisteredUser")
    public boolean mRegisteredUser;

    @SerializedName("Settings")
    public UserSettingsJson mSettings;

    @SerializedName("SetupParams")
    public List<DnnFscSettingsRowJson> mSetupParams;

    @SerializedName("ChatUserInfo")
    public ChatUserJson mChatUserInfo;

    public FantasySportsCoUserProfileJson() {

    }

    // Replaces any existing chat user with a new one for the given name and id.
    public void createChatUser(String chatName, int chatId) {
        mChatUserInfo = new ChatUserJson();
        mChatUserInfo.Status = 100;
        mChatUserInfo.Name = chatName;
        mChatUserInfo.Id = chatId;
    }

    public ChatUserJson getChatUser() {
        return mChatUserInfo;
    }

    public boolean isFacebookOrGoogle() {
        // A null email counts as neither. The prefixes are case-sensitive, so "google-x" gives
        // false.
        return mEmail != null && (mEmail.startsWith("Google-") || mEmail.startsWith("Facebook-"));
    }

    private void scheduleDebounce(String keyName) {
        if (mDebounceHelper == null) {
            // The callback acts on state at the moment it runs, not at scheduling time. The lineup
            // key sends the current disabled flag to the server. Any other key is subscribed if
            // mSubscribedTopics contains it then, and unsubscribed otherwise, so a topic toggled
            // twice before the callback runs ends up matching the restored list. Exceptions,
            // including those from a null mSettings or list, are caught and printed.
            mDebounceHelper = new DebounceHelper<>(new DebounceHelper.Callback() {
                @Override
                public void call(Object o) {
                    try {
                        String keyName = (String) o;
                        if (keyName.equalsIgnoreCase("notifyOnLineupProj")) {
                            // Flipped!
                            WebRequests.SetNotifyOnLineupChange(ContextHelper.getCurrentContext(), mSettings.getDisabledNotifyOnLineupChange());
                        } else if (mSubscribedTopics.contains(keyName)) {
                            FirebaseMessaging.getInstance().subscribeToTopic(keyName);
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(keyName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        mDebounceHelper.debounce(keyName);
    }

    private String getNotificationTopic(String prefix, SportType sportType) {
        String sportTypeKey;
        // SportType.None uses the bare prefix. Otherwise the sport's value is appended:
        // "importantnews" with a sport whose getValue() is 3 becomes "importantnews_3".
        if (sportType == SportType.None) {
            sportTypeKey = prefix;
        } else {
            sportTypeKey = String.format("%s_%d", prefix, sportType.getValue());
        }
        return sportTypeKey;
    }

    public boolean getNotifyOnKey(String key, SportType sportType) {
        String sportTypeKey = getNotificationTopic(key, sportType);
        boolean enabled = mSubscribedTopics != null && mSubscribedTopics.contains(sportTypeKey);
        return enabled;
    }

    // Returns the new state, which is true only when the topic was just added. Example: with the
    // list ["newperiod"] and SportType.None, toggling "newperiod" removes it, schedules the
    // unsubscribe and returns false. A null list returns false, changes nothing and schedules
    // nothing.
    public boolean toggleNotifyOnKey(String key, SportType sportType) {
        String sportTypeKey = getNotificationTopic(key, sportType);
        boolean enabled = false;
        if (mSubscribedTopics != null) {
            if (mSubscribedTopics.contains(sportTypeKey)) {
                mSubscribedTopics.remove(sportTypeKey);
            } else {
                mSubscribedTopics.add(sportTypeKey);
                enabled = true;
            }
            scheduleDebounce(sportTypeKey);
        }
        return enabled;
    }

    public void toggleChatRepliesNotifications() {
        if (getIsSubscribedToChatReplies()) {
            subscribeToChatReplies(false);
        } else {
            subscribeToChatReplies(true);
        }
    }

    // Only logs when there is no chat user or its Id is not positive. Otherwise the Firebase call
    // is made at once rather than debounced, and the local list is updated to match. The topic is
    // "chat_" followed by the chat name.
    public void subscribeToChatReplies(boolean subscribeState) {
        if (mChatUserInfo == null || mChatUserInfo.Id <= 0) {
            Log.e("FSC", "subscribeToChatReplies: ChatUser is not known!");
            return;
        }

        try {
            String chatKey = String.format("chat_%s", mChatUserInfo.Name);
            if (subscribeState) {
                FirebaseMessaging.getInstance().subscribeToTopic(chatKey);
                addSubscribedTopic(chatKey);
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(chatKey);
                removeSubscribedTopic(chatKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns false when the topic list or the chat user is missing, or when the chat name is
    // missing or empty.
    public boolean getIsSubscribedToChatReplies() {
        try {
            if (mSubscribedTopics != null && mChatUserInfo != null && mChatUserInfo.Name != null && mChatUserInfo.Name.length() > 0) {
                String chatKey = String.format("chat_%s", mChatUserInfo.Name);
                return mSubscribedTopics.contains(chatKey);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Guarded so that a null list or an absent topic is ignored.
    public void removeSubscribedTopic(String topicKey) {
        if (mSubscribedTopics != null && mSubscribedTopics.contains(topicKey)) {
            mSubscribedTopics.remove(topicKey);
        }
    }

    public void addSubscribedTopic(String topicKey) {
        // The contains check keeps duplicates out of the list.
        if (mSubscribedTopics != null && !mSubscribedTopics.contains(topicKey)) {
            mSubscribedTopics.add(topicKey);
        }
    }

    // Each get/toggle pair below passes a fixed topic prefix to getNotifyOnKey or
    // toggleNotifyOnKey. The topic stored and sent to Firebase is therefore that prefix plus the
    // sport suffix.
    public boolean getNotifyOnImportantNews(SportType sportType) {
        return getNotifyOnKey("importantnews", sportType);
    }

    public boolean toggleNotifyOnImportantNews(SportType sportType) {
        return toggleNotifyOnKey("importantnews", sportType);
    }

    public boolean getNotifyOnConfirmedLineup(SportType sportType) {
        return getNotifyOnKey("confirmedlineup", sportType);
    }

    public boolean toggleNotifyOnConfirmedLineup(SportType sportType) {
        return toggleNotifyOnKey("confirmedlineup", sportType);
    }

    public boolean getNotifyOnImportantProjChange(SportType sportType) {
        return getNotifyOnKey("bigprojchange", sportType);
    }

    public boolean toggleNotifyOnImportantProjChange(SportType sportType) {
        return toggleNotifyOnKey("bigprojchange", sportType);
    }

    public boolean getNotifyOnNewPeriod(SportType sportType) {
        return getNotifyOnKey("newperiod", sportType);
    }

    public boolean toggleNotifyOnNewPeriod(SportType sportType) {
        return toggleNotifyOnKey("newperiod", sportType);
    }

    // Defaults to true when settings are missing. Otherwise it returns the inverse of the stored
    // disabled flag.
    public boolean getNotifyOnLineupProjectionChanged() {
        if (mSettings == null) {
            return true;
        }
        return !mSettings.getDisabledNotifyOnLineupChange();
    }

    public boolean toggleNotifyOnLineupProjectionChanged(Context currContext) {
        // With null settings, nothing is flipped or scheduled and the method returns true.
        if (mSettings != null) {
            mSettings.setDisabledNotifyOnLineupChange(!mSettings.getDisabledNotifyOnLineupChange());
            scheduleDebounce("notifyOnLineupProj");
        }
        return getNotifyOnLineupProjectionChanged();
    }

    public List<String> getSubscribedTopics() {
        return mSubscribedTopics;
    }

    public void setSubscribedTopics(List<String> subbedTopics) {
        mSubscribedTopics = subbedTopics;
    }

    // The first row whose setting matches wins. A null list or no match gives 0.
    public int getSettingInt(DnnFscSettingsEnum findSetting) {
        if (mSetupParams != null) {
            for (DnnFscSettingsRowJson curr : mSetupParams) {
                if (curr.GetSetting() == findSetting) {
                    return curr.ValueInt;
                }
            }
        }
        return 0;
    }

    // A matching row counts as true when ValueInt is above 0. With no matching row, the two
    // settings listed below default to true and all others to false.
    public boolean getSettingBool(DnnFscSettingsEnum findSetting) {
        if (mSetupParams != null) {
            for (DnnFscSettingsRowJson curr : mSetupParams) {
                if (curr.GetSetting() == findSetting) {
                    return curr.ValueInt > 0;
                }
            }
        }
        switch (findSetting) {
            case ShouldShowLineStarMVPPromo:
            case BlurChatForNonPremiumUsers:
                return true;
        }
        return false;
    }

    // Falls back to an empty string when the list is null or has no matching row.
    public String getSettingString(DnnFscSettingsEnum findSetting) {
        if (mSetupParams != null) {
            for (DnnFscSettingsRowJson curr : mSetupParams) {
                if (curr.GetSetting() == findSetting) {
                    return curr.ValueString;
                }
            }
        }
        return "";
    }

    public List<DnnFscSettingsRowJson> getSetupParams() {
        return mSetupParams;
    }

    public int getTokenCount() {
        return mLegacyTokenCount;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getUserID() {
        return mUserId;
    }

    public String getSubscriptionEnd() {
        return mSubEndDate;
    }

    // Appending " EST" fills the pattern's zone field. A null end date or a parse failure returns
    // the current time instead.
    public Date getSubscriptionRenewalDate() {
        SimpleDateFormat SDF = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");

        Date dateNow = new Date();
        try {
            if (mSubEndDate != null) {
                dateNow = (Date) SDF.parse(mSubEndDate + " EST");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateNow;
    }

    // True only when the parsed end date is in the past and the status is not Active. Any parse
    // failure, including one from a null end date, returns false.
    public boolean getEndDateHasPassed() {
        SimpleDateFormat SDF = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");

        String strSubEndDate = getSubscriptionEnd();
        try {
            Date endDate = (Date) SDF.parse(strSubEndDate + " EST");

            // Translate their subscription end time, from EST into their local time
            TimeZone tzCurrCalendarFormat = TimeZone.getDefault();
            SimpleDateFormat sdfNewZone = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            sdfNewZone.setTimeZone(tzCurrCalendarFormat);
            strSubEndDate = sdfNewZone.format(endDate);

            Date dateNow = new Date();
            if (dateNow.after(endDate) && getSubscriptionStatus() != SubscriptionStatus.Active) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isSubscribed() {
        boolean isSubscribed = false;

        // Only Active and Cancelled count as subscribed.
        switch (getSubscriptionStatus()) {
            case Active:
            case Cancelled:
                isSubscribed = true;
                break;
        }

        return isSubscribed;
    }

    public boolean hasPaidSubscription() {
        if (isSubscribed()) {
            switch (getSubscriptionSource()) {
                case LegacyTokens:
                case Admin:
                case Apple:
                case Android:
                case Stripe:
                case PayPal:
                    return true;
            }
        }

        return false;
    }

    // Same as hasPaidSubscription, except that AdViewed also counts when mSubLength is 2 or more.
    // For example, an Active AdViewed user with length 1 is not a paying member, but with length 2
    // they are.
    public boolean isPayingMember() {
        boolean isPayingMember = false;

        if (isSubscribed()) {
            switch (getSubscriptionSource()) {
                case LegacyTokens:
                case Admin:
                case Apple:
                case Android:
                case Stripe:
                case PayPal:
                    isPayingMember = true;
                    break;
                case AdViewed:
                    if (mSubLength >= 2) {
                        isPayingMember = true;
                    }
                    break;
            }
        }

        return isPayingMember;
    }

    public SubscriptionSource getSubscriptionSource() {
        return SubscriptionSource.fromInt(mSubSource);
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return SubscriptionStatus.fromInt(mSubStatus);
    }

    public UserSettingsJson getSettings() {
        return mSettings;
    }
}
