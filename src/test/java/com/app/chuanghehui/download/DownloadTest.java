/*
 * Tests downloading lessons from the stub server and the screens that list them. Downloads are
 * started by tapping rows of CourseListV3Activity. The DownloadManager singleton is then polled
 * until an entry reaches state 4 or -1. A finished file is checked by decrypting a copy and
 * comparing it with the bytes under stubs/server/files. restart nulls the singleton so a new
 * manager is built, which shows whether entries persist. Other tests edit the live records JSON,
 * such as a course's course_state, to change what the server answers between steps. They then
 * check My Downloads, its edit mode, the VIP dialogs and the downloaded-course detail page.
 */
package com.app.chuanghehui.download;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.downLoad.bean.DownLoadInfo;
import com.app.chuanghehui.download.cache.FileCache;
import com.app.chuanghehui.download.config.DownloadConfig;
import com.app.chuanghehui.ui.activity.PublicCourseV2Activity;
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity;
import com.app.chuanghehui.ui.activity.my.VipCentreActivity;
import com.google.gson.JsonObject;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The stub server's live records; changing a property here changes the next response the app
     * receives.
     */
    private JsonObject records;

    @Before
    public void setUp() throws Exception {
        records = records();
        signIn("token", 0, false);
        restart();
    }

    /** As when the app starts again: the manager reads its list anew. */
    private static DownloadManager restart() throws Exception {
        // Clears the static field so the getInstance call in manager builds a new instance, as a
        // fresh app start would.
        Field manager = DownloadManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        return manager();
    }

    private static DownloadManager manager() {
        return DownloadManager.getInstance(new DownloadConfig(RuntimeEnvironment.getApplication()));
    }

    private static CourseListV3Activity lessons(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListV3Activity.class).putExtra("id", courseId);
        CourseListV3Activity page = Robolectric.buildActivity(CourseListV3Activity.class, intent).setup().get();
        // Waits only for a nonempty list, because course 6 has a single lesson while course 5 has
        // four.
        await(() -> list(page).getAdapter().getItemCount() > 0);
        return page;
    }

    private static RecyclerView list(android.app.Activity page) {
        return page.findViewById(R.id.rvLessons);
    }

    private static void tap(View view) {
        // Runs a second of pending main-looper work before each click, so views bound by earlier
        // steps are current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Downloads the lesson at the row through the course's lesson list, until it ends. */
    private static DownLoadInfo download(String courseId, int row) {
        CourseListV3Activity page = lessons(courseId);
        tap(rows(list(page)).get(row));
        DownLoadInfo[] info = new DownLoadInfo[1];
        // On each poll it takes the last entry of all(), assuming the tapped lesson's download was
        // added last. It stops at state 4 or -1, whichever comes first. The one-element array lets
        // the lambda hand that entry back to the caller.
        await(() -> (info[0] = manager().all().get(manager().all().size() - 1)).getDownLoad_state() == 4 || info[0].getDownLoad_state() == -1);
        return info[0];
    }

    private static byte[] served(String name) throws Exception {
        // Files the stub server serves, used as the expected plaintext after decryption.
        return Files.readAllBytes(new File("stubs/server/files", name).toPath());
    }

    @Test
    public void aLessonDownloadsEncryptedAndItsRowShowsDone() throws Exception {
        CourseListV3Activity page = lessons("5");
        List<View> rows = rows(list(page));
        assertEquals("预.", text(rows.get(0), R.id.tv_chapter));
        assertEquals("5分钟", text(rows.get(0), R.id.tv_time_length));
        // Before any download, the row's progress indicator is invisible but still takes up space.
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.cp_progress).getVisibility());
        tap(rows.get(0).findViewById(R.id.rl_progress));
        await(() -> manager().findDownload(5, "audio", 701) != null && manager().findDownload(5, "audio", 701).getDownLoad_state() == 4);
        DownLoadInfo info = manager().findDownload(5, "audio", 701);
        // 48 * 1024 = 49 152 bytes recorded for lesson 701.
        assertEquals(48 * 1024, info.getLesson_size());
        assertTrue(FileCache.getInstance().isEncrypted(info.getLesson_save_path()));
        // Decrypts a copy so the stored file stays encrypted for the manager and the later delete;
        // the copy must round-trip to exactly the served bytes.
        File copy = new File(info.getLesson_save_path() + ".copy");
        Files.copy(new File(info.getLesson_save_path()).toPath(), copy.toPath());
        FileCache.getInstance().decrypt(copy.getPath());
        assertArrayEquals(served("lesson-701.mp3"), Files.readAllBytes(copy.toPath()));
        // When finished, the row swaps its state icon for the completion icon; manager().delete
        // swaps them back and removes the file.
        await(() -> rows(list(page)).get(0).findViewById(R.id.iv_download_complet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows(list(page)).get(0).findViewById(R.id.iv_download_state).getVisibility());
        manager().delete(info);
        await(() -> rows(list(page)).get(0).findViewById(R.id.iv_download_complet).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, rows(list(page)).get(0).findViewById(R.id.iv_download_state).getVisibility());
        assertFalse(new File(info.getLesson_save_path()).exists());
    }

    @Test
    public void aMissingFileFailsAndTheListSurvivesARestart() throws Exception {
        // Row 3 is lesson 704, which ends in state -1, while row 1 (lesson 702) finishes with 4;
        // the order means download's last-entry poll sees the right entry each time.
        assertEquals(-1, download("5", 3).getDownLoad_state());
        assertEquals(4, download("5", 1).getDownLoad_state());
        // The new manager must still hold both entries with their end states, so the list is
        // stored across instances.
        DownloadManager again = restart();
        assertEquals(4, again.findDownload(5, "audio", 702).getDownLoad_state());
        assertEquals(-1, again.findDownload(5, "audio", 704).getDownLoad_state());
    }

    @Test
    public void aPausedDownloadResumesFromItsBytes() throws Exception {
        CourseListV3Activity page = lessons("5");
        // all() is checked for emptiness before get(0) so an empty list yields null instead of
        // throwing.
        DownLoadInfo first = manager().all().isEmpty() ? null : manager().all().get(0);
        assertNull(first);
        tap(rows(list(page)).get(0));
        tap(rows(list(page)).get(1));
        // Stops lesson 702 while 701 runs on; after 701 finishes, 702 is expected in state 3.
        manager().stopDownload(manager().findDownload(5, "audio", 702));
        await(() -> manager().findDownload(5, "audio", 701).getDownLoad_state() == 4);
        DownLoadInfo paused = manager().findDownload(5, "audio", 702);
        assertEquals(3, paused.getDownLoad_state());
        byte[] whole = served("lesson-702.mp3");
        // Leaves only the first 1000 served bytes on disk before toggling. After the resumed
        // download ends and is decrypted, the file must equal the whole served file.
        Files.write(new File(paused.getLesson_save_path()).toPath(), Arrays.copyOf(whole, 1000));
        manager().toggle(paused);
        await(() -> paused.getDownLoad_state() == 4);
        FileCache.getInstance().decrypt(paused.getLesson_save_path());
        assertArrayEquals(whole, Files.readAllBytes(new File(paused.getLesson_save_path()).toPath()));
    }

    private static MyDownloadActivity downloads() {
        MyDownloadActivity page = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        // Idles the main looper so both lists are bound before the caller reads rows.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static AlertDialog lastDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Takes the most recently shown dialog and assumes it is an AlertDialog.
        return (AlertDialog) shown.get(shown.size() - 1);
    }

    private static String dialogText(int id) {
        return ((TextView) lastDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void myDownloadsListCoursesAndOngoingDownloadsWithAnEditMode() {
        // One finished download (701) and one failed one (704). The course row counts only the
        // finished audio, "1", while the failed entry is listed under rvDownloading.
        download("5", 0);
        download("5", 3);
        MyDownloadActivity page = downloads();
        View course = rows(page.findViewById(R.id.rvCourses)).get(0);
        assertEquals("公开课", text(course, R.id.tvCategory));
        assertEquals("战略管理", text(course, R.id.tv_title));
        assertEquals("王老师·创合汇商学院教授", text(course, R.id.tv_author));
        assertEquals("1", text(course, R.id.tv_audio_sum));
        assertEquals(View.GONE, course.findViewById(R.id.tv_state).getVisibility());
        RecyclerView ongoing = page.findViewById(R.id.rvDownloading);
        assertEquals("下载失败", text(rows(ongoing).get(0), R.id.tv_msg));
        RecyclerView.ViewHolder failedRow = ongoing.findViewHolderForAdapterPosition(0);
        DownLoadInfo failed = manager().findDownload(5, "audio", 704);
        // Setting state 2 and rebinding the same holder empties tv_msg, so the message follows the
        // entry's state at bind time. The state is restored to -1 before edit mode is used.
        failed.setDownLoad_state(2);
        ongoing.getAdapter().bindViewHolder(failedRow, 0);
        assertEquals("", text(failedRow.itemView, R.id.tv_msg));
        failed.setDownLoad_state(-1);
        // Edit mode shows the check mark; tapping the row selects it, and tvDelete removes it from
        // both the list and the manager.
        page.findViewById(R.id.tvEdit).performClick();
        assertEquals(View.VISIBLE, rows(ongoing).get(0).findViewById(R.id.iv_checked).getVisibility());
        tap(rows(ongoing).get(0));
        page.findViewById(R.id.tvDelete).performClick();
        await(() -> ongoing.getAdapter().getItemCount() == 0);
        assertNull(manager().findDownload(5, "audio", 704));
        tap(course);
        Intent detail = shadowOf(page).getNextStartedActivity();
        // The course row passes its id as an int extra "course_id", not a string.
        assertEquals(5, detail.getIntExtra("course_id", 0));
        course.performLongClick();
        // A long click opens a confirmation dialog, and its positive button removes the course
        // row.
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> page.<RecyclerView>findViewById(R.id.rvCourses).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aCourseNoLongerOpenAsksForVip() {
        // courses[1] is course 6. It is downloaded while its record holds course_state 0 and
        // changed to 1 before My Downloads opens, so the page marks the row 已失效.
        JsonObject course = records.getAsJsonArray("courses").get(1).getAsJsonObject();
        course.addProperty("course_state", 0);
        download("6", 0);
        course.addProperty("course_state", 1);
        MyDownloadActivity page = downloads();
        await(() -> "已失效".equals(text(rows(page.findViewById(R.id.rvCourses)).get(0), R.id.tv_state)));
        tap(rows(page.findViewById(R.id.rvCourses)).get(0));
        assertEquals("企业VIP专享", dialogText(androidx.appcompat.R.id.alertTitle));
        // With course_state 1, the dialog's positive button leads to PublicCourseV2Activity.
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PublicCourseV2Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        course.addProperty("course_state", 3);
        MyDownloadActivity later = downloads();
        // A new My Downloads page must copy the server's course_state 3 into the stored entry.
        // Only then does tapping the row show the different message with a negative button that
        // opens lesson list "6".
        await(() -> manager().findDownload(6, "audio", 801).getCourse_state() == 3);
        tap(rows(later.findViewById(R.id.rvCourses)).get(0));
        assertEquals("该课程暂不可学习，可查看课程或开通VIP", dialogText(android.R.id.message));
        lastDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent courseList = shadowOf(later).getNextStartedActivity();
        assertEquals(CourseListV3Activity.class.getName(), courseList.getComponent().getClassName());
        assertEquals("6", courseList.getStringExtra("id"));
        CourseListV3Activity lessons = Robolectric.buildActivity(CourseListV3Activity.class, courseList).setup().get();
        await(() -> list(lessons).getAdapter().getItemCount() == 1);
        // In the lesson list, tapping the lesson shows the same message as a toast and starts no
        // player service.
        tap(rows(list(lessons)).get(0));
        assertEquals("该课程暂不可学习，可查看课程或开通VIP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lessons).getNextStartedService());
        tap(rows(later.findViewById(R.id.rvCourses)).get(0));
        // With course_state 3, the positive button leads to VipCentreActivity instead.
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VipCentreActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadedCoursesLessonsOpenAndDelete() {
        DownLoadInfo info = download("5", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadCourseDetailActivity.class).putExtra("course_id", 5);
        DownloadCourseDetailActivity page = Robolectric.buildActivity(DownloadCourseDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rvDownloaded);
        assertEquals("战略是什么", text(rows(list).get(0), R.id.tv_title));
        tap(rows(list).get(0));
        // Tapping a downloaded lesson opens a page for the course, passing its id as the string
        // "5".
        assertEquals("5", shadowOf(page).getNextStartedActivity().getStringExtra("id"));
        // Deleting through rl_delete empties the list at once, with no await, and removes the
        // stored file.
        tap(rows(list).get(0).findViewById(R.id.rl_delete));
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(new File(info.getLesson_save_path()).exists());
    }
}
