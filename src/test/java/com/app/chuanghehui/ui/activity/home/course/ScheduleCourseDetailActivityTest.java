/*
 * Tests the offline lesson detail screen: its fields, scan-to-sign-in, refusal of another lesson's
 * code, and the receipt and feedback links. open waits for stateTv2 to get text as the sign that
 * the lesson loaded. scan runs ScanActivity with the intent the page started for a result, then
 * feeds the scanner's result back through the page's shadow. Assertions read the page's views, the
 * latest toast and the server's lesson data in records.
 */
package com.app.chuanghehui.ui.activity.home.course;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.app.chuanghehui.R;
import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.ui.activity.WebViewActivity;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleCourseDetailActivityTest {
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    /** Opens the lesson as the to-do list does. */
    private static ScheduleCourseDetailActivity open(String targetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleCourseDetailActivity.class).putExtra("targetId", targetId);
        ScheduleCourseDetailActivity page = Robolectric.buildActivity(ScheduleCourseDetailActivity.class, intent).setup().get();
        // stateTv2 gets its label only after the lesson loads, so it marks the page as ready.
        await(() -> text(page, R.id.stateTv2).length() > 0);
        return page;
    }

    /** Scans a code with the scanner the page opened, and hands its answer back. */
    private static void scan(ScheduleCourseDetailActivity page, String code) {
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        // Expects target_id "101", so scan suits only tests on lesson 101.
        assertEquals("101", started.getStringExtra("target_id"));
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, started).setup().get();
        ((EditText) scanner.findViewById(R.id.etScanCode)).setText(code);
        scanner.findViewById(R.id.btnScanDone).performClick();
        // receiveResult delivers the scanner's result code and intent to the page, completing the
        // request the page started for a result.
        shadowOf(page).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void showsTheLessonAndSignsInWithItsCode() {
        ScheduleCourseDetailActivity page = open("101");
        assertEquals("战略与商业模式", text(page, R.id.courseTitle));
        // Once loaded, the progress bar is gone.
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("第3节，共10课时", text(page, R.id.courseProgressTV));
        assertEquals("2026-12-08 09:30 至 11:30", text(page, R.id.timeTV));
        assertEquals("地点: 上海徐汇校区 201", text(page, R.id.addressTV));
        assertEquals("老师: 王老师", text(page, R.id.teacherTV));
        assertEquals("商业模式画布与案例", text(page, R.id.description).trim());
        // Lesson 101 starts as "扫码签到", the show_style 4 state in the task list; a matching code
        // turns it into "已出勤".
        assertEquals("扫码签到", text(page, R.id.stateTv2));
        page.findViewById(R.id.stateTv2).performClick();
        scan(page, "chh-sign:101");
        await(() -> "已出勤".equals(text(page, R.id.stateTv2)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeOfAnotherLessonIsRefused() {
        ScheduleCourseDetailActivity page = open("101");
        // The scan button is a second way into the same scanner.
        page.findViewById(R.id.btn_scan_detail).performClick();
        scan(page, "chh-sign:102");
        assertEquals("签到失败，非本次课程二维码", ShadowToast.getTextOfLatestToast());
        // The refused code leaves the lesson's show_style at 4 in the server data, so no
        // attendance was recorded.
        assertEquals(4, records.getAsJsonArray("schedules").get(0).getAsJsonObject().getAsJsonArray("lessons").get(0).getAsJsonObject().get("show_style").getAsInt());
    }

    @Test
    public void receiptAndFeedbackOpenTheirPages() {
        String root = AppConfig.INSTANCE.getWEB_BASE_URL() + "/offline_class/";
        // Lesson 102's state button opens its receipt at root plus "102/4".
        ScheduleCourseDetailActivity page = open("102");
        page.findViewById(R.id.stateTv2).performClick();
        assertEquals(root + "102/4", shadowOf(page).getNextStartedActivity().getStringExtra(WebViewActivity.urlExtraKey));
        page = open("103");
        // Lesson 103's feedback opens the same "6/13/7" path as the style 7 row in the task list.
        page.findViewById(R.id.feedBackTv2).performClick();
        assertEquals(root + "6/13/7", shadowOf(page).getNextStartedActivity().getStringExtra(WebViewActivity.urlExtraKey));
    }
}
