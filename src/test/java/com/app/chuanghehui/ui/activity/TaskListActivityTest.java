/*
 * Tests the monthly task list of offline lessons: rows built from the server's schedules, the
 * empty month, pull-to-refresh and the bottom bar each show_style selects. open passes the month
 * as searchDate and waits until either the list has an adapter or the empty view shows, so both
 * outcomes are ready before assertions. Tests edit the schedules' lessons in records before
 * opening or refreshing, and read rows through TestServer.rows.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.nextStarted;
import static com.app.chuanghehui.TestServer.pullToRefresh;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.app.chuanghehui.R;
import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.ui.activity.home.course.ScheduleCourseDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    private static TaskListActivity open(String month) {
        // searchDate is "yyyy-MM" text such as "2026-12", shown in the header as "2026年12月".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class).putExtra("searchDate", month);
        TaskListActivity page = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        // A month with lessons sets the adapter and an empty one shows lyNoContent instead;
        // waiting for either keeps open usable in both cases.
        await(() -> list(page).getAdapter() != null || page.findViewById(R.id.lyNoContent).getVisibility() == View.VISIBLE);
        return page;
    }

    private static RecyclerView list(TaskListActivity page) {
        return page.findViewById(R.id.courseEventRV);
    }

    @Test
    public void aSignedInUserSeesTheMonthsLessonsAndOpensOne() {
        TaskListActivity page = open("2026-12");
        assertEquals("2026年12月", text(page, R.id.tv_searchDate));
        List<View> rows = rows(list(page));
        // The December data gives three lessons; the first row checks each formatted field, e.g.
        // the time as "month-day start—end".
        assertEquals(3, rows.size());
        View row = rows.get(0);
        assertEquals("战略与商业模式", text(row, R.id.courseTitleTV));
        assertEquals("第3节，共10课时", text(row, R.id.courseProgressTV));
        assertEquals("班级: MINI MBA 春季班", text(row, R.id.classTV));
        assertEquals("时间: 12-8 9:30—11:30", text(row, R.id.timeTV));
        assertEquals("地点: 上海徐汇校区 201", text(row, R.id.addressTV));
        // Tapping a row opens the lesson detail with its id passed as the string "101".
        row.performClick();
        Intent detail = nextStarted(page);
        assertEquals(ScheduleCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("targetId"));
    }

    @Test
    public void anEmptyMonthSaysThereIsNoTask() {
        TaskListActivity page = open("2026-11");
        // With no lessons the list is hidden and the empty message is shown.
        assertEquals(View.GONE, list(page).getVisibility());
        assertEquals("暂无任务", text(page, R.id.noContentTV));
    }

    @Test
    public void pullToRefreshShowsTheNewLessons() {
        TaskListActivity page = open("2026-12");
        JsonArray lessons = records.getAsJsonArray("schedules").get(0).getAsJsonObject().getAsJsonArray("lessons");
        // Duplicates the first lesson of the first schedule, so a refresh must grow the list from
        // 3 to 4.
        lessons.add(lessons.get(0).deepCopy());
        SwipeRefreshLayout refresh = page.findViewById(R.id.refreshLy);
        pullToRefresh(refresh);
        // Also waits for the spinner to stop, so the refresh has finished before rows are counted.
        await(() -> list(page).getAdapter().getItemCount() == 4 && !refresh.isRefreshing());
        assertEquals(4, rows(list(page)).size());
    }

    @Test
    public void eachShowStyleSetsTheBottomBar() {
        JsonArray lessons = records.getAsJsonArray("schedules").get(0).getAsJsonObject().getAsJsonArray("lessons");
        // The second lesson of the second schedule serves as a template for every style.
        JsonObject template = records.getAsJsonArray("schedules").get(1).getAsJsonObject().getAsJsonArray("lessons").get(1).getAsJsonObject();
        // After the first lesson is removed and eight copies with show_style 1 to 8 added, the
        // assertions expect row n-1 to hold style n.
        lessons.remove(0);
        for (int style = 1; style <= 8; style++) {
            JsonObject lesson = template.deepCopy();
            lesson.addProperty("show_style", style);
            lessons.add(lesson);
        }
        // The first styled lesson loses its start time to cover the null case.
        lessons.get(0).getAsJsonObject().add("start_at", JsonNull.INSTANCE);
        TaskListActivity page = open("2026-12");
        List<View> rows = rows(list(page));
        // A null start_at leaves the start part blank, giving "时间:  —21:00"; style 1 also hides
        // the whole bottom bar.
        assertEquals("时间:  —21:00", text(rows.get(0), R.id.timeTV));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.bottomLL).getVisibility());
        // Expected state text for styles 2 through 8, indexed by style - 2; e.g. style 4 reads
        // "扫码签到".
        String[] states = {"上课回执", "查看上课回执", "扫码签到", "已出勤", "缺勤", "已出勤", "已出勤"};
        for (int style = 2; style <= 8; style++) {
            assertEquals(states[style - 2], text(rows.get(style - 1), R.id.stateTv));
            // The feedback button shows only for styles 7 and 8; style 8 reads "已填写课后反馈".
            assertEquals(style >= 7 ? View.VISIBLE : View.GONE, rows.get(style - 1).findViewById(R.id.feedBackTv).getVisibility());
        }
        assertEquals("已填写课后反馈", text(rows.get(7), R.id.feedBackTv));
        // Tapping feedback on the style 7 row opens WebViewActivity at WEB_BASE_URL plus
        // "/offline_class/6/13/7" from the template's data.
        rows.get(6).findViewById(R.id.feedBackTv).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(AppConfig.INSTANCE.getWEB_BASE_URL() + "/offline_class/6/13/7", web.getStringExtra(WebViewActivity.urlExtraKey));
    }
}
