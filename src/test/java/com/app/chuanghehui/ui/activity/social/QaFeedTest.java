/*
 * Robolectric tests of the rows in topic 2's feed as opened for user 22, and of an answer's
 * comment list. Each test signs in over the fixture records, opens the topic list and waits for
 * its three rows. It then clicks views inside a row chosen by position and checks the started
 * intent, the toast, the dialog or popup, and the change written to the ugc or users records. Rows
 * are reached by index on a screen configured 2400dp tall, so all three need to be laid out.
 */
package com.app.chuanghehui.ui.activity.social;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.freshClicks;
import static com.app.chuanghehui.TestServer.nextStarted;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.model.QuestionBase;
import com.app.chuanghehui.ui.activity.CourseSignUpDetailsActivity;
import com.app.chuanghehui.ui.activity.PlanClassLessonV1Activity;
import com.app.chuanghehui.ui.activity.PlanClassLessonV2Activity;
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity;
import com.app.chuanghehui.ui.activity.home.course.CourseListV3MBAActivity;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.AnswerDetailActivity;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.QuestionDetailActivity;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThemeListActivity;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ViewPointDetailActivity;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The viewpoint, question and answer rows of a topic's feed, and an answer's comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class QaFeedTest {
    /**
     * Row positions in the opened feed: the answer first, then the question, then the viewpoint.
     */
    static final int ANSWER = 0, QUESTION = 1, VIEWPOINT = 2;
    private JsonObject records;
    /**
     * Set by open(), which each test calls before it uses page or list.
     */
    private ThemeListActivity page;
    private RecyclerView list;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity.class).putExtra("tag_id", "2").putExtra("user_id", "22");
        page = Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
        list = page.findViewById(R.id.newsRv);
        // Three rows is the full feed for topic 2, and later row lookups rely on all of them being
        // bound.
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    private View row(int index) {
        return rows(list).get(index);
    }

    private JsonObject ugc(int id) {
        // Maps a ugc id to its index by subtracting 11, so the fixture's records must run in id
        // order from 11. For example, ugc(14) is index 3.
        return records.getAsJsonArray("ugc").get(id - 11).getAsJsonObject();
    }

    private Intent tap(int index, int view) {
        freshClicks();
        row(index).findViewById(view).performClick();
        // nextStarted gives the intent the click started, and the tests check its target class and
        // extras.
        return nextStarted(page);
    }

    @Test
    public void aViewpointLikesOpensItsPagesAndSharesItsCard() {
        // Granted first, because saving the share card to the gallery writes to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertEquals("规划要留出余量", text(row(VIEWPOINT), R.id.tv_content));
        row(VIEWPOINT).findViewById(R.id.ll_like).performClick();
        await(() -> "1".equals(text(row(VIEWPOINT), R.id.tv_like)));
        // 7 is the signed-in user's id as the records see it. The pinning test gives a record uid
        // 7 to make it the user's own.
        assertEquals("[7]", ugc(14).getAsJsonArray("likes").toString());
        assertEquals(ViewPointDetailActivity.class.getName(), tap(VIEWPOINT, R.id.tv_content).getComponent().getClassName());
        assertEquals(ViewPointDetailActivity.class.getName(), tap(VIEWPOINT, R.id.ll_comment).getComponent().getClassName());
        row(VIEWPOINT).findViewById(R.id.ll_share).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        freshClicks();
        card.findViewById(R.id.share_save).performClick();
        await(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Saving the card is also expected to count as a share on the viewpoint record.
        await(() -> ugc(14).get("share_num").getAsInt() == 1);
    }

    @Test
    public void aViewpointsCourseOpensThePageItsKindNames() {
        // Each case lists course_type, jump_status, the expected page, the extra key and the extra
        // value. The value's type matters: "40" is a string, while 12 and 501 are integers.
        Object[][] cases = {
            {2, 4, CourseListV3Activity.class, "id", "501"},
            {1, 1, CourseSignUpDetailsActivity.class, "plan_id", "40"},
            {1, 2, CourseListV3MBAActivity.class, "class_id", 12},
            {1, 3, PlanClassLessonV1Activity.class, "class_id", 501},
            {1, 4, PlanClassLessonV2Activity.class, "class_id", 12},
        };
        for (Object[] c : cases) {
            JsonObject viewpoint = ugc(14).getAsJsonObject("viewpoints");
            viewpoint.addProperty("course_type", (Integer) c[0]);
            viewpoint.addProperty("jump_status", (Integer) c[1]);
            // The page is reopened for each case because the edited record must be in place before
            // the feed loads.
            open();
            Intent course = tap(VIEWPOINT, R.id.ll_lession);
            assertEquals(((Class<?>) c[2]).getName(), course.getComponent().getClassName());
            assertEquals(c[4], course.getExtras().get((String) c[3]));
        }
    }

    @Test
    public void aQuestionIsAnsweredFollowedAndOpened() {
        open();
        assertEquals("如何做好年度规划？", text(row(QUESTION), R.id.tv_title));
        Intent answer = tap(QUESTION, R.id.tv_answer);
        assertEquals(PostAnswerActivity.class.getName(), answer.getComponent().getClassName());
        // The answer button passes the question as a serializable QuestionBase with its title and
        // id 61.
        QuestionBase question = (QuestionBase) answer.getSerializableExtra("question");
        assertEquals("如何做好年度规划？", question.getTitle());
        assertEquals(Integer.valueOf(61), question.getId());
        assertEquals(QuestionDetailActivity.class.getName(), tap(QUESTION, R.id.tv_title).getComponent().getClassName());
        freshClicks();
        row(QUESTION).performClick();
        // A tap on the row itself opens the question by ugc id 15.
        assertEquals("15", nextStarted(page).getStringExtra("ugc_id"));

        row(QUESTION).findViewById(R.id.ll_like).performClick();
        await(() -> "1".equals(text(row(QUESTION), R.id.tv_like)));
        row(QUESTION).findViewById(R.id.tv_fellowed).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // users[0] is expected to now follow 22, the question's author.
        assertEquals("[22]", records.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("following").toString());
    }

    @Test
    public void ownQuestionsAndAnswersArePinnedAndDeletedFromTheirMenus() {
        // Giving the question uid 7 makes it the signed-in user's own, which the test expects to
        // put pin and delete in its menu.
        ugc(15).addProperty("uid", 7);
        open();
        row(QUESTION).findViewById(R.id.iv_point).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_top).performClick();
        await(() -> ugc(15).get("is_top").getAsInt() == 1);
        // Only question rows have tv_answer, so this waits for the pinned question to move to the
        // top.
        await(() -> rows(list).get(0).findViewById(R.id.tv_answer) != null);

        // After the move, row 1 is the answer, and that is the row deleted.
        rows(list).get(1).findViewById(R.id.iv_point).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        // Five ugc records must remain after the delete.
        assertEquals(17, records.getAsJsonArray("ugc").size() + 12);
    }

    @Test
    public void anAnswerOpensItsQuestionAndItselfAndSharesTheQuestionCard() {
        open();
        assertEquals("先定目标，再按季度拆解", text(row(ANSWER), R.id.tv_content));
        Intent question = tap(ANSWER, R.id.tv_question);
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("15", question.getStringExtra("ugc_id"));
        // The question link passes the question's ugc id 15 with object_type 2.
        assertEquals("2", question.getStringExtra("object_type"));
        assertEquals(AnswerDetailActivity.class.getName(), tap(ANSWER, R.id.tv_content).getComponent().getClassName());

        row(ANSWER).findViewById(R.id.ll_share).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("如何做好年度规划？", text(card.findViewById(android.R.id.content), R.id.tv_question));
        assertEquals("1校友 已参与", text(card.findViewById(android.R.id.content), R.id.tv_participate));
        // Runs the card's pending main-thread work before its buttons are clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        freshClicks();
        card.findViewById(R.id.share_wxin).performClick();
        // Without WeChat installed the share ends in a toast, yet the answer's share_num is still
        // expected to reach 1.
        await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> ugc(16).get("share_num").getAsInt() == 1);
    }

    @Test
    public void anAnswersCommentsShowAndOpenTheCommenter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class).putExtra("ugc_id", "16");
        AnswerDetailActivity answer = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        RecyclerView comments = answer.findViewById(R.id.imListRv);
        // Answer 16 is expected to have exactly one comment.
        await(() -> comments.getAdapter().getItemCount() == 1);
        View comment = rows(comments).get(0);
        assertEquals("陈晨", text(comment, R.id.tv_username));
        assertEquals("很实用", text(comment, R.id.tv_content));
        assertEquals("1", text(comment, R.id.tv_like));
        comment.findViewById(R.id.iv_header).performClick();
        Intent user = nextStarted(answer);
        assertEquals(PersonalPageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("21", user.getStringExtra("user_id"));
        // The like icon is also expected to open the commenter's page with user_id 21.
        comment.findViewById(R.id.iv_like).performClick();
        assertEquals("21", nextStarted(answer).getStringExtra("user_id"));
        comment.performClick();
        // A tap on the comment body is expected to show a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
