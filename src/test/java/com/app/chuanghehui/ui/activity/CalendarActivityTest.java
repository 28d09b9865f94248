/*
 * Robolectric tests of the course calendar. setUp moves the first seeded day far into the past and
 * the second to today, so only today's lessons appear. open() waits until both the pull-to-refresh
 * spinner and the adapter's loading flag are off. The tests click each lesson row's state and
 * feedback views and check the page started or the toast shown. One test feeds a scan result back
 * to sign a lesson in.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.app.chuanghehui.R;
import com.app.chuanghehui.adapter.FeedbackActivity;
import com.app.chuanghehui.adapter.ReceiptActivity;
import com.app.chuanghehui.model.SchedulesCourseBean;
import com.app.chuanghehui.ui.activity.home.course.ScanActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /**
     * Today in the yyyy-MM-dd form the records use, computed once when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    private JsonArray lessons;

    /** Today holds lessons 102 (receipt due) and 103 (feedback due); the other day is long past. */
    @Before
    public void setUp() {
        JsonArray days = records().getAsJsonArray("schedules");
        // Putting the first day in 2000 keeps it out of the current month.
        days.get(0).getAsJsonObject().addProperty("date", "2000-01-01");
        days.get(1).getAsJsonObject().addProperty("date", TODAY);
        // Kept so a test can change today's lessons before the page loads.
        lessons = days.get(1).getAsJsonObject().getAsJsonArray("lessons");
        signIn("token", 0, false);
    }

    private static CalendarActivity open() {
        CalendarActivity page = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Rows are read only once the swipe spinner and the adapter's loading flag are both off.
        await(() -> !((SwipeRefreshLayout) page.findViewById(R.id.refreshLy)).isRefreshing() && !page.getCalendarAdapter().isLoading());
        return page;
    }

    private static List<View> day(CalendarActivity page) {
        return rows((RecyclerView) page.findViewById(R.id.rvDay));
    }

    @Test
    public void theMonthAndTheDayListTheirLessons() {
        CalendarActivity page = open();
        ViewGroup days = page.findViewById(R.id.llMonthDays);
        // Only today is listed in the month strip, labelled with the last two characters of TODAY
        // plus a suffix.
        assertEquals(1, days.getChildCount());
        assertEquals(TODAY.substring(8) + "日", ((TextView) days.getChildAt(0)).getText().toString());
        assertEquals(TODAY, text(page, R.id.tvDay));
        List<View> rows = day(page);
        assertEquals("财务报表分析", text(rows.get(0), R.id.courseTitleTV));
        // Lesson 102's state view starts the receipt page with that lesson in the DATA extra.
        rows.get(0).findViewById(R.id.stateTv).performClick();
        Intent receipt = shadowOf(page).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(102, ((SchedulesCourseBean.Lesson) receipt.getSerializableExtra(ReceiptActivity.DATA)).getTime_id());
        rows.get(1).findViewById(R.id.feedBackTv).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Lesson 103 is already signed in, so its state view only shows a toast.
        rows.get(1).findViewById(R.id.stateTv).performClick();
        assertEquals("您已经签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInByScanAndMissedSignIn() {
        // show_style 4 puts lesson 102 into scan sign-in, and 6 marks lesson 103 as a missed
        // sign-in, as the toasts and started page below check.
        lessons.get(0).getAsJsonObject().addProperty("show_style", 4);
        lessons.get(1).getAsJsonObject().addProperty("show_style", 6);
        CalendarActivity page = open();
        day(page).get(1).findViewById(R.id.stateTv).performClick();
        assertEquals("您已经错过签到时间", ShadowToast.getTextOfLatestToast());
        day(page).get(0).findViewById(R.id.stateTv).performClick();
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is started with the lesson id as its target_id.
        assertEquals("102", scan.getStringExtra("target_id"));
        // A scan result naming lesson 102 signs it in; after the success toast the day reloads and
        // the row shows attendance.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "chh-sign:102"));
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !page.getCalendarAdapter().isLoading() && "已出勤".equals(text(day(page).get(0), R.id.stateTv)));
    }
}
