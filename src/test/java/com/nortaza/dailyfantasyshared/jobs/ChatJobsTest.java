/*
 * Signs a user in against a local server before each test, opens the Chat page from the bottom nav
 * and acts on it the way a user would. tapSend sends real touch events to the send button's centre
 * on screen, and newestMessages reads message rows ordered by their position. lastServerMessage
 * asks the server for its own copy of the conversation to check what was stored. postAsOtherUser
 * posts through direct HTTP calls to the server's api endpoints, so the app can see those posts
 * only by polling. The locale test calls BigPlayAdapter directly and restores the default locale
 * afterwards.
 */
package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortaza.dailyfantasyshared.AppRun;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.BigPlayAdapter;
import com.nortaza.dailyfantasyshared.server.StandInServer;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat: the Chat page from the bottom nav shows the period's conversation from the server
 * and polls it; a paid user with a chat name posts (newest at the bottom, above the send row), an
 * unpaid user reads only.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Signed in by setUp before each test; tests that post mark this user paid on the server
     * first.
     */
    private static final String EMAIL = "chat@example.com";
    /**
     * A message in the server's starting conversation; openChat waits for it as the sign that the
     * conversation has loaded.
     */
    private static final String SEEDED = "Agreed, locking him in my cash lineups.";
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
        AppRun.signIn(EMAIL, "secret1");
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(mServer);
    }

    @Test
    public void paidUserPostsReachTheServerAndShowAsTheNewestMessages() {
        mServer.markUserPaid(EMAIL);
        MainActivity main = openChat(AppRun.startMain());
        EditText message = main.findViewById(R.id.etSendText);
        message.setText("Taking the over on Kellan today");
        tapSend(main);

        // no chat name yet: the send asks for one first
        Dialog nameDialog = nameDialog();
        ((EditText) nameDialog.findViewById(R.id.etUserName)).setText("propfan9");
        nameDialog.findViewById(R.id.tvSetUserName).performClick();
        AppRun.waitFor("the chat name", () -> !nameDialog.isShowing());
        tapSend(main);

        RecyclerView list = main.findViewById(R.id.rvChatConversation);
        // The name followed by a line break shows the author row, index 0 of newestMessages is the
        // bottom row, and an empty field shows that the send went through.
        AppRun.waitFor("the post in the list and the field cleared", () -> AppRun.visibleText(list).contains("propfan9\n")
                && newestMessages(list).indexOf("Taking the over on Kellan today") == 0 && message.getText().length() == 0);
        // The server's last message confirms that the post was stored, not just shown.
        assertEquals("Taking the over on Kellan today", lastServerMessage().getText());

        // the app takes one message per 2 seconds of the device's clock
        long sent = new Date().getTime();
        // Measured with Date, the device's wall clock; the wait lasts until more than 2000 ms have
        // passed since the first post, so the second send falls outside the limit.
        AppRun.waitFor("the 2-second limit", () -> new Date().getTime() - sent > 2000);
        message.setText("Fading the early game though");
        tapSend(main);
        // The new post takes the bottom row and the earlier one moves up to index 1.
        AppRun.waitFor("both posts as the newest messages", () -> newestMessages(list).indexOf("Fading the early game though") == 0
                && newestMessages(list).indexOf("Taking the over on Kellan today") == 1);
        assertEquals("Fading the early game though", lastServerMessage().getText());
    }

    @Test
    public void unpaidUserReadsAndSeesNewPostsButCannotPost() throws Exception {
        MainActivity main = openChat(AppRun.startMain());
        RecyclerView list = main.findViewById(R.id.rvChatConversation);

        // Posted outside the app, so it can only appear through the chat's poll of the server.
        postAsOtherUser("Late swap alert on the early game");
        AppRun.waitFor("the next poll to bring the new post", () -> AppRun.visibleText(list).contains("Late swap alert on the early game"));

        ((EditText) main.findViewById(R.id.etSendText)).setText("Can I post here?");
        tapSend(main);
        waitForToast("You must be a premium member to participate.");
        // The server's last message is still the other user's, so the refused send never reached
        // it.
        assertEquals("Late swap alert on the early game", lastServerMessage().getText());

        // replying or voting on a message leads to the purchase screen
        clickMessage(list, SEEDED);
        // Robolectric queues activity starts; the next one must be the purchase screen.
        AppRun.waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chatNameMustBeLongEnoughAndFree() {
        mServer.markUserPaid(EMAIL);
        MainActivity main = openChat(AppRun.startMain());
        ((EditText) main.findViewById(R.id.etSendText)).setText("Anyone stacking the late game?");
        tapSend(main);
        Dialog nameDialog = nameDialog();
        EditText name = nameDialog.findViewById(R.id.etUserName);

        name.setText("abc");
        nameDialog.findViewById(R.id.tvSetUserName).performClick();
        // Three letters are refused on the device with a plain toast.
        AppRun.waitFor("the short-name toast", () -> "Username must be more than 4 characters.".equals(ShadowToast.getTextOfLatestToast()));

        name.setText("gridiron1");    // a name already in the conversation
        nameDialog.findViewById(R.id.tvSetUserName).performClick();
        // The test treats the field being enabled again as the server's answer; a taken name keeps
        // the dialog open.
        AppRun.waitFor("the server's answer", name::isEnabled);
        waitForToast("That name is already taken.");
        assertTrue(nameDialog.isShowing());

        name.setText("latestacker");
        nameDialog.findViewById(R.id.tvSetUserName).performClick();
        // A free name closes the dialog.
        AppRun.waitFor("the chat name", () -> !nameDialog.isShowing());
    }

    @Test
    public void conversationThatCannotLoadShowsAnError() {
        MainActivity main = AppRun.startMain();
        // Stopped after the main screen starts but before Chat opens, so the conversation request
        // fails.
        mServer.stop();
        AppRun.waitFor("the bottom nav", () -> AppRun.visibleText(main.getBottomNav()).contains("Chat"));
        main.getBottomNav().findViewById(R.id.llCat3).performClick();
        // tvError may not be in the view tree until Chat is shown, hence the null check.
        AppRun.waitFor("the error", () -> main.findViewById(R.id.tvError) != null
                && ((TextView) main.findViewById(R.id.tvError)).getText().toString().equals("Problem loading conversation."));
        // The seeded message must not appear, so no earlier copy of the conversation is shown.
        assertFalse(AppRun.visibleText(main.findViewById(R.id.rvChatConversation)).contains(SEEDED));
    }

    @Test
    public void textBetweenTwoStatusLinksStaysInTheMessage() throws Exception {
        mServer.markUserPaid(EMAIL);
        MainActivity main = openChat(AppRun.startMain());
        RecyclerView list = main.findViewById(R.id.rvChatConversation);

        postAsOtherUser("https://twitter.com/a/status/1 keep https://twitter.com/b/status/2");
        // The other user's name on its own line shows that the post has arrived.
        AppRun.waitFor("the next poll to bring the new post", () -> AppRun.visibleText(list).contains("slatefan2\n"));
        // the first link becomes the embedded tweet; the rest of the text stays
        assertEquals("keep https://twitter.com/b/status/2", newestMessages(list).get(0));
    }

    @Test
    public void messageFromAUserNoLongerInTheConversationShowsAndOpensItsActions() {
        mServer.markUserPaid(EMAIL);
        MainActivity main = AppRun.startMain();
        // Week 2's conversation holds a message whose author is not among its users
        AppRun.waitFor("the period button", () -> main.findViewById(R.id.llOutline) != null);
        // llOutline opens the period sheet, and Week 2 is picked from it with
        // ProjectionsJobsTest's sheet helpers.
        main.findViewById(R.id.llOutline).performClick();
        ProjectionsJobsTest.tap(ProjectionsJobsTest.shown(ProjectionsJobsTest.sheet(), "Week 2"));
        // Waits for a message from Week 2's conversation instead of SEEDED.
        openChat(main, "Who is everyone starting at tight end this week?");
        RecyclerView list = main.findViewById(R.id.rvChatConversation);

        clickMessage(list, "Fading the chalk at running back.");
        // The unknown author shows as ??? in the action sheet's Reply and Block entries and in the
        // list itself.
        Dialog actions = AppRun.sheetShowing("Reply to ???");
        assertTrue(AppRun.visibleText(actions.getWindow().getDecorView()).contains("Block ???"));
        assertTrue(AppRun.visibleText(list).contains("???\n"));
    }

    @Test
    public void liveScorePointsSplitIntoWholeAndDecimalsInACommaDecimalLocale() {
        Locale before = Locale.getDefault();
        // Germany's locale writes decimals with a comma, so this checks that the split does not
        // depend on the default locale's separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 3.5 becomes "+3" and ".50", and 12.25 becomes "12" and ".25": two decimals each,
            // with a plus sign on the first value here.
            assertArrayEquals(new String[]{"+3", ".50", "12", ".25"}, BigPlayAdapter.getFPStrings(3.5, 12.25));
        } finally {
            // Restored in finally because the default locale is shared by every test running in
            // the same JVM.
            Locale.setDefault(before);
        }
    }

    // ---- helpers

    /** Opens Chat from the bottom nav (its third button) and waits for the conversation. */
    private static MainActivity openChat(MainActivity main) {
        return openChat(main, SEEDED);
    }

    /** Opens Chat and waits for the conversation to show the message `shows`. */
    private static MainActivity openChat(MainActivity main, String shows) {
        // The Chat label is awaited before clicking llCat3, the nav's Chat button.
        AppRun.waitFor("the bottom nav", () -> AppRun.visibleText(main.getBottomNav()).contains("Chat"));
        main.getBottomNav().findViewById(R.id.llCat3).performClick();
        // The list may not exist until the Chat page is built, so the wait checks for it before
        // reading its text.
        AppRun.waitFor("the conversation", () -> main.findViewById(R.id.rvChatConversation) != null
                && AppRun.visibleText(main.findViewById(R.id.rvChatConversation)).contains(shows));
        return main;
    }

    /**
     * Taps the send button where it is laid out: it must have a size and lie above the bottom nav.
     */
    private static void tapSend(MainActivity main) {
        View send = main.findViewById(R.id.ivSendMessage);
        int[] at = new int[2];
        int[] nav = new int[2];
        // Positions are read inside the wait so that they match the final layout; the wait ends
        // once the send button has no pending layout request.
        AppRun.waitFor("the send button laid out", () -> {
            send.getLocationInWindow(at);
            main.getBottomNav().findViewById(R.id.llCat1).getLocationInWindow(nav);
            return !send.isLayoutRequested();
        });
        assertTrue("send button " + send.getWidth() + "x" + send.getHeight(), send.getWidth() > 0 && send.getHeight() > 0);
        // Window y grows downward, so the button's bottom edge must be at or above the nav's top:
        // a button at y 1500 of height 80 ends at 1580, and passes only if the nav starts at y
        // 1580 or more.
        assertTrue("send button bottom " + (at[1] + send.getHeight()) + ", nav top " + nav[1], at[1] + send.getHeight() <= nav[1]);
        // The centre of the button: at x 900 with width 100, for example, the tap lands at x 950.
        float x = at[0] + send.getWidth() / 2f, y = at[1] + send.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View screen = main.getWindow().getDecorView();
        // Dispatched to the whole window so the touch goes through normal hit testing; a view
        // covering the button would take the tap, which performClick would never reveal.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Dialog nameDialog() {
        // Waits for a showing dialog that contains etUserName, so a different dialog that happens
        // to be open is not taken for the name dialog.
        AppRun.waitFor("the chat name dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etUserName) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the messages shown (with room for their text), newest (the bottom row) first. */
    private static List<String> newestMessages(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(R.id.tvChatText);
            // Rows whose tvChatText is missing or has no width yet are left out.
            if (text != null && text.getWidth() > 0) {
                rows.add(list.getChildAt(i));
            }
        }
        // Sorted by top edge, largest first, so the bottom row comes first: tops of 100, 400 and
        // 250 give the order 400, 250, 100.
        rows.sort((a, b) -> b.getTop() - a.getTop());
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(R.id.tvChatText)).getText().toString());
        }
        return texts;
    }

    private static void clickMessage(RecyclerView list, String text) {
        // Waits until the text is in a laid-out row, then clicks the first row whose text matches
        // exactly; the error fires only if that row has gone since the wait.
        AppRun.waitFor("the message " + text, () -> newestMessages(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tv = row.findViewById(R.id.tvChatText);
            if (tv != null && tv.getText().toString().equals(text)) {
                tv.performClick();
                return;
            }
        }
        throw new AssertionError("no message " + text);
    }

    private static void waitForToast(String text) {
        AppRun.waitFor("the toast " + text, () -> {
            Toast toast = ShadowToast.getLatestToast();
            // Reads the text from tvToast inside the toast's own view, and checks only the latest
            // toast.
            return toast != null && text.equals(((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString());
        });
    }

    /** The last message of the football period's conversation, as the server keeps it. */
    private static ChatMessageJson lastServerMessage() {
        // Holds either the conversation or the failure, so a failed request becomes an
        // AssertionError here rather than a wait that never ends.
        final Object[] result = new Object[1];
        WebRequests.GetChatConversation(RuntimeEnvironment.getApplication(), SportType.Football, 1101, 0, true,
                new WebRequests.WebRequestCallback<ChatConversationJson>() {
                    @Override
                    public void onCompleted(ChatConversationJson conversation) {
                        result[0] = conversation;
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        result[0] = ex;
                    }
                });
        AppRun.waitFor("GetChatConversation", () -> result[0] != null);
        if (result[0] instanceof Exception) {
            throw new AssertionError((Exception) result[0]);
        }
        ChatConversationJson conversation = (ChatConversationJson) result[0];
        // The server's newest message is the last entry of Messages; an empty list would throw
        // here.
        return conversation.Messages.get(conversation.Messages.size() - 1);
    }

    /** Another (paid) user posts to the football period's conversation, outside the app. */
    private void postAsOtherUser(String text) throws Exception {
        // Registers, logs in for a token (the Response field), marks the user paid and creates the
        // chat name, then posts with that token; these calls leave the app's own session alone
        // because they go around WebRequests.
        call("AppRegister", "{\"Email\":\"other@example.com\",\"Password\":\"pw12345\",\"UserName\":\"other\"}", null);
        String token = call("AppLogin", "{\"Email\":\"other@example.com\",\"Password\":\"pw12345\"}", null).get("Response").getAsString();
        mServer.markUserPaid("other@example.com");
        call("CreateChatUser", "{\"Name\":\"slatefan2\"}", token);
        JsonObject posted = call("PostChatMessage", "{\"TopicId\":1001,\"Text\":\"" + text + "\",\"SiteId\":1}", token);
        assertEquals(100, posted.get("Status").getAsInt());
    }

    private JsonObject call(String name, String json, String token) throws Exception {
        // Each call POSTs a JSON body to /api/ plus the endpoint name on the server's port; the
        // Token header is sent only when a token is given.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + mServer.getPort() + "/api/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole response body as UTF-8 and parses it as a JSON object; HttpURLConnection
        // throws here on an error status, which fails the test.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
