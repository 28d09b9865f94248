/*
 * Tests the contacts screens against the stub server's users, friend_applications and im_groups
 * records. ContactsActivity sorts friends under letter headers, jumps through its side index bar,
 * shows a dot while a friend request waits and links to chat, group and request pages. The other
 * tests open NewFriendsActivity, GroupListActivity and GroupInfoActivity through open and follow
 * the intents their rows start. Each test edits records before opening a page, or between pause
 * and resume, to steer what the server returns.
 */
package com.app.chuanghehui.social.im;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.nextStarted;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.social.im.ui.activity.ChatActivity;
import com.app.chuanghehui.social.im.ui.activity.ContactsActivity;
import com.app.chuanghehui.social.im.ui.activity.GroupInfoActivity;
import com.app.chuanghehui.social.im.ui.activity.GroupListActivity;
import com.app.chuanghehui.social.im.ui.activity.NewFriendsActivity;
import com.app.chuanghehui.social.widget.SideIndexBar;
import com.app.chuanghehui.ui.activity.social.PersonalPageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    private static <T extends android.app.Activity> T open(Class<T> page, Intent extras) {
        // Reuses the caller's intent with its extras and only sets its target class.
        return Robolectric.buildActivity(page, extras.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
    }

    @Test
    public void friendsAreSortedUnderTheirLettersAndTheIndexBarJumps() {
        // users[0] lists friends 22 then 21, and users[1] is renamed Bob. The list must still
        // order Bob under B ahead of 刘洋 under L, so it is sorted by letter, not by friend order.
        records.getAsJsonArray("users").get(0).getAsJsonObject().add("friends", JsonParser.parseString("[22, 21]"));
        records.getAsJsonArray("users").get(1).getAsJsonObject().addProperty("nickname", "Bob");
        ContactsActivity page = open(ContactsActivity.class, new Intent());
        RecyclerView list = page.findViewById(R.id.contactsRcv);
        await(() -> list.getAdapter().getItemCount() == 2);
        List<View> rows = rows(list);
        assertEquals("Bob", text(rows.get(0), R.id.tvFriendName));
        assertEquals("B", text(rows.get(0), R.id.tvTopLetter));
        assertEquals("刘洋", text(rows.get(1), R.id.tvFriendName));
        assertEquals("L", text(rows.get(1), R.id.tvTopLetter));
        // Each row shows its letter header when its letter differs from the row above.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.llTopLetter).getVisibility());
        // Visible because a friend application is still waiting in the seeded records.
        assertEquals(View.VISIBLE, page.findViewById(R.id.new_friend_notify_dot).getVisibility());

        SideIndexBar bar = page.findViewById(R.id.indexBar);
        // Height of one index-bar cell, 12sp times scaledDensity times 1.5. Touching at 1.5 cells
        // lands in the middle of the second cell.
        float rowHeight = 12 * page.getResources().getDisplayMetrics().scaledDensity * 1.5f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, rowHeight * 1.5f, 0));
        // The list needs a measured, laid-out size (480 by 60 px) before
        // findFirstVisibleItemPosition reports the jump to position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        rows.get(1).performClick();
        Intent chat = nextStarted(page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Clicking 刘洋's row opens ChatActivity with identify "22", so that friend's id is 22.
        assertEquals("22", chat.getStringExtra("identify"));
        page.findViewById(R.id.item_set_group).performClick();
        Intent groups = nextStarted(page);
        assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
        // The groups entry opens GroupListActivity with type "Public".
        assertEquals("Public", groups.getStringExtra("type"));
        page.findViewById(R.id.item_set_newFriends).performClick();
        assertEquals(NewFriendsActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void theDotHidesOnceNoRequestWaits() {
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class).setup();
        View dot = contacts.get().findViewById(R.id.new_friend_notify_dot);
        await(() -> dot.getVisibility() == View.VISIBLE);
        // Status 2 on the only application; pausing and resuming makes the page ask again, and the
        // dot hides once nothing waits.
        records.getAsJsonArray("friend_applications").get(0).getAsJsonObject().addProperty("status", 2);
        contacts.pause().resume();
        await(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void aRequestIsAcceptedAndTheTwoBecomeFriends() {
        NewFriendsActivity page = open(NewFriendsActivity.class, new Intent());
        RecyclerView list = page.findViewById(R.id.imListRv);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertEquals("刘洋", text(row, R.id.friendNameTv));
        assertEquals("你好，我是刘洋", text(row, R.id.friendDescTv));
        assertEquals("接受", text(row, R.id.friendStatusTv));
        row.findViewById(R.id.friendStatusTv).performClick();
        await(() -> "已添加".equals(text(rows(list).get(0), R.id.friendStatusTv)));
        // Accepting sets the application's status to 1 and adds 7 to users[2]'s friends. The check
        // is a substring match on the array's JSON text.
        assertEquals(1, records.getAsJsonArray("friend_applications").get(0).getAsJsonObject().get("status").getAsInt());
        assertTrue(records.getAsJsonArray("users").get(2).getAsJsonObject().getAsJsonArray("friends").toString().contains("7"));

        rows(list).get(0).performClick();
        Intent user = nextStarted(page);
        assertEquals(PersonalPageActivity.class.getName(), user.getComponent().getClassName());
        // Clicking the accepted row opens that user's personal page with user_id "22".
        assertEquals("22", user.getStringExtra("user_id"));
    }

    @Test
    public void theUsersPublicGroupsOpenTheirChats() {
        GroupListActivity page = open(GroupListActivity.class, new Intent().putExtra("type", "Public"));
        RecyclerView list = page.findViewById(R.id.imListRv);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertEquals("MINI MBA 春季班", text(row, R.id.groupNameTv));
        row.performClick();
        Intent chat = nextStarted(page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("@TGS#mba-1", chat.getStringExtra("identify"));
    }

    @Test
    public void aGroupWithoutAnIdIsRefused() {
        JsonArray groups = records.getAsJsonArray("im_groups");
        // The added group has no id field; tapping it shows the 非法ID！ toast instead of opening a
        // chat.
        groups.add(JsonParser.parseString("{\"groupName\": \"无效群\", \"faceUrl\": \"\", \"groupType\": \"Public\", \"members\": [7]}"));
        GroupListActivity page = open(GroupListActivity.class, new Intent().putExtra("type", "Public"));
        RecyclerView list = page.findViewById(R.id.imListRv);
        await(() -> list.getAdapter().getItemCount() == 2);
        rows(list).get(1).performClick();
        assertEquals("非法ID！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupsMembersOpenTheirPages() {
        GroupInfoActivity page = open(GroupInfoActivity.class, new Intent().putExtra("identify", "@TGS#mba-1"));
        RecyclerView list = page.findViewById(R.id.imListRv);
        await(() -> list.getAdapter().getItemCount() == 3);
        // Cell 1 of the three member cells is 陈晨, and the avatar opens user "21".
        View cell = rows(list).get(1);
        assertEquals("陈晨", text(cell, R.id.memberNameTv));
        cell.findViewById(R.id.memberAvatarIv).performClick();
        assertEquals("21", nextStarted(page).getStringExtra("user_id"));
    }
}
