/*
 * Drives several class-plan screens through Robolectric against the local test server: lesson
 * tabs, the student handbook, the score list, the training camp header and the liked-video list.
 * Each test builds the activity with setup(), then uses TestServer.await to poll until server data
 * has reached the views before clicking. The shared records object is the JSON the tests read and
 * edit, and the score test edits it between two launches so the second screen loads different
 * data. setUp signs in before any screen is built, so each screen starts with a signed-in user.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.pullToRefresh;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import com.app.chuanghehui.R;
import com.app.chuanghehui.ui.view.tablayout.TabLayout;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {
    /**
     * Server data from records(); the score test reads a request the screen posted into it and
     * adds has_role to a class before relaunching.
     */
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        // A non-empty token with 0 and false is the combination StartPageActivityTest shows
        // leading to MainActivity rather than guest mode.
        signIn("token", 0, false);
    }

    /**
     * Every plan screen here gets class_id 12; the handbook test later expects the clipboard to
     * hold "chh-class12", so that id flows into the copied text.
     */
    private static Intent forClass(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("class_id", 12);
    }

    /**
     * Takes the most recently shown dialog from Robolectric's list; with no dialog shown the index
     * is -1 and get throws, so call it only after a click that opens one.
     */
    private static AlertDialog lastDialog() {
        return (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
    }

    @Test
    public void lessonTabsSwitchThePages() {
        PlanClassLessonV1Activity page = Robolectric.buildActivity(PlanClassLessonV1Activity.class, forClass(PlanClassLessonV1Activity.class)).setup().get();
        TabLayout tabs = page.findViewById(R.id.tabLesson);
        // Both tabs are absent right after setup, so the test waits for two children before
        // clicking the second.
        await(() -> tabs.getChildCount() == 2);
        tabs.getChildAt(1).performClick();
        // Checks both directions of the tab-to-pager link: a tab click moves the pager to page 1,
        // and moving the pager back to 0 updates currentTab.
        assertEquals(1, page.currentTab());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.myViewPagerList)).getCurrentItem());
        ((ViewPager) page.findViewById(R.id.myViewPagerList)).setCurrentItem(0);
        assertEquals(0, page.currentTab());
    }

    @Test
    public void theHandbookShowsCopiesAndSharesTheLetter() {
        StudentManualActivity page = Robolectric.buildActivity(StudentManualActivity.class, forClass(StudentManualActivity.class)).setup().get();
        // A non-empty tv_join_desc marks the handbook content as loaded; tv_Text is checked only
        // afterwards.
        await(() -> text(page, R.id.tv_join_desc).length() > 0);
        assertEquals("第一章 入学须知", text(page, R.id.tv_Text).trim());
        page.findViewById(R.id.tv_copy).performClick();
        assertEquals("chh-class12", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        page.findViewById(R.id.tvShare).performClick();
        // Share opens an AlertDialog asynchronously, so the test polls until the newest dialog's
        // title is the expected letter title.
        await(() -> "录取通知书".equals(((TextView) lastDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()));
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button; the test environment
        // has no WeChat client, so the share ends in the "not installed" toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allScoresNeedTheRole() {
        ScoreListActivity page = Robolectric.buildActivity(ScoreListActivity.class, forClass(ScoreListActivity.class)).setup().get();
        View all = page.findViewById(R.id.tvScoreAll);
        // The click listener on tvScoreAll is attached only after loading, so it serves as the
        // ready signal.
        await(() -> all.hasOnClickListeners());
        all.performClick();
        // Without the role, tapping "all" asks for confirmation; confirming posts a request that
        // the server records under score_role_requests with user_id 7.
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, records.getAsJsonArray("score_role_requests").get(0).getAsJsonObject().get("user_id").getAsInt());
        // Until the role is granted the full score list stays empty.
        assertEquals("", text(page, R.id.tvScores));
        // Grants the role in the data of the first class, then launches a fresh screen that loads
        // it.
        records.getAsJsonArray("classes").get(0).getAsJsonObject().getAsJsonObject("scores").getAsJsonObject("classInfo").addProperty("has_role", 1);
        ScoreListActivity granted = Robolectric.buildActivity(ScoreListActivity.class, forClass(ScoreListActivity.class)).setup().get();
        await(() -> granted.findViewById(R.id.tvScoreAll).hasOnClickListeners());
        granted.findViewById(R.id.tvScoreAll).performClick();
        // With has_role set, the same tap shows every score directly, one "name  score" line each,
        // with no dialog.
        assertEquals("张三  92\n李四  88", text(granted, R.id.tvScores));
    }

    @Test
    public void theCampHeaderReplacesTheIntroduction() {
        // Built without an intent and without waiting, so the header toggle works on the views
        // alone.
        TrainingCampActivity page = Robolectric.buildActivity(TrainingCampActivity.class).setup().get();
        // Tapping the header shows ic_header and hides the scroll view holding the introduction.
        page.findViewById(R.id.tvCampHeader).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ic_header).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mScrollView).getVisibility());
    }

    @Test
    public void likedVideosReloadOnPull() {
        LikeVideoListActvity page = Robolectric.buildActivity(LikeVideoListActvity.class).setup().get();
        ListView list = page.findViewById(R.id.lvLikeVideo);
        // Waits for the adapter to be set and hold the two liked videos from the starting data.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Adding a third entry to the server data and pulling to refresh must reload the list,
        // taking the count from 2 to 3.
        records.getAsJsonArray("liked_videos").add("领导力");
        pullToRefresh(page.findViewById(R.id.srlLikeVideo));
        await(() -> list.getAdapter().getCount() == 3);
    }
}
