/*
 * Tests ChatActivity against the stub server's im_messages and im_groups records. open builds the
 * chat intent with navToChat from a PersonalPageActivity, starts ChatActivity with it and waits
 * for a given message count. Messages the test sends, recalls or deletes are checked in both
 * places: in the stored records, through stored(index), and in the rows of chatRv. The bubble menu
 * is the PopupWindow opened by a long click, and its copy, recall, delete and resend items are
 * checked per case.
 */
package com.app.chuanghehui.social.im;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.social.im.ui.activity.ChatActivity;
import com.app.chuanghehui.social.im.ui.activity.GroupInfoActivity;
import com.app.chuanghehui.ui.activity.social.PersonalPageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMConversationType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Identifier of the group whose single seeded message every group test expects to see.
     */
    private static final String GROUP = "@TGS#mba-1";
    private JsonObject records;
    private ChatActivity page;
    private RecyclerView list;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    private void open(String peer, TIMConversationType type, int shown) {
        PersonalPageActivity from = Robolectric.buildActivity(PersonalPageActivity.class).setup().get();
        ChatActivity.navToChat(from, peer, "聊天", type);
        // ChatActivity is started with the exact intent navToChat produced, so the extras under
        // test are the ones the app builds.
        page = Robolectric.buildActivity(ChatActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        list = page.findViewById(R.id.chatRv);
        // The count of messages expected in the opened conversation (1 in the group, 0 or 1 in the
        // one-to-one chat) doubles as the wait condition.
        await(() -> list.getAdapter().getItemCount() == shown);
    }

    private void send(String text) {
        ((EditText) page.findViewById(R.id.chatInputEt)).setText(text);
        page.findViewById(R.id.chatSendTv).performClick();
    }

    private View menu(int row, int bubble) {
        // A long click on the bubble opens the popup menu; the latest PopupWindow is taken to be
        // that menu.
        rows(list).get(row).findViewById(bubble).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    private JsonObject stored(int index) {
        // Index 0 is the seeded message, so index 1 is the first message a test sends or adds.
        return records.getAsJsonArray("im_messages").get(index).getAsJsonObject();
    }

    @Test
    public void aGroupChatShowsOthersWithNamesAndSendsMine() {
        open(GROUP, TIMConversationType.Group, 1);
        View theirs = rows(list).get(0);
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.leftPanel).getVisibility());
        assertEquals("陈晨", text(theirs, R.id.leftName));
        // The bubble's text sits in the first child of leftMessage.
        assertEquals("欢迎大家加入", ((TextView) ((ViewGroup) theirs.findViewById(R.id.leftMessage)).getChildAt(0)).getText().toString());
        send("大家好");
        // The server must store the text with the group as recipient, and the row's sending
        // indicator hides once the send completes.
        await(() -> records.getAsJsonArray("im_messages").size() == 2);
        assertEquals("大家好", stored(1).get("text").getAsString());
        assertEquals(GROUP, stored(1).get("to").getAsString());
        await(() -> rows(list).get(1).findViewById(R.id.sending).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, rows(list).get(1).findViewById(R.id.rightPanel).getVisibility());

        theirs.findViewById(R.id.leftAvatar).performClick();
        assertEquals(PersonalPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A long press on another member's avatar puts "@name " with a trailing space into the
        // input.
        theirs.findViewById(R.id.leftAvatar).performLongClick();
        assertEquals("@陈晨 ", ((EditText) page.findViewById(R.id.chatInputEt)).getText().toString());

        View members = page.findViewById(R.id.baseRightTv);
        // The right header button is shown only in the group chat; it opens GroupInfoActivity with
        // the group id as "identify".
        assertTrue(members.isShown());
        members.performClick();
        Intent info = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(GROUP, info.getStringExtra("identify"));
    }

    @Test
    public void aNewOwnMessageIsCopiedAndRecalled() {
        open("21", TIMConversationType.C2C, 0);
        // In the one-to-one chat the same header button has zero width.
        assertEquals(0, page.findViewById(R.id.baseRightTv).getWidth());
        send("明天见");
        await(() -> records.getAsJsonArray("im_messages").size() == 2);
        await(() -> rows(list).get(0).findViewById(R.id.sending).getVisibility() == View.GONE);
        View menu = menu(0, R.id.rightMessage);
        // A delivered message's menu hides resend.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_resend).getVisibility());
        menu.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // A fresh long click opens a new menu for the recall step.
        menu = menu(0, R.id.rightMessage);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_recall).getVisibility());
        menu.findViewById(R.id.tv_recall).performClick();
        // Recalling marks the stored message "revoked" and turns the row into a system message.
        await(() -> stored(1).has("revoked"));
        await(() -> rows(list).get(0).findViewById(R.id.systemMessage).getVisibility() == View.VISIBLE);
        assertEquals("你撤回了一条消息", text(rows(list).get(0), R.id.systemMessage));
    }

    @Test
    public void aMessageOlderThanThreeMinutesCannotBeRecalledButIsDeleted() {
        JsonArray messages = records.getAsJsonArray("im_messages");
        // 200 seconds ago, past the three minutes the test name gives. The message is sent from
        // user 7 to "21" and appears as the user's own bubble on the right.
        long old = System.currentTimeMillis() / 1000 - 200;
        messages.add(JsonParser.parseString("{\"id\": 2, \"type\": \"C2C\", \"from\": 7, \"to\": \"21\", \"text\": \"早\", \"time\": " + old + "}"));
        open("21", TIMConversationType.C2C, 1);
        View menu = menu(0, R.id.rightMessage);
        assertEquals(View.GONE, menu.findViewById(R.id.tv_recall).getVisibility());
        menu.findViewById(R.id.tv_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting removes the row locally but only marks the stored message "hidden", never
        // "revoked".
        await(() -> stored(1).has("hidden"));
        assertTrue(!stored(1).has("revoked"));
    }

    @Test
    public void aFailedMessageIsResent() {
        JsonObject group = records.getAsJsonArray("im_groups").get(0).getAsJsonObject();
        open(GROUP, TIMConversationType.Group, 1);
        // Members [21, 22] leave out user 7, so the send fails and shows sendError; putting 7 back
        // lets the resend succeed.
        group.add("members", JsonParser.parseString("[21, 22]"));
        send("在吗");
        await(() -> rows(list).get(1).findViewById(R.id.sendError).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu(1, R.id.rightMessage).findViewById(R.id.tv_resend).getVisibility());
        group.add("members", JsonParser.parseString("[7, 21, 22]"));
        // Deleting the seeded message first makes the failed one row 0. Clicking its error icon
        // resends it, which stores it and hides the icon.
        menu(0, R.id.leftMessage).findViewById(R.id.tv_delete).performClick();
        rows(list).get(0).findViewById(R.id.sendError).performClick();
        await(() -> records.getAsJsonArray("im_messages").size() == 2);
        await(() -> rows(list).get(0).findViewById(R.id.sendError).getVisibility() == View.GONE);
    }
}
