/*
 * Runs the class lesson screen under Robolectric for class 12. It checks the header, the lesson
 * list, the dialogs, scrolling and the screens that taps open. A test may edit the train data of
 * the first class record before open, which waits until the screen holds its plan train. Taps go
 * through a helper that first advances the main looper one second and then returns the next
 * started intent. Dialogs are read from Robolectric's list of shown dialogs, newest last.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.commom.utils.ToastUtils;
import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.ui.activity.home.course.CourseListV3MBAActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PlanClassLessonV2ActivityTest {
    /**
     * The train of the first class record; a test edits it before open to change one lesson.
     */
    private JsonObject train;
    private PlanClassLessonV2Activity page;

    @Before
    public void setUp() {
        train = records().getAsJsonArray("classes").get(0).getAsJsonObject().getAsJsonObject("train");
        signIn("token", 0, false);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanClassLessonV2Activity.class).putExtra("class_id", 12);
        page = Robolectric.buildActivity(PlanClassLessonV2Activity.class, intent).setup().get();
        // Returns once planTrain is set, so the header and lesson list can be read straight away.
        await(() -> page.getPlanTrain() != null);
    }

    private List<View> lessons() {
        // Lesson rows of the main list in order; the tests index into them by position.
        return rows((RecyclerView) page.findViewById(R.id.mRecyclerView));
    }

    /** Taps past the click guard; tells what opened, if anything. */
    private Intent tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Each call takes the queued intent off, so it reports only what this tap started, or
        // null.
        return shadowOf(page).getNextStartedActivity();
    }

    private static Dialog lastDialog() {
        // The newest shown dialog; it throws when no dialog has been shown, since the index would
        // be -1.
        return ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
    }

    @Test
    public void showsThePlanWithTheLastLessonOpenAndTheShareSheetOnce() {
        open();
        assertEquals("MINI MBA 春季班 1班", ((CollapsingToolbarLayout) page.findViewById(R.id.coll_layout)).getTitle().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_red_score).getVisibility());
        assertEquals("定位上次学习", text(page, R.id.tv_locate_last_Study));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.mRecyclerView1)).getAdapter().getItemCount());
        List<View> rows = lessons();
        assertEquals(5, rows.size());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tvLessonStudy).getVisibility());
        // A stored value under AddmissionDialog must read "1" once the page has opened.
        assertEquals("1", ToastUtils.INSTANCE.getValue(page, "AddmissionDialog"));
        // Dialog count before the item click, which adds one dialog; after onStart runs again the
        // count must be exactly one higher, so the share sheet is not shown a second time.
        int shown = ShadowDialog.getShownDialogs().size();
        ((AlertDialog) lastDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("课程大纲", ((TextView) lastDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        page.onStart();
        // The second onStart refreshes the page; the wait ends when the refresh layout stops
        // refreshing, and the looper then idles so any dialog it posts would be counted.
        await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) page.findViewById(R.id.refreshLayoutSR)).isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void locatingTheLastLessonEndsAtTheSameSpotWhereverThePageWas() {
        open();
        NestedScrollView scroll = page.findViewById(R.id.mNestedScrollView);
        tap(page.findViewById(R.id.tv_locate_last_Study));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.computeScroll(); // as the next frame's draw would
        int target = scroll.getScrollY();
        assertTrue(target > 0);
        // Starting from half the target and landing on the same value shows locating scrolls to a
        // fixed spot, not by an offset: with a target of 800, 400 must return to 800 rather than
        // reach 1200.
        scroll.scrollTo(0, target / 2);
        tap(page.findViewById(R.id.tv_locate_last_Study));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.computeScroll();
        assertEquals(target, scroll.getScrollY());
    }

    @Test
    public void lessonsOpenByTheirLockAndType() {
        open();
        // Row 1's study button must open the course list with lesson id "602", fromAudio false and
        // class 12; the default true for fromAudio makes that check fail if the extra is missing.
        Intent video = tap(lessons().get(1).findViewById(R.id.tvLessonStudy));
        assertEquals(CourseListV3MBAActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("602", video.getStringExtra("id"));
        assertFalse(video.getBooleanExtra("fromAudio", true));
        assertEquals(12, video.getIntExtra("class_id", 0));
        // Row 3 is locked, so tapping it only shows the locked toast.
        tap(lessons().get(3));
        assertEquals("课程未解锁", ShadowToast.getTextOfLatestToast());
        // Each live row is tapped before its study button; for row 2 the button opens a web view
        // on the lesson page under the lesson title.
        tap(lessons().get(2));
        Intent live = tap(lessons().get(2).findViewById(R.id.tvLessonStudy));
        assertEquals(AppConfig.INSTANCE.getWEB_BASE_URL() + "/files/plan-40.html", live.getStringExtra(WebViewActivity.urlExtraKey));
        assertEquals("行业分析直播", live.getStringExtra(WebViewActivity.titleExtraKey));
        // Row 0 is an ended live, and both its study and live buttons must show the ended toast.
        tap(lessons().get(0));
        tap(lessons().get(0).findViewById(R.id.tvLessonStudy));
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        tap(lessons().get(0).findViewById(R.id.tvLessonLive));
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveNotYetStartedSaysSo() {
        // live_status 0 on the third item of the first course group, which backs row 2, turns its
        // study tap into the not-started toast.
        train.getAsJsonArray("course_data").get(0).getAsJsonObject().getAsJsonArray("items").get(2).getAsJsonObject().addProperty("live_status", 0);
        open();
        tap(lessons().get(2));
        tap(lessons().get(2).findViewById(R.id.tvLessonStudy));
        assertEquals("直播未开始 敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoresRankingAndHandbookOpenTheirPages() {
        open();
        Intent scores = tap(page.findViewById(R.id.ll_score_list));
        assertEquals(PlanClassMajorScoreActivity.class.getName(), scores.getComponent().getClassName());
        assertEquals(12, scores.getIntExtra("id", 0));
        // The ranking URL must carry classId 12, the same class the page was opened with.
        assertEquals(AppConfig.INSTANCE.getWEB_BASE_URL() + "/h5minimba/classRanking?classId=12",
            tap(page.findViewById(R.id.ll_Ranking_list)).getStringExtra(WebViewActivity.urlExtraKey));
        assertEquals("学员手册", tap(page.findViewById(R.id.ll_student_manual)).getStringExtra(WebViewActivity.titleExtraKey));
    }
}
