/*
 * Tests the invite page: the posters are shown in a ViewPager with one dot per poster, and the
 * subtitle follows the current poster. A guide dialog is shown on the first visit only. Saving a
 * poster records a share log on the server, while the WeChat share reports that the client is
 * missing. Each test resets the fixture and signs in before building the page; open() then waits
 * until the first poster page is laid out.
 */
package com.app.chuanghehui.ui.activity.my;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import com.app.chuanghehui.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    /**
     * The fixture's share_logs array, read directly to see which shares the page reported.
     */
    private JsonArray logs;

    @Before
    public void setUp() {
        logs = records().getAsJsonArray("share_logs");
        signIn("token", 0, false);
    }

    private static RecommendActivity open() {
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.view_page);
        // The first poster view, tagged 0, must have a width before the test switches pages or
        // taps, so the wait covers adapter, view and layout.
        await(() -> pager.getAdapter() != null && pager.findViewWithTag(0) != null && pager.findViewWithTag(0).getWidth() > 0);
        return page;
    }

    private static Dialog lastDialog() {
        // Takes the last entry of every dialog shown so far, which is the dialog opened most
        // recently.
        return ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
    }

    private static void tap(RecommendActivity page, int id) {
        // Moves the main looper's clock ahead one second before each click, running any delayed
        // work queued until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(id).performClick();
    }

    @Test
    public void postersPageWithDotsAndTheGuideShowsOnce() {
        RecommendActivity page = open();
        assertEquals("邀请好友注册   好友注册得 100 积分", text(page, R.id.tv_button1_subtitle1));
        // Two posters give two dots.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_dot)).getChildCount());
        Dialog guide = lastDialog();
        assertTrue(guide.isShowing());
        guide.dismiss();
        ((ViewPager) page.findViewById(R.id.view_page)).setCurrentItem(1);
        assertEquals("邀请好友报名   好友报名返 500 元", text(page, R.id.tv_button1_subtitle1));
        // After switching to the second poster, the first dot is dimmed to an alpha of 0.3.
        assertEquals(0.3f, ((ViewGroup) page.findViewById(R.id.ll_dot)).getChildAt(0).getAlpha(), 0.01);
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        // Opening the page a second time adds exactly one dialog, the loading spinner, so the
        // guide is not shown again.
        assertEquals("only the loading spinner", shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anEmptyPosterListLeavesTheSharePanelHidden() {
        // With no posters the pager never gets a page, so this test waits for the loading dialog
        // to close instead of using open().
        records().add("posters", new JsonArray());
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, page.findViewById(R.id.ll_share_nimi).getVisibility());
    }

    @Test
    public void savingRecordsTheShareAndWeChatSaysItIsMissing() {
        RecommendActivity page = open();
        ((ViewPager) page.findViewById(R.id.view_page)).setCurrentItem(1);
        tap(page, R.id.ll_SaveLocal);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        await(() -> logs.size() == 1);
        JsonObject log = logs.get(0).getAsJsonObject();
        // The log records the second poster (id 2), the one on screen after setCurrentItem(1),
        // with type 2 for a save.
        assertEquals("2", log.get("poster_id").getAsString());
        assertEquals("2", log.get("type").getAsString());
        tap(page, R.id.iv_wx_share);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        tap(page, R.id.ll_invite_pay);
        ((AlertDialog) lastDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(1, logs.size());
    }

    @Test
    public void closeHidesTheTipAndCancelLeaves() {
        RecommendActivity page = open();
        tap(page, R.id.iv_close_msg);
        // Close hides the container that holds the tip and its close icon, not just the icon.
        assertEquals(View.GONE, ((View) page.findViewById(R.id.iv_close_msg).getParent()).getVisibility());
        tap(page, R.id.cancelTv);
        assertTrue(page.isFinishing());
    }
}
