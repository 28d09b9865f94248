/*
 * Tests a topic's feed page, whose list holds an exercise, a recommended article and a column
 * article, one row each. Every test resets the fixture and signs in, and open() builds the topic
 * page for tag 1 and waits for the three rows. Actions on a row (like, share, pin, delete, follow)
 * are checked both on screen and in the fixture records the server changed. The list shows the
 * fixture's ugc records in reverse order: ugc(0) is the column article, ugc(1) the recommended
 * article and ugc(2) the exercise.
 */
package com.app.chuanghehui.ui.activity.social;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.nextStarted;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ArticleDetailActivity;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ExerciseDetailActivity;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThemeListActivity;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThirdArticleDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feed's rows, as a topic's page shows them: column article, recommended article, exercise. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewsFeedTest {
    /**
     * Row positions on screen, not indexes into the fixture's ugc array.
     */
    static final int EXERCISE = 0, THIRD_ARTICLE = 1, ARTICLE = 2;
    private JsonObject records;
    private ThemeListActivity page;
    private RecyclerView list;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity.class).putExtra("tag_id", "1").putExtra("user_id", "21");
        page = Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
        list = page.findViewById(R.id.newsRv);
        // The three rows come from the feed request, so the page counts as loaded only once all
        // three are bound.
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    private View row(int index) {
        return rows(list).get(index);
    }

    private JsonObject ugc(int index) {
        return records.getAsJsonArray("ugc").get(index).getAsJsonObject();
    }

    private static AlertDialog dialog() {
        // Waits because some dialogs open only after a request returns.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the row's menu from iv_point and returns the popup window's content view.
     */
    private View menu(int index) {
        row(index).findViewById(R.id.iv_point).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aColumnArticleRowShowsItsCountsAndOpensItsPages() {
        open();
        View article = row(ARTICLE);
        assertEquals("我的第一篇专栏", text(article, R.id.tv_title));
        assertEquals("张三", text(article, R.id.tv_username));
        assertEquals("2", text(article, R.id.tv_comment));
        assertEquals("1", text(article, R.id.tv_like));
        assertEquals(View.VISIBLE, article.findViewById(R.id.iv_point).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.tv_fellowed).getVisibility());
        // The topic header is filled separately from the rows, so it is awaited; the fixture topic
        // holds three contents.
        await(() -> "#战略管理".equals(text(page, R.id.tvHeadTitle)));
        assertEquals("3篇内容", text(page, R.id.tvHeadDesc));

        article.findViewById(R.id.ll_comment).performClick();
        Intent detail = nextStarted(page);
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("ugc_id"));
        ((com.zhy.view.flowlayout.TagFlowLayout) article.findViewById(R.id.tagsFL)).getChildAt(0).performClick();
        Intent topic = nextStarted(page);
        assertEquals(ThemeListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", topic.getStringExtra("tag_id"));

        article.findViewById(R.id.ll_share).performClick();
        // Share option 4 copies the article's link to the clipboard.
        dialog().getListView().performItemClick(null, 4, 4);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("files/plan-40.html"));
    }

    @Test
    public void aLikeCountsOnlyWhenTheServerTakesIt() {
        // Gives the exercise an existing like so the test can later take it back.
        ugc(2).add("likes", JsonParser.parseString("[7]"));
        open();
        row(ARTICLE).findViewById(R.id.ll_like).performClick();
        await(() -> "2".equals(text(row(ARTICLE), R.id.tv_like)));
        // The like appends the signed-in user's id, 7, after the existing 21, and the row's count
        // rises from 1 to 2.
        assertEquals("[21,7]", ugc(0).getAsJsonArray("likes").toString());

        com.app.chuanghehui.TestServer.freshClicks();
        row(EXERCISE).findViewById(R.id.ll_like).performClick();
        // Taking back the only like leaves the likes empty and the count label falls back to the
        // text 点赞.
        await(() -> "点赞".equals(text(row(EXERCISE), R.id.tv_like)));
        assertEquals("[]", ugc(2).getAsJsonArray("likes").toString());

        // Removing the recommended article from the fixture makes its like request fail, so the
        // row shows the error toast and keeps its 点赞 label.
        records.getAsJsonArray("ugc").remove(1);
        com.app.chuanghehui.TestServer.freshClicks();
        row(THIRD_ARTICLE).findViewById(R.id.ll_like).performClick();
        await(() -> "操作异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞", text(row(THIRD_ARTICLE), R.id.tv_like));
    }

    @Test
    public void aGuestIsSentToSignInInsteadOfLiking() {
        // Signs in again with other arguments, which this test treats as a guest session.
        signIn("token", 1, true);
        open();
        row(ARTICLE).findViewById(R.id.ll_like).performClick();
        assertEquals(GuestModeActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        // The guest's tap leaves the article's likes as they were.
        assertEquals("[21]", ugc(0).getAsJsonArray("likes").toString());
    }

    @Test
    public void theOwnRowsMenuPinsAndDeletesAfterTheConfirm() {
        open();
        View menu = menu(ARTICLE);
        assertEquals("置顶", text(menu, R.id.tv_menu_top));
        menu.findViewById(R.id.tv_menu_top).performClick();
        await(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        // Pinning sets is_top to 1 on the article's record.
        assertEquals(1, ugc(0).get("is_top").getAsInt());
        // Waits for the first row to be bound with an iv_content view before the next menu is
        // opened.
        await(() -> rows(list).get(0).findViewById(R.id.iv_content) != null);

        // Opens the menu of row 1; the negative button cancels and the list keeps all three rows.
        menu(EXERCISE + 1).findViewById(R.id.tv_menu_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        menu(EXERCISE + 1).findViewById(R.id.tv_menu_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The fixture starts with six ugc records, so a confirmed delete leaves five.
        assertEquals(5, records.getAsJsonArray("ugc").size());
    }

    @Test
    public void aRecommendedArticleHighlightsFriendsRecordsItsShareAndFollows() {
        open();
        View third = row(THIRD_ARTICLE);
        CharSequence content = ((TextView) third.findViewById(R.id.tv_content)).getText();
        assertEquals("@张三 值得一读", content.toString());
        // One colour span covers the first three characters, the mention @张三.
        assertEquals(1, ((Spanned) content).getSpans(0, 3, ForegroundColorSpan.class).length);
        assertEquals(View.VISIBLE, third.findViewById(R.id.tv_fellowed).getVisibility());

        third.findViewById(R.id.ll_share).performClick();
        // Share option 3 is recorded on the server, raising the article's share_num to 4.
        dialog().getListView().performItemClick(null, 3, 3);
        await(() -> ugc(1).get("share_num").getAsInt() == 4);

        third.findViewById(R.id.tv_fellowed).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, third.findViewById(R.id.tv_fellowed).getVisibility());
        // The follow adds user 21 to the first user's following list and hides the follow button.
        assertEquals("[21]", records.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("following").toString());

        third.performClick();
        assertEquals(ThirdArticleDetailActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void anExerciseSharesItsCardAndOpensItsPage() {
        // Granting storage permission lets the save-to-album action go ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        View exercise = row(EXERCISE);
        assertEquals("课后练习：战略的起点", text(exercise, R.id.tv_question));
        assertEquals("王老师 | 教授", text(exercise, R.id.tv_teacher_desc));
        exercise.findViewById(R.id.ll_share).performClick();
        // The share card is a dialog showing the exercise's question text and teacher line, along
        // with a non-empty image in iv_share_url.
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("战略从哪里开始？", text(card.findViewById(android.R.id.content), R.id.tv_content));
        assertEquals("王老师 | 教授", text(card.findViewById(android.R.id.content), R.id.tv_Lesson_desc));
        assertTrue(((android.widget.ImageView) card.findViewById(R.id.iv_share_url)).getDrawable() != null);
        card.findViewById(R.id.share_save).performClick();
        await(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> ugc(2).get("share_num").getAsInt() == 1);
        // Saving records one share on the exercise's record and closes the card.
        assertFalse(card.isShowing());

        exercise.findViewById(R.id.ll_share).performClick();
        card = ShadowDialog.getLatestDialog();
        // Called before each card tap so the tap is not dropped.
        com.app.chuanghehui.TestServer.freshClicks();
        card.findViewById(R.id.share_wxin).performClick();
        await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        exercise.findViewById(R.id.ll_share).performClick();
        card = ShadowDialog.getLatestDialog();
        com.app.chuanghehui.TestServer.freshClicks();
        // A tap on rl_all closes the card without sharing.
        card.findViewById(R.id.rl_all).performClick();
        assertFalse(card.isShowing());

        exercise.performClick();
        Intent detail = nextStarted(page);
        assertEquals(ExerciseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The exercise row opens its detail page with ugc id 13, as the column article opened with
        // 11.
        assertEquals("13", detail.getStringExtra("ugc_id"));
    }
}
