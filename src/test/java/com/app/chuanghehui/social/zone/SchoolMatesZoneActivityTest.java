/*
 * Robolectric tests of the social feed and the pages it opens: post detail, likers list, friend
 * request, guest login and the picture picker. All of them run against the records from
 * TestServer.records(). feed() builds the zone and waits until the list has an adapter or the
 * empty view shows. rows(), text() and tap() then read and drive the rows, and confirm() presses
 * the positive button of the latest dialog. Tests seed or edit the dynamics array before or during
 * a run and read it back to see what the page sent. detail() opens a post as a row tap does and
 * keeps the intent in opened, so the detail page's result can be handed back to the feed.
 */
package com.app.chuanghehui.social.zone;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.pullToRefresh;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.app.chuanghehui.R;
import com.app.chuanghehui.social.im.ui.activity.FriendVerifyActivity;
import com.app.chuanghehui.social.zone.ui.activity.DynamicDetailActivity;
import com.app.chuanghehui.social.zone.ui.activity.LikedListActivity;
import com.app.chuanghehui.social.zone.ui.activity.SchoolMatesZoneActivity;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.google.gson.JsonArray;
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

/**
 * The tall 360 by 2400 dp screen lets the list lay out several rows at once, so their image views
 * get real widths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SchoolMatesZoneActivityTest {
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    /**
     * Reads the stored post at index in the dynamics array, to compare with what the feed shows or
     * sent.
     */
    private JsonObject post(int index) {
        return records.getAsJsonArray("dynamics").get(index).getAsJsonObject();
    }

    private static SchoolMatesZoneActivity feed() {
        SchoolMatesZoneActivity page = Robolectric.buildActivity(SchoolMatesZoneActivity.class).setup().get();
        // Waits for either outcome of the first load: an adapter set on the list, or the
        // no-content view shown for an empty zone.
        await(() -> list(page).getAdapter() != null || page.findViewById(R.id.dynamic_noContentView).getVisibility() == View.VISIBLE);
        return page;
    }

    private static RecyclerView list(Activity page) {
        return page.findViewById(R.id.zoneRv);
    }

    private static void tap(View view) {
        // Lets a second of posted and delayed work run on the main looper before the click, so the
        // view is settled when it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static AlertDialog lastDialog() {
        // Takes the most recent of all dialogs shown so far; with none shown the get throws.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return (AlertDialog) shown.get(shown.size() - 1);
    }

    private static void confirm() {
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so the request it starts is under way
        // before the test waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFeedShowsPostsWithTheirImagesInOrder() {
        SchoolMatesZoneActivity page = feed();
        List<View> rows = rows(list(page));
        // The seeded records give three posts.
        assertEquals(3, rows.size());
        View row = rows.get(0);
        assertEquals("陈晨", text(row, R.id.name));
        assertEquals("星河科技 · 创始人", text(row, R.id.title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.is_friend).getVisibility());
        assertEquals("1", text(row, R.id.likeTv));
        // Compared without spaces, so only the count and its plus sign matter.
        assertEquals("1+", text(row, R.id.more).replace(" ", ""));
        assertTrue(row.findViewById(R.id.more).isShown());
        int width = row.findViewById(R.id.img1).getWidth();
        // The three thumbnails share one positive width.
        assertTrue(width > 0 && width == row.findViewById(R.id.img2).getWidth() && width == row.findViewById(R.id.fl_img3).getWidth());
        tap(row.findViewById(R.id.img1));
        // The image viewer is added as the decor view's second child; its adapter holds all four
        // pictures of the post, though only three thumbnails and the 1+ marker show.
        ViewPager viewer = (ViewPager) ((ViewGroup) page.getWindow().getDecorView()).getChildAt(1);
        assertEquals(4, viewer.getAdapter().getCount());
        assertEquals(0, viewer.getCurrentItem());
        // Back first closes the viewer, not the page: the page stays open and the decor view is
        // left with one child.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, ((ViewGroup) page.getWindow().getDecorView()).getChildCount());
        // Row 1 shows a delete button, which only the signed-in user's own posts are expected to
        // have.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.delete).getVisibility());
        tap(rows.get(1).findViewById(R.id.delete));
        confirm();
        // After confirming, the feed drops to two rows and the store to two posts.
        await(() -> list(page).getAdapter().getItemCount() == 2);
        assertEquals(2, records.getAsJsonArray("dynamics").size());
    }

    @Test
    public void aLikeFlipsAtOnceAndAFailureRestoresIt() {
        SchoolMatesZoneActivity page = feed();
        View row = rows(list(page)).get(2);
        // Likes post 2, then waits until the store records one like and the row's count reads 1.
        tap(row.findViewById(R.id.ll_like));
        await(() -> post(2).getAsJsonArray("likes").size() == 1);
        await(() -> "1".equals(text(rows(list(page)).get(2), R.id.likeTv)));
        // With the post removed from the store the next like request fails, and after the error
        // toast the count must be back at 1.
        records.getAsJsonArray("dynamics").remove(2);
        tap(rows(list(page)).get(2).findViewById(R.id.ll_like));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1", text(rows(list(page)).get(2), R.id.likeTv));
    }

    @Test
    public void moreLoadsAPageAtATimeUntilTheEndAndAnEmptyZoneSaysSo() throws InterruptedException {
        JsonArray posts = records.getAsJsonArray("dynamics");
        // Adds twelve copies of post 2 with ids 10 to 21, for fifteen posts in all, which the feed
        // must come to show.
        for (int i = 10; i < 22; i++) {
            JsonObject extra = post(2).deepCopy();
            extra.addProperty("id", i);
            posts.add(extra);
        }
        SchoolMatesZoneActivity page = feed();
        await(() -> list(page).getAdapter().getItemCount() == 15);
        // Scrolling to the last row asks for more; nothing remains, so the count stays at 15 and
        // the end-of-list toast shows.
        list(page).scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(15, list(page).getAdapter().getItemCount());
        assertEquals("没有更多动态了", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) {
            // Dropping the first five leaves ten posts for the refresh.
            posts.remove(0);
        }
        pullToRefresh(page.findViewById(R.id.zone_refreshLayoutSR));
        // A second after pull-to-refresh the old fifteen rows still show, so the list is expected
        // to be replaced only when the reply arrives, not cleared at once.
        Thread.sleep(1000);
        assertEquals(15, list(page).getAdapter().getItemCount());
        await(() -> list(page).getAdapter().getItemCount() == 10);
        // Replacing dynamics with an empty array makes a newly built feed show its empty view and
        // no-posts text.
        records.add("dynamics", new JsonArray());
        SchoolMatesZoneActivity empty = feed();
        assertEquals("暂无动态", text(empty, R.id.noContent));
    }

    @Test
    public void theSendButtonSendsGuestsAwayAndOffersTheComposer() throws InterruptedException {
        // Signs in as a guest with an empty token, so the send button opens the guest login page
        // instead of the composer.
        signIn("", 0, true);
        SchoolMatesZoneActivity page = feed();
        tap(page.findViewById(R.id.sendDynamicTv));
        assertEquals(GuestModeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        signIn("token", 0, false);
        tap(page.findViewById(R.id.sendDynamicTv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Gives the bottom sheet a second before its album entry is clicked.
        Thread.sleep(1000);
        sheet.findViewById(R.id.select_album).performClick();
        // The album entry starts the picker library's selector page.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Intent of the last detail page opened, kept so receiveResult can match it to the feed's
     * pending request.
     */
    private Intent opened;

    /** Opens the post of the feed's row as a tap on it does. */
    private DynamicDetailActivity detail(SchoolMatesZoneActivity feed, int row) {
        tap(rows(list(feed)).get(row));
        // The row starts the detail page for a result, and that intent builds the page under test.
        Intent intent = opened = shadowOf(feed).getNextStartedActivityForResult().intent;
        DynamicDetailActivity page = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        // Waits until both the comment and like counts have loaded.
        await(() -> text(page, R.id.commendNum).length() > 0 && text(page, R.id.likedNum).length() > 0);
        return page;
    }

    private static void comment(DynamicDetailActivity page, String text) {
        EditText input = page.findViewById(R.id.comment_inputEt);
        input.setText(text);
        // Submits through the keyboard's send action rather than a button click.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void thePostsDetailCommentsRepliesAndReturnsItsCounts() {
        SchoolMatesZoneActivity feed = feed();
        DynamicDetailActivity page = detail(feed, 0);
        assertEquals("评论(2)", text(page, R.id.commendNum));
        assertEquals("点赞(1)", text(page, R.id.likedNum));
        RecyclerView comments = page.findViewById(R.id.dynamicCommentRv);
        // The second comment is a reply, shown with a reply prefix naming its parent's author.
        assertTrue(text(rows(comments).get(1), R.id.tv_comment).startsWith("回复@刘洋"));
        // Tapping the first comment and choosing reply in its dialog turns the input hint into a
        // reply to that comment's author.
        tap(rows(comments).get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_tv).performClick();
        assertEquals("回复:刘洋", ((EditText) page.findViewById(R.id.comment_inputEt)).getHint().toString());
        comment(page, "赞同");
        await(() -> "评论(3)".equals(text(page, R.id.commendNum)));
        comment(page, "另起一条");
        await(() -> "评论(4)".equals(text(page, R.id.commendNum)));
        // The reply, stored at index 2, has parent_id 1 from the comment tapped in row 0; the
        // plain comment at index 3 has no parent_id or a JSON null one.
        JsonArray stored = post(0).getAsJsonArray("comments");
        assertEquals("1", stored.get(2).getAsJsonObject().get("parent_id").getAsString());
        assertFalse(stored.get(3).getAsJsonObject().has("parent_id") && !stored.get(3).getAsJsonObject().get("parent_id").isJsonNull());
        // Row 3 is the plain comment just added; deleting it brings the count back to three.
        tap(rows(comments).get(3));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).performClick();
        confirm();
        await(() -> "评论(3)".equals(text(page, R.id.commendNum)));
        tap(page.findViewById(R.id.beLike_tv));
        await(() -> "已赞".equals(text(page, R.id.beLike_tv)) && "点赞(2)".equals(text(page, R.id.likedNum)));
        // Back sets the result the feed uses to update the row in place: its position, the new
        // like and comment counts, and whether the user liked it.
        page.onBackPressed();
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(0, result.getIntExtra("refreshPosition", -1));
        assertEquals(2, result.getIntExtra("likedNum", -1));
        assertEquals(3, result.getIntExtra("commendNum", -1));
        assertTrue(result.getBooleanExtra("isILiked", false));
    }

    @Test
    public void deletingOwnPostInTheDetailRemovesItsRow() {
        SchoolMatesZoneActivity feed = feed();
        // Row 1 is a post the signed-in user may delete.
        DynamicDetailActivity page = detail(feed, 1);
        tap(page.findViewById(R.id.dynamic_del));
        confirm();
        await(page::isFinishing);
        // The result is handed back by hand with the kept intent, because the detail page was
        // built apart from the feed.
        shadowOf(feed).receiveResult(opened, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals(2, list(feed).getAdapter().getItemCount());
        // The post after the deleted one moves up to row 1.
        assertEquals("刘洋", text(rows(list(feed)).get(1), R.id.name));
    }

    @Test
    public void likersListTheirRowsAndAStrangerCanBeAdded() {
        // Adding user 22 to post 2's likes gives three likers, the last shown with an add-friend
        // button.
        post(2).getAsJsonArray("likes").add(22);
        SchoolMatesZoneActivity feed = feed();
        DynamicDetailActivity page = detail(feed, 2);
        tap(page.findViewById(R.id.moreLikedIV));
        Intent likers = shadowOf(page).getNextStartedActivity();
        LikedListActivity list = Robolectric.buildActivity(LikedListActivity.class, likers).setup().get();
        assertEquals("点赞(3)", text(list, R.id.title_likes));
        List<View> rows = rows(list.findViewById(R.id.likes_rv));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.add_friend).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.add_friend).getVisibility());
        tap(rows.get(2).findViewById(R.id.add_friend));
        Intent verify = shadowOf(list).getNextStartedActivity();
        assertEquals(FriendVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // The add button starts the friend-request page with user 22 in the identify extra.
        assertEquals("22", verify.getStringExtra("identify"));
    }
}
