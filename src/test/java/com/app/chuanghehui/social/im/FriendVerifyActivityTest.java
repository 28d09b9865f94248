/*
 * Robolectric tests of the friend-request page, run against the shared JSON records that
 * TestServer.records() returns. Each test signs in, then builds the page for user 22 with open()
 * and fills and sends the note with send(). It then waits with await() and checks the toast, the
 * records the page wrote and the event it posted. The onRefresh subscriber fills the refreshed
 * field only while a test has registered this object on the default EventBus.
 */
package com.app.chuanghehui.social.im;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.app.chuanghehui.R;
import com.app.chuanghehui.event.FriendListRefreshEvent;
import com.app.chuanghehui.social.im.ui.activity.FriendVerifyActivity;
import com.google.gson.JsonObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendVerifyActivityTest {
    /**
     * Live records behind the test server: edits made before open() shape the page's replies, and
     * reads afterwards show what the page stored.
     */
    private JsonObject records;
    private FriendListRefreshEvent refreshed;

    @Before
    public void setUp() {
        records = records();
        // Signs in before any test builds the page.
        signIn("token", 0, false);
    }

    /**
     * EventBus calls this on the posting thread while the test is registered; a non-null refreshed
     * shows the page asked the friend list to reload.
     */
    @Subscribe
    public void onRefresh(FriendListRefreshEvent event) {
        refreshed = event;
    }

    private static ActivityController<FriendVerifyActivity> open() {
        // The identify extra names user 22, which the first test later expects as the stored
        // application's to field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendVerifyActivity.class).putExtra("identify", "22");
        // setup() drives the page through create, start, resume and visible, so its views exist
        // before send() looks them up.
        return Robolectric.buildActivity(FriendVerifyActivity.class, intent).setup();
    }

    private static void send(FriendVerifyActivity page, String note) {
        ((EditText) page.findViewById(R.id.applicationEt)).setText(note);
        page.findViewById(R.id.send_requestBt).performClick();
    }

    @Test
    public void aRequestIsSentAndTheFriendsRefresh() {
        FriendVerifyActivity page = open().get();
        // Registers only after the page is built, and unregisters in finally so a failed wait
        // leaves no subscriber behind for later tests.
        EventBus.getDefault().register(this);
        try {
            send(page, "你好，我是张三");
            // The page finishes itself after a successful send, so its finishing flag marks the
            // end of the round trip.
            await(page::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("好友请求发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(refreshed != null);
        // The new application is read at index 1, after an entry the records already hold at index
        // 0.
        JsonObject application = records.getAsJsonArray("friend_applications").get(1).getAsJsonObject();
        assertEquals(22, application.get("to").getAsInt());
        assertEquals("你好，我是张三", application.get("application").getAsString());
    }

    @Test
    public void pastTheWeeksLimitTheUserMayFollowInstead() {
        // A friend limit of 0 makes the first send exceed the weekly cap, so the page offers a
        // dialog whose positive button follows the user instead.
        records.addProperty("friend_limit", 0);
        FriendVerifyActivity page = open().get();
        send(page, "你好");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first user's following list now starts with 22, the user the page was opened for.
        assertEquals(22, records.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("following").get(0).getAsInt());
        // A second send still hits the cap, and this time the test waits for the weekly-limit
        // toast.
        send(page, "你好");
        await(() -> "本周添加好友人数已达上限，请在下周添加".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDraftSurvivesRecreation() {
        ActivityController<FriendVerifyActivity> controller = open();
        ((EditText) controller.get().findViewById(R.id.applicationEt)).setText("草稿");
        Bundle saved = new Bundle();
        // saveInstanceState writes the page's state into saved, and setup(saved) builds a fresh
        // page from it with the same intent, so the typed draft must travel through that bundle.
        controller.saveInstanceState(saved);
        FriendVerifyActivity again = Robolectric.buildActivity(FriendVerifyActivity.class, controller.getIntent()).setup(saved).get();
        assertEquals("草稿", ((EditText) again.findViewById(R.id.applicationEt)).getText().toString());
    }
}
