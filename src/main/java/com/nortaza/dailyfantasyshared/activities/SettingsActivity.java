/*
 * Shows the signed-in user's account details, subscription state and app preferences, and lets the
 * user switch those preferences, manage push-notification subscriptions, change password, cancel
 * the subscription, delete the account or log out. Everything visible is drawn by updateForm,
 * which runs from onResume, after the stale-profile query, after each tap on the notification
 * toggle and after the subscribed-topics fetch. Each run first strips every tagged row from the
 * main table and then re-inserts its dynamic rows, so any row added at runtime must carry a tag or
 * it would pile up across rebuilds. Preference toggles write through PrefSingleton and redraw
 * their own labels. Notification rows change flags on the shared user profile object held by
 * PlayerDatabase.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.NotificationUtils;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ContextHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionResponse;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionStatus;
import com.nortaza.dailyfantasyshared.webapi.UserSettingsJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.future.FutureCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class SettingsActivity extends CustomChildActivity
{
    /**
     * Shared marker set as the tag of rows inserted at runtime. The reset loop in updateForm
     * removes any child whose tag is non-null, so rows declared in the layout (untagged) survive a
     * rebuild and inserted rows do not.
     */
    private Object mDynamicRowTag = new Object();
    /**
     * Whether the notification section is expanded. It is set from the launch intent, flipped by
     * taps on tvShowNotifications, and cleared when the subscribed-topics fetch fails.
     */
    private boolean mShowNotifications = false;
    /**
     * One-shot request to scroll down to the notification section. It is set to 1 from the launch
     * intent and reset to 0 as soon as the scroll is scheduled, so later rebuilds leave the scroll
     * position alone.
     */
    private int mScrollToNotifications = 0;
    /**
     * Menu captured in onCreateOptionsMenu so its items can be looked up after inflation.
     */
    private Menu mMenu = null;
    /**
     * Kept in a field so beginLogout, including its asynchronous credential callback, can dismiss
     * the confirmation dialog after the logout request is sent; it is then reset to null.
     */
    private AlertDialog logoutAlertDialog = null;
    private GoogleApiClient mGoogleApiClient = null;

    //
    // **********************************************
    // ****** GOOGLE CREDENTIAL MANAGER *************
    // **********************************************
    //
    private CredentialManager mCredentialManager = null;
    /**
     * Created lazily in beginLogout together with the credential manager above, then reused on
     * later logouts from the same activity instance.
     */
    private ClearCredentialStateRequest mGoogleClearCredentialRequest = null;

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Rebuilding here means the form re-reads the cached profile each time the activity comes back
     * to the foreground, for example after the purchase, unsubscribe, password or system
     * notification screens.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        ContextHelper.setCurrentContext(this);
        updateForm();
    }

    /**
     * Redraws the whole form from the cached profile and sports list. It clears the dynamic rows,
     * bails out with an error row if the profile or its settings are missing, wires the preference
     * toggles, asynchronously fetches the messaging token and builds the notification rows, then
     * fills in the chat name, token count, email and subscription status. Listeners are reattached
     * on every call, and each replaces the previous one on the same view.
     */
    private void updateForm()
    {
        TextView tvEmail = findViewById(R.id.tvEmail);
        TextView tvChatName = findViewById(R.id.tvChatName);
        final ScrollView svMain = findViewById(R.id.svMain);
        Button btCancelSubscription = findViewById(R.id.btCancelSubscription);
        final TableLayout tableLayout = findViewById(R.id.tableMain);
        final TextView tvSubscriptionExpiration = findViewById(R.id.tvSubscriptionExpiration);
        TextView tvSubscription = findViewById(R.id.tvSubscription);
        final TextView tvAppearance = findViewById(R.id.tvAppearance);
        final TextView tvToggleChartView = findViewById(R.id.tvToggleChartView);
        TextView tvTokenCount = findViewById(R.id.tvTokenCount);
        final TextView tvToggleCloseItem = findViewById(R.id.tvToggleCloseItem);
        final TextView tvToggleToastNotifications = findViewById(R.id.tvToggleToastNotifications);
        Resources resources = getResources();

        final FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
        final List<SportDescriptionJson> sportsList = PlayerDatabase.getInstance().getSportsList();

        //
        // ***** Reset interactive table rows ******
        //
        boolean rowsDeleted = true;
        // Removing a child shifts the later indices, so each removal breaks out of the for loop
        // and rescans from index 0; the loop ends after a full pass finds no tagged child. With
        // children [A tagged, B untagged, C tagged], pass one removes A, pass two removes C, and
        // pass three finds nothing and stops, leaving only B.
        while (rowsDeleted)
        {
            rowsDeleted = false;
            for (int i = 0; i < tableLayout.getChildCount(); i++)
            {
                View tr = tableLayout.getChildAt(i);
                if (tr.getTag() != null)
                {
                    tableLayout.removeView(tr);
                    rowsDeleted = true;
                    break;
                }
            }
        }

        // Returning here leaves only the layout's static rows plus one error row at index 0, and
        // no toggle listeners are attached on this call.
        if (userProfile == null)
        {
            Log.w("FSC", "User Profile was not set yet...");
            populateErrorRow(tableLayout, "ERROR: Unable to retrieve User Profile", 0);
            return;
        }

        final UserSettingsJson userSettings = userProfile.getSettings();
        if (userSettings == null)
        {
            Log.w("FSC", "User Settings were not set yet...");
            populateErrorRow(tableLayout, "ERROR: Unable to retrieve User Profile", 0);
            return;
        }

        // Each tap cycles the stored appearance 0 (dark), then 1 (light), then 2 (system), then
        // back to 0. It applies the chosen theme and recreates the activity so every view is
        // inflated again under it.
        tvAppearance.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        int newTheme = R.style.MyAppTheme;
                                        final int appAppearance = PrefSingleton.getInstance().getAppAppearance();
                                        getTheme();
                                        if (appAppearance == 0)
                                        {
                                            newTheme = R.style.MyAppThemeLight;
                                            PrefSingleton.getInstance().setAppAppearance(1);//light
                                        }
                                        else if (appAppearance == 1)
                                        {
                                            // In system mode the theme follows the device's
                                            // current dark-mode state at the moment of the tap.
                                            newTheme = UtilityHelper.isDarkModeEnabled(SettingsActivity.this)
                                                    ? R.style.MyAppTheme
                                                    : R.style.MyAppThemeLight;
                                            PrefSingleton.getInstance().setAppAppearance(2);//system
                                        }
                                        else
                                        {
                                            newTheme = R.style.MyAppTheme;
                                            PrefSingleton.getInstance().setAppAppearance(0);//dark
                                        }
                                        setTheme(newTheme);
                                        recreate();
                                        updateAppAppearanceText(tvAppearance);
                                    }
                                });
        updateAppAppearanceText(tvAppearance);

        // ****** NOTIFICATIONS ******
        // Get Firebase Token. If it is null or empty, notifications are disabled.
        try
        {
            // The success listener runs after this method has already returned. By then the static
            // fields below are filled in, and rows it inserts land either after the notifications
            // header row or at the end of the table.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>()
            {
                @Override
                public void onSuccess(String instanceIdResult)
                {
                    String registrationId = instanceIdResult;
                    // An empty or null token adds a warning row at the end of the table. An empty
                    // but non-null token still lets the notification section below be built.
                    if (registrationId == null || registrationId.length() <= 0)
                    {
                        populateErrorRow(tableLayout, "WARNING: Notifications appear to be disabled. You can enable notifications for LineStar in the Android Settings menu.", tableLayout.getChildCount());
                    }

                    // Create Notification Rows.
                    int notificationRowCount = 0;
                    // When the subscribed topics have not been loaded yet, this fetches them and
                    // adds a tagged progress row in the meantime. The callback stores the result
                    // and calls updateForm again; that rebuild removes the progress row and, if
                    // the topics are now non-null, builds the real rows. A failed fetch hides the
                    // notification section instead, so tapping the toggle again retries it.
                    if (mShowNotifications && registrationId != null) {
                        if (userProfile.getSubscribedTopics() == null) {
                            WebRequests.GetSubscribedTopics(SettingsActivity.this, new FutureCallback<List<String>>() {
                                @Override
                                public void onCompleted(Exception e, List<String> result) {
                                    if (e != null || result == null) {
                                        mShowNotifications = false;
                                        updateForm();
                                        return;
                                    }
                                    userProfile.setSubscribedTopics(result);
                                    updateForm();
                                }
                            });
                            // The waiting row is appended at the end of the table rather than
                            // after the notifications header, and its tag ensures the next rebuild
                            // removes it.
                            TableRow progressRow = new TableRow(SettingsActivity.this);
                            progressRow.setTag(mDynamicRowTag);
                            ProgressBar progressBar = new ProgressBar(SettingsActivity.this);
                            progressRow.addView(progressBar);

                            // Add Row To Table.
                            tableLayout.addView(progressRow, new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            // The child count is taken before the rows are inserted. On the
                            // progress-row path it stays 0, so the scroll below waits for the
                            // rebuild that actually builds the notification rows.
                            notificationRowCount = tableLayout.getChildCount();
                            populateNotificationRows(tableLayout, userSettings, sportsList, userProfile);
                        }
                    }

                    // The 100 ms delay gives the layout pass time to measure the newly inserted
                    // rows. The target is the bottom edge of the row that holds
                    // tvShowNotifications, found as its parent's parent. For example, a row with
                    // top 800 px and height 60 px scrolls to 860, bringing the section below it
                    // into view. If the lookup or cast throws, the exception is printed and no
                    // scroll happens.
                    if (mScrollToNotifications > 0 && notificationRowCount > 0)
                    {
                        mScrollToNotifications = 0;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    TextView textView1 = tableLayout.findViewById(R.id.tvShowNotifications);
                                    View view = (View) textView1.getParent();
                                    view = (TableRow) view.getParent();
                                    int totalScrollDistance = view.getTop() + view.getHeight();
                                    svMain.smoothScrollTo(0, totalScrollDistance);
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }, 100L);
                    }
                }
            });
        }
        catch(Exception ex) {
            // A failure to start the token request is reported, and the rest of the form is still
            // filled in below.
            UtilityHelper.report(ex);
        }

        // *** CHAT NAME ***
        ChatUserJson chatUserJson = userProfile.getChatUser();
        // Shown when the profile has no chat user or that user has no name.
        String sChatUserName = "NOT SET";
        if (chatUserJson != null && chatUserJson.Name != null)
            sChatUserName = chatUserJson.Name;
        tvChatName.setText(sChatUserName);

        // *** TOKENS ***
        tvTokenCount.setText(String.format("%d", userProfile.getTokenCount()));

        // *** TOGGLE CHART VIEW
        tvToggleChartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When the stored chart setting is 0 this selects Normal, otherwise NormalLegacy.
                // The label is then re-read from the stored setting, so it shows whatever
                // setChartView left there.
                BottomDrawerHelper.setChartView(PrefSingleton.getInstance().getChartViewSetting() == 0 ? ChartViewEnum.Normal : ChartViewEnum.NormalLegacy);
                updateChartViewText(tvToggleChartView);
            }
        });
        updateChartViewText(tvToggleChartView);

        // *** TOGGLE CLOSE ITEM
        tvToggleCloseItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The stored expand mode advances and the label is redrawn from the new value (see
                // updateToggleCloseItemText for the 0 to 2 mapping).
                PrefSingleton.getInstance().toggleExpandSetting();
                updateToggleCloseItemText(tvToggleCloseItem);
            }
        });
        updateToggleCloseItemText(tvToggleCloseItem);

        // *** TOGGLE TOAST NOTIFICATIONS ***
        tvToggleToastNotifications.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips the stored toast preference and redraws the label from the new value.
                PrefSingleton.getInstance().toggleShowToastNotifications();
                updateShowToastNotificationText(tvToggleToastNotifications);
            }
        });
        updateShowToastNotificationText(tvToggleToastNotifications);

        // ** EMAIL **
        tvEmail.setText(userProfile.getEmail());

        // ** SUBSCRIPTION **
        if (userProfile.isSubscribed())
        {
            // A cancelled subscription still counts as subscribed until it ends. The cancel button
            // is hidden, and the expiry line reads "Expires @" until the end date passes, then is
            // replaced by "Expired -" with the same formatted date. Once the date has passed,
            // ConvertSubscriptionDateToLocalDate omits the relative phrase.
            if (userProfile.getSubscriptionStatus() == SubscriptionStatus.Cancelled)
            {
                tvSubscription.setText("Cancelled");
                tvSubscription.setTextColor(resources.getColor(R.color.fscLineStar_blue));
                btCancelSubscription.setEnabled(false);
                btCancelSubscription.setVisibility(View.GONE);

                String formattedDate = ConvertSubscriptionDateToLocalDate(userProfile);
                tvSubscriptionExpiration.setText("Expires @ " + formattedDate);
                if (userProfile.getEndDateHasPassed())
                    tvSubscriptionExpiration.setText("Expired -" + formattedDate);
            }
            else
            {
                // Defaults to "Expires" and switches to "Renews" for every source except AdViewed
                // and low-token LegacyTokens. For LegacyTokens, 2 or more tokens reads "Renews @";
                // 1 token keeps "Expires @".
                String renewOrExpires = "Expires";

                tvSubscription.setText("Active - ");
                switch (userProfile.getSubscriptionSource())
                {
                    case Stripe:
                        tvSubscription.append("Stripe");
                        renewOrExpires = "Renews";
                        break;
                    case Apple:
                        tvSubscription.append("Apple");
                        renewOrExpires = "Renews";
                        break;
                    case Android:
                        tvSubscription.append("Android");
                        renewOrExpires = "Renews";
                        break;
                    case LegacyTokens:
                        tvSubscription.append("Tokens");
                        if (userProfile.getTokenCount() >= 2)
                            renewOrExpires = "Renews";
                        break;
                    case Admin:
                        tvSubscription.append("Admin");
                        renewOrExpires = "Renews";
                        break;
                    case FreePeriod:
                        tvSubscription.append("Free Period");
                        renewOrExpires = "Renews";
                        break;
                    case AdViewed:
                        tvSubscription.append("Ad Viewed");
                        break;
                    default:
                        tvSubscription.append("???");
                        renewOrExpires = "Renews";
                        break;
                }
                tvSubscription.setTextColor(resources.getColor(R.color.fscLineStar_green));
                btCancelSubscription.setEnabled(true);
                btCancelSubscription.setVisibility(View.VISIBLE);

                String formattedDate = ConvertSubscriptionDateToLocalDate(userProfile);
                tvSubscriptionExpiration.setText(renewOrExpires + " @ " + formattedDate);
            }
            // The label is set in both the cancelled and the active branch; only the active branch
            // shows and enables the button.
            btCancelSubscription.setText("Cancel Subscription");
        }
        else
        {
            // Not subscribed: the expiry line is blanked and the cancel button is disabled and
            // removed from the layout.
            tvSubscription.setText("Inactive");
            tvSubscription.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(this)));
            tvSubscriptionExpiration.setText("");
            btCancelSubscription.setText("Cancel Subscription");
            btCancelSubscription.setEnabled(false);
            btCancelSubscription.setVisibility(View.GONE);
        }


    }

    /**
     * Inserts a full-width message row at the given position. Index 0 puts it at the top of the
     * table; the token callback passes the current child count to append it at the end. The row is
     * tagged, so the next rebuild removes it.
     */
    private void populateErrorRow(TableLayout tableLayout, String errorMsg, int index)
    {
        InsertTableRow(tableLayout, index, errorMsg, true);
    }

    /**
     * Inserts the notification section directly after the trNotifications row, incrementing
     * newTableIndex after every insertion so sections stay in order. Order: an optional
     * disabled-notifications note and link, chat replies, saved-lineup updates, one projection row
     * per sport, confirmed-lineup rows for four sports only, and one news row per sport. If
     * trNotifications sits at index 5, the first inserted row goes to 6, the next to 7, and so on.
     */
    private void populateNotificationRows(TableLayout tableLayout, final UserSettingsJson userSettings, final List<SportDescriptionJson> sportsList, final FantasySportsCoUserProfileJson userProfile)
    {
        TableRow trNotifications = (TableRow)findViewById(R.id.trNotifications);
        Resources resources = getResources();
        int newTableIndex = tableLayout.indexOfChild(trNotifications) + 1;

        // When the system reports notifications disabled for the app, two extra rows go in ahead
        // of the sections. The second row is clickable and opens the system notification settings.
        if (!NotificationUtils.isNotificationEnabled(this))
        {
            InsertTableRow(tableLayout, newTableIndex++,
                    "NOTE: Push notifications are currently DISABLED. You must enable push notifications in your device settings to receive LineStar notifications.",
                    true);
            TableRow tableRow = InsertTableRowReturn(tableLayout, newTableIndex++,
                    "Click HERE to enable.",
                    true);
            tableRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NavigationHelper.gotoSystemNotificationSettings(SettingsActivity.this);
                }
            });

        }

        // CHAT NOTIFICATION SETTINGS
        InsertTableRow(tableLayout, newTableIndex++,
                "CHAT NOTIFICATIONS\nPush notifications related to chat activity.",
                true);

        // Passing -1 as the image id makes createNotificationRow skip the leading sport icon,
        // because it only adds one for ids greater than 0.
        TableRow trChatNotification = createNotificationRow(resources, tableLayout, "Chat Replies", -1, newTableIndex++);
        // The tap toggles the flag on the shared profile object, then redraws the icon from the
        // getter so it shows the stored state. The click sound is played explicitly on the row.
        trChatNotification.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                userProfile.toggleChatRepliesNotifications();
                updateNotificationRowImage((TableRow)v, userProfile.getIsSubscribedToChatReplies());
                v.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });
        // Initial icon state comes from the profile's current flag, since createNotificationRow
        // always starts with the off icon.
        updateNotificationRowImage(trChatNotification, userProfile.getIsSubscribedToChatReplies());

        // **********************************************************************************
        // PROJECTION NOTIFICATION SETTINGS
        // **********************************************************************************
        InsertTableRow(tableLayout, newTableIndex++,
                "SAVED LINEUP UPDATES\nGet push notifications when a player in your saved lineups are changed.",
                true);
        TableRow trLineupSettings = createNotificationRow(resources, tableLayout, "All Saved Lineups", -1, newTableIndex++);
        trLineupSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This toggle takes the activity as context; the icon is then redrawn from
                // getNotifyOnLineupProjectionChanged.
                userProfile.toggleNotifyOnLineupProjectionChanged(SettingsActivity.this);
                updateNotificationRowImage((TableRow)v, userProfile.getNotifyOnLineupProjectionChanged());
                v.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });
        updateNotificationRowImage(trLineupSettings, userProfile.getNotifyOnLineupProjectionChanged());
        //********************************************************************************************************************************************

        // **********************************************************************************
        // Important PROJECTION Alert Settings
        // **********************************************************************************
        InsertTableRow(tableLayout, newTableIndex++,
                "PROJECTION UPDATES\nGet push notifications when highly owned players projections are changed.",
                true);

        // Each sport row's tag is its SportDescriptionJson, so the listener reads the sport from
        // the clicked view instead of from the loop variable. The toggle returns the new state,
        // which drives the icon.
        for (SportDescriptionJson sport : sportsList)
        {
            TableRow trSport = InsertTableRowForNotification(resources, tableLayout, newTableIndex++, sport, userProfile);
            trSport.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SportDescriptionJson sport = (SportDescriptionJson) v.getTag();
                    boolean newStatus = userProfile.toggleNotifyOnImportantProjChange(sport.getSport());
                    updateNotificationRowImage((TableRow) v, newStatus);
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                }
            });
            updateNotificationRowImage(trSport, userProfile.getNotifyOnImportantProjChange(sport.getSport()));
        }
        // ***************************************************************************************

        // Lineup Reported Alert Settings.
        InsertTableRow(tableLayout, newTableIndex++,
                "CONFIRMED LINEUPS\nGet a push notification whenever a starting lineup has been confirmed by a team source.",
                true);

        for (SportDescriptionJson sport : sportsList)
        {
            // Only these four sports get a confirmed-lineup row; any other sport matches no case,
            // so no row is inserted and newTableIndex is not advanced.
            switch (sport.getSport())
            {
                case Baseball:
                case CanadianFootball:
                case Basketball:
                case WNBA:
                    TableRow trSport = InsertTableRowForNotification(resources, tableLayout, newTableIndex++, sport, userProfile);
                    trSport.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            SportDescriptionJson sport = (SportDescriptionJson) v.getTag();
                            boolean newStatus = userProfile.toggleNotifyOnConfirmedLineup(sport.getSport());
                            updateNotificationRowImage((TableRow) v, newStatus);
                            v.playSoundEffect(SoundEffectConstants.CLICK);
                        }
                    });
                    // Initial state for the confirmed-lineup row is read per sport from the
                    // profile.
                    updateNotificationRowImage(trSport, userProfile.getNotifyOnConfirmedLineup(sport.getSport()));
                    break;
            }
        }

        //
        // **********************************************************************************
        // Important News Alert Settings
        // **********************************************************************************
        InsertTableRow(tableLayout, newTableIndex++,
                "IMPORTANT NEWS\nGet a push notification whenever an IMPORTANT news story breaks.",
                true);

        // Same pattern as the projection loop: one row per sport, with the sport read back from
        // the row tag on tap and the icon redrawn from the toggle's return value.
        for (SportDescriptionJson sport : sportsList)
        {
            TableRow trSport = InsertTableRowForNotification(resources, tableLayout, newTableIndex++, sport, userProfile);
            trSport.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SportDescriptionJson sport = (SportDescriptionJson) v.getTag();
                    boolean newStatus = userProfile.toggleNotifyOnImportantNews(sport.getSport());
                    updateNotificationRowImage((TableRow) v, newStatus);
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                }
            });
            updateNotificationRowImage(trSport, userProfile.getNotifyOnImportantNews(sport.getSport()));
        }
        // ***************************************************************************************

    }

    /**
     * The label names the current mode: true shows "Toast Projection Changes", false shows "Hide
     * Projection Changes".
     */
    private void updateShowToastNotificationText(TextView tvToggleToastNotifications)
    {
        if (PrefSingleton.getInstance().getToastProjectionChanges())
            tvToggleToastNotifications.setText("Toast Projection Changes");
        else
            tvToggleToastNotifications.setText("Hide Projection Changes");
    }

    /**
     * Maps stored mode 0, 1 or 2 to its label. Any other value leaves the existing text unchanged.
     */
    private void updateToggleCloseItemText(TextView tvToggleCloseItem)
    {
        int setting = PrefSingleton.getInstance().getToggleExpandSetting();
        switch (setting)
        {
            case 0:
                tvToggleCloseItem.setText("Multiple Expanded Players");
                break;

            case 1:
                tvToggleCloseItem.setText("Single Expanded Player");
                break;

            case 2:
                tvToggleCloseItem.setText("Popup Dialog For Players");
                break;
        }
    }

    /**
     * Stored value 0 shows "Use Advanced Charts"; any other value shows "Use Legacy Charts".
     */
    private void updateChartViewText(TextView tvToggleChartView)
    {
        if (PrefSingleton.getInstance().getChartViewSetting() == 0)
            tvToggleChartView.setText("Use Advanced Charts");
        else
            tvToggleChartView.setText("Use Legacy Charts");
    }

    /**
     * Stored appearance 0 shows "Dark >", 2 shows "System >", and every other value, including 1,
     * shows "Light >".
     */
    private void updateAppAppearanceText(TextView tvToggleChartView)
    {
        if (PrefSingleton.getInstance().getAppAppearance() == 0)
            tvToggleChartView.setText("Dark >");
        else if (PrefSingleton.getInstance().getAppAppearance() == 2)
            tvToggleChartView.setText("System >");
        else tvToggleChartView.setText("Light >");
    }

    /**
     * Builds a notification row labelled with the sport name and icon, then replaces the row's
     * marker tag with the sport object. The tag is still non-null, so updateForm's reset loop
     * still removes the row, and the click listeners cast it back to SportDescriptionJson.
     */
    private TableRow InsertTableRowForNotification(Resources resources, TableLayout tableLayout, int newTableIndex, SportDescriptionJson sport, final FantasySportsCoUserProfileJson userProfile)
    {
        SportType sportType = sport.getSport();
        TableRow trSport = createNotificationRow(resources, tableLayout, sport.getSportName(), sportType.getImageResourceId(), newTableIndex);
        trSport.setTag(sport);
        return trSport;
    }

    /**
     * Finds the state icon by the Integer tag 100 that createNotificationRow sets; findViewWithTag
     * compares with equals, so the autoboxed 100 matches. Enabled shows the on drawable tinted
     * green, disabled the off drawable tinted gray. The row must come from createNotificationRow,
     * or no icon is found.
     */
    private void updateNotificationRowImage(TableRow trTableRow, boolean enabled)
    {
        ImageView imageView = trTableRow.findViewWithTag(100);
        if (enabled)
        {
            imageView.setImageResource(R.drawable.notifications_on);
            UtilityHelper.ApplyColorFilter(this, R.color.fscLineStar_green, imageView);
        }
        else
        {
            imageView.setImageResource(R.drawable.notifications_off);
            UtilityHelper.ApplyColorFilter(this, R.color.fscLineStar_gray4, imageView);
        }
    }

    /**
     * Builds a tagged two-cell row and inserts it at the given index. Each cell has width 0 and
     * weight 1, so each takes half the row. In each cell a weighted spacer view pushes the content
     * to the right edge: the optional 24 dp icon plus a 45 dp high label on the left, and the 24
     * dp state icon on the right.
     */
    private TableRow createNotificationRow(Resources resources, TableLayout tableLayout, String tvText, int imageResourceId, int newTableIndex)
    {
        TableRow trTableRow = new TableRow(this);
        trTableRow.setTag(mDynamicRowTag);
        TableLayout.LayoutParams tableRowLayout = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        trTableRow.setLayoutParams(tableRowLayout);

        // **********************************************************
        // Left Cell
        // **********************************************************
        LinearLayout llTableRowLeft = new LinearLayout(this);
        TableRow.LayoutParams llTableRowLeftLayout = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1.0f);
        llTableRowLeft.setLayoutParams(llTableRowLeftLayout);
        llTableRowLeft.setOrientation(LinearLayout.HORIZONTAL);

        View gap = new View(this);
        gap.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        llTableRowLeft.addView(gap);

        // Add Image View
        if (imageResourceId > 0)
        {
            int px = AppHelper.convertDpToPixel(24f, this);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(imageResourceId);
            imageView.setScaleType(ImageView.ScaleType.FIT_END);
            imageView.setAdjustViewBounds(true);
            imageView.setPadding(0, 0, 10, 0);
            UtilityHelper.ApplyColorFilter(this, UtilityHelper.getColor2ResourceId(this), imageView);
            llTableRowLeft.addView(imageView);
        }

        // Add TextView.
        TextView tvTableCellText = new TextView(this);
        tvTableCellText.setText(tvText);
        LinearLayout.LayoutParams llCellTextLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tvTableCellText.setLayoutParams(llCellTextLayout);
        tvTableCellText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tvTableCellText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        tvTableCellText.setTextColor(resources.getColor(R.color.fscLineStar_gray4));
        tvTableCellText.setHeight((int) UtilityHelper.convertDpToPixel(45f, this));
        llTableRowLeft.addView(tvTableCellText);

        trTableRow.addView(llTableRowLeft);
        // **********************************************************

        // **********************************************************
        // Right Cell
        // **********************************************************
        LinearLayout llTableRowRight = new LinearLayout(this);
        TableRow.LayoutParams llTableRowRightLayout = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT,
                1.0f);
        llTableRowRight.setLayoutParams(llTableRowRightLayout);
        llTableRowRight.setOrientation(LinearLayout.HORIZONTAL);

        gap = new View(this);
        gap.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        llTableRowRight.addView(gap);

        // Notification state icon, looked up later by its tag.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.notifications_off);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppHelper.convertDpToPixel(24f, this), LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0, 5, 10, 5);
        // Lookup key used by updateNotificationRowImage; the icon starts in the off state until
        // that method runs.
        imageView.setTag(100);
        llTableRowRight.addView(imageView);

        trTableRow.addView(llTableRowRight);
        // **********************************************************

        // Add Row To Table.
        tableLayout.addView(trTableRow, newTableIndex, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        return trTableRow;
    }

    /**
     * Same layout as InsertTableRow, but it uses the link color, switching to blue when full, and
     * returns the row so the caller can attach a click listener.
     */
    private TableRow InsertTableRowReturn(TableLayout tableLayout, int newTableIndex, String text, boolean full)
    {
        Resources resources = getResources();

        TableRow trTableRow = new TableRow(this);
        TableRow.LayoutParams tableRowLayout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TextView tvTableCellText = new TextView(this);
        tvTableCellText.setText(text);
        tvTableCellText.setGravity(Gravity.AXIS_SPECIFIED | Gravity.BOTTOM | Gravity.RIGHT);
        tvTableCellText.setTextAppearance(this, android.R.style.TextAppearance_Small);
        tvTableCellText.setTextColor(resources.getColor(R.color.fscLineStar_Link));
        if (full)
        {
            // The same params object serves the text cell and the row. A span of 2 lets the text
            // cover both columns used by the two-cell notification rows, and it is centered.
            tableRowLayout.span = 2;
            tableRowLayout.weight = 1;
            tvTableCellText.setGravity(Gravity.CENTER);
            tvTableCellText.setTextColor(resources.getColor(R.color.fscLineStar_blue));
        }
        tvTableCellText.setLayoutParams(tableRowLayout);
        trTableRow.addView(tvTableCellText);

        // Rows get 20 px of vertical padding and the marker tag, so every rebuild removes them.
        trTableRow.setPadding(0, 20, 0, 20);
        trTableRow.setTag(mDynamicRowTag);
        trTableRow.setLayoutParams(tableRowLayout);
        tableLayout.addView(trTableRow, newTableIndex, tableRowLayout);

        return trTableRow;
    }

    /**
     * Adds a tagged text-only message row at the given index, spanning both columns and centered
     * when full. It is used for error rows, the disabled-notifications note and section headers.
     */
    private void InsertTableRow(TableLayout tableLayout, int newTableIndex, String text, boolean full)
    {
        Resources resources = getResources();

        TableRow trTableRow = new TableRow(this);
        TableRow.LayoutParams tableRowLayout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TextView tvTableCellText = new TextView(this);
        tvTableCellText.setText(text);
        tvTableCellText.setGravity(Gravity.AXIS_SPECIFIED | Gravity.BOTTOM | Gravity.RIGHT);
        tvTableCellText.setTextAppearance(this, android.R.style.TextAppearance_Small);
        tvTableCellText.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(this)));
        if (full)
        {
            tableRowLayout.span = 2;
            tableRowLayout.weight = 1;
            tvTableCellText.setGravity(Gravity.CENTER);
            tvTableCellText.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(this)));
        }
        tvTableCellText.setLayoutParams(tableRowLayout);
        trTableRow.addView(tvTableCellText);

        trTableRow.setPadding(0, 20, 0, 20);
        trTableRow.setTag(mDynamicRowTag);
        trTableRow.setLayoutParams(tableRowLayout);
        tableLayout.addView(trTableRow, newTableIndex, tableRowLayout);
    }

    /**
     * Converts a subscription date from a US-Eastern date string to the time zone where the user is located.
     *
     * @param userProfileJson The user profile object with the subscription end date set.
     * @return A formatted string containing the local subscription date/time.
     */
    private String ConvertSubscriptionDateToLocalDate(FantasySportsCoUserProfileJson userProfileJson)
    {
        // Create a new SimpleDateFormat object with the format of the date string.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");

        // Appending " EST" makes the parse read the stored end time in that zone regardless of the
        // device zone. For example, 05:00:00 PM parsed as EST formats as 02:00:00 PM on a device
        // set to a UTC-8 zone.
        String subscriptionDate = userProfileJson.getSubscriptionEnd();

        try
        {
            // Parse the date string using the defined SimpleDateFormat object.
            Date simpleDate = sdf.parse(subscriptionDate + " EST");

            // Get the default time zone.
            TimeZone timeZone = TimeZone.getDefault();

            // Set the default time zone on the SimpleDateFormat object.
            sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            // The second formatter has no zone field, so the output carries only the local date
            // and time.
            sdf.setTimeZone(timeZone);

            // Format the Date object into a string in the local time zone.
            subscriptionDate = sdf.format(simpleDate);

            // Convert to pretty time string ( IE: Expires in 3 days )
            PrettyTime p = new PrettyTime(new Date());
            // The relative phrase is computed against the current time at the moment of
            // formatting.
            String prettyDateStr = p.format(simpleDate);

            // Append the pretty time string while the end date has not passed yet.
            if (!userProfileJson.getEndDateHasPassed())
                subscriptionDate = subscriptionDate + "\n" + prettyDateStr;
        }
        catch (Exception e)
        {
            // Handle any exceptions that may occur during date string parsing or formatting.
            e.printStackTrace();
        }

        // Return the local date string, or the original value if parsing failed.
        return subscriptionDate;
    }

    /**
     * Inflates the shared top app bar and hides its search and more items, leaving the remaining
     * items visible; returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.top_app_bar, menu);
        mMenu = menu;
        MenuItem menuItem = mMenu.findItem(R.id.action_search);
        menuItem.setVisible(false);
        menuItem = mMenu.findItem(R.id.action_more);
        menuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the toolbar with an up arrow and an empty toolbar title, reads the launch intent,
     * and wires the static buttons once. It then asks PlayerDatabase to refresh the profile if
     * stale. onResume's rebuild runs regardless; a successful refresh triggers one more rebuild,
     * and a failure is ignored so the cached profile stays on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.myMaterialToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setTitle("");
        }
        setTitle("Settings");

        BottomDrawerHelper.hideTopUI(this);

        String jsonPlayerProfile = getIntent().getStringExtra("EXPAND");
        // An "EXPAND" extra equal to NOTIFICATIONS, compared case-insensitively, opens the
        // notification section and requests the one-time scroll to it.
        if (jsonPlayerProfile != null && jsonPlayerProfile.equalsIgnoreCase("NOTIFICATIONS"))
        {
            mShowNotifications = true;
            mScrollToNotifications = 1;
        }

        Button btLogout = (Button) findViewById(R.id.btLogout);
        btLogout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logout();
            }
        });

        Button btChangePassword = (Button) findViewById(R.id.btChangePassword);
        btChangePassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Accounts signed in through a third-party provider get a toast instead of the
                // change-password screen.
                if (PlayerDatabase.getInstance().getUserProfile().isFacebookOrGoogle())
                {
                    showCustomToast("You are not able to change your password on a Facebook-Login or Google-Login account.");
                }
                else
                {
                    NavigationHelper.gotoChangePasswordActivity(SettingsActivity.this);
                }
            }
        });

        //
        // Purchase Button
        //
        Button btViewSubscriptions = (Button) findViewById(R.id.btViewSubscriptions);
        btViewSubscriptions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NavigationHelper.gotoPurchaseActivity(SettingsActivity.this);
            }
        });

        //
        // CANCEL SUBSCRIPTION BUTTON
        //
        Button btCancelSubscription = (Button) findViewById(R.id.btCancelSubscription);
        btCancelSubscription.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The subscription state is re-read at tap time; only a subscribed user reaches
                // the confirmation dialog.
                FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
                if (userProfile.isSubscribed())
                {
                    cancelSubscriptionConfirm();
                }
                else
                {
                    Toast.makeText(SettingsActivity.this, "You don't have a subscription to cancel.", Toast.LENGTH_LONG).show();
                }
            }
        });

        //
        // DELETE ACCOUNT BUTTON
        //
        Button btDeleteAccount = (Button) findViewById(R.id.btDeleteAccount);
        btDeleteAccount.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Confirmation first. Only the positive button leaves this screen, opening the
                // deletion form activity, and Cancel simply closes the dialog.
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("Delete Account?")
                        .setMessage(getString(R.string.warning_delete_account))
                        .setPositiveButton("Delete Account", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                NavigationHelper.gotoDeleteJotFormActivity(SettingsActivity.this);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        //
        // SHOW NOTIFICATION SETTINGS TOGGLE BUTTON
        //
        TextView tvShowNotifications = (TextView) findViewById(R.id.tvShowNotifications);
        tvShowNotifications.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flipping the flag and rebuilding is enough to open or close the section: the
                // rebuild always removes the old rows and only builds new ones while the flag is
                // set.
                mShowNotifications = !mShowNotifications;
                updateForm();
            }
        });

        PlayerDatabase.getInstance().queryProfileIfStale(new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>()
        {
            @Override
            public void onCompleted(FantasySportsCoUserProfileJson userProfile)
            {
                updateForm();
            }

            @Override
            public void onFailed(Exception e)
            {

            }
        });
    }

    /**
     * Asks for confirmation before opening the unsubscribe activity, where the cancellation itself
     * takes place; "Don't cancel" just closes the dialog.
     */
    private void cancelSubscriptionConfirm()
    {
        new AlertDialog.Builder(SettingsActivity.this)
                .setTitle("Cancel Subscription?")
                .setMessage("Are you sure you wish to cancel your subscription?")
                .setPositiveButton("Cancel Subscription", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        NavigationHelper.gotoUnsubscribeActivity(SettingsActivity.this);
                    }
                })
                .setNegativeButton("Don't cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void handleCancelResponse(final SubscriptionResponse subscriptionResponse)
    {
        View progressOverlay = findViewById(R.id.progress_overlay);
        TextView tvSubscriptionError = (TextView) findViewById(R.id.tvSubscriptionError);
        ViewHelper.animateView(progressOverlay, android.view.View.GONE, 0, 200);

        if (subscriptionResponse != null)
        {
            onResume();
            if (subscriptionResponse.getStatus() == SubscriptionResponse.SubscriptionResponseStatus.Success)
                tvSubscriptionError.setTextColor(getResources().getColor(R.color.fscLineStar_green));
            else
                tvSubscriptionError.setTextColor(getResources().getColor(R.color.fscLineStar_red));
            tvSubscriptionError.setText(subscriptionResponse.getMessage());
        }
        else
        {
            tvSubscriptionError.setTextColor(getResources().getColor(R.color.fscLineStar_red));
            tvSubscriptionError.setText("An error has occurred.");
        }
    }

    private void cancelSubscription()
    {
        View progressOverlay = findViewById(R.id.progress_overlay);
        ViewHelper.animateView(progressOverlay, android.view.View.VISIBLE, 0.4f, 200);
    }

    /**
     * Confirms before logging out. Logout dismisses the dialog only from beginLogout, after the
     * logout request is sent, while Cancel dismisses it directly.
     */
    private void logout()
    {
        logoutAlertDialog = new AlertDialog.Builder(SettingsActivity.this).create();
        logoutAlertDialog.setTitle("Logout");
        logoutAlertDialog.setMessage("Are you sure you want to logout?");
        logoutAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Logout",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        beginLogout();
                    }
                });
        logoutAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        logoutAlertDialog.show();
    }

    /**
     * Reads the stored GoogleLogin flag. When it is 1, the credential state is cleared
     * asynchronously and logout runs in the success callback on the main thread. Any other value
     * logs out at once. In both paths the flag is reset only after a successful clear, and the
     * dialog is dismissed right after WebRequests.Logout.
     */
    private void beginLogout()
    {
        try
        {
            //** GOOGLE **
            final int googleLogin = PrefSingleton.getInstance().getPreferenceInt("GoogleLogin", 0);
            if (googleLogin == 1)
            {
                try
                {
                    // Sign out from the Credential Manager.
                    if (mCredentialManager == null)
                        mCredentialManager = CredentialManager.create(this);

                    if (mGoogleClearCredentialRequest == null)
                        mGoogleClearCredentialRequest = new ClearCredentialStateRequest();
                    // No cancellation signal is passed, and the callback runs on the main executor
                    // so it can touch the dialog directly.
                    mCredentialManager.clearCredentialStateAsync(
                            mGoogleClearCredentialRequest,
                            null,
                            ContextCompat.getMainExecutor(this),
                            new CredentialManagerCallback<Void, ClearCredentialException>()
                            {
                                @Override
                                public void onResult(Void unused)
                                {
                                    PrefSingleton.getInstance().writePreferenceInt("GoogleLogin", 0);
                                    WebRequests.Logout(SettingsActivity.this);
                                    logoutAlertDialog.dismiss();
                                    logoutAlertDialog = null;
                                }

                                // On a clear failure nothing runs: the flag stays 1,
                                // WebRequests.Logout is not called and the dialog remains open.
                                @Override
                                public void onError(ClearCredentialException e)
                                {

                                }
                            });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else
            {
                WebRequests.Logout(SettingsActivity.this);
                logoutAlertDialog.dismiss();
                logoutAlertDialog = null;
            }
        }
        catch (Exception ex)
        {
            // Any other exception during logout is reported, and the dialog is left as it is.
            UtilityHelper.report(ex);
        }
    }
}
