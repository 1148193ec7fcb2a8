package com.nortaza.dailyfantasyshared.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

/**
 * Job 11, Chat: the Chat page from the bottom nav shows the period's conversation from the server
 * and polls it; a paid user with a chat name posts, an unpaid user reads only.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final String EMAIL = "chat@example.com";
    private static final String SEEDED = "Agreed, locking him in my cash lineups.";
    private StandInServer mServer;
    private boolean mServerStopped;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.startServer();
        AppRun.signIn(EMAIL, "secret1");
    }

    @After
    public void tearDown() throws Exception {
        if (!mServerStopped) {
            mServer.stop();
        }
    }

    @Test
    public void paidUserPostReachesTheServerAndShowsInTheList() {
        mServer.markUserPaid(EMAIL);
        MainActivity main = openChat(AppRun.startMain());
        EditText message = main.findViewById(R.id.etSendText);
        message.setText("Taking the over on Kellan today");
        main.findViewById(R.id.ivSendMessage).performClick();

        // no chat name yet: the send asks for one first
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.etUserName)).setText("propfan9");
        nameDialog.findViewById(R.id.tvSetUserName).performClick();
        AppRun.waitFor("the chat name", () -> !nameDialog.isShowing());
        main.findViewById(R.id.ivSendMessage).performClick();

        RecyclerView list = main.findViewById(R.id.rvChatConversation);
        AppRun.waitFor("the post in the list", () -> AppRun.visibleText(list).contains("propfan9\n"));
        assertTrue(AppRun.visibleText(list).contains("Taking the over on Kellan today"));
        assertEquals("", message.getText().toString());
        ChatMessageJson last = lastServerMessage();
        assertEquals("Taking the over on Kellan today", last.getText());
    }

    @Test
    public void unpaidUserReadsAndSeesNewPostsButCannotPost() throws Exception {
        MainActivity main = openChat(AppRun.startMain());
        RecyclerView list = main.findViewById(R.id.rvChatConversation);

        postAsOtherUser("Late swap alert on the early game");
        AppRun.waitFor("the next poll to bring the new post", () -> AppRun.visibleText(list).contains("Late swap alert on the early game"));

        ((EditText) main.findViewById(R.id.etSendText)).setText("Can I post here?");
        main.findViewById(R.id.ivSendMessage).performClick();
        assertEquals("You must be a premium member to participate.", toastText());
        assertEquals("Late swap alert on the early game", lastServerMessage().getText());

        // replying or voting on a message leads to the purchase screen
        clickMessage(list, SEEDED);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chatNameMustBeLongEnoughAndFree() {
        mServer.markUserPaid(EMAIL);
        MainActivity main = openChat(AppRun.startMain());
        ((EditText) main.findViewById(R.id.etSendText)).setText("Anyone stacking the late game?");
        main.findViewById(R.id.ivSendMessage).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        EditText name = nameDialog.findViewById(R.id.etUserName);

        name.setText("abc");
        nameDialog.findViewById(R.id.tvSetUserName).performClick();
        assertEquals("Username must be more than 4 characters.", ShadowToast.getTextOfLatestToast());

        name.setText("gridiron1");    // a name already in the conversation
        nameDialog.findViewById(R.id.tvSetUserName).performClick();
        AppRun.waitFor("the server's answer", name::isEnabled);
        assertEquals("That name is already taken.", toastText());
        assertTrue(nameDialog.isShowing());

        name.setText("latestacker");
        nameDialog.findViewById(R.id.tvSetUserName).performClick();
        AppRun.waitFor("the chat name", () -> !nameDialog.isShowing());
    }

    @Test
    public void conversationThatCannotLoadShowsAnError() {
        MainActivity main = AppRun.startMain();
        mServer.stop();
        mServerStopped = true;
        AppRun.waitFor("the bottom nav", () -> AppRun.visibleText(main.getBottomNav()).contains("Chat"));
        main.getBottomNav().findViewById(R.id.llCat3).performClick();
        AppRun.waitFor("the error", () -> main.findViewById(R.id.tvError) != null
                && ((TextView) main.findViewById(R.id.tvError)).getText().toString().equals("Problem loading conversation."));
        assertFalse(AppRun.visibleText(main.findViewById(R.id.rvChatConversation)).contains(SEEDED));
    }

    // ---- helpers

    /** Opens Chat from the bottom nav (its third button) and waits for the conversation. */
    private static MainActivity openChat(MainActivity main) {
        AppRun.waitFor("the bottom nav", () -> AppRun.visibleText(main.getBottomNav()).contains("Chat"));
        main.getBottomNav().findViewById(R.id.llCat3).performClick();
        AppRun.waitFor("the conversation", () -> main.findViewById(R.id.rvChatConversation) != null
                && AppRun.visibleText(main.findViewById(R.id.rvChatConversation)).contains(SEEDED));
        return main;
    }

    private static void clickMessage(RecyclerView list, String text) {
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

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /** The last message of the football period's conversation, as the server keeps it. */
    private static ChatMessageJson lastServerMessage() {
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
        return conversation.Messages.get(conversation.Messages.size() - 1);
    }

    /** Another (paid) user posts to the football period's conversation, outside the app. */
    private void postAsOtherUser(String text) throws Exception {
        call("AppRegister", "{\"Email\":\"other@example.com\",\"Password\":\"pw12345\",\"UserName\":\"other\"}", null);
        String token = call("AppLogin", "{\"Email\":\"other@example.com\",\"Password\":\"pw12345\"}", null).get("Response").getAsString();
        mServer.markUserPaid("other@example.com");
        call("CreateChatUser", "{\"Name\":\"slatefan2\"}", token);
        JsonObject posted = call("PostChatMessage", "{\"TopicId\":1001,\"Text\":\"" + text + "\",\"SiteId\":1}", token);
        assertEquals(100, posted.get("Status").getAsInt());
    }

    private JsonObject call(String name, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + mServer.getPort() + "/api/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
