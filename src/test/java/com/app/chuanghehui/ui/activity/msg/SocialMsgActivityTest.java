/*
 * Tests the "other messages" list and the message detail page against the shared TestServer
 * fixture. Each test starts from a fresh copy of the fixture and a signed-in user. A test changes
 * the server's reply by editing the fixture JSON before the page requests it, then drives the list
 * through the TestServer helpers for scrolling, refreshing and waiting.
 */
package com.app.chuanghehui.ui.activity.msg;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.pullToRefresh;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.scrollToEnd;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialMsgActivityTest {
    /**
     * The fixture data the test server answers from; edits made here show up in the next request
     * the page sends.
     */
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        // Must run before a page is built, since the page's first request is sent during setup.
        signIn("token", 0, false);
    }

    private static RecyclerView list(SocialMsgActivity page) {
        return page.findViewById(R.id.rvSingleList);
    }

    private static SocialMsgActivity open() {
        SocialMsgActivity page = Robolectric.buildActivity(SocialMsgActivity.class).setup().get();
        // Either condition ends the wait, because an empty first page shows tvEmpty and never gets
        // rows; waiting on rows alone would never finish in that case.
        await(() -> list(page).getAdapter().getItemCount() > 0 || page.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void messageDetailShowsTitleAndContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonMessageDetailsActivity.class)
            .putExtra("title", "开课提醒").putExtra("content", "明天 9:30 上课");
        CommonMessageDetailsActivity page = Robolectric.buildActivity(CommonMessageDetailsActivity.class, intent).setup().get();
        assertEquals("详情", text(page, R.id.baseTitleTv));
        assertEquals("开课提醒", text(page, R.id.tvMsgTitle));
        assertEquals("明天 9:30 上课", text(page, R.id.tvMsgDetail));
    }

    @Test
    public void pagesMessagesAndATapMarksOneRead() {
        SocialMsgActivity page = open();
        assertEquals("其他消息", text(page, R.id.baseTitleTv));
        // The first page holds 10 rows; scrolling to the end loads the second page and brings the
        // total to 12.
        assertEquals(10, list(page).getAdapter().getItemCount());
        View unread = rows(list(page)).get(1);
        assertEquals("刘洋", text(unread, R.id.tvMsgName));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.vMsgUnread).getVisibility());
        unread.performClick();
        // The rows are read again after the tap, so the check sees the row as it is bound after
        // being marked read.
        assertEquals(View.GONE, rows(list(page)).get(1).findViewById(R.id.vMsgUnread).getVisibility());
        scrollToEnd(list(page));
        await(() -> list(page).getAdapter().getItemCount() == 12);
        // Deleting the first message before the refresh shrinks the fixture to 11; the refresh
        // reloads page one only, so the list drops back to 10 rows and 刘洋, formerly the second
        // row, becomes the first.
        records.getAsJsonArray("social_messages").remove(0);
        pullToRefresh(page.findViewById(R.id.srlSingle));
        await(() -> list(page).getAdapter().getItemCount() == 10 && "刘洋".equals(text(rows(list(page)).get(0), R.id.tvMsgName)));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() {
        // An empty message array makes the first page come back with no rows.
        records.add("social_messages", new JsonArray());
        SocialMsgActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, list(page).getVisibility());
    }

    @Test
    public void aFailedFirstPageClosesTheLoadingDialog() {
        // Signing in again with a different token makes the first page request fail; the test only
        // checks that the loading dialog is closed afterwards.
        signIn("expired", 0, false);
        Robolectric.buildActivity(SocialMsgActivity.class).setup();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
